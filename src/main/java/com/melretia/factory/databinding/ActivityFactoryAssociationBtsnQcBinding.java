/*
 * Exposes typed handles for the BTSN QC association layout, including two nested bindings: the
 * toolbar and the client batch count display. The protected constructor stores each passed view
 * once in a public final field, and the static inflate and bind overloads produce an instance for
 * R.layout.activity_factory_association_btsn_qc, taking the component from DataBindingUtil when
 * the caller gives none and delegating to inflateInternal or the base bind.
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

public abstract class ActivityFactoryAssociationBtsnQcBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEnterManuallyBarcode;

  /**
   * A nested binding for another included layout, like toolBarLayout; its views are reached
   * through it rather than through fields here.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  @NonNull
  public final CheckBox enableAutoZoom;

  @NonNull
  public final ImageButton imgScanBarcode;

  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtQCBTCoolerSN;

  @NonNull
  public final TextView txtScanBTSN;

  @NonNull
  public final TextView txtScanBTSNBarcode;

  /**
   * Arguments arrive in field-name order and are stored unchanged; _localFieldCount goes to the
   * base class for its observer slots.
   */
  protected ActivityFactoryAssociationBtsnQcBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnEnterManuallyBarcode,
      LayoutClientBatchCountDisplayBinding clientBatchStatusLayout, EditText edtBTSN,
      EditText edtCoolerSN, CheckBox enableAutoZoom, ImageButton imgScanBarcode,
      ToolbarBinding toolBarLayout, TextView txtBTSN, TextView txtQCBTCoolerSN, TextView txtScanBTSN,
      TextView txtScanBTSNBarcode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnterManuallyBarcode = btnEnterManuallyBarcode;
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.enableAutoZoom = enableAutoZoom;
    this.imgScanBarcode = imgScanBarcode;
    this.toolBarLayout = toolBarLayout;
    this.txtBTSN = txtBTSN;
    this.txtQCBTCoolerSN = txtQCBTCoolerSN;
    this.txtScanBTSN = txtScanBTSN;
    this.txtScanBTSNBarcode = txtScanBTSNBarcode;
  }

  /**
   * Fills in the default component and defers to the four-argument inflate.
   */
  @NonNull
  public static ActivityFactoryAssociationBtsnQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_factory_association_btsn_qc, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityFactoryAssociationBtsnQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout, using root for layout parameters, and returns the
    // binding typed by the explicit argument.
    return ViewDataBinding.<ActivityFactoryAssociationBtsnQcBinding>inflateInternal(inflater, R.layout.activity_factory_association_btsn_qc, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactoryAssociationBtsnQcBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller adds binding.getRoot() to a view tree.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_factory_association_btsn_qc, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityFactoryAssociationBtsnQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryAssociationBtsnQcBinding>inflateInternal(inflater, R.layout.activity_factory_association_btsn_qc, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout rather than inflating a new one.
   */
  public static ActivityFactoryAssociationBtsnQcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityFactoryAssociationBtsnQcBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding class the base bind creates; the cast depends on the view
    // coming from this layout.
    return (ActivityFactoryAssociationBtsnQcBinding)bind(component, view, R.layout.activity_factory_association_btsn_qc);
  }
}
