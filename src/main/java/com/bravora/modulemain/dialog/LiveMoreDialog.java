/*
 * Builds a bottom sheet for a device's live view: a four-column grid of function keys ordered by
 * position, plus setup, share and title controls bound through ButterKnife. Taps on keys arrive in
 * onFunctionClick. Some keys call the TalkView and LiveControlView collaborators directly. Others
 * build a DeviceOptionEditor and commit it; when the device answers, the editor callback hides the
 * loading dialog and posts a handler to the main thread that records the change or flips the key
 * back. A 15-second alarm countdown on key 142 is kept in step with other screens through the
 * alarm_action bundle on BusManager, and option changes travel as DEVICE_OPTION_CHANGED local
 * broadcasts. The owner calls setController before any tap that records, setPresenter to bring in
 * PTZ state, deferRegisterReceiver to start listening and releaseResources to stop.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.ptz.PtzPreset;
import com.dalvafen.modulelist.helper.wrapper.DeviceLightModeHelper;
import com.dalvafen.modulelist.manager.DeviceGroupManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.LoadingDialog2;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.log.AppLogger;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.UiUtils;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.IconToast;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.helper.display.DisplayFunctionManager;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlView;
import com.bravora.modulemain.mvpdisplay.contact.LiveSplashView;
import com.bravora.modulemain.mvpdisplay.contact.PtzView;
import com.bravora.modulemain.mvpdisplay.contact.TalkView;
import com.bravora.modulemain.mvpdisplay.presenter.AlarmSoundPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePtzPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.x350.view.dialog.CloseupConfirmDialog;
import com.bravora.modulesrc.ResourceIds;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as its own grid listener, PTZ view, splash view and bus listener, so the adapter, both
 * presenters and BusManager all call back into this one instance.
 */
public class LiveMoreDialog extends X35BottomSheetDialog implements DisplayFunctionRecyclerAdapter.FunctionListener, PtzView, LiveSplashView, BusManager.BusListener {

    @BindView(R2.id.display_more_menu_setup)
    ImageView moreSetUpIv;

    @BindView(R2.id.display_more_menu_share)
    ImageView moreShareIv;
    @BindView(R2.id.display_more_menu_more)
    RecyclerView MoreRv;

    /**
     * The same list object is handed to the adapter, so sorting it or adding to it changes the
     * grid once the adapter is notified.
     */
    private List<FunctionViewInfo> functions;
    private DeviceWrapper device;
    private DeviceInstance deviceBase;
    private LiveControlView controller;
    private Bundle arguments;
    private TalkView liveActions;
    private DisplayFunctionRecyclerAdapter functionAdapter;
    private Context context;
    private DisplayFunctionManager functionHelper;
    private DevicePtzPresenter presenter;
    private LoadingDialog loadingDialog;
    private X35BottomSheetDialog confirmDialog;
    private LoadingDialog2 connectingDialog;
    /**
     * Holds the time of the first click in the current run of title clicks. Later clicks in the
     * same run leave it unchanged, so the 2.4-second window is measured from that first click.
     */
    private long lastTitleClickTime;
    private int titleClickCount;
    /**
     * Overwritten by setLinkage and also recomputed from the display settings each time
     * filterFunctions runs.
     */
    private boolean linkageEnabled;
    /**
     * Created in initView. Editor callbacks post their result handlers here, so those handlers run
     * on the main thread.
     */
    private Handler mainHandler;

    private AlarmSoundPresenter presenterHelper = new AlarmSoundPresenter();
    private CountDownTimer countDownTimer;
    /**
     * True while the 15-second alarm countdown is running. Setup, share, key 130 and key 142 all
     * check it so they can stop the sound before moving on.
     */
    private boolean alarmActive = false;
    /**
     * -1 until setLightMode runs. It also acts as the editor channel for key 159 on devices with
     * more than one channel.
     */
    private int lightMode = -1;
    /**
     * Only onBusEvent sets it, from call_status. Any value other than -1 blocks key 142 with a
     * toast.
     */
    private int callStatus = -1;
    /**
     * These three views are looked up lazily from the grid cell of key 142 and then cached. They
     * stay null until startAlarmCountdown finds a laid-out cell for that key.
     */
    private ImageView alarmIcon;
    private TextView alarmTitle;
    private TextView alarmCountText;
    private AnimationSet blinkAnimation;

    private OptionChangedReceiver optionReceiver;
    private String nightVisionMode;

    /**
     * Looks up the device by the uid_key argument and then builds the grid. initView uses MoreRv,
     * so the views bound in createContentView must already exist by the time it runs.
     */
    public LiveMoreDialog(Context context, Bundle arguments, TalkView liveActions, List<FunctionViewInfo> functions, DisplayFunctionManager helper) {
        super(context);
        this.context = context;
        this.arguments = arguments;

        String uid = arguments.getString("uid_key");
        // The per-device registry is searched first. The group registry is tried only when it has
        // no match.
        device = DeviceManager.getInstance().findDeviceByUid(uid);
        if (device == null) {
            device = DeviceGroupManager.getInstance().getWrapper(uid);
        }
        deviceBase = device.getDevice();
        this.liveActions = liveActions;
        this.functions = functions;
        functionHelper = helper;
        presenterHelper.attach(this, context);
        // Runs last because setupRecycler needs functions and functionHelper, and initView needs
        // deviceBase for the presenter helper.
        initView();
    }

    /**
     * Result handler for key 121. By the time it runs, the adapter has already flipped the pressed
     * flag on the tap. Code 0 records the new state, with 1 if the key is pressed and 0 if not.
     * Code 1 and any other code flip the flag back. Only codes 0 and 1 go on to broadcast the
     * change, and only for single-channel devices.
     */
    private void handleOptionClick(int resultCode, FunctionViewInfo info) {
        if (resultCode == 0 || resultCode == 1) {
            if (resultCode == 0) {
                controller.getRecorder().recordDevHandle(info.isPressed() ? 1 : 0);
            } else {
                functionHelper.setPressed(info.getKey(), !info.isPressed(), false);
            }
            if (device.getChannelCount() == 1) {
                // 单通道设备通知其他页面选项已变更
                Intent light = new Intent("DEVICE_OPTION_CHANGED");
                // OptionChangedReceiver acts only on type 9, so this dialog's own instance ignores
                // the type 11 broadcast it sends here.
                light.putExtra("OPTION_TYPE", 11);
                light.putExtra("uid_key", device.getUID());
                LocalBroadcastManager.getInstance(context).sendBroadcast(light);
            }
        } else {
            functionHelper.setPressed(info.getKey(), !info.isPressed(), false);
        }
    }

    // 通知其他页面当前报警状态
    private void sendAlarmAction() {
        Bundle data = new Bundle();
        data.putBoolean("alarm_action", alarmActive);
        // The bundle is read by onBusEvent. A value of true starts a countdown there without
        // posting again, and false stops one.
        BusManager.post(this, data);
    }

    /**
     * Editor callback for key 121. It hides the loading dialog at once and runs the result on the
     * main handler.
     */
    private void runOptionAsync(FunctionViewInfo info, DeviceInstance device, int resultCode, int methodType, int requestId) {
        hideLoading();
        mainHandler.post(() -> handleOptionClick(resultCode, info));
    }

    /**
     * Starts or restarts the alarm countdown on key 142. If the key is not in the list, or its
     * cell has not been laid out, the method returns without touching alarmActive.
     */
    private void startAlarmCountdown(boolean notifyRinging) {
        if (alarmIcon == null || alarmTitle == null || alarmCountText == null) {
            // The cell is taken from MoreRv by the same index the key has in functions.
            int pos = functions.indexOf(functionHelper.getInfo(142));
            if (pos == -1) {
                return;
            }
            View view = MoreRv.getChildAt(pos);
            if (view == null) {
                return;
            }

            alarmIcon = view.findViewById(R.id.display_function_icon);
            alarmTitle = view.findViewById(R.id.display_function_name);
            alarmCountText = view.findViewById(R.id.display_function_alarm_count);
        }
        int selectedColor = ResourcesCompat.getColor(context.getResources(), R.color.display_function_selected, null);
        alarmActive = true;
        // The timer is built only once. Its onFinish therefore keeps the notifyRinging value of
        // the first call that created it, and later calls just call start on the same timer.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(15 * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds rounded up. For example, 14,500 ms left gives 14 + 1 =
                    // 15, and 500 ms left gives 1.
                    alarmCountText.setText(String.valueOf(millisUntilFinished / 1000 + 1));
                }

                @Override
                public void onFinish() {
                    // When the timer expires, the key returns to its idle look and the ringing
                    // indicator is hidden. Other screens are told only if the timer was created
                    // with notifyRinging set to true.
                    alarmIcon.setImageResource(R.mipmap.display_alarm_normal);
                    alarmIcon.clearAnimation();
                    alarmTitle.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.display_function_normal, null));
                    alarmCountText.setVisibility(View.GONE);
                    liveActions.hideRinging();
                    alarmActive = false;
                    if (notifyRinging) {
                        sendAlarmAction();
                    }
                }
            };
        }
        alarmIcon.setImageResource(R.mipmap.display_alarm_active);
        alarmIcon.startAnimation(blinkAnimation);
        alarmTitle.setTextColor(selectedColor);
        alarmCountText.setVisibility(View.VISIBLE);
        // The icon, colour and counter are set before the timer starts, so the first tick lands on
        // a cell that is already visible.
        countDownTimer.start();
        if (notifyRinging) {
            sendAlarmAction();
        }
    }

    /**
     * Result handler for key 124. On code 0 with linkage, the commit also switched on the device
     * handle, so key 121 is set to match key 124 and the linkage notice is shown. Every code other
     * than 0 flips key 124 back.
     */
    private void applyOption(int resultCode, FunctionViewInfo info, boolean linkage) {
        if (resultCode == 0 || resultCode == 1) {
            if (resultCode == 0) {
                if (linkage) {
                    functionHelper.setPressed(121, info.isPressed(), false);
                    showConfirmDialog();
                }
                controller.getRecorder().recordLinkage(info.isPressed() ? 1 : 0);
            } else {
                functionHelper.setPressed(info.getKey(), !info.isPressed(), false);
            }
        } else {
            functionHelper.setPressed(info.getKey(), !info.isPressed(), false);
        }
    }

    /**
     * Editor callback for key 124. It hides loading and posts applyOption, keeping the linkage
     * flag that was worked out at tap time.
     */
    private void scheduleOption(FunctionViewInfo info, boolean linkage, DeviceInstance device, int resultCode, int methodType, int requestId) {
        hideLoading();
        mainHandler.post(() -> applyOption(resultCode, info, linkage));
    }

    /**
     * Changes the list only for the LieJu style of the JAODM configuration, on single-channel
     * devices with display linkage off. In that case key 127 is removed when the presenter has no
     * PTZ enabled and display mode 0 is not supported. When key 127 stays, the display is set to
     * full screen instead. The passed list is edited in place and returned.
     */
    private List<FunctionViewInfo> filterFunctions(List<FunctionViewInfo> functions) {
        if (!JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            return functions;
        }
        if (device != null && device.getChannelCount() > 1) {
            return functions;
        }
        linkageEnabled = device != null && device.getDisplay().getDisplaySettings().isEnabled();
        if (linkageEnabled) {
            return functions;
        }
        // The check for key 127 reads the field list, while any removal applies to the list that
        // was passed in. Every caller in this class passes the field itself.
        List<FunctionViewInfo> functionViewInfos = this.functions;
        FunctionViewInfo ptz = functionHelper.getInfo(127);
        if (functionViewInfos.contains(ptz)) {
            if (presenter == null || !presenter.isPtzEnabled()) {
                if (device == null || !device.getDisplay().getDisplaySettings().isSupportedMode(0)) {
                    if (!linkageEnabled && functions != null) {
                        functions.remove(ptz);
                    }
                    return functions;
                }
            }
            device.getDisplay().getDisplaySettings().setFullScreen(true);
            return functions;
        }
        return functions;
    }

    /**
     * Starts the alarm sound and records the alarm. The countdown begins only later, through
     * showSplash.
     */
    private void resetDeviceState() {
        presenterHelper.startSound();
        controller.getRecorder().recordAlarm();
    }

    private void toggleFunction(FunctionViewInfo info) {
        functionHelper.setPressed(info.getKey(), !info.isPressed(), false);
    }

    /**
     * Updates key 127 only when it is shown and its pressed flag differs from the new value, so
     * repeated calls with the same state do not redraw the key.
     */
    private void syncFunctionPressed(boolean highBeam) {
        FunctionViewInfo info = functionHelper.getInfo(127);
        if (functions.contains(info) && highBeam != info.isPressed()) {
            functionHelper.setPressed(info.getKey(), highBeam, false);
        }
    }

    /**
     * Editor callback for key 159. Any non-zero code flips the key back, so code 1 counts as a
     * failure here too.
     */
    private void scheduleToggle(FunctionViewInfo info, DeviceInstance device, int resultCode, int methodType, int requestId) {
        hideLoading();
        if (resultCode != 0) {
            mainHandler.post(() -> toggleFunction(info));
        }
    }

    /**
     * Sorts keys by getPosition in ascending order.
     */
    private Comparator<FunctionViewInfo> comparator = (o1, o2) -> o1.getPosition() > o2.getPosition() ? 1 : -1;

    /**
     * Holds the editor most recently committed by keys 124, 159 or 121.
     */
    protected DeviceOptionEditor pendingOption;

    public int getLightMode() {
        return lightMode;
    }

    /**
     * The list is sorted before it reaches the adapter. Display type 6 and four grid columns set
     * the cell style and the layout. functionHelper is given the adapter so that its setPressed
     * and icon calls reach the grid.
     */
    private void setupRecycler() {
        Collections.sort(functions, comparator);
        functionAdapter = new DisplayFunctionRecyclerAdapter(context);
        functionAdapter.setDisplayType(6);
        functionAdapter.setListener(this);
        functionAdapter.setData(functions);
        MoreRv.setLayoutManager(new GridLayoutManager(context, 4));
        MoreRv.setAdapter(functionAdapter);
        functionHelper.bindAdapter(functionAdapter);
    }

    /**
     * Built on the first call and reused afterward. Cancel only closes it, while confirm goes on
     * to onMoreMenuConfirm.
     */
    private void showMoreMenu() {
        if (confirmDialog == null) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.x35_device_info_select_type_dialog, null, false);
            confirmDialog = new X35BottomSheetDialog(context, dialogView);
            TextView dialogContent = dialogView.findViewById(R.id.x35_device_info_select_type_dialog_switch);
            dialogContent.setText(ResourceIds.more_menu_confirm_message);
            dialogView.findViewById(R.id.x35_device_info_select_type_dialog_cancel).setOnClickListener(this::dismissMoreMenu);
            dialogView.findViewById(R.id.x35_device_info_select_type_dialog_confirm).setOnClickListener(this::onMoreMenuConfirm);
        }
        confirmDialog.show();
    }

    private ConfirmDialog2 countdownDialog;
    /**
     * The first call builds, shows and fills the dialog. Later calls only show it again. The 15
     * placed in the message matches the 15-second countdown.
     */
    private void showStopAlarmDialog() {
        if (countdownDialog == null) {
            countdownDialog = new ConfirmDialog2(context);
        } else {
            countdownDialog.show();
            return;
        }
        countdownDialog.show();
        countdownDialog.setCancelable(false);
        countdownDialog.titleView.setText(ResourceIds.alarm_dialog_title);
        countdownDialog.titleView.setVisibility(View.VISIBLE);
        countdownDialog.setTitleMargin(19);
        String tips = String.format(context.getString(ResourceIds.alarm_dialog_message_format), "15");
        countdownDialog.messageView.setText(tips);
        countdownDialog.confirmButton.setText(context.getString(ResourceIds.confirm_text));
        countdownDialog.cancelButton.setText(context.getString(ResourceIds.cancel_text));
        countdownDialog.setMessageMargins(17f, 14f, 17f, 14f);
        countdownDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                // Confirm starts the sound and records the alarm, then calls disableAlarm. Cancel
                // only calls disableAlarm.
                resetDeviceState();
                presenterHelper.disableAlarm();
            }

            @Override
            public void cancel(View view) {
                presenterHelper.disableAlarm();
            }

            @Override
            public void onDismiss(boolean btn) {
            }
        });
    }

    private ConfirmDialog2 stopAlarmDialog;
    /**
     * The dialog held in stopAlarmDialog shows the linkage notice, with one confirm button and no
     * cancel. It is not cancelable, and its listener does nothing, so it only informs the user. It
     * is built once and shown again on later calls.
     */
    private void showConfirmDialog() {
        if (stopAlarmDialog == null) {
            stopAlarmDialog = new ConfirmDialog2(context);
        } else {
            stopAlarmDialog.show();
            return;
        }
        stopAlarmDialog.setTitleText(context.getString(ResourceIds.linkage_notice_title));
        stopAlarmDialog.setMessageText(context.getString(ResourceIds.linkage_notice_message));
        stopAlarmDialog.setConfirmText(context.getString(ResourceIds.linkage_notice_confirm));
        stopAlarmDialog.show();
        stopAlarmDialog.hideCancelButton();
        stopAlarmDialog.setCancelable(false);
        stopAlarmDialog.titleView.setVisibility(View.VISIBLE);
        stopAlarmDialog.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        stopAlarmDialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        stopAlarmDialog.setTitleMargin(28f);
        stopAlarmDialog.setMessageMargins(21f, 12f, 21f, 27f);
        stopAlarmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
            }

            @Override
            public void cancel(View view) {
            }

            @Override
            public void onDismiss(boolean btn) {
            }
        });
    }

    /**
     * Shown when leaving the two-camera screen. On confirm, the close-up preference is turned off,
     * the same arguments go to the common display screen with from set to 4, the current activity
     * finishes and this sheet closes. Cancel does nothing.
     */
    private void showRouteDialog(Activity activity) {
        CloseupConfirmDialog closeupConfirmDialog = new CloseupConfirmDialog(activity);
        closeupConfirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                HabitCache.setCloseupViewEnabled(device.getUID(), false);
                arguments.putInt("from", 4);
                com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity");
                request.with(arguments);
                request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                request.go(activity);
                activity.finish();
                dismiss();
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void onDismiss(boolean btn) {

            }
        });
        closeupConfirmDialog.show();
    }

    /**
     * Registers with both BusManager and the local broadcast manager. Each call creates a new
     * receiver object, so calls should pair one to one with releaseResources.
     */
    private void registerOptionReceiver() {
        BusManager.register(this);
        IntentFilter filter = new IntentFilter("DEVICE_OPTION_CHANGED");
        optionReceiver = new OptionChangedReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(optionReceiver, filter);
    }

    /**
     * Reacts only to broadcasts for this dialog's uid. Of the option types, only type 9 is
     * handled, and it redraws the icon and text of key 136.
     */
    private class OptionChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("DEVICE_OPTION_CHANGED".equals(intent.getAction())) {
                String uid = intent.getStringExtra("uid_key");
                // A broadcast without OPTION_TYPE reads as 1, which no case handles.
                int type = intent.getIntExtra("OPTION_TYPE", 1);
                if (TextUtils.isEmpty(uid) || device == null || !uid.equals(device.getUID())) {
                    return;
                }

                switch (type) {
                    case 9:
                        applyLightMapping(functionHelper.getInfo(136));
                        break;
                }
            }
        }
    }


    /**
     * Repeating the current value does nothing. For example, a second setLightMode(0) returns at
     * once. A new value is passed on to the alarm presenter, and key 136 is redrawn, but only on
     * single-channel devices where that key is shown.
     */
    public void setLightMode(int lightChannel) {
        if (lightChannel == this.lightMode) {
            return;
        }
        this.lightMode = lightChannel;
        presenterHelper.setChannelIndex(lightChannel);

        if (deviceBase.getChannelCount() == 1) {
            FunctionViewInfo lightInfo = functionHelper.getInfo(136);
            if (functions.contains(lightInfo)) {
                applyLightMapping(lightInfo);
            }
        }
    }

    /**
     * Must be set before any tap that records, before getSurfaceView, and before an editor
     * callback for key 121 or 124 that succeeds, because all of these use the controller without a
     * null check.
     */
    public void setController(LiveControlView liveControlView) {
        this.controller = liveControlView;
    }

    public void initView() {
        setupRecycler();
        // The handler is created here, so it exists before any editor callback can post to it.
        mainHandler = new Handler(Looper.getMainLooper());
        presenterHelper.setDevice(deviceBase);
        initBlinkAnimation();
        moreSetUpIv.setVisibility(device.isFromShare() && device.getShare().lacksFlags(8) ? View.GONE : View.VISIBLE);  // 分享设备无权限时隐藏设置按钮
        moreShareIv.setVisibility(device.isFromShare() || device.isTemporaryDev() ? View.GONE : View.VISIBLE);  // 分享设备和临时设备隐藏分享按钮
    }

    /**
     * Fades from 30% to full opacity. The 500 ms duration is set on the set, and the alpha child
     * has its repeat count set to infinite. The animation stays on the icon until clearAnimation
     * is called.
     */
    private void initBlinkAnimation() {
        blinkAnimation = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setRepeatCount(-1);
        blinkAnimation.setDuration(500L);
        blinkAnimation.addAnimation(alphaAnimation);
    }

    private void dismissMoreMenu(View v) {
        confirmDialog.dismiss();
    }

    /**
     * The menu is closed and the action recorded before the presenter is told. When no presenter
     * is set, only the record happens.
     */
    private void onMoreMenuConfirm(View v) {
        confirmDialog.dismiss();
        controller.getRecorder().recordMoreMenu();
        if (presenter != null) {
            presenter.onMoreMenuConfirmed();
        }
    }

    /**
     * Picks the icon and label for a light key from the pair lightMode and night-vision mode. For
     * an NVR that reports no night-vision mode, ir is assumed. When no mapping matches, a warning
     * is logged and the key keeps its current icon. An empty text keeps the current label.
     */
    public void applyLightMapping(FunctionViewInfo info) {
        nightVisionMode = deviceBase.getOptions().getNightVisionMode(true);
        if (device.isNVR() && TextUtils.isEmpty(nightVisionMode)) {
            nightVisionMode = "ir";
        }

        DeviceLightModeHelper.LightModeItem item = device.getLightHelper().findMode(lightMode, nightVisionMode);
        if (item == null) {
            AppLogger.warn("LiveMoreDialog", "lightModeMapping is null. currentNightVision=" + nightVisionMode);
            return;
        }
        functionHelper.setImageResource(info.getKey(), false, item.getIconRes());
        if (!TextUtils.isEmpty(item.getText())) {
            functionHelper.setContentText(info.getKey(), false, item.getText());
        }
    }

    /**
     * Passing null only clears the field. With a presenter, key 127 is synced to its PTZ state,
     * and the list is filtered again, since filterFunctions depends on the presenter.
     */
    public void setPresenter(DevicePtzPresenter presenter) {
        this.presenter = presenter;
        if (presenter != null) {
            this.presenter.attach(this, context);
            syncFunctionPressed(this.presenter.isPtzEnabled());
            refreshFunctions(functions);
        }
    }

    @Override
    protected View createContentView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_live_more, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public GLSurfaceViewOrg getSurfaceView() {
        return controller.getSurfaceView();
    }

    /**
     * Turning linkage on adds key 127 at position 2, but only when the key is missing and the
     * presenter reports PTZ support. The caller must then call refreshFunctions to sort the list
     * and redraw the grid.
     */
    private void setLinkage(boolean linkage) {
        linkageEnabled = linkage;
        device.getDisplay().getDisplaySettings().setFullScreen(linkage);
        if (linkage && !functions.contains(functionHelper.getInfo(127))) {
            if (presenter != null && presenter.isPtzSupported()) {
                FunctionViewInfo ptz = functionHelper.getInfo(127);
                ptz.setPosition(2);
                functions.add(ptz);
            }
        }
    }


    @Override
    public boolean onFunctionClick(View view, FunctionViewInfo info, int position) {
        switch (info.getKey()) {
            case 142:
                // A call in progress blocks the alarm key, and false is returned so the key does
                // not flip.
                if (callStatus != -1) {
                    SafeToast.makeText(context, context.getString(ResourceIds.calling_tip)).show();
                    return false;
                }
                // The first branch stops a running countdown. The second asks for confirmation
                // when the alarm presenter says alarm is enabled. The third starts the sound
                // directly.
                if (alarmActive) {
                    presenterHelper.stopSound();
                    stopAlarmCountdown();
                } else if (presenterHelper.isAlarmEnabled()) {
                    showStopAlarmDialog();
                } else {
                    resetDeviceState();
                }
                break;
            case 127:
                if (device.isFromShare() && !device.getShare().containsFlags(8)) {
                    SimpleToast.showToast(context, ResourceIds.no_permission_tip);
                    return false;
                }
                // The flag has not been flipped yet, so an unpressed key means this tap turns the
                // feature on, and the recorder gets 1.
                if (!info.isPressed()) {
                    liveActions.startTalk();
                    controller.getRecorder().recordVoiceCall(1);
                } else {
                    liveActions.stopCruise();
                    controller.getRecorder().recordVoiceCall(0);
                }
                break;
            case 136: {
                if (device.isFromShare() && !device.getShare().containsFlags(8)) {
                    SimpleToast.showToast(context, ResourceIds.no_permission_tip);
                    return true;
                }
                liveActions.showHint();
                break;
            }
            case 163: {
                // Which screen to switch to depends on the top activity. Leaving the two-camera
                // screen goes through a confirmation. Any other top activity makes this key do
                // nothing.
                Activity activity = AppManager.getInstance().getTopActivity();
                if (activity instanceof X35DualCameraDeviceDisplayActivity) {
                    showRouteDialog(activity);
                    return false;
                } else if (activity instanceof X35CommonDisplayActivity) {
                    // This mirrors showRouteDialog, with the close-up preference turned on and the
                    // two-camera screen as the target.
                    HabitCache.setCloseupViewEnabled(device.getUID(), true);
                    arguments.putInt("from", 4);
                    com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity");
                    request.with(arguments);
                    request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    request.go(activity);
                    activity.finish();
                    dismiss();
                }
                break;
            }
            case 124: {
                if (device.isNVR() || (device.isFromShare() && !device.getShare().containsFlags(8))) {
                    SimpleToast.showToast(context, ResourceIds.no_permission_tip);
                    return false;
                }
                // The state of key 121 is read before the commit, because linkage extras are added
                // only when that key is off.
                boolean cleaning = functionHelper.getInfo(121).isPressed();
                String version = deviceBase.getOptions().getVersion();
                // The version bounds use string comparison, so 2.0.0 through 2.0.8 pass. For
                // example, 2.0.5 gives compareTo results of below 0 and above 0, so it is inside.
                // 2.0.9 and 2.1.0 are outside. The extras also need the key to be turning on and a
                // device without lens linkage.
                boolean linkage = !cleaning && !TextUtils.isEmpty(version) && ("2.0.0".compareTo(version) <= 0) && ("2.0.9".compareTo(version) > 0)
                        && !info.isPressed() && !device.isLensSupportLinkageDevice();

                DeviceOptionEditor editor = deviceBase.getOptions().newEditor();
                editor.begin();
                editor.setTimeout(20000);
                editor.setCallback((device1, resultCode, methodType, requestId) -> scheduleOption(info, linkage, device1, resultCode, methodType, requestId));
                pendingOption = editor;
                // Devices that support lens linkage get the lens setting. All others get the plain
                // linkage setting. Either way, the value is the opposite of the key's current
                // state.
                if (device.isLensSupportLinkageDevice()) {
                    pendingOption.setLensLinkage(!info.isPressed());
                } else {
                    pendingOption.setLinkage(!info.isPressed());
                }
                // 2.0.0 ~ 2.0.9 版本固件开启联动时需同时开启相关选项
                if (linkage) {
                    // A null result means the state is unknown, and then the option is left alone.
                    // Only a reported false is switched on.
                    Boolean absolute = deviceBase.getOptions().isAbsoluteEnabled(false);
                    if (absolute != null && !absolute) {
                        pendingOption.setAbsoluteEnabled(true);
                    }
                    Boolean relative = deviceBase.getOptions().isRelativeEnabled();
                    if (relative != null && !relative) {
                        pendingOption.setRelativeEnabled(true);
                    }
                    pendingOption.setDeviceHandle(true);
                }
                pendingOption.setNotify(true);
                int code = pendingOption.commit();
                // A commit result of -5008 (busy) flips the pressed flag first, so the adapter's
                // toggle on the answer true leaves the key as it was. Only a result of 0 opens the
                // loading dialog, which the editor listener later hides.
                if (code == -5008) {
                    functionHelper.setPressed(info.getKey(), !info.isPressed(), false);
                } else if (code == 0) {
                    showLoading();
                }
                break;
            }
            case 130: {
                if (!liveActions.checkAvailable(this.context.getString(ResourceIds.check_tip))) {
                    dismiss();
                    return true;
                }
                if (alarmActive) {
                    presenterHelper.stopSound();
                    stopAlarmCountdown();
                }
                liveActions.resumeTalk();
                controller.getRecorder().recordHint();
                dismiss();
                break;
            }
            case 133: {
                if (device.isFromShare() && !device.getShare().containsFlags(8)) {
                    SimpleToast.showToast(context, ResourceIds.no_permission_tip);
                    return false;
                }
                showMoreMenu();
                break;
            }
            case 159: {
                DeviceOptionEditor editor = deviceBase.getOptions().newEditor();
                // Only devices with more than one channel target a channel, and they use lightMode
                // as the channel index.
                if (device.getChannelCount() > 1) {
                    editor.setChannel(lightMode);
                }
                editor.begin();
                editor.selectLight();
                editor.setLightOn(!info.isPressed(), false);
                editor.setNotify(true);
                editor.setTimeout(20000);
                editor.setCallback((device1, resultCode, methodType, requestId) -> scheduleToggle(info, device1, resultCode, methodType, requestId));
                pendingOption = editor;
                int code = pendingOption.commit();
                if (code == -5008) {
                    // 繁忙
                    functionHelper.setPressed(info.getKey(), !info.isPressed(), false);
                } else if (code == 0) {
                    showLoading();
                }
                break;
            }
            case 121: {
                if (device.isNVR() || (device.isFromShare() && !device.getShare().containsFlags(8))) {
                    SimpleToast.showToast(context, ResourceIds.no_permission_tip);
                    return false;
                }
                DeviceOptionEditor editor = deviceBase.getOptions().newEditor();
                editor.begin();
                editor.setTimeout(20000);
                editor.setCallback((device1, resultCode, methodType, requestId) -> runOptionAsync(info, device1, resultCode, methodType, requestId));
                pendingOption = editor;
                // Turning the key on also switches on the absolute and relative options when the
                // device reports them off. Turning it off sends only the device handle.
                if (!info.isPressed()) {
                    Boolean absolute = deviceBase.getOptions().isAbsoluteEnabled(false);
                    if (absolute != null && !absolute) {
                        pendingOption.setAbsoluteEnabled(true);
                    }
                    Boolean relative = deviceBase.getOptions().isRelativeEnabled();
                    if (relative != null && !relative) {
                        pendingOption.setRelativeEnabled(true);
                    }
                    pendingOption.setDeviceHandle(true);
                } else {
                    pendingOption.setDeviceHandle(false);
                }
                pendingOption.setNotify(true);
                int code = pendingOption.commit();
                if (code == -5008) {
                    functionHelper.setPressed(info.getKey(), !info.isPressed(), false);
                } else if (code == 0) {
                    showLoading();
                }
                break;
            }
        }
        // For the editor keys, this true value makes the adapter show the requested state at once.
        // The callbacks later confirm that state or flip it back.
        return true;
    }

    @Override
    public boolean onFunctionTouch(View view, FunctionViewInfo info, int position, MotionEvent event) {
        return false;
    }

    @OnClick(R2.id.display_more_menu_setup)
    public final void onSetUpClicked() {
        if (!liveActions.checkAvailable(context.getString(ResourceIds.check_tip))) {
            dismiss();
            return;
        }
        if (device.isFromShare() && !device.getShare().containsFlags(8)) {
            SimpleToast.showToast(context, ResourceIds.no_permission_tip);
            return;
        }
        if (alarmActive) {
            presenterHelper.stopSound();
            stopAlarmCountdown();
        }
        liveActions.openSetting();
        dismiss();
    }

    @OnClick(R2.id.display_more_menu_share)
    public final void onShareClicked() {
        if (!liveActions.checkAvailable(context.getString(ResourceIds.check_tip))) {
            dismiss();
            return;
        }
        if (device != null && device.isIPDDNSDev()) {
            SimpleToast.showToast(context, ResourceIds.ddns_share_unsupported_tip);
            return;
        }
        if (alarmActive) {
            presenterHelper.stopSound();
            stopAlarmCountdown();
        }
        liveActions.openShare(false);
        dismiss();
    }

    @OnClick(R2.id.display_more_menu_title)
    void onTitleClicked() {
        long now = System.currentTimeMillis();
        // 2.4秒内连续点击6次后开启联动显示，超时后重新计数
        if (now - lastTitleClickTime > 2400) {
            lastTitleClickTime = now;
            titleClickCount = 1;
            return;
        }
        // For example, a first click at 0 ms sets the count to 1. Clicks at 400, 800, 1200, 1600
        // and 2000 ms raise it to 6 and turn linkage on. A click more than 2400 ms after the first
        // starts a new run with a count of 1.
        titleClickCount++;
        if (titleClickCount >= 6) {
            // A time of 0 makes the next click start a new run.
            lastTitleClickTime = 0;
            setLinkage(true);
            refreshFunctions(functions);
        }
    }

    /**
     * Any dialog already showing is closed, so at most one loading dialog is open. A resid of 0
     * keeps the dialog's default title.
     */
    public void showLoading(int resid) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(context);
        if (resid != 0) {
            loadingDialog.setTitleText(context.getString(resid));
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void show() {
        super.show();
        if (presenter != null) {
            if (context != null) {
                presenter.attach(this, context);
            }
            if (functions != null && functionHelper != null) {
                if (functions.contains(functionHelper.getInfo(133))
                        || functions.contains(functionHelper.getInfo(127))) {
                    syncFunctionPressed(presenter.isPtzEnabled());
                }
            }
        }
    }

    @Override
    public void showLoading() {
        showLoading(0);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The filtered list replaces the field and is sorted unless it is null or empty.
     * notifyDataSetChanged redraws every cell, which stops the blink on the cached alarm icon.
     * That is why the blink is restarted 200 ms later while the alarm is active.
     */
    public void refreshFunctions(List<FunctionViewInfo> functions) {
        functions = filterFunctions(functions);
        this.functions = functions;
        if (functions != null && !functions.isEmpty()) {
            Collections.sort(this.functions, comparator);
        }
        if (functionAdapter != null) {
            functionAdapter.setData(this.functions);
            functionAdapter.notifyDataSetChanged();
        }
        if (alarmActive && alarmIcon != null) {
            alarmIcon.postDelayed(this::restartBlink, 200);
        }
    }

    public DisplayFunctionRecyclerAdapter getAdapter() {
        return functionAdapter;
    }

    @Override
    public void setPtzVisible(boolean beamOn) {
        syncFunctionPressed(beamOn);
    }

    @Override
    public void setPtzFlags(boolean async, boolean linkage) {
        if (async) {
            if (connectingDialog == null) {
                connectingDialog = new LoadingDialog2(context);
            }
            connectingDialog.show();
        } else {
            if (mainHandler == null) {
                return;
            }
            long delay = UiUtils.isNewStyle(context) ? 500 : 0;
            mainHandler.postDelayed(() -> dismissLoading(linkage), delay);
        }
    }

    /**
     * A toast appears only if the connecting dialog was still showing. The icon toast needs both
     * the new UI style and cover set to true.
     */
    private void dismissLoading(boolean cover) {
        if (connectingDialog != null && connectingDialog.isShowing()) {
            connectingDialog.dismiss();
            if (UiUtils.isNewStyle(context) && cover) {
                IconToast.showIconToast(context, R.mipmap.display_toast_icon, ResourceIds.loading_finish_tip);
            } else {
                SimpleToast.showToast(context, ResourceIds.operation_result_tip);
            }
        }
    }

    /**
     * A second call still unregisters from the bus, but it skips the receiver step, because the
     * field is null by then.
     */
    public void releaseResources() {
        BusManager.unregister(this);
        if (optionReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(optionReceiver);
            optionReceiver = null;
        }
    }

    @Override
    public void showCruise() {

    }

    @Override
    public void stopCruise() {

    }

    @Override
    public void showPtzControls() {

    }

    @Override
    public void releasePtz() {

    }

    @Override
    public void hidePtz() {

    }

    @Override
    public void setPtzEnabled(boolean change) {

    }

    @Override
    public void showPresets(List<PtzPreset> list, String deviceType) {

    }

    @Override
    public void setPresetIndex(int percent, boolean show) {

    }

    @Override
    public void setPtzSpeed(int status) {
    }

    @Override
    public void showPresetDialog(boolean show, String function) {

    }

    @Override
    public String getBusTag() {
        return "Live";
    }

    @Override
    public void showToastResShort(int targetId) {
        SimpleToast.showToast(context, targetId);
    }

    @Override
    public void showToastText(String text, boolean longToast) {
        SimpleToast.showToast(context, text);
    }

    @Override
    public void showToastWithGravity(String text, boolean longToast, int gravity) {
        SimpleToast.showToast(context, text);
    }

    @Override
    public void showToastRes(int resId, boolean longToast) {
        SimpleToast.showToast(context, resId);
    }

    @Override
    public void showToastShort(String text) {
        SimpleToast.showToast(context, text);
    }

    @Override
    public void showSplash() {
        startAlarmCountdown(true);
    }

    @Override
    public Object onBusEvent(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        FunctionViewInfo alarmInfo = functionHelper.getInfo(142);
        if (!functions.contains(alarmInfo)) {
            return null;
        }
        if (bundle.containsKey("call_status")) {
            int status = bundle.getInt("call_status");
            if (callStatus != status) {
                callStatus = status;
            }
        }

        if (bundle.containsKey("alarm_action")) {
            if (bundle.getBoolean("alarm_action")) {
                startAlarmCountdown(false);
            } else if (alarmActive) {
                presenterHelper.stopSound();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (alarmIcon != null) {
                    alarmIcon.setImageResource(R.mipmap.display_alarm_normal);
                    alarmIcon.clearAnimation();
                }
                if (alarmTitle != null) {
                    alarmTitle.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.display_function_normal, null));
                }
                if (alarmCountText != null) {
                    alarmCountText.setVisibility(View.GONE);
                }
                alarmActive = false;
            }
        }
        return null;
    }

    /**
     * Posting to MoreRv delays the registration until the view's message queue reaches it.
     */
    public void deferRegisterReceiver() {
        MoreRv.post(this::registerOptionReceiver);
    }

    /**
     * Does nothing when no countdown is running. Cancelling the timer keeps onFinish from running,
     * so the idle look is restored here and other screens are told through sendAlarmAction.
     */
    public void stopAlarmCountdown() {
        if (!alarmActive) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (alarmIcon != null) {
            alarmIcon.setImageResource(R.mipmap.display_alarm_normal);
            alarmIcon.clearAnimation();
        }
        if (alarmTitle != null) {
            alarmTitle.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.display_function_normal, null));
        }
        if (alarmCountText != null) {
            alarmCountText.setVisibility(View.GONE);
        }
        alarmActive = false;
        sendAlarmAction();
    }

    /**
     * Puts back the active icon and restarts the blink after a grid redraw, using the cached icon
     * view.
     */
    private void restartBlink() {
        alarmIcon.setImageResource(R.mipmap.display_alarm_active);
        alarmIcon.startAnimation(blinkAnimation);
    }
}
