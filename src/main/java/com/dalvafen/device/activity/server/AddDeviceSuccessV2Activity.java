package com.dalvafen.device.activity.server;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.modulesrc.ResourceIds;

/**
 * 设备已连上、等待加入账号的页面基类：点 "完成" 后按服务器任务表（设备列表、私有信息、昵称、分享设备、
 * 添加、修改、云服务推荐）把设备加入账号。
 * <p>
 * 任务表的回调改用本页面的名称交给子类：prepareTask -> fillTaskParams，onSetupCheck -> onSetupTaskResult，
 * onSetupFinish -> onSetupStepDone，handleErrorInfo -> onSetupFailed，onTaskFinished -> onTaskFinish。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo）。
 */
public class AddDeviceSuccessV2Activity extends Add2ServerActivity {

    TextView mCommonTitleTv;
    TextView mPromptTitleTv;
    TextView mPromptMsgTv;
    TextView mSuccessBtn;

    protected Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_success;
    }

    @Override
    protected void init() {
        super.init();
        setBackButton();
        Object info = getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        setupInfo = info instanceof DeviceSetupInfo ? (DeviceSetupInfo) info : new DeviceSetupInfo();
        onPrepareExtra();
        initTaskManager(DeviceSetupType.SERVER);
        if (mSuccessBtn != null) {
            mSuccessBtn.setOnClickListener(this::onSuccessClicked);
        }
        refreshSuccessState();
        mCommonTitleTv.setText(ResourceIds.ADD_SUCCESS_TITLE);
        mPromptTitleTv.setText(ResourceIds.ADD_PROMPT_TITLE);
        mPromptMsgTv.setText(String.format(getResourceString(ResourceIds.ADD_PROMPT_MESSAGE), setupInfo.getEseeId()));
        mSuccessBtn.setText(ResourceIds.SUCCESS_BUTTON);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 读取启动参数之后、任务开始之前（子类覆写）
     */
    protected void onPrepareExtra() {
    }

    /**
     * 是否显示配网引导
     */
    protected boolean shouldShowGuide() {
        return false;
    }

    /**
     * 未登录时需要先登录云端
     */
    protected boolean needsCloudLogin() {
        return false;
    }

    /**
     * 启动时和任务结束后启用 "完成" 按钮（点击时再按任务状态决定回到主页或开始加入）
     */
    protected void refreshSuccessState() {
        enableSuccessButton();
    }

    protected void enableSuccessButton() {
        if (mSuccessBtn != null) {
            mSuccessBtn.setEnabled(true);
        }
    }

    /**
     * "完成"：已加入账号时回到主页，否则开始加入
     */
    public void onSuccessClicked(View view) {
        if (taskFinished) {
            jumpToMain(1, true, 0);
        } else {
            complete();
        }
    }

    /**
     * 开始把设备加入账号
     */
    protected void complete() {
        setSetupType(DeviceSetupType.SERVER);
        startSetup();
    }

    //---------------------------------- 任务 ----------------------------------

    @Override
    protected final void prepareTask(DeviceSetupTag tag, TaskConfig config) {
        fillTaskParams(tag, config);
    }

    protected void fillTaskParams(DeviceSetupTag tag, TaskConfig config) {
        super.prepareTask(tag, config);
    }

    @Override
    public final boolean onSetupCheck(DeviceSetupTag tag, Object payload, long duration) {
        return onSetupTaskResult(tag, payload, duration);
    }

    public boolean onSetupTaskResult(DeviceSetupTag tag, Object result, long time) {
        return super.onSetupCheck(tag, result, time);
    }

    @Override
    public final void onSetupFinish(DeviceSetupTag tag, Object payload, boolean result) {
        onSetupStepDone(tag, payload, result);
    }

    public void onSetupStepDone(DeviceSetupTag tag, Object result, boolean isSuccess) {
        super.onSetupFinish(tag, result, isSuccess);
    }

    @Override
    protected final boolean handleErrorInfo(int flow, BaseInfo info) {
        return onSetupFailed(flow, info);
    }

    protected boolean onSetupFailed(int errorCode, BaseInfo info) {
        boolean handled = super.handleErrorInfo(errorCode, info);
        enableSuccessButton();
        return handled;
    }

    @Override
    protected final void onTaskFinished() {
        onTaskFinish();
    }

    protected void onTaskFinish() {
        super.onTaskFinished();
        refreshSuccessState();
    }
}
