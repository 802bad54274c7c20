/*
 * Binding class for the act_account layout. It exposes the layout's close button, item container
 * and phone text view as final fields, and the included tool bar as a nested binding. It holds a
 * bindable title that the subclass pushes into that tool bar. Every inflate overload ends in
 * inflateInternal with R.layout.act_account, and both bind overloads resolve against the same
 * layout id. Calls that omit a component fall back to DataBindingUtil's default component.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public abstract class ActAccountBinding extends ViewDataBinding {
  @NonNull
  public final Button accountCloseBtn;

  @NonNull
  public final LinearLayout accountItemLayout;

  @NonNull
  public final TextView accountPhoneTx;

  /**
   * A binding, not a view: it belongs to the included tool bar layout, and the subclass forwards
   * the title to it.
   */
  @NonNull
  public final WidgetToolBarBinding toolBar;

  /**
   * Written only by the subclass's setTitle and read back by getTitle; it stays null until a title
   * is set.
   */
  @Bindable
  protected String mTitle;

  protected ActAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button accountCloseBtn, LinearLayout accountItemLayout, TextView accountPhoneTx,
      WidgetToolBarBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountCloseBtn = accountCloseBtn;
    this.accountItemLayout = accountItemLayout;
    this.accountPhoneTx = accountPhoneTx;
    this.toolBar = toolBar;
  }

  /**
   * Abstract here because storing the value must also mark the binding dirty and schedule a
   * rebind, which the subclass handles.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component, so every inflation path
    // goes through inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, resource, root, attachToRoot) with a non-null DataBindingComponent
   */
  @Deprecated
  @NonNull
  public static ActAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates act_account into root and attaches it only when attachToRoot is true, then returns
    // the binding cast to this type.
    return ViewDataBinding.<ActAccountBinding>inflateInternal(inflater, R.layout.act_account, root, attachToRoot, component);
  }

  @NonNull
  public static ActAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, resource, null, false, component)
   */
  @Deprecated
  @NonNull
  public static ActAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller is responsible for placing the
    // returned root view.
    return ViewDataBinding.<ActAccountBinding>inflateInternal(inflater, R.layout.act_account, null, false, component);
  }

  @NonNull
  public static ActAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  @NonNull
  public static ActAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the data binding library check that the view came from act_account before
    // the cast result is returned.
    return (ActAccountBinding)bind(component, view, R.layout.act_account);
  }
}
