/*
 * Binds the connection screen's progress circle, number view, remind and network texts, step
 * layout, icons and labels, and four progress bars onto the activity's fields, and routes clicks
 * on the cancel view to onClickCancel. It matches the @BindView and @OnClick annotations in
 * X35BaseConnectDeviceActivity, using the same ids through R instead of R2. unbind clears every
 * field and the listener, and may run only once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.CirclePercentView;
import com.bravora.commonutils.weight.NumberTransferTextView;

public class X35BaseConnectDeviceActivity_ViewBinding implements Unbinder {
  private X35BaseConnectDeviceActivity target;

  private View cancelView;

  @UiThread
  public X35BaseConnectDeviceActivity_ViewBinding(final X35BaseConnectDeviceActivity target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws, so the layout must
    // provide all of these views before the activity can use them.
    View view;
    target.mProgressCpv = Utils.findRequiredViewAsType(source, R.id.p6, "field 'mProgressCpv'", CirclePercentView.class);
    target.mProgressNttv = Utils.findRequiredViewAsType(source, R.id.q6, "field 'mProgressNttv'", NumberTransferTextView.class);
    target.mRemindTv = Utils.findRequiredViewAsType(source, R.id.p7, "field 'mRemindTv'", TextView.class);
    target.mNetworkTv = Utils.findRequiredViewAsType(source, R.id.m5, "field 'mNetworkTv'", TextView.class);
    target.mStepLayout = Utils.findRequiredViewAsType(source, R.id.Z8, "field 'mStepLayout'", LinearLayout.class);
    target.mStep1Iv = Utils.findRequiredViewAsType(source, R.id.R8, "field 'mStep1Iv'", ImageView.class);
    target.mStep2Iv = Utils.findRequiredViewAsType(source, R.id.T8, "field 'mStep2Iv'", ImageView.class);
    target.mStep3Iv = Utils.findRequiredViewAsType(source, R.id.V8, "field 'mStep3Iv'", ImageView.class);
    target.mStep1Tv = Utils.findRequiredViewAsType(source, R.id.S8, "field 'mStep1Tv'", TextView.class);
    target.mStep2Tv = Utils.findRequiredViewAsType(source, R.id.U8, "field 'mStep2Tv'", TextView.class);
    target.mStep3Tv = Utils.findRequiredViewAsType(source, R.id.W8, "field 'mStep3Tv'", TextView.class);
    // The four progress bars are bound as plain View because the activity only sets their
    // background colour.
    target.mProgress25V = Utils.findRequiredView(source, R.id.j6, "field 'mProgress25V'");
    target.mProgress50V = Utils.findRequiredView(source, R.id.k6, "field 'mProgress50V'");
    target.mProgress75V = Utils.findRequiredView(source, R.id.l6, "field 'mProgress75V'");
    target.mProgress100V = Utils.findRequiredView(source, R.id.i6, "field 'mProgress100V'");
    view = Utils.findRequiredView(source, R.id.Z, "method 'onClickCancel'");
    cancelView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap calls onClickCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35BaseConnectDeviceActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressCpv = null;
    target.mProgressNttv = null;
    target.mRemindTv = null;
    target.mNetworkTv = null;
    target.mStepLayout = null;
    target.mStep1Iv = null;
    target.mStep2Iv = null;
    target.mStep3Iv = null;
    target.mStep1Tv = null;
    target.mStep2Tv = null;
    target.mStep3Tv = null;
    target.mProgress25V = null;
    target.mProgress50V = null;
    target.mProgress75V = null;
    target.mProgress100V = null;

    // Removing the listener from the stored cancel view means the view no longer holds the
    // activity through the click handler.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
