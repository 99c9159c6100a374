/*
 * Drives the landscape control layer of a live preview. It has a horizontal left list and a
 * vertical right list of function buttons, each entry a FunctionViewInfo fetched from
 * functionManager by integer key, plus light-control and PTZ child panels hosted in two frame
 * layouts. Device capability callbacks such as showLightButton, showNormalControls,
 * showPanoramaControls and hidePtzButton insert keys and set the support flags, which
 * updateFunctionList and setSaveEnabled later read to rebuild the left list when a call starts and
 * ends. Call progress lives in callStatus and is posted on the bus, along with panel, prompt and
 * error state, under the tags Live, float, Light, PTZ and PTZ_CHANGE. settingsView and talkView
 * are registered as presenters and do the settings, playback, talk and recording work, while the
 * support flags and visibility survive recreation through the saved instance state.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.jagles.util.StorageUtils;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FragmentUtils;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.TalkPopupWindow;
import com.bravora.modulemain.listenner.MultiItemSelectListener;
import com.bravora.modulemain.mvpdisplay.contact.ContactDetailView;
import com.bravora.modulemain.mvpdisplay.contact.PlayerActions;
import com.bravora.modulemain.mvpdisplay.contact.PtzPresenter;
import com.bravora.modulemain.mvpdisplay.contact.SettingsView;
import com.bravora.modulemain.mvpdisplay.contact.TalkView;
import com.bravora.modulemain.mvpdisplay.contact.VoiceListHelper;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePreviewPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePtzPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DisplayStatePresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p> 预览页横屏旋转泛型控制界面Fragment </p>
 */
public class LiveControl4LandFragment extends DisplayFragment implements PlayerActions, ContactDetailView, DisplayFunctionRecyclerAdapter.FunctionListener, BusManager.BusListener {

    @BindView(R2.id.display_function_control_land_rv)
    JARecyclerView mDisplayFunctionControlLandRv;

    @BindView(R2.id.display_light_control_land_fl)
    FrameLayout mDisplayLightControlLandFl;

    @BindView(R2.id.display_P_t_z_control_land_fl)
    FrameLayout mDisplayPTZControlLandFl;

    @BindView(R2.id.display_function_right_land_rv)
    JARecyclerView mDisplayFunctionRightLandRv;

    /**
     * Read from the saved state key IS_VISIBLE; when true after a restore, the display mode is set
     * to landscape once, by initView or by onChannelSelected.
     */
    private boolean wasVisibleOnSave;
    /**
     * True only when onCreateView received a saved state. It makes initView remove leftover child
     * fragments, and it is cleared once the landscape display mode has been reapplied, or at once
     * if the fragment was not visible when saved.
     */
    private boolean restoreOnCreate;
    /**
     * controlAdapter backs functionList in the left list and rightAdapter backs rightFunctionList
     * in the right list; both are bound to functionManager, whose add, remove and setPressed calls
     * take the adapter or key to refresh the matching rows.
     */
    private DisplayFunctionRecyclerAdapter controlAdapter;
    private DisplayFunctionRecyclerAdapter rightAdapter;
    /**
     * Both child panels are created lazily on first show and afterwards only toggled through
     * setUserVisibleHint, so null means the panel has not been opened in this fragment yet.
     */
    private Fragment lightFragment;
    private DisplayFragment ptzFragment;
    /**
     * Created in hidePtzButton once arguments exist and set back to null by hideExtraButton; every
     * PTZ action checks it for null first.
     */
    private PtzPresenter ptzPresenter;
    /**
     * Built on the first tap of key 10 and then reused; its selected value is refreshed from the
     * talk presenter before every show.
     */
    private MultiItemWrapperWindow itemWindow;
    /**
     * Each dialog is built on first need and then reused, and onDestroyView dismisses and drops
     * both so a new view builds fresh ones.
     */
    private ConfirmDialog2 storageDialog, recordAudioDialog;
    /**
     * Kept so the float listener's reconnect branch can call setScaleMode; the same controller is
     * also handed to the superclass.
     */
    private PlayerController playerController;

    /**
     * Hold-to-talk popup for key 37, created on the first press and shown while the finger is
     * down.
     */
    private TalkPopupWindow talkPopup;
    /**
     * Non-null only while the full-screen guide exists; onRemoved, setDevicePosition and
     * onDestroyView reset it to null.
     */
    private Controller guideController;

    /**
     * Starts as keys 28, 31 and 25 from initView; many inserts position themselves relative to key
     * 25 or key 31, so those anchors are expected to stay in the list.
     */
    private final List<FunctionViewInfo> functionList = new ArrayList<>();//左侧显示的功能
    /**
     * Zero-based channel indexes; replaced wholesale by a PTZ bus event and grown one at a time by
     * setDevicePosition for code -30, where it is sorted and shown one-based.
     */
    private final ArrayList<Integer> openChannels = new ArrayList<>();//通道状态集合
    /**
     * Cleared in onDestroyView together with functionList, so the next initView does not append
     * its entries to an old list.
     */
    private final List<FunctionViewInfo> rightFunctionList = new ArrayList<>();
    /**
     * -1 means no call; call() sets 0 while dialing, setEditMode sets 1 for a connected non-duplex
     * call and 2 for a connected duplex call, and setEditMode(false) or setSaveEnabled returns it
     * to -1.
     */
    private int callStatus = -1;
    private final SettingsView settingsView = new DisplayStatePresenter();//控制功能显示状态presenter
    private final TalkView talkView = new DevicePreviewPresenter();//对讲、录像、拍照主体业务presenter

    // 是否支持全景功能
    private boolean supportPanorama;
    // 是否支持灯控
    private boolean supportLight;
    // 是否支持清晰度切换
    private boolean supportDefinition;
    // 是否支持PTZ功能
    private boolean supportPtz;

    //灯控，泛型区域状态变化
    private final BusManager.BusListener lightBusListener = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle bundle) {
            // A null bundle is ignored; otherwise the panel is toggled only when the requested
            // state differs from the frame's current visibility, so an event matching the screen
            // does nothing and does not resend float visibility.
            if (bundle == null) {
                return null;
            }
            boolean lightOpen = bundle.getBoolean("light_panel_open", false);
            if (lightOpen != (mDisplayLightControlLandFl.getVisibility() == View.VISIBLE)) {
                setLightPanelVisible(lightOpen);
            }
            return null;
        }

        @Override
        public String getBusTag() {
            return "Light";
        }
    };

    //ptz，泛型区域状态变化
    private final BusManager.BusListener ptzBusListener = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle bundle) {
            if (bundle == null) {
                return null;
            }
            // Each key is checked on its own, so one bundle, such as the one built by
            // notifyPtzState, can both toggle the panel and replace the channel list.
            if (bundle.containsKey("ptz_open")) {
                boolean ptzOpen = bundle.getBoolean("ptz_open", false);
                if (ptzOpen != (mDisplayPTZControlLandFl.getVisibility() == View.VISIBLE)) {
                    if (ptzOpen) {//打开ptz界面
                        // Opening goes through hidePtzButton first, which sets supportPtz, makes
                        // sure keys 0 and 22 are in the left list and creates the PTZ presenter,
                        // before showPtzPanel swaps the left list for the PTZ frame.
                        hidePtzButton();
                        showPtzPanel();
                    } else {
                        //关闭ptz界面
                        if (ptzFragment != null) {
                            // Closing only hides the child fragment and brings the left list back;
                            // ptzFragment is kept, so the next open reuses it.
                            ptzFragment.setUserVisibleHint(false);
                        }
                        mDisplayFunctionControlLandRv.setVisibility(View.VISIBLE);
                        mDisplayPTZControlLandFl.setVisibility(View.GONE);
                    }
                }
            }

            if (bundle.containsKey("channel_open_state_list")) {
                ArrayList<Integer> channelIndexList = bundle.getIntegerArrayList("channel_open_state_list");
                // The list is cleared before copying, so a null channel list leaves it empty
                // rather than holding the old channels.
                openChannels.clear();
                if (channelIndexList != null) {
                    openChannels.addAll(channelIndexList);
                }
            }

            return null;
        }

        @Override
        public String getBusTag() {
            return "PTZ";
        }
    };

    //ptz使能状态
    private final BusManager.BusListener ptzChangeBusListener = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle bundle) {
            // Events on this tag are ignored here; notifyBundleEnableState posts under it with the
            // bundle_enable_state flag.
            return null;
        }

        @Override
        public String getBusTag() {
            return "PTZ_CHANGE";
        }
    };

    //浮层区域状态变化
    private final BusManager.BusListener floatBusListener = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle bundle) {
            // Nothing is handled while the fragment is hidden; for a visible one the keys are
            // tried in a fixed order and only the first one present in the bundle is acted on, so
            // a bundle with both cruise_opt and play_action only runs the cruise branch.
            if (!getUserVisibleHint()) {
                return null;
            }
            if (bundle.containsKey("cruise_opt")) {
                // Starting a cruise only sets progress 1 and shows a toast when talkView reports
                // the call answered; stopping always resets the progress to 0 and stops the
                // cruise.
                if (bundle.getBoolean("cruise_opt")) {
                    if (talkView.isAnswered()) {
                        displayView.getPlayLogger().setProgress(1);
                        showToastResShort(ResourceIds.cruise_started);
                    }
                } else {
                    displayView.getPlayLogger().setProgress(0);
                    talkView.stopCruise();
                }
            } else if (bundle.containsKey("float_display_visibility")) {//泛型区域显示或者隐藏
                final boolean visible = bundle.getBoolean("float_display_visibility");
                setFloatDisplayVisible(visible);
            } else if (bundle.containsKey("play_prompt_conn")) {
                // A true flag stands for the reconnect button: while playing, the scale mode is
                // reset for the current channel and the talk error shown, and in every case the
                // prompt is cleared by posting a null prompt with no icon.
                if (bundle.getBoolean("play_prompt_conn")) {//重连按钮
                    if (isPlaying()) {
                        playerController.setScaleMode(getChannel());
                        talkView.showTalkError();
                    }
                    showPlayPrompt(null, 0);
                }
            } else if (bundle.containsKey("play_action")) {
                // Only a true play_action starts playback; false is ignored.
                if (bundle.getBoolean("play_action")) {
                    talkView.startPlay();
                }
            }
            return null;
        }

        @Override
        public String getBusTag() {
            return "float";
        }
    };

    /**
     * 提示开启录音权限
     */
    private void showRecordAudioPermissionDialog() {
        // The dialog is created, shown and given its texts and listener once; later calls show it
        // again only when it is not already showing, so repeated denials never stack dialogs.
        if (recordAudioDialog == null) {
            recordAudioDialog = new ConfirmDialog2(getContext());
            recordAudioDialog.show();
            recordAudioDialog.messageTv.setText(ResourceIds.audio_permission_tip);
            recordAudioDialog.cancelTv.setText(ResourceIds.dialog_cancel);
            recordAudioDialog.confirmTv.setText(ResourceIds.dialog_go_setting);
            recordAudioDialog.cancelTv.setTextColor(getResources().getColor(R.color.dialog_cancel_text));
            recordAudioDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    // Confirm opens the app's page in the system settings; cancel and dismiss do
                    // nothing.
                    PermissionUtil.openAppSettings(getContext());//进入系统设置界面
                }

                @Override
                public void onDismiss(boolean byConfirm) {

                }

                @Override
                public void cancel(View v) {

                }
            });
        }
        if (!recordAudioDialog.isShowing()) {
            recordAudioDialog.show();
        }
    }

    private void dismissGuide(View myView) {
        guideController.remove();
    }

    /**
     * A null error clears any shown error: the bundle then carries only a null play_error and no
     * reconnect flag.
     */
    private void notifyPlayError(String playError) {//播放错误信息
        Bundle bundle = new Bundle();
        bundle.putString("play_error", playError);

        // With a non-null error and reconnect support, play_need_connect is always written, true
        // only for the disconnected text, and in that case talk is paused as well.
        if (playError != null && settingsView.supportsReconnect()) {
            // The reconnect flag depends on an exact match with the localized disconnected message
            // that setDevicePosition produces, so both must use the same resource.
            boolean needConnect = playError.equals(getStringRes(ResourceIds.play_error_disconnected));
            bundle.putBoolean("play_need_connect", needConnect);
            if (needConnect) {
                talkView.pauseTalk();
            }
        }

        BusManager.post(floatBusListener, bundle);
    }

    /**
     * 提示开启存储权限
     */
    private void showStoragePermissionDialog() {
        // Same create-once, show-if-hidden pattern as the audio dialog, here for storage and
        // without the cancel text colour.
        if (storageDialog == null) {
            storageDialog = new ConfirmDialog2(getContext());
            storageDialog.show();
            storageDialog.messageTv.setText(ResourceIds.storage_permission_tip);
            storageDialog.cancelTv.setText(ResourceIds.dialog_cancel);
            storageDialog.confirmTv.setText(ResourceIds.dialog_go_setting);
            storageDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    PermissionUtil.openAppSettings(getContext());//进入系统设置界面
                }

                @Override
                public void onDismiss(boolean byConfirm) {

                }

                @Override
                public void cancel(View v) {

                }
            });
        }
        if (!storageDialog.isShowing()) {
            storageDialog.show();
        }
    }
    //=============================================引导图========================================================

    /**
     * 显示全屏引导图
     */
    private void prepareFullScreenGuide() {
        // The "setting" preference store decides whether the guide is still pending; once
        // onRemoved has stored false, this returns at once on every later call.
        final PreferenceStore preference = new PreferenceStore(getContext(), "setting");
        if (!preference.isShowFullScreenGuide()) {
            return;
        }

        // Posting to the right list defers the guide until that list has a chance to lay out its
        // rows, so getChildAt in showFullScreenGuide can find the anchor.
        mDisplayFunctionRightLandRv.post(() -> {
            showFullScreenGuide(preference);
        });
    }

    //=================================================灯控===================================================

    /**
     * 设置显示灯控
     */
    private void setLightPanelVisible(boolean showLight) {
        // Showing the light panel hides the float area and hiding it restores that area, so the
        // two are not on screen together. The first show builds the fragment with the current
        // channel; later shows write the current channel into the existing arguments, so a channel
        // change in between is picked up.
        if (showLight) {
            mDisplayLightControlLandFl.setVisibility(View.VISIBLE);
            if (lightFragment == null) {
                showLightFragment();//显示灯控fragment
            } else {
                Bundle args = lightFragment.getArguments();
                if (args == null) {
                    args = new Bundle();
                }
                args.putInt("channel", settingsView.getCurrentChannel());
                lightFragment.setArguments(args);
                lightFragment.setUserVisibleHint(true);
            }
            notifyFloatDisplayVisibility(false);
        } else {
            mDisplayLightControlLandFl.setVisibility(View.GONE);
            if (lightFragment != null) {
                lightFragment.setUserVisibleHint(false);
            }
            notifyFloatDisplayVisibility(true);
        }
    }

    //====================================================引导视图辅助方法===========================================================
    private void setupGuideLayout(final View anchor, final View view, final Controller controller) {
        // The listener waits for the first layout with a non-zero width, removes itself so it runs
        // once, positions the description text against the anchor and only then makes the guide
        // view visible. Example: on a 2340 px wide screen with density 3, dp2px gives 6, so an
        // anchor at x 2200, y 300 yields topMargin 300 + 18 = 318 and marginEnd 2340 - 2200 + 6 =
        // 146, keeping the text left of the highlighted row.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getWidth() > 0) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    Point point = new Point();
                    getActivity().getWindowManager().getDefaultDisplay().getRealSize(point);
                    int maxWidth = point.x;
                    int dp2px = DensityUtils.dp2px(getContext(), 2.0f);
                    TextView tvDesc = view.findViewById(R.id.tv_see_more_tips_content);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tvDesc.getLayoutParams();
                    if (params != null) {
                        int[] anchorLocation = new int[2];
                        anchor.getLocationInWindow(anchorLocation);
                        int anchorX = anchorLocation[0], anchorY = anchorLocation[1];
                        params.topMargin = anchorY + (dp2px * 3);

                        int newMaxWidth = maxWidth - anchorX;
                        params.setMarginEnd(newMaxWidth + dp2px);
                        tvDesc.setLayoutParams(params);
                    }

                    view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showFullScreenGuide(final PreferenceStore prefs) {
        // This runs from a posted task, so by then the fragment may be detached or being removed,
        // the right list hidden, or child 2 not laid out; each case skips the guide without
        // changing the preference.
        if (isDetached() || isRemoving()) {
            return;
        }
        if (mDisplayFunctionRightLandRv.getVisibility() != View.VISIBLE) {
            return;
        }
        // Index 2 matches the slot where showHubControls inserts key 100; if that child is
        // not laid out yet, getChildAt returns null and the guide is skipped.
        int seeMoreIndex = 2;
        final View anchor = mDisplayFunctionRightLandRv.getChildAt(seeMoreIndex);
        if (anchor == null) {
            return;
        }
        // Tapping the highlighted circle closes the guide.
        HighlightOptions op = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissGuide(v);
            }
        }).build();

        // alwaysShow(true) leaves the once-only decision to the preference check in
        // prepareFullScreenGuide, which onRemoved turns off.
        guideController = NewbieGuide.with(this)
                .addGuidePage(
                        GuidePage.newInstance()
                                .setLayoutRes(R.layout.layout_guide_view_3)
                                .setOnLayoutInflatedListener((view, controller) -> setupGuideLayout(anchor, view, controller))
                                .addHighLightWithOptions(anchor, HighLight.Shape.CIRCLE, 0, 0, op)
                ).alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {//移除完成之后
                        // While the guide is up, the float area buttons are disabled; on removal
                        // they are re-enabled, the controller reference is dropped and the
                        // preference is set so the guide does not return.
                        notifyFloatDisplayAction(true);
                        guideController = null;
                        prefs.setShowFullScreenGuide(false);
                    }

                    @Override
                    public void onShowed(Controller controller) {//显示完成调用
                        notifyFloatDisplayAction(false);
                    }
                })
                .setLabel("NEW_FULL_SCREEN_GUIDE")
                .build();
        guideController.show();
    }


//         ================================================== 其他功能 ======================================================

    private void notifyCallStatus() {
        // Posts the current callStatus under this fragment's own tag, Live; onBusEvent treats a
        // status equal to callStatus as no change.
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", callStatus);
        BusManager.post(this, bundle);
    }

    private void showPtzPanel() {
        // The light panel is closed first so it does not stay over the PTZ panel, and a pending or
        // active call (callStatus not -1) is released before PTZ opens.
        if (lightFragment != null) {
            lightFragment.setUserVisibleHint(false);
            mDisplayLightControlLandFl.setVisibility(View.GONE);
        }

        if (callStatus != -1) {
            talkView.releaseTalk();//通话中先结束通话
        }

        //显示或隐藏界面
        mDisplayFunctionControlLandRv.setVisibility(View.GONE);
        mDisplayPTZControlLandFl.setVisibility(View.VISIBLE);
        if (ptzFragment == null) {
            showPtzFragment();
        } else {
            ptzFragment.setUserVisibleHint(true);
        }
    }

    /**
     * 通知显示对讲界面
     */
    private void notifyCallingStatus(boolean display) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("calling_status", display);

        BusManager.post(this, bundle);
    }

    /**
     * 通知灯控状态
     */
    private void notifyLightPanelState() {
        // Reports whether the light frame is visible; sent when rotating to portrait.
        Bundle bundle = new Bundle();
        bundle.putBoolean("light_panel_open", mDisplayLightControlLandFl.getVisibility() == View.VISIBLE);
        BusManager.post(lightBusListener, bundle);
    }

    private void showPlayPrompt(String prompt, int tips) {
        // A null prompt with icon 0 is how the class clears the prompt; play_prompt_btn is always
        // true here.
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", prompt);
        bundle.putInt("play_prompt_iv", tips);
        bundle.putBoolean("play_prompt_btn", true);
        BusManager.post(floatBusListener, bundle);
    }

    /**
     * 通知Ptz界面状态
     */
    private void notifyPtzState() {
        // Sends panel visibility together with the current channel list, the same bundle shape
        // that ptzBusListener reads.
        Bundle bundle = new Bundle();
        bundle.putBoolean("ptz_open", mDisplayPTZControlLandFl.getVisibility() == View.VISIBLE);
        bundle.putIntegerArrayList("channel_open_state_list", openChannels);
        BusManager.post(ptzBusListener, bundle);
    }

    /**
     * 通知泛型能否使用状态
     */
    private void notifyBundleEnableState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_enable_state", functionManager.isEnabled());
        BusManager.post(ptzChangeBusListener, bundle);
    }

    /**
     * 发起点击时，与对端的通信
     */
    private void call(FunctionViewInfo info) {
        // Without audio permission no call starts; the request uses code 104, whose denial
        // onRequestPermissionsResult answers with the settings dialog, and after granting the user
        // must tap again.
        if (!PermissionUtil.hasAudioPermission(getContext())) {
            requestPermissions(PermissionConstants.AUDIO_PERMISSIONS, 104);
        } else {
            if (!settingsView.isDuplexCall()) {
                //锁定当前屏幕方向
                switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
                    case Surface.ROTATION_0:
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case Surface.ROTATION_90:
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
                        break;
                    case Surface.ROTATION_270:
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);//横屏
                        break;
                    case Surface.ROTATION_180:
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        break;
                }
            }

            // The dial entry is disabled at once, so a second tap cannot start another call while
            // this one is pending.
            info.setEnabled(false);
            functionManager.notifyChanged(info);

            if (settingsView.isDuplexCall()) {
                showToastResShort(ResourceIds.duplex_calling);
            } else {
                SimpleToast.show(getContext(), ResourceIds.calling);
                notifyCallingStatus(true);
            }
            talkView.call();
            // Status 0 marks a call being placed until setEditMode reports it connected or ended;
            // the post publishes it under the Live tag.
            callStatus = 0;//正在呼叫
            notifyCallStatus();
        }
    }

    private void handleTalk(boolean isPush) {
        // Key 31 handler: without storage permission only the permission is requested; otherwise
        // true starts video recording and false stops it, passing whether functions are currently
        // enabled.
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            PermissionUtil.requestStoragePermission(getContext());//申请权限
        } else {
            if (isPush) {
                talkView.startVideoRecord();
            } else {
                talkView.stopRecord(functionManager.isEnabled());
            }

        }

    }

    /**
     * 电池消息提示
     *
     * @param msg 提示信息
     */
    private void notifyBatteryPrompt(String msg) {
        // Null clears the battery prompt, which setDevicePosition does for code -60.
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_battery_power_low_prompt", msg);
        BusManager.post(floatBusListener, bundle);
    }

    /**
     * 泛型区域按钮是否可以点击
     *
     * @param enable 是否可以点击
     */
    private void notifyFloatDisplayAction(boolean enable) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_action", enable);
        BusManager.post(floatBusListener, bundle);
    }

    /**
     * 设置泛型区域显示状态，影响的是横屏时的功能区的显示状态
     *
     * @param visible 显示状态
     */
    private void setFloatDisplayVisible(boolean visible) {
        //隐藏顶部区域
        if (ptzFragment == null || !ptzFragment.getUserVisibleHint()) {
            // The left list is left alone while the PTZ panel is showing, since that panel takes
            // its place; the right list always follows the requested visibility.
            mDisplayFunctionControlLandRv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        mDisplayFunctionRightLandRv.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding also closes the decoder menu and other popups so none stay open over the hidden
        // area.
        if (!visible) {//隐藏
            if (itemWindow != null && itemWindow.isWindowShowing()) {
                itemWindow.dismissWindow();
            }
            dismissPopups();
        }
    }

    /**
     * 检查存储权限和剩余空间后拍摄
     */
    private void startRecordIfAllowed() {
        // Without storage permission only the permission is requested. The space check passes 50 *
        // 1024 * 1024 = 52,428,800 bytes; when hasEnoughSpace reports false a toast is shown and
        // no snapshot is taken.
        if (!PermissionUtil.hasStoragePermission(getContext())) {//检测app存储权限
            PermissionUtil.requestStoragePermission(getContext());
        } else {
            if (!StorageUtils.hasEnoughSpace(50 * 1024 * 1024)) {
                showToastResShort(ResourceIds.storage_not_enough);
                return;
            }
            talkView.takeSnapshot();
        }
    }

    private void notifyFloatDisplayVisibility(boolean visible) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_visibility", visible);
        BusManager.post(floatBusListener, bundle);
    }

    //==========================================竖屏，横屏功能布局=======================================================
    //更新功能列表
    private void updateFunctionList(boolean single) {
        // Rebuilds the left list for a call that has just connected. A duplex call only adds key
        // 34 at key 19's index with size 0; other calls place keys 0, 37, 34 and a stateful 0 one
        // after another behind an anchor, remove key 19 and give key 34 size 1.
        if (settingsView.isDuplexCall()) {
            int index = functionList.indexOf(functionManager.getInfo(19));
            functionManager.addFunction(34, functionList, index, true, controlAdapter);
            functionManager.getInfo(34).setSize(0);

        } else {
            int index;
            // Anchor choice: with neither definition nor PTZ, key 43 is used when panorama is
            // supported and key 31 otherwise; with either, key 10 is re-added at 31's index and
            // the PTZ keys removed, then 31 is looked up again because those moves shift indexes.
            // Example: for [28, 31, 25] the anchor is 1, so the new keys go to indexes 2 to 5,
            // ahead of 25; an absent anchor gives -1 and they start at 0.
            if (!supportDefinition && !supportPtz) {
                if (!supportPanorama) {//不支持全景视角
                    index = functionList.indexOf(functionManager.getInfo(31));
                } else {
                    index = functionList.indexOf(functionManager.getInfo(43));
                }
            } else {
                index = functionList.indexOf(functionManager.getInfo(31));
                if (supportDefinition) {//支持清晰度
                    functionManager.removeFunction(10, functionList);
                    functionManager.addFunction(10, functionList, index, false, controlAdapter);
                }

                if (supportPtz) {//支持ptz
                    functionManager.removeFunction(0, functionList);
                    functionManager.removeFunction(22, functionList);
                }

                index = functionList.indexOf(functionManager.getInfo(31));
            }
            functionManager.addFunction(0, functionList, index + 1, false, controlAdapter);
            functionManager.addFunction(37, functionList, index + 2, false, controlAdapter);
            functionManager.addFunction(34, functionList, index + 3, false, controlAdapter);
            // Key 0 is inserted twice, once plain and once with state, so setSaveEnabled removes key
            // 0 twice to clear both entries.
            functionManager.insertFunction(0, functionList, index + 4, false, true, controlAdapter);

            // The dial entry is removed while in a call and added back by setSaveEnabled.
            functionManager.removeFunction(19, functionList);
            functionManager.getInfo(34).setSize(1);

            // Key 22 goes back at the end of the list so PTZ stays reachable during the call.
            if (supportPtz) {
                functionManager.appendFunction(22, functionList, controlAdapter);
            }

            // Key 70 is re-added at key 25's index, in front of it.
            if (supportLight) {
                functionManager.removeFunction(70, functionList);
                int light = functionList.indexOf(functionManager.getInfo(25));
                functionManager.addFunction(70, functionList, light, false, controlAdapter);
            }
        }

        // single is the showPtz flag passed by setEditMode; when true, keys 27, 28 and 81 are
        // pressed and sound is turned on, and setSaveEnabled(true) undoes the same four steps.
        if (single) {
            functionManager.setPressed(27, true, false);
            functionManager.setPressed(28, true, false);
            functionManager.setPressed(81, true, false);
            talkView.setSound(true, false);
        }

    }

    /**
     * 显示灯控Fragment
     */
    private void showLightFragment() {
        // The child receives this fragment's own argument bundle extended with double_light and
        // the current channel, so arguments must be set before the light panel is first shown.
        Bundle bundle = getArguments();//获取Arguments
        bundle.putBoolean("double_light", settingsView.isDoubleLight());//是否是双灯控
        bundle.putInt("channel", settingsView.getCurrentChannel());//设置当前通道
        LightControl4LandFragment lightSettingFragment = new LightControl4LandFragment();
        lightSettingFragment.setArguments(bundle);
        lightSettingFragment.attachDisplayView(displayView);
        // The frame has already been made visible by setLightPanelVisible before this add.
        FragmentUtils.addFragment(getChildFragmentManager(), lightSettingFragment, R.id.display_light_control_land_fl);
        lightFragment = lightSettingFragment;
    }

    /**
     * 点击更多出现解码方式
     */
    private void showMoreMenu(View anchor) {
        if (itemWindow == null) {
            // Entry values 1 and 0 select the hard and soft decoder; the menu background is a
            // nine-patch built from the bitmap's own chunk with empty padding.
            itemWindow = new MultiItemWrapperWindow(getContext(), 112);
            itemWindow.init();
            itemWindow.setDividerVisible(true);//分割线显示
            itemWindow.setItemBackgroundColor(getResources().getColor(R.color.menu_bg));
            itemWindow.setTextColor(getResources().getColor(R.color.menu_text_normal));
            itemWindow.setSelectedTextColor(getResources().getColor(R.color.menu_text_selected));
            itemWindow.setItemHeight(DensityUtils.dp2px(getContext(), 40));
            itemWindow.setTextSize(DensityUtils.dp2px(getContext(), 11));

            Bitmap bp1 = BitmapFactory.decodeResource(getResources(), com.bravora.modulesrc.R.mipmap.popup_background);
            byte[] chunk = bp1.getNinePatchChunk();
            NinePatchDrawable drawable1 = new NinePatchDrawable(getResources(), bp1, chunk, new Rect(), null);
            itemWindow.setBackgroundDrawable(drawable1);

            List<MultiItemData> itemData = new ArrayList<>();
            MultiItemData decode1 = new MultiItemData();
            decode1.setValue(1);
            decode1.setTitle(getStringRes(ResourceIds.decoder_hard));
            itemData.add(decode1);

            MultiItemData decode2 = new MultiItemData();
            decode2.setValue(0);
            decode2.setTitle(getStringRes(ResourceIds.decoder_soft));
            itemData.add(decode2);
            itemWindow.setData(itemData);

            itemWindow.setOnItemSelectListener(new MultiItemSelectListener() {
                @Override
                public boolean onItemSelected(int position, MultiItemData item, int type) {
                    // shouldReplay compares the old decoder with the chosen one before
                    // setDecoderType runs, so picking the current decoder does not replay; the
                    // toast only follows when setDecoderType reports a change. Key 9 is shown
                    // pressed for the soft decoder.
                    boolean shouldReplay = talkView.getDecoderType() != item.getValue();
                    boolean decoderChanged = talkView.setDecoderType(item.getValue());
                    functionManager.setPressed(9, item.getValue() == 0, true);
                    if (decoderChanged) {
                        int stringId = item.getValue() == 0 ? ResourceIds.decoder_soft_switched : ResourceIds.decoder_hard_switched;
                        showToastResShort(stringId);
                    }
                    if (shouldReplay) {//需要重新播放
                        getPlayer().replay();
                    }
                    return false;
                }
            });
        }

        // The window opens half the anchor's height upward, e.g. an offset of -40 px for an 80 px
        // row.
        itemWindow.setSelectedValue(talkView.getDecoderType());
        itemWindow.showWindow(anchor, 0, -(anchor.getHeight() / 2));
    }

    /**
     * 显示Ptz界面Fragment
     */
    private void showPtzFragment() {
        // The PTZ child shares displayView, functionManager and the PTZ presenter with this
        // fragment; its dismiss callback restores the same two views as the PTZ bus close path.
        PTZControl4LandFragment ptzControlFragment = new PTZControl4LandFragment();
        ptzControlFragment.setDisplayView(displayView);
        ptzControlFragment.setFunctionManager(functionManager);
        ptzControlFragment.setPtzPresenter(ptzPresenter);
        ptzControlFragment.setDismissCallback(new PTZControl4LandFragment.DismissCallback() {
            @Override
            public void dismiss() {
                mDisplayFunctionControlLandRv.setVisibility(View.VISIBLE);
                mDisplayPTZControlLandFl.setVisibility(View.GONE);
            }
        });
        FragmentUtils.addFragment(getChildFragmentManager(), ptzControlFragment, R.id.display_P_t_z_control_land_fl);
        ptzFragment = ptzControlFragment;
    }


    @Override
    public Object onBusEvent(Bundle bundle) {
        // A call_status bundle with a new value updates the left list: 1 and 2 unpress key 19 and
        // rebuild the list for the call, 0 disables key 19, and any other value unpresses key 19
        // and, only when leaving 1 or 2, restores the normal list.
        if (bundle == null) {
            return null;
        }
        if (bundle.containsKey("call_status")) {
            final int status = bundle.getInt("call_status");
            if (callStatus != status) {
                switch (status) {
                    case 1://开始对讲
                    case 2:
                        functionManager.setPressedInfo(functionManager.getInfo(19), false, false);
                        updateFunctionList(false);
                        break;
                    case 0:
                        functionManager.setInfoEnabled(functionManager.getInfo(19), false);
                        break;
                    default:
                        functionManager.setPressedInfo(functionManager.getInfo(19), false, false);
                        // setSaveEnabled runs only when leaving an active talk (1 or 2), not when a
                        // pending call (0) is cancelled.
                        if (callStatus == 1 || callStatus == 2) {//取消对讲
                            setSaveEnabled(false);
                        }
                        break;
                }
                // callStatus is updated after the switch, so setSaveEnabled still sees the old value
                // when it checks for duplex status 2, and then sets it to -1 itself.
                callStatus = status;
            }
        }
        return null;
    }

    @Override
    public void onPlayStopped() {
        // Keys 31 and 30 are unpressed before the superclass runs; if functions are disabled
        // afterwards, both entries are disabled too.
        functionManager.setPressed(31, false, false);
        functionManager.setPressed(30, false, false);
        super.onPlayStopped();
        if (!functionManager.isEnabled()) {//不可用时
            FunctionViewInfo mute = functionManager.getInfo(30);
            FunctionViewInfo hard = functionManager.getInfo(31);
            functionManager.setInfoEnabled(mute, false);
            functionManager.setInfoEnabled(hard, false);
        }
    }

    @Override
    public void setEditMode(boolean editMode, boolean showPtz) {
        // Only a resumed fragment reacts. A connect rebuilds the list through updateFunctionList
        // and sets status 2 for duplex or 1 otherwise; an end resets callStatus, leaving the list
        // restore to setSaveEnabled. Either way the status is posted and key 19 unpressed.
        if (!isResumed()) {
            return;
        }
        if (editMode) {
            updateFunctionList(showPtz);
            if (settingsView.isDuplexCall()) {
                talkView.setAnswered(true);
                showToastResShort(ResourceIds.duplex_call_connected);
                callStatus = 2;
            } else {
                SimpleToast.show(getContext(), ResourceIds.call_connected);
                callStatus = 1;
            }
        } else {
            if (settingsView.isDuplexCall()) {
                showToastResShort(ResourceIds.duplex_call_ended);
            } else {
                SimpleToast.show(getContext(), ResourceIds.call_ended);
                notifyCallingStatus(false);
            }
            callStatus = -1;
        }
        notifyCallStatus();
        functionManager.setPressedInfo(functionManager.getInfo(19), false, false);
    }

    @Override
    public void setDeviceTimeout(boolean isLive, long playTime) {
        // Integer division drops the remainder, so 59,999 ms counts as 59 s. The hour part is
        // written whenever a day part is, even as 0, and the minute part is always written, giving
        // title, optional days, hours, then minutes.
        int playTimeSecond = (int) (playTime / 1000);//获取秒
        int minute = DateUtils.getMinute(playTimeSecond);
        int hour = DateUtils.getHour(playTimeSecond);
        int day = DateUtils.getDay(playTimeSecond);

        String desc = getStringRes(ResourceIds.play_time_title);

        if (day > 0) {//多天
            desc += String.format(getStringRes(ResourceIds.play_time_days), day);
        }

        if (hour > 0 || day > 0) {//多小时
            desc += String.format(getStringRes(ResourceIds.play_time_hours), hour);
        }

        desc += minute + getStringRes(ResourceIds.play_time_minutes);//分钟
        showToastShort(desc);
    }

    @Override
    public void hideLightButton() {
        // Key 70 is removed only when present, so repeated calls change nothing.
        if (functionList.indexOf(functionManager.getInfo(70)) > -1) {
            functionManager.removeFunction(70, functionList);
        }
    }

    @Override
    public void onPlayStarted(int level) {
        // Keys 31 and 30 are pressed before the superclass runs, the mirror of onPlayStopped.
        functionManager.setPressed(31, true, false);
        functionManager.setPressed(30, true, false);
        super.onPlayStarted(level);
    }

    @Override
    public void setSaveEnabled(boolean withExtra) {
        // The duplex check needs the old callStatus, so it runs before callStatus is reset to -1;
        // only a connected duplex call (status 2) is ended here with a toast.
        if (settingsView.isDuplexCall() && callStatus == 2) {
            talkView.endTalk();
            showToastResShort(ResourceIds.duplex_call_hung_up);
        }
        callStatus = -1;
        //显示控制功能
        functionManager.removeFunction(0, functionList);
        functionManager.removeFunction(37, functionList);
        functionManager.removeFunction(34, functionList);
        functionManager.removeFunction(0, functionList);
        // Key 19 comes back at the end of the list after the call keys are removed.
        functionManager.appendFunction(19, functionList, controlAdapter);
        if (supportPtz) {
            functionManager.removeFunction(22, functionList);
            // In a call, PTZ and its key-0 partner were removed, so both are appended again in the
            // same pair order that hidePtzButton uses.
            functionManager.appendFunction(0, functionList, controlAdapter);
            functionManager.appendFunction(22, functionList, controlAdapter);
        }
        if (supportLight) {
            functionManager.removeFunction(70, functionList);
            // Key 70 goes just after key 25 (playbackIndex + 1), the same slot showLightButton
            // uses.
            int playbackIndex = functionList.indexOf(functionManager.getInfo(25));
            functionManager.addFunction(70, functionList, playbackIndex + 1, false, controlAdapter);
        }
        // Key 10 is moved back to key 31's index only outside duplex calls, matching
        // updateFunctionList, which only moves it for non-duplex calls.
        if (supportDefinition && !settingsView.isDuplexCall()) {
            functionManager.removeFunction(10, functionList);
            int substituteIndex = functionList.indexOf(functionManager.getInfo(31));
            functionManager.addFunction(10, functionList, substituteIndex, false, controlAdapter);
        }

        // withExtra undoes the pressed keys and sound that updateFunctionList(true) set.
        if (withExtra) {
            functionManager.setPressed(27, false, false);
            functionManager.setPressed(28, false, false);
            functionManager.setPressed(81, false, false);
            talkView.setSound(false, false);
        }
        notifyCallStatus();
    }

    @Override
    public void showDeleteDialog() {
        showPromptDialog(getStringRes(ResourceIds.loading_prompt), true);
    }

    @Override
    public boolean onFunctionTouch(View view, FunctionViewInfo info, int position, MotionEvent event) {
        // Only key 37 is press-and-hold: down disables the float area, shows the talk popup and
        // marks the call unanswered; up or cancel re-enables the float area, hides the popup and
        // ends talk. Key 37 consumes the event, while other keys, and key 37 without a context,
        // return false.
        if (info.getKey() == 37) {
            if (getContext() == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    notifyFloatDisplayAction(false);
                    if (talkPopup == null) {
                        talkPopup = new TalkPopupWindow(getContext());
                    }
                    talkPopup.show();
                    talkView.setAnswered(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    notifyFloatDisplayAction(true);
                    talkPopup.dismissPopup();
                    talkView.endTalk();
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public void showLightButton() {
        // supportLight is set so later list rebuilds re-add key 70; the entry goes right after key
        // 25, e.g. index 3 for [28, 31, 25].
        supportLight = true;
        int lightIndex = functionList.indexOf(functionManager.getInfo(25));
        functionManager.addFunction(70, functionList, lightIndex + 1, false, controlAdapter);
    }

    @Override
    public void hidePtzButton() {
        // The key 0 and 22 pair is added once, checked through key 22 only; while playing it goes
        // through appendFunction, otherwise straight into the list. The presenter is built once,
        // restores from the arguments and selects the current channel's preset.
        supportPtz = true;
        FunctionViewInfo ptz = functionManager.getInfo(22);
        if (!functionList.contains(ptz)) {
            if (isPlaying()) {
                functionManager.appendFunction(0, functionList, controlAdapter);
                functionManager.appendFunction(22, functionList, controlAdapter);
            } else {
                functionList.add(functionManager.getInfo(0));
                functionList.add(ptz);
            }
        }
        //PTZ功能显示后才去初始化PTZPresenter
        if (ptzPresenter == null && getArguments() != null) {
            ptzPresenter = new DevicePtzPresenter();
            ptzPresenter.restoreState(getArguments());
            ptzPresenter.selectPreset(getChannel());
        }
    }

    @Override
    protected void initPresenters() {
        // Both presenters are registered here so the superclass drives their lifecycle together
        // with this fragment.
        addPresenter(settingsView);
        addPresenter(talkView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.display_management_land__new_page;
    }

    @Override
    public void showHubControls() {
        //显示更多界面
        functionManager.addFunction(100, rightFunctionList, 2, true, rightAdapter);
        // The guide is prepared right after key 100 is added, since it anchors on the right list's
        // child at index 2.
        prepareFullScreenGuide();
    }

    @Override
    protected void initView() {
        // Both lists use the same item height from getFunctionItemSize, width 0 and span count 3.
        Size functionItemSize = getFunctionItemSize();

        //左侧功能按钮初始化
        functionList.add(functionManager.getInfo(28));
        functionList.add(functionManager.getInfo(31));
        functionList.add(functionManager.getInfo(25));

        controlAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        controlAdapter.setItemSize(0, functionItemSize.getHeight());
        controlAdapter.setSpanCount(3);
        controlAdapter.setFunctionListener(this);
        controlAdapter.setData(functionList);
        functionManager.bindAdapter(controlAdapter);

        // reverseLayout true lays the left row out from the right edge, so the first entry, key
        // 28, sits rightmost.
        mDisplayFunctionControlLandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDisplayFunctionControlLandRv.setAdapter(controlAdapter);

        //右侧功能按钮初始化
        FunctionViewInfo seeMore = functionManager.getInfo(3);
        rightFunctionList.add(seeMore);
        // The same "see more" entry fills three slots so the list has indexes 0 to 2;
        // showHubControls inserts key 100 at index 2 and showFullScreenGuide anchors on
        // child 2, so changing this count moves or breaks both.
        rightFunctionList.add(seeMore);
        rightFunctionList.add(seeMore);

        rightAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        rightAdapter.setItemSize(0, functionItemSize.getHeight());
        rightAdapter.setSpanCount(3);
        rightAdapter.setFunctionListener(this);
        rightAdapter.setData(rightFunctionList);
        functionManager.bindAdapter(rightAdapter);

        mDisplayFunctionRightLandRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mDisplayFunctionRightLandRv.setAdapter(rightAdapter);

        // Settings load before onChannelSelected pushes the current channel into both presenters
        // and closes the light panel; updatePlayState then reports success. Bus listeners are
        // registered after the lists exist, and onDestroyView unregisters the same five.
        settingsView.loadSettings();

        onChannelSelected(false, 0, getChannel());

        updatePlayState(true, false);

        BusManager.register(this);
        BusManager.register(floatBusListener);
        BusManager.register(lightBusListener);
        BusManager.register(ptzBusListener);
        BusManager.register(ptzChangeBusListener);

        //恢复状态时移除之前保留的子Fragment
        if (restoreOnCreate) {
            // After a restore, lightFragment and ptzFragment are null, so child fragments kept by
            // the FragmentManager are looked up by their class simple name as tag and removed, and
            // the panels are built again on next use.
            Fragment lightFragment = getChildFragmentManager().findFragmentByTag(LightControl4LandFragment.class.getSimpleName());
            if (lightFragment != null) {
                FragmentUtils.removeFragment(getChildFragmentManager(), lightFragment);
            }

            Fragment ptzFragment = getChildFragmentManager().findFragmentByTag(PTZControl4LandFragment.class.getSimpleName());
            if (ptzFragment != null) {
                FragmentUtils.removeFragment(getChildFragmentManager(), ptzFragment);
            }

            if (wasVisibleOnSave) {
                talkView.setDisplayMode(Configuration.ORIENTATION_LANDSCAPE);
            } else {
                restoreOnCreate = false;
            }
        }
    }

    @Override
    public void hideResolutionButton() {
        // With panorama cleared, updateFunctionList uses key 31 instead of key 43 as its anchor.
        supportPanorama = false;
        //移除全景图标
        functionManager.removeFunction(43, functionList);
    }

    @Override
    public void showPanoramaControls() {
        // Key 43 is inserted at key 25's index, just before it, and only if not already present.
        supportPanorama = true;
        FunctionViewInfo pano = functionManager.getInfo(43);
        if (!functionList.contains(pano)) {
            int lightIndex = functionList.indexOf(functionManager.getInfo(25));
            functionManager.addFunction(43, functionList, lightIndex, false, controlAdapter);
        }
    }

    @Override
    public void onPtzAction(int action) {
        // Actions are ignored while hidden, without a presenter, or when it refuses control;
        // otherwise the play window is set to PTZ control state 1 first, then 1 resets position, 2
        // resets PTZ, 3 stops the cruise, 4 stops the preset and any other value stops movement.
        if (!getUserVisibleHint()) {
            return;
        }
        if (ptzPresenter != null && ptzPresenter.canControl(false)) {//能控制ptz
            if (displayView != null && displayView.getPlayWindow() != null) {
                displayView.getPlayWindow().setPtzControlState(1);
            }

            switch (action) {
                case 1:
                    ptzPresenter.resetPosition();
                    break;
                case 2:
                    ptzPresenter.resetPtz();
                    break;
                case 3:
                    ptzPresenter.stopCruise();
                    break;
                case 4:
                    ptzPresenter.stopPreset();
                    break;
                default:
                    ptzPresenter.stop();
                    break;
            }
        }
    }

    @Override
    public void onPtzStep(int action, int maxValue, int currentValue, int singleStepCount) {
        if (!getUserVisibleHint()) {
            return;
        }

        if (isDetached() || isRemoving()) {
            return;
        }

        // With the PTZ panel showing, steps go to its fragment; otherwise a step in landscape
        // closes an open light panel without resending float visibility.
        if (mDisplayPTZControlLandFl != null && mDisplayPTZControlLandFl.getVisibility() == View.VISIBLE) {
            if (ptzFragment != null) {
                ptzFragment.onPtzStep(action, maxValue, currentValue, singleStepCount);
            }
        } else {

            if (getContext() != null) {
                boolean landscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                if (landscape && mDisplayLightControlLandFl.getVisibility() == View.VISIBLE) {//灯控界面显示出来
                    mDisplayLightControlLandFl.setVisibility(View.GONE);
                    if (lightFragment != null) {
                        lightFragment.setUserVisibleHint(false);
                    }
                }
            }

        }
    }

    @Override
    public boolean onFunctionClick(View view, FunctionViewInfo info, int position) {
        // Returns true for every key except 31 and 10, including keys with no case.
        boolean changed = true;
        switch (info.getKey()) {
            case 19://拨号
                call(info);
                break;
            case 31:
                handleTalk(!info.isPressed());
                changed = false;
                break;
            case 25:
                startRecordIfAllowed();
                break;
            case 22://打开ptz界面
                showPtzPanel();
                break;
            case 10:
                if (settingsView.supportsDecoderSwitch()) {
                    showMoreMenu(view);//更多菜单，切换解码方式
                }
                changed = false;
                break;
            case 100://查看更多
                talkView.startPlayback();
                break;
            case 34:
                talkView.releaseTalk();
                break;
            case 28:
                // !info.isPressed() is the state after this tap; keys 27 and 81 are set to the
                // same value.
                talkView.switchAudio(!info.isPressed(), false, true);
                functionManager.setPressed(27, !info.isPressed(), false);
                functionManager.setPressed(81, !info.isPressed(), false);
                break;
            case 70://灯控
                setLightPanelVisible(true);
                break;
            case 43:
                showDisplayModeWindow(view);
                break;
            default:
                break;
        }
        return changed;
    }

    @Override
    public boolean handleBackPressed(boolean single) {
        // While visible, back requests portrait and returns false; a hidden fragment defers to the
        // superclass.
        if (getUserVisibleHint()) {
            Activity activity = getActivity();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        return super.handleBackPressed(single);
    }

    @Override
    public void hideExtraButton() {
        // Without an activity nothing changes; otherwise PTZ support is cleared, keys 0 and 22
        // removed and the presenter dropped, so onPtzAction ignores later actions.
        if (getActivity() == null) {
            return;
        }
        supportPtz = false;
        functionManager.removeFunction(0, functionList);
        functionManager.removeFunction(22, functionList);
        ptzPresenter = null;
    }

    @Override
    public void setStreamMode(int position) {
        // Key 10 is pressed for position 0 and unpressed for any other position.
        functionManager.setPressed(10, position == 0, true);
    }

    @Override
    public void refreshStreamState() {
        // Playback stops first, then onPlayStateChanged(false) disables every entry and unpresses
        // keys 30 and 31.
        stopPlay();//停止播放
        onPlayStateChanged(false);
    }

    // DisplayStatePresenter asks for the dial key 19 by showRecordButton on a camera with duplex
    // calls (highlighted) and by hideRecordButton on the others; showHubControls (gateways and
    // touch NVRs) adds the "more" key 100.
    @Override
    public void showRecordButton() {
        // hideRecordButton makes sure key 19 is in the list, or resets its image when present, and
        // the highlighted image is then set over it.
        hideRecordButton();
        functionManager.setImageResource(19, false, R.mipmap.ic_call_highlight);
    }

    @Override
    public void onTalkStateChanged(boolean onTalk, String deviceSN, boolean checkVoice) {
        super.onTalkStateChanged(onTalk, deviceSN, checkVoice);
        if (getActivity() != null && onTalk) {
            // View changes go through runOnUiThread; nothing happens when talk stops or the
            // activity is gone.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setFloatDisplayVisible(false);
                    notifyFloatDisplayVisibility(false);
                }
            });
        }
    }

    @Override
    public void onPlayStateChanged(boolean requestData) {
        // Every entry follows requestData; when enabling while settingsView reports no connection,
        // keys 48 and 49 stay disabled. Pressed keys 30 and 31 are unpressed in every case.
        functionManager.setFunctionsEnabled(requestData);
        if (requestData && !settingsView.isConnected()) {
            functionManager.setInfoEnabled(functionManager.getInfo(48), false);
            functionManager.setInfoEnabled(functionManager.getInfo(49), false);
        }
        FunctionViewInfo talk = functionManager.getInfo(30);
        if (talk != null && talk.isPressed()) {
            functionManager.setPressedInfo(talk, false, false);
        }
        FunctionViewInfo record = functionManager.getInfo(31);
        if (record != null && record.isPressed()) {
            functionManager.setPressedInfo(record, false, false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Turning to portrait publishes call, light and PTZ state, closes the menus, light panel
        // and guide, and when key 100 is pressed unpresses it and calls startPlayback.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//切换到竖屏
            notifyCallStatus();
            notifyLightPanelState();
            notifyPtzState();
            if (itemWindow != null && itemWindow.isWindowShowing()) {
                itemWindow.dismissWindow();
            }
            dismissPopups();
            //关闭灯控
            mDisplayLightControlLandFl.setVisibility(View.GONE);
            if (lightFragment != null) {
                lightFragment.setUserVisibleHint(false);
            }

            //关闭引导图
            if (guideController != null) {
                guideController.remove();
            }

            FunctionViewInfo more = functionManager.getInfo(100);
            if (more != null && more.isPressed()) {
                functionManager.setPressedInfo(more, false, false);
                talkView.startPlayback();
            }
        }

        // The display mode follows the new orientation only while the fragment is visible.
        if (getUserVisibleHint()) {//可见的时候响应横竖屏切换
            talkView.setDisplayMode(newConfig.orientation);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These flags are read before super.onCreateView, using the keys written by
        // onSaveInstanceState; a missing key reads as false.
        if (savedInstanceState != null) {
            restoreOnCreate = true;
            // The restored support flags shape updateFunctionList and setSaveEnabled before the
            // device reports them again.
            supportPanorama = savedInstanceState.getBoolean("SUPPORT_PANORAMA", false);
            supportLight = savedInstanceState.getBoolean("SUPPORT_LIGHT", false);
            supportDefinition = savedInstanceState.getBoolean("SUPPORT_DEFINITION", false);

            supportPtz = savedInstanceState.getBoolean("SUPPORT_PTZ", false);

            wasVisibleOnSave = savedInstanceState.getBoolean("IS_VISIBLE", false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the five listeners registered in initView, and clearing both lists lets the
        // next initView start from its base entries instead of appending to old ones.
        super.onDestroyView();
        BusManager.unregister(this);
        BusManager.unregister(lightBusListener);
        BusManager.unregister(ptzBusListener);
        BusManager.unregister(ptzChangeBusListener);
        BusManager.unregister(floatBusListener);
        if (ptzPresenter != null) {
            ptzPresenter.onDestroy2();
        }
        if (talkPopup != null) {
            if (talkPopup.isShowing()) {
                talkPopup.dismissPopup();
            }
            talkPopup = null;
        }
        if (recordAudioDialog != null) {
            if (recordAudioDialog.isShowing()) {
                recordAudioDialog.dismiss();
            }
            recordAudioDialog = null;
        }

        if (storageDialog != null) {
            if (storageDialog.isShowing()) {
                storageDialog.dismiss();
            }
            storageDialog = null;
        }
        openChannels.clear();
        rightFunctionList.clear();
        functionList.clear();

        if (guideController != null) {
            guideController.remove();
            guideController = null;
        }
    }

    @Override
    public void onPause() {//暂停时结束对讲并清除按钮状态
        // On pause while visible, talk, playback and sound are stopped and buttons reset. If the
        // talk popup is still up, key 37 is unpressed and a made-up ACTION_UP goes through
        // onFunctionTouch, so the normal release path runs: float area re-enabled, popup hidden,
        // talk ended.
        if (getUserVisibleHint()) {
            talkView.onPause();
            talkView.pauseTalk();
            talkView.stopPlayback();
            talkView.setSound(false, true);
            onPlayStateChanged(false);
            if (talkPopup != null && talkPopup.isShowing()) {
                FunctionViewInfo talk = functionManager.getInfo(37);
                functionManager.setPressedInfo(talk, false, false);
                long now = SystemClock.uptimeMillis();
                onFunctionTouch(null, talk, 0, MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array is ignored; a negative entry is a denial, since PERMISSION_DENIED
        // is -1.
        if (grantResults != null && grantResults.length > 0) {
            switch (requestCode) {
                case 104:
                    if (grantResults[0] < 0) {
                        showRecordAudioPermissionDialog();
                    }
                    break;
                case 101:
                    // On Android 13 and later request 101 is checked across three results, so it
                    // must carry at least three permissions; earlier versions check only the
                    // first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (grantResults[0] < 0 || grantResults[1] < 0 || grantResults[2] < 0) {
                            showStoragePermissionDialog();
                        }
                    } else {
                        if (grantResults[0] < 0) {
                            showStoragePermissionDialog();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible, playing fragment clears the error and prompt, resumes the talk presenter
        // and restarts playback.
        if (getUserVisibleHint() && isPlaying()) {
            notifyPlayError(null);
            showPlayPrompt(null, 0);
            talkView.onResume();
            talkView.startPlay();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Written under the same keys onCreateView reads back; IS_VISIBLE stores the current
        // visibility hint.
        outState.putBoolean("SUPPORT_PANORAMA", supportPanorama);
        outState.putBoolean("SUPPORT_LIGHT", supportLight);
        outState.putBoolean("SUPPORT_DEFINITION", supportDefinition);

        outState.putBoolean("SUPPORT_PTZ", supportPtz);
        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setPlayerController(PlayerController controller) {
        // The controller is stored before the superclass call; key 100's pressed state is synced
        // with isMorePanelOpen only when that entry is in the right list.
        playerController = controller;
        super.setPlayerController(controller);
        if (talkView != null && functionManager != null) {
            FunctionViewInfo talk = functionManager.getInfo(100);
            if (rightFunctionList.indexOf(talk) >= 0) {
                functionManager.setPressedInfo(talk, talkView.isMorePanelOpen(), false);
            }
        }
    }

    @Override
    public void hideRecordButton() {
        // When key 19 is absent it goes after key 70, or after key 25 when 70 is absent, e.g.
        // index 3 for [28, 31, 25]; with neither found, index -1 puts it at 0. When present, only
        // its image is reset.
        FunctionViewInfo talk = functionManager.getInfo(19);
        if (!functionList.contains(talk)) {
            int index = functionList.indexOf(functionManager.getInfo(70));
            if (index < 0) {
                index = functionList.indexOf(functionManager.getInfo(25));
            }
            functionList.add(index + 1, functionManager.getInfo(19));
        } else {
            functionManager.setImageResource(19, false, R.mipmap.ic_call_default);
        }
    }

    @Override
    public void showNormalControls() {
        // supportDefinition is set so list rebuilds keep key 10; it goes after key 28, or one slot
        // before key 31's index when 28 is absent.
        supportDefinition = true;
        FunctionViewInfo def = functionManager.getInfo(10);
        if (!functionList.contains(def)) {
            int caption = functionList.indexOf(functionManager.getInfo(28));
            if (caption == -1) {
                int substitute = functionList.indexOf(functionManager.getInfo(31));
                functionManager.addFunction(10, functionList, substitute - 1, false, controlAdapter);
            } else {
                functionManager.addFunction(10, functionList, caption + 1, false, controlAdapter);
            }
        }
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // Non-null arguments are passed to both presenters; null arguments leave presenter state
        // unchanged.
        super.setArguments(args);
        if (args != null) {
            settingsView.applyBundle(args);
            talkView.restoreState(args);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When shown with a PTZ presenter, setHeaderVisible receives canControl(true).
        if (isVisibleToUser && ptzPresenter != null) {
            setHeaderVisible(ptzPresenter.canControl(true));
        }
    }

    @Override
    public void updatePlayState(boolean success, boolean single) {
        // The superclass updates first, then the talk presenter gets the same success and single
        // values.
        super.updatePlayState(success, single);
        talkView.onPlayStateChanged(success, single);
    }

    @Override
    public void setDeviceSize(int timeout, int reconnectTime) {
        // When functions were disabled, as setDevicePosition does on an error, the error and
        // prompt are cleared and functions re-enabled; sound then follows key 28's pressed state
        // in every case.
        if (!functionManager.isEnabled()) {//不能使用
            notifyPlayError(null);
            showPlayPrompt(null, 0);
            onPlayStateChanged(true);//开始更新设置按钮
        }
        FunctionViewInfo talk = functionManager.getInfo(28);
        talkView.setSound(talk.isPressed(), false);
    }

    @Override
    public void onRetry() {
        retry();
    }

    @Override
    public void onChannelSelected(boolean success, int netWorkStatus, int deviceType) {
        // The third argument is passed as the channel to both presenters and the PTZ preset; the
        // light panel is closed and the PTZ child told. A restored landscape mode is applied once
        // and restoreOnCreate cleared.
        talkView.setChannel(deviceType);

        settingsView.setChannel(deviceType);

        if (ptzPresenter != null) {
            ptzPresenter.selectPreset(deviceType);
        }

        setLightPanelVisible(false);//隐藏灯控界面

        DisplayFragment ptzView = ptzFragment;
        if (ptzView != null) {
            ptzView.onChannelSelected(success, netWorkStatus, deviceType);
        }

        if (restoreOnCreate && wasVisibleOnSave) {
            talkView.setDisplayMode(Configuration.ORIENTATION_LANDSCAPE);
            restoreOnCreate = false;
        }
    }

    @Override
    public void setDevicePosition(int caption, int errorCode) {
        String message;
        boolean display = true;
        // Codes -60 and -90 only touch prompts and post no play error: -60 clears the error and
        // battery prompt and shows the low-power prompt with its icon, -90 shows the battery-low
        // prompt. Other codes map to an error text posted by notifyPlayError; -150 and unlisted
        // codes also skip unpressing keys 66, 63, 72 and 6.
        if (caption == -60) {
            notifyPlayError(null);
            notifyBatteryPrompt(null);
            showPlayPrompt(getStringRes(ResourceIds.low_power_prompt), R.mipmap.ic_low_power);
        } else if (caption == -90) {
            notifyBatteryPrompt(getStringRes(ResourceIds.battery_low_prompt));
        } else {
            switch (caption) {
                case -130: {
                    message = getStringRes(ResourceIds.play_error_offline);
                    break;
                }
                case -40: {
                    message = getStringRes(ResourceIds.play_error_timeout);
                    break;
                }
                case -20: {
                    message = getStringRes(ResourceIds.play_error_busy);
                    break;
                }
                case -150: {
                    display = false;
                    message = getStringRes(ResourceIds.ptz_not_supported);
                    // Code -150 also closes an open PTZ panel and brings the left list back.
                    if (mDisplayPTZControlLandFl.getVisibility() == View.VISIBLE) {
                        mDisplayFunctionControlLandRv.setVisibility(View.VISIBLE);
                        mDisplayPTZControlLandFl.setVisibility(View.GONE);
                    }
                    break;
                }
                case -30: {
                    // In multi-channel mode errorCode is added once, the list sorted ascending and
                    // shown one-based, e.g. [0] plus 2 becomes "1, 3" between prefix and suffix;
                    // the return skips the disabling and cleanup below.
                    if (settingsView.isMultiChannel()) {
                        if (!openChannels.contains(errorCode)) {
                            openChannels.add(errorCode);
                        }
                        Collections.sort(openChannels, new Comparator<Integer>() {
                            @Override
                            public int compare(Integer o1, Integer o2) {
                                return o1.compareTo(o2);
                            }
                        });
                        StringBuilder channelText = new StringBuilder();
                        for (int i = 0; i < openChannels.size(); i++) {
                            channelText.append(openChannels.get(i) + 1);
                            if (i != openChannels.size() - 1) {
                                channelText.append(", ");
                            }
                        }
                        message = getStringRes(ResourceIds.channel_list_prefix) + channelText.toString() + getStringRes(ResourceIds.channel_list_suffix);
                        showToastShort(message);
                        return;
                    } else {
                        message = getStringRes(ResourceIds.play_error_channel);
                    }
                    break;
                }
                default: {
                    display = false;
                    message = getStringRes(ResourceIds.play_error_disconnected);
                    break;
                }
            }

            notifyPlayError(message);
        }
        // Every other path disables functions, posts the enabled state, stops playback, releases
        // any pending or active call with its popup and removes the guide.
        functionManager.setFunctionsEnabled(false);
        notifyBundleEnableState();

        if (display) {
            functionManager.setPressedInfo(functionManager.getInfo(66), false, false);
            functionManager.setPressedInfo(functionManager.getInfo(63), false, false);
            functionManager.setPressedInfo(functionManager.getInfo(72), false, false);
            functionManager.setPressedInfo(functionManager.getInfo(6), false, false);
        }
        talkView.stopPlayback();
        if (callStatus != -1) {//通话中结束通话
            talkView.releaseTalk();
            if (talkPopup != null && talkPopup.isShowing()) {
                talkPopup.dismissPopup();
            }
        }
        if (guideController != null) {
            guideController.remove();
            guideController = null;
        }
    }

    @Override
    public void onDetailLoaded() {

    }

    @Override
    public void setAvatarVisible(boolean emergency) {
        // Passes this fragment and the flag to VoiceListHelper.
        VoiceListHelper.notifyDetailChanged(this, emergency);
    }

    @Override
    public String getBusTag() {
        // Live is this fragment's bus tag; notifyCallStatus and notifyCallingStatus post under it.
        return "Live";
    }

    @Override
    public void onDeviceChanged(@NonNull DeviceWrapper wrapper, boolean list) {

    }

    @Override
    public void setHeaderVisible(boolean list) {

    }

    @Override
    public void setListMode(boolean list) {

    }

    @Override
    public void onDetailCleared() {

    }

    @Override
    public boolean needsListRefresh() {
        return false;
    }

    @Override
    public void onDetailReload() {

    }

    @Override
    public void refreshDetail() {
        VoiceListHelper.notifyDetailRefresh(this);
    }
}
