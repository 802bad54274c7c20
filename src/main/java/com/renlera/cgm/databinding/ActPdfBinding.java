/*
 * Declares the typed binding for act_pdf, whose only exposed part is the included toolbar binding,
 * plus a bindable title string. The concrete subclass passes in the mapped toolbar and implements
 * setTitle, while getTitle returns the stored value. Inflate overloads end in inflateInternal with
 * R.layout.act_pdf, and bind overloads end in the base bind lookup. The short forms use
 * DataBindingUtil's default component.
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

import com.renlera.cgm.R;

/**
 * Binding for the act_pdf layout: the views with ids and the title variable.
 */
public abstract class ActPdfBinding extends ViewDataBinding {
  /**
   * A binding of the included widget_tool_bar layout, which receives the title.
   */
  @NonNull
  public final WidgetToolBarBinding toolBar;

  /**
   * Assigned by the subclass's setTitle, which then notifies observers of the change.
   */
  @Bindable
  protected String mTitle;

  protected ActPdfBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WidgetToolBarBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolBar = toolBar;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root supplies layout parameters, and attachToRoot controls whether the view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActPdfBinding>inflateInternal(inflater, R.layout.act_pdf, root, attachToRoot, component);
  }

  @NonNull
  public static ActPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActPdfBinding>inflateInternal(inflater, R.layout.act_pdf, null, false, component);
  }

  public static ActPdfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActPdfBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an act_pdf layout.
    return (ActPdfBinding)bind(component, view, R.layout.act_pdf);
  }
}
