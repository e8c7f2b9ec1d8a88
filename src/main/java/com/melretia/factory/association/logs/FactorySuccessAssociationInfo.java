/*
 * Lists successful associations grouped by day, in the same way as the failure screen. A query
 * collects the distinct success days, newest first. For each day, getChildDataList loads that
 * day's SuccessAssociatedDevice rows. headerList, the day-to-rows map and the Language instance go
 * to FactorySuccessAssociationAdapter, and every group is expanded. With no successes, a dialog is
 * shown and then the app returns home. The options menu hides this screen's own entry and routes
 * the other items through FactoryUtils.
 */
package com.melretia.factory.association.logs;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.R;
import com.melretia.factory.adapter.FactorySuccessAssociationAdapter;
import com.melretia.factory.databinding.ActivityFactorySuccessAssociationInfoBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FactorySuccessAssociationInfo extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Language language = Language.getInstance();
        ActivityFactorySuccessAssociationInfoBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_success_association_info);
        this.setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Successful Association Info"));
        binding.txtCoolerSN.setText(language.get("CoolerSN", "Cooler SN"));
        binding.txtBTSN.setText(language.get("BTSN", "Smart Device SN"));
        SqLiteSuccessAssociatedDeviceModel model = new SqLiteSuccessAssociatedDeviceModel();
        StringBuilder sb = new StringBuilder();
        sb.append("select strftime('%Y-%m-%d', SuccessDateTime) AS SuccessDateTime from SuccessAssociatedDevice");
        // Grouping by the formatted date gives one header per day, however many successes that day
        // holds.
        sb.append(" Group By strftime('%Y-%m-%d', SuccessDateTime) ");
        sb.append("ORDER BY strftime('%Y-%m-%d', SuccessDateTime) ");
        sb.append("DESC");
        List<String> headerList = model.readFirstColumnList(this, sb.toString());
        Map<String, List<SqLiteSuccessAssociatedDeviceModel>> map = new HashMap<>();
        for (String headerValue : headerList) {
            // Unlike the failure screen, getChildDataList is passed the day string itself rather
            // than a full query.
            List<SqLiteSuccessAssociatedDeviceModel> list = new SqLiteSuccessAssociatedDeviceModel().getChildDataList(this, headerValue);
            map.put(headerValue, list);
        }
        // The TreeMap orders its keys ascending by day, while headerList stays newest first.
        map = new TreeMap<>(map);
        // Each header has a map entry, so an empty map means no successful association rows exist.
        if (map.size() > 0) {
            FactorySuccessAssociationAdapter adapter = new FactorySuccessAssociationAdapter(this, headerList, map, language);
            binding.listviewData.setAdapter(adapter);
            // Expansion runs only when the adapter is set, so every day's devices are visible at
            // start.
            for (int i = 0; i < headerList.size(); i++) {
                binding.listviewData.expandGroup(i);
            }
        } else {
            // Dismissing the dialog also sends the user home, so an empty list is never left on
            // screen.
            FactoryUtils.successDialog(FactorySuccessAssociationInfo.this, language.get("SuccessAssociationDataNotAvailable","There are no Success Associations"),
                    (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        FactoryUtils.goToHome(FactorySuccessAssociationInfo.this);
                    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        // The success-info entry is hidden, since this screen already shows it.
        menu.findItem(R.id.action_success_association_info).setVisible(false);
        Language language = Language.getInstance();
        menu.findItem(com.melretia.factory.R.id.action_home).setTitle(language.get("MenuHome", "Home"));
        menu.findItem(com.melretia.factory.R.id.action_upload_association_data).setTitle(language.get("MenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(com.melretia.factory.R.id.action_failure_association_info).setTitle(language.get("MenuFailureAssociationInfo", "Failure Association Info"));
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
        } else if (id == com.melretia.factory.R.id.action_failure_association_info) {
            FactoryUtils.goToFailAssociationInfo(this);
        } else if (id == com.melretia.factory.R.id.action_association_overview) {
            FactoryUtils.goToAssociationOverview(this);
        } else if (id == com.melretia.factory.R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        } else if (id == com.melretia.factory.R.id.action_logout) {
            FactoryUtils.logout(this, true);
        }
        // Every item, handled above or not, is also passed to the superclass handler.
        return super.onOptionsItemSelected(item);
    }
}
