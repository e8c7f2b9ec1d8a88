/*
 * Lists stored QC records of one QC type. The type comes from the "qc_type" extra and sets the
 * subtitle. Matching SqLiteQCInfoModel rows are loaded and shown with a total count, and an empty
 * result shows a dialog that closes the screen.
 */
package com.melretia.factory.QC;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melretia.base.BaseActivity;
import com.melretia.factory.QC.adapter.FactoryQCInfoAdapter;
import com.melretia.factory.R;
import com.melretia.factory.databinding.ActivityFactoryAssociationQcDataBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class FactoryQCData extends BaseActivity {
    private static final String TAG = "FactoryQCData";

    /**
     * Stays 0 when the intent has no extras, because requireNonNull throws and the catch below
     * only logs.
     */
    private int qcType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Language language = Language.getInstance();
        ActivityFactoryAssociationQcDataBinding binding = DataBindingUtil.setContentView(FactoryQCData.this, R.layout.activity_factory_association_qc_data);
        try {
            Intent intent = getIntent();
            if (intent != null) qcType = Objects.requireNonNull(intent.getExtras()).getInt("qc_type");
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        // Any value other than QC_ONLINE is labelled as offline.
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, qcType == FactoryUtils.QC_ONLINE ? "Online QC" : "Offline QC"));
        // The QCType filter is a bound parameter holding the type as a string; the 0 argument is
        // passed through as is.
        List<SqLiteQCInfoModel> qcInfoModels = new SqLiteQCInfoModel().list(getApplicationContext(), 0, " QCType = ?", new String[]{String.valueOf(qcType)});
        // A null result leaves both the count and the list empty and shows no dialog.
        if (null != qcInfoModels) {
            binding.txtTotalCount.setText(String.format(Locale.ENGLISH, "%s : %d", language.get("TotalCount", "Total Count"), qcInfoModels.size()));
            if (!qcInfoModels.isEmpty()) {
                FactoryQCInfoAdapter adapter = new FactoryQCInfoAdapter(qcInfoModels, this);
                binding.qcDataList.setAdapter(adapter);
            } else {
                // With zero rows, dismissing the dialog also finishes the activity, so the user
                // never sees an empty list.
                FactoryUtils.errorDialog(this, getString(R.string.qc_no_data_available), -1, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }, language.get("OK", "Ok"));
            }
        }
    }

}
