/*
 * Drives an event playback page for one device channel. It switches between a cloud presenter
 * (with a strip of clip thumbnails) and a second playback presenter through a radio group, and
 * binds a time bar, date and time labels and three rows of function buttons. All positions are
 * seconds on a zone-shifted scale that the labels format in GMT: setTimestamp and playAt move the
 * bar, the labels and the thumbnails together, and every start of play reads the bar's current
 * second. Dragging the bar or the thumbnail strip posts delayed messages to a main-looper handler,
 * which seeks or starts play once movement stops. Other pages are reached only through BusManager
 * bundles, under the tags "event" and "float". initAssets registers the bus listeners and builds
 * the rows after the views are bound, and onDestroyView undoes the registration and parks the
 * handler.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.util.StorageUtils;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.ToggleDialog2;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.TimeLineSeekBar;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.commonutils.weight.calendarview.CalendarView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.RecordThumbnailAdapterV2;
import com.bravora.modulemain.dialog.DatePickerDialog;
import com.bravora.modulemain.dialog.X35TimePickerDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.TimeLinePopup;
import com.bravora.modulemain.dialog.TipPopup;
import com.bravora.modulemain.listenner.MultiItemSelectListener;
import com.bravora.modulemain.mvpdisplay.contact.DeviceListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.DeviceListView;
import com.bravora.modulemain.mvpdisplay.contact.DeviceViewHelper;
import com.bravora.modulemain.mvpdisplay.contact.EventListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.EventListView;
import com.bravora.modulemain.mvpdisplay.contact.EventPlaybackHelper;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PlaybackPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.pojo.RecordItemInfoV2;
import com.bravora.modulemain.widget.DateTimeBarViewV3;
import com.bravora.modulemain.widget.PressedImageView;
import com.bravora.modulesrc.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as its own bus listener under the tag "event", as the function listener for all three
 * button rows and as the radio group's listener, so every button press and every record-type
 * switch goes through the overrides below.
 */
public class EventControlFragment extends DisplayFragment
    implements DeviceListView, EventListView, BusManager.BusListener,
    DisplayFunctionRecyclerAdapter.FunctionListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Shows controlAdapter or playbackMenuAdapter. onCheckedChanged swaps the adapter when the
     * record type changes, and playAt swaps the function list inside controlAdapter.
     */
    @BindView(5697)
    JARecyclerView mDisplayFunctionControlRv;

    @BindView(7852)
    PressedImageView mPlayBackHelpIv;
    @BindView(7893)
    HorizontalScrollView mPlaybackDateTimeRl;
    /**
     * The single store of the current playback position, in seconds. Play, seek, download and
     * date-picker calls all read getCurrentTimeInSecond from here instead of keeping their own
     * copy.
     */
    @BindView(7918)
    DateTimeBarViewV3 mDateTimeBar;
    @BindView(7911)
    ImageView mDisplayFunctionPlaybackPreviousIv;
    @BindView(7895)
    TextView mDisplayFunctionPlaybackDateTv;
    @BindView(7890)
    ImageView mDisplayFunctionPlaybackDateIv;
    @BindView(7924)
    TextView mDisplayFunctionPlaybackTimeTv;
    @BindView(7908)
    ImageView mDisplayFunctionPlaybackNextIv;
    @BindView(7896)
    ImageView mPlaybackDescriptionIv;
    @BindView(7928)
    TextView mPlaybackTitleTv;
    @BindView(7922)
    ImageView mPlaybackTimeSeekIv;

    @BindView(7926)
    RelativeLayout mPlaybackTimezoneRl;
    @BindView(7921)
    FrameLayout mPlaybackTimeLayoutFl;
    @BindView(7897)
    TextView mPlaybackDescriptionTv;

    @BindView(7903)
    LinearLayout mPlaybackFunctionLl;

    @BindView(7883)
    JARecyclerView mPlaybackBottomRv;
    /**
     * Checking this button or the other one fires onCheckedChanged, which picks the presenter.
     * showStatus also checks them from code, which goes through the same listener.
     */
    @BindView(7888)
    RadioButton mPlaybackCloudRecordRb;
    @BindView(7915)
    RadioGroup mPlaybackRecordTypeRg;
    @BindView(7917)
    RadioButton mPlaybackTfRecordRb;
    /**
     * Visible only while the cloud presenter is current; onCheckedChanged sets it to INVISIBLE
     * otherwise, so it keeps its space in the layout.
     */
    @BindView(7914)
    JARecyclerView mPlaybackRecordThumbnailRv;

    @BindView(7906)
    LinearLayout mPlaybackLoadingLl;
    @BindView(7905)
    ImageView mPlaybackLoadingIv;
    @BindView(7907)
    TextView mPlaybackLoadingTv;
    @BindView(7927)
    LinearLayout mPlaybackTipLl;
    @BindView(7884)
    TextView mPlaybackBuyTv;
    @BindView(7909)
    TextView mPlaybackNodataTip;
    @BindView(7912)
    TextView mPlaybackRecordDurationTv;
    @BindView(7932)
    FrameLayout mPlaybackVideoThumbnailFl;
    @BindView(7910)
    LinearLayout mPlaybackNodataTipLv;

    /**
     * Holds device-wide state used in both modes: the daily cloud limit, cloud mode, the prompt
     * switches and the bundles for routing to other pages.
     */
    private DeviceListPresenter devicePresenter = new DevicePlaybackPresenter();
    /**
     * playbackPresenter and cloudPresenter are compared by equals throughout the class to tell
     * which mode is active.
     */
    private final EventListPresenter playbackPresenter = new PlaybackPresenter();
    private final EventListPresenter cloudPresenter = new CloudPlaybackPresenter();
    /**
     * Null until the first onCheckedChanged. Many handlers below dereference it without a check,
     * so they rely on a record type having been chosen first.
     */
    private EventListPresenter currentPresenter;

    // Menu adapters
    private DisplayFunctionRecyclerAdapter activeAdapter;
    private DisplayFunctionRecyclerAdapter controlAdapter;
    private DisplayFunctionRecyclerAdapter playbackMenuAdapter;
    private DisplayFunctionRecyclerAdapter bottomAdapter;

    // Video Thumbnails
    private RecordThumbnailAdapterV2 thumbnailAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * The three lists are the live data of the three adapters. functionManager adds and removes
     * keys in them and refreshes the given adapter, so their contents decide which buttons show.
     */
    protected final List<FunctionViewInfo> mainFunctions = new ArrayList<>();
    protected final List<FunctionViewInfo> playbackFunctions = new ArrayList<>();
    private final List<FunctionViewInfo> bottomFunctions = new ArrayList<>();

    // Plug-ins
    private PlayerController playerController;
    private MultiItemWrapperWindow multiItemWindow;
    private TipPopup tipPopup;
    private TimeLinePopup timeLinePopup;
    private DatePickerDialog datePicker;
    private X35TimePickerDialog timePicker;
    private ConfirmDialog2 errorDialog;
    private ConfirmDialog2 cloudDialog;
    private ConfirmDialog2 permissionDialog;
    private ToggleDialog2 toggleDialog;

    /**
     * Kept so that selectNextThumbnail can reuse the click path (stop, centre, schedule play) for
     * automatic advance.
     */
    private RecordThumbnailAdapterV2.OnThumbnailListener thumbnailListener;

    /**
     * Read from the "timestamp" argument. applyEventList may rewrite it to the start of the
     * matching event, and showEventList resets it to 0 after using it once.
     */
    private int initialTimestamp;   // In seconds
    /**
     * Set when the cloud service page returns with request code 2 and RESULT_OK; after that,
     * showCloudPrompt no longer shows its dialog.
     */
    private boolean returnedFromCloud;
    protected SimpleDateFormat dateFormat;
    protected SimpleDateFormat timeFormat;
    /**
     * Read from the "from" argument. Values 5, 6, 7 and 21 stop handleBack from leaving the
     * channel.
     */
    private int fromType;
    /**
     * Together with playedWithTime, this picks which date flag onConfigurationChanged sends to the
     * landscape page. It is set by playAt and showEventList and cleared on each switch to
     * landscape.
     */
    private boolean dateChanged = true;
    /**
     * True only after showEventList started play by itself at an event start; playAt clears it.
     */
    private boolean playedWithTime;
    private boolean cloudMode;
    // Handler set aside while the view is destroyed, restored by initAssets
    private Handler parkedHandler;

    /**
     * Main-looper handler. Message 22 seeks after the time bar settles, and message 33 starts play
     * after scrolling or a thumbnail click. onDestroyView sets this field to null, so the callers
     * that check for null skip their posts while no view exists.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // arg1 carries the bar second. It is turned back into milliseconds for playAt
                // without a cursor update, then the presenter closes sound with false.
                case 22:
                    int ts = msg.arg1;
                    playAt(ts * 1000L, false);
                    currentPresenter.closeSound(false);
                    break;
                // In cloud mode, the selected thumbnail is first realigned to the bar time; the
                // thumbnail only scrolls when the computed index differs from the current
                // selection.
                case 33:
                    if (currentPresenter.equals(cloudPresenter)) {
                        int index = findThumbnailIndex(mDateTimeBar.getCurrentTimeInSecond());
                        if (index >= 0 && thumbnailAdapter.getSelectedIndex() != index) {
                            thumbnailAdapter.select(index);
                            // The offset puts the item's left edge half a video width in, minus
                            // the adapter's item offset. For example, width 1080 and offset 40
                            // give 500 px.
                            int x = getVideoSize().getWidth() / 2 - thumbnailAdapter.getItemOffset();
                            layoutManager.scrollToPositionWithOffset(index, x);
                        }
                    }
                    // Both modes end here, starting from the bar's second, so whatever moved the
                    // bar last decides where play begins.
                    currentPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
                    break;
            }
        }
    };

    /**
     * Uses the tag "float". Every prompt, error, battery and play-button bundle in this class is
     * posted through it, and it also receives the player overlay's requests below.
     */
    private final BusManager.BusListener busListener = new BusManager.BusListener() {
        @Override
        public String getBusTag() {
            return "float";
        }

        @Override
        public Object onBusEvent(Bundle param) {
            // Only the visible page handles bus events
            if (!getUserVisibleHint()) {
                return null;
            }
            Boolean result = null;
            // A true value resumes from the bar position and false pauses; only this key sets a
            // non-null return value.
            if (param.containsKey("play_action")) {
                if (param.getBoolean("play_action")) {
                    currentPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
                } else {
                    currentPresenter.pausePlay();
                }
                result = true;
            }
            // A toast is shown only when startCruise reports success.
            if (param.containsKey("cruise_opt")) {
                if (param.getBoolean("cruise_opt")) {
                    if (currentPresenter.startCruise()) showToastResShort(ResourceIds.bf);
                } else {
                    currentPresenter.stopCruise();
                }
            }
            // Clears the prompt before reconnecting, so the overlay shows no stale text while
            // connecting.
            if (param.containsKey("play_prompt_conn")) {
                if(param.getBoolean("play_prompt_conn")) {
                    showPromptText(null);
                    currentPresenter.connectAndPlay(mDateTimeBar.getCurrentTimeInSecond());
                }
            }
            // Click codes from the overlay's error view. 1 reconnects, and 2 to 4 are each blocked
            // by the daily cloud limit first.
            if (param.containsKey("bundle_show_tfcard_or_cloud_error_click")) {
                int type = param.getInt("bundle_show_tfcard_or_cloud_error_click");
                switch (type) {
                    case 1:
                        currentPresenter.reconnect();
                        break;
                    case 2:
                        if (devicePresenter.isDailyLimitReached()) {
                            showCloudLimitDialog();
                        } else {
                            devicePresenter.loadMore();
                        }
                        break;
                    case 3:
                        if (devicePresenter.isDailyLimitReached()) {
                            showCloudLimitDialog();
                        } else {
                            devicePresenter.deleteItems();
                        }
                        break;

                    case 4:
                        if (devicePresenter.isDailyLimitReached()) {
                            showCloudLimitDialog();
                        } else {
                            // Routes to the cloud service page with the same uid, channel and
                            // request code 2 as jumpCloudPurchase, but starts it from the context
                            // rather than from this fragment.
                            Bundle bundle = devicePresenter.getDeviceBundle();
                            IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2");
                            request.with("uid_key", bundle.getString("uid_key"));
                            request.with("channel", bundle.getInt("channel"));
                            request.requestCode(2);
                            request.go(getContext());
                        }
                        break;
                }
            }
            // Jumps to a given second: the bar and the labels move first, the cloud strip is
            // realigned, and then play is stopped and restarted at that second.
            if (param.containsKey("play_back_to_time")) {
                int timestamp = param.getInt("play_back_to_time");
                if (mDateTimeBar != null && currentPresenter != null) {
                    mDateTimeBar.setCurrentTime(timestamp);
                    updateTimeLabels(timestamp * 1000L);
                    if(currentPresenter.equals(cloudPresenter)) {
                        scrollToCurrentEvent();
                    }
                    currentPresenter.stopPlay();
                    currentPresenter.startPlay(timestamp);
                }
            }
            return result;
        }
    };

    /**
     * Disable the immediate functions of the control bar.
     */
    private void disableMainFunctions() {
        functionManager.setFunctionsEnabled(
            false, 66, 72, 6, 90
        );

    }

    /**
     * Used when the device goes offline or an event ends. It locks portrait, hides the buy link
     * and closes the display window and the loading view, so the page rests in a stopped state.
     */
    private void resetToPortrait() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mPlaybackBuyTv.setVisibility(View.GONE);
        mPlaybackBuyTv.setOnClickListener(null);
        disableMainFunctions();
        hideDisplayWindow();
        hideLoadingView();
    }

    /**
     * Built once and reused. The texts and the listener are applied on every call, after show.
     * Confirm opens the app's system settings page, and cancel does nothing.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog2(getContext());
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
        permissionDialog.contentTv.setText(cloudMode ? ResourceIds.rv : ResourceIds.pv);
        permissionDialog.cancelTv.setText(ResourceIds.N);
        permissionDialog.confirmTv.setText(ResourceIds.gr);
        permissionDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onDismiss(boolean force) {}

            @Override
            public void confirm(View view) {
                PermissionUtil.openAppSettings(getContext());
            }

            @Override
            public void cancel(View view) {

            }
        });
    }

    /**
     * Without storage permission this only requests it and returns, so the sound state stays as it
     * was until the user taps again.
     */
    private void toggleSound(boolean open) {
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            PermissionUtil.requestStoragePermission(getContext());
            return;
        }
        if (open) {
            currentPresenter.openSound();
        } else {
            currentPresenter.closeSound(true);
        }
    }

    /**
     * Request code 2 is the value onActivityResult checks to set returnedFromCloud.
     */
    private void jumpCloudPurchase() {
        Bundle bundle = devicePresenter.getDeviceBundle();
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2");
        request.with("uid_key", bundle.getString("uid_key"));
        request.with("channel", bundle.getInt("channel"));
        request.requestCode(2);
        request.go(this);
    }

    /**
     * The main and playback lists both start with key 66, and the bottom row with keys 75, 78, 81
     * and 87. All three adapters report to this fragment and space items across the display width.
     * Because the lists are fields, each call appends to their current contents.
     */
    private void initFunctionAdapters() {
        int maxSpaceWidth = functionViewHelper.getDisplaySize().getWidth();
        mainFunctions.add(functionManager.getInfo(66));
        playbackFunctions.add(functionManager.getInfo(66));
        bottomFunctions.add(functionManager.getInfo(75));
        bottomFunctions.add(functionManager.getInfo(78));
        bottomFunctions.add(functionManager.getInfo(81));
        bottomFunctions.add(functionManager.getInfo(87));
        // In ODM style, bottom items that do not listen for touch get the F0 pressed content
        // colour. Items that do listen for touch get their feedback from onFunctionTouch instead.
        if (ListConstants.ODM_STYLE) {
            for (FunctionViewInfo info : bottomFunctions) {
                if (!info.isListenTouch()) {
                    info.setPressedContentColorResId(R.color.F0);
                }
            }
        }

        // The two top rows use mode 1 and the bottom row mode 4. controlAdapter and
        // playbackMenuAdapter are the two candidates for the top row.
        controlAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        controlAdapter.setMode(1);
        controlAdapter.setSpace(1, maxSpaceWidth);
        controlAdapter.setFunctionListener(this);
        controlAdapter.setData(mainFunctions);

        playbackMenuAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        playbackMenuAdapter.setMode(1);
        playbackMenuAdapter.setSpace(1, maxSpaceWidth);
        playbackMenuAdapter.setFunctionListener(this);
        playbackMenuAdapter.setData(playbackFunctions);

        bottomAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        bottomAdapter.setSpace(1, maxSpaceWidth);
        bottomAdapter.setMode(4);
        bottomAdapter.setFunctionListener(this);
        bottomAdapter.setData(bottomFunctions);
    }

    /**
     * Speed 1 gives the date row a 3 dp bottom margin, plus a 60 dp bar height on narrow screens;
     * any other speed gives a 13 dp margin.
     */
    @Override
    public void onSlideProgress(float speed) {
        super.onSlideProgress(speed);
        ViewGroup.MarginLayoutParams dateLayoutParams = (ViewGroup.MarginLayoutParams) mPlaybackDateTimeRl.getLayoutParams();
        if (dateLayoutParams == null || getContext() == null) return;
        if (speed == 1) {
            dateLayoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 3);
            // Taller time bar on narrow screens
            if (isNarrowScreen()) {
                ViewGroup.LayoutParams timeBarLayoutParams = mDateTimeBar.getLayoutParams();
                if (timeBarLayoutParams != null) {
                    timeBarLayoutParams.height = DensityUtils.dp2px(getContext(), 60);
                    mDateTimeBar.setLayoutParams(timeBarLayoutParams);
                }
            }
        } else {
            dateLayoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 13);
        }
        mPlaybackDateTimeRl.setLayoutParams(dateLayoutParams);
    }

    /**
     * A manual save also stops recording first. Either way, the bar's second is handed to the
     * presenter as the last play time.
     */
    @Override
    public void savePlayPosition(boolean isManual) {
        if(isManual) currentPresenter.stopRecord();
        if(currentPresenter != null && mDateTimeBar != null) {
            currentPresenter.updateLastPlayTime(mDateTimeBar.getCurrentTimeInSecond());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e2;
    }

    /**
     * Both formats use GMT so that the zone-shifted timestamps render as wall-clock values. The
     * bus registration here must stay paired with the unregistration in onDestroyView.
     */
    private void initDateFormats() {
        dateFormat = new SimpleDateFormat("MM-dd", Locale.ENGLISH);
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        BusManager.register(this);
        BusManager.register(busListener);
    }

    /**
     * Inflates a one-line tip, measures it unconstrained to learn its size before showing, and
     * places it centred 20 px above the anchor. For example, an anchor 300 px wide and a popup 200
     * px wide give offsetX 50.
     */
    private void showTipPopup(View dateLayoutFl, String text) {

        View contentView = LayoutInflater.from(getActivity())
            .inflate(R.layout.p6, null);

        TextView textview = contentView.findViewById(R.id.jz);
        textview.setText(text);

        final PopupWindow popupWindow = new PopupWindow(contentView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);

        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();

        int[] location = new int[2];
        dateLayoutFl.getLocationOnScreen(location);

        int offsetX =  dateLayoutFl.getWidth() / 2 - popupWidth / 2;
        int offsetY =  -popupHeight - 20;
        popupWindow.showAtLocation(dateLayoutFl,
            Gravity.NO_GRAVITY,
            location[0] + offsetX,
            location[1] + offsetY);
        // The popup closes itself after 3 s through uiHandler, unless it was already dismissed.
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

    /**
     * The dialog and its listeners are created once, and later calls only reshow it. Each call
     * then presets it to the bar's second, so it opens at the current playback time.
     */
    private void showTimePicker() {
        if (timePicker == null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            timePicker = new X35TimePickerDialog(requireContext());
            timePicker.show();

            timePicker.getCancelButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePicker.dismiss();
                    }
                }
            );

            timePicker.getConfirmButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePicker.dismiss();
                        // The prompt is cleared only when the presenter accepts the jump.
                        if (currentPresenter.jumpToTime(timePicker.getSelectedTime())) showPromptText(null);
                    }
                }
            );

        } else {
            timePicker.show();
        }
        timePicker.setSelectedTime(mDateTimeBar.getCurrentTimeInSecond());
    }

    /**
     * The popup and the bar count their scales in opposite directions, so values are mirrored as 3
     * minus the value both ways. For example, bar progress 1 opens the popup at 2, and moving the
     * popup to 0 sets the bar to 3.
     */
    private void showTimeLinePopup(View anchor, int progress) {
        if (timeLinePopup == null) {
            timeLinePopup = new TimeLinePopup(getContext());
            timeLinePopup.setFocusable(false);
            timeLinePopup.setOnProgressChangedListener(new TimeLineSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(int value) {
                    mDateTimeBar.setProgress(3 - value);
                }
            });
        }
        timeLinePopup.showAt(anchor, progress);
    }

    /**
     * Display daily limit exception message
     */
    private void showCloudLimitDialog() {
        if (errorDialog == null) {
            // Init
            errorDialog = new ConfirmDialog2(getActivity());
            errorDialog.show();
            errorDialog.hideCancelButton();
            errorDialog.confirmTv.setText(ResourceIds.bg);
            // getDailyLimit is formatted into the ResourceIds.es string.
            errorDialog.contentTv.setText(String.format(getSourceString(ResourceIds.es), devicePresenter.getDailyLimit()));
        }
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    /**
     * Post the battery status on the bus
     */
    private void sendBatteryStatus(String level, int voltage, boolean charging) {
        Bundle bundle = new Bundle();
        bundle.putString("bat_status", level);
        bundle.putInt("bat_val", voltage);
        bundle.putBoolean("bat_charging", charging);
        BusManager.post(busListener, bundle);
    }


    /**
     * Display cloud limitation reminder
     */
    private void showCloudPrompt() {
        if (!devicePresenter.shouldShowCloudPrompt() || returnedFromCloud) {
            return;
        }
        if (cloudDialog == null) {
            cloudDialog = new ConfirmDialog2(getActivity());
            cloudDialog.show();
            cloudDialog.setCancelable(false);
            cloudDialog.setCanceledOnTouchOutside(false);
            cloudDialog.titleTv.setVisibility(View.VISIBLE);
            cloudDialog.titleTv.setText(ResourceIds.R7);
            cloudDialog.setTitleSpacing(7);
            cloudDialog.contentTv.setText(ResourceIds.Al);
            cloudDialog.setContentMargins(17, 30, 17, 45);
            cloudDialog.confirmTv.setText(ResourceIds.Bo);
            cloudDialog.cancelTv.setText(ResourceIds.N);

        }
        // The listener is reattached on every call. Dismissing the dialog always reports
        // setCloudPromptEnabled(false), whichever button was used.
        cloudDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {

            @Override
            public void onDismiss(boolean force) {
                devicePresenter.setCloudPromptEnabled(false);
            }

            @Override
            public void confirm(View view) {
                jumpCloudPurchase();
            }

            @Override
            public void cancel(View view) {
            }
        });
        if (!cloudDialog.isShowing()) {
            cloudDialog.show();
        }
    }

    /**
     * The date text and the date icon share this handler, and checkCanOperate gates it.
     */
    @OnClick({7890, 7895})
    void onDateClicked(View vw) {
        if (!checkCanOperate()) return;
        showDatePicker();
    }

    /**
     * The event dates are requested only when the dialog is first built; later openings reuse what
     * showEvents delivered.
     */
    private void showDatePicker() {
        if (datePicker == null) {
            datePicker = new DatePickerDialog();
            datePicker.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
                @Override
                public void onCalendarOutOfRange(Calendar t) {
                }

                @Override
                public void onCalendarSelect(Calendar t, boolean closePopup) {
                    // Only a selection that closes the popup seeks. It plays from the chosen
                    // calendar time without updating the cursor and posts "event_not_on_today" if
                    // the day differs.
                    if (closePopup) {
                        datePicker.dismiss();
                        playAt(t.getTimeInMillis(), false);
                        checkDateChanged(t.getTimeInMillis());
                    }
                }

            });

            currentPresenter.requestEventDates();
        }
        // The picker receives the bar's second under "key_time_selected", so it opens on the day
        // being played.
        Bundle time = new Bundle();
        time.putInt("key_time_selected", mDateTimeBar.getCurrentTimeInSecond());
        datePicker.setArguments(time);
        datePicker.show(getChildFragmentManager(), "ZDatePickerDialog");
    }

    /**
     * Update timestamps of date time bar
     *
     * @param timestamp time in millis
     */
    private void updateTimeLabels(long timestamp) {
        if (isPlaybackDisabled()) {
            return;
        }
        String dateStr = dateFormat.format(timestamp) + " ";
        String timeStr = timeFormat.format(timestamp);
        mDisplayFunctionPlaybackDateTv.setText(dateStr);
        mDisplayFunctionPlaybackTimeTv.setText(timeStr);

        // Keep the labels from shrinking when the text changes
        try {
            // Adding 0.5 before the int cast rounds to the nearest pixel: 83.4 gives 83 and 83.6
            // gives 84. The minimum only ever grows.
            int minDateWidth = (int) (mDisplayFunctionPlaybackDateTv.getPaint().measureText(dateStr) + 0.5f);
            if (mDisplayFunctionPlaybackDateTv.getMinWidth() < minDateWidth) {
                mDisplayFunctionPlaybackDateTv.setMinWidth(minDateWidth);
            }
            // The 10 dp is the width of the drawable that setupPanelViews places at the end of the
            // time label. The catch also covers requireContext throwing when the fragment is
            // detached.
            int timeDrawableWidth = DensityUtils.dp2px(requireContext(), 10);
            int minTimeWidth = (int) (mDisplayFunctionPlaybackTimeTv.getPaint().measureText(timeStr) + 0.5f) + timeDrawableWidth;
            if (mDisplayFunctionPlaybackTimeTv.getMinWidth() < minTimeWidth) {
                mDisplayFunctionPlaybackTimeTv.setMinWidth(minTimeWidth);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs once per adapter; a second call returns at once. The thumbnail frame is made taller
     * when the video area is taller than 16:9.
     */
    private void initThumbnailList() {
        if (thumbnailAdapter != null) return;

        Size displaySize = getVideoSize();
        float h = displaySize.getHeight();
        float w = displaySize.getWidth();
        // For example, a 1080 by 2400 area gives a ratio of 2.222, which divided by 1.778 gives a
        // scale of 1.25, so the frame height grows by a quarter. At 16:9 or wider, the scale stays
        // 1.
        float ratio = h * 1f / w;
        float scale = ratio > 16.0f / 9.0f ? ratio / (16.0f / 9.0f) : 1.0f;

        if (scale > 1) {
            ViewGroup.LayoutParams lc = mPlaybackVideoThumbnailFl.getLayoutParams();
            if (lc != null) {
                lc.height = (int) (lc.height * scale);
                mPlaybackVideoThumbnailFl.setLayoutParams(lc);
            }
        }
        thumbnailAdapter = new RecordThumbnailAdapterV2(getContext(), true, scale);
        thumbnailListener = new RecordThumbnailAdapterV2.OnThumbnailListener() {
            @Override
            public void onItemClick(RecordItemInfoV2 info, int index) {
                if (!getUserVisibleHint()) {
                    return;
                }
                if (currentPresenter.stopPlay()) {
                    hideDisplayWindow();
                }
                int x = getVideoSize().getWidth() / 2 - thumbnailAdapter.getItemOffset();
                showPromptText(null);
                thumbnailAdapter.select(index);
                layoutManager.scrollToPositionWithOffset(index, x);
                setTimestamp(info.getStartTime() * 1000L);
                Message msg = new Message();
                msg.what = 33;
                uiHandler.sendMessageDelayed(msg, 500);
            }

            // Stops play and, when the page is visible, replays from the bar position through
            // playAt.
            @Override
            public void onRefresh() {
                currentPresenter.stopPlay();
                if (getUserVisibleHint()) {
                    playAt(mDateTimeBar.getCurrentTimeInSecond() * 1000L, false);
                }
            }
        };
        thumbnailAdapter.setListener(thumbnailListener);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mPlaybackRecordThumbnailRv.setLayoutManager(layoutManager);
        mPlaybackRecordThumbnailRv.setAdapter(thumbnailAdapter);
        // Dragging stops play and shows the playback list. When the strip comes to rest, the item
        // under the centre is selected and message 33 starts play one second later.
        mPlaybackRecordThumbnailRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private boolean shouldTryPlay;
            private Rect r = new Rect();

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (shouldTryPlay) {
                            shouldTryPlay = false;
                            tryFindAndPlay();
                        }
                        Message msg = new Message();
                        msg.what = 33;
                        uiHandler.sendMessageDelayed(msg, 1000L);
                        break;
                    // If play was running, the top row switches to playbackFunctions.
                    // shouldTryPlay is set only when the strip has items, so an empty strip never
                    // looks for an item to select.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (currentPresenter.stopPlay()) {
                            disableMainFunctions();
                            functionManager.replaceFunctions(controlAdapter, playbackFunctions, true);
                        }
                        if (!shouldTryPlay && thumbnailAdapter != null && thumbnailAdapter.getItemCount() > 0) {
                            shouldTryPlay = true;
                        }
                        // Cancels a pending start, so play begins only after the last drag ends.
                        if(uiHandler != null) uiHandler.removeMessages(33);
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            // Selects the first visible item whose on-screen bounds, widened by one item offset on
            // each side, contain the pivot, and moves the bar to its start. A child with zero
            // width ends the search without selecting anything.
            private void tryFindAndPlay() {
                if (layoutManager == null || thumbnailAdapter == null) {
                    return;
                }
                int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();

                int pivot = getVideoSize().getWidth() / 2 - thumbnailAdapter.getItemOffset();
                for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++) {
                    View child = layoutManager.findViewByPosition(i);
                    if (child == null) continue;
                    RecordItemInfoV2 info = thumbnailAdapter.getItem(i);
                    if (info == null) continue;
                    child.getGlobalVisibleRect(r);
                    int unit = thumbnailAdapter.getItemOffset();
                    if (pivot >= r.left - unit && pivot <= r.right + unit) {
                        if (child.getWidth() <= 0) return;
                        if (i == thumbnailAdapter.getItemCount() - 1 && info.getItemType() == 1) {
                            // Last item, not allowed to be selected
                            info = thumbnailAdapter.getItem(i - 1);
                            thumbnailAdapter.select(i - 1);
                            layoutManager.scrollToPositionWithOffset(i - 1, pivot);
                        } else if (i == 0 && i < lastVisibleIndex && info.getItemType() == 1) {
                            info = thumbnailAdapter.getItem(i + 1);
                            thumbnailAdapter.select(i + 1);
                        } else {
                            layoutManager.scrollToPositionWithOffset(i, pivot);
                            thumbnailAdapter.select(i);
                        }
                        setTimestamp(info.getStartTime() * 1000L);
                        break;
                    }
                }
            }

        });
    }

    /**
     * Scrolls the selected cloud thumbnail so that the point matching a time inside the clip sits
     * at the centre. It returns early without items, without a unit width, outside cloud mode or
     * with no selected item.
     */
    private void scrollThumbnailToTime(int timestamp, boolean checkParent) {
        if (thumbnailAdapter == null || layoutManager == null || thumbnailAdapter.getItemCount() <= 0) {
            return;
        }
        int unit = thumbnailAdapter.getUnitWidth();
        if (unit <= 0 || !currentPresenter.equals(cloudPresenter)) return;

        RecordItemInfoV2 info = thumbnailAdapter.getSelectedItem();
        if (info == null) {
            return;
        }
        // A time before the clip start returns. A time equal to the start returns unless
        // checkParent is set, so the bus path that restores state can still align at offset 0.
        int offset = timestamp - info.getStartTime();
        if (offset <= 0 && (!checkParent || offset < 0)) return;

        int pivot = getVideoSize().getWidth() / 2;
        // The item's full width is the unit width plus an item offset on each side; dividing it by
        // the clip duration gives pixels per second.
        float minWidth = unit + thumbnailAdapter.getItemOffset() * 2;
        float duration = info.getDuration() * 1.0f;
        // Width of one second of the selected item
        float length = minWidth / duration;
        // For example, unit 100 and offset 10 give 120 px; a 60 s clip gives 2 px per second. With
        // the pivot at 540 and 30 s into the clip, x is 540 - 60 - 2 = 478.
        int x = (int) (pivot - offset * length - length);
        layoutManager.scrollToPositionWithOffset(thumbnailAdapter.getSelectedIndex(), x);
    }

    /**
     * Select next thumbnail
     */
    private void selectNextThumbnail() {
        if (thumbnailAdapter == null || thumbnailAdapter.getItemCount() <= 0) {
            return;
        }
        int index = thumbnailAdapter.getSelectedIndex();
        // findThumbnailIndex treats count - 2 as the last event's position, so advancing stops
        // there.
        if (index == thumbnailAdapter.getItemCount() - 2) {
            return;
        }

        RecordItemInfoV2 nextInfo = thumbnailAdapter.getItem(index + 1);
        if (thumbnailListener != null && nextInfo != null) {
            thumbnailListener.onItemClick(nextInfo, index + 1);
        }
    }

    /**
     * Requires storage permission and at least 50 * 1024 * 1024 = 52,428,800 bytes free before the
     * presenter downloads; either failure returns without downloading.
     */
    private void startDownload() {
        // Storage permission
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            PermissionUtil.requestStoragePermission(getContext());
            return;
        }
        if (!StorageUtils.hasEnoughSpace(50 * 1024 * 1024)) {
            showToastResShort(ResourceIds.Y0);
            return;
        }

        currentPresenter.download();
    }

    /**
     * Drops pending seek (22) and start (33) messages, then posts "event_event_stop" under this
     * fragment's "event" tag.
     */
    private void stopPlaybackEvent() {
        if (uiHandler != null) {
            uiHandler.removeMessages(22);
            uiHandler.removeMessages(33);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("event_event_stop", true);
        BusManager.post(this, bundle);
    }

    /**
     * Initiate views and setup listeners
     */
    private void setupPanelViews() {
        initFunctionAdapters();

        mDisplayFunctionControlRv.setLayoutManager(
            new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlRv.setAdapter(controlAdapter);

        mPlaybackBottomRv.setLayoutManager(
            new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mPlaybackBottomRv.setAdapter(bottomAdapter);

        // In right-to-left locales, the previous and next icons are swapped so the arrows keep
        // pointing in the direction of travel.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mDisplayFunctionPlaybackPreviousIv.setImageResource(R.mipmap.eb);
            mDisplayFunctionPlaybackNextIv.setImageResource(R.mipmap.db);
        } else {
            mDisplayFunctionPlaybackPreviousIv.setImageResource(R.mipmap.db);
            mDisplayFunctionPlaybackNextIv.setImageResource(R.mipmap.eb);
        }
        mDisplayFunctionPlaybackDateIv.setImageResource(R.mipmap.A);
        // The drawable is 10 dp square and shifted 2 dp down, which is the width that
        // updateTimeLabels adds to the label's minimum.
        Drawable drawable = requireContext().getDrawable(R.mipmap.f3);
        int width = DensityUtils.dp2px(requireContext(), 10);
        int top = DensityUtils.dp2px(requireContext(), 2);
        drawable.setBounds(0, top, width, width + top);
        mDisplayFunctionPlaybackTimeTv.setCompoundDrawablesRelative(null, null, drawable, null);

        // Time bar
        mDateTimeBar.setOnTimeChangedListener(new DateTimeBarViewV3.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int totalSeconds) {
                // Each settle posts a seek after one second. onTimeMoving cancels pending ones
                // through stopPlaybackEvent while the bar is still moving.
                if (uiHandler == null) return;
                Message msg = new Message();
                msg.what = 22;
                msg.arg1 = totalSeconds;
                uiHandler.sendMessageDelayed(msg, 1000L);

                checkDateChanged((long) totalSeconds * 1000L);
            }
        });
        mDateTimeBar.setOnTimeBarMoveListener(new DateTimeBarViewV3.OnTimeBarMoveListener() {
            @Override
            public void onProgressChanged(int scale, boolean simple) {
            }

            // Schedules the start of play and, in cloud mode, selects the thumbnail for the new
            // time. findThumbnailIndex returns -1 for the other presenter, so that part is skipped
            // there.
            @Override
            public void onMoveFinished() {
                Message msg = new Message();
                msg.what = 33;
                uiHandler.sendMessageDelayed(msg, 1000L);
                if (thumbnailAdapter != null && layoutManager != null) {
                    int index = findThumbnailIndex(mDateTimeBar.getCurrentTimeInSecond());
                    if (index < 0) {
                        return;
                    }
                    int x = getVideoSize().getWidth() / 2 - thumbnailAdapter.getItemOffset();
                    RecordItemInfoV2 info = thumbnailAdapter.select(index);
                    if (info == null) {
                        return;
                    }
                    layoutManager.scrollToPositionWithOffset(index, x);
                    setTimestamp(info.getStartTime() * 1000L);
                }
            }

            @Override
            public void onTimeMoving(int progress) {
                // Runs repeatedly while dragging. Pending messages are cancelled, play is stopped
                // and the labels follow the finger, but nothing seeks until the bar settles.
                stopPlaybackEvent();
                List<EventItem> selectedBlock = currentPresenter.getEventList();
                if (selectedBlock != null && !selectedBlock.isEmpty()) {
                    if (!isFullScreen()) disableMainFunctions();
                }
                // With the non-cloud presenter in status "2", the prompts are also cleared and the
                // main list is forced. Otherwise the list is swapped only if a play was actually
                // stopped.
                if(currentPresenter.equals(playbackPresenter) && currentPresenter.checkStatus("2")) {
                    currentPresenter.stopPlay();
                    stopPlayback();
                    disableMainFunctions();
                    functionManager.replaceFunctions(controlAdapter, mainFunctions, true);
                } else if (currentPresenter.stopPlay()) {
                    disableMainFunctions();
                    functionManager.replaceFunctions(controlAdapter, currentPresenter.equals(playbackPresenter)
                        ? mainFunctions : playbackFunctions, true);
                }
                if (currentPresenter.equals(playbackPresenter)) {
                    currentPresenter.updatePlayState(false, false);
                }
                updateTimeLabels((long) progress * 1000L);
            }

            @Override
            public void onMoveStarted(int progress) {
            }
        });

        mPlaybackDescriptionIv.setImageResource(R.mipmap.o4);

        mPlaybackCloudRecordRb.setText(ResourceIds.oj);
        mPlaybackTfRecordRb.setText(ResourceIds.ni);
        // In right-to-left locales, the two buttons swap backgrounds so that the drawn ends stay
        // on the outer sides of the group.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            Drawable bg1 = mPlaybackCloudRecordRb.getBackground();
            Drawable bg2 = mPlaybackTfRecordRb.getBackground();
            mPlaybackCloudRecordRb.setBackground(bg2);
            mPlaybackTfRecordRb.setBackground(bg1);
        }
        mPlaybackRecordTypeRg.setOnCheckedChangeListener(this);
    }

    /**
     * Post the error message on the bus
     */
    private void sendPlayError(String err) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", err);
        if (err != null) {
            bundle.putBoolean("play_btn", false);
            // Trigger connect
            boolean playbackAndNeedConn = currentPresenter.equals(playbackPresenter)
                & err.equals(getSourceString(ResourceIds.Mf));
            bundle.putBoolean("play_need_connect", playbackAndNeedConn);
            if (playbackAndNeedConn && err.equals(getSourceString(ResourceIds.Mf))) {
                currentPresenter.stopPlay();
            }
        }

        BusManager.post(busListener, bundle);
        if (!TextUtils.isEmpty(err) && getActivity() != null) {
            // When the display is upright (rotation 0 or 180) but portrait is not requested,
            // portrait is forced so the message shows on the portrait page. The three prompt
            // senders below repeat this check.
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void hideLoadingView() {
        mPlaybackLoadingLl.setVisibility(View.GONE);
        mPlaybackLoadingIv.clearAnimation();
    }

    /**
     * Show loading animation
     */
    private void showLoadingAnimation() {
        RotateAnimation animation = new RotateAnimation(
            0,
            359,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f);
        animation.setDuration(1500);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        mPlaybackLoadingLl.setVisibility(View.VISIBLE);
        mPlaybackLoadingIv.setAnimation(animation);
        mPlaybackLoadingTv.setText(ResourceIds.v3);
        animation.start();
    }

    /**
     * Shown only in cloud mode, when the non-cloud presenter reports a card and the device
     * presenter enables the tip for full video.
     */
    private void showCloudConfirm() {
        // Cloud only
        if (!currentPresenter.equals(cloudPresenter)
            || !playbackPresenter.hasSdCard()) {
            return;
        }
        if (!devicePresenter.isOpenCloudTipForViewFullVideo()) {
            return;
        }
        // Init dialog
        if (toggleDialog == null) {
            toggleDialog = new ToggleDialog2(requireContext());
            toggleDialog.show();
            toggleDialog.setCancelable(false);
            toggleDialog.setCanceledOnTouchOutside(false);
            toggleDialog.setCheckIcons(false, R.mipmap.Bb, R.mipmap.Cb);
            toggleDialog.setCheckTextColors(R.color.B, R.color.E0);
            toggleDialog.checkTv.setText(ResourceIds.M);
            toggleDialog.titleTv.setVisibility(View.VISIBLE);
            toggleDialog.titleTv.setText(ResourceIds.R7);
            toggleDialog.setTitleSpacing(8f);
            toggleDialog.contentTv.setGravity(Gravity.START);
            toggleDialog.contentTv.setText(ResourceIds.ys);
            toggleDialog.setContentMargins(12, 16, 12, 20);
            toggleDialog.confirmTv.setText(ResourceIds.bg);
            toggleDialog.hideCancelButton();
            toggleDialog.setCheckMargins(-1f, -1f, 9f);
            toggleDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean force) {
                    // A checked box at dismissal calls setRefreshing(false) on the device
                    // presenter; confirm and cancel add nothing.
                    if (toggleDialog.isChecked()) {
                        devicePresenter.setRefreshing(false);
                    }
                }

                @Override
                public void confirm(View view) {
                }

                @Override
                public void cancel(View view) {
                }
            });

        }
        if (!toggleDialog.isShowing()) {
            toggleDialog.show();
        }
    }

    /**
     * Find thumbnail position according to time and current presenter
     *
     * @param timestamp time to be located
     * @return index of thumbnail in list
     */
    private int findThumbnailIndex(int timestamp) {
        if (currentPresenter == null
            || currentPresenter.equals(playbackPresenter)
            || thumbnailAdapter == null) {
            return -1;
        }
        EventItem valid = currentPresenter.findEvent(timestamp);
        if (valid == null) {
            int size = thumbnailAdapter.getItemCount();
            // With a single item, size - 2 is -1, which callers treat the same as not found.
            if (size > 0) {
                return size - 2;
            } else {
                return -1;
            }
        }
        return valid.getIndex() + 1;
    }

    /**
     * Adjust UI elements for narrow screens
     *
     * @return true if a 16:9 or 16:10 screen has less usable height than its real size
     */
    private boolean isNarrowScreen() {
        if (getActivity() == null) return false;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        float ratio = dm.heightPixels * 1f / dm.widthPixels;
        if (ratio != 16 * 1f / 9 && ratio != 1.6f) {
            return false;
        }
        // Usable area
        display.getMetrics(dm);
        // For example, a 1080 by 1920 display has a real ratio of 1.778. If a navigation bar
        // leaves 1080 by 1794 usable, the usable ratio is 1.661, which is less, so the result is
        // true.
        return dm.heightPixels * 1f / dm.widthPixels < ratio;
    }

    /**
     * The list must not be null; sumDuration is called only after showEventList has checked
     * that the list is non-empty.
     */
    private int sumDuration(List<EventItem> dto) {
        int sum = 0;
        for (EventItem item : dto) {
            sum += item.getDuration();
        }
        return sum;
    }

    private void sendPrompt(String prompt, int icon) {
        sendPromptWithButton(prompt, icon, false);
    }

    /**
     * Scroll to corresponding event according to current time
     */
    private void scrollToCurrentEvent() {
        if (layoutManager == null || thumbnailAdapter == null) {
            return;
        }
        int x = getVideoSize().getWidth() / 2 - thumbnailAdapter.getItemOffset();
        EventItem valid = currentPresenter.findEvent(mDateTimeBar.getCurrentTimeInSecond());
        int index;
        if (valid == null) {
            int size = thumbnailAdapter.getItemCount();
            if (size > 0) {
                index = size - 2;
            } else {
                return;
            }
        } else {
            index = valid.getIndex() + 1;
        }
        thumbnailAdapter.select(index);
        layoutManager.scrollToPositionWithOffset(index, x);
    }

    /**
     * Post a player prompt on the bus
     *
     * @param prompt  message content
     * @param img     message icon
     * @param button  show button if true
     */
    private void sendPromptWithButton(String prompt, int img, boolean button) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", prompt);
        bundle.putInt("play_prompt_iv", img);
        bundle.putBoolean("play_prompt_btn", button);
        if (prompt != null) {
            bundle.putBoolean("play_btn", false);
        }
        BusManager.post(busListener, bundle);
        if (!TextUtils.isEmpty(prompt) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Types 1, 2 and 3 are sent from showOfflinePrompt, loadEvents and showTfCardFullPrompt.
     * busListener handles click codes 1 to 4 under a different key.
     */
    private void sendPromptWithType(String prompt, int img, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", prompt);
        bundle.putInt("play_prompt_iv", img);
        bundle.putInt("bundle_show_tfcard_or_cloud_error_type", type);
        if (prompt != null) {
            bundle.putBoolean("play_btn", false);
        }
        BusManager.post(busListener, bundle);
        if (!TextUtils.isEmpty(prompt) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Send prompt of battery level
     */
    private void sendBatteryPrompt(String battery) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_battery_power_low_prompt", battery);
        if (battery != null) {
            bundle.putBoolean("play_btn", false);
        }

        BusManager.post(busListener, bundle);
        if (!TextUtils.isEmpty(battery) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void checkDateChanged(long timestamp) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int nowY = now.get(java.util.Calendar.YEAR);
        int nowM = now.get(java.util.Calendar.MONTH) + 1;
        int nowD = now.get(java.util.Calendar.DAY_OF_MONTH);
        // Today is taken in the default time zone, and the bar's shifted-GMT timestamp is read in
        // GMT; any difference from today is posted as "event_not_on_today".
        String todayRawStamp = nowY + ""
            + (nowM < 10 ? "0" + nowM : nowM) + ""
            + (nowD < 10 ? "0" + nowD : nowD);
        now.setTimeZone(TimeZone.getTimeZone("GMT"));
        now.setTimeInMillis(timestamp);
        nowY = now.get(java.util.Calendar.YEAR);
        nowM = now.get(java.util.Calendar.MONTH) + 1;
        nowD = now.get(java.util.Calendar.DAY_OF_MONTH);
        String thenRawStamp = nowY + ""
            + (nowM < 10 ? "0" + nowM : nowM) + ""
            + (nowD < 10 ? "0" + nowD : nowD);
        // Both stamps are zero-padded digits, so a month of 3 becomes "03" and the string
        // comparison matches only on the same day.
        if (todayRawStamp.compareTo(thenRawStamp) != 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("event_not_on_today", true);
            BusManager.post(busListener, bundle);
        }
    }

    // 更新录像时长
    private final void updateDurationLabel(int sec) {
        StringBuilder frm = new StringBuilder(getSourceString(ResourceIds.pi));
        // Writes the prefix followed by minutes and seconds. For example, 125 s gives 2'5", 120 s
        // gives 2', 45 s gives 45", and 0 or less gives 0.
        if (sec <= 0) {
            mPlaybackRecordDurationTv.setText(frm.append("0").toString());
        } else {
            int min = sec / 60;
            sec = sec % 60;
            if (min == 0) {
                mPlaybackRecordDurationTv.setText(String.format(frm.append("%1$d\"").toString(), sec));
            } else if (sec == 0) {
                mPlaybackRecordDurationTv.setText(String.format(frm.append("%1$d'").toString(), min));
            } else {
                mPlaybackRecordDurationTv.setText(String.format(frm.append("%1$d'%2$d\"").toString(), min, sec));
            }

        }
    }

    @OnClick(7908)
    void onNextDayClicked(View vw) {
        if (!checkCanOperate()) return;
        shiftDay(86400);
    }

    @OnClick(7911)
    void onPreviousDayClicked(View vw) {
        if (!checkCanOperate()) return;
        shiftDay(-86400);
    }

    /**
     * Moves by whole days from the bar's second, which keeps the clock time. It seeks without a
     * cursor update and posts "event_not_on_today" if the day differs from today.
     */
    private void shiftDay(int seconds) {
        int target = mDateTimeBar.getCurrentTimeInSecond() + seconds;
        long time = target * 1000L;
        playAt(time, false);
        checkDateChanged(time);
    }

    @OnClick(7924)
    void onTimeClicked(View view) {
        showTimePicker();
    }

    @OnClick(7852)
    void onPlayBackHelpClick() {
        showPlaybackHelp();
    }

    @OnClick(7922)
    protected final void onTimebarSeekerClicked(View vw) {
        // Passes the mirrored progress, matching the 3 - value mapping in showTimeLinePopup.
        showTimeLinePopup(vw, 3 - mDateTimeBar.getProgress());
    }

    /**
     * Built once. handleBack dismisses it and nulls the field, so the next call builds a new one.
     */
    private void showPlaybackHelp() {
        if (tipPopup == null) {
            tipPopup = new TipPopup(getActivity());
        }
        tipPopup.showPopup(getView());
    }

    /**
     * Reset display functions to original
     */
    private void resetDisplayFunctions() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        functionManager.enableInfo(functionManager.getInfo(66));
        functionManager.enableInfo(functionManager.getInfo(72));
        functionManager.enableInfo(functionManager.getInfo(90));
    }

    /**
     * Builds a two-item menu once, with values 0 and 1, drawn over a nine-patch background. Each
     * call preselects the presenter's current play mode and shows the menu above the anchor,
     * raised by half its height.
     */
    private void showFunctionMenu(View anchor) {
        if (getContext() == null) {
            return;
        }
        if (multiItemWindow == null) {
            multiItemWindow = new MultiItemWrapperWindow(getContext(), 116);
            multiItemWindow.setTextOnly();
            multiItemWindow.setSelectable(true);
            multiItemWindow.setWindowColor(getResources().getColor(R.color.B));
            multiItemWindow.setSelectedTextColor(getResources().getColor(R.color.g1));
            multiItemWindow.setNormalTextColor(getResources().getColor(R.color.f1));

            multiItemWindow.setItemWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            int padding = DensityUtils.dp2px(getContext(), 6);
            multiItemWindow.setItemPadding(padding, 0, padding, 0);
            multiItemWindow.setItemTextSize(DensityUtils.dp2px(getContext(), 11));

            // The nine-patch chunk is read from the decoded bitmap so the background stretches
            // like the resource.
            Bitmap srcBit = BitmapFactory.decodeResource(getResources(), R.mipmap.x4);
            byte[] chunk = srcBit.getNinePatchChunk();
            NinePatchDrawable patch = new NinePatchDrawable(getResources(), srcBit, chunk, new Rect(), null);
            multiItemWindow.setContentBackground(patch);

            List<MultiItemData> dataList = new ArrayList<>();

            MultiItemData data = new MultiItemData();
            data.setValue(0);
            data.setTitle(getSourceString(ResourceIds.M2));
            dataList.add(data);

            data = new MultiItemData();
            data.setValue(1);
            data.setTitle(getSourceString(ResourceIds.wo));
            dataList.add(data);

            multiItemWindow.setItems(dataList);
            multiItemWindow.setOnItemSelectListener(new MultiItemSelectListener() {
                @Override
                public boolean onItemSelected(int pid, MultiItemData data, int position) {

                    boolean fast = true;
                    Bundle bundle = new Bundle();
                    // Update UI
                    if (data.getValue() == 1) {
                        // Value 1 stops an active play through key 81, then disables keys 81 and
                        // 28. setDeviceSize repeats that disabling when it re-enables functions in
                        // mode 1.
                        if(functionManager.getInfo(81).isPressed()) {
                            currentPresenter.updatePlayState(false, false, true);
                            functionManager.setPressed(81, false, false);
                            functionManager.setPressed(28, false, false);
                            showToastText(getSourceString(ResourceIds.xo));
                        }
                        functionManager.setInfoEnabled(functionManager.getInfo(81), false);
                        functionManager.setInfoEnabled(functionManager.getInfo(28), false);
                        functionManager.setContentText(93, false, getSourceString(ResourceIds.wo));
                    } else {
                        // Value 0 re-enables keys 81 and 28 only when functions are enabled
                        // overall, so play controls do not come back during an error state.
                        if(functionManager.isEnabled()) {
                            functionManager.setInfoEnabled(functionManager.getInfo(81), true);
                            functionManager.setInfoEnabled(functionManager.getInfo(28), true);
                        }
                        functionManager.setContentText(93, false, getSourceString(ResourceIds.vo));
                        fast = false;
                    }
                    // Posts "play_fast" as true for value 1 and false for value 0, then hands the
                    // value and the bar's second to the presenter.
                    bundle.putBoolean("play_fast", fast);
                    BusManager.post(busListener, bundle);
                    currentPresenter.setPlayMode(data.getValue(), mDateTimeBar.getCurrentTimeInSecond());
                    return false;
                }
            });
        }
        multiItemWindow.setSelectedValue(currentPresenter.getPlayMode());
        multiItemWindow.showAbove(anchor, 0, -anchor.getHeight() / 2);
    }

    /**
     * Draws the events on the bar. In cloud mode it also fills the thumbnail strip and selects the
     * item to start from. A null or empty list changes nothing.
     */
    private void applyEventList(List<EventItem> dto) {
        if (dto == null || dto.isEmpty()) return;
        hideLoadingView();
        mDateTimeBar.setBlock(dto);
        if (currentPresenter.equals(cloudPresenter)) {
            initThumbnailList();
            thumbnailAdapter.setEvents(dto, currentPresenter.getThumbnailSource(dto.get(0).getStartTime() * 1000L));
            // Locate & Preset
            int trailerCount = 0;
            int presetCount = 1;
            // With a starting time, the matching event is used, or the last event when none
            // matches. initialTimestamp becomes that event's start, so showEventList starts at the
            // clip's beginning.
            if (initialTimestamp > 0) {
                EventItem current = currentPresenter.findEvent(initialTimestamp);
                // 如果无录像，播放最后一条
                if(current == null) current = dto.get(dto.size() - 1);
                if (current != null) {
                    initialTimestamp = current.getStartTime();
                    trailerCount = dto.size() - 1 - current.getIndex();
                }
                // For example, with 5 events and 7 items, current event 2 leaves 2 trailing
                // events, so the preset is 7 - 2 - 2 = 3, which is event 2 plus 1.
                presetCount = thumbnailAdapter.getItemCount() - 2 - trailerCount;
            } else if (thumbnailAdapter.isShowLatest()) {
                presetCount = thumbnailAdapter.getItemCount() - 2;
            }
            int x = getVideoSize().getWidth() / 2 - thumbnailAdapter.getItemOffset();
            thumbnailAdapter.select(presetCount);
            layoutManager.scrollToPositionWithOffset(presetCount, x);
            stopPlayback();
        }
    }

    /* IMPLEMENTED INTERFACES */
    @Override
    public Object onBusEvent(Bundle param) {
        // Receives the state that onConfigurationChanged sends under the same keys, so the page
        // selects what the other orientation showed. A missing or negative time is ignored.
        if (param.containsKey("event_time")) {
            int timestamp = param.getInt("event_time", -1);
            if (timestamp >= 0) {
                setTimestamp(timestamp * 1000L);
                // saveCurrentTime is called once the bar holds the restored second.
                mDateTimeBar.saveCurrentTime();
                int selected = param.getInt("event_selected_index", -1);
                if (selected > -1 && thumbnailAdapter != null) {
                    thumbnailAdapter.select(selected);
                    scrollThumbnailToTime(timestamp, true);
                }
                // When the other page had no thumbnails, the strip is emptied here too.
                if (!param.getBoolean("event_has_data") && thumbnailAdapter!= null) {
                    thumbnailAdapter.setItems(null);
                }
            }
        }
        if (param.containsKey("event_scale")) {
            int scale = param.getInt("event_scale", -1);
            if (scale >= 0) {
                mDateTimeBar.setProgress(scale);
            }
        }
        // A date change reapplies the presenter's event list. An empty list still hides the
        // loading view, because applyEventList returns before doing so.
        if (param.containsKey("event_date_changed")) {
            if (param.getBoolean("event_date_changed")) {
                List<EventItem> dto = currentPresenter.getEventList();
                applyEventList(dto);
                if (dto == null || dto.isEmpty()) {
                    hideLoadingView();
                }
            }
        }
        return null;
    }

    /**
     * Keys 31 and 78 are released here and set pressed again by setDeviceMode.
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

    @Override
    public void setBusy(boolean finish) {
        // false advances to the next clip. true handles the end of the day's recordings: it
        // disables the buttons, refreshes the play state, shows a toast, closes the speed menu and
        // hides the overlay's play button.
        if(!finish) {
            selectNextThumbnail();
        } else {
            disableMainFunctions();
            refreshPlayState();
            showToastResShort(ResourceIds.lj);
            // The sound is closed only when confirmStopRecord returns false.
            if (!currentPresenter.confirmStopRecord(null)) {
                currentPresenter.closeSound(false);
            }
            if (multiItemWindow != null && multiItemWindow.isWindowShowing()) {
                multiItemWindow.dismissWindow();
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", false);
            BusManager.post(busListener, bundle);
        }
    }

    /**
     * Converts the limit from milliseconds to seconds and builds prefix, hours, minutes, seconds
     * and suffix. For example, 3,725,000 ms is 3725 s; with 1 hour, 2 minutes and 5 seconds, all
     * three parts appear.
     */
    @Override
    public void setDeviceTimeout(boolean clear, long max) {
        int seconds = (int) (max / 1000);
        int sec = DateUtils.getSeconds(seconds);
        int min = DateUtils.getMinutes(seconds);
        int hour = DateUtils.getHours(seconds);
        String prefix = getSourceString(ResourceIds.Kf);
        if (hour > 0) {
            prefix = prefix + String.format(getSourceString(ResourceIds.Kj), hour);
        }
        // Minutes are written whenever hours are, even when the minute count is 0, so the units
        // stay in order.
        if (min > 0 || hour > 0) {
            prefix = prefix  + String.format(getSourceString(ResourceIds.If), min);
        }
        prefix = prefix + sec + getSourceString(ResourceIds.n8);
        showToastText(prefix);

    }

    /**
     * Adds keys 90 and 93 to the playback list once, keyed on whether 90 is already present;
     * clearAds removes them again.
     */
    @Override
    public void showLoadingView() {
        FunctionViewInfo params = functionManager.getInfo(90);
        if (!playbackFunctions.contains(params)) {
            functionManager.addFunction(90, playbackFunctions,
                -1, false, playbackMenuAdapter);
            functionManager.addFunction(93, playbackFunctions,
                -1, false, playbackMenuAdapter);

        }
    }

    @Override
    public void setDeviceMode(int count) {
        super.setDeviceMode(count);
        functionManager.setPressed(31, true, false);
        functionManager.setPressed(78, true, false);
    }

    /**
     * Hands the event list to the date picker, if it exists; dayMask is not used here.
     */
    @Override
    public void showEvents(List<EventItem> dto, int dayMask) {
        if(datePicker != null) datePicker.setEvents(dto);
    }

    @Override
    public void hideEvents() {
        showPromptText(getSourceString(ResourceIds.er));
        disableMainFunctions();
        if (!currentPresenter.confirmStopRecord(null)) {
            currentPresenter.closeSound(false);
        }
    }

    /**
     * Moves the bar and the labels to the given second and, in cloud mode, selects the matching
     * thumbnail.
     */
    @Override
    public void setEventCount(int totalSeconds) {
        mDateTimeBar.setCurrentTime(totalSeconds);
        updateTimeLabels((long) totalSeconds * 1000L);
        if (currentPresenter.equals(cloudPresenter)) {
            scrollToCurrentEvent();
        }
    }

    @Override
    public void updateEvent(String level, int voltage, boolean charging) {
        sendBatteryStatus(level, voltage, charging);
    }

    @Override
    public void clearEvents() {
        sendPromptWithButton(getSourceString(ResourceIds.fr), 0, true);
    }

    /**
     * Only key 81 gets touch feedback. Press swaps the icon by pressed state and tints the label;
     * release, cancel or outside restores the current icon and colour D0.
     */
    @Override
    public boolean onFunctionTouch(View v, FunctionViewInfo info, int pid, MotionEvent event) {
        if(info.getKey() == 81) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int newResId = info.isPressed() ? R.mipmap.h6 : R.mipmap.S;
                    ViewGroup group = (ViewGroup) v;
                    ((ImageView)group.getChildAt(0)).setImageResource(newResId);
                    int textColor = !ListConstants.ODM_STYLE ? R.color.z0 : R.color.F0;
                    ((TextView)group.getChildAt(1)).setTextColor(getResources().getColor(textColor));
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    group = (ViewGroup) v;
                    ((ImageView)group.getChildAt(0)).setImageResource(info.getCurrentImageResId());
                    textColor = R.color.D0;
                    ((TextView)group.getChildAt(1)).setTextColor(getResources().getColor(textColor));
                    break;
            }
        }
        return false;
    }

    /**
     * Locks portrait and shows the offline message with error type 1, which busListener handles as
     * reconnect.
     */
    @Override
    public void showOfflinePrompt() {
        resetToPortrait();
        sendPromptWithType(getSourceString(ResourceIds.hN), R.mipmap.f2, 1);
    }

    /**
     * Shows the timezone row and hides the tip, description and buy link. Unlike resetTfView, it
     * also empties the thumbnail strip.
     */
    @Override
    public void resetCloudView() {
        mPlaybackTipLl.setVisibility(View.GONE);
        mPlaybackTimezoneRl.setVisibility(View.VISIBLE);
        mPlaybackDescriptionIv.setVisibility(View.GONE);
        mPlaybackBuyTv.setVisibility(View.GONE);
        mPlaybackBuyTv.setOnClickListener(null);
        if (thumbnailAdapter != null) thumbnailAdapter.setItems(null);
        showPromptText(null);
    }

    @Override
    public void showTfCardFullPrompt() {
        sendPromptWithType(getSourceString(ResourceIds.Ck), R.mipmap.Y2, 3);
        resetDisplayFunctions();
    }

    /**
     * Ignored when the page is hidden. A false immediate is handled like an empty list.
     */
    @Override
    public void showEventList(boolean immediate, List<EventItem> dto, int dayMask) {
        if (!getUserVisibleHint()) {
            return;
        }
        hideLoadingView();
        if (!immediate || dto == null || dto.isEmpty()) {
            // No records
            mDateTimeBar.clearBlocks();

            // Portrait only
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Bundle bundle = new Bundle();
            bundle.putString("play_prompt", getSourceString(ResourceIds.nm));
            bundle.putBoolean("play_btn", false);

            BusManager.post(busListener, bundle);

            // On no data, all functions are disabled and then only keys 66, 72 and 90 are
            // re-enabled, so leaving, changing channel and the cloud page stay reachable.
            if (functionManager.isEnabled()) functionManager.setFunctionsEnabled(false);

            functionManager.enableInfo(functionManager.getInfo(66));
            functionManager.enableInfo(functionManager.getInfo(72));
            functionManager.enableInfo(functionManager.getInfo(90));

            showCloudConfirm();
        } else {
            // The duration label sums the durations of all events in the list.
            updateDurationLabel(sumDuration(dto));
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            dateChanged = true;
            applyEventList(dto);
            // The starting time is used once and then zeroed, so later event lists start by the
            // rule below instead.
            if (initialTimestamp > 0) {
                // Locate
                currentPresenter.startPlay(initialTimestamp);
                initialTimestamp = 0;
            } else {
                int last = dto.size() - 1;
                // Starts at the last event when there is no strip or the strip shows the latest
                // first, and otherwise at the first event, from its final start point.
                int startIndex = (thumbnailAdapter == null || thumbnailAdapter.isShowLatest()) ? last : 0;
                int start = dto.get(startIndex).getFinalStartTimePoint();
                setTimestamp(start * 1000L);
                currentPresenter.startPlay(start);
                playedWithTime = true;
            }
        }
    }

    @Override
    public void onEventFinish() {
        resetToPortrait();
        sendPrompt(getSourceString(ResourceIds.Pp), R.mipmap.g2);
    }

    /**
     * Play from initial timestamp if valid, otherwise from the current local time.
     */
    public void playAtInitialTime() {
        long startTime;
        if (initialTimestamp > 0) {
            startTime = initialTimestamp * 1000L;
        } else {
            // Local wall-clock time shifted by the zone offset, because the time bar and
            // labels format in GMT; for example at UTC+8, 12:00 UTC becomes a value that renders
            // as 20:00. Daylight saving is included in getOffset.
            long now = System.currentTimeMillis();
            startTime = now + TimeZone.getDefault().getOffset(now);
        }

        // Checks the thread name. Off the main thread, the play request is posted to the UI
        // thread, because playAt touches views.
        if(Thread.currentThread().getName().equals("main")) {
            playAt(startTime, true);
        } else {
            final long a = startTime;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playAt(a, true);
                }
            });
        }
    }

    /**
     * Removes key 39 from both top lists; addDisplayModeFunctions is the one that adds it.
     */
    @Override
    public void onDataChanged() {
        functionManager.removeFunction(39, mainFunctions);
        functionManager.removeFunction(39, playbackFunctions);
    }

    /**
     * Registers all three presenters, so each receives the base fragment's lifecycle calls whether
     * or not it is current.
     */
    @Override
    protected void initPresenters() {
        addPresenter(devicePresenter);
        addPresenter(playbackPresenter);
        addPresenter(cloudPresenter);
    }

    /**
     * Internal entry to play video from specified timestamp.
     *
     * @param timestamp target timestamp in millis
     * @param updateCursor also resets the player display and requests the event dates
     */
    public void playAt(long timestamp, boolean updateCursor) {

        setTimestamp(timestamp);
        mDateTimeBar.saveCurrentTime();
        disableMainFunctions();
        hideDisplayWindow();
        // The non-cloud presenter uses the main list and the cloud presenter the playback list.
        functionManager.replaceFunctions(controlAdapter, currentPresenter.equals(playbackPresenter)
            ? mainFunctions : playbackFunctions, true);
        // With updateCursor and a player in state 0, the display mode is reset, auto scale is
        // turned on and the connect status is cleared before seeking.
        if (updateCursor) {
            if (playerController.getPlaybackState() == 0) {
                playerController.setDisplayMode(0);
                playerController.setAutoScale(true);
                playerController.setConnectStatus(false);
            }
        }
        // Marks a fresh seek. onConfigurationChanged then sends "event_date_changed_with_play"
        // until showEventList starts play and sets playedWithTime.
        dateChanged = true;
        currentPresenter.stopPlay();
        currentPresenter.seekTo(timestamp);
        playedWithTime = false;
        if (updateCursor) currentPresenter.requestEventDates();
    }

    @Override
    public void loadEvents() {
        sendPromptWithType(getSourceString(ResourceIds.Wp), R.mipmap.Y2, 2);
        resetDisplayFunctions();
    }

    @Override
    public void showEmptyPrompt() {
        sendPrompt(getSourceString(ResourceIds.om), R.mipmap.t4);
        resetDisplayFunctions();
    }

    /**
     * Undoes showLoadingView by removing keys 90 and 93.
     */
    @Override
    public void clearAds() {
        functionManager.removeFunction(90, playbackFunctions);
        functionManager.removeFunction(93, playbackFunctions);
    }

    @Override
    public void onBannerViewsReady(View v1, View v2) { }

    /**
     * Sets the card button's text and shows the group only when supported. Type 2 targets R.id.yr
     * and any other type targets R.id.Xq.
     */
    @Override
    public void showStatus(boolean support, int newType, int totalSize, String free) {
        if (mPlaybackTfRecordRb != null) {
            mPlaybackTfRecordRb.setText(free);
        }
        mPlaybackRecordTypeRg.setVisibility(support ? View.VISIBLE : View.GONE);
        int id = mPlaybackRecordTypeRg.getCheckedRadioButtonId();
        int targetId;
        if (newType == 2) {
            targetId = R.id.yr;
            if (id != targetId) {
                // Checking a different button fires onCheckedChanged through the listener, so this
                // path returns without requesting play itself.
                mPlaybackTfRecordRb.setChecked(true);
                return;
            }
        } else {
            targetId = R.id.Xq;
            if (id != targetId) {
                mPlaybackCloudRecordRb.setChecked(true);
                return;
            }
        }
        // When the target is already checked and the page is visible, play is requested from the
        // initial time.
        if (id == targetId && getUserVisibleHint()) {
            requestPlay();
        }
        // The direct call returns at once when the presenter already matches, which happens when
        // the listener has already run for this id.
        onCheckedChanged(mPlaybackRecordTypeRg, targetId);
    }

    /**
     * Starts a new day's search: loading shows, the duration resets to 0, the bar is cleared and
     * the prompts are cleared.
     */
    @Override
    public void setQueryDay(int hourType) {
        showLoading();
        updateDurationLabel(0);
        mDateTimeBar.clearBlocks();
        stopPlayback();
    }

    @Override
    public boolean isEventPage() {
        return true;
    }

    /**
     * The tag used by stopPlaybackEvent, onConfigurationChanged and the state that comes back in
     * onBusEvent.
     */
    @Override
    public String getBusTag() {
        return "event";
    }

    @Override
    protected void initAssets() {
        // Restores the handler parked by onDestroyView, so posts work again on the new view.
        if (uiHandler == null) {
            uiHandler = parkedHandler;
        }
        initDateFormats();
        setupPanelViews();
        devicePresenter.loadDevice();
        if (isActive()) {
            // When active, this simulates a channel change so the new view starts from a cleared
            // state. getChannel() is passed as the third argument, which onChannelChanged uses as
            // the channel.
            onChannelChanged(false, 0, getChannel());
        }
        // Binding comes after setupPanelViews, which creates the three adapters.
        functionManager.bindAdapter(controlAdapter);
        functionManager.bindAdapter(playbackMenuAdapter);
        functionManager.bindAdapter(bottomAdapter);
    }

    /**
     * Clears both the error and the prompt text on the overlay.
     */
    @Override
    public void stopPlayback() {
        sendPlayError(null);
        showPromptText(null);
    }

    public void resetTfView() {
        mPlaybackTipLl.setVisibility(View.GONE);
        mPlaybackTimezoneRl.setVisibility(View.VISIBLE);
        mPlaybackDescriptionIv.setVisibility(View.GONE);
        mPlaybackBuyTv.setVisibility(View.GONE);
        mPlaybackBuyTv.setOnClickListener(null);
        showPromptText(null);
    }

    @Override
    public void onAdClicked() { }

    /**
     * Removes keys 39 and 42 from both top lists, and resets the flip only when the view helper
     * holds items.
     */
    @Override
    public void detachView() {
        functionManager.removeFunction(39, mainFunctions);
        functionManager.removeFunction(42, mainFunctions);
        functionManager.removeFunction(39, playbackFunctions);
        functionManager.removeFunction(42, playbackFunctions);
        if(!functionViewHelper.isEmpty()) playerController.resetFlip();
    }

    /**
     * Appends key 87 to the bottom row; stopTimer removes it.
     */
    @Override
    public void showEmpty() {
        functionManager.appendFunction(87, bottomFunctions, bottomAdapter);
    }

    /**
     * Adds keys 39 and 42 once, keyed on 39 being in the main list. In the playback list they are
     * inserted at key 90's position, so a list of 66, 90, 93 becomes 66, 39, 42, 90, 93.
     */
    @Override
    public void addDisplayModeFunctions() {
        FunctionViewInfo params = functionManager.getInfo(39);
        if (!mainFunctions.contains(params)) {
            functionManager.appendFunction(39, mainFunctions,
                    controlAdapter);
            functionManager.appendFunction(42, mainFunctions,
                    controlAdapter);
            int insertIndex = playbackFunctions.indexOf(functionManager.
                    getInfo(90));

            if (insertIndex != -1) {
                functionManager.addFunction(39, playbackFunctions, insertIndex,
                        false, playbackMenuAdapter);
                functionManager.addFunction(42, playbackFunctions,
                        insertIndex + 1, false, playbackMenuAdapter);
            } else {
                functionManager.appendFunction(39, playbackFunctions,
                        playbackMenuAdapter);
                functionManager.appendFunction(42, playbackFunctions,
                        playbackMenuAdapter);
            }
        }
    }

    public void showPromptText(String prompt) {
        sendPrompt(prompt, 0);
    }

    public void hidePlaybackBackTo() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_back_to_time_hide", true);
        BusManager.post(busListener, bundle);
    }

    public void hideCruise() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_show", false);
        BusManager.post(busListener, bundle);
    }

    /**
     * Dispatches the button keys. It returns false for 39 and 78 and true for all others,
     * including the early returns when a check fails.
     */
    @Override
    public boolean onFunctionClick(View v, FunctionViewInfo params, int position) {
        switch (params.getKey()) {
            case 6:
                takeScreenshot();
                break;
            case 39:
                changeDisplayMode(!playerController.isFlipped() ? 1 : 0, true);
                return false;
            case 42:
                showDisplayModeWindow(v);
                break;
            // Leaves the channel after the recording check and the daily limit. It signals the
            // channel, cancels pending play, clears prompts, hides the back-to bar, resets the
            // play state and clears the helper's items.
            case 66:
                if (!checkCanOperate()) return true;
                if (devicePresenter.isDailyLimitReached()) {
                    showCloudLimitDialog();
                    return true;
                }
                notifyChannelSignal();
                stopPlaybackEvent();
                stopPlayback();
                sendBatteryPrompt(null);
                hidePlaybackBackTo();
                currentPresenter.updatePlayState(false, false, false ,false);
                functionViewHelper.clearItems();
                break;
            case 72:
                if (!checkCanOperate()) return true;
                showChannelDialog(v);
                break;
            case 75:
                startDownload();
                break;
            case 78:
                toggleSound(!params.isPressed());
                return false;
            // Toggles play and mirrors the new pressed state onto keys 27 and 28.
            case 81:
                currentPresenter.updatePlayState(!params.isPressed(), false, true);
                functionManager.setPressed(27, !params.isPressed(), false);
                functionManager.setPressed(28, !params.isPressed(), false);
                break;
            // Opens the cloud or card download page with the bar's time. An active play is stopped
            // first, with recording stopped and the state refreshed; in card mode the buttons are
            // also disabled.
            case 87: {
                if (!checkCanOperate()) return true;

                boolean isCloudType = currentPresenter.equals(cloudPresenter);
                Bundle bundle = devicePresenter.getDownloadBundle(isCloudType, mDateTimeBar.getCurrentTimeInSecond() * 1000L);
                if (bundle != null) {
                    if (currentPresenter.stopPlay()) {
                        currentPresenter.stopRecord();
                        if (!isCloudType) {
                            disableMainFunctions();
                            currentPresenter.updatePlayState(false, true, false, false);
                        }
                        refreshPlayState();
                    }
                    IRouter request = Router.build(isCloudType
                        ? "com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity"
                        : "com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity");
                    request.with(bundle);
                    request.go(this);
                }
                break;
            }
            // After the daily-limit check, a device with cloud on this channel opens the cloud
            // service page with request code 2; otherwise it opens the not-bought route.
            case 90: {
                if (!checkCanOperate()) return true;
                if (devicePresenter.isDailyLimitReached()) {
                    showCloudLimitDialog();
                    return true;
                }
                Bundle bundle = devicePresenter.getDeviceBundle();
                String uid = bundle.getString("uid_key");
                int channel = bundle.getInt("channel");
                if (DeviceListManager.getInstance().findDevice(uid).getCloud().hasCloudChannel(channel)) {
                    IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2");
                    request.requestCode(2);
                    request.with(bundle);
                    request.go(this);
                    break;
                }
                IRouter request = Router.build("com.bradelor.moduleperson.activity.cloud.CloudServiceNotBuyActivity");
                request.with(bundle);
                request.go(this);
                break;
            }
            case 93:
                showFunctionMenu(v);
                break;
            // The tip is shown only for the non-cloud presenter, above the time layout.
            case 106:
                if (currentPresenter.equals(playbackPresenter)) {
                    showTipPopup(mPlaybackTimeLayoutFl, getSourceString(ResourceIds.Pu));
                }
                break;
            default:
                /* do nothing */
                break;
        }
        return true;
    }

    /**
     * The first press only closes the help popup. When visible, back leaves the channel instead of
     * closing the page, unless close is set, the page came from one of the listed fromType values,
     * or key 66 is disabled.
     */
    @Override
    public boolean handleBack(boolean close) {
        if (tipPopup != null && tipPopup.isPopupShowing()) {
            tipPopup.dismissPopup();
            tipPopup = null;
            return false;
        }
        if (getUserVisibleHint()) {
            boolean shouldQuitChannel = false;
            if (!close) {
                switch (fromType) {
                    case 5:
                    case 6:
                    case 7:
                    case 21:
                        break;
                    default:
                        shouldQuitChannel = functionManager.getInfo(66)
                            .isEnabled();
                        break;
                }
            }
            // An active recording can veto the press. The confirmation text differs between
            // leaving the channel and closing the page.
            if (currentPresenter != null && !currentPresenter.confirmStopRecord(getSourceString(shouldQuitChannel ?
                ResourceIds.x5 : ResourceIds.w4))) {
                return false;
            }
            // Leaving the channel handles the press here, so super is not called.
            if (shouldQuitChannel) {
                notifyChannelSignal();
                functionViewHelper.clearItems();
                return false;
            }
        }
        return super.handleBack(close);
    }

    /**
     * Posts "play_fast" as true only for type 1; checkCanOperate passes 0 to clear it.
     */
    @Override
    public void setPlayIndex(int type ) {
        boolean fast = type == 1;
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_fast", fast);
        BusManager.post(busListener, bundle);
    }

    @Override
    public void showCloudReminder() {
        showCloudPrompt();
    }

    public void notifyChannelSignal() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("device_channel_signal", true);
        BusManager.post(busListener, bundle);
    }

    @Override
    public void requestPlay() {
        playAtInitialTime();
    }

    /**
     * Only request code 2 with RESULT_OK counts, which is what suppresses the cloud prompt later.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            returnedFromCloud = true;
        }
    }

    /**
     * Switches the presenter when the record type changes. Selecting R.id.Xq means the cloud
     * presenter, and any other id the other presenter.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        EventListPresenter newData = checkedId == R.id.Xq ? cloudPresenter : playbackPresenter;
        if (newData.equals(currentPresenter)) {
            return;
        }
        // The revert re-enters this listener with the previous id. That id maps to the current
        // presenter, so the nested call returns at once.
        if(!checkCanOperate()) {
            mPlaybackRecordTypeRg.check(checkedId == R.id.Xq ? R.id.yr : R.id.Xq);
            return;
        }
        // With the daily limit reached, choosing R.id.yr is turned back to R.id.Xq and the limit
        // dialog shows.
        if(devicePresenter.isDailyLimitReached() && checkedId == R.id.yr) {
            mPlaybackRecordTypeRg.check(R.id.Xq);
            showCloudLimitDialog();
            return;
        }
        // Clear for calendar
        if(datePicker != null) datePicker.setEvents(null);
        updateDurationLabel(0);
        hideLoadingView();
        stopPlayback();
        sendBatteryPrompt(null);
        hidePlaybackBackTo();
        // Go cloud
        if (checkedId == R.id.Xq) {
            activeAdapter = playbackMenuAdapter;
            mPlaybackRecordThumbnailRv.setVisibility(View.VISIBLE);
            devicePresenter.setCloudMode(true);
            mDateTimeBar.clearBlocks();
            resetCloudView();
            functionManager.setInfoEnabled(functionManager.getInfo(90), true);
            if(currentPresenter != null) currentPresenter.updatePlayState(false, false, false, false);
        } else {
            activeAdapter = controlAdapter;
            mPlaybackRecordThumbnailRv.setVisibility(View.INVISIBLE);
            devicePresenter.setCloudMode(false);
            mDateTimeBar.clearBlocks();
            resetTfView();
        }
        // Both presenters get their play state reset, whichever one was active.
        playbackPresenter.updatePlayState(false, false);
        cloudPresenter.updatePlayState(false, false);
        mDisplayFunctionControlRv.setAdapter(activeAdapter);
        activeAdapter.notifyDataSetChanged();
        // When visible, the old presenter is deactivated, or on the first switch the other one.
        // The new presenter is then activated and plays through onSelectedChanged. When hidden,
        // only the field changes.
        if(getUserVisibleHint()) {
            if(currentPresenter != null) {
                currentPresenter.setActive(false, true);
            } else {
                if(newData.equals(playbackPresenter)) cloudPresenter.setActive(false, true);
                else playbackPresenter.setActive(false, true);
            }
            currentPresenter = newData;
            onSelectedChanged(true, true);
        } else {
            currentPresenter = newData;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On landscape while visible, open popups close and the current state is sent for the
        // landscape page. It is sent under the same keys onBusEvent reads when it comes back.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getUserVisibleHint()) {
                if (datePicker != null && datePicker.isDialogShowing()) {
                    datePicker.dismiss();
                }
                if (tipPopup != null && tipPopup.isPopupShowing()) {
                    tipPopup.dismissPopup();
                }
                if (timeLinePopup != null && timeLinePopup.isShowing()) {
                    timeLinePopup.dismiss();
                }
                if (timePicker != null && timePicker.isShowing()) {
                    timePicker.dismiss();
                }
                Bundle bundle = new Bundle();

                // Event type 1 stands for the non-cloud presenter and 2 for the cloud one.
                boolean playback = currentPresenter.equals(playbackPresenter);
                bundle.putInt("event_type", playback ? 1 : 2);
                // Store data to select same view
                bundle.putInt("event_time", mDateTimeBar.getCurrentTimeInSecond());
                bundle.putInt("event_scale", mDateTimeBar.getProgress());
                // A seek that has not yet started play by itself sends
                // "event_date_changed_with_play"; otherwise the plain date flag is sent.
                if (dateChanged && !playedWithTime) {
                    bundle.putBoolean("event_date_changed_with_play", true);
                } else {
                    bundle.putBoolean("event_date_changed", dateChanged);
                }
                if (thumbnailAdapter != null) {
                    bundle.putInt("event_selected_index", thumbnailAdapter.getSelectedIndex());
                    bundle.putBoolean("event_has_data", thumbnailAdapter.getItemCount() > 0);
                }

                // Sent with send rather than post, under the "event" tag. The cruise button is
                // hidden for the landscape page afterwards.
                BusManager.send(this, bundle);

                bundle = new Bundle();
                bundle.putBoolean("cruise_show2", false);
                BusManager.post(busListener, bundle);
            }
            // The flag is cleared on every switch to landscape, so only a new seek or event list
            // raises it again.
            dateChanged = false;
            if (multiItemWindow != null && multiItemWindow.isWindowShowing()) {
                multiItemWindow.dismissWindow();
            }
        }
        if (getUserVisibleHint()) {
            currentPresenter.onOrientationChanged(newConfig.orientation);
        }
    }

    /**
     * Only a visible page in cloud mode stops play here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getUserVisibleHint() && currentPresenter != null && currentPresenter.equals(cloudPresenter)) {
            currentPresenter.stopPlay();
        }
    }

    /**
     * Unregisters both bus listeners, drops every pending message and runnable, and parks the
     * handler. Then it dismisses the dialogs tied to this view before the base teardown.
     */
    @Override
    public void onDestroyView() {
        BusManager.unregister(this);
        BusManager.unregister(busListener);
        uiHandler.removeCallbacksAndMessages(null);
        parkedHandler = uiHandler;
        uiHandler = null;
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        // These three dialogs are nulled so they are rebuilt with the new context; errorDialog is
        // only dismissed and kept.
        if (cloudDialog != null) {
            if (cloudDialog.isShowing()) {
                cloudDialog.dismiss();
            }
            cloudDialog = null;
        }
        if (toggleDialog != null) {
            if (toggleDialog.isShowing()) {
                toggleDialog.dismiss();
            }
            toggleDialog = null;
        }
        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }
        super.onDestroyView();
    }

    /**
     * On pause, a running play is paused and recording stopped. The non-cloud presenter also gets
     * its buttons disabled and a play state of false with true. The presenter's own onPause is
     * always called when visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && currentPresenter != null) {
            if (currentPresenter.pausePlay()) {
                currentPresenter.stopRecord();
                if(currentPresenter.equals(playbackPresenter)) {
                    disableMainFunctions();
                    currentPresenter.updatePlayState(false, true);
                }
                refreshPlayState();
            }
            currentPresenter.onPause();
        }
    }

    /**
     * Handles request 101 only. A negative result, which PERMISSION_DENIED is, opens the settings
     * dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (grantResults != null && grantResults.length > 0 && requestCode == 101) {
            // On Android 13 and later, the first three results are checked; earlier versions check
            // only the first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (grantResults[0] < 0 || grantResults[1] < 0 || grantResults[2] < 0) {
                    showPermissionDialog();
                }
            } else if (grantResults[0] < 0) {
                showPermissionDialog();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && currentPresenter != null) {
            currentPresenter.onResume();
        }

    }

    /**
     * Stores the "from" and "timestamp" arguments. The presenters read the arguments only while no
     * presenter has been chosen.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            fromType = args.getInt("from", 0);
            initialTimestamp = args.getInt("timestamp", 0);
            if (currentPresenter == null) {
                devicePresenter.initData(args);
                playbackPresenter.initData(args);
                cloudPresenter.initData(args);
            }
        }
    }

    /**
     * Adds key 72 to both top lists once, keyed on the main list.
     */
    @Override
    public void showChannelList() {
        FunctionViewInfo params = functionManager.getInfo(72);
        if (!mainFunctions.contains(params)) {
            functionManager.appendFunction(72, mainFunctions, controlAdapter);
            functionManager.appendFunction(72, playbackFunctions,
                playbackMenuAdapter);
        }
    }

    /**
     * The current presenter follows the selection first. A mock selection shows the play button
     * and, when active, plays from the initial time; a mock deselection clears the overlay and
     * hides the window.
     */
    @Override
    public void onSelectedChanged(boolean requested, boolean mock) {
        super.onSelectedChanged(requested, mock);
        if(currentPresenter != null) {
            currentPresenter.setActive(requested, mock);
        }
        if (requested) {
            if (mock) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("play_btn", true);
                BusManager.post(busListener, bundle);
                if (isActive()) {
                    playAtInitialTime();
                }
            }
            hideCruise();
        } else {
            if (mock) {
                Bundle bundle = new Bundle();
                bundle.putString("play_prompt", null);
                bundle.putString("play_error", null);
                bundle.putBoolean("play_btn", false);
                BusManager.post(busListener, bundle);
                hideDisplayWindow();
            }
            // The time-line popup is closed on any deselection, mock or not.
            if(timeLinePopup != null && timeLinePopup.isShowing()) timeLinePopup.dismiss();
        }
    }

    /**
     * Takes milliseconds and truncates to whole seconds for the bar; for example, 1,500,999 ms
     * becomes 1500 s. The labels are formatted from the full millisecond value.
     */
    @Override
    public void setTimestamp(long target) {
        int timestamp = (int) (target / 1000L);
        if (mDateTimeBar == null) {
            return;
        }
        mDateTimeBar.setCurrentTime(timestamp);
        updateTimeLabels(target);
        if (currentPresenter != null && currentPresenter.equals(cloudPresenter)) {
            scrollThumbnailToTime(timestamp, false);
        }
    }

    /**
     * If the buttons were disabled, this clears the prompts, enables every function and hides the
     * display window; in play mode 1, keys 81 and 28 stay disabled. It then syncs the play state
     * with key 81 and, when visible, posts a playing state.
     */
    @Override
    public void setDeviceSize(int scale, int defaultPort) {
        if (!functionManager.isEnabled()) {
            sendPlayError(null);
            showPromptText(null);
            functionManager.setFunctionsEnabled(true);
            if (currentPresenter.getPlayMode() == 1) {
                functionManager.setInfoEnabled(functionManager.getInfo(81), false);
                functionManager.setInfoEnabled(functionManager.getInfo(28), false);
            }
            hideDisplayWindow();
        }
        FunctionViewInfo playPause = functionManager.getInfo(81);
        currentPresenter.updatePlayState(playPause.isPressed(), false);
        if (getUserVisibleHint()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", true);
            bundle.putBoolean("play_state", true);
            BusManager.post(busListener, bundle);
        }
    }

    /**
     * Passes both values to the time bar's type colours.
     */
    @Override
    public void setSize(int min, int sec) {
        mDateTimeBar.setTypeColor(min, sec);
    }

    @Override
    public void showCruise() {
        if (!getUserVisibleHint()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_show", true);
        BusManager.post(busListener, bundle);
    }

    /**
     * Resets all per-channel state and tells all three presenters the new channel. The label shows
     * it counted from 1, so channel 0 reads as 1.
     */
    @Override
    public void onChannelChanged(boolean multiple, int defaultChannelNumber, int channelCount) {
        if(mDateTimeBar != null) {
            mDateTimeBar.clearBlocks();
        }
        if (thumbnailAdapter != null) thumbnailAdapter.setItems(null);
        stopPlaybackEvent();
        stopPlayback();
        sendBatteryPrompt(null);
        hideLoadingView();
        updateDurationLabel(0);
        if(datePicker != null) datePicker.setEvents(null);
        playbackPresenter.setChannel(channelCount);
        cloudPresenter.setChannel(channelCount);
        devicePresenter.setChannel(channelCount);
        // Only keys 66, 72 and 90 are re-enabled here, after stopPlayback and the other resets.
        functionManager.setContentText(72, false,
            getSourceString(ResourceIds.u4) + (channelCount + 1));

        functionManager.enableInfo(functionManager.getInfo(66));
        functionManager.enableInfo(functionManager.getInfo(72));
        functionManager.enableInfo(functionManager.getInfo(90));
    }

    @Override
    public void stopTimer() {
        functionManager.removeFunction(87, bottomFunctions);
    }

    /**
     * Errors for another channel are ignored. Codes -70, -100 and -140 show a toast and skip to
     * the next clip without touching the buttons.
     */
    @Override
    public void setDevicePosition(int errorCode, int fragmentIndex) {
        if (currentPresenter.getChannel() != fragmentIndex) {
            return;
        }
        if (errorCode == -70) {
            showToastResShort(ResourceIds.jj);
            selectNextThumbnail();
            return;
        }
        if (errorCode == -100) {
            showToastResShort(ResourceIds.xk);
            selectNextThumbnail();
            return;
        }
        if (errorCode == -140) {
            showToastResShort(ResourceIds.Pr);
            selectNextThumbnail();
            return;
        }
        boolean shouldResetDisplayAndEdit = true;
        String errorMsg;
        // -60 clears the error, the battery prompt and the window, then shows a prompt with a
        // button; -90 shows a low-battery prompt. Neither sends a play error.
        if (errorCode == -60) {
            sendPlayError(null);
            sendBatteryPrompt(null);
            hideDisplayWindow();
            sendPromptWithButton(getSourceString(ResourceIds.Un), R.mipmap.v4, true);
        } else if (errorCode == -90) {
            sendBatteryPrompt(getSourceString(ResourceIds.tm));
        } else {
            // -150 keeps all buttons disabled. Unknown codes use the ResourceIds.Mf message, and
            // for the non-cloud presenter they leave the buttons off too, while sendPlayError asks
            // the overlay to connect.
            if (errorCode == -150) {
                errorMsg = getSourceString(ResourceIds.Dv);
                shouldResetDisplayAndEdit = false;
            } else if (errorCode == -40) {
                errorMsg = getSourceString(ResourceIds.Zf);
            } else if (errorCode == -30) {
                errorMsg = getSourceString(ResourceIds.ig);
            } else if (errorCode == -20) {
                errorMsg = getSourceString(ResourceIds.z7);
            } else {
                errorMsg = getSourceString(ResourceIds.Mf);
                shouldResetDisplayAndEdit = !currentPresenter.equals(playbackPresenter);
            }
            sendPlayError(errorMsg);
        }

        // Every path that reaches here disables all functions and stops the non-cloud presenter's
        // recording. Keys 66, 63, 72 and 6 return only when the reset applies.
        hideLoadingView();
        functionManager.setFunctionsEnabled(false);
        playbackPresenter.stopRecord();
        if(shouldResetDisplayAndEdit) {
            functionManager.enableInfo(functionManager.getInfo(66));
            functionManager.enableInfo(functionManager.getInfo(63));
            functionManager.enableInfo(functionManager.getInfo(72));
            functionManager.enableInfo(functionManager.getInfo(6));
        }

    }

    /**
     * An active recording must be confirmed before any other action. Normal speed is then posted
     * before the base check runs.
     */
    @Override
    public boolean checkCanOperate() {
        if (currentPresenter != null && !currentPresenter.confirmStopRecord(getSourceString(ResourceIds.x5))) {
            return false;
        }
        setPlayIndex(0);
        return super.checkCanOperate();
    }

    @Override
    public void showLoading() {
        showLoadingAnimation();
    }

    @Override
    public void onAdClosed() { }

    @Override
    public void onNetworkChanged() { }

    @Override
    public void onCoverStateChanged(boolean errorRed, boolean coverOnPurchase, boolean coverOnDevice) { }

    @Override
    public void onAdLoaded(ADInfo.DataBean bean, int position) { }

    /**
     * These callbacks hand the fragment to DeviceViewHelper or EventPlaybackHelper, which do the
     * work.
     */
    @Override
    public void onDevicesReloaded() {
        DeviceViewHelper.onDevicesReloaded(this);
    }

    @Override
    public void onCloudStateReset() {
        EventPlaybackHelper.onCloudStateReset(this);
    }

    @Override
    public void onAdViewsReady(View v1, View v2) { }

    @Override
    public void onDeviceInfoReady(DeviceInfoProvider deviceInfo, Bundle bundle) {
        DeviceViewHelper.onDeviceInfoReady(this, deviceInfo, bundle);
    }

    @Override
    public void onDeviceRenamed(DeviceWrapper deviceWrapper, int position, String oldName) { }

    @Override
    public void onDeviceUpdated(DeviceWrapper deviceWrapper, int position, boolean success) { }

    @Override
    public void onCloudExpired() {
        EventPlaybackHelper.onCloudExpired(this);
    }

    @Override
    public void onCloudStatusChanged(boolean isOpen, boolean isToday) {
        EventPlaybackHelper.onCloudStatusChanged(this, isOpen, isToday);
    }

    @Override
    public void onPlayStatistics(long timeStamp, int durationStatistics) {
        EventPlaybackHelper.onPlayStatistics(this, timeStamp, durationStatistics);
    }

    @Override
    public void onDeviceRemoved() {
        DeviceViewHelper.onDeviceRemoved(this);
    }

    @Override
    public void bindShareIcon(ImageView mShareDeviceIn) {
        DeviceViewHelper.bindShareIcon(this, mShareDeviceIn);
    }

    @Override
    public void onCloudMessage(String str) {
        EventPlaybackHelper.onCloudMessage(this, str);
    }

    /**
     * The controller is stored here because playAt and detachView call it directly.
     */
    @Override
    public void setPlayerController(PlayerController controller) {
        playerController = controller;
        super.setPlayerController(controller);
    }

    @Override
    public void onShareUri(@NonNull Uri uri) { }

}
