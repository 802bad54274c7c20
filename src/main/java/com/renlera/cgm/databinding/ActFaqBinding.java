/*
 * Holds the act_faq layout's three FrameLayout image slots, an EditText and the included toolbar
 * binding, together with a bindable title whose setter is abstract here. getTitle returns the
 * stored mTitle, which stays null until setTitle runs. The inflate overloads build the layout
 * through ViewDataBinding.inflateInternal and the bind overloads wrap an existing view, all with
 * R.layout.act_faq; the undeprecated entry points only add DataBindingUtil's default component.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public abstract class ActFaqBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout faqAddImgFirst;

  @NonNull
  public final FrameLayout faqAddImgSecond;

  @NonNull
  public final FrameLayout faqAddImgThird;

  @NonNull
  public final EditText faqEdit;

  /**
   * A binding object for the included layout; the toolbar's views belong to it, not to fields of
   * this class.
   */
  @NonNull
  public final WidgetToolBarBinding toolBar;

  @Bindable
  protected String mTitle;

  /**
   * Arguments come in parameter order, which differs from the layout slot order, and each is
   * stored unchanged.
   */
  protected ActFaqBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout faqAddImgFirst, FrameLayout faqAddImgSecond, FrameLayout faqAddImgThird,
      EditText faqEdit, WidgetToolBarBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.faqAddImgFirst = faqAddImgFirst;
    this.faqAddImgSecond = faqAddImgSecond;
    this.faqAddImgThird = faqAddImgThird;
    this.faqEdit = faqEdit;
    this.toolBar = toolBar;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the default component so the deprecated four-argument form does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActFaqBinding>inflateInternal(inflater, R.layout.act_faq, root, attachToRoot, component);
  }

  @NonNull
  public static ActFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so attachToRoot is false and no parent supplies layout params for
    // the root.
    return ViewDataBinding.<ActFaqBinding>inflateInternal(inflater, R.layout.act_faq, null, false, component);
  }

  public static ActFaqBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActFaqBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses an act_faq view that is already inflated and casts the result to this type.
    return (ActFaqBinding)bind(component, view, R.layout.act_faq);
  }
}
