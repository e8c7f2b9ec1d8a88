/*
 * Holds the views of the factory_dialog_btsn layout: two buttons, a MAC-address EditText and the
 * TextInputLayout around it. Static factories create an instance, and callers then read the public
 * final view fields. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.factory_dialog_btsn. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The bind overloads wrap a view that was already inflated
 * from that layout. The class is abstract with a protected constructor, so the factories return a
 * subclass instance.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FactoryDialogBtsnBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText edtMacAddress;

  @NonNull
  public final TextInputLayout enterMacAddressLayout;

  /**
   * Hands the binding component, root view and observed-field count to ViewDataBinding, then keeps
   * the views a subclass has already located. Because the fields are final, they stay fixed for
   * the life of the binding.
   */
  protected FactoryDialogBtsnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnClose, Button btnSave, EditText edtMacAddress, TextInputLayout enterMacAddressLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.edtMacAddress = edtMacAddress;
    this.enterMacAddressLayout = enterMacAddressLayout;
  }

  @NonNull
  public static FactoryDialogBtsnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The root and attachToRoot arguments behave as in LayoutInflater.inflate: when attachToRoot
    // is false, root only supplies layout parameters for the new view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FactoryDialogBtsnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FactoryDialogBtsnBinding>inflateInternal(inflater, R.layout.factory_dialog_btsn, root, attachToRoot, component);
  }

  @NonNull
  public static FactoryDialogBtsnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FactoryDialogBtsnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the returned root view detached, so the caller
    // must add it to a hierarchy itself.
    return ViewDataBinding.<FactoryDialogBtsnBinding>inflateInternal(inflater, R.layout.factory_dialog_btsn, null, false, component);
  }

  public static FactoryDialogBtsnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FactoryDialogBtsnBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by R.layout.factory_dialog_btsn. The cast relies on view being the root
    // of that layout.
    return (FactoryDialogBtsnBinding)bind(component, view, R.layout.factory_dialog_btsn);
  }
}
