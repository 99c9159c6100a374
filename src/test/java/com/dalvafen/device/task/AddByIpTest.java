package com.dalvafen.device.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.device.task.common.IpSetupCheckTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * Adding a device by IP address: the typed address, port and account are checked (CHECK_IP_FORMAT)
 * before anything is sent; each rule has its own error code.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddByIpTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Recorder check(String ip, String port, String password) throws InterruptedException {
        IPSetupInfo info = new IPSetupInfo();
        info.setIpAddr(ip);
        info.setPort(port);
        info.setDeviceUser(" admin ");
        info.setDevicePassword(password);
        IpSetupCheckTask task = new IpSetupCheckTask(activity, DeviceSetupTag.CHECK_IP_FORMAT, 0);
        Recorder recorder = new Recorder();
        task.setListener(recorder);
        assertTrue(task.exec(0L, info));
        recorder.await(2000);
        recorder.data.add(info);
        return recorder;
    }

    @Test
    public void aValidAddressPassesWithTheDefaultPortAndTrimmedValues() throws Exception {
        Recorder ok = check(" 192.168.1.20 ", "", "abc123");

        assertEquals("finish", ok.kinds.get(0));
        IPSetupInfo info = (IPSetupInfo) ok.data.get(1);
        assertSame(info, ok.data.get(0));
        assertEquals("192.168.1.20", info.getIpAddr());
        assertEquals("10000", info.getPort());
        assertEquals("admin", info.getDeviceUser());
    }

    @Test
    public void eachBrokenRuleReportsItsCode() throws Exception {
        assertEquals(-11, check("192.168.1.256", "80", "abc123").data.get(0));
        assertEquals(-11, check("192.168.01.2", "80", "abc123").data.get(0));
        assertEquals(-12, check("192.168.1.2", "70000", "abc123").data.get(0));
        assertEquals(-21, check("192.168.1.2", "80", "abcdef").data.get(0));
    }
}
