/*
 * Watches the location-provider broadcast and reports to a GPSStateCallback whether the GPS
 * provider is on. startListening registers the inner receiver on the given context and at once
 * pushes the current state; stopListening unregisters it through the same held context. Each
 * broadcast re-reads LocationManager rather than the intent, so repeated broadcasts simply report
 * the current state again.
 */
package com.melretia.factory.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

public class GPSStateListener {
    private static final String TAG = "GPSStateListener";

    private final Context context;
    private final GPSStateBroadcastReceiver gpsReceiver;
    private final GPSStateCallback callback;
    private final LocationManager locationManager;

    /**
     * On each broadcast onGPSEnabled or onGPSDisabled runs first and onGPSStatusChanged follows;
     * the check made by startListening calls only onGPSStatusChanged.
     */
    public interface GPSStateCallback {
        void onGPSEnabled();
        void onGPSDisabled();
        void onGPSStatusChanged(boolean isEnabled);
    }

    public GPSStateListener(Context context, GPSStateCallback callback) {
        this.context = context;
        this.callback = callback;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.gpsReceiver = new GPSStateBroadcastReceiver();
    }

    /**
     * Any failure, registration included, is only logged, so callers are not told when listening
     * never started; from Android 13 the overload taking an export flag is used.
     */
    public void startListening() {
        try {
            IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(gpsReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(gpsReceiver, filter);
            }
            Log.d(TAG, "GPS state listener started");
            checkGPSState();
        } catch (Exception e) {
            Log.e(TAG, "Error starting GPS listener: " + e.getMessage());
        }
    }

    /**
     * Calling this without a prior start makes unregisterReceiver throw IllegalArgumentException,
     * which is caught and logged.
     */
    public void stopListening() {
        try {
            context.unregisterReceiver(gpsReceiver);
            Log.d(TAG, "GPS state listener stopped");
        } catch (Exception e) {
            Log.e(TAG, "Error stopping GPS listener: " + e.getMessage());
        }
    }

    public boolean isGPSEnabled() {
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * True when either the GPS or the network provider is on; the receiver only logs this value
     * and never passes it to the callback.
     */
    public boolean isLocationEnabled() {
        if (locationManager != null) {
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return gpsEnabled || networkEnabled;
        }
        return false;
    }

    public void checkGPSState() {
        if (callback != null) {
            boolean isEnabled = isGPSEnabled();
            callback.onGPSStatusChanged(isEnabled);
        }
    }

    private class GPSStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With only network location on, the callback still gets onGPSDisabled and false,
            // since it follows isGPSEnabled alone.
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                boolean isGPSEnabled = isGPSEnabled();
                boolean isLocationEnabled = isLocationEnabled();

                Log.d(TAG, "GPS State Changed - Enabled: " + isGPSEnabled + ", Location Enabled: " + isLocationEnabled);

                if (callback != null) {
                    if (isGPSEnabled) {
                        callback.onGPSEnabled();
                    } else {
                        callback.onGPSDisabled();
                    }
                    callback.onGPSStatusChanged(isGPSEnabled);
                }
            }
        }
    }
}
