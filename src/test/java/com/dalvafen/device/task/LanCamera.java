package com.dalvafen.device.task;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A camera on the LAN for the tests: it listens on a free UDP port of 127.0.0.1 and answers every
 * request it gets with the replies it was given ("{requestID}" in a reply stands for the request's
 * requestID); the app is pointed at it with the device.lan.group / device.lan.port properties.
 */
final class LanCamera implements AutoCloseable {

    final List<String> requests = new ArrayList<>();
    private final DatagramSocket socket;
    private final List<String> replies;
    private final Thread thread;

    LanCamera(String... replies) throws SocketException {
        this.replies = java.util.Arrays.asList(replies);
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        System.setProperty("device.lan.group", "127.0.0.1");
        System.setProperty("device.lan.port", String.valueOf(socket.getLocalPort()));
        thread = new Thread(this::serve, "LanCamera");
        thread.start();
    }

    private void serve() {
        byte[] buffer = new byte[8192];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                synchronized (requests) {
                    requests.add(request);
                }
                java.util.regex.Matcher id = java.util.regex.Pattern.compile("\"requestID\"\\s*:\\s*(\\d+)").matcher(request);
                String requestId = id.find() ? id.group(1) : "0";
                for (String reply : replies) {
                    byte[] data = reply.replace("{requestID}", requestId).getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    @Override
    public void close() throws InterruptedException {
        socket.close();
        thread.join(2000);
        System.clearProperty("device.lan.group");
        System.clearProperty("device.lan.port");
    }
}
