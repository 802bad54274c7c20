/*
 * Exposes the widget_tool_bar layout's back and affirm ImageViews, its title TextView and its
 * FrameLayout root, plus a bindable title string. The subclass implements setTitle, which stores
 * mTitle and schedules that text to be copied into pageTitle; getTitle returns the last stored
 * value. The inflate and bind methods resolve R.layout.widget_tool_bar through ViewDataBinding,
 * using DataBindingUtil's default component when none is passed.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public abstract class WidgetToolBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView affirm;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final FrameLayout userInfoBg;

  @Bindable
  protected String mTitle;

  protected WidgetToolBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView affirm, ImageView back, TextView pageTitle, FrameLayout userInfoBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.affirm = affirm;
    this.back = back;
    this.pageTitle = pageTitle;
    this.userInfoBg = userInfoBg;
  }

  /**
   * Abstract because writing the title must also mark the binding dirty and request a rebind,
   * which the layout-specific subclass handles.
   */
  public abstract void setTitle(@Nullable String Title);

  @Nullable
  public String getTitle() {
    // Returns null until setTitle has been called.
    return mTitle;
  }

  @NonNull
  public static WidgetToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated FrameLayout is added to root.
    return ViewDataBinding.<WidgetToolBarBinding>inflateInternal(inflater, R.layout.widget_tool_bar, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WidgetToolBarBinding>inflateInternal(inflater, R.layout.widget_tool_bar, null, false, component);
  }

  public static WidgetToolBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetToolBarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from widget_tool_bar.
    return (WidgetToolBarBinding)bind(component, view, R.layout.widget_tool_bar);
  }
}
