/*
 * Declares the typed views and the viewModel variable for the frag_history_d layout, together with
 * static factories that produce the binding. The factories inflate or bind against
 * R.layout.frag_history_d, and the overloads without a component fall back to the default
 * component. The subclass supplies the two views through the constructor and implements
 * setViewModel. getViewModel reads the protected field that setViewModel writes.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.renlera.cgm.module.home.CGMBaseViewModel;

/**
 * Binding for the frag_history_d layout: the views with ids and the viewModel variable.
 */
public abstract class HistoryFragmentDBinding extends ViewDataBinding {
  /**
   * The list view with id rv_history. Both view fields are final and set once in the constructor.
   */
  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final TextView tvBlue;

  /**
   * The field is protected so that the subclass's setViewModel can store into it. It stays null
   * until a model is set.
   */
  @Bindable
  protected CGMBaseViewModel mViewModel;

  /**
   * Only two views are passed. _localFieldCount is the number of observable fields ViewDataBinding
   * must track.
   */
  protected HistoryFragmentDBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvHistory, TextView tvBlue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvHistory = rvHistory;
    this.tvBlue = tvBlue;
  }

  /**
   * The subclass decides what setting the model does. The shown implementation only stores it.
   */
  public abstract void setViewModel(@Nullable CGMBaseViewModel viewModel);

  /**
   * Returns the last model passed to setViewModel, or null if none was ever set.
   */
  @Nullable
  public CGMBaseViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates frag_history_d with the default component, under an optional parent.
   */
  @NonNull
  public static HistoryFragmentDBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HistoryFragmentDBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Goes through inflateInternal with the layout id, so the result is typed for this layout.
    return ViewDataBinding.<HistoryFragmentDBinding>inflateInternal(inflater, R.layout.frag_history_d, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching it.
   */
  @NonNull
  public static HistoryFragmentDBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HistoryFragmentDBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing a null parent and false here is what the single-argument inflate relies on.
    return ViewDataBinding.<HistoryFragmentDBinding>inflateInternal(inflater, R.layout.frag_history_d, null, false, component);
  }

  /**
   * Binds an already inflated frag_history_d root with the default component.
   */
  public static HistoryFragmentDBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HistoryFragmentDBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id given here must match the one the view was inflated from, because the result
    // is cast to this type.
    return (HistoryFragmentDBinding)bind(component, view, R.layout.frag_history_d);
  }
}
