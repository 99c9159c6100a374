/*
 * Guides the user to join a device's hotspot Wi-Fi, then finds the device and opens the next setup
 * screen. A broadcast receiver, and on API 21+ a Wi-Fi NetworkCallback, feed onWifiConnected. That
 * method runs checkWifiState at once, or stores it in pendingResumeAction until onResume. With a
 * valid token, checkWifiState starts either a LAN search (search mode, when no setup info was
 * passed in) or a search for the passed device. The task callbacks onSetupStart, onSetupCheck and
 * onSetupFinish take the results and route to the QR-pair success page or the Wi-Fi selection
 * screen. setupHandled stops a second routing, and startTime makes every listener ignore events in
 * the first second.
 */
package com.dalvafen.device.activity.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.IRouter;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.SearchGuidedActivity;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceActivity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.http.CheckAddModeTask;
import com.dalvafen.device.task.http.DeviceListTask;
import com.dalvafen.device.task.wifi.SearchDeviceTask;
import com.dalvafen.device.utils.DeviceInfoUtils;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description:设备热点连接引导页面
 * 未携带设备信息进入时，会在连接Wifi后搜索局域网设备
 */
public class DeviceHotSpotsActivity extends DeviceTaskActivity {

    /**
     * Set by DeviceHotSpotsActivity_ViewBinding and cleared again by its unbind.
     */
    @BindView(4352)
    TextView mTvDesc;
    @BindView(3339)
    TextView mConnectTv;
    @BindView(3715)
    ImageView mIvHotSpot;

    private DeviceTask wifiSearchTask;//Wifi设备搜索任务
    /**
     * Created only in search mode, with tag SEARCH_DEVICE_2 and a 10000 ms limit.
     */
    private DeviceTask lanSearchTask;
    /**
     * Fetches the account's device list, so a LAN device that is already added can be rejected in
     * onLanDeviceFound.
     */
    private DeviceTask listTask;
    /**
     * Created only when the app is not in local mode and has no valid token; no listener is set on
     * it.
     */
    private DeviceTask addModeTask;

    private boolean searchMode;//是否直接搜索设备，如果携带了DeviceInfo则无需执行搜索操作，直接配置设备添加
    /**
     * Stays null until the list task starts. While it is null, onLanDeviceFound skips the
     * duplicate check and startDeviceListTask may run the fetch again.
     */
    private List<DeviceInfo> deviceList;
    private boolean localConn;//本地配网(二维码设置)
    /**
     * Set by startLanSearch and cleared by stopLanSearch, the SEARCH_DEVICE_2 timeout and its
     * start callback. onSetupFinish consumes LAN results only while it is true.
     */
    private boolean lanSearching;

    /**
     * Created in initDeviceState and set to null in onDestroy, so every post first checks it for
     * null.
     */
    private Handler handler;

    private ConfirmDialog2 tipDialog;

    /**
     * Becomes true once goToQrPairSuccess proceeds; onWifiConnected and goToQrPairSuccess return
     * early after that.
     */
    private AtomicBoolean setupHandled;
    private WifiManager wifiManager;
    private WifiStateReceiver wifiReceiver;
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Set by the receiver on each network-state broadcast. Without a valid token, onResume uses it
     * to decide whether to start wifiTimer. checkWifiState, the timer's onFinish and dialog
     * dismissal clear it.
     */
    private AtomicBoolean wifiChanged;
    /**
     * True between onResume and onPause; while it is false, navigation is stored in
     * pendingResumeAction.
     */
    private boolean resumed;
    /**
     * Holds at most one action, and a later assignment replaces an earlier one. onResume runs it
     * once and then clears it.
     */
    private SearchGuidedActivity.PendingAction pendingResumeAction;

    /**
     * Id of the notification currently shown; set to 0 after it is cancelled.
     */
    private int notificationId;
    /**
     * Seeded at random in 1..65535 on the first notification and incremented for each later one.
     */
    private AtomicInteger notifyId;
    private TextView linkText;

    private WifiTimeoutTimer wifiTimer;
    /**
     * True only while a timer started from onResume is pending. onFinish acts only when it is set,
     * and checkWifiState cancels the timer.
     */
    private boolean timerRunning;
    /**
     * Set in initDeviceState. Wi-Fi events that arrive within 1000 ms of it are ignored.
     */
    private long startTime;

    /**
     * Read at the end of initDeviceState; when true, the Wi-Fi notification is shown and
     * cancelled.
     */
    private boolean fnkStyle;

    /**
     * 清理局域网搜索状态
     */
    private void stopLanSearch() {
        // lanSearchTask exists only in search mode, so outside it there is nothing to stop.
        if (!searchMode) {
            return;
        }
        // Cleared before the stop request, so results already posted to the handler are skipped.
        lanSearching = false;
        if (null != lanSearchTask && lanSearchTask.isRunning()) {
            lanSearchTask.requestStop();
        }
    }

    /**
     * 初始化设备状态信息
     */
    private void initDeviceState() {
        // The flags are created before the receiver and callback are registered below, because
        // both read them.
        wifiChanged = new AtomicBoolean(false);
        setupHandled = new AtomicBoolean(false);
        handler = new Handler();
        // Defaults to the local flow when the extra is absent.
        localConn = getIntent().getBooleanExtra("local_conn", true);
        setupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("bundle_device_setup_info");
        // Without setup info the device must be found on the LAN, so the device list is also
        // fetched now for the duplicate check.
        if (null == setupInfo) {//没有携带设备信息，需要搜索设备
            searchMode = true;
            lanSearchTask = new SearchDeviceTask(this, DeviceSetupTag.SEARCH_DEVICE_2, 10000);
            lanSearchTask.setListener(this);
            startDeviceListTask();
        }
        // Set before registering, so the callbacks fired right after registration for the current
        // network state fall inside the 1000 ms guard and are ignored.
        startTime = System.currentTimeMillis();
        //开始处理WiFi状态监听
        wifiTimer = new WifiTimeoutTimer(10 * 1000, 5 * 1000);
        // Registered once and unregistered in onDestroy.
        if (null == wifiReceiver) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//监听wifi的连接状态即是否连接到了一个有效网络
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            wifiReceiver = new WifiStateReceiver();
            registerReceiver(wifiReceiver, filter);
        }
        //监听网络变化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
                networkCallback = new ConnectivityManager.NetworkCallback() {

                    // Repeated onAvailable calls for the same Network string are dropped, so one
                    // connection triggers onWifiConnected only once. A different network passes
                    // again.
                    private String lastNetwork;

                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                        String currentNetwork = network.toString();
                        if (System.currentTimeMillis() - startTime < 1000) {
                            return;
                        }
                        if (currentNetwork.equals(lastNetwork)) {
                            return;
                        }
                        lastNetwork = currentNetwork;
                        // onAvailable runs on a ConnectivityManager thread, so the work is posted
                        // to the handler, which was created on the thread that ran init.
                        if (null != handler) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onWifiConnected();
                                }
                            });
                        }
                    }
                };
                connectivityManager.registerNetworkCallback(request, networkCallback);
            }
            // Obtained only on API 21+; onResume treats a null manager as Wi-Fi enabled.
            wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        }
        //请求设备添加模式
        if (!ApiManager.peekInstance().isLocalMode() && !TokenUtils.hasValidToken(this)) {
            addModeTask = new CheckAddModeTask(this, DeviceSetupTag.GET_APP_ADD_MODE, 0);
            String token = PreferenceStore.getInstance().getAccessToken();
            DeviceSetupInfo requestInfo = new DeviceSetupInfo();
            addModeTask.exec(0L, token, requestInfo);
        }
        fnkStyle = jaodmManager.getJaMe().isFNKStyle();
    }

    private void onLanDeviceFound(LanDeviceInfo deviceInfo) {
        //当前设备已经添加则提示并返回
        if (null != deviceList) {
            for (DeviceInfo info : deviceList) {
                if (!TextUtils.isEmpty(info.getEseeid()) && info.getEseeid().equals(deviceInfo.getEseeId())) {
                    dismissDialog();
                    showToastResource(ResourceIds.fg);
                    return;
                }
            }
        }
        // The serial is "JA" plus the device id; for example, id "F123" gives serial "JAF123" and
        // device type 46.
        setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(deviceInfo.getEseeId());
        setupInfo.setChannelCount(deviceInfo.getChannelCount());
        setupInfo.setDeviceType(deviceInfo.getDeviceType());
        setupInfo.setDeviceId(deviceInfo.getDeviceID());
        setupInfo.setSerialId("JA" + deviceInfo.getDeviceID());
        // The type copied from deviceInfo above is replaced with 0, or with 46 when the id starts
        // with "F".
        setupInfo.setDeviceType(0);
        if (!TextUtils.isEmpty(deviceInfo.getDeviceID()) && deviceInfo.getDeviceID().startsWith("F")) {
            setupInfo.setDeviceType(46);
        }
        DeviceInfoUtils.copyLanInfo(deviceInfo, setupInfo);
        // Default credentials are user "admin" and an empty password.
        setupInfo.setDeviceUser("admin");
        setupInfo.setDevicePassword("");
        String serialId = setupInfo.getSerialId();
        // Because the serial is "JA" plus the device id, this holds when the id starts with "B";
        // for example, "B77" gives "JAB77", which takes the QR route.
        boolean isQrDevice = !TextUtils.isEmpty(serialId) && serialId.startsWith("JAB");
        //直连本地流程 设备有自带二维码则进入二维码配网流程
        if (localConn && !isQrDevice) {
            goToQrPairSuccess();
        } else {
            IRouter request = com.chenenyu.router.Router.build("com.dalvafen.device.activity.SelectWifiForQrPairActivity");
            request.with("bundle_device_setup_info", setupInfo);
            request.go(this);
            finish();
        }
    }

    private void cancelWifiNotification() {
        // Cancels only while notifyId still equals the shown id. After notificationId is set to 0
        // this can't match, since notifyId is at least 1, so a second call does nothing.
        if (null != notifyId && notifyId.get() == notificationId) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
            notificationId = 0;
        }
    }

    private void createNotificationChannel(String channelId) {
        // Channels exist only on API 26+. An existing channel is returned early and left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = manager.getNotificationChannel(channelId);
            if (null != channel) {
                return;
            }
            channel = new NotificationChannel(channelId, getResources().getString(ResourceIds.gm), NotificationManager.IMPORTANCE_HIGH);
            channel.setVibrationPattern(new long[]{10L, 50L});//通知震动模式
            channel.canBypassDnd();//可否绕过，免打扰模式
            channel.setBypassDnd(true);//设置可绕过，免打扰模式
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//设置锁屏不可见 VISIBILITY_SECRET=不可见
            manager.createNotificationChannel(channel);
        }
    }

    private void showWifiNotification() {
        createNotificationChannel("dev_wifi");
        // Any earlier notification is removed before a new one is posted under a fresh id.
        cancelWifiNotification();
        int code = 0;
        // A tap reopens this activity with the same local_conn flag and setup info.
        Intent intent = new Intent(this, DeviceHotSpotsActivity.class);
        intent.putExtra("local_conn", localConn);
        intent.putExtra("bundle_device_setup_info", setupInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent;
        //UPDATE_CURRENT：如果Intent与当前的Intent已经相同，则不创建，只更新Intent中的Extras
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, code, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "dev_wifi");
        builder.setContentTitle("【" + getResourceString(ResourceIds.fu) + "】")
                .setContentText(getResourceString(ResourceIds.gu))
                .setWhen(System.currentTimeMillis())//通知发生的时间,默认为当前系统时间
                .setShowWhen(true)//设置是否显示时间
                .setSmallIcon(R.mipmap.Q0)//设置小ICON,(通知将被显示在这里)(必须)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.P0))//设置大ICON(滑动通知列表时将显示在这里)
                .setAutoCancel(true) //设置点击之后消失
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)//设置通知的点击事件(设置为跳转到其他Activity即为跳出APP发出通知,使用pendingIntent不需要写startActivity())
                .setDefaults(Notification.DEFAULT_ALL)//设置默认效果，包括声音、震动和灯光
                .setFullScreenIntent(pendingIntent, true);//设置全屏通知意图
        Notification notification = builder.build();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == notifyId) {
            // nextInt(0xffff) gives 0..65534, so the first id falls in 1..65535.
            int requestCode = new Random(System.currentTimeMillis()).nextInt(0xffff) + 1;
            notifyId = new AtomicInteger(requestCode);
        } else {
            notifyId.incrementAndGet();
        }
        notificationId = notifyId.get();
        manager.notify(notificationId, notification);
    }

    /**
     * 隐藏提示框
     */
    private void dismissTipDialog() {
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * 检查Wifi连接状态
     */
    private void checkWifiState() {
        // Cancels a timer started from onResume, so its onFinish won't close the progress dialog
        // shown by the search.
        if (timerRunning) {
            timerRunning = false;
            if (null != wifiTimer) {
                wifiTimer.cancel();
            }
        }
        if (wifiChanged.get()) {
            wifiChanged.set(false);
        }
        // Without a valid token no search starts; the progress dialog closes and the tip dialog is
        // shown instead.
        if (TokenUtils.hasValidToken(DeviceHotSpotsActivity.this)) {
            if (fnkStyle) {
                cancelWifiNotification();
            }
            if (searchMode) {
                startLanSearch();
            } else {
                startWifiSearch();
            }
        } else {
            dismissDialog();
            showTipDialog();
        }
    }

    /**
     * 启动Wifi设备搜索
     */
    private void startWifiSearch() {
        dismissTipDialog();
        // Created lazily with tag SEARCH_DEVICE_1 and a 5000 ms limit.
        if (null == wifiSearchTask) {
            wifiSearchTask = new SearchDeviceTask(this, DeviceSetupTag.SEARCH_DEVICE_1, 5 * 1000);
            wifiSearchTask.setListener(this);
        } else if (wifiSearchTask.isRunning()) {//执行中断操作
            wifiSearchTask.requestStop();
            wifiSearchTask.exec(1000L, setupInfo, true, false, false, false);
            return;
        }
        wifiSearchTask.exec(0L, setupInfo, true, false, false, false);
    }

    /**
     * 开始执行设备列表获取
     */
    private void startDeviceListTask() {
        if (null == listTask) {
            listTask = new DeviceListTask(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
            listTask.setListener(this);
        }
        // Fetches only while deviceList is null. onSetupStart sets it to an empty list, so after
        // one start the list is not fetched again.
        if (null != listTask && null == deviceList) {
            if (listTask.isRunning()) {
                listTask.requestStop();
            }
            listTask.exec(0L, authToken, null, true);
        }
    }

    /**
     * 前往二维码配网成功页面
     */
    private void goToQrPairSuccess() {
        // Without setup info there is nothing to hand on.
        if (null == setupInfo) {
            return;
        }
        // One-shot: the flag is set before any navigation, so repeated Wi-Fi or search events
        // can't open the success page twice.
        if (setupHandled.get()) {
            return;
        }
        setupHandled.set(true);
        // Private info is cleared before the setup info goes into the next screen's intent.
        setupInfo.setPrivateInfo(null);
        // When not resumed, the same launch is stored and run from the next onResume.
        if (resumed) {
            Intent intent = new Intent(DeviceHotSpotsActivity.this, AddQrPairDeviceSuccessActivity.class);
            intent.putExtra("bundle_device_setup_info", setupInfo);
            intent.putExtra("bundle_local_mode", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            pendingResumeAction = new SearchGuidedActivity.PendingAction() {
                @Override
                public void execute(Context context) {
                    Intent intent = new Intent(DeviceHotSpotsActivity.this, AddQrPairDeviceSuccessActivity.class);
                    intent.putExtra("bundle_device_setup_info", setupInfo);
                    intent.putExtra("bundle_local_mode", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            };
        }
    }

    private void initViews() {
        setBackButton();
        setTitleText(getResourceString(ResourceIds.ft));
        mTvDesc.setText(ResourceIds.gt);
        mConnectTv.setText(ResourceIds.ft);
        // This view has no bound field, so it is looked up directly.
        linkText = findViewById(R.id.ga);
        setupLinkText(linkText);
    }

    private void setupLinkText(TextView textView) {
        String desc = getResourceString(ResourceIds.it);
        SpannableStringBuilder builder = new SpannableStringBuilder(desc);
        // Both markers must be present; the span lengths 12 and 8 equal the lengths of
        // "IPC-XXXXXXXX" and "11111111".
        int part1StartIndex = desc.indexOf("IPC-XXXXXXXX");
        int part2StartIndex = desc.indexOf("11111111");
        if (part1StartIndex != -1 && part2StartIndex != -1) {
            // The click handlers are empty, so the spans only recolour the marked text.
            ClickableSpan clickSpan1 = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.m));
                }

                @Override
                public void onClick(View widget) {

                }
            };
            ClickableSpan clickSpan2 = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.m));
                }

                @Override
                public void onClick(View widget) {

                }
            };
            builder.setSpan(clickSpan1, part1StartIndex, part1StartIndex + 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(clickSpan2, part2StartIndex, part2StartIndex + 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(builder);
            textView.setHighlightColor(getResources().getColor(R.color.N));
            // ClickableSpan gets touches only with LinkMovementMethod set.
            textView.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        } else {
            textView.setText(desc);
        }
    }

    private void onWifiConnected() {
        // Also reached from the receiver on devices below API 21, so it keeps its own 1000 ms
        // guard.
        if (System.currentTimeMillis() - startTime < 1000) {
            return;
        }
        if (setupHandled.get()) {
            return;
        }
        // The notification is shown only with a valid token; otherwise any earlier one is
        // cancelled.
        if (fnkStyle) {
            if (TokenUtils.hasValidToken(this)) {
                showWifiNotification();
            } else {
                cancelWifiNotification();
            }
        }
        // When not resumed, the check is stored for onResume; a later call replaces the stored
        // action.
        if (resumed) {
            dismissTipDialog();
            showDialog(false);
            checkWifiState();
        } else {
            pendingResumeAction = new SearchGuidedActivity.PendingAction() {
                @Override
                public void execute(Context context) {
                    dismissTipDialog();
                    showDialog(false);
                    checkWifiState();
                }
            };
        }
    }

    /**
     * 显示提示框
     */
    private void showTipDialog() {
        // Built and configured once on first use, after its first show(), then reused.
        if (null == tipDialog) {
            tipDialog = new ConfirmDialog2(this);
            tipDialog.show();
            tipDialog.titleView.setVisibility(View.VISIBLE);
            tipDialog.titleView.setText(ResourceIds.R7);
            tipDialog.titleView.setTextSize(16f);
            tipDialog.titleView.setTextColor(getResources().getColor(R.color.G));
            tipDialog.setTitleMargin(14f);
            tipDialog.messageView.setText(ResourceIds.em);
            tipDialog.setMessageMargins(35f, 21f, 35f, 23f);
            tipDialog.hideCancelButton();
            tipDialog.confirmButton.setText(ResourceIds.bg);
        }
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    /**
     * 启动局域网设备搜索
     */
    private void startLanSearch() {
        // Ignored outside search mode, and while a search is already marked as running.
        if (!searchMode || lanSearching) {
            return;
        }
        lanSearching = true;
        // An already running task is not executed again, though lanSearching is still set.
        if (null != lanSearchTask && !lanSearchTask.isRunning()) {
            lanSearchTask.exec(0L, null, true, false, false, false);
        }
    }

    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object info, long usedTime) {
        // Timed out once usedTime reaches twice the remaining time; for example, 2000 ms remaining
        // times out at 4000 ms used. Returning true ends the check after the progress dialog is
        // dismissed.
        if (tag == DeviceSetupTag.SEARCH_DEVICE_1) {// Wifi设备搜索
            if (usedTime >= 2 * wifiSearchTask.getRemainingTime()) {// 超时
                dismissDialog();
                return true;
            }
        } else if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {// 局域网设备搜索
            // In search mode the LAN search times out at usedTime of 9995 ms or more, since 5 +
            // 9995 = 10000.
            if (searchMode && 5L + usedTime >= 10000L) {// 超时
                dismissDialog();
                lanSearching = false;
                return true;
            }
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            // The list is reset to empty here as well as at start, so the duplicate check never
            // sees a stale list.
            if (searchMode) {
                deviceList = new ArrayList<>();
            }
        }
        // Other tags, and checks that did not time out, are decided by the base class.
        return super.onSetupCheck(tag, info, usedTime);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.y1;
    }

    @Override
    public void onSetupStart(DeviceSetupTag tag, Object info) {
        super.onSetupStart(tag, info);
        if (tag == DeviceSetupTag.SEARCH_DEVICE_1) {
            dismissDialog();

        } else if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            if (searchMode) {
                dismissDialog();
                lanSearching = false;
            }

        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            // Marks the list as started with an empty list, so startDeviceListTask won't fetch it
            // again and duplicate checks see an empty list until results arrive.
            if (searchMode) {
                deviceList = new ArrayList<>();
            }
        }
    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, final Object result, boolean success) {
        super.onSetupFinish(tag, result, success);
        if (tag == DeviceSetupTag.SEARCH_DEVICE_1) {//Wifi设备搜索
            // A null result keeps the current setup info, which in this mode came from the intent.
            if (null != result) {
                this.setupInfo = (DeviceSetupInfo) result;
            }
            dismissDialog();
            String serialId = this.setupInfo.getSerialId();
            // The QR route is taken when the serial starts with "JAB", when the code extra reports
            // QR pairing, or when the flow is not local; the success page is used otherwise.
            boolean find = !TextUtils.isEmpty(serialId) && serialId.startsWith("JAB");
            //直连本地流程 设备有自带二维码则进入二维码配网流程
            find |= this.setupInfo.getCodeExtra() != null && this.setupInfo.getCodeExtra().hasAbilityQrPairing();
            if (find || !localConn) {
                IRouter request = com.chenenyu.router.Router.build("com.dalvafen.device.activity.SelectWifiForQrPairActivity");
                request.with("bundle_device_setup_info", setupInfo);
                request.go(this);
                finish();
            } else {
                goToQrPairSuccess();
            }
        } else if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {//局域网设备搜索
            if (searchMode) {
                // Results are handled on the handler's thread, and only while a LAN search is
                // marked active.
                if (null != handler && lanSearching) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LanDeviceInfo deviceInfo = AddCommonDeviceActivity.convertToLanDevice(result);
                                if (null == deviceInfo) {
                                    return;
                                }
                                // When the device id parses to a non-empty value, that value
                                // replaces the eseeId used for the duplicate check and setup.
                                String deviceId = TokenUtils.parseToken(deviceInfo.getDeviceID());
                                if (!TextUtils.isEmpty(deviceId)) {
                                    deviceInfo.setEseeId(deviceId);
                                }
                                // Only single-channel devices are accepted. Stopping first clears
                                // lanSearching, so results posted later are skipped.
                                if (deviceInfo.getChannelCount() == 1 && lanSearching) {
                                    stopLanSearch();
                                    onLanDeviceFound(deviceInfo);
                                }
                            } catch (Exception e) {
                                //ignore
                            }
                        }
                    });
                }
            }
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            if (searchMode) {
                DeviceListInfo info = (DeviceListInfo) result;
                // A null result leaves deviceList as the empty list set at start; a null list
                // becomes an empty list.
                if (null != info) {
                    deviceList = info.getList();
                    if (null == deviceList) {
                        deviceList = new ArrayList<>();
                    }
                }
            }
        }
    }

    @Override
    protected void init() {
        super.init();
        // State and listeners are set up before the views.
        initDeviceState();
        initViews();
    }

    @OnClick(3339)
    public void onClick() {
        // Opens the system Wi-Fi settings so the user can join the device hotspot.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != handler) {
            // Pending posts, such as the delayed checkWifiState from onResume, are removed so none
            // of them runs after teardown.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null != wifiSearchTask) {
            wifiSearchTask.cancel();
            wifiSearchTask = null;
        }
        if (null != lanSearchTask) {
            lanSearchTask.cancel();
            lanSearchTask = null;
        }
        if (null != listTask) {
            listTask.cancel();
            listTask = null;
        }
        if (null != addModeTask) {
            // The add-mode task is asked to stop before it is cancelled.
            if (addModeTask.isRunning()) {
                addModeTask.requestStop();
            }
            addModeTask.cancel();
            addModeTask = null;
        }
        if (null != deviceList) {
            deviceList.clear();
            deviceList = null;
        }
        wifiManager = null;
        dismissTipDialog();
        tipDialog = null;
        if (null != wifiReceiver) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        if (null != connectivityManager && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Unregistered only when it was registered, which happens only on API 21+ with a
            // manager present.
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
            connectivityManager = null;
        }
        if (null != wifiTimer) {
            wifiTimer.cancel();
            wifiTimer = null;
        }
        if (fnkStyle) {
            cancelWifiNotification();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Events that arrive while paused are stored for onResume, and the LAN search stops; with
        // a valid token, onResume starts it again through checkWifiState.
        resumed = false;
        dismissDialog();
        stopLanSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // A stored action takes priority over the default resume check.
        if (null != pendingResumeAction) {
            pendingResumeAction.execute(this);
            pendingResumeAction = null;
        } else {
            if (TokenUtils.hasValidToken(this)) {
                dismissTipDialog();
                showDialog(false);
                if (null != handler) {
                    // The delay of 1500 ms gives the new Wi-Fi connection time to settle before
                    // searching, and the progress dialog shows meanwhile.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkWifiState();
                        }
                    }, 1500L);
                }
            } else if (wifiChanged.get()) {
                // Without a token, the 10 s timer starts only after a Wi-Fi change while Wi-Fi is
                // on; when it finishes, it only closes the dialog.
                if (null == wifiManager || wifiManager.isWifiEnabled()) {
                    dismissTipDialog();
                    showDialog(false);
                    timerRunning = true;
                    if (null != wifiTimer) {
                        wifiTimer.start();
                    }
                }
            }
        }
    }

    @Override
    protected void onDialogDismissed() {
        super.onDialogDismissed();
        // Clearing the flag here stops a later resume from starting the timer for an old change.
        wifiChanged.set(false);
    }

    /**
     * Used only for its end: onFinish closes the progress dialog when no check has cancelled it
     * first.
     */
    private class WifiTimeoutTimer extends CountDownTimer {

        public WifiTimeoutTimer(long millisInFuture, long countDownInterval) {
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
     * 网络变化的广播接收器
     * 这里用来监听Wifi连接状态变化
     */
    private class WifiStateReceiver extends BroadcastReceiver {

        /**
         * Last connected state reported below API 21; null until the first NetworkInfo arrives.
         */
        private AtomicBoolean connectedState;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                if (System.currentTimeMillis() - startTime < 1000) {
                    return;
                }
                // Set on every network-state broadcast after the first second, disconnects
                // included.
                wifiChanged.set(true);
                // Below API 21 there is no NetworkCallback, so connection is read from the
                // broadcast's NetworkInfo.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (null != info) {
                        boolean connected = info.isConnected();
                        // The first report triggers onWifiConnected if it is connected; later
                        // reports trigger it only on a change to connected.
                        if (null == connectedState) {
                            connectedState = new AtomicBoolean(connected);
                            if (connected) {
                                onWifiConnected();
                            }
                        } else if (connectedState.get() != connected) {
                            connectedState.set(connected);
                            if (connected) {
                                onWifiConnected();
                            }
                        }
                    }
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // A missing extra reads as WIFI_STATE_UNKNOWN.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        if (isFinishing()) {
                            return;
                        }
                        break;
                }
            }
        }
    }
}
