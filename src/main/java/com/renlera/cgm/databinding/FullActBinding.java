/*
 * Holds typed references to the eight views of the act_full layout: a back button, a title, a line
 * chart with its background view, device labels, a unit label and a zoom label. The static inflate
 * and bind methods return instances built through AndroidX data binding. The class has no layout
 * variables, so callers set up the chart and texts directly on the fields.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;
import com.renlera.cgm.widget.LineBackgroundViewX;
import com.github.mikephil.charting.charts.LineChart;

public abstract class FullActBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final LineBackgroundViewX background;

  @NonNull
  public final LineChart line;

  @NonNull
  public final TextView tvDevice1;

  @NonNull
  public final TextView tvDevice2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvZoom;

  /**
   * The subclass must pass views in this parameter order; several are TextViews, so a swapped pair
   * would compile but wire the wrong view.
   */
  protected FullActBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, LineBackgroundViewX background, LineChart line, TextView tvDevice1,
      TextView tvDevice2, TextView tvTitle, TextView tvUnit, TextView tvZoom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.background = background;
    this.line = line;
    this.tvDevice1 = tvDevice1;
    this.tvDevice2 = tvDevice2;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
    this.tvZoom = tvZoom;
  }

  @NonNull
  public static FullActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FullActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource is act_full, not a name built from the class name; inflate and bind must
    // all use this same id.
    return ViewDataBinding.<FullActBinding>inflateInternal(inflater, R.layout.act_full, root, attachToRoot, component);
  }

  @NonNull
  public static FullActBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout root's layout_* attributes are dropped.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FullActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FullActBinding>inflateInternal(inflater, R.layout.act_full, null, false, component);
  }

  public static FullActBinding bind(@NonNull View view) {
    // For a view inflated elsewhere, such as an activity's content view; the cast holds only when
    // that view came from act_full.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FullActBinding bind(@NonNull View view, @Nullable Object component) {
    return (FullActBinding)bind(component, view, R.layout.act_full);
  }
}
