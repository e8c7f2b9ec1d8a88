/*
 * Holds the six TextViews of the dialog_fail_association_detail layout and offers the static entry
 * points for obtaining a binding. Callers either inflate the layout, which runs inflateInternal
 * with the layout id, or call bind on a view already inflated from it. Both paths, when called
 * without a component argument, use DataBindingUtil's default. The constructor only stores the
 * views the subclass has already found.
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
 * Binding for R.layout.dialog_fail_association_detail: its views with ids.
 */
public abstract class DialogFailAssociationDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtBTMacAddress;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtCoolerSN;

  @NonNull
  public final TextView txtFailureDateTime;

  @NonNull
  public final TextView txtOfflineAssociatedOnDateTime;

  @NonNull
  public final TextView txtReason;

  /**
   * The arguments arrive from slots 1 to 6 in this exact order. Any reordering here must be
   * matched in the subclass, or text lands in the wrong TextView.
   */
  protected DialogFailAssociationDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView txtBTMacAddress, TextView txtBTSN, TextView txtCoolerSN, TextView txtFailureDateTime, TextView txtOfflineAssociatedOnDateTime, TextView txtReason) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtBTMacAddress = txtBTMacAddress;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
    this.txtFailureDateTime = txtFailureDateTime;
    this.txtOfflineAssociatedOnDateTime = txtOfflineAssociatedOnDateTime;
    this.txtReason = txtReason;
  }

  @NonNull
  public static DialogFailAssociationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component; the four-argument form does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFailAssociationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFailAssociationDetailBinding>inflateInternal(inflater, R.layout.dialog_fail_association_detail, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFailAssociationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFailAssociationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent, so no layout params from a container are applied and the view stays
    // detached.
    return ViewDataBinding.<DialogFailAssociationDetailBinding>inflateInternal(inflater, R.layout.dialog_fail_association_detail, null, false, component);
  }

  public static DialogFailAssociationDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFailAssociationDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds when the view came from this layout, since bind returns the general binding
    // type.
    return (DialogFailAssociationDetailBinding)bind(component, view, R.layout.dialog_fail_association_detail);
  }
}
