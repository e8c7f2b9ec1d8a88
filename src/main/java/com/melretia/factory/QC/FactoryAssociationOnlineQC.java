/*
 * Looks up, over the network, the QC association record for the cooler serial and smart device
 * serial passed in the launching intent, and shows the server's verdict in a dialog. onCreate
 * reads the intent extras and fills the labels and fields, then calls getAssociationResponse. That
 * method runs getQCData on an IO thread and hands the HttpModel to parseAssociationResponse on the
 * main thread. A 401 triggers an auto-login and a repeat of the whole request. The subscription is
 * kept in a field so onDestroy can cancel a pending request.
 */
package com.melretia.factory.QC;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.R;
import com.melretia.factory.databinding.ActivityFactoryAssociationOnlineQc3Binding;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.factory.utils.callback.LoginCallback;
import com.melretia.model.QCCheckDataModel;
import com.melretia.model.QCCheckModel;
import com.melretia.network.FactoryApiCallbackImpl;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FactoryAssociationOnlineQC extends BaseActivity {

    private final static String TAG = "FAOnline";
    private ActivityFactoryAssociationOnlineQc3Binding binding;

    /**
     * Defaults to empty strings so missing extras never leave nulls; coolerSN and
     * deviceSerialNumber go into the request, while macAddress is only shown on screen.
     */
    private String coolerSN = "", deviceSerialNumber = "", macAddress = "";

    private Language language = null;

    /**
     * Set in onSubscribe each time getAssociationResponse subscribes, so a retry after auto-login
     * overwrites the earlier handle; onDestroy disposes whichever is current.
     */
    private Disposable associationDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_association_online_qc3);
        language = Language.getInstance();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // getString with a default returns "" when the key is absent, keeping the fields
            // non-null even if only some extras were supplied.
            coolerSN = getIntent().getExtras().getString("CoolerSN", "");
            deviceSerialNumber = getIntent().getExtras().getString("BTSN", "");
            macAddress = getIntent().getExtras().getString("MACADDRESS", "");
        }
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Online QC"));

        binding.edtCoolerSN.setText(coolerSN);
        binding.edtBTSN.setText(deviceSerialNumber);

        binding.edtCoolerSN.setHint(language.get("CoolerSN", "Cooler SN"));
        binding.edtBTSN.setHint(language.get("BTSN", "Smart Device SN"));

        binding.txtFrigoQCOnlineCoolerSN.setText(language.get("CoolerSN", "Cooler SN"));
        binding.txtFrigoQCOnlineMacAddress.setText(language.get("MACAddress", "MAC Address"));
        binding.txtFrigoQCOnlineBTSN.setText(language.get("BTSN", "Smart Device SN"));
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setVisibility(View.GONE);
        // The client name comes from preferences with "" as fallback, so with no stored client the
        // label reads "Client: " with nothing after it.
        binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getSelectedFactoryClientName(this, ""));

        binding.txtMacAddress.setText(macAddress);

        // The request is only started with a network connection; getAssociationResponse repeats
        // this check because the 401 retry path calls it again later.
        if (Utils.isNetworkAvailable(FactoryAssociationOnlineQC.this)) {
            getAssociationResponse();
        } else {
            showCustomDialog(1, language.get("CheckInternet", "Please check your internet connection and try again."));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back navigation opens FactoryCoolerSNOnlineQC and finishes this screen instead of
            // using the normal back stack; returning true stops the default back handling.
            startActivity(new Intent(FactoryAssociationOnlineQC.this, FactoryCoolerSNOnlineQC.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);
        // findItem returns null for an id missing from the inflated menu, so every id looked up
        // here must exist in that menu resource or the setTitle calls below throw.
        MenuItem mHome = menu.findItem(R.id.action_home_qc);
        MenuItem mDetails = menu.findItem(R.id.action_qc_details);
        MenuItem mOverview = menu.findItem(R.id.action_qc_overview);
        MenuItem mSmartDeviceCheck = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem mCoolerCheck = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem mUserFeedback = menu.findItem(R.id.action_user_feedback);
        MenuItem mLogout = menu.findItem(R.id.action_logout);

        MenuItem mBrivotecCheck = menu.findItem(R.id.action_qc_brivotec_check);
        MenuItem mGMC5 = menu.findItem(R.id.action_qc_gmc5_check);
        MenuItem mCoelaonCheck = menu.findItem(R.id.action_qc_coelaon_check);
        MenuItem mActionAonCheck = menu.findItem(R.id.action_aon_connectivity_check);
        MenuItem mActionAonCheckLog = menu.findItem(R.id.action_aon_connectivity_check_log);

        mActionAonCheckLog.setTitle(language.get("AonConnectivityCheckLog", "Aon Connectivity Check Log"));
        mActionAonCheck.setTitle(language.get("AonConnectivityCheck", "Aon Connectivity Check"));

        mHome.setTitle(language.get("MenuHome", "Home"));
        mDetails.setTitle(language.get("MenuQCDetails", "QC Details"));
        mOverview.setTitle(language.get("MenuQCOverview", "QC Overview"));
        mSmartDeviceCheck.setTitle(language.get("QCSmartDeviceCheck", "Smart Device Check"));
        mCoolerCheck.setTitle(language.get("QCCoolerCheck", "Cooler Check"));
        mUserFeedback.setTitle(language.get("MenuUserFeedback", "User Feedback"));
        mLogout.setTitle(language.get("MenuLogout", "Logout"));
        mGMC5.setTitle(language.get("GMC5Check", "GMC 5 Check"));
        mCoelaonCheck.setTitle(language.get("COELAONCheck", "COEL AON Check"));
        mBrivotecCheck.setTitle(language.get("BrivotecCheck", "Brivotec Check"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each handled id hands off to a FactoryUtils or UserFeedback call; handled or not,
        // control still reaches the superclass call, whose result is returned.
        int id = menuItem.getItemId();

        if (id == R.id.action_home_qc) {
            FactoryUtils.goToQCHome(this);
        } else if (id == R.id.action_qc_cooler_check) {
            FactoryUtils.startCoolerCheck(this);
        } else if (id == R.id.action_qc_smart_device_check) {
            FactoryUtils.startSmartDeviceCheck(this);
        } else if (id == R.id.action_qc_overview) {
            FactoryUtils.startQCOverview(this, 1);
        } else if (id == R.id.action_qc_details) {
            FactoryUtils.startQCDetails(this, 2);
        } else if (id == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        } else if (id == R.id.action_logout) {
            FactoryUtils.logout(this, false);
        } else if (id == R.id.action_aon_connectivity_check) {
            FactoryUtils.startAonCheck(this);
        } else if (id == R.id.action_aon_connectivity_check_log) {
            FactoryUtils.startAonCheckLog(this);
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // selected client changed
            case FactoryChooseBottlerQC.REQUEST_CODE:
                // Re-reads the client name from preferences, building the same label text as
                // onCreate, so the header reflects the client chosen on the other screen.
                binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getSelectedFactoryClientName(this, ""));
                break;

            // user feedback finished
            case 2222:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, this.language.get("FeedbackSent",
                            "Feedback sent"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, this.language.get("FeedbackCancelled",
                            "Feedback cancelled"), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        MyBugfender.Log.w(TAG, "onDestroy");
        // Disposing before the activity goes away stops a late result from reaching onSuccess and
        // opening a dialog on a destroyed screen.
        if (associationDisposable != null) {
            associationDisposable.dispose();
        }
        dismissProgress();
        super.onDestroy();
    }

    private void getAssociationResponse() {
        if (Utils.isNetworkAvailable(FactoryAssociationOnlineQC.this)) {
            // fromCallable runs getQCData on the IO scheduler; a null return from it is delivered
            // as a NullPointerException to onError, so a failed request ends in the connectivity
            // dialog instead of reaching parseAssociationResponse.
            Single.fromCallable(this::getQCData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<HttpModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // onSubscribe runs on the subscribing thread before the callable
                            // starts, so the progress indicator appears before the network call
                            // begins.
                            associationDisposable = d;
                            showProgress("");
                        }

                        @Override
                        public void onSuccess(HttpModel httpModel) {
                            dismissProgress();
                            // Exceptions from parsing are caught here so a bad response shows the
                            // connectivity dialog instead of reaching RxJava's error handling.
                            try {
                                parseAssociationResponse(httpModel);
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                                showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissProgress();
                            MyBugfender.Log.e(TAG, e);
                            showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                        }
                    });
        } else {
            showCustomDialog(1, language.get("CheckInternet", "Please check your internet connection and try again."));
        }
    }

    private HttpModel getQCData() {
        HttpModel httpModel = null;
        try {
            // The request is a form map of two fields: the stored bdToken and "data", a JSON array
            // string holding one object.
            Map<String, String> mapData = new HashMap<>();
            mapData.put("bdToken", SPreferences.getBdToken(this));
            JSONObject mJsonObject;
            JSONArray mJsonArray = new JSONArray();
            mJsonObject = new JSONObject();
            mJsonObject.put("AssetSerialNumber", coolerSN);
            // Only the outgoing serial goes through Utils.addPrefixZero; parseAssociationResponse
            // passes the raw deviceSerialNumber to the display message.
            mJsonObject.put("DeviceSerialNumber", Utils.addPrefixZero(deviceSerialNumber));
            // MacAddress and GMC5ImeiNumber are sent as empty strings; the MAC from the intent is
            // used only for display.
            mJsonObject.put("MacAddress", "");
            mJsonObject.put("GMC5ImeiNumber", "");
            // A client id of 0 is sent when no client has been selected.
            mJsonObject.put("clientId", SPreferences.getSelectedFactoryClientId(this, 0));
            mJsonObject.put("ForScan", "0");
            mJsonArray.put(mJsonObject);
            mapData.put("data", mJsonArray.toString());

            // Any exception from building the JSON or from the call is logged and leaves httpModel
            // null, which the Rx chain turns into onError.
            httpModel = new FactoryApiCallbackImpl(Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), this).getQCData(Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), mapData);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return httpModel;
    }

    private void parseAssociationResponse(HttpModel httpModel) {
        // A null model produces no dialog; on the Rx path it cannot arrive here because a null
        // result goes to onError.
        if (httpModel != null) {
            try {
                // Three outcomes: 200 parses the body, 401 re-authenticates and retries, and every
                // other status shows the connectivity dialog.
                if (httpModel.getStatusCode() == 200) {
                    // A 200 with an empty body is treated the same as a connectivity failure.
                    if (!TextUtils.isEmpty(httpModel.getResponse())) {
                        QCCheckModel mQCCheckResponse = new Gson().fromJson(httpModel.getResponse(), QCCheckModel.class);
                        // An empty data list shows no dialog, so the user stays on this screen.
                        // Only the first record is read, matching the single-element array sent in
                        // getQCData. A null list or a Gson failure throws, and the outer catch
                        // logs it and shows the connectivity dialog.
                        if (!mQCCheckResponse.getData().isEmpty()) {
                            QCCheckDataModel mData = mQCCheckResponse.getData().get(0);

                            // The message compares the serial the user scanned with the device and
                            // associated serials the server returned, and includes the selected
                            // client name.
                            String displayMessage = FactoryUtils.getDisplayAlertMessageWithClientId(deviceSerialNumber,
                                    mData.getErrorType(), String.valueOf(mData.getDeviceSerialNumber()),
                                    String.valueOf(mData.getAssociatedSmartDeviceSerialNumber()),
                                    mData.getAssetSerialNumber(), String.valueOf(mData.getAssociatedCoolerSerialNumber()),
                                    SPreferences.getSelectedFactoryClientName(getApplicationContext(),""), language);
                            // The QC result is stored before the dialog opens, so it is saved even
                            // if the user never presses Continue.
                            FactoryUtils.saveQCInfo(this, mData.getAssetSerialNumber(),
                                    String.valueOf(mData.getDeviceSerialNumber()),
                                    String.valueOf(mData.getAssociatedCoolerSerialNumber()),
                                    String.valueOf(mData.getAssociatedSmartDeviceSerialNumber()),
                                    displayMessage, mData.getErrorType(), mData.getAssociatedClient(), mData.getMacAddress(), false, false,false, false);
                            // Unlike the fixed types 1 and 2 used elsewhere, the dialog type here
                            // is the record's error type, so the server's classification picks the
                            // dialog style.
                            showCustomDialog(mData.getErrorType(), displayMessage);
                        }
                    } else {
                        showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                    }
                } else if (httpModel.getStatusCode() == 401) {
                    // On success the whole request is rerun through getAssociationResponse, which
                    // re-checks the network and shows progress again; the no-internet callback
                    // does nothing, so the screen stays without any dialog.
                    doAutoLogin(new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            getAssociationResponse();
                        }

                        @Override
                        public void onNoInternetAccess() {

                        }
                    });
                } else {
                    showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
            }
        }
    }

    private void showCustomDialog(int type, String message) {
        // Every dialog on this screen goes through here, and its Continue button dismisses the
        // dialog and moves to the online QC screen through FactoryUtils.goToOnlineQC.
        FactoryUtils.errorDialog(FactoryAssociationOnlineQC.this,
                message,
                type,
                (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    FactoryUtils.goToOnlineQC(this);
                }, language.get("QCContinue", "Continue"));
    }

}
