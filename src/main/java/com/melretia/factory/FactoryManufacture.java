/*
 * Shows the manufacturers stored in the local SQLite table as radio buttons. It keeps the chosen
 * one's id and, on Start, passes it to FactoryDeviceSelection and closes this screen. While it is
 * being created it also shows the client name and the remaining pair count. If association data
 * still needs uploading, it makes a tappable label visible and, when the network is up, opens a
 * Yes/No prompt at once that leads to the upload screen. The location helper is built in onCreate
 * and then gets the resume, permission, activity-result and destroy callbacks forwarded to it. The
 * radio-group listener and onClick share manufactureId, where -1 means nothing is chosen yet.
 */
package com.melretia.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.databinding.ActivityFactoryManufactureSelectionBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.torneren.location.GetLocationUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceManufacturer;

import java.util.List;
import java.util.Locale;

public class FactoryManufacture extends BaseActivity implements
        View.OnClickListener {

    /**
     * Log tag passed to MyBugfender in onDestroy and in showCustomErrorOrAlertMessageDialog.
     */
    private static final String TAG = "FactoryDeviceSelection";

    private ActivityFactoryManufactureSelectionBinding binding;
    /**
     * Stays null until onCreate builds it, so every lifecycle callback below checks for null
     * before forwarding.
     */
    private GetLocationUtils getLocationUtils = null; // for location

    private Language language = null;

    /**
     * Written only by the radio-group listener in setListener; onClick treats -1 as no
     * manufacturer picked.
     */
    private int manufactureId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched first because every label set below reads its text from this instance.
        language = Language.getInstance();
        binding = DataBindingUtil.setContentView(this,
                R.layout.activity_factory_manufacture_selection);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(FactoryManufacture.this, "Select Manufacture"));
        binding.btnStart.setText(language.get("START", "Start").toUpperCase());
        binding.btnStart.setOnClickListener(this);
        binding.clientBatchStatusLayout.txtLabelClientName.setText(language.get(
                "SelectedClient", "Client") + ": " + SPreferences.getFactoryClientName(
                FactoryManufacture.this, ""));

        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setText(language.get(
                "PairsRemaining", "Pairs Remaining") + ": " + FactoryUtils.getRemainingPairCount(FactoryManufacture.this));
        binding.txtLabelAssociationUpload.setText(
                language.get("AssociationUpload", "You must upload Association data"));
        binding.txtLabelAssociationUpload.setOnClickListener(FactoryManufacture.this);

        // The label appears whenever an upload is pending, but the prompt opens only when online.
        // Offline, the label shows without a dialog, and tapping it later still calls
        // doUploadAssociation through onClick.
        if (Utils.isNetworkAvailable(FactoryManufacture.this)) {
            if (FactoryUtils.isNeedToUploadAssociation(FactoryManufacture.this)) {
                binding.txtLabelAssociationUpload.setVisibility(View.VISIBLE);
                doUploadAssociation();
            }
        } else {
            if (FactoryUtils.isNeedToUploadAssociation(FactoryManufacture.this)) {
                binding.txtLabelAssociationUpload.setVisibility(View.VISIBLE);
            }
        }

        binding.txtTitle.setText(language.get("SelectManufacturer", "Please select the manufacturer"));

        getLocationUtils = new GetLocationUtils(FactoryManufacture.this,
                null,
                true,
                false,
                true);
        // The helper's own onCreate runs right after construction; onResume later asks it for
        // location updates.
        getLocationUtils.onCreate();
        // The listener goes on the group before the buttons are added. None of them starts
        // checked, so manufactureId stays -1 until the user taps one.
        setListener();
        loadManufacturer();
    }

    /**
     * Get all manufacturer and add to list
     */
    private void loadManufacturer() {

        List<SqLiteDeviceManufacturer> deviceStatusList = new SqLiteDeviceManufacturer()
                .list(getApplicationContext());
        // With no rows, no buttons are built and an error dialog offers only logout.
        if (!deviceStatusList.isEmpty()) {
            SqLiteDeviceManufacturer deviceStatus = null;
            RadioButton radiobutton = null;
            // Padding for 16 units, converted by FactoryUtils and applied to all four sides of
            // each button.
            int padding_16 = FactoryUtils.getPadding(FactoryManufacture.this, 16);
            for (int index = 0; index < deviceStatusList.size(); index++) {
                deviceStatus = (SqLiteDeviceManufacturer)
                        deviceStatusList.get(index);

                radiobutton = new RadioButton(FactoryManufacture.this);
                radiobutton.setPadding(padding_16, padding_16, padding_16, padding_16);
                radiobutton.setTextSize(15);
                radiobutton.setTypeface(null, Typeface.BOLD);
                // The view id is the list position, so the third manufacturer gets id 2. The
                // checked-change listener finds the button again through findViewById with that
                // id.
                radiobutton.setId(index);
                radiobutton.setText(deviceStatus.getManufacturerName());
                // The whole row is kept as the tag, so the listener reads the manufacture id
                // straight from the button without going back to the list.
                radiobutton.setTag(deviceStatus);
                binding.rgManufacturer.addView(radiobutton);

            }
        } else {
            FactoryUtils.errorDialog(FactoryManufacture.this,
                    language.get("NoManufactureMapped", "No manufacture is mapped to the user factory"),
                    -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Logout runs first; Start is then disabled so that nothing can be
                            // started on this screen without a manufacturer.
                            FactoryUtils.logout(FactoryManufacture.this, true);
                            binding.btnStart.setEnabled(false);
                        }
                    }, language.get("LogoutLogin", "Logout & Login"));

        }

    }

    /**
     * Set some button or other event
     */
    private void setListener() {

        binding.btnStart.setOnClickListener(this);

        // radio button click event to get manufacturerId
        binding.rgManufacturer.setOnCheckedChangeListener((group, checkedId) -> {
            // The lookup goes through the activity by the checked id. The two null checks stop the
            // id from changing when no view or no tagged row is found.
            RadioButton radioButton = findViewById(checkedId);
            if (radioButton != null) {
                SqLiteDeviceManufacturer dm = (SqLiteDeviceManufacturer) radioButton.getTag();
                if (dm != null) {
                    manufactureId = dm.getManufactureId();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Check white listing
        Common.isDozeWhiteListing(FactoryManufacture.this);

        if (getLocationUtils != null) {
            // Location updates are requested again on every resume.
            getLocationUtils.LocationUpdateRequest();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getLocationUtils != null) {
            // Permission results are passed on so the location helper can continue once the user
            // answers its request.
            getLocationUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (getLocationUtils != null) {
            getLocationUtils.onActivityResult(requestCode, resultCode, data);
        }

        // Bugfender
        if (requestCode == 2222) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(FactoryManufacture.this, language.get("FeedbackSent", "Feedback sent"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(FactoryManufacture.this, language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Titles are set each time the menu is prepared, so they follow the current language
        // strings. Each id must exist in the inflated menu, otherwise findItem returns null.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each branch does its own action; afterwards every item, matched or not, falls through to
        // the superclass and its return value is used.
        if (id == R.id.action_upload_association_data) {
            FactoryUtils.goToUploadAssociationData(FactoryManufacture.this);
        } else if (id == R.id.action_success_association_info) {
            FactoryUtils.goToSuccessAssociationInfo(FactoryManufacture.this);
        } else if (id == R.id.action_failure_association_info) {
            FactoryUtils.goToFailAssociationInfo(FactoryManufacture.this);
        } else if (id == R.id.action_association_overview) {
            FactoryUtils.goToAssociationOverview(FactoryManufacture.this);
        } else if (id == R.id.action_db_backup) {
            Utils.copyDBToLocal(FactoryManufacture.this);

        } else if (id == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(FactoryManufacture.this);
        } else if (id == R.id.action_logout) {
            FactoryUtils.logout(FactoryManufacture.this, true);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnStart) {
            // When no radio button has been tapped, the id is still -1, so an error dialog shows
            // and the method returns without leaving the screen.
            if (manufactureId == -1) {
                FactoryUtils.errorDialog(FactoryManufacture.this,
                        language.get("SelectManufacturer", "Please select the manufacturer"),
                        -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, language.get("OK", "Ok"));

                return;
            }

            Intent intent = new Intent(FactoryManufacture.this, FactoryDeviceSelection.class);
            // The chosen id goes to FactoryDeviceSelection as an int extra under this key.
            intent.putExtra("key_manufacture_id", manufactureId);
            startActivity(intent);
            // This screen is finished so it does not stay behind the device-selection screen.
            finish();


        } else if (v.getId() == R.id.txtLabelAssociationUpload) {
            // Tapping the label brings the same Yes/No prompt back, even after it was dismissed
            // with No.
            doUploadAssociation();
        }
    }


    /**
     * Ask the user to upload association data
     */
    private void doUploadAssociation() {

        // Passed as the code: it picks the alert text from FactoryUtils and is also shown in the
        // title, for example "Alert 51".
        int colorKey = 51;

        // showError is false, so the dialog uses black text and the alert-message lookup.
        showCustomErrorOrAlertMessageWithButtonDialog(this,
                colorKey,
                "FFFF00", false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (getLocationUtils != null) {
                getLocationUtils.onDestroy();
            }
        } catch (Exception e) {
            // A failure while tearing down the location helper is logged and not rethrown, so
            // destruction still completes.
            MyBugfender.Log.e(TAG, e);
        }
    }


    /**
     * Show error dialog with title and buttons (Yes/No)
     *
     * @param activity Required for handler to run on UI
     */
    public void showCustomErrorOrAlertMessageWithButtonDialog(Activity activity,
                                                              final int code,
                                                              final String bgColor, final boolean showError) {

        // Nothing is shown for a null activity or one that is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The work is posted to the UI thread, so callers on other threads can still build and
        // show the dialog.
        activity.runOnUiThread(() -> {
            final Dialog dialog = new Dialog(activity);
            View view = View.inflate(activity, R.layout.dialog_message, null);

            // Hide dialog title bar
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // Change background color
            ((LinearLayout) dialog.findViewById(R.id.rootDialogLayout))
                    .setBackgroundColor(Color.parseColor("#" + bgColor));

            TextView txtDialogTitle = dialog.findViewById(R.id.txtDialogTitle);
            TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
            Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);
            Button btnDialogNo = dialog.findViewById(R.id.btnDialogNo);
            String message = "";

            // Change text color to black
            if (!showError) {
                txtDialogTitle.setTextColor(Color.BLACK);
                txtDialogMessage.setTextColor(Color.BLACK);
                btnDialogYes.setTextColor(Color.BLACK);
                btnDialogNo.setTextColor(Color.BLACK);
            }

            btnDialogYes.setText(language.get("YES", "Yes"));
            btnDialogNo.setText(language.get("NO", "No"));

            // showError decides whether the message comes from the error table or the alert table,
            // both keyed by the same code.
            if (showError) {
                message = FactoryUtils.getErrorMessage(code);
            } else {
                message = FactoryUtils.getFactoryAlertMessage(code);
            }


            String errorOrAlert;

            if (showError) {
                errorOrAlert = language.get("QCError", "Error");
            } else {
                errorOrAlert = language.get("Alert", "Alert");
            }

            // The title is the localized word plus the code, for example "Alert 51" when showError
            // is false.
            txtDialogTitle.setText(errorOrAlert + " " + code);
            txtDialogMessage.setText(message);

            // On click, go to upload association data and close existing popup
            btnDialogYes.setOnClickListener(v -> {
                // The upload screen is started only if this activity is not already finishing.
                // CLEAR_TASK together with NEW_TASK removes the existing task's activities, and
                // then this dialog and this screen are closed.
                if (!isFinishing()) {
                    Intent intent = new Intent(FactoryManufacture.this,
                            FactoryUploadAssociationData.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();

                }
            });


            // No only closes the dialog, so the pending-upload label stays visible on the screen.
            btnDialogNo.setOnClickListener(v -> {
                // Dismiss dialog
                dialog.dismiss();
            });

            // Show dialog
            dialog.show();

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, and a toast explains why; every other key goes to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Disable back key
            Toast.makeText(getApplicationContext(),
                            language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."),
                            Toast.LENGTH_SHORT)
                    .show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Show dialog with title and a continue button
     *
     * @param activity Required for handler to run on UI
     */
    public void showCustomErrorOrAlertMessageDialog(Activity activity,
                                                    final int code,
                                                    final String bgColor, final boolean showError,
                                                    final DialogInterface.OnDismissListener onDismissListener) {
        // Same guard as the Yes/No dialog: a null or finishing activity gets no dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(() -> {
            final Dialog dialog = new Dialog(activity);
            View view = View.inflate(activity, R.layout.dialog_qc_response, null);
            // Hide dialog title bar
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // Change background color
            ((LinearLayout) dialog.findViewById(R.id.rootDialogLayout))
                    .setBackgroundColor(Color.parseColor("#" + bgColor));

            TextView txtDialogTitle = dialog.findViewById(R.id.txtDialogTitle);
            TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
            Button btnDialogContinue = dialog.findViewById(R.id.btnDialogContinue);

            // Change text color to black
            if (!showError) {
                txtDialogTitle.setTextColor(Color.BLACK);
                txtDialogMessage.setTextColor(Color.BLACK);
                btnDialogContinue.setTextColor(Color.BLACK);
            }

            // Because the dialog cannot be cancelled, Continue is the only way to close it, and
            // the optional dismiss listener runs only after that tap.
            dialog.setCancelable(false);
            btnDialogContinue.setText(language.get("QCContinue", "Continue"));
            String errorOrAlert;
            if (showError) {
                errorOrAlert = language.get("QCError", "Error");
            } else {
                errorOrAlert = language.get("Alert", "Alert");
            }
            MyBugfender.Log.i(TAG, "Dialog Title => " + errorOrAlert + " Code => " + code,
                    Log.INFO);
            // Locale.ENGLISH keeps the code in ASCII digits whatever the device locale is.
            txtDialogTitle.setText(String.format(Locale.ENGLISH, "%s %d",
                    errorOrAlert, code));

            // The body is always the select-manufacturer string; the code shows only in the title
            // and the log line.
            String msg = language.get("SelectManufacturer", "Please select the manufacturer");

            txtDialogMessage.setText(msg);
            // A null listener is allowed, and then dismissing the dialog only closes it.
            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }

            btnDialogContinue.setOnClickListener(v -> {
                // Dismiss dialog
                dialog.dismiss();
            });

            // Show dialog
            dialog.show();
        });
    }

}
