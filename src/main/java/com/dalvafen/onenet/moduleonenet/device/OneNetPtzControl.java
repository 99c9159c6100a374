/*
 * Controls the pan, tilt, zoom and cruise features of a OneNet camera through the PtzController
 * interface. Movement, zoom, iris and self-check actions go through sendCommand, which takes the
 * master key and OneNet id from the device info and posts a type, command and speed triple through
 * OneNetApiClient. Speed, zoom ratio, cruise, template turn, auto return and auto tracking are
 * instead written as DeviceOptionEditor edits committed on the bound DeviceController, so
 * setDevice has to run before any of these. The pending flag tracks an auto scan from
 * startAutoScanCommand, and pan, tilt and calibrate clear it through cancelPending, which notifies
 * the PtzListener. Reverse flags are kept per device id as JSON in HabitCache, and the preset
 * methods report that there are no presets.
 */
package com.dalvafen.onenet.moduleonenet.device;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.bussiness.device.ptz.PtzCallback;
import com.dalvafen.bussiness.device.ptz.PtzController;
import com.dalvafen.bussiness.device.ptz.PtzListener;
import com.dalvafen.bussiness.device.ptz.PtzPreset;
import com.dalvafen.bussiness.device.ptz.PresetChangeListener;
import com.dalvafen.bussiness.device.ptz.PresetLoadListener;
import com.dalvafen.bussiness.pojo.PTZReverseListInfo;
import com.dalvafen.http.http.response.ResponseCallback;
import com.dalvafen.onenet.moduleonenet.api.OneNetApiClient;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OneNetPtzControl implements PtzController {
    private DeviceController baseDevice;

    /**
     * When set, tiltUp and tiltDown swap the codes they send (13 and 14); saved with the device
     * entry by saveReverseState.
     */
    private boolean horizontalReversed;
    /**
     * When set, panLeft and panRight swap the codes they send (11 and 12); saved with the device
     * entry by saveReverseState.
     */
    private boolean verticalReversed;
    /**
     * Cached preset position; -1 means not yet read, so getSpeed() loads it lazily from the
     * device options.
     */
    private int position = -1;
    /**
     * True only from startAutoScanCommand until stop, clearPending, cancelPending or the next
     * sendCommand resets it.
     */
    private boolean pending;
    /**
     * Null until setZoom or updateZoom stores a value; getZoom reports 1 while it is null.
     */
    private Float zoomLevel;
    private PtzListener ptzListener;

    @Override
    public void setDevice(DeviceController controller) {
        baseDevice = controller;
    }

    @Override
    public void onPtzStop() {

    }

    @Override
    public void stop() {
        // Cleared directly rather than through cancelPending, so stopping does not fire
        // onAutoScanCancelled.
        pending = false;
        sendCommand(1, 0, getSpeed());
    }

    @Override
    public void startAutoScanCommand() {
        sendCommand(0, 22, getSpeed());
        // Set after sending because sendCommand itself resets pending to false; setting it first
        // would be undone at once.
        pending = true;
    }

    @Override
    public void stopAutoScan() {

    }

    @Override
    public void stopAuto(int areaCount) {

    }

    /**
     * Writes positionId as the PTZ speed through an asynchronous option edit and returns the
     * commit result, or -1 when the device has no options. Without a callback (the setSpeed path)
     * the cached speed changes at once; with a callback, dispatchResult caches it only when the
     * response type is 0. A delay of 0 or more is passed to setChannel after withChannel, so delay
     * 2 commits on channel 2, while a negative delay keeps the channel chosen by withChannel.
     */
    @Override
    public int commitSpeed(final int positionId, int delay, final OptionCallback callback) {
        if(null == callback) {
            position = positionId;
        }
        if (null == baseDevice.getOptions()) {
            return -1;
        }
        DeviceOptionEditor optionEditor = baseDevice.getOptions().newEditor();
        optionEditor.withAuth();
        optionEditor.withChannel();
        optionEditor.setPtzSpeed(positionId);
        optionEditor.setSync(false);
        optionEditor.setCallback((deviceInstance, responseType, clientType, result) ->
                dispatchResult(callback, positionId, deviceInstance, responseType, clientType, result));
        if (delay >= 0) {
            optionEditor.setChannel(delay);
        }
        return optionEditor.commit();
    }

    @Override
    public void setSpeed(int position, int delay) {
        commitSpeed(position, delay, null);
    }

    @Override
    public int getPresetStatus(int position) {
        return 0;
    }

    @Override
    public void startAutoScan() {
        startAutoScanCommand();
    }

    @Override
    public void panLeft() {
        cancelPending();
        // With verticalReversed set, left sends code 12 instead of 11; cancelPending runs first so
        // an auto scan is reported as cancelled before the move.
        if (verticalReversed) {
            sendCommand(0, 12, getSpeed());
        } else {
            sendCommand(0, 11, getSpeed());
        }
    }

    /**
     * Needs a bound device with options on the first call. If the device reports no speed it
     * returns 6 without caching it, so the option is read again next time; a reported speed such
     * as 4 is cached and returned from then on.
     */
    @Override
    public int getSpeed() {
        if (position == -1) {
            Integer p = baseDevice.getOptions().getPtzSpeed();
            if (p == null) {
                return 6;
            }
            position = p;
        }
        return position;
    }

    @Override
    public void panRight() {
        cancelPending();
        if (verticalReversed) {
            sendCommand(0, 11, getSpeed());
        } else {
            sendCommand(0, 12, getSpeed());
        }
    }

    @Override
    public void tiltUp() {
        cancelPending();
        // With horizontalReversed set, up sends 13 instead of 14.
        if (horizontalReversed) {
            sendCommand(0, 13, getSpeed());
        } else {
            sendCommand(0, 14, getSpeed());
        }
    }

    @Override
    public void tiltDown() {
        cancelPending();
        if (horizontalReversed) {
            sendCommand(0, 14, getSpeed());
        } else {
            sendCommand(0, 13, getSpeed());
        }
    }

    @Override
    public void zoomIn() {
        // Unlike pan and tilt, zoom and iris skip cancelPending: sendCommand still clears pending,
        // but the listener is not told that the auto scan stopped.
        sendCommand(0, 3, getSpeed());
    }

    @Override
    public void zoomOut() {
        sendCommand(0, 4, getSpeed());
    }

    @Override
    public void irisOpen() {
        sendCommand(0, 2, getSpeed());
    }

    @Override
    public void irisClose() {
        sendCommand(0, 1, getSpeed());
    }

    @Override
    public void setZoom(float zoom, boolean checkSupport) {
        // Does nothing unless the device reports zoom support. The editor commits asynchronously,
        // and zoomLevel is cached right after commit whatever the device later answers.
        if (baseDevice != null && baseDevice.getOptions() != null && baseDevice.getOptions().isZoomSupported()) {
            DeviceOptionEditor optionEditor = baseDevice.getOptions().newEditor();
            optionEditor.withAuth();
            optionEditor.withChannel();
            optionEditor.applyZoom();
            optionEditor.setZoomRatio(zoom);
            optionEditor.setSync(false);
            optionEditor.commit();
            zoomLevel = zoom;
        }
    }

    @Override
    public float getZoom() {
        if (baseDevice == null || baseDevice.getOptions() == null || !baseDevice.getOptions().isZoomSupported()) {
            return 0;
        }
        // refresh the cached zoom level from the device options
        updateZoom(0);
        return zoomLevel == null ? 1 : zoomLevel;
    }

    /**
     * A value of 1 or more is stored as the level unchanged, so updateZoom(2.5) caches 2.5. A
     * smaller value, such as the 0 that getZoom passes, reads the device's zoom ratio instead, and
     * a null or failing read leaves the level at 1. Without zoom support a value below 1 leaves
     * the cache unchanged.
     */
    @Override
    public void updateZoom(float zoomLevel) {
        if (Float.compare(1f, zoomLevel) <= 0) {
            this.zoomLevel = zoomLevel;
            return;
        }

        if (baseDevice != null && baseDevice.getOptions() != null && baseDevice.getOptions().isZoomSupported()) {
            Double value = null;
            try {
                value = baseDevice.getOptions().getZoomRatio(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.zoomLevel = value == null ? 1f : value.floatValue();
        }
    }

    @Override
    public void setAutoFocus(boolean isAutoFocus) {

    }

    @Override
    public PtzPreset getPresetByName(String name) {
        return null;
    }

    @Override
    public void onPtzStart() {

    }

    @Override
    public void setPtzListener(PtzListener callback) {
        this.ptzListener = callback;
    }

    @Override
    public void clearPending() {
        pending = false;
    }

    @Override
    public boolean isPending() {
        return pending;
    }

    @Override
    public void resetAll() {

    }

    /**
     * Same command numbers as the P2P connector's PTZ (33: self-check).
     */
    @Override
    public void calibrate() {
        cancelPending();
        // Calibration sends speed 0, not the cached speed.
        sendCommand(0, 33, 0);
    }

    @Override
    public boolean isPresetSupported() {
        return false;
    }

    @Override
    public boolean isVerticalReverse() {
        return verticalReversed;
    }

    @Override
    public void setVerticalReverse(boolean reversed) {
        // Persists only on a real change, so setting the same value again does not rewrite the
        // cache.
        if (this.verticalReversed != reversed) {
            verticalReversed = reversed;
            saveReverseState();
        }
    }

    @Override
    public boolean isHorizontalReverse() {
        return horizontalReversed;
    }

    @Override
    public void setHorizontalReverse(boolean reversed) {
        if (horizontalReversed != reversed) {
            horizontalReversed = reversed;
            saveReverseState();
        }
    }

    @Override
    public void releaseControl() {

    }

    @Override
    public void removePreset(int position) {

    }

    /**
     * Keeps one entry per device id inside a JSON list stored in HabitCache. It finds or appends
     * this device's entry, writes both current flags into it and saves the whole list back,
     * leaving other devices' entries untouched. An entry is created when the cache is empty, when
     * the parsed object has no list, or when the id is not in the list. Nothing is saved when the
     * device id is null.
     */
    private void saveReverseState() {
        String sn = baseDevice.getDeviceId();
        if (sn == null) {
            return;
        }
        String cache = HabitCache.getPtzCache();
        PTZReverseListInfo reverseListInfo;
        PTZReverseListInfo.PTZReverseInfo reverseInfo = null;
        if (TextUtils.isEmpty(cache)) {
            // 缓存为空，first create
            reverseListInfo = new PTZReverseListInfo();
            reverseInfo = new PTZReverseListInfo.PTZReverseInfo();
            reverseInfo.setEseeid(sn);
            List<PTZReverseListInfo.PTZReverseInfo> reverseInfoList = new ArrayList<>();
            reverseInfoList.add(reverseInfo);
            reverseListInfo.setList(reverseInfoList);
        } else {
            reverseListInfo = JsonUtils.getGson().fromJson(cache, PTZReverseListInfo.class);
            if (reverseListInfo.getList() != null) {
                for (PTZReverseListInfo.PTZReverseInfo reverse : reverseListInfo
                        .getList()) {
                    // 一个ESeeID对应一个
                    if (sn.equals(reverse.getEseeid())) {
                        reverseInfo = reverse;
                        break;
                    }
                }
                if (reverseInfo == null) {
                    reverseInfo = new PTZReverseListInfo.PTZReverseInfo();
                    reverseInfo.setEseeid(sn);
                    reverseListInfo.getList().add(reverseInfo);
                }
            } else {
                reverseInfo = new PTZReverseListInfo.PTZReverseInfo();
                reverseInfo.setEseeid(sn);
                List<PTZReverseListInfo.PTZReverseInfo> reverseInfoList = new ArrayList<>();
                reverseInfoList.add(reverseInfo);
                reverseListInfo.setList(reverseInfoList);
            }
        }
        // Every path above leaves reverseInfo set, so both flags are always written before saving.
        if (reverseInfo != null) {
            reverseInfo.setHorizontal(horizontalReversed);
            reverseInfo.setVertical(verticalReversed);
            HabitCache.setPtzCache(JsonUtils.getGson().toJson(reverseListInfo));
        }
    }

    /**
     * Posts one PTZ command for the device's config id. It clears pending before sending, so a
     * caller that starts an auto scan has to set the flag afterwards. The result is only parsed on
     * success, failures are dropped, and nothing reaches the caller.
     */
    public void sendCommand(int ptzType, int ptzCmd, int ptzPosition) {
        pending = false;
        Map<String, String> paramsMap = baseDevice.getInstance().getDeviceInfo().buildParams();
        OneNetApiClient.getInstance().sendPtzControl(paramsMap.get("key_master_key"),
                paramsMap.get("key_onenet_id"), baseDevice.getConfigId(), ptzType,
                ptzCmd, ptzPosition, new ResponseCallback() {
                    @Override
                    public void onSuccess(Call call, int handleId, Object responseBody) {
                        JSONObject resultJ = JSON.parseObject(responseBody.toString());
                        if (resultJ.getInteger("errno").intValue() == 0) {
                            resultJ.getJSONObject("data").getInteger("cmd_status").intValue();
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
    }

    @Override
    public void setSpeedLevel(int speedLevel) {

    }

    @Override
    public void setPresetName(String presetName) {

    }

    @Override
    public List<PtzPreset> getPresets() {
        return null;
    }

    @Override
    public String getCurrentPresetName() {
        return null;
    }

    @Override
    public PtzPreset getPreset(int position) {
        return null;
    }

    @Override
    public void setPresetMode(int presetMode) {

    }

    @Override
    public int getPresetCount() {
        return 0;
    }

    @Override
    public boolean hasPresets() {
        return false;
    }

    @Override
    public void clearPresets() {

    }

    @Override
    public void setPresetCallback(PtzCallback callback) {

    }

    /**
     * Notifies the listener only once per auto scan, because pending is false after the first
     * call, which makes later calls do nothing.
     */
    protected final void cancelPending() {
        if (pending) {
            pending = false;
            if (null != ptzListener) {
                ptzListener.onAutoScanCancelled(baseDevice.getDeviceId());
            }
        }
    }

    /**
     * The callback runs before the cache update, so getSpeed inside the callback still returns the
     * old speed. With a null callback nothing happens here because commitSpeed has already cached
     * the value.
     */
    private void dispatchResult(final OptionCallback callback, final int positionId, final DeviceInstance deviceInstance,
                               final int responseType, final int parametersId, final int result) {
        if (null != callback) {
            callback.onResult(deviceInstance, responseType, parametersId, result);
        }

        if(null != callback && 0 == responseType) {
            position = positionId;
        }
    }


    @Override
    public boolean isFocusZoom() {
        return false;
    }

    @Override
    public void setFocusZoom(boolean focusZoom) {
    }

    @Override
    public void setSource(String source) {
    }

    @Override
    public boolean isPresetsLoaded() {
        return false;
    }

    /**
     * OneNet devices keep no presets, so the listener is told at once that there are none.
     */
    @Override
    public void loadPresets(PresetLoadListener callback) {
        callback.onLoaded(false);
    }

    @Override
    public int generatePresetPosition() {
        return -1;
    }

    @Override
    public int setNewPresetPosition(int position) {
        return -1;
    }

    @Override
    public PtzPreset addPreset(String name) {
        return null;
    }

    @Override
    public void goToPreset(int position) {
    }

    @Override
    public void savePreset(int position) {
    }

    @Override
    public void setPresetChangeListener(PresetChangeListener listener) {
    }


    /**
     * Null until set locally; getCruiseMode then asks the device options on every call instead.
     */
    private String cruiseMode;
    /**
     * An explicit flip set here overrides defaultFlip in getUpDownFlip.
     */
    private String upDownFlip;
    private String defaultFlip;
    /**
     * An explicit path set here overrides the one from initPath in getPath.
     */
    private String ptzPath;
    private String defaultPath;
    private float baseScale;

    /**
     * A mode set locally wins. Otherwise the device-reported mode is returned without caching, and
     * a null from either source becomes "none". For example, with no local mode and a device
     * answer of "preset", the result is "preset".
     */
    @Override
    public String getCruiseMode() {
        if (cruiseMode == null && baseDevice != null && baseDevice.getOptions() != null) {
            String reported = baseDevice.getOptions().getPtzCruiseMode(true);
            return reported == null ? "none" : reported;
        }
        return cruiseMode == null ? "none" : cruiseMode;
    }

    @Override
    public void setCruiseMode(String mode) {
        cruiseMode = mode;
    }

    @Override
    public boolean isCruising() {
        // Any mode other than "none" counts as cruising, including a mode the device reports.
        return !"none".equals(getCruiseMode());
    }

    @Override
    public void startAllRoundCruise() {
        cruiseMode = "all_round";
        sendCruise(true);
    }

    @Override
    public void startPresetCruise() {
        cruiseMode = "preset";
        sendCruise(true);
    }

    /**
     * Commits a cruise start or stop on the device's config id channel and returns the commit
     * result, or -1 without device or options. Starting sends the current cruiseMode, so the mode
     * has to be assigned before the call, as the start methods do.
     */
    private int sendCruise(boolean enabled) {
        if (baseDevice == null || baseDevice.getOptions() == null) {
            return -1;
        }
        DeviceOptionEditor editor = baseDevice.getOptions().newEditor();
        editor.withAuth();
        editor.setChannel(baseDevice.getConfigId());
        if (enabled) {
            editor.setPtzCruiseMode(cruiseMode);
            editor.startCruise();
        } else {
            editor.stopCruise();
        }
        return editor.commit();
    }

    @Override
    public boolean isTemplateTurnEnabled() {
        // Only an explicit TRUE counts, so a null answer reads as disabled.
        return baseDevice != null && baseDevice.getOptions() != null
                && Boolean.TRUE.equals(baseDevice.getOptions().getTemplateTurnEnable(true));
    }

    @Override
    public void setTemplateTurnEnabled(boolean enabled) {
        if (baseDevice != null && baseDevice.getOptions() != null) {
            baseDevice.getOptions().newEditor().withAuth().setTemplateTurnEnable(enabled).commit();
        }
    }

    @Override
    public boolean isAutoReturnHomeEnabled() {
        return baseDevice != null && baseDevice.getOptions() != null
                && Boolean.TRUE.equals(baseDevice.getOptions().getAutoReturnHomeEnable(true));
    }

    @Override
    public void setAutoReturnHomeEnabled(boolean enabled) {
        if (baseDevice != null && baseDevice.getOptions() != null) {
            baseDevice.getOptions().newEditor().withAuth().setAutoReturnHomeEnable(enabled).commit();
        }
    }

    @Override
    public String getUpDownFlip() {
        return upDownFlip != null ? upDownFlip : defaultFlip;
    }

    @Override
    public void setDefaultFlip(String flip) {
        defaultFlip = flip;
    }

    @Override
    public void setUpDownFlip(String flip) {
        upDownFlip = flip;
    }

    @Override
    public String getPath() {
        return ptzPath != null ? ptzPath : defaultPath;
    }

    @Override
    public void initPath(String path) {
        defaultPath = path;
    }

    @Override
    public void setPath(String path) {
        ptzPath = path;
    }

    @Override
    public void setBaseScale(float scale) {
        baseScale = scale;
    }

    @Override
    public void setAutoPatrol(boolean enabled) {
        // Disabling resets the local mode to "none" before the stop is sent. Enabling sends
        // whatever cruiseMode is held, which is null if no cruise was started locally.
        if (!enabled) {
            cruiseMode = "none";
        }
        sendCruise(enabled);
    }

    @Override
    public void setAutoTrack(boolean enabled) {
        if (baseDevice != null && baseDevice.getOptions() != null) {
            baseDevice.getOptions().newEditor().withAuth().setAutoTracking(enabled, null).commit();
        }
    }
}
