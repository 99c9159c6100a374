/*
 * Drives an alert-message screen for the devices held by DeviceManager. It counts per-category
 * alert dots, pages alert lists device by device, marks alerts read, picks what to open for an
 * alert, and rebinds a device with a new password. Heavy work runs on VoiceExecutor and results
 * are posted back through mainHandler, which onAttached must create before any request. onDestroy2
 * nulls that handler, after which the paths that check it stop posting. Each alert search is
 * tagged with requestSeq so a newer search abandons an older chain, and devices queried for alerts
 * get this presenter as an Observer so their changes reach the view through update.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.jagles.helper.voice.VoiceExecutor;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.http.database.request.DatabaseRequests;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.base.ResultCallback;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.Maybe;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.listenner.CommandListener;
import com.bravora.modulemain.mvpdisplay.contact.AlertListView;
import com.bravora.modulemain.mvpdisplay.contact.AlertListPresenter;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulesrc.ResourceIds;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * X35告警
 */

public class AlertMsgPresenter extends BasePresenter<AlertListView> implements AlertListPresenter, Observer {

    /* 主线程下发 */
    private Handler mainHandler;

    /**
     * Generation counter for alert searches: each showSearchPreset takes a new value, and
     * fetchAlertPages abandons any chain whose value is no longer the current one.
     */
    private AtomicInteger requestSeq;

    /**
     * Created lazily by initPasswordHelper on the first disconnect report during a rebind, and
     * released in onDestroy2.
     */
    private DeviceListHelper passwordHelper;

    @Override
    protected void onAttached() {
        // A Handler built with no Looper argument binds to the calling thread's Looper, so
        // onAttached must run on the main thread for the posts below to reach the UI thread.
        mainHandler = new Handler();
        requestSeq = new AtomicInteger(0);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (null != requestSeq) {
            // Every started search holds a value of at least 1, so resetting to 0 makes any chain
            // still in flight see a mismatch on its next step and stop.
            requestSeq.set(0);
        }
        if (null != mainHandler) {
            // Drops queued UI callbacks; background paths that check mainHandler for null stop
            // posting once it is cleared.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (null != passwordHelper) {
            passwordHelper.release();
            passwordHelper = null;
        }

        // Any device may have been given this observer in fetchAlertPages, so it is removed from
        // every known wrapper rather than tracking which ones were observed.
        List<DeviceWrapper> allDeviceList = DeviceManager.getInstance().getDeviceList();
        if (null != allDeviceList && !allDeviceList.isEmpty()) {
            for (DeviceWrapper wrapper : allDeviceList) {
                wrapper.removeObserver(this);
            }
        }
    }

    @Override
    public void setTabIndex(int time) {

        // With no devices or no network there is nothing to count, so all seven dot counters are
        // shown as zero.
        if (DeviceManager.getInstance().getDeviceCount() <= 0
                || !NetworkUtils.isNetworkConnected(getContext())) {
            getView().showSelection(new int[]{0, 0, 0, 0, 0, 0, 0});
            return;
        }

        List<String> tabs = getTabs();
        Map<String, String> ipData = new HashMap<>();

        DeviceWrapper wrapper;
        String nodeIp;
        String temp;
        // Builds one quoted, comma-separated UID string per alarm node IP. For example, devices A
        // and B on node N and C on node M give N mapped to "A","B" and M mapped to "C". Devices
        // unknown to DeviceManager or without a node IP are left out.
        for (String uid : tabs) {
            wrapper = DeviceManager.getInstance().findDeviceByUid(uid);
            if (null == wrapper) {
                continue;
            }

            nodeIp = wrapper.getAlarm().getNodeIp();
            if (TextUtils.isEmpty(nodeIp)) {
                Log.w("X35AlertMsgPresenter", "requestMsgDot: " + uid + " has empty node ip!");
                continue;
            }

            temp = ipData.get(nodeIp);
            if (null == temp) {
                temp = "\"" + uid + "\"";
            } else {
                temp += ",\"" + uid + "\"";
            }
            ipData.put(nodeIp, temp);
        }

        // Runs off the main thread because queryDotsByNode blocks while it waits for every node to
        // reply.
        VoiceExecutor.execute(() -> queryDotsByNode(ipData, time));
    }

    @Override
    public boolean isValidName(String eseeId) {
        DeviceWrapper wrapper = DeviceManager.getInstance().findDeviceByUid(eseeId);
        // True only for a known shared device whose share lacks flag 16, the same condition under
        // which fetchAlertPages adds a type 4 placeholder instead of querying.
        return wrapper != null && wrapper.isFromShare() && !wrapper.getShare().containsFlags(16);
    }

    @Override
    public void showSearchPreset(@NonNull String preset, @NonNull String[] eseeIDs, @Nullable String[] preSets,
                                 int timestamp, int alarmType, int _pack_id) {
        // An empty UID array clears the list; otherwise unknown UIDs are dropped and the remaining
        // devices are queried one after another.
        if (eseeIDs.length > 0) {

            if (DeviceManager.getInstance().getDeviceCount() <= 0) {
                getView().clearAlerts();
                return;
            }

            List<DeviceWrapper> wrapperList = new ArrayList<>();
            DeviceWrapper wrapper;
            for (String uid : eseeIDs) {
                wrapper = DeviceManager.getInstance().findDeviceByUid(uid);
                if (null == wrapper) {
                    continue;
                }
                wrapperList.add(wrapper);
            }

            if (wrapperList.isEmpty()) {
                // None of the requested UIDs is known, so alerts are disabled.
                getView().setAlertEnabled(false);
                return;
            }

            if (!NetworkUtils.isNetworkConnected(getContext())) {
                // Offline: alerts stay enabled but no request is made.
                getView().setAlertEnabled(true);
                return;
            }

            // incrementAndGet starts a new search generation, so an earlier chain still running
            // stops at its next step; the empty list collects one entry per queried device.
            fetchAlertPages(preset, wrapperList, preSets,
                    timestamp, alarmType, _pack_id, requestSeq.incrementAndGet(), new ArrayList<>());
        } else {
            getView().clearAlerts();
        }
    }


    /**
     * Created on first use by isChannelActive and reused afterwards; it has a day-only pattern in
     * the default time zone.
     */
    private SimpleDateFormat dateFormat;

    /**
     * 与当前日期相差不足3天时返回true
     */
    @Override
    public boolean isChannelActive(int activeTime) {

        if (null == dateFormat) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }

        // Formatting to yyyy-MM-dd and parsing back truncates both instants to local midnight, so
        // only calendar days are compared; activeTime is in seconds.
        Date now = dateFormat.parse(dateFormat.format(new Date()), new ParsePosition(0));
        Date date = dateFormat.parse(dateFormat.format(activeTime * 1000L), new ParsePosition(0));

        // A failed parse counts as active.
        if (null == now || null == date) {
            return true;
        }

        int no = (int) (now.getTime() / 1000L);
        int da = (int) (date.getTime() / 1000L);
        // Example: with today on the 10th and activeTime on the 7th, the difference is 3 * 86400
        // seconds, so the result is not active. The 8th gives two days and stays active. A future
        // date gives a negative difference and is active.
        if ((no - da) >= (3 * 24 * 3600)) {  //超过三天时间
            return false;
        }

        return true;
    }

    @Override
    public void loadAlerts(@Nullable final List<AlertMessageList> alerts,
                           @Nullable final ResultCallback<List<AlertMessageList>> callback) {
        // Empty input reports failure at once on the calling thread; otherwise the read marks are
        // written off the main thread.
        if (null == alerts || alerts.isEmpty()) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }

        VoiceExecutor.execute(() -> markListRead(alerts, callback));
    }

    @Override
    public void loadAlertDetail(@Nullable AlertMessageList alert, int index,
                                @Nullable ResultCallback<AlertMessageList> callback) {
        // Rejects a missing alert or an index past the end of its list before any work is queued.
        if (null == alert || alert.getList().isEmpty() || alert.getList().size() <= index) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }

        VoiceExecutor.execute(() -> markItemRead(alert, index, callback));
    }

    private void markListRead(List<AlertMessageList> alerts, ResultCallback<List<AlertMessageList>> callback) {
        for (AlertMessageList item : alerts) {
            // Skips placeholder entries: those with no items, or a single item whose time is 0.
            if (item.getList_count() > 0
                    && (item.getList_count() != 1 || item.getList().get(0).getTime() != 0L)) {
                List<AlertMessageInfo> infoList = item.getList();
                String uid = null;
                if (infoList != null && !infoList.isEmpty()) {
                    // Every item is marked read; uid ends up holding the last item's device, which
                    // is the device whose stored read state is updated.
                    for (int i = 0; i < infoList.size(); i++) {
                        uid = infoList.get(i).getEseeid();
                        infoList.get(i).setRead(true);
                    }
                }
                if (!TextUtils.isEmpty(uid)) {
                    DeviceWrapper wrapper = DeviceManager.getInstance().findDeviceByUid(uid);
                    if (wrapper != null) {
                        wrapper.getAlarm().saveReadState(item);
                        wrapper.getAlarm().saveReadState(item);
                    }
                }
                // Zeroed so a later unread total over this list no longer counts this entry.
                item.setUnread_count(0);
            }
        }

        // If the view went away during the work, the callback is never called.
        if (getView() == null) {
            return;
        }
        if (callback != null && null != mainHandler) {
            // The callback runs on the main thread and checks the view again, since the view may
            // detach before the post runs.
            mainHandler.post(() -> notifyListRead(callback, alerts));
        }
    }

    private void notifyListRead(ResultCallback<List<AlertMessageList>> callback, List<AlertMessageList> alerts) {
        if (getView() != null) {
            callback.onResult(true, alerts);
        }
    }

    private void markItemRead(AlertMessageList alert, int index, ResultCallback<AlertMessageList> callback) {
        // Same placeholder skip as markListRead; only the item at index is marked read, but the
        // whole entry's unread count is set to 0.
        if (alert.getList_count() > 0
                && (alert.getList_count() != 1 || alert.getList().get(0).getTime() != 0L)) {
            AlertMessageInfo info = alert.getList().get(index);
            if (info != null) {
                info.setRead(true);
                String uid = info.getEseeid();
                if (!TextUtils.isEmpty(uid)) {
                    DeviceWrapper wrapper = DeviceManager.getInstance().findDeviceByUid(uid);
                    if (wrapper != null) {
                        // Marks the single message read on the device, then stores the read state
                        // of the whole entry.
                        wrapper.getAlarm().markRead(info);
                        wrapper.getAlarm().saveReadState(alert);
                    }
                }
            }
            alert.setUnread_count(0);
        }

        if (getView() == null) {
            return;
        }
        if (callback != null && null != mainHandler) {
            mainHandler.post(() -> notifyItemRead(callback, alert));
        }
    }

    private void notifyItemRead(ResultCallback<AlertMessageList> callback, AlertMessageList alert) {
        if (getView() != null) {
            callback.onResult(true, alert);
        }
    }

    @Override
    public void bindDevice(@NonNull DeviceWrapper bindWrapper, @NonNull String password) {
        DeviceInfo info = bindWrapper.getInfo();
        // Missing device info, or no network, ends the bind at once and hides the loading
        // indicator.
        if (null == info) {
            if (getView() != null) {
                getView().hideLoading();
            }
            return;
        }

        if (getContext() != null && !NetworkUtils.isNetworkConnected(getContext())) {
            if (getView() != null) {
                getView().hideLoading();
            }
            return;
        }

        // Drops the current connection, then builds a new DeviceInfo from the old one with the new
        // password and a fresh verify code derived from the current time, the device user and the
        // password.
        bindWrapper.getDevice().disconnect();
        DeviceInfo newInfo = new DeviceInfo();
        newInfo.setThirdDeviceInfo(info.getThirdDeviceInfo());
        newInfo.setEseeid(info.getEseeid());
        newInfo.setPort(info.getPort());
        newInfo.setCapabilities(info.getCapabilities());
        newInfo.setTutkid(info.getTutkid());
        newInfo.setSystem(info.getSystem());
        newInfo.setDevice_user(info.getDevice_user());
        newInfo.setDevice_password(password);
        newInfo.setVerify(DatabaseRequests.buildVerifyCode(System.currentTimeMillis(),
                info.getDevice_user(), password));
        newInfo.setMonopoly(info.getMonopoly());
        newInfo.setSerial_id(info.getSerial_id());
        newInfo.setChannel_count(info.getChannel_count());

        DeviceWrapper wrapper = DeviceManager.getInstance().obtainDeviceWrapper(newInfo, true);
        wrapper.getDevice().registerListener(new DispatchAdapter() {
            // Ensures the disconnect branch (state 6) starts only one retry even if that state is
            // reported again.
            private final AtomicBoolean disconnect = new AtomicBoolean(false);

            private void showAuthFail() {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                getView().showToastResShort(ResourceIds.authFailedText);
            }

            private void showPasswordWrong() {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                getView().showToastResShort(ResourceIds.passwordWrongText);
            }

            private void showDeviceLocked() {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                getView().showToastResShort(ResourceIds.deviceLockedText);
            }

            private void onCommand(ViewCommand command) {
                // Hides loading after the retry reports a command, going through two main-handler
                // hops with the view checked at each.
                mainHandler.post(() -> dismissLoadingDeferred());
            }

            private void dismissLoadingDeferred() {
                if (getView() == null) {
                    return;
                }
                if (null != mainHandler) {
                    mainHandler.post(() -> dismissLoading());
                }
            }

            private void dismissLoading() {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void onControl(DeviceInstance device, int state, int result) {
                super.onControl(device, state, result);

                // If the view is gone, the listener removes itself without reacting.
                if (getView() == null) {
                    wrapper.getDevice().unregisterListener(this);
                    return;
                }

                // States 2 and 17 show the locked message, 10 shows authentication failure and 11
                // shows wrong password. Each of these and state 6 ends listening, while any other
                // state keeps the listener for later reports.
                boolean needRelease = false;

                // 处理过的状态在结束时取消监听
                switch (state) {
                    case 2:
                    case 17: {
                        if (null != mainHandler) {
                            mainHandler.post(() -> showDeviceLocked());
                        }
                        needRelease = true;
                        break;
                    }
                    case 10: {
                        if (null != mainHandler) {
                            mainHandler.post(() -> showAuthFail());
                        }
                        needRelease = true;
                        break;
                    }

                    case 11: {
                        if (null != mainHandler) {
                            mainHandler.post(() -> showPasswordWrong());
                        }
                        needRelease = true;
                        break;
                    }
                    case 6: {
                        // Second and later reports of state 6 return early and leave the listener
                        // registered.
                        if (disconnect.getAndSet(true)) {
                            return;
                        }

                        initPasswordHelper();

                        needRelease = true;
                        // Retries the bind on the original wrapper with the same password; its
                        // command reply hides loading through onCommand.
                        passwordHelper.retryBind(bindWrapper, password, 1,
                                command -> onCommand(command));
                        break;
                    }
                    default:
                        break;

                }

                if (needRelease) {
                    wrapper.getDevice().unregisterListener(this);
                }
            }

            @Override
            public int getEventMask() {
                return 1;
            }
        });
        // Issued after the listener is registered, so any control result this request triggers
        // reaches onControl.
        wrapper.getDevice().getChannelStatus();
    }

    private void initPasswordHelper() {
        // Built once; the top activity is cast to AppCompatActivity to supply the fragment manager
        // the helper is initialised with.
        if (null == passwordHelper) {
            passwordHelper = new DeviceListHelper();
            FragmentActivity activity = (AppCompatActivity) AppManager.getInstance().getTopActivity();
            passwordHelper.init(activity, activity.getSupportFragmentManager(), new CommandListener() {
                @Override
                public void onCommand(ViewCommand command) {

                    if (getView() == null) {
                        return;
                    }

                    // Only command type 17 is handled, and it is moved to the main thread before
                    // touching the view.
                    switch (command.type) {
                        case 17:
                            mainHandler.post(() -> onPasswordChanged(command));
                            break;
                        default:
                            break;
                    }
                }

                private void onPasswordChanged(ViewCommand command) {
                    if (getView() == null) {
                        return;
                    }

                    getView().hideLoading();

                    // Broadcasts device_pwd_changed locally whatever the result, then warns only
                    // when result is not 1.
                    LocalBroadcastManager.getInstance(getContext())
                            .sendBroadcast(new Intent("device_pwd_changed"));

                    if (command.result != 1) {
                        getView().showToastResShort(ResourceIds.passwordChangeFailedText);
                    }
                }
            });
        }
    }

    private int[] dotCounts;
    private CountDownLatch countDownLatch;

    private void queryDotsByNode(Map<String, String> data, int timeStamp) {
        // One latch count per node group. Every path for a group must count down once, or the wait
        // below ends only at its 6-second limit.
        countDownLatch = new CountDownLatch(data.size());
        // Seven counters, matching the all-zero array shown when there is nothing to query.
        dotCounts = new int[]{0, 0, 0, 0, 0, 0, 0};
        String temp;
        for (Map.Entry<String, String> entry : data.entrySet()) {
            // Bracketed form of the group's UID string that is sent with the request, for example
            // ["A","B"].
            temp = "[" + entry.getValue() + "]";
            // Splits the same string back into UIDs to pick the first device still known to
            // DeviceManager as the one that sends this node's request. If no device is found, the
            // wrapper is null and loadAlarmDots counts the group down at once.
            loadAlarmDots(Maybe.of(entry.getValue())
                    .map(s -> {
                        List<String> result = new ArrayList<>();
                        String[] split = s.split(",");
                        for (String str : split) {
                            result.add(str.replace("\"", ""));
                        }
                        return result;
                    }).map(list -> {
                        DeviceWrapper wrapper;
                        for (String uid : list) {
                            wrapper = DeviceManager.getInstance().findDeviceByUid(uid);
                            if (null != wrapper) {
                                return wrapper;
                            }
                        }
                        return null;
                    }).get(), timeStamp, temp);
        }
        try {
            if (null != countDownLatch) {
                // Blocks this executor thread until every group has counted down or 6 seconds
                // pass, then shows whatever was merged by then; an interruption is only printed.
                countDownLatch.await(6L, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != mainHandler) {
            mainHandler.post(() -> showDotCounts());
        }
    }

    private void loadAlarmDots(DeviceWrapper wrapper, int location, String alarmDeviceIds) {
        if (null == wrapper) {
            if (null != countDownLatch) {
                countDownLatch.countDown();
            }
            return;
        }

        // location is the time value passed to setTabIndex.
        wrapper.getAlarm().loadAlertList(location, alarmDeviceIds,
                (result, dots) -> onDotCountsResult(result, dots));
    }

    private void onDotCountsResult(boolean success, int[] dots) {
        // The success flag is ignored; a null dots array marks a failed node. When the view or
        // handler is gone, nothing counts down and the latch wait ends on its timeout.
        if (null == mainHandler || getView() == null) {
            return;
        }

        mainHandler.post(() -> onDotCountsLoaded(dots));
    }

    private void onDotCountsLoaded(int[] dots) {
        if (getView() == null) {
            return;
        }

        if (dots == null) {
            if (null != countDownLatch) {
                countDownLatch.countDown();
            }
            return;
        }

        if (null == mainHandler) {
            return;
        }

        // Merging is posted to the main thread, so node replies are applied one at a time.
        mainHandler.post(() -> mergeDotCounts(dots));
    }

    private void mergeDotCounts(int[] result) {
        // A positive value overwrites the slot, and zero or negative keeps the current value. For
        // example, [0,2,0] merged with [1,0,3] gives [1,2,3]. Values from several nodes are not
        // summed: 2 and then 5 in one slot leaves 5.
        int size = Math.min(result.length, dotCounts.length);
        for (int i = 0; i < size; i++) {
            dotCounts[i] = result[i] > 0 ? result[i] : dotCounts[i];
        }

        // Counted down only after the merge, so when the wait is released by counts rather than by
        // timeout, every reply is already in dotCounts.
        if (null != countDownLatch) {
            countDownLatch.countDown();
        }
    }

    private void showDotCounts() {
        if (getView() != null) {
            getView().showSelection(dotCounts);
        }
    }

    private void fetchAlertPages(@NonNull String preset, List<DeviceWrapper> wrappers,
                                 String[] eseeID, int location, int alarmType, int count, int seq,
                                 @NonNull List<AlertMessageList> alerts) {
        // End of the chain: every device has been handled, and the collected entries go to
        // dispatch with success false.
        if (null == wrappers || wrappers.isEmpty()) {
            dispatchAlertList(preset, alerts, false, location);
            return;
        }

        // requestSeq was changed by a newer search or by onDestroy2, so this chain is abandoned
        // and its lists emptied without notifying the view.
        if (requestSeq.get() != seq) {
            wrappers.clear();
            alerts.clear();
            return;
        }

        // Consumes the head of the shared list. Each step recurses either directly or from the
        // query callback, so devices are queried strictly one at a time.
        DeviceWrapper wrapper = wrappers.remove(0);

        if (!wrapper.getAlarm().isSupport()) {  /* 不支持告警 */
            fetchAlertPages(preset, wrappers, eseeID, location, alarmType, count, seq, alerts);
            return;
        }

        // Continues only when location is within three calendar days of today. The check does not
        // depend on the device, so an older location skips every device and ends with an empty
        // list.
        if (!isExpiredAlarm(wrapper, location)) {  /* 过期告警 */
            fetchAlertPages(preset, wrappers, eseeID, location, alarmType, count, seq, alerts);
            return;
        }

        if (wrapper.isFromShare()
                && !wrapper.getShare().containsFlags(16)) {    /* 分享权限不足 */
            // A type 4 placeholder stands in for the device in the list.
            alerts.add(buildSpecialMessage(4, wrapper, location));
            fetchAlertPages(preset, wrappers, eseeID, location, alarmType, count, seq, alerts);
            return;
        }

        // Observed so later device changes reach update; the observer is removed in onDestroy2.
        wrapper.addObserver(this);
        wrapper.getAlarm().prepareRequest();
        // A non-positive count is replaced by alarmType in the page-size position.
        wrapper.getAlarm().queryAlertMessages(null, location, alarmType, (count <= 0) ? alarmType : count,
                eseeID, null, (result, page)
                        -> onAlertPageLoaded(wrapper, location, alerts, preset, wrappers, eseeID,
                alarmType, count, seq, result, page));
    }

    private void onAlertPageLoaded(DeviceWrapper wrapper, int location, List<AlertMessageList> alerts,
                                   String preset, List<DeviceWrapper> wrappers, String[] eseeID,
                                   int alarmType, int count, int seq, boolean success, final AlertMessageList result) {

        // A failed or empty reply becomes a type 3 placeholder, so every queried device adds
        // exactly one entry before the chain moves on.
        alerts.add(success && null != result ? result
                : buildSpecialMessage(3, wrapper, location));

        fetchAlertPages(preset, wrappers, eseeID, location, alarmType, count, seq, alerts);
    }

    private void dispatchAlertList(@NonNull final String preset, @NonNull final List<AlertMessageList> list,
                                   boolean success, final int location) {
        // Sorts newest first by each entry's first item, so every entry needs a non-empty list;
        // placeholders meet this because buildSpecialMessage adds one item.
        Collections.sort(list, (o1, o2) ->
                Long.compare(o2.getList().get(0).getTime(), o1.getList().get(0).getTime()));
        int totalCount = 0;
        for (AlertMessageList item : list) {
            // The total unread count across all entries is what the view receives as the tab
            // index.
            totalCount += item.getUnread_count();
        }

        final int total = totalCount;

        if (null == mainHandler || getView() == null) {
            return;
        }
        mainHandler.post(() -> showAlertList(preset, total, list, success, location));
    }

    private void showAlertList(String preset, int total, List<AlertMessageList> list, boolean success,
                               int location) {

        if (getView() == null) {
            return;
        }

        // Paging with load_more leaves the existing unread total alone.
        if (!"load_more".equals(preset)) {
            getView().setTabIndex(total);
        }
        getView().showAlerts(list, success, location);
    }

    /**
     * True when location is within three days, as decided by isChannelActive; the device is not
     * consulted.
     */
    private boolean isExpiredAlarm(@NonNull DeviceWrapper wrapper, int location) {
        return isChannelActive(location);
    }

    /**
     * Builds a placeholder entry with zero counts, so markListRead and markItemRead skip it. It
     * carries the device name, the requested start and one item holding only the UID for later
     * lookups.
     */
    private AlertMessageList buildSpecialMessage(int type, DeviceWrapper wrapper, int location) {
        AlertMessageList temp = new AlertMessageList();
        temp.setSpecialMessageType(type);
        temp.setCount(0);
        temp.setList_count(0);
        temp.setDevName(wrapper.getNickname());
        temp.setStart(location);

        List<AlertMessageInfo> infoList = new ArrayList<>();
        AlertMessageInfo info = new AlertMessageInfo();
        info.setEseeid(wrapper.getUID());
        infoList.add(info);
        temp.setList(infoList);
        return temp;
    }

    @NonNull
    @Override
    public List<String> getTabs() {
        List<String> result = new ArrayList<>();
        List<DeviceWrapper> devices = DeviceManager.getInstance().getDeviceList();
        // Keeps DeviceManager order and includes only devices whose alarm reports support.
        if (!devices.isEmpty()) {
            for (DeviceWrapper wrapper : devices) {

                if (!wrapper.getAlarm().isSupport()) {
                    continue;
                }

                result.add(wrapper.getUID());
            }
        }
        return result;
    }

    @Override
    public void update(Observable o, Object arg) {

        // Called by observed device wrappers; any argument that is not a DeviceWrapper is ignored.
        if (getView() != null) {
            if (arg instanceof DeviceWrapper) {
                DeviceWrapper wrapper = (DeviceWrapper) arg;
                getView().showDeviceStatus(wrapper);
            }
        }

    }

    @Nullable
    @Override
    public Bundle buildAlertArgs(@NonNull AlertMessageList messageList, int position) {
        if (null == messageList.getList() || messageList.getList().isEmpty()) {
            return null;
        }
        AlertMessageInfo info = messageList.getList().get(position);
        String uid = info.getEseeid();
        DeviceWrapper wrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        if (null == wrapper) {
            return null;
        }

        // An unavailable device is redirected to its menu or detail page, and no arguments are
        // returned.
        if (!routeDevice(wrapper)) {
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putString("uid_key", uid);
        bundle.putInt("channel", info.getChannel());
        bundle.putInt("from", 7);
        // The message itself is attached only for real entries with a positive time.
        if (info.getTime() > 0) {
            bundle.putSerializable("extra", info);
        }

        return bundle;
    }

    private boolean routeDevice(@NonNull DeviceWrapper wrapper) {
        // Compares resource ids. Shared devices and devices whose monopoly flag is "1" open the
        // menu, and others open the detail page; either way, opening the alert stops here.
        if (wrapper.getConnectDescription() == ResourceIds.unavailableConnectDescription) {
            if (wrapper.isFromShare()) {
                getView().showDeviceMenu(wrapper);
            } else {
                if ("1".equals(wrapper.getInfo().getMonopoly())) {
                    getView().showDeviceMenu(wrapper);
                } else {
                    getView().showDeviceDetail(wrapper);
                }
            }
            return false;
        }

        return true;
    }
}
