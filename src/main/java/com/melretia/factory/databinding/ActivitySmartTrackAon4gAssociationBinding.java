/*
 * Holds typed references to views of the activity_smart_track_aon_4g_association layout, plus the
 * bindings of the two layouts included in it, so screen code reaches widgets through fields
 * instead of id lookups. Every reference is final and set once by the protected constructor, which
 * a subclass calls after it has walked the inflated view tree. The static inflate and bind methods
 * are the entry points: each forwards to the data binding base class with this layout's resource
 * id and returns a binding already wired to its views. Nothing here observes or binds data; the
 * class only exposes views.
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

public abstract class ActivitySmartTrackAon4gAssociationBinding extends ViewDataBinding {
  /**
   * Binding of the included client batch count layout; its own fields reach the widgets inside
   * that include, and the subclass invalidates and rebinds it together with this binding.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  /**
   * EditText rather than TextView, so the user can type into this field and edtCoolerSN, unlike
   * the text fields further down.
   */
  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  @NonNull
  public final ImageView imgBleStatus;

  /**
   * One image view per action on this screen; the fields only hand out the views, so click
   * listeners and icon changes are set up by whoever holds the binding.
   */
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

  @NonNull
  public final ProgressBar progressBar;

  /**
   * LinearLayout containers rather than single widgets, so hiding one of them also hides every
   * child inside it.
   */
  @NonNull
  public final LinearLayout saveCoolerSNLayout;

  @NonNull
  public final LinearLayout setAdvertismentOFFLayout;

  /**
   * Binding of the included toolbar layout; callers reach the toolbar's own views through its
   * fields.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtBTSNLabel;

  @NonNull
  public final TextView txtCoolerSNLabel;

  @NonNull
  public final TextView txtDeviceStatus;

  /**
   * The three door status views are separate fields, so code that updates door states must address
   * each one by its number.
   */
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
   * Takes the three base-class arguments first, then one argument per field in case-sensitive
   * alphabetical order, for example txtMACAddressLabel before txtMacAddress. A subclass must pass
   * them in exactly this order, because many neighbouring parameters share a type and a swap would
   * still compile.
   */
  protected ActivitySmartTrackAon4gAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      LayoutClientBatchCountDisplayBinding clientBatchStatusLayout, EditText edtBTSN,
      EditText edtCoolerSN, ImageView imgBleStatus, ImageView imgConfigureBatteryTaskInterval,
      ImageView imgConfigureEddystoneTLMBroadcast, ImageView imgConfigureEddystoneUID,
      ImageView imgConfigureEddystoneUIDBroadcast, ImageView imgConfigureEddystoneURL,
      ImageView imgConfigureEddystoneURLBroadcast, ImageView imgConfigureIBeaconBroadcast,
      ImageView imgConfigureIBeaconMajorMinor, ImageView imgConfigureIBeaconUUID,
      ImageView imgConfigureMainTaskInterval, ImageView imgEnableIBeaconEddystoneFrame,
      ImageView imgSaveAssociationStatus, ImageView imgSaveCoolerSN, ImageView imgSetAdvertisementOFF,
      ImageView imgSetRTC, ImageView imgUpdateAdvertisementFrequency,
      ImageView imgUpdateGlobalTXPower, ImageView imgUpdateHeartbeatInteral,
      ProgressBar progressBar, LinearLayout saveCoolerSNLayout, LinearLayout setAdvertismentOFFLayout,
      ToolbarBinding toolBarLayout, TextView txtBTSNLabel, TextView txtCoolerSNLabel,
      TextView txtDeviceStatus, TextView txtDoor1Status, TextView txtDoor2Status,
      TextView txtDoor3Status, TextView txtFirmware, TextView txtMACAddressLabel,
      TextView txtMacAddress, TextView txtMessage, TextView txtTempSensor) {
    // _localFieldCount tells the base class how many observable slots to reserve; the subclass in
    // this package passes 2, one for each included binding.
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

  /**
   * The usual way to inflate: uses the process-wide default binding component and forwards to the
   * four-argument overload. With attachToRoot true the new view is added to root; with false,
   * root, if not null, only supplies layout parameters.
   */
  @NonNull
  public static ActivitySmartTrackAon4gAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The base class inflates this layout resource, builds the concrete binding for it and exposes
   * the inflated view through getRoot(); component may be null.
   */
  @NonNull
  @Deprecated
  public static ActivitySmartTrackAon4gAssociationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySmartTrackAon4gAssociationBinding>inflateInternal(inflater, R.layout.activity_smart_track_aon_4g_association, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container until it
   * is added to one.
   */
  @NonNull
  public static ActivitySmartTrackAon4gAssociationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySmartTrackAon4gAssociationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivitySmartTrackAon4gAssociationBinding>inflateInternal(inflater, R.layout.activity_smart_track_aon_4g_association, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default binding component.
   */
  public static ActivitySmartTrackAon4gAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySmartTrackAon4gAssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes this layout's id so the base class can match the view to the layout before the result
    // is cast to this type.
    return (ActivitySmartTrackAon4gAssociationBinding)bind(component, view, R.layout.activity_smart_track_aon_4g_association);
  }
}
