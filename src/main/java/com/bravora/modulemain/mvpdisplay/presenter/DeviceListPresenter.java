/*
 * Presents the device list screen: it loads the list through DeviceListManager, pushes results to
 * the attached view, and handles deletions, group-screen bundles, battery busy flags and results
 * coming back from other screens. Each asynchronous callback is posted onto one Handler and checks
 * getView() again inside the posted runnable, because the view can detach between the callback and
 * the run. onDestroy drops anything still queued. pendingGroup and batteryWrapper carry state from
 * an earlier action to a later handleResult call. getGroupEditBundle sets pendingGroup, and a
 * result with from 10 refreshes that group and clears battery busy flags.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.modulelist.listener.ListResultListener;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.OptionalUtil;
import com.bravora.modulemain.mvpdisplay.contact.IDeviceListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.IDeviceListView;

import java.util.List;

public class DeviceListPresenter extends BasePresenter<IDeviceListView> implements IDeviceListPresenter {
    /**
     * Time the last group-edit bundle was handed out. It starts at 0, so the first call always
     * passes the 300 ms check.
     */
    private long lastOpenTime;
    /**
     * Group whose edit screen was opened last. handleResult refreshes and clears it only when the
     * returning intent has from 10 and result true; otherwise it is kept.
     */
    private DeviceWrapper pendingGroup;
    /**
     * Wrapper that applyBatteryBusyStatus last found in the manager's list, or null when it was
     * not there.
     */
    private DeviceWrapper batteryWrapper;
    /**
     * Built with the no-argument constructor, so posts run on the looper of the thread that
     * creates the presenter.
     */
    private final Handler handler = new Handler();
    private final ListResultListener refreshListener = new ListResultListener() {
        @Override
        public void onListUpdated(int code, boolean z) {
            if (getView() == null) {
                return;
            }
            handler.post(() -> {
                if (getView() == null) {
                    return;
                }
                // Shows the manager's current list rather than a list passed in; z is forwarded
                // unchanged.
                getView().showDeviceList(DeviceListManager.getInstance().getList(), z);
            });
        }

        @Override
        public void onResult(int code) {
            if (getView() == null) {
                return;
            }
            // -2 时延迟后重新拉取列表
            handler.postDelayed(() -> {
                if (getView() == null) {
                    return;
                }
                // Codes other than -1 and -2 still post a runnable after 50 ms, but it does
                // nothing. For example, code 0 ends with no view call.
                if (code == -1) {
                    getView().showDeviceList(null, false);
                } else if (code == -2) {
                    refreshDeviceList();
                }
            }, code == -2 ? 1500L : 50L);
        }
    };

    private void updateBatteryBusy(boolean busy) {
        // Does nothing until applyBatteryBusyStatus has recorded a wrapper; after that, the
        // recorded wrapper is re-applied with the new flag.
        OptionalUtil.ofNullable(batteryWrapper).ifPresent(wrapper -> updateBatteryBusyStatus(batteryWrapper, busy));
    }

    private DeviceWrapper getChannelWrapper(@NonNull DeviceWrapper wrapper, int channel) {
        // For a group, the channel's config tag is cast to DeviceWrapper and can be null, which
        // the caller checks. A non-group wrapper is returned for every channel.
        return wrapper.isGroup() ? (DeviceWrapper) wrapper.getDevice().getChannel(channel).getConfig().getTag() : wrapper;
    }

    private void applyBatteryBusyStatus(DeviceWrapper wrapper, boolean busy, List<?> list) {
        // Only a wrapper still present in the manager's list is updated and remembered; otherwise
        // the remembered wrapper is cleared.
        if (list.contains(wrapper)) {
            batteryWrapper = wrapper;
            int channelCount = wrapper.getChannelCount();
            for (int i = 0; i < channelCount; i++) {
                DeviceWrapper channelWrapper = getChannelWrapper(wrapper, i);
                // Only battery channels get the flag. For example, a 4-channel group where
                // channels 1 and 3 are battery devices gets 2 updates.
                if (channelWrapper != null && channelWrapper.isBatteryDev()) {
                    channelWrapper.setBatteryBusyStatus(busy);
                }
            }
        } else {
            batteryWrapper = null;
        }
    }

    @Override
    public void handleResult(@NonNull Intent intent) {
        if (getView() == null) {
            return;
        }
        int from = intent.getIntExtra("from", 0);
        if (from == 1) {
            getView().onDeviceAdded();
        } else if (from == 10) {
            // Clears the busy flag on the remembered battery wrapper before the pending group is
            // refreshed.
            updateBatteryBusy(false);
            boolean result = intent.getBooleanExtra("result", false);
            if (pendingGroup != null && result) {
                getView().refreshGroup(pendingGroup);
                pendingGroup = null;
            }
        } else if (from == 8) {
            String shareUid = intent.getStringExtra("share_uid");
            String shareUrl = intent.getStringExtra("share_url");
            // Both extras are required; if either is missing or the uid is unknown, no dialog is
            // shown. Missing optional extras default to not forever, valid time 0 and permission
            // 0.
            if (shareUid != null && shareUrl != null) {
                DeviceWrapper wrapper = DeviceManager.getInstance().findDeviceByUid(shareUid);
                if (wrapper == null) {
                    return;
                }
                boolean forever = intent.getBooleanExtra("share_forever_share", false);
                long validTime = intent.getLongExtra("share_valid_time", 0L);
                int permission = intent.getIntExtra("share_permission", 0);
                getView().showShareDialog(shareUid, permission, wrapper.getNickname(), shareUrl, forever, validTime);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending post, including a delayed -2 retry, so no queued runnable reaches
        // the view after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void updateBatteryBusyStatus(@NonNull DeviceWrapper wrapper, boolean busy) {
        OptionalUtil.ofNullable(DeviceListManager.getInstance().getList()).ifPresent(list -> applyBatteryBusyStatus(wrapper, busy, list));
    }

    @Override
    public void deleteDevice(@NonNull DeviceWrapper wrapper) {
        // The removing flag blocks a second delete of the same wrapper while one is in flight. It
        // is set before the request and cleared only on failure, so a failed delete can be
        // retried.
        if (wrapper.isRemoving()) {
            return;
        }
        getView().showLoading();
        wrapper.setRemoving(true);
        DeviceListManager.getInstance().delete(wrapper, new ListResultListener() {
            @Override
            public void onResult(int code) {
                handler.post(() -> {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideLoading();
                    if (code == 0) {
                        getView().onDeleteResult(true);
                    } else {
                        wrapper.setRemoving(false);
                        getView().onDeleteResult(false);
                    }
                });
            }
        });
    }

    @Override
    public void refreshDeviceList() {
        // Every refresh reuses the shared refreshListener, so each result goes through the same
        // view update and retry handling.
        DeviceListManager.getInstance().loadList(refreshListener);
    }

    @Override
    @Nullable
    public Bundle getGroupEditBundle(@NonNull DeviceWrapper wrapper, boolean editMode) {
        // 300ms 内重复点击忽略
        if (!wrapper.isRemoving() && System.currentTimeMillis() - lastOpenTime >= 300L) {
            // Here "uid_key" carries the group id as a string, not a device uid.
            Bundle bundle = new Bundle();
            bundle.putString("uid_key", "" + wrapper.getGroupInfo().getGroup_id());
            // from is 5 for edit mode and 4 otherwise.
            bundle.putInt("from", editMode ? 5 : 4);
            lastOpenTime = System.currentTimeMillis();
            // Remembered so that a later successful result with from 10 can refresh this group.
            pendingGroup = wrapper;
            return bundle;
        }
        return null;
    }

    @Override
    @Nullable
    public Bundle getGroupBundle(@NonNull DeviceWrapper wrapper) {
        // Unlike getGroupEditBundle, this has no debounce and sets no pendingGroup; a wrapper
        // being removed yields null.
        if (!wrapper.isRemoving()) {
            Bundle bundle = new Bundle();
            bundle.putString("uid_key", "" + wrapper.getGroupInfo().getGroup_id());
            return bundle;
        }
        return null;
    }

    @Override
    protected void onAttached() {}
}
