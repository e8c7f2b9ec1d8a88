/*
 * Typed access to the dialog_upload_association layout, with four final text view fields taken
 * from it. Static factories inflate that layout or bind a view already inflated from it; each path
 * goes through ViewDataBinding's inflateInternal or bind with R.layout.dialog_upload_association,
 * so the instance returned is the concrete subclass, whose constructor supplies the fields.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

/**
 * Binding for R.layout.dialog_upload_association: its views with ids.
 */
public abstract class DialogUploadAssociationBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtAssociationUploadFailedCount;

  @NonNull
  public final TextView txtAssociationUploadSuccessCount;

  @NonNull
  public final TextView txtUploadAssociationCurrentMessage;

  @NonNull
  public final TextView txtUploadAssociationStatus;

  /**
   * The four views arrive already found and cast by the subclass; the local field count goes to
   * ViewDataBinding to size its observer slots.
   */
  protected DialogUploadAssociationBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView txtAssociationUploadFailedCount, TextView txtAssociationUploadSuccessCount, TextView txtUploadAssociationCurrentMessage, TextView txtUploadAssociationStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    // The fields are final and set once, so they refer to the same view objects for the life of
    // the binding.
    this.txtAssociationUploadFailedCount = txtAssociationUploadFailedCount;
    this.txtAssociationUploadSuccessCount = txtAssociationUploadSuccessCount;
    this.txtUploadAssociationCurrentMessage = txtUploadAssociationCurrentMessage;
    this.txtUploadAssociationStatus = txtUploadAssociationStatus;
  }

  @NonNull
  public static DialogUploadAssociationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil, which is null unless the app has
    // set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUploadAssociationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the new tree becomes a child of root; if false, root only provides
    // layout parameters, and a null root provides none.
    return ViewDataBinding.<DialogUploadAssociationBinding>inflateInternal(inflater, R.layout.dialog_upload_association, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUploadAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUploadAssociationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument form with a null root and no attachment.
    return ViewDataBinding.<DialogUploadAssociationBinding>inflateInternal(inflater, R.layout.dialog_upload_association, null, false, component);
  }

  public static DialogUploadAssociationBinding bind(@NonNull View view) {
    // Supplies the default component and delegates to the deprecated overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUploadAssociationBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding is built; the cast succeeds only when view is the root
    // of a dialog_upload_association layout.
    return (DialogUploadAssociationBinding)bind(component, view, R.layout.dialog_upload_association);
  }
}
