/*
 * Gives typed access to the views of the smart-device serial QC layout. It holds two EditTexts, a
 * CheckBox, an ImageButton, a Button and four TextViews. It also holds two included layouts, each
 * exposed as its own nested binding: the client batch count display and the toolbar. The inflate
 * and bind factories go through the data binding library to the concrete subclass, and the
 * overloads without a component pass DataBindingUtil's default component.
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
 * Binding for R.layout.activity_factory_brivotec_sd_sn_qc: its views with ids, the included batch count display and toolbar.
 */
public abstract class ActivityFactoryBrivotecSdSnQcBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEnterManuallyBarcode;

  /**
   * A nested binding, not a view, because it is an included layout. Its text views are reached
   * through its own fields.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  /**
   * The binding attaches no text watcher or two-way binding to these EditTexts, so reading or
   * reacting to their text is up to the caller.
   */
  @NonNull
  public final EditText edtCoolerSN;

  @NonNull
  public final EditText edtMacAddress;

  /**
   * Just the CheckBox view. Its checked state is not bound here and must be read or listened to by
   * the caller.
   */
  @NonNull
  public final CheckBox enableAutoZoom;

  @NonNull
  public final ImageButton imgScanBarcode;

  /**
   * Like the batch display, this is an included layout exposed as a nested ToolbarBinding.
   */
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
   * Only the subclass calls this, with every view already looked up. Both included layouts come in
   * as bindings, and the final fields keep all references for the binding's lifetime.
   */
  protected ActivityFactoryBrivotecSdSnQcBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnEnterManuallyBarcode, LayoutClientBatchCountDisplayBinding clientBatchStatusLayout, EditText edtCoolerSN, EditText edtMacAddress, CheckBox enableAutoZoom, ImageButton imgScanBarcode, ToolbarBinding toolBarLayout, TextView txtLabelCoolerSN, TextView txtLabelScanBarcode, TextView txtLabelScanBarcodeSmartDeviceSN, TextView txtLabelSmartDeviceSN) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnterManuallyBarcode = btnEnterManuallyBarcode;
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.edtCoolerSN = edtCoolerSN;
    this.edtMacAddress = edtMacAddress;
    this.enableAutoZoom = enableAutoZoom;
    this.imgScanBarcode = imgScanBarcode;
    this.toolBarLayout = toolBarLayout;
    this.txtLabelCoolerSN = txtLabelCoolerSN;
    this.txtLabelScanBarcode = txtLabelScanBarcode;
    this.txtLabelScanBarcodeSmartDeviceSN = txtLabelScanBarcodeSmartDeviceSN;
    this.txtLabelSmartDeviceSN = txtLabelSmartDeviceSN;
  }

  @NonNull
  public static ActivityFactoryBrivotecSdSnQcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryBrivotecSdSnQcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_factory_brivotec_sd_sn_qc, and the library maps the layout id to the
    // concrete subclass. With attachToRoot true the view joins root at once.
    return ViewDataBinding.<ActivityFactoryBrivotecSdSnQcBinding>inflateInternal(inflater, R.layout.activity_factory_brivotec_sd_sn_qc, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactoryBrivotecSdSnQcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryBrivotecSdSnQcBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false leaves the root detached, so the caller must place it
    // in a hierarchy or set it as content.
    return ViewDataBinding.<ActivityFactoryBrivotecSdSnQcBinding>inflateInternal(inflater, R.layout.activity_factory_brivotec_sd_sn_qc, null, false, component);
  }

  /**
   * Binds a view tree already inflated from this layout, such as an activity's content view.
   */
  public static ActivityFactoryBrivotecSdSnQcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component given here goes on to DataBindingUtil's bind step along with the layout id, and
   * the result is cast to this type.
   */
  @Deprecated
  public static ActivityFactoryBrivotecSdSnQcBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFactoryBrivotecSdSnQcBinding)bind(component, view, R.layout.activity_factory_brivotec_sd_sn_qc);
  }
}
