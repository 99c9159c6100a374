package com.dalvafen.onenet.moduleonenet.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.bravora.commonutils.utils.JsonUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A OneNet camera's options, read through the platform's requests as the settings screens read them. */
@RunWith(RobolectricTestRunner.class)
public class OneNetOptionsTest {

    @Test
    public void aReadWhoseRequestCannotBeSentFailsAtOnce() throws Exception {
        // No cloud address: the request fails in transport.
        System.clearProperty(ApiUrls.SERVER_PROPERTY);
        DeviceInfo info = JsonUtils.getGson().fromJson("{\"eseeid\":\"ON00000001\",\"channel_count\":1,\"tutkid\":\"sec\",\"system\":\"pid\","
                + "\"thirdDeviceInfo\":{\"thirdDeviceId\":\"onenet-dev-1\",\"thirdChannel\":\"3\",\"thirdParam\":{\"masterKey\":\"mk\"}}}", DeviceInfo.class);
        DeviceInstance device = DeviceManager.getInstance().obtainDeviceWrapper(info).getDevice();

        List<Integer> stages = new ArrayList<>();
        device.getOptions().newGetBuilder().withAuth().requestDeviceInfo()
                .setCallback((instance, result, stage, total) -> stages.add(stage)).commit();
        long end = System.currentTimeMillis() + 3000;
        while (stages.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals("[3]", stages.toString());
    }
}
