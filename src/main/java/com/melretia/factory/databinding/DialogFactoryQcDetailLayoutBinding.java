/*
 * Gives typed access to the nineteen views of the dialog_factory_qc_detail_layout layout: a close
 * button, a constraint Group, two Guidelines, a title TextView and seven label and value TextView
 * pairs. It holds the same label and value fields as DialogFactoryQcDetailLayout2Binding but has a
 * Group in place of that class's LinearLayout, adds the guidelines and names its close button
 * btnQCDetailClose. The component-less inflate and bind overloads supply DataBindingUtil's default
 * component and forward to the deprecated ones, which give the fixed layout id to ViewDataBinding.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

/**
 * Abstract; callers get an instance from inflate or bind and then read or fill the public view
 * fields.
 */
@SuppressWarnings("unchecked")
public abstract class DialogFactoryQcDetailLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button btnQCDetailClose;

  /**
   * A constraint Group, so changing its visibility applies to every view it references rather than
   * to a child hierarchy.
   */
  @NonNull
  public final Group correctClientGroup;

  /**
   * endGuideline is declared before startGuideline, and the constructor takes them in that same
   * order.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline startGuideline;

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
   * Parameters follow the field order, with the end guideline before the start one; with sixteen
   * TextView and two Guideline parameters, a misordered call compiles and silently swaps views.
   */
  protected DialogFactoryQcDetailLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnQCDetailClose, Group correctClientGroup,
      Guideline endGuideline, Guideline startGuideline, TextView txtDialogTitle,
      TextView txtLabelQCCorrectClient, TextView txtLabelQCDetailDialogBTSN,
      TextView txtLabelQCDetailDialogCheckDateTime, TextView txtLabelQCDetailDialogCoolerSN,
      TextView txtLabelQCDetailDialogDetails, TextView txtLabelQCDetailDialogMacAddress,
      TextView txtLabelQCDetailDialogStatus, TextView txtQCCorrectClientValue,
      TextView txtQCDetailDialogBTSN, TextView txtQCDetailDialogCheckDateTime,
      TextView txtQCDetailDialogCoolerSN, TextView txtQCDetailDialogDetails,
      TextView txtQCDetailDialogMacAddress, TextView txtQCDetailDialogStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnQCDetailClose = btnQCDetailClose;
    this.correctClientGroup = correctClientGroup;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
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
   * attachToRoot true adds the inflated tree under root; false uses root only for layout
   * parameters.
   */
  @NonNull
  public static DialogFactoryQcDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogFactoryQcDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFactoryQcDetailLayoutBinding>inflateInternal(inflater, R.layout.dialog_factory_qc_detail_layout, root, attachToRoot, component);
  }

  /**
   * Detached form with no parent, for callers that place getRoot() themselves.
   */
  @NonNull
  public static DialogFactoryQcDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogFactoryQcDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogFactoryQcDetailLayoutBinding>inflateInternal(inflater, R.layout.dialog_factory_qc_detail_layout, null, false, component);
  }

  /**
   * Binds a tree that is already inflated instead of creating a new one.
   */
  public static DialogFactoryQcDetailLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFactoryQcDetailLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast down to this layout's binding type.
    return (DialogFactoryQcDetailLayoutBinding)bind(component, view, R.layout.dialog_factory_qc_detail_layout);
  }
}
