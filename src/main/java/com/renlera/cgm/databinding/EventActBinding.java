/*
 * Exposes the 31 views of a screen layout as typed fields and offers the ways to obtain that
 * binding; the layout behind this class is R.layout.act_add_event. Inflate overloads without a
 * component use DataBindingUtil's default and forward to inflateInternal with that id. bind wraps
 * an existing view tree of the same layout.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public abstract class EventActBinding extends ViewDataBinding {
  @NonNull
  public final ImageView affirm;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnSave;

  /**
   * A Switch, so its on or off state can be read or set directly.
   */
  @NonNull
  public final Switch calibartionSwitch;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final ImageView ivIconType;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout linDate;

  @NonNull
  public final LinearLayout linDelete;

  @NonNull
  public final LinearLayout linParameter1;

  @NonNull
  public final LinearLayout linParameter2;

  @NonNull
  public final LinearLayout linParameter3;

  @NonNull
  public final LinearLayout linRemark;

  /**
   * line1 to line4 are typed only as View, so only plain View methods such as setting visibility
   * work without a cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final TextView parameter1Name;

  @NonNull
  public final TextView parameter2Name;

  @NonNull
  public final TextView parameter3Name;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDateName;

  /**
   * A TextView, unlike tvParameter2 and tvParameter3, which are EditText fields despite the shared
   * prefix.
   */
  @NonNull
  public final TextView tvParameter1;

  @NonNull
  public final EditText tvParameter2;

  @NonNull
  public final EditText tvParameter3;

  @NonNull
  public final TextView tvRemarkNum;

  /**
   * An ImageView despite the tv prefix.
   */
  @NonNull
  public final ImageView tvSelect;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final FrameLayout userInfoBg;

  /**
   * Parameters run in alphabetical order of the field names, with uppercase sorting before
   * lowercase so that linRemark precedes line1; a subclass must pass its views in exactly this
   * order.
   */
  protected EventActBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView affirm, ImageView back, TextView btnSave, Switch calibartionSwitch,
      LinearLayout content, EditText etRemark, ImageView ivIconType, ImageView ivMore,
      LinearLayout linDate, LinearLayout linDelete, LinearLayout linParameter1,
      LinearLayout linParameter2, LinearLayout linParameter3, LinearLayout linRemark, View line1,
      View line2, View line3, View line4, TextView pageTitle, TextView parameter1Name,
      TextView parameter2Name, TextView parameter3Name, TextView tvDate, TextView tvDateName,
      TextView tvParameter1, EditText tvParameter2, EditText tvParameter3, TextView tvRemarkNum,
      ImageView tvSelect, TextView tvType, FrameLayout userInfoBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.affirm = affirm;
    this.back = back;
    this.btnSave = btnSave;
    this.calibartionSwitch = calibartionSwitch;
    this.content = content;
    this.etRemark = etRemark;
    this.ivIconType = ivIconType;
    this.ivMore = ivMore;
    this.linDate = linDate;
    this.linDelete = linDelete;
    this.linParameter1 = linParameter1;
    this.linParameter2 = linParameter2;
    this.linParameter3 = linParameter3;
    this.linRemark = linRemark;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.pageTitle = pageTitle;
    this.parameter1Name = parameter1Name;
    this.parameter2Name = parameter2Name;
    this.parameter3Name = parameter3Name;
    this.tvDate = tvDate;
    this.tvDateName = tvDateName;
    this.tvParameter1 = tvParameter1;
    this.tvParameter2 = tvParameter2;
    this.tvParameter3 = tvParameter3;
    this.tvRemarkNum = tvRemarkNum;
    this.tvSelect = tvSelect;
    this.tvType = tvType;
    this.userInfoBg = userInfoBg;
  }

  @NonNull
  public static EventActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters to the inflated act_add_event
    // tree.
    return ViewDataBinding.<EventActBinding>inflateInternal(inflater, R.layout.act_add_event, root, attachToRoot, component);
  }

  @NonNull
  public static EventActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventActBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent: the inflated root is returned unattached.
    return ViewDataBinding.<EventActBinding>inflateInternal(inflater, R.layout.act_add_event, null, false, component);
  }

  public static EventActBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EventActBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to be the root of an act_add_event layout and casts the library's result.
    return (EventActBinding)bind(component, view, R.layout.act_add_event);
  }
}
