/*
 * Shows failed cooler-to-smart-device associations grouped under header strings. Each group
 * expands to a single child that holds one inflated row per SqLiteFailAssignedDeviceModel in that
 * group's list. Each row shows the cooler id and a BTSN chosen from the model's device type and
 * MAC. Its View button opens a modal dialog with the full record: cooler SN, BTSN, MAC,
 * association time, failure time, and the stored response as the reason. Layouts and bindings
 * named for successful associations are reused for these failed records, and the header arrow
 * tracks the expanded state.
 */
package com.melretia.factory.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melretia.factory.R;
import com.melretia.factory.databinding.DialogFactorySuccessAssociationBinding;
import com.melretia.factory.databinding.FactorySuccessAssociationChildListItemBinding;
import com.melretia.factory.databinding.ItemFactorySuccessAssociationBinding;
import com.melretia.factory.databinding.QcOverviewHeaderListItemBinding;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;

import java.util.List;
import java.util.Map;

public class FactoryFailAssociationAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "QcDetailAdapter";

    private List<String> headerList;
    /**
     * Maps each header string to its failed records. Every header in headerList needs a non-null
     * list here, because getChildView iterates it without a null check.
     */
    private Map<String, List<SqLiteFailAssignedDeviceModel>> childModelList;
    private Context context;
    private Language language;

    public FactoryFailAssociationAdapter(Context context, List<String> headerList, Map<String, List<SqLiteFailAssignedDeviceModel>> childModelList) {
        this.context = context;
        this.headerList = headerList;
        this.childModelList = childModelList;
        language = Language.getInstance();
    }

    @Override
    public int getGroupCount() {
        return headerList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerList.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group: all of a group's records are drawn inside that single child view,
        // not as separate list children.
        return 1;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With one child, childPosition is 0, so this returns the group's first record; the
        // group's list must be non-empty, or List.get throws.
        return childModelList.get(headerList.get(groupPosition)).get(childPosition);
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

        QcOverviewHeaderListItemBinding binding;

        if (convertView == null) {
            binding = DataBindingUtil.
                    inflate(LayoutInflater.from(context),
                            R.layout.qc_overview_header_list_item,
                            parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (QcOverviewHeaderListItemBinding) convertView.getTag();
        }

        Drawable drawable;

        if (isExpanded) {
            drawable = AppCompatResources.getDrawable(context, R.drawable.ic_collepse_arrow);
        } else {
            drawable = AppCompatResources.getDrawable(context, R.drawable.ic_expanded_arrow);
        }

        // Always true because getChildrenCount returns 1, so each header gets the arrow icon.
        if (getChildrenCount(groupPosition) > 0)
            binding.txtQcOverviewHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        binding.txtQcOverviewHeader.setText(headerList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        FactorySuccessAssociationChildListItemBinding binding;

        if (convertView == null) {
            binding = DataBindingUtil.
                    inflate(LayoutInflater.from(context),
                            R.layout.factory_success_association_child_list_item,
                            parent, false);

            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (FactorySuccessAssociationChildListItemBinding) convertView.getTag();
        }

        // These headings are localized through Language.get, and its second argument is used as
        // the fallback text.
        binding.txtCoolerSN.setText(language.get("CoolerSN", "Cooler SN"));
        binding.txtBTSN.setText(language.get("BTSN", "Smart Device SN"));
        binding.txtDetails.setText(language.get("Details", "Details"));

        List<SqLiteFailAssignedDeviceModel> assignedDeviceModelList = childModelList.get(headerList.get(groupPosition));

        // The child view may be recycled from another group or an earlier bind, so its old rows
        // are removed before this group's rows are added; otherwise rows would pile up.
        binding.listChildDataLayout.removeAllViews();

        for (SqLiteFailAssignedDeviceModel model : assignedDeviceModelList) {

            // Each row is inflated with no parent and is attached later by the addView call at the
            // end of this loop.
            ItemFactorySuccessAssociationBinding successAssociationBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.item_factory_success_association, null, false);

            successAssociationBinding.txtCoolerSN.setText(language.get("CoolerSN", "Cooler SN"));
            successAssociationBinding.txtBTSN.setText(language.get("BTSN", "Smart Device SN"));
            successAssociationBinding.btnViewDetails.setText(language.get("VIEW", "View"));

            successAssociationBinding.txtCoolerSN.setText(model.getCoolerId());

            // A null MAC becomes an empty string, so getMacToSerial below never receives null; the
            // types that display the MAC directly still show the raw value, which may be null.
            String macAddress = "";
            if (model.getMacAddress() == null) {
                macAddress = "";
            } else
                macAddress = Utils.getRemoveColonMacFormat(model.getMacAddress());

            // The listed Brivotec types, COEL_AON and SollatekGMC5 show the raw MAC as their BTSN.
            // Every other type shows the serial derived from the colonless MAC.
            if (model.getSmartDeviceId() == SmartDeviceType.BrivotecIJBT.getSmartDeviceTypeId()
                    || model.getSmartDeviceId() == SmartDeviceType.BrivotecIJBTM2.getSmartDeviceTypeId()
                    || model.getSmartDeviceId() == SmartDeviceType.BrivotecPJBT.getSmartDeviceTypeId()
                    || model.getSmartDeviceId() == SmartDeviceType.BrivotecPJBTM2.getSmartDeviceTypeId()) {
                successAssociationBinding.txtBTSN.setText(model.getMacAddress());
            } else if (model.getSmartDeviceId() == SmartDeviceType.COEL_AON.getSmartDeviceTypeId()) {
                successAssociationBinding.txtBTSN.setText(model.getMacAddress());
            } else if (model.getSmartDeviceId() == SmartDeviceType.SollatekGMC5.getSmartDeviceTypeId()) {
                successAssociationBinding.txtBTSN.setText(model.getMacAddress());
            } else
                successAssociationBinding.txtBTSN.setText(Utils.getMacToSerial(macAddress));


            // The lambda captures this row's model, so each button opens the details of its own
            // record.
            successAssociationBinding.btnViewDetails.setOnClickListener(v -> {

                if (context != null) {

                    DialogFactorySuccessAssociationBinding detailsBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                            R.layout.dialog_factory_success_association, null, false);

                    // Filling the fields is wrapped so that a failure is logged and the dialog
                    // still opens with whatever fields were set before it.
                    try {

                        // Repeats the row's null-to-empty handling and type-based BTSN choice, so
                        // the dialog shows the same BTSN as the row it was opened from.
                        String macAddr = "";
                        if (model.getMacAddress() == null) {
                            macAddr = "";
                        } else
                            macAddr = Utils.getRemoveColonMacFormat((model.getMacAddress()));


                        detailsBinding.txtCoolerSN.setText(model.getCoolerId());

                        if (model.getSmartDeviceId() == SmartDeviceType.BrivotecIJBT.getSmartDeviceTypeId()
                                || model.getSmartDeviceId() == SmartDeviceType.BrivotecIJBTM2.getSmartDeviceTypeId()
                                || model.getSmartDeviceId() == SmartDeviceType.BrivotecPJBT.getSmartDeviceTypeId()
                                || model.getSmartDeviceId() == SmartDeviceType.BrivotecPJBTM2.getSmartDeviceTypeId()) {
                            detailsBinding.txtBTSN.setText(model.getMacAddress());
                        } else if (model.getSmartDeviceId() == SmartDeviceType.COEL_AON.getSmartDeviceTypeId()) {
                            detailsBinding.txtBTSN.setText(model.getMacAddress());
                        } else if (model.getSmartDeviceId() == SmartDeviceType.SollatekGMC5.getSmartDeviceTypeId()) {
                            detailsBinding.txtBTSN.setText(model.getMacAddress());
                        } else
                            detailsBinding.txtBTSN.setText(Utils.getMacToSerial(macAddr));


                        detailsBinding.txtBTMacAddress.setText(model.getMacAddress());
                        detailsBinding.txtOfflineAssociatedOnDateTime.setText(model.getAssociatedOn());
                        // The failure time goes into the layout's txtSuccessDateTime view, and the
                        // model's response text becomes the reason shown.
                        detailsBinding.txtSuccessDateTime.setText(model.getFailDateTime());

                        detailsBinding.txtReason.setText(model.getResponse());

                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }

                    AlertDialog alertDialog = new AlertDialog.Builder(FactoryFailAssociationAdapter.this.context).create();
                    // Neither the back action nor a touch outside closes the dialog, so the Close
                    // button is the only way to dismiss it.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    alertDialog.setView(detailsBinding.getRoot());
                    alertDialog.setTitle(language.get("Details", "Details"));
                    // The negative button is labelled through the CLOSE key; dismissing is wrapped
                    // so an error while closing is logged instead of thrown.
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                            language.get("CLOSE", "Close"), (dialog, which) -> {

                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    MyBugfender.Log.e(TAG, e);
                                }

                            });
                    alertDialog.show();

                }
            });
            binding.listChildDataLayout.addView(successAssociationBinding.getRoot());
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; the only interaction is each row's View button.
        return false;
    }

}
