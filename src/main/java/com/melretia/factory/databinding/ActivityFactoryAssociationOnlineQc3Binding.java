/*
 * Exposes the views of the activity_factory_association_online_qc3 layout as typed final fields:
 * two EditTexts, several TextViews, and nested bindings for an included toolbar and an included
 * client batch count display. A concrete subclass fills every field through the protected
 * constructor. Callers get an instance in one of two ways: an inflate overload builds a new view
 * tree from the layout, and bind adopts a tree already inflated from it. Overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() on to the overloads that take one.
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

public abstract class ActivityFactoryAssociationOnlineQc3Binding extends ViewDataBinding {
  /**
   * Holds the binding object of the include, not a View; the views inside the include are reached
   * through that binding's own fields.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  @NonNull
  public final EditText edtBTSN;

  @NonNull
  public final EditText edtCoolerSN;

  /**
   * Also a nested binding rather than a View, so toolbar views are read through its fields.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtAssociationStatus;

  @NonNull
  public final TextView txtFrigoQCOnlineBTSN;

  @NonNull
  public final TextView txtFrigoQCOnlineCoolerSN;

  @NonNull
  public final TextView txtFrigoQCOnlineMacAddress;

  @NonNull
  public final TextView txtMacAddress;

  protected ActivityFactoryAssociationOnlineQc3Binding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutClientBatchCountDisplayBinding clientBatchStatusLayout,
      EditText edtBTSN, EditText edtCoolerSN, ToolbarBinding toolBarLayout,
      TextView txtAssociationStatus, TextView txtFrigoQCOnlineBTSN, TextView txtFrigoQCOnlineCoolerSN,
      TextView txtFrigoQCOnlineMacAddress, TextView txtMacAddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.edtBTSN = edtBTSN;
    this.edtCoolerSN = edtCoolerSN;
    this.toolBarLayout = toolBarLayout;
    this.txtAssociationStatus = txtAssociationStatus;
    this.txtFrigoQCOnlineBTSN = txtFrigoQCOnlineBTSN;
    this.txtFrigoQCOnlineCoolerSN = txtFrigoQCOnlineCoolerSN;
    this.txtFrigoQCOnlineMacAddress = txtFrigoQCOnlineMacAddress;
    this.txtMacAddress = txtMacAddress;
  }

  @NonNull
  public static ActivityFactoryAssociationOnlineQc3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot true the inflated tree is added to root; with
    // root null it is inflated standalone.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryAssociationOnlineQc3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryAssociationOnlineQc3Binding>inflateInternal(inflater, R.layout.activity_factory_association_online_qc3, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactoryAssociationOnlineQc3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryAssociationOnlineQc3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller must place the returned root view in a
    // container itself.
    return ViewDataBinding.<ActivityFactoryAssociationOnlineQc3Binding>inflateInternal(inflater, R.layout.activity_factory_association_online_qc3, null, false, component);
  }

  public static ActivityFactoryAssociationOnlineQc3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactoryAssociationOnlineQc3Binding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding for this layout id over the existing view tree,
    // and the result is cast to this type.
    return (ActivityFactoryAssociationOnlineQc3Binding)bind(component, view, R.layout.activity_factory_association_online_qc3);
  }
}
