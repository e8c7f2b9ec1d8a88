/*
 * Exposes the views of the activity_factory_fde_association layout as typed final fields. These
 * include two EditTexts, a ProgressBar, three LinearLayout containers, seven TextViews, twenty
 * ImageViews, and the bindings of the included toolbar and client batch status layouts. The
 * inflate and bind overloads all pass the same layout resource id to ViewDataBinding, and the
 * short forms add DataBindingUtil's default component. A concrete subclass supplies every field
 * through the protected constructor, in the constructor's parameter order.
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

public abstract class ActivityFactoryFdeAssociationBinding extends ViewDataBinding {
  /**
   * This is a binding object for an included layout rather than a View, so the views inside it are
   * reached through its own fields.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  /**
   * The two EditText fields are the layout's only input fields; code that reads user input reads
   * them through these references.
   */
  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  /**
   * Held as a LinearLayout container rather than a single widget, so code can act on the whole
   * group at once, for example by changing its visibility.
   */
  @NonNull
  public final LinearLayout firmwareUpdateLayout;

  /**
   * From here the fields are ImageViews, twenty in a row and all of the same type. The compiler
   * cannot tell them apart, so a field's meaning comes only from the view the constructor receives
   * for it.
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
  public final ImageView imgDFU;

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
   * This is the layout's only ProgressBar field.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Like firmwareUpdateLayout, this and the next field are LinearLayout containers that group
   * several child views.
   */
  @NonNull
  public final LinearLayout saveCoolerSNLayout;

  @NonNull
  public final LinearLayout setAdvertisementOFFLayout;

  /**
   * This binding for the included toolbar layout must be non-null before anything touches its
   * views or state.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  /**
   * The seven TextView fields from here on are filled by position in the constructor, the same way
   * as the ImageViews.
   */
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
   * The parameters follow field order exactly. Because twenty ImageView parameters run back to
   * back, and seven TextViews near the end, swapping two of the same type still compiles but
   * connects each field to the wrong view. Any caller must match the layout slot by slot.
   */
  protected ActivityFactoryFdeAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutClientBatchCountDisplayBinding clientBatchStatusLayout,
      EditText edtBTSN, EditText edtCoolerSN, LinearLayout firmwareUpdateLayout,
      ImageView imgBleStatus, ImageView imgConfigureBatteryTaskInterval,
      ImageView imgConfigureEddystoneTLMBroadcast, ImageView imgConfigureEddystoneUID,
      ImageView imgConfigureEddystoneUIDBroadcast, ImageView imgConfigureEddystoneURL,
      ImageView imgConfigureEddystoneURLBroadcast, ImageView imgConfigureIBeaconBroadcast,
      ImageView imgConfigureIBeaconMajorMinor, ImageView imgConfigureIBeaconUUID,
      ImageView imgConfigureMainTaskInterval, ImageView imgDFU,
      ImageView imgEnableIBeaconEddystoneFrame, ImageView imgSaveAssociationStatus,
      ImageView imgSaveCoolerSN, ImageView imgSetAdvertisementOFF, ImageView imgSetRTC,
      ImageView imgUpdateAdvertisementFrequency, ImageView imgUpdateGlobalTXPower,
      ImageView imgUpdateHeartbeatInteral, ProgressBar progressBar,
      LinearLayout saveCoolerSNLayout, LinearLayout setAdvertisementOFFLayout,
      ToolbarBinding toolBarLayout, TextView txtAacaddress, TextView txtBTSNLabel,
      TextView txtCoolerSNLabel, TextView txtDeviceStatus, TextView txtFirmware,
      TextView txtMACAddressLabel, TextView txtMessage) {
    // _localFieldCount tells ViewDataBinding how many observed-field slots to reserve before any
    // field here is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.firmwareUpdateLayout = firmwareUpdateLayout;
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
    this.imgDFU = imgDFU;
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
    this.setAdvertisementOFFLayout = setAdvertisementOFFLayout;
    this.toolBarLayout = toolBarLayout;
    this.txtAacaddress = txtAacaddress;
    this.txtBTSNLabel = txtBTSNLabel;
    this.txtCoolerSNLabel = txtCoolerSNLabel;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtFirmware = txtFirmware;
    this.txtMACAddressLabel = txtMACAddressLabel;
    this.txtMessage = txtMessage;
  }

  @NonNull
  public static ActivityFactoryFdeAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With no component given, the default from DataBindingUtil is used, and that stays null
    // unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryFdeAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root is added to root at once; when it is false,
    // root only supplies layout parameters, and the caller adds the view later.
    return ViewDataBinding.<ActivityFactoryFdeAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_fde_association, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactoryFdeAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    // This short form inflates with no parent, so the caller must place the returned root view,
    // for example with setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryFdeAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent means the root view's layout parameters from the XML are not applied at
    // inflation time.
    return ViewDataBinding.<ActivityFactoryFdeAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_fde_association, null, false, component);
  }

  public static ActivityFactoryFdeAssociationBinding bind(@NonNull View view) {
    // This binds to an existing view using the default component, without inflating anything new.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactoryFdeAssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when the view is the root of activity_factory_fde_association, so
    // that the library returns this binding type.
    return (ActivityFactoryFdeAssociationBinding)bind(component, view, R.layout.activity_factory_fde_association);
  }
}
