/*
 * Pairs one Bluetooth smart device with a cooler serial number. The device is picked by the MAC
 * address passed in the launching intent: the activity scans only for that address, connects, and
 * pushes a fixed chain of configuration commands to it one at a time. The chain is a small state
 * machine on a main-looper Handler. One runnable picks the next step and another builds and sends
 * that step's payload; the device's command reply, a disconnect or a 5-second timeout then marks
 * the step's icon and either moves on or switches to the failure path. After the last step the
 * device is disconnected, the association is written to local tables, and pending associations are
 * uploaded row by row in a background task. Scan, connection and step state live in fields shared
 * by the scanner and device callbacks, the runnables and the dialogs, and the found device is kept
 * in the static Utils.smartDeviceForDashboardActivity.
 */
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
import com.melretia.factory.databinding.ActivityFactoryFfmbAssociationBinding;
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
 * The activity passes itself to both the scanner and the device manager in onCreate, so scan
 * results, connection changes and command replies all arrive in its callback methods. Each handler
 * that changes views wraps that work in runOnUiThread, and each step of the command chain is
 * posted to mHandler.
 */
public class FactoryFFMBAssociation extends BaseActivity implements ScannerCallback, SmartDeviceCallback {

    private static final String TAG = "FAFFMB";
    /**
     * Read from the intent extra "Selected_Device" (default 0) and passed unchanged to
     * FactoryUtils.gotoNextScreen whenever a dialog ends the flow and moves on.
     */
    private int selectedDevice = 0;
    private ActivityFactoryFfmbAssociationBinding binding;
    /**
     * All three come from intent extras and default to "". macAddress is the only address
     * onDeviceFound accepts, so an empty value makes every scan result be ignored. coolerSN is
     * what saveOfflineAssociation records, while the device itself receives the text of
     * edtCoolerSN.
     */
    private String coolerSN = "", deviceSerialNumber = "", macAddress = "";
    /**
     * Set to null in onDestroy, which is why every use checks it for null first.
     */
    private SmartDeviceManager connectionManager = null;
    private BluetoothLeScanner mScanner;
    private Handler mHandler = null;
    /**
     * Makes onDisconnect show the retry dialog at most once per connection attempt. connect and
     * the timeout outside configuration clear it. onConnect sets it, and so does the first
     * disconnect that shows the dialog.
     */
    private boolean isConnectedSingleTime = false;
    /**
     * Recorded when executeCommand actually sends a command, so the timeout message names the
     * command that went unanswered.
     */
    private Commands mCurrentCommand = null;
    /**
     * True from the moment the chain starts until the first failed step. While it is true,
     * timeouts, disconnects and command replies are all reported to updateExecutionCommandStatus
     * as the result of the current step.
     */
    private boolean isConfigurationRunning = false;
    /**
     * Maps each step that sends a command to its status icon; makeCommandList rebuilds it. A step
     * with no entry gets no icon change in updateExecutionCommandStatus and is not advanced from
     * there, so START, FAIL and DO_ASSOCIATION never appear here.
     */
    private HashMap<ProcessStepInstallationCommand, ImageView> installationCommandImageViewKeyList = new HashMap<>();
    /**
     * While true, stopScanProcess shows no "not found" dialog. It is set when the target address
     * is seen and while a scan is being stopped on purpose.
     */
    private boolean isDeviceFoundInScan = false;
    private Language language = null;
    /**
     * The iBeacon/Eddystone pair taken from the local pool in initExecuteForAssociation.
     * saveOfflineAssociation reuses it for the association record. If the pool returns null, the
     * identifiers from the configuration JSON are sent unchanged.
     */
    private SqLitePoolDataModel poolDataModel = null;
    /**
     * Built from the device-type configuration JSON in initExecuteForAssociation, then overlaid
     * with pool and URL values. Every payload builder in the chain reads from it.
     */
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    /**
     * Runs when no response is received from the connected device in time:
     * marks the current step as failed, or disconnects the ble connection.
     */
    private final Runnable cancelCommand = new Runnable() {

        @Override
        public void run() {
            // Posted 5000 ms after each command by executeCommand, and posted at once by payload
            // builders that catch an exception. updateExecutionCommandStatus and onDisconnect
            // remove it, so it only fires when no reply came in time.
            try {
                sendUpdate(mCurrentCommand.toString() + ": Timed out", false, true);
                if (binding.progressBar != null)
                    binding.progressBar.setIndeterminate(false);

                // During configuration a timeout counts as a failed step, which leads to the FAIL
                // path. Outside configuration the flag is cleared before disconnecting so that the
                // resulting onDisconnect offers the retry dialog.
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
     * currentStepSetCommand drives the chain and is overwritten with FAIL when a step fails.
     * currentStepSetCommandDetail names the step whose reply is awaited, so the failing step's
     * icon can still be found after that overwrite.
     */
    private ProcessStepInstallationCommand currentStepSetCommand = ProcessStepInstallationCommand.START,
            currentStepSetCommandDetail = ProcessStepInstallationCommand.START;
    /**
     * Advances the chain one step in this order: START, real-time clock, heartbeat, advertisement
     * frequency, TX power, frame types, iBeacon UUID, major/minor and broadcast, Eddystone UID and
     * broadcast, URL and broadcast, TLM broadcast, cooler SN, association status, advertisement
     * off, association. It then posts the executor. FAIL and DO_ASSOCIATION map to themselves, so
     * posting this runnable while on either of them runs the same terminal handler again.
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
                        // Serial numbers longer than 18 characters skip the save-SN step. This
                        // matches onCreate hiding that row and makeCommandList leaving its icon
                        // out of the map.
                        if (binding.edtCoolerSN.getText().toString().length() > 18) {
                            MyBugfender.Log.w(TAG, "Skip setting cooler SN in device due to greater than 18 length");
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
                    case FAIL:
                        currentStepSetCommand = ProcessStepInstallationCommand.FAIL;
                        break;
                    case DO_ASSOCIATION:
                        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
                        break;
                }
                // Keeps the awaited step in step with the one about to be sent, so the next reply
                // or timeout is attributed to it.
                currentStepSetCommandDetail = currentStepSetCommand;
                mHandler.post(executeCurrentStepSetCommands);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * Dispatches the current step to its builder. Each builder ends in fetchData and
     * executeCommand, the reply comes back through onCommandData to updateExecutionCommandStatus,
     * and that posts nextStepSetCommands again. START sends nothing and only advances, which is
     * how initExecuteForAssociation starts the chain.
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
            case SAVE_SCANNED_COOLER_SN:
                saveScannedCoolerSN();
                break;
            case SAVE_ASSOCIATE_STATUS_WITH_TIME:
                saveAssociateStatusWithTime();
                break;
            case ADVERTISEMENT_OFF:
                setAdvertisementOFF();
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
     * Upload bookkeeping: failed and successful rows, the index of the row being sent, and the
     * number of rows loaded for this upload, which is shown as the denominator of the progress
     * text.
     */
    private int failedUploadCount = 0, successUploadCount = 0,
            currentUploadingIndex = 0, offlineAssociatedDeviceCount = 0;
    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;
    /**
     * Non-null while an upload runs. startUploadOfflineAssociationData starts a task only when
     * this is null, and onPostExecute clears it.
     */
    private UploadTask uploadTask = null;
    /**
     * Holds the first non-empty message FactoryUtils.isCoolerAlreadyAssociated returns for a
     * rejected row. When it is set, the final dialog shows this message in place of the generic
     * failure code.
     */
    private String alreadyCoolerAssociatedMsg = "";
    private Dialog uploadAssociationDialog = null;
    private DialogUploadAssociationBinding dialogBinding;
    /**
     * startTime is the uptime in milliseconds when the scan timer began; updatedTime is the time
     * elapsed since then.
     */
    private long startTime = 0L, updatedTime = 0L;
    /**
     * Shows the elapsed scan time as mm:ss. For example, 125400 ms gives secs 125, then mins 2 and
     * secs 5, shown as "02:05".
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {
            try {
                updatedTime = SystemClock.uptimeMillis() - startTime;
                int secs = (int) (updatedTime / 1000);
                int mins = secs / 60;
                secs = secs % 60;
                sendUpdate("Scanning Timer - " + String.format(Locale.ENGLISH, "%02d", mins) + ":" +
                        String.format(Locale.ENGLISH, "%02d", secs), false, false);
                // Reposts itself every 300 ms until stopTimer removes it from mHandler.
                mHandler.postDelayed(this, 300);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All four extras are optional; a missing bundle leaves the empty defaults from the field
        // declarations.
        super.onCreate(savedInstanceState);
        this.language = Language.getInstance();
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_ffmb_association);
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedDevice = getIntent().getExtras().getInt("Selected_Device", 0);
            coolerSN = getIntent().getExtras().getString("CoolerSN", "");
            deviceSerialNumber = getIntent().getExtras().getString("BTSN", "");
            macAddress = getIntent().getExtras().getString("MACADDRESS", "");
        }
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            // Any exception while building the subtitle is only logged, so the screen still opens
            // with the default subtitle text.
            binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "FFM-B Association"));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        binding.txtCoolerSNLabel.setText(language.get("CoolerSN", "Cooler SN"));
        binding.txtBTSNLabel.setText(language.get("BTSN", "Smart Device SN"));
        binding.txtMACAddressLabel.setText(language.get("MACAddress", "MAC Address") + " :");
        binding.edtCoolerSN.setText(coolerSN);
        binding.edtBTSN.setText(deviceSerialNumber);
        binding.txtMacAddress.setText(macAddress);
        binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getFactoryClientName(this, ""));
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setText(language.get("PairsRemaining", "Pairs Remaining") + ": " + FactoryUtils.getRemainingPairCount(this));

        // Same length rule as the command chain: a serial number too long to save on the device
        // hides its status row.
        if (FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString())) {
            binding.saveCoolerSNLayout.setVisibility(View.GONE);
        } else {
            binding.saveCoolerSNLayout.setVisibility(View.VISIBLE);
        }

        // The manager and scanner both take this activity as their callback target. The scanner is
        // limited to the MAC address from the intent.
        connectionManager = new SmartDeviceManager(this, this, true);
        connectionManager.setMaxAttempts(2);
        mScanner = new BluetoothLeScanner(TAG, this, getApplicationContext(), false, false);
        mScanner.setSpecificMacAddressForScanning(macAddress);
        // Must be created before makeCommandList and scanToConnect run, because scanToConnect
        // starts the timer, which posts to this handler. It uses the main looper, so every
        // runnable posted here runs on the UI thread.
        mHandler = new Handler(getMainLooper());
        makeCommandList();
        // Scanning begins at once. Connecting and configuring follow from onDeviceFound without
        // any user action.
        scanToConnect();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Disable Back Key
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back is consumed and only a toast is shown, so the user cannot leave
            // mid-configuration through the Back key; the menu and dialogs are the ways out.
            Toast.makeText(getApplicationContext(), language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Replaces each menu title with its localized text. findItem returns null for an id
        // missing from the inflated menu, so every id here must exist in
        // R.menu.frigoglass_general.
        super.onPrepareOptionsMenu(menu);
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
        // Each item hands off to a FactoryUtils navigation helper or opens the feedback screen;
        // super is still called for every item.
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
        } else if (id == R.id.action_logout) {
            FactoryUtils.logout(this, true);
        } else if (id == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Scan ble devices filtered by MAC address
     */
    private void scanToConnect() {
        // Restarts a scan from a clean state: the old timer and scan are stopped, then a new timer
        // and a scan limited to FactoryConstant.MAX_SCANNER_TIME are started. This path is also
        // used by the Retry, fail and not-found dialogs.
        if (mScanner != null) {
            stopTimer();
            // Raised while the old scan is stopped so stopScanProcess shows no error for it, then
            // lowered before the new scan starts so a real miss is reported.
            isDeviceFoundInScan = true;
            mScanner.stopScanDevice();
            if (binding.progressBar != null)
                binding.progressBar.setIndeterminate(true);
            startTimer();
            isDeviceFoundInScan = false;
            mScanner.startScanDevice(FactoryConstant.MAX_SCANNER_TIME, true, ScanType.FFMBInstallation);
        }
    }

    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, SmartDevice device, Context context, boolean isNew, SmartDeviceModel smartDeviceModel) {
        // The whole match-and-connect step runs on the UI thread because it stops the timer,
        // changes the progress bar and starts the connection.
        runOnUiThread(() -> {
            try {
                // A result is ignored when there is no device, no device store, or no target
                // address.
                if (device == null || deviceStore == null || TextUtils.isEmpty(macAddress)) {
                    return;
                }
                String remoteMacAddress = device.getAddress().trim();
                // The comparison ignores case and trims the remote address. Any other device seen
                // during the scan is only logged.
                if (macAddress.equalsIgnoreCase(remoteMacAddress)) {
                    MyBugfender.Log.w(TAG, "Device Available MACAddress : " + remoteMacAddress);
                    isDeviceFoundInScan = true;
                    stopTimer();
                    if (binding.progressBar != null) {
                        binding.progressBar.setIndeterminate(false);
                    }
                    if (mScanner != null)
                        mScanner.stopScanDevice();
                    // Stored in the shared static field that initExecuteForAssociation, fetchData
                    // and connectionRetry read to tell whether a device has been found.
                    Utils.smartDeviceForDashboardActivity = device;
                    connect(Utils.smartDeviceForDashboardActivity);
                } else {
                    Log.w(TAG, "Device MACAddress Not Match : " + remoteMacAddress);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean userStopped) {
        MyBugfender.Log.w(TAG, "onScanFinished");
        // A finished or failed scan leads to the same handling: stop the timer and, if the device
        // was never seen, show the not-found dialog.
        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean userStopped, int errorCode) {
        stopScanProcess();
    }

    /**
     * Shows error dialog code 61 only when the activity is not finishing and the target address
     * was not seen. Its button starts another scan, so the user can keep retrying until the device
     * appears.
     */
    private void stopScanProcess() {
        stopTimer();
        if (binding.progressBar != null)
            binding.progressBar.setIndeterminate(false);

        if (!isFinishing() && !isDeviceFoundInScan) {
            FactoryUtils.errorDialog(FactoryFFMBAssociation.this, 61, (dialog, which) -> {
                dialog.dismiss();
                scanToConnect();
            });
        }
    }

    /**
     * Resets both flags and all step icons before each attempt, so a reconnect after a failure
     * starts the chain from its pending state.
     */
    private void connect(SmartDevice device) {
        try {
            isConnectedSingleTime = false;
            isConfigurationRunning = false;
            binding.progressBar.setIndeterminate(true);
            makeCommandList();
            isConnected(false);
            if (device != null) {
                // The password is looked up by the device's trimmed address and set on the device
                // before the manager connects.
                device.setPassword(Utils.getBLEPassword(getApplicationContext(), device.getAddress().trim(), null));
                sendUpdate(language.get("ConnectingTo", "Connecting To") + " : " + device.getSerialNumber(), true, false);
                if (connectionManager != null) {
                    connectionManager.connect(device);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Only updates the status text, tint and icon; it does not change any connection state.
     */
    private void isConnected(boolean connected) {
        if (connected) {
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
    public void onConnect(SmartDevice device) {
        // The flag is set before the UI work is posted, so a disconnect that follows a successful
        // connect does not bring up the retry dialog from onDisconnect.
        sendUpdate(language.get("Connected", "Connected"), true, false);
        isConnectedSingleTime = true;
        runOnUiThread(() -> {
            try {
                isConnected(true);
                if (connectionManager != null) {
                    MyBugfender.Log.w(TAG, "Firmware : " + connectionManager.getFirmwareNumber());
                    binding.txtFirmware.setText(language.get("Firmware", "Firmware") + " : " + connectionManager.getFirmwareNumber());
                    // Configuration starts only when the manager is still present, since onDestroy
                    // may already have cleared it.
                    initExecuteForAssociation();
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    /**
     * Builds the configuration for the connected device and starts the chain. If no unassigned row
     * exists for the MAC address, the method returns without starting configuration or showing a
     * dialog.
     */
    private void initExecuteForAssociation() {
        try {
            SqLiteSmartDeviceTypeConfigModel smartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
            // The unassigned-device row is looked up by the trimmed address of the device that was
            // found, not by the intent's macAddress.
            List<SqLiteUnassignedDeviceModel> listUnassignedDeviceModels = new SqLiteUnassignedDeviceModel().
                    load(getApplicationContext(), " MacAddress = ?", new String[]{(Utils.smartDeviceForDashboardActivity.getAddress().trim())});
            if (!listUnassignedDeviceModels.isEmpty()) {
                SqLiteUnassignedDeviceModel unassignedDeviceModel = listUnassignedDeviceModels.get(0);
                // The configuration row is chosen by the device type from the unassigned row and
                // by the factory client id stored in preferences, which defaults to 0.
                List<SqLiteSmartDeviceTypeConfigModel> list = smartDeviceTypeConfigModel.load(getApplicationContext(),
                        " SmartDeviceTypeId = ? and ClientId = ?", new String[]{Integer.toString(unassignedDeviceModel.getSmartDeviceTypeId()),
                        String.valueOf(SPreferences.getFactoryClientId(FactoryFFMBAssociation.this, 0))});
                if (!list.isEmpty()) {
                    // A row with empty configuration text ends the flow with error dialog code 59
                    // and the device stays connected.
                    if (TextUtils.isEmpty(list.get(0).getSmartDeviceTypeConfig())) {
                        configurationMissing();
                        return;
                    }
                    String config = list.get(0).getSmartDeviceTypeConfig();
                    MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + config);
                    JSONObject object = new JSONObject(config);
                    smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(object);

                    // The pool pair replaces the Eddystone namespace and instance and the iBeacon
                    // UUID, major and minor from the JSON, so each device receives the identifiers
                    // reserved for it.
                    poolDataModel = new SqLitePoolDataModel().getIBeaconPairFromPool(this);
                    if (poolDataModel != null) {
                        smartDeviceDefaultConfiguration.UIDNameSpace = poolDataModel.getEddystoneNameSpace();
                        smartDeviceDefaultConfiguration.UIDInstanceId = poolDataModel.getEddystoneUID();

                        smartDeviceDefaultConfiguration.iBeaconUUID = poolDataModel.getIbeaconUUID();
                        smartDeviceDefaultConfiguration.MajorVersion = poolDataModel.getIbeaconMajor();
                        smartDeviceDefaultConfiguration.MinorVersion = poolDataModel.getIbeaconMinor();
                    }

                    // The Eddystone URL always comes from the unassigned device row, whatever the
                    // JSON held.
                    smartDeviceDefaultConfiguration.URLstring = unassignedDeviceModel.getEddystoneURL();

                    // Execute Configuration
                    mHandler.postDelayed(() -> {
                        // After a 500 ms pause the link is checked again. A device that dropped in
                        // the meantime gets the retry dialog; otherwise the chain starts from
                        // START with configuration marked as running.
                        if (connectionManager != null) {
                            if (connectionManager.isDisconnected()) {
                                isConnectedSingleTime = false;
                                connectionRetry();
                            } else {
                                isConfigurationRunning = true;
                                currentStepSetCommand = ProcessStepInstallationCommand.START;
                                currentStepSetCommandDetail = currentStepSetCommand;
                                mHandler.post(executeCurrentStepSetCommands);
                            }
                        }
                    }, 500);
                } else {
                    // With no configuration row for this type and client, the device is
                    // disconnected and error dialog code 69 moves on to the next screen.
                    runOnUiThread(() -> {
                        if (connectionManager != null) {
                            connectionManager.disconnect(false);
                        }
                    });
                    FactoryUtils.errorDialog(FactoryFFMBAssociation.this, 69, (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.gotoNextScreen(FactoryFFMBAssociation.this, selectedDevice);
                    });
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public void onConnectStateChange(SmartDevice device, String message, Boolean isSystemError) {
        // Connection progress text from the manager is shown and logged but changes no state.
        sendUpdate(message, false, true);
    }

    @Override
    public void onDisconnect(SmartDevice device) {
        // Any pending timeout is removed first, so it cannot report the same step a second time
        // after this handler does.
        runOnUiThread(() -> {
            try {
                if (mHandler != null)
                    mHandler.removeCallbacks(cancelCommand);

                // A drop during configuration fails the awaited step, which leads to fail() and
                // its dialog.
                if (isConfigurationRunning) {
                    updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                }
                sendUpdate(language.get("Disconnected", "Disconnected"), true, true);
                isConnected(false);
                if (binding.progressBar != null) {
                    binding.progressBar.setIndeterminate(false);
                }
                // Only the first disconnect after a cleared flag offers the retry dialog. Later
                // disconnects, including the one fail() and doAssociation cause themselves, only
                // update the status display.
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
    public void onData(SmartDevice device, Commands c, ArrayList<BLETagModel> bleMessageModelArray, ByteArrayOutputStream response) {
        // Data transfer, progress, image and RSSI callbacks are only logged, because this flow
        // uses nothing but command replies.
        Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice device, int totalSize, int currentSize) {
        Log.w(TAG, "onDataProgress");
    }

    @Override
    public void onCommandData(SmartDevice device, ArrayList<CommandDataModel> commandDataModel, ByteArrayOutputStream data) {
        // Only the first reply entry is inspected: StatusId 1 counts as success and any other
        // value as failure. Replies that arrive outside configuration are ignored.
        if (isConfigurationRunning) {
            updateExecutionCommandStatus(currentStepSetCommandDetail, (commandDataModel.get(0).StatusId == 1) ? true : false);
        }
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int totalSize, int currentPos) {
        Log.w(TAG, "onImageDownloadProgress");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean isImageDownloaded, ByteArrayOutputStream image) {
        Log.w(TAG, "onImageDownloadCompleted");
    }

    @Override
    public void onUpdate(SmartDevice device, String message) {
        // Manager status text is shown on screen and logged.
        sendUpdate(message, false, true);
    }

    @Override
    public void onUpdateRssi(SmartDevice device, int rssi, int txPower, double distance, String proximity) {
        Log.d(TAG, "onUpdateRssi: ");
    }

    /**
     * Shows the message on screen, optionally as a toast and in the log.
     *
     * @param message message to be printed
     */
    private void sendUpdate(String message, Boolean showToast, boolean showInLog) {
        // showInLog adds a log entry and showToast adds a toast; the message text is always shown,
        // on the UI thread.
        if (showInLog)
            MyBugfender.Log.w(TAG, "sendUpdate : " + message);
        runOnUiThread(() -> {
            if (showToast)
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            binding.txtMessage.setText(message);
        });
    }

    /**
     * Shows error dialog code 64, whose first button reads Retry and starts a new scan, and whose
     * second goes home. Nothing is shown if no device has been found yet.
     */
    private synchronized void connectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                showCustomErrorOrAlertMessageWithButtonDialog(this, 64, true);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Sends the command to the connected device, or offers a retry if it isn't ready
     */
    private void fetchData(Commands commands, byte[] data) {
        // When the device is known but the manager is not ready, the retry dialog is shown and no
        // command or timeout is armed, so the step's icon stays pending. With no device or no
        // manager, error dialog code 68 is shown instead.
        if (Utils.smartDeviceForDashboardActivity != null && connectionManager != null) {
            if (!connectionManager.isReady()) {
                connectionRetry();
            } else {
                executeCommand(commands, data, false);
            }
        } else {
            FactoryUtils.errorDialog(FactoryFFMBAssociation.this, 68, (dialog, which) -> dialog.dismiss());
        }
    }

    /**
     * Commands set
     *
     * @param commands to be execute on smart device
     */
    private synchronized void executeCommand(Commands commands, byte[] data, boolean reconnected) {
        // The send waits FactoryConstant.COMMAND_DELAY on mHandler. The reconnected argument only
        // decides whether the "Executing command" message also appears as a toast.
        mHandler.postDelayed(() -> {
            mCurrentCommand = commands;
            // Removing before posting leaves exactly one timeout pending, so each command gets its
            // own 5-second window.
            mHandler.removeCallbacks(cancelCommand);
            // Command timeout
            mHandler.postDelayed(cancelCommand, 5000L);
            sendUpdate("Executing command:" + commands.toString(), reconnected, false);
            if (connectionManager != null) {
                connectionManager.sendCommand(commands, data);
            }
        }, FactoryConstant.COMMAND_DELAY);
    }

    /**
     * Destroy activity
     */
    @Override
    protected void onDestroy() {
        // The flag is raised before stopping the scan so that ending it produces no not-found
        // dialog.
        MyBugfender.Log.w(TAG, "onDestroy");
        if (mScanner != null) {
            isDeviceFoundInScan = true;
            stopTimer();
            mScanner.stopScanDevice();
        }
        // Stop the command timer
        if (mHandler != null)
            mHandler.removeCallbacks(cancelCommand);
        try {
            if (connectionManager != null) {
                // The manager is destroyed and set to null so that later callbacks and delayed
                // runnables skip it through their null checks.
                connectionManager.onDestroy();
                connectionManager = null;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        super.onDestroy();
    }

    /**
     * Records one step's result. Any pending timeout is cancelled first. On success the icon turns
     * green and the chain advances. On failure the icon turns red, configuration stops and the
     * step becomes FAIL. For example, a heartbeat reply with StatusId 0 turns its icon red,
     * nextStepSetCommands keeps FAIL, and the executor calls fail(), which shows dialog code 58.
     */
    private void updateExecutionCommandStatus(ProcessStepInstallationCommand step, boolean status) {
        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
        }
        runOnUiThread(() -> {
            if (installationCommandImageViewKeyList != null) {
                // The icon is looked up by the awaited step, because currentStepSetCommand may
                // already have been replaced by FAIL.
                ImageView img = installationCommandImageViewKeyList.get(step);
                if (img != null) {
                    if (status) {
                        img.setColorFilter(getResources().getColor(R.color.green, null));
                        img.setImageResource(R.drawable.ic_ok_black_24dp);
                    } else {
                        img.setColorFilter(getResources().getColor(R.color.coke_red, null));
                        img.setImageResource(R.drawable.ic_cancel_black_24dp);
                        isConfigurationRunning = false;
                        currentStepSetCommand = ProcessStepInstallationCommand.FAIL;
                    }
                    mHandler.post(nextStepSetCommands);
                }
            }
        });
    }

    /**
     * This function is responsible for maintence the command list
     */
    private void makeCommandList() {
        // Every icon is reset to the orange pending state before a new attempt.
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

        binding.imgSaveCoolerSN.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSaveCoolerSN.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgSaveAssociationStatus.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSaveAssociationStatus.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgSetAdvertisementOFF.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgSetAdvertisementOFF.setImageResource(R.drawable.ic_pending_black_24dp);

        // The map is rebuilt so that each listed step can report its result; a step missing from
        // it would leave the chain waiting at that step.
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

        // The save-SN icon is registered only when the serial number fits, in line with the step
        // being skipped for long values.
        if (!FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString())) {
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN, binding.imgSaveCoolerSN);
        }
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME, binding.imgSaveAssociationStatus);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_OFF, binding.imgSetAdvertisementOFF);
    }

    /**
     * This function is responsible for setting Real time Clock
     */
    private void setRealTimeClock() {
        // The UTC time payload is built by SmartDeviceUtils for the connected device and sent as
        // the first real step.
        byte[] data = SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice());
        fetchData(Commands.SET_REAL_TIME_CLOCK, data);
    }

    /**
     * This function is responsible for updating heartbeat interval
     */
    private void updateHeartbeatInterval() {

        //Convert values in Byte format
        byte[] byteArray;
        // ByteArrayOutputStream.write(int) keeps only the low eight bits of each value. For
        // example, an interval of 300 is sent as 0x2C. The payload is those two bytes, the health
        // interval followed by the environment event interval.
        ByteArrayOutputStream bArrayOutputStream = new ByteArrayOutputStream();
        bArrayOutputStream.write(smartDeviceDefaultConfiguration.HealthInterval);
        bArrayOutputStream.write(smartDeviceDefaultConfiguration.EnvironmentEventInterval);

        byteArray = bArrayOutputStream.toByteArray();
        fetchData(Commands.SET_INTERVAL, byteArray);
    }

    /**
     * This function is responsible for updating Advertisment Frequency
     */
    private void updateAdvertisementFrequency() {

        //Convert values in Byte format
        byte[] byteArray;
        try {
            ByteArrayOutputStream bArrayOutputStream = new ByteArrayOutputStream();
            // The frequency is sent as a two-byte little-endian short. For example, 1000 (0x03E8)
            // becomes E8 03.
            ByteBuffer bBuffer = ByteBuffer.allocate(2);
            bBuffer.order(ByteOrder.LITTLE_ENDIAN);
            bBuffer.putShort(smartDeviceDefaultConfiguration.AdvertisementFrequency);
            bArrayOutputStream.write(bBuffer.array());
            byteArray = bArrayOutputStream.toByteArray();
            fetchData(Commands.SET_ADVERTISING_PERIOD, byteArray);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }

    }

    /**
     * This function is responsible for updating global txpower
     */
    private void updateGlobalTXPower() {
        byte[] byteArray;
        try {
            ByteArrayOutputStream bArrayOutputStream = new ByteArrayOutputStream();
            // The payload is 01 01 followed by the TX power cast to one byte. The byte order has
            // no effect on a single byte.
            bArrayOutputStream.write((byte) 1);
            bArrayOutputStream.write((byte) 1);
            ByteBuffer bBuffer = ByteBuffer.allocate(1);
            bBuffer.order(ByteOrder.LITTLE_ENDIAN);
            bBuffer.put((byte) smartDeviceDefaultConfiguration.GlobalTXPower);
            bArrayOutputStream.write(bBuffer.array());
            byteArray = bArrayOutputStream.toByteArray();
            fetchData(Commands.SET_GLOBAL_TX_POWER, byteArray);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * This function is responsible for Eddystone Frame types
     */
    private void eddyStoneFrameTypeCommand() {

        //Convert values in Byte format
        byte[] byteArray;
        ByteArrayOutputStream bArrayOutputStream = new ByteArrayOutputStream();
        // The payload is 01 01 followed by eight one-byte flags: the iBeacon, UID, URL and TLM
        // frame settings, then the four energy-saving settings in the same order.
        bArrayOutputStream.write((byte) 1);
        bArrayOutputStream.write((byte) 1);
        bArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.iBeaconFrame);
        bArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.uidFrame);
        bArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.urlFrame);
        bArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.tlmFrame);
        bArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.iBeaconFrameEnergySaving);
        bArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.eddyStoneUIDEnergySaving);
        bArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.eddyStoneURLEnergySaving);
        bArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.eddyStoneTLMEnergySaving);

        byteArray = bArrayOutputStream.toByteArray();
        fetchData(Commands.SET_EDDYSTONE, byteArray);
    }

    /**
     * This function is responsible for Eddystone Ibeacon Uuid
     */
    private void eddyStoneIbeaconUUIDCommand() {
        try {
            ByteArrayOutputStream bArrayOutputStream = new ByteArrayOutputStream();
            // The payload is 02 01 followed by the UUID hex decoded to bytes after dashes are
            // removed. A null UUID is replaced by an empty string before decoding.
            bArrayOutputStream.write((byte) 2);
            bArrayOutputStream.write((byte) 1);
            bArrayOutputStream.write(Utils.hexToBytes((smartDeviceDefaultConfiguration.iBeaconUUID == null ? ""
                    : smartDeviceDefaultConfiguration.iBeaconUUID).replace("-", "")));
            byte[] iBeaconUuid = bArrayOutputStream.toByteArray();
            fetchData(Commands.SET_EDDYSTONE, iBeaconUuid);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * This function is responsible for eddystone Ibeacon major & minor version
     */
    private void eddyStoneIbeaconMajorMinorCommand() {

        //Convert values in Byte format
        byte[] byteArray;
        ByteArrayOutputStream bArrayOutputStream = new ByteArrayOutputStream();
        // The payload is 02 02, then major and minor as little-endian two-byte values, then the
        // RSSI-at-one-metre byte. For example, major 258 (0x0102) is written as 02 01.
        bArrayOutputStream.write((byte) 2);
        bArrayOutputStream.write((byte) 2);

        //Convert Major in to Byte format
        byte[] major = {(byte) (smartDeviceDefaultConfiguration.MajorVersion & 0xFF),
                (byte) ((smartDeviceDefaultConfiguration.MajorVersion >> 8) & 0xFF)};
        try {
            bArrayOutputStream.write(major);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        //Convert minor in to Byte format
        byte[] minor = {(byte) (smartDeviceDefaultConfiguration.MinorVersion & 0xFF),
                (byte) ((smartDeviceDefaultConfiguration.MinorVersion >> 8) & 0xFF)};
        try {
            bArrayOutputStream.write(minor);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        // write(int) keeps the low eight bits, so a negative RSSI keeps its two's-complement byte.
        bArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.RSSIat1meter);
        byteArray = bArrayOutputStream.toByteArray();
        fetchData(Commands.SET_EDDYSTONE, byteArray);
    }

    /**
     * This function is responsible for ibeacon broadcast
     */
    private void eddyStoneIbeaconBroadcastCommand() {
        // The broadcast helper takes the same leading byte, 2, that the iBeacon UUID and
        // major/minor payloads use.
        updateEddystoneBroadcast(2);
    }

    /**
     * This function is responsible for Uid command
     */
    private void eddyStoneUidCommand() {
        try {
            //Convert values in Byte format

            String nameSpace = smartDeviceDefaultConfiguration.UIDNameSpace.replace("-", "");
            String instanceId = smartDeviceDefaultConfiguration.UIDInstanceId.replace("-", "");

            // The payload is 19 bytes: 03 01, then a 10-byte namespace at offset 2 and a 6-byte
            // instance at offset 12. Bytes 2 + 10 + 6 = 18 are filled and the last byte stays 0.
            byte[] uid = new byte[19];
            uid[0] = (byte) 3;
            uid[1] = (byte) 1;
            byte[] nameSpaceByte = Utils.hexToBytes(nameSpace);
            byte[] instanceIdByte = Utils.hexToBytes(instanceId);
            // Arrays.copyOf pads with zeros or truncates, so a short or long hex value still fills
            // exactly 10 and 6 bytes.
            nameSpaceByte = Arrays.copyOf(nameSpaceByte, 10);
            instanceIdByte = Arrays.copyOf(instanceIdByte, 6);
            System.arraycopy(nameSpaceByte, 0, uid, 2, nameSpaceByte.length);
            System.arraycopy(instanceIdByte, 0, uid, (2 + nameSpaceByte.length), instanceIdByte.length);

            fetchData(Commands.SET_EDDYSTONE, uid);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * This function is used to set broadcast for Uid frame
     */
    private void eddyStoneUidBroadcastCommand() {
        updateEddystoneBroadcast(3);
    }

    /**
     * This function is responsible for Url command
     */
    private void updateEddystoneUrlCommand() {
        try {
            //Convert values in Byte format
            byte[] url = new byte[19], refinedUrl;
            // The payload is 19 bytes: 04 01, a scheme code, then the compressed URL; any bytes
            // not written stay 0.
            url[0] = (byte) 4;
            url[1] = (byte) 1;
            int value = -1;
            String urlStr = smartDeviceDefaultConfiguration.URLstring, encodedHostname = "";
            // Each entry of Utils.urlSchemePrefix that occurs in the URL sets the scheme code to
            // its index and is removed from the string. If several occur, the one with the highest
            // index decides the code. With no match the code stays 0.
            byte schemeCode = (byte) 0x00;

            // Compress Scheme Prefix
            for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
                if (urlStr.contains(Utils.urlSchemePrefix[i])) {
                    schemeCode = (byte) i;
                    urlStr = urlStr.replace(Utils.urlSchemePrefix[i], "");
                }
            }

            // Compress well known top-level domains
            for (int i = 0; i < Utils.urlDomainCode.length; i++) {
                // The first entry of Utils.urlDomainCode found in the string splits it. The text
                // before the match stays in urlStr, the text after it goes to encodedHostname, and
                // the entry's index becomes the domain code in value.
                int index = urlStr.indexOf(Utils.urlDomainCode[i]);
                if (index > -1) {
                    encodedHostname = urlStr.substring(index + Utils.urlDomainCode[i].length(), urlStr.length());
                    urlStr = urlStr.substring(0, index);
                    value = i;
                    break;
                }
            }

            // Byte 3 = scheme prefix
            url[2] = (byte) schemeCode;

            if (urlStr.contains("eiot.co") && urlStr.indexOf('/') > -1) {
                String path = urlStr.substring(urlStr.indexOf('/') + 1);
                if (!path.equalsIgnoreCase(""))
                    urlStr = urlStr.replace(path, String.valueOf(urlStr.substring(urlStr.indexOf('/') + 1).trim()));
            }

            // Remaining URL
            byte[] urlByteList = urlStr.getBytes(), encodedHostnameByteList;
            // Up to 16 bytes of the remaining URL fit after the three header bytes, or 15 when a
            // domain code byte must follow. For example, a 20-byte string with a domain match
            // copies 15 bytes into offsets 3 to 17.
            int byteCount = Math.min(urlByteList.length, value > -1 ? 15 : 16);
            System.arraycopy(urlByteList, 0, url, 3, byteCount);

            // After a domain match, its index is written right after the copied bytes. The one
            // exception is index 0 with nothing after the domain, which writes 7 in its place.
            if (value > -1) {
                if (!encodedHostname.isEmpty() || value != 0) {
                    url[3 + byteCount] = (byte) value;
                } else
                    url[3 + byteCount] = (byte) 7;
            }

            if (!encodedHostname.isEmpty()) {
                if (urlStr.contains("eiot.co"))
                    encodedHostname = String.valueOf(encodedHostname);
                encodedHostnameByteList = encodedHostname.getBytes();
                int count = encodedHostnameByteList.length;
                // The text after the domain fills from 4 + byteCount and is clipped at 19 bytes.
                // For example, byteCount 10 with an 8-byte tail gives 4 + 10 + 8 = 22, so only 19
                // − 14 = 5 bytes are copied.
                System.arraycopy(encodedHostnameByteList, 0, url, 4 + byteCount, (4 + byteCount + count) > 19 ? 19 - (4 + byteCount) : count);
            }

            // The final array is captured for the lambda, which sends it 100 ms later, on top of
            // the delay executeCommand adds.
            refinedUrl = url;
            // Update Eddystone URL
            mHandler.postDelayed(() -> fetchData(Commands.SET_EDDYSTONE, refinedUrl), 100);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * This function is responsible for setting url frame for broadcast
     */
    private void eddyStoneUrlBroadcastCommand() {
        updateEddystoneBroadcast(4);
    }

    /**
     * This function is responsible for setting tlm frame for broadcast
     */
    private void eddyStoneTlmBroadcastCommand() {
        updateEddystoneBroadcast(5);
    }

    /**
     * @param broadFrame frame of parameter broadcast
     */
    private void updateEddystoneBroadcast(int broadFrame) {

        //Convert values in Byte format
        byte[] byteArray;
        // Builds the 8-byte broadcast payload for one frame: the frame byte, 03, the TX power
        // byte, the interval as a little-endian short, the energy-saving TX power byte and the
        // energy-saving interval as a little-endian short. For example, an interval of 100 is
        // written as 64 00.
        int txPower = 0;
        short advInterval = 0;
        int energySavingTxPower = 0;
        short energySavingAdvInterval = 0;
        try {
            ByteArrayOutputStream bArrayOutputStream = new ByteArrayOutputStream();
            bArrayOutputStream.write(broadFrame);
            bArrayOutputStream.write((byte) 3);

            // Frames 2, 3, 4 and 5 select the iBeacon, Eddystone UID, URL and TLM settings. Any
            // other value leaves all four at zero.
            switch (broadFrame) {
                case 2:
                    txPower = smartDeviceDefaultConfiguration.IBeaconTXPower;
                    advInterval = smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    energySavingTxPower = smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    energySavingAdvInterval = smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;
                case 3:
                    txPower = smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    advInterval = smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    energySavingTxPower = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    energySavingAdvInterval = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;
                case 4:
                    txPower = smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    advInterval = smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    energySavingTxPower = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    energySavingAdvInterval = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;
                case 5:
                    txPower = smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    advInterval = smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    energySavingTxPower = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    energySavingAdvInterval = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
            }
            bArrayOutputStream.write((byte) txPower);
            ByteBuffer bBuffer = ByteBuffer.allocate(2);
            bBuffer.order(ByteOrder.LITTLE_ENDIAN);
            bBuffer.putShort((short) advInterval);
            bArrayOutputStream.write((bBuffer.array()));
            bArrayOutputStream.write((byte) energySavingTxPower);
            bBuffer = ByteBuffer.allocate(2);
            bBuffer.order(ByteOrder.LITTLE_ENDIAN);
            bBuffer.putShort((short) energySavingAdvInterval);
            bArrayOutputStream.write(bBuffer.array());
            byteArray = bArrayOutputStream.toByteArray();

            fetchData(Commands.SET_EDDYSTONE, byteArray);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * This function is responsible for saving cooler serial number
     */
    private void saveScannedCoolerSN() {
        try {
            ByteArrayOutputStream bArrayOutputStream = new ByteArrayOutputStream();
            // The payload is 03 followed by the typed serial number's bytes in the platform
            // default charset. The chain only reaches this step when the number is 18 characters
            // or fewer.
            bArrayOutputStream.write((byte) 3);
            bArrayOutputStream.write(binding.edtCoolerSN.getText().toString().getBytes());
            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, bArrayOutputStream.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * This function is responsible for saving associatrd status with associated time
     */
    private void saveAssociateStatusWithTime() {
        try {
            ByteArrayOutputStream bArrayOutputStream = new ByteArrayOutputStream();
            // The payload is 01 01 followed by the current Unix time in seconds as a little-endian
            // four-byte int. For example, 0x12345678 is written as 78 56 34 12.
            bArrayOutputStream.write(0x01);
            bArrayOutputStream.write(0x01);
            int time = (int) (System.currentTimeMillis() / 1000);
            ByteBuffer bBuffer = ByteBuffer.allocate(4);
            bBuffer.order(ByteOrder.LITTLE_ENDIAN);
            bBuffer.putInt(time);
            bArrayOutputStream.write((bBuffer.array()));

            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, bArrayOutputStream.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * This function is responsible for executing advertisement off command
     */
    private void setAdvertisementOFF() {
        // The last configuration step sends the deep-sleep command with a single 00 byte.
        byte[] data = new byte[1];
        data[0] = 0x00;
        fetchData(Commands.SET_DEEP_SLEEP, data);
    }

    /**
     * Process failure commands
     */
    private void fail() {
        try {
            // Resets the chain to START, disconnects, and shows error dialog code 58. Its button
            // starts a new scan, and the connection that follows rebuilds the icons and runs the
            // chain again from the beginning.
            currentStepSetCommand = ProcessStepInstallationCommand.START;
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
            FactoryUtils.errorDialog(FactoryFFMBAssociation.this, 58, (dialog, which) -> {
                dialog.dismiss();
                scanToConnect();
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Process once all commands are executed for association
     */
    private void doAssociation() {
        // Reached only after the advertisement-off step succeeds. The device is disconnected and
        // the phone's Bluetooth adapter is switched off before anything is saved.
        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
        if (connectionManager != null) {
            connectionManager.disconnect(false);
        }
        // Disable Bluetooth
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(FactoryFFMBAssociation.this, true);
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled())
                mBluetoothAdapter.disable();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        // Save the offline data
        saveOfflineAssociation();
        // The association is saved locally first, so it is kept even without a network. With a
        // network, every pending row is loaded and uploaded; without one, error dialog code 63
        // leads home.
        if (Utils.isNetworkAvailable(this)) {
            listAssignedDeviceModel = new SqLiteAssignedDeviceModel().getAssociationData(FactoryFFMBAssociation.this);
            offlineAssociatedDeviceCount = listAssignedDeviceModel.size();
            if (offlineAssociatedDeviceCount > 0) {
                startUploadOfflineAssociationData();
            }
        } else {
            FactoryUtils.errorDialog(FactoryFFMBAssociation.this, 63, (dialog, which) -> {
                dialog.dismiss();
                FactoryUtils.goToHome(FactoryFFMBAssociation.this);
            });
        }
    }

    /**
     * Synchronized and guarded by uploadTask, so a second call while an upload is running does
     * nothing. The task runs on the shared thread pool.
     */
    private synchronized void startUploadOfflineAssociationData() {
        if (uploadTask == null) {
            uploadTask = new UploadTask();
            uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "uploadTask");
        }
    }

    /**
     * Show Upload Association Dialog
     */
    private void showUploadAssociationDialog() {
        // The dialog and its binding are created on the UI thread. updateMessage and the count
        // updaters write into dialogBinding, so they rely on this running first.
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

    /**
     * Dismiss Upload Association Dialog
     */
    private void dismissUploadAssociationDialog() {
        if (uploadAssociationDialog != null && uploadAssociationDialog.isShowing()) {
            uploadAssociationDialog.dismiss();
        }
    }

    /**
     * Uploads the row at currentUploadingIndex and, through
     * setUploadOfflineAssociationDataResponse, calls itself for the next row. The recursion stops
     * with true once the index passes the last row, or with false on an error. An empty or null
     * list returns false, and losing the network shows error dialog code 63.
     */
    private synchronized boolean getUploadOfflineAssociationDataResponse() {
        if (Utils.isNetworkAvailable(FactoryFFMBAssociation.this)) {
            try {
                if (listAssignedDeviceModel != null && !listAssignedDeviceModel.isEmpty()) {
                    if (currentUploadingIndex < listAssignedDeviceModel.size()) {
                        updateCurrentUploadingCount(currentUploadingIndex + 1);
                        // Credentials and the base URL are read from preferences for every row, so
                        // a login done while the upload is running applies to the rows that
                        // follow.
                        Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(this), SPreferences.getPassword(this), SPreferences.getPrefix_Index(this));
                        Map<String, String> requestParams = new HashMap<>();
                        String macAddress = listAssignedDeviceModel.get(currentUploadingIndex).getMacAddress();
                        requestParams.put("bdToken", SPreferences.getBdToken(FactoryFFMBAssociation.this));
                        requestParams.put("userName", SPreferences.getUserName(FactoryFFMBAssociation.this));
                        requestParams.put("CoolerId", listAssignedDeviceModel.get(currentUploadingIndex).getCoolerId());
                        requestParams.put("MacAddress", macAddress);
                        requestParams.put("associatedOn", listAssignedDeviceModel.get(currentUploadingIndex).getAssociatedOn());
                        requestParams.put("iBeaconMajor", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconMajor());
                        requestParams.put("iBeaconMinor", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconMinor());
                        requestParams.put("iBeaconUuid", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconUUID());
                        requestParams.put("eddystoneUid", listAssignedDeviceModel.get(currentUploadingIndex).getEddystoneUID());
                        requestParams.put("eddystoneNameSpace", listAssignedDeviceModel.get(currentUploadingIndex).getEddystoneNameSpace());
                        requestParams.put("clientId", String.valueOf(listAssignedDeviceModel.get(currentUploadingIndex).getClientId()));
                        requestParams.put("clientBeaconConfigDetailIds", String.valueOf(listAssignedDeviceModel.get(currentUploadingIndex).getPoolId()));

                        // Location
                        requestParams.put("installationLatitude", String.valueOf(SPreferences.getInstallationLatitude(FactoryFFMBAssociation.this)));
                        requestParams.put("installationLongitude", String.valueOf(SPreferences.getInstallationLongitude(FactoryFFMBAssociation.this)));
                        requestParams.put("installationAccuracy", String.valueOf(SPreferences.getInstallationAccuracy(FactoryFFMBAssociation.this)));
                        requestParams.put("installationLocation", SPreferences.getLastSelectedLocation(FactoryFFMBAssociation.this));
                        updateMessage(language.get("UploadingDataMacAddress", "Uploading data of MacAddress") + " : " + macAddress);
                        // The HTTP call is made right here on the background thread; its result
                        // and the row it belongs to decide whether to go on.
                        return setUploadOfflineAssociationDataResponse(new FactoryApiCallbackImpl(Config.getBaseURL(FactoryFFMBAssociation.this, SPreferences.getPrefix_Index(getApplicationContext())), this).callAddAssociationV6(Config.getBaseURL(FactoryFFMBAssociation.this, SPreferences.getPrefix_Index(this)), requestParams), listAssignedDeviceModel.get(currentUploadingIndex));

                    } else
                        return true;
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }

        } else {
            FactoryUtils.errorDialog(this, 63, (dialog, which) -> {
                dialog.dismiss();
                FactoryUtils.gotoNextScreen(FactoryFFMBAssociation.this, selectedDevice);
            });

        }
        return false;
    }


    /**
     * Handles one row's response. A 200 reply moves the row to the success or failure table,
     * deletes it from the pending table, advances the index and recurses. A 401 starts re-login
     * and returns false; any other status shows a dialog and returns false.
     */
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel httpModel, SqLiteAssignedDeviceModel assignedDeviceModel) {
        if (httpModel != null) {
            try {
                if (httpModel.getStatusCode() == 200) {
                    JSONObject object = new JSONObject(httpModel.getResponse());
                    // Even with HTTP 200 the row only counts as uploaded when the JSON body
                    // carries "success" set to true.
                    if (object.optBoolean("success")) {
                        increaseUploadedAssociatedDeviceCount();

                        // Save in success database
                        SqLiteSuccessAssociatedDeviceModel successAssociatedDeviceModel = new SqLiteSuccessAssociatedDeviceModel();
                        successAssociatedDeviceModel.setCoolerId(assignedDeviceModel.getCoolerId());
                        successAssociatedDeviceModel.setMacAddress(assignedDeviceModel.getMacAddress());
                        successAssociatedDeviceModel.setStoreId(assignedDeviceModel.getStoreId());
                        successAssociatedDeviceModel.setSmartDeviceId(assignedDeviceModel.getSmartDeviceId());
                        successAssociatedDeviceModel.setAssociatedOn(assignedDeviceModel.getAssociatedOn());
                        successAssociatedDeviceModel.setResponse("" + httpModel.getResponse());
                        successAssociatedDeviceModel.setSuccessDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        successAssociatedDeviceModel.save(getApplicationContext());

                        // Delete Offline assigned data
                        assignedDeviceModel.delete(getApplicationContext());

                        // Increase Index For Next Data
                        currentUploadingIndex++;
                    } else {
                        // Save in failure database
                        increaseFailToUploadAssociationDeviceCount();
                        // The server message is checked for an existing association only until one
                        // such message has been captured; later rejections keep the first one.
                        String failMessage = object.optString("message");
                        if (alreadyCoolerAssociatedMsg.isEmpty())
                            alreadyCoolerAssociatedMsg = FactoryUtils.isCoolerAlreadyAssociated(failMessage, coolerSN, macAddress, assignedDeviceModel);
                        MyBugfender.Log.d(TAG, httpModel.getResponse());
                        SqLiteFailAssignedDeviceModel failAssociatedDeviceModel = new SqLiteFailAssignedDeviceModel();
                        failAssociatedDeviceModel.setCoolerId(assignedDeviceModel.getCoolerId());
                        failAssociatedDeviceModel.setMacAddress(assignedDeviceModel.getMacAddress());
                        failAssociatedDeviceModel.setStoreId(assignedDeviceModel.getStoreId());
                        failAssociatedDeviceModel.setSmartDeviceId(assignedDeviceModel.getSmartDeviceId());
                        failAssociatedDeviceModel.setAssociatedOn(assignedDeviceModel.getAssociatedOn());
                        failAssociatedDeviceModel.setResponse("" + httpModel.getResponse());
                        failAssociatedDeviceModel.setFailDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        failAssociatedDeviceModel.save(this);

                        // Update ibeacon pool status to fail
                        assignedDeviceModel.updatePoolPairStatus(FactoryFFMBAssociation.this, assignedDeviceModel.getPoolId(), 1);

                        // Delete Offline assigned data
                        assignedDeviceModel.delete(getApplicationContext());

                        // Increase Index For Next Data
                        currentUploadingIndex++;

                        // Delete White list data
                        FactoryUtils.deleteFromWhiteListData(this, assignedDeviceModel.getMacAddress());
                    }
                    // Both branches advance the index first, so this recursive call moves on to
                    // the next row.
                    return getUploadOfflineAssociationDataResponse();

                } else if (httpModel.getStatusCode() == 401) {
                    // The session is flagged as expired and logged out; error dialog code 62 then
                    // starts an automatic login.
                    SPreferences.setIsLogout(getApplicationContext(), true);
                    SPreferences.setIsSessionExpired(getApplicationContext(), true);
                    FactoryUtils.errorDialog(this, 62, (dialog, which) -> {
                        dialog.dismiss();
                        doAutoLogin(new LoginCallback() {
                            @Override
                            public void onLoginSuccess() {
                                // After auto-login the pending rows are reloaded and the upload
                                // restarts from index 0 with both counters reset.
                                listAssignedDeviceModel = new SqLiteAssignedDeviceModel().getAssociationData(FactoryFFMBAssociation.this);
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
                    return false;
                } else {
                    // An exception attached to the response selects between a no-network message
                    // (code 63) and a server message (code 65). Without an exception, code 63 is
                    // used. Each dialog moves on to the next screen.
                    if (httpModel.getException() != null) {
                        if (!Utils.isNetworkAvailable(FactoryFFMBAssociation.this)) {
                            FactoryUtils.errorDialog(this, 63, (dialog, which) -> {
                                dialog.dismiss();
                                FactoryUtils.gotoNextScreen(FactoryFFMBAssociation.this, selectedDevice);
                            });
                            updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse());
                        } else {
                            FactoryUtils.errorDialog(this, 65, (dialog, which) -> {
                                dialog.dismiss();
                                FactoryUtils.gotoNextScreen(FactoryFFMBAssociation.this, selectedDevice);
                            });
                            updateMessage(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") + " : " + httpModel.getResponse());
                        }
                    } else {
                        FactoryUtils.errorDialog(this, 63, (dialog, which) -> {
                            dialog.dismiss();
                            FactoryUtils.gotoNextScreen(FactoryFFMBAssociation.this, selectedDevice);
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

    /**
     * A null or empty message clears the dialog's message line.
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
     * Shows the 1-based row being sent against the total. For example, index 2 of 5 rows is shown
     * as "Status 3/5".
     */
    private void updateCurrentUploadingCount(int currentCount) {
        runOnUiThread(() -> dialogBinding.txtUploadAssociationStatus.setText(String.format(Locale.ENGLISH, "%s %d/%d", language.get("QCStatus", "Status"), currentCount, offlineAssociatedDeviceCount)));
    }

    /**
     * The counter is changed inside the UI-thread task, so the success text and the count update
     * together.
     */
    private void increaseUploadedAssociatedDeviceCount() {
        runOnUiThread(() -> {
            successUploadCount++;
            dialogBinding.txtAssociationUploadSuccessCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("Success", "Success"), successUploadCount));
        });
    }

    /**
     * Like the success counter, this is incremented on the UI thread. onPostExecute reads it to
     * choose the final dialog.
     */
    private void increaseFailToUploadAssociationDeviceCount() {
        runOnUiThread(() -> {
            failedUploadCount++;
            dialogBinding.txtAssociationUploadFailedCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("FAIL", "Fail"), failedUploadCount));
        });
    }

    /**
     * Backup offline data and white list preparation
     */
    private void saveOfflineAssociation() {
        // Creates the offline association for this MAC address, the intent's cooler serial number
        // and the reserved pool pair. Every unassigned row for the address is then moved into the
        // white-list table.
        String lastCoolerSN = coolerSN;

        FactoryUtils.createOfflineAssociation(getApplicationContext(), macAddress, lastCoolerSN, poolDataModel, SmartDeviceType.SollatekFFMB.getSmartDeviceTypeId());

        List<SqLiteUnassignedDeviceModel> list = new SqLiteUnassignedDeviceModel().load(getApplicationContext(), " MacAddress = ?", new String[]{macAddress});
        // Each row is copied with its identifiers, tokens and password groups. The password flag
        // is set to 0 and the cooler id to the serial number, and the unassigned row is then
        // deleted. A later connection to this address therefore finds no unassigned row.
        for (SqLiteUnassignedDeviceModel model : list) {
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
            whiteListDeviceModel.setCoolerId(lastCoolerSN);
            whiteListDeviceModel.save(this);
            model.delete(this);
        }
    }

    private void configurationMissing() {
        try {
            // Error dialog code 59 moves on to the next screen; any exception while showing it is
            // only logged.
            FactoryUtils.errorDialog(FactoryFFMBAssociation.this, 59, (dialog, which) -> {
                dialog.dismiss();
                FactoryUtils.gotoNextScreen(FactoryFFMBAssociation.this, selectedDevice);
            });

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void startTimer() {
        // Posting with zero delay makes the first timer update appear at once.
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Builds a non-cancelable two-button dialog whose title shows the code. For code 64 the first
     * button reads Retry and starts a new scan; for other codes it reads Yes and does the same.
     * The second button stops the progress bar and goes home. Nothing is shown for a null or
     * finishing activity.
     */
    public void showCustomErrorOrAlertMessageWithButtonDialog(Activity activity, int messageCode, boolean isError) {
        if (activity == null || activity.isFinishing())
            return;
        activity.runOnUiThread(() -> {
            DialogMessageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_message, null, false);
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

            binding.btnDialogYes.setText(messageCode == 64 ? language.get("RETRY", "Retry") : language.get("YES", "Yes"));
            binding.btnDialogNo.setText(language.get("NO", "No"));

            // isError chooses both the title text and whether the message comes from the error
            // table or the alert table for the same code.
            String msg = isError ? FactoryUtils.getErrorMessage(messageCode) : FactoryUtils.getFactoryAlertMessage(messageCode);
            String title = isError ? language.get("QCError", "Error") : language.get("Alert", "Alert");

            binding.txtDialogTitle.setText(title + " " + messageCode);
            binding.txtDialogMessage.setText(msg);
            binding.btnDialogYes.setOnClickListener(view -> {
                try {
                    scanToConnect();
                    dialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            });

            binding.btnDialogNo.setOnClickListener(view -> {
                try {
                    // The local dialog binding shadows the activity field, so the activity's
                    // progress bar is reached through this.binding.
                    this.binding.progressBar.setIndeterminate(false);
                    dialog.dismiss();
                    FactoryUtils.goToHome(activity);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            });

            dialog.show();
        });
    }

    /**
     * The declaration order follows the chain, but the order is actually set by the switch in
     * nextStepSetCommands, not by ordinal(). A new step needs cases in both switches and, if it
     * sends a command, an entry in the icon map.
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
        SAVE_SCANNED_COOLER_SN,
        SAVE_ASSOCIATE_STATUS_WITH_TIME,
        ADVERTISEMENT_OFF,
        FAIL,
        DO_ASSOCIATION
    }

    /**
     * Runs the recursive upload off the UI thread, with the progress dialog shown before it starts
     * and the outcome dialog after it ends.
     */
    private class UploadTask extends AsyncTask<String, Integer, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showUploadAssociationDialog();
        }

        @Override
        protected Object doInBackground(String... strings) {
            //Uploading data on server
            return getUploadOfflineAssociationDataResponse();
        }

        @Override
        protected void onPostExecute(Object isUploadSuccess) {
            super.onPostExecute(isUploadSuccess);
            // The boolean from getUploadOfflineAssociationDataResponse is true only when the last
            // row was reached without a stopping error.
            boolean success = (boolean) isUploadSuccess;
            dismissUploadAssociationDialog();
            // Any failed row shows error dialog code 60, or the captured already-associated
            // message with code 55. A clean run shows the success dialog. A run that stopped
            // without failed rows shows nothing more, because its error dialog was already raised.
            if (failedUploadCount > 0) {
                if (alreadyCoolerAssociatedMsg.isEmpty())
                    FactoryUtils.errorDialog(FactoryFFMBAssociation.this, 60, (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.gotoNextScreen(FactoryFFMBAssociation.this, selectedDevice);
                    });
                else
                    FactoryUtils.errorDialog(FactoryFFMBAssociation.this, alreadyCoolerAssociatedMsg, 55, (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.gotoNextScreen(FactoryFFMBAssociation.this, selectedDevice);
                    }, language.get("OK", "Ok"));
            } else if (success) {
                FactoryUtils.successDialog(FactoryFFMBAssociation.this, language.get("AssociationDataUploaded", "All Association data was uploaded successfully"), (dialog, which) -> {
                    dialog.dismiss();
                    FactoryUtils.gotoNextScreen(FactoryFFMBAssociation.this, selectedDevice);
                });
            }
            // Cleared last, so a later call to startUploadOfflineAssociationData, such as the one
            // after re-login, can start a new task.
            uploadTask = null;
        }
    }

}
