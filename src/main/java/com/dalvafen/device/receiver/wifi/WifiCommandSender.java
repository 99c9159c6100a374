package com.dalvafen.device.receiver.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.dalvafen.device.utils.DeviceLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * 局域网组播收发：把协议文本发到设备的组播地址，另开线程接收设备的应答并交给 MultiCastCallback。
 * <p>
 * 组播地址默认 {@link #DEFAULT_GROUP}，系统属性 "device.lan.group" 可以改为别的地址（例如本机）。
 */
public class WifiCommandSender {

    public interface MultiCastCallback {
        /**
         * @param value 设备应答的文本
         * @return true：应答已被接受
         */
        boolean onMultiCastCallback(String value);
    }

    public static final String DEFAULT_GROUP = "239.255.255.251";
    private static final String TAG = "WifiCommandSender";

    private final Context context;
    private MulticastSocket socket;
    private WifiManager.MulticastLock multicastLock;
    private Thread receiveThread;
    private volatile MultiCastCallback callback;
    private volatile boolean started;
    private InetAddress group;

    public WifiCommandSender(Context context) {
        this.context = context;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * 打开套接字并开始接收应答
     *
     * @param joinGroup 是否加入组播组（接收其它手机发出的组播）
     * @param receive   是否接收设备的应答
     */
    public synchronized void start(MultiCastCallback callback, boolean joinGroup, boolean receive) {
        if (started) {
            return;
        }
        this.callback = callback;
        try {
            group = InetAddress.getByName(System.getProperty("device.lan.group", DEFAULT_GROUP));
            socket = new MulticastSocket();
            socket.setSoTimeout(500);
            if (joinGroup && group.isMulticastAddress()) {
                socket.joinGroup(group);
            }
        } catch (IOException e) {
            DeviceLog.error(TAG, "start: " + e);
            closeSocket();
            return;
        }
        acquireLock();
        started = true;
        if (receive) {
            final MulticastSocket receiveSocket = socket;
            receiveThread = new Thread(() -> receiveLoop(receiveSocket), TAG);
            receiveThread.start();
        }
    }

    /**
     * 发送一条协议文本；未 start 时不发送
     */
    public void send(String message, int port) {
        MulticastSocket current = socket;
        if (!started || current == null || message == null) {
            return;
        }
        byte[] data = message.getBytes(StandardCharsets.UTF_8);
        try {
            current.send(new DatagramPacket(data, data.length, group, port));
        } catch (IOException e) {
            DeviceLog.error(TAG, "send: " + e);
        }
    }

    public synchronized void stop() {
        started = false;
        callback = null;
        if (receiveThread != null) {
            receiveThread.interrupt();
            receiveThread = null;
        }
        closeSocket();
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
    }

    private void receiveLoop(MulticastSocket receiveSocket) {
        byte[] buffer = new byte[8 * 1024];
        while (started && !Thread.currentThread().isInterrupted()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                receiveSocket.receive(packet);
            } catch (java.net.SocketTimeoutException e) {
                continue;
            } catch (SocketException e) {
                break;
            } catch (IOException e) {
                DeviceLog.error(TAG, "receive: " + e);
                break;
            }
            String value = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
            MultiCastCallback current = callback;
            if (current != null) {
                current.onMultiCastCallback(value);
            }
        }
    }

    private void acquireLock() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }
        if (multicastLock == null) {
            multicastLock = wifiManager.createMulticastLock(TAG);
            multicastLock.setReferenceCounted(false);
        }
        multicastLock.acquire();
    }

    private void closeSocket() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
