package com.dalvafen.modulelist.helper.wrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.absInterface.AlertInterface;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.base.ResultCallback;
import com.bravora.commonutils.utils.DateUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The alert messages of one device: the push node that serves them, the list loaded so far and
 * its read marks. The list is filled by the pages that load messages (appendAlertList,
 * saveReadState); the message pages come from the device's push node.
 */
public class AlarmHelper implements AlertInterface {

    final DeviceWrapper deviceWrapper;
    private String pushNode;
    private long pushTimestamp;
    private final AlertMessageList alertList = new AlertMessageList();

    public AlarmHelper(DeviceWrapper deviceWrapper) {
        this.deviceWrapper = deviceWrapper;
    }

    @Override
    public synchronized int getAlarmCount() {
        int unread = 0;
        for (AlertMessageInfo info : messages()) {
            if (!info.isRead()) {
                unread++;
            }
        }
        return unread;
    }

    @Override
    public boolean isSupport() {
        return !deviceWrapper.isGroup() && !deviceWrapper.isDemo() && !deviceWrapper.isTuyaDevice();
    }

    @Override
    public synchronized long getLastAlertTime() {
        long last = 0;
        for (AlertMessageInfo info : messages()) {
            last = Math.max(last, info.getTime());
        }
        return last;
    }

    @Override
    public void updateAlertMark(ConnectListener listener, boolean after) {
        if (listener != null) {
            listener.onCommandResult(deviceWrapper.getUID(), -1, 0);
        }
    }

    @Override
    public synchronized void reset() {
        alertList.reset();
    }

    @Override
    public void loadAlertList(int count, String alertIds, ResultCallback<int[]> callback) {
        if (callback != null) {
            callback.onResult(false, null);
        }
    }

    @Override
    public void queryAlertMessages(@Nullable String keyword, int pageNum, int subCmd, int fileIndex,
                                   @Nullable String[] alertIds, List<Integer> types,
                                   ResultCallback<AlertMessageList> callback) {
        // The device's push node keeps its messages: the window pageNum..subCmd, older than the
        // cursor fileIndex, of the types alertIds and the channels types.
        ApiManager.peekInstance().getDeviceApi().fetchWarningMessageList(getNodeIp(), deviceWrapper.getUID(), keyword,
                alertIds, pageNum, subCmd, fileIndex, types, AlertMessageList.class,
                new ResultHandler<Integer, AlertMessageList>() {
                    @Override
                    public void onResultBack(Integer state, AlertMessageList page, IOException e) {
                        onAlertPage(state, page, pageNum, callback);
                    }
                });
    }

    /**
     * A page with messages gets the device's name and the day it was asked for, then the read marks
     * kept on the phone for that day; a failed or empty page answers as none found.
     */
    private void onAlertPage(int state, AlertMessageList page, int dayStart, ResultCallback<AlertMessageList> callback) {
        if (state != 1 || page == null || page.getList_count() <= 0 || page.getList() == null) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        page.setDevName(deviceWrapper.getNickname());
        page.setStart(dayStart);
        int dayOffset = (int) ((System.currentTimeMillis() / 1000 - dayStart) / 86400);
        BusHelper.request(13, new AlarmMessageFetchCallback(this, page, dayOffset, callback),
                deviceWrapper.getUID(), DateUtils.formatDate(dayStart));
    }

    @Override
    public String getNodeIp() {
        return pushNode;
    }

    @Override
    public synchronized void saveReadState(AlertMessageList list) {
        if (list == null || list.getList() == null) {
            return;
        }
        for (AlertMessageInfo info : list.getList()) {
            info.setRead(true);
        }
        list.setUnread_count(0);
    }

    @Override
    public synchronized void appendAlertList(@NonNull AlertMessageList list) {
        alertList.addMessage(list);
    }

    @Override
    public void prepareRequest() {
    }

    @Override
    public void setPushTimestamp(long timestamp) {
        pushTimestamp = timestamp;
    }

    @Override
    public void markAlertsRead(ConnectListener listener, int index) {
        saveReadState(alertList);
        if (listener != null) {
            listener.onCommandResult(deviceWrapper.getUID(), 1, index);
        }
    }

    @Override
    public void markRead(@NonNull AlertMessageInfo msg) {
        msg.setRead(true);
    }

    /**
     * Devices reached by address (IP/DDNS) are not registered with a push node.
     */
    @Override
    public boolean isPushSupported() {
        return !deviceWrapper.isIPDDNSDev();
    }

    @Override
    public String getPushNode() {
        return pushNode;
    }

    @Override
    public void setPushNode(String pushNode) {
        this.pushNode = pushNode;
    }

    /**
     * Reports the number of messages the day holds, as loaded here, to the listener.
     */
    void fetchDayCount(String uid, String dayTag, int count, boolean unreadOnly, ConnectListener listener) {
        int unread = 0;
        synchronized (this) {
            for (AlertMessageInfo info : messages()) {
                if (dayTag.equals(formatDate(info.getTime())) && !(unreadOnly && info.isRead())) {
                    unread++;
                }
            }
        }
        listener.onCommandResult(uid, unread, count);
    }

    /**
     * The day that lies dayOffset days before today, as yyyyMMdd.
     */
    String formatDayTag(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -dayOffset);
        return formatDate(calendar.getTimeInMillis() / 1000);
    }

    private List<AlertMessageInfo> messages() {
        return alertList.getList() == null ? Collections.<AlertMessageInfo>emptyList() : alertList.getList();
    }

    private static String formatDate(long seconds) {
        return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(seconds * 1000);
    }
}
