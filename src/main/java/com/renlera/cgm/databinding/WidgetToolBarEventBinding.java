/*
 * Exposes the widget_tool_bar_event layout's back and affirm ImageViews, the linDelete
 * LinearLayout, the title TextView and the FrameLayout root, together with a bindable title
 * string. The title is set through the abstract setTitle so the subclass can mark the binding
 * dirty, and getTitle reads mTitle back. The inflate and bind overloads look up
 * R.layout.widget_tool_bar_event via ViewDataBinding, defaulting the component from
 * DataBindingUtil.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public abstract class WidgetToolBarEventBinding extends ViewDataBinding {
  @NonNull
  public final ImageView affirm;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout linDelete;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final FrameLayout userInfoBg;

  @Bindable
  protected String mTitle;

  /**
   * Views are stored as given. affirm and back share a type, so swapped arguments would compile
   * but wire the wrong views.
   */
  protected WidgetToolBarEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView affirm, ImageView back, LinearLayout linDelete, TextView pageTitle,
      FrameLayout userInfoBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.affirm = affirm;
    this.back = back;
    this.linDelete = linDelete;
    this.pageTitle = pageTitle;
    this.userInfoBg = userInfoBg;
  }

  public abstract void setTitle(@Nullable String Title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static WidgetToolBarEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil holds, possibly null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetToolBarEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WidgetToolBarEventBinding>inflateInternal(inflater, R.layout.widget_tool_bar_event, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetToolBarEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetToolBarEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns the root unattached, with no parent layout parameters applied.
    return ViewDataBinding.<WidgetToolBarEventBinding>inflateInternal(inflater, R.layout.widget_tool_bar_event, null, false, component);
  }

  public static WidgetToolBarEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetToolBarEventBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from widget_tool_bar_event.
    return (WidgetToolBarEventBinding)bind(component, view, R.layout.widget_tool_bar_event);
  }
}
