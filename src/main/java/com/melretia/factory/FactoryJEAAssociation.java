/*
 * Drives the factory association of one Bluetooth LE beacon: it scans for the MAC address passed
 * in the intent, connects, writes a series of configuration commands, stores the association
 * locally and uploads pending associations. The writes form a state machine on one main-looper
 * Handler: nextStepSetCommands picks the next step, executeCurrentStepSetCommands builds its
 * payload, and fetchData and executeCommand send it under a timeout. A reply, timeout or
 * disconnect reaches updateExecutionCommandStatus, which marks the step's icon and posts the next
 * step. A failure diverts to FAIL and a rescan, and DO_ASSOCIATION may start UploadTask, which
 * sends stored records one by one in the background.
 */
package com.melretia.factory;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.common.AppInfoUtils;
import com.melretia.factory.databinding.ActivityFactoryJeaAssociationBinding;
import com.melretia.factory.databinding.DialogUploadAssociationBinding;
import com.melretia.factory.utils.FactoryUtils;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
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

public class FactoryJEAAssociation extends AppCompatActivity implements ScannerCallback, SmartDeviceCallback {
    /**
     * Used as the log tag and also handed to BluetoothLeScanner as its name.
     */
    private static final String TAG = "JEA";

    /**
     * Device settings parsed from the stored JSON config for this device type and client, with the
     * beacon identifiers then overwritten from the pool entry. Every command builder reads from
     * it, so initExecuteForAssociation must fill it before the state machine starts; a builder run
     * earlier would dereference null.
     */
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    private ActivityFactoryJeaAssociationBinding binding;
    private DialogUploadAssociationBinding dialogBinding;

    /**
     * Read from the intent extra Selected_Device and handed back unchanged to the next screen by
     * gotoNextScreen.
     */
    private int selectedDevice = 0;
    private String coolerSN = "";
    private String deviceSerialNumber = "";
    /**
     * MAC address of the one device this screen works on. The scanner is restricted to it,
     * onDeviceFound ignores every other address, and saveOfflineAssociation uses it as the key
     * into the local device tables.
     */
    private String macAddress = "";

    private BluetoothLeScanner mScanner;
    private SmartDeviceManager connectionManager = null;
    private Handler mHandler = null;

    /**
     * False until onConnect runs for the current attempt. onDisconnect shows the retry dialog only
     * while it is false and sets it in the same step, so a link lost before connecting prompts
     * once. connect() and a command timeout outside configuration clear it again.
     */
    private boolean isConnectedSingleTime = false;

    /**
     * Milliseconds a command may run before cancelCommand fires. The clock starts when
     * executeCommand actually sends, which is 600 ms after it is called.
     */
    private int defaultCommandTimeout = 5000;
    /**
     * Last command sent, kept so the timeout message can name it.
     */
    private Commands mCurrentCommand = null;

    /**
     * True only while the configuration steps run. Timeouts, replies and disconnects mark a step's
     * icon only when it is set. A failed step clears it, so the disconnect that fail() then causes
     * is not reported as a second failure.
     */
    private boolean isConfigurationRunning = false;
    /**
     * Maps each step to the icon that shows its result. updateExecutionCommandStatus posts the
     * next step only when the finished step has an entry here, so a step that runs but has no
     * entry halts the chain. makeCommandList rebuilds it on every connect.
     */
    private HashMap<ProcessStepInstallationCommand, ImageView> installationCommandImageViewKeyList = new HashMap<>();

    /**
     * Steps of the configuration run. The declaration order is not used for sequencing;
     * nextStepSetCommands defines the transitions, and there FAIL and DO_ASSOCIATION lead back to
     * themselves.
     */
    private enum ProcessStepInstallationCommand {
        START,
        SET_REAL_TIME_CLOCK,
        HEARTBEAT_INTERVAL,
        ADVERTISEMENT_FREQUENCY,
        GLOBAL_TX_POWER,
        FRAME_TYPE,
        IBEACON_UUID,
        IBEACON_MAJOR_MINOR,
        IBEACON_BROADCAST,
        EDDYSTONE_UID,
        EDDYSTONE_UID_BROADCAST,
        EDDYSTONE_URL,
        EDDYSTONE_URL_BROADCAST,
        EDDYSTONE_TLM_BROADCAST,
        SET_BATTERY_MODE_TIMEOUT,
        SAVE_SCANNED_COOLER_SN,
        SAVE_ASSOCIATE_STATUS_WITH_TIME,
        ADVERTISEMENT_OFF,
        ADVERTISEMENT_ON,
        FAIL,
        DO_ASSOCIATION
    }

    /**
     * Guards the not-found dialog in stopScanProcess. It is set on a MAC match, and also raised
     * briefly around stopping a scan in scanToConnect and onDestroy so that a deliberate stop does
     * not count as a failed search.
     */
    private boolean isDeviceFoundInScan = false;
    private Language language = null;

    /**
     * First unused pool row, taken in initExecuteForAssociation. It supplies the iBeacon and
     * Eddystone identifiers written to the device and is passed on to createOfflineAssociation
     * when the association is saved.
     */
    private SqLitePoolDataModel poolDataModel = null;

    /**
     * Timeout for the command in flight, armed by executeCommand and removed when a reply,
     * disconnect or status update arrives. Builders also post it directly when building a payload
     * throws, so a payload that cannot be built is handled exactly like a timeout.
     */
    private final Runnable cancelCommand = new Runnable() {
        @Override
        public void run() {
            try {
                sendUpdate(mCurrentCommand.toString() + ": Timed out", false, true);
                binding.progressBar.setIndeterminate(false);
                // During configuration the current step is marked failed, which routes the machine
                // to FAIL. Outside configuration the link is dropped with isConnectedSingleTime
                // cleared, so the resulting onDisconnect opens the retry dialog.
                if (isConfigurationRunning) {
                    updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                } else {
                    isConnectedSingleTime = false;
                    if (connectionManager != null) {
                        FactoryJEAAssociation.this.connectionManager.disconnect(false);
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * Step being executed. nextStepSetCommands advances it, and updateExecutionCommandStatus sets
     * it to FAIL on a failed reply before posting the next transition.
     */
    private ProcessStepInstallationCommand currentStepSetCommand = ProcessStepInstallationCommand.START;
    /**
     * Copy of the step that was last dispatched. Timeouts, replies and disconnects are charged to
     * this copy, because currentStepSetCommand may already have been moved to FAIL before the next
     * dispatch refreshes the copy.
     */
    private ProcessStepInstallationCommand currentStepSetCommandDetail = ProcessStepInstallationCommand.START;

    /**
     * Moves currentStepSetCommand to its successor and posts the dispatcher. Example path with
     * association place 0 and an SN for which isGreaterThan18 is true: START, SET_REAL_TIME_CLOCK,
     * HEARTBEAT_INTERVAL, ADVERTISEMENT_FREQUENCY, GLOBAL_TX_POWER, FRAME_TYPE, the three iBeacon
     * steps, the five Eddystone steps, SET_BATTERY_MODE_TIMEOUT, SAVE_ASSOCIATE_STATUS_WITH_TIME,
     * ADVERTISEMENT_OFF, DO_ASSOCIATION.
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
                        // The SN write step is skipped when isGreaterThan18 holds for the entered
                        // SN. onCreate and makeCommandList apply the same test to its row and
                        // icon, so the three checks must stay in agreement or the chain stops at
                        // an unregistered step.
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
                        // Association place 0 turns advertising off and 1 turns it on;
                        // makeCommandList registers only the icon for the matching step.
                        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
                            currentStepSetCommand = ProcessStepInstallationCommand.ADVERTISEMENT_OFF;
                        } else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1) {
                            currentStepSetCommand = ProcessStepInstallationCommand.ADVERTISEMENT_ON;
                        }

                        break;

                    case ADVERTISEMENT_OFF:
                        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
                        break;

                    case ADVERTISEMENT_ON:
                        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
                        break;

                    // FAIL and DO_ASSOCIATION map to themselves, so posting this runnable while in
                    // either state reruns fail() or doAssociation().
                    case FAIL:
                        currentStepSetCommand = ProcessStepInstallationCommand.FAIL;
                        break;

                    case DO_ASSOCIATION:
                        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
                        break;
                }

                // Recorded before dispatch so that the reply, timeout or disconnect for this step
                // is charged to it.
                currentStepSetCommandDetail = currentStepSetCommand;
                mHandler.post(executeCurrentStepSetCommands);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * Runs the builder for the current step. Each builder sends one command whose reply, timeout
     * or disconnect ends in updateExecutionCommandStatus, and that method is the only way the
     * machine moves on from a device command.
     */
    private Runnable executeCurrentStepSetCommands = () -> {
        switch (currentStepSetCommand) {
            case START:
                // START sends nothing and advances straight to the first real step.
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

            case ADVERTISEMENT_ON:
                setAdvertismentON();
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
     * Tallies shown in the upload dialog; onPostExecute reads failedUploadCount to decide which
     * final dialog to show.
     */
    private int failedUploadCount = 0, successUploadCount = 0;
    /**
     * Index of the next record in listAssignedDeviceModel to upload; advanced once per answered
     * record.
     */
    private int currentUploadingIndex = 0;
    /**
     * Number of records loaded when the upload began, used as the denominator of the progress
     * text.
     */
    private int offlineAssociatedDeviceCount = 0;

    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;

    private UploadTask uploadTask = null;

    private Dialog uploadAssociationDialog = null;

    private long startTime = 0, updatedTime = 0;

    /**
     * Shows elapsed scan time and reposts itself every 300 ms until stopTimer removes it. Example:
     * 75,400 ms elapsed gives 75 seconds, then 1 minute and 15 seconds, printed as 01:15.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            try {
                updatedTime = SystemClock.uptimeMillis() - startTime;

                int seconds = (int) (updatedTime / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;

                sendUpdate("Scanning Timer - " + String.format(Locale.ENGLISH, "%02d", minutes) + ":" + String.format(Locale.ENGLISH, "%02d", seconds), false, false);

                mHandler.postDelayed(this, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the target device from the intent extras, labels the screen, shows only the rows
        // matching the SN and association-place tests, creates the connection manager and a
        // scanner limited to the MAC, then starts scanning at once.
        super.onCreate(savedInstanceState);

        language = Language.getInstance();

        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_jea_association);

        // Without extras the fields keep their empty defaults, and onDeviceFound then accepts no
        // device because macAddress is empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedDevice = getIntent().getExtras().getInt("Selected_Device", 0);
            coolerSN = getIntent().getExtras().getString("CoolerSN", "");
            deviceSerialNumber = getIntent().getExtras().getString("BTSN", "");
            macAddress = getIntent().getExtras().getString("MACADDRESS", "");
        }

        setSupportActionBar(binding.toolbarLayout.toolbar);

        String version = "";

        if (SPreferences.isVersionShowInTitle(getApplicationContext())) {
            version = "v" + AppInfoUtils.getAppVersion(getApplicationContext());
        }

        binding.toolbarLayout.txtToolbarTitle.setText(String.format("%s %s", "JEA Association", version));

        binding.txtCoolerSNLabel.setText(language.get("CoolerSN", "Cooler SN"));
        binding.txtBTSNLabel.setText(language.get("BTSN", "BT SN"));
        binding.txtMACAddressLabel.setText(language.get("MACAddress", "MAC Address") + " :");

        binding.edtCoolerSN.setText(coolerSN);
        binding.edtBTSN.setText(deviceSerialNumber);
        binding.txtMacaddress.setText(macAddress);
        binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getFactoryClientName(this, ""));
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setText(language.get("PairsRemaining", "Pairs Remaining") + ": " + FactoryUtils.getRemainingPairCount(this));

        if (FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString())) {
            binding.saveCoolerSNLayout.setVisibility(View.GONE);
        } else {
            binding.saveCoolerSNLayout.setVisibility(View.VISIBLE);
        }

        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
            binding.setAdvertismentOFFLayout.setVisibility(View.VISIBLE);
            binding.setAdvertismentONLayout.setVisibility(View.GONE);
        } else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1) {
            binding.setAdvertismentOFFLayout.setVisibility(View.GONE);
            binding.setAdvertismentONLayout.setVisibility(View.VISIBLE);
        }

        connectionManager = new SmartDeviceManager(FactoryJEAAssociation.this, this, true);
        // The connection manager is capped at two connection attempts per connect call.
        connectionManager.setMaxAttempts(2);

        mScanner = new BluetoothLeScanner(TAG, this, getApplicationContext(), false, false);
        mScanner.setSpecificMacAddressForScanning(macAddress);

        // Timers, step runnables and command timeouts all go through this main-looper handler,
        // which is what lets removeCallbacks on it cancel them.
        mHandler = new Handler(getMainLooper());

        makeCommandList();

        scanToConnect();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and refused with a toast, so this screen can be left only
        // through the menu or the dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Titles are set on every preparation so they follow the current Language strings.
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
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each entry hands off to FactoryUtils or the feedback screen; the item is still passed to
        // the superclass afterwards.
        switch (item.getItemId()) {
            case R.id.action_home:
                FactoryUtils.goToHome(this);
                break;

            case R.id.action_upload_association_data:{
                FactoryUtils.goToUploadAssociationData(this);
                break;
            }

            case R.id.action_success_association_info:{
                FactoryUtils.goToSuccessAssociationInfo(this);
                break;
            }

            case R.id.action_failure_association_info:{
                FactoryUtils.goToFailAssociationInfo(this);
                break;
            }

            case R.id.action_logout:
                FactoryUtils.logout(this, true);
                break;

            case R.id.action_association_overview:
                FactoryUtils.goToAssociationOverview(this);
                break;

            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts the 60-second scan for the target MAC with a fresh timer. isDeviceFoundInScan is
     * raised while the old scan is stopped, so a finish report from that stop does not open the
     * not-found dialog, and cleared before the new scan begins.
     */
    private void scanToConnect() {
        if (mScanner != null) {
            stopTimer();

            isDeviceFoundInScan = true;
            mScanner.stopScanDevice();

            binding.progressBar.setIndeterminate(true);

            startTimer();

            isDeviceFoundInScan = false;

            mScanner.startScanDevice(60000, true, ScanType.JEAInstallation);
        }
    }

    @Override
    public void onDeviceFound(final BluetoothLeScanner scanner, final BluetoothLeDeviceStore mDeviceStore, final SmartDevice smartDevice, Context context, boolean EnableWellington, SmartDeviceModel advertisePacket) {
        // Runs on the UI thread. A device counts only when its trimmed address equals macAddress
        // ignoring case. A match stops the timer and scan, stores the device in the shared Utils
        // field that initExecuteForAssociation and connectionRetry read later, and connects.
        runOnUiThread(() -> {
            try {
                if (smartDevice != null && mDeviceStore != null && !TextUtils.isEmpty(macAddress)) {
                    String scanMacAddress = smartDevice.getAddress().trim();

                    if (macAddress.equalsIgnoreCase(scanMacAddress)) {
                        MyBugfender.Log.w(TAG, "Device Available MACAddress : " + scanMacAddress);
                        isDeviceFoundInScan = true;

                        stopTimer();

                        binding.progressBar.setIndeterminate(false);

                        if (mScanner != null) {
                            mScanner.stopScanDevice();
                        }

                        Utils.smartDeviceForDashboardActivity = smartDevice;

                        connect(Utils.smartDeviceForDashboardActivity);
                    } else {
                        Log.w(TAG, "Device MACAddress Not Match : " + scanMacAddress);
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore mDeviceStore, Context context, boolean EnableWellington) {
        // The end of the scan window and a scan error both go through stopScanProcess.
        MyBugfender.Log.w(TAG, "onScanFinished");

        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore mDeviceStore, Context context, boolean EnableWellington, int errorCode) {
        stopScanProcess();
    }

    /**
     * Stops the timer and, unless a match was found or the screen is closing, shows error 61;
     * dismissing it starts a new scan.
     */
    private void stopScanProcess() {
        stopTimer();

        binding.progressBar.setIndeterminate(false);

        if (!isFinishing()) {
            if (!isDeviceFoundInScan) {
                FactoryUtils.showCustomErrorOrAlertMessageDialog(this, 61, "FF0000", true, dialog -> {
                    scanToConnect();
                });
            }
        }
    }

    /**
     * Clears both flags and resets every icon to pending before connecting, so each attempt runs
     * the configuration from scratch. The device password comes from Utils.getBLEPassword for the
     * device's address.
     */
    private void connect(SmartDevice smartDevice) {
        try {
            isConnectedSingleTime = false;
            isConfigurationRunning = false;

            binding.progressBar.setIndeterminate(true);

            makeCommandList();

            isConnected(false);

            if (smartDevice != null) {
                String bleSharePassword = Utils.getBLEPassword(getApplicationContext(), smartDevice.getAddress().trim(), null);
                smartDevice.setPassword(bleSharePassword);
                sendUpdate(language.get("ConnectingTo", "Connecting To") + " : " + smartDevice.getSerialNumber(), true, false);

                if (connectionManager != null) {
                    connectionManager.connect(smartDevice);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Shows the link state in the status text and Bluetooth icon: green for connected, red for
     * disconnected.
     */
    private void isConnected(boolean isShow) {
        if (isShow) {
            binding.txtDeviceStatus.setText(language.get("DeviceStatusConnected", "Device Status : CONNECTED"));

            binding.imgBleStatus.setColorFilter(getResources().getColor(R.color.green));
            binding.imgBleStatus.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
        } else {
            binding.txtDeviceStatus.setText(language.get("DeviceStatusDisconnected", "Device Status : DISCONNECTED"));
            binding.imgBleStatus.setColorFilter(getResources().getColor(R.color.coke_red));
            binding.imgBleStatus.setImageResource(R.drawable.ic_bluetooth_disabled_black_24dp);
        }
    }

    @Override
    public void onConnect(final SmartDevice smartDevice) {
        // Marks the attempt as connected, so a later disconnect does not open the retry dialog,
        // then shows the firmware number and prepares the configuration on the UI thread.
        sendUpdate(language.get("Connected", "Connected"), true, false);

        isConnectedSingleTime = true;

        runOnUiThread(() -> {
            try {
                isConnected(true);

                if (connectionManager != null) {
                    MyBugfender.Log.w(TAG, "Firmware : " + FactoryJEAAssociation.this.connectionManager.getFirmwareNumber());
                    binding.txtFirmware.setText(language.get("Firmware", "Firmware") + " : " + connectionManager.getFirmwareNumber());
                    initExecuteForAssociation();
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    private void initExecuteForAssociation() {
        // Looks up the unassigned-device row for the connected MAC, then the config row for that
        // device type and the selected client. An empty config shows error 59; a missing config
        // row disconnects and shows error 69; both lead to the next screen. Otherwise the JSON is
        // parsed and the pool identifiers and the row's Eddystone URL are applied.
        try {
            SqLiteSmartDeviceTypeConfigModel sqLiteSmartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
            String deviceType = "";

            List<SqLiteUnassignedDeviceModel> listDeviceModel = new SqLiteUnassignedDeviceModel().load(getApplicationContext(),
                    " MacAddress = ?",
                    new String[]{Utils.smartDeviceForDashboardActivity.getAddress().trim()});

            if (!listDeviceModel.isEmpty()) {
                SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = listDeviceModel.get(0);
                deviceType = Integer.toString(sqLiteUnassignedDeviceModel.getSmartDeviceTypeId());
                List<SqLiteSmartDeviceTypeConfigModel> hms = sqLiteSmartDeviceTypeConfigModel.load(
                        getApplicationContext(),
                        " SmartDeviceTypeId = ? and ClientId = ?",
                        new String[]{
                                deviceType, String.valueOf(SPreferences.getFactoryClientId(FactoryJEAAssociation.this, 0))
                        }
                );

                if (!hms.isEmpty()) {
                    //Check if file present or not then proceed for further execution
                    if (TextUtils.isEmpty(hms.get(0).getSmartDeviceTypeConfig())) {
                        configurationMissing();
                    } else {
                        final String SmartDeviceTypeConfig = hms.get(0).getSmartDeviceTypeConfig();
                        MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + SmartDeviceTypeConfig);
                        final JSONObject obj = new JSONObject(SmartDeviceTypeConfig);
                        smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(obj);

                        // Takes the first pool row with IsUsed = 0; its identifiers replace the
                        // ones from the config for the UID, iBeacon UUID, major and minor.
                        poolDataModel = new SqLitePoolDataModel().getIBeaconPairFromPool(this, "select * from PoolData where IsUsed = 0 LIMIT 1");

                        smartDeviceDefaultConfiguration.UIDNameSpace = poolDataModel.getEddystoneNameSpace();
                        smartDeviceDefaultConfiguration.UIDInstanceId = poolDataModel.getEddystoneUID();
                        smartDeviceDefaultConfiguration.iBeaconUUID = poolDataModel.getIbeaconUUID();
                        smartDeviceDefaultConfiguration.MajorVersion = poolDataModel.getIbeaconMajor();
                        smartDeviceDefaultConfiguration.MinorVersion = poolDataModel.getIbeaconMinor();
                        smartDeviceDefaultConfiguration.URLstring = sqLiteUnassignedDeviceModel.getEddystoneURL();

                        // The link is checked again half a second later, since it may have dropped
                        // meanwhile; a lost link opens the retry dialog instead of starting.
                        mHandler.postDelayed(() -> {
                            if (connectionManager != null) {
                                if (connectionManager.isDisconnected()) {
                                    isConnectedSingleTime = false;

                                    connectionRetry();
                                } else {
                                    // Configuration counts as running from here on, so timeouts
                                    // and disconnects now mark steps failed instead of only
                                    // dropping the link.
                                    isConfigurationRunning = true;
                                    currentStepSetCommand = ProcessStepInstallationCommand.START;
                                    currentStepSetCommandDetail = currentStepSetCommand;
                                    mHandler.post(executeCurrentStepSetCommands);
                                }
                            }
                        }, 500);
                    }
                } else {
                    runOnUiThread(() -> {
                        MyBugfender.Log.d(TAG, "" + language.get("DeviceConfigurationNotAvailable", "Device Configuration not available."));
                        if (connectionManager != null) {
                            connectionManager.disconnect(false);
                        }
                    });

                    FactoryUtils.showCustomErrorOrAlertMessageDialog(this, 69, "FF0000", true, dialog -> {
                        gotoNextScreen();
                    });
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String message, Boolean extra) {
        // Connection state messages from the manager go to the status line and the remote log,
        // without a toast.
        sendUpdate(message, false, true);
    }

    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        // Cancels any pending timeout, marks the current step failed if configuration is running,
        // and shows the disconnected state. When the link was never made in this attempt, it sets
        // isConnectedSingleTime and opens the retry dialog once.
        runOnUiThread(() -> {
            try {
                if (mHandler != null) {
                    mHandler.removeCallbacks(cancelCommand);
                }

                // After DO_ASSOCIATION this flag is still true, but that step has no icon, so the
                // disconnect doAssociation causes posts nothing further.
                if (isConfigurationRunning) {
                    updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                }

                sendUpdate(language.get("Disconnected", "Disconnected"), true, true);
                isConnected(false);

                binding.progressBar.setIndeterminate(false);

                if (!isConnectedSingleTime) {
                    isConnectedSingleTime = true;
                    connectionRetry();
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    @Override
    public void onData(SmartDevice sd, Commands commands, ArrayList<BLETagModel> dataList, ByteArrayOutputStream rawData) {
        Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice sd, int currentIndex, int totalCount) {
        Log.w(TAG, "onDataProgress");
    }

    @Override
    public void onCommandData(final SmartDevice sd, final ArrayList<CommandDataModel> listData, ByteArrayOutputStream rawData) {
        Log.w(TAG, "onCommandData");
        // A reply counts as success only when its first entry has StatusId 1; replies outside
        // configuration are ignored.
        if (isConfigurationRunning) {
            final boolean isExecutedSuccessfully = (listData.get(0).StatusId == 1);
            updateExecutionCommandStatus(currentStepSetCommandDetail, isExecutedSuccessfully);
        }
    }

    @Override
    public void onImageDownloadProgress(SmartDevice sd, int packetId, int packetCount) {
        Log.w(TAG, "onImageDownloadProgress");
    }


    @Override
    public void onImageDownloadCompleted(SmartDevice sd, boolean isCompletedSuccessfully, ByteArrayOutputStream rawData) {
        Log.w(TAG, "onImageDownloadCompleted");
    }

    @Override
    public void onUpdate(SmartDevice smartDevice, String message) {
        Log.w(TAG, "onUpdate");
        // Status updates from the manager are shown and logged like state changes.
        sendUpdate(message, false, true);
    }

    @Override
    public void onUpdateRssi(SmartDevice sd, int rssi, int txPower, double distance, String proximity) {
        Log.d(TAG, "onUpdateRssi: ");
    }

    private void sendUpdate(final String message, final Boolean showToast, boolean isUploadBugFender) {
        // Callable from any thread: the text and optional toast are set on the UI thread, and the
        // message is logged remotely only when asked.
        if (isUploadBugFender) {
            MyBugfender.Log.w(TAG, "sendUpdate : " + message);
        }

        runOnUiThread(() -> {
            if (showToast) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

            binding.txtMessage.setText(message);
        });
    }

    private synchronized void connectionRetry() {
        // Offers Retry (rescan) or No (home) through error 64, but only when
        // Utils.smartDeviceForDashboardActivity is set.
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                showCustomErrorOrAlertMessageWithButtonDialog(FactoryJEAAssociation.this, 64, "FF0000", true);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void fetchData(Commands commands, byte[] data) {
        // Sends only when a device is stored and the manager exists and reports ready. A manager
        // that is not ready opens the retry dialog, and a missing device or manager shows error
        // 68; in both cases no timeout is armed for the step.
        if (Utils.smartDeviceForDashboardActivity != null && connectionManager != null) {
            if (connectionManager.isReady()) {
                executeCommand(commands, data, defaultCommandTimeout);
            } else {
                connectionRetry();
            }
        } else {
            FactoryUtils.showCustomErrorOrAlertMessageDialog(this, 68, "FF0000", true, null);
        }
    }

    private synchronized void executeCommand(final Commands commands, final byte[] data, final Integer timeout) {
        // Waits 600 ms, records the command, replaces any armed timeout with a new one when the
        // timeout is above zero, and sends. A timeout of zero or less sends without one, leaving
        // only a reply or disconnect to move the machine on.
        mHandler.postDelayed(() -> {
            mCurrentCommand = commands;

            mHandler.removeCallbacks(cancelCommand);

            if (timeout > 0) {
                mHandler.postDelayed(cancelCommand, timeout);
            }

            sendUpdate("Executing command:" + commands.toString(), false, false);

            if (connectionManager != null) {
                connectionManager.sendCommand(commands, data);
            }
        }, 600);
    }

    @Override
    protected void onDestroy() {
        // isDeviceFoundInScan is raised before stopping the scan so the not-found dialog is not
        // shown while closing; then the pending timeout is removed and the manager is destroyed
        // and dropped.
        MyBugfender.Log.w(TAG, "onDestroy");

        if (mScanner != null) {
            isDeviceFoundInScan = true;
            stopTimer();
            mScanner.stopScanDevice();
        }

        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
        }

        if (connectionManager != null) {
            try {
                connectionManager.onDestroy();
                connectionManager = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    private void updateExecutionCommandStatus(final ProcessStepInstallationCommand processStepInstallationCommand, final boolean isExecutedSuccessfully) {
        // Single exit for every device step: cancels the timeout, then on the UI thread shows OK
        // or cancel on the step's icon. A failure also ends the run and sets FAIL, so the posted
        // transition runs fail(). A step with no icon in the map is ignored and posts nothing.
        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
        }

        runOnUiThread(() -> {
            if (installationCommandImageViewKeyList != null) {
                ImageView imageView = installationCommandImageViewKeyList.get(processStepInstallationCommand);

                if (imageView != null) {
                    if (isExecutedSuccessfully) {
                        imageView.setColorFilter(getResources().getColor(R.color.green));
                        imageView.setImageResource(R.drawable.ic_ok_black_24dp);
                    } else {
                        imageView.setColorFilter(getResources().getColor(R.color.coke_red));
                        imageView.setImageResource(R.drawable.ic_cancel_black_24dp);
                        isConfigurationRunning = false;
                        currentStepSetCommand = ProcessStepInstallationCommand.FAIL;
                    }

                    mHandler.post(nextStepSetCommands);
                }
            }
        });
    }

    private void makeCommandList() {
        // Sets every icon to pending and rebuilds the step-to-icon map; only steps that will run
        // under the current SN and association place get entries.
        binding.imgSetRTC.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgSetRTC.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgUpdateHeartbeatInteral.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgUpdateHeartbeatInteral.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgUpdateAdvertisementFrequency.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgUpdateAdvertisementFrequency.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgUpdateGlobalTXPower.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgUpdateGlobalTXPower.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgEnableIBeaconEddystoneFrame.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgEnableIBeaconEddystoneFrame.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgConfigureIBeaconUUID.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgConfigureIBeaconUUID.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgConfigureIBeaconMajorMinor.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgConfigureIBeaconMajorMinor.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgConfigureIBeaconBroadcast.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgConfigureIBeaconBroadcast.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgConfigureEddystoneUID.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgConfigureEddystoneUID.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgConfigureEddystoneUIDBroadcast.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgConfigureEddystoneUIDBroadcast.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgConfigureEddystoneURL.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgConfigureEddystoneURL.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgConfigureEddystoneURLBroadcast.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgConfigureEddystoneURLBroadcast.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgConfigureEddystoneTLMBroadcast.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgConfigureEddystoneTLMBroadcast.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgBatteryModeTimeout.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgBatteryModeTimeout.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgSaveAssociationStatus.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgSaveAssociationStatus.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgSetAdvertismentOFF.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgSetAdvertismentOFF.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgSetAdvertismentON.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgSetAdvertismentON.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgSaveCoolerSN.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgSaveCoolerSN.setImageResource(R.drawable.ic_pending_black_24dp);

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

        // Same test as nextStepSetCommands, so the SN write step gets an icon exactly when it will
        // run.
        if (!FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString())) {
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN, binding.imgSaveCoolerSN);
        }

        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME, binding.imgSaveAssociationStatus);

        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_OFF, binding.imgSetAdvertismentOFF);
        } else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1) {
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_ON, binding.imgSetAdvertismentON);
        }
    }

    private void setBatteryModeTimeout() {
        // Payload is one 0 byte followed by the config's BatteryModeTimeOut parsed as an integer
        // and written by BinaryReader.writeUInt16. A non-numeric value throws, and cancelCommand
        // is posted so the step fails as on a timeout.
        try {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0);

            final int timeout = Integer.parseInt(smartDeviceDefaultConfiguration.BatteryModeTimeOut);
            BinaryReader.writeUInt16(stream, timeout);

            fetchData(Commands.WRITE_BATTERY_MODE_TIMEOUT, stream.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);

            mHandler.post(cancelCommand);
        }
    }

    private void setRealTimeClock() {
        // The payload comes from SmartDeviceUtils for the connected device; its layout is left to
        // that helper.
        fetchData(Commands.SET_REAL_TIME_CLOCK, SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice()));
    }

    private void updateHeartbeatInterval() {
        // Two-byte payload, HealthInterval then EnvironmentEventInterval.
        // ByteArrayOutputStream.write keeps only the low eight bits, so each value must lie in 0
        // to 255; a value of 300 would arrive as 44.
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(smartDeviceDefaultConfiguration.HealthInterval);
        stream.write(smartDeviceDefaultConfiguration.EnvironmentEventInterval);
        byte[] bytes = stream.toByteArray();

        fetchData(Commands.SET_INTERVAL, bytes);
    }

    private void updateAdvertisementFrequency() {
        // Two-byte little-endian payload of AdvertisementFrequency; for example 1000 is sent as E8
        // 03.
        try {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();

            ByteBuffer bb = ByteBuffer.allocate(2);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.putShort(smartDeviceDefaultConfiguration.AdvertisementFrequency);
            stream.write(bb.array());

            byte[] bytes = stream.toByteArray();

            fetchData(Commands.SET_ADVERTISING_PERIOD, bytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);

            mHandler.post(cancelCommand);
        }
    }

    private void updateGlobalTXPower() {
        // Payload 01 01 followed by the TX power as one signed byte, so -4 becomes FC. With a
        // single-byte buffer the little-endian order has no effect.
        try {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x01);
            stream.write(0x01);

            ByteBuffer bb = ByteBuffer.allocate(1);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put((byte) smartDeviceDefaultConfiguration.GlobalTXPower);
            stream.write(bb.array());

            byte[] bytes = stream.toByteArray();

            fetchData(Commands.SET_GLOBAL_TX_POWER, bytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void eddyStoneFrameTypeCommand() {
        // Ten bytes: after the two header bytes come the four frame enable values for iBeacon,
        // UID, URL and TLM, then the four energy-saving values in the same order, each written as
        // its low byte.
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x01); //Write Data
        stream.write(0x01); //Command Detail

        stream.write(smartDeviceDefaultConfiguration.iBeaconframe);
        stream.write(smartDeviceDefaultConfiguration.UIDFrame);
        stream.write(smartDeviceDefaultConfiguration.URLframe);
        stream.write(smartDeviceDefaultConfiguration.TLMFrame);

        stream.write(smartDeviceDefaultConfiguration.iBeaconframeEnergySaving);
        stream.write(smartDeviceDefaultConfiguration.eddyStoneUIDenergySaving);
        stream.write(smartDeviceDefaultConfiguration.eddyStoneURLenergySaving);
        stream.write(smartDeviceDefaultConfiguration.eddyStoneTLMenergySaving);

        byte[] bytes = stream.toByteArray();

        fetchData(Commands.SET_EDDYSTONE, bytes);
    }

    private void eddyStoneIbeaconUUIDCommand() {
        // Payload 02 01 plus the UUID as raw bytes with dashes removed; a standard 36-character
        // UUID gives 32 hex digits, so 16 bytes and 18 in all. A null UUID sends only the two
        // header bytes.
        try {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x02); //Write Data
            stream.write(0x01); //Command Detail

            String uuid = smartDeviceDefaultConfiguration.iBeaconUUID == null ? "" : smartDeviceDefaultConfiguration.iBeaconUUID;
            uuid = uuid.replace("-", "");
            stream.write(Utils.hexToBytes(uuid));

            byte[] bytes = stream.toByteArray();

            fetchData(Commands.SET_EDDYSTONE, bytes);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);

            mHandler.post(cancelCommand);
        }
    }

    private void eddyStoneIbeaconMajorMinorCommand() {
        // Seven bytes: 02 02, major and minor each as two little-endian bytes, then the one-meter
        // RSSI as a signed byte. Example: major 258 is sent as 02 01.
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x02); //Write Data
        stream.write(0x02); //Command Detail

        byte[] majorBytes = new byte[2];
        majorBytes[0] = (byte) (smartDeviceDefaultConfiguration.MajorVersion & 0xFF);
        majorBytes[1] = (byte) ((smartDeviceDefaultConfiguration.MajorVersion >> 8) & 0xFF);

        try {
            stream.write(majorBytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        byte[] minorBytes = new byte[2];
        minorBytes[0] = (byte) (smartDeviceDefaultConfiguration.MinorVersion & 0xFF);
        minorBytes[1] = (byte) ((smartDeviceDefaultConfiguration.MinorVersion >> 8) & 0xFF);

        try {
            stream.write(minorBytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        // The cast keeps the low eight bits, so a negative RSSI such as -59 goes out as its
        // two's-complement byte C5.
        stream.write((byte) smartDeviceDefaultConfiguration.RSSIat1meter);

        byte[] bytes = stream.toByteArray();

        fetchData(Commands.SET_EDDYSTONE, bytes);
    }

    private void eddyStoneIbeaconBroadcastCommand() {
        // Frame byte 0x02 selects the iBeacon settings in updateEddystoneBroadcast.
        updateEddystoneBroadcast(0x02);
    }

    private void updateEddystoneBroadcast(int frameType) {
        // Shared builder for the four broadcast steps. The frame byte selects the config group
        // read: 0x02 iBeacon, 0x03 UID, 0x04 URL, 0x05 TLM; any other value sends zeros. The eight
        // bytes are frame, 03, TX power, interval as two little-endian bytes, energy-saving TX
        // power, then energy-saving interval as two little-endian bytes.
        try {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(frameType); //Write Data
            stream.write(0x03); //Command Detail

            int txPower = 0;
            int advertisementInterval = 0;
            int energySavingTXPower = 0;
            int energySavingAdvertiseInterval = 0;

            switch (frameType) {
                case 0x02:
                    txPower = smartDeviceDefaultConfiguration.IBeaconTXPower;
                    advertisementInterval = smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;

                    energySavingTXPower = smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    energySavingAdvertiseInterval = smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;

                case 0x03:
                    txPower = smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    advertisementInterval = smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;

                    energySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    energySavingAdvertiseInterval = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;

                case 0x04:
                    txPower = smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    advertisementInterval = smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;

                    energySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    energySavingAdvertiseInterval = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;

                case 0x05:
                    txPower = smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    advertisementInterval = smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;

                    energySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    energySavingAdvertiseInterval = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
            }

            stream.write((byte) txPower);

            ByteBuffer bb = ByteBuffer.allocate(2);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            // Intervals are cast to short, so only the low 16 bits are sent; 1000 becomes E8 03.
            bb.putShort((short) advertisementInterval);
            stream.write(bb.array());

            stream.write((byte) energySavingTXPower);

            ByteBuffer bb2 = ByteBuffer.allocate(2);
            bb2.order(ByteOrder.LITTLE_ENDIAN);
            bb2.putShort((short) energySavingAdvertiseInterval);
            stream.write(bb2.array());

            byte[] bytes = stream.toByteArray();

            fetchData(Commands.SET_EDDYSTONE, bytes);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);

            mHandler.post(cancelCommand);
        }
    }

    private void eddyStoneUidCommand() {
        // Fixed 19-byte frame: 03 01, the namespace in bytes 2 to 11, the instance id in bytes 12
        // to 17, and byte 18 left at 0. Arrays.copyOf zero-pads short hex and truncates long hex,
        // so an 8-byte namespace ends with two zero bytes.
        try {
            // A null namespace or instance id throws here, which posts cancelCommand and fails the
            // step.
            final String striped_namespace = smartDeviceDefaultConfiguration.UIDNameSpace.replace("-", "");
            final String striped_instance = smartDeviceDefaultConfiguration.UIDInstanceId.replace("-", "");

            final byte[] SBytes = new byte[19];
            SBytes[0] = 0x03;
            SBytes[1] = 0x01;
            byte nameSpaceByte[] = Arrays.copyOf(Utils.hexToBytes(striped_namespace), 10);
            byte instanceBytes[] = Arrays.copyOf(Utils.hexToBytes(striped_instance), 6);
            System.arraycopy(nameSpaceByte, 0, SBytes, 2, nameSpaceByte.length);
            System.arraycopy(instanceBytes, 0, SBytes, nameSpaceByte.length + 2, instanceBytes.length);

            fetchData(Commands.SET_EDDYSTONE, SBytes);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);

            mHandler.post(cancelCommand);
        }
    }

    private void eddyStoneUidBroadcastCommand() {
        updateEddystoneBroadcast(0x03);
    }

    private void updateEddystoneUrlCommand() {
        // Fills a fixed 19-byte array: bytes 0 and 1 are 04 01, byte 2 the scheme index, then the
        // host from byte 3, then the domain index, then the remaining path, with unused bytes left
        // at 0. The array is sent 100 ms after it is built.
        try {
            // Eddystone-URL frame: scheme prefix code, host part, domain code, then the rest of the URL
            final byte[] SBytes = new byte[19];
            String URLString = "";
            SBytes[0] = 0x04;
            SBytes[1] = 0x01;
            byte urlPlaceHolder = 0;

            URLString = smartDeviceDefaultConfiguration.URLstring;
            int index = -1;

            // Every prefix found in the string is stripped, and the index of the last one found
            // wins; with none the scheme byte stays 0.
            for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
                if (URLString.contains(Utils.urlSchemePrefix[i])) {
                    urlPlaceHolder = (byte) i;
                    URLString = URLString.replace(Utils.urlSchemePrefix[i], "");
                }
            }

            String temp = "";
            // Only the first entry of Utils.urlDomainCode that occurs is used, and the string is
            // split there. Example: "abc" + code i + "/x" leaves host "abc", index i and temp
            // "/x".
            for (int i = 0; i < Utils.urlDomainCode.length; i++) {
                int removeIndexDomainStart = URLString.indexOf(Utils.urlDomainCode[i]);

                if (removeIndexDomainStart > -1) {
                    index = i;
                    temp = URLString.substring(removeIndexDomainStart + Utils.urlDomainCode[i].length(), URLString.length());
                    URLString = URLString.substring(0, removeIndexDomainStart);
                    break;
                }
            }

            SBytes[2] = urlPlaceHolder;

            // For a host containing this marker and a slash, the text after the first slash is
            // replaced by its trimmed copy.
            if (URLString.contains("short-link.example") && URLString.indexOf('/') > -1) {
                String slash = URLString.substring(URLString.indexOf('/') + 1);

                if (!slash.equalsIgnoreCase("")) {
                    URLString = URLString.replace(slash, String.valueOf(URLString.substring(URLString.indexOf('/') + 1).trim()));
                }
            }

            // getBytes uses the platform default charset, so the host byte count can exceed its
            // character count.
            byte[] urlBytes = URLString.getBytes();

            int str1Length = urlBytes.length;

            // The host is capped so that it fits from offset 3 inside the 19-byte frame, leaving
            // one byte for the domain code when there is one.
            int maxLength = index > -1 ? 15 : 16;
            if (str1Length > maxLength) {
                str1Length = maxLength;
            }

            System.arraycopy(urlBytes, 0, SBytes, 3, str1Length);

            // The domain index goes right after the host. If nothing follows the domain and its
            // index is 0, the code 7 is written instead; every other case writes the index itself.
            if (index > -1) {
                if (temp.isEmpty() || temp.equalsIgnoreCase("") || temp.length() == 0) {
                    if (index == 0) {
                        SBytes[3 + str1Length] = (byte) 7;
                    } else {
                        SBytes[3 + str1Length] = (byte) index;
                    }
                } else {
                    SBytes[3 + str1Length] = (byte) index;
                }
            }

            // temp is non-empty only when a domain code matched, so the path always lands after
            // the domain byte. It is cut so the frame stays within 19 bytes: with a 5-byte host,
            // at most 19 - 9 = 10 path bytes fit.
            if (!temp.isEmpty() || !temp.equalsIgnoreCase("") || temp.length() > 0) {
                byte[] str2Bytes = temp.getBytes(); //returns bytes
                int str2Length = str2Bytes.length;

                if ((4 + str1Length + str2Length) > 19) {
                    str2Length = (19 - (4 + str1Length));
                }

                System.arraycopy(str2Bytes, 0, SBytes, 4 + str1Length, str2Length);
            }

            // This 100 ms delay adds to the 600 ms that executeCommand waits before sending.
            mHandler.postDelayed(() -> fetchData(Commands.SET_EDDYSTONE, SBytes), 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);

            mHandler.post(cancelCommand);
        }
    }

    private void eddyStoneUrlBroadcastCommand() {
        updateEddystoneBroadcast(0x04);
    }

    private void eddyStoneTlmBroadcastCommand() {
        updateEddystoneBroadcast(0x05);
    }

    private void saveScannedCoolerSN() {
        // Payload 03 followed by the entered cooler SN as bytes in the platform charset;
        // dispatched only when isGreaterThan18 is false for that SN.
        try {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x03);
            stream.write(binding.edtCoolerSN.getText().toString().getBytes());

            byte[] bytes = stream.toByteArray();

            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, bytes);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);

            mHandler.post(cancelCommand);
        }
    }

    private void saveAssociateStatusWithTime() {
        // Payload 01 01 and the current Unix time in seconds as four little-endian bytes; a time
        // of 0x01020304 is sent as 04 03 02 01.
        try {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x01);
            stream.write(0x01);

            int timestamp = (int) (System.currentTimeMillis() / 1000);

            ByteBuffer bb = ByteBuffer.allocate(4);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.putInt(timestamp);
            stream.write(bb.array());

            byte[] bytes = stream.toByteArray();

            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, bytes);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);

            mHandler.post(cancelCommand);
        }
    }

    private void setAdvertismentOFF() {
        // SET_DEEP_SLEEP with value 0, chosen when the association place is 0.
        byte[] bytes = new byte[1];
        bytes[0] = (byte) 0;

        fetchData(Commands.SET_DEEP_SLEEP, bytes);
    }

    private void setAdvertismentON() {
        // The same command with value 1, chosen when the association place is 1.
        byte[] bytes = new byte[1];
        bytes[0] = (byte) 1;

        fetchData(Commands.SET_DEEP_SLEEP, bytes);
    }

    private void fail() {
        // Reached after a failed step. Resetting to START before disconnecting lets the next
        // connect run from scratch. isConfigurationRunning is already false, so the disconnect
        // marks nothing, and because the link had been made no retry dialog appears. Dismissing
        // error 58 rescans.
        try {
            currentStepSetCommand = ProcessStepInstallationCommand.START;

            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }

            FactoryUtils.showCustomErrorOrAlertMessageDialog(this, 58, "FF0000", true, dialog -> {
                scanToConnect();
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void doAssociation() {
        // Final step after every write succeeded: drops the link, turns the Bluetooth adapter off
        // if on (saveOfflineAssociation turns it back on a second later), and stores the
        // association. With a network it uploads every AssignedDevice row, newest AssociatedOn
        // first; without one, error 63 leads home and the rows stay stored.
        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;

        if (connectionManager != null) {
            connectionManager.disconnect(false);
        }

        BluetoothAdapter bluetoothAdapter;

        try {
            bluetoothAdapter = BluetoothUtils.getBluetoothAdapter(FactoryJEAAssociation.this, true);

            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.disable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveOfflineAssociation();

        boolean isNetworkAvailable = Utils.isNetworkAvailable(FactoryJEAAssociation.this);

        if (isNetworkAvailable) {
            listAssignedDeviceModel = new SqLiteAssignedDeviceModel().getAssociationData(this, "Select * from AssignedDevice ORDER BY strftime('%Y-%m-%d %H:%M:%S', AssociatedOn) DESC");
            offlineAssociatedDeviceCount = listAssignedDeviceModel.size();

            if (offlineAssociatedDeviceCount > 0) {
                startUploadOfflineAssociationData();
            }
        } else {
            MyBugfender.Log.d(TAG, "Internet is not available");
            FactoryUtils.showCustomErrorOrAlertMessageDialog(this, 63, "FF0000", true, dialog -> {
                FactoryUtils.goToHome(this);
            });
        }
    }

    private synchronized void startUploadOfflineAssociationData() {
        // Synchronized with a null check so only one UploadTask runs at a time; onPostExecute
        // clears the field afterwards.
        if (uploadTask == null) {
            uploadTask = new UploadTask();
            uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UploadTask");
        }
    }

    /**
     * Shows the progress dialog on the UI thread, runs the whole upload chain in the background,
     * then closes the dialog. Any failed record shows error 60; otherwise a true result shows the
     * success dialog, and both lead to the next screen. A false result with no failures only
     * closes the dialog.
     */
    private class UploadTask extends AsyncTask<String, Integer, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showUploadAssociationDialog();
        }

        @Override
        protected Object doInBackground(String... string) {
            return getUploadOfflineAssociationDataResponse();
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);

            // The background result is always the Boolean returned by
            // getUploadOfflineAssociationDataResponse, so the cast does not fail.
            final boolean isSubmitted = (boolean) object;

            dismissUploadAssociationDialog();

            if (failedUploadCount > 0) {
                FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryJEAAssociation.this, 60, "FF0000", true, dialog -> {
                    gotoNextScreen();
                });
            } else if (isSubmitted) {
                FactoryUtils.showCustomSuccessDialog(FactoryJEAAssociation.this, "00CC00", language.get("AssociationDataUploaded", "All Association data was uploaded successfully"), dialog -> {
                    gotoNextScreen();
                });
            }

            uploadTask = null;
        }
    }

    private void showUploadAssociationDialog() {
        // Creates the dialog and its binding. updateMessage and the counter methods write into
        // dialogBinding, so this must run before the background work starts, which onPreExecute
        // ensures.
        uploadAssociationDialog = new Dialog(FactoryJEAAssociation.this);
        dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(FactoryJEAAssociation.this), R.layout.dialog_upload_association, null, false);
        uploadAssociationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadAssociationDialog.setContentView(dialogBinding.getRoot());

        dialogBinding.txtAssociationUploadFailedCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("FAIL", "Fail"), failedUploadCount));
        dialogBinding.txtAssociationUploadSuccessCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("Success", "Success"), successUploadCount));

        uploadAssociationDialog.show();
    }

    private void dismissUploadAssociationDialog() {
        if (uploadAssociationDialog != null && uploadAssociationDialog.isShowing()) {
            uploadAssociationDialog.dismiss();
        }
    }

    private synchronized boolean getUploadOfflineAssociationDataResponse() {
        // Uploads the record at currentUploadingIndex and, through
        // setUploadOfflineAssociationDataResponse, recurses to the next, so one call walks the
        // whole list on the background thread. It returns true once the index passes the last
        // record, and false on an empty list, an exception, a server stop or no network. Example:
        // three records are sent at indexes 0, 1 and 2, and the fourth call returns true.
        if (Utils.isNetworkAvailable(FactoryJEAAssociation.this)) {
            try {
                if (listAssignedDeviceModel == null || listAssignedDeviceModel.isEmpty()) {
                    return false;
                }

                if (currentUploadingIndex < listAssignedDeviceModel.size()) {
                    // Progress is shown 1-based against offlineAssociatedDeviceCount, for example
                    // Status 1/3 for the first of three records.
                    updateCurrentUploadingCount(currentUploadingIndex + 1);

                    // Credentials are rebuilt from preferences before each request.
                    Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(FactoryJEAAssociation.this), SPreferences.getPassword(FactoryJEAAssociation.this), SPreferences.getPrefix_Index(FactoryJEAAssociation.this));

                    // Request fields come from the stored record, plus bdToken and user name from
                    // preferences; the record's PoolId is sent as clientBeaconConfigDetailIds.
                    Map<String, String> para = new HashMap<>();

                    final String macAddress = listAssignedDeviceModel.get(currentUploadingIndex).getMacAddress();
                    para.put("bdToken", SPreferences.getBdToken(FactoryJEAAssociation.this));
                    para.put("userName", SPreferences.getUserName(FactoryJEAAssociation.this));
                    para.put("CoolerId", listAssignedDeviceModel.get(currentUploadingIndex).getCoolerId());
                    para.put("MacAddress", macAddress);
                    para.put("associatedOn", listAssignedDeviceModel.get(currentUploadingIndex).getAssociatedOn());
                    para.put("iBeaconMajor", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconMajor());
                    para.put("iBeaconMinor", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconMinor());
                    para.put("iBeaconUuid", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconUUID());
                    para.put("eddystoneUid", listAssignedDeviceModel.get(currentUploadingIndex).getEddystoneUID());
                    para.put("eddystoneNameSpace", listAssignedDeviceModel.get(currentUploadingIndex).getEddystoneNameSpace());

                    para.put("clientId", String.valueOf(listAssignedDeviceModel.get(currentUploadingIndex).getClientId()));
                    para.put("clientBeaconConfigDetailIds", String.valueOf(listAssignedDeviceModel.get(currentUploadingIndex).getPoolId()));

                    updateMessage(language.get("UploadingDataMacAddress", "Uploading data of MacAddress") + " : " + macAddress);

                    HttpModel httpModel;
                    FactoryApiCallbackImpl factoryApiCallback = new FactoryApiCallbackImpl(Config.getBaseURL(FactoryJEAAssociation.this, SPreferences.getPrefix_Index(getApplicationContext())), FactoryJEAAssociation.this);
                    httpModel = factoryApiCallback.callAddAssociation(Config.getBaseURL(FactoryJEAAssociation.this, SPreferences.getPrefix_Index(FactoryJEAAssociation.this)), para);

                    return setUploadOfflineAssociationDataResponse(httpModel, listAssignedDeviceModel.get(currentUploadingIndex));
                } else {
                    return true;
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        } else {
            FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryJEAAssociation.this, 63, "FF0000", true, dialog -> {
                gotoNextScreen();
            });
        }

        return false;
    }

    private synchronized boolean setUploadOfflineAssociationDataResponse(final HttpModel httpModel, final SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel) {
        // HTTP 200 with success true moves the record to the success table. HTTP 200 with success
        // false moves it to the fail table, frees its pool pair by setting status 0 and drops its
        // whitelist entry. In both cases the record is deleted, the index advances and the next
        // upload starts. HTTP 401 marks the session expired and offers logout.
        if (httpModel != null) {
            try {
                if (httpModel.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    JSONObject jObj = new JSONObject(httpModel.getResponse());
                    boolean isSuccess = jObj.optBoolean("success");

                    if (isSuccess) {
                        increaseUploadedAssociatedDeviceCount();
                        SqLiteSuccessAssociatedDeviceModel sqLiteSuccessAssociatedDeviceModel = new SqLiteSuccessAssociatedDeviceModel();
                        sqLiteSuccessAssociatedDeviceModel.setCoolerId(sqLiteAssignedDeviceModel.getCoolerId());
                        sqLiteSuccessAssociatedDeviceModel.setMacAddress(sqLiteAssignedDeviceModel.getMacAddress());
                        sqLiteSuccessAssociatedDeviceModel.setStoreId(sqLiteAssignedDeviceModel.getStoreId());
                        sqLiteSuccessAssociatedDeviceModel.setSmartDeviceId(sqLiteAssignedDeviceModel.getSmartDeviceId());
                        sqLiteSuccessAssociatedDeviceModel.setAssociatedOn(sqLiteAssignedDeviceModel.getAssociatedOn());
                        sqLiteSuccessAssociatedDeviceModel.setResponse("" + httpModel.getResponse());
                        sqLiteSuccessAssociatedDeviceModel.setSuccessDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        sqLiteSuccessAssociatedDeviceModel.save(getApplicationContext());

                        sqLiteAssignedDeviceModel.delete(getApplicationContext());

                        currentUploadingIndex++;
                    } else {
                        increaseFailToUploadAssociationDeviceCount();
                        MyBugfender.Log.d(TAG, httpModel.getResponse());
                        SqLiteFailAssignedDeviceModel sqLiteFailAssignedDeviceModel = new SqLiteFailAssignedDeviceModel();
                        sqLiteFailAssignedDeviceModel.setCoolerId(sqLiteAssignedDeviceModel.getCoolerId());
                        sqLiteFailAssignedDeviceModel.setMacAddress(sqLiteAssignedDeviceModel.getMacAddress());
                        sqLiteFailAssignedDeviceModel.setStoreId(sqLiteAssignedDeviceModel.getStoreId());
                        sqLiteFailAssignedDeviceModel.setSmartDeviceId(sqLiteAssignedDeviceModel.getSmartDeviceId());
                        sqLiteFailAssignedDeviceModel.setAssociatedOn(sqLiteAssignedDeviceModel.getAssociatedOn());
                        sqLiteFailAssignedDeviceModel.setResponse("" + httpModel.getResponse());
                        sqLiteFailAssignedDeviceModel.setFailDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        sqLiteFailAssignedDeviceModel.save(FactoryJEAAssociation.this);

                        sqLiteAssignedDeviceModel.updatePoolPairStatus(FactoryJEAAssociation.this, sqLiteAssignedDeviceModel.getPoolId(), 0);

                        sqLiteAssignedDeviceModel.delete(getApplicationContext());
                        currentUploadingIndex++;
                        FactoryUtils.deleteFromWhiteListData(FactoryJEAAssociation.this, sqLiteAssignedDeviceModel.getMacAddress());
                    }

                    return getUploadOfflineAssociationDataResponse();
                } else if (httpModel.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    SPreferences.setIsLogout(getApplicationContext(), true);
                    SPreferences.setIsSessionExpired(getApplicationContext(), true);
                    FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryJEAAssociation.this, 62, "FF0000", true, dialog -> {
                        try {
                            FactoryUtils.logout(FactoryJEAAssociation.this, false);
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    });

                    return false;
                } else {
                    // A transport exception is split by whether the network is still up: error 63
                    // when it is down, 65 when it is up. Any other status with no exception shows
                    // 63. All of these stop the chain with false.
                    if (httpModel.getException() != null) {
                        if (!Utils.isNetworkAvailable(FactoryJEAAssociation.this)) {
                            FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryJEAAssociation.this, 63, "FF0000", true, dialog -> {
                                gotoNextScreen();
                            });

                            updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse());
                        } else {
                            FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryJEAAssociation.this, 65, "FF0000", true, dialog -> {
                                gotoNextScreen();
                            });

                            updateMessage(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") + " : " + httpModel.getResponse());
                        }
                    } else {
                        FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryJEAAssociation.this, 63, "FF0000", true, dialog -> {
                            gotoNextScreen();
                        });

                        updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse());
                    }

                    return false;
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                return false;
            }
        }

        return getUploadOfflineAssociationDataResponse();
    }

    private void updateMessage(final String message) {
        // Posted to the UI thread because the upload runs in the background; a null or empty
        // message clears the line.
        runOnUiThread(() -> {
            if (TextUtils.isEmpty(message)) {
                dialogBinding.txtUploadAssociationCurrentMessage.setText("");
            } else {
                dialogBinding.txtUploadAssociationCurrentMessage.setText(message);
            }
        });
    }

    private void updateCurrentUploadingCount(final int count) {
        runOnUiThread(() -> dialogBinding.txtUploadAssociationStatus.setText(String.format(Locale.ENGLISH, "%s %d/%d", language.get("QCStatus", "Status"), count, offlineAssociatedDeviceCount)));
    }

    private void increaseUploadedAssociatedDeviceCount() {
        // Counters change on the UI thread together with their labels; onPostExecute later reads
        // failedUploadCount to choose the final dialog.
        runOnUiThread(() -> {
            successUploadCount++;
            dialogBinding.txtAssociationUploadSuccessCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("Success", "Success"), successUploadCount));
        });
    }

    private void increaseFailToUploadAssociationDeviceCount() {
        runOnUiThread(() -> {
            failedUploadCount++;
            dialogBinding.txtAssociationUploadFailedCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("FAIL", "Fail"), failedUploadCount));
        });
    }

    private void saveOfflineAssociation() {
        // Records the association through FactoryUtils with the MAC, cooler SN and pool data. It
        // then moves each unassigned-device row for this MAC into the whitelist table, copying
        // identifiers and passwords, setting the cooler id to the SN and PasswordFlag to 0, and
        // deleting the source row.
        FactoryUtils.createOfflineAssociation(getApplicationContext(), macAddress, coolerSN, poolDataModel);

        List<SqLiteUnassignedDeviceModel> list = new SqLiteUnassignedDeviceModel().load(getApplicationContext(),
                " MacAddress = ?",
                new String[]{macAddress});

        for (SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel : list) {
            SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
            sqLiteWhiteListDeviceModel.setSmartDeviceId(sqLiteUnassignedDeviceModel.getSmartDeviceId());
            sqLiteWhiteListDeviceModel.setSmartDeviceTypeId(sqLiteUnassignedDeviceModel.getSmartDeviceTypeId());
            sqLiteWhiteListDeviceModel.setSerialNumber(sqLiteUnassignedDeviceModel.getSerialNumber());
            sqLiteWhiteListDeviceModel.setMacAddress(sqLiteUnassignedDeviceModel.getMacAddress());

            sqLiteWhiteListDeviceModel.setIBeaconUuid(sqLiteUnassignedDeviceModel.getIBeaconUuid());

            sqLiteWhiteListDeviceModel.setIBeaconMajor(sqLiteUnassignedDeviceModel.getIBeaconMajor());
            sqLiteWhiteListDeviceModel.setIBeaconMinor(sqLiteUnassignedDeviceModel.getIBeaconMinor());
            sqLiteWhiteListDeviceModel.setEddystoneUid(sqLiteUnassignedDeviceModel.getEddystoneUid());
            sqLiteWhiteListDeviceModel.setEddystoneNameSpace(sqLiteUnassignedDeviceModel.getEddystoneNameSpace());

            sqLiteWhiteListDeviceModel.setEddystoneURL(sqLiteUnassignedDeviceModel.getEddystoneURL());

            sqLiteWhiteListDeviceModel.setPrimarySASToken(sqLiteUnassignedDeviceModel.getPrimarySASToken());
            sqLiteWhiteListDeviceModel.setSecondrySASToken(sqLiteUnassignedDeviceModel.getSecondrySASToken());
            sqLiteWhiteListDeviceModel.setPasswordFlag(0);
            sqLiteWhiteListDeviceModel.setDefaultPassword(sqLiteUnassignedDeviceModel.getDefaultPassword());
            sqLiteWhiteListDeviceModel.setPasswordGroup1(sqLiteUnassignedDeviceModel.getPasswordGroup1());
            sqLiteWhiteListDeviceModel.setPasswordGroup2(sqLiteUnassignedDeviceModel.getPasswordGroup2());
            sqLiteWhiteListDeviceModel.setPasswordGroup3(sqLiteUnassignedDeviceModel.getPasswordGroup3());
            sqLiteWhiteListDeviceModel.setPasswordGroup4(sqLiteUnassignedDeviceModel.getPasswordGroup4());
            sqLiteWhiteListDeviceModel.setPasswordGroup5(sqLiteUnassignedDeviceModel.getPasswordGroup5());

            sqLiteWhiteListDeviceModel.setCoolerId(coolerSN);
            sqLiteWhiteListDeviceModel.save(this);

            sqLiteUnassignedDeviceModel.delete(this);
        }

        // Turns the adapter back on one second after doAssociation turned it off.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                BluetoothAdapter bluetoothAdapter = BluetoothUtils.getBluetoothAdapter(FactoryJEAAssociation.this, true);
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.enable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);
    }

    private void gotoNextScreen() {
        // Opens the cooler SN screen with the same Selected_Device and closes this one; does
        // nothing when the activity is already finishing.
        if (!isFinishing()) {
            Intent intent = new Intent(FactoryJEAAssociation.this, FactoryAssociationCoolerSN.class);
            intent.putExtra("Selected_Device", selectedDevice);
            startActivity(intent);
            finish();
        }
    }

    private void configurationMissing() {
        // Error 59 is shown for a config row whose config text is empty; dismissing it goes to the
        // next screen.
        try {
            MyBugfender.Log.d(TAG, "Fail Configuration file missing for doing Association, Please retry");
            FactoryUtils.showCustomErrorOrAlertMessageDialog(this, 59, "FF0000", true, dialog -> {
                gotoNextScreen();
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void startTimer() {
        // The timer origin uses uptimeMillis, the same clock updateTimerThread subtracts from.
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    private void stopTimer() {
        // Removing the runnable from mHandler stops the display; the elapsed time is not reset
        // until startTimer runs again.
        mHandler.removeCallbacks(updateTimerThread);
    }

    public void showCustomErrorOrAlertMessageWithButtonDialog(final Activity mActivity, final int errorOrAlertMessageCode, final String colorCode, final boolean isErrorMessage) {
        // Non-cancelable two-button dialog used for retry prompts. Code 64 labels the first button
        // Retry and any other code Yes, and the message is the error or alert text for the code.
        // Yes rescans; No stops the progress bar and goes home. Nothing is shown when the activity
        // is finishing.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(() -> {
                final Dialog dialog = new Dialog(mActivity);
                final View dialogView = View.inflate(mActivity, R.layout.dialog_frigoglass_message, null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                LinearLayout rootDialogLayout = dialog.findViewById(R.id.rootDialogLayout);
                // colorCode is hex without the leading '#', such as the FF0000 passed in this
                // class.
                rootDialogLayout.setBackgroundColor(Color.parseColor("#" + colorCode));

                TextView txtDialogTitle = dialog.findViewById(R.id.txtDialogTitle);
                TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
                Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);
                Button btnDialogNo = dialog.findViewById(R.id.btnDialogNo);

                if (!isErrorMessage) {
                    txtDialogTitle.setTextColor(Color.BLACK);
                    txtDialogMessage.setTextColor(Color.BLACK);
                    btnDialogYes.setTextColor(Color.BLACK);
                    btnDialogNo.setTextColor(Color.BLACK);
                }

                if (errorOrAlertMessageCode == 64) {
                    btnDialogYes.setText(language.get("RETRY", "Retry"));
                } else {
                    btnDialogYes.setText(language.get("YES", "Yes"));
                }

                btnDialogNo.setText(language.get("NO", "No"));

                final String errorOrAlertMessage = isErrorMessage ? FactoryUtils.getErrorMessage(errorOrAlertMessageCode) : FactoryUtils.getFrigoglassAlertMessage(errorOrAlertMessageCode);

                final String errorOrAlertTitle = (isErrorMessage ? language.get("QCError", "Error") : language.get("Alert", "Alert")) + " " + errorOrAlertMessageCode;
                txtDialogTitle.setText(errorOrAlertTitle);
                txtDialogMessage.setText(errorOrAlertMessage);

                btnDialogYes.setOnClickListener(v -> {
                    try {
                        scanToConnect();
                        dialog.dismiss();
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                });

                btnDialogNo.setOnClickListener(v -> {
                    try {
                        binding.progressBar.setIndeterminate(false);
                        dialog.dismiss();
                        FactoryUtils.goToHome(FactoryJEAAssociation.this);
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                });

                dialog.show();
            });
        }
    }
}
