package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import com.app.jagles.util.StorageUtils;
import com.app.jagles.video.GLFrameProducer;
import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.JAGLSurfaceView;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.listener.PlayerEventListener;
import com.dalvafen.bussiness.player.listener.PlayerEventUtils;
import com.dalvafen.bussiness.player.listener.SeekListenerUtils;
import com.dalvafen.bussiness.player.listener.ZoomListener;
import com.dalvafen.http.log.collector.AlarmListCollector;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.Interval;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.utils.TimerManager;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.helper.log.LivePlaybackLog;
import com.bravora.modulemain.mvpdisplay.contact.ContactPresenter;
import com.bravora.modulemain.mvpdisplay.contact.EventListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.EventListView;
import com.bravora.modulemain.mvpdisplay.contact.EventPlaybackHelper;
import com.bravora.modulemain.mvpdisplay.contact.WarnLogView;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DeviceDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.view.DisplayViewAccessor;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.bravora.modulesrc.ResourceIds;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Binds the views of AlarmDisplayActivity (ButterKnife form).
 */
public class AlarmDisplayActivity_ViewBinding implements Unbinder {
  private AlarmDisplayActivity target;
  private View view_back_ll_onBackClicked;
  private View view_capture_ll_onClickCapture;
  private View view_look_over_completed_video_tv_onCompletedVideoClicked;
  private View view_full_screen_iv_onFullScreenClicked;
  private View view_record_cb_onRecordCheckedChanged;
  private View view_replay_iv_onReplayClicked;
  private View view_sound_tv_onSoundClicked;

  @UiThread
  public AlarmDisplayActivity_ViewBinding(final AlarmDisplayActivity target, View source) {
    this.target = target;
    View view;
    target.mDisplay = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display, "field 'mDisplay'", JAGLSurfaceView.class);
    target.mDisplayFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_fl, "field 'mDisplayFl'", FrameLayout.class);
    target.mTitleLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.title_ll, "field 'mTitleLl'", LinearLayout.class);
    target.mTitleFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.title_fl, "field 'mTitleFl'", FrameLayout.class);
    target.mTitleTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mMenuLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.menu_ll, "field 'mMenuLl'", LinearLayout.class);
    target.mReplayIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.replay_iv, "field 'mReplayIv'", ImageView.class);
    target.mPlayLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.play_ll, "field 'mPlayLl'", LinearLayout.class);
    target.mProgressSb = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.progress_sb, "field 'mProgressSb'", SeekBar.class);
    target.mProgressTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.progress_tv, "field 'mProgressTv'", TextView.class);
    target.mDurationTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.duration_tv, "field 'mDurationTv'", TextView.class);
    target.mFullScreenIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.full_screen_iv, "field 'mFullScreenIv'", ImageView.class);
    target.mDisplayFloatRecordStatusLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_record_status_ll, "field 'mDisplayFloatRecordStatusLl'", LinearLayout.class);
    target.mRecordCb = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.record_cb, "field 'mRecordCb'", CheckBox.class);
    target.mDisplayFloatRecordStatusTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_record_status_tv, "field 'mDisplayFloatRecordStatusTv'", TextView.class);
    target.mDisplayFloatRecordStatusV = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_float_record_status_v, "field 'mDisplayFloatRecordStatusV'", View.class);
    target.mWaitTimeTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.wait_time_tv, "field 'mWaitTimeTv'", TextView.class);
    target.mWaitTipsLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.wait_tips_ll, "field 'mWaitTipsLl'", LinearLayout.class);
    target.mSoundTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.sound_tv, "field 'mSoundTv'", TextView.class);
    target.tfCardErrorLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.tf_card_error_ll, "field 'tfCardErrorLl'", LinearLayout.class);
    target.lookOverCompletedVideoTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.look_over_completed_video_tv, "field 'lookOverCompletedVideoTv'", TextView.class);
    target.noTFCardLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.no_tfcard_ll, "field 'noTFCardLl'", LinearLayout.class);
    target.noVideoRv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.no_video_rv, "field 'noVideoRv'", RelativeLayout.class);
    target.mTitleDivideLineV = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.title_divide_line_v, "field 'mTitleDivideLineV'", View.class);
    view = source.findViewById(com.bravora.modulemain.R.id.back_ll);
    if (view != null) {
      view_back_ll_onBackClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.capture_ll);
    if (view != null) {
      view_capture_ll_onClickCapture = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickCapture();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.look_over_completed_video_tv);
    if (view != null) {
      view_look_over_completed_video_tv_onCompletedVideoClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCompletedVideoClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.full_screen_iv);
    if (view != null) {
      view_full_screen_iv_onFullScreenClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFullScreenClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.record_cb);
    if (view != null) {
      view_record_cb_onRecordCheckedChanged = view;
      ((CompoundButton) view).setOnCheckedChangeListener((p0, p1) -> target.onRecordCheckedChanged(p1));
    }
    view = source.findViewById(com.bravora.modulemain.R.id.replay_iv);
    if (view != null) {
      view_replay_iv_onReplayClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onReplayClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.sound_tv);
    if (view != null) {
      view_sound_tv_onSoundClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSoundClicked();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mDisplay = null;
    target.mDisplayFl = null;
    target.mTitleLl = null;
    target.mTitleFl = null;
    target.mTitleTv = null;
    target.mMenuLl = null;
    target.mReplayIv = null;
    target.mPlayLl = null;
    target.mProgressSb = null;
    target.mProgressTv = null;
    target.mDurationTv = null;
    target.mFullScreenIv = null;
    target.mDisplayFloatRecordStatusLl = null;
    target.mRecordCb = null;
    target.mDisplayFloatRecordStatusTv = null;
    target.mDisplayFloatRecordStatusV = null;
    target.mWaitTimeTv = null;
    target.mWaitTipsLl = null;
    target.mSoundTv = null;
    target.tfCardErrorLl = null;
    target.lookOverCompletedVideoTv = null;
    target.noTFCardLl = null;
    target.noVideoRv = null;
    target.mTitleDivideLineV = null;
    if (view_back_ll_onBackClicked != null) {
      view_back_ll_onBackClicked.setOnClickListener(null);
      view_back_ll_onBackClicked = null;
    }
    if (view_capture_ll_onClickCapture != null) {
      view_capture_ll_onClickCapture.setOnClickListener(null);
      view_capture_ll_onClickCapture = null;
    }
    if (view_look_over_completed_video_tv_onCompletedVideoClicked != null) {
      view_look_over_completed_video_tv_onCompletedVideoClicked.setOnClickListener(null);
      view_look_over_completed_video_tv_onCompletedVideoClicked = null;
    }
    if (view_full_screen_iv_onFullScreenClicked != null) {
      view_full_screen_iv_onFullScreenClicked.setOnClickListener(null);
      view_full_screen_iv_onFullScreenClicked = null;
    }
    if (view_record_cb_onRecordCheckedChanged != null) {
      view_record_cb_onRecordCheckedChanged.setOnClickListener(null);
      view_record_cb_onRecordCheckedChanged = null;
    }
    if (view_replay_iv_onReplayClicked != null) {
      view_replay_iv_onReplayClicked.setOnClickListener(null);
      view_replay_iv_onReplayClicked = null;
    }
    if (view_sound_tv_onSoundClicked != null) {
      view_sound_tv_onSoundClicked.setOnClickListener(null);
      view_sound_tv_onSoundClicked = null;
    }
  }
}
