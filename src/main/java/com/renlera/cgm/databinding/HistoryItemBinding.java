/*
 * Declares the two text views of the item_history row layout and the factories that produce a
 * binding for it. inflate resolves to R.layout.item_history through inflateInternal. bind casts
 * the binding found for an existing view. The subclass locates the views and passes them to the
 * protected constructor, which stores them in final fields.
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
 * Binding for the item_history layout: the views with ids.
 */
public abstract class HistoryItemBinding extends ViewDataBinding {
  /**
   * Row text view with id date. It is set once in the constructor and never reassigned.
   */
  @NonNull
  public final TextView date;

  @NonNull
  public final TextView value;

  /**
   * date comes before value, and the subclass passes its slots in that order.
   */
  protected HistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView date, TextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.value = value;
  }

  /**
   * Intended for list rows: the caller passes the parent so that the row gets its layout
   * parameters, usually with attachToRoot false.
   */
  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_history and returns the binding typed for it.
    return ViewDataBinding.<HistoryItemBinding>inflateInternal(inflater, R.layout.item_history, root, attachToRoot, component);
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent means no parent layout parameters are applied to the inflated row.
    return ViewDataBinding.<HistoryItemBinding>inflateInternal(inflater, R.layout.item_history, null, false, component);
  }

  /**
   * The view must be the root of an inflated item_history, and it is bound with the default
   * component.
   */
  public static HistoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HistoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from item_history.
    return (HistoryItemBinding)bind(component, view, R.layout.item_history);
  }
}
