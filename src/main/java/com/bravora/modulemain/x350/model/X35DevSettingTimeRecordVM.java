/*
 * Shows the device's timed recording schedules as list rows and keeps a full-day flag in step with
 * them. loadSchedules parses the schedule JSON from the device options, and refreshItems turns
 * each entry into a row with a time range and repeat text. An entry covering every weekday from
 * 00:00:00 to 23:59 never becomes a row. When such an entry sits alongside others it is dropped
 * and the remaining list is written back to the device; when it is the only entry, the full-day
 * flag is set. setFullDay replaces the whole schedule with one such entry.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.SettingTextUtils;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingTimeRecordVM extends X35BaseSettingCommonListVM {

    /**
     * Parsed schedules, in the same order as the rows that refreshItems builds; indexOfItem relies
     * on this to map a row back to its entry.
     */
    public List<RemoteInfo.RecordScheduleClass> recordSchedules = null;
    private MutableLiveData<Integer> itemCountLiveData = new MutableLiveData<>();

    private MutableLiveData<Boolean> fullDayLiveData = new MutableLiveData<>(false);

    public X35DevSettingTimeRecordVM(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Integer> getItemCountLiveData() {
        return itemCountLiveData;
    }

    public MutableLiveData<Boolean> getFullDayLiveData() {
        return fullDayLiveData;
    }


    /**
     * Keeps the first five characters of each time, so 08:30:00 to 17:45:00 gives 08:30-17:45; the
     * weekday list becomes the repeat text.
     */
    private String[] formatSchedule(RemoteInfo.RecordScheduleClass schedule) {
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(schedule.getBeginTime().substring(0, 5));
        timeBuilder.append("-");
        timeBuilder.append(schedule.getEndTime().substring(0, 5));

        String repeatText = SettingTextUtils.getRepeatText(getApplication(), schedule.getWeekday());
        return new String[] {timeBuilder.toString(), repeatText};
    }

    /**
     * Only type-0 rows are matched. Each schedule is formatted again and compared with the row's
     * title and subtitle, so two entries with the same text resolve to the first, and no match
     * gives -1.
     */
    public int indexOfItem(@NonNull X35SettingItem item) {

        int position = -1;

        if (item.getItemType() == 0) {
            if (null != recordSchedules && !recordSchedules.isEmpty()) {

                for (int i = 0; i < recordSchedules.size(); i++) {
                    RemoteInfo.RecordScheduleClass info = recordSchedules.get(i);
                    String [] args = formatSchedule(info);
                    if (args[0].contentEquals(item.getTitle())
                            && args[1].contentEquals(item.getSubTitle())) {
                        position = i;
                        break;
                    }
                }
            }
        }

        return position;
    }

    /**
     * setValue sets the flag at once, so this must run on the main thread. The local list does not
     * change until the schedules are loaded again.
     */
    public void setFullDay() {
        fullDayLiveData.setValue(true);
        saveSchedules("[{\"Weekday\":\"0,1,2,3,4,5,6\",\"ID\":0,\"BeginTime\":\"00:00:00\",\"EndTime\":\"23:59:59\"}]");
    }

    public void loadSchedules() {
        String scheduleText = this.option.getRecordSchedule(false);
        try {
            recordSchedules = JsonUtils.getGson().fromJson(scheduleText,
                    new TypeToken<List<RemoteInfo.RecordScheduleClass>>(){}.getType());
        } catch (Exception e) {
            // unparsable text keeps the previous list
        }
        refreshItems();
    }

    /**
     * Writes the JSON text as the whole record schedule; no callback is set, so the outcome is not
     * reported back here.
     */
    private void saveSchedules(String text) {

        DeviceOptionEditor editor = option.newEditor();
        editor.setWaitReply(true);
        editor.clearCommands();
        editor.setRecordSchedule(text);
        editor.commit();
    }

    private void refreshItems() {
        List<X35SettingItem> items = getItems();

        items.clear();
        if (null != recordSchedules && !recordSchedules.isEmpty()) {
            List<RemoteInfo.RecordScheduleClass> valids = new ArrayList<>();
            int newSize = 0;
            // Example: three entries, one of them full-day, give two rows and newSize 2, and the
            // two remaining entries are saved back to the device.
            for (int i = 0; i < recordSchedules.size(); i++) {

                RemoteInfo.RecordScheduleClass schedule = recordSchedules.get(i);
                // full-day entries are shown by the full-day flag instead of a list item
                if (schedule.getBeginTime() != null && schedule.getEndTime() != null
                        && "0,1,2,3,4,5,6".equals(schedule.getWeekday())
                        && "00:00:00".equals(schedule.getBeginTime())
                        && schedule.getEndTime().startsWith("23:59")) {
                    continue;
                } else {
                    newSize++;
                }
                String [] args = formatSchedule(schedule);
                X35SettingItem item = new X35SettingItem(0, args[0], args[1]);
                items.add(item);
                valids.add(schedule);
            }

            // When every entry was full-day, valids is empty and nothing is saved, so the local
            // list keeps the full-day entry for updateFullDayFlag to see.
            if (newSize != recordSchedules.size() && !valids.isEmpty()) {
                String newSchedules = JsonUtils.getGson().toJson(valids);
                saveSchedules(newSchedules);
                recordSchedules.clear();
                recordSchedules.addAll(valids);
            }
            // The posted count is the number of rows shown, which excludes full-day entries.
            itemCountLiveData.postValue(newSize);
        } else {
            itemCountLiveData.postValue(0);
        }
        publishItems();

        // Runs after the pruning, so the flag reflects the list as it may have been written back.
        updateFullDayFlag();
    }

    @Override
    protected void onCleared() {
        recordSchedules = null;

        super.onCleared();
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        loadSchedules();
    }

    private void updateFullDayFlag() {
        int count = null == recordSchedules ? 0 : recordSchedules.size();
        // Posts true only when the list has exactly one entry and it covers all weekdays from
        // 00:00:00 to 23:59; any other list, including an empty or null one, posts false.
        if (count == 1) {
            RemoteInfo.RecordScheduleClass ours = recordSchedules.get(0);
            if ("0,1,2,3,4,5,6".equals(ours.getWeekday())
                    && "00:00:00".equals(ours.getBeginTime())
                    && ours.getEndTime().startsWith("23:59")) {
                fullDayLiveData.postValue(true);
                return;
            }
        }

        fullDayLiveData.postValue(false);
    }
}
