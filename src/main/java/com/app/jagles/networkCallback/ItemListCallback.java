/*
 * One-method callback that passes a List of ListEntry items to its implementer.
 */
package com.app.jagles.networkCallback;

import com.app.jagles.util.ListEntry;

import java.util.List;

public interface ItemListCallback {
    /**
     * 通知列表数值公用方法
     */
    public void onList(List<ListEntry> items);
}
