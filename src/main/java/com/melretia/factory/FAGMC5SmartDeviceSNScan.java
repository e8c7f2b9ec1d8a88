/*
 * Screen for pairing a cooler serial number with a smart device serial number taken from a barcode
 * scan or typed by hand. onCreate reads the cooler serial and a device selector from the launching
 * intent, then fills the labels with localized text and the client and remaining-pair status. Both
 * input buttons first pass a Bluetooth check. A scan returns through onActivityResult under
 * request code 200, and the manual dialog calls updateSmartDeviceSN directly. That method shows
 * the serial in upper case and checks it with isValidGMC5 and then as a long number, showing
 * dialog 53 if either check fails. The back key is blocked, so the user leaves through the options
 * menu.
 */
package com.melretia.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.factory.databinding.ActivityFactoryFaGmcSdsnBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.iot.codescanner.AutoFocusMode;
import com.iot.codescanner.CodeScannerUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.localization.Language;

public class FAGMC5SmartDeviceSNScan extends Activity implements View.OnClickListener {

    private static final String TAG="FAGMC5SmartDeviceSNScan";

    private ActivityFactoryFaGmcSdsnBinding binding;
    private Language language = null;

    /**
     * Set from the Selected_Device extra, and stays 0 when the extra is absent.
     */
    private int Selected_Device = 0;

    /**
     * Set from the CoolerSN extra, and stays empty when the extra is absent.
     */
    private String CoolerSN = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding= DataBindingUtil.setContentView(this, R.layout.activity_factory_fa_gmc_sdsn);
        language = Language.getInstance();
        // Both checks are needed because either the intent or its extras can be null, and reading
        // extras with no guard would throw.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Selected_Device = getIntent().getExtras().getInt("Selected_Device", 0);
            CoolerSN = getIntent().getExtras().getString("CoolerSN", "");

        }
        setTitle("Sollatek GMC 5 SN");
        // The cooler serial is only shown here; nothing in this screen validates it.
        binding.edtCoolerSN.setText(CoolerSN);
        //------------LANGUAGE-------------//
        binding.txtLabelCoolerSN.setText(language.get("FrigoCoolerSN","Cooler SN"));
        binding.txtLabelScanBarcodeSmartDeviceSN.setText(language.get("FrigoScanBarcodeBTSN","PLEASE SCAN BARCODE FOR BT SN"));
        binding.txtLabelSmartDeviceSN.setText(language.get("SmartDeviceSN","Smart Device SN"));
        binding.txtLabelScanBarcode.setText(language.get("FrigoScanBarcode","SCAN BARCODE"));
        //------------OnClick-------------//
        binding.imgScanBarcode.setOnClickListener(this);
        binding.btnEnterManuallyBarcode.setText(language.get("FrigoEnterManuallyBarcode","ENTER MANUALLY BARCODE"));
        binding.btnEnterManuallyBarcode.setOnClickListener(this);
        //-------------USER INFO------------//


        binding.clientBatchStatusLayout.txtLabelClientName.setText(String.format("%s: %s",language.get("FrigoSelectedClient","Client"), SPreferences.getFactoryClientName(this, "")));
        // Reads the saved client name and the remaining pair count once, so the values do not
        // refresh while the screen stays open.
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setText(String.format("%s: %s",language.get("FrigoPairsRemaining","Pairs Remaining"), FactoryUtils.getRemainingPairCount(this)));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen cannot be left that way and only a
        // toast is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this, language.get("FrigoBackKeyDisabled","Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void ScannerSmartDeviceSN(){

        // Request code 200 must match the case in onActivityResult, or the scan result is ignored.
        CodeScannerUtils.startCodeScanner(this,200, 0, 0.75f
                , "ONE_D_MODE", true, false, AutoFocusMode.SAFE, -1, language.get("FrigoBTSNScanMessage","Place a BT SN Barcode inside rectangle to scan it."));
    }

    private void SmartDeviceSNDialog(){

        try
        {
            // A new dialog is built on every tap. Any failure while setting it up is only printed,
            // and nothing is shown.
            final Dialog dialog = new Dialog(this);

            dialog.setContentView(R.layout.frigoglass_dialog_serialnumber);
            dialog.setTitle(language.get("FrigoEnterBTSN","Enter BT SN"));
            final EditText SN = (EditText) dialog.findViewById(R.id.edt_SerialNumber);
            SN.setHint(language.get("FrigoEnterSerialNumberHint","Enter Serial Number"));
            // Numeric input with a 15-digit limit, so typed values always contain only digits.
            SN.setInputType(InputType.TYPE_CLASS_NUMBER);
            SN.setMaxLines(1);
            SN.setSingleLine(true);
            SN.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});


            Button button = (Button) dialog.findViewById(R.id.btn_save);
            button.setText(language.get("SAVE","Save"));
            button.setOnClickListener(v -> {
                // A blank or whitespace-only entry shows dialog 57 and leaves the dialog open.
                if(TextUtils.isEmpty(SN.getText().toString().trim()) ){
                    FactoryUtils.showCustomErrorOrAlertMessageDialog(this, 57,"FF0000",true, null);
                }else{

                    // The dialog closes after updateSmartDeviceSN runs, even when that method
                    // reports the serial as invalid.
                    updateSmartDeviceSN(SN.getText().toString().trim());
                    dialog.dismiss();
                }
            });

            Button button1 = (Button) dialog.findViewById(R.id.btn_close);
            button1.setText(language.get("CLOSE","Close"));
            button1.setOnClickListener(v -> dialog.dismiss());

            dialog.show();
        }catch (Exception ex){ ex.printStackTrace();}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, getClass().getSimpleName() + " onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);

        switch (requestCode) {
            case 200: {      // Scan Barcode For Smart Device Serial Number

                // On RESULT_OK the data intent is used with no null check.
                if (resultCode == RESULT_OK) {
                    String SmartDeviceSN = data.getStringExtra("SCAN_RESULT");
                    MyBugfender.Log.d(TAG, "SCANNED BT_SN : "+SmartDeviceSN);
                    if(!TextUtils.isEmpty(SmartDeviceSN)){
                        updateSmartDeviceSN(SmartDeviceSN);
                    }
                    else{
                        FactoryUtils.showCustomErrorOrAlertMessageDialog(this, 53,"FF0000",true, null);
                    }
                }
                else {
                    // Any result other than OK, such as a cancelled scan, shows dialog 55 and sets
                    // no serial.
                    FactoryUtils.showCustomErrorOrAlertMessageDialog(this, 55,"FFFF00",false, null);
                }

                break;
            }

            case 2222:{

                // Request code 2222 shows only a toast, saying sent on RESULT_OK and cancelled
                // otherwise.
                Toast.makeText(this,
                        resultCode == RESULT_OK ? language.get("FrigoFeedbackSent","Feedback sent") : language.get("FrigoFeedbackCancelled","Feedback cancelled"),
                        Toast.LENGTH_SHORT).show();
                break;
            }

        }
    }

    private void updateSmartDeviceSN(String sn){
        // The serial is shown in upper case before it is validated, so an invalid value stays in
        // the field.
        binding.edtSmartDeviceSN.setText(sn.toUpperCase());

        // The result's first element is cast to Boolean; false means the serial fails the
        // isValidGMC5 check.
        if (!((Boolean) FactoryUtils.isValidGMC5(sn.toUpperCase()).first)){

            FactoryUtils.showCustomErrorOrAlertMessageDialog(this, 53,"FF0000",true, null);

        }else{
            try {
                // The parsed value is discarded, so this only checks that the text is a whole
                // number that fits in a long. Letters from a scan or more than 19 digits fail it.
                Long.parseLong(binding.edtSmartDeviceSN.getText().toString());
            } catch (Exception ex) {
                MyBugfender.Log.e("FAGMC5SmartDeviceSNScan", ex);
                FactoryUtils.showCustomErrorOrAlertMessageDialog(this, 53,"FF0000",true, null);

            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgScanBarcode) {
            // The Bluetooth check passes true as its second argument, and the scanner opens only
            // when the check returns true.
            if (FactoryUtils.checkBluetooth(this, true)) {
                ScannerSmartDeviceSN();
            }
        } else if (view.getId() == R.id.btnEnterManuallyBarcode) {

            if (FactoryUtils.checkBluetooth(this, true)) {
                // enter smart device sn
                SmartDeviceSNDialog();
            }
        }

    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Titles are set again each time the menu is prepared, so they follow the current
        // language.
        menu.findItem(R.id.action_home).setTitle(language.get("FrigoMenuHome","Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("FrigoMenuUploadAssociationData","Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("FrigoMenuSuccessAssociationInfo","Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("FrigoMenuFailureAssociationInfo","Failure Association Info"));
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("FrigoMenuUserFeedback","User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("FrigoMenuLogout","Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("FrigoMenuAssociationOverview","Association Overview"));

        // The backup item may be missing from the inflated menu, so it is hidden only if found.
        MenuItem db_upload_menu = menu.findItem(R.id.action_db_backup);
        if(db_upload_menu !=null)
            db_upload_menu.setVisible(false);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_home:

                FactoryUtils.goToHome(this);
                break;

            case R.id.action_upload_association_data:

                FactoryUtils.goToUploadAssociationData(this);
                break;
            case R.id.action_success_association_info:

                FactoryUtils.goToSuccessAssociationInfo(this);
                break;
            case R.id.action_failure_association_info:

                FactoryUtils.goToFailAssociationInfo(this);
                break;
            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(this);
                break;

            case R.id.action_logout:

                FactoryUtils.Logout(this,true);
                break;

            case R.id.action_association_overview:

                FactoryUtils.goToAssociationOverview(this);

                break;

        }
        // The handled items still fall through to super, and its result is returned for every
        // item.
        return super.onOptionsItemSelected(item);
    }


}
