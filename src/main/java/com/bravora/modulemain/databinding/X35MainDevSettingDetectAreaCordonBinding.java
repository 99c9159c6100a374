/*
 * Declares the public view references of a detection settings layout: a GL surface view, a grid
 * view, a constraint group, three images, a switch, a scroll area, several labels and a divider.
 * It also declares a bindable slot for an X35DevSettingDetectCordonAreaVM. A generated
 * implementation maps the layout's views, hands them to this constructor, and supplies
 * setViewModel and the binding logic.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.weight.JAGridView;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.x350.model.X35DevSettingDetectCordonAreaVM;

public abstract class X35MainDevSettingDetectAreaCordonBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameRoot;

  @NonNull
  public final RelativeLayout relativeContainer;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final JAGLSurfaceView surfaceView;

  @NonNull
  public final JAGridView gridView;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so one change
   * shows or hides them together.
   */
  @NonNull
  public final Group visibilityGroup;

  @NonNull
  public final AppCompatImageView imageFirst;

  @NonNull
  public final AppCompatImageView imageSecond;

  @NonNull
  public final AppCompatImageView imageThird;

  @NonNull
  public final SwitchButton switchButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView labelFirst;

  @NonNull
  public final AppCompatTextView labelSecond;

  @NonNull
  public final AppCompatTextView labelThird;

  @NonNull
  public final AppCompatTextView labelFourth;

  /**
   * The divider is a plain View, since its only role is to be laid out and drawn.
   */
  @NonNull
  public final View divider;

  @Bindable
  protected X35DevSettingDetectCordonAreaVM mViewModel;

  // extraLabelFirst, extraLabelSecond and extraLabelThird are accepted but not kept
  protected X35MainDevSettingDetectAreaCordonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameRoot, RelativeLayout relativeContainer,
      AppCompatTextView titleText, JAGLSurfaceView surfaceView, JAGridView gridView,
      Group visibilityGroup, AppCompatImageView imageFirst, AppCompatImageView imageSecond,
      AppCompatImageView imageThird, SwitchButton switchButton, NestedScrollView scrollView,
      AppCompatTextView extraLabelFirst, AppCompatTextView labelFirst,
      AppCompatTextView extraLabelSecond, AppCompatTextView labelSecond,
      AppCompatTextView labelThird, AppCompatTextView extraLabelThird,
      AppCompatTextView labelFourth, View divider) {
    // _localFieldCount reserves the observable slots the implementation needs; the base class
    // receives no view references, only this count.
    super(_bindingComponent, _root, _localFieldCount);
    this.frameRoot = frameRoot;
    this.relativeContainer = relativeContainer;
    this.titleText = titleText;
    this.surfaceView = surfaceView;
    this.gridView = gridView;
    this.visibilityGroup = visibilityGroup;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.switchButton = switchButton;
    this.scrollView = scrollView;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
    this.labelFourth = labelFourth;
    this.divider = divider;
  }

  /**
   * setViewModel is left to the implementation, which decides how a new view model updates the
   * views.
   */
  public abstract void setViewModel(@Nullable X35DevSettingDetectCordonAreaVM viewModel);
}
