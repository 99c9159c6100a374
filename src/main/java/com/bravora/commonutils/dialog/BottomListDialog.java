package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * A list at the bottom of the screen to pick from. In single mode (0) a tap picks the row and
 * closes the list; in multiple mode (1) rows are ticked and the confirm button hands over the
 * ticked rows. Either way the listener gets the dialog's tag and the picked row indices.
 */
public class BottomListDialog extends DialogFragment {

    public static class ListItem {
        private String text;
        private boolean checked;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.text = title;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setSelected(boolean selected) {
            this.checked = selected;
        }
    }

    public interface SelectionListener {
        /**
         * The rows picked, told when the choice is made.
         */
        default void onSelectionConfirmed(String tag, List<Integer> selectedIndices) {
            onSelected(tag, selectedIndices);
        }

        default void onSelected(String tag, List<Integer> selectedIndices) {
        }
    }

    private String title;
    private final List<ListItem> items = new ArrayList<>();
    private int mode;
    private SelectionListener listener;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The rows and the mode: 0 picks one row, 1 ticks several.
     */
    public void setItems(List<ListItem> items, int mode) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.mode = mode;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    private int dp(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView titleView = new TextView(requireContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setPadding(dp(16), dp(16), dp(16), dp(16));
        titleView.setText(title);
        root.addView(titleView);

        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        final List<CheckedTextView> rows = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            CheckedTextView row = new CheckedTextView(requireContext());
            row.setText(items.get(i).text);
            row.setChecked(items.get(i).checked);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setTextColor(Color.parseColor("#333333"));
            row.setCheckMarkDrawable(android.R.drawable.checkbox_on_background);
            row.getCheckMarkDrawable().setAlpha(row.isChecked() ? 255 : 0);
            row.setPadding(dp(16), dp(12), dp(16), dp(12));
            row.setOnClickListener(v -> onRowClicked(rows, index));
            rows.add(row);
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        if (mode == 1) {
            TextView confirm = new TextView(requireContext());
            confirm.setGravity(Gravity.CENTER);
            confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            confirm.setTextColor(Color.parseColor("#1E88E5"));
            confirm.setPadding(dp(16), dp(14), dp(16), dp(14));
            confirm.setText(ResourceIds.confirm);
            confirm.setOnClickListener(v -> confirm(rows));
            root.addView(confirm);
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private void onRowClicked(List<CheckedTextView> rows, int index) {
        if (mode == 1) {
            CheckedTextView row = rows.get(index);
            row.setChecked(!row.isChecked());
            row.getCheckMarkDrawable().setAlpha(row.isChecked() ? 255 : 0);
            items.get(index).checked = row.isChecked();
            return;
        }
        List<Integer> picked = new ArrayList<>();
        picked.add(index);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).checked = i == index;
        }
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onSelectionConfirmed(getTag(), picked);
        }
    }

    private void confirm(List<CheckedTextView> rows) {
        List<Integer> picked = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).isChecked()) {
                picked.add(i);
            }
        }
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onSelectionConfirmed(getTag(), picked);
        }
    }
}
