/*
 * Holds the title, message, cancel and confirm text views of the dialog_account_closing layout,
 * and offers the ways to obtain that binding. Each overload without a component supplies
 * DataBindingUtil's default one and forwards. The inflate paths end in inflateInternal with this
 * layout id, and bind wraps a view tree inflated elsewhere.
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

public abstract class DialogAccountClosingBinding extends ViewDataBinding {
  @NonNull
  public final TextView dialogAccountClosingCancelBtn;

  @NonNull
  public final TextView dialogAccountClosingConfirmBtn;

  @NonNull
  public final TextView dialogAccountClosingMsg;

  @NonNull
  public final TextView dialogAccountClosingTitle;

  /**
   * Called by a concrete subclass with the four views it located, in alphabetical order of their
   * names; _localFieldCount goes to the base class unchanged.
   */
  protected DialogAccountClosingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dialogAccountClosingCancelBtn, TextView dialogAccountClosingConfirmBtn,
      TextView dialogAccountClosingMsg, TextView dialogAccountClosingTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogAccountClosingCancelBtn = dialogAccountClosingCancelBtn;
    this.dialogAccountClosingConfirmBtn = dialogAccountClosingConfirmBtn;
    this.dialogAccountClosingMsg = dialogAccountClosingMsg;
    this.dialogAccountClosingTitle = dialogAccountClosingTitle;
  }

  @NonNull
  public static DialogAccountClosingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root may be null; with attachToRoot true the inflated view is added to it, otherwise root only
   * provides layout parameters.
   */
  @NonNull
  @Deprecated
  public static DialogAccountClosingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAccountClosingBinding>inflateInternal(inflater, R.layout.dialog_account_closing, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAccountClosingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccountClosingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with no parent and no attaching.
    return ViewDataBinding.<DialogAccountClosingBinding>inflateInternal(inflater, R.layout.dialog_account_closing, null, false, component);
  }

  public static DialogAccountClosingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAccountClosingBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of a dialog_account_closing layout; the library's result is
    // cast to this type.
    return (DialogAccountClosingBinding)bind(component, view, R.layout.dialog_account_closing);
  }
}
