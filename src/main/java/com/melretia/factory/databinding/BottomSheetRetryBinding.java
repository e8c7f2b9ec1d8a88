/*
 * Holds typed references to the views of the bottom_sheet_retry layout: two buttons, two text
 * views, a card, a guideline and a plain View. All are set once through the protected constructor.
 * The static inflate and bind methods forward to the data binding base class with this layout's
 * id, and the overloads without a component use DataBindingUtil.getDefaultComponent(). Only views
 * are exposed; no data is bound here.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public abstract class BottomSheetRetryBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnRetry;

  @NonNull
  public final AppCompatButton btnSubmit;

  /**
   * A Guideline only positions other views inside a ConstraintLayout and draws nothing, so it
   * matters only when constraints are changed.
   */
  @NonNull
  public final Guideline guidelineStart;

  /**
   * Typed only as View, so callers get no widget-specific methods through this field.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final CardView retryCard;

  @NonNull
  public final AppCompatTextView txtDialogContent;

  @NonNull
  public final AppCompatTextView txtDialogTitle;

  /**
   * Parameters follow alphabetical field order. btnRetry and btnSubmit share a type, so swapping
   * those two arguments would compile and quietly exchange the buttons.
   */
  protected BottomSheetRetryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnRetry, AppCompatButton btnSubmit, Guideline guidelineStart, View lineView,
      CardView retryCard, AppCompatTextView txtDialogContent, AppCompatTextView txtDialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRetry = btnRetry;
    this.btnSubmit = btnSubmit;
    this.guidelineStart = guidelineStart;
    this.lineView = lineView;
    this.retryCard = retryCard;
    this.txtDialogContent = txtDialogContent;
    this.txtDialogTitle = txtDialogTitle;
  }

  /**
   * With attachToRoot false, root, if not null, only supplies layout parameters; with true, the
   * inflated view is added to root.
   */
  @NonNull
  public static BottomSheetRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetRetryBinding>inflateInternal(inflater, R.layout.bottom_sheet_retry, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetRetryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BottomSheetRetryBinding>inflateInternal(inflater, R.layout.bottom_sheet_retry, null, false, component);
  }

  public static BottomSheetRetryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the layout id so the base class can match the view to this layout before the result is
   * cast.
   */
  @Deprecated
  public static BottomSheetRetryBinding bind(@NonNull View view, @Nullable Object component) {
    return (BottomSheetRetryBinding)bind(component, view, R.layout.bottom_sheet_retry);
  }
}
