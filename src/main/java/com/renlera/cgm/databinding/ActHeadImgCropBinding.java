/*
 * Exposes the act_head_img_crop layout's CropImageView, from the com.theartofdev.edmodo.cropper
 * library, and its included toolbar binding, plus a bindable title. setTitle is abstract and must
 * update mTitle; getTitle reads that field and returns null before any title is set. The inflate
 * and bind overloads all go through ViewDataBinding helpers with R.layout.act_head_img_crop, and
 * the undeprecated ones pass DataBindingUtil's default component.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public abstract class ActHeadImgCropBinding extends ViewDataBinding {
  @NonNull
  public final CropImageView cropImageView;

  /**
   * A nested binding for the included toolbar, reached through this field rather than as a view.
   */
  @NonNull
  public final WidgetToolBarBinding toolBar;

  @Bindable
  protected String mTitle;

  protected ActHeadImgCropBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CropImageView cropImageView, WidgetToolBarBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cropImageView = cropImageView;
    this.toolBar = toolBar;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActHeadImgCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActHeadImgCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActHeadImgCropBinding>inflateInternal(inflater, R.layout.act_head_img_crop, root, attachToRoot, component);
  }

  @NonNull
  public static ActHeadImgCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActHeadImgCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the caller must place the returned root
    // view.
    return ViewDataBinding.<ActHeadImgCropBinding>inflateInternal(inflater, R.layout.act_head_img_crop, null, false, component);
  }

  public static ActHeadImgCropBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActHeadImgCropBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an act_head_img_crop view that already exists and casts the result to this type.
    return (ActHeadImgCropBinding)bind(component, view, R.layout.act_head_img_crop);
  }
}
