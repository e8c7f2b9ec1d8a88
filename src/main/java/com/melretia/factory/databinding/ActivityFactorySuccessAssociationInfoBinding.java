/*
 * Holds typed handles to the views of the success association info layout: a toolbar binding,
 * three text views and an expandable list. The inflate overloads create that layout and bind wraps
 * an existing one; each returns an instance whose final fields were filled once by the protected
 * constructor.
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

public abstract class ActivityFactorySuccessAssociationInfoBinding extends ViewDataBinding {
  /**
   * The binding holds only the list view; its rows come from whatever adapter a caller sets on it.
   */
  @NonNull
  public final ExpandableListView listviewData;

  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtCoolerSN;

  @NonNull
  public final TextView txtTotalCount;

  /**
   * Three TextViews arrive in a row by position, so swapping txtBTSN, txtCoolerSN and
   * txtTotalCount compiles but mislabels them.
   */
  protected ActivityFactorySuccessAssociationInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ExpandableListView listviewData, ToolbarBinding toolBarLayout,
      TextView txtBTSN, TextView txtCoolerSN, TextView txtTotalCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listviewData = listviewData;
    this.toolBarLayout = toolBarLayout;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
    this.txtTotalCount = txtTotalCount;
  }

  /**
   * Uses the default component; parent supplies layout params, and the root is added to it only
   * when attachToParent is true.
   */
  @NonNull
  public static ActivityFactorySuccessAssociationInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent instance is received as an Object.
   */
  @Deprecated
  @NonNull
  public static ActivityFactorySuccessAssociationInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // Shared end of the inflate paths, tied to R.layout.activity_factory_success_association_info.
    return ViewDataBinding.<ActivityFactorySuccessAssociationInfoBinding>inflateInternal(inflater, R.layout.activity_factory_success_association_info, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityFactorySuccessAssociationInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent instance is received as an Object.
   */
  @Deprecated
  @NonNull
  public static ActivityFactorySuccessAssociationInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityFactorySuccessAssociationInfoBinding>inflateInternal(inflater, R.layout.activity_factory_success_association_info, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ActivityFactorySuccessAssociationInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent instance is received as an Object.
   */
  @Deprecated
  public static ActivityFactorySuccessAssociationInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for the view with this layout id and casts it to this type.
    return (ActivityFactorySuccessAssociationInfoBinding)bind(component, view, R.layout.activity_factory_success_association_info);
  }
}
