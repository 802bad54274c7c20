/*
 * Holds typed references to the views of the frag_home_x layout: a state header, a progress ring,
 * a line chart with its background view, min/max/time summaries and an event list. Instances come
 * from the static inflate or bind methods, which go through AndroidX data binding. Data binding
 * picks the concrete subclass, which locates each view and passes it to the constructor. The class
 * declares no layout variables, so callers use the public view fields directly rather than setting
 * data.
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
import com.renlera.cgm.widget.CircleProgress;
import com.renlera.cgm.widget.LineBackgroundViewX;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Abstract because view lookup lives in the subclass; callers hold this type and get it only from
 * inflate or bind.
 */
public abstract class FragHomeXBinding extends ViewDataBinding {
  /**
   * Every view field is final and set once in the constructor, so it stays valid for the life of
   * this binding object.
   */
  @NonNull
  public final LineBackgroundViewX background;

  @NonNull
  public final LinearLayout events;

  @NonNull
  public final ImageView ivArraw;

  @NonNull
  public final ImageView ivBlueIcon;

  @NonNull
  public final RelativeLayout ivEventAdd;

  @NonNull
  public final ImageView ivFull;

  @NonNull
  public final ImageView ivMsg;

  @NonNull
  public final ImageView ivSync;

  @NonNull
  public final LinearLayout linInfo;

  @NonNull
  public final LinearLayout linLines;

  @NonNull
  public final LinearLayout linState;

  @NonNull
  public final LinearLayout linUnlink;

  /**
   * Chart view from the MPAndroidChart library; the LineBackgroundViewX field above is a separate
   * view in the same layout.
   */
  @NonNull
  public final LineChart line;

  @NonNull
  public final CircleProgress progress;

  @NonNull
  public final RelativeLayout relState;

  @NonNull
  public final RelativeLayout relTop;

  @NonNull
  public final TextView tvBlue;

  @NonNull
  public final TextView tvDevice1;

  @NonNull
  public final TextView tvDevice2;

  @NonNull
  public final TextView tvInitTips;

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
  public final TextView tvOff;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvSync;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTimeTitle;

  @NonNull
  public final TextView tvTimeUn;

  @NonNull
  public final TextView tvTimeValue;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final TextView tvZoom;

  @NonNull
  public final TextView unit1;

  @NonNull
  public final LinearLayout viewContent;

  /**
   * _localFieldCount is how many observable slots the base class tracks; the subclass shown passes
   * 0 because the layout observes nothing.
   */
  protected FragHomeXBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LineBackgroundViewX background, LinearLayout events, ImageView ivArraw,
      ImageView ivBlueIcon, RelativeLayout ivEventAdd, ImageView ivFull, ImageView ivMsg,
      ImageView ivSync, LinearLayout linInfo, LinearLayout linLines, LinearLayout linState,
      LinearLayout linUnlink, LineChart line, CircleProgress progress, RelativeLayout relState,
      RelativeLayout relTop, TextView tvBlue, TextView tvDevice1, TextView tvDevice2,
      TextView tvInitTips, TextView tvMaxTitle, TextView tvMaxUn, TextView tvMaxValue,
      TextView tvMinTitle, TextView tvMinUn, TextView tvMinValue, TextView tvOff, TextView tvState,
      TextView tvSync, TextView tvTag, TextView tvTimeTitle, TextView tvTimeUn,
      TextView tvTimeValue, TextView tvUpdateTime, TextView tvZoom, TextView unit1,
      LinearLayout viewContent) {
    super(_bindingComponent, _root, _localFieldCount);
    // Parameters are assigned by name, so the subclass must pass views in exactly this parameter
    // order; many are TextViews, and a swapped pair would compile but wire the wrong view.
    this.background = background;
    this.events = events;
    this.ivArraw = ivArraw;
    this.ivBlueIcon = ivBlueIcon;
    this.ivEventAdd = ivEventAdd;
    this.ivFull = ivFull;
    this.ivMsg = ivMsg;
    this.ivSync = ivSync;
    this.linInfo = linInfo;
    this.linLines = linLines;
    this.linState = linState;
    this.linUnlink = linUnlink;
    this.line = line;
    this.progress = progress;
    this.relState = relState;
    this.relTop = relTop;
    this.tvBlue = tvBlue;
    this.tvDevice1 = tvDevice1;
    this.tvDevice2 = tvDevice2;
    this.tvInitTips = tvInitTips;
    this.tvMaxTitle = tvMaxTitle;
    this.tvMaxUn = tvMaxUn;
    this.tvMaxValue = tvMaxValue;
    this.tvMinTitle = tvMinTitle;
    this.tvMinUn = tvMinUn;
    this.tvMinValue = tvMinValue;
    this.tvOff = tvOff;
    this.tvState = tvState;
    this.tvSync = tvSync;
    this.tvTag = tvTag;
    this.tvTimeTitle = tvTimeTitle;
    this.tvTimeUn = tvTimeUn;
    this.tvTimeValue = tvTimeValue;
    this.tvUpdateTime = tvUpdateTime;
    this.tvZoom = tvZoom;
    this.unit1 = unit1;
    this.viewContent = viewContent;
  }

  @NonNull
  public static FragHomeXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component so callers need not pass one; the result is the four-argument
    // overload's result.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragHomeXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates frag_home_x under the given parent; with attachToRoot false the parent only
    // supplies layout params, and the view is not added to it.
    return ViewDataBinding.<FragHomeXBinding>inflateInternal(inflater, R.layout.frag_home_x, root, attachToRoot, component);
  }

  @NonNull
  public static FragHomeXBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root's own layout_* attributes have no parent to
    // resolve against and are dropped.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragHomeXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragHomeXBinding>inflateInternal(inflater, R.layout.frag_home_x, null, false, component);
  }

  /**
   * For a view that was already inflated elsewhere; the cast holds only when that view came from
   * frag_home_x.
   */
  public static FragHomeXBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragHomeXBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragHomeXBinding)bind(component, view, R.layout.frag_home_x);
  }
}
