package com.bravora.modulemain.mvpdisplay.contact;

import com.app.jagles.video.GLFrameProducer;
import com.dalvafen.bussiness.device.event.EventItem;
import com.bravora.modulemain.mvpdisplay.view.PlaybackDisplayView;

import java.util.List;

import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
/**
 * View contract for the event list, extending PlaybackDisplayView.
 */
public interface EventListView extends PlaybackDisplayView {

    void setBusy(boolean busy);

    void showMessage2(String from);

    void showEvents(List<EventItem> items, int pos);

    void hideEvents();

    void setEventCount(int count);

    void updateEvent(String id, int flag, boolean isEmptyEvent);

    void clearEvents();

    void loadEvents();

    void refreshEvents();

    void hideProgress();

    void showEmptyEvents();

    /**
     * Despite its name, msgId holds the list of EventItem values to show.
     */
    void showEventList(boolean eventSearchEnabled, List<EventItem> msgId, int number);

    void onEventFinish();

    void showSearch();

    void hideSearch();

    void startPlayback3();

    void setSelectedEvent(int currentSelectionIndex);

    void stopPlayback();

    void setOptions(boolean playing, boolean recording, boolean pausing);

    void setSpeedLevel(int level);

    void setFlags2(boolean editable, boolean embedded);

    void showLoading2();

    void hideLoading3();

    void seekEvent(long msgId, int shouldSendEvent);

    void onPlayEnd();

    void release();

    void setTimestamp(long timestamp);

    default void disableValueAddedFeatures() {
    }

    default void getHost() {
    }

    default void onAudioClosed() {
    }

    default void onCloudServiceReady() {
    }

    default void onPlayError(int statusCode, int error) {
    }

    default void onPlayFinished(boolean arg0) {
    }

    default void onPlayPaused() {
    }

    default void onPlayStarted() {
    }

    default void onSearchStart(int arg0) {
    }

    default void refreshCloudState() {
    }

    default void setPlayIndex(int arg0) {
    }

    default void setPlayerController(PlayerController controller) {
    }

    default void setProgress(long arg0) {
    }

    default void setQueryDay(int arg0) {
    }

    default void setRenderHelper(GLFrameProducer arg0) {
    }

    default void setTimelinePosition(long arg0, int arg1) {
    }

    default void showCloudExpired() {
    }

    default void showCloudNotOpened() {
    }

    default void showExpireTip(String arg0) {
    }

    default void showMessage(String msg) {
    }

    default void showNoRecord() {
    }

    default void showPurchaseTip() {
    }

    default void showShareDeviceTip() {
    }

    default void showTransferTip() {
    }

    default void updateTimeline(boolean arg0, Object arg1, int arg2) {
    }

    default void bindDeviceTest(DeviceWrapper wrapper, int virtual, boolean requirePwd) {
    }
    default boolean isLandscape() {
        return false;
    }
    default void onEventReady() {
    }
    default void onNoRecord() {
    }
    default void onRecordListEmpty() {
    }
    default void onRecordListFailed() {
    }
    default void onRecordListTimeout() {
    }
    default void seekEvent2(long time, int speed) {
    }
    default void setDeviceMessage(boolean success, String filePath, boolean showToast) {
    }
    default void setLinkageState(boolean linked, boolean visible) {
    }
    default void setSpeedLevel2(int level) {
    }
    default void setVoiceOnly(boolean voiceOnly) {
    }
    default void showProgress() {
    }
    default void showTrialTips(DeviceWrapper wrapper, int count, String tips) {
    }
}
