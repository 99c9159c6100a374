package com.bravora.modulemain.mvpdisplay.fragment;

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
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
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
import com.bravora.modulemain.R;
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

public class X35EventControl4LandFragment extends X35DisplayFragment implements EventListView, BusManager.BusListener,
        DisplayFunctionRecyclerAdapter.FunctionListener, DeviceListView, X35PlayDateRecyclerAdapter.OnDateClickListener {

    private volatile boolean visibleOnRestore;

    @BindView(7882)
    LinearLayout mPlaybackBottomLandLL;
    @BindView(7891)
    JARecyclerView mDateLandRv;
    @BindView(5757)
    TextView mLiveTv;
    @BindView(5700)
    JARecyclerView mDisplayFunctionEventControlLandRv;
    @BindView(8309)
    ImageView mScaleImgLeftIv;
    @BindView(8310)
    ImageView mScaleImgRightIv;
    @BindView(7920)
    X35DateTimeBarView mDateTimeBar;
    @BindView(7916)
    View mSearchLoadingV;
    @BindView(8845)
    FrameLayout mTitleBackFl;

    private EventListPresenter currentPresenter;

    private DisplayFunctionRecyclerAdapter displayFunctionAdapter;

    private final List<FunctionViewInfo> functionList = new ArrayList<>(8);

    private X35PlayDateRecyclerAdapter playDateAdapter;

    private boolean channelSwitched;

    private final DeviceListPresenter devicePresenter = new PlaybackBannerPresenter();
    private final EventListPresenter recordPresenter = new PlaybackPresenter();
    private final EventListPresenter cloudPresenter = new CloudPlaybackPresenter();
    private PlayerController player;

    private boolean dateChanged = false;

    private ConfirmDialog2 tipDialog;
    private boolean hasRecordTime;
    private String totalTimeText;
    protected SimpleDateFormat timeFormat;
    private boolean needCloudUpgradePrompt;

    private final BusManager.BusListener busListener = new BusManager.BusListener() {
        @Override
        public String X1() {
            return "float";
        }

        @Override
        public Object B5(Bundle b) {
            Object returnValue = null;
            // The float view reports total record time here; a null value means the total time
            // must not be sent back (see updateTimeText).
            if (b.containsKey("record_total_time")) {
                String time = b.getString("record_total_time");
                hasRecordTime = time != null;
            }
            // Every key below this check is handled only while the fragment is visible;
            // record_total_time above is tracked even when hidden.
            if (!getUserVisibleHint()) {
                return returnValue;
            }
            if (b.containsKey("play_action")) {
                if (b.getBoolean("play_action")) {
                    currentPresenter.m6(mDateTimeBar.getCurrentTimeInSecond());
                } else {
                    currentPresenter.q5();
                }
                sendTrialCountPlay(b.getBoolean("play_action"));
                returnValue = true;
            }

            if (b.containsKey("bundle_replay_action")) {
                if (b.getBoolean("bundle_replay_action")) {
                    playAtCurrentTime();
                    showPlayPrompt(null, 0, 0);
                }
            }


            if (b.containsKey("float_display_visibility")) {
                setControlsVisible(b.getBoolean("float_display_visibility"));
            }

            if (b.containsKey("play_prompt_conn") && b.getBoolean("play_prompt_conn")) {
                showPlayPrompt(null, 0, 0);
                currentPresenter.o7(mDateTimeBar.getCurrentTimeInSecond());
            }
            if (b.containsKey("bundle_show_tfcard_or_cloud_error_click")) {
                // The error kind clicked in the float view: 1 retries through the presenter, 2 to
                // 4 open cloud service flows unless m4 shows the dialog instead.
                switch (b.getInt("bundle_show_tfcard_or_cloud_error_click")) {
                    case 1:
                        currentPresenter.A0();
                        break;
                    case 2:
                        if (devicePresenter.m4()) {
                            showCloudServiceDialog();
                        } else {
                            devicePresenter.w2();
                        }
                        break;
                    case 3:
                        if (devicePresenter.m4()) {
                            showCloudServiceDialog();
                        } else {
                            devicePresenter.B3();
                        }
                        break;
                    case 4:
                        if (devicePresenter.m4()) {
                            showCloudServiceDialog();
                        } else {
                            Bundle cloud = devicePresenter.r3();
                            IRouter cloudRequest = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2");
                            cloudRequest.with("uid_key", cloud.getString("uid_key"));
                            cloudRequest.with("channel", cloud.getInt("channel"));
                            cloudRequest.requestCode(2);
                            cloudRequest.go(getContext());
                        }
                        break;
                }
            }

            //试看机制
            if (b.containsKey("iot_on_trail_count_play") && b.getBoolean("iot_on_trail_count_play")) {
                showPlayPrompt(null, 0, 0);
                IOTOnTrialTipsTool.l().I("preview_with_playback", false);
                currentPresenter.m6(mDateTimeBar.getCurrentTimeInSecond());
            }
            // The trial timeout only applies to record playback. A channel <= 0 uses the plain
            // message, any other channel adds the channel number.
            if (b.containsKey("iot_on_trail_count_timeout") && recordPresenter.equals(currentPresenter)) {
                final int channel = devicePresenter.k();
                Bundle bb = new Bundle();
                bb.putBoolean("play_btn", false);
                if (channel <= 0) {
                    bb.putString("play_error", getStringRes(ResourceIds.KJ));

                } else {
                    bb.putString("play_error", "iot_on_trail_count_timeout" + getString(ResourceIds.YM, "" + channel));

                }
                BusManager.b(busListener, bb);
                IOTOnTrialTipsTool.l().I("preview_with_playback", true);
                // The reset is posted to the main thread because bus callbacks may arrive on
                // another thread.
                if (uiHandler != null)
                    uiHandler.post(() -> {
                        resetPlayback();
                    });

            }
            if (b.containsKey("iot_on_trail_recharge")) {
                int recharge = b.getInt("iot_on_trail_recharge", 0);
                openRecharge(recharge);
            }
            return returnValue;
        }
    };

    private void resetPlayback() {
        if (null != currentPresenter) {
            currentPresenter.i1(false);
        }
        if (!functionList.isEmpty()) {
            displayHelper.setFunctionsEnabled(false);
            displayHelper.refreshInfo(displayHelper.getInfo(90));
        }
        if (null != currentPresenter) {
            currentPresenter.q5();
        }
    }

    private int pendingTimeSecond;

    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Posted one second after the time bar is released; the delay lets a quick second
                // drag cancel the pending seek through removeMessages(33).
                case 33:
                    resetTrialPreview();
                    // A true payload means a new date has to be loaded, so the position is kept in
                    // pendingTimeSecond and applyEventList plays it once the events arrive.
                    if ((Boolean) msg.obj) {
                        pendingTimeSecond = mDateTimeBar.getCurrentTimeInSecond();
                        playAtTime(mDateTimeBar.getCurrentTimeInMillis(), false);
                        currentPresenter.i1(false);
                        return;
                    }

                    final boolean success;
                    // Record playback seeks with m6; cloud playback uses z4, and only a successful
                    // seek restores fast play when function 94 is pressed.
                    if (currentPresenter.equals(recordPresenter)) {
                        success = currentPresenter.m6(mDateTimeBar.getCurrentTimeInSecond());
                    } else {
                        success = currentPresenter.z4(mDateTimeBar.getCurrentTimeInSecond(), true);
                    }
                    if (success) {
                        FunctionViewInfo functionViewInfo = displayHelper.getInfo(94);
                        if (functionViewInfo.isPressed() && functionList.contains(functionViewInfo)) {
                            sendFastPlay(true);
                        }
                    }
                    break;
                // Clears the move-time tip; showTimeBarMoveTip schedules this one second after
                // every tip.
                case 44:
                    Bundle b2 = new Bundle();
                    b2.putString("timebar_move_time", null);
                    BusManager.b(busListener, b2);
                    break;
                // A delayed refresh after an error or stop; cloud playback waits 200 ms, record
                // playback runs at once (see scheduleRefresh).
                case 55:
                    currentPresenter.u7();
                    break;
                case 77:
                    devicePresenter.g();
                    break;
            }

        }
    };

    /**
     * Swaps between record and cloud playback. When hidden it only records the choice; when
     * visible it checks B2 first and does not allow record mode while m4 holds.
     */
    private void switchPresenter(boolean isCloudPlayback) {
        final EventListPresenter presenter = isCloudPlayback ? cloudPresenter : recordPresenter;
        // Picking the mode that is already active only restarts playback at the current time.
        if (presenter.equals(currentPresenter)) {
            if (getUserVisibleHint()) {
                o2();
            }
            return;
        }

        if (!getUserVisibleHint()) {
            currentPresenter = presenter;
            return;
        }

        if (!B2()) {
            this.presenter.M6(1);
            return;
        }

        if (!isCloudPlayback && devicePresenter.m4()) {
            this.presenter.M6(1);
            return;
        }

        hideSearchLoading();
        updateTimeText(0);

        b4();

        devicePresenter.K1(isCloudPlayback);

        if (null != mDateTimeBar) {
            mDateTimeBar.clearBlocks();
        }

        if (isCloudPlayback) {
            K6();
            displayHelper.setInfoEnabled(displayHelper.getInfo(90), true);
            if (null != currentPresenter) {
                currentPresenter.N4(false, false, false, false);
            }
            addEventFunction();
        } else {
            clearPlaybackPrompts();
            if (devicePresenter.l5()) {
                addEventFunction();
            } else {
                removeEventFunction();
            }
        }
        // Both presenters are reset so that neither keeps an old state from the earlier mode.
        recordPresenter.N4(false, false);
        cloudPresenter.N4(false, false);

        // The presenter being left drops its orientation state; if there was none yet, the
        // opposite presenter of the target is used instead.
        if (null != currentPresenter) {
            currentPresenter.updateOrientation(false, true);
        } else {
            if (presenter.equals(recordPresenter)) {
                cloudPresenter.updateOrientation(false, true);
            } else {
                recordPresenter.updateOrientation(false, true);
            }
        }

        // currentPresenter is set only after the old presenter has been reset above, because those
        // calls act on the outgoing mode.
        currentPresenter = presenter;

        // Refreshing right away when u1() holds, otherwise after 300 ms.
        long delayTime = u1() ?
                0 : 300;

        mDateLandRv.postDelayed(() -> {
            refreshIfVisible();
        }, delayTime);
    }

    private void showTimeBarMoveTip(long millisec) {
        String timeStr = timeFormat.format(millisec);
        Bundle timeBarMoveBundle = new Bundle();
        timeBarMoveBundle.putString("timebar_move_time", timeStr);
        BusManager.b(busListener, timeBarMoveBundle);

        Message message = new Message();
        message.what = 44;
        uiHandler.sendMessageDelayed(message, 1000);
    }

    private int sumDuration(List<EventItem> events) {
        int totalDuration = 0;
        for (EventItem item : events) {
            totalDuration += item.getDuration();
        }
        return totalDuration;
    }

    private void openRecharge(int recharge) {
        Bundle b = devicePresenter.u();
        if (b == null) {
            return;
        }
        int type = b.getInt("from");
        if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            Intent intent = new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        } else if (type == 24) {
            IRouter cloud = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
            cloud.with(b);
            cloud.go(this);
        } else if (type == 22) {
            String uuid = b.getString("uid_key");
            String rechargeUrl = b.getString("recharge_url");
            if (uuid != null && TextUtils.isEmpty(rechargeUrl)) {
                final IRouter cloudIntent = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                cloudIntent.with(b);
                cloudIntent.go(this);
            } else {
                startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(b));
            }
        } else {

            Intent intent = new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }
    }


    @Override
    protected int W1() {
        return R.layout.d2;
    }

    @Override
    public String X1() {
        return "event";
    }

    /**
     * Receives the state that the portrait view sends on rotation; keys match those written in
     * onConfigurationChanged.
     */
    @Override
    public Object B5(Bundle bundle) {
        if (bundle.containsKey("event_type")) {
            // event_type 1 means record playback and any other value means cloud; a missing key
            // counts as record.
            final boolean isCloudPlayback = bundle.getInt("event_type", 1) != 1;
            if (isCloudPlayback) {
                recordPresenter.updateOrientation(false, true);
                addEventFunction();
            } else {
                cloudPresenter.updateOrientation(false, true);
                if (devicePresenter.l5()) {
                    addEventFunction();
                } else {
                    removeEventFunction();
                }
            }
            currentPresenter = isCloudPlayback ? cloudPresenter : recordPresenter;
        }
        if (bundle.containsKey("event_time")) {
            int time = bundle.getInt("event_time", -1);
            // Negative values mean the time or scale was not given, and are skipped.
            if (time >= 0) {
                mDateTimeBar.setCurrentTime(time);
                mDateTimeBar.saveSnapshot();
            }
        }
        if (bundle.containsKey("event_scale")) {
            float scale = bundle.getFloat("event_scale", -1.0f);
            if (scale >= 0.0f) {
                mDateTimeBar.setProgress(scale);
            }
        }
        if (bundle.containsKey("event_date_changed") && bundle.getBoolean("event_date_changed")) {
            // Delayed 100 ms so the presenter is in place before events reload.
            uiHandler.postDelayed(() -> {
                reloadEvents();
            }, 100);
        }
        if (bundle.containsKey("event_date_changed_with_play") && bundle.getBoolean("event_date_changed_with_play")) {
            Z4(0);
            currentPresenter.t1(true, mDateTimeBar.getCurrentTimeInMillis());
        }
        if (bundle.containsKey("event_event_stop") && bundle.getBoolean("event_event_stop")) {
            if (null != uiHandler) {
                uiHandler.removeMessages(33);
                uiHandler.removeMessages(55);
            }
        }
        return null;
    }

    @Override
    protected void a2() {
        initAdapters();
        initViews16();

        // Formatted in GMT so the time-of-day in milliseconds is printed as is, without a further
        // offset.
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        devicePresenter.d();
        y5(false, 0, getCurrentChannel());
        D2(true, false);

        displayHelper.bindAdapter(displayFunctionAdapter);
    }

    @Override
    protected void P1() {
        S1(recordPresenter);
        S1(cloudPresenter);
        S1(devicePresenter);
    }

    @Override
    public boolean B2() {
        // A busy presenter can refuse (T4) with a message; only when it agrees is the service type
        // reset and the base check run.
        if (currentPresenter != null && !currentPresenter.T4(getStringRes(ResourceIds.mC))) {
            return false;
        }
        k4(0);
        return super.B2();
    }

    @Override
    public void D(){
        super.D();
        displayHelper.setPressed(30, false, false);
        displayHelper.setPressed(31, false, false);
    }

    @Override
    public void G(int type) {
        super.G(type);
        displayHelper.setPressed(30, true, false);
        displayHelper.setPressed(31, true, false);
    }

    @Override
    public void D2(boolean update, boolean play) {
        super.D2(update, play);

        if (currentPresenter != null) {
            currentPresenter.updateOrientation(update, play);
        }

        if (update) {
            if (mDisplayFunctionEventControlLandRv.getVisibility() != View.VISIBLE) {
                setControlsVisible(true);
            }
            if (play) {
                Bundle b = new Bundle();
                b.putBoolean("play_btn", true);
                if (channelSwitched) {
                    b.putBoolean("play_channel_switch", true);
                }
                BusManager.b(busListener, b);

                if (u1()) {
                    playAtCurrentTime();
                }
            }

            final FunctionViewInfo functionViewInfo = displayHelper.getInfo(94);
            // While event playback (94) is on, a pressed speed button (28) is switched back off,
            // because the two are not used together.
            if (functionList.contains(functionViewInfo) && functionViewInfo.isPressed()) {//处理横屏快进快退高亮状态
                final FunctionViewInfo infoFf = displayHelper.getInfo(28);
                if (infoFf.isPressed()) {
                    setFunction28Active(!infoFf.isPressed());
                }
            }

            // Any time left pending is dropped once the view has been updated.
            pendingTimeSecond = 0;
        } else if (play) {
            Bundle b = new Bundle();
            b.putString("play_prompt", null);
            b.putString("play_error", null);
            b.putBoolean("play_btn", false);
            b.putBoolean("play_channel_switch", false);
            BusManager.b(busListener, b);

            H0();
        }
    }

    private void initAdapters() {
        BusManager.a(this);
        BusManager.a(busListener);

        // The order here is the order of the function bar; event function 94 is put in later at
        // index 3 when it applies.
        functionList.add(displayHelper.getInfo(148));
        functionList.add(displayHelper.getInfo(31));
        functionList.add(displayHelper.getInfo(25));
        FunctionViewInfo functionViewInfo=displayHelper.getInfo(28);
        if (null != presenter) {
            displayHelper.setPressed(27, presenter.K5(), false);
            displayHelper.setPressed(28, presenter.K5(), false);
        }
        functionList.add(functionViewInfo);
        functionList.add(displayHelper.getInfo(88));

        displayFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());

        displayFunctionAdapter.n(0, getVideoSize().getHeight());
        // 7 is the adapter's r() setting, kept exactly as given.
        displayFunctionAdapter.r(7);
        displayFunctionAdapter.p(this);
        displayFunctionAdapter.o(functionList);

        playDateAdapter = new X35PlayDateRecyclerAdapter(getContext());
        playDateAdapter.q(this);

    }

    private void initViews16() {
        mLiveTv.setText(ResourceIds.gx);

        // Laid out reversed, so the last item shows at the start edge.
        mDisplayFunctionEventControlLandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDisplayFunctionEventControlLandRv.setAdapter(displayFunctionAdapter);

        mDateLandRv.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, true));
        mDateLandRv.setAdapter(playDateAdapter);
        // Posted so that the RecyclerView width is known when the date items are measured.
        mDateLandRv.post(() -> {
            scrollDateListToEnd();
        });
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mTitleBackFl.setRotationY(180f);
        }

        mDateTimeBar.setOnTouchListener(this::onTimeBarTouch);
        mDateTimeBar.setOnTimeBarMoveListener(new DateTimeBarViewScale.OnTimeBarMoveListener() {
            @Override
            public void c(int i) {
                if (null != uiHandler) {
                    uiHandler.removeMessages(44);
                }
                if (currentPresenter.M6() != null && !currentPresenter.M6().isEmpty() && !isSoundOn()) {
                    unpressFunction90();
                }
                // During a record trial preview, B7 is told so that dragging can end the trial.
                boolean trailTag = currentPresenter.equals(recordPresenter) && IOTOnTrialTipsTool.l().v("preview_with_playback", false);
                if (currentPresenter.B7(trailTag)) {
                    unpressFunction90();
                    if (currentPresenter.equals(recordPresenter)) {
                        currentPresenter.N4(false, false);
                    }
                }

                showPlayError(null);
                // i is in seconds; the tip is formatted from milliseconds.
                showTimeBarMoveTip(i * 1000L);
            }

            @Override
            public void d(int i) {
                if (null != uiHandler) {
                    uiHandler.removeMessages(33);
                    uiHandler.removeMessages(55);
                }
            }

            @Override
            public void e(boolean b) {
                Message message = new Message();
                message.what = 33;
                message.obj = b;
                uiHandler.sendMessageDelayed(message, 1000);
            }
        });

        mDateTimeBar.setOnScaleChangeListener(status -> {
            animateScaleButtons(status);
        });
    }

    private void animateScaleButtons(boolean bigMode) {
        mScaleImgLeftIv.setImageResource(bigMode ? R.mipmap.e7 : R.mipmap.f7);
        mScaleImgRightIv.setImageResource(bigMode ? R.mipmap.f7 : R.mipmap.e7);

        PropertyValuesHolder valuesHolderLeft = PropertyValuesHolder.ofFloat("translationX",
                bigMode ? 0 : -100, !bigMode ? 0 : -100);
        PropertyValuesHolder valuesHolderRight = PropertyValuesHolder.ofFloat("translationX",
                bigMode ? 0 : 100, bigMode ? 100 : 0);


        PropertyValuesHolder alphaLeft = PropertyValuesHolder.ofFloat("alpha",
                1.0f, 0.0f);

        PropertyValuesHolder alphaRight = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);

        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mScaleImgLeftIv,
                valuesHolderLeft, alphaLeft);
        ValueAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(mScaleImgRightIv,
                valuesHolderRight, alphaRight);

        animator.setDuration(1000);
        animator.start();

        animator2.setDuration(1000);
        animator2.start();
    }

    @OnClick(8845)
    public final void onBackClicked(View unused) {
        k2(true);
    }

    private void showCalendarDialog() {
        Dialog dialog = createProgressDialog(false);
        if (null == dialog) {
            return;
        }
        currentPresenter.n5();
        X35CalendarDialog calendarDialog = (X35CalendarDialog) dialog;
        calendarDialog.Z(true);
        calendarDialog.U0(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                if (isClick) {
                    calendarDialog.dismiss();

                    resetTrialPreview();
                    playAtTime(calendar.getTimeInMillis(), false);
                    setControlsVisible(true);
                    sendFloatDisplayAction(true);
                }
            }
        });
        calendarDialog.a1(mDateTimeBar.getCurrentTimeInSecond());
        calendarDialog.show();
    }

    private void showTipPopup(View anchor, String tip) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.p6, null);
        TextView tipText = (TextView) contentView.findViewById(R.id.jz);
        tipText.setText(tip);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        popupWindow.update();

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 3000);

    }

    private void seekToCurrentTime() {
        if (null != mDateTimeBar) {
            playAtTime(mDateTimeBar.getCurrentTimeInSecond() * 1000L, false);
        }
    }

    private void showCloudBuyPrompt(String tip, String btn, boolean hasRecord) {
        Bundle b = new Bundle();
        b.putString("bundle_show_cloud_buy_prompt", tip);
        b.putString("bundle_show_cloud_buy_prompt_btn", btn);
        b.putBoolean("bundle_show_cloud_buy_prompt_ad", hasRecord);
        BusManager.b(busListener, b);
        if (null != getActivity()) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                presenter.M7(1);
            }
        }
    }

    private void seekAndPlay(long moveTime) {
        playAtTime(moveTime, true);
    }

    public void playAtCurrentTime() {
        // The raw zone offset is added to turn UTC into local time-of-day milliseconds for the
        // time bar; DST is not included.
        long now = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        // Thread name "main" is used as the UI-thread test; other threads post the seek to the
        // activity.
        if (Thread.currentThread().getName().equals("main")) {
            playAtTime(now, true);
        } else {
            getActivity().runOnUiThread(() -> seekAndPlay(now));
        }
    }

    /**
     * Despite the name, sec is in milliseconds, as v6 divides it by 1000.
     */
    public void playAtTime(long sec, boolean showProgress) {
        v6(sec);
        mDateTimeBar.saveSnapshot();

        unpressFunction90();
        H0();

        // The progress dialog is started only when the player's D1() is 0.
        if (showProgress && player.D1() == 0) {
            player.S0(0);
            player.i1(true);
            player.M1(false);
        }

        dateChanged = true;

        currentPresenter.l();
        currentPresenter.h5(sec);

        if (showProgress) {
            currentPresenter.n5();
        }
    }

    private void startSearchLoadingAnimation() {
        int width = mSearchLoadingV.getLayoutParams().width;
        // Sweeps the loading bar from fully off one edge to fully off the other over the video
        // height, starting again every 2.5 s.
        TranslateAnimation animation = new TranslateAnimation(-width,
                getVideoSize().getHeight() + width, 0, 0);
        animation.setDuration(2500);

        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.start();
        mSearchLoadingV.setVisibility(View.VISIBLE);
        mSearchLoadingV.setAnimation(animation);
    }

    private void hideSearchLoading() {
        if (null != mSearchLoadingV) {
            mSearchLoadingV.setVisibility(View.GONE);
            mSearchLoadingV.clearAnimation();
        }
    }

    private void setControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        mDisplayFunctionEventControlLandRv.setVisibility(visibility);
        mPlaybackBottomLandLL.setVisibility(visibility);
        if (!visible) {
            r1();
        }
    }

    private void hideFloatDisplay() {
        setControlsVisible(false);
        sendFloatDisplayVisibility(false);
    }

    private void sendFloatDisplayVisibility(boolean visible) {
        Bundle b = new Bundle();
        b.putBoolean("float_display_visibility", visible);
        BusManager.b(busListener, b);
    }

    private void sendFloatDisplayAction(boolean show) {
        Bundle b = new Bundle();

        b.putBoolean("float_display_action", show);
        BusManager.b(busListener, b);
    }

    private void sendTotalTime(String totalTime) {
        Bundle b = new Bundle();
        b.putString("record_total_time", totalTime);
        BusManager.c(busListener, b);
    }

    private void showPlayPrompt(String prompt, int iconResId, int type) {
        Bundle b = new Bundle();
        b.putString("play_prompt", prompt);
        b.putInt("play_prompt_iv", iconResId);
        b.putBoolean("play_prompt_btn", true);
        b.putInt("bundle_show_tfcard_or_cloud_error_type", type);
        BusManager.b(busListener, b);
    }

    private void showPlayError(String errorTip) {
        Bundle b = new Bundle();
        b.putString("play_error", errorTip);
        if (null != errorTip) {
            // Non-short-circuit & is used; both operands are evaluated, and errorTip is non-null
            // here.
            boolean needConnect = currentPresenter.equals(recordPresenter) & errorTip.equals(getStringRes(ResourceIds.Mf));
            b.putBoolean("play_need_connect", needConnect);
            if (needConnect && errorTip.equals(getStringRes(ResourceIds.Mf))) {
                currentPresenter.l();
            }
        }
        BusManager.b(busListener, b);
    }


    private void toggleEventFunction(boolean pressed) {
        if (pressed) {
            // Event playback and speed playback do not run together; turning on events resets the
            // speed first and shows a toast about it.
            if (displayHelper.getInfo(28).isPressed()) {
                //倍速播放中 点击事件时提示回放速度重置
                setFunction28Active(false);
                showToastShort(getStringRes(ResourceIds.xo));
            }
            currentPresenter.p1(1, mDateTimeBar.getCurrentTimeInSecond());
        } else {
            currentPresenter.p1(0, mDateTimeBar.getCurrentTimeInSecond());
        }

        displayHelper.setPressed(93, pressed, false);
        displayHelper.setPressed(94, pressed, false);

        sendFastPlay(pressed);

        // When events are turned off, speed playback is restored if the live presenter still
        // reports it (K5).
        if (!pressed) {
            if (null != presenter && presenter.K5()) {
                setFunction28Active(true);
            }
        }
    }

    public void sendFastPlay(boolean pressed) {
        Bundle b = new Bundle();
        b.putBoolean("play_fast", pressed);
        BusManager.b(busListener, b);
    }


    private void setFunction28Active(boolean active) {
        // Speed cannot be turned on while event playback (94) is pressed; a toast is shown
        // instead.
        if (active) {
            FunctionViewInfo mInfo = displayHelper.getInfo(94);
            if (null != mInfo && mInfo.isPressed()) {
                showToastShort(getStringRes(ResourceIds.xo));
                return;
            }
        }
        currentPresenter.N4(active, false, true);
        displayHelper.setPressed(27, active, false);
        displayHelper.setPressed(28, active, false);
    }

    public void addEventFunction() {
        final FunctionViewInfo eventFunctionInfo = displayHelper.getInfo(94);
        // Adding is idempotent; 94 is inserted at index 3 only once.
        if (functionList.indexOf(eventFunctionInfo) > -1) {
            return;
        }
        // Before the adapter exists, the insert is posted to run after layout.
        if (displayFunctionAdapter == null) {
            mDisplayFunctionEventControlLandRv.post(() -> {
                refreshFunctionList();
            });
        } else {
            displayHelper.addFunction(94,
                    functionList, 3, false, displayFunctionAdapter);
        }

    }

    private void refreshFunctionList() {
        if (isDetached()) {
            return;
        }
        displayHelper.addFunction(94,
                functionList, 3, false, displayFunctionAdapter);
    }

    public void removeEventFunction() {
        final FunctionViewInfo eventFunctionInfo = displayHelper.getInfo(94);
        if (functionList.indexOf(eventFunctionInfo) < 0) {
            return;
        }
        displayHelper.removeFunction(94, functionList);
    }

    private void unpressFunction90() {
        displayHelper.setFunctionPressed(false, 90);
    }


    @Override
    public void h(DeviceWrapper device, int mode, String tip) {
        if (mode != ContactPlaybackContract.MODE_NORMAL) {
            return;
        }
        Bundle b = new Bundle();
        b.putString("iot_on_trail_show_tips", tip);
        b.putBoolean("iot_on_trail_show_tips_config", true);
        b.putInt("iot_on_trail_show_tips_TYPE", 2);
        BusManager.b(busListener, b);
    }

    @Override
    public void Y6(View v, View adapterView) {

    }


    private boolean onTimeBarTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sendFloatDisplayAction(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sendFloatDisplayAction(true);
                break;
        }
        return false;
    }


    @Override
    public boolean k0(View view, FunctionViewInfo item, int position) {
        sendFloatDisplayAction(true);
        switch (item.getKey()) {
            case 25:
                checkNetworkAndStorage();
                return true;
            case 31:
                // Recording toggles to the opposite of its pressed state; false lets the helper
                // keep control of the pressed state.
                toggleRecord(!item.isPressed(), true);
                return false;
            case 88:
                startDownload();
                return true;
            case 28:
                LiveControlView pt = this.presenter;
                if (null != pt) {
                    pt.h5(!item.isPressed());
                }
                setFunction28Active(!item.isPressed());
                return false;
            case 148:
                // Y() blocks the toggle; otherwise the chosen state is also stored as a habit.
                if (currentPresenter.Y()) {
                    return false;
                }
                currentPresenter.R0();
                HabitCache.s1(!item.isPressed());
                return true;
            case 94:
                // Event playback needs g2; otherwise a tip, an upgrade dialog or a toast is shown
                // depending on device state.
                if (currentPresenter.g2()) {
                    toggleEventFunction(!item.isPressed());
                } else {
                    if (devicePresenter.H1()) {
                        showTipPopup(view, getStringRes(ResourceIds.TL));
                    } else {
                        if (devicePresenter.t5()) {
                            showConfirmDialog();
                        } else {
                            SafeToast.makeTextWithDuration(getContext(), getStringRes(ResourceIds.PD), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean J1(View view, FunctionViewInfo item, int position, MotionEvent event) {
        return false;
    }

    private ConfirmDialog confirmDialog;

    private void showConfirmDialog() {
        // The dialog is built once and then reused.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getContext());
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.b(true);
            confirmDialog.show();
            confirmDialog.setListener(this::openCloudPlaybackFastPlay);
        }
        if (confirmDialog.isShowing()) {
            return;
        }
        confirmDialog.show();
    }

    private void openCloudPlaybackFastPlay(View view) {
        devicePresenter.B3(ReferConstant.CloudStoreV03.REFER_CLOUD_PLAYBACK_FAST_PLAY.referTag);
    }

    @Override
    public void q0(PlayerController controller) {
        super.q0(controller);

        player = controller;
        if (currentPresenter != null && displayHelper != null) {
            FunctionViewInfo listen = displayHelper.getInfo(100);
            if (functionList.indexOf(listen) >= 0) {
                displayHelper.setPressedInfo(listen, currentPresenter.k2(), false);
            }
        }
    }

    private void showCloudServiceDialog() {
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog2(getActivity());
            tipDialog.b(true);
            tipDialog.show();
            tipDialog.hideCancelButton();
            tipDialog.confirmButton.setText(ResourceIds.bg);
            tipDialog.messageView.setText(String.format(getStringRes(ResourceIds.es),
                    devicePresenter.S5()));
        }
        if (tipDialog.isShowing()) {
            return;
        }
        tipDialog.show();
    }

    @Override
    public void b4() {
        showPlayError(null);
        showPlayPrompt(null, 0, 0);
    }

    public void clearPlaybackPrompts() {
        showPlayError(null);
        showPlayPrompt(null, 0, 0);
    }

    @Override
    public void y5(boolean isCloudDeviceList, int list, int dayRecord) {
        // list == -1 means there is nothing to apply.
        if (list == -1) {
            return;
        }
        if (isCloudDeviceList) {
            hideSearchLoading();
            updateTimeText(0);
            b4();

            Dialog dialog = createProgressDialog(true);
            if (null != dialog) {
                X35CalendarDialog dayDialog = (X35CalendarDialog) dialog;
                dayDialog.P0(null);
            }
        }

        if (mDateTimeBar.getVisibility() == View.GONE) {
            mDateTimeBar.setVisibility(View.VISIBLE);
            mDateLandRv.setVisibility(View.VISIBLE);
        }

        recordPresenter.b(dayRecord);
        cloudPresenter.b(dayRecord);

        // Passes true only for a non-cloud list whose live presenter agrees (Q7) and whose
        // currentPresenter is set.
        devicePresenter.p2(dayRecord, isCloudDeviceList || !this.presenter.Q7(false, false) ||
                currentPresenter == null ? false : true);

        mDateTimeBar.stopScrolling();

        // Restored after rotation or recreation while visible: resume at the time the bar shows.
        if (visibleOnRestore) {
            visibleOnRestore = false;
            currentPresenter.Y6(2);
            uiHandler.post(() -> {
                seekToCurrentTime();
            });
        }

        pendingTimeSecond = 0;
    }

    @Override
    public final void N(@NonNull DeviceInfoProvider viewerConfigInfo, Bundle b) {
        LoginHelper.b().d(new LoginHelper.LoginCallback() {
            @Override
            public void a() {
                String country = viewerConfigInfo.c1();
                String uuid = viewerConfigInfo.N0();

                if (!TextUtils.isEmpty(uuid)) {
                    startActivity(new Intent(getContext(), OfficialAccountRechargeActivity.class)
                            .putExtras(b));
                } else if (!TextUtils.isEmpty(country)) {
                    final IRouter cloudIntent = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    cloudIntent.with(b);
                    cloudIntent.go(getContext());
                }
            }
        });
        LoginHelper.b().c(getContext(), viewerConfigInfo.m1().getConfig().getId(), viewerConfigInfo.m1().getConfig().getPath());
    }

    @Override
    public void w8(int spaceChange, int total) {
        mDateTimeBar.B(spaceChange, total);
    }

    @Override
    public void L8(boolean selected, List<EventItem> events, int currentDay) {
        hideSearchLoading();
        // A non-zero day means the result belongs to a specific day: only the shown day starts
        // playback, while the previous and next days just add blocks and chain the next fetch.
        if (currentDay != 0) {
            long currentDate = DateUtils.i(mDateTimeBar.getCurrentTimeInMillis());

            // Neighbouring days are one day (86,400,000 ms) either side of the day currently shown
            // on the time bar; results for those days only extend the blocks, they never start
            // playback.
            long startDate = currentDate - 1000L * 60 * 60 * 24;
            long endDate = currentDate + 1000L * 60 * 60 * 24;

            // currentDay is in seconds and is scaled to milliseconds before it is compared with
            // the normalized time-bar date.
            long selectedDate = DateUtils.i(currentDay * 1000L);

            if (selectedDate == currentDate) {
                if (!selected || events == null || events.isEmpty()) {
                    showNoRecordPrompt();
                    return;
                }
                int total = sumDuration(events);
                updateTimeText(total);

                // After the current day is shown, fetch the previous day; that reply in turn
                // requests the next day, so all three days load one after another.
                currentPresenter.V4(startDate);
            } else if (selectedDate == startDate) {
                mDateTimeBar.setBlock(currentPresenter.M6());
                currentPresenter.V4(endDate);
                return;
            } else if (selectedDate == endDate) {
                mDateTimeBar.setBlock(currentPresenter.M6());
                return;
            }
        }

        if (selected && events != null && !events.isEmpty()) {
            dateChanged = true;
            applyEventList(events, true);
        } else {
            showNoRecordPrompt();
        }

    }

    // Shows the event blocks; with autoPlay, starts at the pending time or at the first/last event.
    private void applyEventList(List<EventItem> events, boolean autoPlay) {
        if (events == null || events.isEmpty()) {
            return;
        }
        hideSearchLoading();
        if (autoPlay) {
            // If the time bar reports t(), no auto-play is started and the blocks are left as they
            // were.
            if (mDateTimeBar.t()) {
                return;
            }
            // A pending time saved when the bar was released wins over the first/last event, and
            // it is consumed exactly once.
            int pending = pendingTimeSecond;
            if (pending > 0) {
                currentPresenter.m6(pending);
                pendingTimeSecond = 0;
                mDateTimeBar.setBlock(currentPresenter.M6());
                return;
            }
            int lastIndex = events.size() - 1;
            // Picks the first event unless E3 accepts the first event's start time (seconds scaled
            // to ms), in which case the last event is used.
            int startPoint = events.get(!currentPresenter.E3(events.get(0).getStartTime() * 1000L) ? 0 : lastIndex)
                    .getFinalStartTimePoint();
            v6(startPoint * 1000L);
            currentPresenter.m6(startPoint);
        }
        mDateTimeBar.setBlock(currentPresenter.M6());
    }

    private void reloadEvents() {
        if (getView() == null || currentPresenter == null) {
            return;
        }
        Z4(0);
        List<EventItem> events = currentPresenter.M6();
        if (events != null && !events.isEmpty()) {
            applyEventList(events, false);
        } else {
            currentPresenter.t1(false, mDateTimeBar.getCurrentTimeInMillis());
        }
    }

    @Override
    public void z0(int errorCode, int day) {
        // Errors for a day other than the presenter's current day are late replies and are
        // ignored.
        if (currentPresenter.K() != day) {
            return;
        }
        // -70, -100 and -140 only show a toast and retry; the other codes show an error and stop
        // the search.
        switch (errorCode) {
            case -70:
                showToastResShort(ResourceIds.jj);
                scheduleRefresh();
                return;
            case -100:
                showToastResShort(ResourceIds.xk);
                scheduleRefresh();
                return;
            case -140:
                showToastResShort(ResourceIds.Pr);
                scheduleRefresh();
                return;
            case -60:
                showPlayError(null);
                showPlayError(getStringRes(ResourceIds.Un));
                break;
            case -90:
                break;
            case -220:
                final int channel = devicePresenter.k();
                showPlayError(channel <= 0 ? getStringRes(ResourceIds.KJ)
                        : "iot_on_trail_count_timeout" + getString(ResourceIds.YM, "" + channel));
                break;
            case -150:
                showPlayError(getStringRes(ResourceIds.Dv));
                break;
            case -40:
                showPlayError(getStringRes(ResourceIds.Zf));
                break;
            case -30:
                showPlayError(getStringRes(ResourceIds.ig));
                break;
            case -20:
                showPlayError(devicePresenter.p() ? getStringRes(ResourceIds.qg)
                        : devicePresenter.P() ? getStringRes(ResourceIds.qg) : getStringRes(ResourceIds.ty));
                break;
            default:
                String error = getStringRes(ResourceIds.Mf);
                // Unknown errors in cloud mode also stop recording that is running.
                if (cloudPresenter.equals(currentPresenter)) {
                    if (displayHelper.getInfo(31).isPressed()) {
                        toggleRecord(false, false);
                    }
                }
                showPlayError(error);
                break;
        }
        hideSearchLoading();
        recordPresenter.A1();
    }

    @Override
    public void V5() {
        String tip = getStringRes(ResourceIds.om);
        int iconResId = R.mipmap.t4;
        showPlayPrompt(tip, iconResId, 0);
    }

    @Override
    public void D6(boolean unFinish) {
        if (unFinish) {
            unpressFunction90();
            S0();

            showToastResShort(ResourceIds.lj);
            if (!currentPresenter.T4(null)) {
                currentPresenter.i1(false);
            }
            Bundle b = new Bundle();
            b.putBoolean("play_btn", false);
            b.putBoolean("play_fast", false);
            BusManager.b(busListener, b);
        } else {
            scheduleRefresh();
        }
    }

    @Override
    public void E0(boolean isFinish, long duration) {
        // duration is in ms; the text grows to hours and minutes only when they are non-zero.
        int totalSecond = (int) (duration / 1000L);
        int second = DateUtils.t(totalSecond);
        int minute = DateUtils.s(totalSecond);
        int hour = DateUtils.r(totalSecond);
        String text = getStringRes(ResourceIds.Kf);
        if (hour > 0) {
            text = text + String.format(getStringRes(ResourceIds.Kj), hour);
        }
        showToastShort((minute > 0 || hour > 0 ? text + String.format(getStringRes(ResourceIds.If), minute) : text)
                + second + getStringRes(ResourceIds.n8));
    }

    @Override
    public void H4() {
        showToastResShort(ResourceIds.u3);
        unpressFunction90();
        if (!currentPresenter.T4(null)) {
            currentPresenter.i1(false);
        }
    }

    @Override
    public void K8() {
        showCloudBuyPrompt(getStringRes(ResourceIds.UL), getString(ResourceIds.Ey), false);
        mDateTimeBar.setVisibility(View.GONE);
        mDateLandRv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void H7(int submitDate) {
        // do nothing
    }

    @Override
    public void k4(int serviceType) {
        EventPlaybackHelper.a(this, serviceType);
    }

    @Override
    public void F5() {
        // do nothing
    }

    @Override
    public void n4(long endTime, int provideDate) {
        EventPlaybackHelper.f(this, endTime, provideDate);
    }

    @Override
    public void F2(String reason) {
        EventPlaybackHelper.c(this, reason);
    }

    @Override
    public void L1() {
        EventPlaybackHelper.b(this);
    }

    @Override
    public void T8() {
        showPlayError(getStringRes(ResourceIds.Wp));
    }

    @Override
    public void M4() {
        hideSearchLoading();
        showPlayError(getString(ResourceIds.jx));
    }

    @Override
    public void J7() {
        hideSearchLoading();
        showPlayError(getString(ResourceIds.Jp));
    }

    @Override
    public void K6() {
        showPlayError(null);
        showPlayPrompt(null, 0, 0);
    }

    @Override
    public void w(@NonNull Uri uri) {

    }

    @Override
    public void C7() {
        DeviceViewHelper.d(this);
    }

    @Override
    public void d8() {
        DeviceViewHelper.c(this);
    }

    private void showNoRecordPrompt() {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", getStringRes(ResourceIds.nm));
        BusManager.b(busListener, bundle);
    }

    @Override
    public void v6(long time) {
        int curTimeScecond = (int) (time / 1000L);
        mDateTimeBar.setCurrentTime(curTimeScecond);

        playDateAdapter.p(time);
    }

    @Override
    public void G7(List<EventItem> events, int deviceChannel) {
        Dialog dialog = createProgressDialog(true);
        if (null != dialog) {
            X35CalendarDialog dayDialog = (X35CalendarDialog) dialog;
            dayDialog.P0(events);
        }
    }

    @Override
    public void o0(boolean visible, String name, boolean update) {
        super.o0(visible, name, update);

        if (null != getActivity() && visible) {
            getActivity().runOnUiThread(() -> {
                hideFloatDisplay();
            });
        }
    }

    @Override
    public void J0() {
        showToastText(getStringRes(ResourceIds.fr), true);
    }

    @Override
    public void J2(View v, View adapterView) {

    }

    @Override
    public boolean B0(View v, X35PlayDateRecyclerAdapter.DateItem item, int position) {
        pendingTimeSecond = 0;
        sendFloatDisplayAction(true);
        if (!B2()) {
            return false;
        }

        // A non-positive date item opens the calendar; otherwise its time (ms) is played.
        if (item.g() <= 0) {
            showCalendarDialog();
        } else {
            resetTrialPreview();
            playAtTime(item.g(), false);
        }
        return true;
    }

    @Override
    public void I2(ADInfo.DataBean ad, int visibility) {

    }

    @Override
    public void B(DeviceWrapper device, int mode, boolean show) {

    }

    private void scrollDateListToEnd() {
        if (mDateLandRv == null) {
            return;
        }
        playDateAdapter.l(mDateLandRv.getWidth());
        playDateAdapter.k();
        mDateLandRv.scrollToPosition(playDateAdapter.getItemCount() - 1);
    }

    /**
     * Only while visible; the earlier refresh is replaced so only one is queued.
     */
    private void scheduleRefresh() {
        if (!getUserVisibleHint()) {
            return;
        }
        if (currentPresenter.l()) {
            H0();
        }
        uiHandler.removeMessages(55);
        Message message = uiHandler.obtainMessage();
        message.what = 55;
        uiHandler.sendMessageDelayed(message, cloudPresenter.equals(currentPresenter) ? 200 : 0);
    }

    @Override
    public void q4(ImageView v) {
        DeviceViewHelper.b(this, v);
    }

    @Override
    public void l1() {
        // do nothing
    }

    @Override
    public void b8() {
        // do nothing
    }

    @Override
    public void g() {
        // do nothing
    }

    private void updateTimeText(int totalTime) {
        StringBuilder builder = new StringBuilder(getStringRes(ResourceIds.pi));
        if (totalTime <= 0) {
            totalTimeText = builder.append("0").toString();
        } else {
            // Example: 125 s gives 2'5", 120 s gives 2', 45 s gives 45".
            int minute = totalTime / 60;
            int second = totalTime % 60;
            if (minute == 0) {
                totalTimeText = String.format(builder.append("%1$d\"").toString(), second);
            } else {
                if (second == 0) {
                    totalTimeText = String.format(builder.append("%1$d'").toString(), minute);
                } else {
                    totalTimeText = String.format(builder.append("%1$d'%2$d\"").toString(), minute, second);
                }
            }
        }

        // The total is sent only while the float view has asked for it.
        if (hasRecordTime) {
            sendTotalTime(totalTimeText);
        }
    }

    private void refreshIfVisible() {
        if (!getUserVisibleHint() || isDetached()) {
            return;
        }
        D2(true, true);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);

        if (args != null) {
            recordPresenter.a(args);
            cloudPresenter.a(args);
            devicePresenter.a(args);
        }
    }

    @Override
    public void m7() {

    }

    @Override
    public void J(String prompt, int voiceType, boolean autoHide) {

    }

    @Override
    public void y() {

    }

    @Override
    public void d() {
        // do nothing
    }

    @Override
    public void P() {

    }

    @Override
    public void o2() {
        playAtCurrentTime();
    }

    private void checkNetworkAndStorage() {
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            C2();
        } else {
            // At least 52,428,800 bytes (50 MiB) of free storage are needed before a snapshot.
            if (!StorageUtils.a(52428800)) {
                showToastResShort(ResourceIds.Y0);
            } else {
                currentPresenter.c();
            }
        }
    }

    private void toggleRecord(boolean on, boolean fromUser) {
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            C2();
        } else {
            if (on) {
                currentPresenter.T0();
            } else {
                currentPresenter.i1(fromUser);
            }
        }
    }

    private void startDownload() {
        // No download while B2 refuses or the time bar reports r().
        if (!B2() || mDateTimeBar.r()) {
            return;
        }
        final boolean supportCloud = currentPresenter.equals(cloudPresenter);
        Bundle option = devicePresenter.x1(supportCloud, mDateTimeBar.getCurrentTimeInSecond() * 1000L);
        if (option == null) {
            return;
        }

        // Record downloads are refused while t(false) holds.
        if (!supportCloud && devicePresenter.t(false)) {
            SafeToast.makeText(getContext(), getText(ResourceIds.bN)).show();
        } else {
            // Playback is stopped before leaving, so the download screen does not compete with it.
            if (currentPresenter.l()) {
                currentPresenter.A1();
                if (!supportCloud) {
                    unpressFunction90();
                    currentPresenter.N4(false, true, false, false);
                }
                S0();
            }
            IRouter routeRequest = Router.build(supportCloud
                    ? "com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity"
                    : "com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity");
            routeRequest.with(option);
            routeRequest.go(this);
        }
    }

    @Override
    public void q() {
        startSearchLoadingAnimation();
    }

    @Override
    public void d4() {
        displayHelper.appendFunction(88, functionList, displayFunctionAdapter);
    }

    @Override
    public void y7() {
        displayHelper.removeFunction(88, functionList);
    }

    @Override
    public void l3(boolean showNoRecord, boolean needBuy) {
        unpressFunction90();
        showCloudBuyPrompt(showNoRecord ? getStringRes(ResourceIds.VL) : getStringRes(ResourceIds.pM),
                getString(ResourceIds.Lj), needBuy);
        if (!currentPresenter.T4(null)) {
            currentPresenter.i1(false);
        }
        // The first block runs only while 94 is in the list, and the second clears the pressed
        // state anyway when it is not.
        final FunctionViewInfo functionViewInfo = displayHelper.getInfo(94);
        if (functionViewInfo.isPressed() && functionList.contains(functionViewInfo)) {
            displayHelper.setPressedInfo(functionViewInfo, false, false);
            displayHelper.setPressed(93, false, false);
            toggleEventFunction(false);
        }
        if (functionViewInfo.isPressed()) {
            displayHelper.setPressedInfo(functionViewInfo, false, false);
            displayHelper.setPressed(93, false, false);
            toggleEventFunction(false);
        }
    }

    @Override
    public void Z0(boolean cloud, int type, int index, String module) {
        if (devicePresenter.K0() != 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("event_type_hide_cloud", true);
            BusManager.c(this, bundle);
        }
        // type 1 is cloud here, unlike event_type, where 1 is record.
        boolean isCloudMode = type == 1;
        switchPresenter(isCloudMode);
        pendingTimeSecond = 0;
    }

    @Override
    public void Z4(int day) {
        // Only clears when day (seconds) is the day shown on the bar.
        if (day * 1000L != DateUtils.i(mDateTimeBar.getCurrentTimeInMillis())) {
            return;
        }
        q();
        updateTimeText(0);
        mDateTimeBar.clearBlocks();
        b4();
    }

    @Override
    public void m8() {
        needCloudUpgradePrompt = true;
        k2(false);
    }

    @Override
    public boolean k2(boolean apply) {
        // While visible, M7(1) then M7(-1) are sent to the live presenter, and false is returned.
        if (getUserVisibleHint()) {
            presenter.M7(1);
            presenter.M7(-1);
        } else {
            return super.k2(apply);
        }
        return false;
    }

    @Override
    public boolean m2() {
        if (null != devicePresenter ) {
            // devicePresenter is final and never null, so this branch always runs.
            return currentPresenter.T4(getStringRes(ResourceIds.mC));
        }
        return super.m2();
    }

    @Override
    public void v() {
        channelSwitched = true;
        if (getUserVisibleHint()) {
            Bundle b = new Bundle();
            b.putBoolean("play_channel_switch", true);
            BusManager.b(busListener, b);
        }
    }

    @Override
    public boolean w2() {
        return true;
    }

    @Override
    public void f0(boolean updateOrientation, boolean changeRegion, boolean saveCamera) {

    }

    @Override
    public void S8() {

    }

    @Override
    public void V8() {

    }

    private void showCloudUpgradePrompt() {
        Bundle b = new Bundle();
        b.putBoolean("cruise_show2", true);
        if (needCloudUpgradePrompt) {
            needCloudUpgradePrompt = false;
            b.putBoolean("bundle_show_cloud_upgrade_prompt", true);
        }
        BusManager.c(busListener, b);
    }

    @Override
    public void w0(int returnCode, int deviceChannel) {
        if (!displayHelper.isEnabled()) {
            showPlayError(null);
            showPlayPrompt(null, 0, 0);
            displayHelper.setFunctionsEnabled(true);
            H0();
        }

        final FunctionViewInfo functionViewInfo = displayHelper.getInfo(28);
        currentPresenter.N4(functionViewInfo.isPressed(), false);
        if (null != uiHandler && currentPresenter.equals(recordPresenter)) {
            uiHandler.removeMessages(77);
            uiHandler.sendEmptyMessage(77);
        }
        if (getUserVisibleHint()) {
            Bundle b = new Bundle();
            b.putBoolean("play_btn", true);
            b.putBoolean("play_state", true);
            BusManager.b(busListener, b);
        }
    }

    private void resetTrialPreview() {
        final boolean trialBoolean = currentPresenter.equals(recordPresenter) && IOTOnTrialTipsTool.l().v("preview_with_playback", false);
        if (trialBoolean) {
            currentPresenter.B7(trialBoolean);
            IOTOnTrialTipsTool.l().H("preview_with_playback", false);
            IOTOnTrialTipsTool.l().I("preview_with_playback", false);
            Bundle pp = new Bundle();
            pp.putBoolean("iot_on_trail_reset", true);
            BusManager.b(busListener, pp);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Going to portrait hands time, scale, mode and the date flag to the portrait view, then
        // clears dateChanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getUserVisibleHint()) {
                Bundle b = new Bundle();
                b.putInt("event_type", recordPresenter.equals(currentPresenter) ? 1 : 2);
                b.putInt("event_time", mDateTimeBar.getCurrentTimeInSecond());
                b.putFloat("event_scale", mDateTimeBar.getProgress());
                b.putBoolean("event_date_changed", dateChanged);
                b.putBoolean("event_not_buy_cloud", mDateTimeBar.getVisibility() == View.GONE);

                BusManager.c(this, b);
                showCloudUpgradePrompt();
                uiHandler.sendEmptyMessage(44);
            }

            dateChanged = false;

            FunctionViewInfo listen = displayHelper.getInfo(100);
            // Listening (100) is turned off on leaving landscape.
            if (listen != null && listen.isPressed()) {
                displayHelper.setPressedInfo(listen, false, false);
                currentPresenter.R0();
            }
        }
        if (getUserVisibleHint()) {
            currentPresenter.Y6(newConfig.orientation);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            final int type = savedInstanceState.getInt("event_type", 1);
            currentPresenter = type == 1 ? recordPresenter : cloudPresenter;
            if (2 == type) {
                addEventFunction();
            } else if (1 == type) {
                if (devicePresenter.l5()) {
                    addEventFunction();
                } else {
                    removeEventFunction();
                }
            }

            if (savedInstanceState.getBoolean("IS_VISIBLE", false)) {
                visibleOnRestore = true;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 2 is cloud and 1 is record, matching onCreateView.
        outState.putInt("event_type", cloudPresenter.equals(currentPresenter) ? 2 : 1);
        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While visible, playback is stopped and event playback is unpressed on pause.
        if (getUserVisibleHint() && null != currentPresenter) {
            if (currentPresenter.q5()) {
                currentPresenter.A1();
                if (currentPresenter.equals(recordPresenter)) {
                    unpressFunction90();
                    currentPresenter.N4(false, true);
                }
                S0();
            }
            currentPresenter.onPause();
            FunctionViewInfo functionViewInfo = displayHelper.getInfo(94);
            if (functionViewInfo.isPressed() && functionList.contains(functionViewInfo)) {
                displayHelper.setPressed(93, false, false);
                displayHelper.setPressedInfo(functionViewInfo, false, false);
                toggleEventFunction(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && null != currentPresenter) {
            currentPresenter.onResume();
        }
    }


    @Override
    public void onDestroyView() {
        // Trial flags are cleared and both bus listeners are removed before the base teardown.
        IOTOnTrialTipsTool.l().I("preview_with_playback", false);
        IOTOnTrialTipsTool.l().H("preview_with_playback", false);
        BusManager.d(this);
        BusManager.d(busListener);
        functionList.clear();
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        super.onDestroyView();
    }

    @OnClick(5756)
    void onLiveClicked(View v) {
        if (!B2()) {
            return;
        }
        if (hasRecordTime) {
            sendTotalTime(null);
            hasRecordTime = false;
        }

        b4();

        final FunctionViewInfo functionViewInfo = displayHelper.getInfo(94);
        if (functionViewInfo.isPressed() && functionList.contains(functionViewInfo)) {
            displayHelper.setPressed(93, false, false);
            displayHelper.setPressedInfo(functionViewInfo, false, false);
            toggleEventFunction(false);
        }

        mDateTimeBar.stopScrolling();
        Bundle b2 = new Bundle();
        b2.putString("timebar_move_time", null);

        BusManager.b(busListener, b2);
        // Every delayed seek, refresh and tip is dropped before going live.
        uiHandler.removeCallbacksAndMessages(null);
        currentPresenter.N4(false, false, false, false);
        presenter.w7();
        pendingTimeSecond = 0;
        sendTrialCountPlay(true);
    }

    private void sendTrialCountPlay(boolean playCount) {
        Bundle bg = new Bundle();
        bg.putBoolean("iot_on_trail_count", playCount);
        bg.putInt("iot_on_trail_show_tips_TYPE", 2);
        BusManager.b(busListener, bg);

    }
}
