/*
 * View contract for a device's video field. Presenters hand it a PlayerController, size, position,
 * index, status, mode and timeout, and read back its GLTextureView or GLSurfaceViewOrg. The menu,
 * name, flag, clear and reset members must be implemented. The list display, message, extra
 * bindDevice forms, renderer and player-layout callbacks are empty defaults.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.app.jagles.video.GLFrameProducer;
import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

public interface DeviceFieldView extends MvpView {


    GLTextureView getTextureView();

    void setDeviceTimeout(boolean enable, long timeout);

    void setDeviceStatus(int status);

    void setDeviceMode(int mode);

    default void showDeviceList() {
    }

    void hideDeviceMenu();

    void showDeviceMenu();

    /** 刷新设备 */
    void refreshDevice();

    void setDeviceSize(int width, int height);

    void setDevicePosition(int x, int y);

    void setDeviceEnabled(boolean enabled);

    GLSurfaceViewOrg getSurfaceView();

    void clearDeviceInfo();

    /** 重置设备 */
    void resetDevice();

    void setPlayerController(PlayerController player);

    void setDeviceIndex(int index);

    /**
     * setFrameProducer and setRenderHelper both take a GLFrameProducer and both default to
     * nothing; overriding one leaves the other a no-op.
     */
    default void setFrameProducer(GLFrameProducer producer) {
    }

    default void showDeviceMessage(boolean refreshing, String cloudAlarmUrl, boolean error) {
    }

    void bindDeviceName(DeviceWrapper deviceWrapper, String renameChannel);

    default void bindDevice(DeviceWrapper deviceWrapper, int channel, boolean isMulti) {
    }

    void setDeviceFlags(boolean isShowIcon, boolean isScreenTimeoutEnabled);

    default void bindDevice2(DeviceWrapper appWrapper, int localChannel, boolean hasAsyncPlayback) {
    }

    default void setRenderHelper(GLFrameProducer arg0) {
    }
    default void onPlayerLayoutChanged() {
    }
    default void showPlayLoading() {
    }
}
