/*
 * Declares the typed view holder for the activity_factory_fde_x_2 layout: one public final field
 * per view with an id, plus bindings for the included toolbar and client batch count display. A
 * subclass maps the inflated views to slots and passes them to the protected constructor, which
 * copies each one into its field. The static inflate and bind methods either build the view tree
 * or attach to an existing one, and every overload ends in the same layout resource id.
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
 * Abstract: slot mapping and rebinding are left to a subclass.
 */
public abstract class ActivityFactoryFdeX2Binding extends ViewDataBinding {
  /**
   * Fields and constructor parameters share one alphabetical order by name, not the slot order of
   * the layout. This first one is the child binding for the included batch count layout, which
   * rebinds through this binding.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  /**
   * The image views from here to imgUpdateHeartbeatInteral keep the same alphabetical order the
   * constructor takes them in.
   */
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
   * Progress indicator; the subclass fills it from slot 13.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout saveCoolerSNLayout;

  @NonNull
  public final LinearLayout setAdvertismentOFFLayout;

  /**
   * Child binding for the included toolbar layout, taken from slot 2.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtAacaddress;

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
  public final TextView txtMessage;

  /**
   * _localFieldCount sizes the base class's table of observed fields, and the subclass passes 2
   * for its two child bindings. Arguments are positional, so a subclass must pass each view in
   * exactly this order; edtBTSN, for example, receives slot 7 and edtCoolerSN slot 5.
   */
  protected ActivityFactoryFdeX2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutClientBatchCountDisplayBinding clientBatchStatusLayout, EditText edtBTSN,
      EditText edtCoolerSN, ImageView imgBleStatus, ImageView imgConfigureBatteryTaskInterval,
      ImageView imgConfigureEddystoneTLMBroadcast, ImageView imgConfigureEddystoneUID,
      ImageView imgConfigureEddystoneUIDBroadcast, ImageView imgConfigureEddystoneURL,
      ImageView imgConfigureEddystoneURLBroadcast, ImageView imgConfigureIBeaconBroadcast,
      ImageView imgConfigureIBeaconMajorMinor, ImageView imgConfigureIBeaconUUID,
      ImageView imgConfigureMainTaskInterval, ImageView imgEnableIBeaconEddystoneFrame,
      ImageView imgSaveAssociationStatus, ImageView imgSaveCoolerSN,
      ImageView imgSetAdvertisementOFF, ImageView imgSetRTC, ImageView imgUpdateAdvertisementFrequency,
      ImageView imgUpdateGlobalTXPower, ImageView imgUpdateHeartbeatInteral, ProgressBar progressBar,
      LinearLayout saveCoolerSNLayout, LinearLayout setAdvertismentOFFLayout,
      ToolbarBinding toolBarLayout, TextView txtAacaddress, TextView txtBTSNLabel,
      TextView txtCoolerSNLabel, TextView txtDeviceStatus, TextView txtFirmware,
      TextView txtMACAddressLabel, TextView txtMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    // Values are stored as given with no null checks, so the @NonNull marks hold only if the
    // caller passes real views.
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
    this.txtAacaddress = txtAacaddress;
    this.txtBTSNLabel = txtBTSNLabel;
    this.txtCoolerSNLabel = txtCoolerSNLabel;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtFirmware = txtFirmware;
    this.txtMACAddressLabel = txtMACAddressLabel;
    this.txtMessage = txtMessage;
  }

  /**
   * Uses the default binding component and no parent, so the new root is not attached to anything.
   */
  @NonNull
  public static ActivityFactoryFdeX2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload that takes an explicit component. A null parent with attachToRoot false leaves the
   * new tree detached, and no parent layout params are applied to its root.
   */
  @NonNull
  @Deprecated
  public static ActivityFactoryFdeX2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryFdeX2Binding>inflateInternal(inflater, R.layout.activity_factory_fde_x_2, null, false, component);
  }

  /**
   * With attachToRoot false the parent only supplies layout params; with true the new tree is
   * added to the parent.
   */
  @NonNull
  public static ActivityFactoryFdeX2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryFdeX2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryFdeX2Binding>inflateInternal(inflater, R.layout.activity_factory_fde_x_2, root, attachToRoot, component);
  }

  /**
   * Binds to a view already inflated from this layout instead of inflating a new one.
   */
  @NonNull
  public static ActivityFactoryFdeX2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactoryFdeX2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from activity_factory_fde_x_2, so the binding
    // found is of this type.
    return (ActivityFactoryFdeX2Binding)bind(component, view, R.layout.activity_factory_fde_x_2);
  }
}
