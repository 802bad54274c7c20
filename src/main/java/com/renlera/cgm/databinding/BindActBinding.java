/*
 * Binding base class for the act_bind layout. It exposes the back image, the login and get-code
 * texts, the phone and password inputs, the password row and the title as final fields. Static
 * inflate and bind factories either add DataBindingUtil's default component or pass
 * R.layout.act_bind to ViewDataBinding's inflateInternal or bind.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

/**
 * The fields are assigned once in the constructor, so callers can hold direct references to these
 * views.
 */
public abstract class BindActBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final RelativeLayout relPwd;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvTitle;

  /**
   * The view arguments are assigned to the fields in the same order they are declared.
   * _localFieldCount goes straight to ViewDataBinding.
   */
  protected BindActBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, TextView btnLogin, EditText etPhone, EditText etPwd,
      RelativeLayout relPwd, TextView tvGetCode, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.btnLogin = btnLogin;
    this.etPhone = etPhone;
    this.etPwd = etPwd;
    this.relPwd = relPwd;
    this.tvGetCode = tvGetCode;
    this.tvTitle = tvTitle;
  }

  /**
   * When attachToRoot is true the inflated layout is added to root. Otherwise root, which may be
   * null, only provides layout parameters.
   */
  @NonNull
  public static BindActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.act_bind, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static BindActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.act_bind and returns its binding, typed by the explicit
    // type argument.
    return ViewDataBinding.<BindActBinding>inflateInternal(inflater, R.layout.act_bind, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, using the default component.
   */
  @NonNull
  public static BindActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.act_bind, null, false, component)
   */
  @NonNull
  @Deprecated
  public static BindActBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<BindActBinding>inflateInternal(inflater, R.layout.act_bind, null, false, component);
  }

  /**
   * Expects the root view of an act_bind layout and binds it with the default component.
   */
  public static BindActBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static BindActBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call returns a general binding, so the cast relies on the view having come
    // from R.layout.act_bind.
    return (BindActBinding)bind(component, view, R.layout.act_bind);
  }
}
