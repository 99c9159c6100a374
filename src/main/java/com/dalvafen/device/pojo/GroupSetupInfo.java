package com.dalvafen.device.pojo;

import com.dalvafen.http.pojo.device.DeviceGroupListInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 新增或编辑的通道分组：名称、分组 ID 和选中的通道（camera id）
 */
public class GroupSetupInfo implements Serializable {

    private String groupName;
    private long groupId;
    private List<Long> idList;
    /**
     * 编辑时相对原有通道新增/移除的 id，genCameraIdDiff 之后才有
     */
    private List<Long> addIdList;
    private List<Long> removeIdList;
    private boolean changed = true;
    /**
     * 账号下已有的分组（用于重名检查），不随页面传递
     */
    private transient DeviceGroupListInfo groupListInfo;

    public static boolean isLocalAPI() {
        return DeviceSetupInfo.isLocalAPI;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public List<Long> getIdList() {
        return idList;
    }

    public void setIdList(List<Long> idList) {
        this.idList = idList;
        addIdList = null;
        removeIdList = null;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public DeviceGroupListInfo getGroupListInfo() {
        return groupListInfo;
    }

    public void setGroupListInfo(DeviceGroupListInfo groupListInfo) {
        this.groupListInfo = groupListInfo;
    }

    public boolean isContainCameraId(long cameraId) {
        return idList != null && idList.contains(cameraId);
    }

    /**
     * 选中的通道与 ids 是否相同（不计顺序）
     */
    public boolean isEqualCameraIds(List<Long> ids) {
        Set<Long> current = idList == null ? new HashSet<>() : new HashSet<>(idList);
        Set<Long> other = ids == null ? new HashSet<>() : new HashSet<>(ids);
        return current.equals(other);
    }

    /**
     * 与原有通道比较，得出需要新增和移除的通道
     */
    public void genCameraIdDiff(List<Long> originalIds) {
        List<Long> original = originalIds == null ? new ArrayList<>() : originalIds;
        List<Long> current = idList == null ? new ArrayList<>() : idList;
        addIdList = new ArrayList<>();
        for (Long id : current) {
            if (!original.contains(id)) {
                addIdList.add(id);
            }
        }
        removeIdList = new ArrayList<>();
        for (Long id : original) {
            if (!current.contains(id)) {
                removeIdList.add(id);
            }
        }
        changed = !addIdList.isEmpty() || !removeIdList.isEmpty();
    }

    public List<Long> getRemoveIdList() {
        return removeIdList;
    }

    /**
     * 要提交的通道 id，JSON 数组形式；编辑时只含新增的通道
     */
    public String getCameraIdJson() {
        List<Long> ids = addIdList != null ? addIdList : idList;
        StringBuilder builder = new StringBuilder("[");
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                if (i > 0) {
                    builder.append(',');
                }
                builder.append(ids.get(i));
            }
        }
        return builder.append(']').toString();
    }
}
