package com.dalvafen.device.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.dalvafen.device.activity.discover.AddCommonDeviceActivity;
import com.dalvafen.device.adapter.GuideAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.GuideItemInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.http.DeviceListTask;
import com.dalvafen.device.task.wifi.SearchDeviceTask;
import com.dalvafen.device.utils.DeviceInfoUtils;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.helper.ActionTracker;
import com.dalvafen.modulelist.manager.StatCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.LocaleManager;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 连接 WiFi 热点引导页面
 */
public class X35ConnectDeviceAPGuidedActivity extends DeviceTaskActivity implements GuideAdapter.OnGuideItemClickListener {

    @BindView(R2.id.rv_device_guide_image)
    JARecyclerView mGuideRv;
    @BindView(R2.id.tv_device_wifi_name)
    TextView mWifiTv;
    @BindView(R2.id.tv_setting_tips)
    TextView mSettingTv;
    @BindView(R2.id.ll_camera_page_dot_layout)
    LinearLayout mDotLayout;
    @BindView(R2.id.view_guide_decription_tv)
    TextView mGuideDecTv;
    @BindView(R2.id.tv_device_create_pwd_tips)
    TextView mGuidePwdTipsTv;

    /**
     * Created in initDeviceState. It receives onNetworkChanged posts and the LAN search result,
     * and removePendingPage clears its "next_page" messages. onDestroy sets it to null, so the
     * null checks before each post skip work once the page is gone.
     */
    Handler handler;
    /**
     * True when the intent carried no setup info or an empty eseeId. It sends refreshConnectState
     * to the LAN search instead of the targeted search, and it gates the handling of the device
     * list and of SEARCH_DEVICE_2.
     */
    private boolean searchMode;
    private List<GuideItemInfo> guideItems;
    private GuideItemDecoration itemDecoration;
    /**
     * Cleared on the first drag of the guide list.
     */
    boolean firstGuide = true;
    /**
     * Set by onScrolled from the sign of dx, and read by onPageSelected to decide which page-time
     * report to make.
     */
    private boolean scrollingForward = true;
    /**
     * Sum of horizontal scroll deltas, negated in RTL layouts. It survives recreation through the
     * saved state, and onScrolled divides it by the page width to find the current page.
     */
    private int totalScrollX = 0;
    private DeviceTask deviceListTask;
    /**
     * Stays null until the device-list task finishes or search mode resets it to an empty list.
     * requestDeviceList only fetches while it is null, and onLanDeviceFound checks found devices
     * against it.
     */
    private List<DeviceInfo> deviceList;
    private DeviceTask searchTask, lanSearchTask;
    /**
     * resumed tells onNetworkChanged whether to act now or defer. timerRunning marks that
     * wifiTimer was started by onResume and has not yet been stopped by refreshConnectState.
     */
    private boolean resumed, timerRunning;
    private WifiStateReceiver wifiReceiver;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    private WifiCountDownTimer wifiTimer;
    /**
     * Millisecond timestamps. startTime opens the 1 s window in which network events are ignored.
     * settingsTime and settingsNow measure time spent in system Wi-Fi settings, and pageTime and
     * lastPageTime measure time spent on a guide page.
     */
    private long startTime, settingsNow, settingsTime, pageTime, lastPageTime;
    private int currentPage;
    /**
     * True while a LAN search has been requested and its result is still wanted. onSetupFinish
     * drops any SEARCH_DEVICE_2 result that arrives while this is false.
     */
    private boolean pendingConnect;
    private ConfirmDialog2 waitDialog, exitDialog;
    /**
     * Set by the broadcast receiver after the startup window. It is cleared when a dialog is
     * dismissed, when wifiTimer finishes while running, and in refreshConnectState.
     */
    private AtomicBoolean wifiChanged;
    /**
     * Holds one deferred network-change action, run and cleared in onResume. A later change while
     * paused replaces the earlier one.
     */
    private ResumeCallback pendingCallback;

    /**
     * Reports whole seconds since settingsTime, rounded down by integer division; for example,
     * 7,400 ms is reported as 7. settingsTime then moves to now, so it stays non-zero and every
     * later onResume reports the time since the previous report.
     */
    private void reportSettingsTime() {
        settingsNow = System.currentTimeMillis();
        long settingsSecond = (settingsNow - settingsTime) / 1000L;
        StatCache.getInstance().addStat("9900", settingsSecond);
        settingsTime = settingsNow;
    }

    /**
     * Built lazily once and reused afterwards. The new dialog cannot be dismissed by back or by an
     * outside touch. Only confirm acts, by calling jumpToMain(1, false, 0); cancel and dismiss do
     * nothing.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog2(this);
            exitDialog.show();
            exitDialog.setCancelable(false);
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.contentTv.setText(ResourceIds.EXIT_SETUP_MESSAGE);
            exitDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View v) {
                }

                @Override
                public void confirm(View v) {
                    jumpToMain(1, false, 0);
                }

                @Override
                public void onDismiss(boolean confirmed) {

                }
            });
            exitDialog.setMessageMargins(30.0f, 25.0f, 30.0f, 25.0f);
        }
        // For a newly built dialog the earlier show() already ran, so this check stops a second
        // show; for a reused dialog this is the only show.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    /**
     * Prepares everything the guide needs before the views are wired, so it must run before
     * setupGuideView, which reads guideItems. It also starts the work that runs without user
     * action.
     */
    private void initDeviceState() {
        wifiChanged = new AtomicBoolean(false);
        boolean zh = false;

        // Builds the four pages only once. Four matches the four dots and the cases 0–3 in
        // onPageSelected. The image set is chosen from Locale.getDefault(), while the voice clips
        // are chosen from the LocaleManager locale, so the two can differ.
        if (guideItems == null) {
            guideItems = new ArrayList<>();
            if (Locale.getDefault().getLanguage().contains("zh")) {
                zh = true;
            }
            GuideItemInfo guideItemInfo1 = new GuideItemInfo();
            guideItemInfo1.setImageId(zh ? R.mipmap.ap_guide_step1_zh : R.mipmap.ap_guide_step1_en);
            guideItems.add(guideItemInfo1);

            GuideItemInfo guideItemInfo2 = new GuideItemInfo();
            guideItemInfo2.setImageId(zh ? R.mipmap.ap_guide_step2_zh : R.mipmap.ap_guide_step2_en);
            guideItems.add(guideItemInfo2);

            GuideItemInfo guideItemInfo3 = new GuideItemInfo();
            guideItemInfo3.setImageId(zh ? R.mipmap.ap_guide_step3_zh : R.mipmap.ap_guide_step3_en);
            guideItems.add(guideItemInfo3);

            GuideItemInfo guideItemInfo4 = new GuideItemInfo();
            guideItemInfo4.setImageId(zh ? R.mipmap.ap_guide_step4_zh : R.mipmap.ap_guide_step4_en);
            guideItems.add(guideItemInfo4);

        }

        handler = new Handler();
        // Missing setup info, or an eseeId that is empty, switches the page to search mode. The
        // page then prepares a LAN search tagged SEARCH_DEVICE_2 with 10000, the same figure
        // onSetupCheck tests against, and fetches the account's device list so it can recognise
        // devices that are already added.
        this.setupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        if (setupInfo == null || TextUtils.isEmpty(setupInfo.getEseeId())) {
            searchMode = true;
            lanSearchTask = new SearchDeviceTask(this, DeviceSetupTag.SEARCH_DEVICE_2, 10000);
            lanSearchTask.setListener(this);
            requestDeviceList();
        }

        // Both the receiver and the network callback ignore events within 1000 ms of this
        // timestamp. Registration delivers the current Wi-Fi state right away, and that must not
        // count as a change.
        startTime = System.currentTimeMillis();
        // 10 s in total with 5 s ticks. onTick does nothing, so only onFinish matters.
        wifiTimer = new WifiCountDownTimer(10000L, 5000L);
        // Registered only once and unregistered in onDestroy. Both actions lead into
        // WifiStateReceiver.onReceive.
        if (wifiReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            this.wifiReceiver = new WifiStateReceiver();
            registerReceiver(wifiReceiver, intentFilter);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkRequest request = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build();
                // ConnectivityManager calls this on its own thread, so the work is posted to the
                // main handler. lastNetwork compares the networks' string forms, so a repeated
                // onAvailable for the same network is dropped.
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    private String lastNetwork;

                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                        String current = network.toString();
                        if (System.currentTimeMillis() - startTime < 1000L) {
                            return;
                        }
                        if (current.equals(lastNetwork)) {
                            return;
                        }
                        lastNetwork = current;
                        if (handler != null) {
                            handler.post(new Runnable() {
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
        // A page restored from saved state is re-selected, which resets the dots and plays that
        // page's voice. Otherwise the intro voice plays and its completion chains into the step-1
        // voice. A language other than zh or en plays nothing.
        if (currentPage > 0) {
            onPageSelected(currentPage);
        } else {
            String lan = LocaleManager.getInstance().getLocale().getLanguage();
            if (lan.contains("zh")) {
                playRawSoundWithListener(R.raw.ap_guide_intro_zh, X35ConnectDeviceAPGuidedActivity.this::playFirstVoice);
            } else if (lan.contains("en")) {
                playRawSoundWithListener(R.raw.ap_guide_intro_en, X35ConnectDeviceAPGuidedActivity.this::playSecondVoice);
            }
        }

    }

    /**
     * Used as the intro clip's completion listener, so mp is the finished player and goes unused.
     * The step-1 clip then gets a completion listener for page index 1.
     */
    private void playFirstVoice(MediaPlayer mp) {
        playRawSoundWithListener(R.raw.ap_guide_step1_zh, createCompletionListener(1));
    }

    private void playSecondVoice(MediaPlayer mp) {
        playRawSoundWithListener(R.raw.ap_guide_step1_en, createCompletionListener(1));
    }

    /**
     * The 1 s check is repeated here because the pre-Lollipop receiver calls this method directly.
     * The handling is identical whether it runs now or from onResume: close the wait dialog, show
     * the base dialog, then refresh.
     */
    private void onNetworkChanged() {
        if (System.currentTimeMillis() - startTime >= 1000L) {
            updateWifiName();
            if (resumed) {
                dismissWaitDialog();
                showDialog(false);
                refreshConnectState();
            } else {
                // run once the page is visible again
                pendingCallback = new ResumeCallback() {
                    @Override
                    public void onResumed(Context context) {
                        dismissWaitDialog();
                        showDialog(false);
                        refreshConnectState();
                    }
                };
            }
        }
    }

    /**
     * Only closes the dialog when it exists and is showing, so it is harmless to call before
     * showWaitDialog or after onDestroy.
     */
    private void dismissWaitDialog() {
        Dialog dialog = this.waitDialog;
        if (dialog != null && dialog.isShowing()) {
            this.waitDialog.dismiss();
        }
    }

    /**
     * Returns whether the shown label changed. When there is no SSID, it returns true only if a
     * name was showing before, then clears and hides the label. When there is an SSID, it returns
     * true if the new prefixed text differs; for example, "A" shown and "B" joined gives true.
     */
    private boolean updateWifiName() {
        boolean connected;
        Object[] wifiInfo = NetworkUtils.getWifiInfo(this);
        // Element 0 is treated as the SSID string. Android reports "<unknown ssid>" when the name
        // is unavailable, which this treats the same as no Wi-Fi.
        if (wifiInfo == null || ((String) wifiInfo[0]).contains("unknown ssid")) {
            connected = !TextUtils.isEmpty(mWifiTv.getText().toString());
            mWifiTv.setText("");
            mWifiTv.setVisibility(View.INVISIBLE);
        } else {
            String name = String.format(getResourceString(ResourceIds.CURRENT_WIFI_PREFIX) + "%1$s", wifiInfo[0]);
            connected = !name.equals(mWifiTv.getText().toString());
            mWifiTv.setText(name);
            mWifiTv.setVisibility(View.VISIBLE);
        }
        return connected;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_x35_connect_device_ap_guided;
    }

    /**
     * Returning true after dismissing the dialog replaces the base check for that call.
     * SEARCH_DEVICE_1 returns true once interval reaches twice the task's remaining time. In
     * search mode SEARCH_DEVICE_2 returns true once interval + 5 reaches 10000; for example, 9995
     * already qualifies. GET_DEVICE_LIST resets the list and then defers to super.
     */
    @Override
    public boolean onSetupCheck(DeviceSetupTag name, Object result, long interval) {
        if (name == DeviceSetupTag.SEARCH_DEVICE_1) {
            if (interval >= searchTask.getRemainingTime() * 2L) {
                dismissDialog();
                return true;
            }
        } else if (name == DeviceSetupTag.SEARCH_DEVICE_2) {
            if (searchMode && interval + 5L >= 10000L) {
                dismissDialog();
                pendingConnect = false;
                return true;
            }
        } else if (name == DeviceSetupTag.GET_DEVICE_LIST) {
            if (searchMode) {
                deviceList = new ArrayList<>();
            }
        }
        return super.onSetupCheck(name, result, interval);
    }

    /**
     * When a targeted search or a search-mode LAN search starts, the dialog is closed, and the LAN
     * search also clears pendingConnect.
     */
    @Override
    public void onSetupStart(DeviceSetupTag name, Object extra) {
        super.onSetupStart(name, extra);
        if (name == DeviceSetupTag.SEARCH_DEVICE_1) {
            dismissDialog();
        } else if (name == DeviceSetupTag.SEARCH_DEVICE_2) {
            if (searchMode) {
                dismissDialog();
                pendingConnect = false;
            }
        } else if (name == DeviceSetupTag.GET_DEVICE_LIST) {
            if (searchMode) {
                deviceList = new ArrayList<>();
            }
        }
    }

    /**
     * A targeted search result replaces setupInfo when it is non-null, and the page then moves on,
     * so jumpToNextStep always has setupInfo. A LAN result is only handled in search mode while
     * pendingConnect is set. A device-list result fills deviceList.
     */
    @Override
    public void onSetupFinish(DeviceSetupTag name, Object result, boolean success) {
        super.onSetupFinish(name, result, success);
        if (name == DeviceSetupTag.SEARCH_DEVICE_1) {
            if (result != null) {
                this.setupInfo = (DeviceSetupInfo) result;
            }
            dismissDialog();
            jumpToNextStep();
        } else if (name == DeviceSetupTag.SEARCH_DEVICE_2) {
            if (searchMode && handler != null && pendingConnect) {
                // The result is handled on the main thread. pendingConnect is checked again inside
                // because stopLanSearch can run before the post executes. Any exception while
                // converting the result drops that result silently.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LanDeviceInfo lanDeviceInfo = AddCommonDeviceActivity.convertToLanDevice(result);
                            if (lanDeviceInfo == null) {
                                return;
                            }
                            // When a token parses out of the device ID, it becomes the eseeId used
                            // for the duplicate check and the setup info.
                            String eseeID = TokenUtils.parseToken(lanDeviceInfo.getDeviceID());
                            if (!TextUtils.isEmpty(eseeID)) {
                                lanDeviceInfo.setEseeId(eseeID);
                            }
                            // Only single-channel devices end the search; other device results are
                            // ignored and the search keeps running.
                            if (lanDeviceInfo.getChannelCount() == 1) {
                                if (pendingConnect) {
                                    stopLanSearch();
                                    onLanDeviceFound(lanDeviceInfo);
                                }
                            }

                        } catch (Exception e) {
                            return;
                        }
                    }
                });
            }
        } else if (name == DeviceSetupTag.GET_DEVICE_LIST) {
            if (searchMode) {
                DeviceListInfo info = (DeviceListInfo) result;
                if (info != null) {
                    deviceList = info.getList();
                    // A result with no list becomes an empty list. requestDeviceList then does not
                    // fetch again, and onLanDeviceFound finds no duplicates.
                    if (deviceList == null) {
                        deviceList = new ArrayList<>();
                    }
                }
            }
        }
    }

    /**
     * Returns a NextPageListener built from this activity and the page index passed in.
     */
    private MediaPlayer.OnCompletionListener createCompletionListener(int index) {
        return new NextPageListener(this, index);
    }

    /**
     * updateDots runs before currentPage is overwritten, so the old dot is switched off. Times are
     * reported only for some page and direction pairs; for example, moving forward onto page 2
     * reports, while moving forward onto page 0 or backward onto page 3 reports nothing.
     */
    private void onPageSelected(int position) {
        updateDots(currentPage, position);
        currentPage = position;

        if (position == 0) {
            if (!scrollingForward) {
                reportPageTime("3021");
            }
        } else if (position == 1) {
            if (scrollingForward) {
                reportPageTime("3020");
            } else {
                reportPageTime("3022");
            }
        } else if (position == 2) {
            if (scrollingForward) {
                reportPageTime("3021");
            } else {
                reportPageTime("3023");
            }
        } else if (position == 3) {
            if (scrollingForward) {
                reportPageTime("3022");
            }
        }

        // Drops any handler messages queued with the "next_page" token before this page starts its
        // own voice.
        removePendingPage();

        MediaPlayer.OnCompletionListener completeListener = null;
        // The last page gets no completion listener, so its voice does not chain further. With
        // four items, position 3 gets null and position 2 gets a listener for page 3.
        if (position < guideItems.size() - 1) {
            completeListener = createCompletionListener(position + 1);
        }
        String lan = LocaleManager.getInstance().getLocale().getLanguage();

        switch (position) {
            case 0:
                mGuideDecTv.setText(ResourceIds.AP_GUIDE_STEP1_DESC);
                mGuidePwdTipsTv.setVisibility(View.GONE);
                if (lan.contains("zh")) {
                    playRawSoundWithListener(R.raw.ap_guide_step1_zh, completeListener);
                } else if (lan.contains("en")) {
                    playRawSoundWithListener(R.raw.ap_guide_step1_en, completeListener);
                }
                break;
            case 1:
                mGuideDecTv.setText(ResourceIds.AP_GUIDE_STEP2_DESC);
                mGuidePwdTipsTv.setVisibility(View.VISIBLE);
                if (lan.contains("zh")) {
                    playRawSoundWithListener(R.raw.ap_guide_step2_zh, completeListener);
                } else if (lan.contains("en")) {
                    playRawSoundWithListener(R.raw.ap_guide_step2_en, completeListener);
                }
                break;
            case 2:
                mGuideDecTv.setText(ResourceIds.AP_GUIDE_STEP3_DESC);
                mGuidePwdTipsTv.setVisibility(View.GONE);
                if (lan.contains("zh")) {
                    playRawSoundWithListener(R.raw.ap_guide_step3_zh, completeListener);
                } else if (lan.contains("en")) {
                    playRawSoundWithListener(R.raw.ap_guide_step3_en, completeListener);
                }
                break;
            case 3:
                mGuideDecTv.setText(ResourceIds.AP_GUIDE_STEP4_DESC);
                mGuidePwdTipsTv.setVisibility(View.GONE);
                if (lan.contains("zh")) {
                    playRawSoundWithListener(R.raw.ap_guide_step4_zh, completeListener);
                } else if (lan.contains("en")) {
                    playRawSoundWithListener(R.raw.ap_guide_step4_en, completeListener);
                }
                break;
        }
    }

    private void removePendingPage() {
        if (handler != null) {
            handler.removeCallbacksAndMessages("next_page");
        }
    }

    /**
     * Both indices must lie in 0..3 and the layout must hold at least four dots; otherwise nothing
     * changes. The enabled state marks the dot of the current page.
     */
    private void updateDots(int from, int to) {
        if (from < 0 || from > 3) {
            return;
        }

        if (to < 0 || to > 3) {
            return;
        }

        if (mDotLayout == null || mDotLayout.getChildCount() < 4) {
            return;
        }

        mDotLayout.getChildAt(from).setEnabled(false);
        mDotLayout.getChildAt(to).setEnabled(true);
    }

    /**
     * Closes the wait dialog, then runs SEARCH_DEVICE_1 with the current setupInfo. The first call
     * creates the task and runs it with a first argument of 0. A task that is already running is
     * asked to stop and run again with 1000 instead. An idle task simply runs again.
     */
    private void startSearchTask() {
        Dialog dialog = this.waitDialog;
        if (dialog != null && dialog.isShowing()) {
            this.waitDialog.dismiss();
        }

        if (this.searchTask == null) {
            this.searchTask = new SearchDeviceTask(this, DeviceSetupTag.SEARCH_DEVICE_1, 5000);
            this.searchTask.setListener(this);
            this.searchTask.exec(0L, setupInfo, Boolean.TRUE, false, false, false);
        } else if (this.searchTask.isRunning()) {
            this.searchTask.requestStop();
            this.searchTask.exec(1000L, setupInfo, Boolean.TRUE, false, false, false);
        } else {
            this.searchTask.exec(0L, setupInfo, Boolean.TRUE, false, false, false);
        }
    }

    /**
     * Does nothing outside search mode or while a request is already pending. It only starts the
     * task when the task is not running.
     */
    private void startLanSearch() {
        if (searchMode) {
            if (!pendingConnect) {
                pendingConnect = true;
                DeviceTask deviceTask = lanSearchTask;
                if (deviceTask != null) {
                    if (!deviceTask.isRunning()) {
                        lanSearchTask.exec(0L, null, Boolean.TRUE, false, false, false);
                    }
                }
            }
        }
    }

    /**
     * Clears pendingConnect so any late result is ignored, then asks a running LAN search to stop.
     */
    private void stopLanSearch() {
        if (!searchMode) {
            return;
        }
        this.pendingConnect = false;
        DeviceTask deviceTask = this.lanSearchTask;
        if (deviceTask != null && deviceTask.isRunning()) {
            this.lanSearchTask.requestStop();
        }
    }

    /**
     * A device whose eseeId matches one in the account list ends the flow with an "already added"
     * toast. Otherwise setupInfo is filled from the LAN info and the page moves on.
     */
    private void onLanDeviceFound(LanDeviceInfo lanDeviceInfo) {
        List<DeviceInfo> list = deviceList;
        if (list != null) {
            for (DeviceInfo info : list) {
                if (!TextUtils.isEmpty(info.getEseeid()) && info.getEseeid().equals(lanDeviceInfo.getEseeId())) {
                    dismissDialog();
                    showToastResource(ResourceIds.DEVICE_ALREADY_ADDED);
                    return;
                }
            }
        }
        if (setupInfo == null) {
            setupInfo = new DeviceSetupInfo();
        }
        setupInfo.setEseeId(lanDeviceInfo.getEseeId());
        setupInfo.setChannelCount(lanDeviceInfo.getChannelCount());
        setupInfo.setDeviceType(lanDeviceInfo.getDeviceType());
        setupInfo.setDeviceId(lanDeviceInfo.getDeviceID());
        setupInfo.setSerialId("JA" + lanDeviceInfo.getDeviceID());
        // The type set from the LAN info is replaced here: 0 by default, or 46 when the device ID
        // starts with "F". For example, ID "F123" gives type 46 and serial "JAF123". copyLanInfo
        // runs afterwards, and the login is always "admin" with an empty password.
        setupInfo.setDeviceType(0);
        if (!TextUtils.isEmpty(lanDeviceInfo.getDeviceID()) && lanDeviceInfo.getDeviceID().startsWith("F")) {
            setupInfo.setDeviceType(46);
        }
        DeviceInfoUtils.copyLanInfo(lanDeviceInfo, setupInfo);
        setupInfo.setDeviceUser("admin");
        setupInfo.setDevicePassword("");
        jumpToNextStep();

    }

    /**
     * Temporary setup info goes to X35DeviceNameActivity; any other goes to
     * X35ConnectWiredDeviceActivity, marked WIRED. When the top activity already has the target's
     * simple name, nothing is started, so repeated results cannot open a second copy. The guide
     * finishes after starting the next screen.
     */
    private void jumpToNextStep() {

        Class clazz = X35ConnectWiredDeviceActivity.class;
        if (setupInfo.isTemp()) {
            clazz = X35DeviceNameActivity.class;
        }
        Class topActivityClass = AppManager.getInstance().getTopActivity().getClass();

        if (topActivityClass.getSimpleName().equals(clazz.getSimpleName())) {
            return;
        }

        if (setupInfo.isTemp()) {
            Intent intent = new Intent(this, X35DeviceNameActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            startActivity(intent);
            finish();
        } else {

            setupInfo.setType(DeviceSetupType.WIRED);
            Intent intent = new Intent(this, X35ConnectWiredDeviceActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Creates the task on first use. It only fetches while deviceList is null, and it restarts a
     * run already in flight, passing authToken.
     */
    private void requestDeviceList() {
        if (deviceListTask == null) {
            deviceListTask = new DeviceListTask(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
            deviceListTask.setListener(this);
        }
        DeviceTask deviceTask = deviceListTask;
        if (deviceTask != null && deviceList == null) {
            if (deviceTask.isRunning()) {
                deviceListTask.requestStop();
            }
            deviceListTask.exec(0L, authToken, null, Boolean.TRUE);
        }
    }

    /**
     * Rebuilds four 8 dp dots, each spaced one dot width from the previous, with only the first
     * enabled to match page 0.
     */
    private void initDots() {
        if (mDotLayout == null) {
            return;
        }
        mDotLayout.removeAllViews();
        int size = DensityUtils.dpToPx(this, 8.0f);
        for (int i = 0; i < 4; i++) {
            View dot = new View(this);
            dot.setBackgroundResource(R.drawable.guide_page_dot_bg);
            dot.setEnabled(i == 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            if (i != 0) {
                lp.leftMargin = size;
            }
            mDotLayout.addView(dot, lp);
        }
    }

    /**
     * PagerSnapHelper makes each fling settle on one page, and GuideItemDecoration sizes the pages
     * so that onScrolled can work out the page width. The list scrolls to currentPage so a
     * restored page is shown again.
     */
    private void setupGuideView() {
        mSettingTv.setText(ResourceIds.AP_GUIDE_SETTING_TIPS);
        initDots();
        mGuideRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        GuideAdapter guideAdapter = new GuideAdapter(this);
        guideAdapter.setOnGuideItemClickListener(this);
        mGuideRv.setAdapter(guideAdapter);
        guideAdapter.setData(guideItems);
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(mGuideRv);
        itemDecoration = new GuideItemDecoration(this);

        mGuideRv.addItemDecoration(itemDecoration);
        mGuideRv.smoothScrollToPosition(currentPage);
        mGuideRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private float scaleFactor = 0.93f;
            private float alphaFactor = 0.5f;
            private int lastPosition = -1;
            // Computed once from the default locale. It flips the sign of dx so that totalScrollX
            // grows when moving toward later pages.
            private boolean rtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                if (firstGuide && state == RecyclerView.SCROLL_STATE_DRAGGING) {
                    firstGuide = false;
                }
                // When scrolling stops, the page in the middle of the visible range is chosen. For
                // example, first 1 and last 3 give page 2; first 0 and last 1 give page 0; first 2
                // and last 3 give page 3. lastPosition starts at -1 and stops the same page from
                // being selected twice in a row.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    if (firstVisible == lastVisible) {
                        if (firstVisible != lastPosition) {
                            onPageSelected(firstVisible);
                            lastPosition = firstVisible;
                        }
                    } else if ((firstVisible + lastVisible) % 2 == 0) {
                        int pos = (firstVisible + lastVisible) / 2;
                        if (pos != lastPosition) {
                            onPageSelected(pos);
                            lastPosition = pos;
                        }
                    } else {
                        if (firstVisible == 0) {
                            if (firstVisible != lastPosition) {
                                onPageSelected(0);
                                lastPosition = firstVisible;
                            }
                        } else if (lastVisible != lastPosition) {
                            onPageSelected(lastVisible);
                            lastPosition = lastVisible;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The page index is totalScrollX divided by the page width, and the offset is the
                // remainder. For example, a page width of 800 and a total of 1900 give position 2
                // and offset 300, so the drag is 37.5% of the way to page 3.
                totalScrollX += (rtl ? -dx : dx);
                int position = totalScrollX / itemDecoration.getPageWidth();
                int offset = totalScrollX % itemDecoration.getPageWidth();
                int itemCount = recyclerView.getAdapter().getItemCount();
                if (itemCount > 1) {
                    View view = recyclerView.getLayoutManager().findViewByPosition(position);
                    // At rest the current page is full size and opaque, while its neighbours are
                    // scaled to 0.93 and set to half opacity.
                    if (offset == 0) {
                        if (view != null) {
                            view.setScaleY(1.0f);
                            view.setAlpha(1.0f);
                        }
                        if (position == 0) {
                            View nextView = recyclerView.getLayoutManager().findViewByPosition(position + 1);
                            if (nextView != null) {
                                nextView.setScaleY(scaleFactor);
                                nextView.setAlpha(0.5f);
                            }
                        } else if (position == itemCount - 1) {
                            View previousView = recyclerView.getLayoutManager().findViewByPosition(position - 1);
                            if (previousView != null) {
                                previousView.setScaleY(scaleFactor);
                                previousView.setAlpha(0.5f);
                            }
                        } else {
                            View nextView = recyclerView.getLayoutManager().findViewByPosition(position + 1);
                            if (nextView != null) {
                                nextView.setScaleY(scaleFactor);
                                nextView.setAlpha(0.5f);
                            }
                            View previousView = recyclerView.getLayoutManager().findViewByPosition(position - 1);
                            if (previousView != null) {
                                previousView.setScaleY(scaleFactor);
                                previousView.setAlpha(0.5f);
                            }
                        }
                    } else if (dx > 0) {
                        scrollingForward = true;
                        float scale = 1.0f - 1.0f * offset / (float) itemDecoration.getPageWidth() * (1.0f - scaleFactor);
                        float alpha = 1.0f - 1.0f * offset / (float) itemDecoration.getPageWidth() * (1.0f - alphaFactor);
                        if (view != null) {
                            view.setScaleY(scale);
                            view.setAlpha(alpha);
                        }
                        View nextView = recyclerView.getLayoutManager().findViewByPosition(position + 1);
                        scale = scaleFactor + 1.0f * offset / (float) itemDecoration.getPageWidth() * (1.0f - scaleFactor);
                        alpha = alphaFactor + 1.0f * offset / (float) itemDecoration.getPageWidth() * (1.0f - alphaFactor);
                        if (nextView != null) {
                            nextView.setScaleY(scale);
                            nextView.setAlpha(alpha);
                        }
                    } else {
                        scrollingForward = false;
                        float scale = scaleFactor + ((1.0f - 1.0f * offset / itemDecoration.getPageWidth()) * (1.0f - scaleFactor));
                        float alpha = alphaFactor + ((1.0f - 1.0f * offset / itemDecoration.getPageWidth()) * (1.0f - alphaFactor));
                        if (view != null) {
                            view.setScaleY(scale);
                            view.setAlpha(alpha);
                        }
                        View nextView = recyclerView.getLayoutManager().findViewByPosition(position + 1);
                        float nextScale = scaleFactor + 1.0f * offset / (float) itemDecoration.getPageWidth() * (1.0f - scaleFactor);
                        float nextAlpha = alphaFactor + 1.0f * offset / (float) itemDecoration.getPageWidth() * (1.0f - alphaFactor);
                        if (nextView != null) {
                            nextView.setScaleY(nextScale);
                            nextView.setAlpha(nextAlpha);
                        }
                    }
                }
            }
        });
    }

    /**
     * The back image finishes the page only when canFinish() returns false. Tapping the settings
     * tip records an event and stamps settingsTime so that onResume can report the time spent
     * away, then opens the system Wi-Fi settings.
     */
    @OnClick({R2.id.lib_device_left_back_img, R2.id.tv_setting_tips})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.lib_device_left_back_img) {
            if (!canFinish()) {
                finish();
            }
        } else if (id == R.id.tv_setting_tips) {
            ActionTracker.getInstance().recordEvent("2017/1/2");
            settingsTime = System.currentTimeMillis();
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * Records the whole seconds since lastPageTime under a single event key, then restarts the
     * measurement from now.
     */
    private void reportPageTime(String statId) {
        pageTime = System.currentTimeMillis();
        long duration = (pageTime - lastPageTime) / 1000L;
        ActionTracker.getInstance().recordTimedEvent("2017/1/1", duration);
        lastPageTime = pageTime;
    }

    /**
     * Keeps the page and the scroll sum so a recreated activity can restore the selected page and
     * keep the scroll maths consistent.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("CURRENT_POSITION", currentPage);
        outState.putInt("PAGE_TOTAL_X", totalScrollX);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so the restored values are already in the fields when any
        // later setup reads them.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("CURRENT_POSITION", 0);
            totalScrollX = savedInstanceState.getInt("PAGE_TOTAL_X", 0);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Scroll listeners are cleared first so scrolling cannot call onPageSelected during teardown.
     * Setting the handler to null makes later network callbacks skip their posts. The tasks are
     * cancelled, the receiver and network callback are unregistered, the timer is cancelled and
     * both dialogs are closed.
     */
    @Override
    protected void onDestroy() {
        mGuideRv.clearOnScrollListeners();
        super.onDestroy();
        if (guideItems != null) {
            guideItems.clear();
            guideItems = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (searchTask != null) {
            searchTask.cancel();
            searchTask = null;
        }

        if (lanSearchTask != null) {
            lanSearchTask.cancel();
            lanSearchTask = null;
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
        dismissWaitDialog();
        waitDialog = null;

        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }

        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
                connectivityManager = null;
            }
        }

        if (wifiTimer != null) {
            wifiTimer.cancel();
            wifiTimer = null;
        }

        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }


    }

    /**
     * While paused, network changes are deferred, the LAN search stops, and the current page's
     * time is reported.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        dismissDialog();
        stopLanSearch();
        if (currentPage == 0) {
            reportPageTime("3020");
        } else if (currentPage == 1) {
            reportPageTime("3021");
        } else if (currentPage == 2) {
            reportPageTime("3022");
        } else if (currentPage == 3) {
            reportPageTime("3023");
        }
    }

    /**
     * A stored network change wins. Otherwise, without a valid token, a Wi-Fi change while Wi-Fi
     * is enabled, or while there is no WifiManager, shows the dialog and starts wifiTimer. With a
     * valid token the dialog is shown on every resume, and refreshConnectState runs after 1.5 s.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lastPageTime = System.currentTimeMillis();
        if (settingsTime != 0L) {
            reportSettingsTime();
        }
        resumed = true;
        if (pendingCallback != null) {
            pendingCallback.onResumed(this);
            pendingCallback = null;
        } else {
            updateWifiName();
            if (!TokenUtils.hasValidToken(this)) {
                if (wifiChanged.get() && (wifiManager == null || wifiManager.isWifiEnabled())) {
                    dismissWaitDialog();
                    showDialog(false);
                    timerRunning = true;
                    if (wifiTimer != null) {
                        wifiTimer.start();
                    }
                }
            } else {
                dismissWaitDialog();
                showDialog(false);
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshConnectState();
                        }
                    }, 1500L);
                }
            }
        }
    }

    /**
     * Back never finishes the page directly; it goes through the exit confirmation.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Closing a dialog consumes any pending Wi-Fi change, so a later onResume only reacts to a new
     * one.
     */
    @Override
    protected void onDialogDismissed() {
        super.onDialogDismissed();
        wifiChanged.set(false);
    }

    /**
     * Stops a running wifiTimer and consumes the change flag before choosing a path. Without a
     * valid token the wait dialog is shown. Otherwise search mode starts the LAN search, and any
     * other case starts the targeted search.
     */
    private void refreshConnectState() {
        if (timerRunning) {
            timerRunning = false;
            CountDownTimer countDownTimer = wifiTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        if (wifiChanged.get()) {
            wifiChanged.set(false);
        }
        if (!TokenUtils.hasValidToken(this)) {
            dismissDialog();
            showWaitDialog();
        } else if (searchMode) {
            startLanSearch();
        } else {
            startSearchTask();
        }
    }

    /**
     * Built lazily once with only a confirm button, then reused. As in showExitDialog, the first
     * call shows it before its views are configured.
     */
    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new ConfirmDialog2(this);
            waitDialog.show();
            waitDialog.titleTv.setVisibility(View.VISIBLE);
            waitDialog.titleTv.setText(ResourceIds.WAIT_DIALOG_TITLE);
            waitDialog.titleTv.setTextSize(16.0f);
            waitDialog.titleTv.setTextColor(getResources().getColor(R.color.dialog_title_text));
            waitDialog.setTitleMargin(14.0f);
            waitDialog.contentTv.setText(ResourceIds.WAIT_DIALOG_MESSAGE);
            waitDialog.setMessageMargins(35.0f, 21.0f, 35.0f, 23.0f);
            waitDialog.hideCancelButton();
            waitDialog.confirmTv.setText(ResourceIds.WAIT_DIALOG_CONFIRM);
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    /**
     * Tapping a guide image scrolls to it. onPageSelected then follows from the idle scroll state,
     * not from this method.
     */
    @Override
    public void onGuideItemClick(int position, GuideItemInfo guideItemInfo) {
        mGuideRv.smoothScrollToPosition(position);
    }

    /**
     * The state setup has to come first because setupGuideView passes guideItems to the adapter
     * and scrolls to currentPage.
     */
    @Override
    protected void init() {
        super.init();
        initDeviceState();
        setupGuideView();
    }

    /**
     * Replaces the image back button with a text one. The text one only opens the exit
     * confirmation, and only when canFinish() returns false.
     */
    @Override
    protected void setBackButton() {
        FrameLayout titleFl = findViewById(R.id.title_bar_layout);
        titleFl.setBackgroundColor(getResources().getColor(R.color.guide_title_bar_bg));
        findViewById(R.id.lib_device_left_back_img).setVisibility(View.GONE);
        FrameLayout leftBackFl = findViewById(R.id.left_back_layout);
        leftBackFl.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) leftBackFl.getLayoutParams();
        lp.setMarginStart(DensityUtils.dpToPx(this, 11.0f));
        leftBackFl.setLayoutParams(lp);
        TextView leftBackTv = findViewById(R.id.left_back_tv);
        leftBackTv.setTextColor(getResources().getColor(R.color.guide_back_text));
        leftBackTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        leftBackTv.setText(ResourceIds.BACK_TEXT);
        leftBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canFinish()) {
                    showExitDialog();
                }
            }
        });
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.guide_status_bar);
    }

    /**
     * The fixed status bar color is applied after super, so it is the last color this call sets.
     */
    @Override
    public void setODMColor(View titleFl) {
        super.setODMColor(titleFl);
        StatusBarUtils2.setStatusBarColor(this, Color.parseColor("#F0F0F5"));
    }

    /**
     * Item width is the parent width minus twice 53 dp, so the neighbouring pages peek in. Margins
     * are 53 dp outside the first and last items and 11 dp on every other side, so adjacent items
     * are 22 dp apart. At a 3x density and a width of 1080 px this gives 762 px items and an 828
     * px page width.
     */
    public class GuideItemDecoration extends RecyclerView.ItemDecoration {

        private float edgeSize = 22;
        private float itemSize = 31;
        private int itemWidthPx = -1;
        private boolean rtl;
        private Context context;
        private int viewHeight = -1;

        public GuideItemDecoration(Context context) {
            this.context = context;
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                rtl = true;
            }
        }

        /**
         * Horizontal scroll distance of one page: item width plus the gap between items.
         */
        public int getPageWidth() {
            // Depends on itemWidthPx, which stays at -1 until getItemOffsets has run once.
            return DensityUtils.dpToPx(context, edgeSize) + itemWidthPx;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            int tempCount = parent.getAdapter().getItemCount();
            // The width and height are measured on the first call and cached. The spacing is
            // applied through the child's layout params, so outRect stays as super left it.
            if (itemWidthPx == -1) {
                itemWidthPx = parent.getWidth() - DensityUtils.dpToPx(context, (itemSize + edgeSize) * 2);
            }
            if (viewHeight == -1) {
                viewHeight = parent.getHeight();
            }
            int leftMargin;
            int rightMargin;
            if (position == 0) {
                leftMargin = DensityUtils.dpToPx(context, edgeSize + itemSize);
                rightMargin = DensityUtils.dpToPx(context, edgeSize / 2);
            } else if (position == tempCount - 1) {
                leftMargin = DensityUtils.dpToPx(context, edgeSize / 2);
                rightMargin = DensityUtils.dpToPx(context, edgeSize + itemSize);
            } else {
                leftMargin = DensityUtils.dpToPx(context, edgeSize / 2);
                rightMargin = DensityUtils.dpToPx(context, edgeSize / 2);
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // RTL layouts swap the outer and inner margins so the 53 dp edge sits on the leading
            // side.
            if (rtl) {
                layoutParams.setMargins(rightMargin, 0, leftMargin, 0);
            } else {
                layoutParams.setMargins(leftMargin, 0, rightMargin, 0);
            }
            layoutParams.width = itemWidthPx;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Any Wi-Fi network-state broadcast after the 1 s window marks wifiChanged. Below Lollipop it
     * also calls onNetworkChanged on the first event that reports a connection and on each change
     * into connected; newer versions rely on the network callback for that. When Wi-Fi turns off,
     * the name label is refreshed unless the page is finishing.
     */
    private class WifiStateReceiver extends BroadcastReceiver {

        /**
         * Stays null until the first network-state event after the startup window, then follows
         * the last connected state seen.
         */
        private AtomicBoolean connectedState;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                if (System.currentTimeMillis() - startTime >= 1000L) {
                    wifiChanged.set(true);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        if (networkInfo != null) {
                            boolean currentConnected = networkInfo.isConnected();
                            if (connectedState == null) {
                                connectedState = new AtomicBoolean(currentConnected);
                                if (currentConnected) {
                                    onNetworkChanged();
                                }
                            } else if (connectedState.get() != currentConnected) {
                                connectedState.set(currentConnected);
                                if (currentConnected) {
                                    onNetworkChanged();
                                }
                            }
                        }
                    }
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int flag = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (flag == WifiManager.WIFI_STATE_DISABLED) {
                    if (isFinishing()) {
                        return;
                    }
                    updateWifiName();
                }
            }
        }
    }

    /**
     * onFinish only acts while timerRunning is still set; it then closes the dialog and consumes
     * the Wi-Fi change. A refresh before that point clears the flag and cancels the timer.
     */
    private class WifiCountDownTimer extends CountDownTimer {
        public WifiCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (timerRunning) {
                dismissDialog();
                if (wifiChanged.get()) {
                    wifiChanged.set(false);
                }
            }
        }
    }

    /**
     * Holds an action deferred until the page is visible; onResume runs it once with the activity
     * as the context.
     */
    public interface ResumeCallback {
        void onResumed(Context context);
    }

}
