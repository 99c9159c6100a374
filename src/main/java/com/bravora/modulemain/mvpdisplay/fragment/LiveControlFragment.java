/*
 * Drives the live-view control area of a device display. It shows four horizontal button rows
 * (main, second, third and talk), each a DisplayFunctionRecyclerAdapter over a list of
 * FunctionViewInfo looked up in functionManager by integer key, and hosts child PTZ and light
 * fragments plus several popups and dialogs. Clicks and touches reach onFunctionClick and
 * onFunctionTouch, which switch on the key and call channelPresenter, playbackPresenter or the
 * lazily built displayPresenter. The overridden view callbacks, invoked from outside, add, remove,
 * press or enable keys in those lists. State is exchanged as Bundles posted through BusManager to
 * five listeners tagged "Live", "Light", "PTZ", "PTZ_CHANGE" and "float", registered in initView
 * and unregistered in onDestroyView, while fields such as callStatus, countingDown and resumed tie
 * the call, countdown and lifecycle handling together.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FragmentUtils;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.CruiseSettingActivity;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.FunctionPopup;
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
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The fragment is the view for the presenters, the click and touch listener of all four adapters,
 * the confirm-dialog click listener and itself the bus listener tagged "Live", which handles only
 * "call_status" bundles.
 */
public class LiveControlFragment extends DisplayFragment
        implements PlayerControlView, ContactDetailView, BusManager.BusListener,
        DisplayFunctionRecyclerAdapter.FunctionListener, ConfirmDialog.OnPositionClickListener {

    /**
     * Shown or hidden by the "event_change_curtain" flag that floatCallback receives; that handler
     * checks for null before touching it.
     */
    @BindView(7869)
    View mLayoutCurtain;

    /**
     * Container of the function rows; setLightPanelVisible and the light dismiss paths always give
     * it the opposite visibility of the light container.
     */
    @BindView(5696)
    LinearLayout mDisplayFunctionControlLl;

    /**
     * Its child views are looked up by the index of key 103 in mainFunctions when startCountdown
     * needs the countdown icon and text.
     */
    @BindView(5697)
    JARecyclerView mDisplayFunctionControlRv; // 主功能栏

    /**
     * Anchor of the drop-down function popup, and swapped with the talk container by
     * showTalkControls and showFunctionControls.
     */
    @BindView(5687)
    FrameLayout mDisplayFunctionControl2Fl; // 第二栏

    /**
     * Shows moreFunctions through control2Adapter.
     */
    @BindView(5688)
    JARecyclerView mDisplayFunctionControl2Rv; // 第二栏

    /**
     * Shows control3Functions through control3Adapter; its content is filled once in
     * initFunctionLists.
     */
    @BindView(5689)
    JARecyclerView mDisplayFunctionControl3Rv; // 第三栏

    /**
     * Shows talkFunctions, which stopPlayback and release rebuild in place.
     */
    @BindView(5719)
    JARecyclerView mDisplayFunctionTalkRv; // 对讲RV

    /**
     * Visible while a call is connected and the talk buttons replace the second row.
     */
    @BindView(5718)
    FrameLayout mDisplayFunctionTalkFl; // 对讲FL

    /**
     * Its height is compared against four 60sp rows in setSelectable to choose between GONE and
     * INVISIBLE for mView01.
     */
    @BindView(5702)
    FrameLayout mDisplayFunctionMediaFl;

    /**
     * Hosts the light child fragment; its visibility is the state that broadcastLightPanelState
     * reports and that lightPanelCallback compares against.
     */
    @BindView(5701)
    FrameLayout mDisplayFunctionLightFl; // 灯控制

    /**
     * Its height, minus the main row height, sizes the PTZ container in showFailure.
     */
    @BindView(5755)
    FrameLayout mDisplayLiveControlFl;

    /**
     * Hosts the PTZ child fragment; its visibility is reported as "ptz_open" and compared by
     * ptzCallback before showing or hiding the panel.
     */
    @BindView(5714)
    FrameLayout mDisplayFunctionPTZFl; // 云台FL

    /**
     * Made GONE or INVISIBLE while the function popup is up, and GONE again when it is dismissed
     * through setSelectable(false).
     */
    @BindView(5889)
    View mView01;


    /**
     * Matched in onRequestPermissionsResult; a denial there opens the audio permission dialog, and
     * the other code handled there is 0x65 for storage.
     */
    private static final int AUDIO_PERMISSIONS_REQUEST_CODE = 104;

    // presenter
    private final PlayerPresenter channelPresenter = new DisplayPresenter();
    /**
     * This and channelPresenter are the two presenters registered through addPresenter, and both
     * receive restoreState with every non-null Bundle passed to setArguments.
     */
    private final TalkView playbackPresenter = new DevicePreviewPresenter();
    /**
     * This starts as null and is created lazily in setAudioEnabled, and only when arguments exist.
     * Several methods call it without a null check (setSelectable, handleModeSelection,
     * runDisplayAction and others), so they must not run before that point.
     */
    private PtzPresenter displayPresenter; // PTZ控制

    // Adapter
    private DisplayFunctionRecyclerAdapter mainAdapter;
    /**
     * Adapter of the second row over moreFunctions; subclasses can reach it, and release and the
     * key-63 path call notifyDataSetChanged on it directly.
     */
    protected DisplayFunctionRecyclerAdapter control2Adapter;
    /**
     * Adapter of the third row over control3Functions.
     */
    private DisplayFunctionRecyclerAdapter control3Adapter;
    /**
     * Adapter of the talk row over talkFunctions.
     */
    private DisplayFunctionRecyclerAdapter talkAdapter;

    // list
    protected final List<FunctionViewInfo> mainFunctions = new ArrayList<>();
    /**
     * Backing list of the second row; keys 21, 69, 18 and 0 are added here by the presenter
     * callbacks, and reopenPtzPanel and hideTitle look for key 21 in it.
     */
    protected final List<FunctionViewInfo> moreFunctions = new ArrayList<>();
    /**
     * Holds keys 24, 27 and 30 in that order once initFunctionLists has run.
     */
    private final List<FunctionViewInfo> control3Functions = new ArrayList<>();
    // 对讲列表
    private final List<FunctionViewInfo> talkFunctions = new ArrayList<>();

    // 其他变量
    private PlayerController playerController;
    /**
     * Created once by showPtzPanel and then only shown or hidden through setUserVisibleHint; on a
     * restored instance it starts null and initView removes any old PTZ child found by tag.
     */
    private DisplayFragment ptzFragment;
    /**
     * Created once by showLightFragment; later openings only refresh its "channel" argument and
     * visible hint.
     */
    private Fragment lightFragment;
    /**
     * Replaced with a freshly built popup on every setSelectable(true); isEditing is true exactly
     * while it is showing.
     */
    private FunctionPopup functionPopup;
    /**
     * Both views are looked up once, on the first countdown, from the key-103 button in the main
     * row, and then reused by the timer callbacks and cancelCountdown.
     */
    private ImageView countdownIcon;
    private TextView countdownText;
    /**
     * Built on the first startCountdown and restarted with start() on later ones.
     */
    private CountDownTimer countDownTimer;
    /**
     * Each dialog is built on first use and kept for reuse; onDestroyView dismisses and drops only
     * storagePermissionDialog.
     */
    private ConfirmDialog2 timeoutDialog, storagePermissionDialog, switchModeDialog, audioPermissionDialog;
    /**
     * Both menus are built on first use; cruiseMenuWindow must exist before updateStreamCounts can
     * fill it, and onDestroyView drops only modeMenuWindow.
     */
    private MultiItemWrapperWindow cruiseMenuWindow, modeMenuWindow;
    private TalkPopupWindow talkPopupWindow;
    /**
     * cruiseSupported is saved as "SUPPORT_CRUISE" and read back in onCreateView, and restoring is
     * set there when a saved state exists and cleared by initView after stale child fragments are
     * removed.
     */
    private boolean cruiseSupported, restoring;
    /**
     * Makes onDeviceStatusUpdate start the live session only on its first call.
     */
    private boolean liveStarted = false;
    /**
     * -1 means no call; call() sets 0 once the call is requested, setEditMode sets 2 for a
     * connected doorbell talk and 1 for other connected calls, and setEditMode(false, …) and
     * setSaveEnabled set it back to -1.
     */
    private int callStatus = -1;
    private final List<Integer> selectedChannels = new ArrayList<>();

    /**
     * False from onPause until onResume; reopenPtzPanel and setAudioEnabled use it so the PTZ
     * panel is not opened while paused.
     */
    private boolean resumed = true;
    /**
     * Zero-based channel numbers kept in ascending order by setDevicePosition and shown one-based;
     * ptzCallback replaces the whole list from a "channel_open_state_list" bundle.
     */
    private final ArrayList<Integer> channelOpenStates = new ArrayList<>();

    /**
     * Last value applied by setWindowMode, reapplied when onPageStateChanged reports a swap;
     * onBufferInfo resets it to 0 for preview index 2.
     */
    private int selectedChannel;

    /**
     * With false, dismisses any open function popup and hides mView01; with true, builds a new
     * FunctionPopup whose items depend on displayPresenter's capabilities, shows it and syncs item
     * 8 with the current mode.
     */
    @Override
    public void setSelectable(boolean show) {
        if (!show) {
            if (functionPopup != null && functionPopup.isShowing()) {
                functionPopup.dismiss();
            }
            mView01.setVisibility(View.GONE);
            return;
        }

        // Popup items are identified by the bit values 1, 2, 4 and 8, the same values the click
        // switch below tests as 0x1 to 0x8.
        final int[] indexHolder = new int[]{1, 2, 4, 8};

        FunctionPopup.Builder builder = new FunctionPopup.Builder(requireContext());
        Drawable drawable = requireContext().getResources().getDrawable(R.drawable.c, null);
        drawable.setTint(getResources().getColor(R.color.f0));

        // Item 1 (cruise settings) is offered only when the device supports cruise and
        // playbackPresenter is not recording; items are added in the order 1, 8, 2, 4.
        if (displayPresenter.supportsCruise() && !playbackPresenter.isRecording()) {
            builder.addItem(indexHolder[0]);
        }
        // Item 8 toggles the screen mode through handleModeSelection and is left out when screen
        // switching is disabled.
        if (!displayPresenter.isScreenSwitchDisabled()) {
            builder.addItem(indexHolder[3]);
        }
        if (displayPresenter.supportsGallery()) {
            builder.addItem(indexHolder[1]);
        }
        // Item 4 is the only one added unconditionally and leads to displayPresenter.openSettings
        // through runPlaybackAction.
        builder.addItem(indexHolder[2]);
        builder.setArrow(drawable);
        // The popup is the screen width less 20dp; for example 1080px at a density of 3 gives 1080
        // − 60 = 1020px.
        builder.setSize(DensityUtils.getDisplayMetrics(requireContext()).widthPixels - DensityUtils.dp2px(requireContext(), 20.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setTextColor(ContextCompat.getColor(getContext(), R.color.B));
        builder.setOnItemClickListener(new FunctionPopup.FunctionPopupListener() {
            @Override
            public void onItemClick(PopupWindow window, int action) {
                switch (action) {
                    case 0x1:
                        // Leaving for cruise settings only goes ahead when prepareLeave reports
                        // that recording could be stopped.
                        if (!prepareLeave()) {
                            return;
                        }
                        openCruiseSettings();
                        break;
                    case 0x2:
                        // The pause is counted on the play logger before the gallery is opened.
                        displayView.getPlayLogger().countPause();
                        runDisplayAction();
                        break;
                    case 0x4:
                        runPlaybackAction();
                        break;
                    case 0x8:
                        handleModeSelection();
                        break;
                }
            }
        });
        functionPopup = builder.build();
        // Posting defers the show to a later main-thread message, so the popup appears after this
        // method has set mView01's visibility.
        mView01.post(this::showFunctionPopup);

        // Four rows of 60sp converted to pixels, e.g. 180px each at a scale of 3 gives 720px; a
        // taller media container makes mView01 GONE, otherwise INVISIBLE keeps its space.
        if (mDisplayFunctionMediaFl.getHeight() > DensityUtils.sp2px(getContext(), 60.0f) * 4) {
            mView01.setVisibility(View.GONE);
        } else {
            mView01.setVisibility(View.INVISIBLE);
        }

        // Item 8 of the new popup gets its check state and icon from the mode as soon as it is
        // built.
        setHeaderVisible(displayPresenter.isModeOn(true));

    }

    /**
     * Adds the key-72 entry to the main row once, labelled with the u4 string followed by "1";
     * onDeviceStatusUpdate later replaces that label with the real channel number.
     */
    @Override
    public void refreshControls() {
        FunctionViewInfo cruiseInfo = functionManager.getInfo(72);
        if (!mainFunctions.contains(cruiseInfo)) {
            cruiseInfo.setContentStr(getStringSafe(ResourceIds.u4) + "1");
            mainFunctions.add(cruiseInfo);
        }
    }

    /**
     * The first call builds and adds a PTZControlFragment wired to this fragment, the display
     * view, functionManager and displayPresenter; later calls only update its attached flag and
     * make it visible, and either way the PTZ container is shown.
     */
    private void showPtzPanel(boolean show) {
        if (displayPresenter == null)
        {return;}

        // show is true when opened from key 21 or a "ptz_open" bus bundle, and false when reopened
        // by reopenPtzPanel.
        if (ptzFragment == null) {
            PTZControlFragment ptzControlFragment = new PTZControlFragment();
            ptzControlFragment.attachDisplayView(displayView);
            ptzControlFragment.setFunctionManager(functionManager);
            ptzControlFragment.setPtzAttached(show);
            ptzControlFragment.setDisplayView(this);
            ptzControlFragment.setPtzController(displayPresenter);
            ptzControlFragment.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On dismiss, the main bar comes back and the PTZ container and popup are
                    // hidden. setDevicePosition(-150), hideTitle and ptzCallback repeat this same
                    // sequence.
                    ptzFragment.setUserVisibleHint(false);
                    mDisplayFunctionControlRv.setVisibility(View.VISIBLE);
                    mDisplayFunctionPTZFl.setVisibility(View.GONE);
                    setSelectable(false);
                }
            });
            // The child goes into the R.id.B8 container, which the PTZ frame layout shows or
            // hides.
            FragmentUtils.addFragment(getChildFragmentManager(), ptzControlFragment, R.id.B8);

            ptzFragment = ptzControlFragment;
        } else {
            ((PTZControlFragment) ptzFragment).setPtzAttached(show);
            ptzFragment.setUserVisibleHint(true);
        }

        mDisplayFunctionPTZFl.setVisibility(View.VISIBLE);

    }

    /**
     * 展示对讲栏
     */
    private void showTalkControls(boolean show) {
        // Replaces the second row with the talk row; with show it also presses keys 27, 28 and 81
        // and turns sound on without the extra flag.
        mDisplayFunctionControl2Fl.setVisibility(View.GONE);
        mDisplayFunctionTalkFl.setVisibility(View.VISIBLE);
        if (show) {
            int key = 27;
            functionManager.setPressed(key, true, false);

            key = 28;
            functionManager.setPressed(key, true, false);

            key = 81;
            functionManager.setPressed(key, true, false);

            playbackPresenter.setSound(true, false);
        }
        // Entering talk mode always ends a running record countdown together with its recording.
        if (countingDown) {
            playbackPresenter.stopRecord();
            cancelCountdown();
        }
    }

    /**
     * Reverses showTalkControls: the second row returns, and with show keys 27, 28 and 81 are
     * released and sound is turned off.
     */
    public void showFunctionControls(boolean show) {
        mDisplayFunctionControl2Fl.setVisibility(View.VISIBLE);
        mDisplayFunctionTalkFl.setVisibility(View.GONE);
        if (show) {
            int key = 27;
            functionManager.setPressed(key, false, false);

            key = 28;
            functionManager.setPressed(key, false, false);

            key = 81;
            functionManager.setPressed(key, false, false);

            playbackPresenter.setSound(false, false);
        }
    }

    /**
     * Callback given to the PTZ confirm dialog; the view is ignored and only the resulting mode is
     * pushed to the play logger.
     */
    private void onPtzFullscreenChanged(View view) {
        applyScreenMode();
    }

    /**
     * Item 8's first argument is the inverse of enabled, with icon t5 when enabled is false and u5
     * when it is true; nothing happens while no popup has been built.
     */
    @Override
    public void setHeaderVisible(boolean enabled) {
        if (functionPopup != null) {
            functionPopup.updateItem(8, !enabled, !enabled ? R.mipmap.t5 : R.mipmap.u5);
        }
    }

    /**
     * Builds a two-entry checkable menu once, values 1 (r2 title) and 0 (Fv title), and on every
     * call preselects playbackPresenter's current status before showing it.
     */
    private void showLightModeWindow(View view) {
        if (modeMenuWindow == null) {
            modeMenuWindow = new MultiItemWrapperWindow(getContext(), 112);
            modeMenuWindow.enableCheckMode();
            modeMenuWindow.setShowDivider(true);
            modeMenuWindow.setSelectedColor(getResources().getColor(R.color.B));
            modeMenuWindow.setNormalColor(getResources().getColor(R.color.g1));
            modeMenuWindow.setDividerColor(getResources().getColor(R.color.f1));

            modeMenuWindow.setItemHeight(DensityUtils.dp2px(getContext(), 40.0f));
            modeMenuWindow.setItemPadding(DensityUtils.dp2px(getContext(), 11.0f));

            // The nine-patch chunk comes from the decoded bitmap, and an empty Rect is given as
            // padding.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.bravora.modulesrc.R.mipmap.m);
            NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(), null);
            modeMenuWindow.setBackground(ninePatchDrawable);

            List<MultiItemData> list = new ArrayList<>();
            MultiItemData data = new MultiItemData();
            data.setValue(1);
            data.setTitle(getStringSafe(ResourceIds.r2));
            list.add(data);

            MultiItemData data2 = new MultiItemData();
            data2.setValue(0);
            data2.setTitle(getStringSafe(ResourceIds.Fv));
            list.add(data2);

            modeMenuWindow.setData(list);
            modeMenuWindow.setOnItemSelectListener(new MultiItemSelectListener() {
                @Override
                public boolean onItemSelected(int currentSelectPos, MultiItemData bean, int lastSelectPos) {
                    // The change check has to run before isSupported, or the old mode would
                    // already be overwritten.
                    boolean changedModel = playbackPresenter.getStatus() != bean.getValue();
                    boolean supportNext = playbackPresenter.isSupported(bean.getValue());

                    int key = 9;
                    // Key 9 is shown pressed exactly when value 0 is chosen, matching
                    // setStreamMode and isSupported.
                    functionManager.setPressed(key, bean.getValue() == 0, true);

                    // A toast is shown only when the presenter reports the new value as supported,
                    // Gv for 0 and sk otherwise.
                    if (supportNext) {
                        showToast(bean.getValue() == 0 ? ResourceIds.Gv : ResourceIds.sk);
                    }

                    // The display callback is told only when the chosen value differs from the
                    // status read before isSupported ran.
                    if (changedModel) {
                        getDisplayCallback().onModeChanged();
                    }

                    return false;
                }
            });
        }
        modeMenuWindow.setSelectedValue(playbackPresenter.getStatus());
        // The menu is raised by half the anchor height; a 120px button shifts it 60px up.
        modeMenuWindow.show(view, 0, -(view.getHeight() / 2));

    }

    /**
     * 切换当前窗口模式
     */
    private void handleModeSelection() {
        // The first time full screen is switched off while PTZ is in use, the PTZ fragment asks
        // for confirmation and applies the change from its callback. Before ptzFragment has been
        // created the mode is switched directly.
        if (ptzFragment != null && !displayPresenter.isConfirmSkipped() && displayPresenter.isModeOn(false)) {
            PTZControlFragment ptz = (PTZControlFragment) ptzFragment;
            ptz.showConfirmDialog(this::onPtzFullscreenChanged);
            return;
        }
        // The mode is toggled first, then applyScreenMode reads the new state.
        displayPresenter.toggleMode();
        applyScreenMode();
    }

    /**
     * Maps the mode to the play logger's split value: 1 when displayPresenter reports it on, 0
     * otherwise.
     */
    private void applyScreenMode() {
        boolean supportsPtz = displayPresenter.isModeOn(false);
        int mode = 0;
        if (supportsPtz) {
            mode = 1;
        }

        displayView.getPlayLogger().setScreenSplit(mode);
    }

    /**
     * Builds a list-mode menu once; choosing an entry applies its value both as window mode and as
     * the stream to select on channelPresenter.
     */
    private void showCruiseMenu(View view) {
        if (cruiseMenuWindow == null) {
            cruiseMenuWindow = new MultiItemWrapperWindow(getContext(), 89);
            cruiseMenuWindow.enableListMode();
            cruiseMenuWindow.setOnItemSelectListener(new MultiItemSelectListener() {
                @Override
                public boolean onItemSelected(int currentSelectPos, MultiItemData bean, int lastSelectPos) {
                    setWindowMode(bean.getValue());
                    channelPresenter.selectStream(bean.getValue());
                    return false;
                }
            });

            cruiseMenuWindow.setSelectedColor(getResources().getColor(R.color.B));
            cruiseMenuWindow.setNormalColor(getResources().getColor(R.color.g1));
            cruiseMenuWindow.setBackground(new ColorDrawable(Color.TRANSPARENT));
            cruiseMenuWindow.setDividerColor(Color.TRANSPARENT);
            cruiseMenuWindow.setCheckIcon(R.mipmap.x4);
            // Requested only after the window is assigned, since updateStreamCounts returns early
            // while cruiseMenuWindow is null.
            channelPresenter.loadStreamCounts();
        }
        // The checked entry follows the player controller's selected screen each time the menu
        // opens.
        cruiseMenuWindow.setSelectedValue(playerController.getSelectedScreen());
        cruiseMenuWindow.show(view, 0, -DensityUtils.dp2px(getContext(), 10.0f));

    }

    /**
     * The popup hangs 10dp right of and 10dp below the bottom edge of the second-row container.
     */
    private void showFunctionPopup() {
        functionPopup.showAsDropDown(mDisplayFunctionControl2Fl, DensityUtils.dp2px(
                        requireContext(), 10.0f), DensityUtils.dp2px(requireContext(), 10.0f),
                Gravity.BOTTOM);
    }

    /**
     * 创建中心是数字，周围有个圆的图标
     * @param iconSize view的size
     * @param text 数字
     */
    private Bitmap createCountdownBitmap(int iconSize, String text) {
        // Circle and text share the centre at half the size; e.g. a 60px icon has its centre at
        // 30.
        int half = iconSize / 2;
        Bitmap icon = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        int color = ResourcesCompat.getColor(requireContext().getResources(), R.color.B, null);
        // 创建圆环
        paint.setColor(color);
        paint.setStrokeWidth(DensityUtils.dp2px(requireContext(), 1.0f));
        paint.setStyle(Paint.Style.STROKE);
        float center = half;
        // The radius is shortened by 1dp so the 1dp stroke stays inside the bitmap; at a scale of
        // 3 a 60px icon gets radius 27.
        canvas.drawCircle(center, center, center - DensityUtils.dp2px(
                requireContext(), 1.0f), paint);

        // 创建文本
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DensityUtils.sp2px(requireContext(), 12.0f));
        int textWidth = (int) paint.measureText(text);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The baseline is moved from the centre by half the font box height minus its descent;
        // with top −30 and bottom 8 that is 19 − 8 = 11px below centre.
        float textY = center + ((metrics.bottom - metrics.top) / 2 - metrics.bottom);
        // Horizontal start is half the icon minus half the measured text width, both in integer
        // pixels.
        canvas.drawText(text, half - textWidth / 2, textY, paint);
        return icon;
    }

    /**
     * 图标开始倒计时
     */
    private void startCountdown() {
        // The views are found only once; if key 103 is not in mainFunctions, no countdown starts
        // and countingDown stays unchanged.
        if (countdownIcon == null || countdownText == null) {

            int key = 103;
            int index = mainFunctions.indexOf(functionManager.getInfo(key));
            if (index == -1) {
                return;
            }

            // The index in mainFunctions is used as the child index of the main RecyclerView.
            View slowTimeLayout = mDisplayFunctionControlRv.getChildAt(index);
            countdownIcon = slowTimeLayout.findViewById(R.id.Cf);
            countdownText = slowTimeLayout.findViewById(R.id.Ff);
        }
        int blue = ResourcesCompat.getColor(requireContext().getResources(), R.color.B, null);

        // Set before the timer starts so cancelCountdown and the callers that test countingDown
        // see the running state at once.
        countingDown = true;
        if (countDownTimer == null) {
            // A 15 s countdown in 1 s ticks. It matches the "15" shown in showAlarmTips. The
            // timer object is reused across starts.
            countDownTimer = new CountDownTimer(15000, 1000) {
                @Override
                public void onFinish() {
                    // Ticks can arrive after the fragment has left its activity, so both callbacks
                    // return early then.
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    // On expiry the icon and text colour are reset, the recording is stopped and
                    // the flag is cleared.
                    countdownIcon.setImageResource(R.mipmap.f);
                    countdownText.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.E0, null));
                    playbackPresenter.stopRecord();
                    countingDown = false;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isAdded() || isDetached()) {
                        return;
                    }

                    // The remaining seconds are truncated, e.g. 14999 ms shows "14", and the
                    // circle is redrawn at the icon's current width on each tick.
                    countdownIcon.setImageBitmap(createCountdownBitmap(countdownIcon.getWidth(), String.valueOf(millisUntilFinished / 1000)));
                    countdownText.setTextColor(blue);
                }
            };
        }
        // start() on the reused timer begins again from the full 15 seconds.
        countDownTimer.start();
    }

    /**
     * 取消计时
     */
    public void cancelCountdown() {
        // Does nothing when the fragment is not added; otherwise resets only a running countdown,
        // leaving recording alone, since every caller here stops the recording first.
        if (!isAdded() || isDetached()) {
            return;
        }
        if (countingDown) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            ImageView imageView = countdownIcon;
            if (imageView != null) {
                imageView.setImageResource(R.mipmap.f);
            }

            TextView textView = countdownText;
            if (textView != null) {
                textView.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.E0, null));
            }
            countingDown = false;
        }
    }

    /**
     * 截屏
     */
    private void takeSnapshot() {
        // A snapshot needs storage permission and at least 52428800 bytes (50 × 1024 × 1024) free;
        // otherwise a request or a toast replaces it.
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        } else if (!com.app.jagles.util.StorageUtils.hasEnoughSpace(52428800)) {
            showToast(ResourceIds.Y0);
            return;
        }
        playbackPresenter.snapshot();
    }

    // 未在通话时才开始录制
    private void startRecordIfIdle() {
        // Recording starts only while callStatus is -1.
        if (callStatus == -1) {
            playbackPresenter.startRecord();
        }
    }

    private void runDisplayAction() {
        displayPresenter.openGallery();
    }

    private void runPlaybackAction() {
        displayPresenter.openSettings();
    }

    private void openCruiseSettings() {
        Intent cruiseSettingActivity = new Intent(getContext(), CruiseSettingActivity.class);
        Bundle bundle = new Bundle();
        // The cruise settings screen gets the device uid under "uid_key".
        bundle.putString("uid_key", displayPresenter.getDeviceUid());
        cruiseSettingActivity.putExtras(bundle);
        startActivity(cruiseSettingActivity);
    }

    /**
     * Opening creates the light fragment on first use or refreshes its "channel" argument and
     * visible hint; closing only clears the hint, and the two containers always end with opposite
     * visibilities.
     */
    private void setLightPanelVisible(boolean visible) {
        if (visible) {
            if (lightFragment == null) {
                showLightFragment();
            } else {
                // An existing fragment with no arguments gets a new Bundle, so the channel key is
                // always set.
                Bundle lightBundle = lightFragment.getArguments();
                if (lightBundle == null) {
                    lightBundle = new Bundle();
                }
                lightBundle.putInt("channel", channelPresenter.getChannel());
                lightFragment.setArguments(lightBundle);

                lightFragment.setUserVisibleHint(true);
            }
        } else {
            if (lightFragment != null) {
                lightFragment.setUserVisibleHint(false);
            }
        }

        mDisplayFunctionLightFl.setVisibility(visible ? View.VISIBLE : View.GONE);
        mDisplayFunctionControlLl.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * The light fragment receives this fragment's own arguments Bundle with "double_light" and
     * "channel" written into it, so those keys also appear in this fragment's arguments.
     */
    private void showLightFragment() {
        Bundle bundle = getArguments();
        bundle.putBoolean("double_light", channelPresenter.isDoubleLight());
        bundle.putInt("channel", channelPresenter.getChannel());
        LightControlFragment lightControlFragment = new LightControlFragment();
        lightControlFragment.setArguments(bundle);
        lightControlFragment.attachDisplayView(displayView);
        lightControlFragment.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDisplayFunctionLightFl.setVisibility(View.GONE);
                mDisplayFunctionControlLl.setVisibility(View.VISIBLE);
                lightFragment.setUserVisibleHint(false);
            }
        });
        // The light child goes into the R.id.u8 container that the light frame layout shows or
        // hides.
        FragmentUtils.addFragment(getChildFragmentManager(), lightControlFragment, R.id.u8);
        lightFragment = lightControlFragment;
    }

    private void showSwitchModeDialog(final boolean show) {
        // Built once and made non-cancelable; the message and listener are set again on each call
        // so confirm always applies the latest requested state.
        if (switchModeDialog == null) {
            switchModeDialog = new ConfirmDialog2(requireContext());
            switchModeDialog.show();

            // Dialog 的设置
            switchModeDialog.setCancelable(false);
            switchModeDialog.titleView.setText(ResourceIds.R7);
            switchModeDialog.titleView.setVisibility(View.VISIBLE);
            switchModeDialog.setTitleMargin(15.0f);
            switchModeDialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);

            // button
            switchModeDialog.confirmButton.setText(getStringSafe(ResourceIds.g));
            switchModeDialog.cancelButton.setText(getStringSafe(ResourceIds.N));

            // Dialog 的设置
            switchModeDialog.setMessageMargins(17.0f, 14.0f, 17.0f, 18.0f);
        }

        if (!switchModeDialog.isShowing()) {
            switchModeDialog.show();
        }

        // EE is shown when switching on and FE when switching off, matching the value confirm
        // passes on.
        switchModeDialog.messageView.setText(getStringSafe(show ? ResourceIds.EE : ResourceIds.FE));
        switchModeDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View v) {
                channelPresenter.switchLightMode(show);
            }

            @Override
            public void cancel(View v) {

            }

            @Override
            public void onDismiss(boolean confirmed) {

            }
        });
    }

    private void showAudioPermissionDialog() {
        // Built once; confirm sends the user to the system permission settings, cancel does
        // nothing.
        if (audioPermissionDialog == null) {
            audioPermissionDialog = new ConfirmDialog2(getContext());
            audioPermissionDialog.show();

            audioPermissionDialog.messageView.setText(ResourceIds.sv);
            audioPermissionDialog.cancelButton.setText(ResourceIds.N);
            audioPermissionDialog.confirmButton.setText(ResourceIds.gr);

            audioPermissionDialog.cancelButton.setTextColor(getResources().getColor(R.color.d));

            audioPermissionDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    PermissionUtil.openPermissionSettings(getContext());
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void onDismiss(boolean confirmed) {

                }
            });
        }
        if (!audioPermissionDialog.isShowing()) {
            audioPermissionDialog.show();
        }
    }

    private void showStoragePermissionDialog() {
        // Same pattern as the audio dialog, with the pv message; onDestroyView dismisses and
        // clears this one.
        if (storagePermissionDialog == null) {
            storagePermissionDialog = new ConfirmDialog2(getContext());
            storagePermissionDialog.show();

            storagePermissionDialog.messageView.setText(ResourceIds.pv);
            storagePermissionDialog.cancelButton.setText(ResourceIds.N);
            storagePermissionDialog.confirmButton.setText(ResourceIds.gr);

            storagePermissionDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    PermissionUtil.openPermissionSettings(getContext());
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void onDismiss(boolean confirmed) {

                }
            });
        }
        if (!storagePermissionDialog.isShowing()) {
            storagePermissionDialog.show();
        }
    }

    @Override
    public void showAlarmTips() {
        // Built once and non-cancelable; later calls only show it again with the same listener.
        if (timeoutDialog == null) {
            timeoutDialog = new ConfirmDialog2(requireContext());
            timeoutDialog.show();

            // Dialog 的设置
            timeoutDialog.setCancelable(false);
            timeoutDialog.titleView.setText(ResourceIds.R7);
            timeoutDialog.titleView.setVisibility(View.VISIBLE);
            timeoutDialog.setTitleMargin(19.0f);

            // The "15" matches the 15-second countdown in startCountdown.
            String message = String.format(getStringSafe(ResourceIds.Vt), "15");
            timeoutDialog.messageView.setText(message);

            // button
            timeoutDialog.confirmButton.setText(getStringSafe(ResourceIds.g));
            timeoutDialog.cancelButton.setText(getStringSafe(ResourceIds.N));

            // Dialog 的设置
            timeoutDialog.setMessageMargins(17.0f, 14.0f, 17.0f, 14.0f);

            timeoutDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    // Confirm starts recording when no call is active and then ends the talk view;
                    // cancel only ends the talk view.
                    startRecordIfIdle();
                    playbackPresenter.showTalkEnd();
                }

                @Override
                public void cancel(View v) {
                    playbackPresenter.showTalkEnd();
                }

                @Override
                public void onDismiss(boolean confirmed) {

                }
            });
        } else {
            timeoutDialog.show();
        }
    }

    @Override
    public boolean onFunctionClick(View itemView, FunctionViewInfo info, int position) {
        // Returns true when the click is fully handled here and false after a break; keys 9, 30,
        // 39, 103 and 159 return false, and unknown keys return true without doing anything.
        int key = info.getKey();
        boolean handled = true;
        switch (key) {
            case 6:
                showResolutionWindow();
                return handled;
            case 9:
                if (channelPresenter.canSwitchLightMode()) {
                    showLightModeWindow(itemView);
                }
                break;
            case 15:
                showCruiseMenu(itemView);
                return handled;
            case 18:
                call(info);
                return handled;
            case 21:
                showPtzPanel(true);
                return handled;
            case 24:
                takeSnapshot();
                return handled;
            case 27:
                // Sound is set to the opposite of key 27's pressed state, and keys 28 and 81 are
                // set to that same new state.
                playbackPresenter.toggleSound(!info.isPressed(), false, true);
                functionManager.setPressed(28, !info.isPressed(), false);
                functionManager.setPressed(81, !info.isPressed(), false);
                return handled;
            case 30:
                toggleSound(!info.isPressed());
                break;
            case 33:
                if (!getUserVisibleHint()) {
                    return false;
                }
                playbackPresenter.hangUp();
                return handled;
            case 39:
                // Toggles the split: 1 when the controller is not split, 0 when it is.
                switchScreenMode(!playerController.isSplitScreen() ? 1 : 0, true);
                break;
            case 42:
                showDisplayModeWindow(itemView);
                return handled;
            case 63:
                // Key 63 runs only when prepareLeave succeeds; it then ends any call and releases
                // key 33, clears the fullscreen flag, prompt and error, closes the popup, switches
                // the controls off and closes the live view.
                if (!prepareLeave()) {
                    return true;
                }
                // control2Adapter is refreshed directly so the released key-33 state shows at
                // once.
                if (callStatus != -1) {
                    playbackPresenter.hangUp();
                    functionManager.setPressed(33, false, false);
                    control2Adapter.notifyDataSetChanged();
                }
                setFullscreen(false);
                stopRecord();
                broadcastPlayPrompt(null, 0);
                broadcastPlayError(null);
                dismissPopupIfShowing();
                playbackPresenter.updateControlState(false, false, false, false);
                displayView.closeLive();
                return handled;
            case 69:
                setLightPanelVisible(true);
                return handled;
            case 72:
                if (!prepareLeave()) {
                    return true;
                }
                showChannelDialog(itemView);
                return handled;
            case 103:
                // A second press while counting stops recording and the countdown; a first press
                // only starts recording, and the countdown is started by hideTalkIcon.
                if (countingDown) {
                    playbackPresenter.stopRecord();
                    cancelCountdown();
                    break;
                }
                startRecordIfIdle();
                break;
            case 159:
                // The mode dialog asks for the opposite of key 159's current pressed state.
                showSwitchModeDialog(!info.isPressed());
                break;
            default:
                return handled;
        }
        // Reached after a break, so these keys report the click as not consumed.
        return false;
    }

    @Override
    public boolean handleBack(boolean holdsStoryboard) {
        // An invisible page leaves back handling to the superclass.
        if (!getUserVisibleHint()) {
            return super.handleBack(holdsStoryboard);
        }
        // Unless the storyboard is held, an open light panel is closed first, and then the PTZ
        // fragment can consume the press; a false return ends handling here without calling super.
        if (!holdsStoryboard) {
            if (lightFragment != null && lightFragment.getUserVisibleHint()) {
                mDisplayFunctionLightFl.setVisibility(View.GONE);
                mDisplayFunctionControlLl.setVisibility(View.VISIBLE);
                lightFragment.setUserVisibleHint(false);
                return false;
            }

            if (ptzFragment != null && !ptzFragment.handleBack(false))
            {return false;}
        }
        // Back goes on to the superclass only when recording stops after the w4 message.
        if (!playbackPresenter.stopRecord(getStringSafe(ResourceIds.w4))) {
            return false;
        }
        return super.handleBack(holdsStoryboard);
    }

    private void call(FunctionViewInfo info) {
        // Without audio permission, a running countdown is stopped and the permission is
        // requested; the call does not start, so the user has to press again after granting.
        if (!PermissionUtil.hasAudioPermission(getContext())) {
            if (countingDown) {
                playbackPresenter.stopRecord();
                cancelCountdown();
            }
            requestPermissions(PermissionConstants.AUDIO, AUDIO_PERMISSIONS_REQUEST_CODE);
            return;
        }
        if (!channelPresenter.isDoorbell()) {
            // On non-doorbell devices the current rotation is locked for the whole call.
            // setEditMode releases the lock when the call ends.
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            // The current rotation is turned into the matching fixed orientation, e.g. ROTATION_90
            // gives SCREEN_ORIENTATION_LANDSCAPE.
            switch (rotation) {
                case Surface.ROTATION_0: {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
                case Surface.ROTATION_90: {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
                case Surface.ROTATION_180: {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                break;
                case Surface.ROTATION_270: {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;
            }
        }
        // The call button stays disabled until setEditMode or restoreState updates it.
        info.setEnabled(false);
        functionManager.notifyChanged(info);
        // callStatus becomes 0 right after the call request, and the new value is broadcast on the
        // "Live" bus.
        playbackPresenter.call();
        callStatus = 0;
        broadcastCallStatus();
        // Doorbells get only the Tp toast; other devices also get a "calling_status" true
        // broadcast, which setEditMode later sets back to false.
        if (!channelPresenter.isDoorbell()) {
            SimpleToast.showToast(getContext(), ResourceIds.yc);
            broadcastCallingStatus(true);
        } else {
            showToast(ResourceIds.Tp);
        }
    }

    @Override
    public boolean onFunctionTouch(final View itemView, final FunctionViewInfo info, int position, final MotionEvent event) {
        // Only the push-to-talk key is handled; every event for it is consumed, but only down, up
        // and cancel act.
        if (info.getKey() == 36) { // 长按对讲
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    if (talkPopupWindow == null) {
                        talkPopupWindow = new TalkPopupWindow(getContext());
                    }
                    talkPopupWindow.show();
                    playbackPresenter.startTalk(false);
                }
                break;
                // Up and cancel use the window created by an earlier down, close it and stop
                // talking.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    talkPopupWindow.dismissPopup();
                    playbackPresenter.stopTalk();
                }
                break;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPositionClick(View view, int position) {
        view.getId();
    }

    /**
     * Posted with this fragment as target under "call_status"; onBusEvent here reacts to that key
     * only when the value differs from callStatus.
     */
    private void broadcastCallStatus() {
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", callStatus);
        BusManager.post(this, bundle);
    }

    /**
     * Tells other listeners whether a non-doorbell call is in progress.
     */
    private void broadcastCallingStatus(boolean isCalling) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("calling_status", isCalling);
        BusManager.post(this, bundle);
    }

    /**
     * Forwards the flow value to the float listener as "lte_flow".
     */
    private void broadcastFlow(float flow) {
        Bundle bundle = new Bundle();
        bundle.putFloat("lte_flow", flow);
        BusManager.post(floatCallback, bundle);
    }

    /**
     * The three arguments go out unchanged as "bat_status", "bat_val" and "bat_charging".
     */
    private void broadcastBatteryState(String batteryLevel, int status, boolean percentage) {
        Bundle bundle = new Bundle();
        bundle.putString("bat_status", batteryLevel);
        bundle.putInt("bat_val", status);
        bundle.putBoolean("bat_charging", percentage);
        BusManager.post(floatCallback, bundle);
    }

    /**
     * Called after binding the player, on a page swap, on refreshStreamState and in onPause;
     * setDeviceSize re-enables functions once video arrives while functionManager reports them
     * disabled.
     */
    private void refreshControlStates() {
        functionManager.setFunctionsEnabled(false, 63, 72, 6);
    }

    /**
     * Reopens the PTZ panel with the attached flag off, only while the second row holds key 21 and
     * the fragment is resumed.
     */
    private void reopenPtzPanel() {
        if (!moreFunctions.contains(functionManager.getInfo(21)) || !resumed) {
            return;
        }
        showPtzPanel(false);
    }

    /**
     * ptz状态改变, 通用方法
     */
    private void broadcastPtzState() {
        // Reports the PTZ container's visibility and the open-channel list to the PTZ listener.
        Bundle bundle = new Bundle();
        bundle.putBoolean("ptz_open", mDisplayFunctionPTZFl.getVisibility() == View.VISIBLE);
        bundle.putIntegerArrayList("channel_open_state_list", channelOpenStates);
        BusManager.post(ptzCallback, bundle);
    }

    private void broadcastEnableState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_enable_state", functionManager.isEnabled());
        BusManager.post(ptzChangeCallback, bundle);
    }

    /**
     * A null text clears the prompt; any non-empty text also forces portrait when the display is
     * at 0° or 180° and portrait is not already requested, e.g. rotation 180 with REVERSE_PORTRAIT
     * requested becomes PORTRAIT.
     */
    private void broadcastPlayPrompt(String text, int iconId) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", text);
        bundle.putInt("play_prompt_iv", iconId);
        bundle.putBoolean("play_prompt_btn", true);
        BusManager.post(floatCallback, bundle);
        // The orientation check runs only while the fragment has an activity.
        if (!TextUtils.isEmpty(text) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Same orientation rule as broadcastPlayPrompt for the battery-low prompt; null clears it.
     */
    private void broadcastBatteryLowPrompt(String batteryLevel) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_battery_power_low_prompt", batteryLevel);
        BusManager.post(floatCallback, bundle);
        if (!TextUtils.isEmpty(batteryLevel) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void broadcastPlayError(final String error) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", error);
        // When the presenter wants a connect prompt and the error is the Mf text
        // (setDevicePosition's default message), "play_need_connect" is set and playback stops.
        if (error != null && channelPresenter.needConnectPrompt()) {
            boolean needConnect = error.equals(getStringSafe(ResourceIds.Mf));
            bundle.putBoolean("play_need_connect", needConnect);
            if (needConnect) {
                playbackPresenter.stopPlay();
            }
        }
        BusManager.post(floatCallback, bundle);
        if (!TextUtils.isEmpty(error) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * @param turnOn 扬声器是开还是关
     */
    private void toggleSound(boolean turnOn) {
        // Storage permission is checked first, as in takeSnapshot; turning off passes
        // functionManager's enabled state to closeSpeaker.
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        }
        if (turnOn) { // 扬声器
            playbackPresenter.openSpeaker();
        } else {
            playbackPresenter.closeSpeaker(functionManager.isEnabled());
        }
    }

    /**
     * Only "call_status" bundles are acted on, and only when the value differs from callStatus,
     * which is then updated.
     */
    @Override
    public Object onBusEvent(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        if (bundle.containsKey("call_status")) {
            int status = bundle.getInt("call_status");
            if (callStatus != status) {
                // 0 disables key 18; 1 or 2 refresh it and show the talk row; any other value
                // refreshes it and returns to the function row only if the previous state was 1 or
                // 2, e.g. 1 then -1 calls showFunctionControls(false).
                switch (status) {
                    case 0: {
                        int key = 18;
                        functionManager.setInfoEnabled(functionManager.getInfo(key), false);
                    }
                    break;
                    case 1:
                    case 2: {
                        int key = 18;
                        functionManager.notifyChanged(functionManager.getInfo(key));
                        showTalkControls(false);
                    }
                    break;
                    default: {
                        int key = 18;
                        functionManager.notifyChanged(functionManager.getInfo(key));
                        if (callStatus == 1 || callStatus == 2) {
                            showFunctionControls(false);
                        }
                    }
                    break;
                }
                callStatus = status;
            }
        }


        return null;
    }

    /**
     * Runs only while the function popup shows; it closes it and releases key 0x60 (96).
     */
    private void dismissPopupIfShowing() {
        if (isEditing()) {
            setSelectable(false);

            int key = 0x60;
            functionManager.setPressed(key, false, false);
        }
    }

    /**
     * Lists and adapters are built first so each RecyclerView receives a ready adapter.
     */
    private void setupFunctionRecyclers() {
        initFunctionLists();

        mDisplayFunctionControlRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mDisplayFunctionControlRv.setAdapter(mainAdapter);

        mDisplayFunctionControl2Rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mDisplayFunctionControl2Rv.setAdapter(control2Adapter);

        mDisplayFunctionControl3Rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mDisplayFunctionControl3Rv.setAdapter(control3Adapter);

        mDisplayFunctionTalkRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mDisplayFunctionTalkRv.setAdapter(talkAdapter);
    }

    private void initFunctionLists() {
        // Every adapter sizes its items from the current video width.
        final int width = displayView.getVideoSize().getWidth();

        control3Functions.add(functionManager.getInfo(24)); // 抓拍
        control3Functions.add(functionManager.getInfo(27));
        control3Functions.add(functionManager.getInfo(30)); // 扬声器

        talkFunctions.add(functionManager.getInfo(33));
        talkFunctions.add(functionManager.getInfo(36)); // 长按对讲
        talkFunctions.add(functionManager.getInfo(0));

        // Only the main adapter is given style 1; all four share this fragment as function
        // listener.
        mainAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mainAdapter.setStyle(1);
        mainAdapter.setItemWidth(1, width);
        mainAdapter.setFunctionListener(this);
        mainAdapter.setData(mainFunctions);

        control2Adapter = new DisplayFunctionRecyclerAdapter(getContext());
        control2Adapter.setItemWidth(1, width);
        control2Adapter.setFunctionListener(this);
        control2Adapter.setData(moreFunctions);

        control3Adapter = new DisplayFunctionRecyclerAdapter(getContext());
        control3Adapter.setItemWidth(1, width);
        control3Adapter.setFunctionListener(this);
        control3Adapter.setData(control3Functions);

        talkAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        talkAdapter.setItemWidth(1, width);
        talkAdapter.setFunctionListener(this);
        talkAdapter.setData(talkFunctions);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p2;
    }


    /**
     * displayPresenter is not registered here; onDestroyView detaches it separately.
     */
    @Override
    protected void initPresenters() {
        addPresenter(channelPresenter);
        addPresenter(playbackPresenter);
    }

    @Override
    protected void initView() {
        new Handler(Looper.getMainLooper());

        // Adapters must exist before functionManager.bindAdapter further down.
        setupFunctionRecyclers();

        // When the device is already playable, the channel is pushed through onDeviceStatusUpdate,
        // the old player is destroyed and a live session is started.
        channelPresenter.initPlayer();
        if (isPlayable()) {
            onDeviceStatusUpdate(false, 0, getChannel());
            channelPresenter.destroyPlayer();
            startLiveSession();
        }
        // Binding lets functionManager redraw the four rows when it changes pressed, enabled or
        // text state.
        functionManager.bindAdapter(mainAdapter);
        functionManager.bindAdapter(control2Adapter);
        functionManager.bindAdapter(control3Adapter);
        functionManager.bindAdapter(talkAdapter);

        BusManager.register(this);
        BusManager.register(lightPanelCallback);
        BusManager.register(ptzCallback);
        BusManager.register(floatCallback);
        BusManager.register(ptzChangeCallback);

        // After state restore, the recreated fragment has null ptzFragment and lightFragment, so
        // leftover children found by their class simple names are removed at once and recreated on
        // demand.
        if (restoring) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(LightControlFragment.class.getSimpleName());
            if (fragment != null) {
                FragmentUtils.removeFragmentNow(
                        getChildFragmentManager(),
                        fragment
                );
            }
            fragment = getChildFragmentManager().findFragmentByTag(PTZControlFragment.class.getSimpleName());
            if (fragment != null) {
                FragmentUtils.removeFragmentNow(
                        getChildFragmentManager(),
                        fragment
                );
            }
            restoring = false;
        }
    }

    @Override
    public void bindDevice(@NonNull DeviceWrapper deviceInfo, boolean changed) {

    }

    @Override
    public String getBusTag() {
        return "Live";
    }

    @Override
    public void onDeviceStatusUpdate(boolean online, int status, int channel) {
        playbackPresenter.setChannel(channel);
        channelPresenter.setProgress(channel);
        if (displayPresenter != null) {
            displayPresenter.setChannel(channel);
        }
        // The key-72 label is u4 followed by the one-based channel, e.g. channel 0 shows "…1".
        functionManager.setContentText(72, false, getStringSafe(ResourceIds.u4) + (channel + 1));
        functionManager.notifyChanged(functionManager.getInfo(63));
        functionManager.notifyChanged(functionManager.getInfo(72));
        if (ptzFragment != null) {
            ptzFragment.onDeviceStatusUpdate(online, status, channel);
        }
        setLightPanelVisible(false);
        // Only the first status update starts the live session; later ones just update channel and
        // controls.
        if (!liveStarted) {
            liveStarted = true;
            startLiveSession();
        }
    }

    /**
     * Binds the player and starts playback. Control states stay disabled until setDeviceSize
     * enables them.
     */
    public void startLiveSession() {
        // The player is bound with the current visibility hint, then controls are disabled until
        // video size arrives.
        channelPresenter.bindPlayer(playerController, true, getUserVisibleHint());
        refreshControlStates();
        playbackPresenter.onVisibleChanged(true, true);
    }

    @Override
    public void setDeviceTimeout(boolean displayed, long timeoutSec) {
        // The value is divided by 1000 before DateUtils splits it; e.g. 3600000 gives 3600
        // seconds.
        int seconds = (int) (timeoutSec / 1000L);
        String format = "";
        int m = DateUtils.getMinutes(seconds);
        int h = DateUtils.getHours(seconds);
        int d = DateUtils.getDays(seconds);
        format += getStringSafe(ResourceIds.Kf);
        // Days appear only when above zero; hours appear when they or the days are, so "0 hours"
        // can follow a day count; minutes are always appended with the n8 suffix.
        if (d > 0) {
            format += String.format(getStringSafe(ResourceIds.Kj), d);
        }
        if (h > 0 || d > 0) {
            format += String.format(getStringSafe(ResourceIds.If), h);
        }
        format += (m + getStringSafe(ResourceIds.n8));

        showTip(format);
    }

    @Override
    public void setDeviceSize(int newW, int newH) {
        // Only the first size report after controls were disabled clears prompts, resets the
        // layout offset and enables all functions.
        if (!functionManager.isEnabled()) {
            broadcastPlayError(null);
            broadcastPlayPrompt(null, 0);

            channelPresenter.setLayoutOffset(0);

            functionManager.setFunctionsEnabled(true);

            // Keys 48 and 49 stay disabled where isFullscreen says no (DisplayPresenter: a OneNet camera).
            if (!channelPresenter.isFullscreen()) {
                functionManager.setInfoEnabled(functionManager.getInfo(48), false);
                functionManager.setInfoEnabled(functionManager.getInfo(49), false);
            }
        }

        // 0x1B is key 27, the sound toggle; sound is reapplied from its pressed state on every
        // size report.
        FunctionViewInfo info = functionManager.getInfo(0x1B);
        playbackPresenter.setSound(info.isPressed(), false);
    }

    /**
     * Keys 30 and 31 are pressed before the superclass applies the mode.
     */
    @Override
    public void setDeviceMode(final int mode) {
        int key = 30;
        functionManager.setPressed(key, true, false);
        key = 31;
        functionManager.setPressed(key, true, false);

        super.setDeviceMode(mode);
    }

    @Override
    public void onPlaybackStopped() {
        functionManager.setPressed(30, false, false);
        functionManager.setPressed(31, false, false);
        super.onPlaybackStopped();
        // When functions are disabled, keys 30 and 31 are also greyed after being released.
        if (!functionManager.isEnabled()) {
            FunctionViewInfo info = functionManager.getInfo(30);
            FunctionViewInfo info1 = functionManager.getInfo(31);
            functionManager.setInfoEnabled(info, false);
            functionManager.setInfoEnabled(info1, false);
        }
    }

    @Override
    public void setWindowMode(int mode) {

        // Window changes are ignored while the player controller holds any lock.
        if (playerController.getLockCount() > 0) {
            return;
        }
        // Remembered so onPageStateChanged can reapply it after a swap.
        selectedChannel = mode;
        displayView.switchWindow(mode);
    }

    /**
     * Quality values go through switchScreenMode with its second flag true.
     */
    @Override
    public void setQuality(int quality) {
        switchScreenMode(quality, true);
    }

    @Override
    public void onPtzAction(int type) {

        if (getUserVisibleHint()) {
            // Moves are sent only on the visible page while displayPresenter reports the mode on,
            // and the logger's split is set to 1 first.
            if (displayPresenter != null && displayPresenter.isModeOn(false)) {

                if (displayView != null && displayView.getPlayLogger() != null) {
                    displayView.getPlayLogger().setScreenSplit(1);
                }
                // Types 1 to 4 turn up, down, left and right; any other value, e.g. 0, stops the
                // motion.
                switch (type) {
                    case 1:
                        displayPresenter.turnUp();
                        break;
                    case 2:
                        displayPresenter.turnDown();
                        break;
                    case 3:
                        displayPresenter.turnLeft();
                        break;
                    case 4:
                        displayPresenter.turnRight();
                        break;
                    default:
                        displayPresenter.stop();
                        break;
                }
            }
        }
    }

    /**
     * Appends key 9 to the main row once.
     */
    @Override
    public void showLoadingError() {
        int key = 9;
        FunctionViewInfo info = functionManager.getInfo(key);
        if (!mainFunctions.contains(info)) {
            functionManager.appendFunction(key, mainFunctions, mainAdapter);
        }
    }

    /**
     * Appends key 15 to the main row once.
     */
    @Override
    public void resetPlayer() {
        FunctionViewInfo info = functionManager.getInfo(15);
        if (!mainFunctions.contains(info)) {
            functionManager.appendFunction(15, mainFunctions, mainAdapter);
        }
    }

    @Override
    public void play() {
        FunctionViewInfo info = functionManager.getInfo(39);
        // Keys 39 and 42 are appended together, guarded only by the presence of 39.
        if (!mainFunctions.contains(info)) {
            functionManager.appendFunction(39, mainFunctions, mainAdapter);
            functionManager.appendFunction(42, mainFunctions, mainAdapter);
        }
    }

    /**
     * Removes only key 39, leaving key 42.
     */
    @Override
    public void showControls() {
        functionManager.removeFunction(39, mainFunctions);
    }

    @Override
    public void hideSplitButtons() {
        functionManager.removeFunction(39, mainFunctions);
        functionManager.removeFunction(42, mainFunctions);
        // Removes both split keys and resets the player when the display has no content.
        if (displayView.isEmpty()) {
            playerController.resetPlayer();
        }
    }

    /**
     * Removes keys 6 and 9 from the main row.
     */
    @Override
    public void showReplay() {
        functionManager.removeFunction(6, mainFunctions);
        functionManager.removeFunction(9, mainFunctions);
    }

    @Override
    public void showSnapshot() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_show", true);
        BusManager.post(floatCallback, bundle);
        // Remembered so onPageStateChanged re-sends "cruise_show" and the flag survives instance
        // state.
        cruiseSupported = true;
    }

    @Override
    public void hideBuffering() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_show", false);
        BusManager.post(floatCallback, bundle);
        cruiseSupported = false;
    }

    /**
     * When key 69 is in the second row, key 0 is inserted at position 0 through control2Adapter.
     */
    @Override
    public void showCapture() {
        FunctionViewInfo info = functionManager.getInfo(69);
        if (moreFunctions.contains(info)) {
            functionManager.insertFunction(0, moreFunctions, 0, true, true, control2Adapter);
        }
    }

    /**
     * Lets the PTZ container take the full parent height.
     */
    @Override
    public void hideDeleteDialog() {
        ViewGroup.LayoutParams params = mDisplayFunctionPTZFl.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mDisplayFunctionPTZFl.setLayoutParams(params);
    }

    @Override
    public void showFailure() {
        ViewGroup.LayoutParams params = mDisplayFunctionPTZFl.getLayoutParams();
        // Height is 90% of half the space left above the main row, e.g. (1000 − 200) / 2 × 0.9 =
        // 360px.
        params.height = (int) ((mDisplayLiveControlFl.getHeight() - mDisplayFunctionControlRv.getHeight()) / 2f * 0.9f);
        mDisplayFunctionPTZFl.setLayoutParams(params);
    }

    /**
     * Resets function state, then disables keys 63, 72 and 6 again.
     */
    @Override
    public void refreshStreamState() {
        resetFunctionState();
        refreshControlStates();
    }

    /**
     * The countdown is stopped before key 103 is removed, since its icon and text belong to that
     * button.
     */
    @Override
    public void showSpeedMenu() {
        if (countingDown) {
            playbackPresenter.stopRecord();
            cancelCountdown();
        }

        int key = 103;
        functionManager.removeFunction(key, mainFunctions);
    }

    @Override
    public void setSpeed(float speed) {
        broadcastFlow(speed);
    }

    /**
     * Key 9 shows pressed only for index 0.
     */
    @Override
    public void setStreamMode(int index) {
        functionManager.setPressed(9, index == 0, true);
    }

    @Override
    public void onSurfaceReady() {
        hidePlayLoading();
    }

    @Override
    public void setAvatarVisible(boolean visible) {
        VoiceListHelper.updateAvatar(this, visible);
    }

    /**
     * Returns whether recording stopped after the x5 message; only then is a call hung up.
     * Recording and countdown are stopped in either case, and callers abandon leaving on false.
     */
    @Override
    public boolean prepareLeave() {
        boolean result = playbackPresenter.stopRecord(getStringSafe(ResourceIds.x5));
        if (result) {
            if (callStatus != -1) {
                playbackPresenter.hangUp();
            }
        }
        playbackPresenter.stopRecord();
        cancelCountdown();

        return result;
    }

    @Override
    public void setMute(boolean isMute) {
        FunctionViewInfo info = functionManager.getInfo(0x9F);
        if (mainFunctions.contains(info)) {
            functionManager.setPressed(0x9F, isMute, false);
        } else {
            // A missing key 0x9F (159) gets its pressed state set before it is appended, so it
            // appears already in the right state.
            info.setPressed(isMute);
            functionManager.appendFunction(0x9F, mainFunctions, mainAdapter);
        }
    }

    /**
     * On the visible page this only clears the battery-low prompt by posting null.
     */
    @Override
    public void stopRecord() {
        if (getUserVisibleHint()) {
            broadcastBatteryLowPrompt(null);
        }
    }

    @Override
    public void setPreviewIndex(int preCount) {
        playbackPresenter.setGains(null, new int[]{preCount}, null);
    }

    @Override
    public void setDevicePosition(int code, int channel) {
        // Cleared for -150 and for unknown codes so keys 66, 63, 72 and 6 are not redrawn.
        boolean refreshButtons = true;
        // -60 clears the error and shows the Un prompt with its icon, -90 shows the battery-low
        // prompt; every other code picks a message for broadcastPlayError.
        if (code == -60) {
            stopRecord();
            broadcastPlayError(null);
            broadcastPlayPrompt(getStringSafe(ResourceIds.Un), R.mipmap.v4);
        } else if (code == -90) {
            broadcastBatteryLowPrompt(getStringSafe(ResourceIds.tm));
        } else {
            String message;
            switch (code) {
                // -150 also closes an open PTZ panel the same way as ptzCallback's close path.
                case -150: {
                    message = getStringSafe(ResourceIds.Dv);
                    if (ptzFragment != null && displayPresenter != null) {
                        ptzFragment.setUserVisibleHint(false);
                        mDisplayFunctionControlRv.setVisibility(View.VISIBLE);
                        mDisplayFunctionPTZFl.setVisibility(View.GONE);
                        setSelectable(false);
                    }
                    refreshButtons = false;
                }
                break;
                case -130: {
                    message = getStringSafe(ResourceIds.ep);
                }
                break;
                case -40: {
                    message = getStringSafe(ResourceIds.Zf);
                }
                break;
                case -30: {
                    // For multi-channel devices -30 records the channel and shows a tip listing
                    // all open channels, then returns before controls are disabled or playback
                    // stops.
                    if (channelPresenter.isMultiChannel()) {
                        if (!channelOpenStates.contains(channel)) {
                            channelOpenStates.add(channel);
                        }
                        // Keeps channelOpenStates in ascending order, e.g. adding 0 after 2 gives
                        // [0, 2].
                        Collections.sort(channelOpenStates, new Comparator<Integer>() {
                            @Override
                            public int compare(Integer o1, Integer o2) {
                                return o1.compareTo(o2);
                            }
                        });

                        // Channels are listed one-based and comma-separated, e.g. [0, 2] becomes
                        // "1, 3".
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < channelOpenStates.size(); i++) {
                            builder.append(channelOpenStates.get(i) + 1);
                            if (i != channelOpenStates.size() - 1) {
                                builder.append(", ");
                            }
                        }
                        showTip(getStringSafe(ResourceIds.u4) + builder.toString() + getStringSafe(ResourceIds.w9));
                        return;
                    }
                    message = getStringSafe(ResourceIds.ig);
                }
                break;
                case -20: {
                    message = getStringSafe(ResourceIds.z7);
                }
                break;
                // Unknown codes use the Mf message, which broadcastPlayError treats as the
                // need-connect case.
                default: {
                    message = getStringSafe(ResourceIds.Mf);
                    refreshButtons = false;
                }
                break;
            }
            broadcastPlayError(message);
        }

        // All functions are disabled and the new enabled state is broadcast to the PTZ_CHANGE
        // listener.
        functionManager.setFunctionsEnabled(false);

        broadcastEnableState();

        if (refreshButtons) {
            functionManager.notifyChanged(functionManager.getInfo(66));
            functionManager.notifyChanged(functionManager.getInfo(63));
            functionManager.notifyChanged(functionManager.getInfo(72));
            functionManager.notifyChanged(functionManager.getInfo(6));
        }


        // Playback always stops here, and an active call is ended with its push-to-talk window.
        playbackPresenter.stopPlayback();

        if (callStatus != -1) {
            playbackPresenter.hangUp();
            if (talkPopupWindow != null && talkPopupWindow.isShowing()) {
                talkPopupWindow.dismissPopup();
            }
        }
    }

    @Override
    public void onBufferInfo(int previewIndex, int[] cruiseIndexs, int[] talkIndexs, int[] mseccess) {
        if (getUserVisibleHint()) {
            // Preview mode is only applied on the visible page; index 2 also resets the remembered
            // window to 0.
            if (previewIndex == 2) {
                selectedChannel = 0;
            }
            channelPresenter.setPreviewMode(previewIndex);
        }

        playbackPresenter.setGains(cruiseIndexs, talkIndexs, mseccess);
    }

    @Override
    public void onLayoutChanged(int left, int top, int right, int bottom) {
        super.onLayoutChanged(left, top, right, bottom);
        if (getUserVisibleHint()) {
            broadcastPlayPrompt(null, 0);
            broadcastPlayError(null);

            final PlayerPresenter playerPresenter = channelPresenter;
            // The right coordinate is used as the layout offset on the visible page.
            playerPresenter.setLayoutOffset(right);
        }
    }

    @Override
    public void onPageStateChanged(final boolean available, final boolean swapped) {
        super.onPageStateChanged(available, swapped);
        if (available) {
            // A swap rebinds the shared player as visible, restores the remembered window and
            // disables controls until video arrives.
            if (swapped) {
                channelPresenter.bindPlayer(playerController, false, true);

                setWindowMode(selectedChannel);

                refreshControlStates();
            }

            // The cruise flag is re-sent on every available page so the float listener matches
            // this page.
            if (cruiseSupported) {
                showSnapshot();
            }
        }

        playbackPresenter.onVisibleChanged(available, swapped);
    }

    /**
     * Inserts key 69 at position 0 of the second row once, and only while attached to an activity.
     */
    @Override
    public void hideControls() {
        if (getActivity() == null) {
            return;
        }

        FunctionViewInfo info = functionManager.getInfo(69);
        if (!moreFunctions.contains(info)) {
            functionManager.addFunction(69, moreFunctions, 0, true, control2Adapter);
        }

    }

    @Override
    public void setAudioEnabled(final boolean enabled) {
        FunctionViewInfo info = functionManager.getInfo(0x15);
        if (!moreFunctions.contains(info)) {
            // With three or more entries, one is removed before key 21 is appended.
            if (moreFunctions.size() >= 3) {
                moreFunctions.remove(control3Functions.size() - 1);
            }
            moreFunctions.add(info);

            if (resumed) {
                if (enabled) {
                    // The reopen is delayed 200 ms and reopenPtzPanel rechecks resumed when it
                    // runs.
                    mDisplayFunctionControlRv.postDelayed(() -> reopenPtzPanel(), 200);
                }
            }
        }

        // displayPresenter is created here once arguments exist, and given those arguments and the
        // current channel.
        if (displayPresenter == null && getArguments() != null) {
            displayPresenter = new DevicePtzPresenter();
            displayPresenter.initArguments(getArguments());
            displayPresenter.setChannel(getChannel());
        }
    }

    /**
     * Becoming visible resyncs popup item 8 with the mode.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && displayPresenter != null) {
            setHeaderVisible(displayPresenter.isModeOn(true));
        }
    }

    @Override
    public void stopPlayback() {
        // 0x12 is key 18, the call button; it gets the Up label and b3 icon, updated in place or
        // added to the second row.
        FunctionViewInfo info = functionManager.getInfo(0x12);
        if (moreFunctions.contains(info)) {
            functionManager.setContentResource(0x12, false, ResourceIds.Up);
            functionManager.setImageResource(0x12, false, R.mipmap.b3);
        } else {
            info.setContentStr(getStringSafe(ResourceIds.Up));
            info.setImageResId(R.mipmap.b3);
            moreFunctions.add(info);
        }

        // The talk row becomes keys 0, 33, 0 without an adapter refresh here.
        talkFunctions.clear();
        talkFunctions.add(functionManager.getInfo(0));
        talkFunctions.add(functionManager.getInfo(33));
        talkFunctions.add(functionManager.getInfo(0));
        int key = 19;
        if (functionManager.getInfo(key) != null) {
            functionManager.setImageResource(key, false, R.mipmap.g3);
        }
    }

    /**
     * Reverses stopPlayback: key 18 gets the ef label and Va icon, the talk row becomes 33, 36, 0,
     * the second row is redrawn and key 19 gets F1.
     */
    @Override
    public void release() {
        FunctionViewInfo info = functionManager.getInfo(0x12);
        if (moreFunctions.contains(info)) {
            functionManager.setContentResource(0x12, false, ResourceIds.ef);
            functionManager.setImageResource(0x12, false, R.mipmap.Va);
        } else {
            info.setContentResId(ResourceIds.ef);
            info.setImageResId(R.mipmap.Va);
            moreFunctions.add(info);
        }

        talkFunctions.clear();
        talkFunctions.add(functionManager.getInfo(33));
        talkFunctions.add(functionManager.getInfo(36));
        talkFunctions.add(functionManager.getInfo(0));
        control2Adapter.notifyDataSetChanged();

        int key = 19;
        if (functionManager.getInfo(key) != null) {
            functionManager.setImageResource(key, false, R.mipmap.F1);
        }
    }

    /**
     * Appends key 0 to the second row.
     */
    @Override
    public void startRecord() {
        moreFunctions.add(functionManager.getInfo(0));
    }

    /**
     * Appends key 103, the countdown button, to the main row.
     */
    @Override
    public void showTimeline() {
        mainFunctions.add(functionManager.getInfo(103));
    }

    /**
     * Appends key 63 to the main row.
     */
    @Override
    public void hideSnapshot() {
        mainFunctions.add(functionManager.getInfo(63));
    }

    /**
     * The record countdown on key 103 starts here.
     */
    @Override
    public void hideTalkIcon() {
        startCountdown();
    }

    @Override
    public void setEditMode(boolean cancelTalk, boolean enabled) {
        // Ignored unless the fragment is resumed.
        if (!isResumed()) {
            return;
        }

        // true means the call connected: the talk row shows, key 33 is released and callStatus
        // becomes 2 for doorbells, which also start talking, or 1 otherwise.
        if (cancelTalk) {
            showTalkControls(enabled);
            int key = 33;
            functionManager.setPressed(key, false, false);

            if (channelPresenter.isDoorbell()) {
                playbackPresenter.startTalk(true);
                callStatus = 2;

                SimpleToast.showToast(getContext(), ResourceIds.Qp);
            } else {
                callStatus = 1;

                SimpleToast.showToast(getContext(), ResourceIds.xc);
            }
        } else {
            // A finished call releases the orientation lock set in call() and resets callStatus to
            // -1.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (channelPresenter.isDoorbell()) {
                showToast(ResourceIds.Rp);
            } else {
                SimpleToast.showToast(getContext(), ResourceIds.wc);
                broadcastCallingStatus(false);
            }
            callStatus = -1;
        }
        // The new status is broadcast and key 18 redrawn in both branches.
        broadcastCallStatus();

        int key = 18;
        functionManager.notifyChanged(functionManager.getInfo(key));
    }

    /**
     * An active doorbell talk is stopped with a toast; the state always returns to -1 and the
     * function row, with reset choosing whether keys 27, 28 and 81 are also released.
     */
    @Override
    public void setSaveEnabled(boolean reset) {
        if (channelPresenter.isDoorbell() && callStatus == 2) {
            playbackPresenter.stopTalk();
            showToast(ResourceIds.Sp);
        }
        callStatus = -1;
        showFunctionControls(reset);
        broadcastCallStatus();
    }

    @Override
    public void showPlayError(String error, int season, boolean currentUsed) {
        broadcastBatteryState(error, season, currentUsed);
    }

    @Override
    public void updateStreamCounts(Map<Integer, Integer> countMap) {
        // Counts are ignored until showCruiseMenu has built the window.
        if (cruiseMenuWindow == null) {
            return;
        }
        if (countMap != null) {
            // One item per map key, valued by the key and titled with its count; the list is
            // reversed, so keys iterated 0, 1 appear as 1, 0.
            List<MultiItemData> dataList = new ArrayList<>();
            for (Integer key : countMap.keySet()) {
                MultiItemData data = new MultiItemData();
                data.setValue(key);
                data.setTitle("" + String.valueOf(countMap.get(key)));
                dataList.add(data);
            }
            Collections.reverse(dataList);
            cruiseMenuWindow.setData(dataList);
            cruiseMenuWindow.updateHeight(true, dataList.size());
        }
    }

    /**
     * Opens or closes the light panel only when the requested "light_panel_open" state differs
     * from the container's visibility.
     */
    private final BusManager.BusListener lightPanelCallback = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle bundle) {
            boolean open = bundle.getBoolean("light_panel_open", false);
            if (open != (mDisplayFunctionLightFl.getVisibility() == View.VISIBLE)) {
                setLightPanelVisible(open);
            }
            return null;
        }

        @Override
        public String getBusTag() {
            return "Light";
        }
    };

    /**
     * Acts on "ptz_open" only when it differs from the PTZ container's visibility; closing clears
     * the popup, hides the child and restores the main row.
     */
    private final BusManager.BusListener ptzCallback = new BusManager.BusListener() {
        @Override
        public String getBusTag() {
            return "PTZ";
        }

        @Override
        public Object onBusEvent(Bundle bundle) {
            if (bundle == null) {
                return null;
            }

            if (bundle.containsKey("ptz_open")) {
                boolean open = bundle.getBoolean("ptz_open", false);
                if (open != (mDisplayFunctionPTZFl.getVisibility() == View.VISIBLE)) {
                    if (open) {
                        showPtzPanel(true);
                    } else {
                        setSelectable(false);
                        if (ptzFragment != null) {
                            ptzFragment.setUserVisibleHint(false);
                        }

                        mDisplayFunctionControlRv.setVisibility(View.VISIBLE);
                        mDisplayFunctionPTZFl.setVisibility(View.GONE);
                    }
                }
            }

            // A "channel_open_state_list" bundle replaces channelOpenStates; a null list leaves it
            // empty.
            if (bundle.containsKey("channel_open_state_list")) {
                ArrayList<Integer> list = bundle.getIntegerArrayList("channel_open_state_list");
                channelOpenStates.clear();
                if (list != null) {
                    channelOpenStates.addAll(list);
                }
            }
            return null;
        }
    };

    /**
     * Target of broadcastEnableState; it ignores every bundle it receives.
     */
    private final BusManager.BusListener ptzChangeCallback = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle bundle) {
            return null;
        }

        @Override
        public String getBusTag() {
            return "PTZ_CHANGE";
        }
    };
    /**
     * true from startCountdown until the timer finishes or cancelCountdown runs.
     */
    private boolean countingDown = false;
    private final BusManager.BusListener floatCallback = new BusManager.BusListener() {

        @Override
        public String getBusTag() {
            return "float";
        }

        @Override
        public Object onBusEvent(Bundle bundle) {
            // Every key is ignored on an invisible page.
            if (!getUserVisibleHint()) {
                return null;
            }
            // true starts cruise and, only if that succeeds, sets logger progress 1 with a toast;
            // false sets progress 0 and stops cruise.
            if (bundle.containsKey("cruise_opt")) {
                if (bundle.getBoolean("cruise_opt")) {
                    if (playbackPresenter.startCruise()) {
                        displayView.getPlayLogger().setProgress(1);
                        showToast(ResourceIds.bf);
                    }
                } else {
                    displayView.getPlayLogger().setProgress(0);
                    playbackPresenter.stopCruise();
                }
            }
            // A reconnect request reopens the current channel when playable and always clears the
            // prompt.
            if (bundle.containsKey("play_prompt_conn") && bundle.getBoolean("play_prompt_conn")) {
                if (isPlayable()) {
                    onDeviceStatusUpdate(false, 0, getChannel());
                    channelPresenter.destroyPlayer();
                    playerController.setChannel(getChannel());

                    playbackPresenter.resumePlay();
                }
                broadcastPlayPrompt(null, 0);
            }
            // "play_action" true starts playback again.
            if (bundle.containsKey("play_action") && bundle.getBoolean("play_action")) {
                playbackPresenter.startPlay();
            }
            if (bundle.containsKey("event_change_curtain")) {
                boolean showCurtain = bundle.getBoolean("event_change_curtain");
                View curtain = mLayoutCurtain;
                if (curtain != null) {
                    curtain.setVisibility(showCurtain ? View.VISIBLE : View.GONE);
                }
            }
            return null;
        }

    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Switching to landscape closes the mode menu and rebroadcasts call, light and PTZ state
        // so landscape listeners match.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (modeMenuWindow != null && modeMenuWindow.isShowing()) {
                modeMenuWindow.dismiss();
            }
            broadcastCallStatus();
            broadcastLightPanelState();
            broadcastPtzState();
        }
        // The cruise menu is closed on every configuration change.
        if (cruiseMenuWindow != null && cruiseMenuWindow.isShowing()) {
            cruiseMenuWindow.dismiss();
        }
        if (getUserVisibleHint()) {
            playbackPresenter.setDisplayMode(newConfig.orientation);
        }
    }

    /**
     * Reports the light container's visibility under "light_panel_open" to the Light listener.
     */
    private void broadcastLightPanelState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("light_panel_open", mDisplayFunctionLightFl.getVisibility() == View.VISIBLE);
        BusManager.post(lightPanelCallback, bundle);
    }

    /**
     * Forwards the flag as "device_channel_signal"; the key-63 path sends false.
     */
    @Override
    public void setFullscreen(boolean fillWidth) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("device_channel_signal", fillWidth);
        BusManager.post(floatCallback, bundle);
    }

    @Override
    public boolean isSupported(int ptz) {
        // Switches the stream mode and syncs key 9, which shows as pressed for mode 0.
        boolean support = playbackPresenter.isSupported(ptz);
        int key = 0x9;
        functionManager.setPressed(key, ptz == 0, true);
        return support;
    }

    /**
     * Forwards the lock flag as "cruise_status_change".
     */
    @Override
    public void setLocked(boolean locked) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_status_change", locked);
        BusManager.post(floatCallback, bundle);

    }

    @Override
    public void bindPlayer(PlayerController playerController) {
        // Kept before super so setWindowMode, showCruiseMenu and page swaps can use this
        // controller.
        this.playerController = playerController;
        super.bindPlayer(playerController);
    }

    @Override
    public void hideTitle() {
        if (getActivity() == null) {
            return;
        }
        // When key 21 is in the second row, key 0 is inserted at its index and an open PTZ panel
        // is closed.
        final int index = moreFunctions.indexOf(functionManager.getInfo(0x15));
        if (index >= 0) {
            functionManager.insertFunction(0, moreFunctions, index, true, true, control2Adapter);

            if (ptzFragment != null) {
                ptzFragment.setUserVisibleHint(false);
                mDisplayFunctionControlRv.setVisibility(View.VISIBLE);
                mDisplayFunctionPTZFl.setVisibility(View.GONE);
                setSelectable(false);
            }
        }
    }

    /**
     * On the visible page, pausing stops playback and resuming calls resumeAudio with -1.
     */
    @Override
    public void setAudioPaused(boolean paused) {
        if (getUserVisibleHint()) {
            if (paused) {
                playbackPresenter.stopPlayback();
            } else {
                playbackPresenter.resumeAudio(-1);
            }
        }
    }

    @Override
    public void onPlayStateChanged(boolean enabled) {
        functionManager.setFunctionsEnabled(enabled);
        // Pressed keys 30 and 31 are redrawn so they show the new enabled state.
        FunctionViewInfo info = functionManager.getInfo(30);
        if (info != null && info.isPressed()) {
            functionManager.notifyChanged(info);
        }
        FunctionViewInfo info1 = functionManager.getInfo(31);
        if (info1 != null && info1.isPressed()) {
            functionManager.notifyChanged(info1);
        }
    }

    @Override
    public void onPause() {
        // Cleared before anything else so delayed PTZ reopen work sees the paused state.
        resumed = false;
        if (getUserVisibleHint()) {
            playbackPresenter.onPause();
            // Live play is stopped unless a talk is in progress; playback stops in either case.
            if (!playbackPresenter.isTalking()) {
                playbackPresenter.stopPlay();
            }
            playbackPresenter.stopPlayback();

            refreshControlStates();

            // Sound is turned off with the second flag true, and controls are disabled until play
            // resumes.
            playbackPresenter.setSound(false, true);

            // A push-to-talk press in progress is ended with a synthetic ACTION_UP. onFunctionTouch
            // does not use itemView, so passing null is fine there.
            if (talkPopupWindow != null && talkPopupWindow.isShowing()) {
                FunctionViewInfo info = functionManager.getInfo(36);
                functionManager.setPressedInfo(info, false, false);

                long eventTime = SystemClock.uptimeMillis();
                onFunctionTouch(null, info, 0, MotionEvent.obtain(eventTime, eventTime + 100, MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        if (getUserVisibleHint()) {
            playbackPresenter.onResume();
            // On resume, prompts and errors are cleared only when playback actually restarts.
            if (isPlayable() && playbackPresenter.play()) {
                broadcastPlayError(null);
                broadcastPlayPrompt(null, 0);
            }

        }
    }

    /**
     * Presenters restore from every non-null arguments Bundle, including ones set after creation.
     */
    @Override
    public void setArguments(@Nullable Bundle bundle) {
        super.setArguments(bundle);
        if (bundle != null) {
            channelPresenter.restoreState(bundle);
            playbackPresenter.restoreState(bundle);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView reads restoring, and cruiseSupported comes back from the saved state.
        if (savedInstanceState != null) {
            restoring = true;
            cruiseSupported = savedInstanceState.getBoolean("SUPPORT_CRUISE", false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("SUPPORT_CRUISE", cruiseSupported);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        if (callStatus != -1) {
            playbackPresenter.hangUp();
        }
        if (countingDown) {
            playbackPresenter.stopRecord();
            cancelCountdown();
        }

        // Teardown ends any call and countdown before stopping play and detaching
        // displayPresenter.
        playbackPresenter.stopPlay();

        if (displayPresenter != null) {
            displayPresenter.detachView();
        }

        if (modeMenuWindow != null) {
            if (modeMenuWindow.isShowing()) {
                modeMenuWindow.dismiss();
            }
            modeMenuWindow = null;
        }
        if (storagePermissionDialog != null) {
            if (storagePermissionDialog.isShowing()) {
                storagePermissionDialog.dismiss();
            }
            storagePermissionDialog = null;
        }

        // After super, all five bus listeners registered in initView are unregistered and the
        // channel lists are cleared.
        super.onDestroyView();
        BusManager.unregister(this);
        BusManager.unregister(lightPanelCallback);
        BusManager.unregister(ptzCallback);
        BusManager.unregister(floatCallback);
        BusManager.unregister(ptzChangeCallback);
        selectedChannels.clear();
        channelOpenStates.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Empty results are ignored; a negative result counts as denied.
        if (grantResults == null || grantResults.length <= 0) {
            return;
        }
        if (requestCode == AUDIO_PERMISSIONS_REQUEST_CODE) {
            if (grantResults[0] < 0) {
                showAudioPermissionDialog();
            }
        } else if (requestCode == 0x65) {
            // From Android 13 the storage request is checked on three results, earlier on the
            // first one only; any denial opens the storage dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (grantResults[0] < 0 || grantResults[1] < 0 || grantResults[2] < 0) {
                    showStoragePermissionDialog();
                }
            } else {
                if (grantResults[0] < 0) {
                    showStoragePermissionDialog();
                }
            }
        }
    }

    /**
     * Shows the fr message through showPrompt with its flag true.
     */
    @Override
    public void showDeleteDialog() {
        String message = getStringSafe(ResourceIds.fr);
        showPrompt(message, true);
    }

    /**
     * True exactly while the function popup is showing.
     */
    @Override
    public boolean isEditing() {
        return functionPopup != null && functionPopup.isShowing();
    }

    @Override
    public void onDeviceChanged() {
    }

    @Override
    public void onDataCleared() {
    }

}
