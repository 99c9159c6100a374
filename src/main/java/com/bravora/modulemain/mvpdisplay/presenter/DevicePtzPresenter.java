package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.ptz.PtzController;
import com.dalvafen.bussiness.device.ptz.PtzPreset;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.modulemain.mvpdisplay.contact.PtzPresenter;
import com.bravora.modulemain.mvpdisplay.contact.PtzView;

import java.util.List;

/**
 * Pan, tilt, zoom, presets and cruise of one camera channel. The live pages create it with their
 * arguments ("uid_key", "channel") and drive it from the direction pad, the sensor and the preset
 * panels; the commands go to the channel's {@link PtzController}.
 */
public class DevicePtzPresenter extends BasePresenter<PtzView> implements PtzPresenter {

    /** Preset numbers 1 to 6 are kept by some cameras for their own use. */
    static final int RESERVED_PRESETS = 6;
    /** The highest preset number when the camera does not report one. */
    static final int DEFAULT_MAX_PRESET = 255;

    private String uid;
    private int channel;
    private int channelCount = 1;
    private boolean moving;
    private boolean cruising;
    private boolean presetRunning;
    private boolean visible = true;
    private boolean optionApplied;
    private boolean confirmSkipped;
    private int presetCount;
    private int ptzMode;
    private boolean modeOff;

    @Override
    protected void onAttached() {
    }

    // ---- arguments ----

    @Override
    public void restoreState(@NonNull Bundle data) {
        uid = data.getString("uid_key");
        channel = data.getInt("channel", 0);
    }

    @Override
    public void setArguments(Bundle args) {
        if (args != null) {
            restoreState(args);
        }
    }

    @Override
    public void init(Bundle args) {
        setArguments(args);
    }

    @Override
    public void initArguments(Bundle args) {
        setArguments(args);
    }

    @Override
    public void setChannel(int channel) {
        if (this.channel != channel) {
            stop();
            this.channel = channel;
        }
    }

    @Override
    public void setChannelCount(int count) {
        setChannel(count);
    }

    @Override
    public String getDeviceUid() {
        return uid;
    }

    private DeviceWrapper getWrapper() {
        return TextUtils.isEmpty(uid) ? null : DeviceManager.getInstance().findDeviceByUid(uid);
    }

    private DeviceOptions getOptions() {
        DeviceWrapper wrapper = getWrapper();
        DeviceInstance device = wrapper == null ? null : wrapper.getDevice();
        return device == null ? null : device.getOptions();
    }

    /** The channel's PTZ controller, null when the device is unknown. */
    PtzController getController() {
        DeviceWrapper wrapper = getWrapper();
        DeviceInstance device = wrapper == null ? null : wrapper.getDevice();
        if (device == null) {
            return null;
        }
        DeviceController controller = device.getChannel(channel);
        return controller == null ? null : controller.createPtzController();
    }

    // ---- support ----

    @Override
    public boolean isPtzEnabled() {
        DeviceOptions options = getOptions();
        Boolean ptz = options == null ? null : options.supportsPtz();
        return ptz == null ? getController() != null : ptz;
    }

    public boolean isPtzSupported() {
        return isPtzEnabled();
    }

    @Override
    public boolean isPtzSupported(boolean notify) {
        boolean supported = isPtzEnabled();
        if (notify && getView() != null) {
            if (supported) {
                getView().showPtzControls();
            } else {
                getView().hidePtz();
            }
        }
        return supported;
    }

    @Override
    public boolean isPanEnabled() {
        return isPtzEnabled();
    }

    @Override
    public boolean isTiltEnabled() {
        return isPtzEnabled();
    }

    @Override
    public boolean isReady() {
        return getController() != null;
    }

    /**
     * With load set, the preset list is fetched too and shown when it arrives.
     */
    @Override
    public boolean isReady(boolean load) {
        boolean ready = isReady();
        if (ready && load) {
            loadPresets();
        }
        return ready;
    }

    @Override
    public boolean canMove() {
        return isReady() && !cruising;
    }

    @Override
    public boolean canControl(boolean notify) {
        return canMove();
    }

    @Override
    public boolean checkPtz(boolean notify) {
        return isPtzSupported(notify);
    }

    @Override
    public boolean isActive() {
        return isViewAttached() && isReady();
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean applyOption(boolean hasOption) {
        optionApplied = hasOption;
        return optionApplied && isPtzEnabled();
    }

    @Override
    public boolean isCruiseSupported() {
        DeviceOptions options = getOptions();
        Boolean cruise = options == null ? null : options.supportsCruise();
        return cruise != null && cruise;
    }

    @Override
    public boolean supportCruise() {
        return isCruiseSupported();
    }

    @Override
    public boolean supportsCruise() {
        return isCruiseSupported();
    }

    @Override
    public boolean isAutoCruise() {
        DeviceOptions options = getOptions();
        Boolean enabled = options == null ? null : options.isCruiseEnabled(true);
        return enabled != null && enabled;
    }

    @Override
    public boolean supportSetting() {
        return isPtzEnabled() && channelCount == 1;
    }

    @Override
    public boolean isPreciseSupported() {
        DeviceOptions options = getOptions();
        Boolean presets = options == null ? null : options.supportsPresetPoints();
        return presets != null && presets;
    }

    @Override
    public boolean isPtzProEnabled() {
        return isPreciseSupported();
    }

    @Override
    public boolean isPtzProSupported() {
        return isPreciseSupported();
    }

    // ---- movement ----

    @Override
    public boolean isMoving() {
        return moving;
    }

    private boolean startMove() {
        if (!canMove()) {
            return false;
        }
        moving = true;
        presetRunning = false;
        return true;
    }

    @Override
    public void moveUp() {
        if (startMove()) {
            PtzController ptz = getController();
            if (ptz.isVerticalReverse()) {
                ptz.tiltDown();
            } else {
                ptz.tiltUp();
            }
        }
    }

    @Override
    public void moveDown() {
        if (startMove()) {
            PtzController ptz = getController();
            if (ptz.isVerticalReverse()) {
                ptz.tiltUp();
            } else {
                ptz.tiltDown();
            }
        }
    }

    @Override
    public void moveLeft() {
        if (startMove()) {
            PtzController ptz = getController();
            if (ptz.isHorizontalReverse()) {
                ptz.panRight();
            } else {
                ptz.panLeft();
            }
        }
    }

    @Override
    public void moveRight() {
        if (startMove()) {
            PtzController ptz = getController();
            if (ptz.isHorizontalReverse()) {
                ptz.panLeft();
            } else {
                ptz.panRight();
            }
        }
    }

    @Override
    public void turnUp() {
        moveUp();
    }

    @Override
    public void turnDown() {
        moveDown();
    }

    @Override
    public void turnLeft() {
        moveLeft();
    }

    @Override
    public void turnRight() {
        moveRight();
    }

    @Override
    public void zoomIn() {
        if (startMove()) {
            getController().zoomIn();
        }
    }

    @Override
    public void zoomOut() {
        if (startMove()) {
            getController().zoomOut();
        }
    }

    /** The scale-decrease button: one step (1.0) or held (below 1). */
    @Override
    public void setRotation(float... values) {
        zoomOut();
    }

    /** The scale-increase button. */
    @Override
    public void setTilt(float... values) {
        zoomIn();
    }

    @Override
    public void stopScale() {
        stop();
    }

    @Override
    public void focusNear() {
        if (startMove()) {
            getController().irisOpen();
        }
    }

    @Override
    public void focusFar() {
        if (startMove()) {
            getController().irisClose();
        }
    }

    @Override
    public void focusIn() {
        focusNear();
    }

    @Override
    public void focusOut() {
        focusFar();
    }

    @Override
    public void setFocus(int focus) {
        setPreset(focus);
    }

    @Override
    public void startFocus() {
        focusNear();
    }

    @Override
    public void stopFocus() {
        stop();
    }

    @Override
    public void setFocusMode(int mode) {
        PtzController ptz = getController();
        if (ptz != null) {
            ptz.setAutoFocus(mode != 0);
        }
    }

    @Override
    public boolean isFocusLocked() {
        PtzController ptz = getController();
        return ptz != null && ptz.isFocusZoom();
    }

    @Override
    public void stop() {
        PtzController ptz = getController();
        if (ptz != null && moving) {
            ptz.stop();
        }
        moving = false;
    }

    @Override
    public void startPtz() {
        PtzController ptz = getController();
        if (ptz != null) {
            ptz.onPtzStart();
        }
    }

    @Override
    public void stopPtz() {
        stop();
        PtzController ptz = getController();
        if (ptz != null) {
            ptz.onPtzStop();
        }
        loadPresets();
    }

    @Override
    public void resetPosition() {
        PtzController ptz = getController();
        if (ptz != null) {
            moving = false;
            ptz.resetAll();
        }
    }

    @Override
    public void resetPtz() {
        stop();
        resetCruise();
        presetRunning = false;
    }

    @Override
    public void reloadPtz() {
        resetPtz();
        initView();
    }

    @Override
    public void flipDirection() {
        PtzController ptz = getController();
        if (ptz != null) {
            ptz.setHorizontalReverse(!ptz.isHorizontalReverse());
        }
    }

    @Override
    public void flipPtz() {
        PtzController ptz = getController();
        if (ptz != null) {
            ptz.setVerticalReverse(!ptz.isVerticalReverse());
        }
    }

    @Override
    public void setPtzMode(int mode) {
        ptzMode = mode;
    }

    /** The pages' PTZ mode switch: on for a camera with PTZ until the user turns it off. */
    @Override
    public boolean isModeOn(boolean notify) {
        return !modeOff && (ptzMode != 0 || isPtzSupported(notify));
    }

    @Override
    public void toggleMode() {
        modeOff = !modeOff;
    }

    @Override
    public boolean isConfirmSkipped() {
        return confirmSkipped;
    }

    @Override
    public void skipConfirm() {
        confirmSkipped = true;
    }

    // ---- speed ----

    @Override
    public void setSpeed(int speed) {
        PtzController ptz = getController();
        if (ptz != null) {
            ptz.setSpeed(speed, channel);
        }
    }

    @Override
    public void setPtzSpeedLevel(int level) {
        callPreset(level);
    }

    @Override
    public void querySpeed() {
        PtzController ptz = getController();
        if (ptz != null && getView() != null) {
            getView().setPtzSpeed(ptz.getSpeed());
        }
    }

    // ---- presets ----

    @Override
    public void loadPresets() {
        PtzController ptz = getController();
        if (ptz == null) {
            return;
        }
        ptz.loadPresets(hasPresets -> {
            presetCount = ptz.getPresetCount();
            if (getView() != null) {
                getView().showPresets(ptz.getPresets(), ptz.getCurrentPresetName());
            }
        });
    }

    @Override
    public void refreshPresets() {
        loadPresets();
    }

    @Override
    public void openPresetMenu() {
        loadPresets();
    }

    @Override
    public void hidePresetMenu() {
        presetRunning = false;
    }

    @Override
    public boolean isPresetLoaded() {
        PtzController ptz = getController();
        return ptz != null && ptz.isPresetsLoaded();
    }

    @Override
    public boolean hasPreset() {
        PtzController ptz = getController();
        return ptz != null && ptz.hasPresets();
    }

    @Override
    public boolean hasPresets() {
        return hasPreset();
    }

    @Override
    public boolean hasPresetsToClear() {
        return hasPreset();
    }

    @Override
    public void setPresetCount(int count) {
        PtzController ptz = getController();
        if (ptz != null && getView() != null) {
            ptz.setNewPresetPosition(count);
            getView().showPresetDialog(true, FileUtils.getPresetCachePath(uid + "_" + count + ".jpeg"));
        }
    }

    @Override
    public int getPresetCount() {
        PtzController ptz = getController();
        return ptz != null && ptz.isPresetsLoaded() ? ptz.getPresetCount() : presetCount;
    }

    @Override
    public boolean isLimitReached() {
        return getPresetCount() >= getMaxPreset();
    }

    @Override
    public String getPresetName() {
        PtzController ptz = getController();
        return ptz == null ? null : ptz.getCurrentPresetName();
    }

    @Override
    public PtzPreset getPresetByName(String presetName) {
        PtzController ptz = getController();
        return ptz == null || presetName == null ? null : ptz.addPreset(presetName);
    }

    @Override
    public boolean hasPresetNamed(String newName) {
        PtzController ptz = getController();
        return ptz != null && ptz.getPresetByName(newName) != null;
    }

    @Override
    public int getPresetIndex(int index) {
        PtzController ptz = getController();
        List<PtzPreset> presets = ptz == null ? null : ptz.getPresets();
        if (presets == null || index < 0 || index >= presets.size()) {
            return -1;
        }
        return presets.get(index).getPosition();
    }

    /** Turns the camera to a preset position. */
    @Override
    public void callPreset(int position) {
        PtzController ptz = getController();
        if (ptz == null || position < 0) {
            return;
        }
        if (cruising) {
            stopCruise();
        }
        moving = false;
        presetRunning = true;
        ptz.goToPreset(position);
        if (getView() != null) {
            getView().setPresetIndex(position, false);
        }
    }

    @Override
    public void startPreset(int position) {
        callPreset(position);
    }

    @Override
    public void selectPreset(int position) {
        callPreset(position);
    }

    @Override
    public void setPresetIndex(int position) {
        PtzController ptz = getController();
        if (ptz != null && position >= 0) {
            ptz.removePreset(position);
        }
    }

    /** Stores the camera's present position under a preset number. */
    @Override
    public void setPreset(int position) {
        PtzController ptz = getController();
        if (ptz == null || position < 0) {
            return;
        }
        ptz.savePreset(position);
    }

    @Override
    public boolean togglePreset(boolean show) {
        if (!isReady()) {
            return false;
        }
        if (show) {
            loadPresets();
        } else {
            presetRunning = false;
        }
        return true;
    }

    @Override
    public void stopPreset() {
        presetRunning = false;
        stop();
    }

    @Override
    public boolean isPresetRunning() {
        return presetRunning;
    }

    @Override
    public void clearPresets() {
        PtzController ptz = getController();
        if (ptz != null) {
            ptz.clearPresets();
            presetCount = 0;
        }
    }

    @Override
    public int getCurrentPreset() {
        return getMaxPreset();
    }

    @Override
    public int getMinPreset() {
        return isFullPresetRange() ? 1 : RESERVED_PRESETS + 1;
    }

    @Override
    public int getMaxPreset() {
        DeviceOptions options = getOptions();
        Integer max = options == null ? null : options.getMaxPresetCount();
        return max == null || max <= 0 ? DEFAULT_MAX_PRESET : max;
    }

    /** True when every preset number may be used, none being kept by the camera. */
    @Override
    public boolean isFullPresetRange() {
        return isPreciseSupported();
    }

    // ---- cruise ----

    @Override
    public boolean isCruising() {
        return cruising;
    }

    @Override
    public void startCruise() {
        PtzController ptz = getController();
        if (ptz == null) {
            return;
        }
        stop();
        cruising = true;
        ptz.startAutoScan();
        if (getView() != null) {
            getView().showCruise();
        }
    }

    @Override
    public void stopCruise() {
        PtzController ptz = getController();
        boolean was = cruising;
        cruising = false;
        if (ptz != null && was) {
            ptz.stopAutoScan();
        }
        if (getView() != null && was) {
            getView().stopCruise();
        }
    }

    @Override
    public void setCruiseEnabled(boolean cruiseEnabled, int allTime) {
        if (cruiseEnabled) {
            startCruise();
        } else {
            stopCruise();
        }
    }

    @Override
    public void resetCruise() {
        stopCruise();
    }

    // ---- page life ----

    @Override
    public void initView() {
        if (getView() == null) {
            return;
        }
        boolean enabled = isPtzEnabled();
        getView().setPtzFlags(isPanEnabled(), isTiltEnabled());
        getView().setPtzEnabled(enabled);
        getView().setPtzVisible(enabled);
    }

    @Override
    public void resumeView() {
        visible = true;
        initView();
    }

    @Override
    public void destroyView() {
        visible = false;
        stop();
        stopCruise();
    }

    /** The "more" menu was confirmed: the PTZ panel is shown when the camera has one. */
    public void onMoreMenuConfirmed() {
        if (getView() == null) {
            return;
        }
        if (isPtzEnabled()) {
            getView().showPtzControls();
        } else {
            getView().hidePtz();
        }
    }

    @Override
    public void openSetting() {
        Context context = getContext();
        if (context == null || TextUtils.isEmpty(uid)) {
            return;
        }
        IRouter router = Router.build("com.bravora.modulemain.x350.view.X35DevSettingPtzActivity");
        router.with("uid_key", uid);
        router.with("channel", channel);
        router.go(context);
    }

    @Override
    public void openSettings() {
        openSetting();
    }

    @Override
    public void openPresetSettings() {
        openSetting();
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }
}
