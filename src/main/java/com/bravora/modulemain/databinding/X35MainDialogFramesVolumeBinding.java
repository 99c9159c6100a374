package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * The volume sheet: a seek bar with its value text, the ends of the scale and the title row.
 */
public abstract class X35MainDialogFramesVolumeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView maxText;

  @NonNull
  public final android.widget.TextView minText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatSeekBar seekBar;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView valueText;

  @Bindable
  protected java.lang.Integer mVolume;

  @Bindable
  protected java.lang.String mVolumeText;

  @Bindable
  protected androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged mOnProgressChangedListener;

  protected X35MainDialogFramesVolumeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView maxText,
      android.widget.TextView minText,
      androidx.appcompat.widget.AppCompatSeekBar seekBar,
      android.widget.TextView titleText,
      android.widget.TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.maxText = maxText;
    this.minText = minText;
    this.seekBar = seekBar;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  public abstract void setVolume(@Nullable java.lang.Integer volume);

  public abstract void setVolumeText(@Nullable java.lang.String volumeText);

  public abstract void setOnProgressChangedListener(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged onProgressChangedListener);
}
