package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * The detection sensitivity sheet: a level bar, the icon and text of the chosen level, and a close button (caption).
 */
public abstract class X35MainDialogMoveDetectionLevelSettingBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView captionText;

  @NonNull
  public final android.widget.TextView hintText;

  @NonNull
  public final android.widget.ImageView iconView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatSeekBar levelSeekBar;

  @NonNull
  public final android.widget.TextView unitText;

  @NonNull
  public final android.widget.TextView valueText;

  @Bindable
  protected java.lang.Integer mProgress;

  @Bindable
  protected java.lang.Integer mMode;

  @Bindable
  protected java.lang.String mDescription;

  @Bindable
  protected android.view.View.OnClickListener mClickListener;

  @Bindable
  protected androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch mTrackingListener;

  protected X35MainDialogMoveDetectionLevelSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView captionText,
      android.widget.TextView hintText,
      android.widget.ImageView iconView,
      androidx.appcompat.widget.AppCompatSeekBar levelSeekBar,
      android.widget.TextView unitText,
      android.widget.TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captionText = captionText;
    this.hintText = hintText;
    this.iconView = iconView;
    this.levelSeekBar = levelSeekBar;
    this.unitText = unitText;
    this.valueText = valueText;
  }

  public abstract void setProgress(@Nullable java.lang.Integer progress);

  public abstract void setMode(@Nullable java.lang.Integer mode);

  public abstract void setDescription(@Nullable java.lang.String description);

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  public abstract void setTrackingListener(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch trackingListener);
}
