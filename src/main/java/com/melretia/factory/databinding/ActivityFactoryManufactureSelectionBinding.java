/*
 * Declares the typed view fields of the manufacturer selection layout and the static ways to
 * obtain them. The inflate variants create the views from
 * R.layout.activity_factory_manufacture_selection, and the bind variants wrap a view that is
 * already inflated. Each overload without a component forwards to its deprecated counterpart with
 * DataBindingUtil.getDefaultComponent(). ActivityFactoryManufactureSelectionBindingImpl fills the
 * fields through the protected constructor.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public abstract class ActivityFactoryManufactureSelectionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnStart;

  @NonNull
  public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

  @NonNull
  public final RadioButton radioWellington;

  @NonNull
  public final RadioGroup rgManufacturer;

  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtLabelAssociationUpload;

  @NonNull
  public final TextView txtTitle;

  /**
   * Every field is final and set only here, so the views stay fixed for the life of the binding.
   * _localFieldCount goes to ViewDataBinding to size the tracking of observed fields; the subclass
   * passes 2.
   */
  protected ActivityFactoryManufactureSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnStart,
      LayoutClientBatchCountDisplayBinding clientBatchStatusLayout, RadioButton radioWellington,
      RadioGroup rgManufacturer, ToolbarBinding toolBarLayout, TextView txtLabelAssociationUpload,
      TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStart = btnStart;
    this.clientBatchStatusLayout = clientBatchStatusLayout;
    this.radioWellington = radioWellington;
    this.rgManufacturer = rgManufacturer;
    this.toolBarLayout = toolBarLayout;
    this.txtLabelAssociationUpload = txtLabelAssociationUpload;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static ActivityFactoryManufactureSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryManufactureSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the root view comes back unattached and gets no
    // layout params from a parent.
    return ViewDataBinding.<ActivityFactoryManufactureSelectionBinding>inflateInternal(inflater, R.layout.activity_factory_manufacture_selection, null, false, component);
  }

  @NonNull
  public static ActivityFactoryManufactureSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryManufactureSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When attachToRoot is true, root must be non-null and the inflated views are added to it;
    // root also supplies layout params.
    return ViewDataBinding.<ActivityFactoryManufactureSelectionBinding>inflateInternal(inflater, R.layout.activity_factory_manufacture_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFactoryManufactureSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFactoryManufactureSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Nothing is inflated here: view is treated as the root of
    // activity_factory_manufacture_selection, and the result is cast to this type.
    return (ActivityFactoryManufactureSelectionBinding)bind(component, view, R.layout.activity_factory_manufacture_selection);
  }
}
