/*
 * Runs one factory association of a Brivotec Bluetooth device on a single screen, from scan to
 * server upload. The MAC, serial, cooler SN, part number, password, production date and revision
 * come from the launching intent. A scanner, narrowed to that MAC when one is given, hands the
 * matching device to a connect call, and the SDK callbacks then drive a chain of writes; each
 * later step is posted on a main-looper Handler 700 ms after the previous one succeeds. Boolean
 * flags shared across the callbacks (first connection seen, verification mode, one automatic
 * reconnect, process finished) decide what each connect or disconnect event means. After the final
 * disconnect, the result and its pool pair are stored in SQLite, and an AsyncTask uploads the
 * stored associations one record at a time, moving rows into success or failure tables before
 * going to the next screen.
 */
package com.melretia.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEDevice;
import com.melretia.base.BaseActivity;
import com.melretia.factory.databinding.ActivityFactoryBrivotecAssociationBinding;
import com.melretia.factory.databinding.DialogUploadAssociationBinding;
import com.melretia.factory.utils.FactoryConstant;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.network.FactoryApiCallbackImpl;
import com.torneren.thirdpartysdk.brivotec.BrivotecUtils;
import com.torneren.thirdpartysdk.brivotec.callback.BrivotecCallback;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteBrivotecDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLitePoolDataModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Drives one Brivotec device through association: scan for the MAC from the intent, connect, write
 * the timestamp, iBeacon UUID, Eddystone namespace and instance, and iBeacon major/minor, then set
 * a new password if the part number supports one. It then reconnects with that password to verify,
 * saves the result locally and uploads every pending association.
 */
public class FactoryBrivotecAssociation extends BaseActivity implements
        ScannerCallback,
        BrivotecCallback {

    /**
     * Simple class name, used as the log tag and also passed to the scanner as its name.
     */
    private static final String TAG = com.melretia.factory.FactoryBrivotecAssociation.class.getSimpleName();

    /**
     * Binding for the main layout, set in onCreate; every UI helper goes through it, so no view
     * code may run before setContentView.
     */
    private ActivityFactoryBrivotecAssociationBinding binding = null;

    /* Language Object */
    private Language language = null;

    /*Scanner*/
    private BluetoothLeScanner mScanner = null;
    /**
     * Main-looper Handler that sequences the flow: the scan timer, the 700 ms gaps between write
     * steps, the delayed reconnect and the delayed navigation all post here, and onDestroy clears
     * everything queued on it.
     */
    private Handler mHandler = null;
    /**
     * Device being associated; set when the scan finds the MAC and refreshed on every successful
     * connect callback. The write steps do nothing while it is null.
     */
    private SmartDevice mSmartDevice = null;

    /**
     * Wrapper around the Brivotec SDK that connects, writes the timestamp and password and reports
     * back through the BrivotecCallback methods; it is null after onDestroy.
     */
    private BrivotecUtils brivotecUtils = null;
    /**
     * Becomes true on the first successful connection or after a password failure. Until then, a
     * failed connection counts as a failed first attempt and opens the rescan dialog; after that,
     * failures fall through to the finish and verification checks.
     */
    private boolean isConnectedSingleTime = false;
    /**
     * Set true by the last step that applies: major/minor for devices without password support,
     * the verification connect otherwise. The next disconnect event then saves the association;
     * connectBrivotecDevice clears it on every connect.
     */
    private boolean isAssociationProcessFinished = false;
    /**
     * True after the new password was accepted. It makes connectBrivotecDevice use the intent
     * password and turns the next successful connection into the verification step instead of a
     * new write run.
     */
    private boolean isVerifyingConfigurations = false;
    /**
     * Allows one automatic reconnect after the device drops during verification; once it is set, a
     * later drop in that mode opens the retry dialog instead.
     */
    private boolean verifyingConfigurationsConnectionRequest = false;

    /*Execution interval*/
    private long EXECUTION_INTERVAL = 700;

    //Getting from Previous Activity
    private String macAddress;
    /**
     * Intent values. serialNumber, coolerSN, productionDate and revision are only shown and
     * stored, while partNumber also selects password support and the SDK device type.
     */
    private String serialNumber;
    private String coolerSN;
    private String productionDate;
    private String revision;
    private String partNumber;
    /**
     * Password from the intent. It is written as the new device password, used for the
     * verification connect and after a password failure, and stored with the association, with a
     * fixed default string when empty.
     */
    private String password;

    /**
     * Set once the scan yields the target MAC; while it is false, a finished or failed scan shows
     * the not-found dialog. Each new scan and onDestroy reset it.
     */
    private boolean IsDeviceFoundInScan = false;

    /*Timer*/
    private long startTime = 0;
    /**
     * Loop flag for updateTimerThread; the runnable only reposts itself while this is true.
     */
    private boolean startTimer = false;
    /**
     * Runs on mHandler, so it always updates the UI from the main thread; startTimer starts it and
     * stopTimer removes it.
     */
    private Runnable updateTimerThread = new Runnable() {
        @Override
        public void run() {
            try {
                // Example: 125,300 ms since startTime gives 125 seconds, so 2 minutes and 5
                // seconds, shown as "Scanning Timer - 02:05".
                long millis = SystemClock.uptimeMillis() - startTime;
                int seconds = (int) (millis / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;

                sendUpdate("Scanning Timer - " + String.format(Locale.ENGLISH, "%02d", minutes)
                        + ":" + String.format(Locale.ENGLISH, "%02d", seconds), false, false);

                // Checked after drawing, so a run already executing when stopTimer is called does
                // not schedule another.
                if (startTimer) {
                    mHandler.postDelayed(this, 300);
                }

            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /*Database*/
    private SqLitePoolDataModel poolDataModel = null;

    /*Offline Association*/
    private int failedUploadCount = 0;
    /**
     * Counters shown in the upload dialog, changed only inside UI-thread runnables. A non-zero
     * failure count makes onPostExecute show the failure dialog even when the run itself returned
     * true.
     */
    private int successUploadCount = 0;
    /**
     * Index into liteBrivotecDeviceModel of the record being uploaded. It only moves forward after a
     * 200 response has been handled.
     */
    private int currentUploadingIndex = 0;
    /**
     * Size of the list loaded before the upload starts; it is the denominator of the N/total
     * status line.
     */
    private int offlineAssociatedDeviceCount = 0;
    /**
     * Snapshot of the stored associations taken in saveAssociation. The upload reads it by
     * currentUploadingIndex and deletes the database rows, not the list entries.
     */
    private List<SqLiteBrivotecDeviceModel> liteBrivotecDeviceModel = null;
    /**
     * The running upload. It is non-null while one is in progress, which keeps
     * startUploadOfflineAssociationData from starting a second.
     */
    private UploadTask uploadTask = null;

    /**
     * Upload progress dialog and its binding, created on the UI thread when the upload starts. The
     * progress helpers write to dialogBinding, so they rely on it being set first.
     */
    private Dialog uploadAssociationDialog = null;
    private DialogUploadAssociationBinding dialogBinding = null;


    /**
     * The intent is read before brivotecUtils.onCreate because password support comes from
     * partNumber. The scan starts only at the end, after the MAC has been normalised and the
     * screen filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_brivotec_association);

        /*Language*/
        language = Language.getInstance();

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Brivotec Association"));

        // Creates a first scanner; showScanList destroys it and builds a new one before scanning.
        initScan();

        // Must exist before showScanList, because startTimer posts the timer on it.
        mHandler = new Handler(Looper.getMainLooper());

        brivotecUtils = new BrivotecUtils();

        // An exception while reading extras is only logged, and the fields not yet read stay null.
        try {
            partNumber = getIntent().getStringExtra("part_number");
            serialNumber = getIntent().getStringExtra("serial_number");
            macAddress = getIntent().getStringExtra("mac_address");
            password = getIntent().getStringExtra("password");
            coolerSN = getIntent().getStringExtra("cooler_sn");
            productionDate = getIntent().getStringExtra("production_date");
            revision = getIntent().getStringExtra("revision");
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        // Tells the SDK wrapper whether this part number supports a password and registers this
        // activity as its callback. Later isPasswordSupport checks use the same part number, so
        // the visible steps and the flow agree.
        brivotecUtils.onCreate(this, false, BrivotecUtils.isPasswordSupport(partNumber),this);

        // Logs only whether a password was supplied, never its value.
        MyBugfender.Log.d(TAG, "onCreate: password set => " + !TextUtils.isEmpty(password), 3);

        // Normalised once with Utils.getMacFormat, so the same form is shown, passed to the scan
        // filter, compared with scan results and used as the database key.
        if (!TextUtils.isEmpty(macAddress)){
            macAddress = Utils.getMacFormat(macAddress);
        }

        /*Setting Screen data from intent*/
        binding.txtCoolerSNLabel.setText(language.get("CoolerSN", "Cooler SN"));
        binding.txtBTSNLabel.setText(language.get("BTSN", "Smart Device SN"));
        binding.txtMACAddressLabel.setText(String.format("%s :", language.get("MACAddress", "MAC Address")));

        binding.edtCoolerSN.setText(coolerSN);
        binding.edtBTSN.setText(serialNumber);
        binding.txtMacAddress.setText(macAddress);

        // Client name and remaining pair count come from preferences and FactoryUtils and are
        // shown for context only.
        binding.clientBatchStatusLayout.txtLabelClientName.setText(String.format("%s: %s", language.get("SelectedClient", "Client"), SPreferences.getFactoryClientName(this, "")));
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setText(String.format("%s: %s", language.get("PairsRemaining",
                "Pairs Remaining"), FactoryUtils.getRemainingPairCount(this)));

        /*Password and verification steps only for devices with password support*/
        if (BrivotecUtils.isPasswordSupport(partNumber)) {
            binding.passwordLayout.setVisibility(View.VISIBLE);
            binding.verifyLayout.setVisibility(View.VISIBLE);
        }else{
            binding.passwordLayout.setVisibility(View.GONE);
            binding.verifyLayout.setVisibility(View.GONE);
        }

        // Starts in the disconnected look until the first connection callback arrives.
        isConnected(false);

        // Everything after this is driven by scanner and SDK callbacks.
        showScanList();
    }

    private void initScan() {
        // The activity is both the context and the ScannerCallback, so onDeviceFound,
        // onScanFinished and onScanFailed arrive here.
        mScanner = new BluetoothLeScanner(TAG, this, this, true, false);
    }

    /**
     * Starts a fresh scan attempt: it stops the timer, clears the found flag, destroys the old
     * scanner and builds a new one, so a retry never reuses a scanner from an earlier attempt. The
     * not-found dialog and Retry after a first-connection failure both lead here.
     */
    private void showScanList() {
        binding.progressBar.setIndeterminate(false);
        stopTimer();
        IsDeviceFoundInScan = false;

        if (mScanner != null) {
            mScanner.onDestroy();
            mScanner = null;
        }

        initScan();

        startTimer();
        binding.progressBar.setIndeterminate(true);

        // When no MAC was given, the scanner is left unfiltered.
        if (!TextUtils.isEmpty(macAddress)){
            mScanner.setSpecificMacAddressForScanning(macAddress);
        }
        // Scans for FactoryConstant.MAX_SCANNER_TIME and reports smart devices; onScanFinished
        // follows when the timed scan ends.
        mScanner.startScanDevice(FactoryConstant.MAX_SCANNER_TIME, true, ScanType.SmartDevices);
    }

    /**
     * Records the start in uptime millis, which the runnable subtracts from, and posts the first
     * redraw immediately.
     */
    private void startTimer() {
        startTimer = true;
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Both steps are needed: the flag stops a run that is already executing, and removeCallbacks
     * drops one still queued.
     */
    private void stopTimer() {
        startTimer = false;
        mHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Reacts only to a Brivotec device whose address matches macAddress, case-insensitively. Anything
     * else is ignored and the scan keeps running.
     */
    @Override
    public synchronized void onDeviceFound(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, SmartDevice smartDevice, Context context, boolean isNew, SmartDeviceModel smartDeviceModel) {
        try {
            if (smartDevice == null) {
                return;
            }

            if (smartDevice.getBLEType() != SmartDevice.BLETYPE.BRIVOTEC_DEVICE) {
                return;
            }

            /*Check is Device in Scan list and assign Global variable - To Match mac Address of Selected device*/
            if (macAddress.equalsIgnoreCase(smartDevice.getAddress())){
                IsDeviceFoundInScan = true;

            }else{
                return;
            }

            // From here the search is over: the timer stops and the scanner is released before
            // connecting.
            stopTimer();

            if (mScanner != null) {
                mScanner.onDestroy();
                mScanner = null;
            }

            // stopScanProcess also resets the step icons. Because IsDeviceFoundInScan is already
            // true, it shows no error dialog.
            runOnUiThread(() -> {
                stopScanProcess();
                binding.progressBar.setIndeterminate(false);
            });

            mSmartDevice = smartDevice;
            // The SDK device type is derived from the part number before connecting. The connect
            // then runs on the main thread after EXECUTION_INTERVAL (700 ms).
            mSmartDevice.setBrivotecSmartDeviceType(BrivotecUtils.getSmartDeviceType(partNumber));
            mHandler.postDelayed(this::connectBrivotecDevice, EXECUTION_INTERVAL);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public void onScanFinished(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean userStopped) {
        // Shows the not-found dialog only if the target was never seen in this attempt.
        MyBugfender.Log.w(TAG, "onScanFinished");
        stopScanProcess();
    }

    /**
     * Puts all seven step icons back to the pending image in orange, so each run starts with a
     * clean checklist.
     */
    private void resetUI() {
        binding.imgSetDateTime.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgIBeaconUUID.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgEddystoneNamespace.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgEddystoneInstance.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgIBeaconMajorMinor.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgConfigureNewPassword.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgVerifyConfig.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgSetDateTime.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgIBeaconUUID.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgEddystoneNamespace.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgEddystoneInstance.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgIBeaconMajorMinor.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgConfigureNewPassword.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgVerifyConfig.setColorFilter(getResources().getColor(R.color.orange, null));

    }

    @Override
    public void onScanFailed(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean userStopped, int errorCode) {
        // Handled like a finished scan; the error code is only logged.
        MyBugfender.Log.w(TAG, "Scan Failed Error Code => " + errorCode);
        stopScanProcess();
    }

    /**
     * Runs on the UI thread because scanner callbacks call it. The button of error 61 starts a new
     * scan through showScanList, and nothing is shown once the activity is finishing.
     */
    private void stopScanProcess(){
        runOnUiThread(()->{
            stopTimer();
            resetUI();
            binding.progressBar.setIndeterminate(false);

            if (!isFinishing() && !IsDeviceFoundInScan){
                FactoryUtils.errorDialog(this, 61, (dialog, which) -> showScanList());
            }
        });
    }

    /**
     * Clears isAssociationProcessFinished first, so an old finished state cannot trigger a save on
     * the next disconnect. In verification mode it connects with the intent password; otherwise it
     * sends the fixed default string. The result arrives in onBrivotecConnectionStateChanged.
     */
    private synchronized void connectBrivotecDevice(){
        if (mSmartDevice != null) {
            isAssociationProcessFinished = false;
            brivotecUtils.Connect(mSmartDevice, partNumber, isVerifyingConfigurations ? password : "12345678");
            sendUpdate(language.get("ConnectingTo", "Connecting To")+ " : " + mSmartDevice.getAddress(), true, true);
        }
    }

    /**
     * Shared status output. It can log, and on the UI thread it updates the message line and can
     * show a toast, so any thread may call it.
     */
    private void sendUpdate(String data, boolean showToast, boolean isLogEnable) {

        if (isLogEnable) {
            MyBugfender.Log.w(TAG, "sendUpdate : " + data);
        }

        runOnUiThread(() ->{
            if (showToast) {
                Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
            }
            binding.txtMessage.setText(data);
        });
    }

    /**
     * Decides what each connection event means from the shared flags. A connect starts either the
     * write chain or, in verification mode, the verification step. A disconnect is checked in
     * order: a failure before any connection offers a rescan; a finished process saves; in
     * verification mode one automatic reconnect follows after 6 s, and later drops offer Retry.
     */
    @Override
    public void onBrivotecConnectionStateChanged(SmartDevice smartDevice, boolean isCPConnected, boolean isConnected, boolean isConnectionFailed) {
        MyBugfender.Log.d(TAG, smartDevice.getAddress() + " isConnected => " + isConnected + " isConnectionFailed => " +
                isConnectionFailed + " isConnectedSingleTime => " + isConnectedSingleTime + " isAssociationProcessFinished => " +
                isAssociationProcessFinished + " isVerifyingConfigurations => " + isVerifyingConfigurations + " verifyingConfigurationsConnectionRequest => " +
                verifyingConfigurationsConnectionRequest);

        // The status icon follows every event, before any branching.
        isConnected(isConnected);
        if (isConnected) {

            isConnectedSingleTime = true;
            mSmartDevice = smartDevice;

            // The flags are read when this runnable runs, 700 ms after the event, not when the
            // event arrived.
            mHandler.postDelayed(() -> {
                sendUpdate(language.get("Connected", "Connected"), true, true);

                sendUpdate("isVerifyingConfigurations => " + isVerifyingConfigurations, false, true);

                // Connecting with the new password is the verification. The step is marked passed,
                // the process marked finished, and the disconnect that follows triggers the save.
                if (isVerifyingConfigurations) {
                    isAssociationProcessFinished = true;
                    updateUI(binding.imgVerifyConfig, true);
                    sendUpdate("Verify Configuration update", false, true);
                    disconnect();
                }else {
                    initiateAssociation();
                }
            }, EXECUTION_INTERVAL);

        }else {

            /*If Device not connected successfully - retry same process*/

            if (isConnectionFailed) {
                mHandler.postDelayed(() -> sendUpdate(language.get("DeviceStatusDisconnected", "Device Status : DISCONNECTED"), true, true), 1000);
                // isConnectedSingleTime false means no connection has ever succeeded, so the
                // dialog offers a rescan (retry flag false) and the remaining checks are skipped.
                if (!isConnectedSingleTime) {
                    connectionRetry(false);
                    return;
                }
            }

            // This is the disconnect that follows the last step, and from here the association is
            // saved and uploaded. When none of these branches matches, for example after a failed
            // write step outside verification mode, nothing more is started.
            if (isAssociationProcessFinished) {
                verifyingConfigurationsFinish();
                return;
            }

            if (isVerifyingConfigurations) {
                /*Reconnect once to verify the configuration, then offer a retry*/
                if (!verifyingConfigurationsConnectionRequest) {
                    verifyingConfigurationsConnectionRequest = true;
                    if (mHandler != null) {
                        // 6000 ms later, connectBrivotecDevice reconnects with the intent
                        // password, because isVerifyingConfigurations is true.
                        mHandler.postDelayed(this::connectBrivotecDevice, 6000);
                    }
                }else {
                    // Second drop during verification. The dialog's Retry reconnects directly; No
                    // marks verification failed and goes home.
                    connectionRetry(true);
                }
            }
        }
    }

    /**
     * Single link from the connection callback to the save-and-upload path.
     */
    private void verifyingConfigurationsFinish() {
        MyBugfender.Log.d(TAG, " verifyingConfigurationsFinish", 2);
        saveAssociation();
    }

    @Override
    public void onBrivotecCoolerMessage(SmartDevice smartDevice, String message) {
        // SDK messages are only logged.
        MyBugfender.Log.d(TAG, smartDevice.getAddress() + " " + message);
    }


    /**
     * Called by the SDK after setNewPassword. Success switches the flow into verification mode
     * without disconnecting here, and the flow continues from the next disconnect event. Failure
     * marks the step red and disconnects; because neither the finished flag nor verification mode
     * is set, that disconnect starts nothing further.
     */
    @Override
    public synchronized void onNewPasswordSet(SmartDevice smartDevice, boolean success) {
        isVerifyingConfigurations = success;

        // isVerifyingConfigurations has already been updated above; the null check only gates the
        // UI update and the disconnect.
        if (mHandler != null) {

            if (success) {
                updateUI(binding.imgConfigureNewPassword, true);
                sendUpdate("Set New Password Success.", false, true);
            } else {
                updateUI(binding.imgConfigureNewPassword, false);
                sendUpdate("Set New Password Failed.", false, true);
                disconnect();
            }
        }
    }

    /**
     * First link of the write chain, started by setDateTime. Success schedules the iBeacon UUID
     * write after EXECUTION_INTERVAL; failure marks the step red and disconnects.
     */
    @Override
    public synchronized void onTimeStampChanged(SmartDevice smartDevice, boolean success) {
        if (success) {
            updateUI(binding.imgSetDateTime, true);
            mHandler.postDelayed(this::setIBeaconUUID, EXECUTION_INTERVAL);
        }else{
            updateUI(binding.imgSetDateTime, false);
            disconnect();
            sendUpdate("Set Date Time Failed.", false, true);
        }
    }

    /*Password rejected : retry with the server password*/
    @Override
    public void isPasswordFailed(SmartDevice smartDevice) {
        sendUpdate("Password Fail, Now trying with server password", true, true);
        // Set so that a connection failure after this point is not taken for a failed first
        // attempt.
        isConnectedSingleTime = true;

        if (mHandler != null) {
            // The password write waits 1000 ms on mHandler.
            mHandler.postDelayed(() -> {
                if (brivotecUtils != null) {
                    brivotecUtils.writePasswordBT(password);
                }
            }, 1000);
        }
    }

    /**
     * Shows the red error 64 dialog, whose first button reads Retry; isVerifyConfigMsgShow decides
     * what Retry and No do. Nothing is shown when no device was ever found.
     */
    private synchronized void connectionRetry(boolean isVerifyConfigMsgShow) {
        try {
            if (mSmartDevice != null) {
                showCustomErrorOrAlertMessageWithButtonDialog(this, 64, "FF0000", true, isVerifyConfigMsgShow);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Takes a pair from the local pool only the first time. Reconnects reuse the same pair, so a
     * retried run writes the same values, and those values are saved with the association.
     */
    private void initiateAssociation(){
        try {

            if (poolDataModel == null) {
                poolDataModel = new SqLitePoolDataModel().getIBeaconPairFromPool(this);
                MyBugfender.Log.d(TAG, "PoolData => " + poolDataModel);
            }else{
                MyBugfender.Log.d(TAG, "PoolData Not Null => " + poolDataModel);
            }

            // The chain continues in onTimeStampChanged.
            setDateTime();

        }catch (Exception e){
            MyBugfender.Log.e(TAG, e);
        }

    }

    /**
     * Starts the SDK timestamp write; the outcome comes back through onTimeStampChanged.
     */
    private void setDateTime() {

        if (brivotecUtils != null) {
            brivotecUtils.startWriteTimestampTask();
        }
    }


    /**
     * Only status 1070 from the Brivotec SDK counts as success here and in the next three steps.
     */
    private void setIBeaconUUID() {
        if (mSmartDevice != null) {

            BrivotecBLEDevice brivotecBLEDevice = brivotecUtils.getBrivotecBLEDevice();

            MyBugfender.Log.d(TAG, "UUID => " + poolDataModel.getIbeaconUUID());

            // The pool UUID string is passed unchanged; the status is the first element of the
            // returned pair, cast to int.
            int status = (int) brivotecBLEDevice.setNameProxUuid(poolDataModel.getIbeaconUUID()).first;
            if (status == 1070) {
                updateUI(binding.imgIBeaconUUID, true);
                // Each success here and in the next steps posts the next step after
                // EXECUTION_INTERVAL. Each failure marks its icon red, shows a message and
                // disconnects, which stops the chain.
                mHandler.postDelayed(this::eddystoneNameSpace, EXECUTION_INTERVAL);
            }else{
                updateUI(binding.imgIBeaconUUID, false);
                sendUpdate("Proximity UUID update failed.", false, true);
                disconnect();
            }
        }
    }

    /**
     * Second beacon write. The namespace is stored as hex text and converted to bytes with
     * Utils.hexToBytes before sending.
     */
    private void eddystoneNameSpace() {
        if (mSmartDevice != null) {

            BrivotecBLEDevice brivotecBLEDevice = brivotecUtils.getBrivotecBLEDevice();

            MyBugfender.Log.d(TAG, "Namespace => " + poolDataModel.getEddystoneNameSpace());

            int status = (int) brivotecBLEDevice.setNameSpace(Utils.hexToBytes(poolDataModel.getEddystoneNameSpace())).first;
            if (status == 1070) {
                updateUI(binding.imgEddystoneNamespace, true);
                mHandler.postDelayed(this::eddystoneInstance, EXECUTION_INTERVAL);
            }else{
                updateUI(binding.imgEddystoneNamespace, false);
                sendUpdate("Eddystone Namespace update failed.", false, true);
                disconnect();
            }

        }
    }

    private void eddystoneInstance() {
        if (mSmartDevice != null) {

            BrivotecBLEDevice brivotecBLEDevice = brivotecUtils.getBrivotecBLEDevice();

            MyBugfender.Log.d(TAG, "Instance => " + poolDataModel.getEddystoneUID());

            // The instance hex text is parsed as a base-16 long; for example, "00FF" becomes 255.
            int status = (int) brivotecBLEDevice.setInstance(Long.valueOf(Long.parseLong(poolDataModel.getEddystoneUID(), 16))).first;
            if (status == 1070) {
                updateUI(binding.imgEddystoneInstance, true);
                mHandler.postDelayed(this::setIBeaconMajorMinor, EXECUTION_INTERVAL);
            }else{
                updateUI(binding.imgEddystoneInstance, false);
                sendUpdate("Eddystone Instance update failed.", false, true);
                disconnect();
            }
        }
    }

    /**
     * Last beacon write. On success, a password-capable part goes on to setNewPassword with the
     * finished flag cleared. Any other part is marked finished and disconnected, so its disconnect
     * event saves the association.
     */
    private void setIBeaconMajorMinor() {

        if (mSmartDevice != null) {

            MyBugfender.Log.d(TAG, "Major Minor => " + poolDataModel.getIbeaconMajor() + " " + poolDataModel.getIbeaconMinor());

            BrivotecBLEDevice brivotecBLEDevice = brivotecUtils.getBrivotecBLEDevice();

            int status = (int) brivotecBLEDevice.setMajorMinor(Long.valueOf(poolDataModel.getIbeaconMajor()), Long.valueOf(poolDataModel.getIbeaconMinor())).first;
            if (status == 1070) {
                updateUI(binding.imgIBeaconMajorMinor, true);
                mHandler.postDelayed(() -> {
                    /*Only devices with password support get a new password*/
                    if (BrivotecUtils.isPasswordSupport(partNumber)) {
                        isAssociationProcessFinished = false;
                        setNewPassword();
                    }else{
                        isAssociationProcessFinished = true;
                        disconnect();
                    }
                }, EXECUTION_INTERVAL);
            }else{
                updateUI(binding.imgIBeaconMajorMinor, false);
                sendUpdate("Major Minor update failed.", false, true);
                disconnect();
            }
        }
    }

    /**
     * Sends the intent password as the new device password; the result arrives in
     * onNewPasswordSet.
     */
    private void setNewPassword(){
        if (brivotecUtils != null) {
            MyBugfender.Log.d(TAG, "setNewPassword");
            brivotecUtils.setNewPassword(password);
        }
    }

    /**
     * Switches status text, icon and tint inside runOnUiThread, so callback threads can call it.
     */
    private void isConnected(boolean isConnected) {
        runOnUiThread(() -> {
            if (isConnected) {
                binding.txtDeviceStatus.setText(language.get("DeviceStatusConnected", "Device Status : CONNECTED"));
                binding.imgBleStatus.setColorFilter(getResources().getColor(R.color.green, null));
                binding.imgBleStatus.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
            } else {
                binding.txtDeviceStatus.setText(language.get("DeviceStatusDisconnected", "Device Status : DISCONNECTED"));
                binding.imgBleStatus.setColorFilter(getResources().getColor(R.color.coke_red, null));
                binding.imgBleStatus.setImageResource(R.drawable.ic_bluetooth_disabled_black_24dp);
            }
        });
    }

    /**
     * Asks the SDK to disconnect. The outcome arrives as a connection event and is interpreted
     * there through the flags.
     */
    private void disconnect() {
        if (brivotecUtils != null) {
            brivotecUtils.disconnect();
        }
    }

    /**
     * After this, brivotecUtils is null. The delayed password write checks for that before using it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (brivotecUtils != null) {
            brivotecUtils.onDestroy();
            brivotecUtils = null;
        }

        IsDeviceFoundInScan = false;
        stopTimer();
        // Drops every pending runnable on mHandler, so no delayed step, reconnect or navigation
        // runs after destruction.
        mHandler.removeCallbacksAndMessages(null);

        if (mScanner != null) {
            mScanner.onDestroy();
            mScanner = null;
        }
    }

    /**
     * Builds a message dialog with two buttons. hexColor comes without the hash, so "FF0000"
     * becomes "#FF0000". A non-error dialog switches all text to black, and the title joins the
     * localized Error or Alert word with the number, for example "Error 64".
     */
    public void showCustomErrorOrAlertMessageWithButtonDialog(final Activity activity, final int alertNo, String hexColor, boolean isError, boolean isVerifyingConfig) {
        if (activity != null && !activity.isFinishing()) {

            activity.runOnUiThread(() -> {

                final Dialog dialog = new Dialog(activity);
                View view = View.inflate(activity, R.layout.dialog_message, null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(view);
                // Neither outside touches nor back can dismiss it, so the user must pick a button.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                LinearLayout rootLayout = dialog.findViewById(R.id.rootDialogLayout);
                rootLayout.setBackgroundColor(Color.parseColor("#" + hexColor));

                TextView txtDialogTitle = dialog.findViewById(R.id.txtDialogTitle);
                TextView txtDialogMsg = dialog.findViewById(R.id.txtDialogMessage);
                Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);
                Button btnDialogNo = dialog.findViewById(R.id.btnDialogNo);

                if (!isError) {
                    txtDialogTitle.setTextColor(Color.parseColor("#000000"));
                    txtDialogMsg.setTextColor(Color.parseColor("#000000"));
                    btnDialogYes.setTextColor(Color.parseColor("#000000"));
                    btnDialogNo.setTextColor(Color.parseColor("#000000"));
                }

                // Only alert 64 labels the first button Retry; any other number shows Yes.
                btnDialogYes.setText(alertNo == 64 ?language.get("RETRY", "Retry") : language.get("YES", "Yes"));
                btnDialogNo.setText(language.get("NO", "No"));

                // isError selects both the message table and the title word.
                String message = isError ? FactoryUtils.getErrorMessage(alertNo) : FactoryUtils.getFactoryAlertMessage(alertNo);
                String title = isError ? language.get("QCError", "Error") : language.get("Alert", "Alert");

                txtDialogTitle.setText(String.format(Locale.ENGLISH, "%s %d", title, alertNo));
                txtDialogMsg.setText(message);

                btnDialogYes.setOnClickListener(v -> {
                    try {
                        dialog.dismiss();

                        // Yes: in verification mode it reconnects at once, still with the intent
                        // password because verification mode stays on; otherwise it starts a new
                        // scan.
                        if (isVerifyingConfig) {
                            connectBrivotecDevice();
                        }else{
                            showScanList();
                        }

                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                });

                btnDialogNo.setOnClickListener(v -> {
                    try {
                        dialog.dismiss();

                        // No: in verification mode it marks verification failed and goes home
                        // after 1 s; otherwise it stops the progress bar and goes home at once.
                        // Neither path saves an association.
                        if (isVerifyingConfig){
                            updateUI(binding.imgVerifyConfig, false);
                            sendUpdate("Verify Configuration update fail", false, true);
                            if (mHandler != null) {
                                mHandler.postDelayed(() -> FactoryUtils.goToHome(this), 1000);
                            }
                        }else {
                            binding.progressBar.setIndeterminate(false);
                            FactoryUtils.goToHome(this);
                        }

                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                });

                dialog.show();

            });
        }
    }

    /**
     * Marks a step icon with a green check or a red cross. It sets the views directly, without
     * runOnUiThread.
     */
    private void updateUI(AppCompatImageView imageView, boolean isSuccess){
        if (isSuccess) {
            imageView.setColorFilter(getResources().getColor(R.color.green, null));
            imageView.setImageResource(R.drawable.ic_ok_black_24dp);
        }else{
            imageView.setColorFilter(getResources().getColor(R.color.coke_red, null));
            imageView.setImageResource(R.drawable.ic_cancel_black_24dp);
        }
    }

    /*Save Offline Data*/
    private void saveAssociation(){

        // Stores the association first. Only when that works and the network is up does it load
        // the stored associations and start the upload. Offline, error 63 leads home and the row
        // stays stored; a failed save shows a localized message and goes home.
        MyBugfender.Log.d(TAG, " saveAssociation", 2);

        if (createOfflineAssociation(this)) {

            if (Utils.isNetworkAvailable(this)) {
                liteBrivotecDeviceModel = new SqLiteBrivotecDeviceModel().getAssociationData(this);
                offlineAssociatedDeviceCount = liteBrivotecDeviceModel.size();

                MyBugfender.Log.d(TAG, " offlineAssociatedDeviceCount : " + offlineAssociatedDeviceCount, 2);

                // With no rows, no upload starts and no dialog appears.
                if (offlineAssociatedDeviceCount > 0) {
                    startUploadOfflineAssociationData();
                }
            }else{
                FactoryUtils.errorDialog(this, 63, (dialog, which) -> FactoryUtils.goToHome(this));
            }

        }else{
            FactoryUtils.errorDialog(this, language.get("UnableToSaveData", "Unable to save the data. Please try again."), -1, (dialog, which) -> {
                dialog.dismiss();
                FactoryUtils.goToHome(this);
            }, language.get("OK", "Ok"));
        }
    }


    /**
     * uploadTask allows one upload at a time, and onPostExecute clears it. The task runs on the
     * thread pool executor.
     */
    private synchronized void startUploadOfflineAssociationData(){

        if (uploadTask == null) {

            MyBugfender.Log.d(TAG, " startUploadOfflineAssociationData", 2);

            uploadTask = new UploadTask();
            uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UploadTask");
        }
    }

    /**
     * Creates the progress dialog with the current counters. onPreExecute calls this on the UI
     * thread, where runOnUiThread runs at once, so dialogBinding is set before doInBackground uses
     * it.
     */
    private void showUploadAssociationDialog(){
        runOnUiThread(()-> {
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
     * Dismisses the dialog only if it exists and is still showing.
     */
    private void dismissUploadAssociationDialog(){

        runOnUiThread(()->{
            if (uploadAssociationDialog != null && uploadAssociationDialog.isShowing()){
                uploadAssociationDialog.dismiss();
            }
        });
    }

    /**
     * Uploads the record at currentUploadingIndex and, through
     * setUploadOfflineAssociationDataResponse, goes on to the next, so the list is walked by
     * mutual recursion on the background thread. Returns true once the index passes the end, and
     * false when offline, when the list is null or empty, after an exception, or when a response
     * stops the run. Example with three records: indexes 0, 1 and 2 show 1/3, 2/3 and 3/3, and
     * index 3 returns true.
     */
    private synchronized boolean getUploadOfflineAssociationDataResponse(){

        if (Utils.isNetworkAvailable(this)) {
            try {
                MyBugfender.Log.d(TAG, " getUploadOfflineAssociationDataResponse", 4);

                if (liteBrivotecDeviceModel != null && !liteBrivotecDeviceModel.isEmpty()) {
                    if (currentUploadingIndex < liteBrivotecDeviceModel.size()) {

                        // Shown 1-based, so index 0 appears as 1.
                        updateCurrentUploadingCount(currentUploadingIndex + 1);
                        // Common.harborCredentials is rebuilt from the stored user name, password
                        // and prefix index before every request.
                        Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(this), SPreferences.getPassword(this), SPreferences.getPrefix_Index(this));

                        Map<String, String> params = new HashMap<>();
                        // This local shadows the field of the same name; the field still holds the
                        // device associated on this screen.
                        String macAddress = liteBrivotecDeviceModel.get(currentUploadingIndex).getMacAddress();

                        MyBugfender.Log.d(TAG, "Uploading Model => " + liteBrivotecDeviceModel.get(currentUploadingIndex).toString(), 3);

                        params.put("bdToken", SPreferences.getBdToken(this));
                        params.put("userName", SPreferences.getUserName(this));
                        params.put("associatedOn", liteBrivotecDeviceModel.get(currentUploadingIndex).getAssociatedOn());
                        params.put("CoolerId", liteBrivotecDeviceModel.get(currentUploadingIndex).getCoolerId());
                        params.put("MacAddress", macAddress);
                        params.put("SmartDeviceTypeId", String.valueOf(liteBrivotecDeviceModel.get(currentUploadingIndex).getSmartDeviceId()));
                        params.put("SerialNumber", liteBrivotecDeviceModel.get(currentUploadingIndex).getSerialNumber());
                        params.put("ProductionDate", liteBrivotecDeviceModel.get(currentUploadingIndex).getProductionDate());
                        // An empty revision is sent as "1.001", the same default used when saving.
                        params.put("Revision", TextUtils.isEmpty(liteBrivotecDeviceModel.get(currentUploadingIndex).getRevision()) ? "1.001" : liteBrivotecDeviceModel.get(currentUploadingIndex).getRevision());
                        params.put("Password", liteBrivotecDeviceModel.get(currentUploadingIndex).getPassword());
                        params.put("iBeaconMajor", liteBrivotecDeviceModel.get(currentUploadingIndex).getIBeaconMajor());
                        params.put("iBeaconMinor", liteBrivotecDeviceModel.get(currentUploadingIndex).getIBeaconMinor());
                        params.put("iBeaconUuid", liteBrivotecDeviceModel.get(currentUploadingIndex).getIBeaconUUID());
                        params.put("eddystoneUid", liteBrivotecDeviceModel.get(currentUploadingIndex).getEddystoneUID());
                        params.put("eddystoneNameSpace", liteBrivotecDeviceModel.get(currentUploadingIndex).getEddystoneNameSpace());
                        params.put("ClientId", liteBrivotecDeviceModel.get(currentUploadingIndex).getClientId());
                        params.put("clientBeaconConfigDetailIds", liteBrivotecDeviceModel.get(currentUploadingIndex).getPoolId());

                        /*Mask secrets before logging*/
                        Map<String, String> loggedParams = new HashMap<>(params);
                        loggedParams.put("bdToken", "***");
                        loggedParams.put("Password", "***");
                        MyBugfender.Log.d(TAG, "API Data = > " + loggedParams, 3);

                        updateMessage(language.get("UploadingDataMacAddress", "Uploading data of MacAddress") + " : " + macAddress);

                        // Both the API wrapper and the call get the base URL for the stored prefix
                        // index. The HttpModel result and the current row go on to be handled.
                        return setUploadOfflineAssociationDataResponse(new FactoryApiCallbackImpl(Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), this).callAddBrivotecAssociation(Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), params), liteBrivotecDeviceModel.get(currentUploadingIndex));

                    }else{
                        // All records have been processed.
                        return true;
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }else{
            // Offline before a request: error 63, whose button leads to the next screen, and the
            // run returns false.
            FactoryUtils.errorDialog(this, 63, (dialog, which) -> gotoNextScreen());
        }

        return false;
    }


    /**
     * A 200 response always moves to the next record. success=true adds a success record, otherwise
     * a failure record is added; either way the local row is deleted. 401 and any other status store a
     * failure record and stop the run.
     */
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel response, SqLiteBrivotecDeviceModel deviceModel){

        if (response != null) {
            try {
                if (response.getStatusCode() == 200) {

                    // Only the boolean "success" field of the body is read; optBoolean treats a
                    // missing field as false.
                    JSONObject obj = new JSONObject(response.getResponse());

                    if (obj.optBoolean("success")) {

                        // The counter is bumped on the UI thread. The row is then deleted and a
                        // copy kept in the success table, with store id 0, the raw response and a
                        // millisecond timestamp.
                        increaseUploadedAssociatedDeviceCount();

                        /*Remove Uploaded Association Data*/
                        deviceModel.delete(getApplicationContext());

                        //Add to Success Association list
                        SqLiteSuccessAssociatedDeviceModel successAssociatedDeviceModel = new SqLiteSuccessAssociatedDeviceModel();
                        successAssociatedDeviceModel.setCoolerId(deviceModel.getCoolerId());
                        successAssociatedDeviceModel.setMacAddress(deviceModel.getMacAddress());
                        successAssociatedDeviceModel.setStoreId(0);
                        successAssociatedDeviceModel.setSmartDeviceId(deviceModel.getSmartDeviceId());
                        successAssociatedDeviceModel.setAssociatedOn(deviceModel.getAssociatedOn());
                        successAssociatedDeviceModel.setResponse(response.getResponse());
                        successAssociatedDeviceModel.setSuccessDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        successAssociatedDeviceModel.save(getApplicationContext());

                    } else {
                        //Add to Failed Association list
                        saveFailedAssociationResponse(deviceModel, response.getResponse());
                        MyBugfender.Log.d(TAG, response.getResponse());
                        increaseFailToUploadAssociationDeviceCount();
                        deviceModel.delete(getApplicationContext());
                    }

                    // The index advances only after the row has been handled; the method then
                    // recurses for the next record.
                    currentUploadingIndex++;
                    return getUploadOfflineAssociationDataResponse();

                } else if (response.getStatusCode() == 401) {

                    /*Save association to FailAssigned Table*/
                    saveFailedAssociationResponse(deviceModel, response.getResponse());

                    // Marks the user as logged out and the session as expired; the button of error
                    // 62 then logs out.
                    SPreferences.setIsLogout(getApplicationContext(), true);
                    /*Flag the expired session*/
                    SPreferences.setIsSessionExpired(getApplicationContext(), true);

                    FactoryUtils.errorDialog(this, 62, (dialog, which) -> {
                        try {
                            FactoryUtils.logout(this, false);
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    });

                    return false;

                }else{

                    // Any other status keeps a failure record, leaves the local row in place and
                    // picks the dialog. An exception while offline gives 63, an exception while
                    // online gives 65, and no exception gives 63; every button leads to the next
                    // screen.
                    saveFailedAssociationResponse(deviceModel, response.getResponse());

                    if (response.getException() != null) {
                        if (!Utils.isNetworkAvailable(this)) {
                            FactoryUtils.errorDialog(this, 63, (dialog, which) -> gotoNextScreen());
                            updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + response.getResponse());
                        } else {
                            FactoryUtils.errorDialog(this, 65, (dialog, which) -> gotoNextScreen());
                            updateMessage(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") + " : " + response.getResponse());
                        }
                    }else{
                        FactoryUtils.errorDialog(this, 63, (dialog, which) -> gotoNextScreen());
                        updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.")  + " : " + response.getResponse());
                    }

                    return false;
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                return false;
            }
        }

        // A null response retries the same record, since the index has not moved.
        return getUploadOfflineAssociationDataResponse();
    }

    /**
     * Copies the row's identifying fields into the failure table, with store id 0, the raw
     * response and a millisecond timestamp. Errors are only logged and never reach the caller.
     */
    private void saveFailedAssociationResponse(SqLiteBrivotecDeviceModel deviceModel, String response){
        try {
            SqLiteFailAssignedDeviceModel failedAssociatedDeviceModel = new SqLiteFailAssignedDeviceModel();
            failedAssociatedDeviceModel.setCoolerId(deviceModel.getCoolerId());
            failedAssociatedDeviceModel.setMacAddress(deviceModel.getMacAddress());
            failedAssociatedDeviceModel.setStoreId(0);
            failedAssociatedDeviceModel.setSmartDeviceId(deviceModel.getSmartDeviceId());
            failedAssociatedDeviceModel.setAssociatedOn(deviceModel.getAssociatedOn());
            failedAssociatedDeviceModel.setResponse(response);
            failedAssociatedDeviceModel.setFailDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
            failedAssociatedDeviceModel.save(this);
        }catch (Exception e){
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Writes into the upload dialog, so dialogBinding must already exist; an empty message clears
     * the line.
     */
    private void updateMessage(String message){
        runOnUiThread(()->{
            if (TextUtils.isEmpty(message)){
                dialogBinding.txtUploadAssociationCurrentMessage.setText("");
            }else{
                dialogBinding.txtUploadAssociationCurrentMessage.setText(message);
            }
        });
    }

    /**
     * Formats the status line from the 1-based index and offlineAssociatedDeviceCount, for example
     * "Status 2/3".
     */
    private void updateCurrentUploadingCount(int currentIndex){
        runOnUiThread(()-> dialogBinding.txtUploadAssociationStatus.setText(String.format(Locale.ENGLISH, "%s %d/%d", language.get("QCStatus", "Status"), currentIndex, offlineAssociatedDeviceCount)));
    }

    /**
     * The increment happens inside the UI runnable, so the counter is only changed on the UI
     * thread; the failure counter below works the same way.
     */
    private void increaseUploadedAssociatedDeviceCount(){
        runOnUiThread(()->{
            successUploadCount++;
            dialogBinding.txtAssociationUploadSuccessCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("Success", "Success"), successUploadCount));
        });
    }

    private void increaseFailToUploadAssociationDeviceCount(){
        runOnUiThread(()->{
            failedUploadCount++;
            dialogBinding.txtAssociationUploadFailedCount.setText(String.format(Locale.ENGLISH, "%s %d", language.get("FAIL", "Fail"), failedUploadCount));
        });
    }


    /**
     * Builds or refreshes the local association row for macAddress and returns true only after
     * saving it. It saves only when pool data exists and the pool pair's status update succeeds.
     * Otherwise, or on an exception, it returns false, and saveAssociation shows the
     * unable-to-save message.
     */
    private boolean createOfflineAssociation(Context context) {

        try {

            // Reuses the first row already stored for this MAC, so its fields are overwritten
            // instead of starting from an empty model.
            List<SqLiteBrivotecDeviceModel> liteBrivotecDeviceModel = new SqLiteBrivotecDeviceModel().load(getApplicationContext(), "MacAddress = ?", new String[]{macAddress});

            SqLiteBrivotecDeviceModel brivotecDeviceModel = new SqLiteBrivotecDeviceModel();

            if (liteBrivotecDeviceModel != null && !liteBrivotecDeviceModel.isEmpty()) {
                brivotecDeviceModel = liteBrivotecDeviceModel.get(0);
            }

            brivotecDeviceModel.setCoolerId(coolerSN);
            brivotecDeviceModel.setMacAddress(macAddress);
            brivotecDeviceModel.setSerialNumber(serialNumber);
            // An empty password falls back to the same default string used for the first
            // connection.
            brivotecDeviceModel.setPassword(TextUtils.isEmpty(password) ? "12345678" : password);
            brivotecDeviceModel.setSmartDeviceId(BrivotecUtils.getSmartDeviceType(partNumber).getSmartDeviceTypeId());

            brivotecDeviceModel.setProductionDate(productionDate);
            brivotecDeviceModel.setRevision(TextUtils.isEmpty(revision) ? "1.001" : revision);

            // associatedOn is written in GMT as month/day/year with a 12-hour clock and an AM/PM
            // marker.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

            brivotecDeviceModel.setAssociatedOn(sdf.format(new Date()));

            if (poolDataModel != null) {
                brivotecDeviceModel.setPoolId(String.valueOf(poolDataModel.getClientBeaconId()));
                brivotecDeviceModel.setClientId(String.valueOf(SPreferences.getFactoryClientId(context, 0)));
                brivotecDeviceModel.setIBeaconMajor(String.valueOf(poolDataModel.getIbeaconMajor()));
                brivotecDeviceModel.setIBeaconMinor(String.valueOf(poolDataModel.getIbeaconMinor()));
                brivotecDeviceModel.setIBeaconUUID(poolDataModel.getIbeaconUUID());
                brivotecDeviceModel.setEddystoneUID(poolDataModel.getEddystoneUID());
                brivotecDeviceModel.setEddystoneNameSpace(poolDataModel.getEddystoneNameSpace());

                /*Update Pair Status*/
                boolean isPairUpdated = brivotecDeviceModel.updatePoolPairStatus(context,poolDataModel.getClientBeaconId(), 1);
                brivotecDeviceModel.setUploaded(false);

                if (isPairUpdated) {
                    brivotecDeviceModel.save(context);
                    return true;
                }
            }
        }catch (Exception e){
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }


    /**
     * Runs the upload off the UI thread. The dialog appears in onPreExecute, the whole recursive
     * upload runs in doInBackground, and onPostExecute reports the result and clears uploadTask.
     */
    private class UploadTask extends AsyncTask<String, Integer, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showUploadAssociationDialog();
        }

        @Override
        protected Object doInBackground(String[] urls) {
            return getUploadOfflineAssociationDataResponse();
        }

        @Override
        protected void onPostExecute(Object uploadResponse) {
            super.onPostExecute(uploadResponse);
            // doInBackground always returns the boolean from the upload, so this cast holds.
            boolean isSuccess = (boolean) uploadResponse;

            dismissUploadAssociationDialog();

            // Any counted failure takes precedence and shows error 60; otherwise a full success
            // shows the success message. A run stopped by 401 or another status does not change
            // failedUploadCount, so only the dialog raised during that run remains.
            if (failedUploadCount > 0) {
                FactoryUtils.errorDialog(com.melretia.factory.FactoryBrivotecAssociation.this, 60, (dialog, which) -> gotoNextScreen());
            } else if (isSuccess) {
                FactoryUtils.successDialog(com.melretia.factory.FactoryBrivotecAssociation.this, language.get("AssociationDataUploaded", "All Association data was uploaded successfully"), (dialog, which) -> gotoNextScreen());
            }

            // Cleared so another upload can start.
            uploadTask = null;
        }
    }


    /**
     * Opens the cooler SN association screen for the same smart device type and finishes this one.
     * It is skipped once finishing, so several dialogs leading here open that screen at most once.
     */
    private void gotoNextScreen(){
        if (!isFinishing()) {
            Intent intent = new Intent(FactoryBrivotecAssociation.this, FactoryAssociationCoolerSN.class);
            intent.putExtra("Selected_Device", BrivotecUtils.getSmartDeviceType(partNumber).getSmartDeviceTypeId());
            startActivity(intent);
            finish();
        }
    }


    /**
     * Runs each time the menu is shown, so the titles follow the current language.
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

    /**
     * Initialize the contents of the Activity's standard options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each known item triggers its FactoryUtils navigation, feedback or logout. Every item,
        // known or not, also goes to super, and its result is returned.
        int id = item.getItemId();

        if (id == R.id.action_home) {
            FactoryUtils.goToHome(this);
        } else if (id == R.id.action_upload_association_data) {
            FactoryUtils.goToUploadAssociationData(this);
        } else if (id == R.id.action_success_association_info) {
            FactoryUtils.goToSuccessAssociationInfo(this);
        } else if (id == R.id.action_failure_association_info) {
            FactoryUtils.goToFailAssociationInfo(this);
        }  else if (id == R.id.action_association_overview) {
            FactoryUtils.goToAssociationOverview(this);
        } else if (id == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        } else if (id == R.id.action_logout) {
            FactoryUtils.logout(this, true);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed with a toast, so the hardware back button cannot leave this
        // screen; other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Toast.makeText(getApplicationContext(), language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
