/*
 * Prepares the single-channel display preview. initData resolves the device wrapper and channel
 * from the bundle, onAttached sets the title and share state, setupPlayer configures a
 * MonitorPlayer for that one channel, and openDisplay routes to a full display screen.
 * initDisplayMode chooses fisheye or normal rendering from the channel's saved pan offset. When
 * there is no saved offset it falls back to getDefaultScene, which derives a scene from the device
 * type bits and the detail JSON. Most methods read deviceWrapper directly, so they need initData
 * to have found the device first.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.player.MonitorPlayer;
import com.dalvafen.device.pojo.DeviceDetailInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.GsonUtil;
import com.bravora.modulemain.mvpdisplay.contact.IDisplayPreviewPresenter;
import com.bravora.modulemain.mvpdisplay.contact.IDisplayPreviewView;

public class DisplayPreviewPresenter extends BasePresenter<IDisplayPreviewView> implements IDisplayPreviewPresenter {
    /**
     * Null when initData finds no device for the uid; in that case onAttached skips its work.
     */
    private DeviceWrapper deviceWrapper;
    private DeviceInstance device;
    private int channel;

    /**
     * 根据设备信息计算默认场景
     */
    private int getDefaultScene() {
        DeviceInfo info = deviceWrapper.getInfo();
        DeviceDetailInfo detailInfo;
        // The detail JSON is parsed only when present; otherwise the type bits alone decide the
        // scene.
        if (!TextUtils.isEmpty(info.getDetail())) {
            detailInfo = GsonUtil.getGson().fromJson(info.getDetail(), DeviceDetailInfo.class);
        } else {
            detailInfo = null;
        }
        // 设备类型补齐为6位二进制，前两位决定场景
        String bits = Integer.toBinaryString(info.getDevicetype());
        // Padding only adds leading zeros, so the first two characters give: types 0–15 start "00"
        // (scene 0), types 16–31 start "01" (180), and 32 and above or any negative type start
        // with 1 (360). For example, type 20 is "10100", padded to "010100", giving 180.
        while (bits.length() < 6) {
            bits = "0" + bits;
        }
        int scene = 0;
        int firstBit = Integer.parseInt(bits.substring(0, 1));
        int secondBit = Integer.parseInt(bits.substring(1, 2));
        int typeScene = firstBit == 1 ? 360 : 180;
        if (firstBit != 0 || secondBit != 0) {
            scene = typeScene;
        }
        if (detailInfo != null) {
            int detailScene = detailInfo.getDeviceInfo().getScene();
            // The detail scene wins when it is 720, when it equals the type-derived scene, or when
            // the type is -1; otherwise the type-derived scene is returned. For example, type 40
            // (360) with detail scene 180 returns 360.
            if (detailScene != 720 && detailScene != scene && info.getDevicetype() != -1) {
                return scene;
            }
            return detailScene;
        }
        return scene;
    }

    private void updateTitle() {
        // Multi-on-single devices are titled by the channel's camera name; other devices by the
        // device nickname.
        String name = deviceWrapper.isMultiOnSingle() ? deviceWrapper.getCameraInfo(channel).getName() : deviceWrapper.getInfo().getNickname();
        getView().setTitle(name);
    }

    @Override
    public void setupPlayer(MonitorPlayer player) {
        player.setChannelCount(deviceWrapper.getChannelCount());
        // Sets a single-screen layout on page 0 showing only the chosen channel, with zoom, scroll
        // and double tap switched off.
        player.setSplitScreen(0);
        player.setPageIndex(0);
        player.setSelectedChannel(channel);
        player.bindChannel(channel);
        player.setChannelEnabled(true, channel);
        player.setZoomEnabled(false);
        player.setScrollEnabled(false);
        initDisplayMode(player);
        player.setDoubleTapEnabled(false);
        getView().getDisplayController().setUid(deviceWrapper.getUID());
        getView().getDisplayController().setModel(deviceWrapper.getModel());
        // A failure to refresh camera settings is only printed, so onPlayerReady still fires.
        try {
            device.getCamera(channel).getCameraOptions().refreshSettings();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        getView().onPlayerReady();
    }

    @Override
    protected void onAttached() {
        if (deviceWrapper == null) {
            return;
        }
        updateTitle();
        checkSharePermission();
    }

    public void initDisplayMode(MonitorPlayer player) {
        boolean multiOnSingle = deviceWrapper.isMultiOnSingle();
        int panoramaType = 1;
        // A device with several channels that is not multi-on-single always uses normal mode and
        // skips the scene logic.
        if (!multiOnSingle && deviceWrapper.getChannelCount() != 1) {
            player.useNormalMode();
            return;
        }
        int scene = deviceWrapper.getDisplay().getDisplaySettings().getPanOffset(channel);
        // An offset of -1 triggers the computed default, and a serial containing "JAS" then forces
        // scene 0.
        if (scene == -1) {
            scene = getDefaultScene();
            if (!TextUtils.isEmpty(deviceWrapper.getSerialID()) && deviceWrapper.getSerialID().contains("JAS")) {
                scene = 0;
            }
        }
        boolean halfSphere;
        // Scene 180 gives a half sphere with panorama type 1; 360 and 720 keep type 1 without a
        // half sphere; any other value gives type 0. For example, scene 0 gives type 0 in normal
        // mode.
        if (scene != 180) {
            if (scene != 360 && scene != 720) {
                panoramaType = 0;
            }
            halfSphere = false;
        } else {
            halfSphere = true;
        }
        // Any positive scene, even one outside 180, 360 and 720, selects fisheye mode.
        if (scene > 0) {
            player.useFishEyeMode();
        } else {
            player.useNormalMode();
        }
        player.setDistortionCorrection(false, channel);
        player.setPanoramaType(panoramaType);
        player.setHalfSphere(halfSphere);
    }

    public void checkSharePermission() {
        if (deviceWrapper.isFromShare()) {
            // setShareCapability is called only for shared devices.
            boolean allowed = deviceWrapper.getShare().containsFlags(2);
            getView().setShareCapability(allowed);
        }
    }

    @Override
    public void initData(@NonNull Bundle bundle) {
        String uid = bundle.getString("uid_key");
        // Bundle.getInt returns 0 when "channel" is absent.
        channel = bundle.getInt("channel");
        DeviceWrapper wrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        deviceWrapper = wrapper;
        if (wrapper != null) {
            device = wrapper.getDevice();
        }
    }

    @Override
    public boolean isLinkageDevice() {
        return deviceWrapper.isLensSupportLinkageDevice() || deviceWrapper.isLensNotSupportLinkageDevice();
    }

    @Override
    public int getScene() {
        // Returns the raw saved offset, which can be -1, unlike the resolved scene used by
        // initDisplayMode.
        return deviceWrapper.getDisplay().getDisplaySettings().getPanOffset(channel);
    }

    @Override
    public void openDisplay(int timestamp, boolean fromEvent) {
        // Linkage devices always open the dual-camera screen. Other devices open the X35 common
        // screen when that style is enabled and the device is not panoramic, and the V3 screen
        // otherwise.
        String path = !deviceWrapper.isLensSupportLinkageDevice() && !deviceWrapper.isLensNotSupportLinkageDevice()
                ? ListConstants.X35_STYLE_ENABLED && !deviceWrapper.isPanoramaDev()
                ? "com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity"
                : "com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3"
                : "com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity";
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", deviceWrapper.getUID());
        // from is 21 when opened from an event and 7 otherwise; timestamp and channel pass through
        // unchanged.
        bundle.putInt("from", fromEvent ? 21 : 7);
        bundle.putInt("timestamp", timestamp);
        bundle.putInt("channel", channel);
        IRouter router = Router.build(path);
        router.with(bundle);
        // An existing instance of the target screen is reused, and the screens above it are cleared.
        router.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        router.go(getContext());
    }
}
