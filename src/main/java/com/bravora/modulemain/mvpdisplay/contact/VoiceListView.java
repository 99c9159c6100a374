package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.modulemain.pojo.WarnVoiceListInfo;

import java.util.List;

/**
 * Contract for the voice-message list screen. The presenter calls these methods and the screen
 * implements them.
 */
public interface VoiceListView extends MvpView {

    /**
     * 设置是否在录制
     *
     * @param isRecord true：正在录制
     */
    void setRecording(boolean isRecord);

    /**
     * 设置是否正在播放
     *
     * @param isPlaying true：正在播放
     */
    void setPlaying(boolean isPlaying);

    /**
     * 刷新历史留言列表
     *
     * @param list 留言列表数据
     * @param playItem 正在播放的留言
     */
    void showVoiceList(List<WarnVoiceListInfo.VoiceListData> list, WarnVoiceListInfo.VoiceListData playItem);

    /**
     * 刷新空留言列表
     */
    void showEmpty();

    /**
     * 显示Loading层
     */
    void showLoading();

    /**
     * 隐藏Loading层，并显示相应的消息
     *
     * @param message 要显示的消息
     * @param isSuccess 是否是成功类型
     */
    void showMessage(String message, boolean isSuccess);

    /**
     * 隐藏Loading层
     */
    void hideLoading();

    /**
     * 刷新留言列表
     */
    void refreshVoiceList();

    /**
     * 主线程运行
     *
     * @param runnable 运行的任务
     */
    void runOnUiThread(Runnable runnable);

}
