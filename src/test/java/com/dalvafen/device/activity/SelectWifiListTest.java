package com.dalvafen.device.activity;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.net.wifi.ScanResult;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.receiver.bluetooth.BluetoothManager2;
import com.dalvafen.device.task.wifi.WifiScanService;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;

/**
 * Choosing the Wi-Fi as AddCommonDeviceV2Activity opens it: the networks it was given are rows, a tap fills the name;
 * over Bluetooth (as ConfirmScanDeviceV3Activity opens it) a tap on a network the phone sees does the same.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectWifiListTest {

    @Test
    public void theGivenNetworksAreListedAndATapFillsTheName() {
        WifiListInfo wifi = new WifiListInfo();
        wifi.setUserWifiList(Arrays.asList(ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -40, 2412),
                ShadowScanResult.newInstance("Office", "00:11:22:33:44:66", "[ESS]", -60, 2437)));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SelectWifiActivity.class)
                .putExtra("INTENT_SETUP_INFO", new DeviceSetupInfo()).putExtra("INTENT_WIFI_LIST", wifi);
        SelectWifiActivity page = Robolectric.buildActivity(SelectWifiActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.wifi_list_rv);
        ShadowLooper.idleMainLooper();

        assertEquals(2, list.getAdapter().getItemCount());
        list.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals("Office", ((EditText) page.findViewById(R.id.ssid_edt)).getText().toString());
    }

    @Test
    public void overBluetoothAFingerOnANetworkThePhoneSeesFillsTheName() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[ESS]", -40, 2412)));
        Intent bind = new Intent(app, WifiScanService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WifiScanService.class),
                Robolectric.buildService(WifiScanService.class, bind).create().get().onBind(bind));
        BluetoothManager2.getOrCreate(app).initController(true);
        Intent intent = new Intent(app, SelectWifiViaBTV3Activity.class).putExtra("INTENT_SETUP_INFO", new DeviceSetupInfo());
        SelectWifiViaBTV3Activity page = Robolectric.buildActivity(SelectWifiViaBTV3Activity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        ((RecyclerView) page.findViewById(R.id.wifi_list_rv)).getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("Home", ((EditText) page.findViewById(R.id.ssid_edt)).getText().toString());
    }
}
