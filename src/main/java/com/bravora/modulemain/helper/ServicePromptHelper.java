/*
 * Decides per device whether cloud-storage and LTE service pop-ups may be shown, and records each
 * showing. All per-device history lives in one JSON list in HabitCache. Every check parses that
 * list afresh through getServicePromptInfoList, and every record or reset method edits the parsed
 * copy and writes the whole list back, so an edit that is not re-serialized is lost. Callers pair
 * a canShow... check with the matching record... call after the pop-up is shown. Reminder limits
 * and a strategy name come from a seed taken from the stored login token. The seed is loaded
 * lazily by the limit getters and picks between the A and B limits kept in HabitCache.
 */
package com.bravora.modulemain.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.pojo.ServicePromptInfo;
import com.bravora.modulemain.pojo.ServicePromptShowNoMoreInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 套餐弹窗显示辅助类
 */
public class ServicePromptHelper {

    /**
     * Seed parsed from the stored token. Zero or negative means not loaded yet, so each limit
     * getter retries initStrategy until a positive seed is found.
     */
    private static volatile long seed;

    /**
     * Empty until a strategy has been applied, and it stays empty when no token is stored.
     */
    private static volatile String strategyName = "";

    /**
     * Free-package reminder limit, 7 until a strategy is applied; applyStrategy forces it into
     * 1..7.
     */
    private static volatile int remindLimit = 7;

    /**
     * Paid-package reminder limit, 9 until a strategy is applied; afterwards it is the value
     * stored in HabitCache as is.
     */
    private static volatile int payRemindLimit = 9;


    /**
     * Called by each limit getter; while the seed is still unset, this reparses the token on every
     * call.
     */
    private static void ensureStrategyLoaded() {
        if (seed <= 0) {
            initStrategy();
        }
    }

    /**
     * 移除设备
     * @param devId
     */
    public static void removeDevice(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        // A null list means nothing is stored or the JSON is unreadable, so there is nothing to
        // remove.
        List<ServicePromptInfo> infoList = getServicePromptInfoList();
        if (infoList == null) {
            return;
        }
        ServicePromptInfo targetServicePromptInfo = null;
        // Only the first entry with this device id is removed.
        for (ServicePromptInfo servicePromptInfo: infoList) {
            if (devId.equals(servicePromptInfo.getDevId())) {
                targetServicePromptInfo = servicePromptInfo;
                break;
            }
        }
        if (targetServicePromptInfo == null) {
            return;
        }
        // Writes back only when the list actually changed.
        if (infoList.remove(targetServicePromptInfo)) {
            HabitCache.setServicePromptInfo(JsonUtils.getGson().toJson(infoList));
        }
    }

    /**
     * 云服务不再提示
     * @param info
     * @return
     */
    public static boolean isCloudPastPayRemindShowNoMore(LocalCloudServiceInfo info) {
        if (info == null || info.getServiceInfo() == null) {
            return false;
        }
        // Missing or unparsable stored data is treated as an empty record. The new objects are
        // never saved, so this method only reads.
        ServicePromptShowNoMoreInfo servicePromptShowNoMoreInfo = getServicePromptShowNoMoreInfo();
        if (servicePromptShowNoMoreInfo == null) {
            servicePromptShowNoMoreInfo = new ServicePromptShowNoMoreInfo();
        }
        HashMap<String, Boolean> cloudPastPayRemindShowOnMoreMap = servicePromptShowNoMoreInfo.getCloudPastPayRemindShowOnMoreMap();
        if (cloudPastPayRemindShowOnMoreMap == null) {
            cloudPastPayRemindShowOnMoreMap = new HashMap<>();
            servicePromptShowNoMoreInfo.setCloudPastPayRemindShowOnMoreMap(cloudPastPayRemindShowOnMoreMap);
        }
        // Keys are the cloud id as text, e.g. cloud id 123 looks up "123". A cloud id with no
        // entry means the user has not opted out, so the result is false.
        String key = info.getServiceInfo().getCloud_id() + "";
        Map.Entry<String, Boolean> targetEntry = null;
        Set<Map.Entry<String, Boolean>> entries = cloudPastPayRemindShowOnMoreMap.entrySet();
        for (Map.Entry<String, Boolean> entry: entries) {
            if (key.equals(entry.getKey())) {
                targetEntry = entry;
                break;
            }
        }
        if (targetEntry == null) {
            return false;
        }
        return targetEntry.getValue();
    }

    /**
     * 获取动态策略名称
     * @return
     */
    public static String getStrategyName() {
        ensureStrategyLoaded();
        return strategyName;
    }

    /**
     * 免费套餐弹窗提醒上限（最大为7）
     * @return
     */
    public static int getFreeRemindLimit() {
        ensureStrategyLoaded();
        return remindLimit;
    }

    /**
     * How many days before a package ends its countdown shows: the reminder limit, but never more
     * than the package lasts (a package of unknown length gets the whole limit).
     */
    public static int resolveCycleDays(int packageTotalDays) {
        // Example: a 3-day package with limit 7 gives 3, a 30-day package gives 7, and 0 or
        // negative days give 7.
        int limit = getFreeRemindLimit();
        return packageTotalDays > 0 ? Math.min(packageTotalDays, limit) : limit;
    }

    /**
     * 已过期（已购买）套餐弹窗提醒上限
     * @return
     */
    public static int getPayRemindLimit() {
        ensureStrategyLoaded();
        return payRemindLimit;
    }

    /**
     * Reads the seed from the second dash-separated part of the token, e.g. a part "42" gives seed
     * 42. A token without a dash, or with a non-numeric part, is ignored and leaves current
     * values. A number of 0 or less still applies strategy A, but the seed stays unset so it is
     * retried later.
     */
    public static void initStrategy() {
        String token = PreferenceStore.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            try {
                String seedStr = TextUtils.isEmpty(token) ? "" : token.split("-")[1];
                if (!TextUtils.isEmpty(seedStr)) {
                    long seed = Long.parseLong(seedStr);
                    if (seed > 0) {
                        ServicePromptHelper.seed = seed;
                    }
                    // Runs even when the parsed number is not positive; applyStrategy then takes
                    // its else branch.
                    applyStrategy();
                }
            } catch (IndexOutOfBoundsException ignored) {
            } catch (NumberFormatException ignored) {
            }
        }
    }

    private static void applyStrategy() {
        // Even seeds select B and odd ones A, e.g. 42 gives B and 43 gives A.
        if (seed > 0) {
            if (seed % 2 == 0) {
                strategyName = "play_cloud_past_expired_strategy_B";
                remindLimit = HabitCache.getFreeRemindLimitB();
                payRemindLimit = HabitCache.getPayRemindLimitB();
            } else {
                strategyName = "play_cloud_past_expired_strategy_A";
                remindLimit = HabitCache.getFreeRemindLimitA();
                payRemindLimit = HabitCache.getPayRemindLimitA();
            }
        } else {
            strategyName = "play_cloud_past_expired_strategy_A";
            remindLimit = HabitCache.getFreeRemindLimitA();
            payRemindLimit = HabitCache.getPayRemindLimitA();
        }
        // Clamps only the free limit: a stored 0 or 10 becomes 7.
        if (remindLimit <= 0 || remindLimit > 7) {
            remindLimit = 7;
        }
    }

    /**
     * Same as recordCloudPromptShownForService with service id 0, the default bucket for paid
     * reminders.
     */
    public static void recordCloudPromptShown(String devId, boolean isFreePack, boolean isUseUp) {
        recordCloudPromptShownForService(devId, isFreePack, isUseUp, 0);
    }

    /**
     * 服务弹窗显示后触发
     * @param devId
     * @param isFreePack 是否为免费套餐
     * @param isUseUp 是否已过期
     * @param serverId 附加服务id
     */
    public static void recordCloudPromptShownForService(String devId, boolean isFreePack, boolean isUseUp, int serverId) {
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        // Starts a new list when nothing is stored, so the first record creates the store.
        List<ServicePromptInfo> infoList = getServicePromptInfoList();
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        ServicePromptInfo targetServicePromptInfo = null;
        for (ServicePromptInfo servicePromptInfo: infoList) {
            if (devId.equals(servicePromptInfo.getDevId())) {
                targetServicePromptInfo = servicePromptInfo;
                break;
            }
        }
        // The first record for a device adds a fresh entry to the list that is saved at the end.
        if (targetServicePromptInfo == null) {
            targetServicePromptInfo = new ServicePromptInfo();
            targetServicePromptInfo.setDevId(devId);
            infoList.add(targetServicePromptInfo);
        }
        ServicePromptInfo.CloudPrompt cloudPrompt = targetServicePromptInfo.getCloudPrompt();
        if (cloudPrompt == null) {
            cloudPrompt = new ServicePromptInfo.CloudPrompt();
            targetServicePromptInfo.setCloudPrompt(cloudPrompt);
        } else {
            // Recording one kind of prompt clears the other kind's state. An expired show clears
            // the past free and past paid time and count. A past reminder clears the expired show,
            // so the isUseUp check in canShowCloudPromptForService, which needs an expired time of
            // 0, passes again.
            if (isUseUp) {
                cloudPrompt.setPastFreeRemindTime(0);
                cloudPrompt.setPastFreeRemindCount(0);
                cloudPrompt.setPastPayRemindTime(0);
                cloudPrompt.setPastPayRemindCount(0);
            } else {
                cloudPrompt.setExpiredShowTime(0);
                cloudPrompt.setExpiredShowCount(0);
            }
        }
        if (isUseUp) {
            cloudPrompt.setExpiredShowTime(System.currentTimeMillis());
            cloudPrompt.setExpiredShowCount(cloudPrompt.getExpiredShowCount() + 1);
        } else {
            if (isFreePack) {
                cloudPrompt.setPastFreeRemindTime(System.currentTimeMillis());
                cloudPrompt.setPastFreeRemindCount(cloudPrompt.getPastFreeRemindCount() + 1);
            } else {
                long currentTime = System.currentTimeMillis();
                HashMap<Integer, List<Long>> pastPayRemindTimeListMap = cloudPrompt.getPastPayRemindTimeListMap();
                if (pastPayRemindTimeListMap == null) {
                    pastPayRemindTimeListMap = new HashMap<>();
                }
                // Negative ids fold into bucket 0, matching the lookups in
                // canShowCloudPromptForService and isPastPayRemindCountReached.
                serverId = Math.max(0, serverId);
                //弹窗时间记录，超过30天重新记录
                List<Long> lastExpiredTimeList = pastPayRemindTimeListMap.get(serverId);
                if (lastExpiredTimeList != null && !lastExpiredTimeList.isEmpty()) {
                    // Sorted so that index 0 is the oldest showing in this service's window.
                    Collections.sort(lastExpiredTimeList);
                    // The window is 30 days = 2,592,000,000 ms. The L suffix keeps the product in
                    // long, since it exceeds the int range. When the oldest showing is older than
                    // that, the window restarts: the shared past paid time and count reset, and
                    // this service's list is dropped so a new one begins with the current showing.
                    if (currentTime - lastExpiredTimeList.get(0) > 30L * 24 * 60 * 60 * 1000) {
                        cloudPrompt.setPastPayRemindTime(0);
                        cloudPrompt.setPastPayRemindCount(0);
                        pastPayRemindTimeListMap.remove(serverId);
                        lastExpiredTimeList = null;
                    }
                }
                cloudPrompt.setPastPayRemindTime(currentTime);
                cloudPrompt.setPastPayRemindCount(cloudPrompt.getPastPayRemindCount() + 1);
                if (lastExpiredTimeList == null) {
                    lastExpiredTimeList = new ArrayList<>();
                }
                lastExpiredTimeList.add(currentTime);
                // An existing list was appended to in place, so it is put into the map only when
                // it is new.
                if (pastPayRemindTimeListMap.get(serverId) == null) {
                    pastPayRemindTimeListMap.put(serverId, lastExpiredTimeList);
                }
                cloudPrompt.setPastPayRemindTimeListMap(pastPayRemindTimeListMap);
                //弹窗次数
                HashMap<Integer, Integer> pastPayRemindCountMap = cloudPrompt.getPastPayRemindCountMap();
                if (pastPayRemindCountMap == null) {
                    pastPayRemindCountMap = new HashMap<>();
                }
                // Per-service counter. canShowCloudPromptForService compares it with
                // getPayRemindLimit, and isPastPayRemindCountReached compares it with 2.
                Integer currentExpiredCount = pastPayRemindCountMap.get(serverId);
                if (currentExpiredCount == null) {
                    pastPayRemindCountMap.put(serverId, 1);
                } else {
                    pastPayRemindCountMap.put(serverId, currentExpiredCount + 1);
                }
                cloudPrompt.setPastPayRemindCountMap(pastPayRemindCountMap);
            }
        }


        // Saves the whole list, including devices this call did not touch.
        HabitCache.setServicePromptInfo(JsonUtils.getGson().toJson(infoList));
    }

    /**
     * Same flow as the cloud version, for the LTE sub-record. An expired show clears the past
     * reminder and a past reminder clears the expired show; then the chosen time is stamped and
     * its count incremented.
     */
    public static void recordLtePromptShown(String devId, boolean isUseUp) {
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        List<ServicePromptInfo> infoList = getServicePromptInfoList();
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        ServicePromptInfo targetServicePromptInfo = null;
        for (ServicePromptInfo servicePromptInfo: infoList) {
            if (devId.equals(servicePromptInfo.getDevId())) {
                targetServicePromptInfo = servicePromptInfo;
                break;
            }
        }
        if (targetServicePromptInfo == null) {
            targetServicePromptInfo = new ServicePromptInfo();
            targetServicePromptInfo.setDevId(devId);
            infoList.add(targetServicePromptInfo);
        }
        ServicePromptInfo.LTEPrompt ltePrompt = targetServicePromptInfo.getLTEPrompt();
        if (ltePrompt == null) {
            ltePrompt = new ServicePromptInfo.LTEPrompt();
            targetServicePromptInfo.setLTEPrompt(ltePrompt);
        } else {
            if (isUseUp) {
                ltePrompt.setPastRemindTime(0);
                ltePrompt.setPastRemindCount(0);
            } else {
                ltePrompt.setExpiredShowTime(0);
                ltePrompt.setExpiredShowCount(0);
            }
        }
        if (isUseUp) {
            ltePrompt.setExpiredShowTime(System.currentTimeMillis());
            ltePrompt.setExpiredShowCount(ltePrompt.getExpiredShowCount() + 1);
        } else {
            ltePrompt.setPastRemindTime(System.currentTimeMillis());
            ltePrompt.setPastRemindCount(ltePrompt.getPastRemindCount() + 1);
        }

        HabitCache.setServicePromptInfo(JsonUtils.getGson().toJson(infoList));
    }

    /**
     * Called only from the free-package path of canShowCloudPromptForService, after the last
     * reminder was found not to be on a consecutive day.
     */
    private static void resetPastFreeRemindCount(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        List<ServicePromptInfo> infoList = getServicePromptInfoList();
        if (infoList == null) {
            return;
        }
        ServicePromptInfo targetServicePromptInfo = null;
        for (ServicePromptInfo servicePromptInfo: infoList) {
            if (devId.equals(servicePromptInfo.getDevId())) {
                targetServicePromptInfo = servicePromptInfo;
                break;
            }
        }
        if (targetServicePromptInfo == null) {
            return;
        }
        ServicePromptInfo.CloudPrompt cloudPrompt = targetServicePromptInfo.getCloudPrompt();
        if (cloudPrompt == null) {
            return;
        }
        //次数达到5次时重新计数
        if (!DateUtils.isConsecutiveDay(System.currentTimeMillis(), cloudPrompt.getPastFreeRemindTime(), "UTC")) {
            // Takes 5 off a count that has reached 5 and saves it, e.g. 7 becomes 2 while 4 stays
            // 4. The consecutive-day test is repeated here on freshly loaded data.
            int infoCount = 5;
            if (cloudPrompt.getPastFreeRemindCount() >= infoCount) {
                cloudPrompt.setPastFreeRemindCount(cloudPrompt.getPastFreeRemindCount() - infoCount);
                HabitCache.setServicePromptInfo(JsonUtils.getGson().toJson(infoList));
            }
        }
    }

    /**
     * 是否允许弹窗
     * @param devId
     * @param isFreePack 是否为免费套餐
     * @param isUseUp 是否已过期
     * @return
     */
    public static boolean canShowCloudPrompt(String devId, boolean isFreePack, boolean isUseUp) {
        // Uses type 0 and service id 0, so a paid reminder is limited to one per calendar day.
        return canShowCloudPromptForService(devId, isFreePack, isUseUp, 0, 0);
    }

    /**
     * 是否允许弹窗
     * @param devId
     * @param isFreePack 是否为免费套餐
     * @param isUseUp 是否已过期
     * @return
     */
    public static boolean canShowCloudPromptForService(String devId, boolean isFreePack, boolean isUseUp, int type, int serverId) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        // Any missing piece of history (no list, no device entry, no cloud record) counts as never
        // shown, so the prompt is allowed.
        List<ServicePromptInfo> infoList = getServicePromptInfoList();
        if (infoList == null) {
            return true;
        }
        ServicePromptInfo targetServicePromptInfo = null;
        for (ServicePromptInfo servicePromptInfo: infoList) {
            if (devId.equals(servicePromptInfo.getDevId())) {
                targetServicePromptInfo = servicePromptInfo;
                break;
            }
        }
        if (targetServicePromptInfo == null) {
            return true;
        }
        ServicePromptInfo.CloudPrompt cloudPrompt = targetServicePromptInfo.getCloudPrompt();
        if (cloudPrompt == null) {
            return true;
        }
        if (isUseUp) {
            // An expired prompt shows once, until a past reminder clears its time in
            // recordCloudPromptShownForService.
            return cloudPrompt.getExpiredShowTime() == 0;
        } else {
            if (isFreePack) {
                //免费套餐
                long lastTime = cloudPrompt.getPastFreeRemindTime();
                if (lastTime == 0) {
                    return true;
                }
                //当天已提醒过则不再弹窗
                if (DateUtils.isSameDay(System.currentTimeMillis(), lastTime, "UTC")) {
                    return false;
                }
                //次数达到5次时重新计数
                if (!DateUtils.isConsecutiveDay(System.currentTimeMillis(), lastTime, "UTC")) {
                    // resetPastFreeRemindCount reloads and saves the stored list; the local
                    // cloudPrompt here is not updated.
                    resetPastFreeRemindCount(devId);
                    return true;
                }
                return cloudPrompt.getPastFreeRemindCount() < 5;
            } else {
                //付费套餐
                HashMap<Integer, List<Long>> pastPayRemindTimeListMap = cloudPrompt.getPastPayRemindTimeListMap();
                // No paid history at all, or none for this service, allows the prompt.
                if (pastPayRemindTimeListMap == null || pastPayRemindTimeListMap.isEmpty()) {
                    return true;
                }
                serverId = Math.max(0, serverId);
                List<Long> lastTimeList = pastPayRemindTimeListMap.get(serverId);
                //无记录直接显示
                if (lastTimeList == null || lastTimeList.isEmpty()) {
                    return true;
                }
                // Sorting puts the oldest showing at index 0 and the newest at the end.
                Collections.sort(lastTimeList);
                long earliestLastTime = lastTimeList.get(0);
                long latestLastTime = lastTimeList.get(lastTimeList.size() - 1);
                long currentMills = System.currentTimeMillis();
                //记录隔30天清零
                if (currentMills - earliestLastTime > 30L * 24 * 60 * 60 * 1000) {
                    return true;
                }
                //弹窗次数超限
                HashMap<Integer, Integer> countMap = cloudPrompt.getPastPayRemindCountMap();
                int currentRemindCount;
                if (countMap == null) {
                    // A missing count becomes -1, which is below any non-negative limit, so it
                    // never blocks.
                    currentRemindCount = -1;
                } else {
                    Integer currentCount = countMap.get(serverId);
                    currentRemindCount = currentCount == null ? -1 : currentCount;
                }
                // Example: with limit 9 and 9 showings recorded for this service, the result is
                // false.
                if (currentRemindCount >= getPayRemindLimit()) {
                    return false;
                }
                //同一天内限制弹窗
                String currentDateStr = TimeUtils.getString(currentMills, TimeUtils.getSafeDateFormat("yyyy-MM-dd"), 0, 1);
                String lastDateStr = TimeUtils.getString(latestLastTime, TimeUtils.getSafeDateFormat("yyyy-MM-dd"), 0, 1);
                boolean currentIsInSameDay = currentDateStr.equals(lastDateStr);
                // Types other than 1 and 2 allow one showing per day; types 1 and 2 can allow a
                // second on the same day.
                if (type <= 0 || type > 2) {
                    return !currentIsInSameDay;
                }
                if (!currentIsInSameDay) {
                    return true;
                }
                // Example: last shown at 09 and now 14 is allowed; last shown at 13 and now 18 is
                // refused. A failed hour parse also falls through to false.
                String currentHour = TimeUtils.getString(currentMills, TimeUtils.getSafeDateFormat("HH"), 0, 1);
                String lastHour = TimeUtils.getString(latestLastTime, TimeUtils.getSafeDateFormat("HH"), 0, 1);
                //上次弹窗在当日12点前且当前在12点以后则允许弹窗
                try {
                    int currentHourInt = Integer.parseInt(currentHour);
                    int lastHourInt = Integer.parseInt(lastHour);
                    if (lastHourInt < 12 && currentHourInt >= 12) {
                        return true;
                    }
                } catch (Exception ignored) {
                }
                return false;
            }
        }
    }

    /**
     * 是否允许弹窗
     * @param devId
     * @param isUseUp 是否已过期
     * @return
     */
    public static boolean canShowLtePrompt(String devId, boolean isUseUp) {
        // Same history lookup as the cloud check; missing data allows the prompt.
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        List<ServicePromptInfo> infoList = getServicePromptInfoList();
        if (infoList == null) {
            return true;
        }
        ServicePromptInfo targetServicePromptInfo = null;
        for (ServicePromptInfo servicePromptInfo: infoList) {
            if (devId.equals(servicePromptInfo.getDevId())) {
                targetServicePromptInfo = servicePromptInfo;
                break;
            }
        }
        if (targetServicePromptInfo == null) {
            return true;
        }
        ServicePromptInfo.LTEPrompt ltePrompt = targetServicePromptInfo.getLTEPrompt();
        if (ltePrompt == null) {
            return true;
        }
        if (isUseUp) {
            // An expired LTE prompt shows once, until a past reminder resets its time.
            return ltePrompt.getExpiredShowTime() == 0;
        } else {
            long lastTime = ltePrompt.getPastRemindTime();
            if (lastTime == 0) {
                return true;
            }
            // Past reminders are limited to one per UTC day.
            return !DateUtils.isSameDay(System.currentTimeMillis(), lastTime, "UTC");
        }
    }

    /**
     * 已购买套餐的弹窗是否已显示达到2次
     * @param devId
     * @param isFreePack
     * @param isUseUp
     * @return
     */
    public static boolean isPastPayRemindCountReached(String devId, boolean isFreePack, boolean isUseUp, int serverId) {
        // Reads only the per-service paid count and is true from the second recorded showing on,
        // e.g. count 2 gives true and a missing count, taken as 0, gives false. The threshold 2 is
        // separate from getPayRemindLimit.
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        List<ServicePromptInfo> infoList = getServicePromptInfoList();
        if (infoList == null) {
            return false;
        }
        ServicePromptInfo targetServicePromptInfo = null;
        for (ServicePromptInfo servicePromptInfo: infoList) {
            if (devId.equals(servicePromptInfo.getDevId())) {
                targetServicePromptInfo = servicePromptInfo;
                break;
            }
        }
        if (targetServicePromptInfo == null) {
            return false;
        }
        ServicePromptInfo.CloudPrompt cloudPrompt = targetServicePromptInfo.getCloudPrompt();
        // Expired and free prompts never count as reached.
        if (isUseUp) {
            return false;
        } else {
            if (isFreePack) {
                return false;
            } else {
                if (cloudPrompt == null) {
                    return false;
                }
                HashMap<Integer, Integer> pastPayRemindCountMap = cloudPrompt.getPastPayRemindCountMap();
                if (pastPayRemindCountMap == null) {
                    pastPayRemindCountMap = new HashMap<>();
                }
                serverId = Math.max(0, serverId);
                Integer currentCount = pastPayRemindCountMap.get(serverId);
                int currentExpiredCount = currentCount == null ? 0 : currentCount;
                return currentExpiredCount >= 2;
            }
        }
    }

    /**
     * 获取所有设备的套餐弹窗显示信息
     * @return
     */
    private static List<ServicePromptInfo> getServicePromptInfoList() {
        // Returns a freshly parsed list on each call, or null when the stored JSON is missing,
        // empty or fails to parse. Exceptions are swallowed, so callers only ever see null.
        String jsonList = HabitCache.getServicePromptInfo();
        List<ServicePromptInfo> infoList = null;
        try {
            infoList = JsonUtils.getGson().fromJson(jsonList, new TypeToken<List<ServicePromptInfo>>(){}.getType());
        } catch (Exception ignored) {
        }
        return infoList;
    }

    /**
     * 获取不再提示设备套餐弹窗信息
     * @return
     */
    private static ServicePromptShowNoMoreInfo getServicePromptShowNoMoreInfo() {
        // Same null-on-failure behaviour, for the opt-out record.
        String jsonStr = HabitCache.getServicePromptShowNoMoreInfo();
        ServicePromptShowNoMoreInfo info = null;
        try {
            info = JsonUtils.getGson().fromJson(jsonStr, new TypeToken<ServicePromptShowNoMoreInfo>(){}.getType());
        } catch (Exception ignored) {
        }
        return info;
    }

    /**
     * 大于90时返回15，否则返回7
     * @param def
     * @return
     */
    public static int getRemindLimit(int def) {
        // Example: 91 gives 15, while 90 and 0 give 7. The argument is only compared, never
        // returned.
        return def > 90 ? 15 : 7;
    }

}
