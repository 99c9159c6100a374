package com.bravora.commonutils.adapter.quick.entity;

/**
 * An item of a BaseMultiItemQuickAdapter: its item type picks the row layout.
 */
public interface MultiItemEntity {

    int getItemType();
}
