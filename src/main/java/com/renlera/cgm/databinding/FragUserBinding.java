/*
 * Holds typed references to the seven views of the frag_user layout, plus one bindable variable,
 * the UserViewModel. The view fields are fixed at construction. The view model is set later
 * through setViewModel, which the concrete subclass implements to record the value and schedule a
 * rebind. Instances come from the static inflate or bind methods.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.renlera.cgm.module.user.UserViewModel;
import com.renlera.cgm.widget.CircleImageView;

public abstract class FragUserBinding extends ViewDataBinding {
  @NonNull
  public final ImageView userGenderImg;

  @NonNull
  public final CircleImageView userHeadImg;

  @NonNull
  public final ImageView userInfoEditImg;

  @NonNull
  public final TextView userLogoutTx;

  @NonNull
  public final TextView userNameTx;

  @NonNull
  public final LinearLayout userSettingsLayout;

  @NonNull
  public final RecyclerView userSettingsRy;

  @Bindable
  protected UserViewModel mViewModel;

  protected FragUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView userGenderImg, CircleImageView userHeadImg, ImageView userInfoEditImg,
      TextView userLogoutTx, TextView userNameTx, LinearLayout userSettingsLayout,
      RecyclerView userSettingsRy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userGenderImg = userGenderImg;
    this.userHeadImg = userHeadImg;
    this.userInfoEditImg = userInfoEditImg;
    this.userLogoutTx = userLogoutTx;
    this.userNameTx = userNameTx;
    this.userSettingsLayout = userSettingsLayout;
    this.userSettingsRy = userSettingsRy;
  }

  /**
   * The implementation must store the value in mViewModel and mark the binding dirty, or
   * getViewModel and the next rebind would not see it.
   */
  public abstract void setViewModel(@Nullable UserViewModel viewModel);

  @Nullable
  public UserViewModel getViewModel() {
    // Returns the last value given to setViewModel, or null if none was set yet.
    return mViewModel;
  }

  @NonNull
  public static FragUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates frag_user under the parent; with attachToRoot false the parent only supplies layout
    // params.
    return ViewDataBinding.<FragUserBinding>inflateInternal(inflater, R.layout.frag_user, root, attachToRoot, component);
  }

  @NonNull
  public static FragUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout root's layout_* attributes are dropped.
    return ViewDataBinding.<FragUserBinding>inflateInternal(inflater, R.layout.frag_user, null, false, component);
  }

  public static FragUserBinding bind(@NonNull View view) {
    // For a view inflated elsewhere; the cast holds only when that view came from frag_user.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragUserBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragUserBinding)bind(component, view, R.layout.frag_user);
  }
}
