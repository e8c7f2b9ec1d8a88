/*
 * Associates one Bluetooth LE device, identified by the MAC address passed in the intent, with a
 * cooler and then uploads pending associations. The activity scans only for that MAC, connects,
 * loads a JSON configuration for the device type from SQLite and fills in beacon identifiers from
 * a pool. It then sends a fixed sequence of configuration commands, one at a time, on the
 * main-thread handler: nextStepSetCommands picks the next step, executeCurrentStepSetCommands
 * sends it, and each device reply or 5-second timeout decides whether the sequence advances or
 * fails. After the last step it disconnects, turns Bluetooth off and stores the association
 * locally. An AsyncTask then posts each stored association to the server and files it as succeeded
 * or failed.
 */
package com.melretia.factory.association;

import android.app.Activity;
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
import com.melretia.factory.databinding.ActivityFactoryFfxAssociationBinding;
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

/**
 * Implements both the scanner and the device callbacks, so scan results, connection changes and
 * command replies all arrive at this activity, which drives the state machine below.
 */
public class FactoryFFXAssociation extends BaseActivity implements ScannerCallback, SmartDeviceCallback {

    /**
     * Also passed as the name argument when the scanner is built in onCreate.
     */
    private static final String TAG = "FactoryFFX";

    /**
     * Filled from intent extras in onCreate. The defaults are 0 and "" when no extras are present;
     * selectedDevice is only handed back to FactoryUtils.gotoNextScreen.
     */
    private int selectedDevice = 0;
    private String coolerSN = "";
    private String deviceSerialNumber = "";
    /**
     * The only address the scan accepts. When it is empty, onDeviceFound returns before comparing,
     * so no device is ever connected.
     */
    private String macAddress = "";

    private BluetoothLeScanner mScanner;
    private SmartDeviceManager connectionManager = null;
    private Handler mHandler = null;
    /**
     * Gates the automatic retry dialog in onDisconnect. connect() clears it and onConnect sets it,
     * so a drop before the connection completes shows the dialog once, and a drop after a
     * completed connection does not. cancelCommand and the delayed check in
     * initExecuteForAssociation clear it again before their own disconnect or retry.
     */
    private boolean isConnectedSingleTime = false;
    /**
     * Suppresses the not-found dialog in stopScanProcess. It is true once the wanted MAC has been
     * seen, and also while scanToConnect and onDestroy stop a scan, so that any finish callback
     * raised by the stop shows no dialog.
     */
    private boolean isDeviceFoundInScan = false;
    /**
     * True only between the start of the command sequence and the first failed step. Timeouts,
     * disconnects and command replies are reported to updateExecutionCommandStatus only while it
     * is set.
     */
    private boolean isConfigurationRunning = false;
    private ActivityFactoryFfxAssociationBinding binding;
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    /**
     * Maps each reportable step to its status icon. Steps without an entry (START, FAIL,
     * DO_ASSOCIATION, and SAVE_SCANNED_COOLER_SN when it is skipped) are ignored by
     * updateExecutionCommandStatus, so their replies never advance the sequence.
     */
    private HashMap<ProcessStepInstallationCommand, ImageView> installationCommandImageViewKeyList = new HashMap<>();
    /**
     * Set just before each send and read only by the timeout message in cancelCommand.
     */
    private Commands mCurrentCommand = null;
    private Language language = null;
    /**
     * The beacon identifier pair taken from the pool for this run. It is written into the
     * configuration and later passed to createOfflineAssociation, so it must stay unchanged
     * between those two uses.
     */
    private SqLitePoolDataModel poolDataModel = null;
    /**
     * Timeout handler, armed 5 s after every send and removed on any reply or disconnect. The
     * command builders also post it directly when they throw. During configuration it reports the
     * current step as failed, which ends in fail(). Otherwise it clears isConnectedSingleTime
     * before disconnecting, so onDisconnect then offers the retry dialog.
     */
    private final Runnable cancelCommand = new Runnable() {
        public void run() {
            try {
                sendUpdate(mCurrentCommand.toString() + ": Timed out", false, true);
                if (binding.progressBar != null) {
                    binding.progressBar.setIndeterminate(false);
                }
                if (isConfigurationRunning) {
                    updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                } else {
                    isConnectedSingleTime = false;
                    if (connectionManager != null) {
                        connectionManager.disconnect(false);
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };
    /**
     * currentStepSetCommand is the step being sent. currentStepSetCommandDetail is the step whose
     * reply is awaited, and that is what replies, timeouts and disconnects are credited to. The
     * two differ only after a failure sets the current step to FAIL.
     */
    private ProcessStepInstallationCommand currentStepSetCommand = ProcessStepInstallationCommand.START;
    private ProcessStepInstallationCommand currentStepSetCommandDetail = ProcessStepInstallationCommand.START;
    /**
     * Advances the sequence by one fixed step. The order comes from this switch, not from the
     * enum's declaration order. FAIL and DO_ASSOCIATION map to themselves, so a failure posted
     * here always lands in fail(). Every step except START reaches this runnable only through
     * updateExecutionCommandStatus, after a reply has been handled.
     */
    private Runnable nextStepSetCommands = new Runnable() {
        public void run() {
            try {
                MyBugfender.Log.w(TAG, "nextStepSetCommands => " + currentStepSetCommand.name());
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
                        currentStepSetCommand = ProcessStepInstallationCommand.SAVE_MAIN_TASK_INTERVAL;
                        break;
                    case SAVE_MAIN_TASK_INTERVAL:
                        currentStepSetCommand = ProcessStepInstallationCommand.SAVE_BATTERY_TASK_INTERVAL;
                        break;
                    case SAVE_BATTERY_TASK_INTERVAL:
                        // Cooler SNs for which isGreaterThan18 is true skip straight to the status
                        // step. onCreate uses the same test to hide the row, and makeCommandList
                        // uses it to leave out the icon, so all three tests must stay in step.
                        if (FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString())) {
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
                // Keeps the awaited step in line with the one about to be sent, so its reply or
                // timeout is credited to the right icon.
                currentStepSetCommandDetail = currentStepSetCommand;
                mHandler.post(executeCurrentStepSetCommands);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * Dispatches the current step to its command builder. Each builder sends exactly one command
     * through fetchData, and the reply returns through onCommandData. START sends nothing and
     * simply advances to the real-time-clock step.
     */
    private Runnable executeCurrentStepSetCommands = () -> {
        MyBugfender.Log.w(TAG, "executeCurrentStepSetCommands => " + currentStepSetCommand.name());
        switch (currentStepSetCommand) {
            case START:
                if (mHandler != null) {
                    mHandler.post(nextStepSetCommands);
                }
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
                eddyStoneIBeaconUUIDCommand();
                break;
            case IBEACON_MAJOR_MINOR:
                eddyStoneIBeaconMajorMinorCommand();
                break;
            case IBEACON_BROADCAST:
                eddyStoneIBeaconBroadcastCommand();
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
            case SAVE_MAIN_TASK_INTERVAL:
                saveMainTaskInterval();
                break;
            case SAVE_BATTERY_TASK_INTERVAL:
                saveBatteryTaskInterval();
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
            case DO_ASSOCIATION:
                doAssociation();
                break;
            case FAIL:
                fail();
                break;
        }
    };

    /**
     * Upload progress shared between the background walk and the UI. currentUploadingIndex
     * advances only when a server reply is handled. The two counters are incremented on the UI
     * thread, and both are reset with the index after an automatic re-login.
     */
    private int failedUploadCount = 0;
    private int successUploadCount = 0;
    private int currentUploadingIndex = 0;
    private int offlineAssociatedDeviceCount = 0;
    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;
    /**
     * Non-null while an upload runs. startUploadOfflineAssociationData starts a task only when it
     * is null, and onPostExecute clears it again.
     */
    private UploadTask uploadTask = null;
    /**
     * Holds the first non-empty message returned by FactoryUtils.isCoolerAlreadyAssociated during
     * a run. Once set it is kept, and it makes onPostExecute show dialog 55 with that text instead
     * of dialog 60.
     */
    private String alreadyCoolerAssociatedMsg = "";
    private DialogUploadAssociationBinding dialogBinding;
    private Dialog uploadAssociationDialog = null;
    private long startTime = 0L;
    private long updatedTime = 0L;
    /**
     * Elapsed-scan display that re-posts itself every 300 ms until stopTimer removes it. For
     * example, updatedTime 125400 ms gives 125 s, so 2 min and 5 s, shown as "Scanning Timer -
     * 02:05".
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
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // The binding must exist before makeCommandList and scanToConnect run below, since both
        // touch its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_ffx_association);
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                selectedDevice = getIntent().getExtras().getInt("Selected_Device", 0);
                coolerSN = getIntent().getExtras().getString("CoolerSN", "");
                deviceSerialNumber = getIntent().getExtras().getString("BTSN", "");
                macAddress = getIntent().getExtras().getString("MACADDRESS", "");
            }
        }
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "FFX Association"));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        binding.txtCoolerSNLabel.setText(language.get("CoolerSN", "Cooler SN"));
        binding.txtBTSNLabel.setText(language.get("BTSN", "Smart Device SN"));
        binding.txtMACAddressLabel.setText(language.get("MACAddress", "MAC Address") + " :");

        binding.edtCoolerSN.setText(coolerSN);
        binding.edtBTSN.setText(deviceSerialNumber);
        binding.txtMacaddress.setText(macAddress);

        // The remaining pair count is read once here and not refreshed later on this screen.
        binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getFactoryClientName(this, ""));
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setText(language.get("PairsRemaining", "Pairs Remaining") + ": " + FactoryUtils.getRemainingPairCount(this));

        // Hides the save-SN row for SNs that the step sequence will skip, matching the test in
        // nextStepSetCommands.
        if (FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString())) {
            binding.saveCoolerSNLayout.setVisibility(View.GONE);
        } else {
            binding.saveCoolerSNLayout.setVisibility(View.VISIBLE);
        }

        // This activity is passed as the callback, so every connection event comes back to the
        // SmartDeviceCallback methods below.
        connectionManager = new SmartDeviceManager(this, this, true);
        connectionManager.setMaxAttempts(2);

        mScanner = new BluetoothLeScanner(TAG, this, getApplicationContext(), false, false);
        // Narrows the scanner to the MAC from the intent. onDeviceFound still compares addresses
        // itself before connecting.
        mScanner.setSpecificMacAddressForScanning(macAddress);

        // Created before scanToConnect, because startTimer posts to this handler straight away.
        mHandler = new Handler(getMainLooper());
        makeCommandList();
        scanToConnect();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user from leaving mid-association. Leaving is only
        // possible through the menu or the dialogs' home and next-screen actions.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Localizes every menu title each time the menu is prepared. It assumes the general menu
        // inflated in onCreateOptionsMenu contains all seven items.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int idItem = item.getItemId();
        if (idItem == R.id.action_home) {
            FactoryUtils.goToHome(this);
        } else if (idItem == R.id.action_upload_association_data) {
            FactoryUtils.goToUploadAssociationData(this);
        } else if (idItem == R.id.action_success_association_info) {
            FactoryUtils.goToSuccessAssociationInfo(this);
        } else if (idItem == R.id.action_failure_association_info) {
            FactoryUtils.goToFailAssociationInfo(this);
        } else if (idItem == R.id.action_association_overview) {
            FactoryUtils.goToAssociationOverview(this);
        } else if (idItem == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        } else if (idItem == R.id.action_logout) {
            FactoryUtils.logout(this, true);
        }
        // The base class still receives every item after the navigation above has run.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 2222 is handled here; its result code chooses between the
        // feedback-sent and feedback-cancelled toasts.
        if (requestCode == 2222) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, language.get("FeedbackSent", "Feedback sent"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Restarts the scan from scratch. It is reached from onCreate, the retry dialog's Yes button,
     * the not-found dialog and the failure dialog. The flag is raised around the stop so that the
     * old scan's end shows no dialog, then lowered so the new scan's end can.
     */
    private void scanToConnect() {
        if (mScanner != null) {
            stopTimer();
            isDeviceFoundInScan = true;
            mScanner.stopScanDevice();
            binding.progressBar.setIndeterminate(true);
            startTimer();
            isDeviceFoundInScan = false;
            mScanner.startScanDevice(FactoryConstant.MAX_SCANNER_TIME, true, ScanType.FFXInstallation);
        }
    }

    @Override
    public void onDeviceFound(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, SmartDevice smartDevice, Context context, boolean isNew, SmartDeviceModel smartDeviceModel) {
        // All handling runs on the UI thread, because it touches views, the scanner and the
        // handler that the state machine uses.
        runOnUiThread(() -> {
            try {
                if (smartDevice == null || bluetoothLeDeviceStore == null || TextUtils.isEmpty(macAddress)) {
                    return;
                }
                String foundMacAddress = smartDevice.getAddress().trim();
                // The comparison ignores case and the found address is trimmed, so "aa:bb" from
                // the intent matches "AA:BB " from the scan.
                if (macAddress.equalsIgnoreCase(foundMacAddress)) {
                    MyBugfender.Log.w(TAG, "Device Available MACAddress : " + foundMacAddress);
                    isDeviceFoundInScan = true;
                    stopTimer();
                    if (binding.progressBar != null) {
                        binding.progressBar.setIndeterminate(false);
                    }
                    if (mScanner != null) {
                        mScanner.stopScanDevice();
                    }
                    // The device is kept in the shared static field, because
                    // initExecuteForAssociation, fetchData and connectionRetry read it from there
                    // rather than from a parameter.
                    Utils.smartDeviceForDashboardActivity = smartDevice;
                    connect(Utils.smartDeviceForDashboardActivity);
                } else {
                    Log.w(TAG, "Device MACAddress Not Match : " + foundMacAddress);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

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
     * Shared end of a finished or failed scan. Dialog 61 appears only when the wanted MAC was
     * never seen and the activity is still alive, and its button starts a new scan.
     */
    private void stopScanProcess() {
        stopTimer();
        if (binding.progressBar != null) {
            binding.progressBar.setIndeterminate(false);
        }
        if (!isFinishing() && !isDeviceFoundInScan) {
            FactoryUtils.errorDialog(this, 61, (dialogInterface, i) -> {
                dialogInterface.dismiss();
                scanToConnect();
            });
        }
    }

    /**
     * Prepares and starts one connection attempt. It clears both flags and resets every icon to
     * pending, so a retry after a failure begins the sequence from a clean screen. The device
     * password comes from Utils.getBLEPassword for the trimmed address.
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
                if (connectionManager != null) {
                    connectionManager.connect(smartDevice);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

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

    /**
     * Setting isConnectedSingleTime here means a later drop does not open the retry dialog by
     * itself. After this point, the command sequence's own failure handling covers disconnects.
     */
    @Override
    public void onConnect(SmartDevice smartDevice) {
        sendUpdate(language.get("Connected", "Connected"), true, false);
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
     * Builds the configuration and starts the sequence. The unassigned-device row for the MAC
     * supplies the device type. The type plus the stored client id select the JSON configuration.
     * Pool identifiers override the configuration's beacon IDs, and the row's URL becomes the
     * Eddystone URL. When no unassigned row matches, the method returns without starting anything
     * or showing a dialog.
     */
    private void initExecuteForAssociation() {
        try {
            SqLiteSmartDeviceTypeConfigModel smartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
            SqLiteUnassignedDeviceModel unassignedDeviceModel = new SqLiteUnassignedDeviceModel();
            List<SqLiteUnassignedDeviceModel> loadUnAssignedData = unassignedDeviceModel.load(getApplicationContext(), " MacAddress = ?", new String[]{Utils.smartDeviceForDashboardActivity.getAddress().trim()});

            if (!loadUnAssignedData.isEmpty()) {
                unassignedDeviceModel = loadUnAssignedData.get(0);
                List<SqLiteSmartDeviceTypeConfigModel> listSmartDeviceTypeConfig = smartDeviceTypeConfigModel.load(getApplicationContext(), " SmartDeviceTypeId = ? and ClientId = ?", new String[]{Integer.toString(unassignedDeviceModel.getSmartDeviceTypeId()), String.valueOf(SPreferences.getFactoryClientId(this, 0))});

                // No configuration for this type and client: the device is dropped and dialog 69
                // moves on to the next screen.
                if (listSmartDeviceTypeConfig.isEmpty()) {
                    runOnUiThread(() -> {
                        if (connectionManager != null) {
                            connectionManager.disconnect(false);
                        }
                    });
                    FactoryUtils.errorDialog(this, 69, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        FactoryUtils.gotoNextScreen(FactoryFFXAssociation.this, selectedDevice);
                    });
                    return;
                }

                if (!TextUtils.isEmpty(listSmartDeviceTypeConfig.get(0).getSmartDeviceTypeConfig())) {
                    String smartDeviceTypeConfig = listSmartDeviceTypeConfig.get(0).getSmartDeviceTypeConfig();
                    MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + smartDeviceTypeConfig);
                    JSONObject jSonConfig = new JSONObject(smartDeviceTypeConfig);
                    smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(jSonConfig);
                    // When the pool returns null, the beacon identifiers keep whatever the JSON
                    // configuration gave.
                    poolDataModel = new SqLitePoolDataModel().getIBeaconPairFromPool(this);
                    if (poolDataModel != null) {
                        smartDeviceDefaultConfiguration.UIDNameSpace = poolDataModel.getEddystoneNameSpace();
                        smartDeviceDefaultConfiguration.UIDInstanceId = poolDataModel.getEddystoneUID();
                        smartDeviceDefaultConfiguration.iBeaconUUID = poolDataModel.getIbeaconUUID();
                        smartDeviceDefaultConfiguration.MajorVersion = poolDataModel.getIbeaconMajor();
                        smartDeviceDefaultConfiguration.MinorVersion = poolDataModel.getIbeaconMinor();
                    }
                    smartDeviceDefaultConfiguration.URLstring = unassignedDeviceModel.getEddystoneURL();

                    // Waits 500 ms and checks the link again. If it dropped in the meantime, the
                    // retry dialog is shown instead of sending commands into a closed connection.
                    mHandler.postDelayed(() -> {
                        if (connectionManager != null) {
                            if (connectionManager.isDisconnected()) {
                                isConnectedSingleTime = false;
                                connectionRetry();
                            } else {
                                isConfigurationRunning = true;
                                // Both fields restart at START; executing START immediately
                                // advances to the real-time-clock step.
                                currentStepSetCommandDetail = currentStepSetCommand = ProcessStepInstallationCommand.START;
                                mHandler.post(executeCurrentStepSetCommands);
                            }
                        }
                    }, 500);
                } else {
                    // A configuration row exists but its text is empty, so dialog 59 is shown and
                    // nothing is sent.
                    configurationMissing();
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String state, Boolean isSystemError) {
        sendUpdate(state, false, true);
    }

    /**
     * The pending timeout is removed first so it cannot fire after the link is gone. During
     * configuration the drop counts as a failure of the awaited step. The retry dialog opens only
     * when isConnectedSingleTime was still false.
     */
    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        runOnUiThread(() -> {
            try {
                if (mHandler != null) {
                    mHandler.removeCallbacks(cancelCommand);
                }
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
    public void onData(SmartDevice smartDevice, Commands commands, ArrayList<BLETagModel> arrayList, ByteArrayOutputStream byteArrayOutputStream) {
        Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int totalSize, int currentSize) {
        Log.w(TAG, "onDataProgress");
    }

    /**
     * Only the first entry's StatusId is examined: 1 marks the awaited step as done, and any other
     * value fails the sequence.
     */
    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> commandList, ByteArrayOutputStream byteArrayOutputStream) {
        if (isConfigurationRunning) {
            updateExecutionCommandStatus(currentStepSetCommandDetail, commandList.get(0).StatusId == 1);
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

    @Override
    public void onUpdate(SmartDevice smartDevice, String message) {
        sendUpdate(message, false, true);
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi, int txPower, double distance, String proximity) {
        Log.d(TAG, "onUpdateRssi: ");
    }

    /**
     * Can be called from any thread, since the UI work is posted with runOnUiThread. showToast
     * adds a toast and showInLog adds a log entry.
     */
    private void sendUpdate(final String message, final Boolean showToast, boolean showInLog) {
        if (showInLog) {
            MyBugfender.Log.w(TAG, "sendUpdate : " + message);
        }

        runOnUiThread(() -> {
            if (showToast) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            if (binding.txtMessage != null) {
                // The status line is overwritten on every call, so it shows only the latest
                // message.
                binding.txtMessage.setText(message);
            }
        });
    }

    /**
     * Offers dialog 64 as an error, with a Retry button that rescans and a No button that goes
     * home. Nothing is shown until a device has been found.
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
     * Gate in front of every command. A device that is present but not ready opens the retry
     * dialog instead of sending; no timeout is armed in that case, so the sequence waits for the
     * user's choice. Without a found device or a manager, dialog 68 is shown and the sequence
     * stops.
     */
    private void fetchData(Commands commands, byte[] data) {
        if (Utils.smartDeviceForDashboardActivity != null && connectionManager != null) {
            if (!connectionManager.isReady()) {
                connectionRetry();
            } else {
                executeCommand(commands, data);
            }
        } else {
            FactoryUtils.errorDialog(this, 68, (dialogInterface, i) -> dialogInterface.dismiss());
        }
    }

    /**
     * Sends after FactoryConstant.COMMAND_DELAY. The 5-second timeout is re-armed inside the
     * delayed block, so it counts from the actual send, and any earlier pending timeout is removed
     * first so only one is ever pending.
     */
    private synchronized void executeCommand(Commands commands, final byte[] data) {
        mHandler.postDelayed(() -> {
            mCurrentCommand = commands;
            mHandler.removeCallbacks(cancelCommand);
            mHandler.postDelayed(cancelCommand, 5000L);
            sendUpdate("Executing command:" + commands.toString(), false, false);
            if (connectionManager != null) {
                connectionManager.sendCommand(commands, data);
            }

        }, FactoryConstant.COMMAND_DELAY);
    }

    @Override
    protected void onDestroy() {
        MyBugfender.Log.w(TAG, "onDestroy");
        if (mScanner != null) {
            // Raised before stopping so that the stop's finish callback, if any, shows no
            // not-found dialog while the activity is closing.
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
                MyBugfender.Log.e(TAG, e);
            }
        }
        super.onDestroy();
    }

    /**
     * Handles the outcome of the awaited step. The timeout is removed first so a reply cannot also
     * be followed by a timeout failure. Success turns the icon green and advances. Failure turns
     * it red, ends configuration and sets FAIL, which nextStepSetCommands keeps, so fail() runs.
     * Steps with no icon in the map are ignored entirely.
     */
    private void updateExecutionCommandStatus(final ProcessStepInstallationCommand command, final boolean isSuccess) {
        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
        }
        runOnUiThread(() -> {
            if (installationCommandImageViewKeyList != null) {
                ImageView imageView = installationCommandImageViewKeyList.get(command);
                if (imageView != null) {
                    if (isSuccess) {
                        imageView.setColorFilter(getResources().getColor(R.color.green, null));
                        imageView.setImageResource(R.drawable.ic_ok_black_24dp);
                        mHandler.post(nextStepSetCommands);
                    } else {
                        imageView.setColorFilter(getResources().getColor(R.color.coke_red, null));
                        imageView.setImageResource(R.drawable.ic_cancel_black_24dp);
                        isConfigurationRunning = false;
                        currentStepSetCommand = ProcessStepInstallationCommand.FAIL;
                        mHandler.post(nextStepSetCommands);
                    }
                }
            }
        });
    }

    /**
     * Resets every status icon to orange pending and rebuilds the step-to-icon map. It runs at
     * start-up and before each connection attempt, so the icons always reflect the current attempt
     * only.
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
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_MAIN_TASK_INTERVAL, binding.imgConfigureMainTaskInterval);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_BATTERY_TASK_INTERVAL, binding.imgConfigureBatteryTaskInterval);
        // The cooler-SN icon is registered only when that step will run, matching the skip test in
        // nextStepSetCommands.
        if (!FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString())) {
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN, binding.imgSaveCoolerSN);
        }
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME, binding.imgSaveAssociationStatus);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_OFF, binding.imgSetAdvertisementOFF);
    }

    private void setRealTimeClock() {
        // The time payload is built by SmartDeviceUtils for the connected device.
        fetchData(Commands.SET_REAL_TIME_CLOCK, SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice()));
    }

    /**
     * Two-byte payload: health interval, then environment event interval. write(int) keeps only
     * the low eight bits, so each value must be within 0–255; 300, for example, would be sent as
     * 44.
     */
    private void updateHeartbeatInterval() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(smartDeviceDefaultConfiguration.HealthInterval);
        stream.write(smartDeviceDefaultConfiguration.EnvironmentEventInterval);

        byte[] heartbeat = stream.toByteArray();
        fetchData(Commands.SET_INTERVAL, heartbeat);
    }

    /**
     * Sends the frequency as a little-endian 16-bit value; for example, 1000 (0x03E8) becomes E8
     * 03. If building the payload throws, cancelCommand is posted so the step fails as if it had
     * timed out.
     */
    private void updateAdvertisementFrequency() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ByteBuffer buffer = ByteBuffer.allocate(2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort(smartDeviceDefaultConfiguration.AdvertisementFrequency);
            byteArrayOutputStream.write(buffer.array());
            fetchData(Commands.SET_ADVERTISING_PERIOD, byteArrayOutputStream.toByteArray());
        } catch (IOException ioe) {
            MyBugfender.Log.e(TAG, ioe);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Three-byte payload: 01 01, then the power as one signed byte; for example, -4 is sent as FC.
     * Byte order has no effect on a single byte.
     */
    private void updateGlobalTXPower() {
        try {
            ByteArrayOutputStream globalPower = new ByteArrayOutputStream();
            globalPower.write(0x01);
            globalPower.write(0x01);
            ByteBuffer txPower = ByteBuffer.allocate(1);
            txPower.order(ByteOrder.LITTLE_ENDIAN);
            txPower.put((byte) smartDeviceDefaultConfiguration.GlobalTXPower);
            globalPower.write(txPower.array());
            fetchData(Commands.SET_GLOBAL_TX_POWER, globalPower.toByteArray());
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Ten-byte payload: 01 01, then the enable flags for iBeacon, UID, URL and TLM frames, then
     * their four energy-saving flags. Each flag is sent as its low byte.
     */
    private void eddyStoneFrameTypeCommand() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        stream.write(0x01);
        stream.write(0x01);
        stream.write(smartDeviceDefaultConfiguration.iBeaconFrame);
        stream.write(smartDeviceDefaultConfiguration.uidFrame);
        stream.write(smartDeviceDefaultConfiguration.urlFrame);
        stream.write(smartDeviceDefaultConfiguration.tlmFrame);
        stream.write(smartDeviceDefaultConfiguration.iBeaconFrameEnergySaving);
        stream.write(smartDeviceDefaultConfiguration.eddyStoneUIDEnergySaving);
        stream.write(smartDeviceDefaultConfiguration.eddyStoneURLEnergySaving);
        stream.write(smartDeviceDefaultConfiguration.eddyStoneTLMEnergySaving);

        byte[] array = stream.toByteArray();
        fetchData(Commands.SET_EDDYSTONE, array);
    }

    /**
     * The payload is 02 01 followed by the UUID decoded from hex after its dashes are removed. A
     * standard 36-character UUID leaves 32 hex digits, which give 16 bytes and an 18-byte payload.
     * A null UUID is treated as empty, and a decoding failure posts cancelCommand.
     */
    private void eddyStoneIBeaconUUIDCommand() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x02);
            stream.write(0x01);
            String ibeaconUUID = (smartDeviceDefaultConfiguration.iBeaconUUID == null ? "" : smartDeviceDefaultConfiguration.iBeaconUUID).replace("-", "");
            stream.write(Utils.hexToBytes(ibeaconUUID));
            byte[] array = stream.toByteArray();
            fetchData(Commands.SET_EDDYSTONE, array);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Seven-byte payload: 02 02, major low byte then high byte, minor in the same order, then the
     * signed RSSI-at-1-m byte. For example, major 258 (0x0102) is sent as 02 01, and only the low
     * 16 bits of each value are kept.
     */
    private void eddyStoneIBeaconMajorMinorCommand() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x02);
        stream.write(0x02);
        int majorSmall = smartDeviceDefaultConfiguration.MajorVersion;

        byte[] versionMajor = new byte[]{
                (byte) (majorSmall & 0xff),
                (byte) ((majorSmall >> 8) & 0xff)
        };

        try {
            stream.write(versionMajor);
        } catch (IOException ioe) {
            MyBugfender.Log.e(TAG, ioe);
        }

        int minorSmall = smartDeviceDefaultConfiguration.MinorVersion;

        byte[] versionMinor = new byte[]{
                (byte) (minorSmall & 0xff),
                (byte) ((minorSmall >> 8) & 0xff)
        };
        try {
            stream.write(versionMinor);
        } catch (IOException ioe) {
            MyBugfender.Log.e(TAG, ioe);
        }

        stream.write((byte) smartDeviceDefaultConfiguration.RSSIat1meter);
        byte[] minorMajor = stream.toByteArray();
        fetchData(Commands.SET_EDDYSTONE, minorMajor);
    }

    private void eddyStoneIBeaconBroadcastCommand() {
        updateEddyStoneBroadcast(0x02);
    }

    /**
     * Shared broadcast-settings builder. frameType selects the configuration fields: 0x02 iBeacon,
     * 0x03 UID, 0x04 URL, 0x05 TLM; any other value sends zeros. The eight-byte payload is
     * frameType, 03, normal TX power, normal interval (16-bit little endian), energy-saving TX
     * power and energy-saving interval. For example, 0x02 with TX -8 and interval 500 starts 02 03
     * F8 F4 01.
     */
    private void updateEddyStoneBroadcast(int frameType) {
        try {
            ByteArrayOutputStream globalPower = new ByteArrayOutputStream();
            globalPower.write(frameType);
            globalPower.write(0x03);

            int txPowerIBeacon = 0, txPowerEnergySavingIBeacon = 0;
            short advertisementFrequencyIBeacon = 0, advertisementFrequencyEnergySavingIBeacon = 0;
            switch (frameType) {
                case 0x03:
                    txPowerIBeacon = smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    advertisementFrequencyIBeacon = smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    txPowerEnergySavingIBeacon = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    advertisementFrequencyEnergySavingIBeacon = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;
                case 0x05:
                    txPowerIBeacon = smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    advertisementFrequencyIBeacon = smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    txPowerEnergySavingIBeacon = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    advertisementFrequencyEnergySavingIBeacon = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
                case 0x04:
                    txPowerIBeacon = smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    advertisementFrequencyIBeacon = smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    txPowerEnergySavingIBeacon = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    advertisementFrequencyEnergySavingIBeacon = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;
                case 0x02:
                    txPowerIBeacon = smartDeviceDefaultConfiguration.IBeaconTXPower;
                    advertisementFrequencyIBeacon = smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    txPowerEnergySavingIBeacon = smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    advertisementFrequencyEnergySavingIBeacon = smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;
            }

            globalPower.write((byte) txPowerIBeacon);
            ByteBuffer bufferIBeacon = ByteBuffer.allocate(2);
            bufferIBeacon.order(ByteOrder.LITTLE_ENDIAN);
            bufferIBeacon.putShort(advertisementFrequencyIBeacon);
            globalPower.write(bufferIBeacon.array());

            globalPower.write((byte) txPowerEnergySavingIBeacon);
            ByteBuffer bufferEnergy = ByteBuffer.allocate(2);
            bufferEnergy.order(ByteOrder.LITTLE_ENDIAN);
            bufferEnergy.putShort(advertisementFrequencyEnergySavingIBeacon);
            globalPower.write(bufferEnergy.array());

            fetchData(Commands.SET_EDDYSTONE, globalPower.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Fixed 19-byte packet: 03 01, a 10-byte namespace and a 6-byte instance id, both decoded from
     * hex after dashes are removed. Arrays.copyOf pads short values with zeros and cuts long ones,
     * and the last byte is left at zero. A missing namespace or id throws, and that posts
     * cancelCommand.
     */
    private void eddyStoneUidCommand() {
        try {
            String nameSpaceToShow = smartDeviceDefaultConfiguration.UIDNameSpace.replace("-", "");
            String instanceIdToShow = smartDeviceDefaultConfiguration.UIDInstanceId.replace("-", "");
            byte[] packet = new byte[19];
            packet[0] = 0x03;
            packet[1] = 0x01;
            byte[] namespace = Arrays.copyOf(Utils.hexToBytes(nameSpaceToShow), 10);
            byte[] instanceId = Arrays.copyOf(Utils.hexToBytes(instanceIdToShow), 6);

            System.arraycopy(namespace, 0, packet, 2, namespace.length);

            System.arraycopy(instanceId, 0, packet, 2 + namespace.length, instanceId.length);
            fetchData(Commands.SET_EDDYSTONE, packet);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    private void eddyStoneUidBroadcastCommand() {
        updateEddyStoneBroadcast(0x03);
    }

    /**
     * Packs the URL into a 19-byte packet: 04 01, a scheme code, the remaining text, then an
     * optional domain code and the text after it. Every scheme prefix found in the URL is removed,
     * and the last one matched, in table order, sets the code. Only the first domain entry found
     * cuts the URL, with its table index becoming the domain code.
     */
    private void updateEddystoneUrlCommand() {
        try {
            byte[] packet = new byte[19];
            packet[0] = 4;
            packet[1] = 1;
            byte schemeCode = 0;
            String url = smartDeviceDefaultConfiguration.URLstring;
            for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
                if (url.contains(Utils.urlSchemePrefix[i])) {
                    schemeCode = (byte) i;
                    url = url.replace(Utils.urlSchemePrefix[i], "");
                }
            }
            String suffix = "";
            int suffixIndex = -1;
            for (int i = 0; i < Utils.urlDomainCode.length; i++) {
                int index = url.indexOf(Utils.urlDomainCode[i]);
                if (index > -1) {
                    suffix = url.substring(index + Utils.urlDomainCode[i].length());
                    suffixIndex = i;
                    url = url.substring(0, index);
                    break;
                }
            }
            packet[2] = schemeCode;
            // Special handling applies only to URLs containing this fixed host fragment and a
            // slash; other URLs go through unchanged.
            if (url.contains("shortlink.example") && url.indexOf('/') > -1) {
                String deepUrl = url.substring(url.indexOf('/') + 1);
                if (!deepUrl.equalsIgnoreCase("")) {
                    url = url.replace(deepUrl, String.valueOf(url.substring(url.indexOf('/') + 1).trim()));
                }
            }

            byte[] urlBytes = url.getBytes();
            // The text may fill bytes 3–18 (16 bytes). When a domain code follows, one byte is
            // kept back for it, leaving 15.
            int length = Math.min(urlBytes.length, suffixIndex > -1 ? 15 : 16);
            System.arraycopy(urlBytes, 0, packet, 3, length);

            if (suffixIndex > -1) {
                if ((suffix.isEmpty() || suffix.equalsIgnoreCase("") ||
                        suffix.length() == 0)
                        && suffixIndex == 0) {
                    // An empty suffix paired with domain index 0 is sent as code 0x07 rather than
                    // 0; every other match sends its own index.
                    packet[3 + length] = 0x07;
                } else
                    packet[3 + length] = (byte) suffixIndex;
            }

            if (!suffix.isEmpty() || !suffix.equalsIgnoreCase("") || suffix.length() > 0) {
                byte[] suffixBytes = suffix.getBytes();
                int suffixSize = suffixBytes.length;
                // The suffix fills what is left of the 19 bytes. For example, with 5 text bytes
                // and a 3-byte suffix, 5+4+3 = 12 fits, so the suffix lands in bytes 9–11. With 15
                // text bytes the room left is 19-(15+4) = 0, so nothing is copied.
                System.arraycopy(suffixBytes, 0, packet, 4 + length, length + 4 + suffixSize > 19 ? 19 - (length + 4) : suffixSize);
            }
            // Sent 100 ms later, unlike the other builders, which call fetchData directly.
            mHandler.postDelayed(() -> fetchData(Commands.SET_EDDYSTONE, packet), 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    private void eddyStoneUrlBroadcastCommand() {
        updateEddyStoneBroadcast(0x04);
    }

    private void eddyStoneTlmBroadcastCommand() {
        updateEddyStoneBroadcast(0x05);
    }

    /**
     * Five-byte payload sent with the SET_SH_APN command: selector 03, then the GPRS and GPS
     * intervals, each written as an unsigned 16-bit value by BinaryReader.
     */
    private void saveMainTaskInterval() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x03);

            BinaryReader.writeUInt16(stream, smartDeviceDefaultConfiguration.GPRSInterval);
            BinaryReader.writeUInt16(stream, smartDeviceDefaultConfiguration.GPSInterval);

            byte[] arr = stream.toByteArray();
            Log.e(TAG, "updateMainPowerTaskInterval => " + Utils.bytesToHex(arr));

            fetchData(Commands.SET_SH_APN, arr);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Seven-byte payload on the same command as the main-task intervals: selector 04, then three
     * unsigned 16-bit intervals in the order Wi-Fi without motion, Wi-Fi with motion,
     * stop-movement detection.
     */
    private void saveBatteryTaskInterval() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x04);

            BinaryReader.writeUInt16(stream, smartDeviceDefaultConfiguration.WifiWithoutMotionInterval);
            BinaryReader.writeUInt16(stream, smartDeviceDefaultConfiguration.WifiWithMotionInterval);
            BinaryReader.writeUInt16(stream, smartDeviceDefaultConfiguration.StopMovementDetectInterval);

            byte[] arr = stream.toByteArray();
            Log.e(TAG, "updateBatteryPowerTaskInterval => " + Utils.bytesToHex(arr));

            fetchData(Commands.SET_SH_APN, arr);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Selector 03 followed by the SN text as read from the field at send time. String.getBytes
     * uses the platform default charset. This step only runs for SNs that pass the length test in
     * nextStepSetCommands.
     */
    private void saveScannedCoolerSN() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x03);
            stream.write(binding.edtCoolerSN.getText().toString().getBytes());
            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, stream.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Six-byte payload: 01 01, then the current Unix time in seconds as a little-endian int; for
     * example, 0x12345678 is sent as 78 56 34 12.
     */
    private void saveAssociateStatusWithTime() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x01);
            stream.write(0x01);
            int intValue = (int) (System.currentTimeMillis() / 1000);
            ByteBuffer buff = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
            buff.order(ByteOrder.LITTLE_ENDIAN);
            buff.putInt(intValue);
            byte[] txPower = buff.array();
            stream.write(txPower);
            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, stream.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    private void setAdvertisementOFF() {
        // Single zero byte sent with the deep-sleep command, which is the last step before
        // association.
        byte[] array = {0x00};
        fetchData(Commands.SET_DEEP_SLEEP, array);
    }

    /**
     * Ends a failed sequence. Resetting to START lets the next connection begin from scratch.
     * isConfigurationRunning is already false and isConnectedSingleTime is still true from
     * onConnect, so the drop triggers neither another failure report nor the retry dialog. Dialog
     * 58's button rescans.
     */
    private void fail() {
        try {
            currentStepSetCommand = ProcessStepInstallationCommand.START;
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
            FactoryUtils.errorDialog(FactoryFFXAssociation.this, 58, (dialogInterface, i) -> {
                dialogInterface.dismiss();
                scanToConnect();
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Finishes after the last step. The drop reaches onDisconnect while isConfigurationRunning is
     * still true, but DO_ASSOCIATION has no icon, so that failure report changes nothing.
     * Bluetooth is then switched off and the association is stored locally. With a network, every
     * pending association is uploaded; without one, dialog 63 goes home.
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

        saveOfflineAssociation();
        if (Utils.isNetworkAvailable(this)) {
            listAssignedDeviceModel = new SqLiteAssignedDeviceModel().getAssociationData(FactoryFFXAssociation.this);
            offlineAssociatedDeviceCount = listAssignedDeviceModel.size();

            // With a network but nothing pending, no upload starts and no further dialog is shown.
            if (offlineAssociatedDeviceCount > 0) {
                startUploadOfflineAssociationData();
            }
        } else {
            FactoryUtils.errorDialog(FactoryFFXAssociation.this, 63, (dialogInterface, i) -> {
                dialogInterface.dismiss();
                FactoryUtils.goToHome(FactoryFFXAssociation.this);
            });
        }
    }

    /**
     * Synchronized with the null check so that at most one upload task exists. The task runs on
     * the shared thread-pool executor.
     */
    private synchronized void startUploadOfflineAssociationData() {
        if (uploadTask == null) {
            uploadTask = new UploadTask();
            uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UploadTask");
        }
    }

    /**
     * Built on the UI thread, and it also creates dialogBinding. The progress helpers below write
     * into that binding, so they assume this dialog has already been shown.
     */
    private void showUploadAssociationDialog() {
        runOnUiThread(() -> {
            uploadAssociationDialog = new Dialog(FactoryFFXAssociation.this);
            dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(FactoryFFXAssociation.this), R.layout.dialog_upload_association, null, false);
            uploadAssociationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            uploadAssociationDialog.setContentView(dialogBinding.getRoot());
            dialogBinding.txtAssociationUploadFailedCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("FAIL", "Fail"), failedUploadCount));
            dialogBinding.txtAssociationUploadSuccessCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("Success", "Success"), successUploadCount));
            uploadAssociationDialog.show();
        });
    }

    private void dismissUploadAssociationDialog() {
        if (uploadAssociationDialog != null && uploadAssociationDialog.isShowing()) {
            uploadAssociationDialog.dismiss();
        }
    }

    /**
     * Uploads the record at currentUploadingIndex. setUploadOfflineAssociationDataResponse then
     * calls back into this method for the next record, so one call walks the whole list. It
     * returns true only after the index passes the last record. It returns false without a
     * network, on an empty list, on an exception or on a stopping server reply.
     */
    private synchronized boolean getUploadOfflineAssociationDataResponse() {
        if (Utils.isNetworkAvailable(FactoryFFXAssociation.this)) {
            try {
                if (listAssignedDeviceModel != null && !listAssignedDeviceModel.isEmpty()) {
                    if (currentUploadingIndex < listAssignedDeviceModel.size()) {
                        // The label shows a 1-based position; the third of seven records reads
                        // "Status 3/7".
                        updateCurrentUploadingCount(currentUploadingIndex + 1);
                        Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(FactoryFFXAssociation.this), SPreferences.getPassword(FactoryFFXAssociation.this), SPreferences.getPrefix_Index(FactoryFFXAssociation.this));
                        Map<String, String> parameters = new HashMap<>();
                        // This local variable hides the field, so the request parameters and the
                        // progress message use the record's MAC, not the one being associated on
                        // this screen.
                        final String macAddress = listAssignedDeviceModel.get(currentUploadingIndex).getMacAddress();
                        parameters.put("bdToken", SPreferences.getBdToken(FactoryFFXAssociation.this));
                        parameters.put("userName", SPreferences.getUserName(FactoryFFXAssociation.this));
                        parameters.put("CoolerId", listAssignedDeviceModel.get(currentUploadingIndex).getCoolerId());
                        parameters.put("MacAddress", macAddress);
                        parameters.put("associatedOn", listAssignedDeviceModel.get(currentUploadingIndex).getAssociatedOn());
                        parameters.put("iBeaconMajor", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconMajor());
                        parameters.put("iBeaconMinor", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconMinor());
                        parameters.put("iBeaconUuid", listAssignedDeviceModel.get(currentUploadingIndex).getIBeaconUUID());
                        parameters.put("eddystoneUid", listAssignedDeviceModel.get(currentUploadingIndex).getEddystoneUID());
                        parameters.put("eddystoneNameSpace", listAssignedDeviceModel.get(currentUploadingIndex).getEddystoneNameSpace());
                        parameters.put("clientId", String.valueOf(listAssignedDeviceModel.get(currentUploadingIndex).getClientId()));
                        parameters.put("clientBeaconConfigDetailIds", String.valueOf(listAssignedDeviceModel.get(currentUploadingIndex).getPoolId()));
                        parameters.put("installationLatitude", String.valueOf(SPreferences.getInstallationLatitude(FactoryFFXAssociation.this)));
                        parameters.put("installationLongitude", String.valueOf(SPreferences.getInstallationLongitude(FactoryFFXAssociation.this)));
                        parameters.put("installationAccuracy", String.valueOf(SPreferences.getInstallationAccuracy(FactoryFFXAssociation.this)));
                        parameters.put("installationLocation", SPreferences.getLastSelectedLocation(FactoryFFXAssociation.this));
                        updateMessage(language.get("UploadingDataMacAddress", "Uploading data of MacAddress") + " : " + macAddress);

                        HttpModel httpModel = new FactoryApiCallbackImpl(Config.getBaseURL(this, SPreferences.getPrefix_Index(getApplicationContext())), this).callAddAssociationV6(Config.getBaseURL(FactoryFFXAssociation.this, SPreferences.getPrefix_Index(FactoryFFXAssociation.this)), parameters);
                        return setUploadOfflineAssociationDataResponse(httpModel, listAssignedDeviceModel.get(currentUploadingIndex));
                    }
                    return true;
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        } else {
            FactoryUtils.errorDialog(FactoryFFXAssociation.this, 63, (dialogInterface, i) -> {
                dialogInterface.dismiss();
                FactoryUtils.gotoNextScreen(FactoryFFXAssociation.this, selectedDevice);
            });
        }
        return false;
    }

    /**
     * A 200 reply is handled per record and the walk continues. success true moves the record to
     * the success table. success false moves it to the fail table, frees its pool pair and removes
     * its MAC from the white list. Both cases delete the pending row and advance the index. Any
     * other reply stops the walk without advancing. A null reply retries the same record.
     */
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel httpModel, SqLiteAssignedDeviceModel assignedDeviceModel) {
        if (httpModel != null) {
            try {
                if (httpModel.getStatusCode() == 200) {
                    JSONObject jsonObjectResponse = new JSONObject(httpModel.getResponse());
                    if (jsonObjectResponse.optBoolean("success")) {
                        increaseUploadedAssociatedDeviceCount();
                        SqLiteSuccessAssociatedDeviceModel successAssociatedDeviceModel = new SqLiteSuccessAssociatedDeviceModel();
                        successAssociatedDeviceModel.setCoolerId(assignedDeviceModel.getCoolerId());
                        successAssociatedDeviceModel.setMacAddress(assignedDeviceModel.getMacAddress());
                        successAssociatedDeviceModel.setStoreId(assignedDeviceModel.getStoreId());
                        successAssociatedDeviceModel.setSmartDeviceId(assignedDeviceModel.getSmartDeviceId());
                        successAssociatedDeviceModel.setAssociatedOn(assignedDeviceModel.getAssociatedOn());
                        successAssociatedDeviceModel.setResponse(httpModel.getResponse());
                        successAssociatedDeviceModel.setSuccessDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        successAssociatedDeviceModel.save(getApplicationContext());
                        assignedDeviceModel.delete(getApplicationContext());
                        currentUploadingIndex++;
                    } else {
                        increaseFailToUploadAssociationDeviceCount();
                        String message = jsonObjectResponse.optString("message");
                        if (alreadyCoolerAssociatedMsg.isEmpty()) {
                            // Only the first failure that yields an already-associated message is
                            // kept, together with this screen's cooler SN and MAC.
                            alreadyCoolerAssociatedMsg = FactoryUtils.isCoolerAlreadyAssociated(message, coolerSN, macAddress, assignedDeviceModel);
                        }
                        MyBugfender.Log.d(TAG, httpModel.getResponse());
                        SqLiteFailAssignedDeviceModel failAssignedDeviceModel = new SqLiteFailAssignedDeviceModel();
                        failAssignedDeviceModel.setCoolerId(assignedDeviceModel.getCoolerId());
                        failAssignedDeviceModel.setMacAddress(assignedDeviceModel.getMacAddress());
                        failAssignedDeviceModel.setStoreId(assignedDeviceModel.getStoreId());
                        failAssignedDeviceModel.setSmartDeviceId(assignedDeviceModel.getSmartDeviceId());
                        failAssignedDeviceModel.setAssociatedOn(assignedDeviceModel.getAssociatedOn());
                        failAssignedDeviceModel.setResponse(httpModel.getResponse());
                        failAssignedDeviceModel.setFailDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        failAssignedDeviceModel.save(FactoryFFXAssociation.this);
                        // Sets the status of the record's own pool pair to 1.
                        assignedDeviceModel.updatePoolPairStatus(FactoryFFXAssociation.this, assignedDeviceModel.getPoolId(), 1);
                        assignedDeviceModel.delete(getApplicationContext());
                        currentUploadingIndex++;
                        FactoryUtils.deleteFromWhiteListData(FactoryFFXAssociation.this, assignedDeviceModel.getMacAddress());
                    }
                    return getUploadOfflineAssociationDataResponse();
                }

                // A 401 marks the session as expired and logged out. After dialog 62, an automatic
                // login reloads the pending list and restarts the upload from the first record.
                if (httpModel.getStatusCode() == 401) {
                    SPreferences.setIsLogout(getApplicationContext(), true);
                    SPreferences.setIsSessionExpired(getApplicationContext(), true);

                    FactoryUtils.errorDialog(this, 62, (dialogInterface, id) -> {
                        dialogInterface.dismiss();
                        doAutoLogin(new LoginCallback() {
                            @Override
                            public void onLoginSuccess() {
                                // Reloads the pending records and restarts from the first one with
                                // both counters cleared.
                                listAssignedDeviceModel = new SqLiteAssignedDeviceModel().getAssociationData(FactoryFFXAssociation.this);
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
                } else if (httpModel.getException() != null) {
                    // For transport exceptions, the network state decides the dialog: 63 without a
                    // connection, 65 with one. Both go to the next screen and show the raw
                    // response in the upload dialog.
                    if (!Utils.isNetworkAvailable(FactoryFFXAssociation.this)) {
                        FactoryUtils.errorDialog(FactoryFFXAssociation.this, 63, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            FactoryUtils.gotoNextScreen(FactoryFFXAssociation.this, selectedDevice);
                        });
                        updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse());
                    } else {
                        FactoryUtils.errorDialog(FactoryFFXAssociation.this, 65, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            FactoryUtils.gotoNextScreen(FactoryFFXAssociation.this, selectedDevice);
                        });
                        updateMessage(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") + " : " + httpModel.getResponse());
                    }
                } else {
                    FactoryUtils.errorDialog(FactoryFFXAssociation.this, 63, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        FactoryUtils.gotoNextScreen(FactoryFFXAssociation.this, selectedDevice);
                    });
                    updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse());
                }
                return false;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                return false;
            }
        }
        return getUploadOfflineAssociationDataResponse();
    }

    private void updateMessage(String message) {
        runOnUiThread(() -> {
            if (TextUtils.isEmpty(message)) {
                dialogBinding.txtUploadAssociationCurrentMessage.setText("");
            } else {
                dialogBinding.txtUploadAssociationCurrentMessage.setText(message);
            }
        });
    }

    private void updateCurrentUploadingCount(int count) {
        runOnUiThread(() -> dialogBinding.txtUploadAssociationStatus.setText(String.format(Locale.ENGLISH, "%s %d/%d", language.get("QCStatus", "Status"), count, offlineAssociatedDeviceCount)));
    }

    /**
     * The increment and the label update happen together on the UI thread, so the count and the
     * text always match.
     */
    private void increaseUploadedAssociatedDeviceCount() {
        runOnUiThread(() -> {
            ++successUploadCount;
            dialogBinding.txtAssociationUploadSuccessCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("Success", "Success"), successUploadCount));
        });
    }

    private void increaseFailToUploadAssociationDeviceCount() {
        runOnUiThread(() -> {
            ++failedUploadCount;
            dialogBinding.txtAssociationUploadFailedCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("FAIL", "Fail"), failedUploadCount));
        });
    }

    /**
     * Records the association locally. FactoryUtils.createOfflineAssociation stores the pending
     * row with the pool pair and the fixed device type id. Each unassigned row for this MAC is
     * then copied into the white list with the cooler SN as its cooler id and password flag 0, and
     * is then deleted. A later run for the same MAC therefore finds no unassigned row.
     */
    private void saveOfflineAssociation() {

        FactoryUtils.createOfflineAssociation(getApplicationContext(), macAddress, coolerSN, poolDataModel, SmartDeviceType.SollatekFFX.getSmartDeviceTypeId());

        SqLiteUnassignedDeviceModel unassignedDeviceModel = new SqLiteUnassignedDeviceModel();
        List<SqLiteUnassignedDeviceModel> listUnassignedData = unassignedDeviceModel.load(getApplicationContext(), " MacAddress = ?", new String[]{macAddress});

        for (SqLiteUnassignedDeviceModel data : listUnassignedData) {
            SqLiteWhiteListDeviceModel mSqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
            mSqLiteWhiteListDeviceModel.setSmartDeviceId(data.getSmartDeviceId());
            mSqLiteWhiteListDeviceModel.setSmartDeviceTypeId(data.getSmartDeviceTypeId());
            mSqLiteWhiteListDeviceModel.setSerialNumber(data.getSerialNumber());
            mSqLiteWhiteListDeviceModel.setMacAddress(data.getMacAddress());
            mSqLiteWhiteListDeviceModel.setIBeaconUuid(data.getIBeaconUuid());
            mSqLiteWhiteListDeviceModel.setIBeaconMajor(data.getIBeaconMajor());
            mSqLiteWhiteListDeviceModel.setIBeaconMinor(data.getIBeaconMinor());
            mSqLiteWhiteListDeviceModel.setEddystoneUid(data.getEddystoneUid());
            mSqLiteWhiteListDeviceModel.setEddystoneNameSpace(data.getEddystoneNameSpace());
            mSqLiteWhiteListDeviceModel.setEddystoneURL(data.getEddystoneURL());
            mSqLiteWhiteListDeviceModel.setPrimarySASToken(data.getPrimarySASToken());
            mSqLiteWhiteListDeviceModel.setSecondrySASToken(data.getSecondrySASToken());
            mSqLiteWhiteListDeviceModel.setPasswordFlag(0);
            mSqLiteWhiteListDeviceModel.setDefaultPassword(data.getDefaultPassword());
            mSqLiteWhiteListDeviceModel.setPasswordGroup1(data.getPasswordGroup1());
            mSqLiteWhiteListDeviceModel.setPasswordGroup2(data.getPasswordGroup2());
            mSqLiteWhiteListDeviceModel.setPasswordGroup3(data.getPasswordGroup3());
            mSqLiteWhiteListDeviceModel.setPasswordGroup4(data.getPasswordGroup4());
            mSqLiteWhiteListDeviceModel.setPasswordGroup5(data.getPasswordGroup5());
            mSqLiteWhiteListDeviceModel.setCoolerId(coolerSN);
            mSqLiteWhiteListDeviceModel.save(FactoryFFXAssociation.this);
            data.delete(FactoryFFXAssociation.this);
        }
    }

    /**
     * Dialog 59 for an empty stored configuration; its button continues to the next screen.
     */
    private void configurationMissing() {
        try {
            FactoryUtils.errorDialog(FactoryFFXAssociation.this, 59, (dialogInterface, i) -> {
                dialogInterface.dismiss();
                FactoryUtils.gotoNextScreen(FactoryFFXAssociation.this, selectedDevice);
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void startTimer() {
        // Uptime rather than wall-clock time, so changes to the clock do not affect the elapsed
        // display. The first tick runs as soon as the handler gets to it.
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Shows a modal two-button dialog that cannot be dismissed by tapping outside it. The title is
     * "Error" or "Alert" followed by the number, and the text comes from the matching FactoryUtils
     * lookup. Yes always restarts the scan, and is labelled Retry only for message 64. No stops
     * the progress bar and goes home. Nothing is shown if the activity is finishing.
     */
    public void showCustomErrorOrAlertMessageWithButtonDialog(Activity activity, int messageId, boolean isError) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(() -> {
            final DialogMessageBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_message, null, false);
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogBinding.getRoot());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            if (!isError) {
                dialogBinding.txtDialogTitle.setTextColor(activity.getResources().getColor(R.color.alert_title_color, null));
            } else {
                dialogBinding.txtDialogTitle.setTextColor(activity.getResources().getColor(R.color.coke_red, null));
            }
            dialogBinding.txtDialogMessage.setTextColor(activity.getResources().getColor(R.color.textColor, null));
            dialogBinding.btnDialogYes.setTextColor(activity.getResources().getColor(R.color.colorPrimary, null));
            dialogBinding.btnDialogNo.setTextColor(activity.getResources().getColor(R.color.colorPrimary, null));
            dialogBinding.btnDialogYes.setText(messageId == 64 ? language.get("RETRY", "Retry") : language.get("YES", "Yes"));
            dialogBinding.btnDialogNo.setText(language.get("NO", "No"));
            String message = isError ? FactoryUtils.getErrorMessage(messageId) : FactoryUtils.getFactoryAlertMessage(messageId);
            String title = isError ? language.get("QCError", "Error") : language.get("Alert", "Alert");
            dialogBinding.txtDialogTitle.setText(title + " " + messageId);
            dialogBinding.txtDialogMessage.setText(message);
            dialogBinding.btnDialogYes.setOnClickListener(view -> {
                try {
                    scanToConnect();
                    dialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            });

            dialogBinding.btnDialogNo.setOnClickListener(view -> {
                try {
                    binding.progressBar.setIndeterminate(false);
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
     * Declaration order is not used; the sequence is defined only by the switch in
     * nextStepSetCommands. FAIL and DO_ASSOCIATION are terminal steps that have no icon.
     */
    private enum ProcessStepInstallationCommand {START, SET_REAL_TIME_CLOCK, HEARTBEAT_INTERVAL, ADVERTISEMENT_FREQUENCY, GLOBAL_TX_POWER, FRAME_TYPE, IBEACON_UUID, IBEACON_MAJOR_MINOR, IBEACON_BROADCAST, EDDYSTONE_UID, EDDYSTONE_UID_BROADCAST, EDDYSTONE_URL, EDDYSTONE_URL_BROADCAST, EDDYSTONE_TLM_BROADCAST, SAVE_MAIN_TASK_INTERVAL, SAVE_BATTERY_TASK_INTERVAL, SAVE_SCANNED_COOLER_SN, SAVE_ASSOCIATE_STATUS_WITH_TIME, ADVERTISEMENT_OFF, FAIL, DO_ASSOCIATION}

    /**
     * Runs the upload walk off the UI thread. onPreExecute shows the progress dialog,
     * doInBackground walks every pending record, and onPostExecute picks the closing dialog and
     * releases the single-task slot.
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
        protected void onPostExecute(Object isSuccess) {
            super.onPostExecute(isSuccess);
            // The walk returns a boolean, which is boxed on the way here, so this unboxing cannot
            // meet a different type.
            final boolean isUploadSuccess = (boolean) isSuccess;
            dismissUploadAssociationDialog();
            // Any failed record takes priority over the overall result. The kept
            // already-associated message chooses dialog 55 over 60. With no failures, the success
            // dialog appears only for a completed walk; a stopped walk has already shown its own
            // error dialog.
            if (failedUploadCount > 0) {
                if (alreadyCoolerAssociatedMsg.isEmpty()) {
                    FactoryUtils.errorDialog(FactoryFFXAssociation.this, 60, (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.gotoNextScreen(FactoryFFXAssociation.this, selectedDevice);
                    });
                } else {
                    FactoryUtils.errorDialog(FactoryFFXAssociation.this, alreadyCoolerAssociatedMsg, 55, (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.gotoNextScreen(FactoryFFXAssociation.this, selectedDevice);
                    }, language.get("OK", "Ok"));
                }
            } else if (isUploadSuccess) {
                FactoryUtils.successDialog(FactoryFFXAssociation.this, language.get("AssociationDataUploaded", "All Association data was uploaded successfully"), (dialog, which) -> {
                    dialog.dismiss();
                    FactoryUtils.gotoNextScreen(FactoryFFXAssociation.this, selectedDevice);
                });
            }
            uploadTask = null;
        }
    }
}
