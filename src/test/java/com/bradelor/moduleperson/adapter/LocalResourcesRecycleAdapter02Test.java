package com.bradelor.moduleperson.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.pojo.LocalResourceGroupInfo;
import com.bradelor.moduleperson.pojo.LocalResourceInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The local files grouped by date: each group shows its date and its files, and a tap on a file is reported. */
@RunWith(RobolectricTestRunner.class)
public class LocalResourcesRecycleAdapter02Test {

    private static LocalResourceGroupInfo group(String date, String... paths) {
        List<LocalResourceInfo> files = new ArrayList<>();
        for (String path : paths) {
            LocalResourceInfo file = new LocalResourceInfo();
            file.setFilePath(path);
            file.setImage(true);
            files.add(file);
        }
        LocalResourceGroupInfo group = new LocalResourceGroupInfo();
        group.setGroupDate(date);
        group.setListInfo(files);
        return group;
    }

    @Test
    public void theGroupsShowTheirDatesAndATapOnAFileReportsItsGroupAndPlace() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<LocalResourceGroupInfo> groups = new ArrayList<>();
        groups.add(group("2024-01-02", "a.jpg", "b.jpg"));
        groups.add(group("2024-01-01", "c.jpg"));
        List<String> tapped = new ArrayList<>();
        LocalResourcesRecycleAdapter02 adapter = new LocalResourcesRecycleAdapter02(activity, groups);
        adapter.setOnResourceClickListener((view, group, item) -> tapped.add(group + "/" + item));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("2024-01-02", ((TextView) row.itemView.findViewById(R.id.item_date_tv)).getText().toString());
        RecyclerView files = row.itemView.findViewById(R.id.item_recycler_view);
        // ButterKnife's click guard is shared by all its click listeners; an earlier test's click may
        // have left it shut, and its re-opening is queued on the main looper.
        Field clickGuard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clickGuard.setAccessible(true);
        clickGuard.setBoolean(null, true);
        files.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.resource_item_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("0/1"), tapped);
    }
}
