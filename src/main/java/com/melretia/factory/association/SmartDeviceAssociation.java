package com.melretia.factory.association;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.Common;
import com.melretia.factory.R;
import com.melretia.factory.databinding.DialogMessageBinding;
import com.melretia.factory.databinding.DialogUploadAssociationBinding;
import com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding;
import com.melretia.factory.databinding.ToolbarBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.factory.utils.callback.LoginCallback;
import com.melretia.network.FactoryApiCallbackImpl;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLitePoolDataModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The association flow shared by the SmartTag, SmartTag AON, SmartTrack AON 4G and BLE tracker
 * screens, as the FFMB/FFX/FFXY/JEA screens run it: scan for the device by the MAC from the
 * intent, connect, send one configuration command per step shown on the screen, then store the
 * association offline and upload every pending association (association/addv6). A subclass sets
 * its layout, calls showDevice, then startConfiguration with its steps in order, or saveAndUpload
 * when its device takes no commands. The back key is disabled.
 */
public abstract class SmartDeviceAssociation extends BaseActivity implements ScannerCallback, SmartDeviceCallback {

    /**
     * Configuration steps; a screen sends those it lists, in its order.
     */
    enum Step {
        SET_REAL_TIME_CLOCK, HEARTBEAT_INTERVAL, ADVERTISEMENT_FREQUENCY, GLOBAL_TX_POWER, FRAME_TYPE,
        IBEACON_UUID, IBEACON_MAJOR_MINOR, IBEACON_BROADCAST, EDDYSTONE_UID, EDDYSTONE_UID_BROADCAST,
        EDDYSTONE_URL, EDDYSTONE_URL_BROADCAST, EDDYSTONE_TLM_BROADCAST, SAVE_MAIN_TASK_INTERVAL,
        SAVE_BATTERY_TASK_INTERVAL, SAVE_SCANNED_COOLER_SN, SAVE_ASSOCIATE_STATUS_WITH_TIME,
        ADVERTISEMENT_OFF, ADVERTISEMENT_ON
    }

    protected final String TAG = getClass().getSimpleName();
    protected Language language = null;
    /**
     * From the intent extras of FactoryAssociationBTSN; 0 or empty when missing.
     */
    protected int selectedDevice = 0;
    protected String coolerSN = "", deviceSerialNumber = "", macAddress = "";

    private ProgressBar progressBar;
    private TextView txtMessage, txtDeviceStatus, txtFirmware;
    private ImageView imgBleStatus;
    /**
     * The steps to send, in order, each with its status icon.
     */
    private final LinkedHashMap<Step, ImageView> steps = new LinkedHashMap<>();
    private final List<Step> sequence = new ArrayList<>();
    private int currentStep = 0;

    private SmartDeviceManager connectionManager = null;
    private BluetoothLeScanner mScanner;
    private Handler mHandler = null;
    private boolean isConnectedSingleTime = false, isConfigurationRunning = false, isDeviceFoundInScan = false;
    private Commands mCurrentCommand = null;
    private SqLitePoolDataModel poolDataModel = null;
    private SmartDeviceDefaultConfiguration configuration;

    private int failedUploadCount = 0, successUploadCount = 0, offlineAssociatedDeviceCount = 0;
    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;
    private UploadTask uploadTask = null;
    private String alreadyCoolerAssociatedMsg = "";
    private Dialog uploadAssociationDialog = null;
    private DialogUploadAssociationBinding dialogBinding;
    private long startTime = 0L;

    /**
     * No reply in time: during configuration the awaited step fails; otherwise the link is
     * dropped and, with isConnectedSingleTime cleared, onDisconnect offers a retry.
     */
    private final Runnable cancelCommand = () -> {
        sendUpdate(mCurrentCommand + ": Timed out", false, true);
        progressBar.setIndeterminate(false);
        if (isConfigurationRunning) {
            updateExecutionCommandStatus(false);
        } else {
            isConnectedSingleTime = false;
            if (connectionManager != null)
                connectionManager.disconnect(false);
        }
    };

    private final Runnable updateTimerThread = new Runnable() {
        public void run() {
            int secs = (int) ((SystemClock.uptimeMillis() - startTime) / 1000);
            sendUpdate(String.format(Locale.ENGLISH, "Scanning Timer - %02d:%02d", secs / 60, secs % 60), false, false);
            mHandler.postDelayed(this, 300);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedDevice = getIntent().getExtras().getInt("Selected_Device", 0);
            coolerSN = getIntent().getExtras().getString("CoolerSN", "");
            deviceSerialNumber = getIntent().getExtras().getString("BTSN", "");
            macAddress = getIntent().getExtras().getString("MACADDRESS", "");
        }
        mHandler = new Handler(getMainLooper());
    }

    /**
     * Fills the toolbar, the client/pairs line and the cooler SN, smart device SN and MAC fields.
     */
    protected void showDevice(ToolbarBinding toolBarLayout, String title, LayoutClientBatchCountDisplayBinding clientBatchStatusLayout,
                              TextView txtCoolerSNLabel, EditText edtCoolerSN, TextView txtBTSNLabel, EditText edtBTSN,
                              TextView txtMACAddressLabel, TextView txtMacAddress) {
        setLogoInActionBar(toolBarLayout.toolbar);
        toolBarLayout.title.setText(getString(R.string.application_name));
        toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, title));
        txtCoolerSNLabel.setText(language.get("CoolerSN", "Cooler SN"));
        txtBTSNLabel.setText(language.get("BTSN", "Smart Device SN"));
        txtMACAddressLabel.setText(language.get("MACAddress", "MAC Address") + " :");
        edtCoolerSN.setText(coolerSN);
        edtBTSN.setText(deviceSerialNumber);
        txtMacAddress.setText(macAddress);
        clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getFactoryClientName(this, ""));
        clientBatchStatusLayout.txtLabelRemainingPairCount.setText(language.get("PairsRemaining", "Pairs Remaining") + ": " + FactoryUtils.getRemainingPairCount(this));
    }

    /**
     * Scans for the device and, once connected, sends the given steps in order. The cooler SN step
     * is left out when the SN is longer than 18 characters (the screen hides its row).
     */
    protected void startConfiguration(ProgressBar progressBar, TextView txtMessage, TextView txtDeviceStatus, ImageView imgBleStatus,
                                      TextView txtFirmware, LinkedHashMap<Step, ImageView> screenSteps) {
        this.progressBar = progressBar;
        this.txtMessage = txtMessage;
        this.txtDeviceStatus = txtDeviceStatus;
        this.imgBleStatus = imgBleStatus;
        this.txtFirmware = txtFirmware;
        steps.putAll(screenSteps);
        if (FactoryUtils.isGreaterThan18(coolerSN))
            steps.remove(Step.SAVE_SCANNED_COOLER_SN);
        sequence.addAll(steps.keySet());
        connectionManager = new SmartDeviceManager(this, this, true);
        connectionManager.setMaxAttempts(2);
        mScanner = new BluetoothLeScanner(TAG, this, getApplicationContext(), false, false);
        mScanner.setSpecificMacAddressForScanning(macAddress);
        makeCommandList();
        scanToConnect();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_home).setTitle(language.get("MenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("MenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("MenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("MenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("MenuAssociationOverview", "Association Overview"));
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("MenuUserFeedback", "User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("MenuLogout", "Logout"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home) {
            FactoryUtils.goToHome(this);
        } else if (id == R.id.action_upload_association_data) {
            FactoryUtils.goToUploadAssociationData(this);
        } else if (id == R.id.action_success_association_info) {
            FactoryUtils.goToSuccessAssociationInfo(this);
        } else if (id == R.id.action_failure_association_info) {
            FactoryUtils.goToFailAssociationInfo(this);
        } else if (id == R.id.action_association_overview) {
            FactoryUtils.goToAssociationOverview(this);
        } else if (id == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        } else if (id == R.id.action_logout) {
            FactoryUtils.logout(this, true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 2222) {
            Toast.makeText(this, resultCode == RESULT_OK ? language.get("FeedbackSent", "Feedback sent")
                    : language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restarts a 60 s scan. The found flag is raised around the stop so that ending a running
     * scan raises no "not found" dialog.
     */
    private void scanToConnect() {
        if (mScanner != null) {
            stopTimer();
            isDeviceFoundInScan = true;
            mScanner.stopScanDevice();
            progressBar.setIndeterminate(true);
            startTimer();
            isDeviceFoundInScan = false;
            mScanner.startScanDevice(60000, true, ScanType.SmartDevices);
        }
    }

    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, SmartDevice device, Context context, boolean finishedScanning, SmartDeviceModel smartDeviceModel) {
        runOnUiThread(() -> {
            if (device == null || deviceStore == null || TextUtils.isEmpty(macAddress) || isDeviceFoundInScan)
                return;
            String remoteMacAddress = device.getAddress().trim();
            if (macAddress.equalsIgnoreCase(remoteMacAddress)) {
                MyBugfender.Log.w(TAG, "Device Available MACAddress : " + remoteMacAddress);
                isDeviceFoundInScan = true;
                stopTimer();
                progressBar.setIndeterminate(false);
                if (mScanner != null)
                    mScanner.stopScanDevice();
                Utils.smartDeviceForDashboardActivity = device;
                connect(device);
            } else {
                Log.w(TAG, "Device MACAddress Not Match : " + remoteMacAddress);
            }
        });
    }

    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean finishedScanning) {
        MyBugfender.Log.w(TAG, "onScanFinished");
        runOnUiThread(this::stopScanProcess);
    }

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean finishedScanning, int errorCode) {
        runOnUiThread(this::stopScanProcess);
    }

    /**
     * A scan that ended without the MAC shows error 61; OK scans again.
     */
    private void stopScanProcess() {
        stopTimer();
        progressBar.setIndeterminate(false);
        if (!isFinishing() && !isDeviceFoundInScan) {
            FactoryUtils.errorDialog(this, 61, (dialog, which) -> {
                dialog.dismiss();
                scanToConnect();
            });
        }
    }

    /**
     * Resets the flags and the step icons before every attempt.
     */
    private void connect(SmartDevice device) {
        isConnectedSingleTime = false;
        isConfigurationRunning = false;
        progressBar.setIndeterminate(true);
        makeCommandList();
        isConnected(false);
        device.setPassword(Utils.getBLEPassword(getApplicationContext(), device.getAddress().trim(), null));
        sendUpdate(language.get("ConnectingTo", "Connecting To") + " : " + device.getSerialNumber(), true, false);
        if (connectionManager != null)
            connectionManager.connect(device);
    }

    private void isConnected(boolean connected) {
        txtDeviceStatus.setText(connected ? language.get("DeviceStatusConnected", "Device Status : CONNECTED")
                : language.get("DeviceStatusDisconnected", "Device Status : DISCONNECTED"));
        imgBleStatus.setColorFilter(getResources().getColor(connected ? R.color.green : R.color.coke_red, null));
        imgBleStatus.setImageResource(connected ? R.drawable.ic_bluetooth_connected_black_24dp : R.drawable.ic_bluetooth_disabled_black_24dp);
    }

    @Override
    public void onConnect(SmartDevice device) {
        sendUpdate(language.get("Connected", "Connected"), true, false);
        isConnectedSingleTime = true;
        runOnUiThread(() -> {
            isConnected(true);
            if (connectionManager != null) {
                MyBugfender.Log.w(TAG, "Firmware : " + connectionManager.getFirmwareNumber());
                txtFirmware.setText(language.get("Firmware", "Firmware") + " : " + connectionManager.getFirmwareNumber());
                initExecuteForAssociation();
            }
        });
    }

    /**
     * Needs the unassigned-device row of the MAC and the type configuration of the selected
     * client: an empty configuration gives error 59, none gives error 69. A free pool pair
     * replaces the beacon ids of the configuration; the URL comes from the unassigned row.
     */
    private void initExecuteForAssociation() {
        try {
            List<SqLiteUnassignedDeviceModel> unassigned = new SqLiteUnassignedDeviceModel().load(getApplicationContext(), " MacAddress = ?", new String[]{macAddress});
            if (unassigned.isEmpty())
                return;
            List<SqLiteSmartDeviceTypeConfigModel> list = new SqLiteSmartDeviceTypeConfigModel().load(getApplicationContext(), " SmartDeviceTypeId = ? and ClientId = ?",
                    new String[]{Integer.toString(unassigned.get(0).getSmartDeviceTypeId()), String.valueOf(SPreferences.getFactoryClientId(this, 0))});
            if (list.isEmpty()) {
                if (connectionManager != null)
                    connectionManager.disconnect(false);
                FactoryUtils.errorDialog(this, 69, (dialog, which) -> {
                    dialog.dismiss();
                    FactoryUtils.gotoNextScreen(this, selectedDevice);
                });
                return;
            }
            if (TextUtils.isEmpty(list.get(0).getSmartDeviceTypeConfig())) {
                FactoryUtils.errorDialog(this, 59, (dialog, which) -> {
                    dialog.dismiss();
                    FactoryUtils.gotoNextScreen(this, selectedDevice);
                });
                return;
            }
            MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + list.get(0).getSmartDeviceTypeConfig());
            configuration = new SmartDeviceDefaultConfiguration(new JSONObject(list.get(0).getSmartDeviceTypeConfig()));
            poolDataModel = new SqLitePoolDataModel().getIBeaconPairFromPool(this);
            if (poolDataModel != null) {
                configuration.UIDNameSpace = poolDataModel.getEddystoneNameSpace();
                configuration.UIDInstanceId = poolDataModel.getEddystoneUID();
                configuration.iBeaconUUID = poolDataModel.getIbeaconUUID();
                configuration.MajorVersion = poolDataModel.getIbeaconMajor();
                configuration.MinorVersion = poolDataModel.getIbeaconMinor();
            }
            configuration.URLstring = unassigned.get(0).getEddystoneURL();

            // The link is checked again after 500 ms before the first step is sent.
            mHandler.postDelayed(() -> {
                if (connectionManager == null)
                    return;
                if (connectionManager.isDisconnected()) {
                    isConnectedSingleTime = false;
                    connectionRetry();
                } else {
                    isConfigurationRunning = true;
                    currentStep = 0;
                    mHandler.post(this::executeCurrentStep);
                }
            }, 500);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public void onConnectStateChange(SmartDevice device, String message, Boolean isSystemError) {
        sendUpdate(message, false, true);
    }

    /**
     * A drop during configuration fails the awaited step. Before a first successful connect the
     * retry dialog is offered once.
     */
    @Override
    public void onDisconnect(SmartDevice device) {
        runOnUiThread(() -> {
            mHandler.removeCallbacks(cancelCommand);
            if (isConfigurationRunning)
                updateExecutionCommandStatus(false);
            sendUpdate(language.get("Disconnected", "Disconnected"), true, true);
            isConnected(false);
            progressBar.setIndeterminate(false);
            if (!isConnectedSingleTime) {
                isConnectedSingleTime = true;
                connectionRetry();
            }
        });
    }

    @Override
    public void onData(SmartDevice device, Commands c, ArrayList<BLETagModel> bleMessageModelArray, ByteArrayOutputStream response) {
        Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice device, int totalSize, int currentSize) {
        Log.w(TAG, "onDataProgress");
    }

    /**
     * StatusId 1 of the first entry is success, any other value a failure.
     */
    @Override
    public void onCommandData(SmartDevice device, ArrayList<CommandDataModel> commandDataModel, ByteArrayOutputStream data) {
        if (isConfigurationRunning)
            updateExecutionCommandStatus(commandDataModel.get(0).StatusId == 1);
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int totalSize, int currentPos) {
        Log.w(TAG, "onImageDownloadProgress");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean isImageDownloaded, ByteArrayOutputStream iBeaconUUID) {
        Log.w(TAG, "onImageDownloadCompleted");
    }

    @Override
    public void onUpdate(SmartDevice device, String message) {
        sendUpdate(message, false, true);
    }

    @Override
    public void onUpdateRssi(SmartDevice device, int rssi, int txPower, double battery, String countryCode) {
        Log.d(TAG, "onUpdateRssi: ");
    }

    /**
     * Shows the message on screen; s adds a toast and flag a log entry.
     */
    private void sendUpdate(String message, boolean s, boolean flag) {
        if (flag)
            MyBugfender.Log.w(TAG, "sendUpdate : " + message);
        runOnUiThread(() -> {
            if (s)
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            if (txtMessage != null)
                txtMessage.setText(message);
        });
    }

    /**
     * Error 64 with Retry (scan again) and No (home); only once a device has been found.
     */
    private synchronized void connectionRetry() {
        if (Utils.smartDeviceForDashboardActivity == null || isFinishing())
            return;
        runOnUiThread(() -> {
            DialogMessageBinding dialogMessage = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_message, null, false);
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogMessage.getRoot());
            dialog.setCancelable(false);
            dialogMessage.txtDialogTitle.setTextColor(getResources().getColor(R.color.coke_red, null));
            dialogMessage.txtDialogTitle.setText(language.get("QCError", "Error") + " 64");
            dialogMessage.txtDialogMessage.setText(FactoryUtils.getErrorMessage(64));
            dialogMessage.btnDialogYes.setText(language.get("RETRY", "Retry"));
            dialogMessage.btnDialogNo.setText(language.get("NO", "No"));
            dialogMessage.btnDialogYes.setOnClickListener(view -> {
                dialog.dismiss();
                scanToConnect();
            });
            dialogMessage.btnDialogNo.setOnClickListener(view -> {
                progressBar.setIndeterminate(false);
                dialog.dismiss();
                FactoryUtils.goToHome(this);
            });
            dialog.show();
        });
    }

    /**
     * Sends the command 600 ms later and arms the 5 s timeout; a link that is not ready offers a
     * retry instead.
     */
    private void fetchData(Commands command, byte[] data) {
        if (Utils.smartDeviceForDashboardActivity == null || connectionManager == null) {
            FactoryUtils.errorDialog(this, 68, (dialog, which) -> dialog.dismiss());
        } else if (!connectionManager.isReady()) {
            connectionRetry();
        } else {
            mHandler.postDelayed(() -> {
                mCurrentCommand = command;
                mHandler.removeCallbacks(cancelCommand);
                mHandler.postDelayed(cancelCommand, 5000L);
                MyBugfender.Log.w(TAG, "Executing command:" + command);
                if (connectionManager != null)
                    connectionManager.sendCommand(command, data);
            }, 600);
        }
    }

    @Override
    protected void onDestroy() {
        MyBugfender.Log.w(TAG, "onDestroy");
        if (mScanner != null) {
            isDeviceFoundInScan = true;
            stopTimer();
            mScanner.stopScanDevice();
        }
        mHandler.removeCallbacks(cancelCommand);
        if (connectionManager != null) {
            connectionManager.onDestroy();
            connectionManager = null;
        }
        super.onDestroy();
    }

    /**
     * Result of the awaited step: its icon turns green and the next step follows, or red and the
     * configuration ends in fail(). After the last step the association is done.
     */
    private void updateExecutionCommandStatus(boolean status) {
        mHandler.removeCallbacks(cancelCommand);
        runOnUiThread(() -> {
            if (!isConfigurationRunning)
                return;
            ImageView img = steps.get(sequence.get(currentStep));
            img.setColorFilter(getResources().getColor(status ? R.color.green : R.color.coke_red, null));
            img.setImageResource(status ? R.drawable.ic_ok_black_24dp : R.drawable.ic_cancel_black_24dp);
            if (!status) {
                isConfigurationRunning = false;
                mHandler.post(this::fail);
            } else if (++currentStep < sequence.size()) {
                mHandler.post(this::executeCurrentStep);
            } else {
                isConfigurationRunning = false;
                mHandler.post(this::doAssociation);
            }
        });
    }

    private void makeCommandList() {
        for (ImageView img : steps.values()) {
            img.setColorFilter(getResources().getColor(R.color.orange, null));
            img.setImageResource(R.drawable.ic_pending_black_24dp);
        }
    }

    /**
     * Builds and sends the command of the current step. A payload that cannot be built fails the
     * step at once.
     */
    private void executeCurrentStep() {
        Step step = sequence.get(currentStep);
        MyBugfender.Log.w(TAG, "executeCurrentStep => " + step.name());
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Commands command = Commands.SET_EDDYSTONE;
            switch (step) {
                case SET_REAL_TIME_CLOCK:
                    command = Commands.SET_REAL_TIME_CLOCK;
                    out.write(SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice()));
                    break;
                case HEARTBEAT_INTERVAL:
                    // One byte each: only the low 8 bits are kept.
                    command = Commands.SET_INTERVAL;
                    out.write(configuration.HealthInterval);
                    out.write(configuration.EnvironmentEventInterval);
                    break;
                case ADVERTISEMENT_FREQUENCY:
                    command = Commands.SET_ADVERTISING_PERIOD;
                    out.write(shortLE(configuration.AdvertisementFrequency));
                    break;
                case GLOBAL_TX_POWER:
                    command = Commands.SET_GLOBAL_TX_POWER;
                    out.write(new byte[]{1, 1, (byte) configuration.GlobalTXPower});
                    break;
                case FRAME_TYPE:
                    out.write(new byte[]{1, 1, (byte) configuration.iBeaconFrame, (byte) configuration.uidFrame, (byte) configuration.urlFrame,
                            (byte) configuration.tlmFrame, (byte) configuration.iBeaconFrameEnergySaving, (byte) configuration.eddyStoneUIDEnergySaving,
                            (byte) configuration.eddyStoneURLEnergySaving, (byte) configuration.eddyStoneTLMEnergySaving});
                    break;
                case IBEACON_UUID:
                    out.write(new byte[]{2, 1});
                    out.write(Utils.hexToBytes((configuration.iBeaconUUID == null ? "" : configuration.iBeaconUUID).replace("-", "")));
                    break;
                case IBEACON_MAJOR_MINOR:
                    out.write(new byte[]{2, 2});
                    out.write(shortLE((short) configuration.MajorVersion));
                    out.write(shortLE((short) configuration.MinorVersion));
                    out.write((byte) configuration.RSSIat1meter);
                    break;
                case IBEACON_BROADCAST:
                    out.write(broadcast(2, configuration.IBeaconTXPower, configuration.IBeaconAdvertisementInterval,
                            configuration.IBeaconEnergySavingTXPower, configuration.IBeaconEnergySavingAdvertiseInterval));
                    break;
                case EDDYSTONE_UID:
                    // 2 header bytes, a 10-byte namespace and a 6-byte instance id, zero padded.
                    byte[] uid = new byte[19];
                    uid[0] = 3;
                    uid[1] = 1;
                    System.arraycopy(Arrays.copyOf(Utils.hexToBytes(configuration.UIDNameSpace.replace("-", "")), 10), 0, uid, 2, 10);
                    System.arraycopy(Arrays.copyOf(Utils.hexToBytes(configuration.UIDInstanceId.replace("-", "")), 6), 0, uid, 12, 6);
                    out.write(uid);
                    break;
                case EDDYSTONE_UID_BROADCAST:
                    out.write(broadcast(3, configuration.EddyStoneUIDTXPower, configuration.EddyStoneUIDAdvertisementInterval,
                            configuration.EddyStoneUIDEnergySavingTXPower, configuration.EddyStoneUIDEnergySavingAdvertiseInterval));
                    break;
                case EDDYSTONE_URL:
                    out.write(eddystoneUrl(configuration.URLstring));
                    break;
                case EDDYSTONE_URL_BROADCAST:
                    out.write(broadcast(4, configuration.EddyStoneURLTXPower, configuration.EddyStoneURLAdvertisementInterval,
                            configuration.EddyStoneURLEnergySavingTXPower, configuration.EddyStoneURLEnergySavingAdvertiseInterval));
                    break;
                case EDDYSTONE_TLM_BROADCAST:
                    out.write(broadcast(5, configuration.EddyStoneTLMTXPower, configuration.EddyStoneTLMAdvertisementInterval,
                            configuration.EddyStoneTLMEnergySavingTXPower, configuration.EddyStoneTLMEnergySavingAdvertiseInterval));
                    break;
                case SAVE_MAIN_TASK_INTERVAL:
                    command = Commands.SET_SH_APN;
                    out.write(3);
                    BinaryReader.writeUInt16(out, configuration.GPRSInterval);
                    BinaryReader.writeUInt16(out, configuration.GPSInterval);
                    BinaryReader.writeUInt16(out, configuration.SmartTrackAONHealthInterval);
                    break;
                case SAVE_BATTERY_TASK_INTERVAL:
                    command = Commands.SET_SH_APN;
                    out.write(4);
                    BinaryReader.writeUInt16(out, configuration.WifiWithoutMotionInterval);
                    BinaryReader.writeUInt16(out, configuration.WifiWithMotionInterval);
                    break;
                case SAVE_SCANNED_COOLER_SN:
                    command = Commands.SET_ASSOSIATION_PARAMETERS;
                    out.write(3);
                    out.write(coolerSN.getBytes());
                    break;
                case SAVE_ASSOCIATE_STATUS_WITH_TIME:
                    // Status 1 and the Unix time in seconds, little endian.
                    command = Commands.SET_ASSOSIATION_PARAMETERS;
                    out.write(new byte[]{1, 1});
                    out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) (System.currentTimeMillis() / 1000)).array());
                    break;
                case ADVERTISEMENT_OFF:
                case ADVERTISEMENT_ON:
                    command = Commands.SET_DEEP_SLEEP;
                    out.write(step == Step.ADVERTISEMENT_ON ? 1 : 0);
                    break;
            }
            fetchData(command, out.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    private static byte[] shortLE(short value) {
        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(value).array();
    }

    /**
     * [frame, 3, txPower, interval LE16, energy-saving txPower, energy-saving interval LE16];
     * frame 2 iBeacon, 3 Eddystone UID, 4 URL, 5 TLM.
     */
    private static byte[] broadcast(int frame, int txPower, short interval, int energySavingTxPower, short energySavingInterval) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put((byte) frame).put((byte) 3).put((byte) txPower)
                .putShort(interval).put((byte) energySavingTxPower).putShort(energySavingInterval).array();
    }

    /**
     * The 19-byte Eddystone URL frame: [4, 1, scheme prefix index, up to 16 bytes of host, the
     * code of the first known domain (7 for ".com/" with nothing after it), the rest of the
     * URL as far as it fits].
     */
    private static byte[] eddystoneUrl(String url) {
        byte[] packet = new byte[19];
        packet[0] = 4;
        packet[1] = 1;
        for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
            if (url.contains(Utils.urlSchemePrefix[i])) {
                packet[2] = (byte) i;
                url = url.replace(Utils.urlSchemePrefix[i], "");
            }
        }
        String rest = "";
        int domain = -1;
        for (int i = 0; i < Utils.urlDomainCode.length; i++) {
            int index = url.indexOf(Utils.urlDomainCode[i]);
            if (index > -1) {
                rest = url.substring(index + Utils.urlDomainCode[i].length());
                url = url.substring(0, index);
                domain = i;
                break;
            }
        }
        byte[] host = url.getBytes();
        int length = Math.min(host.length, 16);
        System.arraycopy(host, 0, packet, 3, length);
        if (domain > -1) {
            packet[3 + length] = (byte) (domain == 0 && rest.isEmpty() ? 7 : domain);
            byte[] restBytes = rest.getBytes();
            System.arraycopy(restBytes, 0, packet, 4 + length, Math.max(0, Math.min(restBytes.length, 19 - (4 + length))));
        }
        return packet;
    }

    /**
     * Reset to the first step; OK on error 58 scans again.
     */
    private void fail() {
        currentStep = 0;
        if (connectionManager != null)
            connectionManager.disconnect(false);
        FactoryUtils.errorDialog(this, 58, (dialog, which) -> {
            dialog.dismiss();
            scanToConnect();
        });
    }

    /**
     * Every step succeeded: disconnect, switch Bluetooth off, then store and upload.
     */
    private void doAssociation() {
        if (connectionManager != null)
            connectionManager.disconnect(false);
        try {
            BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter(this, true);
            if (adapter != null && adapter.isEnabled())
                adapter.disable();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        saveAndUpload();
    }

    /**
     * Stores the association with a pool pair (AssignedDevice, pool pair used), moves the
     * unassigned-device rows of the MAC to the whitelist, then uploads every pending association.
     */
    protected void saveAndUpload() {
        if (poolDataModel == null)
            poolDataModel = new SqLitePoolDataModel().getIBeaconPairFromPool(this);
        FactoryUtils.createOfflineAssociation(getApplicationContext(), macAddress, coolerSN, poolDataModel, selectedDevice);
        for (SqLiteUnassignedDeviceModel model : new SqLiteUnassignedDeviceModel().load(getApplicationContext(), " MacAddress = ?", new String[]{macAddress})) {
            SqLiteWhiteListDeviceModel whiteListDeviceModel = new SqLiteWhiteListDeviceModel();
            whiteListDeviceModel.setSmartDeviceId(model.getSmartDeviceId());
            whiteListDeviceModel.setSmartDeviceTypeId(model.getSmartDeviceTypeId());
            whiteListDeviceModel.setSerialNumber(model.getSerialNumber());
            whiteListDeviceModel.setMacAddress(model.getMacAddress());
            whiteListDeviceModel.setIBeaconUuid(model.getIBeaconUuid());
            whiteListDeviceModel.setIBeaconMajor(model.getIBeaconMajor());
            whiteListDeviceModel.setIBeaconMinor(model.getIBeaconMinor());
            whiteListDeviceModel.setEddystoneUid(model.getEddystoneUid());
            whiteListDeviceModel.setEddystoneNameSpace(model.getEddystoneNameSpace());
            whiteListDeviceModel.setEddystoneURL(model.getEddystoneURL());
            whiteListDeviceModel.setPrimarySASToken(model.getPrimarySASToken());
            whiteListDeviceModel.setSecondrySASToken(model.getSecondrySASToken());
            whiteListDeviceModel.setPasswordFlag(0);
            whiteListDeviceModel.setDefaultPassword(model.getDefaultPassword());
            whiteListDeviceModel.setPasswordGroup1(model.getPasswordGroup1());
            whiteListDeviceModel.setPasswordGroup2(model.getPasswordGroup2());
            whiteListDeviceModel.setPasswordGroup3(model.getPasswordGroup3());
            whiteListDeviceModel.setPasswordGroup4(model.getPasswordGroup4());
            whiteListDeviceModel.setPasswordGroup5(model.getPasswordGroup5());
            whiteListDeviceModel.setCoolerId(coolerSN);
            whiteListDeviceModel.save(this);
            model.delete(this);
        }
        uploadPendingAssociations();
    }

    /**
     * Uploads every stored association; without network error 63 leads home.
     */
    private void uploadPendingAssociations() {
        if (Utils.isNetworkAvailable(this)) {
            listAssignedDeviceModel = new SqLiteAssignedDeviceModel().getAssociationData(this);
            offlineAssociatedDeviceCount = listAssignedDeviceModel.size();
            if (offlineAssociatedDeviceCount > 0 && uploadTask == null) {
                uploadTask = new UploadTask();
                uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            FactoryUtils.errorDialog(this, 63, (dialog, which) -> {
                dialog.dismiss();
                FactoryUtils.goToHome(this);
            });
        }
    }

    /**
     * Uploads the pending rows one by one on a worker thread. An accepted row moves to the
     * success table; a refused one to the fail table, with its pool pair marked used and its
     * whitelist row removed. Returns true once every row was answered; a 401 or any other answer
     * stops with an error dialog and false.
     */
    private boolean uploadOfflineAssociationData() {
        for (int index = 0; index < listAssignedDeviceModel.size(); index++) {
            SqLiteAssignedDeviceModel row = listAssignedDeviceModel.get(index);
            updateUploadDialog(index + 1, language.get("UploadingDataMacAddress", "Uploading data of MacAddress") + " : " + row.getMacAddress());
            Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(this), SPreferences.getPassword(this), SPreferences.getPrefix_Index(this));
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("bdToken", SPreferences.getBdToken(this));
            requestParams.put("userName", SPreferences.getUserName(this));
            requestParams.put("CoolerId", row.getCoolerId());
            requestParams.put("MacAddress", row.getMacAddress());
            requestParams.put("associatedOn", row.getAssociatedOn());
            requestParams.put("iBeaconMajor", row.getIBeaconMajor());
            requestParams.put("iBeaconMinor", row.getIBeaconMinor());
            requestParams.put("iBeaconUuid", row.getIBeaconUUID());
            requestParams.put("eddystoneUid", row.getEddystoneUID());
            requestParams.put("eddystoneNameSpace", row.getEddystoneNameSpace());
            requestParams.put("clientId", String.valueOf(row.getClientId()));
            requestParams.put("clientBeaconConfigDetailIds", String.valueOf(row.getPoolId()));
            requestParams.put("installationLatitude", String.valueOf(SPreferences.getInstallationLatitude(this)));
            requestParams.put("installationLongitude", String.valueOf(SPreferences.getInstallationLongitude(this)));
            requestParams.put("installationAccuracy", String.valueOf(SPreferences.getInstallationAccuracy(this)));
            requestParams.put("installationLocation", SPreferences.getLastSelectedLocation(this));
            String baseUrl = Config.getBaseURL(this, SPreferences.getPrefix_Index(this));
            HttpModel httpModel = new FactoryApiCallbackImpl(baseUrl, this).callAddAssociationV6(baseUrl, requestParams);
            try {
                if (httpModel != null && httpModel.getStatusCode() == 200) {
                    JSONObject object = new JSONObject(httpModel.getResponse());
                    String dateTime = DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date());
                    if (object.optBoolean("success")) {
                        SqLiteSuccessAssociatedDeviceModel success = new SqLiteSuccessAssociatedDeviceModel();
                        success.setCoolerId(row.getCoolerId());
                        success.setMacAddress(row.getMacAddress());
                        success.setStoreId(row.getStoreId());
                        success.setSmartDeviceId(row.getSmartDeviceId());
                        success.setAssociatedOn(row.getAssociatedOn());
                        success.setResponse(httpModel.getResponse());
                        success.setSuccessDateTime(dateTime);
                        success.save(getApplicationContext());
                        runOnUiThread(() -> successUploadCount++);
                    } else {
                        MyBugfender.Log.d(TAG, httpModel.getResponse());
                        if (alreadyCoolerAssociatedMsg.isEmpty())
                            alreadyCoolerAssociatedMsg = FactoryUtils.isCoolerAlreadyAssociated(object.optString("message"), coolerSN, macAddress, row);
                        SqLiteFailAssignedDeviceModel fail = new SqLiteFailAssignedDeviceModel();
                        fail.setCoolerId(row.getCoolerId());
                        fail.setMacAddress(row.getMacAddress());
                        fail.setStoreId(row.getStoreId());
                        fail.setSmartDeviceId(row.getSmartDeviceId());
                        fail.setAssociatedOn(row.getAssociatedOn());
                        fail.setResponse(httpModel.getResponse());
                        fail.setFailDateTime(dateTime);
                        fail.save(getApplicationContext());
                        row.updatePoolPairStatus(getApplicationContext(), row.getPoolId(), 1);
                        FactoryUtils.deleteFromWhiteListData(this, row.getMacAddress());
                        runOnUiThread(() -> failedUploadCount++);
                    }
                    row.delete(getApplicationContext());
                    runOnUiThread(this::updateUploadCounts);
                    continue;
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
            if (httpModel != null && httpModel.getStatusCode() == 401) {
                SPreferences.setIsLogout(getApplicationContext(), true);
                SPreferences.setIsSessionExpired(getApplicationContext(), true);
                FactoryUtils.errorDialog(this, 62, (dialog, which) -> {
                    dialog.dismiss();
                    doAutoLogin(new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            failedUploadCount = 0;
                            successUploadCount = 0;
                            uploadPendingAssociations();
                        }

                        @Override
                        public void onNoInternetAccess() {
                        }
                    });
                });
            } else {
                FactoryUtils.errorDialog(this, Utils.isNetworkAvailable(this) ? 63 : 65, (dialog, which) -> {
                    dialog.dismiss();
                    FactoryUtils.gotoNextScreen(this, selectedDevice);
                });
            }
            return false;
        }
        return true;
    }

    private void showUploadAssociationDialog() {
        uploadAssociationDialog = new Dialog(this);
        dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_upload_association, null, false);
        uploadAssociationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadAssociationDialog.setContentView(dialogBinding.getRoot());
        updateUploadCounts();
        uploadAssociationDialog.show();
    }

    private void updateUploadCounts() {
        dialogBinding.txtAssociationUploadFailedCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("FAIL", "Fail"), failedUploadCount));
        dialogBinding.txtAssociationUploadSuccessCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("Success", "Success"), successUploadCount));
    }

    private void updateUploadDialog(int currentCount, String message) {
        runOnUiThread(() -> {
            dialogBinding.txtUploadAssociationStatus.setText(String.format(Locale.ENGLISH, "%s %d/%d", language.get("QCStatus", "Status"), currentCount, offlineAssociatedDeviceCount));
            dialogBinding.txtUploadAssociationCurrentMessage.setText(message);
        });
    }

    private void startTimer() {
        startTime = SystemClock.uptimeMillis();
        mHandler.post(updateTimerThread);
    }

    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Failures take priority: error 60, or error 55 with the "already associated" text; else the
     * success dialog. Both lead to the next cooler SN.
     */
    private class UploadTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            showUploadAssociationDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return uploadOfflineAssociationData();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (uploadAssociationDialog != null && uploadAssociationDialog.isShowing())
                uploadAssociationDialog.dismiss();
            uploadTask = null;
            if (failedUploadCount > 0) {
                if (alreadyCoolerAssociatedMsg.isEmpty())
                    FactoryUtils.errorDialog(SmartDeviceAssociation.this, 60, (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.gotoNextScreen(SmartDeviceAssociation.this, selectedDevice);
                    });
                else
                    FactoryUtils.errorDialog(SmartDeviceAssociation.this, alreadyCoolerAssociatedMsg, 55, (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.gotoNextScreen(SmartDeviceAssociation.this, selectedDevice);
                    }, language.get("OK", "Ok"));
            } else if (success) {
                FactoryUtils.successDialog(SmartDeviceAssociation.this, language.get("AssociationDataUploaded", "All Association data was uploaded successfully"), (dialog, which) -> {
                    dialog.dismiss();
                    FactoryUtils.gotoNextScreen(SmartDeviceAssociation.this, selectedDevice);
                });
            }
        }
    }
}
