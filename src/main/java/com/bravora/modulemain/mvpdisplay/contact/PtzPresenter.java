/*
 * Presenter contract that drives a PtzView for pan, tilt, focus, presets and cruise. Its required
 * members cover preset lookup by name and index, preset count and range, movement and focus,
 * cruise start and stop, speed level and Bundle restore. A long tail of defaults covers direction
 * steps, zoom, focus steps, mode switches and capability checks, which answer false or null and do
 * nothing until overridden.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.ptz.PtzPreset;
import com.bravora.commonutils.mvpbase.Presenter;

public interface PtzPresenter extends Presenter<PtzView> {

    boolean hasPresetNamed(String newName);

    void hidePresetMenu();

    void loadPresets();

    /** 加载预置位 */
    void refreshPresets();

    void setPresetCount(int count);

    /** 预置点数量 */
    int getPresetCount();

    /** 获取当前预置点 */
    String getPresetName();

    boolean hasPreset();

    /** 是否支持云台移动 */
    boolean isPanEnabled();

    /** 是否支持云台倾斜(TILT) */
    boolean isTiltEnabled();

    /** 是否正在移动 */
    boolean isMoving();

    boolean canMove();

    boolean isPresetLoaded();

    void resetPosition();

    boolean isPtzEnabled();

    boolean isPresetRunning();

    void stopFocus();

    void startFocus();

    void setFocus(int focus);

    /**
     * Varargs: a caller may pass any number of floats, none included, and the implementation
     * receives an array, of length 0 for setRotation().
     */
    void setRotation(float... values);

    /**
     * The same varargs rule as setRotation applies.
     */
    void setTilt(float... values);

    void startPreset(int index);

    void setPresetIndex(int index);

    void setPtzSpeedLevel(int level);

    void setFocusMode(int mode);

    void setCruiseEnabled(boolean cruiseEnabled, int allTime);

    void initView();

    void stopPreset();

    void resumeView();

    void destroyView();

    boolean isVisible();

    boolean isActive();

    boolean applyOption(boolean hasOption);

    /**
     * Overloaded by isReady(boolean load) below; this form takes no load flag.
     */
    boolean isReady();

    /**
     * With load set, the preset list is fetched too and shown when it arrives.
     */
    boolean isReady(boolean load);

    void clearPresets();

    PtzPreset getPresetByName(String presetName);

    boolean isAutoCruise();

    /** 是否巡航 */
    boolean isCruising();

    void resetCruise();

    int getPresetIndex(int index);

    void startCruise();

    void stopCruise();

    /**
     * Required, while stopPtz and stopScale are empty defaults, so a caller using either of those
     * on a stock implementation stops nothing.
     */
    void stop();

    void resetPtz();

    /**
     * getMinPreset, getMaxPreset and getCurrentPreset are separate required ints, and the
     * interface enforces no order between them.
     */
    int getMinPreset();

    int getMaxPreset();

    int getCurrentPreset();

    void restoreState(@NonNull Bundle data);

    void openPresetMenu();

    default void callPreset(int arg0) {
    }

    /**
     * canControl, checkPtz, isModeOn and isPtzSupported take a boolean that the defaults ignore,
     * giving false for true and false alike.
     */
    default boolean canControl(boolean arg0) {
        return false;
    }

    default boolean checkPtz(boolean arg0) {
        return false;
    }

    default void flipDirection() {
    }

    default void flipPtz() {
    }

    /**
     * focusFar, focusIn, focusNear and focusOut are empty defaults, while startFocus, stopFocus
     * and setFocus above are required.
     */
    default void focusFar() {
    }

    default void focusIn() {
    }

    default void focusNear() {
    }

    default void focusOut() {
    }

    default String getDeviceUid() {
        return null;
    }

    default boolean hasPresets() {
        return false;
    }

    default boolean hasPresetsToClear() {
        return false;
    }

    /**
     * init, initArguments and setArguments each take a Bundle and do nothing by default; only
     * restoreState, which needs a non-null Bundle, is required.
     */
    default void init(Bundle arg0) {
    }

    default void initArguments(Bundle arg0) {
    }

    default boolean isConfirmSkipped() {
        return false;
    }

    /**
     * isCruiseSupported, supportCruise and supportsCruise are three separate defaults, all false,
     * so overriding one leaves the other two false.
     */
    default boolean isCruiseSupported() {
        return false;
    }

    default boolean isFocusLocked() {
        return false;
    }

    default boolean isFullPresetRange() {
        return false;
    }

    default boolean isLimitReached() {
        return false;
    }

    default boolean isModeOn(boolean arg0) {
        return false;
    }

    default boolean isModeSwitchHidden() {
        return false;
    }

    default boolean isPreciseSupported() {
        return false;
    }

    default boolean isPtzProEnabled() {
        return false;
    }

    default boolean isPtzProSupported() {
        return false;
    }

    default boolean isPtzSupported(boolean arg0) {
        return false;
    }

    default boolean isResetSupported() {
        return false;
    }

    default boolean isScreenSwitchDisabled() {
        return false;
    }

    /**
     * The four move methods and the four turn methods below are separate empty defaults;
     * overriding one set leaves the other doing nothing.
     */
    default void moveDown() {
    }

    default void moveLeft() {
    }

    default void moveRight() {
    }

    default void moveUp() {
    }

    default void openGallery() {
    }

    default void openGuide() {
    }

    default void openPresetSettings() {
    }

    /**
     * openSetting and openSettings are distinct empty defaults.
     */
    default void openSetting() {
    }

    default void openSettings() {
    }

    default void querySpeed() {
    }

    default void reloadPtz() {
    }

    default void selectPreset(int arg0) {
    }

    default void setArguments(Bundle arg0) {
    }

    default void setChannel(int arg0) {
    }

    default void setChannelCount(int arg0) {
    }

    default void setPreset(int arg0) {
    }

    default void setPtzMode(int arg0) {
    }

    default void setSpeed(int arg0) {
    }

    default void skipConfirm() {
    }

    default void startPtz() {
    }

    default void stopPtz() {
    }

    default void stopScale() {
    }

    default boolean supportCruise() {
        return false;
    }

    default boolean supportSetting() {
        return false;
    }

    default boolean supportsCruise() {
        return false;
    }

    default boolean supportsGallery() {
        return false;
    }

    default boolean supportsLinkage() {
        return false;
    }

    default void toggleMode() {
    }

    /**
     * Default false whichever flag is passed.
     */
    default boolean togglePreset(boolean arg0) {
        return false;
    }

    default void turnDown() {
    }

    default void turnLeft() {
    }

    default void turnRight() {
    }

    default void turnUp() {
    }

    /**
     * zoomIn and zoomOut both do nothing until overridden.
     */
    default void zoomIn() {
    }

    default void zoomOut() {
    }
}
