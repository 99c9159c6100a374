/*
 * A power-mode setting option that adds an observable sleep level and an observable list of
 * allowed levels, so bound views refresh when either changes. They start at 0 and empty.
 */
package com.bravora.modulemain.x350.bean;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableInt;

import com.bravora.modulemain.x350.model.SettingGroup;

public class X35PowerModeItem extends SettingGroup.SettingOption {

    public final ObservableInt powerLevel = new ObservableInt();

    public final ObservableArrayList<Integer> powerOptions = new ObservableArrayList<>();

    public X35PowerModeItem(int itemType, String name, String description, String tag) {
        super(itemType, name, description, tag);
    }
}
