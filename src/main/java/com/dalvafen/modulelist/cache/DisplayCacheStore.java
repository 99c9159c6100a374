/*
 * Persists display and per-channel settings in a private SharedPreferences file named
 * "DisplayCache" plus a suffix, behind the DisplaySettings interface. Each setter opens an editor,
 * writes one key (two in setScaleFactor and setPresetName) and applies it asynchronously. Each
 * getter reads a key back with a fixed default, so getters and setters pair up by key string
 * rather than by method name. Indexed settings append the index to a key prefix, which gives one
 * stored value per item. Two flags live only in instance fields, so they start false in each new
 * instance and are lost with it.
 */
package com.dalvafen.modulelist.cache;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.IntRange;

import com.dalvafen.modulelist.ContextHolder;
import com.dalvafen.modulelist.absInterface.DisplaySettings;

/**
 * Callers get instances through create(). Instances built with the same suffix read and write the
 * same preference file, while the two flag fields belong to each instance alone.
 */
public class DisplayCacheStore implements DisplaySettings {
    private final SharedPreferences prefs;

    private boolean sessionFlag;
    private boolean connectionFlag;

    /**
     * ContextHolder must already hold a context before create() is called, because the preference
     * file is opened here in the constructor.
     */
    private DisplayCacheStore(String suffix) {
        prefs = ContextHolder.getContext().getSharedPreferences("DisplayCache" + suffix, Context.MODE_PRIVATE);
    }

    public static DisplaySettings create(String suffix) {
        return new DisplayCacheStore(suffix);
    }

    @Override
    public void setBrightnessLevel(int position) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Timezone", position);
        editor.apply();
    }

    @Override
    public int getPanOffset(int mode) {
        return prefs.getInt("Scene" + mode, -1);
    }

    @Override
    public void setScaleFactor(int mode, float value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("AspectMode", mode);
        editor.putInt("AspectValue", (int) (value * 100));
        editor.apply();
    }

    @Override
    public int getRotation(int itemIndex) {
        return prefs.getInt("Definition" + itemIndex, -1);
    }

    @Override
    public void setOrientation(int orientation) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("LastConnectDescription", orientation);
        editor.apply();
    }

    @Override
    public void setMirrored(boolean mirroredVertically) {
        prefs.edit().putBoolean("OptionSessionLteAlreadyObtain", mirroredVertically).apply();
    }

    @Override
    public int getColorMode() {
        return prefs.getInt("SplitMode", -1);
    }

    @Override
    public int getFilterMode() {
        return prefs.getInt("AspectMode", 0);
    }

    @Override
    public void setLabelText(String labelText) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("alert_dot_cache", labelText);
        editor.apply();
    }

    @Override
    public void setSmoothing(boolean enabled) {
        sessionFlag = enabled;
    }

    @Override
    public int getSharpness(int itemIndex) {
        return prefs.getInt("DisplayMode" + itemIndex, -1);
    }

    @Override
    public int getContrastLevel(int itemIndex) {
        return prefs.getInt("digital_zoom_show_max" + itemIndex, 10);
    }

    @Override
    public int getHue() {
        return prefs.getInt("Timezone", -1);
    }

    @Override
    public void setGridVisible(boolean visible) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("CruiseShouldShow", visible);
        editor.apply();
    }

    @Override
    public void setVolumeGain(float gain, int itemIndex) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("digital_zoom_show_value" + itemIndex, gain);
        editor.apply();
    }

    @Override
    public boolean isSubtitleEnabled() {
        return !sessionFlag;
    }

    @Override
    public void setFullScreen(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SupportPTZ", value);
        editor.apply();
    }

    @Override
    public void setDigitalZoomMax(int value, int index) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("digital_zoom_show_max" + index, value);
        editor.apply();
    }

    @Override
    public String getStatusLabel() {
        return prefs.getString("OptionSessionVersion", "1.0.0");
    }

    @Override
    public float getGain(int itemIndex) {
        return prefs.getFloat("digital_zoom_show_value" + itemIndex, 0);
    }

    @Override
    public void setFilterName(String filter) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LastOfflineTime", filter);
        editor.apply();
    }

    @Override
    public boolean isHighQuality() {
        return prefs.getBoolean("OptionSessionVersionAlreadyObtain", false);
    }

    @Override
    public void setPresetName(String presetName) {
        prefs.edit().putString("OptionSessionVersion", presetName).apply();
        prefs.edit().putBoolean("OptionSessionVersionAlreadyObtain", true).apply();
    }

    @Override
    public void setDimensions(int width, int height) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("InstallMode" + height, width);
        editor.apply();
    }

    @Override
    public int getWidth() {
        return prefs.getInt("lastBackToCloudTime", -1);
    }

    @Override
    public String getTitle() {
        return prefs.getString("alert_dot_cache", "");
    }

    @Override
    public String getFormat() {
        return prefs.getString("LastOfflineTime", "");
    }

    @Override
    public void setLayer(boolean visible, int itemIndex) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ptz_should_show" + itemIndex, visible);
        editor.apply();
    }

    @Override
    public int getHeight() {
        return prefs.getInt("PlayType", 0);
    }

    @Override
    public int getOrientation() {
        return prefs.getInt("LastConnectDescription", 0);
    }

    @Override
    public boolean isEnabled() {
        return prefs.getBoolean("SupportPTZ", false);
    }

    @Override
    public void setAlpha(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("lastBackToTFTime", value);
        editor.apply();
    }

    @Override
    public void setOffset(int value, int itemIndex) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("DisplayMode" + itemIndex, value);
        editor.apply();
    }

    @Override
    public String getCodec() {
        return prefs.getString("multiNetStyle", "");
    }

    @Override
    public void setCrop(int value, int itemIndex) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Scene" + itemIndex, value);
        editor.apply();
    }

    @Override
    public void setDeinterlace(boolean enabled) {
        connectionFlag = enabled;
    }

    @Override
    public void setSource(String codecId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("multiNetStyle", codecId);
        editor.apply();
    }

    @Override
    public int getDelay() {
        return prefs.getInt("lastBackToTFTime", -1);
    }

    @Override
    public float getOpacity() {
        return prefs.getInt("AspectValue", 0) / (float) 100;
    }

    @Override
    public void setPriority(int priority) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("PlayType", priority);
        editor.apply();
    }

    @Override
    public void setQuality(int quality) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("lastBackToCloudTime", quality);
        editor.apply();
    }

    @Override
    public boolean isStable() {
        return prefs.getBoolean("CruiseShouldShow", false);
    }

    @Override
    public boolean isSupportedMode(int itemIndex) {
        return prefs.getBoolean("ptz_should_show" + itemIndex, false);
    }

    @Override
    public void setSize(int width, @IntRange(from = 0, to = 2) int height) {
        if (height >= 0 && height <= 2) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("Definition" + width, height);
            editor.apply();
        }
    }

    @Override
    public boolean isVisible() {
        return prefs.getBoolean("OptionSessionLteAlreadyObtain", false);
    }

    @Override
    public void setRotation(int rotation) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("SplitMode", rotation);
        editor.apply();
    }

    @Override
    public boolean isLooped() {
        return connectionFlag;
    }

    @Override
    public int getBitrate(int itemIndex) {
        return prefs.getInt("InstallMode" + itemIndex, -1);
    }

    @Override
    public boolean isRecording() {
        return prefs.getBoolean("CruiseEnabled", false);
    }

    @Override
    public void setLastPlayChannel(int channel) {
        prefs.edit().putInt("LastPlayChannel", channel).apply();
    }

    @Override
    public void setAudioState(int state, int channel) {
        prefs.edit().putInt("AudioState" + channel, state).apply();
    }

    @Override
    public void setRecordState(int state, int channel) {
        prefs.edit().putInt("RecordState" + channel, state).apply();
    }
}
