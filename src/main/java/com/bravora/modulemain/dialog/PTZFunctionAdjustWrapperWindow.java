package com.bravora.modulemain.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Two held buttons (top: plus, bottom: minus) for a pan-tilt function such as zoom, focus or
 * speed; every touch on them goes to the touch listener with the function key and which button.
 */
public class PTZFunctionAdjustWrapperWindow extends PopupWindow {

    public interface TouchListener {
        boolean onTouch(int functionKey, boolean isTop, View parent, MotionEvent event);
    }

    private final LinearLayout content;
    private TouchListener touchListener;
    private int functionKey;

    @SuppressLint("ClickableViewAccessibility")
    public PTZFunctionAdjustWrapperWindow(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        String[] labels = {"+", "-"};
        for (int i = 0; i < labels.length; i++) {
            final boolean top = i == 0;
            TextView button = new TextView(context);
            button.setText(labels[i]);
            button.setTextColor(0xFFFFFFFF);
            button.setTextSize(22);
            button.setGravity(android.view.Gravity.CENTER);
            button.setOnTouchListener((v, event) ->
                    touchListener != null && touchListener.onTouch(functionKey, top, content, event));
            content.addView(button, new LinearLayout.LayoutParams(size, size));
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x7F000000));
        setOutsideTouchable(true);
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    public void show(int functionKey, View anchor, int xOff, int yOff) {
        this.functionKey = functionKey;
        if (isShowing()) {
            update(anchor, xOff, yOff, -1, -1);
        } else {
            showAsDropDown(anchor, xOff, yOff);
        }
    }
}
