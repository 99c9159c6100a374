/*
 * Abstract binding for an item layout holding a check box, four icons, a title, a description, a
 * hint and an action text, plus one bindable SettingGroup.SettingOption that a subclass receives
 * through setItem and maps onto those views.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.x350.model.SettingGroup;

public abstract class X35MainItemDevSettingDialogSelectBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatCheckBox selectCheckBox;

  @NonNull
  public final AppCompatImageView iconView1;

  @NonNull
  public final AppCompatImageView iconView2;

  @NonNull
  public final AppCompatImageView iconView3;

  @NonNull
  public final AppCompatImageView iconView4;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final AppCompatTextView actionTextView;

  /**
   * Held for the subclass to read when it binds; setItem allows it to be null.
   */
  @Bindable
  protected SettingGroup.SettingOption item;

  /**
   * Each view argument is stored as given in the field of the same name, so the subclass must pass
   * the views in this parameter order.
   */
  protected X35MainItemDevSettingDialogSelectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatCheckBox selectCheckBox, AppCompatImageView iconView1,
      AppCompatImageView iconView2, AppCompatImageView iconView3, AppCompatImageView iconView4,
      AppCompatTextView titleView, TextView descriptionView, TextView hintView,
      AppCompatTextView actionTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectCheckBox = selectCheckBox;
    this.iconView1 = iconView1;
    this.iconView2 = iconView2;
    this.iconView3 = iconView3;
    this.iconView4 = iconView4;
    this.titleView = titleView;
    this.descriptionView = descriptionView;
    this.hintView = hintView;
    this.actionTextView = actionTextView;
  }

  public abstract void setItem(@Nullable SettingGroup.SettingOption item);
}
