/*
 * Seeds, merges and adjusts the trial usage records for a device's LTE module. IoT-card counters
 * are keyed by the module's card id and package counters by the device UID. Each writer fills an
 * IOTOnTrialTipsTool.OnTrialCacheBean from the DeviceInfoProvider returned by getLTE() and puts it
 * in the tool's memory cache. It then uploads the bean and persists it, in that order, because
 * uploadIotCardTime, uploadPackageTime and persistBean all read the memory cache. buildTrialBean
 * only builds a snapshot, and the merge methods reconcile such a snapshot with the copy in
 * SharedPreferences before writing it back.
 */
package com.dalvafen.modulelist.util;

import android.text.TextUtils;

import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.JsonUtils;

public class DeviceTrialSync {

    /**
     * Replaces the IoT record for the module's card id with a new bean whose total comes from
     * getMaxChannels. When paused, the earlier used count is carried over, and a -1 from
     * getIotCardUseTimes2 (no record) is clamped to 0. Otherwise the count restarts at 0. Only IoT
     * fields are set, and persistBean writes the whole bean, so the stored JSON for that key is
     * replaced.
     */
    public static void initIotCardTrial(DeviceWrapper wrapper, boolean paused) {
        if (wrapper == null) {
            return;
        }
        DeviceInfoProvider rxModule = wrapper.getLTE();
        String sim = rxModule.getCardId();
        // Without a card id there is no key for the IoT record, so nothing is cached, uploaded or
        // persisted.
        if (TextUtils.isEmpty(sim)) {
            return;
        }
        IOTOnTrialTipsTool.OnTrialCacheBean iotOnTrialCacheBean = new IOTOnTrialTipsTool.OnTrialCacheBean();
        iotOnTrialCacheBean.setIotCardTotalTimes(rxModule.getMaxChannels());
        if (paused) {
            iotOnTrialCacheBean.setIotCardUseTimes(Math.max(0, IOTOnTrialTipsTool.getInstance().getIotCardUseTimes2(sim)));
        } else {
            iotOnTrialCacheBean.setIotCardUseTimes(0);
        }
        IOTOnTrialTipsTool.getInstance().putMemoryBean(sim, iotOnTrialCacheBean);
        IOTOnTrialTipsTool.getInstance().uploadIotCardTime(sim);
        IOTOnTrialTipsTool.getInstance().persistBean(sim);
    }

    /**
     * Same sequence for the package record keyed by the device UID. Total, start and stop times
     * and order id come from the module, and the used count is carried over (with -1 clamped to 0)
     * only when paused.
     */
    public static void initPackageTrial(DeviceWrapper wrapper, boolean paused, boolean reset) {
        if (wrapper == null) {
            return;
        }
        DeviceInfoProvider rxModule = wrapper.getLTE();
        IOTOnTrialTipsTool.OnTrialCacheBean onTrialCacheBean = new IOTOnTrialTipsTool.OnTrialCacheBean();
        onTrialCacheBean.setPackageTotalTimes(rxModule.getPackageTotalTimes());
        if (paused) {
            onTrialCacheBean.setPackageUseTimes(Math.max(0, IOTOnTrialTipsTool.getInstance().getPackageUseTimes2(wrapper.getUID())));
        } else {
            onTrialCacheBean.setPackageUseTimes(0);
        }
        onTrialCacheBean.setStartTime(rxModule.getStartTime());
        // stopTime is filled from getTimeOffset. activatePackageTrial multiplies it by 1000 before
        // comparing it with epoch milliseconds, so it is handled as seconds.
        onTrialCacheBean.setStopTime(rxModule.getTimeOffset());
        onTrialCacheBean.setPackageOrderId(rxModule.getPackageOrderId());
        if (reset) {
            onTrialCacheBean.setPackageEndTimes(0);
        }
        IOTOnTrialTipsTool.getInstance().putMemoryBean(wrapper.getUID(), onTrialCacheBean);
        IOTOnTrialTipsTool.getInstance().uploadPackageTime(wrapper.getUID());
        IOTOnTrialTipsTool.getInstance().persistBean(wrapper.getUID());
    }

    /**
     * Builds a snapshot without storing anything; wrapper must be non-null. For package type 2 the
     * figures come straight from the module. For type -1 they are read back through the tool's
     * lookup (memory, loaded cache, then SharedPreferences). Any other type leaves every figure at
     * -1. The used count is then derived as total minus remaining, e.g. total 5 and remaining 2
     * give used 3.
     */
    public static IOTOnTrialTipsTool.OnTrialCacheBean buildTrialBean(DeviceWrapper wrapper) {
        IOTOnTrialTipsTool.OnTrialCacheBean iotOnTrialCacheBean = new IOTOnTrialTipsTool.OnTrialCacheBean();
        DeviceInfoProvider rxModule = wrapper.getLTE();
        // package
        long pkgStart = -1;
        long pkgStop = -1;
        long pkgEndTimes = -1;
        int pkgAppTotal = -1;
        int pkgCanUse = -1;
        if (rxModule.getPackageType() == 2) {
            pkgStop = rxModule.getTimeOffset();
            pkgStart = rxModule.getStartTime();
            pkgAppTotal = rxModule.getPackageTotalTimes();
            pkgCanUse = rxModule.getPackageRemainingTimes();
            pkgEndTimes = rxModule.getPackageTrialEndTime();
        } else if (rxModule.getPackageType() == -1) {
            IOTOnTrialTipsTool instance = IOTOnTrialTipsTool.getInstance();
            String uid = wrapper.getUID();
            pkgStop = instance.getStopTime2(uid);
            pkgStart = instance.getStartTime2(uid);
            pkgAppTotal = instance.getPackageTotalTimes2(uid);
            // With no stored record both getters return -1, so remaining becomes -1 - (-1) = 0 and
            // the used count below becomes -1 - 0 = -1.
            pkgCanUse = pkgAppTotal - instance.getPackageUseTimes2(uid);
            pkgEndTimes = instance.getPackageEndTimes2(uid);
        }
        iotOnTrialCacheBean.setStartTime(pkgStart);
        iotOnTrialCacheBean.setStopTime(pkgStop);
        iotOnTrialCacheBean.setPackageEndTimes(pkgEndTimes);
        iotOnTrialCacheBean.setPackageTotalTimes(pkgAppTotal);
        iotOnTrialCacheBean.setPackageCanUseCnt(pkgCanUse);
        iotOnTrialCacheBean.setPackageUseTimes(pkgAppTotal - pkgCanUse);

        // iot card
        long iotCardEndTimes = -1;
        int iotCardAppTotal = -1;
        int iotCardCanUse = -1;
        if (rxModule.getPackageType() == 2) {
            iotCardAppTotal = rxModule.getMaxChannels();
            iotCardCanUse = rxModule.getIotCardRemainingTimes();
            iotCardEndTimes = rxModule.getIotCardEndTime();
        } else if (rxModule.getPackageType() == -1) {
            String sim = rxModule.getCardId();
            // Without a card id the IoT figures stay at -1 even for type -1, giving used -1 - (-1)
            // = 0.
            if (!TextUtils.isEmpty(sim)) {
                IOTOnTrialTipsTool instance = IOTOnTrialTipsTool.getInstance();
                iotCardAppTotal = instance.getIotCardTotalTimes2(sim);
                iotCardCanUse = iotCardAppTotal - instance.getIotCardUseTimes2(sim);
                iotCardEndTimes = instance.getIotCardEndTimes2(sim);
            }
        }

        iotOnTrialCacheBean.setIotCardEndTimes(iotCardEndTimes);
        iotOnTrialCacheBean.setIotCardTotalTimes(iotCardAppTotal);
        iotOnTrialCacheBean.setIotCardCanUseCnt(iotCardCanUse);
        iotOnTrialCacheBean.setIotCardUseTimes(iotCardAppTotal - iotCardCanUse);

        return iotOnTrialCacheBean;
    }

    /**
     * Returns true only when this call marks the package trial finished. It returns false while
     * now is before stopTime (seconds scaled to milliseconds), when no positive total exists, or
     * when an end time is already set. Otherwise the module decides, through
     * isPackageListChangedAfterTrial, whether to close the trial.
     */
    public static boolean activatePackageTrial(DeviceWrapper wrapper, IOTOnTrialTipsTool.OnTrialCacheBean trialBean) {
        if (wrapper != null && trialBean != null) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis < trialBean.getStopTime() * 1000) {
                return false;
            }
            if (trialBean.getPackageTotalTimes() <= 0 || trialBean.getPackageEndTimes() > 0) {
                return false;
            }
            DeviceInfoProvider rxModule = wrapper.getLTE();
            boolean activated = rxModule.isPackageListChangedAfterTrial();
            if (activated) {
                // Setting used one past the total marks the trial used up, e.g. total 3 is stored
                // with used 4.
                trialBean.setPackageUseTimes(trialBean.getPackageTotalTimes() + 1);
                trialBean.setPackageEndTimes(System.currentTimeMillis());
                IOTOnTrialTipsTool.getInstance().putMemoryBean(wrapper.getUID(), trialBean);
                IOTOnTrialTipsTool.getInstance().uploadPackageTime(wrapper.getUID());
                IOTOnTrialTipsTool.getInstance().persistBean(wrapper.getUID());
                return true;
            }
        }
        return false;
    }

    /**
     * Reconciles trialBean with the IoT record stored under the card id. With keepMax, a larger
     * stored used count wins. The stored end time is also adopted once that count reaches the
     * total, and only in that case is an upload made and true returned. In every case that passes
     * the card-id check, trialBean is written straight to SharedPreferences.
     */
    public static boolean mergeIotCardUsage(DeviceWrapper wrapper, IOTOnTrialTipsTool.OnTrialCacheBean trialBean, boolean keepMax) {
        if (wrapper == null) {
            return false;
        }
        DeviceInfoProvider rxModule = wrapper.getLTE();
        boolean uploaded = false;
        boolean changed = false;
        String sim = rxModule.getCardId();
        if (TextUtils.isEmpty(sim)) {
            return false;
        }
        // loadFromPrefs also puts the parsed bean into the tool's loaded cache.
        IOTOnTrialTipsTool.OnTrialCacheBean trialIOTCard = IOTOnTrialTipsTool.getInstance().loadFromPrefs(sim);
        if (keepMax) {
            if (trialIOTCard != null && trialIOTCard.getIotCardUseTimes() > trialBean.getIotCardUseTimes()) {
                trialBean.setIotCardUseTimes(trialIOTCard.getIotCardUseTimes());
                if (trialIOTCard.getIotCardEndTimes() > 0 && trialBean.getIotCardUseTimes() >= trialBean.getIotCardTotalTimes()) {
                    trialBean.setIotCardEndTimes(trialIOTCard.getIotCardEndTimes());
                }
                uploaded = true;
            }
        }
        if (uploaded) {
            IOTOnTrialTipsTool.getInstance().uploadIotCardTime(sim);
            changed = true;
        }
        String json = JsonUtils.getGson().toJson(trialBean, IOTOnTrialTipsTool.OnTrialCacheBean.class);
        IOTOnTrialTipsTool.getInstance().putJsonToPrefs(sim, json);
        return changed;
    }

    /**
     * Package counterpart keyed by UID. For type 2 the module's total first replaces a differing
     * total in trialBean. Then, with keepMax, a larger stored used count and, once used reaches
     * total, the stored end time are adopted. An upload follows if either step changed something,
     * but only the used-count merge sets the return value: a changed total alone uploads yet
     * returns false.
     */
    public static boolean mergePackageUsage(DeviceWrapper wrapper, IOTOnTrialTipsTool.OnTrialCacheBean trialBean, boolean keepMax) {
        if (wrapper == null) {
            return false;
        }
        DeviceInfoProvider rxModule = wrapper.getLTE();
        boolean uploaded = false;
        boolean changed = false;
        if (rxModule.getPackageType() == 2 && rxModule.getPackageTotalTimes() != trialBean.getPackageTotalTimes()) {
            trialBean.setPackageTotalTimes(rxModule.getPackageTotalTimes());
            uploaded = true;
        }
        IOTOnTrialTipsTool.OnTrialCacheBean trialPackage = IOTOnTrialTipsTool.getInstance().loadFromPrefs(wrapper.getUID());
        if (keepMax) {
            if (trialPackage != null && trialPackage.getPackageUseTimes() > trialBean.getPackageUseTimes()) {
                trialBean.setPackageUseTimes(trialPackage.getPackageUseTimes());
                if (trialPackage.getPackageEndTimes() > 0 && trialBean.getPackageUseTimes() >= trialBean.getPackageTotalTimes()) {
                    trialBean.setPackageEndTimes(trialPackage.getPackageEndTimes());
                }
                changed = true;
            }
        }
        if (uploaded || changed) {
            IOTOnTrialTipsTool.getInstance().uploadPackageTime(wrapper.getUID());
        }
        String json = JsonUtils.getGson().toJson(trialBean, IOTOnTrialTipsTool.OnTrialCacheBean.class);
        IOTOnTrialTipsTool.getInstance().putJsonToPrefs(wrapper.getUID(), json);
        return changed;
    }

    /**
     * Refreshes an existing IoT bean's total from the module, then runs the same memory, upload
     * and persist sequence as initIotCardTrial. cardBean must be non-null.
     */
    public static void updateIotCardTrial(DeviceWrapper wrapper, IOTOnTrialTipsTool.OnTrialCacheBean cardBean, boolean paused) {
        if (wrapper == null) {
            return;
        }
        DeviceInfoProvider rxModule = wrapper.getLTE();
        String sim = rxModule.getCardId();
        if (TextUtils.isEmpty(sim)) {
            return;
        }
        cardBean.setIotCardTotalTimes(rxModule.getMaxChannels());
        if (paused) {
            cardBean.setPackageEndTimes(0);
        } else {
            // When not paused, an end time in epoch seconds is stamped the first time used reaches
            // total, e.g. total 3, used 3 and end 0 give end = now / 1000.
            if (cardBean.getIotCardTotalTimes() <= cardBean.getIotCardUseTimes() && cardBean.getIotCardEndTimes() <= 0) {
                cardBean.setIotCardEndTimes(System.currentTimeMillis() / 1000);
            } else if (cardBean.getIotCardTotalTimes() > cardBean.getIotCardUseTimes() && cardBean.getIotCardEndTimes() > 0) {
                cardBean.setPackageEndTimes(0);
            }
        }

        IOTOnTrialTipsTool.getInstance().putMemoryBean(sim, cardBean);
        IOTOnTrialTipsTool.getInstance().uploadIotCardTime(sim);
        IOTOnTrialTipsTool.getInstance().persistBean(sim);
    }
}
