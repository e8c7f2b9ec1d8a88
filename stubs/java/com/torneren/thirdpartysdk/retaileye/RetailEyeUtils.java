// Stand-in for the RetailEye SDK facade: keeps the environment (server prefix index) the app sets.
package com.torneren.thirdpartysdk.retaileye;

import android.util.Log;

public final class RetailEyeUtils {
    private static final String TAG = "RetailEyeUtils";
    private static volatile int environment;

    private RetailEyeUtils() {}

    public static void setEnvironment(int prefixIndex) {
        environment = prefixIndex;
        Log.i(TAG, "environment = " + environment);
    }
}
