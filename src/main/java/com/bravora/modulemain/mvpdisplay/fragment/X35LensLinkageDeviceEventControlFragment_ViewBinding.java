package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.BindView;
import butterknife.OnClick;
import com.app.jagles.util.StorageUtils;
import com.google.android.material.tabs.TabLayout;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelogin.util.LoginHelper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.ProgressDialog;
import com.bravora.commonutils.dialog.ToggleDialog2;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.helper.display.DisplayConfig;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.DeviceListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.DeviceListView;
import com.bravora.modulemain.mvpdisplay.contact.DeviceViewHelper;
import com.bravora.modulemain.mvpdisplay.contact.EventListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.EventListView;
import com.bravora.modulemain.mvpdisplay.contact.EventPlaybackHelper;
import com.bravora.modulemain.mvpdisplay.contact.TrialTipsCode;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PlaybackBannerPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PlaybackPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.DateTimeBarViewScale;
import com.bravora.modulemain.widget.X35DateTimeBarView;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.ResourceIds;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Binds the views of X35LensLinkageDeviceEventControlFragment (ButterKnife form).
 */
public class X35LensLinkageDeviceEventControlFragment_ViewBinding implements Unbinder {
  private X35LensLinkageDeviceEventControlFragment target;
  private View view_md_x35_lens_linkage_device_event_control_fragment_click7929_onAllRecClicked;
  private View view_md_x35_lens_linkage_device_event_control_fragment_click7885_onDateClicked;
  private View view_md_x35_lens_linkage_device_event_control_fragment_click7889_onPlayBackContentClicked;
  private View view_md_x35_lens_linkage_device_event_control_fragment_click5758_onLiveClicked;

  @UiThread
  public X35LensLinkageDeviceEventControlFragment_ViewBinding(final X35LensLinkageDeviceEventControlFragment target, View source) {
    this.target = target;
    View view;
    target.mDateTimeBar = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.timeBar2, "field 'mDateTimeBar'", X35DateTimeBarView.class);
    target.mScaleImgLeftIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.picture_back, "field 'mScaleImgLeftIv'", ImageView.class);
    target.mScaleImgRightIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.picture_back_1, "field 'mScaleImgRightIv'", ImageView.class);
    target.mSearchLoadingV = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.gsyVideoPlayer, "field 'mSearchLoadingV'", View.class);
    target.mDownTimeTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.live_screen, "field 'mDownTimeTv'", TextView.class);
    target.mLiveLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.recording_local, "field 'mLiveLl'", LinearLayout.class);
    target.mDateRv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.pl_vod, "field 'mDateRv'", JARecyclerView.class);
    target.mPlaybackAllTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.pl_vod_all, "field 'mPlaybackAllTv'", TextView.class);
    target.mEventType1Tv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.iv_event_type, "field 'mEventType1Tv'", TextView.class);
    target.mEventType2Tv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.iv_event_type2, "field 'mEventType2Tv'", TextView.class);
    target.mLiveTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.pl_vod_time, "field 'mLiveTv'", TextView.class);
    target.mDisplayFunctionControlRv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.mLlContactDeviceAlexaLinear, "field 'mDisplayFunctionControlRv'", JARecyclerView.class);
    target.mPlaybackFunctionLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.item_chose, "field 'mPlaybackFunctionLl'", LinearLayout.class);
    target.mHumanoidLayout = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.iv_offline_tips, "field 'mHumanoidLayout'", LinearLayout.class);
    target.mFreeCloudLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.free_cloud_service_title, "field 'mFreeCloudLl'", LinearLayout.class);
    target.mPackageContentTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.free_cloud_service_content, "field 'mPackageContentTv'", TextView.class);
    view = source.findViewById(com.bravora.modulemain.R.id.pl_vod_all);
    if (view != null) {
      view_md_x35_lens_linkage_device_event_control_fragment_click7929_onAllRecClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAllRecClicked(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_x35_lens_linkage_device_event_control_fragment_click7885);
    if (view != null) {
      view_md_x35_lens_linkage_device_event_control_fragment_click7885_onDateClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDateClicked(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_x35_lens_linkage_device_event_control_fragment_click7889);
    if (view != null) {
      view_md_x35_lens_linkage_device_event_control_fragment_click7889_onPlayBackContentClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPlayBackContentClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_x35_lens_linkage_device_event_control_fragment_click5758);
    if (view != null) {
      view_md_x35_lens_linkage_device_event_control_fragment_click5758_onLiveClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLiveClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    X35LensLinkageDeviceEventControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mDateTimeBar = null;
    target.mScaleImgLeftIv = null;
    target.mScaleImgRightIv = null;
    target.mSearchLoadingV = null;
    target.mDownTimeTv = null;
    target.mLiveLl = null;
    target.mDateRv = null;
    target.mPlaybackAllTv = null;
    target.mEventType1Tv = null;
    target.mEventType2Tv = null;
    target.mLiveTv = null;
    target.mDisplayFunctionControlRv = null;
    target.mPlaybackFunctionLl = null;
    target.mHumanoidLayout = null;
    target.mFreeCloudLl = null;
    target.mPackageContentTv = null;
    if (view_md_x35_lens_linkage_device_event_control_fragment_click7929_onAllRecClicked != null) {
      view_md_x35_lens_linkage_device_event_control_fragment_click7929_onAllRecClicked.setOnClickListener(null);
      view_md_x35_lens_linkage_device_event_control_fragment_click7929_onAllRecClicked = null;
    }
    if (view_md_x35_lens_linkage_device_event_control_fragment_click7885_onDateClicked != null) {
      view_md_x35_lens_linkage_device_event_control_fragment_click7885_onDateClicked.setOnClickListener(null);
      view_md_x35_lens_linkage_device_event_control_fragment_click7885_onDateClicked = null;
    }
    if (view_md_x35_lens_linkage_device_event_control_fragment_click7889_onPlayBackContentClicked != null) {
      view_md_x35_lens_linkage_device_event_control_fragment_click7889_onPlayBackContentClicked.setOnClickListener(null);
      view_md_x35_lens_linkage_device_event_control_fragment_click7889_onPlayBackContentClicked = null;
    }
    if (view_md_x35_lens_linkage_device_event_control_fragment_click5758_onLiveClicked != null) {
      view_md_x35_lens_linkage_device_event_control_fragment_click5758_onLiveClicked.setOnClickListener(null);
      view_md_x35_lens_linkage_device_event_control_fragment_click5758_onLiveClicked = null;
    }
  }
}
