/*
 * Declares typed handles to the four views of one layout: an edit field, a button, an included
 * toolbar and a TextInputLayout. It also declares static inflate and bind entry points. The
 * overloads without a component argument use the default component and delegate to deprecated
 * overloads, which pass this layout's id to ViewDataBinding. A concrete subclass sets each final
 * field once through the protected constructor.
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

import com.google.android.material.textfield.TextInputLayout;
import com.melretia.factory.R;

/**
 * Binding for R.layout.activity_forgot_password: the included toolbar, the username-or-email field
 * and the submit button that ForgotPassword reads.
 */
public abstract class ActivityForgotPasswordBinding extends ViewDataBinding {
  @NonNull
  public final EditText edtUserName;

  @NonNull
  public final Button submitBtn;

  /**
   * This is the included toolbar's own binding, so the toolbar's views are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextInputLayout txtInputUserName;

  /**
   * _localFieldCount sizes the parent's table of observed fields. The implementation passes 1, for
   * the toolbar.
   */
  protected ActivityForgotPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edtUserName, Button submitBtn, ToolbarBinding toolBarLayout, TextInputLayout txtInputUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtUserName = edtUserName;
    this.submitBtn = submitBtn;
    this.toolBarLayout = toolBarLayout;
    this.txtInputUserName = txtInputUserName;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new tree is not added
    // to it.
    return ViewDataBinding.<ActivityForgotPasswordBinding>inflateInternal(inflater, R.layout.activity_forgot_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the tree is returned detached.
    return ViewDataBinding.<ActivityForgotPasswordBinding>inflateInternal(inflater, R.layout.activity_forgot_password, null, false, component);
  }

  public static ActivityForgotPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgotPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a tree inflated from this layout for the cast to hold.
    return (ActivityForgotPasswordBinding)bind(component, view, R.layout.activity_forgot_password);
  }
}
