/*
 * Holds the single cell text view of the item_log_row layout and offers static inflate and bind
 * entry points. Overloads without a component use the default binding component and delegate to
 * the ones that pass this layout's id to ViewDataBinding.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public abstract class ItemLogRowBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView cellData;

  protected ItemLogRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView cellData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cellData = cellData;
  }

  @NonNull
  public static ItemLogRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLogRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id item_log_row selects which binding the library builds. When attachToRoot is
    // true, the returned binding's root is already a child of root.
    return ViewDataBinding.<ItemLogRowBinding>inflateInternal(inflater, R.layout.item_log_row, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLogRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLogRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view is neither attached nor given layout params by a container.
    return ViewDataBinding.<ItemLogRowBinding>inflateInternal(inflater, R.layout.item_log_row, null, false, component);
  }

  @NonNull
  public static ItemLogRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLogRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of an item_log_row layout for the cast to succeed.
    return (ItemLogRowBinding)bind(component, view, R.layout.item_log_row);
  }
}
