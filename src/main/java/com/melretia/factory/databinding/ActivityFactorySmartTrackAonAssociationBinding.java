/*
 * Gives typed access to the views of the activity_factory_smart_track_aon_association layout. It
 * holds two EditTexts, nineteen ImageViews, eleven TextViews, a ProgressBar, two LinearLayouts and
 * two included-layout bindings. Every field is public final and set once by the protected
 * constructor from views a subclass has already located. The static inflate and bind overloads
 * each reach a ViewDataBinding helper with this layout's id; those without a component use
 * DataBindingUtil.getDefaultComponent(), and those taking one are deprecated.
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
 * Abstract with a protected constructor, so instances exist only as a subclass.
 */
public abstract class ActivityFactorySmartTrackAonAssociationBinding extends ViewDataBinding {
  /**
   * A binding for an included layout, not a View; its views are read through its own fields, and
   * the subclass drives its rebinds.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  /**
   * The two EditText fields are bare references, and nothing in this class reads or writes their
   * text.
   */
  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  /**
   * Fields are ordered alphabetically by name rather than by position in the layout; the ImageView
   * run ends at imgUpdateHeartbeatInteral.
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
   * A plain ProgressBar reference; this class never changes its visibility or progress.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * These two containers are exposed as fields, unlike the two unnamed LinearLayouts that the
   * subclass keeps privately.
   */
  @NonNull
  public final LinearLayout saveCoolerSNLayout;

  @NonNull
  public final LinearLayout setAdvertismentOFFLayout;

  /**
   * The toolbar include's binding, observed by the subclass as local field 0.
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
  public final TextView txtDoor1Status;

  @NonNull
  public final TextView txtDoor2Status;

  @NonNull
  public final TextView txtDoor3Status;

  @NonNull
  public final TextView txtFirmware;

  @NonNull
  public final TextView txtMACAddressLabel;

  @NonNull
  public final TextView txtMacAddress;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtTempSensor;

  /**
   * Parameters follow the fields' alphabetical order, not the layout order. The subclass must pass
   * its slots in exactly this order, because neighbouring parameters often share a type and a swap
   * would still compile.
   */
  protected ActivityFactorySmartTrackAonAssociationBinding(Object _bindingComponent, View _root,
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
      TextView txtDeviceStatus, TextView txtDoor1Status, TextView txtDoor2Status,
      TextView txtDoor3Status, TextView txtFirmware, TextView txtMACAddressLabel,
      TextView txtMacAddress, TextView txtMessage, TextView txtTempSensor) {
    // _localFieldCount sizes the base class's observer slots; the subclass passes 2, one for each
    // included binding.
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
    this.txtDoor1Status = txtDoor1Status;
    this.txtDoor2Status = txtDoor2Status;
    this.txtDoor3Status = txtDoor3Status;
    this.txtFirmware = txtFirmware;
    this.txtMACAddressLabel = txtMACAddressLabel;
    this.txtMacAddress = txtMacAddress;
    this.txtMessage = txtMessage;
    this.txtTempSensor = txtTempSensor;
  }

  @NonNull
  public static ActivityFactorySmartTrackAonAssociationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactorySmartTrackAonAssociationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; with true, the inflated view
    // is also added to it.
    return ViewDataBinding.<ActivityFactorySmartTrackAonAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_smart_track_aon_association, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactorySmartTrackAonAssociationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Behaves like the three-argument form with a null parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactorySmartTrackAonAssociationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityFactorySmartTrackAonAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_smart_track_aon_association, null, false, component);
  }

  public static ActivityFactorySmartTrackAonAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactorySmartTrackAonAssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the base result; the view must have been inflated from this same layout.
    return (ActivityFactorySmartTrackAonAssociationBinding)bind(component, view, R.layout.activity_factory_smart_track_aon_association);
  }
}
