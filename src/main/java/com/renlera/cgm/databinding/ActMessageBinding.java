/*
 * Declares the typed binding for act_message, giving direct access to an empty-state view, a
 * message RecyclerView, a SmartRefreshLayout and the included toolbar binding, and it declares no
 * variables. The concrete subclass passes the mapped views into the constructor. Every inflate
 * path ends in inflateInternal with R.layout.act_message, and every bind path ends in the base
 * bind lookup. The short forms fill in DataBindingUtil's default component.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for the act_message layout: the views with ids.
 */
public abstract class ActMessageBinding extends ViewDataBinding {
  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View emptyLayout;

  @NonNull
  public final RecyclerView rvMessage;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * This is a binding of the included widget_tool_bar layout rather than a plain view.
   */
  @NonNull
  public final WidgetToolBarBinding toolBar;

  protected ActMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View emptyLayout, RecyclerView rvMessage, SmartRefreshLayout smartRefreshLayout,
      WidgetToolBarBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.rvMessage = rvMessage;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolBar = toolBar;
  }

  @NonNull
  public static ActMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root gives layout parameters, and attachToRoot decides whether the view is also added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActMessageBinding>inflateInternal(inflater, R.layout.act_message, root, attachToRoot, component);
  }

  @NonNull
  public static ActMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActMessageBinding>inflateInternal(inflater, R.layout.act_message, null, false, component);
  }

  public static ActMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an act_message layout.
    return (ActMessageBinding)bind(component, view, R.layout.act_message);
  }
}
