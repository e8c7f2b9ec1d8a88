/*
 * Gives typed access to the seventeen views of the dialog_factory_qc_detail_layout_2 layout: a
 * close button, a LinearLayout, a title TextView and seven label and value TextView pairs. Nothing
 * here sets text; callers write into the public fields after inflating. The component-less inflate
 * and bind overloads pass DataBindingUtil's default component to the deprecated overloads, which
 * hand the fixed layout id to ViewDataBinding. DialogFactoryQcDetailLayout2BindingImpl is the
 * subclass that looks the views up and calls the constructor.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

/**
 * Abstract; the inflate and bind factories return an instance of a subclass tied to this layout
 * id.
 */
@SuppressWarnings("unchecked")
public abstract class DialogFactoryQcDetailLayout2Binding extends ViewDataBinding {
  @NonNull
  public final Button btnClose;

  /**
   * The only container among the fields; the Impl subclass takes it from binding slot 14.
   */
  @NonNull
  public final LinearLayout correctClientLayout;

  @NonNull
  public final TextView txtDialogTitle;

  @NonNull
  public final TextView txtLabelQCCorrectClient;

  @NonNull
  public final TextView txtLabelQCDetailDialogBTSN;

  @NonNull
  public final TextView txtLabelQCDetailDialogCheckDateTime;

  @NonNull
  public final TextView txtLabelQCDetailDialogCoolerSN;

  @NonNull
  public final TextView txtLabelQCDetailDialogDetails;

  @NonNull
  public final TextView txtLabelQCDetailDialogMacAddress;

  @NonNull
  public final TextView txtLabelQCDetailDialogStatus;

  @NonNull
  public final TextView txtQCCorrectClientValue;

  @NonNull
  public final TextView txtQCDetailDialogBTSN;

  @NonNull
  public final TextView txtQCDetailDialogCheckDateTime;

  @NonNull
  public final TextView txtQCDetailDialogCoolerSN;

  @NonNull
  public final TextView txtQCDetailDialogDetails;

  @NonNull
  public final TextView txtQCDetailDialogMacAddress;

  @NonNull
  public final TextView txtQCDetailDialogStatus;

  /**
   * Fifteen of the parameters are TextViews, so a call that passes them in the wrong order still
   * compiles and silently binds, say, a label view into a value field; the Impl subclass depends
   * on this exact order.
   */
  protected DialogFactoryQcDetailLayout2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnClose, LinearLayout correctClientLayout,
      TextView txtDialogTitle, TextView txtLabelQCCorrectClient, TextView txtLabelQCDetailDialogBTSN,
      TextView txtLabelQCDetailDialogCheckDateTime, TextView txtLabelQCDetailDialogCoolerSN,
      TextView txtLabelQCDetailDialogDetails, TextView txtLabelQCDetailDialogMacAddress,
      TextView txtLabelQCDetailDialogStatus, TextView txtQCCorrectClientValue,
      TextView txtQCDetailDialogBTSN, TextView txtQCDetailDialogCheckDateTime,
      TextView txtQCDetailDialogCoolerSN, TextView txtQCDetailDialogDetails,
      TextView txtQCDetailDialogMacAddress, TextView txtQCDetailDialogStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.correctClientLayout = correctClientLayout;
    this.txtDialogTitle = txtDialogTitle;
    this.txtLabelQCCorrectClient = txtLabelQCCorrectClient;
    this.txtLabelQCDetailDialogBTSN = txtLabelQCDetailDialogBTSN;
    this.txtLabelQCDetailDialogCheckDateTime = txtLabelQCDetailDialogCheckDateTime;
    this.txtLabelQCDetailDialogCoolerSN = txtLabelQCDetailDialogCoolerSN;
    this.txtLabelQCDetailDialogDetails = txtLabelQCDetailDialogDetails;
    this.txtLabelQCDetailDialogMacAddress = txtLabelQCDetailDialogMacAddress;
    this.txtLabelQCDetailDialogStatus = txtLabelQCDetailDialogStatus;
    this.txtQCCorrectClientValue = txtQCCorrectClientValue;
    this.txtQCDetailDialogBTSN = txtQCDetailDialogBTSN;
    this.txtQCDetailDialogCheckDateTime = txtQCDetailDialogCheckDateTime;
    this.txtQCDetailDialogCoolerSN = txtQCDetailDialogCoolerSN;
    this.txtQCDetailDialogDetails = txtQCDetailDialogDetails;
    this.txtQCDetailDialogMacAddress = txtQCDetailDialogMacAddress;
    this.txtQCDetailDialogStatus = txtQCDetailDialogStatus;
  }

  /**
   * Inflates dialog_factory_qc_detail_layout_2 and, only when attachToRoot is true, adds it under
   * root.
   */
  @NonNull
  public static DialogFactoryQcDetailLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogFactoryQcDetailLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFactoryQcDetailLayout2Binding>inflateInternal(inflater, R.layout.dialog_factory_qc_detail_layout_2, root, attachToRoot, component);
  }

  /**
   * Detached form with no parent and no attach, leaving the caller to place getRoot().
   */
  @NonNull
  public static DialogFactoryQcDetailLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogFactoryQcDetailLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogFactoryQcDetailLayout2Binding>inflateInternal(inflater, R.layout.dialog_factory_qc_detail_layout_2, null, false, component);
  }

  /**
   * Wraps a view tree of this layout that already exists instead of inflating a new one.
   */
  public static DialogFactoryQcDetailLayout2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFactoryQcDetailLayout2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows ViewDataBinding's return to this layout's binding type.
    return (DialogFactoryQcDetailLayout2Binding)bind(component, view, R.layout.dialog_factory_qc_detail_layout_2);
  }
}
