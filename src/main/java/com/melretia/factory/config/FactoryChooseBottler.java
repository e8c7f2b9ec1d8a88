/*
 * Lists the clients stored in the local client config table as radio buttons. It downloads the
 * smart device type configuration for the chosen client and replaces the SmartDeviceTypeConfig
 * table with it. Selecting a button copies the client's id and name from the button's tag into
 * fields. The button click checks that a client was chosen and calls downloadSmartDeviceConfig,
 * which runs getSmartDeviceConfig on an IO thread and passes the HttpModel to
 * saveSmartDeviceConfig on the main thread. After every row is saved, moveToNextPage stores the
 * client in preferences and opens FactoryChooseBatch with the id and name as extras.
 */
package com.melretia.factory.config;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.R;
import com.melretia.factory.config.model.SmartDeviceConfigResponseModel;
import com.melretia.factory.config.model.SmartDeviceTypeConfigBase;
import com.melretia.factory.databinding.ActivityChooseBottlerBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.network.FactoryApiCallbackImpl;
import com.google.gson.Gson;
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
import java.util.Map;

public class FactoryChooseBottler extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "FactoryChooseBottler";
    private ActivityChooseBottlerBinding binding;
    private Language language = null;
    /**
     * -1 means no client has been chosen, and onClick refuses to download while the field holds
     * this value.
     */
    private int selectedClientId = -1;
    /**
     * Used in the failure messages and passed on to the batch screen.
     */
    private String selectedClientName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_choose_bottler);
        language = Language.getInstance();
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Choose Bottlers"));
        setTexts();
        setListener();
        loadBottlers();
    }

    /**
     * Builds one radio button per stored client, in list order. An empty list leaves the group
     * empty, so the selection check in onClick can never pass.
     */
    private void loadBottlers() {
        SqLiteClientConfigModel configModel = new SqLiteClientConfigModel();
        List<SqLiteClientConfigModel> models = configModel.list(this);
        RadioButton radioButton;
        // Computed once from 16 by FactoryUtils.getPadding and applied to all four sides of every
        // button.
        int padding = FactoryUtils.getPadding(this, 16);
        for (int i = 0; i < models.size(); i++) {
            radioButton = new RadioButton(this);
            radioButton.setPadding(padding, padding, padding, padding);
            radioButton.setTextSize(15);
            radioButton.setTypeface(null, Typeface.BOLD);
            // The view id is the list index, so ids run from 0 to size-1. The check listener
            // resolves the id back to this button with findViewById.
            radioButton.setId(i);
            radioButton.setText(models.get(i).getClientName());
            // The tag carries the whole config row, so the check listener can read the id and name
            // without another database query.
            radioButton.setTag(models.get(i));
            binding.rgChooseBottler.addView(radioButton);
        }
    }

    private void setTexts() {
        binding.txtChooseBottler.setText(language.get("ChooseBottlerClient", "Choose Bottler/Client"));
        binding.btnChooseBottler.setText(language.get("ChooseBottler", "Choose Bottler"));
    }

    private void setListener() {
        binding.btnChooseBottler.setOnClickListener(this);
        binding.rgChooseBottler.setOnCheckedChangeListener((group, checkedId) -> {
            // A lookup that finds no button, or a button without a tag, leaves the previous
            // selection in place.
            RadioButton radioButton = findViewById(checkedId);
            if (radioButton != null) {
                SqLiteClientConfigModel configModel = (SqLiteClientConfigModel) radioButton.getTag();
                if (configModel != null) {
                    selectedClientId = configModel.getClientId();
                    selectedClientName = configModel.getClientName();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnChooseBottler) {
            if (selectedClientId != -1)
                downloadSmartDeviceConfig();
            else
                FactoryUtils.errorDialog(this, language.get("PleaseSelectBottlerClient", "Please select bottler/client."),
                        -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
        }
    }

    private void downloadSmartDeviceConfig() {
        // When offline no request is made, and the same connectivity message as a failed server
        // call is shown.
        if (Utils.isNetworkAvailable(FactoryChooseBottler.this)) {
            // RxJava 2 turns a null from the callable into an error, so a request that throws
            // inside getSmartDeviceConfig ends in onError.
            Single.fromCallable(this::getSmartDeviceConfig).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<HttpModel>() {
                @Override
                public void onSubscribe(Disposable d) {
                    showProgress("");
                }

                @Override
                public void onSuccess(HttpModel model) {
                    dismissProgress();
                    saveSmartDeviceConfig(model);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors dismiss the progress and show the download failure message.
                    dismissProgress();
                    saveSmartDeviceConfig(null);
                }
            });
        } else
            FactoryUtils.errorDialog(this, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                    -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
    }

    /**
     * Sends the stored token and the selected client id, with the base URL taken from the stored
     * prefix index. Exceptions are logged and returned as null.
     */
    private HttpModel getSmartDeviceConfig() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("bdToken", SPreferences.getBdToken(this));
            params.put("clientId", String.valueOf(selectedClientId));
            return new FactoryApiCallbackImpl(
                    Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), this
            ).downloadSmartDeviceConfig(Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), params);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    /**
     * Every failure except 401 goes through failPopUp. Only a 200 response with a non-empty body,
     * a success flag that is not false and a non-empty config list reaches the table write.
     */
    private void saveSmartDeviceConfig(HttpModel model) {
        if (model == null)
            failPopUp(String.format(language.get("FactoryFailedDownloadSmartDeviceConfiguration", "Failed to download the Smart Device Configuration for %S"), selectedClientName));
        else if (model.getStatusCode() == 200) {
            if (!TextUtils.isEmpty(model.getResponse())) {
                SmartDeviceConfigResponseModel responseModel = new Gson().fromJson(model.getResponse(), SmartDeviceConfigResponseModel.class);
                // A missing success flag is not equal to FALSE, so it counts as success.
                if (Boolean.FALSE.equals(responseModel.isSuccess())) {
                    MyBugfender.Log.e(TAG, model.getResponse());
                    failPopUp(String.format(language.get("FactoryFailedDownloadSmartDeviceConfiguration", "Failed to download the Smart Device Configuration for %S"), selectedClientName));
                    return;
                }
                if (responseModel.getSmartDeviceTypeConfig().isEmpty()) {
                    failPopUp(String.format(language.get("FactoryFailedDownloadSmartDeviceConfiguration", "Failed to download the Smart Device Configuration for %S"), selectedClientName));
                } else {
                    try {
                        SQLiteDatabase dataBase = SQLiteHelper.getWritableDatabaseInstance(FactoryChooseBottler.this);
                        // The old rows are removed before any new one is written, and no
                        // transaction wraps the loop. An exception partway through leaves only the
                        // rows saved before it.
                        dataBase.execSQL("DELETE FROM SmartDeviceTypeConfig");
                        List<SmartDeviceTypeConfigBase> smartDeviceTypeConfigBase = responseModel.getSmartDeviceTypeConfig();
                        for (int i = 0; i < smartDeviceTypeConfigBase.size(); i++) {
                            SmartDeviceTypeConfigBase configBase = smartDeviceTypeConfigBase.get(i);
                            SqLiteSmartDeviceTypeConfigModel typeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
                            typeConfigModel.setSmartDeviceTypeId(configBase.getSmartDeviceTypeId());
                            typeConfigModel.setSmartDeviceType(configBase.getSmartDeviceType());
                            typeConfigModel.setClientId(configBase.getClientId());
                            typeConfigModel.setClient(configBase.getClient());
                            typeConfigModel.setReference(configBase.getReference());
                            typeConfigModel.setSerialNumberPrefix(configBase.getSerialNumberPrefix());
                            typeConfigModel.setHwMajor(configBase.getHwMajor());
                            typeConfigModel.setHwMinor(configBase.getHwMinor());
                            // A null firmware value throws here. The catch logs it, shows the
                            // failure message and skips moveToNextPage.
                            typeConfigModel.setLatestFirmware(configBase.getLatestFirmware().floatValue());
                            // The nested configuration object is stored as its Gson JSON text.
                            typeConfigModel.setConfiguration(new Gson().toJson(configBase.getSmartDeviceTypeConfig()));
                            typeConfigModel.save(FactoryChooseBottler.this);
                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                        failPopUp(String.format(language.get("FactoryFailedDownloadSmartDeviceConfiguration", "Failed to download the Smart Device Configuration for %S"), selectedClientName));
                        return;
                    }
                    // This is reached only when every row was saved.
                    moveToNextPage();
                }
            } else
                failPopUp(String.format(language.get("FactoryFailedDownloadSmartDeviceConfiguration", "Failed to download the Smart Device Configuration for %S"), selectedClientName));
        } else if (model.getStatusCode() == 401) {
            // Unlike the batch screen, this dialog only dismisses itself and does not log out.
            FactoryUtils.errorDialog(this, language.get("CorrectUserNamePassword", "Username and password does not exist"),
                    -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
        } else
            failPopUp(language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
    }

    /**
     * Shows the message in an error dialog whose single localized OK button dismisses it.
     */
    private void failPopUp(String message) {
        FactoryUtils.errorDialog(FactoryChooseBottler.this, message,
                -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
    }

    /**
     * Saves the client to preferences before leaving. finish removes this screen, which is why the
     * batch screen's back handler starts a new instance.
     */
    private void moveToNextPage() {
        Log.e(TAG, "moveToNextPage: client id => " + selectedClientId);
        SPreferences.setFactoryClientId(FactoryChooseBottler.this, selectedClientId);
        SPreferences.setFactoryClientName(FactoryChooseBottler.this, selectedClientName);
        Intent intent = new Intent(FactoryChooseBottler.this, FactoryChooseBatch.class);
        intent.putExtra("key_client_id", selectedClientId);
        intent.putExtra("key_client_name", selectedClientName);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the same items as the batch screen, and returning true keeps the menu shown.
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
        int id = item.getItemId();
        // Handled items still fall through to the superclass, and its result is returned.
        if (id == R.id.action_db_backup) {
            Utils.copyDBToLocal(this);
        } else if (id == R.id.action_logout) {
            FactoryUtils.logout(this, true);
        } else if (id == R.id.action_user_feedback)
            UserFeedback.sendFeedback(this);
        return super.onOptionsItemSelected(item);
    }
}
