/*
 * Lets a factory user pick a batch size for the client named in the launching intent, downloads
 * that many pool devices from the server and stores them as the local PoolData set before moving
 * on to FactorySettings. A button click maps the checked radio option to a device count.
 * getDataFromPool then runs the HTTP request on an io thread and hands the response to
 * savePoolDataInDatabase on the main thread. The API callback object is shared between a
 * background initializer in onCreate and the request method, which builds it itself if it is still
 * null. The new rows replace the previous pool only when the whole batch is written.
 */
package com.melretia.factory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.common.AppInfoUtils;
import com.melretia.factory.databinding.ActivityChooseBatchBinding;
import com.melretia.factory.utils.AppExecutors;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.factory.utils.PoolSize;
import com.melretia.network.FactoryApiCallbackImpl;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FactoryChooseBatch extends AppCompatActivity {

    private static final String TAG = "FactoryChooseBatch";
    private ActivityChooseBatchBinding binding;
    /**
     * Both are read by getRequestDataFromPool on a background thread: clientId is set once from
     * the intent, and poolSize is set by the latest button click before the request starts.
     */
    private int poolSize = 0, clientId = 0;
    private ProgressDialog progressDialog = null;
    /**
     * volatile because it is assigned on a network executor thread and read on an Rx io thread; it
     * may still be null when the first request runs.
     */
    private volatile FactoryApiCallbackImpl factoryApiCallback;
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_choose_batch);
        language = Language.getInstance();
        setTexts();
        setSupportActionBar(binding.toolbarLayout.toolbar);

        String version = SPreferences.isVersionShowInTitle(getApplicationContext()) ? "v" + AppInfoUtils.getAppVersion(getApplicationContext()) : "";
        binding.toolbarLayout.txtToolbarTitle.setText(String.format("%s %s", "Choose Batch", version));

        // The callback is built off the main thread so its construction does not hold up the
        // layout; getRequestDataFromPool covers the case where this task has not finished yet.
        AppExecutors.getInstance().networkIO().execute(() ->
                factoryApiCallback = new FactoryApiCallbackImpl(Config.getBaseURL(FactoryChooseBatch.this, SPreferences.getPrefix_Index(FactoryChooseBatch.this)), FactoryChooseBatch.this));

        try {
            // A missing client id falls back to 0 and is still sent to the server; a missing name
            // is shown as the text null in the label.
            clientId = getIntent().getIntExtra("key_client_id", 0);
            String clientName = getIntent().getStringExtra("key_client_name");
            binding.txtSelectedClient.setText(language.get("SelectedClient", "Client") + ": " + clientName);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        binding.btnChooseBatch.setOnClickListener(v -> {
            if (binding.rb200.isChecked()) {
                poolSize = PoolSize.POOL_200;
            } else if (binding.rb400.isChecked()) {
                poolSize = PoolSize.POOL_400;
            } else if (binding.rb600.isChecked()) {
                poolSize = PoolSize.POOL_600;
            } else if (binding.rb800.isChecked()) {
                poolSize = PoolSize.POOL_800;
            } else {
                // With no size checked, the click does nothing and no request is made.
                return;
            }

            getDataFromPool();
        });
    }

    private void setTexts() {
        binding.txtChooseBatchSize.setText(language.get("ChooseBatchSize", "Choose Batch Size"));
        binding.btnChooseBatch.setText(language.get("ChooseBatch", "Choose Batch"));
    }

    /**
     * <p>
     * Download data from Pool
     */
    private void getDataFromPool() {
        // The network check runs before subscribing, so an offline click shows an alert and never
        // creates the progress dialog.
        if (Utils.isNetworkAvailable(FactoryChooseBatch.this)) {
            // The request runs on an io thread and the result is handled on the main thread.
            // RxJava treats a null from the callable as an error, so a failed request ends in
            // onError, which dismisses the dialog, logs and shows the connectivity alert.
            Single.fromCallable(this::getRequestDataFromPool)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<HttpModel>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // onSubscribe is called synchronously inside subscribe on the clicking
                            // thread, so the blocking dialog appears before the io request starts
                            // and keeps out further clicks.
                            showProgressDialog();
                            Log.d(TAG, "onSubscribe: ");
                        }

                        @Override
                        public void onSuccess(HttpModel data) {
                            Log.d(TAG, "onSuccess: ");
                            // The dialog is closed before parsing, and the database write that
                            // follows runs on the main thread.
                            dismissProgressDialog();
                            savePoolDataInDatabase(data);
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissProgressDialog();
                            Log.e(TAG, "onError: " + e.getMessage());
                            Common.showAlertDialog(FactoryChooseBatch.this, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), null, false);
                        }
                    });
        } else {
            Common.showAlertDialog(FactoryChooseBatch.this, language.get("CheckInternet", "Please check your internet connection and try again."), null, false);
        }
    }

    /**
     * <p>
     * Pool data from server
     */
    private HttpModel getRequestDataFromPool() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("bdToken", SPreferences.getBdToken(this));
            params.put("clientId", String.valueOf(clientId));
            // deviceCount is the PoolSize constant picked on click, so the server is asked for
            // that many devices for this client.
            params.put("deviceCount", String.valueOf(poolSize));

            FactoryApiCallbackImpl callback = factoryApiCallback;
            // If the executor task from onCreate has not yet set the field, a local instance is
            // built and stored so later requests reuse it; if both threads see null, each builds
            // its own and the later assignment stays.
            if (callback == null) {
                callback = new FactoryApiCallbackImpl(Config.getBaseURL(FactoryChooseBatch.this, SPreferences.getPrefix_Index(FactoryChooseBatch.this)), FactoryChooseBatch.this);
                factoryApiCallback = callback;
            }
            return callback.downloadPoolData(Config.getBaseURL(FactoryChooseBatch.this, SPreferences.getPrefix_Index(FactoryChooseBatch.this)), params);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return null;
        }
    }

    /**
     * <p>
     * Save pool data in database
     */
    private void savePoolDataInDatabase(HttpModel httpResponse) {
        try {
            // Only a 200 with a non-empty body is parsed. An empty 200 body is ignored without any
            // message, 401 maps to the credentials alert and any other status to the connectivity
            // alert.
            if (httpResponse != null) {
                if (httpResponse.getStatusCode() == 200) {
                    if (!TextUtils.isEmpty(httpResponse.getResponse())) {
                        JSONObject jsonObject = new JSONObject(httpResponse.getResponse());
                        // The success key only has to exist; its value is not checked. If devices
                        // is absent or null, only a log line is written and the user sees nothing.
                        if (jsonObject.has("success") && jsonObject.has("devices") && !jsonObject.isNull("devices")) {
                            SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(FactoryChooseBatch.this);

                            try {
                                JSONArray deviceArray = jsonObject.optJSONArray("devices");
                                // optString yields an empty string when PoolBatchId is absent, and
                                // that value is stored as BatchId on every row.
                                String batchId = jsonObject.optString("PoolBatchId");
                                Log.e(TAG, "savePoolDataInDatabase: batchId => " + batchId);
                                // An empty devices array leaves the current pool untouched and
                                // shows the no-data dialog; no transaction is begun in that case.
                                if (deviceArray != null && deviceArray.length() > 0) {
                                    db.beginTransaction();
                                    // Existing pool rows are cleared inside the transaction, so
                                    // a failed batch rolls back to them.
                                    new SqLitePoolDataModel().delete(FactoryChooseBatch.this);
                                    // With INSERT OR REPLACE, a later row that conflicts with a
                                    // unique key of PoolData overwrites the earlier one instead of
                                    // failing the batch.
                                    SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE into PoolData (BatchId,ClientBeaconId,IBeaconMajor,IBeaconMinor,IBeaconUUID,EddystoneUID,EddystoneNameSpace,IsUsed) values (?, ?, ?, ?, ?, ?, ?, ?);");

                                    for (int i = 0; i < deviceArray.length(); i++) {
                                        // Entry 0 is skipped, so only entries from index 1 on
                                        // become rows: an array of 201 entries stores 200 devices.
                                        if (i != 0) {
                                            // Each device is a positional array: index 0 is the
                                            // client beacon id, 2 and 3 the iBeacon major and
                                            // minor, and 4 to 6 the UUID, Eddystone UID and
                                            // namespace; index 1 is not read. Missing positions
                                            // default to 0 or an empty string, but an entry that
                                            // is not an array throws and rolls back the whole
                                            // batch.
                                            JSONArray deviceArrayData = deviceArray.getJSONArray(i);
                                            SqLitePoolDataModel poolDataModel = new SqLitePoolDataModel();
                                            poolDataModel.setBatchId(batchId);
                                            poolDataModel.setClientBeaconId(deviceArrayData.optInt(0, 0));
                                            poolDataModel.setIbeaconMajor(deviceArrayData.optInt(2, 0));
                                            poolDataModel.setIbeaconMinor(deviceArrayData.optInt(3, 0));
                                            poolDataModel.setIbeaconUUID(deviceArrayData.optString(4, ""));
                                            poolDataModel.setEddystoneUID(deviceArrayData.optString(5, ""));
                                            poolDataModel.setEddystoneNameSpace(deviceArrayData.optString(6, ""));
                                            poolDataModel.setIsUsed(0);
                                            poolDataModel.saveStatement(statement);
                                        }
                                    }
                                    statement.close();
                                    // The client id is remembered only when every row was written
                                    // without an exception.
                                    SPreferences.setFactoryClientId(FactoryChooseBatch.this, clientId);
                                    db.setTransactionSuccessful();
                                    // Because this runs on the main thread, runOnUiThread inside
                                    // startActivity executes at once, so the next screen is
                                    // launched and this one finished before endTransaction commits
                                    // in the finally block.
                                    startActivity();
                                } else {
                                    FactoryUtils.showPoolUsedDialog(FactoryChooseBatch.this, language.get("NoDataAvailableForRequestedConfigPool", "No data available for requested config pool."));
                                }
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            } finally {
                                // inTransaction covers the empty-array path, where no transaction
                                // was begun; after an exception before setTransactionSuccessful,
                                // ending here discards the partial batch.
                                if (db.inTransaction()) db.endTransaction();
                            }
                        } else {
                            Log.e(TAG, "savePoolDataInDatabase: data blank");
                        }
                    }
                } else if (httpResponse.getStatusCode() == 401) {
                    Common.showAlertDialog(FactoryChooseBatch.this, language.get("CorrectUserNamePassword", "Username and password does not exist"), null, false);
                } else {
                    Common.showAlertDialog(FactoryChooseBatch.this, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), null, false);
                }
            }
        } catch (Exception e) {
            // Errors such as a body that is not valid JSON end here with only a stack trace and no
            // dialog.
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * Launch FactorySettings activity
     */
    private void startActivity() {
        runOnUiThread(() -> {
            startActivity(new Intent(FactoryChooseBatch.this, FactorySettings.class));
            finish();
        });
    }

    /**
     * <p>
     * Show progress dialog
     */
    private void showProgressDialog() {
        // A new dialog is created for each request and cannot be cancelled, so the user stays on
        // it until the observer dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(language.get("DownloadingBatch", "Downloading data from pool..."));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.show();
    }

    /**
     * <p>
     * Dismiss progress dialog
     */
    private void dismissProgressDialog() {
        // The null and isShowing checks let both observer paths call this even when no dialog is
        // showing.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after onCreateOptionsMenu inflates the shared menu. The navigation entries are
        // hidden, and of the remaining entries only feedback and logout get localized titles.
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_home).setVisible(false);
        menu.findItem(R.id.action_upload_association_data).setVisible(false);
        menu.findItem(R.id.action_success_association_info).setVisible(false);
        menu.findItem(R.id.action_failure_association_info).setVisible(false);
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("MenuUserFeedback","User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("MenuLogout","Logout"));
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
        switch (item.getItemId()) {
            // The db backup item is handled here, and onPrepareOptionsMenu leaves its visibility
            // unchanged; the hidden navigation items have no case.
            case R.id.action_db_backup:
                Utils.copyDBToLocal(FactoryChooseBatch.this);
                break;
            case R.id.action_logout:
                FactoryUtils.logout(FactoryChooseBatch.this, true);
                break;
            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(FactoryChooseBatch.this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Neither super nor finish is called, so this activity stays on the back stack below the
        // bottler screen that opens.
        startActivity(new Intent(FactoryChooseBatch.this, FactoryChooseBottler.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

}
