package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;
import com.app.hubert.guide.core.Controller;
import com.app.jagles.util.StorageUtils;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.SpinnerDialog;
import com.bravora.commonutils.dialog.TipDialog;
import com.bravora.commonutils.dialog.ToggleDialog2;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.ThemeUtils;
import com.bravora.commonutils.utils.VibrationHelper;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.ConfirmDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.helper.display.ViewDisplay;
import com.bravora.modulemain.listenner.MultiItemSelectListener;
import com.bravora.modulemain.mvpdisplay.contact.ContactDetailView;
import com.bravora.modulemain.mvpdisplay.contact.ContactPlaybackContract;
import com.bravora.modulemain.mvpdisplay.contact.DeviceMenuPresenter;
import com.bravora.modulemain.mvpdisplay.contact.DeviceMenuView;
import com.bravora.modulemain.mvpdisplay.contact.LiveDisplayView;
import com.bravora.modulemain.mvpdisplay.contact.PtzPresenter;
import com.bravora.modulemain.mvpdisplay.contact.TalkView;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePreviewPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePreviewPresenter2;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePtzPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.PulseAnimator;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulesrc.ResourceIds;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Binds the views of X35LensLinkageDeviceLiveControl4LandFragment (ButterKnife form).
 */
public class X35LensLinkageDeviceLiveControl4LandFragment_ViewBinding implements Unbinder {
  private X35LensLinkageDeviceLiveControl4LandFragment target;
  private View view_dfc_layout_back_onBackClicked;
  private View view_dfc_btn_playback_onPlayBackClicked;
  private View view_dfc_btn_talk_hand_up_onHandUpClicked;
  private View view_dfc_btn_talk_onTalkClicked;
  private View view_dfc_btn_talk_onTouch;

  @UiThread
  public X35LensLinkageDeviceLiveControl4LandFragment_ViewBinding(final X35LensLinkageDeviceLiveControl4LandFragment target, View source) {
    this.target = target;
    View view;
    target.mTalkIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.dfc_btn_talk, "field 'mTalkIv'", ImageView.class);
    target.mTalkHandUpIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.dfc_btn_talk_hand_up, "field 'mTalkHandUpIv'", ImageView.class);
    target.mTalkWaveIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.dfc_btn_talk_wave, "field 'mTalkWaveIv'", ImageView.class);
    target.mDisplayFunctionControlTopRv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.dfc_rv_ui_top, "field 'mDisplayFunctionControlTopRv'", JARecyclerView.class);
    target.mTitleBackFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.dfc_layout_back, "field 'mTitleBackFl'", FrameLayout.class);
    target.mPlayBackIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.dfc_btn_playback, "field 'mPlayBackIv'", ImageView.class);
    target.mRuleViewLayout = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.dfc_rule_view_layout, "field 'mRuleViewLayout'", ConstraintLayout.class);
    target.ruleView = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.dfc_rule_view, "field 'ruleView'", RuleView.class);
    target.mRuleViewText = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.dfc_rule_view_text, "field 'mRuleViewText'", TextView.class);
    target.mBottomBg = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.dfc_bottom_bg, "field 'mBottomBg'", View.class);
    target.mDisplayPTZControlSensor = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.dfc_ptz_control_sensor, "field 'mDisplayPTZControlSensor'", X35JARemoteSensor.class);
    view = source.findViewById(com.bravora.modulemain.R.id.dfc_layout_back);
    if (view != null) {
      view_dfc_layout_back_onBackClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackClicked(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.dfc_btn_playback);
    if (view != null) {
      view_dfc_btn_playback_onPlayBackClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPlayBackClicked(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.dfc_btn_talk_hand_up);
    if (view != null) {
      view_dfc_btn_talk_hand_up_onHandUpClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onHandUpClicked(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.dfc_btn_talk);
    if (view != null) {
      view_dfc_btn_talk_onTalkClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTalkClicked(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.dfc_btn_talk);
    if (view != null) {
      view_dfc_btn_talk_onTouch = view;
      view.setOnTouchListener((p0, p1) -> { return target.onTouch(p0, p1); });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    X35LensLinkageDeviceLiveControl4LandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTalkIv = null;
    target.mTalkHandUpIv = null;
    target.mTalkWaveIv = null;
    target.mDisplayFunctionControlTopRv = null;
    target.mTitleBackFl = null;
    target.mPlayBackIv = null;
    target.mRuleViewLayout = null;
    target.ruleView = null;
    target.mRuleViewText = null;
    target.mBottomBg = null;
    target.mDisplayPTZControlSensor = null;
    if (view_dfc_layout_back_onBackClicked != null) {
      view_dfc_layout_back_onBackClicked.setOnClickListener(null);
      view_dfc_layout_back_onBackClicked = null;
    }
    if (view_dfc_btn_playback_onPlayBackClicked != null) {
      view_dfc_btn_playback_onPlayBackClicked.setOnClickListener(null);
      view_dfc_btn_playback_onPlayBackClicked = null;
    }
    if (view_dfc_btn_talk_hand_up_onHandUpClicked != null) {
      view_dfc_btn_talk_hand_up_onHandUpClicked.setOnClickListener(null);
      view_dfc_btn_talk_hand_up_onHandUpClicked = null;
    }
    if (view_dfc_btn_talk_onTalkClicked != null) {
      view_dfc_btn_talk_onTalkClicked.setOnClickListener(null);
      view_dfc_btn_talk_onTalkClicked = null;
    }
    if (view_dfc_btn_talk_onTouch != null) {
      view_dfc_btn_talk_onTouch.setOnClickListener(null);
      view_dfc_btn_talk_onTouch = null;
    }
  }
}
