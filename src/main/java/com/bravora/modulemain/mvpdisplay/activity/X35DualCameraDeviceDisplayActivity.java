/*
 * Runs a two-view live and playback screen for one device: an upper JAGLSurfaceView driven by a
 * PlayerController and a lower GLTextureView driven by a GLFrameProducer, with a control fragment
 * below them for live, event/playback, one-key call or force-demolition mode. init checks the
 * device, then initData builds the argument Bundle for the presenter, and initBasicViews sizes the
 * views and restores or creates the first control fragment. Each show* method records
 * previousFragment, toggles the matching containers and makes one fragment currentFragment; every
 * fragment passed through attachFragment joins the fragments list, which receives each player
 * callback. Orientation changes call enterFullScreen or exitFullScreen, which rearrange the two
 * areas into one full view with a small card, a side-by-side split, or a stacked portrait pair.
 * Back presses and screen-off both end in exitPage.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.core.Controller;
import com.app.jagles.video.GLFrameProducer;
import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.JAGLSurfaceView;
import com.app.jagles.view.LoadingMaskCallback;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.listener.PlayerEventListener;
import com.dalvafen.http.log.collector.PVStatisticsCollector;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.mvpbase.X35BaseDisplayActivity;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.FragmentUtils;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.SingleLineZoomTextView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularCallControlFragment;
import com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularDeviceLiveControl4LandFragment;
import com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularDeviceLiveControlFragment;
import com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularForceDemolitionControlFragment;
import com.bravora.modulemain.helper.display.DefaultDisplayHelper;
import com.bravora.modulemain.helper.display.DisplayFunctionManager;
import com.bravora.modulemain.helper.OrientationLockHelper;
import com.bravora.modulemain.helper.log.LivePlaybackLog;
import com.bravora.modulemain.helper.log.PlayerEventLogger;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlView;
import com.bravora.modulemain.mvpdisplay.contact.PlayerView;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFloatFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LensLinkageDeviceEventControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LensLinkageDeviceEventControlFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LensLinkageDeviceLiveControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LensLinkageDeviceLiveControlFragment;
import com.bravora.modulemain.mvpdisplay.presenter.DisplayPresenter4;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.widget.LensLinkageLoadingView;
import com.bravora.modulemain.widget.LensLinkageScreenshotNotifyView;
import com.bravora.modulemain.widget.OrderFrameLayout;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.bravora.modulemain.widget.ZoomBar;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class X35DualCameraDeviceDisplayActivity extends X35BaseDisplayActivity implements LiveControlView {

    /**
     * onSaveInstanceState writes these three keys and onCreate reads them, so a recreated activity
     * returns with the same playback, landscape and area-height values before initBasicViews picks
     * its fragments.
     */
    private static final String SAVE_PLAYBACK = "IS_PLAYBACK";                        // 当前是否为回放
    private static final String SAVE_LANDUI = "IS_LANDUI";                            // 当前是否再全屏模式
    private static final String SAVE_DISPLAY_AREA_HEIGHT = "DISPLAY_AREA_HEIGHT";     // View高度

    /**
     * Registered in initViews through addPresenter. Most layout decisions here depend on its
     * isConnected, isAudioOn, isSubscribed and isPaused answers, so these should be stable before
     * the views are laid out.
     */
    private final LiveControlPresenter presenter = new DisplayPresenter4();

    /**
     * ButterKnife fills these fields from the raw view ids when init calls ButterKnife.bind, so
     * they are null until then.
     */
    @BindView(8855)    FrameLayout mTitleFl;                   // 顶部标题栏
    @BindView(8846)    ImageView mTitleBackIv;                 // 返回
    @BindView(8858)    LinearLayout mTitleContentLl;           // 预览或回放标签布局
    @BindView(8890)    TextView mTitleTv;                      // 标题
    @BindView(8864)    TextView mTitleFlowTv;                  // 流量显示
    @BindView(8881)    FrameLayout mTitlePlaybackTabFl;        // 实时录像标签布局
    @BindView(8880)    View mTitlePlaybackTabDivider;          // 行间分隔线
    @BindView(8882)    TabLayout mTitlePlayback;               // 录像标签
    @BindView(8885)    ImageView mTitleSettingsIv;             // 设备信息
    @BindView(8877)    FrameLayout mTitleNormalFl;             // 顶部标题栏 - 普通
    @BindView(8866)    FrameLayout mTitleForceDemolitionFl;    // 顶部标题栏 - 强拆
    @BindView(8867)    TextView mForceDemolitionTv;            // 强拆title
    @BindView(8878)    TextView mTitleOneKeyCallTv;            // 一键呼叫title
    @BindView(7170)    LensLinkageLoadingView mLoadingUpClv;   // UP窗口Loading
    @BindView(7161)    LensLinkageLoadingView mLoadingDownClv; // DOWN窗口Loading
    @BindView(5893)    JAGLSurfaceView mDisplayViewUp;         // UP窗口
    @BindView(8520)    MaterialCardView mSmallViewUpMcv;       // UP小窗口容器
    @BindView(8519)    MaterialCardView mSmallViewDownMcv;     // DOWN小窗口容器
    @BindView(5890)    GLTextureView mDisplayViewDown;         // DOWN窗口
    @BindView(5575)    FrameLayout mDisplayAreaUpFl;           // UP窗口布局容器
    @BindView(5572)    FrameLayout mDisplayAreaDownFl;         // DOWN窗口布局容器
    @BindView(5574)    FrameLayout mDisplayAreaLinkageView;    // 镜头联动手势布局容器
    @BindView(7108)    X35LensLinkageView mLinkageView;        // 镜头联动手势滑动
    @BindView(5754)    X35LensLinkageSensor mLinkageSensorView;// 镜头联动陀螺仪
    @BindView(8267)    OrderFrameLayout mRootFl;               // 控件根节点
    @BindView(5902)    View mDiverView;                        // 中间分隔布局
    @BindView(5866)    FrameLayout mDisplayScreenshotFl;       // 选中截图布局
    @BindView(5867)    LensLinkageScreenshotNotifyView mDisplayScreenshotSnv;   // 选中截图内容
    @BindView(7864)    FrameLayout mPlayControlFl;             // 播放控制
    @BindView(7870)    FrameLayout mPlayLiveControlFl;         // 实时页面控制
    @BindView(7871)    FrameLayout mPlayLiveControlFloatFl;
    @BindView(7872)    FrameLayout mPlayOneKeyCallControlFl;   // 一键呼叫页面控制
    @BindView(7867)    FrameLayout mPlayForceDemolitionControlFl; // 强拆页面控制
    @BindView(7865)    FrameLayout mPlayEventControlFl;        // 事件页面控制
    @BindView(7866)    FrameLayout mPlayEventControlFloatFl;
    @BindView(5639)    FrameLayout mDisplayFloatFl;            // 浮动窗口布局容器
    @BindView(9404)    ZoomBar mZoomBar;                       // 缩放控件

    /**
     * Lays out the portrait stack. The first area sits at the dimension margin M with height
     * displayAreaHeight, the divider sits directly under it, and the second area sits below the
     * divider plus a gap. Example with displayAreaHeight 607: first area top M, divider top M+607,
     * second area top M+607+gap. setZoom calls this when the aspect changes or the height is still
     * 0.
     */
    private void layoutDisplayAreas() {
        int margin = getResources().getDimensionPixelSize(R.dimen.h);
        // The gap between the two areas is 2dp when connected and 0.5dp otherwise, converted to
        // pixels for this screen density.
        int spaceHeight = DensityUtils.dp2px(this, presenter.isConnected() ? 2.0F : 0.5F);
        // With audio on, the down area takes the upper slot and the up area drops below it, so
        // both names below mean slot order, not view identity.
        FrameLayout active = presenter.isAudioOn() ? mDisplayAreaDownFl : mDisplayAreaUpFl;
        FrameLayout passive = presenter.isAudioOn() ? mDisplayAreaUpFl : mDisplayAreaDownFl;

        FrameLayout.LayoutParams downLayoutParams = (FrameLayout.LayoutParams) active.getLayoutParams();
        downLayoutParams.height = displayAreaHeight;
        downLayoutParams.topMargin = margin;
        active.setLayoutParams(downLayoutParams);

        // mDiverView调整
        FrameLayout.LayoutParams diverLayoutParams = (FrameLayout.LayoutParams) mDiverView.getLayoutParams();
        // The divider starts where the first area ends, so it has to follow any change to the
        // first area's height or margin.
        diverLayoutParams.topMargin = margin + displayAreaHeight;
        mDiverView.setLayoutParams(diverLayoutParams);

        FrameLayout.LayoutParams upLayoutParams = (FrameLayout.LayoutParams) passive.getLayoutParams();
        upLayoutParams.height = displayAreaHeight;
        // The second area also skips the gap, so it is offset by gap pixels more than the divider.
        upLayoutParams.topMargin = margin + displayAreaHeight + spaceHeight;
        passive.setLayoutParams(upLayoutParams);

        FrameLayout.LayoutParams floatLayoutParams = (FrameLayout.LayoutParams) mDisplayFloatFl.getLayoutParams();
        floatLayoutParams.topMargin = margin;
        // The linkage gesture layer reuses the very same LayoutParams object as the second area,
        // so it covers exactly that area and moves with later edits to those params.
        if (presenter.isConnected()) {
            mDisplayAreaLinkageView.setLayoutParams(upLayoutParams);
        }

        // Call and force-demolition pages show only the first area, so the controls start under it
        // and the float layer covers one area. Other pages show both areas and the float layer
        // spans both plus the gap.
        if (currentFragment != null && (currentFragment.isCallControl() || currentFragment.isForceDemolitionControl())) {
            mPlayControlFl.setPadding(0, margin + displayAreaHeight, 0, 0);
            floatLayoutParams.height = displayAreaHeight;
        } else {
            // In playback the top margin is dropped from the padding. Example with M and height
            // 607: live gives M+1214, playback gives 1214.
            mPlayControlFl.setPadding(0, (playback ? 0 : margin) + displayAreaHeight * 2, 0, 0);
            floatLayoutParams.height = displayAreaHeight * 2 + spaceHeight;
        }

        if (eventControlFragment != null) {
            // 1.7777778 is 16/9, the ratio the event page is told to use.
            eventControlFragment.setDisplayRatio(1.7777778F);
        }

        // The screenshot layer is given the same params object as the float layer, so both keep
        // identical bounds.
        mDisplayFloatFl.setLayoutParams(floatLayoutParams);
        mDisplayScreenshotFl.setLayoutParams(floatLayoutParams);
    }

    /**
     * Sets landUi first because showToast, setRecording, setSnapshotEnabled and the area click
     * handlers read it to decide what to show in landscape.
     */
    protected void enterFullScreen() {
        landUi = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // When any system inset is nonzero, on Android Q and later the listener returns insets
            // with the system window part set to zero, so the content is laid out as if no bars
            // were present.
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    final int systemWindowTop = insets.getSystemWindowInsetTop();
                    final int systemWindowBottom = insets.getSystemWindowInsetBottom();
                    final int systemWindowLeft = insets.getSystemWindowInsetLeft();
                    final int systemWindowRight = insets.getSystemWindowInsetRight();
                    if (systemWindowTop > 0 || systemWindowLeft > 0 || systemWindowRight > 0 || systemWindowBottom > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            return new WindowInsets.Builder(insets)
                                    .setSystemWindowInsets(Insets.of(0, 0, 0, 0))
                                    .build();
                        } else {
                            insets.replaceSystemWindowInsets(systemWindowLeft, 0, systemWindowRight, systemWindowBottom);
                        }
                    }
                    return insets;
                }
            });
        }
        // Hiding the navigation bar alone lasts only until the user touches the screen, which is
        // why the listener below reapplies the full immersive flag set.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // 系统栏显示后重新隐藏
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });
        mTitleFl.setVisibility(View.GONE);
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        mDiverView.setVisibility(View.GONE);
        // Connected devices get their own landscape background; others keep the current one.
        if (presenter.isConnected()) mRootFl.setBackgroundResource(R.color.w);
        // Picks split view or full-plus-card layout before the float layer is resized below.
        layoutFullScreenAreas();

        // In landscape the float and screenshot layers drop the top margin and fill the parent,
        // since the title bar is gone.
        FrameLayout.LayoutParams floatLayoutParams = (FrameLayout.LayoutParams) mDisplayFloatFl.getLayoutParams();
        floatLayoutParams.topMargin = 0;
        floatLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mDisplayFloatFl.setLayoutParams(floatLayoutParams);
        mDisplayScreenshotFl.setLayoutParams(floatLayoutParams);

        // Any open confirm dialog is closed on entering landscape.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();

        // Expects a current control fragment; a playback page moves to the landscape event control
        // and every other page to the landscape live control.
        if (currentFragment.isPlaybackControl()) {
            showLandscapeEventControl();
        } else {
            showLandscapeLiveControl();
        }

        // Any guide overlay is removed and forgotten so it is not shown over the fullscreen
        // layout.
        if (guideController != null) {
            guideController.remove();
            guideController = null;
        }
    }

    /**
     * Subclasses that override this must call it, since it undoes all the window flags and layout
     * that enterFullScreen set.
     */
    @CallSuper
    protected void exitFullScreen() {
        landUi = false;
        // Passing 0 with the FLAG_FULLSCREEN mask clears just that flag.
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        final View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Drops the insets listener so portrait insets reach the layout unchanged.
            decorView.setOnApplyWindowInsetsListener(null);
        }
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Replaces the immersive listener from enterFullScreen; any later visibility change now
        // restores visible bars, the status bar style and the title bar.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                updateStatusBar();
                mTitleFl.setVisibility(View.VISIBLE);
            }
        });

        mDisplayScreenshotSnv.setVisibility(View.GONE);

        mTitleFl.setVisibility(View.VISIBLE);
        mDiverView.setVisibility(View.VISIBLE);
        // Turns off the order change that swapDisplayAreas turns on when the down area is the full
        // one.
        mRootFl.setShouldChangeOrder(false);
        int margin = getResources().getDimensionPixelSize(R.dimen.h);
        int spaceHeight = DensityUtils.dp2px(this, presenter.isConnected() ? 2.0F : 0.5F);
        FrameLayout active = presenter.isAudioOn() ? mDisplayAreaDownFl : mDisplayAreaUpFl;
        FrameLayout passive = presenter.isAudioOn() ? mDisplayAreaUpFl : mDisplayAreaDownFl;

        FrameLayout.LayoutParams downLayoutParams = (FrameLayout.LayoutParams) active.getLayoutParams();
        downLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Only the first area falls back to the R.dimen.j size while displayAreaHeight is still 0;
        // the second uses the raw value.
        downLayoutParams.height = displayAreaHeight == 0 ? getResources().getDimensionPixelSize(
                R.dimen.j) : displayAreaHeight;
        downLayoutParams.topMargin = margin;
        downLayoutParams.rightMargin = 0;
        // Gravity, width and right margin are reset because swapDisplayAreas left the small card
        // at END with a 15dp margin and fixed size.
        downLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        active.setLayoutParams(downLayoutParams);

        FrameLayout.LayoutParams floatLayoutParams = (FrameLayout.LayoutParams) mDisplayFloatFl.getLayoutParams();
        floatLayoutParams.topMargin = margin;
        floatLayoutParams.height = displayAreaHeight * 2 + spaceHeight;
        mDisplayFloatFl.setLayoutParams(floatLayoutParams);
        mDisplayScreenshotFl.setLayoutParams(floatLayoutParams);

        FrameLayout.LayoutParams upLayoutParams = (FrameLayout.LayoutParams) passive.getLayoutParams();
        upLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        upLayoutParams.height = displayAreaHeight;
        upLayoutParams.gravity = Gravity.NO_GRAVITY;
        upLayoutParams.topMargin = spaceHeight + margin + displayAreaHeight;
        upLayoutParams.rightMargin = 0;
        passive.setLayoutParams(upLayoutParams);

        // Both cards lose the stroke and corner radius that mark the small card in landscape.
        setSmallCardStyle(false, mSmallViewDownMcv);
        setSmallCardStyle(false, mSmallViewUpMcv);
        // Both views get their gestures back in portrait, where neither is a small card.
        setPlayerAudioVideo(true, true);

        // The linkage layer goes back over the second area, and shows again if canShowLinkage
        // allows it.
        if (presenter.isConnected()) {
            mRootFl.setBackgroundResource(R.color.a0);
            mDisplayAreaLinkageView.setLayoutParams(upLayoutParams);
            if (canShowLinkage() && getLinkageView() != null) getLinkageView().setVisibility(View.VISIBLE);
        }

        // A playback page returns to the portrait event page; any other page returns to the
        // portrait live page.
        if (currentFragment.isPlaybackControl()) {
            setPageIndex(0);
        } else {
            showPortraitLiveControl();
        }
    }

    ////////////////////////////////////////////////////////////
    //////////////////////// 镜头联动 ////////////////////////////
    ///////////////////////////////////////////////////////////

    @OnClick(5572)
    public void onDisplayAreaDownClicked() {
        // Only in landscape, non-split mode. If the frame two levels above the up view has
        // MATCH_PARENT (-1) height, the up view is the full one, so the down area is swapped in as
        // the full view and the linkage layer is shown when allowed.
        if (landUi && !HabitCache.isSplitMode()) {
            if (((FrameLayout) getSurfaceView().getParent().getParent()).getLayoutParams().height == -1) {
                swapDisplayAreas(mDisplayAreaDownFl, mDisplayAreaUpFl);
                if (canShowLinkage()) getLinkageView().setVisibility(View.VISIBLE);
            }
        }

        // Returns on the first step in portrait, so fragments are told only in landscape; then
        // each fragment gets a zero PTZ result. The down player's onPtzResult also lands here.
        for (X35DisplayFragment fragment : fragments) {
            if (!landUi) return;
            fragment.onPtzResult(0, 0, 0, 0);
        }
    }

    /**
     * Linkage needs live mode, an enabled display helper and a subscribed presenter, since
     * getLinkageView returns null otherwise.
     */
    private boolean canShowLinkage() {
        return !playback && displayHelper.isEnabled() && getLinkageView() != null;
    }

    /**
     * Makes active fill the screen and shrinks passive into a 180x104dp card at the END side with
     * 15dp top and right margins; at density 3 the card is 540x312 px. Gestures and the card
     * stroke follow which area is full.
     */
    public void swapDisplayAreas(FrameLayout active, FrameLayout passive) {
        final boolean up = active == mDisplayAreaUpFl;
        // The order change is on only when the down area is the full one.
        mRootFl.setShouldChangeOrder(!up);
        // Gestures stay on only for the full view: up full enables the up player and disables the
        // down producer, and the reverse.
        setPlayerAudioVideo(up, !up);
        // The up card gets the stroke when the down area is full, and the down card gets it when
        // the up area is full.
        setSmallCardStyle(!up, mSmallViewUpMcv);
        setSmallCardStyle(up, mSmallViewDownMcv);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) active.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        active.setLayoutParams(layoutParams);

        // The linkage layer shares the down area's params only when the down area is full and the
        // device is connected.
        if (presenter.isConnected() && active == mDisplayAreaDownFl) {
            mDisplayAreaLinkageView.setLayoutParams(layoutParams);
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) passive.getLayoutParams();
        lp.width = DensityUtils.dp2px(this, 180.0F);
        lp.height = DensityUtils.dp2px(this, 104.0F);
        lp.gravity = Gravity.END;
        lp.topMargin = DensityUtils.dp2px(this, 15.0F);
        lp.rightMargin = DensityUtils.dp2px(this, 15.0F);
        passive.setLayoutParams(lp);
    }

    @Override
    public void refreshDisplay() {

    }

    /**
     * The first flag turns gesture handling and auto-rotate of the up player on or off; the second
     * turns zoom and scroll of the down producer on or off. Either side is skipped while it is not
     * yet bound.
     */
    private void setPlayerAudioVideo(boolean audio, boolean video) {
        if (player != null) {
            player.setGestureEnabled(audio);
            player.setAutoRotate(audio);
        }
        if (videoPlayer != null) {
            videoPlayer.setZoomEnabled(video);
            videoPlayer.setScrollEnabled(video);
        }
    }

    @Override
    public void showChannelDialog(View view) {

    }

    @Override
    public void showDisplayModeWindow(View view) {

    }

    /**
     * Returns true exactly when the device is in landscape. initData uses it to swap the screen
     * width and height, and notifyValue uses it to skip the popup in landscape.
     */
    @Override
    public boolean isPlaybackPaused() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getSwitchCount() {
        return switchCount;
    }

    @Override
    public void setDeviceMode(int mode) {

    }

    public void increaseSwitchCount() {
        switchCount++;
    }

    /**
     * For the secondary case the answer is false unless the previous page was a playback control.
     * Otherwise the result is whether the landscape (full) or portrait event fragment has been
     * created.
     */
    @Override
    public boolean checkPermission(boolean mainOrVice, boolean full) {
        if (!mainOrVice) {
            if (previousFragment == null || !previousFragment.isPlaybackControl()) {
                return false;
            }
        }
        return full ? eventControl4LandFragment != null : eventControlFragment != null;
    }

    @Override
    public boolean isFloatShowing() {
        // floatContract is set once the float fragment is created or restored in initBasicViews;
        // until then this reports false.
        if (floatContract != null) {
            return floatContract.isFloatShowing();
        }
        return false;
    }

    /**
     * These four calls pass straight to the float fragment and expect floatContract to be set
     * already.
     */
    @Override
    public void onPlayStart() {
        floatContract.onFloatShow();
    }

    @Override
    public void onFloatStateChanged(int state) {
        floatContract.onFloatStateChanged(state);
    }

    @Override
    public void onFloatHide() {
        floatContract.onFloatHide();
    }

    @Override
    public void startPlayback() {
        floatContract.startPlayback();
    }

    @Override
    public GLTextureView getTextureView() {
        // The down area shows the texture view and the up area shows the surface view;
        // swapDisplayAreas and the click handlers depend on this pairing.
        return mDisplayViewDown;
    }

    @Override
    public GLSurfaceViewOrg getSurfaceView() {
        return mDisplayViewUp;
    }

    @Override
    public Size getVideoSize() {
        return screenSize;
    }

    /**
     * Returns null unless the presenter is subscribed, so every caller checks for null before
     * touching the linkage layer.
     */
    @Override
    public X35LensLinkageView getLinkageView() {
        return presenter.isSubscribed() ? mLinkageView : null;
    }

    @Override
    public void setAudioMode(boolean isAudio) {
        // setAudioMode and isPreviewing share the landscapeLocked flag: isPreviewing reports
        // whatever was last set here.
        landscapeLocked = isAudio;
    }

    @Override
    public boolean isPreviewing() {
        return landscapeLocked;
    }

    @Override
    public void setDeviceCount(int type) {
        // Selection happens only when both tabs exist; type 2 picks the second tab and any other
        // value picks the first.
        if (mTitlePlayback.getTabCount() > 1) {
            mTitlePlayback.selectTab(type == 2 ? secondTab : firstTab);
        }
    }

    @Override
    public void lockOrientation(int orientation) {
        orientationHelper.lockOrientation(orientation);
    }

    @Override
    public void updateToolbar() {
        // Marks that a result should be reported; exitPage passes it as the result extra when it
        // routes back to the main screen.
        resultOk = true;
    }

    /**
     * Channel 1 turns on player debug and, when connected, stream type 3; any other connected
     * channel gets stream type 1. The display helper item 39 is pressed for channel 1 only, and
     * the presenter's window mode follows the channel.
     */
    @Override
    public void setChannelState(int channel, boolean connected) {
        player.setDebug(channel == 1);

        if (connected) {
            if (channel == 1) {
                setStreamType(3);
            } else {
                setStreamType(1);
            }
        }

        displayHelper.setPressed(39, channel == 1, false);
        presenter.setWindowMode(channel);
    }

    @Override
    public int getCurrentChannel() {
        // switchChannel compares against this value to skip a switch to the current channel.
        return presenter.getChannelCount();
    }

    @Override
    public void setScreenMode(int mode) {
        player.setScreenMode(mode);
    }

    @Override
    public void setSnapshotEnabled(boolean enabled) {
        // In landscape the flow text stays hidden whatever enabled is.
        mTitleFlowTv.setVisibility(landUi ? View.GONE : enabled ? View.VISIBLE : View.GONE);
    }

    public void setSmallCardStyle(boolean checked, MaterialCardView cardview) {
        // A checked card gets a 1dp stroke and 5dp corners; an unchecked one gets neither.
        cardview.setStrokeWidth(checked ? DensityUtils.dp2px(this, 1.0F) : 0);
        cardview.setRadius(checked ? DensityUtils.dp2px(this, 5.0F) : 0.0F);
    }

    /**
     * The latest aspect update from onQualityChanged, waiting to run on the up view. It is
     * replaced and its old post removed on each new quality event, and onConfigurationChanged
     * posts it on return to portrait.
     */
    private Runnable pendingRunnable;

    /**
     * Only changed through increaseSwitchCount and read through getSwitchCount.
     */
    private int switchCount = 0;
    private boolean restoredFromState;  // 是否从状态恢复
    private Bundle arguments;           // 保存入参
    private DisplayFunctionManager displayHelper;
    private Controller guideController;
    private PlayerController player;
    private GLFrameProducer videoPlayer;
    private Size screenSize;
    private ScreenOffReceiver screenOffReceiver;
    private ConfirmDialog dialog;
    private X35BottomSheetDialog calendarDialog;
    private CountDownTimer countDownTimer;
    private X35DisplayFragment floatFragment;                   // 浮动页面
    private X35DisplayFragment liveControlFragment;             // 实时页面
    private X35DisplayFragment liveControl4LandFragment;        // 实时页面全屏
    private X35DisplayFragment eventControlFragment;            // 事件页面
    private X35DisplayFragment eventControl4LandFragment;       // 事件页面全屏
    private X35DisplayFragment callControlFragment;             // 一键呼叫页面控制
    private X35DisplayFragment forceDemolitionFragment;         // 强拆页面控制
    private X35DisplayFragment currentFragment;                 // 当前页面控制
    private X35DisplayFragment previousFragment;                // 上一个页面控制
    private PlayerView floatContract;
    private PlayerEventLogger statLogger;

    private String deviceUid;
    private int channel;
    private int fromSource;
    private boolean zoomed = false;
    /**
     * These two flags may be set from other threads, so they are volatile; exitPage reads them
     * when building the result for the main screen.
     */
    private volatile boolean resultOk = false;
    private volatile boolean resultChanged = false;
    private boolean landUi;
    private boolean playback; // 是否为回放
    private boolean landscapeLocked;
    /**
     * This stays 0 until initBasicViews computes it. Several layouts fall back to R.dimen.j while it
     * is 0.
     */
    private int displayAreaHeight = 0;
    /**
     * Built in setupTabs with tags 1 and 2; selectPlaybackTab and showResult compare tab tags
     * against 2, and ensurePlaybackTab may replace firstTab with a new tab.
     */
    private TabLayout.Tab firstTab;
    private TabLayout.Tab secondTab;
    /**
     * Filled by showDeviceList; setStreamType falls back to an empty list while it is null.
     */
    private List<MultiItemData> items;

    /**
     * Each fragment that passes through attachFragment appears here once; nothing in this class
     * removes entries, and the player callbacks and exit checks walk this list.
     */
    private final List<X35DisplayFragment> fragments = new ArrayList<>();
    /**
     * Tagged "float" and ignores incoming events; it is the sender for the cruise_status posts,
     * registered in init and unregistered in onDestroy.
     */
    private final BusManager.BusListener busListener = new BusManager.BusListener() {

        @Override
        public String getBusTag() {
            return "float";
        }

        @Override
        public Object onBusEvent(Bundle bundle) {
            return null;
        }
    };

    /**
     * Turning the screen off exits the page through exitPage with fromScreenOff set, which skips
     * each fragment's back check.
     */
    private class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    exitPage(false, true);
                }
            }
        }
    }

    /**
     * Created and enabled in initData; lockOrientation and the call, force-demolition and zoom
     * modes go through it.
     */
    private OrientationLockHelper orientationHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.t0;
    }

    /**
     * ButterKnife.bind has to run before anything reads the views. If no device matches the uid
     * extra, the activity finishes without building data, views, the receiver or the bus
     * registration, which is why onDestroy checks those for null.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        deviceUid = getIntent().getStringExtra("uid_key");
        if (DeviceManager.getInstance().findDeviceByUid(deviceUid) != null) {
            initData();
            initBasicViews();
            updateStatusBar();
            BusManager.register(busListener);
        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A non-null state marks the run as restored so initBasicViews reuses or drops the
        // fragments the fragment manager brought back instead of adding new ones.
        if (savedInstanceState != null) {
            restoredFromState = true;
            playback = savedInstanceState.getBoolean(SAVE_PLAYBACK, false);
            landUi = savedInstanceState.getBoolean(SAVE_LANDUI, false);
            displayAreaHeight = savedInstanceState.getInt(SAVE_DISPLAY_AREA_HEIGHT, 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        this.addPresenter(presenter);
    }

    /**
     * Reads the launch extras with defaults of 4 for "from" and 0 for channel, and packs uid,
     * channel and source into the shared arguments Bundle that the presenter and every attached
     * fragment receive.
     */
    private void initData() {
        statLogger = new LivePlaybackLog(this);
        fromSource = getIntent().getIntExtra("from", 4);
        channel = getIntent().getIntExtra("channel", 0);

        // 包装参数Bundle，给到Presenter初始化
        arguments = new Bundle();
        arguments.putString("uid_key", deviceUid);
        arguments.putInt("channel", channel);
        arguments.putInt("from", fromSource);
        // -1 means no timestamp was given, and only a real timestamp is copied into the arguments.
        int position = getIntent().getIntExtra("timestamp", -1);
        if (position != -1) {
            arguments.putInt("timestamp", position);
        }
        presenter.restoreState(arguments);

        // Sources 21 and 7 start the playback logger muted.
        if (fromSource == 21 || fromSource == 7) {
            statLogger.setMuted(true);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        // Width ends up as the short side in both orientations. Example: a 2400x1080 landscape
        // display gives width 1080 and height 2400, and initBasicViews then computes
        // displayAreaHeight as 1080/1.7777778, truncated to 607.
        screenSize = new Size(1080, 1920);
        if (isPlaybackPaused()) {
            // 横屏显示的初始化
            screenSize.setWidth(displayMetrics.heightPixels);
            screenSize.setHeight(displayMetrics.widthPixels);
        } else {
            screenSize.setWidth(displayMetrics.widthPixels);
            screenSize.setHeight(displayMetrics.heightPixels);
        }

        // Registered here and unregistered in onDestroy.
        screenOffReceiver = new ScreenOffReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);

        // Enabled here and disabled in onDestroy.
        orientationHelper = new OrientationLockHelper(this);
        orientationHelper.enable();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(SAVE_PLAYBACK, playback);
        outState.putBoolean(SAVE_LANDUI, landUi);
        outState.putInt(SAVE_DISPLAY_AREA_HEIGHT, displayAreaHeight);
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getPageTitle() {
        return deviceUid;
    }

    /**
     * Connected devices get a white bar with dark icons; a force-demolition page gets the
     * R.color.l0 bar with dark icons; every other case gets a black bar.
     */
    private void updateStatusBar() {
        StatusBarUtils2.setTranslucent(this, true);
        StatusBarUtils2.fitSystemWindow(this);

        if (presenter.isConnected()) {
            StatusBarUtils.setStatusBarColor(this, Color.WHITE);
            StatusBarUtils2.setLightMode(this, true);
        } else {
            if (currentFragment != null && currentFragment.isForceDemolitionControl()) {
                StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.l0));
                StatusBarUtils2.setLightMode(this, true);
            } else {
                StatusBarUtils.setStatusBarColor(this, Color.BLACK);
            }
        }
    }

    /**
     * Sets colours and helpers by connection state, sizes the areas, attaches the float fragment
     * and then chooses the first control page, either from restored fragments or from the launch
     * source.
     */
    private void initBasicViews() {
        // 基础组件初始化
        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        // In right-to-left locales the back arrow is mirrored around the Y axis.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            mTitleBackIv.setRotationY(180);
        }

        // Connected devices use DefaultDisplayHelper and a light title theme; others use a plain
        // DisplayFunctionManager.
        if (presenter.isConnected()) {
            displayHelper = new DefaultDisplayHelper();
            mRootFl.setBackgroundResource(R.color.a0);
            mTitleFl.setBackgroundColor(getResources().getColor(R.color.g1));
            mTitleTv.setTextColor(getResources().getColor(R.color.w0));
            mTitleFlowTv.setTextColor(getResources().getColor(R.color.w0));
            mTitleBackIv.setImageResource(R.mipmap.H6);
            mDiverView.setBackgroundColor(getResources().getColor(R.color.g1));
            mTitleSettingsIv.setImageResource(R.mipmap.t8);
        } else {
            displayHelper = new DisplayFunctionManager();
        }

        // The zoom bar drives the up player's scale factor. Expanding it hides the lens sensor,
        // and collapsing shows the sensor again only on a compact-layout page.
        if (shouldShowZoomBar()) {
            mZoomBar.setStatusChangedListener(new ZoomBar.OnZoomStatusChangedListener() {

                @Override
                public void onScaleChanged(float scale) {
                    player.setScaleFactor(scale, 500);
                }

                @Override
                public void onExpandedChanged(boolean expanded) {
                    if (expanded) {
                        getLensSensor().setVisibility(View.GONE);
                    } else if (currentFragment.isCompactLayout()) {
                        getLensSensor().setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // The screen stays on for the whole life of this activity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mDisplayViewUp.setILoadingMask(mLoadingUpClv);

        // A 16:9 height from the short screen side, for example 1080 gives 607. This replaces any
        // restored value.
        displayAreaHeight = (int)(screenSize.getWidth() / 1.7777778F);
        // A restored float fragment is reused and attached; otherwise getFloatFragment creates and
        // attaches one before it is added to the u7 container.
        floatFragment = findFragmentByClass(X35DisplayFloatFragment.class);
        if (floatFragment == null) {
            FragmentUtils.addFragment(getSupportFragmentManager(), getFloatFragment(), R.id.u7);
        } else {
            floatContract = (PlayerView) floatFragment;
            attachFragment(floatFragment);
        }

        // Each restored fragment is kept only if it fits the saved mode: portrait live in live
        // portrait, landscape live in live landscape, portrait event in playback portrait,
        // landscape event in playback landscape, and call or force-demolition only in live
        // portrait. Any other restored fragment is removed at once.
        if (restoredFromState) {
            // liveControlClass may return null, and the tag lookup then finds nothing.
            X35DisplayFragment f1 = findFragmentByClass(liveControlClass());
            if (f1 != null) {
                if (playback || landUi) {
                    FragmentUtils.removeFragmentNow(getSupportFragmentManager(), f1);
                } else {
                    attachFragment(f1);
                }
            }

            X35DisplayFragment f2 = findFragmentByClass(landLiveControlClass());
            if (f2 != null) {
                if (playback || !landUi) {
                    FragmentUtils.removeFragmentNow(getSupportFragmentManager(), f2);
                } else {
                    attachFragment(f2);
                }
            }

            // 记录页为竖屏
            X35DisplayFragment f3 = findFragmentByClass(X35LensLinkageDeviceEventControlFragment.class);
            if (f3 != null) {
                if (playback && !landUi) {
                    attachFragment(f3);
                } else {
                    FragmentUtils.removeFragmentNow(getSupportFragmentManager(), f3);
                }
            }

            // 记录页为横屏
            X35DisplayFragment f4 = findFragmentByClass(X35LensLinkageDeviceEventControl4LandFragment.class);
            if (f4 != null) {
                if (playback && landUi) {
                    attachFragment(f4);
                } else {
                    FragmentUtils.removeFragmentNow(getSupportFragmentManager(), f4);
                }
            }

            // 一键呼叫
            X35DisplayFragment f5 = findFragmentByClass(X35BinocularCallControlFragment.class);
            if (f5 != null) {
                if (playback || landUi) {
                    FragmentUtils.removeFragmentNow(getSupportFragmentManager(), f5);
                } else {
                    attachFragment(f5);
                }
            }

            // 强拆页面
            X35DisplayFragment f6 = findFragmentByClass(X35BinocularForceDemolitionControlFragment.class);
            if (f6 != null) {
                if (playback || landUi) {
                    FragmentUtils.removeFragmentNow(getSupportFragmentManager(), f6);
                } else {
                    attachFragment(f6);
                }
            }

            // Sources 37 and 39 return early, so they skip the fullscreen entry, the padding reset
            // and the clearing of restoredFromState below.
            if (fromSource == 37) {
                // 一键呼叫模板
                showOneKeyCallControl();
                return;
            } else if (fromSource == 39) {
                // 强拆模板
                showForceDemolitionControl();
                return;
            } else if (playback) {
                setPageIndex(0);
            } else {
                showPortraitLiveControl();
            }

            // A saved landscape state goes straight back into fullscreen after the page is chosen.
            if (landUi) {
                enterFullScreen();
            }

            // Padding here uses R.dimen.g, unlike the R.dimen.h margin used by the other layout
            // paths.
            if (displayAreaHeight != 0) {
                int margin = getResources().getDimensionPixelSize(R.dimen.g);
                mPlayControlFl.setPadding(0, margin + displayAreaHeight, 0, 0);
            }
            restoredFromState = false;
        } else {
            // A fresh start opens the call page for source 37, the force-demolition page for 39,
            // the live page when the presenter is paused or the source is 4 or 11, and the event
            // page with index 0 otherwise.
            if (fromSource == 37) {
                // 一键呼叫模板
                showOneKeyCallControl();
            } else if (fromSource == 39) {
                // 强拆模板
                showForceDemolitionControl();
            } else if (presenter.isPaused()
                    || fromSource == 4
                    || fromSource == 11) {
                showPortraitLiveControl();
            } else {
                setPageIndex(0);
            }
        }
    }

    /**
     * Records the previous page, switches the background, containers and titles to
     * force-demolition mode and locks portrait. A known fragment that is added is shown again; one
     * known but not yet added just becomes current.
     */
    private void showForceDemolitionControl() {
        previousFragment = currentFragment;
        mRootFl.setBackgroundColor(getResources().getColor(R.color.l0));
        mPlayForceDemolitionControlFl.setVisibility(View.VISIBLE);
        mTitleForceDemolitionFl.setVisibility(View.VISIBLE);
        mDiverView.setVisibility(View.GONE);
        mTitleNormalFl.setVisibility(View.GONE);
        orientationHelper.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // On first use the fragment is taken from the fragment manager when restored, or created
        // and added to the Eq container.
        if (forceDemolitionFragment == null) {
            forceDemolitionFragment = findFragmentByClass(X35BinocularForceDemolitionControlFragment.class);
            if (forceDemolitionFragment == null) {
                FragmentUtils.addFragment(getSupportFragmentManager(), getForceDemolitionFragment(), R.id.Eq);
            } else {
                attachFragment(forceDemolitionFragment);
            }
        } else if (forceDemolitionFragment.isAdded()) {
            forceDemolitionFragment.setShowing(true, true);
        }
        currentFragment = forceDemolitionFragment;
    }

    /**
     * The same pattern as the force-demolition page: it saves the previous page, swaps in the call
     * background and title, locks portrait, then reuses, restores or creates the call fragment.
     */
    private void showOneKeyCallControl() {
        previousFragment = currentFragment;
        mRootFl.setBackground(getResources().getDrawable(R.mipmap.B));
        mPlayOneKeyCallControlFl.setVisibility(View.VISIBLE);
        mTitleOneKeyCallTv.setVisibility(View.VISIBLE);
        mDiverView.setVisibility(View.GONE);
        mTitleNormalFl.setVisibility(View.GONE);
        orientationHelper.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (callControlFragment == null) {
            callControlFragment = findFragmentByClass(X35BinocularCallControlFragment.class);
            if (callControlFragment == null) {
                FragmentUtils.addFragment(getSupportFragmentManager(), getCallControlFragment(), R.id.Jq);
            } else {
                attachFragment(callControlFragment);
            }
        } else if (callControlFragment.isAdded()) {
            callControlFragment.setShowing(true, true);
        }
        currentFragment = callControlFragment;
    }

    /**
     * Safe to call more than once for the same fragment: the list keeps one entry, and arguments,
     * display helper and control view are set again each time.
     */
    private void attachFragment(X35DisplayFragment fragment) {
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
        fragment.setArguments(arguments);
        fragment.setDisplayHelper(displayHelper);
        fragment.setControlView(this);
    }

    /**
     * Fragments are looked up by the simple class name as tag; a null class, as returned by the
     * two *ControlClass helpers, gives null.
     */
    private X35DisplayFragment findFragmentByClass(@Nullable Class<? extends X35DisplayFragment> fragmentClass) {
        if (fragmentClass == null) {
            return null;
        }
        return (X35DisplayFragment) getSupportFragmentManager().findFragmentByTag(fragmentClass.getSimpleName());
    }

    /**
     * A paused presenter picks the binocular landscape page, a connected one the lens-linkage
     * page, and any other state gives null.
     */
    private Class<? extends X35DisplayFragment> landLiveControlClass() {
        return presenter.isPaused() ? X35BinocularDeviceLiveControl4LandFragment.class
                : presenter.isConnected() ? X35LensLinkageDeviceLiveControl4LandFragment.class : null;
    }

    private Class<? extends X35DisplayFragment> liveControlClass() {
        return presenter.isPaused() ? X35BinocularDeviceLiveControlFragment.class
                : presenter.isConnected() ? X35LensLinkageDeviceLiveControlFragment.class : null;
    }

    /**
     * Created once, attached, and added as a listener on the playback tabs so tab changes reach
     * it; later calls return the same instance.
     */
    private Fragment getEventControlFragment() {
        if (eventControlFragment == null) {
            X35LensLinkageDeviceEventControlFragment fragment = new X35LensLinkageDeviceEventControlFragment();
            eventControlFragment = fragment;
            attachFragment(fragment);
            mTitlePlayback.addOnTabSelectedListener(fragment);
        }
        return eventControlFragment;
    }

    private Fragment getEventControl4LandFragment() {
        if (eventControl4LandFragment == null) {
            X35LensLinkageDeviceEventControl4LandFragment fragment = new X35LensLinkageDeviceEventControl4LandFragment();
            eventControl4LandFragment = fragment;
            attachFragment(fragment);
            mTitlePlayback.addOnTabSelectedListener(fragment);
        }
        return eventControl4LandFragment;
    }

    /**
     * Besides creating the float fragment once, this sets floatContract, so the float delegation
     * methods work from here on.
     */
    private Fragment getFloatFragment() {
        if (floatFragment == null) {
            X35DisplayFloatFragment fragment = new X35DisplayFloatFragment();
            floatFragment = fragment;
            floatContract = (PlayerView) fragment;
            attachFragment(fragment);
        }
        return floatFragment;
    }

    private Fragment getForceDemolitionFragment() {
        if (forceDemolitionFragment == null) {
            forceDemolitionFragment = new X35BinocularForceDemolitionControlFragment();
            attachFragment(forceDemolitionFragment);
        }
        return forceDemolitionFragment;
    }

    /**
     * The live page type follows the same paused-then-connected choice as liveControlClass.
     */
    private Fragment getLiveControlFragment() {
        if (liveControlFragment == null) {
            if (presenter.isPaused()) {
                liveControlFragment = new X35BinocularDeviceLiveControlFragment();
            } else if (presenter.isConnected()) {
                liveControlFragment = new X35LensLinkageDeviceLiveControlFragment();
            }
            attachFragment(liveControlFragment);
        }
        return liveControlFragment;
    }

    private Fragment getLiveControl4LandFragment() {
        if (liveControl4LandFragment == null) {
            if (presenter.isPaused()) {
                liveControl4LandFragment = new X35BinocularDeviceLiveControl4LandFragment();
            } else if (presenter.isConnected()) {
                liveControl4LandFragment = new X35LensLinkageDeviceLiveControl4LandFragment();
            }
            attachFragment(liveControl4LandFragment);
        }
        return liveControl4LandFragment;
    }

    private Fragment getCallControlFragment() {
        if (callControlFragment == null) {
            callControlFragment = new X35BinocularCallControlFragment();
            attachFragment(callControlFragment);
        }
        return callControlFragment;
    }

    // 当前页面不监听标签时，交给事件页面处理
    private TabLayout.OnTabSelectedListener getCurrentTabListener() {
        X35DisplayFragment fragment = currentFragment;
        if (!(fragment instanceof TabLayout.OnTabSelectedListener)) {
            fragment = eventControlFragment;
            if (fragment == null) {
                fragment = eventControl4LandFragment;
            }
        }
        return (TabLayout.OnTabSelectedListener) fragment;
    }

    /**
     * "previewAd" opens the store with source 26 plus channel and uid, "previewIotAd" with source
     * 22, and any other value with an empty bundle. The popup and its countdown close either way,
     * and a checked box calls presenter.setDeviceName with the uid.
     */
    private void onAdClicked(String value, AlertDialog dialog, CheckBox cb, View v2) {
        Bundle bundle = new Bundle();
        if ("previewAd".equals(value)) {
            bundle.putInt("from", 26);
            bundle.putInt("channel", channel);
            bundle.putString("uid_key", deviceUid);
        } else if ("previewIotAd".equals(value)) {
            bundle.putInt("from", 22);
        }

        Intent intent = new Intent(this, CloudStoreActivity03.class);
        intent.putExtras(bundle);
        startActivity(intent);
        dialog.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (cb.isChecked()) {
            presenter.setDeviceName(deviceUid);
        }
    }

    /**
     * Closes the popup and stops its countdown; a checked box calls setDeviceName with the uid
     * first.
     */
    private void onAdDismissClicked(CheckBox cb, AlertDialog dialog, View v2) {
        if (cb.isChecked()) {
            presenter.setDeviceName(deviceUid);
        }
        dialog.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Shows a popup only while the activity is alive and in portrait. The image loads through
     * Glide, tapping it opens the store, the close view dismisses it, and a 5 second countdown
     * dismisses it on its own.
     */
    @Override
    public void notifyValue(String type, Object image) {
        if (!isFinishing() && !isPlaybackPaused()) {
            View view = LayoutInflater.from(this).inflate(R.layout.N, null);
            AlertDialog adDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
            TextView countdownTv = (TextView) view.findViewById(R.id.Kz);
            CheckBox hideCb = (CheckBox) view.findViewById(R.id.b2);
            ImageView adIv = (ImageView) view.findViewById(R.id.Li);
            hideCb.setText(ResourceIds.ad_checkbox_label);
            // The IoT variant tints the checkbox and its label differently from the other types.
            if ("previewIotAd".equals(type)) {
                hideCb.setTextColor(Color.parseColor("#4cffffff"));
                hideCb.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#4cffffff")));
            } else {
                hideCb.setTextColor(Color.parseColor("#dddddddd"));
                hideCb.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#dddddddd")));
            }
            view.findViewById(R.id.Pi).setOnClickListener(v -> onAdDismissClicked(hideCb, adDialog, v));
            Glide.with(this).load(image).into(adIv);
            adIv.setOnClickListener(v -> onAdClicked(type, adDialog, hideCb, v));
            // Ticks every second. Integer division truncates, so 3999 ms remaining shows "3s".
            // onFinish also runs directly from onConfigurationChanged when the screen turns to
            // landscape.
            countDownTimer = new CountDownTimer(5000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isFinishing()) {
                        countdownTv.setText(millisUntilFinished / 1000L + "s");
                    }
                }

                @Override
                public void onFinish() {
                    if (!isFinishing()) {
                        if (hideCb.isChecked()) {
                            presenter.setDeviceName(deviceUid);
                        }
                        // The field is cleared so onConfigurationChanged and the click handlers
                        // skip an ended timer.
                        countDownTimer = null;
                        adDialog.dismiss();
                    }
                }
            }.start();
            adDialog.show();
            if (adDialog.getWindow() != null) {
                View decorView = adDialog.getWindow().getDecorView();
                if (decorView != null) {
                    // A no-argument ColorDrawable is transparent, so only the inflated layout's
                    // own background is visible.
                    decorView.setBackground(new ColorDrawable());
                }
            }
        }
    }

    /**
     * The zoom bar is used only for connected devices without audio on.
     */
    private boolean shouldShowZoomBar() {
        return presenter.isConnected() && !presenter.isAudioOn();
    }

    /**
     * Runs through mRootFl.post from layoutFullScreenAreas so the root has a measured width. Each
     * half is (width minus 2dp)/2; a 2400px root at density 3 gives (2400-6)/2 = 1197px per side,
     * both vertically centred.
     */
    private void layoutSplitView() {
        int spaceHeight = DensityUtils.dp2px(this, 2.0F);
        int screenWidth = mRootFl.getWidth() - spaceHeight;
        setSmallCardStyle(false, mSmallViewDownMcv);
        setSmallCardStyle(false, mSmallViewUpMcv);

        // The same slot rule as the portrait stack: with audio on the down area takes the START
        // half.
        FrameLayout active = presenter.isAudioOn() ? mDisplayAreaDownFl : mDisplayAreaUpFl;
        FrameLayout passive = presenter.isAudioOn() ? mDisplayAreaUpFl : mDisplayAreaDownFl;

        FrameLayout.LayoutParams downLayoutParams = (FrameLayout.LayoutParams) active.getLayoutParams();
        downLayoutParams.setMargins(0, 0, 0, 0);
        downLayoutParams.width = screenWidth / 2;
        downLayoutParams.height = displayAreaHeight == 0 ? getResources().getDimensionPixelSize(
                R.dimen.j) : displayAreaHeight;
        downLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        active.setLayoutParams(downLayoutParams);

        FrameLayout.LayoutParams upLayoutParams = (FrameLayout.LayoutParams) passive.getLayoutParams();
        upLayoutParams.setMargins(0, 0, 0, 0);
        upLayoutParams.width = screenWidth / 2;
        upLayoutParams.height = displayAreaHeight == 0 ? getResources().getDimensionPixelSize(
                R.dimen.j) : displayAreaHeight;
        upLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        passive.setLayoutParams(upLayoutParams);

        if (presenter.isConnected()) {
            mDisplayAreaLinkageView.setLayoutParams(upLayoutParams);
            if (canShowLinkage()) getLinkageView().setVisibility(View.VISIBLE);
        }
        setPlayerAudioVideo(true, true);
    }

    /**
     * Builds the two tab labels but does not add them. The label with the longer text waits for
     * its first portrait layout with a nonzero width, then gives its text size and width to the
     * other label and removes its listener, so both tabs match.
     */
    private void setupTabs(String text) {
        String newDeviceText = getString(ResourceIds.new_device);
        TextView firstText;
        TextView secondText;
        // 两个标签取较长文字的宽度和字号
        if (newDeviceText.length() > text.length()) {
            firstText = createTabTitle(newDeviceText);
            secondText = createTabTitle(text);
            TextView finalFirstText = firstText;
            TextView finalSecondText = secondText;
            firstText.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                                    && finalFirstText.getWidth() > 0) {
                                finalSecondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalFirstText.getTextSize());
                                finalSecondText.setWidth(finalFirstText.getWidth());
                                finalFirstText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        } else {
            secondText = createTabTitle(text);
            firstText = createTabTitle(newDeviceText);
            TextView finalFirstText1 = firstText;
            TextView finalSecondText1 = secondText;
            secondText.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                                    && finalSecondText1.getWidth() > 0) {
                                finalFirstText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalSecondText1.getTextSize());
                                finalFirstText1.setWidth(finalSecondText1.getWidth());
                                finalSecondText1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        }

        // Tag 1 marks the first tab and tag 2 the second; the selection code reads these tags.
        mTitlePlayback.setTabIndicatorFullWidth(false);
        firstTab = mTitlePlayback.newTab();
        firstTab.setTag(1);
        firstTab.setCustomView(firstText);
        secondTab = mTitlePlayback.newTab();
        secondTab.setTag(2);
        secondTab.setCustomView(secondText);
    }

    /**
     * When the target tab is not selected, or the tab set just changed, selectTab does the work
     * through the tab listeners. Otherwise TabLayout would report only a reselection, so the
     * colours are set by hand and the page listener is called directly.
     */
    private void selectPlaybackTab(int type, boolean pair) {
        TabLayout.Tab currentTab = mTitlePlayback.getTabAt(mTitlePlayback.getSelectedTabPosition());
        if (type == 2) {
            // The tag cast expects the selected tab to be one built here with an Integer tag.
            if (pair || (Integer) currentTab.getTag() != 2) {
                mTitlePlayback.selectTab(secondTab);
            } else {
                TextView secondView = (TextView) secondTab.getCustomView();
                if (secondView != null) {
                    secondView.setTextColor(Color.BLACK);
                }

                TextView firstView = (TextView) firstTab.getCustomView();
                if (firstView != null) {
                    firstView.setTextColor(getResources().getColor(R.color.f));
                }

                getCurrentTabListener().onTabSelected(secondTab);
            }
        } else if (pair || (Integer) currentTab.getTag() == 2) {
            mTitlePlayback.selectTab(firstTab);
        } else {
            TextView secondView = (TextView) secondTab.getCustomView();
            if (secondView != null) {
                secondView.setTextColor(getResources().getColor(R.color.f));
            }

            TextView firstView = (TextView) firstTab.getCustomView();
            if (firstView != null) {
                firstView.setTextColor(Color.BLACK);
            }

            getCurrentTabListener().onTabSelected(firstTab);
        }
    }

    /**
     * With pair set and fewer than two tabs, a new "all records" first tab is inserted at index 0
     * and true is returned. Without pair, an existing first tab at index 0 is removed. Every other
     * case returns false.
     */
    private boolean ensurePlaybackTab(boolean pair) {
        if (pair) {
            if (mTitlePlayback.getTabCount() < 2) {
                firstTab = mTitlePlayback.newTab();
                firstTab.setTag(1);
                firstTab.setCustomView(createTabTitle(getString(ResourceIds.all_records)));
                mTitlePlayback.addTab(firstTab, 0);
                return true;
            }
        } else if (mTitlePlayback.getTabCount() == 2) {
            mTitlePlayback.removeTabAt(0);
            return false;
        }
        return false;
    }

    /**
     * Type 2 adds the second tab, and with pair puts the first tab in front, selects the second
     * and greys the first. Other types add the first tab only with pair, then the second, which is
     * greyed.
     */
    private void addPlaybackTabs(boolean pair, int type) {
        if (type == 2) {
            mTitlePlayback.addTab(secondTab);
            if (pair) {
                mTitlePlayback.addTab(firstTab, 0);
                mTitlePlayback.selectTab(secondTab);
                TextView firstView = (TextView) firstTab.getCustomView();
                firstView.setTextColor(getResources().getColor(R.color.f));
            }
        } else {
            if (pair) {
                mTitlePlayback.addTab(firstTab);
            }
            mTitlePlayback.addTab(secondTab);
            TextView secondView = (TextView) secondTab.getCustomView();
            secondView.setTextColor(getResources().getColor(R.color.f));
        }
    }

    /**
     * Labels are single-line zoom text views at 17sp with at least 60dp width, centred, in black
     * until a selection recolours them.
     */
    private TextView createTabTitle(CharSequence titleCharSequence) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new SingleLineZoomTextView(this);
        textView.setLayoutParams(params);
        textView.setMinWidth(DensityUtils.dp2px(this, 60.0F));
        textView.setTextSize(17.0F);
        textView.setText(titleCharSequence);
        textView.setTextColor(Color.BLACK);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void setRecording(boolean recording) {
        // The settings icon is hidden in landscape whatever the recording state.
        mTitleSettingsIv.setVisibility(landUi ? View.GONE : (recording ? View.VISIBLE : View.GONE));
    }

    /**
     * Opens the portrait event page. The index is used only when the event fragment is first
     * created: a nonzero index is stored as event_type in the arguments before the fragment is
     * added to Cq.
     */
    @Override
    public void setPageIndex(int index) {
        if (getLinkageView() != null) getLinkageView().setVisibility(View.GONE);
        mLinkageSensorView.setVisibility(View.GONE);
        // The event page covers both areas, so the controls start at twice the area height with no
        // margin, for example 1214px for a 607px area.
        mPlayControlFl.setPadding(0, displayAreaHeight * 2, 0, 0);
        previousFragment = currentFragment;
        boolean playback = showPlaybackLayout(false);
        if (eventControlFragment == null) {
            eventControlFragment = findFragmentByClass(X35LensLinkageDeviceEventControlFragment.class);
            if (eventControlFragment == null) {
                if (index != 0) {
                    arguments.putInt("event_type", index);
                }
                FragmentUtils.addFragment(getSupportFragmentManager(), getEventControlFragment(), R.id.Cq);
            } else {
                mTitlePlayback.addOnTabSelectedListener((X35LensLinkageDeviceEventControlFragment) eventControlFragment);
                attachFragment(eventControlFragment);
            }
        } else if (eventControlFragment.isAdded()) {
            // On a device set to force local playback, returning to an existing event page selects
            // the second tab when both tabs exist.
            if (playback && JAODMManager.mJAODMManager.getJaPreviewPlayback().isForcePlayLocal() && mTitlePlayback.getTabCount() > 1) {
                if (this.secondTab != null) {
                    mTitlePlayback.selectTab(this.secondTab);
                }
            }
            eventControlFragment.setShowing(true, playback);
        }

        currentFragment = eventControlFragment;
    }

    /**
     * The landscape counterpart of setPageIndex, using the Dq container and the landscape event
     * fragment, without the event_type argument.
     */
    @Override
    public void showLandscapeEventControl() {
        if (getLinkageView() != null) getLinkageView().setVisibility(View.GONE);
        mLinkageSensorView.setVisibility(View.GONE);
        previousFragment = currentFragment;
        boolean playback = showPlaybackLayout(true);
        if (eventControl4LandFragment == null) {
            eventControl4LandFragment = findFragmentByClass(
                    X35LensLinkageDeviceEventControl4LandFragment.class);
            if (eventControl4LandFragment == null) {
                FragmentUtils.addFragment(getSupportFragmentManager(), getEventControl4LandFragment(), R.id.Dq);
            } else {
                mTitlePlayback.addOnTabSelectedListener((X35LensLinkageDeviceEventControl4LandFragment) eventControl4LandFragment);
                attachFragment(eventControl4LandFragment);
            }
        } else if (eventControl4LandFragment.isAdded()) {
            if (playback && JAODMManager.mJAODMManager.getJaPreviewPlayback().isForcePlayLocal() && mTitlePlayback.getTabCount() > 1) {
                if (this.secondTab != null) {
                    mTitlePlayback.selectTab(this.secondTab);
                }
            }
            eventControl4LandFragment.setShowing(true, playback);
        }

        currentFragment = eventControl4LandFragment;
    }

    /**
     * Switches the layout into playback mode. The player scale is reset only on the transition
     * from live: 2.0 with audio on, 1.0 for connected devices. The returned flag is true unless
     * the current page was already a playback control, and only then are the live container and
     * live fragment of that orientation hidden.
     */
    public boolean showPlaybackLayout(boolean full) {
        boolean shouldMute = true;
        if (!playback) {
            if (player != null) {
                if (presenter.isAudioOn()) {
                    player.setScaleFactor(2.0F, 100);
                } else if (presenter.isConnected()) {
                    player.setScaleFactor(1.0F, 100);
                }
            }
            if (videoPlayer != null) {
                videoPlayer.resetZoom();
            }
        }
        playback = true;

        if (currentFragment != null) {
            shouldMute = !currentFragment.isPlaybackControl();
        }

        // The down view is rendered in single-view mode during playback.
        if (getTextureView().getRenderHelper() != null) {
            getTextureView().getRenderHelper().setSingleViewMode(true);
        }

        mZoomBar.setVisibility(View.GONE);
        mTitleContentLl.setVisibility(View.GONE);
        mTitlePlaybackTabFl.setVisibility(View.VISIBLE);
        mPlayEventControlFl.setVisibility(full ? View.GONE : View.VISIBLE);
        mPlayEventControlFloatFl.setVisibility(full ? View.VISIBLE : View.GONE);

        X35DisplayFragment fragment = null;
        if (shouldMute) {
            if (full) {
                mPlayLiveControlFloatFl.setVisibility(View.GONE);
                fragment = liveControl4LandFragment;
            } else {
                mPlayLiveControlFl.setVisibility(View.GONE);
                fragment = liveControlFragment;
            }
        } else {
            fragment = full ? eventControlFragment : eventControl4LandFragment;

        }

        if (fragment != null) fragment.setShowing(false, shouldMute);

        return shouldMute;
    }

    /**
     * The mirror of showPlaybackLayout for live mode. The flag is true only when coming from a
     * playback page, and then the event container and event fragment of that orientation are
     * hidden. Leaving a call or force-demolition page also unlocks orientation and restores the
     * normal title and containers.
     */
    public boolean showLiveLayout(boolean full) {
        boolean shouldMute = true;
        if (playback) {
            if (player != null) {
                if (presenter.isAudioOn()) {
                    player.setScaleFactor(2.0F, 100);
                } else if (presenter.isConnected()) {
                    player.setScaleFactor(1.0F, 100);
                }
            }
            if (videoPlayer != null) {
                videoPlayer.resetZoom();
            }
        }

        playback = false;

        if (currentFragment != null) {
            shouldMute = currentFragment.isPlaybackControl();
        }

        if (getTextureView().getRenderHelper() != null && shouldMute) {
            // Single-view mode for the down view stays on only when the presenter is not
            // subscribed.
            getTextureView().getRenderHelper().setSingleViewMode(!presenter.isSubscribed());
        }

        // The zoom bar appears only in portrait and only when shouldShowZoomBar allows it.
        mZoomBar.setVisibility(shouldShowZoomBar() && !full ? View.VISIBLE : View.GONE);
        mTitleContentLl.setVisibility(View.VISIBLE);
        mTitlePlaybackTabFl.setVisibility(View.GONE);
        mPlayLiveControlFl.setVisibility(full ? View.GONE : View.VISIBLE);
        mPlayLiveControlFloatFl.setVisibility(full ? View.VISIBLE : View.GONE);

        if (currentFragment != null && currentFragment.isCallControl()) {
            currentFragment.setUserVisibleHint(false);
            orientationHelper.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            mPlayOneKeyCallControlFl.setVisibility(View.GONE);
            mTitleOneKeyCallTv.setVisibility(View.GONE);
            mTitleNormalFl.setVisibility(View.VISIBLE);
            mPlayLiveControlFl.setVisibility(View.VISIBLE);
            mDiverView.setVisibility(View.VISIBLE);
        } else if (currentFragment != null && currentFragment.isForceDemolitionControl()) {
            currentFragment.setUserVisibleHint(false);
            orientationHelper.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            mPlayForceDemolitionControlFl.setVisibility(View.GONE);
            mRootFl.setBackgroundColor(Color.BLACK);
            // Leaving force-demolition mode turns the root and status bar black with light icons
            // off, undoing showForceDemolitionControl.
            StatusBarUtils.setStatusBarColor(this, Color.BLACK);
            StatusBarUtils2.setLightMode(this, false);
            mTitleForceDemolitionFl.setVisibility(View.GONE);
            mTitleNormalFl.setVisibility(View.VISIBLE);
            mPlayLiveControlFl.setVisibility(View.VISIBLE);
            mDiverView.setVisibility(View.VISIBLE);
        } else {
            mTitlePlaybackTabFl.setVisibility(View.GONE);
            mPlayLiveControlFl.setVisibility(full ? View.GONE : View.VISIBLE);
            mPlayLiveControlFloatFl.setVisibility(full ? View.VISIBLE : View.GONE);
        }

        mTitleContentLl.setVisibility(View.VISIBLE);
        X35DisplayFragment fragment = null;
        if (shouldMute) {
            if (full) {
                mPlayEventControlFloatFl.setVisibility(View.GONE);
                fragment = eventControl4LandFragment;
            } else {
                mPlayEventControlFl.setVisibility(View.GONE);
                fragment = eventControlFragment;
            }
        } else {
            fragment = full ? liveControlFragment : liveControl4LandFragment;
        }

        if (fragment != null) {
            fragment.setShowing(false, shouldMute);
        }
        return shouldMute;
    }

    /**
     * A landscape live fragment that is created or restored here gets the flag passed on through
     * setNeedRestore or setPendingStart, depending on its type; one that already exists and is
     * added gets it through setShowing.
     */
    @Override
    public void showLandscapeLiveControl() {
        previousFragment = currentFragment;
        boolean playback = showLiveLayout(true);
        if (liveControl4LandFragment == null) {
            liveControl4LandFragment = findFragmentByClass(landLiveControlClass());
            if (liveControl4LandFragment == null) {
                FragmentUtils.addFragment(getSupportFragmentManager(), getLiveControl4LandFragment(), R.id.Iq);
            } else {
                attachFragment(liveControl4LandFragment);
            }

            if (liveControl4LandFragment instanceof X35LensLinkageDeviceLiveControl4LandFragment) {
                ((X35LensLinkageDeviceLiveControl4LandFragment) liveControl4LandFragment).setNeedRestore(
                        playback);
            } else if (liveControl4LandFragment instanceof X35BinocularDeviceLiveControl4LandFragment) {
                ((X35BinocularDeviceLiveControl4LandFragment) liveControl4LandFragment).setPendingStart(
                        playback);
            }
        } else if (liveControl4LandFragment.isAdded()) {
            liveControl4LandFragment.setShowing(true, playback);
        }

        currentFragment = liveControl4LandFragment;
    }

    /**
     * The live controls start below both areas and the margin, for example M+1214 for a 607px
     * area.
     */
    @Override
    public void showPortraitLiveControl() {
        int margin = getResources().getDimensionPixelSize(R.dimen.h);
        mPlayControlFl.setPadding(0, margin + displayAreaHeight * 2, 0, 0);
        previousFragment = currentFragment;
        boolean playback = showLiveLayout(false);
        if (liveControlFragment == null) {
            liveControlFragment = findFragmentByClass(liveControlClass());
            if (liveControlFragment == null) {
                FragmentUtils.addFragment(getSupportFragmentManager(), getLiveControlFragment(), R.id.Hq);
                // Made at once: the doorbell call page's enterPreview reports the answered call on
                // the bus right after this, and only a made page is on the bus to hear it.
                getSupportFragmentManager().executePendingTransactions();
            } else {
                attachFragment(liveControlFragment);
            }
        } else if (liveControlFragment.isAdded()) {
            liveControlFragment.setShowing(true, playback);
        }
        currentFragment = liveControlFragment;
    }

    /**
     * The reverse of onDisplayAreaDownClicked: in landscape, non-split mode, when the up area is
     * not full it becomes full again, and in live mode the linkage layer is hidden.
     */
    public void restoreDisplayArea() {
        if (landUi && !HabitCache.isSplitMode()) {
            if (((FrameLayout) getSurfaceView().getParent().getParent()).getLayoutParams().height != -1) {
                swapDisplayAreas(mDisplayAreaUpFl, mDisplayAreaDownFl);
                if (!playback && getLinkageView() != null) getLinkageView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Split mode waits for a layout pass before measuring; otherwise the up area is full when the
     * presenter is neither subscribed nor has audio on, and the down area is full in every other
     * case.
     */
    @Override
    public void layoutFullScreenAreas() {
        if (HabitCache.isSplitMode()) {
            mRootFl.post(() -> layoutSplitView());
        } else if (!presenter.isSubscribed() && !presenter.isAudioOn()) {
            swapDisplayAreas(mDisplayAreaUpFl, mDisplayAreaDownFl);
        } else {
            swapDisplayAreas(mDisplayAreaDownFl, mDisplayAreaUpFl);
        }
    }

    /**
     * Unlocks orientation, marks the screen zoomed and sets a 2.0 playback rate. With channel 0
     * every fragment is told the connection is down with status -1; any other channel becomes the
     * player's stream type.
     */
    void applyZoomMode(int width, int height) {
        orientationHelper.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        zoomed = true;
        presenter.setPlaybackRate(player, 2.0F);
        if (presenter.isAudioOn()) player.setScaleFactor(2.0F, 100);
        mZoomBar.setScale(1.0F);
        if (channel == 0) {
            presenter.setChannel(0);
            for (X35DisplayFragment fragment : fragments) {
                fragment.onConnectState(false, -1, 0);
            }
        } else {
            player.setStreamType(channel);
        }
    }

    public void enterZoomMode(int width, int height) {
        applyZoomMode(width, height);
    }

    /**
     * The toast appears only when showing is set; the screenshot preview appears only on success,
     * whatever showing is.
     */
    private void showScreenshot(boolean showing, boolean success, String svg) {
        if (showing) {
            showToastResShort(success ? ResourceIds.success_to_generate_screenshot : ResourceIds.failed_to_generate_screenshot);
        }
        if (success) {
            mDisplayScreenshotSnv.setPath(svg);
            mDisplayScreenshotSnv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setZoom(float zoom) {
        // Relayout happens when the up view's aspect changed, or while the area height is still
        // unset.
        if (mDisplayViewUp.updateAspect(zoom) || displayAreaHeight == 0) {
            mDisplayViewUp.requestLayout();
            layoutDisplayAreas();
        }
    }

    @Override
    public X35LensLinkageSensor getLensSensor() {
        return mLinkageSensorView;
    }

    @Override
    public boolean shouldShowNavigationBar() {
        return currentFragment != null && currentFragment.shouldShowNavigationBar();
    }

    @Override
    public boolean shouldKeepScreenOn() {
        return currentFragment != null && currentFragment.isCallControl();
    }

    @Override
    public boolean shouldShowStatusBar() {
        if (currentFragment != null) {
            return currentFragment.shouldShowStatusBar();
        }
        return false;
    }

    @Override
    public boolean shouldShowBackButton() {
        // The back button shows only in live mode on a page that is not a call page.
        return !playback && !shouldKeepScreenOn();
    }

    /**
     * Of the down producer's callbacks, only onPtzResult is acted on, and it goes to the same
     * handler as a tap on the down area; frame rate is reported as 0.
     */
    @Override
    public void setVideoFrame(GLFrameProducer frameProducer) {
        videoPlayer = frameProducer;
        videoPlayer.setPlayerListener(new PlayerEventListener() {
            @Override
            public int getFrameRate() {
                return 0;
            }
            @Override
            public void onQualityChanged(int quality) {}
            // The down view ignores player state changes, as it does quality changes.
            @Override
            public void onStatusChanged(int playerState) {}
            @Override
            public void onPtzResult(int angle, int sub, int dx, int dy) {
                onDisplayAreaDownClicked();
            }
            @Override
            public void onConnectState(boolean connected, int status, int channel) {

            }
            @Override
            public void onZoomChanged(float scale, boolean isAuto) {
            }

            @Override
            public void onRotate(float distanceX, float distanceY, float distance) {
            }

            @Override
            public void onErrorCode(int error) {

            }

            @Override
            public void onRectChanged(int x, int y, int width, int height) {

            }

            @Override
            public void onVideoSize(int width, int height, int rotation, int videoType) {

            }

            @Override
            public void onPlayStart2() {

            }

            @Override
            public void onBufferInfo(int state, int[] progress, int[] buffered, int[] types) {

            }
        });
    }

    @Override
    public void updateState(boolean showing, int type) {
        // Ignored until a player is bound.
        if (player != null) {
            player.setStreamEnabled(showing, type);
        }
    }

    /**
     * Only the first controller is kept; later calls are ignored, so its zoom, event and loading
     * listeners are wired once.
     */
    @Override
    public void bindPlayer(PlayerController playerController) {
        if (player == null) {
            player = playerController;
            player.setZoomListener(new DualCameraPlayerListener(this));
            player.setPlayerListener(new PlayerEventListener() {

                // Shows a play-failed toast and posts cruise_status false on the bus.
                @Override
                public void onPlayStart2() {
                    showToastResShort(ResourceIds.h_play_failed);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("cruise_status", false);
                    BusManager.post(busListener, bundle);
                }

                @Override
                public void onBufferInfo(int state, int[] progress, int[] buffered, int[] types) {
                    // States 0 and 2 set the render size to 0,0 and state 1 to -1,0 before every
                    // fragment receives the buffer info.
                    if (state == 2 || state == 0) {
                        player.setRenderSize(0, 0);
                    } else if (state == 1) {
                        player.setRenderSize(-1, 0);
                    }

                    for (Iterator<X35DisplayFragment> iterator = fragments.iterator(); iterator.hasNext(); ) {
                        X35DisplayFragment fragment = iterator.next();
                        fragment.onBufferInfo(state, progress, buffered, types);
                    }
                }

                @Override
                public void onVideoSize(int w, int h, int arg3, int arg4) {
                    for (Iterator<X35DisplayFragment> iterator = fragments.iterator(); iterator.hasNext(); ) {
                        X35DisplayFragment fragment = iterator.next();
                        fragment.onVideoSize(w, h, arg3, arg4);
                    }
                }

                @Override
                public void onStatusChanged(int progress) {
                    for (Iterator<X35DisplayFragment> iterator = fragments.iterator(); iterator.hasNext(); ) {
                        X35DisplayFragment fragment = iterator.next();
                        fragment.onStatusChanged(progress);
                    }
                }

                @Override
                public void onZoomChanged(float scale, boolean isAuto) {
                    for (Iterator<X35DisplayFragment> iterator = fragments.iterator(); iterator.hasNext(); ) {
                        X35DisplayFragment fragment = iterator.next();
                        fragment.onZoomChanged(scale, isAuto);
                    }
                }

                @Override
                public void onRotate(float rotateX, float rotateY, float scale) {
                    // The zoom bar follows the first rotate value, but only when it is in use.
                    if (shouldShowZoomBar()) {
                        mZoomBar.setScale(rotateX);
                    }

                    for (Iterator<X35DisplayFragment> iterator = fragments.iterator(); iterator.hasNext(); ) {
                        X35DisplayFragment fragment = iterator.next();
                        fragment.onRotate(rotateX, rotateY, scale);
                    }
                }

                @Override
                public int getFrameRate() {
                    // The frame rate reported to the player is the presenter's index.
                    return presenter.getIndex();
                }

                @Override
                public void onRectChanged(int x, int y, int width, int height) {
                    // A zero-width rect hides the up loading view if it is showing.
                    if (width == 0 && mLoadingUpClv.getVisibility() == View.VISIBLE) {
                        mLoadingUpClv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onErrorCode(int error) {
                    for (Iterator<X35DisplayFragment> iterator = fragments.iterator(); iterator.hasNext(); ) {
                        X35DisplayFragment fragment = iterator.next();
                        fragment.onErrorCode(error);
                    }
                }

                @Override
                public void onPtzResult(int angle, int sub, int dx, int dy) {
                    // A PTZ result collapses the zoom bar and gives the full view back to the up
                    // area before the fragments hear about it.
                    if (shouldShowZoomBar()) {
                        mZoomBar.collapse();
                    }
                    restoreDisplayArea();

                    for (Iterator<X35DisplayFragment> iterator = fragments.iterator(); iterator.hasNext(); ) {
                        X35DisplayFragment fragment = iterator.next();
                        fragment.onPtzResult(angle, sub, dx, dy);
                    }
                }

                // The aspect is width over height of the reported video size, for example
                // 1920x1080 gives 1.7777778. Only the latest event's runnable survives; it runs at
                // once in portrait rotations 0 and 180, and otherwise waits for
                // onConfigurationChanged.
                @Override
                public void onQualityChanged(final int state) {
                    Size size = player.getVideoSize(state);
                    if (size == null) {
                        // A quality with no known size is ignored.
                        return;
                    }
                    if (pendingRunnable != null) {
                        mDisplayViewUp.removeCallbacks(pendingRunnable);
                    }

                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            pendingRunnable = null;
                            presenter.setVolume(state, size.getWidth() * 1.0F / size.getHeight());
                        }
                    };
                    // 仅竖屏时立即执行，横屏在切回竖屏时执行
                    int rotation = getWindowManager().getDefaultDisplay().getRotation();
                    if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                        mDisplayViewUp.post(pendingRunnable);
                    }
                }

                @Override
                public void onConnectState(boolean connected, int status, int channel) {
                    presenter.setChannel(channel);

                    for (Iterator<X35DisplayFragment> iterator = fragments.iterator(); iterator.hasNext(); ) {
                        X35DisplayFragment fragment = iterator.next();
                        fragment.onConnectState(connected, status, channel);
                    }

                    // cruise_status true is posted only when the presenter is enabled, both helper
                    // and player exist, helper item 39 exists and the player reports released.
                    if (presenter.isEnabled() && displayHelper != null && player != null
                            && displayHelper.getInfo(39) != null && player.isReleased()) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("cruise_status", true);
                        BusManager.post(busListener, bundle);
                    }
                }
            });

            // Replaces the loading mask set in initBasicViews; each show or hide is applied to
            // both the up and down loading views.
            mDisplayViewUp.setILoadingMask(new LoadingMaskCallback() {
                @Override
                public void setPage(int page) {

                }

                @Override
                public void showLoading(int page) {
                    mLoadingUpClv.showLoading(page);
                    mLoadingDownClv.showLoading(page);
                }

                @Override
                public void dismissLoading(int page) {
                    mLoadingUpClv.hideLoading(page);
                    mLoadingDownClv.hideLoading(page);
                }

                @Override
                public void onSplitModeChanged(int paramInt1, int paramInt2) {

                }

                @Override
                public boolean isLoadingShow(int paramInt) {
                    return false;
                }
            });
            // The presenter's selection is cleared once, right after the first player is bound.
            presenter.clearSelection();
        }
    }

    @Override
    public boolean isZoomed() {
        return zoomed;
    }

    @Override
    public void showToast(String title) {
        // Ignored in landscape; in portrait the same text goes to the normal, call and
        // force-demolition titles.
        if (landUi) {
            return;
        }
        mTitleTv.setText(title);
        mTitleOneKeyCallTv.setText(title);
        mForceDemolitionTv.setText(title);
    }

    @Override
    public PlayerEventLogger getPlayLogger() {
        return statLogger;
    }

    /**
     * Any positive type also sets the presenter's enabled state from the player's recording state
     * and applies the matching item's portrait and landscape images to helper items 42 and 43.
     */
    @Override
    public void setStreamType(int type) {
        player.setDeviceMode(type);
        presenter.selectItem(type);

        if (type > 0) {
            presenter.setEnabled(player.isRecording());
            // items is set by showDeviceList and may still be null.
            for (MultiItemData item : items != null ? items : new ArrayList<MultiItemData>()) {
                if (item.getValue() == type) {
                    displayHelper.setImageResource(42, false, item.getDisplayImgResId());
                    displayHelper.setImageResource(43, false, item.getDisplayLandImgResId());
                    break;
                }
            }
        }
    }

    @Override
    public void showNetSpeed(String flowRate) {
        // The raw flow value gets a KB/s suffix.
        mTitleFlowTv.setText(flowRate + "KB/s");
    }

    @Override
    public void clearDeviceInfo() {

    }

    @Override
    public void showDeviceList(List<MultiItemData> list, int type) {
        items = list;
    }

    @Override
    public void setNightMode(boolean isNightMode) {
        player.setMuted(isNightMode);
    }

    @Override
    public void clearScreen() {
        resultChanged = true;
    }

    /**
     * Tabs are paired only when authorised and the presenter's selected index is 0. The first call
     * builds the tabs with the uid as the second label; later calls add or remove the first tab
     * and select by result. The divider shows only when both tabs exist.
     */
    @Override
    public void showResult(boolean authed, int result, int selectedIndex, String uid) {
        boolean defaultTab = presenter.getSelectedIndex() == 0;
        boolean pair = authed && defaultTab;
        if (mTitlePlayback.getTabCount() == 0) {
            setupTabs(uid);
            addPlaybackTabs(pair, result);
        } else {
            boolean changed = ensurePlaybackTab(pair);
            selectPlaybackTab(result, changed);
        }
        mTitlePlaybackTabDivider.setVisibility(
                mTitlePlayback.getTabCount() < 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showDeviceMessage(final boolean authed, final String fileName, final boolean showing) {
        // Posted to the UI thread because the screenshot views are touched; authed is passed as
        // the success flag.
        runOnUiThread(() -> {
            showScreenshot(showing, authed, fileName);
        });
    }

    /**
     * Each step checks for null because init may finish before creating them; listeners are
     * detached from both players so callbacks stop reaching this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (statLogger != null) {
            statLogger.upload();
        }

        if (orientationHelper != null) {
            orientationHelper.disable();
        }

        if (player != null) {
            player.setPlayerListener(null);
        }

        if (videoPlayer != null) {
            videoPlayer.setPlayerListener(null);
        }

        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }

        BusManager.unregister(busListener);
        if (guideController != null) {
            guideController.remove();
            guideController = null;
        }
    }

    /**
     * Records the page view as playback or live. With audio on and dual display turned off for
     * this device, the same arguments are routed to the common display activity and this one
     * finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String value = playback ? "PPlayback" : "PLive";
        PVStatisticsCollector.getInstance().recordEvent(value, true);
        if (presenter.isAudioOn() && !HabitCache.isDualDisplayEnabled(deviceUid)) {
            com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity");
            request.with(arguments);
            request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            request.go(this);
            finish();
        }
    }

    /**
     * The player's progress and, when its state is positive, the stream type (0 when recording, 1
     * otherwise) go to the logger before super.onPause.
     */
    @Override
    protected void onPause() {
        if (player != null) {
            statLogger.setFrameRate(player.getProgress());
            int videoState = player.getPlaybackState();
            if (videoState > 0) {
                statLogger.setStreamType(player.isRecording() ? 0 : 1);
            }
        }

        super.onPause();
        String value = playback ? "PPlayback" : "PLive";
        PVStatisticsCollector.getInstance().recordEvent(value, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant for request code 101 initialises file storage; the result then goes to every
        // fragment in the fragment manager.
        if ((grantResults != null) && (grantResults.length > 0) && (requestCode == 101) && (grantResults[0] >= PackageManager.PERMISSION_GRANTED)) {
            FileUtils.init(this);
        }

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public Dialog createDialog(boolean isLandscapeMode) {
        // The calendar dialog is created only in portrait and then cached; in landscape this
        // returns the cached one, or null if none exists yet.
        if (calendarDialog == null && !isLandscapeMode) {
            calendarDialog = new X35CalendarDialog(this);
        }
        return calendarDialog;
    }

    @OnClick(8885)
    void onSettingClicked(View view) {
        // Any fragment that refuses to leave the page cancels the action.
        for (X35DisplayFragment fragment : fragments) {
            if (!fragment.canLeavePage()) return;
        }

        presenter.onStart();
    }


    @OnClick(5867)
    public void onScreenshotClicked(View view) {
        // The preview is hidden first, even when a fragment then blocks leaving the page.
        view.setVisibility(View.GONE);
        for (X35DisplayFragment fragment : fragments) {
            if (!fragment.canLeavePage()) return;
        }
        com.chenenyu.router.Router.build("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity").go(this);
    }

    @OnClick({8846, 8865})
    public final void onBackClicked(View view) {
        exitPage(true, false);
    }

    /**
     * Call and force-demolition pages leave at once, after an optional jump when opened with
     * is_open. Other pages need every fragment's handleBack to agree unless the screen went off,
     * then all fragments get onPageExit and the page finishes or routes back to the main screen.
     */
    private void exitPage(boolean rotate, boolean fromScreenOff) {
        // 一键呼叫或强拆页面直接返回
        if (currentFragment.isCallControl() || currentFragment.isForceDemolitionControl()) {
            // Opened with is_open: the same device goes back to its live page and stays; another
            // device routes to the main screen with the combined result flags, clearing the stack
            // above it.
            if (getIntent().getBooleanExtra("is_open", false)) {
                if (getIntent().getBooleanExtra("is_same_device", false)) {
                    showPortraitLiveControl();
                    return;
                } else {
                    com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
                    request.with("from", 10);
                    request.with("result", (resultOk || resultChanged));
                    request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    request.go(this);
                }
            }
            currentFragment.handleBack(rotate);
            finish();
            overridePendingTransition(R.anim.b, R.anim.c);
            return;
        }


        // Screen-off skips the back checks; otherwise the first fragment whose handleBack returns
        // false stops the exit.
        boolean shouldFinish = fromScreenOff;
        if (!shouldFinish) {
            for (X35DisplayFragment fragment : fragments) {
                if (!fragment.handleBack(rotate)) return;
            }
        }

        for (X35DisplayFragment fragment : fragments) {
            fragment.onPageExit(fromScreenOff);
        }

        boolean returnPrePage = getIntent().getBooleanExtra("return_pre_page", false);

        if (fromScreenOff) {
            if (returnPrePage && fromSource == 11) {
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
        } else {
            // The delay is 300 ms while the player reports a nonzero playback state and 200 ms
            // otherwise.
            long delay = player.getPlaybackState() != 0 ? 300L : 200L;
            mDisplayViewUp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Sources 7 and 21, or source 11 with return_pre_page, return RESULT_OK to the
                    // caller; any other source routes to the main screen with only resultOk as the
                    // result.
                    if (fromSource == 7
                            || fromSource == 21
                            || (returnPrePage && fromSource == 11)) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
                        request.with("from", 10);
                        request.with("result", resultOk);
                        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        request.go(X35DualCameraDeviceDisplayActivity.this);
                    }
                }
            }, delay);
        }
    }

    @Override
    public final void onBackPressed() {
        exitPage(false, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation is read before super.onConfigurationChanged updates the configuration.
        int last = getResources().getConfiguration().orientation;
        super.onConfigurationChanged(newConfig);

        // An open calendar dialog is closed on any configuration change.
        if (calendarDialog != null && calendarDialog.isShowing()) {
            calendarDialog.dismiss();
        }

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // 从全屏切回半屏模式
                exitFullScreen();

                // An aspect update held back while in landscape runs once the screen is portrait
                // again.
                if (pendingRunnable != null) {
                    mDisplayViewUp.post(pendingRunnable);
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                enterFullScreen();
                // Entering landscape ends the popup countdown by calling its onFinish directly.
                if (countDownTimer != null) {
                    countDownTimer.onFinish();
                }
                break;
            default:
                break;
        }

        // The status bar is refreshed here only when both the earlier and the new orientation read
        // portrait.
        if (last == Configuration.ORIENTATION_PORTRAIT
                && last == newConfig.orientation) {
            updateStatusBar();
        }
    }

    @Override
    public PlayerController getPlayController() {
        return player;
    }

    /**
     * Another channel of the device: the player switches its stream to it.
     */
    @Override
    public void switchChannel(int channel) {
        // Ignored until a player is bound, or when the target equals what getCurrentChannel
        // reports.
        if (player == null || channel == getCurrentChannel()) {
            return;
        }
        // A positive device mode is reset to 0 before the stream changes.
        if (player.getDeviceMode() > 0) {
            player.setDeviceMode(0);
        }
        player.setStreamType(channel);
    }

    @Override
    public boolean isConnected() {
        return presenter.isConnected();
    }

    @Override
    public boolean isSoundOn() {
        // False until the float fragment exists.
        return floatContract != null && floatContract.isSoundOn();
    }

    @Override
    public void setOrientation(int orientation) {
        // The orientation value is handed to the player as its progress.
        if (player != null) {
            player.setProgress(orientation);
        }
    }

    // This screen has no channel or display-mode popups and no empty or error state of its own.
    @Override
    public void hideDisplayWindow() {
    }

    @Override
    public void resetView() {
    }

    @Override
    public void showChannelCount(int total) {
    }

    @Override
    public void clearDisplay() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showError(String error) {
    }
}
