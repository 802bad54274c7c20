/*
 * Exposes typed references to the frag_home_v3 layout's views. Two of the fields are not views but
 * child bindings for the included widget_home_chart and widget_home_event layouts. The other
 * fields cover app-bar, banner, indicator, list and header views from the layout itself. The
 * static inflate and bind factories hand the layout id and a component to ViewDataBinding, which
 * creates the concrete subclass. Through that subclass the child bindings rebind, report pending
 * state and share a lifecycle owner with this one.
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
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.renlera.cgm.widget.HomeCardView;
import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Banner;

import me.relex.circleindicator.CircleIndicator2;

public abstract class FragHomeV3Binding extends ViewDataBinding {
  @NonNull
  public final TextView appApiTx;

  @NonNull
  public final AppBarLayout homeAppBar;

  /**
   * A nested binding for the included event widget; reach its views through this object rather
   * than through a view here.
   */
  @NonNull
  public final WidgetHomeEventBinding homeEvent;

  /**
   * Carousel view from a third-party banner library; the indicator field below is a separate view
   * and is not linked to it here.
   */
  @NonNull
  public final Banner homeFragmentCarousel;

  @NonNull
  public final CircleIndicator2 homeFragmentIndicator;

  @NonNull
  public final RecyclerView homeFragmentRecycler;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivMsg;

  /**
   * A project card widget declared under a layout-style name; use it as HomeCardView.
   */
  @NonNull
  public final HomeCardView relState;

  @NonNull
  public final RelativeLayout relTop;

  @NonNull
  public final TextView tvTag;

  /**
   * Nested binding for the included chart widget, held under a name that does not match its
   * layout.
   */
  @NonNull
  public final WidgetHomeChartBinding viewContent;

  /**
   * Child bindings arrive already built by the subclass, which also links them to this binding.
   */
  protected FragHomeV3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appApiTx, AppBarLayout homeAppBar, WidgetHomeEventBinding homeEvent,
      Banner homeFragmentCarousel, CircleIndicator2 homeFragmentIndicator,
      RecyclerView homeFragmentRecycler, ImageView ivLogo, ImageView ivMsg, HomeCardView relState,
      RelativeLayout relTop, TextView tvTag, WidgetHomeChartBinding viewContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appApiTx = appApiTx;
    this.homeAppBar = homeAppBar;
    this.homeEvent = homeEvent;
    this.homeFragmentCarousel = homeFragmentCarousel;
    this.homeFragmentIndicator = homeFragmentIndicator;
    this.homeFragmentRecycler = homeFragmentRecycler;
    this.ivLogo = ivLogo;
    this.ivMsg = ivMsg;
    this.relState = relState;
    this.relTop = relTop;
    this.tvTag = tvTag;
    this.viewContent = viewContent;
  }

  @NonNull
  public static FragHomeV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragHomeV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflating through this path also inflates and binds both included layouts.
    return ViewDataBinding.<FragHomeV3Binding>inflateInternal(inflater, R.layout.frag_home_v3, root, attachToRoot, component);
  }

  @NonNull
  public static FragHomeV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Chains through the two-argument form with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragHomeV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Produces a detached root; the caller must add it to a container itself.
    return ViewDataBinding.<FragHomeV3Binding>inflateInternal(inflater, R.layout.frag_home_v3, null, false, component);
  }

  public static FragHomeV3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragHomeV3Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a frag_home_v3 layout for the cast to hold.
    return (FragHomeV3Binding)bind(component, view, R.layout.frag_home_v3);
  }
}
