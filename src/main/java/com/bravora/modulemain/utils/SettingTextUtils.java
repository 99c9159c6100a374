/*
 * Turns raw device setting values into display text, mostly by mapping fixed string keys to
 * localized resources from a Context. Depending on the method, an unknown key either passes
 * through unchanged or becomes an empty string. It also writes a device nickname back to the
 * device. It builds the text for a weekly repeat schedule as well, and reports whether the days
 * form every day, workdays or the weekend.
 */
package com.bravora.modulemain.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulesrc.ResourceIds;

import java.util.Calendar;

public class SettingTextUtils {

    public static String getTimeDescription(Context context,int hour){
        // Three bands within 4..31: 25 and up strong, 15..24 normal, 4..14 weak; 20 gives the
        // normal text, and 3 or 32 gives the out-of-range text.
        if(hour >= 4 && hour <= 31){
            if(hour >= 25) return context.getResources().getString(ResourceIds.TEXT_STRONG);
            else if(hour >= 15) return context.getResources().getString(ResourceIds.TEXT_NORMAL);
            else return context.getResources().getString(ResourceIds.TEXT_WEAK);
        }else{
            return context.getResources().getString(ResourceIds.TEXT_OUT_OF_RANGE);
        }
    }

    public static String getLocalHoliday(String country){
        // The rule is chosen for the current year in the default time zone.
        Calendar calendar = Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        // Germany and "default" share one rule code, and any unrecognised country falls back to
        // the code used for Greenland. As with every switch on a String here, a null key throws
        // NullPointerException.
        switch (country){
            case "Germany":case "default":return com.bravora.commonutils.utils.protocol.RegionTimeRules.getRule(101,year);
            case "Iran":return com.bravora.commonutils.utils.protocol.RegionTimeRules.getRule(104,year);
            case "Israel":return com.bravora.commonutils.utils.protocol.RegionTimeRules.getRule(105,year);
            case "Poland":return com.bravora.commonutils.utils.protocol.RegionTimeRules.getRule(103,year);
            case "Netherlands":return com.bravora.commonutils.utils.protocol.RegionTimeRules.getRule(102,year);
            case "Greenland":return com.bravora.commonutils.utils.protocol.RegionTimeRules.getRule(106,year);
            case "Washington":return com.bravora.commonutils.utils.protocol.RegionTimeRules.getRule(107,year);
            case "Canberra":return com.bravora.commonutils.utils.protocol.RegionTimeRules.getRule(108,year);
            default:return com.bravora.commonutils.utils.protocol.RegionTimeRules.getRule(106,year);
        }
    }

    public static String getCountryName(Context context, String country){
        switch (country){
            case "Israel":return context.getResources().getString(ResourceIds.REGION_ISRAEL);
            case "Poland":return context.getResources().getString(ResourceIds.REGION_POLAND);
            case "Netherlands":return context.getResources().getString(ResourceIds.REGION_NETHERLANDS);
            case "Iran":return context.getResources().getString(ResourceIds.REGION_IRAN);
            case "Washington":return context.getResources().getString(ResourceIds.REGION_WASHINGTON);
            case "Germany":case "default":return context.getResources().getString(ResourceIds.REGION_DEFAULT);
            case "Canberra":return context.getResources().getString(ResourceIds.REGION_CANBERRA);
            case "Greenland":return context.getResources().getString(ResourceIds.REGION_GREENLAND);
        }
         // Unrecognised countries are shown by their raw key.
         return country;
    }

    public static String getStreamQualityName(Context context, String quality){
        switch (quality){
            case "fluency":return context.getResources().getString(ResourceIds.QUALITY_FLUENCY);
            case "auto":return context.getResources().getString(ResourceIds.TEXT_AUTO);
            case "HD":return context.getResources().getString(ResourceIds.QUALITY_HD);
            case "BD":return context.getResources().getString(ResourceIds.QUALITY_BD);
        }
        // Unknown qualities pass through as their key.
        return quality;
    }

    public static String getLevelText(Context context, int level){
        // Same thresholds as getLevelIndex: 30 and below weak, 50 and up strong, 31..49 normal.
        if(level <= 30) return context.getResources().getString(ResourceIds.TEXT_WEAK);
        else if(level >= 50) return context.getResources().getString(ResourceIds.TEXT_STRONG);
        else return context.getResources().getString(ResourceIds.TEXT_NORMAL);
    }

    public static String getPlacementText(Context context, String placement){
        switch (placement){
            case "inside":return context.getResources().getString(ResourceIds.PLACE_INSIDE);
            case "outside":return context.getResources().getString(ResourceIds.PLACE_OUTSIDE);
        }
        // Unlike most mappers here, an unknown placement yields an empty string instead of the
        // key.
        return "";
    }

    public static String getNightModeText(Context context, String mode){
        switch (mode){
            case "auto":return context.getResources().getString(ResourceIds.TEXT_AUTO);
            case "smart":return context.getResources().getString(ResourceIds.MODE_SMART);
            case "light":return context.getResources().getString(ResourceIds.MODE_LIGHT);
            case "ir":return context.getResources().getString(ResourceIds.MODE_IR);
            case "night":return context.getResources().getString(ResourceIds.MODE_NIGHT);
            case "daylight":return context.getResources().getString(ResourceIds.MODE_DAYLIGHT);
        }
         // Unknown modes pass through unchanged.
         return mode;
    }

    public static String getPictureModeText(Context context, String mode){
        switch (mode){
            case "standard":return context.getResources().getString(ResourceIds.PICTURE_STANDARD);
            case "bright":return context.getResources().getString(ResourceIds.PICTURE_BRIGHT);
            case "gorgeous":return context.getResources().getString(ResourceIds.PICTURE_GORGEOUS);
        }
         return mode;
    }

    public static String getLanguageName(Context context, String lang){
        switch (lang){
            case "english":return context.getResources().getString(ResourceIds.LANGUAGE_ENGLISH);
            case "german":return context.getResources().getString(ResourceIds.LANGUAGE_GERMAN);
            case "spanish":return context.getResources().getString(ResourceIds.LANGUAGE_SPANISH);
            // Thai and Vietnamese names are fixed literals, so they read the same whatever the app
            // language.
            case "thai":return "ไทย";
            case "portuguese":return context.getResources().getString(ResourceIds.LANGUAGE_PORTUGUESE);
            case "vietnam":return "Tiếng Việt";
            case "chinese":return context.getResources().getString(ResourceIds.LANGUAGE_CHINESE);
            case "korean":return context.getResources().getString(ResourceIds.LANGUAGE_KOREAN);
            case "japanese":return context.getResources().getString(ResourceIds.LANGUAGE_JAPANESE);
            case "russian":return context.getResources().getString(ResourceIds.LANGUAGE_RUSSIAN);
        }
        return lang;
    }

    public static String getPriorityText(Context context, String priority){
        switch (priority){
            case "normal":return context.getResources().getString(ResourceIds.TEXT_NORMAL);
            case "high":return context.getResources().getString(ResourceIds.TEXT_HIGH);
            case "low":return context.getResources().getString(ResourceIds.TEXT_LOW);
            case "lowest":return context.getResources().getString(ResourceIds.TEXT_LOWEST);
            case "highest":return context.getResources().getString(ResourceIds.TEXT_HIGHEST);
        }
         return priority;
    }

    public static String getNetworkTypeText(Context context, String type){
        switch (type){
            // Keys match case-sensitively, so "auto" or "WIFI" yield an empty string.
            case "Auto":return context.getString(ResourceIds.NETWORK_AUTO);
            case "Gsm":return context.getString(ResourceIds.NETWORK_GSM);
            case "Wifi":return context.getString(ResourceIds.NETWORK_WIFI);
        }
        return "";
    }

    public static String getDateFormatText(Context context, String type){
        switch (type){
            // The month, day and year labels are joined in the key's order with no separator;
            // "YYYYMMDD" gives year, then month, then day.
            case "MMDDYYYY":return context.getResources().getString(ResourceIds.DATE_MONTH) + context.getResources().getString(ResourceIds.DATE_DAY) +
                    context.getResources().getString(ResourceIds.DATE_YEAR);
            case "YYYYMMDD":return context.getResources().getString(ResourceIds.DATE_YEAR) + context.getResources().getString(ResourceIds.DATE_MONTH) +
                    context.getResources().getString(ResourceIds.DATE_DAY);
            case "DDMMYYYY":return context.getResources().getString(ResourceIds.DATE_DAY) + context.getResources().getString(ResourceIds.DATE_MONTH) +
                    context.getResources().getString(ResourceIds.DATE_YEAR);
        }
        return "";
    }

    public static String getStreamTypeText(Context context, String type){
        switch (type){
            case "main":return context.getResources().getString(ResourceIds.STREAM_MAIN);
            case "sub":return context.getResources().getString(ResourceIds.STREAM_SUB);
        }
        return "";
    }

    public static String getOnOffText(Context context, boolean isOn){
        return context.getString(isOn ? ResourceIds.TEXT_ON : ResourceIds.TEXT_OFF);
    }

    /**
     * Alexa state as a row text: "on"/"off" as the on/off labels, any other state as it is, null
     * as an empty string.
     */
    public static String formatAlexaState(Context context, String state){
        if (state == null) {
            return "";
        }
        switch (state){
            case "on":return getOnOffText(context, true);
            case "off":return getOnOffText(context, false);
        }
        return state;
    }

    public static String getFormatStatusText(Context context, String status){
        // 0 marks that no resource was chosen, which happens only for a null status.
        int strId = 0;
        if (status != null){
            switch (status){
                case "no_tfcard":strId = ResourceIds.FORMAT_NO_TF_CARD;break;
                case "no_format":strId = ResourceIds.FORMAT_NOT_FORMATTED;break;
                case "already_format":strId = ResourceIds.FORMAT_ALREADY_FORMATTED;break;
                case "formatting":strId = ResourceIds.FORMAT_FORMATTING;break;
                case "abnormal":
                case "exception":strId = ResourceIds.FORMAT_ABNORMAL;break;
                case "ok":strId = ResourceIds.FORMAT_OK;break;
                // Any other non-null status is shown as already formatted.
                default:strId = ResourceIds.FORMAT_ALREADY_FORMATTED;
            }
        }else{
            status = "";
        }
        // A null status therefore comes back as an empty string.
        return strId == 0 ? status : context.getResources().getString(strId);
    }

    public static void applyDefaultNickname(DeviceWrapper wrapper, DeviceInstance device){
        // An empty name makes applyNickname fall back to the nickname stored in the wrapper's
        // info.
        applyNickname(wrapper, device, "");
    }

    public static void applyNickname(DeviceWrapper wrapper, DeviceInstance device, String name){
        if(wrapper == null) return;
        // Only wrappers with a channel count of 0 or 1 are named; wrappers with more channels are
        // left alone.
        if(wrapper.getChannelCount() <= 1){
            if(device == null || device.getOptions() == null || !device.getOptions().supportsDeviceName()){
                return;
            }
            // Battery devices also need their own name capability on top of the general one.
            if(wrapper.isBatteryDev() && !device.getOptions().supportsBatteryDeviceName()){
                return;
            }
            String newName, orignalName = wrapper.getInfo() == null ? "" : wrapper.getInfo().getNickname();
            // An empty name falls back to the stored nickname, or to an empty string when the
            // wrapper has no info, in which case nothing is sent.
            if(TextUtils.isEmpty(name)){
                name = orignalName;
            }
            if(TextUtils.isEmpty(name)){
                return;
            }
            newName = name;
            // Names are cut to their first 15 characters, so a 20-character name loses its last 5.
            if(newName.length() > 15){
                newName = name.substring(0,15);
            }
            // Compared after truncation, so a long name whose first 15 characters already equal
            // the device name sends nothing.
            if(newName.equals(device.getOptions().getDeviceName(false))){
                return;
            }
            DeviceOptionEditor builder = device.getOptions().newEditor();
            builder.setDeviceName(newName);
            // The name is committed first, and a fresh device-info request follows.
            builder.commit();
            device.getOptions().newGetBuilder().requestDeviceInfo().commit();
        }
    }

    public static void applyNicknameByUid(String uid, String name){
        // An unknown UID does nothing.
        DeviceWrapper wrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        if(wrapper != null){
            applyNickname(wrapper, wrapper.getDevice(), name);
        }
    }

    /**
     * Index 0 is Sunday and 6 is Saturday, matching the day numbers parsed by buildRepeatText.
     */
    public static final int[] weekDayNameIds = new int[] { ResourceIds.WEEK_SUNDAY, ResourceIds.WEEK_MONDAY,
            ResourceIds.WEEK_TUESDAY, ResourceIds.WEEK_WEDNESDAY, ResourceIds.WEEK_THURSDAY, ResourceIds.WEEK_FRIDAY,
            ResourceIds.WEEK_SATURDAY };

    public static String getRepeatText(Context context, String repeatRegex){
        return buildRepeatText(context, repeatRegex, null, null);
    }

    /**
     * @param repeatRegex  comma separated day indexes, 0 and 6 being the weekend days
     * @param pendingCount receives 0 for every day, 1 for workdays, 2 for weekends and 3 otherwise
     */
    public static String buildRepeatText(Context context,
                                         String repeatRegex,
                                         boolean[] checkDays, int[] pendingCount) {
        // Without a caller array a scratch one is used. A caller's array receives the parsed days,
        // which are added to any entries already true and never cleared.
        if (checkDays == null) {
            checkDays = new boolean[7];
        }
        int count = 0;
        StringBuilder daysBuilder = new StringBuilder();
        if (repeatRegex != null) {
            // Tokens must be digits only, so "0, 6" keeps only day 0 because " 6" fails the check,
            // and an empty string gives no days. A number outside 0..6 throws
            // ArrayIndexOutOfBoundsException.
            for (String day : repeatRegex.split(",")) {
                if (!TextUtils.isEmpty(day) && TextUtils.isDigitsOnly(day)) {
                    int nday = Integer.parseInt(day);
                    checkDays[nday] = true;
                    // count grows with each accepted token, so a repeated day is counted again.
                    ++count;

                    if (daysBuilder.length() > 0) {
                        daysBuilder.append(',');
                    }
                    daysBuilder.append(context.getResources().getString(weekDayNameIds[nday]));
                }
            }
        } else {
            // With no string, the caller's checkDays array is the input instead.
            for (int i = 0; i < checkDays.length; ++i) {
                if (checkDays[i]) {
                    ++count;

                    if (daysBuilder.length() > 0) {
                        daysBuilder.append(',');
                    }
                    daysBuilder.append(context.getResources().getString(weekDayNameIds[i]));
                }
            }
        }

        // Special cases win over the list: "0,6" gives the weekend text with code 2, "1,2,3,4,5"
        // gives the workday text with code 1, and seven or more days give the every-day text with
        // code 0.
        if (count >= 7) {
            if (pendingCount != null && pendingCount.length > 0) {
                pendingCount[0] = 0;
            }
            return context.getResources().getString(ResourceIds.REPEAT_EVERY_DAY);
        } else if (count == 2 && checkDays[0] && checkDays[6]) {
            if (pendingCount != null && pendingCount.length > 0) {
                pendingCount[0] = 2;
            }
            return context.getResources().getString(ResourceIds.REPEAT_WEEKEND);
        } else if (count == 5 && !checkDays[0] && !checkDays[6]) {
            if (pendingCount != null && pendingCount.length > 0) {
                pendingCount[0] = 1;
            }
            return context.getResources().getString(ResourceIds.REPEAT_WORKDAY);
        }

        if (pendingCount != null && pendingCount.length > 0) {
            pendingCount[0] = 3;
        }

        // Otherwise the day labels are joined by commas with code 3, so "1,3" gives the Monday and
        // Wednesday labels; no days give an empty string.
        return daysBuilder.toString();
    }

    public static int getLevelIndex(int lvl) {
        final int level = lvl;
        // For example, 30 gives 0, 40 gives 1 and 50 gives 2.
        if (level <= 30) {
            return 0;
        }
        if (level >= 50) {
            return 2;
        }
        return 1;
    }
}
