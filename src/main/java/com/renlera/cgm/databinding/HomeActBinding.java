/*
 * Declares the four tab containers of the act_home layout and static factories that inflate or
 * bind that layout. The factories go through inflateInternal or bind with R.layout.act_home. The
 * overloads without a component use the default binding component. A subclass finds the four views
 * and passes them to the protected constructor, which stores them in final fields.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

/**
 * Binding for the act_home layout: the views with ids.
 */
public abstract class HomeActBinding extends ViewDataBinding {
  /**
   * The tabs are typed as RelativeLayout, so their layout parameters and children are reachable
   * without a cast.
   */
  @NonNull
  public final RelativeLayout relativeTab1;

  @NonNull
  public final RelativeLayout relativeTab2;

  @NonNull
  public final RelativeLayout relativeTab3;

  @NonNull
  public final RelativeLayout relativeTab4;

  /**
   * The tabs arrive in order 1 to 4, and the subclass reads them from slots 1 to 4.
   */
  protected HomeActBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout relativeTab1, RelativeLayout relativeTab2, RelativeLayout relativeTab3,
      RelativeLayout relativeTab4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeTab1 = relativeTab1;
    this.relativeTab2 = relativeTab2;
    this.relativeTab3 = relativeTab3;
    this.relativeTab4 = relativeTab4;
  }

  /**
   * Uses the default component, with a caller-chosen parent and attach flag.
   */
  @NonNull
  public static HomeActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated act_home view is added to root as well.
    return ViewDataBinding.<HomeActBinding>inflateInternal(inflater, R.layout.act_home, root, attachToRoot, component);
  }

  /**
   * Inflates act_home with no parent and without attaching.
   */
  @NonNull
  public static HomeActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeActBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false give an unattached view without parent layout parameters.
    return ViewDataBinding.<HomeActBinding>inflateInternal(inflater, R.layout.act_home, null, false, component);
  }

  /**
   * The view must come from act_home. It is bound with the default component.
   */
  public static HomeActBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeActBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up for R.layout.act_home and cast to this type.
    return (HomeActBinding)bind(component, view, R.layout.act_home);
  }
}
