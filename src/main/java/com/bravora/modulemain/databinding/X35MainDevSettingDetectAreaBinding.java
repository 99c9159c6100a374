/*
 * Declares a settings screen binding that holds an included title-bar binding and two
 * ViewStubProxy wrappers. The wrappers keep each stub reachable and expose its binding once the
 * stub has been inflated.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

public abstract class X35MainDevSettingDetectAreaBinding extends ViewDataBinding {
  @NonNull
  public final X35MainDevSettingLayoutTitleBarBinding titleBar;

  @NonNull
  public final ViewStubProxy primaryStub;

  @NonNull
  public final ViewStubProxy secondaryStub;

  protected X35MainDevSettingDetectAreaBinding(Object _bindingComponent, View _root,
      int _localFieldCount, X35MainDevSettingLayoutTitleBarBinding titleBar,
      ViewStubProxy primaryStub, ViewStubProxy secondaryStub) {
    // The references are stored as given; the generated implementation builds both proxies from
    // the mapped stubs.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.primaryStub = primaryStub;
    this.secondaryStub = secondaryStub;
  }
}
