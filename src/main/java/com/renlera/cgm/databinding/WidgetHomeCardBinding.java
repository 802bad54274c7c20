/*
 * Abstract binding for the widget_home_card layout that holds twelve views with ids as public
 * final fields. One of them is typed as the app's CircleProgress. An instance comes from one of
 * the static inflate or bind factories. The short factories pass DataBindingUtil's default
 * component, and the long ones ask ViewDataBinding for the binding of that layout id.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;
import com.renlera.cgm.widget.CircleProgress;

/**
 * Binding for the widget_home_card layout: the views with ids.
 */
public abstract class WidgetHomeCardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivArraw;

  @NonNull
  public final ImageView ivBlueIcon;

  @NonNull
  public final ImageView ivSync;

  @NonNull
  public final View linInfo;

  @NonNull
  public final View linUnlink;

  @NonNull
  public final CircleProgress progress;

  @NonNull
  public final TextView tvBlood;

  @NonNull
  public final TextView tvBlue;

  @NonNull
  public final TextView tvInitTips;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvSync;

  @NonNull
  public final TextView tvUpdateTime;

  /**
   * The parameters run in alphabetical order of the field names, not in layout order, and each is
   * stored once. A subclass must pass the views in exactly this order.
   */
  protected WidgetHomeCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivArraw, ImageView ivBlueIcon, ImageView ivSync, View linInfo, View linUnlink,
      CircleProgress progress, TextView tvBlood, TextView tvBlue, TextView tvInitTips,
      TextView tvState, TextView tvSync, TextView tvUpdateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArraw = ivArraw;
    this.ivBlueIcon = ivBlueIcon;
    this.ivSync = ivSync;
    this.linInfo = linInfo;
    this.linUnlink = linUnlink;
    this.progress = progress;
    this.tvBlood = tvBlood;
    this.tvBlue = tvBlue;
    this.tvInitTips = tvInitTips;
    this.tvState = tvState;
    this.tvSync = tvSync;
    this.tvUpdateTime = tvUpdateTime;
  }

  /**
   * With a non-null root and attachToRoot true, the inflated card is added to root. With false,
   * root only lends its layout parameters.
   */
  @NonNull
  public static WidgetHomeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All the parent-taking inflates end here, with the layout id fixed to widget_home_card.
   */
  @NonNull
  @Deprecated
  public static WidgetHomeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WidgetHomeCardBinding>inflateInternal(inflater, R.layout.widget_home_card, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetHomeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is used and nothing is attached. LayoutInflater then ignores the layout parameters
   * of the XML root.
   */
  @NonNull
  @Deprecated
  public static WidgetHomeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<WidgetHomeCardBinding>inflateInternal(inflater, R.layout.widget_home_card, null, false, component);
  }

  /**
   * Binds to a view already inflated from widget_home_card; it should be that layout's root for
   * the cast below to fit.
   */
  public static WidgetHomeCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetHomeCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (WidgetHomeCardBinding)bind(component, view, R.layout.widget_home_card);
  }
}
