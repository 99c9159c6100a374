/*
 * Reports cloud recording playback under source CloudPlot, with the same timing flow as SD card
 * playback but keyed on cloud status. recordStartTime and recordStartPlayTime mark the starts, and
 * TimeLineDur and FirstPlotDur compute durations once. beforeGenContent adds the common fields,
 * then always sends CloudStatus, plus the package name when one is set.
 */
package com.dalvafen.http.log.ans;

import android.text.TextUtils;

import com.bravora.commonutils.utils.DeviceMessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DESC：云录像播放
 *
 */
public class CloudPlotLogger extends CommonANSLogger implements CloudPlotCollector {

    private boolean mTFStatus;
    private boolean mCloudStatus;

    private boolean LoadStatus;
    private long TimeLineDur;
    private long FirstPlotDur;
    private long FirstPlotDurFull;
    private List<String> msg;
    private String cloudPackageName;

    private long startTime;
    private long startPlayTime;

    public CloudPlotLogger() {
    }

    @Override
    protected boolean verifySelf() {
        // 开始查询过时间轴或有错误信息时才上报
        return (startTime > 0 || (msg != null && !msg.isEmpty()));
    }

    @Override
    public void TFStatus(boolean tfStatus) {
        this.mTFStatus = tfStatus;
    }

    @Override
    public void CloudStatus(boolean cloudStatus) {
        this.mCloudStatus = cloudStatus;
    }

    @Override
    public void LoadStatus(boolean lodeStatus) {
        this.LoadStatus = lodeStatus;
    }

    @Override
    public void TimeLineDur() {
        if (TimeLineDur <= 0) {
            // Counts from startTime, so recordStartTime must run first; e.g. a start of 5000 and a
            // current time of 5600 give 600 ms. Only the first positive value is kept.
            this.TimeLineDur = System.currentTimeMillis() - startTime;
        }
    }

    @Override
    public void FirstPlotDur() {
        if (FirstPlotDur <= 0) {
            // FirstPlotDur counts from the play start and FirstPlotDurFull from the query start,
            // each set only while still zero or less.
            this.FirstPlotDur = System.currentTimeMillis() - startPlayTime;
        }
        if (FirstPlotDurFull <= 0) {
            this.FirstPlotDurFull = System.currentTimeMillis() - startTime;
        }
    }

    @Override
    public void Msg(String msg) {
        if (this.msg == null) {
            this.msg = new ArrayList<>();
        }
        // Each code is translated before storing, and codes accumulate across calls.
        this.msg.add(DeviceMessageUtils.translatePlayCode(msg));
    }


    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();

        // CloudStatus is sent even when false; the time line, load result and implicit exit entry
        // follow only when it is true.
        put("CloudStatus", mCloudStatus);

        // 存在云录像
        if (mCloudStatus) {
            // 根据TimeLineDur 来判断是否进入了播放页面
            if (TimeLineDur > 0) {
                put("TimeLineDur", TimeLineDur);
                if (LoadStatus) {
                    put("LoadStatus", "成功");
                    // 判断是否存在画面的展示
                    if (FirstPlotDur > 0) {
                        put("FirstPlotDur", FirstPlotDur);
                    }

                    if (FirstPlotDurFull > 0) {
                        put("FirstPlotDurFull", FirstPlotDurFull);
                    }

                } else {
                    put("LoadStatus", "失败");
                }
            } else {
                // A time line that never loaded is sent as -1, with no LoadStatus.
                put("TimeLineDur", -1);
            }

            // 如果加载失败，且首次绘图失败，且没有状态码，就把用户主动退出接口加入到msg集合中
            if (!LoadStatus && FirstPlotDur <= 0 && (msg == null || msg.isEmpty())) {
                // Because msg itself is changed here, a repeated content build does not add the
                // exit entry twice.
                if (msg == null) {
                    msg = new ArrayList<>();
                }
                msg.add("用户主动退出");
            }
        }

        if (FirstPlotDurFull <= 0) {
            // Sent as -1 whenever no full duration was measured, including when there is no cloud
            // recording.
            put("FirstPlotDurFull", -1);
        }

        if (!TextUtils.isEmpty(cloudPackageName)) {
            put("packagename", cloudPackageName);
        }

        // Errors go out only for a failed load.
        if (msg != null && !msg.isEmpty() && !LoadStatus) {
            put("Msg", msg);
        }

    }

    @Override
    public void cloudPackageName(String name) {
        // Null or empty names are ignored, so an earlier name is kept.
        if (!TextUtils.isEmpty(name)) {
            this.cloudPackageName = name;
        }
    }

    @Override
    public void recordStartTime() {
        // Only the first call sets the start, keeping the earliest mark.
        if (startTime <= 0) {
            this.startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void recordStartPlayTime() {
        if (startPlayTime <= 0) {
            this.startPlayTime = System.currentTimeMillis();
        }
    }

    @Override
    public void ChannelCnt(int cnt) {
    }

    @Override
    public String getSource() {
        return "CloudPlot";
    }
}
