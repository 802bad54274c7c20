/*
 * Exposes the id'd views of the item_cgm_device layout as public final fields and offers static
 * ways to inflate that layout or bind an existing view to it. The inflate and bind overloads
 * without a component fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated
 * overloads. Those overloads pass R.layout.item_cgm_device to the ViewDataBinding helpers. A
 * subclass supplies the concrete views through the protected constructor.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

/**
 * Binding for the item_cgm_device layout: the views with ids.
 */
public abstract class ItemCgmDeviceBinding extends ViewDataBinding {
  @NonNull
  public final TextView deviceBleCodeTx;

  @NonNull
  public final Button deviceBleDisconnectBtn;

  /**
   * deviceBleExpireTx and deviceExpireTx are separate fields filled from different view ids, so
   * code that updates one leaves the other unchanged.
   */
  @NonNull
  public final TextView deviceBleExpireTx;

  @NonNull
  public final TextView deviceBleNameTx;

  @NonNull
  public final TextView deviceBleStateTx;

  @NonNull
  public final TextView deviceBleUseTx;

  @NonNull
  public final ImageView deviceEditImg;

  @NonNull
  public final TextView deviceExpireTx;

  @NonNull
  public final ImageView deviceIcBle;

  @NonNull
  public final TextView deviceIndexTx;

  /**
   * Views arrive already cast to their types; this parameter order is the order a subclass must
   * follow when passing them.
   */
  protected ItemCgmDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceBleCodeTx, Button deviceBleDisconnectBtn, TextView deviceBleExpireTx,
      TextView deviceBleNameTx, TextView deviceBleStateTx, TextView deviceBleUseTx,
      ImageView deviceEditImg, TextView deviceExpireTx, ImageView deviceIcBle,
      TextView deviceIndexTx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceBleCodeTx = deviceBleCodeTx;
    this.deviceBleDisconnectBtn = deviceBleDisconnectBtn;
    this.deviceBleExpireTx = deviceBleExpireTx;
    this.deviceBleNameTx = deviceBleNameTx;
    this.deviceBleStateTx = deviceBleStateTx;
    this.deviceBleUseTx = deviceBleUseTx;
    this.deviceEditImg = deviceEditImg;
    this.deviceExpireTx = deviceExpireTx;
    this.deviceIcBle = deviceIcBle;
    this.deviceIndexTx = deviceIndexTx;
  }

  @NonNull
  public static ItemCgmDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCgmDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater.inflate: with attachToRoot false, root
    // only supplies layout parameters.
    return ViewDataBinding.<ItemCgmDeviceBinding>inflateInternal(inflater, R.layout.item_cgm_device, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCgmDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCgmDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the inflated view is detached and its root layout parameters are not
    // applied.
    return ViewDataBinding.<ItemCgmDeviceBinding>inflateInternal(inflater, R.layout.item_cgm_device, null, false, component);
  }

  public static ItemCgmDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCgmDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an item_cgm_device layout.
    return (ItemCgmDeviceBinding)bind(component, view, R.layout.item_cgm_device);
  }
}
