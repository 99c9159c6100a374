package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.mvpdisplay.contact.ContactPresenter;
import com.bravora.modulemain.mvpdisplay.contact.WarnLogView;

/**
 * The device side of the alarm clip page: which camera and channel the alarm came from, whether
 * it is connected, and "watch the whole recording", which opens the device's playback page at the
 * alarm time.
 */
public class DeviceDisplayPresenter extends BasePresenter<WarnLogView> implements ContactPresenter {

    private DeviceWrapper deviceWrapper;
    private int channel;
    private int from;
    private PlayerController player;
    private final boolean[] statusVisible = new boolean[8];

    @Override
    protected void onAttached() {
    }

    @Override
    public void restoreState(@NonNull Bundle bundle) {
        String uid = bundle.getString("uid_key");
        channel = bundle.getInt("channel", 0);
        from = bundle.getInt("from", 7);
        deviceWrapper = uid == null ? null : DeviceManager.getInstance().findDeviceByUid(uid);
    }

    @Override
    public void attachPlayer(PlayerController playerController) {
        this.player = playerController;
    }

    /** True when the alarm's channel is connected. */
    @Override
    public boolean isConnected() {
        DeviceInstance device = deviceWrapper == null ? null : deviceWrapper.getDevice();
        return device != null && device.isChannelConnected(channel);
    }

    @Override
    public void setStatusVisible(int position, boolean enable) {
        if (position >= 0 && position < statusVisible.length) {
            statusVisible[position] = enable;
        }
    }

    /** The visible status flags as bits, bit n for position n. */
    @Override
    public int getStatus() {
        int status = 0;
        for (int i = 0; i < statusVisible.length; i++) {
            if (statusVisible[i]) {
                status |= 1 << i;
            }
        }
        return status;
    }

    @Override
    public int getFrameRate() {
        return 0;
    }

    /**
     * Opens the device's playback page at the alarm time (seconds): the dual-lens page for
     * dual-lens cameras, the panorama page for panoramic ones, the common page otherwise.
     */
    @Override
    public void playCompleteVideo(int startSeconds, boolean cloud) {
        Context context = getContext();
        if (deviceWrapper == null || context == null) {
            return;
        }
        String target = "com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity";
        if (deviceWrapper.isLensSupportLinkageDevice() || deviceWrapper.isLensNotSupportLinkageDevice()
                || deviceWrapper.isCloseupDevice()) {
            target = "com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity";
        }
        if (deviceWrapper.isPanoramaDev()) {
            target = "com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3";
        }
        Bundle extras = new Bundle();
        extras.putString("uid_key", deviceWrapper.getUID());
        extras.putInt("from", from);
        extras.putInt("timestamp", startSeconds);
        extras.putInt("channel", channel);
        extras.putBoolean("cloud_playback", cloud);
        IRouter request = Router.build(target);
        request.with(extras);
        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        request.go(context);
    }

    @Override
    public void onDestroy() {
        player = null;
        super.onDestroy();
    }
}
