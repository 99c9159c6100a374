package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.mvpdisplay.view.DisplayPresenter;

import java.util.List;

/**
 * Presenter for the event list, extending DisplayPresenter over EventListView.
 */
public interface EventListPresenter extends DisplayPresenter<EventListView> {

    void hideToolbar();

    void cancelFormat();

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

    /** Loads the time line at the time without the mobile-data confirmation. */
    default void seekTo(long absoluteTimestamp) {
        seekTo(absoluteTimestamp, false);
    }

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

    void setPreviewIndex(int errorCode, boolean end);

    boolean isFullscreen();

    void setStartTime(long startTimeStamp);

    boolean isConnected();

    void setQuality(int newQuality);

    boolean isSupported(int messageTypeId);

    void toggleRecording();

    boolean isChannelOn(int currentChannel);

    boolean isLoading();

    void setRange(int rangeStart, int rangeEnd);

    boolean pauseIfPlaying();

    boolean isAvailable(int scene);

    void setEventTime(boolean relevantDevice, long timestamp);

    boolean isPlayingBack();

    boolean isValidUrl(String encodeUrl);

    Bundle buildBundle();

    boolean setChannelEnabled(int lastIndex, boolean enabled);

    void onPause();

    void onResume();

    // ---------------------------------------------------------------------------------------
    // Names the playback views use. Each one is carried out by the members above, which both
    // PlaybackPresenter (memory card) and CloudPlaybackPresenter implement:
    //   setChannelEnabled(time, exact) plays the event at or nearest a time (seconds);
    //   isSupported(time) resumes a paused stream or plays from a time; isAvailable(time) stops,
    //   shows loading and plays again; pauseIfPlaying() pauses; isConnected() stops the stream;
    //   toggleRecording() loads the days that have recordings; seekTo/setStartTime load the time
    //   line of a day; setRange(speed, time) sets the play speed; pausePlayback/stopPlayback
    //   start and stop recording the stream to a file; refreshView() takes a snapshot;
    //   updateControlState(...) updates the control bar state; updateOrientation(visible, user)
    //   follows the page becoming visible or hidden.
    // ---------------------------------------------------------------------------------------

    /** Plays the recording at or after the time (seconds); false when nothing could be played. */
    default boolean playAt(long timeSeconds) {
        return isSupported((int) timeSeconds);
    }

    /** Plays the event found exactly at the time when exact is set, else the nearest one. */
    default boolean seekToSecond(long timeSeconds, boolean exact) {
        return setChannelEnabled((int) timeSeconds, exact);
    }

    default void startPlay(int timeSeconds) {
        isSupported(timeSeconds);
    }

    /** Stops the stream, shows loading and plays again from the time (seconds). */
    default void connectAndPlay(long timeSeconds) {
        isAvailable((int) timeSeconds);
    }

    /** Pauses a playing stream; returns whether it was paused. */
    default boolean pausePlay() {
        return pauseIfPlaying();
    }

    default boolean pause() {
        return pauseIfPlaying();
    }

    default void pause(boolean userAction) {
        pauseIfPlaying();
    }

    default void setPaused(boolean paused) {
        setSoundEnabled(paused);
    }

    /** Stops the stream; returns whether something was playing. */
    default boolean checkPlaying() {
        return isConnected();
    }

    default void closeStream() {
        stopPlayback();
    }

    default void stop() {
        isConnected();
    }

    default void releasePlayback() {
        stopPlayback();
    }

    /** Loads the time line of the day holding the time (ms) and plays from it. */
    default void playFrom(long timeMillis) {
        setStartTime(timeMillis);
    }

    /** Plays from the time (ms). */
    default boolean jumpToTime(long timeMillis) {
        setStartTime(timeMillis);
        return true;
    }

    /** The time picker's time (seconds); false when nothing is recorded then. */
    default boolean jumpToTime(int timeSeconds) {
        return isAvailable(timeSeconds);
    }

    default void queryEventsOfDay(long timeMillis) {
        setPosition(timeMillis);
    }

    default void searchEvents(boolean foreground, long timeMillis) {
        setEventTime(foreground, timeMillis);
    }

    /** Loads the days that have recordings (the calendar marks). */
    default void requestEventDates() {
        toggleRecording();
    }

    /** Retries after a storage error: the card state is watched again. */
    default void retry() {
        hideToolbar();
    }

    default void refreshState() {
        isPlayingBack();
    }

    default void reconnect() {
        isLoading();
    }

    /** Starts recording the stream to a file. */
    default void resumePlay() {
        pausePlayback();
    }

    default void startRecord() {
        pausePlayback();
    }

    default void startRecording() {
        pausePlayback();
    }

    /** Stops recording the stream to a file; it is kept when byUser is true. */
    default void stopPlay(boolean byUser) {
        setSoundEnabled(byUser);
    }

    /** Stops playing; true when something was playing (the pages hide the window only then). */
    default boolean stopPlay() {
        return isConnected();
    }

    default void stopRecord() {
        stopPlayback();
    }

    default void stopRecord(boolean byUser) {
        setSoundEnabled(byUser);
    }

    /** Takes a snapshot of the picture. */
    default void capture() {
        refreshView();
    }

    default void captureSnapshot() {
        refreshView();
    }

    default void screenshot() {
        refreshView();
    }

    /**
     * True when the action may go on; while a recording runs it is false and, when message is
     * not null, the message is shown.
     */
    default boolean checkAvailable(String message) {
        return isSupportedFeature(message);
    }

    default boolean checkAvailable(Object message) {
        return isSupportedFeature(message == null ? null : message.toString());
    }

    default boolean checkStatus(String message) {
        return isValidUrl(message);
    }

    default boolean isFeatureAllowed(String message) {
        return isSupportedFeature(message);
    }

    default boolean isFeatureAllowed(Object message) {
        return isSupportedFeature(message == null ? null : message.toString());
    }

    default boolean confirmStopRecord(Object message) {
        return isSupportedFeature(message == null ? null : message.toString());
    }

    default boolean isCapturing(Object message) {
        return isSupportedFeature(message == null ? null : message.toString());
    }

    default void updateRecord(boolean a, boolean b) {
        updateControlState(a, b);
    }

    default void updateRecordState(boolean a, boolean b, boolean c) {
        updateControlState(a, b, c);
    }

    default void resetRecordState(boolean a, boolean b, boolean c, boolean d) {
        updateControlState(a, b, c, d);
    }

    default void resetState(boolean a, boolean b) {
        updateControlState(a, b);
    }

    default void updatePlayState(boolean a, boolean b) {
        updateControlState(a, b);
    }

    default void updatePlayState(boolean a, boolean b, boolean c) {
        updateControlState(a, b, c);
    }

    default void updatePlayState(boolean a, boolean b, boolean c, boolean d) {
        updateControlState(a, b, c, d);
    }

    default void setPlayState(boolean a, boolean b) {
        updateControlState(a, b);
    }

    default void setPlayStateFromUser(boolean a, boolean b, boolean c) {
        updateControlState(a, b, c);
    }

    default void setState(boolean a, boolean b) {
        updateOrientation(a, b);
    }

    /** The page became visible (true) or hidden; userAction tells a user's own switch. */
    default void onUserVisibleChanged(boolean visible, boolean userAction) {
        updateOrientation(visible, userAction);
    }

    default void setActive(boolean visible, boolean userAction) {
        updateOrientation(visible, userAction);
    }

    default void onOrientationChanged(int orientation) {
        setDisplayMode(orientation);
    }

    /** Speed 0 is normal, any other value fast play, from the time (seconds). */
    default void setPlaySpeed(int speed, long timeSeconds) {
        setRange(speed, (int) timeSeconds);
    }

    default void setPlayMode(int speed, int timeSeconds) {
        setRange(speed, timeSeconds);
    }

    default int getPlayMode() {
        return getCurrentIndex();
    }

    default void setArguments(Bundle args) {
        if (args != null) {
            restoreState(args);
        }
    }

    default void initData(Bundle args) {
        setArguments(args);
    }

    default int getChannel() {
        return getCurrentMode();
    }

    default int getCurrentChannel() {
        return getCurrentMode();
    }

    default List<EventItem> getEventList() {
        return queryEvents();
    }

    default EventItem findEvent(int timeSeconds) {
        return getEvent(timeSeconds);
    }

    /** True when the time (ms) lies on today's date. */
    default boolean matchesDay(long timeMillis) {
        return isTimeInRange(timeMillis);
    }

    default boolean shouldStartFromLatest(long timeMillis) {
        return isTimeInRange(timeMillis);
    }

    default void setSoundState(boolean on) {
        updateControlState(on, false);
    }

    default void openSound() {
        pausePlayback();
    }

    default void closeSound(boolean byUser) {
        setSoundEnabled(byUser);
    }

    default void setAudioEnabled(boolean on, boolean byUser) {
        updateControlState(on, byUser);
    }

    default boolean isAudioEnabled() {
        return isPtzSupported();
    }

    default boolean isAudioLocked() {
        return false;
    }

    default void switchAudio() {
        startPlayback();
    }

    default void switchAudio(boolean on, boolean byUser, boolean save) {
        updateControlState(on, byUser, save);
    }

    default boolean startCruise() {
        return isMuted();
    }

    default void stopCruise() {
        hideControls();
    }

    /** Fast play is offered where the presenter reports full-screen play (all cloud playback). */
    default boolean supportsFastPlay() {
        return isFullscreen();
    }

    default Bundle getStorageRouteArgs() {
        return buildBundle();
    }

    default void clearCache() {
        toggleRecording();
    }

    default void download() {
        refreshView();
    }

    default Object getThumbnailSource(long timeMillis) {
        return null;
    }

    default boolean hasSdCard() {
        return isRecordingEnabled();
    }

    default boolean isBusy() {
        return false;
    }

    default boolean isLiveDisabled() {
        return false;
    }

    default boolean isLocked(Object message) {
        return isSupportedFeature(message == null ? null : message.toString());
    }

    default boolean isScaled() {
        return false;
    }

    default void setBufferSize(int size) {
        setChannel(size);
    }

    default void setTouchEnabled(boolean enabled) {
        setSoundEnabled(enabled);
    }

    default void updateLastPlayTime(int timeSeconds) {
    }

    default void onTimestamp(long time, int duration, int playTime) {
    }

    /** Plays on from a time (seconds), resuming a paused stream. */
    default boolean resumeAt(int timeSeconds) {
        return isSupported(timeSeconds);
    }
}
