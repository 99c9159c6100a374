package com.dalvafen.device.activity.smartlink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bravora.commonutils.CommonModule;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV3Activity;
import com.dalvafen.device.activity.scan.CodeScanV3Activity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.bluetooth.BluetoothManager2;
import com.dalvafen.device.service.BlueToothScanService;
import com.dalvafen.device.service.LanScanService;
import com.dalvafen.device.task.wifi.WifiScanService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Smart link (AboutSmartLinkActivity, as the home screen's "+" menu opens it): "next" opens the scan
 * screen, which sets up the Bluetooth manager, so a camera found by Bluetooth goes from its confirm
 * screen on to the Wi-Fi screen with its address.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLinkTest {

    @After
    public void tearDown() throws ReflectiveOperationException {
        Field instance = BluetoothManager2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void nextOpensTheScanScreenAndAFoundCameraGoesOnToTheWifiScreen() {
        Application app = RuntimeEnvironment.getApplication();
        CommonModule.init(app);
        PreferenceStore.init(app);
        HabitCache.init(app);
        AppManager.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // the scan screen binds the search services
        for (Class<? extends Service> type : Arrays.asList(LanScanService.class, BlueToothScanService.class, WifiScanService.class)) {
            Service service = Robolectric.buildService(type).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                    new ComponentName(app, type), service.onBind(new Intent(app, type)));
        }
        AboutSmartLinkActivity about = Robolectric.buildActivity(AboutSmartLinkActivity.class).setup().get();

        about.findViewById(R.id.tv_device_step_primary).performClick();
        Intent scan = shadowOf(about).getNextStartedActivity();
        assertEquals(CodeScanV3Activity.class.getName(), scan.getComponent().getClassName());
        Robolectric.buildActivity(CodeScanV3Activity.class, scan).setup();
        ShadowLooper.idleMainLooper();

        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice camera = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(camera).setName("IPC2468013579");
        shadowOf(camera).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        Intent found = new Intent(app, ConfirmScanDeviceV3Activity.class)
                .putExtra("key_content_data", camera.getName())
                .putExtra("key_bundle_bluetooth_device", camera);
        ConfirmScanDeviceV3Activity confirm = Robolectric.buildActivity(ConfirmScanDeviceV3Activity.class, found).setup().get();
        confirm.findViewById(R.id.b).performClick();

        Intent wifi = shadowOf(confirm).getNextStartedActivity();
        DeviceSetupInfo info = (DeviceSetupInfo) wifi.getSerializableExtra("INTENT_SETUP_INFO");
        assertEquals(DeviceSetupType.BLUETOOTH, info.getType());
        assertEquals("2468013579", info.getDeviceId());
        assertEquals("00:11:22:33:44:55", info.getDeviceAddress());
    }
}
