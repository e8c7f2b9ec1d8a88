/*
 * Gives typed access to the first manual dialog layout, which offers no views beyond its root.
 * Each overload routes to inflateInternal or the base bind with that layout id. When the caller
 * passes nothing, it fills in DataBindingUtil.getDefaultComponent() or a null, unattached parent.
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
 * Binding for R.layout.brivotec_manual_dialog_1 (a layout with no bound views).
 */
public abstract class BrivotecManualDialog1Binding extends ViewDataBinding {
  /**
   * Subclasses pass the number of observed fields; the implementation passes 0.
   */
  protected BrivotecManualDialog1Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static BrivotecManualDialog1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The component is the default set through DataBindingUtil, and it may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrivotecManualDialog1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BrivotecManualDialog1Binding>inflateInternal(inflater, R.layout.brivotec_manual_dialog_1, root, attachToRoot, component);
  }

  @NonNull
  public static BrivotecManualDialog1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrivotecManualDialog1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, no layout parameters are derived and the root view stays detached.
    return ViewDataBinding.<BrivotecManualDialog1Binding>inflateInternal(inflater, R.layout.brivotec_manual_dialog_1, null, false, component);
  }

  public static BrivotecManualDialog1Binding bind(@NonNull View view) {
    // Wraps an existing view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BrivotecManualDialog1Binding bind(@NonNull View view, @Nullable Object component) {
    return (BrivotecManualDialog1Binding)bind(component, view, R.layout.brivotec_manual_dialog_1);
  }
}
