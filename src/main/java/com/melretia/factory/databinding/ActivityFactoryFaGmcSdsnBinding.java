/*
 * Exposes the views of the activity_factory_fa_gmc_sdsn layout as typed final fields and offers
 * static entry points that build the binding, either by inflating the layout or by attaching to a
 * root view that is already inflated. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout resource id, and
 * the short forms fill in DataBindingUtil's default component. Two fields, toolBarLayout and
 * clientBatchStatusLayout, are bindings of included layouts rather than plain views. A concrete
 * subclass supplies all eleven values through the protected constructor.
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

public abstract class ActivityFactoryFaGmcSdsnBinding extends ViewDataBinding {
  /**
   * Each view field is final and is set once by the constructor, so a binding instance always
   * points at the same view objects for its whole life.
   */
  @NonNull
  public final Button btnEnterManuallyBarcode;

  /**
   * This holds a binding object, not a View, so the included layout's own views are reached
   * through its fields.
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
   * The parameters run in the same order as the fields, and four of them are consecutive
   * TextViews, so a caller that swaps two of those still compiles but binds the wrong labels.
   */
  protected ActivityFactoryFaGmcSdsnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnEnterManuallyBarcode, LayoutClientBatchCountDisplayBinding clientBatchStatusLayout,
      EditText edtCoolerSN, EditText edtSmartDeviceSN, CheckBox enableAutoZoom,
      ImageButton imgScanBarcode, ToolbarBinding toolBarLayout, TextView txtLabelCoolerSN,
      TextView txtLabelScanBarcode, TextView txtLabelScanBarcodeSmartDeviceSN,
      TextView txtLabelSmartDeviceSN) {
    // _localFieldCount sets how many observed-field slots ViewDataBinding reserves; the Impl
    // subclass passes 2, one for each included binding handled in its onFieldChange.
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
  public static ActivityFactoryFaGmcSdsnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This uses whatever component DataBindingUtil holds as the default, which stays null unless
    // the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryFaGmcSdsnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryFaGmcSdsnBinding>inflateInternal(inflater, R.layout.activity_factory_fa_gmc_sdsn, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactoryFaGmcSdsnBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with a null parent and no attach, so the caller must add the returned
    // root itself, for example with setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryFaGmcSdsnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryFaGmcSdsnBinding>inflateInternal(inflater, R.layout.activity_factory_fa_gmc_sdsn, null, false, component);
  }

  public static ActivityFactoryFaGmcSdsnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactoryFaGmcSdsnBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view being the root of this same layout id, so that the library
    // returns this binding type.
    return (ActivityFactoryFaGmcSdsnBinding)bind(component, view, R.layout.activity_factory_fa_gmc_sdsn);
  }
}
