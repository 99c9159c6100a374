package com.dalvafen.device.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Looper;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.bluetooth.BluetoothEventAdapter;
import com.dalvafen.device.receiver.bluetooth.BluetoothManager2;
import com.dalvafen.device.task.bluetooth.BluetoothConnectTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Linking to the camera over Bluetooth (CONNECT_BLUETOOTH) through the manager the scan screen sets
 * up: once the link is up and the camera's services are found, the step completes.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BluetoothConnectTaskTest {

    @After
    public void tearDown() throws ReflectiveOperationException {
        // the manager is the app's process-wide instance; the next test's screen makes its own
        Field instance = BluetoothManager2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aLinkThatStaysUpCompletesTheStep() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice camera = adapter.getRemoteDevice("00:11:22:33:44:55");
        BluetoothManager2.getOrCreate(activity).initController(true);
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setDeviceAddress(camera.getAddress());
        BluetoothConnectTask task = new BluetoothConnectTask(activity, DeviceSetupTag.CONNECT_BLUETOOTH, 10_000);
        Recorder recorder = new Recorder();
        task.setListener(recorder);
        assertTrue(task.exec(0L, info));

        // the camera answers the link and offers a service to write to and to hear from
        BluetoothGatt gatt = shadowOf(camera).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(camera.getAddress());
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        recorder.await(2000);
        task.cancel();

        assertEquals("finish", recorder.kinds.isEmpty() ? "nothing reported" : recorder.kinds.get(0));
        assertEquals(Boolean.TRUE, recorder.results.get(0));
    }

    /** The classic (serial) link dropped while its worker still makes the socket: no result, no link, the socket closed. */
    @Test
    public void aSerialLinkDroppedWhileOpeningStaysDown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothManager2 manager = BluetoothManager2.getOrCreate(activity);
        manager.initController(false);
        List<Boolean> results = new CopyOnWriteArrayList<>();
        manager.setCallback(new BluetoothEventAdapter() {
            @Override
            public void onConnectResult(boolean success, String errorType) {
                results.add(success);
            }
        });
        Thread worker;
        synchronized (ShadowBluetoothDevice.class) { // the worker waits here to make its socket
            manager.connect("00:11:22:33:44:55");
            worker = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("BluetoothLegacyController")).findFirst().get();
            manager.disconnect();
        }
        worker.join(2000);
        // the stand-in makes one socket for all, the one the worker made
        BluetoothSocket socket = adapter.getRemoteDevice("00:11:22:33:44:55").createRfcommSocketToServiceRecord(UUID.randomUUID());
        assertEquals("[] false false", results + " " + manager.isConnected() + " " + socket.isConnected());
    }
}