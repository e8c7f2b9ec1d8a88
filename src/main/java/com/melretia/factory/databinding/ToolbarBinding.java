/*
 * Abstract binding type for the toolbar layout: it holds final references to the Toolbar and its
 * three TextViews and offers static factories. The protected constructor receives those views from
 * the concrete binding, which pulls them out of the inflated tree. The inflate and bind overloads
 * add the default component when none is given and then reach ViewDataBinding.inflateInternal or
 * bind with R.layout.toolbar. The framework returns the concrete binding for that layout.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

/**
 * Binding for R.layout.toolbar, the app bar included by the screens: the Toolbar and its title texts (txtToolbarTitle has no id; it is found by its binding tag).
 */
public abstract class ToolbarBinding extends ViewDataBinding {
  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtToolbarTitle;

  /**
   * Views arrive in the order subTitle, title, toolbar, txtToolbarTitle; three of them are
   * TextViews, so a caller that swaps them still compiles but binds the wrong view.
   */
  protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView subTitle, TextView title, Toolbar toolbar, TextView txtToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subTitle = subTitle;
    this.title = title;
    this.toolbar = toolbar;
    this.txtToolbarTitle = txtToolbarTitle;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated toolbar is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the returned root view is not attached anywhere.
    return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.toolbar, null, false, component);
  }

  public static ToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from R.layout.toolbar for this cast to hold, as the binding class is
    // chosen by that layout id.
    return (ToolbarBinding)bind(component, view, R.layout.toolbar);
  }
}
