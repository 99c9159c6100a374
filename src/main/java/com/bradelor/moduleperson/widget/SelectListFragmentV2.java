package com.bradelor.moduleperson.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表弹框：点一项就把它和位置交给监听者，当前选中项加粗显示
 */
public class SelectListFragmentV2 extends DialogFragment {

    private final List<Item> items = new ArrayList<>();
    private int selectedPosition;
    private OnItemSelectedListener listener;

    public void addItem(String name, boolean selectable) {
        items.add(new Item(name, selectable));
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final Item item = items.get(i);
            TextView row = new TextView(requireContext());
            row.setText(item.name);
            row.setPadding(32, 24, 32, 24);
            row.setSelected(position == selectedPosition);
            row.setTypeface(null, position == selectedPosition ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            row.setAlpha(item.selectable ? 1f : 0.5f);
            row.setOnClickListener(v -> {
                if (item.selectable) {
                    selectedPosition = position;
                }
                if (listener != null) {
                    listener.onItemSelected(v, item, position);
                }
            });
            list.addView(row);
        }
        return scroll;
    }

    public static class Item {
        private final String name;
        private final boolean selectable;

        Item(String name, boolean selectable) {
            this.name = name;
            this.selectable = selectable;
        }

        public boolean isSelectable() {
            return selectable;
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, Item data, int position);
    }
}
