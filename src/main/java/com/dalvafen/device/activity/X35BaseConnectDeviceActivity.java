/*
 * Drives the visible part of a device setup run: a three-step progress display fed by a number
 * view, changes to single setup tasks (device password, overall timeout), per-step cost reports,
 * and the move to the naming screen on success or the failure screen on failure. Navigation
 * depends on the resumed flag set in onResume and onPause; when the screen is not in the
 * foreground the jump is stored in pendingAction and run on the next onResume. The exit dialog is
 * built once, reused, and dismissed before any navigation and in onDestroy.
 */
package com.dalvafen.device.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.connect.BaseConnectDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV3Logger;
import com.dalvafen.device.pojo.PreConnectHelper;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.helper.ActionTracker;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.weight.CirclePercentView;
import com.bravora.commonutils.weight.NumberTransferTextView;
import com.bravora.modulesrc.ResourceIds;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class X35BaseConnectDeviceActivity extends BaseConnectDeviceActivity {
    @BindView(R2.id.Z8)
    LinearLayout mStepLayout;
    @BindView(R2.id.R8)
    ImageView mStep1Iv;
    @BindView(R2.id.T8)
    ImageView mStep2Iv;
    @BindView(R2.id.V8)
    ImageView mStep3Iv;
    @BindView(R2.id.S8)
    TextView mStep1Tv;
    @BindView(R2.id.U8)
    TextView mStep2Tv;
    @BindView(R2.id.W8)
    TextView mStep3Tv;
    @BindView(R2.id.j6)
    View mProgress25V;
    @BindView(R2.id.k6)
    View mProgress50V;
    @BindView(R2.id.l6)
    View mProgress75V;
    @BindView(R2.id.i6)
    View mProgress100V;
    @BindView(R2.id.p6)
    CirclePercentView mProgressCpv;
    @BindView(R2.id.q6)
    NumberTransferTextView mProgressNttv;

    @BindView(R2.id.p7)
    TextView mRemindTv;
    @BindView(R2.id.m5)
    TextView mNetworkTv;

    /**
     * True only between onResume and onPause; decides whether a navigation runs now or is
     * deferred.
     */
    private boolean resumed;

    /**
     * Holds at most one deferred navigation; a later success or failure overwrites one that has
     * not run yet.
     */
    private ContextCallback pendingAction;

    /**
     * Exit dialog, built on the first showExitDialog call and reused afterwards; success and
     * failure paths also dismiss it.
     */
    private ConfirmDialog2 loadingDialog;

    @Override
    protected void init() {
        // Base init runs first; then progress updates are connected and the step views get their
        // starting state, since 0 falls in the lowest band of updateStepViews.
        super.init();
        initProgressCallback();
        setODMColor(null);
        updateStepViews(0);
    }

    @Override
    protected void onPreInit() {
        mRemindTv.setText(ResourceIds.RG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.Y0;
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.y);
    }

    @Override
    protected boolean doNextTask() {
        // Once the activity is finishing no further task starts and false goes back to the caller.
        if (isFinishing()) {
            return false;
        }
        return super.doNextTask();
    }

    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object args, long startTime) {
        if (taskManager != null && taskManager.getTotalExecuteCost() >= 180000) {
            // 总耗时超过3分钟，按超时处理
            retryTask(tag, true);
        } else if (DeviceSetupTag.SET_PWD_TO_DEVICE == tag) {
            // On a password-step timeout the stored password is cleared and the run moves straight
            // on to the next task instead of failing; true is returned for this case and for the
            // overall timeout.
            setupInfo.setPasswordNeedToSet("");
            DeviceLog.log("X35ConnectDevActivity", "修改设备密码超时：" + startTime, true);
            runOnUiThread(this::doNextTask);
        } else {
            // Other tags keep the base timeout handling and its return value.
            return super.onSetupCheck(tag, args, startTime);
        }
        return true;
    }

    @Override
    protected void prepareTask(DeviceSetupTag tag, TaskConfig config) {
        if (DeviceSetupTag.SET_PWD_TO_DEVICE == tag) {
            // Without setup info, or when no reset is needed, the password task is marked
            // cancelled and gets no arguments.
            if (setupInfo == null || !setupInfo.shouldResetPassword()) {
                config.cancelled = true;
            } else {
                String password = setupInfo.getPasswordNeedToSet();
                // A missing password is replaced by a token that TokenUtils builds from the eseeId
                // with arguments 10 and true; it is written back to setupInfo so later steps see
                // the same value.
                if (TextUtils.isEmpty(password)) {
                    password = TokenUtils.generateToken(setupInfo.getEseeId(), 10, true);
                }
                DeviceLog.log("X35ConnectDevActivity", "修改设备密码：" + tag, true);
                setupInfo.setPasswordNeedToSet(password);
                // The task receives the whole setupInfo as its single argument.
                config.args = new Object[] {setupInfo};
            }
        } else {
            super.prepareTask(tag, config);
        }
    }

    // 上报各配置步骤的耗时与结果
    @Override
    protected void reportSetupResult(int result) {
        if (setupInfo == null) {
            return;
        }
        // Everything runs in one try block: an exception at any point, such as a null state for
        // the timezone tag, skips every record after it.
        try {
            String eseeId = setupInfo.getEseeId();
            DeviceSetupTag tag = DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE;
            Enum<?> timezoneState = taskManager.getStatusForTag(tag);
            // When no current log exists, a new AddDeviceV3Logger is filled in instead.
            AddDeviceLogBase log = AddDeviceLogBase.getCurrent();
            if (log == null) {
                log = new AddDeviceV3Logger();
            }
            log.setAddType(setupSource);
            log.setDeviceId(eseeId);
            log.setResult(result);
            long timezoneCost = taskManager.getCostForTag(tag);
            long wifiCost = taskManager.getCostForTag(DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE);
            PreConnectHelper connectHelper = setupInfo.getConnectHelper();
            // Each step with a positive cost adds one record with keys I (step), D (cost) and R
            // (result); a cost of 0 or less sends nothing.
            if (wifiCost > 0) {
                JSONObject object = new JSONObject();
                object.put("I", "WIFI");
                object.put("D", wifiCost);
                object.put("R", result);
                ActionTracker.getInstance().addObject(object);
            }
            if (timezoneCost > 0) {
                // The timezone result is 1 only when the tag's state prints the same as
                // TaskStateHelper.VCON.GOT, otherwise 0, whatever the overall result.
                int timezoneResult = TaskStateHelper.VCON.GOT.toString().equals(timezoneState.toString()) ? 1 : 0;
                JSONObject object = new JSONObject();
                object.put("I", "Timezone");
                object.put("D", timezoneCost);
                object.put("R", timezoneResult);
                ActionTracker.getInstance().addObject(object);
            }
            if (connectHelper != null) {
                long p2pCost = taskManager.getCostForTag(DeviceSetupTag.CONNECT_DEVICE_2);
                // The P2P record's R is whether the connect helper was pre-connected, not the
                // setup result, and it is sent only when a connect helper exists.
                int preConnected = connectHelper.isPreConnected() ? 1 : 0;
                if (p2pCost > 0) {
                    JSONObject object = new JSONObject();
                    object.put("I", "P2P");
                    object.put("D", p2pCost);
                    object.put("R", preConnected);
                    ActionTracker.getInstance().addObject(object);
                }
            }
            if (setupInfo.hasThirdDeviceInfo()) {
                ThirdDeviceInfo thirdDeviceInfo = setupInfo.getThirdDeviceInfo();
                // Third channel "2" maps to third type 1 and "3" to 2; any other channel leaves
                // the third type unset.
                if ("2".equals(thirdDeviceInfo.getThirdChannel())) {
                    log.setThirdType(1);
                } else if ("3".equals(thirdDeviceInfo.getThirdChannel())) {
                    log.setThirdType(2);
                }
            }
        } catch (Exception e) {
            // 统计失败不影响配置流程
        }
    }

    @Override
    protected void reportConfigDone() {
        super.reportConfigDone();

        // The dialog is closed and the Wi-Fi password saved before leaving, so both happen even
        // when navigation is deferred.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        saveWifiPassword();

        if (resumed) {
            startDeviceNameActivity(this);
        } else {
            pendingAction = this::startDeviceNameActivity;
        }
    }

    @Override
    protected void showExitDialog() {
        // The dialog is built and configured only once, with show() called before its texts are
        // set; later calls only show it again if it is hidden.
        if (loadingDialog == null) {
            loadingDialog = new ConfirmDialog2(this);
            loadingDialog.show();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.titleTv.setText(ResourceIds.eF);
            loadingDialog.contentTv.setText(ResourceIds.N);
            loadingDialog.confirmTv.setText(ResourceIds.H7);
            loadingDialog.confirmTv.setTextColor(getResources().getColor(R.color.q));
            loadingDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View view) {
                    // Cancel only hides the dialog; setup keeps running.
                    loadingDialog.dismiss();
                }

                @Override
                public void confirm(View view) {
                    // Confirm goes through retryConnect, which subclasses can override.
                    retryConnect();
                }

                @Override
                public void onDismiss(boolean causeByUser) {

                }
            });
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void retryConnect() {
        exitSetup(1, false, 0);
    }

    private void saveWifiPassword() {
        // Temporary setups and empty SSIDs are not saved. The cache is JSON mapping SSID to
        // password, and a new entry replaces the old password for the same SSID, e.g. {"Home":"a"}
        // plus Office with password b gives {"Home":"a","Office":"b"}.
        if (!setupInfo.isTemp()) {
            String ssId = setupInfo.getUserWifi().getSSID();
            String password = setupInfo.getUserWifi().getPassword();
            if (!TextUtils.isEmpty(ssId)) {
                PreferenceStore store = new PreferenceStore(this, "setting");
                Map<String, String> wifiMap = null;
                String wifiMapStr = store.getCacheUseWifiMap();
                if (!TextUtils.isEmpty(wifiMapStr)) {
                    wifiMap = JsonUtils.getGson().fromJson(wifiMapStr, new TypeToken<Map<String, String>>() {
                    }.getType());
                }
                // An empty cache, or JSON that parses to null, starts a fresh map.
                if (wifiMap == null) {
                    wifiMap = new HashMap<>();
                }
                wifiMap.put(ssId, password);
                store.setCacheUseWifiMap(JsonUtils.getGson().toJson(wifiMap));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        resumed = false;

        pauseTime = System.currentTimeMillis();

        // Time on screen is sent in whole seconds by integer division, e.g. resumed at 10000 ms
        // and paused at 14500 ms gives 4.
        ActionTracker.getInstance().recordTimedEvent(
                "2009/1/1",
                (pauseTime - resumeTime) / 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;
        resumeTime = System.currentTimeMillis();
        // 页面不可见时推迟的跳转，回到前台后执行
        if (this.pendingAction != null) {
            this.pendingAction.onContextReady(this);
            // Cleared after running so the deferred jump happens only once.
            this.pendingAction = null;
        }
    }

    @Override
    protected void retryTask(DeviceSetupTag tag, boolean timeout) {
        // The failure is logged first, then the base retry runs, then the dialog closes and
        // setupInfo is marked failed before it is put into the intent.
        logSetupTimeout(tag, timeout);
        super.retryTask(tag, timeout);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        setupInfo.configFailed();

        if (resumed) {
            Intent intent = new Intent(this, X35ConfigFailedActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            startActivity(intent);
        } else {
            pendingAction = this::startConfigFailedActivity;
        }
    }

    /**
     * Works like retryTask but opens the given intent, such as one from buildConfigFailedIntent.
     * It calls super.retryTask directly, skipping this class's retryTask, which would also open
     * the default failure screen.
     */
    protected void onConfigFailedWithIntent(DeviceSetupTag tag, boolean timeout, Intent intent) {
        logSetupTimeout(tag, timeout);
        super.retryTask(tag, timeout);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        setupInfo.configFailed();

        if (resumed) {
            startActivity(intent);
        } else {
            pendingAction = context -> startIntent(intent, context);
        }
    }

    protected Intent buildConfigFailedIntent(String errorMessage) {
        Intent intent = new Intent(this, X35ConfigFailedActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        intent.putExtra("error_msg", errorMessage);
        return intent;
    }

    /**
     * The context is ignored; the intent always starts from this activity.
     */
    private void startIntent(Intent intent, Context context) {
        startActivity(intent);
    }

    protected void logSetupTimeout(DeviceSetupTag tag, boolean timeout) {
        AddDeviceLogBase log = AddDeviceLogBase.getCurrent();
        if (log == null) {
            log = new AddDeviceV3Logger();
        }
        // For example, tag SET_PWD_TO_DEVICE with timeout true logs "[SET_PWD_TO_DEVICE
        // timeout:true]".
        log.msg("[" + tag.name() + " timeout:" + timeout + "]");
    }

    /**
     * Deferred form of the failure navigation; setupInfo is read when the action runs, not when it
     * is stored.
     */
    private void startConfigFailedActivity(Context context) {
        Intent intent = new Intent(context, X35ConfigFailedActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    private void startDeviceNameActivity(Context context) {
        Intent intent = new Intent(context, X35DeviceNameActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    private void initProgressCallback() {
        // Every value the number view reports goes to updateProgress, so the step views and the
        // circle follow it.
        mProgressNttv.setValueCallback(this::updateProgress);
    }

    private void updateProgress(int value) {
        updateStepViews(value);
        mProgressCpv.setProgress(value);
    }

    /**
     * There are three bands: up to 1 is the starting state, 50 to 99 the middle state and 100 or
     * more the finished state. Values from 2 to 49 change nothing, e.g. 30 keeps whatever was
     * shown and 75 gives the middle state.
     */
    protected void updateStepViews(int step) {
        if (step <= 1) {
            mProgress25V.setBackgroundColor(getResources().getColor(R.color.s));
            mProgress50V.setBackgroundColor(getResources().getColor(R.color.s));
            mProgress75V.setBackgroundColor(getResources().getColor(R.color.s));
            mProgress100V.setBackgroundColor(getResources().getColor(R.color.s));
            mStep1Tv.setTextColor(getResources().getColor(R.color.m));
            mStep2Tv.setTextColor(getResources().getColor(R.color.C));
            mStep3Tv.setTextColor(getResources().getColor(R.color.C));
            mStep1Iv.setImageResource(R.mipmap.j);
            mStep2Iv.setImageResource(R.mipmap.f);
            mStep3Iv.setImageResource(R.mipmap.h);
            // The spinner starts only when none is running, so repeated low values do not restart
            // it. It turns the first icon once around its centre every 1500 ms with no end, and
            // the two higher bands clear it.
            if (mStep1Iv.getAnimation() == null) {
                RotateAnimation roate = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                roate.setRepeatCount(Animation.INFINITE);
                roate.setDuration(1500);
                mStep1Iv.startAnimation(roate);
            }
        } else if (step >= 100) {
            mProgress25V.setBackgroundColor(getResources().getColor(R.color.m));
            mProgress50V.setBackgroundColor(getResources().getColor(R.color.m));
            mProgress75V.setBackgroundColor(getResources().getColor(R.color.m));
            mProgress100V.setBackgroundColor(getResources().getColor(R.color.m));
            mStep1Tv.setTextColor(getResources().getColor(R.color.C));
            mStep2Tv.setTextColor(getResources().getColor(R.color.C));
            mStep3Tv.setTextColor(getResources().getColor(R.color.m));
            mStep1Iv.clearAnimation();
            mStep1Iv.setImageResource(R.mipmap.k);
            mStep2Iv.setImageResource(R.mipmap.g);
            mStep3Iv.setImageResource(R.mipmap.i);
        } else if (step >= 50) {
            mProgress25V.setBackgroundColor(getResources().getColor(R.color.m));
            mProgress50V.setBackgroundColor(getResources().getColor(R.color.m));
            mProgress75V.setBackgroundColor(getResources().getColor(R.color.s));
            mProgress100V.setBackgroundColor(getResources().getColor(R.color.s));
            mStep1Tv.setTextColor(getResources().getColor(R.color.C));
            mStep2Tv.setTextColor(getResources().getColor(R.color.m));
            mStep3Tv.setTextColor(getResources().getColor(R.color.C));
            mStep1Iv.clearAnimation();
            mStep1Iv.setImageResource(R.mipmap.k);
            mStep2Iv.setImageResource(R.mipmap.g);
            mStep3Iv.setImageResource(R.mipmap.h);
        }
    }

    @OnClick(R2.id.Z)
    protected void onClickCancel(View view) {
        // Cancel acts exactly like the back button.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the callback stops the number view from calling updateProgress on views of a
        // destroyed activity.
        mProgressNttv.setValueCallback(null);
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * Action that runs once a Context is at hand; it holds a deferred navigation until onResume
     * passes in this activity.
     */
    @FunctionalInterface
    public interface ContextCallback {
        void onContextReady(Context context);
    }
}
