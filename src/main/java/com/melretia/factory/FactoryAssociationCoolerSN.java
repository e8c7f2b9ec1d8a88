/*
 * Lets a factory user enter a cooler serial number, either by camera barcode scan or by typing it
 * in a dialog, and hands it to the next screen of the pairing flow. Both entry paths feed
 * updateCoolerSN. It validates and normalises the value, shows it in the cooler SN field and
 * rejects values already associated. After 600 ms it starts the scan screen chosen by the device
 * type id received in the "Selected_Device" extra, passing that id and "CoolerSN" along, then
 * finishes. The back key is blocked, so the overflow menu is the only other way out of this
 * screen.
 */
package com.melretia.factory;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.melretia.factory.coelaon.FACOELAONSmartDeviceSNScan;
import com.melretia.factory.databinding.ActivityFactoryCoolerSnBinding;
import com.melretia.factory.databinding.DialogCommonSnBinding;
import com.melretia.factory.fdex3.FAFDEx3SmartDeviceSNScan;
import com.melretia.factory.gmcfive.FAGMC5SmartDeviceSNScan;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.factory.utils.Manufacturer;
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

import java.util.Objects;

public class FactoryAssociationCoolerSN extends BaseActivity
        implements View.OnClickListener {

    private static final String TAG = "FACoolerSN";
    /**
     * Activity layout binding; updateCoolerSN writes the accepted SN into its edtCoolerSN field,
     * which is later read back for the association check and the outgoing extra.
     */
    private ActivityFactoryCoolerSnBinding binding;
    private BarcodeScannerManager manager;
    /**
     * Device type id from the launching intent; stays 0 when the extra or the extras bundle is
     * absent.
     */
    private int deviceId = 0;
    /**
     * Assigned in onCreate and read by every later handler for localised text, so none of them may
     * run before onCreate.
     */
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_cooler_sn);

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Scan Cooler SN"));

        if (getIntent() != null && getIntent().getExtras() != null) deviceId = getIntent().getExtras().getInt("Selected_Device", 0);

        manager = new BarcodeScannerManager(this, this);

        binding.txtLabelScanBarcodeCoolerSN.setText(language.get("ScanBarcodeCoolerSN", "PLEASE SCAN BARCODE FOR COOLER SN"));
        binding.txtLabelScanBarcode.setText(language.get("ScanBarcode", "SCAN BARCODE"));
        binding.txtLabelCoolerSN.setText(language.get("CoolerSN", "Cooler SN"));
        binding.enableAutoZoom.setText(language.get("EnableAutoZoom", "Enable Auto Zoom"));
        binding.btnEnterManuallyBarcode.setText(language.get("EnterManuallyBarcode", "ENTER MANUALLY BARCODE"));

        binding.btnEnterManuallyBarcode.setOnClickListener(this);
        binding.imgScanBarcode.setOnClickListener(this);

        binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getFactoryClientName(this, ""));
        // Client name and remaining pair count are read once here and not refreshed while this
        // screen is open.
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setText(language.get("PairsRemaining", "Pairs Remaining") + ": " + FactoryUtils.getRemainingPairCount(this));

        // Only shows a dialog; onCreate carries on, so the scan and manual buttons stay wired even
        // when the pool is empty.
        if(!FactoryUtils.isPoolHasData(this)) FactoryUtils.showPoolUsedDialog(this, language.get("NoDataAvailablePool", "No data available in pool. Please download new Pool"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // disabling back key, so user cannot go back to other screen
        // Returning true consumes the back press so the activity is not closed; all other keys
        // fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is shown. Every id below must exist in the inflated menu because
        // findItem's result is used without a null check. action_db_backup is not retitled, so it
        // keeps its resource title.
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_home).setTitle(language.get("MenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("MenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("MenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("MenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("MenuUserFeedback", "User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("MenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("MenuAssociationOverview", "Association Overview"));
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only one branch matches an id; unknown ids do nothing here.
        if (id == R.id.action_home) FactoryUtils.goToHome(this);
        else if (id == R.id.action_upload_association_data) FactoryUtils.goToUploadAssociationData(this);
        else if (id == R.id.action_success_association_info) FactoryUtils.goToSuccessAssociationInfo(this);
        else if (id == R.id.action_failure_association_info)  FactoryUtils.goToFailAssociationInfo(this);
        else if(id == R.id.action_association_overview) FactoryUtils.goToAssociationOverview(this);
        else if (id == R.id.action_user_feedback) UserFeedback.sendFeedback(this);
        else if (id == R.id.action_logout) FactoryUtils.logout(this, true);
        else if (id == R.id.action_db_backup) Utils.copyDBToLocal(this);

        // The superclass is still called after a handled item, so its return value is what the
        // framework receives.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgScanBarcode) scannerCoolerSN();
        else if (view.getId() == R.id.btnEnterManuallyBarcode) coolerSNDialog();
    }

    private void scannerCoolerSN() {
        // Manual entry inside the scanner is turned off, so typed input only comes through
        // coolerSNDialog. Auto zoom is read from the checkbox on every scan, so toggling it
        // affects the next scan.
        manager.setAllowManualInput(false)
                .setEnableAutoZoom(binding.enableAutoZoom.isChecked())
                .scan(new BarcodeScannerManager.ScanCallback() {
                    @Override
                    public void onSuccess(BarcodeScannerManager.ScanResult scanResult) {
                        String coolerSN = scanResult.getRawValue();
                        MyBugfender.Log.d(TAG, "SCANNED COOLER_SN : " + coolerSN);
                        // A scanned value takes the same validation path as a typed one; the
                        // boolean result is ignored because there is no dialog to close.
                        updateCoolerSN(coolerSN);
                    }

                    @Override
                    public void onFailure(Exception e){
                        // The scanner turns the exception into the message shown to the user.
                        String msg = manager.getErrorMessage(e);
                        FactoryUtils.errorDialog(FactoryAssociationCoolerSN.this, msg, -1, (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                    }

                    @Override
                    public void onCancelled(){
                        FactoryUtils.alertDialog(FactoryAssociationCoolerSN.this, 54, (dialog, which) -> dialog.dismiss());
                    }
                });
    }

    private void coolerSNDialog() {
        try {
            // This local binding shadows the activity field. Inside the Save lambda,
            // edtSerialNumber belongs to the dialog, while updateCoolerSN writes to the activity's
            // edtCoolerSN.
            DialogCommonSnBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_common_sn, null, false);
            Dialog dialog = new Dialog(this, R.style.WideDialog);
            dialog.setContentView(binding.getRoot());
            // Back and outside touches cannot close the dialog; only an accepted Save or the Close
            // button dismisses it.
            dialog.setCancelable(false);
            dialog.setTitle(language.get("EnterCoolerSN","Enter Cooler SN"));

            binding.partNumberLayout.setHint(language.get("EnterCoolerSN", "Enter Cooler SN"));
            binding.edtSerialNumber.setMaxLines(1);
            binding.edtSerialNumber.setSingleLine(true);
            InputFilter[] filterArray = new InputFilter[1];
            // The stored manufacturer id falls back to FRIGOGLASS, and its code length sets the
            // filter. The one-element array replaces any filters already on the field, so typing
            // stops at maxLength characters.
            int manufacturerId = SPreferences.getManufacturerId(this, Manufacturer.FRIGOGLASS);
            int maxLength = FactoryUtils.getManualCodeTextLength(manufacturerId);
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
            binding.edtSerialNumber.setFilters(filterArray);

            binding.btnSave.setText(language.get("SAVE","Save"));
            binding.btnSave.setOnClickListener(v -> {
                // Trimming means input made only of spaces becomes empty and is rejected with
                // error 56.
                String coolerSN = Objects.requireNonNull(binding.edtSerialNumber.getText()).toString().trim();
                // The dialog stays open after any rejection, so the user can correct the value and
                // press Save again.
                if(updateCoolerSN(coolerSN)) {
                    dialog.dismiss();
                }
            });
            binding.btnCancel.setText(language.get("CLOSE","Close"));
            binding.btnCancel.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2222) {
            if (resultCode == RESULT_OK) Toast.makeText(this, language.get("FeedbackSent", "Feedback sent"), Toast.LENGTH_SHORT).show();
            else Toast.makeText(this, language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
        } else if(requestCode == BarcodeScannerManager.REQUEST_CODE) {
            // When the scanner's request returns, the scan is started again with the current
            // checkbox setting.
            scannerCoolerSN();
        }
    }

    /**
     * Accepts a cooler SN from either the scanner or the manual dialog. The return value tells the
     * manual dialog whether to close: true only when the SN passed validation and is not already
     * associated. Failed validation shows error 66; empty input and any exception show error 56.
     * All three return false.
     */
    private boolean updateCoolerSN(String coolerSN) {
        // Null and "" both count as empty for TextUtils.isEmpty.
        if (!TextUtils.isEmpty(coolerSN)) {

            Log.d(TAG, "MANUAL COOLER_SN : " + coolerSN);
            // first says whether the value is acceptable; second may carry a normalised form of
            // it.
            Pair<Boolean, String> validateCoolerSN = FactoryUtils.validateData(this, coolerSN);

            // Runs before the validity check, so even a rejected value is shown in the field. For
            // example, if second is empty, the raw input is shown; if second is non-empty, it
            // replaces the input.
            binding.edtCoolerSN.setText(!TextUtils.isEmpty(validateCoolerSN.second) ? validateCoolerSN.second : coolerSN);
            if(!validateCoolerSN.first) {
                FactoryUtils.errorDialog(this, 66, (dialog, which) -> dialog.dismiss());
                return false;
            }
            else {
                try {
                    // The check uses the displayed, possibly normalised value rather than the raw
                    // input. A value that is already associated shows error 55 and returns false.
                    if (!Utils.isAssociated(getApplicationContext(), binding.edtCoolerSN.getText().toString(), null)) {
                        // Posted to the main looper with a 600 ms delay. The lambda reads
                        // edtCoolerSN again when it runs, so the value forwarded is what the field
                        // holds at that moment, trimmed.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            Intent intent;
                            // The order matters: Brivotec types are checked first, then GMC5, COEL
                            // AON and FDEx3 by type id. Any other id, including the default 0, goes to the
                            // BT SN scan.
                            if(SmartDeviceType.isBrivotecDevice(deviceId)) intent = new Intent(this, FABrivotecSerialNumberScan.class);
                            else if(deviceId == SmartDeviceType.SollatekGMC5.getSmartDeviceTypeId()) intent = new Intent(this, FAGMC5SmartDeviceSNScan.class); // gmc five
                            else if(deviceId == SmartDeviceType.COEL_AON.getSmartDeviceTypeId()) intent = new Intent(this, FACOELAONSmartDeviceSNScan.class); //coel aon
                            else if(deviceId == SmartDeviceType.SollatekFDEx3.getSmartDeviceTypeId()) intent = new Intent(this, FAFDEx3SmartDeviceSNScan.class); // fdex3
                            else intent = new Intent(this, FactoryAssociationBTSN.class);
                            intent.putExtra("Selected_Device", deviceId);
                            intent.putExtra("CoolerSN", binding.edtCoolerSN.getText().toString().trim());
                            startActivity(intent);
                            // finish() after startActivity removes this screen from the back
                            // stack, so the next screen cannot return here.
                            finish();
                        }, 600);
                        // Returns true before the delayed navigation runs, so the manual dialog
                        // closes right away and the activity finishes about 600 ms later.
                        return true;
                    } else {
                        FactoryUtils.errorDialog(this, 55, (dialog, which) -> dialog.dismiss());
                        return false;
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                    FactoryUtils.errorDialog(this, 56, (dialog, which) -> dialog.dismiss());
                    return false;
                }
            }

        } else {
            FactoryUtils.errorDialog(this, 56, (dialog, which) -> dialog.dismiss());
            return false;
        }
    }
}
