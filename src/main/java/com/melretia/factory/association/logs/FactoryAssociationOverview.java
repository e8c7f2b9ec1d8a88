/*
 * Builds a per-day summary of association outcomes. A first query gathers the distinct days, as
 * 'YYYY-MM-DD' strings, from both the success and the failure tables, newest first. For each day a
 * second query counts the successes and failures whose timestamps contain that day string. The
 * counts, keyed by day, go to FactoryAssociationOverviewAdapter, and every group is expanded. When
 * there are no days, a dialog is shown and then the app returns home. The options menu hides this
 * screen's own entry and sends the other items to the FactoryUtils navigation helpers.
 */
package com.melretia.factory.association.logs;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.R;
import com.melretia.factory.adapter.FactoryAssociationOverviewAdapter;
import com.melretia.factory.databinding.ActivityFactoryAssociationOverviewLayoutBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FactoryAssociationOverview extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFactoryAssociationOverviewLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_association_overview_layout);
        Language language = Language.getInstance();
        this.setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Association Overview"));
        SqLiteSuccessAssociatedDeviceModel model = new SqLiteSuccessAssociatedDeviceModel();
        // UNION merges the days from both tables and drops duplicates, so a day with both
        // successes and failures appears once. The ORDER BY sorts the combined result, newest day
        // first.
        String q0 = "SELECT  strftime('%Y-%m-%d', SuccessDateTime) AS DateTime FROM SuccessAssociatedDevice UNION " +
                "SELECT strftime('%Y-%m-%d', FailDateTime) AS DateTime FROM FailAssignedDevice ORDER BY DateTime DESC";
        // Each result row gives its first column as a string, so this list holds the day strings
        // in query order.
        List<String> qDateList = model.readFirstColumnList(this, q0);
        Map<String, HashMap<String, String>> hashMap = new HashMap<>();
        for (String dateTime : qDateList) {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT distinct ");
            sb.append("(SELECT COUNT(*) FROM ");
            sb.append(" SuccessAssociatedDevice where ");
            // LIKE '%day%' matches any timestamp whose text contains the day string, so every time
            // of day on that date is counted.
            sb.append("SuccessDateTime like " + "'%" + dateTime + "%'");
            sb.append(") AS SuccessCount, ");
            sb.append("(SELECT COUNT(*) FROM ");
            sb.append(" FailAssignedDevice where ");
            sb.append("FailDateTime like " + "'%" + dateTime + "%'");
            sb.append(") AS FailCount ");
            // Both counts ignore the outer row, so DISTINCT folds the identical rows into one.
            // Because sqlite_sequence is the row source, a result row exists only while that table
            // has at least one row.
            sb.append("FROM sqlite_sequence");
            // Each day maps to the success and fail counts read from the single result row.
            hashMap.put(dateTime, new SqLiteSuccessAssociatedDeviceModel().getTotalSuccessAndFailCount(this, sb.toString()));
        }
        // An empty day list means neither table has any rows.
        if (qDateList.size() > 0) {
            FactoryAssociationOverviewAdapter adapter = new FactoryAssociationOverviewAdapter(this, qDateList, hashMap);
            binding.factoryAssociationOverViewList.setAdapter(adapter);
            // Every group is expanded at start, so each day's counts show without a tap.
            for (int i = 0; i < qDateList.size(); i++) {
                binding.factoryAssociationOverViewList.expandGroup(i);
            }
        } else {
            // Dismissing the dialog also leaves this screen for home, so an empty overview is
            // never left on display.
            FactoryUtils.successDialog(this, language.get("NoOverviewData", "There are no Association Overview data"), (dialog, which) -> {
                dialog.dismiss();
                FactoryUtils.goToHome(this);
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        Language language = Language.getInstance();
        // The entry for this same screen is hidden, and the remaining entries get localized
        // titles.
        menu.findItem(R.id.action_association_overview).setVisible(false);
        menu.findItem(com.melretia.factory.R.id.action_home).setTitle(language.get("MenuHome", "Home"));
        menu.findItem(com.melretia.factory.R.id.action_upload_association_data).setTitle(language.get("MenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(com.melretia.factory.R.id.action_success_association_info).setTitle(language.get("MenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(com.melretia.factory.R.id.action_failure_association_info).setTitle(language.get("MenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(com.melretia.factory.R.id.action_user_feedback).setTitle(language.get("MenuUserFeedback", "User Feedback"));
        menu.findItem(com.melretia.factory.R.id.action_logout).setTitle(language.get("MenuLogout", "Logout"));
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
        } else if (id == com.melretia.factory.R.id.action_success_association_info) {
            FactoryUtils.goToSuccessAssociationInfo(this);
        } else if (id == com.melretia.factory.R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        } else if (id == com.melretia.factory.R.id.action_logout) {
            FactoryUtils.logout(this, true);
        }
        // The superclass handler runs for every item, including the ones already handled above.
        return super.onOptionsItemSelected(item);
    }
}
