package com.dalvafen.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.base.DeviceApi;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceGroupListInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.ThumbListInfo;
import com.dalvafen.http.pojo.message.OSSLogListInfo;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tables of the local database in local mode (no account): devices, groups, thumbnails and
 * logs through the device API, presets and alarm messages through the module bus.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalTablesTest {

    private DeviceApi devices;

    @Before
    public void setUp() throws Exception {
        CloudTestSupport.start();
        ApiManager.peekInstance().setLocalMode(true);
        devices = ApiManager.peekInstance().getDeviceApi();
    }

    @After
    public void tearDown() {
        CloudTestSupport.stop();
    }

    /** The code and data a bus request was answered with. */
    private static final class BusAnswer extends BusCallback {
        final CountDownLatch done = new CountDownLatch(1);
        int code;
        String data;

        @Override
        public void onDataAvailable(int code, String data, IOException e) {
            this.code = code;
            this.data = data;
            done.countDown();
        }

        BusAnswer await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Test
    public void tablesKeepWhatIsSavedAndGiveItBack() throws Exception {
        CloudTestSupport.Answer<BaseInfo> added = new CloudTestSupport.Answer<>();
        devices.addDevice("local", "E2000001", null, "admin", "pw", "Garden", 1, 2, null, null, 0, null,
                false, null, BaseInfo.class, added);
        assertEquals(1, (int) added.await().state);
        CloudTestSupport.Answer<DeviceListInfo> list = new CloudTestSupport.Answer<>();
        devices.fetchDeviceList("local", "", 0, false, false, DeviceListInfo.class, list);
        assertEquals(1, (int) list.await().state);
        assertEquals("Garden", list.result.getList().get(0).getNickname());
        assertEquals(2, list.result.getList().get(0).getCameralist().size());
        long cameraId = list.result.getList().get(0).getCameralist().get(1).getCamera_id();

        CloudTestSupport.Answer<BaseInfo> grouped = new CloudTestSupport.Answer<>();
        devices.createGroup("local", "Yard", "outside", "{\"list\":[" + cameraId + "]}", BaseInfo.class, grouped);
        assertEquals(1, (int) grouped.await().state);
        CloudTestSupport.Answer<DeviceGroupListInfo> groups = new CloudTestSupport.Answer<>();
        devices.fetchGroupList("local", false, false, DeviceGroupListInfo.class, groups);
        assertEquals(1, (int) groups.await().state);
        assertEquals("Yard", groups.result.getList().get(0).getName());
        assertEquals(cameraId, groups.result.getList().get(0).getCameralist().get(0).getCamera_id());

        devices.saveThumb("E2000001", 1, "/data/thumb-1.jpg", 100L, false, 640, 360, null, null);
        CloudTestSupport.Answer<ThumbListInfo> thumbs = new CloudTestSupport.Answer<>();
        devices.loadThumbList("E2000001", 1, ThumbListInfo.class, thumbs);
        assertEquals(1, (int) thumbs.await().state);
        assertEquals("/data/thumb-1.jpg", thumbs.result.getList().get(0).getPath());

        devices.saveLog(7, "APP", "UserLogin", "{\"Status\":true}", 1700000000, null, null);
        CloudTestSupport.Answer<OSSLogListInfo> logs = new CloudTestSupport.Answer<>();
        devices.loadOssLogs(OSSLogListInfo.class, logs);
        assertEquals(1, (int) logs.await().state);
        assertEquals(7, logs.result.getList().get(0).getTag());
        devices.deleteLog(7, null, null);
        CloudTestSupport.Answer<OSSLogListInfo> afterDelete = new CloudTestSupport.Answer<>();
        devices.loadOssLogs(OSSLogListInfo.class, afterDelete);
        assertEquals(-1, (int) afterDelete.await().state);

        BusHelper.post(25, "E2000001_0", 3, 3, "Gate", 1.5d);
        BusAnswer presets = new BusAnswer();
        BusHelper.request(26, presets, "E2000001_0");
        assertTrue(presets.await().data.contains("Gate"));

        BusHelper.post(1, "E2000001", "2024-01-05", 0, 1704440000000L, 1704440000000L, "motion", true, 1);
        BusAnswer alarms = new BusAnswer();
        BusHelper.request(13, alarms, "E2000001", "2024-01-05");
        assertEquals(1, alarms.await().code);
        assertTrue(alarms.data.contains("motion"));
    }

    @Test
    public void requestsWithoutAKeyOrWithAListInAnotherFormAreRefused() throws Exception {
        CloudTestSupport.Answer<ThumbListInfo> thumbs = new CloudTestSupport.Answer<>();
        devices.loadThumbList(null, 0, ThumbListInfo.class, thumbs);
        assertEquals(-1, (int) thumbs.await().state);
        assertNull(thumbs.result);

        CloudTestSupport.Answer<BaseInfo> grouped = new CloudTestSupport.Answer<>();
        devices.createGroup("local", "Yard", "outside", "[1]", BaseInfo.class, grouped);
        assertEquals(-1, (int) grouped.await().state);
        CloudTestSupport.Answer<DeviceGroupListInfo> groups = new CloudTestSupport.Answer<>();
        devices.fetchGroupList("local", false, false, DeviceGroupListInfo.class, groups);
        assertEquals(1, (int) groups.await().state);
        assertEquals(0, groups.result.getCount());
    }
}
