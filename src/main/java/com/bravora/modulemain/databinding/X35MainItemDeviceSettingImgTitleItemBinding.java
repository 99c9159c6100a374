/*
 * Declares the abstract binding for a settings row with left, help and arrow icons, a title, a
 * subtitle and a value text, all driven by one X35SettingItem. The row's views are held as public
 * final fields so callers can reach them without looking them up.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.AdjustTextView;
import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.modulemain.pojo.X35SettingItem;

public abstract class X35MainItemDeviceSettingImgTitleItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView helpIcon;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AdjustTextView subTitleText;

  @NonNull
  public final ScrollTextView valueText;

  /**
   * The item shared with the concrete binding, which reads it when updating the views.
   */
  @Bindable
  protected X35SettingItem mItem;

  /**
   * The concrete class passes in the views it has already found; six of them are kept as the
   * public fields above.
   */
  protected X35MainItemDeviceSettingImgTitleItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier alignLeftEnd, AppCompatImageView leftIcon,
      AppCompatImageView helpIcon, AppCompatImageView arrowIcon, Space rightSpace,
      AppCompatTextView titleText, AdjustTextView subTitleText, ScrollTextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.helpIcon = helpIcon;
    this.arrowIcon = arrowIcon;
    this.titleText = titleText;
    this.subTitleText = subTitleText;
    this.valueText = valueText;
  }

  /**
   * Implemented by the concrete binding; the annotation permits null.
   */
  public abstract void setItem(@Nullable X35SettingItem item);
}
