/*
 * Declares the abstract binding for the activity_factory_brivotec_association layout. Each view
 * that carries an id is a public final field, and the toolbar and client batch count includes are
 * nested bindings rather than views. The static inflate and bind overloads hand
 * R.layout.activity_factory_brivotec_association to ViewDataBinding, which builds the concrete
 * subclass. That subclass picks each view out of the inflated tree and passes it to the protected
 * constructor. Overloads without a component argument substitute
 * DataBindingUtil.getDefaultComponent().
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

/**
 * Holds direct references to every view with an id in activity_factory_brivotec_association, plus the
 * two included layouts as their own bindings. Instances come only from inflate or bind; the
 * constructor is for the implementing subclass.
 */
public abstract class ActivityFactoryBrivotecAssociationBinding extends ViewDataBinding {
  /**
   * A binding object, not a View: reach the included layout's views through its own fields.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  /**
   * Image fields are split between ImageView and AppCompatImageView. The subclass casts each
   * mapped view to exactly these types, so a field type must keep matching the view class the
   * layout produces.
   */
  @NonNull
  public final ImageView imgAccessToken;

  @NonNull
  public final ImageView imgApplyPassword;

  @NonNull
  public final AppCompatImageView imgBleStatus;

  @NonNull
  public final AppCompatImageView imgConfigureNewPassword;

  @NonNull
  public final AppCompatImageView imgEddystoneInstance;

  @NonNull
  public final AppCompatImageView imgEddystoneNamespace;

  @NonNull
  public final AppCompatImageView imgIBeaconMajorMinor;

  @NonNull
  public final AppCompatImageView imgIBeaconUUID;

  @NonNull
  public final AppCompatImageView imgSetDateTime;

  @NonNull
  public final ImageView imgUpdateAdvertisementFrequency;

  @NonNull
  public final ImageView imgUpdateGlobalTXPower;

  @NonNull
  public final AppCompatImageView imgVerifyConfig;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Nested binding for the included toolbar; like clientBatchStatusLayout, the subclass refreshes
   * it through this binding's invalidateAll and executeBindings.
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

  @NonNull
  public final LinearLayout verifyLayout;

  /**
   * _localFieldCount is how many observable local fields the base class tracks; the subclass
   * passes 2, one per nested binding. The views arrive in field declaration order, not in the
   * order of the subclass's slot array. A new view therefore needs a parameter here and a matching
   * cast at the same position in the subclass's super call.
   */
  protected ActivityFactoryBrivotecAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutClientBatchCountDisplayBinding clientBatchStatusLayout,
      EditText edtBTSN, EditText edtCoolerSN, ImageView imgAccessToken, ImageView imgApplyPassword,
      AppCompatImageView imgBleStatus, AppCompatImageView imgConfigureNewPassword,
      AppCompatImageView imgEddystoneInstance, AppCompatImageView imgEddystoneNamespace,
      AppCompatImageView imgIBeaconMajorMinor, AppCompatImageView imgIBeaconUUID,
      AppCompatImageView imgSetDateTime, ImageView imgUpdateAdvertisementFrequency,
      ImageView imgUpdateGlobalTXPower, AppCompatImageView imgVerifyConfig,
      LinearLayout passwordLayout, ProgressBar progressBar, ToolbarBinding toolBarLayout,
      TextView txtBTSNLabel, TextView txtCoolerSNLabel, TextView txtDeviceStatus,
      TextView txtDoor1Status, TextView txtDoor2Status, TextView txtDoor3Status,
      TextView txtFirmware, TextView txtMACAddressLabel, TextView txtMacAddress,
      TextView txtMessage, TextView txtTempSensor, LinearLayout verifyLayout) {
    // Must come first; the base class records the component and root before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.imgAccessToken = imgAccessToken;
    this.imgApplyPassword = imgApplyPassword;
    this.imgBleStatus = imgBleStatus;
    this.imgConfigureNewPassword = imgConfigureNewPassword;
    this.imgEddystoneInstance = imgEddystoneInstance;
    this.imgEddystoneNamespace = imgEddystoneNamespace;
    this.imgIBeaconMajorMinor = imgIBeaconMajorMinor;
    this.imgIBeaconUUID = imgIBeaconUUID;
    this.imgSetDateTime = imgSetDateTime;
    this.imgUpdateAdvertisementFrequency = imgUpdateAdvertisementFrequency;
    this.imgUpdateGlobalTXPower = imgUpdateGlobalTXPower;
    this.imgVerifyConfig = imgVerifyConfig;
    this.passwordLayout = passwordLayout;
    this.progressBar = progressBar;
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
    this.verifyLayout = verifyLayout;
  }

  /**
   * Same as the four-argument form with the default component. root supplies layout params, and
   * attachToRoot decides whether the inflated tree is added to it.
   */
  @NonNull
  public static ActivityFactoryBrivotecAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryBrivotecAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, typed by the
    // explicit type argument.
    return ViewDataBinding.<ActivityFactoryBrivotecAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_brivotec_association, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactoryBrivotecAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the returned root is not attached anywhere; the two-argument overload does
    // the work.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryBrivotecAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means the root view's layout_* attributes have no parent
    // to resolve against. The caller attaches the returned root itself, for example with
    // setContentView.
    return ViewDataBinding.<ActivityFactoryBrivotecAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_brivotec_association, null, false, component);
  }

  /**
   * The view must be the root of a view tree inflated from activity_factory_brivotec_association.
   */
  public static ActivityFactoryBrivotecAssociationBinding bind(@NonNull View view) {
    // Delegates with the default component, so a caller holding only the root view gets the same
    // binding type as inflate returns.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactoryBrivotecAssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding for this layout id and returns it as ViewDataBinding; the
    // cast narrows it to this type.
    return (ActivityFactoryBrivotecAssociationBinding)bind(component, view, R.layout.activity_factory_brivotec_association);
  }
}
