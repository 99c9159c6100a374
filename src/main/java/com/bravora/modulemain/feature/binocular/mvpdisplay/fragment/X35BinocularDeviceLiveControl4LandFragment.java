/*
 * Runs the landscape live-view control layer: a horizontal strip of function buttons, a call
 * button with ringing and in-call layouts, a three-way voice picker, a canned-reply popup, and
 * quality and resolution pop-up menus. Clicks go to two presenters registered in initViews:
 * displayPresenter for view, channel and menu data, and callPresenter for talk, sound, recording
 * and playback. The interface callbacks lower down apply their results to the views and to the
 * function list that displayHelper and functionAdapter share. Call progress lives in callStatus
 * and voiceType and is posted as Bundles through BusManager, while bundleListener handles
 * float-display, prompt, replay and enable Bundles. initData builds the list and starts the first
 * preview, and onDestroyView unregisters both bus listeners and clears the lists.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.core.Controller;
import com.app.jagles.util.StorageUtils;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.bus.BusManager.BusListener;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.SpinnerDialog;
import com.bravora.commonutils.dialog.ToggleDialog2;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.LocaleUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.VibrationHelper;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.feature.binocular.dialog.BinocularMessageLandPopupWindow;
import com.bravora.modulemain.helper.display.ViewDisplay;
import com.bravora.modulemain.listenner.MultiItemSelectListener;
import com.bravora.modulemain.mvpdisplay.contact.DeviceMenuView;
import com.bravora.modulemain.mvpdisplay.contact.DeviceMenuPresenter;
import com.bravora.modulemain.mvpdisplay.contact.ContactDetailView;
import com.bravora.modulemain.mvpdisplay.contact.TalkView;
import com.bravora.modulemain.mvpdisplay.contact.DisplayUtils;
import com.bravora.modulemain.mvpdisplay.contact.EditModeUtils;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePreviewPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePreviewPresenter2;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class X35BinocularDeviceLiveControl4LandFragment extends X35DisplayFragment implements DeviceMenuView, ContactDetailView, DisplayFunctionRecyclerAdapter.FunctionListener, BusListener {

    /**
     * Views bound by ButterKnife from numeric ids. mVoiceTypeFl and mChangeVoiceIv are shown one
     * at a time: onChangeVoiceClicked opens the voice frame, while onHangUpClicked and onBusEvent
     * switch the pair back according to voiceMenuOpen.
     */
    @BindView(9235)
    FrameLayout mVoiceTypeFl;
    @BindView(4997)
    ImageView mChangeVoiceIv;
    @BindView(4929)
    LinearLayout mCallNormalLl;
    /**
     * mCallNormalLl and mCallingFl are swapped as a pair: showCallingUi hides the normal row and
     * shows the calling frame, resetCallUi does the reverse, and setFloatDisplayVisible touches
     * the normal row only while callStatus is -1.
     */
    @BindView(4931)
    FrameLayout mCallingFl;
    @BindView(8845)
    FrameLayout mTitleBackFl;
    @BindView(4927)
    ImageView mCallIv;
    @BindView(7343)
    ImageView mMessageIv;
    /**
     * Three icon and wave pairs, one per voice type; updateVoiceTypeIcons gives the selected icon
     * its alternate image and shows and animates only its wave view, clearing the other two.
     */
    @BindView(9107)
    ImageView mUncleIv;
    @BindView(9109)
    ImageView mUncleWaveIv;
    @BindView(7673)
    ImageView mOriginalIv;
    @BindView(7675)
    ImageView mOriginalWaveIv;
    @BindView(6853)
    ImageView mJokerIv;
    @BindView(6855)
    ImageView mJokerWaveIv;

    /**
     * Removed and nulled in onDestroyView and setDevicePosition; onConfigurationChanged removes it
     * but keeps the reference.
     */
    private Controller guideController;

    /**
     * Created in initData and handed to displayHelper.bindAdapter as well as to addFunction and
     * appendFunction, so inserts into functionList reach the strip through this adapter.
     */
    private DisplayFunctionRecyclerAdapter functionAdapter;
    @BindView(5698)
    JARecyclerView mDisplayFunctionControlTopRv;

    /**
     * Ordered list shown by functionAdapter. initData appends keys 162, 31, 25 and 28;
     * refreshDevices, setEditable, showGatewayMode and showSingleChannelMode add further keys only
     * after a contains check, so each of those keys appears at most once as long as
     * displayHelper.getInfo returns the same object for a key.
     */
    private final List<FunctionViewInfo> functionList = new ArrayList<>();//功能列表
    /**
     * Zero-based device numbers collected by setDevicePosition for code -30; kept sorted
     * ascending, shown one-based, and emptied only in onDestroyView, so the toast grows across
     * repeated reports.
     */
    private final ArrayList<Integer> selectedIndexes = new ArrayList<>();

    private final DeviceMenuPresenter displayPresenter = new DevicePreviewPresenter2();

    protected final TalkView callPresenter = new DevicePreviewPresenter();

    /**
     * Call state. -1 means no call here, so onCallClicked starts a call only then and releaseTalk
     * is skipped in that case. call() sets 0, setEditMode sets 2 on answer or -1 otherwise, and
     * onBusEvent copies any differing posted value. isSnapshotting reports true for every value
     * other than -1.
     */
    private int callStatus = -1;

    /**
     * True while the voice-type frame is open; sent with voiceType by sendVoiceTypeState and
     * overwritten from the same Bundle keys in onBusEvent.
     */
    private boolean voiceMenuOpen;

    /**
     * 0:正常 1:叔叔 2:搞怪
     */
    private int voiceType = 0;

    /**
     * A single AnimationSet started on whichever wave view updateVoiceTypeIcons selects; built by
     * initWaveAnimation at the start of initData.
     */
    private AnimationSet waveAnimationSet;
    /**
     * Loaded in initData and started on mCallIv by showCallingIcon and by onBusEvent for status 0;
     * showCallingUi and resetCallUi clear it.
     */
    private Animation callAnimation;
    private BinocularMessageLandPopupWindow messagePopup;

    /**
     * Set through setPendingStart before initData runs; initData reads it once and then resets it
     * to false.
     */
    private boolean pendingStart;
    private ToggleDialog2 confirmDialog;
    private SpinnerDialog spinnerDialog;
    private MultiItemWrapperWindow menuWindow;
    private MultiItemWrapperWindow resolutionWindow;
    private PlayerController player;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs the fragment; used only for the 100 ms delay before sendCustomAudio.
     */
    private Handler handler = new Handler();
    /**
     * Each ViewDisplay wraps one icon and is added as an observer of displayHelper in initData;
     * onDestroyView drops the references, and callIconHelper is also toggled directly around a
     * call.
     */
    private ViewDisplay callIconHelper, messageIconHelper;
    /**
     * Restored from the saved Bundle in onCreateView; wasVisible and restoredFromState together
     * decide in onConnectState whether landscape display mode is re-applied once after recreation.
     */
    private boolean wasVisible;
    /**
     * Last value accepted by selectSplitCount; starts at 0 and is re-applied when the page becomes
     * visible from the lifecycle.
     */
    private int lastSeekValue;
    private boolean restoredFromState;
    /**
     * Both flags are saved and restored across recreation; showSingleChannelMode and
     * showMultiChannelMode set supportPanorama, showGatewayMode sets supportDefinition.
     */
    private boolean supportPanorama;
    private boolean supportDefinition;

    @Override
    protected int getLayoutId() {
        return R.layout.W1;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only a recreated fragment gets a non-null Bundle. The flags are read before
        // super.onCreateView, so they already hold their saved values whenever initData and
        // onConnectState consult them.
        if (savedInstanceState != null) {
            restoredFromState = true;
            supportPanorama = savedInstanceState.getBoolean("SUPPORT_PANORAMA", false);
            supportDefinition = savedInstanceState.getBoolean("SUPPORT_DEFINITION", false);
            wasVisible = savedInstanceState.getBoolean(IS_VISIBLE, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Both presenters are field-initialised at construction, so the two objects registered
        // here are the same ones every later method calls.
        addPresenter(displayPresenter);
        addPresenter(callPresenter);
    }

    @Override
    protected void initData() {
        // The wave AnimationSet must exist before any voice-type update starts it on a view.
        initWaveAnimation();

        // The video height becomes the item size passed to the adapter; the width argument is 0.
        Size size = getVideoSize();
        //功能列表
        functionList.add(displayHelper.getInfo(162));//并列显示
        functionList.add(displayHelper.getInfo(31));//回放
        functionList.add(displayHelper.getInfo(25));//录像
        FunctionViewInfo change = displayHelper.getInfo(28);//语音通话
        if (presenter != null) { // 确保非空
            displayHelper.setPressed(27, presenter.isPreviewing(), false);
            displayHelper.setPressed(28, presenter.isPreviewing(), false);
        }
        functionList.add(change);

        functionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        functionAdapter.setItemSize(0, size.getHeight());
        functionAdapter.setColumnCount(7);//设置列数7
        functionAdapter.setFunctionListener(this);
        functionAdapter.setData(functionList);

        // Binding happens after setData, so the adapter already holds functionList when
        // displayHelper receives it.
        displayHelper.bindAdapter(functionAdapter);

        // With reverseLayout true, the first item, key 162, is laid out at the end edge (the right
        // in a left-to-right locale) and later items run toward the start.
        mDisplayFunctionControlTopRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDisplayFunctionControlTopRv.setAdapter(functionAdapter);

        // onConnectState with success false and error 0 is used here only to push the current
        // channel into both presenters and, after a visible restore, to apply landscape display
        // mode once and clear restoredFromState.
        displayPresenter.initView();
        onConnectState(false, 0, getCurrentChannel());

        // When a start is pending, the view is torn down and onUserVisibleChanged runs with
        // fromLifeCycle true, which calls onPlayerReady and re-applies lastSeekValue; otherwise it
        // runs with false and skips both.
        if (pendingStart) {
            displayPresenter.destroyView();
        }
        onUserVisibleChanged(true, pendingStart);
        pendingStart = false;
        callAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.h);

        // Both icon helpers observe displayHelper and start with its current enabled state, so the
        // call and message icons follow later enable changes.
        callIconHelper = new ViewDisplay(getActivity(), mCallIv);
        displayHelper.addObserver(callIconHelper);
        callIconHelper.setEnabledState(displayHelper.isEnabled());

        messageIconHelper = new ViewDisplay(getActivity(), mMessageIv);
        displayHelper.addObserver(messageIconHelper);
        messageIconHelper.setEnabledState(displayHelper.isEnabled());
        // Registered here and unregistered in onDestroyView; each listener has its own getBusTag,
        // "Live" for this fragment and "float" for bundleListener.
        BusManager.register(this);
        BusManager.register(bundleListener);
        // In a right-to-left locale the back button is mirrored by rotating it 180 degrees around
        // the Y axis.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mTitleBackFl.setRotationY(180);
        }

        // onConnectState above has already cleared restoredFromState when wasVisible was true, so
        // a visible restore reaches the final else and calls onPlayerReady, while a hidden restore
        // only clears the flag here and skips onPlayerReady.
        if (restoredFromState) {
            if ( wasVisible) {
                callPresenter.setDisplayMode(Configuration.ORIENTATION_LANDSCAPE);
            } else {
                restoredFromState = false;
            }
        } else {
            displayPresenter.onPlayerReady(player, false, true);
        }
    }

    private void switchPlayback(boolean forward) {
        // Without storage permission the request is made and this call returns without changing
        // playback.
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        }

        // forward true starts playback; false stops it, passing whether displayHelper's functions
        // are enabled.
        if (forward) {
            callPresenter.startPlayback();
        } else {
            callPresenter.stopPlayback(displayHelper.isEnabled());
        }
    }

    @Override
    public void showDeleteDialog() {
        // Only shows a toast with a fixed string; no dialog is created.
        showToastText(getStringRes(ResourceIds.fr), true);
    }

    @Override
    public void refreshStreamState() {
        // setBackEnabled(false) disables every function, then keeps keys 30 and 31 enabled when
        // pressed and enables key 90.
        showEmptyDetail();
        setBackEnabled(false);
    }

    @Override
    public void refreshGuide() {
    }

    private void initWaveAnimation() {
        // Each pulse scales from 1.0 to 1.3 around the view's centre (pivot 0.5, 0.5 relative to
        // self). The 500 ms duration is set on the set, which applies it to the child, and the
        // child's repeat count is INFINITE until clearAnimation is called.
        waveAnimationSet = new AnimationSet(true);
        ScaleAnimation waveAnimation = new ScaleAnimation(1.0F, 1.3F, 1.0F, 1.3F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
        waveAnimation.setRepeatCount(Animation.INFINITE);
        waveAnimationSet.setDuration(500);
        waveAnimationSet.addAnimation(waveAnimation);
    }

    @Override
    public boolean shouldAllowChange(boolean forward) {
        // While visible, the page change is refused. The two lockOrientation calls, portrait and then
        // unspecified, run before returning false.
        if (getUserVisibleHint()) {
            presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        }
        return super.shouldAllowChange(forward);
    }

    @Override
    public void selectDevice(boolean selected) {
    }

    @Override
    public boolean isFullScreenEnabled() {
        // The call is released only if checkAvailable let playback open (no recording runs) and a call exists
        // (status not -1). Audio is stopped in every case.
        boolean result = callPresenter.checkAvailable(getStringRes(ResourceIds.mC));
        if (result) {
            if (callStatus != -1) {
                callPresenter.releaseTalk();
            }
        }
        callPresenter.stopPlayback();
        onHeadsetChanged();
        return result;
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser, boolean fromLifeCycle) {
        // super runs first. On becoming visible from the lifecycle, onPlayerReady and
        // selectSplitCount re-apply the player and the last split value. isAnswered is queried
        // only when both permission checks fail, and keys 27 and 28 are re-synced with
        // isPreviewing. Both presenters are told of the change whether visible or hidden.
        super.onUserVisibleChanged(isVisibleToUser, fromLifeCycle);
        if (isVisibleToUser) {
            if (fromLifeCycle) {
                displayPresenter.onPlayerReady(player, true, true);
                selectSplitCount(lastSeekValue);
            }
            if (!presenter.checkPermission(true, false)
                    && !presenter.checkPermission(true, true)) {
                callPresenter.isAnswered();
            }
            if (presenter != null) { // 确保非空
                displayHelper.setPressed(27, presenter.isPreviewing(), false);
                displayHelper.setPressed(28, presenter.isPreviewing(), false);
            }
        }
        callPresenter.onVisibleChanged(isVisibleToUser, fromLifeCycle);
        displayPresenter.setFlags(isVisibleToUser, fromLifeCycle);
    }

    @OnClick(4927)
    public final void onCallClicked(View view) {
        // A click is ignored unless callStatus is -1. When the network check fails the method
        // returns at once; otherwise vibration follows call() even if call() returned early to
        // request record permission.
        if (callStatus == -1) {
            if (!NetworkUtils.checkNetwork(getActivity())) {
                return;
            }
            call();
            VibrationHelper.getInstance().vibrate();
        }
    }

    @OnClick(6272)
    public final void onHangUpClicked(View view) {
        // callStatus is not changed here; it moves only through call, setEditMode, setSaveEnabled
        // and onBusEvent. The voice frame is closed and all three wave animations are stopped, so
        // none keeps running after hang-up.
        callPresenter.releaseTalk();
        VibrationHelper.getInstance().vibrate();
        mChangeVoiceIv.setVisibility(View.VISIBLE);
        mVoiceTypeFl.setVisibility(View.GONE);
        voiceMenuOpen = false;
        mUncleWaveIv.clearAnimation();
        mOriginalWaveIv.clearAnimation();
        mJokerWaveIv.clearAnimation();
    }

    @OnClick(4997)
    public final void onChangeVoiceClicked(View view) {
        mChangeVoiceIv.setVisibility(View.GONE);
        mVoiceTypeFl.setVisibility(View.VISIBLE);
        voiceMenuOpen = true;
        voiceType = 0;
        updateVoiceTypeIcons();
    }

    @OnClick({9107, 7673, 6853})
    public final void onVoiceClicked(View view) {
        // A null view is treated like the R.id.ap view and selects type 0. Choosing the type
        // already in force returns before updateVoiceTypeIcons, so callPresenter.setVoiceType is
        // not called again. An id matching none of the three leaves voiceType unchanged but still
        // refreshes the icons.
        if (view == null || view.getId() == R.id.ap) {
            if (voiceType == 0) return;
            voiceType = 0;
        } else if (view.getId() == R.id.GA) {
            if (voiceType == 1) return;
            voiceType = 1;
        } else if (view.getId() == R.id.cj) {
            if (voiceType == 2) return;
            voiceType = 2;
        }
        updateVoiceTypeIcons();
    }

    @OnClick(7343)
    public void onMessage(View view) {
        // The popup and its listener are built on the first click and reused until onDestroyView
        // nulls them.
        if (messagePopup == null) {
            messagePopup = new BinocularMessageLandPopupWindow(getContext());
            messagePopup.setListener(new BinocularMessageLandPopupWindow.AnswerListener() {
                private void sendCustomAudio(List mAnswerList) {
                    // Returns when the activity is finishing. A null or empty list is posted as a
                    // null string under "add_custom_audio"; otherwise the list is serialised to
                    // JSON with the shared Gson instance.
                    if (getActivity().isFinishing()) return;
                    Bundle bundle = new Bundle();
                    String extraAnswers = null;
                    if (mAnswerList != null && mAnswerList.size() > 0) {
                        extraAnswers = JsonUtils.getGson().toJson(mAnswerList);
                    }
                    bundle.putString("add_custom_audio", extraAnswers);
                    BusManager.post(bundleListener, bundle);
                }

                @Override
                public void onAnswerSelected(LocalAudioAnswerInfo audioAnswerInfo) {
                    // The popup is dismissed before the answer plays.
                    messagePopup.dismiss();
                    callPresenter.playAnswer(audioAnswerInfo);
                }

                @Override
                public void onRecordsSelected(List<LocalAudioAnswerInfo> answerList) {
                    // Without record permission it requests it with code 104, the same code call()
                    // uses, and drops this selection. Otherwise shouldAllowChange(false) runs
                    // first and the list is posted 100 ms later through handler.
                    if (!PermissionUtil.hasRecordPermission(getContext())) {
                        requestPermissions(PermissionConstants.RECORD_AUDIO, 104);
                        return;
                    }
                    shouldAllowChange(false);
                    handler.postDelayed(() -> sendCustomAudio(answerList), 100);
                }
            });
        }

        // Repeat clicks while the popup is showing do nothing.
        if (!messagePopup.isShowing()) {
            messagePopup.showAtView(view);
        }
    }

    private void sendCallStatus() {
        // Posts callStatus under "call_status", the key onBusEvent compares with its own value;
        // called after changes in call, setEditMode and setSaveEnabled and on turning to portrait.
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", callStatus);
        BusManager.post(this, bundle);
    }

    private void sendVoiceTypeState() {
        // Both values go in one Bundle because onBusEvent reads "change_voice_menu_open" only when
        // "call_voice_type" is present.
        Bundle bundle = new Bundle();
        bundle.putBoolean("change_voice_menu_open", voiceMenuOpen);
        bundle.putInt("call_voice_type", voiceType);
        BusManager.post(this, bundle);
    }

    @Override
    public void onDestroyView() {
        // Listeners are unregistered after super. The lists are cleared because initData appends
        // keys 162, 31, 25 and 28 without checking, so a rebuilt view would otherwise hold them
        // twice; the three dialogs are dismissed if showing and dropped.
        super.onDestroyView();
        BusManager.unregister(this);
        BusManager.unregister(bundleListener);
        selectedIndexes.clear();
        functionList.clear();
        callIconHelper = null;
        messageIconHelper = null;
        if (guideController != null) {
            guideController.remove();
            guideController = null;
        }
        if (spinnerDialog != null) {
            if (spinnerDialog.isShowing()) {
                spinnerDialog.dismiss();
            }
            spinnerDialog = null;
        }

        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }

        if (messagePopup != null) {
            if (messagePopup.isShowing()) {
                messagePopup.dismiss();
            }
            messagePopup = null;
        }
    }

    @Override
    public void onPause() {
        // Only the visible page pauses: talk is paused, playback stopped, sound turned off and
        // functions disabled, all before super.onPause.
        if (getUserVisibleHint()) {
            callPresenter.onPause();
            callPresenter.pauseTalk();
            callPresenter.stopPlay();
            callPresenter.setSound(false, true);
            setBackEnabled(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume and only when the page is visible and connected; error and
        // prompt are cleared by posting nulls before the presenters resume.
        if (getUserVisibleHint() && isConnected()) {
            sendPlayError(null);
            sendPlayPrompt(null, 0);
            callPresenter.onResume();
            callPresenter.isAnswered();
            displayPresenter.resumeView();
        }
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        // Example with enabled false: every function is disabled, then keys 30 and 31 are
        // re-enabled if pressed and key 90 is enabled. With enabled true, keys 48 and 49 are
        // disabled when displayPresenter is not muted and left as setFunctionsEnabled set them
        // when it is.
        displayHelper.setFunctionsEnabled(enabled);
        FunctionViewInfo loop = displayHelper.getInfo(30);//循环播放
        if (loop != null && loop.isPressed()) {
            displayHelper.enableInfo(loop);
        }
        FunctionViewInfo playback = displayHelper.getInfo(31);//回放
        if (playback != null && playback.isPressed()) {
            displayHelper.enableInfo(playback);
        }

        if (enabled && !displayPresenter.isMuted()) {
            //不是播放状态时禁用
            displayHelper.setInfoEnabled(displayHelper.getInfo(48), false);
            displayHelper.setInfoEnabled(displayHelper.getInfo(49), false);
        }
        if (!enabled) {
            displayHelper.enableInfo(displayHelper.getInfo(90));//启用返回
        }
    }

    @OnClick(8845)
    public final void onBackClicked(View view) {
        // The return value is ignored; while visible the orientation is locked to portrait and
        // then unspecified, and when hidden the superclass decides.
        shouldAllowChange(true);
    }

    private void sendFloatDisplayAction(boolean visible) {
        // Posts the flag under "float_display_action" through bundleListener; onFunctionClick
        // sends true on every button click.
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_action", visible);
        BusManager.post(bundleListener, bundle);
    }

    private void sendFloatDisplayVisibility(boolean visible) {
        // Posts under "float_display_visibility", the key bundleListener maps to
        // setFloatDisplayVisible while the page is visible.
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_visibility", visible);
        BusManager.post(bundleListener, bundle);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void resetView() {

    }

    @Override
    public Object onBusEvent(Bundle data) {
        // A null Bundle is ignored. The voice branch always applies the menu visibility but
        // refreshes the icons, and with them callPresenter's voice type, only while callStatus is
        // 1 or 2.
        if (data == null) return null;
        if (data.containsKey("call_voice_type")) {
            voiceMenuOpen = data.getBoolean("change_voice_menu_open");
            mChangeVoiceIv.setVisibility(voiceMenuOpen ? View.GONE : View.VISIBLE);
            mVoiceTypeFl.setVisibility(voiceMenuOpen ? View.VISIBLE : View.GONE);
            voiceType = data.getInt("call_voice_type");
            if (callStatus == 2 || callStatus == 1) {
                updateVoiceTypeIcons();
            }
        }

        if (data.containsKey("call_status")) {
            int newCallStatus = data.getInt("call_status");
            // An unchanged status is ignored. Example: local 0 and posted -1 reach the default
            // branch; setSaveEnabled(false) ends talk, resets the call UI, sets -1 and posts it,
            // and the assignment below stores -1 again. Status 1 or 2 enables key 19 and shows the
            // calling layout without turning audio on.
            if (callStatus != newCallStatus) {
                switch (newCallStatus) {
                    case 1:
                    case 2:
                        displayHelper.enableInfo(displayHelper.getInfo(19));
                        showCallingUi(false);
                        break;
                    case 0:
                        displayHelper.setInfoEnabled(displayHelper.getInfo(19), false);
                        mCallIv.setImageResource(R.mipmap.B1);
                        mCallIv.startAnimation(callAnimation);
                        break;
                    default:
                        setSaveEnabled(false);
                        break;
                }
                callStatus = newCallStatus;
            }
        }
        return null;
    }

    @Override
    public String getBusTag() {
        // Tag of this fragment's own listener; bundleListener uses "float".
        return "Live";
    }

    private final BusListener bundleListener = new BusListener() {
        @Override
        public Object onBusEvent(Bundle data) {
            // Ignored while hidden. Keys are tested in an else-if chain, so a Bundle holding
            // several keys is handled only for the first match in this order.
            if (!getUserVisibleHint()) return null;
            if (data.containsKey("float_display_visibility")) {
                boolean visible = data.getBoolean("float_display_visibility");
                setFloatDisplayVisible(visible);
            } else if (data.containsKey("play_prompt_conn")) {
                boolean con = data.getBoolean("play_prompt_conn");
                // On a true flag, a connected page resets the scale mode for the current channel
                // and reconnects; the prompt is cleared in either case. A false flag does nothing.
                if (con) {
                    if (isConnected()) {
                        player.setScaleMode(getCurrentChannel());
                        callPresenter.reconnect();
                    }
                    sendPlayPrompt(null, 0);
                }
            } else if (data.containsKey("play_action")) {
                boolean play = data.getBoolean("play_action");
                if (play) {
                    callPresenter.isAnswered();
                }
            } else if (data.containsKey("bundle_replay_action")) {
                boolean action = data.getBoolean("bundle_replay_action");
                if (action) {
                    callPresenter.pauseTalk();
                    callPresenter.isAnswered();
                    sendPlayError(null);
                }
            } else if (data.containsKey("enable_action")) {
                // The enable flag applies to every function. When disabling, any call state other
                // than -1 is released and key 90 is re-enabled.
                boolean enable = data.getBoolean("enable_action");
                displayHelper.setFunctionsEnabled(enable);
                if (!enable) {
                    if (callStatus != -1) {
                        callPresenter.releaseTalk();
                    }
                    displayHelper.enableInfo(displayHelper.getInfo(90));//启用返回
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
     * 设置小窗口是否显示
     *
     * @param visible
     */
    private void setFloatDisplayVisible(boolean visible) {
        // Hiding also dismisses the quality menu and the display window. The normal call row
        // follows visibility only while callStatus is -1, so during a call the calling layout
        // stays as it is.
        mDisplayFunctionControlTopRv.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTitleBackFl.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            if (menuWindow != null && menuWindow.isWindowShowing()) {
                menuWindow.dismissWindow();
            }
            hideDisplayWindow();
        }
        if (callStatus == -1) {
            mCallNormalLl.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateDeviceStatus(Map<Integer, Integer> map) {
        // Data is ignored until showResolutionMenu has built the window; a null map keeps the
        // previous items.
        if (resolutionWindow == null) return;
        if (map != null) {
            // Each entry becomes an item with the key as value and the mapped integer as title
            // text, then the order is reversed. Example: a map iterating {0=4, 1=9} in that order
            // lists value 1 titled "9" first, then value 0 titled "4", in a two-column grid.
            List<MultiItemData> datas = new ArrayList<>();
            Set<Integer> keys = map.keySet();
            for (int key : keys) {
                MultiItemData data = new MultiItemData();
                data.setValue(key);
                data.setTitle("" + map.get(key));
                datas.add(data);
            }
            Collections.reverse(datas);
            resolutionWindow.setData(datas);
            resolutionWindow.setGridMode(true, 2);
        }
    }

    @Override
    public void bindPlayer(PlayerController player) {
        // Kept in a field because initData, selectSplitCount, showResolutionMenu and
        // bundleListener call the player directly.
        this.player = player;
        super.bindPlayer(player);
    }

    @Override
    public boolean onFunctionTouch(View view, FunctionViewInfo info, int position, MotionEvent event) {
        return false;
    }

    public void setPendingStart(boolean start) {
        // Takes effect only if called before initData, which consumes and resets it.
        this.pendingStart = start;
    }

    @Override
    public boolean onFunctionClick(View view, FunctionViewInfo info, int position) {
        // float_display_action is posted for every clicked key, handled or not.
        sendFloatDisplayAction(true);

        int what = info.getKey();
        // Keys 10 and 31 return false; every other key, including one with no case, returns true.
        switch (what) {
            case 10:
                if (displayPresenter.isActive()) {
                    showMenuWindow(view);
                }
                return false;
            case 25://录像
                checkAndStartRecord();
                break;
            case 28://语音
                if (presenter != null) { // 确保非空
                    // The pressed state before the click decides the new state. Example: pressed
                    // false gives audio mode true, toggleSound(true, false, true) and key 27
                    // pressed.
                    presenter.setAudioMode(!info.isPressed());
                }
                callPresenter.toggleSound(!info.isPressed(), false, true);
                displayHelper.setPressed(27, !info.isPressed(), false);
                break;
            case 148://全屏
                // Playback is started first, then the inverse of the current pressed state is
                // cached.
                callPresenter.startPlayback();
                HabitCache.setEnableLandFullScreen(!info.isPressed());
                break;
            case 162://并列显示
                // Nothing happens, not even caching, when presenter is null.
                if (presenter != null) {
                    HabitCache.setEnableLandParallel(!info.isPressed());
                    presenter.toggleParallel();
                }
                break;
            case 145://cg-分辨率菜单
                showResolutionMenu(view);
                break;
            case 34:
                callPresenter.releaseTalk();
                break;
            case 31:
                // Pressed false starts playback and pressed true stops it, through
                // switchPlayback's storage-permission gate.
                switchPlayback(!info.isPressed());
                return false;
        }
        return true;
    }

    @Override
    public void onShowTips() {
        DisplayUtils.showTips(this);
    }

    @Override
    public void refreshMenu() {

    }

    @Override
    public void refreshList() {

    }

    @Override
    public void refreshDetail() {

    }

    @Override
    public void bindDevice(@NonNull DeviceWrapper device, boolean isOwner) {

    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void bindDeviceStatus(DeviceWrapper device, int status, String time) {

    }

    @Override
    public void setStreamMode(int index) {
        // The stream index only selects the quality icon shown on keys 9 and 10.
        updateVoiceIcons(index);
    }

    @Override
    public void updateStatus() {

    }

    @Override
    public void updateTitle() {

    }

    @Override
    public void hideTips() {

    }

    @Override
    public void setEditMode(boolean editable) {
        EditModeUtils.setEditMode(this, editable);
    }

    @Override
    public boolean isEditing() {
        return false;
    }

    @Override
    public void closeMenu() {

    }

    @Override
    public void hideGuide() {

    }

    @Override
    public void showLoading() {
        // The dialog is created once an activity exists and then reused; a second call while
        // showing does not show it twice.
        if (spinnerDialog == null && getActivity() != null) {
            spinnerDialog = new SpinnerDialog(getActivity());
        }
        if (spinnerDialog != null && !spinnerDialog.isShowing()) {
            spinnerDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (spinnerDialog != null && spinnerDialog.isShowing()) {
            spinnerDialog.dismiss();
        }
    }

    @Override
    public void showMultiChannelMode() {
        // Key 43 is removed and supportPanorama cleared; showSingleChannelMode reverses both,
        // appending key 43 at the end only if absent.
        supportPanorama = false;
        displayHelper.removeFunction(43, functionList);
    }

    @Override
    public void setOrientationMode(int orientation) {

    }

    @Override
    public void showEditableUnknown() {
        // Key 156 is removed only when present; setEditable adds it back after key 28.
        FunctionViewInfo progressInfo = displayHelper.getInfo(156);
        if (functionList.contains(progressInfo)) {
            displayHelper.removeFunction(156, functionList);
        }
    }

    @Override
    public void showFailure() {

    }

    @Override
    public void showSingleChannelMode() {
        supportPanorama = true;
        FunctionViewInfo errorInfo = displayHelper.getInfo(43);
        if (!functionList.contains(errorInfo)) {
            displayHelper.appendFunction(43, functionList, functionAdapter);
        }
    }

    @Override
    public void selectSplitCount(int index) {
        // Ignored while the player's playback state is above 0; otherwise the index is remembered
        // so onUserVisibleChanged can re-apply it, then passed to presenter.setOrientation.
        if (player.getPlaybackState() > 0) {
            return;
        }
        lastSeekValue = index;
        presenter.setOrientation(index);
    }

    @Override
    public void onScaleChanged(int orientation, float x, boolean fromUser) {

    }

    @Override
    public void setDeviceSize(int width, int height) {
        // When functions are disabled, error and prompt are cleared and functions re-enabled; in
        // every case sound then follows key 28's pressed state.
        if (!displayHelper.isEnabled()) {
            sendPlayError(null);
            sendPlayPrompt(null, 0);
            setBackEnabled(true);
        }
        FunctionViewInfo talk = displayHelper.getInfo(28);
        callPresenter.setSound(talk.isPressed(), false);
    }

    @Override
    public void setSaveEnabled(boolean isEnable) {
        // Full call reset: talk ends, status and voice type return to -1 and 0, the UI resets
        // (audio keys too when isEnable is true) and -1 is posted.
        callPresenter.endTalk();
        callStatus = -1;
        voiceType = 0;
        resetCallState(isEnable);
        sendCallStatus();
    }

    @Override
    public void setEditMode(boolean answered, boolean talkOn) {
        // Ignored unless resumed. An answer shows the calling layout, turning audio on only when
        // talkOn is true, and sets status 2; otherwise the UI resets with a toast and status -1.
        // Both paths post the status and re-enable the call icon.
        if (!isResumed()) {
            return;
        }
        if (answered) {
            showCallingUi(talkOn);
            callPresenter.setAnswered(true);
            callStatus = 2;
        } else {
            resetCallUi();
            showToastResShort(ResourceIds.Rp);
            callStatus = -1;
        }
        sendCallStatus();
        callIconHelper.setEnabledState(true);
    }

    @Override
    public void setDeviceMode(int mode) {
        // Keys 31 and 30 are marked pressed before the superclass handles the mode.
        displayHelper.setPressed(31, true, false);
        displayHelper.setPressed(30, true, false);
        super.setDeviceMode(mode);
    }

    @Override
    public void clearDeviceInfo() {
        // Both keys are unpressed first. When functions are off they are also disabled, matching
        // setBackEnabled, which keeps 30 and 31 enabled only while pressed.
        displayHelper.setPressed(31, false, false);
        displayHelper.setPressed(30, false, false);
        super.clearDeviceInfo();
        if (!displayHelper.isEnabled()) {
            FunctionViewInfo loop = displayHelper.getInfo(30);
            FunctionViewInfo playback = displayHelper.getInfo(31);
            displayHelper.setInfoEnabled(loop, false);
            displayHelper.setInfoEnabled(playback, false);
        }
    }

    @Override
    public void setCount(int count) {
        // The count goes in a one-element array as the middle argument; the other two are null.
        callPresenter.setGains(null, new int[]{count}, null);
    }

    @Override
    public void onCloseRequested() {
        closeDisplay();
    }

    @Override
    public void onConnectState(boolean success, int error, int channel) {
        // Both presenters follow the channel. Landscape display mode is re-applied only once after
        // a visible restore, because restoredFromState is cleared here.
        callPresenter.setChannel(channel);
        displayPresenter.selectIndex(channel);

        if (restoredFromState && wasVisible) {
            callPresenter.setDisplayMode(Configuration.ORIENTATION_LANDSCAPE);
            restoredFromState = false;
        }
    }

    @Override
    public void refreshDevices() {
        // Key 145 is inserted right after key 28, or appended when 28 is absent. Example: [162,
        // 31, 25, 28] has 28 at index 3, so 145 goes to index 4.
        FunctionViewInfo res = displayHelper.getInfo(145);
        if (!functionList.contains(res)) {
            int tagIndex = functionList.indexOf(displayHelper.getInfo(28));
            if (tagIndex >= 0) {
                displayHelper.addFunction(145, functionList, tagIndex + 1, false, functionAdapter);
            } else {
                displayHelper.appendFunction(145, functionList, functionAdapter);
            }
        }
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // Both presenters are field-initialised, so they exist even when arguments are set right
        // after construction; each restores from the same Bundle.
        super.setArguments(args);
        if (args != null) {
            displayPresenter.restoreState(args);
            callPresenter.restoreState(args);
        }
    }

    @Override
    public void setDevicePosition(int position, int device) {
        // Maps a negative code to an error string. Codes -60 and -90 set none; -60 instead clears
        // the error, posts a null battery-low prompt and a prompt with an icon. Any code without a
        // case gets the qz string.
        String error = null;
        switch (position) {
            case -20://未知
                if (displayPresenter.isVisible()) {
                    error = getStringRes(ResourceIds.qg);
                } else if (displayPresenter.hasDevices()) {
                    error = getStringRes(ResourceIds.qg);
                } else {
                    error = getStringRes(ResourceIds.ty);
                }
                break;
            case -30:
                // While displayPresenter.isEmpty, the device number is collected and a toast lists
                // every collected number one-based, then the method returns without the shutdown
                // steps below. Example: devices 2 then 0 give [0, 2] and the text "1, 3".
                if (displayPresenter.isEmpty()) {
                    int number = device;
                    if (!selectedIndexes.contains(number)) {
                        selectedIndexes.add(number);
                    }
                    Collections.sort(selectedIndexes, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < selectedIndexes.size(); i++) {
                        builder.append(selectedIndexes.get(i) + 1);
                        if (i != selectedIndexes.size() - 1) {
                            builder.append(", ");
                        }
                    }
                    showToastShort(getStringRes(ResourceIds.u4) + builder.toString() + getStringRes(ResourceIds.w9));
                    return;
                } else {
                    error = getStringRes(ResourceIds.ig);
                }
                break;
            case -40://主码下线
                error = getStringRes(ResourceIds.Zf);
                break;
            case -60://电池供电，电量不足
                sendPlayError(null);
                sendBatteryLowPrompt(null);
                sendPlayPrompt(getStringRes(ResourceIds.Un), R.mipmap.v4);
                break;
            case -130:
                error = getStringRes(ResourceIds.lk);
                break;
            case -150: {
                error = getStringRes(ResourceIds.Dv);
            }
            break;
            case -160:
                error = getStringRes(ResourceIds.zl);
                break;
            case -170:
                error = getStringRes(ResourceIds.di);
                break;
            case -180:
                error = getStringRes(ResourceIds.qH);
                break;
            case -190:
                error = getStringRes(ResourceIds.WL);
                break;
            case -230:
                error = getStringRes(ResourceIds.bP);
                break;
            case -90:
                break;
            default:
                error = getStringRes(ResourceIds.qz);
                break;
        }
        // Every path reaching here calls setFunctionsEnabled with false and key 90, stops
        // playback, releases a call in progress and removes the guide.
        if (error != null) {
            sendPlayError(error);
        }
        displayHelper.setFunctionsEnabled(false, 90);
        callPresenter.stopPlay();
        if (callStatus != -1) {
            callPresenter.releaseTalk();
        }
        if (guideController != null) {
            guideController.remove();
            guideController = null;
        }
        // Only the default qz error also stops a pressed playback key 31 through
        // switchPlayback(false).
        if (getStringRes(ResourceIds.qz).equals(error)) {
            if (displayHelper.getInfo(31).isPressed()) {
                switchPlayback(false);
            }
        }
    }

    @Override
    public void setEditable(boolean beEditing) {
        // Loading is hidden first. Key 156 is inserted after key 28 once, then keys 152 and 156
        // take the editing state as their pressed state.
        hideLoading();
        FunctionViewInfo compileInfo = displayHelper.getInfo(156);
        if (!functionList.contains(compileInfo)) {
            int tagIndex = functionList.indexOf(displayHelper.getInfo(28));
            if (tagIndex >= 0) {
                displayHelper.addFunction(156, functionList, tagIndex + 1, false, functionAdapter);
            } else {
                displayHelper.appendFunction(156, functionList, functionAdapter);
            }
        }
        displayHelper.setPressed(152, beEditing, false);
        displayHelper.setPressed(156, beEditing, false);
    }

    @Override
    public void showDeviceMessage(boolean mainWindow, String error, boolean refresh) {
        super.showDeviceMessage(mainWindow, error, refresh);
        // Runs only for the main window with an attached activity; runOnUiThread runs the hide
        // immediately when already on the UI thread and posts it otherwise.
        if (getActivity() != null && mainWindow) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setFloatDisplayVisible(false);
                    sendFloatDisplayVisibility(false);
                }
            });
        }
    }

    /** A gateway's or touch NVR's channel has the quality key 10 (DevicePreviewPresenter2.refreshChannelView). */
    @Override
    public void showGatewayMode() {
        // Key 10 goes after the first anchor present among keys 145, 156 and 28, else at the end.
        // Example: [162, 31, 25, 28, 156] lacks 145, finds 156 at index 4 and inserts 10 at index
        // 5.
        supportDefinition = true;
        FunctionViewInfo def = displayHelper.getInfo(10);//清晰度
        if (!functionList.contains(def)) {
            int tagIndex = functionList.indexOf(displayHelper.getInfo(145));
            if (tagIndex < 0) {
                tagIndex = functionList.indexOf(displayHelper.getInfo(156));
            }
            if (tagIndex < 0) {
                tagIndex = functionList.indexOf(displayHelper.getInfo(28));
            }
            if (tagIndex >= 0) {
                displayHelper.addFunction(10, functionList, tagIndex + 1, false, functionAdapter);
            } else {
                displayHelper.appendFunction(10, functionList, functionAdapter);
            }
        }
    }

    @Override
    public boolean isSnapshotting() {
        // True for 0, 1 and 2; false only for -1.
        return callStatus != -1;
    }

    public void onHeadsetChanged() {

    }

    /**
     * Key shared by onSaveInstanceState and onCreateView for the visibility flag.
     */
    private static final String IS_VISIBLE = "IS_VISIBLE";

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("SUPPORT_PANORAMA", supportPanorama);
        outState.putBoolean("SUPPORT_DEFINITION", supportDefinition);
        // The visibility saved is getUserVisibleHint at save time, which onCreateView reads back
        // as wasVisible.
        outState.putBoolean(IS_VISIBLE, getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    private void checkAndStartRecord() {
        // Permission is checked before free space; 52428800 bytes is 50 × 1024 × 1024.
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        }

        // 至少需要 50MB 空闲空间
        if (!StorageUtils.hasEnoughSpace(52428800)) {
            showToastResShort(ResourceIds.Y0);
            return;
        }
        callPresenter.startRecord();
    }

    private void showCallingUi(boolean fromCall) {
        // fromCall true also turns audio mode on, presses keys 27 and 28 and enables sound;
        // onBusEvent passes false, so a posted status changes only the layout.
        mCallNormalLl.setVisibility(View.GONE);
        mCallingFl.setVisibility(View.VISIBLE);
        mCallIv.clearAnimation();
        updateVoiceTypeIcons();
        if (fromCall) {
            if (presenter != null) {
                presenter.setAudioMode(true);
            }
            displayHelper.setPressed(27, true, false);
            displayHelper.setPressed(28, true, false);
            callPresenter.setSound(true, false);
        }
    }

    private void showCallingIcon() {
        // The call icon is disabled while ringing; resetCallUi and setEditMode enable it again.
        mCallIv.setImageResource(R.mipmap.G7);
        mCallIv.startAnimation(callAnimation);
        callIconHelper.setEnabledState(false);
    }

    private void showMenuWindow(View anchor) {
        // Built once: dark or light styling is chosen from isDarkStyle at creation and items come
        // from displayPresenter.getItems at that moment, so later changes to either do not reach
        // this window.
        if (menuWindow == null) {
            menuWindow = new MultiItemWrapperWindow(getContext(), 112);
            if (LocaleUtils.isDarkStyle(getContext())) {
                menuWindow.setVertical();
                menuWindow.setItemWidth(DensityUtils.dp2px(getContext(), 60));
                menuWindow.setTextSize(DensityUtils.sp2px(getContext(), 13));
                menuWindow.setCenter();
            } else {
                menuWindow.setHorizontal();
                menuWindow.setItemHeight(DensityUtils.dp2px(getContext(), 40));
            }
            menuWindow.setShowIndicator(false);
            menuWindow.setTextColor(getResources().getColor(R.color.B));
            menuWindow.setSelectedTextColor(Color.parseColor("#4a576a"));
            menuWindow.setDividerColor(getResources().getColor(R.color.f1));
            menuWindow.setWindowBackground(getResources().getDrawable(R.drawable.v));
            menuWindow.setData(displayPresenter.getItems());
            menuWindow.setOnItemSelectListener(new MultiItemSelectListener() {
                @Override
                public boolean onItemSelected(int position, MultiItemData item, int type) {
                    // The change is computed before isSupported switches the stream mode. The
                    // display callback fires only when the selected mode differs from the current
                    // one.
                    boolean needRefresh = callPresenter.getStatus() != item.getValue();
                    callPresenter.isSupported(item.getValue());
                    updateVoiceIcons(item.getValue());
                    if (needRefresh) {
                        getDisplayCallback().onVoiceModeChanged();
                    }
                    return false;
                }
            });
        }
        // The selection is refreshed on every show. Example for the offset: anchor height 48 px
        // and 10 dp = 30 px at density 3 give a y offset of 48 × 2 + 30 = 126 px.
        menuWindow.setSelectedValue(callPresenter.getStatus());
        int margin = DensityUtils.dp2px(getContext(), 10);
        menuWindow.showBelow(anchor, 0, anchor.getHeight() * 2 + margin);
    }

    private void showResolutionMenu(View v) {
        // Built once; displayPresenter.reconnect runs only at creation, and items are filled only
        // by updateDeviceStatus, which ignores data until this window exists.
        if (resolutionWindow == null) {
            resolutionWindow = new MultiItemWrapperWindow(getContext(), 89);
            resolutionWindow.setDropDownMode();
            resolutionWindow.setOnItemSelectListener(new MultiItemSelectListener() {
                @Override
                public boolean onItemSelected(int position, MultiItemData item, int type) {
                    // The chosen value goes through selectSplitCount, which does nothing while
                    // playing back, and is then passed to displayPresenter.seekTo regardless.
                    selectSplitCount(item.getValue());
                    displayPresenter.seekTo(item.getValue());
                    return false;
                }
            });
            resolutionWindow.setTextColor(getResources().getColor(R.color.B));
            resolutionWindow.setSelectedTextColor(Color.parseColor("#4a576a"));
            resolutionWindow.setWindowBackground(new ColorDrawable(Color.TRANSPARENT));
            resolutionWindow.setDividerColor(Color.TRANSPARENT);
            resolutionWindow.setItemBackground(getResources().getDrawable(R.drawable.v));
            displayPresenter.reconnect();
        }
        // The player's selected screen marks the current item; the window is placed in window
        // coordinates at the view's left edge, 10 dp below its bottom.
        int defaultDecode = player.getSelectedScreen();
        resolutionWindow.setSelectedValue(defaultDecode);
        int margin = DensityUtils.dp2px(getContext(), 10);
        int[] location = new int[2];
        v.getLocationInWindow(location);
        resolutionWindow.showAt(v, location[0], location[1] + v.getHeight() + margin);
    }

    @Override
    public void setDeviceTimeout(boolean hasPIR, long timeout) {
        // Milliseconds are truncated to whole seconds, e.g. 65999 becomes 65. The day part appears
        // only when above 0 and the hour part whenever hours or days are above 0, so a zero hour
        // still shows between days and minutes; minutes always show.
        int second = (int) (timeout / 1000);
        int minutes = DateUtils.getMinutes(second);
        int hour = DateUtils.getHours(second);
        int day = DateUtils.getDays(second);
        String result = getStringRes(ResourceIds.Kf);
        if (day > 0) {
            result += String.format(getStringRes(ResourceIds.Kj), day);
        }
        if (hour > 0 || day > 0) {
            result += String.format(getStringRes(ResourceIds.If), hour);
        }
        result += minutes + getStringRes(ResourceIds.n8);
        showToastShort(result);
    }

    public void resetCallState(boolean showCallUI) {
        // true also turns audio mode off, unpresses keys 27 and 28 and mutes sound, while false
        // resets only the layout.
        resetCallUi();
        if (showCallUI) {
            if (presenter != null) {
                presenter.setAudioMode(false);
            }
            displayHelper.setPressed(27, false, false);
            displayHelper.setPressed(28, false, false);
            callPresenter.setSound(false, false);
        }
    }

    private void resetCallUi() {
        // Restores the idle icon and layout, re-enables the call icon, then hides the float
        // display locally and posts the same visibility through bundleListener.
        mCallIv.setImageResource(R.mipmap.F7);
        mCallingFl.setVisibility(View.GONE);
        mCallNormalLl.setVisibility(View.VISIBLE);
        mCallIv.clearAnimation();
        callIconHelper.setEnabledState(true);
        setFloatDisplayVisible(false);
        sendFloatDisplayVisibility(false);
    }

    private void call() {
        // Missing record permission returns before callStatus changes, so it stays -1 and a later
        // click can try again.
        if (!PermissionUtil.hasRecordPermission(getContext())) {
            requestPermissions(PermissionConstants.RECORD_AUDIO, 104);
            return;
        }
        // The rotation is reported only when auto-rotate is off. The lockOrientation arguments map
        // ROTATION_0/90/180/270 to portrait, landscape, reverse portrait and reverse landscape.
        if (!displayPresenter.isLoading()) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Surface.ROTATION_90:
                    presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
            }
        }
        callIconHelper.setEnabledState(false);
        callPresenter.call();
        // The state is ringing (0) from here until setEditMode sets 2 or -1. The status is
        // posted so the other orientation's page mirrors it.
        callStatus = 0;
        showCallingIcon();
        sendCallStatus();
    }

    private void sendPlayError(String error) {
        // A null error posts a clear. For a non-null error on an editable display,
        // "play_need_connect" tells whether it equals the qz string, and talk is paused in that
        // case.
        Bundle bundle = new Bundle();
        bundle.putString("play_error", error);
        if (error != null) {
            if (displayPresenter.isEditable()) {
                boolean connect = error.equals(getStringRes(ResourceIds.qz));
                bundle.putBoolean("play_need_connect", connect);
                if (connect) {
                    callPresenter.pauseTalk();
                }
            }
        }
        BusManager.post(bundleListener, bundle);
    }

    private void sendBatteryLowPrompt(String prompt) {
        // Posts the prompt under its key; setDevicePosition passes null.
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_battery_power_low_prompt", prompt);
        BusManager.post(bundleListener, bundle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Turning to portrait first posts voice and call state, then dismisses the menus, dialog,
        // popup, display window and guide, and starts playback. Display mode follows the new
        // orientation whenever the page is visible, in either direction.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            sendVoiceTypeState();
            sendCallStatus();
            if (menuWindow != null && menuWindow.isWindowShowing()) {
                menuWindow.dismissWindow();
            }
            if (resolutionWindow != null && resolutionWindow.isWindowShowing()) {
                resolutionWindow.dismissWindow();
            }
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            if (messagePopup != null && messagePopup.isShowing()) {
                messagePopup.dismiss();
            }
            hideDisplayWindow();
            if (guideController != null) {
                guideController.remove();
            }
            callPresenter.startPlayback();
        }
        if (getUserVisibleHint()) {
            callPresenter.setDisplayMode(newConfig.orientation);
        }

    }

    private void sendPlayPrompt(String prompt, int icon) {
        // A null prompt with icon 0 is posted as a clear in several places; the button flag is
        // always true.
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", prompt);
        bundle.putInt("play_prompt_iv", icon);
        bundle.putBoolean("play_prompt_btn", true);
        BusManager.post(bundleListener, bundle);
    }

    private void updateVoiceTypeIcons() {
        // Exactly one wave view is shown and animated for types 0, 1 and 2, and
        // callPresenter.setVoiceType receives the same type; any other value changes nothing.
        switch (voiceType) {
            case 0:
                mUncleIv.setImageResource(R.mipmap.U8);
                mUncleWaveIv.setVisibility(View.GONE);
                mUncleWaveIv.clearAnimation();

                mOriginalIv.setImageResource(R.mipmap.X8);
                mOriginalWaveIv.setVisibility(View.VISIBLE);
                mOriginalWaveIv.startAnimation(waveAnimationSet);

                mJokerIv.setImageResource(R.mipmap.S8);
                mJokerWaveIv.setVisibility(View.GONE);
                mJokerWaveIv.clearAnimation();
                callPresenter.setVoiceType(0);
                break;
            case 1:
                mUncleIv.setImageResource(R.mipmap.V8);
                mUncleWaveIv.setVisibility(View.VISIBLE);
                mUncleWaveIv.startAnimation(waveAnimationSet);

                mOriginalIv.setImageResource(R.mipmap.W8);
                mOriginalWaveIv.setVisibility(View.GONE);
                mOriginalWaveIv.clearAnimation();

                mJokerIv.setImageResource(R.mipmap.S8);
                mJokerWaveIv.setVisibility(View.GONE);
                mJokerWaveIv.clearAnimation();
                callPresenter.setVoiceType(1);
                break;
            case 2:
                mUncleIv.setImageResource(R.mipmap.U8);
                mUncleWaveIv.setVisibility(View.GONE);
                mUncleWaveIv.clearAnimation();

                mOriginalIv.setImageResource(R.mipmap.W8);
                mOriginalWaveIv.setVisibility(View.GONE);
                mOriginalWaveIv.clearAnimation();

                mJokerIv.setImageResource(R.mipmap.T8);
                mJokerWaveIv.setVisibility(View.VISIBLE);
                mJokerWaveIv.startAnimation(waveAnimationSet);
                callPresenter.setVoiceType(2);
                break;
        }
    }

    private void updateVoiceIcons(int value) {
        // Any value without a case keeps the starting icon, which is the same dark or light pair
        // as value 1. The chosen icon is set on both keys 9 and 10.
        int resId = R.mipmap.r8;
        boolean dark = LocaleUtils.isDarkStyle(getContext());
        if (dark) {
            resId = R.mipmap.J7;
        }
        switch (value) {
            case 0:
                if (dark) {
                    resId = R.mipmap.I7;
                } else {
                    resId = R.mipmap.Y7;
                }
                break;
            case 1:
                if (dark) {
                    resId = R.mipmap.J7;
                } else {
                    resId = R.mipmap.r8;
                }
                break;
            case 2:
                if (dark) {
                    resId = R.mipmap.H7;
                } else {
                    resId = R.mipmap.n8;
                }
                break;
        }
        displayHelper.setImageResource(9, false, resId);
        displayHelper.setImageResource(10, false, resId);
    }

}
