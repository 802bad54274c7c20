/*
 * Declares typed references to the act_user_info views and the two bindable variables, title and
 * viewModel. The included tool bar is exposed as its own binding. A concrete subclass locates the
 * views, passes them to the protected constructor and implements both setters; the getters return
 * whatever those setters last stored. The inflate and bind overloads without a component supply
 * DataBindingUtil's default component and forward to the deprecated overloads, which call into
 * ViewDataBinding with R.layout.act_user_info.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;
import com.renlera.cgm.module.user.userinfo.UserInfoEditorViewModel;
import com.renlera.cgm.widget.CircleImageView;
import com.renlera.cgm.widget.WordEdittext;

/**
 * Binding for the act_user_info layout: the views with ids and the title and viewModel variables.
 */
public abstract class ActUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutInfo2;

  /**
   * The included tool bar layout appears as its binding rather than as a view, so its own fields
   * and variables are reached through this object.
   */
  @NonNull
  public final WidgetToolBarBinding toolBar;

  @NonNull
  public final TextView userSettingsAgeTx;

  @NonNull
  public final TextView userSettingsBirthdayTx;

  @NonNull
  public final TextView userSettingsGenderTx;

  @NonNull
  public final CircleImageView userSettingsHeadImg;

  @NonNull
  public final EditText userSettingsHeightEdit;

  @NonNull
  public final WordEdittext userSettingsNameEdit;

  @NonNull
  public final WordEdittext userSettingsNicknameEdit;

  @NonNull
  public final Button userSettingsSaveBtn;

  @NonNull
  public final EditText userSettingsWidgetEdit;

  /**
   * Backing value for title; it is assigned in the subclass's setTitle and returned by getTitle.
   */
  @Bindable
  protected String mTitle;

  /**
   * Backing value for the view model; it is assigned in the subclass's setViewModel and returned
   * by getViewModel.
   */
  @Bindable
  protected UserInfoEditorViewModel mViewModel;

  /**
   * Views arrive already located and cast by the subclass. _localFieldCount is how many observable
   * fields that subclass watches.
   */
  protected ActUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutInfo, LinearLayout layoutInfo2, WidgetToolBarBinding toolBar,
      TextView userSettingsAgeTx, TextView userSettingsBirthdayTx, TextView userSettingsGenderTx,
      CircleImageView userSettingsHeadImg, EditText userSettingsHeightEdit,
      WordEdittext userSettingsNameEdit, WordEdittext userSettingsNicknameEdit,
      Button userSettingsSaveBtn, EditText userSettingsWidgetEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutInfo = layoutInfo;
    this.layoutInfo2 = layoutInfo2;
    this.toolBar = toolBar;
    this.userSettingsAgeTx = userSettingsAgeTx;
    this.userSettingsBirthdayTx = userSettingsBirthdayTx;
    this.userSettingsGenderTx = userSettingsGenderTx;
    this.userSettingsHeadImg = userSettingsHeadImg;
    this.userSettingsHeightEdit = userSettingsHeightEdit;
    this.userSettingsNameEdit = userSettingsNameEdit;
    this.userSettingsNicknameEdit = userSettingsNicknameEdit;
    this.userSettingsSaveBtn = userSettingsSaveBtn;
    this.userSettingsWidgetEdit = userSettingsWidgetEdit;
  }

  /**
   * Implemented by the subclass, which records the change and rebinds the views.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * Follows the same contract as setTitle, for the view model; null is allowed.
   */
  public abstract void setViewModel(@Nullable UserInfoEditorViewModel viewModel);

  @Nullable
  public UserInfoEditorViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default component and forwards to the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.act_user_info under root, attaching it only when attachToRoot is true, and
    // returns the new binding.
    return ViewDataBinding.<ActUserInfoBinding>inflateInternal(inflater, R.layout.act_user_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the tree is inflated unattached.
    return ViewDataBinding.<ActUserInfoBinding>inflateInternal(inflater, R.layout.act_user_info, null, false, component);
  }

  public static ActUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a tree already inflated from act_user_info. The result is cast because the shared call
    // returns the general ViewDataBinding.
    return (ActUserInfoBinding)bind(component, view, R.layout.act_user_info);
  }
}
