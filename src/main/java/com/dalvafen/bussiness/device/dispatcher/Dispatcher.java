/*
 * Takes device events arriving through EventSink and forwards each to the registered
 * DispatchListeners whose event mask has the matching bit. Play status, interception and control
 * codes 17 or 12 and below use bit 1; messages use bit 8; every other event, including other
 * control codes, uses bit 2. When the device has no id of its own, incoming channel numbers are
 * first translated to a channel position by findRecordIndex. Because the listener list is a
 * CopyOnWriteArrayList, listeners can be added or removed while a dispatch loop runs, and each
 * loop iterates over a snapshot.
 */
package com.dalvafen.bussiness.device.dispatcher;

import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 接收设备发出的消息并处理和响应
 */
public class Dispatcher implements EventSink {

    /**
     * Source of channel lookups and the DeviceInstance passed to listeners.
     */
    private DeviceInstance device;

    private final List<DispatchListener>listeners = new CopyOnWriteArrayList<>();

    /**
     * Set to true in the constructor and not changed here; isActive returns it.
     */
    private boolean active;

    public Dispatcher(DeviceInstance deviceInstance){
        this.active = true;
        this.device = deviceInstance;
    }

    // Looks up the channel whose device id and config id match; otherwise the given index is kept
    private int findRecordIndex(String deviceId, int channelIndex){
        if (device != null) {
            int index = 0;
            DeviceController controller;
            // Walks channels from index 0 until getChannel returns null; e.g. if channel 2 has the
            // given device id and config id 5, an input of 5 becomes 2.
            while ((controller = device.getChannel(index)) != null) {
                if (deviceId.equals(controller.getDeviceId())
                        && controller.getConfigId() == channelIndex) {
                    channelIndex = index;
                    break;
                }
                index++;
            }
        }
        return channelIndex;
    }

    private boolean hasFlag(DispatchListener listener, int flag){
        // True when the mask shares any bit with flag; e.g. mask 3 passes flags 1 and 2 but not 8.
        return (listener.getEventMask() & flag) > 0;
    }

    @Override
    public void onLocation(long timeMs, double latitude, double longitude, double altitude){
        for (DispatchListener listener : listeners) {
            if (hasFlag(listener, 2)){
                listener.onLocation(timeMs, latitude, longitude, altitude);
            }
        }
    }

    @Override
    public void onMessage(String msg, int type, int msgId){
        for (DispatchListener listener : listeners) {
            if (hasFlag(listener, 8)){
                listener.onMessage(msg, type, msgId);
            }
        }
    }

    @Override
    public void onStreamInfo(String deviceId, int channelIndex, int emptyChannel, int flag) {
        // Translation also runs when there is no device, in which case findRecordIndex leaves the
        // index unchanged.
        if (device == null || device.getDeviceId() == null) {
            channelIndex = findRecordIndex(deviceId, channelIndex);
        }
        for (DispatchListener listener : listeners) {
            if (hasFlag(listener, 2)) {
                // emptyChannel and flag reach listeners in the width and height positions of
                // DispatchListener.onStreamInfo.
                listener.onStreamInfo(channelIndex, emptyChannel, flag);
            }
        }
    }

    @Override
    public void onPlayStatus(String deviceId, int status, int channelIndex){
        // Devices without an id get their channel translated; otherwise an index at or past
        // getChannelCount drops the event, e.g. index 4 on a 4-channel device.
        if (device.getDeviceId() == null) {
            channelIndex = findRecordIndex(deviceId, channelIndex);
        }else if (channelIndex >= device.getChannelCount()){
            return;
        }

        for (DispatchListener listener : listeners) {
            if (hasFlag(listener, 1)){
                listener.onPlayStatus(device, status, channelIndex);
            }
        }
    }

    @Override
    public void onRecordStatus(int statusCode, int success){
        for (DispatchListener listener : listeners) {
            if (hasFlag(listener, 2)){
                // statusCode fills the listener's channelIndex argument and success its status
                // argument.
                listener.onRecordStatus(device, statusCode, success);
            }
        }
    }

    @Override
    public void onNotice(String msg, int type, int id){
        for (DispatchListener listener : listeners) {
            if (hasFlag(listener, 2)){
                listener.onNotice(msg, type, id);
            }
        }
    }

    @Override
    public void onFrame(float bright, float contrast, float saturation, float hue,
                        float acutance, float denoise, byte[] data, int width, int height){
        for (DispatchListener listener : listeners) {
            if (hasFlag(listener, 2)){
                listener.onFrame(bright, contrast, saturation, hue, acutance, denoise, data, width, height);
            }
        }
    }

    @Override
    public void onSwitchMode(int channelIndex, int oldMode, int newMode){
        for (DispatchListener listener : listeners) {
            if (hasFlag(listener, 2)){
                listener.onSwitchMode(channelIndex, oldMode, newMode);
            }
        }
    }

    @Override
    public void onProgress(String deviceId, int progress, int channelIndex){
        // Translation only; unlike onPlayStatus there is no channel-count check here.
        if (device.getDeviceId() == null) {
            channelIndex = findRecordIndex(deviceId, channelIndex);
        }
        for (DispatchListener listener : listeners) {
            if (hasFlag(listener, 2)){
                listener.onProgress(progress, channelIndex);
            }
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void onSeek(int channelIndex, int offset){
        for (DispatchListener listener : listeners) {
            if (hasFlag(listener, 2)){
                listener.onSeek(channelIndex, offset);
            }
        }
    }

    @Override
    public void onTimeChanged(String deviceId, long timeMs, int position) {
        if (device.getDeviceId() == null) {
            position = findRecordIndex(deviceId, position);
        }

        for (DispatchListener listener : listeners) {
            if (hasFlag(listener, 2)){
                listener.onTimeChanged(timeMs, position);
            }
        }
    }

    @Override
    public boolean onInterceptRequest(String tag, int position, int status){
        boolean intercepted = false;
        // Every bit-1 listener is asked even after one returns true, so each sees the request; the
        // result is true if any of them returned true.
        for (DispatchListener listener : listeners) {
            if (hasFlag(listener, 1)
                    && listener.onInterceptRequest(device, position, status)){
                intercepted = true;
            }
        }
        return intercepted;
    }

    @Override
    public void onControl(String tag, int status, int position) {
        // Same translation and out-of-range drop as onPlayStatus.
        if (device.getDeviceId() == null) {
            position = findRecordIndex(tag, position);
        }else if (device.getChannelCount() <= position){
            return;
        }

        for (DispatchListener listener : listeners) {
            // Codes 17 and 12 or below go only to bit-1 listeners, any other code only to bit-2
            // listeners; e.g. 13 goes to bit 2. status fills the listener's channelIndex argument
            // and position its code argument.
            if (status == 17 || status <= 12) {
                if (hasFlag(listener, 1)){
                    listener.onControl(device, status, position);
                }
            }else if (hasFlag(listener, 2)){
                listener.onControl(device, status, position);
            }
        }
    }

    public boolean hasListeners(){
        return !listeners.isEmpty();
    }

    public void addListener(DispatchListener listener) {
        // Duplicates, judged by equals, are skipped so a listener receives each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clearListeners(){
        listeners.clear();
    }

    public void removeListener(DispatchListener listener) {
        listeners.remove(listener);
    }
}
