/*
 * Gives typed, non-null access to the views of the widget_home_chart layout: the line chart, the
 * range selector labels, the min, max and time readouts, and the device list. Every static inflate
 * and bind method ends in a ViewDataBinding helper keyed by R.layout.widget_home_chart. That
 * helper builds the binding object for the layout and hands it the views through the protected
 * constructor. The overloads without a component argument fetch DataBindingUtil's default
 * component and pass it on, so the deprecated overloads do the actual work.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.evvodor.cgmchart.widget.EventMarkerView;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Abstract so that a layout-specific subclass supplies the rebinding methods of ViewDataBinding,
 * while callers hold only this type.
 */
public abstract class WidgetHomeChartBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addNetworkDevice;

  @NonNull
  public final EventMarkerView eventMarker;

  @NonNull
  public final RelativeLayout indicatorLayout;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final LinearLayout linLines;

  /**
   * Chart view from the com.github.mikephil.charting library; nothing in this binding sets its
   * data or styling.
   */
  @NonNull
  public final LineChart line;

  @NonNull
  public final ImageView listNetworkInfo;

  @NonNull
  public final ConstraintLayout rangeLayout;

  @NonNull
  public final RecyclerView rvDeviceSelectList;

  @NonNull
  public final Button showNetworkDevice;

  @NonNull
  public final TextView tvAllView;

  @NonNull
  public final TextView tvChartTitle;

  @NonNull
  public final TextView tvMaxTitle;

  @NonNull
  public final TextView tvMaxUn;

  @NonNull
  public final TextView tvMaxValue;

  @NonNull
  public final TextView tvMinTitle;

  @NonNull
  public final TextView tvMinUn;

  @NonNull
  public final TextView tvMinValue;

  @NonNull
  public final TextView tvSix;

  @NonNull
  public final TextView tvThree;

  @NonNull
  public final TextView tvTimeTitle;

  @NonNull
  public final TextView tvTimeUn;

  @NonNull
  public final TextView tvTimeValue;

  @NonNull
  public final TextView tvTwelve;

  @NonNull
  public final TextView tvTwentyFour;

  @NonNull
  public final TextView tvZoom;

  @NonNull
  public final TextView unit1;

  @NonNull
  public final View vIndicator;

  /**
   * Stores each view reference exactly as given. _localFieldCount tells ViewDataBinding how many
   * observable fields to track. The caller must pass views that match each parameter's type and
   * position.
   */
  protected WidgetHomeChartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addNetworkDevice, EventMarkerView eventMarker, RelativeLayout indicatorLayout,
      ImageView ivSwitch, LinearLayout linLines, LineChart line, ImageView listNetworkInfo,
      ConstraintLayout rangeLayout, RecyclerView rvDeviceSelectList, Button showNetworkDevice,
      TextView tvAllView, TextView tvChartTitle, TextView tvMaxTitle, TextView tvMaxUn,
      TextView tvMaxValue, TextView tvMinTitle, TextView tvMinUn, TextView tvMinValue,
      TextView tvSix, TextView tvThree, TextView tvTimeTitle, TextView tvTimeUn,
      TextView tvTimeValue, TextView tvTwelve, TextView tvTwentyFour, TextView tvZoom,
      TextView unit1, View vIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addNetworkDevice = addNetworkDevice;
    this.eventMarker = eventMarker;
    this.indicatorLayout = indicatorLayout;
    this.ivSwitch = ivSwitch;
    this.linLines = linLines;
    this.line = line;
    this.listNetworkInfo = listNetworkInfo;
    this.rangeLayout = rangeLayout;
    this.rvDeviceSelectList = rvDeviceSelectList;
    this.showNetworkDevice = showNetworkDevice;
    this.tvAllView = tvAllView;
    this.tvChartTitle = tvChartTitle;
    this.tvMaxTitle = tvMaxTitle;
    this.tvMaxUn = tvMaxUn;
    this.tvMaxValue = tvMaxValue;
    this.tvMinTitle = tvMinTitle;
    this.tvMinUn = tvMinUn;
    this.tvMinValue = tvMinValue;
    this.tvSix = tvSix;
    this.tvThree = tvThree;
    this.tvTimeTitle = tvTimeTitle;
    this.tvTimeUn = tvTimeUn;
    this.tvTimeValue = tvTimeValue;
    this.tvTwelve = tvTwelve;
    this.tvTwentyFour = tvTwentyFour;
    this.tvZoom = tvZoom;
    this.unit1 = unit1;
    this.vIndicator = vIndicator;
  }

  @NonNull
  public static WidgetHomeChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered through DataBindingUtil.setDefaultComponent, which is null if
    // none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetHomeChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with a non-null root and false,
    // root only supplies layout parameters.
    return ViewDataBinding.<WidgetHomeChartBinding>inflateInternal(inflater, R.layout.widget_home_chart, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetHomeChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetHomeChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root comes back detached and its layout_ attributes are not
    // turned into layout parameters.
    return ViewDataBinding.<WidgetHomeChartBinding>inflateInternal(inflater, R.layout.widget_home_chart, null, false, component);
  }

  public static WidgetHomeChartBinding bind(@NonNull View view) {
    // For a view already inflated from widget_home_chart, such as one found inside a larger
    // hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetHomeChartBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from widget_home_chart; a binding of any other type
    // would throw ClassCastException here.
    return (WidgetHomeChartBinding)bind(component, view, R.layout.widget_home_chart);
  }
}
