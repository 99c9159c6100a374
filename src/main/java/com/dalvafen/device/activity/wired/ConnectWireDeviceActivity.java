/*
 * Runs the wired-device setup screen by driving a chain of setup steps held in the task manager
 * and showing their progress on a polling handler and a circular bar. init reads the
 * DeviceSetupInfo from the intent, builds the task manager for its type, and 1.5 s later starts
 * the handler and the first step. prepareTask fills each step's arguments or cancels it. The
 * onSetupFinish, onSetupStart and onSetupCheck callbacks store results into setupInfo, jump to
 * another tag, advance with doNextTask or fail the run. Progress reaching 100 opens the success or
 * failed screen depending on pendingSetupInfo. Failures go through finishWithFailure, whose failed
 * screen can return a retry that reruns the current tag.
 */
package com.dalvafen.device.activity.wired;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.common.AddDeviceFailedActivity;
import com.dalvafen.device.activity.server.AddDeviceSuccessActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.AlertDialog;
import com.dalvafen.device.handler.PollHandler;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.PreConnectHelper;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.device.widget.CircleProgressBar;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.manager.StatCache;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.thread.BackgroundExecutor;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.modulesrc.ResourceIds;

import org.json.JSONObject;

/**
 * 任务链，处理设备配置流程
 * @see DeviceTaskManager
 *
 */

public class ConnectWireDeviceActivity extends DeviceTaskActivity {

    /**
     * Tag for every DeviceLog entry written by this screen.
     */
    private static final String TAG = "MyTaskConnectDevice";

    /**
     * Marked nullable, so onHandlerValueChanged checks it before reading or animating the
     * progress.
     */
    @Nullable
    @BindView(R2.id.nich_connect_progress)
    CircleProgressBar mProgressCp;
    /**
     * Title and three prompt lines, filled by initPromptViews; the third prompt also opens the
     * exit dialog when clicked.
     */
    @BindView(R2.id.nich_tip_0)
    TextView mCommonTitleTv;

    @BindView(R2.id.nich_tip_1)
    TextView mPrompt1Tv;
    @BindView(R2.id.nich_tip_2)
    TextView mPrompt2Tv;
    @BindView(R2.id.nich_tip_3)
    TextView mPrompt3Tv;

    /**
     * 当前添加类型，用于上传日志
     */
    protected int logType = -1;

    /**
     * Set when the setup type is GATEWAY or TABLENVR, and also after SEARCH_DEVICE_ON_SERVER,
     * CONNECT_DEVICE_2 or SEARCH_DEVICE_2 finish. It slows the progress poll, drops the 4000
     * timestamp for CONNECT_DEVICE_2, and makes a handler timeout end quietly instead of failing.
     */
    private boolean isGateway;
    /**
     * 用户wifi名称，配置完成后用于与设备信息中的wifi比对
     */
    private String userWifiSsid = "";
    /**
     * Stays null until GET_DEVICE_SETUP_INFO, SET_TIMEZONE_FOR_DEVICE or
     * GENERATE_DEVICE_DETAIL_INFO finishes with a result. At progress 100 it decides success: it
     * must be non-null and carry the same user SSID as userWifiSsid. It is cleared on success.
     */
    protected DeviceSetupInfo pendingSetupInfo;

    /**
     * Must run before anything else reads setupInfo. The intent has to carry INTENT_SETUP_INFO
     * with a user wifi; otherwise getUserWifi is called on null and throws.
     */
    private void initDeviceState() {
        setupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        // Keeps the screen on for as long as this window is shown, so the screen does not turn off
        // during a long setup run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // When the "test" preference store reports setup-test mode, log output is also saved to a
        // file.
        if (new PreferenceStore(this, "test").isDevSetupTest()) {
            saveLogToFile();
        }
        // Captures the user's SSID before any step replaces setupInfo. The success check at
        // progress 100 compares against this copy.
        userWifiSsid = setupInfo.getUserWifi().getSSID();
        setupInfo.getUserWifi().getPassword();
    }

    /**
     * Stores a state key as the setup code and builds a text report from several parts: the code,
     * the state description, the per-step cost report and the connect helper. The report is kept
     * on setupInfo and logged. Callers run it before opening a result screen, so the passed
     * setupInfo already carries the code. uploadLog later parses that code back into a connect
     * code.
     */
    private void genSetupInformation(DeviceSetupTag tag, boolean isTimeOut) {
        // isTimeOut separates a handler timeout from an ordinary step failure in the generated
        // key.
        setupInfo.setCode(taskManager.buildStateKey(tag, isTimeOut));

        StringBuilder testStr = new StringBuilder();
        testStr.append("genSetupInformation: \n")
                .append("setupCode = ")
                .append(setupInfo.getCode()).append("\n")
                .append("-----------------------\n")
                .append(taskManager.describeState(tag, isTimeOut)).append("-----------------------\n")
                .append(taskManager.getCostReport()).append("-----------------------\n")
                .append(setupInfo.getConnectHelper().toString());
        setupInfo.setTestStr(testStr.toString());

        DeviceLog.log(TAG, testStr.toString());
    }

    /**
     * Stops the handler first, so no further progress ticks can reach 100 and open the success
     * screen. It then builds the report and opens the failed screen with request code 128, which
     * onActivityResult matches for a retry. This screen is not finished here, which lets a retry
     * continue in the same instance. The log is uploaded with result 0.
     */
    private void finishWithFailure(DeviceSetupTag tag, boolean isTimeOut) {
        stopHandler();
        genSetupInformation(tag, isTimeOut);
        Intent intent = new Intent(ConnectWireDeviceActivity.this, AddDeviceFailedActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivityForResult(intent, 128);

        //上传添加设备日志
        uploadLogAsync(0);
    }

    /**
     * Retries the step that was current when the run failed; with no current tag nothing is rerun.
     * After 2000 ms it restarts the handler with a delay of 1 and runs that tag again. The
     * progress bar has already been reset by onActivityResult.
     */
    private void handleRetry() {
        AddDeviceLogBase.clean();
        final DeviceSetupTag taskTag = taskManager.getCurrentTag();
        if (taskTag == null) {
            return;
        }
        DeviceLog.log(TAG, "handleRetry: 准备重试 taskTag = " + taskTag);
        postTask(new Runnable() {
            @Override
            public void run() {
                startHandlerDelayed(1);
                executeTask(taskTag);
            }
        }, 2000);
    }

    /**
     * Moves uploadLog onto the shared background executor, so gathering and uploading the log does
     * not run on the calling thread. Callers pass 1 or 0 as the result, and nothing is queued
     * while setupInfo is null.
     */
    private void uploadLogAsync(final int result) {
        if (setupInfo == null) {
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                uploadLog(result);
            }
        });
    }

    /**
     * Copies the add type from the current log collector when there is one; otherwise logType
     * stays -1.
     */
    private void initLogType() {
        AddDeviceLogBase addDeviceLogBase = AddDeviceLogBase.getCurrent();
        if (addDeviceLogBase != null) {
            logType = addDeviceLogBase.getType();
        }
    }

    /**
     * Gateway-type setups get a 500 ms base poll delay. After 1500 ms the handler is started and
     * the first step is taken with doNextTask.
     */
    private void startSetup() {
        PollHandler handler = getDefaultHandler();
        if (DeviceSetupType.GATEWAY == setupInfo.getType() || DeviceSetupType.TABLENVR == setupInfo.getType()) {
            isGateway = true;
        }
        //如果是网关相关的进度更新间隔更长一些
        if (isGateway) {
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
     * Sets the fixed title and prompt texts, and hides the third prompt for GATEWAY and TABLENVR
     * setups.
     */
    private void initPromptViews() {
        mCommonTitleTv.setText(ResourceIds.wiredSetupTitle);
        mPrompt1Tv.setText(ResourceIds.wiredSetupPrompt1);
        mPrompt2Tv.setText(ResourceIds.wiredSetupPrompt2);
        mPrompt3Tv.setText(ResourceIds.wiredSetupPrompt3);
        if (DeviceSetupType.GATEWAY == setupInfo.getType() || DeviceSetupType.TABLENVR == setupInfo.getType()) {
            mPrompt3Tv.setVisibility(View.GONE);
        }
        // This span only styles the text as an underlined link in prompt_link_color; its onClick
        // does nothing. The click action comes from onPromptClicked, which is bound to the view.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.prompt_link_color));
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        };
        TextPaint textPaint = new TextPaint();
        clickableSpan.updateDrawState(textPaint);
        CharSequence charSequence = mPrompt3Tv.getText();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
        // The span covers the whole text, from 0 to its length. An empty prompt gets a zero-length
        // span.
        spannableStringBuilder.setSpan(clickableSpan, 0, charSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrompt3Tv.setText(spannableStringBuilder);

    }

    /**
     * Gathers the device ids and a version, which is replaced by the firmware version when
     * VConInfo, its IPCam and its device info are all present. It reads per-tag costs from the
     * task manager and recovers the connect code from the setup code. It records stat events into
     * StatCache, then uploads through the current log collector, or a new V2 logger when none is
     * current.
     */
    private void uploadLog(int result) {
        if (setupInfo != null) {
            try {
                String deviceId = setupInfo.getEseeId();
                String tutkId = setupInfo.getTutkId();
                String version = setupInfo.getCorseeVersion();
                VConInfo vConInfo = setupInfo.getVconInfo();
                if (null != vConInfo) {
                    VConInfo.IPCamClass ipCam = vConInfo.getIPCam();
                    if (null != ipCam) {
                        VConInfo.DeviceInfoClass deviceInfo = ipCam.getDeviceInfo();
                        if (null != deviceInfo) {
                            version = deviceInfo.getFWVersion();
                        }
                    }
                }
                long connectApCost = taskManager.getCostForTag(DeviceSetupTag.CONNECT_DEVICE_AP);
                long showPasswordCost = taskManager.getCostForTag(DeviceSetupTag.SHOW_PASSWORD_INPUT);
                long setTimeZoneCost = taskManager.getCostForTag(DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE);
                long sendWifiCost = taskManager.getCostForTag(DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE);

                // The code was set by genSetupInformation. Its connect code is typed as a plain
                // Enum, so it is compared by name below.
                Enum vconCode = DeviceTaskManager.parseTaskErrorInfo(setupInfo.getCode()).getConnectCode();
                AddDeviceLogBase logBase = AddDeviceLogBase.getCurrent();
                if (logBase == null) {
                    logBase = new AddDeviceV2Logger();
                }
                logBase.setAddType(logType);
                logBase.setDeviceId(deviceId);
                logBase.setResult(result);
                // The WIFI event is sent only when SEND_WIFI_INFO_TO_DEVICE was timed. For
                // example, a 3200 ms cost with result 1 gives {"I":"WIFI","D":3200,"R":1}.
                if (sendWifiCost > 0) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("I", "WIFI");
                    jsonObject.put("D", sendWifiCost);
                    jsonObject.put("R", result);
                    StatCache.getInstance().addEvent(jsonObject);
                }
                if (setTimeZoneCost > 0) {
                    int success = 0;
                    // For the timezone event, R is 1 only when the parsed connect code has the
                    // same name as TaskStateHelper.VCON.GOT, independent of the overall result.
                    if (TaskStateHelper.VCON.GOT.toString().equals(vconCode.toString())) {
                        success = 1;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("I", "Timezone");
                    jsonObject.put("D", setTimeZoneCost);
                    jsonObject.put("R", success);
                    StatCache.getInstance().addEvent(jsonObject);
                }
                PreConnectHelper helper = setupInfo.getConnectHelper();
                // The P2P event uses the CONNECT_DEVICE_2 cost. R reflects only whether the
                // pre-connection succeeded.
                if (helper != null) {
                    long cost = taskManager.getCostForTag(DeviceSetupTag.CONNECT_DEVICE_2);
                    int preConnectResult = helper.isPreConnected() ? 1 : 0;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("I", "P2P");
                    jsonObject.put("D", cost);
                    jsonObject.put("R", preConnectResult);
                    StatCache.getInstance().addEvent(jsonObject);
                }
                // Upload happens only if none of the JSON or stat calls above threw.
                logBase.upload();
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Shared by the back key, the third prompt and canFinish. Confirming calls
     * backToFirstActivity(false); cancelling registers no listener.
     */
    private void showExitDialog() {
        AlertDialog dialog = new AlertDialog(this);
        dialog.show();
        dialog.setTitle(ResourceIds.exitSetupDialogTitle);
        dialog.setCancelButton(ResourceIds.cancel, getResources().getColor(R.color.dialog_cancel_color), null);
        dialog.setConfirmButton(ResourceIds.confirm, getResources().getColor(R.color.dialog_confirm_color), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToFirstActivity(false);
            }
        });
    }

    /**
     * Each step first sends the current result to the progress handler. When the base class
     * reports that the next task can't be run, the run fails at the current tag.
     */
    @Override
    protected boolean doNextTask() {
        if (taskManager != null) {
            // The current step's result is dispatched to the progress handler before advancing, so
            // the bar reflects the step being left.
            dispatchHandler(taskManager.getCurrentResult());
            boolean hasNextTask = super.doNextTask();
            if (!hasNextTask) {
                // 任务没有后续任务，说明任务失败
                finishWithFailure(taskManager.getCurrentTag(), false);
            }
            return hasNextTask;
        } else {
            // Without a task manager it reports no next task and shows no failure screen.
            return false;
        }
    }

    /**
     * Called with a step's tag, result and elapsed time. It returns false when it takes no action,
     * either because the elapsed time is under that tag's threshold or because the tag is always
     * left alone. It returns true after scheduling a follow-up, and also for any tag not listed.
     */
    @Override
    public boolean onSetupCheck(final DeviceSetupTag tag, Object result, long elapsedTime) {
        switch (tag) {
            case GET_TUTK_BOND:
                // After 24000 ms GET_TUTK_BOND just returns true and schedules nothing.
                if (elapsedTime < 24000) {
                    return false;
                }
                break;
            case SEARCH_DEVICE_1:
                // After 15000 ms of searching, the flow jumps to CONNECT_DEVICE_AP. If that tag
                // cannot be run (-1), the run fails at CONNECT_DEVICE_AP.
                if (elapsedTime < 15000) {
                    return false;
                }
                // The jump is posted rather than run inline, so it happens after this check has
                // returned.
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (executeTask(DeviceSetupTag.CONNECT_DEVICE_AP) == -1) {
                            finishWithFailure(DeviceSetupTag.CONNECT_DEVICE_AP, false);
                        }
                    }
                }, 0L);
                break;
            case GET_DEVICE_LIST:
                // After 24000 ms the device-list fetch is abandoned and the chain advances.
                if (elapsedTime < 24000) {
                    return false;
                }
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                }, 0L);
                break;
            // These five tags are never acted on here, whatever the elapsed time.
            case CONNECT_DEVICE_AP:
            case WAIT_FOR_CONNECT_WIFI_AUTO:
            case CONNECT_USER_WIFI:
            case SEARCH_DEVICE_ON_SERVER:
            case GET_APP_ADD_MODE:
                return false;
            // A wifi send that gets no reply is not waited on; the next step is posted at once.
            case SEND_WIFI_INFO_TO_DEVICE:
                DeviceLog.log(TAG, "handleTimeout: 配网接收不到回复，直接执行下一个任务");
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                }, 0L);
                break;
            case GET_DEVICE_SETUP_INFO:
            case SET_TIMEZONE_FOR_DEVICE:
                // Whenever present, the step result replaces setupInfo before the grace check.
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }

                // The task gets twice its remaining time before a reconnect is forced. For
                // example, 3000 ms remaining allows up to 6000 ms of elapsed time. A remaining
                // time of 0 skips this grace period and reconnects at once.
                long currentTaskRemaining = taskManager.getCurrentRemainingTime();
                if (currentTaskRemaining != 0) {
                    if (elapsedTime < currentTaskRemaining * 2) {
                        DeviceLog.log(TAG, "handleTimeout: P2P通道" + tag + "超时，重试");
                        return false;
                    }
                }
                // Once the grace period is over, the flow tries CONNECT_DEVICE_2, then
                // CONNECT_DEVICE_1 if that cannot run. If both return -1, the run fails at
                // CONNECT_DEVICE_1.
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        DeviceLog.log(TAG, "handleTimeout: P2P通道" + tag + "超时，重新连接");
                        if (executeTask(DeviceSetupTag.CONNECT_DEVICE_2) == -1) {
                            if (executeTask(DeviceSetupTag.CONNECT_DEVICE_1) == -1) {
                                finishWithFailure(DeviceSetupTag.CONNECT_DEVICE_1, false);
                            }
                        }
                    }
                }, 0L);
                break;
            // CONNECT_DEVICE_2 only keeps its result and is never acted on here.
            case CONNECT_DEVICE_2:
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                return false;
            // A stalled CONNECT_DEVICE_1 keeps its result, and the chain moves on immediately.
            case CONNECT_DEVICE_1:
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }

                DeviceLog.log(TAG, "handleTimeout: 热点下预连接失败，可能阻塞，直接执行下一个任务");
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                }, 0L);
                break;
            // SEARCH_DEVICE_2 keeps its result, and the chain moves on immediately.
            case SEARCH_DEVICE_2:
                DeviceLog.log(TAG, "handleTimeout: 搜索不到设备，直接执行下一个任务");
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                }, 0L);
                break;
            default:
                break;
        }
        // Unlisted tags, and listed ones past their threshold, report true.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_wire_device;
    }

    /**
     * Runs before each step and fills taskConfig in place. args is a positional array whose order
     * is the same for a given tag at every call; timestamp and visible are set for some tags.
     * Setting cancelled skips the step; a skipped step gets no args here unless noted.
     */
    @Override
    protected void prepareTask(DeviceSetupTag tag, TaskConfig taskConfig) {
        switch (tag) {
            // SHOW_CONNECT_WIFI is always skipped on this screen.
            case SHOW_CONNECT_WIFI:
                taskConfig.cancelled = true;
                break;
            case GET_DEVICE_LIST:
                // The list is fetched at most once per setupInfo. After onSetupFinish stores it,
                // later runs, including retries, skip this step.
                if (setupInfo.getDeviceList() == null) {
                    taskConfig.args = new Object[1];
                    taskConfig.args[0] = authToken;
                } else {
                    DeviceLog.log(TAG, "设备列表已获取，跳过" + tag);
                    taskConfig.cancelled = true;
                }
                break;
            case SEARCH_DEVICE_1:
                // The search gets setupInfo plus the flags true, false, false, the same pattern as
                // SEARCH_DEVICE_2, but with timestamp 1000 instead of 2000.
                taskConfig.args = new Object[4];
                taskConfig.args[0] = setupInfo;
                taskConfig.args[1] = true;
                taskConfig.args[2] = false;
                taskConfig.args[3] = false;
                taskConfig.timestamp = 1000;
                break;
            case GET_TUTK_BOND:
                // Hidden, and only run when no TUTK id is known yet. onSetupFinish returns early
                // for this tag, so its finish never advances the chain.
                taskConfig.visible = false;
                if (setupInfo.getTutkId() == null) {
                    taskConfig.args = new Object[1];
                    taskConfig.args[0] = setupInfo;
                    taskConfig.timestamp = 2000;

                    DeviceLog.log(TAG, "异步执行" + tag, true);
                } else {
                    taskConfig.cancelled = true;
                }
                break;
            case WAIT_FOR_CONNECT_WIFI_AUTO:
                DeviceLog.log(TAG, "等待自动连接Wifi...");
                taskConfig.args = new Object[1];
                taskConfig.args[0] = setupInfo;
                break;
            case CONNECT_DEVICE_AP:
                taskConfig.args = new Object[2];
                taskConfig.args[0] = setupInfo;
                taskConfig.args[1] = false;
                break;
            case CONNECT_USER_WIFI:
                // 需要先判断手机连接的热点
                Object[] wifiInfo = NetworkUtils.getWifiInfo(this);
                if (wifiInfo != null) {
                    // 手机连接在设备热点上才进行连接
                    String wifi = (String) wifiInfo[0];
                    if (!wifi.startsWith("IPC")) {
                        DeviceLog.log(TAG, "doTask: 连接在\"" + wifi + "\"上，跳过" + tag);
                        taskConfig.cancelled = true;
                        break;
                    } else {
                        DeviceLog.log(TAG, "doTask: 重复连接设备热点，APP主动连接");
                    }
                } else {
                    // 未获取到wifi信息，APP主动连接
                    DeviceLog.log(TAG, "长时间无连接wifi，APP主动连接");
                }
                taskConfig.args = new Object[1];
                taskConfig.args[0] = setupInfo;
                break;
            case SEARCH_DEVICE_ON_SERVER:
                taskConfig.args = new Object[2];
                taskConfig.args[0] = authToken;
                taskConfig.args[1] = setupInfo;
                break;
            case GET_APP_ADD_MODE:
                // The static isLocalAPI flag skips asking the server for the add mode.
                if (DeviceSetupInfo.isLocalAPI) {
                    taskConfig.cancelled = true;
                } else {
                    taskConfig.args = new Object[2];
                    taskConfig.args[0] = authToken;
                    taskConfig.args[1] = setupInfo;
                }
                break;
            case CONNECT_DEVICE_2:
                taskConfig.args = new Object[1];
                taskConfig.args[0] = setupInfo;
                // Non-gateway setups give CONNECT_DEVICE_2 a timestamp of 4000; for gateways it
                // stays unset here.
                if (!isGateway) {
                    taskConfig.timestamp = 4000;
                }
                break;
            case CONNECT_DEVICE_1:
                taskConfig.args = new Object[2];
                taskConfig.args[0] = setupInfo;
                taskConfig.args[1] = true;
                break;
            case SEND_WIFI_INFO_TO_DEVICE:
                taskConfig.args = new Object[2];
                taskConfig.args[0] = authToken;
                taskConfig.args[1] = setupInfo;
                // An existing pre-connection is disconnected by its connect id before the wifi
                // info is sent.
                if (setupInfo.getConnectHelper().isPreConnected()) {
                    JAConnectorV2.getInstance().disconnect(setupInfo.getConnectId(), 0, null);
                }
                break;
            case SEARCH_DEVICE_2: {
                // 手机需连接在用户wifi上才搜索设备
                Object[] currentWifi = NetworkUtils.getWifiInfo(this);
                if (currentWifi != null) {
                    String ssid = (String) currentWifi[0];
                    if (!NetworkUtils.isSameSsid(setupInfo.getUserWifi().getSSID(), ssid)) {
                        DeviceLog.log(TAG, "doTask: 连接在\"" + ssid + "\"上，跳过" + tag);
                        taskConfig.cancelled = true;
                    }
                } else {
                    DeviceLog.log(TAG, "无wifi连接，跳过" + tag);
                    taskConfig.cancelled = true;
                }
                // Arguments are built only for a search that survived the checks above.
                if (!taskConfig.cancelled) {
                    taskConfig.args = new Object[4];
                    taskConfig.args[0] = setupInfo;
                    taskConfig.args[1] = true;
                    taskConfig.args[2] = false;
                    taskConfig.args[3] = false;
                    taskConfig.timestamp = 2000;
                }
                break;
            }
            case SHOW_PASSWORD_INPUT:
                // The input is shown only for USER_INPUT or FORCE_USER_INPUT. It is skipped for
                // MONOPOLY devices or when a password is already set. The second argument is true
                // only for FORCE_USER_INPUT. clearHandler is called here, and onSetupFinish calls
                // startHandler again when the input finishes ok.
                if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.USER_INPUT || DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_USER_INPUT) {
                    if (setupInfo.getType() == DeviceSetupType.MONOPOLY) {
                        DeviceLog.log(TAG, "MONOPOLY，跳过" + tag);
                        taskConfig.cancelled = true;
                    } else if (setupInfo.getPasswordNeedToSet() != null) {
                        DeviceLog.log(TAG, "已获取密码，跳过" + tag);
                        taskConfig.cancelled = true;
                    } else {
                        taskConfig.args = new Object[2];
                        taskConfig.args[0] = setupInfo;
                        taskConfig.args[1] = DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_USER_INPUT;
                        clearHandler();
                    }
                } else {
                    DeviceLog.log(TAG, "psw type: " + DeviceSetupInfo.passwordSetupType + "，跳过" + tag);
                    taskConfig.cancelled = true;
                }
                break;
            case GET_DEVICE_SETUP_INFO:
                // Skipped when remote config is already present. Otherwise it gets timestamp 1000
                // and falls through, so it takes the same single setupInfo argument and the same
                // two skip checks as the timezone step.
                if (setupInfo.getVconInfo() != null) {
                    DeviceLog.log(TAG, "已获取远程配置信息，跳过" + tag);
                    taskConfig.cancelled = true;
                    break;
                } else {
                    taskConfig.timestamp = 1000;
                }
                // 未获取配置信息时继续按时区配置的方式准备参数
            case GENERATE_DEVICE_DETAIL_INFO:
            case SET_TIMEZONE_FOR_DEVICE:
                taskConfig.args = new Object[1];
                taskConfig.args[0] = setupInfo;
                // Skipped when a detail string already exists or the pre-connection did not
                // succeed. Through the fall-through this also cancels GET_DEVICE_SETUP_INFO
                // without a pre-connection.
                if (!TextUtils.isEmpty(setupInfo.getDetail())) {
                    DeviceLog.log(TAG, "已配置时区，跳过" + tag);
                    taskConfig.cancelled = true;
                } else if (!setupInfo.getConnectHelper().isPreConnected()) {
                    DeviceLog.log(TAG, "热点下预连接未成功，跳过" + tag);
                    taskConfig.cancelled = true;
                }
                break;
            case CHECK_NICK_EXIST:
                taskConfig.args = new Object[1];
                taskConfig.args[0] = setupInfo;
                break;
            case THIRD_DEVICE_PARAMS_V2:
            // Both tags are always skipped on this screen.
            case LINKVISUAL_BIND:
                taskConfig.cancelled = true;
                break;
            default:
                break;
        }
    }

    /**
     * Ends the current step. For gateway setups a timeout is only logged as success and false is
     * returned. Otherwise the run fails 1000 ms later at the then-current tag with isTimeOut true,
     * and true is returned.
     */
    @Override
    protected boolean onHandlerTimeout(PollHandler v) {
        if (taskManager == null) {
            return true;
        }
        taskManager.finishCurrent();

        if (isGateway) {
            DeviceLog.log(TAG, "run: 配置超时，关键步骤已成功，默认为成功");
        } else {
            final PollHandler handler = v;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceLog.log(TAG, "run: 配置超时，失败");
                    finishWithFailure(taskManager.getCurrentTag(), true);
                }
            }, 1000);
        }
        return !isGateway;
    }

    /**
     * A value of -1 resets the bar to 0; onActivityResult uses this before a retry. A value above
     * the bar animates to it and continues. Any value at or below the bar returns the current
     * progress at once, so it skips the checks below. For example, with the bar at 60, value 55
     * returns 60 and value 72 animates. Without a bar, every value continues.
     */
    @Override
    protected int onHandlerValueChanged(PollHandler handler, int value) {
        if (taskManager == null) {
            return 0;
        }

        if (mProgressCp != null) {
            int progress = mProgressCp.getProgress();
            if (value == -1){
                mProgressCp.setProgress(0);
            } else if (value > progress) {
                mProgressCp.animateTo(value);
            } else {
                return progress;
            }
        }

        DeviceSetupTag currentTag = taskManager.getCurrentTag();
        // Only during GET_DEVICE_SETUP_INFO on non-gateway types, polling slows as progress rises.
        // Value 90 sets a base delay of 5000 with step 300; value 80 sets 2000; 70 or less leaves
        // it unchanged.
        if (currentTag == DeviceSetupTag.GET_DEVICE_SETUP_INFO) {
            if (!(DeviceSetupType.GATEWAY == setupInfo.getType() || DeviceSetupType.TABLENVR == setupInfo.getType())) {
                // 进度较高时延长轮询间隔
                if (value > 85) {
                    handler.setBaseDelay(5000);
                    handler.setDelayStep(300);
                } else if (value > 70) {
                    handler.setBaseDelay(2000);
                }
            }
        }

        // At 100 the step is ended and the report built. After 1500 ms the result screen is
        // chosen, and this screen is finished either way.
        if (value == 100) {
            DeviceLog.log(TAG, "onValueChanged: 配置设备成功");
            taskManager.finishCurrent();

            genSetupInformation(currentTag, false);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Success needs a pendingSetupInfo whose user SSID equals the one captured at
                    // start. If either check fails, for example with SSIDs "HomeNet" and "Office",
                    // the failed screen is shown and the log is uploaded with 0.
                    if (null != pendingSetupInfo && userWifiSsid.equals(pendingSetupInfo.getUserWifi().getSSID())) {
                        pendingSetupInfo = null;
                        Intent intent = new Intent(ConnectWireDeviceActivity.this, AddDeviceSuccessActivity.class);
                        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
                        startActivity(intent);
                        //上传添加设备日志
                        uploadLogAsync(1);
                    } else {
                        Intent intent = new Intent(ConnectWireDeviceActivity.this, AddDeviceFailedActivity.class);
                        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
                        startActivityForResult(intent, 128);
                        //上传添加设备日志
                        uploadLogAsync(0);


                    }
                    finish();
                }
            }, 1500);
        }
        return 0;
    }

    /**
     * Reacts to codes that a step reports through result. SEARCH_DEVICE_ON_SERVER,
     * GET_DEVICE_SETUP_INFO, SET_TIMEZONE_FOR_DEVICE and SEARCH_DEVICE_1 fail the run on any call.
     * Other tags fail, advance or jump depending on the code, and a null result usually changes
     * nothing. onSetupFinish also routes a failed password input here.
     */
    @Override
    public void onSetupStart(final DeviceSetupTag tag, Object result) {
        switch (tag) {
            case SEARCH_DEVICE_ON_SERVER:
            case GET_DEVICE_SETUP_INFO:
            case SET_TIMEZONE_FOR_DEVICE:
            case SEARCH_DEVICE_1:
                finishWithFailure(tag, false);
                break;
            case CONNECT_DEVICE_AP:
                if (result != null) {
                    // Code -22 fails the run; any other non-null code advances.
                    int err = (int) result;
                    if (err == -22) {
                        finishWithFailure(tag, false);
                    } else {
                        doNextTask();
                    }
                }
                break;
            case WAIT_FOR_CONNECT_WIFI_AUTO:
                if (result != null) {
                    doNextTask();
                }
                break;
            case CHECK_NICK_EXIST:
                if (result != null) {
                    // Only a String result becomes the device nick and advances; any other result
                    // leaves the chain waiting.
                    if (result instanceof String) {
                        setupInfo.setDeviceNick((String) result);
                        doNextTask();
                    }
                }
                break;
            case CONNECT_USER_WIFI:
                doNextTask();
                break;
            case CONNECT_DEVICE_2:
                if (result != null) {
                    int operationResult = (int) result;
                    // Codes -25 and -24 fail the run. Code -26 jumps to WAIT_FOR_CONNECT_WIFI_AUTO
                    // and fails at CONNECT_DEVICE_2 if that cannot run. Other codes are ignored.
                    switch (operationResult) {
                        case -25:
                            DeviceLog.log(TAG, "run: 配置失败，无网络连接", true);
                            // 继续按失败处理
                        case -24:
                            finishWithFailure(tag, false);
                            break;
                        case -26:
                            postTask(new Runnable() {
                                @Override
                                public void run() {
                                    if (executeTask(DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO) == -1) {
                                        finishWithFailure(tag, false);
                                    }
                                }
                            }, 0L);
                            break;
                    }
                }
                break;
            case GET_APP_ADD_MODE:
            case SEARCH_DEVICE_2:
                doNextTask();
                break;
            case SHOW_PASSWORD_INPUT:
                int errorCode = (int) result;
                // Known password-input codes show a matching toast, and the chain does not
                // advance; other codes show nothing.
                switch (errorCode) {
                    case -6:
                        showToastResource(ResourceIds.passwordInputError6Tip);
                        break;
                    case -23:
                        showToastResource(ResourceIds.passwordInputError23Tip);
                        break;
                    case -7:
                        showToastResource(ResourceIds.passwordInputError7Tip);
                        break;
                    case -21:
                        showToastResource(ResourceIds.passwordInputError21Tip);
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
     * A null tag is ignored. Each tag may store its result into setupInfo. After the switch the
     * chain advances only when ok is true, except for GET_TUTK_BOND, which returns before that.
     */
    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object result, boolean ok) {
        if (tag == null) {
            return;
        }
        switch (tag) {
            case SEARCH_DEVICE_1:
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                // A search can change the setup type, so the task manager is told the type now
                // held by setupInfo.
                taskManager.setType(setupInfo.getType());
                break;
            case SEARCH_DEVICE_ON_SERVER:
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                // Finishing the server search marks the setup as gateway-type whether or not there
                // was a result.
                isGateway = true;
                break;
            case GET_DEVICE_LIST:
                // Merges the fetched list into the existing holder, or a new one, with the fetch
                // time, count and list. Storing it makes prepareTask skip GET_DEVICE_LIST from
                // then on.
                DeviceListInfo deviceList = (DeviceListInfo) result;
                if (deviceList != null) {
                    DeviceTempListInfo newDeviceTempListInfo = setupInfo.getDeviceList();
                    if (null == newDeviceTempListInfo) {
                        newDeviceTempListInfo = new DeviceTempListInfo();
                    }
                    newDeviceTempListInfo.setGotTime(System.currentTimeMillis());
                    newDeviceTempListInfo.setCount(deviceList.getCount());
                    newDeviceTempListInfo.setList(deviceList.getList());
                    setupInfo.setDeviceList(newDeviceTempListInfo);
                }
                break;
            case GET_TUTK_BOND:
                return;
            case GET_APP_ADD_MODE:
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                break;
            case CONNECT_DEVICE_2:
            case SEARCH_DEVICE_2:
                // After either step finishes, a later handler timeout ends quietly instead of
                // failing.
                isGateway = true;
                break;
            case SEND_WIFI_INFO_TO_DEVICE:
                NetworkUtils.clearWifiCache(this);
                break;
            case SHOW_PASSWORD_INPUT:
                if (result == null) {
                    break;
                } else {
                    // When ok, the handler paused during input restarts and the result becomes
                    // setupInfo. Otherwise the result is treated as an error code and shown as a
                    // toast by onSetupStart.
                    if (ok) {
                        startHandler();
                        setupInfo = (DeviceSetupInfo) result;
                    } else {
                        onSetupStart(tag, result);
                    }
                }
                break;
            case GET_DEVICE_SETUP_INFO:
                // The result is stored as both setupInfo and pendingSetupInfo, then execution
                // falls through to the same check used by the timezone and detail steps.
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                    pendingSetupInfo = setupInfo;
                }
            case SET_TIMEZONE_FOR_DEVICE:
            case GENERATE_DEVICE_DETAIL_INFO:
                if (result != null) {
                    pendingSetupInfo = setupInfo = (DeviceSetupInfo) result;
                }
                // A null pendingSetupInfo means none of these three steps has produced a result
                // during this run. The failed screen is opened with plain startActivity, so no
                // retry result comes back here, and this screen is finished.
                if (null == pendingSetupInfo) {
                    DeviceLog.log(TAG, "onValueChanged: 配置设备失败");
                    taskManager.finishCurrent();

                    //生成配置信息
                    genSetupInformation(tag, false);

                    Intent intent = new Intent(ConnectWireDeviceActivity.this, AddDeviceFailedActivity.class);
                    intent.putExtra("INTENT_SETUP_INFO", setupInfo);
                    startActivity(intent);

                    //上传添加设备日志
                    uploadLogAsync(1);

                    finish();
                }
                break;
            default:
                break;
        }
        // Any step that finished ok moves the chain on, including those that opened a result
        // screen above.
        if (ok) {
            doNextTask();
        }
    }

    /**
     * The order matters: initDeviceState must set setupInfo first, because initTaskManager,
     * startSetup and initPromptViews all read it.
     */
    @Override
    protected void init() {
        initDeviceState();
        initTaskManager(setupInfo.getType());
        startSetup();
        initPromptViews();
        initLogType();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DeviceLog.log(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
        // Request 128 with RESULT_OK comes from the failed screen opened by finishWithFailure.
        if (requestCode == 128 && resultCode == RESULT_OK) { // 用户在失败界面选择重试
            dispatchHandler(-1);// 重置进度条和handler
            // 恢复配置初始状态，准备重试
            handleRetry();
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        // Log resources are released after the base teardown.
        super.onDestroy();
        DeviceLog.release();
    }

    /**
     * A click on the third prompt opens the exit confirmation.
     */
    @OnClick(R2.id.nich_tip_3)
    public void onPromptClicked() {
        showExitDialog();
    }

    /**
     * Always shows the exit confirmation and reports true.
     */
    @Override
    protected boolean canFinish() {
        showExitDialog();
        return true;
    }
}
