/*
 * Declares the abstract binding for a settings row whose only exposed view is an EditText, and
 * holds the bound X35SettingItem for its implementation to read.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.pojo.X35SettingItem;

public abstract class X35MainItemDeviceSettingEditBinding extends ViewDataBinding {
  @NonNull
  public final EditText editText;

  @Bindable
  protected X35SettingItem mItem;

  protected X35MainItemDeviceSettingEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText editText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
  }

  /**
   * The implementation stores the item, observes it and schedules a rebind; the annotation permits
   * null.
   */
  public abstract void setItem(@Nullable X35SettingItem item);
}
