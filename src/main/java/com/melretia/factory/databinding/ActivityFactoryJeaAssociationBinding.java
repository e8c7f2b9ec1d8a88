/*
 * Gives typed, direct access to the named views of the activity_factory_jea_association layout,
 * plus nested bindings for its included toolbar and client batch count display. It mirrors the
 * gmc43 association binding, except that it has imgBatteryModeTimeout and txtMacaddress where that
 * one has the two task-interval images and txtAacaddress. The inflate overloads build and bind a
 * new tree from this layout, and the bind overloads wrap a tree already inflated; each
 * non-deprecated overload passes DataBindingUtil's default component to its deprecated twin. Every
 * field is final and set once by the constructor.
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
 * Abstract because it never looks up views itself: a subclass finds them in the inflated tree and
 * passes them to the protected constructor.
 */
public abstract class ActivityFactoryJeaAssociationBinding extends ViewDataBinding {

  /**
   * A nested binding, not a View; its views are reached through its own fields.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  /**
   * Appears only in this binding; the gmc43 binding has the two task-interval image fields
   * instead.
   */
  @NonNull
  public final ImageView imgBatteryModeTimeout;

  @NonNull
  public final ImageView imgBleStatus;

  /**
   * Fields run in alphabetical order, not screen order.
   */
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

  /**
   * Takes the place the gmc43 binding gives to txtAacaddress, so code written against both screens
   * has to use a different field name for each.
   */
  @NonNull
  public final TextView txtMacaddress;

  @NonNull
  public final TextView txtMessage;

  /**
   * Only stores the views it receives. Arguments follow the alphabetical field order and many
   * share a type, so swapping two ImageView or TextView arguments still compiles but leaves each
   * field pointing at the other's view; _localFieldCount goes to the base class unchanged.
   */
  protected ActivityFactoryJeaAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutClientBatchCountDisplayBinding clientBatchStatusLayout,
      EditText edtBTSN, EditText edtCoolerSN, ImageView imgBatteryModeTimeout,
      ImageView imgBleStatus, ImageView imgConfigureEddystoneTLMBroadcast,
      ImageView imgConfigureEddystoneUID, ImageView imgConfigureEddystoneUIDBroadcast,
      ImageView imgConfigureEddystoneURL, ImageView imgConfigureEddystoneURLBroadcast,
      ImageView imgConfigureIBeaconBroadcast, ImageView imgConfigureIBeaconMajorMinor,
      ImageView imgConfigureIBeaconUUID, ImageView imgEnableIBeaconEddystoneFrame,
      ImageView imgSaveAssociationStatus, ImageView imgSaveCoolerSN,
      ImageView imgSetAdvertisementOFF, ImageView imgSetRTC,
      ImageView imgUpdateAdvertisementFrequency, ImageView imgUpdateGlobalTXPower,
      ImageView imgUpdateHeartbeatInteral, ProgressBar progressBar,
      LinearLayout saveCoolerSNLayout, LinearLayout setAdvertismentOFFLayout,
      ToolbarBinding toolBarLayout, TextView txtBTSNLabel, TextView txtCoolerSNLabel,
      TextView txtDeviceStatus, TextView txtFirmware, TextView txtMACAddressLabel,
      TextView txtMacaddress, TextView txtMessage) {
    // The base constructor must run first so the root and component are kept before any field is
    // read.
    super(_bindingComponent, _root, _localFieldCount);
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.imgBatteryModeTimeout = imgBatteryModeTimeout;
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
    this.txtMacaddress = txtMacaddress;
    this.txtMessage = txtMessage;
  }

  /**
   * With attachToRoot true the new tree becomes a child of root; with false, root only supplies
   * layout parameters for the top view.
   */
  @NonNull
  public static ActivityFactoryJeaAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link ActivityFactoryJeaAssociationBinding#inflate(LayoutInflater, ViewGroup, boolean)} instead. 
   */
  @NonNull
  @Deprecated
  public static ActivityFactoryJeaAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and binds it with the given component, returning the
    // concrete subclass typed as this class.
    return ViewDataBinding.<ActivityFactoryJeaAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_jea_association, root, attachToRoot, component);
  }

  /**
   * No parent and no attachment, so layout parameters on the top element are not resolved against
   * any parent.
   */
  @NonNull
  public static ActivityFactoryJeaAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link ActivityFactoryJeaAssociationBinding#inflate(LayoutInflater)} instead. 
   */
  @NonNull
  @Deprecated
  public static ActivityFactoryJeaAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryJeaAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_jea_association, null, false, component);
  }

  /**
   * Wraps a tree already inflated from this layout; unlike the inflate methods, its result carries
   * no NonNull annotation.
   */
  public static ActivityFactoryJeaAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link ActivityFactoryJeaAssociationBinding#bind(View)} instead. 
   */
  @Deprecated
  public static ActivityFactoryJeaAssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets DataBindingUtil pick the binding class for this layout; the cast narrows
    // its ViewDataBinding result to this type.
    return (ActivityFactoryJeaAssociationBinding)bind(component, view, R.layout.activity_factory_jea_association);
  }
}
