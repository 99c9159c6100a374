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
}
