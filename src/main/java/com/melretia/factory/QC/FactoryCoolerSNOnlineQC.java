/*
 * Runs the cooler serial-number step of online QC. The operator either scans a barcode or types
 * the number into a dialog, and both routes end in updateCoolerSN. That method checks the value
 * with FactoryUtils.validateData, shows the result in edtCoolerSN and asks Utils.isAssociated
 * whether it is already linked. If it is not linked, the screen hands the shown number to
 * FactoryBTSNOnlineQC and closes. onCreate must run first, because binding, language and manager
 * are all set there, and every other method reads them.
 */
package com.melretia.factory.QC;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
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
import com.melretia.factory.databinding.ActivityFactoryAssociationCoolersnQcBinding;
import com.melretia.factory.databinding.DialogCommonSnBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.factory.utils.Manufacturer;
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

import java.util.Objects;

/**
 * Implements View.OnClickListener so the activity itself receives clicks from both the scan image
 * and the manual-entry button.
 */
public class FactoryCoolerSNOnlineQC extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the screen's views; edtCoolerSN is the shared value that validation writes and that
     * the next screen receives.
     */
    private ActivityFactoryAssociationCoolersnQcBinding binding;
    /**
     * Created once in onCreate and reused for every scan; scannerCoolerSN reconfigures it before
     * each scan.
     */
    private BarcodeScannerManager manager;
    private static final String TAG = "FactoryCoolerSNOnlineQC";
    /**
     * Stays null until onCreate. Every label, menu title and dialog calls language.get(key,
     * fallback), so the English fallback shows when a key has no translation.
     */
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content view through data binding; every binding access below depends on this
        // running first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_association_coolersn_qc);
        language = Language.getInstance();
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Online QC"));
        manager = new BarcodeScannerManager(this, this);

        binding.imgScanBarcode.setOnClickListener(this);
        binding.btnEnterManuallyBarcode.setOnClickListener(this);

        binding.enableAutoZoom.setText(language.get("EnableAutoZoom", "Enable Auto Zoom"));
        binding.txtCoolerCheckText.setText(language.get("ScanBarcodeCoolerSN", "PLEASE SCAN BARCODE FOR COOLER SN"));
        binding.txtCoolerCheckScanBarcode.setText(language.get("ScanBarcode", "SCAN BARCODE"));
        binding.txtCoolerSN.setText(language.get("CoolerSN", "Cooler SN"));
        binding.btnEnterManuallyBarcode.setText(language.get("EnterManuallyBarcode", "ENTER MANUALLY BARCODE"));

        // Hides the remaining-pair label; only the client name is shown, built from the stored
        // selected client, or an empty name when none is stored.
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setVisibility(View.GONE);
        // Produces text such as "Client: " followed by the stored name, using the translated
        // prefix.
        binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getSelectedFactoryClientName(FactoryCoolerSNOnlineQC.this, ""));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each findItem below must find its id in this menu resource; a missing id returns null
        // and the setTitle call on it would throw.
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);
        MenuItem menuItemHome = menu.findItem(R.id.action_home_qc);
        MenuItem menuItemQCDetails = menu.findItem(R.id.action_qc_details);
        MenuItem menuItemOverview = menu.findItem(R.id.action_qc_overview);
        MenuItem menuItemSmartCheck = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem menuItemCoolerCheck = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem menuItemUserFeedback = menu.findItem(R.id.action_user_feedback);
        MenuItem menuItemLogout = menu.findItem(R.id.action_logout);
        MenuItem menuItemGMC5Check = menu.findItem(R.id.action_qc_gmc5_check);
        MenuItem menuItemCOELAONCheck = menu.findItem(R.id.action_qc_coelaon_check);
        MenuItem menuItemBrivotecCheck = menu.findItem(R.id.action_qc_brivotec_check);


        menuItemHome.setTitle(language.get("MenuHome", "Home"));
        menuItemQCDetails.setTitle(language.get("MenuQCDetails", "QC Details"));
        menuItemOverview.setTitle(language.get("MenuQCOverview", "QC Overview"));
        menuItemSmartCheck.setTitle(language.get("QCSmartDeviceCheck", "Smart Device Check"));
        menuItemCoolerCheck.setTitle(language.get("QCCoolerCheck", "Cooler Check"));
        menuItemUserFeedback.setTitle(language.get("MenuUserFeedback", "User Feedback"));
        menuItemLogout.setTitle(language.get("MenuLogout", "Logout"));
        menuItemGMC5Check.setTitle(language.get("GMC5Check", "GMC 5 Check"));
        menuItemCOELAONCheck.setTitle(language.get("COELAONCheck", "COEL AON Check"));
        menuItemBrivotecCheck.setTitle(language.get("BrivotecCheck", "Brivotec Check"));

        MenuItem menuItemAonCheck = menu.findItem(R.id.action_aon_connectivity_check);
        MenuItem menuItemAonCheckLog = menu.findItem(R.id.action_aon_connectivity_check_log);
        menuItemAonCheckLog.setTitle(language.get("AonConnectivityCheckLog", "Aon Connectivity Check Log"));
        menuItemAonCheck.setTitle(language.get("AonConnectivityCheck", "Aon Connectivity Check"));

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int selectedId = item.getItemId();
        // Home is started for a result so that onActivityResult can refresh the client label when
        // the chooser returns.
        if (selectedId == R.id.action_home_qc) {
            startActivityForResult(new Intent(FactoryCoolerSNOnlineQC.this, FactoryChooseBottlerQC.class), FactoryChooseBottlerQC.REQUEST_CODE);
        } else if (selectedId == R.id.action_qc_cooler_check) {
            FactoryUtils.startCoolerCheck(FactoryCoolerSNOnlineQC.this);
        } else if (selectedId == R.id.action_qc_smart_device_check) {
            FactoryUtils.startSmartDeviceCheck(FactoryCoolerSNOnlineQC.this);
        } else if (selectedId == R.id.action_qc_gmc5_check) {
            FactoryUtils.startGMC5Check(FactoryCoolerSNOnlineQC.this);
        } else if (selectedId == R.id.action_qc_coelaon_check) {
            FactoryUtils.startCOELAONCheck(FactoryCoolerSNOnlineQC.this);
        } else if (selectedId == R.id.action_qc_brivotec_check) {
            FactoryUtils.startBrivotecCheck(FactoryCoolerSNOnlineQC.this);
        } else if (selectedId == R.id.action_qc_overview) {
            FactoryUtils.startQCOverview(FactoryCoolerSNOnlineQC.this, 1);
        } else if (selectedId == R.id.action_qc_details) {
            FactoryUtils.startQCDetails(FactoryCoolerSNOnlineQC.this, 2);
        } else if (selectedId == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(FactoryCoolerSNOnlineQC.this);
        } else if (selectedId == R.id.action_logout) {
            FactoryUtils.logout(FactoryCoolerSNOnlineQC.this, false);
        } else if (selectedId == R.id.action_aon_connectivity_check) {
            FactoryUtils.startAonCheck(FactoryCoolerSNOnlineQC.this);
        } else if (selectedId == R.id.action_aon_connectivity_check_log) {
            FactoryUtils.startAonCheckLog(FactoryCoolerSNOnlineQC.this);
        }
        // The superclass is called for every item, whether or not a branch above handled it.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; any other view that uses this listener is ignored.
        if (view.getId() == R.id.imgScanBarcode) {
            scannerCoolerSN();
        } else if (view.getId() == R.id.btn_enter_manually_barcode) {
            coolerSNDialog();
        }
    }

    private void scannerCoolerSN() {
        // Manual input inside the scanner is turned off here, and the auto-zoom checkbox is read
        // again on each scan, so toggling it affects the next scan only.
        manager.setAllowManualInput(false)
                .setEnableAutoZoom(binding.enableAutoZoom.isChecked())
                .scan(new BarcodeScannerManager.ScanCallback() {
                    @Override
                    public void onSuccess(BarcodeScannerManager.ScanResult barcode) {
                        // A scan that succeeds but has an empty raw value gets the same "not
                        // scanned" message as a cancel.
                        String BarcodeString = barcode.getRawValue();
                        MyBugfender.Log.d(TAG, "SCANNED Cooler SN : " + BarcodeString);
                        if (TextUtils.isEmpty(BarcodeString)) {
                            FactoryUtils.errorDialog(FactoryCoolerSNOnlineQC.this, language.get("CoolerSNNotScan", "Cooler Serial Number was not scanned"), -1, (dialog, which) -> {
                                dialog.dismiss();
                            }, language.get("OK", "Ok"));
                        } else {
                            // The boolean result is not used here; any error is already shown by
                            // updateCoolerSN itself.
                            updateCoolerSN(BarcodeString);
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // The scanner manager turns the exception into a message for the user.
                        String msg = manager.getErrorMessage(exception);
                        FactoryUtils.errorDialog(FactoryCoolerSNOnlineQC.this, msg, -1, (dialog, which) -> {
                            dialog.dismiss();
                        }, language.get("OK", "Ok"));
                    }

                    @Override
                    public void onCancelled() {
                        // A cancelled scan only shows a dialog, and the operator must tap the scan
                        // image again.
                        FactoryUtils.errorDialog(FactoryCoolerSNOnlineQC.this, language.get("CoolerSNNotScan", "Cooler Serial Number was not scanned"), -1, (dialog, which) -> {
                            dialog.dismiss();
                        }, language.get("OK", "Ok"));
                    }
                });
    }

    private void coolerSNDialog() {
        try {
            // A new binding and dialog are built on each button press, so no input carries over
            // between openings.
            final DialogCommonSnBinding dialogCommonSnBinding = DataBindingUtil.inflate(LayoutInflater.from(FactoryCoolerSNOnlineQC.this), R.layout.dialog_common_sn, null, false);
            final Dialog commonSNDialog = new Dialog(FactoryCoolerSNOnlineQC.this, R.style.WideDialog);
            commonSNDialog.setContentView(dialogCommonSnBinding.getRoot());
            // The dialog cannot be cancelled with back or an outside tap; only a successful Save
            // or the Close button dismisses it.
            commonSNDialog.setCancelable(false);
            commonSNDialog.setTitle(language.get("EnterCoolerSN", "Enter Cooler SN"));
            dialogCommonSnBinding.partNumberLayout.setHint(language.get("EnterCoolerSN", "Enter Cooler SN"));
            dialogCommonSnBinding.edtSerialNumber.setMaxLines(1);
            dialogCommonSnBinding.edtSerialNumber.setSingleLine(true);
            // The length limit comes from the stored manufacturer, defaulting to FRIGOGLASS when
            // none is stored, and typing stops at that length.
            int visionTextLength = FactoryUtils.getManualCodeTextLength(SPreferences.getManufacturerId(FactoryCoolerSNOnlineQC.this, Manufacturer.FRIGOGLASS));
            dialogCommonSnBinding.edtSerialNumber.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(visionTextLength)
            });

            dialogCommonSnBinding.btnSave.setText(language.get("SAVE", "Save"));
            dialogCommonSnBinding.btnSave.setOnClickListener(v -> {
                // Trimming means input made only of spaces becomes empty and takes the empty-input
                // branch of updateCoolerSN.
                String SN = Objects.requireNonNull(dialogCommonSnBinding.edtSerialNumber.getText()).toString().trim();
                // The dialog closes only when updateCoolerSN returns true, which also covers an
                // already-associated cooler. An invalid entry keeps the dialog open for
                // correction.
                if (updateCoolerSN(SN)) {
                    commonSNDialog.dismiss();
                }
            });
            dialogCommonSnBinding.btnCancel.setText(language.get("CLOSE", "Close"));
            dialogCommonSnBinding.btnCancel.setOnClickListener(v -> {
                commonSNDialog.dismiss();
            });
            commonSNDialog.show();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2222 gets a feedback toast that depends only on whether the result is RESULT_OK.
        if (requestCode == 2222) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(this, this.language.get("FeedbackSent", "Feedback sent"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, this.language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == FactoryChooseBottlerQC.REQUEST_CODE) {
            binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getSelectedFactoryClientName(FactoryCoolerSNOnlineQC.this, ""));
        } else if (requestCode == BarcodeScannerManager.REQUEST_CODE) {
            scannerCoolerSN();
        }
    }

    /**
     * The parameter is named bottleSN but carries the cooler serial number. Outcomes are: empty
     * input clears the field, shows an error and returns false; input that fails validation shows
     * error 66 and returns false; a valid, unlinked number opens the next screen and returns true;
     * a valid, linked number shows error 55 and returns true; an exception shows error 66 and
     * falls through to false.
     */
    private boolean updateCoolerSN(String bottleSN) {
        if (TextUtils.isEmpty(bottleSN)) {
            binding.edtCoolerSN.setText("");
            FactoryUtils.errorDialog(FactoryCoolerSNOnlineQC.this, language.get("PleaseEnterCoolerSN", "Please enter Cooler Serial Number"), -1, (dialog, which) -> {
                dialog.dismiss();
            }, language.get("OK", "Ok"));
        } else {
            Log.d(TAG, "MANUAL COOLER_SN : " + bottleSN);
            Pair<Boolean, String> validPair = FactoryUtils.validateData(FactoryCoolerSNOnlineQC.this, bottleSN);
            // Shows the validator's second value when it is non-empty, otherwise the raw input.
            // For example, input X with pair (true, Y) shows Y, and Y is then checked and
            // forwarded.
            binding.edtCoolerSN.setText(!TextUtils.isEmpty(validPair.second) ? validPair.second : bottleSN);
            if (validPair.first) {
                try {
                    boolean isAssociated = Utils.isAssociated(getApplicationContext(), binding.edtCoolerSN.getText().toString(), null);
                    if (!isAssociated) {
                        goToFactoryBTSNOnlineQC();
                    } else {
                        // A number that is already associated gets error 55 and is cleared when
                        // that dialog is dismissed, yet true is still returned, so the manual
                        // dialog closes.
                        FactoryUtils.errorDialog(this, 55, (dialog, which) -> {
                            dialog.dismiss();
                            binding.edtCoolerSN.setText("");
                        });
                    }
                    return true;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    // After this dialog, control leaves the catch and reaches the final return
                    // false.
                    FactoryUtils.errorDialog(this, 66, (dialog, which) -> {
                        dialog.dismiss();
                        binding.edtCoolerSN.setText("");
                    });
                }
            } else {
                FactoryUtils.errorDialog(this, 66, (dialog, which) -> {
                    dialog.dismiss();
                    binding.edtCoolerSN.setText("");
                });
                return false;
            }
        }
        return false;
    }

    private void goToFactoryBTSNOnlineQC() {
        // The 600 ms delay runs on the looper of the calling thread. The field text is read only
        // when the delay ends, and finish then removes this screen so back does not return to it.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(FactoryCoolerSNOnlineQC.this, FactoryBTSNOnlineQC.class);
            intent.putExtra("CoolerSN", binding.edtCoolerSN.getText().toString());
            startActivity(intent);
            finish();
        }, 600);
    }

}
