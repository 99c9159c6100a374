package com.dalvafen.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bravora.commonutils.CommonModule;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.connect.ConnectWiredDeviceV2Activity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import java.lang.reflect.Field;

/**
 * Giving the device the home Wi-Fi from the screen the discovery list opens (ConnectWifiActivityV4
 * with "INTENT_SETUP_INFO"): a password under 8 characters opens the password dialog and goes no
 * further; a valid one goes on to the set-up screen with the network in the setup info.
 */
@RunWith(RobolectricTestRunner.class)
public class GiveTheWifiTest {

    /**
     * ButterKnife's click guard is shared by all its click listeners and re-opened by a task on the
     * main looper; an earlier test's click may have left it shut.
     */
    private static void openClickGuard() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Test
    public void aShortPasswordIsStoppedAndAValidOneGoesOnWithTheNetwork() throws Exception {
        // what MyApplication sets up before any screen
        Application app = RuntimeEnvironment.getApplication();
        CommonModule.init(app);
        PreferenceStore.init(app);
        HabitCache.init(app);
        AppManager.init(app);
        openClickGuard();
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("12345678");
        Intent intent = new Intent(app, ConnectWifiActivityV4.class).putExtra("INTENT_SETUP_INFO", info);
        ConnectWifiActivityV4 screen = Robolectric.buildActivity(ConnectWifiActivityV4.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edt_connect_wifi_ssid)).setText("Home 5G");

        ((EditText) screen.findViewById(R.id.edt_connect_wifi_password)).setText("1234");
        screen.findViewById(R.id.btn_connect_device).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idle();   // the click debounce lets the next click through
        ((EditText) screen.findViewById(R.id.edt_connect_wifi_password)).setText("pa55word");
        screen.findViewById(R.id.btn_connect_device).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConnectWiredDeviceV2Activity.class.getName(), next.getComponent().getClassName());
        DeviceSetupInfo sent = (DeviceSetupInfo) next.getSerializableExtra("INTENT_SETUP_INFO");
        assertEquals("Home 5G", sent.getUserWifi().getSSID());
        assertEquals("pa55word", sent.getUserWifi().getPassword());
        assertEquals("[ESS][WPA-PSK-CCMP][WPA2-PSK-CCMP]", sent.getUserWifi().getCapabilities());
        assertEquals(DeviceSetupType.WIRED, sent.getType());
    }
}
