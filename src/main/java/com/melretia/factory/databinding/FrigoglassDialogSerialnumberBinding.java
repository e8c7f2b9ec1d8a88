/*
 * Binding base for the serial-number dialog layout: it exposes the close button, save button and
 * serial-number text field as final fields, and offers static inflate and bind factories. Each
 * inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.frigoglass_dialog_serialnumber. The bind overloads cast what ViewDataBinding.bind
 * returns for that same layout. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public abstract class FrigoglassDialogSerialnumberBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText edtSerialNumber;

  /**
   * Called by FrigoglassDialogSerialnumberBindingImpl, which first finds the three views in the
   * layout and then passes them in here.
   */
  protected FrigoglassDialogSerialnumberBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnClose, Button btnSave, EditText edtSerialNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.edtSerialNumber = edtSerialNumber;
  }

  @NonNull
  public static FrigoglassDialogSerialnumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, so the default component path and the explicit one
    // stay the same.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrigoglassDialogSerialnumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FrigoglassDialogSerialnumberBinding>inflateInternal(inflater, R.layout.frigoglass_dialog_serialnumber, root, attachToRoot, component);
  }

  @NonNull
  public static FrigoglassDialogSerialnumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrigoglassDialogSerialnumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add getRoot() to a view
    // hierarchy itself.
    return ViewDataBinding.<FrigoglassDialogSerialnumberBinding>inflateInternal(inflater, R.layout.frigoglass_dialog_serialnumber, null, false, component);
  }

  public static FrigoglassDialogSerialnumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrigoglassDialogSerialnumberBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view, using this layout id to pick the binding type that is then
    // cast.
    return (FrigoglassDialogSerialnumberBinding)bind(component, view, R.layout.frigoglass_dialog_serialnumber);
  }
}
