// Stand-in for the Bugfender remote-logging SDK (not obtainable here): keeps device strings and logs them locally.
package com.bugfender.sdk;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Bugfender {
    private static final String TAG = "Bugfender";
    private static final Map<String, String> deviceStrings = new ConcurrentHashMap<>();

    private Bugfender() {}

    public static void setDeviceString(String key, String value) {
        deviceStrings.put(key, String.valueOf(value));
        Log.i(TAG, "device " + key + " = " + value);
    }
}
