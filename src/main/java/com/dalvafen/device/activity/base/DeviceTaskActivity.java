package com.dalvafen.device.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bravora.commonutils.dialog.IconToast;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulesrc.ResourceIds;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.handler.PollHandler;
import com.dalvafen.device.listener.DeviceSetupListener;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.DeviceTask;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 按任务表执行添加设备步骤的页面基类：
 * <p>
 * 1、DeviceTaskManager 按配置类型逐个取出任务，prepareTask 决定每一步的参数、跳过或自行处理；
 * 2、任务结果通过 DeviceSetupListener 回调给页面；
 * 3、PollHandler 推进进度，进度值由子类在 onHandlerValueChanged 里调整。
 */
public abstract class DeviceTaskActivity extends BaseActivity implements DeviceSetupListener {

    protected DeviceTaskManager taskManager;
    protected DeviceSetupInfo setupInfo;
    protected String authToken;
    protected JAODMManager jaodmManager;
    protected PollHandler pollHandler;

    protected long requestId;
    protected long pauseTime;
    protected long resumeTime;
    protected boolean addInProgress;
    protected boolean idAddStarted;
    protected int setupSource;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoadingDialog loadingDialog;
    private MediaPlayer mediaPlayer;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 子类的 init() 不一定调用 super.init()，所以令牌和 ODM 配置在这里就取好
        authToken = PreferenceStore.getInstance().getAccessToken();
        jaodmManager = JAODMManager.mJAODMManager;
        if (jaodmManager == null) {
            JAODMManager.initManager();
            jaodmManager = JAODMManager.mJAODMManager;
        }
        // 新设备的默认昵称：名称为空时用它（编辑已有设备的页面随后会换成设备原来的昵称）
        DeviceSetupInfo.defaultNick = getString(ResourceIds.defaultDeviceNick);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            unbinder = ButterKnife.bind(this);
        }
        init();
    }

    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        stopHandler();
        stopSound();
        if (taskManager != null) {
            taskManager.releaseTasks();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignored) {
            }
            unbinder = null;
        }
        super.onDestroy();
    }

    protected int getLayoutId() {
        return 0;
    }

    /**
     * 布局绑定之后调用
     */
    protected void init() {
    }

    //---------------------------------- 任务 ----------------------------------

    protected void initTaskManager(DeviceSetupType type) {
        if (taskManager != null) {
            taskManager.releaseTasks();
        }
        taskManager = new DeviceTaskManager(this);
        taskManager.setListener(this);
        taskManager.setType(type);
    }

    /**
     * 切换配置类型，已创建的任务作废，从第一步重新开始
     */
    protected void setSetupType(DeviceSetupType type) {
        if (setupInfo != null) {
            setupInfo.setType(type);
        }
        initTaskManager(type);
    }

    /**
     * 重新从第一步执行任务表
     */
    protected void startAddToServer() {
        if (taskManager == null) {
            initTaskManager(setupInfo != null ? setupInfo.getType() : DeviceSetupType.SERVER);
        }
        taskManager.resetIndex();
        doNextTask();
    }

    /**
     * 执行下一步；跳过的或不用等待的步骤会接着执行后面的步骤
     *
     * @return false：任务无法执行（任务表执行完返回 true）
     */
    protected boolean doNextTask() {
        if (taskManager == null) {
            return false;
        }
        DeviceSetupTag tag = taskManager.nextTask();
        if (tag == null) {
            DeviceLog.log("MyTaskActivity", "doNextTask: 所有任务执行完毕", true);
            onTaskFinished();
            return true;
        }
        int result = executeTask(tag);
        if (result == 1) {
            return doNextTask();
        }
        return result == 0;
    }

    /**
     * 执行指定任务（只能是已经到达过的步骤）
     *
     * @return 0：已提交，等待回调；1：跳过或不等待结果；-1：任务无法执行
     */
    protected int executeTask(DeviceSetupTag tag) {
        if (taskManager == null || tag == null) {
            return -1;
        }
        TaskConfig config = new TaskConfig();
        prepareTask(tag, config);
        if (config.cancelled) {
            DeviceLog.log("MyTaskActivity", "executeTask: 跳过 " + tag, true);
            taskManager.cancelCurrent();
            return 1;
        }
        if (config.ready) {
            // 由页面自己处理这一步，等待页面继续
            return 0;
        }
        Object[] args = config.args == null ? new Object[0] : config.args;
        boolean exec = taskManager.executeTask(tag, config.timestamp, args);
        if (!exec) {
            DeviceLog.log("MyTaskActivity", "executeTask: 无法执行 " + tag, true);
            return -1;
        }
        return config.visible ? 0 : 1;
    }

    /**
     * 准备任务参数，由子类覆写；默认不带参数直接执行
     */
    protected void prepareTask(DeviceSetupTag tag, TaskConfig config) {
    }

    /**
     * 任务表全部执行完
     */
    protected void onTaskFinished() {
    }

    /**
     * 上报添加结果，由子类覆写
     */
    protected void reportSetupResult(int result) {
    }

    @Override
    public void onSetupStart(DeviceSetupTag tag, Object data) {
        dismissDialog();
        if (!handleResponse(data)) {
            showRequestError(data, null);
        }
    }

    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object data, long time) {
        return false;
    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object data, boolean result) {
        if (result) {
            doNextTask();
        }
    }

    //---------------------------------- 结果处理 ----------------------------------

    /**
     * 把任务返回的结果转成错误码：BaseInfo 取其 error，Integer 直接作为错误码
     */
    protected void applyResult(Object payload, DeviceTask result) {
        if (payload instanceof BaseInfo) {
            BaseInfo info = (BaseInfo) payload;
            result.setCode(info.getError());
            result.setInfo(info);
        } else if (payload instanceof Integer) {
            result.setCode((Integer) payload);
        }
    }

    /**
     * @return true：结果已被处理（已提示或已继续）
     */
    protected boolean handleResponse(Object payload) {
        DeviceTask result = new DeviceTask();
        applyResult(payload, result);
        return handleErrorInfo(result.getCode(), result.getInfo());
    }

    /**
     * 错误码处理：有错误描述时提示描述
     *
     * @return true：已处理
     */
    protected boolean handleErrorInfo(int errorCode, BaseInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getError_description())) {
            showToastMessage(info.getError_description());
            return true;
        }
        return false;
    }

    protected void showRequestError(Object payload, String defaultMessage) {
        if (payload instanceof BaseInfo && !TextUtils.isEmpty(((BaseInfo) payload).getError_description())) {
            showToastMessage(((BaseInfo) payload).getError_description());
        } else if (!TextUtils.isEmpty(defaultMessage)) {
            showToastMessage(defaultMessage);
        }
    }

    //---------------------------------- 进度 ----------------------------------

    protected PollHandler getDefaultHandler() {
        if (pollHandler == null) {
            pollHandler = new PollHandler();
            pollHandler.setCallback(new PollHandler.PollCallback() {
                @Override
                public int computeProgress(PollHandler handler, int progress) {
                    return onHandlerValueChanged(handler, progress);
                }

                @Override
                public boolean allowStop(PollHandler handler) {
                    return onHandlerTimeout(handler);
                }
            });
        }
        return pollHandler;
    }

    /**
     * 进度变化，返回非 0 时替换当前进度
     */
    protected int onHandlerValueChanged(PollHandler handler, int value) {
        return 0;
    }

    /**
     * 进度到达停止点仍未完成
     *
     * @return true：停在此处（超时）；false：继续走到 100
     */
    protected boolean onHandlerTimeout(PollHandler handler) {
        return true;
    }

    protected void startHandler() {
        getDefaultHandler().resume(0);
    }

    protected void startHandlerDelayed(int delayMs) {
        postTask(this::startHandler, delayMs);
    }

    protected void stopHandler() {
        if (pollHandler != null) {
            pollHandler.stop();
        }
    }

    protected void clearHandler() {
        if (pollHandler != null) {
            pollHandler.pause();
        }
    }

    protected void dispatchHandler(int value) {
        if (pollHandler != null && value >= 0) {
            pollHandler.updateProgress(value);
        }
    }

    protected void postTask(Runnable runnable, long delayMs) {
        mainHandler.postDelayed(runnable, delayMs);
    }

    //---------------------------------- 页面 ----------------------------------

    /**
     * 返回键：页面自行处理时返回 true
     */
    protected boolean canFinish() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!canFinish()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void setBackButton() {
        super.setBackButton();
    }

    public void showDialog(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnDismissListener(dialog -> onDialogDismissed());
        }
        loadingDialog.setCancelableFlag(cancelable);
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected boolean isDialogShowing() {
        return super.isDialogShowing() || (loadingDialog != null && loadingDialog.isShowing());
    }

    @Override
    protected void dismissDialog() {
        super.dismissDialog();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 加载框关闭
     */
    protected void onDialogDismissed() {
    }

    /**
     * 回到添加流程的第一个页面
     *
     * @param retry 是否让第一个页面重新开始
     */
    protected void backToFirstActivity(boolean retry) {
        Activity first = getFirstActivity();
        if (first == null || first == this) {
            finish();
            return;
        }
        finishAfter(first);
        Intent intent = new Intent(this, first.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_retry", retry);
        startActivity(intent);
        finish();
    }

    protected void exitSetup(boolean result) {
        exitSetup(1, result, 0);
    }

    protected void exitSetup(int from, boolean result, int toastRes) {
        if (taskManager != null) {
            taskManager.releaseTasks();
        }
        DeviceLog.release();
        jumpToMain(from, result, toastRes);
    }

    /**
     * 添加成功后推荐云服务
     */
    protected void showCloudPromotion() {
        IRouter request = Router.build("com.dalvafen.device.activity.CloudPromotionActivity");
        request.with("intent_setup_info", setupInfo);
        request.go(this);
    }

    /**
     * 把本次添加的日志写到应用目录 add_device_log.txt
     */
    protected void saveLogToFile() {
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        File file = new File(dir, "add_device_log.txt");
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(DeviceLog.dump().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //---------------------------------- 提示 ----------------------------------

    /**
     * @param option Toast.LENGTH_SHORT/LONG，或 Gravity.CENTER（居中显示）
     */
    protected void showToast(int resId, int option) {
        if (option == Gravity.CENTER) {
            showToastWithGravity(getString(resId), Gravity.CENTER, 0);
        } else {
            Toast.makeText(this, resId, option == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToastResource(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    protected void showToastMessage(String message) {
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToastWithGravity(String message, int gravity, int yOffset) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
    }

    protected void showToastWithIcon(int iconRes, String message) {
        IconToast toast = new IconToast(this);
        toast.setIconRes(iconRes);
        toast.setMessage(message);
        toast.show();
    }

    protected void showLoadingToast(int iconRes, int messageRes) {
        showToastWithIcon(iconRes, getString(messageRes));
    }

    //---------------------------------- 声音 ----------------------------------

    protected void playRawSound(int rawRes) {
        playRawSoundWithListener(rawRes, null);
    }

    protected void playRawSoundWithListener(int rawRes, MediaPlayer.OnCompletionListener listener) {
        stopSound();
        mediaPlayer = MediaPlayer.create(this, rawRes);
        if (mediaPlayer == null) {
            if (listener != null) {
                listener.onCompletion(null);
            }
            return;
        }
        mediaPlayer.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onCompletion(mp);
            }
            if (mediaPlayer == mp) {
                stopSound();
            }
        });
        mediaPlayer.start();
    }

    protected boolean isSoundPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    protected void stopSound() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            mediaPlayer = null;
        }
    }
}
