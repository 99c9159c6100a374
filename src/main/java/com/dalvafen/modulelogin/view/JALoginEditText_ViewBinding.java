/*
 * Fills the @BindView fields of the login input view from its inflated children and clears them
 * again. The constructor resolves each child by id, checking its type where the field is typed,
 * and assigns it straight to the package-private fields. unbind then nulls those same fields. Each
 * instance binds once and can be unbound once.
 */
package com.dalvafen.modulelogin.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;

public class JALoginEditText_ViewBinding implements Unbinder {
  private JALoginEditText target;

  @UiThread
  public JALoginEditText_ViewBinding(JALoginEditText target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // the wrong type. The layout must therefore contain all fifteen ids.
    target.mLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mLabelTv'", TextView.class);
    target.mAlertIcon = Utils.findRequiredViewAsType(source, R.id.iv_alert, "field 'mAlertIcon'", ImageView.class);
    target.mAlertTv = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'mAlertTv'", TextView.class);
    target.mAreaGroup = Utils.findRequiredViewAsType(source, R.id.group_area, "field 'mAreaGroup'", Group.class);
    target.mAreaTv = Utils.findRequiredViewAsType(source, R.id.tv_phone_area, "field 'mAreaTv'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEditText'", EditText.class);
    target.mInnerActionLayout = Utils.findRequiredViewAsType(source, R.id.ll_input_action, "field 'mInnerActionLayout'", LinearLayout.class);
    // The action container, clear button and history row are used only as plain views, so these
    // three are found without a type check.
    target.mActionLayout = Utils.findRequiredView(source, R.id.view_input_action, "field 'mActionLayout'");
    target.mEyeView = Utils.findRequiredViewAsType(source, R.id.cb_input_eye, "field 'mEyeView'", CheckBox.class);
    target.mClearView = Utils.findRequiredView(source, R.id.iv_input_clear, "field 'mClearView'");
    target.mHistoryView = Utils.findRequiredView(source, R.id.ll_input_history, "field 'mHistoryView'");
    target.mInputLineView = Utils.findRequiredViewAsType(source, R.id.cb_input_line, "field 'mInputLineView'", CheckBox.class);
    target.mBottomTipTv = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mBottomTipTv'", TextView.class);
    target.mBottomLeftActionTv = Utils.findRequiredViewAsType(source, R.id.tv_action_left, "field 'mBottomLeftActionTv'", TextView.class);
    target.mBottomRightActionTv = Utils.findRequiredViewAsType(source, R.id.tv_action_right, "field 'mBottomRightActionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JALoginEditText target = this.target;
    // A second unbind throws instead of passing silently, because the first call set target to
    // null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is dropped first, then every field, so the login input view no longer references
    // the bound views.
    this.target = null;

    target.mLabelTv = null;
    target.mAlertIcon = null;
    target.mAlertTv = null;
    target.mAreaGroup = null;
    target.mAreaTv = null;
    target.mEditText = null;
    target.mInnerActionLayout = null;
    target.mActionLayout = null;
    target.mEyeView = null;
    target.mClearView = null;
    target.mHistoryView = null;
    target.mInputLineView = null;
    target.mBottomTipTv = null;
    target.mBottomLeftActionTv = null;
    target.mBottomRightActionTv = null;
  }
}
