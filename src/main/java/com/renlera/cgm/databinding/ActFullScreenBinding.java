/*
 * Holds the views of the act_full_screen layout: a back ImageView, a plain View named bar and a
 * LineChart from the com.github.mikephil.charting library, not the app's own widget. The inflate
 * overloads create the layout through ViewDataBinding.inflateInternal and the bind overloads
 * attach to an existing view, all keyed by R.layout.act_full_screen. No bindable variables exist,
 * so the binding only hands out view references.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;
import com.github.mikephil.charting.charts.LineChart;

public abstract class ActFullScreenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  /**
   * Typed as View, so only View methods are available without a cast.
   */
  @NonNull
  public final View bar;

  @NonNull
  public final LineChart lineChart;

  /**
   * Stores the three views as given and passes the rest to ViewDataBinding.
   */
  protected ActFullScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, View bar, LineChart lineChart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.bar = bar;
    this.lineChart = lineChart;
  }

  @NonNull
  public static ActFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated form does the work; the undeprecated one above only adds the default
    // component.
    return ViewDataBinding.<ActFullScreenBinding>inflateInternal(inflater, R.layout.act_full_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ActFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated layout is not attached to any parent, because root is null and attachToRoot
    // false.
    return ViewDataBinding.<ActFullScreenBinding>inflateInternal(inflater, R.layout.act_full_screen, null, false, component);
  }

  public static ActFullScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActFullScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an act_full_screen view that already exists rather than inflating a new one.
    return (ActFullScreenBinding)bind(component, view, R.layout.act_full_screen);
  }
}
