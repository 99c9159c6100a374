/*
 * Drives pairing of a device described by the DeviceSetupInfo passed in the intent. After
 * attachActivity, a ConnectDeviceTask connects to the device, and when it finishes a
 * DeviceTaskManager walks a sequence of setup tags one at a time. For each tag, prepareTask either
 * skips it or fills its arguments, runTask submits it, and the callbacks update the shared
 * setupInfo and call doNextTask to move on. Task results become numeric codes in fillResult and
 * hint lists in handleErrorCode, which PairView shows through showResult. Once no tags remain, the
 * device list is fetched and success is shown when the paired device appears in it.
 */
package com.dalvafen.device.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.listener.DeviceSetupListener;
import com.dalvafen.device.mvp.contact.PairStatusPresenter;
import com.dalvafen.device.mvp.contact.PairView;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.device.task.TaskError;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.dev.ConnectDeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.cache.DeviceGuideCache;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.AddDeviceGuideInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.utils.IOErrorUtil;
import com.dalvafen.modulelist.listener.DeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The presenter is itself the listener of the setup task manager, while the connect task gets its
 * own anonymous listener, so the two phases report through separate callbacks.
 */
public class BaseStationMatchPresenter extends BasePresenter<PairView> implements PairStatusPresenter, DeviceSetupListener {

    /**
     * Held from attachActivity until onDestroy2; both tasks are built from it, and once it is null
     * the device-list callback in loadBoundDevice does nothing.
     */
    private Activity activity;

    /**
     * Shared state read by prepareTask and written by the callbacks; onSetupFinish may replace the
     * whole object with one a task returned, so later tags see that task's changes.
     */
    private DeviceSetupInfo setupInfo;
    /**
     * Created once by initSetupTask and nulled by releaseSetupTask; while it is null,
     * startSetupTasks and doNextTask return at once, so late callbacks cannot run further tags.
     */
    private DeviceTaskManager setupTask;
    /**
     * Built on the first startConnect and reused by every later call, so a new password reruns the
     * same task object.
     */
    private DeviceTask connectTask;

    /**
     * Set only when the fetched device list holds the uid of setupInfo; getExtras reports its UID.
     */
    private DeviceWrapper boundDevice;

    /**
     * Cancels the connection and drops the activity before the base class tears down, then
     * finishes and releases the setup manager so no further tags are submitted.
     */
    @Override
    public void onDestroy2() {
        if (connectTask != null) {
            connectTask.cancel();
            connectTask = null;
        }
        activity = null;
        super.onDestroy2();
        releaseSetupTask();
    }

    /**
     * Stores the given string as the device password and reconnects; startConnect stops any
     * running attempt before running it again.
     */
    @Override
    public void setDeviceName(@NonNull String deviceName) {
        setupInfo.setDevicePassword(deviceName);
        startConnect();
    }

    /**
     * Finishes the current task before releasing all tasks, then clears the field, which is what
     * makes startSetupTasks and doNextTask return early afterwards.
     */
    private void releaseSetupTask() {
        if (setupTask != null) {
            setupTask.finishCurrent();
            setupTask.releaseTasks();
            setupTask = null;
        }
    }

    /**
     * Reads the guide cached under the current key and returns its product's side image URL, or
     * null when no guide or no product info is cached.
     */
    @Override
    @Nullable
    public String getSsid() {
        String uid = DeviceGuideCache.getInstance().getCurrentKey();
        AddDeviceGuideInfo info = DeviceGuideCache.getInstance().getGuideInfo(uid);
        if (info != null && info.getProductInfo() != null) {
            return info.getProductInfo().getSideImgUrl();
        }
        return null;
    }

    /**
     * Creates the connect task and its listener only once; the listener reports timeouts and
     * password or network failures to the view, and its finish callback hands control to the setup
     * sequence.
     */
    private void startConnect() {
        if (connectTask == null) {
            connectTask = new ConnectDeviceTask(activity, DeviceSetupTag.CONNECT_DEVICE_2, 5000);
            ((ConnectDeviceTask) connectTask).setConnectMode(2);
            connectTask.setListener(new DeviceSetupListener() {
                @Override
                public boolean onSetupCheck(DeviceSetupTag taskTag, Object data, long contTime) {
                    boolean ignore = false;
                    // Below 15000 of reported elapsed time false is returned; from 15000 on, the
                    // timeout hints are shown and true is returned as the ignore flag.
                    if (contTime >= 15000) {
                        ignore = true;

                        if (getView() != null && getContext() != null) {
                            ArrayList<String> titles = new ArrayList<>();
                            titles.add(getContext().getString(ResourceIds.connectTimeoutTitle));
                            titles.add(getContext().getString(ResourceIds.checkNetworkHint));
                            getView().showResult(false, titles);
                        }
                    }

                    return ignore;
                }

                @Override
                public void onSetupStart(DeviceSetupTag taskTag, Object data) {
                    // data must be an Integer for this cast; -24 leads to the password hints or
                    // the pair prompt, and -25 or -26 to the add-failed hint, while other codes do
                    // nothing.
                    switch ((int) data) {
                        case -24:
                            if (getView() != null && getContext() != null) {
                                // Trace: with an empty password the pair prompt is shown; after
                                // setDeviceName stores one and that attempt fails too, the hints
                                // appear and the password is cleared, so the next failure returns
                                // to the prompt.
                                if (!TextUtils.isEmpty(setupInfo.getDevicePassword())) {/*当密码尝试第1次的时候不弹窗提示*/
                                    ArrayList<String> titles = new ArrayList<>();
                                    titles.add(getContext().getString(ResourceIds.passwordErrorTitle));
                                    titles.add(getContext().getString(ResourceIds.passwordErrorHint));
                                    titles.add(getContext().getString(ResourceIds.passwordErrorRetry));
                                    getView().showResult(false, titles);

                                    setupInfo.setDevicePassword(""); // 做个清除动作，顺便判断是否第一次连不上的弹窗
                                } else {
                                    getView().onPairStart();
                                }
                            }
                            break;
                        case -26:
                        case -25:
                            if (getView() != null && getContext() != null) {
                                ArrayList<String> titles = new ArrayList<>();
                                titles.add(getContext().getString(ResourceIds.addFailedTitle));
                                titles.add(getContext().getString(ResourceIds.checkNetworkHint));
                                getView().showResult(false, titles);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // The success flag is not checked, so every finish of the connect task starts the
                // setup sequence.
                @Override
                public void onSetupFinish(DeviceSetupTag taskTag, Object error, boolean success) {
                    startSetupTasks();
                }
            });
        }

        if (connectTask != null) {
            // Asking a running attempt to stop first keeps two runs of the same task from
            // overlapping.
            if (connectTask.isRunning()) {
                connectTask.requestStop();
            }

            // exec() runs again even after requestStop, so a later call to setDeviceName restarts
            // the connection with the updated password on the same task object.
            connectTask.exec(0, setupInfo, false, true);
        }
    }

    /**
     * 开始添加设备任务
     */
    private void startSetupTasks() {
        // Returns when the manager was never created or has been released by loadBoundDevice or
        // onDestroy2.
        if (setupTask == null) {
            return;
        }

        // The tags run only when the local API flag is set or no valid token exists; otherwise the
        // add-failed hints are shown and nothing is submitted. The position is rewound before the
        // first doNextTask, and the 3302 case in handleErrorCode enters here again.
        boolean isLocalAPI = DeviceSetupInfo.isLocalAPI;
        if (!isLocalAPI && TokenUtils.hasValidToken(getContext())) {
            if (getView() != null) {
                ArrayList<String> titles = new ArrayList<>();
                titles.add(getContext().getString(ResourceIds.addFailedTitle));
                titles.add(getContext().getString(ResourceIds.checkNetworkHint));

                getView().showResult(false, titles);
            }
        } else {
            setupTask.resetIndex();
            doNextTask();
        }
    }

    /**
     * Advances by one tag: when nextTask yields null the sequence is over and the bound device is
     * loaded; otherwise the runTask result decides whether to recurse at once, wait for a
     * callback, or return false. No caller uses the return value.
     */
    private boolean doNextTask() {
        if (setupTask == null) {
            return false;
        }

        DeviceSetupTag task = setupTask.nextTask();
        if (task == null) {
            DeviceLog.log("X35BaseStationMatchPresenter", "doNextTask: 所有任务执行完毕", true);
            loadBoundDevice();
        } else {
            int taskResult = runTask(task);
            switch (taskResult) {
                // Each skipped or invisible tag recurses once more, so a run of consecutive skips
                // deepens the stack by one frame per tag.
                case 1:
                    doNextTask();
                    return true;
                case 0:
                    // 任务已合理提交，等待回调分发结果
                    return true;
                case -1:
                    // 任务提交失败
                    return false;
            }
        }

        return true;
    }

    /**
     * 执行任务
     *
     * @return int 0-当前任务处理，1-自动抛出下一任务，-1-任务失败
     */
    private int runTask(DeviceSetupTag task) {
        TaskConfig config = new TaskConfig();
        prepareTask(task, config);
        // Trace: a cancelled config calls cancelCurrent and returns 1 so the caller moves on; a
        // config that is not ready is submitted with its timestamp and args, giving 0 if visible
        // (a callback will advance), 1 if not visible, and -1 when executeTask refuses it; a ready
        // config returns 0 without submitting.
        if (config.cancelled) {
            setupTask.cancelCurrent();
            return 1;
        } else {
            if (!config.ready) {
                boolean exec = setupTask.executeTask(task, config.timestamp, config.args);
                return exec ? (config.visible ? 0 : 1) : -1;
            }
        }

        return 0;
    }

    /**
     * 准备任务，相应field已封装于config中
     */
    private void prepareTask(DeviceSetupTag task, TaskConfig config) {
        // Setting cancelled skips the tag; otherwise args holds what the task receives, mostly the
        // access token followed by setupInfo. Tags with no case leave config as constructed.
        switch (task) {
            case THIRD_DEVICE_PARAMS_V2:
                // Skipped under the local API, when the code extra states the third-party ability
                // is missing, or when a third-party param is already present; a null code extra
                // alone does not skip it.
                boolean isLocalAPI = DeviceSetupInfo.isLocalAPI;
                if (isLocalAPI) {
                    config.cancelled = true;
                } else {
                    if (setupInfo.getCodeExtra() != null && !setupInfo.getCodeExtra().hasAbilityThird()) {
                        config.cancelled = true;
                        DeviceLog.log("X35BaseStationMatchPresenter", "扩展二维码明确不支持三方平台，跳过 " + task, true);
                    } else if (setupInfo.hasThirdDeviceInfo() && setupInfo.getThirdDeviceInfo().getThirdParam() != null) {
                        config.cancelled = true;
                        DeviceLog.log("X35BaseStationMatchPresenter", "已请求过三方参数，跳过 " + task + " --> " + setupInfo.getThirdDeviceInfo(), true);
                    } else {
                        config.args = new Object[1];
                        config.args[0] = setupInfo;
                    }
                }
                break;
            // These tags are always skipped here; the connection itself was made by connectTask
            // before this sequence started.
            case CONNECT_DEVICE_2:
            case CHECK_ID_FORMAT:
            case GET_DEVICE_INFO_V2:
            case CONFIG_APN_BY_BLE:
            case CONNECT_DEVICE_2_OLD:
            case SET_PWD_TO_DEVICE:
                config.cancelled = true;
                break;
            case CHECK_NICK_EXIST:
                config.args = new Object[1];
                config.args[0] = setupInfo;
                break;
            case GET_PRIVATE_INFO:
                // Fetched only once: private info already on setupInfo, such as one stored by
                // onSetupFinish, skips the tag.
                if (setupInfo.getPrivateInfo() == null) {
                    config.args = new Object[2];
                    config.args[0] = PreferenceStore.getInstance().getAccessToken();
                    config.args[1] = setupInfo;
                } else {
                    config.cancelled = true;
                }
                break;
            case GET_APP_ADD_MODE:
                isLocalAPI = DeviceSetupInfo.isLocalAPI;
                if (isLocalAPI) {
                    config.cancelled = true;
                } else {
                    config.args = new Object[2];
                    config.args[0] = PreferenceStore.getInstance().getAccessToken();
                    config.args[1] = setupInfo;
                }
                break;
            case ADD_TO_SERVER:
                // A non-zero device id or the MONOPOLY type means no add request is sent.
                if (setupInfo.getlDeviceId() != 0 || setupInfo.getType() == DeviceSetupType.MONOPOLY) {
                    DeviceLog.log("X35BaseStationMatchPresenter", "doTask: 设备已存在于服务器，跳过" + task, true);
                    config.cancelled = true;
                } else {
                    config.args = new Object[2];
                    config.args[0] = PreferenceStore.getInstance().getAccessToken();
                    config.args[1] = setupInfo;
                }
                break;
            case LINKVISUAL_BIND:
                isLocalAPI = DeviceSetupInfo.isLocalAPI;
                if (isLocalAPI) {
                    config.cancelled = true;
                } else {
                    // The checks run in order and stop at the first reason to skip: no third-party
                    // param, an explicit lack of the LinkVisual ability, a third channel other
                    // than "2", or a bind value of 1. Example: channel "1" passes the first two
                    // checks, logs the channel and cancels.
                    boolean cancelled = false;
                    if (!setupInfo.hasThirdDeviceInfo() || setupInfo.getThirdDeviceInfo().getThirdParam() == null) {
                        cancelled = true;
                        DeviceLog.log("X35BaseStationMatchPresenter", "非三方平台设备，跳过 " + task);
                    }

                    if (!cancelled && setupInfo.getCodeExtra() != null && !setupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                        cancelled = true;
                        DeviceLog.log("X35BaseStationMatchPresenter", "已明确不支持LinkVisual，跳过 " + task);
                    }

                    if (!cancelled && setupInfo.hasThirdDeviceInfo() && !"2".equals(setupInfo.getThirdDeviceInfo().getThirdChannel())) {
                        cancelled = true;
                        DeviceLog.log("X35BaseStationMatchPresenter", "非LinkVisual设备[" + setupInfo.getThirdDeviceInfo().getThirdChannel() + "]，跳过 " + task);
                    }

                    if (!cancelled && setupInfo.hasThirdDeviceInfo() && setupInfo.getThirdDeviceInfo().getBind() == 1) {
                        cancelled = true;
                        DeviceLog.log("X35BaseStationMatchPresenter", "设备已绑定完成，跳过", true);
                    }

                    if (cancelled) {
                        config.cancelled = true;
                    } else {
                        config.args = new Object[2];
                        config.args[0] = setupInfo;
                        config.args[1] = true;
                    }
                }
                break;
            case MODIFY_ON_SERVER:
                // onSetupFinish resets the id to 0 after ADD_TO_SERVER, so a device just added
                // skips this step; only a device that already had a non-zero id, and so skipped
                // ADD_TO_SERVER, is modified.
                if (setupInfo.getlDeviceId() == 0) {
                    DeviceLog.log("X35BaseStationMatchPresenter", "doTask: 已经执行添加服务器，跳过" + task, true);
                    config.cancelled = true;
                } else {
                    config.args = new Object[2];
                    config.args[0] = PreferenceStore.getInstance().getAccessToken();
                    config.args[1] = setupInfo;
                }
                break;
            case DEVICE_CLOUD_PROMOTION:
                config.cancelled = true;
                break;
            case GET_DEVICE_LIST:
                // 30秒内已获取的设备列表直接使用
                DeviceTempListInfo tempListInfo = setupInfo.getDeviceList();
                // Example: a list stored by onSetupFinish at time T is reused up to T+30000 ms and
                // fetched again at T+30001. Clearing it, as the 3302 case and REMOVE_SHARE_DEVICE
                // do, forces a fetch.
                if (tempListInfo != null && System.currentTimeMillis() - tempListInfo.getGotTime() <= 30000) {
                    DeviceLog.log("X35BaseStationMatchPresenter", "doTask: 设备列表已获取，跳过" + task, true);
                    config.cancelled = true;
                } else {
                    config.args = new Object[1];
                    config.args[0] = PreferenceStore.getInstance().getAccessToken();
                }
                break;
            case REMOVE_SHARE_DEVICE:
                String shareId = setupInfo.getShareId();
                // Runs only while a share id is present; onSetupFinish clears it afterwards, so a
                // rerun of the sequence skips this tag.
                if (!TextUtils.isEmpty(shareId)) {
                    config.args = new Object[2];
                    config.args[0] = PreferenceStore.getInstance().getAccessToken();
                    config.args[1] = setupInfo;
                } else {
                    DeviceLog.log("X35BaseStationMatchPresenter", "doTask: 不存在分享设备，跳过" + task, true);
                    config.cancelled = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Converts a raw task result into a code and optional BaseInfo, then lets handleErrorCode show
     * any hint; returns true when the code counts as an error.
     */
    private boolean handleResult(Object result) {
        TaskError error = new TaskError();
        fillResult(result, error);

        int errorCode = error.getCode();
        BaseInfo errorInfo = error.getInfo();
        return handleErrorCode(errorCode, errorInfo);
    }

    /**
     * 处理任务返回结果
     */
    private void fillResult(Object origin, @NonNull TaskError error) {
        // Any String becomes -16; an IOException becomes -9999 or -9998 by searching its text for
        // the exception name; a BaseInfo gives its own error and info; an Integer is taken as the
        // code. Null, other IOExceptions and other types leave the TaskError as constructed.
        if (origin != null) {
            if (origin instanceof String) {
                error.setCode(-16);
            } else if (origin instanceof IOException) {
                String content = origin.toString();
                if (content.contains("SQLiteConstraintException")) {
                    error.setCode(-9999);
                } else if (content.contains("UnknownHostException")) {
                    error.setCode(-9998);
                }
            } else if (origin instanceof BaseInfo) {
                BaseInfo info = (BaseInfo) origin;
                error.setCode(info.getError());
                error.setInfo(info);
            } else if (origin instanceof Integer) {
                int errorCode = (int) origin;
                error.setCode(errorCode);
            }
        }
    }

    /**
     * 处理是否需要进行错误提示
     *
     * @return true：错误，false：正常
     */
    private boolean handleErrorCode(int errorCode, BaseInfo errorInfo) {
        // Every case except default counts as an error, but a hint is shown only when the list has
        // entries and a view exists, so 3002, 3302 and -16, or any case without a context, return
        // true without a dialog.
        boolean isError = true;
        ArrayList<String> errorHint = new ArrayList<>();
        switch (errorCode) {
            case -9999:
                if (getContext() != null) {
                    errorHint.add(getContext().getString(ResourceIds.addFailedTitle));
                    errorHint.add("db error");
                }
                break;
            case 3002:
                break;
            // Dropping the cached list makes GET_DEVICE_LIST run again when the sequence restarts
            // here; nothing is shown to the user.
            case 3302:
                /* 重新获取设备列表并继续 */
                setupInfo.setDeviceList(null);
                startSetupTasks();
                break;
            case 3303:
            case 3001:
                if (getContext() != null) {
                    errorHint.add(getContext().getString(ResourceIds.addFailedTitle));
                    errorHint.add(getContext().getString(ResourceIds.deviceBoundHint));
                }
                break;
            case 3803:
                if (getContext() != null) {
                    errorHint.add(getContext().getString(ResourceIds.addFailedTitle));
                    errorHint.add(getProductName());
                }
                break;
            case 3004:
                if (getContext() != null) {
                    errorHint.add(getContext().getString(ResourceIds.addFailedTitle));
                    errorHint.add(getContext().getString(ResourceIds.paramErrorHint));
                }
                break;
            case -9998:
                if (getContext() != null) {
                    errorHint.add(getContext().getString(ResourceIds.addFailedTitle));
                    errorHint.add(getContext().getString(ResourceIds.checkNetworkHint));
                }
                break;
            // -16, which fillResult gives every String result, moves on to the next tag while
            // still returning true.
            case -16:
                doNextTask();
                break;
            case 604:
                if (getContext() != null) {
                    errorHint.add(String.format(getContext().getString(ResourceIds.errorCodeFormat), "604"));
                }
                break;
            // Unlisted codes count as errors only when the BaseInfo carries a non-empty
            // description, which becomes the hint; a BaseInfo with an unlisted code and an empty
            // description returns false.
            default:
                if (errorInfo == null || TextUtils.isEmpty(errorInfo.getError_description())) {
                    isError = false;
                } else {
                    if (getContext() != null) {
                        errorHint.add(getContext().getString(ResourceIds.addFailedTitle));
                        errorHint.add(errorInfo.getError_description());
                    }
                }
                break;
        }

        if (isError && !errorHint.isEmpty() && getView() != null) {
            getView().showResult(false, errorHint);
        }
        return isError;
    }

    /**
     * 获取产品的名称（产品型号）
     */
    private String getProductName() {
        // The serial prefix decides first: any of the five listed prefixes selects the
        // multi-channel name, any other serial the single-channel name. Only without a serial does
        // the channel count decide, where 2 gives multi-channel and 1 or 0 gives single-channel.
        String strDeviceName;
        String sn = setupInfo.getSerialId();
        if (sn != null) {
            if (sn.startsWith("JAD") || sn.startsWith("JAN") || sn.startsWith("JAT") || sn.startsWith("JAG") || sn.startsWith("JAR")) {
                // 根据sn前缀判断
                strDeviceName = getContext().getString(ResourceIds.multiChannelProductName);
            } else {
                strDeviceName = getContext().getString(ResourceIds.singleChannelProductName);
            }
        } else {
            // 根据通道数判断
            strDeviceName = setupInfo.getChannelCount() > 1 ? getContext().getString(ResourceIds.multiChannelProductName) : getContext().getString(ResourceIds.singleChannelProductName);
        }
        return strDeviceName;
    }

    /**
     * The manager and its listener are set up once, while the ID type is applied on every call.
     */
    private void initSetupTask() {
        if (setupTask == null) {
            setupTask = new DeviceTaskManager(activity);
            setupTask.setListener(this);
        }

        setupTask.setType(DeviceSetupType.ID);
    }

    /**
     * Releasing the manager first ends the sequence, so later doNextTask calls return at once.
     * Success is shown only when the fetched list holds the uid of setupInfo; if it does not, or
     * the activity or view is gone, nothing is shown.
     */
    private void loadBoundDevice() {
        releaseSetupTask();
        DeviceManager.getInstance().fetchDevices(1, new DeviceEventListener() {
            @Override
            public void onDemoListLoaded(int completeNum, boolean success) {
                if (activity != null && getView() != null) {
                    boundDevice = DeviceManager.getInstance().findDeviceByUid(setupInfo.getEseeId());
                    if (boundDevice != null) {
                        // onDemoListLoaded may arrive off the main thread, so the view update is
                        // posted to the UI thread.
                        activity.runOnUiThread(()->notifyLoaded());
                    }
                }
            }

            // The remaining events are not needed for pairing and are left empty.
            @Override
            public void onPageChanged(int totalNum) {
            }

            @Override
            public void onChannelChanged(DeviceWrapper deviceWrapper, int completeNum, int totalNum) {
            }

            @Override
            public void onDeviceSelected(DeviceWrapper deviceWrapper) {
            }

            @Override
            public void onDeviceAdded(DeviceWrapper deviceWrapper) {
            }

            @Override
            public void onDeviceRemoved(DeviceWrapper deviceWrapper) {
            }

            private void notifyLoaded() {
                if (getView() != null) {
                    getView().showResult(true, null);
                }
            }
        });
    }

    /**
     * Must run before attachActivity, which treats a missing setupInfo as failure; without a
     * context the intent is ignored. The nick is reset to the default, which a String from
     * CHECK_NICK_EXIST may later replace.
     */
    @Override
    public void setIntent(@NonNull Intent intent) {
        if (getContext() == null) {
            return;
        }
        this.setupInfo = (DeviceSetupInfo) intent.getSerializableExtra("setup_info");
        if (this.setupInfo != null) {
            this.setupInfo.setDeviceNick(getContext().getString(ResourceIds.defaultDeviceNick));
        }
    }

    /**
     * Starts the whole flow; the activity is stored before initSetupTask and startConnect because
     * both build tasks from it. A null setupInfo shows a failure with no hints and starts nothing.
     */
    @Override
    public void attachActivity(@NonNull Activity target) {
        if (setupInfo == null) {
            getView().showResult(false, null);
            return;
        }
        this.activity = target;
        initSetupTask();
        startConnect();
    }

    /**
     * The result is the ignore flag returned to the manager. GET_APP_ADD_MODE returns false;
     * ADD_TO_SERVER returns true and shows the network error only when handleResult did not count
     * the result as an error; every other tag shows the network error and returns true.
     */
    @Override
    public boolean onSetupCheck(DeviceSetupTag taskTag, Object error, long takeTime) {
        boolean ignore = false;
        switch (taskTag) {
            case GET_APP_ADD_MODE:
                ignore = false;
                break;
            case ADD_TO_SERVER:
                boolean handled = handleResult(error);
                if (handled) {
                    ignore = true;
                    break;
                }
                // 未处理时按网络错误提示
            default:
                /* 任务失败 */
                showNetworkError(error);
                ignore = true;
                break;
        }
        return ignore;
    }

    /**
     * Only an IOException yields a code through IOErrorUtil. Example: code 500 shows the formatted
     * code hint and -2 the add-failed and network hints, while -1, the value kept for non-IO
     * errors, and other negatives show nothing. Exceptions raised while building or showing hints
     * are caught and printed.
     */
    private void showNetworkError(Object error) {
        try {
            ArrayList<String> errorHint = new ArrayList<>();
            int code = -1;
            if (error != null && error instanceof IOException) {

                code = IOErrorUtil.getErrorCode((IOException) error);
            }

            if (getContext() != null) {
                if (code >= 0) {
                    errorHint.add(String.format(getContext().getString(ResourceIds.errorCodeFormat), String.valueOf(code)));
                } else if (code == -2) {
                    errorHint.add(getContext().getString(ResourceIds.addFailedTitle));
                    errorHint.add(getContext().getString(ResourceIds.checkNetworkHint));
                }
            }

            if (!errorHint.isEmpty() && getView() != null) {
                getView().showResult(false, errorHint);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The second argument is treated as task output: a String from CHECK_NICK_EXIST becomes the
     * nick before advancing, GET_APP_ADD_MODE just advances, and other tags go through
     * handleResult, with a generic network failure shown when it was not counted as an error.
     */
    @Override
    public void onSetupStart(DeviceSetupTag taskTag, Object error) {
        switch (taskTag) {
            case CHECK_NICK_EXIST:
                if (error instanceof String) {
                    /** 将昵称存入 */
                    setupInfo.setDeviceNick((String) error);
                }
                /* 执行下一个任务 */
                doNextTask();
                break;
            case GET_APP_ADD_MODE:
                doNextTask();
                break;
            default:
                boolean handled = handleResult(error);
                if (!handled && getView() != null && getContext() != null) {
                    ArrayList<String> errorHint = new ArrayList<>();
                    errorHint.add(getContext().getString(ResourceIds.addFailedTitle));
                    errorHint.add(getContext().getString(ResourceIds.checkNetworkHint));
                    getView().showResult(false, errorHint);
                }
                break;
        }
    }

    /**
     * Stores what each task produced, then advances only when success is true; the LinkVisual
     * failure codes return before that, so the sequence stops with the hint on screen.
     */
    @Override
    public void onSetupFinish(DeviceSetupTag taskTag, Object result, boolean success) {
        switch (taskTag) {
            case THIRD_DEVICE_PARAMS_V2:
            case GET_APP_ADD_MODE:
            case GET_PRIVATE_INFO:
                // An updated DeviceSetupInfo from these tasks replaces the shared one; any other
                // result keeps the current object.
                if (result instanceof DeviceSetupInfo) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                break;
            case ADD_TO_SERVER:
                setupInfo.setlDeviceId(0);
                break;

            case GET_DEVICE_LIST:
                // Any non-null result must be a DeviceListInfo for this cast; the stored time is
                // what prepareTask compares against its 30000 ms window.
                if (result != null) {
                    DeviceListInfo listInfo = (DeviceListInfo) result;
                    DeviceTempListInfo tempListInfo = setupInfo.getDeviceList();
                    if (tempListInfo == null) {
                        tempListInfo = new DeviceTempListInfo();
                    }
                    tempListInfo.setGotTime(System.currentTimeMillis());
                    tempListInfo.setCount(listInfo.getCount());
                    tempListInfo.setList(listInfo.getList());
                    setupInfo.setDeviceList(tempListInfo);
                }
                break;
            case REMOVE_SHARE_DEVICE:
                setupInfo.setShareId("");
                setupInfo.setDeviceList(null);
                break;
            case LINKVISUAL_BIND:
                // Integers other than -33, -34, -36, -38 and -39 reach the break and, when success
                // is set, advance like any other result.
                if (result instanceof Integer) {
                    switch ((int) result) {
                        case -33:
                        case -34:
                        case -36:
                            if (getView() != null && getContext() != null) {
                                ArrayList<String> errorHint = new ArrayList<>();
                                errorHint.add(getContext().getString(ResourceIds.addFailedTitle));
                                errorHint.add(getContext().getString(ResourceIds.checkNetworkHint));
                                getView().showResult(false, errorHint);
                            }
                            return;
                        case -38:
                            if (getView() != null && getContext() != null) {
                                ArrayList<String> errorHint = new ArrayList<>();
                                errorHint.add(getContext().getString(ResourceIds.addFailedTitle));
                                errorHint.add(getContext().getString(ResourceIds.linkVisualBindDeniedHint));
                                getView().showResult(false, errorHint);
                            }
                            return;
                        case -39:
                            if (getView() != null && getContext() != null) {
                                ArrayList<String> errorHint = new ArrayList<>();
                                errorHint.add(getContext().getString(ResourceIds.addFailedTitle));
                                errorHint.add(getContext().getString(ResourceIds.linkVisualBindFailedHint));
                                getView().showResult(false, errorHint);
                            }
                            return;
                    }
                } else if (result instanceof DeviceSetupInfo) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                break;
        }
        if (success) {
            doNextTask();
        }
    }

    /**
     * Packs the bound device UID under uid_key and setupInfo under setup_info; each is left out
     * when null, so the Bundle may be empty.
     */
    @Override
    @NonNull
    public Bundle getExtras() {
        Bundle extras = new Bundle();
        if (boundDevice != null) {
            extras.putString("uid_key", boundDevice.getUID());
        }
        if (setupInfo != null) {
            extras.putSerializable("setup_info", setupInfo);
        }
        return extras;
    }

    /**
     * Nothing happens on attach; the flow is started by attachActivity.
     */
    @Override
    protected void onAttached() {

    }
}
