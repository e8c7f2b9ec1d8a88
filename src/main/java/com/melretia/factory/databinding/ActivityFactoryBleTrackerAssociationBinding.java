/*
 * Typed view holder for the activity_factory_ble_tracker_association layout. It keeps final
 * references to the two serial-number edit fields, their labels, the MAC address text and label,
 * and two nested bindings: the toolbar and the client batch count display. Static factories
 * inflate that layout or wrap a view already inflated from it, each through
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id. Overloads without a
 * component use DataBindingUtil.getDefaultComponent().
 * ActivityFactoryBleTrackerAssociationBindingImpl, further down, supplies the views and drives
 * rebinds.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public abstract class ActivityFactoryBleTrackerAssociationBinding extends ViewDataBinding {
  /**
   * Holds the binding of the included client batch count display layout. The subclass passes
   * invalidation, the lifecycle owner and binding passes on to it.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  /**
   * Nested binding for the included toolbar; it is observed alongside clientBatchStatusLayout.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtBTSNLabel;

  @NonNull
  public final TextView txtCoolerSNLabel;

  @NonNull
  public final TextView txtMACAddressLabel;

  @NonNull
  public final TextView txtMacaddress;

  /**
   * Each field is assigned once, from views the subclass located. The subclass passes 2 as
   * _localFieldCount, one for each nested binding.
   */
  protected ActivityFactoryBleTrackerAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutClientBatchCountDisplayBinding clientBatchStatusLayout,
      EditText edtBTSN, EditText edtCoolerSN, ToolbarBinding toolBarLayout, TextView txtBTSNLabel,
      TextView txtCoolerSNLabel, TextView txtMACAddressLabel, TextView txtMacaddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.toolBarLayout = toolBarLayout;
    this.txtBTSNLabel = txtBTSNLabel;
    this.txtCoolerSNLabel = txtCoolerSNLabel;
    this.txtMACAddressLabel = txtMACAddressLabel;
    this.txtMacaddress = txtMacaddress;
  }

  /**
   * attachToRoot decides whether the inflated root is added to root or only uses root's layout
   * parameters.
   */
  @NonNull
  public static ActivityFactoryBleTrackerAssociationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryBleTrackerAssociationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryBleTrackerAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_ble_tracker_association, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the returned root view
   * in a hierarchy itself.
   */
  @NonNull
  public static ActivityFactoryBleTrackerAssociationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryBleTrackerAssociationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryBleTrackerAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_ble_tracker_association, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than inflating a new one.
   */
  public static ActivityFactoryBleTrackerAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactoryBleTrackerAssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the library maps this layout id to a subclass of this type.
    return (ActivityFactoryBleTrackerAssociationBinding)bind(component, view, R.layout.activity_factory_ble_tracker_association);
  }
}
