/*
 * Entry points for getting a binding for qc_overview_child_list_item_new: the inflate overloads
 * build a new view tree and the bind overloads wrap an existing one. Each short overload fills in
 * the default binding component and calls its longer sibling, which passes this layout's id to the
 * library.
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
 * Binding for R.layout.qc_overview_child_list_item_new (a layout with no bound views).
 */
public abstract class QcOverviewChildListItemNewBinding extends ViewDataBinding {
  /**
   * Takes no view fields because the layout exposes none; the subclass passes the local field
   * count.
   */
  protected QcOverviewChildListItemNewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static QcOverviewChildListItemNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same result as the four-argument call with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QcOverviewChildListItemNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id decides both what is inflated and which binding class the library builds.
    return ViewDataBinding.<QcOverviewChildListItemNewBinding>inflateInternal(inflater, R.layout.qc_overview_child_list_item_new, root, attachToRoot, component);
  }

  @NonNull
  public static QcOverviewChildListItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QcOverviewChildListItemNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and attachToRoot false, so the view is inflated unattached and without parent
    // layout params.
    return ViewDataBinding.<QcOverviewChildListItemNewBinding>inflateInternal(inflater, R.layout.qc_overview_child_list_item_new, null, false, component);
  }

  public static QcOverviewChildListItemNewBinding bind(@NonNull View view) {
    // Uses the default component, then goes through the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QcOverviewChildListItemNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from this layout.
    return (QcOverviewChildListItemNewBinding)bind(component, view, R.layout.qc_overview_child_list_item_new);
  }
}
