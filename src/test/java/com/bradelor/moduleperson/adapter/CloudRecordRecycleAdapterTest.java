package com.bradelor.moduleperson.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.pojo.MyOSSObjectSummary;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The cloud recordings list: its rows show each recording's time, and a tap on one marks it playing. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordRecycleAdapterTest {

    private static MyOSSObjectSummary record(String key) {
        OSSObjectSummary summary = new OSSObjectSummary();
        summary.setKey(key);
        MyOSSObjectSummary record = new MyOSSObjectSummary();
        record.setOssObjectSummary(summary);
        return record;
    }

    @Test
    public void theListShowsTheRecordingsAndATapOnTheFirstMarksItPlaying() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<MyOSSObjectSummary> records = new ArrayList<>();
        records.add(record("JA55500001/0/20240101_x_120000.m3u8"));
        records.add(record("JA55500001/0/20240101_x_123000.m3u8"));
        List<Integer> tapped = new ArrayList<>();
        CloudRecordRecycleAdapter adapter = new CloudRecordRecycleAdapter(activity, records, 0, null, 0);
        adapter.setOnItemClickListener((view, position) -> tapped.add(position));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        TextView time = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.A8);
        assertEquals("2024-01-01\n12:30:00", time.getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(List.of(0), tapped);
        assertTrue(records.get(0).isPlaying());
    }
}
