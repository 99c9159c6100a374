/*
 * Represents one recording segment as an Interval of integer times plus an optional list of
 * interior time points marking where merged pieces meet. addSeg and addSubSeg merge an adjacent
 * segment of the same type onto either end and record the old boundary as a point.
 * resizeLeftInterval and resizeRightInterval trim the segment and drop the points that fall
 * outside it. splitSelf turns the points back into separate segments. getTimeInterval and
 * getTimePoints hand out copies, while mTimeInterval itself is edited in place.
 */
package com.dalvafen.bussiness.pojo;

import com.google.gson.annotations.Expose;
import com.dalvafen.bussiness.device.event.EventItem;
import com.bravora.commonutils.utils.Interval;

import java.util.ArrayList;
import java.util.List;

/**
 * 录像片段记录。
 */
public class RecordInfo implements EventItem {
    @Expose
    private int mType;
    @Expose
    private boolean mIsHumanoidType;
    @Expose
    private Interval mTimeInterval;
    /**
     * Null means no interior points; the resize methods reset it to null when it empties, so a
     * non-null list always holds at least one point.
     */
    private List<Integer> mTimePoints;
    private int mIndex;
    private String localStartTime;
    private String localEndTime;

    public RecordInfo(Interval timeInterval, int type) {
        this.mTimeInterval  = timeInterval;
        this.mType      = type;
    }

    public final boolean addSeg(RecordInfo record) {
        // Step 1 检查录像类型。
        if(record.getType() != this.mType) return false;

        // Step 2 查看能否合并。
        if(isNext(record.getStartTime())) {
            // Appends after the current end: this [100,200] with record [201,300] becomes
            // [100,300], with 201 added as a point and then the record's own points.
            this.mTimeInterval.right = record.getEndTime();

            // This must run after the interval is widened; against the old right bound the start
            // would fail the range check and be dropped.
            addTimePoint(-1, record.getStartTime());

            List<Integer> recordList    = record.getTimePoints();
            if(null != recordList) {
                this.mTimePoints.addAll(recordList);
            }
            return true;
        } else if(isFirst(record.getEndTime())) {
            // Prepends before the current start: this [100,200] with record [50,99] becomes
            // [50,200], with 99 inserted at index 0 and the record's points placed before it.
            this.mTimeInterval.left = record.getStartTime();

            addTimePoint(0, record.getEndTime());

            List<Integer> recordList    = record.getTimePoints();
            if(null != recordList) {
                this.mTimePoints.addAll(0, recordList);
            }

            return true;
        }
        return false;
    }

    public final boolean addSubSeg(Interval interval, int type){
        // Step 1 检查录像类型。
        if(type != this.mType) return false;

        // Step 2 查看能否合并。
        if(isNext(interval.left)) {
            // Same merge as addSeg without nested points: the far end is extended and the near end
            // of the new interval becomes a point.
            this.mTimeInterval.right    = interval.right;
            addTimePoint(-1, interval.left);
            return true;
        } else if(isFirst(interval.right)) {
            this.mTimeInterval.left     = interval.left;
            addTimePoint(0, interval.right);
            return true;
        }

        return false;
    }

    public void addTimePoint(int index, int timePoint) {
        // Step 1 检查时间是否处于本片段内。
        if(timePoint <= mTimeInterval.left || timePoint >= mTimeInterval.right) return;

        // Step 2 新建timePoints。
        if(null == mTimePoints) {
            mTimePoints = new ArrayList<>();
        }

        // Step 3 插入片段点。
        if(index >= 0) {
            mTimePoints.add(index, timePoint);
        } else {
            mTimePoints.add(timePoint);
        }
    }

    public RecordInfo cloneSelf(){
        // getTimeInterval already copies, so the clone's interval can be edited without affecting
        // this one; only the type, interval and points are copied.
        RecordInfo ret  = new RecordInfo(getTimeInterval(), this.mType);
        if(null != this.mTimePoints) {
            ret.mTimePoints = new ArrayList<>(this.mTimePoints);
        }
        return ret;
    }

    @Override
    public int getDuration() {
        return this.mTimeInterval.getLength();
    }

    @Override
    public int getEndTime() {
        return this.mTimeInterval.right;
    }

    @Override
    public int getFinalStartTimePoint() {
        if(null != this.mTimePoints) {
            // The last point is the start of the final sub-segment; the list is never empty here
            // because a non-null list always holds a point.
            return this.mTimePoints.get(this.mTimePoints.size() - 1);
        }
        return getStartTime();
    }

    @Override
    public int getIndex() {
        return this.mIndex;
    }

    @Override
    public String getLocalEndTime() {
        return this.localEndTime;
    }

    @Override
    public String getLocalStartTime() {
        return this.localStartTime;
    }

    @Override
    public int getStartTime() {
        return this.mTimeInterval.left;
    }

    public Interval getTimeInterval(){
        return new Interval(this.mTimeInterval);
    }

    public List<Integer> getTimePoints(){
        return this.mTimePoints != null ? new ArrayList<>(this.mTimePoints) : null;
    }

    @Override
    public int getType() {
        return this.mType;
    }

    @Override
    public boolean isHumanoidType() {
        return this.mIsHumanoidType;
    }

    public boolean resizeLeftInterval(int endTime){
        // Accepts endTime in (left, right]; [100,300] with points [150,250] and endTime 200
        // becomes [200,300] with points [250].
        if(endTime > this.mTimeInterval.right || endTime <= this.mTimeInterval.left) {
            return false;
        }
        this.mTimeInterval.left = endTime;
        if(null != this.mTimePoints) {
            while(this.mTimePoints.size() > 0 && this.mTimePoints.get(0) <= endTime) {
                this.mTimePoints.remove(0);
            }
            if(this.mTimePoints.isEmpty()) {
                this.mTimePoints    = null;
            }
        }
        return true;
    }

    public boolean resizeRightInterval(int startTime){
        // Accepts startTime in [left, right); [100,300] with points [150,250] and startTime 200
        // becomes [100,200] with points [150]. Removal works backwards and stops at the first
        // point below startTime.
        if(startTime < this.mTimeInterval.left || startTime >= this.mTimeInterval.right) {
            return false;
        }
        this.mTimeInterval.right    = startTime;
        if(null != this.mTimePoints) {
            for(int i = this.mTimePoints.size() - 1; i >= 0; i --) {
                if(this.mTimePoints.get(i) >= startTime) {
                    this.mTimePoints.remove(i);
                } else {
                    break;
                }
            }
            if(this.mTimePoints.isEmpty()) {
                this.mTimePoints    = null;
            }
        }
        return true;
    }

    public void setHumanoidType(boolean isHumanoidType){
        this.mIsHumanoidType    = isHumanoidType;
    }

    public void setIndex(int index){
        this.mIndex     = index;
    }

    public void setLocalEndTime(String endTime){
        this.localEndTime   = endTime;
    }

    public void setLocalStartTime(String startTime){
        this.localStartTime = startTime;
    }

    @Override
    public List<EventItem> splitSelf() {
        // Returns null rather than a one-element list when there is nothing to split.
        if(null == this.mTimePoints) {
            return null;
        }

        // The boundaries are left, each point, then right, so n points give n+1 pieces: [100,300]
        // with [150,250] yields [100,150], [150,250] and [250,300], each carrying only the type.
        int size = 2 + this.mTimePoints.size();
        int[] points = new int[size];

        points[0] = this.mTimeInterval.left;
        for (int i = 0; i < this.mTimePoints.size(); i++){
            points[i + 1] = this.mTimePoints.get(i);
        }
        points[this.mTimePoints.size() + 1] = this.mTimeInterval.right;

        List<EventItem> ret = new ArrayList<>();
        for (int i = 0; i < size - 1; i++){
            ret.add(new RecordInfo(new Interval(points[i], points[i + 1]), this.mType));
        }

        return ret;
    }






    /**
     * Allows one unit of tolerance: a time equal to left or one less counts as touching the start.
     */
    private boolean isFirst(int time){
        return (time == this.mTimeInterval.left || time == this.mTimeInterval.left - 1);
    }

    /**
     * Allows one unit of tolerance: a time equal to right or one more counts as touching the end.
     */
    private boolean isNext(int time) {
        return (time == this.mTimeInterval.right || time == this.mTimeInterval.right + 1);
    }
}
