package com.dalvafen.device.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravora.commonutils.CommonModule;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity;
import com.dalvafen.device.dialog.BleDeviceListDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Add-device pages and dialogs whose layout names the main module also used (y1, Q, p1) show
 * their own views: the hotspot page's connect key and the QR pair page's usual names take a
 * finger's tap, and the nearby-camera dialog lists the camera found.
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
