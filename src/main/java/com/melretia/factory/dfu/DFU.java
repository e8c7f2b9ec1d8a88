/*
 * Runs a firmware update of a smart device over Bluetooth LE. It connects through the device
 * manager and reads the firmware number, then sends a command that puts the device into its update
 * mode. After that it scans for the device advertising under a "DFU-" name and hands the zip
 * package to the DFU service. The field dfuMode carries the current stage between these
 * asynchronous callbacks, and onDisconnect, onDeviceFound and onDfuCompleted each branch on it.
 * Three Runnables on a main-looper Handler act as timeouts for commands, scanning and the DFU
 * connection, and every outcome goes out through DFUCallback.
 */
package com.melretia.factory.dfu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.melretia.factory.dfu.callback.DFUCallback;
import com.melretia.factory.utils.FactoryConstant;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Acts as both the scanner callback and the device-manager callback, so scan results, connection
 * events and command replies all land on this one object and share its state.
 */
public class DFU implements ScannerCallback, SmartDeviceCallback {
    /**
     * Set true in onConnect and cleared by connect; onDisconnect uses it to tell a connection that
     * never came up (reported as a failure) from a planned disconnect.
     */
    private boolean IsConnectedSingleTime;
    private Context context;
    private DFUCallback dfuCallback;
    private String TAG;
    /**
     * The password saved in connect is put back on the rediscovered device in connectORDFU. An
     * empty dfuMacAddress lets onDeviceFound accept any "DFU-" device.
     */
    private String defaultPassword, bootCodeFilePath, applicationFilePath, dfuMacAddress;
    // Current Command Running
    private Commands mCurrentCommand = null;
    // Timeout Handler
    private Handler mHandler;
    private BluetoothLeScanner mScanner;
    private SmartDevice device;
    /**
     * Stage of the update; NONE means a disconnect is final and no scan follows, while BOOTLOADER
     * or APPLICATION make onDisconnect start scanning.
     */
    private DFUMode dfuMode = DFUMode.NONE;
    /**
     * Read in checkApplicationFirmwareFile during onConnect, so it must be set before connect for
     * the MAC query to be sent.
     */
    private boolean isDFUMacCommandSupported = false;

    /**
     * The two "Updated" flags are set true when the DFU service completes their stage and false on
     * abort or error; isSollatekFFX is recomputed on every onConnect.
     */
    private boolean isBootCodeUpdated, isBootCodeNeeded, isSollatekFFX, isApplicationUpdated;


    /**
     * The Handler is bound to the main looper, so timeouts and queued command sends run on the
     * main thread whatever thread calls in.
     */
    public DFU(Context context, DFUCallback dfuCallback, String TAG) {
        isBootCodeNeeded = false;
        isBootCodeUpdated = false;
        defaultPassword = "";
        bootCodeFilePath = "";
        applicationFilePath = "";
        dfuMacAddress = "";
        IsConnectedSingleTime = false;
        isDFUMacCommandSupported = false;
        // The caller's tag gets "-DFU" appended and is used for the logs and for every scanner
        // this class creates.
        String TAG1 = TAG + "-DFU";
        this.TAG = TAG1;
        this.dfuCallback = dfuCallback;
        this.context = context;
        language = Language.getInstance();
        mHandler = new Handler(Looper.getMainLooper());
        mScanner = new BluetoothLeScanner(TAG1, this, context, false, false, true, false);
        SPreferences.setDeviceConnectionTimeout(context, FactoryConstant.DFU_DEVICE_TIMEOUT);
        smartDeviceManager = new SmartDeviceManager(context, this, false);
    }

    public void setIsDFUMacCommandSupported(boolean isDFUMacCommandSupported) {
        this.isDFUMacCommandSupported = isDFUMacCommandSupported;
    }

    /**
     * A non-empty value restricts onDeviceFound to that address, compared trimmed and ignoring
     * case; a GET_DFU_MACADDRESS reply overwrites it.
     */
    public void setDFUMacAddress(String dfuMacAddress) {
        this.dfuMacAddress = dfuMacAddress;
        MyBugfender.Log.d(TAG, "setDFUMacAddress: => " + this.dfuMacAddress);
    }


    private Language language;

    private SmartDeviceManager smartDeviceManager;

    /**
     * Status always refers to the device field, i.e. the device last passed to connect or
     * rediscovered in connectORDFU.
     */
    private void updateStatusMessage(String message) {
        if (dfuCallback != null) {
            dfuCallback.onDFUStatusUpdate(device, message);
        }
    }

    /**
     * Starts the first stage; the result arrives later through onConnect or onDisconnect. A null
     * device is reported to the callback as a connection failure.
     */
    public void connect(SmartDevice device) {
        try {
            if (device != null) {
                // Cleared so that a disconnect arriving before onConnect is treated as a failed
                // connection.
                IsConnectedSingleTime = false;
                defaultPassword = device.getPassword();
                this.device = device;
                updateStatusMessage(String.format("%s: %s", language.get("ConnectingTo", "Connecting To"), device.getAddress()));
                // NONE here keeps onDisconnect from scanning if this connection attempt drops.
                dfuMode = DFUMode.NONE;
                long timeoutSecond = FactoryConstant.DFU_DEVICE_TIMEOUT;
                SPreferences.setDeviceConnectionTimeout(context, timeoutSecond);
                if (smartDeviceManager != null) {
                    smartDeviceManager.connect(device);
                } else {
                    Log.d(TAG, "connect: SmartDeviceManager is null");
                }
            } else {
                Log.d(TAG, "connect: device is null");
                if (dfuCallback != null) {
                    dfuCallback.onDFUFailure(device, language.get("UnableToConnectSmartDevice", "Unable to connect to DFU smart device."));
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Builds the DFU request for the device address with packet receipt notifications off, no bond
     * kept and the configured retry count. It registers the progress listener before starting so
     * no early event is missed. It also arms dfuConnectionTimeout, which the listener cancels on
     * connecting and re-arms on each progress step.
     */
    private void startDfuUpdate(SmartDevice smartDevice, String filePath) {
        MyBugfender.Log.d(TAG, "startDfuUpdate: firmwarePath => " + filePath);
        final DfuServiceInitiator starter = new DfuServiceInitiator(smartDevice.getAddress())
                .setDeviceName(smartDevice.getName())
                .setPacketsReceiptNotificationsEnabled(false)
                .setKeepBond(false)
                .setNumberOfRetries(FactoryConstant.DFU_CONNECTION_RETRY);
        DfuServiceInitiator.createDfuNotificationChannel(context);
        updateStatusMessage(String.format(language.get("DFUProcessStartDevice", "DFU Process for Serial : %S  MacAddress : %S"), smartDevice.getName(), smartDevice.getAddress().trim()));
        registerDFUProgressListener();
        if (mHandler != null) {
            mHandler.removeCallbacks(dfuConnectionTimeout);
            mHandler.postDelayed(dfuConnectionTimeout, FactoryConstant.DFU_CONNECTION_TIME);
        }
        // The package is passed by file path only; the URI argument is null.
        starter.setZip(null, filePath);
        // The controller is kept so abort and onDestroy can stop a running update.
        controller = starter.start(context, DfuService.class);
    }

    /**
     * Fires when the DFU service neither connects nor reports progress within DFU_CONNECTION_TIME.
     * The listener is unregistered before the abort, so the resulting abort event does not reach
     * this object and report a second failure. The failure is reported with a null device.
     */
    private final Runnable dfuConnectionTimeout = new Runnable() {
        @Override
        public void run() {
            try {
                //device is not available
                unregisterDFUProgressListener();
                abort();
                if (dfuCallback != null) {
                    dfuCallback.onDFUFailure(null, language.get("DeviceNotFound", "Smart Device not found, please try to wake up the Smart Device and try again"));
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    private void removeDfuConnectionTimeoutCallback() {
        if (mHandler != null) {
            mHandler.removeCallbacks(dfuConnectionTimeout);
        }
    }

    private DfuServiceController controller;

    /**
     * Aborts only when an update was started and has not already been aborted; exceptions are
     * logged, not thrown.
     */
    private void abort() {
        try {
            if (controller != null && !controller.isAborted()) {
                controller.abort();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Receives DFU service events. It maps them to status texts and drives the next stage from
     * dfuMode.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            super.onDeviceConnecting(deviceAddress);
            removeDfuConnectionTimeoutCallback();
            updateStatusMessage(language.get("Connecting", "Connecting..."));
        }

        @Override
        public void onDeviceConnected(final String deviceAddress) {
            super.onDeviceConnected(deviceAddress);
            updateStatusMessage(language.get("DFUDeviceConnected", "DFU device connected"));
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            super.onDfuProcessStarting(deviceAddress);
            updateStatusMessage(language.get("DFUStarting", "Starting DFU..."));
        }

        @Override
        public void onDfuProcessStarted(final String deviceAddress) {
            super.onDfuProcessStarted(deviceAddress);
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            super.onEnablingDfuMode(deviceAddress);
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
            // Each progress step re-arms the timeout, so it only fires when the transfer stalls
            // for longer than DFU_CONNECTION_TIME.
            removeDfuConnectionTimeoutCallback();
            mHandler.postDelayed(dfuConnectionTimeout, FactoryConstant.DFU_CONNECTION_TIME);

            if (dfuCallback != null) {
                dfuCallback.onDFUProgress(device, percent);
            }
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            super.onFirmwareValidating(deviceAddress);
            updateStatusMessage(language.get("DFUValidating", "Validating..."));
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            super.onDeviceDisconnecting(deviceAddress);
            removeDfuConnectionTimeoutCallback();
            updateStatusMessage(language.get("Connecting", "Connecting..."));
        }

        @Override
        public void onDeviceDisconnected(final String deviceAddress) {
            super.onDeviceDisconnected(deviceAddress);
            removeDfuConnectionTimeoutCallback();
            updateStatusMessage(language.get("DFUDisconnecting", "Disconnecting..."));
        }

        // A completion with dfuMode NONE is ignored. After the boot-code stage the device is
        // scanned for again, and onDeviceFound then starts the application stage. After the
        // application stage success is reported and the method returns before any scan.
        @Override
        public void onDfuCompleted(final String deviceAddress) {
            super.onDfuCompleted(deviceAddress);
            removeDfuConnectionTimeoutCallback();
            if (dfuMode != DFUMode.NONE) {
                unregisterDFUProgressListener();
                if (dfuMode == DFUMode.BOOTLOADER) {
                    isBootCodeUpdated = true;
                    updateStatusMessage(language.get("BootCodeFinish", "Boot code DFU Finish. Starting Application DFU..."));
                } else if (dfuMode == DFUMode.APPLICATION) {
                    isApplicationUpdated = true;
                    if (dfuCallback != null) {
                        dfuCallback.onDFUSuccess(device, language.get("DFUSuccessful", "DFU Successful"));
                    }
                    return;
                }
                scanToConnect();
            }
        }

        // Resets dfuMode to NONE so that a later disconnect does not start a new scan, then
        // reports failure.
        @Override
        public void onDfuAborted(final String deviceAddress) {
            super.onDfuAborted(deviceAddress);
            MyBugfender.Log.d(TAG, "DFU aborted");
            removeDfuConnectionTimeoutCallback();
            if (dfuMode == DFUMode.BOOTLOADER) {
                isBootCodeUpdated = false;
            } else if (dfuMode == DFUMode.APPLICATION) {
                isApplicationUpdated = false;
            }
            dfuMode = DFUMode.NONE;
            if (dfuCallback != null) {
                dfuCallback.onDFUFailure(device, language.get("FailedUpdateFirmware", "Failed to update the firmware."));
            }
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            // The listener is unregistered first so no further events from this failed run reach
            // the object. dfuMode is then reset so a following disconnect does not trigger a scan.
            super.onError(deviceAddress, error, errorType, message);
            MyBugfender.Log.d(TAG, "Address => " + deviceAddress + " error => " + error + " errorType => " + errorType + " Message => " + message);
            removeDfuConnectionTimeoutCallback();
            unregisterDFUProgressListener();
            if (dfuMode != DFUMode.NONE) {
                if (dfuMode == DFUMode.BOOTLOADER) {
                    isBootCodeUpdated = false;
                } else if (dfuMode == DFUMode.APPLICATION) {
                    isApplicationUpdated = false;
                }
            }
            dfuMode = DFUMode.NONE;
            if (dfuCallback != null) {
                dfuCallback.onDFUFailure(device, language.get("FailedUpdateFirmware", "Failed to update the firmware."));
            }
        }
    };

    private void registerDFUProgressListener() {
        try {
            DfuServiceListenerHelper.registerProgressListener(context, mDfuProgressListener);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    public void unregisterDFUProgressListener() {
        try {

            DfuServiceListenerHelper.unregisterProgressListener(context, mDfuProgressListener);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }


    /**
     * Only logs; deviceScanTimeout is what reports a device that was not found.
     */
    @Override
    public void onScanFinished(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean userStopped) {
        MyBugfender.Log.d(TAG, "DFU Device not found in scanning after 40000 seconds");
    }

    @Override
    public void onScanFailed(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean userStopped, int errorCode) {
        MyBugfender.Log.e(TAG, "Scan Failed Error => " + BluetoothLeScanner.scanFailureToString(errorCode));
    }

    /**
     * Only scans of type SmartAndDFUDevice are handled, and only devices whose name starts with
     * "DFU-" and, when a DFU address is known, whose address matches it. Each match goes straight
     * to the application update.
     */
    @Override
    public void onDeviceFound(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, SmartDevice smartDevice, Context context, boolean isNew, SmartDeviceModel smartDeviceModel) {
        try {
            if (smartDevice != null && bluetoothLeDeviceStore != null) {
                // Scans started by scanToConnect and scanDFUDevice both use this type, so results
                // from any other scan are ignored.
                if (bluetoothLeScanner.getScanType() == ScanType.SmartAndDFUDevice) {
                    String smartDeviceMacAddress = smartDevice.getAddress().trim();
                    if (smartDevice.getName().startsWith("DFU-")
                            && (TextUtils.isEmpty(dfuMacAddress) || dfuMacAddress.trim().equalsIgnoreCase(smartDeviceMacAddress))) {
                        // connectORDFU destroys the running scanner, so only the first matching
                        // device found starts the update.
                        connectORDFU(DFUMode.APPLICATION, smartDevice);
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Creates a scanner that is not yet scanning; callers start it explicitly or leave it idle.
     */
    private void initScan() {
        this.mScanner = new BluetoothLeScanner(TAG, this, context, false, false, true, false);
    }

    /**
     * Replaces the running scanner with an idle one and cancels both the scan and DFU timeouts. It
     * then starts the DFU with the file for the requested mode. In NONE mode it reconnects through
     * connect, but only when the found address matches the current device, with the saved password
     * restored.
     */
    private void connectORDFU(DFUMode dfuMode, SmartDevice smartDevice) {
        if (mScanner != null) {
            mScanner.onDestroy();
            mScanner = null;
        }
        initScan();
        if (mHandler != null) {
            removeDfuConnectionTimeoutCallback();
            mHandler.removeCallbacks(deviceScanTimeout);
        }
        this.dfuMode = dfuMode;
        if (this.dfuMode == DFUMode.BOOTLOADER) {
            startDfuUpdate(smartDevice, bootCodeFilePath);
        } else if (this.dfuMode == DFUMode.APPLICATION) {
            startDfuUpdate(smartDevice, applicationFilePath);
        } else if (this.dfuMode == DFUMode.NONE) {
            // Only the stored device's address is trimmed before comparing.
            if (this.device != null && this.device.getAddress().trim().equals(smartDevice.getAddress())) {
                String MACAddress = smartDevice.getAddress().trim();
                MyBugfender.Log.w(TAG, "After DFU Device Available MACAddress : " + MACAddress, Log.INFO);
                this.device = smartDevice;
                smartDevice.setPassword(defaultPassword);
                connect(this.device);
            }
        }
    }


    /**
     * Fires when no matching "DFU-" device was found within DFU_SCAN_TIME. It stops scanning and
     * reports failure with a null device; dfuMode is left unchanged.
     */
    private final Runnable deviceScanTimeout = new Runnable() {
        @Override
        public void run() {
            try {
                //device is not available
                if (mScanner != null) {
                    mScanner.onDestroy();
                    mScanner = null;
                }
                if (dfuCallback != null) {
                    dfuCallback.onDFUFailure(null, language.get("DfuDeviceNotFound", "Unable to find the DFU device"));
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * Used after the boot-code stage. dfuMode goes to NONE while scanning, and onDeviceFound
     * switches it to APPLICATION when the device reappears.
     */
    private void scanToConnect() {
        dfuMode = DFUMode.NONE;
        if (mScanner != null) {
            mScanner.onDestroy();
            mScanner = null;
        }
        initScan();
        if (mHandler != null) {
            mHandler.postDelayed(deviceScanTimeout, FactoryConstant.DFU_SCAN_TIME);
        }
        mScanner.startScanDevice(-1, true, ScanType.SmartAndDFUDevice);
    }

    /**
     * Used after a disconnect in an update stage. Unlike scanToConnect, it keeps dfuMode as it is.
     */
    private synchronized void scanDFUDevice() {
        Log.d(TAG, "scanDFUDevice");
        if (mScanner != null) {
            mScanner.onDestroy();
            mScanner = null;
        }
        initScan();
        if (mHandler != null) {
            mHandler.postDelayed(deviceScanTimeout, FactoryConstant.DFU_SCAN_TIME);
        }
        mScanner.startScanDevice(-1, true, ScanType.SmartAndDFUDevice);
    }

    /**
     * Firmware numbers below 9.05 go on to an update; for example 9.04 proceeds to the file
     * checks. 9.05 and above are reported as already updated, and the device is disconnected with
     * dfuMode NONE and IsConnectedSingleTime true, so onDisconnect neither scans nor reports a
     * failure.
     */
    @Override
    public void onConnect(SmartDevice connectedDevice) {
        IsConnectedSingleTime = true;
        updateStatusMessage(String.format("%s", language.get("CheckingFirmwareFiles", "Fetching Firmware details...")));
        // Devices of these listed types are put into update mode directly, without querying the
        // DFU MAC address first.
        isSollatekFFX = connectedDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX ||
                connectedDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXY ||
                connectedDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB ||
                connectedDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC4
                || connectedDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDE;
        float firmwarePatch = smartDeviceManager.getFirmwareNumberFloat();
        if (firmwarePatch < 9.05f) {
            isBootCodeNeeded = isBootCodeUpdate();
            if (isBootCodeNeeded) {
                checkBootCodeFirmwareFile();
            } else {
                checkApplicationFirmwareFile();
            }
        } else {
            dfuMode = DFUMode.NONE;
            if (dfuCallback != null) {
                dfuCallback.onDFUSuccess(connectedDevice, language.get("DeviceAlreadyUpdatedFirmware", "Device has already updated firmware."));
            }
            restartDisconnect();
        }
    }

    /**
     * Always returns false, so onConnect always takes the application path.
     */
    private boolean isBootCodeUpdate() {
        return false;
    }

    /**
     * Proceeds only when the hardware revision names a boot-code file and bootCodeFilePath points
     * to an existing file. Otherwise it sets dfuMode NONE before disconnecting, so no scan starts,
     * and then reports the missing file.
     */
    private void checkBootCodeFirmwareFile() {
        String deviceFirmware = smartDeviceManager.getHardwareRevisionInfo().getBootCodeFileName();
        if (!TextUtils.isEmpty(deviceFirmware)) {
            String bootCodeName = Utils.GetModifiedHexFileName(deviceFirmware, true);
            if (!TextUtils.isEmpty(bootCodeFilePath) && new File(bootCodeFilePath).exists()) {
                dfuMode = DFUMode.BOOTLOADER;
                executeCommand(Commands.SET_DEVICE_IN_DFU, null);
                return;
            }
        }
        dfuMode = DFUMode.NONE;
        restartDisconnect();
        firmwareFileMissing();
    }

    private void checkApplicationFirmwareFile() {
        // The application package is a fixed file name inside the app's base folder, and
        // applicationFilePath is overwritten with its absolute path on each check.
        String baseFolder = FactoryUtils.getBaseFolder(context) + File.separator;
        String zipDfuFileName = "fde_cd0211_9_7.zip";

        File zipDfuFile = new File(baseFolder, zipDfuFileName);
        applicationFilePath = zipDfuFile.getAbsolutePath();
        if (!TextUtils.isEmpty(applicationFilePath) && new File(applicationFilePath).exists()) {
            // If MAC queries are supported and the device is not one of the listed types, the MAC
            // is read first, and the reply in onCommandData sets dfuMode and sends
            // SET_DEVICE_IN_DFU. All other cases send SET_DEVICE_IN_DFU at once.
            if (isDFUMacCommandSupported) {
                if (isSollatekFFX) {
                    dfuMode = DFUMode.APPLICATION;
                    executeCommand(Commands.SET_DEVICE_IN_DFU, null);
                } else {
                    executeCommand(Commands.GET_DFU_MACADDRESS, new byte[]{(byte) 1});
                }
                return;
            } else {
                dfuMode = DFUMode.APPLICATION;
                executeCommand(Commands.SET_DEVICE_IN_DFU, null);
                return;
            }
        }
        // Same failure order as the boot-code check: dfuMode NONE first so onDisconnect ends
        // quietly, then the disconnect and the file-missing report.
        dfuMode = DFUMode.NONE;
        restartDisconnect();
        firmwareFileMissing();
    }

    private void firmwareFileMissing() {
        if (dfuCallback != null) {
            dfuCallback.onDFUFileMissing(device, language.get("FirmwareFileMissing", "Firmware file missing"));
        }
    }


    /**
     * In an update stage, the disconnect is the expected result of SET_DEVICE_IN_DFU, so it scans
     * for the device re-advertising as "DFU-". In NONE mode it reports failure only if onConnect
     * never ran.
     */
    @Override
    public void onDisconnect(SmartDevice disconnectedDevice) {
        if (dfuMode == DFUMode.BOOTLOADER) {
            scanDFUDevice();
        } else if (dfuMode == DFUMode.APPLICATION) {
            scanDFUDevice();
        } else {
            if (!IsConnectedSingleTime) {
                if (dfuCallback != null) {
                    Log.d(TAG, "onDisconnect: Unable to connect to DFU smart device.");
                    dfuCallback.onDFUFailure(disconnectedDevice, language.get("UnableToConnectSmartDevice", "Unable to connect to DFU smart device."));
                }
            }
        }
    }


    @Override
    public void onCommandData(SmartDevice connectedDevice, ArrayList<CommandDataModel> data, ByteArrayOutputStream originalBluetoothTxData) {
        if (mHandler != null) {
            // The timeout removal is posted, so it runs on the handler's thread after any queued
            // executeCommand send.
            mHandler.post(() -> mHandler.removeCallbacks(cancelCommand));
        }
        if (smartDeviceManager != null) {
            if (data != null) {
                if (data.size() > 0) {
                    for (CommandDataModel model : data) {
                        if (model.Command == Commands.SET_DEVICE_IN_DFU) {
                            // Status 1 disconnects with dfuMode still set, which makes
                            // onDisconnect start the scan. Any other status clears dfuMode first,
                            // so the disconnect ends the run after the failure report.
                            if (model.StatusId == 1) {
                                restartDisconnect();
                            } else {
                                dfuMode = DFUMode.NONE;
                                if (dfuCallback != null) {
                                    dfuCallback.onDFUFailure(connectedDevice, "Failed to Put device into DFU");
                                }
                                restartDisconnect();

                            }
                        } else if (model.Command == Commands.GET_DFU_MACADDRESS) {
                            if (model.StatusId == 1) {
                                // Only the reply entry titled "BLE MACAddress" is used. Its Data
                                // becomes the address filter for onDeviceFound before the device
                                // is put into update mode.
                                if (model.Title.equalsIgnoreCase("BLE MACAddress")) {
                                    dfuMacAddress = model.Data;
                                    dfuMode = DFUMode.APPLICATION;
                                    executeCommand(Commands.SET_DEVICE_IN_DFU, null);
                                }
                            } else {
                                // A failed MAC query clears dfuMode before disconnecting, so no
                                // scan follows.
                                dfuMode = DFUMode.NONE;
                                if (dfuCallback != null) {
                                    dfuCallback.onDFUFailure(connectedDevice, "Failed to get the Static Mac Address");
                                }
                                restartDisconnect();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onData(SmartDevice smartDevice, Commands commands, ArrayList<BLETagModel> arrayList, ByteArrayOutputStream byteArrayOutputStream) {

    }


    @Override
    public void onImageDownloadProgress(SmartDevice connectedDevice, int totalSize, int currentPos) {
        Log.d(TAG, "onImageDownloadProgress: ");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice connectedDevice, boolean status, ByteArrayOutputStream originalBluetoothTxData) {
        Log.d(TAG, "onImageDownloadCompleted: ");
    }

    @Override
    public void onDataProgress(SmartDevice connectedDevice, int totalSize, int currentSize) {

    }


    @Override
    public void onUpdate(SmartDevice smartDevice, String textToShow) {

        Log.d(TAG, "onUpdate: ");
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi, int txPower, double distance, String proximity) {

        Log.d(TAG, "onUpdateRssi: ");
    }

    @Override
    public void onConnectStateChange(SmartDevice device, String state, Boolean isSystemError) {

    }

    /**
     * Queues the send on the main-thread Handler and arms a 15-second cancelCommand, replacing any
     * earlier one. If no command reply arrives in time, the device is disconnected.
     */
    private synchronized void executeCommand(Commands command, byte[] params) {

        mHandler.postDelayed(() -> {
            mHandler.removeCallbacks(cancelCommand);
            mCurrentCommand = command;
            mHandler.postDelayed(cancelCommand, 15 * 1000);

            if (smartDeviceManager != null) {
                smartDeviceManager.sendCommand(command, params);
            }
        }, 0);
    }

    /**
     * Restart Device
     */
    public synchronized void restartDisconnect() {
        // Cancels the pending command timeout and disconnects only when a connection exists. The
        // resulting onDisconnect then chooses the next step from dfuMode.
        try {
            if (mHandler != null) {
                mHandler.removeCallbacks(cancelCommand);
            }
            if (smartDeviceManager != null) {
                if (smartDeviceManager.isConnected()) {
                    MyBugfender.Log.d(TAG, "restartDevice", Log.DEBUG);
                    smartDeviceManager.disconnect(true);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }


    /**
     * Cancel the Command which is in marked as current executed command
     */
    private final Runnable cancelCommand = () -> {
        // On timeout the device is disconnected, so onDisconnect proceeds by dfuMode. In
        // APPLICATION mode it still starts a scan, and in NONE mode it ends without a report once
        // a connection has been made.
        try {
            Log.d(TAG, mCurrentCommand == null ? "cancelCommand" : mCurrentCommand.toString() + ": Timed out");
            restartDisconnect();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    };

    /**
     * Releases all resources and drops the callback.
     */
    public void onDestroy(String msg) {
        try {
            // The listener is unregistered before the controller is aborted, so the abort's events
            // do not reach this object.
            unregisterDFUProgressListener();
            isSollatekFFX = false;
            if (controller != null) {
                if (!controller.isAborted()) {
                    controller.abort();
                }
            }
            if (mScanner != null) {
                mScanner.onDestroy();
                mScanner = null;
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(cancelCommand);
                mHandler.removeCallbacks(dfuConnectionTimeout);
                mHandler.removeCallbacks(deviceScanTimeout);
            }
            if (smartDeviceManager != null) {
                smartDeviceManager.onDestroy();
                smartDeviceManager = null;
            }
            // Dropping the callback means any event still arriving afterwards reports nothing.
            if (dfuCallback != null) {
                dfuCallback = null;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Releases all resources but keeps the callback.
     */
    public void onDestroy() {
        try {
            // Same teardown as onDestroy(String) but the callback stays set. With
            // smartDeviceManager now null, a later connect only logs that the manager is missing.
            unregisterDFUProgressListener();
            isSollatekFFX = false;
            if (controller != null) {
                if (!controller.isAborted()) {
                    controller.abort();
                }
            }
            if (mScanner != null) {
                mScanner.onDestroy();
                mScanner = null;
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(cancelCommand);
                mHandler.removeCallbacks(dfuConnectionTimeout);
                mHandler.removeCallbacks(deviceScanTimeout);
            }
            if (smartDeviceManager != null) {
                smartDeviceManager.onDestroy();
                smartDeviceManager = null;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }
}
