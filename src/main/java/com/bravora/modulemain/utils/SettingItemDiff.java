/*
 * DiffUtil callback over two SettingItemInfo lists, with null lists replaced by empty ones. Items
 * are matched by equals, and their contents are never reported equal.
 */
package com.bravora.modulemain.utils;

import androidx.recyclerview.widget.DiffUtil;

import com.bravora.modulemain.pojo.SettingItemInfo;

import java.util.ArrayList;
import java.util.List;

public class SettingItemDiff extends DiffUtil.Callback {

    private List<SettingItemInfo> oldList;

    private List<SettingItemInfo> newList;

    public SettingItemDiff(List<SettingItemInfo> oldList, List<SettingItemInfo> newList) {
        this.oldList = oldList;
        this.newList = newList;

        if (this.oldList == null) this.oldList = new ArrayList<>();
        if (this.newList == null) this.newList = new ArrayList<>();
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Returning false makes DiffUtil report every matched pair as changed, so each one is
        // rebound even when nothing differs.
        return false;//如果areItemsTheSame返回了true，那么就判断一下内容是否相同
    }
}
