/*
 * Keeps a few app-wide settings in one SharedPreferences file and memoizes each value in a static
 * field after its first read. A getter loads the stored value, or its default, only while its
 * field is still null; a setter updates the field first and then writes the file with commit,
 * which blocks until the write finishes. Because the fields are static, every caller in the
 * process sees the same values, and the Context is used only to reach the file.
 */
package com.brivibex.elstat.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class MainPreferences {

    private static final String SP_GENERAL_NAME = "com.brivibex.elstat.cache.SP_GENERAL_NAME";
    private static final String SP_AUTO_SYNC = "com.brivibex.elstat.cache.SP_AUTO_SYNC";
    private static final String SP_ENABLE_AUTOMATIC_BACKGROUND_CLOUD_UPLOADS = "com.brivibex.elstat.cache.SP_ENABLE_AUTOMATIC_BACKGROUND_CLOUD_UPLOADS";
    private static final String SP_COMMISSIONING_LAST_COOLER_MODEL_ID = "com.brivibex.elstat.cache.SP_COMMISSIONING_LAST_COOLER_MODEL_ID";
    private static final String SP_COMMISSIONING_LAST_COOLER_MODEL_NAME = "com.brivibex.elstat.cache.SP_COMMISSIONING_LAST_COOLER_MODEL_NAME";
    private static final String SP_APPLICATION_LANGUAGE = "com.brivibex.elstat.cache.SP_APPLICATION_LANGUAGE";

    /**
     * Null means not read yet; once a field is filled, its getter no longer reads the file, so
     * changes made to that file by other code are not seen.
     */
    private static Boolean sAutoSync;
    private static Boolean sEnableAutomaticBackgroundCloudUploads;
    private static Integer sCommissioningLastCoolerId;
    private static String sCommissioningLastCoolerModelName;
    private static String sApplicationLanguage;

    private MainPreferences() {}

    private static SharedPreferences getGeneralPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read or write the file.
        return context.getSharedPreferences(SP_GENERAL_NAME, 0);
    }

    public static boolean isAutoSync(Context context) {
        if (sAutoSync == null) {
            sAutoSync = getGeneralPreferences(context).getBoolean(SP_AUTO_SYNC, false);
        }
        return sAutoSync;

    }

    public static void setAutoSync(Context context, boolean autoSync) {
        sAutoSync = autoSync;
        getGeneralPreferences(context).edit().putBoolean(SP_AUTO_SYNC, autoSync).commit();
    }

    public static boolean isEnableAutomaticBackgroundCloudUploads(Context context) {
        if (sEnableAutomaticBackgroundCloudUploads == null) {
            // Defaults to true, unlike auto sync, so background uploads stay on until they are
            // turned off.
            sEnableAutomaticBackgroundCloudUploads = getGeneralPreferences(context).getBoolean(SP_ENABLE_AUTOMATIC_BACKGROUND_CLOUD_UPLOADS, true);
        }
        return sEnableAutomaticBackgroundCloudUploads;
    }

    public static void setEnableAutomaticBackgroundCloudUploads(Context context, boolean enableAutomaticBackgroundCloudUploads) {
        sEnableAutomaticBackgroundCloudUploads = enableAutomaticBackgroundCloudUploads;
        getGeneralPreferences(context).edit().putBoolean(SP_ENABLE_AUTOMATIC_BACKGROUND_CLOUD_UPLOADS, enableAutomaticBackgroundCloudUploads).commit();
    }

    public static Integer getCommissioningLastCoolerId(Context context) {
        if (sCommissioningLastCoolerId == null) {
            // Returns -1 when no id has been stored yet.
            sCommissioningLastCoolerId = getGeneralPreferences(context).getInt(SP_COMMISSIONING_LAST_COOLER_MODEL_ID, -1);
        }
        return sCommissioningLastCoolerId;
    }

    public static void setCommissioningLastCoolerId(Context context, Integer commissioningLastCoolerId) {
        sCommissioningLastCoolerId = commissioningLastCoolerId;
        // putInt takes an int, so the argument is unboxed here and must not be null.
        getGeneralPreferences(context).edit().putInt(SP_COMMISSIONING_LAST_COOLER_MODEL_ID, commissioningLastCoolerId).commit();
    }

    public static String getCommissioningLastCoolerModelName(Context context) {
        if (sCommissioningLastCoolerModelName == null) {
            // The default is null, and a null result leaves the field null, so each call reads the
            // file again until a name is stored.
            sCommissioningLastCoolerModelName = getGeneralPreferences(context).getString(SP_COMMISSIONING_LAST_COOLER_MODEL_NAME, null);
        }
        return sCommissioningLastCoolerModelName;
    }

    public static void setCommissioningLastCoolerModelName(Context context, String commissioningLastCoolerModelName) {
        sCommissioningLastCoolerModelName = commissioningLastCoolerModelName;
        getGeneralPreferences(context).edit().putString(SP_COMMISSIONING_LAST_COOLER_MODEL_NAME, commissioningLastCoolerModelName).commit();
    }

}
