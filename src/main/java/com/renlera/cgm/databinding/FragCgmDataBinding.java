/*
 * Holds typed references to the four id-bearing views of the frag_cgm_data layout, plus an
 * optional view model that a concrete subclass stores. The static inflate and bind factories only
 * resolve the layout and the binding component; the concrete binding, its view lookup and its
 * rebinding are handled by the ViewDataBinding machinery. Callers use these factories instead of
 * constructing the class directly.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.renlera.cgm.module.home.CGMBaseViewModel;

public abstract class FragCgmDataBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bleDataDownloadImg;

  @NonNull
  public final RecyclerView bleDataRy;

  @NonNull
  public final TextView bleNameTx;

  @NonNull
  public final ImageView bleStateImg;

  /**
   * Only the subclass's setViewModel writes this field, so getViewModel returns null until a model
   * has been set.
   */
  @Bindable
  protected CGMBaseViewModel mViewModel;

  /**
   * The view arguments have already been found in the inflated tree by the subclass;
   * _localFieldCount tells the base class how many observable slots to track.
   */
  protected FragCgmDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bleDataDownloadImg, RecyclerView bleDataRy, TextView bleNameTx,
      ImageView bleStateImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bleDataDownloadImg = bleDataDownloadImg;
    this.bleDataRy = bleDataRy;
    this.bleNameTx = bleNameTx;
    this.bleStateImg = bleStateImg;
  }

  public abstract void setViewModel(@Nullable CGMBaseViewModel viewModel);

  @Nullable
  public CGMBaseViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragCgmDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragCgmDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the returned root view
    // has no parent yet.
    return ViewDataBinding.<FragCgmDataBinding>inflateInternal(inflater, R.layout.frag_cgm_data, root, attachToRoot, component);
  }

  @NonNull
  public static FragCgmDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragCgmDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the root view gets no layout parameters from a container and
    // is not attached anywhere.
    return ViewDataBinding.<FragCgmDataBinding>inflateInternal(inflater, R.layout.frag_cgm_data, null, false, component);
  }

  public static FragCgmDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragCgmDataBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an inflated frag_cgm_data layout.
    return (FragCgmDataBinding)bind(component, view, R.layout.frag_cgm_data);
  }
}
