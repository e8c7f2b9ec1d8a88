/*
 * Declares the typed view handles of the connectivity-check layout and the static entry points
 * that build or attach them. Each public final field is set once by the protected constructor,
 * which a concrete subclass calls with views it has already located; the toolbar is held as its
 * own ToolbarBinding rather than as a view. The inflate overloads without a component fetch
 * DataBindingUtil's default component and fall through to the Object-typed ones, which pass
 * R.layout.activity_connectivity_check to inflateInternal; bind works the same way, resolving an
 * existing view against that layout id.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.connectivitycheck.views.ItemViewField;
import com.melretia.factory.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class ActivityConnectivityCheckBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnHome;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final CircularProgressIndicator pingProgress;

  @NonNull
  public final CircularProgressIndicator progress;

  /**
   * The included toolbar's binding, not a View; the toolbar's own views are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  /**
   * ItemViewField is a view class from another package; nine fields here share that type.
   */
  @NonNull
  public final ItemViewField txtBatteryDetails;

  @NonNull
  public final ItemViewField txtCommunicationDetails;

  @NonNull
  public final ItemViewField txtDeviceName;

  @NonNull
  public final ItemViewField txtDoorDetails;

  @NonNull
  public final ItemViewField txtGPRSStatus;

  @NonNull
  public final ItemViewField txtPingDateAndTimeDetails;

  @NonNull
  public final ItemViewField txtPingReceivedDetails;

  @NonNull
  public final ItemViewField txtPowerDetails;

  @NonNull
  public final ItemViewField txtTempDetails;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the subclass passes
   * 1, for the toolbar.
   */
  protected ActivityConnectivityCheckBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnHome, Guideline guidelineEnd,
      Guideline guidelineStart, CircularProgressIndicator pingProgress,
      CircularProgressIndicator progress, ToolbarBinding toolBarLayout,
      ItemViewField txtBatteryDetails, ItemViewField txtCommunicationDetails,
      ItemViewField txtDeviceName, ItemViewField txtDoorDetails, ItemViewField txtGPRSStatus,
      ItemViewField txtPingDateAndTimeDetails, ItemViewField txtPingReceivedDetails,
      ItemViewField txtPowerDetails, ItemViewField txtTempDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHome = btnHome;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.pingProgress = pingProgress;
    this.progress = progress;
    this.toolBarLayout = toolBarLayout;
    this.txtBatteryDetails = txtBatteryDetails;
    this.txtCommunicationDetails = txtCommunicationDetails;
    this.txtDeviceName = txtDeviceName;
    this.txtDoorDetails = txtDoorDetails;
    this.txtGPRSStatus = txtGPRSStatus;
    this.txtPingDateAndTimeDetails = txtPingDateAndTimeDetails;
    this.txtPingReceivedDetails = txtPingReceivedDetails;
    this.txtPowerDetails = txtPowerDetails;
    this.txtTempDetails = txtTempDetails;
  }

  /**
   * Uses the default component so callers need not supply one; root supplies layout parameters and
   * attachToRoot decides whether the new view is added to it.
   */
  @NonNull
  public static ActivityConnectivityCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_connectivity_check, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityConnectivityCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under the given parent and returns its binding, typed by
    // the explicit type argument.
    return ViewDataBinding.<ActivityConnectivityCheckBinding>inflateInternal(inflater, R.layout.activity_connectivity_check, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityConnectivityCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add binding.getRoot() to a
    // view tree itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_connectivity_check, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityConnectivityCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityConnectivityCheckBinding>inflateInternal(inflater, R.layout.activity_connectivity_check, null, false, component);
  }

  /**
   * Attaches to an already inflated view instead of inflating; the view must come from
   * activity_connectivity_check.
   */
  public static ActivityConnectivityCheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityConnectivityCheckBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because this layout id picks the binding class made for that layout.
    return (ActivityConnectivityCheckBinding)bind(component, view, R.layout.activity_connectivity_check);
  }
}
