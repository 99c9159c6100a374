package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayerController;
import com.bravora.commonutils.mvpbase.Presenter;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;

/**
 * Presenter for the device menu. Editing, selection, scale and the player binding all live here.
 */
public interface DeviceMenuPresenter extends Presenter<DeviceMenuView> {
    boolean isLoading();

    boolean isEmpty();

    int getCount();

    boolean isVisible();

    boolean isActive();

    /**
     * The boolean return reports whether the option was applied. Passing force = true requests the
     * option regardless of other conditions.
     */
    boolean applyOption(boolean force);

    void restoreState(@NonNull Bundle b);

    void loadDevices();

    void initView();

    void resumeView();

    void destroyView();

    boolean canSwitch();

    void toggleEdit();

    boolean isEditable();

    void cancelLoad();

    /**
     * Pair this with clearSelection; isSelected reports the current state.
     */
    void selectIndex(int position);

    void clearSelection();

    void setShowAll(boolean all);

    boolean isSelected();

    void seekTo(int position);

    boolean hasDevices();

    boolean isMuted();

    void reconnect();

    void setScale(float scale);

    float getScale();

    boolean isOnline();

    /**
     * The two flags are set together in one call.
     */
    void setFlags(boolean multi, boolean manual);

    void bindPlayer(PlayerController player, boolean online, boolean flag);

    List<MultiItemData> getItems();

}
