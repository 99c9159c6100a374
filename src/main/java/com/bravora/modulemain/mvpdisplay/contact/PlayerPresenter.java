package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayerController;
import com.bravora.commonutils.mvpbase.Presenter;

/**
 * Presenter that drives PlayerControlView and holds a bound PlayerController.
 */
public interface PlayerPresenter extends Presenter<PlayerControlView> {

    /**
     * 初始化播放器
     */
    default void initPlayer() {
    }

    /**
     * 绑定播放器
     */
    default void bindPlayer(PlayerController playerController, boolean isReset, boolean isAlert) {
    }

    /**
     * The seek target is an int, in the same units that getPosition returns.
     */
    void seekTo(int seekTime);

    /**
     * 设置滑动进度
     */
    void setProgress(int progress);

    /**
     * 设置播放音量
     */
    default void setVolume(int volume) {
    }

    /**
     * The int mode is interpreted by the implementation.
     */
    void setDisplayMode(int mode);

    /**
     * Called when the player reports it is ready.
     */
    void handleReady();

    /**
     * 重新连接
     */
    void reconnect();

    /**
     * 恢复数据
     *
     * @param data 数据
     */
    void restoreState(@NonNull Bundle data);

    /**
     * 判断是否在播放
     *
     * @return true：正在播放
     */
    boolean isPlaying();

    /**
     * 判断是否在录制
     *
     * @return true：正在录制
     */
    boolean isRecording();

    /**
     * 判断是否在缓存
     *
     * @return true：正在缓存
     */
    boolean isBuffering();

    /**
     * 判断是否暂停
     *
     * @return true：暂停
     */
    boolean isPaused();

    /**
     * 获取当前进度
     *
     * @return 当前进度
     */
    int getPosition();

    /**
     * 判断是否是直播
     *
     * @return true：直播
     */
    boolean isLive();

    /**
     * 设置自动播放
     *
     * @param isAutoPlay true，自动播放
     */
    void setAutoPlay(boolean isAutoPlay);

    /**
     * 销毁播放器
     */
    void destroyPlayer();

    /**
     * Fullscreen state is queried here, while the view sets it through setFullscreen.
     */
    boolean isFullscreen();

    default void attachPlayer(PlayerController arg0, boolean arg1, boolean arg2) {
    }

    default boolean canSwitchLightMode() {
        return false;
    }

    default void connect() {
    }

    default int getChannel() {
        return 0;
    }

    default boolean isDoorbell() {
        return false;
    }

    default boolean isDoubleLight() {
        return false;
    }

    default boolean isMultiChannel() {
        return false;
    }

    default void loadStreamCounts() {
    }

    default boolean needConnectPrompt() {
        return false;
    }

    default void selectStream(int arg0) {
    }

    default void setChannel(int arg0) {
    }

    default void setLayoutOffset(int arg0) {
    }

    default void setPreviewMode(int arg0) {
    }

    default void setScreenMode(int arg0) {
    }

    default void start() {
    }

    default boolean supportsPlayback() {
        return false;
    }

    default void switchLightMode(boolean arg0) {
    }

    default String getEventKey() {
        return null;
    }
    default Object getPageExtras(Bundle bundle) {
        return null;
    }
    default void initPlayerControls() {
    }
    default void onPlayerAttached(PlayerController controller, boolean applyMode, boolean applyRotate) {
    }
}
