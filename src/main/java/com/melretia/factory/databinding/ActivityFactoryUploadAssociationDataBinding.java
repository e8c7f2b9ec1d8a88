/*
 * Holds typed handles to the views of the association upload screen layout: a button, a progress
 * bar, the toolbar binding and eight text views for counts, labels and messages. Instances come
 * from the inflate overloads, which inflate R.layout.activity_factory_upload_association_data, or
 * from bind, which wraps a view already inflated from it. Each handle is final and set once in the
 * protected constructor.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public abstract class ActivityFactoryUploadAssociationDataBinding extends ViewDataBinding {
  /**
   * Button for the failed association view; any click handling is attached by callers, not by this
   * class.
   */
  @NonNull
  public final Button btnFailAssociationView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Binding of the included toolbar, not a view; reach its views through its own fields.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtCurrentFailToUploadAssociationDeviceCount;

  @NonNull
  public final TextView txtCurrentUploadedAssociatedDeviceCount;

  @NonNull
  public final TextView txtFailToUploadAssociationDeviceCount;

  @NonNull
  public final TextView txtLabelCurrentOfflineAssociatedDeviceCount;

  @NonNull
  public final TextView txtLabelDoNotClose;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtOfflineAssociatedDeviceCount;

  @NonNull
  public final TextView txtUploadedAssociatedDeviceCount;

  /**
   * Stores each handle as given after the parent constructor runs. Eight TextView parameters sit
   * side by side, so their order alone decides which count or label each field names; a swap
   * compiles without error.
   */
  protected ActivityFactoryUploadAssociationDataBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnFailAssociationView, ProgressBar progressBar,
      ToolbarBinding toolBarLayout, TextView txtCurrentFailToUploadAssociationDeviceCount,
      TextView txtCurrentUploadedAssociatedDeviceCount,
      TextView txtFailToUploadAssociationDeviceCount,
      TextView txtLabelCurrentOfflineAssociatedDeviceCount, TextView txtLabelDoNotClose,
      TextView txtMessage, TextView txtOfflineAssociatedDeviceCount,
      TextView txtUploadedAssociatedDeviceCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFailAssociationView = btnFailAssociationView;
    this.progressBar = progressBar;
    this.toolBarLayout = toolBarLayout;
    this.txtCurrentFailToUploadAssociationDeviceCount = txtCurrentFailToUploadAssociationDeviceCount;
    this.txtCurrentUploadedAssociatedDeviceCount = txtCurrentUploadedAssociatedDeviceCount;
    this.txtFailToUploadAssociationDeviceCount = txtFailToUploadAssociationDeviceCount;
    this.txtLabelCurrentOfflineAssociatedDeviceCount = txtLabelCurrentOfflineAssociatedDeviceCount;
    this.txtLabelDoNotClose = txtLabelDoNotClose;
    this.txtMessage = txtMessage;
    this.txtOfflineAssociatedDeviceCount = txtOfflineAssociatedDeviceCount;
    this.txtUploadedAssociatedDeviceCount = txtUploadedAssociatedDeviceCount;
  }

  /**
   * Uses the default component; parent supplies layout params, and the root joins it only when
   * attachToParent is true.
   */
  @NonNull
  public static ActivityFactoryUploadAssociationDataBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent instance is received as an Object.
   */
  @Deprecated
  @NonNull
  public static ActivityFactoryUploadAssociationDataBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // All inflate paths end here, pairing this class with its layout resource id.
    return ViewDataBinding.<ActivityFactoryUploadAssociationDataBinding>inflateInternal(inflater, R.layout.activity_factory_upload_association_data, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityFactoryUploadAssociationDataBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent instance is received as an Object.
   */
  @Deprecated
  @NonNull
  public static ActivityFactoryUploadAssociationDataBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryUploadAssociationDataBinding>inflateInternal(inflater, R.layout.activity_factory_upload_association_data, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new tree.
   */
  public static ActivityFactoryUploadAssociationDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent instance is received as an Object.
   */
  @Deprecated
  public static ActivityFactoryUploadAssociationDataBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for the view with this layout id and casts it to this type.
    return (ActivityFactoryUploadAssociationDataBinding)bind(component, view, R.layout.activity_factory_upload_association_data);
  }
}
