package com.bravora.modulemain.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row view shared by the select adapters: a text with a check mark at its end.
 */
final class SelectRows {

    private SelectRows() {
    }

    static CheckedTextView newRow(Context context) {
        CheckedTextView row = new CheckedTextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, value, true) && value.resourceId != 0) {
            row.setCheckMarkDrawable(value.resourceId);
        }
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
