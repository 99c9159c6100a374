package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.AutoVerticalTextSwitcher;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.RollImageView;

/**
 * Binds the views and listeners of X35PersonCentreAdapter.PersonInfoViewHolder.
 */
public class X35PersonCentreAdapter$PersonInfoViewHolder_ViewBinding implements Unbinder {
  private X35PersonCentreAdapter.PersonInfoViewHolder target;

  private View viewed1;

  private View viewesq;

  private View viewcfl;

  private View viewcfk;

  @UiThread
  public X35PersonCentreAdapter$PersonInfoViewHolder_ViewBinding(final X35PersonCentreAdapter.PersonInfoViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.zz, "field 'mTimeTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.ezu, "field 'mNameTv'", TextView.class);
    target.mAdAvts = Utils.findRequiredViewAsType(source, R.id.he, "field 'mAdAvts'", AutoVerticalTextSwitcher.class);
    target.mEarthRiv = Utils.findRequiredViewAsType(source, R.id.yr, "field 'mEarthRiv'", RollImageView.class);
    target.mCloudContentCv = Utils.findRequiredViewAsType(source, R.id.dot, "field 'mCloudContentCv'", CardView.class);
    target.mCloudDescTv = Utils.findRequiredViewAsType(source, R.id.dap, "field 'mCloudDescTv'", TextView.class);
    target.mCloudTitleTv = Utils.findRequiredViewAsType(source, R.id.dwq, "field 'mCloudTitleTv'", TextView.class);
    target.mMailLl = Utils.findRequiredViewAsType(source, R.id.ef7, "field 'mMailLl'", LinearLayout.class);
    target.mTopAreaLl = Utils.findRequiredViewAsType(source, R.id.eap, "field 'mTopAreaLl'", LinearLayout.class);
    target.mEmailTv = Utils.findRequiredViewAsType(source, R.id.eme, "field 'mEmailTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ed1, "field 'mCloudStoreTv' and method 'clickCloudStore'");
    target.mCloudStoreTv = Utils.castView(view, R.id.ed1, "field 'mCloudStoreTv'", TextView.class);
    viewed1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloudStore(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.esq, "field 'mInfoTv' and method 'clickInfo'");
    target.mInfoTv = Utils.castView(view, R.id.esq, "field 'mInfoTv'", TextView.class);
    viewesq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cfl, "field 'mQrcodeIv' and method 'clickQrcode'");
    target.mQrcodeIv = Utils.castView(view, R.id.cfl, "field 'mQrcodeIv'", ImageView.class);
    viewcfl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQrcode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cfk, "field 'mQrcode2Iv' and method 'clickQrcode'");
    target.mQrcode2Iv = Utils.castView(view, R.id.cfk, "field 'mQrcode2Iv'", ImageView.class);
    viewcfk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQrcode(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35PersonCentreAdapter.PersonInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeTv = null;
    target.mNameTv = null;
    target.mAdAvts = null;
    target.mEarthRiv = null;
    target.mCloudContentCv = null;
    target.mCloudDescTv = null;
    target.mCloudTitleTv = null;
    target.mMailLl = null;
    target.mTopAreaLl = null;
    target.mEmailTv = null;
    target.mCloudStoreTv = null;
    target.mInfoTv = null;
    target.mQrcodeIv = null;
    target.mQrcode2Iv = null;

    viewed1.setOnClickListener(null);
    viewesq.setOnClickListener(null);
    viewcfl.setOnClickListener(null);
    viewcfk.setOnClickListener(null);
    viewed1 = null;
    viewesq = null;
    viewcfl = null;
    viewcfk = null;
  }
}
