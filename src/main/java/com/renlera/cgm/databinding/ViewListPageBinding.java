/*
 * Wraps the view_list_page layout, which exposes no id'd views, so the binding only holds the root
 * through ViewDataBinding. Component-free inflate and bind overloads supply the default component
 * and forward to deprecated overloads, which pass R.layout.view_list_page to the ViewDataBinding
 * helpers.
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
 * Binding for the view_list_page layout: its root view.
 */
public abstract class ViewListPageBinding extends ViewDataBinding {
  /**
   * Takes no views; a subclass passes just the component, the root and the local field count.
   */
  protected ViewListPageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewListPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewListPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and may be null.
    return ViewDataBinding.<ViewListPageBinding>inflateInternal(inflater, R.layout.view_list_page, root, attachToRoot, component);
  }

  @NonNull
  public static ViewListPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewListPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewListPageBinding>inflateInternal(inflater, R.layout.view_list_page, null, false, component);
  }

  public static ViewListPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewListPageBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be a view_list_page root for the cast to succeed.
    return (ViewListPageBinding)bind(component, view, R.layout.view_list_page);
  }
}
