/*
 * Typed handle for the act_connect_qrcode layout: a SurfaceView for the camera, a viewfinder
 * overlay, a connect button and the binding of the included tool bar, plus a title the subclass
 * forwards to that tool bar. Each factory passes R.layout.act_connect_qrcode to the data binding
 * runtime, which supplies the concrete subclass. The deprecated overloads only add an explicit
 * binding component.
 */
package com.renlera.cgm.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;
import com.zxing.view.MyViewfinderView;

/**
 * Binding for the act_connect_qrcode layout: the views with ids and the title variable.
 */
public abstract class ActConnectQrcodeBinding extends ViewDataBinding {
  /**
   * Plain View type, so only View methods such as setOnClickListener are reachable without a cast.
   */
  @NonNull
  public final View codeConnectBtn;

  /**
   * Exposed as a SurfaceView, so callers reach its SurfaceHolder through getHolder.
   */
  @NonNull
  public final SurfaceView scanCamera;

  @NonNull
  public final MyViewfinderView scanIndicator;

  /**
   * Binding of the included tool bar layout rather than a view.
   */
  @NonNull
  public final WidgetToolBarBinding toolBar;

  /**
   * Stays null until setTitle is called; getTitle returns just this stored value.
   */
  @Bindable
  protected String mTitle;

  protected ActConnectQrcodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View codeConnectBtn, SurfaceView scanCamera, MyViewfinderView scanIndicator,
      WidgetToolBarBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeConnectBtn = codeConnectBtn;
    this.scanCamera = scanCamera;
    this.scanIndicator = scanIndicator;
    this.toolBar = toolBar;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActConnectQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Defers to the deprecated overload using the default component, so both forms behave the
    // same.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActConnectQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActConnectQrcodeBinding>inflateInternal(inflater, R.layout.act_connect_qrcode, root, attachToRoot, component);
  }

  @NonNull
  public static ActConnectQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActConnectQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching; adding the root to a container is left to
    // the caller.
    return ViewDataBinding.<ActConnectQrcodeBinding>inflateInternal(inflater, R.layout.act_connect_qrcode, null, false, component);
  }

  public static ActConnectQrcodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActConnectQrcodeBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from act_connect_qrcode, since the binding is found by that layout
    // id.
    return (ActConnectQrcodeBinding)bind(component, view, R.layout.act_connect_qrcode);
  }
}
