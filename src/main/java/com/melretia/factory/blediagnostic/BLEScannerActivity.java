/*
 * BLE scanning screen that first runs a permission check for camera, location and, from Android
 * 12, Bluetooth, then lets the user scan for SmartTrackBLE devices stronger than an RSSI threshold
 * set on a seek bar. onCreate builds the UI and hands the check to CheckPermission with
 * cpCallback; isGranted shows the scan button and creates GetLocationUtils, whose non-null value
 * later acts as the "permissions granted" flag. The button and the release of the seek bar both go
 * through startScanWithBluetoothCheck, which toggles the scan or asks for Bluetooth. The button's
 * own text is the scan state. Scanner callbacks are posted to the UI thread to refresh the list,
 * reset the button or show an error dialog.
 */
package com.melretia.factory.blediagnostic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bugfender.sdk.MyBugfender;
import com.melretia.base.BaseActivity;
import com.melretia.factory.Common;
import com.melretia.factory.R;
import com.melretia.factory.adapter.BLEScannerAdapter;
import com.melretia.factory.databinding.ActivityBleScannerBinding;
import com.torneren.location.GetLocationUtils;
import com.torneren.permissionutil.CPCallback;
import com.torneren.permissionutil.CheckPermission;
import com.torneren.permissionutil.model.PermissionModel;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BLE 蓝牙扫描页面!<br/><br/>
 */
public class BLEScannerActivity extends BaseActivity implements View.OnClickListener, ScannerCallback {

    /**
     * Serves both as the log tag and as the first argument when the BluetoothLeScanner is
     * constructed.
     */
    private static final String TAG = "BLEScannerActivity";
    /**
     * Compared in onActivityResult: this code with RESULT_OK retries the whole Bluetooth check and
     * scan.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 2001;
    /**
     * Duration argument passed to every startScanDevice call from this screen.
     */
    private static final int SCAN_TIME = -1;
    public static final String ACTION_BLUETOOTH_REQUEST_ENABLE = "android.bluetooth.adapter.action.REQUEST_ENABLE";
    /**
     * The button text doubles as the scan state: toggleScan starts a scan only while the text
     * equals scanStart, so these two literals must stay the only values written to the button.
     */
    public static final String scanStart = "Start Scan";
    public static final String stopScan = "Stop Scan";
    /**
     * Set to null in onDestroy; the posted scanner callbacks check it before touching any view.
     */
    private ActivityBleScannerBinding binding;

    private Language language = null;
    /**
     * Created lazily in startScan, then destroyed and nulled in stopScan and onDestroy, so each
     * new scan runs on a fresh scanner.
     */
    private BluetoothLeScanner mScanner = null;
    /**
     * Replaced on every startScan; it stays null until the first scan, which is why clear checks
     * it.
     */
    private BLEScannerAdapter mAdapter = null;

    private CheckPermission checkPermission = null;
    /**
     * Assigned only in isGranted, so a non-null value means permissions were granted; the seek bar
     * and onResume rely on this.
     */
    private GetLocationUtils getLocationUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ble_scanner);
        setLogoInActionBar(binding.toolBarLayout.toolbar);

        binding.toolBarLayout.title.setText(getString(R.string.smart_track_ble_scanner));
        try {
            // The lookup is of this app's own package; the checked exception is only printed.
            binding.toolBarLayout.subTitle.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        binding.seekRssiThreshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is shown negated: progress 70 reads "-70 dBm", the same value
                // startScan later passes to setRssiCheck as -70.
                binding.tvRssiValue.setText("-" + progress + " dBm");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the slider stops any running scan and empties the list, so the results
                // shown afterwards always match the new threshold.
                binding.btnStartScan.setVisibility(View.INVISIBLE);
                stopScan();
                clear();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // getLocationUtils is only created in isGranted, so it marks granted permissions.
                if (getLocationUtils != null) {
                    binding.btnStartScan.setVisibility(View.VISIBLE);
                    // stopScan has just reset the label to scanStart, so toggleScan here starts a
                    // new scan rather than stopping one.
                    startScanWithBluetoothCheck();
                }
            }
        });
        // Hidden until isGranted makes it visible.
        binding.btnStartScan.setVisibility(View.GONE);
        binding.btnStartScan.setOnClickListener(this);

        //this is to remove the blink animation effect when recycler-view  list item is updating
        ((SimpleItemAnimator) binding.rvBleDevices.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.rvBleDevices.setLayoutManager(layoutManager);

        // Starts the permission flow; the outcome arrives through cpCallback, and both result
        // callbacks of the activity forward to this object.
        checkPermission = new CheckPermission(this, null, cpCallback);
        checkPermission.IsPermissionsGranted("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.hideSoftKeyboard(this);
        // Location updates resume only after permissions were granted.
        if (getLocationUtils != null) {
            getLocationUtils.LocationUpdateRequest();
        }
    }

    private void startScanWithBluetoothCheck() {
        // When Bluetooth is on and LE is supported, the scan is toggled; otherwise the user is
        // asked to enable Bluetooth, the returned value is ignored, and scanning waits for another
        // tap, a slider release or onActivityResult.
        if (checkBluetooth(false)) {
            toggleScan();
        } else {
            checkBluetooth(true);
        }
    }

    /**
     * Returns true only when Bluetooth is on and LE is supported; with askToEnable set, it prompts
     * first and then checks the state at that moment.
     */
    private boolean checkBluetooth(boolean askToEnable) {
        if (askToEnable) {
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(this);
        }

        // Check low energy support
        if (BluetoothUtils.isBluetoothOn(getApplicationContext())
                && BluetoothUtils.isBluetoothLeSupported(getApplicationContext())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Synchronized on the activity together with clear and stopScan.
     */
    private synchronized void startScan() {
        // The label changes first so that the next toggleScan call takes the stop branch.
        binding.btnStartScan.setText(stopScan);
        binding.btnStartScan.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));

        if (mScanner == null) {
            mScanner = new BluetoothLeScanner(TAG, this, getApplicationContext(),
                    true
                    , false
            );
        }
        // The new adapter wraps the device list of the current scanner's store, so entries from a
        // destroyed scanner are no longer shown.
        mAdapter = new BLEScannerAdapter(mScanner.getDeviceStore().getDeviceList());
        binding.rvBleDevices.setAdapter(mAdapter);
        if (!mScanner.isScanning()) {
            // Math.abs keeps the threshold negative: progress 70 gives -70.
            mScanner.setRssiCheck(-Math.abs(binding.seekRssiThreshold.getProgress()));
            // The guard keeps a running scanner from being started a second time.
            mScanner.startScanDevice(SCAN_TIME, true, ScanType.SmartTrackBLE);
        }
    }


    private synchronized void clear() {
        // Resets the count text even when no adapter exists yet.
        binding.tvDevicesCount.setText("Showing 0 Devices");
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }


    private synchronized void stopScan() {
        // Resetting the label makes the next toggle start a scan.
        binding.btnStartScan.setText(scanStart);
        binding.btnStartScan.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

        // The scanner is destroyed, not paused, and any exception is only logged, so the label
        // reset above still holds.
        try {
            if (mScanner != null) {
                mScanner.onDestroy();
                mScanner = null;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the scan button is handled here.
        if (v.getId() == R.id.btnStartScan) {
            startScanWithBluetoothCheck();
        }
    }

    private void toggleScan() {
        // The label text decides the branch, as set by startScan and stopScan.
        if (binding.btnStartScan.getText().equals(scanStart)) {
            startScan();
        } else {
            stopScan();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyBugfender.Log.d(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // Results go to both helpers first, since either may have issued the request.
        if (checkPermission != null) {
            checkPermission.onActivityResult(requestCode, resultCode, data);
        }

        if (getLocationUtils != null) {
            getLocationUtils.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case REQUEST_ENABLE_BLUETOOTH:
                // RESULT_OK reruns the full check; any other result prompts for Bluetooth again.
                if (resultCode == RESULT_OK) {
                    startScanWithBluetoothCheck();
                } else {
                    BluetoothUtils.askUserToEnableBluetoothIfNeeded(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyBugfender.Log.d(TAG, "onRequestPermissionsResult requestCode = " + requestCode + " permissions[] = " + permissions + " grantResults[] = " + grantResults);
        if (checkPermission != null) {
            checkPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (getLocationUtils != null) {
            getLocationUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Scanner, location helper and permission helper are released in turn, and binding is
        // cleared last, which the pending UI posts test for.
        if (mScanner != null) {
            mScanner.onDestroy();
            mScanner = null;
        }
        if (getLocationUtils != null) {
            getLocationUtils.onDestroy();
            getLocationUtils = null;
        }

        if (checkPermission != null) {
            checkPermission.onDestroy();
            checkPermission = null;
        }
        binding = null;
    }

    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, SmartDevice newSmartDevice,
                              Context context, boolean isNew, SmartDeviceModel model) {
        // Posted to the UI thread because views are updated; the null checks cover a destroyed
        // activity or a callback that arrives before any adapter exists.
        runOnUiThread(() -> {
            if (binding != null && mAdapter != null && deviceStore != null) {
                // The count comes from the store's list size, e.g. 3 entries show "Showing 3
                // Devices", and the adapter is given the whole list each time.
                binding.tvDevicesCount.setText("Showing " + deviceStore.getDeviceList().size() + " Devices");
                mAdapter.updateArrayListData(deviceStore.getDeviceList());
            }
        });

    }

    private void setBLEScanner(List<SmartDevice> deviceList) {
    }

    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean userDidFinishScanManually) {
        // stopScan resets the button and destroys the scanner, so the next tap starts a fresh one.
        runOnUiThread(() -> {
            if (binding != null) {
                stopScan();
            }
        });
    }

    /**
     * Matched against errorCode in onScanFailed; only -2 and 2 get their own message, and every
     * other value takes the default branch.
     */
    final private int SCAN_FAILED_BLUETOOTH_OFF = -2;
    final private int SCAN_FAILED_BELOW_LOLLIPOP_OS = -1;
    final private int UNKNOWN = 0;
    //SCAN_FAILED_ALREADY_STARTED(int 1): Fails to start scan as BLE scan with the same settings is already started by the app.
    final private int SCAN_FAILED_ALREADY_STARTED = 1;
    //SCAN_FAILED_APPLICATION_REGISTRATION_FAILED(int 2): Fails to start scan as app cannot be registered.
    final private int SCAN_FAILED_APPLICATION_REGISTRATION_FAILED = 2;
    //SCAN_FAILED_INTERNAL_ERROR(int 3): Fails to start scan due an internal error
    final private int SCAN_FAILED_INTERNAL_ERROR = 3;
    //SCAN_FAILED_FEATURE_UNSUPPORTED(int 4): Fails to start power optimized scan as this feature is not supported.
    final private int SCAN_FAILED_FEATURE_UNSUPPORTED = 4;
    //SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES(int 5): Fails to start scan as it is out of hardware resources
    final private int SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES = 5;
    //SCAN_FAILED_SCANNING_TOO_FREQUENTLY(int 6): Fails to start scan as the app tries to scan too frequently.
    final private int SCAN_FAILED_SCANNING_TOO_FREQUENTLY = 6;

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean userDidFinishScanManually, int errorCode) {
        runOnUiThread(() -> {
            switch (errorCode) {
                case SCAN_FAILED_BLUETOOTH_OFF:
                    // When Bluetooth is off, the dialog's button retries through
                    // startScanWithBluetoothCheck.
                    Common.showAlertDialog(this, "Error", "SCAN_FAILED_BLUETOOTH_OFF, Please start bluetooth", null, false, (dialog, which) -> startScanWithBluetoothCheck());
                    break;
                case SCAN_FAILED_BELOW_LOLLIPOP_OS:
                case UNKNOWN:
                case SCAN_FAILED_ALREADY_STARTED:
                case SCAN_FAILED_INTERNAL_ERROR:
                case SCAN_FAILED_FEATURE_UNSUPPORTED:
                case SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES:
                case SCAN_FAILED_SCANNING_TOO_FREQUENTLY:
                default:
                    // The message comes from scanFailureToString, and the dialog's button ends the
                    // process with System.exit(0).
                    Common.showAlertDialog(this, "Error", BluetoothLeScanner.scanFailureToString(errorCode), null, false, (dialog, which) -> System.exit(0));
                    break;
                case SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                    // Registration failure shows a fixed restart message and also exits the
                    // process.
                    Common.showAlertDialog(this, "Error", "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED, Please force stop and restart app", null, false, (dialog, which) -> System.exit(0));
                    break;
            }
        });
    }

    private CPCallback cpCallback = new CPCallback() {
        @Override
        public Map<String, PermissionModel> getPermissionModelList() {
            // A fresh map keyed by permission name is built on each call.
            Map<String, PermissionModel> list = new HashMap<>();
            list.put(Manifest.permission.CAMERA, new PermissionModel("Camera", 0));
            list.put(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionModel("Location", 0));
            list.put(Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionModel("", 0));
            // The BLUETOOTH_SCAN and BLUETOOTH_CONNECT runtime permissions exist only from Android
            // 12 (S), so they are requested only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                list.put(Manifest.permission.BLUETOOTH_SCAN, new PermissionModel("Bluetooth Scan", 0));
                list.put(Manifest.permission.BLUETOOTH_CONNECT, new PermissionModel("Bluetooth Connect", 0));
            }
            return list;
        }

        @Override
        public void isGranted() {
            // This is the only place getLocationUtils is assigned, which turns on the granted
            // checks in the slider listener and onResume.
            binding.btnStartScan.setVisibility(View.VISIBLE);
            getLocationUtils = new GetLocationUtils(BLEScannerActivity.this, null, true, true, true);
            getLocationUtils.onCreate();
        }

        @Override
        public void onStopApp() {
            // When the permission helper signals a stop, the screen closes.
            finish();
        }
    };

}
