/*
 * Runs the online QC step that pairs a cooler serial number, received in the launching intent,
 * with a smart device serial number. The device serial comes either from a camera barcode scan or
 * from a numeric entry dialog, and both paths end in updateBTSN. That method validates the serial,
 * derives a Bluetooth MAC from it and, after a short delay, opens FactoryAssociationOnlineQC with
 * the cooler SN, the device SN and the MAC, then finishes. The options menu hands navigation to
 * FactoryUtils helpers, and the scanner manager is created in onCreate and released in onDestroy.
 */
package com.melretia.factory.QC;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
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
import com.melretia.factory.databinding.ActivityFactoryAssociationBtsnQcBinding;
import com.melretia.factory.databinding.DialogCommonSnBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

import java.util.Objects;

public class FactoryBTSNOnlineQC extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FactoryBTSNOnlineQC";

    private ActivityFactoryAssociationBtsnQcBinding binding;
    /**
     * Stays empty when the intent carries no extras or no "CoolerSN" key, and is forwarded
     * unchanged to the association screen.
     */
    private String coolerSN = "";
    private BarcodeScannerManager barcodeScannerManager;
    /**
     * Assigned in onCreate; the menu, dialogs and scan callbacks all read it afterwards for
     * localized text with English fallbacks.
     */
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_association_btsn_qc);
        language = Language.getInstance();

        // Both checks are needed because getExtras() can be null even when an intent exists.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                coolerSN = getIntent().getExtras().getString("CoolerSN", "");
            }
        }
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(FactoryBTSNOnlineQC.this, "Online QC"));
        binding.edtCoolerSN.setText(coolerSN);

        // Created once and reused for every scan; scannerBTSN reapplies its settings each time,
        // and onDestroy releases it.
        barcodeScannerManager = new BarcodeScannerManager(this, this);

        binding.enableAutoZoom.setText(language.get("EnableAutoZoom", "Enable Auto Zoom"));
        binding.txtQCBTCoolerSN.setText(language.get("CoolerSN", "Cooler SN"));
        binding.txtScanBTSN.setText(language.get("ScanBarcodeBTSN", "PLEASE SCAN BARCODE FOR SMART DEVICE SN"));
        binding.txtScanBTSNBarcode.setText(language.get("ScanBarcode", "SCAN BARCODE"));
        binding.txtBTSN.setText(language.get("BTSN", "Smart Device SN"));
        binding.imgScanBarcode.setOnClickListener(this);
        binding.btnEnterManuallyBarcode.setText(language.get("EnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
        binding.btnEnterManuallyBarcode.setOnClickListener(this);

        // Only the client name line of the shared status layout is used here; the name comes from
        // preferences and falls back to an empty string.
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setVisibility(View.GONE);
        binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getSelectedFactoryClientName(this, ""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every id looked up below must exist in this menu resource, since setTitle is called on
        // each result without a null check.
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);

        MenuItem homeQC = menu.findItem(R.id.action_home_qc);
        MenuItem qcDetails = menu.findItem(R.id.action_qc_details);
        MenuItem qcOverview = menu.findItem(R.id.action_qc_overview);
        MenuItem qcSmartDeviceCheck = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem qcCoolerCheck = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem userFeedback = menu.findItem(R.id.action_user_feedback);
        MenuItem logout = menu.findItem(R.id.action_logout);
        MenuItem qcGmc5Check = menu.findItem(R.id.action_qc_gmc5_check);
        MenuItem qcCoelaonCheck = menu.findItem(R.id.action_qc_coelaon_check);
        MenuItem qcBrivotecCheck = menu.findItem(R.id.action_qc_brivotec_check);
        MenuItem aonConnectivityCheck = menu.findItem(R.id.action_aon_connectivity_check);
        MenuItem aonConnectivityCheckLog = menu.findItem(R.id.action_aon_connectivity_check_log);

        aonConnectivityCheckLog.setTitle(language.get("AonConnectivityCheckLog", "Aon Connectivity Check Log"));
        aonConnectivityCheck.setTitle(language.get("AonConnectivityCheck", "Aon Connectivity Check"));
        homeQC.setTitle(language.get("MenuHome", "Home"));
        qcDetails.setTitle(language.get("MenuQCDetails", "QC Details"));
        qcOverview.setTitle(language.get("MenuQCOverview", "QC Overview"));
        qcSmartDeviceCheck.setTitle(language.get("QCSmartDeviceCheck", "Smart Device Check"));
        qcCoolerCheck.setTitle(language.get("QCCoolerCheck", "Cooler Check"));
        userFeedback.setTitle(language.get("MenuUserFeedback", "User Feedback"));
        logout.setTitle(language.get("MenuLogout", "Logout"));
        qcGmc5Check.setTitle(language.get("GMC5Check", "GMC 5 Check"));
        qcCoelaonCheck.setTitle(language.get("COELAONCheck", "COEL AON Check"));
        qcBrivotecCheck.setTitle(language.get("BrivotecCheck", "Brivotec Check"));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids are compared in an if/else chain rather than a switch, and every branch still falls
        // through to super, whose return value is passed back.
        int id = item.getItemId();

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
        } else if (id == R.id.action_qc_gmc5_check) {
            FactoryUtils.startGMC5Check(this);
        } else if (id == R.id.action_qc_coelaon_check) {
            FactoryUtils.startCOELAONCheck(this);
        } else if (id == R.id.action_qc_brivotec_check) {
            FactoryUtils.startBrivotecCheck(this);
        } else if (id == R.id.action_aon_connectivity_check) {
            FactoryUtils.startAonCheck(this);
        } else if (id == R.id.action_aon_connectivity_check_log) {
            FactoryUtils.startAonCheckLog(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only these two views register this activity as their click listener.
        if (v.getId() == R.id.imgScanBarcode) {
            scannerBTSN();
        } else if (v.getId() == R.id.btnEnterManuallyBarcode) {
            deviceSerialNumberDialog();
        }
    }

    private void scannerBTSN() {
        // Manual input inside the scanner is turned off so that typed serials go through
        // deviceSerialNumberDialog instead; the auto-zoom checkbox is read at the moment each scan
        // starts.
        barcodeScannerManager.setAllowManualInput(false)
                .setEnableAutoZoom(binding.enableAutoZoom.isChecked())
                .scan(new BarcodeScannerManager.ScanCallback() {
                    @Override
                    public void onSuccess(@NonNull BarcodeScannerManager.ScanResult result) {
                        String txtBTSN = result.getRawValue();
                        MyBugfender.Log.d(TAG, "SCANNED BT_SN : " + txtBTSN);

                        // An empty raw value shows an error and returns without calling
                        // updateBTSN, so the device SN field keeps its previous content.
                        if (TextUtils.isEmpty(txtBTSN)) {
                            FactoryUtils.errorDialog(FactoryBTSNOnlineQC.this, language.get("BTSNNotValid", "Smart Device Serial Number is not valid"), -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                            return;
                        }
                        updateBTSN(txtBTSN);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // A failed or cancelled scan only shows a dialog and changes no state.
                        String errorMessage = barcodeScannerManager.getErrorMessage(exception);
                        FactoryUtils.errorDialog(FactoryBTSNOnlineQC.this, errorMessage, -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                    }

                    @Override
                    public void onCancelled() {
                        FactoryUtils.errorDialog(FactoryBTSNOnlineQC.this, language.get("BTSNNotScan", "Smart Device Serial Number is not scanned"), -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                    }
                });
    }

    private void deviceSerialNumberDialog() {
        try {
            // The dialog is inflated anew on every button press, with no parent view, and nothing
            // from an earlier dialog is reused.
            DialogCommonSnBinding dialogCommonSnBinding = DataBindingUtil.inflate(LayoutInflater.from(FactoryBTSNOnlineQC.this), R.layout.dialog_common_sn, null, false);
            Dialog conformationDialog = new Dialog(FactoryBTSNOnlineQC.this, R.style.WideDialog);
            conformationDialog.setContentView(dialogCommonSnBinding.getRoot());
            // Because the dialog is not cancelable, only Close, or Save with non-blank input,
            // dismisses it.
            conformationDialog.setCancelable(false);
            conformationDialog.setTitle(language.get("EnterBTSN", "Enter Smart Device SN"));

            dialogCommonSnBinding.partNumberLayout.setHint(language.get("EnterBTSN", "Enter Smart Device SN"));
            // Entry is limited to digits and at most 8 characters; setFilters replaces any filters
            // the layout already set.
            dialogCommonSnBinding.edtSerialNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            dialogCommonSnBinding.edtSerialNumber.setMaxLines(1);
            dialogCommonSnBinding.edtSerialNumber.setSingleLine(true);
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(8);
            dialogCommonSnBinding.edtSerialNumber.setFilters(filterArray);

            dialogCommonSnBinding.btnSave.setText(language.get("SAVE", "Save"));
            dialogCommonSnBinding.btnSave.setOnClickListener(view -> {
                // The text is trimmed before the check, so whitespace-only input counts as empty,
                // shows an error and leaves the dialog open.
                if (TextUtils.isEmpty(Objects.requireNonNull(dialogCommonSnBinding.edtSerialNumber.getText()).toString().trim())) {
                    FactoryUtils.errorDialog(FactoryBTSNOnlineQC.this, language.get("PleaseEnterBTSN", "Please enter Smart Device Serial Number"), -1, (dialog1, which) -> dialog1.dismiss(), language.get("OK", "Ok"));
                } else {
                    // updateBTSN runs before dismiss, so a validation error dialog from it appears
                    // while this dialog is closing.
                    updateBTSN(dialogCommonSnBinding.edtSerialNumber.getText().toString().trim());
                    conformationDialog.dismiss();
                }
            });

            dialogCommonSnBinding.btnCancel.setText(language.get("CLOSE", "Close"));
            dialogCommonSnBinding.btnCancel.setOnClickListener(v -> conformationDialog.dismiss());

            conformationDialog.show();
        } catch (Exception e) {
            // A failure while building the dialog is only logged, and the user sees nothing.
            MyBugfender.Log.e(TAG, e);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 2222, the toast reports the feedback as sent only on RESULT_OK and as
        // cancelled for any other result.
        if (requestCode == 2222) {
            Toast.makeText(this, resultCode == RESULT_OK ? language.get("FeedbackSent", "Feedback sent") : language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
        } else if (requestCode == FactoryChooseBottlerQC.REQUEST_CODE) {
            // Refreshes the client label from preferences whatever the result code, because the
            // choose-bottler screen may have changed the selection.
            binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getSelectedFactoryClientName(this, ""));
        } else if (requestCode == BarcodeScannerManager.REQUEST_CODE) {
            // Restarts the scan for any result of the scanner's request code.
            scannerBTSN();
        }
    }

    /**
     * An empty value clears the field. Any other value is shown in upper case and checked with
     * isWrongBTSN. Only a value that passes the check is parsed, turned into a MAC and handed to
     * the association screen.
     */
    private void updateBTSN(String currentValue) {
        if (TextUtils.isEmpty(currentValue)) {
            binding.edtBTSN.setText("");
        } else {
            binding.edtBTSN.setText(currentValue.toUpperCase());

            if (FactoryUtils.isWrongBTSN(currentValue.toUpperCase())) {
                FactoryUtils.errorDialog(FactoryBTSNOnlineQC.this, language.get("BTSNNotValid", "Smart Device Serial Number is not valid"), -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
            } else {
                try {
                    // Derive the Bluetooth MAC address from the numeric serial number
                    long sn = Long.parseLong(binding.edtBTSN.getText().toString());
                    // The parse reads the upper-cased field text rather than currentValue, so
                    // anything that is not a plain decimal long throws and lands in the catch
                    // below. For example, "12345678" parses to 12345678L, while "1234ABCD" from a
                    // scan throws NumberFormatException.
                    final String btMAC = Utils.getSerialToMac(sn);
                    // The raw MAC from getSerialToMac is formatted and upper-cased; this form is
                    // logged and passed on as the MACADDRESS extra.
                    String macAddress = Utils.getMacFormat(btMAC).toUpperCase();

                    MyBugfender.Log.w(TAG, "Bluetooth MacAddress => " + macAddress);

                    // The no-argument Handler posts to this thread's looper, the main thread here,
                    // after 600 ms. The BTSN extra is read from the field when the delay ends,
                    // while macAddress was computed beforehand.
                    new Handler().postDelayed(() -> {
                        Intent intent = new Intent(FactoryBTSNOnlineQC.this, FactoryAssociationOnlineQC.class);
                        intent.putExtra("CoolerSN", coolerSN);
                        intent.putExtra("BTSN", binding.edtBTSN.getText().toString());
                        intent.putExtra("MACADDRESS", macAddress);
                        startActivity(intent);
                        // Finishing removes this screen, so Back from the association screen does
                        // not return here.
                        finish();
                    }, 600);
                } catch (Exception te) {
                    MyBugfender.Log.e(TAG, te);
                    // A parse or MAC conversion failure is logged and reported, and pressing Ok
                    // clears the device SN field so a new serial can be entered.
                    FactoryUtils.errorDialog(FactoryBTSNOnlineQC.this, language.get("BTSNNotValid", "Smart Device Serial Number is not valid"), -1,
                            (dialog, which) -> {
                                dialog.dismiss();
                                binding.edtBTSN.setText("");
                            }, language.get("OK", "Ok"));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the scanner manager that onCreate created; the null check covers the case where
        // onCreate did not get as far as creating it.
        if (barcodeScannerManager != null) {
            barcodeScannerManager.onDestroy(this);
        }
    }
}
