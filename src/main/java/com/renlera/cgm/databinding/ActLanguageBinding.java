/*
 * Declares the typed binding for act_language: a save view, a RecyclerView and the included
 * toolbar binding, plus a bindable title string. The concrete subclass hands the mapped views to
 * the constructor and implements setTitle, while getTitle returns whatever value was last stored.
 * Every inflate path ends in inflateInternal with R.layout.act_language, and every bind path ends
 * in the base bind lookup. The short forms use DataBindingUtil's default component.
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
 * Binding for the act_language layout: the views with ids and the title variable.
 */
public abstract class ActLanguageBinding extends ViewDataBinding {
  @NonNull
  public final View languageSaveBtn;

  @NonNull
  public final RecyclerView ryLauguage;

  /**
   * This is a binding of the included widget_tool_bar layout rather than a plain view, and the
   * subclass copies the title into it.
   */
  @NonNull
  public final WidgetToolBarBinding toolBar;

  @Bindable
  protected String mTitle;

  protected ActLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View languageSaveBtn, RecyclerView ryLauguage, WidgetToolBarBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.languageSaveBtn = languageSaveBtn;
    this.ryLauguage = ryLauguage;
    this.toolBar = toolBar;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component; root gives layout parameters and attachToRoot decides whether
    // the view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActLanguageBinding>inflateInternal(inflater, R.layout.act_language, root, attachToRoot, component);
  }

  @NonNull
  public static ActLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActLanguageBinding>inflateInternal(inflater, R.layout.act_language, null, false, component);
  }

  public static ActLanguageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActLanguageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an act_language layout.
    return (ActLanguageBinding)bind(component, view, R.layout.act_language);
  }
}
