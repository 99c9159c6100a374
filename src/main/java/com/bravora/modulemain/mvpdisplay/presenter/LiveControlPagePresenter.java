package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.mvpdisplay.contact.ContactPlaybackContract;
import com.bravora.modulemain.pojo.MultiItemData;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import java.util.List;

/**
 * Presenter of the X35 live control page (ContactPlaybackContract): the device's capabilities for
 * the page and the page's actions on the device.
 */
public class LiveControlPagePresenter extends BasePresenter<ContactPlaybackContract.PlaybackView> implements ContactPlaybackContract.PlaybackPresenter {

    @Override
    protected void onAttached() {
    }

    @Override
    public void setZoom(float zoom) {
    }

    @Override
    public void setCropRect(int x, int y, int width, int height) {
    }

    @Override
    public float getZoom() {
        return 0;
    }

    @Override
    public void bindPlayer(PlayerController playerController, boolean checked, boolean manually) {
    }

    @Override
    public void restoreState(@NonNull Bundle bundle) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void setVolume(int volume) {
    }

    @Override
    public void resumeView() {
    }

    @Override
    public void destroyView() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void showMoreMenu() {
    }

    @Override
    public boolean applyOption(boolean hasAudio) {
        return false;
    }

    @Override
    public boolean isOnlineMode() {
        return false;
    }

    @Override
    public boolean isRecordingMode() {
        return false;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public int getChannel() {
        return 0;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public void reconnect() {
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean canSwitch() {
        return false;
    }

    @Override
    public boolean hasDevices() {
        return false;
    }

    @Override
    public boolean hasPreview() {
        return false;
    }

    @Override
    public void cancelLoad() {
    }

    @Override
    public void toggleEdit() {
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public void selectIndex(int selectedIndex) {
    }

    @Override
    public void showFullscreen() {
    }

    @Override
    public void toggleDetails() {
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public void pausePlayback() {
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean canShowHotShot(@NonNull APHotShotInfo info) {
        return false;
    }

    @Override
    public Bundle getExtras() {
        return null;
    }

    @Override
    public void setLandscape(boolean isLandscape) {
    }

    @Override
    public void setShowAll(boolean all) {
    }

    @Override
    public void setPageIndex(int pageIndex) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void refreshPlayback() {
    }

    @Override
    public boolean isPreviewReady() {
        return false;
    }

    @Override
    public void openSettings() {
    }

    @Override
    public void setSpeed(int speedLevel) {
    }

    @Override
    public boolean isLandscape() {
        return false;
    }

    @Override
    public boolean isCloudEnabled() {
        return false;
    }

    @Override
    public Bundle buildAdArgs(ADInfo.DataBean data, int position, boolean isPlaying) {
        return null;
    }

    @Override
    public void closeMenu() {
    }

    @Override
    public Intent createShareIntent() {
        return null;
    }

    @Override
    public void seekTo(int position) {
    }

    @Override
    public void setFlags(boolean isLandscape, boolean isCloudEnabled) {
    }

    @Override
    public Bundle saveState() {
        return null;
    }

    @Override
    public void resetState() {
    }

    @Override
    public void restartPlayback() {
    }

    @Override
    public List<MultiItemData> getItems() {
        return null;
    }
}
