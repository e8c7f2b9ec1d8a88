/*
 * Holds typed handles for the serial-number scan layout: two cards, a manual entry field, an
 * auto-zoom check box, an image, three text views, two guidelines and the included toolbar's
 * binding. The protected constructor assigns each public final field once from views a subclass
 * has already found, and the static inflate and bind overloads create or attach an instance for
 * R.layout.activity_device_serial_number_scan. Overloads without a component use DataBindingUtil's
 * default component and delegate to the Object-typed variants, which call inflateInternal or the
 * base bind.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public abstract class ActivityDeviceSerialNumberScanBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardBarcode;

  @NonNull
  public final CardView cardManual;

  @NonNull
  public final AppCompatEditText edtEnterManualBarcode;

  @NonNull
  public final CheckBox enableAutoZoom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final AppCompatImageView imgSmartDeviceBarcodeScan;

  /**
   * Included toolbar binding; its views are reached through this object, not through fields here.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final AppCompatTextView txtOr;

  @NonNull
  public final AppCompatTextView txtPleaseEnterBarcode;

  @NonNull
  public final AppCompatTextView txtPleaseScanBarcode;

  /**
   * Each argument is stored as given into the field of the same name with no check;
   * _localFieldCount is passed through to the base class.
   */
  protected ActivityDeviceSerialNumberScanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardBarcode, CardView cardManual,
      AppCompatEditText edtEnterManualBarcode, CheckBox enableAutoZoom, Guideline guidelineEnd,
      Guideline guidelineStart, AppCompatImageView imgSmartDeviceBarcodeScan,
      ToolbarBinding toolBarLayout, AppCompatTextView txtOr,
      AppCompatTextView txtPleaseEnterBarcode, AppCompatTextView txtPleaseScanBarcode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardBarcode = cardBarcode;
    this.cardManual = cardManual;
    this.edtEnterManualBarcode = edtEnterManualBarcode;
    this.enableAutoZoom = enableAutoZoom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgSmartDeviceBarcodeScan = imgSmartDeviceBarcodeScan;
    this.toolBarLayout = toolBarLayout;
    this.txtOr = txtOr;
    this.txtPleaseEnterBarcode = txtPleaseEnterBarcode;
    this.txtPleaseScanBarcode = txtPleaseScanBarcode;
  }

  /**
   * Delegates with the default component; root supplies layout parameters, and attachToRoot
   * decides whether the new view is added to it.
   */
  @NonNull
  public static ActivityDeviceSerialNumberScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_device_serial_number_scan, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityDeviceSerialNumberScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument tells inflateInternal which binding type to return for this
    // layout.
    return ViewDataBinding.<ActivityDeviceSerialNumberScanBinding>inflateInternal(inflater, R.layout.activity_device_serial_number_scan, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeviceSerialNumberScanBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller places binding.getRoot() into a view tree.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_device_serial_number_scan, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityDeviceSerialNumberScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDeviceSerialNumberScanBinding>inflateInternal(inflater, R.layout.activity_device_serial_number_scan, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ActivityDeviceSerialNumberScanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityDeviceSerialNumberScanBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes the layout id so the base bind picks the matching binding class; the cast relies on
    // that match.
    return (ActivityDeviceSerialNumberScanBinding)bind(component, view, R.layout.activity_device_serial_number_scan);
  }
}
