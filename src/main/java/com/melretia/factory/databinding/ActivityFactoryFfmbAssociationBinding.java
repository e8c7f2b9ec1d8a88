/*
 * Declares the typed view holder for the activity_factory_ffmb_association layout: a public final
 * field for each view with an id, plus bindings for the two included layouts, each set once by the
 * protected constructor. Callers obtain instances through the static inflate and bind methods,
 * which go through ViewDataBinding to a subclass that supplies the views in the constructor's
 * parameter order. The overloads without a component argument fall back to DataBindingUtil's
 * default component.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

/**
 * Left abstract; ActivityFactoryFfmbAssociationBindingImpl supplies the ViewDataBinding lifecycle
 * methods such as executeBindings.
 */
public abstract class ActivityFactoryFfmbAssociationBinding extends ViewDataBinding {
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  @NonNull
  public final ImageView imgBleStatus;

  @NonNull
  public final ImageView imgConfigureEddystoneTLMBroadcast;

  @NonNull
  public final ImageView imgConfigureEddystoneUID;

  @NonNull
  public final ImageView imgConfigureEddystoneUIDBroadcast;

  @NonNull
  public final ImageView imgConfigureEddystoneURL;

  @NonNull
  public final ImageView imgConfigureEddystoneURLBroadcast;

  @NonNull
  public final ImageView imgConfigureIBeaconBroadcast;

  @NonNull
  public final ImageView imgConfigureIBeaconMajorMinor;

  @NonNull
  public final ImageView imgConfigureIBeaconUUID;

  @NonNull
  public final ImageView imgEnableIBeaconEddystoneFrame;

  @NonNull
  public final ImageView imgSaveAssociationStatus;

  @NonNull
  public final ImageView imgSaveCoolerSN;

  @NonNull
  public final ImageView imgSetAdvertisementOFF;

  @NonNull
  public final ImageView imgSetRTC;

  @NonNull
  public final ImageView imgUpdateAdvertisementFrequency;

  @NonNull
  public final ImageView imgUpdateGlobalTXPower;

  @NonNull
  public final ImageView imgUpdateHeartbeatInteral;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout saveCoolerSNLayout;

  @NonNull
  public final LinearLayout setAdvertismentOFFLayout;

  /**
   * Binding of the included toolbar layout, reached the same way as clientBatchStatusLayout.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtBTSNLabel;

  @NonNull
  public final TextView txtCoolerSNLabel;

  @NonNull
  public final TextView txtDeviceStatus;

  @NonNull
  public final TextView txtFirmware;

  @NonNull
  public final TextView txtMACAddressLabel;

  @NonNull
  public final TextView txtMacAddress;

  @NonNull
  public final TextView txtMessage;

  /**
   * A subclass must pass the views in exactly this parameter order, which differs from the order
   * of the slots in its binding array.
   */
  protected ActivityFactoryFfmbAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutClientBatchCountDisplayBinding clientBatchStatusLayout,
      EditText edtBTSN, EditText edtCoolerSN, ImageView imgBleStatus,
      ImageView imgConfigureEddystoneTLMBroadcast, ImageView imgConfigureEddystoneUID,
      ImageView imgConfigureEddystoneUIDBroadcast, ImageView imgConfigureEddystoneURL,
      ImageView imgConfigureEddystoneURLBroadcast, ImageView imgConfigureIBeaconBroadcast,
      ImageView imgConfigureIBeaconMajorMinor, ImageView imgConfigureIBeaconUUID,
      ImageView imgEnableIBeaconEddystoneFrame, ImageView imgSaveAssociationStatus,
      ImageView imgSaveCoolerSN, ImageView imgSetAdvertisementOFF, ImageView imgSetRTC,
      ImageView imgUpdateAdvertisementFrequency, ImageView imgUpdateGlobalTXPower,
      ImageView imgUpdateHeartbeatInteral, ProgressBar progressBar, LinearLayout saveCoolerSNLayout,
      LinearLayout setAdvertismentOFFLayout, ToolbarBinding toolBarLayout, TextView txtBTSNLabel,
      TextView txtCoolerSNLabel, TextView txtDeviceStatus, TextView txtFirmware,
      TextView txtMACAddressLabel, TextView txtMacAddress, TextView txtMessage) {
    // _localFieldCount sizes the observer slots ViewDataBinding keeps for this binding;
    // ActivityFactoryFfmbAssociationBindingImpl passes 2, one per include.
    super(_bindingComponent, _root, _localFieldCount);
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.imgBleStatus = imgBleStatus;
    this.imgConfigureEddystoneTLMBroadcast = imgConfigureEddystoneTLMBroadcast;
    this.imgConfigureEddystoneUID = imgConfigureEddystoneUID;
    this.imgConfigureEddystoneUIDBroadcast = imgConfigureEddystoneUIDBroadcast;
    this.imgConfigureEddystoneURL = imgConfigureEddystoneURL;
    this.imgConfigureEddystoneURLBroadcast = imgConfigureEddystoneURLBroadcast;
    this.imgConfigureIBeaconBroadcast = imgConfigureIBeaconBroadcast;
    this.imgConfigureIBeaconMajorMinor = imgConfigureIBeaconMajorMinor;
    this.imgConfigureIBeaconUUID = imgConfigureIBeaconUUID;
    this.imgEnableIBeaconEddystoneFrame = imgEnableIBeaconEddystoneFrame;
    this.imgSaveAssociationStatus = imgSaveAssociationStatus;
    this.imgSaveCoolerSN = imgSaveCoolerSN;
    this.imgSetAdvertisementOFF = imgSetAdvertisementOFF;
    this.imgSetRTC = imgSetRTC;
    this.imgUpdateAdvertisementFrequency = imgUpdateAdvertisementFrequency;
    this.imgUpdateGlobalTXPower = imgUpdateGlobalTXPower;
    this.imgUpdateHeartbeatInteral = imgUpdateHeartbeatInteral;
    this.progressBar = progressBar;
    this.saveCoolerSNLayout = saveCoolerSNLayout;
    this.setAdvertismentOFFLayout = setAdvertismentOFFLayout;
    this.toolBarLayout = toolBarLayout;
    this.txtBTSNLabel = txtBTSNLabel;
    this.txtCoolerSNLabel = txtCoolerSNLabel;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtFirmware = txtFirmware;
    this.txtMACAddressLabel = txtMACAddressLabel;
    this.txtMacAddress = txtMacAddress;
    this.txtMessage = txtMessage;
  }

  @NonNull
  public static ActivityFactoryFfmbAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot follow LayoutInflater's rules: with attachToRoot true, the inflated
    // layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryFfmbAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates the layout resource and returns its binding, typed by the explicit
    // type argument.
    return ViewDataBinding.<ActivityFactoryFfmbAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_ffmb_association, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityFactoryFfmbAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    // For use when no parent is at hand; this form inflates with a null root and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryFfmbAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passing null and false means the returned root view has no parent until the caller attaches
    // it.
    return ViewDataBinding.<ActivityFactoryFfmbAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_ffmb_association, null, false, bindingComponent);
  }

  public static ActivityFactoryFfmbAssociationBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactoryFfmbAssociationBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view came from activity_factory_ffmb_association, whose resource id is
    // passed along.
    return (ActivityFactoryFfmbAssociationBinding)bind(bindingComponent, view, R.layout.activity_factory_ffmb_association);
  }
}
