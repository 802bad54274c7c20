/*
 * Typed handle for the act_connect_code layout: a connect button, a PinView for entering a code,
 * the binding of the included tool bar, and a title the subclass forwards to that tool bar. Every
 * factory hands R.layout.act_connect_code to the data binding runtime, which builds the concrete
 * subclass. The deprecated overloads differ only in taking an explicit binding component.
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

import com.renlera.cgm.R;
import com.chaos.view.PinView;

/**
 * Binding for the act_connect_code layout: the views with ids and the title variable.
 */
public abstract class ActConnectCodeBinding extends ViewDataBinding {
  /**
   * Held as a plain View, so without a cast only View methods such as setOnClickListener are
   * available.
   */
  @NonNull
  public final View codeConnectBtn;

  @NonNull
  public final PinView firstPinView;

  /**
   * A binding of the included tool bar layout; its views are reached through this object.
   */
  @NonNull
  public final WidgetToolBarBinding toolBar;

  /**
   * Null until setTitle runs; getTitle only reports this stored value.
   */
  @Bindable
  protected String mTitle;

  protected ActConnectCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View codeConnectBtn, PinView firstPinView, WidgetToolBarBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeConnectBtn = codeConnectBtn;
    this.firstPinView = firstPinView;
    this.toolBar = toolBar;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActConnectCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Defers to the deprecated overload with the default component, so both entry points inflate
    // alike.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActConnectCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActConnectCodeBinding>inflateInternal(inflater, R.layout.act_connect_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActConnectCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActConnectCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the caller places the root view itself.
    return ViewDataBinding.<ActConnectCodeBinding>inflateInternal(inflater, R.layout.act_connect_code, null, false, component);
  }

  public static ActConnectCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActConnectCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view built from act_connect_code, because the lookup is keyed by that layout
    // id.
    return (ActConnectCodeBinding)bind(component, view, R.layout.act_connect_code);
  }
}
