/*
 * Declares the abstract binding for the activity_factory_brivotec_sd_sn layout. It exposes a
 * button, two EditTexts, a CheckBox, an ImageButton and four labels as public final fields, and
 * the toolbar and client batch count includes as nested bindings. inflate and bind pass
 * R.layout.activity_factory_brivotec_sd_sn to ViewDataBinding, using the default component when
 * none is given. The concrete subclass hands the located views to the protected constructor.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

/**
 * Holds references to the views with ids in activity_factory_brivotec_sd_sn, with the toolbar and
 * client batch count includes as nested bindings. Only inflate and bind create it.
 */
public abstract class ActivityFactoryBrivotecSdSnBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEnterManuallyBarcode;

  /**
   * A nested binding, not a View; the included layout's views are its fields.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  @NonNull
  public final EditText edtCoolerSN;

  @NonNull
  public final EditText edtSmartDeviceSN;

  @NonNull
  public final CheckBox enableAutoZoom;

  @NonNull
  public final ImageButton imgScanBarcode;

  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtLabelCoolerSN;

  @NonNull
  public final TextView txtLabelScanBarcode;

  @NonNull
  public final TextView txtLabelScanBarcodeSmartDeviceSN;

  @NonNull
  public final TextView txtLabelSmartDeviceSN;

  /**
   * The subclass passes 2 for _localFieldCount, one per nested binding, and supplies views in this
   * parameter order, which differs from its slot order. A new field needs a parameter here and a
   * cast at the same position there.
   */
  protected ActivityFactoryBrivotecSdSnBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnEnterManuallyBarcode,
      LayoutClientBatchCountDisplayBinding clientBatchStatusLayout, EditText edtCoolerSN,
      EditText edtSmartDeviceSN, CheckBox enableAutoZoom, ImageButton imgScanBarcode,
      ToolbarBinding toolBarLayout, TextView txtLabelCoolerSN, TextView txtLabelScanBarcode,
      TextView txtLabelScanBarcodeSmartDeviceSN, TextView txtLabelSmartDeviceSN) {
    // Must run before the fields are assigned; the base class records the component and root here.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnterManuallyBarcode = btnEnterManuallyBarcode;
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.edtCoolerSN = edtCoolerSN;
    this.edtSmartDeviceSN = edtSmartDeviceSN;
    this.enableAutoZoom = enableAutoZoom;
    this.imgScanBarcode = imgScanBarcode;
    this.toolBarLayout = toolBarLayout;
    this.txtLabelCoolerSN = txtLabelCoolerSN;
    this.txtLabelScanBarcode = txtLabelScanBarcode;
    this.txtLabelScanBarcodeSmartDeviceSN = txtLabelScanBarcodeSmartDeviceSN;
    this.txtLabelSmartDeviceSN = txtLabelSmartDeviceSN;
  }

  @NonNull
  public static ActivityFactoryBrivotecSdSnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component form; root provides layout params, and attachToRoot decides whether the
    // tree is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryBrivotecSdSnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns its binding, typed by the explicit type
    // argument.
    return ViewDataBinding.<ActivityFactoryBrivotecSdSnBinding>inflateInternal(inflater, R.layout.activity_factory_brivotec_sd_sn, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactoryBrivotecSdSnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryBrivotecSdSnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the returned root unattached, and its layout_*
    // attributes have no parent to resolve against.
    return ViewDataBinding.<ActivityFactoryBrivotecSdSnBinding>inflateInternal(inflater, R.layout.activity_factory_brivotec_sd_sn, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from activity_factory_brivotec_sd_sn.
   */
  public static ActivityFactoryBrivotecSdSnBinding bind(@NonNull View view) {
    // Uses the default component, giving a caller that holds only the root view the same binding
    // type as inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactoryBrivotecSdSnBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns the binding for this layout id as ViewDataBinding; the cast narrows
    // it.
    return (ActivityFactoryBrivotecSdSnBinding)bind(component, view, R.layout.activity_factory_brivotec_sd_sn);
  }
}
