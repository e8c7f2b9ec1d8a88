/*
 * Models one numbered procedure sent to a device and gathers its reply, either as a single byte
 * array or as numbered packets in a sparse map. Packets arrive through addMultipacketResponse,
 * which counts bytes and reports progress. getMultipacketResponses later assembles the packets in
 * order, padding gaps with zero-filled blocks and noting their byte ranges, while
 * getMissingPacketsIndexes lists the gaps by packet number. When missing packets are not allowed,
 * createForMissingPackets builds a follow-up command that shares the same packet map and accepts
 * only packets inside one gap, so refetched data lands in the original reply.
 */
package com.brivibex.elstat.ble.command;

import android.util.Pair;
import android.util.SparseArray;

import com.brivibex.elstat.model.device.NexoIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NexoProcedureCommand extends NexoCommand {

    private final NexoIdentifier mNexoIdentifier;
    private final int mProcedureCode;

    /**
     * Keyed by packet number; stays null until the first packet arrives, and that null check is
     * what isMultipacketResponse reports.
     */
    private SparseArray<byte[]> mMultipacketResponses;
    private byte[] mResponse;
    /**
     * Total size passed to the progress callback; it is frozen once a missing range is active.
     */
    private int mMultipacketReponseSize;
    private int mExpectedResponseSize;

    /**
     * Bytes received so far, counted once per distinct packet number.
     */
    private int mMultipacketResponseCurrentSize;

    private MultipacketProgressCallback mMultipacketProgressCallback;

    /**
     * Inclusive byte offsets of gaps padded by getMultipacketResponses; each call adds to this set
     * and nothing here clears it.
     */
    private Set<Pair<Integer,Integer>> mMissingPacketsRanges = new HashSet<>();

    /**
     * Packet count the reply should have; 0 until set, and a value of 1 makes
     * getMultipacketResponses fall back to the highest received key.
     */
    private int mPacketExpectedNumber;
    /**
     * Defaults to true; only the five-argument constructor changes it, and createForMissingPackets
     * requires it to be false.
     */
    private boolean mAllowMissingPackets = true;
    /**
     * Inclusive packet range this command is refetching; null for ordinary commands.
     */
    private Pair<Integer, Integer> mActiveMissingRange;

    public static final int GET_APP_TEMP_PROCEDURE_CODE = 7;
    public static final int GET_APP_TEMP_XY_PROCEDURE_CODE = 80;
    public static final int GET_EVAP_XY_PROCEDURE_CODE = 83;

    public static final int GET_HT_TEMP_MIN_PROCEDURE_CODE = 9;
    public static final int GET_HT_TEMP_MIN_XY_PROCEDURE_CODE = 81;

    public static final int GET_HT_TEMP_MAX_PROCEDURE_CODE = 8;
    public static final int GET_HT_TEMP_MAX_XY_PROCEDURE_CODE = 82;

    public static final int GET_DOOR_COUNT_PROCEDURE_CODE = 11;
    public static final int GET_DOOR_COUNT_XY_PROCEDURE_CODE = 84;

    public static final int GET_MOTION_COUNT_PROCEDURE_CODE = 12;
    public static final int GET_MOTION_COUNT_XY_PROCEDURE_CODE = 85;

    public static final int GET_STOCK_READING_PROCEDURE_CODE = 13;
    public static final int GET_STOCK_READING_XY_PROCEDURE_CODE = 86;

    public static final int CLEAR_PERIOD_PROCEDURE_CODE = 15;
    public static final int GET_BT_FIRMWARE_VERSION_PROCEDURE_CODE = 16;

    public static final int GET_RELAY_COMPRESSOR_PROCEDURE_CODE = 19;
    public static final int GET_RELAY_FAN_PROCEDURE_CODE = 20;
    public static final int GET_RELAY_LIGHT_PROCEDURE_CODE = 21;
    public static final int SET_RELAY_COMPRESSOR_PROCEDURE_CODE = 22;
    public static final int SET_RELAY_FAN_PROCEDURE_CODE = 23;
    public static final int SET_RELAY_LIGHT_PROCEDURE_CODE = 24;

    public static final int GET_PARAM_V1_PROCEDURE_CODE = 26;
    public static final int GET_SET_ASSET_PROCEDURE_CODE = 35;
    public static final int GET_RELAY_BUZZER_PROCEDURE_CODE = 43;
    public static final int GET_MARKER_PROCEDURE_CODE = 40;
    public static final int GET_MATRIX_PROCEDURE_CODE = 25;
    public static final int GET_RELAY_HEATER_PROCEDURE_CODE = 30;

    public static final int SET_PARAM_V1_PROCEDURE_CODE = 27;
    public static final int SET_RELAY_BUZZER_PROCEDURE_CODE = 42;
    public static final int SET_MARKER_PROCEDURE_CODE = 41;
    public static final int SET_MATRIX_PROCEDURE_CODE = 34;
    public static final int SET_RELAY_HEATER_PROCEDURE_CODE = 31;

    public static final int GET_SET_IBEACON_ID_PROCEDURE_CODE = 44;
    public static final int GET_SET_BLUETOOTH_SERVICES_PROCEDURE_CODE = 45;
    public static final int GET_SET_BLUETOOTH_EXPIRE_PROCEDURE_CODE = 46;

    public static final int GET_EVENTS_PROCEDURE_CODE = 18;

    public static final int GET_SENSOR_INFO_PROCEDURE_CODE = 39;

    public static final int GET_FIRMWARE_VERSION_PROCEDURE_CODE = 2;
    public static final int GET_PERIOD_PROCEDURE_CODE = 4;
    public static final int GET_HARDWARE_VERSION_PROCEDURE_CODE = 3;

    public static final int FIRMWARE_GET_PAGE_STATUS_CODE = 0x61;
    public static final int FIRMWARE_APPLY_PROCEDURE_CODE = 0x62;

    public static final int UPLOAD_FIRMWARE_PAGE_0_PROCEDURE_CODE = 100;

    public static final int GET_RELAY_STATES_PROCEDURE_CODE = 14;

    public static final int ENTER_EXIT_SERVICE_MODE_PROCEDURE_CODE = 38;

    public static final int GET_NODE_STATUS_PROCEDURE_CODE = 95;

    public static final int TEMPERATURE_UNIT_PARAMETER_ID = 0xC;

    /**
     * Progress hooks; within this class only onDownloadProgress is called, with byte counts.
     */
    public interface MultipacketProgressCallback {

        void onDownloadProgress(int downloadedSize, int expectedSize);

        void onUploadProgress(float progress);
    }

    public NexoProcedureCommand(NexoIdentifier nexoIdentifier, int procedureCode) {

        mProcedureCode = procedureCode;
        mNexoIdentifier = nexoIdentifier;
    }

    public NexoProcedureCommand(NexoIdentifier nexoIdentifier, int procedureCode, int expectedResponseSize, MultipacketProgressCallback progressCallback) {

        mProcedureCode = procedureCode;
        mMultipacketProgressCallback = progressCallback;
        mExpectedResponseSize = expectedResponseSize;
        mNexoIdentifier = nexoIdentifier;
    }

    public NexoProcedureCommand(NexoIdentifier nexoIdentifier, int procedureCode, int expectedResponseSize, boolean allowMissingPackets, MultipacketProgressCallback progressCallback) {

        mProcedureCode = procedureCode;
        mMultipacketProgressCallback = progressCallback;
        mExpectedResponseSize = expectedResponseSize;
        mNexoIdentifier = nexoIdentifier;
        mAllowMissingPackets = allowMissingPackets;
    }

    public NexoProcedureCommand(NexoIdentifier nexoIdentifier, int procedureCode, MultipacketProgressCallback progressCallback) {

        mProcedureCode = procedureCode;
        mMultipacketProgressCallback = progressCallback;
        mNexoIdentifier = nexoIdentifier;
    }

    /**
     * Throws IllegalStateException unless this command was built with allowMissingPackets false.
     * The new command receives the packet map itself rather than a copy, so packets it stores also
     * appear in this one. It also starts from this command's byte counters and expected packet
     * number, but the missing-range set is not carried over.
     */
    public NexoProcedureCommand createForMissingPackets(Pair<Integer, Integer> missingPacketsRange) {

        if (mAllowMissingPackets) throw new IllegalStateException("Shouldn't be handling missing packets when they're allowed");

        NexoProcedureCommand command = new NexoProcedureCommand(mNexoIdentifier, mProcedureCode, mExpectedResponseSize, false, mMultipacketProgressCallback);

        command.mMultipacketResponses = mMultipacketResponses;
        command.mMultipacketReponseSize = mMultipacketReponseSize;
        command.mMultipacketResponseCurrentSize = mMultipacketResponseCurrentSize;
        command.mPacketExpectedNumber = mPacketExpectedNumber;
        command.mActiveMissingRange = missingPacketsRange;

        return command;
    }

    public NexoIdentifier getNexoIdentifier() {

        return mNexoIdentifier;
    }

    public int getProcedureCode() {

        return mProcedureCode;
    }

    public byte[] getResponse() {

        return mResponse;
    }

    public void setResponse(byte[] response) {

        mResponse = response;
    }

    public int getExpectedResponseSize() {
        return mExpectedResponseSize;
    }

    public boolean isMultipacketResponse() {

        return mMultipacketResponses != null;
    }

    public int addMultipacketResponse(int packetNumber, byte[] packet) {

        int addedPacketNumber = -1;
        // Created lazily, so isMultipacketResponse turns true on the first packet.
        if (mMultipacketResponses == null) mMultipacketResponses = new SparseArray<>();

        // Packet numbers in a refetch start at 0, so they are shifted into the gap: with range (5,
        // 8), incoming packet 0 is stored as 5 and packet 4 becomes 9, which the check below
        // drops.
        if (mActiveMissingRange != null) packetNumber += mActiveMissingRange.first;

        //allow only the missing ranges when there is one
        if (mActiveMissingRange == null
                || (packetNumber >= mActiveMissingRange.first && packetNumber <= mActiveMissingRange.second)) {

            // Only a new packet number grows the byte count and fires progress; a duplicate still
            // replaces the stored bytes below but the method returns -1.
            if (mMultipacketResponses.get(packetNumber) == null) {


                mMultipacketResponseCurrentSize += packet.length;
                if (mMultipacketProgressCallback != null)
                    mMultipacketProgressCallback.onDownloadProgress(mMultipacketResponseCurrentSize, mMultipacketReponseSize);

                addedPacketNumber = packetNumber;
            }

            mMultipacketResponses.put(packetNumber, packet);
        }

        // Returns the stored packet number, or -1 for a duplicate or for a packet outside the
        // active range.
        return addedPacketNumber;
    }

    public List<byte[]> getMultipacketResponses(int missingByteSize) {

        // Copying an empty array to the requested length gives a zero-filled placeholder. It is
        // compared by identity later, so a real packet full of zeros is not mistaken for a gap.
        byte[] missingValue = Arrays.copyOf(new byte[0], missingByteSize);

        // Highest packet index to emit. With an expected number of 1 the map's largest key is used
        // instead; with an expected number of 0 the result is empty.
        int max = mPacketExpectedNumber - 1;
        if (max == 0) {
            for (int i = 0; i < mMultipacketResponses.size(); i++) {
                int index = mMultipacketResponses.keyAt(i);
                if (index > max) max = index;
            }
        }

        ArrayList<byte[]> responses = new ArrayList<>();
        for (int i = 0; i <= max; i++) {
            // Gaps get the shared placeholder, so the list has max + 1 entries in packet order.
            responses.add(mMultipacketResponses.get(i, missingValue));
        }

        int index = 0;

        // Sums lengths to find each gap's byte offset: with 20-byte packets, packet 2 missing and
        // missingByteSize 20, the range (40, 59) is recorded.
        for (int i = 0; i < responses.size(); i++) {

            if (responses.get(i) == missingValue) mMissingPacketsRanges.add(new Pair<>(index, index + missingValue.length - 1));
            index += responses.get(i).length;
        }

        return responses;
    }

    /**
     * Groups absent packet numbers below the expected number into inclusive runs: with 6 expected
     * and packets 0, 1 and 4 received, it returns (2, 3) and (5, 5). It reads only the map, not
     * the byte ranges gathered by getMultipacketResponses.
     */
    public List<Pair<Integer, Integer>> getMissingPacketsIndexes() {

        List<Pair<Integer, Integer>> ranges = new ArrayList<>();

        Pair<Integer, Integer> currentRange = null;
        for (int i = 0; i < mPacketExpectedNumber; i++) {

            if (mMultipacketResponses.get(i) == null) {

                if (currentRange == null) {

                    currentRange = new Pair<>(i, i);

                } else {

                    currentRange = new Pair<>(currentRange.first, i);
                }

            } else if (currentRange != null) {

                ranges.add(currentRange);
                currentRange = null;
            }
        }

        // Closes a run that reaches the last expected packet.
        if (currentRange != null) ranges.add(currentRange);

        return ranges;
    }

    public void setMultipacketReponseSize(int multipacketReponseSize) {

        //don't allow changing the value when using the missing ranges
        if (mActiveMissingRange == null) mMultipacketReponseSize = multipacketReponseSize;
    }

    public MultipacketProgressCallback getMultipacketProgressCallback() {

        return mMultipacketProgressCallback;
    }

    public Set<Pair<Integer, Integer>> getMissingPacketsRanges() {

        return mMissingPacketsRanges;
    }

    public void setPacketExpectedNumber(int packetExpectedNumber) {

        mPacketExpectedNumber = packetExpectedNumber;
    }

    public int getPacketExpectedNumber() {

        return mPacketExpectedNumber;
    }

    public int getReceivedPacketsNumber() {

        // Counts distinct packet numbers, since duplicates replace entries rather than adding
        // them.
        return mMultipacketResponses.size();
    }

    public boolean isAllowMissingPackets() {

        return mAllowMissingPackets;
    }
}
