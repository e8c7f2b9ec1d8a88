/*
 * Lists failed associations grouped by day. One query collects the distinct failure days, newest
 * first. For each day a second query loads every FailAssignedDevice row whose FailDateTime
 * contains that day string. headerList, still in descending order, and the day-to-rows map go to
 * FactoryFailAssociationAdapter. With no failures, a dialog is shown instead and then the app
 * returns home. The language field is set in onCreate and read by onCreateOptionsMenu, so menu
 * creation depends on onCreate having run first.
 */
package com.melretia.factory.association.logs;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.R;
import com.melretia.factory.adapter.FactoryFailAssociationAdapter;
import com.melretia.factory.databinding.ActivityFactoryFailAssociationInfoBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FactoryFailAssociationInfo extends BaseActivity {

    /**
     * Set in onCreate and shared with onCreateOptionsMenu, which uses it for the menu titles.
     */
    Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        ActivityFactoryFailAssociationInfoBinding binding = DataBindingUtil.setContentView(this, com.melretia.factory.R.layout.activity_factory_fail_association_info);
        setTitle(this.language.get("FailureAssociationInfo","Failure Association Info"));
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Failure Association Info"));
        binding.txtCoolerSN.setText(this.language.get("CoolerSN","Cooler SN"));
        binding.txtBTSN.setText(this.language.get("BTSN","Smart Device SN"));
        SqLiteFailAssignedDeviceModel model = new SqLiteFailAssignedDeviceModel();
        StringBuilder sb = new StringBuilder();
        sb.append("select strftime('%Y-%m-%d', FailDateTime) AS FailDateTime from FailAssignedDevice");
        // Grouping by the formatted date collapses all the failures of one day into a single
        // header row.
        sb.append(" Group By strftime('%Y-%m-%d', FailDateTime) ");
        sb.append("ORDER BY strftime('%Y-%m-%d', FailDateTime) ");
        sb.append("DESC");
        List<String> headerList = model.readFirstColumnList(this, sb.toString());
        Map<String, List<SqLiteFailAssignedDeviceModel>> map = new HashMap<>();
        for (String headerValue : headerList) {
            StringBuilder builder = new StringBuilder();
            builder.append("select * from FailAssignedDevice where ");
            // LIKE '%day%' matches every FailDateTime that contains the day string, whatever its
            // time part.
            builder.append("FailDateTime like " + "'%" + headerValue + "%'");
            List<SqLiteFailAssignedDeviceModel> list = new SqLiteFailAssignedDeviceModel().getChildDataList(this, builder.toString());
            map.put(headerValue, list);
        }
        // Copying into a TreeMap orders the keys ascending by day string; headerList keeps the
        // descending order from the query.
        map = new TreeMap<>(map);
        // Each header gets a map entry, and GROUP BY yields no duplicate headers, so the map is
        // empty exactly when headerList is empty.
        if (map.size() > 0) {
            FactoryFailAssociationAdapter adapter = new FactoryFailAssociationAdapter(this, headerList, map);
            binding.listviewData.setAdapter(adapter);
        } else {
            FactoryUtils.successDialog(FactoryFailAssociationInfo.this, language.get("FailureAssociationDataNotAvailable","There are no Failed Associations"),
                    (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        FactoryUtils.goToHome(FactoryFailAssociationInfo.this);
                    });
        }
        // When no data was found, headerList is empty, so this loop expands nothing.
        for (int i = 0; i < headerList.size(); i++) {
            binding.listviewData.expandGroup(i);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(com.melretia.factory.R.menu.frigoglass_general, menu);
        // The failure-info entry is hidden because this screen already is that view.
        menu.findItem(com.melretia.factory.R.id.action_failure_association_info).setVisible(false);
        menu.findItem(com.melretia.factory.R.id.action_home).setTitle(language.get("MenuHome", "Home"));
        menu.findItem(com.melretia.factory.R.id.action_upload_association_data).setTitle(language.get("MenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(com.melretia.factory.R.id.action_success_association_info).setTitle(language.get("MenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(com.melretia.factory.R.id.action_user_feedback).setTitle(language.get("MenuUserFeedback", "User Feedback"));
        menu.findItem(com.melretia.factory.R.id.action_logout).setTitle(language.get("MenuLogout", "Logout"));
        menu.findItem(com.melretia.factory.R.id.action_association_overview).setTitle(language.get("MenuAssociationOverview", "Association Overview"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == com.melretia.factory.R.id.action_home) {
            FactoryUtils.goToHome(this);
        } else if (id == com.melretia.factory.R.id.action_upload_association_data) {
            FactoryUtils.goToUploadAssociationData(this);
        } else if (id == com.melretia.factory.R.id.action_success_association_info) {
            FactoryUtils.goToSuccessAssociationInfo(this);
        } else if (id == com.melretia.factory.R.id.action_association_overview) {
            FactoryUtils.goToAssociationOverview(this);
        } else if (id == com.melretia.factory.R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        } else if (id == com.melretia.factory.R.id.action_logout) {
            FactoryUtils.logout(this, true);
        }
        // After any branch above, the item is also passed to the superclass handler.
        return super.onOptionsItemSelected(item);
    }
}
