package com.bravora.modulemain.alertmessage;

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
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import butterknife.BindView;
import butterknife.OnClick;
import com.app.jagles.video.GLFrameProducer;
import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.JAGLSurfaceView;
import com.app.jagles.view.LoadingMaskCallback;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.google.android.material.card.MaterialCardView;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.listener.PlayerEventListener;
import com.dalvafen.bussiness.player.listener.PlayerEventUtils;
import com.dalvafen.http.log.ans.MessageCenterPlotLogger;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.util.LoginHelper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.InputDialog2;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.pojo.ThumbInfo;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.Interval;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.utils.TimerManager;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.commonutils.weight.ScreenshotNotifyView;
import com.bravora.modulemain.dialog.TrafficTipPopup;
import com.bravora.modulemain.dialog.X35PlayErrorDialog;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.helper.log.LivePlaybackLog;
import com.bravora.modulemain.helper.log.MessageCenterLog;
import com.bravora.modulemain.helper.log.MessageCenterLogger;
import com.bravora.modulemain.helper.log.PlayerEventLogger;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.AlertPresenter;
import com.bravora.modulemain.mvpdisplay.contact.DeviceVideoView;
import com.bravora.modulemain.mvpdisplay.contact.EventListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.EventListView;
import com.bravora.modulemain.mvpdisplay.contact.EventPlaybackHelper;
import com.bravora.modulemain.mvpdisplay.presenter.AlertDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.view.DisplayViewAccessor;
import com.bravora.modulemain.pojo.SectionBean;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulemain.widget.CircleProgressBar;
import com.bravora.modulemain.widget.LensLinkageScreenshotNotifyView;
import com.bravora.modulemain.widget.OrderFrameLayout;
import com.bravora.modulemain.widget.SubsectionSeekBar;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.ResourceIds;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Binds the views of BaseAlertMessageDisplayActivity (ButterKnife form).
 */
public class BaseAlertMessageDisplayActivity_ViewBinding implements Unbinder {
  private BaseAlertMessageDisplayActivity target;
  private View view_mReload_tv_onClickedReload;
  private View view_mPause_iv_onClickedPause;
  private View view_mDownload_iv_onDownloadClicked;
  private View view_mDownload_tv_onDownloadClicked;
  private View view_mDisplayScreenshot_snv_onScreenshotClicked;
  private View view_mDisplayScreenshot_snv_dual_camera_onScreenshotClicked;
  private View view_mStretching_iv_onStretchingClicked;
  private View view_mFullScreen_iv_onFullScreenClicked;
  private View view_mFullScreenLand_tv_onFullScreenClicked;
  private View view_mTips_btn_onClickedTipsBtn;
  private View view_mTitleSettings_iv_onSettingClicked;
  private View view_mReplay_tv_onReplayClicked;
  private View view_md_base_alert_message_display_activity_click4692_onClickedBuyCloudQuestion;
  private View view_md_base_alert_message_display_activity_click8846_onBackClicked;

  @UiThread
  public BaseAlertMessageDisplayActivity_ViewBinding(final BaseAlertMessageDisplayActivity target, View source) {
    this.target = target;
    View view;
    target.mTitleFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mTitle_fl, "field 'mTitleFl'", FrameLayout.class);
    target.mTitleTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mTitle_tv, "field 'mTitleTv'", TextView.class);
    target.mTitleSettingsIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mTitleSettings_iv, "field 'mTitleSettingsIv'", ImageView.class);
    target.mDisplayFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDisplay_fl, "field 'mDisplayFl'", FrameLayout.class);
    target.mDisplayAreaFlFloat = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDisplayArea_fl_float, "field 'mDisplayAreaFlFloat'", FrameLayout.class);
    target.mStretchingIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mStretching_iv, "field 'mStretchingIv'", ImageView.class);
    target.mPauseIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mPause_iv, "field 'mPauseIv'", ImageView.class);
    target.mProgressSb = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mProgress_sb, "field 'mProgressSb'", SubsectionSeekBar.class);
    target.mProgressSbHide = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mProgress_sb_hide, "field 'mProgressSbHide'", SeekBar.class);
    target.mRecordCb = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mRecord_cb, "field 'mRecordCb'", CheckBox.class);
    target.mRecordLandCb = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mRecordLand_cb, "field 'mRecordLandCb'", CheckBox.class);
    target.mOnTrialTimeOutTipsLayout = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mOnTrialTimeOutTipsLayout, "field 'mOnTrialTimeOutTipsLayout'", LinearLayout.class);
    target.mOnTrialTimeOutTipsBtn = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mOnTrialTimeOutTipsBtn, "field 'mOnTrialTimeOutTipsBtn'", TextView.class);
    target.mOnTrialTimeOutTipsTitle = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mOnTrialTimeOutTipsTitle, "field 'mOnTrialTimeOutTipsTitle'", TextView.class);
    target.mDisplay = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDisplay, "field 'mDisplay'", JAGLSurfaceView.class);
    target.mDisplayViewFloat = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDisplay_view_float, "field 'mDisplayViewFloat'", GLTextureView.class);
    target.mContainerMcv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mContainer_mcv, "field 'mContainerMcv'", MaterialCardView.class);
    target.mFloatMcv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mFloat_mcv, "field 'mFloatMcv'", MaterialCardView.class);
    target.mReloadTipsTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mReloadTips_tv, "field 'mReloadTipsTv'", TextView.class);
    target.mReplayTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mReplay_tv, "field 'mReplayTv'", TextView.class);
    target.mTipsLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mTips_ll, "field 'mTipsLl'", LinearLayout.class);
    target.mTipsTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mTips_tv, "field 'mTipsTv'", TextView.class);
    target.mTipsBtn = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mTips_btn, "field 'mTipsBtn'", TextView.class);
    target.mDisplayLoadingLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDisplayLoading_ll, "field 'mDisplayLoadingLl'", LinearLayout.class);
    target.mDisplayLoadingIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDisplayLoading_iv, "field 'mDisplayLoadingIv'", ImageView.class);
    target.mDisplayFloatRecordStatusLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDisplayFloatRecordStatus_ll, "field 'mDisplayFloatRecordStatusLl'", LinearLayout.class);
    target.mPlayEndLL = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mPlayEndLL, "field 'mPlayEndLL'", LinearLayout.class);
    target.mSoundIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mSound_iv, "field 'mSoundIv'", ImageView.class);
    target.mDisplayFloatRecordStatusV = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDisplayFloatRecord_status_v, "field 'mDisplayFloatRecordStatusV'", View.class);
    target.mDisplayFloatRecordStatusTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDisplayFloatRecord_status_tv, "field 'mDisplayFloatRecordStatusTv'", TextView.class);
    target.mRootFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mRoot_fl, "field 'mRootFl'", OrderFrameLayout.class);
    target.mDownloadFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDownload_fl, "field 'mDownloadFl'", FrameLayout.class);
    target.mDownloadFlLand = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDownload_fl_land, "field 'mDownloadFlLand'", FrameLayout.class);
    target.mDownloadIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDownload_iv, "field 'mDownloadIv'", ImageView.class);
    target.mDownloadProgressCpb = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDownloadProgress_cpb, "field 'mDownloadProgressCpb'", CircleProgressBar.class);
    target.mDownloadProgressCpbLand = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDownloadProgress_cpb_land, "field 'mDownloadProgressCpbLand'", CircleProgressBar.class);
    target.mDisplayReLoadLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDisplayReLoad_ll, "field 'mDisplayReLoadLl'", LinearLayout.class);
    target.mDisplayScreenshotSnv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDisplayScreenshot_snv, "field 'mDisplayScreenshotSnv'", ScreenshotNotifyView.class);
    target.mDisplayScreenshotSnvDualCamera = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDisplayScreenshot_snv_dual_camera, "field 'mDisplayScreenshotSnvDualCamera'", LensLinkageScreenshotNotifyView.class);
    target.mDurationTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mDuration_tv, "field 'mDurationTv'", TextView.class);
    target.mProgressTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mProgress_tv, "field 'mProgressTv'", TextView.class);
    target.mSoundLandIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mSoundLand_iv, "field 'mSoundLandIv'", ImageView.class);
    target.mLoadingLL = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mLoading_ll, "field 'mLoadingLL'", LinearLayout.class);
    target.mLoadingTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mLoading_tv, "field 'mLoadingTv'", TextView.class);
    target.mFullScreenIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mFullScreen_iv, "field 'mFullScreenIv'", ImageView.class);
    target.mAlertMessageBuyCloudTipsLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mAlertMessageBuyCloudTipsLl, "field 'mAlertMessageBuyCloudTipsLl'", LinearLayout.class);
    view = source.findViewById(com.bravora.modulemain.R.id.mReload_tv);
    if (view != null) {
      view_mReload_tv_onClickedReload = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickedReload();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.mPause_iv);
    if (view != null) {
      view_mPause_iv_onClickedPause = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickedPause();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.mDownload_iv);
    if (view != null) {
      view_mDownload_iv_onDownloadClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDownloadClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.mDownload_tv);
    if (view != null) {
      view_mDownload_tv_onDownloadClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDownloadClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.mDisplayScreenshot_snv);
    if (view != null) {
      view_mDisplayScreenshot_snv_onScreenshotClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onScreenshotClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.mDisplayScreenshot_snv_dual_camera);
    if (view != null) {
      view_mDisplayScreenshot_snv_dual_camera_onScreenshotClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onScreenshotClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.mStretching_iv);
    if (view != null) {
      view_mStretching_iv_onStretchingClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onStretchingClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.mFullScreen_iv);
    if (view != null) {
      view_mFullScreen_iv_onFullScreenClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFullScreenClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.mFullScreenLand_tv);
    if (view != null) {
      view_mFullScreenLand_tv_onFullScreenClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFullScreenClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.mTips_btn);
    if (view != null) {
      view_mTips_btn_onClickedTipsBtn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickedTipsBtn();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.mTitleSettings_iv);
    if (view != null) {
      view_mTitleSettings_iv_onSettingClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSettingClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.mReplay_tv);
    if (view != null) {
      view_mReplay_tv_onReplayClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onReplayClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_base_alert_message_display_activity_click4692);
    if (view != null) {
      view_md_base_alert_message_display_activity_click4692_onClickedBuyCloudQuestion = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickedBuyCloudQuestion();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_base_alert_message_display_activity_click8846);
    if (view != null) {
      view_md_base_alert_message_display_activity_click8846_onBackClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAlertMessageDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTitleFl = null;
    target.mTitleTv = null;
    target.mTitleSettingsIv = null;
    target.mDisplayFl = null;
    target.mDisplayAreaFlFloat = null;
    target.mStretchingIv = null;
    target.mPauseIv = null;
    target.mProgressSb = null;
    target.mProgressSbHide = null;
    target.mRecordCb = null;
    target.mRecordLandCb = null;
    target.mOnTrialTimeOutTipsLayout = null;
    target.mOnTrialTimeOutTipsBtn = null;
    target.mOnTrialTimeOutTipsTitle = null;
    target.mDisplay = null;
    target.mDisplayViewFloat = null;
    target.mContainerMcv = null;
    target.mFloatMcv = null;
    target.mReloadTipsTv = null;
    target.mReplayTv = null;
    target.mTipsLl = null;
    target.mTipsTv = null;
    target.mTipsBtn = null;
    target.mDisplayLoadingLl = null;
    target.mDisplayLoadingIv = null;
    target.mDisplayFloatRecordStatusLl = null;
    target.mPlayEndLL = null;
    target.mSoundIv = null;
    target.mDisplayFloatRecordStatusV = null;
    target.mDisplayFloatRecordStatusTv = null;
    target.mRootFl = null;
    target.mDownloadFl = null;
    target.mDownloadFlLand = null;
    target.mDownloadIv = null;
    target.mDownloadProgressCpb = null;
    target.mDownloadProgressCpbLand = null;
    target.mDisplayReLoadLl = null;
    target.mDisplayScreenshotSnv = null;
    target.mDisplayScreenshotSnvDualCamera = null;
    target.mDurationTv = null;
    target.mProgressTv = null;
    target.mSoundLandIv = null;
    target.mLoadingLL = null;
    target.mLoadingTv = null;
    target.mFullScreenIv = null;
    target.mAlertMessageBuyCloudTipsLl = null;
    if (view_mReload_tv_onClickedReload != null) {
      view_mReload_tv_onClickedReload.setOnClickListener(null);
      view_mReload_tv_onClickedReload = null;
    }
    if (view_mPause_iv_onClickedPause != null) {
      view_mPause_iv_onClickedPause.setOnClickListener(null);
      view_mPause_iv_onClickedPause = null;
    }
    if (view_mDownload_iv_onDownloadClicked != null) {
      view_mDownload_iv_onDownloadClicked.setOnClickListener(null);
      view_mDownload_iv_onDownloadClicked = null;
    }
    if (view_mDownload_tv_onDownloadClicked != null) {
      view_mDownload_tv_onDownloadClicked.setOnClickListener(null);
      view_mDownload_tv_onDownloadClicked = null;
    }
    if (view_mDisplayScreenshot_snv_onScreenshotClicked != null) {
      view_mDisplayScreenshot_snv_onScreenshotClicked.setOnClickListener(null);
      view_mDisplayScreenshot_snv_onScreenshotClicked = null;
    }
    if (view_mDisplayScreenshot_snv_dual_camera_onScreenshotClicked != null) {
      view_mDisplayScreenshot_snv_dual_camera_onScreenshotClicked.setOnClickListener(null);
      view_mDisplayScreenshot_snv_dual_camera_onScreenshotClicked = null;
    }
    if (view_mStretching_iv_onStretchingClicked != null) {
      view_mStretching_iv_onStretchingClicked.setOnClickListener(null);
      view_mStretching_iv_onStretchingClicked = null;
    }
    if (view_mFullScreen_iv_onFullScreenClicked != null) {
      view_mFullScreen_iv_onFullScreenClicked.setOnClickListener(null);
      view_mFullScreen_iv_onFullScreenClicked = null;
    }
    if (view_mFullScreenLand_tv_onFullScreenClicked != null) {
      view_mFullScreenLand_tv_onFullScreenClicked.setOnClickListener(null);
      view_mFullScreenLand_tv_onFullScreenClicked = null;
    }
    if (view_mTips_btn_onClickedTipsBtn != null) {
      view_mTips_btn_onClickedTipsBtn.setOnClickListener(null);
      view_mTips_btn_onClickedTipsBtn = null;
    }
    if (view_mTitleSettings_iv_onSettingClicked != null) {
      view_mTitleSettings_iv_onSettingClicked.setOnClickListener(null);
      view_mTitleSettings_iv_onSettingClicked = null;
    }
    if (view_mReplay_tv_onReplayClicked != null) {
      view_mReplay_tv_onReplayClicked.setOnClickListener(null);
      view_mReplay_tv_onReplayClicked = null;
    }
    if (view_md_base_alert_message_display_activity_click4692_onClickedBuyCloudQuestion != null) {
      view_md_base_alert_message_display_activity_click4692_onClickedBuyCloudQuestion.setOnClickListener(null);
      view_md_base_alert_message_display_activity_click4692_onClickedBuyCloudQuestion = null;
    }
    if (view_md_base_alert_message_display_activity_click8846_onBackClicked != null) {
      view_md_base_alert_message_display_activity_click8846_onBackClicked.setOnClickListener(null);
      view_md_base_alert_message_display_activity_click8846_onBackClicked = null;
    }
  }
}
