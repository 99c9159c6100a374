package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;

import com.bravora.modulemain.pojo.X35SettingItem;

/**
 * A settings row with a seek bar: its title, the value text and the bar, bound to one setting item.
 */
public abstract class X35MainItemDevSettingSeekBarBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  @Bindable
  protected X35SettingItem mItem;

  @Bindable
  protected SeekBarBindingAdapter.OnProgressChanged mOnProgressChanged;

  @Bindable
  protected SeekBarBindingAdapter.OnStopTrackingTouch mOnStopTrackingTouch;

  protected X35MainItemDevSettingSeekBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatSeekBar seekBar, TextView title, TextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekBar = seekBar;
    this.title = title;
    this.value = value;
  }

  public abstract void setItem(@Nullable X35SettingItem item);

  public abstract void setOnProgressChanged(@Nullable SeekBarBindingAdapter.OnProgressChanged onProgressChanged);

  public abstract void setOnStopTrackingTouch(@Nullable SeekBarBindingAdapter.OnStopTrackingTouch onStopTrackingTouch);
}
