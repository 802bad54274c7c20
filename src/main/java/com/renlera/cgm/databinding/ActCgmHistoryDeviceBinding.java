/*
 * Keeps the history device screen's empty-state view, its list and the included toolbar binding,
 * along with the title value. Static helpers inflate act_cgm_history_device or bind a view already
 * inflated from it. Setting the title is left abstract; the concrete class forwards it into the
 * toolbar.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;

/**
 * Binding for the act_cgm_history_device layout: the views with ids and the title variable.
 */
public abstract class ActCgmHistoryDeviceBinding extends ViewDataBinding {
  @NonNull
  public final View deviceEmptyLayout;

  @NonNull
  public final RecyclerView deviceRy;

  /**
   * Exposed as a binding, so callers and the concrete class can set the toolbar's variables
   * directly.
   */
  @NonNull
  public final WidgetToolBarBinding toolBar;

  /**
   * Written by the concrete setTitle before it schedules a rebind, so getTitle returns the newest
   * value even while the views still show an older one.
   */
  @Bindable
  protected String mTitle;

  protected ActCgmHistoryDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View deviceEmptyLayout, RecyclerView deviceRy, WidgetToolBarBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceEmptyLayout = deviceEmptyLayout;
    this.deviceRy = deviceRy;
    this.toolBar = toolBar;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActCgmHistoryDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil, which is null unless the app
    // sets one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActCgmHistoryDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActCgmHistoryDeviceBinding>inflateInternal(inflater, R.layout.act_cgm_history_device, root, attachToRoot, component);
  }

  @NonNull
  public static ActCgmHistoryDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the root view for the caller to
    // add.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActCgmHistoryDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActCgmHistoryDeviceBinding>inflateInternal(inflater, R.layout.act_cgm_history_device, null, false, component);
  }

  public static ActCgmHistoryDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActCgmHistoryDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding against the act_cgm_history_device layout id and casts it.
    return (ActCgmHistoryDeviceBinding)bind(component, view, R.layout.act_cgm_history_device);
  }
}
