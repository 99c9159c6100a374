/*
 * Searches a device's recordings over a time range, 500 per page, and reports each one as a
 * segment. startRequest resets the paging state and asks for page 1. Each successful reply adds
 * its decoded rvods entries to videoList and asks for the next page while pages remain. After the
 * last page, every entry's GMT begin and end text is converted to epoch seconds and passed to
 * handleSegmentResult, followed by one closing call with the done flag true. Any failure skips to
 * that closing call. pageIndex and videoList belong to the query and are shared by every task that
 * createQueryBuilder makes.
 */
package com.dalvafen.onenet.moduleonenet.device;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvafen.bussiness.device.event.EventBuilder;
import com.dalvafen.bussiness.device.event.base.BaseEventQuery;
import com.dalvafen.bussiness.device.event.base.EventTask;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.pojo.RecordInfo;
import com.dalvafen.http.http.response.ResponseCallback;
import com.dalvafen.onenet.moduleonenet.pojo.VideoInfo;
import com.bravora.commonutils.utils.Interval;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

public class OneNetRecordQuery extends BaseEventQuery {

    /**
     * Page numbers count from 1.
     */
    private int pageIndex = 1;
    private List<VideoInfo> videoList = new ArrayList<>();

    @Override
    public EventBuilder createQueryBuilder() {
        // Rebuilds the event map before a new task replaces sourceSet.
        initEventMap();
        sourceSet = new RecordSearchTask(this);
        return sourceSet;
    }

    public class RecordSearchTask extends EventTask implements ResponseCallback {

        private RecordInfo currentRecord;

        private RecordSearchTask(BaseEventQuery owner) {
            super(owner);
        }

        @Override
        protected int startRequest(int startTime, int endTime, int requestId, final ConnectListener listener) {
            // Clears the previous search so its pages do not mix into this one.
            pageIndex = 1;
            videoList.clear();
            // The 500 here and in the next-page request is the page size.
            return device.searchRecordPage2(startTime, endTime, pageIndex, 500, requestId, this);
        }

        @Override
        protected void requestSegment(Interval segment, String beginTime, String endTime, int tag) {
            // Stores local times in compact form and appends the record; currentRecord keeps only
            // the latest one.
            currentRecord = new RecordInfo(segment, tag);
            currentRecord.setLocalStartTime(toCompactTime(beginTime));
            currentRecord.setLocalEndTime(toCompactTime(endTime));
            records.add(currentRecord);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        @Override
        public void onFailure(Call call, IOException e) {
            // A transport failure ends the search through the closing call with zeros and nulls.
            handleSegmentResult(0, 0, null, null, 0, 0, requestId, true);
        }

        @Override
        public void onSuccess(Call call, int responseCode, Object response) {
            JSONObject responseJson = JSON.parseObject(response.toString());
            int errno = responseJson.getInteger("errno");
            //表示请求成功
            if (errno == 0) {
                JSONObject data = responseJson.getJSONObject("data");
                int cmd_status = data.getInteger("cmd_status");

                //cmd_status=4是成功执行命令
                if (cmd_status == 4) {
                    // Counted once for each page the device answered with cmd_status 4.
                    incrementCount();
                    JSONObject dev_resp = data.getJSONObject("dev_resp");
                    String resp_data = dev_resp.getString("resp_data");
                    // An empty or null resp_data ends the search without reporting any collected
                    // entries.
                    if (!TextUtils.isEmpty(resp_data)) {
                        byte[] decode = Base64.decode(resp_data, Base64.DEFAULT);
                        String respText = new String(decode);
                        JSONObject rep_messgae = JSON.parseObject(respText);
                        List<VideoInfo> videos = JSON.parseArray(rep_messgae.getString("rvods"), VideoInfo.class);
                        // A missing or empty rvods list adds nothing, but paging still continues.
                        if (videos != null && videos.size() != 0) {
                            videoList.addAll(videos);
                        }
                        //表示当前设备的总页数
                        int pageTotal = rep_messgae.containsKey("page_total") ? rep_messgae.getInteger("page_total") : 0;
                        if (pageIndex < pageTotal) {
                            // pageIndex is raised before the request. With page_total 3, pages 1,
                            // 2 and 3 are fetched; on page 3's reply, 3 < 3 is false and the
                            // results are reported.
                            device.searchRecordPage2(startTime, endTime, ++pageIndex, 500, requestId, this);
                        } else {
                            pageIndex = 1;
                            for (int i = 0; i < videoList.size(); i++) {
                                // Times are read as GMT, then milliseconds are divided by 1000 and
                                // cast to int seconds.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                                String startTimeStr = "";
                                int start = 0;
                                String endTimeStr = "";
                                int end = 0;
                                try {
                                    startTimeStr = videoList.get(i).getBeginTime();
                                    endTimeStr = videoList.get(i).getEndTime();
                                    Date startDate = simpleDateFormat.parse(startTimeStr);
                                    start = (int) (startDate.getTime() / 1000);
                                    Date endDate = simpleDateFormat.parse(endTimeStr);
                                    end = (int) (endDate.getTime() / 1000);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Each entry goes out with the done flag false; the call after the
                                // loop sends true.
                                handleSegmentResult(start, end, startTimeStr, endTimeStr, 1, 0, requestId, false);
                            }
                            handleSegmentResult(0, 0, null, null, 0, 0, requestId, true);
                        }
                    } else {
                        handleSegmentResult(0, 0, null, null, 0, 0, requestId, true);
                    }

                } else {
                    //命令执行失败
                    handleSegmentResult(0, 0, null, null, 0, 0, requestId, true);
                }
            } else {
                handleSegmentResult(0, 0, null, null, 0, 0, requestId, true);
            }
        }

        /**
         * 转换成紧凑格式的时间(yyyyMMddHHmmss)
         *
         * @param dateTime 时间文本
         * @return String 紧凑格式的时间文本
         */
        private String toCompactTime(String dateTime) {
            // Removes every "-", " " and ":", so text in yyyy-MM-dd HH:mm:ss form becomes 14
            // digits.
            return dateTime.replace("-", "").replace(" ", "").replace(":", "");
        }

    }
}
