/*
 * Entry points and the single exposed view for qc_overview_header_list_item. The inflate overloads
 * build a tree, the bind overloads wrap an existing one, and each short overload chains to a
 * longer one with the default component. Every path ends in a library call given this layout id,
 * and the subclass constructor sets txtQcOverviewHeader once.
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
 * Binding for R.layout.qc_overview_header_list_item: its views with ids.
 */
public abstract class QcOverviewHeaderListItemBinding extends ViewDataBinding {
  /**
   * Final and set only in the constructor, so it stays the same view for the binding's lifetime.
   */
  @NonNull
  public final TextView txtQcOverviewHeader;

  /**
   * The subclass passes the view found for the header id, which is stored as is.
   */
  protected QcOverviewHeaderListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView txtQcOverviewHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtQcOverviewHeader = txtQcOverviewHeader;
  }

  @NonNull
  public static QcOverviewHeaderListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Default component added, then the four-argument inflate does the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QcOverviewHeaderListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to the inflater with this layout id.
    return ViewDataBinding.<QcOverviewHeaderListItemBinding>inflateInternal(inflater, R.layout.qc_overview_header_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static QcOverviewHeaderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QcOverviewHeaderListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates unattached: no parent and attachToRoot false.
    return ViewDataBinding.<QcOverviewHeaderListItemBinding>inflateInternal(inflater, R.layout.qc_overview_header_list_item, null, false, component);
  }

  public static QcOverviewHeaderListItemBinding bind(@NonNull View view) {
    // Default component added before the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QcOverviewHeaderListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having come from this layout.
    return (QcOverviewHeaderListItemBinding)bind(component, view, R.layout.qc_overview_header_list_item);
  }
}
