/*
 * Attaches the activity's Wi-Fi setup views. The constructor looks up each view by resource id in
 * the given source view and stores eleven of them in the activity's fields. It gives five views
 * click listeners that forward to the activity's handler methods. Those five views are also kept
 * here so that unbind can detach their listeners. Unbind may be called only once; afterwards the
 * activity's view fields and these references are all null.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35ConfigWifiActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a null value means the bindings were
   * already released.
   */
  private X35ConfigWifiActivity target;

  /**
   * Each clickable view is kept only so that unbind can remove its listener.
   */
  private View switchModeView;

  private View selectView;

  private View cancelView;

  private View eyeView;

  private View nextView;

  @UiThread
  public X35ConfigWifiActivity_ViewBinding(final X35ConfigWifiActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once with findRequiredView and then
    // cast, so the field and the listener share one reference. A missing id fails here with an
    // exception that carries the description string.
    view = Utils.findRequiredView(source, R.id.n9, "field 'mSwitchModeTv' and method 'onClickSwitchMode'");
    target.mSwitchModeTv = Utils.castView(view, R.id.n9, "field 'mSwitchModeTv'", TextView.class);
    switchModeView = view;
    // Butter Knife's debouncing listener ignores a click that arrives before the previous click's
    // reset has run on the main thread, so a rapid double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitchMode(v);
      }
    });
    target.mConsumerTv = Utils.findRequiredViewAsType(source, R.id.Z0, "field 'mConsumerTv'", TextView.class);
    target.mDescriptionTv = Utils.findRequiredViewAsType(source, R.id.C1, "field 'mDescriptionTv'", TextView.class);
    target.mOperatePicIv = Utils.findRequiredViewAsType(source, R.id.D5, "field 'mOperatePicIv'", ImageView.class);
    target.mOperatePicNsv = Utils.findRequiredViewAsType(source, R.id.E5, "field 'mOperatePicNsv'", NestedScrollView.class);
    target.mSsidEdt = Utils.findRequiredViewAsType(source, R.id.F8, "field 'mSsidEdt'", EditText.class);
    target.mPwdEdt = Utils.findRequiredViewAsType(source, R.id.L6, "field 'mPwdEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.l8, "field 'mSelectTv' and method 'OnClickSelect'");
    target.mSelectTv = Utils.castView(view, R.id.l8, "field 'mSelectTv'", TextView.class);
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSelect(v);
      }
    });
    target.mRemindTvWifiTv = Utils.findRequiredViewAsType(source, R.id.q7, "field 'mRemindTvWifiTv'", TextView.class);
    target.mRemindLocalTv = Utils.findRequiredViewAsType(source, R.id.o7, "field 'mRemindLocalTv'", TextView.class);
    target.mWiFiPrefixTv = Utils.findRequiredViewAsType(source, R.id.lb, "field 'mWiFiPrefixTv'", TextView.class);
    // Cancel, eye and next have handlers but no field in the activity, so only the view reference
    // is kept.
    view = Utils.findRequiredView(source, R.id.Z, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.P2, "method 'OnClickEye'");
    eyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickEye(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.o5, "method 'OnClickNext'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickNext(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35ConfigWifiActivity target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchModeTv = null;
    target.mConsumerTv = null;
    target.mDescriptionTv = null;
    target.mOperatePicIv = null;
    target.mOperatePicNsv = null;
    target.mSsidEdt = null;
    target.mPwdEdt = null;
    target.mSelectTv = null;
    target.mRemindTvWifiTv = null;
    target.mRemindLocalTv = null;
    target.mWiFiPrefixTv = null;

    // The anonymous listeners hold the activity, so they are removed before the view references
    // are dropped.
    switchModeView.setOnClickListener(null);
    switchModeView = null;
    selectView.setOnClickListener(null);
    selectView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
