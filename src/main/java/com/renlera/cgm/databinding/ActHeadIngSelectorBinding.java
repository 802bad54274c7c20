/*
 * Declares the typed binding for the act_head_ing_selector layout, which exposes only its root
 * view and no variables. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.act_head_ing_selector, and every bind overload ends in the base bind lookup. The
 * shorter forms fill in DataBindingUtil's default component.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

/**
 * Binding for the act_head_ing_selector layout: its root view.
 */
public abstract class ActHeadIngSelectorBinding extends ViewDataBinding {
  /**
   * The local field count is the number of observed fields, and the concrete subclass passes 0.
   */
  protected ActHeadIngSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Root supplies layout parameters for the new view, and attachToRoot decides whether the view is
   * also added to root.
   */
  @NonNull
  public static ActHeadIngSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActHeadIngSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActHeadIngSelectorBinding>inflateInternal(inflater, R.layout.act_head_ing_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ActHeadIngSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActHeadIngSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActHeadIngSelectorBinding>inflateInternal(inflater, R.layout.act_head_ing_selector, null, false, component);
  }

  public static ActHeadIngSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActHeadIngSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an act_head_ing_selector layout, because the cast relies on the
    // lookup returning a binding of this type.
    return (ActHeadIngSelectorBinding)bind(component, view, R.layout.act_head_ing_selector);
  }
}
