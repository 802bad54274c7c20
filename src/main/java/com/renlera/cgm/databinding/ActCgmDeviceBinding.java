/*
 * Holds the device screen's views, including the included toolbar's own binding, and the title
 * value. Static helpers either inflate act_cgm_device or attach to a view already inflated from
 * it. setTitle is left abstract; the concrete class pushes the value into the toolbar binding.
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
 * Binding for the act_cgm_device layout: the views with ids and the title variable.
 */
public abstract class ActCgmDeviceBinding extends ViewDataBinding {
  @NonNull
  public final View deviceBleAddBtn;

  @NonNull
  public final View deviceEmptyLayout;

  @NonNull
  public final View deviceHistoryBtn;

  @NonNull
  public final RecyclerView deviceRy;

  /**
   * The included toolbar is exposed as its own binding rather than a plain view, so its variables
   * can be set through it.
   */
  @NonNull
  public final WidgetToolBarBinding toolBar;

  /**
   * Backing field read by getTitle. The concrete setTitle writes it before scheduling a rebind, so
   * the getter returns the last value set even before the views are redrawn.
   */
  @Bindable
  protected String mTitle;

  protected ActCgmDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View deviceBleAddBtn, View deviceEmptyLayout, View deviceHistoryBtn, RecyclerView deviceRy,
      WidgetToolBarBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceBleAddBtn = deviceBleAddBtn;
    this.deviceEmptyLayout = deviceEmptyLayout;
    this.deviceHistoryBtn = deviceHistoryBtn;
    this.deviceRy = deviceRy;
    this.toolBar = toolBar;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActCgmDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the app-wide default DataBindingComponent, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActCgmDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActCgmDeviceBinding>inflateInternal(inflater, R.layout.act_cgm_device, root, attachToRoot, component);
  }

  @NonNull
  public static ActCgmDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller adds the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActCgmDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActCgmDeviceBinding>inflateInternal(inflater, R.layout.act_cgm_device, null, false, component);
  }

  public static ActCgmDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActCgmDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the act_cgm_device layout id and casts it to this type.
    return (ActCgmDeviceBinding)bind(component, view, R.layout.act_cgm_device);
  }
}
