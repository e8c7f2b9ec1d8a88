/*
 * Lets the user pick a batch of 200 or 400 devices for the client passed in by the previous
 * screen. It downloads that many pool devices from the server and stores them as a fresh set of
 * PoolData rows. A click on the button sets poolSize and calls getDataFromPool, which runs
 * getRequestDataFromPool on an IO thread and hands its HttpModel to savePoolDataInDatabase on the
 * main thread. clientId and poolSize are fields, so the background callable reads the values set
 * on the main thread. Once the rows are stored, the client id is saved to preferences and the
 * manufacture screen replaces this one.
 */
package com.melretia.factory.config;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.FactoryManufacture;
import com.melretia.factory.R;
import com.melretia.factory.config.model.PoolDataModel;
import com.melretia.factory.databinding.ActivityChooseBatchBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.factory.utils.PoolSize;
import com.melretia.network.FactoryApiCallbackImpl;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLitePoolDataModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FactoryChooseBatch extends BaseActivity {
    private ActivityChooseBatchBinding binding;
    private final static String TAG = "FactoryChooseBatch";
    private Language language = null;
    /**
     * Stays 0 until a radio button is found checked at click time. The value is sent as
     * deviceCount.
     */
    private int poolSize = 0;
    /**
     * Read from the "key_client_id" extra in onCreate, and 0 when the extra is absent. It is sent
     * as clientId in the pool request and saved to preferences after a successful store.
     */
    private int clientId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_choose_batch);
        language = Language.getInstance();
        setTexts();
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Choose Batch"));
        try {
            // Both extras are set by FactoryChooseBottler.moveToNextPage.
            clientId = getIntent().getIntExtra("key_client_id", 0);
            String clientName = getIntent().getStringExtra("key_client_name");
            // A missing name extra is concatenated as the text "null".
            binding.txtSelectedClient.setText(language.get("SelectedClient", "Client") + ": " + clientName);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        // With neither radio button checked the click returns without a request, and poolSize
        // keeps its previous value.
        binding.btnChooseBatch.setOnClickListener(view -> {
            if (binding.rb200.isChecked())
                poolSize = PoolSize.POOL_200;
            else if (binding.rb400.isChecked())
                poolSize = PoolSize.POOL_400;
            else
                return;
            getDataFromPool();
        });
    }

    private void setTexts() {
        binding.txtChooseBatchSize.setText(language.get("ChooseBatchSize", "Choose Batch Size"));
        binding.btnChooseBatch.setText(language.get("ChooseBatch", "Choose Batch"));
    }

    private void getDataFromPool() {
        // Without a network no request is built and only the check-internet dialog is shown.
        if (Utils.isNetworkAvailable(this)) {
            // RxJava 2's fromCallable treats a null return as an error. When
            // getRequestDataFromPool catches an exception and returns null, the chain ends in
            // onError rather than onSuccess.
            Single.fromCallable(this::getRequestDataFromPool).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<HttpModel>() {
                @Override
                public void onSubscribe(Disposable d) {
                    showProgress("");
                    Log.d(TAG, "onSubscribe: ");
                }

                @Override
                public void onSuccess(HttpModel model) {
                    Log.d(TAG, "onSuccess: ");
                    dismissProgress();
                    // This runs on the main thread because of observeOn, so the dialogs and
                    // database writes in savePoolDataInDatabase happen there too.
                    savePoolDataInDatabase(model);
                }

                @Override
                public void onError(Throwable e) {
                    // Failures that reach here dismiss the progress, write a log line and show the
                    // connectivity dialog.
                    dismissProgress();
                    Log.e(TAG, "onError: " + e.getMessage());
                    savePoolDataInDatabase(null);
                }
            });
        } else
            FactoryUtils.errorDialog(this, language.get("CheckInternet", "Please check your internet connection and try again."),
                    -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
    }

    /**
     * Builds form parameters from the stored token, clientId and poolSize and posts them through
     * downloadPoolData, with the base URL resolved from the stored prefix index. Any exception is
     * logged and turned into a null result.
     */
    private HttpModel getRequestDataFromPool() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("bdToken", SPreferences.getBdToken(this));
            params.put("clientId", String.valueOf(clientId));
            params.put("deviceCount", String.valueOf(poolSize));
            return new FactoryApiCallbackImpl(
                    Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), this
            ).downloadPoolData(Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), params);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    /**
     * Dispatches on the response. A null model, any code other than 200 or 401, and an empty body
     * all show the connectivity dialog. A 401 shows the credentials dialog. A 200 with a body is
     * parsed and stored. A parsed success of false only logs, with no dialog, while a missing
     * success flag counts as success.
     */
    private void savePoolDataInDatabase(HttpModel model) {
        if (model == null)
            FactoryUtils.errorDialog(this, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                    -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
        else if (model.getStatusCode() == 200) {
            if (!TextUtils.isEmpty(model.getResponse())) {
                SQLiteDatabase dataBase = SQLiteHelper.getWritableDatabaseInstance(this);
                try {
                    PoolDataModel dataModel = new Gson().fromJson(model.getResponse(), PoolDataModel.class);
                    if (Boolean.FALSE.equals(dataModel.getSuccess())) {
                        MyBugfender.Log.d(TAG, model.getResponse());
                        return;
                    }
                    // An empty or missing device list shows the pool-used dialog and starts no
                    // transaction. That is why endTransaction below is guarded by the same
                    // emptiness test.
                    if (dataModel.getDevices() == null || dataModel.getDevices().isEmpty()) {
                        MyBugfender.Log.d(TAG, model.getResponse());
                        FactoryUtils.showPoolUsedDialog(this, language.get("NoDataAvailableForRequestedConfigPool", "No data available for requested config pool."));
                    } else {
                        SqLitePoolDataModel sqLitePoolDataModel;
                        // INSERT OR REPLACE makes a row that hits a unique constraint replace the
                        // stored one instead of aborting the batch.
                        SQLiteStatement statement = dataBase.compileStatement("INSERT OR REPLACE into PoolData " +
                                "(BatchId,ClientBeaconId,IBeaconMajor,IBeaconMinor,IBeaconUUID,EddystoneUID," +
                                "EddystoneNameSpace,IsUsed) values (?, ?, ?, ?, ?, ?, ?, ?);");
                        // Begun after the statement is compiled. The inserts run through the
                        // statement are committed only if setTransactionSuccessful is reached.
                        dataBase.beginTransaction();
                        // The rows of an earlier pool are dropped before the new batch is stored.
                        new SqLitePoolDataModel().delete(this);
                        // the first entry of the device list is skipped
                        for (int i = 1; i < dataModel.getDevices().size(); i++) {
                            // Each entry is a list of strings read by position: 0 is the client
                            // beacon id, 2 and 3 the iBeacon major and minor, 4 the iBeacon UUID,
                            // 5 the Eddystone UID and 6 the namespace. Position 1 is not read. For
                            // example, an entry with "12" at position 0 stores ClientBeaconId 12.
                            List<String> deviceData = dataModel.getDevices().get(i);
                            sqLitePoolDataModel = new SqLitePoolDataModel();
                            sqLitePoolDataModel.setBatchId(dataModel.getPoolBatchId());
                            // A non-numeric value, or an entry with fewer than seven strings,
                            // throws here. That skips setTransactionSuccessful, so the catch ends
                            // the transaction without committing the inserts.
                            sqLitePoolDataModel.setClientBeaconId(Integer.parseInt(deviceData.get(0)));
                            sqLitePoolDataModel.setIbeaconMajor(Integer.parseInt(deviceData.get(2)));
                            sqLitePoolDataModel.setIbeaconMinor(Integer.parseInt(deviceData.get(3)));
                            sqLitePoolDataModel.setIbeaconUUID(deviceData.get(4));
                            sqLitePoolDataModel.setEddystoneUID(deviceData.get(5));
                            sqLitePoolDataModel.setEddystoneNameSpace(deviceData.get(6));
                            // Every stored row starts as unused.
                            sqLitePoolDataModel.setIsUsed(0);
                            sqLitePoolDataModel.saveStatement(statement);
                        }
                        SPreferences.setFactoryClientId(this, clientId);
                        dataBase.setTransactionSuccessful();
                        statement.close();
                        // runOnUiThread runs the action at once when called on the main thread, so
                        // the next screen is started before endTransaction is called below.
                        startActivity();
                    }
                    if (dataModel.getDevices() != null && !dataModel.getDevices().isEmpty())
                        dataBase.endTransaction();
                } catch (Exception e) {
                    // Only ends a transaction that was actually begun. The failure is logged
                    // without any dialog.
                    if (dataBase.inTransaction())
                        dataBase.endTransaction();
                    MyBugfender.Log.e(TAG, e);
                }
            } else
                FactoryUtils.errorDialog(this, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                        -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
        } else if (model.getStatusCode() == 401) {
            // The OK button both dismisses this dialog and logs out, passing false to logout.
            FactoryUtils.errorDialog(this, language.get("CorrectUserNamePassword", "Username and password does not exist"),
                    -1, (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.logout(this, false);
                    }, language.get("OK", "Ok"));
        } else {
            FactoryUtils.errorDialog(this, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                    -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
        }
    }

    /**
     * Opens FactoryManufacture and finishes this screen, so back navigation from there does not
     * return here.
     */
    private void startActivity() {
        runOnUiThread(() -> {
            Intent intent = new Intent(FactoryChooseBatch.this, FactoryManufacture.class);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Returning true keeps the menu shown. Items not hidden here, such as db backup, stay
        // available.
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
        // Each handled item still falls through to the superclass handler, and its return value is
        // passed back.
        if (id == R.id.action_db_backup) {
            Utils.copyDBToLocal(this);
        } else if (id == R.id.action_logout) {
            FactoryUtils.logout(this, true);
        } else if (id == R.id.action_user_feedback)
            UserFeedback.sendFeedback(this);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so this activity is not finished and stays on the back stack under
        // the new bottler screen.
        startActivity(new Intent(FactoryChooseBatch.this, FactoryChooseBottler.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

}
