/*
 * Declares the typed binding for the user info bar layout: thirteen view fields plus a bindable
 * UserViewModel. The static inflate and bind factories all hand R.layout.widget_user_info_bar to
 * the data binding library, and the resulting binding's fields are filled through the protected
 * constructor. Callers then pass a model through setViewModel, which the subclass implements to
 * schedule a rebind; getViewModel only reads back the stored reference.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;
import com.renlera.cgm.module.user.UserViewModel;

public abstract class WidgetUserInfoBarBinding extends ViewDataBinding {
  @NonNull
  public final TextView userAgeTitle;

  @NonNull
  public final TextView userAgeUnit;

  @NonNull
  public final TextView userAgeValueTx;

  @NonNull
  public final TextView userBmiTitle;

  @NonNull
  public final TextView userBmiUnit;

  @NonNull
  public final TextView userBmiValueTx;

  @NonNull
  public final TextView userHeightTitle;

  @NonNull
  public final TextView userHeightUnit;

  @NonNull
  public final TextView userHeightValueTx;

  /**
   * The only field that is not a TextView; the subclass fills it from slot 0 of its mapped views.
   */
  @NonNull
  public final ConstraintLayout userInfoBg;

  @NonNull
  public final TextView userWidgetTitle;

  @NonNull
  public final TextView userWidgetUnit;

  @NonNull
  public final TextView userWidgetValueTx;

  @Bindable
  protected UserViewModel mViewModel;

  /**
   * Only stores references, because the views are located before this runs. _localFieldCount tells
   * the base class how many observable slots to reserve; the subclass passes 1.
   */
  protected WidgetUserInfoBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView userAgeTitle, TextView userAgeUnit, TextView userAgeValueTx, TextView userBmiTitle,
      TextView userBmiUnit, TextView userBmiValueTx, TextView userHeightTitle,
      TextView userHeightUnit, TextView userHeightValueTx, ConstraintLayout userInfoBg,
      TextView userWidgetTitle, TextView userWidgetUnit, TextView userWidgetValueTx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userAgeTitle = userAgeTitle;
    this.userAgeUnit = userAgeUnit;
    this.userAgeValueTx = userAgeValueTx;
    this.userBmiTitle = userBmiTitle;
    this.userBmiUnit = userBmiUnit;
    this.userBmiValueTx = userBmiValueTx;
    this.userHeightTitle = userHeightTitle;
    this.userHeightUnit = userHeightUnit;
    this.userHeightValueTx = userHeightValueTx;
    this.userInfoBg = userInfoBg;
    this.userWidgetTitle = userWidgetTitle;
    this.userWidgetUnit = userWidgetUnit;
    this.userWidgetValueTx = userWidgetValueTx;
  }

  /**
   * The subclass stores the model, marks it dirty and requests a rebind. A null model is accepted,
   * and the value texts then get their defaults.
   */
  public abstract void setViewModel(@Nullable UserViewModel viewModel);

  @Nullable
  public UserViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static WidgetUserInfoBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetUserInfoBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater rules: when true, the inflated layout is added to root
    // as well as returned.
    return ViewDataBinding.<WidgetUserInfoBarBinding>inflateInternal(inflater, R.layout.widget_user_info_bar, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetUserInfoBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetUserInfoBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the binding's root
    // view to a container itself.
    return ViewDataBinding.<WidgetUserInfoBarBinding>inflateInternal(inflater, R.layout.widget_user_info_bar, null, false, component);
  }

  @NonNull
  public static WidgetUserInfoBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetUserInfoBarBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view against widget_user_info_bar through the base class and casts
    // the result to this type.
    return (WidgetUserInfoBarBinding)bind(component, view, R.layout.widget_user_info_bar);
  }
}
