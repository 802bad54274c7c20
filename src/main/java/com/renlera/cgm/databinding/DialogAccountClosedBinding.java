/*
 * Gives typed access to the title, message and button text views of the dialog_account_closed
 * layout, and creates such bindings. Overloads that take no component fill in DataBindingUtil's
 * default and forward, so all inflation funnels into inflateInternal with this layout id. bind
 * does the same for a view tree that already exists.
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

public abstract class DialogAccountClosedBinding extends ViewDataBinding {
  @NonNull
  public final TextView dialogAccountClosedBtn;

  @NonNull
  public final TextView dialogAccountClosedMsg;

  @NonNull
  public final TextView dialogAccountClosedTitle;

  /**
   * Keeps the views a concrete subclass found; _localFieldCount is how many observable fields that
   * subclass tracks.
   */
  protected DialogAccountClosedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dialogAccountClosedBtn, TextView dialogAccountClosedMsg,
      TextView dialogAccountClosedTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogAccountClosedBtn = dialogAccountClosedBtn;
    this.dialogAccountClosedMsg = dialogAccountClosedMsg;
    this.dialogAccountClosedTitle = dialogAccountClosedTitle;
  }

  @NonNull
  public static DialogAccountClosedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only lends layout parameters, and the returned binding's root
   * is not added to it.
   */
  @NonNull
  @Deprecated
  public static DialogAccountClosedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAccountClosedBinding>inflateInternal(inflater, R.layout.dialog_account_closed, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAccountClosedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccountClosedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the inflated root is attached nowhere.
    return ViewDataBinding.<DialogAccountClosedBinding>inflateInternal(inflater, R.layout.dialog_account_closed, null, false, component);
  }

  public static DialogAccountClosedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAccountClosedBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for view under dialog_account_closed and casts it to this type.
    return (DialogAccountClosedBinding)bind(component, view, R.layout.dialog_account_closed);
  }
}
