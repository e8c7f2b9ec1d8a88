/*
 * Screen that shows the offline association counts and, from onCreate, uploads the pending rows on
 * an io thread while the main thread updates counters and messages. startUpload reads the pending
 * rows only to show their count and pick a path: nothing to upload or no network each give a
 * dialog leading home; otherwise upload runs under a lock and its status code reaches
 * uploadFinished on the main thread. A 401 leads to a re-login and a fresh startUpload, which
 * resumes with whatever rows are still pending, because each row is deleted once answered. While
 * isUploading is set, back and the menu do nothing.
 */
package com.melretia.factory;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.adapter.FactoryFailAssociationListAdapter;
import com.melretia.factory.databinding.ActivityFactoryUploadAssociationDataBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.factory.utils.callback.LoginCallback;
import com.melretia.network.FactoryApiCallbackImpl;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Uploads the associations stored offline (AssignedDevice) one by one. Each uploaded row moves to
 * SuccessAssociatedDevice, each refused one to FailAssignedDevice (and leaves the whitelist); the
 * screen counts both and lists the refused ones.
 */
public class FactoryUploadAssociationData extends BaseActivity {
    private static final String TAG = "FactoryUploadAssociationData";

    private ActivityFactoryUploadAssociationDataBinding binding;
    private Language language = null;
    /**
     * Refused rows from this screen instance's runs, kept in memory for the counter and the list
     * dialog; it is only changed on the main thread.
     */
    private final List<SqLiteFailAssignedDeviceModel> failedList = new ArrayList<>();
    /**
     * Only touched on the main thread; upload() posts its increments there.
     */
    private int uploadedCount = 0;
    /**
     * True from subscription until a result or error arrives; it gates the back key and the menu.
     */
    private boolean isUploading = false;
    // Lets only one upload run at a time, also across recreated instances of this screen.
    private static final Object UPLOAD_LOCK = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_upload_association_data);
        language = Language.getInstance();
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Upload Association Data"));

        binding.txtLabelCurrentOfflineAssociatedDeviceCount.setText(language.get("CurrentOfflineAssociatedDeviceCount", "CURRENT OFFLINE ASSOCIATED DEVICE COUNT"));
        binding.txtCurrentUploadedAssociatedDeviceCount.setText(language.get("CurrentUploadedAssociatedDeviceCount", "CURRENT UPLOADED ASSOCIATED DEVICE COUNT"));
        binding.txtCurrentFailToUploadAssociationDeviceCount.setText(language.get("CurrentFailToUploadAssociationDeviceCount", "CURRENT FAIL TO UPLOAD ASSOCIATION DEVICE COUNT"));
        binding.txtLabelDoNotClose.setText(language.get("DoNotCloseORKillAppWhileAssociation", "DO NOT CLOSE OR KILL APP WHILE ASSOCIATION DATA UPLOADING..."));
        binding.btnFailAssociationView.setText(language.get("FailureAssociationInfo", "Failure Association Info"));
        binding.btnFailAssociationView.setOnClickListener(view -> showFailedList());
        // Uploading starts on every onCreate, so a recreated screen starts again; the lock makes
        // that second run wait, and it then reloads only the rows the first one left.
        startUpload();
    }

    private void startUpload() {
        // This list only supplies the count shown and the branch taken; upload reloads the rows
        // inside the lock, so rows removed meanwhile are not sent twice.
        List<SqLiteAssignedDeviceModel> pendingList = new SqLiteAssignedDeviceModel().getAssociationData(this);
        binding.txtOfflineAssociatedDeviceCount.setText(String.valueOf(pendingList.size()));
        showCounts();
        if (pendingList.isEmpty()) {
            FactoryUtils.successDialog(this, language.get("AssociationDataNotAvailableForUpload", "No Association data is available for upload"),
                    (dialog, which) -> FactoryUtils.goToHome(this));
        } else if (!Utils.isNetworkAvailable(this)) {
            // The same error code uploadFinished picks when its network check fails.
            FactoryUtils.errorDialog(this, 63, (dialog, which) -> FactoryUtils.goToHome(this));
        } else {
            // fromCallable runs the lambda on an io thread; its returned status code goes to
            // onSuccess on the main thread, and any exception thrown inside goes to onError.
            Single.fromCallable(() -> {
                        synchronized (UPLOAD_LOCK) {
                            return upload(new SqLiteAssignedDeviceModel().getAssociationData(this));
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // onSubscribe runs on the subscribing thread, here the main thread,
                            // before the upload begins, so the progress bar and the back-key block
                            // are up first.
                            setUploading(true);
                        }

                        @Override
                        public void onSuccess(Integer statusCode) {
                            setUploading(false);
                            uploadFinished(statusCode);
                        }

                        @Override
                        public void onError(Throwable e) {
                            MyBugfender.Log.e(TAG, e);
                            setUploading(false);
                            // Exceptions from the reload, a request, the JSON parse or a database
                            // write end here; rows already answered stay deleted and the rest stay
                            // pending.
                            FactoryUtils.errorDialog(FactoryUploadAssociationData.this, 67, (dialog, which) -> dialog.dismiss());
                        }
                    });
        }
    }

    /**
     * Runs off the main thread. Returns 200 once every row was answered, else the status code of
     * the reply that stopped the upload (0 when no reply came).
     */
    private int upload(List<SqLiteAssignedDeviceModel> pendingList) throws Exception {
        // Base URL for the server index stored in preferences; one API client serves every row of
        // this run.
        String baseUrl = Config.getBaseURL(this, SPreferences.getPrefix_Index(this));
        FactoryApiCallbackImpl apiManager = new FactoryApiCallbackImpl(baseUrl, this);
        for (SqLiteAssignedDeviceModel device : pendingList) {
            // The text update is posted, not awaited, so the upload carries on while the message
            // changes.
            runOnUiThread(() -> binding.txtMessage.setText(language.get("UploadingDataMacAddress", "Uploading data of MacAddress") + " : " + device.getMacAddress()));
            Map<String, String> params = new HashMap<>();
            params.put("bdToken", SPreferences.getBdToken(this));
            params.put("userName", SPreferences.getUserName(this));
            params.put("CoolerId", device.getCoolerId());
            params.put("MacAddress", device.getMacAddress());
            params.put("associatedOn", device.getAssociatedOn());
            params.put("iBeaconMajor", device.getIBeaconMajor());
            params.put("iBeaconMinor", device.getIBeaconMinor());
            params.put("iBeaconUuid", device.getIBeaconUUID());
            params.put("eddystoneUid", device.getEddystoneUID());
            params.put("eddystoneNameSpace", device.getEddystoneNameSpace());
            params.put("clientId", String.valueOf(device.getClientId()));
            params.put("clientBeaconConfigDetailIds", String.valueOf(device.getPoolId()));
            HttpModel httpModel = apiManager.callUploadAssociation(baseUrl, params);
            // A non-200 status or an empty body stops the whole run at this row, which stays
            // pending; a 401 here leaves this row and the ones after it for the retry after login.
            if (httpModel.getStatusCode() != 200 || TextUtils.isEmpty(httpModel.getResponse()))
                return httpModel.getStatusCode();

            // One timestamp per row, stored in whichever record is written.
            String dateTime = DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Date());
            // A 200 reply with success missing or false counts as refused, because optBoolean
            // returns false for an absent key; a body that is not a JSON object throws into
            // onError.
            if (new JSONObject(httpModel.getResponse()).optBoolean("success")) {
                SqLiteSuccessAssociatedDeviceModel successModel = new SqLiteSuccessAssociatedDeviceModel();
                successModel.setCoolerId(device.getCoolerId());
                successModel.setMacAddress(device.getMacAddress());
                successModel.setStoreId(device.getStoreId());
                successModel.setSmartDeviceId(device.getSmartDeviceId());
                successModel.setAssociatedOn(device.getAssociatedOn());
                successModel.setResponse(httpModel.getResponse());
                successModel.setSuccessDateTime(dateTime);
                successModel.save(getApplicationContext());
                // Posted to the main thread; the showCounts posted later in the same iteration
                // runs after it because the main looper handles posts in order.
                runOnUiThread(() -> uploadedCount++);
            } else {
                MyBugfender.Log.d(TAG, httpModel.getResponse());
                SqLiteFailAssignedDeviceModel failModel = new SqLiteFailAssignedDeviceModel();
                failModel.setCoolerId(device.getCoolerId());
                failModel.setMacAddress(device.getMacAddress());
                failModel.setStoreId(device.getStoreId());
                failModel.setSmartDeviceId(device.getSmartDeviceId());
                failModel.setAssociatedOn(device.getAssociatedOn());
                failModel.setResponse(httpModel.getResponse());
                failModel.setFailDateTime(dateTime);
                failModel.save(getApplicationContext());
                runOnUiThread(() -> failedList.add(failModel));
                FactoryUtils.deleteFromWhiteListData(this, device.getMacAddress());
            }
            // The pending row is deleted only after its result is stored, so a crash in between
            // leaves it pending rather than lost.
            device.delete(getApplicationContext());
            runOnUiThread(this::showCounts);
        }
        // Reached only when every row got a 200 reply with a body, whatever its success flag.
        return 200;
    }

    private void uploadFinished(int statusCode) {
        binding.txtMessage.setText("");
        // A 200 with refused rows still ends in the error dialog, and failedList also holds
        // refusals from earlier runs of this instance, such as the run before a 401 retry.
        if (statusCode == 200) {
            if (failedList.isEmpty()) {
                FactoryUtils.successDialog(this, language.get("AssociationDataUploaded", "All Association data was uploaded successfully"),
                        (dialog, which) -> dialog.dismiss());
            } else {
                FactoryUtils.errorDialog(this, 60, (dialog, which) -> dialog.dismiss());
            }
        } else if (statusCode == 401) {
            // The session expired: log in again and upload what is still pending.
            FactoryUtils.errorDialog(this, 62, (dialog, which) -> {
                dialog.dismiss();
                doAutoLogin(new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        startUpload();
                    }

                    @Override
                    public void onNoInternetAccess() {
                    }
                });
            });
        } else {
            // Any other status, including 0 for no reply, is reported according to a fresh network
            // check: 65 while a network is present, otherwise 63.
            FactoryUtils.errorDialog(this, Utils.isNetworkAvailable(this) ? 65 : 63, (dialog, which) -> dialog.dismiss());
        }
    }

    /**
     * Only called on the main thread, from the observer callbacks.
     */
    private void setUploading(boolean uploading) {
        isUploading = uploading;
        binding.progressBar.setVisibility(uploading ? View.VISIBLE : View.GONE);
        binding.txtLabelDoNotClose.setVisibility(uploading ? View.VISIBLE : View.GONE);
    }

    private void showCounts() {
        binding.txtUploadedAssociatedDeviceCount.setText(String.valueOf(uploadedCount));
        binding.txtFailToUploadAssociationDeviceCount.setText(String.valueOf(failedList.size()));
        // The button is only offered once a refusal exists.
        binding.btnFailAssociationView.setVisibility(failedList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showFailedList() {
        ListView listView = new ListView(this);
        // The adapter gets a copy, so refusals added later do not change a list already open.
        listView.setAdapter(new FactoryFailAssociationListAdapter(new ArrayList<>(failedList), this));
        new AlertDialog.Builder(this).setTitle(language.get("FailureAssociationInfo", "Failure Association Info")).setView(listView)
                .setNegativeButton(language.get("CLOSE", "Close"), (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never closes the screen: during an upload it only shows a toast, otherwise it goes
        // home; returning true consumes the key either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isUploading)
                Toast.makeText(this, language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            else
                FactoryUtils.goToHome(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        // The entry for this screen is hidden.
        menu.findItem(R.id.action_upload_association_data).setVisible(false);
        menu.findItem(R.id.action_home).setTitle(language.get("MenuHome", "Home"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("MenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("MenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("MenuAssociationOverview", "Association Overview"));
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("MenuUserFeedback", "User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("MenuLogout", "Logout"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Nothing leaves the screen while rows are being uploaded.
        if (isUploading) {
            return true;
        } else if (id == R.id.action_home) {
            FactoryUtils.goToHome(this);
        } else if (id == R.id.action_success_association_info) {
            FactoryUtils.goToSuccessAssociationInfo(this);
        } else if (id == R.id.action_failure_association_info) {
            FactoryUtils.goToFailAssociationInfo(this);
        } else if (id == R.id.action_association_overview) {
            FactoryUtils.goToAssociationOverview(this);
        } else if (id == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        } else if (id == R.id.action_logout) {
            FactoryUtils.logout(this, true);
        }
        // After acting, the item is still passed to BaseActivity's handler, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
