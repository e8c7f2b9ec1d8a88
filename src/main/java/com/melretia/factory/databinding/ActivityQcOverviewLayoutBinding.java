/*
 * Abstract binding for activity_qc_overview_layout. It holds an expandable list, a text view named
 * txtEmptyView and the included toolbar's binding, all supplied through the protected constructor.
 * Every inflate overload reaches ViewDataBinding.inflateInternal and every bind overload reaches
 * the base class bind with this layout id. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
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

public abstract class ActivityQcOverviewLayoutBinding extends ViewDataBinding {

  @NonNull
  public final ExpandableListView qcOverViewExpandableList;

  /**
   * Binding of the included toolbar layout rather than a plain view.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtEmptyView;

  /**
   * Stores the three references as given. _localFieldCount sets how many observed slots the base
   * class allocates.
   */
  protected ActivityQcOverviewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ExpandableListView qcOverViewExpandableList, ToolbarBinding toolBarLayout,
      TextView txtEmptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qcOverViewExpandableList = qcOverViewExpandableList;
    this.toolBarLayout = toolBarLayout;
    this.txtEmptyView = txtEmptyView;
  }

  @NonNull
  public static ActivityQcOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is false, root only provides layout parameters and the returned root view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQcOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_qc_overview_layout and returns its binding, cast to this abstract type.
    return ViewDataBinding.<ActivityQcOverviewLayoutBinding>inflateInternal(inflater, R.layout.activity_qc_overview_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQcOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQcOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and no attaching, so the caller places the root view itself.
    return ViewDataBinding.<ActivityQcOverviewLayoutBinding>inflateInternal(inflater, R.layout.activity_qc_overview_layout, null, false, component);
  }

  public static ActivityQcOverviewLayoutBinding bind(@NonNull View view) {
    // The view must be the root of an inflated activity_qc_overview_layout tree for the cast to
    // hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQcOverviewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityQcOverviewLayoutBinding)bind(component, view, R.layout.activity_qc_overview_layout);
  }
}
