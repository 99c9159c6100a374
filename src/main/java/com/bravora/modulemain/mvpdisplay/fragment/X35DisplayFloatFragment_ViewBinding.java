package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;
import butterknife.BindView;
import butterknife.OnClick;
import com.blankj.utilcode.util.ConvertUtils;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.BusRegistry;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.InputDialog2;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.Maybe;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.TimerManager;
import com.bravora.commonutils.weight.BatteryView;
import com.bravora.commonutils.weight.PillSpan;
import com.bravora.modulemain.dialog.LteDeviceDialog;
import com.bravora.modulemain.dialog.TrafficTipPopup;
import com.bravora.modulemain.dialog.X35DevOfflineHelpDialog;
import com.bravora.modulemain.dialog.X35PlayErrorDialog;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.helper.display.ImageViewDisplay;
import com.bravora.modulemain.helper.display.ViewDisplay;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
import com.bravora.modulemain.mvpdisplay.contact.PlayerPresenter2;
import com.bravora.modulemain.mvpdisplay.contact.PlayerView;
import com.bravora.modulemain.mvpdisplay.presenter.DisplayPresenter3;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulesrc.ResourceIds;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Binds the views of X35DisplayFloatFragment (ButterKnife form).
 */
public class X35DisplayFloatFragment_ViewBinding implements Unbinder {
  private X35DisplayFloatFragment target;
  private View view_display_float_play_iv_onPlayClicked;
  private View view_float_chn_ll_onChannelClicked;
  private View view_md_x35_display_float_fragment_click4943_onClickedCancelMobileDataTips;

  @UiThread
  public X35DisplayFloatFragment_ViewBinding(final X35DisplayFloatFragment target, View source) {
    this.target = target;
    View view;
    target.mDisplayFloatFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_ll, "field 'mDisplayFloatFl'", FrameLayout.class);
    target.mDisplayFloatPageLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_page_ll, "field 'mDisplayFloatPageLl'", LinearLayout.class);
    target.mDisplayFloatPageTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_page_tv, "field 'mDisplayFloatPageTv'", TextView.class);
    target.mDisplayFloatRecordStatusLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_recordStatus_ll, "field 'mDisplayFloatRecordStatusLl'", LinearLayout.class);
    target.mDisplayFloatRecordStatusTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_recordStatus_tv, "field 'mDisplayFloatRecordStatusTv'", TextView.class);
    target.mDisplayFloatRecordStatusV = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_recordStatus_v, "field 'mDisplayFloatRecordStatusV'", View.class);
    target.mDisplayFloatPlayIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_play_iv, "field 'mDisplayFloatPlayIv'", ImageView.class);
    target.mDisplayFloatBatteryLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_battery_ll, "field 'mDisplayFloatBatteryLl'", LinearLayout.class);
    target.mDisplayFloatBatteryTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_battery_tv, "field 'mDisplayFloatBatteryTv'", TextView.class);
    target.mDisplayFloatBatteryBv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_battery_bv, "field 'mDisplayFloatBatteryBv'", BatteryView.class);
    target.mFloatChnLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.float_chn_ll, "field 'mFloatChnLl'", LinearLayout.class);
    target.mFloatChnTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.float_chn_tv, "field 'mFloatChnTv'", TextView.class);
    target.mDisplayFloatSceenZoomTV = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_sceenZoom_tv, "field 'mDisplayFloatSceenZoomTV'", TextView.class);
    target.mDisplayFloatFastRePlayLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_fastReplay_ll, "field 'mDisplayFloatFastRePlayLl'", LinearLayout.class);
    target.mDisplayFloatFastRePlayIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_fastReplay_iv, "field 'mDisplayFloatFastRePlayIv'", ImageView.class);
    target.mFloatContainerFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.float_container_fl, "field 'mFloatContainerFl'", FrameLayout.class);
    target.zoomLayout = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.cvCircleRoot, "field 'zoomLayout'", ConstraintLayout.class);
    target.mInnerCircle = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.cvInnerCircle, "field 'mInnerCircle'", View.class);
    target.mOuterCircle = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.cvOuterCircle, "field 'mOuterCircle'", View.class);
    target.innerText = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.cvInnerText, "field 'innerText'", TextView.class);
    target.mRecordTotalTimeLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.record_total_time_ll, "field 'mRecordTotalTimeLl'", LinearLayout.class);
    target.mRecordTotalTimeTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.record_total_time_tv, "field 'mRecordTotalTimeTv'", TextView.class);
    target.mTimebarMoveTimeLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.timebar_move_time_ll, "field 'mTimebarMoveTimeLl'", LinearLayout.class);
    target.mTimebarMoveTimeTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.timebar_move_time_tv, "field 'mTimebarMoveTimeTv'", TextView.class);
    target.mDisplay4GUseTooFastTipsLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_4g_use_too_fast_tips_ll, "field 'mDisplay4GUseTooFastTipsLl'", LinearLayout.class);
    target.mDisplayFloatSignalNumberIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_signal_number_iv, "field 'mDisplayFloatSignalNumberIv'", ImageView.class);
    target.mDisplayFloatSignalNumberTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_signal_number_tv, "field 'mDisplayFloatSignalNumberTv'", TextView.class);
    target.mDisplayFloatSignalNumberLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_signal_number_ll, "field 'mDisplayFloatSignalNumberLl'", LinearLayout.class);
    target.mMobileDataTipsLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mobile_data_tips_ll, "field 'mMobileDataTipsLl'", LinearLayout.class);
    target.mMobileDataTipsTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mobile_data_tips_tv, "field 'mMobileDataTipsTv'", TextView.class);
    view = source.findViewById(com.bravora.modulemain.R.id.display_float_play_iv);
    if (view != null) {
      view_display_float_play_iv_onPlayClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPlayClicked(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.float_chn_ll);
    if (view != null) {
      view_float_chn_ll_onChannelClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onChannelClicked(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_x35_display_float_fragment_click4943);
    if (view != null) {
      view_md_x35_display_float_fragment_click4943_onClickedCancelMobileDataTips = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickedCancelMobileDataTips();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    X35DisplayFloatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mDisplayFloatFl = null;
    target.mDisplayFloatPageLl = null;
    target.mDisplayFloatPageTv = null;
    target.mDisplayFloatRecordStatusLl = null;
    target.mDisplayFloatRecordStatusTv = null;
    target.mDisplayFloatRecordStatusV = null;
    target.mDisplayFloatPlayIv = null;
    target.mDisplayFloatBatteryLl = null;
    target.mDisplayFloatBatteryTv = null;
    target.mDisplayFloatBatteryBv = null;
    target.mFloatChnLl = null;
    target.mFloatChnTv = null;
    target.mDisplayFloatSceenZoomTV = null;
    target.mDisplayFloatFastRePlayLl = null;
    target.mDisplayFloatFastRePlayIv = null;
    target.mFloatContainerFl = null;
    target.zoomLayout = null;
    target.mInnerCircle = null;
    target.mOuterCircle = null;
    target.innerText = null;
    target.mRecordTotalTimeLl = null;
    target.mRecordTotalTimeTv = null;
    target.mTimebarMoveTimeLl = null;
    target.mTimebarMoveTimeTv = null;
    target.mDisplay4GUseTooFastTipsLl = null;
    target.mDisplayFloatSignalNumberIv = null;
    target.mDisplayFloatSignalNumberTv = null;
    target.mDisplayFloatSignalNumberLl = null;
    target.mMobileDataTipsLl = null;
    target.mMobileDataTipsTv = null;
    if (view_display_float_play_iv_onPlayClicked != null) {
      view_display_float_play_iv_onPlayClicked.setOnClickListener(null);
      view_display_float_play_iv_onPlayClicked = null;
    }
    if (view_float_chn_ll_onChannelClicked != null) {
      view_float_chn_ll_onChannelClicked.setOnClickListener(null);
      view_float_chn_ll_onChannelClicked = null;
    }
    if (view_md_x35_display_float_fragment_click4943_onClickedCancelMobileDataTips != null) {
      view_md_x35_display_float_fragment_click4943_onClickedCancelMobileDataTips.setOnClickListener(null);
      view_md_x35_display_float_fragment_click4943_onClickedCancelMobileDataTips = null;
    }
  }
}
