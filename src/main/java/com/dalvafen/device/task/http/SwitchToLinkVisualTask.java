/*
 * Moves a device onto LinkVisual by chaining three child tasks: a server request for LinkVisual
 * parameters, a P2P connect to the device, and a bind through the device. Devices whose code-extra
 * type is 57 or whose serial starts with "JAB" are skipped and completed with the setup info
 * unchanged. When the extended QR code already has the LinkVisual ability the flow begins with the
 * connect; otherwise it asks the server first and connects after a success. Once connected it
 * sends AppBound, then binds at once if third channel "2" is known, or polls the server again with
 * pollingLoop set and binds after that. Each child's listener drives the next step and ignores
 * results once mIsRunning is false.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.DeviceSetupListener;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.dev.BindLinkVisualTask;
import com.dalvafen.device.task.dev.ConnectDeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.database.request.DatabaseRequests;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.BaseDevWrapper;

public class SwitchToLinkVisualTask extends DeviceTask {

    /**
     * False for the first server request and set to true only after the device connects. It
     * changes the arguments of the server request and decides whether a server success leads to
     * connect or to bind.
     */
    private volatile boolean pollingLoop;
    private DeviceSetupInfo setupInfo;

    // --- 子任务
    private DeviceTask thirdParamsTask;
    /**
     * The child tasks are created lazily in initTasks and reused by later starts until cancel sets
     * them to null.
     */
    private DeviceTask connectTask;
    private DeviceTask bindTask;

    public SwitchToLinkVisualTask(@NonNull Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    /***
     * 当前设备，是否支持切换为LinkVisual
     */
    private boolean isDeviceSupported() {
        // Traced through the checks: code-extra type 57 gives false, serial "JAB123" gives false,
        // and no code extra with an empty serial gives true.
        boolean result = false;
        boolean notB57Device = setupInfo.getCodeExtra() == null
                || setupInfo.getCodeExtra().getDeviceType() != 57;
        if (notB57Device) {
            String serialId = setupInfo.getSerialId();
            boolean notB24Device = TextUtils.isEmpty(serialId) || !serialId.startsWith("JAB");
            if (notB24Device) {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onStart() {
        // An unsupported device ends in SKIP state and completes successfully rather than
        // reporting an error.
        if(!isDeviceSupported()) {
            DeviceLog.log("MyTaskSwitch2LinkVisual", "Battery device not support switch to linkvisual.");
            setState(TaskStateHelper.COMMON.SKIP);
            requestComplete(setupInfo, true);
            return;
        }
        setState(TaskStateHelper.COMMON.DEFAULT);
        // Must run before any start method, because each start method does nothing while its child
        // task is null.
        initTasks();
        // Reset on every start so a rerun begins with the non-polling server request.
        pollingLoop = false;
        if (setupInfo.getCodeExtra() != null) {
            if (setupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                DeviceLog.log("MyTaskSwitch2LinkVisual", "Extend QR code contain [LinkVisual] ability, try to connect device by p2p.");
                startP2pConnect();
            } else {
                DeviceLog.log("MyTaskSwitch2LinkVisual", "Extend QR code not contain [LinkVisual] ability, try to get from server.");
                startThirdParamsTask();
            }
        } else {
            DeviceLog.log("MyTaskSwitch2LinkVisual", "Not extend QR code.");
            startThirdParamsTask();
        }
    }

    @Override
    public void cancel() {
        // Listeners are removed before each child is cancelled so the children cannot call back
        // into this task. The fields are then nulled so the next onStart builds new children.
        super.cancel();
        if (thirdParamsTask != null) {
            thirdParamsTask.setListener(null);
            thirdParamsTask.cancel();
            thirdParamsTask = null;
        }
        if (connectTask != null) {
            connectTask.setListener(null);
            connectTask.cancel();
            connectTask = null;
        }
        if (bindTask != null) {
            bindTask.setListener(null);
            bindTask.cancel();
            bindTask = null;
        }
    }

    @Override
    protected void onStop() {
        // Unlike cancel, this only asks the children to stop and keeps them and their listeners
        // for reuse.
        if (thirdParamsTask != null) {
            thirdParamsTask.requestStop();
        }
        if (connectTask != null) {
            connectTask.requestStop();
        }
        if (bindTask != null) {
            bindTask.requestStop();
        }
    }

    @Override
    protected boolean prepare(Object... params) {
        try {
            setupInfo = (DeviceSetupInfo) params[0]; // setupInfo
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also requires a non-empty eseeId, so a setup info without one fails preparation.
        return setupInfo != null && !TextUtils.isEmpty(setupInfo.getEseeId());
    }

    // --- 切换为LinkVisual Start ---

    /**
     * 连接设备获取LinkVisual参数的连接
     */
    private void startP2pConnect() {
        if (connectTask != null) {
            // A run that is still going is stopped before the same instance is executed again with
            // no delay.
            if (connectTask.isRunning()) {
                connectTask.requestStop();
            }
            DeviceLog.log("MyTaskSwitch2LinkVisual", "Start exec [CONNECT_DEVICE_2] task ...");
            connectTask.exec(0, setupInfo, false);
            setState(TaskStateHelper.CONNECT.P2P_CONNECTING);
        }
    }

    /**
     * 通过设备，绑定三方账号
     *
     * @param hasDelay 是否延迟2秒执行
     */
    private void startBindTask(boolean hasDelay) {
        if (bindTask != null) {
            if (bindTask.isRunning()) {
                bindTask.requestStop();
            }
            DeviceLog.log("MyTaskSwitch2LinkVisual", "Start exec [LINKVISUAL_BIND] task ...");
            // The 2000 ms delay is used only on the path taken right after AppBound was sent. The
            // delay and the trailing 10 are passed through to BindLinkVisualTask.
            bindTask.exec(hasDelay ? 2000 : 0, setupInfo, false, 10);
            setState(TaskStateHelper.LINKVISUAL.BIND_DEVICE_DEFAULT);
        }
    }

    /**
     * 从服务器申请获取LinkVisual参数的线程
     */
    private void startThirdParamsTask() {
        if (thirdParamsTask != null) {
            if (thirdParamsTask.isRunning()) {
                thirdParamsTask.requestStop();
            }
            DeviceLog.log("MyTaskSwitch2LinkVisual", "Start exec [THIRD_DEVICE_PARAMS] task with loop[" + pollingLoop + "]...");
            // The polling request starts after 1000 ms and passes 10 instead of 0 as its second
            // argument. The 5000L and 2 arguments are the same in both modes.
            if (pollingLoop) {
                thirdParamsTask.exec(1000, setupInfo, 10, 5000L, 2);
            } else {
                thirdParamsTask.exec(0, setupInfo, 0, 5000L, 2);
            }
            setState(pollingLoop ? TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM_WITH_LOOP
                    : TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM);
        }
    }

    /**
     * 初始化所有子线程
     */
    private void initTasks() {

        if (thirdParamsTask == null) {
            // 获取LinkVisual参数
            thirdParamsTask = new DeviceInfoTask(context, DeviceSetupTag.THIRD_DEVICE_PARAMS_V2, 0);
            thirdParamsTask.setListener(new DeviceSetupListener() {
                @Override
                public void onSetupStart(DeviceSetupTag setupTag, Object data) { }
                @Override
                public boolean onSetupCheck(DeviceSetupTag setupTag, Object data, long time) {
                    return false;
                }
                @Override
                public void onSetupFinish(DeviceSetupTag setupTag, Object result, boolean dataComplete) {
                    if (!mIsRunning) {
                        return;
                    }
                    // Only a DeviceSetupInfo result counts as success. On the first pass success
                    // leads to the P2P connect, and in polling mode it leads to the bind.
                    if (result instanceof DeviceSetupInfo) {
                        DeviceLog.log("MyTaskSwitch2LinkVisual", "Get linkvisual params from server success, loop [" + pollingLoop + "].");
                        setState(TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM_SUCCESS);
                        if (pollingLoop) {
                            startBindTask(false);
                        } else {
                            startP2pConnect();
                        }
                    } else {
                        DeviceLog.log("MyTaskSwitch2LinkVisual", "LinkVisual params is NULL, loop [ " + pollingLoop + "].");
                        setState(TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM_FAILED);
                        // A failure while polling ends the task with error -32. A failure on the
                        // first pass completes the task successfully with the original setup info,
                        // and an Integer -32 result is also recorded as SUCCESS_EMPTY state.
                        if (pollingLoop) {
                            requestError(-32);
                        } else {
                            DeviceLog.log("MyTaskSwitch2LinkVisual", "LinkVisual params is empty [" + result + "], abort.");
                            if (result instanceof Integer && -32 == ((Integer) result).intValue()) {
                                setState(TaskStateHelper.THIRD_DEVICE.REQUEST_THIRDPARAM_SUCCESS_EMPTY);
                            }
                            requestComplete(setupInfo, true);
                        }
                    }
                }
            });
        }

        if (connectTask == null) {
            // 连接设备
            connectTask = new ConnectDeviceTask(context, DeviceSetupTag.CONNECT_DEVICE_2, 5000);
            connectTask.setListener(new DeviceSetupListener() {
                @Override
                public void onSetupStart(DeviceSetupTag setupTag, Object errorCode) {
                    if (!mIsRunning) {
                        return;
                    }
                    DeviceLog.log("MyTaskSwitch2LinkVisual", "Get an error code [" + errorCode + "] when connect device.");
                    setState(TaskStateHelper.CONNECT.FAILED);
                    requestError(errorCode);
                }

                @Override
                public boolean onSetupCheck(DeviceSetupTag setupTag, Object data, long time) {
                    // Returns true when the task is no longer running or has timed out, and false
                    // otherwise. For example, a time of 25000 ms or more sets TIMEOUT state and
                    // reports -32.
                    if (!mIsRunning) {
                        return true;
                    } else if (time >= 25000) {
                        DeviceLog.log("MyTaskSwitch2LinkVisual", "Connect device timeout with cost " + time + " ms.");
                        setState(TaskStateHelper.CONNECT.TIMEOUT);
                        requestError(-32);
                        return true;
                    }
                    return false;
                }

                @Override
                public void onSetupFinish(DeviceSetupTag setupTag, Object data, boolean dataComplete) {
                    if (!mIsRunning) {
                        return;
                    }
                    DeviceLog.log("MyTaskSwitch2LinkVisual", "Connect device success, prepare send [AppBound] to device");
                    setState(TaskStateHelper.CONNECT.CONNECTED);
                    // AppBound is sent on every successful connect, before choosing between an
                    // immediate bind and a polling request.
                    sendAppBound();
                    // Third channel "2" means the parameters already in the setup info are enough
                    // to bind, so the polling server request is skipped.
                    if (setupInfo.hasThirdDeviceInfo() && "2".equals(setupInfo.getThirdDeviceInfo().getThirdChannel())) {
                        DeviceLog.log("MyTaskSwitch2LinkVisual", "Third params has got, exec bind task.");
                        startBindTask(true);
                    } else {
                        pollingLoop = true;
                        startThirdParamsTask();
                    }
                }
            });
        }

        if (bindTask == null) {
            bindTask = new BindLinkVisualTask(context, DeviceSetupTag.LINKVISUAL_BIND, 0);
            bindTask.setListener(new DeviceSetupListener() {
                @Override
                public void onSetupStart(DeviceSetupTag setupTag, Object data) { }
                @Override
                public boolean onSetupCheck(DeviceSetupTag setupTag, Object data, long time) {
                    return false;
                }
                @Override
                public void onSetupFinish(DeviceSetupTag setupTag, Object data, boolean dataComplete) {
                    if (!mIsRunning) {
                        return;
                    }
                    // A successful bind replaces this task's setup info with the returned one
                    // before completing. An Integer is reported as an error, and any other result
                    // type changes nothing.
                    if (data instanceof DeviceSetupInfo) {
                        DeviceLog.log("MyTaskSwitch2LinkVisual", "Bind device success.");
                        setState(TaskStateHelper.LINKVISUAL.BIND_DEVICE_SUCCESS);
                        SwitchToLinkVisualTask.this.setupInfo = (DeviceSetupInfo) data;
                        requestComplete(SwitchToLinkVisualTask.this.setupInfo, true);
                    } else if (data instanceof Integer) {
                        DeviceLog.log("MyTaskSwitch2LinkVisual", "Bind device failed with " + data);
                        setState(TaskStateHelper.LINKVISUAL.BIND_DEVICE_FAILED);
                        requestError(data);
                    }
                }
            });
        }

    }

    /**
     * 发送AppBound指令
     */
    private void sendAppBound() {
        // Builds a temporary DeviceInfo from the setup info only to obtain a device wrapper. The
        // system is set to "TUTK" only when a tutk id is present.
        DeviceInfo dev = new DeviceInfo();
        dev.setEseeid(setupInfo.getEseeId());
        dev.setTutkid(setupInfo.getTutkId());
        dev.setSystem(!TextUtils.isEmpty(setupInfo.getTutkId()) ? "TUTK" : "");
        dev.setDevice_user(setupInfo.getDeviceUser());
        dev.setDevice_password(setupInfo.getDevicePassword());
        // The verify code is built from the current time, the device user and the password.
        dev.setVerify(DatabaseRequests.buildVerifyCode(System.currentTimeMillis(), dev.getDevice_user(), setupInfo.getDevicePassword()));
        dev.setChannel_count(setupInfo.getChannelCount());

        BaseDevWrapper wrapper = DeviceManager.getInstance().obtainDeviceWrapper(dev);
        if (wrapper != null) {
            DeviceOptionEditor editor = wrapper.getDevice().getOptions().newEditor();
            // reset and clear run before setAppBound, so the editor is emptied before it is filled
            // and committed.
            editor.reset();
            editor.clear();
            editor.setAppBound("", "", ApiUrls.appSecret);
            editor.commit();
            setState(TaskStateHelper.CONNECT.P2P_SEND);
            DeviceLog.log("MyTaskSwitch2LinkVisual", "[AppBound] was sent, waiting device be online.");
        } else {
            // Without a wrapper AppBound cannot be sent, so the task sets ERROR state and fails
            // with -33.
            DeviceLog.log("MyTaskSwitch2LinkVisual", "Create temporary device wrapper failed.");
            setState(TaskStateHelper.COMMON.ERROR);
            requestError(-33);
        }
    }

    // --- 切换为LinkVisual End ---

}
