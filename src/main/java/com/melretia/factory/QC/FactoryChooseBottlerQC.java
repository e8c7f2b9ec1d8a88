/*
 * Lists the client configurations stored in the local SQLite table as radio buttons and saves the
 * chosen one before Online QC continues. onCreate reads the launch flag, sets the toolbar and
 * localized texts, wires the listeners, then builds the buttons. Checking a button copies its
 * tagged model's id and name into fields. The confirm button writes them to preferences, then
 * either starts the cooler serial-number QC screen (when opened from login) or hands them back as
 * a result, and finishes either way.
 */
package com.melretia.factory.QC;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.R;
import com.melretia.factory.databinding.ActivityChooseBottlerBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteClientConfigModel;

import java.util.List;

public class FactoryChooseBottlerQC extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to setResult as the result code when the screen returns a selection to its caller.
     */
    public static final int REQUEST_CODE = 4112;
    private static final String TAG = "FactoryChooseBottler";
    private ActivityChooseBottlerBinding binding;
    private Language language = null;
    /**
     * A value of -1 means nothing is checked yet, and onClick refuses to continue while it stays
     * -1.
     */
    private int selectedClientId = -1;
    private String selectedClientName = "";
    private boolean isFromLogin = false;
    /**
     * Intent extra key. When it is true, the selection opens the next QC screen instead of
     * returning a result.
     */
    public static final String IS_FROM_LOGIN = "is_from_login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_choose_bottler);
        language = Language.getInstance();

        // A missing extra yields false. Any exception is logged and the default false is kept.
        try {
            isFromLogin = getIntent().getBooleanExtra(IS_FROM_LOGIN, false);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Online QC"));

        setTexts();
        setListener();
        loadBottlers();
    }

    private void loadBottlers() {
        SqLiteClientConfigModel model = new SqLiteClientConfigModel();
        // If the table is empty, no buttons are added, so confirming always shows the "select"
        // error dialog.
        List<SqLiteClientConfigModel> items = model.list(this);

        int padding = FactoryUtils.getPadding(this, 16);

        for (int i = 0; i < items.size(); i++) {

            RadioButton rdbtn = new RadioButton(this);
            // A single-state list tints the radio circle in the primary colour whenever the button
            // is enabled.
            rdbtn.setButtonTintList(new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}}, new int[]{getResources().getColor(R.color.colorPrimary, null)}));
            rdbtn.setPadding(padding, padding, padding, padding);
            rdbtn.setTextSize(15.0f);
            rdbtn.setTypeface(null, Typeface.BOLD);

            // The list index is used as view id; the model is kept as tag for selection
            rdbtn.setId(i);
            rdbtn.setText(items.get(i).getClientName());
            rdbtn.setTag(items.get(i));
            binding.rgChooseBottler.addView(rdbtn);
        }
    }


    private void setTexts() {
        binding.txtChooseBottler.setText(language.get("ChooseBottlerClient", "Choose Bottler/Client"));
        binding.btnChooseBottler.setText(language.get("ChooseBottler", "Choose Bottler"));
    }

    private void setListener() {
        binding.btnChooseBottler.setOnClickListener(this);

        binding.rgChooseBottler.setOnCheckedChangeListener((group, checkedId) -> {
            // When the group is cleared, checkedId is -1 (no id), so the lookup returns null and
            // the previous selection fields stay unchanged.
            RadioButton radioButton = findViewById(checkedId);
            if (radioButton != null) {
                // The tag holds the model row set in loadBottlers, so the id and name come
                // straight from the stored record.
                SqLiteClientConfigModel item = (SqLiteClientConfigModel) radioButton.getTag();
                if (item != null) {
                    selectedClientId = item.getClientId();
                    selectedClientName = item.getClientName();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btnChooseBottler) {
            // For example, tapping the button before checking any radio leaves the id at -1, so
            // the error dialog is shown instead.
            if (selectedClientId != -1) {
                Log.e(TAG, "onClick: client id => " + selectedClientId);
                // The id and name are saved to preferences before leaving, so they persist
                // whichever branch runs next.
                SPreferences.setSelectedFactoryClientId(this, selectedClientId);
                SPreferences.setSelectedFactoryClientName(this, selectedClientName);

                if (isFromLogin) {
                    Intent intent = new Intent(this, FactoryCoolerSNOnlineQC.class);
                    // This branch uses the "key_client_…" extra keys, while the result branch uses
                    // "clientId"/"clientName". Readers must match the right pair.
                    intent.putExtra("key_client_id", selectedClientId);
                    intent.putExtra("key_client_name", selectedClientName);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("clientId", selectedClientId);
                    intent.putExtra("clientName", selectedClientName);
                    setResult(REQUEST_CODE, intent);
                }
                // The screen finishes in both branches, so going back from the next screen skips
                // this chooser.
                finish();
            } else
                FactoryUtils.errorDialog(this, language.get("PleaseSelectBottlerClient", "Please select bottler/client."), -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the association and home actions on this screen, leaving only feedback, logout and
        // other general items.
        menu.findItem(R.id.action_home).setVisible(false);
        menu.findItem(R.id.action_upload_association_data).setVisible(false);
        menu.findItem(R.id.action_success_association_info).setVisible(false);
        menu.findItem(R.id.action_failure_association_info).setVisible(false);

        menu.findItem(R.id.action_user_feedback).setTitle(language.get("MenuUserFeedback", "User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("MenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setVisible(false);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each matched action runs its own work, and super is still called for every item.
        if (item.getItemId() == R.id.action_db_backup)
            Utils.copyDBToLocal(this);
        else if (item.getItemId() == R.id.action_logout)
            FactoryUtils.logout(this, true);
        else if (item.getItemId() == R.id.action_user_feedback)
            UserFeedback.sendFeedback(this);

        return super.onOptionsItemSelected(item);
    }
}
