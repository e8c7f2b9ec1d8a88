/*
 * Gives typed access to the two linear layouts and four text views of the
 * qc_detail_child_list_item layout, along with static inflate and bind entry points. Each overload
 * without an explicit component reads the default binding component and forwards to the overload
 * that takes one. That overload passes this layout's id to ViewDataBinding, which builds the
 * concrete binding that calls the constructor.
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

public abstract class QcDetailChildListItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout listChildDataLayout;

  @NonNull
  public final LinearLayout llayChildview;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtCoolerSN;

  @NonNull
  public final TextView txtDetails;

  @NonNull
  public final TextView txtStatusItem;

  /**
   * Six views arrive as arguments, two LinearLayout followed by four TextView, and are kept in
   * matching final fields. A subclass must pass them in exactly this order.
   */
  protected QcDetailChildListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout listChildDataLayout, LinearLayout llayChildview, TextView txtBTSN,
      TextView txtCoolerSN, TextView txtDetails, TextView txtStatusItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listChildDataLayout = listChildDataLayout;
    this.llayChildview = llayChildview;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
    this.txtDetails = txtDetails;
    this.txtStatusItem = txtStatusItem;
  }

  @NonNull
  public static QcDetailChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QcDetailChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root parameter may be null; attachToRoot decides whether the inflated root is added to
    // it.
    return ViewDataBinding.<QcDetailChildListItemBinding>inflateInternal(inflater, R.layout.qc_detail_child_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static QcDetailChildListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QcDetailChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, no container layout params are applied to the new root.
    return ViewDataBinding.<QcDetailChildListItemBinding>inflateInternal(inflater, R.layout.qc_detail_child_list_item, null, false, component);
  }

  @NonNull
  public static QcDetailChildListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QcDetailChildListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to be the root of a qc_detail_child_list_item layout.
    return (QcDetailChildListItemBinding)bind(component, view, R.layout.qc_detail_child_list_item);
  }
}
