/*
 * Gives typed access to the views of the BLE scanner layout: a Button, a RecyclerView, a SeekBar,
 * two TextViews, and the included toolbar as its own ToolbarBinding. The inflate and bind
 * factories obtain the concrete subclass through the data binding library. The overloads without a
 * component pass DataBindingUtil's default component. Callers then read the public final fields
 * directly.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melretia.factory.R;

/**
 * Binding for R.layout.activity_ble_scanner: its views with ids, the included toolbar.
 */
public abstract class ActivityBleScannerBinding extends ViewDataBinding {
  @NonNull
  public final Button btnStartScan;

  /**
   * Nothing in this binding sets an adapter on the list, because the layout binds no expressions.
   */
  @NonNull
  public final RecyclerView rvBleDevices;

  @NonNull
  public final SeekBar seekRssiThreshold;

  /**
   * Typed as a nested binding because the toolbar is an included layout. Its views are reached
   * through this object's own fields.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView tvDevicesCount;

  @NonNull
  public final TextView tvRssiValue;

  /**
   * Only the subclass calls this, passing views it has already looked up. The final fields then
   * keep those references for the binding's lifetime.
   */
  protected ActivityBleScannerBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnStartScan, RecyclerView rvBleDevices, SeekBar seekRssiThreshold, ToolbarBinding toolBarLayout, TextView tvDevicesCount, TextView tvRssiValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStartScan = btnStartScan;
    this.rvBleDevices = rvBleDevices;
    this.seekRssiThreshold = seekRssiThreshold;
    this.toolBarLayout = toolBarLayout;
    this.tvDevicesCount = tvDevicesCount;
    this.tvRssiValue = tvRssiValue;
  }

  @NonNull
  public static ActivityBleScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBleScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_ble_scanner, and the library picks the matching concrete subclass from the
    // layout id. With attachToRoot true the new view is added to root right away.
    return ViewDataBinding.<ActivityBleScannerBinding>inflateInternal(inflater, R.layout.activity_ble_scanner, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBleScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBleScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false leaves the root detached, so the caller must place it
    // in a hierarchy or set it as content.
    return ViewDataBinding.<ActivityBleScannerBinding>inflateInternal(inflater, R.layout.activity_ble_scanner, null, false, component);
  }

  public static ActivityBleScannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBleScannerBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view tree that was already inflated from this layout, rather than creating a second
    // one.
    return (ActivityBleScannerBinding)bind(component, view, R.layout.activity_ble_scanner);
  }
}
