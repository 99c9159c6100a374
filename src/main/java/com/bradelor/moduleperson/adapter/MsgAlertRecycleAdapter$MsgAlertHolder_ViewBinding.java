/*
 * Connects a MsgAlertRecycleAdapter.MsgAlertHolder to the views in its item layout. The
 * constructor looks up each required view by id, stores it in the holder's field, and wires the
 * background row's click to the holder's click method. unbind reverses all of this and may be
 * called once per binding.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class MsgAlertRecycleAdapter$MsgAlertHolder_ViewBinding implements Unbinder {
  private MsgAlertRecycleAdapter.MsgAlertHolder target;

  /**
   * Kept only so that unbind can remove the click listener it attached.
   */
  private View view5066;

  @UiThread
  public MsgAlertRecycleAdapter$MsgAlertHolder_ViewBinding(
      final MsgAlertRecycleAdapter.MsgAlertHolder target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field and method if the layout lacks this id, so a layout
    // change fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.msg_alert_item_bg_ll, "field 'mItemBgLl' and method 'onClickItemBg'");
    target.mItemBgLl = Utils.castView(view, R.id.msg_alert_item_bg_ll, "field 'mItemBgLl'", LinearLayout.class);
    view5066 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // rapid taps reach the holder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItemBg();
      }
    });
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.msg_alert_name_tv, "field 'mNameTv'", TextView.class);
    target.mDeviceIdTv = Utils.findRequiredViewAsType(source, R.id.msg_alert_device_id_tv, "field 'mDeviceIdTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.msg_alert_time_tv, "field 'mTimeTv'", TextView.class);
    target.mItemReadIndicateV = Utils.findRequiredView(source, R.id.msg_alert_item_read_indicate_v, "field 'mItemReadIndicateV'");
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.msg_alert_type_tv, "field 'mTypeTv'", TextView.class);
    target.mChannelTv = Utils.findRequiredViewAsType(source, R.id.msg_alert_channel_tv, "field 'mChannelTv'", TextView.class);
    target.mMessageIv = Utils.findRequiredViewAsType(source, R.id.msg_alert_message_iv, "field 'mMessageIv'", ImageView.class);
    target.mPushTypeIv = Utils.findRequiredViewAsType(source, R.id.msg_alert_push_type_iv, "field 'mPushTypeIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgAlertRecycleAdapter.MsgAlertHolder target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemBgLl = null;
    target.mNameTv = null;
    target.mDeviceIdTv = null;
    target.mTimeTv = null;
    target.mItemReadIndicateV = null;
    target.mTypeTv = null;
    target.mChannelTv = null;
    target.mMessageIv = null;
    target.mPushTypeIv = null;

    // Removing the listener also drops the anonymous class's reference to the holder.
    view5066.setOnClickListener(null);
    view5066 = null;
  }
}
