/*
 * Collects a smart device serial number for a cooler, either by camera barcode scan or by typing
 * it into a numeric dialog, using the device type id and cooler serial received in the launching
 * Intent. Both inputs end in updateBTSN, which shows the upper-cased serial, checks its format,
 * converts it to a MAC address through Utils and runs three association checks against that MAC.
 * When every check passes, a task posted 600 ms later starts the association screen that matches
 * the device type, passes it Selected_Device, CoolerSN, BTSN and MACADDRESS extras, and finishes
 * this activity. deviceId and coolerSN are set once in onCreate and read later by the title, the
 * checks and the hand-off.
 */
package com.melretia.factory;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.melretia.factory.association.FactoryBLETrackerAssociation;
import com.melretia.factory.association.FactoryFDEAssociation;
import com.melretia.factory.association.FactoryFDExV2Association;
import com.melretia.factory.association.FactoryFFM2BBAssociation;
import com.melretia.factory.association.FactoryFFMBAssociation;
import com.melretia.factory.association.FactoryFFXAssociation;
import com.melretia.factory.association.FactoryFFXYAssociation;
import com.melretia.factory.association.FactoryGBR1Association;
import com.melretia.factory.association.FactoryGMC43Association;
import com.melretia.factory.association.FactoryJEAAssociation;
import com.melretia.factory.association.FactorySmartTagAONAssociation;
import com.melretia.factory.association.FactorySmartTagAssociation;
import com.melretia.factory.association.FactorySmartTrackAON4GAssociation;
import com.melretia.factory.association.FactorySmartTrackAONAssociation;
import com.melretia.factory.databinding.ActivityFactoryBtsnBinding;
import com.melretia.factory.databinding.DialogCommonSnBinding;
import com.melretia.factory.fdex3.FAFDEx3SmartDeviceSNScan;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

import java.util.Objects;

public class FactoryAssociationBTSN extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the MyBugfender messages written during scanning and serial handling.
     */
    private static final String TAG = "FactoryAssociationBTSN";

    private ActivityFactoryBtsnBinding binding;
    /**
     * Device type id from the Selected_Device extra, 0 when absent; it chooses the subtitle label
     * in onCreate and the target screen in updateBTSN, and is forwarded unchanged.
     */
    private int deviceId = 0;
    /**
     * Created in onCreate with this activity as both arguments; scannerBTSN reuses it for every
     * scan, and its onFailure callback asks it to turn the exception into display text.
     */
    private BarcodeScannerManager manager;
    /**
     * Cooler serial from the CoolerSN extra, empty when absent; it is shown in edtCoolerSN, used
     * in the already-associated check and forwarded to the next screen.
     */
    private String coolerSN = "";

    /**
     * Every label, toast, menu title and dialog text here goes through its get(key, default)
     * lookup.
     */
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before the labels below and before the menu callbacks, which call
        // language.get without a null check.
        language = Language.getInstance();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_btsn);

        // Guards a launch with no extras; in that case deviceId stays 0 and coolerSN stays empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            deviceId = getIntent().getExtras().getInt("Selected_Device", 0);
            coolerSN = getIntent().getExtras().getString("CoolerSN", "");
        }

        manager = new BarcodeScannerManager(this, this);

        // Label inserted into the subtitle as Scan <label>. isSmartTag is tested before the
        // equality checks, so any id it accepts gets Smart Tag SN. An id not listed, SollatekFDEx3
        // among them, gets the generic BT SN label, although updateBTSN still routes FDEx3.
        String deviceString = "";
        if (SmartDeviceType.isSmartTag(deviceId)) {
            deviceString = "Smart Tag SN";

        } else if (deviceId == SmartDeviceType.SollatekFFMB.getSmartDeviceTypeId()) {
            deviceString = "FFM-B SN";

        } else if (deviceId == SmartDeviceType.SollatekGBR1.getSmartDeviceTypeId()) {
            deviceString = "GBR1 SN";

        } else if (deviceId == SmartDeviceType.SollatekFFX.getSmartDeviceTypeId()) {
            deviceString = "FFX SN";
        } else if (deviceId == SmartDeviceType.SollatekFFM2BB.getSmartDeviceTypeId()) {
            deviceString = "FFM2BB SN";
        } else if (deviceId == SmartDeviceType.SollatekJEA.getSmartDeviceTypeId()) {
            deviceString = "JEA SN";
        } else if (deviceId == SmartDeviceType.SollatekFDE.getSmartDeviceTypeId()) {
            deviceString = "FDE SN";
        } else if (deviceId == SmartDeviceType.SollatekFDEx2_V2.getSmartDeviceTypeId()) {
            deviceString = "FDEx2_V2 SN";
        } else if (deviceId == SmartDeviceType.SollatekFFXY.getSmartDeviceTypeId()) {
            deviceString = "FFXY SN";
        } else if (deviceId == SmartDeviceType.SmartTagAON.getSmartDeviceTypeId()) {
            deviceString = "SmartTagAON SN";
        }else if (deviceId == SmartDeviceType.SmartTrackAON.getSmartDeviceTypeId()) {
            deviceString = "SmartTrackAON SN";
        } else if (deviceId == SmartDeviceType.SmartTrackAON4G.getSmartDeviceTypeId()) {
            deviceString = "SmartTrackAON 4G SN";

        } else if (deviceId == SmartDeviceType.SollatekGMC43.getSmartDeviceTypeId()) {
            deviceString = "GMC43 SN";
        } else if (deviceId == SmartDeviceType.SmartBLETracker.getSmartDeviceTypeId()) {
            deviceString = "Smart BLE Tracker SN";
        } else {
            deviceString = "BT SN";
        }

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        // For an FFX device the text handed to FactoryUtils.getTitle is Scan FFX SN.
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Scan " + deviceString));

        // Pre-fills the cooler serial so the operator sees which cooler the scanned device is
        // checked against.
        binding.edtCoolerSN.setText(coolerSN);
        binding.txtLabelCoolerSN.setText(language.get("CoolerSN", "Cooler SN"));
        binding.txtLabelScanBarcodeBTSN.setText(language.get("ScanBarcodeBTSN", "PLEASE SCAN BARCODE FOR SMART DEVICE SN"));
        binding.txtLabelBTSN.setText(language.get("BTSN", "Smart Device SN"));
        binding.txtLabelScanBarcode.setText(language.get("ScanBarcode", "SCAN BARCODE"));
        binding.enableAutoZoom.setText(language.get("EnableAutoZoom", "Enable Auto Zoom"));

        // The barcode image and the manual-entry button both route to onClick.
        binding.imgScanBarcode.setOnClickListener(this);
        binding.btnEnterManuallyBarcode.setText(language.get("EnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
        binding.btnEnterManuallyBarcode.setOnClickListener(this);

        // Client name comes from SPreferences with an empty default and the pair count from
        // FactoryUtils, each formatted as Label: value, for example Pairs Remaining: 5.
        binding.clientBatchStatusLayout.txtLabelClientName.setText(String.format("%s: %s", language.get("SelectedClient", "Client"), SPreferences.getFactoryClientName(this, "")));
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setText(String.format("%s: %s", language.get("PairsRemaining", "Pairs Remaining"), FactoryUtils.getRemainingPairCount(this)));

    }

    /**
     * Consumes KEYCODE_BACK by returning true after a toast, so the default back handling does not
     * run for that key; every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this, language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets translated titles on the seven items inflated by onCreateOptionsMenu. findItem returns
     * null for an id missing from the inflated menu, so each id used here must exist in that menu
     * resource.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem home = menu.findItem(R.id.action_home);
        home.setTitle(language.get("MenuHome", "Home"));

        MenuItem uploadInfo = menu.findItem(R.id.action_upload_association_data);
        uploadInfo.setTitle(language.get("MenuUploadAssociationData", "Upload Association Data"));

        MenuItem association = menu.findItem(R.id.action_success_association_info);
        association.setTitle(language.get("MenuSuccessAssociationInfo", "Success Association Info"));

        MenuItem failureAssociation = menu.findItem(R.id.action_failure_association_info);
        failureAssociation.setTitle(language.get("MenuFailureAssociationInfo", "Failure Association Info"));

        MenuItem userFeedback = menu.findItem(R.id.action_user_feedback);
        userFeedback.setTitle(language.get("MenuUserFeedback", "User Feedback"));

        MenuItem logout = menu.findItem(R.id.action_logout);
        logout.setTitle(language.get("MenuLogout", "Logout"));

        MenuItem associationOverview = menu.findItem(R.id.action_association_overview);
        associationOverview.setTitle(language.get("MenuAssociationOverview", "Association Overview"));

        return true;
    }

    /**
     * Inflates the shared general menu whose item ids onPrepareOptionsMenu and
     * onOptionsItemSelected look up.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    /**
     * Sends each known item to a FactoryUtils navigation helper, the feedback sender or logout;
     * whichever branch ran, the return value comes from the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home) {
            FactoryUtils.goToHome(this);

        } else if (id == R.id.action_upload_association_data) {
            FactoryUtils.goToUploadAssociationData(this);

        } else if (id == R.id.action_success_association_info) {
            FactoryUtils.goToSuccessAssociationInfo(this);

        } else if (id == R.id.action_failure_association_info) {
            FactoryUtils.goToFailAssociationInfo(this);

        } else if (id == R.id.action_association_overview) {
            FactoryUtils.goToAssociationOverview(this);

        } else if (id == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);

        } else if (id == R.id.action_logout) {
            FactoryUtils.logout(this, true);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both the scanner and the manual dialog open only when FactoryUtils.checkBluetooth(this,
     * true) returns true; otherwise the click does nothing here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgScanBarcode) {
            if (FactoryUtils.checkBluetooth(this, true)) {
                scannerBTSN();
            }

        } else if (v.getId() == R.id.btnEnterManuallyBarcode) {
            if (FactoryUtils.checkBluetooth(this, true)) {
                deviceSerialNumberDialog();
            }

        }
    }

    /**
     * Starts one camera scan with manual input disabled and auto zoom read from the checkbox at
     * call time. A non-empty raw value goes to updateBTSN; an empty value, a failure or a cancel
     * each shows a dialog and leaves the serial field unchanged.
     */
    private void scannerBTSN() {
        manager
                .setAllowManualInput(false)
                .setEnableAutoZoom(binding.enableAutoZoom.isChecked())
                .scan(new BarcodeScannerManager.ScanCallback() {
                    @Override
                    public void onSuccess(BarcodeScannerManager.ScanResult result) {
                        String rawValue = result.getRawValue();
                        MyBugfender.Log.d(TAG, "SCANNED BT_SN : " + rawValue);

                        // An empty scan result gets code 53, the same code updateBTSN uses for a
                        // rejected or unparsable serial.
                        if (TextUtils.isEmpty(rawValue)) {
                            FactoryUtils.errorDialog(FactoryAssociationBTSN.this, 53, (dialogInterface, which) -> dialogInterface.dismiss());
                            return;
                        }

                        updateBTSN(rawValue);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // The message text comes from the manager, and -1 goes where the other
                        // errorDialog calls pass a numeric code.
                        String message = manager.getErrorMessage(e);
                        FactoryUtils.errorDialog(FactoryAssociationBTSN.this, message, -1, (dialogInterface, which) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
                    }

                    @Override
                    public void onCancelled() {
                        // Cancelling the scan uses alertDialog with code 55 instead of an error
                        // dialog.
                        FactoryUtils.alertDialog(FactoryAssociationBTSN.this, 55, (dialogInterface, which) -> dialogInterface.dismiss());
                    }
                });
    }

    /**
     * Builds the manual-entry dialog: numeric keyboard, one line, at most 8 characters. Save
     * passes the trimmed text to updateBTSN and dismisses; blank text shows code 57 and keeps the
     * dialog open. An exception while building the dialog is only logged, so no dialog appears.
     */
    private void deviceSerialNumberDialog() {
        try {
            DialogCommonSnBinding alertDialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_common_sn, null, false);

            Dialog dialog = new Dialog(this, R.style.WideDialog);
            dialog.setContentView(alertDialogBinding.getRoot());
            // Not cancelable, so it closes only through Save with a non-blank value or through
            // Close.
            dialog.setCancelable(false);
            dialog.setTitle(language.get("EnterBTSN", "Enter Smart Device SN"));

            alertDialogBinding.partNumberLayout.setHint(language.get("EnterSerialNumberHint", "Enter Serial Number"));

            alertDialogBinding.edtSerialNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            alertDialogBinding.edtSerialNumber.setMaxLines(1);
            alertDialogBinding.edtSerialNumber.setSingleLine(true);
            // Eight digits keep a typed value, at most 99999999, well inside Long.parseLong range;
            // scanned values have no such cap.
            alertDialogBinding.edtSerialNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

            alertDialogBinding.btnSave.setText(language.get("SAVE", "Save"));
            alertDialogBinding.btnSave.setOnClickListener(v -> {
                // Trims before testing, so a value made only of spaces counts as blank and
                // triggers code 57.
                if (alertDialogBinding.edtSerialNumber.getText() != null && TextUtils.isEmpty(alertDialogBinding.edtSerialNumber.getText().toString().trim())) {
                    FactoryUtils.errorDialog(FactoryAssociationBTSN.this, 57, (dialogInterface, which) -> dialogInterface.dismiss());

                } else {
                    // The dialog is dismissed after updateBTSN returns, even when updateBTSN has
                    // shown its own error dialog.
                    updateBTSN(Objects.requireNonNull(alertDialogBinding.edtSerialNumber.getText()).toString().trim());
                    dialog.dismiss();
                }
            });

            alertDialogBinding.btnCancel.setText(language.get("CLOSE", "Close"));
            alertDialogBinding.btnCancel.setOnClickListener(v -> {
                dialog.dismiss();
            });
            dialog.show();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Request 2222 only reports the feedback outcome as a toast. Any result for
     * BarcodeScannerManager.REQUEST_CODE restarts scannerBTSN, whatever the resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2222) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, language.get("FeedbackSent", "Feedback sent"), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();

            }

        } else if (requestCode == BarcodeScannerManager.REQUEST_CODE) {
            scannerBTSN();

        }
    }

    /**
     * Validates a serial from either input and, when it passes, hands off to the type-specific
     * screen. The field is filled first, so a rejected serial stays visible. Checks run in order:
     * format, MAC conversion, already associated with this cooler, available at all, available for
     * this device type; the first failure shows its code (53, 53, 52, 51, 72) and stops.
     */
    private void updateBTSN(String btsn) {
        // Empty input clears the field and returns without any dialog.
        if (TextUtils.isEmpty(btsn)) {
            binding.edtBTSN.setText("");
            return;
        } else {
            binding.edtBTSN.setText(btsn.toUpperCase());
        }

        // isWrongBTSN is given the upper-cased serial, matching the text now in the field.
        if (FactoryUtils.isWrongBTSN(btsn.toUpperCase())) {
            FactoryUtils.errorDialog(FactoryAssociationBTSN.this, 53, (dialogInterface, which) -> dialogInterface.dismiss());
            return;
        }

        try {

            // Parses the field text, not the argument, as a decimal long. Letters or a value
            // beyond Long.MAX_VALUE throw NumberFormatException, which the catch turns into code
            // 53; a scanned 12ab34cd, for example, is shown as 12AB34CD and, if isWrongBTSN
            // accepts it, fails here.
            String serialToMac = Utils.getSerialToMac(Long.valueOf(Long.parseLong(binding.edtBTSN.getText().toString())));
            // The MAC is formatted and upper-cased once; this same string goes to all three checks
            // and to the MACADDRESS extra.
            String macAddress = Utils.getMacFormat(serialToMac).toUpperCase();
            MyBugfender.Log.w(TAG, "Bluetooth MacAddress : " + macAddress);

            // Check device is already associated or not
            if (Utils.isAssociated(getApplicationContext(), coolerSN, macAddress)) {
                FactoryUtils.errorDialog(FactoryAssociationBTSN.this, 52, (dialogInterface, which) -> dialogInterface.dismiss());
                return;
            }

            // Check device is available for association or not
            if (!Utils.isDeviceAvailableForAssociation(getApplicationContext(), macAddress)) {
                FactoryUtils.errorDialog(FactoryAssociationBTSN.this, 51, (dialogInterface, which) -> dialogInterface.dismiss());
                return;
            }

            // Check device is available for association with the selected device type or not
            if (!Utils.isDeviceAvailableForAssociation(getApplicationContext(), deviceId, macAddress)) {
                FactoryUtils.errorDialog(FactoryAssociationBTSN.this, 72, (dialogInterface, which) -> dialogInterface.dismiss());
                return;
            }

            // The hand-off runs 600 ms later on the main thread. Inside it the BTSN extra is read
            // from edtBTSN at that moment, while macAddress was fixed before the delay. Each
            // branch starts one screen and finishes this one; an id matching no branch does
            // nothing and this screen stays open. As in onCreate, isSmartTag is tested before the
            // equality checks.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                Intent association;
                if (SmartDeviceType.isSmartTag(deviceId)) {
                    association = new Intent(FactoryAssociationBTSN.this, FactorySmartTagAssociation.class);
                    association.putExtra("Selected_Device", deviceId);
                    association.putExtra("CoolerSN", coolerSN);
                    association.putExtra("BTSN", binding.edtBTSN.getText().toString());
                    association.putExtra("MACADDRESS", macAddress);

                    startActivity(association);
                    finish();
                } else if (deviceId == SmartDeviceType.SollatekFFMB.getSmartDeviceTypeId()) {
                    association = new Intent(FactoryAssociationBTSN.this, FactoryFFMBAssociation.class);
                    association.putExtra("Selected_Device", deviceId);
                    association.putExtra("CoolerSN", coolerSN);
                    association.putExtra("BTSN", binding.edtBTSN.getText().toString());
                    association.putExtra("MACADDRESS", macAddress);

                    startActivity(association);
                    finish();
                } else if (deviceId == SmartDeviceType.SollatekJEA.getSmartDeviceTypeId()) {
                    association = new Intent(FactoryAssociationBTSN.this, FactoryJEAAssociation.class);
                    association.putExtra("Selected_Device", deviceId);
                    association.putExtra("CoolerSN", coolerSN);
                    association.putExtra("BTSN", binding.edtBTSN.getText().toString());
                    association.putExtra("MACADDRESS", macAddress);

                    startActivity(association);
                    finish();
                } else if (deviceId == SmartDeviceType.SollatekGBR1.getSmartDeviceTypeId()) {
                    association = new Intent(FactoryAssociationBTSN.this, FactoryGBR1Association.class);
                    association.putExtra("Selected_Device", deviceId);
                    association.putExtra("CoolerSN", coolerSN);
                    association.putExtra("BTSN", binding.edtBTSN.getText().toString());
                    association.putExtra("MACADDRESS", macAddress);

                    startActivity(association);
                    finish();
                } else if (deviceId == SmartDeviceType.SollatekFFX.getSmartDeviceTypeId()) {
                    association = new Intent(FactoryAssociationBTSN.this, FactoryFFXAssociation.class);
                    association.putExtra("Selected_Device", deviceId);
                    association.putExtra("CoolerSN", coolerSN);
                    association.putExtra("BTSN", binding.edtBTSN.getText().toString());
                    association.putExtra("MACADDRESS", macAddress);

                    startActivity(association);
                    finish();
                } else if (deviceId == SmartDeviceType.SollatekFFM2BB.getSmartDeviceTypeId()) {
                    association = new Intent(FactoryAssociationBTSN.this, FactoryFFM2BBAssociation.class);
                    association.putExtra("Selected_Device", deviceId);
                    association.putExtra("CoolerSN", coolerSN);
                    association.putExtra("BTSN", binding.edtBTSN.getText().toString());
                    association.putExtra("MACADDRESS", macAddress);

                    startActivity(association);
                    finish();
                } else if (deviceId == SmartDeviceType.SollatekFDE.getSmartDeviceTypeId()) {
                    association = new Intent(FactoryAssociationBTSN.this, FactoryFDEAssociation.class);
                    association.putExtra("Selected_Device", deviceId);
                    association.putExtra("CoolerSN", coolerSN);
                    association.putExtra("BTSN", binding.edtBTSN.getText().toString());
                    association.putExtra("MACADDRESS", macAddress);

                    startActivity(association);
                    finish();
                } else if (deviceId == SmartDeviceType.SmartTrackAON.getSmartDeviceTypeId()) {
                    // From this branch on, each branch hides the soft keyboard on edtBTSN before
                    // starting the next screen; the branches above do not.
                    Utils.hideSoftKeyboard(binding.edtBTSN);

                    association = new Intent(FactoryAssociationBTSN.this, FactorySmartTrackAONAssociation.class);
                    association.putExtra("Selected_Device", deviceId);
                    association.putExtra("CoolerSN", coolerSN);
                    association.putExtra("BTSN", binding.edtBTSN.getText().toString());
                    association.putExtra("MACADDRESS", macAddress);

                    startActivity(association);
                    finish();
                } else if (deviceId == SmartDeviceType.SmartTrackAON4G.getSmartDeviceTypeId()) {
                    Utils.hideSoftKeyboard(binding.edtBTSN);

                    association = new Intent(FactoryAssociationBTSN.this, FactorySmartTrackAON4GAssociation.class);
                    association.putExtra("Selected_Device", deviceId);
                    association.putExtra("CoolerSN", coolerSN);
                    association.putExtra("BTSN", binding.edtBTSN.getText().toString());
                    association.putExtra("MACADDRESS", macAddress);

                    startActivity(association);
                    finish();
                } else if (deviceId == SmartDeviceType.SollatekFFXY.getSmartDeviceTypeId()) {
                    Utils.hideSoftKeyboard(binding.edtBTSN);

                    // FFXY defers the hand-off to the plugin question: the extras are added and
                    // the screen started only inside the choice callback, and key_plugin_type is
                    // true only when the first option (which == 0) is picked. The this given to
                    // choosePluginType is the activity, since a lambda does not rebind this.
                    association = new Intent(FactoryAssociationBTSN.this, FactoryFFXYAssociation.class);

                    FactoryUtils.choosePluginType(this, language.get("PluginInfo", "Does plugin connected with the device?"), (dialog, which) -> {
                        association.putExtra("Selected_Device", deviceId);
                        association.putExtra("CoolerSN", coolerSN);
                        association.putExtra("BTSN", binding.edtBTSN.getText().toString());
                        association.putExtra("MACADDRESS", macAddress);
                        association.putExtra("key_plugin_type", (which == 0));
                        startActivity(association);
                        finish();
                    });
                } else if (deviceId == SmartDeviceType.SmartTagAON.getSmartDeviceTypeId()) {
                    Utils.hideSoftKeyboard(binding.edtBTSN);

                    association = new Intent(FactoryAssociationBTSN.this, FactorySmartTagAONAssociation.class);
                    association.putExtra("Selected_Device", deviceId);
                    association.putExtra("CoolerSN", coolerSN);
                    association.putExtra("BTSN", binding.edtBTSN.getText().toString());
                    association.putExtra("MACADDRESS", macAddress);

                    startActivity(association);
                    finish();
                } else if (deviceId == SmartDeviceType.SollatekGMC43.getSmartDeviceTypeId()) {
                    Utils.hideSoftKeyboard(binding.edtBTSN);

                    association = new Intent(FactoryAssociationBTSN.this, FactoryGMC43Association.class);
                    association.putExtra("Selected_Device", deviceId);
                    association.putExtra("CoolerSN", coolerSN);
                    association.putExtra("BTSN", binding.edtBTSN.getText().toString());
                    association.putExtra("MACADDRESS", macAddress);

                    startActivity(association);
                    finish();
                } else if (deviceId == SmartDeviceType.SmartBLETracker.getSmartDeviceTypeId()) {
                    Utils.hideSoftKeyboard(binding.edtBTSN);

                    association = new Intent(FactoryAssociationBTSN.this, FactoryBLETrackerAssociation.class);
                    association.putExtra("Selected_Device", deviceId);
                    association.putExtra("CoolerSN", coolerSN);
                    association.putExtra("BTSN", binding.edtBTSN.getText().toString());
                    association.putExtra("MACADDRESS", macAddress);

                    startActivity(association);
                    finish();
                } else if (deviceId == SmartDeviceType.SollatekFDEx3.getSmartDeviceTypeId()) {
                    Utils.hideSoftKeyboard(binding.edtBTSN);

                    // FDEx3 goes to FAFDEx3SmartDeviceSNScan from the fdex3 package, with the same
                    // four extras as the other branches.
                    association = new Intent(FactoryAssociationBTSN.this, FAFDEx3SmartDeviceSNScan.class);
                    association.putExtra("Selected_Device", deviceId);
                    association.putExtra("CoolerSN", coolerSN);
                    association.putExtra("BTSN", binding.edtBTSN.getText().toString());
                    association.putExtra("MACADDRESS", macAddress);

                    startActivity(association);
                    finish();
                } else if (deviceId == SmartDeviceType.SollatekFDEx2_V2.getSmartDeviceTypeId()) {
                    Utils.hideSoftKeyboard(binding.edtBTSN);

                    association = new Intent(FactoryAssociationBTSN.this, FactoryFDExV2Association.class);
                    association.putExtra("Selected_Device", deviceId);
                    association.putExtra("CoolerSN", coolerSN);
                    association.putExtra("BTSN", binding.edtBTSN.getText().toString());
                    association.putExtra("MACADDRESS", macAddress);

                    startActivity(association);
                    finish();
                }
            }, 600);

        } catch (Exception e) {
            // Parse or conversion errors and any exception from the association checks are logged
            // and reported as code 53; in that case no hand-off is posted.
            MyBugfender.Log.e(TAG, e);
            FactoryUtils.errorDialog(FactoryAssociationBTSN.this, 53, (dialogInterface, which) -> dialogInterface.dismiss());
        }

    }


}
