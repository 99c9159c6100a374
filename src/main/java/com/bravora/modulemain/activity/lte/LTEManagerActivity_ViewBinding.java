package com.bravora.modulemain.activity.lte;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of LTEManagerActivity.
 */
public class LTEManagerActivity_ViewBinding implements Unbinder {
  private LTEManagerActivity target;

  private View viewbtn_recharge;

  private View viewiv_back;

  @UiThread
  public LTEManagerActivity_ViewBinding(final LTEManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.fl_lte_content_layout, "field 'mContentLayout'", FrameLayout.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.tv_empty_info, "field 'mEmptyTv'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.ll_lte_error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.ll_lte_item_layout, "field 'mItemLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lte, "field 'mRecyclerView'", JARecyclerView.class);
    target.otherCardIv = Utils.findRequiredViewAsType(source, R.id.iv_other_card, "field 'otherCardIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'mRechargeBtn' and method 'clickRecharge'");
    target.mRechargeBtn = Utils.castView(view, R.id.btn_recharge, "field 'mRechargeBtn'", Button.class);
    viewbtn_recharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecharge(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    viewiv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LTEManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mEmptyTv = null;
    target.mErrorLayout = null;
    target.mItemLayout = null;
    target.mRecyclerView = null;
    target.otherCardIv = null;
    target.mRechargeBtn = null;

    viewbtn_recharge.setOnClickListener(null);
    viewiv_back.setOnClickListener(null);
    viewbtn_recharge = null;
    viewiv_back = null;
  }
}
