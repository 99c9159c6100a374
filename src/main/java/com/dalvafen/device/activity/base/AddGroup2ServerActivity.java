package com.dalvafen.device.activity.base;

import com.dalvafen.device.R;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.GroupSetupInfo;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.http.pojo.device.DeviceGroupListInfo;

/**
 * 新增/编辑通道分组的页面基类：按 GROUP 任务表获取分组列表、检查名称、提交到服务器。
 * 新增时提交名称和通道，编辑时修改名称或通道（移除的通道随后删除）。
 */
public abstract class AddGroup2ServerActivity extends DeviceTaskActivity {

    protected GroupSetupInfo groupInfo;
    /**
     * 编辑已有分组
     */
    protected boolean editMode;
    /**
     * 已提交成功、页面正在关闭
     */
    protected boolean exiting;

    /**
     * 检查输入并开始提交
     */
    protected void checkIpcDevice() {
        if (groupInfo == null || taskManager == null) {
            return;
        }
        showDialog(false);
        taskManager.resetIndex();
        doNextTask();
    }

    @Override
    protected void prepareTask(DeviceSetupTag tag, TaskConfig config) {
        switch (tag) {
            case GET_GROUP_LIST:
                config.args = new Object[]{authToken, false};
                break;
            case CHECK_GP_NAME_EXIST:
                // 只修改通道时没有名称，不检查
                if (groupInfo.getGroupName() == null) {
                    config.cancelled = true;
                } else {
                    config.args = new Object[]{groupInfo};
                }
                break;
            case ADD_GP_TO_SERVER:
                if (editMode) {
                    config.cancelled = true;
                } else {
                    config.args = new Object[]{authToken, groupInfo};
                }
                break;
            case MODIFY_GP_ON_SERVER:
                if (!editMode || !groupInfo.isChanged()) {
                    config.cancelled = true;
                } else {
                    config.args = new Object[]{authToken, groupInfo};
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object data, boolean result) {
        if (tag == DeviceSetupTag.GET_GROUP_LIST && data instanceof DeviceGroupListInfo) {
            groupInfo.setGroupListInfo((DeviceGroupListInfo) data);
        }
        super.onSetupFinish(tag, data, result);
    }

    @Override
    public void onSetupStart(DeviceSetupTag tag, Object data) {
        dismissDialog();
        if (tag == DeviceSetupTag.CHECK_GP_NAME_EXIST) {
            if (data instanceof String) {
                // 与已有分组重名，data 为建议的名称
                showToastMessage(getString(R.string.group_name_exists) + ": " + data);
                return;
            }
            if (data instanceof Integer) {
                switch ((Integer) data) {
                    case -17:
                        showToastResource(R.string.group_name_empty);
                        return;
                    case -18:
                        showToastResource(R.string.group_name_too_long);
                        return;
                    case -19:
                        showToastResource(R.string.group_name_illegal);
                        return;
                    default:
                        break;
                }
            }
        }
        if (!handleResponse(data)) {
            showToastResource(R.string.group_save_failed);
        }
    }

    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object data, long time) {
        // 请求超时：停止并提示
        dismissDialog();
        showToastResource(R.string.group_save_failed);
        return true;
    }

    @Override
    protected void onTaskFinished() {
        dismissDialog();
        exiting = true;
        jumpToMain(1, true, 0);
    }
}
