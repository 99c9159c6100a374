package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Moving a base station's Wi-Fi to another channel.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingGwWifiSettingActivityTest {

    private StandInCamera camera;
    private X35DevSettingGwWifiSettingActivity page;

    @Before
    public void startCloud() throws Exception {
        camera = SettingsCamera.start()
                .setOption("WirelessManager", "WifiSwitch", true)
                .setOption("ModeSetting", "SignalPath", 3);
        SettingsCamera.signIn("wifi@example.com", DeviceOptionBuilder::requestAll);
        page = Robolectric.buildActivity(X35DevSettingGwWifiSettingActivity.class,
                SettingsCamera.intent(X35DevSettingGwWifiSettingActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    private String channelRow() {
        return String.valueOf(page.viewModel.findItemByTag("base_station_setting_signal_path").getRightText());
    }

    @Test
    public void aPickedChannelIsSentToTheStation() {
        assertEquals("3", channelRow());
        page.viewModel.setSignalPath(6);
        TestCloud.await(() -> "6".equals(channelRow()));

        assertEquals(6, camera.getOption("ModeSetting", "SignalPath"));
    }

    @Test
    public void aChannelOutsideOneToFourteenIsDropped() {
        page.viewModel.setSignalPath(15);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, camera.getOption("ModeSetting", "SignalPath"));
        assertEquals("3", channelRow());
    }
}
