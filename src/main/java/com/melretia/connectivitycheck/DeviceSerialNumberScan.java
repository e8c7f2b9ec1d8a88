/*
 * Gets a device serial number, either from a barcode scan or from typed text, checks it and opens
 * ConnectivityCheck with it. Both inputs end in checkSerialAndMoveAhead, which rejects a serial
 * that FactoryUtils.isWrongBTSN reports as wrong or that is shorter than 5 characters, and
 * otherwise starts the next screen and finishes this one. The scanner manager is created in
 * onCreate, reused for every scan and released in onDestroy. Back navigation goes to the QC home,
 * and the options menu opens the other QC checks and the connectivity check log.
 */
package com.melretia.connectivitycheck;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.R;
import com.melretia.factory.databinding.ActivityDeviceSerialNumberScanBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

import java.util.Objects;

public class DeviceSerialNumberScan extends BaseActivity {
    private final static String TAG = "DeviceSerialNumberScan";
    private ActivityDeviceSerialNumberScanBinding binding;
    private BarcodeScannerManager barcodeScannerManager;
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_device_serial_number_scan);
        language = Language.getInstance();
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Device Serial Scan"));

        // One scanner instance per activity; scannerBTSN and onFailure both use it, and onDestroy
        // releases it.
        barcodeScannerManager = new BarcodeScannerManager(this, this);

        binding.enableAutoZoom.setText(language.get("EnableAutoZoom", "Enable Auto Zoom"));
        binding.txtPleaseScanBarcode.setText(language.get("PleaseScanDeviceBarcode", "Please Scan Device Barcode"));
        binding.edtEnterManualBarcode.setHint(language.get("EnterSerialNumberHint", "Enter Serial Number"));
        binding.txtPleaseEnterBarcode.setText(language.get("PleaseEnterBarcode", "Please Enter Barcode"));

        binding.imgSmartDeviceBarcodeScan.setOnClickListener(v -> scannerBTSN());

        // Typed input is capped at 8 characters, so together with the length rule in
        // checkSerialAndMoveAhead only 5 to 8 typed characters move ahead.
        binding.edtEnterManualBarcode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        // Only the Done action triggers validation; returning false leaves the action unconsumed,
        // so the default handling still runs.
        binding.edtEnterManualBarcode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                FactoryUtils.hideKeyboard(this, binding.edtEnterManualBarcode);
                checkSerialAndMoveAhead(Objects.requireNonNull(binding.edtEnterManualBarcode.getText()).toString());
            }
            return false;
        });

        // The callback is created enabled, so every back press goes to the QC home instead of
        // simply closing this screen.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FactoryUtils.goToQCHome(DeviceSerialNumberScan.this);
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    /**
     * Empty text is ignored without any message. The uppercase copy is used only for the
     * wrong-serial check, and the text is forwarded in its original case. The length rule applies
     * to the text before Utils.removePrefixZero runs, not to the value that is sent on.
     */
    private void checkSerialAndMoveAhead(String serialNumber) {
        if (!TextUtils.isEmpty(serialNumber)) {
            if (FactoryUtils.isWrongBTSN(serialNumber.toUpperCase())) {
                FactoryUtils.errorDialog(DeviceSerialNumberScan.this, 53, (dialog, which) ->
                        dialog.dismiss());
            } else {
                if(serialNumber.length() > 4) {
                    serialNumber = Utils.removePrefixZero(serialNumber);
                    // The serial travels under the extra key "SerialNumber"; finish removes this
                    // screen from the back stack after the next one starts.
                    Intent intent = new Intent(this, ConnectivityCheck.class);
                    intent.putExtra("SerialNumber", serialNumber);
                    startActivity(intent);
                    finish();
                }
                else {
                    Toast.makeText(this, "The length of the serial number must be 5 or greater", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void scannerBTSN() {
        // Manual input inside the scanner is turned off, and auto zoom follows the checkbox state
        // at the moment each scan starts.
        barcodeScannerManager.setAllowManualInput(false).setEnableAutoZoom(binding.enableAutoZoom.isChecked()).scan(new BarcodeScannerManager.ScanCallback() {
            @Override
            public void onSuccess(BarcodeScannerManager.ScanResult scanResult) {
                String barcode = scanResult.getRawValue();
                MyBugfender.Log.d(TAG, "SCANNED BT_SN : " + barcode);
                // An empty scan result shows the same error dialog (code 53) as a serial rejected
                // by isWrongBTSN.
                if (TextUtils.isEmpty(barcode)) {
                    FactoryUtils.errorDialog(DeviceSerialNumberScan.this, 53, (dialog, which) ->
                            dialog.dismiss());
                } else {
                    checkSerialAndMoveAhead(barcode);
                }
            }

            @Override
            public void onFailure(@NonNull Exception e) {
                String msg;
                // The text shown comes from the scanner manager's mapping of the exception, inside
                // a dialog whose only button closes it.
                msg = barcodeScannerManager.getErrorMessage(e);
                Utils.displayAlertDialog(DeviceSerialNumberScan.this, true,
                        language.get("Error", "Error"),
                        msg,
                        language.get("OK", "Ok"),
                        (dialog, which) -> dialog.dismiss(),
                        null, null
                );
            }

            @Override
            public void onCancelled() {
                // A cancelled scan shows alert 55 and leaves the user on this screen.
                barcodeNotScanned();
            }
        });
    }

    private void barcodeNotScanned() {
        FactoryUtils.alertDialog(this, 55, (dialog, which) ->
                dialog.dismiss());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result carrying the scanner's request code starts a new scan straight away; other
        // request codes are only passed to super.
        if (requestCode == BarcodeScannerManager.REQUEST_CODE) {
            scannerBTSN();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);
        MenuItem homeQC = menu.findItem(R.id.action_home_qc);
        MenuItem qcDetails = menu.findItem(R.id.action_qc_details);
        MenuItem qcOverview = menu.findItem(R.id.action_qc_overview);
        MenuItem qcSmartDeviceCheck = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem qcCoolerCheck = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem qcCAWCheck = menu.findItem(R.id.action_user_feedback);
        MenuItem logout = menu.findItem(R.id.action_logout);
        MenuItem brivotecChecking = menu.findItem(R.id.action_qc_brivotec_check);
        MenuItem gmc5Checking = menu.findItem(R.id.action_qc_gmc5_check);
        MenuItem coelaonChecking = menu.findItem(R.id.action_qc_coelaon_check);
        MenuItem aonConnectivityChecking = menu.findItem(R.id.action_aon_connectivity_check);
        // The connectivity check item is hidden on this screen, while the log item stays visible
        // and is the one handled in onOptionsItemSelected.
        aonConnectivityChecking.setVisible(false);
        MenuItem aonConnectivityCheckLogging = menu.findItem(R.id.action_aon_connectivity_check_log);

        aonConnectivityCheckLogging.setTitle(language.get("AonConnectivityCheckLog", "Aon Connectivity Check Log"));
        aonConnectivityChecking.setTitle(language.get("AonConnectivityCheck", "Aon Connectivity Check"));
        homeQC.setTitle(language.get("MenuHome", "Home"));
        qcDetails.setTitle(language.get("MenuQCDetails", "QC Details"));
        qcOverview.setTitle(language.get("MenuQCOverview", "QC Overview"));
        qcSmartDeviceCheck.setTitle(language.get("QCSmartDeviceCheck", "Smart Device Check"));
        qcCoolerCheck.setTitle(language.get("QCCoolerCheck", "Cooler Check"));
        qcCAWCheck.setTitle(language.get("MenuUserFeedback", "User Feedback"));
        logout.setTitle(language.get("MenuLogout", "Logout"));
        gmc5Checking.setTitle(language.get("GMC5Check", "GMC 5 Check"));
        coelaonChecking.setTitle(language.get("COELAONCheck", "COEL AON Check"));
        brivotecChecking.setTitle(language.get("BrivotecCheck", "Brivotec Check"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_home_qc) {
            FactoryUtils.goToQCHome(this);
        } else if (id == R.id.action_qc_cooler_check) {
            FactoryUtils.startCoolerCheck(this);
        }else if (id == R.id.action_qc_coelaon_check) {
            FactoryUtils.startCOELAONCheck(this);
        }else if (id == R.id.action_qc_brivotec_check) {
            FactoryUtils.startBrivotecCheck(this);
        }else if (id == R.id.action_qc_gmc5_check) {
            FactoryUtils.startGMC5Check(this);
        }else if (id == R.id.action_qc_smart_device_check) {
            FactoryUtils.startSmartDeviceCheck(this);
        }else if(id == R.id.action_qc_overview) {
            FactoryUtils.startQCOverview(this, 1);
        }
        else if(id == R.id.action_qc_details) {
            FactoryUtils.startQCDetails(this, 2);
        }
        else if (id == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        } else if (id == R.id.action_logout) {
            FactoryUtils.logout(this, false);
        } else if (id == R.id.action_aon_connectivity_check_log) {
            FactoryUtils.startAonCheckLog(this);
        }

        // Every selection is also passed to super, including those already handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the scanner with this activity; the null check covers the case where onCreate
        // did not reach the point where the manager is created.
        if(barcodeScannerManager != null)
            barcodeScannerManager.onDestroy(this);
    }
}
