/*
 * Holds the history data screen's back and share views, its data list and its title text view,
 * plus the title value. Static helpers inflate act_cgm_history_device_data or bind a view already
 * inflated from it. setTitle is abstract; the concrete class shows the title in an unnamed text
 * view of the layout.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

/**
 * Binding for the act_cgm_history_device_data layout: the views with ids and the title variable.
 */
public abstract class ActCgmHistoryDeviceDataBinding extends ViewDataBinding {
  @NonNull
  public final View back;

  /**
   * A plain ListView, so its rows come from whatever adapter the screen sets on it.
   */
  @NonNull
  public final ListView cgmData;

  @NonNull
  public final View share;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Set by the concrete setTitle before the rebind it schedules, so getTitle reflects the latest
   * value at once.
   */
  @Bindable
  protected String mTitle;

  protected ActCgmHistoryDeviceDataBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View back, ListView cgmData, View share, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.cgmData = cgmData;
    this.share = share;
    this.textViewTitle = textViewTitle;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActCgmHistoryDeviceDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActCgmHistoryDeviceDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActCgmHistoryDeviceDataBinding>inflateInternal(inflater, R.layout.act_cgm_history_device_data, root, attachToRoot, component);
  }

  @NonNull
  public static ActCgmHistoryDeviceDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActCgmHistoryDeviceDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActCgmHistoryDeviceDataBinding>inflateInternal(inflater, R.layout.act_cgm_history_device_data, null, false, component);
  }

  public static ActCgmHistoryDeviceDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActCgmHistoryDeviceDataBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout's id and casts it to this type.
    return (ActCgmHistoryDeviceDataBinding)bind(component, view, R.layout.act_cgm_history_device_data);
  }
}
