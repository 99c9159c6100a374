/*
 * Declares the binding contract for the Bluetooth guide screen: five text views, an included title
 * bar binding, and three bindable values for title, button text and icon. Only the title setter is
 * part of this abstract type, so code holding the base type sets the other two through
 * setVariable.
 */
package com.bravora.modulemain.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class X35MainActivityDevSettingBleGuideBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView guideHeader;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatTextView stepOneText;

  @NonNull
  public final AppCompatTextView stepTwoText;

  @NonNull
  public final AppCompatTextView stepThreeText;

  /**
   * Child binding that the subclass feeds the three bindable values on each rebind.
   */
  @NonNull
  public final X35MainDevSettingLayoutTitleBarBinding titleBar;

  /**
   * Read by the subclass in executeBindings and written only through its setters.
   */
  @Bindable
  protected CharSequence titleText;

  @Bindable
  protected CharSequence buttonText;

  @Bindable
  protected Drawable iconDrawable;

  protected X35MainActivityDevSettingBleGuideBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView guideHeader, AppCompatTextView descriptionText,
      AppCompatTextView stepOneText, AppCompatTextView stepTwoText,
      AppCompatTextView stepThreeText, X35MainDevSettingLayoutTitleBarBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideHeader = guideHeader;
    this.descriptionText = descriptionText;
    this.stepOneText = stepOneText;
    this.stepTwoText = stepTwoText;
    this.stepThreeText = stepThreeText;
    this.titleBar = titleBar;
  }

  /**
   * The single abstract setter; setButtonText and setIconDrawable are declared only on the
   * subclass.
   */
  public abstract void setTitleText(@Nullable CharSequence titleText);
}
