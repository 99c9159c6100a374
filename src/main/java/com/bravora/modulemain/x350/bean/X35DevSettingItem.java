/*
 * One row of a multi-type settings list. getItemType tells the adapter which row layout to use,
 * and the name, checked flag and optional badge count fill that row.
 */
package com.bravora.modulemain.x350.bean;

import com.bravora.commonutils.adapter.quick.entity.MultiItemEntity;

public class X35DevSettingItem implements MultiItemEntity {

    private int itemType;

    private String name;

    /**
     * Neither constructor sets it, so it stays null until setBadgeCount is called.
     */
    private Integer badgeCount;

    private boolean checked = false;

    public X35DevSettingItem(int itemType, String name) {
        this.itemType = itemType;
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public X35DevSettingItem(int itemType, String name, boolean checked) {
        this.itemType = itemType;
        this.name = name;
        this.checked = checked;
    }

    /**
     * This changes this item's type in place and returns the same object for chaining; it makes no
     * copy.
     */
    public X35DevSettingItem withItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public Integer getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(Integer badgeCount) {
        this.badgeCount = badgeCount;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setName(String name) {
        this.name = name;
    }
}
