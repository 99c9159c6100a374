/*
 * Sends the user's Wi-Fi SSID and then password to a device as checksummed Bluetooth packets and
 * waits for a status reply. A background thread sets NO_RESPONSE and runs sendChunks for each
 * string, which splits it into 14-byte payloads framed by buildPacket. BluetoothConfigReceiver
 * validates replies, fails the task on a failure status, and on success gathers a possibly
 * multi-packet device ID, fills setupInfo from it and completes.
 */
package com.dalvafen.device.task.bluetooth;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.bluetooth.BluetoothEventAdapter;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.utils.DeviceLog;

import java.io.UnsupportedEncodingException;

/**
 * 主动发包配网
 */
public class BluetoothWifiSetupTask extends BluetoothSetupTask {

    private DeviceSetupInfo setupInfo;

    public BluetoothWifiSetupTask(Context context, DeviceSetupTag setupTag, int stepNum) {
        super(context, setupTag, stepNum);
    }

    @Override
    protected BluetoothEventAdapter createReceiver() {
        return new BluetoothConfigReceiver();
    }

    @Override
    protected boolean prepare(Object... args) {
        // The base result is ignored; it always returns true. args[0] is cast but unused, and
        // args[1] must be the DeviceSetupInfo. A missing or mistyped argument is caught and leaves
        // setupInfo as it was, so a first call returns false.
        super.prepare(args);

        try {
            String keyword = (String) args[0];
            setupInfo = (DeviceSetupInfo) args[1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (setupInfo == null) {
            return false;
        }
        return true;
    }

    @Override
    protected void onStart() {
        sendWifiInfo();
    }

    @Override
    protected int getTaskId() {
        return 1285744;
    }

    private void sendWifiInfo() {
        // Sending runs off the calling thread because sendChunks sleeps 800 ms after each packet.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setState(TaskStateHelper.BLUETOOTH.NO_RESPONSE);

                sendChunks(true, setupInfo.getUserWifi().getSSID());

                sendChunks(false, setupInfo.getUserWifi().getPassword());
            }
        }).start();
    }

    /**
     * 依次发送分包的数据
     *
     * @param isSSID 若发送数据类型为SSID，则 true ; 若发送数据类型为PASS，则 false
     * @param dataStr WIFI的SSID或密码 字符串
     * @return 所有数据发送成功，返回 true
     */
    private boolean sendChunks(boolean isSSID, String dataStr) {
        byte[] data = dataStr.getBytes();
        // packetNum is the ceiling of length/14: 30 bytes give 2 full packets plus 1 for the
        // 2-byte rest, so payloads of 14, 14 and 2. An empty string gives 0 packets, sends nothing
        // and returns true.
        int packetNum = data.length / 14;
        if (data.length % 14 != 0) {
            packetNum ++;
        }

        byte[] packet;
        for (int i = 0; i < packetNum; i++) {
            packet = buildPacket(isSSID, data, packetNum,  i);
            // The first failed send sets SEND_FAILED, reports an error and returns false, so the
            // remaining packets are not sent; an interrupted sleep is ignored.
            if (!bluetoothManager.sendBytes(packet)) {
                setState(TaskStateHelper.BLUETOOTH.SEND_FAILED);
                requestError(null);
                return false;
            } else {
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                }
            }
        }
        return true;
    }

    /**
     * 生成面板分包数据包内容
     *
     * @param isSSID 若是SSID : true ; 若是PASS : false
     * @param data 原始数据
     * @param packetNum 总共包数
     * @param currentIndex 当前包的序号，（注意！数组下表从0开始，最小值为 0）
     * @return 生成的蓝牙分包数据
     */
    private byte[] buildPacket(boolean isSSID, byte[] data, int packetNum, int currentIndex) {
        byte typeWifi = 0x01;
        byte typePass = 0x02;
        int len = 14;
        int offset = 14 * currentIndex;
        // Frame is header 0xA0, type (1 SSID, 2 password), total count, 1-based index, payload
        // length, payload, checksum, so length is payload plus 6. For 20 bytes at index 1: offset
        // 14, 6 bytes remain, packet is 12 bytes.
        byte[] packet = new byte[data.length - offset > len ?  6+ len : 6 + data.length - offset];
        packet[0] = (byte) 0xA0;
        packet[1] = isSSID ? typeWifi : typePass;
        // A single-packet string is sent with count 0 rather than 1.
        packet[2] = packetNum > 1 ? (byte) packetNum : 0;
        packet[3] = (byte) (currentIndex+1);
        packet[4] = (byte)(data.length - offset > len ? len : data.length - offset);
        System.arraycopy(data, offset, packet, 5, packet[4]);
        // The checksum is the negation of the byte sum of everything before it, so a packet's
        // bytes add to 0 mod 256; a sum of 0x3C gives a final byte of 0xC4.
        byte sum = 0x00;
        for (int i = 0; i < packet.length-1; i++) {
            sum += packet[i];
        }
        packet[packet.length - 1] = (byte)(0 - sum);
        return packet;
    }

    /**
     * 数据接收类
     */
    private class BluetoothConfigReceiver extends BluetoothEventAdapter {
        /**
         * isConfigSuccess becomes true once a complete ID yields a token, after which success
         * packets skip ID handling; deviceIDBuff and deviceIDIndex accumulate ID payload across
         * packets, up to 20 bytes.
         */
        private boolean isConfigSuccess = false;
        private byte[] deviceIDBuff = null;
        private int deviceIDIndex = 0;

        /**
         * Status 0 is accepted without a checksum. Otherwise data[5] is the payload length and the
         * checksum at data[5]+6 covers bytes 0 to data[5]+5, so data[5]=4 needs at least 11 bytes.
         * The bound uses data.length, not the len passed to onDataReceived.
         */
        private boolean checkPacket(byte[] data) {
            if (data == null
                    || data.length < 8
                    || data[0] != (byte)0xB0) {
                return false;
            }
            if (data[1] == 0x00) {
                return true;
            }
            if (data[5] < 0 || data[5] + 6 >= data.length) {
                return false;
            }
            byte sum = 0x00;
            for (int i = 0; i < data[5]+6; i++) {//求和
                sum += data[i];
            }
            return (byte)(0 - sum) == data[data[5]+6];
        }

        private void handleIdPacket(byte[] data) {
            // Only packets whose data[2] is 4 carry ID bytes, with the payload starting at offset
            // 6.
            if (data[2] != 0x04) {
                DeviceLog.log("MyTaskSendWifiInfoByBT", "onDataReceived: --> 非ID包");
                return;
            }
            if (deviceIDIndex == 0 && deviceIDBuff == null) {
                deviceIDBuff = new byte[20];
            }
            //分包 包编号
            byte startNum = data[3];
            //分包 总包数
            byte totalPackets = data[4];
            //分包 ID长度
            byte lenTemp = data[5];

            // Rejects negative lengths, lengths running past the packet, and any fragment that
            // would overflow the 20-byte buffer, leaving the buffer unchanged.
            if (lenTemp < 0 || lenTemp > data.length - 6
                    || deviceIDIndex + lenTemp > deviceIDBuff.length) {
                DeviceLog.log("MyTaskSendWifiInfoByBT",
                        "onDataReceived: --> ID包长度无效");
                return;
            }
            System.arraycopy(data, 6, deviceIDBuff, deviceIDIndex, lenTemp);
            deviceIDIndex += lenTemp;

            // Parsing happens when the total is 0 or 1, or the packet number equals the total. A
            // single-packet reply, or the last of several, completes the ID.
            boolean canParse = totalPackets <= 1 || startNum == totalPackets;
            if (!canParse) {
                DeviceLog.log("MyTaskSendWifiInfoByBT",
                        "onDataReceived: --> 配网成功，ID包不完整");
                return;
            }
            try {
                String deviceUUID = new String(deviceIDBuff, 0, deviceIDIndex, "utf-8");
                String eid = TokenUtils.parseToken(deviceUUID);
                isConfigSuccess = !TextUtils.isEmpty(eid);
                if (isConfigSuccess) {
                    DeviceLog.log("MyTaskSendWifiInfoByBT",
                            "onDataReceived: --> 配网成功，ID包完整，ID:" + deviceUUID + ", " + eid);
                    setupInfo.setEseeId(eid);
                    // The device id drops the first three characters of the decoded ID, while the
                    // serial keeps it whole.
                    setupInfo.setDeviceId(deviceUUID.substring(3));
                    setupInfo.setSerialId(deviceUUID);
                    setupInfo.setDevicePassword("");

                    requestComplete(null, true);
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                //解析ID失败
            }
            // Reached when the token is empty or decoding fails; the task still completes, but
            // setupInfo is not filled from the ID.
            DeviceLog.log("MyTaskSendWifiInfoByBT",
                    "onDataReceived: --> 配网成功，ID包不完整，ID不完整");
            requestComplete(null, true);
        }

        @Override
        public void onDataReceived(byte[] data, int len) {
            if (!mIsRunning) {
                return;
            }

            if (!checkPacket(data)) {
                return;
            }

            // Status 1 means success and 0 failure; other status values that pass checkPacket are
            // ignored.
            if (data[1] == 0x01) {
                DeviceLog.log("MyTaskSendWifiInfoByBT",
                        "onDataReceived: --> 配网成功", true);
                setState(TaskStateHelper.BLUETOOTH.RECEIVED);
                if (!this.isConfigSuccess) {
                    handleIdPacket(data);
                }
            } else if (data[1] == 0){
                DeviceLog.log("MyTaskSendWifiInfoByBT", "onDataReceived: --> 配网失败", true);
                setState(TaskStateHelper.BLUETOOTH.CONFIG_FAILED);
                requestError(null);
            }
        }
    }
}
