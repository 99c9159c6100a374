package com.bradelor.moduleperson.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.http.pojo.cloud.BindStatusInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The cloud services list: each row shows its service's status, whatever the row showed before. */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceAdapterV2Test {

    private static CloudServiceInfo service(long startSeconds, long endSeconds) {
        CloudServiceInfo service = new CloudServiceInfo();
        service.setCloud_starttime((int) startSeconds);
        service.setCloud_endtime((int) endSeconds);
        service.setBind_status(new BindStatusInfo());
        return service;
    }

    /** Shows a running service in the list's row, then an expired one in its place; the row's status. */
    private static String statusOnceExpired(Activity activity, RecyclerView.Adapter<?> adapter, List<CloudServiceInfo> services, int statusId) {
        long now = System.currentTimeMillis() / 1000;
        services.add(service(now - 86400, now + 86400));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        services.set(0, service(now - 3 * 86400, now - 86400));
        adapter.notifyItemChanged(0);
        ShadowLooper.idleMainLooper();
        TextView status = list.findViewHolderForAdapterPosition(0).itemView.findViewById(statusId);
        return status.getText().toString();
    }

    @Test
    public void aRowThatShowedARunningServiceShowsAnExpiredOneAsExpired() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CloudServiceInfo> services = new ArrayList<>();
        assertEquals(activity.getString(ResourceIds.expiredText),
                statusOnceExpired(activity, new CloudServiceAdapterV2(activity, services), services, R.id.cloud_service_status_tv));
    }

    @Test
    public void theOlderListShowsAnExpiredServiceAsExpiredToo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CloudServiceInfo> services = new ArrayList<>();
        assertEquals(activity.getString(ResourceIds.expiredText),
                statusOnceExpired(activity, new CloudServiceAdapter(activity, services), services, R.id.n5));
    }
}
