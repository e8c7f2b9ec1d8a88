/*
 * Declares typed handles to every view of the smarttag association screen layout, plus static ways
 * to create them. A caller either inflates R.layout.activity_factory_smarttag_association through
 * an inflate overload or wraps an already inflated view with bind. Both routes return an instance
 * whose final fields were filled once by the protected constructor, so a holder can read them for
 * as long as the binding lives. Two fields, toolBarLayout and clientBatchStatusLayout, are
 * bindings of included layouts rather than plain views.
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
 * Abstract, so only a subclass that maps the inflated view tree can build it; callers use the
 * static inflate and bind methods below.
 */
public abstract class ActivityFactorySmarttagAssociationBinding extends ViewDataBinding {
  /**
   * Binding of the included client batch count layout, not a view; reach its views through that
   * binding's own fields.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  /**
   * Editable input; nothing in this class writes to or observes its text, so callers read it
   * directly.
   */
  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  /**
   * The ImageView fields from here to imgUpdateHeartbeatInteral get their values in the
   * constructor purely by argument position, so the order there decides which view each name
   * holds.
   */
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
  public final ImageView imgSetAdvertismentON;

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

  /**
   * Binding of the included toolbar, of the same ToolbarBinding type as the toolBarLayout fields
   * of the other screen bindings here.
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
  public final TextView txtMacaddress;

  @NonNull
  public final TextView txtMessage;

  /**
   * Stores each handle unchanged after the parent constructor runs; _localFieldCount tells the
   * base class how many observable slots to reserve, and the subclass passes 2 for its two
   * included bindings. Many parameters share a type, so a swapped pair compiles and silently gives
   * two fields each other's views.
   */
  protected ActivityFactorySmarttagAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutClientBatchCountDisplayBinding clientBatchStatusLayout,
      EditText edtBTSN, EditText edtCoolerSN, ImageView imgBleStatus,
      ImageView imgConfigureEddystoneTLMBroadcast, ImageView imgConfigureEddystoneUID,
      ImageView imgConfigureEddystoneUIDBroadcast, ImageView imgConfigureEddystoneURL,
      ImageView imgConfigureEddystoneURLBroadcast, ImageView imgConfigureIBeaconBroadcast,
      ImageView imgConfigureIBeaconMajorMinor, ImageView imgConfigureIBeaconUUID,
      ImageView imgEnableIBeaconEddystoneFrame, ImageView imgSaveAssociationStatus,
      ImageView imgSaveCoolerSN, ImageView imgSetAdvertismentON, ImageView imgSetRTC,
      ImageView imgUpdateAdvertisementFrequency, ImageView imgUpdateGlobalTXPower,
      ImageView imgUpdateHeartbeatInteral, ProgressBar progressBar,
      LinearLayout saveCoolerSNLayout, ToolbarBinding toolBarLayout, TextView txtBTSNLabel,
      TextView txtCoolerSNLabel, TextView txtDeviceStatus, TextView txtFirmware,
      TextView txtMACAddressLabel, TextView txtMacaddress, TextView txtMessage) {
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
    this.imgSetAdvertismentON = imgSetAdvertismentON;
    this.imgSetRTC = imgSetRTC;
    this.imgUpdateAdvertisementFrequency = imgUpdateAdvertisementFrequency;
    this.imgUpdateGlobalTXPower = imgUpdateGlobalTXPower;
    this.imgUpdateHeartbeatInteral = imgUpdateHeartbeatInteral;
    this.progressBar = progressBar;
    this.saveCoolerSNLayout = saveCoolerSNLayout;
    this.toolBarLayout = toolBarLayout;
    this.txtBTSNLabel = txtBTSNLabel;
    this.txtCoolerSNLabel = txtCoolerSNLabel;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtFirmware = txtFirmware;
    this.txtMACAddressLabel = txtMACAddressLabel;
    this.txtMacaddress = txtMacaddress;
    this.txtMessage = txtMessage;
  }

  /**
   * Uses the default component; with attachToParent false, parent only supplies layout params and
   * the returned root is not added to it.
   */
  @NonNull
  public static ActivityFactorySmarttagAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent instance is received as an Object.
   */
  @Deprecated
  @NonNull
  public static ActivityFactorySmarttagAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Every inflate path ends here, pairing this class with its layout resource id; the type
    // argument gives the return type without a cast.
    return ViewDataBinding.<ActivityFactorySmarttagAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_smarttag_association, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityFactorySmarttagAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent instance is received as an Object.
   */
  @Deprecated
  @NonNull
  public static ActivityFactorySmarttagAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the call above with parent null and attachToParent false.
    return ViewDataBinding.<ActivityFactorySmarttagAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_smarttag_association, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new tree.
   */
  public static ActivityFactorySmarttagAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent instance is received as an Object.
   */
  @Deprecated
  public static ActivityFactorySmarttagAssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes this class's layout id to the base class lookup and casts the returned binding to
    // this type.
    return (ActivityFactorySmarttagAssociationBinding)bind(component, view, R.layout.activity_factory_smarttag_association);
  }
}
