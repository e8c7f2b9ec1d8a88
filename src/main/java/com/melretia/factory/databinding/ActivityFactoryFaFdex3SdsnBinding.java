/*
 * Declares typed handles to the views of one layout, plus static entry points that produce them.
 * Each inflate overload without a component argument fetches the default binding component and
 * forwards it to a deprecated overload. That overload hands the layout id to
 * ViewDataBinding.inflateInternal. bind wraps a view tree that is already inflated. A concrete
 * subclass calls the protected constructor, which sets every final field once, so callers read the
 * fields directly and never assign them.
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
 * Binding for R.layout.activity_factory_fa_fdex3_sdsn: its views with ids, the included batch count display and toolbar.
 */
public abstract class ActivityFactoryFaFdex3SdsnBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEnterManuallyBarcode;

  /**
   * A nested binding for an included layout rather than a plain view, so the views inside that
   * include are reached through this object.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  @NonNull
  public final EditText edtSmartDeviceSN;

  @NonNull
  public final CheckBox enableAutoZoom;

  @NonNull
  public final ImageButton imgScanBarcode;

  /**
   * Also a nested binding of an included layout, not a single widget.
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
   * _localFieldCount sizes the parent's table of observed fields. The implementation passes 2, one
   * slot per included binding. The other arguments are stored as given.
   */
  protected ActivityFactoryFaFdex3SdsnBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnEnterManuallyBarcode, LayoutClientBatchCountDisplayBinding clientBatchStatusLayout, EditText edtSmartDeviceSN, CheckBox enableAutoZoom, ImageButton imgScanBarcode, ToolbarBinding toolBarLayout, TextView txtLabelCoolerSN, TextView txtLabelScanBarcode, TextView txtLabelScanBarcodeSmartDeviceSN, TextView txtLabelSmartDeviceSN) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnterManuallyBarcode = btnEnterManuallyBarcode;
    this.clientBatchStatusLayout = clientBatchStatusLayout;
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
  public static ActivityFactoryFaFdex3SdsnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryFaFdex3SdsnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater rules: with attachToRoot false, root only
    // supplies layout parameters and the tree stays detached.
    return ViewDataBinding.<ActivityFactoryFaFdex3SdsnBinding>inflateInternal(inflater, R.layout.activity_factory_fa_fdex3_sdsn, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactoryFaFdex3SdsnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryFaFdex3SdsnBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and no attach, so the returned tree has no parent and no layout parameters
    // taken from one.
    return ViewDataBinding.<ActivityFactoryFaFdex3SdsnBinding>inflateInternal(inflater, R.layout.activity_factory_fa_fdex3_sdsn, null, false, component);
  }

  public static ActivityFactoryFaFdex3SdsnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactoryFaFdex3SdsnBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a tree inflated from this same layout id.
    return (ActivityFactoryFaFdex3SdsnBinding)bind(component, view, R.layout.activity_factory_fa_fdex3_sdsn);
  }
}
