/*
 * Declares the typed view fields of the factory settings layout and the static inflate and bind
 * entry points for R.layout.activity_factory_settings. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones, which do the work through
 * ViewDataBinding. The protected constructor stores what ActivityFactorySettingsBindingImpl
 * resolves.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public abstract class ActivityFactorySettingsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  @NonNull
  public final RadioButton radioButtonFactoryWarehouse;

  @NonNull
  public final RadioButton radioButtonOutlet;

  /**
   * Spelled toolbarLayout, unlike toolBarLayout in the other screens' bindings; code shared across
   * screens cannot use one name for both.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final TextView txtLabelWhereDoingAssociation;

  /**
   * Fields are final and assigned only here; _localFieldCount goes straight to ViewDataBinding.
   */
  protected ActivityFactorySettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnNext,
      LayoutClientBatchCountDisplayBinding clientBatchStatusLayout,
      RadioButton radioButtonFactoryWarehouse, RadioButton radioButtonOutlet,
      ToolbarBinding toolbarLayout, TextView txtLabelWhereDoingAssociation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.radioButtonFactoryWarehouse = radioButtonFactoryWarehouse;
    this.radioButtonOutlet = radioButtonOutlet;
    this.toolbarLayout = toolbarLayout;
    this.txtLabelWhereDoingAssociation = txtLabelWhereDoingAssociation;
  }

  @NonNull
  public static ActivityFactorySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactorySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root view unattached and without parent
    // layout params.
    return ViewDataBinding.<ActivityFactorySettingsBinding>inflateInternal(inflater, R.layout.activity_factory_settings, null, false, component);
  }

  @NonNull
  public static ActivityFactorySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactorySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, root must be non-null and receives the inflated views.
    return ViewDataBinding.<ActivityFactorySettingsBinding>inflateInternal(inflater, R.layout.activity_factory_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactorySettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactorySettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view as the root of activity_factory_settings and casts the result to this
    // type.
    return (ActivityFactorySettingsBinding)bind(component, view, R.layout.activity_factory_settings);
  }
}
