/*
 * Builds the list of work-mode options shown for a device and maps the device's current mode to a
 * label. load resolves four show flags, either from the device's supported work-mode list or from
 * defaults when that list is empty. It then appends the power item, the video item and the
 * always/adaptive items in that order. The list is built only once: load does nothing after the
 * first call, and getItems returns null before it. The static getWorkModeText reads the stored
 * mode, or the always-working and alternate flags when no mode is stored.
 */
package com.bravora.modulemain.x350.bean;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.pojo.WorkMode;
import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class X35WorkModeBuilder {

    private DeviceWrapper deviceWrapper;

    private DeviceOptions option;

    /**
     * Null until load runs; being non-null is what marks the list as built.
     */
    private List<SettingGroup.SettingOption> items;

    /**
     * Only resolveModes writes these and the add methods read them, so they hold real values only
     * once load has started.
     */
    private boolean showAlways;
    private boolean showPower;
    private boolean showVideo;
    private boolean showAdaptive;


    public X35WorkModeBuilder(@NonNull DeviceWrapper deviceWrapper) {
        this.deviceWrapper = deviceWrapper;
        this.option = deviceWrapper.getDevice().getOptions();
    }

    /**
     * Multi-channel devices read the multi-channel sleep time. A null sleep time gives the plain
     * description and leaves powerLevel at 0 with no options. A value such as 10 gives a
     * description formatted with "10s", powerLevel 10 and the choices 5, 10, 20 and 30.
     */
    private void addPowerModeItem(Context context, List<SettingGroup.SettingOption> items) {
        if (!showPower) return;
        Integer sleepTime;
        if (deviceWrapper.getChannelCount() > 1) {
            sleepTime = option.getMultiChannelSleepTime(false);
        } else {
            sleepTime = option.getSleepTime(false);
        }

        String desc;
        if (sleepTime == null) {
            desc = context.getResources().getString(ResourceIds.work_mode_best_power_desc);
        } else {
            desc = context.getResources().getString(ResourceIds.work_mode_best_power_sleep_format, sleepTime + "s");
        }
        X35PowerModeItem item = new X35PowerModeItem(1, context.getResources().getString(ResourceIds.work_mode_best_power), desc, WorkMode.BEST_POWER.getOptionName());
        if (sleepTime != null) {
            item.powerLevel.set(sleepTime);
            List<Integer> powerScope = new ArrayList<>();
            powerScope.add(5);
            powerScope.add(10);
            powerScope.add(20);
            powerScope.add(30);

            item.powerOptions.addAll(powerScope);
        }
        items.add(item);
    }

    private void addVideoModeItem(Context context, List<SettingGroup.SettingOption> items) {
        if (!showVideo) return;
        String desc = context.getResources().getString(ResourceIds.work_mode_best_video_desc);
        items.add(new SettingGroup.SettingOption(1, context.getResources().getString(ResourceIds.work_mode_best_video), desc, WorkMode.BEST_WORKING_VIDEO.getOptionName()));
    }

    /**
     * When adaptive is shown and selectable, one item is added, tagged as adaptive but titled with
     * the always-working label. When adaptive is shown but not selectable, an always-working item
     * comes first, even if showAlways is false, followed by an adaptive item under the adaptive
     * title. Without adaptive, an always-working item is added only when showAlways is set.
     */
    private void addWorkModeItems(Context context, List<SettingGroup.SettingOption> items) {
        if (showAdaptive) {
            String title, description = null;
            if (isAdaptiveSelectable()) {
                title = context.getResources().getString(ResourceIds.work_mode_always);
                description = buildAdaptiveDescription(context);
            } else {
                items.add(new SettingGroup.SettingOption(1, context.getResources().getString(ResourceIds.work_mode_always), context.getResources().getString(ResourceIds.work_mode_always_desc), WorkMode.ALWAYS_WORKING.getOptionName()));
                title = context.getResources().getString(ResourceIds.work_mode_adaptive);
                description = buildAdaptiveDescription(context);
            }
            items.add(new SettingGroup.SettingOption(1, title, description, WorkMode.ADAPTIVE_MODE.getOptionName()));
        } else if (showAlways) {
            items.add(new SettingGroup.SettingOption(1, context.getResources().getString(ResourceIds.work_mode_always), context.getResources().getString(ResourceIds.work_mode_always_desc), WorkMode.ALWAYS_WORKING.getOptionName()));
        }
    }


    /**
     * The time format is used only when both values exist and are above zero. For example, ds 30
     * and pir 10 fill the format with 30 and 10, while a ds of 0 or a null value falls back to the
     * mode's own description.
     */
    private String buildAdaptiveDescription(Context context) {
        String desc;
        Integer ds = null, pir = null;
        if (option != null) {
            ds = option.getAdaptiveDsValue();
            pir = option.getAdaptivePirValue();
        }

        if (ds != null && ds > 0 && pir != null && pir > 0) {
            desc = context.getResources().getString(ResourceIds.work_mode_adaptive_time_format, ds, pir);
        } else {
            desc = WorkMode.ADAPTIVE_MODE.getDescription(context);
        }
        return desc;
    }

    /**
     * 通过是否设置工作模式列表，判断该模式是否被显示
     */
    private static boolean isModeActive(DeviceWrapper deviceWrapper, @NonNull String model) {
        // Best-power on a device with more than one channel counts as active without consulting
        // the list. Every other case needs a non-empty list that contains the name.
        if (WorkMode.BEST_POWER.getOptionName().equals(model)) {
            if (deviceWrapper.getChannelCount() > 1) {
                return true;
            }
        }
        List<String> supportList = deviceWrapper.getDevice().getOptions().getSupportedWorkModes();
        if (supportList == null || supportList.isEmpty()) {
            return false;
        }
        return supportList.contains(model);
    }

    /**
     * 是否能在工作模式选择
     */
    private boolean isAdaptiveSelectable() {
        // True only when power, video and adaptive are supported, always-working is not, and the
        // device is not a gateway.
        return showPower && showVideo && showAdaptive && !showAlways && !deviceWrapper.isGateway();
    }

    private boolean isModeListEmpty() {
        List<String> mode = option.getSupportedWorkModes();
        return mode == null || mode.isEmpty();
    }

    private void resolveModes() {
        // An empty list shows power, video and always-working but hides adaptive, and a single
        // device also drops power. This branch never calls isModeActive, so the multi-channel
        // power rule does not apply here.
        if (isModeListEmpty()) {
            showPower = true;
            showVideo = true;
            showAlways = true;
            showAdaptive = false;
            if (deviceWrapper.isSingleDev()) {
                showPower = false;
            }
        } else {
            showPower = isModeActive(deviceWrapper, WorkMode.BEST_POWER.getOptionName());
            showVideo = isModeActive(deviceWrapper, WorkMode.BEST_WORKING_VIDEO.getOptionName());
            showAlways = isModeActive(deviceWrapper, WorkMode.ALWAYS_WORKING.getOptionName());
            showAdaptive = isModeActive(deviceWrapper, WorkMode.ADAPTIVE_MODE.getOptionName());
        }
    }

    public void load(Context context) {
        // This guard keeps a second call from rebuilding or duplicating the items; a context
        // passed on a later call is ignored.
        if (items != null) return;
        items = new ArrayList<>();
        resolveModes();

        addPowerModeItem(context, items);
        addVideoModeItem(context, items);
        addWorkModeItems(context, items);
    }

    public List<SettingGroup.SettingOption> getItems() {
        // Returns the builder's own list, so changes a caller makes to it show up in later calls.
        return items;
    }

    public List<SettingGroup.SettingOption> getOptions() {
        return getItems();
    }

    /**
     * 获取当前设备的工作模式文字
     */
    public static String getWorkModeText(Context context, DeviceWrapper deviceWrapper) {
        DeviceOptions option = deviceWrapper.getDevice().getOptions();
        String text = null;
        // Each known mode name is checked in turn, and an unknown non-empty name leaves text null.
        // For the adaptive mode, the adaptive label is used only when always-working is also in
        // the supported list; otherwise the always-working label is shown.
        String model = option.getWorkMode(false);
        if (!TextUtils.isEmpty(model)) {
            if (WorkMode.ALWAYS_WORKING.getOptionName().equals(model)) {
                text = context.getResources().getString(ResourceIds.work_mode_always);
            }

            if (WorkMode.BEST_WORKING_VIDEO.getOptionName().equals(model)) {
                text = context.getResources().getString(ResourceIds.work_mode_best_video);
            }

            if (WorkMode.BEST_POWER.getOptionName().equals(model)) {
                text = context.getResources().getString(ResourceIds.work_mode_best_power);
            }

            if (WorkMode.ADAPTIVE_MODE.getOptionName().equals(model)) {
                text = context.getResources().getString(isModeActive(deviceWrapper, WorkMode.ALWAYS_WORKING.getOptionName())? ResourceIds.work_mode_adaptive : ResourceIds.work_mode_always);
            }
        } else {
            // With no stored mode, a true always-working flag wins over a true alternate flag;
            // when both flags are null or false, the method returns null.
            Boolean pd = option.getAlwaysWorkingFlag(false);
            Boolean td = option.getAlternateModeFlag(false);
            if (pd != null || td != null) {
                if (Objects.equals(pd, true)) {
                    text = context.getResources().getString(ResourceIds.work_mode_always);
                } else if (Objects.equals(td, true)) {
                    text = context.getResources().getString(ResourceIds.work_mode_alternate);
                }
            }
        }
        return text;
    }


}
