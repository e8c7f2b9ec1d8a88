/*
 * Holds final references to the views of the qc_overview_child_list_item layout, plus the static
 * inflate and bind paths that produce its binding. The view fields come in pairs, a txtError field
 * and a txtLabelError field with the same suffix, nineteen pairs in all. Beyond those are txtOK
 * and txtTotalErrorCount with their labels, and one LinearLayout. Overloads lacking a component
 * add the default binding component and forward to the ones that pass this layout's id to
 * ViewDataBinding. Its concrete subclass supplies every view to the constructor.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public abstract class QcOverviewChildListItemBinding extends ViewDataBinding {
  /**
   * First of the nineteen value fields. Fields and constructor parameters run in alphabetical
   * order of their names, not numeric order, so Eight comes before Eleven and Seven.
   */
  @NonNull
  public final TextView txtErrorEight;

  @NonNull
  public final TextView txtErrorEleven;

  @NonNull
  public final TextView txtErrorFifteen;

  @NonNull
  public final TextView txtErrorFourteen;

  @NonNull
  public final TextView txtErrorSeven;

  @NonNull
  public final TextView txtErrorTen;

  @NonNull
  public final TextView txtErrorThirteen;

  @NonNull
  public final TextView txtErrorThirty;

  @NonNull
  public final TextView txtErrorTwelve;

  @NonNull
  public final TextView txtErrorTwenty;

  @NonNull
  public final TextView txtErrorTwentyEight;

  @NonNull
  public final TextView txtErrorTwentyFive;

  @NonNull
  public final TextView txtErrorTwentyFour;

  @NonNull
  public final TextView txtErrorTwentyNine;

  @NonNull
  public final TextView txtErrorTwentyOne;

  @NonNull
  public final TextView txtErrorTwentySeven;

  @NonNull
  public final TextView txtErrorTwentySix;

  @NonNull
  public final TextView txtErrorTwentyThree;

  @NonNull
  public final TextView txtErrorTwentyTwo;

  /**
   * Label fields start here and repeat the same nineteen suffixes in the same alphabetical order
   * as the value fields. As a result, each label sits 19 positions after its value among the
   * constructor's view arguments; txtErrorEight is the first view argument and txtLabelErrorEight
   * the twentieth.
   */
  @NonNull
  public final TextView txtLabelErrorEight;

  @NonNull
  public final TextView txtLabelErrorEleven;

  @NonNull
  public final TextView txtLabelErrorFifteen;

  @NonNull
  public final TextView txtLabelErrorFourteen;

  @NonNull
  public final TextView txtLabelErrorSeven;

  @NonNull
  public final TextView txtLabelErrorTen;

  @NonNull
  public final TextView txtLabelErrorThirteen;

  @NonNull
  public final TextView txtLabelErrorThirty;

  @NonNull
  public final TextView txtLabelErrorTwelve;

  @NonNull
  public final TextView txtLabelErrorTwenty;

  @NonNull
  public final TextView txtLabelErrorTwentyEight;

  @NonNull
  public final TextView txtLabelErrorTwentyFive;

  @NonNull
  public final TextView txtLabelErrorTwentyFour;

  @NonNull
  public final TextView txtLabelErrorTwentyNine;

  @NonNull
  public final TextView txtLabelErrorTwentyOne;

  @NonNull
  public final TextView txtLabelErrorTwentySeven;

  @NonNull
  public final TextView txtLabelErrorTwentySix;

  @NonNull
  public final TextView txtLabelErrorTwentyThree;

  @NonNull
  public final TextView txtLabelErrorTwentyTwo;

  /**
   * The remaining TextViews pair up the same way: txtLabelOK with txtOK, and
   * txtLabelTotalErrorCount with txtTotalErrorCount.
   */
  @NonNull
  public final TextView txtLabelOK;

  @NonNull
  public final TextView txtLabelTotalErrorCount;

  @NonNull
  public final TextView txtOK;

  /**
   * Despite its txt prefix, this field is a LinearLayout, so assigning it to a TextView variable
   * will not compile. It is the only field here that is not a TextView.
   */
  @NonNull
  public final LinearLayout txtQcOverviewHeader;

  @NonNull
  public final TextView txtTotalErrorCount;

  /**
   * Takes 43 views after the three base arguments and stores each in the field of the same name.
   * The subclass must supply them in this exact order: most share the TextView type, so a swapped
   * argument would still compile but wire the wrong view.
   */
  protected QcOverviewChildListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView txtErrorEight, TextView txtErrorEleven,
      TextView txtErrorFifteen, TextView txtErrorFourteen, TextView txtErrorSeven,
      TextView txtErrorTen, TextView txtErrorThirteen, TextView txtErrorThirty,
      TextView txtErrorTwelve, TextView txtErrorTwenty, TextView txtErrorTwentyEight,
      TextView txtErrorTwentyFive, TextView txtErrorTwentyFour, TextView txtErrorTwentyNine,
      TextView txtErrorTwentyOne, TextView txtErrorTwentySeven, TextView txtErrorTwentySix,
      TextView txtErrorTwentyThree, TextView txtErrorTwentyTwo, TextView txtLabelErrorEight,
      TextView txtLabelErrorEleven, TextView txtLabelErrorFifteen, TextView txtLabelErrorFourteen,
      TextView txtLabelErrorSeven, TextView txtLabelErrorTen, TextView txtLabelErrorThirteen,
      TextView txtLabelErrorThirty, TextView txtLabelErrorTwelve, TextView txtLabelErrorTwenty,
      TextView txtLabelErrorTwentyEight, TextView txtLabelErrorTwentyFive,
      TextView txtLabelErrorTwentyFour, TextView txtLabelErrorTwentyNine,
      TextView txtLabelErrorTwentyOne, TextView txtLabelErrorTwentySeven,
      TextView txtLabelErrorTwentySix, TextView txtLabelErrorTwentyThree,
      TextView txtLabelErrorTwentyTwo, TextView txtLabelOK, TextView txtLabelTotalErrorCount,
      TextView txtOK, LinearLayout txtQcOverviewHeader, TextView txtTotalErrorCount) {
    // The base class receives the component, root and local field count before any view field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.txtErrorEight = txtErrorEight;
    this.txtErrorEleven = txtErrorEleven;
    this.txtErrorFifteen = txtErrorFifteen;
    this.txtErrorFourteen = txtErrorFourteen;
    this.txtErrorSeven = txtErrorSeven;
    this.txtErrorTen = txtErrorTen;
    this.txtErrorThirteen = txtErrorThirteen;
    this.txtErrorThirty = txtErrorThirty;
    this.txtErrorTwelve = txtErrorTwelve;
    this.txtErrorTwenty = txtErrorTwenty;
    this.txtErrorTwentyEight = txtErrorTwentyEight;
    this.txtErrorTwentyFive = txtErrorTwentyFive;
    this.txtErrorTwentyFour = txtErrorTwentyFour;
    this.txtErrorTwentyNine = txtErrorTwentyNine;
    this.txtErrorTwentyOne = txtErrorTwentyOne;
    this.txtErrorTwentySeven = txtErrorTwentySeven;
    this.txtErrorTwentySix = txtErrorTwentySix;
    this.txtErrorTwentyThree = txtErrorTwentyThree;
    this.txtErrorTwentyTwo = txtErrorTwentyTwo;
    this.txtLabelErrorEight = txtLabelErrorEight;
    this.txtLabelErrorEleven = txtLabelErrorEleven;
    this.txtLabelErrorFifteen = txtLabelErrorFifteen;
    this.txtLabelErrorFourteen = txtLabelErrorFourteen;
    this.txtLabelErrorSeven = txtLabelErrorSeven;
    this.txtLabelErrorTen = txtLabelErrorTen;
    this.txtLabelErrorThirteen = txtLabelErrorThirteen;
    this.txtLabelErrorThirty = txtLabelErrorThirty;
    this.txtLabelErrorTwelve = txtLabelErrorTwelve;
    this.txtLabelErrorTwenty = txtLabelErrorTwenty;
    this.txtLabelErrorTwentyEight = txtLabelErrorTwentyEight;
    this.txtLabelErrorTwentyFive = txtLabelErrorTwentyFive;
    this.txtLabelErrorTwentyFour = txtLabelErrorTwentyFour;
    this.txtLabelErrorTwentyNine = txtLabelErrorTwentyNine;
    this.txtLabelErrorTwentyOne = txtLabelErrorTwentyOne;
    this.txtLabelErrorTwentySeven = txtLabelErrorTwentySeven;
    this.txtLabelErrorTwentySix = txtLabelErrorTwentySix;
    this.txtLabelErrorTwentyThree = txtLabelErrorTwentyThree;
    this.txtLabelErrorTwentyTwo = txtLabelErrorTwentyTwo;
    this.txtLabelOK = txtLabelOK;
    this.txtLabelTotalErrorCount = txtLabelTotalErrorCount;
    this.txtOK = txtOK;
    this.txtQcOverviewHeader = txtQcOverviewHeader;
    this.txtTotalErrorCount = txtTotalErrorCount;
  }

  @NonNull
  public static QcOverviewChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the parent and attachToRoot arguments behave as they do
    // in LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QcOverviewChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing R.layout.qc_overview_child_list_item is what selects the concrete binding that holds
    // all 43 views.
    return ViewDataBinding.<QcOverviewChildListItemBinding>inflateInternal(inflater, R.layout.qc_overview_child_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static QcOverviewChildListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component to the parentless overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QcOverviewChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No container is given, so the root is detached and receives no layout params from a parent;
    // the caller must add it to a view hierarchy.
    return ViewDataBinding.<QcOverviewChildListItemBinding>inflateInternal(inflater, R.layout.qc_overview_child_list_item, null, false, component);
  }

  @NonNull
  public static QcOverviewChildListItemBinding bind(@NonNull View view) {
    // Binds to an existing view tree with the default component instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QcOverviewChildListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of a qc_overview_child_list_item layout.
    return (QcOverviewChildListItemBinding)bind(component, view, R.layout.qc_overview_child_list_item);
  }
}
