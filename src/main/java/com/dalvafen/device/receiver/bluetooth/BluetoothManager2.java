/*
 * Front for a Bluetooth device controller. getOrCreate makes the process-wide instance,
 * initController picks the controller implementation, and the other methods forward to that
 * controller. The controller stays null until initController runs, so that call must come before
 * any connect, send, callback or state method, or those calls throw NullPointerException.
 */
package com.dalvafen.device.receiver.bluetooth;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalvafen.device.receiver.bluetooth.controller.BluetoothController;
import com.dalvafen.device.receiver.bluetooth.controller.BluetoothDeviceController;
import com.dalvafen.device.receiver.bluetooth.controller.BluetoothLegacyController;

import java.io.UnsupportedEncodingException;

public class BluetoothManager2 {
    private static BluetoothManager2 instance;
    private Context context;

    private BluetoothDeviceController controller;

    public BluetoothManager2(Context context) {
        this.context = context;
    }

    public static BluetoothManager2 getInstance() {
        return instance;
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument, and getInstance returns null until this has run once.
     */
    public static BluetoothManager2 getOrCreate(@NonNull Context context) {
        if (instance == null) {
            instance = new BluetoothManager2(context);
        }
        return instance;
    }

    public boolean connect(String deviceName) {
        return controller.connect(deviceName);
    }

    public void disconnect() {
        controller.disconnect();
    }

    /**
     * A true flag selects BluetoothController and false selects the legacy one; a later call made
     * while the current controller is active keeps that controller even if the flag differs.
     */
    public void initController(boolean isHighVersion) {
        // keep the current controller while it is still active
        if (controller == null || !controller.isActive()) {
            controller = isHighVersion ? new BluetoothController(context) : new BluetoothLegacyController(context);
        }
    }

    public boolean isConnected() {
        return controller.isConnected();
    }

    public boolean isSearching() {
        return controller.isSearching();
    }

    public boolean isPaired(String deviceName) {
        return controller.isPaired(deviceName);
    }

    public boolean isEnabled() {
        return controller.isEnabled();
    }

    public boolean sendText(String msg) {
        // Strips every tab and newline, appends CRLF and encodes the text as UTF-8, so it goes out
        // as one line; for example, "a\tb\n" becomes "ab\r\n".
        msg = msg.replace("\t", "").replace("\n", "") + "\r\n";
        byte[] bytes = null;
        try {
            bytes = msg.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (bytes != null) {
            return controller.writeLine(bytes);
        }
        return false;
    }

    public boolean sendBytes(byte[] bytes) {
        // A null array passes length 0, and the overload then returns false without touching the
        // controller.
        return sendBytes(bytes, bytes != null ? bytes.length : 0);
    }

    public boolean sendBytes(byte[] bytes, int length) {
        if (bytes != null) {
            return controller.write(bytes, length);
        }
        return false;
    }

    public void setCallback(BluetoothEventListener listener) {
        controller.setCallback(listener);
    }

    public boolean startIfAvailable(Context context) {
        // Returns true when the controller was not ready and prepare was called, and false when it
        // was already ready.
        if (!controller.isReady(context)) {
            controller.prepare();
            return true;
        }
        return false;
    }

    public void close() {
        controller.close();
    }
}
