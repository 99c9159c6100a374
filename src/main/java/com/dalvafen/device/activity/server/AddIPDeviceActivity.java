package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.activity.common.ChannelNumSelectActivity;
import com.dalvafen.device.adapter.DeviceAddItemRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.ConfirmDialog;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV3Logger;
import com.dalvafen.device.pojo.DeviceAddItemInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 按 IP 地址添加设备（也是按 ID 添加页面的基类）：
 * <p>
 * 1、页面是一列条目（DeviceAddItemRecyclerAdapter），完成或输入法完成键提交；
 * 2、任务表的回调改用本页面的名称交给子类：prepareTask -> configTask，onSetupFinish -> onTaskSuccess，
 * onSetupStart -> onTaskFailed，onSetupCheck -> onTaskProgress，onTaskFinished -> onTaskFinish，
 * handleErrorInfo -> handleErrorCode，错误提示 -> onAddFailed / handleAddError；
 * 3、本页面自己按 IP 任务表（IP 格式、账号设备列表、私有信息、IP 是否重复、昵称、保存私有信息）添加。
 */
public class AddIPDeviceActivity extends Add2ServerActivity implements DeviceAddItemRecyclerAdapter.ItemActionListener {

    private static final int REQUEST_CHANNEL_COUNT = 0x132;

    RecyclerView mDevItemRv;
    TextView mNotFoundTv;
    TextView titleTv;

    protected DeviceAddItemRecyclerAdapter itemAdapter;
    protected DeviceAddItemInfo localSwitchItem;
    protected ConfirmDialog confirmDialog;
    protected final TaskPresenter presenter = new TaskPresenter();

    /**
     * 进入方式：0 手动，2 智能添加
     */
    protected int addWay;
    protected boolean autoSwitchOn = true;
    protected boolean isExistingDevice;
    protected boolean isSubmitting;
    protected int channelCount = 1;
    protected int deviceType;
    protected String eseeId;
    protected String deviceNick;
    protected String deviceUser = "admin";
    protected String devicePassword = "";

    /**
     * 任务队列的操作
     */
    protected class TaskPresenter {
        /**
         * 停止当前任务
         */
        public void stopTask() {
            if (taskManager != null) {
                taskManager.cancelCurrent();
                taskManager.finishCurrent();
            }
            isSubmitting = false;
        }

        /**
         * 清除已创建的任务
         */
        public void clearTasks() {
            if (taskManager != null) {
                taskManager.releaseTasks();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_ip_device;
    }

    @Override
    protected void init() {
        super.init();
        initLogger();
        if (mDevItemRv != null) {
            mDevItemRv.setLayoutManager(new LinearLayoutManager(this));
        }
        initData();
        if (mDevItemRv != null && itemAdapter != null) {
            mDevItemRv.setAdapter(itemAdapter);
        }
        if (titleTv != null && getClass() == AddIPDeviceActivity.class) {
            titleTv.setText(R.string.add_by_ip_title);
        }
        setSetupType(DeviceSetupType.IP);
    }

    /**
     * 读入页面数据、建立条目；IP 页面建 IP、端口、名称、用户名、密码、通道数
     */
    protected void initData() {
        IPSetupInfo ipInfo = new IPSetupInfo();
        ipInfo.setType(DeviceSetupType.IP);
        initSetupInfo(ipInfo);
        itemAdapter = new DeviceAddItemRecyclerAdapter(this);
        itemAdapter.setItemActionListener(this);
        itemAdapter.addItem(new DeviceAddItemInfo("item_dev_ip", R.string.ip_address_label, "", R.string.ip_address_label, true));
        DeviceAddItemInfo portItem = new DeviceAddItemInfo("item_dev_port", R.string.ip_port_label, "", R.string.ip_port_label, true);
        portItem.setContentMaxLength(5);
        itemAdapter.addItem(portItem);
        DeviceAddItemInfo nickItem = new DeviceAddItemInfo("item_dev_name", ResourceIds.deviceNameLabel, "",
                DeviceSetupInfo.defaultNick, true);
        nickItem.setContentMaxLength(25);
        itemAdapter.addItem(nickItem);
        itemAdapter.addItem(new DeviceAddItemInfo("item_dev_user", ResourceIds.userNameLabel, deviceUser,
                ResourceIds.userNameHint, true));
        DeviceAddItemInfo pswItem = new DeviceAddItemInfo("item_dev_psw", ResourceIds.passwordLabel, devicePassword,
                ResourceIds.passwordHint, true, true, R.mipmap.icon_password_hide, R.mipmap.icon_password_show);
        pswItem.setActionDone(true);
        itemAdapter.addItem(pswItem);
        itemAdapter.addItem(new DeviceAddItemInfo("item_dev_channel", ResourceIds.channelCountLabel,
                channelCount + "", true, R.mipmap.icon_channel_arrow));
    }

    /**
     * 新设备的配置信息
     */
    protected void initSetupInfo(DeviceSetupInfo info) {
        setupInfo = info;
        setupInfo.setDeviceUser(deviceUser);
        setupInfo.setDevicePassword(devicePassword);
        setupInfo.setChannelCount(channelCount);
    }

    protected void initLogger() {
        AddDeviceLogBase logger = AddDeviceLogBase.getCurrent();
        if (logger == null) {
            logger = new AddDeviceV3Logger();
        }
        logger.setAddType(addWay);
    }

    protected boolean canAutoAdd() {
        return false;
    }

    protected boolean isQrScanEnabled() {
        return true;
    }

    //---------------------------------- 条目 ----------------------------------

    /**
     * 条目里的图片被点击（密码明暗切换）
     *
     * @return true：刷新该条目
     */
    public boolean onItemAction(DeviceAddItemInfo data) {
        if ("item_dev_psw".equals(data.getTag())) {
            data.setContentHided(!data.isContentHided());
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldToggleImage(DeviceAddItemInfo item) {
        return onItemAction(item);
    }

    @Override
    public void onItemClick(DeviceAddItemInfo item) {
        if ("item_dev_channel".equals(item.getTag()) && !isSubmitting) {
            Intent intent = new Intent(this, ChannelNumSelectActivity.class);
            intent.putExtra("intent_channel", item.getContent());
            startActivityForResult(intent, REQUEST_CHANNEL_COUNT);
        }
    }

    @Override
    public void onSwitchChanged(DeviceAddItemInfo item) {
    }

    @Override
    public void onContentChanged(DeviceAddItemInfo item) {
    }

    @Override
    public void onEditDone() {
        onActionDone();
    }

    /**
     * 输入法完成键
     */
    public void onActionDone() {
        onCompleteClicked();
    }

    /**
     * 完成：检查输入并开始添加
     */
    public void onCompleteClicked() {
        if (isSubmitting) {
            return;
        }
        prepareSubmit();
        if (checkInput()) {
            startSetup();
        }
    }

    public void onNotFoundClicked() {
    }

    /**
     * 提交前收起输入法、记下提交状态
     */
    protected void prepareSubmit() {
        android.view.View focus = getCurrentFocus();
        if (focus != null) {
            android.view.inputmethod.InputMethodManager imm =
                    (android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /**
     * 把条目内容写入配置信息
     *
     * @return false：输入有误，不提交
     */
    protected boolean checkInput() {
        IPSetupInfo ipInfo = setupInfo instanceof IPSetupInfo ? (IPSetupInfo) setupInfo : new IPSetupInfo();
        ipInfo.setIpAddr(contentOf("item_dev_ip"));
        ipInfo.setPort(contentOf("item_dev_port"));
        ipInfo.setDeviceNick(contentOf("item_dev_name"));
        ipInfo.setDeviceUser(contentOf("item_dev_user"));
        ipInfo.setDevicePassword(contentOf("item_dev_psw"));
        String channels = contentOf("item_dev_channel");
        try {
            channelCount = Integer.parseInt(channels);
        } catch (NumberFormatException ignored) {
        }
        ipInfo.setChannelCount(channelCount);
        ipInfo.setType(DeviceSetupType.IP);
        setupInfo = ipInfo;
        return true;
    }

    private String contentOf(String tag) {
        DeviceAddItemInfo item = itemAdapter == null ? null : itemAdapter.getItemByTag(tag);
        String content = item == null ? null : item.getContent();
        return content == null ? "" : content.trim();
    }

    /**
     * 已添加的临时设备再次提交时的检查
     *
     * @return 0：可以提交，否则为错误码（交给 showInputError）
     */
    protected int checkTempDevice() {
        if (TextUtils.isEmpty(setupInfo.getEseeId())) {
            return -4;
        }
        return 0;
    }

    protected void showInputError(int errorCode) {
        handleErrorCode(errorCode, null);
    }

    //---------------------------------- 任务 ----------------------------------

    @Override
    protected final void prepareTask(DeviceSetupTag tag, TaskConfig config) {
        configTask(tag, config);
    }

    /**
     * 准备任务参数，子类按需覆写；默认是 IP 任务表的参数，其余交给添加到服务器的流程
     */
    protected void configTask(DeviceSetupTag tag, TaskConfig config) {
        switch (tag) {
            case CHECK_IP_FORMAT:
            case CHECK_IP_EXIST:
                config.args = new Object[]{setupInfo, isExistingDevice};
                break;
            case SET_PRIVATE_INFO:
                config.args = new Object[]{authToken, setupInfo, isExistingDevice};
                break;
            default:
                super.prepareTask(tag, config);
                break;
        }
    }

    @Override
    public final void onSetupFinish(DeviceSetupTag tag, Object payload, boolean result) {
        onTaskSuccess(tag, payload, result);
    }

    /**
     * 任务完成
     */
    public void onTaskSuccess(DeviceSetupTag tag, Object content, boolean cancelled) {
        if (tag == DeviceSetupTag.CHECK_IP_FORMAT && content instanceof IPSetupInfo) {
            setupInfo = (IPSetupInfo) content;
        }
        super.onSetupFinish(tag, content, cancelled);
    }

    @Override
    public final void onSetupStart(DeviceSetupTag tag, Object payload) {
        onTaskFailed(tag, payload);
    }

    /**
     * 任务出错
     */
    public void onTaskFailed(DeviceSetupTag tag, Object extra) {
        switch (tag) {
            case CHECK_IP_FORMAT:
            case CHECK_IP_EXIST:
                hideLoading();
                handleTaskError(extra);
                break;
            default:
                super.onSetupStart(tag, extra);
                break;
        }
    }

    @Override
    public final boolean onSetupCheck(DeviceSetupTag tag, Object payload, long duration) {
        return onTaskProgress(tag, payload, duration);
    }

    /**
     * 任务超时检查
     *
     * @return true：已处理，任务结束
     */
    public boolean onTaskProgress(DeviceSetupTag tag, Object extra, long duration) {
        return super.onSetupCheck(tag, extra, duration);
    }

    @Override
    protected final void onTaskFinished() {
        onTaskFinish();
    }

    /**
     * 任务表全部完成
     */
    protected void onTaskFinish() {
        isSubmitting = false;
        super.onTaskFinished();
    }

    /**
     * 任务返回的错误码（Integer 或 BaseInfo）交给 handleErrorCode
     */
    protected void handleTaskError(Object extra) {
        if (extra instanceof Integer) {
            handleErrorCode((Integer) extra, null);
        } else if (extra instanceof BaseInfo) {
            handleErrorCode(((BaseInfo) extra).getError(), (BaseInfo) extra);
        } else {
            showAddFailed(ResourceIds.addFailed);
        }
    }

    @Override
    protected final boolean handleErrorInfo(int flow, BaseInfo info) {
        return handleErrorCode(flow, info);
    }

    /**
     * 错误码处理：-10 IP 为空，-11 IP 格式错误，-12 端口错误，-13 IP 与端口重复，其余交给添加到服务器的流程
     */
    protected boolean handleErrorCode(int errorCode, BaseInfo info) {
        isSubmitting = false;
        switch (errorCode) {
            case -10:
            case -11:
                dismissDialog();
                showToast(R.string.ip_address_invalid, Toast.LENGTH_SHORT);
                return true;
            case -12:
                dismissDialog();
                showToast(R.string.ip_port_invalid, Toast.LENGTH_SHORT);
                return true;
            case -13:
                dismissDialog();
                showToast(R.string.ip_device_exists, Toast.LENGTH_SHORT);
                return true;
            default:
                return super.handleErrorInfo(errorCode, info);
        }
    }

    /**
     * 执行下一步
     */
    protected void nextStep() {
        doNextTask();
    }

    /**
     * 任务队列回到第一步
     */
    protected void resetTaskQueue() {
        if (taskManager != null) {
            taskManager.resetIndex();
        }
    }

    //---------------------------------- 提示 ----------------------------------

    protected void showLoading() {
        isSubmitting = true;
        showDialog(false);
    }

    protected void hideLoading() {
        isSubmitting = false;
        dismissDialog();
    }

    protected void showAddFailed(int resId) {
        onAddFailed(getResourceString(resId), 0);
    }

    @Override
    protected final void showErrorText(String text) {
        isSubmitting = false;
        onAddFailed(text, 0);
    }

    /**
     * 添加失败的提示
     */
    protected void onAddFailed(String title, int errorCode) {
        super.showErrorText(title);
    }

    @Override
    protected final void showErrorWithCode(int flow) {
        handleAddError(flow);
    }

    /**
     * 带编号的添加失败（1000 设备被绑定，1001 设备密码错误）
     */
    protected void handleAddError(int errorCode) {
        super.showErrorWithCode(errorCode);
    }

    /**
     * 记下失败原因
     */
    protected void recordFailReason(String reason) {
        AddDeviceLogBase logger = AddDeviceLogBase.getCurrent();
        if (logger != null) {
            logger.msg(reason);
        }
        DeviceLog.log("MyAddIPDevice", "fail: " + reason, true);
    }

    //---------------------------------- 修改已有设备 ----------------------------------

    /**
     * 修改已有设备（由子类提交修改）
     */
    protected void onModifyDevice() {
        showLoading();
    }

    /**
     * 修改完成
     */
    protected void onDeviceModified() {
        hideLoading();
        exitSetup(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHANNEL_COUNT) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    channelCount = Integer.parseInt(data.getStringExtra("intent_channel"));
                } catch (NumberFormatException ignored) {
                }
                DeviceAddItemInfo item = itemAdapter.getItemByTag("item_dev_channel");
                if (item != null) {
                    item.setContent(channelCount + "");
                    itemAdapter.notifyItemChangedByTag("item_dev_channel");
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
