/*
 * Declares the typed view fields for the history fragment layout and the static factories that
 * produce a binding for it. Each factory resolves to R.layout.frag_history, either by inflating
 * the layout through ViewDataBinding.inflateInternal or by binding an already inflated view. The
 * two-argument forms without a component supply DataBindingUtil.getDefaultComponent(). The
 * constructor is only reachable from a subclass, which finds the views and passes them in. All
 * fields are final and set once there.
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

/**
 * Binding for the frag_history layout: the views with ids.
 */
public abstract class HistoryFragmentBinding extends ViewDataBinding {
  /**
   * flDays is typed as ViewGroup, so callers can add or remove child views without a cast.
   */
  @NonNull
  public final ViewGroup flDays;

  @NonNull
  public final ImageView ivAgpFull;

  @NonNull
  public final ImageView ivAll;

  @NonNull
  public final ImageView ivGlyceFull;

  /**
   * The lin* fields are typed as plain View, so only View methods such as visibility and click
   * listeners are available without a cast.
   */
  @NonNull
  public final View linAvg;

  @NonNull
  public final View linCoefficient;

  @NonNull
  public final View linEstimate;

  @NonNull
  public final View linTime;

  @NonNull
  public final TextView tvAgpTitle;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvAvgValue;

  @NonNull
  public final TextView tvCoefficient;

  @NonNull
  public final TextView tvEstimatePercent;

  @NonNull
  public final TextView tvGlyceTitle;

  /**
   * The views arrive in alphabetical field order, not in layout order. _localFieldCount goes to
   * ViewDataBinding as the number of observable fields to track, and the subclass passes 0.
   */
  protected HistoryFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewGroup flDays, ImageView ivAgpFull, ImageView ivAll, ImageView ivGlyceFull, View linAvg,
      View linCoefficient, View linEstimate, View linTime, TextView tvAgpTitle, TextView tvAll,
      TextView tvAvgValue, TextView tvCoefficient, TextView tvEstimatePercent, TextView tvGlyceTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flDays = flDays;
    this.ivAgpFull = ivAgpFull;
    this.ivAll = ivAll;
    this.ivGlyceFull = ivGlyceFull;
    this.linAvg = linAvg;
    this.linCoefficient = linCoefficient;
    this.linEstimate = linEstimate;
    this.linTime = linTime;
    this.tvAgpTitle = tvAgpTitle;
    this.tvAll = tvAll;
    this.tvAvgValue = tvAvgValue;
    this.tvCoefficient = tvCoefficient;
    this.tvEstimatePercent = tvEstimatePercent;
    this.tvGlyceTitle = tvGlyceTitle;
  }

  /**
   * Uses the default binding component and lets the caller choose the parent and whether the
   * inflated view is attached to it.
   */
  @NonNull
  public static HistoryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HistoryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The parent is used for layout parameters. With attachToRoot true, the inflated view is also
    // added to that parent.
    return ViewDataBinding.<HistoryFragmentBinding>inflateInternal(inflater, R.layout.frag_history, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, and so without parent layout parameters.
   */
  @NonNull
  public static HistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HistoryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false matches the plain inflate(inflater) path.
    return ViewDataBinding.<HistoryFragmentBinding>inflateInternal(inflater, R.layout.frag_history, null, false, component);
  }

  /**
   * The view must be a root inflated from frag_history. It is bound with the default component.
   */
  public static HistoryFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HistoryFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed on R.layout.frag_history, and its result is cast to this type.
    return (HistoryFragmentBinding)bind(component, view, R.layout.frag_history);
  }
}
