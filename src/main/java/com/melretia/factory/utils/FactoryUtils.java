/*
 * Shared static helpers for the factory screens. They cover navigation between activities,
 * validation of cooler and smart-device serials per manufacturer (each validator returns a pair of
 * validity and the serial to store), localized message and dialog builders for error and QC codes,
 * and local SQLite bookkeeping for pool, whitelist, assigned-device and QC rows. Logout and client
 * selection pass through the same checks: associations still stored locally force the upload
 * screen first, and pool rows with IsUsed = 0 trigger a batch-status upload whose success clears
 * the pool data and then continues the navigation. That upload runs on an RxJava io thread and
 * reports on the main thread, where dialogs and activity changes happen. Before starting a new
 * screen, the navigation helpers check that the activity is not finishing.
 */
package com.melretia.factory.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bugfender.sdk.MyBugfender;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEUtils;
import com.melretia.base.BaseActivity;
import com.melretia.connectivitycheck.AonConnectivityCheckLogs;
import com.melretia.connectivitycheck.DeviceSerialNumberScan;
import com.melretia.factory.FactoryAssociationCoolerSN;
import com.melretia.factory.FactoryManufacture;
import com.melretia.factory.FactoryUploadAssociationData;
import com.melretia.factory.QC.FACOELAONChecking;
import com.melretia.factory.QC.FAGMC5Checking;
import com.melretia.factory.QC.FactoryBrivotecCheck;
import com.melretia.factory.QC.FactoryCoolerCheck;
import com.melretia.factory.QC.FactoryCoolerSNOnlineQC;
import com.melretia.factory.QC.FactorySmartDeviceCheck;
import com.melretia.factory.QC.QCDetails;
import com.melretia.factory.QC.QCOverview;
import com.melretia.factory.R;
import com.melretia.factory.association.logs.FactoryAssociationOverview;
import com.melretia.factory.association.logs.FactoryFailAssociationInfo;
import com.melretia.factory.association.logs.FactorySuccessAssociationInfo;
import com.melretia.factory.config.FactoryChooseBottler;
import com.melretia.factory.login.Login;
import com.melretia.factory.utils.callback.LoginCallback;
import com.melretia.network.FactoryApiCallbackImpl;
import com.melretia.services.BackgroundService;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLitePoolDataModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the constructor is package-private, so callers use the helpers
 * directly without an instance.
 */
public class FactoryUtils {

    private static final String TAG = "FactoryUtils";

    /**
     * Name of the subfolder that getBaseFolder appends to the app's external files directory, and
     * where copyFileToInternalStorage writes its asset.
     */
    public static final String BASE_FOLDER_NAME = "Factory";

    /**
     * Six-digit RGB hex values without a leading '#'. showCustomSuccessNoTitleDialog adds the '#'
     * itself before Color.parseColor, so a value passed there must not carry one: "00CC00" becomes
     * "#00CC00".
     */
    public static final String SUCCESS_COLOR = "00CC00";
    public static final String ERROR_COLOR = "FF0000";
    public static final String NORMAL_COLOR = "FFFFFF";
    public static final String ALERT_COLOR = "FFFF00";

    /**
     * Title pattern for the numbered dialogs. errorDialog formats "Error" and 53 into "Error 53",
     * and alertDialog gives "Alert 50" the same way.
     */
    public static final String FORMAT_S_D = "%s %d";
    public static final String FORMAT_S_S = "%s %s";

    public static final String SERIAL_NUMBER = "serial_number";
    public static final String PART_NUMBER = "part_number";
    public static final String MAC_ADDRESS = "mac_address";
    public static final String REVISION = "revision";
    public static final String PRODUCTION_DATE = "production_date";

    public static final String COOLER_SN = "cooler_sn";
    /**
     * QC_TYPE is the Intent extra key under which startQCDetails and startQCOverview pass the
     * caller's qcType int.
     */
    public static final String QC_TYPE = "qc_type";
    public static final String TABLE_TYPE = "table_type";

    public static final String KEY_MANUFACTURE_ID = "key_manufacture_id";

    public static final String KEY_CLIENT_ID = "key_client_id";
    public static final String KEY_CLIENT_NAME = "key_client_name";

    public static final String PASSWORD = "password";

    public static final String CCV = "ccv";

    /**
     * Items of the single-choice list in choosePluginType. The click listener receives index 0 for
     * "Yes" and 1 for "No".
     */
    private static final CharSequence[] choosePluginOptions = { "Yes", "No" };

    /**
     * Prefixes matched by the validators below. "S" is used by isValidWestern, "EV" by
     * isValidEverest, and "90", "CC" and "3" by isValidEfficold after upper-casing. The remaining
     * ones drive the branch order in isValidFrigoglass.
     */
    private static final String S = "S";
    private static final String IN_IOT = "INIOT";
    private static final String RO = "RO";

    private static final String RU = "RU";
    private static final String IN = "IN";
    private static final String ID = "ID";

    private static final String TH = "TH";
    private static final String OM = "OM";
    private static final String EG = "EG";
    private static final String EV = "EV";
    private static final String NINTY = "90";
    private static final String CC = "CC";
    private static final String THREE = "3";
    private static final String cc = "cc";
    private static final String FREG = "FREG";

    /**
     * Despite the MAX and MIN suffixes, several of these lengths are compared with == rather than
     * used as bounds. This one, for example, is an exact length of 15 characters including the
     * leading S.
     */
    private static final int WESTERN_MAX_DIGIT_LENGTH = 15;
    /**
     * isValidUBC accepts lengths from 23 to 30 inclusive, or exactly UBC_MAX_DIGIT_LENGTH_2
     * characters. Nothing in between passes.
     */
    private static final int UBC_MAX_DIGIT_LENGTH = 30;
    private static final int UBC_MIN_DIGIT_LENGTH = 23;

    private static final int UBC_MAX_DIGIT_LENGTH_2 = 10;

    private static final int IN_MAX_DIGIT_LENGTH = 10;
    /**
     * An upper bound for the RO and RU branches of isValidFrigoglass, measured from the prefix
     * onward, so the prefix counts toward the 18 characters.
     */
    private static final int FRIGOGLASS_MAX_DIGIT_LENGTH = 18;
    private static final int FRIGOGLASS_MAX_DIGIT_LENGTH_10 = 10;
    private static final int IN_IOT_MAX_DIGIT_LENGTH = 13;
    private static final int KLIMASAN_MAX_DIGIT_LENGTH = 18;
    private static final int EVEREST_EGYPT_MAX_DIGIT_LENGTH = 12;
    private static final int ID_MAX_DIGIT_LENGTH = 12;
    public static final int SWIRE_HK_MAX_DIGIT_LENGTH = 100;
    public static final int SWIRE_HK_MIN_DIGIT_LENGTH = 5;

    private static final int CC_MALAYSIA_MAX_DIGIT_LENGTH = 8;

    private static final int CC_SINGAPORE_MAX_DIGIT_LENGTH = 9;

    /**
     * Bounds of the alphanumeric quantifier built in isValidUnileverMatch, giving {5,22}.
     */
    public static final int UNILEVER_MAX_DIGIT_LENGTH = 22;
    public static final int UNILEVER_MIN_DIGIT_LENGTH = 5;

    /**
     * Exact total lengths, prefix included, for the three isValidEfficold forms: "90" plus 7
     * digits, "3" plus 7 digits and "CC" plus 8 digits.
     */
    public static final int EFFICOLD_NINTY_MAX_DIGIT_LENGTH = 9;
    public static final int EFFICOLD_THREE_MAX_DIGIT_LENGTH = 8;
    public static final int EFFICOLD_CC_MAX_DIGIT_LENGTH = 10;

    private static final int DOCRILUC_MAX_DIGIT_LENGTH = 11;

    private static final int FREG_MAX_DIGIT_LENGTH = 9;

    private static final int UGUR_MIN_DIGIT_LENGTH = 12;

    public static final int GMC5_MAX_DIGIT_LENGTH = 15;

    private static final int IMBERA_MAX_DIGIT_LENGTH = 18;

    private static final int IMBERA_MAX_DIGIT_LENGTH_1 = 17;

    public static final int COELAON_MAX_DIGIT_LENGTH = 10;

    /**
     * Six semicolon-separated fields: a token of letters, digits and hyphens, exactly 10 digits,
     * two groups of 12 hex characters, exactly 15 digits, and 19 or 20 digits. isValidCOELAON
     * returns the second field as the serial.
     */
    private static final String REGEXCOELAONBARCODE="^([A-Za-z0-9\\-]+);(\\d{10});([A-Fa-f0-9]{12});([A-Fa-f0-9]{12});(\\d{15});(\\d{19,20})$";
    /**
     * The manually typed form must be exactly 10 digits, the same width as the second field of the
     * barcode form.
     */
    private static final String REGEXCOELAONMANUALSN="^\\d{10}$";

    /**
     * One to ten digits. At most 9999999999, this always fits Long.parseLong in isValidFDEx3, so
     * no overflow can reach it.
     */
    private static final String REGEXFDEX3="^\\d{1,10}$";

    /**
     * qcType values stored with each QC record. The shorter saveQCInfo overload fills in
     * QC_ONLINE.
     */
    public static final int QC_ONLINE = 1;
    public static final int QC_OFFLINE = 2;

    public static final int DEFAULT_TIMEOUT = 5000;
    /**
     * One ASCII letter followed by exactly 11 digits, 12 characters in all. That is why the length
     * check next to it uses IMBERA_MEXICO_MAX_DIGIT_LENGTH = 12.
     */
    public static String IMBERA_MEXICO_PATTERN = "^[A-Za-z]{1}\\d{11}$";

    private static final int IMBERA_MEXICO_MAX_DIGIT_LENGTH = 12;

    /**
     * Exact length that isValidSersim requires, with every character a digit.
     */
    public static final int SERSIM_LENGTH = 18;

    FactoryUtils() {
    }

    /**
     * True when the assigned-device table holds any row, which is the table
     * createOfflineAssociation writes to. A null list from the model counts as nothing pending.
     * logout and showPoolUsedDialog use this to send the user to the upload screen.
     */
    public static boolean isNeedToUploadAssociation(Activity activity) {
        List<SqLiteAssignedDeviceModel> listSqLiteAssignedDeviceModels = new SqLiteAssignedDeviceModel().list(activity.getApplicationContext());
        if (listSqLiteAssignedDeviceModels != null) {
            return !listSqLiteAssignedDeviceModels.isEmpty();
        }
        return false;
    }

    /**
     * True when at least one pool row still has IsUsed = 0. A null list counts as none. While this
     * holds, logout and goToClientSelection run uploadBatchStatus instead of navigating directly.
     */
    private static boolean isNeedToUploadBatchStatus(Activity activity) {
        List<SqLitePoolDataModel> listSqLitePoolData = new SqLitePoolDataModel().list(activity.getApplicationContext(), 0, "IsUsed = ? ", new String[] { "0" });
        if (listSqLitePoolData != null) {
            return !listSqLitePoolData.isEmpty();
        }
        return false;
    }

    /**
     * Everything runs inside runOnUiThread, so it may be called from any thread. Three paths are
     * chosen in order. If show_alert is set and associations are pending, alert 50 sends the user
     * to the upload screen instead of logging out. If unused pool rows exist, the batch upload
     * runs and logs out on success. Otherwise a Yes/No confirmation calls doLogout. With
     * show_alert false, pending associations are not checked at all.
     */
    public static void logout(Activity activity, boolean show_alert) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                Language language = Language.getInstance();
                // Alert 50's text is the "must upload Association data in order to logout"
                // message. Its OK button replaces the whole task with the upload screen, and no
                // logout happens on this path.
                if (FactoryUtils.isNeedToUploadAssociation(activity) && show_alert) {
                    alertDialog(activity, 50, (dialog, which) -> {
                        dialog.dismiss();
                        if (!activity.isFinishing()) {
                            Intent registerActivity = new Intent(activity, FactoryUploadAssociationData.class);
                            registerActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(registerActivity);
                            activity.finish();
                        }
                    });
                } else if (isNeedToUploadBatchStatus(activity)) {
                    // Passing true makes parseResponse call doLogout after a successful upload,
                    // rather than opening client selection.
                    uploadBatchStatus(activity, true);
                } else {
                    if (show_alert) {
                        // Turning off both cancel paths means only Yes or No can close this
                        // dialog. A tap outside or the Back key leaves it open.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.setCancelable(false);
                        alert.setTitle(language.get("LogoutTitle", "Logout!"));
                        alert.setMessage(language.get("AreYouSure", "Are You Sure?"));
                        alert.setButton(DialogInterface.BUTTON_POSITIVE, language.get("YES", "Yes"), (dialog, which) -> doLogout(activity));
                        alert.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("NO", "No"), (dialog, which) -> {
                            try {
                                dialog.dismiss();
                            } catch (Exception ex) {
                                MyBugfender.Log.e(FactoryUtils.TAG, ex);
                            }
                        });
                        alert.show();
                    } else {
                        // The same choice, shown through displayAlertDialog with the app name as
                        // title. isCancel false keeps it modal, and the call is already on the UI
                        // thread as displayAlertDialog requires.
                        displayAlertDialog(activity, false, activity.getResources().getString(R.string.application_name), language.get("AreYouSureLogout", "Are you sure you want to logout?"), language.get("YES", "Yes"), (dialog, which) -> doLogout(activity), language.get("NO", "No"), (dialog, which) -> dialog.dismiss());
                    }
                }
            });
        }
    }


    /**
     * Sends the batch id of the first unused pool row to the server off the main thread and shows
     * a progress message while the request runs. The activity must be a BaseActivity, because the
     * progress calls, the auto-login and parseResponse cast it. Without network only a
     * connectivity dialog appears, and the logout or client selection the caller asked for does
     * not happen.
     */
    private static void uploadBatchStatus(Activity activity, boolean isAppNeedLogOut) {
        Language language = Language.getInstance();
        // Checked up front so that an offline device gets the "check your internet" text rather
        // than the server error shown by onError.
        if (Utils.isNetworkAvailable(activity)) {

            // In RxJava 2 a null from the callable reaches onError, not onSuccess. A request that
            // returns null after catching an exception therefore hides the progress and shows a
            // connectivity error.
            Single.fromCallable(() -> makeRequestForBatchStatusUpload(activity))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<HttpModel>() {
                // onSubscribe runs synchronously on the thread that calls subscribe, not through
                // observeOn. The progress message is therefore shown from the caller's thread,
                // which is the UI thread when logout calls in.
                @Override
                public void onSubscribe(Disposable d) {
                    Log.d(TAG, "onSubscribe: ");
                    ((BaseActivity) activity).showProgress(language.get("BatchStatusUpload", "Uploading batch status..."));
                }

                // Delivered on the main thread through observeOn. Progress is hidden before
                // parseResponse can open a dialog or finish the activity.
                @Override
                public void onSuccess(HttpModel response) {
                    ((BaseActivity) activity).dismissProgress();
                    parseResponse(activity, response, isAppNeedLogOut);
                }

                // Nothing is retried here and the pool rows are left untouched, so the next logout
                // or client selection will detect them and attempt the upload again.
                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "onError: " + e.getMessage());
                    ((BaseActivity) activity).dismissProgress();
                    errorDialog(activity, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
                }
            });
        } else {
            errorDialog(activity, language.get("CheckInternet", "Please check your internet connection and try again."), -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
        }
    }

    /**
     * Builds a form map with the stored token, the factory client id (0 when unset) and a batch
     * id, then posts it to the batch-status endpoint. When no unused pool row exists, batchId is
     * sent as an empty string. Every exception is logged and turned into null, which the observer
     * receives as an error.
     */
    private static HttpModel makeRequestForBatchStatusUpload(Activity activity) {
        try {
            String poolReleaseId = "";
            // Only the first returned row is read, and its batch id is the one reported for this
            // request.
            List<SqLitePoolDataModel> listSqLitePoolData = new SqLitePoolDataModel().list(activity, 1, "IsUsed = ? ", new String[] { "0" });
            if (!listSqLitePoolData.isEmpty()) {
                poolReleaseId = listSqLitePoolData.get(0).getBatchId();
            }

            MyBugfender.Log.e(TAG, "Pool Release Id => " + poolReleaseId);


            Map<String, String> objAddData = new HashMap<>();
            // The token is read from preferences at call time. After an auto-login on a 401, the
            // retried request therefore carries the refreshed token.
            objAddData.put("bdToken", SPreferences.getBdToken(activity));
            objAddData.put("clientId", String.valueOf(SPreferences.getFactoryClientId(activity, 0)));
            objAddData.put("batchId", poolReleaseId);

            // The base URL depends on the stored prefix index. The same URL is handed both to the
            // client constructor and to the call.
            String BaseUrl = Config.getBaseURL(activity, SPreferences.getPrefix_Index(activity));
            FactoryApiCallbackImpl apiManager = new FactoryApiCallbackImpl(BaseUrl, activity);
            return apiManager.callBatchStatusUpdate(BaseUrl, objAddData);
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }
        return null;
    }

    /**
     * A 200 response whose JSON has success=true clears local pool data and then either logs out
     * or opens client selection. A 200 with an empty body does nothing. A 401 re-logs in and
     * retries with the same isAppNeedLogOut. Any other status shows a connectivity error. A null
     * model does nothing.
     */
    private static void parseResponse(Activity activity, HttpModel model, boolean isAppNeedLogOut) {
        try {
            Language language = Language.getInstance();
            if (model != null) {
                if (model.getStatusCode() == 200) {
                    if (!TextUtils.isEmpty(model.getResponse())) {
                        // A body that is not a JSON object makes this constructor throw. The outer
                        // catch only logs it, so the user sees no dialog and stays on the current
                        // screen.
                        JSONObject jsonObject = new JSONObject(model.getResponse());
                        // optBoolean yields false when "success" is missing, so such replies take
                        // the failure dialog branch below.
                        if (jsonObject.optBoolean("success")) {

                            // This is the only place in this class that deletes pool data. Until
                            // it runs, logout and goToClientSelection keep routing through the
                            // batch upload whenever unused rows remain.
                            Log.d(TAG, "Batch data deleted from local storage => " + new SqLitePoolDataModel().delete(activity));

                            // The flag passed in by the caller decides the destination: logout
                            // gives doLogout, while goToClientSelection gives the client selection
                            // screen with the task cleared.
                            if (isAppNeedLogOut) {
                                doLogout(activity);
                            } else {
                                if (!activity.isFinishing()) {
                                    Intent registerActivity = new Intent(activity, FactoryChooseBottler.class);
                                    registerActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    activity.startActivity(registerActivity);
                                    activity.finish();

                                }
                            }
                        } else {
                            // The server refused the update. The pool data stays, and the dialog
                            // only offers Continue, so the user remains on the current screen.
                            MyBugfender.Log.d(FactoryUtils.TAG, "Batch Update False => " + jsonObject);
                            errorDialog(activity, language.get("BatchStatusUpdateFailed", "Batch status update failed"), -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("QCContinue", "Continue"));

                        }
                    }
                } else if (model.getStatusCode() == 401) {
                    // We got an authorization error
                    ((BaseActivity) activity).doAutoLogin(new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            // After a fresh login the whole upload is repeated with the same flag,
                            // so a successful retry still ends in logout or client selection as
                            // originally requested.
                            uploadBatchStatus(activity, isAppNeedLogOut);
                        }

                        @Override
                        public void onNoInternetAccess() {

                        }
                    });
                } else {
                    // Any status other than 200 or 401 shows the same server-connectivity text as
                    // a transport failure.
                    errorDialog(activity, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
                }
            }
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }
    }

    /**
     * Resets the session in preferences: the logout and stop flags are set, the token is emptied,
     * popup and warehouse timers go to 0, the last location is cleared and the manufacturer goes
     * back to NONE. It then stops BackgroundService and opens Login as the only activity. The
     * selected client name and id are cleared only inside the not-finishing branch, so a finishing
     * activity keeps them.
     */
    private static void doLogout(Activity activity) {
        if (activity != null) {
            SPreferences.setIsLogout(activity, true);
            SPreferences.setIsStop(activity, true);
            SPreferences.setBdToken(activity, "");
            SPreferences.setLastPopUpTime(activity, 0);
            SPreferences.setWarehouseLastShown(activity, 0);
            SPreferences.setLastSelectedLocation(activity, "");
            SPreferences.setFactoryManufacturer(activity, Manufacturer.NONE);
            // A failure to stop the service is logged and ignored, so the session reset above
            // still leads to the login screen.
            try {
                activity.getApplicationContext().stopService(new Intent(activity.getApplicationContext(), BackgroundService.class));
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
            if (!activity.isFinishing()) {
                Intent registerActivity = new Intent(activity, Login.class);
                SPreferences.setSelectedFactoryClientName(activity, "");
                SPreferences.setSelectedFactoryClientId(activity, 0);
                registerActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(registerActivity);
                activity.finish();
            }
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK drops the whole back stack, leaving the manufacture screen
     * as the only activity. finish() also ends the caller explicitly.
     */
    public static void goToHome(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Intent factoryManufacture = new Intent(activity, FactoryManufacture.class);
                factoryManufacture.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(factoryManufacture);
                activity.finish();
            }
        }
    }

    /**
     * The context must be a BaseActivity, otherwise the cast throws ClassCastException. position
     * is sent under the same "Selected_Device" key that startCoolerActivity uses. No task flags
     * are set, so earlier activities stay on the back stack.
     */
    public static void gotoNextScreen(Context context, int position) {
        Activity activity = ((BaseActivity) context);
        if (!activity.isFinishing()) {
            Intent intent = new Intent(context, FactoryAssociationCoolerSN.class);
            intent.putExtra("Selected_Device", position);
            context.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * With unused pool rows, the batch upload runs first with false, so parseResponse opens client
     * selection only after the server confirms. On any failure the user stays where they are.
     * Otherwise client selection opens directly with the task cleared.
     */
    public static void goToClientSelection(Activity activity) {
        if (activity != null) {
            if (FactoryUtils.isNeedToUploadBatchStatus(activity)) {
                uploadBatchStatus(activity, false);
            } else {
                if (!activity.isFinishing()) {
                    Intent factoryManufacture = new Intent(activity, FactoryChooseBottler.class);
                    factoryManufacture.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(factoryManufacture);
                    activity.finish();
                }
            }
        }
    }
    /**
     * Opens the same screen with the same flags as goToOnlineQC.
     */
    public static void goToQCHome(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Intent factoryQC = new Intent(activity, FactoryCoolerSNOnlineQC.class);
                factoryQC.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(factoryQC);
                activity.finish();
            }
        }
    }

    /**
     * The start* helpers replace the current activity without task flags, so activities below it
     * in the back stack remain there.
     */
    public static void startSmartDeviceCheck(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Intent factoryQC = new Intent(activity, FactorySmartDeviceCheck.class);
                activity.startActivity(factoryQC);
                activity.finish();
            }
        }
    }

    public static void startGMC5Check(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Intent factoryQC = new Intent(activity, FAGMC5Checking.class);
                activity.startActivity(factoryQC);
                activity.finish();
            }
        }
    }
    public static void startCOELAONCheck(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Intent factoryQC = new Intent(activity, FACOELAONChecking.class);
                activity.startActivity(factoryQC);
                activity.finish();
            }
        }
    }

    public static void startBrivotecCheck(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Intent factoryQC = new Intent(activity, FactoryBrivotecCheck.class);
                activity.startActivity(factoryQC);
                activity.finish();
            }
        }
    }
    /**
     * Opens the serial-number scan screen of the connectivity-check module, replacing the caller.
     */
    public static void startAonCheck(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Intent factoryQC = new Intent(activity, DeviceSerialNumberScan.class);
                activity.startActivity(factoryQC);
                activity.finish();
            }
        }
    }
    public static void startAonCheckLog(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Intent factoryQC = new Intent(activity, AonConnectivityCheckLogs.class);
                activity.startActivity(factoryQC);
                activity.finish();
            }
        }
    }

    public static void startCoolerCheck(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Intent factoryQC = new Intent(activity, FactoryCoolerCheck.class);
                activity.startActivity(factoryQC);
                activity.finish();
            }
        }
    }

    /**
     * qcType travels as an int extra under QC_TYPE, and the current activity is finished.
     */
    public static void startQCDetails(Activity activity, int qcType) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Intent qcDetails = new Intent(activity, QCDetails.class);
                qcDetails.putExtra(QC_TYPE, qcType);
                activity.startActivity(qcDetails);
                activity.finish();
            }
        }
    }

    /**
     * Same extra as startQCDetails, but the target is the overview screen.
     */
    public static void startQCOverview(Activity activity, int qcType) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Intent qcDetails = new Intent(activity, QCOverview.class);
                qcDetails.putExtra(QC_TYPE, qcType);
                activity.startActivity(qcDetails);
                activity.finish();
            }
        }
    }

    public static void goToOnlineQC(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Intent qcOnline = new Intent(activity, FactoryCoolerSNOnlineQC.class);
                qcOnline.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(qcOnline);
                activity.finish();
            }
        }
    }

    /**
     * Unlike logout's path, no task flags are set here, so the upload screen sits on top of any
     * remaining back stack.
     */
    public static void goToUploadAssociationData(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Intent factoryUploadActivity = new Intent(activity, FactoryUploadAssociationData.class);
                activity.startActivity(factoryUploadActivity);
                activity.finish();
            }
        }
    }

    /**
     * This helper and the two info helpers below leave the current activity running, so Back
     * returns to it.
     */
    public static void goToAssociationOverview(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Intent factoryAssociationOverviewActivity = new Intent(activity, FactoryAssociationOverview.class);
                activity.startActivity(factoryAssociationOverviewActivity);
            }
        }
    }

    public static void goToFailAssociationInfo(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Intent factoryFailAssociationActivity = new Intent(activity, FactoryFailAssociationInfo.class);
                activity.startActivity(factoryFailAssociationActivity);
            }
        }
    }

    public static void goToSuccessAssociationInfo(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                Intent factorySuccessAssociationActivity = new Intent(activity, FactorySuccessAssociationInfo.class);
                activity.startActivity(factorySuccessAssociationActivity);
            }
        }
    }

    /**
     * Both states are read before the optional prompt. The returned value reflects the state at
     * call time, and a prompt the user accepts does not make this call return true. The result is
     * true only when Bluetooth is on and LE is supported.
     */
    public static boolean checkBluetooth(Activity activity, boolean askUserIfReqd) {
        boolean isBluetoothOn = BluetoothUtils.isBluetoothOn(activity);
        boolean isBluetoothSupportedForLe = BluetoothUtils.isBluetoothLeSupported(activity);

        // Whether a prompt appears is decided inside BluetoothUtils. This method only requests it
        // when askUserIfReqd is true.
        if (askUserIfReqd) {
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(activity);
        }

        return isBluetoothOn && isBluetoothSupportedForLe;
    }

    /**
     * Matches gotoNextScreen, except that any Activity is accepted and a null activity is ignored
     * instead of throwing.
     */
    public static void startCoolerActivity(Activity activity, int selectedDevice) {
        if (activity != null && !activity.isFinishing()) {
            Intent factoryAssociationCoolerSNActivity = new Intent(activity, FactoryAssociationCoolerSN.class);
            factoryAssociationCoolerSNActivity.putExtra("Selected_Device", selectedDevice);
            activity.startActivity(factoryAssociationCoolerSNActivity);
            activity.finish();
        }
    }

    /**
     * Selects the validator from the manufacturer id saved in preferences. When no id is stored,
     * the Manufacturer.FRIGOGLASS default passed to getManufacturerId applies. Empty or null input
     * returns (false, null) without reading preferences. The serial returned on success can differ
     * from the input, since some validators upper-case it, strip zeros or remove hyphens.
     */
    public static Pair<Boolean, String> validateData(Context context, String data) {
        if (!TextUtils.isEmpty(data)) {

            // The id is read on every call, so changing the manufacturer in preferences takes
            // effect from the next scan.
            int manufacturerId = SPreferences.getManufacturerId(context, Manufacturer.FRIGOGLASS);
            MyBugfender.Log.e(TAG, "BARCODE >> validateData: " + manufacturerId);

            switch (manufacturerId) {
                case Manufacturer.FRIGOGLASS:
                    return isValidFrigoglass(data);
                case Manufacturer.UBC:
                    return isValidUBC(data);
                case Manufacturer.KLIMASAN:
                    return isValidKlimasan(data);
                case Manufacturer.WESTERN:
                    return isValidWestern(data);
                case Manufacturer.UGUR:
                    return isValidUgur(data);
                case Manufacturer.IMBERA:
                    return isValidImbera(data);
                case Manufacturer.EFFICOLD:
                    return isValidEfficold(data);
                case Manufacturer.SANDEN:
                    return isValidSanden(data);
                case Manufacturer.UNILEVER:
                    return isValidUnilever(data);
                case Manufacturer.SWIRE_HK:
                    return isValidSwireHK(data);
                case Manufacturer.EVEREST:
                    return isValidEverest(data);
                case Manufacturer.CC_SINGAPORE:
                    return isValidCCSingapore(data);
                case Manufacturer.CC_MALAYSIA:
                    return isValidCCMalaysia(data);
                case Manufacturer.DOCRILUC:
                    return isValidDocriluc(data);
                // An id without a case is rejected outright rather than falling back to a generic
                // rule.
                default:
                    return new Pair<>(false, null);
            }
        }
        MyBugfender.Log.e(TAG, "BARCODE >> validateData: results >> " + new Pair<>(false, null));
        return new Pair<>(false, null);
    }

    /**
     * Accepts either exactly 10 characters or 23 to 30 characters. In both cases only the final
     * character may be something other than a digit. For example, "123456789X" passes because
     * "123456789" is all digits, while an all-digit input of 15 characters fails because it
     * matches neither length. The input is returned unchanged.
     */
    public static Pair<Boolean, String> isValidUBC(String data) {
        boolean isValidate = false;
        String coolerSN = null;
        if (!TextUtils.isEmpty(data)) {
            if (data.length() == UBC_MAX_DIGIT_LENGTH_2) {
                if (TextUtils.isDigitsOnly(data.substring(0, data.length() - 1))) {
                    isValidate = true;
                    coolerSN = data;
                }
            } else if (data.length() >= UBC_MIN_DIGIT_LENGTH && data.length() <= UBC_MAX_DIGIT_LENGTH) {
                // Dropping the last character before the digit check lets a trailing letter or
                // check symbol through in the long form too.
                String coolerData = data.substring(0, data.length() - 1);
                if (TextUtils.isDigitsOnly(coolerData)) {
                    isValidate = true;
                    coolerSN = data;
                }
            }
        }
        return new Pair<>(isValidate, coolerSN);
    }

    /**
     * Requires an upper-case 'A' followed by exactly 17 digits, for example "A12345678901234567".
     * The matching is case-sensitive, so a lower-case 'a' fails. The pattern is compiled on every
     * call.
     */
    public static Pair<Boolean, String> isValidKlimasan(String data) {
        boolean isValidate = false;
        String coolerSN = null;
        // With both anchors, find() behaves like a full match here, and the separate 18-character
        // check agrees with the pattern.
        Pattern pAlpha = Pattern.compile("^A\\d{17}$");

        if (!TextUtils.isEmpty(data) && data.length() == KLIMASAN_MAX_DIGIT_LENGTH && pAlpha.matcher(data).find()) {
            isValidate = true;
            coolerSN = data;
        }
        return new Pair<>(isValidate, coolerSN);
    }

    /**
     * Exactly 12 characters, all digits. UGUR_MIN_DIGIT_LENGTH is used as an exact length, not a
     * minimum.
     */
    public static Pair<Boolean, String> isValidUgur(String data) {
        boolean isValidate = false;
        String coolerSN = null;
        if (!TextUtils.isEmpty(data) && data.length() == UGUR_MIN_DIGIT_LENGTH) {
            if (TextUtils.isDigitsOnly(data)) {
                isValidate = true;
                coolerSN = data;
            }
        }
        return new Pair<>(isValidate, coolerSN);
    }

    /**
     * An 18-digit input is accepted with its leading zeros removed. Otherwise one letter plus 11
     * digits is accepted unchanged. data must not be null, because length() is read before any
     * check.
     */
    public static Pair<Boolean, String> isValidImbera(String data) {

        boolean isValidate = false;
        String coolerSN = null;

        if (data.length() == IMBERA_MAX_DIGIT_LENGTH && TextUtils.isDigitsOnly(data)) {
            isValidate = true;
            // The lookahead (?!$) keeps the final character, so "000000000000012345" becomes
            // "12345" and an all-zero input becomes "0" rather than an empty string.
            data = data.replaceFirst("^0+(?!$)", "");
            coolerSN = data;
        } else if (data.length() == IMBERA_MEXICO_MAX_DIGIT_LENGTH && data.matches(IMBERA_MEXICO_PATTERN)) {
            // Same rule as isValidImberaMexico, so this method accepts both the numeric and the
            // letter-prefixed forms.
            isValidate = true;
            coolerSN = data;
        }

        return new Pair<>(isValidate, coolerSN);
    }

    /**
     * The 17-digit variant of the numeric rule, with the same stripping of leading zeros:
     * "00000000000000042" returns "42".
     */
    public static Pair<Boolean, String> isValidImberaLength1(String data) {

        boolean isValidate = false;
        String coolerSN = null;

        if (data.length() == IMBERA_MAX_DIGIT_LENGTH_1 && TextUtils.isDigitsOnly(data)) {
            isValidate = true;
            data = data.replaceFirst("^0+(?!$)", "");
            coolerSN = data;
        }

        return new Pair<>(isValidate, coolerSN);
    }

    /**
     * Only the letter-plus-11-digits form. The value is returned without changing case.
     */
    public static Pair<Boolean, String> isValidImberaMexico(String data) {

        boolean isValidate = false;
        String coolerSN = null;

        if (data.length() == IMBERA_MEXICO_MAX_DIGIT_LENGTH && data.matches(IMBERA_MEXICO_PATTERN)) {
            isValidate = true;
            coolerSN = data;
        }

        return new Pair<>(isValidate, coolerSN);
    }

    /**
     * Needs 15 characters, starting with 'S' in either case, with the other 14 all digits. For
     * example, "S12345678901234" passes. The input is returned as typed, so a lower-case 's' stays
     * lower case.
     */
    public static Pair<Boolean, String> isValidWestern(String data) {
        boolean isValidate = false;
        String coolerSN = null;
        if (!TextUtils.isEmpty(data) && data.toUpperCase().startsWith(S) && data.length() == WESTERN_MAX_DIGIT_LENGTH) {
            String coolerData = data.substring(S.length());
            if (TextUtils.isDigitsOnly(coolerData)) {
                isValidate = true;
                coolerSN = data;
            }
        }
        return new Pair<>(isValidate, coolerSN);
    }

    /**
     * Upper-cases the input and tries prefixes in a fixed order. The first branch whose prefix
     * test matches decides the result, even if its length or digit checks then fail. INIOT, RO, RU
     * and ID may appear anywhere, and any text before them is dropped. IN, TH, OM, EG and FREG
     * must start the input. Because INIOT is tested first, "INIOT..." never reaches the IN branch,
     * and an input starting with "TH" that also contains "RO" is judged by the RO rule.
     */
    public static Pair<Boolean, String> isValidFrigoglass(String data) {
        boolean isValidate = false;
        String coolerSN = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                String coolerData = data.toUpperCase();
                if (coolerData.toUpperCase().contains(IN_IOT)) {
                    coolerData = coolerData.substring(coolerData.indexOf(IN_IOT));
                    // INIOT plus exactly 8 digits, 13 characters from the prefix on. For example,
                    // "XXINIOT12345678" returns "INIOT12345678".
                    if (coolerData.length() == IN_IOT_MAX_DIGIT_LENGTH) {
                        coolerData = coolerData.substring(IN_IOT.length());
                        if (TextUtils.isDigitsOnly(coolerData)) {
                            isValidate = true;
                            coolerSN = IN_IOT + coolerData;
                        }
                    }
                } else if (coolerData.contains(RO)) {
                    // Text before the first "RO" is discarded. Only the part from the prefix
                    // onward is checked and returned.
                    coolerData = coolerData.substring(coolerData.indexOf(RO));
                    // The remainder from RO must be 3 to 18 characters long, which means RO
                    // followed by 1 to 16 digits. A bare "RO" fails the lower bound.
                    if (coolerData.length() <= FRIGOGLASS_MAX_DIGIT_LENGTH && coolerData.length() > RO.length()) {
                        coolerData = coolerData.substring(RO.length());
                        if (TextUtils.isDigitsOnly(coolerData)) {
                            isValidate = true;
                            coolerSN = RO + coolerData;
                        }
                    }
                } else if (coolerData.contains(RU)) {
                    coolerData = coolerData.substring(coolerData.indexOf(RU));
                    if (coolerData.length() <= FRIGOGLASS_MAX_DIGIT_LENGTH && coolerData.length() > RU.length()) {
                        coolerData = coolerData.substring(RU.length());
                        if (TextUtils.isDigitsOnly(coolerData)) {
                            isValidate = true;
                            coolerSN = RU + coolerData;
                        }
                    }
                } else if (coolerData.startsWith(IN)) {
                    // Only reached when none of INIOT, RO or RU occurs anywhere in the input.
                    coolerData = coolerData.substring(IN.length());
                    // IN followed by exactly 10 digits, 12 characters in all.
                    if (coolerData.length() == IN_MAX_DIGIT_LENGTH && TextUtils.isDigitsOnly(coolerData)) {
                        isValidate = true;
                        coolerSN = IN + coolerData;
                    }
                } else if (coolerData.contains(ID)) {
                    coolerData = coolerData.substring(coolerData.indexOf(ID));
                    // ID followed by exactly 10 digits, counted from the first "ID" in the input.
                    if (coolerData.length() == ID_MAX_DIGIT_LENGTH) {
                        coolerData = coolerData.substring(ID.length());
                        if (TextUtils.isDigitsOnly(coolerData)) {
                            isValidate = true;
                            coolerSN = ID + coolerData;
                        }
                    }
                } else if (coolerData.startsWith(TH)) {
                    coolerData = coolerData.substring(TH.length());
                    // TextUtils.isDigitsOnly returns true for an empty string. This check stops a
                    // bare "TH" from passing as valid.
                    if (!coolerData.isEmpty()) {
                        // One to ten digits after TH. "TH12345" returns "TH12345", and eleven
                        // digits fail.
                        if (coolerData.length() <= FRIGOGLASS_MAX_DIGIT_LENGTH_10 && TextUtils.isDigitsOnly(coolerData)) {
                            isValidate = true;
                            coolerSN = TH + coolerData;
                        }
                    }
                } else if (coolerData.startsWith(OM)) {
                    coolerData = coolerData.substring(OM.length());
                    if (!coolerData.isEmpty()) {
                        if (coolerData.length() <= FRIGOGLASS_MAX_DIGIT_LENGTH_10 && TextUtils.isDigitsOnly(coolerData)) {
                            isValidate = true;
                            coolerSN = OM + coolerData;
                        }
                    }
                } else if (coolerData.startsWith(EG)) {
                    coolerData = coolerData.substring(EG.length());
                    // An exact length of 10 digits here also rules out a bare "EG", so no separate
                    // empty check is needed.
                    if (coolerData.length() == FRIGOGLASS_MAX_DIGIT_LENGTH_10 && TextUtils.isDigitsOnly(coolerData)) {
                        isValidate = true;
                        coolerSN = EG + coolerData;
                    }
                } else if (coolerData.startsWith(FREG)) {
                    // Skips FREG plus one more character, which is not inspected. "FREG-123456789"
                    // checks "123456789" (9 digits) and returns "FREG-123456789". A bare "FREG"
                    // makes substring throw, and the catch below turns that into (false, null).
                    coolerData = coolerData.substring(FREG.length() + 1);
                    if (coolerData.length() == FREG_MAX_DIGIT_LENGTH && TextUtils.isDigitsOnly(coolerData)) {
                        isValidate = true;
                        coolerSN = data.toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception leaves the defaults in place, so the caller gets (false, null) instead
            // of a crash.
            MyBugfender.Log.e(TAG, e);
        }
        return new Pair<>(isValidate, coolerSN);
    }

    /**
     * 5 to 22 ASCII letters or digits, with no separators. A null or empty input is false.
     */
    private static boolean isValidUnileverMatch(String number) {
        return !TextUtils.isEmpty(number) && number.matches("^[A-Za-z0-9]{"
                + UNILEVER_MIN_DIGIT_LENGTH
                + ","
                + UNILEVER_MAX_DIGIT_LENGTH
                + "}$");
    }

    public static Pair<Boolean, String> isValidUnilever(String data) {
        boolean isValidate = false;
        String coolerSN = null;
        if (isValidUnileverMatch(data)) {
            isValidate = true;
            coolerSN = data;
        }
        return new Pair<>(isValidate, coolerSN);
    }

    /**
     * A literal upper-case 'C' followed by 5 to 100 letters, digits or hyphens, so 6 to 101
     * characters in all. "C-12345" passes.
     */
    private static boolean isValidSwireHKMatch(String number) {
        return !TextUtils.isEmpty(number) && number.matches("^C[A-Za-z0-9-]{"
                + SWIRE_HK_MIN_DIGIT_LENGTH
                + ","
                + SWIRE_HK_MAX_DIGIT_LENGTH
                + "}$");
    }

    /**
     * The input is returned unchanged when the pattern matches.
     */
    public static Pair<Boolean, String> isValidSwireHK(String data) {
        boolean isValidate = false;
        String coolerSN = null;
        if (isValidSwireHKMatch(data)) {
            isValidate = true;
            coolerSN = data;
        }
        return new Pair<>(isValidate, coolerSN);
    }

    /**
     * data must start with EV, in any case, or it is rejected. Exactly 12 digits must follow, and
     * the whole input is returned uppercased.
     */
    public static Pair<Boolean, String> isValidEverest(String data) {
        boolean isValidate = false;
        String coolerSN = null;

        if (!data.toUpperCase().startsWith(EV)) {
            return new Pair<>(isValidate, coolerSN);
        }
        // data must not be null. Upper-casing matters only for the EV prefix, since digits are
        // unaffected.
        String coolerData = data.toUpperCase().substring(EV.length());
        MyBugfender.Log.e(TAG, "BARCODE >> isValidEverest: coolerSN >> " + coolerData);

        if (coolerData.length() == EVEREST_EGYPT_MAX_DIGIT_LENGTH && TextUtils.isDigitsOnly(coolerData)) {
            isValidate = true;
            MyBugfender.Log.e(TAG, "BARCODE >> isValidEverest: coolerSN >> isDigitsOnly >> " + coolerData);
            // The stored form is upper-cased: "ev123456789012" returns "EV123456789012".
            coolerSN = data.toUpperCase();
        }

        return new Pair<>(isValidate, coolerSN);
    }

    /**
     * Exactly 9 characters, all digits. A null input throws because length() is read first.
     */
    public static Pair<Boolean, String> isValidCCSingapore(String data) {
        boolean isValidate = false;
        String coolerSN = data;
        if (coolerSN.length() != CC_SINGAPORE_MAX_DIGIT_LENGTH || !TextUtils.isDigitsOnly(coolerSN)) {
            return new Pair<>(isValidate, null);
        }
        isValidate = true;
        return new Pair<>(isValidate, coolerSN);
    }

    /**
     * Exactly 8 characters, all digits, with the same null behaviour as isValidCCSingapore.
     */
    public static Pair<Boolean, String> isValidCCMalaysia(String data) {
        boolean isValidate = false;
        String coolerSN = data;
        if (coolerSN.length() != CC_MALAYSIA_MAX_DIGIT_LENGTH || !TextUtils.isDigitsOnly(coolerSN)) {
            return new Pair<>(isValidate, null);
        }
        isValidate = true;
        return new Pair<>(isValidate, coolerSN);
    }

    /**
     * Exactly 11 characters, all digits. The input is returned unchanged.
     */
    public static Pair<Boolean, String> isValidDocriluc(String data) {
        boolean isValidate = false;
        String coolerSN = data;
        if (coolerSN.length() != DOCRILUC_MAX_DIGIT_LENGTH || !TextUtils.isDigitsOnly(coolerSN)) {
            return new Pair<>(isValidate, null);
        }
        isValidate = true;
        return new Pair<>(isValidate, coolerSN);
    }


    /**
     * Exactly 15 characters, all digits. Null or empty input gives (false, null).
     */
    public static Pair<Boolean, String> isValidGMC5(String data) {
        boolean isValidate = false;
        String coolerSN = null;
        if (!TextUtils.isEmpty(data) && data.length() == GMC5_MAX_DIGIT_LENGTH) {
            if (TextUtils.isDigitsOnly(data)) {
                isValidate = true;
                coolerSN = data;
            }
        }
        return new Pair<>(isValidate, coolerSN);
    }

    /**
     * isBarcodeSN selects the rule. A scanned barcode must match the full six-field pattern and
     * yields its second field. A manual entry must be exactly 10 digits and is returned trimmed.
     * Surrounding whitespace is ignored in both cases.
     */
    public static Pair<Boolean, String> isValidCOELAON(String data,boolean isBarcodeSN) {
        boolean isValidate = false;
        String coolerSN = null;

         if (!TextUtils.isEmpty(data)){
             if(isBarcodeSN){
                 // Pattern.matches requires the whole trimmed string to match, so extra fields or
                 // trailing text reject the barcode.
                 if(Pattern.matches(REGEXCOELAONBARCODE,data.trim()))
                 {
                     isValidate=true;
                     // Because the pattern has already matched, extractSerialNumber returns the
                     // 10-digit second field, never null.
                     coolerSN=extractSerialNumber(data.trim());
                     MyBugfender.Log.i("isValidCOELAON","barcodeContent : "+data+ " => serialNumber : "+coolerSN);
                 }
             } else {
                 // The same 10-digit width as the serial inside the barcode, so both inputs yield
                 // serials of one shape.
                 if(Pattern.matches(REGEXCOELAONMANUALSN,data.trim()))
                 {
                     isValidate=true;
                     coolerSN=data.trim();
                     MyBugfender.Log.i("isValidCOELAON","barcodeContent : "+data+" => serialNumber : "+coolerSN);
                 }
             }
         }
        return new Pair<>(isValidate, coolerSN);
    }
    /**
     * Returns the trimmed text between the first and second semicolons. It returns null for null
     * or blank input, for input without a semicolon, or when that field is empty. For example, "A;
     * 42 ;B" gives "42".
     */
    public static String extractSerialNumber(String barcodeContent) {
        try {
            if (barcodeContent == null || barcodeContent.trim().isEmpty()) {
                return null;
            }

            // split drops trailing empty strings, so "A;" yields a single element and is rejected
            // by the length check below.
            String[] parts = barcodeContent.split(";");

            if (parts.length <= 1) {
                return null;
            }

            String serialNumber = parts[1].trim();

            if (serialNumber.isEmpty()) {
                return null;
            }

            return serialNumber;
        } catch (Exception e) {
            MyBugfender.Log.e(FactoryUtils.TAG,e);
        }
        return null;
    }

    /**
     * Turns the 1 to 10 digit number into a MAC address through Utils and accepts the input only
     * if the upper-cased, formatted MAC starts with 48:E6:95. The trimmed input, not the MAC, is
     * returned as the serial.
     */
    public static Pair<Boolean, String> isValidFDEx3(String data) {
        boolean isValidate = false;
        String coolerSN = null;

        if (!TextUtils.isEmpty(data) && (Pattern.matches(REGEXFDEX3, data.trim()))) {
            // The MAC is derived from the numeric value, so leading zeros in the input do not
            // change it.
            String sp_macaddress = Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(data.trim())));
            sp_macaddress = sp_macaddress.toUpperCase();
            // The comparison is made on the upper-cased string, so it works whatever case
            // getMacFormat produces.
            if (sp_macaddress.startsWith("48:E6:95")) {
                coolerSN = data.trim();
                isValidate = true;
                MyBugfender.Log.i("isValidFDEx3", "barcodeContent : " + data + " => macaddress : " + sp_macaddress);
            }
        }
        return new Pair<>(isValidate, coolerSN);
    }



    /**
     * Upper-cases first and returns the upper-cased serial. Three forms are accepted: CC plus 8
     * digits (10 characters), 90 plus 7 digits (9 characters), or 3 plus 7 digits (8 characters).
     * They are checked in that order and the first that passes returns. For example, "cc12345678"
     * gives (true, "CC12345678") and "901234567" passes the 90 rule. A null input throws.
     */
    public static Pair<Boolean, String> isValidEfficold(String data) {
        boolean isValidate = false;
        String coolerSN = data.toUpperCase();

        // Each rule ties a prefix to one exact length, so "CC" followed by 9 digits fails this
        // rule and matches neither of the others.
        if(coolerSN.startsWith(CC) && coolerSN.length() == EFFICOLD_CC_MAX_DIGIT_LENGTH){
            Log.e(TAG, "isValidEfficold: startsWith(CC) & EFFICOLD_CC_MAX_DIGIT_LENGTH");
            String sn = coolerSN.substring(CC.length());
            Log.e(TAG, "isValidEfficold: "+sn);
            if(TextUtils.isDigitsOnly(sn)){
                Log.e(TAG, "isValidEfficold: isDigitsOnly >> true");
                isValidate = true;
                return new Pair<>(isValidate, coolerSN);
            }
        }
        // An input such as "901234567" passes here. An 8-character "9..." string fails this rule
        // and also the "3" rule below.
        if(coolerSN.startsWith(NINTY) && coolerSN.length() == EFFICOLD_NINTY_MAX_DIGIT_LENGTH){
            Log.e(TAG, "isValidEfficold: startsWith(NINTY) & EFFICOLD_NINTY_MAX_DIGIT_LENGTH");
            String sn = coolerSN.substring(NINTY.length());
            Log.e(TAG, "isValidEfficold: "+sn);
            if(TextUtils.isDigitsOnly(sn)){
                Log.e(TAG, "isValidEfficold: isDigitsOnly >> true");
                isValidate = true;
                return new Pair<>(isValidate, coolerSN);
            }
        }
        // Only one leading '3' is required. "31234567" passes with the 7 digits "1234567".
        if(coolerSN.startsWith(THREE) && coolerSN.length() == EFFICOLD_THREE_MAX_DIGIT_LENGTH){
            Log.e(TAG, "isValidEfficold: startsWith(THREE) & EFFICOLD_THREE_MAX_DIGIT_LENGTH");
            String sn = coolerSN.substring(THREE.length());
            Log.e(TAG, "isValidEfficold: "+sn);
            if(TextUtils.isDigitsOnly(sn)){
                Log.e(TAG, "isValidEfficold: isDigitsOnly >> true");
                isValidate = true;
                return new Pair<>(isValidate, coolerSN);
            }
        }

        // On failure the serial is null, even though coolerSN already holds the upper-cased text.
        return new Pair<>(isValidate, null);
    }

    /**
     * Three letters, four digits, a hyphen and nine digits match, for example
     * "ABC1234-123456789".
     */
    public static boolean isMatchingSanden(String input) {
        if (input == null) {
            return false;
        }
        return input.matches("[a-zA-Z]{3}\\d{4}-\\d{9}");
    }
    /**
     * The form without a hyphen: three ASCII letters followed by exactly 13 digits, 16 characters
     * in all.
     */
    public static boolean isMatchingSanden1(String input) {
        if (input == null) {
            return false;
        }
        return input.matches("[a-zA-Z]{3}\\d{13}");
    }

    /**
     * Both accepted forms reduce to the same 16-character serial after the hyphen is removed. For
     * example, "ABC1234-123456789" gives "ABC1234123456789".
     */
    public static Pair<Boolean, String> isValidSanden(String data) {
        if (isMatchingSanden(data) || isMatchingSanden1(data)) {
            return new Pair<>(true, data.replaceAll("-", ""));
        }
        // Failure returns an empty string instead of null. A caller that tests the serial for null
        // will therefore see a non-null value here.
        return new Pair<>(false, "");
    }


    /**
     * Exactly 18 characters, all digits. A null input throws because length() is read first.
     */
    public static Pair<Boolean, String> isValidSersim(String data) {
        if(data.length() != SERSIM_LENGTH){
            return new Pair<Boolean, String>(false, null);
        } else if(!TextUtils.isDigitsOnly(data)){
            return new Pair<Boolean, String>(false, null);
        } else {
            return new Pair<Boolean, String>(true, data);
        }
    }

    /**
     * True for null or empty input, or when any character is not an ASCII digit. For example,
     * "12A4" gives true and "0042" gives false. Length and leading zeros are not judged. An
     * exception is logged and yields false.
     */
    public static boolean isWrongBTSN(String BTSN){
        try {
            if(TextUtils.isEmpty(BTSN)){
                return true;
            }
            // [^0-9] matches one non-digit anywhere, so find() succeeds on the first offending
            // character.
            Matcher valueMatcher = Pattern.compile("[^0-9]").matcher(BTSN);
            if (valueMatcher.find()) {
                return true;
            }
        } catch (Exception exception){
            MyBugfender.Log.e(TAG, exception);
        }
        return false;
    }

    /**
     * When the cooler check ran, the associated cooler SN is stored rather than the scanned one.
     * When no MAC is given, it is derived from the barcode. That barcode must then parse as a
     * long, and a NumberFormatException is not caught here. The text "null" counts as no barcode.
     * The QC type is QC_ONLINE unless one is given.
     */
    public static void saveQCInfo(Context context, String coolerNumber, String barcode, String associatedCoolerSN, String associatedSmartDeviceSN, String host, int errorCode, String clientId, String macAddress, boolean isCheckedSmartDevice, boolean isCheckedCooler, boolean isCheckedBrivotec, boolean isCheckedGMC5) {
        saveQCInfo(context, coolerNumber, barcode, associatedCoolerSN, associatedSmartDeviceSN, host, errorCode, clientId, macAddress, isCheckedSmartDevice, isCheckedCooler, isCheckedBrivotec, isCheckedGMC5, QC_ONLINE);
    }

    /**
     * Builds one QC record from the check outcome and stamps it with the date and time at the
     * moment of the call, then writes it to SQLite. qcType is stored as given; the short overload
     * fills in QC_ONLINE.
     */
    public static void saveQCInfo(Context context, String coolerNumber, String barcode, String associatedCoolerSN, String associatedSmartDeviceSN, String host, int errorCode, String clientId, String macAddress, boolean isCheckedSmartDevice, boolean isCheckedCooler, boolean isCheckedBrivotec, boolean isCheckedGMC5, int qcType) {
        SqLiteQCInfoModel sqLiteQCInfoModel = new SqLiteQCInfoModel();
        sqLiteQCInfoModel.setCoolerSN(isCheckedCooler ? associatedCoolerSN : coolerNumber);
        sqLiteQCInfoModel.setBTSN(barcode);
        // When the barcode is empty or the literal "null", the MAC comes only from macAddress. If
        // that is empty too, an empty string is stored rather than null.
        if(!TextUtils.isEmpty(barcode) && !"null".equalsIgnoreCase(barcode)) {
            sqLiteQCInfoModel.setMacAddress(TextUtils.isEmpty(macAddress) ? Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(barcode))) : macAddress);
        } else {
            if(!TextUtils.isEmpty(macAddress)) {
                sqLiteQCInfoModel.setMacAddress(macAddress);
            } else {
                sqLiteQCInfoModel.setMacAddress("");
            }
        }
        sqLiteQCInfoModel.setErrorType(errorCode);
        sqLiteQCInfoModel.setQcType(qcType);
        // Two separate formatting calls produce a date-only value and a date-time value for the
        // same record.
        sqLiteQCInfoModel.setDate(DateUtils.getDateFormat("yyyy-MM-dd", new Date()));
        sqLiteQCInfoModel.setDateTime(DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss a", new Date()));
        sqLiteQCInfoModel.setMessage(host);
        sqLiteQCInfoModel.setAssociatedCoolerSN(associatedCoolerSN);
        sqLiteQCInfoModel.setAssociatedSmartDeviceSN(associatedSmartDeviceSN);
        // associatedClient stores the clientId argument, while selectedClient stores the client
        // name chosen in preferences, so the row keeps both.
        sqLiteQCInfoModel.setAssociatedClient(clientId);
        sqLiteQCInfoModel.setSelectedClient(SPreferences.getSelectedFactoryClientName(context, ""));
        sqLiteQCInfoModel.setSDCheck(isCheckedSmartDevice);
        sqLiteQCInfoModel.setCoolerCheck(isCheckedCooler);
        sqLiteQCInfoModel.setBrivotecCheck(isCheckedBrivotec);
        sqLiteQCInfoModel.setGMC5Check(isCheckedGMC5);
        sqLiteQCInfoModel.save(context);
    }

    /**
     * Picks a localized template by errorCode and fills it with String.format. %S upper-cases each
     * argument, so serials and client ids appear in capitals and a null argument prints as "NULL".
     * Codes without a case return an empty string. If a translated template has more placeholders
     * than arguments, format throws, the exception is logged, and the empty message is returned.
     */
    public static String getDisplayAlertMessageWithClientId(String barcode, int errorCode, String data, String associatedSmartBarcode, String cooler_SN, String associatedCoolerSN, String clientId, Language language) {
        String message = "";
        // A non-empty data replaces the barcode parameter for every message below.
        if (!TextUtils.isEmpty(data)) {
            barcode = data;
        }
        try {
            switch (errorCode) {
                case 0:
                    // The cooler shown for code 0 is cooler_SN, falling back to associatedCoolerSN
                    // when cooler_SN is empty. The other codes use the values exactly as passed.
                    message = String.format(language.get("FactoryQcErrorSuccess", "Smart Device %S is associated successfully to Cooler %S and selected client %S is correct"), barcode, TextUtils.isEmpty(cooler_SN) ? associatedCoolerSN : cooler_SN, clientId);
                    break;
                case 4:
                    message = String.format(language.get("QCOnlineErrorTypeFour", "Smart Device %S is associated to %S and Cooler %S is not associated"), barcode, associatedCoolerSN, cooler_SN);
                    break;
                case 5:
                    message = String.format(language.get("QCOnlineErrorTypeFive", "Smart Device %S is associated to %S and Cooler %S is not in the Portal"), barcode, associatedCoolerSN, cooler_SN);
                    break;
                case 6:
                    message = String.format(language.get("QCOnlineErrorTypeSix", "Smart Device %S is not associated and Cooler %S is associated to Smart Device %S"), barcode, cooler_SN, associatedSmartBarcode);
                    break;
                case 8:
                    message = String.format(language.get("QCOnlineErrorTypeEight", "Smart Device %S is not associated and Cooler %S is not in the Portal"), barcode, cooler_SN);
                    break;
                case 10:
                    message = String.format(language.get("QCOnlineErrorTypeTen", "Smart Device %S is not in the portal and Cooler %S is not associated"), barcode, cooler_SN);
                    break;
                case 3:
                    message = String.format(language.get("QCOnlineErrorTypeThree", "Smart Device %S is associated to %S and Cooler %S associated to Smart Device %S"), barcode, associatedCoolerSN, cooler_SN, associatedSmartBarcode);
                    break;
                case 9:
                    message = String.format(language.get("QCOnlineErrorTypeNine", "Smart Device %S is not in the Portal and Cooler %S is associated to Smart Device %S"), barcode, cooler_SN, associatedSmartBarcode);
                    break;
                case 12:
                    message = String.format(language.get("QCOnlineSmartDeviceCheckErrorTwo", "Smart Device %S is not associated"), barcode);
                    break;
                case 13:
                    message = String.format(language.get("QCOnlineSmartDeviceCheckErrorThree", "Smart Device %S is not in the Portal"), barcode);
                    break;
                case 11:
                    message = String.format(language.get("QCOnlineErrorTypeEleven", "Smart Device %S and Cooler %S are not in the Portal"), barcode, cooler_SN);
                    break;
                case 7:
                    message = String.format(language.get("QCOnlineErrorTypeSeven", "Smart Device %S and Cooler %S are not associated"), barcode, cooler_SN);
                    break;
                case 20:
                    message = String.format(language.get("FactoryQCOnlineErrorTypeTwenty", "Smart Device %S is associated successfully to Cooler %S and selected client %S is incorrect"), barcode, cooler_SN, clientId);
                    break;
                case 21:
                    message = String.format(language.get("FactoryQCOnlineErrorTypeTwentyOne", "Smart Device %S is associated to %S and Cooler %S associated to Smart Device %S and selected client %S is incorrect"), barcode, associatedCoolerSN, cooler_SN, associatedSmartBarcode, clientId);
                    break;
                case 22:
                    message = String.format(language.get("FactoryQCOnlineErrorTypeTwentyTwo", "Smart Device %S is associated to %S and Cooler %S associated to Smart Device %S and the client %S is correct"), barcode, associatedCoolerSN, cooler_SN, associatedSmartBarcode, clientId);
                    break;
                case 23:
                    message = String.format(language.get("FactoryQCOnlineErrorTypeTwentyThree", "Smart Device %S is associated to %S and Cooler %S is not associated and selected client %S is correct"), barcode, associatedCoolerSN, cooler_SN, clientId);
                    break;
                case 24:
                    message = String.format(language.get("FactoryQCOnlineErrorTypeTwentyFour", "Smart Device %S is associated to %S and Cooler %S is not associated and selected client %S is incorrect"), barcode, associatedCoolerSN, cooler_SN, clientId);
                    break;
                case 25:
                    message = String.format(language.get("FactoryQCOnlineErrorTypeTwentyFive", "Smart Device %S is associated to %S and Cooler %S is not in the Portal and the client %S is correct"), barcode, associatedCoolerSN, cooler_SN, clientId);
                    break;
                case 26:
                    message = String.format(language.get("FactoryQCOnlineErrorTypeTwentySix", "Smart Device %S is associated to %S and Cooler %S is not in the Portal and the client %S is incorrect"), barcode, associatedCoolerSN, cooler_SN, clientId);
                    break;
                case 27:
                    message = String.format(language.get("FactoryQCOnlineErrorTypeTwentySeven", "Smart Device %S is not associated and Cooler %S is associated to Smart Device %S and the client %S is correct"), barcode, cooler_SN, associatedSmartBarcode, clientId);
                    break;
                case 28:
                    message = String.format(language.get("FactoryQCOnlineErrorTypeTwentyEight", "Smart Device %S is not associated and Cooler %S is associated to Smart Device %S  and the client %S is incorrect"), barcode, cooler_SN, associatedSmartBarcode, clientId);
                    break;
                case 29:
                    message = String.format(language.get("FactoryQCOnlineErrorTypeTwentyNine", "Smart Device %S is not in the Portal and Cooler %S is associated to Smart Device %S and the client %S is correct"), barcode, cooler_SN, associatedSmartBarcode, clientId);
                    break;
                case 30:
                    message = String.format(language.get("FactoryQCOnlineErrorTypeThirty", "Smart Device %S is not in the Portal and Cooler %S is associated to Smart Device %S and the client %S is incorrect"), barcode, cooler_SN, associatedSmartBarcode, clientId);
                    break;

            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return message;
    }

    /**
     * Templates for a cooler check, where the cooler is named before the smart device. Only codes
     * 20, 0, 15 and 14 produce text, and any other code gives an empty string.
     */
    public static String getDisplayAlertMessageForCoolerCheck(String barcode, int errorCode, String data, String cooler_SN, String clientId, Language language) {
        String message = "";
        if (!TextUtils.isEmpty(data)) {
            barcode = data;
        }
        try {
            switch (errorCode) {
                case 20:
                    message = String.format(language.get("FactoryQCOnlineErrorTypeTwentyCooler", "Cooler %S is associated successfully to Smart Device %S and selected client %S is incorrect"), cooler_SN, barcode, clientId);
                    break;
                case 0:
                    message = String.format(language.get("QCOnlineCoolerCheckErrorOne", "Cooler %S is associated to Smart Device %S and selected client %S is correct"), cooler_SN, barcode, clientId);
                    break;
                case 15:
                    message = String.format(language.get("QCOnlineCoolerCheckErrorThree", "Cooler %S is not in the Portal"), cooler_SN);
                    break;
                case 14:
                    message = String.format(language.get("QCOnlineCoolerCheckErrorTwo", "Cooler %S is not associated"), cooler_SN);
                    break;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return message;
    }

    /**
     * Smart-device check templates for codes 20, 0, 12 and 13. They reuse the keys of the combined
     * message method, so one translation serves both.
     */
    public static String getDisplayAlertMessageForSmartDeviceCheck(String barcode, int errorCode, String data, String cooler_SN, String clientId, Language language) {
        String message = "";
        if (!TextUtils.isEmpty(data)) {
            barcode = data;
        }
        try {
            switch (errorCode) {
                case 20:
                    message = String.format(language.get("FactoryQCOnlineErrorTypeTwenty", "Smart Device %S is associated successfully to Cooler %S and selected client %S is incorrect"), barcode, cooler_SN, clientId);
                    break;
                case 0:
                    message = String.format(language.get("QCOnlineSmartDeviceCheckErrorOne", "Smart Device %S is associated to Cooler %S and selected client %S is correct"), barcode, cooler_SN, clientId);
                    break;
                case 12:
                    message = String.format(language.get("QCOnlineSmartDeviceCheckErrorTwo", "Smart Device %S is not associated"), barcode);
                    break;
                case 13:
                    message = String.format(language.get("QCOnlineSmartDeviceCheckErrorThree", "Smart Device %S is not in the Portal"), barcode);
                    break;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return message;
    }

    /**
     * The same keys and codes as getDisplayAlertMessageForSmartDeviceCheck. cooler_SN and clientId
     * are Objects, and %S prints their toString upper-cased.
     */
    public static String getDisplayAlertMessageForGMC5Check(String barcode, int errorCode, String data, Object cooler_SN, Object clientId, Language language) {
        String message = "";
        if (!TextUtils.isEmpty(data)) {
            barcode = data;
        }
        try {
            switch (errorCode) {
                case 20:
                    message = String.format(language.get("FactoryQCOnlineErrorTypeTwenty", "Smart Device %S is associated successfully to Cooler %S and selected client %S is incorrect"), barcode, cooler_SN, clientId);
                    break;
                case 0:
                    message = String.format(language.get("QCOnlineSmartDeviceCheckErrorOne", "Smart Device %S is associated to Cooler %S and selected client %S is correct"), barcode, cooler_SN, clientId);
                    break;
                case 12:
                    message = String.format(language.get("QCOnlineSmartDeviceCheckErrorTwo", "Smart Device %S is not associated"), barcode);
                    break;
                case 13:
                    message = String.format(language.get("QCOnlineSmartDeviceCheckErrorThree", "Smart Device %S is not in the Portal"), barcode);
                    break;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return message;
    }

    /**
     * Only codes 0, 12 and 13 give text. Code 20, which the other QC methods handle, returns an
     * empty string here.
     */
    public static String getBrivotecQCMessage(String barcode, int errorCode, String data, String cooler_SN, String clientId, Language language) {
        String message = "";
        if (!TextUtils.isEmpty(data)) {
            barcode = data;
        }
        try {
            switch (errorCode) {
                case 0:
                    message = String.format(language.get("QCOnlineSmartDeviceCheckErrorOne", "Smart Device %S is associated to Cooler %S and selected client %S is correct"), barcode, cooler_SN, clientId);
                    break;
                case 12:
                    message = String.format(language.get("QCOnlineSmartDeviceCheckErrorTwo", "Smart Device %S is not associated"), barcode);
                    break;
                case 13:
                    message = String.format(language.get("QCOnlineSmartDeviceCheckErrorThree", "Smart Device %S is not in the Portal"), barcode);
                    break;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return message;
    }

    /**
     * Maps codes 50 to 72 to localized texts and returns an empty string for any other code. The
     * same number has a different meaning in getFactoryAlertMessage: 50 is the scanner message
     * here but the logout-upload alert there.
     */
    public static String getErrorMessage(int errorCode) {
        String errorMessage = "";
        Language language = Language.getInstance();
        switch (errorCode) {
            case 50:
                errorMessage = language.get("ScannerISNotAvailable", "The barcode scanner is not supported");
                break;
            case 51:
                errorMessage = language.get("DeviceNotAvailableForAssociation", "Smart Device is not available for association");
                break;
            case 52:
                errorMessage = language.get("DeviceAlreadyAssociated", "Smart Device is already associated.");
                break;
            case 53:
                errorMessage = language.get("BTSNNotValid", "Smart Device Serial Number is not valid");
                break;
            case 54:
                errorMessage = language.get("CoolerSNNotScan", "Cooler Serial Number was not scanned");
                break;
            case 55:
                errorMessage = language.get("CoolerSNAlreadyAssociated", "Cooler has another device associated to it.");
                break;
            case 56:
                errorMessage = language.get("PleaseEnterCoolerSN", "Please enter Cooler Serial Number");
                break;
            case 57:
                errorMessage = language.get("PleaseEnterBTSN", "Please enter Smart Device Serial Number");
                break;
            case 58:
                errorMessage = language.get("DeviceConfigurationFailed", "Smart Device Configuration failed, please try again");
                break;
            case 59:
                errorMessage = language.get("DeviceConfigurationFileMissing", "Smart Device configuration file missing");
                break;
            case 60:
                errorMessage = language.get("AssociationDataUploadedSomeDataFailed", "Not all Association data was uploaded successfully");
                break;
            case 61:
                errorMessage = language.get("DeviceNotFound", "Smart Device not found, please try to wake up the Smart Device and try again");
                break;
            case 62:
                errorMessage = language.get("SessionExpired", "Session expired, please check your internet connection and login again");
                break;
            case 63:
                errorMessage = language.get("CheckInternet", "Please check your internet connection and try again.");
                break;
            case 64:
                errorMessage = language.get("AreYouSureWantToConnect", "Can't connect to the Smart Device. Retry the association or press \"No\" to move on to the next device");
                break;
            case 65:
                errorMessage = language.get("ServerConnectivityIssue", "Cannot connect to server, please try again.");
                break;
            case 66:
                errorMessage = language.get("CoolerSNNotValid", "Cooler Serial Number is not valid");
                break;
            case 67:
                errorMessage = language.get("InvalidResponseFromServer", "Invalid response from the server");
                break;
            case 68:
                errorMessage = language.get("ConnectDeviceFirst", "Device is not connected, please connect again");
                break;
            case 69:
                errorMessage = language.get("DeviceConfigurationNotAvailable", "Device Configuration not available.");
                break;
            case 70:
                errorMessage = language.get("CoolerAssociatedToAnotherSmartDevice", "Cooler is associated to another Smart Device");
                break;
            case 71:
                errorMessage = language.get("SmartDeviceAssociatedToAnotherCooler", "Smart Device is associated to another Cooler");
                break;
            case 72:
                errorMessage = language.get("SmartDeviceTypeWrong", "Please contact the Administrator, as the selected smart device type does not match the cloud data.");
                break;
        }
        return errorMessage;
    }

    /**
     * Alert texts for codes 50 to 56. Any other code gives an empty body under an "Alert <code>"
     * title.
     */
    public static String getFactoryAlertMessage(int alertCode) {
        String message = "";
        Language language = Language.getInstance();
        switch (alertCode) {
            case 50:
                message = language.get("MustUploadAssociationData", "You must upload Association data in order to logout");
                break;
            case 51:
                message = language.get("UploadAssociationMessage", "Do you want to upload Association data to avoid missing data?");
                break;
            case 52:
                message = language.get("SelectDevice", "Please select what Smart Device you want to associate");
                break;
            case 53:
                message = language.get("SuccessfulAssociationDataNotAvailable", "No associations were uploaded");
                break;
            case 54:
                message = language.get("CoolerSNNotScan", "Cooler Serial Number was not scanned");
                break;
            case 55:
                message = language.get("BTSNNotScan", "Smart Device Serial Number is not scanned");
                break;
            case 56:
                message = language.get("AssociationUpload", "You must upload Association data");
                break;
        }
        return message;
    }

    /**
     * Shows "Error <code>" in red with the text from getErrorMessage, so an unmapped code shows an
     * empty body. The dialog is built inside runOnUiThread, which lets callers use it from
     * background threads. It is not cancelable, so only the OK listener closes it.
     */
    public static void errorDialog(Activity activity, int errorCode, DialogInterface.OnClickListener onClickListener) {
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    Language language = Language.getInstance();
                    String errorMessage = FactoryUtils.getErrorMessage(errorCode);
                    // Locale.ENGLISH keeps the code in ASCII digits whatever the device locale, so
                    // "Error 53" reads the same in every language.
                    new MaterialAlertDialogBuilder(activity).setTitle(getColorString(String.format(Locale.ENGLISH, FORMAT_S_D, language.get("QCError", "Error"), errorCode), activity.getColor(R.color.qc_error_red), Typeface.BOLD)).setMessage(getColorString(errorMessage, activity.getColor(R.color.textColor), Typeface.NORMAL)).setPositiveButton(language.get("OK", "Ok"), onClickListener).setCancelable(false).show();
                });
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * headerNumber selects the header. -1 gives the app name in the primary color, 0 gives the
     * literal "Success" in the success color, and any other value gives "Error <n>" in red. Unlike
     * the int overload, there is no finishing check, and a null activity throws inside the try and
     * is only logged. synchronized covers only the title building; the dialog itself is shown
     * later on the UI thread.
     */
    public static synchronized void errorDialog(Activity activity, String description, int headerNumber, DialogInterface.OnClickListener onClickListener, String btnText) {
        try {
            Language language = Language.getInstance();

            int color = activity.getColor(R.color.qc_error_red);
            String title = String.format(Locale.ENGLISH, FORMAT_S_D, language.get("QCError", "Error"), headerNumber);

            // -1 is the value uploadBatchStatus and parseResponse pass for plain informational
            // dialogs, which is why they carry the app name instead of an error number.
            if (headerNumber == -1) {
                color = activity.getColor(R.color.colorPrimary);
                title = String.format(Locale.ENGLISH, "%s", activity.getString(R.string.application_name));
            } else if (headerNumber == 0) {
                color = activity.getColor(R.color.qc_success_color);
                title = "Success";
            }
            final String finalTitle = title;
            final int finalColor = color;
            // The final copies are needed because the lambda can capture only effectively final
            // locals, and title and color are reassigned above.
            activity.runOnUiThread(() -> {
                new MaterialAlertDialogBuilder(activity).setTitle(getColorString(finalTitle, finalColor, Typeface.BOLD)).setMessage(getColorString(description, activity.getColor(R.color.textColor), Typeface.NORMAL)).setPositiveButton(btnText, onClickListener).setCancelable(false).show();
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * context must be a BaseActivity. Any other context throws ClassCastException at the cast,
     * which is logged, and no dialog appears. The title reads "Alert <code>" and the body comes
     * from getFactoryAlertMessage.
     */
    public static void alertDialog(Context context, int alertCode, DialogInterface.OnClickListener onClickListener) {
        try {
            ((BaseActivity) context).runOnUiThread(() -> {
                Language language = Language.getInstance();
                String errorMessage = FactoryUtils.getFactoryAlertMessage(alertCode);
                new MaterialAlertDialogBuilder(context).setTitle(getColorString(String.format(Locale.ENGLISH, FORMAT_S_D, language.get("Alert", "Alert"), alertCode), context.getColor(R.color.alert_title_color), Typeface.BOLD)).setMessage(getColorString(errorMessage, context.getColor(R.color.textColor), Typeface.NORMAL)).setPositiveButton(language.get("OK", "Ok"), onClickListener).setCancelable(false).show();
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Title "Success" in the success color, with a single "Continue" button that runs the caller's
     * listener. The context must be a BaseActivity.
     */
    public static void successDialog(Context context, String message, DialogInterface.OnClickListener onClickListener) {
        try {
            ((BaseActivity) context).runOnUiThread(() -> {
                Language language = Language.getInstance();
                new MaterialAlertDialogBuilder(context).setTitle(getColorString(language.get("Success", "Success"), context.getColor(R.color.qc_success_color), Typeface.BOLD)).setMessage(getColorString(message, context.getColor(R.color.textColor), Typeface.NORMAL)).setPositiveButton(language.get("QCContinue", "Continue"), onClickListener).setCancelable(false).show();
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Applies one foreground color and one Typeface style over the whole text. type should be a
     * Typeface style constant such as BOLD or NORMAL, because StyleSpan interprets it that way.
     */
    public static SpannableString getColorString(String description, int color, int type) {
        SpannableString styledDescription = new SpannableString(description);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        styledDescription.setSpan(colorSpan, 0, styledDescription.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan styleSpan = new StyleSpan(type);
        styledDescription.setSpan(styleSpan, 0, styledDescription.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return styledDescription;
    }

    /**
     * A message-only dialog without a title. Unlike the other helpers, the button text comes from
     * the caller rather than Language.
     */
    public static void showDeepSleepDialog(Context context, String message, String buttonText, DialogInterface.OnClickListener onClickListener) {
        try {
            ((BaseActivity) context).runOnUiThread(() -> {
                Language.getInstance();
                new MaterialAlertDialogBuilder(context).setMessage(getColorString(message, context.getColor(R.color.textColor), Typeface.NORMAL)).setPositiveButton(buttonText, onClickListener).setCancelable(false).show();
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Moves the first whitelist row with this MAC into the unassigned-device table. It copies the
     * identifiers, beacon and Eddystone settings, tokens, password groups, shipping id and last
     * event time, and sets the user id to the current one. If no row is found, nothing happens.
     * synchronized prevents two calls in this process from moving the same row twice.
     */
    public static synchronized void deleteFromWhiteListData(Context context, String macAddress) {
        // The match is exact on the MacAddress column, so the caller's format and case must equal
        // what was stored.
        List<SqLiteWhiteListDeviceModel> listSqLiteWhiteListDevices = new SqLiteWhiteListDeviceModel().list(context, 0, "MacAddress = ?", new String[]{macAddress});
        if (listSqLiteWhiteListDevices != null && !listSqLiteWhiteListDevices.isEmpty()) {
            SqLiteWhiteListDeviceModel sqLiteWhiteListDevice = listSqLiteWhiteListDevices.get(0);
            SqLiteUnassignedDeviceModel objUnassignedDeviceData = new SqLiteUnassignedDeviceModel();
            objUnassignedDeviceData.setSmartDeviceId(sqLiteWhiteListDevice.getSmartDeviceId());
            objUnassignedDeviceData.setSmartDeviceTypeId(sqLiteWhiteListDevice.getSmartDeviceTypeId());
            objUnassignedDeviceData.setSerialNumber(sqLiteWhiteListDevice.getSerialNumber());
            objUnassignedDeviceData.setMacAddress(sqLiteWhiteListDevice.getMacAddress());
            objUnassignedDeviceData.setIBeaconUuid(sqLiteWhiteListDevice.getIBeaconUuid());
            objUnassignedDeviceData.setIBeaconMajor(sqLiteWhiteListDevice.getIBeaconMajor());
            objUnassignedDeviceData.setIBeaconMinor(sqLiteWhiteListDevice.getIBeaconMinor());
            objUnassignedDeviceData.setEddystoneUid(sqLiteWhiteListDevice.getEddystoneUid());
            objUnassignedDeviceData.setEddystoneNameSpace(sqLiteWhiteListDevice.getEddystoneNameSpace());
            objUnassignedDeviceData.setEddystoneURL(sqLiteWhiteListDevice.getEddystoneURL());
            objUnassignedDeviceData.setPrimarySASToken(sqLiteWhiteListDevice.getPrimarySASToken());
            objUnassignedDeviceData.setSecondrySASToken(sqLiteWhiteListDevice.getSecondrySASToken());
            objUnassignedDeviceData.setUserId(SPreferences.getUserId(context));
            objUnassignedDeviceData.setDefaultPassword(sqLiteWhiteListDevice.getDefaultPassword());
            objUnassignedDeviceData.setPasswordGroup1(sqLiteWhiteListDevice.getPasswordGroup1());
            objUnassignedDeviceData.setPasswordGroup2(sqLiteWhiteListDevice.getPasswordGroup2());
            objUnassignedDeviceData.setPasswordGroup3(sqLiteWhiteListDevice.getPasswordGroup3());
            objUnassignedDeviceData.setPasswordGroup4(sqLiteWhiteListDevice.getPasswordGroup4());
            objUnassignedDeviceData.setPasswordGroup5(sqLiteWhiteListDevice.getPasswordGroup5());
            objUnassignedDeviceData.setLastRecordEventTime(sqLiteWhiteListDevice.getLastRecordEventTime());
            objUnassignedDeviceData.setShippingId(sqLiteWhiteListDevice.getShippingId());
            objUnassignedDeviceData.setAccessToken(sqLiteWhiteListDevice.getAccessToken());
            // The copy is saved before the whitelist row is deleted. If deleting fails, the device
            // exists in both tables instead of being lost.
            objUnassignedDeviceData.save(context);
            sqLiteWhiteListDevice.delete(context);
        }
    }

    /**
     * True for 19 or more characters. A null sn throws.
     */
    public static boolean isGreaterThan18(String sn) {
        return sn.length() > 18;
    }

    /**
     * Converts dp to pixels and rounds by adding 0.5 before truncating. At density 2.75, 10 dp
     * gives (int)(27.5 + 0.5) = 28.
     */
    public static int getPadding(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Reuses the assigned-device row for this MAC when one exists, otherwise starts a new one. It
     * sets the cooler id, store id 0, manufacturerId as the smart device id, and the current time
     * in GMT. With poolData it copies the pool's beacon identifiers and client id, marks that pool
     * entry as paired, and saves. Without poolData nothing is saved and false is returned.
     */
    public static boolean createOfflineAssociation(Context applicationContext, String macAddress, String coolerNumber, SqLitePoolDataModel poolData, int manufacturerId) {
        boolean result = false;

        try {
            // Loading by MAC first means a repeated association of the same device overwrites its
            // row rather than adding a second one.
            List<SqLiteAssignedDeviceModel> listSqLiteAssignedDeviceModels = new SqLiteAssignedDeviceModel().load(applicationContext, "MacAddress = ?", new String[]{macAddress});
            SqLiteAssignedDeviceModel objAssignedDeviceData = new SqLiteAssignedDeviceModel();
            if (listSqLiteAssignedDeviceModels != null && !listSqLiteAssignedDeviceModels.isEmpty()) {
                objAssignedDeviceData = listSqLiteAssignedDeviceModels.get(0);
            }
            objAssignedDeviceData.setCoolerId(coolerNumber);
            objAssignedDeviceData.setMacAddress(macAddress);
            // Offline associations always get store id 0 here. No store is chosen on this path.
            objAssignedDeviceData.setStoreId(0);
            objAssignedDeviceData.setSmartDeviceId(manufacturerId);
            // The English locale keeps the AM/PM marker and digits fixed, and GMT makes the stored
            // time independent of the device time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            objAssignedDeviceData.setAssociatedOn(sdf.format(new Date()));

            if (poolData != null) {
                objAssignedDeviceData.setPoolId(poolData.getClientBeaconId());
                objAssignedDeviceData.setClientId(SPreferences.getFactoryClientId(applicationContext, 0));
                objAssignedDeviceData.setIBeaconMajor(String.valueOf(poolData.getIbeaconMajor()));
                objAssignedDeviceData.setIBeaconMinor(String.valueOf(poolData.getIbeaconMinor()));
                objAssignedDeviceData.setIBeaconUUID(poolData.getIbeaconUUID());
                objAssignedDeviceData.setEddystoneUID(poolData.getEddystoneUID());
                objAssignedDeviceData.setEddystoneNameSpace(poolData.getEddystoneNameSpace());

                // The return value is the outcome of the pool status update, not of save. If save
                // throws afterwards, the pool entry stays marked, the exception is logged, and
                // this result is still returned.
                result = objAssignedDeviceData.updatePoolPairStatus(applicationContext, poolData.getClientBeaconId(), 1);
                objAssignedDeviceData.save(applicationContext);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return result;
    }

    /**
     * True when at least one pool row has IsUsed = 0. A null context or a failing count gives
     * false, so callers treat both as "no pool data".
     */
    public static boolean isPoolHasData(Context applicationContext) {
        if (applicationContext != null) {
            int isUsed = 0;
            long usedCount = 0;
            try {
                usedCount = new SqLitePoolDataModel().count(applicationContext, "IsUsed = ?", new String[]{String.valueOf(isUsed)});
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                return false;
            }
            return usedCount > 0;
        }
        return false;
    }

    /**
     * Informs the user that the pool is unavailable, then clears the task to continue. The upload
     * screen opens if associations are still stored locally, otherwise client selection opens.
     */
    public static void showPoolUsedDialog(Activity activity, String message) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                Language language = Language.getInstance();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(language.get("DataNotAvailable", "Data not available"));
                builder.setMessage(message);
                builder.setCancelable(false);
                // The check runs when OK is tapped, not when the dialog is built, so it sees
                // associations added while the dialog was open.
                builder.setPositiveButton(language.get("OK", "Ok"), (dialog, which) -> {
                    dialog.dismiss();
                    if (isNeedToUploadAssociation(activity)) {
                        if (!activity.isFinishing()) {
                            Intent registerActivity = new Intent(activity, FactoryUploadAssociationData.class);
                            registerActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(registerActivity);
                            activity.finish();
                        }
                    } else {
                        if (!activity.isFinishing()) {
                            Intent registerActivity = new Intent(activity, FactoryChooseBottler.class);
                            registerActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(registerActivity);
                            activity.finish();
                        }
                    }
                });
                builder.create().show();
            });
        }
    }

    /**
     * Returns "<unused>/<total>". For example, 7 rows with IsUsed = 0 out of 20 give "7/20". Any
     * failure gives an empty string.
     */
    public static String getRemainingPairCount(Context applicationContext) {
        try {
            long usedCount = new SqLitePoolDataModel().count(applicationContext, "IsUsed = ?", new String[]{String.valueOf(0)});
            long totalCount = new SqLitePoolDataModel().count(applicationContext);

            return usedCount + "/" + totalCount;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return "";
    }

    /**
     * Computes the CRC-16 CCITT over all of ccvInfo and compares it byte by byte with ccv, so byte
     * order must match what BrivotecBLEUtils produces. ccvInfo must be non-null.
     */
    public static boolean isCCVMatched(byte[] ccvInfo, byte[] ccv) {
        byte[] ccvCalculatedArray = BrivotecBLEUtils.crc16CCITT(ccvInfo, ccvInfo.length);
        return Arrays.equals(ccvCalculatedArray, ccv);
    }

    /**
     * True when the text parses as a JSON object or, failing that, as a JSON array. Bare values
     * such as "5" or "true" are rejected because only these two parsers are tried.
     */
    public static boolean isJSONValid(String jsonInString) {
        try {
            new JSONObject(jsonInString);
        } catch (JSONException ex) {
            try {
                new JSONArray(jsonInString);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds and shows the dialog on the calling thread, so it must be called on the UI thread;
     * logout calls it from inside runOnUiThread. Nothing is shown for a null or finishing
     * activity.
     */
    public static void displayAlertDialog(Activity activity, boolean isCancel, String title, String message, String positiveButtonText, DialogInterface.OnClickListener postivieListener, String negativeButtonText, DialogInterface.OnClickListener negativeListener) {
        if (activity != null && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(positiveButtonText, postivieListener);
            // A null negativeListener drops the second button even when negativeButtonText is set,
            // which leaves a one-button dialog.
            if (negativeListener != null) {
                builder.setNegativeButton(negativeButtonText, negativeListener);
            }

            builder.setCancelable(isCancel);
            builder.create().show();
        }
    }

    /**
     * The view only supplies the window token that identifies the window whose keyboard is hidden.
     */
    public static void hideKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the custom QC layout with its background set from color, which is six or eight hex
     * digits without the '#', such as SUCCESS_COLOR. Title and divider are hidden, so only the
     * message and a Continue button remain. The dialog is not cancelable, and the optional dismiss
     * listener runs once it closes.
     */
    public static void showCustomSuccessNoTitleDialog(Activity activity, String color, String message, DialogInterface.OnDismissListener onDismissListener) {
        try {

            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    Language language = Language.getInstance();
                    Dialog dialog = new Dialog(activity);
                    final View dialogView = View.inflate(activity, R.layout.dialog_qc_response, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);
                    dialog.setCancelable(false);

                    LinearLayout llLayout = dialog.findViewById(R.id.rootDialogLayout);
                    // The '#' is added here, so a color that already starts with '#' would become
                    // "##..." and fail to parse.
                    llLayout.setBackgroundColor(Color.parseColor("#" + color));

                    TextView txtTitle = dialog.findViewById(R.id.txtDialogTitle);
                    TextView txtMessage = dialog.findViewById(R.id.txtDialogMessage);
                    View txtLine = dialog.findViewById(R.id.viewOne);
                    Button btnContinue = dialog.findViewById(R.id.btnDialogContinue);
                    btnContinue.setText(language.get("Continue", "Continue"));
                    txtTitle.setVisibility(View.GONE);
                    txtLine.setVisibility(View.GONE);
                    txtMessage.setText(message);

                    if (onDismissListener != null) {
                        dialog.setOnDismissListener(onDismissListener);
                    }

                    // dismiss() also fires the listener set above, so onDismissListener runs right
                    // after Continue is tapped.
                    btnContinue.setOnClickListener(view -> dialog.dismiss());
                    dialog.show();
                });
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Returns the app's external files directory joined with BASE_FOLDER_NAME. The folder is not
     * created here; copyFileToInternalStorage creates it on demand.
     */
    public static File getBaseFolder(Context context) {
        return new File(context.getExternalFilesDir(null) + File.separator + BASE_FOLDER_NAME);

    }

    /**
     * Replaces any existing copy of the asset in getBaseFolder and creates the folder first if
     * needed. The streams are always closed, and a failed copy removes the partial file.
     */
    public static void copyFileToInternalStorage(Context context) {
        File tempFile = null;
        String filename = "fde_cd0211_9_7.zip";
        // The asset name is fixed, and the copy keeps the same file name inside the base folder.
        try (InputStream is = context.getAssets().open(filename)) {// get file input stream
            String destDir = FactoryUtils.getBaseFolder(context) + File.separator;

            if (!(new File(destDir).exists())) {
                // mkdirs creates any missing parent directories as well. Its result is not
                // checked; a failure surfaces when the output stream is opened.
                new File(destDir).mkdirs();// make directory if not already created
            }
            tempFile = new File(destDir, filename);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            try (OutputStream outputStream = new FileOutputStream(tempFile)) {
                copyFile(is, outputStream);
                outputStream.flush();
            }
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
            if (tempFile != null) {
                tempFile.delete();
            }
        }
    }

    /**
     * Copies in 1 KB chunks. A read or write error is logged and rethrown.
     */
    private static void copyFile(InputStream from, OutputStream to) {
        try {
            byte[] buf = new byte[1024];
            int len;
            while ((len = from.read(buf)) != -1) {
                to.write(buf, 0, len);
            }
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
            throw new IllegalStateException(exception);
        }
    }

    /**
     * Adds the app's versionName when the preference asks for it. A non-empty title becomes
     * "<title> (v<versionName>)". An empty title becomes "v<versionName>", or "" when the
     * preference is off.
     */
    public static String getTitle(Context context, String title) {
        try {
            if (TextUtils.isEmpty(title)) {
                if (SPreferences.isVersionShowInTitle(context)) {
                    return String.format("v%s", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                }
                return "";
            } else {
                if (SPreferences.isVersionShowInTitle(context)) {
                    return String.format("%s (v%s)", title, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                }
                return String.format("%s", title);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        // Reached only when package lookup throws. Formatting an empty string yields just "v".
        return String.format("v%s", "");
    }

    /**
     * errorMessage is used as the title. No item is preselected (-1), and the dialog has no
     * buttons and cannot be cancelled, so it stays open until the listener dismisses it. context
     * must be an Activity.
     */
    public static void choosePluginType(Context context, String errorMessage, DialogInterface.OnClickListener onClickListener) {
        try {
            ((Activity) context).runOnUiThread(() -> {
                new MaterialAlertDialogBuilder(context).setTitle(errorMessage).setSingleChoiceItems(choosePluginOptions, -1, onClickListener).setCancelable(false).show();
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Returns the server text when it contains "already installated in cooler", in any case. When
     * it contains "already installed in cooler", the text is returned only if the stored
     * association matches both coolerSN and BTSN, ignoring case. Every other input yields an empty
     * string. BTSN is compared with the stored MAC address field.
     */
    public static String isCoolerAlreadyAssociated(String errorMessage, String coolerSN, String BTSN, SqLiteAssignedDeviceModel associationDetails) {
        String message = "";
        // Locale.ROOT keeps the lower-casing independent of the device language, so the phrase
        // search behaves the same everywhere.
        if (errorMessage.toLowerCase(Locale.ROOT).contains("already installated in cooler")) {
            return errorMessage;
        } else if (errorMessage.toLowerCase(Locale.ROOT).contains("already installed in cooler")) {
            if (associationDetails.getCoolerId().equalsIgnoreCase(coolerSN) && associationDetails.getMacAddress().equalsIgnoreCase(BTSN)) {
                return errorMessage;
            }
        }
        return message;
    }

    /**
     * Maximum length allowed for manually typed codes for each manufacturer id; unlisted ids get
     * 18. UBC's 30 matches the top of its 23 to 30 range, EFFICOLD's 10 matches its longest CC
     * form, and SANDEN's 17 fits the hyphenated 17-character form.
     */
    public static int getManualCodeTextLength(int manufacturer_id) {
        switch (manufacturer_id) {
            case Manufacturer.UBC:
                return 30;
            case Manufacturer.KLIMASAN:
                return 19;
            case Manufacturer.EFFICOLD:
                return 10;
            case Manufacturer.SANDEN:
                return 17;
            case Manufacturer.SWIRE_HK:
                return 100;
            case Manufacturer.UNILEVER:
                return 22;
            default:
                //General Manufacturer Code Text Length
                return 18;
        }
    }

    /**
     * True only for Manufacturer.UBC and the id 21; every other id returns false.
     */
    public static boolean isSupportQRCode(int manufacturer_id){
        switch (manufacturer_id) {
            case Manufacturer.UBC:
            case 21:
                return true;

            default:
                return false;
        }
    }
}
