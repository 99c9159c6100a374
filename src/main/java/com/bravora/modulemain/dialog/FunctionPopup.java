package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of pan-tilt functions (1 cruise, 2 reset, 4 presets, 8 mode) shown over the live view; a
 * tap on one goes to the listener with its code. Built with {@link Builder}.
 */
public class FunctionPopup extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(PopupWindow window, int function);
    }

    /**
     * Screens listen either to clicks or to selections; both are reported.
     */
    public interface FunctionPopupListener extends OnItemClickListener {
        @Override
        default void onItemClick(PopupWindow window, int function) {
        }

        default void onItemSelected(PopupWindow window, int function) {
        }
    }

    private final LinearLayout itemLayout;
    private final List<Integer> functions;
    private final OnItemClickListener listener;
    private final int textColor;
    private final int itemColor;

    private FunctionPopup(Builder builder) {
        super(builder.context);
        Context context = builder.context;
        functions = builder.functions;
        listener = builder.listener;
        textColor = builder.textColor;
        itemColor = builder.itemColor;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (builder.background != null) {
            itemLayout.setBackground(builder.background);
        } else {
            itemLayout.setBackgroundColor(builder.backgroundColor);
        }
        root.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (builder.arrow != null) {
            ImageView arrow = new ImageView(context);
            arrow.setImageDrawable(builder.arrow);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginStart(builder.arrowOffset);
            params.gravity = builder.gravity == Gravity.BOTTOM ? Gravity.START : builder.gravity;
            root.addView(arrow, builder.gravity == Gravity.BOTTOM ? 1 : 0, params);
        }
        for (int function : functions) {
            itemLayout.addView(createItem(context, function), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(root);
        setWidth(builder.width);
        setHeight(builder.height);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private View createItem(Context context, int function) {
        TextView item = new TextView(context);
        item.setTag(function);
        item.setText(labelOf(function));
        item.setTextColor(textColor);
        item.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onItemClick(this, function);
                if (listener instanceof FunctionPopupListener) {
                    ((FunctionPopupListener) listener).onItemSelected(this, function);
                }
            }
        });
        return item;
    }

    private static int labelOf(int function) {
        switch (function) {
            case 1:
                return R.string.mr_function_cruise;
            case 2:
                return R.string.mr_function_reset;
            case 4:
                return R.string.mr_function_presets;
            default:
                return R.string.mr_function_mode;
        }
    }

    /**
     * Marks one function as selected (drawn in the item colour) and gives it a new icon.
     */
    public void setItemState(int function, boolean selected, int iconRes) {
        View view = itemLayout.findViewWithTag(function);
        if (view instanceof TextView) {
            TextView item = (TextView) view;
            item.setTextColor(selected ? itemColor : textColor);
            item.setCompoundDrawablesRelativeWithIntrinsicBounds(0, iconRes, 0, 0);
        }
    }

    public void updateItem(int function, boolean selected, int iconRes) {
        setItemState(function, selected, iconRes);
    }

    public static class Builder {
        private final Context context;
        private final List<Integer> functions = new ArrayList<>();
        private OnItemClickListener listener;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int textColor = 0xFF2A363E;
        private int itemColor = 0xFF1E88E5;
        private int backgroundColor = 0xFFFFFFFF;
        private Drawable background;
        private Drawable arrow;
        private int arrowOffset;
        private int gravity = Gravity.TOP;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(int function) {
            functions.add(function);
            return this;
        }

        public Builder addFunction(int function) {
            return addItem(function);
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setItemColor(int color) {
            itemColor = color;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setBackground(Drawable drawable) {
            background = drawable;
            return this;
        }

        public Builder setIcon(Drawable drawable) {
            return setBackground(drawable);
        }

        public Builder setArrow(Drawable drawable) {
            arrow = drawable;
            return this;
        }

        public Builder setArrowDrawable(Drawable drawable) {
            return setArrow(drawable);
        }

        public Builder setArrowOffset(int offset) {
            arrowOffset = offset;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            return setListener(listener);
        }

        public FunctionPopup build() {
            return new FunctionPopup(this);
        }
    }
}
