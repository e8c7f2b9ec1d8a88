/*
 * Typed view holder for the activity_factory_association_qc_data layout: it keeps final references
 * to the layout's buttons, text views, list, child container and the nested toolbar binding.
 * Static factories create an instance either by inflating that layout or by wrapping a view
 * already inflated from it. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this one layout id, and the overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). ActivityFactoryAssociationQcDataBindingImpl, further
 * down, fills the fields and runs the rebind cycle.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public abstract class ActivityFactoryAssociationQcDataBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBackup;

  @NonNull
  public final TextView btnViewDetails;

  @NonNull
  public final LinearLayout llayChildview;

  @NonNull
  public final ListView qcDataList;

  /**
   * Holds the binding of the included toolbar layout, not a plain view. The subclass registers it
   * as a contained binding, so toolbar changes feed into this binding's dirty flags.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtCoolerSN;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final TextView txtTotalCount;

  /**
   * Each field is assigned once, from views the subclass has already located. _localFieldCount
   * tells the base class how many observed slots to track; the subclass passes 1, for the toolbar.
   */
  protected ActivityFactoryAssociationQcDataBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnBackup, TextView btnViewDetails, LinearLayout llayChildview,
      ListView qcDataList, ToolbarBinding toolBarLayout, TextView txtBTSN, TextView txtCoolerSN,
      TextView txtStatus, TextView txtTotalCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBackup = btnBackup;
    this.btnViewDetails = btnViewDetails;
    this.llayChildview = llayChildview;
    this.qcDataList = qcDataList;
    this.toolBarLayout = toolBarLayout;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
    this.txtStatus = txtStatus;
    this.txtTotalCount = txtTotalCount;
  }

  /**
   * attachToRoot decides whether the inflated root is added to root or only uses root's layout
   * parameters.
   */
  @NonNull
  public static ActivityFactoryAssociationQcDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryAssociationQcDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryAssociationQcDataBinding>inflateInternal(inflater, R.layout.activity_factory_association_qc_data, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the returned root view
   * in a hierarchy itself.
   */
  @NonNull
  public static ActivityFactoryAssociationQcDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryAssociationQcDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryAssociationQcDataBinding>inflateInternal(inflater, R.layout.activity_factory_association_qc_data, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, instead of inflating a new one.
   */
  public static ActivityFactoryAssociationQcDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactoryAssociationQcDataBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the library maps this layout id to a subclass of this type.
    return (ActivityFactoryAssociationQcDataBinding)bind(component, view, R.layout.activity_factory_association_qc_data);
  }
}
