/*
 * Typed handle for the act_head_img_selector layout: two RecyclerViews and the binding of an
 * included image tool bar, with no variables. The static factories either inflate the layout or
 * attach to a view built from it, all through R.layout.act_head_img_selector, and the data binding
 * runtime supplies the concrete subclass.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;

/**
 * Binding for the act_head_img_selector layout: the views with ids.
 */
public abstract class ActHeadImgSelectorBinding extends ViewDataBinding {
  /**
   * RecyclerView bound from rv_files; it needs a layout manager and adapter from the caller before
   * it shows anything.
   */
  @NonNull
  public final RecyclerView rvFiles;

  /**
   * RecyclerView bound from rv_imgs; like rvFiles it gets its adapter from the caller.
   */
  @NonNull
  public final RecyclerView rvImgs;

  /**
   * Binding of the included view_tool_img_bar layout, not a plain view.
   */
  @NonNull
  public final ViewToolImgBarBinding toolBar;

  protected ActHeadImgSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvFiles, RecyclerView rvImgs, ViewToolImgBarBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvFiles = rvFiles;
    this.rvImgs = rvImgs;
    this.toolBar = toolBar;
  }

  @NonNull
  public static ActHeadImgSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Defers to the deprecated overload with the default component, so both forms inflate alike.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActHeadImgSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActHeadImgSelectorBinding>inflateInternal(inflater, R.layout.act_head_img_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ActHeadImgSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActHeadImgSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attach; the caller places the root view.
    return ViewDataBinding.<ActHeadImgSelectorBinding>inflateInternal(inflater, R.layout.act_head_img_selector, null, false, component);
  }

  public static ActHeadImgSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActHeadImgSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from act_head_img_selector, as the lookup is keyed on that layout
    // id.
    return (ActHeadImgSelectorBinding)bind(component, view, R.layout.act_head_img_selector);
  }
}
