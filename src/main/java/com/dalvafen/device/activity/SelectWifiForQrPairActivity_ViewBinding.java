/*
 * Generated view binding for SelectWifiForQrPairActivity. The constructor looks up each required
 * view by id in source and stores it in the target's fields. It also attaches debouncing click
 * listeners to three of those views, and each listener forwards to the target's single
 * onViewClicked. It keeps those three views itself so that unbind can detach their listeners
 * later. unbind clears the target reference and every bound field, so it may be called only once
 * per binding.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class SelectWifiForQrPairActivity_ViewBinding implements Unbinder {
  private SelectWifiForQrPairActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view; the two view fields below
   * serve the same purpose.
   */
  private View viewWifiListIv;

  private View viewEyePwdIv;

  private View viewNextTv;

  @UiThread
  public SelectWifiForQrPairActivity_ViewBinding(final SelectWifiForQrPairActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source has no view with that id, or if the view is not of the
    // stated class, so the layout must contain every view listed here.
    target.mConnectWifiTv = Utils.findRequiredViewAsType(source, R.id.Y0, "field 'mConnectWifiTv'", TextView.class);
    target.mWifiDemandTv = Utils.findRequiredViewAsType(source, R.id.bb, "field 'mWifiDemandTv'", TextView.class);
    target.mWifiSsidEdt = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mWifiSsidEdt'", EditText.class);
    // The view is fetched once as a plain View and then cast for the field, so the field and the
    // click listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.eb, "field 'mWifiListIv' and method 'onViewClicked'");
    target.mWifiListIv = Utils.castView(view, R.id.eb, "field 'mWifiListIv'", ImageView.class);
    viewWifiListIv = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. All three listeners call the one
    // onViewClicked method, which must use the passed view to tell the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mWifiPwdEdt = Utils.findRequiredViewAsType(source, R.id.mb, "field 'mWifiPwdEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.Q2, "field 'mEyePwdIv' and method 'onViewClicked'");
    target.mEyePwdIv = Utils.castView(view, R.id.Q2, "field 'mEyePwdIv'", ImageView.class);
    viewEyePwdIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.o5, "field 'mNextTv' and method 'onViewClicked'");
    target.mNextTv = Utils.castView(view, R.id.o5, "field 'mNextTv'", TextView.class);
    viewNextTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSsidLayout = Utils.findRequiredViewAsType(source, R.id.G8, "field 'mSsidLayout'", LinearLayout.class);
    target.mWiFiPrefixTv = Utils.findRequiredViewAsType(source, R.id.lb, "field 'mWiFiPrefixTv'", TextView.class);
    target.mRemindLl = Utils.findRequiredViewAsType(source, R.id.n7, "field 'mRemindLl'", LinearLayout.class);
    target.mRemindTv = Utils.findRequiredViewAsType(source, R.id.p7, "field 'mRemindTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectWifiForQrPairActivity target = this.target;
    // A second call fails here because target is nulled just below, and the stored views are
    // released at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectWifiTv = null;
    target.mWifiDemandTv = null;
    target.mWifiSsidEdt = null;
    target.mWifiListIv = null;
    target.mWifiPwdEdt = null;
    target.mEyePwdIv = null;
    target.mNextTv = null;
    target.mSsidLayout = null;
    target.mWiFiPrefixTv = null;
    target.mRemindLl = null;
    target.mRemindTv = null;

    // Removing the listeners stops these views from holding references back to the target after
    // unbinding.
    viewWifiListIv.setOnClickListener(null);
    viewWifiListIv = null;
    viewEyePwdIv.setOnClickListener(null);
    viewEyePwdIv = null;
    viewNextTv.setOnClickListener(null);
    viewNextTv = null;
  }
}
