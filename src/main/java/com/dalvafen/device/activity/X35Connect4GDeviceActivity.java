/*
 * Drives the add-device flow for a 4G device on top of the base connect activity. prepareTask
 * decides for each setup step whether to skip it or which arguments to pass. onSetupStart,
 * onSetupCheck and onSetupFinish react when a step begins, while it waits and when it returns. The
 * shared setupInfo is replaced by several steps' results and read by later steps. Failures go
 * either to a cloud SIM help screen or to the config-failed screen, and then the activity
 * finishes. A password dialog handles a -24 result by retrying CONNECT_DEVICE_2 with the password
 * the user enters.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.X35DevicePwdDialog;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV3Logger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.device.utils.DeviceLog;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulesrc.ResourceIds;

public class X35Connect4GDeviceActivity extends X35BaseConnectDeviceActivity {

    /**
     * Read from the "extra" string in init; when it is non-empty it becomes the second argument of
     * CONFIG_APN_BY_BLE.
     */
    private String extraValue;
    /**
     * Created on the first -24 result and never recreated, so its presence marks a repeated
     * password error.
     */
    private X35DevicePwdDialog pwdDialog;
    /**
     * True only when the "from" int extra is 42. It raises the CONNECT_DEVICE_2 time limit and
     * switches that step's timeout to the APN failure path.
     */
    private boolean fromSpecial;

    /**
     * Instead of any back-button setup, this only resets the ODM colour with a null argument.
     */
    @Override
    protected void setBackButton() {
        resetOdmColor();
    }

    private void resetOdmColor() {
        setODMColor(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * A dialog that is still showing is dismissed so that it does not outlive its window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != pwdDialog) {
            if (pwdDialog.isShowing()) {
                pwdDialog.dismiss();
            }

            pwdDialog = null;
        }
    }

    @Override
    protected void reportConnectResult(int result) {
        super.reportConnectResult(result);

        // Reuses the current logger if one exists, otherwise starts a new V3 logger.
        AddDeviceLogBase logBase = AddDeviceLogBase.getCurrent();
        if (null == logBase) {
            logBase = new AddDeviceV3Logger();
        }

        // 取密码的前三分之一
        String pwd = setupInfo.getDevicePassword();
        // Only a third of the password is logged, and only when it has at least three characters.
        // For example, "abcdefg" has length 7, 7 / 3 = 2, so "ab" is logged.
        if (!TextUtils.isEmpty(pwd) && pwd.length() >= 3) {
            int length = pwd.length();
            logBase.setWord(pwd.substring(0, length / 3));
        }

        // 根据设备的通道数设置一下添加方式
        if (setupInfo.getChannelCount() > 1) {
            logBase.setAddType(3);
        } else {
            logBase.setAddType(2);
        }
    }

    /**
     * The type is switched to ID before super so that whatever super reports sees that type; then
     * the activity closes.
     */
    @Override
    protected void reportConfigDone() {
        // 置为ESEE_ID添加方式
        setupInfo.setType(DeviceSetupType.ID);

        super.reportConfigDone();
        finish();
    }

    /**
     * Returns -1 when it has already updated the display itself, otherwise the number already
     * shown. For -1 it pins the display at 1% and sets the poll base delay to 2500. With 20 shown
     * and 40 real, it animates to 40 and returns -1. With 20 shown and 10 real, it returns 20, so
     * the display never moves backwards.
     */
    @Override
    protected int getProgressOverride(int realProgress) {
        int showProgress = mProgressNttv.getNumber();
        if (realProgress == -1) {
            // 1%占着
            mProgressNttv.setNumber(1);
            mProgressCpv.setProgress(1);

            if (null != pollHandler) {
                pollHandler.setBaseDelay(2500);
            }
        } else if (realProgress > showProgress) {
            // 百分比动画显示
            mProgressNttv.setNumberWithAnim(realProgress);
        } else {
            return showProgress;
        }

        return -1;
    }


    /**
     * The step list and hint are hidden and both progress widgets start from 0.
     */
    @Override
    protected void onPreInit() {
        super.onPreInit();

        // 将添加步骤布局隐藏掉
        mStepLayout.setVisibility(View.GONE);
        // 隐藏提示
        mRemindTv.setVisibility(View.GONE);
        mProgressNttv.setNumber(0);
        mProgressCpv.setProgress(0);
    }


    /**
     * Returns true once it has handled a failure itself. CONFIG_APN_BY_BLE fails after 20000 ms.
     * LINKVISUAL_BIND and THIRD_DEVICE_PARAMS_V2 fail on any check, whatever time has elapsed.
     */
    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object lastResult, long consume) {
        switch (tag) {
            case CONFIG_APN_BY_BLE:
                if (consume >= 20000L) {
                    openApnConfigFailed(tag, true, true);
                    return true;
                }
                return false;
            case CONNECT_DEVICE_2:
                // For example, at 40000 ms a normal add has passed its 36000 limit and fails with
                // code -32, which marks the result as a timeout. An add from source 42 keeps
                // waiting until 120000.
                long timeLimit = fromSpecial ? 120000 : 36000;
                if (consume >= timeLimit) {
                    if (fromSpecial) {
                        openApnConfigFailed(tag, true, true);
                    } else {
                        onConfigFailedWithIntent(tag, true, buildFailIntent(-32));
                    }
                    return true;
                }
                return false;
            case LINKVISUAL_BIND:
            case THIRD_DEVICE_PARAMS_V2:
                // 第三方错误
                onConfigFailedWithIntent(tag, false, buildConfigFailedIntent(tag.name() + " Error "));
                return true;
            default:
                return super.onSetupCheck(tag, lastResult, consume);
        }
    }

    @Override
    protected Intent buildConfigFailedIntent(String errorMsg) {
        // On the cloud SIM help path, configFailed is called on setupInfo before it is packed into
        // the intent.
        if (canUseCloudSimHelp()) {
            if (null != setupInfo) {
                setupInfo.configFailed();
            }
            Intent intent = new Intent(this, CloudSimCardHelpActivity.class);
            intent.putExtra("bundle_show_connect_status", true);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            intent.putExtra("error_msg", errorMsg);
            intent.putExtra("extra", true);
            return intent;
        }
        return super.buildConfigFailedIntent(errorMsg);
    }

    @Override
    protected void onConfigFailedWithIntent(DeviceSetupTag tag, boolean timeout, Intent intent) {
        // finish follows super so that the failure intent is built and handled while the activity
        // is still open.
        super.onConfigFailedWithIntent(tag, timeout, intent);

        finish();
    }

    private boolean canUseCloudSimHelp() {
        // Requires code extras that report the APN QR pair ability and a failed count of 0 or an
        // odd number. Counts of 0, 1 and 3 pass; counts of 2 and 4 fall back to the ordinary
        // failure screen.
        return null != setupInfo && null != setupInfo.getCodeExtra() && setupInfo.getCodeExtra().hasAbilityAPNQRPairMatch() && null != setupInfo && (0 == setupInfo.getConfigFailedCount() || setupInfo.getConfigFailedCount() % 2 != 0);
    }

    private Intent buildFailIntent(int result) {
        Intent intent;
        if (canUseCloudSimHelp()) {
            if (null != setupInfo) {
                setupInfo.configFailed();
            }
            intent = new Intent(this, CloudSimCardHelpActivity.class);
            intent.putExtra("bundle_show_connect_status", true);
            intent.putExtra("extra", true);
        } else {
            intent = new Intent(this, X35ConfigFailedActivity.class);
        }
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        // Codes -32 and -25 flag a timeout and -24 flags a password error. Any other code sets
        // neither flag.
        if ((result == -32 || result == -25)) {
            intent.putExtra("timeout", true);
        } else if (result == -24) {
            intent.putExtra("pwdError", true);
        }

        return intent;
    }

    /**
     * Each case either fills config.args so the step runs or sets config.cancelled so it is
     * skipped. Cases not listed defer to super.
     */
    @Override
    protected void prepareTask(DeviceSetupTag tag, TaskConfig config) {
        switch (tag) {
            case GET_PRIVATE_INFO:
                // Private info is fetched only if an earlier step has not already filled it in.
                if (null == setupInfo.getPrivateInfo()) {
                    config.args = new Object[]{authToken, setupInfo};
                } else {
                    Log.d("X35Connect4GDevice", "getTaskParam: PRIVATE_INFO已获取，跳过" + tag);
                    config.cancelled = true;
                }
                break;
            case ADD_TO_SERVER:
                // ADD_TO_SERVER runs only while the server id is still 0 and the type is not
                // MONOPOLY. MODIFY_ON_SERVER below runs only when the id is non-zero, so the two
                // steps exclude each other in the id check.
                if (0 == setupInfo.getlDeviceId() && setupInfo.getType() != DeviceSetupType.MONOPOLY) {
                    config.args = new Object[]{authToken, setupInfo};
                } else {
                    DeviceLog.log("X35Connect4GDevice", "getTaskParam: 设备已存在于服务器，跳过" + tag, true);
                    config.cancelled = true;
                }
                break;
            case MODIFY_ON_SERVER:
                if (0 == setupInfo.getlDeviceId()) {
                    DeviceLog.log("X35Connect4GDevice", "getTaskParam: 已经执行添加服务器，跳过" + tag, true);
                    config.cancelled = true;
                } else {
                    config.args = new Object[]{authToken, setupInfo};
                }
                break;
            case GET_DEVICE_INFO_V2:
                // In local API mode, runs for an id shorter than 20 characters with 4 channels and
                // no serial id. Outside that case it runs whenever share mode is off.
                if (DeviceSetupInfo.isLocalAPI && setupInfo.getEseeId().length() < 20 && setupInfo.getChannelCount() == 4 && setupInfo.getSerialId() == null) {
                    DeviceLog.log("X35Connect4GDevice", "getTaskParam: 本地模式，需要获取设备信息" + tag, true);
                    config.args = new Object[]{setupInfo};
                } else if (!HabitCache.isAddDevWithShareMode()) {
                    DeviceLog.log("X35Connect4GDevice", "getTaskParam: 抢占添加模式，需要获取设备信息" + tag, true);
                    config.args = new Object[]{setupInfo};
                } else {
                    config.cancelled = true;
                }
                break;
            case CHECK_ID_FORMAT:
                config.args = new Object[]{setupInfo};
                break;
            case CONNECT_DEVICE_2:
            case CONNECT_DEVICE_2_OLD:
                // Checks are tried in order: a third-party device with params, then a device
                // already pre-connected, then local mode or the 4G add kind. Only a cloud,
                // non-4G-kind add reaches the id format check.
                if (setupInfo.hasThirdDeviceInfo() && null != setupInfo.getThirdDeviceInfo().getThirdParam()) {
                    DeviceLog.log("X35Connect4GDevice", "第三方设备，跳过 " + tag, true);
                    config.cancelled = true;
                } else if (setupInfo.getConnectHelper().isPreConnected()) {
                    DeviceLog.log("X35Connect4GDevice", "设备已预连接成功，跳过 " + tag, true);
                    config.cancelled = true;
                } else if (!DeviceSetupInfo.isLocalAPI && !JAODMManager.mJAODMManager.getJaAddDeviceKinds().isIs4GDeviceAdd()) {
                    if (TokenUtils.isCodeFormat(setupInfo.getEseeId())) {
                        // 取删除设备时缓存的密码
                        if (DeviceSetupTag.CONNECT_DEVICE_2_OLD == tag) {
                            String devPwd = HabitCache.getDeleteDevicePassword(setupInfo.getEseeId());
                            if (!TextUtils.isEmpty(devPwd)) {
                                setupInfo.setDevicePassword(devPwd);
                            } else {
                                config.cancelled = true;
                            }
                        }

                        // 启动连接
                        config.args = new Object[]{setupInfo, true, true, 2};
                    } else {
                        DeviceLog.log("X35Connect4GDevice", "不是通用的ESEE_ID格式，可能是TUTK_ID，跳过  " + tag, true);
                        config.cancelled = true;
                    }
                } else {
                    DeviceLog.log("X35Connect4GDevice", "本地模式或共享模式，跳过  " + tag, true);
                    config.cancelled = true;
                }

                break;
            case LINKVISUAL_BIND:
                // LINKVISUAL_BIND runs only outside local mode, for a third-party device with
                // params. Its code extras must be absent or list LinkVisual, its third channel
                // must be "2" and its bind value must not be 1. Each later check runs only while
                // skip is still false.
                if (DeviceSetupInfo.isLocalAPI) {
                    // 局域网模式，跳过
                    config.cancelled = true;
                    break;
                }
                boolean skip = false;
                if (!(setupInfo.hasThirdDeviceInfo() && null != setupInfo.getThirdDeviceInfo().getThirdParam())) {
                    // 非第三方平台设备，跳过
                    DeviceLog.log("X35Connect4GDevice", "非三方平台设备，跳过 " + tag);
                    skip = true;
                }

                if (!skip && null != setupInfo.getCodeExtra() && !setupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                    // 已明确不支持linkvisual，跳过
                    DeviceLog.log("X35Connect4GDevice", "已明确不支持LinkVisual，跳过 " + tag);
                    skip = true;
                }

                if (!skip && setupInfo.hasThirdDeviceInfo() && !"2".equals(setupInfo.getThirdDeviceInfo().getThirdChannel())) {
                    // 非Link的第三方平台设备，跳过
                    DeviceLog.log("X35Connect4GDevice", "非LinkVisual设备[" + setupInfo.getThirdDeviceInfo().getThirdChannel() + "]，跳过 " + tag);
                    skip = true;
                }

                if (!skip && setupInfo.hasThirdDeviceInfo() && setupInfo.getThirdDeviceInfo().getBind() == 1) {
                    DeviceLog.log("X35Connect4GDevice", "设备已绑定完成，跳过", true);
                    skip = true;
                }

                if (skip) {
                    config.cancelled = true;
                } else {
                    config.args = new Object[]{setupInfo, true};
                }
                break;
            case THIRD_DEVICE_PARAMS_V2:
                // The step is skipped in local mode, when code extras deny third-party ability, or
                // once third-party params are already present.
                if (DeviceSetupInfo.isLocalAPI) {
                    // 局域网模式，跳过
                    config.cancelled = true;
                } else {
                    if (null != setupInfo.getCodeExtra() && !setupInfo.getCodeExtra().hasAbilityThird()) {
                        // 拓展二维码明确不支持三方平台，跳过
                        config.cancelled = true;
                        DeviceLog.log("X35Connect4GDevice", "拓展二维码明确不支持三方平台，跳过 " + tag, true);
                    } else {
                        if (setupInfo.hasThirdDeviceInfo() && null != setupInfo.getThirdDeviceInfo().getThirdParam()) {
                            config.cancelled = true;
                            DeviceLog.log("X35Connect4GDevice", "已请求过三方参数，跳过 " + tag + " --> " + setupInfo.getThirdDeviceInfo(), true);
                        } else {
                            config.args = new Object[]{setupInfo};
                        }
                    }
                }
                break;
            case DEVICE_CLOUD_PROMOTION:
                // This step is always skipped for this flow.
                config.cancelled = true;
                break;
            case SET_PWD_TO_DEVICE:
                // A cached password from a deleted device is reused both as the device password
                // and as the password to set. Without one, super prepares the step.
                String pwd = HabitCache.getDeleteDevicePassword(setupInfo.getEseeId());
                if (!TextUtils.isEmpty(pwd)) {
                    setupInfo.setDevicePassword(pwd);
                    setupInfo.setPasswordNeedToSet(pwd);

                    config.args = new Object[]{setupInfo};
                } else {
                    super.prepareTask(tag, config);
                }
                break;
            case CONFIG_APN_BY_BLE:
                // There is no break here, so execution falls through to default and
                // super.prepareTask also runs after the args are set.
                if (!TextUtils.isEmpty(extraValue)) {
                    config.args = new Object[]{setupInfo, extraValue};
                }
            default:
                super.prepareTask(tag, config);
        }
    }

    @Override
    public void onSetupStart(DeviceSetupTag tag, Object lastResult) {
        // 按DeviceSetupTag的序号分发
        switch (tag.ordinal()) {
            case 17:
            case 29:
                doNextTask();
                return;
            case 18:
                if (!TextUtils.isEmpty(HabitCache.getDeleteDevicePassword(setupInfo.getEseeId()))) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            doNextTask();
                        }
                    });
                    return;
                }
                break;
            case 19:
                break;
            case 32:
            case 36:
                if (!handleResponse(lastResult)) {
                    // 直接报错
                    onConfigFailedWithIntent(tag, false, buildConfigFailedIntent(tag.name() + " Error "));
                }
                return;
            default:
                super.onSetupStart(tag, lastResult);
                return;
        }
        // The cached password is cleared once the ordinal 18 check has had its chance to use it.
        HabitCache.removeDeleteDevicePassword(setupInfo.getEseeId());
        if (null != lastResult) {
            // The cast assumes a non-null lastResult here is an Integer.
            int result = (int) lastResult;
            // A -25 result fails at once as a timeout. The first -24 opens the password dialog and
            // stops the handler; a -24 after the dialog exists fails with the password-error flag.
            if (result == -25) {
                onConfigFailedWithIntent(tag, false, buildFailIntent(result));
                return;
            } else if (result == -24) {
                if (null == pwdDialog) {
                    showPwdDialog();
                    clearHandler();
                } else {
                    onConfigFailedWithIntent(tag, false, buildFailIntent(result));
                }
                return;
            }
        }
        super.onSetupStart(tag, lastResult);
    }

    /**
     * Copies step results into setupInfo before super runs. Each early return skips
     * super.onSetupFinish.
     */
    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object result, boolean success) {
        switch (tag) {
            case CHECK_ID_FORMAT:
            case GET_PRIVATE_INFO:
                if (null != result) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                break;
            case ADD_TO_SERVER:
                if (result instanceof Long) {
                    setupInfo.setlDeviceId((Long) result);
                }
                break;
            case CONNECT_DEVICE_2:
                if (null != result) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                break;
            case THIRD_DEVICE_PARAMS_V2:
                if (result instanceof Integer) {
                    int value = (int) result;
                    // An integer result fails the add only when code extras exist, report
                    // third-party ability and the value is -32 or -37. For example, -37 with that
                    // ability fails; -5, or any value without code extras, just proceeds.
                    if (null == setupInfo.getCodeExtra() || (value != -32 && value != -37) || !setupInfo.getCodeExtra().hasAbilityThird()) {
                        break;
                    }
                    // 二维码里面表明支持三方平台接口，接口不支持时，就要抛出错误，不进行下一个任务
                    onConfigFailedWithIntent(tag, false, buildConfigFailedIntent(tag.name() + " Error " + value));
                    // 中断任务，不调用返回方法
                    return;
                } else if (result instanceof DeviceSetupInfo) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                break;
            case LINKVISUAL_BIND:
                if (result instanceof Integer) {
                    int ret = (int) result;
                    // Codes -38, -39, and -36/-34/-33 each fail with their own message. Any other
                    // integer falls through to super.
                    switch (ret) {
                        case -38:
                            showToastResource(ResourceIds.outOfTimeWindowTip);
                            onConfigFailedWithIntent(tag, false, buildConfigFailedIntent("LINKVISUAL_BIND_OUT_OF_TIME_WINDOW"));
                            return;
                        case -39:       // 设备被独占
                            showToastMessage(ResourceIds.monopolizedTip + "(1000)");
                            onConfigFailedWithIntent(tag, false, buildConfigFailedIntent("LINKVISUAL_BIND_BUT_MONOPOLIZED"));
                            return;
                        case -36:
                        case -34:
                        case -33:
                            onConfigFailedWithIntent(tag, false, buildConfigFailedIntent("LINKVISUAL_UPDATE_STATUS_FAILURE"));
                            return;
                    }
                } else if (result instanceof DeviceSetupInfo) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                break;
        }


        super.onSetupFinish(tag, result, success);
    }

    /**
     * The dialog is built once and cannot be dismissed by back or an outside touch. Cancel fails
     * with the password-error flag. Confirm stores the new password, reruns CONNECT_DEVICE_2 and
     * restarts the handler that was cleared when the dialog opened.
     */
    private void showPwdDialog() {
        if (null == pwdDialog) {
            pwdDialog = new X35DevicePwdDialog(this);
            pwdDialog.setCancelable(false);
            pwdDialog.setCanceledOnTouchOutside(false);
            pwdDialog.show();
            pwdDialog.setListener(new X35DevicePwdDialog.PasswordDialogListener() {
                @Override
                public void onCancel() {
                    onConfigFailedWithIntent(DeviceSetupTag.CONNECT_DEVICE_2, false, buildFailIntent(-24));
                }

                @Override
                public void onConfirm(String uid, String password) {
                    if (null != setupInfo) {
                        setupInfo.setDevicePassword(password);
                    }
                    executeTask(DeviceSetupTag.CONNECT_DEVICE_2);
                    startHandler();
                }
            });
        }

        // On later calls the existing dialog is shown again only if it is hidden.
        if (!pwdDialog.isShowing()) {
            pwdDialog.show();
        }
    }

    @Override
    protected void init() {
        // The intent extras are read after super.init, so these fields are not set until
        // super.init has returned.
        super.init();

        Intent intent = getIntent();
        extraValue = intent.getStringExtra("extra");
        fromSpecial = (intent.getIntExtra("from", -1) == 42);
    }
}
