package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.mvpdisplay.view.DisplayPresenter;

import java.util.List;

import com.dalvafen.bussiness.device.event.CloudEvent;
import com.dalvafen.bussiness.device.base.MonitorDevice;
/**
 * Presenter for the event list, extending DisplayPresenter over EventListView.
 */
public interface EventListPresenter extends DisplayPresenter<EventListView> {

    void hideToolbar();

    void showToolbar();

    boolean isEditable(boolean activeId);

    boolean isPlaying();

    boolean isTimeInRange(long rangeTimeStamp);

    void setZoomLevel(int currentPageIndex);

    /**
     * Varargs: calling with no ids passes an empty array.
     */
    List<EventItem> queryEvents(String... testAvSectionId);

    /**
     * add is passed with the timestamp to seekTo.
     */
    void seekTo(long absoluteTimestamp, boolean add);

    boolean isRecordingEnabled();

    DeviceWrapper getDevice();

    void setPosition(long ms);

    int getCurrentIndex();

    boolean isSnapshotting();

    /**
     * Queries the events between the two given ids.
     */
    List<EventItem> queryEventsRange(int currentId, int newReportId);

    EventItem getEvent(int eventIndex);

    void setEventSelected(int eventIndex, boolean isEnabled);

    boolean isFullscreen();

    void setStartTime(long startTimeStamp);

    boolean isConnected();

    void setQuality(int newQuality);

    boolean isSupported(int messageTypeId);

    void toggleRecording();

    boolean isChannelOn(int currentChannel);

    boolean isLoading();

    void setRange(int rangeStart, int rangeEnd);

    boolean isMuted3();

    boolean isAvailable(int scene);

    void setEventTime(boolean relevantDevice, long timestamp);

    boolean isPlayingBack();

    boolean isValidUrl(String encodeUrl);

    Bundle buildBundle();

    boolean setChannelEnabled(int lastIndex, boolean enabled);

    void onPause();

    void onResume();

    default void cancelFormat() {
    }

    default void capture() {
    }

    default void captureSnapshot() {
    }

    default boolean checkAvailable(Object arg0) {
        return false;
    }

    default boolean checkAvailable(String arg0) {
        return false;
    }

    default void checkPlaying() {
    }

    default boolean checkStatus(String arg0) {
        return false;
    }

    default void clearCache() {
    }

    default void closeSound(boolean arg0) {
    }

    default void closeStream() {
    }

    default boolean confirmStopRecord(Object arg0) {
        return false;
    }

    default void connectAndPlay(int arg0) {
    }

    default void download() {
    }

    default EventItem findEvent(int arg0) {
        return null;
    }

    default boolean getChannel() {
        return false;
    }

    default int getCurrentChannel() {
        return 0;
    }

    default List<EventItem> getEventList() {
        return null;
    }

    default int getPlayMode() {
        return 0;
    }

    default Object getThumbnailSource(long arg0) {
        return null;
    }

    default boolean hasSdCard() {
        return false;
    }

    default void initData(Bundle arg0) {
    }

    default boolean isAudioEnabled() {
        return false;
    }

    default boolean isBusy() {
        return false;
    }

    default boolean isCapturing(Object arg0) {
        return false;
    }

    default boolean isFeatureAllowed(Object arg0) {
        return false;
    }

    default boolean isFeatureAllowed(String arg0) {
        return false;
    }

    default boolean isLiveDisabled() {
        return false;
    }

    default boolean isLocked(Object arg0) {
        return false;
    }

    default boolean isScaled() {
        return false;
    }

    default void jumpToTime(long arg0) {
    }

    default boolean matchesDay(long arg0) {
        return false;
    }

    default void onOrientationChanged(int arg0) {
    }

    default void onUserVisibleChanged(boolean arg0, boolean arg1) {
    }

    default void openSound() {
    }

    default void pause() {
    }

    default void pause(boolean arg0) {
    }

    default void pausePlay() {
    }

    default void playAt(long time) {
    }

    default void playFrom(long arg0) {
    }

    default void queryEventsOfDay(long arg0) {
    }

    default void reconnect() {
    }

    default void refreshState() {
    }

    default void releasePlayback() {
    }

    default void requestEventDates() {
    }

    default void resetRecordState(boolean arg0, boolean arg1, boolean arg2, boolean arg3) {
    }

    default void resetState(boolean arg0, boolean arg1) {
    }

    default void resumePlay() {
    }

    default void retry() {
    }

    default void screenshot() {
    }

    default void searchEvents(boolean arg0, long arg1) {
    }

    default boolean seekToSecond(int arg0, boolean arg1) {
        return false;
    }

    default void setActive(boolean arg0, boolean arg1) {
    }

    default void setArguments(Bundle arg0) {
    }

    default void setAudioEnabled(boolean arg0, boolean arg1) {
    }

    default void setBufferSize(int arg0) {
    }

    default void setPaused(boolean arg0) {
    }

    default void setPlayMode(int arg0, int arg1) {
    }

    default void setPlaySpeed(int arg0, int arg1) {
    }

    default void setPlayState(boolean arg0, boolean arg1) {
    }

    default void setPlayStateFromUser(boolean arg0, boolean arg1, boolean arg2) {
    }

    default void setPreviewIndex(int arg0, boolean arg1) {
    }

    default void setSoundState(boolean arg0) {
    }

    default void setState(boolean arg0, boolean arg1) {
    }

    default void setTouchEnabled(boolean arg0) {
    }

    default boolean shouldStartFromLatest(long arg0) {
        return false;
    }

    default boolean startCruise() {
        return false;
    }

    default void startPlay(int arg0) {
    }

    default void startRecord() {
    }

    default void startRecording() {
    }

    default void stop() {
    }

    default void stopCruise() {
    }

    default void stopPlay() {
    }

    default void stopPlay(boolean arg0) {
    }

    default void stopRecord() {
    }

    default void stopRecord(boolean arg0) {
    }

    default boolean supportsFastPlay() {
        return false;
    }

    default void switchAudio() {
    }

    default void switchAudio(boolean arg0, boolean arg1, boolean arg2) {
    }

    default void updateLastPlayTime(int arg0) {
    }

    default void updatePlayState(boolean arg0, boolean arg1) {
    }

    default void updatePlayState(boolean arg0, boolean arg1, boolean arg2) {
    }

    default void updatePlayState(boolean arg0, boolean arg1, boolean arg2, boolean arg3) {
    }

    default void updateRecord(boolean arg0, boolean arg1) {
    }

    default void updateRecordState(boolean arg0, boolean arg1, boolean arg2) {
    }

    default CloudEvent findEventAt(int time) {
        return null;
    }
    default Bundle getStorageRouteArgs() {
        return null;
    }
    default void onBind(MonitorDevice device, int error, int detail) {
    }
    default void onPlaybackStalled(int arg1) {
    }
    default void onTimestamp(long time, int duration, int playTime) {
    }
    default void updateDisplayStatus(int status) {
    }
}
