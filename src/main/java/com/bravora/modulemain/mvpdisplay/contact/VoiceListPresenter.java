/*
 * Presenter contract that drives a VoiceListView for voice messages: it loads and counts the list,
 * plays, stops, shares, renames and deletes. restoreState needs a non-null Bundle, and renameVoice
 * takes only the new name.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.Presenter;

public interface VoiceListPresenter extends Presenter<VoiceListView> {
    /**
     * 恢复数据
     *
     * @param data 数据
     */
    void restoreState(@NonNull Bundle data);

    /**
     * 加载历史留言数据
     */
    void loadVoiceList();

    int getVoiceCount();

    /**
     * 播放留言
     */
    void playVoice();

    /**
     * 停止播放留言
     */
    void stopVoice();

    /**
     * 分享历史留言
     */
    void shareVoice();

    /**
     * 修改历史留言
     *
     * @param revise 修改后的留言名
     */
    void renameVoice(String revise);

    /**
     * 删除留言
     */
    void deleteVoice();

}
