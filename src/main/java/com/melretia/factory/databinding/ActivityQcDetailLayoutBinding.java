/*
 * Abstract binding for activity_qc_detail_layout. It holds the layout's expandable list, a text
 * view named txtEmptyView and the binding of the included toolbar. The inflate overloads end in
 * ViewDataBinding.inflateInternal and the bind overloads end in the base class bind, all with this
 * layout id. Overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public abstract class ActivityQcDetailLayoutBinding extends ViewDataBinding {

  @NonNull
  public final ExpandableListView qcDetailsExpandableList;

  /**
   * Binding of the included toolbar layout, which the subclass registers as a contained binding.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtEmptyView;

  /**
   * The subclass passes 1 as _localFieldCount: the single observed slot, which holds
   * toolBarLayout.
   */
  protected ActivityQcDetailLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ExpandableListView qcDetailsExpandableList,
      ToolbarBinding toolBarLayout, TextView txtEmptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qcDetailsExpandableList = qcDetailsExpandableList;
    this.toolBarLayout = toolBarLayout;
    this.txtEmptyView = txtEmptyView;
  }

  @NonNull
  public static ActivityQcDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQcDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityQcDetailLayoutBinding>inflateInternal(inflater, R.layout.activity_qc_detail_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQcDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQcDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach.
    return ViewDataBinding.<ActivityQcDetailLayoutBinding>inflateInternal(inflater, R.layout.activity_qc_detail_layout, null, false, component);
  }

  public static ActivityQcDetailLayoutBinding bind(@NonNull View view) {
    // The view must be the root of this layout's tree, because the result is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQcDetailLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base class resolves the binding using this layout id, and the cast assumes the layouts
    // match.
    return (ActivityQcDetailLayoutBinding)bind(component, view, R.layout.activity_qc_detail_layout);
  }
}
