/*
 * Stores the app's settings, login data, device and firmware values, and timing values in the
 * Context's default SharedPreferences, with one string key per value and static getter/setter
 * pairs. Each public accessor passes its key and a fallback to one of the private typed helpers
 * near the end; those helpers get the preferences through getPreferences and write through a fresh
 * Editor. String, long and int writes use commit; boolean writes and the setStringAsync path use
 * apply. Getters return their fallback when the context is null or the key was never written. A
 * few accessors add logic on top: the inverted notification flag, the manufacturer id remap keyed
 * on the prefix index, optional user name decryption, and the storage path fallback.
 */
package com.zendeto.androidlelibrary.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.retaileye.RetailEyeUtils;
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard;

import java.io.File;
import java.util.Objects;

/**
 * Holds no fields other than constants, and the private constructor prevents instances. Every
 * value lives in storage, so each call reads or writes the preferences file rather than memory
 * held here.
 */
public final class SPreferences {
    /**
     * Log tag shared by the helper methods and by getManufacturerId.
     */
    private static final String TAG = "SPreferences";
    /**
     * The string values of these constants are the names that get persisted. Renaming a constant
     * is harmless, but changing its string makes values saved under the old name unreachable. A
     * key must be read with the same type it was written with, because SharedPreferences throws
     * ClassCastException on a type mismatch.
     */
    private static final String TESTING_STAGE_INDEX = "Testing_Stage_Index";
    private static final String SERVERNAME = "ServerName";
    private static final String INFO_SERVER_RESPONSE = "InfoServerResponse";
    private static final String SERVERURL = "ServerURL";
    private static final String USERNAME = "UserName";
    private static final String SFA_USER_ID = "SFAUserId";
    private static final String CLIENT_CODE = "CLIENT_CODE";
    private static final String CABINET_TYPE = "CABINET_TYPE";
    private static final String CABINET_POSITION = "CABINET_POSITION";
    private static final String WORK_ORDER = "WORK_ORDER";
    private static final String MANUFACTURER_ID = "MANUFACTURER_ID";
    private static final String MANUFACTURER_NAME = "MANUFACTURER_NAME";
    private static final String DATA = "DATA";
    private static final String EMAIL = "EMAIL";
    private static final String PASSWORD = "Password";
    private static final String WHLastSentOn = "WHLastSentOn";
    private static final String PLUGIN_INFO = "PLUGIN_INFO";
    private static final String SH_4G_FW_VERSION = "sh_4g_fw_version";
    private static final String SH_4G_FILE = "sh_4g_file";

    /**
     * RSSI and TX power keys hold ints; their negative fallbacks are supplied by getRSSIRange and
     * getCalibratedTXPower.
     */
    private static final String RSSI_RANGE = "RSSIRange";
    private static final String CALIBRATED_TX_POWER = "CalibratedTXPower";
    private static final String LAST_LOGIN = "LastLogin";
    private static final String START_SESSION = "StartSession";
    private static final String LAST_SENT_ON = "LastSentOn";
    private static final String LAST_BLOCK = "LastBlock";
    private static final String BLOCKING_COUNTER = "BlockingCounter";
    private static final String FACTORY_SETUP_MODULE_ACCESS = "FactorySetupModuleAccess";
    private static final String PROVISION_DEVICE_MODULE_ACCESS = "ProvisionDeviceModuleAccess";
    private static final String DEVICE_DIAGNOSTICS_MODULE_ACCESS = "DeviceDiagnosticsModuleAccess";
    private static final String IS_LOGOUT = "Logout";
    private static final String OUTLET_RECORD_COUNT = "OutletRecordCount";
    private static final String DEVICE_CONNECTION_TIMEOUT = "DeviceConnectionTimeout";
    private static final String SERVER_CONNECTION_TIMEOUT = "ServerConnectionTimeout";
    private static final String HAS_DEEP_SLEEP_MODE_BUTTON = "HasDeepSleepModeButton";
    private static final String IS_LIMIT_REMOVE_ASSOCIATION = "isLimitRemoveAssociation";
    private static final String CLIENT_CONFIG_DEVICE_PASSWORD = "ClientConfigDevicePassword";
    private static final String WIFI_MAC_ADDRESS = "WIFIMACAddress";
    private static final String ASSOCIATION_PLACE = "AssociationPlace";
    private static final String LATITUDE = "sp_latitude";
    private static final String LONGITUDE = "sp_longitude";
    private static final String ACCURACY = "sp_accuracy";

    /**
     * SOLLATEK_APP_MUST_UPDATE is written by setSollatekAppMustUpdate, but this class has no
     * getter for it.
     */
    private static final String SOLLATEK_APP_MUST_UPDATE = "sollatekAppMustUpdate";
    private static final String SOLLATEK_APP_UPDATE_LINK = "SollatekAndroidAppUpdateLink";
    private static final String SOLLATEK_APP_VERSION_CODE = "sollatekAppVersionCode";
    private static final String COOLER_STATUS_CODE = "coolerStatusCode";
    private static final String TEMPERATURE_UNIT = "TempUnit";
    private static final String LANGUAGE_VERSION = "LanguageVersion";
    private static final String LANGUAGE_NAME = "LanguageName";
    private static final String LANGUAGE_PATH = "LanguagePath";
    private static final String HAS_SCANNING_ENABLE = "HAS_SCANNING_ENABLE";
    private static final String HAS_DATA_DOWNLOAD_ENABLE = "HAS_DATA_DOWNLOAD_ENABLE";
    private static final String HAS_REMOVE_ASSOCIATION_ENABLE = "HAS_REMOVE_ASSOCIATION_ENABLE";
    private static final String HAS_VALIDATION_ENABLE = "HAS_VALIDATION_ENABLE";
    private static final String HAS_DFU_ENABLE = "HAS_DFU_ENABLE";
    private static final String HAS_DFU_MANDATORY = "HAS_DFU_MANDATORY";
    private static final String DEFAULT_SERIAL_NUMBER_CHECK = "default_serial_number_check";
    private static final String VALIDATION_SCAN_TIME = "VALIDATION_SCAN_TIME";
    private static final String HAS_CONNECTION_ENABLE = "HAS_CONNECTION_ENABLE";
    private static final String HAS_CHANGE_PASSWORD_ENABLE = "HAS_CHANGE_PASSWORD";
    private static final String FACTORY_NAME = "FACTORY_NAME";
    private static final String FACTORY_ID = "FACTORY_ID";
    private static final String FACTORY_CLIENT_ID = "FACTORY_CLIENT_ID";
    private static final String FACTORY_CLIENT_NAME = "FACTORY_CLIENT_NAME";
    private static final String SELECTED_FACTORY_CLIENT_ID = "SELECTED_FACTORY_CLIENT_ID";
    private static final String SELECTED_FACTORY_CLIENT_NAME = "SELECTED_FACTORY_CLIENT_NAME";
    private static final String FACTORY_MANUFACTURER = "FACTORY_MANUFACTURER";
    private static final String DAY_CHANGE_CHECK = "DayChangeCheck";
    private static final String APIVERSION_RESPONSE = "apiVersionResponse";
    private static final String APP_DOWNLOAD_LINK = "appDownloadLink";
    private static final String APP_UPDATE_TEXT = "appUpdateText";
    private static final String THREEG_FW_VERSION = "threeg_fw_version";
    private static final String THREEG_FILE = "threeg_file";
    private static final String FOURG_FILE = "fourg_file";

    /**
     * The latest-version keys hold a path string and an int version, written and read
     * independently of each other.
     */
    private static final String LATEST_VERSION_PATH = "latestVersionPath";
    private static final String LATEST_VERSION = "latestVersion";

    private static final String GBR_ONE_FILE = "gbr_one_file";
    private static final String TG_FILE = "tg_file";
    private static final String FOURG_FW_VERSION = "fourg_fw_version";
    private static final String GBR_ONE_FW_VERSION = "gbr_one_fw_version";
    private static final String TG_FW_VERSION = "tg_fw_version";
    private static final String FAULTY_CCH_3G = "FAULTY_CCH_3G";
    private static final String FAULTY_CCH_4GV2 = "FAULTY_CCH_4GV2";
    private static final String FAULTY_CCH_5GV3 = "FAULTY_CCH_5GV3";
    private static final String FAULTY_CCH_TG = "FAULTY_CCH_TG";
    private static final String IS_SSO_LOGIN = "IS_SSO_LOGIN";
    private static final String IS_EXCEL_INSERTED = "IS_EXCEL_INSERTED";
    private static final String DOOR_ONE_MAC = "DOOR_ONE_MAC";
    private static final String DOOR_TWO_MAC = "DOOR_TWO_MAC";
    private static final String DOOR_ONE_SERIAL = "DOOR_ONE_SERIAL";
    private static final String DOOR_TWO_SERIAL = "DOOR_TWO_SERIAL";
    private static final String FAULTY_SH_4G = "FAULTY_SH_4G";
    private static final String IS_VERSION_SHOW = "IS_VERSION_SHOW";
    private static final String BYPASS_DOZE_MODE = "BypassDozeMode";
    private static final String USE_NOTIFICATION_VIBRATION = "UseNotificationVibration";
    private static final String USE_NOTIFICATION_SOUND = "UseNotificationSound";
    private static final String RUN_ONLY_IN_WORKING_HOURS = "RunOnlyInWorkingHours";
    private static final String WORKING_CLOCK_IN_TIME = "WorkingClockInTime";
    private static final String WORKING_CLOCK_OUT_TIME = "WorkingClockOutTime";
    private static final String RUN_AS_SERVICE = "RunAsService";
    private static final String IS_SESSION_EXPIRED = "SessionExpired";
    private static final String RUN_CONTINUOUSLY = "RunContinuously";
    private static final String IMAGE_DOWNLOAD_MODE = "ImageDownloadMode";
    private static final String LOCATION_ACCURACY_MODE = "LocationAccuracyMode";
    private static final String WELLINGTON_CONNECTION_RETRY_ENABLE = "WellingtonConnectionRetryEnable";
    private static final String SCAN_WAKE_WHILE_VH_SESSION = "ScanWakeWhileVHSession";
    private static final String IS_UNAUTHORIZED_LOGIN_REQUIRED = "UnauthorizedLoginRequired";
    private static final String SERVER_IP_ADDRESS = "SERVER_IP_ADDRESS";
    private static final String SERVER_PORT = "SERVER_PORT";
    private static final String TCP_TIMEOUT_INTERVAL = "TCP_TIMEOUT_INTERVAL";
    /**
     * ENABLE_NOTIFICATION holds an int rather than a boolean, so it must only be accessed through
     * getEnableNotification and setEnableNotification.
     */
    private static final String ENABLE_NOTIFICATION = "EnableNotification";
    /**
     * APP_TYPE is public, so other code can refer to the persisted key name directly. The value
     * stored under it is an int.
     */
    public static final String APP_TYPE = "appType";
    private static final String IS_INTRO_SKIPPED = "isIntroSkipped";
    private static final String IS_INSTALL_FIRST_TIME = "isInstallFirstTime";
    private static final String SERVER_STAGE_0 = "serverStage0";
    private static final String HubInfoSentEnable = "HubInfoSentEnable";
    private static final String USER_ID = "UserId";
    private static final String USER_TYPE = "USER_TYPE";
    private static final String UPGRADEFILERESPONSE = "UpgradeFileResponse";
    private static final String DFU_APN = "dfu_apn";
    private static final String DFU_ENABLE = "dfu_enable";
    private static final String IS_OVER_WRITE_APN = "is_over_write_apn";
    private static final String SMARTDEVICE_CONNECTION_RETRY_ENABLE = "SmartDeviceConnectionRetryEnable";
    private static final String FETCH_DATA_RECORD_COUNT = "FetchDataRecordCount";
    private static final String INFO_BD_PAGE_NUMBER = "InfoBDPageNumber";
    private static final String IS_STOP = "Stop";
    private static final String IMAGE_FOLDER = "ImageFolder";
    private static final String SERVICE_FREQUENCY = "ServiceFrequency";
    private static final String HISTORICAL_DATA_RANGE = "HISTORICAL_DATA_RANGE";
    private static final String QA_MODE = "QAMode";
    private static final String SESSION_DEVICE_COUNTER = "sessionDeviceCounter";
    private static final String DEVICE_COUNTER = "deviceCounter";
    private static final String VISION_IOT_TOKEN = "vision_iot_token";
    private static final String AUTO_STOPPED = "auto_stopped";
    private static final String LOG_STARTED_TIME_STAMP = "logStartTime";
    private static final String LOG_STOPPED = "log_stopped";
    private static final String LOCAL_LOGS = "localLogs";
    private static final String MULTI_FIX_LOCAL_LOGS = "MultifixlocalLogs";
    private static final String SCANNING_INTERVAL = "SCANNING_INTERVAL";
    private static final String DFU_SCANNING_INTERVAL = "DFU_SCANNING_INTERVAL";
    private static final String DEEP_SLEEP_SCANNING_INTERVAL  = "DEEP_SLEEP_SCANNING_INTERVAL";
    private static final String CONNECTION_INTERVAL = "CONNECTION_INTERVAL";
    private static final String GATT_ERROR_COUNT = "gatt_error_count";
    private static final String DEFAULT_SERIAL_TIME_STAMP = "default_serial_time_stamp";
    private static final String SHOW_POPUP = "showPopup";
    private static final String BD_TOKEN = "BdToken";
    private static final String BLE_RESET = "BLE_RESET";
    private static final String ENABLE_DEEP_SLEEP = "ENABLE_DEEP_SLEEP";
    private static final String IS_ENCRYPTED = "IS_ENCRYPTED";
    private static final String SCANNING_TIMEOUT_INTERVAL = "ScanningTimeoutInterval";
    private static final String DFU_TIMEOUT_TIME_INTERVAL = "DFUTimeoutTimeInterval";
    private static final String DATA_DOWNLOAD_PERMISSION_OR_NOT = "DataDownloadPermissionOrNot";
    private static final String BLE_DISABLE_IN_CASE_FAIL = "BLEDisableInCaseFail";

    /**
     * Blocks instantiation; every member is static.
     */
    private SPreferences() {}

    /**
     * The caller supplies the fallback, so a first launch reads whatever defValue is passed. The
     * write goes through setBoolean and therefore apply.
     */
    public static boolean isRememberMe(Context context, boolean defValue) {
        return getBoolean(context, REMEMBER_ME, defValue);
    }

    /**
     * This constant is declared after the methods that use it, which Java allows for static fields
     * referenced inside method bodies.
     */
    private static final String REMEMBER_ME = "REMEMBER_ME";

    public static void setRememberMe(Context context, boolean value) {
        setBoolean(context, REMEMBER_ME, value);
    }

    /**
     * Returns true when nothing has been stored, so this flag starts out enabled.
     */
    public static boolean getBLEDisableInCaseFail(Context context) {
        return getBoolean(context, BLE_DISABLE_IN_CASE_FAIL, true);
    }

    public static void setBLEDisableInCaseFail(Context context, boolean value) {
        setBoolean(context, BLE_DISABLE_IN_CASE_FAIL, value);
    }

    /**
     * Also defaults to true when the key is absent.
     */
    public static boolean getDataDownloadPermissionOrNot(Context context) {
        return getBoolean(context, DATA_DOWNLOAD_PERMISSION_OR_NOT, true);
    }

    public static void setDataDownloadPermissionOrNot(Context context, boolean value) {
        setBoolean(context, DATA_DOWNLOAD_PERMISSION_OR_NOT, value);
    }

    /**
     * Stored with commit. A missing value reads back as 60 in getScanningTimeoutInterval; the unit
     * is decided by the callers.
     */
    public static void setScanningTimeoutInterval(Context context, int value) {
        setInteger(context, SCANNING_TIMEOUT_INTERVAL, value);
    }

    public static int getScanningTimeoutInterval(Context context) {
        return getInteger(context, SCANNING_TIMEOUT_INTERVAL, 60);
    }

    /**
     * Same pattern as the scanning timeout: int key, 60 when unset.
     */
    public static void setDFUTimeoutTimeInterval(Context context, int value) {
        setInteger(context, DFU_TIMEOUT_TIME_INTERVAL, value);
    }

    public static int getDFUTimeoutTimeInterval(Context context) {
        return getInteger(context, DFU_TIMEOUT_TIME_INTERVAL, 60);
    }

    /**
     * Defaults to true, so a fresh install behaves as if running as a service had been chosen.
     */
    public static boolean getRunAsService(Context context) {
        return getBoolean(context, RUN_AS_SERVICE, true);
    }

    public static void setRunAsService(Context context, boolean value) {
        setBoolean(context, RUN_AS_SERVICE, value);
    }

    /**
     * Defaults to false, unlike getRunAsService.
     */
    public static boolean getRunContinuously(Context context) {
        return getBoolean(context, RUN_CONTINUOUSLY, false);
    }

    public static void setRunContinuously(Context context, boolean value) {
        setBoolean(context, RUN_CONTINUOUSLY, value);
    }

    /**
     * Defaults to false when unset.
     */
    public static boolean getScanWakeWhileVHSession(Context context) {
        return getBoolean(context, SCAN_WAKE_WHILE_VH_SESSION, false);
    }

    public static void setScanWakeWhileVHSession(Context context, boolean value) {
        setBoolean(context, SCAN_WAKE_WHILE_VH_SESSION, value);
    }

    /**
     * Defaults to true when unset.
     */
    public static boolean getBypassDozeMode(Context context) {
        return getBoolean(context, BYPASS_DOZE_MODE, true);
    }

    public static void setBypassDozeMode(Context context, boolean value) {
        setBoolean(context, BYPASS_DOZE_MODE, value);
    }

    /**
     * Defaults to true, while the neighbouring getWellingtonConnectionRetryEnable defaults to
     * false.
     */
    public static boolean getSmartDeviceConnectionRetryEnable(Context context) {
        return getBoolean(context, SMARTDEVICE_CONNECTION_RETRY_ENABLE, true);
    }

    public static void setSmartDeviceConnectionRetryEnable(Context context, boolean value) {
        setBoolean(context, SMARTDEVICE_CONNECTION_RETRY_ENABLE, value);
    }

    /**
     * Defaults to false when unset.
     */
    public static boolean getWellingtonConnectionRetryEnable(Context context) {
        return getBoolean(context, WELLINGTON_CONNECTION_RETRY_ENABLE, false);
    }

    public static void setWellingtonConnectionRetryEnable(Context context, boolean value) {
        setBoolean(context, WELLINGTON_CONNECTION_RETRY_ENABLE, value);
    }

    /**
     * Vibration and sound both default to true until explicitly turned off.
     */
    public static boolean getUseNotificationVibration(Context context) {
        return getBoolean(context, USE_NOTIFICATION_VIBRATION, true);
    }

    public static void setUseNotificationVibration(Context context, boolean value) {
        setBoolean(context, USE_NOTIFICATION_VIBRATION, value);
    }

    public static boolean getUseNotificationSound(Context context) {
        return getBoolean(context, USE_NOTIFICATION_SOUND, true);
    }

    public static void setUseNotificationSound(Context context, boolean value) {
        setBoolean(context, USE_NOTIFICATION_SOUND, value);
    }

    /**
     * Defaults to true, so the working-hour window below is in effect from first launch.
     */
    public static boolean getRunOnlyInWorkingHours(Context context) {
        return getBoolean(context, RUN_ONLY_IN_WORKING_HOURS, true);
    }

    public static void setRunOnlyInWorkingHours(Context context, boolean value) {
        setBoolean(context, RUN_ONLY_IN_WORKING_HOURS, value);
    }

    /**
     * The fallback is recomputed on each call from DateUtils.getCalendarTime(8, 0). The result can
     * therefore differ between calls while nothing is stored, whereas a value saved through
     * setWorkingClockInTime stays fixed.
     */
    public static long getWorkingClockInTime(Context context) {
        return getLong(context, WORKING_CLOCK_IN_TIME,DateUtils.getCalendarTime(8, 0).getTimeInMillis());
    }

    /**
     * Saves the raw millisecond value with commit; no check is made against the clock-out value.
     */
    public static void setWorkingClockInTime(Context context, long value) {
        setLong(context, WORKING_CLOCK_IN_TIME, value);
    }

    /**
     * Same shape as getWorkingClockInTime, with the fallback taken from
     * DateUtils.getCalendarTime(20, 0) at call time.
     */
    public static long getWorkingClockOutTime(Context context) {
        return getLong(context, WORKING_CLOCK_OUT_TIME,DateUtils.getCalendarTime(20, 0).getTimeInMillis());
    }

    public static void setWorkingClockOutTime(Context context, long value) {
        setLong(context, WORKING_CLOCK_OUT_TIME, value);
    }

    /**
     * Mode 1 is returned when the key was never written.
     */
    public static int getImageDownloadMode(Context context) {
        return getInteger(context, IMAGE_DOWNLOAD_MODE, 1);
    }

    /**
     * The parameter named key is the fallback value; the stored key is always
     * LOCATION_ACCURACY_MODE.
     */
    public static int getLocationAccuracyMode(Context context ,int key) {
        return getInteger(context, LOCATION_ACCURACY_MODE, key);
    }

    public static void setLocationAccuracyMode(Context context, int value) {
        setInteger(context, LOCATION_ACCURACY_MODE, value);
    }

    public static void setImageDownloadMode(Context context, int value) {
        setInteger(context, IMAGE_DOWNLOAD_MODE, value);
    }

    /**
     * The stored int is inverted: 0 means enabled. For example, nothing stored reads as 0 and
     * returns true, and a stored 1 returns false.
     */
    public static boolean getEnableNotification(Context context) {
        return getInteger(context, ENABLE_NOTIFICATION, 0) == 0;
    }

    /**
     * Writes 0 for true and 1 for false, which matches the comparison in getEnableNotification.
     */
    public static void setEnableNotification(Context context, boolean value) {
        setInteger(context, ENABLE_NOTIFICATION, value ? 0 : 1);
    }

    /**
     * Int index with a fallback of 0; its meaning is set by the callers.
     */
    public static void setTestingStage_Index(Context context, int value) {
        setInteger(context, TESTING_STAGE_INDEX, value);
    }

    public static int getTestingStage_Index(Context context) {
        return getInteger(context, TESTING_STAGE_INDEX, 0);
    }

    /**
     * Key for the prefix index, declared next to its accessors.
     */
    private static final String Prefix_Index = "Prefix_Index";

    /**
     * The value is committed to storage first and then passed to RetailEyeUtils. A failed commit
     * is only logged, so the environment is still set.
     */
    public static void setPrefix_Index(Context context, int value) {
        setInteger(context, Prefix_Index, value);
        RetailEyeUtils.setEnvironment(value); // Keep RetailEye environment in step with the prefix index
    }

    /**
     * Defaults to 0. getManufacturerId reads this on each call to decide its remapping.
     */
    public static int getPrefix_Index(Context context) {
        return getInteger(context, Prefix_Index, 0);
    }

    /**
     * Stored with commit; an empty string is returned when unset.
     */
    public static void setServerName(Context context, String value) {
        setString(context, SERVERNAME, value);
    }

    public static String getServerName(Context context) {
        return getString(context, SERVERNAME, "");
    }

    /**
     * Uses apply instead of commit, so the call returns before the disk write finishes. Reads in
     * the same process see the new value immediately.
     */
    public static void setInfoServerResponse(Context context, String value) {
        setStringAsync(context, INFO_SERVER_RESPONSE, value);
    }

    public static String getInfoServerResponse(Context context) {
        return getString(context, INFO_SERVER_RESPONSE, "");
    }

    /**
     * Stored with commit; an empty string is returned when unset.
     */
    public static void setServerURL(Context context, String value) {
        setString(context, SERVERURL, value);
    }

    public static String getServerURL(Context context) {
        return getString(context, SERVERURL, "");
    }

    /**
     * Returns "" for a null context without touching storage; getString would also fall back, so
     * the result is the same either way.
     */
    public static String getUserName(Context context) {
        if (context == null)
            return "";
        return getString(context, USERNAME, "");
    }

    /**
     * When decrypt is true, the stored string goes through
     * AdvancedEncryptionStandard.decryptWithKey. If that throws, the error is logged and the raw
     * stored string is returned, so callers cannot tell a decrypted result from a fallback.
     */
    public static String getUserName(Context context, boolean decrypt) {
        if (context == null)
            return "";

        if (decrypt) {
            // A new AdvancedEncryptionStandard is built from the context on each decrypting call.
            AdvancedEncryptionStandard advancedEncryptionStandard = new AdvancedEncryptionStandard(context);
            try {
                return advancedEncryptionStandard.decryptWithKey(getString(context, USERNAME, ""));
            } catch (Exception exception) {
                // Control falls through to the plain read below instead of rethrowing.
                MyBugfender.Log.e(TAG, exception);
            }
        }
        // Reached when decrypt is false or when decryption threw. setUserName stores its argument
        // unchanged, so this is exactly what was saved.
        return getString(context, USERNAME, "");
    }

    public static void setUserName(Context context, String value) {
        setString(context, USERNAME, value);
    }

    /**
     * Same null-context guard as getUserName; an empty string is returned when unset.
     */
    public static String getSFAUserId(Context context) {
        if (context == null)
            return "";
        return getString(context, SFA_USER_ID, "");
    }

    public static void setSFAUserId(Context context, String value) {
        setString(context, SFA_USER_ID, value);
    }

    /**
     * Role name key, declared beside its accessors.
     */
    private static final String ROLE_NAME = "RoleName";

    public static void setRoleName(Context context, String value) {
        setString(context, ROLE_NAME, value);
    }

    public static String getRoleName(Context context) {
        return getString(context, ROLE_NAME, "");
    }

    /**
     * Client code string; empty when unset.
     */
    public static String getClientCode(Context context) {
        return getString(context, CLIENT_CODE, "");
    }

    public static void setClientCode(Context context, String value) {
        setString(context, CLIENT_CODE, value);
    }

    /**
     * Cabinet type and position are ints that both fall back to 0.
     */
    public static int getCabinetType(Context context) {
        return getInteger(context, CABINET_TYPE, 0);
    }

    public static void setCabinetType(Context context, int value) {
        setInteger(context, CABINET_TYPE, value);
    }

    public static int getCabinetPosition(Context context) {
        return getInteger(context, CABINET_POSITION, 0);
    }

    public static void setCabinetPosition(Context context, int value) {
        setInteger(context, CABINET_POSITION, value);
    }

    /**
     * Falls back to -1, so a caller can tell "never set" apart from a stored 0.
     */
    public static int getPluginInfo(Context context) {
        return getInteger(context, PLUGIN_INFO, -1);
    }

    public static void setPluginInfo(Context context, int value) {
        setInteger(context, PLUGIN_INFO, value);
    }

    /**
     * Generic string value under the DATA key; empty when unset.
     */
    public static String getData(Context context) {
        return getString(context, DATA, "");
    }

    public static void setData(Context context, String value) {
        setString(context, DATA, value);
    }

    /**
     * Stored and returned as given; empty when unset.
     */
    public static String getEmail(Context context) {
        return getString(context, EMAIL, "");
    }

    public static void setEmail(Context context, String value) {
        setString(context, EMAIL, value);
    }

    /**
     * Returns the string stored by setPassword exactly as it was given; empty when unset.
     */
    public static String getPassword(Context context) {
        return getString(context, PASSWORD, "");
    }

    public static void setPassword(Context context, String value) {
        setString(context, PASSWORD, value);
    }

    /**
     * Server address string; empty when unset.
     */
    public static String getServerIPAddress(Context context) {
        return getString(context, SERVER_IP_ADDRESS, "");
    }

    public static void setServerIPAddress(Context context, String value) {
        setString(context, SERVER_IP_ADDRESS, value);
    }

    /**
     * Port falls back to 0 when unset.
     */
    public static int getServerPort(Context context) {
        return getInteger(context, SERVER_PORT, 0);
    }

    public static void setServerPort(Context context, int value) {
        setInteger(context, SERVER_PORT, value);
    }

    /**
     * TCP timeout falls back to 40 when unset.
     */
    public static int getTCPTimeout(Context context) {
        return getInteger(context, TCP_TIMEOUT_INTERVAL, 40);
    }

    public static void setTCPTimeout(Context context, int value) {
        setInteger(context, TCP_TIMEOUT_INTERVAL, value);
    }

    /**
     * The numeric user id falls back to 0 when unset.
     */
    public static int getUserId(Context context) {
        return getInteger(context, USER_ID, 0);
    }

    public static void setUserId(Context context, int value) {
        setInteger(context, USER_ID, value);
    }

    /**
     * The key argument is the fallback and is unboxed into getInteger's int parameter, so a null
     * Integer throws NullPointerException. The stored id is read first and then passed through the
     * prefix-index mapping below.
     */
    public static int getManufacturerId(Context context, Integer key) {
        int manufacturerId = getInteger(context, MANUFACTURER_ID, key);
        // Logs the raw stored id at error level on each read, before any remapping.
        MyBugfender.Log.e(TAG,"BARCODE >> getManufacturerId: " + manufacturerId);

        // On prefix index 4 and 6 some stored manufacturer ids are mapped to other ids
        int prefixIndex = getPrefix_Index(context);
        // Example for prefix 4: a stored 19 returns 21, and a stored 24 returns 25. A stored 20
        // matches no branch and is returned as 20.
        if (prefixIndex == 4) {

            if (manufacturerId == 17) {
                return 18;
            } else if (manufacturerId == 18) {
                return 20;
            } else if (manufacturerId == 19) {
                return 21;
            } else if (manufacturerId == 21) {
                return 22;
            } else if (manufacturerId == 22) {
                return 23;
            }else if (manufacturerId == 23) {
            return 24;
            }else if (manufacturerId == 24) {
            return 25;
            }

        } else if (prefixIndex == 6) {

            // Prefix 6 maps only 17, 18 and 19; stored values 21 to 24 come back unchanged under
            // this prefix.
            if (manufacturerId == 17) {
                return 18;
            } else if (manufacturerId == 18) {
                return 20;
            } else if (manufacturerId == 19) {
                return 21;
            }

        }
        // Returned for any other prefix index and for ids with no mapping entry.
        return manufacturerId;
    }

    /**
     * Stores the id as given, and the remap happens only on read. Writing back a value obtained
     * from getManufacturerId shifts it again: on prefix 4 a stored 17 reads as 18, and once saved
     * it reads as 20. A null value throws NullPointerException on unboxing.
     */
    public static void setManufacturerId(Context context, Integer value) {
        setInteger(context, MANUFACTURER_ID, value);
    }

    /**
     * The second argument is the fallback returned when no name is stored.
     */
    public static String getManufacturerName(Context context, String key) {
        return getString(context, MANUFACTURER_NAME, key);
    }

    public static void setManufacturerName(Context context, String value) {
        setString(context, MANUFACTURER_NAME, value);
    }

    /**
     * Response string, empty when unset; stored with commit.
     */
    public static String getUpgradeFileResponse(Context context) {
        return getString(context, UPGRADEFILERESPONSE, "");
    }


    public static void setUpgradeFileResponse(Context context, String value) {
        setString(context, UPGRADEFILERESPONSE, value);
    }

    /**
     * APN string used for DFU; empty when unset.
     */
    public static String getDfuAPN(Context context) {
        return getString(context, DFU_APN, "");
    }

    public static void setDfuAPN(Context context, String value) {
        setString(context, DFU_APN, value);
    }

    /**
     * Defaults to false.
     */
    public static boolean isOverwriteAPN(Context context) {
        return getBoolean(context, IS_OVER_WRITE_APN, false);
    }

    public static void setIsOverwriteAPN(Context context, boolean value) {
        setBoolean(context, IS_OVER_WRITE_APN, value);
    }

    /**
     * Token string, empty when unset.
     */
    public static String getBdToken(Context context) {
        return getString(context, BD_TOKEN, "");
    }


    public static void setBdToken(Context context, String value) {
        setString(context, BD_TOKEN, value);
    }

    /**
     * Stored as a string, so its format is whatever callers pass to setLastSentOn.
     */
    public static String getLastSentOn(Context context) {
        return getString(context, LAST_SENT_ON, "");
    }

    public static void setLastSentOn(Context context, String value) {
        setString(context, LAST_SENT_ON, value);
    }

    /**
     * Separate string from getLastSentOn, under its own key; empty when unset.
     */
    public static String getWhLastSentOn(Context context) {
        return getString(context, WHLastSentOn, "");
    }

    public static void setWhLastSentOn(Context context, String value) {
        setString(context, WHLastSentOn, value);
    }

    /**
     * The three module-access flags all default to false until granted.
     */
    public static boolean getFactorySetupModuleAccess(Context context) {
        return getBoolean(context, FACTORY_SETUP_MODULE_ACCESS, false);
    }

    public static void setFactorySetupModuleAccess(Context context, boolean value) {
        setBoolean(context, FACTORY_SETUP_MODULE_ACCESS, value);
    }

    public static boolean getProvisionDeviceModuleAccess(Context context) {
        return getBoolean(context, PROVISION_DEVICE_MODULE_ACCESS, false);
    }

    public static void setProvisionDeviceModuleAccess(Context context, boolean value) {
        setBoolean(context, PROVISION_DEVICE_MODULE_ACCESS, value);
    }

    public static boolean getDeviceDiagnosticsModuleAccess(Context context) {
        return getBoolean(context, DEVICE_DIAGNOSTICS_MODULE_ACCESS, false);
    }

    public static void setDeviceDiagnosticsModuleAccess(Context context, boolean value) {
        setBoolean(context, DEVICE_DIAGNOSTICS_MODULE_ACCESS, value);
    }

    /**
     * When nothing is stored the current time is returned, so a first read yields an elapsed time
     * of roughly zero rather than a huge gap.
     */
    public static long getLastLogin(Context context) {
        return getLong(context, LAST_LOGIN, System.currentTimeMillis());
    }

    /**
     * Takes no value and stamps the current time in milliseconds with commit.
     */
    public static void setLastLogin(Context context) {
        setLong(context, LAST_LOGIN, System.currentTimeMillis());
    }

    /**
     * -1 marks a session start that was never recorded.
     */
    public static long getSessionStartTime(Context context){
        return getLong(context, START_SESSION, -1L);
    }

    public static void setSessionStartTime(Context context, long value){
        setLong(context, START_SESSION, value);
    }

    /**
     * Like getLastLogin, an unset value reads as "now".
     */
    public static long getLastBlockingMillis(Context context) {
        return getLong(context, LAST_BLOCK, System.currentTimeMillis());
    }

    /**
     * Stamps the current time; pairs with getLastBlockingMillis.
     */
    public static void setLastBlockingMillis(Context context) {
        setLong(context, LAST_BLOCK, System.currentTimeMillis());
    }

    /**
     * Counter falls back to 0; this class does not increment it, callers write the new count.
     */
    public static int getLastBlockingCount(Context context) {
        return getInteger(context, BLOCKING_COUNTER, 0);
    }

    public static void setLastBlockingCount(Context context, int value) {
        setInteger(context, BLOCKING_COUNTER, value);
    }

    /**
     * Defaults to true, so a fresh install reads as logged out.
     */
    public static boolean getIsLogout(Context context) {
        return getBoolean(context, IS_LOGOUT, true);
    }

    public static void setIsLogout(Context context, boolean value) {
        setBoolean(context, IS_LOGOUT, value);
    }

    /**
     * Status code string; empty when unset.
     */
    public static String getCoolerStatusCode(Context context) {
        return getString(context, COOLER_STATUS_CODE, "");
    }

    public static void setCoolerStatusCode(Context context, String value) {
        setString(context, COOLER_STATUS_CODE, value);
    }

    /**
     * The primitive result is boxed into Boolean, so this never returns null.
     */
    public static Boolean hasDeepSleepModeButton(Context context){
        return getBoolean(context, HAS_DEEP_SLEEP_MODE_BUTTON, false);
    }

    /**
     * The Boolean argument is unboxed when passed to setBoolean, outside its try block, so a null
     * value throws NullPointerException to the caller.
     */
    public static void setHasDeepSleepModeButton(Context context, Boolean value) {
        setBoolean(context, HAS_DEEP_SLEEP_MODE_BUTTON, value);
    }

    public static Boolean isLimitRemoveAssociation(Context context){
        return getBoolean(context, IS_LIMIT_REMOVE_ASSOCIATION, false);
    }

    public static void setLimitRemoveAssociation(Context context, Boolean value) {
        setBoolean(context, IS_LIMIT_REMOVE_ASSOCIATION, value);
    }

    /**
     * Write-only from this class: no getter for this key is defined here.
     */
    public static void setSollatekAppMustUpdate(Context context, Boolean value) {
        setBoolean(context, SOLLATEK_APP_MUST_UPDATE, value);
    }

    /**
     * Defaults to false.
     */
    public static boolean getIsUnauthorizedLoginRequired(Context context) {
        return getBoolean(context, IS_UNAUTHORIZED_LOGIN_REQUIRED, false);
    }

    public static void setIsUnauthorizedLoginRequired(Context context, boolean value) {
        setBoolean(context, IS_UNAUTHORIZED_LOGIN_REQUIRED, value);
    }

    /**
     * Persisted under the key "TempUnit"; true means Celsius.
     */
    public static void setCelsius(Context context, boolean value) {
        setBoolean(context, TEMPERATURE_UNIT, value);
    }

    /**
     * Defaults to Celsius when nothing has been saved.
     */
    public static boolean isCelsius(Context context) {
        return getBoolean(context , TEMPERATURE_UNIT , true);
    }

    /**
     * Key for the limit-location flag, declared between unrelated methods but used by
     * getIsLimitLocation and setIsLimitLocation below.
     */
    private static final String IsLimitLocation = "IsLimitLocation";
    /**
     * Stored under the key "Stop"; defaults to false.
     */
    public static boolean getIsStop(Context context) {
        return getBoolean(context, IS_STOP, false);
    }

    public static void setIsStop(Context context, boolean value) {
        setBoolean(context, IS_STOP, value);
    }

    /**
     * Defaults to false; written through apply.
     */
    public static boolean getIsSessionExpired(Context context) {
        return getBoolean(context, IS_SESSION_EXPIRED, false);
    }

    public static void setIsSessionExpired(Context context, boolean value) {
        setBoolean(context, IS_SESSION_EXPIRED, value);
    }


    /**
     * Defaults to false.
     */
    public static boolean getIsLimitLocation(Context context) {
        return getBoolean(context, IsLimitLocation, false);
    }

    public static void setIsLimitLocation(Context context, boolean value) {
        setBoolean(context, IsLimitLocation, value);
    }

	/**
	 * Falls back to whatever Utils.createDefaultLogFolder returns when the stored folder is too
	 * short or missing on disk. The fallback is not written back, so the check repeats on each
	 * call.
	 */
	public static String getStoragePath(Context context){
        String imageFolder = getString(context,IMAGE_FOLDER,"");
        // An unset key yields "" of length 0 and takes the fallback; a two-character value such as
        // "/a" also takes it.
        if(imageFolder.length() <= 2)
            return Utils.createDefaultLogFolder(context);
        else {
            // A longer stored path is used only if it currently exists on the file system.
            File file = new File(imageFolder);
            if(!file.exists())
                return Utils.createDefaultLogFolder(context);
        }
        // The stored path is returned unchanged once both checks pass.
        return imageFolder;
    }

    /**
     * No getter returns the raw folder value; it is read back only through getStoragePath, with
     * its checks.
     */
    public static void setImageFolder(Context context,String imageFolder){
        setString(context,IMAGE_FOLDER,imageFolder);
    }
    /**
     * Frequency falls back to 1.
     */
    public static int getServiceFrequency(Context context) {
        return getInteger(context , SERVICE_FREQUENCY, 1);
    }
    public static void setServiceFrequency(Context context, int value) {
        setInteger(context, SERVICE_FREQUENCY, value);
    }

    /**
     * Falls back to 2000 records.
     */
    public static int getFetchDataRecordCount(Context context) {
        return getInteger(context , FETCH_DATA_RECORD_COUNT, 2000);
    }
    public static void setFetchDataRecordCount(Context context, int value) {
        setInteger(context, FETCH_DATA_RECORD_COUNT, value);
    }

    /**
     * Page number starts at 1 when unset.
     */
    public static int getInfoBDPageNumber(Context context) {
        return getInteger(context , INFO_BD_PAGE_NUMBER, 1);
    }
    public static void setInfoBDPageNumber(Context context, int value) {
        setInteger(context, INFO_BD_PAGE_NUMBER, value);
    }

    /**
     * RSSI threshold stored as an int.
     */
    public static void setRSSIRange(Context context, int value) {
        setInteger(context, RSSI_RANGE, value);
    }

    /**
     * Falls back to -90 when unset.
     */
    public static int getRSSIRange(Context context) {
        return getInteger(context, RSSI_RANGE, -90);
    }

    public static void setCalibratedTXPower(Context context, int value) {
        setInteger(context, CALIBRATED_TX_POWER, value);
    }

    /**
     * Falls back to -59 when unset.
     */
    public static int getCalibratedTXPower(Context context) {
        return getInteger(context, CALIBRATED_TX_POWER, -59);
    }

    public static void setOutletRecordCount(Context context, int value) {
        setInteger(context, OUTLET_RECORD_COUNT, value);
    }

    /**
     * Falls back to 0.
     */
    public static int getOutletRecordCount(Context context) {
        return getInteger(context, OUTLET_RECORD_COUNT, 0);
    }

    /**
     * Stored as a long even though the fallback in the getter is a small number.
     */
    public static void setDeviceConnectionTimeout(Context context, long value) {
        setLong(context, DEVICE_CONNECTION_TIMEOUT, value);
    }

    /**
     * Falls back to 35; the unit is decided by callers.
     */
    public static long getDeviceConnectionTimeout(Context context) {
        return getLong(context, DEVICE_CONNECTION_TIMEOUT, 35);
    }

    public static void setServerConnectionTimeout(Context context, long value) {
        setLong(context, SERVER_CONNECTION_TIMEOUT, value);
    }

    /**
     * Falls back to 180 when unset.
     */
    public static long getServerConnectionTimeout(Context context) {
        return getLong(context, SERVER_CONNECTION_TIMEOUT, 180);
    }

    /**
     * Stored as given with commit; empty when unset.
     */
    public static void setClientConfigDevicePassword(Context context, String value) {
        setString(context, CLIENT_CONFIG_DEVICE_PASSWORD, value);
    }

    public static String getClientConfigDevicePassword(Context context) {
        return getString(context, CLIENT_CONFIG_DEVICE_PASSWORD, "");
    }

    /**
     * MAC address string; empty when unset.
     */
    public static void setWifiMacAddress(Context context, String value) {
        setString(context, WIFI_MAC_ADDRESS, value);
    }

    public static String getWifiMacAddress(Context context) {
        return getString(context, WIFI_MAC_ADDRESS, "");
    }

    /**
     * Int falling back to 0.
     */
    public static void setAssociationPlace(Context context, int value) {
        setInteger(context, ASSOCIATION_PLACE, value);
    }

    public static int getAssociationPlace(Context context) {
        return getInteger(context, ASSOCIATION_PLACE, 0);
    }

    /**
     * Live latitude is written with apply, unlike the installation coordinates further down, which
     * use commit.
     */
    public static void setLatitude(Context context, String value) {
        setStringAsync(context, LATITUDE, value);
    }

    /**
     * The fallback is the string "0" rather than an empty string, so callers parsing a number get
     * a value even when nothing is stored.
     */
    public static String getLatitude(Context context) {
        return getString(context, LATITUDE, "0");
    }

    public static void setLongitude(Context context, String value) {
        setStringAsync(context, LONGITUDE, value);
    }

    /**
     * Same "0" fallback as getLatitude.
     */
    public static String getLongitude(Context context) {
        return getString(context, LONGITUDE, "0");
    }

    //ACCURACY
    public static String getAccuracy(Context context) {
        // Same "0" fallback as the coordinates.
        return getString(context, ACCURACY, "0");
    }

    public static void setAccuracy(Context context, String value) {
        setStringAsync(context, ACCURACY, value);
    }

    /**
     * Language version falls back to 0, so a version saved as 1 or higher can be told apart from
     * "none".
     */
    public static int getLanguageVersion(Context context) {
        return getInteger(context, LANGUAGE_VERSION, 0);
    }

    public static void setLanguageVersion(Context context, int value) {
        setInteger(context, LANGUAGE_VERSION, value);
    }

    /**
     * Language name and path both fall back to an empty string.
     */
    public static String getLanguageName(Context context) {
        return getString(context, LANGUAGE_NAME, "");
    }

    public static void setLanguageName(Context context, String value) {
        setString(context, LANGUAGE_NAME, value);
    }

    public static String getLanguagePath(Context context) {
        return getString(context, LANGUAGE_PATH, "");
    }

    public static void setLanguagePath(Context context, String value) {
        setString(context, LANGUAGE_PATH, value);
    }

    /**
     * This and the following has* getters take the fallback from the caller, which is unboxed;
     * passing null throws NullPointerException.
     */
    public static Boolean hasScanningEnable(Context context, Boolean key) {
        return getBoolean(context, HAS_SCANNING_ENABLE, key);
    }

    public static void setHasScanningEnable(Context context, Boolean value) {
        setBoolean(context, HAS_SCANNING_ENABLE, value);
    }

    /**
     * Same caller-supplied fallback pattern as hasScanningEnable.
     */
    public static Boolean hasDataDownloadEnable(Context context, Boolean key) {
        return getBoolean(context, HAS_DATA_DOWNLOAD_ENABLE, key);
    }

    public static void setHasDataDownloadEnable(Context context, Boolean value) {
        setBoolean(context, HAS_DATA_DOWNLOAD_ENABLE, value);
    }

    public static Boolean hasRemoveAssociationEnable(Context context, Boolean key) {
        return getBoolean(context, HAS_REMOVE_ASSOCIATION_ENABLE, key);
    }

    public static void setHasRemoveAssociationEnable(Context context, Boolean value) {
        setBoolean(context, HAS_REMOVE_ASSOCIATION_ENABLE, value);
    }

    public static Boolean hasValidationEnable(Context context, Boolean key) {
        return getBoolean(context, HAS_VALIDATION_ENABLE, key);
    }

    public static void setHasValidationEnable(Context context, Boolean value) {
        setBoolean(context, HAS_VALIDATION_ENABLE, value);
    }

    /**
     * The HAS_DFU_ENABLE key is separate from DFU_ENABLE, which is read by isDFUEnable.
     */
    public static Boolean hasDFUEnable(Context context, Boolean key) {
        return getBoolean(context, HAS_DFU_ENABLE, key);
    }

    public static void setHasDFUEnable(Context context, Boolean value) {
        setBoolean(context, HAS_DFU_ENABLE, value);
    }

    public static Boolean hasDFUMandatory(Context context, Boolean key) {
        return getBoolean(context, HAS_DFU_MANDATORY, key);
    }

    public static void setHasDFUMandatory(Context context, Boolean value) {
        setBoolean(context, HAS_DFU_MANDATORY, value);
    }

    /**
     * The fallback is caller-supplied, and the setter below is named differently but writes the
     * same key.
     */
    public static Boolean isCheckDefaultSerialNumber(Context context, Boolean key) {
        return getBoolean(context, DEFAULT_SERIAL_NUMBER_CHECK, key);
    }
    public static void setDefaultSerialNumberCheck(Context context, Boolean value) {
        setBoolean(context, DEFAULT_SERIAL_NUMBER_CHECK, value);
    }

    //ValidationScanTimeInterval
    public static Integer getValidationScanTimeInterval(Context context, int key) {
        // The int from storage is boxed into an Integer, so the result is non-null.
        return getInteger(context, VALIDATION_SCAN_TIME, key);
    }

    public static void setValidationScanTimeInterval(Context context, int value) {
        setInteger(context, VALIDATION_SCAN_TIME, value);
    }

    /**
     * Same caller-supplied fallback pattern as the other has* getters.
     */
    public static Boolean hasConnectionEnable(Context context, Boolean key) {
        return getBoolean(context, HAS_CONNECTION_ENABLE, key);
    }

    public static void setHasConnectionEnable(Context context, Boolean value) {
        setBoolean(context, HAS_CONNECTION_ENABLE, value);
    }

    public static Boolean hasChangePasswordEnable(Context context, Boolean key) {
        return getBoolean(context, HAS_CHANGE_PASSWORD_ENABLE, key);
    }

    public static void setHasChangePasswordEnable(Context context, Boolean value) {
        setBoolean(context, HAS_CHANGE_PASSWORD_ENABLE, value);
    }

    // Whether sending hub info is enabled

    public static Boolean hasHabInfoSentEnable(Context context) {
        // Defaults to false.
        return getBoolean(context, HubInfoSentEnable, false);
    }

    public static void setHabInfoSentEnable(Context context, Boolean value) {
        setBoolean(context, HubInfoSentEnable, value);
    }

    /**
     * Factory client id with a caller fallback; a null Integer throws on unboxing.
     */
    public static int getFactoryClientId(Context context, Integer key) {
        return getInteger(context, FACTORY_CLIENT_ID, key);
    }

    public static void setFactoryClientId(Context context, Integer value) {
        setInteger(context, FACTORY_CLIENT_ID, value);
    }

    public static String getFactoryClientName(Context context, String key) {
        return getString(context, FACTORY_CLIENT_NAME, key);
    }

    public static void setFactoryClientName(Context context, String value) {
        setString(context, FACTORY_CLIENT_NAME, value);
    }


    /**
     * The selected client is stored under keys separate from the factory client, so the two can
     * differ.
     */
    public static String getSelectedFactoryClientName(Context context, String key) {
        return getString(context, SELECTED_FACTORY_CLIENT_NAME, key);
    }

    public static void setSelectedFactoryClientName(Context context, String value) {
        setString(context, SELECTED_FACTORY_CLIENT_NAME, value);
    }

    /**
     * Caller-supplied fallback; a null Integer throws on unboxing.
     */
    public static int getSelectedFactoryClientId(Context context, Integer key) {
        return getInteger(context, SELECTED_FACTORY_CLIENT_ID, key);
    }

    public static void setSelectedFactoryClientId(Context context, Integer value) {
        setInteger(context, SELECTED_FACTORY_CLIENT_ID, value);
    }

    /**
     * Falls back to -1 to signal that no factory is set.
     */
    public static int getFactoryId(Context context) {
        return getInteger(context, FACTORY_ID, -1);
    }

    /**
     * A null Integer throws NullPointerException on unboxing, before the try in setInteger.
     */
    public static void setFactoryId(Context context, Integer value) {
        setInteger(context, FACTORY_ID, value);
    }

    /**
     * Caller-supplied fallback for the factory name.
     */
    public static String getFactoryName(Context context, String key) {
        return getString(context, FACTORY_NAME, key);
    }

    public static void setFactoryName(Context context, String value) {
        setString(context, FACTORY_NAME, value);
    }

    /**
     * Work order string; empty when unset.
     */
    public static String getWorkOrder(Context context) {
        return getString(context, WORK_ORDER, "");
    }

    public static void setWorkOrder(Context context, String value) {
        setString(context, WORK_ORDER, value);
    }

    /**
     * Path string, independent of the int stored by setLatestVersion.
     */
    public static void setLatestVersionPath(Context context, String latestVersionPath) {
        setString(context, LATEST_VERSION_PATH, latestVersionPath);
    }

    public static String getLatestVersionPath(Context context) {
        return getString(context, LATEST_VERSION_PATH, "");
    }

    public static void setLatestVersion(Context context, int latestVersion) {
        setInteger(context, LATEST_VERSION, latestVersion);
    }

    /**
     * Falls back to 0 when no version was saved.
     */
    public static int getLatestVersion(Context context) {
        return getInteger(context, LATEST_VERSION, 0);
    }

    /**
     * Caller-supplied int fallback.
     */
    public static int getFactoryManufacturer(Context context, int key) {
        return getInteger(context, FACTORY_MANUFACTURER, key);
    }

    public static void setFactoryManufacturer(Context context, int value) {
        setInteger(context, FACTORY_MANUFACTURER, value);
    }

    /**
     * Falls back to 1 rather than 0.
     */
    public static long getDayChangeCheck(Context context) {
        return getLong(context, DAY_CHANGE_CHECK, 1);
    }

    public static void setDayChangeCheck(Context context, long value) {
        setLong(context, DAY_CHANGE_CHECK, value);
    }

    /**
     * Synchronized on SPreferences.class together with setAPIVersionResponse. No other method here
     * takes that lock, so it only orders these two against each other.
     */
    public static synchronized int getAPIVersionResponse(Context context) {
        return getInteger(context, APIVERSION_RESPONSE, 0);
    }

    /**
     * Shares the class lock with getAPIVersionResponse.
     */
    public static synchronized void setAPIVersionResponse(Context context, int value) {
        setInteger(context, APIVERSION_RESPONSE, value);
    }

    /**
     * Download link string; empty when unset.
     */
    public static void setAppDownloadLink(Context context, String value) {
        setString(context, APP_DOWNLOAD_LINK, value);
    }

    public static String getAppDownloadLink(Context context) {
        return getString(context, APP_DOWNLOAD_LINK, "");
    }

    public static void setAppUpdateText(Context context, String value) {
        setString(context, APP_UPDATE_TEXT, value);
    }

    /**
     * Update text string; empty when unset.
     */
    public static String getAppUpdateText(Context context) {
        return getString(context, APP_UPDATE_TEXT, "");
    }

    //3G file Path set
    public static void set3GFilePath(Context context, String filePath) {
        setString(context, THREEG_FILE, filePath);
    }

    //3G file Path get
    public static String get3GFilePath(Context context) {
        return getString(context, THREEG_FILE, "");
    }

    //4G file Path set
    public static void set4GFilePath(Context context, String filePath) {
        setString(context, FOURG_FILE, filePath);
    }

    //4G file Path get
    public static String get4GFilePath(Context context) {
        return getString(context, FOURG_FILE, "");
    }

    //GBR1 file Path set
    public static void setGBR1FilePath(Context context, String filePath) {
        setString(context, GBR_ONE_FILE, filePath);
    }

    //GBR1 file Path get
    public static String getGBR1FilePath(Context context) {
        return getString(context, GBR_ONE_FILE, "");
    }

    //TG file Path set
    public static void setTGFilePath(Context context, String filePath) {
        setString(context, TG_FILE, filePath);
    }

    //TG file Path get
    public static String getTGFilePath(Context context) {
        return getString(context, TG_FILE, "");
    }

    //3G fw version set
    public static void set3GFWVersion(Context context, String version) {
        setString(context, THREEG_FW_VERSION, version);
    }

    //3G fw version get
    public static String get3GFWVersion(Context context) {
        // Firmware version strings fall back to "0.0" rather than "", so callers always get a
        // version-shaped string.
        return getString(context, THREEG_FW_VERSION, "0.0");
    }

    //4G fw Version set
    public static void set4GFWVersion(Context context, String version) {
        setString(context, FOURG_FW_VERSION, version);
    }

    //4G fw Version get
    public static String get4GFWVersion(Context context) {
        // Same "0.0" fallback as get3GFWVersion.
        return getString(context, FOURG_FW_VERSION, "0.0");
    }

    //GBR1 fw Version set
    public static void setGBR1FWVersion(Context context, String version) {
        setString(context, GBR_ONE_FW_VERSION, version);
    }

    //GBR1 fw Version get
    public static String getGBR1FWVersion(Context context) {
        return getString(context, GBR_ONE_FW_VERSION, "0.0");
    }

    //TG fw Version set
    public static void setTGFWVersion(Context context, String version) {
        setString(context, TG_FW_VERSION, version);
    }

    //TG fw Version get
    public static String getTGFWVersion(Context context) {
        return getString(context, TG_FW_VERSION, "0.0");
    }


    //Faulty CCH 3G flag set
    public static void setFaultyCCH3G(Context context, boolean value) {
        // The faulty-module flags default to false and are written with apply.
        setBoolean(context, FAULTY_CCH_3G, value);
    }

    //Faulty CCH 3G flag get
    public static boolean isFaultyCCH3G(Context context) {
        return getBoolean(context, FAULTY_CCH_3G, false);
    }


    //Faulty CCH 4G V2 flag set
    public static void setFaultyCCH4GV2(Context context, boolean value) {
        setBoolean(context, FAULTY_CCH_4GV2, value);
    }

    //Faulty CCH 4G V2 flag get
    public static boolean isFaultyCCH4GV2(Context context) {
        return getBoolean(context, FAULTY_CCH_4GV2, false);
    }


    //Faulty CCH 5G V3 flag set
    public static void setFaultyCCH5GV3(Context context, boolean value) {
        setBoolean(context, FAULTY_CCH_5GV3, value);
    }

    //Faulty CCH 5G V3 flag get
    public static boolean isFaultyCCH5GV3(Context context) {
        return getBoolean(context, FAULTY_CCH_5GV3, false);
    }


    //Faulty CCH TG flag set
    public static void setFaultyCCHTG(Context context, boolean value) {
        setBoolean(context, FAULTY_CCH_TG, value);
    }

    //Faulty CCH TG flag get
    public static boolean isFaultyCCHTG(Context context) {
        return getBoolean(context, FAULTY_CCH_TG, false);
    }


    public static void setIsSSOLogin(Context context, boolean value) {
        setBoolean(context, IS_SSO_LOGIN, value);
    }

    /**
     * Defaults to false.
     */
    public static boolean isSSOLogin(Context context) {
        return getBoolean(context, IS_SSO_LOGIN, false);
    }

    public static void setIsExcelInserted(Context context, boolean value) {
        setBoolean(context, IS_EXCEL_INSERTED, value);
    }

    /**
     * Defaults to true, unlike most flags here.
     */
    public static boolean isExcelInserted(Context context) {
        return getBoolean(context, IS_EXCEL_INSERTED, true);
    }

    //To set Version in Title
    public static boolean isVersionShowInTitle(Context context) {
        // Defaults to true.
        return getBoolean(context, IS_VERSION_SHOW, true);
    }

    public static void setIsVersionShowInTitle(Context context, boolean value) {
        setBoolean(context, IS_VERSION_SHOW, value);
    }

    /**
     * The door MAC and serial strings all fall back to "" when unset.
     */
    public static String getDoorOneMac(Context context) {
        return getString(context, DOOR_ONE_MAC, "");
    }

    public static void setDoorOneMac(Context context, String value) {
        setString(context, DOOR_ONE_MAC, value);
    }

    public static String getDoorTwoMac(Context context) {
        return getString(context, DOOR_TWO_MAC, "");
    }

    public static void setDoorTwoMac(Context context, String value) {
        setString(context, DOOR_TWO_MAC, value);
    }

    public static String getDoorOneSerial(Context context) {
        return getString(context, DOOR_ONE_SERIAL, "");
    }

    public static void setDoorOneSerial(Context context, String value) {
        setString(context, DOOR_ONE_SERIAL, value);
    }

    public static String getDoorTwoSerial(Context context) {
        return getString(context, DOOR_TWO_SERIAL, "");
    }

    public static void setDoorTwoSerial(Context context, String value) {
        setString(context, DOOR_TWO_SERIAL, value);
    }

    //SH_4G

    public static void setFaultySH4G(Context context, boolean value) {
        // Flag defaults to false in isFaultySH4G.
        setBoolean(context, FAULTY_SH_4G, value);
    }

    public static boolean isFaultySH4G(Context context) {
        return getBoolean(context, FAULTY_SH_4G, false);
    }

    public static void setSH4GFilePath(Context context, String filePath) {
        setString(context, SH_4G_FILE, filePath);
    }

    public static String getSH4GFilePath(Context context) {
        return getString(context, SH_4G_FILE, "");
    }

    public static void setSH4GFWVersion(Context context, String version) {
        setString(context, SH_4G_FW_VERSION, version);
    }

    public static String getSH4GFWVersion(Context context) {
        // Same "0.0" fallback as the other firmware versions.
        return getString(context, SH_4G_FW_VERSION, "0.0");
    }
    //------------------------------------------------------------------------------------------
    private static SharedPreferences getPreferences(Context context){
        // Any exception from PreferenceManager is logged and turned into a null return.
        try {
            // Uses the app's default preferences file, so every key in this class shares one file.
            return PreferenceManager.getDefaultSharedPreferences(context);
        } catch (Exception e) {
            Log.e(TAG, "setBoolean failed for key: ", e);
            // A null return makes getEditor and the getters fail with NullPointerException.
            // Setters catch and log it; getters let it propagate.
            return null;
        }
    }

    /**
     * Creates a new Editor on each call, so each setter writes a single key in its own
     * transaction.
     */
    private static SharedPreferences.Editor getEditor(Context context){
        return getPreferences(context).edit();
    }

    /**
     * Synchronous write; a failure inside the try is logged, not thrown.
     */
    private static void setString(Context context, String key, String value){
        try {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putString(key,value);
            // commit blocks until the write finishes. Its boolean result is ignored, so a failed
            // disk write goes unreported.
            editor.commit();
        } catch (Exception e) {
            // The error is swallowed after logging; callers cannot detect a failed save.
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Same as setString but with apply; the in-memory value updates at once and the disk write
     * happens later.
     */
    private static void setStringAsync(Context context, String key, String value){
        try {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putString(key,value);
            editor.apply();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Returns defValue for a null context; otherwise the stored string, or defValue if the key is
     * absent.
     */
    private static String getString(Context context, String key, String defValue){
        if(context != null) {
            // A null from getPreferences is dereferenced directly here, giving a
            // NullPointerException.
            return getPreferences(context).getString(key, defValue);
        }
        else
            return defValue;
    }

    /**
     * Synchronous long write; errors are logged, not thrown.
     */
    private static void setLong(Context context, String key, long value){
        try {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putLong(key,value);
            editor.commit();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Returns defValue for a null context or a missing key.
     */
    private static long getLong(Context context, String key, long defValue){
        if(context != null) {
            return getPreferences(context).getLong(key, defValue);
        }else
            return defValue;
    }

    /**
     * Synchronous int write through commit; errors are logged, not thrown.
     */
    private static void setInteger(Context context, String key, int value){
        try {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putInt(key,value);
            editor.commit();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Returns defValue for a null context or a missing key. A value stored under Key as another
     * type throws ClassCastException.
     */
    private static int getInteger(Context context, String Key, int defValue){
        if(context != null) {
            // requireNonNull turns a null preferences object into a NullPointerException at this
            // point.
            return Objects.requireNonNull(getPreferences(context)).getInt(Key, defValue);
        }else
            return defValue;
    }


    /**
     * Boolean writes use apply, so they return without waiting for disk. This differs from the
     * int, long and plain string setters.
     */
    private static void setBoolean(Context context, String key, boolean value){
        try {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(key,value);
            editor.apply();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Returns defValue for a null context or a missing key.
     */
    private static boolean getBoolean(Context context, String key, boolean defValue){
        if(context != null) {
            return Objects.requireNonNull(getPreferences(context)).getBoolean(key, defValue);
        }else
            return defValue;
    }

    //------------------------------------------------------------------------------------------

    public static void setAppType(Context context, int value) {
        // Stored as an int under the public APP_TYPE key.
        setInteger(context, APP_TYPE, value);
    }

    /**
     * The key parameter is the fallback value.
     */
    public static int getAppType(Context context, int key) {
        return getInteger(context, APP_TYPE, key);
    }


    public static void setIntroSkipped(Context context, boolean value) {
        setBoolean(context, IS_INTRO_SKIPPED, value);
    }

    /**
     * Defaults to false.
     */
    public static boolean isIntroSkipped(Context context) {
        return getBoolean(context, IS_INTRO_SKIPPED, false);
    }

    public static void setInstallFirstTime(Context context, boolean value) {
        setBoolean(context, IS_INSTALL_FIRST_TIME, value);
    }

    /**
     * Defaults to false when the flag was never written.
     */
    public static boolean isInstalledFistTime(Context context) {
        return getBoolean(context, IS_INSTALL_FIRST_TIME, false);
    }

    /**
     * Config RSSI stored as an int.
     */
    public static void setConfigRSSI(Context context, int value) {
        setInteger(context, CONFIG_RSSI, value);
    }

    public static int getConfigRSSI(Context context) {
        // Falls back to -65.
        return getInteger(context, CONFIG_RSSI, -65);
    }

    /**
     * Declared after its accessors, which is legal for use inside method bodies.
     */
    private static final String CONFIG_RSSI = "config_rssi";

    public static void setDFUEnable(Context context, boolean value) {
        setBoolean(context, DFU_ENABLE, value);
    }

    /**
     * Defaults to false; this key is separate from HAS_DFU_ENABLE.
     */
    public static boolean isDFUEnable(Context context) {
        return getBoolean(context, DFU_ENABLE, false);
    }

    /**
     * Device and session counters are plain ints falling back to 0; callers do the counting.
     */
    public static void setDeviceCounter(Context context, int value) {
        setInteger(context, DEVICE_COUNTER, value);
    }

    public static int getDeviceCounter(Context context) {
        return getInteger(context, DEVICE_COUNTER, 0);
    }

    public static void setSessionDeviceCounter(Context context, int value) {
        setInteger(context, SESSION_DEVICE_COUNTER, value);
    }

    public static int getSessionDeviceCounter(Context context) {
        return getInteger(context, SESSION_DEVICE_COUNTER, 0);
    }
    public static void setServerStage0(Context context, int value) {
        setInteger(context, SERVER_STAGE_0, value);
    }
    /**
     * Falls back to 1 rather than 0.
     */
    public static int getServerStage0(Context context) {
        return getInteger(context, SERVER_STAGE_0, 1);
    }
    public static void setVisionIoTToken(Context context, String value) {
        setString(context, VISION_IOT_TOKEN, value);
    }
    /**
     * Token string; empty when unset.
     */
    public static String getVisionIoTToken(Context context) {
        return getString(context, VISION_IOT_TOKEN, "");
    }
    public static void setLocalLogEnable(Context context, boolean value) {
        setBoolean(context, LOCAL_LOGS, value);
    }

    public static boolean isLocalLogsEnable(Context context) {
        // Local logging and multi-fix logging are independent flags, both false by default.
        return getBoolean(context, LOCAL_LOGS, false);
    }

    public static void setMultiFixLocalLogEnable(Context context, boolean value) {
        setBoolean(context, MULTI_FIX_LOCAL_LOGS, value);
    }

    public static boolean isMultiFixLocalLogsEnable(Context context) {
        return getBoolean(context, MULTI_FIX_LOCAL_LOGS, false);
    }


    public static void setLogStartTime(Context context, long value) {
        setLong(context, LOG_STARTED_TIME_STAMP, value);
    }

    /**
     * Falls back to 0 when logging never started.
     */
    public static long getLogStartTime(Context context) {
        return getLong(context, LOG_STARTED_TIME_STAMP, 0);
    }

    public static void setLogStopped(Context context, boolean value) {
        setBoolean(context, LOG_STOPPED, value);
    }

    /**
     * Defaults to false.
     */
    public static boolean isLogStopped(Context context) {
        return getBoolean(context, LOG_STOPPED, false);
    }

    public static void setAutoStopped(Context context, boolean value) {
        setBoolean(context, AUTO_STOPPED, value);
    }

    /**
     * Defaults to false.
     */
    public static boolean isAutoStopped(Context context) {
        return getBoolean(context, AUTO_STOPPED, false);
    }

    public static void setShowPopUp(Context context, boolean value) {
        setBoolean(context, SHOW_POPUP, value);
    }

    /**
     * Defaults to false.
     */
    public static boolean isShowPopUp(Context context) {
        return getBoolean(context, SHOW_POPUP, false);
    }

    public static void setDefaultSerialTimeStamp(Context context, long value) {
        setLong(context, DEFAULT_SERIAL_TIME_STAMP, value);
    }

    /**
     * Falls back to 0 when unset.
     */
    public static long getDefaultSerialTimeStamp(Context context) {
        return getLong(context, DEFAULT_SERIAL_TIME_STAMP, 0);
    }

    public static void setGattErrorCount(Context context, int value) {
        setInteger(context, GATT_ERROR_COUNT, value);
    }

    public static int getGattErrorCount(Context context) {
        // Counter falls back to 0.
        return getInteger(context, GATT_ERROR_COUNT, 0);
    }

    public static void setConnectionInterval(Context context, int value) {
        setInteger(context, CONNECTION_INTERVAL, value);
    }

    public static int getConnectionInterval(Context context) {
        // The connection and scanning intervals all fall back to 0 when unset.
        return getInteger(context, CONNECTION_INTERVAL, 0);
    }

    public static void setDfuScanningInterval(Context context, int value) {
        setInteger(context, DFU_SCANNING_INTERVAL, value);
    }

    public static int getDfuScanningInterval(Context context) {
        return getInteger(context, DFU_SCANNING_INTERVAL, 0);
    }

    public static void setDeepSleepScanningInterval(Context context, int value) {
        setInteger(context, DEEP_SLEEP_SCANNING_INTERVAL, value);
    }

    public static int getDeepSleepScanningInterval(Context context) {
        return getInteger(context, DEEP_SLEEP_SCANNING_INTERVAL, 0);
    }
    public static void setScanningInterval(Context context, int value) {
        setInteger(context, SCANNING_INTERVAL, value);
    }

    public static int getScanningInterval(Context context) {
        return getInteger(context, SCANNING_INTERVAL, 0);
    }

    public static void setIsBleReset(Context context, boolean value) {
        setBoolean(context, BLE_RESET, value);
    }

    public static boolean isBleReset(Context context) {
        // Defaults to false.
        return getBoolean(context, BLE_RESET, false);
    }

    public static void setIsEnableDeepSleep(Context context, boolean value) {
        setBoolean(context, ENABLE_DEEP_SLEEP, value);
    }

    public static boolean isEnableDeepSleep(Context context) {
        // Defaults to false.
        return getBoolean(context, ENABLE_DEEP_SLEEP, false);
    }

    public static void setIsEncrypted(Context context, boolean value) {
        setBoolean(context, IS_ENCRYPTED, value);
    }

    public static boolean isEncrypted(Context context) {
        // Defaults to false.
        return getBoolean(context, IS_ENCRYPTED, false);
    }

    /**
     * The range is stored as a string, not an int.
     */
    public static void setHistoricalDataRange(Context context, String value) {
        setString(context, HISTORICAL_DATA_RANGE, value);
    }

    public static String getHistoricalDataRange(Context context) {
        // Falls back to the string "7".
        return getString(context, HISTORICAL_DATA_RANGE, "7");
    }

    public static void setUserType(Context context, String value) {
        setString(context, USER_TYPE, value);
    }

    /**
     * User type string; empty when unset.
     */
    public static String getUserType(Context context) {
        return getString(context, USER_TYPE, "");
    }


    // ================= Warehouse Last Shown Tracking =================
    private static final String KEY_WAREHOUSE_LAST_SHOWN = "warehouse_last_shown_time";
    /**
     * Stored with commit; a 0 fallback in the getter means it has never been shown.
     */
    public static void setWarehouseLastShown(Context context, long timeInMillis) {
        setLong(context, KEY_WAREHOUSE_LAST_SHOWN, timeInMillis);
    }

    public static long getWarehouseLastShown(Context context) {
        return getLong(context, KEY_WAREHOUSE_LAST_SHOWN, 0L);
    }

    private static final String KEY_LAST_POPUP_TIME = "last_popup_time";

    /**
     * Separate timestamp from the warehouse one, also falling back to 0.
     */
    public static void setLastPopUpTime(Context context, long timeInMillis) {
        setLong(context, KEY_LAST_POPUP_TIME, timeInMillis);
    }

    public static long getLastPopUpTime(Context context) {
        return getLong(context, KEY_LAST_POPUP_TIME, 0L);
    }


    private static final String KEY_LAST_SELECTED_LOCATION = "last_selected_location";

    /**
     * Location name stored as given; empty when unset.
     */
    public static void setLastSelectedLocation(Context context, String locationName) {
        setString(context, KEY_LAST_SELECTED_LOCATION, locationName);
    }

    public static String getLastSelectedLocation(Context context) {
        return getString(context, KEY_LAST_SELECTED_LOCATION, "");
    }


    // ============================================================
// Installation Details (Latitude / Longitude / Accuracy / Location)
// ============================================================

    // Installation Lat Long & Location
    private static final String INSTALLATION_LATITUDE = "INSTALLATION_LATITUDE";
    /**
     * The installation coordinates use keys separate from LATITUDE, LONGITUDE and ACCURACY, so
     * saving them leaves the live location untouched.
     */
    private static final String INSTALLATION_LONGITUDE = "INSTALLATION_LONGITUDE";
    private static final String INSTALLATION_ACCURACY = "INSTALLATION_ACCURACY";
    private static final String INSTALLATION_LOCATION = "INSTALLATION_LOCATION";

    // Installation Latitude
    public static void setInstallationLatitude(Context context, String value) {
        // Written with commit, while setLatitude uses apply.
        setString(context, INSTALLATION_LATITUDE, value);
    }

    public static String getInstallationLatitude(Context context) {
        // Falls back to "", unlike getLatitude, which falls back to "0".
        return getString(context, INSTALLATION_LATITUDE, "");
    }

    // Installation Longitude
    public static void setInstallationLongitude(Context context, String value) {
        setString(context, INSTALLATION_LONGITUDE, value);
    }

    public static String getInstallationLongitude(Context context) {
        return getString(context, INSTALLATION_LONGITUDE, "");
    }

    // Installation Accuracy
    public static void setInstallationAccuracy(Context context, String value) {
        setString(context, INSTALLATION_ACCURACY, value);
    }

    /**
     * Falls back to "", unlike getAccuracy.
     */
    public static String getInstallationAccuracy(Context context) {
        return getString(context, INSTALLATION_ACCURACY, "");
    }

    // Installation Location
    public static void setInstallationLocation(Context context, String value) {
        setString(context, INSTALLATION_LOCATION, value);
    }

    /**
     * Falls back to an empty string when no installation location was saved.
     */
    public static String getInstallationLocation(Context context) {
        return getString(context, INSTALLATION_LOCATION, "");
    }
}
