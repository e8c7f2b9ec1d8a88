/*
 * Gives typed access to the views of the connectivity-check log layout. Callers get an instance
 * from one of the inflate or bind factories, which go through the data binding library to build
 * the concrete subclass, and then read the public final fields. The toolbar is an included layout,
 * so it arrives as its own ToolbarBinding rather than as a view. The overloads without a component
 * pass DataBindingUtil's default component.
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

import com.levitnudi.legacytableview.LegacyTableView;
import com.melretia.factory.R;

/**
 * Binding for R.layout.activity_aon_connectivity_check_logs: its views with ids, the included toolbar.
 */
public abstract class ActivityAonConnectivityCheckLogsBinding extends ViewDataBinding {
  @NonNull
  public final LegacyTableView legacyTableView;

  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtNoLogsFound;

  /**
   * Only the subclass calls this, with views it has already looked up. The fields are final, so
   * each view reference stays fixed for the binding's lifetime. _localFieldCount tells the base
   * class how many observed fields to track.
   */
  protected ActivityAonConnectivityCheckLogsBinding(Object _bindingComponent, View _root, int _localFieldCount, LegacyTableView legacyTableView, ToolbarBinding toolBarLayout, TextView txtNoLogsFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.legacyTableView = legacyTableView;
    this.toolBarLayout = toolBarLayout;
    this.txtNoLogsFound = txtNoLogsFound;
  }

  @NonNull
  public static ActivityAonConnectivityCheckLogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAonConnectivityCheckLogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAonConnectivityCheckLogsBinding>inflateInternal(inflater, R.layout.activity_aon_connectivity_check_logs, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAonConnectivityCheckLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAonConnectivityCheckLogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root is detached and the caller
    // must add it to a hierarchy or set it as content.
    return ViewDataBinding.<ActivityAonConnectivityCheckLogsBinding>inflateInternal(inflater, R.layout.activity_aon_connectivity_check_logs, null, false, component);
  }

  /**
   * Wraps a view tree that already exists, such as one set with setContentView, instead of
   * inflating a second copy.
   */
  public static ActivityAonConnectivityCheckLogsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAonConnectivityCheckLogsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAonConnectivityCheckLogsBinding)bind(component, view, R.layout.activity_aon_connectivity_check_logs);
  }
}
