/*
 * Base PTZ controller that keeps per-device reverse and focus-zoom flags in a local JSON cache,
 * holds the device's preset map, and sends speed, zoom, cruise, template-turn, auto-return and
 * tracking settings through the device options editor. setDevice must be called first: it stores
 * the DeviceController that the other calls read, and it loads the cached flags keyed by device id
 * and config id. Presets are loaded once over the bus into a SparseArray keyed by position. Adding
 * a preset needs a position from generatePresetPosition or setNewPresetPosition first, and each
 * PresetItem writes back into the same map when it is deleted. Zoom and speed are cached locally
 * after their first read from the device options.
 */
package com.dalvafen.bussiness.device.ptz.base;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.bussiness.device.ptz.PresetChangeListener;
import com.dalvafen.bussiness.device.ptz.PresetLoadListener;
import com.dalvafen.bussiness.device.ptz.PtzPreset;
import com.dalvafen.bussiness.pojo.PTZReverseListInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PtzController implements com.dalvafen.bussiness.device.ptz.PtzController {

    /**
     * Set by setDevice; getSpeed, commitSpeed, loadPresets and the cache helpers read it without a
     * null check.
     */
    protected DeviceController device;
    protected boolean vertical;
    protected boolean horizontal;
    protected boolean focusZoom;
    /**
     * Cached zoom ratio; null until getZoom first reads it from the options, or until updateZoom
     * or setZoom sets it.
     */
    private Float zoom;

    /**
     * Presets keyed by position; stays null when none are loaded or added, and is set back to null
     * when the last one is deleted.
     */
    protected SparseArray<PtzPreset> presets;
    /**
     * Set when the bus request answers, even if parsing fails, so presets are never requested
     * twice.
     */
    private boolean presetsLoaded;
    /**
     * Pending position for the next addPreset; -1 means none has been chosen, and addPreset resets
     * it to -1.
     */
    private int newPresetPosition = -1;

    /**
     * Consumed by notifyPresetChanged, which notifies only while this is true.
     */
    protected boolean dirty;
    private PresetChangeListener listener;

    /**
     * Cached PTZ speed; -1 means it has not yet been read from the options.
     */
    private int speed = -1;

    @Override
    public void setDevice(DeviceController device) {
        this.device = device;
        // The flags are read as soon as the device is known, because the cache key needs its ids.
        loadReverse();
    }

    @Override
    public boolean isHorizontalReverse() {
        return this.horizontal;
    }

    @Override
    public void setHorizontalReverse(boolean reverse) {
        // Writes to the cache only on an actual change; saveReverse stores both axes together.
        if (this.horizontal != reverse) {
            this.horizontal = reverse;
            saveReverse();
        }
    }

    @Override
    public boolean isVerticalReverse() {
        return this.vertical;
    }

    @Override
    public void setVerticalReverse(boolean reverse) {
        if (this.vertical != reverse) {
            this.vertical = reverse;
            saveReverse();
        }
    }

    @Override
    public boolean isFocusZoom() {
        return focusZoom;
    }

    @Override
    public void setFocusZoom(boolean bln) {
        // Only a change is persisted, and only the focus-zoom field of the cached entry is
        // touched.
        if (focusZoom != bln) {
            focusZoom = bln;
            saveFocusZoom();
        }
    }


    @Override
    public void setSource(String source) {
        // 此处不作处理
    }

    @Override
    public boolean isPresetsLoaded() {
        return this.presetsLoaded;
    }

    @Override
    public List<PtzPreset> getPresets() {
        // Returns null rather than an empty list when no presets exist; otherwise a new list in
        // ascending position order, because SparseArray keeps its keys sorted.
        List<PtzPreset> presetList = null;
        if (this.presets != null) {
            presetList = new ArrayList<>();
            for (int i = 0; i < this.presets.size(); i++) {
                presetList.add(this.presets.valueAt(i));
            }
        }
        return presetList;
    }

    @Override
    public PtzPreset getPreset(int position) {
        if (this.presets != null) {
            return this.presets.get(position);
        }
        return null;
    }

    @Override
    public int generatePresetPosition() {
        // Both this method and addPreset need loadPresets to have finished, since free slots are
        // unknown before then.
        if (!this.presetsLoaded) {
            throw new IllegalStateException("Preset not load!");
        }
        if (this.presets != null) {
            // Picks the lowest free position in 0..254; for keys {0, 1, 3} the result is 2. If all
            // 255 are taken, the previous pending value is returned unchanged.
            for (int i = 0; i < 255; i++) {
                if (this.presets.indexOfKey(i) < 0) {
                    this.newPresetPosition = i;
                    break;
                }
            }
        } else {
            // With no presets at all, the first position is 0.
            this.newPresetPosition = 0;
        }
        return this.newPresetPosition;
    }

    @Override
    public int setNewPresetPosition(int position) {
        // Lets a caller choose the position directly and skip the free-slot search; existing keys
        // are not checked, so put in addPreset replaces any preset already at that position.
        this.newPresetPosition = position;
        return this.newPresetPosition;
    }

    @Override
    public PtzPreset addPreset(@NonNull String name) {
        if (!this.presetsLoaded) {
            throw new IllegalStateException("Preset not load!");
        }
        int position = this.newPresetPosition;
        if (position == -1) {
            throw new IllegalStateException("A new preset position has not been generated!");
        }
        PresetItem presetItem = new PresetItem(this);
        presetItem.position = position;
        // New presets use their position as their value too; only loaded presets can carry a
        // different value.
        presetItem.value = position;
        presetItem.name = name;

        // Stays 0 when the device reports no zoom support, and that 0 is what gets posted.
        double magnification = 0;

        if (hasOptionSupport()) {
            // Zoom is read from the controller returned by the device's createPtzController, not
            // from this instance's cache.
            magnification = device.createPtzController().getZoom();
            presetItem.magnification = magnification;
        }

        if (this.presets == null) {
            this.presets = new SparseArray<>();
        }
        this.presets.put(this.newPresetPosition, presetItem);
        // The bus gets the device key, position, value (equal to the position), name and
        // magnification, and then the preset is saved. The pending position is cleared only after
        // both calls, because both read it.
        BusHelper.post(25, getDeviceKey(), this.newPresetPosition, this.newPresetPosition, name, magnification);
        savePreset(this.newPresetPosition);
        this.newPresetPosition = -1;
        return presetItem;
    }

    @Override
    public float getZoom() {
        if (device != null && device.getOptions() != null
                && hasOptionSupport()) {
            // Read from the options only once; a failed or null read gives 1.0, and later calls
            // return the cached value without asking again.
            if (zoom == null) {
                Double value = null;
                try {
                    value = device.getOptions().getZoomRatio(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                double tmp = value == null ? 1.0f : value;
                zoom = (float) tmp;
            }
            return zoom;
        }
        // The base scale (0 unless set) means zoom is unsupported or the device options are
        // unavailable.
        return baseScale;
    }

    @Override
    public void updateZoom(float zoom) {
        // Ratios of 1.0 or more are taken as given, so 2.5 is stored directly. A value such as 0.5
        // makes the method re-read the ratio from the options (1.0 if that read fails), and the
        // method does nothing when zoom is unsupported.
        if (Float.compare(1.0f, zoom) <= 0) {
            this.zoom = zoom;
        } else {
            if (device != null && device.getOptions() != null
                    && hasOptionSupport()) {
                Double value = null;
                try {
                    value = device.getOptions().getZoomRatio(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                double tmp = value == null ? 1.0f : value;
                this.zoom = (float) tmp;
            }
        }
    }

    @Override
    public int getSpeed() {
        // The default 6 is returned without caching, so each call asks the options again until
        // they report a speed.
        if (speed == -1) {
            Integer ptzSpeed = device.getOptions() == null ? null : device.getOptions().getPtzSpeed();
            if (ptzSpeed == null) {
                // Default
                return 6;
            }
            speed = ptzSpeed;
        }
        return this.speed;
    }

    @Override
    public void setSpeed(int speed, int concurrent) {
        commitSpeed(speed, concurrent, null);
    }

    private void onOptionResult(OptionCallback outCallback, int speed, DeviceInstance instance, int requestKey, int confId, int success) {
        // The caller is told first; the local speed is updated only when a callback was given and
        // success is 0, since without a callback commitSpeed already stored it.
        if (outCallback != null) {
            outCallback.onResult(instance, requestKey, confId, success);
        }
        if (outCallback != null && success == 0) {
            this.speed = speed;
        }
    }

    @Override
    public int commitSpeed(int speed, int concurrent, OptionCallback outCallback) {
        // Without a callback the speed is cached at once, before the commit result is known; with
        // a callback the cache waits for a success result.
        if (outCallback == null) {
            this.speed = speed;
        }
        // Returns -1 when options are missing; otherwise returns the result of commit.
        if (device.getOptions() == null) {
            return -1;
        }
        // The current differentiate flag is carried over unchanged into the edit.
        boolean differentiate = device.getOptions().isDifferentiate();
        DeviceOptionEditor editor = device.getOptions().newEditor();
        editor.withAuth();
        editor.withChannel();
        editor.setPtzSpeed(speed);
        editor.setDifferentiate(differentiate);
        editor.setCallback((instance, requestKey, confId, success) -> {
            onOptionResult(outCallback, speed, instance, requestKey, confId, success);
        });
        // A negative concurrent keeps the channel chosen by withChannel; zero or more replaces it.
        if (concurrent >= 0) {
            editor.setChannel(concurrent);
        }
        return editor.commit();
    }

    @Override
    public void setZoom(float zoom, boolean persist) {
        if (device != null && device.getOptions() != null
                && hasOptionSupport()) {
            DeviceOptionEditor editor = device.getOptions().newEditor();
            editor.withAuth();
            editor.withChannel();
            editor.setZoomRatio(zoom);
            editor.applyZoom();
            // Unlike commitSpeed, zoom edits always set differentiate to true.
            editor.setDifferentiate(true);
            // Persisting targets the device's config id as the channel.
            if (persist) {
                editor.setChannel(device.getConfigId());
            }
            editor.commit();
            // The local cache is updated right after commit, without waiting for a result.
            this.zoom = zoom;
        }
    }

    @Override
    public void loadPresets(PresetLoadListener callback) {
        // When presets are already loaded, the callback answers at once with whether any preset
        // exists, and no new request is made.
        if (this.presetsLoaded) {
            callback.onLoaded(this.presets != null);
            return;
        }
        // The request key is the device id and config id joined by an underscore, like
        // getDeviceKey but with the id taken from the device instance.
        String key = this.device.getInstance().getDeviceId() + "_" + this.device.getConfigId();
        BusHelper.request(26, new BusCallback() {
            @Override
            public void onDataAvailable(int requestKey, String data, IOException e) {
                // Marked loaded before parsing, so a JSON error still counts as loaded; presets
                // parsed before the error stay in the map.
                presetsLoaded = true;
                try {
                    parsePresets(data);
                } catch (JSONException ignored) {
                }
                callback.onLoaded(PtzController.this.presets != null);
            }
        }, key);
    }

    private void parsePresets(String data) throws JSONException {
        JSONArray array = new JSONArray(data);
        // An empty array leaves presets null, so the callback reports false.
        if (array.length() == 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            PresetItem presetItem = new PresetItem(this);
            presetItem.position = obj.getInt("presetPosition");
            presetItem.value = obj.getInt("presetValue");
            presetItem.name = obj.getString("presetName");
            // Each entry needs all four keys; a missing key throws JSONException and stops the
            // loop.
            presetItem.magnification = obj.getDouble("presetMagnification");
            if (this.presets == null) {
                this.presets = new SparseArray<>();
            }
            // An entry with a repeated position replaces the earlier one.
            this.presets.put(presetItem.position, presetItem);
        }
    }

    /**
     * 获取相应设备的horizontal、vertical、focus_zoom的值
     */
    private void loadReverse() {
        // An empty cache leaves all three flags at their current values.
        String ptzCache = HabitCache.getPtzCache();
        if (TextUtils.isEmpty(ptzCache)) {
            return;
        }
        String key = getDeviceKey();
        List<PTZReverseListInfo.PTZReverseInfo> reverseList = JsonUtils.getGson().fromJson(ptzCache, PTZReverseListInfo.class).getList();
        for (int i = 0; i < reverseList.size(); i++) {
            // Only the first entry whose id matches the device key is used.
            if (key.equals(reverseList.get(i).getEseeid())) {
                PTZReverseListInfo.PTZReverseInfo reverseInfo = reverseList.get(i);
                this.vertical = reverseInfo.isVertical();
                this.horizontal = reverseInfo.isHorizontal();
                this.focusZoom = reverseInfo.isFocusZoom();
                break;
            }
        }
    }

    /**
     * 存储本地focus_zoom字段
     */
    private void saveFocusZoom() {
        String key = getDeviceKey();
        String ptzCache = HabitCache.getPtzCache();
        PTZReverseListInfo reverseListInfo;
        PTZReverseListInfo.PTZReverseInfo reverse = null;
        // 本地缓存ptz设备的倒转数据
        if (TextUtils.isEmpty(ptzCache)) {
            // No cache yet: start a new list holding only this device's entry.
            reverseListInfo = new PTZReverseListInfo();
            reverse = new PTZReverseListInfo.PTZReverseInfo();
            reverse.setEseeid(key);
            List<PTZReverseListInfo.PTZReverseInfo> reverseInfoList = new ArrayList<>();
            reverseInfoList.add(reverse);
            reverseListInfo.setList(reverseInfoList);
        } else {
            reverseListInfo = JsonUtils.getGson().fromJson(ptzCache, PTZReverseListInfo.class);
            // The cache exists: reuse the matching entry or append a new one, so entries for other
            // devices are kept.
            if (reverseListInfo.getList() != null) {
                // 查找之前的缓存中是否有相同设备，有就更新，无就添加
                for (PTZReverseListInfo.PTZReverseInfo item : reverseListInfo.getList()) {
                    if (key.equals(item.getEseeid())) {
                        reverse = item;
                        break;
                    }
                }
                if (reverse == null) {
                    reverse = new PTZReverseListInfo.PTZReverseInfo();
                    reverse.setEseeid(key);
                    reverseListInfo.getList().add(reverse);
                }
            } else {
                // The cache has no list: build one holding only this device's entry.
                reverse = new PTZReverseListInfo.PTZReverseInfo();
                reverse.setEseeid(key);
                List<PTZReverseListInfo.PTZReverseInfo> reverseInfoList = new ArrayList<>();
                reverseInfoList.add(reverse);
                reverseListInfo.setList(reverseInfoList);
            }
        }

        // Only the focus-zoom field is set, so any reverse flags already stored in this entry
        // remain; the whole list is then written back.
        reverse.setFocusZoom(focusZoom);
        HabitCache.setPtzCache(JsonUtils.getGson().toJson(reverseListInfo));
    }

    /**
     * 存储本地horizontal、vertical字段
     */
    private void saveReverse() {
        String key = getDeviceKey();

        String ptzCache = HabitCache.getPtzCache();

        PTZReverseListInfo reverseListInfo;
        PTZReverseListInfo.PTZReverseInfo reverse = null;

        // 本地缓存ptz设备的倒转数据
        if (TextUtils.isEmpty(ptzCache)) {
            reverseListInfo = new PTZReverseListInfo();
            reverse = new PTZReverseListInfo.PTZReverseInfo();
            reverse.setEseeid(key);
            List<PTZReverseListInfo.PTZReverseInfo> reverseInfoList = new ArrayList<>();
            reverseInfoList.add(reverse);
            reverseListInfo.setList(reverseInfoList);
        } else {
            reverseListInfo = JsonUtils.getGson().fromJson(ptzCache, PTZReverseListInfo.class);
            if (reverseListInfo.getList() != null) {
                // 查找之前的缓存中是否有相同设备，有就更新，无就添加
                for (PTZReverseListInfo.PTZReverseInfo item : reverseListInfo.getList()) {
                    if (key.equals(item.getEseeid())) {
                        reverse = item;
                        break;
                    }
                }
                if (reverse == null) {
                    reverse = new PTZReverseListInfo.PTZReverseInfo();
                    reverse.setEseeid(key);
                    reverseListInfo.getList().add(reverse);
                }
            } else {
                reverse = new PTZReverseListInfo.PTZReverseInfo();
                reverse.setEseeid(key);
                List<PTZReverseListInfo.PTZReverseInfo> reverseInfoList = new ArrayList<>();
                reverseInfoList.add(reverse);
                reverseListInfo.setList(reverseInfoList);
            }
        }

        // Both axes are set together and focus zoom is left as stored; the entry is found or
        // created the same way as in saveFocusZoom.
        reverse.setHorizontal(horizontal);
        reverse.setVertical(vertical);
        HabitCache.setPtzCache(JsonUtils.getGson().toJson(reverseListInfo));
    }

    private String getDeviceKey() {
        // Key format is deviceId_configId; cache entries are matched against it through their
        // eseeid field.
        return device.getDeviceId() + "_" + device.getConfigId();
    }

    private boolean hasOptionSupport() {
        boolean zoomable = false;
        if (device != null && device.getOptions() != null) {
            DeviceOptions options = device.getOptions();
            // Zoom counts as supported when the device supports it overall or on this config id's
            // channel; a null channel answer counts as no.
            Boolean support = options.isChannelZoomSupported(device.getConfigId());
            if (support == null) {
                support = false;
            }
            zoomable = options.isZoomSupported() || support;
        }
        return zoomable;
    }

    @Override
    public void setPresetChangeListener(PresetChangeListener listener) {
        this.listener = listener;
    }

    protected final void notifyPresetChanged() {
        if (this.dirty) {
            // Cleared before notifying, so repeated calls notify only once per change; with no
            // listener the change is still consumed.
            this.dirty = false;
            if (this.listener != null) {
                this.listener.onPresetChanged(device.getConfigId());
            }
        }
    }


    private String cruiseMode;
    private String upDownFlip;
    private String defaultFlip;
    private String ptzPath;
    private String defaultPath;
    private float baseScale;

    @Override
    public String getCruiseMode() {
        // With no local mode, the mode the options report is used but not cached; in both cases
        // null becomes "none".
        if (cruiseMode == null && device != null && device.getOptions() != null) {
            String reported = device.getOptions().getPtzCruiseMode(true);
            return reported == null ? "none" : reported;
        }
        return cruiseMode == null ? "none" : cruiseMode;
    }

    @Override
    public void setCruiseMode(String mode) {
        // Cruise turned off (the cruise page's off branch): the camera stops cruising too.
        boolean stopping = "none".equals(mode) && isCruising();
        // stopping is computed before this assignment because isCruising reads cruiseMode; setting
        // "none" first would hide that a cruise was running.
        cruiseMode = mode;
        if (stopping) {
            sendCruise(false);
        }
    }

    @Override
    public boolean isCruising() {
        return !"none".equals(getCruiseMode());
    }

    @Override
    public void startAllRoundCruise() {
        // The mode is stored locally before sending, because sendCruise sends the stored mode.
        cruiseMode = "all_round";
        sendCruise(true);
    }

    @Override
    public void startPresetCruise() {
        cruiseMode = "preset";
        sendCruise(true);
    }

    private int sendCruise(boolean enabled) {
        if (device == null || device.getOptions() == null) {
            return -1;
        }
        // Unlike the speed and zoom edits, withChannel is not called and the channel is always the
        // config id.
        DeviceOptionEditor editor = device.getOptions().newEditor();
        editor.withAuth();
        editor.setChannel(device.getConfigId());
        editor.setPtzCruiseMode(cruiseMode);
        if (enabled) {
            editor.startCruise();
        } else {
            editor.stopCruise();
        }
        return editor.commit();
    }

    @Override
    public boolean isTemplateTurnEnabled() {
        // Only an explicit TRUE counts; a null answer or missing options reads as disabled.
        return device != null && device.getOptions() != null
                && Boolean.TRUE.equals(device.getOptions().getTemplateTurnEnable(true));
    }

    @Override
    public void setTemplateTurnEnabled(boolean enabled) {
        if (device != null && device.getOptions() != null) {
            // Does nothing without device options, and the commit result is dropped.
            device.getOptions().newEditor().withAuth().setTemplateTurnEnable(enabled).commit();
        }
    }

    @Override
    public boolean isAutoReturnHomeEnabled() {
        return device != null && device.getOptions() != null
                && Boolean.TRUE.equals(device.getOptions().getAutoReturnHomeEnable(true));
    }

    @Override
    public void setAutoReturnHomeEnabled(boolean enabled) {
        if (device != null && device.getOptions() != null) {
            device.getOptions().newEditor().withAuth().setAutoReturnHomeEnable(enabled).commit();
        }
    }

    @Override
    public String getUpDownFlip() {
        // A set flip overrides the default; setting it to null falls back to the default again.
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
        // Same override rule as the flip: ptzPath is used when set, otherwise defaultPath.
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
        // Disabling also clears the local mode, so the stop is sent with "none"; enabling sends
        // whatever mode is stored.
        if (!enabled) {
            cruiseMode = "none";
        }
        sendCruise(enabled);
    }

    @Override
    public void setAutoTrack(boolean enabled) {
        if (device != null && device.getOptions() != null) {
            // Tracking is sent with a null second argument, and the commit result is not checked.
            device.getOptions().newEditor().withAuth().setAutoTracking(enabled, null).commit();
        }
    }
}
