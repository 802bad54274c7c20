/*
 * Declares the typed handle for the act_cgm_settings layout: five settings views, the binding of
 * the included tool bar and a title string. Static factories either inflate that layout or attach
 * to a view already built from it. Every factory ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.act_cgm_settings, so the data binding runtime picks the concrete subclass that
 * comes back. setTitle is abstract, which lets the subclass both store mTitle and schedule the
 * tool bar update, while getTitle only reads the stored value.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

/**
 * Binding for the act_cgm_settings layout: the views with ids and the title variable.
 */
public abstract class ActCgmSettingsBinding extends ViewDataBinding {
  @NonNull
  public final TextView cgmGlucoseUnit;

  @NonNull
  public final TextView cgmNotifyIntervalTx;

  @NonNull
  public final TextView cgmNotifyLowerLimitTx;

  /**
   * Typed as CompoundButton, so callers can read isChecked or attach a checked-change listener
   * whatever toggle widget the layout holds.
   */
  @NonNull
  public final CompoundButton cgmNotifySwitch;

  @NonNull
  public final TextView cgmNotifyUpperLimitTx;

  /**
   * A binding of the included tool bar layout, not a plain view; the subclass pushes the title
   * into it.
   */
  @NonNull
  public final WidgetToolBarBinding toolBar;

  /**
   * Holds the last value passed to setTitle and stays null until then, so getTitle returns null
   * before the first call.
   */
  @Bindable
  protected String mTitle;

  protected ActCgmSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cgmGlucoseUnit, TextView cgmNotifyIntervalTx, TextView cgmNotifyLowerLimitTx,
      CompoundButton cgmNotifySwitch, TextView cgmNotifyUpperLimitTx, WidgetToolBarBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cgmGlucoseUnit = cgmGlucoseUnit;
    this.cgmNotifyIntervalTx = cgmNotifyIntervalTx;
    this.cgmNotifyLowerLimitTx = cgmNotifyLowerLimitTx;
    this.cgmNotifySwitch = cgmNotifySwitch;
    this.cgmNotifyUpperLimitTx = cgmNotifyUpperLimitTx;
    this.toolBar = toolBar;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActCgmSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Takes the app-wide default component from DataBindingUtil and defers to the deprecated
    // overload, so both paths inflate the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActCgmSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActCgmSettingsBinding>inflateInternal(inflater, R.layout.act_cgm_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActCgmSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActCgmSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must add the root view to a
    // container itself.
    return ViewDataBinding.<ActCgmSettingsBinding>inflateInternal(inflater, R.layout.act_cgm_settings, null, false, component);
  }

  public static ActCgmSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActCgmSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Only valid for a view inflated from act_cgm_settings, since the runtime looks the binding up
    // by that layout id.
    return (ActCgmSettingsBinding)bind(component, view, R.layout.act_cgm_settings);
  }
}
