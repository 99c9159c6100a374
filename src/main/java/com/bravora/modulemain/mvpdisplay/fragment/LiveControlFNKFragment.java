/*
 * Drives the control panel under a live device video. It fills four horizontal function lists from
 * the shared functionManager and routes each click or touch by the function's integer key to the
 * player presenter (playerPresenter), the device presenter (devicePresenter) or the PTZ presenter
 * (livePresenter). Talk state is kept in callStatus: -1 idle, 0 calling, 1 or 2 talking. call(),
 * setEditMode(), setSaveEnabled() and incoming bus events change it, and every change is posted
 * over BusManager. The light and preset panels are child fragments that are created on first use
 * and then shown or hidden. onInitialized must run first: it builds the adapters, binds them to
 * functionManager and registers the five bus listeners that onDestroyView unregisters.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.jagles.util.StorageUtils;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FragmentUtils;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.TalkPopupWindow;
import com.bravora.modulemain.helper.display.DisplayFunctionManager;
import com.bravora.modulemain.listenner.MultiItemSelectListener;
import com.bravora.modulemain.mvpdisplay.contact.ContactDetailView;
import com.bravora.modulemain.mvpdisplay.contact.PlayerControlView;
import com.bravora.modulemain.mvpdisplay.contact.PlayerPresenter;
import com.bravora.modulemain.mvpdisplay.contact.PtzPresenter;
import com.bravora.modulemain.mvpdisplay.contact.TalkView;
import com.bravora.modulemain.mvpdisplay.contact.VoiceListHelper;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePreviewPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePtzPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DisplayPresenter;
import com.bravora.modulemain.mvpdisplay.view.DisplayView;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.widget.JARemoteSensorV2;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 直播控制功能页
 */
public class LiveControlFNKFragment extends DisplayFragment implements PlayerControlView, ContactDetailView, BusManager.BusListener, JARemoteSensorV2.DirectionListener, DisplayFunctionRecyclerAdapter.FunctionListener, ConfirmDialog.OnPositionClickListener {

    /* 底部显示功能列表的Recycler */
    @BindView(R2.id.display_function_control_rv)
    JARecyclerView mDisplayFunctionControlRv;

    /* 二级功能列表 */
    @BindView(R2.id.display_function_control2_fl)
    FrameLayout mDisplayFunctionControl2Fl;

    /* 二级功能列表 */
    @BindView(R2.id.display_function_control2_rv)
    JARecyclerView mDisplayFunctionControl2Rv;

    /**
     * Third horizontal list. setupRecyclerViews gives it secondaryAdapter, so it shows
     * secondaryFunctions.
     */
    @BindView(R2.id.display_function_control3_rv)
    JARecyclerView mDisplayFunctionControl3Rv;

    /* PTZ 方向控件 */
    @BindView(R2.id.display_p_t_z_control_sensor)
    JARemoteSensorV2 mDisplayPTZControlSensor;

    /* 功能列表 */
    @BindView(R2.id.display_function_control_ll)
    LinearLayout mDisplayFunctionControlLl;

    /* 当前功能列表 */
    protected final List<FunctionViewInfo> displayedFunctions = new ArrayList<>();

    /* 二级功能列表适配器 */
    protected DisplayFunctionRecyclerAdapter bottomAdapter;
    /**
     * Backing list of bottomAdapter in the second-level list. setAudioEnabled, hideControls,
     * stopPlayback, release and startRecord add to it at runtime, so its size and order vary by
     * device.
     */
    protected final List<FunctionViewInfo> bottomFunctions = new ArrayList<>();
    /**
     * Filled once in initAdapters with the infos for keys 24, 27 and 30 and not changed
     * afterwards.
     */
    private final List<FunctionViewInfo> secondaryFunctions = new ArrayList<>();
    /**
     * Starts as keys 33, 36, 0. stopPlayback rebuilds it as 0, 33, 0 and release rebuilds it as
     * 33, 36, 0, so the item at each position depends on which of the two ran last.
     */
    private final List<FunctionViewInfo> talkFunctions = new ArrayList<>();

    /* 对讲功能列表 */
    @BindView(R2.id.display_function_talk_rv)
    JARecyclerView mDisplayFunctionTalkRv;
    /**
     * Shown in place of mDisplayFunctionControl2Fl. switchToTalkLayout and showBottomControls are
     * the only methods that change these two frames, and each one sets one frame visible and the
     * other gone.
     */
    @BindView(R2.id.display_function_talk_fl)
    FrameLayout mDisplayFunctionTalkFl;

    /**
     * While this frame is visible, mDisplayFunctionControlLl is hidden. setLightPanelVisible, the
     * light fragment's dismiss listener and handleBackPress keep the two in opposite states.
     */
    @BindView(R2.id.display_function_light_fl)
    FrameLayout mDisplayFunctionLightFl;
    /**
     * Created on the first open by showLightFragment and reused after that. Its user-visible hint
     * tracks whether the panel is open, and handleBackPress reads that hint to decide whether a
     * back press only closes the panel.
     */
    private Fragment lightFragment;

    @BindView(R2.id.display_function_media_fl)
    FrameLayout mDisplayFunctionMediaFl;

    /**
     * Made visible by setAudioEnabled and hidden by hideTitle.
     */
    @BindView(R2.id.display_function_sensor_fl)
    FrameLayout mDisplayFunctionSensorFl;
    /**
     * Shown by showPresetPanel. It is hidden again by the preset fragment's dismiss listener or by
     * a back press, and in each case mDisplayFunctionControlLl is shown again.
     */
    @BindView(R2.id.display_function_preset_fl)
    FrameLayout mDisplayFunctionPresetFl;
    /**
     * Created on the first showPresetPanel call. At that point it receives whatever livePresenter
     * holds, and the same instance is reused on later opens.
     */
    private Fragment presetFragment;

    /**
     * Created once in setAudioEnabled from the fragment arguments and null until then.
     * onPtzDirection, onDeviceStatusUpdate and setUserVisibleHint check it for null before use.
     */
    private PtzPresenter livePresenter; // PTZ 操作

    /* Adapters管理功能列表UI交互类 */
    private DisplayFunctionRecyclerAdapter controlAdapter;
    /**
     * Backs mDisplayFunctionControl3Rv with secondaryFunctions.
     */
    private DisplayFunctionRecyclerAdapter secondaryAdapter;
    /**
     * Backs mDisplayFunctionTalkRv with talkFunctions. release() calls no notify on this adapter
     * after rebuilding that list.
     */
    private DisplayFunctionRecyclerAdapter talkAdapter;

    @BindView(R2.id.display_live_control_fl)
    FrameLayout mDisplayLiveControlFl;

    @BindView(R2.id.view_01)
    View mView01;

    /* 多宫格选择弹出窗 */
    private MultiItemWrapperWindow channelWindow;
    /* 对讲按钮弹出布局 */
    private TalkPopupWindow talkPopup;
    /* 当前使用的设备功能处理类 */
    private final PlayerPresenter devicePresenter = new DisplayPresenter();

    /**
     * 当前使用的播放器处理类
     */
    private final TalkView playerPresenter = new DevicePreviewPresenter();
    /**
     * Stored by bindPlayer before the base class sees it. showChannelWindow, setWindowMode,
     * showBuffering, the key-39 click and resumePlayback read it.
     */
    private PlayerController player;
    /**
     * Built on the first showAlarmTips call and re-shown on later calls.
     */
    private ConfirmDialog2 promptDialog;
    /**
     * Built on the first showImageModeWindow call. onDestroyView dismisses it and drops it, so a
     * new view builds a fresh window.
     */
    private MultiItemWrapperWindow displayModeWindow;
    /**
     * Permission reminder dialog, built once by showPermissionDialog.
     */
    private ConfirmDialog alertDialog;

    /**
     * Set true by showSnapshot and false by hideBuffering. It is saved under "SUPPORT_CRUISE" and
     * read back in onCreateView, and onPageVisibleChanged replays showSnapshot while it is true.
     */
    private boolean supportCruise;
    /**
     * Set in onCreateView when there is saved state. onInitialized then removes the restored child
     * fragments and clears the flag.
     */
    private boolean needRestoreFragments;
    /**
     * Lets onDeviceStatusUpdate call resumePlayback only on its first run.
     */
    private boolean initialized = false;

    /**
     * 通话状态：-1 空闲；0 发起呼叫；1、2 对讲中
     */
    private int callStatus = -1;

    /**
     * Window index chosen through setWindowMode. onScreenModeChanged resets it to 0 for mode 2,
     * and onPageVisibleChanged applies it again.
     */
    private int channel;
    private final List<Integer> indexList = new ArrayList<>();
    /**
     * Positions that reported status -30 on a multi-channel device. Kept without duplicates and
     * sorted ascending, so the toast lists channels in order. Cleared in onDestroyView.
     */
    private final ArrayList<Integer> selectedChannelIndexes = new ArrayList<>();

    /**
     * 灯光控制页跟随对应的设置
     */
    private final BusManager.BusListener lightCallback = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle data) {
            // A missing key reads as false, so the event is then treated as a request to close the
            // panel.
            boolean isOpen = data.getBoolean("light_panel_open", false);
            // Acts only when the requested state differs from the frame's current visibility. For
            // example, an open request while the frame is already visible does nothing, so the
            // light fragment's arguments and hint are not reset for no reason.
            boolean bringToTop = (isOpen != (mDisplayFunctionLightFl.getVisibility() == View.VISIBLE));
            if (bringToTop) {
                setLightPanelVisible(isOpen);
            }
            return null;
        }

        @Override
        public String getBusTag() {
            // notifyLightPanelStatus posts its bundle with this listener, using the tag "Light".
            return "Light";
        }
    };

    /**
     * Registered and unregistered with the others, but it ignores every event.
     */
    private final BusManager.BusListener ptzCallback = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle data) {
            return null;
        }

        @Override
        public String getBusTag() {
            return "PTZ";
        }
    };

    /**
     * PTZ 功能可用状态
     */
    private final BusManager.BusListener ptzChangeCallback = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle data) {
            // Events are ignored here. notifyEnableState uses this listener as the target when it
            // posts "bundle_enable_state".
            return null;
        }

        @Override
        public String getBusTag() {
            return "PTZ_CHANGE";
        }
    };

    /**
     * Most overlay updates (errors, prompts, battery, LTE flow, cruise flags) are posted through
     * this listener. Its own handler reacts only to "cruise_opt", "play_prompt_conn" and
     * "play_action".
     */
    private final BusManager.BusListener floatCallback = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle data) {
            // While the page is not visible to the user, every event is dropped.
            if (!getUserVisibleHint()) {
                return null;
            }

            // A true value sets the play logger's progress to 1 and shows a toast only if
            // startCruise reports success. A false value sets the progress to 0 and stops the
            // cruise unconditionally.
            if (data.containsKey("cruise_opt")) {
                boolean isCruise = data.getBoolean("cruise_opt");
                if (isCruise) {
                    if (playerPresenter.startCruise()) {
                        displayView.getPlayLogger().setProgress(1);
                        showToastResShort(ResourceIds.cruise_started);
                    }
                } else {
                    displayView.getPlayLogger().setProgress(0);
                    playerPresenter.stopCruise();
                }
            }

            // A reconnect request is handled in this order when the player is ready: re-run the
            // status update for the current channel, destroy the player, bind it again through
            // resumePlayback, then show the talk error. The prompt is cleared in both cases.
            if (data.containsKey("play_prompt_conn") && data.getBoolean("play_prompt_conn")) {
                if (isPlayerReady()) {
                    onDeviceStatusUpdate(false, 0, getCurrentChannel());
                    devicePresenter.destroyPlayer();
                    resumePlayback();

                    playerPresenter.showTalkError();
                }

                showPlayPrompt(null, 0);
            }

            if (data.containsKey("play_action") && data.getBoolean("play_action")) {
                playerPresenter.isAnswered();
            }
            return null;
        }

        @Override
        public String getBusTag() {
            return "float";
        }
    };

    /**
     * Created on the first startCountdown call and restarted on later calls. cancel() in
     * stopCountdown stops it.
     */
    private CountDownTimer countDownTimer;
    /**
     * countdownIcon and countdownText are looked up the first time, from the row of key 103 in the
     * main list.
     */
    private ImageView countdownIcon;
    private TextView countdownText;
    /**
     * True from startCountdown until onFinish or stopCountdown. call, switchToTalkLayout,
     * showSpeedMenu, onDestroyView and the key-103 click check it so that ringing is hidden before
     * the countdown is stopped.
     */
    private boolean countdownRunning = false;

    /**
     * 显示申请录音权限提醒弹窗
     */
    private void showPermissionDialog() {
        // The dialog is configured only on the first call. Later calls only show it again if it is
        // hidden, so text and colours are set once.
        if (alertDialog == null) {
            alertDialog = new ConfirmDialog(getContext());
            alertDialog.show();
            alertDialog.titleView.setVisibility(View.VISIBLE);
            alertDialog.titleView.setText(getResString(ResourceIds.permission_dialog_title));
            alertDialog.messageView.setText(getResString(ResourceIds.permission_dialog_message));
            alertDialog.messageView.setTextColor(getResources().getColor(com.dalvafen.device.R.color.dialog_message_color));
            alertDialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dialog_message_size));

            alertDialog.negativeButton.setText(getResString(ResourceIds.dialog_left_button));
            alertDialog.negativeButton.setTextColor(getResources().getColor(com.bravora.modulemain.R.color.main_color));

            alertDialog.positiveButton.setText(getResString(ResourceIds.dialog_right_button));
            alertDialog.positiveButton.setTextColor(getResources().getColor(com.dalvafen.device.R.color.dialog_positive_color));

            alertDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onAlertDialogClick(View view) {
                    // Only the confirm button (RatioDialog.confirmButtonId) does anything: it
                    // opens the permission settings. Clicks on any other button are ignored here.
                    if (view.getId() == RatioDialog.confirmButtonId) {
                        PermissionUtil.openPermissionSettings(getContext());
                    }
                }
            });
        }

        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

    }

    /**
     * 创建圆圈上面显示计时器
     *
     * @param size
     * @param text
     * @return
     */
    private Bitmap createCountdownBitmap(int size, String text) {
        // Draws a size-by-size ARGB bitmap with a ring stroked in the main colour and the text
        // centred on it. startCountdown passes the icon's width, so the ring fills the icon.
        int radius = size / 2;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // 创建画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ResourcesCompat.getColor(requireContext().getResources(), com.bravora.modulemain.R.color.main_color, null));
        paint.setStrokeWidth(DensityUtils.dp2px(requireContext(), 1.0F));
        paint.setStyle(Paint.Style.STROKE);

        // 绘制圆环
        float center = radius;
        // The radius is reduced by 1dp so that the 1dp stroke, which is centred on the circle's
        // path, stays inside the bitmap's edges.
        canvas.drawCircle(center, center, center - DensityUtils.dp2px(requireContext(), 1.0F), paint);

        // 绘制文字
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DensityUtils.sp2px(requireContext(), 12.0F));
        int textWidth = (int) paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the glyph box on the vertical centre. For example, with fm.top = -30, fm.bottom
        // = 8 and center = 30: (38 / 2 - 8) = 11, so the baseline is 41.
        float baseline = center + ((fm.bottom - fm.top) / 2.0F - fm.bottom);
        // Integer division centres the text horizontally. For example, radius 30 and textWidth 15
        // give x = 30 - 7 = 23.
        canvas.drawText(text, radius - textWidth / 2, baseline, paint);

        return bitmap;
    }

    /**
     * 展示显示模式选择菜单
     *
     * @param view
     */
    private void showImageModeWindow(View view) {
        // Built once with two items, value 1 (mode on) and value 0 (mode off). Later calls only
        // refresh the top margin and show the window again.
        if (displayModeWindow == null) {
            displayModeWindow = new MultiItemWrapperWindow(getContext(), 112);
            displayModeWindow.setStyleZero();
            displayModeWindow.setCheckable(true);
            displayModeWindow.setItemWidth(getResources().getColor(com.bravora.modulemain.R.color.main_color));
            displayModeWindow.setItemTextSize(getResources().getColor(com.bravora.modulemain.R.color.popup_text_color));
            displayModeWindow.setItemSpacing(getResources().getColor(com.bravora.modulemain.R.color.popup_secondary_color));
            displayModeWindow.setMinWidth(DensityUtils.dp2px(getContext(), 40.0F));
            displayModeWindow.setOffsetY(DensityUtils.dp2px(getContext(), 11.0F));

            Bitmap itemBitmap = BitmapFactory.decodeResource(getResources(), com.bravora.modulesrc.R.mipmap.popup_window_bg);
            NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(getResources(), itemBitmap, itemBitmap.getNinePatchChunk(), new Rect(), null);
            displayModeWindow.setPopupBackground(ninePatchDrawable);

            List<MultiItemData> list = new ArrayList<>();
            MultiItemData smartItem = new MultiItemData();
            smartItem.setValue(1);
            smartItem.setTitle(getResString(ResourceIds.mode_option_on));
            list.add(smartItem);

            MultiItemData closeItem = new MultiItemData();
            closeItem.setValue(0);
            closeItem.setTitle(getResString(ResourceIds.mode_option_off));
            list.add(closeItem);

            displayModeWindow.setItems(list);
            displayModeWindow.setOnItemSelectListener(new MultiItemSelectListener() {
                @Override
                public boolean onItemSelected(int position, MultiItemData data, int type) {
                    // canSwitch is taken before isSupported runs, so it compares against the
                    // status in effect when the item was picked.
                    boolean canSwitch = playerPresenter.getStatus() != data.getValue();
                    boolean status = playerPresenter.isSupported(data.getValue());
                    // Function key 9 is shown pressed when value 0 is chosen. showLoadingError,
                    // setStreamMode and isSupported follow the same rule.
                    functionManager.setPressed(9, data.getValue() == 0, true);
                    if (status) {
                        showToastResShort(data.getValue() == 0 ? ResourceIds.mode_off_toast : ResourceIds.mode_on_toast);
                    }
                    if (canSwitch) {
                        // The host layout is refreshed only when the chosen value differs from the
                        // previous status.
                        getDisplayHost().refreshLayout();
                    }
                    return false;
                }
            });
        }

        displayModeWindow.setItemTopMargin(playerPresenter.getStatus());
        // The window is anchored to the clicked view and lifted by half the view's height.
        displayModeWindow.showAnchored(view, 0, -(view.getHeight() / 2));
    }

    /**
     * 回调的错误码进行UI的设置
     *
     * @param status
     */
    private void showPlayError(String status) {
        // A null status posts a bundle with a null "play_error", which is how callers clear the
        // error. A null status also skips both the reconnect check and the orientation check.
        Bundle bundle = new Bundle();
        bundle.putString("play_error", status);

        if (status != null && devicePresenter.needConnectPrompt()) {
            // "play_need_connect" is true only when the message equals the reconnect string. In
            // that case talk is paused as well.
            boolean reopen = status.equals(getResString(ResourceIds.play_error_reconnect));
            bundle.putBoolean("play_need_connect", reopen);
            if (reopen) {
                playerPresenter.pauseTalk();
            }
        }

        BusManager.post(floatCallback, bundle);

        if (!TextUtils.isEmpty(status) && getActivity() != null) {
            int mode = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            // Only a natural rotation (0 or 180) forces portrait, so an error shown in landscape
            // keeps landscape.
            if (mode == Surface.ROTATION_0 || mode == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * 将操作切换到对讲布局上面
     *
     * @param change
     */
    private void switchToTalkLayout(boolean change) {
        // With change set, keys 27, 28 and 81 are pressed and sound is turned on. A running
        // countdown is ended in every case, since talk has begun.
        mDisplayFunctionControl2Fl.setVisibility(View.GONE);
        mDisplayFunctionTalkFl.setVisibility(View.VISIBLE);
        if (change) {
            functionManager.setPressed(27, true, false);
            functionManager.setPressed(28, true, false);
            functionManager.setPressed(81, true, false);
            playerPresenter.setSoundEnabled(true, false);
        }
        if (countdownRunning) {
            playerPresenter.hideRinging();
            stopCountdown();
        }
    }

    /**
     * setSpeed reports the value here, and it is posted under "lte_flow".
     */
    private void reportLteFlow(float flow) {
        Bundle bundle = new Bundle();
        bundle.putFloat("lte_flow", flow);
        BusManager.post(floatCallback, bundle);
    }

    /**
     * 退出编辑状态
     */
    private void resetTalkState() {
        // Leaves edit mode and releases key 96, but only when isEditing() reports true.
        if (isEditing()) {
            setSelectable(false);
            functionManager.setPressed(96, false, false);
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapters() {
        // The video width must already be known because every adapter's span is sized from it.
        // This method appends to secondaryFunctions and talkFunctions without clearing them, so it
        // must run only once.
        int videoWidth = displayView.getVideoSize().getWidth();

        secondaryFunctions.add(functionManager.getInfo(24));
        secondaryFunctions.add(functionManager.getInfo(27));
        secondaryFunctions.add(functionManager.getInfo(30));

        talkFunctions.add(functionManager.getInfo(33));
        talkFunctions.add(functionManager.getInfo(36));
        talkFunctions.add(functionManager.getInfo(0));

        controlAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        // Only the main list gets layout type 1. The other three keep the adapter's default
        // layout.
        controlAdapter.setLayoutType(1);
        controlAdapter.setSpan(1, videoWidth);
        controlAdapter.setFunctionListener(this);
        controlAdapter.setData(displayedFunctions);

        bottomAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        bottomAdapter.setSpan(1, videoWidth);
        bottomAdapter.setFunctionListener(this);
        bottomAdapter.setData(bottomFunctions);

        secondaryAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        secondaryAdapter.setSpan(1, videoWidth);
        secondaryAdapter.setFunctionListener(this);
        secondaryAdapter.setData(secondaryFunctions);

        talkAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        talkAdapter.setSpan(1, videoWidth);
        talkAdapter.setFunctionListener(this);
        talkAdapter.setData(talkFunctions);
    }

    /**
     * 添加灯光控制页
     */
    private void showLightFragment() {
        // Writes "double_light" and "channel" into this fragment's own argument bundle and hands
        // that same bundle to the light fragment.
        Bundle bundle = getArguments();
        bundle.putBoolean("double_light", devicePresenter.isDoubleLight());
        bundle.putInt("channel", devicePresenter.getChannel());
        LightControlFragment lightFragment = new LightControlFragment();
        lightFragment.setArguments(bundle);
        lightFragment.setDisplayView(displayView);
        lightFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDisplayFunctionLightFl.setVisibility(View.GONE);
                mDisplayFunctionControlLl.setVisibility(View.VISIBLE);
                // Goes through the field rather than the local, which is assigned only after the
                // fragment is added. The listener fires later, so the field is set by then.
                LiveControlFNKFragment.this.lightFragment.setUserVisibleHint(false);
            }
        });
        FragmentUtils.addFragment(getChildFragmentManager(), lightFragment, com.bravora.modulemain.R.id.display_function_light_fl);
        this.lightFragment = lightFragment;
    }

    /**
     * 添加预置点页
     */
    private void showPresetFragment() {

        PTZPresetFNKFragment presetFragment = new PTZPresetFNKFragment();
        presetFragment.setDisplayView(displayView);
        presetFragment.setPresenter(livePresenter);
        // Dismissal hides the preset frame, shows the main controls again and clears the
        // fragment's hint, which handleBackPress reads.
        presetFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDisplayFunctionPresetFl.setVisibility(View.GONE);
                mDisplayFunctionControlLl.setVisibility(View.VISIBLE);
                LiveControlFNKFragment.this.presetFragment.setUserVisibleHint(false);
            }
        });
        FragmentUtils.addFragment(getChildFragmentManager(), presetFragment, com.bravora.modulemain.R.id.display_function_preset_fl);
        this.presetFragment = presetFragment;
    }

    /**
     * 设置灯光面板显示或隐藏
     */
    private void setLightPanelVisible(boolean panelVisible) {
        // Reopening reuses the existing fragment. The channel argument is refreshed first, so the
        // panel follows the channel selected since it was last open.
        if (panelVisible) {
            if (lightFragment == null) {
                showLightFragment();
            } else {
                Bundle bundle = lightFragment.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("channel", devicePresenter.getChannel());
                lightFragment.setArguments(bundle);
                lightFragment.setUserVisibleHint(true);
            }
        } else {
            if (lightFragment != null) {
                lightFragment.setUserVisibleHint(false);
            }
        }
        // The light frame and the main control list are always given opposite visibility.
        mDisplayFunctionLightFl.setVisibility(panelVisible ? View.VISIBLE : View.GONE);
        mDisplayFunctionControlLl.setVisibility(panelVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * 初始化功能列表Rv
     */
    private void setupRecyclerViews() {
        // The adapters must exist before they are attached here. onInitialized then binds the same
        // four adapters to functionManager.
        initAdapters();

        mDisplayFunctionControlRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mDisplayFunctionControlRv.setAdapter(controlAdapter);
        mDisplayFunctionControl2Rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mDisplayFunctionControl2Rv.setAdapter(bottomAdapter);

        mDisplayFunctionControl3Rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mDisplayFunctionControl3Rv.setAdapter(secondaryAdapter);

        mDisplayFunctionTalkRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mDisplayFunctionTalkRv.setAdapter(talkAdapter);
    }

    /**
     * 通知通话状态
     */
    private void notifyCallStatus() {
        // Posted with this fragment as the listener under the tag "Live". If the bus delivers the
        // event back to this fragment, onBusEvent sees an equal status and does nothing.
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", callStatus);
        BusManager.post(this, bundle);
    }

    /**
     * "play_prompt_btn" is always true. Callers pass (null, 0) to clear the prompt, which also
     * skips the orientation check.
     */
    private void showPlayPrompt(String status, int resId) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", status);
        bundle.putInt("play_prompt_iv", resId);
        bundle.putBoolean("play_prompt_btn", true);
        BusManager.post(floatCallback, bundle);

        if (!TextUtils.isEmpty(status) && getActivity() != null) {
            int mode = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (mode == Surface.ROTATION_0 || mode == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * 通知呼叫状态
     *
     * @param allow
     */
    private void notifyCallingStatus(boolean allow) {
        // call() posts true for non-doorbell devices, and setEditMode posts false when such a call
        // fails.
        Bundle bundle = new Bundle();
        bundle.putBoolean("calling_status", allow);
        BusManager.post(this, bundle);
    }

    /**
     * 通知灯光界面显示隐藏
     */
    private void notifyLightPanelStatus() {
        // Reports whether the light frame is currently visible. onConfigurationChanged re-sends it
        // after a switch to landscape.
        Bundle bundle = new Bundle();
        bundle.putBoolean("light_panel_open", mDisplayFunctionLightFl.getVisibility() == View.VISIBLE);
        BusManager.post(lightCallback, bundle);
    }

    /**
     * 对讲主方法
     *
     * @param info
     */
    private void call(FunctionViewInfo info) {
        // Without record permission, any countdown is stopped and the permission is requested with
        // code 104. onRequestPermissionsResult handles the answer, and the call is not restarted
        // automatically.
        if (!PermissionUtil.hasRecordAudioPermission(getContext())) {
            if (countdownRunning) {
                playerPresenter.hideRinging();
                stopCountdown();
            }
            requestPermissions(PermissionConstants.AUDIO_PERMISSIONS, 104);
            return;
        }
        if (!devicePresenter.isDoorbell()) {
            // On a hold-to-talk camera (not a two-way call) the current rotation is locked for the
            // duration of the call, so the screen cannot rotate mid-call.
            int rotation;
            rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;

                case Surface.ROTATION_90:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;

                case Surface.ROTATION_180:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;

                case Surface.ROTATION_270:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;

                default:
                    break;
            }
        }

        // The button is disabled until setEditMode or a bus status other than 0 enables key 18
        // again, which blocks a second call while one is pending.
        info.setEnabled(false);
        functionManager.notifyChanged(info);

        playerPresenter.call();
        // 0 marks the call as started but not yet answered. setEditMode later moves it to 1, 2 or
        // -1.
        callStatus = 0;
        notifyCallStatus();

        // Only non-doorbell devices post "calling_status" true. setEditMode posts false for them
        // if the talk fails.
        if (!devicePresenter.isDoorbell()) {
            SimpleToast.showToast(getContext(), ResourceIds.talk_request);
            notifyCallingStatus(true);
        } else {
            showToastResShort(ResourceIds.talk_request_buffering);
        }
    }

    /**
     * 通知PTZ功能可用状态
     */
    private void notifyEnableState() {
        // Sends functionManager's overall enable state. setDevicePosition calls this right after
        // disabling all functions.
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_enable_state", functionManager.isEnabled());
        BusManager.post(ptzChangeCallback, bundle);
    }

    /**
     * 显示电池电量低的提示
     *
     * @param message
     */
    private void showLowBatteryPrompt(String message) {
        // stopRecord calls this with null, which clears the prompt and skips the orientation
        // check.
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_battery_power_low_prompt", message);
        BusManager.post(floatCallback, bundle);

        if (!TextUtils.isEmpty(message) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * 监听开关
     *
     * @param gone
     */
    private void toggleListening(boolean gone) {
        // Storage permission is checked first. If it is missing, permission is requested and
        // nothing is toggled. The key-30 click passes the inverse of the current pressed state.
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        }
        if (gone) {
            playerPresenter.startRecord();
        } else {
            playerPresenter.stopRecord(functionManager.isEnabled());
        }
    }

    /**
     * 展示预置点列表方法
     */
    private void showPresetPanel() {
        // The first open creates the fragment. Later opens only set its hint back to true.
        if (presetFragment == null) {
            showPresetFragment();
        } else {
            presetFragment.setUserVisibleHint(true);
        }
        mDisplayFunctionPresetFl.setVisibility(View.VISIBLE);
        mDisplayFunctionControlLl.setVisibility(View.GONE);
    }

    /**
     * 空闲时停止对讲
     */
    private void stopCallingIfIdle() {
        // Talk is stopped only when callStatus is -1. A call that is pending or active is left
        // alone.
        if (callStatus == -1) {
            playerPresenter.stopTalk();
        }
    }

    /**
     * 显示选择多宫格的方法
     *
     * @param view 当前操作的view
     */
    private void showChannelWindow(View view) {
        // Built once. loadStreamCounts is called after creation because updateStreamCounts returns
        // early while channelWindow is null.
        if (channelWindow == null) {
            channelWindow = new MultiItemWrapperWindow(getContext(), 89);
            channelWindow.setStyleTwo();
            channelWindow.setOnItemSelectListener(new MultiItemSelectListener() {
                @Override
                public boolean onItemSelected(int position, MultiItemData data, int type) {
                    // The chosen item's value is used as the window position.
                    setWindowMode(data.getValue());
                    return false;
                }
            });
            channelWindow.setItemWidth(getResources().getColor(com.bravora.modulemain.R.color.main_color));
            channelWindow.setItemTextSize(getResources().getColor(com.bravora.modulemain.R.color.popup_text_color));
            channelWindow.setPopupBackground(new ColorDrawable(Color.TRANSPARENT));
            channelWindow.setItemSpacing(0);
            channelWindow.setRecyclerBackgroundRes(com.bravora.modulemain.R.mipmap.channel_window_bg);
            devicePresenter.loadStreamCounts();
        }

        // The current item margin comes from player.getProgress() on every show, so it follows the
        // current player state.
        channelWindow.setItemTopMargin(player.getProgress());
        channelWindow.showAnchored(view, 0, -DensityUtils.dp2px(getContext(), 10.0F));
    }

    /**
     * 启动15秒倒计时
     */
    private void startCountdown() {
        // The row view is found by the index of key 103 in displayedFunctions. If key 103 is
        // absent, the method returns without starting and countdownRunning stays false.
        if (countdownIcon == null || countdownText == null) {
            int index = displayedFunctions.indexOf(functionManager.getInfo(103));
            if (index == -1) {
                return;
            }
            View view = mDisplayFunctionControlRv.getChildAt(index);
            countdownIcon = view.findViewById(R.id.display_function_count_down_time_iv);
            countdownText = view.findViewById(R.id.display_function_count_down_time_tv);
        }
        int color = ResourcesCompat.getColor(requireContext().getResources(), com.bravora.modulemain.R.color.main_color, null);
        countdownRunning = true;
        // The timer is built once and captures the colour read on that first call. Later calls
        // reuse and restart it, so an ongoing countdown starts again from 15 seconds.
        if (countDownTimer == null) {
            // Runs for 15000 ms and ticks every 1000 ms. Each tick shows the whole seconds left;
            // for example, 9400 ms left is drawn as "9".
            countDownTimer = new CountDownTimer(15000L, 1000L) {
                @Override
                public void onFinish() {
                    // The views are updated only while the fragment is attached, because the
                    // callbacks can arrive after detachment.
                    if (isAdded() && !isDetached()) {
                        // 倒数计时完成时的回调
                        countdownIcon.setImageResource(R.mipmap.function_countdown_icon);
                        countdownText.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.function_text_color, null));
                        playerPresenter.hideRinging();
                        countdownRunning = false;
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (isAdded() && !isDetached()) {
                        // 更新倒数计时器
                        countdownIcon.setImageBitmap(createCountdownBitmap(countdownIcon.getWidth(), String.valueOf(millisUntilFinished / 1000L)));
                        countdownText.setTextColor(color);
                    }
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * 禁用除 63、72、6 以外的功能
     */
    private void setFunctionsEnabled() {
        // refreshStreamState, onPause, resumePlayback and onPageVisibleChanged all call this. Only
        // keys 63, 72 and 6 are passed as exceptions.
        this.functionManager.setFunctionsEnabled(false, 63, 72, 6);
    }

    /**
     * 通知电池情况
     *
     * @param batteryStatus
     * @param batteryValue
     * @param isCharging
     */
    private void notifyBatteryStatus(String batteryStatus, int batteryValue, boolean isCharging) {
        // showPlayError(String, int, boolean) forwards to this method.
        Bundle bundle = new Bundle();
        bundle.putString("bat_status", batteryStatus);
        bundle.putInt("bat_val", batteryValue);
        bundle.putBoolean("bat_charging", isCharging);
        BusManager.post(floatCallback, bundle);
    }

    /**
     * 校验存储权限及剩余空间，进行录像
     */
    private void checkSdCardAndRecord() {
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        }

        // Requires 50 * 1024 * 1024 = 52,428,800 bytes free before recording starts. Otherwise a
        // toast is shown and nothing is recorded.
        if (!StorageUtils.hasEnoughSpace(50 * 1024 * 1024)) {
            showToastResShort(ResourceIds.storage_not_enough);
            return;
        }
        playerPresenter.startVideoRecord();
    }

    @Override
    public Object onBusEvent(Bundle data) {
        if (data == null) {
            return null;
        }
        if (data.containsKey("call_status")) {
            int status = data.getInt("call_status");
            // Acts only on a change. State 0 disables key 18. States 1 and 2 enable it and switch
            // to the talk layout without pressing anything. Any other value enables it and, if the
            // previous state was 1 or 2, shows the bottom controls without unpressing. For
            // example, previous 1 and new -1 lead to showBottomControls(false) and then callStatus
            // = -1.
            if (callStatus != status) {
                switch (status) {
                    case 0:
                        functionManager.setInfoEnabled(functionManager.getInfo(18), false);
                        break;
                    case 1:
                    case 2:
                        functionManager.enableInfo(functionManager.getInfo(18));
                        switchToTalkLayout(false);
                        break;

                    default:
                        functionManager.enableInfo(functionManager.getInfo(18));
                        if (callStatus == 1 || callStatus == 2) {
                            showBottomControls(false);
                        }
                        break;
                }

                callStatus = status;
            }
        }

        return null;
    }

    @Override
    public void onScreenModeChanged(int mode, int[] channels, int[] states, int[] extras) {
        // The reset to channel 0 for mode 2 and the preview-mode change happen only while visible.
        // The gains are forwarded to playerPresenter in every case.
        if (getUserVisibleHint()) {
            if (mode == 2) {
                this.channel = 0;
            }
            devicePresenter.setPreviewMode(mode);
        }
        playerPresenter.setGains(channels, states, extras);
    }

    @Override
    public void onPlayStart(int h, int w, int start, int end) {
        super.onPlayStart(h, w, start, end);
        // When visible, both the prompt and the error are cleared and the layout offset is set
        // from start.
        if (getUserVisibleHint()) {
            showPlayPrompt(null, 0);
            showPlayError(null);

            devicePresenter.setLayoutOffset(start);
        }
    }

    @Override
    public void onRecordStop() {
        // Keys 30 and 31 are unpressed before super runs. If functions are globally disabled, both
        // are disabled too, because onPlayStateChanged re-enables only the pressed ones.
        functionManager.setPressed(30, false, false);
        functionManager.setPressed(31, false, false);
        super.onRecordStop();
        if (!functionManager.isEnabled()) {
            FunctionViewInfo autoInfo = functionManager.getInfo(30);
            FunctionViewInfo resetInfo = functionManager.getInfo(31);

            functionManager.setInfoEnabled(autoInfo, false);
            functionManager.setInfoEnabled(resetInfo, false);
        }
    }

    @Override
    public void setEditMode(boolean visible, boolean gone) {
        // Ignored unless the fragment is resumed. visible = true means talk started and false
        // means it failed. Both paths post the new callStatus and enable key 18 again, which
        // call() had disabled.
        if (!isResumed()) {
            return;
        }
        if (visible) {
            switchToTalkLayout(gone);
            this.functionManager.setPressed(33, false, false);
            // On a two-way (doorbell) call the talk is marked as answered and given status 2.
            // Otherwise it gets status 1. Both count as "talking" in onBusEvent.
            if (devicePresenter.isDoorbell()) {
                playerPresenter.setAnswered(true);
                callStatus = 2;
                SimpleToast.showToast(getContext(), ResourceIds.talk_start_buffering);
            } else {
                callStatus = 1;
                SimpleToast.showToast(getContext(), ResourceIds.talk_start);
            }
        } else {
            // Releases the orientation lock that call() set for non-doorbell devices.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (devicePresenter.isDoorbell()) {
                showToastResShort(ResourceIds.talk_fail_buffering);
            } else {
                SimpleToast.showToast(getContext(), ResourceIds.talk_fail);
                notifyCallingStatus(false);
            }
            callStatus = -1; /* 空闲 */
        }
        notifyCallStatus();
        functionManager.enableInfo(functionManager.getInfo(18));
    }

    @Override
    public void setDeviceTimeout(boolean gone, long total) {
        // total is in milliseconds and is converted to whole seconds for DateUtils. The text is
        // built as prefix, then days (only if positive), then minutes (if minutes or days are
        // positive), then hours (always).
        int second = (int) (total / 1000L);
        int hour = DateUtils.getHour(second);
        int minute = DateUtils.getMinute(second);
        int day = DateUtils.getDay(second);

        String duration = getResString(ResourceIds.record_duration_prefix);
        if (day > 0) {
            duration += String.format(getResString(ResourceIds.duration_day_format), day);
        }
        if (minute > 0 || day > 0) {
            duration += String.format(getResString(ResourceIds.duration_minute_format), minute);
        }
        duration += hour + getResString(ResourceIds.duration_hour_unit);

        showToastShort(duration);
    }

    @Override
    public void setAudioEnabled(boolean isEnabled) {
        // Key 21 is added to the bottom list only once. If the list already holds three or more
        // items, one is removed before adding.
        FunctionViewInfo talkInfo = functionManager.getInfo(21);
        if (!bottomFunctions.contains(talkInfo)) {
            if (bottomFunctions.size() >= 3) {
                bottomFunctions.remove(secondaryFunctions.size() - 1);
            }
            bottomFunctions.add(talkInfo);
        }
        // The PTZ presenter is created on the first call that has arguments, restored from them
        // and pointed at the current channel's preset.
        if (livePresenter == null && getArguments() != null) {
            livePresenter = new DevicePtzPresenter();
            livePresenter.restoreState(getArguments());
            livePresenter.selectPreset(getCurrentChannel());
        }

        // Shows the direction sensor and routes its callbacks to onDirectionChanged.
        mDisplayFunctionSensorFl.setVisibility(View.VISIBLE);
        mDisplayPTZControlSensor.setListener(this);
        mDisplayPTZControlSensor.setBackground(R.mipmap.ptz_sensor_bg);

        devicePresenter.handleReady();
    }

    @Override
    public void showCapture() {
        FunctionViewInfo lightInfo = functionManager.getInfo(69);
        if (bottomFunctions.contains(lightInfo)) {
            functionManager.insertFunction(0, bottomFunctions, 0, true, true, bottomAdapter);
        }
    }

    @Override
    public void onRecordStart(int h) {
        // Keys 30 and 31 are pressed before super runs, mirroring onRecordStop.
        functionManager.setPressed(30, true, false);
        functionManager.setPressed(31, true, false);

        super.onRecordStart(h);
    }

    @Override
    public void setSaveEnabled(boolean advancedPanelEnabled) {
        // A doorbell talk is ended here only if it was answered (status 2). Any state is then
        // reset to idle and posted.
        if (devicePresenter.isDoorbell() && callStatus == 2) {
            playerPresenter.endTalk();
            showToastResShort(ResourceIds.talk_end_buffering);
        }

        callStatus = -1;
        // The flag decides whether keys 27, 28, 81 and the sound are turned off while returning to
        // the bottom controls.
        showBottomControls(advancedPanelEnabled);

        notifyCallStatus();
    }


    @Override
    public void showPlayError(String errorMessage, int batteryValue, boolean isCharging) {
        notifyBatteryStatus(errorMessage, batteryValue, isCharging);
    }

    @Override
    public void showDeleteDialog() {
        showToastText(getResString(ResourceIds.delete_tip), true);
    }

    @Override
    public void hideDeleteDialog() {

    }

    @Override
    public boolean onFunctionTouch(View remoteView, FunctionViewInfo info, int position, MotionEvent event) {
        // Only key 36 is consumed. Press shows the talk popup (created once) and marks the call
        // unanswered. Release dismisses the popup and ends talk. Other actions on key 36 are
        // consumed without effect. onPause sends a synthetic release through here.
        if (info.getKey() == 36) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (talkPopup == null) {
                        talkPopup = new TalkPopupWindow(getContext());
                    }
                    talkPopup.show();
                    playerPresenter.setAnswered(false);
                    break;

                case MotionEvent.ACTION_UP:
                    talkPopup.dismissPopup();
                    playerPresenter.endTalk();
                    break;
            }
            return true;
        }

        return false;
    }

    @Override
    public void updateStreamCounts(Map<Integer, Integer> deviceCountMapping) {
        // Does nothing until showChannelWindow has created the window, and a null map leaves the
        // items unchanged.
        if (channelWindow == null) {
            return;
        }
        if (deviceCountMapping != null) {
            List<MultiItemData> dataList = new ArrayList<>();
            for (int key : deviceCountMapping.keySet()) {
                MultiItemData itemData = new MultiItemData();
                // Each entry becomes one item whose value is the key and whose title is the mapped
                // count. The list is then reversed; for example, keys iterated 1, 4, 9 are shown
                // as 9, 4, 1.
                itemData.setValue(key);
                itemData.setTitle("" + String.valueOf(deviceCountMapping.get(key)));
                dataList.add(itemData);
            }
            Collections.reverse(dataList);
            channelWindow.setItems(dataList);
            channelWindow.setLayoutMode(true, dataList.size());
        }
    }

    /**
     * Counterpart of switchToTalkLayout. With auto set, keys 27, 28, 81 are unpressed and sound is
     * turned off.
     */
    public void showBottomControls(boolean auto) {
        mDisplayFunctionControl2Fl.setVisibility(View.VISIBLE);
        mDisplayFunctionTalkFl.setVisibility(View.GONE);

        if (auto) {
            functionManager.setPressed(27, false, false);
            functionManager.setPressed(28, false, false);
            functionManager.setPressed(81, false, false);
            playerPresenter.setSoundEnabled(false, false);
        }
    }

    @Override
    public void hideControls() {
        if (getActivity() == null) {
            return;
        }
        // Key 69 is added to the bottom list only if it is missing, and only while an activity is
        // attached.
        FunctionViewInfo lightInfo = functionManager.getInfo(69);
        if (!bottomFunctions.contains(lightInfo)) {
            functionManager.addFunction(69, bottomFunctions, 0, true, bottomAdapter);
        }
    }

    @Override
    public void showControls() {
        functionManager.removeFunction(39, displayedFunctions);
    }

    @Override
    protected void bindPresenter() {
        // Both presenters are registered with the base class, which manages their lifecycle.
        addPresenter(devicePresenter);
        addPresenter(playerPresenter);
    }

    @Override
    public void resetPlayer() {
        // Key 15 is appended only once, so repeated calls keep a single button.
        FunctionViewInfo dualStreamInfo = functionManager.getInfo(15);
        if (!displayedFunctions.contains(dualStreamInfo)) {
            functionManager.appendFunction(15, displayedFunctions, controlAdapter);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_control_fnk;
    }

    @Override
    public void startRecord() {
        // The info is added to the list directly, with no adapter notification here.
        bottomFunctions.add(functionManager.getInfo(0));
    }

    @Override
    public void stopRecord() {
        showLowBatteryPrompt(null);
    }

    @Override
    public void setSpeed(float speed) {
        reportLteFlow(speed);
    }

    @Override
    public void showSpeedMenu() {
        if (countdownRunning) {
            playerPresenter.hideRinging();
            stopCountdown();
        }
        functionManager.removeFunction(103, displayedFunctions);
    }

    @Override
    protected void onInitialized() {
        // Order matters. The lists must exist before functionManager binds their adapters, and a
        // ready player is torn down and bound again through resumePlayback for the current
        // channel.
        setupRecyclerViews();
        devicePresenter.initPlayer();

        if (isPlayerReady()) {
            onDeviceStatusUpdate(false, 0, getCurrentChannel());
            devicePresenter.destroyPlayer();

            resumePlayback();
        }

        functionManager.bindAdapter(controlAdapter);
        functionManager.bindAdapter(bottomAdapter);
        functionManager.bindAdapter(secondaryAdapter);
        functionManager.bindAdapter(talkAdapter);

        // Registered here and unregistered in onDestroyView. Events are therefore received only
        // between these two points.
        BusManager.register(this);
        BusManager.register(lightCallback);
        BusManager.register(ptzCallback);
        BusManager.register(floatCallback);
        BusManager.register(ptzChangeCallback);

        // After recreation, the lightFragment and presetFragment fields start null. Removing
        // fragments found under these tags keeps a new panel from being added on top of an old
        // restored copy.
        if (needRestoreFragments) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(LightControlFragment.class.getSimpleName());
            if (fragment != null) {
                FragmentUtils.removeFragmentNow(getChildFragmentManager(), fragment);
            }

            fragment = getChildFragmentManager().findFragmentByTag(PTZControlFragment.class.getSimpleName());
            if (fragment != null) {
                FragmentUtils.removeFragmentNow(getChildFragmentManager(), fragment);
            }

            needRestoreFragments = false;
        }
    }


    @Override
    public void setQuality(int level) {
        // Applies the level with changeQuality's second argument set to true, the same way the
        // key-39 click does.
        changeQuality(level, true);
    }

    @Override
    public void onDirectionChanged(int direction) {
        // Every direction except 15 is counted in the play logger. Directions 0–3 and 15 map to
        // presenter actions, and other values are ignored. This mapping differs from
        // onPtzDirection.
        if (direction != 15) {
            displayView.getPlayLogger().countSeekTap();
        }

        switch (direction) {
            case 0:
                livePresenter.stopCruise();
                break;
            case 1:
                livePresenter.stopPreset();
                break;
            case 2:
                livePresenter.resetPosition();
                break;
            case 3:
                livePresenter.resetPtz();
                break;
            case 15:
                livePresenter.stop();
                break;
            default:
                break;
        }
    }

    @Override
    public void showBuffering() {
        // Keys 39 and 42 are removed together, matching play(), which appends them together. If
        // the display is empty, the player view is reset.
        functionManager.removeFunction(39, displayedFunctions);
        functionManager.removeFunction(42, displayedFunctions);
        if (displayView.isEmpty()) {
            player.resetView();
        }
    }

    @Override
    public void hideBuffering() {
        // Counterpart of showSnapshot. It posts "cruise_show" false and clears supportCruise so
        // the next page-visible event does not show the cruise control again.
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_show", false);
        BusManager.post(floatCallback, bundle);

        supportCruise = false;
    }

    @Override
    public void showReplay() {
        functionManager.removeFunction(6, displayedFunctions);
        functionManager.removeFunction(9, displayedFunctions);
    }

    @Override
    public void showAlarmTips() {
        // The dialog can only be closed through its buttons. Its message is formatted with "15",
        // the same length as the startCountdown timer.
        if (promptDialog == null) {
            promptDialog = new ConfirmDialog2(requireContext());
            promptDialog.show();
            promptDialog.setCancelable(false);
            promptDialog.titleView.setText(ResourceIds.call_prompt_title);
            promptDialog.titleView.setVisibility(View.VISIBLE);
            promptDialog.setTitleMargin(19.0F);
            String string = String.format(getResString(ResourceIds.call_prompt_message), "15");
            promptDialog.messageView.setText(string);
            promptDialog.confirmButton.setText(getResString(ResourceIds.dialog_left_button));
            promptDialog.cancelButton.setText(getResString(ResourceIds.dialog_right_button));
            promptDialog.setMessageMargins(17.0F, 14.0F, 17.0F, 14.0F);
            promptDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean isCancel) {

                }

                @Override
                public void cancel(View view) {
                    // Cancel only shows the talk end. Confirm also stops talk first if callStatus
                    // is idle.
                    playerPresenter.showTalkEnd();
                }

                @Override
                public void confirm(View view) {
                    stopCallingIfIdle();
                    playerPresenter.showTalkEnd();
                }
            });
        } else {
            promptDialog.show();
        }
    }

    @Override
    public void play() {
        // Key 42 is added only together with key 39, and only when 39 is missing, so the pair
        // stays together.
        FunctionViewInfo pauseInfo = functionManager.getInfo(39);
        if (!displayedFunctions.contains(pauseInfo)) {
            functionManager.appendFunction(39, displayedFunctions, controlAdapter);
            functionManager.appendFunction(42, displayedFunctions, controlAdapter);
        }
    }

    @Override
    public boolean isSupported(int position) {
        // Also marks key 9 pressed when position 0 is asked for, just as the display-mode window
        // does.
        boolean authorized = playerPresenter.isSupported(position);
        functionManager.setPressed(9, (position == 0), true);
        return authorized;
    }

    @Override
    public void onPtzDirection(int mode) {
        // Runs only when visible, when a PTZ presenter exists and when togglePreset(false) returns
        // true. Otherwise nothing is logged or sent.
        if (!getUserVisibleHint()) {
            return;
        }

        PtzPresenter presenter = livePresenter;
        if (presenter == null || !presenter.togglePreset(false)) {
            return;
        }

        DisplayView displayView = this.displayView;
        if (displayView != null && displayView.getPlayLogger() != null) {
            this.displayView.getPlayLogger().countRecordStart();
        }

        // Mode 1 resets the position, 2 resets PTZ, 3 stops cruise, 4 stops the preset, and any
        // other value stops movement.
        switch (mode) {
            case 1:
                presenter.resetPosition();
                break;
            case 2:
                presenter.resetPtz();
                break;
            case 3:
                presenter.stopCruise();
                break;
            case 4:
                presenter.stopPreset();
                break;
            default:
                presenter.stop();
                break;
        }
    }

    @Override
    public void setWindowMode(int position) {
        // Ignored while the player reports a state above 0. Otherwise the channel is stored before
        // switching, so onPageVisibleChanged can apply it again.
        int state = player.getPlaybackState();
        if (state > 0) {
            return;
        }
        channel = position;
        displayView.switchWindow(position);
    }

    @Override
    public boolean onFunctionClick(View view, FunctionViewInfo info, int position) {
        boolean status = true;
        switch (info.getKey()) {
            case 6:
                onSnapshotClick();
                return status;
            case 9:
                if (devicePresenter.canSwitchLightMode()) {
                    showImageModeWindow(view);
                }
                break;
            case 15:
                showChannelWindow(view);
                return status;
            case 18:
                call(info);
                return status;
            case 21: // 展示预置点列表
                showPresetPanel();
                return status;
            case 24:
                checkSdCardAndRecord();
                return status;
            case 27:
                // The new sound state is the inverse of key 27's current pressed state, and keys
                // 28 and 81 follow it.
                playerPresenter.setSoundEnabled(!info.isPressed(), false);
                functionManager.setPressed(28, !info.isPressed(), false);
                functionManager.setPressed(81, !info.isPressed(), false);
                return status;
            case 30:
                toggleListening(!info.isPressed());
                break;
            case 33:
                if (!getUserVisibleHint()) {
                    return false;
                }
                playerPresenter.releaseTalk();
                return status;
            case 39:
                // Chooses level 1 when the player is not recording and level 0 when it is.
                changeQuality(!player.isRecording() ? 1 : 0, true);
                break;
            case 42:
                showDisplayModeWindow(view);
                return status;
            case 63:
                // confirmStopTalk may refuse, in which case the click is consumed and nothing else
                // happens. Otherwise an active talk is released, recording state is cleared, the
                // prompt and error are cleared, sound is turned off and the quality settings are
                // shown.
                if (!confirmStopTalk()) {
                    return true;
                }
                if (callStatus != -1) {
                    playerPresenter.releaseTalk();
                    functionManager.setPressed(33, false, false);
                    bottomAdapter.notifyDataSetChanged();
                }
                stopRecord();
                showPlayPrompt(null, 0);
                showPlayError(null);

                resetTalkState();
                playerPresenter.setSoundEnabled(false, false);
                displayView.showQualitySettings();
                return status;
            case 69:
                setLightPanelVisible(true);
                return status;
            case 72:
                // Uses the same confirmStopTalk gate as key 63 before showing the channel dialog.
                if (!confirmStopTalk()) {
                    return true;
                }
                showChannelDialog(view);
                return status;
            case 103:
                // A running countdown is cancelled. Otherwise talk is stopped, but only if
                // callStatus is idle.
                if (countdownRunning) {
                    playerPresenter.hideRinging();
                    stopCountdown();
                    break;
                }
                stopCallingIfIdle();
                break;
            default:
                return status;
        }

        return false;
    }

    @Override
    public boolean handleBackPress(boolean gesture) {
        // When hidden, the press goes straight to the base class.
        if (!getUserVisibleHint()) {
            return super.handleBackPress(gesture);
        }

        // A back press that is not a gesture first closes the light panel, then the preset panel,
        // returning false after closing either. A gesture skips this step.
        if (!gesture) {
            if (lightFragment != null && lightFragment.getUserVisibleHint()) {
                mDisplayFunctionLightFl.setVisibility(View.GONE);
                mDisplayFunctionControlLl.setVisibility(View.VISIBLE);
                lightFragment.setUserVisibleHint(false);
                return false;
            }
            if (presetFragment != null && presetFragment.getUserVisibleHint()) {
                mDisplayFunctionPresetFl.setVisibility(View.GONE);
                mDisplayFunctionControlLl.setVisibility(View.VISIBLE);
                presetFragment.setUserVisibleHint(false);
                return false;
            }
        }
        // The page stays while a recording runs (checkAvailable shows the message and refuses).
        if (!playerPresenter.checkAvailable(getResString(ResourceIds.exit_talk_prompt))) {
            return false;
        }
        return super.handleBackPress(gesture);
    }

    @Override
    public void pause() {
        // Sets the sensor to its first mode. hideTimeline sets it to the second.
        mDisplayPTZControlSensor.switchToModeOne();
    }

    @Override
    public void hideTitle() {
        if (getActivity() == null) {
            return;
        }
        // Only acts when key 21 is in the bottom list, and the sensor frame is hidden in every
        // case where an activity is attached.
        FunctionViewInfo presetInfo = functionManager.getInfo(21);
        int index = bottomFunctions.indexOf(presetInfo);
        if (index >= 0) {
            functionManager.insertFunction(0, bottomFunctions, index, true, true, bottomAdapter);
        }
        mDisplayFunctionSensorFl.setVisibility(View.GONE);
    }

    @Override
    public void onAudioStateChanged(boolean enabled) {
        // Only acts while visible. Enabled stops playback, and disabled plays audio with -1.
        if (getUserVisibleHint()) {
            if (enabled) {
                playerPresenter.stopPlayback();
            } else {
                playerPresenter.playAudio(-1);
            }
        }
    }

    @Override
    public void setStreamMode(int index) {
        functionManager.setPressed(9, (index == 0), true);
    }

    @Override
    public void refreshStreamState() {
        // Hides loading and then limits the controls to keys 63, 72 and 6.
        hideLoading();
        setFunctionsEnabled();
    }

    @Override
    public void stopPlayback() {
        // Switches the call button (key 18) to the full-duplex text and icon, adding it if
        // missing. The talk list is rebuilt as 0, 33, 0. Key 19's icon is updated only if that
        // info exists.
        FunctionViewInfo callInfo = functionManager.getInfo(18);
        if (bottomFunctions.contains(callInfo)) {
            functionManager.setContentResource(18, false, ResourceIds.call_full_duplex);
            functionManager.setImageResource(18, false, com.bravora.modulemain.R.mipmap.call_full_duplex_icon);
        } else {
            callInfo.setContentStr(getResString(ResourceIds.call_full_duplex));
            callInfo.setImageResId(com.bravora.modulemain.R.mipmap.call_full_duplex_icon);
            bottomFunctions.add(callInfo);
        }

        talkFunctions.clear();
        talkFunctions.add(functionManager.getInfo(0));
        talkFunctions.add(functionManager.getInfo(33));
        talkFunctions.add(functionManager.getInfo(0));

        if (functionManager.getInfo(19) != null) {
            functionManager.setImageResource(19, false, com.bravora.modulemain.R.mipmap.talk_full_duplex_icon);
        }
    }

    @Override
    public void onPlayStateChanged(boolean gesture) {
        // After all functions are enabled or disabled together, keys 30 and 31 are enabled again
        // if pressed, so an active record or listen keeps its button usable.
        functionManager.setFunctionsEnabled(gesture);

        FunctionViewInfo info = functionManager.getInfo(30);

        if (info != null && info.isPressed()) {
            functionManager.enableInfo(info);
        }

        info = functionManager.getInfo(31);

        if (info != null && info.isPressed()) {
            functionManager.enableInfo(info);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a switch to landscape, the display-mode window is dismissed and the call status
        // and light-panel state are posted again. The channel window is dismissed on any
        // configuration change.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (displayModeWindow != null && displayModeWindow.isShowing()) {
                displayModeWindow.dismiss();
            }
            notifyCallStatus();
            notifyLightPanelStatus();
        }
        if (channelWindow != null && channelWindow.isShowing()) {
            channelWindow.dismiss();
        }

        if (getUserVisibleHint()) {
            playerPresenter.setDisplayMode(newConfig.orientation);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved state sets needRestoreFragments and restores supportCruise before the base class
        // builds the view.
        if (savedInstanceState != null) {
            needRestoreFragments = true;
            supportCruise = savedInstanceState.getBoolean("SUPPORT_CRUISE", false);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Talk, the countdown and the mode window are cleaned up before super.onDestroyView, while
        // the fragment is still added, which stopCountdown requires. The bus listeners are
        // unregistered afterwards.
        if (callStatus != -1) {
            playerPresenter.releaseTalk();
        }

        if (countdownRunning) {
            playerPresenter.hideRinging();
            stopCountdown();
        }

        playerPresenter.pauseTalk();

        if (displayModeWindow != null) {
            if (displayModeWindow.isShowing()) {
                displayModeWindow.dismiss();
            }
            displayModeWindow = null;
        }
        super.onDestroyView();

        BusManager.unregister(this);
        BusManager.unregister(lightCallback);
        BusManager.unregister(ptzCallback);
        BusManager.unregister(floatCallback);
        BusManager.unregister(ptzChangeCallback);

        indexList.clear();
        selectedChannelIndexes.clear();
    }

    @Override
    public void onPause() {
        // While visible: pause the presenter, pause talk unless it is ongoing, stop playback,
        // limit the controls and turn sound off.
        if (getUserVisibleHint()) {
            playerPresenter.onPause();
            if (!playerPresenter.isTalking()) {
                playerPresenter.pauseTalk();
            }

            playerPresenter.stopPlayback();
            setFunctionsEnabled();
            playerPresenter.setSoundEnabled(false, true);

            // If the talk popup is still open, key 36 is unpressed and a synthetic ACTION_UP is
            // passed to onFunctionTouch, so the hold-to-talk ends as if the finger had been
            // lifted.
            if (talkPopup != null && talkPopup.isShowing()) {
                FunctionViewInfo info = functionManager.getInfo(36);
                functionManager.setPressedInfo(info, false, false);

                long when = SystemClock.uptimeMillis();
                // The event's down time is now and its event time is 100 ms later, at coordinates
                // 0, 0.
                MotionEvent motionEvent = MotionEvent.obtain(when, when + 100L, MotionEvent.ACTION_UP, 0, 0, 0);

                onFunctionTouch(null, info, 0, motionEvent);
            }
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 104 comes from call(). A negative first result (denied) shows the permission
        // dialog. A grant does nothing further, so the user must tap call again.
        if (grantResults != null && grantResults.length > 0) {
            switch (requestCode) {
                case 104:
                    if (grantResults[0] < 0) {
                        showPermissionDialog();
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When visible, the presenter resumes. If the player is ready and the call was answered,
        // both the error and the prompt are cleared.
        if (getUserVisibleHint()) {
            playerPresenter.onResume();
            if (isPlayerReady() && playerPresenter.isAnswered()) {
                showPlayError(null);
                showPlayPrompt(null, 0);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved so onCreateView can restore it after recreation.
        outState.putBoolean("SUPPORT_CRUISE", supportCruise);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void bindDevice(@NonNull DeviceWrapper device, boolean isSharedDevice) {

    }

    @Override
    public void setAvatarVisible(boolean isShow) {
        VoiceListHelper.setAvatarVisible(this, isShow);
    }

    @Override
    public void bindPlayer(PlayerController player) {
        // Stored before super so that methods reached from the base class already see the player.
        this.player = player;
        super.bindPlayer(player);
    }

    @Override
    public void release() {
        // Counterpart of stopPlayback. It sets key 18 to half-duplex (adding it if missing),
        // rebuilds the talk list as 33, 36, 0 and refreshes bottomAdapter.
        FunctionViewInfo callInfo = functionManager.getInfo(18);
        if (bottomFunctions.contains(callInfo)) {
            functionManager.setContentResource(18, false, ResourceIds.call_half_duplex);
            functionManager.setImageResource(18, false, com.bravora.modulemain.R.mipmap.call_half_duplex_icon);
        } else {
            callInfo.setContentResId(ResourceIds.call_half_duplex);
            callInfo.setImageResId(com.bravora.modulemain.R.mipmap.call_half_duplex_icon);
            bottomFunctions.add(callInfo);
        }

        talkFunctions.clear();
        talkFunctions.add(functionManager.getInfo(33));
        talkFunctions.add(functionManager.getInfo(36));
        talkFunctions.add(functionManager.getInfo(0));

        bottomAdapter.notifyDataSetChanged();

        if (functionManager.getInfo(19) != null) {
            functionManager.setImageResource(19, false, com.bravora.modulemain.R.mipmap.talk_half_duplex_icon);
        }
    }

    @Override
    public void showLoadingError() {
        // Key 9 is appended only once.
        FunctionViewInfo frameInfo = functionManager.getInfo(9);
        if (!displayedFunctions.contains(frameInfo)) {
            functionManager.appendFunction(9, displayedFunctions, controlAdapter);
        }
    }


    @Override
    public boolean confirmStopTalk() {
        // Talk is released only when checkAvailable allows it and a call is in progress. Ringing
        // is hidden and the countdown stopped whatever the result.
        boolean authorized = playerPresenter.checkAvailable(getResString(ResourceIds.switch_talk_prompt));
        if (authorized) {
            if (callStatus != -1) {
                playerPresenter.releaseTalk();
            }
        }
        playerPresenter.hideRinging();
        stopCountdown();
        return authorized;
    }

    @Override
    public void showTimeline() {
        // Adds key 103 to the main list, where startCountdown looks up its row.
        displayedFunctions.add(functionManager.getInfo(103));
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // Both presenters restore their state from each non-null argument bundle.
        super.setArguments(args);
        if (args != null) {
            devicePresenter.restoreState(args);
            playerPresenter.restoreState(args);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page becomes visible and a PTZ presenter exists, togglePreset(true) is called
        // and its result is passed to setHeaderVisible.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && livePresenter != null) {
            setHeaderVisible(livePresenter.togglePreset(true));
        }
    }

    @Override
    public void hideTimeline() {
        mDisplayPTZControlSensor.switchToModeTwo();
    }

    @Override
    public void setLocked(boolean enabled) {
        // Posts the flag under "cruise_status_change".
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_status_change", enabled);
        BusManager.post(floatCallback, bundle);
    }

    @Override
    public void setHeaderVisible(boolean isShow) {

    }

    @Override
    public void hideTalkIcon() {
        // Starts the 15-second countdown on the key-103 button.
        startCountdown();
    }

    @Override
    public void setSelectable(boolean visible) {

    }


    @Override
    public void refreshControls() {
        // Key 72 is added once with the label ending in "1". onDeviceStatusUpdate later rewrites
        // that label with the real channel number.
        FunctionViewInfo channelInfo = functionManager.getInfo(72);
        if (!displayedFunctions.contains(channelInfo)) {
            channelInfo.setContentStr(getResString(ResourceIds.channel_prefix) + "1");
            displayedFunctions.add(channelInfo);
        }
    }

    @Override
    public void setFullscreen(boolean isFullscreen) {

    }

    @Override
    public void onPositionClick(View view, int position) {
        view.getId();
    }

    @Override
    public boolean isEditing() {
        return false;
    }

    @Override
    public void onPageVisibleChanged(boolean func, boolean gone) {
        // When both flags are true, the player is bound again, the stored channel is applied and
        // the controls are limited. When func is true and cruise was shown, the cruise control is
        // shown again. The presenter is told about every change.
        super.onPageVisibleChanged(func, gone);

        if (func) {
            if (gone) {
                devicePresenter.bindPlayer(player, false, true);
                setWindowMode(channel);
                setFunctionsEnabled();
            }
            if (supportCruise) {
                showSnapshot();
            }
        }
        playerPresenter.onVisibleChanged(func, gone);
    }

    @Override
    public void showFailure() {

    }

    @Override
    public void setMute(boolean visible) {

    }

    /**
     * Does nothing unless the fragment is attached and a countdown is running. Otherwise it
     * cancels the timer and restores the idle icon and text colour.
     */
    public void stopCountdown() {
        if (!isAdded() || isDetached() || !countdownRunning) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countdownIcon != null) {
            countdownIcon.setImageResource(R.mipmap.function_countdown_icon);
        }
        if (countdownText != null) {
            countdownText.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.function_text_color, null));
        }
        countdownRunning = false;
    }

    /**
     * Binds the player with its second argument set to true, limits the controls and tells the
     * presenter the page is visible.
     */
    public void resumePlayback() {
        devicePresenter.bindPlayer(player, true, getUserVisibleHint());
        setFunctionsEnabled();
        playerPresenter.onVisibleChanged(true, true);
    }

    @Override
    public void setDeviceSize(int h, int w) {
        // Runs only while functions are globally disabled. It clears the error and prompt, resets
        // the offset and enables everything, except keys 48 and 49 outside fullscreen.
        if (!this.functionManager.isEnabled()) {
            showPlayError(null);
            showPlayPrompt(null, 0);
            devicePresenter.setLayoutOffset(0);
            this.functionManager.setFunctionsEnabled(true);
            if (!devicePresenter.isFullscreen()) {
                this.functionManager.setInfoEnabled(this.functionManager.getInfo(48), false);
                this.functionManager.setInfoEnabled(this.functionManager.getInfo(49), false);
            }
        }
        FunctionViewInfo switchInfo = this.functionManager.getInfo(27);
        // Sound follows key 27's pressed state every time.
        playerPresenter.setSoundEnabled(switchInfo.isPressed(), false);
    }

    @Override
    public void setPreviewIndex(int i) {
        // Wraps the index in a one-element array and passes null for the other two arrays.
        playerPresenter.setGains(null, new int[]{i}, null);
    }

    @Override
    public void onExitClick() {
        exitDisplay();
    }


    @Override
    public void showSnapshot() {
        // Posts "cruise_show" true and sets supportCruise, which is saved across recreation.
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_show", true);
        BusManager.post(floatCallback, bundle);

        supportCruise = true;
    }

    @Override
    public void onDeviceStatusUpdate(boolean isSuccess, int status, int progress) {
        // The third argument is used as a channel index. The label is 1-based; for example, 0
        // becomes the channel prefix followed by "1".
        playerPresenter.setChannel(progress);
        devicePresenter.setProgress(progress);
        if (livePresenter != null) {
            livePresenter.selectPreset(progress);
        }
        functionManager.setContentText(72, false, getResString(ResourceIds.channel_prefix) + (progress + 1));
        functionManager.enableInfo(functionManager.getInfo(63));
        functionManager.enableInfo(functionManager.getInfo(72));
        // A channel change always closes the light panel.
        setLightPanelVisible(false);
        // Only the first status update resumes playback.
        if (!initialized) {
            initialized = true;
            resumePlayback();
        }
    }

    @Override
    public void hideSnapshot() {
        // Adds key 63 to the main list with no adapter notification here.
        displayedFunctions.add(functionManager.getInfo(63));
    }

    @Override
    public void setDevicePosition(int status, int position) {
        // -60 clears recording and the error and shows the disconnect prompt. -90 shows the
        // low-battery prompt. Other codes map to an error message, and unknown codes use the
        // reconnect message with regained = false.
        boolean regained = true;
        if (status == -60) {
            stopRecord();
            showPlayError(null);
            showPlayPrompt(getResString(ResourceIds.play_error_disconnected), com.bravora.modulemain.R.mipmap.play_prompt_disconnect_icon);
        } else if (status == -90) {
            showLowBatteryPrompt(getResString(ResourceIds.low_battery_prompt));
        } else {
            String message;
            switch (status) {
                case -150:
                    message = getResString(ResourceIds.play_error_150);
                    break;
                case -130:
                    message = getResString(ResourceIds.play_error_130);
                    break;
                case -40:
                    message = getResString(ResourceIds.play_error_40);
                    break;
                case -30:
                    // On multi-channel devices, -30 records the position and toasts the sorted
                    // 1-based list, then returns without disabling functions. For example,
                    // positions 2 then 0 give "…1, 3…".
                    if (devicePresenter.isMultiChannel()) {
                        if (!selectedChannelIndexes.contains(position)) {
                            selectedChannelIndexes.add(position);
                        }
                        Collections.sort(selectedChannelIndexes, new Comparator<Integer>() {
                            @Override
                            public int compare(Integer first, Integer second) {
                                return first.compareTo(second);
                            }
                        });
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < selectedChannelIndexes.size(); i++) {
                            builder.append(selectedChannelIndexes.get(i) + 1);
                            if (i != selectedChannelIndexes.size() - 1) {
                                builder.append(", ");
                            }
                        }
                        showToastShort(getResString(ResourceIds.channel_prefix) + builder.toString() + getResString(ResourceIds.channel_error_suffix));
                        return;
                    }
                    message = getResString(ResourceIds.play_error_30);
                    break;
                case -20:
                    message = getResString(ResourceIds.play_error_20);
                    break;
                default:
                    message = getResString(ResourceIds.play_error_reconnect);
                    regained = false;
                    break;
            }
            showPlayError(message);
        }

        // All functions are disabled and the state is posted. Unless the code was unknown, keys
        // 66, 63, 72 and 6 are then enabled again.
        functionManager.setFunctionsEnabled(false);
        notifyEnableState();

        if (regained) {
            functionManager.enableInfo(functionManager.getInfo(66));
            functionManager.enableInfo(functionManager.getInfo(63));
            functionManager.enableInfo(functionManager.getInfo(72));
            functionManager.enableInfo(functionManager.getInfo(6));
        }

        playerPresenter.stopPlayback();
        // Playback is stopped in every case. An active talk is released and the talk popup closed.
        if (callStatus != -1) {
            playerPresenter.releaseTalk();
            if (talkPopup != null && talkPopup.isShowing()) {
                talkPopup.dismissPopup();
            }
        }
    }

    @Override
    public String getBusTag() {
        // The tag for this fragment's own events, such as "call_status" and "calling_status".
        return "Live";
    }
}
