package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A privacy mask over the video: a filled rectangle with a border and a label, placed by its
 * top-left offset and size (pixels) inside the area limited by the min offsets and max size.
 * While editable (operate status 1) it can be dragged; the listener hears a tap and every move.
 */
public class ShadowRectView extends View {

    public interface OnRectListener {
        void onRectClicked(ShadowRectView view);

        void onRectChanged(ShadowRectView view);
    }

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRectListener listener;
    private String content = "";
    private int operateStatus = 2;
    private float minOffsetX;
    private float minOffsetY;
    private float offsetX;
    private float offsetY;
    private float rectWidth;
    private float rectHeight;
    private float maxWidth;
    private float maxHeight;
    private float minWidth;
    private float minHeight;
    private float lastX;
    private float lastY;
    private boolean moved;

    public ShadowRectView(Context context) {
        super(context);
        fill.setColor(Color.argb(0x80, 0, 0, 0));
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListener(OnRectListener listener) {
        this.listener = listener;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        invalidate();
    }

    /**
     * 1 editable (can be dragged), 2 fixed.
     */
    public void setOperateStatus(int operateStatus) {
        this.operateStatus = operateStatus;
    }

    @Override
    public void setBackgroundColor(int color) {
        fill.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        border.setColor(color);
        invalidate();
    }

    public float getMinOffsetX() {
        return minOffsetX;
    }

    public void setMinOffsetX(float minOffsetX) {
        this.minOffsetX = minOffsetX;
    }

    public float getMinOffsetY() {
        return minOffsetY;
    }

    public void setMinOffsetY(float minOffsetY) {
        this.minOffsetY = minOffsetY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setRectWidth(float rectWidth) {
        this.rectWidth = rectWidth;
    }

    public void setRectHeight(float rectHeight) {
        this.rectHeight = rectHeight;
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public float getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
    }

    public float getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public float getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(float minHeight) {
        this.minHeight = minHeight;
    }

    /** The width as a fraction (0 to 1) of the largest width. */
    public float getRectScaleX() {
        return maxWidth > 0 ? rectWidth / maxWidth : 0;
    }

    /** The height as a fraction (0 to 1) of the largest height. */
    public float getRectScaleY() {
        return maxHeight > 0 ? rectHeight / maxHeight : 0;
    }

    /**
     * Keeps the rectangle within its limits and redraws it.
     */
    public void updateRect() {
        rectWidth = Math.max(minWidth, Math.min(maxWidth > 0 ? maxWidth : rectWidth, rectWidth));
        rectHeight = Math.max(minHeight, Math.min(maxHeight > 0 ? maxHeight : rectHeight, rectHeight));
        if (maxWidth > 0) {
            offsetX = Math.max(minOffsetX, Math.min(minOffsetX + maxWidth - rectWidth, offsetX));
        }
        if (maxHeight > 0) {
            offsetY = Math.max(minOffsetY, Math.min(minOffsetY + maxHeight - rectHeight, offsetY));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(offsetX, offsetY, offsetX + rectWidth, offsetY + rectHeight, fill);
        canvas.drawRect(offsetX, offsetY, offsetX + rectWidth, offsetY + rectHeight, border);
        canvas.drawText(content, offsetX + rectWidth / 2, offsetY + rectHeight / 2 - (text.descent() + text.ascent()) / 2, text);
    }

    private boolean inside(float x, float y) {
        return x >= offsetX && x <= offsetX + rectWidth && y >= offsetY && y <= offsetY + rectHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!inside(event.getX(), event.getY())) {
                    return false;
                }
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (operateStatus == 1) {
                    offsetX += event.getX() - lastX;
                    offsetY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    moved = true;
                    updateRect();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    if (moved) {
                        listener.onRectChanged(this);
                    } else {
                        listener.onRectClicked(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
