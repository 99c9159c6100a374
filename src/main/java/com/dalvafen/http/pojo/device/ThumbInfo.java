/*
 * Describes one thumbnail: its channel, source and own width and height, a time, a key, a file
 * path, a panorama-preload flag and a list of FishParam entries. ThumbListInfo holds a list of
 * these and, when it looks up a thumbnail by channel, skips any entry whose panorama-preload flag
 * is true.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class ThumbInfo extends BaseInfo {
    /**
     * ThumbListInfo.getThumb uses this as the lookup key, so two entries with the same channel
     * compete there and only one is returned.
     */
    private int channel;
    private int sourceHeight;
    private int height;
    private int sourceWidth;
    private int width;
    private long time;
    private String key;
    private String path;
    /**
     * The getter is isPanoramaPreload() and the setter is setPanoramaPreload, so as a bean
     * property it is named panoramaPreload while the field keeps the is prefix.
     */
    private boolean isPanoramaPreload;
    private List<FishParam> fishParams;

    public int getChannel() {
        return channel;
    }

    public List<FishParam> getFishParams() {
        return fishParams;
    }

    public int getHeight() {
        return height;
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public long getTime() {
        return time;
    }

    public int getWidth() {
        return width;
    }

    public boolean isPanoramaPreload() {
        return isPanoramaPreload;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setFishParams(List<FishParam> fishParams) {
        this.fishParams = fishParams;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPanoramaPreload(boolean panoramaPreload) {
        isPanoramaPreload = panoramaPreload;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSourceHeight(int sourceHeight) {
        this.sourceHeight = sourceHeight;
    }

    public void setSourceWidth(int sourceWidth) {
        this.sourceWidth = sourceWidth;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
