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
 * Binds the views of X35DisplayFloatFragment.ReplayAndPlayNextHolder (ButterKnife form).
 */
public class X35DisplayFloatFragment$ReplayAndPlayNextHolder_ViewBinding implements Unbinder {
  private X35DisplayFloatFragment.ReplayAndPlayNextHolder target;
  private View view_display_float_play_next_tv_onPlayNext;
  private View view_display_float_replay_tv_onReplay;

  @UiThread
  public X35DisplayFloatFragment$ReplayAndPlayNextHolder_ViewBinding(final X35DisplayFloatFragment.ReplayAndPlayNextHolder target, View source) {
    this.target = target;
    View view;
    target.mPlayNextTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_play_next_tv, "field 'mPlayNextTv'", TextView.class);
    target.mReplayTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_replay_tv, "field 'mReplayTv'", TextView.class);
    view = source.findViewById(com.bravora.modulemain.R.id.display_float_play_next_tv);
    if (view != null) {
      view_display_float_play_next_tv_onPlayNext = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPlayNext(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.display_float_replay_tv);
    if (view != null) {
      view_display_float_replay_tv_onReplay = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onReplay(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    X35DisplayFloatFragment.ReplayAndPlayNextHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mPlayNextTv = null;
    target.mReplayTv = null;
    if (view_display_float_play_next_tv_onPlayNext != null) {
      view_display_float_play_next_tv_onPlayNext.setOnClickListener(null);
      view_display_float_play_next_tv_onPlayNext = null;
    }
    if (view_display_float_replay_tv_onReplay != null) {
      view_display_float_replay_tv_onReplay.setOnClickListener(null);
      view_display_float_replay_tv_onReplay = null;
    }
  }
}
