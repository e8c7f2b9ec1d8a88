/*
 * Gives typed access to the views of the activity_factory_smart_device_check_qc layout. Each
 * public final field holds one view or one included-layout binding, set once by the constructor.
 * The static inflate and bind overloads all end in ViewDataBinding helpers keyed by that layout's
 * id, and the overloads without a component argument supply DataBindingUtil.getDefaultComponent().
 * Callers create the binding through one of these methods and then read the fields, while the
 * concrete subclass decides which view lands in which field.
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
 * Abstract with a protected constructor, so only a subclass that knows the layout's slot numbering
 * can build an instance.
 */
public abstract class ActivityFactorySmartDeviceCheckQcBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEnterManuallyBarcode;

  /**
   * A binding object for an included layout rather than a View; its own views are reached through
   * its fields.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final CheckBox enableAutoZoom;

  @NonNull
  public final ImageButton imgScanBarcode;

  /**
   * The second included binding; like clientBatchStatusLayout it is observed by the subclass as a
   * local field.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtFrigoQCBTSN;

  @NonNull
  public final TextView txtQCBTSN;

  @NonNull
  public final TextView txtQCBTScanBarcode;

  /**
   * Receives views already located in the inflated tree; _localFieldCount sizes the base class's
   * observer slots, and the subclass passes 2.
   */
  protected ActivityFactorySmartDeviceCheckQcBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnEnterManuallyBarcode,
      LayoutClientBatchCountDisplayBinding clientBatchStatusLayout, EditText edtBTSN,
      CheckBox enableAutoZoom, ImageButton imgScanBarcode, ToolbarBinding toolBarLayout,
      TextView txtFrigoQCBTSN, TextView txtQCBTSN, TextView txtQCBTScanBarcode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnterManuallyBarcode = btnEnterManuallyBarcode;
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.edtBTSN = edtBTSN;
    this.enableAutoZoom = enableAutoZoom;
    this.imgScanBarcode = imgScanBarcode;
    this.toolBarLayout = toolBarLayout;
    this.txtFrigoQCBTSN = txtFrigoQCBTSN;
    this.txtQCBTSN = txtQCBTSN;
    this.txtQCBTScanBarcode = txtQCBTScanBarcode;
  }

  @NonNull
  public static ActivityFactorySmartDeviceCheckQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactorySmartDeviceCheckQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the fixed layout id and returns its binding; with attachToRoot true the new view is
    // also added to root.
    return ViewDataBinding.<ActivityFactorySmartDeviceCheckQcBinding>inflateInternal(inflater, R.layout.activity_factory_smart_device_check_qc, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactorySmartDeviceCheckQcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactorySmartDeviceCheckQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view comes back unattached and without
    // parent layout parameters.
    return ViewDataBinding.<ActivityFactorySmartDeviceCheckQcBinding>inflateInternal(inflater, R.layout.activity_factory_smart_device_check_qc, null, false, component);
  }

  public static ActivityFactorySmartDeviceCheckQcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactorySmartDeviceCheckQcBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view already inflated from this layout; the base bind result is cast to this type.
    return (ActivityFactorySmartDeviceCheckQcBinding)bind(component, view, R.layout.activity_factory_smart_device_check_qc);
  }
}
