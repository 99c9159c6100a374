package com.app.jagles.realDevice;

import com.bravora.commonutils.utils.Interval;
import com.dalvafen.bussiness.device.dispatcher.RecordCheckCallback;
import com.dalvafen.bussiness.device.event.EventBuilder;
import com.dalvafen.bussiness.device.event.base.BaseEventQuery;
import com.dalvafen.bussiness.device.event.base.EventTask;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.pojo.RecordInfo;

/**
 * The recordings a P2P SDK channel holds (on its card), looked up by time. A query asks the
 * connector for each part of its range; the device answers with one segment per callback and
 * marks the last one as finished.
 */
public class RealRecordQuery extends BaseEventQuery {

    @Override
    public EventBuilder createQueryBuilder() {
        initEventMap();
        RecordSearchTask task = new RecordSearchTask(this);
        sourceSet = task;
        return task;
    }

    /**
     * Searches one time range; records of every type (flags) unless setFlags was given.
     */
    private static final class RecordSearchTask extends EventTask {

        private final RealRecordQuery query;
        private int flags;

        RecordSearchTask(RealRecordQuery query) {
            super(query);
            this.query = query;
        }

        @Override
        public EventBuilder setFlags(int eventType) {
            flags = eventType;
            return this;
        }

        /**
         * Takes the segments of this channel for this task; a finished mark ends the part.
         */
        private final RecordCheckCallback segmentCallback = new RecordCheckCallback() {
            @Override
            public boolean checkRecord(int start, int end, String date, String boxNo, int sub,
                                       String extra, int requestId, int beginId, boolean finished) {
                return handleSegmentResult(start, end, date, boxNo, sub, requestId, beginId, finished);
            }

            @Override
            public boolean canProceed(int start, int end, int type, int channel, int requestId,
                                      boolean finished) {
                if (channel != query.device.getConfigId() || requestId != RecordSearchTask.this.requestId) {
                    return false;
                }
                return handleSegmentResult(start, end, null, null, type, requestId, requestId, finished);
            }
        };

        @Override
        protected void requestSegment(Interval part, String date, String boxNo, int type) {
            records.add(new RecordInfo(part, type));
        }

        @Override
        protected int startRequest(int start, int end, int requestId, ConnectListener callback) {
            incrementCount();
            return query.device.searchRecord2(start, end, flags, requestId, segmentCallback, callback);
        }
    }
}
