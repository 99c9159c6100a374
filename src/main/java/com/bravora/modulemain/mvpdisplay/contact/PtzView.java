/*
 * View contract that a PtzPresenter drives, as its type argument. Every member is a default, so a
 * view overrides only the visibility, flag, preset list, dialog, cruise, speed and release
 * callbacks it shows. getSurfaceView returns null by default.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.dalvafen.bussiness.device.ptz.PtzPreset;
import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

import java.util.List;

public interface PtzView extends MvpView {

    default GLSurfaceViewOrg getSurfaceView() {
        return null;
    }

    default void setPtzVisible(boolean visible) {
    }

    /** 设置是否支持移动或其它 */
    default void setPtzFlags(boolean isPanEnabled, boolean isTiltEnabled) {
    }

    /**
     * 设置是否开启云镜
     *
     * @param isEnabled true：支持
     */
    default void setPtzEnabled(boolean isEnabled) {
    }

    /**
     * 显示预置位列表
     *
     * @param presetList 预置位列表
     * @param presetName 预置位名称
     */
    default void showPresets(List<PtzPreset> presetList, String presetName) {
    }

    /** 显示巡航状态 */
    default void showCruise() {
    }

    /**
     * 停止巡航任务
     */
    default void stopCruise() {
    }

    /**
     * 云镜转动
     *
     * @param speed 转动的速度
     */
    default void setPtzSpeed(int speed) {
    }

    /**
     * The presenter's setPresetIndex takes only the int, while this view form adds an isReset
     * flag.
     */
    default void setPresetIndex(int index, boolean isReset) {
    }

    default void showPresetDialog(boolean isAdd, String s) {
    }

    /** 云镜控制 */
    default void showPtzControls() {
    }

    default void releasePtz() {
    }
    /**
     * 云镜不支持
     */
    default void hidePtz() {
    }
}
