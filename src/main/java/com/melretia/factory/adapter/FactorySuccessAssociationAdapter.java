/*
 * Fills an expandable list with one group per header string and the devices stored under that
 * header in childModelList. Each group has a single child row. getChildView fills that row by
 * inflating one item view per device into listChildDataLayout, with labels taken from the shared
 * Language instance. Each item's View button opens a dialog that the user can only close with its
 * Close button, showing that device's serial numbers, MAC, association time, success time and
 * response. childModelList must hold a non-null list for every string in headerList, because
 * getChildView iterates the looked-up list directly.
 */
package com.melretia.factory.adapter;

import android.app.AlertDialog;
import android.content.Context;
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
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import java.util.List;
import java.util.Map;

public class FactorySuccessAssociationAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group titles in display order; a group position is an index into this list and also the key
     * into childModelList.
     */
    private List<String> headerList;
    /**
     * Devices per header string, read by getChild and getChildView using the entries of headerList
     * as keys.
     */
    private Map<String, List<SqLiteSuccessAssociatedDeviceModel>> childModelList;
    private static final String TAG = "QcDetailAdapter";
    /**
     * Supplies every label in the child rows and the details dialog; it is read on each
     * getChildView call and on each button click.
     */
    private Language language = null;

    public FactorySuccessAssociationAdapter(Context context, List<String> headerList,
                                            Map<String, List<SqLiteSuccessAssociatedDeviceModel>> childModelList
            , Language language) {
        this.context = context;
        this.headerList = headerList;
        this.childModelList = childModelList;
        this.language = language;
    }

    @Override
    public int getGroupCount() {
        // The group count follows headerList alone, so a header with no entry in childModelList
        // still produces a group.
        return headerList.size();
    }

    // All devices of a group are rendered inside a single child row.
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With childPosition 0, the only position the single child row gives, this returns the
        // first device listed under the group's header.
        return childModelList.get(headerList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is the same constant; hasStableIds returns false, so the list is told not to
        // rely on these ids.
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
        QcOverviewHeaderListItemBinding binding = null;
        // A new row stores its binding in the view tag, so a recycled convertView reuses that
        // binding instead of inflating again.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.qc_overview_header_list_item, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (QcOverviewHeaderListItemBinding) convertView.getTag();
        }
        Drawable icon;
        // The trailing arrow is chosen from isExpanded on every bind, so a recycled header never
        // keeps the icon of the group it showed before.
        if (isExpanded)
            icon = AppCompatResources.getDrawable(context, R.drawable.ic_collepse_arrow);
        else
            icon = AppCompatResources.getDrawable(context, R.drawable.ic_expanded_arrow);
        // getChildrenCount always returns 1, so this branch always runs and every header gets the
        // arrow.
        if (getChildrenCount(groupPosition) > 0) {
            binding.txtQcOverviewHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        }
        binding.txtQcOverviewHeader.setText(headerList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FactorySuccessAssociationChildListItemBinding binding = null;
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.factory_success_association_child_list_item, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (FactorySuccessAssociationChildListItemBinding) convertView.getTag();
        }
        // These are the column labels at the top of the child row, set once per bind before the
        // device items are added.
        binding.txtCoolerSN.setText(this.language.get("CoolerSN","Cooler SN"));
        binding.txtBTSN.setText(this.language.get("BTSN","Smart Device SN"));
        binding.txtDetails.setText(this.language.get("Details","Details"));

        List<SqLiteSuccessAssociatedDeviceModel> deviceModelList = childModelList.get(headerList.get(groupPosition));
        // A recycled row still holds the device items of the group it last showed. Clearing it
        // first stops items from piling up across binds.
        binding.listChildDataLayout.removeAllViews();
        for (SqLiteSuccessAssociatedDeviceModel model : deviceModelList) {
            // Inflated without a parent because the view is attached later by addView into
            // listChildDataLayout.
            ItemFactorySuccessAssociationBinding successAssociationBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_factory_success_association, null, false);
            successAssociationBinding.txtCoolerSN.setText(this.language.get("CoolerSN","Cooler SN"));
            successAssociationBinding.txtBTSN.setText(this.language.get("BTSN","Smart Device SN"));
            successAssociationBinding.btnViewDetails.setText(this.language.get("VIEW","View"));
            // The row's cooler field ends up showing the model's cooler id.
            successAssociationBinding.txtCoolerSN.setText(model.getCoolerId());
            // A null MAC becomes an empty string here, so getMacToSerial in the default branch
            // gets "" rather than null.
            String macWithoutColon = model.getMacAddress() == null ? "" : Utils.getRemoveColonMacFormat(model.getMacAddress());
            // Brivotec, COEL_AON and SollatekGMC5 devices show the stored MAC as their serial. Every
            // other type shows a serial derived from the MAC with colons removed.
            if (model.getSmartDeviceId() == SmartDeviceType.BrivotecIJBT.getSmartDeviceTypeId()
                    || model.getSmartDeviceId() == SmartDeviceType.BrivotecIJBTM2.getSmartDeviceTypeId()
                    || model.getSmartDeviceId() == SmartDeviceType.BrivotecPJBT.getSmartDeviceTypeId()
                    || model.getSmartDeviceId() == SmartDeviceType.BrivotecPJBTM2.getSmartDeviceTypeId()) {
                successAssociationBinding.txtBTSN.setText(model.getMacAddress());
            } else if (model.getSmartDeviceId() == SmartDeviceType.COEL_AON.getSmartDeviceTypeId()) {
                successAssociationBinding.txtBTSN.setText(model.getMacAddress());
            } else if (model.getSmartDeviceId() == SmartDeviceType.SollatekGMC5.getSmartDeviceTypeId()) {
                successAssociationBinding.txtBTSN.setText(model.getMacAddress());
            } else {
                // This branch covers any smart device id outside the listed types.
                successAssociationBinding.txtBTSN.setText(Utils.getMacToSerial(macWithoutColon));
            }
            // The lambda captures this iteration's model, so each View button opens the details of
            // its own device.
            successAssociationBinding.btnViewDetails.setOnClickListener(view -> {
                if (context != null) {
                    // The dialog layout is inflated anew on every click, so values from a dialog
                    // opened earlier never carry over.
                    DialogFactorySuccessAssociationBinding detailsBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_factory_success_association, null, false);
                    // If filling any field throws, the error is logged and the dialog still opens
                    // with whatever fields were already set.
                    try {
                        // The same serial rule as the list row is applied again, so the dialog and
                        // the row show the same smart device SN.
                        String dialogMacWithoutColon = model.getMacAddress() == null ? "" : Utils.getRemoveColonMacFormat(model.getMacAddress());
                        if (model.getSmartDeviceId() == SmartDeviceType.BrivotecIJBT.getSmartDeviceTypeId()
                                || model.getSmartDeviceId() == SmartDeviceType.BrivotecIJBTM2.getSmartDeviceTypeId()
                                || model.getSmartDeviceId() == SmartDeviceType.BrivotecPJBT.getSmartDeviceTypeId()
                                || model.getSmartDeviceId() == SmartDeviceType.BrivotecPJBTM2.getSmartDeviceTypeId()) {
                            detailsBinding.txtBTSN.setText(model.getMacAddress());
                        } else if (model.getSmartDeviceId() == SmartDeviceType.COEL_AON.getSmartDeviceTypeId()) {
                            detailsBinding.txtBTSN.setText(model.getMacAddress());
                        } else if (model.getSmartDeviceId() == SmartDeviceType.SollatekGMC5.getSmartDeviceTypeId()) {
                            detailsBinding.txtBTSN.setText(model.getMacAddress());
                        } else {
                            detailsBinding.txtBTSN.setText(Utils.getMacToSerial(dialogMacWithoutColon));
                        }
                        detailsBinding.txtCoolerSN.setText(model.getCoolerId());
                        detailsBinding.txtBTMacAddress.setText(model.getMacAddress());
                        detailsBinding.txtOfflineAssociatedOnDateTime.setText(model.getAssociatedOn());
                        detailsBinding.txtSuccessDateTime.setText(model.getSuccessDateTime());
                        detailsBinding.txtReason.setText(model.getResponse());
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                    // Touching outside and going back are both disabled, so the Close button is
                    // the only way to dismiss the dialog.
                    AlertDialog dialog = new AlertDialog.Builder(context).create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setView(detailsBinding.getRoot());
                    dialog.setTitle(this.language.get("Details","Details"));
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, this.language.get("CLOSE","Close"), (dialogInterface, i) -> {
                        try {
                            dialogInterface.dismiss();
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    });
                    dialog.show();
                }
            });
            // Items are appended in the order of the device list.
            binding.listChildDataLayout.addView(successAssociationBinding.getRoot());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected; the only interaction inside them is through the View
        // buttons.
        return false;
    }
}
