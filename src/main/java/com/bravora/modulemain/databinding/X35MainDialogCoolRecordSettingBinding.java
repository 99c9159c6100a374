/*
 * Declares the cool record setting dialog's seek bar and seven bindable values: five texts (title,
 * subtitle, hint, value and summary) and two click listeners. Each value has an abstract setter
 * that writes it onto the layout.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class X35MainDialogCoolRecordSettingBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatSeekBar seekBar;

  /**
   * firstClickListener and secondClickListener each serve their own view. If one is null, clicks
   * on that view do nothing.
   */
  @Bindable
  protected View.OnClickListener firstClickListener;

  @Bindable
  protected CharSequence subtitleText;

  @Bindable
  protected CharSequence titleText;

  @Bindable
  protected CharSequence hintText;

  @Bindable
  protected CharSequence valueText;

  @Bindable
  protected CharSequence summaryText;

  @Bindable
  protected View.OnClickListener secondClickListener;

  /**
   * Only the seek bar is exposed as a field; the text views that show the bindable texts stay
   * private to the implementing binding.
   */
  protected X35MainDialogCoolRecordSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatSeekBar seekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekBar = seekBar;
  }

  public abstract void setFirstClickListener(@Nullable View.OnClickListener firstClickListener);

  public abstract void setSubtitleText(@Nullable CharSequence subtitleText);

  public abstract void setTitleText(@Nullable CharSequence titleText);

  public abstract void setHintText(@Nullable CharSequence hintText);

  public abstract void setValueText(@Nullable CharSequence valueText);

  public abstract void setSummaryText(@Nullable CharSequence summaryText);

  public abstract void setSecondClickListener(@Nullable View.OnClickListener secondClickListener);
}
