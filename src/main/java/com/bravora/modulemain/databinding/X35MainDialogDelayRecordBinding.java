package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;

/**
 * Binding for the delay record dialog: an icon, a seek bar, seven step labels and a value label.
 */
public abstract class X35MainDialogDelayRecordBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  /**
   * The root layout is exposed publicly here, unlike in the other bindings shown.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final AppCompatTextView labelOne;

  @NonNull
  public final AppCompatTextView labelTwo;

  @NonNull
  public final AppCompatTextView labelThree;

  @NonNull
  public final AppCompatTextView labelFour;

  @NonNull
  public final AppCompatTextView labelFive;

  @NonNull
  public final AppCompatTextView labelSix;

  @NonNull
  public final AppCompatTextView labelSeven;

  @NonNull
  public final TextView valueLabel;

  @Bindable
  protected String text;

  @Bindable
  protected SeekBarBindingAdapter.OnProgressChanged progressListener;

  /**
   * A primitive, so it defaults to 0 and cannot be null.
   */
  @Bindable
  protected int progress;

  /**
   * extraLabel sits between labelFive and labelSix in the arguments but is not stored; callers
   * must keep this argument order.
   */
  protected X35MainDialogDelayRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView icon, LinearLayout rootLayout,
      AppCompatSeekBar seekBar, AppCompatTextView labelOne, AppCompatTextView labelTwo,
      AppCompatTextView labelThree, AppCompatTextView labelFour, AppCompatTextView labelFive,
      AppCompatTextView extraLabel, AppCompatTextView labelSix, AppCompatTextView labelSeven,
      TextView valueLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.rootLayout = rootLayout;
    this.seekBar = seekBar;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.valueLabel = valueLabel;
  }

  /**
   * Null makes seek bar progress events do nothing.
   */
  public abstract void setProgressListener(@Nullable SeekBarBindingAdapter.OnProgressChanged progressListener);

  public abstract void setText(@Nullable String text);

  public abstract void setProgress(int progress);
}
