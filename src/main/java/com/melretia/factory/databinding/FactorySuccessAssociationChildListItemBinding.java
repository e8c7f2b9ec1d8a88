/*
 * Holds the views of the factory_success_association_child_list_item layout: two LinearLayouts and
 * three TextViews for a cooler SN, a BTSN and details text. A caller gets an instance from a
 * static inflate or bind method and then writes to the views through the public final fields. The
 * inflate overloads that take no component pass DataBindingUtil.getDefaultComponent() to the
 * overload that takes one. That overload calls ViewDataBinding.inflateInternal with this layout
 * id. The class holds no bindable variables, so any text shown comes from the caller setting it
 * directly on these fields.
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

public abstract class FactorySuccessAssociationChildListItemBinding extends ViewDataBinding {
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

  /**
   * Forwards the first three arguments to ViewDataBinding and stores the five views in order. A
   * subclass must pass the views in this order, or text would land in the wrong field.
   */
  protected FactorySuccessAssociationChildListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout listChildDataLayout, LinearLayout llayChildview,
      TextView txtBTSN, TextView txtCoolerSN, TextView txtDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listChildDataLayout = listChildDataLayout;
    this.llayChildview = llayChildview;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
    this.txtDetails = txtDetails;
  }

  @NonNull
  public static FactorySuccessAssociationChildListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The passed root may be null. With attachToRoot false, the inflated row is returned
    // unattached, which is how list adapters usually need it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FactorySuccessAssociationChildListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FactorySuccessAssociationChildListItemBinding>inflateInternal(inflater, R.layout.factory_success_association_child_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static FactorySuccessAssociationChildListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FactorySuccessAssociationChildListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses a null parent and no attachment. Layout parameters from the XML root are therefore not
    // resolved against any container.
    return ViewDataBinding.<FactorySuccessAssociationChildListItemBinding>inflateInternal(inflater, R.layout.factory_success_association_child_list_item, null, false, component);
  }

  public static FactorySuccessAssociationChildListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FactorySuccessAssociationChildListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Finds or creates the binding for an existing view by layout id. The cast holds only if the
    // view was inflated from this child list item layout.
    return (FactorySuccessAssociationChildListItemBinding)bind(component, view, R.layout.factory_success_association_child_list_item);
  }
}
