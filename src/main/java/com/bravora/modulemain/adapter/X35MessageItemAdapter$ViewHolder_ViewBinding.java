package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of X35MessageItemAdapter.ViewHolder.
 */
public class X35MessageItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private X35MessageItemAdapter.ViewHolder target;

  private View viewb;

  private View viewn4;

  @UiThread
  public X35MessageItemAdapter$ViewHolder_ViewBinding(final X35MessageItemAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mPicIv = Utils.findRequiredViewAsType(source, R.id.aa, "field 'mPicIv'", ImageView.class);
    target.mHumanContainerNsv = Utils.findRequiredViewAsType(source, R.id.o4, "field 'mHumanContainerNsv'", HorizontalScrollView.class);
    target.mErrorPlaceHolderIv = Utils.findRequiredViewAsType(source, R.id.J, "field 'mErrorPlaceHolderIv'", ImageView.class);
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.L8, "field 'mTypeTv'", TextView.class);
    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.w8, "field 'mInfoTv'", TextView.class);
    target.mTypeContainerLl = Utils.findRequiredViewAsType(source, R.id.Ka, "field 'mTypeContainerLl'", LinearLayout.class);
    target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.C8, "field 'mDurationTv'", TextView.class);
    target.mPlayingStatusLl = Utils.findRequiredViewAsType(source, R.id.ma, "field 'mPlayingStatusLl'", LinearLayout.class);
    target.mPlayingStatusIv = Utils.findRequiredViewAsType(source, R.id.ka, "field 'mPlayingStatusIv'", ImageView.class);
    target.mPlayingStatusTv = Utils.findRequiredViewAsType(source, R.id.la, "field 'mPlayingStatusTv'", TextView.class);
    target.mPlayingDurationTv = Utils.findRequiredViewAsType(source, R.id.na, "field 'mPlayingDurationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.b, "field 'mRootLl' and method 'clickItem'");
    target.mRootLl = Utils.castView(view, R.id.b, "field 'mRootLl'", LinearLayout.class);
    viewb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.n4, "field 'mHumanContainerLl' and method 'clickHuman'");
    target.mHumanContainerLl = Utils.castView(view, R.id.n4, "field 'mHumanContainerLl'", LinearLayout.class);
    viewn4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHuman(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35MessageItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicIv = null;
    target.mHumanContainerNsv = null;
    target.mErrorPlaceHolderIv = null;
    target.mTypeTv = null;
    target.mInfoTv = null;
    target.mTypeContainerLl = null;
    target.mDurationTv = null;
    target.mPlayingStatusLl = null;
    target.mPlayingStatusIv = null;
    target.mPlayingStatusTv = null;
    target.mPlayingDurationTv = null;
    target.mRootLl = null;
    target.mHumanContainerLl = null;

    viewb.setOnClickListener(null);
    viewn4.setOnClickListener(null);
    viewb = null;
    viewn4 = null;
  }
}
