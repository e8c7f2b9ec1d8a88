/*
 * Holds direct references to the six header text views of the item_log_header layout and offers
 * static entry points that either inflate that layout or attach to a view that is already
 * inflated. The overloads without a component fetch the default binding component and forward to
 * the overloads that take one. Those pass this layout's id to ViewDataBinding, and the concrete
 * subclass it builds fills these fields.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public abstract class ItemLogHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView txtCheckDateHeader;

  @NonNull
  public final AppCompatTextView txtCheckTimeHeader;

  @NonNull
  public final AppCompatTextView txtDeviceSerialNumberHeader;

  @NonNull
  public final AppCompatTextView txtGPRSStatusHeader;

  @NonNull
  public final AppCompatTextView txtPingDateTimeHeader;

  @NonNull
  public final AppCompatTextView txtPingReceivedHeader;

  /**
   * Receives the views already found in the inflated tree. The subclass passes them in this
   * parameter order, so reordering the parameters here must be matched there or the fields get the
   * wrong views.
   */
  protected ItemLogHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView txtCheckDateHeader, AppCompatTextView txtCheckTimeHeader,
      AppCompatTextView txtDeviceSerialNumberHeader, AppCompatTextView txtGPRSStatusHeader,
      AppCompatTextView txtPingDateTimeHeader, AppCompatTextView txtPingReceivedHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtCheckDateHeader = txtCheckDateHeader;
    this.txtCheckTimeHeader = txtCheckTimeHeader;
    this.txtDeviceSerialNumberHeader = txtDeviceSerialNumberHeader;
    this.txtGPRSStatusHeader = txtGPRSStatusHeader;
    this.txtPingDateTimeHeader = txtPingDateTimeHeader;
    this.txtPingReceivedHeader = txtPingReceivedHeader;
  }

  @NonNull
  public static ItemLogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing R.layout.item_log_header is what ties the result to this layout. When attachToRoot
    // is false, a non-null root only supplies layout params to the new view.
    return ViewDataBinding.<ItemLogHeaderBinding>inflateInternal(inflater, R.layout.item_log_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout params from a container and is not
    // attached anywhere; the caller must add it.
    return ViewDataBinding.<ItemLogHeaderBinding>inflateInternal(inflater, R.layout.item_log_header, null, false, component);
  }

  @NonNull
  public static ItemLogHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLogHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library building a binding for this layout id, so the view must be
    // the root of an item_log_header layout.
    return (ItemLogHeaderBinding)bind(component, view, R.layout.item_log_header);
  }
}
