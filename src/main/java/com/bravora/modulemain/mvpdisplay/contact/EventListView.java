package com.bravora.modulemain.mvpdisplay.contact;

import com.dalvafen.bussiness.device.event.EventItem;
import com.bravora.modulemain.mvpdisplay.view.PlaybackDisplayView;

import java.util.List;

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
}
