/*
 * Runs the step-by-step flow that registers a scanned device with the user's server account, and a
 * separate flow that gets a device nickname. For each DeviceSetupTag, prepareTask decides whether
 * the step is skipped, is ready, or runs with given arguments. The step's outcome arrives in
 * onSetupFinish, onSetupCheck or onSetupStart, and each either calls doNextTask to go on or ends
 * with an error message. applyResult turns raw payloads into codes that handleErrorInfo acts on.
 * The shared setupInfo is read by every step and is often replaced by a step's payload.
 * onTaskFinished reports the result and navigates, deferring the navigation through pendingAction
 * until onResume if the activity is paused.
 */
package com.dalvafen.device.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.DeviceTask;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.device.utils.DeviceInfoUtils;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAIndex;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;

/**
 * Abstract base for the add-device screens. Subclasses change its behaviour through the empty
 * hooks (onRetryReset, onTempDevice, isCloudPromotionNeeded, onNickReceived, onPrepareViewsHook,
 * onReportExtra) and start the flow with startSetup or startNickTask.
 */
public abstract class Add2ServerActivity extends DeviceTaskActivity {

    /**
     * When true, handleDeviceList stops with an "already added" error for a device already in the
     * list, instead of waiting one second and going on.
     */
    protected boolean exitOnFail;
    /**
     * Starts true; init turns it off when the ODM index marks single-channel panorama as disabled.
     */
    protected boolean isPanoramaEnabled = true;

    protected boolean isEditing;
    /**
     * A temporary add skips the password, pre-connect, bind and third-party parameter steps, and
     * reportResult uploads nothing. The password and pre-connect skips apply only when isEditing
     * is false.
     */
    protected boolean isTempAdd;
    /**
     * Set in onTaskFinished so that onDialogDismissed does not treat closing the dialog after
     * completion as a user interruption. It is volatile because it may be read off the thread that
     * wrote it.
     */
    protected volatile boolean taskFinished;

    /**
     * Navigation held back while the activity is paused; onResume runs it once and then clears it.
     */
    private pendingAction pendingAction;
    /**
     * Stays 0 when no collector is current at init, and in that case reportResult never uploads.
     */
    private int collectorType;
    /**
     * True only when the DEVICE_CLOUD_PROMOTION step returned a setup info with a non-empty cloud
     * URL. Together with isCloudPromotionNeeded it selects the promotion screen over the normal
     * finish.
     */
    private boolean hasCloudUrl;

    /**
     * Tracks whether the activity is between onResume and onPause. onTaskFinished uses it to
     * choose between navigating now and deferring.
     */
    private boolean resumed;

    /**
     * While false, handleDeviceList halts the flow for a device already in the list. startSetup
     * sets it for temporary or MONOPOLY adds, and the one-second retry in handleDeviceList sets it
     * so that the second pass goes through.
     */
    private boolean isMonopolyWait;

    /**
     * Target of the nickname flow; prepareNickTask reads its cached device list and private info.
     */
    DeviceSetupInfo nickSetupInfo;

    /**
     * Created lazily on first use and reused afterwards.
     */
    private ConfirmDialog setupDialog;
    /**
     * Used only for the delayed continuation in handleDeviceList. It is nulled in onDestroy, so
     * any later call posts nothing.
     */
    private Handler handler = new android.os.Handler();

    public interface pendingAction {
        void execute();
    }

    protected void onReportExtra(String key, String value) {

    }

    /**
     * Walks the nickname manager's tags. A skipped tag makes it recurse straight to the next one.
     * A started tag ends the walk, and the result comes back through NickTaskListener. When no tag
     * remains, it sets the static hasNickSet flag.
     */
    final void runTask(DeviceTaskManager taskManager) {
        DeviceSetupTag tag = taskManager.nextTask();
        if (tag == null) {
            DeviceSetupInfo.hasNickSet = true;
        } else {
            if (!prepareNickTask(taskManager, tag)) {
                runTask(taskManager);
            }
        }
    }

    /**
     * Returns true when the current nickname step was started and false when it was cancelled. The
     * device-list and private-info steps are cancelled if nickSetupInfo already holds that data.
     * CHECK_NICK_EXIST always runs, and any other tag runs with null arguments. The argument
     * arrays here end with a TRUE flag, unlike the ones built in prepareTask.
     */
    private boolean prepareNickTask(DeviceTaskManager taskManager, DeviceSetupTag tag) {
        boolean active = true;
        Object[] args = null;
        switch (tag) {
            case GET_DEVICE_LIST:
                if (nickSetupInfo.getDeviceList() != null) {
                    active = false;
                    break;
                }

                args = new Object[3];
                args[0] = authToken;
                args[1] = null;
                args[2] = Boolean.TRUE;

                break;
            case GET_PRIVATE_INFO:

                if (nickSetupInfo.getPrivateInfo() != null) {
                    active = false;
                    break;
                }

                args = new Object[3];
                args[0] = authToken;
                args[1] = nickSetupInfo;
                args[2] = true;

                break;
            case CHECK_NICK_EXIST:

                args = new Object[1];
                args[0] = nickSetupInfo;

                break;
            default:
                break;
        }
        if (active) {
            // Starts the current step at once, with a zero delay.
            taskManager.executeCurrent(0L, args);
        } else {
            taskManager.cancelCurrent();
        }

        return active;
    }

    /**
     * 检查传入的设备ID有没有存在于当前用户的设备列表里
     *
     * @return true：说明已执行登录/添加
     */
    private boolean handleDeviceList() {
        // Uses the signed id returned for the setup's eseeId. A negative id is stored as a share
        // id, for example -42 becomes share id "42", and REMOVE_SHARE_DEVICE later acts on it. A
        // positive id becomes the server device id, which makes prepareTask skip ADD_TO_SERVER.
        long oldId = DeviceInfoUtils.findDeviceIdByEseeId(setupInfo.getDeviceList().getList(), setupInfo.getEseeId());
        // oldId == 0：不存在
        // oldId > 0：归属本人
        // oldId < 0：共享设备
        if (oldId < 0 || oldId > 0) {

            if (oldId < 0) {
                setupInfo.setShareId(Math.abs(oldId) + "");
            } else {
                setupInfo.setlDeviceId(oldId);
            }

            // Returning true tells the caller not to advance the flow, because this method has
            // already shown an error or scheduled the next step itself.
            if (!isMonopolyWait) {
                if (exitOnFail) {
                    dismissDialog();
                    showErrorRes(ResourceIds.device_already_added);
                    // Clears the server id that was just recorded, since the flow ends here with
                    // an error.
                    setupInfo.setlDeviceId(0);
                } else {
                    if (null != handler) {
                        // Waits one second and then continues with isMonopolyWait set, so the next
                        // check of the same list returns false and lets the flow proceed.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isMonopolyWait = true;
                                doNextTask();
                            }
                        }, 1000);
                    }
                }
                // When isMonopolyWait is already true, the ids are still recorded above but the
                // method returns false, so the caller continues normally.
                return true;
            }
        }

        return false;
    }

    private void loadCollector() {
        // Caches the type once at init; reportResult later compares it against its allowed types.
        AddDeviceLogBase collector = AddDeviceLogBase.getCurrent();
        if (collector != null) {
            collectorType = collector.getType();
        }
    }

    /**
     * 上传添加过程中的信息
     */
    private void uploadAddResult(int state, DeviceSetupInfo info, int type) {
        // Fills in the current collector, or a new AddDeviceV2Logger if none is current, with the
        // add type, eseeId and result state before uploading.
        String eseeId = info.getEseeId();
        String tutkId = info.getTutkIdWritten();
        String version = "unknown";
        VConInfo vconInfo = info.getVconInfo();
        if (vconInfo != null) {
            VConInfo.IPCamClass ipCam = vconInfo.getIPCam();
            if (ipCam != null) {
                VConInfo.DeviceInfoClass deviceInfo = ipCam.getDeviceInfo();
                if (deviceInfo != null) {
                    version = deviceInfo.getFWVersion();
                }
            }
        }
        AddDeviceLogBase collector = AddDeviceLogBase.getCurrent();
        if (collector == null) {
            collector = new AddDeviceV2Logger();
        }
        collector.setAddType(type);
        collector.setDeviceId(eseeId);
        collector.setResult(state);
        //本地直连未点击完成按键时取消当前上传
        if (type == 9 && state == 1) {
            Log.i("MyTaskDeviceServer", "本地直连添加成功界面点击完成才上传");
        } else {
            collector.upload();
        }
    }

    private void showSetupDialog() {
        // Built only once. It is shown before its buttons and message are configured, and only the
        // negative button stays visible, acting as a confirm button that dismisses the dialog.
        if (setupDialog == null) {
            setupDialog = new ConfirmDialog(this);
            setupDialog.show();
            setupDialog.positiveButton.setVisibility(View.GONE);
            setupDialog.negativeButton.setTextColor(getResources().getColor(R.color.dialog_button_text));
            setupDialog.messageView.setText(ResourceIds.linkvisual_dialog_message);
            setupDialog.negativeButton.setText(ResourceIds.dialog_confirm);
            setupDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setupDialog.dismiss();
                }
            });
        }
        // Lets a dialog that was dismissed earlier be shown again.
        if (!setupDialog.isShowing()) {
            setupDialog.show();

        }


    }
    protected void showResultIcon() {
        // Uses the temporary-add success text when isTempAdd is set, and the normal one otherwise.
        showLoadingToast(R.mipmap.ic_add_success, isTempAdd ? ResourceIds.temp_add_success : ResourceIds.add_success);
    }

    protected final void checkThirdDevice() {
        if (setupInfo != null && setupInfo.hasThirdDeviceInfo()
                && "2".equals(setupInfo.getThirdDeviceInfo().getThirdChannel())) {
            if (TextUtils.isEmpty(setupInfo.getThirdDeviceInfo().getThirdDeviceId())) {
                return;
            } else if (setupInfo.getThirdDeviceInfo().getBind() != 1) {
                return;
            }
        }
    }

    /**
     * Together with retryCount, sets how long CONNECT_DEVICE_2 may keep going: 2 × 10000 = 20000
     * ms.
     */
    private int timeoutMs = 10000;
    /**
     * Also passed to the pre-connect step as its fourth argument.
     */
    private int retryCount = 2;

    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object payload, long duration) {
        switch (tag) {
            case GET_APP_ADD_MODE:
                return false;
            case SET_PWD_TO_DEVICE:
                // Clears the pending password so that later steps do not treat it as applied, then
                // falls through to continue the flow.
                setupInfo.setPasswordNeedToSet("");
                DeviceLog.log("MyTaskDeviceServer", "修改设备密码超时：" + duration, Boolean.TRUE);
                // fall through
            case GET_DEVICE_INFO_V2:
            case GET_TUTK_BOND:
                // Posts doNextTask through runOnUiThread so it runs on the main thread, whatever
                // thread delivered this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                });
                break;
            case CONNECT_DEVICE_2:
                DeviceLog.log("MyTaskDeviceServer", "预连接设备超时：" + duration, Boolean.TRUE);
                // For example, a duration of 15000 ms returns false and the connect keeps going.
                // At 20000 ms or more, the flow ends with an "add failed" message.
                if (duration < retryCount * timeoutMs) {
                    return false;
                }
                dismissDialog();
                showErrorRes(ResourceIds.add_failed);
                break;
            case ADD_TO_SERVER:
                // If handleResponse accepts the payload, the subclass reset runs and the dialog
                // closes without an error. Otherwise control falls into the generic failure
                // branch.
                if (handleResponse(payload)) {
                    onRetryReset();
                    dismissDialog();
                    break;
                }
                // fall through
            default:
                dismissDialog();
                showRequestError(payload, getResourceString(ResourceIds.add_failed));
                onRetryReset();
                break;
        }
        return true;
    }

    /**
     * 针对网络错误设置错误码
     */
    @Override
    protected void applyResult(Object payload, DeviceTask config) {
        // Turns non-server payloads into flow codes that handleErrorInfo understands. A null
        // payload leaves the code unchanged. A String payload becomes -16, which means "continue".
        // An IOException is matched by its text. Any other payload type goes to the parent class.
        if (payload == null) {
            // ignore
        } else if (payload instanceof String) {
            config.setCode(-16);
        } else if (payload instanceof IOException) {
            String msg = payload.toString();
            // SQLiteConstraintException maps to -9999, shown as a database error.
            // UnknownHostException maps to -9998, shown as network unavailable. Any other
            // IOException text leaves the code as it was.
            if (msg.contains("SQLiteConstraintException")) {
                config.setCode(-9999);
            } else if (msg.contains("UnknownHostException")) {
                config.setCode(-9998);
            }
        } else {
            super.applyResult(payload, config);
        }
    }

    /**
     * 请求添加设备流程进行到请求接口前是否需要判断条件，用于附加流程控制
     */
    @Override
    protected void prepareTask(DeviceSetupTag tag, TaskConfig config) {
        // Decides, for each step, whether it runs. Setting cancelled skips the step, setting ready
        // marks it handled, and setting args runs it with those arguments. Tags not listed here
        // leave the config untouched.
        switch (tag) {
            case GET_DEVICE_LIST:
                DeviceTempListInfo deviceList = setupInfo.getDeviceList();
                // A device list fetched within the last 30 s (30 * 1000 ms) is reused; for
                // example, one fetched 20 s ago is not requested again. If the cached list shows
                // the device is already bound, the step is marked ready because handleDeviceList
                // has taken over. Otherwise the step is skipped.
                if (deviceList != null && System.currentTimeMillis() - deviceList.getGotTime() <= 30 * 1000L) {
                    if (handleDeviceList()) {
                        config.ready = true;
                        break;
                    } else {
                        DeviceLog.log("MyTaskDeviceServer", "doTask: 设备列表已获取，跳过" + tag, Boolean.TRUE);
                        config.cancelled = true;
                        break;
                    }
                }
                config.args = new Object[1];
                config.args[0] = authToken;
                break;
            case GET_PRIVATE_INFO:

                // Private info is requested at most once per setup info, since a later pass finds
                // it already set.
                if (setupInfo.getPrivateInfo() != null) {
                    config.cancelled = true;
                    break;
                }

                config.args = new Object[2];
                config.args[0] = authToken;
                config.args[1] = setupInfo;

                break;
            case CHECK_NICK_EXIST:

                config.args = new Object[1];
                config.args[0] = setupInfo;

                break;
            case GET_APP_ADD_MODE:
                // In local API mode there is no server add-mode query, so the step is skipped.
                if (DeviceSetupInfo.isLocalAPI) {
                    config.cancelled = true;
                    break;
                }
                config.args = new Object[2];
                config.args[0] = authToken;
                config.args[1] = setupInfo;
                break;
            case SET_PWD_TO_DEVICE:
                // Skipped for a temporary add that is not an edit, and whenever the setup info
                // does not ask for a password reset.
                if ((isTempAdd && !isEditing) || !setupInfo.shouldResetPassword()) {
                    config.cancelled = true;
                    break;
                }
                String pwd = setupInfo.getPasswordNeedToSet();
                if (TextUtils.isEmpty(pwd)) {
                    // If no password is pending, a 10-character token is generated from the
                    // eseeId. It is stored on setupInfo so that a rerun of this step reuses it,
                    // until a failure or timeout clears it.
                    pwd = TokenUtils.generateToken(setupInfo.getEseeId(), 10, true);
                }
                DeviceLog.log("MyTaskDeviceServer", "修改设备密码：" + tag, Boolean.TRUE);
                setupInfo.setPasswordNeedToSet(pwd);
                config.args = new Object[1];
                config.args[0] = setupInfo;
                break;
            case GET_DEVICE_INFO_V2:
                // In local mode, device info is fetched only for an id under 20 characters with 4
                // channels and no serial yet. Outside that case, it is fetched only when the
                // cached add mode is not the normal one.
                if (DeviceSetupInfo.isLocalAPI && setupInfo.getEseeId().length() < 20 && setupInfo.getChannelCount() == 4 && setupInfo.getSerialId() == null) {
                    DeviceLog.log("MyTaskDeviceServer", "doTask: 本地模式，需要获取设备信息" + tag, Boolean.TRUE);
                    config.args = new Object[1];
                    config.args[0] = setupInfo;
                    break;
                }
                if (HabitCache.isNormalAddMode()) {
                    config.cancelled = true;
                } else {
                    DeviceLog.log("MyTaskDeviceServer", "doTask: 抢占添加模式，需要获取设备信息" + tag, Boolean.TRUE);
                    config.args = new Object[1];
                    config.args[0] = setupInfo;
                }
                break;
            case GET_TUTK_BOND:
                // Fetched only in local mode, for a short id (under 20 characters) that has no
                // stored binding id yet; every other case skips the step.
                if (DeviceSetupInfo.isLocalAPI && setupInfo.getTutkId() == null && setupInfo.getEseeId().length() < 20) {
                    DeviceLog.log("MyTaskDeviceServer", "doTask: 本地模式，获取tutk绑定信息" + tag, Boolean.TRUE);
                    config.args = new Object[1];
                    config.args[0] = setupInfo;
                    break;
                }
                config.cancelled = true;
                break;
            case CONNECT_DEVICE_2:
            case CONNECT_DEVICE_2_OLD:


                // The checks run in order and the first match decides. Third-party devices,
                // already pre-connected devices, local, temporary and some 4G adds, and ids that
                // fail the code-format check all skip the pre-connect.
                if (setupInfo.hasThirdDeviceInfo() && setupInfo.getThirdDeviceInfo().getThirdParam() != null) {
                    // 第三方设备，不进行预连接
                    DeviceLog.log("MyTaskDeviceServer", "第三方设备，跳过 " + tag, Boolean.TRUE);
                    config.cancelled = true;
                } else if (setupInfo.getConnectHelper().isPreConnected()) {
                    DeviceLog.log("MyTaskDeviceServer", "设备已预连接成功，跳过 " + tag, Boolean.TRUE);
                    config.cancelled = true;
                } else if (DeviceSetupInfo.isLocalAPI
                        || (isTempAdd && !isEditing)
                        || (JAODMManager.mJAODMManager.getJaAddDeviceKinds().isIs4GDeviceAdd() && HabitCache.isNormalAddMode())) {
                    DeviceLog.log("MyTaskDeviceServer", "本地模式或编辑设备或共享模式，跳过  " + tag, Boolean.TRUE);
                    config.cancelled = true;
                } else if (TokenUtils.isCodeFormat(setupInfo.getEseeId())) {
                    if (DeviceSetupTag.CONNECT_DEVICE_2_OLD == tag) {
                        // Only the older connect variant first loads a password cached for this
                        // eseeId. An empty cached value leaves the current password as it is.
                        String cachedPwd = HabitCache.getCachedDevicePassword(setupInfo.getEseeId());
                        if (!TextUtils.isEmpty(cachedPwd)) {
                            setupInfo.setDevicePassword(cachedPwd);
                        }
                    }
                    config.args = new Object[4];
                    config.args[0] = setupInfo;
                    config.args[1] = Boolean.TRUE;
                    config.args[2] = Boolean.TRUE;
                    config.args[3] = retryCount;
                } else {
                    DeviceLog.log("MyTaskDeviceServer", "不是通用的ESEE_ID格式，可能是TUTK_ID，跳过  " + tag, Boolean.TRUE);
                    config.cancelled = true;
                }
                break;
            case ADD_TO_SERVER:
                // Skipped when handleDeviceList has already found the device's server id, or for
                // MONOPOLY setups.
                if (setupInfo.getlDeviceId() != 0 || setupInfo.getType() == DeviceSetupType.MONOPOLY) {
                    DeviceLog.log("MyTaskDeviceServer", "doTask: 设备已存在于服务器，跳过" + tag, Boolean.TRUE);
                    config.cancelled = true;
                } else {
                    config.args = new Object[2];
                    config.args[0] = authToken;
                    config.args[1] = setupInfo;
                }
                break;
            case REMOVE_SHARE_DEVICE:
                // Runs only when handleDeviceList has recorded a share id for this device.
                if (!TextUtils.isEmpty(setupInfo.getShareId())) {
                    config.args = new Object[2];
                    config.args[0] = authToken;
                    config.args[1] = setupInfo;
                } else {
                    DeviceLog.log("MyTaskDeviceServer", "doTask: 不存在分享设备，跳过" + tag, Boolean.TRUE);
                    config.cancelled = true;
                }
                break;
            case DEVICE_CLOUD_PROMOTION:
                // Controlled by the subclass hook, which returns false in this class.
                if (!isCloudPromotionNeeded()) {
                    config.cancelled = true;
                    break;
                }
                config.args = new Object[1];
                config.args[0] = setupInfo;

                break;
            case LINKVISUAL_BIND:
                // 判断是否是LinkVisual的设备
                boolean skipTag = false;
                // Local and temporary adds always skip the bind. Any other device must pass each
                // later check in turn: it must have third-party parameters, its code extra must
                // not rule out the ability, its channel must be "2", and it must not already be
                // bound.
                if (DeviceSetupInfo.isLocalAPI || isTempAdd) {
                    skipTag = true;
                } else {
                    if (setupInfo.hasThirdDeviceInfo() && setupInfo.getThirdDeviceInfo().getThirdParam() != null) {
                        // 是三方平台设备，不进行跳过，继续往后走，通过channel进一步判断
                    } else {
                        // 非三方平台设备，直接跳过
                        skipTag = true;
                        DeviceLog.log("MyTaskDeviceServer", "非三方平台设备，跳过 " + tag);
                    }
                    if (!skipTag && setupInfo.getCodeExtra() != null && !setupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                        skipTag = true;
                        DeviceLog.log("MyTaskDeviceServer", "已明确不支持LinkVisual，跳过 " + tag);
                    }
                    if (!skipTag && setupInfo.hasThirdDeviceInfo() && !"2".equals(setupInfo.getThirdDeviceInfo().getThirdChannel())) {
                        skipTag = true;
                        DeviceLog.log("MyTaskDeviceServer", "非LinkVisual设备["
                                + setupInfo.getThirdDeviceInfo().getThirdChannel()
                                + "]，跳过 " + tag);
                    }
                    if (!skipTag && setupInfo.hasThirdDeviceInfo() && setupInfo.getThirdDeviceInfo().getBind() == 1) {
                        skipTag = true;
                        DeviceLog.log("MyTaskDeviceServer", "设备已绑定完成，跳过", Boolean.TRUE);
                    }
                }

                if (skipTag) {
                    config.cancelled = true;
                    break;
                }

                config.args = new Object[2];
                config.args[0] = setupInfo;
                config.args[1] = Boolean.TRUE;
                break;
            case THIRD_DEVICE_PARAMS_V2:
                // Runs at most once per device with data: once third-party parameters are present
                // the step is skipped, and it is also skipped when the code extra rules out
                // third-party support.
                if (DeviceSetupInfo.isLocalAPI || isTempAdd) {
                    config.cancelled = true;
                    break;
                }
                if (setupInfo.getCodeExtra() != null && !setupInfo.getCodeExtra().hasAbilityThird()) {
                    // 明确不支持第三方平台直接跳过
                    config.cancelled = true;
                    DeviceLog.log("MyTaskDeviceServer", "拓展二维码明确不支持三方平台，跳过 " + tag, Boolean.TRUE);
                    break;
                }
                if (setupInfo.hasThirdDeviceInfo() && setupInfo.getThirdDeviceInfo().getThirdParam() != null) {
                    // 已经请求过一次三方平台不再请求
                    config.cancelled = true;
                    DeviceLog.log("MyTaskDeviceServer", "已请求过三方参数，跳过 " + tag + " --> " + setupInfo.getThirdDeviceInfo(), Boolean.TRUE);
                    break;
                }
                config.args = new Object[1];
                config.args[0] = setupInfo;
                break;
            case MODIFY_ON_SERVER:
                // Runs only when the device already had a server id. onSetupFinish resets the id
                // to 0 after ADD_TO_SERVER, so a freshly added device is not modified.
                if (setupInfo.getlDeviceId() == 0) {
                    DeviceLog.log("MyTaskDeviceServer", "doTask: 已经执行添加服务器，跳过" + tag, Boolean.TRUE);
                    config.cancelled = true;
                } else {
                    config.args = new Object[2];
                    config.args[0] = authToken;
                    config.args[1] = setupInfo;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 失败时的附加处理，由子类覆写
     */
    protected void onRetryReset() {

    }

    /**
     * 对返回结果的特殊处理
     */
    @Override
    protected boolean handleErrorInfo(int flow, BaseInfo info) {
        // Acts on a flow code, including the negative codes set in applyResult. -16 continues the
        // flow, 3302 drops the cached device list and restarts setup so the list is fetched again,
        // and the other listed codes close the dialog and show an error. It returns false only
        // when the parent class does not handle an unlisted code. Every code, handled or not, is
        // passed to reportResult.
        boolean ret = true;
        switch (flow) {
            case -16:
                doNextTask();
                break;
            case -15:
                dismissDialog();
                showErrorRes(ResourceIds.add_in_process);
                break;
            case -9999:
                dismissDialog();
                showToastMessage("db error");
                break;
            case -9998:
                dismissDialog();
                showErrorRes(ResourceIds.network_unavailable);
                break;
            case -14:
                dismissDialog();
                showErrorRes(ResourceIds.add_auth_failed);
                break;
            case 3001:
                checkThirdDevice();
                dismissDialog();
                showErrorRes(ResourceIds.device_bind_failed);
                break;
            case 3303:
                checkThirdDevice();
                dismissDialog();
                showErrorRes(ResourceIds.device_bind_failed);
                break;
            case 3302:
                setupInfo.setDeviceList(null);
                startSetup();
                break;
            case 3803:
                dismissDialog();
                // Shown to the user as code 1000, with the message chosen by showErrorWithCode.
                showErrorWithCode(1000);
                break;
            case 604:
                dismissDialog();
                showErrorRes(ResourceIds.add_failed);
                break;
            default:
                if (!super.handleErrorInfo(flow, info)) {
                    ret = false;
                }
                break;
        }
        reportResult(flow);
        return ret;
    }

    @Override
    protected void onTaskFinished() {
        taskFinished = true;
        dismissDialog();

        if (!(isCloudPromotionNeeded() && hasCloudUrl)) {
            showResultIcon();
        }
        if(setupInfo != null){

            // When the setup changed the device's info, broadcasts the connect id locally. The
            // extras ask listeners not to fetch the device list again.
            if(setupInfo.isInfoChanged()){
                String key = setupInfo.getConnectId();
                Log.d("MyTaskDeviceServer", "onTaskFinish: changed connected id = " + key);
                Intent intent = new Intent("action_update_device_connect");
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_action_update_device_enable_get_list", false);
                bundle.putString("key_action_update_device_connect_key", key);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }

            reportResult(1);
        }
        saveLastAddId();

        // Opens the promotion screen with setupInfo as a parcelled extra. If the activity is
        // paused, the same route is stored in pendingAction and runs on the next onResume.
        if (isCloudPromotionNeeded() && hasCloudUrl) {

            // 清理不需要的数据
            setupInfo.setPrivateInfo(null);
            setupInfo.setDeviceList(null);
            setupInfo.setCodeExtra(null);

            if (resumed) {
                IRouter request = Router.build("com.dalvafen.device.activity.CloudPromotionActivity");
                request.with("intent_setup_info", setupInfo);
                request.go(this);
            } else {
                pendingAction = new pendingAction() {
                    @Override
                    public void execute() {
                        IRouter request = Router.build("com.dalvafen.device.activity.CloudPromotionActivity");
                        request.with("intent_setup_info", setupInfo);
                        request.go(Add2ServerActivity.this);
                    }
                };
            }
        } else {
            // Waits 500 ms on tablets and 1500 ms otherwise, so the success icon stays visible. It
            // then goes to the main screen with source 9 for a temporary add that is not an edit,
            // and 1 otherwise, deferring the jump if the activity is paused.
            postTask(new Runnable() {
                @Override
                public void run() {
                    final int from;
                    if (isTempAdd && !isEditing) {
                        from = 9;
                    } else {
                        from = 1;
                    }
                    if (resumed) {
                        jumpToMain(from, true, 0);
                    } else {
                        pendingAction = new pendingAction() {
                            @Override
                            public void execute() {
                                jumpToMain(from, true, 0);
                            }
                        };
                    }
                }
            }, DensityUtils.isTablet ? 500 : 1500);

        }
    }

    @Override
    public void onSetupStart(DeviceSetupTag tag, Object payload) {
        // 按 DeviceSetupTag 的序号分支
        switch (tag.ordinal()) {
            case 19:
                // Clears the cached data for this eseeId, then shares the pre-connect error
                // handling below.
                HabitCache.clearDeviceCache(setupInfo.getEseeId());
                // fall through
            case 18:
                DeviceLog.log("MyTaskDeviceServer", "预连接设备出错：" + payload, Boolean.TRUE);
                // Only an Integer payload ends the flow. -24 shows code 1001 and any other value
                // shows "add failed"; a non-Integer payload is only logged.
                if (payload instanceof Integer) {
                    dismissDialog();
                    if ((Integer) payload != -24) {
                        showErrorRes(ResourceIds.add_failed);
                    } else {
                        showErrorWithCode(1001);
                    }
                }
                break;
            case 27:
                // A String payload is taken as the device nickname and the flow continues. Any
                // other payload goes to handleResponse and the flow is not advanced here.
                if (payload instanceof String) {
                    setupInfo.setDeviceNick((String) payload);
                    doNextTask();
                    return;
                }
                handleResponse(payload);
                return;
            case 17:
            case 29:
            case 30:
                doNextTask();
                break;
            case 23:
                // Clears the pending password so that a new one is generated if the step runs
                // again.
                setupInfo.setPasswordNeedToSet("");
                DeviceLog.log("MyTaskDeviceServer", "修改设备密码出错：" + payload, Boolean.TRUE);
                doNextTask();
                break;
            case 32:
                // Unlike the default branch, this one leaves the loading dialog open.
                if (!handleResponse(payload)) {
                    onRetryReset();
                    showErrorRes(isTempAdd ? ResourceIds.temp_add_failed : ResourceIds.add_failed);
                }
                break;
            default:
                dismissDialog();
                if (!handleResponse(payload)) {
                    onRetryReset();
                    showErrorRes(isTempAdd ? ResourceIds.temp_add_failed : ResourceIds.add_failed);
                }
                break;
        }
    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object payload, boolean isRightPayload) {
        switch (tag) {
            case GET_DEVICE_LIST:
                if (payload != null) {
                    // Records the fetch time so that prepareTask can reuse the list for 30 s. If
                    // handleDeviceList has taken over, the method returns without advancing.
                    DeviceListInfo listInfo = (DeviceListInfo) payload;
                    DeviceTempListInfo deviceList = setupInfo.getDeviceList();
                    if (deviceList == null) {
                        deviceList = new DeviceTempListInfo();
                    }
                    deviceList.setGotTime(System.currentTimeMillis());
                    deviceList.setCount(listInfo.getCount());
                    deviceList.setList(listInfo.getList());
                    setupInfo.setDeviceList(deviceList);
                    if (handleDeviceList()) {
                        return;
                    }
                }
                break;
            case GET_APP_ADD_MODE:
                if (payload != null) {
                    setupInfo = (DeviceSetupInfo) payload;
                }
                break;
            case GET_PRIVATE_INFO:
                setupInfo = (DeviceSetupInfo) payload;
                break;
            case CONNECT_DEVICE_2:
                DeviceLog.log("MyTaskDeviceServer", "预连接设备成功", Boolean.TRUE);
                break;
            case GET_DEVICE_INFO_V2:
            case GET_TUTK_BOND:
                if (payload != null) {
                    setupInfo = (DeviceSetupInfo) payload;
                }
                break;
            case ADD_TO_SERVER:
                // Resets the server id so that MODIFY_ON_SERVER is skipped for the device just
                // added.
                setupInfo.setlDeviceId(0);
                break;
            case REMOVE_SHARE_DEVICE:
                setupInfo.setShareId("");
                // Drops the cached list so that the next GET_DEVICE_LIST fetches it fresh instead
                // of finding the removed share.
                setupInfo.setDeviceList(null);
                break;
            case DEVICE_CLOUD_PROMOTION:
                if (payload instanceof DeviceSetupInfo) {
                    setupInfo = (DeviceSetupInfo) payload;
                    hasCloudUrl = !TextUtils.isEmpty(setupInfo.getCloudUrl());
                } else {
                    hasCloudUrl = false;
                }
                break;
            case LINKVISUAL_BIND:
                if (payload instanceof Integer) {
                    int errorCode = (Integer) payload;
                    // -39 shows a network error with code 1000, -38 opens the setup dialog, and
                    // -36, -34 and -33 show "add failed". Any other code falls through and
                    // advances.
                    switch (errorCode) {
                        case -39:
                            dismissDialog();
                            showErrorText(getResourceString(ResourceIds.linkvisual_network_error) + "(1000)");
                            return;
                        case -38:
                            dismissDialog();
                            showSetupDialog();
                            return;
                        case -36:
                        case -34:
                        case -33:
                            dismissDialog();
                            showErrorRes(ResourceIds.add_failed);
                            return;
                        default:
                            break;
                    }
                } else if (payload instanceof DeviceSetupInfo) {
                    setupInfo = (DeviceSetupInfo) payload;
                }
                break;
            case THIRD_DEVICE_PARAMS_V2:
                if (payload instanceof Integer) {
                    int errorCode = (Integer) payload;
                    // Errors -32 and -37 end the flow only when the code extra says the device has
                    // third-party ability. Otherwise the error is ignored and the flow continues.
                    if (setupInfo.getCodeExtra() != null
                            && (errorCode == -32 || errorCode == -37)
                            && (setupInfo.getCodeExtra().hasAbilityThird())) {
                        dismissDialog();
                        showErrorRes(ResourceIds.add_failed);
                        return;
                    }
                } else if (payload instanceof DeviceSetupInfo) {
                    setupInfo = (DeviceSetupInfo) payload;
                }
                break;
            case MODIFY_ON_SERVER:
                break;
            default:
                break;
        }
        if (isRightPayload) {
            doNextTask();
        }
    }

    /**
     * 开始配置设备
     */
    protected final void startSetup() {
        // Temporary devices go to the subclass hook and the offline and network checks come next;
        // only if all pass does the flow start.
        if (isTempAdd && setupInfo.isTemp()) {
            onTempDevice();
        } else if (!DeviceSetupInfo.isLocalAPI && TokenUtils.hasValidToken(this)) {
            showOfflineTip();
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            showErrorRes(ResourceIds.network_unavailable);
        } else {
            // Resets the wait flag and the task index so that a restart, such as after code 3302,
            // begins again from the first step.
            isMonopolyWait = isTempAdd || setupInfo.getType() == DeviceSetupType.MONOPOLY;
            showDialog(!DensityUtils.isTablet);
            taskManager.resetIndex();
            doNextTask();
        }
    }

    @Override
    protected void init() {
        // Calls the parent init first, then the view hook, then reads the collector type and the
        // panorama setting.
        super.init();
        getDefaultHandler();
        onPrepareViewsHook();
        loadCollector();
        JAIndex jAIndex = jaodmManager.getJaIndex();
        if (jAIndex != null && jAIndex.getMyDevice() != null) {
            isPanoramaEnabled = !jAIndex.getMyDevice().isSingleChannelPanoramaDisable();
        }
    }

    /**
     * 昵称任务得到了可用的昵称（子类覆写）
     */
    protected void onNickReceived(String deviceId, String nick) {
    }

    /**
     * Hook for overriding
     */
    protected void onPrepareViewsHook() {

    }

    /**
     * 临时设备处理，由子类覆写
     */
    protected void onTempDevice() {
        // Hook for override
    }

    /**
     * 获取昵称
     */
    protected final void startNickTask(final DeviceSetupInfo info) {
        // Uses its own DeviceTaskManager of type GEN_NICK, separate from the main add flow.
        // nickSetupInfo is the state that prepareNickTask reads.
        nickSetupInfo = info;
        DeviceTaskManager taskManager = new DeviceTaskManager(this);
        taskManager.setType(DeviceSetupType.GEN_NICK);
        taskManager.setListener(new NickTaskListener(taskManager,  info));
        runTask(taskManager);
    }

    /**
     * 显示错误码
     */
    protected void showErrorWithCode(int flow) {
        // Chooses between the multi-channel message and the plain failure message, and appends the
        // code in parentheses. When a code extra is present, its device type alone decides: 50,
        // 51, 55 and 56 get the multi-channel text. Otherwise the serial prefix decides, and only
        // with no serial does the channel count decide. For example, no code extra, a null serial
        // and 4 channels give the multi-channel text with "(1000)".
        if (setupInfo.getCodeExtra() != null) {
            int deviceType = setupInfo.getCodeExtra().getDeviceType();
            if (deviceType == 50 || deviceType == 51 || deviceType == 55 || deviceType == 56) {
                showErrorText(getResourceString(ResourceIds.add_failed_code_multi_channel) + "(" + flow + ")");
                return;
            }
            showErrorText(getResourceString(ResourceIds.add_failed_code) + "(" + flow + ")");
            return;
        }

        String serialId = setupInfo.getSerialId();
        if (serialId != null) {
            if (serialId.startsWith("JAD") || serialId.startsWith("JAN") || serialId.startsWith("JAT") || serialId.startsWith("JAG") || serialId.startsWith("JAR")) {
                showErrorText(getResourceString(ResourceIds.add_failed_code_multi_channel) + "(" + flow + ")");
            } else {
                showErrorText(getResourceString(ResourceIds.add_failed_code) + "(" + flow + ")");
            }
        } else if (setupInfo.getChannelCount() > 1) {
            showErrorText(getResourceString(ResourceIds.add_failed_code_multi_channel) + "(" + flow + ")");
        } else {
            showErrorText(getResourceString(ResourceIds.add_failed_code) + "(" + flow + ")");
        }
    }

    /**
     * 上传执行的结果至埋点服务器
     */
    protected void reportResult(int state) {
        // Uploads only for non-temporary adds whose collector type is 4, 2, 5 or 9, and only when
        // setupInfo exists. For example, a collector type of 0 from a missing collector never
        // uploads.
        boolean report = false;
        // 中转设备不在这里上传
        if (!isTempAdd) {
            report = collectorType == 4
                    || collectorType == 2
                    || collectorType == 5
                    || collectorType == 9;
        }

        if (report) {
            if (setupInfo != null) {
                uploadAddResult(state, setupInfo, collectorType);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the one-second continuation posted by handleDeviceList. Nulling the handler stops
        // later calls from posting new ones.
        super.onDestroy();

        if(null != handler){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onPause() {
        // Cleared before the parent pause, so navigation from this point on is deferred.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after the parent resume. Any deferred navigation then runs once and is cleared.
        resumed = true;

        if (pendingAction != null) {
            pendingAction.execute();
            pendingAction = null;
        }
    }

    /**
     * 离线显示提示
     */
    protected void showOfflineTip() {
        // Shown by startSetup when its token check passes outside local API mode.
        showErrorRes(ResourceIds.offline_tip);
    }

    /**
     * 判断是否需要进行功能性提示，由子类覆写
     */
    protected boolean isCloudPromotionNeeded() {
        // Returns false here, which turns off both the DEVICE_CLOUD_PROMOTION step and the
        // promotion screen unless a subclass overrides it.
        return false;
    }

    @Override
    protected void onDialogDismissed() {
        // 在这里被手动中止
        if (!taskFinished && taskManager != null && taskManager.isCurrentActive()) {
            Log.d("MyTaskDeviceServer", "onLoadingDismiss: process interupted by user!");
            taskManager.finishCurrent();
        }
    }

    /**
     * 保存最后一个添加的设备ID
     */
    protected final void saveLastAddId() {
        if (setupInfo == null) {
            return;
        }
        // Writes to the "setting" preferences under the key "LAST_ID_ADD#" followed by the eseeId.
        PreferenceStore store = new PreferenceStore(this, "setting");
        store.putStringIfAbsent("LAST_ID_ADD#" + setupInfo.getEseeId(), null);
    }

    /**
     * 显示错误提示
     */
    protected void showErrorRes(@StringRes int resId) {
        // Resolves the string resource and shows it through the same toast path as showErrorText.
        showErrorText(getResourceString(resId));
    }

    /**
     * 显示错误提示
     */
    protected void showErrorText(String text) {
        // Uses gravity 0 for every error message.
        showMessage(text, 0);
    }

    /**
     * 显示错误提示
     */
    protected void showMessage(String msg, int gravity) {
        showToastWithGravity(msg, 0, gravity);
    }

    /**
     * Receives the end of a nickname step. It stops its own manager with the info when a nickname
     * was obtained, and with null otherwise.
     */
    private class NickTaskListener implements DeviceTaskManager.TaskListener {

        DeviceTaskManager taskManager;


        DeviceSetupInfo info;

        NickTaskListener( DeviceTaskManager taskManager, DeviceSetupInfo info) {
            this.taskManager = taskManager;
            this.info = info;
        }

        @Override
        public void onTaskFinished(DeviceSetupTag tag, Object payload) {
            doTaskFinished(taskManager ,info, payload);
        }

        private void doTaskFinished(DeviceTaskManager taskManager, DeviceSetupInfo info, Object payload) {
            boolean avaliable = false;
            if (payload instanceof ResponseStore) {
                ResponseStore store = (ResponseStore) payload;
                // Only a ResponseStore whose code is SUCCESS counts. Its data is stored as the
                // nickname and passed to onNickReceived before the manager stops.
                if (store.code == ErrorCode.SUCCESS) {
                    info.setDeviceNick((String) store.dataInfo);
                    onNickReceived(info.getEseeId(), (String) store.dataInfo);
                    avaliable = true;
                }
            }
            if (avaliable) {
                taskManager.stop(info);
            } else {
                taskManager.stop(null);
            }
        }

    }
}
