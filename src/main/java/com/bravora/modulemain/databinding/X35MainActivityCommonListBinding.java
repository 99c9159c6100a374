/*
 * Declares the binding contract for a list screen: a content frame, a RecyclerView, an included
 * title bar binding and a ViewStub, plus three bindable values (title, button text and icon). A
 * subclass fills the final view fields once through the constructor and implements the three
 * setters, which record a value and schedule a rebind that forwards it into the title bar.
 */
package com.bravora.modulemain.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

public abstract class X35MainActivityCommonListBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Binding of the included title bar layout; on each rebind the subclass pushes titleText,
   * buttonText and iconDrawable into it.
   */
  @NonNull
  public final X35MainDevSettingLayoutTitleBarBinding titleBar;

  /**
   * Wraps a ViewStub, whose binding exists only after the stub is inflated, so rebinds check it
   * for null first.
   */
  @NonNull
  public final ViewStubProxy viewStub;

  /**
   * Set only through the setters below and read by the subclass when it executes bindings.
   */
  @Bindable
  protected CharSequence titleText;

  @Bindable
  protected CharSequence buttonText;

  @Bindable
  protected Drawable iconDrawable;

  protected X35MainActivityCommonListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout contentContainer, RecyclerView recyclerView,
      X35MainDevSettingLayoutTitleBarBinding titleBar, ViewStubProxy viewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.viewStub = viewStub;
  }

  public abstract void setTitleText(@Nullable CharSequence titleText);

  public abstract void setIconDrawable(@Nullable Drawable iconDrawable);

  public abstract void setButtonText(@Nullable CharSequence buttonText);
}
