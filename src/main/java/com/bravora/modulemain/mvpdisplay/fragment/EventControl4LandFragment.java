/*
 * Runs the landscape event-playback screen. It shows two columns of function buttons, a date time
 * bar and, only while the record presenter is active, a horizontal thumbnail strip, and sends user
 * actions to whichever EventListPresenter playbackMode currently holds. playbackMode switches
 * between livePlaybackPresenter and recordPlaybackPresenter through the "event_type" bus key or
 * through the saved "PLAY_TYPE" value. Time-bar moves and thumbnail taps queue delayed main-looper
 * messages: 22 seeks, and 33 realigns the strip and then calls isSupported. New drags,
 * "event_event_stop" and onDestroyView cancel those messages. All traffic with other screens goes
 * through BusManager Bundles: the fragment listens under tag "event", and eventBusReceiver listens
 * under "float".
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.jagles.util.StorageUtils;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.player.PlayerController;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.TimeLineSeekBar;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.RecordThumbnailAdapterV2;
import com.bravora.modulemain.dialog.TimeLinePopup;
import com.bravora.modulemain.helper.display.DisplayFunctionManager;
import com.bravora.modulemain.mvpdisplay.contact.EventListView;
import com.bravora.modulemain.mvpdisplay.contact.EventPlaybackHelper;
import com.bravora.modulemain.mvpdisplay.contact.EventListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.LiveEventView;
import com.bravora.modulemain.mvpdisplay.contact.LiveTalkPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.SingleChannelDevicePresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.RecordItemInfoV2;
import com.bravora.modulemain.utils.PreviewDisplayUtils;
import com.bravora.modulemain.widget.DateTimeBarViewV3;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as the event view for the presenters, a bus listener, and the click listener for both
 * function adapters; many of the view callbacks near the end have empty bodies.
 */
public class EventControl4LandFragment extends DisplayFragment implements EventListView, BusManager.BusListener,
        DisplayFunctionRecyclerAdapter.FunctionListener, LiveEventView {
    /**
     * Feeds function2Infos into the first column (mDisplayFunctionEventControlLandRv), while
     * function2Adapter feeds functionInfos into the second column; the names are crossed, so check
     * the pairing before editing either one.
     */
    private DisplayFunctionRecyclerAdapter functionAdapter;
    private DisplayFunctionRecyclerAdapter function2Adapter;
    /**
     * Presenter that every playback call goes through, always one of livePlaybackPresenter or
     * recordPlaybackPresenter once set; it stays null until onBusEvent or onCreateView assigns it,
     * and methods without a null check rely on that having happened.
     */
    private EventListPresenter playbackMode;

    @BindView(7920)
    DateTimeBarViewV3 mDateTimeBar;
    @BindView(7919)
    FrameLayout mDisplayPlaybackTimeBarFl;
    @BindView(5700)
    JARecyclerView mDisplayFunctionEventControlLandRv;
    @BindView(5699)
    JARecyclerView mDisplayFunctionEventControl2LandRv;
    @BindView(7913)
    JARecyclerView mPlaybackRecordThumbnailLandRv;
    @BindView(7923)
    ImageView mPlaybackTimeSeekLandIv;

    /**
     * Kept so selectNextThumbnail can replay a tap on the next item through the same path a real
     * tap takes; assigned only inside initThumbnailRecycler.
     */
    private RecordThumbnailAdapterV2.OnThumbnailListener thumbnailListener;
    /**
     * Horizontal manager for the thumbnail strip; it is null until initThumbnailRecycler runs,
     * which is why the scroll helpers check it.
     */
    private LinearLayoutManager thumbnailLayoutManager;

    /**
     * Set by bindPlayer; onSelectedChanged(true, ...) reads its playback state, so bindPlayer has
     * to run before onViewCreatedInit calls onSelectedChanged.
     */
    private PlayerController player;

    /**
     * Picks the message text in showPermissionDialog: true selects ResourceIds.rv, false (the
     * field default) selects ResourceIds.pv.
     */
    private boolean isRecordStyle;

    /**
     * Non-null only while the newbie guide is on screen; the guide's onRemoved callback,
     * setDevicePosition and onDestroyView set it back to null.
     */
    private Controller guideController;
    /**
     * Created lazily by showSpeedWindow and reused afterwards; rotation to portrait and
     * setControlsVisible(false) dismiss it.
     */
    private TimeLinePopup displayModeDialog;
    private ConfirmDialog2 permissionDialog;
    /**
     * Set in onCreateView when the saved state says the fragment was visible; onPlayerReady
     * consumes it exactly once to restore landscape mode and re-seek.
     */
    private volatile boolean pendingVisible;//等待可见

    private final List<FunctionViewInfo> functionInfos = new ArrayList<>(4);
    private final List<FunctionViewInfo> function2Infos = new ArrayList<>(4);
    /**
     * Created at most once by initThumbnailRecycler, and only when record-mode events arrive; a
     * null value means the strip has never been filled.
     */
    private RecordThumbnailAdapterV2 thumbnailAdapter; // 录像缩略图集

    /**
     * The three presenters are fixed for the fragment's lifetime: registerPresenters registers all
     * of them, and setArguments restores each from the same Bundle.
     */
    private final EventListPresenter livePlaybackPresenter = new PlaybackPresenter();
    private final EventListPresenter recordPlaybackPresenter = new CloudPlaybackPresenter();
    private final LiveTalkPresenter cloudPlaybackPresenter = new SingleChannelDevicePresenter();

    /**
     * Becomes true after a seek or after a successful event search; onConfigurationChanged reports
     * it as "event_date_changed" when rotating to portrait and then clears it.
     */
    private boolean dateChanged = false;
    /**
     * onBusEvent fills this when a selection arrives before the adapter has items, and
     * applyRecordList applies it once records exist.
     */
    private int pendingSelectedIndex = -1; // -1-没有悬挂状态 >-1-有悬挂索引

    /**
     * Second listener, registered under tag "float". Almost every BusManager.post in this fragment
     * passes it as the first argument; only the portrait-state post in onConfigurationChanged
     * passes the fragment itself.
     */
    private final BusManager.BusListener eventBusReceiver = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle msg) {
            // Messages are dropped, returning null, while the fragment is not the one the user
            // sees.
            if (!getUserVisibleHint()) {
                return null;
            }
            // Reply stays null unless "play_action" was handled, in which case it becomes true;
            // the other keys never change it.
            Boolean result = null;
            if (msg.containsKey("play_action")) {
                //开始播放
                if (msg.getBoolean("play_action")) {
                    playbackMode.isSupported(mDateTimeBar.getCurrentTimeInSecond());
                } else {
                    //停止播放
                    playbackMode.pauseIfPlaying();
                }
                result = true;
            }
            if (msg.containsKey("float_display_visibility")) {
                boolean visibility = msg.getBoolean("float_display_visibility");
                setControlsVisible(visibility);
            }

            // Reconnect request: first clears the prompt by sending a null text with resource 0,
            // then asks the presenter about the channel at the bar's current second.
            if (msg.containsKey("play_prompt_conn") && msg.getBoolean("play_prompt_conn")) {
                sendPlayPrompt(null, 0);
                playbackMode.isChannelOn(mDateTimeBar.getCurrentTimeInSecond());
            }
            // The value must be exactly 1 to hide the toolbar; any other value is ignored.
            if (msg.containsKey("bundle_show_tfcard_or_cloud_error_click")
                    && msg.getInt("bundle_show_tfcard_or_cloud_error_click") == 1) {
                playbackMode.hideToolbar();
            }

            return result;
        }

        @Override
        public String getBusTag() {
            return "float";
        }
    };

    /**
     * Maps a bar time in seconds to a thumbnail adapter position. When an event covers the time,
     * the result is its index plus one, so event index 0 gives position 1. When no event covers
     * it, the result is itemCount - 2: with 7 items that is 5, and with 1 item it is -1. The
     * result is -1 in live mode, with no presenter, or with no adapter; callers skip any negative
     * result.
     */
    private int findRecordIndex(int time) {// 找到录像列表对应的索引
        int pendingIndex = -1;
        if (playbackMode == null || playbackMode.equals(livePlaybackPresenter)||thumbnailAdapter==null) {
            return pendingIndex;
        }
        EventItem event = playbackMode.getEvent(time);
        if (event == null) {
            int itemCount = thumbnailAdapter.getItemCount();
            if (itemCount > 0) {
                pendingIndex = itemCount - 2;
            }
            return pendingIndex;
        }
        pendingIndex = event.getIndex() + 1;
        return pendingIndex;
    }


    /**
     * Reuses one dialog and shows it before its texts and listener are set, so every call rewrites
     * them; only confirm does anything, which is opening the app's permission settings.
     */
    private void showPermissionDialog() {// 提示权限
        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog2(getContext());
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }

        permissionDialog.messageView.setText(isRecordStyle ? ResourceIds.rv : ResourceIds.pv);
        permissionDialog.cancelButton.setText(ResourceIds.N);
        permissionDialog.confirmButton.setText(ResourceIds.gr);
        permissionDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                PermissionUtil.openPermissionSettings(getContext());
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void onDismiss(boolean isCancelBtnClick) {

            }
        });
    }

    private void hideControlButtons() {//隐藏某些按钮
        // Disables the buttons for keys 66, 72, 6 and 90; setDevicePosition later re-enables 66,
        // 63, 72 and 6 one by one.
        functionManager.setFunctionsEnabled(false, 66, 72, 6, 90);
    }

    /**
     * Encodes a day as year*10000 + month*100 + day, with month counted from 1, so the fifth day
     * of the third month in year Y becomes Y*10000 + 305. The phone's day is read in the local
     * zone before the zone is switched.
     */
    private void notifyNotToday(long time) {
        //所选时间不是当天时发送通知
        Calendar current = Calendar.getInstance();
        int currentNumber = current.get(Calendar.YEAR);
        currentNumber = currentNumber * 10000 + (current.get(Calendar.MONTH) + 1) * 100 + current.get(Calendar.DAY_OF_MONTH);
        // The bar's time is shifted GMT, so its day is read in GMT.
        current.setTimeZone(TimeZone.getTimeZone("GMT"));
        current.setTimeInMillis(time);
        int today = current.get(Calendar.YEAR);
        today = today * 10000 + (current.get(Calendar.MONTH) + 1) * 100 + current.get(Calendar.DAY_OF_MONTH);
        // Nothing is posted when both numbers match, so a same-day selection sends no message at
        // all.
        if (currentNumber != today) {//不是当天
            Bundle bundle = new Bundle();
            bundle.putBoolean("event_not_on_today", true);
            BusManager.post(eventBusReceiver, bundle);
        }
    }

    /**
     * The popup level and the bar progress mirror each other as level = 3 - progress: progress 1
     * opens the popup at level 2, and choosing level 0 in the popup sets progress 3.
     */
    private void showSpeedWindow(View anchor, int level) {//显示时间刻度弹框
        if (displayModeDialog == null) {
            displayModeDialog = new TimeLinePopup(getContext());
            displayModeDialog.setFocusable(false);
            displayModeDialog.setSeekListener(new TimeLineSeekBar.OnLevelChangedListener() {
                @Override
                public void onProgressChanged(int level) {
                    mDateTimeBar.setProgress(3 - level);
                }
            });
        }

        displayModeDialog.showAtAnchor(anchor, level);
    }

    /**
     * Returns false so the time bar still receives and handles the touch. ACTION_DOWN sends float
     * action false, and ACTION_UP or ACTION_CANCEL sends true; other actions send nothing.
     */
    private boolean onTimeBarTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //开始触碰时通知浮层
                sendFloatAction(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sendFloatAction(true);
                break;
        }
        return false;
    }


    /**
     * The first column gets keys 25, 31, 28 and 3, and the second gets the key-3 info four times.
     * Both adapters are sized from the video height with 3 columns. The lists are only appended to
     * here, so this must run once per view; onDestroyView clears them for the next view.
     */
    private void initFunctionViews() {
        function2Infos.add(functionManager.getInfo(25));
        function2Infos.add(functionManager.getInfo(31));
        function2Infos.add(functionManager.getInfo(28));
        function2Infos.add(functionManager.getInfo(3));
        functionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        functionAdapter.setSize(0, getVideoSize().getHeight());
        functionAdapter.setColumns(3);
        functionAdapter.setListener(this);
        functionAdapter.setData(function2Infos);
        mDisplayFunctionEventControlLandRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mDisplayFunctionEventControlLandRv.setAdapter(functionAdapter);
        FunctionViewInfo viewInfo = functionManager.getInfo(3);
        functionInfos.add(viewInfo);
        functionInfos.add(viewInfo);
        functionInfos.add(viewInfo);
        functionInfos.add(viewInfo);
        function2Adapter = new DisplayFunctionRecyclerAdapter(getContext());
        function2Adapter.setSize(0, getVideoSize().getHeight());
        function2Adapter.setColumns(3);
        function2Adapter.setListener(EventControl4LandFragment.this);
        function2Adapter.setData(functionInfos);
        mDisplayFunctionEventControl2LandRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mDisplayFunctionEventControl2LandRv.setAdapter(function2Adapter);
    }


    /**
     * Posts false when a touch, thumbnail drag or guide starts and true when it ends, so whoever
     * listens can pause and resume its own behaviour in pairs.
     */
    private void sendFloatAction(boolean action) {
        Bundle message = new Bundle();
        message.putBoolean("float_display_action", action);
        BusManager.post(eventBusReceiver, message);
    }

    private void sendFloatVisibility(boolean visibility) {
        Bundle message = new Bundle();
        message.putBoolean("float_display_visibility", visibility);
        BusManager.post(eventBusReceiver, message);
    }

    /**
     * Ignores its argument; remove() ends in the onRemoved callback, which clears guideController
     * and the preference.
     */
    private void dismissGuide(View view) {//隐藏指引
        guideController.remove();
    }

    /**
     * The preference stops the guide once it has been dismissed. The work is posted to the first
     * column so it runs after a layout pass, when its children can exist.
     */
    private void showNewbieGuideIfNeeded() {
        PreferenceStore preferenceStore = new PreferenceStore(getContext(), "setting");
        if (!preferenceStore.isShowFullScreenGuide()) {
            return;
        }
        mDisplayFunctionEventControlLandRv.post(() -> showNewbieGuide(preferenceStore));
    }


    /**
     * Needs the fourth child of the first column as the highlight target and quietly skips the
     * guide when the view is leaving, hidden or not laid out yet.
     */
    private void showNewbieGuide(PreferenceStore preferenceStore) {
        if (isDetached() || isRemoving() || mDisplayFunctionEventControlLandRv.getVisibility() != View.VISIBLE) {
            return;
        }
        View confView = mDisplayFunctionEventControlLandRv.getChildAt(3);
        if (confView == null) {
            return;
        }
        HighlightOptions options = new HighlightOptions.Builder()
                .setOnClickListener(view -> dismissGuide(view))
                .build();
        // onShowed and onRemoved send a matching false/true float pair; onRemoved also turns off
        // the preference, so a guide dismissed once is never shown again.
        guideController = NewbieGuide.with(this)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.i0)//传入layout在回调中手动添加
                        .setOnLayoutInflatedListener((guideView, con) -> positionGuideHighlight(confView, guideView, con))
                        .addHighLightWithOptions(confView, HighLight.Shape.CIRCLE, 0, 0, options)
                )
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        sendFloatAction(false);
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        sendFloatAction(true);
                        guideController = null;
                        preferenceStore.setShowFullScreenGuide(false);
                    }
                })
                .setLabel("NEW_FULL_SCREEN_GUIDE")
                .build();
        guideController.show();
    }

    /**
     * Runs once, on the first layout where the guide view has a width, then unregisters itself. It
     * puts the info text 2*offset below the target's top, and ends it offset to the left of the
     * target's left edge: with a 2000 px screen, the target at x 1800 and offset 4 px, the end
     * margin is 2000 - 1800 + 4 = 204 px.
     */
    private void positionGuideHighlight(View targetView, View guideView, Controller controller) {//指引页中引导icon 的位置处理
        guideView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (guideView.getWidth() > 0) {
                    guideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Point screenSize = new Point();
                    getActivity().getWindowManager().getDefaultDisplay().getRealSize(screenSize);
                    int screenWidth = screenSize.x;
                    int offsetLight = DensityUtils.dpToPx(getContext(), 2f);
                    TextView infoText = guideView.findViewById(R.id.Zc);
                    ViewGroup.MarginLayoutParams infoParams = (ViewGroup.MarginLayoutParams) infoText.getLayoutParams();
                    if (infoParams != null) {
                        int[] location = new int[2];
                        targetView.getLocationInWindow(location);
                        infoParams.topMargin = location[1] + 2 * offsetLight;
                        infoParams.setMarginEnd(screenWidth - location[0] + offsetLight);
                        infoText.setLayoutParams(infoParams);
                    }
                    // The guide becomes visible only after the margins are set, so the text never
                    // shows in the wrong place.
                    guideView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A null message posts "play_error" as null with no "play_need_connect" key, which clears the
     * error. A non-null message gets needConnect true only in live mode when the text equals the
     * ResourceIds.Mf string, and in that case isConnected is also called.
     */
    private void sendPlayError(String message) {//发生播放错误
        Bundle bundle = new Bundle();
        bundle.putString("play_error", message);
        if (message != null) {
            boolean needConnect = playbackMode.equals(livePlaybackPresenter) & message.equals(getResString(ResourceIds.Mf));
            bundle.putBoolean("play_need_connect", needConnect);
            if(needConnect&&message.equals(getResString(ResourceIds.Mf))){
                playbackMode.isConnected();
            }

        }

        BusManager.post(eventBusReceiver, bundle);
    }

    /**
     * Called with (null, 0) to clear the prompt; "play_prompt_btn" is always true.
     */
    private void sendPlayPrompt(String message, int resId) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", message);
        bundle.putInt("play_prompt_iv", resId);
        bundle.putBoolean("play_prompt_btn", true);
        BusManager.post(eventBusReceiver, bundle);
    }

    private void sendBatteryLowPrompt(String message) {//低电
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_battery_power_low_prompt", message);
        BusManager.post(eventBusReceiver, bundle);
    }

    /**
     * Moves to the next clip by replaying a tap, so selection, scrolling, timestamp and the
     * delayed message 33 all behave as for a user tap. It stops at itemCount - 2: with 6 items,
     * selection 3 moves to 4, but selection 4 stays put.
     */
    private void selectNextThumbnail() {//选中下个

        if (thumbnailAdapter == null || thumbnailAdapter.getItemCount() <= 0) {
            return;
        }

        int pendingIndex = thumbnailAdapter.getSelectedIndex();
        if (pendingIndex != thumbnailAdapter.getItemCount() - 2) {
            RecordItemInfoV2 item = thumbnailAdapter.getItem(pendingIndex + 1);
            if (thumbnailListener != null && item != null) {
                thumbnailListener.onItemClick(item, pendingIndex + 1);
            }
        }
    }

    /**
     * Null or empty lists are ignored. When resetPosition is set, it starts at the last record, or
     * at record 0 in record mode if the first record's start is outside the presenter's range,
     * then moves the bar there and calls isSupported with that time in seconds. Blocks are drawn
     * in every mode, but the strip is filled only in record mode.
     */
    private void applyRecordList(List<EventItem> recordList, boolean resetPosition) {
        if (recordList == null || recordList.isEmpty()) {
            return;
        }
        if (resetPosition) {
            int index = recordList.size() - 1;
            if (recordPlaybackPresenter.equals(playbackMode)) {
                if (!playbackMode.isTimeInRange(recordList.get(0).getStartTime() * 1000L)) {
                    index = 0;
                }
            }
            int timePoint = recordList.get(index).getFinalStartTimePoint();
            setTimestamp(timePoint * 1000L);
            playbackMode.isSupported(timePoint);
        }

        mDateTimeBar.setBlock(recordList); // 设置事件块

        if (playbackMode.equals(recordPlaybackPresenter)) {
            mPlaybackRecordThumbnailLandRv.setVisibility(View.VISIBLE); // 显示缩略图列表

            initThumbnailRecycler();
            thumbnailAdapter.setRecords(recordList, playbackMode.isTimeInRange(recordList.get(0).getStartTime() * 1000L));

            // A selection that arrived before the adapter had items is applied now and consumed;
            // otherwise the default selection is 1 without a tail item, or itemCount - 2 with one.
            if (pendingSelectedIndex > -1) {
                thumbnailAdapter.selectIndex(pendingSelectedIndex);

                RecordItemInfoV2 select = thumbnailAdapter.getSelectedItem();
                if (select != null) {
                    scrollThumbnailTo(select.getStartTime(), true);
                }
                pendingSelectedIndex = -1;
            } else {
                if (!thumbnailAdapter.hasTail()) {
                    thumbnailAdapter.selectIndex(1);
                } else {
                    thumbnailAdapter.selectIndex(thumbnailAdapter.getItemCount() - 2);
                }
                // Centres using half the video height minus one thumb width: height 1080 and thumb
                // width 120 give an offset of 420 px.
                int offset = getVideoSize().getHeight() / 2 - thumbnailAdapter.getThumbWidth();
                thumbnailLayoutManager.scrollToPositionWithOffset(thumbnailAdapter.getItemCount() - 2, offset);
            }
        } else {
            mPlaybackRecordThumbnailLandRv.setVisibility(View.GONE); // 隐藏缩略图列表
        }
    }

    /**
     * Sets fixed sizes of 61 dp for the strip, a 36 dp end margin for the seek icon and 58 dp for
     * the bar, colours event types 1 and 2, and attaches the bar's listeners. It depends on the
     * bound views, so it runs from onViewCreatedInit.
     */
    private void adjustTimeBarLayout() {
        ViewGroup.LayoutParams layoutParams = mPlaybackRecordThumbnailLandRv.getLayoutParams();
        layoutParams.height = DensityUtils.dpToPx(getContext(), 61f);
        mPlaybackRecordThumbnailLandRv.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPlaybackTimeSeekLandIv.getLayoutParams();
        params.setMarginEnd(DensityUtils.dpToPx(getContext(), 36f));
        mPlaybackTimeSeekLandIv.setLayoutParams(params);

        ViewGroup.LayoutParams timeBarParams = mDateTimeBar.getLayoutParams();
        timeBarParams.height = DensityUtils.dpToPx(getContext(), 58f);
        mDateTimeBar.setLayoutParams(timeBarParams);
        mDateTimeBar.setTypeColor(1, PreviewDisplayUtils.getTimingRecordColor());
        mDateTimeBar.setTypeColor(2, PreviewDisplayUtils.getMoveRecordColor());
        mDateTimeBar.setTextColor(Color.WHITE);
        mDateTimeBar.setLineColor(Color.WHITE);
        mDateTimeBar.setBackgroundColor(getResources().getColor(R.color.h));

        // Time changes are not acted on right away; onTimeChangedDelayed queues a seek one second
        // later.
        mDateTimeBar.setOnTimeChangedListener(time -> onTimeChangedDelayed(time));
        mDateTimeBar.setOnTouchListener((view, event) -> onTimeBarTouch(view, event));
        mDateTimeBar.setOnTimeBarMoveListener(new DateTimeBarViewV3.OnTimeBarMoveListener() {

            @Override
            public void onProgressChanged(int progress, boolean fingerUp) {
            }

            // After a move, message 33 is queued one second ahead, and the strip snaps at once to
            // the clip under the bar, moving the bar back to that clip's start time.
            @Override
            public void onMoveFinished() {
                Message msg = new Message();
                msg.what = 33;
                handler.sendMessageDelayed(msg, 1000L);

                if (thumbnailAdapter != null && thumbnailLayoutManager != null) {
                    int index = findRecordIndex(mDateTimeBar.getCurrentTimeInSecond());
                    if (index >= 0) {
                        int offset = getVideoSize().getWidth() / 2 - thumbnailAdapter.getThumbWidth();
                        RecordItemInfoV2 info = thumbnailAdapter.selectIndex(index);
                        if (info != null) {
                            thumbnailLayoutManager.scrollToPositionWithOffset(index, offset); // 滚动条随着时间刻度走
                            setTimestamp(info.getStartTime() * 1000L);
                        }
                    }
                }
            }

            // Cancels any queued seek (22) and realign (33), so a new drag overrides what an
            // earlier release had scheduled.
            @Override
            public void onMoveStarted(int progress) {
                if (handler != null) {
                    handler.removeMessages(22);
                    handler.removeMessages(33);
                }

                // Buttons are disabled only when events exist and sound is off; in live mode with
                // a connection, the control state is also reset.
                if (playbackMode.queryEvents() != null && !playbackMode.queryEvents().isEmpty() && !isSoundOn()) {
                    hideControlButtons();
                }

                if (playbackMode.isConnected() && playbackMode.equals(livePlaybackPresenter)) {
                    playbackMode.updateControlState(false, false);
                }
            }

            @Override
            public void onTimeMoving(int progress) {

            }
        });
    }

    /**
     * The bar reports seconds: arg1 carries seconds, and the handler multiplies by 1000. Earlier
     * queued 22 messages are removed by onMoveStarted and the stop message, not here.
     */
    private void onTimeChangedDelayed(int time) {//延迟跳转到所选时间
        Message msg = new Message();
        msg.what = 22;
        msg.arg1 = time;
        handler.sendMessageDelayed(msg, 1000L);
        notifyNotToday(time * 1000L);
    }

    /**
     * Scrolls the strip so the playhead sits inside the selected clip. Scale is pixels per second
     * across the content width plus two thumb widths, and the offset is padding - elapsed*scale -
     * scale. For example, content 300, thumb 100 and duration 50 give 10 px/s; 20 s in with
     * padding 540 gives 540 - 200 - 10 = 330. It never scrolls for a time before the clip start,
     * and scrolls at exactly the start only when pending is true.
     */
    private void scrollThumbnailTo(int time, boolean pending) {
        if (thumbnailAdapter == null || thumbnailLayoutManager == null || thumbnailAdapter.getItemCount() <= 0) {
            return;
        }
        final int width = thumbnailAdapter.getContentWidth(); // 分区宽度
        if (width <= 0) {
            return;
        }
        if (!playbackMode.equals(recordPlaybackPresenter)) {
            return;
        }

        RecordItemInfoV2 info = thumbnailAdapter.getSelectedItem();
        if (info == null) {
            return;
        }
        final int pendingTime = time - info.getStartTime();// 与头的距离
        if (pendingTime > 0 || (pending && pendingTime >= 0)) {
            int padding = getVideoSize().getHeight() / 2;
            float scale = (width + 2 * thumbnailAdapter.getThumbWidth()) / (info.getDuration() * 1f);
            thumbnailLayoutManager.scrollToPositionWithOffset(thumbnailAdapter.getSelectedIndex(),
                    (int) (padding - pendingTime * scale - scale));
        }
    }

    /**
     * Re-seeks to whatever second the bar currently shows, converting it to milliseconds.
     */
    private void syncTimeBarToCurrent() {
        seekToTime(mDateTimeBar.getCurrentTimeInSecond() * 1000L);
    }

    /**
     * Without storage permission, this requests it and does nothing else. Otherwise true calls
     * pausePlayback and false calls setSoundEnabled(true) on the presenter.
     */
    private void toggleRecording(boolean recording) {// 开启或则停止录像
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            PermissionUtil.requestStoragePermission(getContext());
            return;
        }
        if (recording) {
            playbackMode.pausePlayback();
        } else {
            playbackMode.setSoundEnabled(true);
        }
    }

    private void onRecordClicked() {
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            PermissionUtil.requestStoragePermission(getContext());
            return;
        }
        // 手机剩余空间不足 50MB 时提示
        if (!StorageUtils.hasEnoughSpace(52428800)) {
            showToastResShort(ResourceIds.Y0);
            return;
        }
        playbackMode.refreshView();
    }

    /**
     * The same view id as mPlaybackTimeSeekLandIv; the popup opens at the level that mirrors the
     * bar's progress.
     */
    @OnClick(7923)
    protected final void onTimebarSeekerClicked(View view) {
        showSpeedWindow(view, 3 - mDateTimeBar.getProgress());
    }

    /**
     * The strip is toggled only in record mode, so in live mode it keeps whatever visibility
     * applyRecordList gave it. Hiding also dismisses the popup and calls hideDisplayWindow.
     */
    private void setControlsVisible(boolean visibility) {
        int visible = visibility ? View.VISIBLE : View.GONE;
        mDisplayFunctionEventControlLandRv.setVisibility(visible);
        mDisplayFunctionEventControl2LandRv.setVisibility(visible);
        mDisplayPlaybackTimeBarFl.setVisibility(visible);
        if (recordPlaybackPresenter.equals(playbackMode)) {
            mPlaybackRecordThumbnailLandRv.setVisibility(visible);
        }
        if (!visibility) {
            if (displayModeDialog != null && displayModeDialog.isShowing()) {
                displayModeDialog.dismiss();
            }
            hideDisplayWindow();
        }
    }

    /**
     * Does nothing after the first call. The thumbnail scale is the height/width ratio divided by
     * 16/9 when it is taller than that, otherwise 1: height 2000 with width 900 gives 2.22 / 1.78
     * = 1.25.
     */
    private void initThumbnailRecycler() {
        if (thumbnailAdapter != null) {
            return;
        }
        final Size size = getVideoSize();
        float scale = size.getHeight() * 1f / size.getWidth();
        if (scale > 16f / 9f) {
            scale = scale / (16f / 9f);
        } else {
            scale = 1f;
        }
        thumbnailAdapter = new RecordThumbnailAdapterV2(getContext(), false, scale);
        thumbnailAdapter.setListener(thumbnailListener = new RecordThumbnailAdapterV2.OnThumbnailListener() {
            @Override
            public void onItemClick(RecordItemInfoV2 info, int position) {
                // A tap calls onPlayStart only with a connection, then selects and centres the
                // item, moves the bar to its start and queues message 33 half a second later.
                if (playbackMode.isConnected()) {
                    onPlayStart();
                }
                int offset = getVideoSize().getHeight() / 2 - thumbnailAdapter.getThumbWidth();
                thumbnailAdapter.selectIndex(position);
                thumbnailLayoutManager.scrollToPositionWithOffset(position, offset);

                setTimestamp(info.getStartTime() * 1000L);
                Message msg = new Message();
                msg.what = 33;
                handler.sendMessageDelayed(msg, 500L);
            }

            @Override
            public void onRefresh() {

            }
        });
        thumbnailLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mPlaybackRecordThumbnailLandRv.setLayoutManager(thumbnailLayoutManager);
        mPlaybackRecordThumbnailLandRv.setAdapter(thumbnailAdapter);
        mPlaybackRecordThumbnailLandRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Makes sure each drag sends exactly one false and, on idle, one true float action.
            private boolean floatHidden;
            private Rect itemRect = new Rect();

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Snapping happens only when a drag hid the float; message 33 is queued on
                    // every idle, including the end of programmatic scrolls.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (floatHidden) {
                            floatHidden = false;
                            sendFloatAction(true);
                            snapToCenter();
                        }

                        Message msg = new Message();
                        msg.what = 33;
                        handler.sendMessageDelayed(msg, 1000L);
                        break;
                    // Dragging disables buttons when connected and cancels a queued realign so it
                    // cannot pull the strip back mid-drag.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (playbackMode.isConnected()) {
                            hideControlButtons();
                        }

                        if (!floatHidden && thumbnailAdapter != null && thumbnailAdapter.getItemCount() > 0) {
                            floatHidden = true;
                            sendFloatAction(false);
                        }
                        if (handler != null) {
                            handler.removeMessages(33);
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            // Finds the first visible item whose on-screen rectangle, widened by one thumb width
            // on each side, contains the centre line, then selects it and moves the bar to its
            // start. A type-1 item in the last position hands selection to the one before it,
            // which is also scrolled; a type-1 item at position 0 hands selection to position 1
            // without scrolling.
            private void snapToCenter() {
                if (thumbnailLayoutManager == null || thumbnailAdapter == null) {
                    return;
                }
                Size size = getVideoSize();
                // 取出列表第一个可见的view和最后一个可见的view，方便之后判断
                int firstPosition = thumbnailLayoutManager.findFirstVisibleItemPosition();
                int lastPosition = thumbnailLayoutManager.findLastVisibleItemPosition();

                // 中心选中位置的偏移量
                int scrollRectRight = size.getHeight() / 2 - thumbnailAdapter.getThumbWidth();

                // 循环列表中的可见view来判断view是否处于我们所要的范围
                for (int i = firstPosition; i <= lastPosition; i++) {
                    View item = thumbnailLayoutManager.findViewByPosition(i);
                    if (item != null) {
                        RecordItemInfoV2 info = thumbnailAdapter.getItem(i);
                        if (info == null) {
                            continue;
                        }
                        // 得到每个view的坐标点
                        item.getGlobalVisibleRect(itemRect);
                        int width = thumbnailAdapter.getThumbWidth();
                        if (scrollRectRight >= itemRect.left - width && scrollRectRight <=
                                itemRect.right + width) {
                            // An item that has not been measured yet stops the whole snap rather
                            // than trying later items.
                            if (item.getWidth() <= 0) {
                                return;
                            }
                            if (i == thumbnailAdapter.getItemCount() - 1 && info.getItemType() == 1) {
                                info = thumbnailAdapter.getItem(i - 1);
                                // 特殊处理最后一个
                                thumbnailAdapter.selectIndex(i - 1);
                                thumbnailLayoutManager.scrollToPositionWithOffset(i - 1, scrollRectRight);
                            } else if (i == 0 && i < lastPosition && info.getItemType() == 1) {
                                info = thumbnailAdapter.getItem(i + 1);
                                thumbnailAdapter.selectIndex(i + 1);
                            } else {
                                thumbnailLayoutManager.scrollToPositionWithOffset(i, scrollRectRight);
                                thumbnailAdapter.selectIndex(i);
                            }
                            setTimestamp(info.getStartTime() * 1000L);
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Each key is handled on its own, and "event_type" is read first so later branches use the new
     * presenter; a value of 1 selects live mode, and any other value selects record mode. A
     * "event_time" of -1 or below is ignored along with its selection and data flags.
     */
    @Override
    public Object onBusEvent(Bundle msg) {
        if (msg.containsKey("event_type")) {
            playbackMode = msg.getInt("event_type", 1) == 1 ? livePlaybackPresenter : recordPlaybackPresenter;
        }
        if (msg.containsKey("event_time")) {
            int time = msg.getInt("event_time", -1);
            if (time >= 0) {
                mDateTimeBar.setCurrentTime(time);
                mDateTimeBar.saveCurrentTime();
                int selectedIndex = msg.getInt("event_selected_index", -1);
                if (selectedIndex > -1) {
                    if (thumbnailAdapter != null && thumbnailAdapter.getItemCount() > 0) {
                        thumbnailAdapter.selectIndex(selectedIndex);
                        scrollThumbnailTo(time, true);
                    } else {
                        pendingSelectedIndex = selectedIndex;
                    }
                }
                // A missing "event_has_data" key reads as false, so senders without an adapter
                // also cause the strip to be cleared.
                if (!msg.getBoolean("event_has_data")) {
                    if (thumbnailAdapter != null) {
                        thumbnailAdapter.clearRecords(null);
                    }
                }
            }
        }
        if (msg.containsKey("event_scale")) {
            int scale = msg.getInt("event_scale", -1);
            if (scale >= 0) {
                mDateTimeBar.setProgress(scale);
            }
        }
        // Cached events are redrawn without moving the position; only when none are cached is a
        // new search started, without auto-play.
        if (msg.containsKey("event_date_changed") && msg.getBoolean("event_date_changed")) {
            setQueryDay(0);
            List<EventItem> events = playbackMode.queryEvents();
            if (events != null && !events.isEmpty()) {
                applyRecordList(events, false);
            } else {
                playbackMode.searchEvents(false, 0L);
            }
        }
        if (msg.containsKey("event_date_changed_with_play") && msg.getBoolean("event_date_changed_with_play")) {
            setQueryDay(0);
            playbackMode.searchEvents(true, 0L);
        }
        if (msg.containsKey("event_event_stop") && msg.getBoolean("event_event_stop")) {
            if (handler != null) {
                handler.removeMessages(22);
                handler.removeMessages(33);
            }
        }
        return null;
    }

    /**
     * Un-presses keys 31 and 78, the reverse of setDeviceMode.
     */
    @Override
    public void clearDeviceInfo() {
        super.clearDeviceInfo();
        functionManager.setPressed(31, false, false);
        functionManager.setPressed(78, false, false);
    }


    /**
     * The cloud presenter (CloudPlaybackPresenter) reports a failed clip by this name, where the card
     * presenter calls setDevicePosition.
     */
    @Override
    public void onPlayError(int error, int channel) {
        setDevicePosition(error, channel);
    }

    /**
     * The cloud presenter's end of a clip (dayEnd: the day's recordings are played out), which the
     * card presenter tells as setBusy.
     */
    @Override
    public void onPlayFinished(boolean dayEnd) {
        setBusy(dayEnd);
    }

    /**
     * The cloud presenter's start of a day's search, which the card presenter tells as setQueryDay.
     */
    @Override
    public void onSearchStart(int day) {
        setQueryDay(day);
    }

    /**
     * When busy, this disables controls, starts playback, shows a toast, turns sound off when the
     * feature check fails and tells the float to hide its play button. When not busy, it advances
     * to the next thumbnail.
     */
    @Override
    public void setBusy(boolean busy) {
        if (busy) {
            hideControlButtons();
            startPlayback();
            showToastResShort(ResourceIds.lj);
            if (!playbackMode.isSupportedFeature(null)) {
                playbackMode.setSoundEnabled(false);
            }

            Bundle message = new Bundle();
            message.putBoolean("play_btn", false);
            BusManager.post(eventBusReceiver, message);
        } else {
            selectNextThumbnail();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.c2;
    }

    @Override
    public void refreshContent() {
        // Adds key 100 to the first column at position 3 before the guide is shown, since the
        // guide targets the fourth child of that column.
        functionManager.addFunction(100, function2Infos, 3, true, functionAdapter);
        showNewbieGuideIfNeeded();
    }

    /**
     * Builds the message from hours, minutes and seconds parts of the duration. The minutes part
     * is also added when hours are present, even if it is zero, and the seconds part is always
     * added.
     */
    @Override
    public void setDeviceTimeout(boolean fast, long fastTime) {
        int seconds = (int) (fastTime / 1000L);
        int alarmSec = DateUtils.getSeconds(seconds);
        int alarmMin = DateUtils.getMinutes(seconds);
        int alarmHour = DateUtils.getHours(seconds);

        String timeoutTitle = getResString(ResourceIds.Kf);

        if (alarmHour > 0) {
            timeoutTitle += String.format(getResString(ResourceIds.Kj), alarmHour);
        }

        if (alarmMin > 0 || alarmHour > 0) {
            timeoutTitle += String.format(getResString(ResourceIds.If), alarmMin);
        }
        timeoutTitle += alarmSec + getResString(ResourceIds.n8);
        showToastShort(timeoutTitle);
    }

    @Override
    public void setDeviceMode(int index) {
        super.setDeviceMode(index);
        functionManager.setPressed(31, true, false);
        functionManager.setPressed(78, true, false);
    }

    /**
     * Sound is turned off only when isSupportedFeature(null) returns false.
     */
    @Override
    public void hideEvents() {
        showToastResShort(ResourceIds.u3);
        if (!playbackMode.isSupportedFeature(null)) {
            playbackMode.setSoundEnabled(false);
        }
    }


    /**
     * Ignores its argument; calls release, clears the bar blocks and empties the strip so a new
     * day starts blank.
     */
    @Override
    public void setQueryDay(int selectedId) {
        release();
        mDateTimeBar.clearBlocks();
        if (thumbnailAdapter != null) {
            thumbnailAdapter.clearRecords(null);
        }
    }

    /**
     * Takes milliseconds. It moves and saves the bar, disables controls, calls onPlayStart and
     * marks dateChanged before handing the start time to the presenter.
     */
    public void seekToTime(long positionInMillis) {
        setTimestamp(positionInMillis);
        mDateTimeBar.saveCurrentTime();
        hideControlButtons();
        onPlayStart();
        dateChanged = true;

        playbackMode.isConnected();
        playbackMode.setStartTime(positionInMillis);
    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void clearEvents() {
        showToastText(getResString(ResourceIds.fr), true);
    }

    @Override
    public void refreshEvents() {

        if (thumbnailAdapter != null) {
            thumbnailAdapter.clearRecords(null);
        }
    }

    /**
     * A failed or empty search clears the blocks and posts the ResourceIds.nm prompt but leaves
     * the strip untouched.
     */
    @Override
    public void showEventList(boolean success, List<EventItem> eventList, int filterType) {
        if (success && eventList != null && !eventList.isEmpty()) {
            dateChanged = true;
            applyRecordList(eventList, true);
        } else {
            mDateTimeBar.clearBlocks();
            Bundle bundle = new Bundle();
            bundle.putString("play_prompt", getResString(ResourceIds.nm));
            BusManager.post(eventBusReceiver, bundle);
        }
    }

    @Override
    protected void registerPresenters() {
        registerPresenter(livePlaybackPresenter);
        registerPresenter(recordPlaybackPresenter);
        registerPresenter(cloudPlaybackPresenter);
    }

    /**
     * Buttons must be built before anything binds them. Both bus listeners are registered before
     * onSelectedChanged runs, and the adapters are bound to functionManager last. Calling
     * onPlayerReady here gives both event presenters the current channel.
     */
    @Override
    protected void onViewCreatedInit() {
        initFunctionViews();
        adjustTimeBarLayout();
        cloudPlaybackPresenter.detachView();
        onPlayerReady(false, 0, getCurrentChannel());
        BusManager.register(this);
        BusManager.register(eventBusReceiver);

        onSelectedChanged(true, false);

        functionManager.bindAdapter(functionAdapter);
        functionManager.bindAdapter(function2Adapter);
    }

    /**
     * Runs on the main looper, so queued seeks touch views on the UI thread. In message 33, an
     * index of 0 or more implies thumbnailAdapter exists, because findRecordIndex returns -1
     * without one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 22:
                    seekToTime(msg.arg1 * 1000L);
                    playbackMode.setSoundEnabled(false);
                    break;
                case 33:
                    // Realignment happens only in record mode and only when the selection actually
                    // changes; isSupported is called in both modes.
                    if (playbackMode.equals(recordPlaybackPresenter)) {
                        int index = findRecordIndex(mDateTimeBar.getCurrentTimeInSecond());
                        if (index >= 0 && thumbnailAdapter.getSelectedIndex() != index) {
                            thumbnailAdapter.selectIndex(index);
                            int offset = getVideoSize().getWidth() / 2 - thumbnailAdapter.getThumbWidth();
                            thumbnailLayoutManager.scrollToPositionWithOffset(index, offset); // 滚动缩略图列表
                        }
                    }
                    playbackMode.isSupported(mDateTimeBar.getCurrentTimeInSecond());
                    break;
            }
        }
    };

    @Override
    public void stopPlayback() {
        sendPlayError(null);
        sendPlayPrompt(null, 0);
    }

    /**
     * Returns true for every key except 31, which returns false. For key 28 the new state is the
     * inverse of the current pressed state, and keys 81 and 27 are pressed to match it.
     */
    @Override
    public boolean onFunctionClick(View button, FunctionViewInfo info, int position) {
        int index = info.getKey();

        switch (index) {
            case 43:
                showDisplayModeWindow(button);
                break;
            case 25:
                onRecordClicked();
                break;
            case 28:
                playbackMode.updateControlState(!info.isPressed(), false, true);

                functionManager.setPressed(81, !info.isPressed(), false);

                functionManager.setPressed(27, !info.isPressed(), false);
                break;
            case 100:
                playbackMode.startPlayback();
                break;
            case 31:
                toggleRecording(!info.isPressed());
                return false;
        }
        return true;
    }

    @Override
    public boolean onFunctionTouch(View button, FunctionViewInfo info, int position, MotionEvent motionEvent) {
        return false;
    }

    /**
     * When visible, back forces portrait and returns false, letting the rotation path save state;
     * otherwise the parent decides.
     */
    @Override
    public boolean onBackPressed(boolean backInvoked) {
        if (getUserVisibleHint()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        return super.onBackPressed(backInvoked);
    }

    @Override
    public void loadEvents() {
    }

    /**
     * Only level 1 sends "play_fast" as true; every other level sends false.
     */
    @Override
    public void setPlayIndex(int level) {

        Bundle bundle = new Bundle();
        boolean fast = false;
        if (level == 1) {
            fast = true;
        }
        bundle.putBoolean("play_fast", fast);
        BusManager.post(eventBusReceiver, bundle);

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMessage2(String message) {
        EventPlaybackHelper.showName(EventControl4LandFragment.this, message);
    }

    @Override
    public void showEmptyEvents() {
        EventPlaybackHelper.onBack(EventControl4LandFragment.this);
    }

    @Override
    public void onEventFinish() {

    }

    @Override
    public void showSearch() {

    }

    @Override
    public void hideSearch() {

    }

    @Override
    public void startPlayback3() {

    }

    /**
     * Only messages received from the device hide the controls, and this runs on the UI thread
     * because the call may come from elsewhere.
     */
    @Override
    public void showDeviceMessage(boolean fromRecv, final String title, boolean fadeAnim) {
        super.showDeviceMessage(fromRecv, title, fadeAnim);
        if (getActivity() != null && fromRecv) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setControlsVisible(false);
                    //发送浮层也隐藏标志：
                    sendFloatVisibility(false);
                }
            });
        }

    }

    /**
     * On rotation to portrait while visible, this posts the bar time, scale, dateChanged and, when
     * a strip exists, its selection and whether it has items; onBusEvent reads the same keys back.
     * The guide is removed, and a pressed key 100 is released with startPlayback called. The
     * presenter gets the new orientation in any orientation while visible.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (displayModeDialog != null && displayModeDialog.isShowing()) {
                displayModeDialog.dismiss();
            }
            if (getUserVisibleHint()) {
                Bundle message = new Bundle();
                message.putInt("event_time", mDateTimeBar.getCurrentTimeInSecond());
                message.putInt("event_scale", mDateTimeBar.getProgress());
                message.putBoolean("event_date_changed", dateChanged);
                if (thumbnailAdapter != null) {
                    message.putInt("event_selected_index", thumbnailAdapter.getSelectedIndex());
                    message.putBoolean("event_has_data", thumbnailAdapter.getItemCount() > 0);
                }
                BusManager.post(EventControl4LandFragment.this, message);

                Bundle bundle = new Bundle();
                bundle.putBoolean("cruise_show2", true);
                BusManager.post(eventBusReceiver, bundle);
            }
            dateChanged = false;
            if (guideController != null) {
                guideController.remove(); // 引导页面立即撤销
            }

            FunctionViewInfo info = functionManager.getInfo(100);
            if (info != null) {
                if (info.isPressed()) {
                    functionManager.setPressedInfo(info, false, false);
                    playbackMode.startPlayback();
                }
            }
        }

        if (getUserVisibleHint()) {
            playbackMode.setDisplayMode(newConfig.orientation);
        }
    }

    /**
     * Restores the presenter before the view exists: 1 or a missing value gives live mode, and any
     * other value gives record mode, matching the 1/2 written by onSaveInstanceState.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int playType = savedInstanceState.getInt("PLAY_TYPE", 1);
            playbackMode = playType == 1 ? livePlaybackPresenter : recordPlaybackPresenter;
            if (savedInstanceState.getBoolean("IS_VISIBLE", false)) {
                pendingVisible = true;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Unregisters both bus listeners and cancels queued 22/33 messages before the views go away,
     * and empties the button lists so initFunctionViews can refill them for the next view.
     */
    @Override
    public void onDestroyView() {
        BusManager.unregister(this);
        BusManager.unregister(eventBusReceiver);

        handler.removeMessages(22);
        handler.removeMessages(33);
        functionInfos.clear();
        function2Infos.clear();
        if (guideController != null) {
            guideController.remove();
            guideController = null;
        }
        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            if (playbackMode != null) {
                // Only when pauseIfPlaying() reports true is playback stopped and restarted. In live
                // mode the controls are reset first.
                if (playbackMode.pauseIfPlaying()) {
                    playbackMode.stopPlayback();
                    if (playbackMode.equals(livePlaybackPresenter)) {
                        hideControlButtons();
                        playbackMode.updateControlState(false, true);
                    }
                    startPlayback();
                }

                // The presenter's onPause runs whenever the fragment is visible and a presenter is
                // set, whatever pauseIfPlaying returned.
                playbackMode.onPause();
            }
        }
    }

    /**
     * Only request code 101 is handled. On TIRAMISU and later, three results are read, so that
     * request must carry at least three permissions; a negative result means denied, and any
     * denial opens the dialog.
     */
    @Override
    public void onRequestPermissionsResult(int index, @NonNull String[] strings, @NonNull int[] grantResults) {
        if (grantResults != null && grantResults.length > 0) {
            if (index == 101) {
                boolean faeRecord = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (grantResults[0] < 0 || grantResults[1] < 0 || grantResults[2] < 0) {
                        faeRecord = true;
                    }
                } else {
                    if (grantResults[0] < 0) {
                        faeRecord = true;
                    }
                }
                if (faeRecord) {
                    showPermissionDialog();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            if (playbackMode != null) {
                playbackMode.onResume();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // A null presenter is saved as 1, so it restores as live mode.
        if (recordPlaybackPresenter.equals(playbackMode)) {
            outState.putInt("PLAY_TYPE", 2);
        } else {
            outState.putInt("PLAY_TYPE", 1);
        }

        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    /**
     * Results for a mode other than the presenter's current one are ignored. Codes -70, -100 and
     * -140 only show a toast and move to the next clip, without stopping. Every other code stops
     * playback. Buttons are re-enabled except for -150, and except for the fallback message in
     * live mode.
     */
    @Override
    public void setDevicePosition(int resultcode, int index) {

        if (playbackMode.getCurrentMode() != index) {
            return;
        }

        boolean resetFunction = true;
        if (resultcode == -70) {
            showToastResShort(ResourceIds.jj);
            selectNextThumbnail();
            return;
        } else if (resultcode == -100) {
            showToastResShort(ResourceIds.xk);
            selectNextThumbnail();
            return;
        } else if (resultcode == -140) {
            showToastResShort(ResourceIds.Pr);
            selectNextThumbnail();
            return;
        }
        // -60 clears the error and low-battery prompts and shows the ResourceIds.Un prompt with an
        // icon; -90 only shows the low-battery prompt with text.
        if (resultcode == -60) {
            sendPlayError(null);
            sendBatteryLowPrompt(null);
            sendPlayPrompt(getResString(ResourceIds.Un), R.mipmap.v4);
        } else if (resultcode == -90) {
            sendBatteryLowPrompt(getResString(ResourceIds.tm));
        } else {
            String errorMessage;
            if (resultcode == -150) {
                errorMessage = getResString(ResourceIds.Dv);
                resetFunction = false;
            } else if (resultcode == -40) {
                errorMessage = getResString(ResourceIds.Zf);
            } else if (resultcode == -30) {
                errorMessage = getResString(ResourceIds.ig);
            } else if (resultcode == -20) {
                errorMessage = getResString(ResourceIds.z7);
            } else {
                errorMessage = getResString(ResourceIds.Mf);
                resetFunction = !playbackMode.equals(livePlaybackPresenter);
            }
            sendPlayError(errorMessage);
        }

        playbackMode.stopPlayback();
        if (resetFunction) {
            functionManager.enableInfo(functionManager.getInfo(66));
            functionManager.enableInfo(functionManager.getInfo(63));
            functionManager.enableInfo(functionManager.getInfo(72));
            functionManager.enableInfo(functionManager.getInfo(6));
        }

        if (guideController != null) {
            guideController.remove();
            guideController = null;
        }
    }


    @Override
    public boolean isEventPlayable() {
        return true;
    }

    /**
     * The pressed state of key 100 follows isPtzSupported, but only when key 100 is already in
     * function2Infos, which refreshContent adds.
     */
    @Override
    public void bindPlayer(PlayerController controller) {
        this.player = controller;
        super.bindPlayer(controller);
        if (playbackMode != null) {
            if (functionManager != null) {
                FunctionViewInfo info = functionManager.getInfo(100);
                int pendingIndex = function2Infos.indexOf(info);
                if (pendingIndex >= 0) {
                    functionManager.setPressedInfo(info, playbackMode.isPtzSupported(), false);
                }
            }
        }
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args == null) {
            return;
        }
        livePlaybackPresenter.restoreState(args);
        recordPlaybackPresenter.restoreState(args);
        cloudPlaybackPresenter.restoreState(args);
    }

    /**
     * Key 43 is removed from the second column when the player reports state 0 and added
     * otherwise. Becoming visible also re-shows controls that a device message had hidden.
     */
    @Override
    public void onSelectedChanged(boolean visible, boolean showBufferLoading) {
        super.onSelectedChanged(visible, showBufferLoading);
        if (visible) {
            if (player.getPlaybackState() == 0) {
                functionManager.removeFunction(43, functionInfos);
            } else {
                functionManager.addFunction(43, functionInfos, 1, true, function2Adapter);
            }

            if (playbackMode != null) {
                playbackMode.updateOrientation(true, showBufferLoading);
            }

            if (mDisplayFunctionEventControlLandRv.getVisibility() != View.VISIBLE) {
                setControlsVisible(true);
            }
        } else {
            if (playbackMode != null) {
                playbackMode.updateOrientation(false, showBufferLoading);
            }
        }
    }

    /**
     * Takes milliseconds and truncates to whole seconds. In record mode the strip follows with
     * pending false, so a time exactly at a clip's start does not scroll.
     */
    @Override
    public void setTimestamp(long time) {
        int seconds = (int) (time / 1000L);
        mDateTimeBar.setCurrentTime(seconds);

        if (playbackMode.equals(recordPlaybackPresenter)) {
            scrollThumbnailTo(seconds, false);
        }
    }

    @Override
    public void setEventCount(int totalCount) {
    }

    @Override
    public void showEvents(List<EventItem> pendingEvents, int total) {

    }

    @Override
    public void updateEvent(String fragment, int index, boolean fullVersion) {

    }

    /**
     * Only when the buttons are disabled does this clear the error and prompt and re-enable them,
     * keeping keys 81 and 28 disabled when getCurrentIndex is 1. Key 28's info must exist, since
     * its pressed state is read without a check.
     */
    @Override
    public void setDeviceSize(int deviceHeight, int deviceType) {
        if (!functionManager.isEnabled()) {
            sendPlayError(null);
            sendPlayPrompt(null, 0);

            functionManager.setFunctionsEnabled(true);
            if (playbackMode.getCurrentIndex() == 1) {
                functionManager.setInfoEnabled(functionManager.getInfo(81), false);
                functionManager.setInfoEnabled(functionManager.getInfo(28), false);
            }
            onPlayStart();
        }
        FunctionViewInfo zoom = functionManager.getInfo(28);
        playbackMode.updateControlState(zoom.isPressed(), false);

        if (getUserVisibleHint()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", true);
            bundle.putBoolean("play_state", true);
            BusManager.post(eventBusReceiver, bundle);
        }
    }

    /**
     * The third argument is the channel given to both event presenters; a pending visibility
     * restore switches to landscape and posts a re-seek to the bar's current time.
     */
    @Override
    public void onPlayerReady(boolean success, int intDeviceHeight, int deviceHeight) {
        livePlaybackPresenter.setChannel(deviceHeight);
        recordPlaybackPresenter.setChannel(deviceHeight);

        if (pendingVisible) {
            pendingVisible = false;
            playbackMode.setDisplayMode(Configuration.ORIENTATION_LANDSCAPE);
            handler.post(() -> syncTimeBarToCurrent());
        }
    }

    @Override
    public String getBusTag() {
        return "event";
    }

    @Override
    public void updatePlayState(boolean state, boolean fast, boolean changed) {
    }

    /**
     * Recording, snapshot and record-time updates are passed to EventPlaybackHelper with this
     * fragment as the target.
     */
    @Override
    public void onRecordStateChanged(boolean recording, boolean success) {
        EventPlaybackHelper.onRecordStateChanged(this, recording, success);
    }

    @Override
    public void onSnapshotSaved() {
        EventPlaybackHelper.onSnapshotSaved(this);
    }

    @Override
    public void updateRecordTime(long time, int state) {
        EventPlaybackHelper.updateRecordTime(this, time, state);
    }

    @Override
    public void onPlaybackComplete() {
    }

    @Override
    public void release() {
    }
}
