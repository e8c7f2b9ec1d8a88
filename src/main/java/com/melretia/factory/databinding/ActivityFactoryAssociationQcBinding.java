/*
 * Gives typed access to the activity_factory_association_qc layout: two EditTexts, an ImageView, a
 * ProgressBar, several TextViews, and nested bindings for the toolbar and client batch count
 * includes. A subclass assigns every field through the protected constructor. inflate creates the
 * view tree, either attached to a given parent or standalone, and bind adopts a tree already
 * inflated from this layout. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public abstract class ActivityFactoryAssociationQcBinding extends ViewDataBinding {
  /**
   * The binding object of the include, not a View; the views inside it are reached through its own
   * fields.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  @NonNull
  public final ImageView imgBleStatus;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Also a nested binding; the toolbar views are read through its fields.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtDeviceStatus;

  @NonNull
  public final TextView txtFirmware;

  @NonNull
  public final TextView txtMacAddress;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtQCOfflineBTSN;

  @NonNull
  public final TextView txtQCOfflineCoolerSN;

  @NonNull
  public final TextView txtQCOfflineMacAddress;

  protected ActivityFactoryAssociationQcBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutClientBatchCountDisplayBinding clientBatchStatusLayout,
      EditText edtBTSN, EditText edtCoolerSN, ImageView imgBleStatus, ProgressBar progressBar,
      ToolbarBinding toolBarLayout, TextView txtDeviceStatus, TextView txtFirmware,
      TextView txtMacAddress, TextView txtMessage, TextView txtQCOfflineBTSN,
      TextView txtQCOfflineCoolerSN, TextView txtQCOfflineMacAddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.imgBleStatus = imgBleStatus;
    this.progressBar = progressBar;
    this.toolBarLayout = toolBarLayout;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtFirmware = txtFirmware;
    this.txtMacAddress = txtMacAddress;
    this.txtMessage = txtMessage;
    this.txtQCOfflineBTSN = txtQCOfflineBTSN;
    this.txtQCOfflineCoolerSN = txtQCOfflineCoolerSN;
    this.txtQCOfflineMacAddress = txtQCOfflineMacAddress;
  }

  @NonNull
  public static ActivityFactoryAssociationQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component. With attachToRoot true the new tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryAssociationQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryAssociationQcBinding>inflateInternal(inflater, R.layout.activity_factory_association_qc, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactoryAssociationQcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryAssociationQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller places the returned root itself.
    return ViewDataBinding.<ActivityFactoryAssociationQcBinding>inflateInternal(inflater, R.layout.activity_factory_association_qc, null, false, component);
  }

  public static ActivityFactoryAssociationQcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactoryAssociationQcBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for this layout id over the existing view tree and casts it to this
    // type.
    return (ActivityFactoryAssociationQcBinding)bind(component, view, R.layout.activity_factory_association_qc);
  }
}
