/*
 * Declares typed handles to the thirteen views with ids in one layout: images, a button, two edit
 * fields with their TextInputLayouts, and several text views. It also declares the static ways to
 * obtain such a binding. inflate creates the tree from the layout id, and bind wraps an already
 * inflated tree. The overloads without a component argument use DataBindingUtil's default
 * component and delegate to the deprecated overloads, which reach ViewDataBinding with this
 * layout's id. A concrete subclass calls the protected constructor, which assigns every final
 * field exactly once, so callers only read them.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputLayout;

import com.melretia.factory.R;

/**
 * Binding for R.layout.activity_login_1: its views with ids.
 */
public abstract class ActivityLogin1Binding extends ViewDataBinding {
  /**
   * Declared as an ImageView, so only ImageView methods are available through it, whatever its
   * name suggests.
   */
  @NonNull
  public final ImageView btnImgLogo;

  @NonNull
  public final ImageView btnImgSmartTrackBLEDiagnostics;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final EditText edtUserName;

  @NonNull
  public final TextView txtChangeLanguageLabel;

  @NonNull
  public final TextView txtCurrentLanguage;

  @NonNull
  public final TextView txtHubMacAddress;

  /**
   * The TextInputLayout wrapping a field. Errors and hints belong on it, while the typed text is
   * read from the EditText.
   */
  @NonNull
  public final TextInputLayout txtInputPassword;

  @NonNull
  public final TextInputLayout txtInputUserName;

  @NonNull
  public final TextView txtResetPassword;

  @NonNull
  public final TextView txtServerSelect;

  @NonNull
  public final TextView txtVersion;

  /**
   * _localFieldCount sizes the parent's table of observed fields. The implementation passes 0,
   * since this layout has no includes or variables to watch.
   */
  protected ActivityLogin1Binding(Object _bindingComponent, View _root, int _localFieldCount, ImageView btnImgLogo, ImageView btnImgSmartTrackBLEDiagnostics, Button btnLogin, EditText edtPassword, EditText edtUserName, TextView txtChangeLanguageLabel, TextView txtCurrentLanguage, TextView txtHubMacAddress, TextInputLayout txtInputPassword, TextInputLayout txtInputUserName, TextView txtResetPassword, TextView txtServerSelect, TextView txtVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnImgLogo = btnImgLogo;
    this.btnImgSmartTrackBLEDiagnostics = btnImgSmartTrackBLEDiagnostics;
    this.btnLogin = btnLogin;
    this.edtPassword = edtPassword;
    this.edtUserName = edtUserName;
    this.txtChangeLanguageLabel = txtChangeLanguageLabel;
    this.txtCurrentLanguage = txtCurrentLanguage;
    this.txtHubMacAddress = txtHubMacAddress;
    this.txtInputPassword = txtInputPassword;
    this.txtInputUserName = txtInputUserName;
    this.txtResetPassword = txtResetPassword;
    this.txtServerSelect = txtServerSelect;
    this.txtVersion = txtVersion;
  }

  @NonNull
  public static ActivityLogin1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fetches the default component here so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLogin1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater. With attachToRoot false, root only provides
    // layout parameters.
    return ViewDataBinding.<ActivityLogin1Binding>inflateInternal(inflater, R.layout.activity_login_1, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLogin1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLogin1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and no attach, so the tree comes back detached.
    return ViewDataBinding.<ActivityLogin1Binding>inflateInternal(inflater, R.layout.activity_login_1, null, false, component);
  }

  public static ActivityLogin1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLogin1Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when view is the root of a tree inflated from this layout id.
    return (ActivityLogin1Binding)bind(component, view, R.layout.activity_login_1);
  }
}
