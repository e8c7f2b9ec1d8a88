package com.zendeto.androidlelibrary.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Access to the phone's Bluetooth adapter.
 */
public class BluetoothUtils {
    /** The request code of the enable prompt; BLEScannerActivity waits for its result. */
    public static final int REQUEST_ENABLE_BLUETOOTH = 2001;

    /**
     * The adapter, or null when the phone has none. With enableIfOff the adapter is switched on.
     */
    public static BluetoothAdapter getBluetoothAdapter(Context context, boolean enableIfOff) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter != null && enableIfOff && !adapter.isEnabled()) {
            adapter.enable();
        }
        return adapter;
    }

    public static boolean isBluetoothOn(Context context) {
        BluetoothAdapter adapter = getBluetoothAdapter(context, false);
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isBluetoothLeSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Asks the user to switch Bluetooth on when it is off; the answer comes back to the activity's
     * onActivityResult with REQUEST_ENABLE_BLUETOOTH.
     */
    public static void askUserToEnableBluetoothIfNeeded(Activity activity) {
        if (!isBluetoothOn(activity)) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
        }
    }
}
