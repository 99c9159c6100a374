package com.app.jagles.helper;

import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.connector.DeviceConnector;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sends an audio file (a tone for the device to keep) to the device's first channel: the talk
 * line is called, the file goes out in packets of packetSize bytes through the connector's audio
 * packets, and the line is hung up. The listener hears, on the main thread, whether every packet
 * was taken.
 * <p>
 * Audio packet fields used: pad = the file type, counter = the tone slot (-1 none), segment =
 * packet index, total = packet count, curTime = fraction sent, flag = the channel.
 */
public class AudioFileSender {

    public interface OnCompleteListener {
        void onComplete(boolean success);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final DeviceInstance device;
    private final String path;
    private final int packetSize;
    private final int fileType;
    private final int toneIndex;

    private volatile boolean running;
    private volatile Thread worker;
    private volatile OnCompleteListener listener;

    private AudioFileSender(Builder builder) {
        device = builder.device;
        path = builder.path;
        packetSize = builder.packetSize > 0 ? builder.packetSize : 1024;
        fileType = builder.fileType;
        toneIndex = builder.toneIndex;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Starts sending on its own thread; a second start while sending does nothing.
     */
    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    success = send();
                } catch (RuntimeException e) {
                    success = false;
                }
                // Told before running clears, so whoever sees the sender stopped finds the
                // answer already on its way.
                synchronized (AudioFileSender.this) {
                    if (worker == Thread.currentThread()) {
                        if (running) {
                            complete(success);
                        }
                        running = false;
                    }
                }
            }
        }, "AudioFileSender");
        worker = thread;
        thread.start();
    }

    private boolean isCurrent() {
        return running && worker == Thread.currentThread();
    }

    /**
     * Stops after the packet being sent; the listener is not told.
     */
    public void stop() {
        running = false;
    }

    private boolean send() {
        DeviceController channel = device == null ? null : device.getChannel(0);
        if (channel == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        DeviceConnector connector = device.getConnector();
        String deviceId = device.getDeviceId();
        int tag = channel.getConfigId();
        if (connector.call(deviceId, tag) != 0) {
            return false;
        }
        int total = (int) ((file.length() + packetSize - 1) / packetSize);
        boolean sent = true;
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[packetSize];
            for (int index = 0; index < total && isCurrent(); index++) {
                int length = readPacket(in, buffer);
                if (length <= 0) {
                    break;
                }
                byte[] packet = new byte[length];
                System.arraycopy(buffer, 0, packet, 0, length);
                int result = connector.sendAudioPacket(deviceId, packet, length,
                        System.currentTimeMillis(), String.valueOf(fileType), toneIndex, index,
                        total, (index + 1f) / total, tag);
                if (result != 0) {
                    sent = false;
                    break;
                }
            }
        } catch (IOException e) {
            sent = false;
        } finally {
            connector.hangup(deviceId, tag);
        }
        return sent && isCurrent();
    }

    private static int readPacket(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int read = in.read(buffer, total, buffer.length - total);
            if (read < 0) {
                break;
            }
            total += read;
        }
        return total;
    }

    private void complete(final boolean success) {
        final OnCompleteListener target = listener;
        if (target == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(success);
            }
        });
    }

    public static class Builder {

        private final DeviceInstance device;
        private final String path;
        private final int packetSize;
        private int fileType;
        private int toneIndex = -1;

        public Builder(DeviceInstance device, String path, int packetSize) {
            this.device = device;
            this.path = path;
            this.packetSize = packetSize;
        }

        /** The kind of file (5 a tone, 105 a gateway's tone). */
        public Builder setFileType(int fileType) {
            this.fileType = fileType;
            return this;
        }

        /** The device's tone slot the file goes to. */
        public Builder setToneIndex(int toneIndex) {
            this.toneIndex = toneIndex;
            return this;
        }

        public AudioFileSender build() {
            return new AudioFileSender(this);
        }
    }
}
