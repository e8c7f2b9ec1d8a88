/*
 * Lets a factory QC operator check a cooler by its serial number and shows the server's verdict.
 * The number comes from the camera barcode scanner or is typed into a dialog. Both paths reach
 * updateCoolerSN, which validates and upper-cases the value, puts it in edtCoolerSN and, when
 * online, calls getAssociationResponse. That method runs getQCData on an RxJava io thread and
 * passes the HttpModel back on the main thread to parseAssociationResponse, which saves the result
 * through FactoryUtils.saveQCInfo and shows a success or error dialog. The edtCoolerSN field is
 * the shared state: the request and any 401 retry read the SN from it, and every result dialog
 * clears it when dismissed.
 */
package com.melretia.factory.QC;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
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
import com.melretia.factory.databinding.ActivityFactoryAssociationCoolerCheckQcBinding;
import com.melretia.factory.databinding.DialogCommonSnBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.factory.utils.Manufacturer;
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

/**
 * Acts as the click listener for the scan icon and the manual-entry button; onClick tells the two
 * apart by view id.
 */
public class FactoryCoolerCheck extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FactoryCoolerCheck.class.getSimpleName();
    /**
     * Created in onCreate and bound to this activity; each scan sets its options again before
     * starting.
     */
    private BarcodeScannerManager manager;
    private ActivityFactoryAssociationCoolerCheckQcBinding binding;
    /**
     * Assigned in onCreate and then read by the menu, dialog and result methods for localized text
     * with an English fallback, so none of them may run before onCreate.
     */
    private Language language = null;
    /**
     * Holds the subscription of the latest QC request. Each new request overwrites it, and
     * onDestroy disposes only this one so its result is no longer delivered.
     */
    private Disposable qcDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_association_cooler_check_qc);
        language = Language.getInstance();
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Cooler Check"));
        binding.btnEnterManuallyBarcode.setOnClickListener(this);

        manager = new BarcodeScannerManager(FactoryCoolerCheck.this, FactoryCoolerCheck.this);


        binding.enableAutoZoom.setText(language.get("EnableAutoZoom","Enable Auto Zoom"));
        binding.txtLabelCoolerCheck.setText(language.get("ScanBarcodeCoolerSN", "PLEASE SCAN BARCODE FOR COOLER SN"));
        binding.txtCoolerCheckScanBarcode.setText(language.get("ScanBarcode", "SCAN BARCODE"));
        binding.txtCoolerSN.setText(language.get("CoolerSN", "Cooler SN"));


        binding.imgScanBarcode.setOnClickListener(this);
        binding.btnEnterManuallyBarcode.setOnClickListener(this);
        binding.btnEnterManuallyBarcode.setText(language.get("EnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setVisibility(View.GONE);
        // The client name is read from preferences with an empty default, so the label is empty
        // after the colon when no client is stored; onActivityResult sets it again after the
        // bottler chooser returns.
        binding.clientBatchStatusLayout.txtLabelClientName.setText(String.format("%s: %s", language.get("SelectedClient", "Client"), SPreferences.getSelectedFactoryClientName(this, "")));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sends the operator to the online QC screen through
        // FactoryUtils instead of letting the superclass handle it.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            FactoryUtils.goToOnlineQC(FactoryCoolerCheck.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);

        // Every id looked up here must exist in frigoglass_qc_menu, because findItem returns null
        // for a missing id and the setTitle calls below would then throw.
        MenuItem itemHome = menu.findItem(R.id.action_home_qc);
        MenuItem itemQCDetails = menu.findItem(R.id.action_qc_details);
        MenuItem itemQCOverview = menu.findItem(R.id.action_qc_overview);
        MenuItem itemQCSmartDevice = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem itemQCCoolerCheck = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem itemUserFeedback = menu.findItem(R.id.action_user_feedback);
        MenuItem itemLogout = menu.findItem(R.id.action_logout);
        MenuItem itemGMC5Check = menu.findItem(R.id.action_qc_gmc5_check);
        MenuItem itemCOELAONCheck = menu.findItem(R.id.action_qc_coelaon_check);
        MenuItem itemBrivotecCheck = menu.findItem(R.id.action_qc_brivotec_check);
        MenuItem itemAONConnectivityCheck = menu.findItem(R.id.action_aon_connectivity_check);
        MenuItem itemAonConnectivityCheckLog = menu.findItem(R.id.action_aon_connectivity_check_log);

        itemAonConnectivityCheckLog.setTitle(language.get("AonConnectivityCheckLog", "Aon Connectivity Check Log"));
        itemAONConnectivityCheck.setTitle(language.get("AonConnectivityCheck", "Aon Connectivity Check"));
        itemHome.setTitle(language.get("MenuHome", "Home"));
        itemQCDetails.setTitle(language.get("MenuQCDetails", "QC Details"));
        itemQCOverview.setTitle(language.get("MenuQCOverview", "QC Overview"));
        itemQCSmartDevice.setTitle(language.get("QCSmartDeviceCheck", "Smart Device Check"));
        itemQCCoolerCheck.setTitle(language.get("QCCoolerCheck", "Cooler Check"));
        itemUserFeedback.setTitle(language.get("MenuUserFeedback", "User Feedback"));
        itemLogout.setTitle(language.get("MenuLogout", "Logout"));
        itemGMC5Check.setTitle(language.get("GMC5Check", "GMC 5 Check"));
        itemCOELAONCheck.setTitle(language.get("COELAONCheck", "COEL AON Check"));
        itemBrivotecCheck.setTitle(language.get("BrivotecCheck", "Brivotec Check"));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch only starts another screen or action; every item, matched or not, still
        // reaches the superclass call, whose value is returned.
        int id = item.getItemId();
        if (id == R.id.action_home_qc) {
            FactoryUtils.goToQCHome(this);
        } else if (id == R.id.action_qc_gmc5_check) {
            FactoryUtils.startGMC5Check(this);
        } else if (id == R.id.action_qc_coelaon_check) {
            FactoryUtils.startCOELAONCheck(this);
        } else if (id == R.id.action_qc_brivotec_check) {
            FactoryUtils.startBrivotecCheck(this);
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
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View view) {
        // Only the two views registered in onCreate send clicks here; any other id is ignored.
        if (view.getId() == R.id.imgScanBarcode) {
            scannerCoolerSN();
        } else if (view.getId() == R.id.btnEnterManuallyBarcode) {
            coolerSNDialog();
        }
    }

    private void scannerCoolerSN() {
        // Manual input in the scanner is switched off and typed entry goes through coolerSNDialog
        // instead; auto zoom follows the checkbox as it is at the moment of the scan.
        manager.setAllowManualInput(false)
                .setEnableAutoZoom(binding.enableAutoZoom.isChecked())
                .scan(new BarcodeScannerManager.ScanCallback() {
                    @Override
                    public void onSuccess(BarcodeScannerManager.ScanResult result) {
                        // The raw value is passed on untrimmed. The scan path ignores the return
                        // value of updateCoolerSN because there is no dialog to close.
                        String rawValue = result.getRawValue();
                        MyBugfender.Log.d(TAG, "SCANNED Cooler SN : " + rawValue);

                        // An empty or null scan shows the same message as a cancelled scan, and
                        // updateCoolerSN is not called.
                        if (TextUtils.isEmpty(rawValue)) {
                            FactoryUtils.errorDialog(FactoryCoolerCheck.this, language.get("CoolerSNNotScan", "Cooler Serial Number was not scanned"), -1,
                                    (dialog, id) -> {
                                        dialog.dismiss();
                                    },
                                    language.get("OK", "Ok"));
                        } else {
                            updateCoolerSN(rawValue);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // The scanner manager turns the exception into the text shown, so this
                        // screen holds no failure messages of its own.
                        String message = manager.getErrorMessage(e);
                        FactoryUtils.errorDialog(FactoryCoolerCheck.this, message, -1,
                                (dialog, id) -> {
                                    dialog.dismiss();
                                },
                                language.get("OK", "Ok"));
                    }

                    @Override
                    public void onCancelled() {
                        FactoryUtils.errorDialog(FactoryCoolerCheck.this, language.get("CoolerSNNotScan", "Cooler Serial Number was not scanned"), -1,
                                (dialog, id) -> {
                                    dialog.dismiss();
                                },
                                language.get("OK", "Ok"));
                    }
                });
    }

    private void coolerSNDialog() {
        try {

            // Inflated with no parent and then set as the content of a new Dialog that uses the
            // WideDialog style.
            DialogCommonSnBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_common_sn,
                    null, false);

            final Dialog dialog = new Dialog(this, R.style.WideDialog);
            dialog.setContentView(dialogBinding.getRoot());
            // Because the dialog cannot be cancelled, back presses and outside touches do nothing;
            // only Close or a successful Save dismisses it.
            dialog.setCancelable(false);
            dialog.setTitle(language.get("EnterCoolerSN", "Enter Cooler SN"));
            dialogBinding.partNumberLayout.setHint(language.get("EnterCoolerSN", "Enter Cooler SN"));

            dialogBinding.edtSerialNumber.setMaxLines(1);
            dialogBinding.edtSerialNumber.setSingleLine(true);

            // The maximum length depends on the stored manufacturer id, with FRIGOGLASS used when
            // none is stored. setFilters replaces the whole filter array, so this single
            // LengthFilter is the only filter, and input beyond the limit is cut off.
            int manualSNLength = FactoryUtils.getManualCodeTextLength(SPreferences.getManufacturerId(this, Manufacturer.FRIGOGLASS));
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(manualSNLength);
            dialogBinding.edtSerialNumber.setFilters(FilterArray);

            dialogBinding.btnSave.setText(language.get("SAVE", "Save"));
            dialogBinding.btnSave.setOnClickListener(v -> {
                // The text is trimmed before validation; for example "  ab12 " becomes "ab12".
                String text = Objects.requireNonNull(dialogBinding.edtSerialNumber.getText()).toString().trim();

                // The dialog stays open when updateCoolerSN returns false, so the operator can
                // correct the value once the error dialog on top is dismissed.
                if (updateCoolerSN(text)) dialog.dismiss();
            });

            dialogBinding.btnCancel.setText(language.get("CLOSE", "Close"));
            dialogBinding.btnCancel.setOnClickListener(v -> dialog.dismiss());

            dialog.show();

        } catch (Exception e) {
            // Any failure while building the dialog is only logged, and no dialog appears.
            MyBugfender.Log.e(TAG, e);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 2222 is reported as a toast: feedback sent for RESULT_OK and
        // feedback cancelled for any other result code.
        if (requestCode == 2222) {
            Toast.makeText(this, resultCode == RESULT_OK ?
                            language.get("FeedbackSent", "Feedback sent") :
                            language.get("FeedbackCancelled", "Feedback cancelled"),
                    Toast.LENGTH_SHORT).show();
        } else if (requestCode == FactoryChooseBottlerQC.REQUEST_CODE) {
            // After the bottler chooser returns, the client label is read from preferences again,
            // whatever the result code.
            binding.clientBatchStatusLayout.txtLabelClientName.setText(String.format("%s: %s", language.get("SelectedClient", "Client"),
                    SPreferences.getSelectedFactoryClientName(this, "")));
        } else if (requestCode == BarcodeScannerManager.REQUEST_CODE) {
            // Returning with the scanner's request code starts a new scan.
            scannerCoolerSN();
        }
    }

    /**
     * Returns true once a validated SN is in the field and either a request has started or the
     * no-internet dialog is showing. Returns false for empty input, rejected input or an
     * exception, each of which shows an error dialog. Callers use the value only to decide whether
     * to close the manual-entry dialog.
     */
    private boolean updateCoolerSN(String coolerSN) {
        if (TextUtils.isEmpty(coolerSN)) {
            binding.edtCoolerSN.setText("");
            FactoryUtils.errorDialog(this, language.get("PleaseEnterCoolerSN", "Please enter Cooler Serial Number"), -1,
                    (dialog, id) -> {
                        dialog.dismiss();
                    }, language.get("OK", "Ok"));
        } else {
            Log.d(TAG, "MANUAL COOLER_SN : " + coolerSN);
            // validateData returns a pair: first says whether the SN is accepted, and second may
            // hold a replacement. For example, "ab12" with (true, "") stays "ab12" and is shown as
            // "AB12", while (true, "XY9") replaces it with "XY9".
            Pair<Boolean, String> validateResponse = FactoryUtils.validateData(this, coolerSN);
            if (validateResponse.first) {
                coolerSN = TextUtils.isEmpty(validateResponse.second) ? coolerSN : validateResponse.second;
                binding.edtCoolerSN.setText(coolerSN.toUpperCase());


                try {
                    if (Utils.isNetworkAvailable(this)) {
                        // The request reads the SN back from the field, so it sends the
                        // upper-cased value, which is the same value a later 401 retry reads.
                        getAssociationResponse(binding.edtCoolerSN.getText().toString());
                    } else {
                        showCustomDialog(1, language.get("CheckInternet", "Please check your internet connection and try again."));
                    }
                    return true;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    FactoryUtils.errorDialog(this, 66,
                            (dialog, id) -> {
                                dialog.dismiss();
                                binding.edtCoolerSN.setText("");
                            });
                }
            } else {
                // A rejected SN gets the same FactoryUtils error dialog as an exception, and
                // dismissing it clears the field.
                FactoryUtils.errorDialog(this, 66,
                        (dialog, id) -> {
                            dialog.dismiss();
                            binding.edtCoolerSN.setText("");
                        });
            }
        }
        return false;
    }

    private void getAssociationResponse(String coolerSN) {
        // The network is checked again here because the 401 retry in parseAssociationResponse
        // calls this method directly and does not pass through updateCoolerSN.
        if (Utils.isNetworkAvailable(this)) {
            // getQCData runs on the io scheduler, and observeOn delivers its result on the main
            // thread, where the binding and the dialogs are touched.
            Single.fromCallable(() -> getQCData(coolerSN))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<HttpModel>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            Log.d(TAG, "onSubscribe: ");
                            // The subscription is stored for onDestroy, and the progress indicator
                            // is shown before any result can arrive.
                            qcDisposable = disposable;
                            showProgress("");
                        }

                        @Override
                        public void onSuccess(HttpModel model) {
                            Log.d(TAG, "onSuccess: ");
                            try {
                                // Progress stays up on 401 while auto login retries the request
                                if (model == null || model.getStatusCode() != 401)
                                    dismissProgress();
                                // For any status other than 401 the progress is already gone, so
                                // every dialog from the parse appears without it.
                                parseAssociationResponse(model);
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                                dismissProgress();
                                showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));//Server error
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Besides stream errors, this is where a null result from getQCData
                            // lands. The progress is dismissed and the server error dialog is
                            // shown.
                            dismissProgress();
                            MyBugfender.Log.e(TAG, throwable);
                            showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));//Server error
                        }
                    });
        } else {
            showCustomDialog(1, language.get("CheckInternet", "Please check your internet connection and try again."));//internet error
        }
    }

    private HttpModel getQCData(String coolerSN) {
        // Stays null if building the request or the API call throws; the exception is only logged
        // here.
        HttpModel response = null;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("bdToken", SPreferences.getBdToken(this));

            // The body is a JSON array holding one object. Only the asset SN and the client id
            // carry values, with the client id defaulting to 0 when none is stored. The device,
            // MAC and IMEI fields are empty strings, and ForScan is the string "1".
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("AssetSerialNumber", coolerSN);
            jsonObject.put("DeviceSerialNumber", "");
            jsonObject.put("MacAddress", "");
            jsonObject.put("GMC5ImeiNumber", "");
            jsonObject.put("clientId", SPreferences.getSelectedFactoryClientId(this, 0));
            jsonObject.put("ForScan", "1");
            jsonArray.put(jsonObject);

            params.put("data", jsonArray.toString());
            MyBugfender.Log.d(TAG, "getQCData params => " + params.get("data"));
            // The base URL is derived from the stored prefix index, both to build the callback and
            // for the call itself.
            FactoryApiCallbackImpl apiCallback = new FactoryApiCallbackImpl(Config.getBaseURL(this, SPreferences.getPrefix_Index(this)), this);
            response = apiCallback.getQCData(Config.getBaseURL(this,
                    SPreferences.getPrefix_Index(this)), params);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return response;
    }

    private void parseAssociationResponse(HttpModel response) {
        if (response != null) {
            try {
                // Routing by status: 200 is parsed, 401 leads to auto-login and a retry, and any
                // other code is logged and shown as a server error.
                if (response.getStatusCode() == 200) {
                    if (TextUtils.isEmpty(response.getResponse())) {
                        //Server Error
                        showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                    } else {
                        // Gson maps the body to QCCheckModel and only the first entry of data is
                        // used. When the list is empty, nothing is saved, no dialog appears and
                        // the SN stays in the field.
                        QCCheckModel qcCheckModel = new Gson().fromJson(response.getResponse(), QCCheckModel.class);
                        if (!qcCheckModel.getData().isEmpty()) {
                            QCCheckDataModel qcCheckDataModel = qcCheckModel.getData().get(0);

                            // The alert text is built from the MAC address, the error type, the
                            // zero-padded smart device SN, the asset SN and the client name.
                            String message = FactoryUtils.getDisplayAlertMessageForCoolerCheck(qcCheckDataModel.getMacAddress(), qcCheckDataModel.getErrorType(),
                                    Utils.addLeadingZeros(String.valueOf(qcCheckDataModel.getAssociatedSmartDeviceSerialNumber())), qcCheckDataModel.getAssetSerialNumber(), SPreferences.getSelectedFactoryClientName(this,""), language);

                            // The MAC address comes from the associated smart device serial, which
                            // is cast to String, parsed as a long, converted by
                            // Utils.getSerialToMac and then formatted. A missing serial leaves it
                            // empty, and a failed cast or parse, such as with "abc", is logged and
                            // also leaves it empty.
                            String macAddress = "";
                            try {
                                if (!TextUtils.isEmpty((String) qcCheckDataModel.getAssociatedSmartDeviceSerialNumber())) {
                                    long value = Long.parseLong(String.valueOf(qcCheckDataModel.getAssociatedSmartDeviceSerialNumber()));
                                    macAddress = Utils.getMacFormat(Utils.getSerialToMac(value));
                                }

                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }

                            // The record is saved before any dialog is shown, so it is stored
                            // whatever the operator does next.
                            FactoryUtils.saveQCInfo(this, "",
                                    Utils.addLeadingZeros(String.valueOf(qcCheckDataModel.getAssociatedSmartDeviceSerialNumber())), qcCheckDataModel.getAssetSerialNumber(),
                                    "", message, qcCheckDataModel.getErrorType(),
                                    qcCheckDataModel.getAssociatedClient(), macAddress,
                                    false, true, false, false);

                            // An error type of 0 means success. Any other value is passed to
                            // showCustomDialog as the dialog type, together with the message.
                            if (qcCheckDataModel.getErrorType() == 0) {
                                FactoryUtils.successDialog(this, message,
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                            binding.edtCoolerSN.setText("");
                                        });
                            } else {
                                showCustomDialog(qcCheckDataModel.getErrorType(), message);
                            }
                        }
                    }
                } else if (response.getStatusCode() == 401) {

                    // On a successful login the request is repeated with the SN still in the
                    // field; onNoInternetAccess does nothing here.
                    doAutoLogin(new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            getAssociationResponse(binding.edtCoolerSN.getText().toString());
                        }

                        @Override
                        public void onNoInternetAccess() {

                        }
                    });

                } else {
                    //Server error (Server is not working)
                    MyBugfender.Log.d(TAG, "Error Status Code => " + response.getStatusCode());
                    showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                }
            } catch (Exception e) {
                // Parse failures, such as malformed JSON or null data, are logged and shown as a
                // server error. The progress was already dismissed for non-401 codes.
                MyBugfender.Log.e(TAG, e);
                showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));//Server error
            }

        }
    }

    /**
     * Every error outcome on this screen ends here. Internet errors pass 1, server errors pass 2,
     * and server results pass their own error type. The Continue button clears the field when it
     * closes the dialog, ready for the next cooler.
     */
    private void showCustomDialog(int errorType, String message) {
        FactoryUtils.errorDialog(this, message, errorType,
                (dialog, which) -> {
                    dialog.dismiss();
                    binding.edtCoolerSN.setText("");
                }, language.get("QCContinue", "Continue"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null when no request has ever started, so the check is needed before dispose.
        if (qcDisposable != null)
            qcDisposable.dispose();
    }

}
