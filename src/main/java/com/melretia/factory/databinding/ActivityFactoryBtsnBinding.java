/*
 * Typed view holder for the activity_factory_btsn layout. It keeps final references to the
 * serial-number edit fields and labels, the scan image button, the auto-zoom checkbox, the
 * manual-entry button, and the nested toolbar and client batch count bindings. Static factories
 * produce an instance by inflating that layout or by wrapping a view already inflated from it,
 * each through ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id.
 * Overloads without a component use DataBindingUtil.getDefaultComponent().
 * ActivityFactoryBtsnBindingImpl, further down, supplies the views and drives rebinds.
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

public abstract class ActivityFactoryBtsnBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEnterManuallyBarcode;

  /**
   * Holds the binding of the included client batch count display. It is observed by the subclass
   * as local field 1, while the toolbar is local field 0.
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

  /**
   * Nested binding for the included toolbar layout, not a plain view.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtLabelBTSN;

  @NonNull
  public final TextView txtLabelCoolerSN;

  @NonNull
  public final TextView txtLabelScanBarcode;

  @NonNull
  public final TextView txtLabelScanBarcodeBTSN;

  /**
   * Each field is assigned once, from views the subclass located. The subclass passes 2 as
   * _localFieldCount, one for each nested binding.
   */
  protected ActivityFactoryBtsnBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnEnterManuallyBarcode,
      LayoutClientBatchCountDisplayBinding clientBatchStatusLayout, EditText edtBTSN,
      EditText edtCoolerSN, CheckBox enableAutoZoom, ImageButton imgScanBarcode,
      ToolbarBinding toolBarLayout, TextView txtLabelBTSN, TextView txtLabelCoolerSN,
      TextView txtLabelScanBarcode, TextView txtLabelScanBarcodeBTSN) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnterManuallyBarcode = btnEnterManuallyBarcode;
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.enableAutoZoom = enableAutoZoom;
    this.imgScanBarcode = imgScanBarcode;
    this.toolBarLayout = toolBarLayout;
    this.txtLabelBTSN = txtLabelBTSN;
    this.txtLabelCoolerSN = txtLabelCoolerSN;
    this.txtLabelScanBarcode = txtLabelScanBarcode;
    this.txtLabelScanBarcodeBTSN = txtLabelScanBarcodeBTSN;
  }

  /**
   * attachToRoot decides whether the inflated root is added to root or only uses root's layout
   * parameters.
   */
  @NonNull
  public static ActivityFactoryBtsnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryBtsnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryBtsnBinding>inflateInternal(inflater, R.layout.activity_factory_btsn, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the returned root in a
   * hierarchy.
   */
  @NonNull
  public static ActivityFactoryBtsnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryBtsnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryBtsnBinding>inflateInternal(inflater, R.layout.activity_factory_btsn, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than inflating a new one.
   */
  public static ActivityFactoryBtsnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactoryBtsnBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the library maps this layout id to a subclass of this type.
    return (ActivityFactoryBtsnBinding)bind(component, view, R.layout.activity_factory_btsn);
  }
}
