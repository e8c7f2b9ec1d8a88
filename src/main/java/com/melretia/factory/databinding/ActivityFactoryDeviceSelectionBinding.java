/*
 * Holds typed references to the layout's start button, radio group, two labels, and included batch
 * count display and toolbar bindings, plus the static calls that produce them. The inflate
 * overloads route to inflateInternal with R.layout.activity_factory_device_selection, and the bind
 * overloads cast the base class's result, so the concrete subclass is what fills these fields.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

/**
 * Binding for R.layout.activity_factory_device_selection: its views with ids, the included batch count display and toolbar.
 */
public abstract class ActivityFactoryDeviceSelectionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnStart;

  /**
   * Reached as the include's binding, not as a View.
   */
  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  /**
   * A plain RadioGroup; getCheckedRadioButtonId reports the current choice, or -1 when none is
   * checked.
   */
  @NonNull
  public final RadioGroup rgDevices;

  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtLabelAssociationUpload;

  /**
   * Filled from the view with id txt_SelectDeviceForAssociation.
   */
  @NonNull
  public final TextView txtSelectDeviceForAssociation;

  /**
   * Stores each argument unchanged; the count goes to the base class for its local field tracking.
   */
  protected ActivityFactoryDeviceSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnStart, LayoutClientBatchCountDisplayBinding clientBatchStatusLayout, RadioGroup rgDevices, ToolbarBinding toolBarLayout, TextView txtLabelAssociationUpload, TextView txtSelectDeviceForAssociation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStart = btnStart;
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.rgDevices = rgDevices;
    this.toolBarLayout = toolBarLayout;
    this.txtLabelAssociationUpload = txtLabelAssociationUpload;
    this.txtSelectDeviceForAssociation = txtSelectDeviceForAssociation;
  }

  /**
   * With attachToRoot false, root only gives layout parameters and the caller adds the view.
   */
  @NonNull
  public static ActivityFactoryDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryDeviceSelectionBinding>inflateInternal(inflater, R.layout.activity_factory_device_selection, root, attachToRoot, component);
  }

  /**
   * No parent and not attached; the caller places getRoot() itself.
   */
  @NonNull
  public static ActivityFactoryDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFactoryDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityFactoryDeviceSelectionBinding>inflateInternal(inflater, R.layout.activity_factory_device_selection, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout.
   */
  public static ActivityFactoryDeviceSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFactoryDeviceSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFactoryDeviceSelectionBinding)bind(component, view, R.layout.activity_factory_device_selection);
  }
}
