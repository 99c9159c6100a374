/*
 * Derives a device's time-zone and daylight-saving offsets from its live device options, falling
 * back to cached display settings and to defaults when options are missing. The zone value from
 * getTimeZone is in hundredths of an hour and feeds both getTimeZoneOffset, which turns it into
 * milliseconds, and getDstOffset, which turns it into seconds to shift the current time. Offsets
 * are kept in fields once a non-negative value is found, and the display settings object is
 * created once.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.modulelist.absInterface.DisplaySettings;
import com.dalvafen.modulelist.absInterface.SettingsHolder;
import com.dalvafen.modulelist.cache.DisplayCacheStore;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.protocol.TimeConverter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeviceTimeSettings implements SettingsHolder {
    private DeviceWrapper deviceWrapper;
    /**
     * -1 means not yet computed; getTimeZoneOffset treats any negative value as not cached.
     */
    private int cachedOffset = -1;
    /**
     * Set only when DST is found active; otherwise each call recomputes.
     */
    private int cachedDstOffset = -1;
    private DisplaySettings deviceConfig;

    public DeviceTimeSettings(DeviceWrapper wrapper) {
        deviceWrapper = wrapper;
    }

    /**
     * Turns an HHMM-style value into hundredths of an hour, e.g. 530 gives 500 + 50 = 550, and
     * -530 gives -550 because Java's % keeps the sign.
     */
    private static int toTimeZoneUnit(int zoneOffset) {
        int mins = zoneOffset % 100;
        zoneOffset = zoneOffset - mins + (int) (100.0f * (mins * 1.0f / 60));
        return zoneOffset;
    }

    @Override
    public Integer getTimeZone() {
        // A live option wins; getHue() from the display settings is the fallback when it is not
        // -1, and null means neither is known.
        Integer mILiveOption = deviceWrapper.getDevice().getOptions().getDeviceTimeZone(false);
        Integer value;
        int displayZone = deviceWrapper.getDisplay().getDisplaySettings().getHue();

        if(mILiveOption != null) {
            value = toTimeZoneUnit(mILiveOption);
        } else if(displayZone != -1){
            value = toTimeZoneUnit(displayZone);
        } else {
            value = null;
        }

        return value;
    }

    @Override
    public boolean isTimeEnabled() {
        DeviceOptions options = deviceWrapper.getDevice().getOptions();

        boolean targetValue;
        // Unloaded options or a missing value default to enabled.
        if(options.isLoaded()) {
            Boolean findings = options.getTimeEnabled(false);
            targetValue = findings != null ? findings : true;
        } else {
            targetValue = true;
        }

        return targetValue;
    }

    @Override
    public int getTimeZoneOffset() {
        // Negative results, including -1 when the zone is unknown, are not cached and are
        // recomputed on the next call.
        if (cachedOffset >= 0) {
            return cachedOffset;
        } else if ((deviceWrapper.isNVR())
                || deviceWrapper.isTouchNVR()
                || deviceWrapper.isOneNetDevice()
                || deviceWrapper.isLvDevice()
                || deviceWrapper.isGateway()
                && deviceWrapper.isGreaterOrEqualVersion("3000000")) {
            // && binds tighter than ||, so the version check applies only to gateways; NVR, touch
            // NVR, OneNet and Lv devices always get a zero offset.
            cachedOffset = 0;
        } else {
            Integer zone = getTimeZone();
            if (zone != null) {
                // Hundredths of an hour to milliseconds: 550 × 36 × 1000 = 19,800,000 ms, i.e. 5.5
                // hours.
                cachedOffset = zone * 36 * 1000;
            }
        }

        return cachedOffset;
    }

    @Override
    public boolean isTimeZoneEnabled() {
        DeviceOptions options = deviceWrapper.getDevice().getOptions();
        boolean targetValue;
        // Same defaulting as isTimeEnabled: enabled unless loaded options say otherwise.
        if (options.isLoaded()) {
            Boolean mILiveOption = options.getTimeZoneEnabled(false);
            targetValue = mILiveOption != null ? mILiveOption : true;
        } else {
            targetValue = true;
        }

        return targetValue;
    }

    @Override
    public int getDstOffset() {
        int result = 0;
        if (cachedDstOffset >= 0) {
            result = cachedDstOffset;
        } else {
            DeviceOptions deviceOptions = deviceWrapper.getDevice().getOptions();
            Boolean bDstEnable = deviceOptions.getDstEnabled(false);
            // A null DST flag counts as enabled.
            boolean enable = bDstEnable == null || bDstEnable;
            if (enable) {
                String dstInfo = deviceOptions.getDstInfo(false);
                RemoteInfo.DaylightSavingTimeClass dstClass = JsonUtils.getGson().fromJson(dstInfo, RemoteInfo.DaylightSavingTimeClass.class);
                if (dstClass != null) {
                    List<RemoteInfo.WeekClass> week = dstClass.getWeek();
                    // Without start or end rules no DST offset applies.
                    if (week == null || week.isEmpty()) {
                        result = 0;
                    } else {
                        // 获取当前时间戳
                        int s = (int) (System.currentTimeMillis() / 1000);
                        // 当前年份
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy", Locale.ENGLISH);
                        String time = formatter.format(new Date(s * 1000L));
                        int year = Integer.parseInt(time);
                        // 时区偏移量
                        Integer zone = getTimeZone();
                        // Zone hundredths to seconds, e.g. 550 × 36 = 19,800, so correctUTCSecond
                        // is the device's local clock in epoch seconds.
                        int timeZone = zone != null ? zone * 36 : 0;
                        // 校正时区偏移量后的时间戳
                        int correctUTCSecond = (s + timeZone);
                        int startTimestamp = 0;
                        int endTimestamp = 0;
                        int start = 0;
                        int end = 0;
                        // Each rule is turned into this year's timestamp; an entry whose type is
                        // not "start" is treated as the end rule.
                        for (RemoteInfo.WeekClass item : week) {
                            if ("start".equals(item.getType())) {
                                start = item.getMonth();
                                startTimestamp = TimeConverter.getTimestamp(year, item
                                                .getMonth(), item.getWeek(),
                                        item.getWeekday(), item.getHour(), item.getMinute());
                            } else {
                                end = item.getMonth();
                                endTimestamp = TimeConverter.getTimestamp(year, item
                                                .getMonth(), item.getWeek(),
                                        item.getWeekday(), item.getHour(), item.getMinute());
                            }
                            // For Greenland, when the start month is later than the end month seen
                            // so far, the end rule is taken from the next year so the period spans
                            // the new year.
                            if (start > end && "Greenland".equals(
                                    dstClass.getCountry())) {
                                if ("start".equals(item.getType())) {
                                    startTimestamp = TimeConverter.getTimestamp(year, item
                                                    .getMonth(), item.getWeek(),
                                            item.getWeekday(), item.getHour(), item.getMinute());
                                } else {
                                    endTimestamp = TimeConverter.getTimestamp((year + 1), item
                                                    .getMonth(), item.getWeek(),
                                            item.getWeekday(), item.getHour(), item.getMinute());
                                }
                            }
                        }
                        // DST is active when start ≤ local time and local time plus the DST length
                        // (offset minutes × 60) is before the end; e.g. offset 60 adds 3,600 s.
                        if (correctUTCSecond < startTimestamp || endTimestamp <= (correctUTCSecond + dstClass.getOffset() * 60)) {
                            result = 0;
                        } else {
                            // Minutes to hundredths of an hour: 60 gives 100, while 30 gives 0
                            // because of integer division.
                            result = cachedDstOffset = (dstClass.getOffset() / 60) * 100;
                        }
                    }
                } else {
                    result = 0;
                }
            } else {
                result = 0;
            }
        }

        return result;
    }

    @Override
    public DisplaySettings getDisplaySettings() {
        if (deviceConfig == null) {
            // IPDDNS devices key their display cache by the encrypted UID, others by the plain
            // UID.
            String cloudUID = deviceWrapper.getUID();
            // IPDDNS 设备的 UID 需要先经过转换
            deviceConfig = DisplayCacheStore.create((deviceWrapper.isIPDDNSDev()) ?
                    EncryptionUtil.encrypt(cloudUID) : cloudUID);
        }

        return deviceConfig;
    }
}
