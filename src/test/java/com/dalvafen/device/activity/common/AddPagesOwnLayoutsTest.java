package com.dalvafen.device.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.CommonModule;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.ConnectWifiActivityV2;
import com.dalvafen.device.activity.discover.AddCommonDeviceV3Activity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity;
import com.dalvafen.device.dialog.BleDeviceListDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.wifi.WifiScanService;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Collections;

/**
 * Add-device pages and dialogs whose layout names the main module also used (y1, Q, p1) show
 * their own views: the hotspot page's connect key and the QR pair page's usual names take a
 * finger's tap, and the nearby-camera dialog lists the camera found. The add page's nearby list
 * shows the camera's hotspot in a row a finger takes.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPagesOwnLayoutsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PreferenceStore.init(app);
        CommonModule.init(app);
        HabitCache.init(app);
        AppManager.init(app);
    }

    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static DeviceSetupInfo camera(String id) {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId(id);
        info.setDeviceId(id);
        return info;
    }

    @Test
    public void theHotspotPagesConnectKeyOpensTheWifiSettings() {
        Intent intent = new Intent(app, DeviceHotSpotsActivity.class)
                .putExtra("local_conn", false).putExtra("bundle_device_setup_info", camera("8810000001"));
        DeviceHotSpotsActivity page = Robolectric.buildActivity(DeviceHotSpotsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        tap(page.findViewById(R.id.X0));

        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void aTappedUsualNameBecomesTheCamerasName() {
        Intent intent = new Intent(app, AddQrPairDeviceSuccessActivity.class)
                .putExtra("bundle_device_setup_info", camera("8810000002")).putExtra("bundle_local_mode", false);
        AddQrPairDeviceSuccessActivity page = Robolectric.buildActivity(AddQrPairDeviceSuccessActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup names = page.findViewById(R.id.flUsualNick);

        TextView second = (TextView) names.getChildAt(1);
        tap(second);

        assertEquals(second.getText().toString(), ((EditText) page.findViewById(R.id.edtNick)).getText().toString());
    }

    @Test
    public void theNearbyListsHotspotRowTakesAFingerAndGoesOnToTheWifiPage() throws Exception {
        TestCloud.start();
        try {
            PreferenceStore.getInstance().setAccessToken(TestCloud.register("near@example.com", "Pa55word9"));
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(
                    ShadowScanResult.newInstance("IPC8810000004", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -45, 2437)));
            WifiScanService wifi = Robolectric.buildService(WifiScanService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WifiScanService.class),
                    wifi.onBind(new Intent(app, WifiScanService.class)));
            AddCommonDeviceV3Activity page = Robolectric.buildActivity(AddCommonDeviceV3Activity.class).setup().get();
            RecyclerView list = page.findViewById(R.id.device_list_rv);
            TestCloud.await(() -> {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                return list.getChildCount() > 0;
            });

            tap(list.getChildAt(0));

            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(ConnectWifiActivityV2.class.getName(), next.getComponent().getClassName());
            assertEquals("IPC8810000004", ((DeviceSetupInfo) next.getSerializableExtra("INTENT_SETUP_INFO")).getDeviceAP().getSSID());
        } finally {
            TestCloud.stop();
        }
    }

    @Test
    public void theNearbyCameraDialogListsTheCameraFound() {
        BleDeviceListDialog dialog = new BleDeviceListDialog(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        dialog.show();
        BleDeviceListDialog.ListItem found = new BleDeviceListDialog.ListItem();
        found.tag = "ble";
        found.deviceId = "IPC8810000003";
        dialog.addItem(found);
        ShadowLooper.idleMainLooper();

        TextView row = dialog.findViewById(R.id.U3);
        assertTrue(row.isShown());
        assertEquals("ID: IPC8810000003", row.getText().toString());
    }
}
