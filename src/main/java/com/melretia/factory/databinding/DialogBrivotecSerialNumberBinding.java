/*
 * Gives typed access to the five views of the dialog_brivotec_serial_number layout: two buttons
 * and three text entry fields. The inflate overloads create the view tree from that layout and
 * return its binding, and the bind overloads attach a binding to a tree already inflated. Each
 * overload without a component argument fills in DataBindingUtil.getDefaultComponent() and
 * forwards to the deprecated overload that takes one, so every path ends in inflateInternal or
 * ViewDataBinding.bind with the same layout id.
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

/**
 * Binding for the dialog_brivotec_serial_number layout. Each public field holds one view from it, set
 * once in the constructor and never replaced.
 */
@SuppressWarnings("unchecked")
public abstract class DialogBrivotecSerialNumberBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etMacAddress;

  @NonNull
  public final EditText etPartNumber;

  @NonNull
  public final EditText etSerialNumber;

  /**
   * Concrete subclasses call this after looking up the views; _bindingComponent, _root and
   * _localFieldCount go to ViewDataBinding unchanged.
   */
  protected DialogBrivotecSerialNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnClose, Button btnSave, EditText etMacAddress, EditText etPartNumber,
      EditText etSerialNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.etMacAddress = etMacAddress;
    this.etPartNumber = etPartNumber;
    this.etSerialNumber = etSerialNumber;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller adds the
   * returned binding's root view to a container later.
   */
  @NonNull
  public static DialogBrivotecSerialNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBrivotecSerialNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBrivotecSerialNumberBinding>inflateInternal(inflater, R.layout.dialog_brivotec_serial_number, root, attachToRoot, component);
  }

  /**
   * Forwards to the overload that passes a null parent and attachToRoot false, so the returned
   * root is not added to any container.
   */
  @NonNull
  public static DialogBrivotecSerialNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBrivotecSerialNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBrivotecSerialNumberBinding>inflateInternal(inflater, R.layout.dialog_brivotec_serial_number, null, false, component);
  }

  public static DialogBrivotecSerialNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBrivotecSerialNumberBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a dialog_brivotec_serial_number layout.
    return (DialogBrivotecSerialNumberBinding)bind(component, view, R.layout.dialog_brivotec_serial_number);
  }
}
