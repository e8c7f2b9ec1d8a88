/*
 * Runs the offline QC step that captures a cooler serial number, either from the camera barcode
 * scanner or from a manual-entry dialog. Both paths pass the value to updateCoolerSN. That method
 * validates it with FactoryUtils.validateData and writes the accepted text into edtCoolerSN. It
 * then checks association with Utils.isAssociated and, when no association exists, calls
 * goToFactoryBTSNQC to open FactoryBTSNQC. The QC type read from the launching intent is kept in a
 * field and forwarded to FactoryBTSNQC together with the serial taken from edtCoolerSN. The
 * options menu sends the user to other QC screens through FactoryUtils.
 */
package com.melretia.factory.QC;

import android.annotation.SuppressLint;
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

public class FactoryCoolerSNQC extends BaseActivity implements View.OnClickListener {

    /**
     * Tag used both for Bugfender logging and for plain logcat output in this class.
     */
    private static final String TAG = "FactoryCoolerSNQC";
    /**
     * Read from the "key_selected_qc" extra, stays 0 when the intent carries no extras, and is
     * forwarded unchanged to FactoryBTSNQC.
     */
    private int selectedQCType = 0;
    /**
     * Assigned in onCreate; edtCoolerSN is the single place the accepted serial lives, and the
     * association check and navigation both read it back from there.
     */
    private ActivityFactoryAssociationCoolersnQcBinding binding;
    /**
     * Created once in onCreate and reused for every scan, including the repeat scan started from
     * onActivityResult.
     */
    private BarcodeScannerManager manager;
    /**
     * Singleton fetched in onCreate; every label, menu title and dialog text looks up a key with
     * an inline fallback string.
     */
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be bound before any binding field below is touched.
        binding = DataBindingUtil.setContentView(FactoryCoolerSNQC.this, R.layout.activity_factory_association_coolersn_qc);
        language = Language.getInstance();
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Offline QC"));
        // Extras may be missing, in which case the default QC type of 0 is kept.
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedQCType = getIntent().getExtras().getInt("key_selected_qc", 0);
        }
        // This activity is passed as both constructor arguments.
        manager = new BarcodeScannerManager(this, this);
        binding.imgScanBarcode.setOnClickListener(this);
        binding.btnEnterManuallyBarcode.setOnClickListener(this);
        binding.enableAutoZoom.setText(language.get("EnableAutoZoom", "Enable Auto Zoom"));
        binding.txtCoolerCheckText.setText(language.get("ScanBarcodeCoolerSN", "PLEASE SCAN BARCODE FOR COOLER SN"));
        binding.txtCoolerCheckScanBarcode.setText(language.get("ScanBarcode", "SCAN BARCODE"));
        binding.txtCoolerSN.setText(language.get("CoolerSN", "Cooler SN"));
        binding.btnEnterManuallyBarcode.setText(language.get("EnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
        // This screen hides the remaining pair count and only shows the client line.
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setVisibility(View.GONE);
        // The client name comes from preferences with an empty default, so with none stored the
        // label reads "Client: ". It is refreshed in onActivityResult after returning from
        // FactoryChooseBottlerQC.
        binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getSelectedFactoryClientName(this, ""));
    }


    /**
     * Inflates the shared QC menu and replaces each item title with its localized text; returning
     * true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);
        final MenuItem home_qc = menu.findItem(R.id.action_home_qc);
        final MenuItem qc_details = menu.findItem(R.id.action_qc_details);
        final MenuItem qc_overview = menu.findItem(R.id.action_qc_overview);
        final MenuItem qc_smart_device_check = menu.findItem(R.id.action_qc_smart_device_check);
        final MenuItem qc_cooler_check = menu.findItem(R.id.action_qc_cooler_check);
        final MenuItem user_feedback = menu.findItem(R.id.action_user_feedback);
        final MenuItem logout = menu.findItem(R.id.action_logout);

        home_qc.setTitle(language.get("MenuHome", "Home"));
        qc_details.setTitle(language.get("MenuQCDetails", "QC Details"));
        qc_overview.setTitle(language.get("MenuQCOverview", "QC Overview"));
        qc_smart_device_check.setTitle(language.get("QCSmartDeviceCheck", "Smart Device Check"));
        qc_cooler_check.setTitle(language.get("QCCoolerCheck", "Cooler Check"));
        user_feedback.setTitle(language.get("MenuUserFeedback", "User Feedback"));
        logout.setTitle(language.get("MenuLogout", "Logout"));

        final MenuItem mi_check_aon_bt = menu.findItem(R.id.action_aon_connectivity_check);
        final MenuItem mi_check_aon_bt_log = menu.findItem(R.id.action_aon_connectivity_check_log);

        mi_check_aon_bt_log.setTitle(language.get("AonConnectivityCheckLog", "Aon Connectivity Check Log"));
        mi_check_aon_bt.setTitle(language.get("AonConnectivityCheck", "Aon Connectivity Check"));

        return true;
    }

    /**
     * Dispatches menu items to FactoryUtils navigation helpers. The overview and details screens
     * are started with the fixed arguments 1 and 2. The superclass result is returned for every
     * item, handled or not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_home_qc) {
            FactoryUtils.goToQCHome(this);
        } else if (id == R.id.action_qc_cooler_check)
            FactoryUtils.startCoolerCheck(this);
        else if (id == R.id.action_qc_smart_device_check)
            FactoryUtils.startSmartDeviceCheck(this);

        else if (id == R.id.action_qc_overview)
            FactoryUtils.startQCOverview(this, 1);

        else if (id == R.id.action_qc_details)
            FactoryUtils.startQCDetails(this, 2);

        else if (id == R.id.action_user_feedback)
            UserFeedback.sendFeedback(this);

        else if (id == R.id.action_logout)
            FactoryUtils.logout(this, false);
        else if (id == R.id.action_aon_connectivity_check)
            FactoryUtils.startAonCheck(this);
        else if (id == R.id.action_aon_connectivity_check_log)
            FactoryUtils.startAonCheckLog(this);
        return super.onOptionsItemSelected(item);
    }


    /**
     * Routes the scan image to the camera scanner and the manual button to the entry dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgScanBarcode) {
            scannerCoolerSN();
        } else if (v.getId() == R.id.btn_enter_manually_barcode) {
            coolerSNDialog();
        }
    }

    /**
     * Starts one camera scan with manual input disabled inside the scanner, since manual entry has
     * its own dialog. Auto zoom follows the checkbox state at the moment of each scan.
     */
    private void scannerCoolerSN() {

        manager.setAllowManualInput(false).setEnableAutoZoom(binding.enableAutoZoom.isChecked()).scan(new BarcodeScannerManager.ScanCallback() {
            @Override
            public void onSuccess(BarcodeScannerManager.ScanResult scanResult) {
                // The raw value can be empty; that case shows the same message as a cancelled scan
                // and stops before validation.
                final String COOLER_SN = scanResult.getRawValue();
                MyBugfender.Log.d(TAG, "SCANNED Cooler SN : " + COOLER_SN);
                if (TextUtils.isEmpty(COOLER_SN)) {
                    FactoryUtils.errorDialog(FactoryCoolerSNQC.this, language.get("CoolerSNNotScan", "Cooler Serial Number was not scanned"), -1, (dialog, which) -> {
                        dialog.dismiss();
                    }, language.get("OK", "Ok"));
                    return;
                }
                // A non-empty scan goes through the same validation as typed input. The boolean
                // result is ignored here because there is no dialog to close.
                updateCoolerSN(COOLER_SN);
            }

            @Override
            public void onFailure(Exception e) {
                // The scanner manager turns the exception into the text shown to the user.
                String errorMessage = manager.getErrorMessage(e);
                FactoryUtils.errorDialog(FactoryCoolerSNQC.this, errorMessage, -1, (dialog, which) -> {
                    dialog.dismiss();
                }, language.get("OK", "Ok"));
            }

            @Override
            public void onCancelled() {
                FactoryUtils.errorDialog(FactoryCoolerSNQC.this, language.get("CoolerSNNotScan", "Cooler Serial Number was not scanned"), -1, (dialog, which) -> {
                    dialog.dismiss();
                }, language.get("OK", "Ok"));
            }
        });
    }

    /**
     * Builds a non-cancelable dialog, so only Save or Close dismiss it. Save dismisses only when
     * updateCoolerSN returns true, so rejected input keeps the dialog open for correction.
     * Exceptions while building are logged and no dialog appears.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    private void coolerSNDialog() {
        try {
            DialogCommonSnBinding commonSnBinding = DataBindingUtil.inflate(LayoutInflater.from(FactoryCoolerSNQC.this), R.layout.dialog_common_sn, null, false);
            Dialog dialog = new Dialog(FactoryCoolerSNQC.this, R.style.WideDialog);
            dialog.setContentView(commonSnBinding.getRoot());
            dialog.setCancelable(false);
            dialog.setTitle(language.get("EnterCoolerSN", "Enter Cooler SN"));
            commonSnBinding.partNumberLayout.setHint(language.get("EnterCoolerSN", "Enter Cooler SN"));
            commonSnBinding.edtSerialNumber.setMaxLines(1);
            commonSnBinding.edtSerialNumber.setSingleLine(true);

            // The maximum length comes from the manufacturer id stored in preferences, falling
            // back to the default Manufacturer constant.
            final int maxManualTextEdit = FactoryUtils.getManualCodeTextLength(SPreferences.getManufacturerId(FactoryCoolerSNQC.this, Manufacturer.FRIGOGLASS));

            // A single LengthFilter replaces any filters the field had, so typed or pasted text
            // beyond the limit is cut off.
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxManualTextEdit);
            commonSnBinding.edtSerialNumber.setFilters(FilterArray);
            commonSnBinding.btnSave.setText(language.get("SAVE", "Save"));
            commonSnBinding.btnSave.setOnClickListener(v -> {
                // Trimming makes whitespace-only input empty, which sends it to the empty-input
                // error branch in updateCoolerSN.
                if (updateCoolerSN(Objects.requireNonNull(commonSnBinding.edtSerialNumber.getText()).toString().trim())) {
                    dialog.dismiss();
                }
            });
            commonSnBinding.btnCancel.setText(language.get("CLOSE", "Close"));
            commonSnBinding.btnCancel.setOnClickListener(v -> dialog.dismiss());
            dialog.show();

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Request code 2222 gets a toast chosen by RESULT_OK. A return from the client chooser
     * refreshes the client label. A return with the scanner's request code starts another scan.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2222) {
            Toast.makeText(FactoryCoolerSNQC.this, (resultCode == Activity.RESULT_OK) ? language.get("FeedbackSent", "Feedback sent") : language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
        } else if (requestCode == FactoryChooseBottlerQC.REQUEST_CODE) {
            binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getSelectedFactoryClientName(this, ""));
        } else if (requestCode == BarcodeScannerManager.REQUEST_CODE) {
            scannerCoolerSN();
        }
    }

    /**
     * Returns true only when validation passes and the association check completes without
     * throwing, whether or not an association was found. Example: "" clears the field, shows an
     * error and returns false. A value whose validation pair has first false shows error code 66
     * and returns false.
     */
    private boolean updateCoolerSN(String COOLER_SN) {

        if (TextUtils.isEmpty(COOLER_SN)) {
            binding.edtCoolerSN.setText("");
            FactoryUtils.errorDialog(FactoryCoolerSNQC.this, language.get("PleaseEnterCoolerSN", "Please enter Cooler Serial Number"), -1, (dialog, which) -> {
                dialog.dismiss();
            }, language.get("OK", "Ok"));
        } else {
            Log.d(TAG, "MANUAL COOLER_SN : " + COOLER_SN);
            Pair<Boolean, String> pair = FactoryUtils.validateData(FactoryCoolerSNQC.this, COOLER_SN);
            // When the validator returns non-empty text it replaces the input in the field. Later
            // steps read the field, so they use that replaced value.
            binding.edtCoolerSN.setText(!TextUtils.isEmpty(pair.second) ? pair.second : COOLER_SN);
            if (pair.first) {

                try {
                    // The serial is taken back from the field, and null is passed as the third
                    // argument.
                    boolean isAssociated = Utils.isAssociated(getApplicationContext(), binding.edtCoolerSN.getText().toString(), null);
                    if (isAssociated) {
                        // When already associated, error code 55 is shown and the user stays here.
                        // True is still returned, so the manual dialog closes.
                        FactoryUtils.errorDialog(FactoryCoolerSNQC.this, 55, (dialog, which) -> dialog.dismiss());
                    } else
                        goToFactoryBTSNQC();
                    return true;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    // A failing association check is logged and reported with error code 56.
                    FactoryUtils.errorDialog(FactoryCoolerSNQC.this, 56, (dialog, which) -> dialog.dismiss());
                    return false;
                }
            } else {
                FactoryUtils.errorDialog(FactoryCoolerSNQC.this, 66, (dialog, which) -> dialog.dismiss());
                return false;
            }
        }
        // Reached only from the empty-input branch.
        return false;
    }

    /**
     * Posts the launch of FactoryBTSNQC 600 ms later on a Handler tied to the calling thread's
     * looper. The serial is read from edtCoolerSN when the runnable runs, not when it is posted.
     * This activity is not finished, so going back returns here.
     */
    public void goToFactoryBTSNQC() {
        new Handler().postDelayed(() -> {
            Intent factoryQCSelectionActivity = new Intent(FactoryCoolerSNQC.this, FactoryBTSNQC.class);
            factoryQCSelectionActivity.putExtra("key_selected_qc", selectedQCType);
            factoryQCSelectionActivity.putExtra("CoolerSN", binding.edtCoolerSN.getText().toString());
            startActivity(factoryQCSelectionActivity);
        }, 600);
    }
}
