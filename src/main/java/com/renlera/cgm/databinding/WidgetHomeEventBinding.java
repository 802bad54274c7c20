/*
 * Exposes the views of the widget_home_event layout as typed non-null fields: four ImageViews, an
 * event RecyclerView and a title TextView. When no component is given, the static inflate and bind
 * methods fill in DataBindingUtil's default component. They then pass R.layout.widget_home_event
 * to ViewDataBinding, which creates the binding object and supplies these views through the
 * protected constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;

public abstract class WidgetHomeEventBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFingerReport;

  @NonNull
  public final ImageView ivFoodAdd;

  @NonNull
  public final ImageView ivOtherAdd;

  @NonNull
  public final ImageView ivSportAdd;

  /**
   * Nothing in this binding sets an adapter or layout manager on this RecyclerView.
   */
  @NonNull
  public final RecyclerView ryEvent;

  @NonNull
  public final TextView tvEventTitle;

  /**
   * Views are stored in parameter order. The four ImageViews share a type, so swapped arguments
   * would compile but put a view in the wrong field.
   */
  protected WidgetHomeEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFingerReport, ImageView ivFoodAdd, ImageView ivOtherAdd, ImageView ivSportAdd,
      RecyclerView ryEvent, TextView tvEventTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFingerReport = ivFingerReport;
    this.ivFoodAdd = ivFoodAdd;
    this.ivOtherAdd = ivOtherAdd;
    this.ivSportAdd = ivSportAdd;
    this.ryEvent = ryEvent;
    this.tvEventTitle = tvEventTitle;
  }

  @NonNull
  public static WidgetHomeEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetHomeEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WidgetHomeEventBinding>inflateInternal(inflater, R.layout.widget_home_event, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetHomeEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetHomeEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is detached.
    return ViewDataBinding.<WidgetHomeEventBinding>inflateInternal(inflater, R.layout.widget_home_event, null, false, component);
  }

  public static WidgetHomeEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetHomeEventBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from widget_home_event.
    return (WidgetHomeEventBinding)bind(component, view, R.layout.widget_home_event);
  }
}
