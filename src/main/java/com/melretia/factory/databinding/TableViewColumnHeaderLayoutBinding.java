/*
 * Entry points for table_view_column_header_layout: inflate overloads build the header view tree
 * and bind overloads wrap one that already exists. Each short overload adds the default binding
 * component and calls a longer one, which passes this layout id to the library.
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
 * Binding for R.layout.table_view_column_header_layout (a layout with no bound views).
 */
public abstract class TableViewColumnHeaderLayoutBinding extends ViewDataBinding {
  /**
   * No view fields; the layout exposes none.
   */
  protected TableViewColumnHeaderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static TableViewColumnHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Chains to the four-argument inflate with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TableViewColumnHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are handed to the inflater unchanged.
    return ViewDataBinding.<TableViewColumnHeaderLayoutBinding>inflateInternal(inflater, R.layout.table_view_column_header_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TableViewColumnHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TableViewColumnHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated with no parent and not attached, so no parent layout params apply.
    return ViewDataBinding.<TableViewColumnHeaderLayoutBinding>inflateInternal(inflater, R.layout.table_view_column_header_layout, null, false, component);
  }

  public static TableViewColumnHeaderLayoutBinding bind(@NonNull View view) {
    // Default component first, then the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TableViewColumnHeaderLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view came from this layout.
    return (TableViewColumnHeaderLayoutBinding)bind(component, view, R.layout.table_view_column_header_layout);
  }
}
