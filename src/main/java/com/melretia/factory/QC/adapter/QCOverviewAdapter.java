/*
 * Feeds an ExpandableListView with one group per header string, and each group holds one child: a
 * fixed table of QC values for success, error codes 7, 8, 10 to 15 and 20 to 30, and a total. The
 * header list sets the order and number of groups. Each header string is also the key into the
 * child map, whose inner map holds the text for each field. Group views show the header with an
 * arrow picked from the expanded state. Child views fill localized labels and then the values, and
 * both view types reuse recycled views through the binding kept in each view's tag.
 */
package com.melretia.factory.QC.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;

import com.melretia.factory.R;
import com.melretia.factory.databinding.QcOverviewChildListItemBinding;
import com.melretia.factory.databinding.QcOverviewHeaderListItemBinding;
import com.zendeto.androidlelibrary.localization.Language;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class QCOverviewAdapter extends BaseExpandableListAdapter {

    /**
     * Sets the group order; each entry must also be a key in listChildData for its child to
     * render.
     */
    private final List<String> listHeaderData;
    /**
     * Per header, a map from field key to display text; values are shown exactly as stored, with
     * no number formatting here.
     */
    private final Map<String, HashMap<String, String>> listChildData;
    private final Context context;
    /**
     * Supplies localized labels; each get call passes a key and an English fallback.
     */
    private final Language language;

    public QCOverviewAdapter(Context context, List<String> listHeaderData, Map<String, HashMap<String, String>> listChildData, Language language) {
        this.context = context;
        this.listHeaderData = listHeaderData;
        this.listChildData = listChildData;
        this.language = language;
    }

    @Override
    public int getGroupCount() {
        return listHeaderData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the summary table, so getChildView is only asked for
        // childPosition 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listHeaderData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole inner map and ignores childPosition; it throws
        // NullPointerException when the header has no entry.
        return Objects.requireNonNull(listChildData.get(listHeaderData.get(groupPosition)));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the constant 0; hasStableIds returns false, so they are not offered as stable
        // identities.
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
        // Reuses the header row when possible: the binding sits in the view's tag, so a recycled
        // view skips inflation.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.qc_overview_header_list_item, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (QcOverviewHeaderListItemBinding) convertView.getTag();
        }


        // A collapsed group gets ic_expanded_arrow and an expanded group gets ic_collepse_arrow,
        // drawn at the end of the header text.
        Drawable drawable = !isExpanded ? AppCompatResources.getDrawable(context, R.drawable.ic_expanded_arrow) : AppCompatResources.getDrawable(context, R.drawable.ic_collepse_arrow);
        // getChildrenCount is always 1, so the drawable is set on each bind, which replaces the
        // arrow left on a recycled view.
        if (getChildrenCount(groupPosition) > 0)
            binding.txtQcOverviewHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        binding.txtQcOverviewHeader.setText(listHeaderData.get(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        QcOverviewChildListItemBinding binding;
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.qc_overview_child_list_item, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (QcOverviewChildListItemBinding) convertView.getTag();
        }

        // Labels are rewritten on every bind; each error label is the localized QCError word plus
        // the code, e.g. "Error 7" with the fallback.
        binding.txtLabelOK.setText(language.get("Success", "Success"));
        binding.txtLabelErrorSeven.setText(language.get("QCError", "Error") + " 7");
        binding.txtLabelErrorEight.setText(language.get("QCError", "Error") + " 8");
        binding.txtLabelErrorTen.setText(language.get("QCError", "Error") + " 10");
        binding.txtLabelErrorEleven.setText(language.get("QCError", "Error") + " 11");
        binding.txtLabelErrorTwelve.setText(language.get("QCError", "Error") + " 12");
        binding.txtLabelErrorThirteen.setText(language.get("QCError", "Error") + " 13");
        binding.txtLabelErrorFourteen.setText(language.get("QCError", "Error") + " 14");
        binding.txtLabelErrorFifteen.setText(language.get("QCError", "Error") + " 15");
        binding.txtLabelErrorTwenty.setText(language.get("QCError", "Error") + " 20");
        binding.txtLabelErrorTwentyOne.setText(language.get("QCError", "Error") + " 21");
        binding.txtLabelErrorTwentyTwo.setText(language.get("QCError", "Error") + " 22");
        binding.txtLabelErrorTwentyThree.setText(language.get("QCError", "Error") + " 23");
        binding.txtLabelErrorTwentyFour.setText(language.get("QCError", "Error") + " 24");
        binding.txtLabelErrorTwentyFive.setText(language.get("QCError", "Error") + " 25");
        binding.txtLabelErrorTwentySix.setText(language.get("QCError", "Error") + " 26");
        binding.txtLabelErrorTwentySeven.setText(language.get("QCError", "Error") + " 27");
        binding.txtLabelErrorTwentyEight.setText(language.get("QCError", "Error") + " 28");
        binding.txtLabelErrorTwentyNine.setText(language.get("QCError", "Error") + " 29");
        binding.txtLabelErrorThirty.setText(language.get("QCError", "Error") + " 30");
        binding.txtLabelTotalErrorCount.setText(language.get("QCTotalNumber", "Total Number"));

        // Expected keys are "OK", "Error_<code>" such as "Error_7", and "TotalCount". A missing
        // key leaves that field empty.
        // There is no null check here: a header without a map entry throws NullPointerException.
        HashMap<String, String> getmChildMap = listChildData.get(listHeaderData.get(groupPosition));
        // Every value field is cleared first because the view may be recycled from another group;
        // otherwise a key absent here would show that group's old value.
        binding.txtOK.setText("");
        binding.txtErrorSeven.setText("");
        binding.txtErrorEight.setText("");
        binding.txtErrorTen.setText("");
        binding.txtErrorEleven.setText("");
        binding.txtErrorTwelve.setText("");
        binding.txtErrorThirteen.setText("");
        binding.txtErrorFourteen.setText("");
        binding.txtErrorFifteen.setText("");
        binding.txtErrorTwenty.setText("");
        binding.txtErrorTwentyOne.setText("");
        binding.txtErrorTwentyTwo.setText("");
        binding.txtErrorTwentyThree.setText("");
        binding.txtErrorTwentyFour.setText("");
        binding.txtErrorTwentyFive.setText("");
        binding.txtErrorTwentySix.setText("");
        binding.txtErrorTwentySeven.setText("");
        binding.txtErrorTwentyEight.setText("");
        binding.txtErrorTwentyNine.setText("");
        binding.txtErrorThirty.setText("");
        binding.txtTotalErrorCount.setText("");
        // Only the keys tested below are read; a key such as "Error_9" is ignored, so a new error
        // code needs a label, a value field and a test added here and in the layout.
        if (getmChildMap.containsKey("OK"))
            binding.txtOK.setText(getmChildMap.get("OK"));
        if (getmChildMap.containsKey("Error_7"))
            binding.txtErrorSeven.setText(getmChildMap.get("Error_7"));
        if (getmChildMap.containsKey("Error_8"))
            binding.txtErrorEight.setText(getmChildMap.get("Error_8"));
        if (getmChildMap.containsKey("Error_10"))
            binding.txtErrorTen.setText(getmChildMap.get("Error_10"));
        if (getmChildMap.containsKey("Error_11"))
            binding.txtErrorEleven.setText(getmChildMap.get("Error_11"));
        if (getmChildMap.containsKey("Error_12"))
            binding.txtErrorTwelve.setText(getmChildMap.get("Error_12"));
        if (getmChildMap.containsKey("Error_13"))
            binding.txtErrorThirteen.setText(getmChildMap.get("Error_13"));
        if (getmChildMap.containsKey("Error_14"))
            binding.txtErrorFourteen.setText(getmChildMap.get("Error_14"));
        if (getmChildMap.containsKey("Error_15"))
            binding.txtErrorFifteen.setText(getmChildMap.get("Error_15"));
        if (getmChildMap.containsKey("Error_20"))
            binding.txtErrorTwenty.setText(getmChildMap.get("Error_20"));
        if (getmChildMap.containsKey("Error_21"))
            binding.txtErrorTwentyOne.setText(getmChildMap.get("Error_21"));
        if (getmChildMap.containsKey("Error_22"))
            binding.txtErrorTwentyTwo.setText(getmChildMap.get("Error_22"));
        if (getmChildMap.containsKey("Error_23"))
            binding.txtErrorTwentyThree.setText(getmChildMap.get("Error_23"));
        if (getmChildMap.containsKey("Error_24"))
            binding.txtErrorTwentyFour.setText(getmChildMap.get("Error_24"));
        if (getmChildMap.containsKey("Error_25"))
            binding.txtErrorTwentyFive.setText(getmChildMap.get("Error_25"));
        if (getmChildMap.containsKey("Error_26"))
            binding.txtErrorTwentySix.setText(getmChildMap.get("Error_26"));
        if (getmChildMap.containsKey("Error_27"))
            binding.txtErrorTwentySeven.setText(getmChildMap.get("Error_27"));
        if (getmChildMap.containsKey("Error_28"))
            binding.txtErrorTwentyEight.setText(getmChildMap.get("Error_28"));
        if (getmChildMap.containsKey("Error_29"))
            binding.txtErrorTwentyNine.setText(getmChildMap.get("Error_29"));
        if (getmChildMap.containsKey("Error_30"))
            binding.txtErrorThirty.setText(getmChildMap.get("Error_30"));
        // The total is displayed as given; it is not summed from the fields above.
        if (getmChildMap.containsKey("TotalCount"))
            binding.txtTotalErrorCount.setText(getmChildMap.get("TotalCount"));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps on the table produce no child click events.
        return false;
    }
}
