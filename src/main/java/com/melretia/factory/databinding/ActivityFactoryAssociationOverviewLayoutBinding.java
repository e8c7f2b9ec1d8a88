/*
 * Gives typed access to the activity_factory_association_overview_layout layout: an
 * ExpandableListView and the binding of its included toolbar, both assigned once by a subclass
 * constructor. The static inflate overloads create the view tree, while bind adopts a tree already
 * inflated from this layout. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public abstract class ActivityFactoryAssociationOverviewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ExpandableListView factoryAssociationOverViewList;

  /**
   * A nested binding, not a View; the toolbar's views are reached through its fields.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  /**
   * _localFieldCount is passed unchanged to ViewDataBinding, and both views are stored as given.
   */
  protected ActivityFactoryAssociationOverviewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ExpandableListView factoryAssociationOverViewList,
      ToolbarBinding toolBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.factoryAssociationOverViewList = factoryAssociationOverViewList;
    this.toolBarLayout = toolBarLayout;
  }

  @NonNull
  public static ActivityFactoryAssociationOverviewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component. The tree is attached to root only when attachToRoot is true, and
    // root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryAssociationOverviewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryAssociationOverviewLayoutBinding>inflateInternal(inflater, R.layout.activity_factory_association_overview_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactoryAssociationOverviewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryAssociationOverviewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the caller adds the returned root view to a container.
    return ViewDataBinding.<ActivityFactoryAssociationOverviewLayoutBinding>inflateInternal(inflater, R.layout.activity_factory_association_overview_layout, null, false, component);
  }

  public static ActivityFactoryAssociationOverviewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactoryAssociationOverviewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for this layout id over the existing view and casts the result.
    return (ActivityFactoryAssociationOverviewLayoutBinding)bind(component, view, R.layout.activity_factory_association_overview_layout);
  }
}
