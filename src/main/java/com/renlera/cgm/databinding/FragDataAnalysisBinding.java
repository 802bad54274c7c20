/*
 * Exposes typed references to the eleven id-bearing views of the frag_data_analysis layout,
 * including a custom LineChart and two indicator row pairs. It declares no bindable variables, so
 * the class only resolves views. Callers obtain instances through static inflate or bind. These
 * delegate to ViewDataBinding with the layout id and either the default or a given component, and
 * the concrete subclass fills the fields.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;
import com.renlera.cgm.widget.LineChart;

public abstract class FragDataAnalysisBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final ImageView ivFull;

  @NonNull
  public final ImageView ivLogo;

  /**
   * A project widget, not a framework chart; callers draw data through its own API.
   */
  @NonNull
  public final LineChart line;

  /**
   * A plain View with no text; its label is the TextView with the same number.
   */
  @NonNull
  public final View lineIndicator1;

  @NonNull
  public final View lineIndicator2;

  @NonNull
  public final TextView lineTxIndicator1;

  @NonNull
  public final TextView lineTxIndicator2;

  /**
   * Header container that holds the logo, title and icon views in the layout.
   */
  @NonNull
  public final RelativeLayout relTop;

  @NonNull
  public final TextView tvChartTitle;

  @NonNull
  public final TextView unit1;

  /**
   * The view arguments are already looked up and cast by the subclass; the order here must match
   * that subclass's super call.
   */
  protected FragDataAnalysisBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCalendar, ImageView ivFull, ImageView ivLogo, LineChart line, View lineIndicator1,
      View lineIndicator2, TextView lineTxIndicator1, TextView lineTxIndicator2,
      RelativeLayout relTop, TextView tvChartTitle, TextView unit1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCalendar = ivCalendar;
    this.ivFull = ivFull;
    this.ivLogo = ivLogo;
    this.line = line;
    this.lineIndicator1 = lineIndicator1;
    this.lineIndicator2 = lineIndicator2;
    this.lineTxIndicator1 = lineTxIndicator1;
    this.lineTxIndicator2 = lineTxIndicator2;
    this.relTop = relTop;
    this.tvChartTitle = tvChartTitle;
    this.unit1 = unit1;
  }

  @NonNull
  public static FragDataAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component through to the four-argument form, which holds the single
    // layout reference.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragDataAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragDataAnalysisBinding>inflateInternal(inflater, R.layout.frag_data_analysis, root, attachToRoot, component);
  }

  @NonNull
  public static FragDataAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the two-argument form so the layout id appears in one place for the parentless
    // path.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragDataAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give a detached root with no parent layout parameters.
    return ViewDataBinding.<FragDataAnalysisBinding>inflateInternal(inflater, R.layout.frag_data_analysis, null, false, component);
  }

  public static FragDataAnalysisBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragDataAnalysisBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from frag_data_analysis; another layout makes the cast or
    // lookup fail.
    return (FragDataAnalysisBinding)bind(component, view, R.layout.frag_data_analysis);
  }
}
