/*
 * Exposes the single progressText view of the custom_progress layout. Static factories either
 * inflate that layout or attach to a view already inflated from it. Every inflate overload ends in
 * inflateInternal with the layout id, and the overloads without a component argument fill in
 * DataBindingUtil's default component.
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
 * Binding for R.layout.custom_progress: its views with ids.
 */
public abstract class CustomProgressBinding extends ViewDataBinding {
  @NonNull
  public final TextView progressText;

  /**
   * The subclass has already mapped the views, so progressText receives the view it found rather
   * than being looked up here.
   */
  protected CustomProgressBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView progressText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressText = progressText;
  }

  @NonNull
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomProgressBinding>inflateInternal(inflater, R.layout.custom_progress, root, attachToRoot, component);
  }

  @NonNull
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the returned view is left detached for the caller to
    // add.
    return ViewDataBinding.<CustomProgressBinding>inflateInternal(inflater, R.layout.custom_progress, null, false, component);
  }

  public static CustomProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from custom_progress, so the binding it yields is of
    // this type.
    return (CustomProgressBinding)bind(component, view, R.layout.custom_progress);
  }
}
