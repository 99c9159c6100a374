/*
 * Declares an alarm volume dialog's seek bar, three labels and title, plus four bindable values:
 * the progress, the title text, and listeners for progress changes and for the end of a drag.
 * Subclasses push these values onto the views through the abstract setters.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;

public abstract class X35MainDialogAlarmVolumeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final AppCompatTextView volumeLabel;

  @NonNull
  public final AppCompatTextView valueLabel;

  @NonNull
  public final AppCompatTextView stepLabel;

  @NonNull
  public final TextView titleLabel;

  /**
   * In X35MainDialogAlarmVolumeBindingImpl this is read when the seek bar reports a change, not
   * when it is set. A replacement therefore takes effect on the next event.
   */
  @Bindable
  protected SeekBarBindingAdapter.OnProgressChanged progressListener;

  @Bindable
  protected String text;

  @Bindable
  protected SeekBarBindingAdapter.OnStopTrackingTouch stopTrackingListener;

  @Bindable
  protected int progress;

  /**
   * Each view argument that is kept goes into a public final field, so callers can reach those
   * views directly.
   */
  protected X35MainDialogAlarmVolumeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatSeekBar seekBar, AppCompatTextView extraLabel,
      AppCompatTextView volumeLabel, AppCompatTextView valueLabel, AppCompatTextView stepLabel,
      TextView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekBar = seekBar;
    this.volumeLabel = volumeLabel;
    this.valueLabel = valueLabel;
    this.stepLabel = stepLabel;
    this.titleLabel = titleLabel;
  }

  public abstract void setProgressListener(@Nullable SeekBarBindingAdapter.OnProgressChanged progressListener);

  public abstract void setText(@Nullable String text);

  public abstract void setStopTrackingListener(@Nullable SeekBarBindingAdapter.OnStopTrackingTouch stopTrackingListener);

  public abstract void setProgress(int progress);
}
