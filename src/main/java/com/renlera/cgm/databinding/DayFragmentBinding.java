/*
 * Binding base class for the frag_day layout. It exposes three images, nine linear layouts, three
 * relative layouts and twelve text views as final fields, so code can reach each one without
 * looking views up by id. The static inflate and bind factories either add DataBindingUtil's
 * default component or pass R.layout.frag_day to ViewDataBinding's inflateInternal or bind.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

/**
 * The layout has no variables, so this class declares no setters. It only holds references to the
 * views.
 */
public abstract class DayFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAfter;

  @NonNull
  public final ImageView ivFull;

  @NonNull
  public final ImageView ivYest;

  @NonNull
  public final LinearLayout linAvg;

  @NonNull
  public final LinearLayout linCalen;

  @NonNull
  public final LinearLayout linCoefficient;

  @NonNull
  public final LinearLayout linGlyceAvgDiff;

  @NonNull
  public final LinearLayout linGlyceDevia;

  @NonNull
  public final LinearLayout linGlyceDiffDevia;

  @NonNull
  public final LinearLayout linLine;

  @NonNull
  public final LinearLayout linMax;

  @NonNull
  public final LinearLayout linTime;

  @NonNull
  public final RelativeLayout relDes;

  @NonNull
  public final RelativeLayout relDiff;

  @NonNull
  public final RelativeLayout relTop;

  @NonNull
  public final TextView tvAvgValue;

  @NonNull
  public final TextView tvCoefficient;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvGlyceAvgDiff;

  @NonNull
  public final TextView tvGlyceDevia;

  @NonNull
  public final TextView tvGlyceDiff;

  @NonNull
  public final TextView tvGlyceDiffDevia;

  @NonNull
  public final TextView tvMaxValue;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvOverview;

  @NonNull
  public final TextView tvTimePercent;

  @NonNull
  public final TextView tvWeek;

  /**
   * The 27 view arguments are stored in the order they are declared. A subclass calling this
   * constructor must pass each view in the matching position, or a field will point at the wrong
   * view.
   */
  protected DayFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAfter, ImageView ivFull, ImageView ivYest, LinearLayout linAvg,
      LinearLayout linCalen, LinearLayout linCoefficient, LinearLayout linGlyceAvgDiff,
      LinearLayout linGlyceDevia, LinearLayout linGlyceDiffDevia, LinearLayout linLine,
      LinearLayout linMax, LinearLayout linTime, RelativeLayout relDes, RelativeLayout relDiff,
      RelativeLayout relTop, TextView tvAvgValue, TextView tvCoefficient, TextView tvDate,
      TextView tvGlyceAvgDiff, TextView tvGlyceDevia, TextView tvGlyceDiff,
      TextView tvGlyceDiffDevia, TextView tvMaxValue, TextView tvMonth, TextView tvOverview,
      TextView tvTimePercent, TextView tvWeek) {
    // _localFieldCount goes to ViewDataBinding unchanged. It tells the base class how many
    // observed objects the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAfter = ivAfter;
    this.ivFull = ivFull;
    this.ivYest = ivYest;
    this.linAvg = linAvg;
    this.linCalen = linCalen;
    this.linCoefficient = linCoefficient;
    this.linGlyceAvgDiff = linGlyceAvgDiff;
    this.linGlyceDevia = linGlyceDevia;
    this.linGlyceDiffDevia = linGlyceDiffDevia;
    this.linLine = linLine;
    this.linMax = linMax;
    this.linTime = linTime;
    this.relDes = relDes;
    this.relDiff = relDiff;
    this.relTop = relTop;
    this.tvAvgValue = tvAvgValue;
    this.tvCoefficient = tvCoefficient;
    this.tvDate = tvDate;
    this.tvGlyceAvgDiff = tvGlyceAvgDiff;
    this.tvGlyceDevia = tvGlyceDevia;
    this.tvGlyceDiff = tvGlyceDiff;
    this.tvGlyceDiffDevia = tvGlyceDiffDevia;
    this.tvMaxValue = tvMaxValue;
    this.tvMonth = tvMonth;
    this.tvOverview = tvOverview;
    this.tvTimePercent = tvTimePercent;
    this.tvWeek = tvWeek;
  }

  /**
   * When attachToRoot is true the inflated layout is added to root. Otherwise a nullable root only
   * provides layout parameters.
   */
  @NonNull
  public static DayFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.frag_day, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DayFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.frag_day, builds its binding and returns it as a
    // DayFragmentBinding.
    return ViewDataBinding.<DayFragmentBinding>inflateInternal(inflater, R.layout.frag_day, root, attachToRoot, component);
  }

  /**
   * Same as the four-argument form, but with a null root and no attaching, which suits a view
   * whose parent is set later.
   */
  @NonNull
  public static DayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.frag_day, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DayFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing null and false together means the layout is inflated without any parent.
    return ViewDataBinding.<DayFragmentBinding>inflateInternal(inflater, R.layout.frag_day, null, false, component);
  }

  /**
   * Expects the root view of a frag_day layout and binds it using the default component.
   */
  public static DayFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DayFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call returns a general binding, so the cast to DayFragmentBinding relies on
    // the view having come from R.layout.frag_day.
    return (DayFragmentBinding)bind(component, view, R.layout.frag_day);
  }
}
