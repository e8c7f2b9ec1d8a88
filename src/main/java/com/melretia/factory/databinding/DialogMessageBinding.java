/*
 * Typed access to the dialog_message layout: four final fields hold its two buttons and two text
 * views, and static factories either inflate the layout or attach to a view that is already
 * inflated. Every factory ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.dialog_message, which returns a concrete subclass whose constructor fills the fields.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

/**
 * Binding for R.layout.dialog_message: its views with ids.
 */
public abstract class DialogMessageBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDialogNo;

  @NonNull
  public final Button btnDialogYes;

  @NonNull
  public final TextView txtDialogMessage;

  @NonNull
  public final TextView txtDialogTitle;

  /**
   * Receives views the subclass has already located and keeps them; ViewDataBinding uses the local
   * field count to size its observer slots.
   */
  protected DialogMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnDialogNo, Button btnDialogYes, TextView txtDialogMessage, TextView txtDialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDialogNo = btnDialogNo;
    this.btnDialogYes = btnDialogYes;
    this.txtDialogMessage = txtDialogMessage;
    this.txtDialogTitle = txtDialogTitle;
  }

  /**
   * Passes DataBindingUtil's default component, which is null unless the app has set one.
   */
  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<DialogMessageBinding>inflateInternal(inflater, R.layout.dialog_message, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent, so the root view gets no layout parameters until a container adds it.
    return ViewDataBinding.<DialogMessageBinding>inflateInternal(inflater, R.layout.dialog_message, null, false, component);
  }

  public static DialogMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a dialog_message layout, because the layout id
    // selects which binding class is built.
    return (DialogMessageBinding)bind(component, view, R.layout.dialog_message);
  }
}
