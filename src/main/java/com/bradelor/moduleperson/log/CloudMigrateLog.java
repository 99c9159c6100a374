/*
 * Collects the details of one cloud channel migration. The setters and add methods only store or
 * append values. beforeGenContent then writes them as named fields through the inherited put
 * method. DeviceID and ChannelCnt are always written; the other fields are written only when they
 * hold data.
 */
package com.bradelor.moduleperson.log;

import com.dalvafen.bussiness.log.Uploadable;
import com.dalvafen.http.log.BaseLog;
import com.bravora.commonutils.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudMigrateLog extends BaseLog implements Uploadable {

    /** 设备ID */
    private String deviceId;
    /** 通道数 */
    private int channelCount;

    /** 迁移的通道信息 */
    private List<MigrateEntry> migrateInfos;

    /** 迁移的通道 */
    private List<Integer> migrateChannels;

    /** 迁移结果失败次数 */
    private int resultFailCount;

    /** 迁移结果汇总 */
    private String resultDesc;

    @Override
    public String getSource() {
        return "CloudMigrate";
    }

    @Override
    protected void beforeGenContent() {
        put("DeviceID", deviceId);
        put("ChannelCnt", channelCount);
        // Both lists stay null until their first add, so this check skips the field when nothing
        // was added. Otherwise Gson turns the list into a JSON array string; for example, channels
        // 1 then 4 give "[1,4]".
        if (null != migrateChannels && migrateChannels.size() > 0)
            put("MigrateChannel", JsonUtils.getGson().toJson(migrateChannels));
        if (null != migrateInfos && migrateInfos.size() > 0)
            put("MigrateInfo", JsonUtils.getGson().toJson(migrateInfos));
        // A count of zero leaves ResultFailCnt out rather than writing 0.
        if (resultFailCount > 0)
            put("ResultFailCnt", resultFailCount);
        if (null != resultDesc)
            put("ResultDesc", resultDesc);
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    /*---------------------- Feed Set ----------------------*/
    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void addMigrateChannel(int channelId) {
        if (null == migrateChannels)
            migrateChannels = new ArrayList<>();
        migrateChannels.add(channelId);
    }

    public void addMigrateInfo(MigrateEntry info) {
        if (null == migrateInfos)
            migrateInfos = new ArrayList<>();
        migrateInfos.add(info);
    }

    public void incrementResultFailCount() {
        resultFailCount++;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public static class MigrateEntry {
        public void setChannelId(int channelId) {

        }

        public void setName(String name) {

        }
    }
}
