/*
 * Declares typed references to the act_txt views and the title variable, plus static factories
 * that inflate the layout or attach to it. The inflate and bind overloads without a component fill
 * in DataBindingUtil's default component and forward to the deprecated overloads. Those overloads
 * call into ViewDataBinding with R.layout.act_txt. A concrete subclass supplies the views and
 * implements setTitle.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

/**
 * Binding for the act_txt layout: the views with ids and the title variable.
 */
public abstract class ActTxtBinding extends ViewDataBinding {
  @NonNull
  public final View back;

  @NonNull
  public final View share;

  @NonNull
  public final TextView textViewData;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Backing value for the title variable; it is written by the subclass's setTitle and read back
   * by getTitle.
   */
  @Bindable
  protected String mTitle;

  /**
   * Receives views already located by the subclass; _localFieldCount is the number of observable
   * fields that subclass watches.
   */
  protected ActTxtBinding(Object _bindingComponent, View _root, int _localFieldCount, View back,
      View share, TextView textViewData, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.share = share;
    this.textViewData = textViewData;
    this.textViewTitle = textViewTitle;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActTxtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActTxtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.act_txt under root, attaching it only when attachToRoot is true, and
    // returns the binding for the new view tree.
    return ViewDataBinding.<ActTxtBinding>inflateInternal(inflater, R.layout.act_txt, root, attachToRoot, component);
  }

  @NonNull
  public static ActTxtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActTxtBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the layout's root view is inflated detached.
    return ViewDataBinding.<ActTxtBinding>inflateInternal(inflater, R.layout.act_txt, null, false, component);
  }

  public static ActTxtBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActTxtBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view tree already inflated from act_txt. The result is cast because the shared
    // call returns the general ViewDataBinding type.
    return (ActTxtBinding)bind(component, view, R.layout.act_txt);
  }
}
