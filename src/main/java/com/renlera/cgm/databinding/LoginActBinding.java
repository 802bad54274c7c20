/*
 * Exposes fifteen id'd views of the act_login layout, among them the phone and password EditText
 * fields, as public final fields. It also offers static entry points that inflate act_login or
 * bind a view already inflated from it. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which hand R.layout.act_login
 * to ViewDataBinding.inflateInternal or bind. A subclass supplies the resolved views through the
 * protected constructor.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

/**
 * Binding for the act_login layout: the views with ids.
 */
public abstract class LoginActBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivWechat;

  /**
   * layoutCountryCode, layoutSettings, linAgree and vStatusBar are typed only as View, so
   * ViewGroup methods need a cast.
   */
  @NonNull
  public final View layoutCountryCode;

  @NonNull
  public final View layoutSettings;

  @NonNull
  public final View linAgree;

  @NonNull
  public final TextView phoneEnterWarningTips;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvPrivate;

  @NonNull
  public final TextView txCountryCode;

  @NonNull
  public final ImageView txCountryIndicatorImg;

  @NonNull
  public final View vStatusBar;

  /**
   * Parameters are in alphabetical order of field name, and a subclass must pass its views in the
   * same order. Views of equal type, such as the six TextViews, can be swapped without a compile
   * error.
   */
  protected LoginActBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnLogin, EditText etPhone, EditText etPwd, ImageView ivCheck, ImageView ivWechat,
      View layoutCountryCode, View layoutSettings, View linAgree, TextView phoneEnterWarningTips,
      TextView tvAgree, TextView tvGetCode, TextView tvPrivate, TextView txCountryCode,
      ImageView txCountryIndicatorImg, View vStatusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.etPhone = etPhone;
    this.etPwd = etPwd;
    this.ivCheck = ivCheck;
    this.ivWechat = ivWechat;
    this.layoutCountryCode = layoutCountryCode;
    this.layoutSettings = layoutSettings;
    this.linAgree = linAgree;
    this.phoneEnterWarningTips = phoneEnterWarningTips;
    this.tvAgree = tvAgree;
    this.tvGetCode = tvGetCode;
    this.tvPrivate = tvPrivate;
    this.txCountryCode = txCountryCode;
    this.txCountryIndicatorImg = txCountryIndicatorImg;
    this.vStatusBar = vStatusBar;
  }

  @NonNull
  public static LoginActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated layout to root; false uses root, if given, only for
    // layout parameters.
    return ViewDataBinding.<LoginActBinding>inflateInternal(inflater, R.layout.act_login, root, attachToRoot, component);
  }

  @NonNull
  public static LoginActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginActBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the root view gets no layout parameters from one.
    return ViewDataBinding.<LoginActBinding>inflateInternal(inflater, R.layout.act_login, null, false, component);
  }

  public static LoginActBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginActBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an act_login layout.
    return (LoginActBinding)bind(component, view, R.layout.act_login);
  }
}
