/*
 * View contract for player controls, used as the view type of PlayerPresenter. Presenters drive
 * the controls, title, timeline, buffering and snapshot, start, pause, stop and release,
 * recording, speed, quality, mute, lock, window mode and audio, and ask which features isSupported
 * reports. Required and default members are mixed within pairs: hideControls and showSnapshot must
 * be implemented while showControls and hideSnapshot default to nothing. An implementer that
 * overrides only the required side never reacts to the other.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.modulemain.helper.log.PlayerEventLogger;

import java.util.Map;

/**
 * setFullscreen, release, setPreviewIndex, refreshControls and setAudioEnabled are also required,
 * while pause and play are empty defaults.
 */
public interface PlayerControlView extends MvpView {

    /**
     * 隐藏控制布局
     * */
    void hideControls();

    /**
     * 显示控制布局
     * */
    default void showControls() {
    }

    /**
     * 重新播放
     * */
    default void resetPlayer() {
    }

    /**
     * 开始录像
     * */
    void startRecord();

    /**
     * 停止录像
     * */
    default void stopRecord() {
    }

    /**
     * 显示播放错误
     * */
    void showPlayError(String title, int errorCode, boolean isShow);

    /**
     * 设置播放速度
     * */
    void setSpeed(float multiple);

    /**
     * 显示速度设置菜单
     * */
    void showSpeedMenu();

    /**
     * @return 日志记录器
     */
    default PlayerEventLogger getPlayLogger() {
        // Null by default, so every logging call through it needs a null check unless the view
        // overrides this.
        return null;
    }

    /**
     * 更新流数量

     * @param streamCountList 流数量列表
     * */
    default void updateStreamCounts(Map<Integer, Integer> streamCountList) {
    }

    /** 是否支持指定功能 */
    boolean isSupported(int type);

    /**
     * 设置清晰度
     * */
    void setQuality(int level);

    /**
     * 设置是否静音
     * */
    void setMute(boolean isMute);

    /**
     * 设置是否锁定
     * */
    void setLocked(boolean isLocked);

    /**
     * 显示正在缓冲
     * */
    default void showBuffering() {
    }

    /**
     * 隐藏正在缓冲
     * */
    default void hideBuffering() {
    }

    /**
     * 显示重新播放按钮
     * */
    default void showReplay() {
    }

    /** 停止播放 */
    void stopPlayback();

    /**
     * 显示加载错误
     * */
    void showLoadingError();

    /**
     * 设置窗口模式
     * */
    void setWindowMode(int windowMode);

    /**
     * 显示标题
     * */
    default void showTitle() {
    }

    /**
     * 隐藏标题
     * */
    default void hideTitle() {
    }

    /**
     * 播放音量
     * */
    default void setVolume(float volume) {
    }

    /**
     * 显示时间轴
     * */
    default void showTimeline() {
    }

    /**
     * 隐藏时间轴
     * */
    default void hideTimeline() {
    }

    /**
     * 显示截图
     * */
    void showSnapshot();

    /**
     * 隐藏截图
     * */
    default void hideSnapshot() {
    }

    /**
     * 全屏
     * */
    void setFullscreen(boolean isFullscreen);

    /**
     * 停止、取消播放
     * */
    void release();

    /**
     * 暂停播放
     * */
    default void pause() {
    }

    /**
     * 开始播放
     * */
    default void play() {
    }

    /** 设置预览索引 */
    void setPreviewIndex(int index);

    /**
     * 刷新控制布局
     * */
    void refreshControls();

    /**
     * 设置音频开启状态
     * */
    void setAudioEnabled(boolean isAudioEnabled);

    /**
     * Separate from the required showSnapshot; this one defaults to nothing.
     */
    default void showCapture() {
    }
}
