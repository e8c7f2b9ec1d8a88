/*
 * Turns byte counts from a multi-stage device transfer into an overall fraction and an estimated
 * time left, pushed to a listener on each update. Stages are first registered with a predicted
 * byte size. The transfer then reports bytes or packets for the current stage, and finished
 * sub-stages are folded into that stage's total. Finishing a stage sets its transferred count to
 * its prediction and moves on to the next, and progress is all transferred bytes plus the running
 * sub-stage over the sum of all predictions. All public methods synchronize on the instance.
 */
package com.brivibex.elstat.controller.controllers.device;

import com.brivibex.elstat.model.device.DeviceTransferProgressInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceTransferProgressProcessor {

    private static final long MIN_DURATION_BETWEEN_TIME_REPORTS = 1000L; // in ms
    /**
     * Progress must exceed 1% before a time estimate is attached to a report.
     */
    private static final float MIN_PROGRESS_FOR_TIME_REPORTING = 0.01f;
    /**
     * Estimates of 200 seconds or more are not reported.
     */
    private static final long MAX_TIME_REPORTED_SECONDS = 200L;

    /**
     * A full matrix download is predicted at 336 bytes plus the 2-byte CRC overhead, 338 in all.
     */
    private static final int BYTES_FOR_FULL_MATRIX = 336;
    private static final int DATA_BYTES_PER_PACKET = 16;
    private static final int DATA_BYTES_CRC_OVERHEAD = 2;

    private final DeviceTransferProgressListener mProgressListener;

    /**
     * Parallel lists indexed by stage, holding predicted and transferred byte counts; every add
     * method appends to both together.
     */
    private final List<Long> mStagesPredictedByteNumbers = new ArrayList<>();
    private final List<Long> mStagesTransferredByteNumbers = new ArrayList<>();

    /**
     * Index into both lists for the stage in progress, advanced only by acknowledgeStageFinished.
     */
    private int mCurrentStage;
    /**
     * Bytes reported within the running sub-stage that are not yet added to the stage's
     * transferred total.
     */
    private long mCurrentSubStageTransferredBytesNumber;

    /**
     * Set on the first progress computation, not at construction, so time before the first report
     * is not counted.
     */
    private long mStartTimestamp;
    private long mLastTimeReportTimestamp;
    private long mLastReportedTimeLeft;

    public DeviceTransferProgressProcessor(DeviceTransferProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    public synchronized void addEmptyStage() {
        mStagesPredictedByteNumbers.add(0L);
        mStagesTransferredByteNumbers.add(0L);
    }

    public synchronized void addEvapDownloadStage() {
        // Predicted as a single 16-byte packet.
        mStagesPredictedByteNumbers.add((long)DATA_BYTES_PER_PACKET);
        mStagesTransferredByteNumbers.add(0L);
    }

    public synchronized void addSensorDownloadStage(long daysNumber, long sensorsNumber) {
        // For example, 30 days of 4 sensors predicts 30*4+2 = 122 bytes.
        mStagesPredictedByteNumbers.add((daysNumber * sensorsNumber) + DATA_BYTES_CRC_OVERHEAD);
        mStagesTransferredByteNumbers.add(0L);
    }

    public synchronized void addMatrixDownloadStage() {
        mStagesPredictedByteNumbers.add((long)BYTES_FOR_FULL_MATRIX + DATA_BYTES_CRC_OVERHEAD);
        mStagesTransferredByteNumbers.add(0L);
    }

    public synchronized void addParametersTransferStage(long parametersNumber) {
        // For example, ten parameters predict 10*14*2 = 280 bytes.
        mStagesPredictedByteNumbers.add((parametersNumber * 14L) * 2L);
        mStagesTransferredByteNumbers.add(0L);
    }

    public synchronized void acknowledgeTransferredSinglePackets(long transferredPackets) {
        // Replaces the sub-stage count rather than adding to it, at 14 bytes per packet, so 3
        // packets give 42.
        mCurrentSubStageTransferredBytesNumber = transferredPackets * 14L;

        processProgress();
    }

    public synchronized void acknowledgeTransferredBytes(long transferredBytesNumber) {
        // the only reliable trigger point for sub-stage finish detection
        if (transferredBytesNumber <= mCurrentSubStageTransferredBytesNumber) {
            // A count equal to or below the previous one starts a new sub-stage, so the old bytes
            // are folded in first; 100 followed by 20 adds 100 to the stage and restarts at 20.
            acknowledgeSubStageFinished();
        }

        mCurrentSubStageTransferredBytesNumber = transferredBytesNumber;

        processProgress();
    }

    public synchronized void updateTotalBytesNumber(long totalBytesNumber) {
        // Replaces the current stage's prediction; progress is recomputed only when the value
        // changed.
        Long oldTotalBytesNumber = mStagesPredictedByteNumbers.get(mCurrentStage);
        mStagesPredictedByteNumbers.set(mCurrentStage, totalBytesNumber);

        if (oldTotalBytesNumber == null || oldTotalBytesNumber != totalBytesNumber) {
            processProgress();
        }
    }

    public synchronized void acknowledgeSubStageFinished() {
        // Reports no progress itself; the next acknowledge call does.
        mStagesTransferredByteNumbers.set(mCurrentStage,
                mStagesTransferredByteNumbers.get(mCurrentStage) + mCurrentSubStageTransferredBytesNumber);

        mCurrentSubStageTransferredBytesNumber = 0;
    }

    public synchronized void acknowledgeStageFinished() {
        acknowledgeSubStageFinished();

        // The stage then counts as exactly complete, whatever number of bytes was actually
        // acknowledged.
        mStagesTransferredByteNumbers.set(mCurrentStage, mStagesPredictedByteNumbers.get(mCurrentStage));
        ++mCurrentStage;

        processProgress();
    }

    private void processProgress() {
        long totalTransferredBytes = 0;
        for (Long b : mStagesTransferredByteNumbers) {
            totalTransferredBytes += b;
        }

        long totalPredictedBytes = 0;
        for (Long b : mStagesPredictedByteNumbers) {
            totalPredictedBytes += b;
        }

        // Example: predictions of 16 and 338 bytes, with 16 done and 169 in the running sub-stage,
        // give (16+169)/354, about 0.52.
        double progress = (double) (totalTransferredBytes + mCurrentSubStageTransferredBytesNumber) / totalPredictedBytes;

        if (mStartTimestamp == 0) {
            mStartTimestamp = System.currentTimeMillis();
        }

        // seconds left, extrapolated from the time elapsed so far
        long timeLeft = (long) ((1.0 - progress) * (System.currentTimeMillis() - mStartTimestamp) / progress / 1000.0);

        // time is reported only past the minimal progress and below the maximal reported time
        if (progress > MIN_PROGRESS_FOR_TIME_REPORTING && timeLeft < MAX_TIME_REPORTED_SECONDS) {

            // the reported time left changes at most once per MIN_DURATION_BETWEEN_TIME_REPORTS
            if (System.currentTimeMillis() - mLastTimeReportTimestamp < MIN_DURATION_BETWEEN_TIME_REPORTS) {
                // Reuses the last accepted estimate, and the fresh one is discarded rather than
                // stored.
                timeLeft = mLastReportedTimeLeft;
            } else {
                mLastTimeReportTimestamp = System.currentTimeMillis();
                mLastReportedTimeLeft = timeLeft;
            }

            // With progress 0.25 after 20 s, timeLeft is 0.75*20000/0.25/1000 = 60 seconds.
            mProgressListener.onProgress(new DeviceTransferProgressInfo(progress, timeLeft));
        } else {
            // Progress alone is reported while at or below 1%, or when the estimate is 200 seconds
            // or more.
            mProgressListener.onProgress(new DeviceTransferProgressInfo(progress));
        }
    }

}
