/*
 * Gives typed access to the dialog_common_sn layout: cancel and save buttons, one
 * AppCompatEditText, three constraint Guidelines and a TextInputLayout. The static inflate and
 * bind overloads come in pairs, with the component-less form supplying DataBindingUtil's default
 * component and the deprecated form handing the fixed layout id to ViewDataBinding. Views are
 * passed in once through the constructor and held in final fields.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Abstract, so every instance comes from the inflate or bind factories below rather than from a
 * direct constructor call.
 */
@SuppressWarnings("unchecked")
public abstract class DialogCommonSnBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final AppCompatEditText edtSerialNumber;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextInputLayout partNumberLayout;

  /**
   * Views arrive by position; the three Guideline parameters share a type, so swapping
   * guidelineEnd, guidelineStart or guidelineTop in a subclass call still compiles but binds the
   * wrong guide.
   */
  protected DialogCommonSnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnSave, AppCompatEditText edtSerialNumber,
      Guideline guidelineEnd, Guideline guidelineStart, Guideline guidelineTop,
      TextInputLayout partNumberLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.edtSerialNumber = edtSerialNumber;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.partNumberLayout = partNumberLayout;
  }

  @NonNull
  public static DialogCommonSnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCommonSnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only shapes the
    // layout parameters.
    return ViewDataBinding.<DialogCommonSnBinding>inflateInternal(inflater, R.layout.dialog_common_sn, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCommonSnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCommonSnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach: the caller is responsible for placing the returned root, such as
    // setting it as a dialog's content view.
    return ViewDataBinding.<DialogCommonSnBinding>inflateInternal(inflater, R.layout.dialog_common_sn, null, false, component);
  }

  public static DialogCommonSnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCommonSnBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogCommonSnBinding)bind(component, view, R.layout.dialog_common_sn);
  }
}
