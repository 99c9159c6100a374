/*
 * Keeps the user's list of pinned devices in memory and mirrors each change to the server.
 * loadTopList fetches the list asynchronously and replaces the local state. addTop and removeTop
 * change the local list, renumber it and then send the change. Priorities are kept both in the
 * list entries and in a map from connect key to priority. assignPriorities rebuilds that map by
 * sorting the list in ascending order and numbering it 0 to n-1. Until a list has loaded, or after
 * clearTopList, add and remove do nothing and every device reads as not pinned.
 */
package com.dalvafen.modulelist.helper;

import android.text.TextUtils;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.device.DeviceSettingTopInfo;
import com.dalvafen.http.pojo.device.DeviceSettingTopListInfo;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceTopManager {

    /**
     * The last list received from the server; null means nothing is loaded.
     */
    private DeviceSettingTopListInfo topListInfo;
    /**
     * Mirrors the list's priorities, keyed by connect key, for lookups in getTopPriority and
     * isTopped.
     */
    private Map<String, Integer> topPriorityMap = new HashMap<>();

    public static DeviceTopManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DeviceTopManager() {

    }

    public void addTop(boolean isGuest, String accountId, String connectKey) {
        if (topListInfo == null)
            return;
        List<DeviceSettingTopInfo> list = topListInfo.getSettingTopInfoList();
        if (list == null)
            return;
        // Existing entries are renumbered first. For example, priorities 5, 2 and 9 become 1, 0
        // and 2, the method returns 3, and the new device gets 4, above all the others.
        int topPriority = assignPriorities(list) + 1;
        DeviceSettingTopInfo settingTopInfo = new DeviceSettingTopInfo();
        settingTopInfo.setConnectKey(connectKey);
        settingTopInfo.setSettingTopPriority(topPriority);
        list.add(settingTopInfo);
        // The server is updated after the local change, and no reply is awaited or checked.
        topPriorityMap.put(connectKey, topPriority);
        //更新设备置顶信息
        ApiManager.peekInstance().getUserApi().setDeviceTop(isGuest, resolveUserId(isGuest, accountId), connectKey, topPriority);
    }

    public int getTopPriority(String connectKey) {
        if (!isTopped(connectKey)) {
            return -1;
        }
        // isTopped has already confirmed that the map entry is non-null, so unboxing here cannot
        // meet null.
        return topPriorityMap.get(connectKey);
    }

    private boolean isTopped(String connectKey) {
        if (topListInfo == null || connectKey == null || topPriorityMap.get(connectKey) == null) {
            return false;
        }
        return true;
    }

    public void loadTopList(boolean isGuest, String accountId) {
        ApiManager.peekInstance().getUserApi().getDeviceTopList(isGuest, resolveUserId(isGuest, accountId), DeviceSettingTopListInfo.class,
                new ResultHandler<Integer, DeviceSettingTopListInfo>() {
                    @Override
                    public void onResultBack(Integer code, DeviceSettingTopListInfo listInfo, IOException e) {
                        // A null reply keeps whatever list and map were held before.
                        if (listInfo == null) {
                            return;
                        }
                        topListInfo = listInfo;
                        // The map is cleared before renumbering so that keys absent from the new
                        // list do not linger.
                        topPriorityMap.clear();
                        List<DeviceSettingTopInfo> list = topListInfo.getSettingTopInfoList();
                        assignPriorities(list);
                    }
                });
    }

    /**
     * @return 置顶列表的设备数量
     */
    private int assignPriorities(List<DeviceSettingTopInfo> list) {
        if (list == null)
            return 0;
        // 按照优先级从小到大对置顶列表排序
        sortByPriority(list, true);
        // The count is returned, and addTop builds the new priority from it. A null list yields 0
        // and leaves the map untouched.
        int maxPriority = list.size();
        for (int i = 0; i < maxPriority; i++) {
            DeviceSettingTopInfo topInfo = list.get(i);
            topInfo.setSettingTopPriority(i);
            topPriorityMap.put(topInfo.getConnectKey(), i);
        }
        return maxPriority;
    }

    private void sortByPriority(List<DeviceSettingTopInfo> list, final boolean ascending) {
        Collections.sort(list,  new Comparator<DeviceSettingTopInfo>() {
            @Override
            public int compare(DeviceSettingTopInfo o1, DeviceSettingTopInfo o2) {
                if (ascending)
                    return o1.getSettingTopPriority() - o2.getSettingTopPriority();
                else
                    return o2.getSettingTopPriority() - o1.getSettingTopPriority();
            }
        });
    }

    public void clearTopList() {
        topPriorityMap.clear();
        if (topListInfo != null) {
            if (topListInfo.getSettingTopInfoList() != null)
                topListInfo.getSettingTopInfoList().clear();
            // The list is emptied before it is dropped, so any holder of that same list also sees
            // it empty.
            topListInfo.setSettingTopInfoList(null);
            topListInfo = null;
        }
    }

    public void removeTop(boolean isGuest, String accountId, String connectKey) {
        if (topListInfo == null || TextUtils.isEmpty(connectKey)) {
            return;
        }

        List<DeviceSettingTopInfo> settingTopInfoList = topListInfo.getSettingTopInfoList();
        if (settingTopInfoList != null && settingTopInfoList.size() > 0) {
            for (DeviceSettingTopInfo topInfo : settingTopInfoList) {
                if (connectKey.equals(topInfo.getConnectKey())) {
                    // Breaking right after the removal ends the loop before the iterator touches
                    // the modified list again, which would otherwise throw
                    // ConcurrentModificationException; only the first matching entry is removed.
                    settingTopInfoList.remove(topInfo);
                    break;
                }
            }
        }
        topPriorityMap.remove(connectKey);
        // Renumbering closes the gap: removing priority 1 from 0, 1, 2 leaves 0, 1.
        assignPriorities(settingTopInfoList);
       //更新设备置顶信息
        ApiManager.peekInstance().getUserApi().removeDeviceTop(isGuest, resolveUserId(isGuest, accountId), connectKey);
    }


    private String resolveUserId(boolean isGuest, String accountId) {
        if (isGuest) {
            // Guests send an empty user id instead of their account id.
            return "";
        }
        return accountId;
    }

    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, which is the first getInstance call; class
         * initialisation makes the creation happen once.
         */
        private static final DeviceTopManager INSTANCE = new DeviceTopManager();
    }
}
