/*
 * Shows a four-card swipeable guide with narrated audio per card, and watches Wi-Fi changes so it
 * can search the local network for a device. Network events come from a broadcast receiver (before
 * Lollipop) or a Wi-Fi NetworkCallback, pass a one-second guard in onNetworkChanged, and lead to
 * checkWifiAndSearch. That starts either the search for the device in the passed DeviceSetupInfo,
 * or, when the intent carries none, a standalone search backed by a fetched device list for
 * duplicate checks. Task results return through onSetupStart, onSetupCheck and onSetupFinish keyed
 * by DeviceSetupTag and end in goPreviewDevice or goResetQrPair. Work that arrives while the
 * activity is not resumed is stored in pendingAction and run by the next onResume, and the
 * navigating flag lets at most one navigation start.
 */
package com.dalvafen.device.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.adapter.GuideAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.GuideItemInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.http.DeviceListTask;
import com.dalvafen.device.task.wifi.SearchDeviceTask;
import com.dalvafen.device.utils.DeviceInfoUtils;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.LocaleManager;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.weight.JAProcessView;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchGuidedActivity extends DeviceTaskActivity implements GuideAdapter.OnGuideItemClickListener {

    /**
     * Step indicator, labelled in initView and hidden when the passed setup info supports QR
     * pairing.
     */
    @BindView(R2.id.mt_process_pv)
    JAProcessView mProcessPv;
    @BindView(R2.id.mt_guide_rv)
    JARecyclerView mGuideRv;
    /**
     * SSID label kept current by refreshWifiName; invisible rather than gone when there is no
     * usable SSID.
     */
    @BindView(R2.id.mt_wifi_tv)
    TextView mWifiTv;
    /**
     * Tapping it opens the system Wi-Fi settings and starts the settings-stay timing.
     */
    @BindView(R2.id.mt_setting_tv)
    TextView mSettingTv;

    // 当前引导页位置
    private int currentPage;

    /**
     * Created in initView; its getItemStep (card width plus gap, in pixels) turns the accumulated
     * scroll distance into a page index in onScrolled.
     */
    private GuideItemDecoration decoration;
    /**
     * Four guide pages built in initDeviceState; its size decides which pages get a follow-on
     * audio listener in selectPage. Cleared and nulled in onDestroy.
     */
    private List<GuideItemInfo> guideItems;
    /**
     * Cleared on the first user drag of the pager.
     */
    boolean firstScrollPending = true;
    // 是否向左滑动
    private boolean scrollingLeft = true;
    // 累计横向滑动距离
    private int pageOffset = 0;

    /**
     * Ten-second wait started by onResume when a Wi-Fi change is pending but no search can start
     * yet; its onFinish closes the progress dialog.
     */
    private SearchTimer searchTimer;
    /**
     * Set by onResume when it starts searchTimer and cleared by checkWifiAndSearch; onFinish acts
     * only while it is true.
     */
    private boolean timerRunning;
    /**
     * Kept with networkCallback so onDestroy can unregister the Wi-Fi callback registered on
     * Lollipop and later.
     */
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Registered once in initDeviceState for network-state and Wi-Fi-state broadcasts and
     * unregistered in onDestroy.
     */
    private WifiStateReceiver wifiReceiver;
    /**
     * Application-context WifiManager, used only by onResume to check whether Wi-Fi is enabled.
     */
    private WifiManager wifiManager;
    /**
     * Bound to the looper of the thread that runs initDeviceState; NetworkCallback events and
     * standalone search results are posted to it. onDestroy nulls it, so every post checks it
     * first.
     */
    Handler mainHandler;

    /**
     * Search for the device described by setupInfo (tag SEARCH_DEVICE_1), created lazily in
     * startSearchTask.
     */
    private DeviceTask searchTask;
    /**
     * Standalone search (tag SEARCH_DEVICE_2), created only when the intent carries no
     * DeviceSetupInfo.
     */
    private DeviceTask qrSearchTask;
    /**
     * Fetches the device list (tag GET_DEVICE_LIST) that onLanDeviceFound checks for devices
     * already added.
     */
    private DeviceTask deviceListTask;

    /**
     * Created on first use by showNoWifiDialog and reused afterwards.
     */
    private ConfirmDialog2 noWifiDialog;

    /**
     * Mirrors onResume and onPause; navigation and search steps check it and defer through
     * pendingAction while it is false.
     */
    private boolean resumed;
    /**
     * Set once in initDeviceState. Every network event within one second of it is dropped, so the
     * current state delivered right at registration (the sticky broadcast, or onAvailable for a
     * network already up) does not start a search.
     */
    private long lastNetworkChangeTime = 0L;
    // Wifi切换网络
    private AtomicBoolean wifiSearchPending;
    // 是否离开过当前页面
    private AtomicBoolean navigating;
    /**
     * Start of the current page-stay interval; reset in onResume and after each report.
     */
    private long lastStayReportTime;
    private long currentReportTime;
    /**
     * Time the Wi-Fi settings screen was opened; zero means it never was, and onResume then skips
     * reportSettingsStay.
     */
    private long settingsOpenTime;
    private long settingsReturnTime;
    // 设备列表中的设备
    private List<DeviceInfo> deviceList;
    /**
     * True when the intent held no DeviceSetupInfo; switches searching to qrSearchTask and enables
     * the device-list duplicate check.
     */
    private boolean standaloneSearch;
    // 页面恢复时待执行的操作
    private PendingAction pendingAction;
    /**
     * Marks that a standalone search is wanted: startQrSearch will not start again while it is
     * set, and SEARCH_DEVICE_2 results are used only while it holds.
     */
    private boolean qrSearching;

    // 页面恢复时待执行的操作
    public interface PendingAction {
        /**
         * Called by onResume once with the resumed activity as context, after which pendingAction
         * is cleared.
         */
        void execute(Context context);
    }

    /**
     * Only onFinish does anything; the ticks every five seconds are ignored.
     */
    private class SearchTimer extends CountDownTimer {

        public SearchTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Ignored once checkWifiAndSearch has cancelled the wait; otherwise the wait ends
            // without a search and the pending Wi-Fi flag is dropped.
            if (timerRunning) {
                dismissDialog();
                if (wifiSearchPending.get()) {
                    wifiSearchPending.set(false);
                }
            }
        }
    }

    /**
     * Handles NETWORK_STATE_CHANGED and WIFI_STATE_CHANGED broadcasts registered in
     * initDeviceState.
     */
    private class WifiStateReceiver extends BroadcastReceiver {
        /**
         * Connection state from the previous broadcast; null until the first one carrying
         * NetworkInfo, and used only before Lollipop.
         */
        private AtomicBoolean lastConnected;

        @Override
        public void onReceive(Context context, Intent receiverIntent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(receiverIntent.getAction())) {
                long now = System.currentTimeMillis();
                // Same one-second guard as onNetworkChanged, applied before wifiSearchPending is
                // touched.
                if (now - lastNetworkChangeTime < 1000L) {
                    return;
                }
                // Marks a pending Wi-Fi change on every API level; from Lollipop on nothing else
                // happens here, and the NetworkCallback drives the search.
                wifiSearchPending.set(true);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo networkInfo = (NetworkInfo) receiverIntent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (networkInfo != null) {
                        boolean connected = networkInfo.isConnected();
                        // Only a move to connected calls onNetworkChanged: the first broadcast
                        // counts if already connected, later ones only on a flip to connected. For
                        // connected, connected, disconnected, connected it is called twice.
                        if (lastConnected == null) {
                            lastConnected = new AtomicBoolean(connected);
                            if (connected) {
                                onNetworkChanged();
                            }
                        } else if (lastConnected.get() != connected) {
                            lastConnected.set(connected);
                            if (connected) {
                                onNetworkChanged();
                            }
                        }
                    }
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(receiverIntent.getAction())) {
                int status = receiverIntent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                // Only the fully disabled state matters; enabling, enabled, disabling and unknown
                // are ignored.
                if (status != WifiManager.WIFI_STATE_DISABLED) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                // Refreshes the label, which hides it when getWifiInfo gives no usable SSID.
                refreshWifiName();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Restored before super.onCreate so currentPage and pageOffset are set before anything it
        // triggers reads them; the keys match onSaveInstanceState.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("CURRENT_POSITION", 0);
            pageOffset = savedInstanceState.getInt("PAGE_TOTAL_X", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_guided;
    }

    @Override
    protected void init() {
        super.init();
        // initDeviceState must come first because initView hands guideItems to the adapter and
        // reads setupInfo.
        initDeviceState();

        initView();
    }

    /**
     * Empty on purpose here; the back icon is handled in onViewClicked.
     */
    @Override
    protected void setBackButton() {

    }

    /**
     * Builds the horizontal pager of guide cards, its scroll effects and the step indicator.
     */
    private void initView() {
        setTitleText(getResourceString(ResourceIds.searchGuideTitle));
        mSettingTv.setText(ResourceIds.goToWifiSettings);
        mGuideRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        GuideAdapter adapter = new GuideAdapter(this);
        adapter.setOnGuideItemClickListener(this);
        mGuideRv.setAdapter(adapter);
        adapter.setData(guideItems);

        // PagerSnapHelper settles each fling on one card, so the idle handler below sees a single
        // item or a group centred on the selected one.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mGuideRv);
        decoration = new GuideItemDecoration(this);
        mGuideRv.addItemDecoration(decoration);
        // Returns to the page restored from saved state, or page 0 on a fresh start.
        mGuideRv.smoothScrollToPosition(currentPage);
        mGuideRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private float minScale = 0.93f;
            private float minAlpha = 0.5f;
            // Last page passed to selectPage, so repeated idle events on the same page neither
            // report again nor replay audio.
            private int lastSelected = -1;
            // Read once; in right-to-left layouts a positive dx moves back, so it is negated
            // before adding to pageOffset.
            private boolean rtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (firstScrollPending && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    firstScrollPending = false;
                }
                // On idle the page is chosen from the visible range: one visible item is the page;
                // an odd count (even first+last) takes the middle; an even count takes item 0 at
                // the start, else the last. E.g. 1..3 selects 2, 0..1 selects 0, 2..3 selects 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstItem = llm.findFirstVisibleItemPosition();
                    int lastItem = llm.findLastVisibleItemPosition();

                    if (firstItem == lastItem) {
                        if (firstItem != lastSelected) {
                            selectPage(firstItem);
                            lastSelected = firstItem;
                        }
                    } else {
                        int sum = firstItem + lastItem;
                        if (sum % 2 == 0) {
                            int index = sum / 2;
                            if (index != lastSelected) {
                                selectPage(index);
                                lastSelected = index;
                            }
                        } else {
                            if (firstItem == 0) {
                                if (firstItem != lastSelected) {
                                    selectPage(0);
                                    lastSelected = firstItem;
                                }
                            } else {
                                if (lastItem != lastSelected) {
                                    selectPage(lastItem);
                                    lastSelected = lastItem;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // pageOffset is the total pixels scrolled from page 0; division by the card step
                // gives the page at the leading edge and the remainder how far toward the next.
                // E.g. step 828 and pageOffset 1242 give index 1, offset 414.
                pageOffset += rtl ? -dx : dx;
                int index = pageOffset / decoration.getItemStep();
                int offset = pageOffset % decoration.getItemStep();
                int size = recyclerView.getAdapter().getItemCount();
                // A single card is never scaled or faded.
                if (size > 1) {
                    View currentView = recyclerView.getLayoutManager().findViewByPosition(index);
                    // Exactly on a page: that card is full size and opaque, and each existing
                    // neighbour is set to minScale and half alpha.
                    if (offset == 0) {
                        if (currentView != null) {
                            currentView.setScaleY(1);
                            currentView.setAlpha(1f);
                        }
                        if (index == 0) {
                            View nextView = recyclerView.getLayoutManager().findViewByPosition(index + 1);
                            if (nextView != null) {
                                nextView.setScaleY(minScale);
                                nextView.setAlpha(0.5f);
                            }
                        } else if (index == size - 1) {
                            View previousView = recyclerView.getLayoutManager().findViewByPosition(index - 1);
                            if (previousView != null) {
                                previousView.setScaleY(minScale);
                                previousView.setAlpha(0.5f);
                            }
                        } else {
                            View nextView = recyclerView.getLayoutManager().findViewByPosition(index + 1);
                            if (nextView != null) {
                                nextView.setScaleY(minScale);
                                nextView.setAlpha(0.5f);
                            }
                            View previousView = recyclerView.getLayoutManager().findViewByPosition(index - 1);
                            if (previousView != null) {
                                previousView.setScaleY(minScale);
                                previousView.setAlpha(0.5f);
                            }
                        }
                    } else {
                        // Between pages the current card shrinks and the next grows linearly with
                        // offset/step. Half way (414 of 828) both get scale 1 - 0.5*0.07 = 0.965
                        // and alpha 1 - 0.5*0.5 = 0.75. The direction is recorded for selectPage.
                        if (dx > 0) {
                            scrollingLeft = true;
                            float currentScale = 1 - offset * 1.0f / decoration.getItemStep() * (1 - minScale);
                            float currentAlpha = 1 - offset * 1.0f / decoration.getItemStep() * (1 - minAlpha);
                            if (currentView != null) {
                                currentView.setScaleY(currentScale);
                                currentView.setAlpha(currentAlpha);
                            }
                            View nextView = recyclerView.getLayoutManager().findViewByPosition(index + 1);
                            float nextScale = minScale + offset * 1.0f / decoration.getItemStep() * (1 - minScale);
                            float nextAlpha = minAlpha + offset * 1.0f / decoration.getItemStep() * (1 - minAlpha);
                            if (nextView != null) {
                                nextView.setScaleY(nextScale);
                                nextView.setAlpha(nextAlpha);
                            }
                        } else {
                            scrollingLeft = false;
                            // minScale + (1-f)(1-minScale) equals 1 - f(1-minScale), so the cards
                            // get the same values as in the forward branch; only scrollingLeft
                            // differs.
                            float currentScale = minScale + (1 - offset * 1.0f / decoration.getItemStep()) * (1 - minScale);
                            float currentAlpha = minAlpha + (1 - offset * 1.0f / decoration.getItemStep()) * (1 - minAlpha);
                            if (currentView != null) {
                                currentView.setScaleY(currentScale);
                                currentView.setAlpha(currentAlpha);
                            }
                            View nextView = recyclerView.getLayoutManager().findViewByPosition(index + 1);
                            float nextScale = minScale + offset * 1.0f / decoration.getItemStep() * (1 - minScale);
                            float nextAlpha = minAlpha + offset * 1.0f / decoration.getItemStep() * (1 - minAlpha);
                            if (nextView != null) {
                                nextView.setScaleY(nextScale);
                                nextView.setAlpha(nextAlpha);
                            }
                        }
                    }
                }
            }
        });
        // Labels for the four-step progress indicator, read from the shared resource ids.
        int[] ids = new int[]{
                ResourceIds.processStepOne, ResourceIds.processStepTwo, ResourceIds.processStepThree,
                ResourceIds.processStepFour
        };
        String[] texts = new String[ids.length];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = getResourceString(ids[i]);
        }
        mProcessPv.setTexts(texts);

        // Hides the step indicator when the passed setup info advertises QR pairing.
        if (setupInfo != null && setupInfo.getCodeExtra() != null
                && setupInfo.getCodeExtra().hasAbilityQrPairing()) {
            mProcessPv.setVisibility(View.GONE);
        }
    }

    private void initDeviceState() {
        wifiSearchPending = new AtomicBoolean(false);
        navigating = new AtomicBoolean(false);

        // Built only if absent. The card images follow Locale.getDefault, while the audio below
        // follows LocaleManager; any language without "zh" gets the English images.
        if (guideItems == null) {
            guideItems = new ArrayList<>();
            Locale locale = Locale.getDefault();
            String lang = locale.getLanguage();
            boolean zh = lang.contains("zh");
            GuideItemInfo itemInfo = new GuideItemInfo();
            itemInfo.setTextId(ResourceIds.guideStepOne);
            itemInfo.setImageId(zh ? R.mipmap.guide_step_one_zh : R.mipmap.guide_step_one_en);
            guideItems.add(itemInfo);
            itemInfo = new GuideItemInfo();
            itemInfo.setTextId(ResourceIds.guideStepTwo);
            itemInfo.setImageId(zh ? R.mipmap.guide_step_two_zh : R.mipmap.guide_step_two_en);
            guideItems.add(itemInfo);
            itemInfo = new GuideItemInfo();
            itemInfo.setTextId(ResourceIds.guideStepThree);
            itemInfo.setImageId(zh ? R.mipmap.guide_step_three_zh : R.mipmap.guide_step_three_en);
            guideItems.add(itemInfo);
            itemInfo = new GuideItemInfo();
            itemInfo.setTextId(ResourceIds.guideStepFour);
            itemInfo.setImageId(zh ? R.mipmap.guide_step_four_zh : R.mipmap.guide_step_four_en);
            guideItems.add(itemInfo);
        }

        // Created here so later network callbacks and task results have a thread to post back to.
        mainHandler = new Handler();

        // Without setup info in the intent, the activity searches on its own with qrSearchTask
        // (10000 as its last constructor argument) and fetches the device list straight away.
        setupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("bundle_device_setup_info");
        if (setupInfo == null) {
            standaloneSearch = true;

            qrSearchTask = new SearchDeviceTask(this, DeviceSetupTag.SEARCH_DEVICE_2, 10000);
            qrSearchTask.setListener(SearchGuidedActivity.this);

            startDeviceListTask();
        }
        lastNetworkChangeTime = System.currentTimeMillis();
        // Ten seconds in total, ticking every five.
        searchTimer = new SearchTimer(10000L, 5000L);
        if (wifiReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            wifiReceiver = new WifiStateReceiver();
            registerReceiver(wifiReceiver, filter);
        }
        // From Lollipop on, Wi-Fi availability comes from a NetworkCallback limited to Wi-Fi
        // transport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkRequest request = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build();
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    // String form of the last Wi-Fi Network seen, so repeated onAvailable for the
                    // same network does not search twice.
                    private String lastNetwork;

                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                        String current = network.toString();
                        long now = System.currentTimeMillis();
                        if (now - lastNetworkChangeTime < 1000L) {
                            return;
                        }
                        if (current.equals(lastNetwork)) {
                            return;
                        }
                        lastNetwork = current;
                        // The callback runs on a ConnectivityManager thread, so the work is posted
                        // to mainHandler; once onDestroy has nulled it nothing is posted.
                        if (mainHandler != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onNetworkChanged();
                                }
                            });
                        }
                    }
                };
                connectivityManager.registerNetworkCallback(request, networkCallback);
            }
        }
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A restored page replays that page's audio; a fresh start plays the intro, then step-one
        // audio whose listener targets page 1. Languages with neither "zh" nor "en" get no audio.
        if (currentPage > 0) {
            selectPage(currentPage);
        } else {
            String lang = LocaleManager.getInstance().getLocale().getLanguage();
            if (lang.contains("zh")) {
                playRawSoundWithListener(R.raw.voice_guide_intro_zh, mp -> onZhVoiceCompleted(mp));
            } else if (lang.contains("en")) {
                playRawSoundWithListener(R.raw.voice_guide_intro_en, mp -> onEnVoiceCompleted(mp));
            }
        }
    }

    /**
     * Intro finished: chain into step-one audio with a listener for page 1; the English variant
     * below does the same.
     */
    private void onZhVoiceCompleted(MediaPlayer mp) {
        playRawSoundWithListener(R.raw.voice_guide_step_one_zh, createPageListener(1));
    }

    private void onEnVoiceCompleted(MediaPlayer mp) {
        playRawSoundWithListener(R.raw.voice_guide_step_one_en, createPageListener(1));
    }

    /**
     * Reports the time spent on the page being left, then plays this page's audio. The code sent
     * matches onPause's code for the page left: reaching 2 while scrolling left reports "3021",
     * page 1's code. Reaching 0 forwards or 3 backwards reports nothing.
     */
    private void selectPage(int position) {
        currentPage = position;
        if (position == 0) {
            if (!scrollingLeft) {
                reportPageStay("3021");
            }
        } else if (position == 1) {
            if (scrollingLeft) {
                reportPageStay("3020");
            } else {
                reportPageStay("3022");
            }
        } else if (position == 2) {
            if (scrollingLeft) {
                reportPageStay("3021");
            } else {
                reportPageStay("3023");
            }
        } else if (position == 3) {
            if (scrollingLeft) {
                reportPageStay("3022");
            }
        }
        // Drops callbacks still queued with the "next_page" token for an earlier page before
        // queueing audio for this one.
        removePageCallbacks();
        MediaPlayer.OnCompletionListener listener = null;
        // Every page but the last gets a completion listener aimed at the next position; the last
        // gets null.
        if (position < guideItems.size() - 1) {
            listener = createPageListener(position + 1);
        }
        String language = LocaleManager.getInstance().getLocale().getLanguage();
        // Positions outside 0..3 play nothing.
        switch (position) {
            case 0:
                if (language.contains("zh")) {
                    playRawSoundWithListener(R.raw.voice_guide_step_one_zh, listener);
                } else if (language.contains("en")) {
                    playRawSoundWithListener(R.raw.voice_guide_step_one_en, listener);
                }
                break;
            case 1:
                if (language.contains("zh")) {
                    playRawSoundWithListener(R.raw.voice_guide_step_two_zh, listener);
                } else if (language.contains("en")) {
                    playRawSoundWithListener(R.raw.voice_guide_step_two_en, listener);
                }
                break;
            case 2:
                if (language.contains("zh")) {
                    playRawSoundWithListener(R.raw.voice_guide_step_three_zh, listener);
                } else if (language.contains("en")) {
                    playRawSoundWithListener(R.raw.voice_guide_step_three_en, listener);
                }
                break;
            case 3:
                if (language.contains("zh")) {
                    playRawSoundWithListener(R.raw.voice_guide_step_four_zh, listener);
                } else if (language.contains("en")) {
                    playRawSoundWithListener(R.raw.voice_guide_step_four_en, listener);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Repeats the one-second guard for the NetworkCallback path, and is ignored once a navigation
     * has started, so it cannot overwrite a deferred navigation in pendingAction.
     */
    private void onNetworkChanged() {
        long now = System.currentTimeMillis();
        if (now - lastNetworkChangeTime < 1000L) {
            return;
        }
        if (navigating.get()) {
            return;
        }
        refreshWifiName();
        if (resumed) {
            dismissNoWifiDialog();
            showDialog(false);
            checkWifiAndSearch();
        } else {
            // Not in the foreground: keep only the latest search request, replacing any earlier
            // one, for onResume.
            pendingAction = new PendingAction() {
                @Override
                public void execute(Context context) {
                    dismissNoWifiDialog();
                    showDialog(false);
                    checkWifiAndSearch();
                }
            };
        }
    }

    /**
     * Ends any timer wait and pending flag because a decision is made now. When
     * TokenUtils.hasValidToken is true, standalone pages use the QR search and others the
     * setup-info search; otherwise the progress dialog gives way to the no-Wi-Fi dialog.
     */
    private void checkWifiAndSearch() {
        if (timerRunning) {
            timerRunning = false;
            if (searchTimer != null) {
                searchTimer.cancel();
            }
        }
        if (wifiSearchPending.get()) {
            wifiSearchPending.set(false);
        }
        if (TokenUtils.hasValidToken(this)) {
            if (standaloneSearch) {
                startQrSearch();
            } else {
                startSearchTask();
            }
        } else {
            dismissDialog();
            showNoWifiDialog();
        }
    }

    /**
     * Whole seconds since lastStayReportTime, truncated: 4999 ms records 4. The next interval
     * starts at this report.
     */
    private void reportPageStay(String projectId) {
        currentReportTime = System.currentTimeMillis();
        long dur = (currentReportTime - lastStayReportTime) / 1000L;
        com.dalvafen.modulelist.manager.StatCache.getInstance().addStat(projectId, dur);
        lastStayReportTime = currentReportTime;
    }

    /**
     * Built and styled on first use, with only the confirm button kept; later calls only reshow it
     * when hidden.
     */
    private void showNoWifiDialog() {
        if (noWifiDialog == null) {
            noWifiDialog = new ConfirmDialog2(this);
            noWifiDialog.show();
            noWifiDialog.titleView.setVisibility(View.VISIBLE);
            noWifiDialog.titleView.setText(ResourceIds.noWifiTitle);
            noWifiDialog.titleView.setTextSize(16);
            noWifiDialog.titleView.setTextColor(getResources().getColor(R.color.dialog_title_color));
            noWifiDialog.setTitleMargin(14f);
            noWifiDialog.messageView.setText(ResourceIds.noWifiMessage);
            noWifiDialog.setMessageMargins(35f, 21f, 35f, 23f);
            noWifiDialog.hideCancelButton();
            noWifiDialog.confirmButton.setText(ResourceIds.noWifiConfirm);
        }
        if (!noWifiDialog.isShowing()) {
            noWifiDialog.show();
        }
    }

    /**
     * A running search is asked to stop and relaunched with 1000L instead of 0L as the first exec
     * argument; a new or idle task runs with 0L.
     */
    private void startSearchTask() {
        if (noWifiDialog != null && noWifiDialog.isShowing()) {
            noWifiDialog.dismiss();
        }
        if (searchTask == null) {
            searchTask = new SearchDeviceTask(this, DeviceSetupTag.SEARCH_DEVICE_1, 5 * 1000);
            searchTask.setListener(SearchGuidedActivity.this);
        } else {
            if (searchTask.isRunning()) {
                searchTask.requestStop();
                searchTask.exec(1000L, setupInfo, true, false, false, false);
                return;
            }
        }
        searchTask.exec(0L, setupInfo, true, false, false, false);
    }

    /**
     * Runs only while deviceList is null, so a list already received is not fetched again; a
     * running fetch is stopped and restarted.
     */
    private void startDeviceListTask() {
        if (deviceListTask == null) {
            deviceListTask = new DeviceListTask(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
            deviceListTask.setListener(SearchGuidedActivity.this);
        }
        if (deviceListTask != null && deviceList == null) {
            if (deviceListTask.isRunning()) {
                deviceListTask.requestStop();
            }
            deviceListTask.exec(0L, authToken, null, true);
        }
    }

    /**
     * Does nothing outside standalone mode or while a search is already marked; if the task is
     * still running, only the flag is set.
     */
    private void startQrSearch() {
        if (!standaloneSearch || qrSearching) {
            return;
        }
        qrSearching = true;
        if (qrSearchTask != null && !qrSearchTask.isRunning()) {
            qrSearchTask.exec(0L, null, true, false, false, false);
        }
    }

    /**
     * Clears the flag even when the task is idle, so the next startQrSearch can start it.
     */
    private void stopQrSearch() {
        if (!standaloneSearch) {
            return;
        }
        qrSearching = false;
        if (qrSearchTask != null && qrSearchTask.isRunning()) {
            qrSearchTask.requestStop();
        }
    }

    /**
     * Shows element 0 of NetworkUtils.getWifiInfo after the localized label, or blanks and hides
     * the label, keeping its space, when there is no info or an "unknown ssid" value. Returns
     * whether the text changed; callers here ignore it.
     */
    @SuppressLint("SetTextI18n")
    private boolean refreshWifiName() {
        Object[] wifiInfo = NetworkUtils.getWifiInfo(this);
        boolean changed = false;
        if (wifiInfo != null && !((String) wifiInfo[0]).contains("unknown ssid")) {
            String text = String.format(getResourceString(ResourceIds.currentWifiLabel) + "%1$s", wifiInfo[0]);
            changed = !text.equals(mWifiTv.getText().toString());
            mWifiTv.setText(text);
            mWifiTv.setVisibility(View.VISIBLE);
        } else {
            changed = !TextUtils.isEmpty(mWifiTv.getText().toString());
            mWifiTv.setText("");
            mWifiTv.setVisibility(View.INVISIBLE);
        }
        return changed;
    }

    /**
     * Task-start callbacks: search starts close the progress dialog; a standalone list fetch
     * starts from an empty list, so duplicate checks have a list before the result arrives.
     */
    @Override
    public void onSetupStart(DeviceSetupTag tag, Object param) {
        super.onSetupStart(tag, param);
        if (tag == DeviceSetupTag.SEARCH_DEVICE_1) {
            dismissDialog();
        } else if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            if (standaloneSearch) {
                dismissDialog();
                qrSearching = false;
            }
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            if (standaloneSearch) {
                deviceList = new ArrayList<>();
            }
        }
    }

    /**
     * Polling callback with elapsed time. SEARCH_DEVICE_1 returns true and closes the dialog once
     * usedTime reaches twice getRemainingTime (remaining 2500 gives 5000). The standalone search
     * does so from usedTime 9995 and clears qrSearching. Everything else defers to the base class.
     */
    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object param, long usedTime) {
        if (tag == DeviceSetupTag.SEARCH_DEVICE_1) {
            if (usedTime >= 2 * searchTask.getRemainingTime()) {
                dismissDialog();
                return true;
            }
        } else if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            if (standaloneSearch) {
                if (usedTime + 5 >= 10 * 1000) {
                    dismissDialog();
                    qrSearching = false;
                    return true;
                }
            }
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            if (standaloneSearch) {
                deviceList = new ArrayList<>();
            }
        }
        return super.onSetupCheck(tag, param, usedTime);
    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object param, boolean success) {
        super.onSetupFinish(tag, param, success);
        // A reported device replaces setupInfo before routing: QR-pairing ability goes to reset QR
        // pairing; serials starting with "JAB" go to preview only if the current SSID passes
        // isIpcSerial, else to reset QR pairing; any other serial goes to preview.
        if (tag == DeviceSetupTag.SEARCH_DEVICE_1) {
            if (param != null) {
                setupInfo = (DeviceSetupInfo) param;
            }
            dismissDialog();
            if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityQrPairing()) {
                goResetQrPair();
            } else {
                String serialId = setupInfo.getSerialId();
                if (!TextUtils.isEmpty(serialId) && serialId.startsWith("JAB")) {
                    Object[] wifiInfo = NetworkUtils.getWifiInfo(this);
                    String wifiSsid = wifiInfo != null ? (String) wifiInfo[0] : null;
                    if (wifiInfo != null && !wifiSsid.contains("unknown ssid")) {
                        if (isIpcSerial(wifiSsid)) {
                            goPreviewDevice();
                        } else {
                            goResetQrPair();
                        }
                    } else {
                        goResetQrPair();
                    }
                } else {
                    goPreviewDevice();
                }
            }
        } else if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            // Standalone results are handled on the main thread, and only while a search is still
            // wanted.
            if (standaloneSearch && mainHandler != null && qrSearching) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LanDeviceInfo deviceInfo = com.dalvafen.device.activity.discover.AddCommonDeviceActivity.convertToLanDevice(param);
                            // A result convertToLanDevice cannot turn into a LanDeviceInfo is
                            // dropped; any exception while handling it also ends handling without
                            // effect.
                            if (deviceInfo == null) {
                                return;
                            }
                            // An id parsed from the device ID replaces the eseeId when non-empty,
                            // so the duplicate check compares that value.
                            String token = com.dalvafen.bussiness.utils.TokenUtils.parseToken(deviceInfo.getDeviceID());
                            if (!TextUtils.isEmpty(token)) {
                                deviceInfo.setEseeId(token);
                            }
                            // Only single-channel devices stop the search and continue setup;
                            // others are ignored.
                            int channelCount = deviceInfo.getChannelCount();
                            if (channelCount == 1 && qrSearching) {
                                stopQrSearch();
                                onLanDeviceFound(deviceInfo);
                            }
                        } catch (Exception e) {}
                    }
                });
            }
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            if (standaloneSearch) {
                // A null result leaves deviceList as set at start; a null list inside the result
                // becomes an empty list.
                DeviceListInfo result = (DeviceListInfo) param;
                if (result != null) {
                    deviceList = result.getList();
                    if (deviceList == null) {
                        deviceList = new ArrayList<>();
                    }
                }
            }
        }
    }

    /**
     * Stops with a toast when the eseeId matches a listed device; otherwise builds setupInfo from
     * the LAN data and routes it like a SEARCH_DEVICE_1 result.
     */
    private void onLanDeviceFound(LanDeviceInfo deviceInfo) {
        if (deviceList != null) {
            Iterator<DeviceInfo> iterator = deviceList.iterator();
            while (iterator.hasNext()) {
                DeviceInfo next = iterator.next();
                if (!TextUtils.isEmpty(next.getEseeid())) {
                    if (next.getEseeid().equals(deviceInfo.getEseeId())) {
                        dismissDialog();
                        showToastResource(ResourceIds.deviceAlreadyAdded);
                        return;
                    }
                }
            }
        }
        setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(deviceInfo.getEseeId());
        setupInfo.setChannelCount(deviceInfo.getChannelCount());
        setupInfo.setDeviceType(deviceInfo.getDeviceType());
        setupInfo.setDeviceId(deviceInfo.getDeviceID());
        // The serial is "JA" plus the device ID, so an ID starting with "B" yields a "JAB" serial
        // that takes the SSID check below. The type set just before is then replaced by 0, or 46
        // for IDs starting with "F", before copyLanInfo runs.
        setupInfo.setSerialId("JA" + deviceInfo.getDeviceID());
        setupInfo.setDeviceType(0);
        if (!TextUtils.isEmpty(deviceInfo.getDeviceID()) && deviceInfo.getDeviceID().startsWith("F")) {
            setupInfo.setDeviceType(46);
        }
        DeviceInfoUtils.copyLanInfo(deviceInfo, setupInfo);

        setupInfo.setDeviceUser("admin");
        setupInfo.setDevicePassword("");

        String serialId = setupInfo.getSerialId();
        if (!TextUtils.isEmpty(serialId) && serialId.startsWith("JAB")) {
            Object[] wifiInfo = NetworkUtils.getWifiInfo(this);
            String wifiSsid = wifiInfo != null ? (String) wifiInfo[0] : null;
            if (wifiInfo != null && !wifiSsid.contains("unknown ssid")) {
                if (isIpcSerial(wifiSsid)) {
                    goPreviewDevice();
                } else {
                    goResetQrPair();
                }
            } else {
                goResetQrPair();
            }
        } else {
            goPreviewDevice();
        }
    }

    /**
     * Applied to the current SSID: true only for a value starting with "IPCB", exactly 17
     * characters long ("IPCB" plus 13 more), that TokenUtils.isValidCode accepts.
     */
    private boolean isIpcSerial(String serialId) {
        return !TextUtils.isEmpty(serialId) && serialId.startsWith("IPCB")
                && serialId.length() == 17
                && TokenUtils.isValidCode(serialId);
    }

    /**
     * No-op without setupInfo or once a navigation has begun. Private info is cleared before
     * setupInfo is passed on, and while paused the start is deferred to onResume.
     */
    private void goResetQrPair() {
        if (setupInfo == null) {
            return;
        }

        if (navigating.get()) {
            return;
        }

        // Set before the resumed check, so a deferred navigation also blocks later ones; once set,
        // nothing in this class resets it.
        navigating.set(true);
        setupInfo.setPrivateInfo(null);
        if (resumed) {
            startActivity(new Intent(this, ResetQrPairDeviceActivity.class)
                    .putExtra("bundle_device_setup_info", setupInfo));
            finish();
        } else {
            pendingAction = new PendingAction() {
                @Override
                public void execute(Context context) {
                    startActivity(new Intent(context, ResetQrPairDeviceActivity.class)
                            .putExtra("bundle_device_setup_info", setupInfo));
                    finish();
                }
            };
        }
    }

    /**
     * Same guards and deferral as goResetQrPair; FLAG_ACTIVITY_CLEAR_TOP closes any activities
     * above an existing preview activity in the task.
     */
    private void goPreviewDevice() {
        if (setupInfo == null) {
            return;
        }

        if (navigating.get()) {
            return;
        }

        navigating.set(true);
        setupInfo.setPrivateInfo(null);
        if (resumed) {
            startActivity(new Intent(this, PreViewDeviceVideoActivity.class)
                    .putExtra("bundle_device_setup_info", setupInfo)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else {
            pendingAction = new PendingAction() {
                @Override
                public void execute(Context context) {
                    startActivity(new Intent(context, PreViewDeviceVideoActivity.class)
                            .putExtra("bundle_device_setup_info", setupInfo)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            };
        }
    }

    /**
     * Only scrolls; selectPage runs when the scroll settles in the idle handler.
     */
    @Override
    public void onGuideItemClick(int position, GuideItemInfo itemInfo) {
        mGuideRv.smoothScrollToPosition(position);
    }

    private void dismissNoWifiDialog() {
        if (noWifiDialog != null && noWifiDialog.isShowing()) {
            noWifiDialog.dismiss();
        }
    }

    /**
     * Any dismissal of the base progress dialog drops a pending Wi-Fi search.
     */
    @Override
    protected void onDialogDismissed() {
        super.onDialogDismissed();
        wifiSearchPending.set(false);
    }

    /**
     * Scroll listeners are removed first so no late onScrolled runs while the rest is torn down;
     * then tasks, handler messages, dialog, receiver, network callback and timer are released.
     */
    @Override
    protected void onDestroy() {
        mGuideRv.clearOnScrollListeners();
        super.onDestroy();
        if (guideItems != null) {
            guideItems.clear();
            guideItems = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (searchTask != null) {
            searchTask.cancel();
            searchTask = null;
        }
        if (qrSearchTask != null) {
            qrSearchTask.cancel();
            qrSearchTask = null;
        }
        if (deviceListTask != null) {
            deviceListTask.cancel();
            deviceListTask = null;
        }
        if (deviceList != null) {
            deviceList.clear();
            deviceList = null;
        }
        wifiManager = null;

        dismissNoWifiDialog();
        noWifiDialog = null;

        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        // Unregisters only where initDeviceState could have registered the callback.
        if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
            connectivityManager = null;
        }
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.search_guide_status_bar);
    }

    /**
     * Pausing closes the dialog, stops the standalone search and reports the stay on the current
     * page; pages 0 to 3 map to "3020" to "3023".
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        dismissDialog();
        stopQrSearch();

        if (currentPage == 0) {
            reportPageStay("3020");
        } else if (currentPage == 1) {
            reportPageStay("3021");
        } else if (currentPage == 2) {
            reportPageStay("3022");
        } else if (currentPage == 3) {
            reportPageStay("3023");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts stay timing so time spent paused is not counted toward the page.
        lastStayReportTime = System.currentTimeMillis();
        if (settingsOpenTime != 0L) {
            reportSettingsStay();
        }
        resumed = true;
        // A deferred search or navigation runs in place of the default steps below.
        if (pendingAction != null) {
            pendingAction.execute(this);
            pendingAction = null;
        } else {
            refreshWifiName();
            // When TokenUtils.hasValidToken is true, search after 1.5 s behind the progress
            // dialog; otherwise, with a pending Wi-Fi change and Wi-Fi on, show the dialog for up
            // to 10 s via searchTimer.
            if (TokenUtils.hasValidToken(this)) {
                dismissNoWifiDialog();
                showDialog(false);
                if (mainHandler != null) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkWifiAndSearch();
                        }
                    }, 1500L);
                }
            } else if (wifiSearchPending.get()) {
                // A missing WifiManager counts as Wi-Fi enabled.
                if (wifiManager == null || wifiManager.isWifiEnabled()) {
                    dismissNoWifiDialog();
                    showDialog(false);
                    timerRunning = true;
                    if (searchTimer != null) {
                        searchTimer.start();
                    }
                }
            }
        }
    }

    /**
     * Keys must match those read back in onCreate.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("CURRENT_POSITION", currentPage);
        outState.putInt("PAGE_TOTAL_X", pageOffset);
        super.onSaveInstanceState(outState);
    }

    /**
     * The back icon finishes only when canFinish returns false; the settings link opens system
     * Wi-Fi settings and stamps the time for reportSettingsStay.
     */
    @OnClick({R2.id.common_back_iv, R2.id.mt_setting_tv})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.common_back_iv) {
            if (!canFinish()) {
                finish();
            }
        } else if (id == R.id.mt_setting_tv) {
            settingsOpenTime = System.currentTimeMillis();
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    /**
     * Whole seconds spent in Wi-Fi settings, recorded under "9900". settingsOpenTime stays
     * non-zero, so each later resume reports again, measured from this return.
     */
    private void reportSettingsStay() {
        settingsReturnTime = System.currentTimeMillis();
        long dur = (settingsReturnTime - settingsOpenTime) / 1000L;
        com.dalvafen.modulelist.manager.StatCache.getInstance().addStat("9900", dur);
        settingsOpenTime = settingsReturnTime;
    }

    /**
     * The listener carries the target page; after step-one audio it is built with 1.
     */
    private MediaPlayer.OnCompletionListener createPageListener(int position) {
        return new PageCompletionListener(this, position);
    }

    private void removePageCallbacks() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages("next_page");
        }
    }

    /**
     * Centres one card per screen with its neighbours peeking in: each card is the parent width
     * minus 106 dp, with 11 dp on inner sides and 53 dp at the outer ends, mirrored in RTL.
     */
    public class GuideItemDecoration extends RecyclerView.ItemDecoration {
        private float itemSpace = 22f;
        private float edgeMargin = 31f;
        private Context context;
        private boolean isRtl;
        private int cardWidth = -1;
        private int viewHeight = -1;

        public GuideItemDecoration(Context context) {
            this.context = context;
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                isRtl = true;
            }
        }

        /**
         * Pixel distance between the starts of adjacent cards. Valid only after getItemOffsets has
         * measured cardWidth (−1 before). At 3 px per dp in a 1080 px parent: card 1080 − 318 =
         * 762, step 66 + 762 = 828.
         */
        public int getItemStep() {
            return DensityUtils.dp2px(context, itemSpace) + cardWidth;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            int count = parent.getAdapter().getItemCount();
            // Cached from the first call, so every card gets the same width.
            if (cardWidth == -1) {
                cardWidth = parent.getWidth() - DensityUtils.dp2px(context, (edgeMargin + itemSpace) * 2);
            }
            if (viewHeight == -1) {
                viewHeight = parent.getHeight();
            }
            int left, right;
            // At 3 px per dp the first card starts at 159 px and ends at 921, leaving 159 px on
            // the right, so it sits centred; adjacent cards are 33 + 33 = 66 px apart, the gap
            // used by getItemStep.
            if (position == 0) {
                left = DensityUtils.dp2px(context, itemSpace + edgeMargin);
                right = DensityUtils.dp2px(context, itemSpace / 2);
            } else if (position == count - 1) {
                left = DensityUtils.dp2px(context, itemSpace / 2);
                right = DensityUtils.dp2px(context, itemSpace + edgeMargin);
            } else {
                left = DensityUtils.dp2px(context, itemSpace / 2);
                right = DensityUtils.dp2px(context, itemSpace / 2);
            }
            // Spacing is written into the margins, with outRect left empty, and swapped in RTL so
            // the 53 dp outer margin always faces the list edge.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (isRtl) {
                params.setMargins(right, 0, left, 0);
            } else {
                params.setMargins(left, 0, right, 0);
            }
            params.width = cardWidth;
            view.setLayoutParams(params);
        }
    }

}
