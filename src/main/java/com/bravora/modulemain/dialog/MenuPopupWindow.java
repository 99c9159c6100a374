package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.modulemain.R;

/**
 * The "+" menu under the title bar: add a device by type (0), by scanning a code (1) or by smart
 * link (2).
 */
public class MenuPopupWindow extends PopupWindow {

    public interface MenuItemListener {
        void onMenuItemClick(int position);
    }

    private static final int[] ITEM_TEXTS = {R.string.mr_menu_add_device, R.string.mr_menu_scan, R.string.mr_menu_smart_link};

    private final View anchor;
    private MenuItemListener menuListener;

    public MenuPopupWindow(Context context, View anchor) {
        super(context);
        this.anchor = anchor;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        int height = (int) (44 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < ITEM_TEXTS.length; i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(ITEM_TEXTS[i]);
            item.setTextColor(0xFF2A363E);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(height / 3, 0, height / 3, 0);
            item.setOnClickListener(v -> {
                dismiss();
                if (menuListener != null) {
                    menuListener.onMenuItemClick(position);
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setMenuListener(MenuItemListener listener) {
        menuListener = listener;
    }

    public boolean isMenuShowing() {
        return isShowing();
    }

    public void show() {
        showAsDropDown(anchor);
    }

    public void showMenu() {
        show();
    }

    public void hideMenu() {
        dismiss();
    }
}
