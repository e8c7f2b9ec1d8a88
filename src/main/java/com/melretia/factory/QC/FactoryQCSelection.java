/*
 * Entry screen for QC, offering online and offline buttons. Online is handed to
 * FactoryUtils.goToOnlineQC. Offline starts FactoryCoolerSNQC with key_selected_qc set to
 * QC_OFFLINE, which that screen forwards further down the flow. The options menu and its handlers
 * match those in FactoryCoolerSNQC. Each time the screen resumes, Common.isDozeWhiteListing runs.
 */
package com.melretia.factory.QC;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.Common;
import com.melretia.factory.R;
import com.melretia.factory.databinding.ActivityQcSelectionBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.localization.Language;

public class FactoryQCSelection extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FactoryQCSelection";
    /**
     * Assigned in onCreate, before menu creation and result handling read it.
     */
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        // The binding is only a local here because the views are needed just during setup.
        ActivityQcSelectionBinding binding = DataBindingUtil.setContentView(FactoryQCSelection.this, R.layout.activity_qc_selection);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "QC App"));
        binding.btnOnlineQC.setText(language.get("QCOnline", "Online QC"));
        binding.btnOfflineQC.setText(language.get("QCOffline", "Offline QC"));
        // Both buttons go through this activity's onClick.
        binding.btnOnlineQC.setOnClickListener(this);
        binding.btnOfflineQC.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so it runs again when the user comes back
        // from another screen.
        Common.isDozeWhiteListing(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: ");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2222 gets a toast whose text depends on whether the result was RESULT_OK.
        if (requestCode == 2222) {
            Toast.makeText(FactoryQCSelection.this, (resultCode == Activity.RESULT_OK) ? language.get("FeedbackSent", "Feedback sent") : language.get("FeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Inflates the shared QC menu and replaces each item title with localized text; returning true
     * makes the menu show.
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
     * Uses the same dispatch as the cooler screen, with fixed arguments 1 and 2 for overview and
     * details. The superclass result is returned in every case.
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

    @Override
    public void onClick(View v) {
        Log.d("", "onClick: ");
        if (v.getId() == R.id.btnOnlineQC) {
            FactoryUtils.goToOnlineQC(this);
        } else if (v.getId() == R.id.btnOfflineQC) {
            // The extra makes FactoryCoolerSNQC start with QC_OFFLINE instead of its default of 0.
            startActivity(new Intent(this, FactoryCoolerSNQC.class).putExtra("key_selected_qc", FactoryUtils.QC_OFFLINE));
        }
    }

    @Override
    protected void onDestroy() {
        // Logs destruction before handing off to the superclass.
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
    }
}
