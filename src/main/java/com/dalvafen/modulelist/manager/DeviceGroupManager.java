/*
 * Keeps a process-wide, index-sorted list of device-group wrappers in step with the server's group
 * list. refresh starts a fetch unless one is already running. The callback waits until
 * DeviceManager stops requesting, reverses the returned groups and hands them to applyGroupList.
 * That method deletes groups with no cameras, builds or updates a wrapper per remaining group from
 * channels found through DeviceManager, drops wrappers whose group is gone, and republishes
 * deviceList. Results reach the caller as DeviceEventListener calls with numeric codes.
 */
package com.dalvafen.modulelist.manager;

import android.text.TextUtils;

import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.base.DeviceInstanceBuilder;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.http.pojo.device.DeviceGroupListInfo;
import com.dalvafen.modulelist.listener.DeviceEventListener;
import com.dalvafen.modulelist.pojo.wrapper.BaseDevWrapper;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.pojo.wrapper.GroupWrapper;
import com.app.jagles.realDevice.RealDevice;
import com.app.jagles.realDevice.RealDeviceImpl;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.odm.ListConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceGroupManager {

    /**
     * volatile so that a thread passing the unlocked first check in getInstance sees a fully
     * constructed manager.
     */
    private static volatile DeviceGroupManager instance;
    /**
     * Checked first in the fetch callback; when true the response is dropped before any state or
     * listener is touched.
     */
    private volatile boolean cancelled = false;

    /**
     * Sorted copy of allWrappers, republished after each fully applied fetch; getDevices, isEmpty
     * and markRemoving read it.
     */
    private List<DeviceWrapper> deviceList = new ArrayList<>();

    /**
     * Working list of every live group wrapper; it holds the same wrappers as wrappersByGroupId,
     * so each add or remove is done on both.
     */
    private List<DeviceWrapper> allWrappers = new ArrayList<>();
    /**
     * Keyed by the group id in decimal text, built as "" + getGroup_id(); for example, group 42 is
     * stored under "42".
     */
    private ConcurrentHashMap<String, DeviceWrapper> wrappersByGroupId = new ConcurrentHashMap<>();
    /**
     * Ascending by the index set in applyGroupList, which is the position in the reversed,
     * filtered server list.
     */
    private Comparator<DeviceWrapper> indexComparator = new Comparator<DeviceWrapper>() {
        @Override
        public int compare(DeviceWrapper w1, DeviceWrapper w2) {
            return Integer.compare(w1.getIndex(), w2.getIndex());
        }
    };
    /**
     * Set by refresh and cleared when a fetch finishes, so a refresh call made while one is
     * running is ignored.
     */
    private volatile boolean loading = false;

    private DeviceGroupManager() {
    }

    /**
     * Builds a GroupWrapper whose device has one channel per camera in the group. Returns null
     * when any camera can't be resolved, so no partial group is created.
     */
    private DeviceWrapper createWrapper(DeviceGroupInfo groupInfo) {
        DeviceInstanceBuilder builder = new DeviceInstanceBuilder();
        List<DeviceController> controllers = resolveChannels(groupInfo.getCameralist());
        if (controllers == null) {
            return null;
        }
        // One addChannel per controller, so an empty camera list leaves builder.channels null.
        for (DeviceController controller : controllers) {
            builder.addChannel(controller);
        }
        RealDevice device = new RealDevice();
        // The device id is the group id as text, the same form as the wrappersByGroupId key.
        device.deviceId = "" + groupInfo.getGroup_id();
        device.setGroupInfo(groupInfo);
        builder.setDeviceInfo(device);
        return new GroupWrapper(new RealDeviceImpl(builder));
    }

    /**
     * Deletes a group on the server; with a null listener no handler is passed, as applyGroupList
     * does for empty groups.
     */
    private void deleteGroup(final long groupId, final DeviceEventListener listener) {
        ResultHandler<Integer, BaseInfo> resultHandler = null;
        if (listener != null) {
            resultHandler = new ResultHandler<Integer, BaseInfo>() {
                @Override
                public void onResultBack(Integer responseCode, BaseInfo baseInfo, IOException e) {
                    // Success is code 1, or code -2 when the body carries error 3310; both report
                    // 0 and anything else reports -1. For example, code -2 with error 5 reports
                    // -1.
                    if (responseCode != 1 &&
                            (responseCode != -2 || baseInfo == null || baseInfo.getError() != 3310)) {
                        listener.onPageChanged(-1);
                    } else {
                        listener.onPageChanged(0);
                    }
                }
            };
        }
        ApiManager.peekInstance().getDeviceApi().deleteGroup(
                PreferenceStore.getInstance().getAccessToken(),
                "" + groupId,
                BaseInfo.class,
                resultHandler);
    }

    /**
     * The lock is taken only while instance is still null; the second check inside it stops two
     * threads that both saw null from creating two managers.
     */
    public static DeviceGroupManager getInstance() {
        if (instance == null) {
            synchronized (DeviceGroupManager.class) {
                if (instance == null) {
                    instance = new DeviceGroupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Resolves every camera through findChannel, in list order, stopping at the first one that
     * cannot be resolved; returns null in that case.
     */
    private List<DeviceController> resolveChannels(List<CameraInfo> cameraList) {
        List<DeviceController> controllers = new ArrayList<>();
        for (CameraInfo cameraInfo : cameraList) {
            DeviceController controller =
                    findChannel(cameraInfo.getEseeid(), cameraInfo.getChannel());
            if (controller == null) {
                return null;
            }
            controllers.add(controller);
        }
        return controllers;
    }

    /**
     * Returns null when DeviceManager knows no device with this uid; otherwise it returns that
     * device's controller for the channel index, and resolveChannels treats a null there as
     * unresolved too.
     */
    private DeviceController findChannel(String uid, int channel) {
        BaseDevWrapper deviceWrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        if (deviceWrapper == null) {
            return null;
        }
        return deviceWrapper.getDevice().getChannel(channel);
    }

    /**
     * includeRemoval changes only the reporting: on failure just the false case reports -1 and
     * clears loading, and on success with an empty result just the false case notifies.
     */
    private void fetchGroups(final boolean includeRemoval, final DeviceEventListener listener) {
        ApiManager.peekInstance().getDeviceApi().fetchGroupList(
                PreferenceStore.getInstance().getAccessToken(),
                true,
                includeRemoval,
                DeviceGroupListInfo.class,
                new ResultHandler<Integer, DeviceGroupListInfo>() {
                    @Override
                    public void onResultBack(Integer responseCode, DeviceGroupListInfo info,
                                             IOException error) {
                        if (cancelled) {
                            return;
                        }
                        if (responseCode == 1) {
                            // Polls once a second, blocking this callback's thread, until
                            // DeviceManager finishes its own request, because channels are looked
                            // up in its device list.
                            while (DeviceManager.getInstance().isRequesting()) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            List<DeviceGroupInfo> infoList = null;
                            if (info != null) {
                                infoList = info.getList();
                            }
                            if (infoList == null) {
                                infoList = new ArrayList<>();
                            }
                            // Reversal sets the display order: the last group from the server gets
                            // index 0.
                            Collections.reverse(infoList);
                            applyGroupList(infoList, includeRemoval, listener);
                        } else if (!includeRemoval) {
                            listener.onPageChanged(-1);
                            loading = false;
                        }
                    }
                });
    }

    /**
     * wrapperHashMap starts as a copy of all known ids, and each listed id is removed from it, so
     * the ids left at the end are groups the server no longer returns.
     */
    private void applyGroupList(List<DeviceGroupInfo> infoList, boolean includeRemoval,
                                DeviceEventListener listener) {
        Map<String, DeviceWrapper> wrapperHashMap = new HashMap<>(wrappersByGroupId);
        // Update or create missing view model.
        for (int i = 0; i < infoList.size(); i++) {
            DeviceGroupInfo groupInfo = infoList.get(i);
            String groupId = "" + groupInfo.getGroup_id();
            wrapperHashMap.remove(groupId);
            DeviceWrapper wrapper = wrappersByGroupId.get(groupId);
            // An empty group is deleted on the server, from infoList and locally; i-- makes the
            // loop visit the next element, which has shifted into slot i.
            if (groupInfo.getCamera_count() == 0) {
                // 该分组已无设备，删除分组
                deleteGroup(groupInfo.getGroup_id(), null);
                infoList.remove(i);
                i--;
                if (wrapper != null) {
                    // 本地可删除则删除
                    allWrappers.remove(wrapper);
                    wrappersByGroupId.remove(groupId);
                }
                continue;
            }
            if (wrapper == null) {
                wrapper = createWrapper(groupInfo);
                // A camera couldn't be resolved, so the method reports -2 and returns at once.
                // Groups already handled keep their updates, but stale groups are not pruned, view
                // types aren't reset and deviceList isn't republished.
                if (wrapper == null) {
                    listener.onPageChanged(-2);
                    loading = false;
                    return;
                }
                wrappersByGroupId.put(groupId, wrapper);
                allWrappers.add(wrapper);
            } else {
                updateWrapper(wrapper, groupInfo);
            }
            // i counts only groups kept so far; for example, [A with 0 cameras, B, C] gives B
            // index 0 and C index 1.
            wrapper.setIndex(i);
        }
        // Remove groups which no long exists.
        if (!wrapperHashMap.isEmpty()) {
            for (String groupId : wrapperHashMap.keySet()) {
                DeviceWrapper wrapper = wrappersByGroupId.remove(groupId);
                allWrappers.remove(wrapper);
            }
        }
        // Reset view type and removing states.
        for (int i = 0; i < allWrappers.size(); i++) {
            DeviceWrapper deviceWrapper = allWrappers.get(i);
            updateViewType(deviceWrapper);
            deviceWrapper.setRemoving(false);
        }
        Collections.sort(allWrappers, indexComparator);
        deviceList.clear();
        deviceList.addAll(allWrappers);
        // Notice user
        if (includeRemoval) {
            if (!deviceList.isEmpty()) {
                listener.onDemoListLoaded(0, includeRemoval);
            }
        } else {
            listener.onDemoListLoaded(0, includeRemoval);
        }
        loading = false;
    }

    /**
     * Maps channel count to a layout type. One channel gives 0; a 4-channel gateway (unless
     * ODM_GW_USE_AS_NVR) or a 4-channel touch NVR (when ODM_NVR_USE_AS_GW) gives 8. A gateway is
     * never checked as a touch NVR, because the branches are else-if.
     */
    private void updateViewType(BaseDevWrapper deviceWrapper) {
        int channelCount = deviceWrapper.getChannelCount();
        int viewType = -1;
        if (channelCount == 1) {// 单通道类型
            viewType = 0;
        } else if ((deviceWrapper instanceof DeviceWrapper) &&
                ((DeviceWrapper) deviceWrapper).isGateway()) { // 网关
            if (!ListConstants.ODM_GW_USE_AS_NVR && channelCount == 4) {
                viewType = 8;
            }
        } else if ((deviceWrapper instanceof DeviceWrapper) &&
                ((DeviceWrapper) deviceWrapper).isTouchNVR()) { //触屏NVR
            if (ListConstants.ODM_NVR_USE_AS_GW && channelCount == 4) {
                viewType = 8;
            }
        }

        // Fallback ranges: up to 4 gives 1, 5–6 gives 2, 7–8 gives 3, 9 gives 4, 10–12 gives 7,
        // more gives 6. A count of 0 gets 1, and so does a 4-channel gateway when
        // ODM_GW_USE_AS_NVR is set.
        if (viewType == -1) {
            if (channelCount <= 4) {
                viewType = 1;
            } else if (channelCount <= 6) {
                viewType = 2;
            } else if (channelCount <= 8) {
                viewType = 3;
            } else if (channelCount <= 9) {
                viewType = 4;
            } else if (channelCount <= 12) {
                viewType = 7;
            } else {
                viewType = 6;
            }
        }
        deviceWrapper.setViewType(viewType);
    }

    private void updateWrapper(DeviceWrapper wrapper, DeviceGroupInfo groupInfo) {
        DeviceInstance device = wrapper.getDevice();
        // Channels are resolved first; if one cannot be resolved the wrapper keeps its previous
        // channels and group info.
        List<DeviceController> controllers = resolveChannels(groupInfo.getCameralist());
        if (controllers == null) {
            return;
        }
        device.clearChannels();
        for (DeviceController controller : controllers) {
            device.addChannel(controller);
        }
        ((RealDevice) device.getDeviceInfo()).setGroupInfo(groupInfo);
    }

    /**
     * The listener receives 0 on success and -1 otherwise; the local lists change only on the next
     * refresh.
     */
    public void delete(DeviceWrapper wrapper, DeviceEventListener listener) {
        deleteGroup(wrapper.getGroupInfo().getGroup_id(), listener);
    }

    /**
     * groupId must be in decimal form, such as "42"; unknown groups give null.
     */
    public DeviceWrapper getWrapper(String groupId) {
        return wrappersByGroupId.get(groupId);
    }

    /**
     * A new list, so callers can change it without touching deviceList, though the wrappers in it
     * are shared.
     */
    public List<DeviceWrapper> getDevices() {
        return new ArrayList<>(deviceList);
    }

    public boolean isEmpty() {
        return deviceList.isEmpty();
    }

    /**
     * Marks as removing every group that holds a channel of the device with this uid; the mark
     * lasts until the next applied fetch resets it.
     */
    public void markRemoving(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        for (DeviceWrapper deviceWrapper : deviceList) {
            for (int i = 0; i < deviceWrapper.getChannelCount(); i++) {
                DeviceController channel = deviceWrapper.getDevice().getChannel(i);
                DeviceInstance channelInstane = channel.getInstance();
                // A channel without an instance ends the scan of this group, so later channels in
                // it are not checked.
                if (channelInstane == null) {
                    break;
                }
                // The channel instance's user data is taken as the DeviceWrapper that owns it, and
                // its UID is compared.
                DeviceWrapper wrapper = ((DeviceWrapper) channelInstane.getUserData());
                if (uid.equals(wrapper.getUID())) {
                    deviceWrapper.setRemoving(true);
                    break;
                }
            }
        }
    }

    /**
     * The listener hears back through onDemoListLoaded or onPageChanged once the fetch completes.
     */
    public void refresh(DeviceEventListener listener) {
        if (loading) {
            return;
        }
        loading = true;
        fetchGroups(false, listener);
    }
}
