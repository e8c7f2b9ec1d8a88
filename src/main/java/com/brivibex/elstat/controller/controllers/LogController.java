/*
 * Records a per-user text log of Bluetooth packet, device and cloud call events, and writes it out
 * as files. Each request method of the outer class runs on the caller's thread. The logging ones
 * do nothing unless the logging boolean resource is set, and otherwise queue the matching method
 * of the inner sync class on the log executor. The sync class builds each line from a string
 * resource, usually with a timestamp, echoes it to logcat and appends it to the current user's
 * LogCache under its lock. It then asks for a debounced cache save. The first event handled by the
 * sync object empties the temporary export directory and writes a session header, and two request
 * methods export the whole log to a file on the request executor.
 */
package com.brivibex.elstat.controller.controllers;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.brivibex.elstat.ble.NexoBleError;
import com.brivibex.elstat.cache.LogCache;
import com.brivibex.elstat.controller.BasicController;
import com.brivibex.elstat.controller.BasicDataControllerSync;
import com.brivibex.elstat.controller.Controller;
import com.brivibex.elstat.controller.DateFormatter;
import com.brivibex.elstat.model.device.NexoDeviceInfo;
import com.brivibex.elstat.model.device.NexoIdentifier;
import com.brivibex.elstat.model.log.BluetoothLog;
import com.brivibex.elstat.request.Event;
import com.brivibex.elstat.request.RequestError;
import com.brivibex.elstat.request.Requests;
import com.brivibex.elstat.sdk.R;
import com.brivibex.elstat.utils.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogController extends BasicController {

    @SuppressWarnings ("unused")
    public enum ScanType {
        CLASSIC,
        LOW_ENERGY
    }

    /**
     * Constants are written into the log by their enum names through toString in
     * logDeviceOperation, so renaming one changes the logged text.
     */
    @SuppressWarnings ("unused")
    public enum OperationCause {
        CONNECTION_REQUEST_ABORTED,
        BLUETOOTH_RECOVERY_LEFTOVERS_CLEARING,
        ALL_DEVICES_DISCONNECTION,
        LEAVING_DEVICE_SCREEN,
        AUTOSYNC_BG_SERVICE_INITIATED,
        OS_REPORTED_DISCONNETED_STATE,
        BACKGROUND_SYNC_FINISHED,
        BLE_ERROR_BT_TURNED_OFF,
        BLE_ERROR_TIMEOUT,
        BLE_ERROR_MISSING_PACKETS,
        BLE_ERROR_NOT_FOUND,
        BLE_ERROR_PROCEDURE,
        BLE_ERROR_DEVICE_DISCONNECTED,
        BLE_ERROR_UNKNOWN,
        BLE_ERROR_INVALID_DATA_FORMAT,
        BLE_ERROR_DATA_SOURCE_NOT_FOUND,
        BLE_ERROR_UNAUTHORIZED_ACCESS,
        OTHER_DEVICE_CONNECTING,
        DEVICE_MAC_CHANGED,
        UNKNOWN
    }

    /**
     * Also logged by enum name, as the third format argument of the device operation message.
     */
    @SuppressWarnings ("unused")
    public enum NexoDeviceOperation {
        CONNECT,
        DISCONNECT,
        DISCOVER_SERVICES,
        ESTABLISH_IO_CHARACTERISTICS,
        CONNECTION_CANCELLED
    }

    /**
     * Maps the error type to a logged cause, with the six procedure-related types all becoming
     * BLE_ERROR_PROCEDURE. A null error or null type gives UNKNOWN, while any type not listed
     * gives BLE_ERROR_UNKNOWN, so the two results mean different things.
     * DEVICE_DISCONNECTED_STATE_FROM_OS maps to the OS-reported cause rather than to a BLE_ERROR_
     * constant.
     */
    public static OperationCause bleErrorAsOperationCause(NexoBleError error) {
        if (error != null && error.getErrorType() != null) {
            switch (error.getErrorType()) {
                case BLUETOOTH_DISABLED:
                    return OperationCause.BLE_ERROR_BT_TURNED_OFF;
                case TIMEOUT:
                    return OperationCause.BLE_ERROR_TIMEOUT;
                case MISSING_PACKETS:
                    return OperationCause.BLE_ERROR_MISSING_PACKETS;
                case NOT_FOUND:
                    return OperationCause.BLE_ERROR_NOT_FOUND;
                case PROCEDURE_CANCELLED:
                case PROCEDURE_DISABLED_BY_PARAM:
                case PROCEDURE_DISABLED_BY_SERVICE:
                case PROCEDURE_ERROR:
                case PROCEDURE_INCORRECT_STATE:
                case PROCEDURE_FAILURE:
                    return OperationCause.BLE_ERROR_PROCEDURE;
                case DEVICE_DISCONNECTED:
                    return OperationCause.BLE_ERROR_DEVICE_DISCONNECTED;
                case DEVICE_DISCONNECTED_STATE_FROM_OS:
                    return OperationCause.OS_REPORTED_DISCONNETED_STATE;
                case INVALID_DATA_FORMAT:
                    return OperationCause.BLE_ERROR_INVALID_DATA_FORMAT;
                case DATA_SOURCE_NOT_FOUND:
                    return OperationCause.BLE_ERROR_DATA_SOURCE_NOT_FOUND;
                case UNAUTHORIZED_ACCESS:
                    return OperationCause.BLE_ERROR_UNAUTHORIZED_ACCESS;
                default:
                    return OperationCause.BLE_ERROR_UNKNOWN;
            }
        } else {
            return OperationCause.UNKNOWN;
        }
    }


    /**
     * The single sync instance holds the session flag, so the session header and temporary
     * directory clearing happen once for the life of this controller.
     */
    private LogControllerSync mSync = new LogControllerSync();

    /**
     * Only requestLogCacheSave posts to this handler, so clearing all of its callbacks there
     * cancels nothing but the pending save.
     */
    private Handler mSaveThrottleHandler = new Handler (Looper.getMainLooper()); // Use UI thread
                                                                                 // to send messages
                                                                                 // to log thread

    public LogController (Controller controller) {
        super (controller);

    }

    public LogControllerSync getSync() {
        return mSync;
    }

    /**
     * Debounces cache saves by dropping any pending save and scheduling a new one, so a burst of
     * log lines leads to a single write. The resource is in seconds and postDelayed takes
     * milliseconds, hence the factor of 1000. With a 5 second setting and lines at 0, 2 and 4
     * seconds, one save runs at about 9 seconds. The delayed runnable only hops from the main
     * thread to the log executor, where the disk save actually runs.
     */
    public void requestLogCacheSave() {
        mSaveThrottleHandler.removeCallbacksAndMessages (null);
        mSaveThrottleHandler.postDelayed (new Runnable() {
            @Override
            public void run() {
                getController().getLogExecutor().execute (new Runnable() {
                    @Override
                    public void run() {
                        getSync().saveCache();
                    }
                });
            }
        }, getResources().getInteger (R.integer.CONFIG_BLUETOOTH_LOG_THROTTLING_SECONDS) * 1000);
    }

    /**
     * The enable flag is read on the caller's thread, so with logging disabled nothing is queued.
     * The array is captured by reference and formatted later on the log executor, so changes the
     * caller makes before then show up in the logged text.
     */
    public void requestLogSendingData (final byte[] sentData) {
        if (getResources().getBoolean (R.bool.CONFIG_ENABLE_BLUETOOTH_LOG)) {
            getController().getLogExecutor().execute (new Runnable() {
                @Override
                public void run() {
                    getSync().logSendingData (sentData);
                }
            });
        }
    }

    /**
     * insertIndex, procedureCode and id are only printed as numbers in the log line and are not
     * checked here.
     */
    public void requestLogReceivedPacket (final int procedureCode, final int id,
        final byte[] receivedData,
        final int insertIndex) {
        if (getResources().getBoolean (R.bool.CONFIG_ENABLE_BLUETOOTH_LOG)) {
            getController().getLogExecutor().execute (new Runnable() {
                @Override
                public void run() {
                    getSync().logReceivedPacket (procedureCode, id, receivedData, insertIndex);
                }
            });
        }
    }

    /**
     * Same queueing as the other logging requests, for packets that arrive with no pending request
     * for them.
     */
    public void requestLogReceivedUnrequiredPacket (final int procedureCode, final int id,
        final byte[] receivedData) {
        if (getResources().getBoolean (R.bool.CONFIG_ENABLE_BLUETOOTH_LOG)) {
            getController().getLogExecutor().execute (new Runnable() {
                @Override
                public void run() {
                    getSync().logReceivedUnrequiredPacket (procedureCode, id, receivedData);
                }
            });
        }
    }

    /**
     * Queues a progress line showing how many packets of a multipacket response have arrived out
     * of the total.
     */
    public void requestLogMultipacketInfo (final int procedureCode, final int id,
        final int receivedPacketsNumber, final int totalPacketsNumber) {
        if (getResources().getBoolean (R.bool.CONFIG_ENABLE_BLUETOOTH_LOG)) {
            getController().getLogExecutor().execute (new Runnable() {
                @Override
                public void run() {
                    getSync().logMultipacketInfo (procedureCode, id, receivedPacketsNumber,
                        totalPacketsNumber);
                }
            });
        }
    }

    public void requestLogMergedMultipacketResponse (final byte[] mergedResponse) {
        if (getResources().getBoolean (R.bool.CONFIG_ENABLE_BLUETOOTH_LOG)) {
            getController().getLogExecutor().execute (new Runnable() {
                @Override
                public void run() {
                    getSync().logMergedMultipacketResponse (mergedResponse);
                }
            });
        }
    }

    /**
     * The identifier and MAC string are passed through unchanged and formatted on the log
     * executor.
     */
    public void requestLogNexoDeviceDiscovered (final NexoIdentifier nexoIdentifier,
        final String macAddress) {
        if (getResources().getBoolean (R.bool.CONFIG_ENABLE_BLUETOOTH_LOG)) {
            getController().getLogExecutor().execute (new Runnable() {
                @Override
                public void run() {
                    getSync().logNexoDeviceDiscovered (nexoIdentifier, macAddress);
                }
            });
        }
    }

    public void requestLogNexoDeviceMacChanged (final NexoIdentifier nexoIdentifier,
        final String newMacAddress,
        final String oldMacAddress) {
        if (getResources().getBoolean (R.bool.CONFIG_ENABLE_BLUETOOTH_LOG)) {
            getController().getLogExecutor().execute (new Runnable() {
                @Override
                public void run() {
                    getSync().logNexoDeviceChangedMacAddress (nexoIdentifier, newMacAddress,
                        oldMacAddress);
                }
            });
        }
    }

    /**
     * Passing a null deviceInfo makes the sync method skip the event entirely, and a null cause
     * picks the message without a cause.
     */
    public void requestLogDeviceOperation (final NexoIdentifier nexoIdentifier,
        final NexoDeviceInfo deviceInfo,
        final NexoDeviceOperation deviceOperation,
        final OperationCause operationCause) {
        if (getResources().getBoolean (R.bool.CONFIG_ENABLE_BLUETOOTH_LOG)) {
            getController().getLogExecutor().execute (new Runnable() {
                @Override
                public void run() {
                    getSync().logDeviceOperation (nexoIdentifier, deviceInfo, deviceOperation,
                        operationCause);
                }
            });
        }
    }

    public void requestLogDeviceConnectionState (final NexoIdentifier nexoIdentifier,
        final NexoDeviceInfo.NexoDeviceState deviceState) {
        if (getResources().getBoolean (R.bool.CONFIG_ENABLE_BLUETOOTH_LOG)) {
            getController().getLogExecutor().execute (new Runnable() {
                @Override
                public void run() {
                    getSync().logDeviceConnectionState (nexoIdentifier, deviceState);
                }
            });
        }
    }

    /**
     * status and connectionState come straight from the platform callback, and the sync side turns
     * the state into readable text.
     */
    public void requestLogDeviceConnectionStateChangedByOs (final BluetoothDevice bluetoothDevice,
        final int status,
        final int connectionState) {
        if (getResources().getBoolean (R.bool.CONFIG_ENABLE_BLUETOOTH_LOG)) {
            getController().getLogExecutor().execute (new Runnable() {
                @Override
                public void run() {
                    getSync().logDeviceConnectionStateChangedByOs (bluetoothDevice, status,
                        connectionState);
                }
            });
        }
    }

    /**
     * The cloud logging requests share the Bluetooth log enable flag and the same log file.
     */
    public void requestLogCloudCall (final String url, final String callGroup) {
        if (getResources().getBoolean (R.bool.CONFIG_ENABLE_BLUETOOTH_LOG)) {
            getController().getLogExecutor().execute (new Runnable() {
                @Override
                public void run() {
                    getSync().logCloudCall (url, callGroup);
                }
            });
        }
    }

    public void requestLogCloudResponse (final String url, final int code,
        final String callGroup) {
        if (getResources().getBoolean (R.bool.CONFIG_ENABLE_BLUETOOTH_LOG)) {
            getController().getLogExecutor().execute (new Runnable() {
                @Override
                public void run() {
                    getSync().logCloudResponse (url, code, callGroup);
                }
            });
        }
    }

    public void requestLogCloudConnectionError (final String url, final String callGroup) {
        if (getResources().getBoolean (R.bool.CONFIG_ENABLE_BLUETOOTH_LOG)) {
            getController().getLogExecutor().execute (new Runnable() {
                @Override
                public void run() {
                    getSync().logCloudConnectionError (url, callGroup);
                }
            });
        }
    }

    /**
     * The list is read on the log executor when it is turned into text, so it must not be changed
     * by the caller after this call.
     */
    public void requestLogMissingPacketsInfo (final List<Pair<Integer, Integer>> missingRanges) {
        if (getResources().getBoolean (R.bool.CONFIG_ENABLE_BLUETOOTH_LOG)) {
            getController().getLogExecutor().execute (new Runnable() {
                @Override
                public void run() {
                    getSync().logMissingPacketsInfo (missingRanges);
                }
            });
        }
    }

    /**
     * Holds the formatting and cache access. The outer logging requests call it on the log
     * executor, and the export requests call saveLogOnDisk on the request executor.
     */
    public class LogControllerSync
        extends BasicDataControllerSync<BluetoothLog, LogCache> {

        /**
         * False until logNewSession runs, and nothing shown sets it back, so the header is written
         * once per sync object.
         */
        private boolean mNewSessionLogged = false;

        /**
         * Callers always key the cache by the authenticated user's email, giving each user a
         * separate log.
         */
        @Override
        protected LogCache getCache (final String id) {
            return getController().getCacheManager().getLogCache (id);
        }

        /**
         * Clearing before writing the header removes exported files from the earlier session
         * before any new line is added.
         */
        private void checkNewSessionLogged() {
            if (!mNewSessionLogged) {
                clearTemporaryDirectory();
                logNewSession();
            }
        }

        /**
         * The email serves as the cache key, and it is also the session value reported to email
         * export listeners. A null email makes logging, reading and saving do nothing.
         */
        private String getCurrentUser() {
            return getController().getCredentialsController().getSync().getAuthenticatedUser()
                .getEmail();
        }

        /**
         * Joins all stored lines with newlines and returns null when no user is signed in. The
         * cache stays locked from getAndLock until the finally block, and addLogLine takes the
         * same lock, so no line can be appended while the text is being built.
         */
        public String getLog() {
            if (getCurrentUser() != null) {
                try {
                    BluetoothLog bluetoothLog = getCache (getCurrentUser()).getAndLock();
                    List<String> logLines = bluetoothLog.getLog();
                    return StringHelper.on ("\n").to (logLines);

                } finally {
                    getCache (getCurrentUser()).unlock();
                }
            } else {
                return null;
            }
        }

        /**
         * Deletes the files listed directly inside the temporary subfolder of the app's external
         * Downloads directory. listFiles returns null when the folder does not exist yet, and that
         * case is skipped.
         */
        public void clearTemporaryDirectory() {
            Context context = getController().getContext();
            File directory = context.getExternalFilesDir (Environment.DIRECTORY_DOWNLOADS);
            File tempDirectory = new File (directory,
                getResources().getString (R.string.LOG_FILE_TEMPORARY_DIRECTORY));

            File[] files = tempDirectory.listFiles();

            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }

        /**
         * With true, the file goes into the temporary subfolder that clearTemporaryDirectory
         * empties at the next session start. Otherwise it goes into the Downloads directory
         * itself. The name comes from the stub resource filled with the current time in the
         * filename date format. Any IOException is reported to callers as a FILE_NOT_FOUND request
         * error.
         */
        public File saveLogOnDisk (boolean saveOnTemporaryFile) throws RequestError {
            try {
                String logString = getLog();
                Context context = getController().getContext();
                File directory = context.getExternalFilesDir (Environment.DIRECTORY_DOWNLOADS);
                if (saveOnTemporaryFile) {
                    directory = new File (directory,
                        getResources().getString (R.string.LOG_FILE_TEMPORARY_DIRECTORY));
                }
                File file = new File (directory,
                    getResources().getString (R.string.LOG_FILE_NAME_STUB,
                        DateFormatter.FILENAME_DATE_FORMAT.format (new Date())));
                // The folder must exist before FileOutputStream opens the file, or opening fails
                // with an IOException.
                directory.mkdirs();
                // OutputStreamWriter without a charset argument encodes with the platform default
                // charset.
                try (FileOutputStream fOut = new FileOutputStream (file);
                    OutputStreamWriter myOutWriter = new OutputStreamWriter (fOut)) {
                    myOutWriter.append (logString);

                    myOutWriter.close();
                    fOut.flush();
                    fOut.close();
                }

                // No MIME type or callback is given, so the file is returned without waiting for
                // the media scan to finish.
                MediaScannerConnection.scanFile (getController().getContext(), new String[] {
                    file.toString()}, null, null);
                return file;

            } catch (IOException exception) {
                throw new RequestError (RequestError.RequestErrorType.FILE_NOT_FOUND);
            }
        }

        /**
         * Sets the flag first, so log methods called later skip checkNewSessionLogged's work. The
         * blank line separates this header from the previous session's lines. The header uses the
         * general date format rather than the per-line log format.
         */
        public void logNewSession() {
            mNewSessionLogged = true;

            String message = getResources().getString (R.string.log_new_session,
                DateFormatter.GENERAL_DATE_FORMAT.format (new Date()));
            Log.v ("LogManager", message);

            addLogLine ("\n");
            addLogLine (message);
        }

        /**
         * Each log method calls checkNewSessionLogged first, so the session header always comes
         * before the first event line.
         */
        public void logNexoDeviceDiscovered (NexoIdentifier nexoIdentifier, String macAddress) {
            checkNewSessionLogged();
            String message = getResources().getString (R.string.log_nexo_device_discovered,
                nexoIdentifier.getSerialNumber(), macAddress,
                DateFormatter.LOG_DATE_FORMAT.format (new Date()));
            Log.v ("LogManager", message);

            addLogLine (message);
        }

        public void logNexoDeviceChangedMacAddress (NexoIdentifier nexoIdentifier, String newMac,
            String oldMac) {
            checkNewSessionLogged();
            String message = getResources().getString (R.string.log_nexo_device_mac_changed,
                nexoIdentifier.getSerialNumber(), newMac, oldMac,
                DateFormatter.LOG_DATE_FORMAT.format (new Date()));
            Log.v ("LogManager", message);

            addLogLine (message);
        }

        /**
         * Posts the same hex text as an event to request listeners before storing the line, so the
         * UI and the log show the same bytes.
         */
        public void logSendingData (byte[] sentData) {
            checkNewSessionLogged();
            String dataString = transformByteData (sentData);
            String message = getResources()
                .getString (R.string.log_sending_data, dataString,
                    DateFormatter.LOG_DATE_FORMAT.format (new Date()));

            getController().getRequestManager()
                .postEvent (Event.createBleProcedurePacketSent (dataString));
            Log.v ("LogManager", message);
            addLogLine (message);
        }

        /**
         * Like logSendingData, publishes the hex text as a received-packet event as well as
         * logging it.
         */
        public void logReceivedPacket (int procedureCode, int id, byte[] receivedData,
            int insertIndex) {
            checkNewSessionLogged();
            String dataString = transformByteData (receivedData);
            String message = getResources()
                .getString (R.string.log_received_packet, String.valueOf (procedureCode),
                    String.valueOf (id), dataString, String.valueOf (insertIndex),
                    DateFormatter.LOG_DATE_FORMAT.format (new Date()));

            getController().getRequestManager()
                .postEvent (Event.createBleProcedurePacketReceived (dataString));
            Log.v ("LogManager", message);
            addLogLine (message);
        }

        /**
         * Unlike most messages, this one gets no timestamp argument. It logs no event either.
         */
        public void logReceivedUnrequiredPacket (int procedureCode, int id, byte[] receivedData) {
            checkNewSessionLogged();
            String message = getResources()
                .getString (R.string.log_received_unrequired_packet, String.valueOf (procedureCode),
                    String.valueOf (id), transformByteData (receivedData));
            Log.v ("LogManager", message);
            addLogLine (message);
        }

        /**
         * The ranges are formatted through the list's own toString, not through a custom layout.
         */
        public void logMissingPacketsInfo (List<Pair<Integer, Integer>> missingRanges) {
            checkNewSessionLogged();
            String message = getResources()
                .getString (R.string.log_packets_missing, missingRanges.toString(),
                    DateFormatter.LOG_DATE_FORMAT.format (new Date()));
            Log.v ("LogManager", message);
            addLogLine (message);
        }

        /**
         * Has no timestamp argument, so this line's time can only be inferred from the lines
         * around it.
         */
        public void
            logMultipacketInfo (int procedureCode, int id, int receivedPacketsNumber,
                int totalPacketsNumber) {
            checkNewSessionLogged();

            String message = getResources().getString (R.string.log_multipacket_info,
                String.valueOf (procedureCode), String.valueOf (id),
                String.valueOf (receivedPacketsNumber), String.valueOf (totalPacketsNumber));
            Log.v ("LogManager", message);
            addLogLine (message);
        }

        public void logMergedMultipacketResponse (byte[] mergedResponse) {
            checkNewSessionLogged();
            String message =
                getResources().getString (R.string.log_merged_multipacket_response,
                    transformByteData (mergedResponse),
                    DateFormatter.LOG_DATE_FORMAT.format (new Date()));
            Log.v ("LogManager", message);
            addLogLine (message);
        }

        /**
         * A null deviceInfo drops the event before the session check, so no header is written for
         * it. The arguments are the serial, the last known MAC (or null when none is tracked,
         * which formats as "null"), the operation name, the cause if present, and the timestamp.
         * For example, CONNECT with BLE_ERROR_TIMEOUT gives five arguments and the with-cause
         * template, while a null cause gives four and the plain one.
         */
        public void logDeviceOperation (NexoIdentifier nexoIdentifier, NexoDeviceInfo deviceInfo,
            NexoDeviceOperation deviceOperation,
            OperationCause operationCause) {
            if (deviceInfo != null) {
                checkNewSessionLogged();
                List<String> stringParams = new ArrayList<>();

                // default params
                stringParams.add (nexoIdentifier.getSerialNumber());
                stringParams.add (
                    deviceInfo.getMacAddress() != null ? deviceInfo.getMacAddress()
                        .getLastKnownValue() : null);
                stringParams.add (deviceOperation.toString());

                if (operationCause != null) {
                    stringParams.add (operationCause.toString());
                }

                stringParams.add (DateFormatter.LOG_DATE_FORMAT.format (new Date()));

                int messageResource = operationCause != null
                    ? R.string.log_nexo_device_operation_with_cause
                    : R.string.log_nexo_device_operation;

                // The argument count must match the chosen template, which is why the resource is
                // picked from the same null check that decides whether the cause is added.
                String message =
                    getResources().getString (messageResource,
                        stringParams.toArray (new String[stringParams.size()]));
                Log.v ("LogManager", message);

                addLogLine (message);
            }
        }

        /**
         * String.valueOf makes a null state print as "null" instead of throwing.
         */
        public void
            logDeviceConnectionState (NexoIdentifier nexoIdentifier,
                NexoDeviceInfo.NexoDeviceState deviceState) {
            checkNewSessionLogged();
            String message = getResources()
                .getString (R.string.log_device_connection_state, nexoIdentifier.getSerialNumber(),
                    String.valueOf (deviceState),
                    DateFormatter.LOG_DATE_FORMAT.format (new Date()));
            Log.v ("LogManager", message);
            addLogLine (message);
        }

        /**
         * A null device is ignored without writing a session header. status is logged as the raw
         * integer from the platform.
         */
        public void logDeviceConnectionStateChangedByOs (BluetoothDevice bluetoothDevice,
            int status, int connectionState) {
            if (bluetoothDevice != null) {
                checkNewSessionLogged();
                String message =
                    getResources()
                        .getString (R.string.log_connection_state_changed_by_os,
                            bluetoothDevice.getName(), bluetoothDevice.getAddress(),
                            resolveBluetoothConnectionState (connectionState), status,
                            DateFormatter.LOG_DATE_FORMAT.format (new Date()));
                Log.v ("LogManager", message);
                addLogLine (message);
            }
        }

        /**
         * Any value other than connected, connecting or disconnecting, including
         * STATE_DISCONNECTED and unknown codes, is reported with the disconnected text.
         */
        private String resolveBluetoothConnectionState (int connectionState) {
            if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                return getResources().getString (R.string.log_bluetooth_connection_state_connected);
            } else if (connectionState == BluetoothProfile.STATE_CONNECTING) {
                return getResources()
                    .getString (R.string.log_bluetooth_connection_state_connecting);
            } else if (connectionState == BluetoothProfile.STATE_DISCONNECTING) {
                return getResources()
                    .getString (R.string.log_bluetooth_connection_state_disconnecting);
            } else {
                return getResources()
                    .getString (R.string.log_bluetooth_connection_state_disconnected);
            }
        }

        /**
         * In the cloud messages, the call group is the last format argument, after the timestamp.
         */
        public void logCloudCall (String url, String callGroup) {
            checkNewSessionLogged();
            String message = getResources()
                .getString (R.string.log_calling_cloud_url, url,
                    DateFormatter.LOG_DATE_FORMAT.format (new Date()), callGroup);
            Log.v ("LogManager", message);
            addLogLine (message);
        }

        public void logCloudResponse (String url, int statusCode, String callGroup) {
            checkNewSessionLogged();
            String message = getResources()
                .getString (R.string.log_calling_cloud_response, url, String.valueOf (statusCode),
                    DateFormatter.LOG_DATE_FORMAT.format (new Date()), callGroup);
            Log.v ("LogManager", message);
            addLogLine (message);
        }

        public void logCloudConnectionError (String url, String callGroup) {
            checkNewSessionLogged();
            String message = getResources()
                .getString (R.string.log_calling_cloud_connection_error, url,
                    DateFormatter.LOG_DATE_FORMAT.format (new Date()), callGroup);
            Log.v ("LogManager", message);
            addLogLine (message);
        }

        /**
         * Renders bytes as lowercase hex wrapped in angle brackets, with a space after every
         * fourth byte except the last. For example, bytes 01 AB 02 03 04 give "<01ab0203 04>". An
         * empty array gives an empty string with no brackets.
         */
        private String transformByteData (byte[] data) {
            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < data.length; i++) {
                // Masking with 0xFF keeps negative bytes in 0 to 255, so 0xAB prints as "ab"
                // rather than a sign-extended "ffffffab".
                int intValue = (int) data[i] & 0xFF;

                if (i == 0) {
                    // first char
                    stringBuilder.append ('<');
                }
                // Padding makes values below 16 take two characters, for example 5 becomes "05",
                // so byte boundaries stay aligned.
                stringBuilder
                    .append (StringHelper.padStart (Integer.toHexString (intValue), 2, '0'));
                // (i + 1) % 4 == 0 marks every fourth byte, and i < data.length - 1 keeps a space
                // from being placed before the closing bracket.
                if (i > 0 && (i + 1) % 4 == 0 && i < data.length - 1) {
                    stringBuilder.append (' ');
                }
                if (i == data.length - 1) {
                    // last char
                    stringBuilder.append ('>');
                }
            }
            return stringBuilder.toString();
        }

        /**
         * With no signed-in user, the line is dropped and no save is scheduled. The list is
         * changed while the cache is locked and then handed back with setAndUnlock, and only after
         * that is the debounced disk save requested.
         */
        private void addLogLine (String message) {
            if (getCurrentUser() != null) {
                LogCache logCache = getCache (getCurrentUser());
                BluetoothLog bluetoothLog = logCache.getAndLock();

                bluetoothLog.getLog().add (message);

                logCache.setAndUnlock (bluetoothLog);

                requestLogCacheSave();
            }
        }

        /**
         * Runs from the debounced save on the log executor, and saves only the cache of whoever is
         * signed in at that moment.
         */
        private void saveCache() {
            if (getCurrentUser() != null) {
                getCache (getCurrentUser()).save();
            }
        }
    }

    /**
     * Returns the request id at once, while the work runs on the request executor. The log goes
     * into the temporary folder, and success carries the file Uri and the current user's email as
     * the session. That file stays until clearTemporaryDirectory runs at the next session start.
     */
    public int requestBleLogForEmail() {
        final Requests.BleLogForEmailRequest request =
            getController().getRequestManager()
                .createRequest (Requests.BleLogForEmailRequest.class);

        getController().getRequestExecutor().execute (new Runnable() {
            @Override
            public void run() {
                commitRequestLoading (request);

                try {

                    File log = getSync().saveLogOnDisk (true);
                    Uri uri = Uri.fromFile (log);
                    String session = getSync().getCurrentUser();
                    commitRequestSuccess (request, uri, session);

                } catch (RequestError error) {
                    commitRequestError (request, error);
                }
            }
        });

        return request.getRequestId();
    }

    /**
     * Writes into the Downloads directory itself. Success carries only the parent folder name and
     * the file name joined by a slash, for example "Download/" followed by the generated name, not
     * the full path.
     */
    public int requestSaveBleLogOnDisk() {
        final Requests.SaveBleLogOnDiskRequest request =
            getController().getRequestManager()
                .createRequest (Requests.SaveBleLogOnDiskRequest.class);

        getController().getRequestExecutor().execute (new Runnable() {
            @Override
            public void run() {
                commitRequestLoading (request);

                try {
                    File outputFile = getSync().saveLogOnDisk (false);
                    commitRequestSuccess (request, outputFile.getParentFile().getName() + "/"
                        + outputFile.getName());
                } catch (RequestError error) {
                    commitRequestError (request, error);
                }
            }
        });

        return request.getRequestId();
    }

}
