/*
 * Holds typed references to the views of the act_data_analysis layout and provides static ways to
 * get one: inflate a new copy of that layout, or attach to a view that is already inflated. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.act_data_analysis, and
 * both bind overloads end in ViewDataBinding.bind with the same id, so the view fields are filled
 * by the data binding library and not by callers. No bindable variables are declared, so this
 * binding carries only view references and has nothing to push into them.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;
import com.renlera.cgm.widget.LineChart;

public abstract class ActDataAnalysisBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout lindicatorLayout;

  @NonNull
  public final LineChart line;

  @NonNull
  public final View lineIndicator1;

  @NonNull
  public final View lineIndicator2;

  @NonNull
  public final TextView lineTxIndicator1;

  @NonNull
  public final TextView lineTxIndicator2;

  /**
   * Each view is stored exactly as received; the component, root and observed-field count go
   * unchanged to ViewDataBinding.
   */
  protected ActDataAnalysisBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, LinearLayout lindicatorLayout, LineChart line, View lineIndicator1,
      View lineIndicator2, TextView lineTxIndicator1, TextView lineTxIndicator2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.lindicatorLayout = lindicatorLayout;
    this.line = line;
    this.lineIndicator1 = lineIndicator1;
    this.lineIndicator2 = lineIndicator2;
    this.lineTxIndicator1 = lineTxIndicator1;
    this.lineTxIndicator2 = lineTxIndicator2;
  }

  @NonNull
  public static ActDataAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so the result matches the deprecated
    // four-argument form called with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActDataAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActDataAnalysisBinding>inflateInternal(inflater, R.layout.act_data_analysis, root, attachToRoot, component);
  }

  @NonNull
  public static ActDataAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActDataAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the layout detached; the caller must add the
    // root view to a hierarchy itself.
    return ViewDataBinding.<ActDataAnalysisBinding>inflateInternal(inflater, R.layout.act_data_analysis, null, false, component);
  }

  public static ActDataAnalysisBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActDataAnalysisBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view instead of inflating; the cast assumes the view was built from
    // act_data_analysis.
    return (ActDataAnalysisBinding)bind(component, view, R.layout.act_data_analysis);
  }
}
