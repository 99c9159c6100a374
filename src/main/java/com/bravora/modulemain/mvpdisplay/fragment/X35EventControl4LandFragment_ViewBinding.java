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
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.BindView;
import butterknife.OnClick;
import com.app.jagles.util.StorageUtils;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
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
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.commonutils.weight.calendarview.CalendarView;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.dialog.ConfirmDialog;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.ContactPlaybackContract;
import com.bravora.modulemain.mvpdisplay.contact.DeviceViewHelper;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlView;
import com.bravora.modulemain.mvpdisplay.contact.DeviceListView;
import com.bravora.modulemain.mvpdisplay.contact.DeviceListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.EventPlaybackHelper;
import com.bravora.modulemain.mvpdisplay.contact.EventListView;
import com.bravora.modulemain.mvpdisplay.contact.EventListPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PlaybackBannerPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PlaybackPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.DateTimeBarViewScale;
import com.bravora.modulemain.widget.X35DateTimeBarView;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.ResourceIds;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Binds the views of X35EventControl4LandFragment (ButterKnife form).
 */
public class X35EventControl4LandFragment_ViewBinding implements Unbinder {
  private X35EventControl4LandFragment target;
  private View view_md_x35_event_control4_land_fragment_mTitleBackFl_onBackClicked;
  private View view_md_x35_event_control4_land_fragment_click5756_onLiveClicked;

  @UiThread
  public X35EventControl4LandFragment_ViewBinding(final X35EventControl4LandFragment target, View source) {
    this.target = target;
    View view;
    target.mPlaybackBottomLandLL = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_event_control4_land_fragment_mPlaybackBottomLandLL, "field 'mPlaybackBottomLandLL'", LinearLayout.class);
    target.mDateLandRv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_event_control4_land_fragment_mDateLandRv, "field 'mDateLandRv'", JARecyclerView.class);
    target.mLiveTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_event_control4_land_fragment_mLiveTv, "field 'mLiveTv'", TextView.class);
    target.mDisplayFunctionEventControlLandRv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_event_control4_land_fragment_mDisplayFunctionEventControlLandRv, "field 'mDisplayFunctionEventControlLandRv'", JARecyclerView.class);
    target.mScaleImgLeftIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_event_control4_land_fragment_mScaleImgLeftIv, "field 'mScaleImgLeftIv'", ImageView.class);
    target.mScaleImgRightIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_event_control4_land_fragment_mScaleImgRightIv, "field 'mScaleImgRightIv'", ImageView.class);
    target.mDateTimeBar = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_event_control4_land_fragment_mDateTimeBar, "field 'mDateTimeBar'", X35DateTimeBarView.class);
    target.mSearchLoadingV = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_event_control4_land_fragment_mSearchLoadingV, "field 'mSearchLoadingV'", View.class);
    target.mTitleBackFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_event_control4_land_fragment_mTitleBackFl, "field 'mTitleBackFl'", FrameLayout.class);
    view = source.findViewById(com.bravora.modulemain.R.id.md_x35_event_control4_land_fragment_mTitleBackFl);
    if (view != null) {
      view_md_x35_event_control4_land_fragment_mTitleBackFl_onBackClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackClicked(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_x35_event_control4_land_fragment_click5756);
    if (view != null) {
      view_md_x35_event_control4_land_fragment_click5756_onLiveClicked = view;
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
    X35EventControl4LandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mPlaybackBottomLandLL = null;
    target.mDateLandRv = null;
    target.mLiveTv = null;
    target.mDisplayFunctionEventControlLandRv = null;
    target.mScaleImgLeftIv = null;
    target.mScaleImgRightIv = null;
    target.mDateTimeBar = null;
    target.mSearchLoadingV = null;
    target.mTitleBackFl = null;
    if (view_md_x35_event_control4_land_fragment_mTitleBackFl_onBackClicked != null) {
      view_md_x35_event_control4_land_fragment_mTitleBackFl_onBackClicked.setOnClickListener(null);
      view_md_x35_event_control4_land_fragment_mTitleBackFl_onBackClicked = null;
    }
    if (view_md_x35_event_control4_land_fragment_click5756_onLiveClicked != null) {
      view_md_x35_event_control4_land_fragment_click5756_onLiveClicked.setOnClickListener(null);
      view_md_x35_event_control4_land_fragment_click5756_onLiveClicked = null;
    }
  }
}
