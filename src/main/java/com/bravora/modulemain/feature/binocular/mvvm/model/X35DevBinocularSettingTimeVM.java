/*
 * Builds the device time settings list and handles its taps. init adds a sync row, plus a time
 * zone row when an offset is known and a summer time row when daylight saving data exists and the
 * ODM style is not FNK. Taps post action 17 or publish intents for observers to launch. A time
 * zone result rereads the offset into the row, and startTimeSync pushes the phone clock and
 * reports success as action 18.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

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
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulemain.x350.view.X35DevSettingDayLightTimeActivity;
import com.bravora.modulemain.x350.view.X35DevSettingTimeZoneActivity;
import com.bravora.modulesrc.ResourceIds;

public class X35DevBinocularSettingTimeVM extends X35BaseSettingCommonListVM {

    /**
     * Observers launch these intents; postValue lets them be set from any thread.
     */
    private final MutableLiveData<Intent> summerTimeIntent = new MutableLiveData<>();
    private final MutableLiveData<Intent> timeZoneIntent = new MutableLiveData<>();

    public X35DevBinocularSettingTimeVM(@NonNull Application application) {
        super(application);
    }

    private void initSettingItems() {
        addHeader(getString2(ResourceIds.TIME_SETTING));

        addValueItem(getString2(ResourceIds.TIME_SYNC), getString2(ResourceIds.TIME_SYNC_TIP))
                .withItemTag("adv_setting_time_synchronization");

        // The time zone row exists only when the offset is known at init, which onTimeZoneResult
        // relies on.
        Integer timeZoneOption = option.getTimeZoneOffset(false);
        if (null != timeZoneOption) {
            addDetailItem(getString2(ResourceIds.TIME_ZONE), null, formatTimeZone(timeZoneOption))
                    .withItemTag("adv_setting_timezone_setting");
        }

        if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle() && !TextUtils.isEmpty(option.getDaylightSaving(false))) {
            // 夏令时
            addValueItem(getString2(ResourceIds.SUMMER_TIME), null)
                    .withItemTag("adv_setting_summer_time");
        }
        publishItems();
    }

    public MutableLiveData<Intent> getSummerTimeIntent() {
        return summerTimeIntent;
    }

    public MutableLiveData<Intent> getTimeZoneIntent() {
        return timeZoneIntent;
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        initSettingItems();
    }

    public void onItemClick(@NonNull X35SettingItem item) {
        if (null == item.getItemTag()) {
            return;
        }

        switch (item.getItemTag()) {
            case "adv_setting_time_synchronization":
                // Observers of the action event receive an Action that returns 17; no device call
                // is made here.
                getActionEvent().postValue((Action) () -> 17);
                break;
            case "adv_setting_summer_time":

                summerTimeIntent.postValue(new Intent(getApplication(), X35DevSettingDayLightTimeActivity.class)
                        .putExtra("uid_key", deviceWrapper.getUID())
                        .putExtra("channel", channel));
                break;
            case "adv_setting_timezone_setting":
                timeZoneIntent.postValue(new Intent(getApplication(), X35DevSettingTimeZoneActivity.class)
                        .putExtra("uid_key", deviceWrapper.getUID())
                        .putExtra("channel", channel));

                break;
            default:
                break;
        }
    }


    public void onTimeZoneResult(@NonNull ActivityResult result) {
        // -1 is Activity.RESULT_OK; a cancelled picker leaves the row text unchanged.
        if (-1 == result.getResultCode()) {
            Integer timeZoneOption = option.getTimeZoneOffset(false);
            // Assumes the time zone row was added in initSettingItems, which happens only when the
            // offset was non-null then.
            X35SettingItem settingItem = findItemByTag("adv_setting_timezone_setting");
            settingItem.setRightText(formatTimeZone(timeZoneOption));
        }
    }

    /**
     * Treats the value as hours times 100 plus minutes. For example, 800 gives "8" and "00", so
     * "GMT +8:00"; -530 gives "-5" and "30", so "GMT -5:30"; 0 gives "GMT +0:00". A non-zero value
     * needs at least three characters, because the last two are split off as minutes.
     */
    private String formatTimeZone(int timeZone) {
        String timeZoneValue;
        if (timeZone == 0) {
            timeZoneValue = "GMT +0:00";
        } else {
            String strTimeZone = String.valueOf(timeZone);
            strTimeZone = strTimeZone.substring(0, strTimeZone.length() - 2) + ":" + strTimeZone.substring(strTimeZone.length() - 2);
            if (timeZone > 0) {
                strTimeZone = "GMT +" + strTimeZone;
            } else {
                strTimeZone = "GMT " + strTimeZone;
            }
            timeZoneValue = strTimeZone;
        }
        return timeZoneValue;
    }

    public void startTimeSync() {
        DeviceOptionEditor editor = option.newEditor();
        editor.withAuth();
        editor.useConnect();
        // Seconds since the epoch, narrowed to int for the editor.
        editor.setSystemTime((int) (System.currentTimeMillis() / 1000));
        editor.setCallback(this::onTimeSettingChanged);
        editor.commit();
    }

    private void onTimeSettingChanged(DeviceInstance deviceInstance, int errorCode, int arg1, int arg2) {
        // Posts action 18 with true only when the error code is 0.
        getActionEvent().postValue(new ActionPayload<>(18, errorCode == 0));
    }
}
