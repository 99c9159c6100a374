package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bravora.modulesrc.ResourceIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Picks a time zone by its offset from GMT. The choice goes back with result code 10 as
 * "result_info", a TimeZoneInfo whose offset is hours * 100 + minutes (545 for +5:45).
 */
public class TimeZoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(ResourceIds.TIME_ZONE));
        final List<TimeZoneInfo> zones = listZones();
        List<String> texts = new ArrayList<>();
        for (TimeZoneInfo info : zones) {
            texts.add(info.getContent());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("result_info", zones.get(position));
            setResult(10, new Intent().putExtras(bundle));
            finish();
        });
        setContentView(listView);
    }

    /**
     * Every offset some time zone has, from west to east.
     */
    static List<TimeZoneInfo> listZones() {
        TreeSet<Integer> offsets = new TreeSet<>();
        for (String id : TimeZone.getAvailableIDs()) {
            offsets.add(TimeZone.getTimeZone(id).getRawOffset() / 60000);
        }
        List<TimeZoneInfo> zones = new ArrayList<>();
        for (int minutes : offsets) {
            int abs = Math.abs(minutes);
            int encoded = (minutes < 0 ? -1 : 1) * ((abs / 60) * 100 + abs % 60);
            String content = String.format(Locale.US, "GMT %s%d:%02d", minutes < 0 ? "-" : "+", abs / 60, abs % 60);
            zones.add(new TimeZoneInfo(encoded, content));
        }
        return zones;
    }

    public static class TimeZoneInfo implements Serializable {
        private final int offsetTime;
        private final String content;

        public TimeZoneInfo(int offsetTime, String content) {
            this.offsetTime = offsetTime;
            this.content = content;
        }

        public int getOffsetTime() {
            return offsetTime;
        }

        public String getContent() {
            return content;
        }
    }
}
