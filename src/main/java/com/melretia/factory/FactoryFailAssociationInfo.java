/*
 * Shows stored failed device associations in an expandable list grouped by day, or shows a dialog
 * that returns home when there are none. onCreate reads the distinct days from FailAssignedDevice
 * newest first and loads the rows for each day. It hands both the day list and a day-to-rows map
 * to FactoryFailAssociationAdapter. The options menu links to the other association screens,
 * feedback and logout.
 */
package com.melretia.factory;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.UserFeedback;
import com.melretia.common.AppInfoUtils;
import com.melretia.factory.adapter.FactoryFailAssociationAdapter;
import com.melretia.factory.databinding.ActivityFactoryFailAssociationInfoBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FactoryFailAssociationInfo extends AppCompatActivity {
    /**
     * Set in onCreate and read again in onCreateOptionsMenu, which runs after onCreate.
     */
    Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        ActivityFactoryFailAssociationInfoBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_fail_association_info);
        setTitle(language.get("FailureAssociationInfo", "Failure Association Info"));
        setSupportActionBar(binding.toolbarLayout.toolbar);
        final String versionInfo = (SPreferences.isVersionShowInTitle(getApplicationContext()) ? "v" + AppInfoUtils.getAppVersion(getApplicationContext()) : "");
        binding.toolbarLayout.txtToolbarTitle.setText(String.format("%s %s", "Failure Association Info", versionInfo));
        binding.txtCoolerSN.setText(language.get("CoolerSN", "Cooler SN"));
        binding.txtBTSN.setText(language.get("BTSN", "BT SN"));
        // Each entry is one distinct day in year-month-day form, newest first; such strings
        // compare as text in calendar order.
        List<String> list =  new SqLiteFailAssignedDeviceModel().readFirstColumnList(this, "select strftime('%Y-%m-%d', FailDateTime) AS FailDateTime from FailAssignedDevice Group By strftime('%Y-%m-%d', FailDateTime) ORDER BY strftime('%Y-%m-%d', FailDateTime) DESC");

        Map<String, List<SqLiteFailAssignedDeviceModel>> hashMap =new HashMap<>();
        for(String date:list){
            // Matches rows whose FailDateTime text contains the day string, so rows stored with a
            // time of day are still included.
            String query = "select * from FailAssignedDevice where FailDateTime like '%"+date+"%'";

            List<SqLiteFailAssignedDeviceModel> childList = new SqLiteFailAssignedDeviceModel().getChildDataList(this,query);
            hashMap.put(date,childList);
        }

        // The TreeMap orders the same day keys oldest first, while list keeps the newest-first
        // order; the adapter receives both.
        Map<String, List<SqLiteFailAssignedDeviceModel>> treeMap = new TreeMap<>(hashMap);

        // The map has one key per entry in list, so it is empty only when the query returned no
        // days.
        if(treeMap.size()>0) {
            FactoryFailAssociationAdapter adapter = new FactoryFailAssociationAdapter(this,list,treeMap);
            binding.listviewData.setAdapter(adapter);
        }else{
            // Closing the dialog goes straight to the home screen, so an empty list is never
            // shown.
            FactoryUtils.showCustomSuccessDialog(this,"00CC00",language.get("FailureAssociationDataNotAvailable","There are no Failed Associations"),dialog -> {
                FactoryUtils.goToHome(this);
            });
        }
        //Expand all groups
        for(int i=0; i<list.size(); ++i){
            // Group positions run from 0 to list.size()-1, one per day; with no days the loop body
            // never runs.
            binding.listviewData.expandGroup(i);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        // The menu is built once here. This screen hides its own entry and gives the others
        // localized titles.
        menu.findItem(R.id.action_failure_association_info).setVisible(false);
        menu.findItem(R.id.action_home).setTitle(language.get("MenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("MenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("MenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("MenuUserFeedback", "User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("MenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("MenuAssociationOverview", "Association Overview"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_association_overview:
                FactoryUtils.goToAssociationOverview(this);
                break;
            case R.id.action_home:
                FactoryUtils.goToHome(this);
                break;
            case R.id.action_logout:
                FactoryUtils.logout(this,true);
                break;
            case R.id.action_success_association_info:
                FactoryUtils.goToSuccessAssociationInfo(this);
                break;
            case R.id.action_upload_association_data:
                FactoryUtils.goToUploadAssociationData(this);
                break;
            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
