/*
 * Abstract binding for the view_tool_img_bar layout that holds its three views with ids: back,
 * confirm and title. Callers get an instance from one of the static inflate or bind factories. The
 * short factories pass DataBindingUtil's default component to the longer ones. Those end in
 * ViewDataBinding, which looks the binding up by the layout id.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

/**
 * Binding for the view_tool_img_bar layout: the views with ids.
 */
public abstract class ViewToolImgBarBinding extends ViewDataBinding {
  @NonNull
  public final View back;

  @NonNull
  public final View confirm;

  @NonNull
  public final TextView title;

  /**
   * Each view is stored once and never reassigned. The constructor is protected, so only a
   * subclass that has already found the views can build this binding.
   */
  protected ViewToolImgBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View back, View confirm, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.confirm = confirm;
    this.title = title;
  }

  /**
   * When root is non-null and attachToRoot is true, the inflated view is added to root. With
   * false, root only supplies layout parameters.
   */
  @NonNull
  public static ViewToolImgBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The other inflate overload with a parent ends here. The layout id is fixed to
   * view_tool_img_bar, so the result always carries these three views.
   */
  @NonNull
  @Deprecated
  public static ViewToolImgBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewToolImgBarBinding>inflateInternal(inflater, R.layout.view_tool_img_bar, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching. The layout parameters of the XML root are then
   * dropped by LayoutInflater until a parent is given.
   */
  @NonNull
  public static ViewToolImgBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewToolImgBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewToolImgBarBinding>inflateInternal(inflater, R.layout.view_tool_img_bar, null, false, component);
  }

  /**
   * Binds to a view that is already inflated. It should be the root of a view_tool_img_bar layout,
   * or the cast below does not fit.
   */
  public static ViewToolImgBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewToolImgBarBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewToolImgBarBinding)bind(component, view, R.layout.view_tool_img_bar);
  }
}
