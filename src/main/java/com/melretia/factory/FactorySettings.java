/*
 * Lets the operator choose whether association happens at a factory/warehouse or at an outlet, and
 * stores that choice in shared preferences. The Next button opens the manufacture screen only when
 * the pool holds data. onCreate sets localized labels through Language, using the fallback strings
 * when a key is missing, restores the saved place by checking the matching radio button, tries to
 * enable Bluetooth and starts location updates through GetLocationUtils. The later lifecycle and
 * permission callbacks forward to that same helper, each one checking it for null first. Menu
 * items route to FactoryUtils navigation, and the back key is swallowed with a toast.
 */
package com.melretia.factory;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.melretia.base.BaseActivity;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.common.AppInfoUtils;
import com.melretia.factory.databinding.ActivityFactorySettingsBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.torneren.location.GetLocationUtils;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;

import java.util.List;

public class FactorySettings extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * These two values are what setAssociationPlace stores and what getAssociationPlace is
     * compared against; any other stored value leaves both radio buttons unchecked on entry.
     */
    public static final int ASSOCIATION_FACTORY_WAREHOUSE = 0, ASSOCIATION_OUTLET = 1;
    private static final String TAG = "FactorySettings";
    private ActivityFactorySettingsBinding binding;
    /**
     * It stays null until the end of onCreate, so every lifecycle callback checks it before
     * forwarding.
     */
    private GetLocationUtils getLocationUtils = null;
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_settings);

        setSupportActionBar(binding.toolbarLayout.toolbar);
        // The default title is hidden so that only the custom toolbar text view shows the title
        // set below.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        String appVersion = "";
        if (SPreferences.isVersionShowInTitle(getApplicationContext()))
            appVersion = "v" + AppInfoUtils.getAppVersion(getApplicationContext());
        // With the version flag on, the title is "Factory Association v" followed by the app
        // version; with it off, appVersion stays empty and the title ends in a trailing space.
        binding.toolbarLayout.txtToolbarTitle.setText(String.format("%s %s", "Factory Association", appVersion));

        binding.txtLabelWhereDoingAssociation.setText(language.get("WhereDoingAssociation", "PLEASE SELECT WHERE ARE YOU DOING ASSOCIATION"));
        binding.radioButtonFactoryWarehouse.setText(language.get("FactoryAndWarehouse", "FACTORY & WAREHOUSE"));
        // The listener is attached before setChecked on the next lines, so restoring the saved
        // place fires onCheckedChanged and writes the same value back to preferences.
        binding.radioButtonFactoryWarehouse.setOnCheckedChangeListener(this);

        binding.clientBatchStatusLayout.txtLabelClientName.setText(String.format("%s: %s", language.get("SelectedClient", "Client"), SPreferences.getFactoryClientName(this, "")));
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.setText(String.format("%s: %s", language.get("PairsRemaining", "Pairs Remaining"), FactoryUtils.getRemainingPairCount(this)));

        if (SPreferences.getAssociationPlace(getApplicationContext()) == ASSOCIATION_FACTORY_WAREHOUSE) {
            binding.radioButtonFactoryWarehouse.setChecked(true);
        }

        binding.radioButtonOutlet.setText(language.get("Outlet", "OUTLET"));
        binding.radioButtonOutlet.setOnCheckedChangeListener(this);

        if (SPreferences.getAssociationPlace(getApplicationContext()) == ASSOCIATION_OUTLET) {
            binding.radioButtonOutlet.setChecked(true);
        }

        binding.btnNext.setText(language.get("NEXT", "Next").toUpperCase());
        binding.btnNext.setOnClickListener(view -> {
            // When the pool is empty, the dialog is shown and the user stays here; finish() drops
            // this screen from the back stack once the manufacture screen opens.
            if (FactoryUtils.isPoolHasData(FactorySettings.this)) {
                startActivity(new Intent(FactorySettings.this, FactoryManufacture.class));
                finish();
            } else {
                com.melretia.factory.utils.FactoryUtils.showPoolUsedDialog(FactorySettings.this, language.get("NoDataAvailablePool", "No data available in pool. Please download new Pool"));
            }
        });
        SqLiteUnassignedDeviceModel unassignedDeviceModel = new SqLiteUnassignedDeviceModel();
        MyBugfender.Log.d(TAG, "Total device download count => " + unassignedDeviceModel.count(FactorySettings.this));
        // The load uses a fixed where clause, and its untyped result is only logged; a null list
        // is skipped.
        List list = unassignedDeviceModel.load(FactorySettings.this, " SerialNumber = 00195243 ");
        if (list != null) {
            MyBugfender.Log.d(TAG, "Serial Found Size => " + list.size());
        }
        try {
            // Any exception thrown while getting or enabling the adapter is printed and swallowed,
            // so screen setup still reaches the location request below.
            BluetoothAdapter mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(FactorySettings.this, true);
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.enable();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Location Update Request
        getLocationUtils = new GetLocationUtils(this, null, true, false, true);
        getLocationUtils.onCreate();
    }

    /**
     * Sets IsUsed to status on every PoolData row, because the query has no WHERE clause; for
     * example, status 1 builds "update PoolData SET IsUsed = '1'". A null context returns without
     * doing anything, and any SQL failure is logged through Bugfender and not rethrown, so callers
     * cannot tell whether the update worked. The write goes through the handle returned by
     * getReadableDatabaseInstance.
     */
    public void updatePoolPairStatus(Context context, int status) {
        if (context == null)
            return;
        try {
            SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
            String
                    Qry = "update PoolData SET IsUsed = '" + status + "'";
            Log.e(TAG, "updatePoolPairStatus: query => " + Qry);
            db.execSQL(Qry);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both buttons share this listener, and it reads their current states instead of
        // buttonView or isChecked, so whichever button is checked gets stored. If neither is
        // checked, for example in the middle of a switch, nothing is written.
        if (binding.radioButtonFactoryWarehouse.isChecked()) {
            SPreferences.setAssociationPlace(getApplicationContext(), ASSOCIATION_FACTORY_WAREHOUSE);
        } else if (binding.radioButtonOutlet.isChecked()) {
            SPreferences.setAssociationPlace(getApplicationContext(), ASSOCIATION_OUTLET);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Common.isDozeWhiteListing(this);

        // Updates are requested again on every resume, not only once in onCreate.
        if (getLocationUtils != null)
            getLocationUtils.LocationUpdateRequest();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);

        if (getLocationUtils != null)
            getLocationUtils.onRequestPermissionsResult(requestCode, permissions, grantResult);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (getLocationUtils != null)
            getLocationUtils.onActivityResult(requestCode, resultCode, data);

        // result of the user feedback screen
        if (requestCode == 2222) {
            // The toast text depends only on resultCode: RESULT_OK shows the sent message and any
            // other code shows the cancelled one.
            Toast.makeText(FactorySettings.this, resultCode == RESULT_OK ? language.get("FeedbackSent", "Feedback sent") : language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown errors from the location helper are printed and swallowed so they cannot break
        // activity destruction.
        try {

            if (getLocationUtils != null) {
                getLocationUtils.onDestroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // This runs before every display of the menu, so the titles follow the current Language
        // strings; each id must exist in the menu inflated in onCreateOptionsMenu.
        // action_db_backup gets no title here, so it keeps its resource title.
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

        // Handled items still fall through to the superclass call below, and its result is
        // returned. Unknown ids go only to the superclass.
        // R ids are not constants here, so an if chain stands for the switch.
        int id = item.getItemId();
        if (id == R.id.action_home) {
            FactoryUtils.goToClientSelection(this);
        } else if (id == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        } else if (id == R.id.action_logout) {
            FactoryUtils.logout(this, true);
        } else if (id == R.id.action_db_backup) {
            // Only this screen handles the database backup item; the success-info screen has no
            // branch for it.
            Utils.copyDBToLocal(this);
        } else if (id == R.id.action_upload_association_data) {
            FactoryUtils.goToUploadAssociationData(this);
        } else if (id == R.id.action_failure_association_info) {
            FactoryUtils.goToFailAssociationInfo(this);
        } else if (id == R.id.action_success_association_info) {
            FactoryUtils.goToSuccessAssociationInfo(this);
        } else if (id == R.id.action_association_overview) {
            FactoryUtils.goToAssociationOverview(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press so the activity stays open; every other key goes
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
