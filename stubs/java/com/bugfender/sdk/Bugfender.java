// Stand-in for the Bugfender remote-logging SDK (not obtainable here): device strings go to the local log.
package com.bugfender.sdk;

import android.util.Log;

public final class Bugfender {
    private static final String TAG = "Bugfender";

    private Bugfender() {}

    public static void setDeviceString(String key, String value) {
        Log.i(TAG, "device " + key + " = " + value);
    }
}
