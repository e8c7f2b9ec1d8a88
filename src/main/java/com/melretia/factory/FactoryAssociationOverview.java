/*
 * Shows a per-day summary of device associations: it collects every calendar day found in either
 * the success or the failure table, counts the successful and failed records for each day, and
 * hands the day list plus a day-to-counts map to an expandable list adapter whose groups are all
 * opened. The counting runs synchronously in onCreate, one query per day, before the list is
 * shown. The options menu reuses a shared menu resource, hides the entry for this screen and
 * routes the other entries to the factory screens, feedback or logout.
 */
package com.melretia.factory;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.UserFeedback;
import com.melretia.common.AppInfoUtils;
import com.melretia.factory.adapter.FactoryAssociationOverviewAdapter;
import com.melretia.factory.databinding.ActivityFactoryAssociationOverviewLayoutBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FactoryAssociationOverview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFactoryAssociationOverviewLayoutBinding activityFailAssociationInfoBinding =
                DataBindingUtil.setContentView(this, R.layout.activity_factory_association_overview_layout);

        setSupportActionBar(activityFailAssociationInfoBinding.toolbarLayout.toolbar);

        // The title gets a "v"-prefixed app version only when the preference enables it; otherwise
        // the format still yields the label followed by a trailing space.
        String version = SPreferences.isVersionShowInTitle(getApplicationContext()) ? "v" + AppInfoUtils.getAppVersion(getApplicationContext()) : "";
        activityFailAssociationInfoBinding.toolbarLayout.txtToolbarTitle.setText(String.format("%s %s", "Association Overview", version));

        // strftime reduces both timestamp columns to year-month-day text and UNION drops repeats,
        // so a day with both successes and failures appears once; the newest day comes first, and
        // that order becomes the group order of the list.
        List<String> datesList = new SqLiteSuccessAssociatedDeviceModel().readFirstColumnList(FactoryAssociationOverview.this,
                "SELECT  strftime('%Y-%m-%d', SuccessDateTime) AS DateTime FROM SuccessAssociatedDevice UNION SELECT strftime('%Y-%m-%d', FailDateTime) AS DateTime FROM FailAssignedDevice ORDER BY DateTime DESC");

        Map<String, HashMap<String, String>> hashMapMap = new HashMap<>();
        for (String date : datesList) {
            // Counts use LIKE with the day text wrapped in % wildcards, so any timestamp
            // containing that day string matches. The two scalar subqueries repeat for each row of
            // sqlite_sequence, and DISTINCT collapses those identical rows to one.
            String dateWiseQuery = "SELECT distinct (SELECT COUNT(*) FROM  SuccessAssociatedDevice where SuccessDateTime like '%"
                    + date + "%') AS SuccessCount, (SELECT COUNT(*) FROM  FailAssignedDevice where FailDateTime like '%"
                    + date + "%') AS FailCount FROM sqlite_sequence";
            HashMap<String, String> stringStringHashMap = new SqLiteSuccessAssociatedDeviceModel()
                    .getTotalSuccessAndFailCount(FactoryAssociationOverview.this, dateWiseQuery);
                // Map keys are the same strings as in datesList, which lets the adapter find the
                // counts for each group.
                hashMapMap.put(date,stringStringHashMap);
        }

        FactoryAssociationOverviewAdapter expandableListAdapter = new FactoryAssociationOverviewAdapter(FactoryAssociationOverview.this, datesList, hashMapMap);
        activityFailAssociationInfoBinding.factoryAssociationOverViewList.setAdapter(expandableListAdapter);

        // Groups are expanded after the adapter is set, one per day, so every day's counts show
        // without tapping.
        for (int i = 0; i < datesList.size(); i++) {
            activityFailAssociationInfoBinding.factoryAssociationOverViewList.expandGroup(i);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        Language language = Language.getInstance();
        // The overview item is hidden because it would open this same screen; the other titles
        // come from the Language lookup with English text as fallback.
        menu.findItem(R.id.action_association_overview).setVisible(false);
        menu.findItem(R.id.action_home).setTitle(language.get("MenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("MenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("MenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("MenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("MenuUserFeedback","User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("MenuLogout","Logout"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home:
                FactoryUtils.goToHome(FactoryAssociationOverview.this);
                break;
            case R.id.action_upload_association_data:
                FactoryUtils.goToUploadAssociationData(FactoryAssociationOverview.this);
                break;
            case R.id.action_success_association_info:
                FactoryUtils.goToSuccessAssociationInfo(FactoryAssociationOverview.this);
                break;
            case R.id.action_failure_association_info:
                FactoryUtils.goToFailAssociationInfo(FactoryAssociationOverview.this);
                break;
            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(FactoryAssociationOverview.this);
                break;
            case R.id.action_logout:
                FactoryUtils.logout(FactoryAssociationOverview.this, true);
                break;
        }
        // Navigation happens inside the switch, but the return value comes from the superclass
        // rather than a fixed true.
        return super.onOptionsItemSelected(item);
    }
}
