package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;

/**
 * Binding for the act_ble layout with the back image and the device list. It declares no
 * variables, so there is no setter.
 */
public abstract class ActBleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImg;

  @NonNull
  public final RecyclerView bleDevicesRy;

  /**
   * The subclass passes both views found in the layout, and both fields are non-null.
   */
  protected ActBleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImg, RecyclerView bleDevicesRy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImg = backImg;
    this.bleDevicesRy = bleDevicesRy;
  }

  /**
   * The overloads without a component pass DataBindingUtil.getDefaultComponent() on.
   */
  @NonNull
  public static ActBleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, resource, root, attachToRoot) with a non-null DataBindingComponent
   */
  @Deprecated
  @NonNull
  public static ActBleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActBleBinding>inflateInternal(inflater, R.layout.act_ble, root, attachToRoot, component);
  }

  @NonNull
  public static ActBleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, resource, null, false, component)
   */
  @Deprecated
  @NonNull
  public static ActBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActBleBinding>inflateInternal(inflater, R.layout.act_ble, null, false, component);
  }

  /**
   * The view must come from act_ble. The layout id is passed so that the matching binding type is
   * returned.
   */
  @NonNull
  public static ActBleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  @NonNull
  public static ActBleBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActBleBinding)bind(component, view, R.layout.act_ble);
  }
}
