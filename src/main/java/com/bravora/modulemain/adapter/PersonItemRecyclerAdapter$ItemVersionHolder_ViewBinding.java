package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.HorizontalProgressBar;
import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of PersonItemRecyclerAdapter.ItemVersionHolder.
 */
public class PersonItemRecyclerAdapter$ItemVersionHolder_ViewBinding implements Unbinder {
  private PersonItemRecyclerAdapter.ItemVersionHolder target;

  private View viewpersonItemBg;

  private View viewcancelFl;

  @UiThread
  public PersonItemRecyclerAdapter$ItemVersionHolder_ViewBinding(final PersonItemRecyclerAdapter.ItemVersionHolder target, View source) {
    this.target = target;

    View view;
    target.mItemIv = Utils.findRequiredViewAsType(source, R.id.personItemIv, "field 'mItemIv'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", HorizontalProgressBar.class);
    target.mRedDotIv = Utils.findRequiredViewAsType(source, R.id.redDotIv, "field 'mRedDotIv'", ImageView.class);
    target.mVersionTextTv = Utils.findRequiredViewAsType(source, R.id.versionTextTv, "field 'mVersionTextTv'", TextView.class);
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.versionTv, "field 'mVersionTv'", TextView.class);
    target.mArrorIv = Utils.findRequiredViewAsType(source, R.id.personItemArrorIv, "field 'mArrorIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.personItemBg, "field 'mVersionLl' and method 'onClickVersion'");
    target.mVersionLl = Utils.castView(view, R.id.personItemBg, "field 'mVersionLl'", LinearLayout.class);
    viewpersonItemBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVersion(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelFl, "field 'mCancelFl' and method 'onClickCancel'");
    target.mCancelFl = Utils.castView(view, R.id.cancelFl, "field 'mCancelFl'", FrameLayout.class);
    viewcancelFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonItemRecyclerAdapter.ItemVersionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemIv = null;
    target.mProgressBar = null;
    target.mRedDotIv = null;
    target.mVersionTextTv = null;
    target.mVersionTv = null;
    target.mArrorIv = null;
    target.mVersionLl = null;
    target.mCancelFl = null;

    viewpersonItemBg.setOnClickListener(null);
    viewcancelFl.setOnClickListener(null);
    viewpersonItemBg = null;
    viewcancelFl = null;
  }
}
