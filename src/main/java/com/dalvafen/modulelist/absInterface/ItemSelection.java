/*
 * Contract for an item with a label and a selected state that toggle and clear change.
 */
package com.dalvafen.modulelist.absInterface;

public interface ItemSelection {

    /** 获取显示文本 */
    String getLabel();

    boolean isSelected();

    void toggle();

    void clear();
}
