/*
 * Counts mobile data use in a "dataStatistics" preference store as four totals: this launch,
 * today, this month and overall. commitUsage takes a baseline byte reading. noteDataUsed adds the
 * bytes used since that baseline to all four totals, first resetting the day or month totals when
 * the calendar has moved on. commitUsage and noteDataUsed lock on the application context, so
 * taking a baseline and adding a count cannot interleave.
 */
package com.bravora.commonutils.helper;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bravora.commonutils.utils.NetworkUtils;

import java.util.Calendar;

/**
 * 移动网络小助手 统计数据使用量
 */
public class MobileDataHelper {

    public static void recordUsage (Context context) {
        long value = NetworkUtils.getMobileTotalBytes(context);
        PreferenceStore store = new PreferenceStore(context, "dataStatistics");
        Calendar calendar = Calendar.getInstance();
        // Days are counted within the year (1 to 366) and months from 1, matching
        // rollOverIfNeeded.
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        store.resetStats(value, day, month);
    }

    public static long[] getUsageCounts (Context context) {
        PreferenceStore store = new PreferenceStore(context, "dataStatistics");
        return readUsageCounts(store);
    }

    private static long[] readUsageCounts (PreferenceStore store) {
        // The order is this launch, today, this month, total, and noteDataUsed relies on it.
        long counts[] = new long[4];
        long thisTime = store.getThisTime();
        long day = store.getDay();
        long month = store.getMonth();
        long total = store.getTotal();

        counts[0] = thisTime;
        counts[1] = day;
        counts[2] = month;
        counts[3] = total;

        return counts;
    }

    private static void rollOverIfNeeded (@NonNull PreferenceStore store) {
        Calendar rightNow = Calendar.getInstance() ;
        int sys_month = rightNow.get(Calendar.MONTH) + 1;
        int sys_day = rightNow.get(Calendar.DAY_OF_YEAR);

        int record_month = store.getNoteMonth();
        int record_day = store.getNoteDay();

        // A month change resets both the day and month totals; otherwise only a day change resets
        // the day total. For example, a stored month 3 and day 90 with now month 4 and day 91
        // gives resetDayAndMonth(91, 4).
        if (sys_month != record_month) {
            store.resetDayAndMonth(sys_day, sys_month);
        } else if (sys_day != record_day) {
            store.resetDay(sys_day);
        }
    }

    public static void initStatistics (Context context) {
        PreferenceStore store = new PreferenceStore(context, "dataStatistics");
        store.resetThisTime();
        // A baseline is taken only on mobile data; otherwise the stored one stays.
        if (NetworkUtils.isMobileNetwork(context)) {
            long initValue = NetworkUtils.getMobileTotalBytes(context);
            store.setInitValue(initValue);
        }
    }

    public static void commitUsage (@NonNull Context context) {
        synchronized (context.getApplicationContext()) {
            long value = NetworkUtils.getMobileTotalBytes(context);
            PreferenceStore store = new PreferenceStore(context, "dataStatistics");
            store.setInitValue(value);
        }
    }

    public static void noteDataUsed (@NonNull Context context) {
        PreferenceStore store = new PreferenceStore(context, "dataStatistics");
        synchronized (context.getApplicationContext()) {
            long value = NetworkUtils.getMobileTotalBytes(context);
            // A non-positive difference, for example when the counter resets after a reboot, is
            // skipped; a negative one moves the baseline down to the current reading.
            long dataUsed = value - store.getInitValue();
            Log.w("MobileHelper", "noteOnceValue: dataUsed = " + dataUsed);
            // For example, a baseline of 1000 and a reading of 1500 add 500 to each of the four
            // totals, and the reading is passed on along with them.
            if (dataUsed > 0) {
                rollOverIfNeeded(store);
                long[] counts = readUsageCounts(store);
                for (int i = 0; i < counts.length; i++) {
                    counts[i] += dataUsed;
                }
                store.setUsageStats(counts[0], counts[1], counts[2], counts[3], value);
            } else if (dataUsed < 0) {
                store.setInitValue(value);
            }
        }
    }
}
