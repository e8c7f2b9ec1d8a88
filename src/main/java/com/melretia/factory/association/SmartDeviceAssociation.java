/*
 * Runs one factory association of a BLE smart device, with all state kept on the activity. A
 * subclass calls super.onCreate, sets its layout and calls start(), which scans; a match connects,
 * onConnect loads the type's configuration and nextStep walks the step list. Command replies, the
 * 5 s timeout and link drops all end in updateExecutionCommandStatus, which advances or calls
 * fail(). The timer, timeouts and step dispatch are posted to one main-looper Handler, so they run
 * one at a time on the UI thread. The upload runs on an AsyncTask thread through uploadNext and
 * setUploadResponse.
 */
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
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.Common;
import com.melretia.factory.R;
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

import org.json.JSONObject;

/**
 * The association flow shared by the screens that came without a class: SmartTag, SmartTrack AON
 * 4G, GBR1, FFM2BB, GMC43, FDEx2 V2 and FDE (configured), SmartTag AON and BLE tracker (stored
 * only); it is the flow of FactoryFFXAssociation. Scans for the MAC from the intent, connects,
 * sends one command per step of the screen's layout (in the layout's order; the next step is sent
 * only after the device's reply, 5 s timeout), then stores the association offline, moves the
 * device to the whitelist and uploads every pending association (association/addv6). A screen
 * sets its layout and calls start() with its steps, or showDevice() and/or saveAndUpload() when
 * its device takes no commands. The back key is disabled while this runs.
 */
public abstract class SmartDeviceAssociation extends BaseActivity implements ScannerCallback, SmartDeviceCallback {

    /**
     * The configuration steps a layout can show. A screen lists its own, with their icons, in
     * start().
     */
    protected enum Step {
        /**
         * Declaration order does not set execution order. Steps run in the insertion order of the
         * map a screen passes to start(), and each constant picks its payload case in executeStep.
         */
        SET_REAL_TIME_CLOCK, HEARTBEAT_INTERVAL, ADVERTISEMENT_FREQUENCY, GLOBAL_TX_POWER, FRAME_TYPE,
        IBEACON_UUID, IBEACON_MAJOR_MINOR, IBEACON_BROADCAST, EDDYSTONE_UID, EDDYSTONE_UID_BROADCAST,
        EDDYSTONE_URL, EDDYSTONE_URL_BROADCAST, EDDYSTONE_TLM_BROADCAST, SAVE_MAIN_TASK_INTERVAL,
        SAVE_BATTERY_TASK_INTERVAL, SAVE_AON_MAIN_TASK_INTERVAL, SAVE_AON_BATTERY_TASK_INTERVAL,
        SET_BATTERY_MODE_TIMEOUT, SAVE_SCANNED_COOLER_SN, SAVE_ASSOCIATE_STATUS_WITH_TIME,
        ADVERTISEMENT_OFF, ADVERTISEMENT_ON
    }

    /**
     * The runtime subclass name, so log lines show which screen wrote them.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set in onCreate; every label, toast and dialog text is looked up through it with an English
     * fallback.
     */
    protected Language language = null;
    /**
     * Intent extra Selected_Device, 0 when absent. It is passed to FactoryUtils.gotoNextScreen at
     * each end of the flow and is the default stored type id.
     */
    protected int selectedDevice = 0;
    /**
     * Filled from the CoolerSN, BTSN and MACADDRESS extras, empty when missing. macAddress is the
     * only address the scan accepts and the key for the unassigned and whitelist rows.
     */
    protected String coolerSN = "", deviceSerialNumber = "", macAddress = "";
    /**
     * Bound to the main looper in onCreate, so every posted runnable (timer tick, timeout, step,
     * association) runs on the UI thread in post order.
     */
    protected Handler mHandler = null;
    /**
     * Stored as the association's SmartDeviceId: the screen's type, or selectedDevice.
     */
    private int smartDeviceTypeId = 0;
    /**
     * Created in start(), so it is null before then and again after onDestroy; posted callbacks
     * test it before use.
     */
    private SmartDeviceManager connectionManager = null;
    private BluetoothLeScanner mScanner;
    /**
     * isConnectedSingleTime means onConnect has fired or the retry dialog was already offered for
     * this attempt. isConfigurationRunning means a step reply is awaited. While
     * isDeviceFoundInScan is true, scan results and the scan-end dialog are ignored.
     */
    private boolean isConnectedSingleTime = false, isConfigurationRunning = false, isDeviceFoundInScan = false;
    /**
     * The command last sent, named in the timeout message.
     */
    private Commands mCurrentCommand = null;
    /**
     * Icon of each step, filled once in start(). The steps list holds the same keys in the same
     * order so currentStepIndex can address them by position.
     */
    private final LinkedHashMap<Step, ImageView> stepImages = new LinkedHashMap<>();
    private final List<Step> steps = new ArrayList<>();
    /**
     * Index in steps of the step whose reply is awaited; -1 before the first one.
     */
    private int currentStepIndex = -1;
    /**
     * Beacon ids taken from the pool in initExecuteForAssociation or saveAndUpload. When it stays
     * null, the configuration's own ids are sent to the device.
     */
    private SqLitePoolDataModel poolDataModel = null;
    /**
     * Rebuilt from the type's JSON on each connection; executeStep reads every payload value from
     * it.
     */
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    protected ProgressBar progressBar;
    private TextView txtMessage, txtDeviceStatus, txtFirmware;
    private ImageView imgBleStatus;
    private EditText edtCoolerSN;
    /**
     * Uptime at scan start; the timer shows the seconds elapsed since then.
     */
    private long startTime = 0L;

    /**
     * Upload progress: the index of the row being sent, the counts of rows answered as failed or
     * succeeded, and the total used as the dialog's denominator.
     */
    private int failedUploadCount = 0, successUploadCount = 0, currentUploadingIndex = 0, offlineAssociatedDeviceCount = 0;
    /**
     * Pending associations read from the database before each upload run; uploadNext walks it by
     * currentUploadingIndex.
     */
    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;
    /**
     * Non-null while an upload runs, which stops saveAndUpload and the re-login path from starting
     * a second one; onPostExecute clears it.
     */
    private UploadTask uploadTask = null;
    /**
     * Text from FactoryUtils.isCoolerAlreadyAssociated for a failed row. When it is non-empty, the
     * final dialog shows error 55 with it instead of error 60.
     */
    private String alreadyCoolerAssociatedMsg = "";
    private Dialog uploadAssociationDialog = null;
    /**
     * Set in onPreExecute; updateUploadDialog does nothing while it is null.
     */
    private DialogUploadAssociationBinding dialogBinding;

    /**
     * No reply in time: during configuration the awaited step fails; otherwise the link is dropped
     * with isConnectedSingleTime cleared, so onDisconnect offers the retry dialog.
     */
    private final Runnable cancelCommand = () -> {
        try {
            sendUpdate(mCurrentCommand + ": Timed out", false, true);
            progressBar.setIndeterminate(false);
            if (isConfigurationRunning) {
                updateExecutionCommandStatus(false);
            } else {
                isConnectedSingleTime = false;
                if (connectionManager != null)
                    connectionManager.disconnect(false);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    };

    private final Runnable updateTimerThread = new Runnable() {
        public void run() {
            // Elapsed whole seconds, shown as minutes and seconds; at 75 s the text reads 01:15.
            int secs = (int) ((SystemClock.uptimeMillis() - startTime) / 1000);
            sendUpdate(String.format(Locale.ENGLISH, "Scanning Timer - %02d:%02d", secs / 60, secs % 60), false, false);
            // Reschedules itself every 300 ms until stopTimer removes it.
            mHandler.postDelayed(this, 300);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        // Window features must be requested before any content is set, which is why this runs
        // here, before the subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Missing extras leave selectedDevice at 0 and the strings empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedDevice = getIntent().getExtras().getInt("Selected_Device", 0);
            coolerSN = getIntent().getExtras().getString("CoolerSN", "");
            deviceSerialNumber = getIntent().getExtras().getString("BTSN", "");
            macAddress = getIntent().getExtras().getString("MACADDRESS", "");
        }
        // Default for screens that never call start(); start() replaces it with the id the screen
        // passes.
        smartDeviceTypeId = selectedDevice;
        mHandler = new Handler(getMainLooper());
    }

    /**
     * Fills the toolbar, the client/pairs line and the cooler SN, smart device SN and MAC fields
     * (the ids every association layout shares).
     */
    protected void showDevice(String title, TextView txtMacAddress) {
        // Every association layout must contain these ids, since findViewById returns null for a
        // missing one and the setText calls below would then throw.
        edtCoolerSN = findViewById(R.id.edt_CoolerSN);
        setLogoInActionBar((Toolbar) findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.application_name));
        ((TextView) findViewById(R.id.subTitle)).setText(FactoryUtils.getTitle(this, title));
        ((TextView) findViewById(R.id.txt_CoolerSNLabel)).setText(language.get("CoolerSN", "Cooler SN"));
        ((TextView) findViewById(R.id.txt_BTSNLabel)).setText(language.get("BTSN", "Smart Device SN"));
        ((TextView) findViewById(R.id.txt_MACAddressLabel)).setText(language.get("MACAddress", "MAC Address") + " :");
        // Only the field is prefilled. The cooler SN step writes the field's current text, while
        // the stored association and the whitelist use the intent's coolerSN.
        edtCoolerSN.setText(coolerSN);
        ((EditText) findViewById(R.id.edt_BTSN)).setText(deviceSerialNumber);
        txtMacAddress.setText(macAddress);
        ((TextView) findViewById(R.id.txtLabelClientName)).setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getFactoryClientName(this, ""));
        ((TextView) findViewById(R.id.txtLabelRemainingPairCount)).setText(language.get("PairsRemaining", "Pairs Remaining") + ": " + FactoryUtils.getRemainingPairCount(this));
    }

    /**
     * Called by each configured screen once its layout is set: shows the device, takes the steps
     * in the order given and starts scanning. smartDeviceTypeId is stored with the association.
     */
    protected void start(String title, int smartDeviceTypeId, LinkedHashMap<Step, ImageView> layoutSteps, TextView txtMacAddress) {
        // Overrides the selectedDevice default set in onCreate.
        this.smartDeviceTypeId = smartDeviceTypeId;
        showDevice(title, txtMacAddress);
        // These views are looked up only here. On screens that skip start(), sendUpdate finds
        // txtMessage null and only toasts.
        progressBar = findViewById(R.id.progressBar);
        txtMessage = findViewById(R.id.txtMessage);
        txtDeviceStatus = findViewById(R.id.txtDeviceStatus);
        txtFirmware = findViewById(R.id.txtFirmware);
        imgBleStatus = findViewById(R.id.imgBleStatus);

        // A cooler SN over 18 characters is not written to the device: its step is dropped.
        boolean skipCoolerSN = FactoryUtils.isGreaterThan18(coolerSN);
        findViewById(R.id.saveCoolerSNLayout).setVisibility(skipCoolerSN ? View.GONE : View.VISIBLE);
        // Removed from the caller's own map before it is copied, so neither the icons nor the step
        // list keep it; for example 18 steps become 17.
        if (skipCoolerSN)
            layoutSteps.remove(Step.SAVE_SCANNED_COOLER_SN);
        // Both collections are only appended to, so start() must run once per activity; a second
        // call would add every step again.
        stepImages.putAll(layoutSteps);
        steps.addAll(layoutSteps.keySet());

        connectionManager = new SmartDeviceManager(this, this, true);
        connectionManager.setMaxAttempts(2);
        mScanner = new BluetoothLeScanner(TAG, this, getApplicationContext(), false, false);
        // Limits scanning to the intent's MAC; onDeviceFound still compares the address before
        // accepting a device.
        mScanner.setSpecificMacAddressForScanning(macAddress);
        // Sets every icon to pending before the first scan.
        makeCommandList();
        scanToConnect();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumed by returning true, so back cannot leave the screen during scanning,
        // configuration or upload; other keys go to the default handling.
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
        // Titles are set each time the menu is prepared, so they follow the current language
        // table.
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
        } else if (id == R.id.action_logout) {
            FactoryUtils.logout(this, true);
        } else if (id == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 2222 is handled: a toast for RESULT_OK, another for any other result.
        if (requestCode == 2222) {
            Toast.makeText(this, resultCode == RESULT_OK ? language.get("FeedbackSent", "Feedback sent")
                    : language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restarts a 60 s scan for the MAC. The found flag is raised while the old scan stops, so that
     * stop shows no "not found" dialog.
     */
    protected void scanToConnect() {
        // Does nothing before start() has created the scanner, so a screen that only stores and
        // uploads never scans.
        if (mScanner != null) {
            // Removing any running tick first keeps a single timer loop alive.
            stopTimer();
            isDeviceFoundInScan = true;
            mScanner.stopScanDevice();
            progressBar.setIndeterminate(true);
            startTime = SystemClock.uptimeMillis();
            mHandler.post(updateTimerThread);
            isDeviceFoundInScan = false;
            // FactoryConstant.MAX_SCANNER_TIME bounds the scan, and its end comes back through
            // onScanFinished or onScanFailed.
            mScanner.startScanDevice(FactoryConstant.MAX_SCANNER_TIME, true, ScanType.SmartDevices);
        }
    }

    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, SmartDevice device, Context context, boolean isNew, SmartDeviceModel smartDeviceModel) {
        // All handling moves to the UI thread, where scanToConnect and onDestroy also set the
        // found flag.
        runOnUiThread(() -> {
            try {
                // Once the flag is up, later results of the same scan are dropped. An empty MAC
                // matches nothing, so such a scan runs out and shows error 61.
                if (device == null || deviceStore == null || TextUtils.isEmpty(macAddress) || isDeviceFoundInScan)
                    return;
                // Compared trimmed and without case, so a1:b2 and A1:B2 count as the same address.
                String remoteMacAddress = device.getAddress().trim();
                if (macAddress.equalsIgnoreCase(remoteMacAddress)) {
                    MyBugfender.Log.w(TAG, "Device Available MACAddress : " + remoteMacAddress);
                    isDeviceFoundInScan = true;
                    stopTimer();
                    progressBar.setIndeterminate(false);
                    if (mScanner != null)
                        mScanner.stopScanDevice();
                    // Kept in a shared static field, from which connectionRetry, fetchData and
                    // initExecuteForAssociation read the device.
                    Utils.smartDeviceForDashboardActivity = device;
                    onDeviceMatched(device);
                } else {
                    Log.w(TAG, "Device MACAddress Not Match : " + remoteMacAddress);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    /**
     * The device with the intent's MAC was found; a screen with a step before configuration
     * (FDE's firmware check) overrides this.
     */
    protected void onDeviceMatched(SmartDevice device) {
        connect(device);
    }

    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean userStopped) {
        MyBugfender.Log.w(TAG, "onScanFinished");
        // Scan end and scan failure take the same path.
        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean userStopped, int errorCode) {
        MyBugfender.Log.w(TAG, "onScanFailed : " + BluetoothLeScanner.scanFailureToString(errorCode));
        stopScanProcess();
    }

    /**
     * A scan that ended without the MAC gives error 61; OK scans again.
     */
    private void stopScanProcess() {
        runOnUiThread(() -> {
            // The found flag decides here. A match, scanToConnect stopping the old scan and
            // onDestroy all raise it, so only a scan that really missed the MAC shows the dialog.
            stopTimer();
            progressBar.setIndeterminate(false);
            if (!isFinishing() && !isDeviceFoundInScan) {
                FactoryUtils.errorDialog(this, 61, (dialog, which) -> {
                    dialog.dismiss();
                    scanToConnect();
                });
            }
        });
    }

    /**
     * Resets the flags and step icons, so every attempt starts the sequence from its first step.
     */
    protected void connect(SmartDevice device) {
        try {
            // Both flags are cleared, so a drop before onConnect offers the retry dialog and a
            // late reply from an earlier attempt is ignored by onCommandData.
            isConnectedSingleTime = false;
            isConfigurationRunning = false;
            progressBar.setIndeterminate(true);
            makeCommandList();
            isConnected(false);
            if (device != null && connectionManager != null) {
                device.setPassword(Utils.getBLEPassword(getApplicationContext(), device.getAddress().trim(), null));
                sendUpdate(language.get("ConnectingTo", "Connecting To") + " : " + device.getSerialNumber(), true, false);
                connectionManager.connect(device);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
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
        // Raised before the UI work is posted, so a drop from here on does not open the retry
        // dialog in onDisconnect.
        isConnectedSingleTime = true;
        runOnUiThread(() -> {
            try {
                isConnected(true);
                if (connectionManager != null) {
                    MyBugfender.Log.w(TAG, "Firmware : " + connectionManager.getFirmwareNumber());
                    txtFirmware.setText(language.get("Firmware", "Firmware") + " : " + connectionManager.getFirmwareNumber());
                    // Configuration starts only while the manager exists; onDestroy sets it to
                    // null.
                    initExecuteForAssociation();
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    /**
     * Needs the unassigned-device row of the connected MAC and the configuration of its type for
     * the selected client (empty: error 59; missing: error 69). A pool pair replaces the beacon
     * ids of the configuration; the URL comes from the unassigned row.
     */
    private void initExecuteForAssociation() {
        try {
            // Looked up by the matched device's address, which the scan accepted only if it equals
            // the intent's MAC.
            List<SqLiteUnassignedDeviceModel> unassigned = new SqLiteUnassignedDeviceModel().load(getApplicationContext(),
                    " MacAddress = ?", new String[]{Utils.smartDeviceForDashboardActivity.getAddress().trim()});
            // With no unassigned row for the MAC, it returns before any step is sent.
            if (unassigned.isEmpty())
                return;
            SqLiteUnassignedDeviceModel unassignedDeviceModel = unassigned.get(0);
            // The type id comes from the unassigned row rather than from the screen, and the
            // client id from preferences, defaulting to 0.
            List<SqLiteSmartDeviceTypeConfigModel> list = new SqLiteSmartDeviceTypeConfigModel().load(getApplicationContext(),
                    " SmartDeviceTypeId = ? and ClientId = ?", new String[]{Integer.toString(unassignedDeviceModel.getSmartDeviceTypeId()),
                            String.valueOf(SPreferences.getFactoryClientId(this, 0))});
            if (list.isEmpty()) {
                if (connectionManager != null)
                    connectionManager.disconnect(false);
                FactoryUtils.errorDialog(this, 69, (dialog, which) -> {
                    dialog.dismiss();
                    FactoryUtils.gotoNextScreen(this, selectedDevice);
                });
                return;
            }
            String config = list.get(0).getSmartDeviceTypeConfig();
            if (TextUtils.isEmpty(config)) {
                FactoryUtils.errorDialog(this, 59, (dialog, which) -> {
                    dialog.dismiss();
                    FactoryUtils.gotoNextScreen(this, selectedDevice);
                });
                return;
            }
            MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + config);
            // A malformed JSON string throws here; the catch only logs it, so no step is sent.
            smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(new JSONObject(config));
            // Fetched on each connection. saveAndUpload fetches a pair only when this left the
            // field null.
            poolDataModel = new SqLitePoolDataModel().getIBeaconPairFromPool(this);
            if (poolDataModel != null) {
                smartDeviceDefaultConfiguration.UIDNameSpace = poolDataModel.getEddystoneNameSpace();
                smartDeviceDefaultConfiguration.UIDInstanceId = poolDataModel.getEddystoneUID();
                smartDeviceDefaultConfiguration.iBeaconUUID = poolDataModel.getIbeaconUUID();
                smartDeviceDefaultConfiguration.MajorVersion = poolDataModel.getIbeaconMajor();
                smartDeviceDefaultConfiguration.MinorVersion = poolDataModel.getIbeaconMinor();
            }
            // The URL comes from the unassigned row whether or not a pool pair was found.
            smartDeviceDefaultConfiguration.URLstring = unassignedDeviceModel.getEddystoneURL();

            // After 500 ms the link is checked again. A drop in the meantime leads to the retry
            // dialog; otherwise the sequence starts.
            mHandler.postDelayed(() -> {
                if (connectionManager == null)
                    return;
                if (connectionManager.isDisconnected()) {
                    isConnectedSingleTime = false;
                    connectionRetry();
                } else {
                    isConfigurationRunning = true;
                    // -1 so that nextStep's increment lands on index 0.
                    currentStepIndex = -1;
                    nextStep();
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

    @Override
    public void onDisconnect(SmartDevice device) {
        runOnUiThread(() -> {
            try {
                // The pending timeout is removed so it cannot fail the step a second time after
                // this drop.
                mHandler.removeCallbacks(cancelCommand);
                // A drop in the middle of configuration fails the awaited step.
                if (isConfigurationRunning)
                    updateExecutionCommandStatus(false);
                sendUpdate(language.get("Disconnected", "Disconnected"), true, true);
                isConnected(false);
                progressBar.setIndeterminate(false);
                // Before the first onConnect the retry dialog is offered once.
                if (!isConnectedSingleTime) {
                    // Set before the dialog, so a further disconnect in the same attempt does not
                    // open another one.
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
        Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice device, int totalSize, int currentSize) {
        Log.w(TAG, "onDataProgress");
    }

    @Override
    public void onCommandData(SmartDevice device, ArrayList<CommandDataModel> commandDataModel, ByteArrayOutputStream data) {
        // Only the first entry counts: StatusId 1 is success.
        if (isConfigurationRunning)
            updateExecutionCommandStatus(commandDataModel.get(0).StatusId == 1);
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
        sendUpdate(message, false, true);
    }

    @Override
    public void onUpdateRssi(SmartDevice device, int rssi, int txPower, double distance, String proximity) {
        Log.d(TAG, "onUpdateRssi: ");
    }

    /**
     * Shows the message; log adds a log entry and toast a toast.
     */
    protected void sendUpdate(String message, boolean toast, boolean log) {
        // Logging happens on the caller's thread. The toast and the text update are posted to the
        // UI thread, and txtMessage is skipped until start() has looked it up.
        if (log)
            MyBugfender.Log.w(TAG, "sendUpdate : " + message);
        runOnUiThread(() -> {
            if (toast)
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            if (txtMessage != null)
                txtMessage.setText(message);
        });
    }

    /**
     * Error 64 with Retry (scan again) and No (home); only once a device has been found.
     */
    private synchronized void connectionRetry() {
        // Also skipped while the activity is finishing, so no dialog is attached to a closing
        // window.
        if (Utils.smartDeviceForDashboardActivity == null || isFinishing())
            return;
        runOnUiThread(() -> {
            DialogMessageBinding dialogMessage = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_message, null, false);
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogMessage.getRoot());
            // Not cancelable, so the user must choose Retry, which scans again and restarts from
            // the first step, or No, which goes home.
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
     * Sends the command 600 ms later and arms the 5 s timeout; a link that is not ready gets the
     * retry dialog instead.
     */
    private void fetchData(Commands command, byte[] data) {
        // Error 68 when no device was matched or the manager is gone; no timeout is armed on this
        // path or on the retry path.
        if (Utils.smartDeviceForDashboardActivity == null || connectionManager == null) {
            FactoryUtils.errorDialog(this, 68, (dialog, which) -> dialog.dismiss());
        } else if (!connectionManager.isReady()) {
            connectionRetry();
        } else {
            mHandler.postDelayed(() -> {
                mCurrentCommand = command;
                // Any older timeout is removed before the new one is armed, so only the latest
                // command can time out.
                mHandler.removeCallbacks(cancelCommand);
                mHandler.postDelayed(cancelCommand, 5000L);
                sendUpdate("Executing command:" + command, false, false);
                if (connectionManager != null)
                    connectionManager.sendCommand(command, data);
            }, FactoryConstant.COMMAND_DELAY);
        }
    }

    /**
     * The result of the awaited step: its icon turns green and the next step is sent, or red and
     * the sequence ends in fail().
     */
    private void updateExecutionCommandStatus(boolean status) {
        // Removed first so that a reply and its timeout cannot both be counted for one step.
        mHandler.removeCallbacks(cancelCommand);
        // Replies that arrive when no step is awaited, at index -1 after fail() or after
        // completion, stop here.
        if (currentStepIndex < 0 || currentStepIndex >= steps.size())
            return;
        // The icon is read before the post, while the index still names the step that answered.
        ImageView img = stepImages.get(steps.get(currentStepIndex));
        runOnUiThread(() -> {
            img.setColorFilter(getResources().getColor(status ? R.color.green : R.color.coke_red, null));
            img.setImageResource(status ? R.drawable.ic_ok_black_24dp : R.drawable.ic_cancel_black_24dp);
            if (status) {
                nextStep();
            } else {
                // Cleared before fail() disconnects, so the resulting onDisconnect does not report
                // the step a second time.
                isConfigurationRunning = false;
                currentStepIndex = -1;
                fail();
            }
        });
    }

    private void nextStep() {
        // Example: with 17 steps, indices 0 to 16 are sent, and the call that raises the index to
        // 17 starts the association.
        currentStepIndex++;
        if (currentStepIndex < steps.size()) {
            Step step = steps.get(currentStepIndex);
            MyBugfender.Log.w(TAG, "executeStep => " + step.name());
            // Posted rather than called, so the step starts after the current callback has
            // returned.
            mHandler.post(() -> executeStep(step));
        } else {
            // Reset before doAssociation disconnects, so onDisconnect does not fail a step.
            isConfigurationRunning = false;
            currentStepIndex = -1;
            mHandler.post(this::doAssociation);
        }
    }

    /**
     * Every step icon back to pending.
     */
    private void makeCommandList() {
        // Runs on every connect, so a retry shows all icons pending again, including those that
        // had turned green or red.
        for (ImageView img : stepImages.values()) {
            img.setColorFilter(getResources().getColor(R.color.orange, null));
            img.setImageResource(R.drawable.ic_pending_black_24dp);
        }
    }

    /**
     * Builds the payload of the step and sends it (layouts as in FactoryFFXAssociation,
     * FactoryJEAAssociation and FactorySmartTrackAONAssociation; 16-bit values little-endian).
     */
    private void executeStep(Step step) {
        // Loaded in initExecuteForAssociation; every value below comes from it.
        SmartDeviceDefaultConfiguration c = smartDeviceDefaultConfiguration;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Default for the cases that set no command below. The frame-type, iBeacon and
            // Eddystone steps are all sent as SET_EDDYSTONE and differ only in their payload's
            // first bytes.
            Commands command = Commands.SET_EDDYSTONE;
            switch (step) {
                case SET_REAL_TIME_CLOCK:
                    command = Commands.SET_REAL_TIME_CLOCK;
                    // Bytes from SmartDeviceUtils.getCurrentTimeUtc for the connected device; an
                    // exception here fails the step through the catch.
                    out.write(SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice()));
                    break;
                case HEARTBEAT_INTERVAL:
                    // write(int) keeps the low byte of each interval.
                    command = Commands.SET_INTERVAL;
                    // Example: a HealthInterval of 300 goes out as the byte 44, since 300 mod 256
                    // is 44.
                    out.write(c.HealthInterval);
                    out.write(c.EnvironmentEventInterval);
                    break;
                case ADVERTISEMENT_FREQUENCY:
                    command = Commands.SET_ADVERTISING_PERIOD;
                    // Two bytes with the low byte first, so 1000 is sent as E8 03.
                    out.write(shortLE(c.AdvertisementFrequency));
                    break;
                case GLOBAL_TX_POWER:
                    command = Commands.SET_GLOBAL_TX_POWER;
                    // The TX power is cast to one byte, so -4 is sent as FC.
                    out.write(new byte[]{1, 1, (byte) c.GlobalTXPower});
                    break;
                case FRAME_TYPE:
                    // Ten bytes: the header 1, 1, the four frame values, then their four
                    // energy-saving values, each cast to a byte.
                    out.write(new byte[]{1, 1, (byte) c.iBeaconFrame, (byte) c.uidFrame, (byte) c.urlFrame, (byte) c.tlmFrame,
                            (byte) c.iBeaconFrameEnergySaving, (byte) c.eddyStoneUIDEnergySaving,
                            (byte) c.eddyStoneURLEnergySaving, (byte) c.eddyStoneTLMEnergySaving});
                    break;
                case IBEACON_UUID:
                    out.write(new byte[]{2, 1});
                    // A null UUID sends only the two header bytes. Dashes are removed before hex
                    // conversion, so a 36-character UUID string gives 16 bytes.
                    out.write(Utils.hexToBytes((c.iBeaconUUID == null ? "" : c.iBeaconUUID).replace("-", "")));
                    break;
                case IBEACON_MAJOR_MINOR:
                    out.write(new byte[]{2, 2});
                    // Major and minor are cut to 16 bits and sent low byte first, then
                    // RSSIat1meter as one byte, making 2 + 2 + 2 + 1 = 7 bytes.
                    out.write(shortLE((short) c.MajorVersion));
                    out.write(shortLE((short) c.MinorVersion));
                    out.write((byte) c.RSSIat1meter);
                    break;
                case IBEACON_BROADCAST:
                    // Frame 2 here; the UID, URL and TLM broadcasts use 3, 4 and 5 with the same
                    // 8-byte layout.
                    out.write(broadcast(2, c.IBeaconTXPower, c.IBeaconAdvertisementInterval, c.IBeaconEnergySavingTXPower, c.IBeaconEnergySavingAdvertiseInterval));
                    break;
                case EDDYSTONE_UID:
                    // 10-byte namespace and 6-byte instance, zero-padded or cut, then one 0 byte.
                    out.write(new byte[]{3, 1});
                    // A null namespace or instance id throws here. The catch then posts
                    // cancelCommand, and since configuration is running, the step fails.
                    out.write(Arrays.copyOf(Utils.hexToBytes(c.UIDNameSpace.replace("-", "")), 10));
                    out.write(Arrays.copyOf(Utils.hexToBytes(c.UIDInstanceId.replace("-", "")), 6));
                    out.write(0);
                    break;
                case EDDYSTONE_UID_BROADCAST:
                    out.write(broadcast(3, c.EddyStoneUIDTXPower, c.EddyStoneUIDAdvertisementInterval, c.EddyStoneUIDEnergySavingTXPower, c.EddyStoneUIDEnergySavingAdvertiseInterval));
                    break;
                case EDDYSTONE_URL:
                    // A null URL throws inside eddystoneUrl and fails the step the same way.
                    out.write(eddystoneUrl(c.URLstring));
                    break;
                case EDDYSTONE_URL_BROADCAST:
                    out.write(broadcast(4, c.EddyStoneURLTXPower, c.EddyStoneURLAdvertisementInterval, c.EddyStoneURLEnergySavingTXPower, c.EddyStoneURLEnergySavingAdvertiseInterval));
                    break;
                case EDDYSTONE_TLM_BROADCAST:
                    out.write(broadcast(5, c.EddyStoneTLMTXPower, c.EddyStoneTLMAdvertisementInterval, c.EddyStoneTLMEnergySavingTXPower, c.EddyStoneTLMEnergySavingAdvertiseInterval));
                    break;
                case SAVE_MAIN_TASK_INTERVAL:
                case SAVE_AON_MAIN_TASK_INTERVAL:
                    // 5 bytes; the AON payload adds its health interval (7 bytes).
                    command = Commands.SET_SH_APN;
                    out.write(0x03);
                    BinaryReader.writeUInt16(out, c.GPRSInterval);
                    BinaryReader.writeUInt16(out, c.GPSInterval);
                    if (step == Step.SAVE_AON_MAIN_TASK_INTERVAL)
                        BinaryReader.writeUInt16(out, c.SmartTrackAONHealthInterval);
                    break;
                case SAVE_BATTERY_TASK_INTERVAL:
                case SAVE_AON_BATTERY_TASK_INTERVAL:
                    // 7 bytes; the AON payload leaves out the stop-movement interval (5 bytes).
                    command = Commands.SET_SH_APN;
                    out.write(0x04);
                    BinaryReader.writeUInt16(out, c.WifiWithoutMotionInterval);
                    BinaryReader.writeUInt16(out, c.WifiWithMotionInterval);
                    if (step == Step.SAVE_BATTERY_TASK_INTERVAL)
                        BinaryReader.writeUInt16(out, c.StopMovementDetectInterval);
                    break;
                case SET_BATTERY_MODE_TIMEOUT:
                    command = Commands.WRITE_BATTERY_MODE_TIMEOUT;
                    // A 0 byte, then the parsed timeout; a non-numeric value throws
                    // NumberFormatException and the step fails through cancelCommand.
                    out.write(0);
                    BinaryReader.writeUInt16(out, Integer.parseInt(c.BatteryModeTimeOut));
                    break;
                case SAVE_SCANNED_COOLER_SN:
                    command = Commands.SET_ASSOSIATION_PARAMETERS;
                    out.write(0x03);
                    // Sent as String.getBytes() of the field with no length byte. start() leaves
                    // this step out when the intent's SN is over 18 characters.
                    out.write(edtCoolerSN.getText().toString().getBytes());
                    break;
                case SAVE_ASSOCIATE_STATUS_WITH_TIME:
                    // Unix seconds, 4 bytes little-endian.
                    command = Commands.SET_ASSOSIATION_PARAMETERS;
                    out.write(new byte[]{1, 1});
                    // Example: 1,700,000,000,123 ms becomes 1,700,000,000 s, sent as 4 bytes low
                    // first. The int cast holds seconds up to 2,147,483,647.
                    out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) (System.currentTimeMillis() / 1000)).array());
                    break;
                case ADVERTISEMENT_OFF:
                case ADVERTISEMENT_ON:
                    command = Commands.SET_DEEP_SLEEP;
                    // 1 for ADVERTISEMENT_ON and 0 for ADVERTISEMENT_OFF, both sent with
                    // SET_DEEP_SLEEP.
                    out.write(step == Step.ADVERTISEMENT_ON ? 1 : 0);
                    break;
            }
            // When fetchData shows error 68 or the retry dialog instead of sending, no reply or
            // timeout follows for this step.
            fetchData(command, out.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            // A failure while building the payload is handled as a timeout, which marks the
            // awaited step failed.
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Two bytes with the low byte first: (short) 0x1234 gives 34 12.
     */
    private static byte[] shortLE(short value) {
        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(value).array();
    }

    /**
     * [frame, 3, txPower, interval, energy-saving txPower, energy-saving interval], 8 bytes.
     */
    private static byte[] broadcast(int frame, int txPower, int interval, int esTxPower, int esInterval) {
        // Example: frame 3, TX power -8, interval 1000, energy-saving power -20 and interval 2000
        // give 03 03 F8 E8 03 EC D0 07.
        ByteBuffer buffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) frame).put((byte) 3).put((byte) txPower).putShort((short) interval)
                .put((byte) esTxPower).putShort((short) esInterval);
        return buffer.array();
    }

    /**
     * 19 bytes: 4, 1, the scheme prefix index (Utils.urlSchemePrefix), up to 16 bytes of the URL
     * (15 when a domain code follows),
     * the top-level domain code (Utils.urlDomainCode; 7 when ".com/" ends the URL) and what
     * follows the domain, cut at 19 bytes.
     */
    private static byte[] eddystoneUrl(String urlStr) {
        // Bytes not filled below stay 0.
        byte[] url = new byte[19];
        url[0] = 4;
        url[1] = 1;
        // The loop does not stop at a match. A later prefix also found in the URL overwrites the
        // index, and every match is removed; with no match the index stays 0.
        for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
            if (urlStr.contains(Utils.urlSchemePrefix[i])) {
                url[2] = (byte) i;
                urlStr = urlStr.replace(Utils.urlSchemePrefix[i], "");
            }
        }
        int domain = -1;
        String rest = "";
        // The first domain code in table order found anywhere in the URL splits it: the text
        // before it is the body, the text after it is the rest.
        for (int i = 0; i < Utils.urlDomainCode.length; i++) {
            int index = urlStr.indexOf(Utils.urlDomainCode[i]);
            if (index > -1) {
                rest = urlStr.substring(index + Utils.urlDomainCode[i].length());
                urlStr = urlStr.substring(0, index);
                domain = i;
                break;
            }
        }
        byte[] body = urlStr.getBytes();
        // Example: a 20-byte body with no domain copies 16 bytes into url[3..18]. A 5-byte body
        // with a domain puts the code at url[8] and up to 10 rest bytes in url[9..18].
        int count = Math.min(body.length, domain > -1 ? 15 : 16);
        System.arraycopy(body, 0, url, 3, count);
        if (domain > -1)
            url[3 + count] = (byte) ((!rest.isEmpty() || domain != 0) ? domain : 7);
        if (!rest.isEmpty()) {
            byte[] restBytes = rest.getBytes();
            // The rest is cut to the space left before byte 19.
            System.arraycopy(restBytes, 0, url, 4 + count, Math.min(restBytes.length, 19 - (4 + count)));
        }
        return url;
    }

    /**
     * A failed step: disconnect and error 58; OK scans and starts over.
     */
    private void fail() {
        if (connectionManager != null)
            connectionManager.disconnect(false);
        FactoryUtils.errorDialog(this, 58, (dialog, which) -> {
            dialog.dismiss();
            scanToConnect();
        });
    }

    /**
     * All steps done: disconnect, switch Bluetooth off, then store and upload.
     */
    private void doAssociation() {
        // Disconnects first. isConfigurationRunning is already false, so onDisconnect reports no
        // failed step, and because onConnect set isConnectedSingleTime, it opens no retry dialog.
        if (connectionManager != null)
            connectionManager.disconnect(false);
        try {
            // Any exception from getting or disabling the adapter is logged, and the association
            // is still stored.
            BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter(this, true);
            if (adapter != null && adapter.isEnabled())
                adapter.disable();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        saveAndUpload();
    }

    /**
     * Stores the association (cooler SN from the intent) with a pool pair (taken here when no
     * configuration took one), copies the unassigned rows of the MAC to the whitelist
     * (PasswordFlag 0) before deleting them, then uploads every pending association (error 63
     * without network).
     */
    protected void saveAndUpload() {
        // Screens without configuration, and connections that found no pool pair, fetch one here;
        // the result can still be null.
        if (poolDataModel == null)
            poolDataModel = new SqLitePoolDataModel().getIBeaconPairFromPool(this);
        // The stored type is smartDeviceTypeId: the screen's own id after start(), otherwise
        // selectedDevice.
        FactoryUtils.createOfflineAssociation(getApplicationContext(), macAddress, coolerSN, poolDataModel, smartDeviceTypeId);
        // Each unassigned row with the intent's MAC is copied and then deleted, so running this
        // again finds nothing to copy.
        for (SqLiteUnassignedDeviceModel model : new SqLiteUnassignedDeviceModel().load(getApplicationContext(), " MacAddress = ?", new String[]{macAddress})) {
            SqLiteWhiteListDeviceModel whiteList = new SqLiteWhiteListDeviceModel();
            whiteList.setSmartDeviceId(model.getSmartDeviceId());
            whiteList.setSmartDeviceTypeId(model.getSmartDeviceTypeId());
            whiteList.setSerialNumber(model.getSerialNumber());
            whiteList.setMacAddress(model.getMacAddress());
            whiteList.setIBeaconUuid(model.getIBeaconUuid());
            whiteList.setIBeaconMajor(model.getIBeaconMajor());
            whiteList.setIBeaconMinor(model.getIBeaconMinor());
            whiteList.setEddystoneUid(model.getEddystoneUid());
            whiteList.setEddystoneNameSpace(model.getEddystoneNameSpace());
            whiteList.setEddystoneURL(model.getEddystoneURL());
            whiteList.setPrimarySASToken(model.getPrimarySASToken());
            whiteList.setSecondrySASToken(model.getSecondrySASToken());
            whiteList.setPasswordFlag(0);
            whiteList.setDefaultPassword(model.getDefaultPassword());
            whiteList.setPasswordGroup1(model.getPasswordGroup1());
            whiteList.setPasswordGroup2(model.getPasswordGroup2());
            whiteList.setPasswordGroup3(model.getPasswordGroup3());
            whiteList.setPasswordGroup4(model.getPasswordGroup4());
            whiteList.setPasswordGroup5(model.getPasswordGroup5());
            // The intent's cooler SN, not the edited field, becomes the whitelist entry's cooler
            // id.
            whiteList.setCoolerId(coolerSN);
            whiteList.save(this);
            model.delete(this);
        }
        if (Utils.isNetworkAvailable(this)) {
            listAssignedDeviceModel = new SqLiteAssignedDeviceModel().getAssociationData(this);
            offlineAssociatedDeviceCount = listAssignedDeviceModel.size();
            // Starts only when rows are pending and no upload is running; with no rows pending,
            // nothing more is shown.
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
     * Runs on the upload thread: sends the row at currentUploadingIndex and, through
     * setUploadResponse, the rows after it. True once every row is answered.
     */
    private synchronized boolean uploadNext() {
        // Checked before every row, so losing the network midway ends the run with error 63 and
        // false.
        if (!Utils.isNetworkAvailable(this)) {
            FactoryUtils.errorDialog(this, 63, (dialog, which) -> {
                dialog.dismiss();
                FactoryUtils.gotoNextScreen(this, selectedDevice);
            });
            return false;
        }
        try {
            // Returns false with no dialog when nothing was loaded.
            if (listAssignedDeviceModel == null || listAssignedDeviceModel.isEmpty())
                return false;
            // Past the last row, every row has been answered, so the chain ends with true.
            if (currentUploadingIndex >= listAssignedDeviceModel.size())
                return true;
            SqLiteAssignedDeviceModel row = listAssignedDeviceModel.get(currentUploadingIndex);
            // Shown as position over total, for example 2/5 for the second of five rows.
            updateUploadDialog(currentUploadingIndex + 1, language.get("UploadingDataMacAddress", "Uploading data of MacAddress") + " : " + row.getMacAddress());
            // Credentials are rebuilt from preferences for each row, so a re-login takes effect on
            // the next request.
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
            // The row's pool id is sent as clientBeaconConfigDetailIds.
            requestParams.put("clientBeaconConfigDetailIds", String.valueOf(row.getPoolId()));
            requestParams.put("installationLatitude", String.valueOf(SPreferences.getInstallationLatitude(this)));
            requestParams.put("installationLongitude", String.valueOf(SPreferences.getInstallationLongitude(this)));
            requestParams.put("installationAccuracy", String.valueOf(SPreferences.getInstallationAccuracy(this)));
            requestParams.put("installationLocation", SPreferences.getLastSelectedLocation(this));
            String baseUrl = Config.getBaseURL(this, SPreferences.getPrefix_Index(this));
            // The call blocks this worker thread, and setUploadResponse decides from its answer
            // whether the next row follows.
            return setUploadResponse(new FactoryApiCallbackImpl(baseUrl, this).callAddAssociationV6(baseUrl, requestParams), row);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * 200 with success: the row goes to the success log and is deleted. 200 without: fail log, its
     * pool pair marked used, row and whitelist entry deleted. Both go on with the next row. 401:
     * error 62 and auto-login, then the upload starts over. Other replies end it with error 63/65;
     * no reply sends the same row again.
     */
    private synchronized boolean setUploadResponse(HttpModel httpModel, SqLiteAssignedDeviceModel row) {
        // With no reply, the same row is sent again through uploadNext with the index unchanged.
        if (httpModel == null)
            return uploadNext();
        try {
            if (httpModel.getStatusCode() == 200) {
                JSONObject object = new JSONObject(httpModel.getResponse());
                String now = DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date());
                if (object.optBoolean("success")) {
                    // The counters change on the UI thread, where updateUploadDialog and
                    // onPostExecute read them.
                    runOnUiThread(() -> successUploadCount++);
                    SqLiteSuccessAssociatedDeviceModel success = new SqLiteSuccessAssociatedDeviceModel();
                    success.setCoolerId(row.getCoolerId());
                    success.setMacAddress(row.getMacAddress());
                    success.setStoreId(row.getStoreId());
                    success.setSmartDeviceId(row.getSmartDeviceId());
                    success.setAssociatedOn(row.getAssociatedOn());
                    success.setResponse("" + httpModel.getResponse());
                    success.setSuccessDateTime(now);
                    success.save(getApplicationContext());
                    row.delete(getApplicationContext());
                } else {
                    runOnUiThread(() -> failedUploadCount++);
                    // Filled only while still empty, so the first non-empty result is kept for the
                    // final dialog.
                    if (alreadyCoolerAssociatedMsg.isEmpty())
                        alreadyCoolerAssociatedMsg = FactoryUtils.isCoolerAlreadyAssociated(object.optString("message"), coolerSN, macAddress, row);
                    MyBugfender.Log.d(TAG, httpModel.getResponse());
                    SqLiteFailAssignedDeviceModel fail = new SqLiteFailAssignedDeviceModel();
                    fail.setCoolerId(row.getCoolerId());
                    fail.setMacAddress(row.getMacAddress());
                    fail.setStoreId(row.getStoreId());
                    fail.setSmartDeviceId(row.getSmartDeviceId());
                    fail.setAssociatedOn(row.getAssociatedOn());
                    fail.setResponse("" + httpModel.getResponse());
                    fail.setFailDateTime(now);
                    fail.save(this);
                    row.updatePoolPairStatus(this, row.getPoolId(), 1);
                    row.delete(getApplicationContext());
                    FactoryUtils.deleteFromWhiteListData(this, row.getMacAddress());
                }
                // Success or not, the index moves on and uploadNext sends the next row; the nested
                // calls unwind with the last row's result.
                currentUploadingIndex++;
                return uploadNext();
            } else if (httpModel.getStatusCode() == 401) {
                // Marks the session as logged out and expired before the user is asked.
                SPreferences.setIsLogout(getApplicationContext(), true);
                SPreferences.setIsSessionExpired(getApplicationContext(), true);
                FactoryUtils.errorDialog(this, 62, (dialog, which) -> {
                    dialog.dismiss();
                    doAutoLogin(new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            // Rows are reloaded because the rows answered before the 401 were
                            // already deleted, and the counts restart at 0.
                            listAssignedDeviceModel = new SqLiteAssignedDeviceModel().getAssociationData(SmartDeviceAssociation.this);
                            offlineAssociatedDeviceCount = listAssignedDeviceModel.size();
                            currentUploadingIndex = 0;
                            failedUploadCount = 0;
                            successUploadCount = 0;
                            // A new task starts only if the previous one has finished and
                            // onPostExecute has cleared uploadTask.
                            if (uploadTask == null) {
                                uploadTask = new UploadTask();
                                uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }

                        @Override
                        public void onNoInternetAccess() {
                        }
                    });
                });
            } else {
                // 65 when the request threw while the network is up, 63 otherwise; for example, a
                // 500 reply with no exception gives 63.
                int code = (httpModel.getException() != null && Utils.isNetworkAvailable(this)) ? 65 : 63;
                FactoryUtils.errorDialog(this, code, (dialog, which) -> {
                    dialog.dismiss();
                    FactoryUtils.gotoNextScreen(this, selectedDevice);
                });
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        // The 401 and error branches return false, which ends the run without the success dialog.
        return false;
    }

    private void updateUploadDialog(int current, String message) {
        runOnUiThread(() -> {
            if (dialogBinding == null)
                return;
            // With the English texts this reads, for example, Status 2/5, Success 1 and Fail 0.
            dialogBinding.txtUploadAssociationStatus.setText(String.format(Locale.ENGLISH, "%s %d/%d", language.get("QCStatus", "Status"), current, offlineAssociatedDeviceCount));
            dialogBinding.txtUploadAssociationCurrentMessage.setText(message);
            dialogBinding.txtAssociationUploadSuccessCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("Success", "Success"), successUploadCount));
            dialogBinding.txtAssociationUploadFailedCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("FAIL", "Fail"), failedUploadCount));
        });
    }

    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    @Override
    protected void onDestroy() {
        MyBugfender.Log.w(TAG, "onDestroy");
        if (mScanner != null) {
            // Raised before the scan stops, so the scan-end callback shows no error 61 on a
            // closing screen.
            isDeviceFoundInScan = true;
            stopTimer();
            mScanner.stopScanDevice();
        }
        // Drops every pending timer tick, timeout, delayed command and step, so none of them runs
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (connectionManager != null) {
                connectionManager.onDestroy();
                // Set to null so that callbacks already queued find no manager and skip their
                // work.
                connectionManager = null;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        super.onDestroy();
    }

    /**
     * Uploads every pending association with the upload dialog shown; failures come before
     * success in the final dialog, and both lead to the next cooler.
     */
    private class UploadTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            // Built on the UI thread before the first row is sent, so updateUploadDialog has a
            // binding by the time rows go out.
            uploadAssociationDialog = new Dialog(SmartDeviceAssociation.this);
            dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(SmartDeviceAssociation.this), R.layout.dialog_upload_association, null, false);
            uploadAssociationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            uploadAssociationDialog.setContentView(dialogBinding.getRoot());
            uploadAssociationDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // A single call covers all rows, since each answer chains into the next one.
            return uploadNext();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (uploadAssociationDialog != null && uploadAssociationDialog.isShowing())
                uploadAssociationDialog.dismiss();
            SmartDeviceAssociation activity = SmartDeviceAssociation.this;
            // Any failed row takes precedence over success: error 55 with the stored message when
            // one was found, otherwise error 60.
            if (failedUploadCount > 0) {
                if (alreadyCoolerAssociatedMsg.isEmpty())
                    FactoryUtils.errorDialog(activity, 60, (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.gotoNextScreen(activity, selectedDevice);
                    });
                else
                    FactoryUtils.errorDialog(activity, alreadyCoolerAssociatedMsg, 55, (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.gotoNextScreen(activity, selectedDevice);
                    }, language.get("OK", "Ok"));
            } else if (success) {
                FactoryUtils.successDialog(activity, language.get("AssociationDataUploaded", "All Association data was uploaded successfully"), (dialog, which) -> {
                    dialog.dismiss();
                    FactoryUtils.gotoNextScreen(activity, selectedDevice);
                });
            }
            // Cleared last, so a later saveAndUpload or re-login can start a new task.
            uploadTask = null;
        }
    }
}
