/*
 * Gives typed access to the QC selection layout: two buttons and the binding of an included
 * toolbar. A subclass constructor passes all three in once, and they are fixed from then on. The
 * inflate and bind overloads resolve to R.layout.activity_qc_selection, filling in the default
 * component or a null, unattached parent when the caller gives none.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

/**
 * Binding for R.layout.activity_qc_selection: its views with ids, the included toolbar.
 */
public abstract class ActivityQcSelectionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOfflineQC;

  @NonNull
  public final Button btnOnlineQC;

  /**
   * Holds the included toolbar's own binding, not its root view, so the toolbar's views are
   * reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  /**
   * btnOfflineQC and btnOnlineQC have the same type, so swapping those two arguments still
   * compiles but binds each field to the other button.
   */
  protected ActivityQcSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnOfflineQC, Button btnOnlineQC, ToolbarBinding toolBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOfflineQC = btnOfflineQC;
    this.btnOnlineQC = btnOnlineQC;
    this.toolBarLayout = toolBarLayout;
  }

  @NonNull
  public static ActivityQcSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQcSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityQcSelectionBinding>inflateInternal(inflater, R.layout.activity_qc_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQcSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQcSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityQcSelectionBinding>inflateInternal(inflater, R.layout.activity_qc_selection, null, false, component);
  }

  public static ActivityQcSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQcSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning a binding made for this layout id.
    return (ActivityQcSelectionBinding)bind(component, view, R.layout.activity_qc_selection);
  }
}
