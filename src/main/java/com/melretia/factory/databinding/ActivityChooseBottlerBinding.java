/*
 * Gives typed access to the views of the bottler-choice layout: a Button, two ConstraintLayout
 * Guidelines, a RadioGroup, a TextView, and the included toolbar as its own ToolbarBinding.
 * Callers get an instance from the inflate or bind factories, which reach the concrete subclass
 * through the data binding library. The overloads without a component pass DataBindingUtil's
 * default component.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

/**
 * Binding for R.layout.activity_choose_bottler: its views with ids, the included toolbar.
 */
public abstract class ActivityChooseBottlerBinding extends ViewDataBinding {
  @NonNull
  public final Button btnChooseBottler;

  /**
   * Guidelines are invisible positioning helpers in the ConstraintLayout. A field for one is only
   * useful for moving its position at run time.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Only the group is a field, so any RadioButton inside it has to be reached through the group,
   * for example by getCheckedRadioButtonId.
   */
  @NonNull
  public final RadioGroup rgChooseBottler;

  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtChooseBottler;

  /**
   * Only the subclass calls this, passing views already looked up by id. The final fields keep
   * them for the binding's lifetime.
   */
  protected ActivityChooseBottlerBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnChooseBottler, Guideline guidelineEnd, Guideline guidelineStart, RadioGroup rgChooseBottler, ToolbarBinding toolBarLayout, TextView txtChooseBottler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChooseBottler = btnChooseBottler;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.rgChooseBottler = rgChooseBottler;
    this.toolBarLayout = toolBarLayout;
    this.txtChooseBottler = txtChooseBottler;
  }

  @NonNull
  public static ActivityChooseBottlerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChooseBottlerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_choose_bottler, and the library picks the concrete subclass from the
    // layout id. With attachToRoot true the view is added to root immediately.
    return ViewDataBinding.<ActivityChooseBottlerBinding>inflateInternal(inflater, R.layout.activity_choose_bottler, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChooseBottlerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChooseBottlerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root that the caller must attach or
    // set as content.
    return ViewDataBinding.<ActivityChooseBottlerBinding>inflateInternal(inflater, R.layout.activity_choose_bottler, null, false, component);
  }

  /**
   * Binds a view tree already built from this layout instead of inflating another one.
   */
  public static ActivityChooseBottlerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChooseBottlerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityChooseBottlerBinding)bind(component, view, R.layout.activity_choose_bottler);
  }
}
