/*
 * Collects app and device details (app name and version, Android ID, Wi-Fi MAC, OS name, API level
 * and release, model and manufacturer). It renders them either as JSON for the login request's
 * AppInfo field or as readable text. Each getter is static and synchronized on the class. When a
 * getter throws, it logs the exception and falls back to an empty string or 0. getJsonString and
 * toString call the getters in turn.
 */
package com.melretia.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.melretia.factory.R;
import com.zendeto.androidlelibrary.config.Utils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public final class AppInfoUtils {

    private static final String TAG = AppInfoUtils.class.getCanonicalName();

    private AppInfoUtils() {
    }

    /**
     * Upper-cases only the first character, so "pixel 7" becomes "Pixel 7". A string that already
     * starts with a capital is returned as is, and a null or empty string gives "".
     */
    private static synchronized String capitalize(String s) {
        try {
            if (TextUtils.isEmpty(s)) {
                return "";
            }
            char first = s.charAt(0);
            if (Character.isUpperCase(first)) {
                return s;
            } else {
                return Character.toUpperCase(first) + s.substring(1);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return "";
    }

    public static synchronized String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        // Returned when the package lookup fails; the same fallback pattern applies to the other
        // getters.
        return "";
    }

    public static synchronized int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return 0;
    }

    public static synchronized String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The concatenation turns a null ID into the text "null" rather than returning null.
            return "" + androidId;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return "";
    }

    public static synchronized String getWifiMacAddress(Context context) {
        return Utils.getWIFIMacAddress(context);
    }

    // Picks the VERSION_CODES field name whose value matches the running SDK level
    public static synchronized String getOSName() {
        try {
            // For example, on API 34 the matching field is UPSIDE_DOWN_CAKE. The first match in
            // reflection order wins.
            Field[] fields = Build.VERSION_CODES.class.getFields();
            // If no field matches the running SDK level, the result is "".
            if (fields != null) {
                for (Field field : fields) {
                    // getInt(null) reads the static value, and the int check skips fields of other
                    // types.
                    if (field.getType() == int.class && field.getInt(null) == Build.VERSION.SDK_INT) {
                        return field.getName();
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return "";
    }

    public static synchronized String getOSAPILevel() {
        // Returns the API level as text, for example "34".
        return "" + Build.VERSION.SDK_INT;
    }

    public static synchronized String getOSVersion() {
        return "" + Build.VERSION.RELEASE;
    }

    /**
     * Capitalises the model name, and an empty or null value gives "".
     */
    public static synchronized String getDeviceModel() {
        try {
            String model = Build.MODEL;
            if (!TextUtils.isEmpty(model)) {
                return capitalize(model);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return "";
    }

    public static synchronized String getDeviceManufacturer() {
        try {
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer)) {
                return capitalize(manufacturer);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return "";
    }

    /**
     * The latitude and longitude keys are left out when null, and the version code is sent as a
     * string. If a put throws, the keys added so far are still returned.
     */
    public static synchronized String getJsonString(Context context, String latitude, String longitude) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AppName", context.getString(R.string.application_name));
            jsonObject.put("AppVersion", getAppVersion(context));
            jsonObject.put("AppVersionCode", "" + getAppVersionCode(context));
            if (latitude != null) jsonObject.put("Latitude", latitude);
            if (longitude != null) jsonObject.put("Longitude", longitude);
            jsonObject.put("AndroidId", getAndroidId(context));
            jsonObject.put("WifiMacAddress", getWifiMacAddress(context));
            jsonObject.put("OSName", getOSName());
            jsonObject.put("OSAPILevel", getOSAPILevel());
            jsonObject.put("OSVersion", getOSVersion());
            jsonObject.put("DeviceModel", getDeviceModel());
            jsonObject.put("DeviceManufacturer", getDeviceManufacturer());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return jsonObject.toString();
    }

    /**
     * Lists the same details as getJsonString without the location, one "Key : value" pair per
     * line. Any failure gives an empty string, because the assignment happens only after the whole
     * concatenation succeeds.
     */
    public static synchronized String toString(Context context) {
        String appInfoString = "";
        try {
            appInfoString = ""
                    + "AppName : " + context.getString(R.string.application_name)
                    + "\nAppVersion : " + getAppVersion(context)
                    + "\nAppVersionCode : " + getAppVersionCode(context)
                    + "\nAndroidId : " + getAndroidId(context)
                    + "\nWifiMacAddress : " + getWifiMacAddress(context)
                    + "\nOSName : " + getOSName()
                    + "\nOSAPILevel : " + getOSAPILevel()
                    + "\nOSVersion : " + getOSVersion()
                    + "\nDeviceModel : " + getDeviceModel()
                    + "\nDeviceManufacturer : " + getDeviceManufacturer();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return appInfoString;
    }
}
