/*
 * Uploads firmware to a BLE device page by page and then applies it. requestUploadFirmware does
 * the whole upload in one run; requestBackgroundUpgradeFirmwareStep does one page per call. Both
 * create requests up front, run on the device's own executor under a partial wake lock, and report
 * through commitRequestLoading, commitRequestSuccess and commitRequestError. The background step
 * works out where to resume by counting the flagged pages the device reports and comparing that
 * count with the progress stored in device info. Both apply paths do the same steps: mark the
 * device RESTARTING, clear the period, apply the firmware, then log a firmware-update service
 * event.
 */
package com.brivibex.elstat.controller.controllers.device;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.brivibex.elstat.ble.NexoBleError;
import com.brivibex.elstat.ble.command.NexoProcedureCommand;
import com.brivibex.elstat.controller.BasicController;
import com.brivibex.elstat.controller.Controller;
import com.brivibex.elstat.controller.FirmwareHelper;
import com.brivibex.elstat.model.UploadFirmwareInfo;
import com.brivibex.elstat.model.device.NexoDeviceInfo;
import com.brivibex.elstat.model.device.NexoIdentifier;
import com.brivibex.elstat.request.RequestError;
import com.brivibex.elstat.request.Requests;
import com.brivibex.elstat.sdk.R;

public class DeviceFirmwareController extends BasicController {
    /**
     * Holds the page-status query used by the background step.
     */
    private DeviceFirmwareControllerSync mSync = new DeviceFirmwareControllerSync();

    public DeviceFirmwareController(Controller controller) {
        super(controller);
    }

    public DeviceFirmwareControllerSync getSync() {
        return mSync;
    }

    /**
     * An interrupt ends the pause early and is ignored, so the caller carries on as if the full
     * pause had elapsed.
     */
    private static void stabilityPause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {}
    }

    /**
     * Returns the upload request id at once while the work continues on the device executor. The
     * apply request's id is passed in the upload's success result so listeners can follow the
     * second phase.
     */
    public int requestUploadFirmware(final NexoIdentifier nexoIdentifier, final String firmwareName, final String filename, final int startPage) {
        final Requests.UploadFirmwareRequest request = getController().getRequestManager().createRequest(Requests.UploadFirmwareRequest.class);
        // Created before the task starts so its id exists by the time the upload succeeds.
        final Requests.FirmwareApplyRequest requestApplyFirmware = getController().getRequestManager().createRequest(Requests.FirmwareApplyRequest.class);

        getController().getNexoBleManager().getDeviceExecutor(nexoIdentifier.getTag()).execute(new Runnable() {
            @Override
            public void run() {
                PowerManager powerManager = (PowerManager) getController().getContext().getSystemService(Context.POWER_SERVICE);
                // Keeps the CPU running through a long multi-page transfer; the lock is released
                // both at the early disconnected return and at the end of the task.
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
                wakeLock.acquire();

                // Progress within a page is scaled to this maximum; for example, with a maximum of
                // 100 and a ratio of 0.5, the reported value is 50.
                final int maxProgress = getResources().getInteger(R.integer.CONFIG_PROGRESS_MAX_VALUE);
                commitRequestLoading(request, new UploadFirmwareInfo(0, 0));

                NexoDeviceInfo nexoDeviceInfo = getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);
                // The upload starts only when device info exists and shows CONNECTED; otherwise
                // the request fails as BLE_DISCONNECTED.
                if(nexoDeviceInfo == null || nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.CONNECTED) {
                    commitRequestError(request, new RequestError(RequestError.RequestErrorType.BLE_DISCONNECTED, nexoIdentifier));
                    wakeLock.release();
                    return;
                }

                int totalPages = getResources().getInteger(R.integer.FIRMWARE_UPLOAD_PAGES_NUMBER);
                int page = startPage;
                try {
                    // The loop also stops when the request is no longer active, which leaves page
                    // below totalPages so the apply phase is skipped.
                    for(; page < totalPages && getController().getRequestManager().isActive(request.getRequestId()); page++) {
                        try {
                            // Copied into a final local so the progress callback reports the page
                            // it was created for.
                            final int pageIndex = page;
                            getController().getNexoBleManager().getProceduresManager().uploadFirmwareUpgradePage(nexoIdentifier, filename, page, new NexoProcedureCommand.MultipacketProgressCallback() {
                                @Override
                                public void onUploadProgress(float ratio) {
                                    // Checked on every progress tick, so a cancelled request
                                    // aborts the page transfer mid-way instead of waiting for the
                                    // page to finish.
                                    if(getController().getRequestManager().isActive(request.getRequestId())) {
                                        commitRequestLoading(request, new UploadFirmwareInfo(pageIndex, (int)(maxProgress * ratio)));
                                    } else {
                                        getController().getNexoBleManager().cancelCurrentProcedure(nexoIdentifier.getTag());
                                    }
                                }

                                @Override
                                public void onDownloadProgress(int currentValue, int maximumValue) {}
                            });
                        } catch (NexoBleError nexoBleError) {
                            if (nexoBleError.getErrorType() == NexoBleError.NexoBleErrorType.TIMEOUT) {
                                // Reports loading without progress info while the connection is
                                // rebuilt.
                                commitRequestLoading(request, null, true);
                                // If reconnecting throws a NexoBleError, the error escapes this
                                // catch and reaches the outer handler, ending the upload with an
                                // error. As long as timeouts keep occurring and the request stays
                                // active, the same page keeps being retried.
                                getController().getDeviceConnectionController().getSync().connectDevice(nexoIdentifier, null, null, false, false);
                                // retry the same page after reconnecting
                                page--;
                            } else {
                                // Any non-timeout BLE error ends the loop and is reported by the
                                // outer catch.
                                throw nexoBleError;
                            }
                        } finally {
                            // Runs after every page attempt, whether it succeeded, timed out or
                            // threw, including the last page.
                            stabilityPause(getResources().getInteger(R.integer.BLE_UPLOAD_PAGE_REST_TIME_MILLIS));
                        }
                    }

                    commitRequestSuccess(request, new UploadFirmwareInfo(totalPages, maxProgress), false, requestApplyFirmware.getRequestId());
                } catch (NexoBleError nexoBleError) {
                    commitRequestError(request, getController().handleBleError(nexoIdentifier, nexoBleError));
                }

                // Apply runs only when the loop reached totalPages. A startPage equal to
                // totalPages skips uploading and goes straight to apply; a cancel or error leaves
                // page short and skips it.
                if(page == totalPages) {
                    commitRequestLoading(requestApplyFirmware);
                    try {
                        // Device state is read again because the upload may have taken long or
                        // reconnected in between.
                        NexoDeviceInfo nexoDeviceInfo4Apply = getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);
                        if(nexoDeviceInfo4Apply != null && nexoDeviceInfo4Apply.getDeviceState() == NexoDeviceInfo.NexoDeviceState.CONNECTED) {
                            // Marked RESTARTING before the apply command, since the device
                            // restarts once the firmware is applied.
                            getController().getDeviceInfoController().getSync().updateDeviceState(nexoIdentifier, NexoDeviceInfo.NexoDeviceState.RESTARTING);
                            getController().getNexoBleManager().getProceduresManager().clearPeriod(nexoIdentifier);
                            getController().getNexoBleManager().getProceduresManager().firmwareApply(nexoIdentifier, getController().getDeviceInfoController().getSync().getFirmwareVersion(nexoIdentifier));
                            // The service log entry is written asynchronously on the request
                            // executor and does not delay the success report.
                            getController().getServiceLogController().requestLogUpdateFirmware(nexoIdentifier, firmwareName);
                            commitRequestSuccess(requestApplyFirmware, true);
                        } else {
                            commitRequestError(requestApplyFirmware, new RequestError(RequestError.RequestErrorType.BLE_DISCONNECTED, nexoIdentifier));
                        }
                    } catch (NexoBleError nexoBleError) {
                        commitRequestError(requestApplyFirmware, getController().handleBleError(nexoIdentifier, nexoBleError));
                    }
                }

                // Reached on every path except the early disconnected return, which releases the
                // lock itself.
                wakeLock.release();
            }
        });

        return request.getRequestId();
    }

    /**
     * Does one step per call and returns the request id; the caller repeats the call. Success
     * carries false after a page upload, and true when the firmware was applied or no update was
     * needed.
     */
    public int requestBackgroundUpgradeFirmwareStep(final NexoIdentifier nexoIdentifier) {
        final Requests.BackgroundUpgradeFirmwareStepRequest request = getController().getRequestManager().createRequest(Requests.BackgroundUpgradeFirmwareStepRequest.class);

        getController().getNexoBleManager().getDeviceExecutor(nexoIdentifier.getTag()).execute(new Runnable() {
            @Override
            public void run() {
                PowerManager powerManager = (PowerManager) getController().getContext().getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
                wakeLock.acquire();

                commitRequestLoading(request, nexoIdentifier, false);

                FirmwareHelper firmwareHelper = new FirmwareHelper(getController().getContext());
                // A null target name means no firmware is known for this device type, and the
                // request fails as NOT_FOUND.
                String targetFirmwareName = firmwareHelper.getLatestFirmwareName(nexoIdentifier.getNexoType());
                if(targetFirmwareName != null) {
                    try {
                        // Asks the device which pages it already holds. This can throw a
                        // NexoBleError, which is reported through handleBleError.
                        int indexOfCurrentUploadPage = getSync().getIndexOfCurrentFirmwareUploadPage(nexoIdentifier);

                        NexoDeviceInfo nexoDeviceInfo = getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);
                        // Missing device info is reported as NOT_FOUND.
                        if(nexoDeviceInfo != null) {
                            if(firmwareHelper.isFirmwareUpdateNeeded(nexoDeviceInfo.getFirmwareVersion(), nexoIdentifier.getNexoType())) {
                                // If the stored target differs, the upload restarts from 0. If the
                                // stored page disagrees with the device's count, the upload restarts
                                // from 0 below 20 pages. From 20 pages on, the stored page is used.
                                // For example, device 35 with stored 34 resumes at 34, and device 10
                                // with stored 12 restarts at 0.
                                if (!TextUtils.equals(targetFirmwareName, nexoDeviceInfo.getBackgroundUpgradeFirmwareName())
                                        || indexOfCurrentUploadPage != nexoDeviceInfo.getBackgroundUpgradeFirmwareCurrentPage()) {
                                    if(indexOfCurrentUploadPage < 20 || !TextUtils.equals(targetFirmwareName, nexoDeviceInfo.getBackgroundUpgradeFirmwareName())) {
                                        indexOfCurrentUploadPage = 0;
                                    } else {
                                        indexOfCurrentUploadPage = nexoDeviceInfo.getBackgroundUpgradeFirmwareCurrentPage();
                                    }
                                }

                                String filename = firmwareHelper.getFirmwareFilename(targetFirmwareName, nexoIdentifier.getNexoType());

                                //pause before uploading the page or applying the firmware
                                stabilityPause(getResources().getInteger(R.integer.BLE_UPLOAD_PAGE_REST_TIME_MILLIS));

                                // For example, with 100 pages, index 99 uploads the last page and
                                // stores 100. On the next call the device reports 100 and the
                                // stored values match, so the index is 100 and the apply branch
                                // runs.
                                if(indexOfCurrentUploadPage < getResources().getInteger(R.integer.FIRMWARE_UPLOAD_PAGES_NUMBER)) {
                                    getController().getNexoBleManager().getProceduresManager().uploadFirmwareUpgradePage(nexoIdentifier, filename, indexOfCurrentUploadPage, new NexoProcedureCommand.MultipacketProgressCallback() {
                                        @Override
                                        public void onUploadProgress(float ratio) {
                                            // No progress is reported during background steps; the
                                            // callback only aborts the transfer when the request
                                            // has been cancelled.
                                            if (!getController().getRequestManager().isActive(request.getRequestId())) {
                                                getController().getNexoBleManager().cancelCurrentProcedure(nexoIdentifier.getTag());
                                            }
                                        }

                                        @Override
                                        public void onDownloadProgress(int currentValue, int maximumValue) {}
                                    });
                                    // Stores the target name and the next page index, which the
                                    // next step compares with the device's page count.
                                    getController().getDeviceInfoController().getSync().updateBackgroundUpgradeFirmwareInfo(nexoIdentifier, targetFirmwareName, indexOfCurrentUploadPage + 1);
                                    commitRequestSuccess(request, nexoIdentifier, false);
                                } else if(nexoDeviceInfo.getDeviceState() == NexoDeviceInfo.NexoDeviceState.CONNECTED) {
                                    getController().getDeviceInfoController().getSync().updateDeviceState(nexoIdentifier, NexoDeviceInfo.NexoDeviceState.RESTARTING);
                                    getController().getNexoBleManager().getProceduresManager().clearPeriod(nexoIdentifier);
                                    getController().getNexoBleManager().getProceduresManager().firmwareApply(nexoIdentifier, getController().getDeviceInfoController().getSync().getFirmwareVersion(nexoIdentifier));
                                    getController().getServiceLogController().requestLogUpdateFirmware(nexoIdentifier, targetFirmwareName);
                                    // Clears the stored target and page, so a later upgrade starts
                                    // its comparison afresh.
                                    getController().getDeviceInfoController().getSync().updateBackgroundUpgradeFirmwareInfo(nexoIdentifier, null, 0);
                                    commitRequestSuccess(request, nexoIdentifier, true);
                                } else {
                                    commitRequestError(request, new RequestError(RequestError.RequestErrorType.BLE_DISCONNECTED, nexoIdentifier));
                                }
                            } else {
                                // The firmware is already current, so the step reports a finished
                                // success without touching the device.
                                commitRequestSuccess(request, nexoIdentifier, true);
                            }
                        } else {
                            commitRequestError(request, new RequestError(RequestError.RequestErrorType.NOT_FOUND, nexoIdentifier));
                        }
                    } catch (NexoBleError nexoBleError) {
                        commitRequestError(request, getController().handleBleError(nexoIdentifier, nexoBleError));
                    }
                } else {
                    commitRequestError(request, new RequestError(RequestError.RequestErrorType.NOT_FOUND, nexoIdentifier));
                }

                // Released after every outcome, including errors caught above.
                wakeLock.release();
            }
        });

        return request.getRequestId();
    }

    public class DeviceFirmwareControllerSync {
        /**
         * Counts the set bits across the whole status array rather than finding the first clear
         * one. For example, the bytes 0xFF and 0x03 give 8 + 2 = 10. The background step uses this
         * count as the next page index.
         */
        public int getIndexOfCurrentFirmwareUploadPage(NexoIdentifier nexoIdentifier) throws NexoBleError {
            int currentPageIndex = 0;
            byte[] pageFlag = getController().getNexoBleManager().getProceduresManager().firmwareGetPageStatus(nexoIdentifier);
            for(int byteIndex=0; byteIndex < pageFlag.length; byteIndex++) {
                for(int bitIndex=0; bitIndex < 8; bitIndex++) {
                    // Bits are tested from least significant upward; the order does not change the
                    // count.
                    if((pageFlag[byteIndex] & (1 << bitIndex)) != 0) {
                        currentPageIndex++;

                    }
                }
            }
            return currentPageIndex;
        }
    }
}
