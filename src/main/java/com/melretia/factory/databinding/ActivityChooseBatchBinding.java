/*
 * Gives typed access to the views of the batch-choice layout: a Button, two RadioButtons, two
 * TextViews, and the included toolbar as its own ToolbarBinding. The inflate and bind factories go
 * through the data binding library to get the concrete subclass. The overloads without a component
 * pass DataBindingUtil's default component. Callers then use the public final fields.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

/**
 * Binding for R.layout.activity_choose_batch: its views with ids, the included toolbar.
 */
public abstract class ActivityChooseBatchBinding extends ViewDataBinding {
  @NonNull
  public final Button btnChooseBatch;

  /**
   * The two RadioButtons are separate fields, and this binding ties neither one to a selection.
   * Reading which one is checked is left to the caller.
   */
  @NonNull
  public final RadioButton rb200;

  @NonNull
  public final RadioButton rb400;

  /**
   * Kept as a nested binding because the toolbar is an included layout. Its views are reached
   * through this object.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtChooseBatchSize;

  @NonNull
  public final TextView txtSelectedClient;

  /**
   * Only the subclass calls this, with views already looked up by id. The final fields keep those
   * references for the binding's lifetime.
   */
  protected ActivityChooseBatchBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnChooseBatch, RadioButton rb200, RadioButton rb400, ToolbarBinding toolBarLayout, TextView txtChooseBatchSize, TextView txtSelectedClient) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChooseBatch = btnChooseBatch;
    this.rb200 = rb200;
    this.rb400 = rb400;
    this.toolBarLayout = toolBarLayout;
    this.txtChooseBatchSize = txtChooseBatchSize;
    this.txtSelectedClient = txtSelectedClient;
  }

  @NonNull
  public static ActivityChooseBatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChooseBatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_choose_batch, and the library maps the layout id to the concrete subclass.
    // With attachToRoot true the view is added to root at once.
    return ViewDataBinding.<ActivityChooseBatchBinding>inflateInternal(inflater, R.layout.activity_choose_batch, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChooseBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChooseBatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root that the caller must attach or
    // set as content.
    return ViewDataBinding.<ActivityChooseBatchBinding>inflateInternal(inflater, R.layout.activity_choose_batch, null, false, component);
  }

  /**
   * Binds a view tree already built from this layout, such as an activity's content view.
   */
  public static ActivityChooseBatchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChooseBatchBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityChooseBatchBinding)bind(component, view, R.layout.activity_choose_batch);
  }
}
