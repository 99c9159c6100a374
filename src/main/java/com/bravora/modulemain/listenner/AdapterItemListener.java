package com.bravora.modulemain.listenner;

import android.view.View;

import com.dalvafen.modulelist.pojo.list.ListItemInfo;

/**
 * What the device list adapter reports back to its screen: taps on a row (action codes), taps on a
 * channel of a row, rows being bound, a jump out of the list and text to show.
 */
public interface AdapterItemListener {

    void onItemJump(ListItemInfo info, int position, int extra);

    void onItemBind(ListItemInfo info, int position);

    void onItemClick(View view, ListItemInfo info, int position, int action, Object... args);

    void onItemSubClick(View view, ListItemInfo info, int position, int index, int type);

    void onItemText(ListItemInfo info, int position, int type, CharSequence text);
}
