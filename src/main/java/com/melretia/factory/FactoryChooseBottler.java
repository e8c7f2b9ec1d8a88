/*
 * Lets the user pick a bottler/client from the locally stored client configurations, downloads
 * that client's smart device type configuration, replaces the local SmartDeviceTypeConfig table
 * with it, and then opens FactoryChooseBatch. onCreate builds one radio button per stored client.
 * The radio group listener copies the checked client's id and name into selectedClientId and
 * selectedClientName. The button click runs downloadSmartDeviceConfig, which calls
 * getSmartDeviceConfig on an RxJava IO thread and hands the HttpModel to saveSmartDeviceConfig on
 * the main thread, with a progress dialog shown in between. The API client is built on a
 * background executor in onCreate, and is created on demand if that has not finished yet.
 */
package com.melretia.factory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.common.AppInfoUtils;
import com.melretia.factory.databinding.ActivityChooseBottlerBinding;
import com.melretia.factory.utils.AppExecutors;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.network.FactoryApiCallbackImpl;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteClientConfigModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FactoryChooseBottler extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "FactoryChooseBottler";

    private ActivityChooseBottlerBinding binding;
    private Language language = null;
    /**
     * -1 means no client has been chosen yet; onClick will not start the download until the radio
     * listener replaces it with a real client id.
     */
    private int selectedClientId = -1;
    /**
     * Used in the failure alerts and passed on to the next screen; stays empty until a button is
     * checked.
     */
    private String selectedClientName = "";
    /**
     * Written from the network executor thread in onCreate and read from the RxJava IO thread in
     * getSmartDeviceConfig, so volatile makes the assignment visible across those threads; it may
     * still be null when the download starts.
     */
    private volatile FactoryApiCallbackImpl factoryApiCallback;
    /**
     * Replaced by each showProgressDialog call; null until the first download starts.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_choose_bottler);
        language = Language.getInstance();
        setSupportActionBar(binding.toolbarLayout.toolbar);
        // Adds a version label, "v" followed by the app version, only when the preference enables
        // it; otherwise the title ends with the format's trailing space.
        final String versionInfo = (SPreferences.isVersionShowInTitle(getApplicationContext()) ? "v" +
                AppInfoUtils.getAppVersion(getApplicationContext()) : "");
        binding.toolbarLayout.txtToolbarTitle.setText(String.format("%s %s", "Choose Bottlers", versionInfo));
        // Constructs the API client on the network executor rather than the main thread; the
        // download path does not wait for this and builds its own instance if the field is still
        // null.
        AppExecutors.getInstance().networkIO().execute(() ->
                factoryApiCallback = new FactoryApiCallbackImpl(Config.getBaseURL(FactoryChooseBottler.this, SPreferences.getPrefix_Index(FactoryChooseBottler.this)), FactoryChooseBottler.this));
        setTexts();
        setListener();
        // No button starts checked, so selectedClientId stays -1 until the user taps one.
        loadBottlers();
    }

    private void loadBottlers() {

        SqLiteClientConfigModel sqLiteClientConfigModel = new SqLiteClientConfigModel();
        List<SqLiteClientConfigModel> clientConfigModels = sqLiteClientConfigModel.list(this);

        int padding = FactoryUtils.getPadding(this, 16);
        // Each button's id is its list index, 0 to size-1, and its tag holds the whole client
        // model; the radio listener relies on both to recover the selection. An empty client list
        // leaves the group with no buttons, so no client can be chosen.
        for (int i = 0; i < clientConfigModels.size(); i++) {
            RadioButton rdbtn = new RadioButton(this);
            rdbtn.setPadding(padding, padding, padding, padding);
            rdbtn.setTextSize(15);
            rdbtn.setTypeface(null, Typeface.BOLD);
            rdbtn.setId(i);
            rdbtn.setText(clientConfigModels.get(i).getClientName());
            rdbtn.setTag(clientConfigModels.get(i));
            binding.rgChooseBottler.addView(rdbtn);
        }
    }

    private void setTexts() {
        binding.txtChooseBottler.setText(language.get("ChooseBottlerClient", "Choose Bottler/Client"));
        binding.btnChooseBottler.setText(language.get("ChooseBottler", "Choose Bottler"));
    }

    private void setListener() {
        binding.btnChooseBottler.setOnClickListener(this);
        // The group reports the checked button's id, which is the list index set in loadBottlers;
        // when the check is cleared it reports -1, findViewById returns null, and the previous
        // selection is kept.
        binding.rgChooseBottler.setOnCheckedChangeListener((radioGroup, i) -> {
            RadioButton radioButton = findViewById(i);
            if (radioButton != null) {
                SqLiteClientConfigModel clientConfigModel = (SqLiteClientConfigModel) radioButton.getTag();
                if (clientConfigModel != null) {
                    selectedClientId = clientConfigModel.getClientId();
                    selectedClientName = clientConfigModel.getClientName();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the choose button is registered with this listener.
        if (v.getId() == R.id.btnChooseBottler) {
            if (selectedClientId != -1) {
                downloadSmartDeviceConfig();
            } else {
                FactoryUtils.showAlertMessage(this, language.get("PleaseSelectBottlerClient", "Please select bottler/client."));
            }
        }
    }

    private void downloadSmartDeviceConfig() {

        // Connectivity is checked before any request; when offline the user sees only an alert and
        // no progress dialog appears.
        if (Utils.isNetworkAvailable(this)) {
            // fromCallable runs getSmartDeviceConfig on an IO thread, and results are delivered on
            // the main thread so the dialog and alerts can touch views.
            Single.fromCallable(this::getSmartDeviceConfig)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<HttpModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Called on the subscribing thread, here the main thread from onClick,
                            // before the callable starts, so the dialog is up for the whole
                            // request.
                            showProgressDialog();
                        }

                        @Override
                        public void onSuccess(HttpModel httpModel) {
                            dismissProgressDialog();
                            // saveSmartDeviceConfig checks the status code and JSON itself, so
                            // success here only means a response object came back.
                            saveSmartDeviceConfig(httpModel);
                        }

                        // Also reached when getSmartDeviceConfig returns null, because an RxJava 2
                        // Single cannot emit null; in that case the dialog is closed and the
                        // failure alert is shown.
                        @Override
                        public void onError(Throwable e) {
                            dismissProgressDialog();
                            // %S upper-cases the argument, so a client named "North Plant" appears
                            // as "NORTH PLANT" in the message.
                            Common.showAlertDialog(FactoryChooseBottler.this, String.format(Locale.ENGLISH, language.get("FactoryFailedDownloadSmartDeviceConfiguration", "Failed to download the Smart Device Configuration for %S"), selectedClientName), null, false);
                        }
                    });
        } else {
            Common.showAlertDialog(this, language.get("CheckInternet", "Please check your internet connection and try again."), null, false);
        }
    }

    /**
     * Runs on the RxJava IO thread and makes the blocking HTTP call. Any exception is logged and
     * turned into null, which the Single then reports through onError.
     */
    private HttpModel getSmartDeviceConfig() {
        HttpModel httpModel;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("bdToken", SPreferences.getBdToken(this));
            // The client id is sent as text, e.g. "7" for id 7.
            params.put("clientId", String.valueOf(selectedClientId));
            FactoryApiCallbackImpl callback = factoryApiCallback;
            // Covers the case where the executor task from onCreate has not assigned the field
            // yet; the new instance is stored so later calls reuse it.
            if (callback == null) {
                callback = new FactoryApiCallbackImpl(Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), this);
                factoryApiCallback = callback;
            }
            // The base URL is looked up again from the stored prefix index on every request.
            httpModel = callback.downloadSmartDeviceConfig(Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), params);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            httpModel = null;
        }
        return httpModel;
    }

    /**
     * Runs on the main thread. Only status 200 with a non-empty body that has a "success" key and
     * a non-null "smartDeviceTypeConfig" array leads to the next screen. 401 and other codes get
     * their own alerts, and a null model gets the download-failure alert. A 200 with an empty body
     * shows nothing and stays on this screen.
     */
    private void saveSmartDeviceConfig(HttpModel httpModel) {
        try {
            if (httpModel != null) {
                if (httpModel.getStatusCode() == 200) {
                    if (!TextUtils.isEmpty(httpModel.getResponse())) {
                        JSONObject jsonObject = new JSONObject(httpModel.getResponse());

                        // Only the presence of the "success" key is tested, not its value.
                        if (jsonObject.has("success")) {
                            if (jsonObject.has("smartDeviceTypeConfig")) {
                                if (!jsonObject.isNull("smartDeviceTypeConfig")) {
                                    try {

                                        // Clears every stored device type before inserting, so
                                        // after a complete run the table holds only the rows from
                                        // this response.
                                        SQLiteHelper.getWritableDatabaseInstance(this).execSQL("DELETE FROM SmartDeviceTypeConfig");

                                        JSONArray jsonArray = jsonObject.getJSONArray("smartDeviceTypeConfig");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // If an element is not an object, optJSONObject gives
                                            // null and the next line throws. That case, an
                                            // unparsable LatestFirmware, or a missing
                                            // SmartDeviceTypeConfig object all end in the inner
                                            // catch, which logs and shows the failure alert
                                            // instead of moving on.
                                            JSONObject jsonObjectData = jsonArray.optJSONObject(i);
                                            int smartDeviceTypeId = jsonObjectData.optInt("SmartDeviceTypeId");
                                            String smartDeviceType = jsonObjectData.optString("SmartDeviceType");
                                            Log.e(TAG, "setLoginResponse: " + "smartDeviceType => " + smartDeviceType + " = " + smartDeviceTypeId);
                                            int clientId = jsonObjectData.optInt("ClientId");
                                            String client = jsonObjectData.optString("Client");
                                            String reference = jsonObjectData.optString("SerialNumberPrefix");
                                            String serialNumberPrefix = jsonObjectData.optString("SerialNumberPrefix");
                                            int hwMajor = jsonObjectData.optInt("HwMajor");
                                            int hwMinor = jsonObjectData.optInt("HwMinor");
                                            // LatestFirmware is read as a string and parsed, so
                                            // "1.5" becomes 1.5f; a missing key yields an empty
                                            // string and a NumberFormatException.
                                            float latestFirmware = Float.parseFloat(jsonObjectData.optString("LatestFirmware"));
                                            JSONObject jsonObjectSmartDeviceTypeConfig = jsonObjectData.optJSONObject("SmartDeviceTypeConfig");
                                            // The nested configuration object is stored as its
                                            // JSON text.
                                            String smartDeviceTypeConfig = jsonObjectSmartDeviceTypeConfig.toString();

                                            SqLiteSmartDeviceTypeConfigModel sqLiteSmartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
                                            sqLiteSmartDeviceTypeConfigModel.setSmartDeviceTypeId(smartDeviceTypeId);
                                            sqLiteSmartDeviceTypeConfigModel.setSmartDeviceType(smartDeviceType);
                                            sqLiteSmartDeviceTypeConfigModel.setClientId(clientId);
                                            sqLiteSmartDeviceTypeConfigModel.setClient(client);
                                            sqLiteSmartDeviceTypeConfigModel.setReference(reference);
                                            sqLiteSmartDeviceTypeConfigModel.setSerialNumberPrefix(serialNumberPrefix);
                                            sqLiteSmartDeviceTypeConfigModel.setHwMajor(hwMajor);
                                            sqLiteSmartDeviceTypeConfigModel.setHwMinor(hwMinor);
                                            sqLiteSmartDeviceTypeConfigModel.setLatestFirmware(latestFirmware);
                                            sqLiteSmartDeviceTypeConfigModel.setConfiguration(smartDeviceTypeConfig);
                                            sqLiteSmartDeviceTypeConfigModel.save(this);
                                        }
                                        // Reached only after every array element was saved; an
                                        // empty array also gets here, leaving the table empty.
                                        moveToNextPage();

                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                        Common.showAlertDialog(this, String.format(Locale.ENGLISH, language.get("FactoryFailedDownloadSmartDeviceConfiguration", "Failed to download the Smart Device Configuration for %S"), selectedClientName), null, false);
                                    }

                                } else {
                                    Common.showAlertDialog(this, String.format(Locale.ENGLISH, language.get("FactoryFailedDownloadSmartDeviceConfiguration", "Failed to download the Smart Device Configuration for %S"), selectedClientName), null, false);
                                }
                            } else {
                                Common.showAlertDialog(this, String.format(Locale.ENGLISH, language.get("FactoryFailedDownloadSmartDeviceConfiguration", "Failed to download the Smart Device Configuration for %S"), selectedClientName), null, false);
                            }
                        } else {
                            Common.showAlertDialog(this, String.format(Locale.ENGLISH, language.get("FactoryFailedDownloadSmartDeviceConfiguration", "Failed to download the Smart Device Configuration for %S"), selectedClientName), null, false);
                        }
                    }
                } else if (httpModel.getStatusCode() == 401) {
                    Common.showAlertDialog(this, language.get("CorrectUserNamePassword", "Username and password does not exist"), null, false);
                } else {
                    Common.showAlertDialog(this, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), null, false);
                }
            } else {
                Common.showAlertDialog(this, String.format(Locale.ENGLISH, language.get("FactoryFailedDownloadSmartDeviceConfiguration", "Failed to download the Smart Device Configuration for %S"), selectedClientName), null, false);
            }

        } catch (Exception e) {
            // Catches parse failures of the outer response body, which are only logged, so a
            // malformed body shows no alert.
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Saves the chosen client in preferences as well as in the intent extras. It then finishes
     * this activity so Back does not return to the bottler list.
     */
    private void moveToNextPage() {
        Log.e(TAG, "moveToNextPage: client id => " + selectedClientId);
        SPreferences.setFactoryClientId(this, selectedClientId);
        SPreferences.setFactoryClientName(this, selectedClientName);

        Intent intent = new Intent(FactoryChooseBottler.this, FactoryChooseBatch.class);
        intent.putExtra("key_client_id", selectedClientId);
        intent.putExtra("key_client_name", selectedClientName);
        startActivity(intent);
        finish();
    }

    private void showProgressDialog() {
        // A new dialog each time. The user cannot cancel it, so it closes only through
        // dismissProgressDialog in onSuccess or onError.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(language.get("RequestForSmartDeviceType", "Request for Smart Device Configuration"));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature has to be called before show, because the dialog's window is set up
        // when it is first displayed.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Null when no download has started yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is shown, after onCreateOptionsMenu has inflated the shared
        // menu. This screen hides the navigation and association entries and localizes only the
        // feedback and logout titles.
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_home).setVisible(false);
        menu.findItem(R.id.action_upload_association_data).setVisible(false);
        menu.findItem(R.id.action_success_association_info).setVisible(false);
        menu.findItem(R.id.action_failure_association_info).setVisible(false);
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("MenuUserFeedback", "User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("MenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setVisible(false);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled items still fall through to the superclass, whose result is returned.
        switch (item.getItemId()) {
            case R.id.action_db_backup:
                Utils.copyDBToLocal(this);
                break;
            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(this);
                break;
            case R.id.action_logout:
                FactoryUtils.logout(this, true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
