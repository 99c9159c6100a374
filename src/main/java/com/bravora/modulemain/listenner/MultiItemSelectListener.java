package com.bravora.modulemain.listenner;

import com.bravora.modulemain.pojo.MultiItemData;

/**
 * Selection in a multi-item menu: the menu's type (as given when it was made), the chosen option
 * and its position. Returning true keeps the menu open.
 */
public interface MultiItemSelectListener {

    boolean onItemSelected(int type, MultiItemData data, int position);
}
