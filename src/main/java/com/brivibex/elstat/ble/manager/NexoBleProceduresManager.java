/*
 * Runs numbered request/response procedures against a connected BLE device. Public methods build
 * argument lists, and sendCommand splits the encoded bytes into GATT writes of at most 20 bytes.
 * onCharacteristicChanged then reassembles the device's notifications into the current
 * NexoProcedureCommand, which sendCommand finally resolves into bytes or an error. Each call
 * checks the connection, registers its command as current for the device's tag and waits through
 * NexoBleManager.activeWait, which the write and notification callbacks release. Most public calls
 * for one serial number are serialised on a per-device monitor. Ranged sensor downloads split a
 * request that crosses the period roll-over into two, and re-request missing packet ranges after
 * MISSING_PACKETS failures.
 */
package com.brivibex.elstat.ble.manager;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Pair;

import com.brivibex.elstat.ble.NexoBleError;
import com.brivibex.elstat.ble.command.NexoCommand;
import com.brivibex.elstat.ble.command.NexoProcedureCommand;
import com.brivibex.elstat.model.BluetoothFirmwareVersion;
import com.brivibex.elstat.model.NexoEvent;
import com.brivibex.elstat.model.NexoParameter;
import com.brivibex.elstat.model.NodeState;
import com.brivibex.elstat.model.commissioning.BeaconConfig;
import com.brivibex.elstat.model.device.ExpiringData;
import com.brivibex.elstat.model.device.NexoDeviceInfo;
import com.brivibex.elstat.model.device.NexoDevicePeriod;
import com.brivibex.elstat.model.device.NexoIdentifier;
import com.brivibex.elstat.model.device.TargetTag;
import com.brivibex.elstat.model.service.NexoSensorInfo;
import com.brivibex.elstat.sdk.R;
import com.brivibex.elstat.utils.CollectionsUtils;
import com.brivibex.elstat.utils.EncodingUtils;
import com.brivibex.elstat.utils.ListHelper;
import com.brivibex.elstat.utils.StreamUtils;
import com.brivibex.elstat.utils.StringHelper;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Most public methods wrap their body in synchronized(getSyncMonitor(...)). Java monitors are
 * re-entrant, so a locked method can call another locked method for the same device without
 * deadlocking, as getEvents does when it calls getPeriod.
 */
public class NexoBleProceduresManager {

    /**
     * Maximum size of one GATT write or notification handled here. After the 4-byte header this
     * leaves 16 payload bytes per packet. That is the chunk size used for splitting arguments,
     * counting expected packets and merging responses.
     */
    private static final int PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH = 20; // bytes
    /**
     * Every packet starts with 4 header bytes. In an outgoing opening packet these are the
     * procedure code, the counter and a 2-byte total length. In later outgoing packets the code is
     * replaced by MIDDLE_PACKET_CODE or END_PACKET_CODE, and the length by the packet sequence
     * number.
     */
    private static final int PROCEDURE_HEADER_BYTES_COUNT = 4; // bytes
    /**
     * The size declared in an opening reply packet counts 2 bytes more than the payload, so these
     * 2 bytes are subtracted before copying the data or storing the multipacket size.
     */
    private static final int PROCEDURE_HEADER_INFO_BYTES_COUNT = 2; // bytes
    /**
     * Two trailing bytes that close an outgoing request, written as 0xFF by sendCommand, and that
     * are cut from the end of a merged multipacket response. An outgoing packet can only be the
     * last one when its remaining arguments leave room for them: 20 - 4 - 2 = 14 bytes.
     */
    private static final int PROCEDURE_CRC_BYTES_COUNT = 2; // bytes

    /**
     * Size of one firmware page read from the asset file. Page N starts at byte N * 4096, so page
     * 3 begins at offset 12288.
     */
    private static final int UPLOAD_FIRMWARE_PAGE_SIZE = 4096;

    /**
     * First byte of an outgoing packet that is neither first nor last, and of an incoming
     * continuation packet. An incoming packet whose first byte is neither this nor END_PACKET_CODE
     * is parsed as one that opens a procedure.
     */
    private static final int MIDDLE_PACKET_CODE = 255;
    /**
     * First byte of the final packet of a multi-packet transfer. When such a packet is received,
     * the current command is marked SUCCESS and its waiting sender is released.
     */
    private static final int END_PACKET_CODE = 254;

    /**
     * Hex fragments that setBeaconData concatenates into the beacon record. Their byte lengths are
     * 7 here, 2 for IBEACON_VALUE and 1 for the power byte.
     */
    private static final String IBEACON_PREFIX = "061aff4c000215";
    private static final String IBEACON_VALUE = "0201";
    private static final String IBEACON_TX_PWR = "c4";
    /**
     * Record size: 2 + 7 + 16 (UUID) + 2 (major) + 2 (minor) + 1 = 30 bytes. getBeaconConfig reads
     * the UUID at offset 9, right after the 2- and 7-byte fragments, and reads major and minor at
     * offsets 25 and 27.
     */
    private static final int IBEACON_MESSAGE_LENGTH = 30;

    /**
     * Length of the raw firmware string from node and thermostat devices that
     * getDeviceFirmwareVersion reformats. Strings of any other length are returned unchanged.
     */
    private static final int NODE_OR_THERMOSTAT_FIRMWARE_NAME_LENGTH = 14;


    /**
     * Roll-over threshold for the non-hourly series. getSensorData folds their period numbers into
     * the range 1..this value.
     */
    private int mRollOverThreshold2Minutes;
    /**
     * Threshold for the series requested with isHourly true: door counts, motion counts and ranged
     * stock readings.
     */
    private int mRollOverThresholdHourly;

    private NexoBleManager mBleManager;
    /**
     * Incremented once per sendCommand and written as one byte into every packet of that
     * procedure, so on the wire it wraps from 255 to 0. Incoming packets carry it back, and it is
     * passed to the log calls.
     */
    private int mProceduresCounter;

    /**
     * Lock objects keyed by serial number. They are created on first use and never removed, so
     * each serial keeps its monitor for the manager's lifetime.
     */
    private Map<String, Object> mSyncMonitors = new ConcurrentHashMap<>();


    /**
     * Reads both roll-over thresholds from resources at construction, so the manager's controller
     * must already supply a Context.
     */
    public NexoBleProceduresManager(NexoBleManager bleManager) {
        mBleManager = bleManager;
        mRollOverThreshold2Minutes = mBleManager.getController().getContext().getResources().getInteger(R.integer.BLE_DATA_DOWNLOAD_ROLL_OVER_THRESHOLD_2_MINUTES);
        mRollOverThresholdHourly = mBleManager.getController().getContext().getResources().getInteger(R.integer.BLE_DATA_DOWNLOAD_ROLL_OVER_THRESHOLD_HOURLY);
    }


    /**
     * Called for every completed characteristic write; the status is not inspected. Releasing the
     * wait lets sendCommand's activeWait move on after each packet write. A cancelled command, or
     * no command at all, is left untouched.
     */
    protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        TargetTag tag = mBleManager.getConnectionManager().createTargetTag(gatt);
        if (mBleManager.getCurrentCommand(tag) != null && mBleManager.getCurrentCommand(tag).getState() != NexoCommand.NexoCommandState.CANCELLED) {
            mBleManager.releaseActiveWaitPartially(tag);
        }
    }

    /**
     * Returns the same Object for every call with the same serial number. The check and the put
     * run under a lock on the map, so two threads asking for a new serial at once still share one
     * monitor; a concurrent map alone would not make that pair atomic.
     */
    private Object getSyncMonitor(NexoIdentifier deviceInfo) {
        synchronized (mSyncMonitors) {
            if (!mSyncMonitors.containsKey(deviceInfo.getSerialNumber())) {
                mSyncMonitors.put(deviceInfo.getSerialNumber(), new Object());
            }
            return mSyncMonitors.get(deviceInfo.getSerialNumber());
        }
    }

    /**
     * Feeds one notification into the current command for the device's tag. A notification is
     * ignored when no command is current, when the command was cancelled, when the notification is
     * shorter than a header, or when its procedure code does not match the current
     * NexoProcedureCommand.
     */
    protected void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        TargetTag tag = mBleManager.getConnectionManager().createTargetTag(gatt);
        if (mBleManager.getCurrentCommand(tag) != null && mBleManager.getCurrentCommand(tag).getState() != NexoCommand.NexoCommandState.CANCELLED) {

            byte[] value = characteristic.getValue();
            if (value == null || value.length < PROCEDURE_HEADER_BYTES_COUNT) {
                return;
            }

            ByteBuffer buffer = ByteBuffer.wrap(value);
            // Little-endian order matters only for the 2-byte response size read from bytes 2-3;
            // single-byte reads are unaffected.
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            // The header is first read as a continuation layout: packet code, procedure code,
            // counter, packet index. Masking with 0xff maps each signed byte into 0..255.
            int packetCode = buffer.get(0) & 0xff;
            int procedureCode = buffer.get(1) & 0xff;
            int procedureCounter = buffer.get(2) & 0xff;
            int packetIndex = buffer.get(3) & 0xff;

            // Remaps the fields for an opening packet so the packet index becomes 0. Example:
            // header bytes 07 05 0A 00 give procedure 7, counter 5 and, read below, a declared
            // size of 10.
            if (packetCode != NexoBleProceduresManager.MIDDLE_PACKET_CODE && packetCode != NexoBleProceduresManager.END_PACKET_CODE) {
                /*
                 * Packets other than middle/end ones carry the procedure code in the first byte
                 */
                procedureCounter = procedureCode;
                packetIndex = 0;
                procedureCode = packetCode;
            }

            // Packets for any other procedure, such as a late reply to an earlier command, are
            // dropped without touching the current command's state.
            if (mBleManager.getCurrentCommand(tag) instanceof NexoProcedureCommand && ((NexoProcedureCommand) mBleManager.getCurrentCommand(tag)).getProcedureCode() == procedureCode) {

                // Every matching packet counts as device activity for the sync controller,
                // whatever its content.
                mBleManager.getController().getDeviceInfoController().getSync().notifyOfDeviceActivity(((NexoProcedureCommand) mBleManager.getCurrentCommand(tag)).getNexoIdentifier());

                if (((NexoProcedureCommand) mBleManager.getCurrentCommand(tag)).isMultipacketResponse()) {

                    // Everything after the 4 header bytes is stored for this packet index, so the
                    // chunk length follows the notification length.
                    byte[] receiveData = new byte[buffer.limit() - PROCEDURE_HEADER_BYTES_COUNT];
                    buffer.position(PROCEDURE_HEADER_BYTES_COUNT);
                    buffer.get(receiveData);

                    // A negative return means the command did not take this packet, and it is
                    // logged as unrequired. The state becomes RECEIVING in either case.
                    int receivedPacketNumber = ((NexoProcedureCommand) mBleManager.getCurrentCommand(tag)).addMultipacketResponse(packetIndex, receiveData);
                    mBleManager.getCurrentCommand(tag).setState(NexoCommand.NexoCommandState.RECEIVING);

                    if (receivedPacketNumber >= 0) {
                        mBleManager.getController().getLogController().requestLogReceivedPacket(procedureCode, procedureCounter, characteristic.getValue(), receivedPacketNumber);
                        mBleManager.getController().getLogController().requestLogMultipacketInfo(procedureCode, procedureCounter, ((NexoProcedureCommand) mBleManager.getCurrentCommand(tag)).getReceivedPacketsNumber(), ((NexoProcedureCommand) mBleManager.getCurrentCommand(tag)).getPacketExpectedNumber());
                    } else {
                        mBleManager.getController().getLogController().requestLogReceivedUnrequiredPacket(procedureCode, procedureCounter, characteristic.getValue());
                    }

                    // Only the end packet marks SUCCESS. Gaps before it are found afterwards in
                    // sendCommand's resolveCommand, which compares received and expected packet
                    // counts.
                    if (packetCode == END_PACKET_CODE) {
                        mBleManager.getCurrentCommand(tag).setState(NexoCommand.NexoCommandState.SUCCESS);
                        mBleManager.releaseActiveWaitPartially(tag);
                    }

                } else {
                    // Opening packet of a reply: bytes 2-3 hold the declared size, which includes
                    // 2 bytes beyond the payload. Example: bytes 32 00 give 50.
                    int intResponseSize = buffer.getShort(2) & 0xFFFF;

                    // A declared size above 16 cannot fit in one notification, so this packet
                    // opens a multipacket reply. Example: size 50 gives 4 expected packets and a
                    // stored size of 48. The first 16 payload bytes are stored under this packet's
                    // index, which is 0.
                    if (intResponseSize > PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH - PROCEDURE_HEADER_BYTES_COUNT) {
                        mBleManager.getController().getLogController().requestLogReceivedPacket(procedureCode, procedureCounter, characteristic.getValue(), 0);

                        // An opening packet must be full length to supply the 16 bytes copied
                        // below. A shorter one fails the command with INVALID_DATA_FORMAT instead
                        // of letting get throw BufferUnderflowException.
                        if (buffer.limit() < PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH) {
                            rejectResponse(tag);
                            return;
                        }

                        byte[] mNexoData = new byte[PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH - PROCEDURE_HEADER_BYTES_COUNT];
                        buffer.position(PROCEDURE_HEADER_BYTES_COUNT);
                        buffer.get(mNexoData);

                        // The float cast keeps the fraction before ceil: 50 / 16 gives 3.125 and
                        // so 4, where integer division would give 3.
                        int packetExpectedNumber = (int) Math.ceil((float) intResponseSize / (PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH - PROCEDURE_HEADER_BYTES_COUNT));
                        ((NexoProcedureCommand) mBleManager.getCurrentCommand(tag)).setPacketExpectedNumber(packetExpectedNumber);
                        ((NexoProcedureCommand) mBleManager.getCurrentCommand(tag)).setMultipacketReponseSize(intResponseSize - PROCEDURE_HEADER_INFO_BYTES_COUNT);
                        ((NexoProcedureCommand) mBleManager.getCurrentCommand(tag)).addMultipacketResponse(packetIndex, mNexoData);

                        mBleManager.getCurrentCommand(tag).setState(NexoCommand.NexoCommandState.RECEIVING);
                        mBleManager.getController().getLogController().requestLogMultipacketInfo(procedureCode, procedureCounter, ((NexoProcedureCommand) mBleManager.getCurrentCommand(tag)).getReceivedPacketsNumber(), ((NexoProcedureCommand) mBleManager.getCurrentCommand(tag)).getPacketExpectedNumber());
                    } else {
                        mBleManager.getController().getLogController().requestLogReceivedPacket(procedureCode, procedureCounter, characteristic.getValue(), 0);

                        // Rejects sizes below 2, which would make the array length negative, and
                        // packets too short for size - 2 payload bytes. Example: size 6 needs 4
                        // payload bytes, so the notification must be at least 8 bytes long.
                        if (intResponseSize < PROCEDURE_HEADER_INFO_BYTES_COUNT || buffer.limit() - PROCEDURE_HEADER_BYTES_COUNT < intResponseSize - PROCEDURE_HEADER_INFO_BYTES_COUNT) {
                            rejectResponse(tag);
                            return;
                        }

                        byte[] mNexoData = new byte[intResponseSize - PROCEDURE_HEADER_INFO_BYTES_COUNT];
                        buffer.position(PROCEDURE_HEADER_BYTES_COUNT);
                        buffer.get(mNexoData);

                        // The caller's expected size uses the same basis as the declared size (2
                        // extra bytes), as produced by getExpectedResponseSize. A value of 0 or
                        // less disables the check.
                        int expectedResponseSize = ((NexoProcedureCommand) mBleManager.getCurrentCommand(tag)).getExpectedResponseSize();

                        if (expectedResponseSize <= 0 || expectedResponseSize == intResponseSize) {
                            ((NexoProcedureCommand) mBleManager.getCurrentCommand(tag)).setResponse(mNexoData);
                            mBleManager.getCurrentCommand(tag).setState(NexoCommand.NexoCommandState.SUCCESS);
                            mBleManager.releaseActiveWaitPartially(tag);
                        } else {
                            mBleManager.getCurrentCommand(tag).setState(NexoCommand.NexoCommandState.ERROR);
                            if (mNexoData.length > 0) {
                                mBleManager.getCurrentCommand(tag).setError(new NexoBleError(NexoBleError.resolveProcedureFailureStatus(mNexoData[mNexoData.length - 1] & 0xFF)));
                            } else {
                                mBleManager.getCurrentCommand(tag).setError(new NexoBleError(NexoBleError.NexoBleErrorType.INVALID_DATA_FORMAT));
                            }
                            mBleManager.releaseActiveWaitPartially(tag);
                        }
                    }
                }
            }
        }
    }


    /**
     * Fails the current command with INVALID_DATA_FORMAT and releases the waiting sender, so
     * sendCommand's resolution reports the error.
     */
    private void rejectResponse(TargetTag tag) {
        mBleManager.getCurrentCommand(tag).setState(NexoCommand.NexoCommandState.ERROR);
        mBleManager.getCurrentCommand(tag).setError(new NexoBleError(NexoBleError.NexoBleErrorType.INVALID_DATA_FORMAT));
        mBleManager.releaseActiveWaitPartially(tag);
    }

    /**
     * Uploads one 4096-byte firmware page from an asset file as procedure 100 + pageNumber. For
     * example, page 2 is sent as procedure 102 with bytes 8192..12287. The page is read fully
     * before any packet is sent, and the stream is closed even when skipping or reading fails.
     * Returns true only when the first reply byte is 1.
     */
    public boolean uploadFirmwareUpgradePage(NexoIdentifier nexoIdentifier, String dataSourcePath, int pageNumber, NexoProcedureCommand.MultipacketProgressCallback progressCallback) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            mBleManager.getConnectionManager().verifyConnection(nexoIdentifier, true, true);

            NexoProcedureCommand command = new NexoProcedureCommand(nexoIdentifier, 100 + pageNumber, progressCallback);
            byte[] response;

            AssetManager assets = mBleManager.getController().getContext().getAssets();
            try {
                byte[] pageBuffer = new byte[UPLOAD_FIRMWARE_PAGE_SIZE];
                InputStream stream = assets.open(dataSourcePath);
                long skipTo = pageNumber * UPLOAD_FIRMWARE_PAGE_SIZE;

                try {
                    StreamUtils.skipFully(stream, skipTo);
                    StreamUtils.readFully(stream, pageBuffer);
                } finally {
                    stream.close();
                }

                // The 4096 bytes go out as 256 packets of 16 bytes. An end packet follows that
                // carries only the two 0xFF bytes, because 4096 is a multiple of 16.
                response = sendCommand(nexoIdentifier, command, pageBuffer, null, true);

                return response != null && response[0] == 1;

            } catch (IOException e) {
                // Any IOException from opening, skipping, reading or closing the asset is reported
                // as DATA_SOURCE_NOT_FOUND.
                throw new NexoBleError(NexoBleError.NexoBleErrorType.DATA_SOURCE_NOT_FOUND);
            }
        }
    }

    public byte[] firmwareGetPageStatus(NexoIdentifier nexoIdentifier) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {

            // Procedure 97 takes no arguments, and its reply bytes are returned undecoded.
            return getRawValue(nexoIdentifier, 97, null, null);
        }
    }

    /**
     * Sends procedure 98 without waiting for a reply: with needWaitForResponse false, sendCommand
     * writes the packet and marks the command SUCCESS at once. The argument byte is 0 when the
     * binary name equals the configured resource string or the device is a node or thermostat, and
     * 0x0C otherwise.
     */
    public void firmwareApply(NexoIdentifier nexoIdentifier, String binaryName) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            mBleManager.getConnectionManager().verifyConnection(nexoIdentifier, true, true);
            NexoProcedureCommand command = new NexoProcedureCommand(nexoIdentifier, 98);
            List<Object> arguments = new ArrayList<>();

            if (mBleManager.getController().getContext().getString(R.string.FIRMWARE_WITH_NULL_ARGS_UPGRADE_APPLY).equals(binaryName) || nexoIdentifier.getNexoType() == NexoDeviceInfo.NexoType.NEXO_NODE || nexoIdentifier.getNexoType() == NexoDeviceInfo.NexoType.NEXO_THERMOSTAT) {
                arguments.add((byte) 0);
            } else {
                arguments.add((byte) 0x0C);
            }

            sendCommand(nexoIdentifier, command, arguments, false);
        }
    }

    /**
     * Decodes procedure 95: byte 0 is an install state, byte 2 progress and byte 3 a success flag;
     * byte 1 is not read. With success 1, states 0-5 map to specific states and any other state to
     * INSTALLING_GENERIC. Otherwise states 1 and 4 map to specific failures and every other state
     * to INSTALLATION_FAILURE_REINITIATE. Example: 03 xx 40 01 gives FIRMWARE_UPDATE with progress
     * 64.
     */
    public NodeState getNodeStatus(NexoIdentifier nexoIdentifier) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            NodeState result = new NodeState();
            byte[] response = getRawValue(nexoIdentifier, 95, null, null);

            if (response.length >= 4) {
                int installState = response[0] & 0xFF;
                int progress = response[2] & 0xFF;
                int success = response[3] & 0xFF;

                if (success == 1) {
                    if (installState == 3) {
                        result.setState(NodeState.State.FIRMWARE_UPDATE);
                    } else if (installState == 4) {
                        result.setState(NodeState.State.PARAMETER_RESTORE);
                    } else if (installState == 1) {
                        result.setState(NodeState.State.DETECTING_CONTROLLER);
                    } else if (installState == 2) {
                        result.setState(NodeState.State.INSTALLING_GENERIC);
                    } else if (installState == 5) {
                        result.setState(NodeState.State.CONTROLLER_REBOOT);
                    } else if (installState == 0) {
                        result.setState(NodeState.State.INSTALLED);
                    } else {
                        result.setState(NodeState.State.INSTALLING_GENERIC);
                    }
                } else {
                    if (installState == 1) {
                        result.setState(NodeState.State.INSTALLATION_FAILURE_DETECTION);
                    } else if (installState == 4) {
                        result.setState(NodeState.State.INSTALLATION_FAILURE_PARAMETERS);
                    } else {
                        result.setState(NodeState.State.INSTALLATION_FAILURE_REINITIATE);
                    }
                }
                result.setProgress(progress);
            } else {
                result.setState(NodeState.State.INSTALLING_GENERIC);
                result.setProgress(0);
            }
            return result;
        }
    }

    /**
     * Node and thermostat devices get argument byte 1 with procedure 2; other types send no
     * arguments. A 14-character reply from those two types is regrouped into 2, 2, 3 and 7
     * characters, so ABCDEFGHIJKLMN becomes AB.CD.EFG HIJKLMN.
     */
    public String getDeviceFirmwareVersion(NexoIdentifier nexoIdentifier) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = null;

            if (nexoIdentifier.getNexoType() == NexoDeviceInfo.NexoType.NEXO_NODE || nexoIdentifier.getNexoType() == NexoDeviceInfo.NexoType.NEXO_THERMOSTAT) {
                arguments = new ArrayList<>();
                arguments.add((byte) 1);
            }

            String result = getStringValue(nexoIdentifier, 2, arguments);

            if (result != null && result.length() == NODE_OR_THERMOSTAT_FIRMWARE_NAME_LENGTH && (nexoIdentifier.getNexoType() == NexoDeviceInfo.NexoType.NEXO_NODE || nexoIdentifier.getNexoType() == NexoDeviceInfo.NexoType.NEXO_THERMOSTAT)) {
                result = result.substring(0, 2) + "." + result.substring(2, 4) + "." + result.substring(4, 7) + " " + result.substring(7, 14);
            }

            return result;
        }
    }


    public String getDeviceHardwareVersion(NexoIdentifier nexoIdentifier) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            return getStringValue(nexoIdentifier, 3, null);
        }
    }


    /**
     * Reads the device period counter (procedure 4) as an unsigned little-endian short. Before
     * sending, it switches off the extended-timeout setting that enterServiceMode turns on.
     */
    public int getPeriod(NexoIdentifier nexoIdentifier) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            mBleManager.getController().getDeviceInfoController().getSync().updateShouldExtendTimeout(nexoIdentifier, false);

            return getUnsignedShortValue(nexoIdentifier, 4, null);
        }
    }


    /**
     * First writes 0 to the period marker through setPeriod, then sends procedure 15 with no
     * arguments and discards the reply. setPeriod takes the device monitor itself, before this
     * method takes it for the second step.
     */
    public void clearPeriod(NexoIdentifier nexoIdentifier) throws NexoBleError {
        setPeriod(nexoIdentifier, 0);

        synchronized (getSyncMonitor(nexoIdentifier)) {
            getRawValue(nexoIdentifier, 15, null, null);
        }
    }


    /**
     * The period is stored as marker number 4 through procedure 41. The short cast keeps only the
     * low 16 bits, so 65536 is sent as 0.
     */
    public void setPeriod(NexoIdentifier nexoIdentifier, int period) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            setMarker(nexoIdentifier, 4, period);
        }
    }


    /**
     * Each relay getter and setter uses its own fixed procedure code. Setters send the boolean as
     * one byte, 1 or 0. Every one of them returns whether the first reply byte equals 1.
     */
    public boolean getRelayCompressor(NexoIdentifier nexoIdentifier) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            return getBooleanValue(nexoIdentifier, 19, null);
        }
    }

    public boolean setRelayCompressor(NexoIdentifier nexoIdentifier, boolean value) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add(value);
            return getBooleanValue(nexoIdentifier, 22, arguments);
        }
    }

    public boolean getRelayFan(NexoIdentifier nexoIdentifier) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            return getBooleanValue(nexoIdentifier, 20, null);
        }
    }

    public boolean setRelayFan(NexoIdentifier nexoIdentifier, boolean value) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add(value);
            return getBooleanValue(nexoIdentifier, 23, arguments);
        }
    }

    public boolean getRelayLight(NexoIdentifier nexoIdentifier) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            return getBooleanValue(nexoIdentifier, 21, null);
        }
    }

    public boolean setRelayLight(NexoIdentifier nexoIdentifier, boolean value) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add(value);
            return getBooleanValue(nexoIdentifier, 24, arguments);
        }
    }

    public boolean getRelayHeater(NexoIdentifier nexoIdentifier) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            return getBooleanValue(nexoIdentifier, 30, null);
        }
    }

    public boolean setRelayHeater(NexoIdentifier nexoIdentifier, boolean value) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add(value);
            return getBooleanValue(nexoIdentifier, 31, arguments);
        }
    }

    public boolean getRelayBuzzer(NexoIdentifier nexoIdentifier) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            return getBooleanValue(nexoIdentifier, 43, null);
        }
    }

    public boolean setRelayBuzzer(NexoIdentifier nexoIdentifier, boolean value) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add(value);
            return getBooleanValue(nexoIdentifier, 42, arguments);
        }
    }


    /**
     * Sends procedure 13 with the period as a 2-byte big-endian argument. It splits the first 10
     * reply bytes into five 2-byte pairs, in reply order. A reply shorter than 10 bytes throws
     * ArrayIndexOutOfBoundsException.
     */
    public byte[][] getStockReading(NexoIdentifier nexoIdentifier, int deviceSeconds) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            byte[][] results;
            List<Object> arguments = new ArrayList<>();
            arguments.add((short) deviceSeconds);

            byte[] txrxByte = getRawValue(nexoIdentifier, 13, arguments, null);

            results = new byte[5][];

            for (int i = 0; i < 5; i++) {
                results[i] = new byte[2];
                results[i][0] = txrxByte[i * 2];
                results[i][1] = txrxByte[i * 2 + 1];
            }

            return results;
        }
    }

    /**
     * Uses the same procedure as getStockReading(id, seconds) but decodes the whole reply as
     * little-endian unsigned shorts, one value per 2 bytes.
     */
    public int[] getStockReadingDisplayable(NexoIdentifier nexoIdentifier, int deviceSeconds) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add((short) deviceSeconds);
            return getUnsignedShortValues(nexoIdentifier, 13, arguments);
        }
    }

    /**
     * Ranged stock readings use procedure 86 with the hourly threshold. The sensor count byte is
     * appended after the start and count arguments of each request getSensorData makes.
     */
    public byte[] getStockReading(NexoIdentifier nexoIdentifier, int devicePeriodSecondFrom, int devicePeriodSecondTo, int sensorCount, NexoProcedureCommand.MultipacketProgressCallback multipacketProgressCallback) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add((byte) sensorCount);

            return getSensorData(nexoIdentifier, devicePeriodSecondFrom, devicePeriodSecondTo, 86, arguments, true, multipacketProgressCallback);
        }
    }


    /**
     * The single-period getters send the period as one short and return the reply undecoded; the
     * ranged overloads go through getSensorData instead.
     */
    public byte[] getDoorCount(NexoIdentifier nexoIdentifier, int deviceSeconds) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add((short) deviceSeconds);

            return getRawValue(nexoIdentifier, 11, arguments, null);
        }
    }

    /**
     * Door counts use procedure 84 with the hourly threshold and 1 byte per period.
     */
    public byte[] getDoorCount(NexoIdentifier nexoIdentifier, int devicePeriodSecondFrom, int devicePeriodSecondTo, NexoProcedureCommand.MultipacketProgressCallback multipacketProgressCallback) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            return getSensorData(nexoIdentifier, devicePeriodSecondFrom, devicePeriodSecondTo, 84, null, true, multipacketProgressCallback);
        }
    }


    public byte[] getMotionCount(NexoIdentifier nexoIdentifier, int deviceSeconds) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add((short) deviceSeconds);

            return getRawValue(nexoIdentifier, 12, arguments, null);
        }
    }

    /**
     * Motion counts use procedure 85 with the hourly threshold and 2 bytes per period.
     */
    public byte[] getMotionCount(NexoIdentifier nexoIdentifier, int devicePeriodSecondFrom, int devicePeriodSecondTo, NexoProcedureCommand.MultipacketProgressCallback multipacketProgressCallback) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            return getSensorData(nexoIdentifier, devicePeriodSecondFrom, devicePeriodSecondTo, 85, null, true, multipacketProgressCallback);
        }
    }

    public byte[] getHTTempMax(NexoIdentifier nexoIdentifier, int deviceSeconds) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add((short) deviceSeconds);
            return getRawValue(nexoIdentifier, 8, arguments, null);
        }
    }


    public byte[] getHTTempMin(NexoIdentifier nexoIdentifier, int deviceSeconds) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add((short) deviceSeconds);
            return getRawValue(nexoIdentifier, 9, arguments, null);
        }
    }

    /**
     * The ranged temperature series (81, 82, 83 and 80) all use the non-hourly threshold.
     */
    public byte[] getHTTempMin(NexoIdentifier nexoIdentifier, int devicePeriodSecondFrom, int devicePeriodSecondTo, NexoProcedureCommand.MultipacketProgressCallback multipacketProgressCallback) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            return getSensorData(nexoIdentifier, devicePeriodSecondFrom, devicePeriodSecondTo, 81, null, false, multipacketProgressCallback);
        }
    }

    public byte[] getHTTempMax(NexoIdentifier nexoIdentifier, int devicePeriodSecondFrom, int devicePeriodSecondTo, NexoProcedureCommand.MultipacketProgressCallback multipacketProgressCallback) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            return getSensorData(nexoIdentifier, devicePeriodSecondFrom, devicePeriodSecondTo, 82, null, false, multipacketProgressCallback);
        }
    }


    public byte[] getEvap(NexoIdentifier nexoIdentifier, int devicePeriodSecondFrom, int devicePeriodSecondTo, NexoProcedureCommand.MultipacketProgressCallback multipacketProgressCallback) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            return getSensorData(nexoIdentifier, devicePeriodSecondFrom, devicePeriodSecondTo, 83, null, false, multipacketProgressCallback);
        }
    }


    public byte[] getAppTemp(NexoIdentifier nexoIdentifier, int devicePeriodSecondFrom, int devicePeriodSecondTo, NexoProcedureCommand.MultipacketProgressCallback multipacketProgressCallback) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            return getSensorData(nexoIdentifier, devicePeriodSecondFrom, devicePeriodSecondTo, 80, null, false, multipacketProgressCallback);
        }
    }


    public byte[] getAppTemp(NexoIdentifier nexoIdentifier, int deviceSeconds) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add((short) deviceSeconds);

            return getRawValue(nexoIdentifier, 7, arguments, null);
        }
    }

    /**
     * Procedure 14 has no entry in getExpectedResponseSize, so relay state downloads skip the size
     * check. When packets are re-requested, getDataSize treats it as 1 byte per period.
     */
    public byte[] getRelayStates(NexoIdentifier nexoIdentifier, int devicePeriodSecondFrom, int devicePeriodSecondTo, NexoProcedureCommand.MultipacketProgressCallback multipacketProgressCallback) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            return getSensorData(nexoIdentifier, devicePeriodSecondFrom, devicePeriodSecondTo, 14, null, false, multipacketProgressCallback);
        }
    }

    /**
     * Builds the arguments that re-request a missing packet range of a ranged download. Each
     * 16-byte packet holds 16 / getDataSize periods, which turns packet offsets into period
     * offsets. The count is clipped so the request stops before maxPeriod, which callers pass as
     * one past the last period.
     */
    private MissingPacketsArgumentsConverter generateConverter(final int procedureCode, final int startingPeriod, final int maxPeriod) {
        return new MissingPacketsArgumentsConverter() {

            @Override
            public List<Object> offsetArguments(int itemsOffset, int itemsMaxCount) {
                // Example: for procedure 80 from period 95 with packets 2..3 missing, the start is
                // 95 + 2 * 16 / 2 = 111 and the count is (3 - 2 + 1) * 16 / 2 = 16.
                int offsetPeriod = startingPeriod + itemsOffset * 16 / getDataSize(procedureCode);
                int offsetMaxCount = (itemsMaxCount - itemsOffset + 1) * 16 / getDataSize(procedureCode);

                // Clipping example: if maxPeriod is 120, the same range yields 120 - 111 = 9
                // periods instead of 16.
                if (offsetPeriod + offsetMaxCount > maxPeriod) {
                    offsetMaxCount = maxPeriod - offsetPeriod;
                }

                List<Object> arguments = new ArrayList<>();
                arguments.add((short) offsetPeriod);
                arguments.add((short) offsetMaxCount);

                return arguments;
            }
        };
    }

    /**
     * Downloads a ranged series for the inclusive periods from..to. Both ends are first folded
     * into 1..T, where T is the hourly or non-hourly threshold. A range that does not wrap is one
     * request with (start, count). A wrapping range becomes two requests whose results are
     * concatenated. Extra arguments, such as the sensor count, follow start and count.
     */
    private byte[] getSensorData(NexoIdentifier nexoIdentifier, int devicePeriodSecondFrom, int devicePeriodSecondTo, int procedureCode, List<Object> preRolloverArguments, boolean isHourly, NexoProcedureCommand.MultipacketProgressCallback multipacketProgressCallback) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            // The -1/+1 keeps multiples of T at T instead of 0. With T = 100, period 100 stays
            // 100, 101 becomes 1 and 205 becomes 5.
            devicePeriodSecondFrom = (devicePeriodSecondFrom - 1) % (isHourly ? mRollOverThresholdHourly : mRollOverThreshold2Minutes) + 1;
            devicePeriodSecondTo = (devicePeriodSecondTo - 1) % (isHourly ? mRollOverThresholdHourly : mRollOverThreshold2Minutes) + 1;

            // Example with T = 100: 10..20 is sent as (10, 11). 95..105 folds to 95..5 and takes
            // the else branch.
            if (devicePeriodSecondFrom <= devicePeriodSecondTo) {
                List<Object> fromArguments = new ArrayList<>();
                fromArguments.add((short) devicePeriodSecondFrom);
                fromArguments.add((short) (devicePeriodSecondTo - devicePeriodSecondFrom + 1));
                if (preRolloverArguments != null) {
                    fromArguments.addAll(preRolloverArguments);
                }

                return getRawValueNoMissingPackets(
                        nexoIdentifier,
                        procedureCode,
                        fromArguments,
                        getExpectedResponseSize(procedureCode, devicePeriodSecondFrom, devicePeriodSecondTo),
                        generateConverter(procedureCode, devicePeriodSecondFrom, devicePeriodSecondTo + 1),
                        multipacketProgressCallback);
            } else {
                // The pre-roll-over part runs from the folded start up to T inclusive, which is T
                // - from + 1 periods, e.g. (95, 6).
                List<Object> fromArguments = new ArrayList<>();
                fromArguments.add((short) devicePeriodSecondFrom);
                fromArguments.add((short) ((isHourly ? mRollOverThresholdHourly : mRollOverThreshold2Minutes) - devicePeriodSecondFrom + 1));
                if (preRolloverArguments != null) {
                    fromArguments.addAll(preRolloverArguments);
                }

                byte[] rawFrom = getRawValueNoMissingPackets(
                        nexoIdentifier,
                        procedureCode,
                        fromArguments,
                        getExpectedResponseSize(procedureCode, devicePeriodSecondFrom, isHourly ? mRollOverThresholdHourly : mRollOverThreshold2Minutes),
                        generateConverter(procedureCode, devicePeriodSecondFrom, (isHourly ? mRollOverThresholdHourly : mRollOverThreshold2Minutes) + 1),
                        multipacketProgressCallback);

                /* Second request, for the range after the roll over */

                List<Object> toArguments = new ArrayList<>();
                // The post-roll-over part starts at period 1, so its count equals the folded end,
                // e.g. (1, 5).
                toArguments.add((short) 1);
                toArguments.add((short) devicePeriodSecondTo);
                if (preRolloverArguments != null) {
                    toArguments.addAll(preRolloverArguments);
                }

                byte[] rawTo = getRawValueNoMissingPackets(
                        nexoIdentifier,
                        procedureCode,
                        toArguments,
                        getExpectedResponseSize(procedureCode, 1, devicePeriodSecondTo),
                        generateConverter(procedureCode, 1, devicePeriodSecondTo + 1),
                        multipacketProgressCallback);

                // Results are joined in time order, with the pre-roll-over bytes first.
                return CollectionsUtils.concatByteArrays(rawFrom, rawTo);
            }
        }
    }

    /* Select single sensor and verify values format */

    public boolean verifySensorEnabled(NexoIdentifier nexoIdentifier, int procedureCode) {
        // Probes a series by requesting periods 1..4 with the size check on. Errors that describe
        // a disabled or failing procedure give false. Any other error, such as a connection
        // failure, still returns true. For procedures with no size entry the check is off, so only
        // procedure errors can give false.
        List<Object> arguments = new ArrayList<>();
        arguments.add((short) 1);
        arguments.add((short) 4);

        try {
            getRawValue(nexoIdentifier, procedureCode, arguments, getExpectedResponseSize(procedureCode, 1, 4), null);
            return true;
        } catch (NexoBleError nexoBleError) {
            if (nexoBleError.getErrorType() == NexoBleError.NexoBleErrorType.PROCEDURE_ERROR ||
                    nexoBleError.getErrorType() == NexoBleError.NexoBleErrorType.PROCEDURE_DISABLED_BY_PARAM ||
                    nexoBleError.getErrorType() == NexoBleError.NexoBleErrorType.PROCEDURE_DISABLED_BY_SERVICE ||
                    nexoBleError.getErrorType() == NexoBleError.NexoBleErrorType.PROCEDURE_FAILURE) {
                return false;
            } else {
                return true;
            }
        }
    }


    public byte[] getMatrix(NexoIdentifier nexoIdentifier, NexoProcedureCommand.MultipacketProgressCallback multipacketProgressCallback) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            // Procedure 25 takes no arguments. Its reply is returned raw, and the callback
            // receives multipacket progress.
            return getRawValue(nexoIdentifier, 25, null, multipacketProgressCallback);
        }

    }

    public void setMatrix(NexoIdentifier nexoIdentifier, byte[] matrix) throws NexoBleError {
    }

    /**
     * Getters for the paged values (procedures 46, 45, 44 and 35) send two zero bytes.
     * setPagedValueRaw sends page number, 1 and page data for the same procedures.
     */
    public int getBluetoothExpireDaysNumber(NexoIdentifier nexoIdentifier) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add((byte) 0);
            arguments.add((byte) 0);

            return getUnsignedShortValue(nexoIdentifier, 46, arguments);
        }
    }

    public void setBluetoothExpireDaysNumber(NexoIdentifier nexoIdentifier, int days) throws NexoBleError {
        // The day count is encoded as a 2-byte big-endian short and written with the page size and
        // page count taken from resources.
        byte[] dataInArray = unwrapArguemnts(ListHelper.newArrayList(new Object[]{(short) days}));
        setPagedValueRaw(nexoIdentifier, dataInArray, mBleManager.getController().getContext().getResources().getInteger(R.integer.BLE_SET_BLUETOOTH_EXPIRE_PROCEDURE_MAX_PAGE_SIZE), mBleManager.getController().getContext().getResources().getInteger(R.integer.BLE_SET_BLUETOOTH_EXPIRE_PROCEDURE_MAX_PAGE_COUNT), 46);
    }

    public byte getBluetoothServicesRaw(NexoIdentifier nexoIdentifier) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add((byte) 0);
            arguments.add((byte) 0);

            // Only the first reply byte is returned; an empty reply throws
            // ArrayIndexOutOfBoundsException.
            return getRawValue(nexoIdentifier, 45, arguments, null)[0];
        }
    }

    public void setBluetoothServicesRaw(NexoIdentifier nexoIdentifier, byte data) throws NexoBleError {
        byte[] dataInArray = new byte[]{data};
        setPagedValueRaw(nexoIdentifier, dataInArray, mBleManager.getController().getContext().getResources().getInteger(R.integer.BLE_SET_BLUETOOTH_SERVICES_PROCEDURE_MAX_PAGE_SIZE), mBleManager.getController().getContext().getResources().getInteger(R.integer.BLE_SET_BLUETOOTH_SERVICES_PROCEDURE_MAX_PAGE_COUNT), 45);
    }


    public byte[] getIBeaconIdRaw(NexoIdentifier nexoIdentifier) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add((byte) 0);
            arguments.add((byte) 0);

            return getRawValue(nexoIdentifier, 44, arguments, null);
        }
    }

    /**
     * Returns an empty BeaconConfig when every stored byte is 0xFF or the reply is empty.
     * Otherwise it reads UUID, major and minor at the offsets where setBeaconData writes them,
     * which needs at least 29 bytes.
     */
    public BeaconConfig getBeaconConfig(NexoIdentifier nexoIdentifier) throws NexoBleError {
        byte[] discoveredManufacturerData = getIBeaconIdRaw(nexoIdentifier);

        /*
         * Beacon data is present when any byte differs from 0xFF
         */
        boolean toReturn = false;
        for (byte aValue : discoveredManufacturerData) {
            if (aValue != (byte) 0xFF) {
                toReturn = true;
            }
        }

        BeaconConfig beaconConfig = new BeaconConfig();

        if (toReturn) {
            String proximityUUID = EncodingUtils.byteArrayToHexString(discoveredManufacturerData, 9, 16);
            beaconConfig.setUUID(proximityUUID);

            // wrap(array, 25, 2) sets the position to 25, so the relative getShort reads bytes
            // 25-26 as big-endian. For example, 01 02 gives 258.
            ByteBuffer bufferMajor = ByteBuffer.wrap(discoveredManufacturerData, 25, 2);
            bufferMajor.order(ByteOrder.BIG_ENDIAN);
            int major = bufferMajor.getShort() & 0xffff;
            beaconConfig.setMajor(major);

            ByteBuffer bufferMinor = ByteBuffer.wrap(discoveredManufacturerData, 27, 2);
            bufferMinor.order(ByteOrder.BIG_ENDIAN);
            int minor = bufferMinor.getShort() & 0xffff;
            beaconConfig.setMinor(minor);
        }

        return beaconConfig;
    }


    /**
     * Builds the 30-byte record from hex strings in the order value, prefix, UUID, major, minor,
     * power, then writes it with setBeconRaw. The caller's strings must decode to 16, 2 and 2
     * bytes. Longer input makes put throw BufferOverflowException; shorter input leaves zero bytes
     * at the end.
     */
    public void setBeaconData(NexoIdentifier nexoIdentifier, String proximityUuid, String major, String minor) throws NexoBleError {
        ByteBuffer buffer = ByteBuffer.allocate(IBEACON_MESSAGE_LENGTH);
        buffer.order(ByteOrder.BIG_ENDIAN);

        buffer.put(EncodingUtils.hexStringToByteArray(IBEACON_VALUE.toUpperCase()));
        buffer.put(EncodingUtils.hexStringToByteArray(IBEACON_PREFIX.toUpperCase()));
        buffer.put(EncodingUtils.hexStringToByteArray(proximityUuid.toUpperCase()));
        buffer.put(EncodingUtils.hexStringToByteArray(major.toUpperCase()));
        buffer.put(EncodingUtils.hexStringToByteArray(minor.toUpperCase()));
        buffer.put(EncodingUtils.hexStringToByteArray(IBEACON_TX_PWR.toUpperCase()));

        setBeconRaw(nexoIdentifier, buffer.array());
    }


    public void setBeconRaw(NexoIdentifier nexoIdentifier, byte[] beaconData) throws NexoBleError {
        // Writes the record through procedure 44, using page size and page count from resources.
        setPagedValueRaw(nexoIdentifier, beaconData, mBleManager.getController().getContext().getResources().getInteger(R.integer.BLE_SET_BEACON_PROCEDURE_MAX_PAGE_SIZE), mBleManager.getController().getContext().getResources().getInteger(R.integer.BLE_SET_BEACON_PROCEDURE_MAX_PAGE_COUNT), 44);
    }


    public byte[] getAssetRaw(NexoIdentifier nexoIdentifier) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add((byte) 0);
            arguments.add((byte) 0);

            return getRawValue(nexoIdentifier, 35, arguments, null);
        }
    }


    public void setAssetRaw(NexoIdentifier nexoIdentifier, byte[] data) throws NexoBleError {
        setPagedValueRaw(nexoIdentifier, data, mBleManager.getController().getContext().getResources().getInteger(R.integer.BLE_SET_ASSET_PROCEDURE_MAX_PAGE_SIZE), mBleManager.getController().getContext().getResources().getInteger(R.integer.BLE_SET_ASSET_PROCEDURE_MAX_PAGE_COUNT), 35);
    }

    /**
     * Overwrites each of the configured asset pages with a full page of 0xFF bytes, sent as page
     * number, 1 and data. This happens however much asset data is actually stored.
     */
    public void clearAsset(NexoIdentifier nexoIdentifier) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            Resources appResources = mBleManager.getController().getContext().getResources();
            int pageSize = appResources.getInteger(R.integer.BLE_SET_ASSET_PROCEDURE_MAX_PAGE_SIZE);
            int pageCount = appResources.getInteger(R.integer.BLE_SET_ASSET_PROCEDURE_MAX_PAGE_COUNT);
            byte[] emptyAssetData = new byte[pageSize];
            Arrays.fill(emptyAssetData, (byte) 0xFF);

            for (int pageNumber = 0; pageNumber < pageCount; pageNumber++) {
                List<Object> arguments = new ArrayList<>();
                arguments.add((byte) pageNumber);
                arguments.add((byte) 1);
                arguments.add(emptyAssetData);

                getRawValue(nexoIdentifier, 35, arguments, null);
            }
        }
    }

    /**
     * Markers are read by number with procedure 40, which returns an unsigned little-endian short.
     * They are written with procedure 41.
     */
    public int getMarker(NexoIdentifier nexoIdentifier, int number) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add((byte) number);

            return getUnsignedShortValue(nexoIdentifier, 40, arguments);
        }
    }


    /**
     * The procedure 41 reply is discarded, but sendCommand still waits for it and throws on error.
     */
    public void setMarker(NexoIdentifier nexoIdentifier, int number, int value) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            List<Object> arguments = new ArrayList<>();
            arguments.add((byte) number);
            arguments.add((short) value);

            mBleManager.getConnectionManager().verifyConnection(nexoIdentifier, true, true);

            sendCommand(nexoIdentifier, new NexoProcedureCommand(nexoIdentifier, 41), arguments);
        }
    }


    /**
     * getPeriod switches the extended-timeout setting off again. Until then, sendCommand's retry
     * policy choice can also depend on the device info's isShouldExtendTimeout.
     */
    public boolean enterServiceMode(NexoIdentifier nexoIdentifier) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            /*
             * Extend the timeouts of the following operations while in service mode.
             */
            mBleManager.getController().getDeviceInfoController().getSync().updateShouldExtendTimeout(nexoIdentifier, true);

            List<Object> arguments = new ArrayList<>();
            arguments.add((byte) 1);
            return getBooleanValue(nexoIdentifier, 38, arguments);
        }
    }


    /**
     * Procedure 16 takes no arguments. Only reply bytes 5 and 8 are used.
     */
    public BluetoothFirmwareVersion getBluetoothFirmwareVersion(NexoIdentifier nexoIdentifier) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            mBleManager.getConnectionManager().verifyConnection(nexoIdentifier, true, true);

            byte[] result;
            result = sendCommand(nexoIdentifier, new NexoProcedureCommand(nexoIdentifier, 16));

            BluetoothFirmwareVersion firmwareVersion = new BluetoothFirmwareVersion();
            firmwareVersion.setLmpPalVersion(result[5]);
            firmwareVersion.setLmpPalSubVersion(result[8]);

            return firmwareVersion;
        }
    }


    /**
     * Procedure 39 is always sent, but the reply is decoded only when FirmwareHelper accepts this
     * type and hardware version; otherwise an empty NexoSensorInfo is returned. Temperatures are
     * signed little-endian shorts in tenths: EB 00 gives 23.5, and 38 FF gives -20.0.
     */
    public NexoSensorInfo getSensorInfo(NexoIdentifier nexoIdentifier, String hardwareVersion) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            mBleManager.getConnectionManager().verifyConnection(nexoIdentifier, true, true);

            byte[] result;
            result = sendCommand(nexoIdentifier, new NexoProcedureCommand(nexoIdentifier, 39));

            NexoSensorInfo info = new NexoSensorInfo();
            if (mBleManager.getController().getFirmwareHelper().canDecodeSensorInfo(nexoIdentifier.getNexoType(), hardwareVersion)) {
                ByteBuffer buffer = ByteBuffer.wrap(result);
                buffer.order(ByteOrder.LITTLE_ENDIAN);

                info.setTempApp(buffer.getShort(0) / 10f);
                info.setTempEvap(buffer.getShort(2) / 10f);
                info.setTempCondenser(buffer.getShort(4) / 10f);
                info.setActivityDoor((buffer.get(8) & 0xFF) <= 0);
                // Motion is active when byte 9 is non-zero.
                info.setActivityMontion((buffer.get(9) & 0xFF) > 0);
            }

            return info;
        }
    }


    /**
     * Downloads the event log (procedure 18) and tolerates missing packets. sendCommand puts the
     * byte ranges of lost packets into missingPacketsRanges, and events that overlap them are
     * dropped. Each event takes 3 bytes, a code and a 2-byte period, and its time is derived from
     * the device period.
     */
    public List<NexoEvent> getEvents(NexoIdentifier nexoIdentifier, NexoProcedureCommand.MultipacketProgressCallback multipacketProgressCallback) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            Set<Pair<Integer, Integer>> missingPacketsRanges = new HashSet<>();

            byte[] result;
            result = getRawValue(nexoIdentifier, 18, null, missingPacketsRanges, null);

            List<NexoEvent> events = new ArrayList<>();
            NexoDevicePeriod devicePeriod = mBleManager.getController().getDeviceInfoController().getSync().getDevicePeriod(nexoIdentifier);
            // Reading the period via getPeriod also switches off the extended-timeout setting.
            if (devicePeriod == null) {
                /*
                 * Refresh device period in order to resolve correctly time of event
                 */
                int deviceMarker = getPeriod(nexoIdentifier);
                devicePeriod = mBleManager.getController().getDeviceInfoController().getSync().updateDevicePeriod(nexoIdentifier, deviceMarker);
            }

            // No byte order is set, so the period short is read big-endian, unlike the
            // little-endian replies elsewhere in this class.
            ByteBuffer eventBuffer = ByteBuffer.wrap(result);
            try {
                while (eventBuffer.position() < eventBuffer.limit()) {
                    int eventStartIndex = eventBuffer.position();
                    int eventCode = eventBuffer.get() & 0xFF;
                    int period = eventBuffer.getShort() & 0xFFFF;

                    // Inclusive byte range of this event, e.g. 30..32 for an event starting at
                    // byte 30.
                    Pair<Integer, Integer> eventRange = new Pair<>(eventStartIndex, eventBuffer.position() - 1);

                    boolean discardEvent = false;

                    for (Pair<Integer, Integer> missingPacketsRange : missingPacketsRanges) {
                        // Inclusive interval overlap test. A missing range 32..47 overlaps the
                        // event at 30..32, so that event is dropped.
                        if (missingPacketsRange.first <= eventRange.second && eventRange.first <= missingPacketsRange.second) {
                            discardEvent = true;
                            break;
                        }
                    }

                    if (!discardEvent) {
                        /*
                         * Skip unknown events
                         */
                        String eventCodeString = mBleManager.getController().getEventsHelper().getEventName(eventCode);
                        if (eventCodeString != null) {
                            NexoEvent event = new NexoEvent();
                            event.setEventCode(eventCodeString);
                            event.setPeriodTimeUTC(devicePeriod.computeDateTimeForPeriod2Min(mBleManager.getController().getContext(), period));
                            // getOffset returns milliseconds for the phone's default zone at the
                            // event's instant, which includes daylight saving. Dividing by 60000
                            // gives minutes.
                            event.setUtcOffSet(TimeZone.getDefault().getOffset(event.getPeriodTimeUTC().getTime()) / 60000); // in minutes
                            events.add(event);
                        }
                    }
                }
            } catch (BufferUnderflowException e) {
                // Nothing to do ...
            }

            // A trailing fragment shorter than 3 bytes raises BufferUnderflowException. That ends
            // parsing and keeps the events decoded so far.
            return events;
        }
    }


    /**
     * Procedure 26 takes the parameter id as one byte. The reply holds value, default, min, max,
     * configuration and a visible flag, then 3 code bytes at offsets 6..8. The code bytes are
     * decoded with the default charset and passed through StringHelper. A reply shorter than 9
     * bytes throws IndexOutOfBoundsException or BufferUnderflowException.
     */
    public NexoParameter getNexoParameter(NexoIdentifier nexoResponse, int id) throws NexoBleError {
        synchronized (getSyncMonitor(nexoResponse)) {
            mBleManager.getConnectionManager().verifyConnection(nexoResponse, true, true);
            byte[] response;
            NexoProcedureCommand nexoProcedureCommand = new NexoProcedureCommand(nexoResponse, 26);
            List<Object> payload = new ArrayList<>();
            payload.add((byte) id);

            NexoParameter nexoParameter = new NexoParameter();
            nexoParameter.setId(id);

            response = sendCommand(nexoResponse, nexoProcedureCommand, payload);

            ByteBuffer buffer = ByteBuffer.wrap(response);
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            nexoParameter.setValue(buffer.get(0) & 0xff);
            nexoParameter.setDefault(buffer.get(1) & 0xff);
            nexoParameter.setMin(buffer.get(2) & 0xff);
            nexoParameter.setMax(buffer.get(3) & 0xff);
            nexoParameter.setConfiguration(buffer.get(4) & 0xff);
            nexoParameter.setVisible(buffer.get(5) > 0);

            byte[] code = new byte[3];
            buffer.position(6);
            buffer.get(code);
            nexoParameter.setCode(StringHelper.ASCII_128_NO_WHITESPACES(new String(code)));

            return nexoParameter;
        }
    }

    /**
     * Sends procedure 27 with the id and the new value as single bytes. The reply must echo the
     * id, or INVALID_DATA_FORMAT is thrown. Example: id 200 goes out as byte C8, and the unsigned
     * reply 200 matches. The return value is the controller's copyOfValue result with the new
     * value set.
     */
    public NexoParameter setNexoParameter(NexoIdentifier nexoResponse, NexoParameter nexoParameter, int value) throws NexoBleError {
        synchronized (getSyncMonitor(nexoResponse)) {
            List<Object> payload = new ArrayList<>();
            payload.add((byte) nexoParameter.getId());
            payload.add((byte) value);

            int responseId = getUnsignedByteValue(nexoResponse, 27, payload);

            if (responseId != nexoParameter.getId()) {
                throw new NexoBleError(NexoBleError.NexoBleErrorType.INVALID_DATA_FORMAT);
            }

            NexoParameter copyOfNexoParameter = mBleManager.getController().copyOfValue(nexoParameter, new TypeReference<NexoParameter>() {
            });
            copyOfNexoParameter.setValue(value);

            return copyOfNexoParameter;
        }
    }


    /**
     * Splits rawData into pages of maxPageSize bytes and sends each as page number, 1, page bytes.
     * It stops after maxPageCount pages or when the data runs out; null or empty data sends
     * nothing. Example: 30 bytes with page size 16 send bytes 0..15, then 16..29 padded with two
     * zeros by copyOfRange; offset 32 then ends the loop.
     */
    private void setPagedValueRaw(NexoIdentifier nexoIdentifier, byte[] rawData, int maxPageSize, int maxPageCount, int procedureCode) throws NexoBleError {
        synchronized (getSyncMonitor(nexoIdentifier)) {
            if (rawData != null && rawData.length > 0) {
                int pageNumber = 0;
                while (pageNumber < maxPageCount) {
                    int valueOffset = pageNumber * maxPageSize;

                    if (valueOffset >= rawData.length) {
                        break;
                    }

                    List<Object> arguments = new ArrayList<>();
                    arguments.add((byte) pageNumber);
                    arguments.add((byte) 1);
                    // The pre-increment turns pageNumber into the next page before the end index
                    // is computed, so the range is offset to offset + maxPageSize.
                    arguments.add(Arrays.copyOfRange(rawData, valueOffset, ++pageNumber * maxPageSize));

                    getRawValue(nexoIdentifier, procedureCode, arguments, null);
                }
            }
        }
    }

    /**
     * Returns true only when the first reply byte is exactly 1. Any other value, including 0xFF,
     * reads as false.
     */
    private boolean getBooleanValue(NexoIdentifier nexoIdentifier, int procedureCode, List<Object> arguments) throws NexoBleError {
        mBleManager.getConnectionManager().verifyConnection(nexoIdentifier, true, true);
        byte[] response = sendCommand(nexoIdentifier, new NexoProcedureCommand(nexoIdentifier, procedureCode), arguments);

        return (response[0] == 1);
    }

    private int getUnsignedByteValue(NexoIdentifier nexoIdentifier, int procedureCode, List<Object> arguments) throws NexoBleError {
        mBleManager.getConnectionManager().verifyConnection(nexoIdentifier, true, true);
        byte[] response = sendCommand(nexoIdentifier, new NexoProcedureCommand(nexoIdentifier, procedureCode), arguments);

        ByteBuffer buffer = ByteBuffer.wrap(response);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.get(0) & 0xFF;
    }

    /**
     * Reads an unsigned little-endian short from bytes 0-1. For example, reply 2C 01 gives 300.
     */
    private int getUnsignedShortValue(NexoIdentifier nexoIdentifier, int procedureCode, List<Object> arguments) throws NexoBleError {
        mBleManager.getConnectionManager().verifyConnection(nexoIdentifier, true, true);
        byte[] response = sendCommand(nexoIdentifier, new NexoProcedureCommand(nexoIdentifier, procedureCode), arguments);

        ByteBuffer buffer = ByteBuffer.wrap(response);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getShort(0) & 0xFFFF;
    }

    private int[] getUnsignedShortValues(NexoIdentifier nexoIdentifier, int procedureCode, List<Object> arguments) throws NexoBleError {
        return getUnsignedShortValues(nexoIdentifier, procedureCode, arguments, null);
    }

    /**
     * Decodes the whole reply as consecutive little-endian unsigned shorts. An odd reply length
     * makes the last getShort throw BufferUnderflowException.
     */
    private int[] getUnsignedShortValues(NexoIdentifier nexoIdentifier, int procedureCode, List<Object> arguments, NexoProcedureCommand.MultipacketProgressCallback multipacketProgressCallback) throws NexoBleError {
        mBleManager.getConnectionManager().verifyConnection(nexoIdentifier, true, true);
        byte[] response = sendCommand(nexoIdentifier, new NexoProcedureCommand(nexoIdentifier, procedureCode, multipacketProgressCallback), arguments);

        ByteBuffer buffer = ByteBuffer.wrap(response);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        List<Integer> temp = new ArrayList<>();

        while (buffer.position() < buffer.limit()) {
            temp.add(buffer.getShort() & 0xFFFF);
        }

        int[] results = new int[temp.size()];

        for (int i = 0; i < temp.size(); i++) {
            results[i] = temp.get(i);
        }

        return results;
    }

    /**
     * Decodes with the platform default charset, and returns null only when sendCommand returns
     * null.
     */
    private String getStringValue(NexoIdentifier nexoIdentifier, int procedureCode, List<Object> arguments) throws NexoBleError {
        mBleManager.getConnectionManager().verifyConnection(nexoIdentifier, true, true);
        byte[] result = sendCommand(nexoIdentifier, new NexoProcedureCommand(nexoIdentifier, procedureCode), arguments);
        if (result != null) {
            return new String(result);
        } else {
            return null;
        }
    }

    /**
     * These overloads differ only in the defaults they fill in: no missing-range set, and expected
     * size 0, which onCharacteristicChanged reads as no size check.
     */
    private byte[] getRawValue(NexoIdentifier nexoIdentifier, int procedureCode, List<Object> arguments, NexoProcedureCommand.MultipacketProgressCallback multipacketProgressCallback) throws NexoBleError {
        return getRawValue(nexoIdentifier, procedureCode, arguments, null, multipacketProgressCallback);
    }

    private byte[] getRawValue(NexoIdentifier nexoIdentifier, int procedureCode, List<Object> arguments, int expectedResponseSize, NexoProcedureCommand.MultipacketProgressCallback multipacketProgressCallback) throws NexoBleError {
        return getRawValue(nexoIdentifier, procedureCode, arguments, null, expectedResponseSize, multipacketProgressCallback);
    }

    private byte[] getRawValue(NexoIdentifier nexoIdentifier, int procedureCode, List<Object> arguments, Set<Pair<Integer, Integer>> missingPacketsRanges, NexoProcedureCommand.MultipacketProgressCallback multipacketProgressCallback) throws NexoBleError {
        return getRawValue(nexoIdentifier, procedureCode, arguments, missingPacketsRanges, 0, multipacketProgressCallback);
    }

    private byte[] getRawValue(NexoIdentifier nexoIdentifier, int procedureCode, List<Object> arguments, Set<Pair<Integer, Integer>> missingPacketsRanges, int expectedResponseSize, NexoProcedureCommand.MultipacketProgressCallback multipacketProgressCallback) throws NexoBleError {
        mBleManager.getConnectionManager().verifyConnection(nexoIdentifier, true, true);
        return sendCommand(nexoIdentifier, new NexoProcedureCommand(nexoIdentifier, procedureCode, expectedResponseSize, multipacketProgressCallback), arguments, missingPacketsRanges);
    }

    /**
     * Repeats sendCommand until a reply resolves without error, or an error other than
     * MISSING_PACKETS occurs. The command is created with its fourth constructor argument false.
     * Each retry uses the command from createForMissingPackets and arguments rebuilt by the
     * converter. With no range reported, the error is rethrown, which ends the loop.
     */
    private byte[] getRawValueNoMissingPackets(NexoIdentifier nexoIdentifier, int procedureCode, List<Object> arguments, int expectedResponseSize, MissingPacketsArgumentsConverter missingPacketsArgumentsConverter, NexoProcedureCommand.MultipacketProgressCallback multipacketProgressCallback) throws NexoBleError {
        mBleManager.getConnectionManager().verifyConnection(nexoIdentifier, true, true);
        NexoProcedureCommand command = new NexoProcedureCommand(nexoIdentifier, procedureCode, expectedResponseSize, false, multipacketProgressCallback);
        while (true) {
            try {
                return sendCommand(nexoIdentifier, command, arguments);
            } catch (NexoBleError nexoBleError) {
                if (nexoBleError.getErrorType() != NexoBleError.NexoBleErrorType.MISSING_PACKETS) {
                    throw nexoBleError;
                }

                List<Pair<Integer, Integer>> missingPacketsIndexes = command.getMissingPacketsIndexes();
                mBleManager.getController().getLogController().requestLogMissingPacketsInfo(missingPacketsIndexes);
                /*
                 * Request only the first missing range again; any further missing range
                 * is reported by the next failure.
                 */
                if (missingPacketsIndexes.size() > 0) {
                    Pair<Integer, Integer> missingPacketsIndex = missingPacketsIndexes.get(0);
                    command = command.createForMissingPackets(missingPacketsIndex);
                    arguments = missingPacketsArgumentsConverter.offsetArguments(missingPacketsIndex.first, missingPacketsIndex.second);
                } else {
                    throw nexoBleError;
                }
            }
        }
    }

    /**
     * Convenience overloads. No arguments become an empty array, List arguments are encoded by
     * unwrapArguemnts, and waiting for the response defaults to true.
     */
    private byte[] sendCommand(NexoIdentifier nexoIdentifier, NexoProcedureCommand command) throws NexoBleError {
        return sendCommand(nexoIdentifier, command, new byte[0], null, true);
    }

    private byte[] sendCommand(NexoIdentifier nexoIdentifier, NexoProcedureCommand command, boolean activeWait) throws NexoBleError {
        return sendCommand(nexoIdentifier, command, new byte[0], null, activeWait);
    }

    private byte[] sendCommand(NexoIdentifier nexoIdentifier, NexoProcedureCommand command, List<Object> arguments) throws NexoBleError {
        return sendCommand(nexoIdentifier, command, unwrapArguemnts(arguments), null, true);
    }

    private byte[] sendCommand(NexoIdentifier nexoIdentifier, NexoProcedureCommand command, List<Object> arguments, Set<Pair<Integer, Integer>> missingPacketsRanges) throws NexoBleError {
        return sendCommand(nexoIdentifier, command, unwrapArguemnts(arguments), missingPacketsRanges, true);
    }

    private byte[] sendCommand(NexoIdentifier nexoIdentifier, NexoProcedureCommand command, List<Object> arguments, boolean needWaitForResponse) throws NexoBleError {
        return sendCommand(nexoIdentifier, command, unwrapArguemnts(arguments), null, needWaitForResponse);
    }

    /**
     * Sends one procedure and returns its reply. The command becomes current for the device tag,
     * the arguments go out in packets of at most 20 bytes, and resolveCurrentCommandResult turns
     * the final state into bytes or an error. Example: 3 argument bytes fit one packet: code,
     * counter, length 5, the 3 bytes, FF FF. 20 bytes need an opening packet with 16 bytes, then
     * an end packet with sequence 1, 4 bytes and FF FF.
     */
    private byte[] sendCommand(final NexoIdentifier nexoIdentifier, final NexoProcedureCommand command, final byte[] arguments, final Set<Pair<Integer, Integer>> missingPacketsRanges, boolean isWaitingForResponse) throws NexoBleError {
        // Each call takes a new counter value, which all of its packets share.
        mProceduresCounter++;

        // Single-element arrays hold the loop state, because the anonymous callback below may only
        // capture effectively final variables but has to advance them.
        final int[] procedureSequence = {0};
        final boolean[] isLastPacket = {false};
        final int[] argumentsPointer = {0};

        mBleManager.setCurrentCommand(nexoIdentifier.getTag(), command);

        // Besides the last packet, the loop also stops once a notification or callback marks the
        // command ERROR or CANCELLED.
        while (!isLastPacket[0] && mBleManager.getCurrentCommand(nexoIdentifier.getTag()).getState() != NexoCommand.NexoCommandState.ERROR && mBleManager.getCurrentCommand(nexoIdentifier.getTag()).getState() != NexoCommand.NexoCommandState.CANCELLED) {

            // A packet is last only when the remaining arguments leave room for the 2 trailing
            // bytes, i.e. 14 remaining bytes or fewer.
            if (arguments.length - argumentsPointer[0] <= PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH - PROCEDURE_HEADER_BYTES_COUNT - PROCEDURE_CRC_BYTES_COUNT) {
                isLastPacket[0] = true;
            }

            NexoBleManager.ActiveWaitCallback activeWaitCallback = new NexoBleManager.ActiveWaitCallback() {
                @Override
                public void execute(TargetTag targetTag, boolean isRetry) throws NexoBleError {

                    try {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

                        try {
                            // Packet 0 starts with the procedure code and the total length
                            // (arguments + 2). Later packets start with the middle or end code and
                            // their sequence number. DataOutputStream writes shorts big-endian.
                            if (procedureSequence[0] == 0) {
                                dataOutputStream.writeByte(command.getProcedureCode());
                            } else {
                                if (!isLastPacket[0]) {
                                    dataOutputStream.writeByte(MIDDLE_PACKET_CODE);
                                } else {
                                    dataOutputStream.writeByte(END_PACKET_CODE);
                                }
                            }

                            dataOutputStream.writeByte(mProceduresCounter);

                            if (procedureSequence[0] == 0) {
                                dataOutputStream.writeShort(arguments.length + 2); // + 2 => CRC bytes
                            } else {
                                dataOutputStream.writeShort(procedureSequence[0]);
                            }

                            int argsPartialLength = arguments.length - argumentsPointer[0];
                            if (argsPartialLength > PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH - PROCEDURE_HEADER_BYTES_COUNT) {
                                argsPartialLength = PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH - PROCEDURE_HEADER_BYTES_COUNT;
                            }

                            if (argsPartialLength > 0) {
                                dataOutputStream.write(arguments, argumentsPointer[0], argsPartialLength);
                            }

                            if (command.getMultipacketProgressCallback() != null) {
                                // Progress is the fraction already sent before this packet. For
                                // example, it is 0.5 for the packet starting at byte 2048 of a
                                // 4096-byte page, and 0 when there are no arguments.
                                command.getMultipacketProgressCallback().onUploadProgress(arguments.length == 0 ? 0 : (float) argumentsPointer[0] / arguments.length);
                            }

                            argumentsPointer[0] += argsPartialLength;

                            // The last packet gets one 0xFF, plus a second one unless it carries
                            // no argument bytes while the argument length is not a multiple of 16.
                            // Example: with 15 argument bytes the end packet has none and gets a
                            // single 0xFF; with 16 bytes it gets two.
                            if (isLastPacket[0]) {
                                dataOutputStream.write(0xFF);

                                if (argsPartialLength > 0 || arguments.length == 0) {
                                    dataOutputStream.write(0xFF);
                                } else if (arguments.length % (PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH - PROCEDURE_HEADER_BYTES_COUNT) == 0) {
                                    dataOutputStream.write(0xFF);
                                }
                            } else {
                                if ((PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH - PROCEDURE_HEADER_BYTES_COUNT - PROCEDURE_CRC_BYTES_COUNT) > argsPartialLength) {
                                    dataOutputStream.writeByte(MIDDLE_PACKET_CODE);
                                }
                            }

                            byte[] packet = byteArrayOutputStream.toByteArray();
                            mBleManager.getController().getLogController().requestLogSendingData(packet);
                            mBleManager.getConnectionManager().write(nexoIdentifier, packet);
                        } finally {
                            dataOutputStream.close();
                        }

                    } catch (IOException e) {
                        throw new NexoBleError(NexoBleError.NexoBleErrorType.DEVICE_DISCONNECTED);
                    }
                }
            };

            // Waiting sends go through activeWait. The extended single-try policy is used while
            // the cached node state reports installing, or while the device info asks for extended
            // timeouts; otherwise the plain single-try policy is used.
            if (isWaitingForResponse) {

                NexoDeviceInfo nexoDeviceInfo = mBleManager.getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);
                NodeState nodeState = nexoDeviceInfo != null ? ExpiringData.getValueSafely(nexoDeviceInfo.getNodeState()) : null;
                NexoBleManager.ActiveWaitRetryPolicy activeWaitRetryPolicy = ((nodeState != null && nodeState.isInstalling()) || (nexoDeviceInfo != null && nexoDeviceInfo.isShouldExtendTimeout())) ? mBleManager.getSingleTryTimeoutExtendedPolicy() : mBleManager.getSingleTryPolicy();
                mBleManager.activeWait(nexoIdentifier.getTag(), activeWaitRetryPolicy, activeWaitCallback, mBleManager.getTimeoutCheckCallback());

            } else {
                // Without waiting, the packet is written directly and the command is marked
                // SUCCESS, so no reply is awaited before the next packet or the result.
                activeWaitCallback.execute(nexoIdentifier.getTag(), false);
                mBleManager.getCurrentCommand(nexoIdentifier.getTag()).setState(NexoCommand.NexoCommandState.SUCCESS);
            }

            // Sequence numbers count the packets of this procedure: 0 for the opening packet, then
            // 1, 2 and so on.
            procedureSequence[0]++;
        }

        return mBleManager.resolveCurrentCommandResult(nexoIdentifier.getTag(), new NexoBleManager.ResolveCommandCallback<byte[], NexoProcedureCommand>() {
            @Override
            public byte[] resolveCommand(NexoProcedureCommand command) throws NexoBleError {

                // A reply with fewer received than expected packets fails with MISSING_PACKETS
                // unless the command allows missing packets. getRawValueNoMissingPackets catches
                // this error to re-request the gap.
                if (command.isMultipacketResponse() && !command.isAllowMissingPackets() && command.getReceivedPacketsNumber() < command.getPacketExpectedNumber()) {
                    throw new NexoBleError(NexoBleError.NexoBleErrorType.MISSING_PACKETS);
                }

                if (command.isMultipacketResponse() && command.getState() == NexoCommand.NexoCommandState.SUCCESS) {

                    // Chunks are merged in 16-byte units. A merged result shorter than the 2
                    // trailing bytes cannot be valid.
                    byte[] merged = CollectionsUtils.concatByteArrays(command.getMultipacketResponses(PROCEDURE_SINGLE_PACKET_MAX_BYTE_LENGTH - PROCEDURE_HEADER_BYTES_COUNT).toArray(new byte[0][]));

                    if (merged.length < PROCEDURE_CRC_BYTES_COUNT) {
                        throw new NexoBleError(NexoBleError.NexoBleErrorType.INVALID_DATA_FORMAT);
                    }

                    /*
                     * The trailing CRC bytes are cut from the data.
                     */
                    byte[] response = new byte[merged.length - PROCEDURE_CRC_BYTES_COUNT];
                    System.arraycopy(merged, 0, response, 0, response.length);

                    command.setResponse(response);
                    mBleManager.getController().getLogController().requestLogMergedMultipacketResponse(merged);
                }

                // Callers that pass a set, such as getEvents, receive the byte ranges the command
                // recorded as missing.
                if (missingPacketsRanges != null) {
                    missingPacketsRanges.addAll(command.getMissingPacketsRanges());
                }
                return command.getResponse();
            }
        }, NexoProcedureCommand.class);

    }

    /**
     * Encodes arguments in list order: a Boolean as one byte 1 or 0, a Byte as is, a Short as 2
     * big-endian bytes, and a byte[] verbatim. Objects of any other type are skipped, and a null
     * list gives an empty array. Example: (byte) 3, (short) 258, true become 03 01 02 01.
     */
    private byte[] unwrapArguemnts(List<Object> arguments) throws NexoBleError {

        if (arguments != null) {
            try {

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

                try {

                    for (Object argument : arguments) {

                        if (argument instanceof Boolean) {
                            byte booleanAsArrayByte = (byte) ((boolean) argument ? 1 : 0);
                            dataOutputStream.writeByte(booleanAsArrayByte);
                        }

                        if (argument instanceof Byte) {
                            dataOutputStream.writeByte((byte) argument);
                        }

                        if (argument instanceof Short) {
                            dataOutputStream.writeShort((short) argument);
                        }

                        if (argument instanceof byte[]) {
                            dataOutputStream.write((byte[]) argument);
                        }

                    }


                    return byteArrayOutputStream.toByteArray();

                } finally {
                    dataOutputStream.close();
                }

            } catch (IOException ignored) {
                // DataOutputStream declares IOException even over a ByteArrayOutputStream. Here it
                // is mapped to DEVICE_DISCONNECTED, as the packet writer does.
                throw new NexoBleError(NexoBleError.NexoBleErrorType.DEVICE_DISCONNECTED);
            }

        }

        return new byte[0];
    }

    /**
     * Bytes per period in ranged downloads: 2 for procedures 80 and 85, 1 for every other code.
     * The missing-packets converter uses it to turn packet offsets into periods.
     */
    private static int getDataSize(int procedureCode) {
        switch (procedureCode) {
            case 80:
            case 85:
                return 2;

            default:
                return 1;
        }
    }

    /**
     * Expected declared size of a ranged reply: 2 extra bytes plus one or two bytes per period,
     * counting both ends. Example: procedure 81 for periods 1..4 gives 2 + 4 = 6, and procedure 80
     * gives 2 + 8 = 10. Unlisted procedures return 0, which disables the size check.
     */
    private static int getExpectedResponseSize(int procedureCode, int devicePeriodSecondFrom, int devicePeriodSecondTo) {
        switch (procedureCode) {
            case 82:
            case 81:
            case 84:
            case 86:
            case 83:
                return 2 + devicePeriodSecondTo - devicePeriodSecondFrom + 1;

            case 80:
            case 85:
                return 2 + 2 * (devicePeriodSecondTo - devicePeriodSecondFrom + 1);

            default:
                return 0;
        }
    }

    /**
     * Maps a missing packet range, given as the first and last index the command reported, to the
     * procedure arguments that request those periods again.
     */
    public interface MissingPacketsArgumentsConverter {
        List<Object> offsetArguments(int startingPacket, int endingPacket);
    }
}
