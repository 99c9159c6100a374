package com.bravora.modulemain.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.bravora.modulemain.R;
import com.dalvafen.http.pojo.networkmap.ServiceProviderInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The service providers list: a row per provider, and a tap on one reports that provider. */
@RunWith(RobolectricTestRunner.class)
public class ServiceProviderAdapterTest {

    @Test
    public void aTapOnTheSecondProviderReportsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ServiceProviderInfo> providers = new ArrayList<>();
        providers.add(new ServiceProviderInfo("North Fix", 1, 3, "555-0101", "1 Main St", "install", "9-18", "0", "0"));
        providers.add(new ServiceProviderInfo("South Fix", 2, 5, "555-0102", "2 Side St", "repair", "8-20", "0", "0"));
        List<String> tapped = new ArrayList<>();
        ServiceProviderAdapter adapter = new ServiceProviderAdapter(activity, providers);
        adapter.setOnItemClickListener((provider, position) -> tapped.add(provider.getName() + "@" + position));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("South Fix", ((TextView) row.itemView.findViewById(R.id.yn)).getText().toString());
        // ButterKnife's click guard is shared by all its click listeners; an earlier test's click may
        // have left it shut, and its re-opening is queued on the main looper.
        Field clickGuard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clickGuard.setAccessible(true);
        clickGuard.setBoolean(null, true);
        row.itemView.findViewById(R.id.Vv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("South Fix@1"), tapped);
    }
}
