/*
 * Streams a local file to a device in fixed-size blocks on its own handler thread, putting a
 * twelve-int header built from this object's fields in front of each block. start() queues the
 * send at once, or waits until the device reports that channel 0 is ready. sendFile then reads the
 * file block by block, retries each block until the device accepts it, and reports success through
 * Callback2. A single block requested by index, through onPlaybackWindow or handler message 11, is
 * read again and sent once with flag 4. release() stops the loop, unregisters from the device and
 * ends the thread.
 */
package com.app.jagles.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.dispatcher.PlaybackCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟通道，用于发送文件
 */
public class VirtualChannel implements PlaybackCallback {

    /**
     * Private, so instances come from the Builder; the handler thread starts here and stays alive
     * until release() quits it.
     */
    private VirtualChannel(DeviceInstance instance, String filePath, int blockSize) {
        this.device = instance;
        this.filePath = filePath;
        this.blockSize = blockSize;
        initThread();

    }

    /**
     * Target of every sendData call and source of the connection events that gate start().
     */
    private DeviceInstance device;

    private String filePath;

    /**
     * All file reading and sending runs on this thread's looper, so sendFile and the single-block
     * sends run one after another and never overlap.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Set to 101 while sendFile or a single-block send is running and to 100 when it finishes;
     * start() does nothing while it is 101. It starts at 0, which start() treats like 100.
     */
    private int sendState;
    /**
     * Checked before each block and each retry; release() clears it to stop sendFile, and sendFile
     * sets it back to true when it begins.
     */
    private boolean sending = true;

    /**
     * Bytes per block; the chunk buffers, the single-block offset (index × blockSize) and
     * sendFile's position all step by this value.
     */
    private int blockSize;
    /**
     * Receives false on a device failure event and true once the whole file has been sent;
     * release() clears it.
     */
    private Callback2 callback;

    /**
     * Header fields set here are read each time a chunk is sent, so they must be set before
     * start().
     */
    public static class Builder {

        /**
         * Created at once by the Builder constructor, so the with* calls configure the same
         * instance that build() returns.
         */
        private VirtualChannel virtualChannel;

        public Builder(DeviceInstance instance, String filePath, int blockSize) {
            virtualChannel = new VirtualChannel(instance, filePath, blockSize);
        }

        public VirtualChannel build() {
            return virtualChannel;
        }

        /**
         * The value is clamped to the range 0 to 2 by setPriority.
         */
        public Builder withPriority(int priority) {
            virtualChannel.setPriority(priority);
            return this;
        }

        public Builder withType(int type) {
            virtualChannel.setType(type);
            return this;
        }

        public Builder withGroup(int group) {
            virtualChannel.setGroup(group);
            return this;
        }

        public Builder withChannel(int channel) {
            virtualChannel.setChannel(channel);
            return this;
        }

    }

    /**
     * Initial header values, read through the getters into header slots 0 (magic), 1 (channel), 2
     * (type), 4 (extra), 8 (priority), 9 (subType), 10 (group) and 11 (slot).
     */
    private int magic = 1986228078;
    private int channel = 1;
    private int type = 0x01;
    private int extra = 0;
    private int subType = 0;
    private int group = 0;
    private int slot = 0;
    private int priority = 0;


    /**
     * HandlerThread.getLooper() blocks until the started thread has its looper, so handler is
     * ready when the constructor returns.
     */
    private void initThread() {
        handlerThread = new HandlerThread("VirtualChannel");
        handlerThread.start();
        handler = new ChannelHandler(handlerThread.getLooper());
    }

    /**
     * Because of the null check, repeated start() calls made before the device connects register
     * only one listener.
     */
    private void registerDeviceListener() {
        if (deviceListener != null) return;

        deviceListener = new DispatchAdapter() {

            @Override
            public int getEventMask() {
                return 1;
            }

            @Override
            public void onControl(DeviceInstance innerDevice, int event, int arg) {
                // Only the events handled below end this listener; any other event leaves it
                // registered and waiting.
                boolean needUnregister = false;
                switch (event) {
                    // Queues sendFile on the handler thread, the same way start() does when
                    // channel 0 is already connected.
                    case 6:
                        needUnregister = true;
                        handler.sendEmptyMessage(10);
                        break;
                    // These events end the attempt: the caller receives false and no send is
                    // queued.
                    case 2:
                    case 9:
                    case 10:
                    case 11:
                    case 17:
                        needUnregister = true;
                        if (callback != null) {
                            callback.onResult(false);
                        }

                }
                // Unregistering and clearing deviceListener lets a later start() register a fresh
                // listener.
                if (needUnregister) {
                    device.unregisterListener(this);
                    deviceListener = null;
                }

            }
        };
        device.registerListener(deviceListener);
    }

    /**
     * Sends one block again by index on the handler thread; a negative index, which is the default
     * when message 11 carries none, is ignored.
     */
    private void resendPackage(int bufferIndex) {
        if (bufferIndex < 0) {
            return;
        }
        // If the file is missing, nothing is posted and no result is reported.
        File file = new File(filePath);
        if (file.exists() && handler != null) {
            Log.d("VirtualChannel", "重发---->resendPackage:" + bufferIndex);
            handler.post(new Runnable() {
                @Override
                public void run() {

                    sendState = 101;
                    FileInputStream in = null;
                    try {
                        in = new FileInputStream(file);
                        // Example: with blockSize 1024 and bufferIndex 3 the offset is 3072, and
                        // the block is read only if the file still has at least that many bytes.
                        // An offset equal to the length reads -1, so nothing is sent.
                        if (bufferIndex * blockSize <= in.available()) {
                            in.skip(bufferIndex * blockSize);
                            byte[] chunk = new byte[blockSize];
                            int packageSize = in.read(chunk);
                            if (packageSize != -1) {
                                int[] headerInfoArr = new int[12];
                                headerInfoArr[0] = getMagic();
                                headerInfoArr[1] = getChannel();
                                headerInfoArr[2] = getType();
                                // Flag 4 marks a single-block send, unlike 0, 1 and 2, which
                                // sendFile uses for the first, middle and last blocks.
                                headerInfoArr[3] = 0x04;
                                headerInfoArr[4] = getExtra();
                                headerInfoArr[5] = (int) file.length();
                                headerInfoArr[6] = packageSize;
                                headerInfoArr[7] = bufferIndex;
                                headerInfoArr[8] = getPriority();
                                headerInfoArr[9] = getSubType();
                                headerInfoArr[10] = getGroup();
                                headerInfoArr[11] = getSlot();
                                // Sent once with no retry; the chunk array is blockSize long, and
                                // slot 6 carries the number of bytes actually read, which is
                                // smaller for a final partial block.
                                device.sendData(headerInfoArr, chunk, 0, VirtualChannel.this);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Always reset, even on error, so start() is not blocked by a stale sending
                        // state.
                        sendState = 100;
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    }

    /**
     * Runs on the handler thread through message 10 and holds that thread until the whole file is
     * sent or release() clears sending.
     */
    private void sendFile() {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        sending = true;
        int count = 0;
        try {
            FileInputStream in = new FileInputStream(file.getAbsoluteFile());
            byte[] chunk = new byte[blockSize];
            int index;
            List<Integer> headerInfo = new ArrayList<>();
            // Header slots, in order: 0 magic, 1 channel, 2 type, 3 block flag, 4 extra, 5 total
            // file length, 6 bytes in this block, 7 block index, 8 priority, 9 subType, 10 group,
            // 11 slot. Fields are read once here, so setters called during a send affect only
            // later sends.
            headerInfo.add(getMagic());
            headerInfo.add(getChannel());
            headerInfo.add(getType());
            // 是否是帧头 flag
            headerInfo.add(0);
            headerInfo.add(getExtra());
            // 真实数据的总长度
            headerInfo.add((int) file.length());
            // packageSize
            headerInfo.add(0);
            // index
            headerInfo.add(0);
            headerInfo.add(getPriority());
            headerInfo.add(getSubType());
            headerInfo.add(getGroup());
            headerInfo.add(getSlot());

            // 真实数据部分的头（真实数据之前的数据，包含headerInfo In）
            int[] headerInfoArr = new int[headerInfo.size()];

            sendState = 101;
            int packageSize;
            long current = 0;
            // The read happens before sending is checked, so after release() one more block may be
            // read, but it is not sent.
            while ((packageSize = in.read(chunk)) != -1 && sending) {
                int flag = 1;
                // Example with blockSize 1000 and a 2500-byte file: current 0 gives flag 0;
                // current 1000 leaves 1500, so flag 1; current 2000 leaves 500, so flag 2. A file
                // of 1000 bytes or less is one block with flag 2.
                if (current == 0 && file.length() - current <= blockSize) {
                    flag = 2;
                } else if (current == 0) {
                    flag = 0;
                } else if (file.length() - current <= blockSize) {
                    flag = 2;
                } else {
                    flag = 1;
                }
                headerInfo.set(3, flag);
                headerInfo.set(6, packageSize);
                // The list is copied into the array once per block, before the retry loop, so
                // every retry sends the same header.
                for (index = 0; index < headerInfo.size(); index++) {
                    headerInfoArr[index] = headerInfo.get(index);
                }
                // Retries the same block until sendData returns 0; a non-zero result waits another
                // 100 ms, and clearing sending is the only way out of repeated failures.
                while (sending) {
                    int result = device.sendData(headerInfoArr, chunk, 0, this);
                    try {
                        // A 5 ms pause follows every attempt, successful or not, which spaces out
                        // the blocks.
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        // ignored
                    }
                    if (result == 0) {
                        break;
                    } else {
                        try {
                            headerInfo.set(3, 0x04);
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            // ignored
                        }
                    }
                }
                Log.d("VirtualChannel", "发送成功:" + count + " packageSize:" + packageSize);
                count++;
                // Slot 7 becomes the next block's zero-based index; the first block goes out with
                // index 0.
                headerInfo.set(7, count);
                // This position is used only to choose the flag for the next block.
                current += blockSize;
            }

            // 下发成功
            handler.sendEmptyMessage(102);
            // If an IOException is thrown, the success message is skipped and the error is
            // swallowed, so the callback receives nothing.
            in.close();
        } catch (IOException e) {
            // ignored
        } finally {
            // Reset whether or not the read failed, so start() can run again.
            sendState = 100;
        }
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Errors reported through PlaybackCallback trigger no action.
     */
    @Override
    public void onError(String key, int id) {

    }

    /**
     * Only bufferIndex is used, and it is handled exactly like resendPackage: that block is read
     * again and sent once on the handler thread with flag 4.
     */
    @Override
    public void onPlaybackWindow(int windowStart,
                                 int windowEnd,
                                 int windowStep,
                                 int bufferIndex,
                                 int recommendRate,
                                 int progressSecond) {
        if (bufferIndex < 0) {
            return;
        }
        File file = new File(filePath);
        if (file.exists() && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    sendState = 101;
                    FileInputStream in = null;
                    try {
                        in = new FileInputStream(file);
                        if (bufferIndex * blockSize <= in.available()) {
                            in.skip(bufferIndex * blockSize);
                            byte[] chunk = new byte[blockSize];
                            int packageSize = in.read(chunk);
                            if (packageSize != -1) {
                                int[] headerInfoArr = new int[12];
                                headerInfoArr[0] = getMagic();
                                headerInfoArr[1] = getChannel();
                                headerInfoArr[2] = getType();
                                headerInfoArr[3] = 0x04;
                                headerInfoArr[4] = getExtra();
                                headerInfoArr[5] = (int) file.length();
                                headerInfoArr[6] = packageSize;
                                headerInfoArr[7] = bufferIndex;
                                headerInfoArr[8] = getPriority();
                                headerInfoArr[9] = getSubType();
                                headerInfoArr[10] = getGroup();
                                headerInfoArr[11] = getSlot();
                                device.sendData(headerInfoArr, chunk, 0, VirtualChannel.this);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        sendState = 100;
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * These getters supply the header values each time a header is built.
     */
    public int getExtra() {
        return extra;
    }

    public int getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    public int getMagic() {
        return magic;
    }

    public int getSubType() {
        return subType;
    }

    public int getGroup() {
        return group;
    }

    public int getSlot() {
        return slot;
    }

    public int getChannel() {
        return channel;
    }

    /**
     * Sending is cleared first so that a running sendFile stops at its next check, and the
     * callback is nulled so that no later result reaches the caller. quitSafely lets messages
     * already due finish and then ends the thread, so later start() calls queue nothing.
     */
    public void release() {
        this.sending = false;
        this.callback = null;
        if (deviceListener != null) {
            device.unregisterListener(deviceListener);
            deviceListener = null;
        }
        device.unregisterVcon(this);
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
    }


    /**
     * Ignored while a send is under way. If channel 0 is connected the send starts at once;
     * otherwise it waits for event 6 before starting, requesting the channel status unless a
     * connection is already in progress.
     */
    public void start() {
        if (sendState == 101) return;
        if (device.isChannelConnected(0)) {
            handler.sendEmptyMessage(10);
        } else {
            registerDeviceListener();
            if (!device.isChannelConnecting(0)) {
                device.getChannelStatus(0);
            }
        }
    }

    /**
     * Runs on the VirtualChannel thread; message 10 runs a full send, 11 sends a single block and
     * 102 reports success.
     */
    private class ChannelHandler extends Handler {

        public ChannelHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    sendFile();
                    break;
                case 11:
                    Bundle bundle = msg.getData();
                    // The index travels in the bundle under msg_buffer_index; when it is absent,
                    // -1 makes resendPackage do nothing.
                    int index = bundle.getInt("msg_buffer_index", -1);
                    resendPackage(index);
                    break;
                // Sent by sendFile after its loop, so onResult(true) runs on this handler thread.
                case 102:
                    if (callback != null) {
                        callback.onResult(true);
                    }
                    break;

            }
        }
    }

    /**
     * Non-null only from registration until the first terminal event or release().
     */
    private DispatchAdapter deviceListener = null;

    /**
     * Can be set after build(); it is read when a result arrives, so set it before start() to
     * receive the outcome.
     */
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Example: 5 becomes 2 and -1 becomes 0.
     */
    public void setPriority(int priority) {
        if (priority > 2) {
            priority = 2;
        } else if (priority < 0) {
            priority = 0;
        }
        this.priority = priority;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    /**
     * Success is reported on the VirtualChannel handler thread, and failure on whatever thread the
     * device uses to call onControl.
     */
    public interface Callback2 {
        void onResult(boolean success);
    }
}
