/*
 * Holds a settings row's two text views, a title and a right-hand text, and the bindable
 * X35SettingItem that supplies their content. Subclasses write the item's values onto these views
 * once setItem is called.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.pojo.X35SettingItem;

public abstract class X35MainDeviceSettingSectionBinding extends ViewDataBinding {
  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView title;

  @Bindable
  protected X35SettingItem item;

  protected X35MainDeviceSettingSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView rightText, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rightText = rightText;
    this.title = title;
  }

  public abstract void setItem(@Nullable X35SettingItem item);
}
