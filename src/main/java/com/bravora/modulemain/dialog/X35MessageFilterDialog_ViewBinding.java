package com.bravora.modulemain.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of X35MessageFilterDialog.
 */
public class X35MessageFilterDialog_ViewBinding implements Unbinder {
  private X35MessageFilterDialog target;

  private View viewlist_expand_tv;

  private View viewreset_tv;

  private View viewsure_tv;

  private View viewdevice_list_jrv;

  private View viewevent_list_jrv;

  @UiThread
  public X35MessageFilterDialog_ViewBinding(final X35MessageFilterDialog target, View source) {
    this.target = target;

    View view;
    target.mDeviceTv = Utils.findRequiredViewAsType(source, R.id.device_tv, "field 'mDeviceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.list_expand_tv, "field 'mListExpandTv' and method 'clickExpandList'");
    target.mListExpandTv = Utils.castView(view, R.id.list_expand_tv, "field 'mListExpandTv'", TextView.class);
    viewlist_expand_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExpandList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_tv, "field 'mResetTv' and method 'clickReset'");
    target.mResetTv = Utils.castView(view, R.id.reset_tv, "field 'mResetTv'", TextView.class);
    viewreset_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReset(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_tv, "field 'mSureTv' and method 'clickSure'");
    target.mSureTv = Utils.castView(view, R.id.sure_tv, "field 'mSureTv'", TextView.class);
    viewsure_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSure(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_list_jrv, "field 'mDeviceListJrv' and method 'touchList'");
    target.mDeviceListJrv = Utils.castView(view, R.id.device_list_jrv, "field 'mDeviceListJrv'", JARecyclerView.class);
    viewdevice_list_jrv = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchList(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.event_list_jrv, "field 'mEventListJrv' and method 'touchList'");
    target.mEventListJrv = Utils.castView(view, R.id.event_list_jrv, "field 'mEventListJrv'", JARecyclerView.class);
    viewevent_list_jrv = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchList(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35MessageFilterDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceTv = null;
    target.mListExpandTv = null;
    target.mResetTv = null;
    target.mSureTv = null;
    target.mDeviceListJrv = null;
    target.mEventListJrv = null;

    viewlist_expand_tv.setOnClickListener(null);
    viewreset_tv.setOnClickListener(null);
    viewsure_tv.setOnClickListener(null);
    viewdevice_list_jrv.setOnTouchListener(null);
    viewevent_list_jrv.setOnTouchListener(null);
    viewlist_expand_tv = null;
    viewreset_tv = null;
    viewsure_tv = null;
    viewdevice_list_jrv = null;
    viewevent_list_jrv = null;
  }
}
