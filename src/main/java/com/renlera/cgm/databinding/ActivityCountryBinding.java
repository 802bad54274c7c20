/*
 * Binding base class for the activity_country layout. It exposes the layout's expandable list,
 * recycler view and included toolbar binding as final fields, and offers static inflate and bind
 * factories. Each factory either adds DataBindingUtil's default component and delegates, or hands
 * R.layout.activity_country to ViewDataBinding's inflateInternal or bind.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;

/**
 * The view fields are set once in the constructor and are never reassigned.
 */
public abstract class ActivityCountryBinding extends ViewDataBinding {
  @NonNull
  public final ExpandableListView expandableListView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WidgetToolBarBinding toolBar;

  /**
   * _localFieldCount is passed straight to ViewDataBinding. It tells the base class how many
   * observed objects the subclass tracks.
   */
  protected ActivityCountryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableListView expandableListView, RecyclerView recyclerView,
      WidgetToolBarBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandableListView = expandableListView;
    this.recyclerView = recyclerView;
    this.toolBar = toolBar;
  }

  /**
   * When attachToRoot is true the inflated layout is added to root. Otherwise root only supplies
   * layout parameters, and it may be null.
   */
  @NonNull
  public static ActivityCountryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_country, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityCountryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_country and returns the binding built for it.
    return ViewDataBinding.<ActivityCountryBinding>inflateInternal(inflater, R.layout.activity_country, root, attachToRoot, component);
  }

  /**
   * Inflates with a null root and without attaching, through the default component.
   */
  @NonNull
  public static ActivityCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_country, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityCountryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityCountryBinding>inflateInternal(inflater, R.layout.activity_country, null, false, component);
  }

  /**
   * Expects the root view of an activity_country layout and binds it using the default component.
   */
  public static ActivityCountryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityCountryBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call returns a general binding, so the cast to ActivityCountryBinding relies
    // on the layout id matching.
    return (ActivityCountryBinding)bind(component, view, R.layout.activity_country);
  }
}
