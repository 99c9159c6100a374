/*
 * Screen shown when device setup can't find a device; it tells the user how to fix their Wi-Fi and
 * then looks for a single-channel device on the local network. On first resume it loads the
 * account's device list through a DeviceListTask; on later resumes, or when the network receiver
 * reports a valid token, it starts a timed SearchDeviceTask. Task callbacks come back through
 * onSetupCheck, onSetupStart and onSetupFinish, which share the searching, deviceListLoaded and
 * devices state. A found device is checked against the loaded list, turned into a DeviceSetupInfo
 * and passed to PreViewDeviceVideoActivity, at once if the screen is resumed or else on the next
 * onResume.
 */
package com.dalvafen.device.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.receiver.wifi.WifiEventReceiver;
import com.dalvafen.device.receiver.wifi.WifiStateReceiver;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.http.DeviceListTask;
import com.dalvafen.device.task.wifi.SearchDeviceTask;
import com.dalvafen.device.utils.DeviceInfoUtils;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.VerticalCenterImageSpan;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;
import java.util.Locale;

public class DeviceNotFoundActivity extends DeviceTaskActivity {

    /**
     * Compared with the elapsed search time in onSetupCheck to decide when the dialog is dismissed
     * near the end of a search.
     */
    private static final long WARN_STOP_SEARCH_TIME = 5;
    /**
     * Search timeout in seconds, multiplied by 1000 when the search task is built, giving 10000
     * ms.
     */
    private static final long MAX_SEARCH_TIME = 10;
    /**
     * Delay in milliseconds before onResume hides the waiting dialog when there is no valid token
     * and the network has not come back.
     */
    private static final long NETWORK_DELAY = 3000;

    // 索引3和5的文字在initViews中单独拼接，这里只占位
    private static final int[] textResIds = {
            ResourceIds.device_not_found_tip1,
            ResourceIds.device_not_found_tip2,
            ResourceIds.device_not_found_tip3,
            3,
            ResourceIds.device_not_found_tip5,
            5,
            ResourceIds.device_not_found_warning
    };

    @BindView(3352)
    LinearLayout mContentLl;
    @BindView(3722)
    TextView mJumpBtn;
    @BindView(4046)
    TextView mRetryBtn;
    @BindView(3941)
    ImageView mPhoneIv;
    @BindView(4432)
    TextView mWarningTv;

    /**
     * Created in initDeviceState and cleared in onDestroy; callbacks check it for null so nothing
     * is posted after destroy.
     */
    private Handler handler;

    private DeviceTask wifiSearchTask;
    /**
     * Device list from the last finished list query; onLanDeviceFound compares found devices
     * against it.
     */
    private List<DeviceInfo> devices;

    private NetworkStateReceiver wifiStateReceiver;
    private WifiEventReceiver wifiEventReceiver;

    private DeviceTask deviceListTask;

    private boolean resumed;//onResume后为true，onPause后为false
    private boolean networkRestored;//onResume后是否收到网络恢复的广播
    private boolean deviceListLoaded;//设备列表加载结束后为true,用于初始化
    private boolean searching;//当前是否在局域网搜索

    private boolean firstResume = true;//第一次onResume时加载设备列表

    /**
     * Set at the start of init so the network receiver can ignore callbacks in the first second.
     */
    private long createTime;

    /**
     * Holds a pending launch of the preview screen when a device is found while paused; onResume
     * runs it once and clears it.
     */
    private ReadyCallback readyCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_not_found;
    }

    /**
     * Builds both tasks with this activity as their listener and registers the network receivers,
     * guarded by the null check so they are registered only once.
     */
    private void initDeviceState() {
        handler = new Handler();

        //初始化摄像机查询任务
        wifiSearchTask = new SearchDeviceTask(this, DeviceSetupTag.SEARCH_DEVICE_2,
                (int) MAX_SEARCH_TIME * 1000);
        wifiSearchTask.setListener(this);

        deviceListTask = new DeviceListTask(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
        deviceListTask.setListener(this);


        //监听网络
        if (wifiStateReceiver == null) {
            wifiStateReceiver = new NetworkStateReceiver(this);
            wifiStateReceiver.register();

            wifiEventReceiver = new WifiEventReceiver();
            wifiEventReceiver.setStateListener(wifiStateReceiver);
            // Wi-Fi network-state and supplicant-state broadcasts both go to WifiEventReceiver,
            // which passes state changes on to NetworkStateReceiver.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            registerReceiver(wifiEventReceiver, intentFilter);
        }
    }

    @Override
    public boolean onSetupCheck(DeviceSetupTag setupTag, Object result, long execTime) {
        if (setupTag == DeviceSetupTag.SEARCH_DEVICE_2) {
            // For a search result, the dialog is dismissed and true is returned once the elapsed
            // time plus WARN_STOP_SEARCH_TIME reaches the timeout; every other case defers to the
            // superclass.
            if (execTime + WARN_STOP_SEARCH_TIME >= MAX_SEARCH_TIME * 1000) {//本地搜索快要结束了
                dismissDialog();
                return true;
            }
        } else if (setupTag == DeviceSetupTag.GET_DEVICE_LIST) {
            deviceListLoaded = true;
        }

        return super.onSetupCheck(setupTag, result, execTime);
    }

    @Override
    public void onSetupStart(DeviceSetupTag setupTag, Object data) {
        super.onSetupStart(setupTag, data);
        if (setupTag == DeviceSetupTag.SEARCH_DEVICE_2) {
            dismissDialog();
        } else if (setupTag == DeviceSetupTag.GET_DEVICE_LIST) {
            deviceListLoaded = true;
        }
    }

    @Override
    public void onSetupFinish(DeviceSetupTag setupTag, final Object result, boolean success) {
        super.onSetupFinish(setupTag, result, success);
        // Results are handled on the main thread through the handler, and only while a search is
        // wanted.
        if (setupTag == DeviceSetupTag.SEARCH_DEVICE_2) {//局域网搜索的结果
            if (handler != null && searching) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LanDeviceInfo lanDeviceInfo = AddCommonDeviceActivity.convertToLanDevice(result);

                            if (lanDeviceInfo == null) {
                                return;
                            }

                            // A token parsed from the device ID replaces the device's id only when
                            // it is not empty.
                            String token = TokenUtils.parseToken(lanDeviceInfo.getDeviceID());
                            if (!TextUtils.isEmpty(token)) {
                                lanDeviceInfo.setEseeId(token);
                            }

                            if (lanDeviceInfo.getChannelCount() == 1) {//只处理单通道设备
                                // Checked again because stopSearching may have run between the
                                // post and this run; the first single-channel device found ends
                                // the search.
                                if (searching) {
                                    stopSearching();
                                    onLanDeviceFound(lanDeviceInfo);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } else if (setupTag == DeviceSetupTag.GET_DEVICE_LIST) {//设备列表查询结束
            deviceListLoaded = true;

            DeviceListInfo deviceListInfo = (DeviceListInfo) result;
            if (deviceListInfo != null) {
                devices = deviceListInfo.getList();
            }
        }
    }

    private void onLanDeviceFound(LanDeviceInfo lanDeviceInfo) {
        // The duplicate check runs only once the list query has finished; before that any found
        // device goes straight on to setup.
        if (deviceListLoaded && devices != null) {//列表结束加载后才会比较
            for (DeviceInfo deviceInfo : devices) {
                if (!TextUtils.isEmpty(deviceInfo.getEseeid())
                        && deviceInfo.getEseeid().equals(lanDeviceInfo.getEseeId())) {//该设备已存在
                    dismissDialog();
                    showToastResource(ResourceIds.device_already_exists);
                    return;
                }
            }
        }

        // Builds the setup info kept in the superclass field: device ID, channel count and LAN
        // data come from the found device, and an ID starting with "F" gets device type 46 instead
        // of 0.
        setupInfo = new DeviceSetupInfo();

        setupInfo.setEseeId(lanDeviceInfo.getEseeId());
        setupInfo.setChannelCount(lanDeviceInfo.getChannelCount());
        setupInfo.setDeviceType(lanDeviceInfo.getDeviceType());
        setupInfo.setDeviceId(lanDeviceInfo.getDeviceID());
        setupInfo.setDeviceType(0);
        if (!TextUtils.isEmpty(lanDeviceInfo.getDeviceID()) && lanDeviceInfo.getDeviceID().startsWith("F")) {
            setupInfo.setDeviceType(46);
        }
        DeviceInfoUtils.copyLanInfo(lanDeviceInfo, setupInfo);

        setupInfo.setDeviceUser("admin");
        setupInfo.setDevicePassword("");

        // Starting an activity while paused is avoided; the launch is kept in readyCallback and
        // run by the next onResume.
        if (resumed) {
            Intent intent = new Intent(this, PreViewDeviceVideoActivity.class);
            intent.putExtra("bundle_device_setup_info", setupInfo);
            startActivity(intent);
            finish();
        } else {
            readyCallback = new ReadyCallback() {
                @Override
                public void onReady() {
                    Intent intent = new Intent(DeviceNotFoundActivity.this, PreViewDeviceVideoActivity.class);
                    intent.putExtra("bundle_device_setup_info", setupInfo);
                    startActivity(intent);
                    finish();
                }
            };
        }
    }

    @Override
    protected void init() {
        // Taken before the receivers are registered so their first callback falls inside the
        // one-second window that is ignored.
        createTime = System.currentTimeMillis();
        super.init();
        initDeviceState();
        initViews();
    }

    private void initViews() {
        setBackButton();
        setTitleText(getResourceString(ResourceIds.device_not_found_title));

        // Counts only TextView children of the content layout, so textResIds index i maps to the
        // i-th TextView; any TextView past the array length is left unchanged.
        int Index = -1;
        for (int i = 0; i < mContentLl.getChildCount(); i++) {
            View childView = mContentLl.getChildAt(i);
            if (childView instanceof TextView) {
                Index++;
                if (textResIds.length <= Index) {
                    continue;
                }

                // Tips 4 and 6 are built from start and end strings around an "[icon]" marker that
                // setIconText later replaces with an image.
                if (Index == 3) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(getResourceString(ResourceIds.device_not_found_tip4_start));
                    stringBuilder.append("[icon]");
                    stringBuilder.append(getResourceString(ResourceIds.device_not_found_tip4_end));

                    String sourceText = stringBuilder.toString();
                    setIconText((TextView) childView, sourceText);
                } else if (Index == 4) {//加粗并加下划线显示
                    // The first occurrence of "11111111" in tip 5 is shown bold and underlined; if
                    // it is missing the plain text is used.
                    String showText = getResourceString(textResIds[Index]);
                    String target = "11111111";
                    int startIndex = showText.indexOf(target);
                    int endIndex = startIndex + target.length();

                    if (startIndex >= 0) {
                        SpannableString spannableString = new SpannableString(showText);
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        UnderlineSpan spans = new UnderlineSpan();
                        spannableString.setSpan(styleSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(spans, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        ((TextView) childView).setText(spannableString);
                    } else {
                        ((TextView) childView).setText(showText);
                    }
                } else if (Index == 5) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(getResourceString(ResourceIds.device_not_found_tip6_start));
                    stringBuilder.append("[icon]");
                    stringBuilder.append(getResourceString(ResourceIds.device_not_found_tip6_end));

                    String sourceText = stringBuilder.toString();
                    setIconText((TextView) childView, sourceText);
                } else {
                    ((TextView) childView).setText(textResIds[Index]);
                }
            }
        }

        mJumpBtn.setText(ResourceIds.device_not_found_jump);
        mRetryBtn.setText(ResourceIds.device_not_found_retry);

        // Any default language whose code contains "zh" gets the Chinese illustration.
        if (Locale.getDefault().getLanguage().contains("zh")) {
            mPhoneIv.setImageResource(R.mipmap.img_device_not_found_zh);
        } else {
            mPhoneIv.setImageResource(R.mipmap.img_device_not_found);
        }

        mWarningTv.setText(ResourceIds.device_not_found_warning);
    }

    /**
     * The icon is sized from the TextView's height, so the span is set only after a layout gives a
     * nonzero height; the listener then removes itself so it runs once.
     */
    private void setIconText(final TextView textView, final String text) {
        if (textView != null) {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (textView.getHeight() > 0) {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int wifiIndex = text.indexOf("[icon]");

                        Drawable drawable = getResources().getDrawable(R.mipmap.ic_inline_tip);
                        // The icon is square to the line height but shorter by 5.5 dp; for example
                        // a 60 px tall view where 5.5 dp converts to 11 px gives bounds 60 by 49.
                        drawable.setBounds(0, 0, textView.getHeight(), textView.getHeight() - DensityUtils.dp2px(DeviceNotFoundActivity.this, 5.5f));

                        VerticalCenterImageSpan verticalCenterImageSpan = new VerticalCenterImageSpan(drawable, 1);

                        SpannableString mAddString = new SpannableString(text);
                        // The span covers the six characters of "[icon]" starting at the marker.
                        mAddString.setSpan(verticalCenterImageSpan, wifiIndex, wifiIndex + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        textView.setText(mAddString);
                    }
                }
            });
        }
    }

    /**
     * The searching flag is set even if a search is already running; a new search starts only when
     * none is running.
     */
    private void startSearching() {
        searching = true;
        if (wifiSearchTask != null && !wifiSearchTask.isRunning()) {
            wifiSearchTask.exec(0L, null, true, false, false, false);
        }
    }

    /**
     * Clearing the flag first makes any search result still queued on the handler be ignored.
     */
    private void stopSearching() {
        searching = false;
        if (wifiSearchTask != null && wifiSearchTask.isRunning()) {
            wifiSearchTask.requestStop();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks drops queued search results and the delayed dialog check before
        // the handler is cleared.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (wifiSearchTask != null) {
            wifiSearchTask.cancel();
            wifiSearchTask = null;
        }

        // Only the receiver registered through registerReceiver is unregistered here; the state
        // receiver is just dropped.
        if (wifiEventReceiver != null) {
            unregisterReceiver(wifiEventReceiver);
            wifiEventReceiver = null;
            wifiStateReceiver = null;
        }

        if (deviceListTask != null) {
            deviceListTask.cancel();
            deviceListTask = null;
        }

        if (devices != null) {
            devices.clear();
            devices = null;
        }
    }

    @OnClick(3722)
    public void onJumpClicked() {
        // Opening Wi-Fi settings is ignored until the device list query has reported.
        if (!deviceListLoaded) {
            return;
        }
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @OnClick(4046)
    public void onRetryClicked() {
        // Ends this screen with RESULT_OK so the caller can try again.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Resets networkRestored so each resume waits for a fresh network callback before keeping
        // the dialog up.
        networkRestored = false;
        dismissDialog();

        stopSearching();
    }

    /**
     * Exactly one branch runs per resume: a pending launch, then the first device list load, then
     * a local search when a valid token exists, and otherwise a dialog that closes after
     * NETWORK_DELAY unless the network comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (readyCallback != null) {
            readyCallback.onReady();
            readyCallback = null;
        } else if (firstResume) {//第一次进来获取设备列表
            firstResume = false;

            // Any running list query is stopped and restarted with the current authToken, unless
            // the list has already loaded.
            if (deviceListTask != null && !deviceListLoaded) {
                if (deviceListTask.isRunning()) {
                    deviceListTask.requestStop();
                }
                deviceListTask.exec(0L, authToken, null, true);
            }
        } else if (TokenUtils.hasValidToken(this)) {//有网络优先搜索局域网
            showDialog(false);
            startSearching();
        } else if (handler != null) {//没网就等三秒，网络有变化就不关了
            showDialog(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!networkRestored) {//onresume之后没有重新回到连接Wifi的状态，三秒后关掉等待动画
                        dismissDialog();
                    }
                }
            }, NETWORK_DELAY);
        }
    }

    /**
     * Reacts to network changes from WifiEventReceiver by restarting the local search when a valid
     * token is present.
     */
    private class NetworkStateReceiver extends WifiStateReceiver {
        public NetworkStateReceiver(Context context) {
            super(context);
        }

        @Override
        public void onNetworkStateChanged(Intent intent, NetworkInfo networkInfo) {
            super.onNetworkStateChanged(intent, networkInfo);
            // Callbacks within 1000 ms of creation come from registration itself and are skipped.
            if (System.currentTimeMillis() - createTime < 1000) {//第一次进来会被立即回调，此时忽略
                return;
            }
            if (!resumed) {//按home健时网络变化会被回调
                return;
            }
            if (TokenUtils.hasValidToken(DeviceNotFoundActivity.this)) {
                // Marking the network as restored keeps the delayed check in onResume from closing
                // the dialog that this search shows.
                networkRestored = true;
                showDialog(false);
                startSearching();
            }
        }
    }

    /**
     * Deferred action run once from onResume.
     */
    public interface ReadyCallback {
        void onReady();
    }
}
