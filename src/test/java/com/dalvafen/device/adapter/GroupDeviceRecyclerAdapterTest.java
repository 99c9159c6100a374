package com.dalvafen.device.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.GroupChannelInfo;
import com.dalvafen.device.pojo.GroupDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picking the channels of a group: the chosen cameras come back in the order they were picked,
 * and a choice the screen refuses (over its limit) leaves the channel unchosen.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDeviceRecyclerAdapterTest {

    private static GroupChannelInfo channel(long cameraId, int number) {
        GroupChannelInfo info = new GroupChannelInfo();
        info.setCameraId(cameraId);
        info.setChannel(number);
        return info;
    }

    @Test
    public void keepsThePickOrderAndHonoursARefusal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GroupDeviceInfo nvr = new GroupDeviceInfo();
        nvr.setName("NVR");
        nvr.setEseeid("11112222");
        nvr.setExpand(true);
        nvr.setChannelList(Arrays.asList(channel(101, 0), channel(102, 1), channel(103, 2)));
        GroupDeviceInfo camera = new GroupDeviceInfo();
        camera.setName("Cam");
        camera.setEseeid("33334444");
        camera.setChannelList(new ArrayList<>(List.of(channel(201, 0))));

        GroupDeviceRecyclerAdapter adapter = new GroupDeviceRecyclerAdapter(activity);
        final int[] limit = {2};
        adapter.setOnItemChooseListener(new GroupChannelRecyclerAdapter.OnItemChooseListener() {
            @Override
            public void onChooseStateChanged(int position, boolean choosed) {
            }

            @Override
            public boolean onItemChoose(View item, GroupChannelInfo channelInfo, int chooseCount) {
                return chooseCount <= limit[0];
            }
        });
        adapter.setData(Arrays.asList(nvr, camera));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, 1080, 1920);
        activity.setContentView(root);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        RecyclerView channels = list.getChildAt(0).findViewById(R.id.rv_group_device_channels);
        channels.getChildAt(2).performClick();
        channels.getChildAt(0).performClick();
        channels.getChildAt(1).performClick();   // third pick: refused

        assertEquals(List.of(103L, 101L), adapter.getCheckedCameraIds());
        assertEquals(List.of("11112222"), adapter.getCheckedDeviceIds());
    }
}
