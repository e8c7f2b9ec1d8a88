/*
 * Checks one smart device serial number against the server, then shows and records the result. The
 * serial comes either from the barcode scanner (scannerBTSN) or from a numeric manual-entry
 * dialog, and both paths end in updateBTSN, which validates it and calls createCOELAONRequest.
 * That request runs deviceAssociatedOrNot on an IO thread and hands the HttpModel on the main
 * thread to parseDeviceAssociatedOrNotResponse. The parser retries after an auto-login on 401,
 * saves and shows the result on success, or shows a connectivity error. The observer and onDestroy
 * share the disposable of the pending request.
 */
package com.melretia.factory.QC;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.R;
import com.melretia.factory.QC.model.ResponseModel;
import com.melretia.factory.databinding.ActivityQcCoelaonCheckBinding;
import com.melretia.factory.databinding.DialogCommonSnBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.factory.utils.callback.LoginCallback;
import com.melretia.network.FactoryApiCallbackImpl;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager;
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
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class FACOELAONChecking extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FACOELAONChecking";
    private ActivityQcCoelaonCheckBinding binding;
    private Language language;
    private BarcodeScannerManager manager;
    /**
     * Subscription of the latest association request. Each new request overwrites it, and both the
     * observer callbacks and onDestroy dispose it.
     */
    private Disposable associationCheckDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before the toolbar, the click listeners and setLocalization
        // touch its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_qc_coelaon_check);
        language = Language.getInstance();

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "COEL AON Check"));

        // One manager serves every scan, and scannerBTSN reconfigures it before each use.
        manager = new BarcodeScannerManager(this, this);

        binding.imgScanBarcode.setOnClickListener(this);
        binding.btnEnterManuallyBarcode.setOnClickListener(this);

        setLocalization();
    }

    private void setLocalization() {
        binding.txtFrigoQCBTSN.setText(language.get("ScanBarcodeBTSN", "PLEASE SCAN BARCODE FOR SMART DEVICE SN"));
        binding.txtQCBTScanBarcode.setText(language.get("ScanBarcode", "SCAN BARCODE"));
        binding.txtQCBTSN.setText(language.get("BTSN", "Smart Device SN"));
        binding.btnEnterManuallyBarcode.setText(language.get("EnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
        binding.enableAutoZoom.setText(language.get("EnableAutoZoom", "Enable Auto Zoom"));

        // Only the client name row of the status layout is used here, so the remaining pair count
        // is hidden.
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setVisibility(View.GONE);
        // Shows the saved factory client name, with an empty fallback argument. onActivityResult
        // rewrites this label the same way after the client chooser returns.
        binding.clientBatchStatusLayout.txtLabelClientName.setText(String.format("%s: %s", language.get("SelectedClient", "Client"), SPreferences.getSelectedFactoryClientName(this, "")));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every item looked up below must exist in this menu resource. findItem returns null for a
        // missing id, and the following setTitle or setVisible call would then throw.
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);

        MenuItem itemHome = menu.findItem(R.id.action_home_qc);
        MenuItem itemQCDetails = menu.findItem(R.id.action_qc_details);
        MenuItem itemQCOverview = menu.findItem(R.id.action_qc_overview);
        MenuItem itemSmartDeviceCheck = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem itemCoolerCheck = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem itemUserFeedback = menu.findItem(R.id.action_user_feedback);
        MenuItem itemLogout = menu.findItem(R.id.action_logout);

        MenuItem itemGMC5Check = menu.findItem(R.id.action_qc_gmc5_check);
        itemGMC5Check.setTitle(language.get("GMC5Check", "GMC 5 Check"));

        MenuItem itemBrivotecCheck = menu.findItem(R.id.action_qc_brivotec_check);
        itemBrivotecCheck.setTitle(language.get("BrivotecCheck", "Brivotec Check"));

        MenuItem itemCoelAonCheck = menu.findItem(R.id.action_qc_coelaon_check);
        // The entry that would open this very check is hidden.
        itemCoelAonCheck.setVisible(false);

        itemHome.setTitle(language.get("MenuHome", "Home"));
        itemQCDetails.setTitle(language.get("MenuQCDetails", "QC Details"));
        itemQCOverview.setTitle(language.get("MenuQCOverview", "QC Overview"));
        itemSmartDeviceCheck.setTitle(language.get("QCSmartDeviceCheck", "Smart Device Check"));
        itemCoolerCheck.setTitle(language.get("QCCoolerCheck", "Cooler Check"));
        itemUserFeedback.setTitle(language.get("MenuUserFeedback", "User Feedback"));
        itemLogout.setTitle(language.get("MenuLogout", "Logout"));

        MenuItem itemAnonCheckLogSubMenu = menu.findItem(R.id.action_aon_connectivity_check);
        MenuItem itemAnonCheckLog = menu.findItem(R.id.action_aon_connectivity_check_log);
        itemAnonCheckLog.setTitle(language.get("AonConnectivityCheckLog", "Aon Connectivity Check Log"));

        itemAnonCheckLogSubMenu.setTitle(language.get("AonConnectivityCheck", "Aon Connectivity Check"));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known id starts its FactoryUtils screen or action, and any other id falls through.
        // super's result is returned in every case, including after a handled item.
        int id = item.getItemId();

        if (id == R.id.action_home_qc) {
            FactoryUtils.goToQCHome(this);
        } else if (id == R.id.action_qc_cooler_check) {
            FactoryUtils.startCoolerCheck(this);
        } else if (id == R.id.action_qc_gmc5_check) {
            FactoryUtils.startGMC5Check(this);
        } else if (id == R.id.action_qc_smart_device_check) {
            FactoryUtils.startSmartDeviceCheck(this);
        } else if (id == R.id.action_qc_brivotec_check) {
            FactoryUtils.startBrivotecCheck(this);
        } else if (id == R.id.action_qc_overview) {
            FactoryUtils.startQCOverview(this,1);
        } else if (id == R.id.action_qc_details) {
            FactoryUtils.startQCDetails(this,2);
        } else if (id == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        } else if (id == R.id.action_logout) {
            FactoryUtils.logout(this, false);
        } else if (id == R.id.action_aon_connectivity_check) {
            FactoryUtils.startAonCheck(this);
        } else if (id == R.id.action_aon_connectivity_check_log) {
            FactoryUtils.startAonCheckLog(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Only the scan image and the manual-entry button are registered with this listener, so no
        // other view arrives here.
        if (view.getId() == R.id.imgScanBarcode){
            scannerBTSN();
        } else if (view.getId() == R.id.btn_enter_manually_barcode){
            deviceSerialNumberDialog();
        }
    }

    private void scannerBTSN() {
        // Manual input inside the scanner is switched off, because manual entry goes through
        // deviceSerialNumberDialog instead. Auto zoom follows the checkbox as it stands at each
        // scan.
        manager.setAllowManualInput(false)
                .setEnableAutoZoom(binding.enableAutoZoom.isChecked())
                .scan(new BarcodeScannerManager.ScanCallback() {
                    @Override
                    public void onSuccess(BarcodeScannerManager.ScanResult result) {
                        String scanText = result.getRawValue();
                        MyBugfender.Log.d(TAG, "SCANNED BT_SN : " + scanText);
                        // A blank raw value is rejected here and never reaches updateBTSN. A
                        // non-empty one goes on with isFromScan true.
                        if (!TextUtils.isEmpty(scanText)) {
                            updateBTSN(scanText, true);
                        } else {
                            FactoryUtils.errorDialog(FACOELAONChecking.this, language.get("BTSNNotValid", "Smart Device Serial Number is not valid"), -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // The scanner manager turns the exception into the message that is shown.
                        String errorMessage = manager.getErrorMessage(e);
                        FactoryUtils.errorDialog(FACOELAONChecking.this, errorMessage, -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                    }

                    @Override
                    public void onCancelled() {
                        // Cancelling the scan is reported with an error dialog, the same as a
                        // failed scan.
                        FactoryUtils.errorDialog(FACOELAONChecking.this, language.get("BTSNNotScan", "Smart Device Serial Number is not scanned"), -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                    }
                });
    }

    private void deviceSerialNumberDialog() {
        try {
            // Any exception while building or showing the dialog is only logged, and then no
            // dialog appears.
            DialogCommonSnBinding dialogCommonSnBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_common_sn, null, false);
            Dialog buttonDialog = new Dialog(this, R.style.WideDialog);
            buttonDialog.setContentView(dialogCommonSnBinding.getRoot());
            // Not cancelable, so back and outside taps do nothing. Only Save with a value, or
            // Close, shuts it.
            buttonDialog.setCancelable(false);

            dialogCommonSnBinding.partNumberLayout.setHint(language.get("EnterBTSN", "Enter Smart Device SN"));

            // Digits only, on one line, and at most 10 characters through the LengthFilter below.
            dialogCommonSnBinding.edtSerialNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            dialogCommonSnBinding.edtSerialNumber.setMaxLines(1);
            dialogCommonSnBinding.edtSerialNumber.setSingleLine(true);

            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(10);
            dialogCommonSnBinding.edtSerialNumber.setFilters(filterArray);

            dialogCommonSnBinding.btnSave.setText(language.get("SAVE", "Save"));
            dialogCommonSnBinding.btnSave.setOnClickListener(v -> {
                // Blank or whitespace-only text shows an error and keeps the dialog open.
                // Otherwise the trimmed text goes to updateBTSN with isFromScan false and the
                // dialog closes; for example, "  12345 " is sent as "12345".
                if (dialogCommonSnBinding.edtSerialNumber.getText() != null
                        && TextUtils.isEmpty(dialogCommonSnBinding.edtSerialNumber.getText().toString().trim())) {
                    FactoryUtils.errorDialog(this, language.get("PleaseEnterBTSN", "Please enter Smart Device Serial Number"), -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                } else {
                    updateBTSN(Objects.requireNonNull(dialogCommonSnBinding.edtSerialNumber.getText()).toString().trim(), false);
                    buttonDialog.dismiss();
                }
            });

            dialogCommonSnBinding.btnCancel.setText(language.get("CLOSE", "Close"));
            dialogCommonSnBinding.btnCancel.setOnClickListener(v -> buttonDialog.dismiss());
            buttonDialog.show();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2222 only shows a toast, sent or cancelled depending on resultCode. The
        // client-chooser code refreshes the client label. The scanner's code starts scannerBTSN
        // again whatever resultCode says.
        if (requestCode == 2222) {
            Toast.makeText(this, (resultCode == RESULT_OK) ? language.get("FeedbackSent", "Feedback sent") : language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
        } else if (requestCode == FactoryChooseBottlerQC.REQUEST_CODE) {
            binding.clientBatchStatusLayout.txtLabelClientName.setText(String.format("%s: %s", language.get("SelectedClient", "Client"), SPreferences.getSelectedFactoryClientName(this, "")));
        } else if (requestCode == BarcodeScannerManager.REQUEST_CODE) {
            scannerBTSN();
        }
    }

    /**
     * Called by both input paths. An empty value clears the field and asks for a serial. Otherwise
     * FactoryUtils.isValidCOELAON returns a pair: first says whether the value is valid, and
     * second is the value sent to the server, while edtBTSN shows the text as given.
     */
    private void updateBTSN(String scannedText, boolean isFromScan) {
        if (TextUtils.isEmpty(scannedText)) {
            binding.edtBTSN.setText("");
            FactoryUtils.errorDialog(this, language.get("PleaseEnterBTSN", "Please enter Smart Device Serial Number"), -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
        } else {
            Pair<Boolean, String> btSNPair = FactoryUtils.isValidCOELAON(scannedText, isFromScan);
            binding.edtBTSN.setText(scannedText);
            if (btSNPair.first) {
                // The network is checked here for user input, and again in createCOELAONRequest,
                // which the post-login retry calls directly.
                if (Utils.isNetworkAvailable(this)) {
                    createCOELAONRequest(btSNPair.second); // btsn
                } else {
                    FactoryUtils.errorDialog(this, language.get("CheckInternet", "Please check your internet connection and try again."), -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                }
            } else {
                FactoryUtils.errorDialog(this, language.get("BTSNNotValid", "Smart Device Serial Number is not valid"), -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
            }
        }
    }

    /**
     * subscribeOn runs the callable on the IO scheduler, and observeOn delivers its result on the
     * main thread, where the UI calls in the observer belong. If deviceAssociatedOrNot returns
     * null, RxJava 2's fromCallable signals a NullPointerException, so that case reaches onError
     * and then the connectivity dialog. A failure while setting up the chain is caught below and
     * only logged.
     */
    private void createCOELAONRequest(final String btSerialNumber) {
        try {
            if (Utils.isNetworkAvailable(this)) {
                Single.fromCallable(() -> deviceAssociatedOrNot(btSerialNumber))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new SingleObserver<HttpModel>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // Stored before the work runs so that onDestroy can cancel a
                                // request that is still in flight. The progress indicator shows
                                // from here.
                                associationCheckDisposable = disposable;
                                showProgress(null);
                            }

                            @Override
                            public void onSuccess(HttpModel response) {
                                // The Single has already delivered its result, so this dispose
                                // cannot cancel anything and only closes the stored subscription.
                                disposeAssociationCheck();
                                // Progress stays up on 401 while auto login retries the request.
                                if (response.getStatusCode() != 401)
                                    dismissProgress();
                                // Runs on the main thread because of observeOn, which the parser's
                                // dialogs and view updates need.
                                parseDeviceAssociatedOrNotResponse(btSerialNumber, response);
                            }

                            @Override
                            public void onError(Throwable error) {
                                // Errors are logged and shown as the connectivity dialog.
                                dismissProgress();
                                disposeAssociationCheck();
                                MyBugfender.Log.e(TAG, error);
                                // A null response steers the parser to the connectivity dialog,
                                // whose OK clears the entered serial.
                                parseDeviceAssociatedOrNotResponse(btSerialNumber, null);
                            }
                        });
            } else {
                FactoryUtils.errorDialog(this, language.get("CheckInternet", "Please check your internet connection and try again."), -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Null and already-disposed subscriptions are skipped, so this can be called from each
     * callback and from onDestroy in any order.
     */
    private void disposeAssociationCheck() {
        if (associationCheckDisposable != null && !associationCheckDisposable.isDisposed()) {
            associationCheckDisposable.dispose();
        }
    }

    /**
     * Builds a form map with the stored bdToken and a data field holding a one-element JSON array.
     * That element carries the device serial, a blank asset serial and a blank MAC address, the
     * selected client id with 0 as its default, and ForScan set to "1". It runs on the IO thread
     * and blocks on getQCData. Any exception, including one from building the JSON, is logged and
     * becomes a null return.
     */
    private HttpModel deviceAssociatedOrNot(String btSerialNumber) {
        try {
            Map<String, String> request = new HashMap<>();
            request.put("bdToken", SPreferences.getBdToken(this));

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("AssetSerialNumber", "");
            jsonObject.put("DeviceSerialNumber", btSerialNumber);
            jsonObject.put("MacAddress", "");
            jsonObject.put("clientId", SPreferences.getSelectedFactoryClientId(this, 0));
            jsonObject.put("ForScan", "1");
            jsonArray.put(jsonObject);

            request.put("data", jsonArray.toString());

            // Log only the payload, not the token
            MyBugfender.Log.d(TAG, "Request => " + request.get("data"));
            // The base URL is looked up from the stored prefix index twice, once for the callback
            // object and once for the call.
            FactoryApiCallbackImpl apiCallback = new FactoryApiCallbackImpl(Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), this);
            return apiCallback.getQCData(Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), request);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    private void parseDeviceAssociatedOrNotResponse(String serialNumberOrSpoID, com.zendeto.androidlelibrary.model.HttpModel response) {
        try {
            if (response != null) {
                MyBugfender.Log.d(TAG, "Status Code" + response.getStatusCode() + "Response => " + response.getResponse());
                // On 401 an auto-login is attempted, and on success the request repeats with the
                // same serial. The no-internet callback does nothing. Only other answers reach the
                // isSuccess check.
                if (response.getStatusCode() == 401) {
                    // Progress stays up from onSuccess. The retry starts a fresh request, which
                    // shows progress again and stores a new subscription.
                    doAutoLogin(new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            createCOELAONRequest(serialNumberOrSpoID);
                        }

                        @Override
                        public void onNoInternetAccess() {
                        }
                    });
                } else if (response.isSuccess()) {
                    // Only the first element of the response list is used. An empty list throws
                    // here, and the exception is caught below, logged and shown as the
                    // connectivity dialog.
                    JSONObject jsonObject = new JSONObject(response.getResponse());
                    // Parsing into a JSONObject first means a body that is not a JSON object
                    // throws here and falls into the catch below.
                    Gson gson = new Gson();
                    ResponseModel responseModel = gson.fromJson(jsonObject.toString(), ResponseModel.class);
                    // The alert text comes from the GMC5 check helper, fed with the first entry's
                    // error type and serials and the selected client.
                    String alertMsg = FactoryUtils.getDisplayAlertMessageForGMC5Check(serialNumberOrSpoID,
                            responseModel.getResponseModelList().get(0).getErrorType(),
                            responseModel.getResponseModelList().get(0).getDeviceSerialNumber(),
                            responseModel.getResponseModelList().get(0).getAssociatedCoolerSerialNumber(),
                            SPreferences.getSelectedFactoryClientName(this, ""), language);

                    // Records the result with the device and cooler serials and the associated
                    // client from the response.
                    FactoryUtils.saveQCInfo(this, "", responseModel.getResponseModelList().get(0).getDeviceSerialNumber(),
                            responseModel.getResponseModelList().get(0).getAssociatedCoolerSerialNumber(), "", alertMsg,
                            responseModel.getResponseModelList().get(0).getErrorType(),
                            String.valueOf(responseModel.getResponseModelList().get(0).getAssociatedClient()), "", false, false, false, true);

                    // The error type from the response is passed where the other dialogs pass -1.
                    // Continue dismisses the dialog and starts the COEL AON check again through
                    // FactoryUtils.
                    FactoryUtils.errorDialog(FACOELAONChecking.this, alertMsg, responseModel.getResponseModelList().get(0).getErrorType(),
                            (dialog, which) -> {
                                dialog.dismiss();
                                FactoryUtils.startCOELAONCheck(this);
                            }, language.get("QCContinue", "Continue"));
                } else {
                    // A reply that is neither 401 nor a success gets the connectivity dialog, and
                    // its OK clears the serial field.
                    FactoryUtils.errorDialog(this, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (dialog, which) -> {
                        dialog.dismiss();
                        binding.edtBTSN.setText("");
                    }, language.get("OK", "Ok"));
                }
            } else {
                // Reached when onError passed a null response.
                FactoryUtils.errorDialog(this, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (dialog, which) -> {
                    dialog.dismiss();
                    binding.edtBTSN.setText("");
                }, language.get("OK", "Ok"));
            }
        } catch (Exception e) {
            // Catches JSON and Gson parsing errors and an empty response list, and shows the same
            // connectivity dialog.
            MyBugfender.Log.e(TAG, e);
            FactoryUtils.errorDialog(this, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (dialog, which) -> {
                dialog.dismiss();
                binding.edtBTSN.setText("");
            }, language.get("OK", "Ok"));
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops a pending request from calling back into a destroyed
        // activity and its views.
        disposeAssociationCheck();
        super.onDestroy();
    }
}
