/*
 * Accumulates pages of alert messages for one list, together with paging counters, the unread
 * count, the device name and temporary storage credentials. addMessage merges a newly fetched page
 * into the held list. It moves the start offset forward and drops incoming entries whose time
 * equals one already held. reset clears the counters and the list before loading again from the
 * top.
 */
package com.dalvafen.http.pojo.message;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlertMessageList extends BaseInfo {

    private int start;
    private int count;
    private int list_count;
    // 未读的消息数
    private int unread_count;
    private String devName;
    private List<AlertMessageInfo> list;
    private String sts_key_id;
    private String sts_key_secret;
    private String sts_token;
    private long cacheTime;
    /**
     * 特殊消息分类
     */
    private int specialMessageType = -1;

    /**
     * 消息数据主要来源，true:从中控获取，false:从服务器获取
     */
    private boolean fromNode;

    /**
     * Synchronized, so two pages merged at once cannot interleave their counter updates or list
     * edits; the other methods, reset included, are not synchronized.
     */
    public synchronized void addMessage(AlertMessageList alertMessageList) {

        if (alertMessageList == null) {
            return;
        }

        if (list == null) {
            list = new ArrayList<>();
        }

        int dif = 0;
        // The first page only records its count; later pages compute how much the total has grown.
        // Example: held count 100 and start 20, then a page with count 105 and list_count 20 gives
        // dif 5 and start 20 + 5 + 20 = 45.
        if (count == 0) {
            count = alertMessageList.getCount();
        } else {
            dif = alertMessageList.getCount() - count;
            count = alertMessageList.getCount();
        }

        start = start + dif + alertMessageList.getList_count();
        // A growth above 20 skips the merge, but count and start have already been updated above.
        if (dif > 20) {
            //无效数据
            return;
        }

        List<AlertMessageInfo> tempList = alertMessageList.getList();
        if (tempList != null && tempList.size() > 0) {
            int infoSize = list.size();
            for (int i = 0; i < infoSize; i++) {
                //进行分页返回数据的覆盖去重处理
                AlertMessageInfo tempInfo = list.get(i);
                if (tempInfo != null) {
                    long time1 = tempInfo.getTime();
                    // Removes from the incoming list, in place, every entry whose time equals this
                    // held entry's time, so the caller's list is changed; null incoming entries
                    // are skipped here and are still appended.
                    Iterator<AlertMessageInfo> iterator = tempList.iterator();
                    while (iterator.hasNext()) {
                        AlertMessageInfo alertMessageInfo = iterator.next();
                        if (alertMessageInfo == null) {
                            continue;
                        }
                        long time2 = alertMessageInfo.getTime();
                        if (time2 == time1) {
                            iterator.remove();
                        }
                    }
                }
            }
            // Entries with the same time inside one incoming page are not compared with each
            // other, so all of them are appended.
            list.addAll(tempList);
        }
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public int getCount() {
        return count;
    }

    public String getDevName() {
        return devName;
    }

    public List<AlertMessageInfo> getList() {
        return list;
    }

    public int getList_count() {
        return list_count;
    }

    public int getSpecialMessageType() {
        return specialMessageType;
    }

    public int getStart() {
        return start;
    }

    public String getSts_key_id() {
        return sts_key_id;
    }

    public String getSts_key_secret() {
        return sts_key_secret;
    }

    public String getSts_token() {
        return sts_token;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public boolean isFromNode() {
        return fromNode;
    }

    /**
     * Resets the paging counters and empties the list in place; unread_count, credentials and
     * devName keep their values.
     */
    public void reset() {
        start = 0;
        count = 0;
        list_count = 0;

        if (list != null) {
            list.clear();
        }
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setFromNode(boolean fromNode) {
        this.fromNode = fromNode;
    }

    public void setList(List<AlertMessageInfo> list) {
        this.list = list;
    }

    public void setList_count(int list_count) {
        this.list_count = list_count;
    }

    public void setSpecialMessageType(int specialMessageType) {
        this.specialMessageType = specialMessageType;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setSts_key_id(String sts_key_id) {
        this.sts_key_id = sts_key_id;
    }

    public void setSts_key_secret(String sts_key_secret) {
        this.sts_key_secret = sts_key_secret;
    }

    public void setSts_token(String sts_token) {
        this.sts_token = sts_token;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }
}
