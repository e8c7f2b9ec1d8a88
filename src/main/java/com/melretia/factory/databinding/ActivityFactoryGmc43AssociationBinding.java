/*
 * Gives typed, direct access to the named views of the activity_factory_gmc43_association layout,
 * plus nested bindings for its included toolbar and client batch count display. The static inflate
 * overloads build the view tree from that layout resource and bind it, while the bind overloads
 * wrap a tree that is already inflated. Each non-deprecated overload passes DataBindingUtil's
 * default component to its deprecated twin. The constructor only stores what a concrete subclass
 * hands it, and since every field is final those references never change afterward.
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
 * Abstract because it never looks up views itself: a subclass finds each view in the inflated tree
 * and hands it to the protected constructor, and the static factories return that subclass typed
 * as this class.
 */
public abstract class ActivityFactoryGmc43AssociationBinding extends ViewDataBinding {

  /**
   * A nested binding for an included layout, not a View; reach the included views through its own
   * fields and its top view through getRoot().
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  /**
   * The two EditText fields are the only editable views here; the rest are images, labels,
   * containers and a progress bar.
   */
  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  /**
   * Fields are sorted by name, not by position in the layout, so this order says nothing about
   * what comes first on screen.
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

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout saveCoolerSNLayout;

  @NonNull
  public final LinearLayout setAdvertismentOFFLayout;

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
   * Stores each view it receives and does nothing else. Parameters follow the alphabetical field
   * order, and many share a type, so a caller that swaps two ImageView or TextView arguments still
   * compiles but wires each field to the other's view. _localFieldCount sizes the base class's
   * table of observed fields; the subclass in this program passes 2, one per included binding.
   */
  protected ActivityFactoryGmc43AssociationBinding(Object _bindingComponent, View _root,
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
      ToolbarBinding toolBarLayout, TextView txtAacaddress, TextView txtBTSNLabel,
      TextView txtCoolerSNLabel, TextView txtDeviceStatus, TextView txtFirmware,
      TextView txtMACAddressLabel, TextView txtMessage) {
    // The base constructor must run first; it keeps the component and root view that getRoot() and
    // the rebind machinery use later.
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
    this.txtAacaddress = txtAacaddress;
    this.txtBTSNLabel = txtBTSNLabel;
    this.txtCoolerSNLabel = txtCoolerSNLabel;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtFirmware = txtFirmware;
    this.txtMACAddressLabel = txtMACAddressLabel;
    this.txtMessage = txtMessage;
  }

  /**
   * With attachToRoot true the inflated tree is added to root as a child; with false, root only
   * supplies layout parameters for the top view.
   */
  @NonNull
  public static ActivityFactoryGmc43AssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link ActivityFactoryGmc43AssociationBinding#inflate(LayoutInflater, ViewGroup, boolean)} instead. 
   */
  @NonNull
  @Deprecated
  public static ActivityFactoryGmc43AssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and binds it through DataBindingUtil with the given
    // component, so the value returned is the concrete subclass cast to this type.
    return ViewDataBinding.<ActivityFactoryGmc43AssociationBinding>inflateInternal(inflater, R.layout.activity_factory_gmc43_association, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so layout parameters on the layout's top element
   * are not resolved against any parent.
   */
  @NonNull
  public static ActivityFactoryGmc43AssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link ActivityFactoryGmc43AssociationBinding#inflate(LayoutInflater)} instead. 
   */
  @NonNull
  @Deprecated
  public static ActivityFactoryGmc43AssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryGmc43AssociationBinding>inflateInternal(inflater, R.layout.activity_factory_gmc43_association, null, false, component);
  }

  /**
   * For a tree already inflated from this layout, for example by setContentView; unlike the
   * inflate methods, its result carries no NonNull annotation.
   */
  public static ActivityFactoryGmc43AssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link ActivityFactoryGmc43AssociationBinding#bind(View)} instead. 
   */
  @Deprecated
  public static ActivityFactoryGmc43AssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes the layout id so DataBindingUtil picks the binding class for this layout; the cast
    // narrows the ViewDataBinding it returns.
    return (ActivityFactoryGmc43AssociationBinding)bind(component, view, R.layout.activity_factory_gmc43_association);
  }
}
