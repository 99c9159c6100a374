package com.dalvafen.device.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.cache.PreferenceStore;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV3Activity;
import com.dalvafen.device.service.BlueToothScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

/**
 * Finding a device by Bluetooth from its screen (AddBluetoothDeviceActivity, as the add-type list
 * opens it): the screen binds the scan service, lists each camera found and a tap goes on to the
 * confirm screen with the camera's name and device.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FindByBluetoothTest {

    @Test
    public void aFoundCameraIsListedAndATapConfirmsIt() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        BlueToothScanService service = Robolectric.buildService(BlueToothScanService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BlueToothScanService.class),
                service.onBind(new Intent(app, BlueToothScanService.class)));
        AddBluetoothDeviceActivity screen = Robolectric.buildActivity(AddBluetoothDeviceActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        BluetoothDevice camera = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(camera).setName("IPC12345678");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, camera));
        ShadowLooper.idleMainLooper();

        RecyclerView list = screen.findViewById(R.id.rv_device_step_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView row = (TextView) list.getChildAt(0);
        assertEquals("IPC12345678", row.getText().toString());
        row.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfirmScanDeviceV3Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("IPC12345678", next.getStringExtra("key_content_data"));
        assertEquals(camera, next.getParcelableExtra("key_bundle_bluetooth_device"));
    }
}
