/*
 * Renames a device's channels on the server one at a time after the user edits them. setArguments
 * looks up the device by uid and snapshots each channel's current name. setChannelNames queues the
 * edited names, and applyNextName drains that queue, sending one update request per changed,
 * in-range, enabled channel and waiting for its result before the next. Results are posted to a
 * Handler, so queue state is touched on the thread that attached the presenter. The busy flag
 * keeps a second batch from starting until the view is told the batch ended.
 */
package com.dalvafen.device.mvp.presenter;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.device.mvp.contact.ChannelPresenter;
import com.dalvafen.device.mvp.contact.ProgressView;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.mvpbase.BasePresenter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelNamePresenter extends BasePresenter<ProgressView> implements ChannelPresenter {
    private DeviceWrapper device;
    private DeviceOptions options;
    /**
     * Maps each channel index to the name last known on the server. Edits are compared against it
     * so unchanged names are not resent, and it is updated after each successful upload.
     */
    private Map<Integer, String> originalNames;
    /**
     * Holds the caller's own map of channel to edited name. applyNextName removes each entry as it
     * takes it, so this map is the queue itself.
     */
    private Map<Integer, String> pendingNames;
    private Handler handler;
    /**
     * Set when a batch starts and cleared only when the queue empties or an upload fails.
     */
    private final AtomicBoolean busy = new AtomicBoolean(false);

    @Override
    protected void onAttached() {
        handler = new Handler();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Dropping queued callbacks and nulling the handler makes late server results do nothing,
        // since onResultBack acts only through a non-null handler.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (null != pendingNames) {
            pendingNames.clear();
            pendingNames = null;
        }

        if (null != originalNames) {
            originalNames.clear();
            originalNames = null;
        }
    }

    @NonNull
    @Override
    public boolean[] getEnabledChannels() {
        // On a gateway a channel is enabled when its wifi mode is non-null and non-zero; otherwise
        // it is enabled when the options report it paired. For a gateway with modes [0, 2, null]
        // the result is [false, true, false]. With no device the array is empty.
        boolean[] channels = new boolean[null != device ? device.getChannelCount() : 0];
        if (null != device) {
            for (int index = 0; index < channels.length; index++) {
                if (device.isGateway()) {
                    Integer wifiType = options.getChannelWifiMode(index);
                    channels[index] = (null != wifiType && wifiType != 0);

                    continue;
                }
                channels[index] = Boolean.TRUE.equals(options.isChannelPaired(index));
            }
        }

        return channels;
    }

    @Override
    public void setArguments(@NonNull Bundle arguments) {
        String uid = arguments.getString("uid_key");
        device = DeviceManager.getInstance().findDeviceByUid(uid);
        if (null != device) {
            options = device.getDevice().getOptions();
            // The map is reused so the presenter keeps one snapshot. Names come from camera info,
            // not from the options titles that getChannelName returns.
            if (null == originalNames) {
                originalNames = new HashMap<>();
            } else {
                originalNames.clear();
            }

            for (int index = 0; index < device.getChannelCount(); index++) {
                originalNames.put(index, device.getCameraInfo(index).getName());
            }
        }
    }

    @Nullable
    @Override
    public String getChannelName(int channel) {
        return null != options ? options.getChannelTitle(channel) : null;
    }

    @NonNull
    @Override
    public Bundle getExtras() {
        Bundle bundle = new Bundle();
        if (null != device) {
            bundle.putString("uid_key", device.getUID());
        }

        return bundle;
    }

    @Override
    public void setChannelNames(@NonNull Map<Integer ,String> names) {
        // With nothing to save, or no device found, the view goes straight to the main screen
        // without any request.
        if (names.isEmpty() || null == device) {
            getView().hideLoadingAndOpenMain();
            return;
        }

        // A repeated save while a batch is running is ignored rather than merged.
        if (busy.get()) {
            return;
        }

        pendingNames = names;
        busy.set(true);
        applyNextName();
    }

    // Uploads the queued names one channel at a time, skipping unsupported or unchanged channels.
    private void applyNextName() {
        if (getView() == null) {
            return;
        }
        if (null == pendingNames || pendingNames.isEmpty()) {
            if (getView() != null) {
                getView().hideLoadingAndOpenMain();
            }
            busy.set(false);
            return;
        }

        // The next channel is whichever key the map yields first, so upload order follows the
        // map's iteration order.
        Iterator<Integer> iterator = pendingNames.keySet().iterator();
        if (!iterator.hasNext()) {
            applyNextName();
            return;
        }

        final int channel = iterator.next();
        // The entry is removed before any check, so skipped channels are consumed too; each skip
        // recurses to the next entry.
        final String newName = pendingNames.remove(channel);

        if (channel < 0 || channel >= device.getChannelCount()) {
            applyNextName();
            return;
        }

        boolean isSupport = true;
        if (device.isGateway()) {
            Integer wifiType = options.getChannelWifiMode(channel);
            isSupport = null != wifiType && wifiType != 0;
        } else {
            isSupport = Boolean.TRUE.equals(options.isChannelPaired(channel));
        }
        if (!isSupport) {
            applyNextName();
            return;
        }

        // Falls back to the live camera name when there is no snapshot. Example: edits {0: "Door",
        // 1: "Yard"} against snapshot {0: "Door", 1: "Cam2"} skip channel 0 and upload only
        // channel 1.
        String originalName = null != originalNames ? originalNames.get(channel) : null;
        if (originalName == null) {
            originalName = device.getCameraInfo(channel).getName();
        }
        if (originalName.equals(newName)) {
            applyNextName();
            return;
        }

        ApiManager.peekInstance().getDeviceApi().updateCameraInfo(PreferenceStore.getInstance().getAccessToken(),
                (int) device.getCameraInfo(channel).getCamera_id(), newName,
                device.getCameraInfo(channel).getRemark(), BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer errCode, BaseInfo errMsg, IOException e) {
                if (getView() == null) {
                    return;
                }
                if (null != handler) {
                    handler.post(() -> {
                        if (getView() == null) {
                            return;
                        }
                        // An errCode of 1 counts as success. The snapshot takes the new name so a
                        // later save does not resend it, and the next entry is processed.
                        if (errCode == 1) {
                            if (null != originalNames) {
                                originalNames.put(channel, newName);
                            }
                            applyNextName();
                        } else {
                            // On failure the view is told which channel failed and the queue is
                            // emptied, which ends the batch and hides loading.
                            getView().showProgress(channel);
                            pendingNames.clear();
                            getView().hideLoading();
                            busy.set(false);
                        }
                    });
                }
            }
        });
    }
}
