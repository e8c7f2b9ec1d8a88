/*
 * Exposes each view of the activity_factory_ffx_association layout as a public final field and
 * offers static inflate and bind entry points for that layout. The inflate overloads without a
 * component fill in DataBindingUtil.getDefaultComponent() and forward to the overloads that take
 * one. Those hand the layout resource to ViewDataBinding.inflateInternal, and bind likewise
 * forwards to the base bind with the same resource. The data binding library builds the concrete
 * instance, whose constructor collects the views and passes them to the protected constructor
 * here, which stores each one once.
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
 * Abstract, so callers get an instance from inflate or bind rather than constructing one. Every
 * field is final and set only in the constructor, so each keeps the same view for the life of the
 * binding.
 */
public abstract class ActivityFactoryFfxAssociationBinding extends ViewDataBinding {
  /**
   * A nested binding for an included layout rather than a View; the views inside that layout are
   * reached through its own fields.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  /**
   * An input field on this layout; nothing in this class binds its text, so reading and writing it
   * is left to the caller.
   */
  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  @NonNull
  public final ImageView imgBleStatus;

  @NonNull
  public final ImageView imgConfigureBatteryTaskInterval;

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
  public final ImageView imgConfigureMainTaskInterval;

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

  /**
   * Its visibility and progress are not set anywhere in this class.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * One of only two LinearLayouts given fields; the other containers in the layout are not
   * reachable through this class.
   */
  @NonNull
  public final LinearLayout saveCoolerSNLayout;

  @NonNull
  public final LinearLayout setAdvertismentOFFLayout;

  /**
   * Nested binding for the included toolbar layout; like clientBatchStatusLayout it is not a View,
   * so go through its root or fields.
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
   * Parameters follow the alphabetical order of the fields, and a subclass must pass the views in
   * exactly that order. Many neighbours share a type, so swapping two ImageView arguments still
   * compiles but wires each field to the other's view. _localFieldCount sizes the base class's
   * table of observed child objects.
   */
  protected ActivityFactoryFfxAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutClientBatchCountDisplayBinding clientBatchStatusLayout,
      EditText edtBTSN, EditText edtCoolerSN, ImageView imgBleStatus,
      ImageView imgConfigureBatteryTaskInterval, ImageView imgConfigureEddystoneTLMBroadcast,
      ImageView imgConfigureEddystoneUID, ImageView imgConfigureEddystoneUIDBroadcast,
      ImageView imgConfigureEddystoneURL, ImageView imgConfigureEddystoneURLBroadcast,
      ImageView imgConfigureIBeaconBroadcast, ImageView imgConfigureIBeaconMajorMinor,
      ImageView imgConfigureIBeaconUUID, ImageView imgConfigureMainTaskInterval,
      ImageView imgEnableIBeaconEddystoneFrame, ImageView imgSaveAssociationStatus,
      ImageView imgSaveCoolerSN, ImageView imgSetAdvertisementOFF, ImageView imgSetRTC,
      ImageView imgUpdateAdvertisementFrequency, ImageView imgUpdateGlobalTXPower,
      ImageView imgUpdateHeartbeatInteral, ProgressBar progressBar,
      LinearLayout saveCoolerSNLayout, LinearLayout setAdvertismentOFFLayout,
      ToolbarBinding toolBarLayout, TextView txtBTSNLabel, TextView txtCoolerSNLabel,
      TextView txtDeviceStatus, TextView txtFirmware, TextView txtMACAddressLabel,
      TextView txtMacaddress, TextView txtMessage) {
    // Java requires this call before the field assignments; the base class keeps the component,
    // root and count.
    super(_bindingComponent, _root, _localFieldCount);
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.imgBleStatus = imgBleStatus;
    this.imgConfigureBatteryTaskInterval = imgConfigureBatteryTaskInterval;
    this.imgConfigureEddystoneTLMBroadcast = imgConfigureEddystoneTLMBroadcast;
    this.imgConfigureEddystoneUID = imgConfigureEddystoneUID;
    this.imgConfigureEddystoneUIDBroadcast = imgConfigureEddystoneUIDBroadcast;
    this.imgConfigureEddystoneURL = imgConfigureEddystoneURL;
    this.imgConfigureEddystoneURLBroadcast = imgConfigureEddystoneURLBroadcast;
    this.imgConfigureIBeaconBroadcast = imgConfigureIBeaconBroadcast;
    this.imgConfigureIBeaconMajorMinor = imgConfigureIBeaconMajorMinor;
    this.imgConfigureIBeaconUUID = imgConfigureIBeaconUUID;
    this.imgConfigureMainTaskInterval = imgConfigureMainTaskInterval;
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
    this.txtMacaddress = txtMacaddress;
    this.txtMessage = txtMessage;
  }

  /**
   * Uses the default component and no parent, so the new root is attached nowhere and gets no
   * layout params from a parent.
   */
  @NonNull
  public static ActivityFactoryFfxAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  // bindingComponent is a DataBindingComponent passed as Object
  @NonNull
  @Deprecated
  public static ActivityFactoryFfxAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null root and false, the caller must add binding.getRoot() to a container itself, for
    // example through setContentView.
    return ViewDataBinding.<ActivityFactoryFfxAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_ffx_association, null, false, bindingComponent);
  }

  /**
   * Lets a parent be given; with a non-null root and attachToRoot false, the parent only supplies
   * layout params.
   */
  @NonNull
  public static ActivityFactoryFfxAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  // bindingComponent is a DataBindingComponent passed as Object
  @NonNull
  @Deprecated
  public static ActivityFactoryFfxAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true the inflated tree is added to root as a child.
    return ViewDataBinding.<ActivityFactoryFfxAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_ffx_association, root, attachToRoot, bindingComponent);
  }

  /**
   * For a view tree already inflated from this layout; uses the default component.
   */
  public static ActivityFactoryFfxAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  // bindingComponent is a DataBindingComponent passed as Object
  @Deprecated
  public static ActivityFactoryFfxAssociationBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast relies on the view coming from activity_factory_ffx_association, the resource this
    // call asks the base bind for.
    return (ActivityFactoryFfxAssociationBinding)bind(bindingComponent, view, R.layout.activity_factory_ffx_association);
  }
}
