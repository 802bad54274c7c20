/*
 * Gives typed access to the six views of the act_event_list layout, among them the RecyclerView
 * rvEvent, and creates or attaches that binding. Overloads without a component pass
 * DataBindingUtil's default and forward. Inflation runs through inflateInternal with
 * R.layout.act_event_list, and bind wraps a tree inflated elsewhere.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;

public abstract class EventListActBinding extends ViewDataBinding {
  @NonNull
  public final ImageView affirm;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout linDelete;

  @NonNull
  public final TextView pageTitle;

  /**
   * Needs a layout manager and an adapter from the caller before it displays any rows.
   */
  @NonNull
  public final RecyclerView rvEvent;

  @NonNull
  public final FrameLayout userInfoBg;

  /**
   * Views arrive in alphabetical order of the field names; _localFieldCount is forwarded to the
   * base class.
   */
  protected EventListActBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView affirm, ImageView back, LinearLayout linDelete, TextView pageTitle,
      RecyclerView rvEvent, FrameLayout userInfoBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.affirm = affirm;
    this.back = back;
    this.linDelete = linDelete;
    this.pageTitle = pageTitle;
    this.rvEvent = rvEvent;
    this.userInfoBg = userInfoBg;
  }

  @NonNull
  public static EventListActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters for the inflated tree.
   */
  @NonNull
  @Deprecated
  public static EventListActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EventListActBinding>inflateInternal(inflater, R.layout.act_event_list, root, attachToRoot, component);
  }

  @NonNull
  public static EventListActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventListActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false.
    return ViewDataBinding.<EventListActBinding>inflateInternal(inflater, R.layout.act_event_list, null, false, component);
  }

  public static EventListActBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EventListActBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding the library finds for view under act_event_list.
    return (EventListActBinding)bind(component, view, R.layout.act_event_list);
  }
}
