/*
 * Base for a segmented event query that is also its own EventBuilder. commit splits the
 * startTime–endTime span into getSegmentCount intervals and requests the first one through
 * startRequest; the subclass feeds results back into handleSegmentResult. Each finished segment
 * starts the next pending interval, and when none remain finishSegment stores the records in the
 * manager's per-date map and reports 0 (records found) or 1 (none) to the result listener. The
 * task shares currentIndex, timeRange, cacheKey, sourceSet and lastQueryTime with BaseEventQuery,
 * can be committed only once, and becomes finished on completion, cancel or a failed command.
 */
package com.dalvafen.bussiness.device.event.base;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.event.EventBuilder;
import com.dalvafen.bussiness.device.event.EventBuilders;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.device.event.EventResultListener;
import com.dalvafen.bussiness.device.event.EventUpdateListener;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.Interval;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class EventTask implements EventBuilder {

    private BaseEventQuery manager;

    /**
     * Raised by subclasses through incrementCount; finishSegment stamps lastQueryTime only when it
     * equals getSegmentCount.
     */
    private int count;
    /**
     * Pending sub-ranges, built by splitIntervals during commit and consumed from the front.
     */
    private List<Interval> intervals;
    /**
     * Adapter created in commit and reused for every segment request.
     */
    private ConnectListener callback;

    protected boolean committed;
    protected boolean finished;

    /**
     * Results whose beginId differs from this value are rejected by handleSegmentResult.
     */
    protected int requestId;

    protected List<EventItem> records;

    /**
     * Bounds in seconds; the day checks multiply startTime by 1000 before comparing it with
     * currentTimeMillis.
     */
    protected int startTime;
    protected int endTime;
    protected EventResultListener resultListener;

    /**
     * When set, receives each current-request segment result before the result is processed.
     */
    protected EventUpdateListener updateListener;

    protected EventTask(@NonNull BaseEventQuery manager){
        this.manager = manager;
        records = new ArrayList<>();
    }

    protected abstract void requestSegment(Interval parts, String date, String boxNo, int sub);

    /**
     * A value of 1 or less makes requestNextInterval issue no further intervals.
     */
    protected int getSegmentCount() {
        return 2;
    }

    private void splitIntervals() {
        int count = getSegmentCount();
        int mode = endTime - startTime;
        intervals = new ArrayList<>(count);

        if (mode == 86399 && count % 2 == 0) {
            // A whole day is split into equal parts of 86400 seconds
            mode = 86400 / count;
            int start = startTime;
            int end;
            // With count 2 and start s this gives [s, s+43199] and [s+43200, s+86399], so the
            // parts do not overlap.
            for (int i = 0; i < count; i++) {
                end = start + mode;
                intervals.add(new Interval(start, end - 1));
                start = end;
            }
            return;
        }

        // Other spans share their boundaries and the last part absorbs the remainder; e.g. 0–100
        // with count 3 gives 0–33, 33–66 and 66–100.
        mode /= count;
        for (int i = 0; i < count; i++) {
            int start = startTime + i * mode;
            int end = start + mode;
            if (i == count - 1) {
                end = endTime;
            }
            intervals.add(new Interval(start, end));
        }
    }

    protected final boolean handleSegmentResult(int start, int end, String date, String boxNo, int sub, int requestId, int beginId, boolean finished){
        // A result from an earlier commit carries another id and is rejected.
        if (this.requestId != beginId) {
            return false;
        }

        // After completion or cancel, late results are acknowledged with true but ignored.
        if (this.finished){
            return true;
        }

        if (updateListener != null){
            updateListener.onEventUpdate(start, end, sub, requestId, finished ? 1 : 0);
        }

        // A finished segment starts the next pending interval under the same id and returns false;
        // only when none remain does the task complete and return true.
        if (finished) {
            if (intervals.isEmpty()) {
                finishSegment();
                return true;
            }else{
                Interval part = intervals.remove(0);
                start = part.left;
                end = part.right;
                startRequest(start, end, beginId, callback);
                return false;
            }
        }

        // Clamps a range that straddles a bound: with bounds 100–200, 90–150 becomes 100–150 and
        // 150–210 becomes 150–200.
        if (start < startTime && end > startTime) {
            start = startTime;
        }
        if (start < endTime && end > endTime) {
            end = endTime;
        }

        // Ranges still empty or outside the bounds, such as 50–90, are dropped; accepted ones go
        // to requestSegment and then widen the manager's range.
        if (isValidRange(start, end)) {
            Interval interval = createInterval(start, end);
            requestSegment(interval, date, boxNo, sub);
            mergeRange(interval);
        }
        return false;
    }

    /**
     * Hook for subclasses to supply their own Interval for an accepted range.
     */
    protected Interval createInterval(int start, int end) {
        return new Interval(start, end);
    }

    private final void completeTask(){
        // Records are stored and reported only once no interval is left to request.
        if (!requestNextInterval()) {
            return;
        }

        saveRecords();
        if (resultListener != null) {
            resultListener.onEventResult(manager.device, records.isEmpty() ? 1 : 0);
        }
    }

    private boolean requestNextInterval() {
        if (getSegmentCount() > 1 && !intervals.isEmpty()) {
            // When the manager has no events for the start date, cacheKey is reset to 0 before the
            // next request.
            if (manager.hasNoEvents(DateUtils.formatDate(startTime))) {
                manager.cacheKey = 0;
            }
            Interval part = intervals.remove(0);
            int start = part.left;
            int end = part.right;
            startRequest(start, end, requestId, callback);
            return false;
        }
        return true;
    }

    protected final void mergeRange(Interval interval) {
        // currentIndex keeps the largest left bound seen and timeRange grows to cover every
        // interval, with 0 meaning unset; e.g. 0–0, then 100–150, then 50–120 gives 50–150.
        if (manager.currentIndex == 0 || interval.left > manager.currentIndex) {
            manager.currentIndex = interval.left;
        }

        Interval timeRange = manager.timeRange;
        if (timeRange.left == 0 || timeRange.left > interval.left) {
            timeRange.left = interval.left;
        }
        if (timeRange.right == 0 || timeRange.right < interval.right) {
            timeRange.right = interval.right;
        }
    }

    protected boolean isValidRange(int start, int end) {
        // Start equal to end counts as empty and is rejected.
        return start < end && start >= startTime && end <= endTime;
    }

    @CallSuper
    protected void finishSegment() {
        // Overrides must call super, because this is what marks the task finished and delivers
        // results.
        if (!manager.hasNoEvents(DateUtils.formatDate(startTime)) && count == getSegmentCount()) {
            manager.lastQueryTime = System.currentTimeMillis();
        }

        finished = true;
        manager.sourceSet = null;
        completeTask();
    }

    protected void saveRecords(){
        String key = DateUtils.formatDate(startTime);
        //找到对应日录像图列表
        Map<String, List<EventItem>> map = manager.getEventMap();
        boolean needUpdate = true;
        // Existing non-empty records for the current GMT day are kept; an empty or missing entry,
        // or any other day, is overwritten.
        if (map.containsKey(key) && !map.get(key).isEmpty()) {
            if (DateUtils.isSameDay((long) startTime * 1000L, System.currentTimeMillis(), "GMT")) {
                needUpdate = false;
            }
        }

        if (needUpdate) {
            map.put(key, records);
        }
    }

    protected abstract int startRequest(int start, int end, int requestId, ConnectListener callback);

    protected final void incrementCount() {
        count++;
    }

    @Override
    public EventBuilder setStart(int startTime) {
        this.startTime = startTime;
        return this;
    }

    @Override
    public EventBuilder setEnd(int endTime) {
        this.endTime = endTime;
        return this;
    }

    @Override
    public EventBuilder setFlags(int flags) {
        // Delegates to EventBuilders.applyFlags, which returns this builder unchanged.
        return EventBuilders.applyFlags(this, flags);
    }

    @Override
    public EventBuilder setListener(EventResultListener listener) {
        this.resultListener = listener;
        return this;
    }

    @Override
    public int commit() {
        // Returns -5006 on a second commit and -5007 after finish; otherwise the result is
        // startRequest's code for the first interval.
        if (committed) {
            return -5006;
        }

        if (finished) {
            return -5007;
        }
        committed = true;

        manager.reset();

        this.callback = new CommandListenerAdapter(this);
        int requestId = this.requestId = callback.hashCode();

        // For a query starting today in GMT, the start time becomes the manager's cacheKey.
        if (DateUtils.isSameDay((long) startTime * 1000L, System.currentTimeMillis(), "GMT")) {
            manager.cacheKey = startTime;
        }

        splitIntervals();

        Interval part = intervals.remove(0);
        int start = part.left;
        int end = part.right;
        return startRequest(start, end, requestId, callback);
    }

    @Override
    public int cancel() {
        // Returns 0 after calling onCancelled on a running task, -5007 if it has already finished,
        // and -5005 if it was never committed; the result listener is not called.
        if (committed) {
            if (!finished) {
                onCancelled();
                finished = true;
                manager.sourceSet = null;
                return 0;
            } else {
                return -5007;
            }
        } else {
            return -5005;
        }
    }

    protected void onCancelled() {

    }

    public void handleCommandResult(String deviceId, int beginId, int id) {
        onCommandFailed(deviceId, beginId, id);
    }

    private void onCommandFailed(String deviceId, int beginId, int id) {
        // Any non-zero beginId marks the task finished and reports 2 to the result listener; 0 is
        // ignored.
        if (beginId != 0) {
            finished = true;
            if (resultListener != null) {
                resultListener.onEventResult(manager.device, 2);
            }
        }
    }

    @Override
    public int getStart() {
        return startTime;
    }

}
