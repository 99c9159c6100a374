package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" menu of a device in the list: plain rows with an icon, and rows with a switch. A tap
 * on a row, or a change of its switch, goes to the item click listener.
 */
public class X35ListMoreDialog extends RatioDialog {

    public interface OnItemClickListener {
        void onItemClick(View view, ListMoreItem item, int position);
    }

    /**
     * One row: its title, icon, and for switch rows whether the switch is on.
     */
    public static class ListMoreItem {
        private final String title;
        private final int iconRes;
        private final boolean switchItem;
        private Boolean checked;

        ListMoreItem(String title, int iconRes, boolean switchItem, Boolean checked) {
            this.title = title;
            this.iconRes = iconRes;
            this.switchItem = switchItem;
            this.checked = checked;
        }

        public String getTitle() {
            return title;
        }

        public boolean isChecked() {
            return Boolean.TRUE.equals(checked);
        }
    }

    private final List<ListMoreItem> items = new ArrayList<>();
    private OnItemClickListener listener;
    private LinearLayout container;

    public X35ListMoreDialog(@NonNull Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void reset() {
        items.clear();
        rebuild();
    }

    public void addItemWithIcon(String title, int iconRes) {
        items.add(new ListMoreItem(title, iconRes, false, null));
        rebuild();
    }

    public void addSwitchItem(String title, int iconRes, Boolean checked) {
        items.add(new ListMoreItem(title, iconRes, true, checked));
        rebuild();
    }

    /**
     * Sets the switch of the row with this title, if there is one.
     */
    public void updateItem(String title, boolean checked) {
        for (ListMoreItem item : items) {
            if (item.title.equals(title)) {
                item.checked = checked;
            }
        }
        rebuild();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFFFFFFF);
        setContentView(container);
        setWidthRatio(.8f);
        rebuild();
    }

    private void rebuild() {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        int height = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final ListMoreItem item = items.get(i);
            final int position = i;
            View row;
            if (item.switchItem) {
                Switch toggle = new Switch(getContext());
                toggle.setText(item.title);
                toggle.setChecked(item.isChecked());
                toggle.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> {
                    item.checked = isChecked;
                    if (listener != null) {
                        listener.onItemClick(button, item, position);
                    }
                });
                row = toggle;
            } else {
                TextView text = new TextView(getContext());
                text.setText(item.title);
                text.setTextColor(0xFF2A363E);
                text.setGravity(Gravity.CENTER_VERTICAL);
                if (item.iconRes != 0) {
                    text.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0);
                }
                text.setOnClickListener(v -> {
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(v, item, position);
                    }
                });
                row = text;
            }
            row.setPadding(height / 3, 0, height / 3, 0);
            container.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }
}
