/*
 * Gives typed access to six TextViews of the dialog_factory_success_association layout and
 * provides static ways to get a binding for it. The inflate overloads create the layout and its
 * binding through inflateInternal, while bind wraps a view that is already inflated. The overloads
 * that take no component pass DataBindingUtil's default one. The subclass finds the views and
 * hands them to the constructor, which only stores them.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

/**
 * Binding for R.layout.dialog_factory_success_association: its views with ids.
 */
public abstract class DialogFactorySuccessAssociationBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtBTMacAddress;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtCoolerSN;

  @NonNull
  public final TextView txtOfflineAssociatedOnDateTime;

  @NonNull
  public final TextView txtReason;

  @NonNull
  public final TextView txtSuccessDateTime;

  /**
   * The parameter order must match the subclass call, which passes slots 1 to 6 in this order.
   * Swapping two TextView arguments would still compile but would bind the wrong views.
   */
  protected DialogFactorySuccessAssociationBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView txtBTMacAddress, TextView txtBTSN, TextView txtCoolerSN, TextView txtOfflineAssociatedOnDateTime, TextView txtReason, TextView txtSuccessDateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtBTMacAddress = txtBTMacAddress;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
    this.txtOfflineAssociatedOnDateTime = txtOfflineAssociatedOnDateTime;
    this.txtReason = txtReason;
    this.txtSuccessDateTime = txtSuccessDateTime;
  }

  @NonNull
  public static DialogFactorySuccessAssociationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFactorySuccessAssociationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFactorySuccessAssociationBinding>inflateInternal(inflater, R.layout.dialog_factory_success_association, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFactorySuccessAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFactorySuccessAssociationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the view is returned unattached.
    return ViewDataBinding.<DialogFactorySuccessAssociationBinding>inflateInternal(inflater, R.layout.dialog_factory_success_association, null, false, component);
  }

  public static DialogFactorySuccessAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFactorySuccessAssociationBinding bind(@NonNull View view, @Nullable Object component) {
    // bind serves a view already inflated from this layout; the cast narrows the general binding
    // it returns.
    return (DialogFactorySuccessAssociationBinding)bind(component, view, R.layout.dialog_factory_success_association);
  }
}
