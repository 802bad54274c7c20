/*
 * Declares the typed view holder for the frag_home_d layout, exposing each view with an id as a
 * public final field together with a bindable CGMBaseViewModel. Every inflate and bind factory
 * passes R.layout.frag_home_d to the ViewDataBinding helpers. The concrete subclass those helpers
 * create fills the fields through the protected constructor. Because the model is typed as
 * CGMBaseViewModel, any subclass of that type can be stored.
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
import com.renlera.cgm.module.home.CGMBaseViewModel;

/**
 * Abstract so that the view lookup and the model setter belong to the subclass; callers read the
 * typed fields directly.
 */
public abstract class HomeFragmentDBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFull;

  @NonNull
  public final ImageView ivMsg;

  @NonNull
  public final LinearLayout linEdit;

  @NonNull
  public final LinearLayout linEdit1;

  @NonNull
  public final LinearLayout linEditCalibration;

  @NonNull
  public final LinearLayout linEditCoefficient;

  @NonNull
  public final LinearLayout linEditParameter1;

  @NonNull
  public final LinearLayout linEditParameter2;

  @NonNull
  public final LinearLayout linFinger;

  @NonNull
  public final LinearLayout linLine;

  @NonNull
  public final LinearLayout linName;

  @NonNull
  public final LinearLayout linUnlink;

  @NonNull
  public final RelativeLayout relLink;

  @NonNull
  public final RelativeLayout relState;

  @NonNull
  public final RelativeLayout relTop;

  @NonNull
  public final TextView tvBlue;

  @NonNull
  public final TextView tvCalibration;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvCoefficient;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvFinger;

  @NonNull
  public final TextView tvMm;

  @NonNull
  public final TextView tvNa;

  @NonNull
  public final TextView tvParameter1;

  @NonNull
  public final TextView tvParameter2;

  @NonNull
  public final TextView tvSampling;

  @NonNull
  public final TextView tvSix;

  @NonNull
  public final TextView tvTwelve;

  @NonNull
  public final TextView tvTwentyFour;

  @NonNull
  public final TextView tvVersion;

  /**
   * Null until setViewModel or setVariable stores a model; getViewModel returns it unchanged.
   */
  @Bindable
  protected CGMBaseViewModel mViewModel;

  /**
   * Takes the 30 views in a fixed order that the subclass must follow exactly. Many parameters
   * share LinearLayout or TextView, so a swapped pair would compile and bind a field to the wrong
   * view. _localFieldCount goes to ViewDataBinding to size its table of observed fields.
   */
  protected HomeFragmentDBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFull, ImageView ivMsg, LinearLayout linEdit, LinearLayout linEdit1,
      LinearLayout linEditCalibration, LinearLayout linEditCoefficient,
      LinearLayout linEditParameter1, LinearLayout linEditParameter2, LinearLayout linFinger,
      LinearLayout linLine, LinearLayout linName, LinearLayout linUnlink, RelativeLayout relLink,
      RelativeLayout relState, RelativeLayout relTop, TextView tvBlue, TextView tvCalibration,
      TextView tvChange, TextView tvCoefficient, TextView tvDate, TextView tvFinger, TextView tvMm,
      TextView tvNa, TextView tvParameter1, TextView tvParameter2, TextView tvSampling,
      TextView tvSix, TextView tvTwelve, TextView tvTwentyFour, TextView tvVersion) {
    // Must come first in Java; it stores the root view and binding component before the fields are
    // set.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFull = ivFull;
    this.ivMsg = ivMsg;
    this.linEdit = linEdit;
    this.linEdit1 = linEdit1;
    this.linEditCalibration = linEditCalibration;
    this.linEditCoefficient = linEditCoefficient;
    this.linEditParameter1 = linEditParameter1;
    this.linEditParameter2 = linEditParameter2;
    this.linFinger = linFinger;
    this.linLine = linLine;
    this.linName = linName;
    this.linUnlink = linUnlink;
    this.relLink = relLink;
    this.relState = relState;
    this.relTop = relTop;
    this.tvBlue = tvBlue;
    this.tvCalibration = tvCalibration;
    this.tvChange = tvChange;
    this.tvCoefficient = tvCoefficient;
    this.tvDate = tvDate;
    this.tvFinger = tvFinger;
    this.tvMm = tvMm;
    this.tvNa = tvNa;
    this.tvParameter1 = tvParameter1;
    this.tvParameter2 = tvParameter2;
    this.tvSampling = tvSampling;
    this.tvSix = tvSix;
    this.tvTwelve = tvTwelve;
    this.tvTwentyFour = tvTwentyFour;
    this.tvVersion = tvVersion;
  }

  /**
   * Abstract so the concrete binding decides whether a new model triggers a rebind.
   */
  public abstract void setViewModel(@Nullable CGMBaseViewModel viewModel);

  @Nullable
  public CGMBaseViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses DataBindingUtil's default component, which is null unless the app installed one.
   */
  @NonNull
  public static HomeFragmentDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates frag_home_d under root, attaching the tree to root only when attachToRoot is true.
    return ViewDataBinding.<HomeFragmentDBinding>inflateInternal(inflater, R.layout.frag_home_d, root, attachToRoot, component);
  }

  @NonNull
  public static HomeFragmentDBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no container layout params and stays detached
    // until the caller adds it.
    return ViewDataBinding.<HomeFragmentDBinding>inflateInternal(inflater, R.layout.frag_home_d, null, false, component);
  }

  /**
   * Wraps a view already inflated from frag_home_d instead of creating a new hierarchy.
   */
  public static HomeFragmentDBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeFragmentDBinding bind(@NonNull View view, @Nullable Object component) {
    // The frag_home_d id selects which binding class the data-binding mapper builds; the cast
    // relies on it returning a HomeFragmentDBinding.
    return (HomeFragmentDBinding)bind(component, view, R.layout.frag_home_d);
  }
}
