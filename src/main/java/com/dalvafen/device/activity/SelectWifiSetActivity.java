/*
 * Screen where the user picks or types the Wi-Fi network a device should join. On init it
 * registers a status listener with JAConnectorV2 and opens a connection to the device from the
 * setup info. The main-thread handler then moves through the flow: once the device connects, it
 * queries capabilities on a 5-second cadence; it asks for a password on an auth status; and it
 * shows a result dialog on failure or timeout. A periodic Wi-Fi task reports the phone's current
 * network, which prefills the SSID field. Next sends the encoded SSID and password to the device,
 * and a success reply packs them into setupInfo and hands off to ConnectWireDeviceActivity.
 */
package com.dalvafen.device.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.activity.utils.protocol.RequestBuilder;
import com.app.jagles.activity.utils.protocol.ProtocolCommandBuilder;
import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.device.dispatcher.Dispatcher;
import com.dalvafen.bussiness.device.dispatcher.PlaybackCallback;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.wired.ConnectWireDeviceActivity;
import com.dalvafen.device.adapter.WifiListRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dialog.InputAlertDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.wifi.WaitWifiConnectTask;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.pojo.DeviceInfo;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 连接路由器 - Wifi选择界面
 * <p>
 * Use Page : 获取WIFI列表并让用户手动选择并输入密码以进行连接;根据返回值判断各种状态并进行提示
 */
public class SelectWifiSetActivity extends DeviceTaskActivity implements WifiListRecyclerAdapter.AdapterClickListener, InputAlertDialog.InteractionListener {

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;
    @BindView(R2.id.select_wifi_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.select_wifi_name_edt)
    EditText mSSIDEdt;
    @BindView(R2.id.select_wifi_eye_iv)
    ImageView mEyeIv;
    @BindView(R2.id.wifi_pwd_edt)
    EditText mPasswordEdt;
    @BindView(R2.id.wifi_notice_tv)
    TextView mWifiNoticeTv;

    @BindView(R2.id.wifi_recyclerView)
    JARecyclerView mRecyclerView;
    @BindView(R2.id.wifi_list_ll)
    LinearLayout mWifiListLl;

    /**
     * Assigned in init and checked by showResultDialog to decide whether the dialog may be shown
     * yet.
     */
    private Context context;
    protected WifiListRecyclerAdapter wifiListAdapter;
    //WiFi信息
    private WifiListInfo wifiListInfo;
    /**
     * Last SSID seen from the Wi-Fi task, with quotes removed; handleWifiInfo uses it to skip
     * reports that have not changed.
     */
    private String currentSsid;
    private DeviceTask wifiTask;

    private InputAlertDialog inputDialog;

    /**
     * Rebuilt on every connectDevice call; the dispatcher callbacks and the handler read the
     * latest instance.
     */
    DeviceInfo deviceInfo = null;

    /**
     * Shared between the main thread and the countdown thread: countingDown keeps the loop alive,
     * and elapsedSeconds counts its one-second ticks.
     */
    boolean countingDown = false;
    int elapsedSeconds = 0;
    private LoadingDialog loadingDialog;
    /**
     * Set just before a request is sent; handleReceiveData ignores data unless it is set, and
     * clears it so each request is handled once.
     */
    private boolean waitingResponse;
    /**
     * Becomes true on the first status-6 event; it decides whether Next sends settings or
     * reconnects, and whether tapping a list item reconnects.
     */
    private boolean connected = false;
    private ConfirmDialog alertDialog;
    private PlaybackCallback vconListener;
    private Dispatcher connectListener;
    private ExecutorService threadPool = Executors.newCachedThreadPool();


    /**
     * Must run before connectDevice and initViews, because both read setupInfo and the adapter
     * created here.
     */
    private void initDeviceState() {
        currentSsid = null;
        //获取设备配置信息
        setupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        wifiListInfo = (WifiListInfo) getIntent().getParcelableExtra("INTENT_WIFI_LIST");
        // Polls the phone's Wi-Fi state with this activity as listener; results arrive through
        // onSetupCheck and onSetupFinish tagged WAIT_FOR_CONNECT_WIFI_AUTO.
        wifiTask = new WaitWifiConnectTask(this, DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO, 18000);
        wifiTask.setListener(this);
        //WiFi列表更新
        wifiListAdapter = new WifiListRecyclerAdapter(this);
        wifiListAdapter.setItemClickListener(this);
        if (wifiListInfo != null) {
            wifiListAdapter.setData(wifiListInfo.getUserWifiList());
        }
        // Only controlId 0 events are handled, and they are turned into handler messages: status 6
        // sends 1, status 2, 9 or 11 sends 2, and status 10 sends 0. Statuses 0 and 1 only update
        // the description.
        connectListener = new Dispatcher(null) {
            @Override
            public void onControl(String deviceId, int status, int controlId) {
                if (controlId == 0) {
                    // These three statuses are logged and return early, so they never reach
                    // deviceInfo's connect parameter.
                    if (status == 13 || status == 14 || status == 15) {
                        Log.d(TAG, "onReceive: " + "--->current parameter:" + status);
                        return;
                    }
                    Log.i(TAG, "run: ------>设备昵称：" + deviceInfo.getDeviceName()
                            + " 设备标识：" + deviceInfo.getDeviceConnectKey()
                            + " 设备状态：" + status
                            + " 当前线程名称：" + Thread.currentThread().getName());
                    String connectDescription;
                    switch (status) {
                        case 6:
                            connectDescription = getResources().getString(ResourceIds.x);
                            deviceInfo.refreshOfflineTime();

                            handler.sendEmptyMessage(1);
                            break;
                        case 2:

                            connectDescription = getResources().getString(ResourceIds.y);
                            handler.sendEmptyMessage(2);
                            break;
                        case 9:
                        case 11:
                            connectDescription = getResources().getString(ResourceIds.y);

                            handler.sendEmptyMessage(2);
                            break;
                        case 0:
                        case 1:
                            connectDescription = getResources().getString(ResourceIds.z);
                            break;
                        case 10:
                            connectDescription = getResources().getString(ResourceIds.Za);

                            handler.sendEmptyMessage(0);
                            break;
                        default:
                            connectDescription = "";
                            break;
                    }
                    // Once the parameter is 10, a later status 12 is not stored, so the 10 is
                    // kept; any other pair is stored. Status 12 falls into the default case with
                    // an empty description.
                    if (deviceInfo.getConnectParameter() != 10 || status != 12) {
                        deviceInfo.setConnectParameter(status);
                        deviceInfo.setConnectDescription(connectDescription);
                    }
                }
            }

            @Override
            public void onPlayStatus(String channel, int streamType, int recordType) {

            }

            @Override
            public boolean isActive() {
                return true;

            }
        };

        // The listener is registered before init calls connectDevice, so status events from that
        // first connect are caught.
        JAConnectorV2.getInstance().register(setupInfo.getEseeId(), connectListener, null);

        // Only onError does work. It posts message 5 with the channel string, and
        // handleReceiveData then inspects that string as the device reply.
        vconListener = new PlaybackCallback() {


            @Override
            public void onError(String channel, int errorCode) {
                handler.sendMessage(handler.obtainMessage(5, channel));

            }

            @Override
            public void onPlaybackWindow(int channel, int streamType, int recordType, int frameRate, int videoWidth, int videoHeight) {

            }
        };
    }

    /**
     * The dialog is built only once, so the click listener keeps the resultCode of the first call,
     * and later calls only re-show it.
     */
    private void showResultDialog(final int resultCode) {
        if (context == null || isDestroyed() || isFinishing())
            return;
        if (alertDialog == null && !isFinishing()) {
            alertDialog = new ConfirmDialog(this);
            alertDialog.show();
            alertDialog.positiveButton.setText(ResourceIds.N);
            alertDialog.negativeButton.setText(ResourceIds.g);
            // Code 1 is the timeout path from message 4 and shows only the negative button. Code 0
            // is the failure path from message 2.
            if (resultCode == 1) {
                alertDialog.messageView.setText(ResourceIds.gc);
                alertDialog.positiveButton.setVisibility(View.GONE);
            } else {
                alertDialog.messageView.setText(ResourceIds.fc);
            }
            alertDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onAlertDialogClick(View v) {
                    if (v.getId() == R.id.h2) {
                        finish();
                    } else {

                        // For code 0 the other button retries: it shows the loading dialog and
                        // reconnects with the password last saved in setupInfo by connectDevice.
                        if (resultCode == 0) {
                            showDefaultDialog();
                            connectDevice(setupInfo.getDevicePassword());
                        } else {
                            finish();
                        }
                    }

                }
            });
        }


        if (!alertDialog.isShowing() && !isFinishing()) {
            alertDialog.show();
        }

    }

    private void dismissInputDialog() {
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }
    private final static String TAG = "SelectWifiActivity";
    /**
     * Created as a field without a looper, so it binds to the thread building the activity, which
     * is the main thread, and every UI step of the flow runs through it. dispatchMessage calls
     * super first, then switches on what.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    dismissDialog();
                    showInputDialog();
                    break;
                case 1:
                    // Marks the link as up and sends request 117 with the current credentials. The
                    // reply comes back to vconListener, and the countdown is started once.
                    waitingResponse = true;
                    connected = true;
                    String command = RequestBuilder.buildRequest(117,
                            "", deviceInfo.getDeviceUser(), deviceInfo.getDevicePwd());
                    JAConnectorV2.getInstance().sendGettingData(deviceInfo.getDeviceConnectKey(), command, 0, vconListener, null);
                    if (!countingDown) {
                        startCountdown();
                    }
                    break;
                case 2:
                    dismissDialog();
                    showResultDialog(0);
                    break;
                case 3:
                    // A capability reply allowed station setup, so the wait ends: the counter
                    // resets and the loading dialog closes.
                    countingDown = false;
                    elapsedSeconds = 0;
                    dismissDialog();
                    break;
                case 4:
                    // Stopping the countdown here ends the loop, which would otherwise keep
                    // posting message 4 every second.
                    countingDown = false;
                    showResultDialog(1);
                    break;
                case 5:
                    handleReceiveData((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Handles at most one reply per request through the waitingResponse flag. A success option
     * submits the config; a capability set decides between message 3 and 4; anything else toasts
     * and posts message 2.
     */
    private void handleReceiveData(String data) {
        Log.d(TAG, "handleReceiveData: data = " + data);
        if (!waitingResponse || data == null) {
            return;
        }
        waitingResponse = false;
        if (isSetupSuccess(data)) {
            submitWifiConfig();
        } else if (data.contains("\"wifiStationCanSet\"")) {
            RemoteInfo remoteInfo = JsonUtils.getGson().fromJson(data, RemoteInfo.class);
            if (remoteInfo != null) {
                if (remoteInfo.getCapabilitySet() != null && remoteInfo.getCapabilitySet().isWifiStationCanSet()) {
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            Toast.makeText(this, ResourceIds.D5, Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(2);
        }
    }


    /**
     * Reuses one dialog instance. Its confirm button calls onInteract, which reconnects with the
     * entered password.
     */
    private void showInputDialog() {
        if (inputDialog == null && !isFinishing()) {
            inputDialog = new InputAlertDialog(context);
            inputDialog.setCallback(this);
            inputDialog.setCancelable(false);
            inputDialog.setCanceledOnTouchOutside(true);
            inputDialog.show();
            inputDialog.setTitle(ResourceIds.hc);
            inputDialog.setEditHint(ResourceIds.d);
            inputDialog.setCancelVisibility(View.GONE);
            inputDialog.setConfirmTextAndColor(ResourceIds.g,
                    context.getResources().getColor(com.dalvafen.device.R.color.m));

        }

        if (!inputDialog.isShowing() && !isFinishing()) {
            inputDialog.show();
        }
    }

    private void initViews() {
        mCommonTitleTv.setText(ResourceIds.a0);
        mCommonTitleRightTv.setText(ResourceIds.e0);
        mCommonTitleRightFl.setVisibility(View.VISIBLE);

        mSSIDEdt.setHint(getResourceString(ResourceIds.S6));
        //wifi密码
        mPasswordEdt.setHint(getResourceString(ResourceIds.c0));
        //WiFi提示
        mWifiNoticeTv.setText(getResourceString(ResourceIds.d0));
        //设置标题
        String title = getResourceString(ResourceIds.b0);
        String tempTitle;
        // The title resource is used as a format pattern with the device id; if formatting throws,
        // the bare id is shown instead.
        try {
            tempTitle = String.format(title, setupInfo.getEseeId());
        } catch (Exception e) {
            e.printStackTrace();
            tempTitle = setupInfo.getEseeId();
        }
        mTitleTv.setText(tempTitle);
        mPasswordEdt.requestFocus();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new CommonItemDecoration(this, getResources().getColor(R.color.f),
                getResources().getDimensionPixelSize(R.dimen.a), getResources().getDimensionPixelSize(R.dimen.b), 0));
        mRecyclerView.setAdapter(wifiListAdapter);

        loadingDialog = new LoadingDialog(this);
    }

    /**
     * 将当前WiFi名称填充到文本框
     */
    private void fillSsid(String ssid) {
        // An empty SSID leaves the field untouched while the network list is visible, so a choice
        // the user made there is not erased.
        if (TextUtils.isEmpty(ssid) && mWifiListLl.getVisibility() == View.VISIBLE) {
            return;
        }
        mSSIDEdt.setText(ssid);
        wifiListAdapter.refresh();
    }

    /**
     * 提交WIFI信息
     */
    private void submitWifiConfig() {
        // The SSID is trimmed but the password is taken as typed, because spaces may be part of
        // it.
        String ssid = mSSIDEdt.getText().toString().trim();
        String pwd = mPasswordEdt.getText().toString();

        if (TextUtils.isEmpty(ssid)) {
            return;
        }

        // A scan match supplies the capabilities and, except on that one brand and device pair,
        // the BSSID; without a match these stay as they were in setupInfo.
        ScanResult sr = wifiListAdapter.findBySsid(ssid);
        if (null != sr) {
            setupInfo.getUserWifi().setCapabilities(sr.capabilities);

            if (!(Build.BRAND.equals("360") && Build.DEVICE.equals("QK1505_A01"))) {
                setupInfo.getUserWifi().setBSSID(sr.BSSID);
            }
        }
        setupInfo.getUserWifi().setSSID(ssid);
        setupInfo.getUserWifi().setPassword(pwd);

        // Fallback when nothing set capabilities. For example, password "abc" gives
        // "[ESS][WPA-PSK-CCMP][WPA2-PSK-CCMP]", and an empty password gives "[ESS]".
        if (TextUtils.isEmpty(setupInfo.getUserWifi().getCapabilities())) {
            String capabilities;
            if (pwd.length() >= 1) {
                capabilities = "[ESS]" + "[WPA-PSK-CCMP][WPA2-PSK-CCMP]";
            } else {
                capabilities = "[ESS]";
            }
            setupInfo.getUserWifi().setCapabilities(capabilities);
        }

        Intent intent = new Intent(this, ConnectWireDeviceActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        // The activity finishes right after starting the next screen, so it is not on the back
        // stack when the user returns.
        startActivityForResult(intent, 128);
        finish();
    }

    /**
     * Background loop that ticks once per second. At ticks 5 and 10 it posts message 1 to resend
     * the query, and from tick 16 on it posts message 4 each tick until the handler clears
     * countingDown.
     */
    private void startCountdown() {
        elapsedSeconds = 0;
        countingDown = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (countingDown) {
                    try {
                        // With elapsedSeconds checked before incrementing, the first timeout post
                        // comes on the seventeenth pass, about 16 seconds after the start.
                        if (elapsedSeconds > 15) {
                            handler.sendEmptyMessage(4);
                        }
                        if (elapsedSeconds == 5 || elapsedSeconds == 10) {
                            handler.sendEmptyMessage(1);
                        }
                        elapsedSeconds += 1;
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void handleWifiInfo(WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            if (currentSsid != null) {
                fillSsid("");
            }
            currentSsid = null;
        } else {
            // The platform returns the SSID wrapped in quotes; for example "\"Home\"" becomes
            // "Home" after the substring.
            String newSsid = wifiInfo.getSSID();
            //无线名称有双引号分隔，去掉这双引号
            newSsid = newSsid.substring(1, newSsid.length() - 1);
            // currentSsid is updated before the 5 GHz and IPC checks, so a network rejected by
            // them is not checked again until the SSID changes.
            if (newSsid.equals(currentSsid)) {
                // 状态无变化
                return;
            }
            currentSsid = newSsid;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A frequency above 5000 MHz means the phone is on a 5 GHz band, so the field is
                // cleared instead of filled.
                if (wifiInfo.getFrequency() > 5000) {
                    //5G无线上，忽略
                    fillSsid("");
                    return;
                }
            } else {
                // Before Lollipop the frequency is not used; the quoted SSID is instead matched by
                // substring against the saved 5 GHz scan list.
                List<ScanResult> list = wifiListInfo.getFiveGWifiList();
                for (ScanResult sr : list) {
                    // 5G WiFi，忽略
                    if (wifiInfo.getSSID().contains(sr.SSID)) {
                        fillSsid("");
                        return;
                    }
                }
            }

            // SSIDs starting with IPC are never offered as the target network; the field is
            // cleared instead.
            if (newSsid.startsWith("IPC")) { // 以IPC开头的SSID
                fillSsid("");
            } else {
                fillSsid(newSsid);
            }
        }
    }

    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object extra, long costTime) {
        if (tag == DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO) {
            handleWifiInfo((WifiInfo) extra);
            return false;
        } else {
            return super.onSetupCheck(tag, extra, costTime);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.E0;
    }

    @Override
    public void onWifiItemClick(View itemView, Object data) {
        ScanResult result = (ScanResult) data;
        mSSIDEdt.setText(result.SSID);
        // Picking a network before the device link is up also retries the connection with an empty
        // password.
        if (!connected) {
            connectDevice("");
        }
    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object extra, boolean success) {
        if (tag == DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO) {
            handleWifiInfo((WifiInfo) extra);
        } else {
            super.onSetupFinish(tag, extra, success);
        }
    }

    @Override
    protected void init() {
        // The order matters: state and listeners first, then the connect attempt, then views that
        // read setupInfo and the adapter, then the loading dialog.
        super.init();
        this.context = this;
        initDeviceState();
        connectDevice("");
        initViews();
        showDefaultDialog();

    }

    protected void startWifiTask() {
        wifiTask.exec(0L, null);
    }

    @Override
    protected void onDestroy() {
        // Clearing queued messages keeps handler steps from running after destruction; the
        // countdown thread may still post until countingDown is cleared.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (connectListener != null) {
            JAConnectorV2.getInstance().unregister(setupInfo.getEseeId(), connectListener, null);
            connectListener = null;
        }

        if (vconListener != null) {
            JAConnectorV2.getInstance().unregisterVcon(setupInfo.getEseeId(), vconListener);
        }


        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }

        super.onDestroy();
        // Cancelled after super.onDestroy, so the task stops even though onPause has already asked
        // it to stop.
        wifiTask.cancel();

    }

    @OnClick(R2.id.select_wifi_eye_iv)
    public void onEyeClicked() {
        // Toggles between plain and masked text by comparing against the shared HideReturns
        // instance, and swaps the eye icon to match.
        if (mPasswordEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.e0);
        } else {
            mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.f0);
        }
        // Moves the cursor to the end, because changing the transformation resets the selection.
        mPasswordEdt.setSelection(mPasswordEdt.getText().length());
    }

    @OnClick(R2.id.common_title_right_fl)
    public void onNextClicked() {
        // When connected, sends command 211 with the encoded SSID and password and waits for the
        // reply through vconListener; otherwise it only retries the connection.
        if (connected) {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            String toBeSentData = ProtocolCommandBuilder.buildCommand(211,
                    EncryptionUtil.encodeText(mSSIDEdt.getText().toString().trim()),
                    EncryptionUtil.encodeText(mPasswordEdt.getText().toString()), "",
                    deviceInfo.getDeviceUser(), deviceInfo.getDevicePwd());
            JAConnectorV2.getInstance().sendSettingData(deviceInfo.getDeviceConnectKey(),
                    toBeSentData, deviceInfo.getCurrentChannel(), vconListener, null);
            waitingResponse = true;
        } else {
            connectDevice("");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopWifiTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startWifiTask();
    }

    /**
     * A reply counts as success when it has an "option" key and a "success" value.
     */
    protected boolean isSetupSuccess(String result) {
        return matchesOptionResult(result, "");
    }

    protected boolean matchesOptionResult(String result, String option) {
        boolean match;

        // Only emptiness of option matters. For example, option "x" checks result for "option" and
        // "failed", whatever the text of option is.
        if (TextUtils.isEmpty(option)) {
            match = result.contains("\"option\"") && result.contains("\"success\"");
        } else {
            match = result.contains("\"option\"") && result.contains("\"failed\"");
        }
        return match;
    }

    @Override
    public boolean onInteract(View view) {
        // Only the confirm button acts. An empty entry connects with an empty password, and true
        // is returned for every view.
        if (view.getId() == RatioDialog.confirmButtonId) {
            if (TextUtils.isEmpty(inputDialog.getContent())) {
                connectDevice("");
            } else {
                connectDevice(inputDialog.getContent());
            }
            dismissInputDialog();
            showDefaultDialog();
        }
        return true;
    }

    /**
     * Builds a new single-channel DeviceInfo for the admin user and saves the same credentials
     * into setupInfo, so a later retry from the result dialog reuses this password.
     */
    void connectDevice(String pwd) {
        deviceInfo = new DeviceInfo();
        deviceInfo.setChannelCount(1);
        deviceInfo.setDeviceType(setupInfo.getDeviceType());
        deviceInfo.setDeviceEseeId(setupInfo.getEseeId());
        // ESEE_ID 即为设备的标识 DEVICE_Key
        deviceInfo.setDeviceConnectKey(setupInfo.getEseeId());
        deviceInfo.setSerialID(setupInfo.getSerialId());
        deviceInfo.setDeviceUser("admin");
        deviceInfo.setDevicePwd(pwd);
        setupInfo.setDeviceUser("admin");
        setupInfo.setDevicePassword(pwd);
        setupInfo.setTutkIdWritten(setupInfo.getEseeId());
        String password;
        // The verify string is "seconds&admin&password&"; for example, with time 12345678901 ms
        // and an empty password the input is "12345678&admin&&".
        password = EncryptionUtil.generateVerify("" + System.currentTimeMillis() / 1000 + "&" + "admin" + "&" + pwd + "&");
        deviceInfo.setVerify(password);
        JAConnectorV2.getInstance().connect(deviceInfo.getDeviceConnectKey(), deviceInfo.getSerialID(),
                deviceInfo.getVerify(), deviceInfo.getChannelCount(), 0, null);
    }

    protected void stopWifiTask() {
        // Asks the task to stop rather than cancelling it, so onResume can exec it again.
        wifiTask.requestStop();
    }

}
