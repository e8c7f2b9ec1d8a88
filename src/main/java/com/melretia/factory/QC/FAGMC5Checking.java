/*
 * Runs a QC check that sends a smart device serial number to the server and shows the verdict. A
 * serial arrives from the camera scanner or from a manual-entry dialog, and both paths meet in
 * updateBTSN. updateBTSN validates the serial, echoes it into edtBTSN and starts
 * createGMC5Request. That call runs the HTTP request on an IO thread and hands the result back to
 * parseDeviceAssociatedOrNotResponse on the main thread. A 401 status triggers auto login and a
 * retry that rereads the serial from edtBTSN. The in-flight request's Disposable is shared state,
 * cleared when the request finishes and in onDestroy.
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
import com.melretia.factory.QC.model.ResponseModel;
import com.melretia.factory.R;
import com.melretia.factory.databinding.ActivityQcGmcFiveCheckBinding;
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

/**
 * Serves as its own click listener for the scan image and the manual-entry button, and passes
 * itself to the scanner manager.
 */
public class FAGMC5Checking extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for every MyBugfender call in this class.
     */
    private final static String TAG = "FAGMC5Checking";
    /**
     * Set in onCreate before anything reads it; edtBTSN also feeds the serial back into the
     * request retried after a 401.
     */
    private ActivityQcGmcFiveCheckBinding binding;
    /**
     * Drives camera scans; onActivityResult restarts a scan when the scanner's own request code
     * returns.
     */
    private BarcodeScannerManager manager;
    private Language language;
    /**
     * Holds the subscription of the one request in flight, so it can be disposed on completion or
     * when the activity is destroyed.
     */
    private Disposable associationCheckDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later binding access depends on this assignment, so it must come right after
        // super.onCreate.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_qc_gmc_five_check);
        // Cached here because onCreate, the menu, the dialogs and the response parser all read
        // their texts through it.
        language = Language.getInstance();
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));

        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "GMC 5 Check"));

        // The same activity is passed both as the context and as the second argument, which the
        // manager uses to launch scans.
        manager = new BarcodeScannerManager(this, this);
        binding.imgScanBarcode.setOnClickListener(this);
        binding.btnEnterManuallyBarcode.setOnClickListener(this);

        binding.txtFrigoQCBTSN.setText(language.get("ScanBarcodeBTSN", "PLEASE SCAN BARCODE FOR SMART DEVICE SN"));
        binding.txtQCBTScanBarcode.setText(language.get("ScanBarcode", "SCAN BARCODE"));
        binding.txtQCBTSN.setText(language.get("BTSN", "Smart Device SN"));
        binding.btnEnterManuallyBarcode.setText(language.get("EnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
        binding.enableAutoZoom.setText(language.get("EnableAutoZoom", "Enable Auto Zoom"));

        // The remaining pair count is hidden on this screen; only the client name line of the
        // shared status layout is filled.
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setVisibility(View.GONE);
        // Shows the client chosen earlier, read from preferences with an empty default;
        // onActivityResult refreshes it after the bottler chooser returns.
        binding.clientBatchStatusLayout.txtLabelClientName.setText(String.format("%s: %s", language.get("SelectedClient", "Client"), SPreferences.getSelectedFactoryClientName(this, "")));
    }


    /**
     * Inflates the shared QC menu, localizes its titles and hides the GMC 5 entry while this
     * screen is open.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);
        MenuItem homeItem = menu.findItem(R.id.action_home_qc);
        MenuItem detailsItem = menu.findItem(R.id.action_qc_details);
        MenuItem overviewItem = menu.findItem(R.id.action_qc_overview);
        MenuItem smart_deviceItem = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem coolerItem = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem userFeedbackItem = menu.findItem(R.id.action_user_feedback);
        MenuItem logoutItem = menu.findItem(R.id.action_logout);
        MenuItem gmc5Item = menu.findItem(R.id.action_qc_gmc5_check);
        MenuItem brivotecItem = menu.findItem(R.id.action_qc_brivotec_check);
        MenuItem coelaonItem = menu.findItem(R.id.action_qc_coelaon_check);

        coelaonItem.setTitle(language.get("COELAONCheck", "COEL AON Check"));
        homeItem.setTitle(language.get("MenuHome", "Home"));
        detailsItem.setTitle(language.get("MenuQCDetails", "QC Details"));
        overviewItem.setTitle(language.get("MenuQCOverview", "QC Overview"));
        smart_deviceItem.setTitle(language.get("QCSmartDeviceCheck", "Smart Device Check"));
        coolerItem.setTitle(language.get("QCCoolerCheck", "Cooler Check"));
        userFeedbackItem.setTitle(language.get("MenuUserFeedback", "User Feedback"));
        logoutItem.setTitle(language.get("MenuLogout", "Logout"));
        gmc5Item.setVisible(false);
        brivotecItem.setTitle(language.get("BrivotecCheck", "Brivotec Check"));
        
        MenuItem aonItem = menu.findItem(R.id.action_aon_connectivity_check);
        MenuItem aonCheckLogItem = menu.findItem(R.id.action_aon_connectivity_check_log);
        aonItem.setTitle(language.get("AonConnectivityCheck", "Aon Connectivity Check"));
        aonCheckLogItem.setTitle(language.get("AonConnectivityCheckLog", "Aon Connectivity Check Log"));
        return true;
    }

    /**
     * Each handled id starts another screen or action, and every id, handled or not, still falls
     * through to the base class, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home_qc) {
            FactoryUtils.goToQCHome(this);
        } else if (id == R.id.action_qc_cooler_check) {
            FactoryUtils.startCoolerCheck(this);
        } else if (id == R.id.action_qc_coelaon_check) {
            FactoryUtils.startCOELAONCheck(this);
        } else if (id == R.id.action_qc_smart_device_check) {
            FactoryUtils.startSmartDeviceCheck(this);
        } else if (id == R.id.action_qc_brivotec_check) {
            FactoryUtils.startBrivotecCheck(this);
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
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both buttons only gather a serial; validation and the request happen later in updateBTSN.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgScanBarcode) {
            scannerBTSN();
        } else if (view.getId() == R.id.btn_enter_manually_barcode) {
            deviceSerialNumberDialog();
        }
    }

    /**
     * For scanner
     */
    private void scannerBTSN() {
        // Manual input inside the scanner is turned off, and auto zoom follows the checkbox state
        // at the moment each scan starts.
        manager.setAllowManualInput(false)
                .setEnableAutoZoom(binding.enableAutoZoom.isChecked())
                .scan(new BarcodeScannerManager.ScanCallback() {
                    @Override
                    public void onSuccess(BarcodeScannerManager.ScanResult scanResult) {
                        String scannedValue = scanResult.getRawValue();
                        MyBugfender.Log.d(TAG, "SCANNED BT_SN : " + scannedValue);
                        // An empty raw value is rejected here with a dialog, so updateBTSN
                        // receives only non-empty scans from this path.
                        if (TextUtils.isEmpty(scannedValue)) {
                            FactoryUtils.errorDialog(FAGMC5Checking.this, language.get("BTSNNotValid", "Smart Device Serial Number is not valid"), -1, (di, i) -> di.dismiss(), language.get("OK", "Ok"));
                        } else {
                            updateBTSN(scannedValue);
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // The manager turns the exception into a message that is shown in a
                        // dialog; no retry follows.
                        String errorMessage = manager.getErrorMessage(exception);
                        FactoryUtils.errorDialog(FAGMC5Checking.this, errorMessage, -1, (di, i) -> di.dismiss(), language.get("OK", "Ok"));
                    }

                    @Override
                    public void onCancelled() {
                        FactoryUtils.errorDialog(FAGMC5Checking.this, language.get("BTSNNotScan", "Smart Device Serial Number is not scanned"), -1, (di, i) -> di.dismiss(), language.get("OK", "Ok"));
                    }
                });
    }

    /**
     * The local binding shadows the activity field, so inside this method edtSerialNumber and the
     * buttons belong to the dialog while updateBTSN still writes to the screen's edtBTSN.
     */
    private void deviceSerialNumberDialog() {
        try {
            DialogCommonSnBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_common_sn,
                    null, false);
            final Dialog dialog = new Dialog(this, R.style.WideDialog);
            dialog.setContentView(binding.getRoot());
            // Not cancelable, so only Save with a valid value or Close dismisses it.
            dialog.setCancelable(false);

            binding.partNumberLayout.setHint(language.get("EnterBTSN", "Enter Smart Device SN"));
            // Numeric keyboard, single line, and at most 15 characters through the single length
            // filter.
            binding.edtSerialNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            binding.edtSerialNumber.setMaxLines(1);
            binding.edtSerialNumber.setSingleLine(true);
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(15);
            // Set the Filters with the FilterArray
            binding.edtSerialNumber.setFilters(FilterArray);

            binding.btnSave.setText(language.get("SAVE", "Save"));
            binding.btnSave.setOnClickListener(v -> {
                // A whitespace-only entry counts as empty and keeps the dialog open, while any
                // other value is trimmed before it is passed on.
                if (binding.edtSerialNumber.getText() != null && TextUtils.isEmpty(binding.edtSerialNumber.getText().toString().trim())) {
                    FactoryUtils.errorDialog(this, language.get("PleaseEnterBTSN", "Please enter Smart Device Serial Number"), -1, (di, i) -> di.dismiss(), language.get("OK", "Ok"));
                } else {
                    updateBTSN(Objects.requireNonNull(binding.edtSerialNumber.getText()).toString().trim());
                    // Dismissed after updateBTSN, so any validation or connectivity dialog is
                    // already queued by then.
                    dialog.dismiss();
                }
            });
            binding.btnCancel.setText(language.get("CLOSE", "Close"));
            binding.btnCancel.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three request codes are handled, and any other result does nothing here beyond the base
        // call.
        if (requestCode == 2222) {
            //Feedback screen closed
            String message;
            if (resultCode == RESULT_OK)
                message = language.get("FeedbackSent", "Feedback sent");
            else
                message = language.get("FeedbackCancelled", "Feedback cancelled");
            Toast.makeText(this, message, Toast.LENGTH_SHORT)
                    .show();
        } else if (requestCode == FactoryChooseBottlerQC.REQUEST_CODE) {
            // Same label text as in onCreate, rebuilt because the selected client in preferences
            // may have changed.
            binding.clientBatchStatusLayout.txtLabelClientName.setText(String.format("%s: %s", language.get("SelectedClient", "Client"), SPreferences.getSelectedFactoryClientName(this, "")));
        } else if (requestCode == BarcodeScannerManager.REQUEST_CODE) {
            // Returning from the scanner's own request code starts a fresh scan.
            scannerBTSN();
        }
    }

    /**
     * Empty input clears edtBTSN and asks for a serial. Otherwise the value is checked by
     * FactoryUtils.isValidGMC5 and then sent to the server only when the network is up.
     */
    private void updateBTSN(String scannedValue) {
        if (TextUtils.isEmpty(scannedValue)) {
            binding.edtBTSN.setText("");
            FactoryUtils.errorDialog(this, language.get("PleaseEnterBTSN", "Please enter Smart Device Serial Number"), -1, (di, i) -> di.dismiss(), language.get("OK", "Ok"));
        } else {
            // Only the Boolean half of the pair decides validity; the String half is not read.
            Pair<Boolean, String> pair = FactoryUtils.isValidGMC5(scannedValue);
            // The field shows the upper-cased value, but the first request sends the original
            // casing. For "ab12", the request sends "ab12", while a retry after a 401 rereads the
            // field and sends "AB12".
            binding.edtBTSN.setText(scannedValue.toUpperCase());
            if (pair.first) {
                if (Utils.isNetworkAvailable(this)) {
                    createGMC5Request(scannedValue);
                } else {
                    FactoryUtils.errorDialog(this, language.get("CheckInternet", "Please check your internet connection and try again."), -1, (di, i) -> di.dismiss(), language.get("OK", "Ok"));
                }
            } else {
                FactoryUtils.errorDialog(this, language.get("BTSNNotValid", "Smart Device Serial Number is not valid"), -1, (di, i) -> di.dismiss(), language.get("OK", "Ok"));
            }
        }
    }

    /**
     * Network availability is checked again here because the post-login retry calls this method
     * directly, bypassing updateBTSN.
     */
    private void createGMC5Request(final String serialNumber) {
        try {
            if (Utils.isNetworkAvailable(this)) {
                // deviceAssociatedOrNot returns null on an exception, and RxJava 2 turns a null
                // from fromCallable into an error, so that case arrives in onError.
                Single.fromCallable(() -> deviceAssociatedOrNot(serialNumber))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new SingleObserver<HttpModel>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Stored first so onDestroy can cancel the request while the
                                // progress indicator is up.
                                associationCheckDisposable = d;
                                showProgress(null);
                            }

                            @Override
                            public void onSuccess(HttpModel httpModel) {
                                // Disposing after delivery only releases the handle; the result is
                                // already in hand.
                                disposeAssociationCheck();
                                // Progress stays up on 401 while auto login retries the request.
                                if (httpModel.getStatusCode() != 401)
                                    dismissProgress();
                                // Runs on the main thread thanks to observeOn, so the parser can
                                // safely show dialogs and touch views.
                                parseDeviceAssociatedOrNotResponse(serialNumber, httpModel);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Failures are logged and shown as the connectivity dialog.
                                dismissProgress();
                                // Progress is dismissed before parsing, because the null model
                                // always ends in the connectivity dialog.
                                disposeAssociationCheck();
                                MyBugfender.Log.e(TAG, throwable);
                                parseDeviceAssociatedOrNotResponse(serialNumber, null);
                            }
                        });
            } else {
                FactoryUtils.errorDialog(this, language.get("CheckInternet", "Please check your internet connection and try again."), -1, (di, i) -> di.dismiss(), language.get("OK", "Ok"));
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Null-safe and idempotent, since onSuccess, onError and onDestroy may all call it for the
     * same request.
     */
    private void disposeAssociationCheck() {
        if (associationCheckDisposable != null && !associationCheckDisposable.isDisposed()) {
            associationCheckDisposable.dispose();
        }
    }

    /**
     * Runs on the IO thread. It builds a form map holding the session token and a JSON array of
     * one object with the serial, the selected client id (default 0) and the scan flag, then posts
     * it. Any exception is logged and yields null.
     */
    private HttpModel deviceAssociatedOrNot(String serialNumber) {
        try {
            Map<String, String> request = new HashMap<>();
            request.put("bdToken", SPreferences.getBdToken(this));
            JSONArray parameters = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("AssetSerialNumber", "");
            jsonObject.put("DeviceSerialNumber", serialNumber);
            jsonObject.put("MacAddress", "");
            jsonObject.put("clientId", SPreferences.getSelectedFactoryClientId(this, 0));
            jsonObject.put("ForScan", "1");
            parameters.put(jsonObject);
            request.put("data", parameters.toString());
            // Token is left out of the log
            MyBugfender.Log.d(TAG, "Request => " + request.get("data"));
            // The base URL is resolved from the stored prefix index and used both to build the
            // client and as the call's URL argument.
            return new FactoryApiCallbackImpl(Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), this).getQCData(Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), request);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    /**
     * Handles four outcomes. A 401 starts auto login, success shows the server verdict, any other
     * status clears the field behind a connectivity dialog, and a null model, which includes every
     * onError, gets that same dialog.
     */
    private void parseDeviceAssociatedOrNotResponse(String serialNumber, HttpModel httpModel) {
        try {
            if (httpModel != null) {
                MyBugfender.Log.d(TAG, "Status Code" + httpModel.getStatusCode() + "Response => " + httpModel.getResponse());
                // Progress stays visible from onSuccess, and the retry starts only after a
                // successful login.
                if (httpModel.getStatusCode() == 401) {
                    doAutoLogin(new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            createGMC5Request(binding.edtBTSN.getText().toString());
                        }

                        @Override
                        public void onNoInternetAccess() {
                        }
                    });
                } else if (httpModel.isSuccess()) {
                    // Only the first entry of the response list is read. An empty list throws, and
                    // the catch below logs it and shows the connectivity dialog.
                    JSONObject data = new JSONObject(httpModel.getResponse());
                    // The response is first parsed as a JSONObject, so a body that is not a JSON
                    // object throws into the catch before Gson maps it.
                    ResponseModel responseModel = new Gson().fromJson(data.toString(), ResponseModel.class);
                    // The message combines the sent serial with the first entry's error type,
                    // device serial and associated cooler serial, plus the selected client name.
                    String ALERT_MESSAGE = FactoryUtils.getDisplayAlertMessageForGMC5Check(serialNumber,
                            responseModel.getResponseModelList().get(0).getErrorType(),
                            responseModel.getResponseModelList().get(0).getDeviceSerialNumber(),
                            responseModel.getResponseModelList().get(0).getAssociatedCoolerSerialNumber(),
                            SPreferences.getSelectedFactoryClientName(this, ""),
                            language);
                    // Stores the result of this check locally using the same first-entry fields
                    // and the alert text built above.
                    FactoryUtils.saveQCInfo(this, "",
                            responseModel.getResponseModelList().get(0).getDeviceSerialNumber(),
                            responseModel.getResponseModelList().get(0).getAssociatedCoolerSerialNumber(),
                            "", ALERT_MESSAGE, responseModel.getResponseModelList().get(0).getErrorType(),
                            String.valueOf(responseModel.getResponseModelList().get(0).getAssociatedClient()),
                            "", false, false, false, true);
                    // Unlike the other dialogs, which pass -1, this one gets the server's error
                    // type. Its Continue button calls FactoryUtils.startGMC5Check after
                    // dismissing.
                    FactoryUtils.errorDialog(this, ALERT_MESSAGE, responseModel.getResponseModelList().get(0).getErrorType(),
                            (dialog, i) -> {
                                dialog.dismiss();
                                FactoryUtils.startGMC5Check(this);
                            }, language.get("QCContinue", "Continue"));
                } else {
                    // A non-401 failure status clears edtBTSN only when the user taps OK.
                    FactoryUtils.errorDialog(this, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (di, i) -> {
                        di.dismiss();
                        binding.edtBTSN.setText("");
                    }, language.get("OK", "Ok"));
                }
            } else {
                FactoryUtils.errorDialog(this, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (di, i) -> {
                    di.dismiss();
                    binding.edtBTSN.setText("");
                }, language.get("OK", "Ok"));
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            // Parse errors and an empty response list end here, with the same dialog and field
            // reset as a failed request.
            FactoryUtils.errorDialog(this, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (di, i) -> {
                di.dismiss();
                binding.edtBTSN.setText("");
            }, language.get("OK", "Ok"));
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops a pending result from reaching callbacks that would show
        // dialogs on a destroyed activity.
        disposeAssociationCheck();
        super.onDestroy();
    }
}
