/*
 * Exposes the act_document layout's included toolbar binding and its WebView, plus a bindable
 * title string whose setter is left abstract for a concrete binding to implement. Each static
 * inflate and bind overload resolves to a ViewDataBinding helper keyed by R.layout.act_document,
 * and the non-deprecated ones only substitute DataBindingUtil's default component. getTitle just
 * reads mTitle, so it reports the last value given to setTitle, or null before any.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public abstract class ActDocumentBinding extends ViewDataBinding {
  @NonNull
  public final WidgetToolBarBinding toolBar;

  @NonNull
  public final WebView web;

  @Bindable
  protected String mTitle;

  protected ActDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WidgetToolBarBinding toolBar, WebView web) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolBar = toolBar;
    this.web = web;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActDocumentBinding>inflateInternal(inflater, R.layout.act_document, root, attachToRoot, component);
  }

  @NonNull
  public static ActDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned binding's root is not inserted into any
    // view group.
    return ViewDataBinding.<ActDocumentBinding>inflateInternal(inflater, R.layout.act_document, null, false, component);
  }

  public static ActDocumentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActDocumentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActDocumentBinding)bind(component, view, R.layout.act_document);
  }
}
