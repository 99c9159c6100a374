/*
 * Finds each view the cloud service screen uses in a given root view, stores it in a field of the
 * activity, and attaches nine debounced click listeners that forward taps to the activity's
 * handler methods. The constructor is marked for the UI thread and needs a root view that already
 * contains the layout, because each required lookup throws when an id is missing or holds a view
 * of another class. The binding keeps its own references to every clickable view. That lets unbind
 * clear the activity's fields and then detach those listeners, after which this binding object
 * cannot be used again.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;

public class CloudServiceActivityV2_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and whose handlers receive clicks; unbind sets it to null,
   * and a second unbind detects this to refuse the call.
   */
  private CloudServiceActivityV2 target;

  /**
   * Each clickable view is kept here so unbind can remove its listener, since every listener
   * captures the activity and would otherwise keep it reachable from the view.
   */
  private View helpFlView;

  private View cloudChannelTvView;

  private View cloudChannelIvView;

  private View cloudOrderLlView;

  private View moreDesView;

  private View cancelRenewView;

  private View renewBtnView;

  private View pastExpiredRechargeView;

  /**
   * Sole reference to the reload button, because the activity has no field for it and binds only
   * its click handler.
   */
  private View reloadView;

  /**
   * Binds in layout order; a missing id or a wrong view class throws IllegalStateException whose
   * message quotes the description string, so a layout change fails here instead of surfacing
   * later as a null field.
   */
  @UiThread
  public CloudServiceActivityV2_ViewBinding(CloudServiceActivityV2 target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a typed field and a listener.
    View view;
    target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.title_fl, "field 'mTitleFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    // The view is fetched untyped first so that one lookup can feed the cast into mHelpFl, the
    // stored helpFlView and the listener.
    view = Utils.findRequiredView(source, R.id.title_right_fl, "field 'mHelpFl' and method 'onHelpClicked'");
    target.mHelpFl = Utils.castView(view, R.id.title_right_fl, "field 'mHelpFl'", FrameLayout.class);
    helpFlView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled, so rapid double taps reach onHelpClicked only once; the tapped view is
    // passed through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpClicked(v);
      }
    });
    target.mHelpIv = Utils.findRequiredViewAsType(source, R.id.title_right_iv, "field 'mHelpIv'", ImageView.class);
    target.mCloudServiceDesTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_des_tv, "field 'mCloudServiceDesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cloud_channel_tv, "field 'mCloudChannelTv' and method 'onChannelClicked'");
    target.mCloudChannelTv = Utils.castView(view, R.id.cloud_channel_tv, "field 'mCloudChannelTv'", TextView.class);
    cloudChannelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChannelClicked(v);
      }
    });
    // The channel text and its icon both call onChannelClicked, so a tap on either runs the same
    // handler; each has its own listener and stored view so both are detached in unbind.
    view = Utils.findRequiredView(source, R.id.cloud_channel_iv, "field 'mCloudChannelIv' and method 'onChannelClicked'");
    target.mCloudChannelIv = Utils.castView(view, R.id.cloud_channel_iv, "field 'mCloudChannelIv'", ImageView.class);
    cloudChannelIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChannelClicked(v);
      }
    });
    target.mTotalDay = Utils.findRequiredViewAsType(source, R.id.total_day, "field 'mTotalDay'", TextView.class);
    target.mTotalHasDay = Utils.findRequiredViewAsType(source, R.id.total_has_day, "field 'mTotalHasDay'", TextView.class);
    target.mHasNoCLoudTv = Utils.findRequiredViewAsType(source, R.id.has_no_cloud_tv, "field 'mHasNoCLoudTv'", TextView.class);
    target.mCloudServiceDay = Utils.findRequiredViewAsType(source, R.id.cloud_service_day, "field 'mCloudServiceDay'", TextView.class);
    target.mCloudServiceHasdayDay = Utils.findRequiredViewAsType(source, R.id.cloud_service_hasday_day, "field 'mCloudServiceHasdayDay'", TextView.class);
    target.mEventCardTv = Utils.findRequiredViewAsType(source, R.id.event_card_tv, "field 'mEventCardTv'", TextView.class);
    target.mCloudTimeDetailTv = Utils.findRequiredViewAsType(source, R.id.cloud_time_detail_tv, "field 'mCloudTimeDetailTv'", TextView.class);
    target.mExpireTipTv = Utils.findRequiredViewAsType(source, R.id.expire_tip_tv, "field 'mExpireTipTv'", TextView.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mVideoLayout'", LinearLayout.class);
    target.mCloudSwitchTv = Utils.findRequiredViewAsType(source, R.id.cloud_switch_tv, "field 'mCloudSwitchTv'", TextView.class);
    // SwitchButton comes from the common utils package; if the layout puts another class under
    // this id, the cast throws during binding.
    target.mCloudSwitchSbtn = Utils.findRequiredViewAsType(source, R.id.cloud_switch_sbtn, "field 'mCloudSwitchSbtn'", SwitchButton.class);
    target.mCloudSwitchTipsTv = Utils.findRequiredViewAsType(source, R.id.cloud_switch_tips_tv, "field 'mCloudSwitchTipsTv'", TextView.class);
    target.mCloudOrderTv = Utils.findRequiredViewAsType(source, R.id.cloud_order_tv, "field 'mCloudOrderTv'", TextView.class);
    target.mCloudOrderTipTv = Utils.findRequiredViewAsType(source, R.id.cloud_order_tip_tv, "field 'mCloudOrderTipTv'", TextView.class);
    target.mCloudOrderIv = Utils.findRequiredViewAsType(source, R.id.cloud_order_iv, "field 'mCloudOrderIv'", ImageView.class);
    target.mCloudMoredesIv = Utils.findRequiredViewAsType(source, R.id.cloud_moredes_iv, "field 'mCloudMoredesIv'", ImageView.class);
    // The whole order row is the click target rather than its text or icon, so taps anywhere in
    // the row reach onOrderClicked.
    view = Utils.findRequiredView(source, R.id.cloud_order_ll, "field 'mCloudOrderLl' and method 'onOrderClicked'");
    target.mCloudOrderLl = Utils.castView(view, R.id.cloud_order_ll, "field 'mCloudOrderLl'", LinearLayout.class);
    cloudOrderLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrderClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_service_more_des, "field 'mCloudServiceMOreDes' and method 'onExplanationClicked'");
    target.mCloudServiceMOreDes = Utils.castView(view, R.id.cloud_service_more_des, "field 'mCloudServiceMOreDes'", ConstraintLayout.class);
    moreDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExplanationClicked(v);
      }
    });
    target.mCloudServiceMoredesTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_moredes_tv, "field 'mCloudServiceMoredesTv'", TextView.class);
    // Bound as a plain View with no cast, so any view class under this id is accepted.
    target.mCancelAutoRenewLine = Utils.findRequiredView(source, R.id.cancel_auto_renew_line, "field 'mCancelAutoRenewLine'");
    view = Utils.findRequiredView(source, R.id.cancel_auto_renew_ll, "field 'mCancelAutoRenewLl' and method 'onCancelRenewClicked'");
    target.mCancelAutoRenewLl = Utils.castView(view, R.id.cancel_auto_renew_ll, "field 'mCancelAutoRenewLl'", ConstraintLayout.class);
    cancelRenewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelRenewClicked(v);
      }
    });
    target.mCancelAutoRenewTv = Utils.findRequiredViewAsType(source, R.id.cancel_auto_renew_tv, "field 'mCancelAutoRenewTv'", TextView.class);
    // Cast to Button; a layout that puts another widget class under renew_btn fails here.
    view = Utils.findRequiredView(source, R.id.renew_btn, "field 'mRenewBtn' and method 'onRenewClicked'");
    target.mRenewBtn = Utils.castView(view, R.id.renew_btn, "field 'mRenewBtn'", Button.class);
    renewBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRenewClicked(v);
      }
    });
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", ConstraintLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", ConstraintLayout.class);
    target.mDayLayout = Utils.findRequiredViewAsType(source, R.id.day_layout, "field 'mDayLayout'", ConstraintLayout.class);
    target.mPastExpiredLayout = Utils.findRequiredViewAsType(source, R.id.past_expired_layout, "field 'mPastExpiredLayout'", ConstraintLayout.class);
    // The recharge text in the expired panel is both stored and clickable, forwarding taps to
    // onPastExpiredRechargeClick with the tapped view.
    view = Utils.findRequiredView(source, R.id.past_expired_recharge_tv, "field 'mPastExpiredRechargeTv' and method 'onPastExpiredRechargeClick'");
    target.mPastExpiredRechargeTv = Utils.castView(view, R.id.past_expired_recharge_tv, "field 'mPastExpiredRechargeTv'", TextView.class);
    pastExpiredRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPastExpiredRechargeClick(v);
      }
    });
    target.mPastExpiredRechargeIv = Utils.findRequiredViewAsType(source, R.id.past_expired_recharge_iv, "field 'mPastExpiredRechargeIv'", ImageView.class);
    target.mPastExpiredTipsTv = Utils.findRequiredViewAsType(source, R.id.past_expired_tips_tv, "field 'mPastExpiredTipsTv'", TextView.class);
    target.mPastExpiredAnimationFL = Utils.findRequiredViewAsType(source, R.id.past_expired_animation_fl, "field 'mPastExpiredAnimationFL'", CardView.class);
    // The reload button gets only a listener, so findRequiredView is used without a cast and the
    // description names only the method.
    view = Utils.findRequiredView(source, R.id.reload_btn, "method 'onReloadClicked'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReloadClicked(v);
      }
    });
  }

  /**
   * Reverses the constructor: clears the activity's view fields, then detaches every listener this
   * binding set; it may be called only once.
   */
  @Override
  @CallSuper
  public void unbind() {
    CloudServiceActivityV2 target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so the binding drops its hold on the activity even if
    // a later step throws.
    this.target = null;

    // Nulling these fields lets the old views be collected while the activity object may still be
    // alive; activity code that reads them after this point gets null.
    target.mTitleFl = null;
    target.mTitleTv = null;
    target.mHelpFl = null;
    target.mHelpIv = null;
    target.mCloudServiceDesTv = null;
    target.mCloudChannelTv = null;
    target.mCloudChannelIv = null;
    target.mTotalDay = null;
    target.mTotalHasDay = null;
    target.mHasNoCLoudTv = null;
    target.mCloudServiceDay = null;
    target.mCloudServiceHasdayDay = null;
    target.mEventCardTv = null;
    target.mCloudTimeDetailTv = null;
    target.mExpireTipTv = null;
    target.mVideoLayout = null;
    target.mCloudSwitchTv = null;
    target.mCloudSwitchSbtn = null;
    target.mCloudSwitchTipsTv = null;
    target.mCloudOrderTv = null;
    target.mCloudOrderTipTv = null;
    target.mCloudOrderIv = null;
    target.mCloudMoredesIv = null;
    target.mCloudOrderLl = null;
    target.mCloudServiceMOreDes = null;
    target.mCloudServiceMoredesTv = null;
    target.mCancelAutoRenewLine = null;
    target.mCancelAutoRenewLl = null;
    target.mCancelAutoRenewTv = null;
    target.mRenewBtn = null;
    target.mErrorLayout = null;
    target.mScrollView = null;
    target.mInfoLayout = null;
    target.mDayLayout = null;
    target.mPastExpiredLayout = null;
    target.mPastExpiredRechargeTv = null;
    target.mPastExpiredRechargeIv = null;
    target.mPastExpiredTipsTv = null;
    target.mPastExpiredAnimationFL = null;

    // Listeners are removed through the stored views because the activity fields were just nulled
    // and the reload button never had a field.
    helpFlView.setOnClickListener(null);
    helpFlView = null;
    cloudChannelTvView.setOnClickListener(null);
    cloudChannelTvView = null;
    cloudChannelIvView.setOnClickListener(null);
    cloudChannelIvView = null;
    cloudOrderLlView.setOnClickListener(null);
    cloudOrderLlView = null;
    moreDesView.setOnClickListener(null);
    moreDesView = null;
    cancelRenewView.setOnClickListener(null);
    cancelRenewView = null;
    renewBtnView.setOnClickListener(null);
    renewBtnView = null;
    pastExpiredRechargeView.setOnClickListener(null);
    pastExpiredRechargeView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
