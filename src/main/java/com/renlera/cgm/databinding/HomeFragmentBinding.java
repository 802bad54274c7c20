/*
 * Declares the typed view holder for the frag_home layout: one public final field per view that
 * has an id, plus a bindable HomeViewModel slot. Every static inflate and bind factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.frag_home. The
 * data-binding runtime then builds a concrete subclass, which hands the located views to the
 * protected constructor. Callers either inflate a new hierarchy or wrap an existing root view,
 * then read the fields. setViewModel is abstract, so the subclass decides what storing a model
 * does.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;
import com.renlera.cgm.module.home.HomeViewModel;
import com.renlera.cgm.widget.CircleProgress;
import com.renlera.cgm.widget.LineBackgroundViewX;
import com.evvodor.cgmchart.widget.EventMarkerView;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Abstract so that the view lookup and the view model setter live in a subclass, while callers get
 * typed views without findViewById calls or casts.
 */
public abstract class HomeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LineBackgroundViewX background;

  /**
   * Typed as the chart widget package's EventMarkerView, so that class's own methods are reachable
   * without a cast.
   */
  @NonNull
  public final EventMarkerView eventMarker;

  @NonNull
  public final LinearLayout events;

  @NonNull
  public final ImageView ivArraw;

  @NonNull
  public final ImageView ivBlueIcon;

  /**
   * Despite the iv prefix this field is a RelativeLayout, so ImageView methods such as
   * setImageResource are not available on it.
   */
  @NonNull
  public final RelativeLayout ivEventAdd;

  @NonNull
  public final ImageView ivFull;

  @NonNull
  public final ImageView ivLogo;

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
   * The chart library's LineChart, exposed directly so callers configure its data and axes through
   * that library's API.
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
  public final TextView tvDataType;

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
  public final TextView tvSix;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvSync;

  @NonNull
  public final TextView tvTag;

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
  public final TextView tvUpdateTime;

  @NonNull
  public final TextView tvZoom;

  @NonNull
  public final TextView unit1;

  /**
   * Typed as a plain View, so only base View methods apply without a cast.
   */
  @NonNull
  public final View vIndicator;

  @NonNull
  public final LinearLayout viewContent;

  /**
   * Null until setViewModel or setVariable stores a model; getViewModel returns whatever is held
   * here, null included.
   */
  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * Receives each view already located by the subclass and stores it once. _localFieldCount is
   * passed to ViewDataBinding, which sizes its table of observed fields from it. Many parameters
   * share one Java type, so the subclass must pass arguments in exactly this order; a swapped pair
   * of TextViews would compile and silently point fields at the wrong views.
   */
  protected HomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LineBackgroundViewX background, EventMarkerView eventMarker, LinearLayout events,
      ImageView ivArraw, ImageView ivBlueIcon, RelativeLayout ivEventAdd, ImageView ivFull,
      ImageView ivLogo, ImageView ivMsg, ImageView ivSync, LinearLayout linInfo,
      LinearLayout linLines, LinearLayout linState, LinearLayout linUnlink, LineChart line,
      CircleProgress progress, RelativeLayout relState, RelativeLayout relTop, TextView tvBlue,
      TextView tvDataType, TextView tvDevice1, TextView tvDevice2, TextView tvInitTips,
      TextView tvMaxTitle, TextView tvMaxUn, TextView tvMaxValue, TextView tvMinTitle,
      TextView tvMinUn, TextView tvMinValue, TextView tvOff, TextView tvSix, TextView tvState,
      TextView tvSync, TextView tvTag, TextView tvThree, TextView tvTimeTitle, TextView tvTimeUn,
      TextView tvTimeValue, TextView tvTwelve, TextView tvTwentyFour, TextView tvUpdateTime,
      TextView tvZoom, TextView unit1, View vIndicator, LinearLayout viewContent) {
    // Java requires the super call first; it records the root view and binding component before
    // any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.eventMarker = eventMarker;
    this.events = events;
    this.ivArraw = ivArraw;
    this.ivBlueIcon = ivBlueIcon;
    this.ivEventAdd = ivEventAdd;
    this.ivFull = ivFull;
    this.ivLogo = ivLogo;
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
    this.tvDataType = tvDataType;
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
    this.tvSix = tvSix;
    this.tvState = tvState;
    this.tvSync = tvSync;
    this.tvTag = tvTag;
    this.tvThree = tvThree;
    this.tvTimeTitle = tvTimeTitle;
    this.tvTimeUn = tvTimeUn;
    this.tvTimeValue = tvTimeValue;
    this.tvTwelve = tvTwelve;
    this.tvTwentyFour = tvTwentyFour;
    this.tvUpdateTime = tvUpdateTime;
    this.tvZoom = tvZoom;
    this.unit1 = unit1;
    this.vIndicator = vIndicator;
    this.viewContent = viewContent;
  }

  /**
   * Left abstract so the concrete binding chooses whether storing a model also schedules a rebind.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent from DataBindingUtil, which is null unless the app has
   * set one.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root and attachToRoot follow LayoutInflater rules: root supplies layout params, and when
   * attachToRoot is true the inflated tree is added to root.
   */
  @NonNull
  @Deprecated
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit generic argument types the returned binding; the layout id decides which layout
    // is inflated.
    return ViewDataBinding.<HomeFragmentBinding>inflateInternal(inflater, R.layout.frag_home, root, attachToRoot, component);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the new view has no parent and no container layout
    // params, so the caller must attach it, for example by returning getRoot() from a fragment.
    return ViewDataBinding.<HomeFragmentBinding>inflateInternal(inflater, R.layout.frag_home, null, false, component);
  }

  /**
   * Wraps a view already inflated from frag_home instead of inflating a new one, again using the
   * default component.
   */
  public static HomeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data-binding mapper which binding class to build for the view; the
    // cast relies on that mapper returning a HomeFragmentBinding for frag_home.
    return (HomeFragmentBinding)bind(component, view, R.layout.frag_home);
  }
}
