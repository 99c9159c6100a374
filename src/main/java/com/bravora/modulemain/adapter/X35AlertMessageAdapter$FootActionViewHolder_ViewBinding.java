package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of X35AlertMessageAdapter.FootActionViewHolder.
 */
public class X35AlertMessageAdapter$FootActionViewHolder_ViewBinding implements Unbinder {
  private X35AlertMessageAdapter.FootActionViewHolder target;

  private View viewdclm_btn_width50_last;

  private View viewdclm_btn_width50_first;

  private View viewdclm_btn_left_only;

  private View viewdclm_btn_right_only;

  @UiThread
  public X35AlertMessageAdapter$FootActionViewHolder_ViewBinding(final X35AlertMessageAdapter.FootActionViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dclm_btn_width50_last, "field 'mLastBtn' and method 'clickLastAction'");
    target.mLastBtn = Utils.castView(view, R.id.dclm_btn_width50_last, "field 'mLastBtn'", Button.class);
    viewdclm_btn_width50_last = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLastAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dclm_btn_width50_first, "field 'mNextBtn' and method 'clickNextAction'");
    target.mNextBtn = Utils.castView(view, R.id.dclm_btn_width50_first, "field 'mNextBtn'", Button.class);
    viewdclm_btn_width50_first = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNextAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dclm_btn_left_only, "field 'mOnlyLastBtn' and method 'clickOnlyLastAction'");
    target.mOnlyLastBtn = Utils.castView(view, R.id.dclm_btn_left_only, "field 'mOnlyLastBtn'", Button.class);
    viewdclm_btn_left_only = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnlyLastAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dclm_btn_right_only, "field 'mOnlyNextBtn' and method 'clickOnlyNextAction'");
    target.mOnlyNextBtn = Utils.castView(view, R.id.dclm_btn_right_only, "field 'mOnlyNextBtn'", Button.class);
    viewdclm_btn_right_only = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnlyNextAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35AlertMessageAdapter.FootActionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLastBtn = null;
    target.mNextBtn = null;
    target.mOnlyLastBtn = null;
    target.mOnlyNextBtn = null;

    viewdclm_btn_width50_last.setOnClickListener(null);
    viewdclm_btn_width50_first.setOnClickListener(null);
    viewdclm_btn_left_only.setOnClickListener(null);
    viewdclm_btn_right_only.setOnClickListener(null);
    viewdclm_btn_width50_last = null;
    viewdclm_btn_width50_first = null;
    viewdclm_btn_left_only = null;
    viewdclm_btn_right_only = null;
  }
}
