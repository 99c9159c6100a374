package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.SettingsCamera;
import com.bravora.modulemain.x350.view.X35DevSettingGwWifiSettingActivity;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Giving a camera a new Wi-Fi network from its settings: the name and password go to the camera
 * through its option editor, the password as the device keeps it (encrypted).
 */
@RunWith(RobolectricTestRunner.class)
public class X35DeviceWifiInfoActivityTest {

    private StandInCamera camera;

    @Before
    public void startCloud() throws Exception {
        camera = SettingsCamera.start()
                .setOption("WirelessManager", "WifiSwitch", true)
                .setOption("WirelessManager", "WifiSsid", "HomeNet")
                .setOption("WirelessManager", "WifiPassword", EncryptionUtil.encrypt("home-pass-1"));
        SettingsCamera.signIn("newwifi@example.com", DeviceOptionBuilder::requestAll);
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    /** The station page's row of its Wi-Fi connection, as shown. */
    private static View wifiRow(Activity page) {
        View v = find(page.getWindow().getDecorView(), page.getString(ResourceIds.wifi_connect_label));
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            View found = find(((ViewGroup) v).getChildAt(k), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            sb.append(texts(((ViewGroup) v).getChildAt(k)));
        }
        return sb.toString();
    }

    private static X35DeviceWifiInfoActivity open(Intent intent) {
        X35DeviceWifiInfoActivity page = Robolectric.buildActivity(X35DeviceWifiInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void theNewNetworkReachesTheCameraAndIsReportedBack() {
        X35DeviceWifiInfoActivity page = open(SettingsCamera.intent(X35DeviceWifiInfoActivity.class)
                .putExtra("should_callback", true));
        page.ssidEdit.setText("Cafe 5G");
        page.passwordEdit.setText("long-enough-9");
        page.confirmButton.performClick();
        TestCloud.await(page::isFinishing);

        assertEquals("Cafe 5G", camera.getOption("WirelessManager", "WifiSsid"));
        assertEquals("long-enough-9", EncryptionUtil.decrypt((String) camera.getOption("WirelessManager", "WifiPassword")));
        assertEquals(page.getString(R.string.mr_wifi_joining, "Cafe 5G"), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("Cafe 5G", shadowOf(page).getResultIntent().getStringExtra("ssid"));
    }

    @Test
    public void aTooShortPasswordIsNotSent() {
        X35DeviceWifiInfoActivity page = open(SettingsCamera.intent(X35DeviceWifiInfoActivity.class));
        page.ssidEdit.setText("Cafe 5G");
        page.passwordEdit.setText("1234567");
        page.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(page.getString(R.string.mr_wifi_password_length), ShadowToast.getTextOfLatestToast());
        assertEquals("HomeNet", camera.getOption("WirelessManager", "WifiSsid"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void theBaseStationPageShowsTheConnectionChangedThere() {
        ActivityController<X35DevSettingGwWifiSettingActivity> station = Robolectric.buildActivity(
                X35DevSettingGwWifiSettingActivity.class, SettingsCamera.intent(X35DevSettingGwWifiSettingActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The station's Wi-Fi row opens this page to change its connection.
        X35DevSettingGwWifiSettingActivity stationPage = station.get();
        wifiRow(stationPage).performClick();
        Intent opened = shadowOf(stationPage).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("from_config_wifi", false));
        station.pause();
        X35DeviceWifiInfoActivity page = open(opened);
        // It starts from the connection the station has.
        assertEquals("HomeNet", page.ssidEdit.getText().toString());
        assertEquals("home-pass-1", page.passwordEdit.getText().toString());
        page.passwordEdit.setText("other-pass-2");
        page.confirmButton.performClick();
        TestCloud.await(page::isFinishing);
        station.resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(texts(wifiRow(stationPage)), texts(wifiRow(stationPage)).contains("[other-pass-2]"));
    }
}
