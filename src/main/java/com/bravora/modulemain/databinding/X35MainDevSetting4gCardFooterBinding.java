/*
 * Declares the footer binding's public view references — an action button, an icon and a card —
 * plus a bindable view model slot. The generated implementation receives these views from its
 * mapped layout, passes them to this constructor, and supplies setViewModel and the binding logic.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.x350.model.X35DevSetting4gCardManagerVM;

public abstract class X35MainDevSetting4gCardFooterBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final CardView cardView;

  /**
   * The implementation stores the view model here and reads it both while binding and when the
   * button is clicked.
   */
  @Bindable
  protected X35DevSetting4gCardManagerVM mViewModel;

  protected X35MainDevSetting4gCardFooterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton actionButton, AppCompatImageView iconView,
      CardView cardView) {
    // _localFieldCount tells the base class how many observable slots to reserve for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.cardView = cardView;
  }

  public abstract void setViewModel(@Nullable X35DevSetting4gCardManagerVM viewModel);
}
