/*
 * Gives typed access to the smart tag association layout, which offers no views beyond its root.
 * Four inflate overloads and two bind overloads all end in the base inflateInternal or bind with
 * R.layout.activity_smart_tag_aon_association. Those without a component argument fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

/**
 * Binding for R.layout.activity_smart_tag_aon_association (a layout with no bound views).
 */
public abstract class ActivitySmartTagAonAssociationBinding extends ViewDataBinding {
  protected ActivitySmartTagAonAssociationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivitySmartTagAonAssociationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the inflated view joins root. With false, root can still supply
    // the layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySmartTagAonAssociationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySmartTagAonAssociationBinding>inflateInternal(inflater, R.layout.activity_smart_tag_aon_association, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySmartTagAonAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySmartTagAonAssociationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached root view, which the caller must
    // place itself.
    return ViewDataBinding.<ActivitySmartTagAonAssociationBinding>inflateInternal(inflater, R.layout.activity_smart_tag_aon_association, null, false, component);
  }

  public static ActivitySmartTagAonAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySmartTagAonAssociationBinding bind(@NonNull View view, @Nullable Object component) {
    // bind wraps a view that was already inflated from this layout instead of inflating a new one.
    return (ActivitySmartTagAonAssociationBinding)bind(component, view, R.layout.activity_smart_tag_aon_association);
  }
}
