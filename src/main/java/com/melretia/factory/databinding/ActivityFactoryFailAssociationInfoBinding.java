/*
 * Exposes the views of the activity_factory_fail_association_info layout as typed final fields: a
 * button, an ExpandableListView, three TextViews and the binding of an included toolbar layout.
 * The inflate and bind overloads all pass the same layout resource id to ViewDataBinding; the
 * short forms add DataBindingUtil's default component, and the two-argument inflate uses no
 * parent. A concrete subclass fills the fields through the protected constructor.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public abstract class ActivityFactoryFailAssociationInfoBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBackup;

  @NonNull
  public final ExpandableListView listviewData;

  /**
   * This is a binding of the included toolbar layout rather than a View, so the toolbar's views
   * are reached through its fields.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtBTSN;

  @NonNull
  public final TextView txtCoolerSN;

  @NonNull
  public final TextView txtTotalCount;

  /**
   * The last three parameters are all TextViews, so passing them out of order still compiles but
   * shows each value in the wrong label.
   */
  protected ActivityFactoryFailAssociationInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnBackup, ExpandableListView listviewData,
      ToolbarBinding toolBarLayout, TextView txtBTSN, TextView txtCoolerSN,
      TextView txtTotalCount) {
    // The Impl subclass passes 1 for the local field count, which covers only the toolbar's slot
    // in its onFieldChange.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBackup = btnBackup;
    this.listviewData = listviewData;
    this.toolBarLayout = toolBarLayout;
    this.txtBTSN = txtBTSN;
    this.txtCoolerSN = txtCoolerSN;
    this.txtTotalCount = txtTotalCount;
  }

  @NonNull
  public static ActivityFactoryFailAssociationInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil and is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryFailAssociationInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryFailAssociationInfoBinding>inflateInternal(inflater, R.layout.activity_factory_fail_association_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactoryFailAssociationInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflating this way uses a null parent and does not attach, so the caller must place the
    // returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryFailAssociationInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryFailAssociationInfoBinding>inflateInternal(inflater, R.layout.activity_factory_fail_association_info, null, false, component);
  }

  public static ActivityFactoryFailAssociationInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactoryFailAssociationInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view is the root of this layout, so that the library returns
    // this binding type.
    return (ActivityFactoryFailAssociationInfoBinding)bind(component, view, R.layout.activity_factory_fail_association_info);
  }
}
