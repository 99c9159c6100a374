/*
 * Declares the privacy-area item binding: four text views exposed as final fields, and two
 * bindable values, mask info and message text, whose setters the implementing class must supply.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.pojo.PrivacyMaskInfo;

public abstract class X35MainItemPrivacyAreaBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView warningLabel;

  @NonNull
  public final AppCompatTextView errorLabel;

  @NonNull
  public final AppCompatTextView statusLabel;

  @NonNull
  public final AppCompatTextView messageText;

  /**
   * Read during binding to decide which of the three labels are visible.
   */
  @Bindable
  protected PrivacyMaskInfo mMaskInfo;

  /**
   * Filled by setMessage and shown in messageText.
   */
  @Bindable
  protected CharSequence mText;

  protected X35MainItemPrivacyAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView warningLabel, AppCompatTextView errorLabel,
      AppCompatTextView statusLabel, AppCompatTextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.warningLabel = warningLabel;
    this.errorLabel = errorLabel;
    this.statusLabel = statusLabel;
    this.messageText = messageText;
  }

  /**
   * Implementations record the change and request a rebind rather than touching views directly.
   */
  public abstract void setMaskInfo(@Nullable PrivacyMaskInfo maskInfo);

  public abstract void setMessage(@Nullable CharSequence message);

}
