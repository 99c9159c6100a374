/*
 * Contract for reading and changing a device's display and playback settings, such as gain,
 * rotation, size, quality, overlays and per-channel audio and record state. Many getters take a
 * level argument that selects which value is read.
 */
package com.dalvafen.modulelist.absInterface;

public interface DisplaySettings {
    /**
     * Note the argument order: gain first here, mode first in setScaleFactor.
     */
    void setVolumeGain(float gain, int mode);

    float getGain(int mode);

    void setScaleFactor(int mode, float value);

    void setBrightnessLevel(int level);

    int getBitrate(int level);

    int getDelay();

    int getRotation(int level);

    int getColorMode();

    void setGridVisible(boolean visible);

    boolean isSupportedMode(int mode);

    int getContrastLevel(int level);

    void setRotation(int rotation);

    void setMirrored(boolean mirrored);

    /**
     * Width comes first here, as in setSize.
     */
    void setDimensions(int width, int height);

    int getSharpness(int level);

    int getPanOffset(int level);

    float getOpacity();

    int getHue();

    int getWidth();

    int getHeight();

    boolean isVisible();

    /**
     * The full flag comes before the layer.
     */
    void setLayer(boolean full, int layer);

    boolean isEnabled();

    boolean isSubtitleEnabled();

    int getOrientation();

    void setDeinterlace(boolean enabled);

    /**
     * The delta comes first and the level second, the same order setCrop uses for its offset and
     * level.
     */
    void setOffset(int delta, int level);

    void setSize(int width, int height);

    String getStatusLabel();

    void setFilterName(String name);

    /**
     * The value comes before the index.
     */
    void setDigitalZoomMax(int value, int index);

    boolean isHighQuality();

    void setAlpha(int level);

    void setOrientation(int orientation);

    void setQuality(int quality);

    void setCrop(int offset, int level);

    boolean isLooped();

    void setSource(String url);

    int getFilterMode();

    void setFullScreen(boolean fullScreen);

    boolean isRecording();

    void setLabelText(String text);

    void setSmoothing(boolean enabled);

    void setPresetName(String presetName);

    void setPriority(int mode);

    boolean isStable();

    String getCodec();

    String getFormat();

    String getTitle();

    void setLastPlayChannel(int channel);

    /**
     * The state comes first and the channel second, as in setRecordState.
     */
    void setAudioState(int state, int channel);

    void setRecordState(int state, int channel);
}
