package com.zendeto.androidlelibrary.ble;

import android.content.Context;

/**
 * Results of a BluetoothLeScanner. onDeviceFound fires for every advertisement that passes the
 * scanner's filters, so the same device is reported again and again while the scan runs.
 */
public interface ScannerCallback {
    void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, SmartDevice device,
                       Context context, boolean isNew, SmartDeviceModel smartDeviceModel);

    void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean userStopped);

    void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean userStopped, int errorCode);
}
