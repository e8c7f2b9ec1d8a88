/*
 * Abstract binding for the activity_qc_gmc_five_check layout. It exposes final references to seven
 * views with ids and to the bindings of the included toolbar and client batch layouts. The static
 * factories funnel into two calls: every inflate overload ends in ViewDataBinding.inflateInternal,
 * and every bind overload ends in the base class bind, both with this layout id. Overloads that
 * take no component pass DataBindingUtil.getDefaultComponent(). The Impl subclass supplies the
 * resolved views through the protected constructor.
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

public abstract class ActivityQcGmcFiveCheckBinding extends ViewDataBinding {

  @NonNull
  public final Button btnEnterManuallyBarcode;

  /**
   * Binding of an included layout, not a view; reach its inner views through it.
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
   * Binding of the included toolbar. Because it is a contained binding, a change it reports marks
   * this binding dirty.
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
   * Each argument is stored unchanged. _localFieldCount reserves the base class's observed slots,
   * and the subclass passes 2 for the two included bindings.
   */
  protected ActivityQcGmcFiveCheckBinding(Object _bindingComponent, View _root,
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
  public static ActivityQcGmcFiveCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the tree is added to root; when false, root is used only for
    // layout parameters. Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQcGmcFiveCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityQcGmcFiveCheckBinding>inflateInternal(inflater, R.layout.activity_qc_gmc_five_check, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQcGmcFiveCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller is responsible for placing getRoot() in a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQcGmcFiveCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityQcGmcFiveCheckBinding>inflateInternal(inflater, R.layout.activity_qc_gmc_five_check, null, false, component);
  }

  public static ActivityQcGmcFiveCheckBinding bind(@NonNull View view) {
    // Expects the root of an inflated activity_qc_gmc_five_check tree, because the result is cast
    // to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQcGmcFiveCheckBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class returns the existing binding or builds one for this layout id, and the cast
    // assumes the view belongs to it.
    return (ActivityQcGmcFiveCheckBinding)bind(component, view, R.layout.activity_qc_gmc_five_check);
  }
}
