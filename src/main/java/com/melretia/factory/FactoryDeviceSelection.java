/*
 * Lets a user pick one device type belonging to the manufacturer id passed in the launching
 * intent, then opens the cooler serial association screen for that device. onCreate reads the id,
 * fills the header and status texts, may prompt for a pending association upload, starts a
 * location fetch, requests location permission, wires the radio group and builds one radio button
 * per device row from SQLite. The Start button goes through handleShowLocationPopup, which either
 * calls moveToNextScreen directly or first shows LocationSelectionDialog, whose onLocationSelected
 * callback then calls it. manufactureId and deviceId use -1 as "not set", and the installation
 * coordinates are filled in by the location callback whenever it delivers.
 */
package com.melretia.factory;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.databinding.ActivityFactoryDeviceSelectionBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.factory.utils.LocationHelper;
import com.melretia.factory.utils.LocationPopupManager;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteFactoryDeviceType;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class FactoryDeviceSelection extends BaseActivity implements View.OnClickListener, LocationSelectionDialog.LocationSelectionListener {
    private static final String TAG = "FactoryDeviceSelection";
    private ActivityFactoryDeviceSelectionBinding binding;
    private Language language;
    /**
     * Starts at -1; the selection listener overwrites it. moveToNextScreen refuses to continue
     * while either id is still -1.
     */
    private int manufactureId;
    private int deviceId;
    /**
     * The three installation fields stay at zero until the location listener reports. If Start is
     * pressed before that, zeros are what get saved to preferences.
     */
    private double installationLatitude = 0.0;
    private double installationLongitude = 0.0;
    private float installationLocationAccuracy = 0.0f;
    private LocationPopupManager locationPopupManager;
    /**
     * Matched in onRequestPermissionsResult to pick out the location permission request.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    /**
     * onActivityResult only shows its sent or cancelled toast for results that carry this code.
     */
    private static final int FEEDBACK_REQUEST_CODE = 2222;

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset before reading extras so that a failed read leaves both at -1.
        manufactureId = -1;
        deviceId = -1;

        language = Language.getInstance();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_device_selection);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));

        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, ""));
        try {
            // requireNonNull throws when the intent has no extras at all. The catch logs it and
            // manufactureId stays -1. If extras exist but lack the key, getInt returns 0 instead.
            Bundle extras = Objects.requireNonNull(this.getIntent().getExtras());
            manufactureId = extras.getInt("key_manufacture_id");
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }

        locationPopupManager = new LocationPopupManager(this);

        binding.btnStart.setText(language.get("START", "Start").toUpperCase());
        binding.btnStart.setOnClickListener(this);
        binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get("SelectedClient", "Client") + ": " + SPreferences.getFactoryClientName(this, ""));
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setText(language.get("PairsRemaining", "Pairs Remaining") + ": " + FactoryUtils.getRemainingPairCount(this));

        binding.txtLabelAssociationUpload.setText(language.get("AssociationUpload", "You must upload Association data"));
        binding.txtLabelAssociationUpload.setOnClickListener(this);

        // A pending association upload always shows the tappable banner. With a network it also
        // opens the upload alert at once; offline the user must tap the banner later.
        if (Utils.isNetworkAvailable(this)) {
            if (FactoryUtils.isNeedToUploadAssociation(this)) {
                binding.txtLabelAssociationUpload.setVisibility(View.VISIBLE);
                doUploadAssociation();
            }
        } else {
            if (FactoryUtils.isNeedToUploadAssociation(this)) {
                binding.txtLabelAssociationUpload.setVisibility(View.VISIBLE);
            }
        }

        binding.txtSelectDeviceForAssociation.setText(language.get("SelectDeviceForAssociation", "PLEASE SELECT DEVICE FOR ASSOCIATION"));

        // This fetch can run before permission is granted. A grant in onRequestPermissionsResult
        // triggers a second fetch.
        fetchInstallationLocation();

        checkPermissions();
        setListener();
        loadDevices();
    }

    /**
     * Copies a reported location into the three installation fields. Errors are ignored, so the
     * fields keep their previous values, which are zero on first use.
     */
    private void fetchInstallationLocation() {
        LocationHelper.getInstance(this).getLastKnownLocation(new LocationHelper.LocationListener() {
            @Override
            public void onLocationUpdated(double latitude, double longitude, float accuracy) {
                installationLatitude = latitude;
                installationLongitude = longitude;
                installationLocationAccuracy = accuracy;
            }

            @Override
            public void onLocationError(String error) {
            }
        });
    }

    private void checkPermissions() {
        // Only fine location is checked, but both fine and coarse are requested. The answer
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
        }
    }

    private void setListener() {
        binding.btnStart.setOnClickListener(this);
        // checkedId is the id that loadDevices gave the button, which is its list index. The
        // button's tag holds the device row. Either lookup returning null leaves deviceId
        // unchanged, and nothing here resets it to -1.
        binding.rgDevices.setOnCheckedChangeListener((group, checkedId) -> {
                    RadioButton r = findViewById(checkedId);
                    if (r == null)
                        return;

                    final SqLiteFactoryDeviceType type = (SqLiteFactoryDeviceType) r.getTag();
                    if (type == null)
                        return;

                    deviceId = type.getDeviceId();
                }
        );
    }

    private void loadDevices() {

        // Selects device types whose ManufacturerId matches the id read from the intent. An empty
        // result adds no buttons, so deviceId stays -1.
        final List<SqLiteFactoryDeviceType> list = new SqLiteFactoryDeviceType().list(getApplicationContext(), 0, "ManufacturerId = ? ", new String[]{String.valueOf(manufactureId)});
        if (list.isEmpty()) {
            new MaterialAlertDialogBuilder(this)
                    .setTitle(getString(R.string.application_name))
                    .setMessage("No devices are mapped to the user manufacture")
                    .setPositiveButton("Logout & Login", (dialog, which) -> {
                        dialog.dismiss();
                        FactoryUtils.logout(FactoryDeviceSelection.this, true);
                    })
                    .setNegativeButton("Dismiss", (dialog, which) -> {
                        dialog.dismiss();
                        // Dismissing disables Start, so with no mapped devices the only way
                        // forward is the logout path.
                        binding.btnStart.setEnabled(false);
                    })
                    .show();
            return;
        }

        // A single value is applied to all four sides of every button.
        int padding = FactoryUtils.getPadding(this, 16);

        for (int i = 0; i < list.size(); i++) {
            SqLiteFactoryDeviceType type = list.get(i);

            RadioButton rb = new RadioButton(this);
            rb.setPadding(padding, padding, padding, padding);
            rb.setTextSize(15);
            rb.setTypeface(null, Typeface.BOLD);
            // The view id equals the row position, so the third row gets id 2. The checked-change
            // listener relies on this id to find the button and its tagged row.
            rb.setId(i);
            rb.setText(type.getDeviceName());
            rb.setTag(type);
            binding.rgDevices.addView(rb);
        }
    }


    @Override
    public void onClick(View v) {
        // The banner tap and the Start button share this listener and are told apart by view id.
        if (v.getId() == R.id.btnStart) {
            handleShowLocationPopup();
        } else if (v.getId() == R.id.txtLabelAssociationUpload) {
            doUploadAssociation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Common.isDozeWhiteListing(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked, and it corresponds to fine location, the first
            // permission requested. On a grant the location is fetched again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Location permission granted", Toast.LENGTH_SHORT).show();
                fetchInstallationLocation();
            } else {
                Toast.makeText(this, "Location permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FEEDBACK_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(this, language.get("FeedbackSent", "Feedback sent"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Titles are localized every time the menu is prepared. Each findItem assumes the item
        // exists in the inflated menu resource.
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

        // Each branch hands off to a helper. super is still called afterwards for every item, and
        // its return value is what this method returns.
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
        } else if (id == R.id.action_db_backup) {
            Utils.copyDBToLocal(this);
        } else if (id == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        } else if (id == R.id.action_logout) {
            FactoryUtils.logout(this, true);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passing false selects the alert message table, the "Alert" title and black text in the
     * shared dialog method.
     */
    private void doUploadAssociation() {
        // Alert 51 on a yellow background
        showCustomErrorOrAlertMessageWithButtonDialog(this, 51, "FFFF00", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showCustomErrorOrAlertMessageWithButtonDialog(Activity pActivity
            , int pErrorCode
            , String pColorCode
            , boolean pIsError) {
        // A null or finishing activity gets no dialog.
        if (pActivity == null)
            return;

        if (!pActivity.isFinishing()) {
            // The dialog is built inside runOnUiThread, so this method can be called from any
            // thread.
            pActivity.runOnUiThread(() -> {
                final Dialog dialog;
                dialog = new Dialog(pActivity);
                final View dialogLayout = View.inflate(pActivity, R.layout.dialog_message, null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogLayout);

                final LinearLayout rootDialogLayout = dialog.findViewById(R.id.rootDialogLayout);
                // The colour code is expected without '#', which is prefixed here.
                // Color.parseColor throws IllegalArgumentException for a malformed code.
                rootDialogLayout.setBackgroundColor(Color.parseColor("#" + pColorCode));
                final TextView txtDialogTitle = dialog.findViewById(R.id.txtDialogTitle);
                final TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
                final Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);
                final Button btnDialogNo = dialog.findViewById(R.id.btnDialogNo);

                if (!pIsError) {
                    txtDialogTitle.setTextColor(Color.BLACK);
                    txtDialogMessage.setTextColor(Color.BLACK);
                    btnDialogYes.setTextColor(Color.BLACK);
                    btnDialogNo.setTextColor(Color.BLACK);
                }

                btnDialogYes.setText(language.get("YES", "Yes"));
                btnDialogNo.setText(language.get("NO", "No"));

                // The flag chooses both the message lookup and the title word. For example, code
                // 51 as an alert gives the title "Alert 51".
                final String errorOrAlertMessage = pIsError ? FactoryUtils.getErrorMessage(pErrorCode)
                        : FactoryUtils.getFactoryAlertMessage(pErrorCode);
                final String title = pIsError ? language.get("QCError", "Error")
                        : language.get("Alert", "Alert");

                txtDialogTitle.setText(title + " " + pErrorCode);
                txtDialogMessage.setText(errorOrAlertMessage);

                // Yes opens the upload screen in a cleared task and finishes this screen. The
                // isFinishing check looks at this activity, not pActivity.
                btnDialogYes.setOnClickListener(view -> {
                    if (!isFinishing()) {
                        Intent intent = new Intent(FactoryDeviceSelection.this, FactoryUploadAssociationData.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        dialog.dismiss();
                        finish();
                    }
                });

                btnDialogNo.setOnClickListener(view -> dialog.dismiss());

                dialog.show();
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Disable back key
            Toast.makeText(getApplicationContext(), language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void moveToNextScreen() {
        MyBugfender.Log.d(TAG, "moveToNextScreen: Installation Latitude => "
                + installationLatitude
                + " Installation Longitude => "
                + installationLongitude
                + " Installation Accuracy => "
                + installationLocationAccuracy);

        // Coordinates are saved before the id check, so they are written even when alert 52 is
        // shown.
        SPreferences.setInstallationLatitude(this, String.valueOf(installationLatitude));
        SPreferences.setInstallationLongitude(this, String.valueOf(installationLongitude));
        SPreferences.setInstallationAccuracy(this, String.valueOf(installationLocationAccuracy));

        // For example, pressing Start with no radio button chosen leaves deviceId at -1 and shows
        // alert 52 instead of navigating.
        if (manufactureId == -1 || deviceId ==-1){
            String errorMessage = FactoryUtils.getFactoryAlertMessage(52);
            new MaterialAlertDialogBuilder(this)
                    .setTitle(Html.fromHtml("<b>" + "<font color='#F40009'>"
                            + String.format(Locale.ENGLISH, "%s %d", language.get("Alert", "Alert"), 52)
                            + "</font>" + "</b>"))
                    .setMessage(Html.fromHtml("<font color='#5C5C5C'>" + errorMessage + "</font>"))
                    .setPositiveButton(language.get("QCContinue", "Continue"), (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
        }else {
            Intent intent = new Intent(FactoryDeviceSelection.this, FactoryAssociationCoolerSN.class);
            // Both ids are forwarded, and this screen is finished so it is not left on the back
            // stack.
            intent.putExtra("Selected_Device", deviceId);
            intent.putExtra("key_manufacture_id", manufactureId);
            startActivity(intent);
            finish();
        }
    }

    private void handleShowLocationPopup() {
        // Without fine location permission the flow stops here and the permission is requested
        // again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Please grant location permission", Toast.LENGTH_SHORT).show();
            checkPermissions();
            return;
        }

        // The Factory user type, compared case-insensitively, skips the location popup entirely.
        if (SPreferences.getUserType(this).equalsIgnoreCase("Factory")) {
            moveToNextScreen();
            return;
        }
        // When the popup is not due, the decision is only logged before proceeding, with the
        // warehouse remaining time included if the last choice was Warehouse.
        if (!locationPopupManager.shouldShowPopup()) {
            // Location popup should not be shown, proceed with the last selected location
            String lastSelectedLocation = locationPopupManager.getLastSelectedLocation();
            if (SPreferences.getUserType(this).equalsIgnoreCase("factory")) {
                MyBugfender.Log.d(TAG, "Factory: No pop-up required");
            } else if ("Warehouse".equals(lastSelectedLocation)) {
                MyBugfender.Log.d(TAG, "Warehouse pop-up available in: " + locationPopupManager.getWarehouseTimeRemainingFormatted());
            }
            moveToNextScreen();
        } else {
            // Show the location popup
            showLocationDialog();
        }
    }

    /**
     * The selection comes back through onLocationSelected on this activity.
     */
    private void showLocationDialog() {
        LocationSelectionDialog dialog = LocationSelectionDialog.newInstance();
        dialog.setLocationSelectionListener(this);
        dialog.show(getSupportFragmentManager(), "LocationSelectionDialog");
    }

    @Override
    public void onLocationSelected(String location) {
        // The choice is stored through locationPopupManager before navigation, and coordinates
        // from preferences are logged.
        locationPopupManager.saveLocationSelection(location); // Save the selected location
        Log.d(TAG, "onLocationSelected: Latitude => " + SPreferences.getLatitude(this) + " Longitude => " + SPreferences.getLongitude(this));
        moveToNextScreen();
    }

    @Override
    public void onCancelled() {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
