/*
 * Holds typed references to the seven views of the association_overview_child_list layout: its
 * LinearLayout root and six TextViews. The protected constructor fills the final fields once. The
 * static inflate and bind methods forward to the data binding base class with this layout's id and
 * return the wired binding. The class binds no data itself; callers set text on the views
 * directly.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public abstract class AssociationOverviewChildListBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtErrorValue;

  @NonNull
  public final TextView txtLabelError;

  @NonNull
  public final TextView txtLabelOK;

  @NonNull
  public final TextView txtLabelTotalCount;

  @NonNull
  public final TextView txtOKValue;

  /**
   * Typed as LinearLayout despite the txt prefix, and it holds the layout's root, so it has no
   * text methods.
   */
  @NonNull
  public final LinearLayout txtQcOverviewHeader;

  @NonNull
  public final TextView txtTotalCountValue;

  /**
   * Arguments follow case-sensitive alphabetical field order, so txtQcOverviewHeader comes sixth;
   * swapping two TextView arguments would still compile and mix up the fields.
   */
  protected AssociationOverviewChildListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView txtErrorValue, TextView txtLabelError, TextView txtLabelOK,
      TextView txtLabelTotalCount, TextView txtOKValue, LinearLayout txtQcOverviewHeader,
      TextView txtTotalCountValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtErrorValue = txtErrorValue;
    this.txtLabelError = txtLabelError;
    this.txtLabelOK = txtLabelOK;
    this.txtLabelTotalCount = txtLabelTotalCount;
    this.txtOKValue = txtOKValue;
    this.txtQcOverviewHeader = txtQcOverviewHeader;
    this.txtTotalCountValue = txtTotalCountValue;
  }

  /**
   * Uses the default binding component and forwards to the overload that takes one explicitly.
   */
  @NonNull
  public static AssociationOverviewChildListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AssociationOverviewChildListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AssociationOverviewChildListBinding>inflateInternal(inflater, R.layout.association_overview_child_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is not attached anywhere until a caller adds it.
   */
  @NonNull
  public static AssociationOverviewChildListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AssociationOverviewChildListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AssociationOverviewChildListBinding>inflateInternal(inflater, R.layout.association_overview_child_list, null, false, component);
  }

  /**
   * Wraps a view already inflated from association_overview_child_list, using the default binding
   * component.
   */
  public static AssociationOverviewChildListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AssociationOverviewChildListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AssociationOverviewChildListBinding)bind(component, view, R.layout.association_overview_child_list);
  }
}
