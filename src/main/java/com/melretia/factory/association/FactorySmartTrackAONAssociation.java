/*
 * Runs one pairing session for a single tracker. It scans for the MAC address passed in the
 * intent, connects, and pushes a chain of BLE configuration commands. Those commands are built
 * from the client's stored device-type JSON and an unused pool identity pair. It then records the
 * association offline and uploads every pending association. Two main-looper runnables drive the
 * configuration: nextStepSetCommands picks the following step and executeCurrentStepSetCommands
 * sends its command. Each further step waits for a device reply in onCommandData or the
 * cancelCommand timeout, both routed through updateExecutionCommandStatus. The step fields,
 * isConfigurationRunning and the step-to-icon map are shared by these callbacks and must agree
 * with each other.
 */
package com.melretia.factory.association;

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

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.Common;
import com.melretia.factory.FactoryAssociationCoolerSN;
import com.melretia.factory.R;
import com.melretia.factory.databinding.ActivityFactorySmartTrackAonAssociationBinding;
import com.melretia.factory.databinding.DialogUploadAssociationBinding;
import com.melretia.factory.utils.FactoryConstant;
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
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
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

/**
 * Acts as its own scanner and connection callback, so scan results, connection events and command
 * replies all land in the methods below. Most of them hop to the UI thread before touching views
 * or the step state.
 */
public class FactorySmartTrackAONAssociation extends BaseActivity implements ScannerCallback, SmartDeviceCallback {

    /**
     * Log tag used for both the Bugfender log and android.util.Log output.
     */
    private final static String TAG = "TrackAONAssociation";
    /**
     * View binding for the main layout; every status icon, label and the progress bar are reached
     * through it.
     */
    private ActivityFactorySmartTrackAonAssociationBinding binding;
    /**
     * Parsed from the device-type JSON in initExecuteForAssociation, then overwritten with pool
     * and unassigned-device identities. Every command builder reads it, so it must be set before
     * the step chain starts.
     */
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;

    /**
     * Taken from the "Selected_Device" extra and only handed back when moving to the next screen.
     */
    private int selectedDevice = 0;

    /**
     * Cooler serial from the intent; it is stored offline with the association, while the device
     * itself is sent whatever edtCoolerSN holds at send time.
     */
    private String coolerSN = "";
    /**
     * Device serial from the "BTSN" extra, shown read-only in edtBTSN.
     */
    private String deviceSerialNumber = "";
    /**
     * Target MAC from the intent; the scanner is restricted to it, onDeviceFound matches it
     * case-insensitively, and the offline records are keyed by it.
     */
    private String macAddress = "";

    /**
     * Created once in onCreate and stopped before each rescan and in onDestroy.
     */
    private BluetoothLeScanner mScanner;
    /**
     * Owns the BLE link; set to null in onDestroy, which is why nearly every use checks for null
     * first.
     */
    private SmartDeviceManager connectionManager = null;

    /**
     * Main-looper handler that serialises the step runnables, command sends, the timeout and the
     * scan timer.
     */
    private Handler mHandler = null;
    /**
     * False while a connection attempt is pending and true once onConnect fires. onDisconnect uses
     * it to offer the retry dialog only for a connection that never came up, and flips it to true
     * so the dialog appears once per attempt.
     */
    private boolean isConnectedSingleTime = false;
    /**
     * The command most recently sent; cancelCommand names it in the timeout message.
     */
    private Commands mCurrentCommand = null;
    /**
     * True only between the start of the step chain and the first failed step. While false,
     * command replies and timeouts do not move the chain.
     */
    private boolean isConfigurationRunning = false;

    //------multiple commands execution variables-------------------------
    private enum ProcessStepInstallationCommand {
        /**
         * Steps of the configuration chain. The actual order is defined in nextStepSetCommands.
         * SAVE_SCANNED_COOLER_SN can be skipped.
         */
        START,
        //Configuration Commands
        UPDATE_ADVERTISEMENT_FREQUENCY,
        /**
         * Each value from here to the broadcast steps maps to one BLE command method in
         * executeCurrentStepSetCommands.
         */
        UPDATE_GLOBAL_TX_POWER,
        FRAME_TYPE,
        IBEACON_UUID,
        IBEACON_MAJOR_MINOR,
        IBEACON_BROADCAST,
        EDDYSTONE_UID,
        EDDYSTONE_UID_BROADCAST,
        EDDYSTONE_URL,
        EDDYSTONE_URL_BROADCAST,
        EDDYSTONE_TLM_BROADCAST,

        //Save Commands
        SAVE_MAIN_TASK_INTERVAL,
        /**
         * SAVE_BATTERY_TASK_INTERVAL is the branch point: nextStepSetCommands goes to
         * SAVE_SCANNED_COOLER_SN or jumps straight to SAVE_ASSOCIATE_STATUS_WITH_TIME.
         */
        SAVE_BATTERY_TASK_INTERVAL,
        SAVE_SCANNED_COOLER_SN,
        SAVE_ASSOCIATE_STATUS_WITH_TIME,

        //Advertisement OFF Command
        ADVERTISEMENT_OFF,

        /**
         * Reached only by updateExecutionCommandStatus on a failed reply or timeout;
         * nextStepSetCommands keeps it fixed so executeCurrentStepSetCommands ends up in fail().
         */
        FAIL,

        //Do Association Command
        DO_ASSOCIATION
    }

    /**
     * Maps each command-sending step to its status icon. It also decides which steps can advance:
     * updateExecutionCommandStatus does nothing for a step with no entry. A step that sends a
     * command without an entry here would therefore stall the chain.
     */
    private HashMap<ProcessStepInstallationCommand, ImageView> installationCommandImageViewKeyList = new HashMap<>();
    /**
     * Step that nextStepSetCommands advances from and executeCurrentStepSetCommands dispatches on.
     */
    private ProcessStepInstallationCommand currentStepSetCommand = ProcessStepInstallationCommand.START;
    /**
     * Copy of the step whose reply or timeout is awaited. It is what gets marked green or red,
     * even after currentStepSetCommand is forced to FAIL or START.
     */
    private ProcessStepInstallationCommand currentStepSetCommandDetail = ProcessStepInstallationCommand.START;
    /**
     * Blocks the scan-failure dialog once the device is found or scanning is being stopped on
     * purpose.
     */
    private boolean isDeviceFoundInScan = false;
    private Language language = null;

    /**
     * Unused identity pair chosen in initExecuteForAssociation; its ids go into the configuration
     * and the same model is handed to createOfflineAssociation.
     */
    private SqLitePoolDataModel poolDataModel = null;

    /**
     * Timeout armed by executeCommand for each command. During configuration it fails the awaited
     * step. Otherwise it drops the connection and clears isConnectedSingleTime, so the resulting
     * disconnect offers a retry.
     */
    private final Runnable cancelCommand = new Runnable() {
        @Override
        public void run() {
            try {
                // Reads mCurrentCommand, so this runnable must only be posted after a command has
                // been recorded; any exception here is only logged.
                sendUpdate(mCurrentCommand.toString() + ": Timed out", false, true);
                binding.progressBar.setIndeterminate(false);

                // During configuration the timeout counts as a failed reply, which routes to FAIL
                // and then fail().
                if (isConfigurationRunning) {
                    updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                } else {
                    // Clearing the flag before disconnecting makes onDisconnect show the retry
                    // dialog for this drop.
                    isConnectedSingleTime = false;
                    if (connectionManager != null) {
                        connectionManager.disconnect(false);
                    }
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    };

    /**
     * Advances the step state by one position and posts the executor. The order is fixed:
     * advertisement frequency, TX power, frame types, iBeacon UUID, major/minor and broadcast,
     * Eddystone UID and broadcast, URL and broadcast, TLM broadcast. Then come main and battery
     * task intervals, an optional cooler SN, association status, advertisement off and
     * association.
     */
    private Runnable nextStepSetCommands = new Runnable() {
        @Override
        public void run() {
            try {
                MyBugfender.Log.w(TAG, "nextStepSetCommands => " + currentStepSetCommand.name());
                // FAIL and DO_ASSOCIATION map to themselves, so posting this runnable again in
                // those states repeats the same terminal action.
                switch (currentStepSetCommand) {
                    case START: {
                        currentStepSetCommand = ProcessStepInstallationCommand.UPDATE_ADVERTISEMENT_FREQUENCY;
                    }
                    break;

                    case UPDATE_ADVERTISEMENT_FREQUENCY: {
                        currentStepSetCommand = ProcessStepInstallationCommand.UPDATE_GLOBAL_TX_POWER;
                    }
                    break;

                    case UPDATE_GLOBAL_TX_POWER: {
                        currentStepSetCommand = ProcessStepInstallationCommand.FRAME_TYPE;
                    }
                    break;

                    case FRAME_TYPE: {
                        currentStepSetCommand = ProcessStepInstallationCommand.IBEACON_UUID;
                    }
                    break;

                    case IBEACON_UUID: {
                        currentStepSetCommand = ProcessStepInstallationCommand.IBEACON_MAJOR_MINOR;
                    }
                    break;

                    case IBEACON_MAJOR_MINOR: {
                        currentStepSetCommand = ProcessStepInstallationCommand.IBEACON_BROADCAST;
                    }
                    break;

                    case IBEACON_BROADCAST: {
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDYSTONE_UID;
                    }
                    break;

                    case EDDYSTONE_UID: {
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDYSTONE_UID_BROADCAST;
                    }
                    break;

                    case EDDYSTONE_UID_BROADCAST: {
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDYSTONE_URL;
                    }
                    break;

                    case EDDYSTONE_URL: {
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDYSTONE_URL_BROADCAST;
                    }
                    break;

                    case EDDYSTONE_URL_BROADCAST: {
                        currentStepSetCommand = ProcessStepInstallationCommand.EDDYSTONE_TLM_BROADCAST;
                    }
                    break;

                    case EDDYSTONE_TLM_BROADCAST: {
                        currentStepSetCommand = ProcessStepInstallationCommand.SAVE_MAIN_TASK_INTERVAL;
                    }
                    break;

                    case SAVE_MAIN_TASK_INTERVAL: {
                        currentStepSetCommand = ProcessStepInstallationCommand.SAVE_BATTERY_TASK_INTERVAL;
                    }
                    break;
                    case SAVE_BATTERY_TASK_INTERVAL: {

                        // This must agree with the check in makeCommandList. If
                        // SAVE_SCANNED_COOLER_SN ran without its icon entry, its reply would be
                        // ignored and the chain would stop.
                        if (FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString())) {
                            MyBugfender.Log.w(TAG, "Skip setting cooler SN in device due to greater than 18 length");
                            currentStepSetCommand = ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME;
                        } else
                            currentStepSetCommand = ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN;

                    }
                    break;
                    case SAVE_SCANNED_COOLER_SN: {
                        currentStepSetCommand = ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME;
                    }
                    break;
                    case SAVE_ASSOCIATE_STATUS_WITH_TIME: {
                        currentStepSetCommand = ProcessStepInstallationCommand.ADVERTISEMENT_OFF;
                    }
                    break;

                    case ADVERTISEMENT_OFF: {
                        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
                    }
                    break;

                    case FAIL: {
                        currentStepSetCommand = ProcessStepInstallationCommand.FAIL;
                    }
                    break;
                    case DO_ASSOCIATION: {
                        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
                    }
                    break;

                }

                // Records the step now awaiting a reply before dispatching, so the timeout and
                // reply handlers mark the right icon.
                currentStepSetCommandDetail = currentStepSetCommand;
                // Posting rather than calling directly lets the current handler message finish
                // first.
                mHandler.post(executeCurrentStepSetCommands);

            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    };

    /**
     * Dispatches the current step to the method that builds and sends its payload. Almost every
     * sender ends in fetchData, so the chain resumes only through a reply or timeout. START is the
     * exception and advances immediately.
     */
    private Runnable executeCurrentStepSetCommands = () -> {

        MyBugfender.Log.w(TAG, "executeCurrentStepSetCommands => " + currentStepSetCommand.name());

        switch (currentStepSetCommand) {
            // START sends nothing; it just steps to the first real command.
            case START: {
                if (null != mHandler)
                    mHandler.post(nextStepSetCommands);
            }
            break;

            case UPDATE_ADVERTISEMENT_FREQUENCY: {
                updateAdvertisementFrequency();
            }
            break;

            case UPDATE_GLOBAL_TX_POWER: {
                updateGlobalTXPower();
            }
            break;

            case FRAME_TYPE: {
                eddyStoneFrameTypeCommand();
            }
            break;

            case IBEACON_UUID: {
                eddyStoneIbeaconUUIDCommand();
            }
            break;

            case IBEACON_MAJOR_MINOR: {
                eddyStoneIbeaconMajorMinorCommand();
            }
            break;

            case IBEACON_BROADCAST: {
                eddyStoneIbeaconBroadcastCommand();
            }
            break;

            case EDDYSTONE_UID: {
                eddyStoneUidCommand();
            }
            break;

            case EDDYSTONE_UID_BROADCAST: {
                eddyStoneUidBroadcastCommand();
            }
            break;

            case EDDYSTONE_URL: {
                updateEddystoneUrlCommand();
            }
            break;

            case EDDYSTONE_URL_BROADCAST: {
                eddyStoneUrlBroadcastCommand();
            }
            break;

            case EDDYSTONE_TLM_BROADCAST: {
                eddyStoneTlmBroadcastCommand();
            }
            break;

            case SAVE_MAIN_TASK_INTERVAL: {
                saveMainTaskInterval();
            }
            break;

            case SAVE_BATTERY_TASK_INTERVAL: {
                saveBatteryTaskInterval();
            }
            break;

            case SAVE_SCANNED_COOLER_SN: {
                saveScannedCoolerSN();
            }
            break;

            case SAVE_ASSOCIATE_STATUS_WITH_TIME: {
                saveAssociateStatusWithTime();
            }
            break;

            case ADVERTISEMENT_OFF: {
                setAdvertismentOFF();
            }
            break;

            // fail() resets the step to START, disconnects and offers a full rescan.
            case FAIL: {
                fail();
            }
            break;

            // Terminal step, reached after ADVERTISEMENT_OFF succeeds; it has no icon, so the
            // disconnect it triggers is not reported as a failed step.
            case DO_ASSOCIATION: {
                doAssociation();
            }
            break;

        }
    };


    /**
     * Upload counters and cursor for UploadTask; they are not reset between runs, so they
     * accumulate across uploads within one activity instance.
     */
    private int failedUploadCount = 0;
    private int successUploadCount = 0;
    /**
     * Index into listAssignedDeviceModel of the record being sent; it advances after each 200
     * response, whether the server reported success or failure.
     */
    private int currentUploadingIndex = 0;
    /**
     * Size of the pending list at load time, shown as the denominator of the "Status n/m" text.
     */
    private int offlineAssociatedDeviceCount = 0;
    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;
    /**
     * Non-null while an upload runs; startUploadOfflineAssociationData refuses to start a second
     * one until onPostExecute clears it.
     */
    private UploadTask uploadTask = null;
    private Dialog uploadAssociationDialog = null;
    private DialogUploadAssociationBinding dialogBinding;


    //-------Timer varaibles----------------------
    private long startTime = 0L;
    /**
     * Elapsed uptime since startTime, refreshed by updateTimerThread.
     */
    private long updatedTime = 0L;
    /**
     * Shows elapsed scan time as mm:ss and re-posts itself every 300 ms until stopTimer removes
     * it.
     */
    private Runnable updateTimerThread = new Runnable() {
        @Override
        public void run() {
            try {
                // Uptime clock is used, so wall-clock changes do not disturb the count.
                updatedTime = SystemClock.uptimeMillis() - startTime;
                int secs = (int) (updatedTime / 1000);

                int mins = secs / 60;
                secs = secs % 60;

                // Example: 125400 ms gives 125 s, then 2 min and 5 s, shown as "Scanning Timer -
                // 02:05".
                sendUpdate("Scanning Timer - "+ String.format(Locale.ENGLISH, "%02d",  mins) + ":" + String.format(Locale.ENGLISH, "%02d",  secs),  false,false);

                mHandler.postDelayed(this, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Reads the intent extras, fills the labels, builds the connection manager and a scanner
     * limited to the target MAC, then starts scanning immediately. Extras missing leave the
     * empty-string defaults, so an empty MAC never matches a found device.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language = Language.getInstance();

        // Requested before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_smart_track_aon_association);

        if (getIntent() != null && getIntent().getExtras() != null) {

            selectedDevice = getIntent().getExtras().getInt("Selected_Device", 0);
            coolerSN = getIntent().getExtras().getString("CoolerSN", "");
            deviceSerialNumber = getIntent().getExtras().getString("BTSN", "");
            macAddress = getIntent().getExtras().getString("MACADDRESS", "");
        }


        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Smart Track AON"));

        binding.txtCoolerSNLabel.setText(language.get("CoolerSN", "Cooler SN"));
        binding.txtBTSNLabel.setText(language.get("BTSN", "BT SN"));
        binding.txtMACAddressLabel.setText(language.get("MACAddress", "MAC Address") + " :");
        binding.edtCoolerSN.setText(coolerSN);
        binding.edtBTSN.setText(deviceSerialNumber);
        binding.txtMacAddress.setText(macAddress);
        binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getFactoryClientName(this, ""));
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setText(language.get("PairsRemaining", "Pairs Remaining") + ": " + FactoryUtils.getRemainingPairCount(this));


        // Hides the cooler-SN status row when nextStepSetCommands will skip that step, using the
        // same check on the same field.
        if (FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString()))
            binding.saveCoolerSNLayout.setVisibility(View.GONE);
        else{
            binding.saveCoolerSNLayout.setVisibility(View.VISIBLE);
        }


        // The activity is passed as the SmartDeviceCallback, so onConnect, onDisconnect and
        // onCommandData below receive this manager's events.
        connectionManager = new SmartDeviceManager(this,this,true);
        // Limits the manager's own connection attempts to 2 before onDisconnect is reported.
        connectionManager.setMaxAttempts(2);
        mScanner = new BluetoothLeScanner(FactorySmartTrackAONAssociation.class.getName(), this, getApplicationContext(),false,false);
        mScanner.setSpecificMacAddressForScanning(macAddress);
        // Created before makeCommandList and scanToConnect, because the scan timer posts to it.
        mHandler = new Handler(getMainLooper());
        makeCommandList();
        // Scanning starts with no user action; onDeviceFound connects when the MAC matches.
        scanToConnect();

    }

    /**
     * Back is consumed with a toast, so the screen can only be left through the menu or the
     * dialogs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces every menu title with its localized text each time the menu is shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        //Localization Change
        menu.findItem(R.id.action_home).setTitle(language.get("MenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("MenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("MenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("MenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("MenuUserFeedback", "User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("MenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("MenuAssociationOverview", "Association Overview"));
        return true;
    }

    /**
     * Inflates the shared factory menu whose items onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    /**
     * Each branch hands off to a FactoryUtils navigation helper or the feedback screen; the super
     * call runs for every item, handled or not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.action_home) {
            FactoryUtils.goToHome(this);
        } else if (id == R.id.action_upload_association_data) {
            FactoryUtils.goToUploadAssociationData(this);
        } else if (id == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        } else if (id == R.id.action_logout) {
            FactoryUtils.logout(this, true);
        } else if (id == R.id.action_association_overview) {
            FactoryUtils.goToAssociationOverview(this);
        } else if (id == R.id.action_success_association_info) {
            FactoryUtils.goToSuccessAssociationInfo(this);
        } else if (id == R.id.action_failure_association_info) {
            FactoryUtils.goToFailAssociationInfo(this);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2222 is the only result handled; any result other than RESULT_OK counts as
        // a cancelled feedback.
        if (requestCode == 2222) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, language.get("FeedbackSent", "Feedback sent"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Restarts the scan from a clean state: timer reset, scan stopped and started again, progress
     * spinner on. Used at start-up and by every retry path.
     */
    private void scanToConnect() {

        if (mScanner != null) {
            stopTimer();
            // Raised around stopScanDevice so a scan-finished callback that runs during the stop
            // raises no error dialog. It is lowered again just before the new scan.
            isDeviceFoundInScan = true;
            mScanner.stopScanDevice();
            binding.progressBar.setIndeterminate(true);
            startTimer();
            isDeviceFoundInScan = false;
            // The scan runs for FactoryConstant.MAX_SCANNER_TIME; if the MAC is not seen by then,
            // onScanFinished shows the retry dialog.
            mScanner.startScanDevice(FactoryConstant.MAX_SCANNER_TIME, true, ScanType.SmartTrackAONInstallation);
        }

    }

    /**
     * Called for each scan hit; only a device whose address equals macAddress, ignoring case,
     * stops the scan and is connected. Other devices are just logged.
     */
    @Override
    public void onDeviceFound(final BluetoothLeScanner scanner, final BluetoothLeDeviceStore mDeviceStore, final SmartDevice smartDevice, Context context, boolean isNew, SmartDeviceModel smartDeviceModel) {

        MyBugfender.Log.w(TAG, "onDeviceFound");
        runOnUiThread(() -> {
            try {
                // Skipped entirely when macAddress is empty, so a missing intent extra leaves the
                // scan running until it times out.
                if (smartDevice != null && mDeviceStore != null && !TextUtils.isEmpty(macAddress)) {
                    String scanMacID = smartDevice.getAddress().trim();

                    if (macAddress.equalsIgnoreCase(scanMacID)) {
                        MyBugfender.Log.w(TAG, "Device Available MACAddress : " + scanMacID);
                        // Set before stopScanDevice so the finish callback raised by stopping does
                        // not show the not-found dialog.
                        isDeviceFoundInScan = true;
                        stopTimer();
                        binding.progressBar.setIndeterminate(false);
                        if (mScanner != null) {
                            mScanner.stopScanDevice();
                        }
                        // Stored in the shared static, which initExecuteForAssociation, fetchData
                        // and connectionRetry read for this device.
                        Utils.smartDeviceForDashboardActivity = smartDevice;
                        connect(Utils.smartDeviceForDashboardActivity);
                    } else {
                        Log.w(TAG, "Device MACAddress Not Match : " + scanMacID);
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    /**
     * Fires when the scan ends for any reason; stopScanProcess decides from isDeviceFoundInScan
     * whether that is an error.
     */
    @Override
    public void onScanFinished(BluetoothLeScanner bluetoothScanner, BluetoothLeDeviceStore mDeviceStore, Context
            context, boolean userStopped) {
        MyBugfender.Log.w(TAG, "onScanFinished");
        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore mDeviceStore, Context
            context, boolean userStopped, int error) {
        stopScanProcess();
    }

    /**
     * Ends the timer and spinner. If the device was never found and the activity is alive, it
     * shows error 61, whose button rescans.
     */
    private void stopScanProcess() {
        stopTimer();
        binding.progressBar.setIndeterminate(false);
        if (!isFinishing() && !isDeviceFoundInScan) {
            int errorAlertCode = 61;
            FactoryUtils.errorDialog(FactorySmartTrackAONAssociation.this, errorAlertCode, (dialogInterface, which) -> {
                scanToConnect();
            });
        }
    }

    /**
     * Prepares a fresh attempt: clears both flags, resets every step icon to pending and sets the
     * BLE password from Utils.getBLEPassword before asking the manager to connect.
     */
    private void connect(SmartDevice device) {
        try {
            isConnectedSingleTime = false;
            isConfigurationRunning = false;
            binding.progressBar.setIndeterminate(true);
            // Rebuilding the list here also re-applies the cooler-SN check, so a retry after a
            // failed run starts with all icons pending.
            makeCommandList();
            isConnected(false);
            if (device != null) {
                device.setPassword(Utils.getBLEPassword(getApplicationContext(), device.getAddress().trim(), null));
                sendUpdate(language.get("ConnectingTo", "Connecting To") + " : " + device.getSerialNumber(), true, false);
                if (connectionManager != null) {
                    connectionManager.connect(device);
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);

        }
    }

    /**
     * Updates the status label and Bluetooth icon: green and connected, or red and disabled.
     */
    private void isConnected(boolean isConnected) {
        if (isConnected) {
            binding.txtDeviceStatus.setText(language.get("DeviceStatusConnected", "Device Status : " + "CONNECTED"));
            binding.imgBleStatus.setColorFilter(getResources().getColor(R.color.green));
            binding.imgBleStatus.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
        } else {
            binding.txtDeviceStatus.setText(language.get("DeviceStatusDisconnected", "Device Status : " + "DISCONNECTED"));
            binding.imgBleStatus.setColorFilter(getResources().getColor(R.color.coke_red));
            binding.imgBleStatus.setImageResource(R.drawable.ic_bluetooth_disabled_black_24dp);
        }
    }

    /**
     * Marks the attempt as connected, then on the UI thread shows the firmware and begins
     * configuration. This callback is where the step chain is set going.
     */
    @Override
    public void onConnect(SmartDevice smartDevice) {
        sendUpdate(language.get("Connected", "Connected"), true, false);
        // From here on, an unexpected disconnect does not open the retry dialog from onDisconnect.
        isConnectedSingleTime = true;
        runOnUiThread(() -> {
            try {

                isConnected(true);
                if (connectionManager != null) {
                    MyBugfender.Log.w(TAG, "Firmware : " + connectionManager.getFirmwareNumber());
                    binding.txtFirmware.setText(language.get("Firmware", "Firmware") + " : " + connectionManager.getFirmwareNumber());
                    initExecuteForAssociation();
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });

    }

    /**
     * Loads the unassigned-device row for the connected MAC and the client's configuration for its
     * device type. It fills smartDeviceDefaultConfiguration and, after 500 ms, starts the step
     * chain at START if the link is still up. No matching unassigned row means nothing happens and
     * the device stays connected with no chain running.
     */
    private void initExecuteForAssociation() {
        try {
            SqLiteSmartDeviceTypeConfigModel sqLiteSmartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
            // Looks the device up by the address stored in the shared static, not by macAddress,
            // though both come from the same scan match.
            List<SqLiteUnassignedDeviceModel> unassignedDeviceModelList = new SqLiteUnassignedDeviceModel()
                            .load(getApplicationContext(), " MacAddress = ?",
                                    new String[]{Utils.smartDeviceForDashboardActivity.getAddress().trim()});

            // Only the first matching row is used when a MAC has duplicates.
            if (!unassignedDeviceModelList.isEmpty()) {
                SqLiteUnassignedDeviceModel model = unassignedDeviceModelList.get(0);

                List<SqLiteSmartDeviceTypeConfigModel> list = sqLiteSmartDeviceTypeConfigModel.load(getApplicationContext(), " SmartDeviceTypeId = ? and ClientId = ?",
                        new String[]{Integer.toString(model.getSmartDeviceTypeId()), String.valueOf(SPreferences.getFactoryClientId(this, 0))});

                // No configuration for this type and client: disconnect and show error 69, whose
                // button leaves for the next screen.
                if (list.isEmpty()) {
                    runOnUiThread(() -> {
                        MyBugfender.Log.d(TAG, "" + language.get("DeviceConfigurationNotAvailable", "Device Configuration not available."));
                        if (connectionManager != null) {
                            connectionManager.disconnect(false);
                        }
                    });
                    FactoryUtils.errorDialog(this, 69, (dialog, which) -> gotoNextScreen());
                }else {
                    // A configuration row with empty JSON ends the same way through
                    // configurationMissing.
                    if (TextUtils.isEmpty(list.get(0).getSmartDeviceTypeConfig())) {
                        configurationMissing();
                    } else {

                        String configuration = list.get(0).getSmartDeviceTypeConfig();
                        MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + configuration);
                        JSONObject jsonObject = new JSONObject(configuration);
                        smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(jsonObject);
                        // Takes the first pool row with IsUsed = 0; its identities replace
                        // whatever the JSON supplied.
                        poolDataModel = new SqLitePoolDataModel().getIBeaconPairFromPool(this, "select * from PoolData where IsUsed = 0 LIMIT 1");

                        // The namespace, instance id, iBeacon UUID and major/minor come from the
                        // pool pair, while the URL comes from the unassigned-device row.
                        smartDeviceDefaultConfiguration.UIDNameSpace = poolDataModel.getEddystoneNameSpace();
                        smartDeviceDefaultConfiguration.UIDInstanceId = poolDataModel.getEddystoneUID();
                        smartDeviceDefaultConfiguration.iBeaconUUID = poolDataModel.getIbeaconUUID();
                        smartDeviceDefaultConfiguration.MajorVersion = poolDataModel.getIbeaconMajor();
                        smartDeviceDefaultConfiguration.MinorVersion = poolDataModel.getIbeaconMinor();
                        smartDeviceDefaultConfiguration.URLstring = model.getEddystoneURL();

                        // The 500 ms wait gives the link a chance to drop before any command is
                        // sent. If it did drop, the retry dialog is shown instead of starting.
                        mHandler.postDelayed(() -> {
                            if (connectionManager != null) {
                                if (connectionManager.isDisconnected()) {
                                    isConnectedSingleTime = false;
                                    connectionRetry();
                                } else{
                                    // Must be set before the first reply arrives, otherwise
                                    // onCommandData ignores it and the chain never advances.
                                    isConfigurationRunning = true;
                                    currentStepSetCommand = currentStepSetCommandDetail = ProcessStepInstallationCommand.START;
                                    mHandler.post(executeCurrentStepSetCommands);
                                }
                            }
                        }, 500);

                    }
                }

            }

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Every connection state string is shown in the message line and logged to Bugfender, without
     * a toast.
     */
    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String state, Boolean isSystemError) {
        sendUpdate(state, false,true);
    }

    /**
     * Cancels any pending timeout, fails the awaited step if configuration was running, then shows
     * the disconnected state. The retry dialog appears only if this attempt never reached
     * onConnect.
     */
    @Override
    public void onDisconnect(SmartDevice smartDevice) {

        runOnUiThread(() -> {
            try {
                if (mHandler != null) {
                    // Removing the timeout first stops a later cancelCommand from failing the step
                    // a second time.
                    mHandler.removeCallbacks(cancelCommand);
                }
                // A drop mid-chain marks the current step red and routes to FAIL. Steps with no
                // icon entry, such as DO_ASSOCIATION, are left untouched.
                if(isConfigurationRunning){
                    updateExecutionCommandStatus(currentStepSetCommandDetail,false);
                }
                sendUpdate(language.get("Disconnected", "Disconnected"), true,true);
                isConnected(false);

                binding.progressBar.setIndeterminate(false);
                // Setting the flag inside the check limits the retry dialog to one per attempt,
                // even if several disconnects are reported.
                if (!isConnectedSingleTime) {
                    isConnectedSingleTime = true;
                    connectionRetry();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });


    }

    /**
     * Data, progress, image and RSSI callbacks are only logged; configuration depends on
     * onCommandData alone.
     */
    @Override
    public void onData(SmartDevice smartDevice, Commands command, ArrayList<BLETagModel> arrayList, ByteArrayOutputStream byteArrayOutputStream) {
        Log.w(TAG,"onData");
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int totalSize, int currentSize) {
        Log.w(TAG,"onDataProgress");
    }

    /**
     * The first entry's StatusId decides the outcome: 1 succeeds and advances, anything else fails
     * the awaited step. Replies outside a running configuration are ignored.
     */
    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> arrayList, ByteArrayOutputStream byteArrayOutputStream) {
        Log.w(TAG,"onCommandData");
        if (isConfigurationRunning) {
            // Only index 0 is inspected, so a reply list must hold at least one entry.
            boolean isSuccess = arrayList.get(0).StatusId == 1 ? true : false;
            updateExecutionCommandStatus(currentStepSetCommandDetail, isSuccess);
        }
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int totalSize, int currentPos) {
        Log.w(TAG,"onImageDownloadProgress");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean isImageDownloaded, ByteArrayOutputStream byteArrayOutputStream) {
        Log.w(TAG,"onImageDownloadCompleted");
    }

    /**
     * Free-form progress text from the manager is shown in the message line without a toast or
     * Bugfender log.
     */
    @Override
    public void onUpdate(SmartDevice smartDevice, String updateInformation) {
        sendUpdate(updateInformation, false,false);
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice,int rssi, int txPower, double distance, String proximity) {
        Log.d(TAG, "onUpdateRssi: ");
    }

    /**
     * May be called from any thread; only the Bugfender log runs on the caller, while the toast
     * and the message text are posted to the UI thread.
     */
    private void sendUpdate(final String update, final Boolean showAsToast ,boolean uploadInBugFender) {

        if(uploadInBugFender)
        MyBugfender.Log.w(TAG,"sendUpdate : " + update);

        runOnUiThread(() -> {

            if (showAsToast) {
                Toast.makeText(getApplicationContext(), update, Toast.LENGTH_SHORT).show();
            }

            binding.txtMessage.setText("" + update);

        });
    }

    /**
     * Shows the non-cancellable error 64 dialog: Retry rescans from the start and No goes home.
     * Nothing is shown when no device has been stored.
     */
    private synchronized void connectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                int errorAlertCode = 64;
                showCustomErrorOrAlertMessageWithButtonDialog(FactorySmartTrackAONAssociation.this, errorAlertCode, "FF0000", true);
            }

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Single send path for every step. If the manager is not ready, it shows the retry dialog and
     * sends nothing, so no timeout is armed and the chain waits on the user. If there is no device
     * or manager, it shows error 68.
     */
    private void fetchData(Commands command, byte[] data) {
        if (Utils.smartDeviceForDashboardActivity != null && connectionManager != null) {

            if (!connectionManager.isReady()) {
                connectionRetry();
                return;
            }

            // Each command gets a 5000 ms reply timeout and no toast.
            executeCommand(command, data, 5000, false);
        } else {
            int errorAlertCode = 68;
            FactoryUtils.errorDialog(FactorySmartTrackAONAssociation.this, errorAlertCode, null);
        }
    }

    /**
     * Sends after FactoryConstant.COMMAND_DELAY on the main handler. Inside that delayed block it
     * records the command, replaces any earlier timeout with a new one of delayInMs, and hands the
     * bytes to the manager. A delay of 0 or less sends with no timeout at all.
     */
    private synchronized void executeCommand(final Commands command, final byte[] data, final Integer delayInMs, final boolean showAsToast) {
        mHandler.postDelayed(() -> {
            mCurrentCommand = command;
            // Only one timeout may be pending, so the previous command's is removed before arming
            // this one.
            mHandler.removeCallbacks(cancelCommand);
            if (delayInMs > 0) {
                mHandler.postDelayed(cancelCommand, delayInMs);
            }
            if (showAsToast) {
                sendUpdate("Executing command:" + command.toString(),showAsToast,true);
            } else {
                MyBugfender.Log.w(TAG, "Executing command:" + command.toString());
            }
            if (connectionManager != null) {
                connectionManager.sendCommand(command, data);
            }

        }, FactoryConstant.COMMAND_DELAY);
    }

    /**
     * Stops scanning with the found flag raised so no error dialog appears, cancels the timeout,
     * and releases the connection manager. The manager is set to null so any callback still queued
     * skips it.
     */
    @Override
    protected void onDestroy() {
        MyBugfender.Log.w(TAG, "onDestroy");
        if (mScanner != null) {
            isDeviceFoundInScan = true;
            stopTimer();
            mScanner.stopScanDevice();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
        }
        try {
            if (connectionManager != null) {
                // Wrapped in its own try so a failure while releasing still lets super.onDestroy
                // run.
                connectionManager.onDestroy();
                connectionManager = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Central outcome handler for replies, timeouts and disconnects. It cancels the timeout, and
     * if the step has an icon, marks it green and advances, or marks it red, stops configuration
     * and forces FAIL. Steps without an icon leave the state unchanged.
     */
    private void updateExecutionCommandStatus(final ProcessStepInstallationCommand commandDetail, final boolean isSuccess) {
        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
        }
        runOnUiThread(() -> {
            if (installationCommandImageViewKeyList != null) {
                ImageView imgView = installationCommandImageViewKeyList.get(commandDetail);

                // A null icon means a step outside the map, such as START, FAIL or DO_ASSOCIATION;
                // such outcomes do nothing, which keeps terminal steps from looping.
                if (imgView != null) {
                    if (isSuccess) {
                        imgView.setColorFilter(getResources().getColor(R.color.green));
                        imgView.setImageResource(R.drawable.ic_ok_black_24dp);
                        // Success advances from currentStepSetCommand, the step just confirmed.
                        mHandler.post(nextStepSetCommands);
                    } else {
                        imgView.setColorFilter(getResources().getColor(R.color.coke_red));
                        imgView.setImageResource(R.drawable.ic_cancel_black_24dp);
                        // Cleared before posting so any reply or timeout arriving after the
                        // failure cannot advance the chain.
                        isConfigurationRunning = false;
                        currentStepSetCommand = ProcessStepInstallationCommand.FAIL;
                        mHandler.post(nextStepSetCommands);

                    }
                }
            }
        });
    }

    /**
     * Resets every status icon to orange pending and rebuilds the step-to-icon map. The map is the
     * set of steps whose outcome advances the chain, so a new command step needs both an icon here
     * and a branch in nextStepSetCommands.
     */
    private void makeCommandList() {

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

        binding.imgConfigureMainTaskInterval.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgConfigureMainTaskInterval.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureBatteryTaskInterval.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgConfigureBatteryTaskInterval.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgSaveAssociationStatus.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgSaveAssociationStatus.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgSetAdvertisementOFF.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgSetAdvertisementOFF.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgSaveCoolerSN.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgSaveCoolerSN.setImageResource(R.drawable.ic_pending_black_24dp);


        // Cleared first so a reconnect does not keep the cooler-SN entry from an earlier,
        // different decision.
        installationCommandImageViewKeyList.clear();
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.UPDATE_ADVERTISEMENT_FREQUENCY, binding.imgUpdateAdvertisementFrequency);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.UPDATE_GLOBAL_TX_POWER, binding.imgUpdateGlobalTXPower);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.FRAME_TYPE, binding.imgEnableIBeaconEddystoneFrame);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.IBEACON_UUID, binding.imgConfigureIBeaconUUID);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.IBEACON_MAJOR_MINOR, binding.imgConfigureIBeaconMajorMinor);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.IBEACON_BROADCAST, binding.imgConfigureIBeaconBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_UID, binding.imgConfigureEddystoneUID);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_UID_BROADCAST, binding.imgConfigureEddystoneUIDBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_URL, binding.imgConfigureEddystoneURL);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_URL_BROADCAST, binding.imgConfigureEddystoneURLBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.EDDYSTONE_TLM_BROADCAST, binding.imgConfigureEddystoneTLMBroadcast);

        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_MAIN_TASK_INTERVAL, binding.imgConfigureMainTaskInterval);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_BATTERY_TASK_INTERVAL, binding.imgConfigureBatteryTaskInterval);

        // Registered only when the same SN check used in nextStepSetCommands lets the SN step run;
        // the two checks must stay identical.
        if (!FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString())) {
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN, binding.imgSaveCoolerSN);
        }

        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME, binding.imgSaveAssociationStatus);



        // ADVERTISEMENT_OFF is the last step with an icon; its success posts DO_ASSOCIATION.
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_OFF, binding.imgSetAdvertisementOFF);
    }

    /**
     * Payload: sub-command 3 followed by the GPRS, GPS and health intervals as three UInt16
     * fields, 7 bytes in total. The byte order is whatever BinaryReader.writeUInt16 uses.
     */
    private void saveMainTaskInterval() {

        try {

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write((byte) 3);
            BinaryReader.writeUInt16(byteArrayOutputStream, smartDeviceDefaultConfiguration.GPRSInterval);
            BinaryReader.writeUInt16(byteArrayOutputStream, smartDeviceDefaultConfiguration.GPSInterval);
            BinaryReader.writeUInt16(byteArrayOutputStream, smartDeviceDefaultConfiguration.SmartTrackAONHealthInterval);
            byte[] arrTaskInterval = byteArrayOutputStream.toByteArray();
            Log.e(TAG, "updateMainPowerTaskInterval => " + Utils.bytesToHex(arrTaskInterval));
            // Sent with the same command as the battery intervals; the leading 3 or 4 tells the
            // two payloads apart.
            fetchData(Commands.SET_SH_APN, arrTaskInterval);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Payload: sub-command 4 followed by the Wi-Fi intervals without and with motion as two UInt16
     * fields, 5 bytes in total.
     */
    private void saveBatteryTaskInterval() {

        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write((byte) 4);
            BinaryReader.writeUInt16(byteArrayOutputStream, smartDeviceDefaultConfiguration.WifiWithoutMotionInterval);
            BinaryReader.writeUInt16(byteArrayOutputStream, smartDeviceDefaultConfiguration.WifiWithMotionInterval);
            byte[] arrTaskInterval = byteArrayOutputStream.toByteArray();
            Log.e(TAG, "updateBatteryPowerTaskInterval => " + Utils.bytesToHex(arrTaskInterval));
            fetchData(Commands.SET_SH_APN, arrTaskInterval);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the advertisement period as a 2-byte little-endian short. Example: 1000 becomes
     * 0x03E8, sent as E8 03. Values above 65535 lose their high bits in the cast.
     */
    private void updateAdvertisementFrequency() {

        try {
            ByteArrayOutputStream advertisingFrequencyStream = new ByteArrayOutputStream();
            ByteBuffer advertisementFrequencyBuffer = ByteBuffer.allocate(2);
            advertisementFrequencyBuffer.order(ByteOrder.LITTLE_ENDIAN);
            advertisementFrequencyBuffer.putShort((short) smartDeviceDefaultConfiguration.AdvertisementFrequency);
            advertisingFrequencyStream.write(advertisementFrequencyBuffer.array());
            byte[] arrAdvertisementFrequency = advertisingFrequencyStream.toByteArray();
            fetchData(Commands.SET_ADVERTISING_PERIOD, arrAdvertisementFrequency);

        } catch (IOException ex) {
            MyBugfender.Log.e(TAG, ex);
            // On a stream error the timeout runs at once, which fails the step while configuration
            // is running.
            mHandler.post(cancelCommand);
        }

    }

    /**
     * Payload [1, 1, power]; the power value is truncated to one byte, so a configured -4 goes out
     * as 0xFC.
     */
    private void updateGlobalTXPower() {

        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write((byte) 1);
            byteArrayOutputStream.write((byte) 1);
            ByteBuffer txPowerTypeBuffer = ByteBuffer.allocate(1);
            txPowerTypeBuffer.order(ByteOrder.LITTLE_ENDIAN);
            txPowerTypeBuffer.put((byte) smartDeviceDefaultConfiguration.GlobalTXPower);
            byteArrayOutputStream.write(txPowerTypeBuffer.array());
            byte[] arrTxPower = byteArrayOutputStream.toByteArray();
            fetchData(Commands.SET_GLOBAL_TX_POWER, arrTxPower);

        } catch (IOException ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Ten-byte payload: header 1,1, then the enable flags for the iBeacon, UID, URL and TLM
     * frames, then their four energy-saving flags, each truncated to one byte.
     */
    private void eddyStoneFrameTypeCommand() {

        ByteArrayOutputStream frameStream = new ByteArrayOutputStream();

        frameStream.write((byte) 1);
        frameStream.write((byte) 1);
        frameStream.write((byte) smartDeviceDefaultConfiguration.iBeaconframe);
        frameStream.write((byte) smartDeviceDefaultConfiguration.UIDFrame);
        frameStream.write((byte) smartDeviceDefaultConfiguration.URLframe);
        frameStream.write((byte) smartDeviceDefaultConfiguration.TLMFrame);
        frameStream.write((byte) smartDeviceDefaultConfiguration.iBeaconframeEnergySaving);
        frameStream.write((byte) smartDeviceDefaultConfiguration.eddyStoneUIDenergySaving);
        frameStream.write((byte) smartDeviceDefaultConfiguration.eddyStoneURLenergySaving);
        frameStream.write((byte) smartDeviceDefaultConfiguration.eddyStoneTLMenergySaving);
        byte[] arrData = frameStream.toByteArray();
        fetchData(Commands.SET_EDDYSTONE, arrData);
    }

    /**
     * Payload: header 2,1 followed by the UUID's hex digits as bytes, with dashes removed. A null
     * UUID is treated as an empty string.
     */
    private void eddyStoneIbeaconUUIDCommand() {
        try {
            ByteArrayOutputStream uuidStream = new ByteArrayOutputStream();
            uuidStream.write((byte) 2);
            uuidStream.write((byte) 1);
            String strUUID = (smartDeviceDefaultConfiguration.iBeaconUUID == null) ? "" : smartDeviceDefaultConfiguration.iBeaconUUID;
            strUUID = strUUID.replace("-", "");
            uuidStream.write(Utils.hexToBytes(strUUID));
            byte[] arrData = uuidStream.toByteArray();
            fetchData(Commands.SET_EDDYSTONE, arrData);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Seven-byte payload: header 2,2, major and minor each low byte first, then the 1-metre RSSI
     * as one byte. Example: major 0x1234 and minor 7 give 34 12 07 00.
     */
    private void eddyStoneIbeaconMajorMinorCommand() {

        ByteArrayOutputStream majorMinorStream = new ByteArrayOutputStream();

        majorMinorStream.write((byte) 2);
        majorMinorStream.write((byte) 2);
        byte[] arrMajor = new byte[2];
        // Shift binds tighter than the mask, so the second byte is (value >> 8) & 0xFF, the high
        // byte.
        arrMajor[0] = (byte) (smartDeviceDefaultConfiguration.MajorVersion & 0xFF);
        arrMajor[1] = (byte) (smartDeviceDefaultConfiguration.MajorVersion >> 8 & 0xFF);
        try {
            majorMinorStream.write(arrMajor);
        } catch (IOException ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        byte[] arrMinor = new byte[2];
        arrMinor[0] = (byte) (smartDeviceDefaultConfiguration.MinorVersion & 0xFF);
        arrMinor[1] = (byte) (smartDeviceDefaultConfiguration.MinorVersion >> 8 & 0xFF);
        try {
            majorMinorStream.write(arrMinor);
        } catch (IOException ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        // Cast to a byte, so a negative RSSI such as -59 is sent as 0xC5.
        majorMinorStream.write((byte) (smartDeviceDefaultConfiguration.RSSIat1meter));
        byte[] arrData = majorMinorStream.toByteArray();

        fetchData(Commands.SET_EDDYSTONE, arrData);

    }

    /**
     * Selects the iBeacon rows of updateEddystoneBroadcast.
     */
    private void eddyStoneIbeaconBroadcastCommand() {
        updateEddystoneBroadcast(2);
    }

    // broadcastCommand: 2 = iBeacon, 3 = Eddystone UID, 4 = Eddystone URL, 5 = Eddystone TLM
    private void updateEddystoneBroadcast(int broadcastCommand) {

        try {

            ByteArrayOutputStream broadCastStream = new ByteArrayOutputStream();
            // Eight-byte payload: [frame code, 3, txPower, interval LE, energy-saving txPower,
            // energy-saving interval LE]. Example: code 2, power 0 and interval 1000 start 02 03
            // 00 E8 03.
            broadCastStream.write((byte) broadcastCommand);
            broadCastStream.write((byte) 3);


            int advertisementTxPower = 0;
            short advertisementInterval = 0;
            int energySavingAdvertisementTxPower = 0;
            short energySavingAdvertisementInterval = 0;

            // A code outside 2 to 5 falls through with all four values left at 0, so zeros are
            // sent.
            switch (broadcastCommand) {
                case 2:
                    advertisementTxPower = smartDeviceDefaultConfiguration.IBeaconTXPower;
                    advertisementInterval = smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    energySavingAdvertisementTxPower = smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    energySavingAdvertisementInterval = smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;
                case 3:
                    advertisementTxPower = smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    advertisementInterval = smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    energySavingAdvertisementTxPower = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    energySavingAdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;
                case 4:
                    advertisementTxPower = smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    advertisementInterval = smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    energySavingAdvertisementTxPower = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    energySavingAdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;
                case 5:
                    advertisementTxPower = smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    advertisementInterval = smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    energySavingAdvertisementTxPower = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    energySavingAdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
            }

            // TX powers are truncated to one byte, while intervals are shorts written
            // little-endian.
            broadCastStream.write((byte) advertisementTxPower);
            ByteBuffer byteBufferIBeaconAdvertisingInterval = ByteBuffer.allocate(2);
            byteBufferIBeaconAdvertisingInterval.order(ByteOrder.LITTLE_ENDIAN);
            byteBufferIBeaconAdvertisingInterval.putShort(advertisementInterval);
            byte[] arrAdvertisingInterval = byteBufferIBeaconAdvertisingInterval.array();
            broadCastStream.write(arrAdvertisingInterval);

            broadCastStream.write((byte) energySavingAdvertisementTxPower);
            byteBufferIBeaconAdvertisingInterval = ByteBuffer.allocate(2);
            byteBufferIBeaconAdvertisingInterval.order(ByteOrder.LITTLE_ENDIAN);
            byteBufferIBeaconAdvertisingInterval.putShort(energySavingAdvertisementInterval);
            arrAdvertisingInterval = byteBufferIBeaconAdvertisingInterval.array();
            broadCastStream.write(arrAdvertisingInterval);

            byte[] arrData = broadCastStream.toByteArray();
            fetchData(Commands.SET_EDDYSTONE, arrData);

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Builds a 19-byte frame: header 3,1 in bytes 0-1, a 10-byte namespace in bytes 2-11 and a
     * 6-byte instance in bytes 12-17, with byte 18 left 0. Null namespace or instance strings
     * throw into the catch and time the step out at once.
     */
    private void eddyStoneUidCommand() {

        try {
            String strNamespace = smartDeviceDefaultConfiguration.UIDNameSpace;
            strNamespace = strNamespace.replace("-", "");
            String strInstance = smartDeviceDefaultConfiguration.UIDInstanceId;
            strInstance = strInstance.replace("-", "");

            byte[] finalUIDArray = new byte[19];
            finalUIDArray[0] = (byte) 3;
            finalUIDArray[1] = (byte) 1;

            // Arrays.copyOf pads short ids with zero bytes and cuts long ones. An 8-byte namespace
            // gains two trailing zeros; a 12-byte one keeps its first 10.
            byte[] arrNamespace = Arrays.copyOf(Utils.hexToBytes(strNamespace), 10);
            byte[] arrInstance = Arrays.copyOf(Utils.hexToBytes(strInstance), 6);

            // Both copies use the fixed lengths 10 and 6 produced by copyOf, so the offsets never
            // exceed the 19-byte array.
            System.arraycopy(arrNamespace, 0, finalUIDArray, 2, arrNamespace.length);
            System.arraycopy(arrInstance, 0, finalUIDArray, 2 + arrNamespace.length, arrInstance.length);

            fetchData(Commands.SET_EDDYSTONE, finalUIDArray);

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    private void eddyStoneUidBroadcastCommand() {
        updateEddystoneBroadcast(3);
    }

    private void updateEddystoneUrlCommand() {
        try {

            // Nineteen-byte frame: header 4,1, a scheme code in byte 2, the URL body from byte 3,
            // then an optional domain code and remainder. Bytes not written stay 0 and are sent
            // too.
            byte[] finalArrayUrl = new byte[19];
            finalArrayUrl[0] = (byte) 4;
            finalArrayUrl[1] = (byte) 1;

            String strUrl = smartDeviceDefaultConfiguration.URLstring;
            String strDomain = "";
            byte prefixIndex = 0x00;
            int domainIndex = -1;

            // Every scheme prefix in Utils.urlSchemePrefix is tested in turn. Each one found is
            // stripped, and the index of the last match becomes the scheme code, which stays 0
            // when none matches.
            for (int iPrefixIndex = 0; iPrefixIndex < Utils.urlSchemePrefix.length; iPrefixIndex++) {
                if (strUrl.contains(Utils.urlSchemePrefix[iPrefixIndex])) {
                    prefixIndex = (byte) iPrefixIndex;
                    strUrl = strUrl.replace(Utils.urlSchemePrefix[iPrefixIndex], "");
                }
            }

            // Only the first entry of Utils.urlDomainCode found in the body is used. Text before
            // it stays as the body, text after it becomes strDomain, and its index becomes the
            // domain code. domainIndex stays -1 when none matches.
            for (int idomainIndex = 0; idomainIndex < Utils.urlDomainCode.length; idomainIndex++) {
                int dmindex = strUrl.indexOf(Utils.urlDomainCode[idomainIndex]);
                if (dmindex > -1) {
                    strDomain = strUrl.substring(dmindex + Utils.urlDomainCode[idomainIndex].length(), strUrl.length());
                    strUrl = strUrl.substring(0, dmindex);
                    domainIndex = idomainIndex;
                    break;
                }
            }
            // Written even when no prefix matched, giving scheme code 0.
            finalArrayUrl[2] = prefixIndex;

            String url = strUrl;
            if (url.contains("beacon.example")) {
                int index = url.indexOf('/');
                if (index > -1) {
                    String strTempSecondDomain = url.substring(index + 1);
                    if (!strTempSecondDomain.equalsIgnoreCase("")) {
                        url = url.replace(strTempSecondDomain, String.valueOf(url.substring(url.indexOf('/') + 1).trim()));
                    }
                }
            }

            // Converted with the platform default charset, so non-ASCII text can take more than
            // one byte per character.
            byte[] arrURL = url.getBytes();
            // The body is capped at 16 bytes, or 15 when a domain code follows. Example: body "abc"
            // fills bytes 3-5, the domain code goes to byte 6, and up to 12 remainder bytes fill
            // bytes 7-18.
            int urlLength = Math.min(arrURL.length, domainIndex > -1 ? 15 : 16);
            System.arraycopy(arrURL, 0, finalArrayUrl, 3, urlLength);

            // The domain code byte sits right after the body at 3 + urlLength. When code 0 has no
            // remainder after it, 0x07 is written instead of 0.
            if (domainIndex > -1) {
                if ((strDomain.isEmpty() || strDomain.equalsIgnoreCase("") || strDomain.length() == 0) && domainIndex == 0) {
                    byte byteDomain = (byte) 0x07;
                    finalArrayUrl[3 + urlLength] = byteDomain;
                } else {
                    byte byteDomain = (byte) domainIndex;
                    finalArrayUrl[3 + urlLength] = byteDomain;
                }
            }

            if (!strDomain.isEmpty() || !strDomain.equalsIgnoreCase("") || strDomain.length() > 0) {
                if (url.contains("beacon.example")) {
                    strDomain = strDomain + "";
                }
                byte[] arrDomain = strDomain.getBytes();
                int domainLength = arrDomain.length;
                // The remainder is cut to fit byte 18. Example: a 10-byte body and 8-byte
                // remainder give 22 > 19, so only 19 - 14 = 5 bytes are copied into bytes 14-18.
                System.arraycopy(arrDomain, 0, finalArrayUrl, 4 + urlLength, domainLength + urlLength + 4 > 19 ? (19 - (4 + urlLength)) : domainLength);
            }

            // Sent 100 ms later through fetchData, which adds its own COMMAND_DELAY and the 5 s
            // timeout.
            mHandler.postDelayed(() -> fetchData(Commands.SET_EDDYSTONE, finalArrayUrl), 100);

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }

    }

    /**
     * Selects the Eddystone URL rows of updateEddystoneBroadcast.
     */
    private void eddyStoneUrlBroadcastCommand() {
        updateEddystoneBroadcast(4);
    }

    /**
     * Selects the Eddystone TLM rows of updateEddystoneBroadcast.
     */
    private void eddyStoneTlmBroadcastCommand() {
        updateEddystoneBroadcast(5);
    }

    /**
     * Payload: sub-command 3 followed by the text currently in edtCoolerSN, in default-charset
     * bytes. The intent's coolerSN is not used, so an edited field would differ from the offline
     * record.
     */
    private void saveScannedCoolerSN() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write((byte) 3);
            byteArrayOutputStream.write(binding.edtCoolerSN.getText().toString().getBytes());
            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, byteArrayOutputStream.toByteArray());
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Six-byte payload: header 1,1 and the current Unix time in seconds as a little-endian int.
     * Example: 0x12345678 is sent as 78 56 34 12.
     */
    private void saveAssociateStatusWithTime() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write((byte) 1);
            byteArrayOutputStream.write((byte) 1);
            // Whole seconds since the epoch fit in an int; the name's "Milli" does not match the
            // value.
            int timeStampMilli = (int) (System.currentTimeMillis() / 1000);
            ByteBuffer utcTimeStampBuffer = ByteBuffer.allocate(4);
            utcTimeStampBuffer.order(ByteOrder.LITTLE_ENDIAN);
            utcTimeStampBuffer.putInt(timeStampMilli);
            byteArrayOutputStream.write(utcTimeStampBuffer.array());
            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, byteArrayOutputStream.toByteArray());
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * A one-byte flag, 0: advertisement off.
     */
    private void setAdvertismentOFF(){
        // Sent as the deep-sleep command; its reply, like any other, is judged by StatusId.
        byte[] data = {0};
        fetchData(Commands.SET_DEEP_SLEEP, data);
    }

    /**
     * Resets the chain to START, drops the link and shows error 58, whose button rescans. The user
     * must confirm before any retry.
     */
    private void fail() {
        try {
            // START here lets the next connection run the whole chain again.
            currentStepSetCommand = ProcessStepInstallationCommand.START;
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
            int errorAlertCode = 58;
            FactoryUtils.errorDialog(FactorySmartTrackAONAssociation.this, errorAlertCode, (dialogInterface, which) -> scanToConnect());

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);

        }
    }

    /**
     * Finishes a successful configuration. It pins the state to DO_ASSOCIATION, drops the link and
     * switches the Bluetooth adapter off, and saveOfflineAssociation switches it back on a second
     * later. It then stores the association locally and uploads pending ones if the network is up,
     * or shows error 63 and goes home.
     */
    private void doAssociation() {


        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
        if (connectionManager != null) {
            connectionManager.disconnect(false);
        }

        try {
            // Adapter errors are only printed, so a failed disable does not stop the association
            // from being saved.
            BluetoothAdapter mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(this, true);
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.isEnabled()) {
                    mBluetoothAdapter.disable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The local record is written before any network check, so an offline device still keeps
        // the association for a later upload.
        saveOfflineAssociation();

        //Checking Internet Before Upload Association Data Api Call
        if (Utils.isNetworkAvailable(this)) {
            //load the offline associations waiting for upload
            listAssignedDeviceModel = new SqLiteAssignedDeviceModel().getAssociationData(this);
            // All pending associations are loaded, not just this one. With none pending the method
            // ends with no dialog and the screen stays as it is.
            offlineAssociatedDeviceCount = listAssignedDeviceModel.size();
            if (offlineAssociatedDeviceCount > 0) {
                startUploadOfflineAssociationData();
            }

        } else {
            MyBugfender.Log.i(TAG, "Internet is not available");
            int errorAlertCode = 63;
            FactoryUtils.errorDialog(FactorySmartTrackAONAssociation.this, errorAlertCode, (dialogInterface, which) -> FactoryUtils.goToHome(FactorySmartTrackAONAssociation.this));
        }
    }

    /**
     * Starts at most one UploadTask on the thread pool; repeated calls while one runs are ignored.
     */
    private synchronized void startUploadOfflineAssociationData() {

        if (uploadTask == null) {
            uploadTask = new UploadTask();
            uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "uploadTask");
        }

    }

    /**
     * Shows the progress dialog, runs the whole upload on a background thread, then reports the
     * result. Any failure count leads to error 60, and an all-true run leads to a success dialog;
     * both continue to the next screen.
     */
    private class UploadTask extends AsyncTask<String, Integer, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showUploadAssociationDialog();
        }

        @Override
        protected Object doInBackground(String... strings) {
            // Returns the boolean from the recursive upload walk, boxed as an Object.
            return getUploadOfflineAssociationDataResponse();
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);

            // The unboxing cast relies on doInBackground always returning a Boolean.
            boolean isSuccess = (boolean) object;
            dismissUploadAssociationDialog();

            // Failures take precedence, so a run that ends true but rejected some records still
            // shows the error.
            if (failedUploadCount > 0) {

                int errorAlertCode = 60;
                FactoryUtils.errorDialog(FactorySmartTrackAONAssociation.this, errorAlertCode, (dialogInterface, which) -> {
                    gotoNextScreen();
                });

            } else if (isSuccess) {
                FactoryUtils.successDialog(FactorySmartTrackAONAssociation.this,
                        language.get("AssociationDataUploaded", "All Association data was uploaded successfully"), (dialogInterface, which) -> gotoNextScreen());
            }

            // Cleared last so a later call can start a new upload.
            uploadTask = null;

        }
    }

    /**
     * Builds a new progress dialog each time from the upload layout, seeded with the current fail
     * and success counts.
     */
    private void showUploadAssociationDialog() {
        uploadAssociationDialog = new Dialog(this);

        dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_upload_association, null, false);

        uploadAssociationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadAssociationDialog.setContentView(dialogBinding.getRoot());


        dialogBinding.txtAssociationUploadFailedCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("FAIL", "Fail"), failedUploadCount));
        dialogBinding.txtAssociationUploadSuccessCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("Success", "Success"), successUploadCount));


        uploadAssociationDialog.show();
    }

    /**
     * Dismisses only a dialog that is still showing, so repeated calls are harmless.
     */
    private void dismissUploadAssociationDialog() {
        if (uploadAssociationDialog != null && uploadAssociationDialog.isShowing()) {
            uploadAssociationDialog.dismiss();
        }
    }

    /**
     * Uploads the record at currentUploadingIndex and returns
     * setUploadOfflineAssociationDataResponse's verdict. That method calls back here for the next
     * record, so the walk recurses once per record and returns true only after the index passes
     * the end. No network, an empty list or an exception returns false.
     */
    private synchronized boolean getUploadOfflineAssociationDataResponse() {
        if (Utils.isNetworkAvailable(this)) {
            try {
                if (listAssignedDeviceModel != null && !listAssignedDeviceModel.isEmpty()) {
                    // End of list: every record got a 200 response, so the walk reports success.
                    if (currentUploadingIndex < listAssignedDeviceModel.size()) {
                        updateCurrentUploadingCount(currentUploadingIndex + 1);
                        // Rebuilt from stored preferences for every record, so each request uses
                        // the current saved login.
                        Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(this), SPreferences.getPassword(this), SPreferences.getPrefix_Index(this));

                        Map<String, String> inputJsonMap = new HashMap<>();
                        // Local variable shadows the field; the request uses the record's own MAC
                        // address.
                        String macAddress = listAssignedDeviceModel.get(currentUploadingIndex).getMacAddress();

                        inputJsonMap.put("bdToken", SPreferences.getBdToken(this));
                        inputJsonMap.put("userName", SPreferences.getUserName(this));
                        inputJsonMap.put("CoolerId", listAssignedDeviceModel.get(currentUploadingIndex).getCoolerId());
                        inputJsonMap.put("MacAddress", macAddress);
                        inputJsonMap.put("associatedOn", listAssignedDeviceModel.get(currentUploadingIndex).getAssociatedOn());
                        inputJsonMap.put("iBeaconMajor", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconMajor());
                        inputJsonMap.put("iBeaconMinor", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconMinor());
                        inputJsonMap.put("iBeaconUuid", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconUUID());
                        inputJsonMap.put("eddystoneUid", listAssignedDeviceModel.get(currentUploadingIndex).getEddystoneUID());
                        inputJsonMap.put("eddystoneNameSpace", listAssignedDeviceModel.get(currentUploadingIndex).getEddystoneNameSpace());
                        inputJsonMap.put("clientId", String.valueOf(listAssignedDeviceModel.get(currentUploadingIndex).getClientId()));
                        inputJsonMap.put("clientBeaconConfigDetailIds", String.valueOf(listAssignedDeviceModel.get(currentUploadingIndex).getPoolId()));
                        inputJsonMap.put("installationLatitude", String.valueOf(SPreferences.getInstallationLatitude(this)));
                        inputJsonMap.put("installationLongitude", String.valueOf(SPreferences.getInstallationLongitude(this)));
                        inputJsonMap.put("installationAccuracy", String.valueOf(SPreferences.getInstallationAccuracy(this)));
                        inputJsonMap.put("installationLocation", SPreferences.getLastSelectedLocation(this));
                        updateMessage(language.get("UploadingDataMacAddress", "Uploading data of MacAddress") + " : " + macAddress);
                        // Blocking call on the background thread; its HttpModel decides whether
                        // the recursion continues.
                        return setUploadOfflineAssociationDataResponse(new FactoryApiCallbackImpl(Config.getBaseURL(this, SPreferences.getPrefix_Index(getApplicationContext())), this)
                                .callAddAssociationV6(Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), inputJsonMap), listAssignedDeviceModel.get(currentUploadingIndex));

                    } else {
                        return true;
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        } else {
            // Runs when the network drops between records; the dialog's button moves to the next
            // screen.
            int errorAlertCode = 63;
            FactoryUtils.errorDialog(FactorySmartTrackAONAssociation.this, errorAlertCode, (dialogInterface, which) -> gotoNextScreen());
        }
        return false;
    }

    /**
     * Interprets one upload response. On 200 it moves the record into the success or fail table,
     * deletes it from pending, advances the index and continues the walk. On 401, an exception or
     * any other status it shows an error dialog and returns false, leaving the remaining records
     * pending.
     */
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel httpModel, SqLiteAssignedDeviceModel assignedDeviceModel) {

        // A null response retries the same record at once, because the index is not advanced.
        if (null == httpModel) {
            return getUploadOfflineAssociationDataResponse();
        }

        try {
            // A 200 status only means the server answered; the "success" flag in the JSON decides
            // which table the record goes to.
            if (httpModel.getStatusCode() == 200) {//Success

                JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                // optBoolean yields false when the key is missing, so such a response counts as a
                // failed upload.
                boolean isSuccess = jsonObject.optBoolean("success");

                if (isSuccess) {
                    increaseUploadedAssociatedDeviceCount();
                    SqLiteSuccessAssociatedDeviceModel model = new SqLiteSuccessAssociatedDeviceModel();
                    model.setCoolerId(assignedDeviceModel.getCoolerId());
                    model.setMacAddress(assignedDeviceModel.getMacAddress());
                    model.setStoreId(assignedDeviceModel.getStoreId());
                    model.setSmartDeviceId(assignedDeviceModel.getSmartDeviceId());
                    model.setAssociatedOn(assignedDeviceModel.getAssociatedOn());
                    model.setResponse("" + httpModel.getResponse());
                    model.setSuccessDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                    model.save(getApplicationContext());
                    assignedDeviceModel.delete(getApplicationContext());

                    // Advances only after the pending row is deleted locally; the in-memory list
                    // still holds it, so the indexes stay valid.
                    currentUploadingIndex++;
                } else {
                    increaseFailToUploadAssociationDeviceCount();

                    MyBugfender.Log.d(TAG, httpModel.getResponse());
                    SqLiteFailAssignedDeviceModel model = new SqLiteFailAssignedDeviceModel();
                    model.setCoolerId(assignedDeviceModel.getCoolerId());
                    model.setMacAddress(assignedDeviceModel.getMacAddress());
                    model.setStoreId(assignedDeviceModel.getStoreId());
                    model.setSmartDeviceId(assignedDeviceModel.getSmartDeviceId());
                    model.setAssociatedOn(assignedDeviceModel.getAssociatedOn());
                    model.setResponse("" + httpModel.getResponse());
                    model.setFailDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                    model.save(this);

                    // Status 0 is written for this record's pool id, and the MAC is removed from
                    // the white list, undoing the local effects of the association.
                    assignedDeviceModel.updatePoolPairStatus(this, assignedDeviceModel.getPoolId(), 0);
                    assignedDeviceModel.delete(getApplicationContext());
                    currentUploadingIndex++;

                    FactoryUtils.deleteFromWhiteListData(this, assignedDeviceModel.getMacAddress());
                }


                // The same recursion serves both outcomes, so a server rejection does not stop the
                // remaining uploads.
                return getUploadOfflineAssociationDataResponse();

            } else if (httpModel.getStatusCode() == 401) {//Unauthorized
                // Both flags are set before the dialog, so the session stays marked expired even
                // if the dialog is never confirmed.
                SPreferences.setIsLogout(getApplicationContext(), true);
                SPreferences.setIsSessionExpired(getApplicationContext(), true);
                int errorAlertCode = 62;
                FactoryUtils.errorDialog(FactorySmartTrackAONAssociation.this, errorAlertCode, (dialog, which) -> {
                    try {
                        FactoryUtils.logout(this, false);
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                });

                return false;
            } else if (httpModel.getException() != null) {// There is an Exception
                // With a transport exception, the network check picks error 63 for no connection
                // and 65 for an unreachable server.
                if (!Utils.isNetworkAvailable(this)) {
                    int errorAlertCode = 63;
                    FactoryUtils.errorDialog(FactorySmartTrackAONAssociation.this, errorAlertCode, (dialogInterface, which) -> gotoNextScreen());
                    updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse());
                } else {
                    int errorAlertCode = 65;
                    FactoryUtils.errorDialog(FactorySmartTrackAONAssociation.this, errorAlertCode, (dialogInterface, which) -> gotoNextScreen());
                    updateMessage(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") + " : " + httpModel.getResponse());
                }
                return false;

            } else {// Any other status code

                // Any other status is reported as error 63 and stops the walk.
                int errorAlertCode = 63;
                FactoryUtils.errorDialog(FactorySmartTrackAONAssociation.this, errorAlertCode, (dialogInterface, which) -> gotoNextScreen());
                updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse());


                return false;
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }

        return false;
    }

    /**
     * Posts the text to the upload dialog's message line; it needs showUploadAssociationDialog to
     * have created dialogBinding first.
     */
    private void updateMessage(final String updateMessage) {
        runOnUiThread(() -> {

            if (TextUtils.isEmpty(updateMessage)) {
                dialogBinding.txtUploadAssociationCurrentMessage.setText("");
            } else {
                dialogBinding.txtUploadAssociationCurrentMessage.setText(updateMessage);
            }

        });
    }

    /**
     * Example: at index 0 with 3 pending records it shows "Status 1/3".
     */
    private void updateCurrentUploadingCount(final int currentUploadingCount) {
        runOnUiThread(() -> dialogBinding.txtUploadAssociationStatus.setText(
                String.format(Locale.ENGLISH, "%s %d/%d", language.get("QCStatus", "Status"), currentUploadingCount, offlineAssociatedDeviceCount)));
    }

    /**
     * The count is raised on the UI thread together with its label, so the text always matches the
     * counter.
     */
    private void increaseUploadedAssociatedDeviceCount() {
        runOnUiThread(() -> {
            successUploadCount++;
            dialogBinding.txtAssociationUploadSuccessCount.setText(language.get("Success", "Success") + " " + successUploadCount);
        });
    }

    private void increaseFailToUploadAssociationDeviceCount() {
        runOnUiThread(() -> {
            failedUploadCount++;
            dialogBinding.txtAssociationUploadFailedCount.setText(language.get("FAIL", "Fail") + " " + failedUploadCount);
        });
    }

    /**
     * Writes the association through FactoryUtils.createOfflineAssociation. Each unassigned row
     * for this MAC is copied into the white-list table with the intent's cooler SN and password
     * flag 0, then deleted. Bluetooth is turned back on after one second.
     */
    private void saveOfflineAssociation() {

        // Receives the same pool pair whose ids were written to the device during configuration.
        FactoryUtils.createOfflineAssociation(getApplicationContext(), macAddress,coolerSN,poolDataModel, SmartDeviceType.SmartTrackAON.getSmartDeviceTypeId());

        List<SqLiteUnassignedDeviceModel> list =
                new SqLiteUnassignedDeviceModel().load(getApplicationContext(), " MacAddress = ?",
                        new String[]{macAddress});

        // Every row with this MAC is moved, so duplicates each become a white-list entry.
        for(SqLiteUnassignedDeviceModel unassignedDeviceModel : list){

            SqLiteWhiteListDeviceModel model = new SqLiteWhiteListDeviceModel();
            model.setSmartDeviceId(unassignedDeviceModel.getSmartDeviceId());
            model.setSmartDeviceTypeId(unassignedDeviceModel.getSmartDeviceTypeId());
            model.setSerialNumber(unassignedDeviceModel.getSerialNumber());
            model.setMacAddress(unassignedDeviceModel.getMacAddress());
            model.setIBeaconUuid(unassignedDeviceModel.getIBeaconUuid());
            model.setIBeaconMajor(unassignedDeviceModel.getIBeaconMajor());
            model.setIBeaconMinor(unassignedDeviceModel.getIBeaconMinor());
            model.setEddystoneUid(unassignedDeviceModel.getEddystoneUid());
            model.setEddystoneNameSpace(unassignedDeviceModel.getEddystoneNameSpace());
            model.setEddystoneURL(unassignedDeviceModel.getEddystoneURL());
            model.setPrimarySASToken(unassignedDeviceModel.getPrimarySASToken());
            model.setSecondrySASToken(unassignedDeviceModel.getSecondrySASToken());
            model.setPasswordFlag(0);
            model.setDefaultPassword(unassignedDeviceModel.getDefaultPassword());
            model.setPasswordGroup1(unassignedDeviceModel.getPasswordGroup1());
            model.setPasswordGroup2(unassignedDeviceModel.getPasswordGroup2());
            model.setPasswordGroup3(unassignedDeviceModel.getPasswordGroup3());
            model.setPasswordGroup4(unassignedDeviceModel.getPasswordGroup4());
            model.setPasswordGroup5(unassignedDeviceModel.getPasswordGroup5());
            model.setCoolerId(coolerSN);
            model.save(FactorySmartTrackAONAssociation.this);
            // Deleting after save means a failed save still leaves the unassigned row in place.
            unassignedDeviceModel.delete(this);
        }

            // Re-enables the adapter switched off in doAssociation; the one-second delay runs on
            // the main looper.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                BluetoothAdapter bluetoothAdapter = null;
                try {
                    bluetoothAdapter = BluetoothUtils.getBluetoothAdapter(FactorySmartTrackAONAssociation.this, true);
                    if (bluetoothAdapter != null) {
                        bluetoothAdapter.enable();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1000);



    }

    /**
     * Returns to the cooler-SN screen with the same selected device and closes this one. The
     * isFinishing check keeps a second dialog from launching it twice.
     */
    private void gotoNextScreen() {
        if (!isFinishing()) {
            Intent in = new Intent(FactorySmartTrackAONAssociation.this, FactoryAssociationCoolerSN.class);
            in.putExtra("Selected_Device", selectedDevice);
            startActivity(in);
            finish();
        }
    }

    /**
     * Shows error 59, whose button moves to the next screen; the device is left connected.
     */
    private void configurationMissing(){
        try {
            MyBugfender.Log.d(TAG, "Fail Configuration file missing for doing Association, Please retry");
            int errorAlertCode = 59;
            FactoryUtils.errorDialog(FactorySmartTrackAONAssociation.this, errorAlertCode, (dialogInterface, which) -> gotoNextScreen());

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    //------------------Scanning timer methods------------------------
    private void startTimer() {
        // Posted with no delay, so the timer text shows 00:00 at once.
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    private void stopTimer() {
        // Removing the callback stops the 300 ms loop; calling it when no timer runs has no
        // effect.
        mHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Generic two-button dialog. Code 64 labels the first button Retry, and the title and message
     * come from FactoryUtils by code. The first button always rescans and the second always goes
     * home. It is skipped when the activity is null or finishing.
     */
    public void showCustomErrorOrAlertMessageWithButtonDialog(final Activity activity, final int errorOrAlertCode,
                                                              final String colorCode, final boolean isErrorMessage) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> {
            Dialog dialog = new Dialog(activity);
            View dialogView = View.inflate(activity, R.layout.dialog_message, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(false);
            // Non-cancellable, so the user must pick rescan or home.
            dialog.setCancelable(false);
            LinearLayout rootDialogLayout = dialog.findViewById(R.id.rootDialogLayout);
            rootDialogLayout.setBackgroundColor(Color.parseColor("#" + colorCode));
            TextView txtTitle = dialog.findViewById(R.id.txtDialogTitle);
            TextView txtMessage = dialog.findViewById(R.id.txtDialogMessage);
            Button btnYesFinish = dialog.findViewById(R.id.btnDialogYes);
            Button btnNoSubmitAll = dialog.findViewById(R.id.btnDialogNo);
            if (!isErrorMessage) {
                txtTitle.setTextColor(Color.BLACK);
                txtMessage.setTextColor(Color.BLACK);
                btnYesFinish.setTextColor(Color.BLACK);
                btnNoSubmitAll.setTextColor(Color.BLACK);
            }

            //Localization Change
            btnYesFinish.setText(errorOrAlertCode == 64 ? language.get("RETRY", "Retry") : language.get("YES", "Yes"));
            btnNoSubmitAll.setText(language.get("NO", "No"));
            // The error or alert text table is chosen by isErrorMessage; only the error table is
            // used from this class.
            String errorAlertMessage = isErrorMessage ? FactoryUtils.getErrorMessage(errorOrAlertCode) : FactoryUtils.getFactoryAlertMessage(errorOrAlertCode);

            txtTitle.setText((isErrorMessage ? (language.get("QCError", "Error")) : language.get("Alert", "Alert")) + " " + errorOrAlertCode);
            txtMessage.setText(errorAlertMessage);

            // The scan restarts before the dialog closes; an exception is logged and leaves the
            // dialog open.
            btnYesFinish.setOnClickListener(v -> {
                try {
                    scanToConnect();
                    dialog.dismiss();
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            });

            // Stops the spinner before leaving for the home screen, whatever the current step was.
            btnNoSubmitAll.setOnClickListener(v -> {
                try {
                    binding.progressBar.setIndeterminate(false);
                    dialog.dismiss();
                    FactoryUtils.goToHome(FactorySmartTrackAONAssociation.this);
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            });
            dialog.show();
        });
    }

}
