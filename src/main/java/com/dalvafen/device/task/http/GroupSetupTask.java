/*
 * Updates a device group on the server and, when camera membership was sent, removes each camera
 * listed for removal with its own request. modifyGroup sends the update first. Only after it
 * succeeds does removeGroupCameras send the removals, counting replies until all have arrived,
 * then completing or failing once. Every request id is kept in requestIds, both the update's and
 * each removal's, so onStop can cancel them all. prepare resets the reply counter and clears the
 * id list before each run.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.GroupSetupInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GroupSetupTask extends DeviceTask {

    /**
     * Ids stay in the list after their replies arrive; onStop cancels every positive id still
     * listed.
     */
    private List<Long> requestIds;
    private GroupSetupInfo groupInfo;
    private String userId;
    /**
     * Replies received so far, compared with totalCount, the number of removals sent; the task
     * ends when the two become equal.
     */
    private int completedCount;
    private int totalCount;
    /**
     * Set by any removal reply that is not code 1, and cleared when a new batch of removals
     * starts.
     */
    private boolean removeFailed;

    public GroupSetupTask(@NonNull Context context, DeviceSetupTag setupTag, int timeout) {
        super(context, setupTag, timeout);
    }

    private void modifyGroup() {

        String groupName = groupInfo.getGroupName();
        // The camera id JSON is sent only when groupName is null. A rename and a membership change
        // therefore never share a request, and removals can follow only the membership path.
        String cameraIds = groupName == null ? groupInfo.getCameraIdJson() : null;

        long requestId = ApiManager.peekInstance().getDeviceApi().updateGroup(userId, groupInfo.getGroupId() + "",
                groupName, groupName, cameraIds,
                BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {

                    @Override
                    public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                        if (!mIsRunning) {
                            return;
                        }
                        if (resultCode == 1) {
                            // Removal is skipped when GroupSetupInfo.isLocalAPI() is true or no
                            // camera ids were sent; the update alone then completes the task.
                            if (GroupSetupInfo.isLocalAPI() || cameraIds == null) {
                                requestComplete(baseInfo, true);
                            } else {
                                // removeGroupCameras returns false when nothing is listed for
                                // removal, and the update's reply then completes the task here.
                                if (!removeGroupCameras()) {
                                    requestComplete(baseInfo, true);
                                }
                            }
                        } else if (resultCode == -1) {
                            // Update failures end the task at once, and no removal is attempted
                            // after them.
                            if (e != null) {
                                requestTimeout(e, 4000);
                            } else {
                                requestTimeout(baseInfo, 4000);
                            }
                        } else {
                            requestError(baseInfo);
                        }
                    }
                });

        requestIds.add(requestId);
    }

    private boolean removeGroupCameras() {
        List<Long> removeIds = groupInfo.getRemoveIdList();
        if (removeIds != null && removeIds.size() > 0) {
            // For example, three ids to remove set totalCount to 3. The task finishes on the third
            // reply, as an error if any of the three failed, passing that last reply's body.
            totalCount = removeIds.size();
            removeFailed = false;
            for (Long deviceId : removeIds) {
                long requestId = ApiManager.peekInstance().getDeviceApi()
                        .removeCameraFromGroup(userId, groupInfo.getGroupId() + "",
                        deviceId + "", BaseInfo.class,
                        new ResultHandler<Integer, BaseInfo>() {

                            @Override
                            public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                                // Every reply counts, failed or not, and any failure ends the task
                                // as an error; the running flag is not checked here.
                                if (resultCode == null || resultCode != 1) {
                                    removeFailed = true;
                                }
                                ++completedCount;
                            if (completedCount == totalCount) {
                                if (removeFailed) {
                                    requestError(baseInfo);
                                } else {
                                    requestComplete(baseInfo, true);
                                }
                            }
                            }
                        });
                requestIds.add(requestId);
            }
                // True means completion now waits on the removal replies rather than on the
                // update.
                return true;
        }
        return false;
    }

    @Override
    protected boolean prepare(Object... params) {
        // The counter is reset here and not in removeGroupCameras, so each prepared run counts
        // from zero.
        completedCount = 0;

        if (requestIds == null) {
            requestIds = new ArrayList<>();
        } else {
            requestIds.clear();
        }

        if (params != null) {
            try {
                userId = (String) params[0];
                groupInfo = (GroupSetupInfo) params[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only groupInfo is checked; userId may still be null when the task starts.
        return groupInfo != null;
    }

    @Override
    protected void onStart() {
        modifyGroup();
    }

    @Override
    protected void onStop() {
        if (requestIds != null && requestIds.size() > 0) {
            for (long requestId : requestIds) {
                if (requestId > 0) {
                    JAHttpManager.getInstance().cancelCall(requestId);
                }
            }
            requestIds.clear();
        }
    }
}
