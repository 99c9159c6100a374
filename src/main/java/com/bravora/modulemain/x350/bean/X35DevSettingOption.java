/*
 * A settings option row for a multi-type list, carrying a title, description, count and tag along
 * with enabled, loading and primary flags. Each constructor fills a different subset of these, and
 * anything a constructor skips keeps its field default. Title, itemType and primary have no
 * setters, so they are fixed once the row is built.
 */
package com.bravora.modulemain.x350.bean;

import com.bravora.commonutils.adapter.quick.entity.MultiItemEntity;

public class X35DevSettingOption implements MultiItemEntity {

    private int itemType;

    private String title;

    private String desc;
    private int count;
    private String tag;
    /**
     * enabled, loading and primary all start false; only enabled and loading can be changed
     * afterwards.
     */
    private boolean enabled = false;
    private boolean loading = false;
    private boolean primary = false;
    /**
     * It starts as an empty string, not null, so it can be read before setSubtitle without a null
     * check. By contrast, desc, title and tag start null when a constructor skips them.
     */
    private String subtitle = "";

    public X35DevSettingOption(int itemType, String title, String desc, String tag) {
        this.itemType = itemType;
        this.title = title;
        this.desc = desc;
        this.tag = tag;
    }

    public X35DevSettingOption(int itemType, String title, String desc, int count, String tag) {
        this.itemType = itemType;
        this.title = title;
        this.desc = desc;
        this.count = count;
        this.tag = tag;
    }

    public X35DevSettingOption(int itemType, String title, String desc, int count, String tag, boolean primary) {
        this.itemType = itemType;
        this.title = title;
        this.desc = desc;
        this.count = count;
        this.tag = tag;
        this.primary = primary;
    }

    /**
     * This leaves title and desc null, so getTitle and getDesc return null for rows built this
     * way.
     */
    public X35DevSettingOption(int itemType, int count, String tag) {
        this.itemType = itemType;
        this.count = count;
        this.tag = tag;
    }

    /**
     * count stays 0 and desc stays null here.
     */
    public X35DevSettingOption(int itemType, String title, String tag) {
        this.itemType = itemType;
        this.title = title;
        this.tag = tag;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCount() {
        return count;
    }

    public String getTag() {
        return tag;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPrimary() {
        return primary;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
