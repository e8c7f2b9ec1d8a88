/*
 * Binding type for the dialog_qc_response layout, which exposes no views as fields. Its static
 * factories inflate the layout or attach to an existing view through ViewDataBinding's
 * inflateInternal or bind, always with R.layout.dialog_qc_response, and get back the concrete
 * subclass.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

/**
 * Binding for R.layout.dialog_qc_response (a layout with no bound views).
 */
public abstract class DialogQcResponseBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding, because the layout has no view fields to keep.
   */
  protected DialogQcResponseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogQcResponseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogQcResponseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Root is optional; it is joined only when attachToRoot is true, and otherwise it only lends
    // layout parameters.
    return ViewDataBinding.<DialogQcResponseBinding>inflateInternal(inflater, R.layout.dialog_qc_response, root, attachToRoot, component);
  }

  @NonNull
  public static DialogQcResponseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogQcResponseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<DialogQcResponseBinding>inflateInternal(inflater, R.layout.dialog_qc_response, null, false, component);
  }

  public static DialogQcResponseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogQcResponseBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for the root view of a dialog_qc_response layout; for any other view the cast or
    // the lookup by layout id fails.
    return (DialogQcResponseBinding)bind(component, view, R.layout.dialog_qc_response);
  }
}
