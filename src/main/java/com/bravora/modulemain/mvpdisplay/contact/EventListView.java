/*
 * Contract of the event playback page beyond PlaybackDisplayView: event lists and selection,
 * loading and search states, play start, pause, end and errors, cloud-service notices, timeline
 * position and speed. setTimestamp is the only abstract member; every other one has a default
 * body, nearly all empty, so a page reacts only to the calls it overrides. showNoRecord forwards
 * to hideEvents and isLandscape answers false.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.app.jagles.video.GLFrameProducer;
import com.dalvafen.bussiness.device.event.EventItem;
import com.bravora.modulemain.mvpdisplay.view.PlaybackDisplayView;

import java.util.List;

import com.dalvafen.bussiness.player.PlayerController;
public interface EventListView extends PlaybackDisplayView {

    /**
     * Empty by default; EventPlaybackHelper.markBusy reaches the page only through this method.
     */
    default void setBusy(boolean busy) {
    }

    /**
     * At the end of a cloud clip: the cloud package ends within its reminder days (valueAdded false) or the
     * value-added service has expired (true); expireTime is the service end in seconds (0 unknown). The event
     * pages show their cloud-expiry dialog.
     */
    default void showExpireDialog(boolean valueAdded, long expireTime) {
    }

    default void showMessage2(String from) {
    }

    /**
     * Empty by default, so a page that never overrides it shows no events whatever list the
     * presenter passes.
     */
    default void showEvents(List<EventItem> items, int pos) {
    }

    default void hideEvents() {
    }

    default void setEventCount(int count) {
    }

    default void updateEvent(String id, int flag, boolean isEmptyEvent) {
    }

    default void clearEvents() {
    }

    default void loadEvents() {
    }

    default void refreshEvents() {
    }

    default void hideProgress() {
    }

    default void showEmptyEvents() {
    }

    default void showEventList(boolean eventSearchEnabled, List<EventItem> msgId, int number) {
    }

    default void onEventFinish() {
    }

    default void showSearch() {
    }

    default void hideSearch() {
    }

    default void startPlayback3() {
    }

    default void setSelectedEvent(int currentSelectionIndex) {
    }

    default void stopPlayback() {
    }

    default void setOptions(boolean playing, boolean recording, boolean pausing) {
    }

    default void setSpeedLevel(int level) {
    }

    default void setFlags2(boolean editable, boolean embedded) {
    }

    default void showLoading2() {
    }

    default void hideLoading3() {
    }

    default void seekEvent(long msgId, int shouldSendEvent) {
    }

    default void onPlayEnd() {
    }

    default void release() {
    }

    /**
     * The one member with no default, so every implementing page must supply it.
     */
    void setTimestamp(long timestamp);

    default void disableValueAddedFeatures() {
    }
    /** The host page is told that a recording of the stream began. */
    default void onRecordStart() {
    }

    default void onAudioClosed() {
    }

    default void onCloudServiceReady() {
    }

    /**
     * Receives a status code and an error code; empty by default, so play errors go unseen unless
     * overridden.
     */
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

    /**
     * Empty by default, so the controller is not kept unless a page overrides this and stores it.
     */
    default void setPlayerController(PlayerController controller) {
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

    /**
     * The cloud presenter's answer to a picked time with no record, where the card presenter calls
     * hideEvents.
     */
    default void showNoRecord() {
        // An override of hideEvents therefore also answers the cloud no-record case, unless
        // showNoRecord is overridden on its own.
        hideEvents();
    }

    default void showPurchaseTip() {
    }

    default void showShareDeviceTip() {
    }

    default void showTransferTip() {
    }

    default boolean isLandscape() {
        return false;
    }
    default void onRecordListEmpty() {
    }
    default void onRecordListFailed() {
    }
    default void onRecordListTimeout() {
    }
    /**
     * A separate empty hook from seekEvent; overriding one does not cover the other.
     */
    default void seekEvent2(long time, int speed) {
    }
    default void setDeviceMessage(boolean success, String filePath, boolean showToast) {
    }
    default void setLinkageState(boolean linked, boolean visible) {
    }
    /**
     * Separate from setSpeedLevel; overriding setSpeedLevel does not cover it.
     */
    default void setSpeedLevel2(int level) {
    }
    default void showProgress() {
    }
}
