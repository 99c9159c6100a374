/*
 * Text entry of a preset usage list with a visibility flag; both start unset, as null and false.
 */
package com.bravora.modulemain.pojo;

public class PresetUsageItemInfo {

    private String itemText;

    private boolean isVisible;

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
