/*
 * Exposes four Buttons and two TextViews of the dialog_installation_location layout and gives
 * static factories for a binding on it. The inflate overloads build the layout through
 * inflateInternal, and bind attaches to a view already inflated. The overloads without a component
 * use DataBindingUtil's default. The constructor stores views the subclass has already located.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

/**
 * Binding for R.layout.dialog_installation_location: its views with ids.
 */
public abstract class DialogInstallationLocationBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnOutlet;

  @NonNull
  public final Button btnWarehouse;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * The order matches subclass slots 1 to 6: btnCancel, btnConfirm, btnOutlet, btnWarehouse,
   * subTitle, title. Buttons and TextViews must stay in these positions.
   */
  protected DialogInstallationLocationBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnCancel, Button btnConfirm, Button btnOutlet, Button btnWarehouse, TextView subTitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnOutlet = btnOutlet;
    this.btnWarehouse = btnWarehouse;
    this.subTitle = subTitle;
    this.title = title;
  }

  @NonNull
  public static DialogInstallationLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default component for the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInstallationLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogInstallationLocationBinding>inflateInternal(inflater, R.layout.dialog_installation_location, root, attachToRoot, component);
  }

  @NonNull
  public static DialogInstallationLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Takes two steps: the default component is added, then the no-parent overload inflates.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInstallationLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the caller decides where the view goes.
    return ViewDataBinding.<DialogInstallationLocationBinding>inflateInternal(inflater, R.layout.dialog_installation_location, null, false, component);
  }

  public static DialogInstallationLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogInstallationLocationBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from dialog_installation_location for the cast to match.
    return (DialogInstallationLocationBinding)bind(component, view, R.layout.dialog_installation_location);
  }
}
