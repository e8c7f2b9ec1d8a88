/*
 * Builds an expandable summary list in which each header string is a group with exactly one child
 * row that shows success, fail and total counts. The counts come from childModelList, which maps
 * header text to a string map whose "SuccessCount" and "FailCount" entries hold the numbers as
 * text. Both views reuse a recycled convertView by keeping its binding in the view tag, so every
 * bind must reset each field it shows. Labels are localized through Language.get, with an English
 * fallback.
 */
package com.melretia.factory.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;

import com.melretia.factory.R;
import com.melretia.factory.databinding.AssociationOverviewChildListBinding;
import com.melretia.factory.databinding.QcOverviewHeaderListItemBinding;
import com.zendeto.androidlelibrary.localization.Language;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FactoryAssociationOverviewAdapter extends BaseExpandableListAdapter {

    private List<String> headerList;
    private Map<String, HashMap<String, String>> childModelList;
    private Context context;
    private Language language;

    public FactoryAssociationOverviewAdapter(Context context,
                                   List<String> headerList,
                                   Map<String, HashMap<String, String>> childModelList) {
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
        // Fixed at one, so every group expands to a single counts row, even a group that is
        // missing from childModelList.
        return 1;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the whole count map for the group; childPosition is ignored because there is
        // only ever one child.
        return childModelList.get(headerList.get(groupPosition));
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

        // The arrow follows the expanded state and is chosen again on each bind, because the view
        // may be recycled from a group in the other state.
        if (isExpanded) {
            drawable = AppCompatResources.getDrawable(context, R.drawable.ic_collepse_arrow);
        } else {
            drawable = AppCompatResources.getDrawable(context, R.drawable.ic_expanded_arrow);
        }

        // Always true here because getChildrenCount returns 1, so every header shows the arrow on
        // its right side.
        if (getChildrenCount(groupPosition) > 0)
            binding.txtQcOverviewHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);


        binding.txtQcOverviewHeader.setText(headerList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        AssociationOverviewChildListBinding binding;

        if (convertView == null) {
            binding = DataBindingUtil.
                    inflate(LayoutInflater.from(context),
                             R.layout.association_overview_child_list,
                            parent, false);

            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (AssociationOverviewChildListBinding) convertView.getTag();
        }

        binding.txtLabelOK.setText(language.get("Success", "Success"));
        binding.txtLabelError.setText(language.get("FAIL", "Fail"));
        binding.txtLabelTotalCount.setText(language.get("QCTotalNumber", "Total Number"));

        int successCount = 0, failCount = 0;

        HashMap<String, String> hashMap = childModelList.get(headerList.get(groupPosition));

        // Zeros are written first so a recycled view never keeps an earlier group's numbers when
        // the map is null or lacks a key.
        binding.txtOKValue.setText(String.valueOf(successCount));
        binding.txtErrorValue.setText(String.valueOf(failCount));
        binding.txtTotalCountValue.setText(String.valueOf(successCount + failCount));

        if (hashMap != null) {
            if (hashMap.containsKey("SuccessCount")) {
                // An empty value counts as 0, but the raw string is what gets displayed, so ""
                // leaves the label blank. A non-numeric value makes Integer.parseInt throw
                // NumberFormatException, and nothing here catches it.
                successCount = TextUtils.isEmpty(hashMap.get("SuccessCount"))
                        ? 0 : Integer.parseInt(hashMap.get("SuccessCount"));
                binding.txtOKValue.setText(hashMap.get("SuccessCount"));
            }

            if (hashMap.containsKey("FailCount")) {
                failCount = TextUtils.isEmpty(hashMap.get("FailCount"))
                        ? 0 : Integer.parseInt(hashMap.get("FailCount"));
                binding.txtErrorValue.setText(hashMap.get("FailCount"));
            }

            // The total comes from the parsed numbers: SuccessCount "12" and FailCount "3" give
            // 15, and when FailCount is missing the total equals the success count.
            int total = successCount + failCount;
            binding.txtTotalCountValue.setText(String.valueOf(total));

        }

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
