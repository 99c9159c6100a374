/*
 * Sorts a device's light-control ability into a numeric mode type and maps a mode key to a
 * localized display item. resolveModeType reads the device options and returns a value from 0 to
 * 5. While it reads the light-device flag and notify type, it swaps a per-channel option JSON in
 * under a lock. findMode uses that type to pick which of five static lists to search by key. The
 * lists start empty and are filled only by refreshModes, which also registers a locale-change
 * receiver once so the labels are rebuilt in the new language. The lists and the receiver are
 * static and shared by all instances.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.base.BaseOptionProvider;
import com.dalvafen.bussiness.helper.DevChannelOptionHelper;
import com.dalvafen.modulelist.R;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceLightModeHelper {

    /**
     * Filled only by refreshModes; before that each list is empty and findMode returns null.
     * findMode searches autoModes for type 1, irModes for 2, irLightModes for 3, lightModes for 5,
     * and smartModes for every other value, including 0 and 4.
     */
    private static List<LightModeItem> autoModes = new ArrayList<>();
    private static List<LightModeItem> irModes = new ArrayList<>();
    private static List<LightModeItem> irLightModes = new ArrayList<>();
    private static List<LightModeItem> smartModes = new ArrayList<>();
    private static List<LightModeItem> lightModes = new ArrayList<>();

    /**
     * Kept in a static field so the receiver is registered only on the first refreshModes call;
     * later calls, including the ones it triggers itself, skip registration.
     */
    private static BroadcastReceiver localeReceiver;

    private DeviceWrapper deviceWrapper;

    public DeviceLightModeHelper(DeviceWrapper deviceWrapper) {
        this.deviceWrapper = deviceWrapper;
    }

    /**
     * True only for a battery device whose light-mode list contains all four of ir, light, night
     * and daylight; extra entries are allowed, and a null or empty list gives false.
     */
    private boolean supportsFullModes() {
        List<String> modes = deviceWrapper.getDevice().getOptions().getLightModes();
        return deviceWrapper.isBatteryDev()
                && ((modes != null) && !modes.isEmpty())
                && ((modes != null)
                && modes.contains("ir")
                && modes.contains("light")
                && modes.contains("night")
                && modes.contains("daylight"));
    }

    /**
     * Returns 0 when the device is not a light device or has no usable light state, and 1 to 5 to
     * select a list in findMode.
     */
    public int resolveModeType(int viewMode) {
        int mMode = 0;
        // Forced light control overrides all device options and returns 4, which selects the smart
        // list, before any option is read.
        boolean forceLightCtrl = JAODMManager.mJAODMManager.getJaPreviewPlayback().isForceLightCtrl();
        if (forceLightCtrl) {
            return 4;
        }

        DeviceOptions options = deviceWrapper.getDevice().getOptions();
        JSONObject backup = null;

        Boolean isLightDev;
        Integer lightNotifyType;

        // Temporarily apply the channel's own options while reading the light settings
        synchronized (options) {
            // When a channel-specific option exists, it replaces the device option JSON only while
            // isLightDevice and getLightNotifyType run, and the original is restored afterwards.
            // Other code that also synchronizes on the same options object never sees the swapped
            // JSON.
            JSONObject channelOption = DevChannelOptionHelper.getInstance().getIndexedOption(deviceWrapper.getDevice().getDeviceId(), viewMode);
            if (channelOption != null) {
                backup = ((BaseOptionProvider) options).getOptionJson();
                ((BaseOptionProvider) options).setOptionJson(channelOption);
            }

            // A single-channel device is queried with -1 instead of its view index.
            isLightDev = options.isLightDevice(deviceWrapper.getChannelCount() == 1 ? -1 : viewMode);
            lightNotifyType = options.getLightNotifyType(deviceWrapper.getChannelCount() == 1 ? -1 : viewMode);
            if (backup != null) {
                ((BaseOptionProvider) options).setOptionJson(backup);
            }
        }

        // These three values are read after the backup is restored, so they come from the
        // device-level options, not the channel's.
        List<String> lightModes = options.getLightModes();
        String currentLightMode = options.getCurrentLightMode(false);
        boolean hasFlag = options.hasLightFlag();
        // A null isLightDev counts as a light device; only an explicit false falls through to
        // return 0.
        if (isLightDev != null && !isLightDev) {
        } else {
            // A null notify type or type 2 takes the else branch: 1 if a current mode is known,
            // otherwise 0.
            if (lightNotifyType != null && lightNotifyType != 2) {
                // A null current mode returns 0, as does a multi-channel device with notify type 0
                // and no light flag.
                if (currentLightMode == null) {
                } else if (deviceWrapper.getChannelCount() != 1 && lightNotifyType == 0 && !hasFlag) {
                } else {
                    if (lightModes != null && lightModes.size() > 0) {
                        // When isWTWStyle is true and supportsFullModes holds, the result is 5;
                        // otherwise the checks below run in order, and the first match wins.
                        if (!JAODMManager.mJAODMManager.getJaMe().isWTWStyle()
                                || !this.supportsFullModes()) {
                            // Example: modes ["ir","light"] give 3.
                            if (lightModes.size() == 2
                                    && lightModes.contains("ir")
                                    && lightModes.contains("light")) {
                                return 3;
                            }

                            // Example: ["ir","light","night","daylight"] on a 4-channel device
                            // with no light flag gives 3.
                            if (lightModes.size() > 3
                                    && lightModes.contains("smart") == false
                                    && deviceWrapper.getChannelCount() != 1 && hasFlag == false) {
                                return 3;
                            }
                            // Exactly ir, daylight and night gives 2.
                            if (lightModes.size() == 3
                                    && lightModes.contains("ir")
                                    && lightModes.contains("daylight")
                                    && lightModes.contains("night")) {
                                return 2;
                            }
                            // "smart" anywhere in the list, or a current mode of ir, smart or
                            // light, gives 4. Example: modes ["auto","night","daylight"] with
                            // current "auto" falls to 1.
                            if (lightModes.contains("smart")
                                    || ("ir".equals(currentLightMode))
                                    || ("smart".equals(currentLightMode))
                                    || ("light".equals(currentLightMode))) {
                                return 4;
                            }
                            return 1;
                        } else {
                            return 5;
                        }
                    }
                    // Reached only when the mode list is null or empty; currentLightMode is known
                    // to be non-null here, so equals is called on it directly. Notify type 1 gives
                    // 4.
                    if (lightNotifyType == 1
                            || (currentLightMode).equals("ir")
                            || (currentLightMode).equals("smart")
                            || (currentLightMode).equals("light")) {
                        return 4;
                    }
                    return 1;

                }
            } else if (currentLightMode != null) {
                return 1;
            }
        }
        return mMode;
    }


    /**
     * Builds every list from string resources in the context's current locale. Each list is
     * cleared before it is filled, so repeated calls rebuild the lists instead of appending. Keys
     * are shared across lists with different labels: "night" uses the night label in the auto and
     * ir lists but the smart-night label in the smart and light lists, and irModes maps the key
     * "ir" to the auto label and icon.
     */
    public static void refreshModes(@NonNull Context context) {
        String irAuto = context.getString(ResourceIds.LIGHT_MODE_AUTO);
        String irNight = context.getString(ResourceIds.LIGHT_MODE_NIGHT);
        String irDaylight = context.getString(ResourceIds.LIGHT_MODE_DAYLIGHT);
        String smart = context.getString(ResourceIds.LIGHT_MODE_SMART);
        String light = context.getString(ResourceIds.LIGHT_MODE_LIGHT);
        String ir = context.getString(ResourceIds.LIGHT_MODE_IR);
        String smartNight = context.getString(ResourceIds.LIGHT_MODE_SMART_NIGHT);

        autoModes.clear();
        autoModes.add(new LightModeItem("auto", irAuto, R.mipmap.ic_light_mode_auto));
        autoModes.add(new LightModeItem("night", irNight, R.mipmap.ic_light_mode_night));
        autoModes.add(new LightModeItem("daylight", irDaylight, R.mipmap.ic_light_mode_daylight));

        irModes.clear();
        irModes.add(new LightModeItem("ir", irAuto, R.mipmap.ic_light_mode_auto));
        irModes.add(new LightModeItem("night", irNight, R.mipmap.ic_light_mode_night));
        irModes.add(new LightModeItem("daylight", irDaylight, R.mipmap.ic_light_mode_daylight));

        irLightModes.clear();
        irLightModes.add(new LightModeItem("ir", ir, R.mipmap.ic_light_mode_ir));
        irLightModes.add(new LightModeItem("light", light, R.mipmap.ic_light_mode_light));

        smartModes.clear();
        smartModes.add(new LightModeItem("smart", smart, R.mipmap.ic_light_mode_smart));
        smartModes.add(new LightModeItem("light", light, R.mipmap.ic_light_mode_light));
        smartModes.add(new LightModeItem("ir", ir, R.mipmap.ic_light_mode_ir));
        smartModes.add(new LightModeItem("night", smartNight, R.mipmap.ic_light_mode_smart_night));
        smartModes.add(new LightModeItem("daylight", irDaylight, R.mipmap.ic_light_mode_smart_daylight));

        lightModes.clear();
        lightModes.add(new LightModeItem("light", light, R.mipmap.ic_light_mode_light));
        lightModes.add(new LightModeItem("ir", ir, R.mipmap.ic_light_mode_ir));
        lightModes.add(new LightModeItem("night", smartNight, R.mipmap.ic_light_mode_smart_night));
        lightModes.add(new LightModeItem("daylight", irDaylight, R.mipmap.ic_light_mode_smart_daylight));

        // Registered on the given context once. A locale change reruns refreshModes with the
        // application context, and the null check keeps that nested call from registering again.
        if (localeReceiver == null) {
            localeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                        refreshModes(context.getApplicationContext());
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            context.registerReceiver(localeReceiver, intentFilter);
        }


    }

    /**
     * Calls resolveModeType up to four times, and each call repeats the option read and locking.
     * The key is matched exactly with equals against LightModeItem.iconRes; with no match, or
     * before refreshModes has run, it returns null. A type of 0 or 4 searches smartModes.
     */
    public LightModeItem findMode(int viewMode, String iconRes) {
        if (resolveModeType(viewMode) == 1) {
            for (int i = 0; i < autoModes.size(); i++) {
                if (autoModes.get(i).iconRes.equals(iconRes)) {
                    return autoModes.get(i);
                }
            }
        } else if (resolveModeType(viewMode) == 2) {
            for (int i = 0; i < irModes.size(); i++) {
                if (irModes.get(i).iconRes.equals(iconRes)) {
                    return irModes.get(i);
                }
            }
        } else if (resolveModeType(viewMode) == 3) {
            for (int i = 0; i < irLightModes.size(); i++) {
                if (irLightModes.get(i).iconRes.equals(iconRes)) {
                    return irLightModes.get(i);
                }
            }
        } else {
            if (resolveModeType(viewMode) == 5) {
                for (int i = 0; i < lightModes.size(); i++) {
                    if (lightModes.get(i).iconRes.equals(iconRes)) {
                        return lightModes.get(i);
                    }
                }
            } else {
                for (int i = 0; i < smartModes.size(); i++) {
                    if (smartModes.get(i).iconRes.equals(iconRes)) {
                        return smartModes.get(i);
                    }
                }
            }
        }

        return null;

    }

    /**
     * iconRes holds the mode key used by findMode, such as "night", while getIconRes returns the
     * drawable id stored in iconResId.
     */
    public static class LightModeItem {
        String iconRes;
        String text;
        int iconResId;

        public LightModeItem(String iconRes, String text, int iconResId) {
            this.iconRes = iconRes;
            this.text = text;
            this.iconResId = iconResId;
        }

        public int getIconRes() {
            return iconResId;
        }

        public String getText() {
            return text;
        }
    }
}
