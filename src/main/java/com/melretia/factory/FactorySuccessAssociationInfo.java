/*
 * Shows successful associations grouped by calendar day in an expandable list. onCreate first
 * queries the distinct day strings in yyyy-mm-dd form, newest first. For each day it then loads
 * the SuccessAssociatedDevice rows that match it, and passes both the ordered day list and a
 * day-to-rows map to FactorySuccessAssociationAdapter. When no days are found, a dialog is shown
 * whose button goes home. The options menu hides this screen's own entry, localizes the rest and
 * routes selections through FactoryUtils.
 */
package com.melretia.factory;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.UserFeedback;
import com.melretia.common.AppInfoUtils;
import com.melretia.factory.adapter.FactorySuccessAssociationAdapter;
import com.melretia.factory.databinding.ActivityFactorySuccessAssociationInfoBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FactorySuccessAssociationInfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Language language = Language.getInstance();
        ActivityFactorySuccessAssociationInfoBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_success_association_info);
        setSupportActionBar(binding.toolbarLayout.toolbar);
        String appVersion = "";
        if (SPreferences.isVersionShowInTitle(getApplicationContext()))
            appVersion = "v" + AppInfoUtils.getAppVersion(getApplicationContext());

        binding.toolbarLayout.txtToolbarTitle.setText(String.format("%s %s", language.get("SuccessfulAssociationInfo", "Successful Association Info"), appVersion));
        binding.txtCoolerSN.setText(language.get("CoolerSN", "Cooler SN"));
        binding.txtBTSN.setText(language.get("BTSN", "BT SN"));

        // distinct success dates, newest first
        List<String> headerList = new SqLiteSuccessAssociatedDeviceModel().readFirstColumnList(FactorySuccessAssociationInfo.this, "select strftime('%Y-%m-%d', SuccessDateTime) AS SuccessDateTime from SuccessAssociatedDevice Group By strftime('%Y-%m-%d', SuccessDateTime) ORDER BY strftime('%Y-%m-%d', SuccessDateTime) DESC");

        // associated devices grouped by success date
        Map<String, List<SqLiteSuccessAssociatedDeviceModel.SuccessAssociatedDeviceModel>> listMap = new HashMap<>();
        for (String header : headerList) {
            // The LIKE pattern wraps the day string in wildcards, so any SuccessDateTime text that
            // contains that day matches; the query sets no row order.
            String query = "select * from SuccessAssociatedDevice where SuccessDateTime like '%" + header + "%'";
            List<SqLiteSuccessAssociatedDeviceModel.SuccessAssociatedDeviceModel> dataList = new SqLiteSuccessAssociatedDeviceModel().getChildDataList(FactorySuccessAssociationInfo.this, query);
            listMap.put(header, dataList);
        }

        // TreeMap orders the days ascending, the reverse of headerList's newest-first order; the
        // adapter receives both collections.
        Map<String, List<SqLiteSuccessAssociatedDeviceModel.SuccessAssociatedDeviceModel>> sortedListMap =
                new TreeMap<>(listMap);

        // The map has one key per header, so it is empty exactly when headerList is empty, meaning
        // no success rows exist.
        if (sortedListMap.size() > 0) {
            FactorySuccessAssociationAdapter adapter = new FactorySuccessAssociationAdapter(this,
                    headerList, sortedListMap, language);
            binding.listviewData.setAdapter(adapter);
        } else {
            FactoryUtils.showCustomSuccessDialog(FactorySuccessAssociationInfo.this
                    , "00CC00", language.get("SuccessAssociationDataNotAvailable", "There are no Success Associations")
                    , btnNextListener -> FactoryUtils.goToHome(FactorySuccessAssociationInfo.this));
        }

        // Groups are expanded after the adapter is set. When headerList is empty, no adapter was
        // set and this loop does not run.
        for (int i = 0; i < headerList.size(); i++) {
            binding.listviewData.expandGroup(i);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        // This screen's own entry is hidden so it cannot reopen itself.
        menu.findItem(R.id.action_success_association_info).setVisible(false);

        Language language = Language.getInstance();
        menu.findItem(R.id.action_home).setTitle(language.get("MenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("MenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("MenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("MenuUserFeedback", "User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("MenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("MenuAssociationOverview", "Association Overview"));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled items still fall through to the superclass call below. Ids without a case, such
        // as action_db_backup from the same menu resource, go only to the superclass.
        switch (item.getItemId()) {
            case R.id.action_home:
                // Home here calls goToHome, whereas FactorySettings sends the same menu item to
                // goToClientSelection.
                FactoryUtils.goToHome(FactorySuccessAssociationInfo.this);
                break;
            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(this);
                break;
            case R.id.action_logout:
                FactoryUtils.logout(FactorySuccessAssociationInfo.this, true);
                break;
            case R.id.action_upload_association_data:
                FactoryUtils.goToUploadAssociationData(FactorySuccessAssociationInfo.this);
                break;
            case R.id.action_failure_association_info:
                FactoryUtils.goToFailAssociationInfo(FactorySuccessAssociationInfo.this);
                break;
            case R.id.action_association_overview:
                FactoryUtils.goToAssociationOverview(FactorySuccessAssociationInfo.this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
