/*
 * Declares the typed binding for act_software_info: an info RecyclerView, a view typed only as
 * View, the included toolbar binding and a bindable title string. The concrete subclass hands the
 * mapped views to the constructor and implements setTitle, while getTitle returns the last stored
 * title. Inflate overloads end in inflateInternal with R.layout.act_software_info, and bind
 * overloads end in the base bind lookup. The short forms use DataBindingUtil's default component.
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
 * Binding for the act_software_info layout: the views with ids and the title variable.
 */
public abstract class ActSoftwareInfoBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvInfo;

  /**
   * Typed as plain View, so widget-specific methods need a cast.
   */
  @NonNull
  public final View softworeRecordCode;

  /**
   * This is a binding of the included widget_tool_bar layout, not a plain view.
   */
  @NonNull
  public final WidgetToolBarBinding toolBar;

  @Bindable
  protected String mTitle;

  protected ActSoftwareInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvInfo, View softworeRecordCode, WidgetToolBarBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvInfo = rvInfo;
    this.softworeRecordCode = softworeRecordCode;
    this.toolBar = toolBar;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActSoftwareInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root gives layout parameters, and the view is added to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActSoftwareInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActSoftwareInfoBinding>inflateInternal(inflater, R.layout.act_software_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActSoftwareInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActSoftwareInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActSoftwareInfoBinding>inflateInternal(inflater, R.layout.act_software_info, null, false, component);
  }

  public static ActSoftwareInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActSoftwareInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an act_software_info layout.
    return (ActSoftwareInfoBinding)bind(component, view, R.layout.act_software_info);
  }
}
