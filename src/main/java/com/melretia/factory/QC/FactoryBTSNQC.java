/*
 * Collects a smart device serial number for a cooler during offline QC, either by camera barcode
 * scan or through a manual numeric entry dialog. The cooler serial and the QC type arrive as
 * intent extras in onCreate and are passed on unchanged. Both input paths end in updateBTSN, which
 * upper-cases and checks the value, converts it to a MAC address and asks whether the device may
 * be associated with the cooler. On success it opens FactoryAssociationQC after a short delay and
 * finishes this screen. The back key always leads to FactoryCoolerSNQC, and the options menu hands
 * off to other QC screens through FactoryUtils.
 */
package com.melretia.factory.QC;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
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
import com.melretia.factory.databinding.ActivityFactoryAssociationBtsnQcBinding;
import com.melretia.factory.databinding.DialogCommonSnBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

import java.util.Objects;

public class FactoryBTSNQC extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FactoryBTSNQC";
    private ActivityFactoryAssociationBtsnQcBinding binding;
    /**
     * Stays 0 when the "key_selected_qc" extra is absent, and is forwarded under the same key to
     * the association screen.
     */
    private int selectedQCType = 0;
    /**
     * Read from the "CoolerSN" extra, or empty if it is absent; it fills the cooler field and is
     * the cooler used in the association check.
     */
    private String coolerSN = "";
    private Language language = null;
    /**
     * Created in onCreate with this activity in both arguments and released in onDestroy.
     */
    private BarcodeScannerManager barcodeScannerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_association_btsn_qc);
        language = Language.getInstance();

        // Both the intent and its extras are checked, so a start without a bundle keeps the
        // defaults instead of throwing.
        if (getIntent() != null
                && getIntent().getExtras() != null) {
            selectedQCType = getIntent().getExtras().getInt("key_selected_qc", 0);
            coolerSN = getIntent().getExtras().getString("CoolerSN", "");
        }

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Offline QC"));

        // Built before any click listener is registered, so scannerBTSN always has a manager to
        // use.
        barcodeScannerManager = new BarcodeScannerManager(this, this);

        binding.enableAutoZoom.setText(language.get("EnableAutoZoom", "Enable Auto Zoom"));

        binding.edtCoolerSN.setText(coolerSN);
        binding.txtQCBTCoolerSN.setText(language.get("CoolerSN", "Cooler SN"));

        binding.txtScanBTSN.setText(language.get("ScanBarcodeBTSN", "PLEASE SCAN BARCODE FOR SMART DEVICE SN"));
        binding.txtScanBTSNBarcode.setText(language.get("ScanBarcode", "SCAN BARCODE"));

        binding.txtBTSN.setText(language.get("BTSN", "Smart Device SN"));
        // The remaining pair count label is hidden here, and only the client name is shown, read
        // from saved preferences with an empty fallback.
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setVisibility(View.GONE);
        binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getSelectedFactoryClientName(this, ""));

        binding.imgScanBarcode.setOnClickListener(this);

        binding.btnEnterManuallyBarcode.setText(language.get("EnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
        binding.btnEnterManuallyBarcode.setOnClickListener(this);

        // The result is ignored at this point; onClick checks Bluetooth again before each input
        // action.
        FactoryUtils.checkBluetooth(this, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every item title below is replaced with localized text, so the menu resource must define
        // all nine ids, or findItem returns null.
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);
        MenuItem home = menu.findItem(R.id.action_home_qc);
        MenuItem qc_details = menu.findItem(R.id.action_qc_details);
        MenuItem qc_overview = menu.findItem(R.id.action_qc_overview);
        MenuItem smart_device_check = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem cooler_check = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem userFeedback = menu.findItem(R.id.action_user_feedback);
        MenuItem logout = menu.findItem(R.id.action_logout);
        MenuItem aon_check = menu.findItem(R.id.action_aon_connectivity_check);
        MenuItem aon_check_log = menu.findItem(R.id.action_aon_connectivity_check_log);

        aon_check_log.setTitle(language.get("AonConnectivityCheckLog", "Aon Connectivity Check Log"));
        aon_check.setTitle(language.get("AonConnectivityCheck", "Aon Connectivity Check"));
        home.setTitle(language.get("MenuHome", "Home"));
        qc_details.setTitle(language.get("MenuQCDetails", "QC Details"));
        qc_overview.setTitle(language.get("MenuQCOverview", "QC Overview"));
        smart_device_check.setTitle(language.get("QCSmartDeviceCheck", "Smart Device Check"));
        cooler_check.setTitle(language.get("QCCoolerCheck", "Cooler Check"));
        userFeedback.setTitle(language.get("MenuUserFeedback", "User Feedback"));
        logout.setTitle(language.get("MenuLogout", "Logout"));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After the matching action runs, the method still returns the result of super, not true.
        int itemID = item.getItemId();
        if (itemID == R.id.action_home_qc) {
            FactoryUtils.goToQCHome(this);
        } else if (itemID == R.id.action_qc_cooler_check) {
            FactoryUtils.startCoolerCheck(this);
        } else if (itemID == R.id.action_qc_smart_device_check) {
            FactoryUtils.startSmartDeviceCheck(this);
        } else if (itemID == R.id.action_qc_overview) {
            FactoryUtils.startQCOverview(this, 1);
        } else if (itemID == R.id.action_qc_details) {
            FactoryUtils.startQCDetails(this, 2);
        } else if (itemID == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        } else if (itemID == R.id.action_logout) {
            FactoryUtils.logout(this, false);
        } else if (itemID == R.id.action_aon_connectivity_check) {
            FactoryUtils.startAonCheck(this);
        } else if (itemID == R.id.action_aon_connectivity_check_log) {
            FactoryUtils.startAonCheckLog(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Both input actions are gated by the same Bluetooth check; when it returns false, neither
        // the scanner nor the dialog opens.
        if (v.getId() == R.id.imgScanBarcode) {
            if (FactoryUtils.checkBluetooth(this, true))
                scannerBTSN();
        } else if (v.getId() == R.id.btnEnterManuallyBarcode) {
            if (FactoryUtils.checkBluetooth(this, true))
                deviceSerialNumberDialog();
        }
    }

    private void scannerBTSN() {
        // Manual input is turned off in the scanner because manual entry has its own dialog with
        // numeric and length limits; auto zoom follows the checkbox state at the time of each
        // scan.
        barcodeScannerManager
                .setAllowManualInput(false)
                .setEnableAutoZoom(binding.enableAutoZoom.isChecked())
                .scan(new BarcodeScannerManager.ScanCallback() {
                    @Override
                    public void onSuccess(BarcodeScannerManager.ScanResult scanResult) {
                        String rawValue = scanResult.getRawValue();
                        MyBugfender.Log.d(TAG, "SCANNED BT_SN : " + rawValue);

                        // An empty scan shows the invalid-serial dialog and leaves the field
                        // untouched; any other value goes to updateBTSN.
                        if (TextUtils.isEmpty(rawValue)) {
                            FactoryUtils.errorDialog(FactoryBTSNQC.this, language.get("BTSNNotValid", "Smart Device Serial Number is not valid"), -1,
                                    (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                        } else {
                            updateBTSN(rawValue);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // The manager turns the exception into the message shown to the user.
                        String errorMessage = barcodeScannerManager.getErrorMessage(e);
                        FactoryUtils.errorDialog(FactoryBTSNQC.this, errorMessage, -1,
                                (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                    }

                    @Override
                    public void onCancelled() {
                        // A cancelled scan is reported with an error dialog too, so the user
                        // always gets feedback.
                        FactoryUtils.errorDialog(FactoryBTSNQC.this, language.get("BTSNNotScan", "Smart Device Serial Number is not scanned"), -1,
                                (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                    }
                });
    }

    private void deviceSerialNumberDialog() {
        try {
            // This local binding hides the activity field of the same name, so inside this method
            // and its lambdas, binding means the dialog's views.
            DialogCommonSnBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_common_sn, null, false);
            Dialog dialog = new Dialog(this, R.style.WideDialog);
            dialog.setContentView(binding.getRoot());
            // The dialog cannot be dismissed by back or an outside touch; only Save with valid
            // input, or Close, closes it.
            dialog.setCancelable(false);
            dialog.setTitle(language.get("EnterBTSN", "Enter Smart Device SN"));
            binding.partNumberLayout.setHint(language.get("EnterBTSN", "Enter Smart Device SN"));

            // Numeric input plus the 8-character LengthFilter cap entry at eight digits; a ninth
            // digit typed after "12345678" is dropped.
            binding.edtSerialNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            binding.edtSerialNumber.setMaxLines(1);
            binding.edtSerialNumber.setSingleLine(true);

            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(8);
            binding.edtSerialNumber.setFilters(FilterArray);

            binding.btnSave.setText(language.get("SAVE", "Save"));
            binding.btnSave.setOnClickListener(v -> {
                // Input that is only spaces counts as empty after trim and shows the prompt dialog
                // while the entry dialog stays open.
                if (TextUtils.isEmpty(Objects.requireNonNull(binding.edtSerialNumber.getText()).toString().trim())) {
                    FactoryUtils.errorDialog(FactoryBTSNQC.this, language.get("PleaseEnterBTSN", "Please enter Smart Device Serial Number"), -1,
                            (dialog1, which) -> dialog1.dismiss(), language.get("OK", "Ok"));
                } else {
                    // updateBTSN runs before dismiss, so its error dialog or delayed navigation is
                    // already set up when this dialog closes.
                    updateBTSN(binding.edtSerialNumber.getText().toString().trim());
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
        // Request code 2222 gets a feedback toast: RESULT_OK shows the sent message, and any other
        // result shows the cancelled one.
        if (requestCode == 2222) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, language.get("FeedbackSent", "Feedback sent"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == FactoryChooseBottlerQC.REQUEST_CODE) {
            // After the bottler chooser returns, the client label is read again from preferences
            // so it shows the current selection.
            binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getSelectedFactoryClientName(this, ""));
        } else if (requestCode == BarcodeScannerManager.REQUEST_CODE) {
            // The scanner request code restarts the scan whatever resultCode came back.
            scannerBTSN();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the cooler SN screen and finishes this one; returning true consumes the event
        // so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, FactoryCoolerSNQC.class));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void updateBTSN(String barCodeNumber) {
        if (TextUtils.isEmpty(barCodeNumber)) {
            // Empty input clears the field and shows no dialog.
            binding.edtBTSN.setText("");
        } else {
            // The field shows the upper-cased value, and the same upper-cased value is checked, so
            // "ab12" is shown and checked as "AB12".
            binding.edtBTSN.setText(barCodeNumber.toUpperCase());
            if (FactoryUtils.isWrongBTSN(barCodeNumber.toUpperCase())) {
                FactoryUtils.errorDialog(this, language.get("BTSNNotValid", "Smart Device Serial Number is not valid"), -1,
                        (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
            } else {
                try {
                    // The numeric serial number maps to the device's Bluetooth MAC address
                    String mac = Utils.getMacFormat(Utils.getSerialToMac(Long.valueOf(Long.parseLong(binding.edtBTSN.getText().toString())))).toUpperCase();
                    // The MAC counts as acceptable if it is already associated with this cooler's
                    // serial or is free for association; either result lets the flow continue.
                    boolean isWhiteListed = Utils.isAssociated(getApplicationContext(), coolerSN, mac);
                    boolean isUnassigned = Utils.isDeviceAvailableForAssociation(getApplicationContext(), mac);
                    MyBugfender.Log.w(TAG, "Bluetooth MacAddress => " + mac + " isWhiteListed => " + isWhiteListed + " isUnassigned => " + isUnassigned);

                    if (isWhiteListed || isUnassigned) {
                        // The no-argument Handler posts to the looper of the calling thread, here
                        // the UI thread. The 600 ms delay passes before navigation, and the BTSN
                        // text is read again when the delayed task runs.
                        new Handler().postDelayed(() -> {
                            // The next screen receives the QC type, the cooler SN, the BTSN text
                            // and the derived MAC under the keys below.
                            Intent qc_add_qc = new Intent(this, FactoryAssociationQC.class);
                            qc_add_qc.putExtra("key_selected_qc", selectedQCType);
                            qc_add_qc.putExtra("CoolerSN", coolerSN);
                            qc_add_qc.putExtra("BTSN", binding.edtBTSN.getText().toString());
                            qc_add_qc.putExtra("MACADDRESS", mac);
                            startActivity(qc_add_qc);
                            // Finishing removes this screen, so it is not left under the
                            // association screen.
                            finish();
                        }, 600);
                    } else {
                        // Neither check passed, so navigation does not happen and the user is told
                        // that the device is not available.
                        FactoryUtils.errorDialog(this, language.get("DeviceNotAvailableForAssociation", "Smart Device is not available for association"), -1,
                                (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                    }
                } catch (Exception e) {
                    // Any exception from parsing, MAC conversion or the checks is logged and shown
                    // as an invalid serial number.
                    MyBugfender.Log.e(TAG, e);
                    FactoryUtils.errorDialog(this, language.get("BTSNNotValid", "Smart Device Serial Number is not valid"), -1,
                            (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null guard covers destruction before onCreate assigned the manager.
        if (barcodeScannerManager != null)
            barcodeScannerManager.onDestroy(this);
    }

}
