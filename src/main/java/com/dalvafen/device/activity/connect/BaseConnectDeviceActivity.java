/*
 * An abstract Android activity that runs a device setup flow as a chain of tagged tasks driven by
 * the inherited task manager and a progress poll handler. `prepareTask` fills each task's config
 * before it runs: its arguments, a timestamp value, whether it is visible, or whether it is
 * skipped. The three callbacks `onSetupStart`, `onSetupCheck` and `onSetupFinish` react to task
 * results and elapsed time. They either advance with `doNextTask`, jump to a chosen tag with
 * `executeTask`, or end the flow through `retryTask`, which records a state code and reports
 * failure in the background. `setupInfo` is replaced by task results as they arrive, and the flags
 * `keyStepDone`, `thirdDevice` and `shouldDisplayInputPasswordDialog` steer later decisions.
 * `init` must run first, because it loads `setupInfo` from the intent before the task manager is
 * built from its type and the first task is posted.
 */
package com.dalvafen.device.activity.connect;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.X35DeviceAPNConfigFailedActivity;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.AlertDialog;
import com.dalvafen.device.dialog.InputAlertDialog;
import com.dalvafen.device.handler.PollHandler;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.PreConnectHelper;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.manager.StatCache;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.thread.BackgroundExecutor;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.modulesrc.ResourceIds;

import org.json.JSONObject;

/**
 * Implements the input dialog listener so that `onInteract` can receive the password dialog's
 * confirm and cancel buttons. Subclasses can change behaviour through `onPreInit`,
 * `getProgressOverride`, `adjustProgressDelay`, `reportConfigDone` and `reportConnectResult`.
 */
public abstract class BaseConnectDeviceActivity extends DeviceTaskActivity implements InputAlertDialog.InteractionListener {
    /**
     * Passed to the logger's `setAddType` when results are reported. It stays 0 unless
     * `loadCollectorType` finds a current `AddDeviceLogBase` during `init`.
     */
    protected int collectorType = 0;

    private InputAlertDialog inputDialog;
    /**
     * Tag remembered by `alternateRetry`, so that the password dialog's buttons know which task to
     * rerun or end the flow at.
     */
    private DeviceSetupTag lastSetupTag;
    /**
     * Built lazily on first use and reused after that. Its button listener keeps the task and flag
     * from the first `showConfirmDialog` call.
     */
    private ConfirmDialog connectingDialog;
    /**
     * Flipped on every `alternateRetry` call, so the password dialog and a plain failure take
     * turns. It is set back to true after activity result 128 returns OK.
     */
    private boolean shouldDisplayInputPasswordDialog = true;
    /**
     * Set once a key step has succeeded: GET_TUTK_BOND, CONNECT_DEVICE_2, CONNECT_BLUETOOTH,
     * SWITCH_2_LINKVISUAL, or a LINKVISUAL_BIND that returns setup info. It is also set up front
     * for some device types. While it is true, poll timeouts, the CONNECT_DEVICE_2 36000 ms limit
     * and code -25 are treated as success. Preparing SWITCH_2_LINKVISUAL clears it again.
     */
    private boolean keyStepDone;
    /**
     * Set when third-party parameters are available. It makes CONNECT_DEVICE_2 and SEARCH_DEVICE_2
     * skip, and changes P2P timeout recovery so the same tag is rerun. THIRD_DEVICE_PARAMS_V2
     * result -37 clears it.
     */
    private boolean thirdDevice;

    /**
     * The confirm button leaves for the first activity with `false`. The cancel button gets a null
     * listener, so it only closes the dialog.
     */
    protected void showExitDialog() {
        AlertDialog dialog = new AlertDialog(this);
        dialog.show();
        dialog.setTitle(ResourceIds.exit_setup_title);
        dialog.setCancelButton(ResourceIds.cancel, getResources().getColor(R.color.m), null);
        dialog.setConfirmButton(ResourceIds.confirm, getResources().getColor(R.color.a),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backToFirstActivity(false);
                    }
                });
    }

    /**
     * Hands the current task's result to the handler before the base class advances. If no further
     * task can run, the flow ends at the current tag.
     */
    @Override
    protected boolean doNextTask() {
        dispatchHandler(taskManager.getCurrentResult());
        boolean next = super.doNextTask();

        // When the next task can't be run, the flow ends here. The state is recorded as a retry at
        // the current tag, which also stops the handler and sends a failure report.
        if (!next) {
            retryTask(taskManager.getCurrentTag(), false);
        }

        return next;
    }

    /**
     * Runs before each task. Setting `config.cancelled` skips the task, `config.args` holds the
     * arguments it receives, and tags not listed here fall through to the base class.
     */
    @Override
    protected void prepareTask(DeviceSetupTag taskTag, TaskConfig config) {
        switch (taskTag) {
            case GET_DEVICE_LIST:
                // The device list is fetched only once. After `onSetupFinish` has stored it in
                // `setupInfo`, a later pass through this tag is skipped.
                if (setupInfo.getDeviceList() == null) {
                    config.args = new Object[]{authToken};
                    break;
                }
                DeviceLog.log("MyTaskBaseConnect", "设备列表已获取，跳过" + taskTag);
                config.cancelled = true;
                break;
            case SEARCH_DEVICE_1:
                // Arguments are `setupInfo` followed by the flags TRUE, FALSE, FALSE, the same set
                // SEARCH_DEVICE_2 uses when it runs.
                config.args = new Object[]{setupInfo, Boolean.TRUE, Boolean.FALSE, Boolean.FALSE};
                config.timestamp = 1000L;
                break;
            case GET_TUTK_BOND:
                // Runs hidden, and only while no TUTK id is known; the log line marks it as
                // asynchronous. `onSetupCheck` returns true for it without further action once
                // 24000 ms have passed.
                config.visible = false;
                if (setupInfo.getTutkId() == null) {
                    config.args = new Object[]{setupInfo};
                    config.timestamp = 2000L;
                    DeviceLog.log("MyTaskBaseConnect", "异步执行" + taskTag, Boolean.TRUE);
                    break;
                }
                config.cancelled = true;
                break;
            case WAIT_FOR_CONNECT_WIFI_AUTO:
                DeviceLog.log("MyTaskBaseConnect", "等待自动连接Wifi...");
                config.args = new Object[]{setupInfo};
                break;
            case CONNECT_DEVICE_AP:
                config.args = new Object[]{setupInfo, Boolean.TRUE};
                break;
            case CONNECT_USER_WIFI:
                // With a valid token the app always connects actively. Without one, the task is
                // skipped when the phone is already on any Wi-Fi network, and the SSID at index 0
                // is logged.
                if (TokenUtils.hasValidToken(this)) {
                    DeviceLog.log("MyTaskBaseConnect", "doTask: 重复连接设备热点，APP主动连接");
                } else {
                    Object[] wifiInfo = NetworkUtils.getConnectedWifi(this);
                    if (wifiInfo != null) {
                        DeviceLog.log("MyTaskBaseConnect", "doTask: 连接在\"" + (String) wifiInfo[0] + "\"上，跳过" + taskTag);
                        config.cancelled = true;
                        break;
                    }
                    DeviceLog.log("MyTaskBaseConnect", "长时间无连接wifi，APP主动连接");
                }
                config.args = new Object[]{setupInfo};
                break;
            case SEARCH_DEVICE_ON_SERVER:
                config.args = new Object[]{authToken, setupInfo};
                break;
            case GET_APP_ADD_MODE:
                // Local API mode skips every server-side step handled here: GET_APP_ADD_MODE,
                // LINKVISUAL_BIND and THIRD_DEVICE_PARAMS_V2.
                if (DeviceSetupInfo.isLocalAPI) {
                    config.cancelled = true;
                    break;
                }
                config.args = new Object[]{authToken, setupInfo};
                break;
            case SET_PWD_TO_DEVICE: {
                // No password is pushed when third-party parameters are present or when the device
                // is added in share mode.
                if (setupInfo.hasThirdDeviceInfo() && setupInfo.getThirdDeviceInfo().getThirdParam() != null) {
                    config.cancelled = true;
                    DeviceLog.log("MyTaskBaseConnect", "第三方设备不设置密码", Boolean.TRUE);
                    break;
                }
                if (setupInfo.shouldAddWithShareMode()) {
                    config.cancelled = true;
                    DeviceLog.log("MyTaskBaseConnect", "共享模式不修改设备密码", Boolean.TRUE);
                    break;
                }
                // The generated password is stored in `setupInfo`. Because it is non-null,
                // SHOW_PASSWORD_INPUT later skips. It stays non-null even after `onSetupStart`
                // resets it to an empty string.
                String password = TokenUtils.generateToken(setupInfo.getEseeId(), 10, true);
                setupInfo.setPasswordNeedToSet(password);
                config.args = new Object[]{setupInfo};
                break;
            }
            case CONNECT_DEVICE_2:
                // Third-party devices, and Bluetooth devices added in share mode, never run the
                // P2P connect here.
                if (thirdDevice) {
                    config.cancelled = true;
                    break;
                }
                if (DeviceSetupType.BLUETOOTH == setupInfo.getType() && setupInfo.shouldAddWithShareMode()) {
                    config.cancelled = true;
                    break;
                }
                config.args = new Object[]{setupInfo};
                // The timestamp value 4000 is set only while no key step has completed yet.
                if (!keyStepDone) {
                    config.timestamp = 4000L;
                }
                break;
            case CONNECT_DEVICE_1:
                config.args = new Object[]{setupInfo, Boolean.TRUE};
                break;
            case SEND_WIFI_INFO_TO_DEVICE:
                config.args = new Object[]{authToken, setupInfo};
                // An existing pre-connection made over the device hotspot is dropped before the
                // Wi-Fi details are sent.
                if (setupInfo.getConnectHelper().isPreConnected()) {
                    JAConnectorV2.getInstance().disconnect(setupInfo.getConnectId(), 0, null);
                }
                break;
            case SEARCH_DEVICE_2: {
                // Runs only when the phone is on the same SSID as the user's chosen Wi-Fi, and the
                // device is not third-party. For example, being connected to some other network,
                // or to none, cancels the task and logs the reason.
                Object[] wifiInfo = NetworkUtils.getConnectedWifi(this);
                if (wifiInfo != null) {
                    String ssid = (String) wifiInfo[0];
                    if (!NetworkUtils.isSameSsid(setupInfo.getUserWifi().getSSID(), ssid)) {
                        DeviceLog.log("MyTaskBaseConnect", "doTask: 连接在\"" + ssid + "\"上，跳过" + taskTag);
                        config.cancelled = true;
                    }
                } else {
                    DeviceLog.log("MyTaskBaseConnect", "无wifi连接，跳过" + taskTag);
                    config.cancelled = true;
                }
                if (thirdDevice) {
                    config.cancelled = true;
                }
                if (!config.cancelled) {
                    config.args = new Object[]{setupInfo, Boolean.TRUE, Boolean.FALSE, Boolean.FALSE};
                    config.timestamp = 2000L;
                }
                break;
            }
            case GET_DEVICE_SETUP_INFO:
                // Fetches remote config only if none is stored yet and the hotspot pre-connection
                // succeeded.
                if (setupInfo.getVconInfo() != null) {
                    DeviceLog.log("MyTaskBaseConnect", "已获取远程配置信息，跳过" + taskTag);
                    config.cancelled = true;
                    break;
                }
                if (!setupInfo.getConnectHelper().isPreConnected()) {
                    DeviceLog.log("MyTaskBaseConnect", "热点下预连接未成功，跳过" + taskTag);
                    config.cancelled = true;
                    break;
                }
                config.args = new Object[]{setupInfo};
                config.timestamp = 1000L;
                break;
            case SET_TIMEZONE_FOR_DEVICE:
            // Both tags share one rule. They skip once a detail string exists, and they also skip
            // when the pre-connection failed.
            case GENERATE_DEVICE_DETAIL_INFO:
                if (!TextUtils.isEmpty(setupInfo.getDetail())) {
                    DeviceLog.log("MyTaskBaseConnect", "已配置时区，跳过" + taskTag);
                    config.cancelled = true;
                    break;
                }
                if (!setupInfo.getConnectHelper().isPreConnected()) {
                    DeviceLog.log("MyTaskBaseConnect", "热点下预连接未成功，跳过" + taskTag);
                    config.cancelled = true;
                    break;
                }
                config.args = new Object[]{setupInfo};
                break;
            case CONNECT_BLUETOOTH:
                config.args = new Object[]{setupInfo};
                break;
            case SEND_WIFI_INFO_TO_DEVICE_BY_BT:
                config.args = new Object[]{authToken, setupInfo};
                break;
            case CONFIG_APN_BY_BLE:
                // Never sets its own arguments. It runs only when not pre-connected and
                // `config.args` already holds at least one element; every other case is cancelled.
                if (!setupInfo.getConnectHelper().isPreConnected()) {
                    Object[] params = config.args;
                    if (params != null && params.length >= 1) {
                        break;
                    }
                }
                DeviceLog.log("MyTaskBaseConnect", "已连接或者不需要配置APN，跳过" + taskTag);
                config.cancelled = true;
                break;
            case SWITCH_2_LINKVISUAL:
                config.args = new Object[]{setupInfo};
                // Resets the key-step flag, so success is only assumed again after a later key
                // step finishes.
                keyStepDone = false;
                break;
            case SHOW_PASSWORD_INPUT:
                // The prompt appears only for USER_INPUT or FORCE_USER_INPUT, and not for MONOPOLY
                // devices. It also needs no generated password and no device password yet. The
                // second argument tells whether input is forced, and the handler is cleared while
                // the prompt is up.
                if (DeviceSetupInfo.passwordSetupType != PasswordSetupType.USER_INPUT
                        && DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_USER_INPUT) {
                    DeviceLog.log("MyTaskBaseConnect", "psw type: " + DeviceSetupInfo.passwordSetupType + "，跳过" + taskTag);
                    config.cancelled = true;
                    break;
                }
                if (setupInfo.getType() == DeviceSetupType.MONOPOLY) {
                    DeviceLog.log("MyTaskBaseConnect", "MONOPOLY，跳过" + taskTag);
                    config.cancelled = true;
                    break;
                }
                if (setupInfo.getPasswordNeedToSet() != null) {
                    DeviceLog.log("MyTaskBaseConnect", "已获取密码，跳过" + taskTag);
                    config.cancelled = true;
                    break;
                }
                if (!TextUtils.isEmpty(setupInfo.getDevicePassword())) {
                    DeviceLog.log("MyTaskBaseConnect", "已设置过密码，跳过" + taskTag);
                    config.cancelled = true;
                    break;
                }
                config.args = new Object[]{setupInfo,
                        DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_USER_INPUT};
                clearHandler();
                break;
            case SHOW_CONNECT_WIFI:
                // Shown only when the Android Q add method flag is on. The handler is cleared here
                // and restarted in `onSetupFinish` once the task finishes.
                if (ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD) {
                    clearHandler();
                    break;
                }
                config.cancelled = true;
                break;
            case LINKVISUAL_BIND: {
                if (DeviceSetupInfo.isLocalAPI) {
                    config.cancelled = true;
                    break;
                }
                // The bind runs only when all three hold: third-party parameters are present, the
                // code extra is absent or reports the LinkVisual ability, and the third channel
                // equals "2". For example, parameters present with channel "3" set `skip` and
                // cancel the task.
                boolean skip = !(setupInfo.hasThirdDeviceInfo() && setupInfo.getThirdDeviceInfo().getThirdParam() != null);
                if (!skip && setupInfo.getCodeExtra() != null && !setupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                    skip = true;
                }
                if (!skip && setupInfo.hasThirdDeviceInfo() && !"2".equals(setupInfo.getThirdDeviceInfo().getThirdChannel())) {
                    skip = true;
                }
                if (skip) {
                    config.cancelled = true;
                    break;
                }
                config.args = new Object[]{setupInfo};
                break;
            }
            case THIRD_DEVICE_PARAMS_V2:
                if (DeviceSetupInfo.isLocalAPI) {
                    config.cancelled = true;
                    break;
                }
                // Skips when the extended code explicitly lacks the third-party ability. If the
                // parameters were already fetched, it marks the device as third-party, and for
                // channel "3" also marks it pre-connected, just as a fresh result does in
                // `onSetupFinish`.
                if (setupInfo.getCodeExtra() != null && !setupInfo.getCodeExtra().hasAbilityThird()) {
                    config.cancelled = true;
                    DeviceLog.log("MyTaskBaseConnect", "拓展二维码明确不支持三方平台，跳过", Boolean.TRUE);
                    break;
                }
                if (setupInfo.hasThirdDeviceInfo() && setupInfo.getThirdDeviceInfo().getThirdParam() != null) {
                    config.cancelled = true;
                    DeviceLog.log("MyTaskBaseConnect", "已请求过三方参数，跳过 --> " + setupInfo.getThirdDeviceInfo(), Boolean.TRUE);
                    if (setupInfo.getThirdDeviceInfo() != null && "3".equals(setupInfo.getThirdDeviceInfo().getThirdChannel())) {
                        setupInfo.getConnectHelper().setPreConnected(true);
                    }
                    thirdDevice = true;
                    break;
                }
                config.args = new Object[]{setupInfo};
                break;
            case CHECK_NICK_EXIST:
                config.args = new Object[]{setupInfo};
                break;
            case SCAN_BT_DEVICE:
                // Bluetooth scanning happens only while no device address is known.
                if (setupInfo.getDeviceAddress() == null) {
                    config.args = new Object[]{setupInfo};
                    break;
                }
                config.cancelled = true;
                break;
            case CONNECT_WIFI_Q:
                // This activity always skips CONNECT_WIFI_Q.
                config.cancelled = true;
                break;
            default:
                super.prepareTask(taskTag, config);
                break;
        }
    }

    /**
     * With no task manager the method returns true at once. Otherwise the current task is
     * finished. If a key step has already succeeded, it returns false and the timeout is logged as
     * a success; if not, the flow is ended at the current tag after 1000 ms and the method returns
     * true.
     */
    @Override
    protected boolean onHandlerTimeout(PollHandler handler) {
        if (taskManager == null) {
            return true;
        }
        taskManager.finishCurrent();
        if (keyStepDone) {
            DeviceLog.log("MyTaskBaseConnect", "run: 配置超时，关键步骤已成功，默认为成功");
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceLog.log("MyTaskBaseConnect", "run: 配置超时，失败");
                    retryTask(taskManager.getCurrentTag(), true);
                }
            }, 1000);
        }
        return !keyStepDone;
    }

    /**
     * Final, so subclasses hook in only through `getProgressOverride` and `adjustProgressDelay`. A
     * non-negative override is returned at once, skipping the delay changes and the completion
     * step. At 100 or more, the current task is finished, the state is recorded as not failed, and
     * success is reported 1500 ms later. The method otherwise returns 0.
     */
    @Override
    protected final int onHandlerValueChanged(PollHandler handler, int finishValue) {
        if (taskManager == null) {
            return 0;
        }

        int overrideValue = getProgressOverride(finishValue);
        if (overrideValue >= 0) {
            return overrideValue;
        }

        DeviceSetupTag currentTag = taskManager.getCurrentTag();
        // 由子类决定如何调整 Handler 的循环速度
        adjustProgressDelay(currentTag, handler, finishValue);

        if (finishValue >= 100) {
            DeviceLog.log("MyTaskBaseConnect", "onValueChanged: 配置设备成功");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportConfigDone();
                }
            }, 1500);
            taskManager.finishCurrent();
            genSetupInformation(currentTag, false);
        }
        return 0;
    }

    /**
     * Reports the value 1 on the success path, while every failure path reports 0.
     */
    protected void reportConfigDone() {
        reportAsync(1);
    }

    /**
     * Runs the report on `BackgroundExecutor`, off the calling thread. Nothing is sent when
     * `setupInfo` is null.
     */
    private void reportAsync(int result) {
        if (setupInfo == null) {
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                reportConnectResult(result);
            }
        });
    }

    /**
     * Ends the flow at `taskTag`: it stops the handler, stores the state code and report for that
     * tag, and reports 0. It does not leave the screen.
     */
    protected void retryTask(DeviceSetupTag taskTag, boolean configDone) {
        stopHandler();
        genSetupInformation(taskTag, configDone);
        reportAsync(0);
    }

    /**
     * Like `retryTask` but without stopping the handler, because `showConfirmDialog` has already
     * done that. It finally returns to the first activity with `true`.
     */
    private void prepareAndRetry(DeviceSetupTag taskTag, boolean configDone) {
        genSetupInformation(taskTag, configDone);
        reportAsync(0);
        backToFirstActivity(true);
    }

    /**
     * Clears collected logs, then reruns the current tag after 2000 ms, restarting the handler
     * with a delay of 1 first. It does nothing when there is no current tag.
     */
    protected void handleRetry() {
        AddDeviceLogBase.clean();
        final DeviceSetupTag taskTag = taskManager.getCurrentTag();
        if (taskTag == null) {
            return;
        }
        DeviceLog.log("MyTaskBaseConnect", "handleRetry: 准备重试 taskTag = " + taskTag);
        postTask(new Runnable() {
            @Override
            public void run() {
                startHandlerDelayed(1);
                executeTask(taskTag);
            }
        }, 2000);
    }

    /**
     * Needs both `setupInfo` and the task manager. It stores the state key for the failing tag as
     * the setup code, and keeps a text report of the task states, time costs and connection helper
     * as the test string.
     */
    private void genSetupInformation(DeviceSetupTag errorTag, boolean configDone) {
        if (setupInfo != null && taskManager != null) {
            setupInfo.setCode(taskManager.buildStateKey(errorTag, configDone));
            String report = "genSetupInformation: \n" +
                    "setupCode = " + setupInfo.getCode() + "\n" +
                    "-----------------------\n" +
                    taskManager.describeState(errorTag, configDone) +
                    "-----------------------\n" +
                    taskManager.getCostReport() +
                    "-----------------------\n" +
                    setupInfo.getConnectHelper().toString();
            setupInfo.setTestStr(report);
            DeviceLog.log("MyTaskBaseConnect", report);
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Stops the handler and records the state, then opens the APN failure screen. `setupInfo` is
     * passed under the same extra key that `initDeviceState` reads.
     */
    protected void openApnConfigFailed(DeviceSetupTag taskTag, boolean configDone, boolean isApnError) {
        stopHandler();
        genSetupInformation(taskTag, configDone);
        Intent intent = new Intent(this, X35DeviceAPNConfigFailedActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        intent.putExtra("lte_apn_error", isApnError);
        startActivity(intent);
    }

    /**
     * Called with the milliseconds `passed` for a running task. Cases that break return false.
     * Cases that have acted, and every unlisted tag, return true.
     */
    @Override
    public boolean onSetupCheck(final DeviceSetupTag taskTag, Object result, long passed) {
        switch (taskTag) {
            case GET_DEVICE_LIST:
                // Example: at 23999 ms the method returns false. At 24000 ms it posts `doNextTask`
                // and returns true.
                if (passed < 24000) {
                    break;
                }
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                }, 0);
                return true;
            case SEARCH_DEVICE_1:
                // 15s 后继续进行下一项任务（直接尝试 CONNECT_DEVICE_AP）
                if (passed < 15000) {
                    break;
                }
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        // Jumps straight to CONNECT_DEVICE_AP. A result of -1 ends the flow at
                        // that tag.
                        if (executeTask(DeviceSetupTag.CONNECT_DEVICE_AP) == -1) {
                            retryTask(DeviceSetupTag.CONNECT_DEVICE_AP, false);
                        }
                    }
                }, 0);
                return true;
            case GET_TUTK_BOND:
                if (passed < 24000) {
                    break;
                }
                return true;
            case WAIT_FOR_CONNECT_WIFI_AUTO:
            case CONNECT_DEVICE_AP:
            case CONNECT_USER_WIFI:
            case SEARCH_DEVICE_ON_SERVER:
            case GET_APP_ADD_MODE:
            case SET_PWD_TO_DEVICE:
            case CONNECT_BLUETOOTH:
            case SEND_WIFI_INFO_TO_DEVICE_BY_BT:
                break;
            case CONNECT_DEVICE_2:
                // On Android Q and above with the flag on, this tag is never cut short here. A
                // non-null result only replaces `setupInfo`.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD) {
                    if (result != null) {
                        setupInfo = (DeviceSetupInfo) result;
                    }
                    break;
                }

                // Below 36000 ms, any result replaces `setupInfo`. After that, a finished key step
                // pushes progress to 100, which completes the flow through
                // `onHandlerValueChanged`; otherwise the flow ends at this tag.
                if (passed < 36000) {
                    if (result != null) {
                        setupInfo = (DeviceSetupInfo) result;
                    }
                    break;
                }
                if (keyStepDone) {
                    pollHandler.updateProgress(100);
                    return true;
                }
                retryTask(taskTag, false);
                return true;
            case CONNECT_DEVICE_1:
                // The first check adopts any result and moves on at once, so a blocked
                // pre-connection does not stall the flow.
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                DeviceLog.log("MyTaskBaseConnect", "handleTimeout: 热点下预连接失败，可能阻塞，直接执行下一个任务");
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                }, 0);
                return true;
            case SEND_WIFI_INFO_TO_DEVICE:
                DeviceLog.log("MyTaskBaseConnect", "handleTimeout: 配网接收不到回复，直接执行下一个任务");
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                }, 0);
                return true;
            case SEARCH_DEVICE_2:
                DeviceLog.log("MyTaskBaseConnect", "handleTimeout: 搜索不到设备，直接执行下一个任务");
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                }, 0);
                return true;
            case GET_DEVICE_SETUP_INFO:
            case SET_TIMEZONE_FOR_DEVICE: {
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                // Recovery differs by device. A third-party device reruns the same tag, and if
                // that returns -1 it releases the tasks and ends. Other devices try
                // CONNECT_DEVICE_2, then CONNECT_DEVICE_1, and end at CONNECT_DEVICE_1 only when
                // both return -1.
                long currentTaskRemaining = taskManager.getCurrentRemainingTime();
                // The P2P task may run up to twice its remaining time before acting. For example,
                // with 3000 ms remaining it keeps waiting until 6000 ms. A remaining time of 0
                // acts at once.
                if (currentTaskRemaining != 0 && passed < currentTaskRemaining * 2) {
                    DeviceLog.log("MyTaskBaseConnect", "handleTimeout: P2P通道" + taskTag + "超时，重试");
                    break;
                }
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        DeviceLog.log("MyTaskBaseConnect", "handleTimeout: P2P通道" + taskTag + "超时，重新连接, ThirdDevice: " + thirdDevice);
                        if (thirdDevice) {
                            if (executeTask(taskTag) == -1) {
                                taskManager.releaseTasks();
                                retryTask(taskTag, false);
                            }
                        } else {
                            if (executeTask(DeviceSetupTag.CONNECT_DEVICE_2) == -1) {
                                if (executeTask(DeviceSetupTag.CONNECT_DEVICE_1) == -1) {
                                    retryTask(DeviceSetupTag.CONNECT_DEVICE_1, false);
                                }
                            }
                        }

                    }
                }, 0);
                return true;
            }
            case CONFIG_APN_BY_BLE:
                // The first check opens the APN failure screen with both flags set to true.
                openApnConfigFailed(taskTag, true, true);
                return true;
            default:
                return true;
        }
        return false;
    }

    @Override
    public void onSetupStart(DeviceSetupTag taskTag, Object result) {
        // Stays false in every case except SWITCH_2_LINKVISUAL with code -32.
        boolean retry = false;
        switch (taskTag) {
            case SET_PWD_TO_DEVICE:
                // There is no break here. After clearing the password, control falls into the next
                // group and advances.
                setupInfo.setPasswordNeedToSet("");
            case CONNECT_USER_WIFI:
            case GET_APP_ADD_MODE:
            case SEARCH_DEVICE_2:
            case GENERATE_DEVICE_DETAIL_INFO:
                doNextTask();
                break;
            case WAIT_FOR_CONNECT_WIFI_AUTO:
                // Advances only once a non-null result arrives; a null result keeps waiting.
                if (result != null) {
                    doNextTask();
                }
                break;
            case GET_DEVICE_SETUP_INFO:
                alternateRetry(taskTag);
                break;
            case SEARCH_DEVICE_1:
            case SEARCH_DEVICE_ON_SERVER:
            case SET_TIMEZONE_FOR_DEVICE:
                retryTask(taskTag, retry);
                break;
            case CONNECT_DEVICE_AP:
                if (result != null) {
                    // Code -22 ends the flow at this tag, any other code advances, and a null
                    // result does nothing.
                    int errorState = (int) result;
                    if (errorState == -22) {
                        retryTask(taskTag, retry);
                    } else {
                        doNextTask();
                    }
                }
                break;
            case SEND_WIFI_INFO_TO_DEVICE: {
                int state = (int) result;
                // Only code -30 advances; other codes are left to the timeout path in
                // `onSetupCheck`.
                if (state == -30) {
                    doNextTask();
                }
                break;
            }
            case CONNECT_DEVICE_2:
                if (result == null) {
                    return;
                }
                switch ((int) result) {
                    // Code -26 jumps back to WAIT_FOR_CONNECT_WIFI_AUTO, and a result of -1 from
                    // that jump ends the flow here.
                    case -26:
                        postTask(new Runnable() {
                            @Override
                            public void run() {
                                if (executeTask(DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO) == -1) {
                                    retryTask(taskTag, false);
                                }
                            }
                        }, 0);
                        break;
                    case -25:
                        // Code -25 counts as success when a key step is already done, by pushing
                        // progress to 100.
                        if (keyStepDone) {
                            pollHandler.updateProgress(100);
                        } else {
                            DeviceLog.log("MyTaskBaseConnect", "run: 配置失败，无网络连接", Boolean.TRUE);
                            retryTask(taskTag, false);
                        }
                        break;
                    case -24:
                        alternateRetry(taskTag);
                        break;
                    default:
                        break;
                }
                break;
            case CONFIG_APN_BY_BLE:
                // Only an Integer equal to -40 opens the screen with the APN error flag false. Any
                // other result sets it true.
                if (result instanceof Integer && -40 == (int) result) {
                    openApnConfigFailed(taskTag, false, false);
                } else {
                    openApnConfigFailed(taskTag, false, true);
                }
                break;
            case SEND_WIFI_INFO_TO_DEVICE_BY_BT:
                retryTask(taskTag, retry);
                break;
            case SWITCH_2_LINKVISUAL:
                if (result instanceof Integer) {
                    // Code -32 ends the flow with `configDone` true. Code -39 shows a toast with
                    // "(1000)" and then ends the flow. Code -38 shows the confirm dialog and
                    // returns, so its button ends the flow instead. Results that are not Integers
                    // end the flow with false.
                    int phase = (int) result;
                    if (-32 == phase) {
                        retry = true;
                    }

                    if (-39 == phase) {
                        showToastMessage(getResourceString(ResourceIds.setup_failed_message) + "(1000)");
                    } else if (-38 == phase) {
                        showConfirmDialog(taskTag, false);
                        return;
                    }
                }

                retryTask(taskTag, retry);
                break;
            case SHOW_PASSWORD_INPUT: {
                // Maps the codes -21, -23, -7 and -6 to toast messages. Other codes show nothing,
                // and no case advances the flow here.
                int errorCode = (int) result;
                switch (errorCode) {
                    case -21:
                        showToastResource(ResourceIds.password_error_code_21);
                        break;
                    case -23:
                        showToastResource(ResourceIds.password_error_code_23);
                        break;
                    case -7:
                        showToastResource(ResourceIds.password_error_code_7);
                        break;
                    case -6:
                        showToastResource(ResourceIds.password_error_code_6);
                        break;
                    default:
                        break;
                }
                break;
            }
            case CHECK_NICK_EXIST:
                // A String result is stored as the device nickname before advancing.
                if (result != null && result instanceof String) {
                    setupInfo.setDeviceNick((String) result);
                    doNextTask();
                }
                break;
            default:
                break;
        }
    }

    /**
     * At the end, `doNextTask` runs when `finish` is true and `autoNext` is still true. Cases that
     * return early skip it.
     */
    @Override
    public void onSetupFinish(DeviceSetupTag taskTag, Object result, boolean finish) {
        boolean autoNext = true;
        switch (taskTag) {
            case GENERATE_DEVICE_DETAIL_INFO:
                // A null result only breaks, yet the flow still advances if `finish` is set. An
                // unfinished result is routed to `onSetupStart`, which advances. A finished result
                // restarts the handler and replaces `setupInfo`.
                if (result == null) {
                    break;
                }
                if (!finish) {
                    onSetupStart(taskTag, result);
                    break;
                }
                startHandler();
                setupInfo = (DeviceSetupInfo) result;
                break;
            case GET_TUTK_BOND:
            case CONNECT_DEVICE_2:
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                // A finished bond or P2P connect marks the key step done, which later lets
                // timeouts count as success.
                keyStepDone = true;
                break;
            case CONNECT_BLUETOOTH:
            case SWITCH_2_LINKVISUAL:
                keyStepDone = true;
                break;
            case GET_DEVICE_SETUP_INFO:
            case CONNECT_DEVICE_1:
            case SEARCH_DEVICE_2:
            case SET_TIMEZONE_FOR_DEVICE:
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                break;
            case GET_DEVICE_LIST:
                // Copies the count and list into the existing cached list, or a new one, and
                // stamps the fetch time. `prepareTask` then skips this tag because the cache is
                // non-null.
                DeviceListInfo list = (DeviceListInfo) result;
                DeviceTempListInfo tempListInfo = setupInfo.getDeviceList();
                if (tempListInfo == null) {
                    tempListInfo = new DeviceTempListInfo();
                }
                tempListInfo.setGotTime(System.currentTimeMillis());
                tempListInfo.setCount(list.getCount());
                tempListInfo.setList(list.getList());
                setupInfo.setDeviceList(tempListInfo);
                break;
            case GET_APP_ADD_MODE:
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                // The task manager is switched to the type in `setupInfo`, which the result may
                // have just updated.
                taskManager.setType(setupInfo.getType());
                break;
            case SHOW_CONNECT_WIFI:
                // Restarts the handler that was cleared when this task was prepared.
                if (ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD && finish) {
                    startHandler();
                }
                break;
            case LINKVISUAL_BIND:
                // Integer codes -39, -38 and -33 to -36 return early, so the flow does not
                // advance. Code -39 ends the flow with a toast, code -38 shows the confirm dialog,
                // and the rest just end the flow. Other integers fall through to the auto-advance.
                if (result instanceof Integer) {
                    switch ((int) result) {
                        case -39:
                            retryTask(taskTag, false);
                            showToastMessage(getResourceString(ResourceIds.setup_failed_message) + "(1000)");
                            return;
                        case -38:
                            showConfirmDialog(taskTag, false);
                            return;
                        case -36:
                        case -35:
                        case -34:
                        case -33:
                            retryTask(taskTag, false);
                            return;
                        default:
                            break;
                    }
                    break;
                }
                // A successful bind marks the device pre-connected and the key step done.
                if (result instanceof DeviceSetupInfo) {
                    setupInfo = (DeviceSetupInfo) result;
                    setupInfo.getConnectHelper().setPreConnected(true);
                    keyStepDone = true;
                }
                break;
            case THIRD_DEVICE_PARAMS_V2:
                if (result instanceof Integer) {
                    int code = (int) result;
                    // Code -32 ends the flow only when the code extra exists and claims the
                    // third-party ability. Otherwise it falls through into -37 and clears
                    // `thirdDevice`. For example, -32 with no code extra lets the flow continue as
                    // a normal device.
                    switch (code) {
                        case -32:
                            if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityThird()) {
                                retryTask(taskTag, false);
                                return;
                            }
                        case -37:
                            thirdDevice = false;
                            break;
                        default:
                            break;
                    }
                } else if (result instanceof DeviceSetupInfo) {
                    setupInfo = (DeviceSetupInfo) result;
                    // Channel "3" counts as pre-connected, matching the skip branch in
                    // `prepareTask`.
                    if (setupInfo.hasThirdDeviceInfo() && "3".equals(setupInfo.getThirdDeviceInfo().getThirdChannel())) {
                        setupInfo.getConnectHelper().setPreConnected(true);
                    }
                    thirdDevice = true;
                }
                break;
            case SHOW_PASSWORD_INPUT:
                // The password prompt never advances the flow from here, even when `finish` is
                // set.
                autoNext = false;
                break;
            default:
                break;
        }
        if (finish && autoNext) {
            doNextTask();
        }
    }

    /**
     * Order matters here. `setupInfo` must be loaded before the task manager is built from its
     * type and before `scheduleInitialCheck` reads it. `onPreInit` runs after the first task has
     * been posted, and the collector type is loaded last.
     */
    @Override
    protected void init() {
        initDeviceState();
        initTaskManager(setupInfo.getType());
        scheduleInitialCheck();
        onPreInit();
        loadCollectorType();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DeviceLog.log("MyTaskBaseConnect", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
        switch (requestCode) {
            // For request 128 with RESULT_OK, the method sends -1 to the handler, reruns the
            // current tag, and lets the password dialog show again on the next `alternateRetry`.
            // Other results are ignored.
            case 128:
                switch (resultCode) {
                    case RESULT_OK:
                        dispatchHandler(-1);
                        handleRetry();
                        shouldDisplayInputPasswordDialog = true;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closing is always routed through the exit dialog, the same as the back button.
     */
    @Override
    protected boolean canFinish() {
        showExitDialog();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the setup logger after the base class has been torn down.
        DeviceLog.release();
    }

    /**
     * Applies only to CONNECT_DEVICE_2 on devices other than GATEWAY and TABLENVR. Above 85 the
     * base delay becomes 5000 with a step of 300, and from 71 to 85 the base delay becomes 2000.
     * For example, a value of 90 gives 5000 with a step of 300, while 70 leaves the delays
     * unchanged.
     */
    protected void adjustProgressDelay(DeviceSetupTag currentTaskTag, PollHandler handler, int finishValue) {
        if (currentTaskTag == DeviceSetupTag.CONNECT_DEVICE_2) {
            if (setupInfo.getType() != DeviceSetupType.GATEWAY && setupInfo.getType() != DeviceSetupType.TABLENVR) {
                if (finishValue > 85) {
                    handler.setBaseDelay(5000);
                    handler.setDelayStep(300);
                } else if (finishValue > 70) {
                    handler.setBaseDelay(2000);
                }
            }
        }
    }

    /**
     * Hook for subclasses, called from `init` after the first task has been scheduled.
     */
    protected void onPreInit() {

    }

    /**
     * Return a value of 0 or more to report it as the progress result and skip this class's
     * progress handling. -1 means no override.
     */
    protected int getProgressOverride(int finishValue) {
        return -1;
    }

    /**
     * Adds stat events only for tags whose recorded cost is above 0: WIFI carrying the report
     * result, Timezone carrying 1 or 0, and P2P carrying the pre-connection flag. It then uploads
     * through the current logger, or a new V2 logger if there is none. Any exception is swallowed,
     * so reporting cannot break the flow.
     */
    protected void reportConnectResult(int result) {
        if (setupInfo == null) {
            return;
        }
        try {
            String devId = setupInfo.getEseeId();
            setupInfo.getTutkId();
            setupInfo.getCorseeVersion();
            VConInfo vConInfo = setupInfo.getVconInfo();
            if (vConInfo != null) {
                VConInfo.IPCamClass ipCam = vConInfo.getIPCam();
                if (ipCam != null) {
                    VConInfo.DeviceInfoClass deviceInfo = ipCam.getDeviceInfo();
                    if (deviceInfo != null) {
                        deviceInfo.getFWVersion();
                    }
                }
            }
            taskManager.getCostForTag(DeviceSetupTag.CONNECT_DEVICE_AP);
            taskManager.getCostForTag(DeviceSetupTag.SHOW_PASSWORD_INPUT);
            long setTimeCost = taskManager.getCostForTag(DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE);
            long sendWifiCost = taskManager.getCostForTag(DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE);

            PreConnectHelper connectHelper = setupInfo.getConnectHelper();

            Enum setTimeStatus = taskManager.getStatusForTag(DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE);

            AddDeviceLogBase logger = AddDeviceLogBase.getCurrent();
            if (logger == null) {
                logger = new AddDeviceV2Logger();
            }

            logger.setAddType(collectorType);
            logger.setDeviceId(devId);
            logger.setResult(result);

            // Example: a send cost of 0 means the Wi-Fi step never ran or took no time, so no WIFI
            // event is added.
            if (sendWifiCost > 0) {
                JSONObject wifiEvent = new JSONObject();
                wifiEvent.put("I", "WIFI");
                wifiEvent.put("D", sendWifiCost);
                wifiEvent.put("R", result);
                StatCache.getInstance().addEvent(wifiEvent);
            }

            if (setTimeCost > 0) {
                // The status is held as a raw Enum, so it is matched against VCON.GOT by its
                // string form. A match gives 1, anything else gives 0.
                int timeResult = TaskStateHelper.VCON.GOT.toString().equals(setTimeStatus.toString()) ? 1 : 0;
                JSONObject timeEvent = new JSONObject();
                timeEvent.put("I", "Timezone");
                timeEvent.put("D", setTimeCost);
                timeEvent.put("R", timeResult);
                StatCache.getInstance().addEvent(timeEvent);
            }

            if (connectHelper != null) {
                long connectP2pPlus = taskManager.getCostForTag(DeviceSetupTag.CONNECT_DEVICE_2);
                int preConnResult = connectHelper.isPreConnected() ? 1 : 0;
                if (connectP2pPlus > 0) {
                    JSONObject connEvent = new JSONObject();
                    connEvent.put("I", "P2P");
                    connEvent.put("D", connectP2pPlus);
                    connEvent.put("R", preConnResult);
                    StatCache.getInstance().addEvent(connEvent);
                }
            }
            logger.upload();
        } catch (Exception e) {
            // 忽略上报异常
        }
    }

    /**
     * Loads the setup info passed under "INTENT_SETUP_INFO" and keeps the screen on for the whole
     * flow. It also writes logs to a file when the "test" preference enables setup testing.
     */
    private void initDeviceState() {
        setupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PreferenceStore store = new PreferenceStore(this, "test");
        if (store.isDevSetupTest()) {
            saveLogToFile();
        }
    }

    /**
     * TABLENVR devices, and GATEWAY devices without the Bluetooth match ability or without a code
     * extra, count as key-step-done from the start and poll with a 500 ms base delay. The handler
     * and the first task then start 1500 ms later.
     */
    private void scheduleInitialCheck() {
        PollHandler handler = super.getDefaultHandler();
        if ((setupInfo.getType() == DeviceSetupType.GATEWAY && (setupInfo.getCodeExtra() == null || !setupInfo.getCodeExtra().hasAbilityBlueToothMatch())) || setupInfo.getType() == DeviceSetupType.TABLENVR) {
            keyStepDone = true;
            handler.setBaseDelay(500);
        }
        postTask(new Runnable() {
            @Override
            public void run() {
                startHandler();
                doNextTask();
            }
        }, 1500);
    }

    /**
     * The first call shows the password dialog, the second ends the flow, and the third shows the
     * dialog again. Whichever happens, the tag is kept for `onInteract`.
     */
    private void alternateRetry(final DeviceSetupTag task) {
        lastSetupTag = task;
        if (shouldDisplayInputPasswordDialog) {
            showInputDialog();
        } else {
            retryTask(task, false);
        }
        shouldDisplayInputPasswordDialog = !shouldDisplayInputPasswordDialog;
    }

    /**
     * The handler is cleared so progress pauses while the user types. The dialog is built once,
     * cannot be cancelled, and takes a single line of input.
     */
    private void showInputDialog() {
        clearHandler();
        if (inputDialog == null) {
            inputDialog = new InputAlertDialog(this);
            inputDialog.setCallback(this);
            inputDialog.setCancelable(false);
            inputDialog.setCanceledOnTouchOutside(false);
            inputDialog.show();
            inputDialog.setTitle(ResourceIds.input_password_title);
            inputDialog.setEditHint(ResourceIds.input_password_hint);
            inputDialog.setCancelTextAndColor(ResourceIds.cancel, getResources().getColor(R.color.a));
            inputDialog.setConfirmTextAndColor(ResourceIds.confirm, getResources().getColor(R.color.m));
            inputDialog.setEditMaxLines(1);
        }
        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    /**
     * Closing the dialog restarts the handler that `showInputDialog` cleared.
     */
    private void dismissInputDialog() {
        startHandler();
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }

    /**
     * Shows a dialog with a single button; that button closes it and calls `prepareAndRetry`. The
     * handler is stopped whether or not the dialog was already showing.
     */
    private void showConfirmDialog(final DeviceSetupTag task, final boolean retry) {
        if (connectingDialog == null) {
            connectingDialog = new ConfirmDialog(this);
            connectingDialog.show();
            connectingDialog.setCancelable(false);
            connectingDialog.setCanceledOnTouchOutside(false);
            connectingDialog.positiveButton.setVisibility(View.GONE);
            connectingDialog.negativeButton.setTextColor(getResources().getColor(R.color.m));
            connectingDialog.messageView.setText(ResourceIds.linkvisual_failed_tip);
            connectingDialog.negativeButton.setText(ResourceIds.linkvisual_failed_button);
            connectingDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    connectingDialog.dismiss();
                    prepareAndRetry(task, retry);
                }
            });
        }

        if (!connectingDialog.isShowing()) {
            connectingDialog.show();
        }
        stopHandler();
    }

    /**
     * Does nothing while `setupInfo` is null and always returns true. Confirm stores the typed
     * password, or an empty string, and reruns the remembered tag, ending the flow there if that
     * returns -1. Cancel ends the flow at that tag.
     */
    @Override
    public boolean onInteract(View view) {
        if (setupInfo != null) {
            if (view.getId() == RatioDialog.CONFIRM_BUTTON_ID) {
                String password = inputDialog.getContent();
                if (TextUtils.isEmpty(password)) {
                    setupInfo.setDevicePassword("");
                } else {
                    setupInfo.setDevicePassword(inputDialog.getContent());
                }
                dismissInputDialog();
                if (executeTask(lastSetupTag) == -1) {
                    retryTask(lastSetupTag, false);
                }
            } else if (view.getId() == RatioDialog.CANCEL_BUTTON_ID) {
                dismissInputDialog();
                retryTask(lastSetupTag, false);
            }
        }
        return true;
    }

    /**
     * Keeps the default type 0 when no logger is current.
     */
    private void loadCollectorType() {
        AddDeviceLogBase deviceLog = AddDeviceLogBase.getCurrent();
        if (deviceLog != null) {
            collectorType = deviceLog.getType();
        }
    }
}
