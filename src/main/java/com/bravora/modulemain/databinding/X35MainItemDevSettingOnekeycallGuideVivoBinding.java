package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a layout with no bound views or variables.
 */
public abstract class X35MainItemDevSettingOnekeycallGuideVivoBinding extends ViewDataBinding {
  protected X35MainItemDevSettingOnekeycallGuideVivoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
