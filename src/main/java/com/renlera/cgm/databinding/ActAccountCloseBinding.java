/*
 * Binding class for the act_account_close layout. It exposes the cancel and confirm buttons and
 * the icon image as final fields, and the included tool bar as a nested binding. It holds a
 * bindable title that the subclass forwards to that tool bar. Every inflate overload ends in
 * inflateInternal with R.layout.act_account_close. Both bind overloads check views against that
 * same layout id. Overloads without a component use DataBindingUtil's default component.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public abstract class ActAccountCloseBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton accountCloseCancelBtn;

  @NonNull
  public final AppCompatButton accountCloseConfirmBtn;

  @NonNull
  public final ImageView closeAccountIcon;

  /**
   * A nested binding for the included tool bar layout, not a plain view; the title is forwarded
   * into it.
   */
  @NonNull
  public final WidgetToolBarBinding toolBar;

  /**
   * Written only by the subclass's setTitle and returned by getTitle; it is null until a title is
   * set.
   */
  @Bindable
  protected String mTitle;

  protected ActAccountCloseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton accountCloseCancelBtn, AppCompatButton accountCloseConfirmBtn,
      ImageView closeAccountIcon, WidgetToolBarBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountCloseCancelBtn = accountCloseCancelBtn;
    this.accountCloseConfirmBtn = accountCloseConfirmBtn;
    this.closeAccountIcon = closeAccountIcon;
    this.toolBar = toolBar;
  }

  /**
   * Left abstract because setting the title must also set a dirty flag and request a rebind, which
   * the subclass does.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActAccountCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so this overload shares the deprecated four-argument path to
    // inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, resource, root, attachToRoot) with a non-null DataBindingComponent
   */
  @Deprecated
  @NonNull
  public static ActAccountCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated layout to root only when attachToRoot is true, returning the binding
    // cast to this type.
    return ViewDataBinding.<ActAccountCloseBinding>inflateInternal(inflater, R.layout.act_account_close, root, attachToRoot, component);
  }

  @NonNull
  public static ActAccountCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, resource, null, false, component)
   */
  @Deprecated
  @NonNull
  public static ActAccountCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller must add the returned root view to a hierarchy.
    return ViewDataBinding.<ActAccountCloseBinding>inflateInternal(inflater, R.layout.act_account_close, null, false, component);
  }

  @NonNull
  public static ActAccountCloseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  @NonNull
  public static ActAccountCloseBinding bind(@NonNull View view, @Nullable Object component) {
    // The data binding library uses the layout id to confirm the view was inflated from
    // act_account_close before casting.
    return (ActAccountCloseBinding)bind(component, view, R.layout.act_account_close);
  }
}
