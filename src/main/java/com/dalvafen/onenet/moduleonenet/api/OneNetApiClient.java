/*
 * Builds requests for the cloud video platform's IPC endpoints and queues them through
 * JAHttpManager, so results reach the caller only through its ResponseCallback. getInstance lazily
 * creates one shared client with double-checked locking, and the client keeps no other state. Each
 * public method formats a URL from the device ID and fixed qos/type query flags, optionally builds
 * a JSON body, and then calls one of three private senders. The senders differ only in the body
 * they attach: none, JSON text or raw bytes. Channel numbers arrive zero-based and are sent
 * one-based.
 */
package com.dalvafen.onenet.moduleonenet.api;

import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.RequestBuilder;
import com.dalvafen.http.http.response.ResponseCallback;

public class OneNetApiClient {

    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed instance.
     */
    private static volatile OneNetApiClient sInstance;

    private OneNetApiClient() {

    }

    public static OneNetApiClient getInstance() {
        // The first check skips locking once the client exists. The second check, inside the lock,
        // stops two threads that both saw null from each creating a client.
        if (sInstance == null) {
            synchronized (OneNetApiClient.class) {
                if (sInstance == null) {
                    sInstance = new OneNetApiClient();
                }
            }
        }

        return sInstance;
    }

    /**
     * The developer key is attached to every request through setApiKey. No body is set here, and
     * the built request goes to enqueueCommon, so the outcome is delivered only through the
     * callback.
     */
    private void sendGetRequest(String url, String key, ResponseCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.setApiKey(key);
        builder.setUrl(url);
        JAHttpManager.getInstance().enqueueCommon(builder.build(), callback);
    }

    /**
     * Same as sendGetRequest, but the JSON text is attached as built by the caller, without
     * validation or escaping.
     */
    private void sendPostRequest(String url, String key, String json, ResponseCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.setApiKey(key);
        builder.setUrl(url);
        builder.postJson(json);
        JAHttpManager.getInstance().enqueueCommon(builder.build(), callback);
    }

    /**
     * The byte array is attached through postBytes exactly as given.
     */
    private void sendBinaryPostRequest(String url, String key, byte[] data, ResponseCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.setApiKey(key);
        builder.setUrl(url);
        builder.postBytes(data);
        JAHttpManager.getInstance().enqueueCommon(builder.build(), callback);
    }

    /**
     * 【查询直播播放地址】
     *
     * @param key              开发者的key
     * @param device           设备ID
     * @param channelId        通道号，0为第1通道，1=第2通道以此类推
     * @param responseCallback 结果回调
     */
    public void queryPlayAddress(String key, String device, int channelId, ResponseCallback responseCallback) {
        // channelId 0 becomes channel_id=1. protocol_type and timeout are fixed at 0 and -1 for
        // every call.
        String url = String.format("https://api-video.heclouds.com:8443/ipc/video/play_address?device_id=%s&channel_id=%d&protocol_type=0&timeout=-1", device, channelId + 1);
        sendGetRequest(url, key, responseCallback);
    }

    /**
     * 【分页查询指定时间段的录像文件】
     * cmdId=10
     *
     * @param key              开发者的key
     * @param device           设备ID
     * @param channelId        通道号，0为第1通道，1=第2通道以此类推
     * @param responseCallback 结果回调
     */
    public void queryRecordPage(
            String key, String device, int channelId, String startTime, String endTime, int page, int pageSize, ResponseCallback responseCallback
    ) {
        // The qos and type flags vary by method. type is 0 for the cmdId JSON commands and 1 for
        // the onenet_cmd bodies and raw bytes. qos is 1 here and in sendRemoteProto and
        // sendChannelCommand, and 0 in the others.
        String url = String.format("https://api-video.heclouds.com:8443/ipc/video/cmds?device_id=%s&qos=%d&type=%d", device, 1, 0);
        // Values are substituted with String.format and not escaped, so startTime and endTime must
        // not contain quotes or backslashes. For example, channelId 0, page 1 and pageSize 20 give
        // "channel_id":1, "page":1 and "per_page":20.
        String json = String.format("{\n" +
                "   \"cmdId\":10, \n" +
                "   \"type\":\"video\",\n" +
                "    \"cmd\":{\n" +
                "        \"warn_type\":0,\n" +
                "        \"channel_id\":%d,\n" +
                "        \"start_time\":\"%s\",\n" +
                "        \"end_time\":\"%s\",\n" +
                "        \"page\":%d,\n" +
                "        \"per_page\":%d\n" +
                "    }\n\n" +
                "}", channelId + 1, startTime, endTime, page, pageSize);
        sendPostRequest(url, key, json, responseCallback);
    }

    /**
     * 【查询设备状态】
     *
     * @param key              开发者的key
     * @param device           设备ID
     * @param responseCallback 结果回调
     */
    public void queryDeviceStatus(String key, String device, ResponseCallback responseCallback) {
        // The device ID goes into the query string as-is, without URL encoding.
        String url = String.format("https://api-video.heclouds.com:8443/ipc/video/device/QryDevStatus?devIds=%s", device);
        sendGetRequest(url, key, responseCallback);
    }

    /**
     * 【云台控制】
     * cmdId=7
     *
     * @param key              开发者的key
     * @param device           设备ID
     * @param channelId        通道号，0为第1通道，1=第2通道以此类推
     * @param stop             停止标志
     * @param command          云台控制命令
     * @param speed            云台转动速度
     * @param responseCallback 结果回调
     */
    public void sendPtzControl(String key, String device, int channelId, int stop, int command, int speed, ResponseCallback responseCallback) {
        String url = String.format("https://api-video.heclouds.com:8443/ipc/video/cmds?device_id=%s&qos=%d&type=%d", device, 0, 0);
        // stop, command and speed are written unchanged as integers; only the channel is shifted
        // by one.
        String json = String.format("{\n" +
                "   \"cmdId\":7, \n" +
                "   \"type\":\"video\",\n" +
                "    \"cmd\":{\n" +
                "        \"channel_id\":%d,\n" +
                "        \"stop\":%d,\n" +
                "        \"cmd\":%d,\n" +
                "        \"speed\":%d\n" +
                "    }\n\n" +
                "}", channelId + 1, stop, command, speed);
        sendPostRequest(url, key, json, responseCallback);
    }

    /**
     * 【发送透传数据包】
     * onenet_cmd=3
     * @param key              开发者的key
     * @param device           设备ID
     * @param protobuf         透传数据
     * @param responseCallback 结果回调
     */
    public void sendRemoteProto(String key, String device, String protobuf, ResponseCallback responseCallback) {
        String url = String.format("https://api-video.heclouds.com:8443/ipc/video/cmds?device_id=%s&qos=%d&type=%d", device, 1, 1);
        // protobuf is inserted unquoted, so it must already be valid JSON value text. For example,
        // {"a":1} gives {"onenet_cmd":3, "remote_proto":{"a":1}}.
        String json = String.format("{\"onenet_cmd\":%d, \"remote_proto\":%s}", 3, protobuf);
        sendPostRequest(url, key, json, responseCallback);
    }

    /**
     * 【发送二进制数据包】
     * @param key              开发者的key
     * @param device           设备ID
     * @param data             二进制数据包
     * @param responseCallback 结果回调
     */
    public void sendBinaryCommand(String key, String device, byte[] data, ResponseCallback responseCallback) {
        // The bytes are posted unmodified, with qos=0 and type=1 in the URL.
        String url = String.format("https://api-video.heclouds.com:8443/ipc/video/cmds?device_id=%s&qos=%d&type=%d", device, 0, 1);
        sendBinaryPostRequest(url, key, data, responseCallback);
    }

    /**
     * 【发送通道命令】
     * onenet_cmd=1
     *
     * @param key              开发者的key
     * @param device           设备ID
     * @param channelId        通道号，0为第1通道，1=第2通道以此类推
     * @param responseCallback 结果回调
     */
    public void sendChannelCommand(String key, String device, int channelId, ResponseCallback responseCallback) {
        String url = String.format("https://api-video.heclouds.com:8443/ipc/video/cmds?device_id=%s&qos=%d&type=%d", device, 1, 1);
        // For example, channelId 2 produces {"onenet_cmd":1, "channel":3}.
        String json = String.format("{\"onenet_cmd\":%d, \"channel\":%d}", 1, channelId + 1);
        sendPostRequest(url, key, json, responseCallback);
    }

    /**
     * 【发送简单命令】
     * onenet_cmd=2
     *
     * @param key              开发者的key
     * @param device           设备ID
     * @param responseCallback 结果回调
     */
    public void sendSimpleCommand(String key, String device, ResponseCallback responseCallback) {
        String url = String.format("https://api-video.heclouds.com:8443/ipc/video/cmds?device_id=%s&qos=%d&type=%d", device, 0, 1);
        // The body is always {"onenet_cmd":2}; only the device in the URL changes between calls.
        String json = String.format("{\"onenet_cmd\":%d}", 2);
        sendPostRequest(url, key, json, responseCallback);
    }

    /**
     * 【设置视频等级】
     * cmdId=6
     *
     * @param key              开发者的key
     * @param device           设备ID
     * @param channelId        通道号，0为第1通道，1=第2通道以此类推
     * @param response         视频等级
     * @param responseCallback 结果回调
     */
    public void sendVideoLevel(String key, String device, int channelId, int response, ResponseCallback responseCallback) {
        String url = String.format("https://api-video.heclouds.com:8443/ipc/video/cmds?device_id=%s&qos=%d&type=%d", device, 0, 0);
        // The level comes from the parameter named response and is written unchanged.
        String json = String.format("{\n" +
                "   \"cmdId\":6, \n" +
                "   \"type\":\"video\",\n" +
                "    \"cmd\":{\n" +
                "        \"channel_id\":%d,\n" +
                "        \"level\":%d\n" +
                "    }\n\n" +
                "}", channelId + 1, response);
        sendPostRequest(url, key, json, responseCallback);
    }
}
