package com.bradelor.moduleperson.activity.resource;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.widget.SimpleSurfaceView;

public class NativePlayActivity_ViewBinding implements Unbinder {
  private NativePlayActivity target;

  private View view_fl_left_txt_container;
  private View view_fl_right_layout;
  private View view_btn_play_bar;
  private View view_iv_screen;
  private View view_iv_operate_bar;
  private View view_fl_center_display;
  private View view_fl_title_back;

  @UiThread
  public NativePlayActivity_ViewBinding(NativePlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NativePlayActivity_ViewBinding(final NativePlayActivity target, View source) {
    this.target = target;

    View view;
    target.mRightTxtTv = Utils.findRequiredViewAsType(source, R.id.tv_left_txt_bar_title, "field 'mRightTxtTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_left_txt_container, "field 'mRightTxtLayout' and method 'onShareClicker'");
    target.mRightTxtLayout = Utils.castView(view, R.id.fl_left_txt_container, "field 'mRightTxtLayout'", FrameLayout.class);
    view_fl_left_txt_container = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicker(p0);
      }
    });
    target.mTitleBarFuncIv = Utils.findRequiredViewAsType(source, R.id.iv_titlebar_right, "field 'mTitleBarFuncIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_right_layout, "field 'mRightLayout' and method 'onShareClicker'");
    target.mRightLayout = Utils.castView(view, R.id.fl_right_layout, "field 'mRightLayout'", FrameLayout.class);
    view_fl_right_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play_bar, "field 'mCenterPlay' and method 'onPlayClicked'");
    target.mCenterPlay = Utils.castView(view, R.id.btn_play_bar, "field 'mCenterPlay'", ImageView.class);
    view_btn_play_bar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClicked();
      }
    });
    target.mScreenRl = Utils.findRequiredViewAsType(source, R.id.rl_screen, "field 'mScreenRl'", RelativeLayout.class);
    target.mCurrentTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mCurrentTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_screen, "field 'mScreenIv' and method 'onChangeScreen'");
    target.mScreenIv = Utils.castView(view, R.id.iv_screen, "field 'mScreenIv'", ImageView.class);
    view_iv_screen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeScreen(p0);
      }
    });
    target.mTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTotalTimeTv'", TextView.class);
    target.mOperateBarFl = Utils.findRequiredViewAsType(source, R.id.fl_operate_bar, "field 'mOperateBarFl'", FrameLayout.class);
    target.mOperateBarLl = Utils.findRequiredViewAsType(source, R.id.ll_operate_bar, "field 'mOperateBarLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_operate_bar, "field 'mPlayPauseIv' and method 'onPlayClicked'");
    target.mPlayPauseIv = Utils.castView(view, R.id.iv_operate_bar, "field 'mPlayPauseIv'", ImageView.class);
    view_iv_operate_bar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClicked();
      }
    });
    target.mProgressSb = Utils.findRequiredViewAsType(source, R.id.sb_progress_bar, "field 'mProgressSb'", SeekBar.class);
    target.mTitleBarThemeTv = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'mTitleBarThemeTv'", TextView.class);
    target.mTitleBackIv = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'mTitleBackIv'", ImageView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.fl_title_container, "field 'mTitleLayout'", FrameLayout.class);
    target.mVideoSurface = Utils.findRequiredViewAsType(source, R.id.texture_video_view, "field 'mVideoSurface'", SimpleSurfaceView.class);
    view = Utils.findRequiredView(source, R.id.fl_center_display, "field 'mDisplayLl' and method 'onSurfaceClick'");
    target.mDisplayLl = Utils.castView(view, R.id.fl_center_display, "field 'mDisplayLl'", FrameLayout.class);
    view_fl_center_display = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSurfaceClick();
      }
    });
    target.mTitleLine = Utils.findRequiredViewAsType(source, R.id.view_title_line, "field 'mTitleLine'", View.class);
    view = Utils.findRequiredView(source, R.id.fl_title_back, "method 'onBackClicked'");
    view_fl_title_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NativePlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRightTxtTv = null;
    target.mRightTxtLayout = null;
    target.mTitleBarFuncIv = null;
    target.mRightLayout = null;
    target.mCenterPlay = null;
    target.mScreenRl = null;
    target.mCurrentTimeTv = null;
    target.mScreenIv = null;
    target.mTotalTimeTv = null;
    target.mOperateBarFl = null;
    target.mOperateBarLl = null;
    target.mPlayPauseIv = null;
    target.mProgressSb = null;
    target.mTitleBarThemeTv = null;
    target.mTitleBackIv = null;
    target.mTitleLayout = null;
    target.mVideoSurface = null;
    target.mDisplayLl = null;
    target.mTitleLine = null;

    view_fl_left_txt_container.setOnClickListener(null);
    view_fl_left_txt_container = null;
    view_fl_right_layout.setOnClickListener(null);
    view_fl_right_layout = null;
    view_btn_play_bar.setOnClickListener(null);
    view_btn_play_bar = null;
    view_iv_screen.setOnClickListener(null);
    view_iv_screen = null;
    view_iv_operate_bar.setOnClickListener(null);
    view_iv_operate_bar = null;
    view_fl_center_display.setOnClickListener(null);
    view_fl_center_display = null;
    view_fl_title_back.setOnClickListener(null);
    view_fl_title_back = null;
  }
}
