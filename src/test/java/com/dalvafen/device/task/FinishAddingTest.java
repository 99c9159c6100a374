package com.dalvafen.device.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bravora.commonutils.cache.HabitCache;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.common.DeviceNickCheckTask;
import com.dalvafen.device.task.http.AddDeviceTask;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

/**
 * Finishing the add: the name is checked (CHECK_NICK_EXIST) and the device is bound to the account
 * on the cloud (ADD_TO_SERVER, the cloud stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FinishAddingTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        // the add-with-share-mode habit is read from the app's settings (initialised by the app)
        HabitCache.init(RuntimeEnvironment.getApplication());
    }

    private Recorder run(DeviceTask task, Object... args) throws InterruptedException {
        Recorder recorder = new Recorder();
        task.setListener(recorder);
        assertTrue(task.exec(0L, args));
        return recorder.await(10_000);
    }

    private DeviceSetupInfo device(String eseeId, String nick) {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId(eseeId);
        info.setDeviceNick(nick);
        info.setDeviceUser("admin");
        info.setDevicePassword("abc123");
        info.setChannelCount(1);
        return info;
    }

    @Test
    public void theDeviceIsBoundToTheAccountAndRefusedToASecondAccount() throws Exception {
        try (DeviceCloud cloud = new DeviceCloud()) {
            String owner = cloud.signUp("owner@example.com");
            Recorder added = run(new AddDeviceTask(activity, DeviceSetupTag.ADD_TO_SERVER, 0),
                    owner, device("E2000001", "Porch"));
            assertEquals("finish", added.kinds.get(0));

            DeviceCloud.Answer<DeviceListInfo> list = new DeviceCloud.Answer<>();
            ApiManager.peekInstance().getDeviceApi().fetchDeviceList(owner, "", 1, true, false, DeviceListInfo.class, list);
            DeviceInfo bound = list.await().result.getList().get(0);
            assertEquals("E2000001", bound.getEseeid());
            assertEquals("Porch", bound.getNickname());

            // the same camera on another account: the server answers 521, the task -5
            String other = cloud.signUp("other@example.com");
            Recorder refused = run(new AddDeviceTask(activity, DeviceSetupTag.ADD_TO_SERVER, 0),
                    other, device("E2000001", "Garden"));
            assertEquals("start", refused.kinds.get(0));
            assertEquals(-5, refused.data.get(0));
        }
    }

    @Test
    public void theNameIsCheckedForIllegalCharactersLengthAndClashes() throws Exception {
        Recorder illegal = run(new DeviceNickCheckTask(activity, DeviceSetupTag.CHECK_NICK_EXIST, 0),
                device("E2000002", "Porch<1>"));
        assertEquals(-14, illegal.data.get(0));

        Recorder tooLong = run(new DeviceNickCheckTask(activity, DeviceSetupTag.CHECK_NICK_EXIST, 0),
                device("E2000002", "12345678901234567890123456"));
        assertEquals(-15, tooLong.data.get(0));

        // another device of the account is called "Porch": the task proposes "Porch(1)"
        DeviceInfo other = new DeviceInfo();
        other.setEseeid("E2000003");
        other.setNickname("Porch");
        DeviceTempListInfo accountDevices = new DeviceTempListInfo();
        accountDevices.setList(Collections.singletonList(other));
        DeviceSetupInfo info = device("E2000002", "Porch");
        info.setDeviceList(accountDevices);
        Recorder clash = run(new DeviceNickCheckTask(activity, DeviceSetupTag.CHECK_NICK_EXIST, 0), info);
        assertEquals("start", clash.kinds.get(0));
        assertEquals("Porch(1)", clash.data.get(0));
    }
}
