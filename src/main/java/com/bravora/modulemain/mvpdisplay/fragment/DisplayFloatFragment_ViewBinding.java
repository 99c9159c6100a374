package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import butterknife.BindView;
import butterknife.OnClick;
import com.dalvafen.bussiness.bus.BusManager;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAPreviewPlayback;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FlowFormatter;
import com.bravora.commonutils.utils.TimerManager;
import com.bravora.commonutils.weight.BatteryView;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.PlayErrorHelpDialog;
import com.bravora.modulemain.helper.display.ImageViewDisplay;
import com.bravora.modulemain.helper.display.ViewDisplay;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.bravora.modulemain.mvpdisplay.contact.PlayerView;
import com.bravora.modulemain.mvpdisplay.contact.PlayerPresenter2;
import com.bravora.modulemain.mvpdisplay.presenter.DisplayPresenter3;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.ResourceIds;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Binds the views of DisplayFloatFragment (ButterKnife form).
 */
public class DisplayFloatFragment_ViewBinding implements Unbinder {
  private DisplayFloatFragment target;
  private View view_display_float_player_cancle_iv_onCancleClicked;
  private View view_display_float_full_screen_cancel_prompt_iv_onClickedCancelPrompt;
  private View view_display_float_full_screen_iv_onFullScreenClicked;
  private View view_display_float_cruise_iv_onCruiseClicked;
  private View view_display_float_play_iv_onPlayClicked;
  private View view_display_float_go_on_tv_onGoonPlayClicked;

  @UiThread
  public DisplayFloatFragment_ViewBinding(final DisplayFloatFragment target, View source) {
    this.target = target;
    View view;
    target.mFloatContainerFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_display_float_fragment_mFloatContainerFl, "field 'mFloatContainerFl'", FrameLayout.class);
    target.mDisplayFloatFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_display_float_fragment_mDisplayFloatFl, "field 'mDisplayFloatFl'", FrameLayout.class);
    target.mDisplayFloatFullScreenIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_full_screen_iv, "field 'mDisplayFloatFullScreenIv'", ImageView.class);
    target.mDisplayFloatVerticalFastRePlayIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_vertical_fast_replay_iv, "field 'mDisplayFloatVerticalFastRePlayIv'", ImageView.class);
    target.mDisplayFloatNetworkLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_network_ll, "field 'mDisplayFloatNetworkLl'", LinearLayout.class);
    target.mDisplayFloatNetworkTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_network_tv, "field 'mDisplayFloatNetworkTv'", TextView.class);
    target.mDisplayFloatPageLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_page_ll, "field 'mDisplayFloatPageLl'", LinearLayout.class);
    target.mDisplayFloatPageTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_page_tv, "field 'mDisplayFloatPageTv'", TextView.class);
    target.mDisplayFloatRecordStatusLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_record_status_ll, "field 'mDisplayFloatRecordStatusLl'", LinearLayout.class);
    target.mDisplayFloatRecordStatusTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_record_status_tv, "field 'mDisplayFloatRecordStatusTv'", TextView.class);
    target.mDisplayFloatRecordStatusV = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_record_status_v, "field 'mDisplayFloatRecordStatusV'", View.class);
    target.mDisplayFloatSignalLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_display_float_fragment_mDisplayFloatSignalLl, "field 'mDisplayFloatSignalLl'", LinearLayout.class);
    target.mDisplayFloatSignalNumberLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_signal_number_ll, "field 'mDisplayFloatSignalNumberLl'", LinearLayout.class);
    target.mDisplayFloatSignalNumberIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_signal_number_iv, "field 'mDisplayFloatSignalNumberIv'", ImageView.class);
    target.mDisplayFloatSignalNumberTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_signal_number_tv, "field 'mDisplayFloatSignalNumberTv'", TextView.class);
    target.mCancleIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_player_cancle_iv, "field 'mCancleIv'", ImageView.class);
    target.mDisplayFloatSignalCancelIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_signal_number_cancel_iv, "field 'mDisplayFloatSignalCancelIv'", ImageView.class);
    target.mDisplayFloatNetworkFlowLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_network_flow_ll, "field 'mDisplayFloatNetworkFlowLl'", LinearLayout.class);
    target.mDisplayFloatNetworkFlowTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_network_flow_tv, "field 'mDisplayFloatNetworkFlowTv'", TextView.class);
    target.mDisplayFloatBatteryLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_battery_ll, "field 'mDisplayFloatBatteryLl'", LinearLayout.class);
    target.mDisplayFloatBatteryTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_battery_tv, "field 'mDisplayFloatBatteryTv'", TextView.class);
    target.mDisplayFloatBatteryBv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_battery_bv, "field 'mDisplayFloatBatteryBv'", BatteryView.class);
    target.mDisplayFloatVoiceStatusIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_fragment_float_voice_status_iv, "field 'mDisplayFloatVoiceStatusIv'", ImageView.class);
    target.mDisplayFloatVoiceStatusTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_fragment_float_voice_status_tv, "field 'mDisplayFloatVoiceStatusTv'", TextView.class);
    target.mDisplayFloatVoiceStatusLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_fragment_float_voice_status_ll, "field 'mDisplayFloatVoiceStatusLl'", LinearLayout.class);
    target.mDisplayFloatSceenZoomTV = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_screen_zoom_tv, "field 'mDisplayFloatSceenZoomTV'", TextView.class);
    target.mLastPlayBacktoTipsRl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_last_play_back_tips_time_rl, "field 'mLastPlayBacktoTipsRl'", RelativeLayout.class);
    target.mLastPlayBacktoTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_last_play_back_tips_text_tv, "field 'mLastPlayBacktoTv'", TextView.class);
    target.mDisplayFloatFastRePlayIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_fast_replay_iv, "field 'mDisplayFloatFastRePlayIv'", ImageView.class);
    target.mGoOnPlayTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_go_on_tv, "field 'mGoOnPlayTv'", TextView.class);
    target.mDisplayFloatPlayIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_play_iv, "field 'mDisplayFloatPlayIv'", ImageView.class);
    target.mDisplayFloatCruiseIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_cruise_iv, "field 'mDisplayFloatCruiseIv'", ImageView.class);
    target.mDisplayWeakNetworkLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_weak_network_tip_ll, "field 'mDisplayWeakNetworkLl'", LinearLayout.class);
    target.mWeekNetworkTipTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_weak_network_tip_tv, "field 'mWeekNetworkTipTv'", TextView.class);
    view = source.findViewById(com.bravora.modulemain.R.id.display_float_player_cancle_iv);
    if (view != null) {
      view_display_float_player_cancle_iv_onCancleClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancleClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.display_float_full_screen_cancel_prompt_iv);
    if (view != null) {
      view_display_float_full_screen_cancel_prompt_iv_onClickedCancelPrompt = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickedCancelPrompt();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.display_float_full_screen_iv);
    if (view != null) {
      view_display_float_full_screen_iv_onFullScreenClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFullScreenClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.display_float_cruise_iv);
    if (view != null) {
      view_display_float_cruise_iv_onCruiseClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCruiseClicked();
        }
      });
    }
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
    view = source.findViewById(com.bravora.modulemain.R.id.display_float_go_on_tv);
    if (view != null) {
      view_display_float_go_on_tv_onGoonPlayClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onGoonPlayClicked();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayFloatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mFloatContainerFl = null;
    target.mDisplayFloatFl = null;
    target.mDisplayFloatFullScreenIv = null;
    target.mDisplayFloatVerticalFastRePlayIv = null;
    target.mDisplayFloatNetworkLl = null;
    target.mDisplayFloatNetworkTv = null;
    target.mDisplayFloatPageLl = null;
    target.mDisplayFloatPageTv = null;
    target.mDisplayFloatRecordStatusLl = null;
    target.mDisplayFloatRecordStatusTv = null;
    target.mDisplayFloatRecordStatusV = null;
    target.mDisplayFloatSignalLl = null;
    target.mDisplayFloatSignalNumberLl = null;
    target.mDisplayFloatSignalNumberIv = null;
    target.mDisplayFloatSignalNumberTv = null;
    target.mCancleIv = null;
    target.mDisplayFloatSignalCancelIv = null;
    target.mDisplayFloatNetworkFlowLl = null;
    target.mDisplayFloatNetworkFlowTv = null;
    target.mDisplayFloatBatteryLl = null;
    target.mDisplayFloatBatteryTv = null;
    target.mDisplayFloatBatteryBv = null;
    target.mDisplayFloatVoiceStatusIv = null;
    target.mDisplayFloatVoiceStatusTv = null;
    target.mDisplayFloatVoiceStatusLl = null;
    target.mDisplayFloatSceenZoomTV = null;
    target.mLastPlayBacktoTipsRl = null;
    target.mLastPlayBacktoTv = null;
    target.mDisplayFloatFastRePlayIv = null;
    target.mGoOnPlayTv = null;
    target.mDisplayFloatPlayIv = null;
    target.mDisplayFloatCruiseIv = null;
    target.mDisplayWeakNetworkLl = null;
    target.mWeekNetworkTipTv = null;
    if (view_display_float_player_cancle_iv_onCancleClicked != null) {
      view_display_float_player_cancle_iv_onCancleClicked.setOnClickListener(null);
      view_display_float_player_cancle_iv_onCancleClicked = null;
    }
    if (view_display_float_full_screen_cancel_prompt_iv_onClickedCancelPrompt != null) {
      view_display_float_full_screen_cancel_prompt_iv_onClickedCancelPrompt.setOnClickListener(null);
      view_display_float_full_screen_cancel_prompt_iv_onClickedCancelPrompt = null;
    }
    if (view_display_float_full_screen_iv_onFullScreenClicked != null) {
      view_display_float_full_screen_iv_onFullScreenClicked.setOnClickListener(null);
      view_display_float_full_screen_iv_onFullScreenClicked = null;
    }
    if (view_display_float_cruise_iv_onCruiseClicked != null) {
      view_display_float_cruise_iv_onCruiseClicked.setOnClickListener(null);
      view_display_float_cruise_iv_onCruiseClicked = null;
    }
    if (view_display_float_play_iv_onPlayClicked != null) {
      view_display_float_play_iv_onPlayClicked.setOnClickListener(null);
      view_display_float_play_iv_onPlayClicked = null;
    }
    if (view_display_float_go_on_tv_onGoonPlayClicked != null) {
      view_display_float_go_on_tv_onGoonPlayClicked.setOnClickListener(null);
      view_display_float_go_on_tv_onGoonPlayClicked = null;
    }
  }
}
