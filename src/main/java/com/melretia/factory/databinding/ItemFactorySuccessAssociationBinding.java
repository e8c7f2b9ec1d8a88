/*
 * Holds the views of the item_factory_success_association layout: a view-details button, two
 * LinearLayouts and TextViews for the cooler SN and BTSN. Instances come only from the static
 * inflate and bind methods, because the constructor is protected and the class is abstract. The
 * inflate overloads without a component fall through to the overloads that take one, passing
 * DataBindingUtil.getDefaultComponent(). Those call ViewDataBinding.inflateInternal with this
 * layout id. Callers fill the row by writing to the public final fields directly, since no
 * bindable variables exist here.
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

public abstract class ItemFactorySuccessAssociationBinding extends ViewDataBinding {
  @NonNull
  public final Button btnViewDetails;

  @NonNull
  public final LinearLayout listChildDataLayout;

  @NonNull
  public final LinearLayout llayChildview;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtCoolerSN;

  /**
   * Hands the component, root and observed-field count up to ViewDataBinding, then records the
   * five views. The argument order must match the field order here.
   */
  protected ItemFactorySuccessAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnViewDetails, LinearLayout listChildDataLayout,
      LinearLayout llayChildview, TextView txtBTSN, TextView txtCoolerSN) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnViewDetails = btnViewDetails;
    this.listChildDataLayout = listChildDataLayout;
    this.llayChildview = llayChildview;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
  }

  @NonNull
  public static ItemFactorySuccessAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. Root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFactorySuccessAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFactorySuccessAssociationBinding>inflateInternal(inflater, R.layout.item_factory_success_association, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFactorySuccessAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFactorySuccessAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view comes back detached.
    return ViewDataBinding.<ItemFactorySuccessAssociationBinding>inflateInternal(inflater, R.layout.item_factory_success_association, null, false, component);
  }

  public static ItemFactorySuccessAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFactorySuccessAssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Reuses or creates the binding for view by this layout id. The cast fails if the view came
    // from a different layout.
    return (ItemFactorySuccessAssociationBinding)bind(component, view, R.layout.item_factory_success_association);
  }
}
