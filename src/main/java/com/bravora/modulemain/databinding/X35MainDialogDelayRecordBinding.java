/*
 * Declares the delay record dialog's views and three bindable values: a progress, a text, and a
 * listener for the seek bar's progress changes. The constructor stores the view arguments in
 * public final fields, so callers reach those views directly. Subclasses apply the bindable values
 * through the abstract setters.
 */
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
 * Binding for the delay record dialog: an icon, a title, a hint, cancel and confirm buttons, a seek
 * bar with its end label and value label, a note and a preview button.
 */
public abstract class X35MainDialogDelayRecordBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final AppCompatTextView cancelButton;

  @NonNull
  public final AppCompatTextView confirmButton;

  @NonNull
  public final AppCompatTextView sideValueText;

  @NonNull
  public final AppCompatTextView noteText;

  @NonNull
  public final AppCompatTextView previewButton;

  @NonNull
  public final TextView valueLabel;

  @Bindable
  protected String text;

  /**
   * Only a progress listener is bindable here; there is no stop-tracking listener variable.
   */
  @Bindable
  protected SeekBarBindingAdapter.OnProgressChanged progressListener;

  /**
   * A primitive int, so it reads 0 until setProgress is called.
   */
  @Bindable
  protected int progress;

  /**
   * labelOne to labelFive become titleText, hintText, cancelButton, confirmButton and
   * sideValueText, and labelSix and labelSeven become noteText and previewButton. Keep this
   * mapping in step with the argument order when adding views.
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
    this.titleText = labelOne;
    this.hintText = labelTwo;
    this.cancelButton = labelThree;
    this.confirmButton = labelFour;
    this.sideValueText = labelFive;
    this.noteText = labelSix;
    this.previewButton = labelSeven;
    this.valueLabel = valueLabel;
  }

  public abstract void setProgressListener(@Nullable SeekBarBindingAdapter.OnProgressChanged progressListener);

  public abstract void setText(@Nullable String text);

  public abstract void setProgress(int progress);
}
