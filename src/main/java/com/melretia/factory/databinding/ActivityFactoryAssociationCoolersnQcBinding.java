/*
 * Exposes the activity_factory_association_coolersn_qc layout as a typed object. It has nine
 * public final references, seven views and two included bindings, fixed in the constructor. Static
 * inflate methods create it and static bind methods attach it to an existing tree. Overloads
 * without a component fall back to DataBindingUtil.getDefaultComponent(). The deprecated ones pass
 * the layout id to ViewDataBinding, which builds the concrete binding and returns it under this
 * type.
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

public abstract class ActivityFactoryAssociationCoolersnQcBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEnterManuallyBarcode;

  /**
   * Nested binding for the included batch count layout rather than a single view.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  @NonNull
  public final EditText edtCoolerSN;

  @NonNull
  public final CheckBox enableAutoZoom;

  @NonNull
  public final ImageButton imgScanBarcode;

  /**
   * Nested binding for the included toolbar layout.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtCoolerCheckScanBarcode;

  @NonNull
  public final TextView txtCoolerCheckText;

  @NonNull
  public final TextView txtCoolerSN;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the subclass passes 2, one per include. The
   * remaining arguments are stored one-to-one in the fields of the same name.
   */
  protected ActivityFactoryAssociationCoolersnQcBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnEnterManuallyBarcode, LayoutClientBatchCountDisplayBinding clientBatchStatusLayout,
      EditText edtCoolerSN, CheckBox enableAutoZoom, ImageButton imgScanBarcode,
      ToolbarBinding toolBarLayout, TextView txtCoolerCheckScanBarcode, TextView txtCoolerCheckText,
      TextView txtCoolerSN) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnterManuallyBarcode = btnEnterManuallyBarcode;
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.edtCoolerSN = edtCoolerSN;
    this.enableAutoZoom = enableAutoZoom;
    this.imgScanBarcode = imgScanBarcode;
    this.toolBarLayout = toolBarLayout;
    this.txtCoolerCheckScanBarcode = txtCoolerCheckScanBarcode;
    this.txtCoolerCheckText = txtCoolerCheckText;
    this.txtCoolerSN = txtCoolerSN;
  }

  @NonNull
  public static ActivityFactoryAssociationCoolersnQcBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryAssociationCoolersnQcBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing null and false produces a tree that is not attached to any parent.
    return ViewDataBinding.<ActivityFactoryAssociationCoolersnQcBinding>inflateInternal(inflater, R.layout.activity_factory_association_coolersn_qc, null, false, component);
  }

  @NonNull
  public static ActivityFactoryAssociationCoolersnQcBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new tree to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryAssociationCoolersnQcBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryAssociationCoolersnQcBinding>inflateInternal(inflater, R.layout.activity_factory_association_coolersn_qc, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactoryAssociationCoolersnQcBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryAssociationCoolersnQcBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind picks the binding from the layout id; the result is cast to this type.
    return (ActivityFactoryAssociationCoolersnQcBinding)bind(component, view, R.layout.activity_factory_association_coolersn_qc);
  }
}
