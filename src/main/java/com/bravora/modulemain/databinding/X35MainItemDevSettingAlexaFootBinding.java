/*
 * Abstract binding for a footer item with two text views, firstTextView and secondTextView, and
 * two bindable texts that a subclass pushes into them through setFirstText and setSecondText.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class X35MainItemDevSettingAlexaFootBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatTextView firstTextView;

  @NonNull
  public final AppCompatTextView secondTextView;

  /**
   * Held for the subclass to read when it binds.
   */
  @Bindable
  protected CharSequence secondText;

  @Bindable
  protected CharSequence firstText;

  /**
   * Only the two text views are kept in fields; the subclass's super call must pass views in this
   * parameter order.
   */
  protected X35MainItemDevSettingAlexaFootBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView firstTextView, AppCompatTextView secondTextView,
      AppCompatImageView tin1, AppCompatImageView tin2, AppCompatImageView tin3,
      AppCompatImageView tin4, AppCompatImageView tin5, AppCompatImageView tin6,
      AppCompatImageView tin7) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  public abstract void setSecondText(@Nullable CharSequence secondText);

  public abstract void setFirstText(@Nullable CharSequence firstText);
}
