/*
 * Exposes the top bar, title, dismiss image and list of the dialog_country layout as typed fields,
 * and inflates or binds that layout. Overloads without a component take DataBindingUtil's default
 * and forward. Both inflate paths run through inflateInternal with R.layout.dialog_country, and
 * bind wraps a view tree inflated elsewhere.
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

public abstract class DialogCountryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView dialogCountryDismissImg;

  /**
   * A RecyclerView, so the caller must give it a layout manager and an adapter before it shows any
   * rows.
   */
  @NonNull
  public final RecyclerView dialogCountryRy;

  @NonNull
  public final TextView dialogCountryTitle;

  @NonNull
  public final RelativeLayout dialogCountryTopbar;

  /**
   * Stores the views in the order a concrete subclass passes them; _localFieldCount goes to the
   * base class.
   */
  protected DialogCountryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView dialogCountryDismissImg, RecyclerView dialogCountryRy,
      TextView dialogCountryTitle, RelativeLayout dialogCountryTopbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogCountryDismissImg = dialogCountryDismissImg;
    this.dialogCountryRy = dialogCountryRy;
    this.dialogCountryTitle = dialogCountryTitle;
    this.dialogCountryTopbar = dialogCountryTopbar;
  }

  @NonNull
  public static DialogCountryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated tree stays
   * detached.
   */
  @NonNull
  @Deprecated
  public static DialogCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCountryBinding>inflateInternal(inflater, R.layout.dialog_country, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false.
    return ViewDataBinding.<DialogCountryBinding>inflateInternal(inflater, R.layout.dialog_country, null, false, component);
  }

  public static DialogCountryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCountryBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding the library finds for view under dialog_country.
    return (DialogCountryBinding)bind(component, view, R.layout.dialog_country);
  }
}
