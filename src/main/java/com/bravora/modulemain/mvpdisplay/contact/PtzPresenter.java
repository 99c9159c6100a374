package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.ptz.PtzPreset;
import com.bravora.commonutils.mvpbase.Presenter;

/**
 * PTZ presenter covering presets, cruise, focus and movement.
 */
public interface PtzPresenter extends Presenter<PtzView> {

    /**
     * Check this before naming a preset to avoid duplicate names.
     */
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
     * Varargs, so any number of values, including none, can be passed.
     */
    void setRotation(float... values);

    void setTilt(float... values);

    void startPreset(int index);

    void setPresetIndex(int index);

    void setPtzSpeedLevel(int level);

    void setFocusMode(int mode);

    /**
     * Cruise is switched on or off together with an int duration parameter.
     */
    void setCruiseEnabled(boolean cruiseEnabled, int allTime);

    void initView();

    void stopPreset();

    void resumeView();

    void destroyView();

    boolean isVisible();

    boolean isActive();

    boolean applyOption(boolean hasOption);

    boolean isReady();

    void clearPresets();

    PtzPreset getPresetByName(String presetName);

    boolean isAutoCruise();

    /** 是否巡航 */
    boolean isCruising();

    void resetCruise();

    int getPresetIndex(int index);

    void startCruise();

    void stopCruise();

    void stop();

    void resetPtz();

    /**
     * The minimum and maximum bound the valid preset numbers that getCurrentPreset can report.
     */
    int getMinPreset();

    int getMaxPreset();

    int getCurrentPreset();

    void restoreState(@NonNull Bundle data);

    void openPresetMenu();
}
