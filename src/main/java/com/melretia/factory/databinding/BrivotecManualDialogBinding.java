/*
 * Gives typed access to the manual dialog's fourteen views: two buttons, six TextInputLayout
 * wrappers and six AppCompatEditText fields. A subclass constructor supplies each view once, in a
 * fixed order, and the fields stay final after that. The inflate and bind overloads all lead to
 * the base inflateInternal or bind with this dialog's layout id. They use the default component,
 * or a null and unattached parent, wherever the caller gives none.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputLayout;

import com.melretia.factory.R;

/**
 * Binding for R.layout.brivotec_manual_dialog: its views with ids.
 */
public abstract class BrivotecManualDialogBinding extends ViewDataBinding {
  /**
   * Final and marked non-null, so callers can attach click listeners right after inflating,
   * without null checks.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextInputLayout ccvLayout;

  @NonNull
  public final AppCompatEditText edtCCV;

  @NonNull
  public final AppCompatEditText edtMacAddress;

  @NonNull
  public final AppCompatEditText edtPartNumber;

  @NonNull
  public final AppCompatEditText edtProductionDate;

  @NonNull
  public final AppCompatEditText edtRevision;

  @NonNull
  public final AppCompatEditText edtSerialNumber;

  @NonNull
  public final TextInputLayout macAddressLayout;

  @NonNull
  public final TextInputLayout partNumberLayout;

  @NonNull
  public final TextInputLayout productionDateLayout;

  @NonNull
  public final TextInputLayout revisionDateLayout;

  @NonNull
  public final TextInputLayout serialNumberLayout;

  /**
   * The arguments follow the field order and contain long runs of one type: six AppCompatEditText
   * in a row, then five TextInputLayout, with ccvLayout earlier. A misplaced argument therefore
   * compiles but binds the wrong view, so keep this order matched to the subclass's call.
   */
  protected BrivotecManualDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnCancel, Button btnSave, TextInputLayout ccvLayout, AppCompatEditText edtCCV, AppCompatEditText edtMacAddress, AppCompatEditText edtPartNumber, AppCompatEditText edtProductionDate, AppCompatEditText edtRevision, AppCompatEditText edtSerialNumber, TextInputLayout macAddressLayout, TextInputLayout partNumberLayout, TextInputLayout productionDateLayout, TextInputLayout revisionDateLayout, TextInputLayout serialNumberLayout) {
    // The base constructor runs first, so none of the view fields below is set while it executes.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.ccvLayout = ccvLayout;
    this.edtCCV = edtCCV;
    this.edtMacAddress = edtMacAddress;
    this.edtPartNumber = edtPartNumber;
    this.edtProductionDate = edtProductionDate;
    this.edtRevision = edtRevision;
    this.edtSerialNumber = edtSerialNumber;
    this.macAddressLayout = macAddressLayout;
    this.partNumberLayout = partNumberLayout;
    this.productionDateLayout = productionDateLayout;
    this.revisionDateLayout = revisionDateLayout;
    this.serialNumberLayout = serialNumberLayout;
  }

  @NonNull
  public static BrivotecManualDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrivotecManualDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BrivotecManualDialogBinding>inflateInternal(inflater, R.layout.brivotec_manual_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static BrivotecManualDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrivotecManualDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent and attachToRoot false, which leaves the root detached.
    return ViewDataBinding.<BrivotecManualDialogBinding>inflateInternal(inflater, R.layout.brivotec_manual_dialog, null, false, component);
  }

  public static BrivotecManualDialogBinding bind(@NonNull View view) {
    // Uses the default component set through DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BrivotecManualDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever the base bind returns for this layout id to this type.
    return (BrivotecManualDialogBinding)bind(component, view, R.layout.brivotec_manual_dialog);
  }
}
