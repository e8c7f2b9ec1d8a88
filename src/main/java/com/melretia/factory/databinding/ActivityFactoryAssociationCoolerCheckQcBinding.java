/*
 * Gives typed access to the activity_factory_association_cooler_check_qc layout. It holds public
 * final references to seven views and two included bindings, set once in the constructor, plus
 * static inflate and bind factories. Each overload without a component argument forwards to its
 * deprecated twin with DataBindingUtil.getDefaultComponent(). Those twins reach the layout through
 * ViewDataBinding.inflateInternal or bind, which build the concrete subclass and return it as this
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

public abstract class ActivityFactoryAssociationCoolerCheckQcBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEnterManuallyBarcode;

  /**
   * A nested binding for the included batch count layout, not a plain view.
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
   * A nested binding for the included toolbar layout.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtCoolerCheckScanBarcode;

  @NonNull
  public final TextView txtCoolerSN;

  @NonNull
  public final TextView txtLabelCoolerCheck;

  /**
   * _localFieldCount is passed to ViewDataBinding unchanged; the subclass passes 2, one per
   * included binding. Each reference is stored exactly as given, in parameter order.
   */
  protected ActivityFactoryAssociationCoolerCheckQcBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnEnterManuallyBarcode, LayoutClientBatchCountDisplayBinding clientBatchStatusLayout,
      EditText edtCoolerSN, CheckBox enableAutoZoom, ImageButton imgScanBarcode,
      ToolbarBinding toolBarLayout, TextView txtCoolerCheckScanBarcode, TextView txtCoolerSN,
      TextView txtLabelCoolerCheck) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnterManuallyBarcode = btnEnterManuallyBarcode;
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.edtCoolerSN = edtCoolerSN;
    this.enableAutoZoom = enableAutoZoom;
    this.imgScanBarcode = imgScanBarcode;
    this.toolBarLayout = toolBarLayout;
    this.txtCoolerCheckScanBarcode = txtCoolerCheckScanBarcode;
    this.txtCoolerSN = txtCoolerSN;
    this.txtLabelCoolerCheck = txtLabelCoolerCheck;
  }

  @NonNull
  public static ActivityFactoryAssociationCoolerCheckQcBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Short form that inflates with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryAssociationCoolerCheckQcBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached tree: the returned binding's root is
    // not added to any view group.
    return ViewDataBinding.<ActivityFactoryAssociationCoolerCheckQcBinding>inflateInternal(inflater, R.layout.activity_factory_association_cooler_check_qc, null, false, component);
  }

  @NonNull
  public static ActivityFactoryAssociationCoolerCheckQcBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryAssociationCoolerCheckQcBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryAssociationCoolerCheckQcBinding>inflateInternal(inflater, R.layout.activity_factory_association_cooler_check_qc, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactoryAssociationCoolerCheckQcBinding bind(@NonNull View view) {
    // Binds a view tree already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryAssociationCoolerCheckQcBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which binding to build for view; its result is cast
    // to this type.
    return (ActivityFactoryAssociationCoolerCheckQcBinding)bind(component, view, R.layout.activity_factory_association_cooler_check_qc);
  }
}
