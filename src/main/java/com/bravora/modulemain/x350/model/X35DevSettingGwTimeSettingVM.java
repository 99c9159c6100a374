/*
 * Builds the time-settings list for a device: a title, a time-sync row, a time-zone row when the
 * device reports an offset, and a daylight-saving row when it applies. Row clicks are dispatched
 * by item tag. The sync row posts an action event; the time-zone and daylight-saving rows post an
 * Intent through LiveData for the view to start. After the time-zone screen returns OK, the offset
 * is read again from the device options and the row is refreshed. syncDeviceTime sends the phone's
 * current time through a DeviceOptionEditor and reports the outcome as an action payload.
 */
package com.bravora.modulemain.x350.model;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.commonutils.mvvmbase.Action;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.view.X35DevSettingDayLightTimeActivity;
import com.bravora.modulemain.x350.view.X35DevSettingTimeZoneActivity;
import com.bravora.modulesrc.ResourceIds;

/**
 * Uses option, deviceWrapper, channel and the list helpers inherited from
 * X35BaseSettingCommonListVM; rows are found later by the string tags given when they are added.
 */
public class X35DevSettingGwTimeSettingVM extends X35BaseSettingCommonListVM {

    /**
     * 时区界面Intent
     */
    private final MutableLiveData<Intent> timeZoneIntents = new MutableLiveData<>();
    /**
     * 夏令时配置界面Intent
     */
    private final MutableLiveData<Intent> dayLightIntents = new MutableLiveData<>();


    public X35DevSettingGwTimeSettingVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        addTimeItems();
    }

    /**
     * Treats the last two decimal digits as minutes and the rest as hours, with a colon between
     * them. For example, 800 gives "GMT +8:00" and -530 gives "-5" + ":" + "30", so "GMT -5:30".
     * Zero is special-cased to "GMT +0:00", positive values get an explicit plus sign, and
     * negative ones keep the minus from String.valueOf.
     */
    private String formatGmtOffset(int timeZone) {
        String timeZoneStr = "GMT ";

        if (timeZone == 0) {
            timeZoneStr += "+0:00";
        } else {
            String minOfTime = String.valueOf(timeZone);
            minOfTime = minOfTime.substring(0, minOfTime.length() - 2)
                    + ":" + minOfTime.substring(minOfTime.length() - 2);
            if (timeZone > 0) {
                timeZoneStr += "+" + minOfTime;
            } else {
                timeZoneStr += minOfTime;
            }
        }
        return timeZoneStr;
    }

    private void addTimeItems() {
        addTitleItem(getString2(ResourceIds.time_setting_title));
        addValueItem(getString2(ResourceIds.time_sync_label)
                , getString2(ResourceIds.time_sync_desc))
                .withItemTag("base_station_setting_time_synchronization");
        // A null offset means the device reported none, so no time-zone row is added.
        Integer timeZone = option.getTimeZoneOffset(false);
        if (timeZone != null) {
            addDetailItem(getString2(ResourceIds.time_zone_label)
                    , null
                    , formatGmtOffset(timeZone))
                    .withItemTag("base_station_setting_timezone");
        }
        // The daylight-saving row appears only when the global ODM style check is false and the
        // device reports a non-empty daylight-saving string; it carries no value text.
        if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()
                && !TextUtils.isEmpty(option.getDaylightSavingTime(false))) {
            addValueItem(getString2(ResourceIds.daylight_saving_label), null)
                    .withItemTag("base_station_setting_daylight_time");
        }
        publishItems();
    }

    /**
     * Editor callback for syncDeviceTime: only type 0 counts as success, so the payload holds true
     * just in that case; postValue lets this run on whatever thread the editor calls back on.
     */
    private void onTimeCommandDone(DeviceInstance device, int type, int param1, int param2) {
        ActionPayload<Boolean> actionPayload = new ActionPayload<>(
                34
                , type == 0
        );
        getActionEvent().postValue(actionPayload);
    }

    public MutableLiveData<Intent> getDayLightIntents() {
        return dayLightIntents;
    }

    public MutableLiveData<Intent> getTimeZoneIntents() {
        return timeZoneIntents;
    }

    /**
     * 列表项点击事件
     *
     * @param pos  位置
     * @param item 对象
     */
    public void onItemClick(int pos, @NonNull X35SettingItem item) {
        // Only items of type 0 that have a tag react; other types and untagged rows are ignored.
        if (item.getItemType() == 0 && item.getItemTag() != null) {
            String tag = item.getItemTag();
            switch (tag) {
                case "base_station_setting_time_synchronization":
                    getActionEvent().postValue((Action) () -> 33);
                    break;
                case "base_station_setting_timezone":
                    // Both screens get the device UID and channel as extras so they work on the
                    // same device; this method only posts the Intent, and starting it is left to
                    // whoever observes the LiveData.
                    timeZoneIntents.postValue(new Intent(getApplication(), X35DevSettingTimeZoneActivity.class)
                            .putExtra("uid_key", deviceWrapper.getUID())
                            .putExtra("channel", channel));
                    break;
                case "base_station_setting_daylight_time":
                    dayLightIntents.postValue(new Intent(getApplication(), X35DevSettingDayLightTimeActivity.class)
                            .putExtra("uid_key", deviceWrapper.getUID())
                            .putExtra("channel", channel));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置时区字符串
     *
     * @param result activityresult
     */
    public void onTimeZoneResult(@NonNull ActivityResult result) {
        // Any result code other than RESULT_OK leaves the row as it is; on OK the offset is read
        // again from option rather than taken from the result Intent.
        if (Activity.RESULT_OK == result.getResultCode()) {
            Integer timeZone = option.getTimeZoneOffset(false);
            X35SettingItem item = findItemByTag("base_station_setting_timezone");
            item.setRightText(formatGmtOffset(timeZone));
        }
    }

    /**
     * 同步设备时间
     */
    public void syncDeviceTime() {
        // A fresh editor is reset and begun before any value is set, so this commit carries only
        // the timestamp.
        DeviceOptionEditor editor = option.newEditor();
        // 清除之前的配置信息
        editor.reset();
        // 开启编辑模式
        editor.begin();

        // 添加需要同步的时间
        long current = System.currentTimeMillis();
        // Device time is sent as whole seconds since the epoch, cast to int: 1,000,000,000,999 ms
        // becomes 1,000,000,000.
        editor.setTimestamp((int) (current / 1000));

        // The callback forwards the result to onTimeCommandDone, which turns it into an action
        // event.
        editor.setCallback((device, type, param1, param2) -> onTimeCommandDone(device, type, param1, param2));
        editor.commit();
    }


}
