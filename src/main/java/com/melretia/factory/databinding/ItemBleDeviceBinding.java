/*
 * Holds the nine text views of the item_ble_device row and one bindable variable, a SmartDevice,
 * whose values fill them. Callers obtain an instance through the static inflate or bind methods,
 * then hand over a device with setSmartDevice. A subclass must implement setSmartDevice;
 * ItemBleDeviceBindingImpl stores the device, marks it dirty and schedules a rebind.
 * getSmartDevice returns whatever device was last stored in mSmartDevice, or null before any was
 * set. The inflate overloads funnel into ViewDataBinding.inflateInternal with
 * R.layout.item_ble_device, using the default binding component when none is given.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;
import com.zendeto.androidlelibrary.ble.SmartDevice;

public abstract class ItemBleDeviceBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvDeviceMac;

  @NonNull
  public final AppCompatTextView tvLastSeenLabel;

  @NonNull
  public final AppCompatTextView tvLastSeenValue;

  @NonNull
  public final AppCompatTextView tvSignalLabel;

  @NonNull
  public final AppCompatTextView tvSignalValue;

  @NonNull
  public final AppCompatTextView txtLevel1;

  @NonNull
  public final AppCompatTextView txtLevel2;

  @NonNull
  public final AppCompatTextView txtLevel3;

  @NonNull
  public final AppCompatTextView txtLevel4;

  @Bindable
  protected SmartDevice mSmartDevice;

  /**
   * Stores nine views in the same order as the parameter list. In ItemBleDeviceBindingImpl they
   * come from fixed slots of the mapped bindings array.
   */
  protected ItemBleDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvDeviceMac, AppCompatTextView tvLastSeenLabel,
      AppCompatTextView tvLastSeenValue, AppCompatTextView tvSignalLabel,
      AppCompatTextView tvSignalValue, AppCompatTextView txtLevel1, AppCompatTextView txtLevel2,
      AppCompatTextView txtLevel3, AppCompatTextView txtLevel4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDeviceMac = tvDeviceMac;
    this.tvLastSeenLabel = tvLastSeenLabel;
    this.tvLastSeenValue = tvLastSeenValue;
    this.tvSignalLabel = tvSignalLabel;
    this.tvSignalValue = tvSignalValue;
    this.txtLevel1 = txtLevel1;
    this.txtLevel2 = txtLevel2;
    this.txtLevel3 = txtLevel3;
    this.txtLevel4 = txtLevel4;
  }

  /**
   * Implementations must store the device in mSmartDevice, or getSmartDevice would keep returning
   * the old value. Null is accepted, meaning no device is shown.
   */
  public abstract void setSmartDevice(@Nullable SmartDevice smartDevice);

  /**
   * Returns the stored reference itself, not a copy. Changes made to the device through it are not
   * pushed to the views until a rebind is requested.
   */
  @Nullable
  public SmartDevice getSmartDevice() {
    return mSmartDevice;
  }

  @NonNull
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_ble_device and creates its binding in a single call. Passing the row's parent
    // with attachToRoot false is the usual choice for list items.
    return ViewDataBinding.<ItemBleDeviceBinding>inflateInternal(inflater, R.layout.item_ble_device, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemBleDeviceBinding>inflateInternal(inflater, R.layout.item_ble_device, null, false, component);
  }

  public static ItemBleDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBleDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an item_ble_device layout.
    return (ItemBleDeviceBinding)bind(component, view, R.layout.item_ble_device);
  }
}
