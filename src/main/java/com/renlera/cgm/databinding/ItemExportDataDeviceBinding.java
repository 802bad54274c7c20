/*
 * Gives typed access to the two text views of item_export_data_device, plus static entry points
 * that inflate the layout or bind a view already inflated from it. Overloads without a component
 * use the default from DataBindingUtil and forward to the deprecated ones. Those call the
 * ViewDataBinding helpers with R.layout.item_export_data_device.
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
 * Binding for the item_export_data_device layout: the views with ids.
 */
public abstract class ItemExportDataDeviceBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemDeviceCodeTx;

  @NonNull
  public final TextView itemDeviceNameTx;

  /**
   * A subclass resolves both views and passes the code view first, then the name view; the two
   * share a type, so swapping them would still compile and run.
   */
  protected ItemExportDataDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemDeviceCodeTx, TextView itemDeviceNameTx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDeviceCodeTx = itemDeviceCodeTx;
    this.itemDeviceNameTx = itemDeviceNameTx;
  }

  @NonNull
  public static ItemExportDataDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemExportDataDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<ItemExportDataDeviceBinding>inflateInternal(inflater, R.layout.item_export_data_device, root, attachToRoot, component);
  }

  @NonNull
  public static ItemExportDataDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemExportDataDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemExportDataDeviceBinding>inflateInternal(inflater, R.layout.item_export_data_device, null, false, component);
  }

  public static ItemExportDataDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemExportDataDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of this layout for the cast to hold.
    return (ItemExportDataDeviceBinding)bind(component, view, R.layout.item_export_data_device);
  }
}
