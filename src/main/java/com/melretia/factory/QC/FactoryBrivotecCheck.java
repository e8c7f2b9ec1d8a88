/*
 * Activity screen that checks one smart device, identified by MAC address, against the QC server.
 * A MAC arrives either from the camera scanner (scannerBTSN) or from a manual-entry dialog, and
 * both hand it to parseBarcodeData. parseBarcodeData accepts a bare 12-character MAC, a
 * 17-character colon MAC, or a delimited label whose device-name field is an accepted type. It
 * writes the normalized MAC into edtMacAddress and, when the network is up, calls
 * getAssociationResponse. That method runs getQCData on an io thread and passes the HttpModel on
 * the main thread to parseAssociationResponse, which retries after auto-login on 401 and otherwise
 * shows a success or alert dialog. edtMacAddress is shared state: the 401 retry reads the MAC back
 * from it, and dismissing a result dialog clears it.
 */
package com.melretia.factory.QC;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.R;
import com.melretia.factory.databinding.ActivityFactoryBrivotecSdSnQcBinding;
import com.melretia.factory.databinding.FactoryDialogBtsnBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.factory.utils.callback.LoginCallback;
import com.melretia.model.QCCheckDataModel;
import com.melretia.model.QCCheckModel;
import com.melretia.network.FactoryApiCallbackImpl;
import com.google.gson.Gson;
import com.torneren.thirdpartysdk.brivotec.BrivotecUtils;
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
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

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the scan image and the manual-entry button set up in
 * onCreate both route to onClick.
 */
public class FactoryBrivotecCheck extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FactoryBrivotecCheck";
    private ActivityFactoryBrivotecSdSnQcBinding binding;
    /**
     * Assigned in onCreate before any menu or dialog text is built; each get call passes a key and
     * an English default text.
     */
    private Language language = null;
    /**
     * Built in onCreate with this activity, reconfigured on every scan by scannerBTSN, and
     * released in onDestroy.
     */
    private BarcodeScannerManager barcodeScannerManager;
    /**
     * Holds the subscription of the most recent QC request only; a new request replaces it without
     * disposing the old one.
     */
    private Disposable qcDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_brivotec_sd_sn_qc);
        language = Language.getInstance();
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Brivotec Check"));
        binding.imgScanBarcode.setOnClickListener(this);
        binding.btnEnterManuallyBarcode.setOnClickListener(this);
        // The cooler serial field and its label are hidden because the screen reads only the MAC
        // address input.
        binding.edtCoolerSN.setVisibility(View.GONE);
        binding.txtLabelCoolerSN.setVisibility(View.GONE);
        barcodeScannerManager = new BarcodeScannerManager(this, this);

        binding.enableAutoZoom.setText(language.get("EnableAutoZoom", "Enable Auto Zoom"));
        binding.txtLabelScanBarcodeSmartDeviceSN.setText(language.get("BrivotecScanMacAddress", "PLEASE SCAN BARCODE FOR MAC ADDRESS"));
        binding.txtLabelScanBarcode.setText(language.get("ScanBarcode", "SCAN BARCODE"));

        binding.txtLabelSmartDeviceSN.setText(language.get("MACAddress", "MAC Address"));
        binding.btnEnterManuallyBarcode.setText(language.get("EnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setVisibility(View.GONE);
        // The client name comes from preferences with an empty default, so with no client chosen
        // the label ends after the colon; onActivityResult rewrites it when the client chooser
        // returns.
        binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getSelectedFactoryClientName(this, ""));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to FactoryUtils.goToOnlineQC, so super never runs for it and
        // the default back handling does not happen.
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
        // findItem results are used without null checks, so each of these IDs must exist in the
        // inflated menu, or setTitle throws.
        MenuItem item_home = menu.findItem(R.id.action_home_qc);
        MenuItem itemQCDetails = menu.findItem(R.id.action_qc_details);
        MenuItem itemQCOverview = menu.findItem(R.id.action_qc_overview);
        MenuItem itemQCSmartDeviceCheck = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem itemQCCoolerCheck = menu.findItem(R.id.action_qc_cooler_check);

        MenuItem item_user_feedback = menu.findItem(R.id.action_user_feedback);
        MenuItem item_logout = menu.findItem(R.id.action_logout);

        item_home.setTitle(language.get("MenuHome", "Home"));
        itemQCDetails.setTitle(language.get("MenuQCDetails", "QC Details"));
        itemQCOverview.setTitle(language.get("MenuQCOverview", "QC Overview"));
        itemQCSmartDeviceCheck.setTitle(language.get("QCSmartDeviceCheck", "Smart Device Check"));
        itemQCCoolerCheck.setTitle(language.get("QCCoolerCheck", "Cooler Check"));
        item_user_feedback.setTitle(language.get("MenuUserFeedback", "User Feedback"));
        item_logout.setTitle(language.get("MenuLogout", "Logout"));

        MenuItem gmc5Check = menu.findItem(R.id.action_qc_gmc5_check);
        gmc5Check.setTitle(language.get("GMC5Check", "GMC 5 Check"));

        MenuItem coelaonCheck = menu.findItem(R.id.action_qc_coelaon_check);
        coelaonCheck.setTitle(language.get("COELAONCheck", "COEL AON Check"));

        MenuItem aonCheck = menu.findItem(R.id.action_aon_connectivity_check);
        MenuItem aonLogCheck = menu.findItem(R.id.action_aon_connectivity_check_log);
        aonLogCheck.setTitle(language.get("AonConnectivityCheckLog", "Aon Connectivity Check Log"));
        aonCheck.setTitle(language.get("AonConnectivityCheck", "Aon Connectivity Check"));

        MenuItem itemQCBrivotecCheck = menu.findItem(R.id.action_qc_brivotec_check);
        // The Brivotec check entry is hidden because this screen is the Brivotec check.
        itemQCBrivotecCheck.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A recognised item starts its screen, but every selection still falls through to super,
        // and its result is what gets returned.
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
    public void onClick(View v) {
        // The scan image starts the camera scanner; the manual button opens the typed-entry
        // dialog. Both paths end in parseBarcodeData.
        if (v.getId() == R.id.imgScanBarcode) {
            scannerBTSN();
        } else if (v.getId() == R.id.btnEnterManuallyBarcode) {
            deviceMacAddressDialog();
        }
    }

    private void scannerBTSN() {
        // Manual input inside the scanner is turned off because typed entry goes through
        // deviceMacAddressDialog. The auto-zoom checkbox is read when each scan starts, so
        // toggling it affects the next scan.
        barcodeScannerManager.setAllowManualInput(false)
                .setEnableAutoZoom(binding.enableAutoZoom.isChecked())
                .scan(new BarcodeScannerManager.ScanCallback() {
                    @Override
                    public void onSuccess(BarcodeScannerManager.ScanResult result) {
                        String barcodeValue = result.getRawValue();
                        MyBugfender.Log.d(TAG, "SCANNED BT_SN : " + barcodeValue);
                        // Only an empty raw value is rejected here; any other value, whatever its
                        // format, goes to parseBarcodeData to be classified.
                        if (TextUtils.isEmpty(barcodeValue))
                            FactoryUtils.errorDialog(FactoryBrivotecCheck.this, language.get("BTSNNotValid", "Smart Device Serial Number is not valid"), -1,
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                    }, language.get("OK", "Ok"));
                        else {
                            MyBugfender.Log.d(TAG, " Manual Brivotec Input : " + barcodeValue);
                            parseBarcodeData(barcodeValue);
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // The scanner turns the exception into the message shown. Like the other
                        // dialogs in this callback, it leaves edtMacAddress unchanged.
                        String errorMsg = barcodeScannerManager.getErrorMessage(exception);
                        FactoryUtils.errorDialog(FactoryBrivotecCheck.this, errorMsg, -1,
                                (dialog, which) -> {
                                    dialog.dismiss();
                                }, language.get("OK", "Ok"));
                    }

                    @Override
                    public void onCancelled() {
                        // A cancelled scan is reported as not scanned; no request is made.
                        FactoryUtils.errorDialog(FactoryBrivotecCheck.this, language.get("BTSNNotScan", "Smart Device Serial Number is not scanned"), -1,
                                (dialog, which) -> {
                                    dialog.dismiss();
                                }, language.get("OK", "Ok"));
                    }
                });
    }

    /**
     * Only BrivotecPJBTM2, BrivotecPJBT and BrivotecIJBT are accepted. The callers pass the label's
     * device-name field, not advertised manufacturer data.
     */
    private boolean isValidBrivotecDevice(String manufacturerData) {
        // Returns true if the type resolved from the label's device-name field is one of the three
        // listed SmartDeviceType values, and false for any other type.
        return BrivotecUtils.getSmartDeviceType(manufacturerData) == SmartDeviceType.BrivotecPJBTM2
                || BrivotecUtils.getSmartDeviceType(manufacturerData) == SmartDeviceType.BrivotecPJBT
                || BrivotecUtils.getSmartDeviceType(manufacturerData) == SmartDeviceType.BrivotecIJBT;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2222 answers with a toast showing whether feedback was sent or cancelled,
        // chosen by RESULT_OK.
        if (requestCode == 2222) {
            Toast.makeText(this, resultCode == RESULT_OK ? language.get("FeedbackSent", "Feedback sent") : language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
        } else if (requestCode == FactoryChooseBottlerQC.REQUEST_CODE) {
            binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getSelectedFactoryClientName(this, ""));
        } else if (requestCode == BarcodeScannerManager.REQUEST_CODE) {
            scannerBTSN();
        }
    }

    private void deviceMacAddressDialog() {
        try {
            // This local binding shadows the activity's binding field. Inside the dialog,
            // edtMacAddress is the dialog's input, while parseBarcodeData writes to the screen's
            // field.
            FactoryDialogBtsnBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this),
                    R.layout.factory_dialog_btsn, null, false);
            Dialog dialog = new Dialog(this);
            dialog.setContentView(binding.getRoot());
            dialog.setTitle(language.get("EnterBTSN", "Enter Smart Device SN"));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // requireNonNull throws if the Dialog has no window; the catch at the end logs it, and
            // no dialog appears.
            lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
            // Copying the window's current attributes and changing only the width makes the dialog
            // span the screen while keeping its other settings.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            binding.edtMacAddress.setMaxLines(1);
            binding.edtMacAddress.setSingleLine(true);
            binding.enterMacAddressLayout.setHint(language.get("BrivotecMacHint", "Mac Address without :"));
            binding.btnSave.setText(language.get("SAVE", "Save"));
            // LengthFilter(12) stops input at 12 characters, and Save rejects anything shorter, so
            // only exactly 12 characters reach parseBarcodeData, always into its 12-character
            // branch. The colon form cannot be typed here. Example: "0a1b2c3d4e5f" is accepted;
            // "0a1b2c3d4e" gets the not-valid error.
            binding.edtMacAddress.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(12)
            });
            binding.btnSave.setOnClickListener(v -> {
                // The value is trimmed before the checks, so spaces count against the 12-character
                // filter but not toward the length. Example: "0a1b2c3d4e5 " trims to 11 characters
                // and is rejected.
                String macAddress = binding.edtMacAddress.getText().toString().trim();
                if (TextUtils.isEmpty(macAddress)) {
                    FactoryUtils.errorDialog(FactoryBrivotecCheck.this, language.get("BrivotecMacAddressBlank", "Mac Address should not be blank"), -1,
                            (dlg, which) -> {
                                dlg.dismiss();
                            }, language.get("OK", "Ok"));
                } else if (macAddress.length() < 12) {
                    FactoryUtils.errorDialog(FactoryBrivotecCheck.this, language.get("MacNotValid", "Mac Address is not valid"), -1,
                            (dlg, which) -> {
                                dlg.dismiss();
                            }, language.get("OK", "Ok"));
                } else {
                    MyBugfender.Log.d(TAG, " Manual Brivotec Input : " + macAddress);
                    parseBarcodeData(macAddress);
                    // The dialog closes only on accepted input; a blank or short entry leaves it
                    // open behind the error so the user can correct it.
                    dialog.dismiss();
                }
            });

            binding.btnClose.setText(language.get("CLOSE", "Close"));
            binding.btnClose.setOnClickListener(v -> dialog.dismiss());

            dialog.show();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void parseBarcodeData(String barCode) {
        try {
            // The screen's MAC field is cleared first so a previous MAC never stays visible. Each
            // non-empty branch below then writes either the normalized MAC or the raw input.
            binding.edtMacAddress.setText("");

            // Empty input gets error 53, and no request is sent.
            if (TextUtils.isEmpty(barCode)) {
                FactoryUtils.errorDialog(FactoryBrivotecCheck.this, 53, (dialog, which) -> {
                    dialog.dismiss();
                });
                return;
            }
            if (barCode.length() == 12) {
                // Utils.getMacFormat reformats the bare value, and the result is upper-cased
                // before validation, so lower-case hex digits are accepted. Only the formatted
                // value is shown and sent.
                String macAddrWithColon = Utils.getMacFormat(barCode).toUpperCase();
                if (Utils.isValidMACAddress(macAddrWithColon)) {
                    binding.edtMacAddress.setText(macAddrWithColon);
                    // Network is checked here and again inside getAssociationResponse; a failure
                    // at either point shows alert type 1.
                    if (!Utils.isNetworkAvailable(FactoryBrivotecCheck.this)) {
                        showCustomDialog(1, language.get("CheckInternet", "Please check your internet connection and try again."));
                    } else {
                        getAssociationResponse(macAddrWithColon);
                    }
                } else {
                    // When validation fails, the raw input is shown instead of the formatted value
                    // so the user sees what was read.
                    binding.edtMacAddress.setText(barCode);
                    FactoryUtils.errorDialog(FactoryBrivotecCheck.this, language.get("MacNotValid", "Mac Address is not valid"), -1,
                            (dlg, which) -> {
                                dlg.dismiss();
                            }, language.get("OK", "Ok"));
                }
            } else if (barCode.length() == 17 && barCode.contains(":")) {
                // A 17-character value containing a colon is taken as already formatted: it is
                // only upper-cased, then shown before validation. Example: "0a:1b:2c:3d:4e:5f"
                // becomes "0A:1B:2C:3D:4E:5F".
                String macAddrWithColon = barCode.toUpperCase();
                binding.edtMacAddress.setText(macAddrWithColon);
                if (Utils.isValidMACAddress(macAddrWithColon)) {
                    if (!Utils.isNetworkAvailable(FactoryBrivotecCheck.this)) {
                        showCustomDialog(1, language.get("CheckInternet", "Please check your internet connection and try again."));
                    } else {
                        getAssociationResponse(macAddrWithColon);
                    }
                } else {
                    FactoryUtils.errorDialog(FactoryBrivotecCheck.this, language.get("MacNotValid", "Mac Address is not valid"), -1,
                            (dlg, which) -> {
                                dlg.dismiss();
                            }, language.get("OK", "Ok"));
                }
            } else {
                // Any other length is treated as a delimited label. The delimiter comes from the
                // split_char string resource, and String.split reads it as a regular expression.
                String[] bar_code_arr = barCode.split(getResources().getString(R.string.split_char));
                // The device name is the second field and the MAC address the fourth
                if (bar_code_arr != null && bar_code_arr.length > 3) {
                    // Indexes 1 and 3 are in range because the length check requires at least four
                    // fields; fields after the fourth are ignored.
                    String deviceName = bar_code_arr[1];
                    String macAddrWithColon = Utils.getMacFormat(bar_code_arr[3]).toUpperCase();
                    if (Utils.isValidMACAddress(macAddrWithColon)) {
                        binding.edtMacAddress.setText(macAddrWithColon);
                        // The MAC is shown before the device check. If the device name is not a
                        // supported Brivotec type, the raw barcode replaces it and error 53 is shown
                        // with no request sent.
                        if (!isValidBrivotecDevice(deviceName)) {
                            binding.edtMacAddress.setText(barCode);
                            FactoryUtils.errorDialog(FactoryBrivotecCheck.this, 53, (dialog, which) -> {
                                dialog.dismiss();
                            });
                        } else {
                            if (!Utils.isNetworkAvailable(FactoryBrivotecCheck.this)) {
                                showCustomDialog(1, language.get("CheckInternet", "Please check your internet connection and try again."));
                            } else {
                                getAssociationResponse(macAddrWithColon);
                            }
                        }
                    } else {
                        // The MAC is validated before the device name, so a label with a bad MAC
                        // gets the MAC error even when its device name is also unsupported.
                        binding.edtMacAddress.setText(barCode);
                        FactoryUtils.errorDialog(FactoryBrivotecCheck.this, language.get("MacNotValid", "Mac Address is not valid"), -1,
                                (dlg, which) -> {
                                    dlg.dismiss();
                                }, language.get("OK", "Ok"));
                    }
                } else {
                    // A label with fewer than four fields shows the raw input and error 53, and no
                    // request is sent.
                    binding.edtMacAddress.setText(barCode);
                    FactoryUtils.errorDialog(FactoryBrivotecCheck.this, 53, (dialog, which) -> {
                        dialog.dismiss();
                    });
                }
            }
        } catch (Exception e) {
            // Any exception here is only logged; the user sees no dialog, and the MAC field may
            // still be empty.
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void getAssociationResponse(String macAddress) {
        // The network check is repeated because the retry after auto-login calls this method
        // directly, without passing through parseBarcodeData.
        if (Utils.isNetworkAvailable(FactoryBrivotecCheck.this)) {
            // getQCData runs on the io scheduler and the result comes back on the main thread. If
            // getQCData returns null, RxJava signals onError, which hides the progress and shows
            // the server connectivity dialog.
            Single.fromCallable(() -> getQCData(macAddress))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<HttpModel>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                            Log.w(TAG, "onSubscribe: ");
                            // The disposable is stored so onDestroy can stop a request still in
                            // flight; only the latest one is kept.
                            qcDisposable = d;
                            // The progress indicator appears before the io work starts; onError
                            // and most onSuccess paths dismiss it.
                            showProgress("");
                        }

                        @Override
                        public void onSuccess(@io.reactivex.annotations.NonNull HttpModel httpModel) {
                            Log.d(TAG, "onSuccess: ");
                            try {
                                if (httpModel != null) {
                                    // On 401 the progress indicator stays visible while
                                    // parseAssociationResponse starts auto-login; a successful
                                    // retry shows it again in its own onSubscribe.
                                    if (!(httpModel.getStatusCode() == 401)) {
                                        dismissProgress();
                                    }
                                }
                                parseAssociationResponse(macAddress, httpModel);
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                                dismissProgress();
                                showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                            }
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            Log.e(TAG, "onError: " + e.getMessage());
                            // Any error from the request, including a null result, hides the
                            // progress indicator and shows alert type 2.
                            dismissProgress();
                            showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                        }
                    });
        } else {
            // Without network, no request is made and alert type 1 is shown.
            showCustomDialog(1, language.get("CheckInternet", "Please check your internet connection and try again."));
        }
    }

    /**
     * Builds a one-element JSON array keyed by MAC address only, with empty asset, device and IMEI
     * serials and "1" for ForScan and isBrivotec. Returns null if building or sending throws.
     */
    private HttpModel getQCData(String macAddress) {
        try {
            Map<String, String> params = new HashMap<>();
            // The session token travels as a separate parameter next to the JSON data.
            params.put("bdToken", SPreferences.getBdToken(FactoryBrivotecCheck.this));
            JSONArray jsonPairArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("AssetSerialNumber", "");
            jsonObject.put("DeviceSerialNumber", "");
            // With no client selected, clientId defaults to 0.
            jsonObject.put("clientId", SPreferences.getSelectedFactoryClientId(FactoryBrivotecCheck.this, 0));
            jsonObject.put("MacAddress", macAddress);
            jsonObject.put("GMC5ImeiNumber", "");
            jsonObject.put("ForScan", "1");
            jsonObject.put("isBrivotec", "1");
            jsonPairArray.put(jsonObject);
            // The array goes out as a JSON string in the data parameter, e.g.
            // [{"AssetSerialNumber":"","DeviceSerialNumber":"","clientId":7,"MacAddress":"AA:BB:CC:DD:EE:FF","GMC5ImeiNumber":"","ForScan":"1","isBrivotec":"1"}].
            params.put("data", jsonPairArray.toString());
            // The base URL comes from Config using the stored prefix index and is passed both to
            // the client's constructor and to getQCData.
            return new FactoryApiCallbackImpl(Config.getBaseURL(FactoryBrivotecCheck.this, SPreferences.getPrefix_Index(FactoryBrivotecCheck.this)), FactoryBrivotecCheck.this).getQCData(Config.getBaseURL(FactoryBrivotecCheck.this, SPreferences.getPrefix_Index(FactoryBrivotecCheck.this)), params);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    private void parseAssociationResponse(String macAddress, HttpModel httpModel) {
        // A null model produces no dialog.
        if (httpModel != null) {
            try {
                if (httpModel.getStatusCode() != HttpURLConnection.HTTP_OK) {
                    // 401 triggers auto-login. The retry reads the MAC from edtMacAddress rather
                    // than the macAddress argument, so it depends on the field still holding what
                    // parseBarcodeData wrote.
                    if (httpModel.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        doAutoLogin(new LoginCallback() {
                            @Override
                            public void onLoginSuccess() {
                                getAssociationResponse(binding.edtMacAddress.getText().toString());
                            }

                            @Override
                            public void onNoInternetAccess() {

                            }
                        });
                    } else {
                        // Any other non-200 status shows the server connectivity message with
                        // alert type 2.
                        showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                    }
                } else if (TextUtils.isEmpty(httpModel.getResponse())) {
                    // A 200 response with an empty body is treated like a connection failure.
                    showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                } else {
                    // Malformed JSON makes Gson throw; the catch below turns that into the alert
                    // type 2 message.
                    QCCheckModel qcCheckModel = new Gson().fromJson(httpModel.getResponse(), QCCheckModel.class);
                    if (qcCheckModel.getData() != null && !qcCheckModel.getData().isEmpty()) {
                        // Only the first entry is read; the request sent a single-element array.
                        QCCheckDataModel qcCheckData = qcCheckModel.getData().get(0);
                        // The message is built from the scanned macAddress argument, not from the
                        // MAC the server returns, together with the selected client name.
                        String displayAlertMsg = FactoryUtils.getDisplayAlertMessageWithClientId(macAddress, qcCheckData.getErrorType(),
                                String.valueOf(qcCheckData.getDeviceSerialNumber()),
                                String.valueOf(qcCheckData.getAssociatedSmartDeviceSerialNumber()),
                                qcCheckData.getAssetSerialNumber(),
                                String.valueOf(qcCheckData.getAssociatedCoolerSerialNumber()),
                                SPreferences.getSelectedFactoryClientName(getApplicationContext(), ""), language);

                        // The result goes to saveQCInfo before any dialog appears, for a pass and
                        // a failure alike, with fixed values for the trailing boolean flags.
                        FactoryUtils.saveQCInfo(this, qcCheckData.getAssetSerialNumber(),
                                String.valueOf(qcCheckData.getDeviceSerialNumber()),
                                String.valueOf(qcCheckData.getAssociatedCoolerSerialNumber()),
                                String.valueOf(qcCheckData.getDeviceSerialNumber()),
                                displayAlertMsg,
                                qcCheckData.getErrorType(),
                                qcCheckData.getAssociatedClient(),
                                qcCheckData.getMacAddress(),
                                false,
                                false, true,
                                false);

                        // errorType 0 means a pass and gets the success dialog; any other value is
                        // passed straight through as the alert type. Example: errorType 3 calls
                        // showCustomDialog(3, displayAlertMsg).
                        if (qcCheckData.getErrorType() == 0) {
                            FactoryUtils.successDialog(FactoryBrivotecCheck.this, displayAlertMsg, (dialog, which) -> {
                                dialog.dismiss();
                                binding.edtMacAddress.setText("");
                            });
                        } else
                            showCustomDialog(qcCheckData.getErrorType(), displayAlertMsg);
                    } else
                        showCustomDialog(-1, qcCheckModel.getMessage());
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                showCustomDialog(2, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
            }
        }
    }

    private void showCustomDialog(int alertType, String alertMsg) {
        // All alert dialogs that end a check use this method: no network (1), server trouble (2),
        // server error types and -1. On dismiss it clears edtMacAddress, which the plain Ok
        // dialogs elsewhere do not do.
        FactoryUtils.errorDialog(FactoryBrivotecCheck.this, alertMsg, alertType, (dialog, which) -> {
            dialog.dismiss();
            binding.edtMacAddress.setText("");
        }, language.get("QCContinue", "Continue"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scanner manager gets the activity to release what it registered for scanning.
        if (barcodeScannerManager != null)
            barcodeScannerManager.onDestroy(this);
        // Disposing the latest subscription stops its observer from running against the destroyed
        // activity; earlier replaced subscriptions are not disposed here.
        if (qcDisposable != null)
            qcDisposable.dispose();
    }
}
