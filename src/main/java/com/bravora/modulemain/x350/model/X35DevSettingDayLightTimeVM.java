/*
 * Builds and edits the daylight-saving settings list for a device. loadSettings reads the stored
 * switch state and zone from option and adds a switch row. It then adds a region block (a title
 * plus eight region rows) whose rows are checked when they match the stored zone. The block is
 * shown or hidden with the switch, and onCountryItemClicked keeps one region checked. saveSettings
 * compares the list against the stored values and commits through a DeviceOptionEditor only when
 * something changed, and the device's answer arrives on summerTimeLiveData.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingDayLightTimeVM extends X35BaseSettingCommonListVM {

    /**
     * Receives true when the editor callback reports code 0 and false for any other code, after a
     * commit from saveSettings.
     */
    private final MutableLiveData<Boolean> summerTimeLiveData = new MutableLiveData<>();
    /**
     * Holds the region title row and the eight region rows, so the whole block can be removed and
     * re-inserted as one unit. saveSettings also scans it for the checked region tag.
     */
    private final List<X35SettingItem> countryItems = new ArrayList<>();
    /**
     * Index in getItems() of the region row that is currently checked. It stays 0 when no row of
     * type 4 is checked at load time.
     */
    private int selectedIndex;

    public X35DevSettingDayLightTimeVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        loadSettings();
    }

    private void loadSettings(){
        addTitleItem(getString2(ResourceIds.dayLightTimeTitle));
        // Both stored values are read once here to set the initial checks. saveSettings reads them
        // again to detect changes.
        Boolean status = option.getSummerTimeEnable(false);
        String timeZoneId = option.getSummerTimeZone(false);
        // The tag lets saveSettings find this switch row again with findItemByTag, whatever its
        // position.
        X35SettingItem noteItem = addNote(getString2(ResourceIds.summerTimeSwitch)).withChecked(status);
        noteItem.withItemTag("adv_setting_summer_time");

        countryItems.add(addTitleItem(getString2(ResourceIds.summerTimeRegion)));
        // Each region row is checked only when its tag equals the stored zone id. For example, a
        // stored "Poland" checks only the Poland row. The tag is the value saveSettings later
        // reads back as the zone.
        X35SettingItem normalEU = addHeader(SettingTextUtils.getCountryName(getApplication(), "Germany")).withChecked("Germany".equals(timeZoneId));
        normalEU.withItemTag("Germany");
        countryItems.add(normalEU);
        X35SettingItem netherlandItem = addHeader(SettingTextUtils.getCountryName(getApplication(), "Netherlands")).withChecked("Netherlands".equals(timeZoneId));
        netherlandItem.withItemTag("Netherlands");
        countryItems.add(netherlandItem);
        X35SettingItem polandItem = addHeader(SettingTextUtils.getCountryName(getApplication(), "Poland")).withChecked("Poland".equals(timeZoneId));
        polandItem.withItemTag("Poland");
        countryItems.add(polandItem);
        X35SettingItem iranItem = addHeader(SettingTextUtils.getCountryName(getApplication(), "Iran")).withChecked("Iran".equals(timeZoneId));
        iranItem.withItemTag("Iran");
        countryItems.add(iranItem);
        X35SettingItem eUIareaItem = addHeader(SettingTextUtils.getCountryName(getApplication(), "Israel")).withChecked("Israel".equals(timeZoneId));
        eUIareaItem.withItemTag("Israel");
        countryItems.add(eUIareaItem);
        X35SettingItem greenlandItem = addHeader(SettingTextUtils.getCountryName(getApplication(), "Greenland")).withChecked("Greenland".equals(timeZoneId));
        greenlandItem.withItemTag("Greenland");
        countryItems.add(greenlandItem);
        X35SettingItem washingtonItem = addHeader(SettingTextUtils.getCountryName(getApplication(), "Washington")).withChecked("Washington".equals(timeZoneId));
        washingtonItem.withItemTag("Washington");
        countryItems.add(washingtonItem);
        X35SettingItem canberraItem = addHeader(SettingTextUtils.getCountryName(getApplication(), "Canberra")).withChecked("Canberra".equals(timeZoneId));
        canberraItem.withItemTag("Canberra");
        countryItems.add(canberraItem);
        //找到已选中的下标
        for (int i = 0; i < getItems().size(); i ++){
            X35SettingItem islandItem = getItems().get(i);
            if (islandItem.getItemType() == 4 && islandItem.isChecked()){
                selectedIndex = i;
                break;
            }
        }

        // With the switch off, the region rows are dropped from the visible list. countryItems
        // still holds them so onSummerTimeToggled can restore them.
        if (!status){
            removeItemList(countryItems);
        }
        publishItems();
    }

    /**
     * Returns true only when a commit was issued. It returns false when nothing differs, or when
     * the switch is on and no region is checked.
     */
    public boolean saveSettings(){
        boolean isSettingChanged = false;
        Boolean status = option.getSummerTimeEnable(false);
        boolean newStatus = findItemByTag("adv_setting_summer_time").isChecked();
        // Compares the stored enable flag with the switch row as the user left it.
        boolean isStatusChanged = status != newStatus;
        String selectedZoneId = null;
        if (newStatus) {
            for (X35SettingItem item : countryItems) {
                if (item.isChecked()) {
                    selectedZoneId = item.getItemTag();
                    break;
                }
            }
            // Nothing is saved while the switch is on and no region is selected
            if (selectedZoneId != null) {
                // Example: stored zone "Germany" and the user checked Poland, so a change is
                // recorded even if the switch did not move.
                if (!selectedZoneId.equals(option.getSummerTimeZone(false))) {
                    isSettingChanged = true;
                } else {
                    isSettingChanged = isStatusChanged;
                }
            }
        } else {
            isSettingChanged = isStatusChanged;
        }
        if (isSettingChanged){
            DeviceOptionEditor editor = option.newEditor();
            editor.prepare();
            editor.resetSession();
            editor.setCloseAfterFinish(true);
            editor.setSummerTimeEnable(newStatus);
            editor.setCallback((instance, pageIndex, funSet, code) -> {
                onSummerTimeResult(instance, pageIndex, funSet, code);
            });
            if (selectedZoneId != null){
                // The zone is sent only when the switch is on and a region was found. The tag is
                // first passed through SettingTextUtils.getLocalHoliday.
                editor.setSummerTimeZone(SettingTextUtils.getLocalHoliday(selectedZoneId));
            }
            editor.commit();
        }
        return isSettingChanged;
    }

    private void onSummerTimeResult(DeviceInstance instance, int pageIndex, int funSet, int code){
        // postValue is used so the callback may run on any thread.
        summerTimeLiveData.postValue(code == 0);
    }

    public MutableLiveData<Boolean> getSummerTimeLiveData() {
        return summerTimeLiveData;
    }

    public void onSummerTimeToggled(int position, @NonNull X35SettingItem item){
        // Only rows of type 2 react. Checking the row appends the region block to the end of the
        // list, where loadSettings first placed it, and unchecking removes it.
        if (2 == item.getItemType()) {
            if (item.isChecked()) {
                insertItems(getItems().size(), countryItems);
            } else {
                removeItemList(countryItems);
            }
        }
    }

    public void onCountryItemClicked(int position, @NonNull X35SettingItem item) {
        if (4 == item.getItemType()) {
            if (getItems().isEmpty()) {
                return;
            }
            // Guards against a stale index before it is used to uncheck the previous row.
            if (selectedIndex < 0 || selectedIndex >= getItems().size()) {
                return;
            }
            X35SettingItem prevItem = getItem(selectedIndex);
            prevItem.setChecked(false);

            item.setChecked(true);
            // Remembers the clicked position so the next click unchecks this row.
            selectedIndex = position;
        }
    }
}
