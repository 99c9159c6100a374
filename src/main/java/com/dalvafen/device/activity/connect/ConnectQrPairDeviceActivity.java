/*
 * Drives the progress screen for QR-pairing a device by overriding the parent's setup-task hooks:
 * it supplies arguments per step, reacts to the session-lookup step's start, check and finish
 * callbacks, and ends on a success or failure screen. Progress from the parent passes through
 * getProgressOverride, so the on-screen number does not move backwards except on a -1 reset.
 * mProgress mirrors the accepted value so onSetupCheck can decide whether a stalled session lookup
 * may be skipped. Navigation requested while paused is parked in pendingResumeAction and run on
 * the next onResume. mFailureHandled lets the failure path run once per instance, and mQueryFailed
 * stops a late session-lookup result from advancing setup.
 */
package com.dalvafen.device.activity.connect;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.common.AddDeviceFailedV2Activity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.manager.StatCache;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.weight.NumberTransferTextView;
import com.bravora.modulesrc.ResourceIds;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectQrPairDeviceActivity extends BaseConnectDeviceActivity {

    private final static String TAG = ConnectQrPairDeviceActivity.class.getSimpleName();

    @BindView(R2.id.iv_qr_pair_connect_scan)
    @Nullable
    ImageView mScanIv;

    @BindView(R2.id.tv_qr_pair_connect_1)
    @Nullable
    TextView mConnect1Tv;
    @BindView(R2.id.tv_qr_pair_connect_2)
    @Nullable
    TextView mConnect2Tv;
    @BindView(R2.id.tv_qr_pair_connect_3)
    @Nullable
    TextView mConnect3Tv;

    @BindView(R2.id.tv_common_process)
    @Nullable
    NumberTransferTextView mProcessTv;
    @BindView(R2.id.tv_common_process_unit)
    @Nullable
    TextView mUnitTv;

    @BindView(R2.id.tv_qr_pair_connect_point_1)
    @Nullable
    TextView mPoint1Tv;
    @BindView(R2.id.tv_qr_pair_connect_point_2)
    @Nullable
    TextView mPoint2Tv;
    @BindView(R2.id.tv_qr_pair_connect_point_3)
    @Nullable
    TextView mPoint3Tv;

    /**
     * Last progress value kept by getProgressOverride; onSetupCheck compares it against 80 to
     * decide whether a slow session lookup may be skipped.
     */
    protected volatile int mProgress;
    /**
     * Pause and resume timestamps give the visible duration that onPause records as a stat.
     */
    private long mPauseTime;
    private long mResumeTime;
    /**
     * True between onResume and onPause; when false, success and failure navigation is deferred
     * through pendingResumeAction instead of started at once.
     */
    private boolean mResumed;

    /**
     * Holds at most one deferred navigation; a later assignment replaces an earlier one, and
     * onResume runs it once and clears it.
     */
    private PendingAction pendingResumeAction;

    /**
     * Both dialogs are created on first use, reused afterwards, and dismissed and cleared in
     * onDestroy.
     */
    private ConfirmDialog2 mTipDialog;
    private ConfirmDialog2 mQrTimeoutDialog;

    /**
     * Set by the first retryTask call; nothing in this class clears it, so later calls only
     * dismiss the exit dialog and return.
     */
    private volatile boolean mFailureHandled;

    /**
     * A result of 0 goes to the parent; any other code is only recorded on the current
     * AddDeviceLogBase, or a new AddDeviceV2Logger when none exists, and is not passed to super.
     * Logging errors are swallowed so they cannot interrupt setup.
     */
    @Override
    protected void reportConnectResult(int connectResult) {
        if (connectResult == 0) {
            super.reportConnectResult(connectResult);
            return;
        }
        if (setupInfo != null) {
            try {
                AddDeviceLogBase logger = AddDeviceLogBase.getCurrent();
                if (null == logger)
                    logger = new AddDeviceV2Logger();
                logger.setAddType(collectorType);
                logger.setDeviceId(setupInfo.getEseeId());
                logger.setResult(connectResult);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Builds the exit-confirmation dialog once; the first show() runs before its texts are set,
     * and the isShowing check below then skips a second show. Confirm returns to the first
     * activity; cancel and dismiss do nothing.
     */
    @Override
    protected void showExitDialog() {
        if (null == mTipDialog) {
            mTipDialog = new ConfirmDialog2(this);
            mTipDialog.show();
            mTipDialog.messageView.setText(ResourceIds.EXIT_SETUP_TIP);

            mTipDialog.setMessageMargins(15, 55, 15, 56);
            mTipDialog.confirmButton.setText(ResourceIds.CONFIRM);
            mTipDialog.cancelButton.setText(ResourceIds.CANCEL);
            mTipDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    backToFirstActivity(false);
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void onDismiss(boolean isCancel) {

                }
            });
        }
        if (!mTipDialog.isShowing()) {
            mTipDialog.show();
        }
    }

    /**
     * Only the session-lookup step is handled here; every other tag goes to the parent. A
     * finishing activity releases all tasks and reports the check as handled. Example: mProgress
     * 85 skips the wait through doNextTask with mQueryFailed set, while mProgress 60 returns false
     * so the step keeps running.
     */
    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object param, long timeStamp) {
        if (tag == DeviceSetupTag.QUERY_ID_BY_SESSION) {
            if (isFinishing() || isDestroyed()) {
                if (null != taskManager) {
                    taskManager.releaseTasks();
                }
                return true;
            }
            if (mProgress >= 80) {
                DeviceLog.log(TAG, "run: " + tag + " [failed]" + ", session id: " + setupInfo.getDeviceId(), true);
                // 表示在获取设备信息时,已经达到所需进度,则允许跳过连接结果等待流程
                mQueryFailed = true;
                doNextTask();
                return true;
            }
        } else {
            return super.onSetupCheck(tag, param, timeStamp);
        }
        return false;
    }

    //标记 会话查询是否已结束(失败或二维码过期)
    private boolean mQueryFailed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_qr_pair_device;
    }

    @Override
    protected void prepareTask(DeviceSetupTag tag, TaskConfig task) {
        if (tag == DeviceSetupTag.QUERY_ID_BY_SESSION) {
            // 查找设备信息
            task.args = new Object[]{
                    authToken, setupInfo, 5000L
            };
        } else if (tag == DeviceSetupTag.SEARCH_DEVICE_ON_SERVER) {
            // 收集已添加的设备列表
            DeviceTempListInfo tempList = new DeviceTempListInfo();
            List<DeviceInfo> deviceInfoList = new ArrayList<>();
            // Snapshot of devices already known to the app, leaving out IP/DDNS and Tuya wrappers
            // and any wrapper without DeviceInfo; count always equals the list size and gotTime is
            // the moment of the snapshot.
            for (DeviceWrapper wrapper : DeviceManager.getInstance().getDeviceList()) {
                if (!wrapper.isIPDDNSDev() &&
                        !wrapper.isTuyaDevice()) {
                    DeviceInfo info = wrapper.getInfo();
                    if (null != info) {
                        deviceInfoList.add(info);
                    }
                }
            }
            tempList.setList(deviceInfoList);
            tempList.setCount(deviceInfoList.size());
            tempList.setGotTime(System.currentTimeMillis());

            // The snapshot is stored on setupInfo before the args are built, since setupInfo
            // itself is one of the task arguments.
            setupInfo.setDeviceList(tempList);
            task.args = new Object[]{
                    authToken, setupInfo, false, true
            };
        } else if (DeviceSetupTag.GENERATE_PAIR_QRCODE == tag) {
            task.ready = true;
        } else {
            super.prepareTask(tag, task);
        }
    }

    /**
     * Builds the QR-timeout dialog once with the cancel button hidden and a title suffixed with
     * "(1000)". The listener is reattached on every call. Confirm routes to the main activity with
     * "from" set to 10 and FLAG_ACTIVITY_CLEAR_TOP; cancel and dismiss just close the dialog.
     * Subclasses override this to show their own dialog.
     */
    protected void showQrTimeoutDialog() {
        if (null == mQrTimeoutDialog) {
            mQrTimeoutDialog = new ConfirmDialog2(this);
            mQrTimeoutDialog.show();
            mQrTimeoutDialog.hideCancelButton();

            mQrTimeoutDialog.setMessageMargins(-1, 15, -1, -1);
            mQrTimeoutDialog.confirmButton.setText(ResourceIds.QR_TIMEOUT_CONFIRM);
            mQrTimeoutDialog.titleView.setVisibility(View.VISIBLE);
            mQrTimeoutDialog.titleView.setTextSize(17);
            mQrTimeoutDialog.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            mQrTimeoutDialog.setTitleMargin(30);
            mQrTimeoutDialog.titleView.setText(getResourceString(ResourceIds.QR_TIMEOUT_TITLE) + "(1000)");
            mQrTimeoutDialog.messageView.setText(ResourceIds.QR_TIMEOUT_MESSAGE);
        }
        mQrTimeoutDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                if (mQrTimeoutDialog.isShowing()) {
                    mQrTimeoutDialog.dismiss();
                }
                IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
                request.with("from", 10);
                request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                request.go(ConnectQrPairDeviceActivity.this);
            }

            @Override
            public void cancel(View view) {
                if (mQrTimeoutDialog.isShowing()) {
                    mQrTimeoutDialog.dismiss();
                }
            }

            @Override
            public void onDismiss(boolean isCancel) {
                if (mQrTimeoutDialog.isShowing()) {
                    mQrTimeoutDialog.dismiss();
                }
            }

        });

        if (!mQrTimeoutDialog.isShowing()) {
            mQrTimeoutDialog.show();
        }
    }
    /**
     * For the session lookup on a live activity, a param equal to 3803 marks the query ended,
     * releases all tasks, stops the handler and shows the timeout dialog. Any other value, or a
     * param that is not an Integer (the ClassCastException is caught and printed), falls through
     * to retryTask and the failure screen.
     */
    @Override
    public void onSetupStart(DeviceSetupTag tag, Object param) {
        if (tag == DeviceSetupTag.QUERY_ID_BY_SESSION) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            try {
                if ((param != null && ((int)param) == 3803)) {
                    mQueryFailed = true;
                    taskManager.releaseTasks();
                    stopHandler();
                    showQrTimeoutDialog();
                    return;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // 二维码匹配失败
            retryTask(tag, false);
        } else {
            super.onSetupStart(tag, param);
        }
    }

    /**
     * A non-null result replaces setupInfo even when the query was already marked ended, but in
     * that case the parent is not told the step finished.
     */
    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object param, boolean success) {
        if (tag == DeviceSetupTag.QUERY_ID_BY_SESSION) {
            if (null != param) {
                setupInfo = (DeviceSetupInfo) param;
            }
            if (mQueryFailed) {
                return;
            }
            mQueryFailed = false;
        }
        super.onSetupFinish(tag, param, success);
    }

    @Override
    protected void init() {
        super.init();
        // 添加进度
        getDefaultHandler().updateProgress(99);
    }

    /**
     * Dialogs are dismissed and dropped after the parent's teardown so no window outlives the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTipDialog != null) {
            if (mTipDialog.isShowing()) {
                mTipDialog.dismiss();
            }
            mTipDialog = null;
        }

        if (mQrTimeoutDialog != null) {
            if (mQrTimeoutDialog.isShowing()) {
                mQrTimeoutDialog.dismiss();
            }
            mQrTimeoutDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;

        // Seconds since the last resume by integer division, e.g. 12,750 ms visible gives 12,
        // recorded under stat key "9100".
        mPauseTime = System.currentTimeMillis();
        long value = (mPauseTime - mResumeTime) / 1000;
        StatCache.getInstance().addStat("9100", value);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumeTime = System.currentTimeMillis();
        mResumed = true;

        // The deferred navigation runs only after the activity is visible again, then is cleared
        // so it cannot run twice.
        if (pendingResumeAction != null) {
            pendingResumeAction.run();
            pendingResumeAction = null;
        }

    }

    /**
     * 保存配网载入的wifi密码
     */
    private void saveWifiCredential() {
        // 只要能执行到这里，说明新设备已经连上给定的wifi，可以视作密码有效
        if (!setupInfo.isTemp()) {
            // Requires getUserWifi() to be non-null for a non-temp setup. An empty SSID stores
            // nothing.
            String ssid = setupInfo.getUserWifi().getSSID();
            String password = setupInfo.getUserWifi().getPassword();
            if (TextUtils.isEmpty(ssid)) {
                return;
            }
            // The "setting" store keeps one JSON object of SSID to password; it is read, the entry
            // for this SSID is added or overwritten, and the whole map is written back.
            PreferenceStore store = new PreferenceStore(this, "setting");
            Map<String, String> map = null;
            String cache = store.getCacheUseWifiMap();
            if (!TextUtils.isEmpty(cache)) {
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                map = JsonUtils.getGson().fromJson(cache, type);
            }
            // Covers both an empty cache and a cached string that Gson parses to null.
            if (null == map) {
                map = new HashMap<>();
            }
            map.put(ssid, password);
            store.setCacheUseWifiMap(JsonUtils.getGson().toJson(map));
        }
    }

    /**
     * Final so subclasses keep the run-once failure path. The exit dialog is dismissed before the
     * guard so it never stays over the failure screen, even on a repeated call.
     */
    @Override
    protected final void retryTask(DeviceSetupTag tag, boolean checkSameWifi) {
        if (null != mTipDialog) {
            if (mTipDialog.isShowing()) {
                mTipDialog.dismiss();
            }
        }
        if (mFailureHandled) return;
        mFailureHandled = true;

        super.retryTask(tag, checkSameWifi);
        if (!mResumed) {
            pendingResumeAction = new PendingAction() {
                @Override
                public void run() {
                    // Private info is cleared before setupInfo is handed to the failure screen,
                    // which is started for result with request code 128.
                    setupInfo.setPrivateInfo(null);

                    Intent intent = new Intent(ConnectQrPairDeviceActivity.this, AddDeviceFailedV2Activity.class);
                    intent.putExtra("INTENT_SETUP_INFO", setupInfo);
                    ConnectQrPairDeviceActivity.this.startActivityForResult(intent, 128);
                }
            };
        } else {
            setupInfo.setPrivateInfo(null);

            Intent intent = new Intent(this, AddDeviceFailedV2Activity.class);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            startActivityForResult(intent, 128);
        }
    }

    /**
     * Dismisses the exit dialog, saves the Wi-Fi credential, then starts or defers the route to
     * the success screen before calling the parent's reportConfigDone.
     */
    @Override
    protected final void reportConfigDone() {
        if (null != mTipDialog) {
            if (mTipDialog.isShowing()) {
                mTipDialog.dismiss();
            }
        }

        saveWifiCredential();
        if (!mResumed) {
            pendingResumeAction = new PendingAction() {
                @Override
                public void run() {
                    // Private info is cleared before setupInfo goes into the success route, with
                    // local mode set to false.
                    setupInfo.setPrivateInfo(null);

                    IRouter request = Router.build("com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity");
                    request.with("bundle_device_setup_info", setupInfo);
                    request.with("bundle_local_mode", false);
                    request.go(ConnectQrPairDeviceActivity.this);
                }
            };
        } else {
            setupInfo.setPrivateInfo(null);

            IRouter request = Router.build("com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity");
            request.with("bundle_device_setup_info", setupInfo);
            request.with("bundle_local_mode", false);
            request.go(ConnectQrPairDeviceActivity.this);
        }
        super.reportConfigDone();
    }

    /**
     * Reads the shown number (0 when the view is absent) as the floor. -1 resets the view and
     * mProgress to 0 and returns -1. A value not above the floor returns the floor and keeps
     * mProgress at it. A higher value is animated and returns -1. Example: shown 40, input 30
     * returns 40; input 55 animates to 55 and returns -1.
     */
    @Override
    protected int getProgressOverride(int progress) {
        int current = null != mProcessTv ? mProcessTv.getNumber() : 0;
        mProgress = progress;
        // 重置进度
        if (progress == -1) {
            if (null != mProcessTv) {
                mProcessTv.setNumber(0);
            }
            mProgress = 0;
            return -1;
        }
        if (progress <= current) {
            mProgress = current;
            return current;
        }
        if (null != mProcessTv) {
            mProcessTv.setNumberWithAnim(progress);
        }
        return -1;
    }


    /**
     * Every bound view is optional, so each is null-checked; a layout without a view leaves that
     * part out. The step and point texts, a 0 start value, the "%" unit and the scanning GIF are
     * set here.
     */
    @Override
    protected void onPreInit() {
        super.onPreInit();

        setTitleText(getResourceString(ResourceIds.QR_PAIR_CONNECT_TITLE));
        if (null != mConnect1Tv) {
            mConnect1Tv.setText(ResourceIds.QR_PAIR_CONNECT_STEP_1);
        }

        if (null != mConnect2Tv) {
            mConnect2Tv.setText(ResourceIds.QR_PAIR_CONNECT_STEP_2);
        }
        if (null != mConnect3Tv) {
            mConnect3Tv.setText(ResourceIds.QR_PAIR_CONNECT_STEP_3);
        }

        if (null != mPoint1Tv) {
            mPoint1Tv.setText(ResourceIds.QR_PAIR_CONNECT_POINT_1);
        }
        if (null != mPoint2Tv) {
            mPoint2Tv.setText(ResourceIds.QR_PAIR_CONNECT_POINT_2);
        }
        if (null != mPoint3Tv) {
            mPoint3Tv.setText(ResourceIds.QR_PAIR_CONNECT_POINT_3);
        }
        if (null != mProcessTv) {
            mProcessTv.setNumber(0);
        }
        if (null != mUnitTv) {
            mUnitTv.setText("%");
        }
        if (null != mScanIv) {
            // DATA disk caching keeps the GIF's source bytes so later loads skip fetching it
            // again; fitCenter scales it into the ImageView.
            com.bumptech.glide.Glide.with(this).asGif().load(R.mipmap.ic_qr_pair_scan)
                    .apply(new RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).fitCenter())
                    .into(mScanIv);
        }

    }

    /**
     * Single-method callback for navigation that waits until onResume.
     */
    public interface PendingAction {
        void run();
    }
}
