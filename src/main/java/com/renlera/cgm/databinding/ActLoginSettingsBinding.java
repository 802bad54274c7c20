/*
 * Declares the typed binding for act_login_settings: a settings RecyclerView, the included toolbar
 * binding and a bindable title string. The concrete subclass supplies the mapped views through the
 * constructor and implements setTitle, while getTitle only reads back the stored value. Inflate
 * overloads lead to inflateInternal with R.layout.act_login_settings, and bind overloads lead to
 * the base bind lookup. The short forms take DataBindingUtil's default component.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;

/**
 * Binding for the act_login_settings layout: the views with ids and the title variable.
 */
public abstract class ActLoginSettingsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvSettings;

  /**
   * This is an included layout's binding, and the title reaches the screen through its setTitle
   * rather than through a view here.
   */
  @NonNull
  public final WidgetToolBarBinding toolBar;

  /**
   * Set only by the subclass's setTitle, which also notifies observers.
   */
  @Bindable
  protected String mTitle;

  protected ActLoginSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvSettings, WidgetToolBarBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSettings = rvSettings;
    this.toolBar = toolBar;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActLoginSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root provides layout parameters, and the view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActLoginSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActLoginSettingsBinding>inflateInternal(inflater, R.layout.act_login_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActLoginSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActLoginSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActLoginSettingsBinding>inflateInternal(inflater, R.layout.act_login_settings, null, false, component);
  }

  public static ActLoginSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActLoginSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an act_login_settings layout.
    return (ActLoginSettingsBinding)bind(component, view, R.layout.act_login_settings);
  }
}
