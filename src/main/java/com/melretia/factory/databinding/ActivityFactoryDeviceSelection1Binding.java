/*
 * Gives typed entry points for inflating or attaching
 * R.layout.activity_factory_device_selection_1, and declares no fields of its own. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with that layout id; each bind overload casts
 * the base class's bind result.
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
 * Binding for R.layout.activity_factory_device_selection_1 (a layout with no bound views).
 */
public abstract class ActivityFactoryDeviceSelection1Binding extends ViewDataBinding {
  /**
   * With no fields, subclasses only pass the root and the local field count up.
   */
  protected ActivityFactoryDeviceSelection1Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters and the caller adds the view.
   */
  @NonNull
  public static ActivityFactoryDeviceSelection1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component instead of the default one; the shorter overloads pass the default
   * through here or its sibling.
   */
  @NonNull
  @Deprecated
  public static ActivityFactoryDeviceSelection1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryDeviceSelection1Binding>inflateInternal(inflater, R.layout.activity_factory_device_selection_1, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactoryDeviceSelection1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attaching.
   */
  @NonNull
  @Deprecated
  public static ActivityFactoryDeviceSelection1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryDeviceSelection1Binding>inflateInternal(inflater, R.layout.activity_factory_device_selection_1, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static ActivityFactoryDeviceSelection1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactoryDeviceSelection1Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFactoryDeviceSelection1Binding)bind(component, view, R.layout.activity_factory_device_selection_1);
  }
}
