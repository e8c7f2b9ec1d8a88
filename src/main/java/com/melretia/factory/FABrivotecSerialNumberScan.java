/*
 * Takes a device's part number, serial number, MAC address and related fields, either from a
 * camera scan or from a manual-entry dialog, checks them locally, then asks the server on an io
 * thread whether the device is already associated. The scan path goes through scannerSmartDeviceSN
 * and parseBarcodeData, and the dialog path goes through scanSmartDeviceSN's Save button, which
 * checks input and fills defaults itself. Both paths end in updateSmartDeviceSN, which runs
 * checkBrivotecDevice off the main thread and passes the HttpModel to parseBrivotecDetails.
 * coolerSN is read from the launching Intent in onCreate and passed through unchanged to the next
 * screen.
 */
package com.melretia.factory;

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
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.databinding.ActivityFactoryBrivotecSdSnBinding;
import com.melretia.factory.databinding.BrivotecManualDialogBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.network.FactoryApiCallbackImpl;
import com.torneren.thirdpartysdk.brivotec.BrivotecUtils;
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen for taking a Brivotec Bluetooth device's details, by barcode or manual entry, checking them
 * against the server, and opening FactoryBrivotecAssociation for a device not yet associated.
 */
public class FABrivotecSerialNumberScan extends BaseActivity implements View.OnClickListener {
    /**
     * Tag shared by Log and Bugfender entries from this screen.
     */
    private final static String TAG = "FABrivotecSerialNumberScan";

    /**
     * Set once in onCreate, and every view the screen touches, including edtSmartDeviceSN that
     * shows the raw scan, is reached through it.
     */
    private ActivityFactoryBrivotecSdSnBinding binding;
    private Language language = null;

    /**
     * Created in onCreate with this activity passed for both arguments; each scan reuses it, and
     * it also turns scan failures into display text.
     */
    private BarcodeScannerManager manager;

    /**
     * Stays empty unless the launching Intent carries a CoolerSN extra; it is shown in edtCoolerSN
     * and forwarded as cooler_sn to FactoryBrivotecAssociation.
     */
    private String coolerSN = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding =  DataBindingUtil.setContentView(this, R.layout.activity_factory_brivotec_sd_sn);
        language = Language.getInstance();

        // Both checks are needed because getExtras returns null when the Intent has no extras, and
        // the default keeps coolerSN non-null when the key is absent.
        if(getIntent() != null && getIntent().getExtras() != null) {
            coolerSN = getIntent().getExtras().getString("CoolerSN", "");
        }

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Brivotec BT SN"));

        binding.edtCoolerSN.setText(coolerSN);

        // Must be set before any click, because onClick and onActivityResult both reach
        // scannerSmartDeviceSN, which uses manager directly.
        manager = new BarcodeScannerManager(this,this);

        binding.txtLabelCoolerSN.setText(language.get("CoolerSN", "Cooler SN"));

        binding.txtLabelScanBarcodeSmartDeviceSN.setText(language.get("ScanBarcodeBTSN", "PLEASE SCAN BARCODE FOR SMART DEVICE SN"));
        binding.txtLabelSmartDeviceSN.setText(language.get("SmartDeviceSN", "Smart Device SN"));
        binding.txtLabelScanBarcode.setText(language.get("ScanBarcode", "SCAN BARCODE"));
        binding.enableAutoZoom.setText(language.get("EnableAutoZoom", "Enable Auto Zoom"));
        // Only imgScanBarcode and btnEnterManuallyBarcode are routed to onClick, and each has its
        // own branch there.
        binding.imgScanBarcode.setOnClickListener(this);
        binding.btnEnterManuallyBarcode.setText(language.get("EnterManuallyBarcode", "ENTER MANUALLY BARCODE"));
        binding.btnEnterManuallyBarcode.setOnClickListener(this);

        // Client name and remaining pair count are read only here, so they do not refresh while
        // this screen stays open.
        binding.clientBatchStatusLayout.txtLabelClientName.setText(String.format("%s: %s", language.get("SelectedClient", "Client"), SPreferences.getFactoryClientName(this, "")));
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setText(String.format("%s: %s", language.get("PairsRemaining", "Pairs Remaining"), FactoryUtils.getRemainingPairCount(this)));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Titles are set again from Language on each prepare, so the menu follows the current
        // language; findItem needs every one of these ids to exist in the frigoglass_general menu
        // inflated by onCreateOptionsMenu.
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
        // Each matched id navigates or acts, and super is still called afterwards for every item,
        // including ids not matched here.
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

    private void scannerSmartDeviceSN() {
        // Manual input is turned off inside the scanner, so typed entry goes only through
        // scanSmartDeviceSN's dialog; auto zoom follows the checkbox state at the moment of this
        // call.
        manager.setAllowManualInput(false).setEnableAutoZoom(binding.enableAutoZoom.isChecked())
                .scan(new BarcodeScannerManager.ScanCallback() {
                    @Override
                    public void onSuccess(BarcodeScannerManager.ScanResult result) {
                        String qrCode = result.getRawValue();

                        // An empty raw value is refused here, before parseBarcodeData is reached,
                        // with the same error dialog that parseBarcodeData uses for its own empty
                        // check.
                        if(TextUtils.isEmpty(qrCode)) {
                            FactoryUtils.errorDialog(FABrivotecSerialNumberScan.this, 53, (dialog, which) ->
                                    dialog.dismiss());

                            return;
                        }

                        parseBarcodeData(qrCode);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // The manager maps the exception to a message, and the dialog passes -1
                        // where other calls pass a numeric code.
                        String errorMessage = manager.getErrorMessage(e);

                        FactoryUtils.errorDialog(FABrivotecSerialNumberScan.this, errorMessage, -1, (dialog, which)
                                -> dialog.dismiss(), language.get("OK", "Ok"));
                    }

                    @Override
                    public void onCancelled() {
                        // A cancelled scan brings up an alert rather than an error dialog, and
                        // nothing else on the screen changes.
                        FactoryUtils.alertDialog(FABrivotecSerialNumberScan.this, 55, (dialog, which)
                                -> dialog.dismiss());
                    }
                });
    }

    private void scanSmartDeviceSN() {
        // Builds and shows the manual-entry dialog without a camera. It closes only through
        // Cancel, or through a Save whose inputs pass the checks and whose part number passes
        // isValidBrivotecDevice.
        BrivotecManualDialogBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(FABrivotecSerialNumberScan.this), R.layout.brivotec_manual_dialog, null, false);

        final Dialog dialog = new Dialog(FABrivotecSerialNumberScan.this, R.style.WideDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogBinding.getRoot());
        // With cancel turned off, Back and outside touches do not close the dialog, so Save or
        // Cancel must be used.
        dialog.setCancelable(false);

        setDialogText(dialogBinding);

        // Ten characters fits the yyyy/MM/dd hint. formatDate keeps such an entry, and an
        // eight-digit one, in content.
        dialogBinding.edtProductionDate.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});

        dialogBinding.btnSave.setOnClickListener(v -> {
            // Part number, MAC address and CCV are upper-cased, so "a1b2c3d4e5f6" is checked and
            // sent as "A1B2C3D4E5F6". Serial number, date and revision keep the case they were
            // typed in.
            String partNumber = getText(dialogBinding.edtPartNumber, true);
            String serialNumber = getText(dialogBinding.edtSerialNumber, false);
            String macAddress = getText(dialogBinding.edtMacAddress, true);
            String productionDate = getText(dialogBinding.edtProductionDate, false);
            String revision = getText(dialogBinding.edtRevision, false);
            String ccv = getText(dialogBinding.edtCCV, true);

            // Only part number, serial number and MAC address are required; the other three may be
            // blank and are defaulted or formatted later.
            String errorMessage = getErrorMessage(partNumber, serialNumber, macAddress);

            if(!TextUtils.isEmpty(errorMessage)) {
                FactoryUtils.errorDialog(FABrivotecSerialNumberScan.this, errorMessage, -1, (dialog1, which) ->
                        dialog1.dismiss(), language.get("OK", "Ok"));

                return;
            }

            // Blank CCV and revision get fixed defaults here, so manual entries always carry
            // values. The production date stays as typed and is formatted only in
            // parseBrivotecDetails.
            if(TextUtils.isEmpty(ccv)) {
                ccv = "1234";
            }

            if(TextUtils.isEmpty(revision)) {
                revision = "1.001";
            }

            // When the part number is rejected, the dialog stays open with its fields filled, so
            // the user can correct them and save again.
            if(isValidBrivotecDevice(partNumber)) {
                dialog.dismiss();

                // Manual entry has no table type, so an empty string is forwarded in its place.
                updateSmartDeviceSN("", partNumber, serialNumber, macAddress, ccv, productionDate, revision);
            } else {
                FactoryUtils.errorDialog(FABrivotecSerialNumberScan.this, 53, (dialog1, which) ->
                        dialog1.dismiss());
            }
        });

        dialogBinding.btnCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Checks run in order and only the first failure is returned; an empty result means all inputs
     * passed. Colons are stripped before getMacFormat, so "AA:BB:CC:DD:EE:FF" and "AABBCCDDEEFF"
     * reach the validator as the same string.
     */
    private String getErrorMessage(String partNumber, String serialNumber, String macAddress) {
        String errorMessage = "";

        if(TextUtils.isEmpty(partNumber)) {
            errorMessage = language.get("BrivotecPartNumberBlank", "Part number should not be blank");
        } else if(TextUtils.isEmpty(serialNumber)) {
            errorMessage = language.get("BrivotecSerialNumberBlank", "Serial number should not be blank");
        } else if(TextUtils.isEmpty(macAddress)) {
            errorMessage = language.get("BrivotecMacAddressBlank", "Mac Address should not be blank");
        } else if(!Utils.isValidMACAddress(Utils.getMacFormat(macAddress.replace(":", "")))) {
            errorMessage = language.get("MacNotValid", "Mac Address is not valid");
        }

        return errorMessage;
    }

    /**
     * Besides setting hints, this caps MAC input at 12 characters, the length of a six-byte MAC
     * address written without colons.
     */
    private void setDialogText(BrivotecManualDialogBinding binding) {
        binding.macAddressLayout.setHint(language.get("BrivotecMacHint", "Mac Address without :"));
        binding.serialNumberLayout.setHint(language.get("BrivotecSerialNumberHint", "Enter Serial Number"));
        binding.partNumberLayout.setHint(language.get("BrivotecPartNumberHint", "Enter Part Number"));
        binding.ccvLayout.setHint(language.get("BrivotecCCVHint", "Enter CCV"));
        binding.productionDateLayout.setHint(language.get("BrivotecProdDateHint", "Enter Production Date (yyyy/MM/dd)"));
        binding.revisionDateLayout.setHint(language.get("BrivotecRevisionHint", "Enter Revision"));
        binding.edtMacAddress.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(12) });
    }

    /**
     * Returns the text untrimmed, so a value made only of spaces is not empty to
     * TextUtils.isEmpty. toUpperCase with no argument uses the default locale.
     */
    private String getText(AppCompatEditText editText, boolean upperCase) {
        String value = editText.getText().toString();

        if(upperCase) {
            value = value.toUpperCase();
        }

        return value;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, getClass().getSimpleName() + " onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);

        if (requestCode == 2222 /**FEEDBACK_REQUEST_CODE*/) {
            // A feedback result only shows a toast, whose text depends on whether resultCode is
            // RESULT_OK.
            Toast.makeText(this, resultCode == RESULT_OK ? language.get("FeedbackSent", "Feedback sent") : language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
        } else if(requestCode == BarcodeScannerManager.REQUEST_CODE) {
            scannerSmartDeviceSN();
        }
    }

    private void parseBarcodeData(String qrCode) {
        try {
            if(TextUtils.isEmpty(qrCode)) {
                FactoryUtils.errorDialog(FABrivotecSerialNumberScan.this, 53, (dialog, which) ->
                        dialog.dismiss());

                return;
            }

            // The raw scan is shown in edtSmartDeviceSN before any checks, so it stays visible
            // even when the scan is refused.
            binding.edtSmartDeviceSN.setText(qrCode);

            // The split_char resource is passed to String.split, which reads it as a regular
            // expression. Fields are then read by position: table type, part number, serial
            // number, MAC address and CCV, optionally followed by production date and revision.
            String split_char = getResources().getString(R.string.split_char);
            String[] parts = qrCode.split(split_char);

            // Fewer than five fields is refused with error 53.
            if(parts.length > 4) {
                String table_type = parts[0];
                String part_number = parts[1];
                String serial_number = parts[2];
                String mac_address = parts[3];
                String ccv = parts[4];
                String production_date, revision;

                // With exactly five fields, the date falls back to today through formatDate("")
                // and the revision to "1.001", the same revision default as manual entry.
                if(parts.length > 5) {
                    production_date = parts[5];
                    revision = parts[6];
                } else {
                    production_date = formatDate("");
                    revision = "1.001";
                }

                // Colons are removed before checking and forwarding, so the MAC address reaches
                // updateSmartDeviceSN in bare form; checkBrivotecDevice formats it again for the
                // request.
                mac_address = mac_address.replace(":", "");

                if(Utils.isValidMACAddress(Utils.getMacFormat(mac_address))) {
                    if(isValidBrivotecDevice(part_number)) {
                        updateSmartDeviceSN(table_type, part_number, serial_number, mac_address, ccv, production_date, revision);
                    } else {
                        FactoryUtils.errorDialog(FABrivotecSerialNumberScan.this, 53, (dialog, which) ->
                                dialog.dismiss());
                    }
                } else {
                    FactoryUtils.errorDialog(FABrivotecSerialNumberScan.this, language.get("MacNotValid", "Mac Address is not valid"), -1, (dialog, which) ->
                            dialog.dismiss(), language.get("OK", "Ok"));
                }
            } else {
                FactoryUtils.errorDialog(FABrivotecSerialNumberScan.this, 53, (dialog, which) ->
                        dialog.dismiss());
            }
        } catch (Exception e) {
            // Exceptions raised while parsing are only logged, so the user sees no dialog for
            // them.
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Accepts only the three Brivotec Bluetooth types. Any other part number is rejected before a
     * network call is made.
     */
    private boolean isValidBrivotecDevice(String partNumber) {
        return BrivotecUtils.getSmartDeviceType(partNumber) == SmartDeviceType.BrivotecPJBTM2 ||
                BrivotecUtils.getSmartDeviceType(partNumber) == SmartDeviceType.BrivotecPJBT ||
                BrivotecUtils.getSmartDeviceType(partNumber) == SmartDeviceType.BrivotecIJBT;
    }

    private void updateSmartDeviceSN(String table_type, String part_number, String serial_number,
                                     String mac_address, String ccv, String production_date, String revision) {
        try {
            // Connectivity is checked first; without it the user gets error dialog 63 and no
            // request is made.
            if (Utils.isNetworkAvailable(this)) {
                // fromCallable delays checkBrivotecDevice until subscription, and subscribeOn runs
                // it on an io thread. observeOn delivers onSuccess and onError on the main thread,
                // where dialogs and startActivity can be used.
                Single.fromCallable(() -> checkBrivotecDevice(mac_address, serial_number, part_number))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new SingleObserver<HttpModel>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // Runs on the subscribing thread before the request starts, so the
                                // progress indicator is up while checkBrivotecDevice runs.
                                showProgress("");
                            }

                            @Override
                            public void onSuccess(HttpModel httpModel) {
                                dismissProgress();

                                parseBrivotecDetails(httpModel, table_type, part_number, serial_number, mac_address, ccv, production_date, revision);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request only dismisses progress and logs the message;
                                // no dialog is shown, and the user can scan or enter the device
                                // again.
                                dismissProgress();

                                MyBugfender.Log.e(TAG, e.getMessage());
                            }
                        });
            } else {
                FactoryUtils.errorDialog(FABrivotecSerialNumberScan.this, 63, (dialog, which) -> dialog.dismiss());
            }
        } catch (Exception e) {
            // Reached only when building or subscribing the chain throws at once; errors thrown
            // inside checkBrivotecDevice go to onError instead.
            MyBugfender.Log.e(TAG, e);
            FactoryUtils.errorDialog(FABrivotecSerialNumberScan.this, 53, (dialog, which) ->
                    dialog.dismiss());
        }
    }

    private void parseBrivotecDetails(HttpModel model, String table_type, String part_number, String serial_number,
                                   String mac_address, String ccv, String production_date, String revision) {
        try {
            // Each level of failure gets its own dialog: null model, non-200 status, empty body,
            // success false, and already associated. For example, a 200 response with body
            // {"success":true,"isAssociated":true} ends at error dialog 52.
            if (model != null) {
                if(model.getStatusCode() == 200) {
                    String result = model.getResponse();

                    if(!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // optBoolean returns false for a missing key, so a body without success
                        // counts as a failed check. In the same way, a body with success true but
                        // no isAssociated goes on to association.
                        boolean success = jsonObject.optBoolean("success");

                        if(success) {
                            boolean isAssociated = jsonObject.optBoolean("isAssociated");

                            // Only a device the server reports as not yet associated moves on to
                            // FactoryBrivotecAssociation, carrying the server password and the
                            // scanned or entered fields.
                            if(!isAssociated) {
                                // optString returns an empty string when password is absent, and
                                // that empty string is forwarded as it is.
                                String password = jsonObject.optString("password");

                                // Only the fact that a password arrived is logged, not its value.
                                MyBugfender.Log.d(TAG, "Password received");

                                Intent intent = new Intent(FABrivotecSerialNumberScan.this, FactoryBrivotecAssociation.class);
                                intent.putExtra("table_type", table_type);
                                intent.putExtra("part_number", part_number);
                                intent.putExtra("serial_number", serial_number);
                                intent.putExtra("mac_address", mac_address);
                                intent.putExtra("ccv", ccv);
                                intent.putExtra("password", password);
                                // production_date is formatted here, once: an eight-digit date
                                // becomes yyyy/MM/dd, a ten-character one is kept, anything else is
                                // sent on as the current date.
                                intent.putExtra("production_date", formatDate(production_date));
                                // An empty revision is sent as "0.00"; the manual path never
                                // arrives here with one, because it substitutes "1.001".
                                intent.putExtra("revision", TextUtils.isEmpty(revision) ? "0.00" : revision);
                                intent.putExtra("cooler_sn", coolerSN);

                                startActivity(intent);
                            } else {
                                FactoryUtils.errorDialog(FABrivotecSerialNumberScan.this, 52, (dialog, which) -> dialog.dismiss());
                            }
                        } else {
                            // The message is built from the serial number and MAC address, and
                            // this dialog's button reads Continue instead of Ok.
                            FactoryUtils.errorDialog(FABrivotecSerialNumberScan.this, FactoryUtils.getDisplayAlertMessageForSmartDeviceCheck(serial_number, 13, mac_address, "", "", language), 13, (dialog, which) ->
                                    dialog.dismiss(), language.get("QCContinue", "Continue"));
                        }
                    } else {
                        FactoryUtils.errorDialog(FABrivotecSerialNumberScan.this, 53, (dialog, which) -> dialog.dismiss());
                    }
                } else {
                    FactoryUtils.errorDialog(FABrivotecSerialNumberScan.this, 53, (dialog, which) -> dialog.dismiss());
                }
            } else {
                FactoryUtils.errorDialog(FABrivotecSerialNumberScan.this, 67, (dialog, which) -> dialog.dismiss());
            }
        } catch (Exception e) {
            // Malformed JSON thrown by new JSONObject lands here and is only logged, without a
            // dialog.
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * An eight-character value is reformatted, e.g. "12345678" becomes "1234/56/78", and a
     * ten-character one, as in yyyy/MM/dd form, is kept. Empty input, any other length or an
     * exception yields the current date as yyyy/MM/dd.
     */
    private String formatDate(String productionDate) {
        try {
            if (!TextUtils.isEmpty(productionDate)) {
                // Length is the only test made: no digit or separator check is done, so any ten
                // characters are kept exactly as given.
                if(productionDate.length() == 8) {
                    productionDate = productionDate.substring(0, 4) + "/" +
                                     productionDate.substring(4, 6) + "/" +
                                     productionDate.substring(6, 8);
                    return productionDate;
                } else if(productionDate.length() == 10) {
                    return productionDate;
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        return DateUtils.getSimpleDateFormat("yyyy/MM/dd", new Date());
    }

    /**
     * Runs on the io thread. SmartDeviceTypeId is derived from the part number, so the part number
     * must already have passed isValidBrivotecDevice. ClientId falls back to 0 when no factory client
     * is stored.
     */
    private HttpModel checkBrivotecDevice(String macAddress, String serial, String part) {
        // The base URL is looked up twice, once to build the callback and once for the request,
        // and both lookups use the stored prefix index.
        FactoryApiCallbackImpl callback = new FactoryApiCallbackImpl(Config.getBaseURL(FABrivotecSerialNumberScan.this, SPreferences.getPrefix_Index(FABrivotecSerialNumberScan.this)), FABrivotecSerialNumberScan.this);
        Map<String, String> map = new HashMap<>();
        map.put("bdToken", SPreferences.getBdToken(FABrivotecSerialNumberScan.this));
        // The MAC address arrives without colons from either entry path and is formatted again by
        // getMacFormat before it is posted.
        map.put("MacAddress", Utils.getMacFormat(macAddress));
        map.put("SerialNumber", serial);
        map.put("SmartDeviceTypeId", String.valueOf(BrivotecUtils.getSmartDeviceType(part).getSmartDeviceTypeId()));
        map.put("ClientId", String.valueOf(SPreferences.getFactoryClientId(FABrivotecSerialNumberScan.this,  0)));

        // This is a blocking call whose HttpModel becomes the Single's value. In RxJava 2,
        // fromCallable signals onError instead of onSuccess if this returns null.
        return callback.isBrivotecDeviceAssociated(Config.getBaseURL(FABrivotecSerialNumberScan.this, SPreferences.getPrefix_Index(FABrivotecSerialNumberScan.this)), map);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two scan controls are ignored.
        int id = v.getId();

        if(id == R.id.imgScanBarcode) {
            scannerSmartDeviceSN();
        } else if(id == R.id.btnEnterManuallyBarcode) {
            scanSmartDeviceSN();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so it does not finish the activity; every other key gets
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Toast.makeText(FABrivotecSerialNumberScan.this, language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();

                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
