/*
 * Holds the views of the item_factory_qc_info layout: a view-details button, a LinearLayout and
 * three TextViews for the cooler SN, BTSN and a status text. Callers create it through a static
 * inflate method, or wrap an existing view with bind. They then set text and click listeners
 * through the public final fields. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(), and the remaining work goes through
 * ViewDataBinding.inflateInternal or bind with R.layout.item_factory_qc_info. No bindable
 * variables are declared, so nothing here refreshes the views by itself.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public abstract class ItemFactoryQcInfoBinding extends ViewDataBinding {
  @NonNull
  public final Button btnViewDetails;

  @NonNull
  public final LinearLayout llayChildview;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtCoolerSN;

  @NonNull
  public final TextView txtStatusInfo;

  /**
   * Passes the binding bookkeeping to ViewDataBinding and keeps the five views. A subclass must
   * supply them in this parameter order.
   */
  protected ItemFactoryQcInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnViewDetails, LinearLayout llayChildview, TextView txtBTSN, TextView txtCoolerSN,
      TextView txtStatusInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnViewDetails = btnViewDetails;
    this.llayChildview = llayChildview;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
    this.txtStatusInfo = txtStatusInfo;
  }

  @NonNull
  public static ItemFactoryQcInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only lends layout parameters, and the caller or a list
    // adapter attaches the row later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFactoryQcInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFactoryQcInfoBinding>inflateInternal(inflater, R.layout.item_factory_qc_info, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFactoryQcInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFactoryQcInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned row has no parent and no resolved layout parameters from a container.
    return ViewDataBinding.<ItemFactoryQcInfoBinding>inflateInternal(inflater, R.layout.item_factory_qc_info, null, false, component);
  }

  public static ItemFactoryQcInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFactoryQcInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by R.layout.item_factory_qc_info. The cast holds only if view is the
    // root of that layout.
    return (ItemFactoryQcInfoBinding)bind(component, view, R.layout.item_factory_qc_info);
  }
}
