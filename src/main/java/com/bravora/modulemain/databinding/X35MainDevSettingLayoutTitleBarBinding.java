package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * The settings title bar: back button, title and subtitle, and a right-hand text or icon; the header area under it is viewStub.
 */
public abstract class X35MainDevSettingLayoutTitleBarBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView backButton;

  @NonNull
  public final android.widget.TextView titleTextView;

  @NonNull
  public final android.widget.TextView subtitleTextView;

  @NonNull
  public final android.widget.TextView rightText;

  @NonNull
  public final android.widget.ImageView rightIconView;

  @NonNull
  public final android.widget.FrameLayout viewStub;

  /**
   * The right-hand text under its other name.
   */
  @NonNull
  public final android.widget.TextView rightTextView;

  @Bindable
  protected java.lang.CharSequence mTitleText;

  @Bindable
  protected java.lang.CharSequence mButtonText;

  @Bindable
  protected android.graphics.drawable.Drawable mIconDrawable;

  @Bindable
  protected java.lang.CharSequence mTitle;

  @Bindable
  protected java.lang.CharSequence mSubtitle;

  protected X35MainDevSettingLayoutTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView backButton,
      android.widget.TextView titleTextView,
      android.widget.TextView subtitleTextView,
      android.widget.TextView rightText,
      android.widget.ImageView rightIconView,
      android.widget.FrameLayout viewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.titleTextView = titleTextView;
    this.subtitleTextView = subtitleTextView;
    this.rightText = rightText;
    this.rightTextView = rightText;
    this.rightIconView = rightIconView;
    this.viewStub = viewStub;
  }

  public abstract void setTitleText(@Nullable java.lang.CharSequence titleText);

  public abstract void setButtonText(@Nullable java.lang.CharSequence buttonText);

  public abstract void setIconDrawable(@Nullable android.graphics.drawable.Drawable iconDrawable);

  public abstract void setTitle(@Nullable java.lang.CharSequence title);

  public abstract void setSubtitle(@Nullable java.lang.CharSequence subtitle);
}
