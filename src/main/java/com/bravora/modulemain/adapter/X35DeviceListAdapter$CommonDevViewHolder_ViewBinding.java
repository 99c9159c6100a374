package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of X35DeviceListAdapter.CommonDevViewHolder.
 */
public class X35DeviceListAdapter$CommonDevViewHolder_ViewBinding implements Unbinder {
  private X35DeviceListAdapter.CommonDevViewHolder target;

  private View viewDg;

  private View viewlg;

  private View viewy2;

  private View viewq2;

  private View vieww2;

  private View viewmg;

  private View viewNg;

  private View viewpg;

  private View viewHg;

  private View viewPg;

  private View viewsf;

  private View viewRd;

  private View viewgc;

  @UiThread
  public X35DeviceListAdapter$CommonDevViewHolder_ViewBinding(final X35DeviceListAdapter.CommonDevViewHolder target, View source) {
    this.target = target;

    View view;
    target.mDynamicFl = Utils.findRequiredViewAsType(source, R.id.Kd, "field 'mDynamicFl'", FrameLayout.class);
    target.mThumbnailContentLl = Utils.findRequiredViewAsType(source, R.id.Zd, "field 'mThumbnailContentLl'", LinearLayout.class);
    target.mPlayIv = Utils.findRequiredViewAsType(source, R.id.cc, "field 'mPlayIv'", ImageView.class);
    target.mIdTv = Utils.findRequiredViewAsType(source, R.id.rf, "field 'mIdTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.ef, "field 'mNameTv'", TextView.class);
    target.mMenuRootLl = Utils.findRequiredViewAsType(source, R.id.nf, "field 'mMenuRootLl'", LinearLayout.class);
    target.mApIv = Utils.findRequiredViewAsType(source, R.id.mc, "field 'mApIv'", ImageView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.yg, "field 'mStateTv'", ScrollTextView.class);
    target.mIot4GUseInfoTitleIv = Utils.findRequiredViewAsType(source, R.id.p2, "field 'mIot4GUseInfoTitleIv'", ImageView.class);
    target.mIot4GUseInfoTitleTv = Utils.findRequiredViewAsType(source, R.id.x2, "field 'mIot4GUseInfoTitleTv'", TextView.class);
    target.mIot4GUseInfoContentTv = Utils.findRequiredViewAsType(source, R.id.r2, "field 'mIot4GUseInfoContentTv'", ScrollTextView.class);
    target.mIot4GUseInfoDeView = Utils.findRequiredView(source, R.id.s2, "field 'mIot4GUseInfoDeView'");
    view = Utils.findRequiredView(source, R.id.Dg, "field 'mCloudTv' and method 'clickCloud'");
    target.mCloudTv = Utils.castView(view, R.id.Dg, "field 'mCloudTv'", ScrollTextView.class);
    viewDg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloud(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lg, "field 'mPlaybackTv' and method 'clickPlayback'");
    target.mPlaybackTv = Utils.castView(view, R.id.lg, "field 'mPlaybackTv'", ScrollTextView.class);
    viewlg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.y2, "field 'mIot4GUseInfoLayout' and method 'clickIotInfo'");
    target.mIot4GUseInfoLayout = Utils.castView(view, R.id.y2, "field 'mIot4GUseInfoLayout'", ConstraintLayout.class);
    viewy2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIotInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.q2, "field 'mIot4GUseInfoActionIv' and method 'clickIotRe'");
    target.mIot4GUseInfoActionIv = Utils.castView(view, R.id.q2, "field 'mIot4GUseInfoActionIv'", ImageView.class);
    viewq2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIotRe(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.w2, "field 'mIot4GUseInfoActionTv' and method 'clickIotRe'");
    target.mIot4GUseInfoActionTv = Utils.castView(view, R.id.w2, "field 'mIot4GUseInfoActionTv'", TextView.class);
    vieww2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIotRe(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mg, "field 'mCloudVideoTv' and method 'clickCloudVideo'");
    target.mCloudVideoTv = Utils.castView(view, R.id.mg, "field 'mCloudVideoTv'", ScrollTextView.class);
    viewmg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloudVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Ng, "field 'mMenuIv' and method 'clickMenu'");
    target.mMenuIv = Utils.castView(view, R.id.Ng, "field 'mMenuIv'", ImageView.class);
    viewNg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pg, "field 'mMoreTv' and method 'clickMenu'");
    target.mMoreTv = Utils.castView(view, R.id.pg, "field 'mMoreTv'", ScrollTextView.class);
    viewpg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Hg, "field 'mMessageTv' and method 'clickMessage'");
    target.mMessageTv = Utils.castView(view, R.id.Hg, "field 'mMessageTv'", ScrollTextView.class);
    viewHg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMessage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Pg, "field 'mShareTv' and method 'clickShare'");
    target.mShareTv = Utils.castView(view, R.id.Pg, "field 'mShareTv'", ScrollTextView.class);
    viewPg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sf, "field 'mSettingTv' and method 'clickSetting'");
    target.mSettingTv = Utils.castView(view, R.id.sf, "field 'mSettingTv'", ScrollTextView.class);
    viewsf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Rd, "field 'mMajorFl' and method 'clickMajor'");
    target.mMajorFl = Utils.castView(view, R.id.Rd, "field 'mMajorFl'", FrameLayout.class);
    viewRd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMajor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gc, "field 'mServiceIv' and method 'clickService'");
    target.mServiceIv = Utils.castView(view, R.id.gc, "field 'mServiceIv'", ImageView.class);
    viewgc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickService(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35DeviceListAdapter.CommonDevViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDynamicFl = null;
    target.mThumbnailContentLl = null;
    target.mPlayIv = null;
    target.mIdTv = null;
    target.mNameTv = null;
    target.mMenuRootLl = null;
    target.mApIv = null;
    target.mStateTv = null;
    target.mIot4GUseInfoTitleIv = null;
    target.mIot4GUseInfoTitleTv = null;
    target.mIot4GUseInfoContentTv = null;
    target.mIot4GUseInfoDeView = null;
    target.mCloudTv = null;
    target.mPlaybackTv = null;
    target.mIot4GUseInfoLayout = null;
    target.mIot4GUseInfoActionIv = null;
    target.mIot4GUseInfoActionTv = null;
    target.mCloudVideoTv = null;
    target.mMenuIv = null;
    target.mMoreTv = null;
    target.mMessageTv = null;
    target.mShareTv = null;
    target.mSettingTv = null;
    target.mMajorFl = null;
    target.mServiceIv = null;

    viewDg.setOnClickListener(null);
    viewlg.setOnClickListener(null);
    viewy2.setOnClickListener(null);
    viewq2.setOnClickListener(null);
    vieww2.setOnClickListener(null);
    viewmg.setOnClickListener(null);
    viewNg.setOnClickListener(null);
    viewpg.setOnClickListener(null);
    viewHg.setOnClickListener(null);
    viewPg.setOnClickListener(null);
    viewsf.setOnClickListener(null);
    viewRd.setOnClickListener(null);
    viewgc.setOnClickListener(null);
    viewDg = null;
    viewlg = null;
    viewy2 = null;
    viewq2 = null;
    vieww2 = null;
    viewmg = null;
    viewNg = null;
    viewpg = null;
    viewHg = null;
    viewPg = null;
    viewsf = null;
    viewRd = null;
    viewgc = null;
  }
}
