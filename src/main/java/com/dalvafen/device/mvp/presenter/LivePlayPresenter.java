/*
 * Drives a device preview screen. setArguments resolves the device from "uid_key", and
 * attachSurface takes a player channel for a surface view and binds it to get a controller.
 * setViewSize configures and starts that controller and hands it to the view, and startPlay
 * acquires the player, requests status for idle channels and pushes stream properties. finishSetup
 * commits an option query whose callback, posted through the handler, sends the view to its
 * channel-names screen. The guide getters read the first pairing instruction of the cached
 * add-device guide, and onDestroy2 releases the player and clears the handler.
 */
package com.dalvafen.device.mvp.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.PropertyBag;
import com.dalvafen.device.mvp.contact.PreviewPresenter;
import com.dalvafen.device.mvp.contact.PreviewView;
import com.dalvafen.http.cache.DeviceGuideCache;
import com.dalvafen.http.pojo.device.AddDeviceGuideInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;

import java.util.List;
import java.util.Map;

public class LivePlayPresenter extends BasePresenter<PreviewView>
        implements PreviewPresenter {

    /**
     * Null when the uid matched no device; attachSurface then does nothing, and the option query
     * is never sent.
     */
    protected DeviceInstance deviceInstance;
    /**
     * Set by the first successful attachSurface and reused for later surfaces; released and nulled
     * in onDestroy2.
     */
    protected DevicePlayer player;
    /**
     * Controller from binding the first surface; configurePlayer uses it directly, so
     * attachSurface must have bound a player before setViewSize is called.
     */
    protected PlayerController playerController;
    protected DeviceWrapper deviceWrapper;

    private Handler handler;
    /**
     * Built once in finishSetup and reused; forwards every option callback to
     * onPlayerStatusChanged.
     */
    private OptionCallback stateListener;
    /**
     * Reset at each finishSetup so initOptions commits a fresh query on every call.
     */
    private DeviceOptionBuilder optionBuilder;

    @Override
    protected void onAttached() {
        handler = new Handler();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();

        if (player != null) {
            // 释放设备播放器
            player.release(true);
            player = null;
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    // region Activity生命周期

    @Override
    public void pausePlay() {
        if (player != null) {
            player.resume();
        }
    }


    // endregion

    // region 视图配置接口

    @Override
    public void finishSetup() {
        optionBuilder = null;
        // Unlike the builder, the listener survives repeated setup calls.
        if (stateListener == null) {
            stateListener = (deviceInstance, msgId, ret, extra)
                    -> onPlayerStatusChanged(deviceInstance, msgId, ret, extra);
        }
        initOptions();
    }

    @Override
    public void attachSurface(@NonNull JAGLSurfaceView surfaceView) {
        if (deviceInstance == null) {
            return;
        }
        // The surface view's hash code is passed as the channel argument.
        int channel = surfaceView.hashCode();
        // Only the first surface creates and binds a player; later calls keep the existing player
        // and controller but install a fresh zoom listener.
        if (null == player) {
            DevicePlayer devicePlayer = (DevicePlayer) deviceInstance.getPlayerChannel(channel);
            player = devicePlayer;
            playerController = devicePlayer.bindSurfaceView(surfaceView);
        }
        playerController.setZoomListener(new PlayerEventRelay(this));
    }

    // endregion

    // region 预览接口

    @Override
    public void startPlay() {
        // No-op before a surface is attached; acquire first, then query idle channels, then apply
        // stream properties.
        if (player != null) {
            player.acquire();
            stopIdleChannels();
            applyStreamProperties();
        }
    }

    public void setViewSize(int width, int height) {
        configurePlayer(width, height);
    }

    /**
     * width and height are ignored: quality is set to the channel count and render size to -1 by
     * -1, playback starts, and only then is the controller handed to the view; also needs a
     * non-null deviceWrapper.
     */
    private void configurePlayer(int width, int height) {
        playerController.setQuality(deviceWrapper.getChannelCount());
        playerController.setRenderSize(-1, -1);
        playerController.setAutoRotate(false);
        playerController.setProgress(1);
        playerController.setStreamType(0);
        playerController.startPlayback();
        playerController.setRecordEnabled(false);
        getView().onPlayerReady(playerController);
    }

    @Override
    public boolean isChannelEnabled(int position) {
        // Passes position straight to isSupportedFeature; always false before a player exists.
        if (player != null) {
            return player.isSupportedFeature(position);
        } else {
            return false;
        }
    }

    // endregion

    @Override
    public void setArguments(@NonNull Bundle extras) {
        String uid = extras.getString("uid_key");
        deviceWrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        if (deviceWrapper != null) {
            deviceInstance = deviceWrapper.getDevice();
        }
    }

    @Nullable
    @Override
    public String getDeviceId() {
        String uid = DeviceGuideCache.getInstance().getCurrentKey();
        AddDeviceGuideInfo info = DeviceGuideCache.getInstance().getGuideInfo(uid);
        // Each level of the guide may be missing; any gap, or an empty instruction list, yields
        // null.
        if (null != info && null != info.getData() && null != info.getData().getProduct_networking_guide()
                && null != info.getData().getProduct_networking_guide().getNetworking_guide()) {
            List<AddDeviceGuideInfo.Instruction> instructions = info.getData().getProduct_networking_guide().getNetworking_guide().getDevice_pairing_instruction();
            if (instructions != null && !instructions.isEmpty()) {
                // Image of the first pairing instruction.
                return instructions.get(0).getImg();
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getDeviceSn() {
        String uid = DeviceGuideCache.getInstance().getCurrentKey();
        AddDeviceGuideInfo info = DeviceGuideCache.getInstance().getGuideInfo(uid);
        if (null != info && null != info.getData() && null != info.getData().getProduct_networking_guide()
                && null != info.getData().getProduct_networking_guide().getNetworking_guide()) {
            List<AddDeviceGuideInfo.Instruction> instructions = info.getData().getProduct_networking_guide().getNetworking_guide().getDevice_pairing_instruction();
            if (instructions != null && !instructions.isEmpty()) {
                // Title of the first pairing instruction.
                return instructions.get(0).getTitle();
            }
        }
        return null;
    }

    @NonNull
    @Override
    public Bundle getExtras() {
        Bundle extras = new Bundle();
        if (null != deviceWrapper) {
            extras.putString("uid_key", deviceWrapper.getUID());
        }
        return extras;
    }

    @Nullable
    @Override
    public String[] getChannelNames() {
        String uid = DeviceGuideCache.getInstance().getCurrentKey();
        AddDeviceGuideInfo info = DeviceGuideCache.getInstance().getGuideInfo(uid);
        if (null != info && null != info.getData() && null != info.getData().getProduct_networking_guide()
                && null != info.getData().getProduct_networking_guide().getNetworking_guide()) {
            List<AddDeviceGuideInfo.Instruction> instructions = info.getData().getProduct_networking_guide().getNetworking_guide().getDevice_pairing_instruction();
            if (instructions != null && !instructions.isEmpty()) {
                String content = instructions.get(0).getContent();
                if (content != null) {
                    // Splits on newlines, and String.split drops trailing empty entries:
                    // "CH1\nCH2\n" gives ["CH1", "CH2"]; a missing guide or content gives an empty
                    // array, not null.
                    return content.split("\\n");
                }
            }
        }
        return new String[0];
    }

    private void stopIdleChannels() {
        // For each channel that is neither connected nor connecting, calls getChannelStatus and
        // discards its return value.
        for (int i = 0; i < deviceInstance.getChannelCount(); i++) {
            if (!deviceInstance.isChannelConnected(i) &&
                    !deviceInstance.isChannelConnecting(i)) {
                deviceInstance.getChannelStatus(i);
            }
        }
    }

    private void initOptions() {
        // Commits at most once per finishSetup, and only when a device is known.
        if (null == optionBuilder) {
            if (deviceInstance != null) {
                optionBuilder = deviceInstance.getOptions().newGetBuilder()
                        .withAuth()
                        .appendDeviceInfo()
                        .appendChannelInfo()
                        .appendStorageInfo()
                        .setCallback(stateListener);
                optionBuilder.commit();
            }
        }
    }

    /**
     * All arguments are ignored, so any callback, whatever its result, leads to navigation.
     */
    private void onPlayerStatusChanged(DeviceInstance target, int msgId, int msgType, int arg1) {
        if (getView() == null || handler == null) {
            return;
        }
        handler.post(LivePlayPresenter.this::onPlayReady);
    }

    private void onPlayReady() {
        if (getView() == null) {
            return;
        }
        getView().navigateToChannelNames();
    }

    private void applyStreamProperties() {
        if (player != null) {
            // streamSet maps every channel index to true, while modeSet is one map whose keys are
            // overwritten each pass: with 4 channels it ends as PROP_CHANNEL=3 and
            // PROP_STREAM_MODE=1. With zero channels both maps stay empty but are still stored and
            // flushed.
            Map<Integer, Boolean> streamSet = new ArrayMap<>();
            Map<String, Object> modeSet = new ArrayMap<>();
            for (int i = 0; i < deviceInstance.getChannelCount(); i++) {
                streamSet.put(i, true);
                modeSet.put("PROP_CHANNEL", i);
                modeSet.put("PROP_STREAM_MODE", 1);
            }
            PropertyBag property = player.getProperties();
            property.put("PROP_STREAM_STATE", streamSet);
            property.put("PROP_STREAM_MODE", modeSet);
            property.flush();
        }
    }
}
