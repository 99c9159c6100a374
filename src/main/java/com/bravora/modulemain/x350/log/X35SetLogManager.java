/*
 * Reports device setting changes in the background. upload queues a task that reads a
 * SettingOption's inner option, device and settings JSON through reflection. The task flattens
 * that JSON into a path string and sends it as an X35DevSettingLog. The reflected Field objects
 * are looked up on first use and cached in the singleton for later tasks. Any exception in a task
 * is printed and dropped, so callers get neither a result nor an error.
 */
package com.bravora.modulemain.x350.log;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.base.SettingOption;
import com.dalvafen.bussiness.device.option.base.BaseOption;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class X35SetLogManager {

    private static final String TAG = "X35SetLogManager";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile X35SetLogManager instance;

    private final ThreadPoolExecutor mPoolExecutor;

    private Field mDeviceField;
    private Field mOptionField;
    private Field mSettingOptionObjField;

    private X35SetLogManager() {
        // Once five threads are busy, further tasks wait in the unbounded deque; idle threads
        // above the core size end after 20 seconds.
        mPoolExecutor = new ThreadPoolExecutor(5, 5 * 5,
                20L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>());
    }

    public static X35SetLogManager getInstance() {
        if (instance == null) {
            synchronized (X35SetLogManager.class) {
                if (instance == null) {
                    instance = new X35SetLogManager();
                }
            }
        }
        return instance;
    }

    public void upload(final SettingOption option) {
        // Returns at once; the option is read later on a pool thread, so what is logged is its
        // state at that time.
        mPoolExecutor.execute(() -> safeUpload(option));
    }

    private void safeUpload(final SettingOption option) {
        try {
            handleUpload(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleUpload(final SettingOption option) throws Exception {
        // The fields are resolved once and reused; mOption is declared in the superclass of the
        // looked-up class, and mSettingOptionObj in that class itself.
        if (mOptionField == null || mSettingOptionObjField == null) {
            Class<?> clazz = Class.forName("com.dalvafen.bussiness.device.option.base.c");
            mOptionField = clazz.getSuperclass().getDeclaredField("mOption");
            mOptionField.setAccessible(true);
            mSettingOptionObjField = clazz.getDeclaredField("mSettingOptionObj");
            mSettingOptionObjField.setAccessible(true);
        }
        if (mDeviceField == null) {
            Class<?> optionClazz = Class.forName("com.dalvafen.bussiness.device.option.base.d");
            mDeviceField = optionClazz.getDeclaredField("mDevice");
            mDeviceField.setAccessible(true);
        }

        // A null inner option, device or settings JSON ends the task without a log.
        BaseOption baseOption = (BaseOption) mOptionField.get(option);
        if (baseOption == null) {
            return;
        }

        DeviceInstance device = (DeviceInstance) mDeviceField.get(baseOption);
        if (device == null) {
            return;
        }

        JSONObject originObj = (JSONObject) mSettingOptionObjField.get(option);
        if (originObj == null) {
            return;
        }
        // Works on a copy parsed from the JSON text, so removing ChannelManager in toPath leaves
        // the option's own object unchanged.
        JSONObject optionObj = new JSONObject(originObj.toString());
        // 设备的信息
        device.getDeviceInfo();
        String devId = device.getDeviceId();
        String devVersion = baseOption.getFirmwareVersion(-1);
        String devModel = baseOption.getModel(-1);
        String path = toPath(optionObj);
        new X35DevSettingLog()
                .devId(devId)
                .devFwVersion(devVersion)
                .devModel(devModel)
                .path(path)
                .upload();
    }

    /**
     * Example: {"IPCam":{"ChannelManager":{"ChannelList":2},"Motion":{"Enable":true}}} sets
     * channel to 2, drops ChannelManager and returns ["IPCam:Motion:Enable:true:2"]; an empty
     * object returns [].
     */
    private String toPath(final JSONObject obj) throws Exception {
        int channel = -1;
        boolean hasIpc = obj.has("IPCam");
        if (hasIpc) {
            JSONObject ipcObj = obj.getJSONObject("IPCam");
            boolean hasChannel = ipcObj.has("ChannelManager");
            if (hasChannel) {
                JSONObject channelObj = ipcObj.getJSONObject("ChannelManager");
                boolean hasChannelList = channelObj.has("ChannelList");
                if (hasChannelList) {
                    // ChannelList must be numeric; otherwise getInt throws and safeUpload abandons
                    // the whole upload.
                    channel = channelObj.getInt("ChannelList");
                }
                // 删除ChannelManager
                ipcObj.remove("ChannelManager");
                obj.put("IPCam", ipcObj);
            }
        }
        StringBuilder sb = new StringBuilder("[");
        sb.append(toPath(obj, "\"", channel));
        // A length above 2 means at least one entry was written, so the comma left by the last
        // entry is cut.
        if (sb.length() > 2) {
            sb.delete(sb.length()-1, sb.length());
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Walks the keys depth first and emits one quoted entry per leaf: pre plus key, then :value
     * for scalars, then :channel when a channel was found, each followed by a quote and a comma.
     */
    private String toPath(final JSONObject obj, final String pre, final int channel) throws Exception {
        Iterator<String> keys = obj.keys();
        StringBuilder sb = new StringBuilder();
        while (keys.hasNext()) {
            String key = keys.next();
            final Object object = obj.get(key);
            if (object instanceof JSONObject) {
                // The nested object's keys get this key in their prefix; later siblings keep pre.
                sb.append(toPath((JSONObject) object, pre + key + ':', channel));
            } else if (object instanceof JSONArray) {
                // 数组跳过
                sb.append(pre);
                sb.append(key);
                if (channel != -1) {
                    sb.append(':');
                    sb.append(channel);
                }
                sb.append("\",");
            } else {
                sb.append(pre);
                sb.append(key);
                sb.append(":");
                sb.append(object);
                if (channel != -1) {
                    sb.append(':');
                    sb.append(channel);
                }
                sb.append("\",");
            }
        }
        return sb.toString();
    }

}
