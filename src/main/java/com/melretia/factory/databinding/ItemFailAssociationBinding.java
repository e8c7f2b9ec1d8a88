/*
 * Holds the views of the item_fail_association layout: a view-details button, a LinearLayout and
 * two TextViews for the cooler SN and BTSN. The static inflate overloads funnel into
 * ViewDataBinding.inflateInternal with R.layout.item_fail_association, using the default component
 * when none is given. The bind overloads attach to an existing view instead.
 * ItemFailAssociationBindingImpl supplies the concrete instance, locating all four views by id.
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

public abstract class ItemFailAssociationBinding extends ViewDataBinding {
  @NonNull
  public final Button btnViewdetails;

  @NonNull
  public final LinearLayout llayChildview;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtCoolerSN;

  /**
   * Stores four views in the order the subclass passes them. In ItemFailAssociationBindingImpl
   * these come from slots 4, 1, 3 and 2 of its bindings array.
   */
  protected ItemFailAssociationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnViewdetails, LinearLayout llayChildview, TextView txtBTSN, TextView txtCoolerSN) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnViewdetails = btnViewdetails;
    this.llayChildview = llayChildview;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
  }

  @NonNull
  public static ItemFailAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component path. With attachToRoot true, the row is added to root immediately.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFailAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFailAssociationBinding>inflateInternal(inflater, R.layout.item_fail_association, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFailAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFailAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means layout parameters are resolved only once the caller adds the view to a
    // container.
    return ViewDataBinding.<ItemFailAssociationBinding>inflateInternal(inflater, R.layout.item_fail_association, null, false, component);
  }

  public static ItemFailAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFailAssociationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on view being the root of an item_fail_association layout.
    return (ItemFailAssociationBinding)bind(component, view, R.layout.item_fail_association);
  }
}
