/*
 * Edits an alert list in place. mergeAlerts first folds each "doorbell_no_answer" entry together
 * with a nearby later "doorbell_call", then drops a "someone_pass" that follows a "someone_stays"
 * within a short gap. Both passes scan forward from each match and stop at the first later entry
 * whose dev_time is more than the window below, so they rely on later entries having smaller or
 * equal dev_time.
 */
package com.bravora.modulemain.feature.binocular.helper;

import com.dalvafen.http.pojo.message.AlertMessageInfo;

import java.util.List;

/**
 * <p>Description: 消息合并</p>
 */
public class AlertMerger {

    /**
     * 未应答门铃和门铃无应答合并的时间差上限
     */
    private static int callMatchWindow = 70;
    /**
     * 有人经过和有人逗留合并的时间差上限
     */
    private static int passMatchWindow = 4;

    /**
     * 未应答门铃和门铃无应答消息合并
     */
    private static void mergeDoorbellCalls(List<AlertMessageInfo > list) {
        // Example: no_answer at dev_time 1000 and a call at 950 gives 1000-950=50, which is within
        // 70, so the no_answer takes the call's image URLs, time and dev_time (950) and the call
        // is removed. A call at 925 gives 75, which ends the scan. At most one call is merged into
        // each no_answer.
        for (int i = 0; i < list.size(); i++) {
            if("doorbell_no_answer".equals(list.get(i).getType())) {
                AlertMessageInfo call = list.get(i);
                for (int j = i + 1; j < list.size(); j++) {
                    AlertMessageInfo other = list.get(j);
                    if(call.getDev_time() - list.get(j).getDev_time() > callMatchWindow) {
                        break;
                    }
                    if("doorbell_call".equals(other.getType())) {
                        call.setOssImageUrl(other.getOssImageUrl());
                        call.setImg_url(other.getImg_url());
                        call.setTime(other.getTime());
                        call.setDev_time(other.getDev_time());
                        list.remove(j);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Call merging runs before pass removal, and each pass shrinks the list it is given.
     */
    public static void mergeAlerts(List<AlertMessageInfo> list) {
        mergeDoorbellCalls(list);
        removeSomeonePass(list);
    }

    /**
     * The "someone_stays" entry is left unchanged; only the first "someone_pass" within 4 units of
     * its dev_time is removed.
     */
    private static void removeSomeonePass(List<AlertMessageInfo > list) {
        for (int i = 0; i < list.size(); i++) {
            if("someone_stays".equals(list.get(i).getType())) {
                AlertMessageInfo call = list.get(i);
                for (int j = i + 1; j < list.size(); j++) {
                    AlertMessageInfo other = list.get(j);
                    if(call.getDev_time() - list.get(j).getDev_time() > passMatchWindow) {
                        break;
                    }
                    if("someone_pass".equals(other.getType())) {
                        list.remove(j);
                        break;
                    }
                }
            }
        }
    }

}
