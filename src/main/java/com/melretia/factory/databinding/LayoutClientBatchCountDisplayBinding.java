/*
 * Exposes the two label text views of the layout_client_batch_count_display layout and the static
 * inflate and bind routes that build its binding. The shorter overloads add the default binding
 * component and call the longer ones. Those pass this layout's id to ViewDataBinding so the
 * library can create the matching concrete binding.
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

public abstract class LayoutClientBatchCountDisplayBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtLabelClientName;

  @NonNull
  public final TextView txtLabelRemainingPairCount;

  /**
   * Stores the text views located by the concrete binding. The argument order must match the order
   * that subclass passes, since both parameters share the TextView type and a swap would still
   * compile.
   */
  protected LayoutClientBatchCountDisplayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView txtLabelClientName, TextView txtLabelRemainingPairCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtLabelClientName = txtLabelClientName;
    this.txtLabelRemainingPairCount = txtLabelRemainingPairCount;
  }

  @NonNull
  public static LayoutClientBatchCountDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutClientBatchCountDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root only supplies layout params, and the caller adds the view
    // later.
    return ViewDataBinding.<LayoutClientBatchCountDisplayBinding>inflateInternal(inflater, R.layout.layout_client_batch_count_display, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutClientBatchCountDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutClientBatchCountDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Variant for views created without a parent; the caller attaches the root itself.
    return ViewDataBinding.<LayoutClientBatchCountDisplayBinding>inflateInternal(inflater, R.layout.layout_client_batch_count_display, null, false, component);
  }

  @NonNull
  public static LayoutClientBatchCountDisplayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutClientBatchCountDisplayBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Only succeeds for a view whose layout is layout_client_batch_count_display.
    return (LayoutClientBatchCountDisplayBinding)bind(component, view, R.layout.layout_client_batch_count_display);
  }
}
