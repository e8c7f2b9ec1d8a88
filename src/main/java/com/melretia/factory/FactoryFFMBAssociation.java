/*
 * Drives one beacon device from scan to recorded association. It scans for the MAC address passed
 * in the launching intent, connects, then writes a fixed sequence of configuration commands and
 * ticks a status icon for each step. The payloads come from a per-device-type JSON config and an
 * unused pool row. Two runnables form the sequencer: nextStepSetCommands picks the following step
 * and executeCurrentStepSetCommands builds and sends its command. Each reply, timeout or
 * disconnect passes through updateExecutionCommandStatus, which either advances the sequence or
 * diverts it to FAIL. After the last step the association is stored locally and pending rows are
 * uploaded one by one from an AsyncTask, before moving on to the cooler SN screen.
 */
package com.melretia.factory;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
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
import com.melretia.factory.databinding.ActivityFactoryFfmbAssociationBinding;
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
 * Implements both the scanner and the device-manager callbacks, so one object receives scan
 * results as well as connection and command events. The handlers that touch views or step state
 * wrap that work in runOnUiThread or post it to the shared main-looper handler.
 */
public class FactoryFFMBAssociation extends AppCompatActivity implements ScannerCallback,
        SmartDeviceCallback {

    private static final String TAG = "FCFFMB";
    private ActivityFactoryFfmbAssociationBinding binding;
    /**
     * Bound only when the upload dialog is shown. updateMessage and the counter updaters
     * dereference it, so they must run after showUploadAssociationDialog.
     */
    private DialogUploadAssociationBinding dialogBinding;

    /**
     * Not used here except to be passed on unchanged to the next screen by gotoNextScreen.
     */
    private int selectedDevice = 0;
    /**
     * Cooler serial from the intent. saveOfflineAssociation stores this value, while the
     * SAVE_SCANNED_COOLER_SN step sends the current text of edtCoolerSN, which starts out equal to
     * it.
     */
    private String coolerSN = "";
    private String deviceSerialNumber = "";
    /**
     * Target of both the scanner filter and the match in onDeviceFound. An empty value makes
     * onDeviceFound ignore every result, so the scan runs out into error 61.
     */
    private String macAddress = "";
    private BluetoothLeScanner mScanner;

    private SmartDeviceManager connectionManager = null;
    private Handler mHandler = null;
    /**
     * Guards the retry dialog. connect clears it and onConnect sets it. onDisconnect shows the
     * retry prompt only while it is false, and sets it first so a second disconnect event doesn't
     * stack another dialog.
     */
    private boolean isConnectedSingleTime = false;
    /**
     * Last command handed to executeCommand; cancelCommand prints its name in the timeout message.
     */
    private Commands mCurrentCommand = null;
    /**
     * True from the delayed start in initExecuteForAssociation until a step fails. While it is
     * true, command replies, timeouts and disconnects are turned into step results instead of
     * plain connection handling.
     */
    private boolean isConfigurationRunning = false;
    /**
     * Maps each step that has a status icon to that icon, and makeCommandList rebuilds it. A step
     * missing from this map never advances on its result, because updateExecutionCommandStatus
     * posts the next step only when it finds a view.
     */
    private HashMap<ProcessStepInstallationCommand, ImageView> installationCommandImageViewKeyList = new HashMap<ProcessStepInstallationCommand, ImageView>();

    /**
     * Steps of the configuration sequence. The run order is set by nextStepSetCommands, not by
     * declaration order. START only seeds the sequence, FAIL ends it with a rescan prompt, and
     * DO_ASSOCIATION ends it by storing and uploading the association.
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
        ADVERTISEMENT_ON,
        FAIL,
        DO_ASSOCIATION
    }

    /**
     * Read by stopScanProcess: while this is true, a finished or failed scan raises no error
     * dialog. scanToConnect and onDestroy set it true around stopping a scan for that reason.
     */
    private boolean isDeviceFoundInScan = false;
    /**
     * Per-device-type defaults parsed from JSON in initExecuteForAssociation, with the beacon
     * identity fields overwritten from the pool row. Every payload builder reads it, so it must be
     * set before START is posted.
     */
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    private Language language = null;
    /**
     * First unused pool row picked for this device, or null when the pool has none left. It is
     * also passed to createOfflineAssociation when the association is saved.
     */
    private SqLitePoolDataModel poolDataModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_ffmb_association);

        // The extras are optional. Without them the fields keep their empty defaults and the scan
        // has no MAC to match.
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedDevice = getIntent().getExtras().getInt("Selected_Device", 0);
            coolerSN = getIntent().getExtras().getString("CoolerSN", "");
            deviceSerialNumber = getIntent().getExtras().getString("BTSN", "");
            macAddress = getIntent().getExtras().getString("MACADDRESS", "");
        }
        setSupportActionBar(binding.toolbarLayout.toolbar);
        String strVersion = "";
        if (SPreferences.isVersionShowInTitle(getApplicationContext())) {
            strVersion = "v" + AppInfoUtils.getAppVersion(getApplicationContext());
        }
        binding.toolbarLayout.txtToolbarTitle.setText(String.format("%s %s", "FFM-B Association", strVersion));

        binding.txtCoolerSNLabel.setText(language.get("CoolerSN", "Cooler SN"));
        binding.txtBTSNLabel.setText(language.get("BTSN", "BT SN"));
        binding.txtMACAddressLabel.setText(language.get("MACAddress", "MAC Address") + " :");
        binding.edtCoolerSN.setText(coolerSN);
        binding.edtBTSN.setText(deviceSerialNumber);
        binding.txtMacAddress.setText(macAddress);

        binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client")
                + ": " + SPreferences.getFactoryClientName(this, ""));
        // Client name and remaining pair count are shown once, at creation, and are not refreshed
        // by anything in this screen.
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setText(language.get("PairsRemaining", "Pairs Remaining") + ": " + FactoryUtils.getRemainingPairCount(this));

        // The save-cooler-SN row is hidden when FactoryUtils.isGreaterThan18 accepts the SN.
        // makeCommandList applies the same helper to leave that step out of the icon map.
        // nextStepSetCommands skips the step with its own check that the length is above 18.
        if (FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString()))
            binding.saveCoolerSNLayout.setVisibility(View.GONE);
        else
            binding.saveCoolerSNLayout.setVisibility(View.VISIBLE);

        // Association place 0 shows the advertisement-off row and 1 shows the advertisement-on
        // row; any other value leaves both rows as laid out. makeCommandList and
        // nextStepSetCommands branch on the same preference, so all three places must agree.
        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
            // Advertisement OFF
            binding.setAdvertismentOFFLayout.setVisibility(View.VISIBLE);
            binding.setAdvertismentONLayout.setVisibility(View.GONE);
        } else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1) {
            // Advertisement ON
            binding.setAdvertismentOFFLayout.setVisibility(View.GONE);
            binding.setAdvertismentONLayout.setVisibility(View.VISIBLE);
        }

        // The manager reports to this activity through SmartDeviceCallback and is limited to two
        // connection attempts. The scanner reports through ScannerCallback and is restricted to
        // the one target MAC address.
        connectionManager = new SmartDeviceManager(this, this, true);
        connectionManager.setMaxAttempts(2);
        mScanner = new BluetoothLeScanner(TAG, this, getApplicationContext(), false, false);
        mScanner.setSpecificMacAddressForScanning(macAddress);
        // Main-looper handler shared by the scan timer, the command timeout and the step
        // runnables. As a result they all run on the UI thread, in the order they were posted.
        mHandler = new Handler(getMainLooper());
        // Icons are reset and the step map is filled before scanning begins, so results can be
        // matched to icons as soon as the sequence starts.
        makeCommandList();
        scanToConnect();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the operator leaves only through the menu or the dialogs, not
        // in the middle of configuration.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Toast.makeText(getApplicationContext(), language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Titles are set from the localisation table each time the menu is prepared, with the
        // English text as fallback.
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
        // Every handled item still falls through to the super call below, whose return value
        // decides whether the event counts as handled.
        switch (item.getItemId()) {
            case R.id.action_association_overview:
                FactoryUtils.goToAssociationOverview(this);
                break;
            case R.id.action_failure_association_info:
                FactoryUtils.goToFailAssociationInfo(this);
                break;
            case R.id.action_home:
                FactoryUtils.goToHome(this);
                break;
            case R.id.action_logout:
                FactoryUtils.logout(this, true);
                break;
            case R.id.action_success_association_info:
                FactoryUtils.goToSuccessAssociationInfo(this);
                break;
            case R.id.action_upload_association_data:
                FactoryUtils.goToUploadAssociationData(this);
                break;
            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts the search for the target device. It stops any running scan and timer, restarts the
     * on-screen timer, and scans for 60000 ms with the installation scan type. A match arrives in
     * onDeviceFound; an unsuccessful end comes back through onScanFinished or onScanFailed.
     */
    private void scanToConnect() {
        if (mScanner != null) {
            stopTimer();
            // Set true while the old scan is stopped, so any end-of-scan callback from that stop
            // finds the device marked found and shows no error dialog. It is cleared again right
            // before the new scan starts.
            isDeviceFoundInScan = true;
            mScanner.stopScanDevice();
            if (binding.progressBar != null) {
                binding.progressBar.setIndeterminate(true);
            }
            startTimer();
            isDeviceFoundInScan = false;
            mScanner.startScanDevice(60000, true, ScanType.FFMBInstallation);
        }
    }

    @Override
    public void onDeviceFound(final BluetoothLeScanner scanner, final BluetoothLeDeviceStore mDeviceStore, final SmartDevice smartDevice, Context context, boolean fromWellington, SmartDeviceModel smartDeviceModels) {
        // All of the matching work runs on the UI thread, because it touches views and starts the
        // connection.
        runOnUiThread(() -> {
            try {
                if (smartDevice == null || mDeviceStore == null)
                    return;
                // With no target MAC every result is ignored, so the scan runs out and
                // stopScanProcess raises error 61.
                if (TextUtils.isEmpty(macAddress)) {
                    return;
                }
                String _macaddress = smartDevice.getAddress().trim();
                // The scanned address is trimmed and compared without regard to case, so
                // lower-case and upper-case forms of the same address match.
                if (macAddress.equalsIgnoreCase(_macaddress)) {
                    MyBugfender.Log.w(TAG, "Device Available MACAddress : " + _macaddress);
                    // Marking the device found before stopping the scan keeps stopScanProcess from
                    // showing the not-found dialog when the scan winds down.
                    isDeviceFoundInScan = true;
                    stopTimer();
                    if (binding.progressBar != null) {
                        binding.progressBar.setIndeterminate(false);
                    }
                    if (mScanner != null) {
                        mScanner.stopScanDevice();
                    }
                    // The device is kept in the static Utils field because
                    // initExecuteForAssociation, fetchData and connectionRetry read it from there
                    // rather than from a parameter.
                    Utils.smartDeviceForDashboardActivity = smartDevice;
                    connect(Utils.smartDeviceForDashboardActivity);
                } else {
                    Log.w(TAG, "Device MACAddress Not Match : " + _macaddress);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore mDeviceStore, Context context, boolean fromWellington) {
        MyBugfender.Log.w(TAG, "onScanFinished");
        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore mDeviceStore, Context context, boolean fromWellington, int errorCode) {
        stopScanProcess();
    }

    /**
     * Shared end of a finished or failed scan. When the device was not found and the activity is
     * still alive, it shows error 61, and dismissing that dialog calls scanToConnect. The scan
     * therefore repeats until the device appears or the operator leaves through the menu.
     */
    private void stopScanProcess() {
        stopTimer();
        if (binding.progressBar != null) {
            binding.progressBar.setIndeterminate(false);
        }
        if (!this.isFinishing() && !isDeviceFoundInScan) {
            DialogInterface.OnDismissListener onDismissListener = dialog -> scanToConnect();
            FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryFFMBAssociation.this, 61, "FF0000", true, onDismissListener);
        }
    }

    /**
     * Starts one connection attempt. It clears the retry guard and the running flag, resets every
     * step icon to pending and the status to disconnected. It then sets the password from
     * Utils.getBLEPassword for the trimmed address before asking the manager to connect. Success
     * arrives in onConnect and loss in onDisconnect.
     */
    private void connect(SmartDevice smartDevice) {
        try {
            isConnectedSingleTime = false;
            isConfigurationRunning = false;
            binding.progressBar.setIndeterminate(true);
            makeCommandList();
            isConnected(false);
            if (smartDevice != null) {
                smartDevice.setPassword(
                        Utils.getBLEPassword(getApplicationContext(), smartDevice.getAddress().trim(), null));
                sendUpdate(language.get("ConnectingTo", "Connecting To")
                        + " : " + smartDevice.getSerialNumber(), true, false);
                if (connectionManager != null) {
                    connectionManager.connect(smartDevice);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Only updates the status text, icon and colour; it does not change any connection state.
     */
    private void isConnected(boolean isConnected) {
        if (isConnected) {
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
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });
    }

    /**
     * Prepares the configuration data and, 500 ms later, starts the step sequence. The connected
     * device must have a row in the unassigned table; with none, nothing further happens and the
     * device stays connected. Its SmartDeviceTypeId and the stored factory client id select the
     * config row. No row gives error 69 and then the next screen; an empty config string goes to
     * configurationMissing.
     */
    private void initExecuteForAssociation() {
        try {
            SqLiteSmartDeviceTypeConfigModel smartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
            final SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = new SqLiteUnassignedDeviceModel();
            // The MAC comes from the static device stored in onDeviceFound, trimmed the same way
            // as there.
            List<SqLiteUnassignedDeviceModel> listUnassignDevice = sqLiteUnassignedDeviceModel.load(getApplicationContext(), " MacAddress = ?", new String[]{Utils.smartDeviceForDashboardActivity.getAddress().trim()});
            if (!listUnassignDevice.isEmpty()) {
                final SqLiteUnassignedDeviceModel unassignedDevice = listUnassignDevice.get(0);
                List<SqLiteSmartDeviceTypeConfigModel> lstConfigModel = smartDeviceTypeConfigModel.load(getApplicationContext(), " SmartDeviceTypeId = ? and ClientId = ?", new String[]{Integer.toString(unassignedDevice.getSmartDeviceTypeId()), String.valueOf(SPreferences.getFactoryClientId(FactoryFFMBAssociation.this, 0))});
                if (!lstConfigModel.isEmpty()) {
                    if (TextUtils.isEmpty(lstConfigModel.get(0).getSmartDeviceTypeConfig())) {
                        configurationMissing();
                    } else {
                        String strValue = lstConfigModel.get(0).getSmartDeviceTypeConfig();
                        MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + strValue);
                        JSONObject jsonObject = new JSONObject(strValue);
                        smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(jsonObject);
                        // Takes the first pool row with IsUsed = 0. When the pool is empty, the
                        // beacon identity from the JSON config is kept unchanged.
                        poolDataModel = new SqLitePoolDataModel().getIBeaconPairFromPool(FactoryFFMBAssociation.this, "select * from PoolData where IsUsed = 0 LIMIT 1");
                        if (poolDataModel != null) {
                            smartDeviceDefaultConfiguration.UIDNameSpace = poolDataModel.getEddystoneNameSpace();
                            smartDeviceDefaultConfiguration.UIDInstanceId = poolDataModel.getEddystoneUID();
                            smartDeviceDefaultConfiguration.iBeaconUUID = poolDataModel.getIbeaconUUID();
                            smartDeviceDefaultConfiguration.MajorVersion = poolDataModel.getIbeaconMajor();
                            smartDeviceDefaultConfiguration.MinorVersion = poolDataModel.getIbeaconMinor();
                        }
                        // The Eddystone URL comes from the unassigned device row, not from the
                        // pool, and is encoded later by updateEddystoneUrlCommand.
                        smartDeviceDefaultConfiguration.URLstring = unassignedDevice.getEddystoneURL();
                        // After the 500 ms wait the link is checked first. If it dropped
                        // meanwhile, the retry guard is cleared and the retry dialog is shown
                        // instead of starting. Otherwise the sequence starts at START with both
                        // step fields set alike, because results are reported against
                        // currentStepSetCommandDetail.
                        mHandler.postDelayed(() -> {
                            if (connectionManager != null) {
                                if (connectionManager.isDisconnected()) {
                                    isConnectedSingleTime = false;
                                    connectionRetry();
                                } else {
                                    isConfigurationRunning = true;
                                    currentStepSetCommandDetail = currentStepSetCommand = ProcessStepInstallationCommand.START;
                                    mHandler.post(executeCurrentStepSetCommands);
                                }
                            }
                        }, 500);
                    }
                } else {
                    // The disconnect is posted to the UI thread, while the error dialog is raised
                    // straight away; dismissing the dialog moves on to the cooler SN screen.
                    runOnUiThread(() -> {
                        MyBugfender.Log.d(TAG, "" + language.get("DeviceConfigurationNotAvailable", "Device Configuration not available."));
                        if (connectionManager != null) {
                            connectionManager.disconnect(false);
                        }
                    });
                    DialogInterface.OnDismissListener onDismissListener = dialog -> gotoNextScreen();
                    FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryFFMBAssociation.this, 69, "FF0000", true, onDismissListener);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String message, Boolean isConnected) {
        // State messages from the manager are shown and logged remotely, without a toast.
        sendUpdate(message, false, true);
    }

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
                if (binding.progressBar != null) {
                    binding.progressBar.setIndeterminate(false);
                }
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
    public void onData(SmartDevice smartDevice, Commands command, ArrayList<BLETagModel> listData, ByteArrayOutputStream byteArrayOutputStream) {
        Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int packetId, int maxPacket) {
        Log.w(TAG, "onDataProgress");
    }

    @Override
    public void onCommandData(SmartDevice smartDevice, final ArrayList<CommandDataModel> commandList, ByteArrayOutputStream byteArrayOutputStream) {
        if (isConfigurationRunning) {
            boolean isSuccess = commandList.get(0).StatusId == 1;
            updateExecutionCommandStatus(currentStepSetCommandDetail, isSuccess);
        }
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int packetId, int packetCount) {
        Log.w(TAG, "onImageDownloadProgress");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean isSuccess, ByteArrayOutputStream byteArrayOutputStream) {
        Log.w(TAG, "onImageDownloadCompleted");
    }

    @Override
    public void onUpdate(SmartDevice smartDevice, String message) {
        sendUpdate(message, false, true);
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssiValue, int measuredPower, double accuracyInMeter, String proximityString) {
        Log.d(TAG, "onUpdateRssi: ");
    }

    /**
     * Shows the text in the status line, plus a toast when asked. The view work is posted to the
     * UI thread so this can be called from any callback; the remote log write happens first, on
     * the calling thread.
     */
    private void sendUpdate(final String text, final Boolean showToast, boolean isUploadBugFender) {
        if (isUploadBugFender)
            MyBugfender.Log.w(TAG, "sendUpdate : " + text);
        runOnUiThread(() -> {
            if (showToast)
                Toast.makeText(FactoryFFMBAssociation.this.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            binding.txtMessage.setText(text + "");
        });
    }

    /**
     * Shows the non-cancellable error 64 dialog, whose buttons rescan or go home. Nothing is shown
     * while the static device field is null.
     */
    private synchronized void connectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                showCustomErrorOrAlertMessageWithButtonDialog(this, 64, "FF0000", true);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Common gate for every step command. Without a device or manager it shows error 68 and
     * returns without arming the timeout, so the sequence halts at this step. A manager that isn't
     * ready gets the retry dialog instead. Otherwise the command is queued through executeCommand.
     */
    private void fetchData(final Commands command, final byte[] data) {
        if (Utils.smartDeviceForDashboardActivity == null || connectionManager == null) {
            FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryFFMBAssociation.this, 68, "FF0000", true, null);
            return;
        }
        if (!connectionManager.isReady()) {
            connectionRetry();
            return;
        }
        executeCommand(command, data, false);
    }

    /**
     * Sends the command 600 ms later and, at that moment, restarts a 5 s timeout. A result handled
     * by updateExecutionCommandStatus removes the timeout; if no result arrives, cancelCommand
     * fires. With isUpdate true the command name is also shown as a toast.
     */
    private synchronized void executeCommand(final Commands command, final byte[] data, final boolean isUpdate) {
        mHandler.postDelayed(() -> {
            mCurrentCommand = command;
            mHandler.removeCallbacks(cancelCommand);
            // Any earlier timeout is removed before this one is posted, so at most one timeout is
            // pending at a time.
            mHandler.postDelayed(cancelCommand, 1000 * 5);
            if (isUpdate) {
                sendUpdate("Executing command:" + command.toString(), isUpdate, false);
            } else {
                MyBugfender.Log.w(TAG, "Executing command:" + command.toString());
            }
            if (connectionManager != null)
                connectionManager.sendCommand(command, data);
        }, 600);
    }

    /**
     * Handles a command that got no reply within 5 s, and is also posted directly when a payload
     * builder throws. During the sequence it fails the in-flight step. Otherwise it clears the
     * retry guard and disconnects, so onDisconnect offers the retry dialog.
     */
    private final Runnable cancelCommand = new Runnable() {
        @Override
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
                    if (connectionManager != null)
                        connectionManager.disconnect(false);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * Stops the scan, the timer and the command timeout before releasing the manager. Marking the
     * device found first keeps a scan-end callback from raising the error dialog while the screen
     * is closing.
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
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Single point where a step result lands, whether it comes from a reply, a timeout or a
     * disconnect. It clears the timeout, then on the UI thread paints the step icon green or red.
     * A failure also clears the running flag and sets FAIL as the next step. The next step is
     * posted only when the step has an icon, so the disconnect caused by doAssociation reports
     * DO_ASSOCIATION, finds no icon and changes nothing.
     */
    private void updateExecutionCommandStatus(final ProcessStepInstallationCommand commandStatus, final boolean isSuccess) {
        if (mHandler != null)
            mHandler.removeCallbacks(cancelCommand);
        runOnUiThread(() -> {
            if (installationCommandImageViewKeyList != null) {
                ImageView view = installationCommandImageViewKeyList.get(commandStatus);
                if (view != null) {
                    if (isSuccess) {
                        view.setColorFilter(getResources().getColor(R.color.green));
                        view.setImageResource(R.drawable.ic_ok_black_24dp);
                    } else {
                        view.setColorFilter(getResources().getColor(R.color.coke_red));
                        view.setImageResource(R.drawable.ic_cancel_black_24dp);
                        isConfigurationRunning = false;
                        currentStepSetCommand = ProcessStepInstallationCommand.FAIL;
                    }
                    mHandler.post(nextStepSetCommands);
                }
            }
        });
    }

    /**
     * Resets every step icon to the orange pending image and rebuilds the step-to-icon map. The
     * map, not the layout, decides which steps can advance. The cooler SN step is included only
     * when FactoryUtils.isGreaterThan18 rejects the entered SN. Only one of the two advertisement
     * steps is included, chosen by the association place preference.
     */
    private void makeCommandList() {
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
        binding.imgSaveCoolerSN.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgSaveCoolerSN.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgSaveAssociationStatus.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgSaveAssociationStatus.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgSetAdvertismentOFF.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgSetAdvertismentOFF.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgSetAdvertismentON.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgSetAdvertismentON.setImageResource(R.drawable.ic_pending_black_24dp);
        // Clearing first drops steps that no longer qualify when connect runs this again, such as
        // the cooler SN step once the SN passes the length test.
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
        if (!FactoryUtils.isGreaterThan18(binding.edtCoolerSN.getText().toString()))
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN, binding.imgSaveCoolerSN);
        installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME, binding.imgSaveAssociationStatus);
        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
            // Advertisement OFF
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_OFF, binding.imgSetAdvertismentOFF);
        } else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1) {
            // Advertisement ON
            installationCommandImageViewKeyList.put(ProcessStepInstallationCommand.ADVERTISEMENT_ON, binding.imgSetAdvertismentON);
        }
    }

    /**
     * Step to run next. nextStepSetCommands advances it, and the failure path in
     * updateExecutionCommandStatus sets it to FAIL.
     */
    private ProcessStepInstallationCommand currentStepSetCommand = ProcessStepInstallationCommand.START;
    /**
     * Step whose command is in flight. Replies, timeouts and disconnects report against it, so it
     * is copied from currentStepSetCommand each time a step is dispatched.
     */
    private ProcessStepInstallationCommand currentStepSetCommandDetail = ProcessStepInstallationCommand.START;
    /**
     * Advances the step, then posts executeCurrentStepSetCommands. The normal order runs from
     * SET_REAL_TIME_CLOCK through the frame, iBeacon and Eddystone steps to TLM broadcast. It
     * continues with the optional cooler SN step, the association time, one advertisement step and
     * finally DO_ASSOCIATION. FAIL and DO_ASSOCIATION map to themselves.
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
                        // An SN of 19 characters goes straight to SAVE_ASSOCIATE_STATUS_WITH_TIME,
                        // while one of 18 characters gets the save step first.
                        if (binding.edtCoolerSN.getText().toString().length() > 18) {
                            MyBugfender.Log.w(TAG,
                                    "Skip setting cooler SN in device due to greater than 18 length");
                            currentStepSetCommand = ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME;
                        } else {
                            currentStepSetCommand = ProcessStepInstallationCommand.SAVE_SCANNED_COOLER_SN;
                        }
                        break;
                    case SAVE_SCANNED_COOLER_SN:
                        currentStepSetCommand = ProcessStepInstallationCommand.SAVE_ASSOCIATE_STATUS_WITH_TIME;
                        break;
                    case SAVE_ASSOCIATE_STATUS_WITH_TIME:
                        // With a place other than 0 or 1 neither branch runs, so the step stays
                        // SAVE_ASSOCIATE_STATUS_WITH_TIME and that step is dispatched again.
                        if (SPreferences.getAssociationPlace(getApplicationContext()) == 0) {
                            // Advertisement OFF
                            currentStepSetCommand = ProcessStepInstallationCommand.ADVERTISEMENT_OFF;
                        } else if (SPreferences.getAssociationPlace(getApplicationContext()) == 1) {
                            // Advertisement ON
                            currentStepSetCommand = ProcessStepInstallationCommand.ADVERTISEMENT_ON;
                        }
                        break;
                    case ADVERTISEMENT_OFF:
                    case ADVERTISEMENT_ON:
                        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
                        break;
                    case FAIL:
                        currentStepSetCommand = ProcessStepInstallationCommand.FAIL;
                        break;
                    case DO_ASSOCIATION:
                        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
                        break;
                }
                // The detail field is synced here so that the result of the command about to be
                // sent is reported against this step.
                currentStepSetCommandDetail = currentStepSetCommand;
                mHandler.post(executeCurrentStepSetCommands);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * Dispatches the current step to its payload builder; START just advances. Each builder ends
     * in fetchData, whose reply or timeout flows back through updateExecutionCommandStatus to
     * nextStepSetCommands. The chain is therefore driven by device results, not by a loop.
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
            case ADVERTISEMENT_ON:
                setAdvertisementON();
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
     * The time payload is built by SmartDeviceUtils from the device the manager currently holds.
     */
    private void setRealTimeClock() {
        byte[] currentTime = SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice());
        fetchData(Commands.SET_REAL_TIME_CLOCK, currentTime);
    }

    /**
     * Two-byte payload: the health interval, then the environment event interval.
     * ByteArrayOutputStream.write(int) keeps only the low 8 bits, so each value must fit in 0 to
     * 255; a value of 300 would be sent as 44.
     */
    private void updateHeartbeatInterval() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(smartDeviceDefaultConfiguration.HealthInterval);
        outputStream.write(smartDeviceDefaultConfiguration.EnvironmentEventInterval);

        byte[] result = outputStream.toByteArray();
        fetchData(Commands.SET_INTERVAL, result);
    }

    /**
     * Sends the advertisement frequency as a 16-bit little-endian value; for example, 1000
     * (0x03E8) becomes the bytes 0xE8, 0x03.
     */
    private void updateAdvertisementFrequency() {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            ByteBuffer buffer = ByteBuffer.allocate(Short.SIZE / Byte.SIZE);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort(smartDeviceDefaultConfiguration.AdvertisementFrequency);
            outputStream.write(buffer.array());
            byte[] result = outputStream.toByteArray();
            fetchData(Commands.SET_ADVERTISING_PERIOD, result);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
            // A write failure is turned into an immediate timeout, which fails this step instead
            // of waiting 5 s.
            mHandler.post(cancelCommand);
        }
    }

    /**
     * The payload is the two fixed bytes 1, 1 followed by the power cast to one signed byte, so -4
     * is sent as 0xFC. Little-endian order has no effect on a single byte.
     */
    private void updateGlobalTXPower() {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(1);
            outputStream.write(1);
            ByteBuffer buffer = ByteBuffer.allocate(1);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put((byte) smartDeviceDefaultConfiguration.GlobalTXPower);
            outputStream.write(buffer.array());
            byte[] result = outputStream.toByteArray();
            fetchData(Commands.SET_GLOBAL_TX_POWER, result);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Ten-byte payload: two fixed bytes 1, 1, then the iBeacon, UID, URL and TLM frame values,
     * then their four energy-saving values in the same order. write(int) truncates each value to
     * its low byte.
     */
    private void eddyStoneFrameTypeCommand() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(1);
        outputStream.write(1);
        outputStream.write(smartDeviceDefaultConfiguration.iBeaconframe);
        outputStream.write(smartDeviceDefaultConfiguration.UIDFrame);
        outputStream.write(smartDeviceDefaultConfiguration.URLframe);
        outputStream.write(smartDeviceDefaultConfiguration.TLMFrame);
        outputStream.write(smartDeviceDefaultConfiguration.iBeaconframeEnergySaving);
        outputStream.write(smartDeviceDefaultConfiguration.eddyStoneUIDenergySaving);
        outputStream.write(smartDeviceDefaultConfiguration.eddyStoneURLenergySaving);
        outputStream.write(smartDeviceDefaultConfiguration.eddyStoneTLMenergySaving);

        byte[] result = outputStream.toByteArray();
        fetchData(Commands.SET_EDDYSTONE, result);
    }

    /**
     * The payload is 2, 1 followed by the UUID bytes. Hyphens are stripped before hex conversion,
     * so a 36-character UUID becomes 32 hex digits. A null UUID gives hexToBytes an empty string.
     */
    private void eddyStoneIbeaconUUIDCommand() {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(2);
            outputStream.write(1);
            String uuidString = "";
            if (smartDeviceDefaultConfiguration.iBeaconUUID != null)
                uuidString = smartDeviceDefaultConfiguration.iBeaconUUID;
            uuidString = uuidString.replace("-", "");
            outputStream.write(Utils.hexToBytes(uuidString));
            byte[] result = outputStream.toByteArray();
            fetchData(Commands.SET_EDDYSTONE, result);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Seven-byte payload: 2, 2, the major low and high bytes, the minor low and high bytes, then
     * the RSSI at one metre. Low bytes come first, so major 258 (0x0102) is sent as 0x02, 0x01.
     */
    private void eddyStoneIbeaconMajorMinorCommand() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(2);
        outputStream.write(2);
        byte[] bytes = new byte[] { (byte)(smartDeviceDefaultConfiguration.MajorVersion&0xFF), (byte)((smartDeviceDefaultConfiguration.MajorVersion >> 8) & 0xFF) };
        try {
            outputStream.write(bytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        bytes = new byte[] { (byte)(smartDeviceDefaultConfiguration.MinorVersion&0xFF), (byte)((smartDeviceDefaultConfiguration.MinorVersion >> 8) & 0xFF) };
        try {
            outputStream.write(bytes);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        // Casting to byte and widening back to int keeps the low 8 bits, so -59 is written as
        // 0xC5.
        outputStream.write((byte) smartDeviceDefaultConfiguration.RSSIat1meter);
        byte[] result = outputStream.toByteArray();
        fetchData(Commands.SET_EDDYSTONE, result);
    }

    private void eddyStoneIbeaconBroadcastCommand() {
        updateEddystoneBroadcast(2);
    }

    /**
     * Shared builder for the four broadcast steps. The index 2, 3, 4 or 5 selects the iBeacon,
     * UID, URL or TLM settings and is also the first payload byte. The eight bytes are: index, 3,
     * TX power, interval as a little-endian short, energy-saving TX power, energy-saving interval
     * as a little-endian short. Any other index sends zeros for all four values.
     */
    private void updateEddystoneBroadcast(final int selectedIndex) {
        try {
            int TXPower = 0;
            short advertiseInterval = 0;
            int EnergySavingTXPower = 0;
            short EnergySavingAdvertiseInterval = 0;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(selectedIndex);
            outputStream.write(3);
            switch (selectedIndex) {
                case 2:
                    TXPower = smartDeviceDefaultConfiguration.IBeaconTXPower;
                    advertiseInterval = (short) smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    EnergySavingAdvertiseInterval = (short) smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;
                case 3:
                    TXPower = smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    advertiseInterval = (short) smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    EnergySavingAdvertiseInterval = (short) smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;
                case 4:
                    TXPower = smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    advertiseInterval = (short) smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    EnergySavingAdvertiseInterval = (short) smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;
                case 5:
                    TXPower = smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    advertiseInterval = (short) smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    EnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    EnergySavingAdvertiseInterval = (short) smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
            }

            outputStream.write((byte) TXPower);
            // The intervals were cast to short, which keeps the low 16 bits: 100 is sent as 0x64,
            // 0x00 and 40000 (0x9C40) as 0x40, 0x9C.
            ByteBuffer bytes = ByteBuffer.allocate(Short.SIZE / Byte.SIZE);
            bytes.order(ByteOrder.LITTLE_ENDIAN);
            bytes.putShort(advertiseInterval);
            outputStream.write(bytes.array());
            outputStream.write((byte) EnergySavingTXPower);
            bytes = ByteBuffer.allocate(Short.SIZE / Byte.SIZE);
            bytes.order(ByteOrder.LITTLE_ENDIAN);
            bytes.putShort(EnergySavingAdvertiseInterval);
            outputStream.write(bytes.array());
            byte[] result = outputStream.toByteArray();
            fetchData(Commands.SET_EDDYSTONE, result);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Fixed 19-byte payload: 3, 1, a 10-byte namespace at offset 2 and a 6-byte instance at offset
     * 12; the final byte stays 0. A null namespace or instance throws, and the catch turns that
     * into a step timeout.
     */
    private void eddyStoneUidCommand() {
        try {
            byte[] result = new byte[19];
            result[0] = 3;
            result[1] = 1;
            String namespace = smartDeviceDefaultConfiguration.UIDNameSpace.replace("-", "");
            String instance = smartDeviceDefaultConfiguration.UIDInstanceId.replace("-", "");
            byte[] namespaceUID = Utils.hexToBytes(namespace);
            byte[] instanceUID = Utils.hexToBytes(instance);
            // copyOf pads short values with zeros and cuts long ones. A 12-byte namespace keeps
            // its first 10 bytes, and a 4-byte instance gets two zero bytes appended.
            namespaceUID = Arrays.copyOf(namespaceUID, 10);
            instanceUID = Arrays.copyOf(instanceUID, 6);
            System.arraycopy(namespaceUID, 0, result, 2, namespaceUID.length);
            System.arraycopy(instanceUID, 0, result, (namespaceUID.length + 2), instanceUID.length);
            fetchData(Commands.SET_EDDYSTONE, result);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    private void eddyStoneUidBroadcastCommand() {
        updateEddystoneBroadcast(3);
    }

    /**
     * Encodes the URL into a 19-byte payload: 4, 1, a scheme code at index 2, the URL body from
     * index 3, then an optional domain code byte and as much of the remaining path as still fits.
     * The scheme and domain tables come from Utils, and the payload is sent 100 ms later.
     */
    private void updateEddystoneUrlCommand() {
        try {
            final byte[] result = new byte[19];
            result[0] = 4;
            result[1] = 1;
            byte schemeCodeIndex = 0;
            String strFinalUrl = smartDeviceDefaultConfiguration.URLstring;
            // The loop does not stop at the first hit: each matching prefix is removed in turn and
            // the last matching index wins. With no match the scheme code stays 0 and the text is
            // unchanged.
            for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
                if (strFinalUrl.contains(Utils.urlSchemePrefix[i])) {
                    schemeCodeIndex = (byte) i;
                    strFinalUrl = strFinalUrl.replace(Utils.urlSchemePrefix[i], "");
                }
            }

            // Split at the first known domain suffix; the index stays -1 when none matches
            int urlDomainCodeIndex = -1;
            String urlDomainCode = "";
            // Only the first domain entry found splits the string: the text before it becomes the
            // body and the text after it becomes urlDomainCode.
            for (int i = 0; i < Utils.urlDomainCode.length; i++) {
                int index = strFinalUrl.indexOf(Utils.urlDomainCode[i]);
                if (index > -1) {
                    urlDomainCodeIndex = i;
                    urlDomainCode = strFinalUrl.substring(index + Utils.urlDomainCode[i].length(), strFinalUrl.length());
                    strFinalUrl = strFinalUrl.substring(0, index);
                    break;
                }
            }

            String finalUrl = strFinalUrl;
            result[2] = schemeCodeIndex;

            if (finalUrl.contains("eiot.co")) {
                if (finalUrl.indexOf('/') > -1) {
                    String newURL = finalUrl.substring(finalUrl.indexOf('/') + 1);
                    if (!newURL.equalsIgnoreCase("")) {
                        finalUrl = finalUrl.replace(newURL, String.valueOf(finalUrl.substring(finalUrl.indexOf('/') + 1).trim()));
                    }
                }
            }

            // getBytes uses the platform default charset, so the body length is counted in bytes,
            // not characters.
            byte[] resultURL = finalUrl.getBytes();
            int length = resultURL.length;
            // The URL body starts at index 3, after the frame index, the sub-command and the
            // scheme code. It is capped at 16 bytes, or 15 when a domain code byte follows it.
            int maxLength = urlDomainCodeIndex > -1 ? 15 : 16;
            if (length > maxLength) {
                length = maxLength;
            }

            // Example: a 20-byte body with a domain match is cut to 15 bytes at indexes 3 to 17.
            // The domain code then goes to index 18, and no path bytes fit after it.
            System.arraycopy(resultURL, 0, result, 3, length);
            if (urlDomainCodeIndex > -1) {
                // An index of 0 followed by nothing writes 7 instead. A non-empty remainder or a
                // non-zero index writes the index itself.
                if ((!urlDomainCode.isEmpty() && !urlDomainCode.equalsIgnoreCase("") && urlDomainCode.length() != 0) || urlDomainCodeIndex != 0) {
                    result[3 + length] = (byte) urlDomainCodeIndex;
                } else {
                    result[3 + length] = 7;
                }
            }

            // The condition holds exactly when urlDomainCode is non-empty, which requires a domain
            // match. Path bytes start at length + 4 and the copy stops at the end of the array:
            // with a 10-byte body they start at 14 and at most 5 bytes fit.
            if ((!urlDomainCode.isEmpty() || !urlDomainCode.equalsIgnoreCase("") || urlDomainCode.length() > 0)) {
                String strDomain = urlDomainCode;
                if (finalUrl.contains("eiot.co")) {
                    strDomain = String.valueOf(urlDomainCode);
                }
                byte[] domainBytes = strDomain.getBytes();
                int domainLength = domainBytes.length;
                System.arraycopy(domainBytes, 0, result, length + 4,
                        domainLength + length + 4 > 19 ? 19 - (length + 4) : domainLength);
            }

            // This 100 ms delay comes on top of the 600 ms delay inside executeCommand.
            mHandler.postDelayed(() -> {
                fetchData(Commands.SET_EDDYSTONE, result);
            }, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    private void eddyStoneUrlBroadcastCommand() {
        updateEddystoneBroadcast(4);
    }

    private void eddyStoneTlmBroadcastCommand() {
        updateEddystoneBroadcast(5);
    }

    /**
     * The payload is 3 followed by the SN text bytes in the default charset. This step runs only
     * for SNs of at most 18 characters, so an ASCII SN gives at most 19 bytes.
     */
    private void saveScannedCoolerSN() {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(3);
            outputStream.write(binding.edtCoolerSN.getText().toString().getBytes());
            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, outputStream.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * The payload is 1, 1 and the current Unix time in seconds as four little-endian bytes; for
     * example, 1700000000 (0x6553F100) becomes 00 F1 53 65.
     */
    private void saveAssociateStatusWithTime() {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(1);
            outputStream.write(1);
            int unixtime = (int) (System.currentTimeMillis() / 1000);
            ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(unixtime);
            outputStream.write(buffer.array());
            fetchData(Commands.SET_ASSOSIATION_PARAMETERS, outputStream.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mHandler.post(cancelCommand);
        }
    }

    /**
     * Both advertisement steps use SET_DEEP_SLEEP: this one sends 0 and the on step sends 1.
     */
    private void setAdvertisementOFF() {
        fetchData(Commands.SET_DEEP_SLEEP, new byte[] { 0 });
    }

    private void setAdvertisementON() {
        fetchData(Commands.SET_DEEP_SLEEP, new byte[] { 1 });
    }

    /**
     * Ends a failed run. It resets the step to START, disconnects, and shows error 58, whose
     * dismissal rescans. The next connect resets the icons, and the whole sequence then runs again
     * from the top.
     */
    private void fail() {
        try {
            currentStepSetCommand = ProcessStepInstallationCommand.START;
            if (connectionManager != null)
                connectionManager.disconnect(false);
            FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryFFMBAssociation.this, 58, "FF0000", true, dialog -> scanToConnect());
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Final step: disconnects, switches the Bluetooth adapter off, stores the association locally
     * and, when online, loads every AssignedDevice row newest first and uploads them. With no
     * network it shows error 63 and goes home on dismissal. With no rows, nothing else happens.
     */
    private void doAssociation() {
        currentStepSetCommand = ProcessStepInstallationCommand.DO_ASSOCIATION;
        if (connectionManager != null)
            connectionManager.disconnect(false);
        BluetoothAdapter adapter = null;
        try {
            adapter = BluetoothUtils.getBluetoothAdapter(FactoryFFMBAssociation.this, true);
            if (adapter != null && adapter.isEnabled()) {
                // The adapter is switched off here and back on by the delayed handler in
                // saveOfflineAssociation about 1 s later.
                adapter.disable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveOfflineAssociation();
        if (Utils.isNetworkAvailable(FactoryFFMBAssociation.this)) {
            // The query has no filter, so the upload covers every stored association, not just
            // this device. The list and its size are read later by the upload task and the
            // progress text.
            listAssignedDeviceModel = new SqLiteAssignedDeviceModel()
                    .getAssociationData(FactoryFFMBAssociation.this,
                            "Select * from AssignedDevice ORDER BY strftime('%Y-%m-%d %H:%M:%S', AssociatedOn) DESC");
            offlineAssociatedDeviceCount = listAssignedDeviceModel.size();
            if (offlineAssociatedDeviceCount > 0) {
                startUploadOfflineAssociationData();
            }
        } else {
            MyBugfender.Log.d(TAG, "Internet is not available");
            DialogInterface.OnDismissListener onDismissListener = dialog -> FactoryUtils.goToHome(FactoryFFMBAssociation.this);
            FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryFFMBAssociation.this, 63, "FF0000", true, onDismissListener);
        }
    }

    /**
     * Upload progress state shared by the task and the dialog. The two counters are changed on the
     * UI thread. currentUploadingIndex walks listAssignedDeviceModel and advances only after a row
     * receives a success or failure answer.
     */
    private int failedUploadCount = 0;
    private int successUploadCount = 0;
    private int currentUploadingIndex = 0;
    private int offlineAssociatedDeviceCount = 0;
    private List<SqLiteAssignedDeviceModel> listAssignedDeviceModel = null;
    private UploadTask uploadTask = null;
    private Dialog uploadAssociationDialog = null;

    /**
     * Runs the whole upload on a pool thread behind a progress dialog. Any failed row leads to
     * error 60, and a true result with no failures leads to a success dialog; both then move on to
     * the cooler SN screen. A false result with no failed rows shows nothing here.
     */
    private class UploadTask extends AsyncTask<String, Integer, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showUploadAssociationDialog();
        }

        @Override
        protected Object doInBackground(String... params) {
            return getUploadOfflineAssociationDataResponse();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Unboxing is fine because doInBackground returns the result of a boolean method,
            // which is never null.
            boolean value = (boolean) result;
            dismissUploadAssociationDialog();
            if (failedUploadCount > 0) {
                DialogInterface.OnDismissListener onDismissListener = dialog -> gotoNextScreen();
                FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryFFMBAssociation.this, 60, "FF0000", true, onDismissListener);
            } else {
                if (value == true) {
                    FactoryUtils.showCustomSuccessDialog(FactoryFFMBAssociation.this, "00CC00", language.get("AssociationDataUploaded", "All Association data was uploaded successfully"), dialog -> gotoNextScreen());
                }
            }
            // Cleared so that startUploadOfflineAssociationData can start a new task later.
            uploadTask = null;
        }
    }

    /**
     * Starts at most one upload task at a time, on the thread pool executor rather than the
     * default serial one.
     */
    private synchronized void startUploadOfflineAssociationData() {
        if (uploadTask == null) {
            uploadTask = new UploadTask();
            uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "uploadTask");
        }
    }

    /**
     * Creates a fresh dialog on each call and rebinds dialogBinding, which the progress updaters
     * then write to.
     */
    private void showUploadAssociationDialog() {
        uploadAssociationDialog = new Dialog(FactoryFFMBAssociation.this);
        dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_upload_association, null, false);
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

    /**
     * Uploads the row at currentUploadingIndex; setUploadOfflineAssociationDataResponse then calls
     * this method again for the next row, so the recursion depth grows with the row count. Returns
     * true once the index passes the end of a non-empty list. Returns false for an empty list, no
     * network, an exception, or a status other than 200.
     */
    private synchronized boolean getUploadOfflineAssociationDataResponse() {
        if (Utils.isNetworkAvailable(FactoryFFMBAssociation.this)) {
            try {
                if (listAssignedDeviceModel != null && !listAssignedDeviceModel.isEmpty()) {
                    if (currentUploadingIndex < listAssignedDeviceModel.size()) {
                        // Progress is shown one-based, for example 1/3 for the first of three
                        // rows.
                        updateCurrentUploadingCount(currentUploadingIndex + 1);
                        // The credentials are rebuilt from stored preferences before every call.
                        Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(FactoryFFMBAssociation.this), SPreferences.getPassword(FactoryFFMBAssociation.this), SPreferences.getPrefix_Index(FactoryFFMBAssociation.this));
                        Map<String, String> params = new HashMap<String, String>();
                        String macAddress = listAssignedDeviceModel.get(currentUploadingIndex).getMacAddress();
                        params.put("bdToken", SPreferences.getBdToken(FactoryFFMBAssociation.this));
                        params.put("userName", SPreferences.getUserName(FactoryFFMBAssociation.this));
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
                        updateMessage(language.get("UploadingDataMacAddress", "Uploading data of MacAddress") + " : " + macAddress);
                        // The base URL is resolved from the stored prefix index and passed both to
                        // the client constructor and to callAddAssociation.
                        return setUploadOfflineAssociationDataResponse(
                                new FactoryApiCallbackImpl(
                                        Config.getBaseURL(FactoryFFMBAssociation.this, SPreferences.getPrefix_Index(getApplicationContext())),
                                        FactoryFFMBAssociation.this).callAddAssociation(
                                        Config.getBaseURL(FactoryFFMBAssociation.this,
                                                SPreferences.getPrefix_Index(FactoryFFMBAssociation.this)),
                                        params), listAssignedDeviceModel.get(currentUploadingIndex));
                    }
                    return true;
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        } else {
            DialogInterface.OnDismissListener onDismissListener = dialog -> {
                gotoNextScreen();
            };
            FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryFFMBAssociation.this, 63, "FF0000", true, onDismissListener);
        }
        return false;
    }

    /**
     * Interprets one upload answer. A 200 with success true moves the row to the success table. A
     * 200 with success false moves it to the fail table, sets its pool pair status to 0 and
     * removes its white-list entry. Both cases delete the AssignedDevice row, advance the index
     * and continue with the next row. A 401 flags logout and session expiry and logs out when its
     * dialog is dismissed.
     */
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel httpModel, SqLiteAssignedDeviceModel deviceModel) {
        if (httpModel != null) {
            try {
                if (httpModel.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                    if (jsonObject.optBoolean("success")) {
                        increaseUploadedAssociatedDeviceCount();
                        SqLiteSuccessAssociatedDeviceModel successModel = new SqLiteSuccessAssociatedDeviceModel();
                        successModel.setCoolerId(deviceModel.getCoolerId());
                        successModel.setMacAddress(deviceModel.getMacAddress());
                        successModel.setStoreId(deviceModel.getStoreId());
                        successModel.setSmartDeviceId(deviceModel.getSmartDeviceId());
                        successModel.setAssociatedOn(deviceModel.getAssociatedOn());
                        successModel.setResponse("" + httpModel.getResponse());
                        successModel.setSuccessDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        successModel.save(getApplicationContext());
                        deviceModel.delete(getApplicationContext());
                        currentUploadingIndex++;
                    } else {
                        increaseFailToUploadAssociationDeviceCount();
                        MyBugfender.Log.d(TAG, httpModel.getResponse());
                        SqLiteFailAssignedDeviceModel failModel = new SqLiteFailAssignedDeviceModel();
                        failModel.setCoolerId(deviceModel.getCoolerId());
                        failModel.setMacAddress(deviceModel.getMacAddress());
                        failModel.setStoreId(deviceModel.getStoreId());
                        failModel.setSmartDeviceId(deviceModel.getSmartDeviceId());
                        failModel.setAssociatedOn(deviceModel.getAssociatedOn());
                        failModel.setResponse("" + httpModel.getResponse());
                        failModel.setFailDateTime(DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date()));
                        failModel.save(this);
                        deviceModel.updatePoolPairStatus(this, deviceModel.getPoolId(), 0);
                        deviceModel.delete(getApplicationContext());
                        currentUploadingIndex++;
                        FactoryUtils.deleteFromWhiteListData(this, deviceModel.getMacAddress());
                    }
                    return getUploadOfflineAssociationDataResponse();
                } else if (httpModel.getStatusCode() == 401) {
                    SPreferences.setIsLogout(getApplicationContext(), true);
                    SPreferences.setIsSessionExpired(getApplicationContext(), true);
                    DialogInterface.OnDismissListener onDismissListener = dialog -> {
                        try {
                            FactoryUtils.logout(FactoryFFMBAssociation.this, false);
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    };
                    FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryFFMBAssociation.this, 62, "FF0000", true, onDismissListener);
                    return false;
                } else {
                    // A failed call with an exception shows 63 when the device is offline, and 65
                    // when it is online but the server could not be reached. A failure without an
                    // exception shows 63. Every branch ends the upload and goes to the next screen
                    // on dismissal.
                    if (httpModel.getException() != null) {
                        if (!Utils.isNetworkAvailable(FactoryFFMBAssociation.this)) {
                            DialogInterface.OnDismissListener onDismissListener = dialog -> {
                                gotoNextScreen();
                            };
                            FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryFFMBAssociation.this, 63, "FF0000", true, onDismissListener);
                            updateMessage(language.get("CheckInternet", "Please check your internet connection and try again.") + " : " + httpModel.getResponse());
                        } else {
                            DialogInterface.OnDismissListener onDismissListener = dialog -> {
                                gotoNextScreen();
                            };
                            FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryFFMBAssociation.this, 65, "FF0000", true, onDismissListener);
                            updateMessage(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") + " : " + httpModel.getResponse());
                        }
                    } else {
                        DialogInterface.OnDismissListener onDismissListener = dialog -> {
                            gotoNextScreen();
                        };
                        FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryFFMBAssociation.this, 63, "FF0000", true, onDismissListener);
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
     * Empty or null text clears the line. dialogBinding must already be bound by
     * showUploadAssociationDialog.
     */
    private void updateMessage(final String Message) {
        runOnUiThread(() -> {
            if (TextUtils.isEmpty(Message)) {
                dialogBinding.txtUploadAssociationCurrentMessage.setText("");
            } else {
                dialogBinding.txtUploadAssociationCurrentMessage.setText(Message);
            }
        });
    }

    /**
     * Shows the one-based position against the total captured in doAssociation.
     */
    private void updateCurrentUploadingCount(final int count) {
        runOnUiThread(() -> {
            dialogBinding.txtUploadAssociationStatus.setText(String.format(Locale.ENGLISH, "%s %d/%d", language.get("QCStatus", "Status"), count, offlineAssociatedDeviceCount));
        });
    }

    /**
     * The counter is changed inside the UI-thread block, so it is written only on the UI thread,
     * where onPostExecute reads it.
     */
    private void increaseUploadedAssociatedDeviceCount() {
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

    /**
     * Records the association offline, then moves each unassigned row for this MAC into the white
     * list. Each moved row gets the intent's cooler SN, a password flag of 0, and its own
     * identity, token and password fields, and the unassigned row is deleted. Bluetooth is
     * scheduled to be switched back on 1 s later, pairing with the switch-off in doAssociation.
     */
    private void saveOfflineAssociation() {
        FactoryUtils.createOfflineAssociation(getApplicationContext(), macAddress, coolerSN, poolDataModel);
        // load can return several rows for one MAC, and each of them is moved.
        for (SqLiteUnassignedDeviceModel unassignedDeviceModel : new SqLiteUnassignedDeviceModel().load(getApplicationContext(), " MacAddress = ?", new String[]{macAddress})) {
            SqLiteWhiteListDeviceModel whiteListModel = new SqLiteWhiteListDeviceModel();
            whiteListModel.setSmartDeviceId(unassignedDeviceModel.getSmartDeviceId());
            whiteListModel.setSmartDeviceTypeId(unassignedDeviceModel.getSmartDeviceTypeId());
            whiteListModel.setSerialNumber(unassignedDeviceModel.getSerialNumber());
            whiteListModel.setMacAddress(unassignedDeviceModel.getMacAddress());
            whiteListModel.setIBeaconUuid(unassignedDeviceModel.getIBeaconUuid());
            whiteListModel.setIBeaconMajor(unassignedDeviceModel.getIBeaconMajor());
            whiteListModel.setIBeaconMinor(unassignedDeviceModel.getIBeaconMinor());
            whiteListModel.setEddystoneUid(unassignedDeviceModel.getEddystoneUid());
            whiteListModel.setEddystoneNameSpace(unassignedDeviceModel.getEddystoneNameSpace());
            whiteListModel.setEddystoneURL(unassignedDeviceModel.getEddystoneURL());
            whiteListModel.setPrimarySASToken(unassignedDeviceModel.getPrimarySASToken());
            whiteListModel.setSecondrySASToken(unassignedDeviceModel.getSecondrySASToken());
            whiteListModel.setPasswordFlag(0);
            whiteListModel.setDefaultPassword(unassignedDeviceModel.getDefaultPassword());
            whiteListModel.setPasswordGroup1(unassignedDeviceModel.getPasswordGroup1());
            whiteListModel.setPasswordGroup2(unassignedDeviceModel.getPasswordGroup2());
            whiteListModel.setPasswordGroup3(unassignedDeviceModel.getPasswordGroup3());
            whiteListModel.setPasswordGroup4(unassignedDeviceModel.getPasswordGroup4());
            whiteListModel.setPasswordGroup5(unassignedDeviceModel.getPasswordGroup5());
            whiteListModel.setCoolerId(coolerSN);
            whiteListModel.save(FactoryFFMBAssociation.this);
            unassignedDeviceModel.delete(FactoryFFMBAssociation.this);
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter(FactoryFFMBAssociation.this, true);
                if (adapter != null) {
                    adapter.enable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);
    }

    /**
     * Returns to the cooler SN screen with the selected device index and closes this one. It is
     * skipped when the activity is already finishing, so a second dialog dismissal can't start the
     * screen twice.
     */
    private void gotoNextScreen() {
        if (!this.isFinishing()) {
            Intent intent = new Intent(FactoryFFMBAssociation.this, FactoryAssociationCoolerSN.class);
            intent.putExtra("Selected_Device", selectedDevice);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Shows error 59 and then continues to the cooler SN screen; no disconnect is requested here.
     */
    private void configurationMissing() {
        try {
            MyBugfender.Log.d(TAG, "Fail Configuration file missing for doing Association, Please retry");
            DialogInterface.OnDismissListener onDismissListener = dialog -> {
                gotoNextScreen();
            };
            FactoryUtils.showCustomErrorOrAlertMessageDialog(FactoryFFMBAssociation.this, 59, "FF0000", true, onDismissListener);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Base time of the scan timer, taken from SystemClock.uptimeMillis so it doesn't jump with
     * wall-clock changes.
     */
    private long startTime = 0L;
    private long updatedTime = 0L;
    /**
     * Repaints the status line with the elapsed scan time every 300 ms until stopTimer removes it.
     * For example, 75400 ms elapsed gives 75 s, shown as 01:15.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            try {
                updatedTime = (SystemClock.uptimeMillis() - startTime);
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

    /**
     * Even a zero delay goes through the handler queue, so the first tick runs after the current
     * UI work finishes.
     */
    private void startTimer() {
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Non-cancellable error or alert dialog with two buttons. The first button is labelled Retry
     * for code 64 and Yes otherwise, and in every case rescans through scanToConnect. The second
     * stops the progress animation and goes home. The colour code is a hex string without '#', so
     * FF0000 becomes #FF0000 for the background. Non-error dialogs use black text.
     */
    public void showCustomErrorOrAlertMessageWithButtonDialog(final Activity mContext, final int errorOrAlertCode, final String colorCode, final boolean isError) {
        if (mContext == null || mContext.isFinishing())
            return;
        mContext.runOnUiThread(() -> {
            final Dialog dialog = new Dialog(mContext);
            View dialogView = View.inflate(mContext, R.layout.dialog_frigoglass_message, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            LinearLayout rootLayout = (LinearLayout) dialog.findViewById(R.id.rootDialogLayout);
            rootLayout.setBackgroundColor(Color.parseColor("#" + colorCode));
            TextView txtTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
            TextView txtMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
            Button btnYes = (Button) dialog.findViewById(R.id.btnDialogYes);
            Button btnNO = (Button) dialog.findViewById(R.id.btnDialogNo);
            if (!isError) {
                txtTitle.setTextColor(Color.BLACK);
                txtMessage.setTextColor(Color.BLACK);
                btnYes.setTextColor(Color.BLACK);
                btnNO.setTextColor(Color.BLACK);
            }
            btnYes.setText(errorOrAlertCode == 64 ? language.get("RETRY", "Retry") : language.get("YES", "Yes"));
            btnNO.setText(language.get("NO", "No"));
            String message;
            if (isError) {
                message = FactoryUtils.getErrorMessage(errorOrAlertCode);
            } else {
                message = FactoryUtils.getFrigoglassAlertMessage(errorOrAlertCode);
            }
            // The title is the localised Error or Alert label followed by the code number, for
            // example Error 64.
            txtTitle.setText(isError ? (language.get("QCError", "Error") + " " + errorOrAlertCode) : (language.get("Alert", "Alert") + " " + errorOrAlertCode));
            txtMessage.setText(message);
            btnYes.setOnClickListener(v -> {
                try {
                    scanToConnect();
                    dialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            });
            btnNO.setOnClickListener(v -> {
                try {
                    if (binding.progressBar != null) {
                        binding.progressBar.setIndeterminate(false);
                    }
                    dialog.dismiss();
                    FactoryUtils.goToHome(FactoryFFMBAssociation.this);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            });
            dialog.show();
        });
    }
}
