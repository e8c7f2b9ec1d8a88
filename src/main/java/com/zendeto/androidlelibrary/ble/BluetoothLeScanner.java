/*
 * Runs a timed or open-ended Bluetooth LE scan, filters each advertisement and turns it into a
 * SmartDevice for the ScannerCallback. startScanDevice resets the scan, checks the adapter, arms a
 * timeout on the main-thread handler and starts a low-latency scan. scanCallback passes each
 * result to onAdvertisement, which applies the address and RSSI filters, decodes, checks the scan
 * type, stores the device and reports it. The scanning flag is shared by start, stop, the failure
 * callback and the result path: once it is cleared, late results are dropped and stopScan reports
 * nothing. The timeout, stopScanDevice and onDestroy all end in stopScan.
 */
package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.sollatek.SollatekDeviceModel;

import java.util.Arrays;

/**
 * Scans for Bluetooth LE advertisements, decodes them into SmartDevices kept in a
 * BluetoothLeDeviceStore and reports them to the ScannerCallback.
 * <p>
 * A smart device advertises its name (type prefix + serial number) and manufacturer data under
 * MANUFACTURER_ID: [0] type id, [1] firmware major, [2] firmware minor (hundredths), [3] status
 * flags (FLAG_*), [4] battery %, [5] GPRS status, [6..7] minutes since the last GPRS activity
 * (little-endian), [8..] the controller status of Sollatek devices (SollatekDeviceModel). Brivotec devices advertise
 * manufacturer data under BRIVOTEC_MANUFACTURER_ID; a device in firmware-update mode advertises
 * only a name starting with "DFU-".
 */
public class BluetoothLeScanner {
    /**
     * Key for the smart device's manufacturer data in a scan record; decode needs at least 8 bytes
     * under it.
     */
    public static final int MANUFACTURER_ID = 0x0A4D;
    public static final int BRIVOTEC_MANUFACTURER_ID = 0x01E4;
    public static final String DFU_NAME_PREFIX = "DFU-";
    public static final int FLAG_DOOR_OPEN = 0x01;
    public static final int FLAG_MAINS_POWER = 0x02;
    public static final int FLAG_COMMUNICATION_OK = 0x04;
    /**
     * Bits of byte [3] and may be combined, e.g. 0x05 means door open with communication OK.
     */
    public static final int FLAG_TEMPERATURE_SENSOR_FAULTY = 0x08;
    /** onScanFailed code when Bluetooth is off (the diagnostic screen asks to switch it on). */
    public static final int SCAN_FAILED_BLUETOOTH_OFF = -2;

    private final String TAG;
    /**
     * Not final: onDestroy sets it to null, and every report checks for that.
     */
    private ScannerCallback callback;
    private final Context context;
    /**
     * When false, only smart devices that match the scan type are reported, plus DFU devices when
     * enabled.
     */
    private final boolean reportAllDevices;
    private final boolean reportNewDevicesOnly;
    private final boolean includeDfuDevices;
    /**
     * One store per scanner, emptied only when startScanDevice is asked to clear it.
     */
    private final BluetoothLeDeviceStore deviceStore = new BluetoothLeDeviceStore();
    /**
     * Bound to the main looper, so the timeout runs stopScan on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private android.bluetooth.le.BluetoothLeScanner leScanner;
    private String specificMacAddress;
    /**
     * Integer.MIN_VALUE lets every RSSI through until setRssiCheck is called.
     */
    private int rssiCheck = Integer.MIN_VALUE;
    private ScanType scanType;
    private boolean scanning;

    /**
     * A single Runnable instance, so removeCallbacks can cancel exactly the posted timeout.
     */
    private final Runnable scanTimeout = () -> stopScan(true);

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onAdvertisement(result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            MyBugfender.Log.e(TAG, "Scan failed : " + scanFailureToString(errorCode));
            // Clearing the flag and the timeout here means no onScanFinished follows a failure, as
            // stopScan then returns early.
            scanning = false;
            handler.removeCallbacks(scanTimeout);
            if (callback != null) {
                callback.onScanFailed(BluetoothLeScanner.this, deviceStore, context, false, errorCode);
            }
        }
    };

    /**
     * @param reportAllDevices     also report devices that are not smart devices (Brivotec, other advertisers)
     * @param reportNewDevicesOnly report each address once per scan instead of on every advertisement
     */
    public BluetoothLeScanner(String tag, ScannerCallback callback, Context context, boolean reportAllDevices, boolean reportNewDevicesOnly) {
        // DFU devices are left out, and the unused flag is false.
        this(tag, callback, context, reportAllDevices, reportNewDevicesOnly, false, false);
    }

    /**
     * @param includeDfuDevices also report devices in firmware-update mode ("DFU-" names)
     * @param unused            kept for the callers' form; has no effect
     */
    public BluetoothLeScanner(String tag, ScannerCallback callback, Context context, boolean reportAllDevices, boolean reportNewDevicesOnly,
                              boolean includeDfuDevices, boolean unused) {
        this.TAG = tag;
        this.callback = callback;
        this.context = context;
        this.reportAllDevices = reportAllDevices;
        this.reportNewDevicesOnly = reportNewDevicesOnly;
        this.includeDfuDevices = includeDfuDevices;
    }

    /**
     * Report only the device with this address (case and surrounding blanks ignored).
     */
    public void setSpecificMacAddressForScanning(String macAddress) {
        // Case is ignored later by equalsIgnoreCase; null, or blanks that trim to "", turn the
        // filter off.
        this.specificMacAddress = macAddress == null ? null : macAddress.trim();
    }

    /**
     * Report only advertisements received at least this strong (dBm).
     */
    public void setRssiCheck(int minRssi) {
        // Compared with <, so with -70 set, -70 dBm passes and -71 dBm is dropped.
        this.rssiCheck = minRssi;
    }

    /**
     * Scans for durationMs (-1: until stopped), then calls onScanFinished.
     *
     * @param clearStore forget the devices of an earlier scan
     */
    public void startScanDevice(int durationMs, boolean clearStore, ScanType scanType) {
        // Set before the adapter check, so even a start that fails changes getScanType and the
        // isWanted filter.
        this.scanType = scanType;
        if (scanning) {
            // A running scan ends silently: no onScanFinished for it, and its pending timeout is
            // removed.
            stopScanDeviceWithoutCallback();
        }
        if (clearStore) {
            // Without clearing, addresses already stored are not new, so with reportNewDevicesOnly
            // they are not reported again.
            deviceStore.clear();
        }
        BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter(context, false);
        // Any of the three conditions is reported as SCAN_FAILED_BLUETOOTH_OFF, and scanning stays
        // false.
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            MyBugfender.Log.e(TAG, "Scan failed : Bluetooth is off");
            if (callback != null) {
                callback.onScanFailed(this, deviceStore, context, false, SCAN_FAILED_BLUETOOTH_OFF);
            }
            return;
        }
        leScanner = adapter.getBluetoothLeScanner();
        scanning = true;
        // 0 or -1 posts no timeout, so the scan runs until a stop call.
        if (durationMs > 0) {
            handler.postDelayed(scanTimeout, durationMs);
        }
        MyBugfender.Log.d(TAG, "Scan started : " + scanType + " for " + durationMs + " ms");
        // With no filters every advertiser is received, and all filtering happens in
        // onAdvertisement.
        leScanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
    }

    /**
     * Stops the scan; onScanFinished follows when a scan was running.
     */
    public void stopScanDevice() {
        stopScan(true);
    }

    public void stopScanDeviceWithoutCallback() {
        stopScan(false);
    }

    /**
     * Stops the scan and reports nothing more.
     */
    public void onDestroy() {
        stopScan(false);
        callback = null;
    }

    public boolean isScanning() {
        return scanning;
    }

    public ScanType getScanType() {
        return scanType;
    }

    public BluetoothLeDeviceStore getDeviceStore() {
        return deviceStore;
    }

    private void stopScan(boolean notify) {
        // The timeout is removed before the scanning check, so a pending post cannot fire later
        // even when no scan is running.
        handler.removeCallbacks(scanTimeout);
        if (!scanning) {
            return;
        }
        scanning = false;
        // An exception from stopScan is logged and does not stop the finish callback from running.
        try {
            if (leScanner != null) {
                leScanner.stopScan(scanCallback);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        MyBugfender.Log.d(TAG, "Scan stopped : " + scanType);
        if (notify && callback != null) {
            callback.onScanFinished(this, deviceStore, context, false);
        }
    }

    private void onAdvertisement(ScanResult result) {
        // Drops results that arrive after a stop or after onDestroy, and results with no device.
        if (!scanning || callback == null || result == null || result.getDevice() == null) {
            return;
        }
        // The filter applies only when an address was set; the compare ignores case.
        if (!TextUtils.isEmpty(specificMacAddress) && !specificMacAddress.equalsIgnoreCase(result.getDevice().getAddress())) {
            return;
        }
        if (result.getRssi() < rssiCheck) {
            return;
        }
        SmartDevice device = decode(result);
        if (!isWanted(device)) {
            return;
        }
        // The store is updated even when the report is skipped, so it always holds the latest
        // advertisement per address.
        boolean isNew = deviceStore.addDevice(device);
        // With reportNewDevicesOnly, the first advertisement of an address is reported and later
        // ones only refresh the store.
        if (reportNewDevicesOnly && !isNew) {
            return;
        }
        callback.onDeviceFound(this, deviceStore, device, context, isNew, device.getSmartDeviceModel());
    }

    private boolean isWanted(SmartDevice device) {
        // DFU devices pass when enabled or when the scan type is SmartAndDFUDevice; Brivotec and
        // unknown devices pass only with reportAllDevices.
        switch (device.getBLEType()) {
            case DFU_DEVICE:
                return includeDfuDevices || scanType == ScanType.SmartAndDFUDevice;
            case SMART_DEVICE:
                break;
            default:
                return reportAllDevices;
        }
        SmartDeviceType type = device.getSmartDeviceType();
        // Installation scan types accept only their device type, so an unrecognised type id (null)
        // fails them; any other scan type accepts every smart device.
        switch (scanType) {
            case FFMBInstallation:
                return type == SmartDeviceType.SollatekFFMB;
            case FFXInstallation:
                return type == SmartDeviceType.SollatekFFX;
            case FFXYInstallation:
                return type == SmartDeviceType.SollatekFFXY;
            case JEAInstallation:
                return type == SmartDeviceType.SollatekJEA;
            case SmartTrackAONInstallation:
                return type == SmartDeviceType.SmartTrackAON || type == SmartDeviceType.SmartTrackAON4G;
            default:
                return true;
        }
    }

    /**
     * Decodes one advertisement (format in the class comment).
     */
    static SmartDevice decode(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        // The scan record's name is preferred, with the device's own name used as a fallback.
        String name = record != null && record.getDeviceName() != null ? record.getDeviceName() : result.getDevice().getName();
        byte[] data = record == null ? null : record.getManufacturerSpecificData(MANUFACTURER_ID);
        long timestamp = System.currentTimeMillis();
        SmartDevice.BLETYPE bleType;
        // At least 8 bytes keep indexes 0 to 7 in range; shorter data under MANUFACTURER_ID falls
        // through to the Brivotec and DFU checks.
        if (data != null && data.length >= 8) {
            bleType = SmartDevice.BLETYPE.SMART_DEVICE;
        } else if (record != null && record.getManufacturerSpecificData(BRIVOTEC_MANUFACTURER_ID) != null) {
            bleType = SmartDevice.BLETYPE.BRIVOTEC_DEVICE;
        } else if (name != null && name.startsWith(DFU_NAME_PREFIX)) {
            bleType = SmartDevice.BLETYPE.DFU_DEVICE;
        } else {
            bleType = SmartDevice.BLETYPE.UNKNOWN;
        }
        SmartDevice device = new SmartDevice(result.getDevice(), name, bleType, result.getRssi(), timestamp);
        if (bleType == SmartDevice.BLETYPE.SMART_DEVICE) {
            // & 0xFF reads the signed byte as 0 to 255, so ids above 127 do not turn negative.
            SmartDeviceType type = SmartDeviceType.fromId(data[0] & 0xFF);
            String serialNumber = name == null ? "" : name;
            // The prefix is stripped only when the name starts with it; otherwise the whole name
            // is kept, and a null name gives "".
            if (type != null && serialNumber.startsWith(type.getSerialNumberPrefix())) {
                serialNumber = serialNumber.substring(type.getSerialNumberPrefix().length());
            }
            // Byte 1 is the whole part and byte 2 the hundredths: 3 and 15 give 3.15, and 3 and 5
            // give 3.05.
            double firmwareVersion = (data[1] & 0xFF) + (data[2] & 0xFF) / 100.0;
            // Little-endian: bytes 0x2C and 0x01 give 44 + 256 = 300 minutes.
            int lastGprsActivity = (data[6] & 0xFF) | ((data[7] & 0xFF) << 8);
            SollatekDeviceModel sollatekDeviceModel = null;
            // The controller block is decoded only for a known type with bytes past index 7, from
            // a copy of bytes 8 to the end.
            if (type != null && data.length > 8) {
                sollatekDeviceModel = new SollatekDeviceModel(type, Arrays.copyOfRange(data, 8, data.length));
            }
            // A SmartDeviceModel is always set, wrapping null when there is no controller block.
            device.setAdvertisedStatus(type, serialNumber, firmwareVersion, data[3] & 0xFF, data[4] & 0xFF, data[5] & 0xFF,
                    lastGprsActivity, new SmartDeviceModel(sollatekDeviceModel));
        }
        return device;
    }

    public static String scanFailureToString(int errorCode) {
        switch (errorCode) {
            case SCAN_FAILED_BLUETOOTH_OFF:
                return "SCAN_FAILED_BLUETOOTH_OFF";
            // Codes without a ScanCallback constant are matched by number.
            case -1:
                return "SCAN_FAILED_BELOW_LOLLIPOP_OS";
            case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                return "SCAN_FAILED_ALREADY_STARTED";
            case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                return "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED";
            case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                return "SCAN_FAILED_INTERNAL_ERROR";
            case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                return "SCAN_FAILED_FEATURE_UNSUPPORTED";
            case 5:
                return "SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES";
            case 6:
                return "SCAN_FAILED_SCANNING_TOO_FREQUENTLY";
            default:
                // Unlisted codes keep their number in the text.
                return "SCAN_FAILED_UNKNOWN (" + errorCode + ")";
        }
    }
}
