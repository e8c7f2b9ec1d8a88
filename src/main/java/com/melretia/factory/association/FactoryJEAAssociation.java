package com.melretia.factory.association;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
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
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.Common;
import com.melretia.factory.R;
import com.melretia.factory.databinding.ActivityFactoryJeaAssociationBinding;
import com.melretia.factory.databinding.DialogMessageBinding;
import com.melretia.factory.databinding.DialogUploadAssociationBinding;
import com.melretia.factory.utils.FactoryConstant;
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
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class FactoryJEAAssociation extends BaseActivity implements ScannerCallback, SmartDeviceCallback {

    private ActivityFactoryJeaAssociationBinding binding;
    /**
     * Read from the "Selected_Device" extra, 0 when absent, and passed unchanged to
     * FactoryUtils.gotoNextScreen by the dialogs that move on to the next screen.
     */
    private int selectedDevice = 0;
    private static final String TAG = "JEA";
    /**
     * From the "CoolerSN" extra; it seeds the cooler SN field, is stored as CoolerId in the
     * whitelist rows and is passed to the offline association and to the already-associated check
     * during upload.
     */
    private String coolerSN = "";
    private String deviceSerialNumber = "";
    /**
     * From the "MACADDRESS" extra. The scanner is narrowed to it and onDeviceFound compares
     * against it case-insensitively, so when it is empty no found device is ever connected and the
     * scan ends with dialog 61.
     */
    private String macAddress = "";
    private BluetoothLeScanner mScanner;
    private SmartDeviceManager connectionManager = null;
    private Handler mHandler = null;
    /**
     * True once onConnect has fired. onDisconnect offers the retry dialog only while this is false
     * and then sets it, so a drop after a successful connect, including the planned disconnect in
     * fail and doAssociation, opens no retry dialog.
     */
    private boolean isConnectedSingleTime = false;
    /**
     * Milliseconds fetchData gives executeCommand; if no reply arrives in that time cancelCommand
     * runs and the step counts as failed.
     */
    private int defaultCommandTimeout = 5000;//5 seconds
    /**
     * Set by executeCommand just before sending; cancelCommand only uses it to name the command in
     * its time-out message.
     */
    private Commands mCurrentCommand = null;

    /**
     * True from the moment the step chain starts until a step fails. While true, replies, timeouts
     * and disconnects are charged to currentStepSetCommandDetail; while false, a timeout
     * disconnects instead.
     */
    private boolean isConfigurationRunning = false;
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    /**
     * Step to status-icon map rebuilt by makeCommandList. updateExecutionCommandStatus paints and
     * advances only for steps that have an entry, so steps missing from it stop the chain there.
     */
    private HashMap<ProcessStepInstallationCommand, ImageView> installationCommandImageViewKeyList = new HashMap<>();
    /**
     * Guards the not-found dialog in stopScanProcess. It is forced to true before any deliberate
     * stop of the scanner so that the finish event of that stop is not taken as a failed search.
     */
    private boolean isDeviceFoundInScan = false;
    private Language language = null;
    /**
     * Beacon pair taken from the pool in initExecuteForAssociation; its ids are written to the
     * device and it is later handed to FactoryUtils.createOfflineAssociation, so it must be loaded
     * before doAssociation runs.
     */
    private SqLitePoolDataModel poolDataModel = null;

    /**
     * Steps of the configuration chain in the order nextStepSetCommands walks them; FAIL and
     * DO_ASSOCIATION are terminal, and START only advances to the first real step.
     */
    private enum ProcessStepInstallationCommand {
        START, SET_REAL_TIME_CLOCK, HEARTBEAT_INTERVAL, ADVERTISEMENT_FREQUENCY, GLOBAL_TX_POWER, FRAME_TYPE, IBEACON_UUID, IBEACON_MAJOR_MINOR, IBEACON_BROADCAST,
        EDDYSTONE_UID, EDDYSTONE_UID_BROADCAST, EDDYSTONE_URL, EDDYSTONE_URL_BROADCAST, EDDYSTONE_TLM_BROADCAST,
        SET_BATTERY_MODE_TIMEOUT, SAVE_SCANNED_COOLER_SN, SAVE_ASSOCIATE_STATUS_WITH_TIME, ADVERTISEMENT_OFF, FAIL, DO_ASSOCIATION
    }

    /**
     * Posted by executeCommand as the per-command timeout and posted directly by the payload
     * builders when building a payload throws. During configuration it fails the current step;
     * otherwise it clears isConnectedSingleTime and disconnects, so onDisconnect then offers the
     * retry dialog.
     */
    private final Runnable cancelCommand = new Runnable() {
        @Override
        public void run() {
            try {
                // mCurrentCommand is null until the first command is queued; any exception here,
                // that one included, goes to the catch below.
                sendUpdate(mCurrentCommand.toString() + ": Timed out", false, true);
                binding.progressBar.setIndeterminate(false);
                if (isConfigurationRunning) {
                    updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                } else {
                    isConnectedSingleTime = false;
                    if (connectionManager != null)
                        connectionManager.disconnect(false);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * Step the chain is on; nextStepSetCommands reads it to choose the successor and
     * executeCurrentStepSetCommands reads it to choose the payload.
     */
    private ProcessStepInstallationCommand currentStepSetCommand = ProcessStepInstallationCommand.START;
    /**
     * Step the next reply, timeout or disconnect is charged to. It follows currentStepSetCommand,
     * but when a step fails only currentStepSetCommand is switched to FAIL, so the failed step
     * keeps its red icon until nextStepSetCommands copies FAIL in.
     */
    private ProcessStepInstallationCommand currentStepSetCommandDetail = ProcessStepInstallationCommand.START;

    /**
     * Advances currentStepSetCommand by one step and queues its execution. The order is fixed:
     * clock, intervals, advertising period, TX power, frame types, iBeacon UUID, major and minor,
     * broadcast settings of the four frames, battery timeout, optional cooler SN, association
     * status, advertising off, then DO_ASSOCIATION.
     */
    private Runnable nextStepSetCommands = new Runnable() {
        @Override
        public void run() {
            try {

                switch (currentStepSetCommand) {
                    case START:
                        currentStepSetCommand = ProcessStepInstallationCommand.SET_REAL_TIME_CLOCK;
                        break;
                    case SET_REAL_TIME_CLOCK:
                        currentStepSetCommand = ProcessStepInstallationCommand.HEARTBEAT_INTERVAL;
                        break;
                    case HEARTBEAT_INTERVAL:
                        currentStepSetCommand = ProcessStepInstallationCommand.ADVERTISEMENT_FREQUENCY;
                        break;
                    case ADVERTISEMENT_FREQUENCY:
                        currentStepSetCommand = ProcessStepInstallationCommand.GLOBAL_TX_POWER;
                        break;
                    case GLOBAL_TX_POWER:
                        currentStepSetCommand = ProcessStepInstallationCommand.FRAME_TYPE;
                        break;
                    case FRAME_TYPE:
                        currentStepSetCommand = ProcessStepInstallationCommand.IBEACON_UUID;
                        break;
                    case IBEACON_UUID:
                        currentStepSetCommand = ProcessStepInstallationCommand.IBEACON_MAJOR_MINOR;
                        break;
                    case IBEACON_MAJOR_MINOR:
                        currentStepSetCommand = ProcessStepInstallationCommand.IBEACON_BROADCAST;
                        break;
                    case IBEACON_BROADCAST:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDYSTONE_UID;
                        break;
                    case EDDYSTONE_UID:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDYSTONE_UID_BROADCAST;
                        break;
                    case EDDYSTONE_UID_BROADCAST:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDYSTONE_URL;
                        break;
                    case EDDYSTONE_URL:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDYSTONE_URL_BROADCAST;
                        break;
                    case EDDYSTONE_URL_BROADCAST:
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDYSTONE_TLM_BROADCAST;
                        break;
                    case EDDYSTONE_TLM_BROADCAST:
                        currentStepSetCommand = ProcessStepInstallationCommand.SET_BATTERY_MODE_TIMEOUT;
                        break;
                    case SET_BATTERY_MODE_TIMEOUT:
                        // When FactoryUtils.isGreaterThan18 returns true for the cooler SN field
                        // text, the SN write is skipped; makeCommandList and onCreate use the same
                        // test to drop that step's icon and hide its row, so all three must stay
                        // in step.
                        if (FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString())) {
                            currentStepSetCommand = ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME;
                        } else {
                            currentStepSetCommand = ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN;
                        }
                        break;
                    case SAVE_SCANNED_COOLER_SN:
                        currentStepSetCommand = ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME;
                        break;
                    case SAVE_ASSOCIATE_STATUS_WITH_TIME:
                        currentStepSetCommand = ProcessStepInstallationCommand.ADVERTISEMENT_OFF;
                        break;
                    case ADVERTISEMENT_OFF:
                        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
                        break;
                    // FAIL and DO_ASSOCIATION map to themselves so a repeated post cannot move
                    // past a terminal step; fail() itself resets the step to START.
                    case FAIL:
                        currentStepSetCommand = ProcessStepInstallationCommand.FAIL;
                        break;
                    case DO_ASSOCIATION:
                        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
                        break;
                }
                // Keeping the detail step equal here makes the reply that arrives for the new
                // command mark the right icon.
                currentStepSetCommandDetail = currentStepSetCommand;
                // Posting rather than calling directly lets the current handler message finish
                // first, so the executing step never runs nested inside the previous one.
                mHandler.post(executeCurrentStepSetCommands);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };


    /**
     * Runs the current step: START advances immediately without sending anything, each other step
     * builds its payload and sends it through fetchData, and the two terminal steps run fail or
     * doAssociation.
     */
    private Runnable executeCurrentStepSetCommands = () -> {
        switch (currentStepSetCommand) {
            case START:
                if (mHandler != null)
                    mHandler.post(nextStepSetCommands);
                break;
            case SET_REAL_TIME_CLOCK:
                setRealTimeClock();
                break;
            case HEARTBEAT_INTERVAL:
                updateHeartbeatInterval();
                break;
            case ADVERTISEMENT_FREQUENCY:
                updateAdvertisementFrequency();
                break;
            case GLOBAL_TX_POWER:
                updateGlobalTXPower();
                break;
            case FRAME_TYPE:
                eddyStoneFrameTypeCommand();
                break;
            case IBEACON_UUID:
                eddyStoneIbeaconUUIDCommand();
                break;
            case IBEACON_MAJOR_MINOR:
                eddyStoneIbeaconMajorMinorCommand();
                break;
            case IBEACON_BROADCAST:
                eddyStoneIbeaconBroadcastCommand();
                break;
            case EDDYSTONE_UID:
                eddyStoneUidCommand();
                break;
            case EDDYSTONE_UID_BROADCAST:
                eddyStoneUidBroadcastCommand();
                break;
            case EDDYSTONE_URL:
                updateEddystoneUrlCommand();
                break;
            case EDDYSTONE_URL_BROADCAST:
                eddyStoneUrlBroadcastCommand();
                break;
            case EDDYSTONE_TLM_BROADCAST:
                eddyStoneTlmBroadcastCommand();
                break;
            case SET_BATTERY_MODE_TIMEOUT:
                setBatteryModeTimeout();
                break;
            case SAVE_SCANNED_COOLER_SN:
                saveScannedCoolerSN();
                break;
            case SAVE_ASSOCIATE_STATUS_WITH_TIME:
                saveAssociateStatusWithTime();
                break;
            case ADVERTISEMENT_OFF:
                setAdvertismentOFF();
                break;
            case FAIL:
                fail();
                break;

            case DO_ASSOCIATION:
                doAssociation();
                break;

        }

    };
    /**
     * Upload counters and the row cursor shared between the AsyncTask thread and the UI thread;
     * the counters are incremented on the UI thread while currentUploadingIndex moves on the
     * background thread.
     */
    private int failedUploadCount = 0;
    private int successUploadCount = 0;
    private int currentUploadingIndex = 0;
    private int offlineAssociatedDeviceCount = 0;
    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;
    private UploadTask uploadTask = null;
    /**
     * First non-empty message from FactoryUtils.isCoolerAlreadyAssociated during an upload; when
     * set, onPostExecute shows it in dialog 55 instead of the generic dialog 60.
     */
    private String alreadyCoolerAssociatedMsg = "";
    private Dialog uploadAssociationDialog = null;
    private DialogUploadAssociationBinding dialogBinding;
    /**
     * Base uptime for the scan timer display; updatedTime holds the elapsed milliseconds of the
     * last tick.
     */
    private long startTime = 0L;
    private long updatedTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        // Window features must be requested before the content view is set, so this call stays
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        binding = DataBindingUtil.setContentView(FactoryJEAAssociation.this, R.layout.activity_factory_jea_association);

        // Missing extras leave the defaults above, so an intent without MACADDRESS leads to a scan
        // that can never match.
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedDevice = getIntent().getExtras().getInt("Selected_Device", 0);
            coolerSN = getIntent().getExtras().getString("CoolerSN", "");
            deviceSerialNumber = getIntent().getExtras().getString("BTSN", "");
            macAddress = getIntent().getExtras().getString("MACADDRESS", "");
        }

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(FactoryJEAAssociation.this, "JEA Association"));
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        binding.txtCoolerSNLabel.setText(language.get("CoolerSN", "Cooler SN"));
        binding.txtBTSNLabel.setText(language.get("BTSN", "Smart Device SN"));
        binding.txtMACAddressLabel.setText(language.get("MACAddress", "MAC Address") + " :");
        binding.edtCoolerSN.setText(coolerSN);
        binding.edtBTSN.setText(deviceSerialNumber);
        binding.txtMacaddress.setText(macAddress);
        binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getFactoryClientName(FactoryJEAAssociation.this, ""));
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setText(language.get("PairsRemaining", "Pairs Remaining") + ": " + FactoryUtils.getRemainingPairCount(this));

        // Same length test as the step chain uses; the save-SN row is hidden exactly when its step
        // will be skipped.
        if (FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString())) {
            binding.saveCoolerSNLayout.setVisibility(View.GONE);
        } else {
            binding.saveCoolerSNLayout.setVisibility(View.VISIBLE);
        }

        connectionManager = new SmartDeviceManager(FactoryJEAAssociation.this, FactoryJEAAssociation.this, true);
        // The connection manager gets two attempts per connect call before reporting failure
        // through its callbacks.
        connectionManager.setMaxAttempts(2);

        mScanner = new BluetoothLeScanner("JEA", FactoryJEAAssociation.this, getApplicationContext(), false, false);
        // Narrows the scanner to the target address; onDeviceFound still checks the address itself
        // before connecting.
        mScanner.setSpecificMacAddressForScanning(macAddress);
        mHandler = new Handler(getMainLooper());

        // Icons are reset to pending here and again in connect, so a reconnect always starts from
        // a clean board.
        makeCommandList();

        scanToConnect();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed with a toast so the user cannot leave mid-configuration; every other
        // key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Toast.makeText(getApplicationContext(), language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Menu titles are re-read from the localization table each time the menu is shown.
        menu.findItem(R.id.action_home).setTitle(language.get("MenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("MenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("MenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("MenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_logout).setTitle(language.get("MenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("MenuAssociationOverview", "Association Overview"));
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("MenuUserFeedback", "User Feedback"));
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each item leaves through a FactoryUtils navigation helper; feedback goes to the logging
        // SDK's feedback screen. The super call still runs for every item.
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
        } else if (id == R.id.action_logout) {
            FactoryUtils.logout(FactoryJEAAssociation.this, true);
        } else if (id == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(FactoryJEAAssociation.this);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts the search for the target device. isDeviceFoundInScan is set true before stopping
     * so that, if stopping reports onScanFinished, stopScanProcess shows no not-found dialog, then
     * reset to false just before the new scan so a real timeout does show it.
     */
    private void scanToConnect() {
        if (mScanner != null) {
            stopTimer();
            isDeviceFoundInScan = true;
            mScanner.stopScanDevice();
            binding.progressBar.setIndeterminate(true);
            // The timer ticks every 300 ms on mHandler until stopTimer, writing the elapsed scan
            // time into the status line.
            startTimer();
            isDeviceFoundInScan = false;
            mScanner.startScanDevice(FactoryConstant.MAX_SCANNER_TIME, true, ScanType.JEAInstallation);
        }
    }

    /**
     * The callback may arrive off the UI thread, so all handling is moved to it. Only a device
     * whose trimmed address equals macAddress ignoring case is connected; others are just logged.
     */
    @Override
    public void onDeviceFound(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore mDeviceStore, SmartDevice device, Context context, boolean isNew, SmartDeviceModel smartDeviceModel) {
        runOnUiThread(() -> {
            try {
                if (device != null && mDeviceStore != null) {
                    if (!TextUtils.isEmpty(macAddress)) {
                        String strMacAddress = device.getAddress().trim();
                        if (macAddress.equalsIgnoreCase(strMacAddress)) {
                            MyBugfender.Log.w(TAG, "Device Available MACAddress : " + strMacAddress);
                            // Marked found before the scanner is stopped so the scan-finished
                            // event from this stop does not open the not-found dialog.
                            isDeviceFoundInScan = true;
                            stopTimer();
                            binding.progressBar.setIndeterminate(false);
                            if (mScanner != null) {
                                mScanner.stopScanDevice();
                            }
                            // Stored in a static field that initExecuteForAssociation, fetchData
                            // and connectionRetry read later; those calls depend on this
                            // assignment having happened.
                            Utils.smartDeviceForDashboardActivity = device;
                            connect(Utils.smartDeviceForDashboardActivity);
                        } else {
                            Log.w(TAG, "Device MACAddress Not Match : " + strMacAddress);
                        }
                    }
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });
    }

    @Override
    public void onScanFinished(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore mDeviceStore, Context context, boolean userStopped) {
        MyBugfender.Log.w(TAG, "onScanFinished");
        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore mDeviceStore, Context context, boolean userStopped, int errorCode) {
        stopScanProcess();
    }

    /**
     * Shared end of scan for both finish and failure. Dialog 61 with a rescan on OK is shown only
     * when the activity is still alive and no matching device was seen.
     */
    private void stopScanProcess() {
        stopTimer();
        binding.progressBar.setIndeterminate(false);
        if (!isFinishing()) {
            if (!isDeviceFoundInScan) {
                FactoryUtils.errorDialog(FactoryJEAAssociation.this, 61, (dialog, which) -> {
                    dialog.dismiss();
                    scanToConnect();
                });
            }
        }
    }

    /**
     * Resets the connection flags and step icons, shows the disconnected state, fetches the BLE
     * password for the device address through Utils.getBLEPassword and then asks the manager to
     * connect; the result comes back through onConnect or onDisconnect.
     */
    private void connect(SmartDevice smartDevice) {
        try {
            isConnectedSingleTime = false;
            isConfigurationRunning = false;
            binding.progressBar.setIndeterminate(true);
            makeCommandList();
            isConnected(false);
            if (smartDevice != null) {
                smartDevice.setPassword(Utils.getBLEPassword(getApplicationContext(), smartDevice.getAddress().trim(), null));
                sendUpdate(language.get("ConnectingTo", "Connecting To") + " : " + smartDevice.getSerialNumber(), true, false);
                if (connectionManager != null)
                    connectionManager.connect(smartDevice);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Switches the status text, colour and Bluetooth icon between connected (green) and
     * disconnected (red).
     */
    private void isConnected(boolean isConnected) {
        if (isConnected) {
            binding.txtDeviceStatus.setText(language.get("DeviceStatusConnected", "Device Status : CONNECTED"));
            binding.imgBleStatus.setColorFilter(getResources().getColor(R.color.green, null));
            binding.imgBleStatus.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
        } else {
            binding.txtDeviceStatus.setText(language.get("DeviceStatusDisconnected", "Device Status : DISCONNECTED"));
            binding.imgBleStatus.setColorFilter(getResources().getColor(R.color.coke_red, null));
            binding.imgBleStatus.setImageResource(R.drawable.ic_bluetooth_disabled_black_24dp);
        }
    }

    @Override
    public void onConnect(SmartDevice smartDevice) {
        sendUpdate(language.get("Connected", "Connected"), true, false);
        // Set before the UI work so a later disconnect is treated as a drop after connection and
        // opens no automatic retry dialog.
        isConnectedSingleTime = true;
        runOnUiThread(() -> {
            try {
                isConnected(true);
                if (connectionManager != null) {
                    MyBugfender.Log.w(TAG, "Firmware : " + connectionManager.getFirmwareNumber());
                    binding.txtFirmware.setText(language.get("Firmware", "Firmware") + " : " + connectionManager.getFirmwareNumber());
                    // Starts the configuration only when the manager still exists; firmware is
                    // shown first for the operator.
                    initExecuteForAssociation();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });
    }

    /**
     * Looks up the unassigned row for the connected address, then the type config for its device
     * type and the selected client. With no matching unassigned row the method returns without
     * starting the chain. With no config row it disconnects and shows dialog 69; with an empty
     * config it shows dialog 59.
     */
    private void initExecuteForAssociation() {

        try {

            SqLiteSmartDeviceTypeConfigModel sqLiteSmartDeviceTypeConfigModelTable = new SqLiteSmartDeviceTypeConfigModel();
            SqLiteSmartDeviceTypeConfigModel sqLiteSmartDeviceTypeConfigModel;

            List<SqLiteUnassignedDeviceModel> unassignedDeviceModelList = new SqLiteUnassignedDeviceModel().load(getApplicationContext(), " MacAddress = ?", new String[]{
                    Utils.smartDeviceForDashboardActivity.getAddress().trim()});

            if (!unassignedDeviceModelList.isEmpty()) {

                SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = unassignedDeviceModelList.get(0);

                List<SqLiteSmartDeviceTypeConfigModel> sqliteDeviceConfig = sqLiteSmartDeviceTypeConfigModelTable.
                        load(getApplicationContext(), " SmartDeviceTypeId = ? and ClientId = ?", new String[]{Integer.toString(sqLiteUnassignedDeviceModel.getSmartDeviceTypeId()),
                                String.valueOf(SPreferences.getFactoryClientId(FactoryJEAAssociation.this, 0))});
                if (!sqliteDeviceConfig.isEmpty()) {
                    sqLiteSmartDeviceTypeConfigModel = sqliteDeviceConfig.get(0);
                    if (TextUtils.isEmpty(sqLiteSmartDeviceTypeConfigModel.getSmartDeviceTypeConfig())) {
                        configurationMissing();
                        return;
                    }

                    String smartDeviceTypeConfig = sqliteDeviceConfig.get(0).getSmartDeviceTypeConfig();
                    MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + smartDeviceTypeConfig);
                    // The stored JSON gives the default settings; the beacon identifiers are then
                    // replaced by the pool pair and the URL by the unassigned row, so every device
                    // gets its own ids on top of a shared template.
                    JSONObject mainObject = new JSONObject(smartDeviceTypeConfig);
                    smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(mainObject);

                    SqLitePoolDataModel model = new SqLitePoolDataModel();
                    // Takes the next iBeacon and Eddystone pair from the pool; the same object is
                    // reused when the association is saved offline.
                    poolDataModel = model.getIBeaconPairFromPool(FactoryJEAAssociation.this);
                    smartDeviceDefaultConfiguration.UIDNameSpace = poolDataModel.getEddystoneNameSpace();
                    smartDeviceDefaultConfiguration.UIDInstanceId = poolDataModel.getEddystoneUID();
                    smartDeviceDefaultConfiguration.iBeaconUUID = poolDataModel.getIbeaconUUID();
                    smartDeviceDefaultConfiguration.MajorVersion = poolDataModel.getIbeaconMajor();
                    smartDeviceDefaultConfiguration.MinorVersion = poolDataModel.getIbeaconMinor();
                    smartDeviceDefaultConfiguration.URLstring = sqLiteUnassignedDeviceModel.getEddystoneURL();

                    // Waits 500 ms before starting; if the link dropped in that window the retry
                    // dialog is offered instead of running the chain.
                    mHandler.postDelayed(() -> {
                        if (connectionManager != null) {
                            if (connectionManager.isDisconnected()) {
                                isConnectedSingleTime = false;
                                connectionRetry();
                            } else {
                                // Starts at START, which advances straight to the clock step
                                // through nextStepSetCommands.
                                isConfigurationRunning = true;
                                currentStepSetCommand = ProcessStepInstallationCommand.START;
                                currentStepSetCommandDetail = currentStepSetCommand;
                                mHandler.post(executeCurrentStepSetCommands);
                            }
                        }
                    }, 500);

                } else {
                    // Disconnect is done on the UI thread; dialog 69 then leads to the next screen
                    // rather than back to scanning.
                    runOnUiThread(() -> {
                        if (connectionManager != null)
                            connectionManager.disconnect(false);
                    });

                    FactoryUtils.errorDialog(FactoryJEAAssociation.this, 69, (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.gotoNextScreen(FactoryJEAAssociation.this, selectedDevice);
                    });

                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String status, Boolean isSystemError) {
        sendUpdate(status, false, true);
    }

    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        runOnUiThread(() -> {
            try {
                if (mHandler != null)
                    mHandler.removeCallbacks(cancelCommand);
                if (isConfigurationRunning) {
                    // Sends a running configuration to FAIL. After doAssociation the detail step
                    // is DO_ASSOCIATION, which has no icon entry, so the planned disconnect there
                    // changes nothing.
                    updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                }
                sendUpdate(language.get("Disconnected", "Disconnected"), true, true);
                isConnected(false);
                binding.progressBar.setIndeterminate(false);
                if (!isConnectedSingleTime) {
                    isConnectedSingleTime = true;
                    connectionRetry();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });
    }

    @Override
    public void onData(SmartDevice smartDevice, Commands dataType, ArrayList<BLETagModel> tagPoints, ByteArrayOutputStream received) {
        Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int totalSize, int currentSize) {
        Log.w(TAG, "onDataProgress");
    }

    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> dataList, ByteArrayOutputStream rawData) {
        Log.w(TAG, "onCommandData");

        if (isConfigurationRunning) {
            boolean isSuccess = dataList.get(0).StatusId == 1;
            updateExecutionCommandStatus(currentStepSetCommandDetail, isSuccess);
        }

    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int totalSize, int currentPos) {
        Log.w(TAG, "onImageDownloadProgress");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean isSuccess, ByteArrayOutputStream ImageByteArrayOutputStream) {
        Log.w(TAG, "onImageDownloadCompleted");
    }

    @Override
    public void onUpdate(SmartDevice smartDevice, String message) {
        Log.w(TAG, "onUpdate");
        sendUpdate(message, false, true);
    }

    @Override
    public void onUpdateRssi(SmartDevice device, int rssi, int txPower, double distance, String proximity) {
        Log.d(TAG, "onUpdateRssi: ");
    }


    /**
     * Logs only when showInLog is set; the UI update is posted to the UI thread so callers on any
     * thread can use it.
     */
    private void sendUpdate(final String message, final Boolean toast, boolean showInLog) {
        if (showInLog)
            MyBugfender.Log.w(TAG, "sendUpdate : " + message);
        runOnUiThread(() -> {
            if (toast) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            binding.txtMessage.setText(message);
        });
    }

    /**
     * Offers dialog 64 with a Retry button that rescans and a No button that goes home, but only
     * once a device has been found and stored.
     */
    private synchronized void connectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                showCustomErrorOrAlertMessageWithButtonDialog(this, 64, true);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Sends a step's payload with the default timeout when the link is ready. When not ready it
     * offers the retry dialog and posts no timeout, so the chain waits there; without a stored
     * device or manager it shows dialog 68.
     */
    private void fetchData(Commands commands, byte[] array) {
        if (Utils.smartDeviceForDashboardActivity != null && connectionManager != null) {
            if (connectionManager.isReady()) {
                executeCommand(commands, array, defaultCommandTimeout);
            } else {
                connectionRetry();
            }
        } else {
            FactoryUtils.errorDialog(FactoryJEAAssociation.this, 68, (dialog, which) -> {
                dialog.dismiss();
            });
        }
    }

    /**
     * After FactoryConstant.COMMAND_DELAY it records the command, replaces any earlier timeout
     * with a new one of the given length (none when 0 or less) and sends. Only one timeout is
     * pending at a time because of the removeCallbacks call.
     */
    private synchronized void executeCommand(final Commands commands, final byte[] array, final Integer time) {
        mHandler.postDelayed(() -> {
            mCurrentCommand = commands;
            mHandler.removeCallbacks(cancelCommand);
            if (time > 0)
                mHandler.postDelayed(cancelCommand, time);
            sendUpdate("Executing command:" + commands.toString(), false, false);
            if (connectionManager != null)
                connectionManager.sendCommand(commands, array);
        }, FactoryConstant.COMMAND_DELAY);
    }

    /**
     * Marks the device as found before stopping the scan so the stop does not open the not-found
     * dialog on a closing screen, then removes the timeout and releases the connection manager.
     */
    @Override
    protected void onDestroy() {
        MyBugfender.Log.w(TAG, "onDestroy");
        if (mScanner != null) {
            isDeviceFoundInScan = true;
            stopTimer();
            mScanner.stopScanDevice();
        }
        if (mHandler != null)
            mHandler.removeCallbacks(cancelCommand);
        try {
            if (connectionManager != null) {
                connectionManager.onDestroy();
                connectionManager = null;
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        super.onDestroy();
    }

    /**
     * Removes the pending timeout and, on the UI thread, paints the step green or red. On failure
     * it also ends the configuration and sets the step to FAIL. It advances only when the step has
     * an icon, so steps outside the map end the chain.
     */
    private void updateExecutionCommandStatus(ProcessStepInstallationCommand currentCommand, boolean isSuccess) {

        if (mHandler != null)
            mHandler.removeCallbacks(cancelCommand);
        runOnUiThread(() -> {
            if (installationCommandImageViewKeyList != null) {
                ImageView imageView = installationCommandImageViewKeyList.get(currentCommand);
                if (imageView != null) {
                    if (isSuccess) {
                        imageView.setColorFilter(getResources().getColor(R.color.green, null));
                        imageView.setImageResource(R.drawable.ic_ok_black_24dp);
                    } else {
                        imageView.setColorFilter(getResources().getColor(R.color.coke_red, null));
                        imageView.setImageResource(R.drawable.ic_cancel_black_24dp);
                        isConfigurationRunning = false;
                        currentStepSetCommand = ProcessStepInstallationCommand.FAIL;
                    }
                    mHandler.post(nextStepSetCommands);
                }
            }
        });
    }

    /**
     * Paints every step icon orange with the pending image, then rebuilds the step to icon map
     * that updateExecutionCommandStatus relies on.
     */
    private void makeCommandList() {

        binding.imgSetRTC.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSetRTC.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgUpdateHeartbeatInteral.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgUpdateHeartbeatInteral.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgUpdateAdvertisementFrequency.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgUpdateAdvertisementFrequency.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgUpdateGlobalTXPower.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgUpdateGlobalTXPower.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgEnableIBeaconEddystoneFrame.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgEnableIBeaconEddystoneFrame.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureIBeaconUUID.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureIBeaconUUID.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureIBeaconMajorMinor.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureIBeaconMajorMinor.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureIBeaconBroadcast.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureIBeaconBroadcast.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureEddystoneUID.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureEddystoneUID.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureEddystoneUIDBroadcast.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureEddystoneUIDBroadcast.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureEddystoneURL.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureEddystoneURL.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureEddystoneURLBroadcast.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureEddystoneURLBroadcast.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureEddystoneTLMBroadcast.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureEddystoneTLMBroadcast.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgBatteryModeTimeout.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgBatteryModeTimeout.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgSaveAssociationStatus.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSaveAssociationStatus.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgSetAdvertisementOFF.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSetAdvertisementOFF.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgSaveCoolerSN.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSaveCoolerSN.setImageResource(R.drawable.ic_pending_black_24dp);

        // The map is cleared first so a reconnect with a different cooler SN text cannot keep a
        // stale SAVE_SCANNED_COOLER_SN entry.
        installationCommandImageViewKeyList.clear();
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SET_REAL_TIME_CLOCK, binding.imgSetRTC);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.HEARTBEAT_INTERVAL, binding.imgUpdateHeartbeatInteral);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_FREQUENCY, binding.imgUpdateAdvertisementFrequency);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.GLOBAL_TX_POWER, binding.imgUpdateGlobalTXPower);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.FRAME_TYPE, binding.imgEnableIBeaconEddystoneFrame);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.IBEACON_UUID, binding.imgConfigureIBeaconUUID);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.IBEACON_MAJOR_MINOR, binding.imgConfigureIBeaconMajorMinor);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.IBEACON_BROADCAST, binding.imgConfigureIBeaconBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_UID, binding.imgConfigureEddystoneUID);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_UID_BROADCAST, binding.imgConfigureEddystoneUIDBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_URL, binding.imgConfigureEddystoneURL);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_URL_BROADCAST, binding.imgConfigureEddystoneURLBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_TLM_BROADCAST, binding.imgConfigureEddystoneTLMBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SET_BATTERY_MODE_TIMEOUT, binding.imgBatteryModeTimeout);

        // Mapped only when the SN step will run, matching the branch in nextStepSetCommands.
        if (!FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString())) {
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN, binding.imgSaveCoolerSN);
        }
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME, binding.imgSaveAssociationStatus);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_OFF, binding.imgSetAdvertisementOFF);
    }

    /**
     * Payload is a zero byte followed by the timeout as an unsigned 16-bit value written by
     * BinaryReader.writeUInt16. A non-numeric BatteryModeTimeOut throws in parseInt and the catch
     * posts cancelCommand, which fails the step.
     */
    private void setBatteryModeTimeout() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(0);
            BinaryReader.writeUInt16(bos, Integer.parseInt(smartDeviceDefaultConfiguration.BatteryModeTimeOut));
            fetchData(Commands.WRITE_BATTERY_MODE_TIMEOUT, bos.toByteArray());
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }


    /**
     * The UTC time bytes come from SmartDeviceUtils.getCurrentTimeUtc for the connected device and
     * are sent unchanged.
     */
    private void setRealTimeClock() {
        byte[] currentTimeUtc = SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice());
        fetchData(Commands.SET_REAL_TIME_CLOCK, currentTimeUtc);
    }

    /**
     * Two bytes: health interval then environment event interval. ByteArrayOutputStream.write(int)
     * keeps only the low 8 bits, so a value of 300 would be sent as 44.
     */
    private void updateHeartbeatInterval() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(smartDeviceDefaultConfiguration.HealthInterval);
        bos.write(smartDeviceDefaultConfiguration.EnvironmentEventInterval);
        byte[] array = bos.toByteArray();
        fetchData(Commands.SET_INTERVAL, array);
    }

    /**
     * Two-byte little-endian advertising period; for example 1000 (0x03E8) is sent as E8 03. A
     * failed write posts cancelCommand.
     */
    private void updateAdvertisementFrequency() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ByteBuffer buffer = ByteBuffer.allocate(2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort(smartDeviceDefaultConfiguration.AdvertisementFrequency);
            bos.write(buffer.array());
            byte[] data = bos.toByteArray();
            fetchData(Commands.SET_ADVERTISING_PERIOD, data);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Three bytes: two fixed 1s then the global TX power cast to one byte, so -4 is sent as 0xFC.
     */
    private void updateGlobalTXPower() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Always 1 for parameter 1
            bos.write(1);
            // Always 1 for parameter 2
            bos.write(1);

            // GlobalTXPower as one byte
            ByteBuffer buffer = ByteBuffer.allocate(1);
            // With a single byte the byte order has no effect.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put((byte) smartDeviceDefaultConfiguration.GlobalTXPower);
            bos.write(buffer.array());
            byte[] data = bos.toByteArray();
            fetchData(Commands.SET_GLOBAL_TX_POWER, data);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Ten bytes: 1 and 1, then the iBeacon, UID, URL and TLM frame values, then the four
     * energy-saving values in the same frame order, each reduced to its low byte by write(int).
     */
    private void eddyStoneFrameTypeCommand() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(1);
        bos.write(1);
        bos.write(smartDeviceDefaultConfiguration.iBeaconFrame);
        bos.write(smartDeviceDefaultConfiguration.uidFrame);
        bos.write(smartDeviceDefaultConfiguration.urlFrame);
        bos.write(smartDeviceDefaultConfiguration.tlmFrame);
        bos.write(smartDeviceDefaultConfiguration.iBeaconFrameEnergySaving);
        bos.write(smartDeviceDefaultConfiguration.eddyStoneUIDEnergySaving);
        bos.write(smartDeviceDefaultConfiguration.eddyStoneURLEnergySaving);
        bos.write(smartDeviceDefaultConfiguration.eddyStoneTLMEnergySaving);
        byte[] array = bos.toByteArray();
        fetchData(Commands.SET_EDDYSTONE, array);
    }

    /**
     * Bytes 2 and 1 followed by the UUID text with dashes removed and converted by
     * Utils.hexToBytes. A null UUID is sent as an empty id; a conversion failure posts
     * cancelCommand.
     */
    private void eddyStoneIbeaconUUIDCommand() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(2);
            bos.write(1);
            String iBeaconUUID = smartDeviceDefaultConfiguration.iBeaconUUID == null ? "" : smartDeviceDefaultConfiguration.iBeaconUUID;
            iBeaconUUID = iBeaconUUID.replace("-", "");
            bos.write(Utils.hexToBytes(iBeaconUUID));
            byte[] array = bos.toByteArray();
            fetchData(Commands.SET_EDDYSTONE, array);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Bytes 2 and 2, major and minor as two little-endian bytes each, then RSSI at one metre as
     * one byte, seven bytes in all. For example major 258 (0x0102) is written 02 01.
     */
    private void eddyStoneIbeaconMajorMinorCommand() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(2);
        bos.write(2);
        int majorVer = smartDeviceDefaultConfiguration.MajorVersion;
        byte[] data = new byte[2];

        data[0] = (byte) (majorVer & 0xFF);
        data[1] = (byte) (majorVer >> 8 & 0xFF);

        try {
            bos.write(data);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        int minorVer = smartDeviceDefaultConfiguration.MinorVersion;
        data = new byte[2];

        data[0] = (byte) (minorVer & 0xFF);
        data[1] = (byte) (minorVer >> 8 & 0xFF);

        try {
            bos.write(data);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        bos.write((byte) smartDeviceDefaultConfiguration.RSSIat1meter);
        byte[] array = bos.toByteArray();
        fetchData(Commands.SET_EDDYSTONE, array);
    }

    /**
     * Frame number 2 selects the iBeacon broadcast settings in updateEddystoneBroadcast.
     */
    private void eddyStoneIbeaconBroadcastCommand() {
        updateEddystoneBroadcast(2);
    }

    /**
     * Eight bytes: the frame number, 3, TX power, advertising period as little-endian short,
     * energy-saving TX power and energy-saving period as little-endian short. For example frame 3
     * with periods 500 and 1000 gives 03 03 tx F4 01 tx' E8 03.
     */
    private void updateEddystoneBroadcast(int frameNumber) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(frameNumber);
            bos.write(3);
            byte txPover = 0;
            short advertisingPeriod = 0;
            byte txPowerEnergySaving = 0;
            short ersPeriod = 0;

            // A frame number outside 2 to 5 leaves all four values at zero. The casts truncate, so
            // an interval of 70000 becomes the short 4464.
            switch (frameNumber) {
                case 2: // iBeacon
                    txPover = (byte) smartDeviceDefaultConfiguration.IBeaconTXPower;
                    advertisingPeriod = (short) smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    txPowerEnergySaving = (byte) smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    ersPeriod = (short) smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;

                case 3: // UID Frame
                    txPover = (byte) smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    advertisingPeriod = (short) smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    txPowerEnergySaving = (byte) smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    ersPeriod = (short) smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;

                case 4: // URL Frame
                    txPover = (byte) smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    advertisingPeriod = (short) smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    txPowerEnergySaving = (byte) smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    ersPeriod = (short) smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;

                case 5: // TLM Frame
                    txPover = (byte) smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    advertisingPeriod = (short) smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    txPowerEnergySaving = (byte) smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    ersPeriod = (short) smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
            }

            bos.write(txPover);
            ByteBuffer buffer = ByteBuffer.allocate(2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort(advertisingPeriod);
            bos.write(buffer.array());

            bos.write(txPowerEnergySaving);
            buffer = ByteBuffer.allocate(2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort(ersPeriod);
            bos.write(buffer.array());

            byte[] array = bos.toByteArray();
            fetchData(Commands.SET_EDDYSTONE, array);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Nineteen bytes: 3 and 1, ten namespace bytes, six instance bytes, and a final zero.
     * Arrays.copyOf cuts longer ids and pads shorter ones with zeros to exactly 10 and 6 bytes.
     */
    private void eddyStoneUidCommand() {
        try {
            String nameSpace = smartDeviceDefaultConfiguration.UIDNameSpace;
            String instanceId = smartDeviceDefaultConfiguration.UIDInstanceId;

            nameSpace = nameSpace.replace("-", "");
            instanceId = instanceId.replace("-", "");

            byte[] data = new byte[19];
            data[0] = 3;
            data[1] = 1;
            byte[] nameSpaceArr = Utils.hexToBytes(nameSpace);
            nameSpaceArr = Arrays.copyOf(nameSpaceArr, 10);
            byte[] instanceArr = Utils.hexToBytes(instanceId);
            instanceArr = Arrays.copyOf(instanceArr, 6);

            // Namespace fills offsets 2 to 11 and the instance offsets 12 to 17, leaving offset 18
            // at zero.
            System.arraycopy(nameSpaceArr, 0, data, 2, nameSpaceArr.length);
            System.arraycopy(instanceArr, 0, data, 2 + nameSpaceArr.length, instanceArr.length);
            fetchData(Commands.SET_EDDYSTONE, data);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Frame number 3 selects the UID broadcast settings.
     */
    private void eddyStoneUidBroadcastCommand() {
        updateEddystoneBroadcast(3);
    }


    /**
     * Builds a 19-byte URL frame: 4 and 1, the scheme prefix code at offset 2, the host text from
     * offset 3, then an optional domain code byte and the rest of the URL after it. The frame is
     * sent 100 ms later.
     */
    private void updateEddystoneUrlCommand() {
        try {
            byte[] array = new byte[19];
            array[0] = 4;
            array[1] = 1;
            String txt = smartDeviceDefaultConfiguration.URLstring;

            /**
             * Note
             * Due to limitation of advertised payload, Max text length of eddystone URL
             * advertising will be 16
             */

            byte urlPrefixCode = 0;
            // Every prefix found in the text is removed, and when more than one matches the
            // highest index wins; with no match the code stays 0.
            for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
                if (txt.contains(Utils.urlSchemePrefix[i])) {
                    urlPrefixCode = (byte) i;
                    txt = txt.replace(Utils.urlSchemePrefix[i], "");
                }
            }

            // -1 means no domain code was found; the first matching entry in Utils.urlDomainCode
            // splits the text into host before it and extension after it.
            byte urlDomainSpecificSuffixCode = -1;
            String extension = "";

            for (int i = 0; i < Utils.urlDomainCode.length; i++) {
                int indexForDomain = txt.indexOf(Utils.urlDomainCode[i]);
                if (indexForDomain > -1) {
                    urlDomainSpecificSuffixCode = (byte) i;
                    extension = txt.substring(indexForDomain + Utils.urlDomainCode[i].length(), txt.length());
                    txt = txt.substring(0, indexForDomain);
                    break;
                }
            }

            // Scheme prefix code for Eddystone URL
            array[2] = urlPrefixCode;

            // For text containing that host, the part after the first slash is replaced by its
            // trimmed form; String.replace replaces every occurrence of that part.
            if (txt.contains("link.example")) {
                int slashIndex = txt.indexOf('/');
                if (slashIndex > -1) {
                    String deepUrl = txt.substring(slashIndex + 1);
                    if (!deepUrl.equalsIgnoreCase(""))
                        txt = txt.replace(deepUrl, String.valueOf(txt.substring(txt.indexOf('/') + 1).trim()));
                }

            }
            // getBytes uses the platform charset, so the cap below counts bytes, not characters.
            byte[] hostBytes = txt.getBytes();
            // The host text is capped at 16 bytes, filling offsets 3..18, or at 15 bytes when a
            // domain code byte follows it.
            int strLen = Math.min(hostBytes.length, urlDomainSpecificSuffixCode > -1 ? 15 : 16);

            // With a domain code the host ends at offset 17 at most, leaving offset 18 for the
            // code byte; without one it may reach offset 18.
            System.arraycopy(hostBytes, 0, array, 3, strLen);
            // The code byte goes directly after the host, at 3 plus the host length, for example
            // offset 13 for a 10-byte host.
            if (urlDomainSpecificSuffixCode > -1) {
                if (!extension.isEmpty() || urlDomainSpecificSuffixCode != 0) {
                    array[3 + strLen] = urlDomainSpecificSuffixCode;
                } else {
                    array[3 + strLen] = (byte) 7; // 0x7 is decoded as .com
                }
            }

            // The extension starts one byte after the domain code, at 4 plus the host length.
            if (!extension.isEmpty()) {
                if (txt.contains("link.example")) {
                    extension = extension + "";
                }
                byte[] extensionBytes = extension.getBytes();
                int extensionLen = extensionBytes.length;

                // Extension follows the host text and the suffix code, clipped to the 19 byte frame
                if (extensionLen + strLen + 4 > 19) {
                    // For example a 10-byte host leaves 19 - 14 = 5 extension bytes at offsets 14
                    // to 18; a 15-byte host leaves none.
                    extensionLen = 19 - (strLen + 4);
                }
                System.arraycopy(extensionBytes, 0, array, 4 + strLen, extensionLen);
            }

            // The array is final after this point, so the delayed lambda sends exactly these
            // bytes; fetchData then adds its own command delay.
            mHandler.postDelayed(() -> fetchData(Commands.SET_EDDYSTONE, array), 100);

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }


    /**
     * Frame number 4 selects the URL broadcast settings.
     */
    private void eddyStoneUrlBroadcastCommand() {
        updateEddystoneBroadcast(4);
    }

    /**
     * Frame number 5 selects the TLM broadcast settings.
     */
    private void eddyStoneTlmBroadcastCommand() {
        updateEddystoneBroadcast(5);
    }

    private void saveScannedCoolerSN() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // Association parameter id 3 (scanned SN) followed by the cooler SN text
            int id = 3;
            bos.write(id);

            // Write string as ASCII character bits
            byte[] array = binding.edtCoolerSN.getText().toString().getBytes();
            bos.write(array);

            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, bos.toByteArray());
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Six bytes: two 1s, then the current time in seconds as a four-byte little-endian int; for
     * example 0x12345678 is sent 78 56 34 12.
     */
    private void saveAssociateStatusWithTime() {

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // Association status followed by the current UTC time in seconds (little endian)
            bos.write(1);
            bos.write(1);
            int utcUnix = (int) (System.currentTimeMillis() / 1000);
            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(utcUnix);
            byte[] b = buffer.array();
            bos.write(b);
            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, bos.toByteArray());
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * One zero byte sent with SET_DEEP_SLEEP; its success leads to DO_ASSOCIATION.
     */
    private void setAdvertismentOFF() {
        byte[] ds = new byte[1];
        ds[0] = 0;
        fetchData(Commands.SET_DEEP_SLEEP, ds);
    }

    /**
     * Ends a failed chain: resets the step to START, disconnects and shows dialog 58, whose OK
     * starts a fresh scan and therefore a full reconnect and rerun.
     */
    private void fail() {
        try {
            currentStepSetCommand = ProcessStepInstallationCommand.START;
            if (connectionManager != null)
                connectionManager.disconnect(false);
            FactoryUtils.errorDialog(FactoryJEAAssociation.this, 58, (dialog, which) -> {
                dialog.dismiss();
                scanToConnect();
            });
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Final step: disconnects, turns the Bluetooth adapter off when on, saves the association
     * locally and then, only with a network, uploads every pending association row. Without a
     * network it shows dialog 63 and goes home; the saved rows stay for a later upload.
     */
    private void doAssociation() {
        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
        if (connectionManager != null) {
            connectionManager.disconnect(false);
        }

        try {
            BluetoothAdapter bluetoothAdapter = BluetoothUtils.getBluetoothAdapter(this, true);
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.disable();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        // Saved before the network check so the association is kept even when the upload cannot
        // run now.
        saveOfflineAssociation();

        if (Utils.isNetworkAvailable(FactoryJEAAssociation.this)) {
            SqLiteAssignedDeviceModel sqLiteAssignedDeviceModelTable = new SqLiteAssignedDeviceModel();
            listAssignedDeviceModel = sqLiteAssignedDeviceModelTable.getAssociationData(FactoryJEAAssociation.this);
            // The full count of pending rows, including rows from earlier sessions, is used as the
            // denominator of the progress text.
            offlineAssociatedDeviceCount = listAssignedDeviceModel.size();

            if (offlineAssociatedDeviceCount > 0) {
                startUploadOfflineAssociationData();
            }
        } else {
            FactoryUtils.errorDialog(FactoryJEAAssociation.this, 63, (dialog, which) -> {
                dialog.dismiss();
                FactoryUtils.goToHome(FactoryJEAAssociation.this);
            });
        }
    }

    /**
     * Only one upload task exists at a time; onPostExecute clears the field so a later call, such
     * as the one after re-login, can start a new task.
     */
    private synchronized void startUploadOfflineAssociationData() {
        if (uploadTask == null) {
            uploadTask = new UploadTask();
            uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UploadTask");
        }
    }

    /**
     * Shows the progress dialog, walks all pending rows on a pool thread, then picks the closing
     * dialog from the counters and the returned flag.
     */
    private class UploadTask extends AsyncTask<String, Integer, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showUploadAssociationDialog();
        }

        @Override
        protected Object doInBackground(String... strings) {
            return getUploadOfflineAssociationDataResponse();
        }

        @Override
        protected void onPostExecute(Object objResponse) {
            super.onPostExecute(objResponse);
            // The background call returns a boxed boolean in every path, so the cast is to that
            // type.
            boolean isSuccess = (boolean) objResponse;
            dismissUploadAssociationDialog();

            // Any failed row takes precedence over overall success: the stored already-associated
            // message is shown in dialog 55 if present, otherwise dialog 60. With no failures a
            // success dialog appears only when the walk returned true; a false result with no
            // failures, as after a 401, shows nothing here.
            if (failedUploadCount > 0) {
                if (alreadyCoolerAssociatedMsg.isEmpty()) {
                    FactoryUtils.errorDialog(FactoryJEAAssociation.this, 60, (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.gotoNextScreen(FactoryJEAAssociation.this, selectedDevice);
                    });
                } else {
                    FactoryUtils.errorDialog(FactoryJEAAssociation.this, alreadyCoolerAssociatedMsg, 55, (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.gotoNextScreen(FactoryJEAAssociation.this, selectedDevice);
                    }, language.get("OK", "Ok"));
                }
            } else {
                if (isSuccess) {
                    FactoryUtils.successDialog(FactoryJEAAssociation.this, language.get("AssociationDataUploaded", "All Association data was uploaded successfully"), (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.gotoNextScreen(FactoryJEAAssociation.this, selectedDevice);
                    });
                }
            }
            uploadTask = null;
        }
    }

    /**
     * The dialog is created on the UI thread and its binding kept in dialogBinding, which
     * updateMessage and the counter helpers write to.
     */
    private void showUploadAssociationDialog() {
        runOnUiThread(() -> {
            uploadAssociationDialog = new Dialog(this);
            dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_upload_association, null, false);
            uploadAssociationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            uploadAssociationDialog.setContentView(dialogBinding.getRoot());
            dialogBinding.txtAssociationUploadFailedCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("FAIL", "Fail"), failedUploadCount));
            dialogBinding.txtAssociationUploadSuccessCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("Success", "Success"), successUploadCount));
            uploadAssociationDialog.show();
        });
    }

    private void dismissUploadAssociationDialog() {
        if (uploadAssociationDialog != null && uploadAssociationDialog.isShowing())
            uploadAssociationDialog.dismiss();
    }

    /**
     * Uploads the row at currentUploadingIndex and, through
     * setUploadOfflineAssociationDataResponse, moves to the next until the index reaches the list
     * size, where it returns true. An empty or null list returns false.
     */
    private synchronized boolean getUploadOfflineAssociationDataResponse() {
        if (Utils.isNetworkAvailable(FactoryJEAAssociation.this)) {
            try {
                if (listAssignedDeviceModel != null && !listAssignedDeviceModel.isEmpty()) {
                    if (currentUploadingIndex < listAssignedDeviceModel.size()) {
                        updateCurrentUploadingCount(currentUploadingIndex + 1);
                        // Credentials are rebuilt from preferences for every row, so a re-login
                        // between rows is picked up.
                        Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(FactoryJEAAssociation.this), SPreferences.
                                getPassword(FactoryJEAAssociation.this), SPreferences.getPrefix_Index(FactoryJEAAssociation.this));
                        // Request fields come from the stored row plus the saved token, user name
                        // and installation location values in preferences.
                        Map<String, String> map = new HashMap<>();
                        String strMacAddress = listAssignedDeviceModel.get(currentUploadingIndex).getMacAddress();
                        map.put("bdToken", SPreferences.getBdToken(FactoryJEAAssociation.this));
                        map.put("userName", SPreferences.getUserName(FactoryJEAAssociation.this));
                        map.put("CoolerId", listAssignedDeviceModel.get(currentUploadingIndex).getCoolerId());
                        map.put("MacAddress", strMacAddress);
                        map.put("associatedOn", listAssignedDeviceModel.get(currentUploadingIndex).getAssociatedOn());
                        map.put("iBeaconMajor", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconMajor());
                        map.put("iBeaconMinor", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconMinor());
                        map.put("iBeaconUuid", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconUUID());
                        map.put("eddystoneUid", listAssignedDeviceModel.get(currentUploadingIndex).getEddystoneUID());
                        map.put("eddystoneNameSpace", listAssignedDeviceModel.get(currentUploadingIndex).getEddystoneNameSpace());
                        map.put("clientId", String.valueOf(listAssignedDeviceModel.get(currentUploadingIndex).getClientId()));
                        map.put("clientBeaconConfigDetailIds", String.valueOf(listAssignedDeviceModel.get(currentUploadingIndex).getPoolId()));
                        map.put("installationLatitude", String.valueOf(SPreferences.getInstallationLatitude(FactoryJEAAssociation.this)));
                        map.put("installationLongitude", String.valueOf(SPreferences.getInstallationLongitude(FactoryJEAAssociation.this)));
                        map.put("installationAccuracy", String.valueOf(SPreferences.getInstallationAccuracy(FactoryJEAAssociation.this)));
                        map.put("installationLocation", SPreferences.getLastSelectedLocation(FactoryJEAAssociation.this));
                        updateMessage(language.get("UploadingDataMacAddress", "Uploading data of MacAddress") + " : " + strMacAddress);

                        FactoryApiCallbackImpl factoryCallback = new FactoryApiCallbackImpl(Config.getBaseURL(FactoryJEAAssociation.this,
                                SPreferences.getPrefix_Index(getApplicationContext())), FactoryJEAAssociation.this);

                        return setUploadOfflineAssociationDataResponse(
                                factoryCallback.callAddAssociationV6(Config.getBaseURL(FactoryJEAAssociation.this, SPreferences.getPrefix_Index(FactoryJEAAssociation.this)), map),
                                listAssignedDeviceModel.get(currentUploadingIndex));

                    } else {
                        return true;
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        } else {
            FactoryUtils.errorDialog(FactoryJEAAssociation.this, 63, (dialog, which) -> {
                dialog.dismiss();
                FactoryUtils.gotoNextScreen(FactoryJEAAssociation.this, selectedDevice);
            });
        }
        return false;
    }


    /**
     * Handles one reply. A 200 whose JSON "success" is true copies the row to the success table;
     * any other 200 copies it to the failure table, calls updatePoolPairStatus with 1, removes its
     * whitelist entry and deletes it. Either way the index moves on and the next row is processed.
     */
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel httpModel, SqLiteAssignedDeviceModel assignedDeviceModel) {
        if (httpModel != null) {
            try {
                if (httpModel.getStatusCode() == 200) {
                    JSONObject root = new JSONObject(httpModel.getResponse());
                    if (root.optBoolean("success")) {
                        increaseUploadedAssociatedDeviceCount();
                        SqLiteSuccessAssociatedDeviceModel sqLiteSuccessAssociatedDeviceModel = new SqLiteSuccessAssociatedDeviceModel();
                        sqLiteSuccessAssociatedDeviceModel.setCoolerId(assignedDeviceModel.getCoolerId());
                        sqLiteSuccessAssociatedDeviceModel.setMacAddress(assignedDeviceModel.getMacAddress());
                        sqLiteSuccessAssociatedDeviceModel.setStoreId(assignedDeviceModel.getStoreId());
                        sqLiteSuccessAssociatedDeviceModel.setSmartDeviceId(assignedDeviceModel.getSmartDeviceId());
                        sqLiteSuccessAssociatedDeviceModel.setAssociatedOn(assignedDeviceModel.getAssociatedOn());
                        sqLiteSuccessAssociatedDeviceModel.setResponse(httpModel.getResponse());
                        String successDateTime = DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date());
                        sqLiteSuccessAssociatedDeviceModel.setSuccessDateTime(successDateTime);
                        sqLiteSuccessAssociatedDeviceModel.save(getApplicationContext());
                        assignedDeviceModel.delete(getApplicationContext());
                        // The row was deleted above, but the list in memory is unchanged, so the
                        // cursor is what skips it.
                        currentUploadingIndex++;
                    } else {
                        increaseFailToUploadAssociationDeviceCount();
                        String message = root.optString("message");

                        // Only the first non-empty already-associated message is kept for the
                        // closing dialog.
                        if (alreadyCoolerAssociatedMsg.isEmpty()) {
                            alreadyCoolerAssociatedMsg = FactoryUtils.isCoolerAlreadyAssociated(message, coolerSN, macAddress, assignedDeviceModel);
                        }
                        MyBugfender.Log.d(TAG, httpModel.getResponse());
                        SqLiteFailAssignedDeviceModel sqLiteFailAssignedDeviceModel = new SqLiteFailAssignedDeviceModel();
                        sqLiteFailAssignedDeviceModel.setCoolerId(assignedDeviceModel.getCoolerId());
                        sqLiteFailAssignedDeviceModel.setMacAddress(assignedDeviceModel.getMacAddress());
                        sqLiteFailAssignedDeviceModel.setStoreId(assignedDeviceModel.getStoreId());
                        sqLiteFailAssignedDeviceModel.setSmartDeviceId(assignedDeviceModel.getSmartDeviceId());
                        sqLiteFailAssignedDeviceModel.setAssociatedOn(assignedDeviceModel.getAssociatedOn());
                        sqLiteFailAssignedDeviceModel.setResponse(httpModel.getResponse());
                        String failDateTime = DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date());
                        sqLiteFailAssignedDeviceModel.setFailDateTime(failDateTime);
                        sqLiteFailAssignedDeviceModel.save(FactoryJEAAssociation.this);

                        assignedDeviceModel.updatePoolPairStatus(FactoryJEAAssociation.this, assignedDeviceModel.getPoolId(), 1);
                        assignedDeviceModel.delete(getApplicationContext());
                        currentUploadingIndex++;
                        FactoryUtils.deleteFromWhiteListData(FactoryJEAAssociation.this, assignedDeviceModel.getMacAddress());
                    }
                    // Continues with the next row on the same thread; the chain of calls ends when
                    // the index passes the list size.
                    return getUploadOfflineAssociationDataResponse();
                } else if (httpModel.getStatusCode() == 401) {
                    // A 401 marks the session as logged out and expired; after dialog 62 an
                    // automatic login reloads the rows and restarts the upload from the start.
                    SPreferences.setIsLogout(getApplicationContext(), true);
                    SPreferences.setIsSessionExpired(getApplicationContext(), true);
                    FactoryUtils.errorDialog(FactoryJEAAssociation.this, 62, (dialog, which) -> {
                        dialog.dismiss();
                        doAutoLogin(new LoginCallback() {
                            @Override
                            public void onLoginSuccess() {
                                // After re-login the pending rows are reloaded and the upload
                                // starts over from index 0 with both counters cleared.
                                listAssignedDeviceModel = new SqLiteAssignedDeviceModel().getAssociationData(FactoryJEAAssociation.this);
                                offlineAssociatedDeviceCount = listAssignedDeviceModel.size();
                                currentUploadingIndex = 0;
                                failedUploadCount = 0;
                                successUploadCount = 0;
                                startUploadOfflineAssociationData();
                            }

                            @Override
                            public void onNoInternetAccess() {

                            }
                        });
                    });

                    // Returning false with no failures lets onPostExecute close quietly and clear
                    // uploadTask so the restart can begin a new task.
                    return false;
                } else {
                    // An exception without a network and a reply with no exception both show
                    // dialog 63. Dialog 65 is used only for an exception with a network present.
                    if (httpModel.getException() != null) {
                        if (!Utils.isNetworkAvailable(FactoryJEAAssociation.this)) {
                            FactoryUtils.errorDialog(FactoryJEAAssociation.this, 63, (dialog, which) -> {
                                dialog.dismiss();
                                FactoryUtils.gotoNextScreen(FactoryJEAAssociation.this, selectedDevice);
                            });
                            updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.")
                                    + " : " + httpModel.getResponse());
                        } else {
                            FactoryUtils.errorDialog(FactoryJEAAssociation.this, 65, (dialog, which) -> {
                                dialog.dismiss();
                                FactoryUtils.gotoNextScreen(FactoryJEAAssociation.this, selectedDevice);
                            });
                            updateMessage(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") + " : " + httpModel.getResponse());
                        }
                    } else {
                        FactoryUtils.errorDialog(FactoryJEAAssociation.this, 63, (dialog, which) -> {
                            dialog.dismiss();
                            FactoryUtils.gotoNextScreen(FactoryJEAAssociation.this, selectedDevice);
                        });
                        updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse());
                    }
                    return false;
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
                return false;
            }
        }
        // A null reply leaves currentUploadingIndex unchanged, so the next call sends the same row
        // again.
        return getUploadOfflineAssociationDataResponse();
    }

    /**
     * Null or empty text clears the dialog's current-message line.
     */
    private void updateMessage(String msg) {
        runOnUiThread(() -> {
            if (TextUtils.isEmpty(msg))
                dialogBinding.txtUploadAssociationCurrentMessage.setText("");
            else
                dialogBinding.txtUploadAssociationCurrentMessage.setText(msg);
        });
    }


    /**
     * Shows the one-based row number over the pending row count, for example "Status 3/7".
     */
    private void updateCurrentUploadingCount(int count) {
        runOnUiThread(() -> {
            dialogBinding.txtUploadAssociationStatus.setText(String.format(Locale.ENGLISH, "%s %d/%d", language.get("QCStatus", "Status"), count, offlineAssociatedDeviceCount));
        });
    }

    /**
     * The counter is changed on the UI thread together with its label, so onPostExecute reads it
     * on that same thread.
     */
    private void increaseUploadedAssociatedDeviceCount() {
        runOnUiThread(() -> {
            successUploadCount++;
            dialogBinding.txtAssociationUploadSuccessCount.setText(String.format(Locale.ENGLISH, "%s %d",
                    language.get("Success", "Success"), successUploadCount));
        });
    }

    private void increaseFailToUploadAssociationDeviceCount() {
        runOnUiThread(() -> {
            failedUploadCount++;
            dialogBinding.txtAssociationUploadFailedCount.setText(String.format(Locale.ENGLISH, "%s %d",
                    language.get("FAIL", "Fail"), failedUploadCount));
        });
    }

    /**
     * Records the association through FactoryUtils.createOfflineAssociation, then copies each
     * unassigned row for macAddress into the whitelist with PasswordFlag 0 and the cooler SN as
     * CoolerId, deleting the unassigned row, so a later lookup for this address finds no
     * unassigned row.
     */
    private void saveOfflineAssociation() {
        FactoryUtils.createOfflineAssociation(getApplicationContext(), macAddress, coolerSN, poolDataModel, SmartDeviceType.SollatekJEA.getSmartDeviceTypeId());
        SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = new SqLiteUnassignedDeviceModel();
        List<SqLiteUnassignedDeviceModel> unassignedDeviceModelList = sqLiteUnassignedDeviceModel.load(getApplicationContext(), " MacAddress = ?", new String[]{
                macAddress});

        for (SqLiteUnassignedDeviceModel unassignedDeviceModel : unassignedDeviceModelList) {
            SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
            sqLiteWhiteListDeviceModel.setSmartDeviceId(unassignedDeviceModel.getSmartDeviceId());
            sqLiteWhiteListDeviceModel.setSmartDeviceTypeId(unassignedDeviceModel.getSmartDeviceTypeId());
            sqLiteWhiteListDeviceModel.setSerialNumber(unassignedDeviceModel.getSerialNumber());
            sqLiteWhiteListDeviceModel.setMacAddress(unassignedDeviceModel.getMacAddress());
            sqLiteWhiteListDeviceModel.setIBeaconUuid(unassignedDeviceModel.getIBeaconUuid());
            sqLiteWhiteListDeviceModel.setIBeaconMajor(unassignedDeviceModel.getIBeaconMajor());
            sqLiteWhiteListDeviceModel.setIBeaconMinor(unassignedDeviceModel.getIBeaconMinor());
            sqLiteWhiteListDeviceModel.setEddystoneUid(unassignedDeviceModel.getEddystoneUid());
            sqLiteWhiteListDeviceModel.setEddystoneNameSpace(unassignedDeviceModel.getEddystoneNameSpace());
            sqLiteWhiteListDeviceModel.setEddystoneURL(unassignedDeviceModel.getEddystoneURL());
            sqLiteWhiteListDeviceModel.setPrimarySASToken(unassignedDeviceModel.getPrimarySASToken());
            sqLiteWhiteListDeviceModel.setSecondrySASToken(unassignedDeviceModel.getSecondrySASToken());
            sqLiteWhiteListDeviceModel.setPasswordFlag(0);
            sqLiteWhiteListDeviceModel.setDefaultPassword(unassignedDeviceModel.getDefaultPassword());
            sqLiteWhiteListDeviceModel.setPasswordGroup1(unassignedDeviceModel.getPasswordGroup1());
            sqLiteWhiteListDeviceModel.setPasswordGroup2(unassignedDeviceModel.getPasswordGroup2());
            sqLiteWhiteListDeviceModel.setPasswordGroup3(unassignedDeviceModel.getPasswordGroup3());
            sqLiteWhiteListDeviceModel.setPasswordGroup4(unassignedDeviceModel.getPasswordGroup4());
            sqLiteWhiteListDeviceModel.setPasswordGroup5(unassignedDeviceModel.getPasswordGroup5());
            sqLiteWhiteListDeviceModel.setCoolerId(coolerSN);
            sqLiteWhiteListDeviceModel.save(FactoryJEAAssociation.this);
            unassignedDeviceModel.delete(FactoryJEAAssociation.this);
        }
    }

    /**
     * Dialog 59 leads to the next screen; it is shown when the stored type config text is empty.
     */
    private void configurationMissing() {
        try {
            FactoryUtils.errorDialog(FactoryJEAAssociation.this, 59, (dialog, which) -> {
                dialog.dismiss();
                FactoryUtils.gotoNextScreen(FactoryJEAAssociation.this, selectedDevice);
            });
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Records the start time and posts the tick immediately; the tick reposts itself every 300 ms.
     */
    private void startTimer() {
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Removes the pending tick so the display stops; safe to call when no tick is pending.
     */
    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Elapsed time is split into minutes and seconds; for example 125400 ms gives 125 s, shown as
     * "02:05".
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            try {
                updatedTime = SystemClock.uptimeMillis() - startTime;
                int secs = (int) (updatedTime / 1000);
                int mins = secs / 60;
                secs = secs % 60;
                sendUpdate("Scanning Timer - " + String.format(Locale.ENGLISH, "%02d", mins) + ":" + String.format(Locale.ENGLISH, "%02d", secs), false, false);
                mHandler.postDelayed(this, 300);
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    };

    /**
     * Show message dialog for any errors
     *
     * @param messageNumber Message number for which dialog is required
     * @param isError       error and alert dialogs use a different title color and title text
     */
    public void showCustomErrorOrAlertMessageWithButtonDialog(final Activity act, final int messageNumber, boolean isError) {
        // Does nothing once the activity is finishing, so no dialog is shown on a closing screen.
        if (act == null || act.isFinishing()) return;

        act.runOnUiThread(() -> {
            DialogMessageBinding messageBinding = DataBindingUtil.inflate(LayoutInflater.from(act), R.layout.dialog_message, null, false);
            // The dialog cannot be cancelled by back or touch, so the user must pick Yes or No.
            final Dialog dialogScanSuccess = new Dialog(act);
            dialogScanSuccess.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogScanSuccess.setContentView(messageBinding.getRoot());
            dialogScanSuccess.setCanceledOnTouchOutside(false);
            dialogScanSuccess.setCancelable(false);

            if (!isError)
                messageBinding.txtDialogTitle.setTextColor(act.getResources().getColor(R.color.alert_title_color, null));
            else
                messageBinding.txtDialogTitle.setTextColor(act.getResources().getColor(R.color.coke_red, null));

            messageBinding.txtDialogMessage.setTextColor(act.getResources().getColor(R.color.textColor, null));
            messageBinding.btnDialogYes.setTextColor(act.getResources().getColor(R.color.colorPrimary, null));
            messageBinding.btnDialogNo.setTextColor(act.getResources().getColor(R.color.colorPrimary, null));

            // Message 64 labels the positive button Retry; any other number labels it Yes. The
            // button always rescans.
            messageBinding.btnDialogYes.setText(language.get((messageNumber == 64 ? "RETRY" : "YES"), (messageNumber == 64 ? "Retry" : "Yes")));
            messageBinding.btnDialogNo.setText(language.get("NO", "No"));

            // The error flag chooses both the message table and the title word; the title ends
            // with the message number, for example "Error 64".
            String strMessage = isError ? FactoryUtils.getErrorMessage(messageNumber) : FactoryUtils.getFactoryAlertMessage(messageNumber);
            String title = isError ? language.get("QCError", "Error") : language.get("Alert", "Alert");
            messageBinding.txtDialogTitle.setText(title + " " + messageNumber);
            messageBinding.txtDialogMessage.setText(strMessage);

            messageBinding.btnDialogYes.setOnClickListener(v -> {
                try {
                    // Rescans before dismissing, so the next search and connect start from
                    // scanToConnect.
                    scanToConnect();
                    dialogScanSuccess.dismiss();
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            });

            messageBinding.btnDialogNo.setOnClickListener(v -> {
                try {
                    // No stops the progress spinner and leaves for home.
                    binding.progressBar.setIndeterminate(false);
                    dialogScanSuccess.dismiss();
                    FactoryUtils.goToHome(act);
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            });
            dialogScanSuccess.show();
        });
    }

}
