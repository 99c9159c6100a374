/*
 * Finds one BLE device by scanning for an advertised name whose last ten characters equal the
 * target name, reads two status bytes from its manufacturer-specific advertising data, and then
 * sends reboot, reset or APN orders to it over a BluetoothController connection. Scanner and
 * controller callbacks are posted to a main-looper Handler, so listener calls from those events
 * run on the main thread. An order is a two-byte handshake followed 500 ms later by 20-byte
 * packets. Replies are parsed in handleData, and reboot and reset orders also arm a 10-second
 * timeout. Callers set the target name before scanning, call buildPackets before an APN order,
 * call connectAndSendOrder before sendOrderCommand, and finish with release.
 */
package com.dalvafen.device.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvafen.device.receiver.bluetooth.BluetoothEventAdapter;
import com.dalvafen.device.receiver.bluetooth.controller.BluetoothController;
import com.bravora.commonutils.utils.PermissionUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BleDeviceHelper {

    /**
     * Helper error codes 0x10, 0x11 and 0x12 are passed to onError. The same callback also
     * receives the platform's scan-failure codes from onScanFailed.
     */
    public static int ERROR_BLUETOOTH_DISABLED = 0x10;
    public static int ERROR_SCANNER_UNAVAILABLE = ERROR_BLUETOOTH_DISABLED + 1;
    public static int ERROR_PERMISSION_DENIED = ERROR_SCANNER_UNAVAILABLE + 1;
    private Context context;

    private Handler handler;
    private BluetoothAdapter adapter;
    private ScanSettings scanSettings;

    private ScanCallback scanCallback;
    private BluetoothLeScanner scanner;
    private HelperListener listener;
    private String targetName;

    private boolean scanning;

    private BluetoothController controller;

    private OrderType orderType;

    private boolean responseReceived;

    /**
     * The timeout is held in a field so scheduleTimeout can remove this same instance before
     * posting it again.
     */
    private final Runnable timeoutRunnable = () -> onOrderTimeout();

    /**
     * Holds the APN packets from buildPackets; the reply handler indexes into this list to pick
     * the next packet to write.
     */
    private List<byte[]> packets;

    public BleDeviceHelper(Context context) {
        this.context = context;
        // Every callback and delayed packet send is posted through this main-looper handler.
        // release nulls it, and after that posts are skipped.
        handler = new Handler(Looper.getMainLooper());
        if (null != this.context && null == adapter) {
            BluetoothManager bm = (BluetoothManager) this.context.getSystemService(
                    Context.BLUETOOTH_SERVICE);
            if (null != bm) {
                adapter = bm.getAdapter();
            }
        }
    }

    private void initScanner() {
        // The scanner is set up only once. If the adapter yields no scanner, nothing is cached,
        // scanCallback stays null, and the next startScan tries again.
        if (null != scanner || null == adapter) {
            return;
        }
        scanner = adapter.getBluetoothLeScanner();
        if (null == scanner) {
            return;
        }
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, every matching advertisement is reported and sticky matching is
            // requested.
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
        }
        if (adapter.isOffloadedScanBatchingSupported()) {
            // A report delay of 0 delivers each result immediately instead of in batches.
            builder.setReportDelay(0L);
        }
        scanSettings = builder.build();

        scanCallback = new ScanCallback() {

            private void reportFailure(int errorCode) {
                listener.onError(errorCode);
            }

            private void reportResult(ScanResult result) {
                handleScanResult(result);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                // Clearing the flag makes the next startScan start a fresh scan instead of only
                // swapping the listener.
                scanning = false;
                if (null != listener && null != handler) {
                    handler.post(() -> reportFailure(errorCode));
                }
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                if (null != handler) {
                    // Results are moved onto the main looper so handleScanResult and the listener
                    // run on the main thread.
                    handler.post(() -> reportResult(result));
                }
            }
        };
    }

    public void startScan(HelperListener l) {
        initScanner();
        // With no adapter the call returns without any error callback.
        if (null == adapter) {
            return;
        }
        // A scan already running keeps going; only the listener is replaced.
        if (scanning) {
            listener = l;
            return;
        }
        if (!adapter.isEnabled()) {
            if (null != l) {
                l.onError(ERROR_BLUETOOTH_DISABLED);
            }
            return;
        }
        // scanCallback is null only when initScanner found no scanner.
        if (null == scanCallback) {
            if (null != l) {
                l.onError(ERROR_SCANNER_UNAVAILABLE);
            }
            return;
        }

        if (!PermissionUtil.hasCoarseLocationPermission(context)) {
            if (null != l) {
                l.onError(ERROR_PERMISSION_DENIED);
            }
            return;
        }

        listener = l;
        scanning = true;
        adapter.getBluetoothLeScanner().startScan(null, scanSettings, scanCallback);
    }

    public void stopScan() {
        // Skipped unless a scan was started, so repeated calls and calls after release do nothing.
        if (null != adapter && null != scanCallback && scanning) {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (null != scanner) {
                scanner.stopScan(scanCallback);
            }
            scanning = false;
        }
    }

    private void handleScanResult(ScanResult result) {
        String sn = result.getDevice().getName();
        // Names shorter than ten characters are ignored. Longer names are cut to their last ten
        // characters, so "X-ABCDE12345" becomes "ABCDE12345".
        if (TextUtils.isEmpty(sn) || sn.length() < 10) {
            return;
        }
        sn = sn.substring(sn.length() - 10);
        // A null targetName never matches, so nothing is reported until setTargetName is called.
        if (sn.equals(targetName) && null != listener) {
            listener.onDeviceFound(result);
            byte[] scanRecorder = result.getScanRecord().getBytes();
            byte[] extract = extractPayload(scanRecorder);
            if (extract == null || extract.length < 2) {
                listener.onDeviceStatus(null, null);
            } else {
                // A byte of 0xFF (-1 as a signed byte) is passed as null. Other bytes are widened
                // to 0..255, so 0x80 becomes 128 rather than -128.
                Integer wifiState = -1 == extract[0] ? null : (extract[0] & 0xFF);
                Integer btState = -1 == extract[1] ? null : (extract[1] & 0xFF);
                listener.onDeviceStatus(wifiState, btState);
            }
        }
    }

    /**
     * Walks the advertising record as length-prefixed structures, where each length byte counts
     * the type byte plus the data. It returns data from the first structure of type 0xFF, the
     * standard manufacturer-specific data type.
     */
    private byte[] extractPayload(byte[] scanRecorder) {
        if (null == scanRecorder) {
            return null;
        }
        int cursor = 0;
        while (cursor < scanRecorder.length) {
            int len = scanRecorder[cursor] & 0xFF;
            // A zero length ends the significant part of the record, so no later structure is
            // read.
            if (0 == len) {
                return null;
            }

            cursor += 1;

            if (cursor >= scanRecorder.length) {
                return null;
            }

            if (-1 == scanRecorder[cursor]) {
                // Rejects structures too short to hold a payload or that run past the end of the
                // record.
                if (len < 3 || cursor + len > scanRecorder.length) {
                    return null;
                }
                // Copies the len-3 bytes after the type byte and leaves out the structure's last
                // two bytes. For len 5 with the type at cursor, the result is the bytes at
                // cursor+1 and cursor+2.
                return Arrays.copyOfRange(scanRecorder, cursor + 1, cursor + len - 2);
            }

            // Together with the earlier step, this moves past len+1 bytes: the length byte, the
            // type byte and the data.
            cursor += len;
        }
        return null;
    }

    /**
     * orderType must already be set by connectAndSendOrder, because a switch on a null enum throws
     * NullPointerException.
     */
    public void sendOrderCommand() {
        switch (orderType) {
            case RESET:
                sendResetOrder();
                break;
            case REBOOT:
                sendRebootOrder();
                break;
            case APN:
                sendApnOrder();
                break;
         }
    }

    public void release() {
        // Scanning is stopped before scanCallback is cleared, because stopScan needs the callback.
        // Removing the handler's callbacks also cancels a pending timeout and any delayed packet
        // send.
        stopScan();
        scanCallback = null;
        disconnect();
        adapter = null;
        scanSettings = null;
        context = null;
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void connectAndSendOrder(String deviceName, OrderType type) {
        orderType = type;
        if (OrderType.APN != type) {
            // APN orders get no timeout. For the other orders the 10 s window starts before
            // connecting, so it covers the connection, the handshake and the reply.
            scheduleTimeout();
        }
        if (null == controller) {
            controller = new BluetoothController(context);
        }
        // An existing connection to this device is dropped first. The check after the callback is
        // set connects only if the controller no longer reports the device connected.
        if (controller.isConnected(deviceName)) {
            controller.disconnect();
        }
        // The callback is replaced on each call. Its methods post to the main looper and forward
        // to whichever listener is current when the post runs.
        controller.setCallback(new BluetoothEventAdapter() {

            @Override
            public void onDiscoveryFinished() {
                if (null != handler) {
                    handler.post(() -> handleDiscoveryFinished());
                }
            }

            private void handleDiscoveryFinished() {
                if (null != listener) {
                    listener.onDiscoveryFinished();
                }
            }

            @Override
            public void onDataReceived(byte[] dataBuffer, int dataLength) {
                if (null != handler) {
                    handler.post(() -> handleData(dataBuffer, dataLength));
                }
            }

            private void handleData(byte[] dataBuffer, int dataLength) {
                // The flag is set before validation, so any reply, even a malformed one, stops a
                // pending timeout from reporting a failure.
                responseReceived = true;
                // Replies are fixed 20-byte frames. Byte 11 names the command and byte 12 carries
                // its result: 0x01 means success, and any other value is passed to the failure
                // callback.
                if (20 != dataLength || null == dataBuffer || dataBuffer.length < 20 || null == listener) {
                    return;
                }
                if (dataBuffer[11] == 0x11) {   // 远程重启
                    if (dataBuffer[12] == 0x01) {   // 远程重启成功
                        listener.onRebootSuccess();
                    } else {
                        listener.onRebootFailed(dataBuffer[12]);
                    }
                } else if (dataBuffer[11] == 0x21) {    // 远程重置
                    if (dataBuffer[12] == 0x01) {   // 远程重置成功
                        listener.onResetSuccess();
                    } else {
                        listener.onResetFailed(dataBuffer[12]);
                    }
                } else if (dataBuffer[11] == 0x22) {    // APN
                    // Without built packets, an APN reply is reported as failure -1.
                    if (null == packets) {
                        listener.onApnFailed(-1);
                    } else if (packets.size() == dataBuffer[10]) {
                        listener.onApnSuccess();
                    } else {
                        // The index is masked to 0..255 so a high value does not turn negative; an
                        // index past the list is reported as failure -1.
                        int leftPacketIdx = dataBuffer[10] & 0xFF;
                        if (leftPacketIdx < packets.size()) {
                            writePacket(packets.get(leftPacketIdx));
                        } else {
                            listener.onApnFailed(-1);
                        }
                    }
                } else {
                    // An unknown command byte is reported as failure -1 against the current order
                    // type.
                    if (OrderType.REBOOT == orderType) {
                        listener.onRebootFailed(-1);
                    } else if (OrderType.RESET == orderType){
                        listener.onResetFailed(-1);
                    } else {
                        listener.onApnFailed(-1);
                    }
                }
            }

            @Override
            public void onConnectResult(boolean success, String errorMsg) {
                if (null != handler) {
                    handler.post(() -> handleConnectResult(success));
                }
            }

            private void handleConnectResult(boolean success) {
                if (null != listener) {
                    if (success) {
                        listener.connect();
                    } else {
                        listener.onConnectFailed();
                    }
                }
            }
        });
        if (!controller.isConnected(deviceName)) {
            controller.connect(deviceName);
        }
    }

    private void scheduleTimeout() {
        // Cleared before posting, so only replies that arrive after this order count.
        responseReceived = false;
        if (null != handler) {
            // The timeout is not cancelled on reply. It fires anyway and checks responseReceived,
            // so a later order cancels any pending timeout before resetting that flag.
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, 10 * 1000L);
        }
    }

    private void onOrderTimeout() {
        if (!responseReceived) {
            if (null != listener) {
                // Timeout failures use -2, distinct from -1 for unusable replies. The APN branch
                // is reached only when a timeout armed by an earlier reboot or reset order is
                // still pending after orderType changed to APN, since APN orders arm none.
                switch (orderType) {
                    case APN:
                        listener.onApnFailed(-2);
                    break;
                    case RESET:
                        listener.onResetFailed(-2);
                    break;
                    case REBOOT:
                        listener.onRebootFailed(-2);
                    break;
                }
            }
        }
    }

    private void writePacket(byte[] packet) {
        controller.write(packet, packet.length);
    }

    public void disconnect() {
        if (null != controller) {
            controller.disconnect();
        }
    }

    private void sendFirstPacket() {
        // An APN order with a null or empty packet list fails with -1 instead of writing.
        if (null == packets || packets.size() <= 0) {
            if (null != listener) {
                listener.onApnFailed(-1);
            }
        } else {
            writePacket(packets.get(0));
        }
    }

    private void sendResetPacket() {
        writePacket(buildResetPacket());
    }

    private void sendRebootPacket() {
        writePacket(buildRebootPacket());
    }

    private void sendRebootOrder() {
        if (null != controller) {
            // The handshake goes first and the order packet follows 500 ms later on the main
            // looper. With no controller nothing is written, and a reboot order then ends with the
            // -2 timeout.
            writePacket(getHandshakeBytes());
            if (null != handler) {
                handler.postDelayed(() -> sendRebootPacket(), 500L);
            }
        }
    }

    private void sendResetOrder() {
        if (null != controller) {
            writePacket(getHandshakeBytes());
            if (null != handler) {
                handler.postDelayed(() -> sendResetPacket(), 500L);
            }
        }
    }

    private void sendApnOrder() {
        if (null != controller) {
            writePacket(getHandshakeBytes());
            if (null != handler) {
                handler.postDelayed(() -> sendFirstPacket(), 500L);
            }
        }
    }

    /**
     * Builds the 20-byte reboot frame. Bytes 0-1 hold a little-endian checksum of bytes 2-19, and
     * bytes 2-4 are 1, 1 and the command 0x11. Bytes 5-9 are a five-byte block with its own
     * checksum of 0x11, 1 and 0. Worked example: the block sum is 18, so bytes 5-9 are 18, 0,
     * 0x11, 1, 0. The frame sum is then 1+1+17+18+17+1 = 55, which makes bytes 0-1 equal to 55 and
     * 0.
     */
    private byte[] buildRebootPacket() {
        byte[] verify = new byte[5];
        verify[2] = 0x11;
        verify[3] = 1;
        verify[4] = 0;
        int sum = 0;
        for(int i = 2; i < 5; i++) {
            sum += verify[i] & 0xFF;
        }
        verify[0] = (byte)(sum & 0xFF);
        verify[1] = (byte)(sum >> 8);
        byte[] order = new byte[20];
        for(int i = 0; i < 20; i++) {
            order[i] = 0;
        }
        order[2] = 1;
        order[3] = 1;
        order[4] = 0x11;
        System.arraycopy(verify, 0, order, 5, 5);
        int check = 0;
        for(int i = 2; i < 20; i++)
            check += order[i] & 0xFF;
        order[0] = (byte)(check & 0xFF);
        order[1] = (byte)(check >> 8);
        return order;
    }

    /**
     * Uses the same layout as the reboot frame with command 0x21 (33). The block sum is 34 and the
     * frame sum is 1+1+33+34+33+1 = 103.
     */
    private byte[] buildResetPacket() {
        byte[] verify = new byte[5];
        verify[2] = 0x21;
        verify[3] = 1;
        verify[4] = 0;
        int sum = 0;
        for(int i = 2; i < 5; i++) {
            sum += verify[i] & 0xFF;
        }
        verify[0] = (byte)(sum & 0xFF);
        verify[1] = (byte)(sum >> 8);
        byte[] order = new byte[20];
        for(int i = 0; i < 20; i++) {
            order[i] = 0;
        }
        order[2] = 1;
        order[3] = 1;
        order[4] = 33;
        System.arraycopy(verify, 0, order, 5, 5);
        int check = 0;
        for(int i = 2; i < 20; i++)
            check += order[i] & 0xFF;
        order[0] = (byte)(check & 0xFF);
        order[1] = (byte)(check >> 8);
        return order;
    }

    /**
     * These two fixed bytes are written before every order packet.
     */
    private byte[] getHandshakeBytes() {
        byte[] handShake = new byte[2];
        handShake[0] = (byte)0x9A;
        handShake[1] = (byte)0xA9;
        return handShake;
    }

    /**
     * Splits the SSID into 20-byte APN frames. A 5-byte block (checksum, 0x22, 1, UTF-8 length) is
     * placed before the SSID bytes, and the result is cut into 15-byte chunks stored at bytes
     * 5-19. Bytes 2-4 hold the packet count, the 1-based packet number and 0x22, and bytes 0-1
     * hold the little-endian sum of the rest. A null ssid throws NullPointerException.
     */
    public void buildPackets(String ssid) {
        packets = new ArrayList<>();
        byte[] wifiBytes = ssid.getBytes(StandardCharsets.UTF_8);
        byte[] verify = new byte[5];
        verify[2] = 0x22;
        verify[3] = 1;
        verify[4] = (byte) wifiBytes.length;
        long sum = verify[2] + verify[3] + verify[4];
        for (int i = 0; i < wifiBytes.length; ++i) {
            sum += wifiBytes[i] & 0xFF;
        }
        verify[0] = (byte)(sum & 0xFF);
        verify[1] = (byte)((sum >> 8) & 0xFF);
        byte[] wifiCheck = new byte[wifiBytes.length + verify.length];
        System.arraycopy(verify, 0, wifiCheck, 0, verify.length);
        System.arraycopy(wifiBytes, 0, wifiCheck, verify.length, wifiBytes.length);
        // Makes one packet per started 15 bytes. A 3-byte SSID gives 8 bytes and one packet, and
        // an empty SSID still gives one. A 20-byte SSID gives 25 bytes and two packets, the second
        // holding 10 bytes followed by zero padding.
        int packetsSize = (int) Math.ceil(wifiCheck.length * 1f / 15);
        for (int i = 0; i < packetsSize; ++i) {
            byte[] packet = new byte[20];
            int index = i * 15;
            if (i + 1 < packetsSize) {
                System.arraycopy(wifiCheck, index, packet, verify.length, 15);
            } else {
                System.arraycopy(wifiCheck, index, packet, verify.length, wifiCheck.length - index);
            }
            packet[2] = (byte)packetsSize;
            packet[3] = (byte)(i + 1);
            packet[4] = 34;
            long checkSum = 0;
            // Bytes 0 and 1 are still zero at this point, so this equals the sum of bytes 2-19.
            for (int j = 0; j < packet.length; ++j) {
                checkSum += packet[j] & 0xFF;
            }
            packet[0] = (byte)(checkSum & 0xFF);
            packet[1] = (byte)((checkSum >> 8) & 0xFF);
            packets.add(packet);
        }
    }

    public boolean isBluetoothEnabled() {
        return adapter.isEnabled();
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Callbacks from scan and controller events arrive on the main thread, while errors from
     * startScan are delivered directly on the caller's thread. Failure results are -1 for unusable
     * replies, -2 for timeouts, or otherwise the device's result byte.
     */
    public interface HelperListener {

        void onDiscoveryFinished();

        void onError(int errorCode);

        void onDeviceStatus(Integer wifiState, Integer btState);

        void connect();

        void onApnFailed(int result);

        void onConnectFailed();

        void onResetSuccess();

        void onDeviceFound(ScanResult result);

        void onApnSuccess();

        void onRebootFailed(int result);

        void onRebootSuccess();

        void onResetFailed(int result);

    }

    public enum OrderType {
        REBOOT,
        RESET,
        APN,
    }

}
