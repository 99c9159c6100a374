package com.dalvafen.device.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Finding devices by Bluetooth (BlueToothScanService): discovery runs while Bluetooth is on, each
 * named device found is reported once with all devices found so far; with Bluetooth off the
 * observers get -7.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BluetoothSearchTest {

    private final List<Object> reports = new ArrayList<>();
    private BluetoothAdapter adapter;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private BlueToothScanService startService() {
        BlueToothScanService service = Robolectric.buildService(BlueToothScanService.class).create().get();
        service.addScanObserver((o, arg) -> reports.add(arg));
        service.startScan();
        return service;
    }

    private void found(BluetoothDevice device) {
        Intent intent = new Intent(BluetoothDevice.ACTION_FOUND);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachNamedDeviceIsReportedOnce() {
        shadowOf(adapter).setEnabled(true);
        BlueToothScanService service = startService();
        assertTrue(adapter.isDiscovering());

        BluetoothDevice camera = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(camera).setName("IPC12345678");
        BluetoothDevice unnamed = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        found(camera);
        found(camera);
        found(unnamed);

        assertEquals(1, reports.size());
        Map<?, ?> devices = (Map<?, ?>) reports.get(0);
        assertEquals(camera, devices.get("00:11:22:33:44:55"));
        assertEquals(1, service.getDeviceMap().size());
    }

    @Test
    public void withBluetoothOffTheSearchReportsMinus7() {
        shadowOf(adapter).setEnabled(false);
        startService();

        assertEquals(1, reports.size());
        assertEquals(-7, reports.get(0));
    }

    @Test
    public void aDiscoveryRunThatEndsIsStartedAgainWhileSearching() {
        shadowOf(adapter).setEnabled(true);
        startService();

        // the system ends a discovery run and says so
        adapter.cancelDiscovery();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        ShadowLooper.idleMainLooper();

        assertTrue(adapter.isDiscovering());
    }
}
