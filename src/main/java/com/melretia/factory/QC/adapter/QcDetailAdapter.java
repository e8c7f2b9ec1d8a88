/*
 * Feeds an ExpandableListView in which each header string groups a list of QC records, drawn as
 * one child whose layout stacks one row per record. Each row shows the cooler serial, the device
 * serial and a success or error status. Its view button opens a modal dialog with the record's
 * details: serials, MAC address, check time, client, and a message that FactoryUtils builds for
 * the kind of check. Group and child views are inflated anew on every call and convertView is
 * ignored, so a row never carries state from another group.
 */
package com.melretia.factory.QC.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melretia.factory.R;
import com.melretia.factory.databinding.DialogFactoryQcDetailLayoutBinding;
import com.melretia.factory.databinding.ItemFactoryQcInfoBinding;
import com.melretia.factory.databinding.QcDetailChildListItemBinding;
import com.melretia.factory.databinding.QcOverviewHeaderListItemBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class QcDetailAdapter extends BaseExpandableListAdapter {

    private final List<String> headerList;
    /**
     * Per header, the records shown in that group's single child; a header without an entry makes
     * getChildView throw when it iterates.
     */
    private final Map<String, List<SqLiteQCInfoModel>> childModelList;
    private final Context context;
    private final Language language;

    private static final String TAG = "QcDetailAdapter";

    public QcDetailAdapter(Context context, List<String> headerList, Map<String, List<SqLiteQCInfoModel>> childModelList, Language language) {
        this.context = context;
        this.headerList = headerList;
        this.childModelList = childModelList;
        this.language = language;
    }

    @Override
    public int getGroupCount() {
        return headerList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group holds all of the group's records, so the number of records does not
        // change the child count.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the record at childPosition; only position 0 is ever requested, which gives the
        // group's first record, and a missing header or an empty list throws.
        return Objects.requireNonNull(childModelList.get(headerList.get(groupPosition))).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh binding on each call, so the arrow and text need no reset.
        QcOverviewHeaderListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.qc_overview_header_list_item, parent, false);
        Drawable drawable = !isExpanded ? AppCompatResources.getDrawable(context, R.drawable.ic_expanded_arrow) : AppCompatResources.getDrawable(context, R.drawable.ic_collepse_arrow);
        if (getChildrenCount(groupPosition) > 0)
            binding.txtQcOverviewHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        binding.txtQcOverviewHeader.setText(headerList.get(groupPosition));

        return binding.getRoot();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        QcDetailChildListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.qc_detail_child_list_item, parent, false);

        binding.txtCoolerSN.setText(language.get("CoolerSN", "Cooler SN"));
        binding.txtBTSN.setText(language.get("BTSN", "Smart Device SN"));
        binding.txtStatusItem.setText(language.get("QCStatus", "Status"));
        binding.txtDetails.setText(language.get("Details", "Details"));

        List<SqLiteQCInfoModel> modelList = childModelList.get(headerList.get(groupPosition));
        // Empties the container so that only the record rows added below remain in it.
        binding.listChildDataLayout.removeAllViews();
        for (SqLiteQCInfoModel model : modelList) {
            // Each record row is inflated against parent for layout parameters but not attached;
            // addView below attaches it to the container.
            ItemFactoryQcInfoBinding infoBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_factory_qc_info, parent, false);
            // The first three texts are replaced by the record's values just below; only the
            // button caption keeps its label.
            infoBinding.txtCoolerSN.setText(language.get("CoolerSN", "Cooler SN"));
            infoBinding.txtBTSN.setText(language.get("BTSN", "Smart Device SN"));
            infoBinding.txtStatusInfo.setText(language.get("QCStatus", "Status"));
            infoBinding.btnViewDetails.setText(language.get("VIEW", "View"));

            // The cooler serial falls back from CoolerSN to AssociatedCoolerSN (skipped when it
            // reads "null") and then to "-"; the check after it also turns a CoolerSN of "null"
            // into "-". Example: CoolerSN empty and AssociatedCoolerSN "null" gives "-".
            String coolerSN = !TextUtils.isEmpty(model.getCoolerSN()) ? model.getCoolerSN() : (!TextUtils.isEmpty(model.getAssociatedCoolerSN()) && !"null".equalsIgnoreCase(model.getAssociatedCoolerSN())) ? model.getAssociatedCoolerSN() : "-";
            if (coolerSN.equalsIgnoreCase("null"))
                coolerSN = "-";
            infoBinding.txtCoolerSN.setText(coolerSN);
            infoBinding.txtBTSN.setText(!TextUtils.isEmpty(model.getBTSN()) ? model.getBTSN() : "-");
            if (model.getErrorType() == 0) {
                infoBinding.txtStatusInfo.setText(language.get("Success", "Success"));
                infoBinding.txtStatusInfo.setTextColor(Color.parseColor("#23B14D"));
            } else {
                // The status joins the localized word and the code, e.g. "Error 12".
                infoBinding.txtStatusInfo.setText(language.get("QCError", "Error") + " " + model.getErrorType());
                infoBinding.txtStatusInfo.setTextColor(Color.parseColor("#E42021"));
            }
            // The lambda captures this loop's record, so each row's button opens the dialog for
            // its own record.
            infoBinding.btnViewDetails.setOnClickListener(view -> showDetailDialog(model));
            binding.listChildDataLayout.addView(infoBinding.getRoot());
        }
        return binding.getRoot();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private void showDetailDialog(SqLiteQCInfoModel model) {
        if (context != null) {
            // Inflated with no parent; the dialog's window becomes its container through
            // setContentView.
            DialogFactoryQcDetailLayoutBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_factory_qc_detail_layout, null, false);
            Dialog dialog = new Dialog(context, R.style.WideDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogBinding.getRoot());
            // Back press and outside touches do not close it; the close button wired below
            // dismisses it.
            dialog.setCancelable(false);
            // A failure while filling fields is logged and the dialog still opens with whatever
            // was set before the failure; the title and close button are set after this block so
            // they are filled even then.
            try {
                // Same fallback order as the list row.
                String coolerSN = !TextUtils.isEmpty(model.getCoolerSN()) ? model.getCoolerSN() : (!TextUtils.isEmpty(model.getAssociatedCoolerSN()) && !"null".equalsIgnoreCase(model.getAssociatedCoolerSN())) ? model.getAssociatedCoolerSN() : "-";
                dialogBinding.txtQCDetailDialogCoolerSN.setText(coolerSN);
                dialogBinding.txtLabelQCDetailDialogCoolerSN.setText(language.get("CoolerSNSmall", "Cooler SN"));

                // BTSN becomes "-" when empty or the literal "null"; the MAC branch below reads
                // this value.
                String BTSN = !TextUtils.isEmpty(model.getBTSN()) && !"null".equalsIgnoreCase(model.getBTSN()) ? model.getBTSN() : "-";
                dialogBinding.txtQCDetailDialogBTSN.setText(BTSN);
                dialogBinding.txtLabelQCDetailDialogBTSN.setText(language.get("QCSmartDeviceSN", "Device SN"));
                dialogBinding.txtLabelQCDetailDialogMacAddress.setText(language.get("QCSmartDeviceMacAddress", "Mac Address"));
                // Regular devices derive the MAC from the serial; Brivotec and GMC5 devices use the stored MAC address
                String macAddress;
                // BTSN is never empty at this point (it is at least "-"), so the branch is decided
                // by the Brivotec and GMC5 flags.
                if (!TextUtils.isEmpty(BTSN) && !model.isBrivotecCheck() && !model.isGMC5Check()) {
                    // A numeric BTSN is parsed as a long, turned into a MAC by Utils and
                    // upper-cased; a non-numeric BTSN throws NumberFormatException, which the
                    // outer catch logs, leaving every later field unset.
                    macAddress = BTSN.equalsIgnoreCase("-") ? "-" : Utils.getMacFormat(Utils.getSerialToMac(Long.valueOf(Long.parseLong(model.getBTSN())))).toUpperCase();
                    dialogBinding.txtQCDetailDialogMacAddress.setText(macAddress);
                } else {
                    // When no MAC is stored it falls back to the displayed BTSN, which may be "-".
                    macAddress = TextUtils.isEmpty(model.getMacAddress()) ? BTSN : model.getMacAddress();
                    dialogBinding.txtQCDetailDialogMacAddress.setText(macAddress);
                }
                try {
                    // Parsing uses HH with a and output uses hh with a; a thrown parse error shows
                    // the raw string, while a null result leaves the field as the layout had it.
                    Date date = DateUtils.getDateParse("yyyy-MM-dd HH:mm:ss a", model.getDateTime());
                    if (date != null) {
                        String dateTime = DateUtils.getDateFormat("yyyy-MM-dd hh:mm:ss a", date);
                        dialogBinding.txtQCDetailDialogCheckDateTime.setText(dateTime);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    dialogBinding.txtQCDetailDialogCheckDateTime.setText(model.getDateTime());
                }
                dialogBinding.txtLabelQCDetailDialogCheckDateTime.setText(language.get("QCCheckDateTime", "Date and time"));

                // The client group shows only for a non-empty associated client other than the
                // literal "null"; otherwise GONE removes the whole group from the layout.
                if (!TextUtils.isEmpty(model.getAssociatedClient()) && !model.getAssociatedClient().equalsIgnoreCase("null")) {
                    dialogBinding.correctClientGroup.setVisibility(View.VISIBLE);
                    dialogBinding.txtQCCorrectClientValue.setText(model.getAssociatedClient());
                    dialogBinding.txtLabelQCCorrectClient.setText(language.get("FactoryCorrectClient", "Correct Client"));
                } else {
                    dialogBinding.correctClientGroup.setVisibility(View.GONE);
                }

                dialogBinding.txtLabelQCDetailDialogStatus.setText(language.get("QCStatus", "Status"));
                if (model.getErrorType() == 0) {
                    dialogBinding.txtQCDetailDialogStatus.setText(language.get("Success", "Success"));
                    dialogBinding.txtQCDetailDialogStatus.setTextColor(Color.parseColor("#23B14D"));
                } else {
                    // Locale.ENGLISH keeps the code in ASCII digits whatever the device locale,
                    // e.g. "Error 7".
                    dialogBinding.txtQCDetailDialogStatus.setText(String.format(Locale.ENGLISH, "%s %d", language.get("QCError", "Error"), model.getErrorType()));
                    dialogBinding.txtQCDetailDialogStatus.setTextColor(Color.parseColor("#E42021"));
                }
                dialogBinding.txtLabelQCDetailDialogDetails.setText(language.get("Details", "Details"));

                // The first flag that is set picks the message builder, in the order SD, cooler,
                // Brivotec, GMC5, then the default; each builder receives the macAddress chosen
                // above.
                if (model.isSDCheck()) {
                    // For the message, the cooler serial falls back to AssociatedCoolerSN without
                    // the "null" filter used for display.
                    String coolerSerialNumber = !TextUtils.isEmpty(model.getCoolerSN()) ? model.getCoolerSN() : model.getAssociatedCoolerSN();
                    String message = FactoryUtils.getDisplayAlertMessageForSmartDeviceCheck(macAddress, model.getErrorType(), model.getBTSN(), coolerSerialNumber, model.getSelectedClient(), language);
                    dialogBinding.txtQCDetailDialogDetails.setText(message);
                } else if (model.isCoolerCheck()) {
                    String message = FactoryUtils.getDisplayAlertMessageForCoolerCheck(macAddress, model.getErrorType(), model.getBTSN(), model.getCoolerSN(), model.getSelectedClient(), language);
                    dialogBinding.txtQCDetailDialogDetails.setText(message);
                } else if (model.isBrivotecCheck()) {
                    String message = FactoryUtils.getBrivotecQCMessage(macAddress, model.getErrorType(), model.getBTSN(), model.getCoolerSN(), model.getSelectedClient(), language);
                    dialogBinding.txtQCDetailDialogDetails.setText(message);
                } else if (model.isGMC5Check()) {
                    // The GMC5 message takes the associated cooler serial rather than CoolerSN.
                    String message = FactoryUtils.getDisplayAlertMessageForGMC5Check(macAddress, model.getErrorType(), model.getBTSN(), model.getAssociatedCoolerSN(), model.getSelectedClient(), language);
                    dialogBinding.txtQCDetailDialogDetails.setText(message);
                } else {
                    // The default case passes both the record's own serials and its associated
                    // smart device and cooler serials.
                    String message = FactoryUtils.getDisplayAlertMessageWithClientId(macAddress, model.getErrorType(), model.getBTSN(), model.getAssociatedSmartDeviceSN(), model.getCoolerSN(), model.getAssociatedCoolerSN(), model.getSelectedClient(), language);
                    dialogBinding.txtQCDetailDialogDetails.setText(message);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
            dialogBinding.txtDialogTitle.setText(language.get("Details", "Details"));
            dialogBinding.btnQCDetailClose.setText(language.get("CLOSE", "Close"));
            // The only control wired here to close the dialog, since it is not cancelable.
            dialogBinding.btnQCDetailClose.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        }
    }
}
