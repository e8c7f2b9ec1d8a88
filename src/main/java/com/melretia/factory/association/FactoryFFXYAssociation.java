/*
 * Finds one BLE device by the MAC address handed in through the intent, connects to it, writes a
 * fixed chain of configuration commands, then records the device-to-cooler association locally and
 * uploads pending associations. Control runs from the scan through onDeviceFound, connect and
 * onConnect to initExecuteForAssociation, which loads the stored device-type configuration and a
 * beacon identity pair and starts the step chain. Each step builds a byte payload and sends it
 * through fetchData and executeCommand. A reply, a 5-second timeout or a disconnect reports the
 * step through updateExecutionCommandStatus, which posts either the next step or the fail path.
 * The step fields, flags and timeout all run through one main-looper Handler.
 */
package com.melretia.factory.association;

import android.app.Activity;
import android.app.Dialog;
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
import com.melretia.factory.databinding.ActivityFactoryFfxyAssociationBinding;
import com.melretia.factory.databinding.DialogMessageBinding;
import com.melretia.factory.databinding.DialogUploadAssociationBinding;
import com.melretia.factory.utils.FactoryConstant;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.factory.utils.callback.LoginCallback;
import com.melretia.network.FactoryApiCallbackImpl;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The activity is both the scanner callback and the device-manager callback, so scan results and
 * device events land on the methods below, and the ones that touch views do so through
 * runOnUiThread. The back key is disabled, so the user leaves only through the menu or the
 * dialogs.
 */
public class FactoryFFXYAssociation extends BaseActivity implements ScannerCallback, SmartDeviceCallback {

    private static final String TAG = "FactoryFFXY";
    /**
     * Device id from the "Selected_Device" extra, 0 when absent; its only use is being passed to
     * FactoryUtils.gotoNextScreen when a dialog leaves this screen.
     */
    private int selectedDeviceId = 0;
    /**
     * Values from the CoolerSN, BTSN and MACADDRESS extras, each "" when missing. MACAddress is
     * the scan filter, the key for every local table lookup and the value compared in
     * onDeviceFound; when it is empty, onDeviceFound ignores every result and the scan ends in the
     * not-found dialog.
     */
    private String coolerSerialNumber = "", deviceSerialNumber = "", MACAddress = "";
    /**
     * Created in onCreate with this activity as its callback and two connect attempts, and set to
     * null in onDestroy, which is why each use below checks for null first.
     */
    private SmartDeviceManager connectionManager = null;
    /**
     * Main-looper handler that carries the step chain, the command delays, the 5-second timeout
     * and the scan timer; every Runnable in this class is posted to it.
     */
    private Handler mHandler = null;
    /**
     * Whether the current connection has reached onConnect. connect resets it to false and
     * onConnect sets it to true. onDisconnect shows the retry dialog only while it is false, and
     * sets it true so one drop gives one dialog. The timeout path and the late link check in
     * initExecuteForAssociation clear it before disconnecting or retrying.
     */
    private boolean isConnectedSingleTime = false;
    /**
     * Command most recently handed to the device manager; its only use is naming the command in
     * the timeout message.
     */
    private Commands mCurrentCommand = null;
    /**
     * True from the moment the step chain starts until a step fails. While it is true, device
     * replies, disconnects and timeouts are reported as the result of the current step. After
     * success it stays true, and the disconnect that then arrives is attributed to doAssociation,
     * which has no icon and so changes nothing.
     */
    private boolean isConfigurationRunning = false;

    /**
     * Maps each step that reports a result to its status icon. updateExecutionCommandStatus acts
     * only on steps found here, so start, fail and doAssociation never change an icon or advance
     * the chain. saveScannedCoolerSN is present only when the cooler SN passes the same
     * isGreaterThan18 test that nextStepSetCommands uses to skip that step.
     */
    private HashMap<ProcessStepInstallationCommand, ImageView> installationCommandImageViewKeyList = new HashMap<>();

    private ActivityFactoryFfxyAssociationBinding binding;

    /**
     * Scanner restricted to MACAddress in onCreate; it is stopped on a match, before each restart
     * in scanToConnect, and in onDestroy.
     */
    private BluetoothLeScanner mScanner;
    /**
     * Guards stopScanProcess, which shows the not-found dialog only while this is false. It is set
     * true around deliberate stops (scanToConnect, onDestroy) and on a match, and set back to
     * false just before each new scan starts.
     */
    private boolean isDeviceFoundInScan = false;
    /**
     * Source of localised strings; every lookup in this class passes an English fallback.
     */
    private Language language = null;
    /**
     * Configuration parsed from the stored device-type JSON, then overlaid with the pool pair and
     * the device's URL in initExecuteForAssociation. Every step builder reads it, so the chain
     * must not run before it is set.
     */
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    /**
     * From the key_plugin_type extra; stored as "Yes" or "No" on the offline association and
     * uploaded as pluginconnected.
     */
    private boolean isPluginConnected = false;
    /**
     * Beacon identity pair taken from the local pool for this association; it supplies the
     * identifiers written to the device and is saved with the association record.
     */
    private SqLitePoolDataModel poolDataModel = null;

    /**
     * Timeout for a sent command. executeCommand posts it 5000 ms after each send, and step
     * builders post it directly when they cannot build their payload. During the chain it fails
     * the current step, which leads to fail(). Outside the chain it clears isConnectedSingleTime
     * and drops the link, so onDisconnect offers the retry dialog.
     */
    private final Runnable cancelCommand = new Runnable() {
        @Override
        public void run() {
            try {
                sendUpdate(mCurrentCommand.toString() + ": Timed out", false, true);
                binding.progressBar.setIndeterminate(false);
                if (isConfigurationRunning) {
                    updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                } else {
                    isConnectedSingleTime = false;
                    if (connectionManager != null)
                        connectionManager.disconnect(false);
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    };

    /**
     * The step the chain is on. nextStepSetCommands moves it forward, updateExecutionCommandStatus
     * sets it to fail, and fail() puts it back to start so the next connection runs from the first
     * step.
     */
    private ProcessStepInstallationCommand currentStepSetCommand = ProcessStepInstallationCommand.start;
    /**
     * Step that the next reply, timeout or disconnect is attributed to. It is set equal to
     * currentStepSetCommand each time the chain advances, so after a failure it keeps the failed
     * step until nextStepSetCommands copies fail into it.
     */
    private ProcessStepInstallationCommand currentStepSetCommandDetail = ProcessStepInstallationCommand.start;

    /**
     * Moves the chain one step forward and posts that step to run. This switch fixes the order,
     * not the enum: clock, heartbeat, advertising period, TX power, frame types, iBeacon UUID,
     * major/minor, iBeacon broadcast, UID, UID broadcast, URL, URL broadcast, TLM broadcast, main
     * and battery task intervals, cooler SN, association status, advertising off, then
     * doAssociation. fail and doAssociation map to themselves, so they are end states.
     */
    private Runnable nextStepSetCommands = new Runnable() {
        @Override
        public void run() {
            try {
                MyBugfender.Log.w(TAG, "nextStepSetCommands currentStepSetCommand => " + currentStepSetCommand.name());

                switch (currentStepSetCommand) {
                    case start:
                        currentStepSetCommand = ProcessStepInstallationCommand.setRealTimeClock;
                        break;
                    case setRealTimeClock:
                        currentStepSetCommand = ProcessStepInstallationCommand.updateHeartbeatInterval;
                        break;
                    case updateHeartbeatInterval:
                        currentStepSetCommand = ProcessStepInstallationCommand.updateAdvertisementFrequency;
                        break;
                    case updateAdvertisementFrequency:
                        currentStepSetCommand = ProcessStepInstallationCommand.updateGlobalTXPower;
                        break;
                    case updateGlobalTXPower:
                        currentStepSetCommand = ProcessStepInstallationCommand.eddyStoneFrameTypeCommand;
                        break;
                    case eddyStoneFrameTypeCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.eddyStoneIBeaconUUIDCommand;
                        break;
                    case eddyStoneIBeaconUUIDCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.eddyStoneIBeaconMajorMinorCommand;
                        break;
                    case eddyStoneIBeaconMajorMinorCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.eddyStoneIBeaconBroadcastCommand;
                        break;
                    case eddyStoneIBeaconBroadcastCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.eddyStoneUidCommand;
                        break;
                    case eddyStoneUidCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.eddyStoneUidBroadcastCommand;
                        break;
                    case eddyStoneUidBroadcastCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.updateEddyStoneUrlCommand;
                        break;
                    case updateEddyStoneUrlCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.eddyStoneUrlBroadcastCommand;
                        break;
                    case eddyStoneUrlBroadcastCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.eddyStoneTlmBroadcastCommand;
                        break;
                    case eddyStoneTlmBroadcastCommand:
                        currentStepSetCommand = ProcessStepInstallationCommand.saveMainTaskInterval;
                        break;
                    case saveMainTaskInterval:
                        currentStepSetCommand = ProcessStepInstallationCommand.saveBatteryTaskInterval;
                        break;
                    case saveBatteryTaskInterval:
                        // The cooler SN step is skipped when FactoryUtils.isGreaterThan18 is true
                        // for the SN field. onCreate hides its row and makeCommandList leaves it
                        // out of the map under the same test, so all three places must stay in
                        // step.
                        if(FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString())) {
                            currentStepSetCommand = ProcessStepInstallationCommand.saveAssociateStatusWithTime;
                            MyBugfender.Log.w(TAG, "Skip setting cooler SN in device due to greater than 18 length");
                        }
                        else
                            currentStepSetCommand = ProcessStepInstallationCommand.saveScannedCoolerSN;
                        break;
                    case saveScannedCoolerSN:
                        currentStepSetCommand = ProcessStepInstallationCommand.saveAssociateStatusWithTime;
                        break;
                    case saveAssociateStatusWithTime:
                        currentStepSetCommand = ProcessStepInstallationCommand.setAdvertisementOFF;
                        break;
                    // Once advertising has been switched off the chain ends in doAssociation, and
                    // further posts while already there stay in doAssociation.
                    case setAdvertisementOFF:
                    case doAssociation:
                        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;
                        break;
                    case fail:
                        currentStepSetCommand = ProcessStepInstallationCommand.fail;
                        break;
                }
                // Keeps the detail step equal to the chain step so the next reply is attributed to
                // the step about to run.
                currentStepSetCommandDetail = currentStepSetCommand;

                // Posted rather than called, so the step runs as a fresh handler message after
                // this one returns.
                mHandler.post(executeCurrentStepSetCommands);
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    };

    /**
     * Runs the step named by currentStepSetCommand. Each step method sends at most one command and
     * returns. The chain moves on only when a reply, a timeout or a disconnect reaches
     * updateExecutionCommandStatus. start sends nothing and just advances, which is how
     * initExecuteForAssociation begins the chain.
     */
    private Runnable executeCurrentStepSetCommands = () -> {
        MyBugfender.Log.w(TAG, "executeCurrentStepSetCommands currentStepSetCommand => " + currentStepSetCommand.name());
        switch (currentStepSetCommand) {
            case setRealTimeClock:
                setRealTimeClock();
                break;
            case updateHeartbeatInterval:
                updateHeartbeatInterval();
                break;
            case updateAdvertisementFrequency:
                updateAdvertisementFrequency();
                break;
            case updateGlobalTXPower:
                updateGlobalTXPower();
                break;
            case eddyStoneFrameTypeCommand:
                eddyStoneFrameTypeCommand();
                break;
            case eddyStoneIBeaconUUIDCommand:
                eddyStoneIBeaconUUIDCommand();
                break;
            case eddyStoneIBeaconMajorMinorCommand:
                eddyStoneIBeaconMajorMinorCommand();
                break;
            case eddyStoneIBeaconBroadcastCommand:
                eddyStoneIBeaconBroadcastCommand();
                break;
            case eddyStoneUidCommand:
                eddyStoneUidCommand();
                break;
            case eddyStoneUidBroadcastCommand:
                eddyStoneUidBroadcastCommand();
                break;
            case updateEddyStoneUrlCommand:
                updateEddystoneUrlCommand();
                break;
            case eddyStoneUrlBroadcastCommand:
                eddyStoneUrlBroadcastCommand();
                break;
            case eddyStoneTlmBroadcastCommand:
                eddyStoneTlmBroadcastCommand();
                break;
            case saveMainTaskInterval:
                saveMainTaskInterval();
                break;
            case saveBatteryTaskInterval:
                saveBatteryTaskInterval();
                break;
            case saveScannedCoolerSN:
                saveScannedCoolerSN();
                break;
            case saveAssociateStatusWithTime:
                saveAssociateStatusWithTime();
                break;
            case setAdvertisementOFF:
                setAdvertisementOFF();
                break;
            case doAssociation:
                doAssociation();
                break;
            // Reached through nextStepSetCommands after updateExecutionCommandStatus records a
            // failure; fail() disconnects and shows the failure dialog.
            case fail:
                fail();
                break;
            case start:
                if (mHandler != null)
                    mHandler.post(nextStepSetCommands);
                break;
        }
    };

    /**
     * Upload progress for the offline association run: the pass and fail tallies shown in the
     * upload dialog, the index of the row being sent in listAssignedDeviceModel, and the row count
     * used as the denominator in the status text. Only the re-login path resets them to zero.
     */
    private int failedUploadCount = 0, successUploadCount = 0, currentUploadingIndex = 0, offlineAssociatedDeviceCount = 0;
    /**
     * Pending association rows loaded in doAssociation or after re-login. Rows are deleted from
     * the table as they are processed but stay in this list, which is walked by index.
     */
    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;
    /**
     * The running upload task, or null. startUploadOfflineAssociationData starts a new one only
     * when this is null, and onPostExecute clears it.
     */
    private AsyncTask_UploadOfflineAssociationData asyncTask_UploadOfflineAssociationData = null;
    /**
     * First non-empty result from FactoryUtils.isCoolerAlreadyAssociated during a run. Once set it
     * is kept, and when it is non-empty onPostExecute shows it instead of the generic failure
     * dialog.
     */
    private String alreadyCoolerAssociatedMsg = "";
    /**
     * Upload progress dialog. updateMessage and the counter updates write into dialogBinding, so
     * they depend on showUploadAssociationDialog having run first.
     */
    private Dialog uploadAssociationDialog = null;
    private DialogUploadAssociationBinding dialogBinding;
    /**
     * When true, setUploadOfflineAssociationDataResponse drops the server response and returns
     * false, which ends the upload run.
     */
    private boolean isCancel = false;
    /**
     * Scan timer values: startTime is the uptime at which the timer started, and updatedTime is
     * the elapsed milliseconds shown by updateTimerThread.
     */
    private long startTime = 0L;
    private long updatedTime = 0L;

    /**
     * Reads the intent extras, localises the labels, builds the device manager and scanner, then
     * resets the step icons and starts the scan. The Handler is created before scanToConnect
     * because startTimer posts to it, and the binding must exist before makeCommandList touches
     * the icons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language = Language.getInstance();

        // A window feature has to be requested before the content view is set, so this call stays
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_ffxy_association);

        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                selectedDeviceId = extras.getInt("Selected_Device", 0);
                coolerSerialNumber = extras.getString("CoolerSN", "");
                deviceSerialNumber = extras.getString("BTSN", "");
                MACAddress = extras.getString("MACADDRESS", "");

                isPluginConnected = getIntent().getBooleanExtra("key_plugin_type", false);

                MyBugfender.Log.d(TAG, "Plugin Connected? => " + (isPluginConnected ? "Yes" : "No"));
            }
        }

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "FFXY Association"));
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }

        binding.txtCoolerSNLabel.setText(language.get("CoolerSN", "Cooler SN"));
        binding.txtBTSNLabel.setText(language.get("BTSN", "Smart Device SN"));
        binding.txtMACAddressLabel.setText(language.get("MACAddress", "MAC Address") + " :");

        binding.edtCoolerSN.setText(coolerSerialNumber);
        binding.edtBTSN.setText(deviceSerialNumber);
        binding.txtMacaddress.setText(MACAddress);

        binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getFactoryClientName(this, ""));
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setText(language.get("PairsRemaining", "Pairs Remaining") + ": " + FactoryUtils.getRemainingPairCount(this));

        // The cooler SN row is hidden under the same test that removes the SN step from the chain.
        if(FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString()))
            binding.saveCoolerSNLayout.setVisibility(View.GONE);
        else
            binding.saveCoolerSNLayout.setVisibility(View.VISIBLE);

        connectionManager = new SmartDeviceManager(this, this, true);
        connectionManager.setMaxAttempts(2);

        mScanner = new BluetoothLeScanner("FactoryFFXAssociation", this, getApplicationContext(), false, false);
        // Limits the scan to the MAC address from the intent; onDeviceFound still compares each
        // address itself.
        mScanner.setSpecificMacAddressForScanning(MACAddress);

        mHandler = new Handler(getMainLooper());

        // Puts every step icon back to pending and builds the step-to-icon map before any device
        // reply can arrive.
        makeCommandList();
        scanToConnect();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, with a toast, so the hardware key cannot leave the
        // activity mid-configuration.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Localises the menu titles each time the menu is about to show; the items come from the menu
     * inflated in onCreateOptionsMenu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        menu.findItem(R.id.action_home).setTitle(language.get("MenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("MenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("MenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("MenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("MenuUserFeedback", "User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("MenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("MenuAssociationOverview", "Association Overview"));

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    /**
     * Each item opens another screen through FactoryUtils, sends user feedback or logs out. The
     * event is then passed to the superclass whichever item was chosen.
     */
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
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2222 is handled here, and any result other than RESULT_OK counts as
        // cancelled.
        if (requestCode == 2222) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, language.get("FeedbackSent", "Feedback sent"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Restarts the search for the device. The timer is stopped and the found flag set to true
     * before the scanner is stopped. Then the timer restarts, the flag returns to false and a new
     * scan begins for at most FactoryConstant.MAX_SCANNER_TIME. Called at start-up and from the
     * not-found, retry and failure dialogs.
     */
    private void scanToConnect() {
        if (mScanner != null) {
            stopTimer();
            isDeviceFoundInScan = true;
            mScanner.stopScanDevice();
            binding.progressBar.setIndeterminate(true);
            startTimer();
            isDeviceFoundInScan = false;
            mScanner.startScanDevice(FactoryConstant.MAX_SCANNER_TIME, true, ScanType.FFXYInstallation);
        }
    }

    /**
     * Scanner callback, moved onto the UI thread. A result whose trimmed address equals
     * MACAddress, ignoring case, ends the scan and starts the connection; other results are only
     * logged. The match is stored in Utils.smartDeviceForDashboardActivity, which ConnectionRetry,
     * fetchData and initExecuteForAssociation read later.
     */
    @Override
    public void onDeviceFound(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, SmartDevice smartDevice, Context context, boolean isNew, SmartDeviceModel smartDeviceModel) {
        runOnUiThread(() -> {
            try {
                if (smartDevice != null && bluetoothLeDeviceStore != null && !TextUtils.isEmpty(MACAddress)) {
                    String strMacAddress = smartDevice.getAddress().trim();
                    if (MACAddress.equalsIgnoreCase(strMacAddress)) {
                        MyBugfender.Log.w(TAG, "Device Available MACAddress : " + strMacAddress);
                        isDeviceFoundInScan = true;
                        stopTimer();
                        binding.progressBar.setIndeterminate(false);

                        if (mScanner != null)
                            mScanner.stopScanDevice();

                        Utils.smartDeviceForDashboardActivity = smartDevice;
                        connect(Utils.smartDeviceForDashboardActivity);
                    } else {
                        Log.w(TAG, "Device MACAddress Not Match : " + strMacAddress);
                    }
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });
    }

    /**
     * Both scan-end callbacks go through stopScanProcess, and only a scan that ends without a
     * match leads to a dialog.
     */
    @Override
    public void onScanFinished(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean userStopped) {
        MyBugfender.Log.w(TAG, "onScanFinished");
        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean userStopped, int errorCode) {
        stopScanProcess();
    }

    /**
     * Stops the timer and spinner. When the activity is still open and no match was seen, it shows
     * error 61, whose button starts a new scan.
     */
    private void stopScanProcess() {
        stopTimer();
        binding.progressBar.setIndeterminate(false);

        if (!isFinishing() && !isDeviceFoundInScan) {
            FactoryUtils.errorDialog(this, 61, (dialog, which) -> {
                dialog.dismiss();
                scanToConnect();
            });
        }
    }

    /**
     * Starts a fresh connection attempt. Clearing both flags means a drop before onConnect
     * triggers the retry dialog and no stale step result is reported. It then resets the icons,
     * shows the disconnected state, sets the device password from Utils.getBLEPassword for that
     * address and asks the manager to connect. Results come back through onConnect or
     * onDisconnect.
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
     * Shows the link state in the status text and Bluetooth icon: a green connected icon when
     * true, a red disabled icon when false.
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

    /**
     * Device-manager callback for a completed connection. isConnectedSingleTime is set before the
     * UI work, so a later drop no longer triggers the retry dialog. The firmware number is shown,
     * then initExecuteForAssociation prepares and starts the step chain.
     */
    @Override
    public void onConnect(SmartDevice smartDevice) {
        sendUpdate(language.get("Connected", "Connected"), true, false);
        MyBugfender.Log.w(TAG, "onConnect");
        isConnectedSingleTime = true;
        runOnUiThread(() -> {
            try {
                isConnected(true);

                if (connectionManager != null) {
                    MyBugfender.Log.w(TAG, "Firmware : " + connectionManager.getFirmwareNumber());
                    binding.txtFirmware.setText(language.get("Firmware", "Firmware") + " : " + connectionManager.getFirmwareNumber());
                    initExecuteForAssociation();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });
    }

    /**
     * Builds this device's configuration and starts the chain. It finds the unassigned-device row
     * for the connected address, then the configuration row for that row's type and the selected
     * client, and parses its JSON. The UID namespace and instance, iBeacon UUID, major and minor
     * come from the pool pair, and the URL from the device row. With no device row nothing
     * happens; with no configuration row the link drops and error 69 shows; empty configuration
     * text shows error 59. Exceptions are only logged.
     */
    private void initExecuteForAssociation() {
        try {
            SqLiteSmartDeviceTypeConfigModel smartDeviceConfigModel = new SqLiteSmartDeviceTypeConfigModel();
            List<SqLiteUnassignedDeviceModel> unAssociatedDeviceListFromWhiteList = new SqLiteUnassignedDeviceModel()
                    .load(getApplicationContext(), " MacAddress = ?", new String[]{Utils.smartDeviceForDashboardActivity.getAddress().trim()});
            if (unAssociatedDeviceListFromWhiteList.size() > 0) {
                SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = unAssociatedDeviceListFromWhiteList.get(0);

                List<SqLiteSmartDeviceTypeConfigModel> smartDeviceConfigModelList = smartDeviceConfigModel
                        .load(getApplicationContext(), " SmartDeviceTypeId = ? and ClientId = ?", new String[]{Integer.toString(sqLiteUnassignedDeviceModel.getSmartDeviceTypeId()),String.valueOf(SPreferences.getFactoryClientId(this, 0))});
                if (smartDeviceConfigModelList.size() > 0) {
                    SqLiteSmartDeviceTypeConfigModel sqLiteSmartDeviceTypeConfigModel = smartDeviceConfigModelList.get(0);

                    if (!TextUtils.isEmpty(sqLiteSmartDeviceTypeConfigModel.getSmartDeviceTypeConfig())) {
                        String smartDeviceTypeConfig = sqLiteSmartDeviceTypeConfigModel.getSmartDeviceTypeConfig();

                        MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + smartDeviceTypeConfig);

                        JSONObject jsonObject = new JSONObject(smartDeviceTypeConfig);

                        this.smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(jsonObject);

                        // Takes the beacon identity pair for this association from the local pool;
                        // saveOfflineAssociation saves the same object later.
                        poolDataModel = new SqLitePoolDataModel().getIBeaconPairFromPool(this);

                        this.smartDeviceDefaultConfiguration.UIDNameSpace = poolDataModel.getEddystoneNameSpace();
                        this.smartDeviceDefaultConfiguration.UIDInstanceId = poolDataModel.getEddystoneUID();

                        this.smartDeviceDefaultConfiguration.iBeaconUUID = poolDataModel.getIbeaconUUID();
                        this.smartDeviceDefaultConfiguration.MajorVersion = poolDataModel.getIbeaconMajor();
                        this.smartDeviceDefaultConfiguration.MinorVersion = poolDataModel.getIbeaconMinor();

                        this.smartDeviceDefaultConfiguration.URLstring = sqLiteUnassignedDeviceModel.getEddystoneURL();

                        // Waits 500 ms, then checks the link once more. If it has dropped, the
                        // retry dialog is shown. Otherwise the chain is marked running and started
                        // at start, which nextStepSetCommands advances to the clock step.
                        mHandler.postDelayed(() -> {

                            if (connectionManager != null) {
                                if (connectionManager.isDisconnected()) {
                                    isConnectedSingleTime = false;
                                    ConnectionRetry();
                                } else {
                                    isConfigurationRunning = true;
                                    currentStepSetCommandDetail = currentStepSetCommand = ProcessStepInstallationCommand.start;
                                    mHandler.post(executeCurrentStepSetCommands);
                                }
                            }
                        }, 500);

                    } else
                        configurationMissing();
                } else {
                    runOnUiThread(() -> {
                        MyBugfender.Log.d(TAG, language.get("DeviceConfigurationNotAvailable", "Device Configuration not available."));
                        if (connectionManager != null) {
                            connectionManager.disconnect(false);
                        }
                    });
                    FactoryUtils.errorDialog(this, 69, (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.gotoNextScreen(this, selectedDeviceId);
                    });
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Connection-state failures are only logged and shown in the message line; the retry decision
     * belongs to onDisconnect.
     */
    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String state, Boolean isSystemError) {
        sendUpdate(state + " Failure : " + isSystemError, false, true);
    }

    /**
     * Device-manager callback for a dropped link, handled on the UI thread. The pending timeout is
     * removed first so it cannot report the same step again. During the chain the drop counts as a
     * failure of the current step, which leads to fail(). If the link dropped before onConnect,
     * the retry dialog is shown once.
     */
    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        runOnUiThread(() -> {
            try {
                if (mHandler != null)
                    mHandler.removeCallbacks(cancelCommand);

                if (isConfigurationRunning) {
                    updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                }
                sendUpdate(language.get("Disconnected", "Disconnected"), true, true);
                isConnected(false);
                binding.progressBar.setIndeterminate(false);

                if (!isConnectedSingleTime) {
                    isConnectedSingleTime = true;
                    ConnectionRetry();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });
    }

    /**
     * The bulk-data, progress, image and RSSI callbacks below are required by the callback
     * interface but are only logged here.
     */
    @Override
    public void onData(SmartDevice smartDevice, Commands commands, ArrayList<BLETagModel> arrayList, ByteArrayOutputStream byteArrayOutputStream) {
        Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int totalSize, int currentSize) {
        Log.w(TAG, "onDataProgress");
    }

    /**
     * Command reply during the chain. Only the first model's StatusId is checked, and 1 means
     * success. The result is attributed to currentStepSetCommandDetail, not to the command that
     * produced it, so at most one command may be outstanding at a time.
     */
    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> commandDataModels, ByteArrayOutputStream stream) {
        if (isConfigurationRunning) {
            final boolean isSuccess = commandDataModels.get(0).StatusId == 1;
            updateExecutionCommandStatus(currentStepSetCommandDetail, isSuccess);
        }
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int totalSize, int currentPos) {
        Log.w(TAG, "onImageDownloadProgress");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean isImageDownloaded, ByteArrayOutputStream byteArrayOutputStream) {
        Log.w(TAG, "onImageDownloadCompleted");
    }

    /**
     * Manager status text goes to the log and the message line without a toast.
     */
    @Override
    public void onUpdate(SmartDevice smartDevice, String message) {
        sendUpdate(message, false, true);
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi, int txPower, double distance, String proximity) {
        Log.d(TAG, "onUpdateRssi: ");
    }

    /**
     * Logs the text when asked to. On the UI thread it optionally shows a toast and always
     * replaces the message line, so it may be called from any thread.
     */
    private void sendUpdate(String string, boolean showToast, boolean isShowLog) {
        if (isShowLog)
            MyBugfender.Log.w(TAG, "sendUpdate : " + string);

        runOnUiThread(() -> {
            if (showToast)
                Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();

            binding.txtMessage.setText(string);
        });
    }

    /**
     * Shows the retry dialog, error 64, only when a device was matched in an earlier scan. Its
     * Retry button rescans and its No button returns home.
     */
    private synchronized void ConnectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                showCustomErrorOrAlertMessageWithButtonDialog(this, 64, true);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Common gate for every step. With a matched device and a ready link the command is queued. If
     * the link is not ready, the retry dialog is shown and no timeout is armed. The chain then
     * waits until the user rescans, which reconnects and starts again from the first step, or
     * leaves. Without a device or manager, error 68 is shown.
     */
    private void fetchData(Commands commands, byte[] data) {
        if (Utils.smartDeviceForDashboardActivity != null && connectionManager != null) {
            if (!connectionManager.isReady()) {
                ConnectionRetry();
            } else {
                executeCommand(commands, data);
            }
        } else {
            FactoryUtils.errorDialog(this, 68, (dialog, which) -> dialog.dismiss());
        }
    }

    /**
     * Sends after FactoryConstant.COMMAND_DELAY. At send time it records the command, replaces any
     * pending timeout with a fresh 5000 ms one, and hands the bytes to the manager. The 5-second
     * window is therefore measured from the send, not from the queueing.
     */
    private synchronized void executeCommand(final Commands command, final byte[] data) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentCommand = command;
                mHandler.removeCallbacks(cancelCommand);
                mHandler.postDelayed(cancelCommand, 5000);
                sendUpdate("Executing command:" + command.toString(), false, false);
                if (connectionManager != null) {
                    connectionManager.sendCommand(command, data);
                }
            }
        }, FactoryConstant.COMMAND_DELAY);
    }

    /**
     * Stops the scan, setting the found flag first so stopScanProcess shows no dialog. It also
     * stops the scan timer, removes the pending timeout and releases the device manager. Nulling
     * the manager makes the null checks in later callbacks skip their device work.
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
     * The single place where a step's outcome takes effect. The timeout is removed first, so a
     * reply and a timeout for the same command cannot both count. On the UI thread the step's icon
     * is looked up. Success turns it green and posts the next step. Failure turns it red, stops
     * the chain and sets the step to fail, which nextStepSetCommands keeps and runs as fail(). A
     * step with no icon entry changes nothing and does not advance.
     */
    private void updateExecutionCommandStatus(ProcessStepInstallationCommand installationCommand, boolean isSuccess) {
        if (mHandler != null)
            mHandler.removeCallbacks(cancelCommand);

        runOnUiThread(() -> {

            if (installationCommandImageViewKeyList != null) {

                ImageView imgCommand = installationCommandImageViewKeyList.get(installationCommand);

                if (imgCommand != null) {
                    if (isSuccess) {
                        imgCommand.setColorFilter(getResources().getColor(R.color.green, null));
                        imgCommand.setImageResource(R.drawable.ic_ok_black_24dp);
                        mHandler.post(nextStepSetCommands);
                    } else {

                        imgCommand.setColorFilter(getResources().getColor(R.color.coke_red, null));
                        imgCommand.setImageResource(R.drawable.ic_cancel_black_24dp);

                        isConfigurationRunning = false;
                        currentStepSetCommand = ProcessStepInstallationCommand.fail;
                        mHandler.post(nextStepSetCommands);
                    }
                }
            }
        });
    }

    /**
     * Resets every step icon to the orange pending state and rebuilds the step-to-icon map from
     * scratch. It runs on create and on each connect, so a retried configuration starts with clean
     * icons.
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

        binding.imgConfigureMainTaskInterval.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureMainTaskInterval.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgConfigureBatteryTaskInterval.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureBatteryTaskInterval.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgSaveAssociationStatus.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSaveAssociationStatus.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgSetAdvertisementOFF.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSetAdvertisementOFF.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgSaveCoolerSN.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSaveCoolerSN.setImageResource(R.drawable.ic_pending_black_24dp);

        installationCommandImageViewKeyList.clear();

        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.setRealTimeClock, binding.imgSetRTC);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.updateHeartbeatInterval, binding.imgUpdateHeartbeatInteral);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.updateAdvertisementFrequency, binding.imgUpdateAdvertisementFrequency);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.updateGlobalTXPower, binding.imgUpdateGlobalTXPower);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneFrameTypeCommand, binding.imgEnableIBeaconEddystoneFrame);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneIBeaconUUIDCommand, binding.imgConfigureIBeaconUUID);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneIBeaconMajorMinorCommand, binding.imgConfigureIBeaconMajorMinor);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneIBeaconBroadcastCommand, binding.imgConfigureIBeaconBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneUidCommand, binding.imgConfigureEddystoneUID);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneUidBroadcastCommand, binding.imgConfigureEddystoneUIDBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.updateEddyStoneUrlCommand, binding.imgConfigureEddystoneURL);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneUrlBroadcastCommand, binding.imgConfigureEddystoneURLBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.eddyStoneTlmBroadcastCommand, binding.imgConfigureEddystoneTLMBroadcast);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.saveMainTaskInterval, binding.imgConfigureMainTaskInterval);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.saveBatteryTaskInterval, binding.imgConfigureBatteryTaskInterval);

        // Same test as in onCreate and nextStepSetCommands: the SN step gets an icon, and so
        // reports results, only when it is part of the chain.
        if (!FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString()))
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.saveScannedCoolerSN, binding.imgSaveCoolerSN);

        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.saveAssociateStatusWithTime, binding.imgSaveAssociationStatus);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.setAdvertisementOFF, binding.imgSetAdvertisementOFF);
    }

    /**
     * The payload comes from SmartDeviceUtils.getCurrentTimeUtc for the connected device and, like
     * every step, is sent through fetchData.
     */
    private void setRealTimeClock() {
        final byte[] data = SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice());
        fetchData(Commands.SET_REAL_TIME_CLOCK, data);
    }

    /**
     * Two one-byte intervals. ByteArrayOutputStream.write(int) keeps only the low 8 bits, so a
     * HealthInterval of 15 and an EnvironmentEventInterval of 5 give [0x0F, 0x05], while a value
     * of 300 would go out as 0x2C.
     */
    private void updateHeartbeatInterval() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(this.smartDeviceDefaultConfiguration.HealthInterval);
        byteArrayOutputStream.write(this.smartDeviceDefaultConfiguration.EnvironmentEventInterval);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        fetchData(Commands.SET_INTERVAL, byteArray);
    }

    /**
     * Advertising period as a 16-bit little-endian value: a frequency of 1000 (0x03E8) is sent as
     * [0xE8, 0x03]. If writing the bytes throws, the timeout runnable is posted at once so the
     * step is reported as failed.
     */
    private void updateAdvertisementFrequency() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            ByteBuffer byteBuffer = ByteBuffer.allocate(2);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putShort(this.smartDeviceDefaultConfiguration.AdvertisementFrequency);

            byteArrayOutputStream.write(byteBuffer.array());

            byte[] byteArray = byteArrayOutputStream.toByteArray();
            fetchData(Commands.SET_ADVERTISING_PERIOD, byteArray);

        } catch (IOException ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Three bytes: two header bytes of 1, then the TX power cast to a byte, so -4 is sent as 0xFC.
     * Byte order has no effect on a single byte. An exception here is only logged.
     */
    private void updateGlobalTXPower() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(1);
            byteArrayOutputStream.write(1);

            ByteBuffer byteBuffer = ByteBuffer.allocate(1);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) this.smartDeviceDefaultConfiguration.GlobalTXPower);

            byteArrayOutputStream.write(byteBuffer.array());

            byte[] byteArray = byteArrayOutputStream.toByteArray();
            fetchData(Commands.SET_GLOBAL_TX_POWER, byteArray);
        } catch (IOException ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Ten bytes: the header [1, 1], then the four frame-enable values (iBeacon, UID, URL, TLM),
     * followed by the four energy-saving values in the same frame order. Each write keeps only the
     * low byte.
     */
    private void eddyStoneFrameTypeCommand() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(1);
        byteArrayOutputStream.write(1);

        byteArrayOutputStream.write(this.smartDeviceDefaultConfiguration.iBeaconFrame);
        byteArrayOutputStream.write(this.smartDeviceDefaultConfiguration.uidFrame);
        byteArrayOutputStream.write(this.smartDeviceDefaultConfiguration.urlFrame);
        byteArrayOutputStream.write(this.smartDeviceDefaultConfiguration.tlmFrame);
        byteArrayOutputStream.write(this.smartDeviceDefaultConfiguration.iBeaconFrameEnergySaving);
        byteArrayOutputStream.write(this.smartDeviceDefaultConfiguration.eddyStoneUIDEnergySaving);
        byteArrayOutputStream.write(this.smartDeviceDefaultConfiguration.eddyStoneURLEnergySaving);
        byteArrayOutputStream.write(this.smartDeviceDefaultConfiguration.eddyStoneTLMEnergySaving);

        byte[] byteArray = byteArrayOutputStream.toByteArray();
        fetchData(Commands.SET_EDDYSTONE, byteArray);
    }

    /**
     * Header [2, 1] followed by the UUID as raw bytes. Hyphens are removed and the hex text is
     * converted with Utils.hexToBytes, so a 36-character UUID becomes 32 hex digits and 16 bytes,
     * 18 bytes in all. A null UUID becomes an empty string first, and any exception posts the
     * timeout runnable to fail the step.
     */
    private void eddyStoneIBeaconUUIDCommand() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            byteArrayOutputStream.write(2);
            byteArrayOutputStream.write(1);
            String iBeaconUUID = this.smartDeviceDefaultConfiguration.iBeaconUUID == null ? "" : this.smartDeviceDefaultConfiguration.iBeaconUUID;
            byte[] strIBeaconUUIDHex = Utils.hexToBytes(iBeaconUUID.replace("-", ""));
            byteArrayOutputStream.write(strIBeaconUUIDHex);

            byte[] byteArray = byteArrayOutputStream.toByteArray();
            fetchData(Commands.SET_EDDYSTONE, byteArray);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Seven bytes: the header [2, 2], the major and the minor each as two bytes low byte first,
     * then the RSSI at one metre as one byte. A major of 258 (0x0102) becomes [0x02, 0x01], and an
     * RSSI of -59 becomes 0xC5.
     */
    private void eddyStoneIBeaconMajorMinorCommand() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        byteArrayOutputStream.write(2);
        byteArrayOutputStream.write(2);
        // Write Major to the Data Stream

        int majHigh = this.smartDeviceDefaultConfiguration.MajorVersion;
        byte[] MajorBytes = {(byte)(majHigh & 0xff), (byte)((majHigh >> 8) & 0xff)};

        try {
            byteArrayOutputStream.write(MajorBytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        // write Minor to the data stream
        int minHigh = this.smartDeviceDefaultConfiguration.MinorVersion;
        byte[] MinorBytes = {(byte)(minHigh & 0xff), (byte)((minHigh >> 8) & 0xff)};

        try {
            byteArrayOutputStream.write(MinorBytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        byteArrayOutputStream.write((byte) this.smartDeviceDefaultConfiguration.RSSIat1meter);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        fetchData(Commands.SET_EDDYSTONE, byteArray);
    }

    /**
     * Broadcast settings for frame type 2, the iBeacon frame.
     */
    private void eddyStoneIBeaconBroadcastCommand() {
        updateEddyStoneBroadcast(2);
    }


    /**
     * Eight-byte broadcast settings for one frame type: the type, the index value 3, the TX power
     * byte, the interval as little-endian 16 bits, the energy-saving TX power byte and the
     * energy-saving interval, also little-endian. For type 3 with TX -8, interval 1000,
     * energy-saving TX -20 and interval 5000, the bytes are 03 03 F8 E8 03 EC 88 13. A type
     * outside 2 to 5 leaves every value at zero.
     */
    private void updateEddyStoneBroadcast(int frameType) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(frameType);
            byteArrayOutputStream.write(3);  //Index

            int txPower = 0;
            short AdvertisementInterval = 0;
            int iBeaconEnergySavingTXPower = 0;
            short iBeaconEnergySavingAdvertiseInterval = 0;

            switch (frameType) {
                case 2:     //iBeacon
                    txPower = this.smartDeviceDefaultConfiguration.IBeaconTXPower;
                    AdvertisementInterval = this.smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    iBeaconEnergySavingTXPower = this.smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    iBeaconEnergySavingAdvertiseInterval = this.smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;

                case 3:         //Eddystone uid
                    txPower = this.smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    AdvertisementInterval = this.smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    iBeaconEnergySavingTXPower = this.smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    iBeaconEnergySavingAdvertiseInterval = this.smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;
                case 4:   //Eddystone URL
                    txPower = this.smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    AdvertisementInterval = this.smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    iBeaconEnergySavingTXPower = this.smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    iBeaconEnergySavingAdvertiseInterval = this.smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;
                case 5: //Eddystone TLM
                    txPower = this.smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    AdvertisementInterval = this.smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    iBeaconEnergySavingTXPower = this.smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    iBeaconEnergySavingAdvertiseInterval = this.smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
            }

            byteArrayOutputStream.write( (byte)txPower);

            ByteBuffer byteBuffer = ByteBuffer.allocate(2);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putShort(AdvertisementInterval);
            byteArrayOutputStream.write(byteBuffer.array());

            byteArrayOutputStream.write((byte)iBeaconEnergySavingTXPower);

            byteBuffer = ByteBuffer.allocate(2);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putShort(iBeaconEnergySavingAdvertiseInterval);
            byteArrayOutputStream.write(byteBuffer.array());

            byte[] byteArray = byteArrayOutputStream.toByteArray();
            fetchData(Commands.SET_EDDYSTONE, byteArray);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Fixed 19-byte UID payload: the header [3, 1], the namespace cut or zero-padded to 10 bytes
     * by Arrays.copyOf, then the instance id cut or padded to 6 bytes; the final byte stays 0. An
     * instance id of 8 hex digits gives 4 bytes plus 2 zero bytes. A null namespace or instance id
     * throws, which posts the timeout runnable and fails the step.
     */
    private void eddyStoneUidCommand() {
        try {
            String NS = this.smartDeviceDefaultConfiguration.UIDNameSpace;
            String InstanceId = this.smartDeviceDefaultConfiguration.UIDInstanceId;
            NS = NS.replace("-", "");
            InstanceId = InstanceId.replace("-", "");

            byte[] byteArray = new byte[19];

            byteArray[0] = 3;
            byteArray[1] = 1;

            byte[] ns = Utils.hexToBytes(NS);
            byte[] instanceId = Utils.hexToBytes(InstanceId);

            ns = Arrays.copyOf(ns, 10);
            instanceId = Arrays.copyOf(instanceId, 6);

            for (int index = 2, i = 0; i < ns.length; i++, index++) {
                byteArray[index] = ns[i];
            }

            // The instance id starts right after the namespace, at index 12, because ns is 10
            // bytes long after copyOf.
            for (int index = 2 + ns.length, i = 0; i < instanceId.length; i++, index++) {
                byteArray[index] = instanceId[i];
            }

            fetchData(Commands.SET_EDDYSTONE, byteArray);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Broadcast settings for frame type 3, the UID frame.
     */
    private void eddyStoneUidBroadcastCommand() {
        updateEddyStoneBroadcast(3);
    }

    /**
     * Encodes the device URL into a fixed 19-byte payload: the header [4, 1], a scheme code, up to
     * 16 bytes of host text, an optional one-byte domain code and as much of the path as fits.
     * Unused bytes stay 0, and the whole array is sent. The send waits a further 100 ms before
     * fetchData. A null URL or any other exception posts the timeout runnable to fail the step.
     */
    private void updateEddystoneUrlCommand() {
        try {
            byte[] byteArray = new byte[19];
            String actualString;

            byteArray[0] = 4;
            byteArray[1] = 1;
            int prefixId = 0;
            String tmpString = this.smartDeviceDefaultConfiguration.URLstring;
            // Every entry of Utils.urlSchemePrefix is tested and each match is removed, so when
            // several match, the last matching index is the one sent.
            for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
                if (tmpString.indexOf(Utils.urlSchemePrefix[i]) > -1) {
                    prefixId = (byte) i;
                    tmpString = tmpString.replace(Utils.urlSchemePrefix[i], "");
                }
            }
            int urlId = -1;
            String urlSuffix = "";
            // The first domain code found splits the text. The part before it is the host, sent as
            // text; the part after it is the suffix; and its index becomes the domain byte. With
            // no match, urlId stays -1 and the suffix stays empty.
            for (int i = 0; i < Utils.urlDomainCode.length; i++) {
                if (tmpString.indexOf(Utils.urlDomainCode[i]) > -1) {
                    urlId = i;
                    int index = tmpString.indexOf(Utils.urlDomainCode[i]);
                    urlSuffix = tmpString.substring(index + Utils.urlDomainCode[i].length());
                    tmpString = tmpString.substring(0, index);
                    break;
                }
            }
            actualString = tmpString;
            byteArray[2] = (byte) prefixId;
            if (actualString.contains("eiot.co")) {
                if (actualString.indexOf('/') > -1) {
                    String deepUrl = actualString.substring(actualString.indexOf('/') + 1);
                    if (!deepUrl.equalsIgnoreCase("")) {
                        actualString = actualString.replace(deepUrl, String.valueOf(actualString.substring(actualString.indexOf('/') + 1).trim()));
                    }
                }
            }

            // getBytes uses the platform default charset. The host is capped at 16 bytes, the
            // space left after the 3 header bytes, or at 15 when a domain byte must follow. A
            // 20-byte host with a domain code is cut to 15 bytes at positions 3 to 17; the domain
            // byte lands at 18, and no room remains for the suffix.
            byte[] tmpSmartDevice = actualString.getBytes();
            int size = tmpSmartDevice.length;
            if (size > 16)       //16 since we leave 3 bytes for the commandHeader
                size = 16;
            if (urlId > -1 && size > 15)    // keep one byte for the domain code
                size = 15;

            System.arraycopy(tmpSmartDevice, 0, byteArray, 3, size);

            // The domain byte is the found index, except when that index is 0 and the suffix is
            // empty; then the value 7 is written instead.
            if (urlId > -1) {
                if ((!urlSuffix.isEmpty() && !urlSuffix.equalsIgnoreCase("") && urlSuffix.length() != 0) || urlId != 0) {
                    byteArray[3 + size] = (byte) urlId;
                } else {
                    byteArray[3 + size] = (byte) 7;
                }
            }

            // The suffix goes right after the domain byte and is cropped at the end of the packet.
            // A 10-byte host puts the domain byte at 13 and the suffix at 14, so an 8-byte suffix
            // keeps only its first 5 bytes.
            if (urlSuffix.isEmpty() && urlSuffix.equalsIgnoreCase("") && urlSuffix.length() <= 0) {
                // no suffix to write
            } else {
                if (actualString.contains("eiot.co")) {
                    urlSuffix = String.valueOf(urlSuffix);
                }

                byte[] suffixBytes = urlSuffix.getBytes();
                int suffixSize = suffixBytes.length;

                int suffixOffset = 3 + size + 1;
                if (suffixOffset + suffixSize > 19) {      // crop the suffix to the space left in the packet
                    suffixSize = 19 - suffixOffset;
                }

                System.arraycopy(suffixBytes, 0, byteArray, suffixOffset, suffixSize);
            }

            mHandler.postDelayed(() -> fetchData(Commands.SET_EDDYSTONE, byteArray), 100);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Broadcast settings for frame type 4, the URL frame.
     */
    private void eddyStoneUrlBroadcastCommand() {
        updateEddyStoneBroadcast(4);
    }

    /**
     * Broadcast settings for frame type 5, the TLM frame.
     */
    private void eddyStoneTlmBroadcastCommand() {
        updateEddyStoneBroadcast(5);
    }

    /**
     * Sub-id 3 followed by the GPRS and GPS intervals, each written by BinaryReader.writeUInt16,
     * sent with the SET_SH_APN command. The payload's hex is logged, and an exception here is only
     * logged.
     */
    private void saveMainTaskInterval() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(3);
            BinaryReader.writeUInt16(byteArrayOutputStream, this.smartDeviceDefaultConfiguration.GPRSInterval);
            BinaryReader.writeUInt16(byteArrayOutputStream, this.smartDeviceDefaultConfiguration.GPSInterval);

            byte[] buffer = byteArrayOutputStream.toByteArray();

            Log.e(TAG, "updateMainPowerTaskInterval => " + Utils.bytesToHex(buffer));
            fetchData(Commands.SET_SH_APN, buffer);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Sub-id 4 followed by three 16-bit values: the Wi-Fi intervals without and with motion, then
     * the stop-movement interval. It is sent with the same SET_SH_APN command as the main task
     * step.
     */
    private void saveBatteryTaskInterval() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(4);
            BinaryReader.writeUInt16(byteArrayOutputStream, this.smartDeviceDefaultConfiguration.WifiWithoutMotionInterval);
            BinaryReader.writeUInt16(byteArrayOutputStream, this.smartDeviceDefaultConfiguration.WifiWithMotionInterval);
            BinaryReader.writeUInt16(byteArrayOutputStream, this.smartDeviceDefaultConfiguration.StopMovementDetectInterval);

            byte[] buffer = byteArrayOutputStream.toByteArray();

            Log.e(TAG, "updateBatteryPowerTaskInterval => " + Utils.bytesToHex(buffer));
            fetchData(Commands.SET_SH_APN, buffer);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Sub-id 3 followed by the cooler SN exactly as it stands in the SN field, encoded in the
     * platform default charset with no length byte or terminator. The chain reaches this step only
     * when isGreaterThan18 is false for that text.
     */
    private void saveScannedCoolerSN() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(3);
            byteArrayOutputStream.write(binding.edtCoolerSN.getText().toString().getBytes());
            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, byteArrayOutputStream.toByteArray());
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Header [1, 1] followed by the current Unix time in seconds as four little-endian bytes, so a
     * value of 0x12345678 goes out as 78 56 34 12. It is sent with SET_ASSOSIATION_PARAMETERS, the
     * same command as the SN step.
     */
    private void saveAssociateStatusWithTime() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(1);
            byteArrayOutputStream.write(1);

            int unixTime = (int) (System.currentTimeMillis() / 1000);

            //write unix timestamp to Data Packet
            ByteBuffer byteBuffer = ByteBuffer.allocate(4);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putInt(unixTime);

            byteArrayOutputStream.write(byteBuffer.array());

            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, byteArrayOutputStream.toByteArray());
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * A single zero byte sent with SET_DEEP_SLEEP; this is the last command before doAssociation.
     */
    private void setAdvertisementOFF() {
        byte[] byteArray = new byte[1];
        byteArray[0] = 0;
        fetchData(Commands.SET_DEEP_SLEEP, byteArray);
    }

    /**
     * End state after a failed step. Resetting the step to start means the next successful
     * connection runs the whole chain again. The disconnect reaches onDisconnect with
     * isConfigurationRunning already false and isConnectedSingleTime true, so no further step
     * result or retry dialog follows. Error 58 is shown, and its button starts a new scan.
     */
    private void fail() {
        try {
            currentStepSetCommand = ProcessStepInstallationCommand.start;

            if (connectionManager != null)
                connectionManager.disconnect(false);

            FactoryUtils.errorDialog(this, 58, (dialog, which) -> {
                dialog.dismiss();

                scanToConnect();
            });
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * End state after the last step. It drops the link and stores this association locally whether
     * or not the network is up. With a network it loads the pending rows from getAssociationData
     * and starts uploading when there is at least one. Without a network it shows error 63, whose
     * button goes home.
     */
    private void doAssociation() {
        currentStepSetCommand = ProcessStepInstallationCommand.doAssociation;

        if (connectionManager != null)
            connectionManager.disconnect(false);

        saveOfflineAssociation();

        if (Utils.isNetworkAvailable(this)) {
            listAssignedDeviceModel = new SqLiteAssignedDeviceModel().getAssociationData(this);
            offlineAssociatedDeviceCount = listAssignedDeviceModel.size();

            if (offlineAssociatedDeviceCount > 0)
                startUploadOfflineAssociationData();
        } else {
            MyBugfender.Log.d(TAG, "Internet is not available");
            FactoryUtils.errorDialog(this, 63, (dialog, which) -> {
                dialog.dismiss();
                FactoryUtils.goToHome(this);
            });
        }
    }

    /**
     * Starts the upload task on the thread pool unless one is already running. It is synchronized,
     * so two callers cannot both see null and start two tasks.
     */
    private synchronized void startUploadOfflineAssociationData() {

        if (asyncTask_UploadOfflineAssociationData == null) {
            asyncTask_UploadOfflineAssociationData = new AsyncTask_UploadOfflineAssociationData();
            asyncTask_UploadOfflineAssociationData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UploadOfflineAssociationData");
        }
    }

    /**
     * Creates the upload progress dialog with the current pass and fail counts. It is called from
     * onPreExecute on the UI thread, where runOnUiThread runs the block at once, so dialogBinding
     * exists before doInBackground writes to it.
     */
    private void showUploadAssociationDialog() {

        runOnUiThread(() -> {
            uploadAssociationDialog = new Dialog(FactoryFFXYAssociation.this);
            dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(FactoryFFXYAssociation.this), R.layout.dialog_upload_association, null, false);
            uploadAssociationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            uploadAssociationDialog.setContentView(dialogBinding.getRoot());

            dialogBinding.txtAssociationUploadFailedCount.setText(String.format(Locale.ENGLISH,"%s %d", language.get("FAIL", "Fail"), failedUploadCount));
            dialogBinding.txtAssociationUploadSuccessCount.setText(String.format(Locale.ENGLISH,"%s %d", language.get("Success", "Success"), successUploadCount));

            uploadAssociationDialog.show();
        });
    }

    /**
     * Dismisses the dialog only if it was created and is still showing.
     */
    private void dismissUploadAssociationDialog() {
        if (uploadAssociationDialog != null && uploadAssociationDialog.isShowing()) {
            uploadAssociationDialog.dismiss();
        }
    }

    /**
     * Uploads the pending rows off the UI thread. onPreExecute shows the progress dialog,
     * doInBackground walks the whole list, and onPostExecute picks the closing dialog and clears
     * the task field so a later upload can start.
     */
    private class AsyncTask_UploadOfflineAssociationData extends AsyncTask<String, Integer, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showUploadAssociationDialog();
        }

        @Override
        protected Object doInBackground(String... strings) {
            return getUploadOfflineAssociationDataResponse();
        }

        /**
         * Any failed row leads to a failure dialog: the already-associated message with code 55
         * when one was captured, otherwise error 60. With no failures, a true result means every
         * row was sent and the success dialog is shown; false without failures shows nothing here.
         * Each of these dialogs moves on to the next screen.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            boolean reset = (boolean) o;

            dismissUploadAssociationDialog();

            // The counters are bumped through runOnUiThread, and those posts are queued on the
            // main thread ahead of this result, so the counts read here include every processed
            // row.
            if (failedUploadCount > 0) {
                if (alreadyCoolerAssociatedMsg.isEmpty())

                    FactoryUtils.errorDialog(FactoryFFXYAssociation.this, 60, (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.gotoNextScreen(FactoryFFXYAssociation.this, selectedDeviceId);
                    });
                else
                    FactoryUtils.errorDialog(FactoryFFXYAssociation.this, alreadyCoolerAssociatedMsg, 55, (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.gotoNextScreen(FactoryFFXYAssociation.this, selectedDeviceId);
                    }, language.get("OK", "Ok"));
            } else {
                if (reset) {

                    FactoryUtils.successDialog(FactoryFFXYAssociation.this, language.get("AssociationDataUploaded", "All Association data was uploaded successfully"), (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.gotoNextScreen(FactoryFFXYAssociation.this, selectedDeviceId);
                    });
                }
            }

            asyncTask_UploadOfflineAssociationData = null;
        }
    }

    /**
     * Sends the row at currentUploadingIndex and, through setUploadOfflineAssociationDataResponse,
     * recurses to the next row, so one call processes the whole list on the task's thread. It
     * returns true once the index passes the end of the list. It returns false for an empty or
     * null list, a thrown exception or a response that stops the run. Without a network it shows
     * error 63 and returns false.
     */
    private synchronized boolean getUploadOfflineAssociationDataResponse() {

        if (Utils.isNetworkAvailable(this)) {
            try {
                if (listAssignedDeviceModel != null && listAssignedDeviceModel.size() > 0) {
                    if (currentUploadingIndex < listAssignedDeviceModel.size()) {

                        // The status line counts from 1, so the first row shows as 1 of the total.
                        updateCurrentUploadingCount(currentUploadingIndex + 1);

                        // Credentials are rebuilt from the saved user name, password and prefix
                        // index for every row and stored in the shared Common field.
                        Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(this),
                                SPreferences.getPassword(this), SPreferences.getPrefix_Index(this));

                        Map<String, String> params = new HashMap<>();

                        String macAddress = listAssignedDeviceModel.get(currentUploadingIndex).getMacAddress();

                        params.put("bdToken", SPreferences.getBdToken(this));
                        params.put("userName", SPreferences.getUserName(this));
                        params.put("CoolerId", listAssignedDeviceModel.get(currentUploadingIndex).getCoolerId());
                        params.put("MacAddress", macAddress);
                        params.put("associatedOn", listAssignedDeviceModel.get(currentUploadingIndex).getAssociatedOn());
                        params.put("iBeaconMajor", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconMajor());
                        params.put("iBeaconMinor", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconMinor());
                        params.put("iBeaconUuid", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconUUID());
                        params.put("eddystoneUid", listAssignedDeviceModel.get(currentUploadingIndex).getEddystoneUID());
                        params.put("eddystoneNameSpace", listAssignedDeviceModel.get(currentUploadingIndex).getEddystoneNameSpace());
                        params.put("clientId", String.valueOf(listAssignedDeviceModel.get(currentUploadingIndex).getClientId()));
                        params.put("clientBeaconConfigDetailIds", String.valueOf(listAssignedDeviceModel.get(currentUploadingIndex).getPoolId()));
                        // Location fields come from preferences, so every row in a run is uploaded
                        // with the same installation location.
                        params.put("installationLatitude", String.valueOf(SPreferences.getInstallationLatitude(FactoryFFXYAssociation.this)));
                        params.put("installationLongitude", String.valueOf(SPreferences.getInstallationLongitude(FactoryFFXYAssociation.this)));
                        params.put("installationAccuracy", String.valueOf(SPreferences.getInstallationAccuracy(FactoryFFXYAssociation.this)));
                        params.put("installationLocation", SPreferences.getLastSelectedLocation(FactoryFFXYAssociation.this));
                        params.put("pluginconnected", String.valueOf(listAssignedDeviceModel.get(currentUploadingIndex).getPluginInfo()));


                        updateMessage(language.get("UploadingDataMacAddress", "Uploading data of MacAddress") + " : " + macAddress);
                        // The base URL comes from Config.getBaseURL for the saved prefix index,
                        // and the call returns the HTTP result directly on this background thread.
                        FactoryApiCallbackImpl factoryApiCallback = new FactoryApiCallbackImpl(Config.getBaseURL(FactoryFFXYAssociation.this, SPreferences.getPrefix_Index(FactoryFFXYAssociation.this)), FactoryFFXYAssociation.this);
                        HttpModel httpModelData =
                                factoryApiCallback.callAddAssociationV6(Config.getBaseURL(FactoryFFXYAssociation.this, SPreferences.getPrefix_Index(FactoryFFXYAssociation.this)), params);
                        return setUploadOfflineAssociationDataResponse(httpModelData, listAssignedDeviceModel.get(currentUploadingIndex));
                    } else
                        return true;
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        } else {
            FactoryUtils.errorDialog(FactoryFFXYAssociation.this, 63, (dialog, which) -> {
                dialog.dismiss();
                FactoryUtils.gotoNextScreen(FactoryFFXYAssociation.this, selectedDeviceId);
            });
        }
        return false;
    }

    /**
     * Applies one row's server reply, then continues. HTTP 200 with success true saves a success
     * record, deletes the pending row and moves on. HTTP 200 with success false counts a failure
     * and keeps the first already-associated message. It also saves a failure record, sets the
     * pool pair status to 1, deletes the pending row, removes the address from the whitelist data
     * and moves on. A 401, an exception or any other status shows a dialog and returns false,
     * ending the run with the remaining rows still stored.
     */
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel httpModelData, SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel) {

        if (!isCancel) {
            try {
                if (httpModelData != null) {
                    if (httpModelData.getStatusCode() == 200) {
                        JSONObject jsonObjectRoot = new JSONObject(httpModelData.getResponse());
                        boolean isSuccess = jsonObjectRoot.optBoolean("success");
                        if (isSuccess) {
                            IncreaseUploaded_Associated_Device_Count();

                            SqLiteSuccessAssociatedDeviceModel sqLiteSuccessAssociatedDeviceModel = new SqLiteSuccessAssociatedDeviceModel();
                            sqLiteSuccessAssociatedDeviceModel.setCoolerId(sqLiteAssignedDeviceModel.getCoolerId());
                            sqLiteSuccessAssociatedDeviceModel.setMacAddress(sqLiteAssignedDeviceModel.getMacAddress());
                            sqLiteSuccessAssociatedDeviceModel.setStoreId(sqLiteAssignedDeviceModel.getStoreId());
                            sqLiteSuccessAssociatedDeviceModel.setSmartDeviceId(sqLiteAssignedDeviceModel.getSmartDeviceId());
                            sqLiteSuccessAssociatedDeviceModel.setAssociatedOn(sqLiteAssignedDeviceModel.getAssociatedOn());
                            sqLiteSuccessAssociatedDeviceModel.setResponse(httpModelData.getResponse());
                            sqLiteSuccessAssociatedDeviceModel.setSuccessDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                            sqLiteSuccessAssociatedDeviceModel.save(getApplicationContext());

                            // The pending row is deleted only after its success record has been
                            // saved.
                            sqLiteAssignedDeviceModel.delete(getApplicationContext());

                            currentUploadingIndex = currentUploadingIndex + 1;
                            return getUploadOfflineAssociationDataResponse();
                        } else {
                            IncreaseFailToUpload_Association_Device_Count();
                            String message = jsonObjectRoot.optString("message");

                            if (alreadyCoolerAssociatedMsg.isEmpty())
                                alreadyCoolerAssociatedMsg = FactoryUtils.isCoolerAlreadyAssociated(message, coolerSerialNumber, MACAddress, sqLiteAssignedDeviceModel);

                            MyBugfender.Log.d(TAG, httpModelData.getResponse());

                            SqLiteFailAssignedDeviceModel sqLiteFailAssignedDeviceModel = new SqLiteFailAssignedDeviceModel();
                            sqLiteFailAssignedDeviceModel.setCoolerId(sqLiteAssignedDeviceModel.getCoolerId());
                            sqLiteFailAssignedDeviceModel.setMacAddress(sqLiteAssignedDeviceModel.getMacAddress());
                            sqLiteFailAssignedDeviceModel.setStoreId(sqLiteAssignedDeviceModel.getStoreId());
                            sqLiteFailAssignedDeviceModel.setSmartDeviceId(sqLiteAssignedDeviceModel.getSmartDeviceId());
                            sqLiteFailAssignedDeviceModel.setAssociatedOn(sqLiteAssignedDeviceModel.getAssociatedOn());
                            sqLiteFailAssignedDeviceModel.setResponse(httpModelData.getResponse());
                            sqLiteFailAssignedDeviceModel.setFailDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                            sqLiteFailAssignedDeviceModel.save(this);

                            sqLiteAssignedDeviceModel.updatePoolPairStatus(this, sqLiteAssignedDeviceModel.getPoolId(), 1);

                            sqLiteAssignedDeviceModel.delete(getApplicationContext());

                            currentUploadingIndex = currentUploadingIndex + 1;

                            FactoryUtils.deleteFromWhiteListData(this, sqLiteAssignedDeviceModel.getMacAddress());
                            return getUploadOfflineAssociationDataResponse();
                        }
                    } else if (httpModelData.getStatusCode() == 401) {
                        // A 401 marks the session as logged out and expired. After the dialog, a
                        // successful automatic login reloads the pending rows, resets the index
                        // and counters, and starts a fresh upload task.
                        SPreferences.setIsLogout(getApplicationContext(), true);
                        SPreferences.setIsSessionExpired(getApplicationContext(), true);

                        FactoryUtils.errorDialog(FactoryFFXYAssociation.this, 62, (dialog, which) -> {
                            dialog.dismiss();

                            doAutoLogin(new LoginCallback() {
                                @Override
                                public void onLoginSuccess() {
                                    listAssignedDeviceModel = new SqLiteAssignedDeviceModel().getAssociationData(FactoryFFXYAssociation.this);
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
                    } else if (httpModelData.getException() != null) {
                        // Transport exceptions are split by a fresh network check: no network
                        // gives error 63, otherwise error 65. Both leave for the next screen and
                        // put the server text in the dialog's message line.
                        if (!Utils.isNetworkAvailable(this)) {
                            FactoryUtils.errorDialog(FactoryFFXYAssociation.this, 63, (dialog, which) -> {
                                dialog.dismiss();
                                FactoryUtils.gotoNextScreen(FactoryFFXYAssociation.this, selectedDeviceId);
                            });
                            updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModelData.getResponse());
                        } else {
                            FactoryUtils.errorDialog(FactoryFFXYAssociation.this, 65, (dialog, which) -> {
                                dialog.dismiss();
                                FactoryUtils.gotoNextScreen(FactoryFFXYAssociation.this, selectedDeviceId);
                            });
                            updateMessage(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") + " : " + httpModelData.getResponse());
                        }
                    } else {
                        FactoryUtils.errorDialog(FactoryFFXYAssociation.this, 63, (dialog, which) -> {
                            dialog.dismiss();
                            FactoryUtils.gotoNextScreen(FactoryFFXYAssociation.this, selectedDeviceId);
                        });
                        updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModelData.getResponse());
                    }
                    return false;
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
                return false;
            }
        } else
            return false;

        return getUploadOfflineAssociationDataResponse();
    }

    /**
     * Writes into the upload dialog's message line on the UI thread; null or empty text clears it.
     */
    private void updateMessage(final String message) {
        runOnUiThread(() -> {
            if (TextUtils.isEmpty(message)) {
                dialogBinding.txtUploadAssociationCurrentMessage.setText("");
            } else
                dialogBinding.txtUploadAssociationCurrentMessage.setText(message);
        });
    }

    /**
     * Shows progress as position over total, for example "Status 3/5" for the third of five rows.
     */
    private void updateCurrentUploadingCount(int currentUploadingIndex) {
        runOnUiThread(() -> dialogBinding.txtUploadAssociationStatus.setText(language.get("QCStatus", "Status") + " " + currentUploadingIndex + "/" + offlineAssociatedDeviceCount));
    }

    /**
     * Each counter is changed inside the UI-thread block together with its label, so it is written
     * only on the UI thread.
     */
    private void IncreaseUploaded_Associated_Device_Count() {
        runOnUiThread(() -> {
            successUploadCount = successUploadCount + 1;
            dialogBinding.txtAssociationUploadSuccessCount.setText(language.get("Success", "Success") + " " + successUploadCount);
        });
    }

    private void IncreaseFailToUpload_Association_Device_Count() {
        runOnUiThread(() -> {
            failedUploadCount = failedUploadCount + 1;
            dialogBinding.txtAssociationUploadFailedCount.setText(language.get("FAIL", "Fail") + " " + failedUploadCount);
        });
    }

    /**
     * Stores the association for this address, then moves every unassigned-device row with this
     * MAC into the whitelist table. All identity and password fields are copied, the cooler id is
     * set to the cooler SN, the password flag is set to 0, and the unassigned row is deleted. A
     * later initExecuteForAssociation for the same address therefore finds no unassigned row and
     * does nothing.
     */
    private void saveOfflineAssociation() {
        createOfflineAssociation(getApplicationContext(), MACAddress, coolerSerialNumber, poolDataModel, SmartDeviceType.SollatekFFXY.getSmartDeviceTypeId());

        List<SqLiteUnassignedDeviceModel> unAssociatedDeviceListFromWhiteList = new SqLiteUnassignedDeviceModel()
                .load(getApplicationContext(), " MacAddress = ?", new String[]{MACAddress});
        for (SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel : unAssociatedDeviceListFromWhiteList) {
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
            sqLiteWhiteListDeviceModel.setCoolerId(coolerSerialNumber);
            sqLiteWhiteListDeviceModel.save(this);

            sqLiteUnassignedDeviceModel.delete(this);
        }
    }

    /**
     * Builds or updates the pending association row for an address: an existing row for the MAC is
     * reused, otherwise a new one is filled. The time is stamped in GMT as MM/dd/yyyy hh:mm:ss a
     * in English. The row is saved only when a pool pair is given, and the result reports whether
     * marking that pair with status 1 succeeded. With no pair, or on an exception, nothing is
     * saved and false is returned.
     */
    public boolean createOfflineAssociation(Context activity, String smartDeviceMacAddress, String coolerId, SqLitePoolDataModel sqLitePoolDataModel, int smartDeviceTypeId) {
        try {
            List<SqLiteAssignedDeviceModel> assignedDeviceModels = new SqLiteAssignedDeviceModel()
                    .load(activity, "MacAddress = ?", new String[]{smartDeviceMacAddress});
            SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel = new SqLiteAssignedDeviceModel();
            if (assignedDeviceModels != null && !assignedDeviceModels.isEmpty())
                sqLiteAssignedDeviceModel = assignedDeviceModels.get(0);
            sqLiteAssignedDeviceModel.setCoolerId(coolerId);
            sqLiteAssignedDeviceModel.setMacAddress(smartDeviceMacAddress);
            sqLiteAssignedDeviceModel.setStoreId(0);
            sqLiteAssignedDeviceModel.setSmartDeviceId(smartDeviceTypeId);

            sqLiteAssignedDeviceModel.setPluginInfo(isPluginConnected ? "Yes" : "No");

            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String currentDateandTime = sdf.format(new Date());
            sqLiteAssignedDeviceModel.setAssociatedOn(currentDateandTime);

            if (sqLitePoolDataModel != null) {

                sqLiteAssignedDeviceModel.setPoolId(sqLitePoolDataModel.getClientBeaconId());
                sqLiteAssignedDeviceModel.setClientId(SPreferences.getFactoryClientId(activity, 0));
                sqLiteAssignedDeviceModel.setIBeaconMajor(String.valueOf(sqLitePoolDataModel.getIbeaconMajor()));
                sqLiteAssignedDeviceModel.setIBeaconMinor(String.valueOf(sqLitePoolDataModel.getIbeaconMinor()));
                sqLiteAssignedDeviceModel.setIBeaconUUID(sqLitePoolDataModel.getIbeaconUUID());
                sqLiteAssignedDeviceModel.setEddystoneUID(sqLitePoolDataModel.getEddystoneUID());
                sqLiteAssignedDeviceModel.setEddystoneNameSpace(sqLitePoolDataModel.getEddystoneNameSpace());

                boolean isUpdatePoolPairStatus = sqLiteAssignedDeviceModel.updatePoolPairStatus(activity, sqLitePoolDataModel.getClientBeaconId(), 1);
                sqLiteAssignedDeviceModel.save(activity);
                return isUpdatePoolPairStatus;
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }

        return false;
    }

    /**
     * Shows error 59 when the configuration row exists but holds no configuration text; its button
     * leaves for the next screen.
     */
    private void configurationMissing() {
        try {
            FactoryUtils.errorDialog(this, 59, (dialog, which) -> {
                dialog.dismiss();
                FactoryUtils.gotoNextScreen(this, selectedDeviceId);
            });
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Refreshes the scanning clock every 300 ms until stopTimer removes it. Elapsed uptime is
     * split into minutes and seconds, so 125,400 ms gives 125 s, shown as 02:05.
     */
    private Runnable updateTimerThread = new Runnable() {
        @Override
        public void run() {
            try {
                updatedTime = SystemClock.uptimeMillis() - startTime;
                int secs = (int) (updatedTime / 1000);
                int mins = secs / 60;
                secs = secs % 60;
                sendUpdate("Scanning Timer - " + String.format(Locale.ENGLISH,"%02d", mins) + ":" + String.format(Locale.ENGLISH,"%02d", secs), false, false);
                mHandler.postDelayed(this, 300);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * A zero delay still goes through the handler, so the first tick runs after the current
     * message.
     */
    private void startTimer() {
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Removes only the timer Runnable; the command timeout is left untouched.
     */
    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Non-cancelable two-button dialog, used here only for the retry prompt (code 64 as an error).
     * The title shows the error or alert word plus the code, and FactoryUtils supplies the message
     * for the code. The positive button reads Retry for 64 and Yes otherwise. Whatever the code,
     * the positive button rescans, and the negative button stops the spinner and goes home.
     */
    public void showCustomErrorOrAlertMessageWithButtonDialog(final Activity activity, final int iCode,
                                                              final boolean isError) {

        if (activity != null && !activity.isFinishing()) {

            activity.runOnUiThread(() -> {
                // This local binding belongs to the dialog and hides the activity field, so the No
                // handler reaches the activity's progress bar through this.binding.
                final DialogMessageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_message, null, false);
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(binding.getRoot());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                if (!isError)
                    binding.txtDialogTitle.setTextColor(activity.getResources().getColor(R.color.alert_title_color, null));
                else
                    binding.txtDialogTitle.setTextColor(activity.getResources().getColor(R.color.coke_red, null));

                binding.txtDialogMessage.setTextColor(activity.getResources().getColor(R.color.textColor, null));
                binding.btnDialogYes.setTextColor(activity.getResources().getColor(R.color.colorPrimary, null));
                binding.btnDialogNo.setTextColor(activity.getResources().getColor(R.color.colorPrimary, null));

                binding.btnDialogYes.setText(iCode == 64 ? language.get("RETRY", "Retry") : language.get("YES", "Yes"));
                binding.btnDialogNo.setText(language.get("NO", "No"));

                final String strMessage = isError ? FactoryUtils.getErrorMessage(iCode) : FactoryUtils.getFactoryAlertMessage(iCode);
                final String strTitle = isError ? language.get("QCError", "Error") : language.get("Alert", "Alert");

                binding.txtDialogTitle.setText(strTitle + " " + iCode);
                binding.txtDialogMessage.setText(strMessage);

                binding.btnDialogYes.setOnClickListener(v -> {
                    try {
                        scanToConnect();
                        dialog.dismiss();
                    } catch (Exception ex) {
                        MyBugfender.Log.e(TAG, ex);
                    }
                });

                binding.btnDialogNo.setOnClickListener(view -> {
                    try {
                        this.binding.progressBar.setIndeterminate(false);
                        dialog.dismiss();
                        FactoryUtils.goToHome(activity);
                    } catch (Exception ex) {
                        MyBugfender.Log.e(TAG, ex);
                    }
                });

                dialog.show();
            });
        }
    }

    /**
     * Steps of the configuration chain plus the start, fail and doAssociation states. Declaration
     * order is not used: the switch in nextStepSetCommands sets the order. Each constant that
     * reports a result must have an entry in installationCommandImageViewKeyList.
     */
    private enum ProcessStepInstallationCommand {
        start,
        setRealTimeClock,
        updateHeartbeatInterval,
        updateAdvertisementFrequency,
        updateGlobalTXPower,
        eddyStoneFrameTypeCommand,
        eddyStoneIBeaconUUIDCommand,
        eddyStoneIBeaconMajorMinorCommand,
        eddyStoneIBeaconBroadcastCommand,
        eddyStoneUidCommand,
        eddyStoneUidBroadcastCommand,
        updateEddyStoneUrlCommand,
        eddyStoneUrlBroadcastCommand,
        eddyStoneTlmBroadcastCommand,
        saveMainTaskInterval,
        saveBatteryTaskInterval,
        saveScannedCoolerSN,
        saveAssociateStatusWithTime,
        setAdvertisementOFF,
        fail,
        doAssociation,
    }
}
