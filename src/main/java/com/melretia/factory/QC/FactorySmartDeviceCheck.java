/*
 * Checks a smart device serial number, scanned by camera or typed into a dialog, against the
 * server for factory QC. Both inputs go through updateBTSN, which normalises and validates the
 * serial and derives the macAddress field. getAssociationResponse then fetches the QC record off
 * the main thread, and parseAssociationResponse saves the result and shows a success or error
 * dialog. The edtBTSN field carries the current serial between these steps, is resent after an
 * automatic login, and is cleared when a result dialog is dismissed. The other methods wire the
 * menu, back key and activity results to other QC screens.
 */
package com.melretia.factory.QC;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.R;
import com.melretia.factory.databinding.ActivityFactorySmartDeviceCheckQcBinding;
import com.melretia.factory.databinding.DialogCommonSnBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.factory.utils.callback.LoginCallback;
import com.melretia.model.QCCheckDataModel;
import com.melretia.model.QCCheckModel;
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

public class FactorySmartDeviceCheck extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FactoryBTSNOnlineQC";
    /**
     * Fetched once in onCreate; most labels, menu titles and dialog texts are looked up through it
     * with an English fallback.
     */
    private Language language = null;
    /**
     * Formatted MAC derived in updateBTSN from the last serial that passed validation.
     * parseAssociationResponse stores it with the QC record, so it is set before any request
     * starts.
     */
    private String macAddress = "";
    private ActivityFactorySmartDeviceCheckQcBinding binding;
    /**
     * Created once in onCreate and reused for every scan; scannerBTSN sets its options again on
     * each call.
     */
    private BarcodeScannerManager manager;
    /**
     * Holds only the latest QC request subscription, taken in onSubscribe, so that onDestroy can
     * dispose it.
     */
    private Disposable qcDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_smart_device_check_qc);
        language = Language.getInstance();
        // activate action bar and set logo
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Smart Device Check"));
        binding.imgScanBarcode.setOnClickListener(this);
        binding.btnEnterManuallyBarcode.setOnClickListener(this);
        manager = new BarcodeScannerManager(this, this);
        binding.enableAutoZoom.setText(language.get("EnableAutoZoom", "Enable Auto Zoom"));
        binding.txtFrigoQCBTSN.setText(language.get("ScanBarcodeBTSN", "PLEASE SCAN BARCODE FOR SMART DEVICE SN"));
        binding.txtQCBTScanBarcode.setText(language.get("ScanBarcode", "SCAN BARCODE"));
        binding.txtQCBTSN.setText(language.get("BTSN", "Smart Device SN"));

        binding.btnEnterManuallyBarcode.setText(language.get("EnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
        // The remaining pair count label is hidden on this screen. The client label shows the
        // client stored in preferences and is refreshed in onActivityResult after a client is
        // chosen.
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setVisibility(View.GONE);
        binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getSelectedFactoryClientName(this, ""));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not just finish this screen: it opens the online QC screen and consumes the
        // key, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FactoryUtils.goToOnlineQC(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);
        MenuItem item_home_qc = menu.findItem(R.id.action_home_qc);
        MenuItem item_qc_details = menu.findItem(R.id.action_qc_details);
        MenuItem item_qc_overview = menu.findItem(R.id.action_qc_overview);
        MenuItem item_qc_SMC = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem item_qc_cheker = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem item_feedback = menu.findItem(R.id.action_user_feedback);
        MenuItem item_stock_logout = menu.findItem(R.id.action_logout);
        // Only these three items are forced visible here; the others keep the visibility the menu
        // resource gives them.
        MenuItem item_gmc5 = menu.findItem(R.id.action_qc_gmc5_check);
        item_gmc5.setVisible(true);
        MenuItem item_coelaon = menu.findItem(R.id.action_qc_coelaon_check);
        item_coelaon.setVisible(true);
        MenuItem item_brivotec = menu.findItem(R.id.action_qc_brivotec_check);
        item_brivotec.setVisible(true);
        item_home_qc.setTitle(language.get("MenuHome", "Home"));
        item_qc_details.setTitle(language.get("MenuQCDetails", "QC Details"));
        item_qc_overview.setTitle(language.get("MenuQCOverview", "QC Overview"));
        item_qc_SMC.setTitle(language.get("QCSmartDeviceCheck", "Smart Device Check"));
        item_qc_cheker.setTitle(language.get("QCCoolerCheck", "Cooler Check"));
        item_feedback.setTitle(language.get("MenuUserFeedback", "User Feedback"));
        item_stock_logout.setTitle(language.get("MenuLogout", "Logout"));
        item_gmc5.setTitle(language.get("GMC5Check", "GMC 5 Check"));
        item_coelaon.setTitle(language.get("COELAONCheck", "COEL AON Check"));
        item_brivotec.setTitle(language.get("BrivotecCheck", "Brivotec Check"));

        MenuItem item_aon_check = menu.findItem(R.id.action_aon_connectivity_check);
        MenuItem item_aon_check_log = menu.findItem(R.id.action_aon_connectivity_check_log);
        item_aon_check_log.setTitle(language.get("AonConnectivityCheckLog", "Aon Connectivity Check Log"));
        item_aon_check.setTitle(language.get("AonConnectivityCheck", "Aon Connectivity Check"));
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home_qc) {
            FactoryUtils.goToQCHome(this);
        } else if (id == R.id.action_qc_cooler_check) {
            FactoryUtils.startCoolerCheck(this);
        } else if (id == R.id.action_qc_smart_device_check) {
            FactoryUtils.startSmartDeviceCheck(this);
        } else if (id == R.id.action_qc_gmc5_check) {
            FactoryUtils.startGMC5Check(this);
        } else if (id == R.id.action_qc_coelaon_check) {
            FactoryUtils.startCOELAONCheck(this);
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
        // Each branch only navigates or acts. The item is still passed to super afterwards, and
        // super's return value is what the framework receives.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgScanBarcode) {
            scannerBTSN();
        } else if (view.getId() == R.id.btn_enter_manually_barcode) {
            deviceSerialNumberDialog();
        }
    }

    /**
     * Opens the camera scanner with manual input turned off, so typed serials go only through
     * deviceSerialNumberDialog. Auto zoom follows the checkbox state at the moment of the call. A
     * non-empty raw value continues to updateBTSN. An empty value, a failure (shown with the
     * scanner manager's message) or a cancel each ends in an error dialog with an OK button.
     */
    private void scannerBTSN() {
        manager
                .setAllowManualInput(false)
                .setEnableAutoZoom(binding.enableAutoZoom.isChecked())
                .scan(new BarcodeScannerManager.ScanCallback() {
                    @Override
                    public void onSuccess(@NonNull BarcodeScannerManager.ScanResult result) {
                        final String rawValue = result.getRawValue();
                        MyBugfender.Log.d(TAG, "SCANNED BT_SN : " + rawValue);
                        if (TextUtils.isEmpty(rawValue)) {
                            FactoryUtils.errorDialog(FactorySmartDeviceCheck.this, language.get("BTSNNotValid", "Smart Device Serial Number is not valid"), -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
                        } else {
                            updateBTSN(rawValue);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Exception e) {
                        String errorMessage = manager.getErrorMessage(e);
                        FactoryUtils.errorDialog(FactorySmartDeviceCheck.this, errorMessage, -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
                    }

                    @Override
                    public void onCancelled() {
                        FactoryUtils.errorDialog(FactorySmartDeviceCheck.this, language.get("BTSNNotScan", "Smart Device Serial Number is not scanned"), -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
                    }
                });
    }

    /**
     * Builds a new manual entry dialog on each call. It cannot be cancelled by back or an outside
     * touch, so it closes only through Save with a non-empty value or through Close. Any failure
     * while building it is logged, and then no dialog appears.
     */
    private void deviceSerialNumberDialog() {
        try {
            // This local binding shadows the activity field, so inside this method, including the
            // Save listener, binding means the dialog's views. The activity's edtBTSN is reached
            // only through updateBTSN.
            DialogCommonSnBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_common_sn, null, false);
            Dialog dialog = new Dialog(this, R.style.WideDialog);
            dialog.setContentView(binding.getRoot());
            dialog.setCancelable(false);
            dialog.setTitle(language.get("EnterBTSN", "Enter Smart Device SN"));
            binding.partNumberLayout.setHint(language.get("EnterBTSN", "Enter Smart Device SN"));
            // Number input and an eight character LengthFilter limit what can be typed. setFilters
            // replaces any filters the layout put on the field.
            binding.edtSerialNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            binding.edtSerialNumber.setMaxLines(1);
            binding.edtSerialNumber.setSingleLine(true);
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(8);
            binding.edtSerialNumber.setFilters(filters);
            binding.btnSave.setText(language.get("SAVE", "Save"));
            binding.btnSave.setOnClickListener(view -> {
                // Input made only of whitespace counts as empty and keeps the dialog open with an
                // error. Otherwise the trimmed text is checked through updateBTSN, and then this
                // dialog is dismissed.
                if (TextUtils.isEmpty(Objects.requireNonNull(binding.edtSerialNumber.getText()).toString().trim())) {
                    FactoryUtils.errorDialog(this, language.get("PleaseEnterBTSN", "Please enter Smart Device Serial Number"), -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
                } else {
                    updateBTSN(binding.edtSerialNumber.getText().toString().trim());
                    dialog.dismiss();
                }
            });
            binding.btnCancel.setText(language.get("CLOSE", "Close"));
            binding.btnCancel.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 2222 only produce a toast, and the text depends on whether
        // resultCode is RESULT_OK. A result carrying the scanner's request code starts another
        // scan through scannerBTSN.
        if (requestCode == 2222) {
            Toast.makeText(this, resultCode == RESULT_OK ? language.get("FeedbackSent", "Feedback sent") : language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
        } else if (requestCode == FactoryChooseBottlerQC.REQUEST_CODE) {
            // Returning from client selection reads the client name from preferences again, since
            // the selection may have changed.
            binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getSelectedFactoryClientName(this, ""));
        } else if (requestCode == BarcodeScannerManager.REQUEST_CODE) {
            // Scanned value will be captured by the onSuccess() callback.
            scannerBTSN();
        }
    }

    /**
     * An empty value only clears the field. Otherwise the serial, after Utils.removePrefixZero, is
     * shown uppercased and checked with FactoryUtils.isWrongBTSN. A serial that passes is parsed
     * as a long to derive macAddress and, when the network is up, is sent to the server. A value
     * Long.parseLong rejects, for example "1A2B" if isWrongBTSN let it through, lands in the catch
     * and shows the same invalid serial dialog.
     */
    private void updateBTSN(String btsn) {
        if (TextUtils.isEmpty(btsn)) {
            binding.edtBTSN.setText("");
            return;
        }

        String newBTSN = Utils.removePrefixZero(btsn);
        binding.edtBTSN.setText(newBTSN.toUpperCase());
        if (FactoryUtils.isWrongBTSN(newBTSN.toUpperCase())) {
            FactoryUtils.errorDialog(this, language.get("BTSNNotValid", "Smart Device Serial Number is not valid"), -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
        } else {
            try {
                // macAddress is assigned before the network check, so it changes even when no
                // request follows.
                String mac = Utils.getSerialToMac(Long.parseLong(newBTSN));
                macAddress = Utils.getMacFormat(mac);

                if (Utils.isNetworkAvailable(this)) {
                    getAssociationResponse(newBTSN);
                } else {
                    showCustomDialog(1, language.get("CheckInternet", "Please check your internet connection and try again."));
                }

            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                // This catch covers a NumberFormatException from Long.parseLong and any exception
                // thrown by the MAC helpers, and reports each as an invalid serial.
                FactoryUtils.errorDialog(this, language.get("BTSNNotValid", "Smart Device Serial Number is not valid"), -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
            }
        }
    }

    /**
     * Also called directly on the retry after automatic login, with the serial read back from
     * edtBTSN. That is why it repeats the network check that updateBTSN made.
     */
    private void getAssociationResponse(String btSerailNumber) {
        if (Utils.isNetworkAvailable(this)) {
            // getQCData runs on the io thread and the result is handled on the main thread,
            // because the handlers touch views. When getQCData returns null, fromCallable signals
            // a NullPointerException. Its failures therefore arrive in onError, which logs, hides
            // the progress and shows the server connectivity message.
            Single.fromCallable(() -> getQCData(btSerailNumber))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<HttpModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.w(TAG, "onSubscribe: ");
                            qcDisposable = d;
                            // The progress indicator appears before getQCData starts. Both
                            // onSuccess and onError dismiss it before any dialog is shown.
                            showProgress("");
                        }

                        @Override
                        public void onSuccess(HttpModel httpModel) {
                            Log.d(TAG, "onSuccess: ");
                            dismissProgress();
                            // parseAssociationResponse has its own catch, so this one is a second
                            // guard that shows the same connectivity message.
                            try {
                                parseAssociationResponse(btSerailNumber, httpModel);
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                                showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            MyBugfender.Log.e(TAG, e);
                            dismissProgress();
                            showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                        }
                    });
        } else {
            showCustomDialog(1, language.get("CheckInternet", "Please check your internet connection and try again."));
        }
    }

    /**
     * A blocking call run on the io thread. It sends one request object inside a JSON array,
     * identified only by the device serial. The other identifiers are empty strings, the client id
     * defaults to 0 when none is stored, and the token goes as a separate parameter. Any exception
     * while building or sending is logged and turned into a null result.
     */
    private HttpModel getQCData(String btSerailNumber) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("bdToken", SPreferences.getBdToken(this));
            JSONArray UserRequestArray = new JSONArray();
            JSONObject userRequestObj = new JSONObject();
            userRequestObj.put("AssetSerialNumber", "");
            userRequestObj.put("DeviceSerialNumber", btSerailNumber);
            userRequestObj.put("MacAddress", "");
            userRequestObj.put("GMC5ImeiNumber", "");
            userRequestObj.put("clientId", SPreferences.getSelectedFactoryClientId(this, 0));
            userRequestObj.put("ForScan", "1");
            UserRequestArray.put(userRequestObj);
            params.put("data", UserRequestArray.toString());
            // the token is left out of the log
            MyBugfender.Log.d(TAG, "getQCData params => " + params.get("data"));
            // The base URL depends on the stored prefix index. It is read once for the constructor
            // and again for the call.
            FactoryApiCallbackImpl apiCallback = new FactoryApiCallbackImpl(Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), this);
            return apiCallback.getQCData(Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), params);
        } catch (Exception err) {
            MyBugfender.Log.e(TAG, err);
            return null;
        }
    }

    /**
     * Status 200, 401 and 500 get their own reaction, and any other status code, such as that of
     * a failed request, shows the server connectivity message. A null model shows nothing.
     */
    private void parseAssociationResponse(String btserialNumber, HttpModel httpModel) {
        try {
            if (httpModel != null) {
                MyBugfender.Log.d(TAG, "Response => " + httpModel.getResponse());
                if (httpModel.getStatusCode() == 200) {
                    // A 200 response with an empty body is treated like a connection failure.
                    if (TextUtils.isEmpty(httpModel.getResponse())) {
                        showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                        return;
                    }
                    // Gson maps the body onto QCCheckModel. A body that is not valid JSON throws
                    // and ends in the outer catch with the connectivity message.
                    QCCheckModel checkModel = new Gson().fromJson(httpModel.getResponse(), QCCheckModel.class);

                    // With no data entries, the server's own message is shown with error type -1
                    // in place of a result.
                    if (checkModel.getData() == null || checkModel.getData().isEmpty()) {
                        showCustomDialog(-1, checkModel.getMessage());
                        return;
                    }
                    // Only the first entry is used, even if more were returned.
                    QCCheckDataModel dataModel = checkModel.getData().get(0);
                        // The display text combines the serial the user entered, the device and
                        // cooler serials the server returned, the error type and the selected
                        // client name. The same text is saved with the record.
                        String finalMsg = FactoryUtils.getDisplayAlertMessageForSmartDeviceCheck(btserialNumber, dataModel.getErrorType(), dataModel.getDeviceSerialNumber(), dataModel.getAssociatedCoolerSerialNumber(), SPreferences.getSelectedFactoryClientName(getApplicationContext(), ""), language);
                        // The QC record is saved before any dialog opens, whether the check passed
                        // or failed, and it carries the macAddress derived in updateBTSN.
                        FactoryUtils.saveQCInfo(this, "", dataModel.getDeviceSerialNumber(), dataModel.getAssociatedCoolerSerialNumber(), "", finalMsg, dataModel.getErrorType(), dataModel.getAssociatedClient(), macAddress, true, false, false, false);

                        // Error type 0 shows a success dialog that clears the field when
                        // dismissed. Any other value is passed on as the error dialog type, and
                        // that dialog clears the field too.
                        if (dataModel.getErrorType() == 0) {
                            FactoryUtils.successDialog(this, finalMsg, (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                binding.edtBTSN.setText("");
                            });
                        } else {
                            showCustomDialog(dataModel.getErrorType(), finalMsg);
                        }
                } else if (httpModel.getStatusCode() == 401) {
                    // A 401 triggers an automatic login. On success the request is repeated with
                    // the serial still shown in edtBTSN, since no dialog has cleared it on this
                    // path. Without internet access nothing further is shown.
                    doAutoLogin(new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            getAssociationResponse(binding.edtBTSN.getText().toString());
                        }

                        @Override
                        public void onNoInternetAccess() {

                        }
                    });
                } else if (httpModel.getStatusCode() == 500) {
                    showCustomDialog(2, language.get("InternalServerError", "Internal server error"));
                } else {
                    showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                }
            }
        } catch (Exception err) {
            MyBugfender.Log.e(TAG, err);
            showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
        }
    }

    /**
     * Network and server outcomes go through this helper. Its Continue button clears edtBTSN, so
     * the screen is ready for the next serial once the message is dismissed.
     */
    private void showCustomDialog(int errorType, String msg) {
        FactoryUtils.errorDialog(this, msg, errorType, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            binding.edtBTSN.setText("");
        }, language.get("QCContinue", "Continue"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing ends the pending request's subscription, so onSuccess or onError no longer run
        // against the destroyed activity's views.
        if (qcDisposable != null)
            qcDisposable.dispose();
    }

}
