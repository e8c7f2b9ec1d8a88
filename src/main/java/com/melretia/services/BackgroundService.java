/*
 * Runs the app's login-and-download sequence as an IntentService: queued intents are handled one
 * at a time on a worker thread, and a partial wake lock stays held from the first acquire until
 * onDestroy. onHandleIntent reads boolean extras and then runs its stages in a fixed order: wipe
 * local tables, log in, fetch localization, then download smart device types, paged whitelist
 * devices and paged unassigned devices into SQLite. Each get* method builds a request through the
 * shared FactoryApiCallbackImpl, and the matching set* method parses the reply and writes tables
 * or SPreferences. A successful login stores the bdToken that every later download sends, so login
 * comes before the downloads. canStop joins the stopService field and the stored stop flag to end
 * stages early, and page number and count fields carry paging state between the loops in
 * onHandleIntent and the set* methods.
 */
package com.melretia.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.melretia.common.AppInfoUtils;
import com.melretia.factory.Common;
import com.melretia.factory.login.Login;
import com.melretia.factory.login.model.ClientConfig;
import com.melretia.factory.login.model.DeviceManufacturer;
import com.melretia.factory.login.model.LoginResponseModel;
import com.melretia.factory.login.model.SmartDeviceType;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.network.FactoryApiCallbackImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torneren.location.GetLocationUtils;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.DefaultPassword;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.ServerConfig;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.localization.webservice.LanguageUtils;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.model.ServerInfoModel;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteClientConfigModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceManufacturer;
import com.zendeto.androidlelibrary.sqlite.SqLiteFactoryDeviceType;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are written while one intent is handled and read by later stages of that same intent.
 * Fields that a new intent does not reset keep the value an earlier intent left on the same
 * instance, such as the page counts.
 */
public class BackgroundService extends IntentService {

    /**
     * The stage flags that onHandleIntent reads are fetched with getBooleanExtra and a default of
     * false, so a stage runs only when the sender puts true under its key.
     */
    public static final String EXTRA_SMART_DEVICE_TYPE_ENABLE        = "extra_SmartDeviceType_Enable";
    public static final String EXTRA_WHITELIST_ENABLE                = "extra_WhiteList_Enable";
    public static final String EXTRA_UPLOAD_OFFLINE_ASSOCIATION_DATA_ENABLE = "extra_UploadOfflineAssociationData_Enable";
    public static final String EXTRA_UNASSIGNED_DEVICES_ENABLE       = "extra_UnassignedDevices_Enable";
    public static final String EXTRA_REMOTE_COMMAND_ENABLE           = "extra_RemoteCommand_Enable";
    public static final String EXTRA_RELEASE_DATA_ENABLE             = "extra_ReleaseData_Enable";
    public static final String EXTRA_LOGIN_ENABLE                    = "extra_Login_Enable";
    public static final String EXTRA_LOCALIZATION_ENABLE             = "extra_Localization_Enable";
    public static final String EXTRA_INFO_BD_ENABLE                  = "extra_InfoBD_Enable";

    /**
     * Login input: the user name and password are read as strings, and the prefix index is read as
     * an int that falls back to 0. The index picks the base URL through Config.getBaseURL and the
     * server entry in loginSuccess.
     */
    public static final String EXTRA_USERNAME                        = "extra_UserName";
    public static final String EXTRA_PASSWORD                        = "extra_Password";
    public static final String EXTRA_PREFIX_INDEX                    = "extra_Prefix_Index";
    /**
     * When true, error dialogs are shown on Login.loginActivity, and loginSuccess may move that
     * activity to its next page.
     */
    public static final String EXTRA_SHOW_PROGRESS_DIALOG_ENABLE     = "extra_ShowProgressDialog_Enable";

    private static final String TAG = "BackgroundService";
    /**
     * Tag passed to newWakeLock in onCreate.
     */
    private static final String WAKELOCK_TAG = TAG + ":WakeLockTag";

    /**
     * Built anew for each intent with the base URL of the chosen prefix; every request method of
     * this class sends through it.
     */
    private FactoryApiCallbackImpl factoryApiCallback;

    /**
     * Copied from the intent. It is sent with the login and download requests, and the release
     * stage compares it with the stored user name to detect a user change.
     */
    private String username = null;

    /**
     * Sent only in the login request, and saved to SPreferences after a successful login and again
     * in loginSuccess.
     */
    private String password = null;

    private int prefixIndex = 0;

    /**
     * Also checked by the outer catch of onHandleIntent and by setLoginResponse, so failures raise
     * dialogs only for intents that asked for progress.
     */
    private boolean showProgressDialog = false;

    /**
     * Set to true in onDestroy and cleared in onCreate; canStop ORs it with the stored stop flag.
     */
    private boolean stopService = false;

    private PowerManager powerManager = null;

    private PowerManager.WakeLock wakeLock = null;

    /**
     * Supplies every status and dialog text by key; each call also passes an English text beside
     * the key.
     */
    private Language language = null;

    //WhiteList Device
    private int whiteListDevicesPageNumber = 1;

    /**
     * Replaced only when page 1 of a whitelist download carries pageCount. While it is 0, the loop
     * in onHandleIntent stops after page 1.
     */
    private int whiteListDevicesPageCount = 0;

    //Unassigned Device
    private int unassignedDevicesPageNumber = 1;

    /**
     * Follows the same rule as the whitelist count: it is set only from page 1, and a value of 0
     * ends the unassigned loop after the first page.
     */
    private int unassignedDevicesPageCount = 0;

    public BackgroundService() {
        // The name given to super names the worker thread that runs onHandleIntent.
        super(BackgroundService.class.getName());
        // With redelivery off, an intent whose handling is cut short by the process being killed
        // is not delivered again.
        setIntentRedelivery(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Clears the flag that onDestroy sets, so on a fresh instance canStop depends only on the
        // stored stop flag.
        stopService = false;

        Log.d(TAG, TAG + " onCreate!");

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // A partial wake lock keeps the CPU running through the downloads. It is not reference
        // counted, so onHandleIntent may acquire it once per queued intent and the single release
        // in onDestroy still frees it.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG);
        wakeLock.setReferenceCounted(false);

        language = Language.getInstance();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, TAG + " Started!");
        try {

            if (wakeLock != null) {
                // Acquired with no timeout; it stays held until onDestroy releases it.
                wakeLock.acquire();

                Log.d(TAG, TAG + " wakeLock.acquire!");
            }

            if (intent != null) {
                // Read before anything else because every later error branch, the outer catch
                // included, depends on it.
                showProgressDialog = intent.getBooleanExtra(EXTRA_SHOW_PROGRESS_DIALOG_ENABLE, false);

                if (showProgressDialog) {
                    // Opens progress with empty text. A successful setLoginResponse later replaces
                    // the text with the login-success message.
                    Login.loginActivity.showProgress("");
                }

                try {
                    username = intent.getStringExtra(EXTRA_USERNAME);
                    password = intent.getStringExtra(EXTRA_PASSWORD);
                    // getStringExtra gives null for a missing key; getIntExtra gives 0.
                    prefixIndex = intent.getIntExtra(EXTRA_PREFIX_INDEX, 0);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }

                // Every stage below reuses this callback, so the prefix chosen here decides which
                // server all requests of this intent go to.
                factoryApiCallback = new FactoryApiCallbackImpl(Config.getBaseURL(this, prefixIndex), this);

                boolean isReleaseData = intent.getBooleanExtra(EXTRA_RELEASE_DATA_ENABLE, false);

                // The release stage resets paging and counters and empties local tables before
                // login, so data from an earlier session is not mixed into the new download.
                if (isReleaseData) {
                    SPreferences.setIsSessionExpired(this, false);

                    // Also reset by the whitelist loop itself; here it keeps the field at page 1
                    // even when that loop is not requested.
                    whiteListDevicesPageNumber = 1;

                    SPreferences.setInfoBDPageNumber(this, 1);

                    SPreferences.setOutletRecordCount(this, 0);

                    SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(this);
                    db.execSQL("DELETE FROM Location");
                    db.execSQL("DELETE FROM Coolers");
                    db.execSQL("DELETE FROM SmartDeviceType");

                    db.execSQL("DELETE FROM WhiteListDevice");

                    Log.e(TAG, "onHandleIntent: WhiteList Count => " + new SqLiteWhiteListDeviceModel().count(getApplicationContext()));

                    // Compares the stored user name and prefix with this intent's values before
                    // setLoginResponse overwrites them, which is why release has to run ahead of
                    // login. Example: stored user "a" with prefix 0 and intent user "b" with
                    // prefix 0 counts as a change. Clearing lastSentOn makes the next unassigned
                    // request omit that parameter, and the unassigned rows are dropped too.
                    if (!SPreferences.getUserName(this).equals(username) || prefixIndex != SPreferences.getPrefix_Index(this)) {
                        Log.d(TAG, "Login User Change Detected");
                        SPreferences.setLastSentOn(this, "");
                        db.execSQL("DELETE FROM UnassignedDevice");
                        db.execSQL("DELETE FROM DeviceCommand");
                        db.execSQL("DELETE FROM FactoryAonCheckLog");
                    }
                }

                boolean isLogin = intent.getBooleanExtra(EXTRA_LOGIN_ENABLE, false);

                if (isLogin) {
                    // Login result handling: only status 200 goes on to parsing. If
                    // setLoginResponse returns false, the server refused the credentials or the
                    // body did not parse, and the run stops before any download.
                    HttpModel httpModel = getLoginResponse();
                    if (httpModel.getStatusCode() == 200) {
                        if (!setLoginResponse(httpModel)) {
                            Login.loginActivity.dismissProgress();
                            stopSelf();
                            return;
                        }
                    } else {
                        // For a non-200 status, 401 gets the wrong-credentials text and every
                        // other status gets the connectivity text. Both dialogs appear only when
                        // progress was requested.
                        if (showProgressDialog) {
                            Login.loginActivity.dismissProgress();
                            if (httpModel.getStatusCode() == 401) {
                                FactoryUtils.errorDialog(Login.loginActivity, language.get("CorrectUserNamePassword", "Username and password does not exist"), -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
                            } else {
                                FactoryUtils.errorDialog(Login.loginActivity, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
                            }
                        }
                        stopSelf();
                        return;
                    }
                }

                // A successful login clears the stored stop flag, so after one this check depends
                // on stopService alone. Without login, a stop flag stored earlier still ends the
                // run here.
                if (canStop()) {
                    Login.loginActivity.dismissProgress();
                    stopSelf();
                    return;
                }

                boolean isLocalization = intent.getBooleanExtra(EXTRA_LOCALIZATION_ENABLE, false);

                if (isLocalization) {
                    // The localization download runs after login and before the device tables are
                    // downloaded.
                    LanguageUtils.getInstance().getLocalizationFile();
                }

                // The smart device type and whitelist tables emptied by a release are downloaded
                // again when their flags ask for it.
                if (intent.getBooleanExtra(EXTRA_SMART_DEVICE_TYPE_ENABLE, false)) {
                    // The boolean from setSmartDeviceTypeResponse is not looked at; the whitelist
                    // stage runs whatever it returns.
                    setSmartDeviceTypeResponse(getSmartDeviceTypeResponse());
                }

                if (intent.getBooleanExtra(EXTRA_WHITELIST_ENABLE, false)) {
                    whiteListDevicesPageNumber = 1;
                    // Example with pageCount 3: page 1 sets the count and 1<3 moves to page 2,
                    // then 2<3 moves to page 3, then 3<3 ends the loop. A false from the set
                    // method, such as after a stop or an empty reply, ends the loop at once.
                    while (setWhiteListDevicesResponse(getWhiteListDevicesResponse()) && whiteListDevicesPageNumber < whiteListDevicesPageCount) {
                        whiteListDevicesPageNumber++;
                    }
                }

                // Login asks for the unassigned devices: the association screens look devices up there.
                if (intent.getBooleanExtra(EXTRA_UNASSIGNED_DEVICES_ENABLE, false)) {
                    unassignedDevicesPageNumber = 1;
                    // Paging works as in the whitelist loop. The set method returns true for every
                    // parsed page, and false on a stop, an empty body or a parse error.
                    while (setUnassignedDevicesResponse(getUnassignedDevicesResponse()) && unassignedDevicesPageNumber < unassignedDevicesPageCount) {
                        unassignedDevicesPageNumber++;
                    }
                }

                // A second stop check keeps a stopped run from navigating to the next page.
                if (canStop()) {
                    Login.loginActivity.dismissProgress();
                    stopSelf();
                    return;
                }

                // The return skips the stopSelf after the try block. IntentService stops itself
                // once no intent is left in its queue.
                loginSuccess();
                return;
            }
        } catch (Exception e) {
            // Any exception escaping the stages is logged. The connectivity dialog appears only
            // for intents that asked for progress, and the code then falls through to stopSelf.
            MyBugfender.Log.e(TAG, e);
            if (showProgressDialog) {
                Login.loginActivity.dismissProgress();
                FactoryUtils.errorDialog(Login.loginActivity, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
            }
        }
        // Reached for a null intent and after the outer catch; the login-failure and stop branches
        // return after their own stopSelf.
        stopSelf();
    }

    /**
     * Only writes the text to the debug log. It is synchronized like the request methods, so it
     * shares the service instance's monitor with them.
     */
    private synchronized void updateStatus(String status) {
        Log.d(TAG, "updateStatus: " + status);
    }

    /**
     * True once onDestroy has run on this instance or when the stored stop flag is set. Each set*
     * method checks it first, so a stop ends the paging loops at the next page.
     */
    private boolean canStop() {
        return (stopService || SPreferences.getIsStop(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, TAG + " onDestroy!");

        // Logs an empty status line.
        updateStatus("");

        // release() may throw a RuntimeException, so any Throwable is swallowed here.
        try {
            if (wakeLock != null) {
                // Because the lock is not reference counted, one release frees it no matter how
                // many intents acquired it.
                wakeLock.release();
                Log.d(TAG, TAG + " wakeLock.release()!");
            }
        } catch (Throwable th) {

        }

        // If onDestroy runs while the worker thread is still inside onHandleIntent, the next
        // canStop returns true and the remaining stages end.
        stopService = true;

        Login.loginActivity.dismissProgress();
    }

    /**
     * Builds the login form: bdId carries the user name, gwMAC the device Wi-Fi MAC, gwRegFlag and
     * limit are fixed, and AppInfo is a JSON string with app data plus the current latitude and
     * longitude text. onHandleIntent checks the status code of the returned HttpModel before
     * parsing it.
     */
    private synchronized HttpModel getLoginResponse() {
        updateStatus(language.get("RequestForLogin", "Request for Login."));
        Map<String, String> params = new HashMap<>();
        params.put("bdId", username);
        params.put("password", password);
        params.put("gwMAC", Utils.getWIFIMacAddress(this));
        params.put("gwRegFlag", "false");
        params.put("limit", "1");
        params.put("AppInfo", AppInfoUtils.getJsonString(this, GetLocationUtils.getLatitudeText(this), GetLocationUtils.getLongitudeText(this)));
        return factoryApiCallback.callLogin(Config.getBaseURL(this, prefixIndex), params);
    }

    /**
     * Parses a 200 login reply and, on success, stores the session in SPreferences and refreshes
     * three lookup tables. It returns true only on that success path; every other path returns
     * false, and dialogs appear only when progress was requested.
     */
    private synchronized boolean setLoginResponse(HttpModel response) {
        try {
            // An empty body, or a body without a "success" key, returns false and shows no dialog.
            if (!TextUtils.isEmpty(response.getResponse())) {
                JSONObject jsonObject = new JSONObject(response.getResponse());
                if (jsonObject.has("success")) {
                    LoginResponseModel loginResponse = new Gson().fromJson(response.getResponse(), LoginResponseModel.class);
                    if (loginResponse.isSuccess()) {

                        // Clears the stored stop flag so canStop lets the later stages run.
                        SPreferences.setIsStop(this, false);
                        SPreferences.setPrefix_Index(this, prefixIndex);
                        SPreferences.setUserId(this, loginResponse.getUserId());
                        SPreferences.setLastLogin(this);
                        // Every download request reads this token from SPreferences as bdToken.
                        SPreferences.setBdToken(this, loginResponse.getBdToken());
                        // These stored values are what the next release stage compares against to
                        // detect a user change.
                        SPreferences.setUserName(this, username);
                        SPreferences.setPassword(this, password);
                        SPreferences.setUserType(this, loginResponse.getUserType());
                        SPreferences.setIsLimitLocation(this, loginResponse.isLimitLocation());

                        Utils.sendBugfenderInfo(loginResponse.getUserId(), username);

                        // Each list from the reply replaces its table only when the list is
                        // non-null: all rows are deleted and one row is saved per entry. A null
                        // list keeps the old rows, while an empty list leaves the table empty.
                        if (loginResponse.getClientConfig() != null) {
                            new SqLiteClientConfigModel().delete(this);
                            for (int i = 0; i < loginResponse.getClientConfig().size(); i++) {
                                ClientConfig clientConfig = loginResponse.getClientConfig().get(i);
                                SqLiteClientConfigModel sqLiteClientId = new SqLiteClientConfigModel();
                                sqLiteClientId.setClientId(clientConfig.getClientId());
                                sqLiteClientId.setClientName(clientConfig.getClientName());
                                sqLiteClientId.save(this);
                            }
                        }

                        if (loginResponse.getDeviceManufacturer() != null) {
                            new SqLiteDeviceManufacturer().delete(this);
                            for (int i = 0; i < loginResponse.getDeviceManufacturer().size(); i++) {
                                DeviceManufacturer manufacturer = loginResponse.getDeviceManufacturer().get(i);
                                SqLiteDeviceManufacturer sqLiteDeviceManufacturer = new SqLiteDeviceManufacturer();
                                sqLiteDeviceManufacturer.setManufactureId(manufacturer.getManufacturerId());
                                sqLiteDeviceManufacturer.setManufacturerName(manufacturer.getManufacturerName());
                                sqLiteDeviceManufacturer.save(this);
                            }
                        }

                        // Device types from the login reply go to the SqLiteFactoryDeviceType
                        // table, apart from the SmartDeviceType table that
                        // setSmartDeviceTypeResponse fills.
                        if (loginResponse.getSmartDeviceType() != null) {
                            new SqLiteFactoryDeviceType().delete(this);
                            for (int i = 0; i < loginResponse.getSmartDeviceType().size(); i++) {
                                SmartDeviceType deviceType = loginResponse.getSmartDeviceType().get(i);
                                SqLiteFactoryDeviceType sqLiteFactoryDeviceType = new SqLiteFactoryDeviceType();
                                sqLiteFactoryDeviceType.setDeviceId(deviceType.getDeviceId());
                                sqLiteFactoryDeviceType.setManufactureId(deviceType.getManufacturerId());
                                sqLiteFactoryDeviceType.setDeviceName(deviceType.getDeviceName());
                                sqLiteFactoryDeviceType.save(this);
                            }
                        }

                        SPreferences.setFactoryId(this, loginResponse.getFactoryId());
                        SPreferences.setFactoryName(this, loginResponse.getFactoryName());
                        SPreferences.setManufacturerId(this, loginResponse.getManufacturerId());
                        SPreferences.setManufacturerName(this, loginResponse.getManufacturerName());

                        // Swaps the progress text to the success message while the downloads run.
                        Login.loginActivity.showProgress(language.get("LoginSuccessful", "Login Successful, Downloading other things now."));
                        return true;
                    } else if (showProgressDialog) {
                        Login.loginActivity.dismissProgress();
                        // Uses the server's "message" when it is present and non-empty; otherwise
                        // a generic login-issue text is shown.
                        String message = jsonObject.has("message") ? jsonObject.optString("message") : null;
                        if (TextUtils.isEmpty(message)) {
                            FactoryUtils.errorDialog(Login.loginActivity, language.get("IssueOccurWhileLogin", "Issue occur while login."), -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
                        } else {
                            FactoryUtils.errorDialog(Login.loginActivity, message, -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reached when the JSON or Gson parse fails.
            MyBugfender.Log.e(TAG, e);

            if (showProgressDialog) {
                Login.loginActivity.dismissProgress();
                FactoryUtils.errorDialog(Login.loginActivity, language.get("IssueOccurWhileLogin", "Issue occur while login."), -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
            }
        }
        return false;
    }

    private synchronized boolean getUploadOfflineAssociationDataResponse() {

        try {

            // Reads stored assigned-device records, passing 1 to list. A null or empty result
            // returns false, which ends the upload chain.
            List<SqLiteAssignedDeviceModel> sqLiteAssignedDeviceModelList = new SqLiteAssignedDeviceModel().list(getApplicationContext(), 1);

            if (sqLiteAssignedDeviceModelList == null) {
                return false;
            }

            if (sqLiteAssignedDeviceModelList.isEmpty()) {
                MyBugfender.Log.d(TAG, "getUploadOfflineAssociationDataResponse => No record found for upload.", 3);
                return false;
            }

            updateStatus(language.get("RequestForAssociateAssets", "Request for Associate Assets"));
            Map<String, String> params = new HashMap<>();
            // Token and user name come from SPreferences, where login stored them, rather than
            // from the intent fields.
            params.put("bdToken", SPreferences.getBdToken(this));
            params.put("userName", SPreferences.getUserName(this));
            // Request fields are taken from the first record of the list only.
            params.put("CoolerId", sqLiteAssignedDeviceModelList.get(0).getCoolerId());
            params.put("MacAddress", sqLiteAssignedDeviceModelList.get(0).getMacAddress());
            params.put("associatedOn", sqLiteAssignedDeviceModelList.get(0).getAssociatedOn());
            params.put("iBeaconMajor", sqLiteAssignedDeviceModelList.get(0).getIBeaconMajor());
            params.put("iBeaconMinor", sqLiteAssignedDeviceModelList.get(0).getIBeaconMinor());
            params.put("iBeaconUuid", sqLiteAssignedDeviceModelList.get(0).getIBeaconUUID());
            params.put("eddystoneUid", sqLiteAssignedDeviceModelList.get(0).getEddystoneUID());
            params.put("eddystoneNameSpace", sqLiteAssignedDeviceModelList.get(0).getEddystoneNameSpace());
            params.put("clientId", String.valueOf(sqLiteAssignedDeviceModelList.get(0).getClientId()));
            params.put("clientBeaconConfigDetailIds", String.valueOf(sqLiteAssignedDeviceModelList.get(0).getPoolId()));

            // The whole list is passed on, because the reply handler deletes every record in it.
            return setUploadOfflineAssociationDataResponse(factoryApiCallback.callAddAssociationV5(Config.getBaseURL(this, prefixIndex), params), sqLiteAssignedDeviceModelList);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return false;
    }

    /**
     * Handles one association reply and then calls getUploadOfflineAssociationDataResponse again
     * for the next records. The value returned is the one from the last call in that chain: false
     * when no records are left, on 401, on a stop, or on a status other than 200 and 401.
     */
    private synchronized boolean setUploadOfflineAssociationDataResponse(HttpModel response, List<SqLiteAssignedDeviceModel> sqLiteAssignedDeviceModelList) {

        if (canStop()) {
            return false;
        }

        if (response != null) {
            try {
                if (response.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(response.getResponse());
                    // optBoolean gives false when "success" is missing, so a 200 reply without it
                    // goes down the rejection branch.
                    if (jsonObject.optBoolean("success")) {
                        for (SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel : sqLiteAssignedDeviceModelList) {
                            sqLiteAssignedDeviceModel.delete(getApplicationContext());
                        }
                        return getUploadOfflineAssociationDataResponse();
                    } else {
                        // On a rejected association, the records are deleted and their MAC
                        // addresses are also removed from the whitelist data through FactoryUtils.
                        for (SqLiteAssignedDeviceModel sqLiteAssignedDeviceModel : sqLiteAssignedDeviceModelList) {
                            sqLiteAssignedDeviceModel.delete(getApplicationContext());
                            FactoryUtils.deleteFromWhiteListData(this, sqLiteAssignedDeviceModel.getMacAddress());
                        }
                        return getUploadOfflineAssociationDataResponse();
                    }
                } else if (response.getStatusCode() == 401) {
                    return false;
                }
            } catch (Exception e) {
                // A reply that fails to parse moves on to the next call, which re-reads the table.
                MyBugfender.Log.e(TAG, e);
                return getUploadOfflineAssociationDataResponse();
            }
        } else {
            // A null reply deletes nothing, so the next call reads the same records again.
            return getUploadOfflineAssociationDataResponse();
        }

        return false;
    }

    /**
     * Requests one whitelist page. The status text shows only the page number until a count is
     * known, then "N/M".
     */
    private synchronized HttpModel getWhiteListDevicesResponse() {

        if (whiteListDevicesPageCount == 0) {
            updateStatus(language.get("RequestForWhiteListDevicePage", "Request for WhiteList Device Page") + " : " + whiteListDevicesPageNumber);
        } else {
            updateStatus(language.get("RequestForWhiteListDevicePage", "Request for WhiteList Device Page") + " " + whiteListDevicesPageNumber + "/" + whiteListDevicesPageCount);
        }

        Map<String, String> params = new HashMap<>();
        params.put("bdToken", SPreferences.getBdToken(this));
        params.put("userName", username);
        params.put("gwMAC", Utils.getWIFIMacAddress(this));
        // PageNumber comes from the field that the loop in onHandleIntent advances.
        params.put("PageNumber", Integer.toString(whiteListDevicesPageNumber));

        String baseURL = Config.getBaseURL(this, prefixIndex);

        return factoryApiCallback.callWhiteListDeviceDownload(baseURL, params);
    }

    /**
     * Parses one whitelist page into the WhiteListDevice table. Every path that parses the body
     * returns true, leaving the loop in onHandleIntent to decide whether another page follows; a
     * stop or an empty reply without a recorded exception returns false.
     */
    private synchronized boolean setWhiteListDevicesResponse(HttpModel response) {
        if (canStop()) {
            return false;
        }

        if (response != null && !TextUtils.isEmpty(response.getResponse())) {
            SQLiteDatabase db = null;

            try {
                JSONObject jsonObject = new JSONObject(response.getResponse());

                // The count is taken only from page 1, so later pages cannot change it during a
                // run.
                if (jsonObject.has("pageCount") && whiteListDevicesPageNumber == 1)
                    whiteListDevicesPageCount = jsonObject.optInt("pageCount");

                SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
                // Clears the table only on page 1, and only when the reply recorded no exception,
                // so later pages add to page 1's rows.
                if (whiteListDevicesPageNumber == 1 && response.getException() == null) {
                    sqLiteWhiteListDeviceModel.delete(this);
                }

                // With a count of 0 nothing is written, yet the method still returns true.
                if (whiteListDevicesPageCount > 0) {
                    updateStatus(language.get("WhiteListDevicesSuccessfullyDownloadedPage", "WhiteList Devices Successfully Downloaded Page") + " " + whiteListDevicesPageNumber + "/" + whiteListDevicesPageCount);
                    if (jsonObject.has("whitelist") && !jsonObject.isNull("whitelist")) {
                        JSONArray records = jsonObject.optJSONArray("whitelist");
                        List<String> valuesArrayHeader = new ArrayList<>();
                        db = SQLiteHelper.getWritableDatabaseInstance(this);
                        SQLiteStatement stmt = null;
                        try {
                            // Compiled once per page and reused for every row. INSERT OR REPLACE
                            // overwrites a stored row that clashes on a unique key instead of
                            // failing.
                            stmt = db.compileStatement("INSERT OR REPLACE into WhiteListDevice (SmartDeviceId,SmartDeviceTypeId,SerialNumber,MacAddress,IBeaconUuid,IBeaconMajor,IBeaconMinor,EddystoneUid,EddystoneNameSpace,EddystoneURL,PrimarySASToken,SecondarySASToken,PasswordFlag,DefaultPassword,PasswordGroup1,PasswordGroup2,PasswordGroup3,PasswordGroup4,PasswordGroup5,CoolerId,LastRecordEventTime,ShippingId,AccessToken,StaticMac,DoubleDoorStatus) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
                            // One transaction per page. An exception inside skips
                            // setTransactionSuccessful, so endTransaction rolls back every row of
                            // this page.
                            db.beginTransaction();
                            for (int i = 0; i < records.length(); i++) {
                                JSONArray data = records.optJSONArray(i);
                                if (i == 0) {
                                    // first row holds the column headers
                                    for (int j = 0; j < data.length(); j++) {
                                        // Row 0's values are gathered as headers; data rows are
                                        // still read by fixed position.
                                        valuesArrayHeader.add(j, data.optString(j, ""));
                                    }
                                } else {
                                    String smartDeviceId;
                                    String smartDeviceTypeId;
                                    String serialNumber;
                                    String macAddress;
                                    String iBeaconUuid;
                                    String iBeaconMajor;
                                    String iBeaconMinor;
                                    String eddystoneUid;
                                    String eddystoneNameSpace;
                                    String eddystoneURL;
                                    String primarySASToken;
                                    String secondrySASToken;
                                    String defaultPassword;
                                    String passwordGroup1;
                                    String passwordGroup2;
                                    String passwordGroup3;
                                    String passwordGroup4;
                                    String passwordGroup5;
                                    String coolerId;
                                    String lastRecordEventTime;
                                    String accessToken;

                                    // Fixed positions: 0 device id, 1 type id, 2 serial, 3 MAC, 4
                                    // to 6 iBeacon UUID, major and minor, 7 to 9 Eddystone fields,
                                    // 10 and 11 SAS tokens, 12 default password, 13 to 17 password
                                    // groups, 18 cooler id, 19 last event time, 20 access token.
                                    // optInt gives 0 for a missing or non-numeric entry, so a
                                    // value "x" at index 5 yields "0" and parseInt succeeds.
                                    smartDeviceId = data.optInt(0) + "";
                                    smartDeviceTypeId = data.optInt(1) + "";
                                    serialNumber = data.optString(2, "");
                                    macAddress = data.optString(3, "");
                                    iBeaconUuid = data.optString(4, "");
                                    iBeaconMajor = data.optInt(5) + "";
                                    iBeaconMinor = data.optInt(6) + "";
                                    eddystoneUid = data.optString(7, "");
                                    eddystoneNameSpace = data.optString(8, "");
                                    eddystoneURL = data.optString(9, "");
                                    primarySASToken = data.optString(10, "");
                                    secondrySASToken = data.optString(11, "");
                                    // A missing entry at index 12 falls back to the PWD_DEFAULT
                                    // password.
                                    defaultPassword = data.optString(12, DefaultPassword.PWD_DEFAULT.getPassword());
                                    passwordGroup1 = data.optString(13, "");
                                    passwordGroup2 = data.optString(14, "");
                                    passwordGroup3 = data.optString(15, "");
                                    passwordGroup4 = data.optString(16, "");
                                    passwordGroup5 = data.optString(17, "");
                                    coolerId = data.optString(18, "");
                                    lastRecordEventTime = data.optString(19, "");
                                    accessToken = data.optString(20, "");

                                    sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
                                    sqLiteWhiteListDeviceModel.setSmartDeviceId(Integer.parseInt(smartDeviceId));
                                    sqLiteWhiteListDeviceModel.setSmartDeviceTypeId(Integer.parseInt(smartDeviceTypeId));
                                    sqLiteWhiteListDeviceModel.setSerialNumber(serialNumber);
                                    sqLiteWhiteListDeviceModel.setMacAddress(macAddress);
                                    sqLiteWhiteListDeviceModel.setIBeaconUuid(iBeaconUuid);
                                    sqLiteWhiteListDeviceModel.setIBeaconMajor(Integer.parseInt(iBeaconMajor));
                                    sqLiteWhiteListDeviceModel.setIBeaconMinor(Integer.parseInt(iBeaconMinor));
                                    sqLiteWhiteListDeviceModel.setEddystoneUid(eddystoneUid);
                                    sqLiteWhiteListDeviceModel.setEddystoneNameSpace(eddystoneNameSpace);
                                    sqLiteWhiteListDeviceModel.setEddystoneURL(eddystoneURL);
                                    sqLiteWhiteListDeviceModel.setPrimarySASToken(primarySASToken);
                                    sqLiteWhiteListDeviceModel.setSecondrySASToken(secondrySASToken);
                                    // Every downloaded row gets password flag 0.
                                    sqLiteWhiteListDeviceModel.setPasswordFlag(0);
                                    sqLiteWhiteListDeviceModel.setDefaultPassword(defaultPassword);
                                    sqLiteWhiteListDeviceModel.setPasswordGroup1(passwordGroup1);
                                    sqLiteWhiteListDeviceModel.setPasswordGroup2(passwordGroup2);
                                    sqLiteWhiteListDeviceModel.setPasswordGroup3(passwordGroup3);
                                    sqLiteWhiteListDeviceModel.setPasswordGroup4(passwordGroup4);
                                    sqLiteWhiteListDeviceModel.setPasswordGroup5(passwordGroup5);
                                    sqLiteWhiteListDeviceModel.setCoolerId(coolerId);
                                    sqLiteWhiteListDeviceModel.setLastRecordEventTime(lastRecordEventTime);
                                    sqLiteWhiteListDeviceModel.setAccessToken(accessToken);

                                    sqLiteWhiteListDeviceModel.saveStatement(stmt);
                                }
                            }
                            db.setTransactionSuccessful();
                        } catch (Exception ex) {
                            MyBugfender.Log.e(TAG, ex);
                        } finally {
                            // Runs whether or not the page succeeded, ending the transaction and
                            // closing the compiled statement.
                            db.endTransaction();
                            if (stmt != null) {
                                stmt.close();
                            }
                        }
                    }
                    // Both returns below, like the one after them, give true.
                    if (whiteListDevicesPageNumber == whiteListDevicesPageCount) {
                        return true;
                    }

                    if (whiteListDevicesPageNumber != whiteListDevicesPageCount && whiteListDevicesPageNumber != 0 && whiteListDevicesPageCount != 0) {
                        return true;
                    }
                }
                return true;
            } catch (Exception e) {
                // A parse failure fetches the same page again and returns the result of handling
                // it in a nested call.
                MyBugfender.Log.e(TAG, e);

                return setWhiteListDevicesResponse(getWhiteListDevicesResponse());
            }
        } else if (response != null && Utils.isNetworkAvailable(this)) {
            // An empty body is retried only when the network is available and the reply recorded
            // an exception; otherwise false ends the loop.
            if (response.getException() != null) {
                return setWhiteListDevicesResponse(getWhiteListDevicesResponse());
            }
        }

        return false;
    }

    /**
     * Requests one unassigned-devices page and builds its status text the same way as the
     * whitelist request.
     */
    private synchronized HttpModel getUnassignedDevicesResponse() {

        if (unassignedDevicesPageCount == 0) {
            updateStatus(language.get("RequestForUnassignedDevicesPage", "Request for Unassigned Devices Page") + " : " + unassignedDevicesPageNumber);
        } else {
            updateStatus(language.get("RequestForUnassignedDevicesPage", "Request for Unassigned Devices Page") + " " + unassignedDevicesPageNumber + "/" + unassignedDevicesPageCount);
        }

        Map<String, String> params = new HashMap<>();
        params.put("bdToken", SPreferences.getBdToken(this));
        params.put("userName", username);
        params.put("gwMAC", Utils.getWIFIMacAddress(this));
        params.put("PageNumber", Integer.toString(unassignedDevicesPageNumber));

        // lastSentOn is sent only when stored. It is saved after the last page of a download and
        // cleared on a user change, so a first download after a change omits it.
        if (!TextUtils.isEmpty(SPreferences.getLastSentOn(this))) {
            params.put("lastSentOn", SPreferences.getLastSentOn(this));
        }

        String baseURL = Config.getBaseURL(this, prefixIndex);

        return factoryApiCallback.callUnassignedDeviceDownload(baseURL, params);
    }

    /**
     * Parses one unassigned-devices page: it removes stale rows, then inserts the page's devices
     * in one transaction. It returns true for every parsed body and false on a stop, a parse error
     * or an empty body.
     */
    private synchronized boolean setUnassignedDevicesResponse(HttpModel response) {
        if (canStop()) {
            return false;
        }

        try {
            if (response != null && !TextUtils.isEmpty(response.getResponse())) {
                JSONObject jsonObject = new JSONObject(response.getResponse());

                if (jsonObject.has("pageCount") && unassignedDevicesPageNumber == 1)
                    unassignedDevicesPageCount = jsonObject.optInt("pageCount");

                // Defaults to 0 when the reply has no recordCount.
                int recordCount = (jsonObject.has("recordCount")) ? jsonObject.optInt("recordCount") : 0;

                SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(this);

                SQLiteStatement stmt = null;

                // Counted before any edits. On a first download it is 0, which skips both delete
                // steps below.
                long dbCount = new SqLiteUnassignedDeviceModel().count(this);
                if (dbCount > 0 && jsonObject.has("linkedDevices") && !jsonObject.isNull("linkedDevices")) {
                    try {
                        JSONArray smartDeviceIdArr = jsonObject.optJSONArray("linkedDevices");

                        StringBuilder smartDeviceIds = new StringBuilder();
                        if (smartDeviceIdArr != null) {
                            for (int i = 0; i < smartDeviceIdArr.length(); i++) {
                                // Entries are trimmed and parsed as longs, so [" 12", "40"]
                                // becomes "12,40". A non-numeric entry throws, the catch below
                                // logs it, and both deletes in this block are skipped.
                                long linkedId = Long.parseLong(smartDeviceIdArr.optString(i, "").trim());
                                if (smartDeviceIds.length() > 0) {
                                    smartDeviceIds.append(",");
                                }
                                smartDeviceIds.append(linkedId);
                            }
                        }
                        String smartDeviceId = smartDeviceIds.toString();
                        if (!TextUtils.isEmpty(smartDeviceId)) {
                            db.execSQL("DELETE FROM UnassignedDevice WHERE SmartDeviceId IN (" + smartDeviceId + ")");
                        }

                        // Then drops every row stored under a different user id than the logged-in
                        // one.
                        db.execSQL("DELETE FROM UnassignedDevice WHERE UserId <> " + SPreferences.getUserId(this));
                    } catch (Exception ex) {
                        MyBugfender.Log.e(TAG, ex);
                    }
                }

                // Example: a reply with pageCount 0 but recordCount 3 is still processed.
                if (unassignedDevicesPageCount > 0 || recordCount > 0) {
                    int size = 0;

                    if (jsonObject.has("devices") && !jsonObject.isNull("devices")) {
                        JSONArray records = jsonObject.optJSONArray("devices");

                        // size counts every entry, index 0 included, and only its zero or non-zero
                        // value matters below.
                        size = records.length();

                        try {
                            if (dbCount > 0) {
                                // Data rows start at index 1. Their ids are joined with a leading
                                // comma, so rows with ids 7 and 9 give ",7,9", and substring(1)
                                // turns that into "7,9". Those rows are deleted before the same
                                // ids are inserted again.
                                StringBuilder str = new StringBuilder();
                                for (int i = 0; i < records.length(); i++) {
                                    if (i != 0) {
                                        JSONArray data = records.optJSONArray(i);
                                        str.append(",").append(data.optInt(0));
                                    }
                                }

                                if (!TextUtils.isEmpty(str.toString())) {
                                    db.execSQL("DELETE FROM UnassignedDevice WHERE SmartDeviceId IN (" + str.substring(1) + ")");
                                }
                            }

                            stmt = db.compileStatement("INSERT OR REPLACE into UnassignedDevice (SmartDeviceId,SmartDeviceTypeId,SerialNumber,MacAddress,IBeaconUuid,IBeaconMajor,IBeaconMinor,EddystoneUid,EddystoneNameSpace,EddystoneURL,PrimarySASToken,SecondarySASToken,UserId,DefaultPassword,PasswordGroup1,PasswordGroup2,PasswordGroup3,PasswordGroup4,PasswordGroup5,LastRecordEventTime,ShippingId,AccessToken,StaticMac) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?);");
                            // One transaction per page. An exception skips
                            // setTransactionSuccessful, so endTransaction rolls back this page's
                            // inserts.
                            db.beginTransaction();

                            for (int i = 0; i < records.length(); i++) {
                                if (i != 0) {
                                    JSONArray data = records.optJSONArray(i);

                                    String smartDeviceId;
                                    String smartDeviceTypeId;
                                    String serialNumber;
                                    String macAddress;
                                    String iBeaconUuid;
                                    String iBeaconMajor;
                                    String iBeaconMinor;
                                    String eddystoneUid;
                                    String eddystoneNameSpace;
                                    String eddystoneURL;
                                    String primarySASToken;
                                    String secondrySASToken;
                                    String staticMac;
                                    String defaultPassword;
                                    String passwordGroup1;
                                    String passwordGroup2;
                                    String passwordGroup3;
                                    String passwordGroup4;
                                    String passwordGroup5;

                                    // Positions differ from the whitelist: 0 id, 1 type id, 2
                                    // serial, 3 MAC, 4 Eddystone URL, 5 default password, 6 to 10
                                    // password groups. Beacon and token fields are not read from
                                    // the row and are set to "" or -1 instead.
                                    smartDeviceId = data.optInt(0) + "";
                                    smartDeviceTypeId = data.optInt(1) + "";
                                    serialNumber = data.optString(2, "");
                                    macAddress = data.optString(3, "");
                                    eddystoneURL = data.optString(4, "");
                                    defaultPassword = data.optString(5, DefaultPassword.PWD_DEFAULT.getPassword());
                                    passwordGroup1 = data.optString(6, "");
                                    passwordGroup2 = data.optString(7, "");
                                    passwordGroup3 = data.optString(8, "");
                                    passwordGroup4 = data.optString(9, "");
                                    passwordGroup5 = data.optString(10, "");
                                    iBeaconUuid = "";
                                    iBeaconMajor = "-1";
                                    iBeaconMinor = "-1";
                                    eddystoneUid = "";
                                    eddystoneNameSpace = "";
                                    primarySASToken = "";
                                    secondrySASToken = "";
                                    staticMac = "";

                                    SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = new SqLiteUnassignedDeviceModel();
                                    sqLiteUnassignedDeviceModel.setSmartDeviceId(Integer.parseInt(smartDeviceId));
                                    sqLiteUnassignedDeviceModel.setSmartDeviceTypeId(Integer.parseInt(smartDeviceTypeId));
                                    sqLiteUnassignedDeviceModel.setSerialNumber(serialNumber);
                                    sqLiteUnassignedDeviceModel.setMacAddress(macAddress);
                                    sqLiteUnassignedDeviceModel.setEddystoneURL(eddystoneURL);
                                    // Each row is tagged with the stored user id, which the
                                    // other-user delete above relies on.
                                    sqLiteUnassignedDeviceModel.setUserId(SPreferences.getUserId(this));
                                    sqLiteUnassignedDeviceModel.setDefaultPassword(defaultPassword);
                                    sqLiteUnassignedDeviceModel.setPasswordGroup1(passwordGroup1);
                                    sqLiteUnassignedDeviceModel.setPasswordGroup2(passwordGroup2);
                                    sqLiteUnassignedDeviceModel.setPasswordGroup3(passwordGroup3);
                                    sqLiteUnassignedDeviceModel.setPasswordGroup4(passwordGroup4);
                                    sqLiteUnassignedDeviceModel.setPasswordGroup5(passwordGroup5);
                                    sqLiteUnassignedDeviceModel.setIBeaconUuid(iBeaconUuid);
                                    sqLiteUnassignedDeviceModel.setIBeaconMajor(Integer.parseInt(iBeaconMajor));
                                    sqLiteUnassignedDeviceModel.setIBeaconMinor(Integer.parseInt(iBeaconMinor));
                                    sqLiteUnassignedDeviceModel.setEddystoneUid(eddystoneUid);
                                    sqLiteUnassignedDeviceModel.setEddystoneNameSpace(eddystoneNameSpace);
                                    sqLiteUnassignedDeviceModel.setPrimarySASToken(primarySASToken);
                                    sqLiteUnassignedDeviceModel.setSecondrySASToken(secondrySASToken);
                                    sqLiteUnassignedDeviceModel.setStaticMac(staticMac);
                                    sqLiteUnassignedDeviceModel.saveStatement(stmt);
                                }
                            }

                            db.setTransactionSuccessful();
                        } catch (Exception ex) {
                            MyBugfender.Log.e(TAG, ex);
                        } finally {
                            db.endTransaction();
                            if (stmt != null) {
                                stmt.close();
                            }
                        }
                    }

                    updateStatus(language.get("UnassignedDevicesSuccessfullyDownloadedPage", "Unassigned Devices Successfully Downloaded Page") + " " + unassignedDevicesPageNumber + "/" + unassignedDevicesPageCount);

                    // An empty page returns true without saving sentOn.
                    if (size == 0) {
                        return true;
                    } else if (unassignedDevicesPageNumber == unassignedDevicesPageCount) {
                        if (jsonObject.has("sentOn")) {
                            SPreferences.setLastSentOn(this, jsonObject.optString("sentOn"));
                        }
                        return true;
                    } else if (unassignedDevicesPageNumber != 0 && unassignedDevicesPageCount != 0 && unassignedDevicesPageNumber != unassignedDevicesPageCount) {
                        return true;
                    }
                }
                // Also reached when neither pageCount nor recordCount is positive.
                return true;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            // A body that fails to parse as JSON ends this download with false.
            return false;
        }

        // An empty body, as from a failed request, ends this download with false.
        return false;
    }

    /**
     * Requests the smart device type list in one call. start, limit, token and the URL-encoded
     * user name go in the headers, while AsArray and action go in the params.
     */
    private synchronized HttpModel getSmartDeviceTypeResponse() {

        updateStatus(language.get("RequestForSmartDeviceType", "Request for Smart Device Configuration"));

        Map<String, String> params = new HashMap<>();
        params.put("AsArray", "0");
        params.put("action", "list");

        Map<String, String> header = new HashMap<>();
        header.put("start", "0");
        header.put("limit", "1000");
        header.put("bdToken", SPreferences.getBdToken(this));
        header.put("userName", Utils.getURLEncode(username));

        String baseURL = Config.getBaseURL(this, prefixIndex);

        return factoryApiCallback.callSmartDeviceType(baseURL, header, params);
    }

    /**
     * Merges downloaded smart device types into the local table, keyed by SerialNumberPrefix. It
     * returns true whenever the body parses or is empty, and false when that parse throws, a null
     * reply included.
     */
    private synchronized boolean setSmartDeviceTypeResponse(HttpModel response) {
        if (canStop()) {
            return false;
        }

        try {
            if (!TextUtils.isEmpty(response.getResponse())) {
                JSONObject jsonObject = new JSONObject(response.getResponse());
                if (jsonObject.has("records") && !jsonObject.isNull("records")) {
                    JSONArray records = jsonObject.getJSONArray("records");

                    try {

                        // The records array is turned back into a string and read by the Gson from
                        // Common.getGsonBuilder into a list of models.
                        Gson gson = Common.getGsonBuilder(false);
                        Type type = new TypeToken<ArrayList<SqLiteSmartDeviceTypeModel>>() {
                        }.getType();

                        ArrayList<SqLiteSmartDeviceTypeModel> sqLiteSmartDeviceTypeModels = gson.fromJson(records.toString(), type);
                        if (sqLiteSmartDeviceTypeModels != null) {
                            if (!sqLiteSmartDeviceTypeModels.isEmpty()) {

                                updateStatus(language.get("SmartDeviceTypeDownloadedSuccessfully", "Smart Device Configuration Downloaded Successfully."));
                            }

                            for (int i = 0; i < sqLiteSmartDeviceTypeModels.size(); i++) {
                                SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModel = sqLiteSmartDeviceTypeModels.get(i);

                                String ModifiedOn = sqLiteSmartDeviceTypeModel.getModifiedOn();
                                int _SmartDeviceTypeID = sqLiteSmartDeviceTypeModel.getSmartDeviceTypeId();
                                String _Name = sqLiteSmartDeviceTypeModel.getName();
                                boolean _HasCabinetHealth = sqLiteSmartDeviceTypeModel.getHasCabinetHealth();
                                boolean _HasPowerSensor = sqLiteSmartDeviceTypeModel.getHasPowerSensor();
                                boolean _HasGps = sqLiteSmartDeviceTypeModel.getHasGPS();
                                boolean _HasVision = sqLiteSmartDeviceTypeModel.getHasVision();
                                String _Reference = sqLiteSmartDeviceTypeModel.getReference();
                                String _SerialNumberPrefix = sqLiteSmartDeviceTypeModel.getSerialNumberPrefix();
                                int _HwMajor = sqLiteSmartDeviceTypeModel.getHwMajor();
                                int _HwMinor = sqLiteSmartDeviceTypeModel.getHwMinor();
                                double _FirmwareVersion = sqLiteSmartDeviceTypeModel.getLatestFirmware();
                                String _CreatedOn = sqLiteSmartDeviceTypeModel.getCreatedOn();
                                String _FileName = sqLiteSmartDeviceTypeModel.getFileName();
                                float _LatestSTMFirmware = sqLiteSmartDeviceTypeModel.getLatestSTMFirmware();
                                String _STMFileName = sqLiteSmartDeviceTypeModel.getSTMFileName();
                                String _MacAddressFrom = sqLiteSmartDeviceTypeModel.getMacAddressFrom();
                                String _MacAddressTo = sqLiteSmartDeviceTypeModel.getMacAddressTo();
                                String _BINFile = sqLiteSmartDeviceTypeModel.getZIPFileName();
                                SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModelUpdate = null;

                                sqLiteSmartDeviceTypeModel = new SqLiteSmartDeviceTypeModel();
                                // Looks for a stored row with the same SerialNumberPrefix; only
                                // the first match is updated.
                                List<SqLiteSmartDeviceTypeModel> sqLiteSmartDeviceTypeModelList = sqLiteSmartDeviceTypeModel.load(this,
                                        " SerialNumberPrefix = ?", new String[]{_SerialNumberPrefix});

                                if (!sqLiteSmartDeviceTypeModelList.isEmpty()) {
                                    sqLiteSmartDeviceTypeModelUpdate = sqLiteSmartDeviceTypeModelList.get(0);
                                    sqLiteSmartDeviceTypeModelUpdate.setSmartDeviceTypeId(_SmartDeviceTypeID);
                                    // The type id is refreshed and saved before ModifiedOn is
                                    // compared, so even an unchanged row picks up a new id.
                                    sqLiteSmartDeviceTypeModelUpdate.save(this);

                                    // With the same ModifiedOn no other field changes; this branch
                                    // only builds a File path under the SmartCooler folder of
                                    // external storage.
                                    if (sqLiteSmartDeviceTypeModelUpdate.getModifiedOn() != null && sqLiteSmartDeviceTypeModelUpdate.getModifiedOn().equals(ModifiedOn)) {
                                        String path = Environment.getExternalStorageDirectory().toString() + File.separator + "SmartCooler" + File.separator;
                                        String hexFileNamePath = path + Utils.GetModifiedHexFileName(_BINFile, true);
                                        File hexFile = new File(hexFileNamePath);
                                    } else {
                                        // A changed ModifiedOn overwrites every field, and the row
                                        // id is also set to the type id.
                                        sqLiteSmartDeviceTypeModelUpdate.setId(_SmartDeviceTypeID);
                                        sqLiteSmartDeviceTypeModelUpdate.setSmartDeviceTypeId(_SmartDeviceTypeID);
                                        sqLiteSmartDeviceTypeModelUpdate.setName(_Name);
                                        sqLiteSmartDeviceTypeModelUpdate.setHasCabinetHealth(_HasCabinetHealth);
                                        sqLiteSmartDeviceTypeModelUpdate.setHasPowerSensor(_HasPowerSensor);
                                        sqLiteSmartDeviceTypeModelUpdate.setHasGPS(_HasGps);
                                        sqLiteSmartDeviceTypeModelUpdate.setHasVision(_HasVision);
                                        sqLiteSmartDeviceTypeModelUpdate.setReference(_Reference);
                                        sqLiteSmartDeviceTypeModelUpdate.setSerialNumberPrefix(_SerialNumberPrefix);
                                        sqLiteSmartDeviceTypeModelUpdate.setHwMajor(_HwMajor);
                                        sqLiteSmartDeviceTypeModelUpdate.setHwMinor(_HwMinor);
                                        sqLiteSmartDeviceTypeModelUpdate.setLatestFirmware(_FirmwareVersion);
                                        sqLiteSmartDeviceTypeModelUpdate.setCreatedOn(_CreatedOn);
                                        sqLiteSmartDeviceTypeModelUpdate.setModifiedOn(ModifiedOn);
                                        sqLiteSmartDeviceTypeModelUpdate.setFileName(_FileName);
                                        // STM firmware fields are kept only when HasVision is
                                        // true; otherwise they are stored as 0 and "".
                                        sqLiteSmartDeviceTypeModelUpdate.setLatestSTMFirmware((_HasVision) ? _LatestSTMFirmware : 0);
                                        sqLiteSmartDeviceTypeModelUpdate.setSTMFileName((_HasVision) ? _STMFileName : "");
                                        sqLiteSmartDeviceTypeModelUpdate.setMacAddressFrom(_MacAddressFrom);
                                        sqLiteSmartDeviceTypeModelUpdate.setMacAddressTo(_MacAddressTo);
                                        sqLiteSmartDeviceTypeModelUpdate.setBINFileName(_BINFile);
                                        sqLiteSmartDeviceTypeModelUpdate.save(this);
                                    }
                                } else {
                                    // A new row takes the type id as its id.
                                    sqLiteSmartDeviceTypeModel.setId(_SmartDeviceTypeID);
                                    sqLiteSmartDeviceTypeModel.setSmartDeviceTypeId(_SmartDeviceTypeID);
                                    sqLiteSmartDeviceTypeModel.setName(_Name);
                                    sqLiteSmartDeviceTypeModel.setHasCabinetHealth(_HasCabinetHealth);
                                    sqLiteSmartDeviceTypeModel.setHasPowerSensor(_HasPowerSensor);
                                    sqLiteSmartDeviceTypeModel.setHasGPS(_HasGps);
                                    sqLiteSmartDeviceTypeModel.setHasVision(_HasVision);
                                    sqLiteSmartDeviceTypeModel.setReference(_Reference);
                                    sqLiteSmartDeviceTypeModel.setSerialNumberPrefix(_SerialNumberPrefix);
                                    sqLiteSmartDeviceTypeModel.setHwMajor(_HwMajor);
                                    sqLiteSmartDeviceTypeModel.setHwMinor(_HwMinor);
                                    sqLiteSmartDeviceTypeModel.setLatestFirmware(_FirmwareVersion);
                                    sqLiteSmartDeviceTypeModel.setCreatedOn(_CreatedOn);
                                    sqLiteSmartDeviceTypeModel.setModifiedOn(ModifiedOn);
                                    sqLiteSmartDeviceTypeModel.setFileName(_FileName);
                                    sqLiteSmartDeviceTypeModel.setLatestSTMFirmware((_HasVision) ? _LatestSTMFirmware : 0);
                                    sqLiteSmartDeviceTypeModel.setSTMFileName((_HasVision) ? _STMFileName : "");
                                    sqLiteSmartDeviceTypeModel.setMacAddressFrom(_MacAddressFrom);
                                    sqLiteSmartDeviceTypeModel.setMacAddressTo(_MacAddressTo);
                                    sqLiteSmartDeviceTypeModel.setZIPFileName(_BINFile);
                                    sqLiteSmartDeviceTypeModel.save(this);
                                }

                            }
                        }

                    } catch (Exception e) {
                        // A failure inside the list handling is logged, and the method still
                        // returns true.
                        MyBugfender.Log.e(TAG, e);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * Hands control back to the login screen after all stages end without a stop.
     */
    private void loginSuccess() {
        // Returns without doing anything when no progress was requested or the activity is gone or
        // finishing, so background runs never navigate.
        if (Login.loginActivity == null || !showProgressDialog || Login.loginActivity.isFinishing())
            return;

        // Saves the user name and password again, skipping empty values.
        if (!TextUtils.isEmpty(username)) {
            SPreferences.setUserName(this, username);
        }

        if (!TextUtils.isEmpty(password)) {
            SPreferences.setPassword(this, password);
        }

        // Finds the first offline server entry whose id equals prefixIndex and stores its name and
        // URL; with no match, the stored values stay unchanged.
        List<ServerInfoModel> serverInfoModels = ServerConfig.getOfflineList(this);
        if (serverInfoModels != null) {
            for (ServerInfoModel serverInfoModel : serverInfoModels) {
                if (serverInfoModel.getId() == prefixIndex) {
                    SPreferences.setServerName(this, serverInfoModel.getName());
                    SPreferences.setServerURL(this, serverInfoModel.getUrl());
                    break;
                }
            }
        }

        // onHandleIntent runs on the worker thread, so dismissing progress and moving to the next
        // page are posted to the activity's UI thread.
        Login.loginActivity.runOnUiThread(() -> {
            try {
                Login.loginActivity.dismissProgress();
                if (Login.loginActivity != null) {
                    Login.loginActivity.moveToNextPage();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });

    }
}
