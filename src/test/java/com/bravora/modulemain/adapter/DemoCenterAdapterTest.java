package com.bravora.modulemain.adapter;

import android.app.Application;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bravora.commonutils.CommonModule;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.AppManager;
import com.dalvafen.http.pojo.device.DemosInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The demo list: each kind of demo video is a section whose header opens all demos of that kind.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoCenterAdapterTest {

    @Test
    public void sectionHeaderOpensItsKindOfDemos() {
        // MyApplication sets up the caches and the app's context holder the device list reads.
        Application app = ApplicationProvider.getApplicationContext();
        HabitCache.init(app);
        CommonModule.init(app);
        AppManager.init(app);
        DemoCenterRecyclerAdapter adapter = new DemoCenterRecyclerAdapter(ApplicationProvider.getApplicationContext());
        final String[] opened = new String[1];
        adapter.setOnItemClickListener(new DemoCenterRecyclerAdapter.OnDemoItemClickListener() {
            @Override
            public void onDemoItemClick(View view, String title, DemosInfo demosInfo, int position) {
            }

            @Override
            public void onVideoTypeClick(View view, String section) {
                opened[0] = section;
            }
        });
        // No demo list loaded: the section has its header and no demos.
        adapter.addItem("Doorbells", "doorbell");
        assertEquals(1, adapter.getItemCount());

        FrameLayout parent = new FrameLayout(ApplicationProvider.getApplicationContext());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        // The section's "more" text opens the kind.
        ((android.view.ViewGroup) holder.itemView).getChildAt(1).performClick();
        assertEquals("doorbell", opened[0]);
    }
}
