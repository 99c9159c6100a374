/*
 * Turns a list into a rubber-band selector. Every touch is intercepted and handed to an inner
 * DragTouchListener, which notes the down point, keeps a rectangle between that point and the
 * finger, and on release reports each overlapped child to an OnDragChangeListener. While a gesture
 * runs, onDraw outlines the rectangle in red and reschedules itself every 20 ms. Since MOVE only
 * updates the rectangle, that loop is what keeps the outline following the finger. onDragStart
 * fixes the select flag for the whole gesture, and onDragChanged receives per-child calls plus a
 * final one with end set.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.bravora.commonutils.weight.JARecyclerView;

public class DragRecyclerView extends JARecyclerView {
    private Paint paint;
    private Rect selectRect;
    private DragTouchListener touchHandler = new DragTouchListener();
    private OnDragChangeListener dragListener;

    /**
     * The result of onDragStart is negated and passed as select to every onDragChanged call of the
     * same gesture.
     */
    public interface OnDragChangeListener {
        boolean onDragStart(int startIndex);
        void onDragChanged(int endIndex, boolean select, boolean end);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning true for every event, DOWN included, sends the whole gesture to onTouchEvent,
        // so child views receive no touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // No super call is made, so the list's own touch handling, such as scrolling, does not
        // run.
        return touchHandler.onTouch(this, e);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        selectRect = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Copies the float selection into the reusable int Rect on each frame of an active
        // gesture.
        if (!touchHandler.idle) {
            DragTouchListener.DragRect rect = touchHandler.getSelection();
            selectRect.left = (int)rect.left;
            selectRect.right = (int)rect.right;
            selectRect.top = (int)rect.top;
            selectRect.bottom = (int)rect.bottom;
            if (selectRect.width() > 0 || selectRect.height() > 0) {
                // A rectangle that is flat along one axis is drawn as a line along its edge. One
                // with both sides zero, as right after DOWN, draws nothing.
                if (selectRect.width() == 0 || selectRect.height() == 0) {
                    canvas.drawLine(selectRect.left, selectRect.top, selectRect.right, selectRect.bottom, paint);
                } else {
                    canvas.drawRect(selectRect, paint);
                }
            }
            // Keeps redrawing every 20 ms until UP or CANCEL sets idle.
            postInvalidateDelayed(20);
        }
        // The outline is drawn before super.onDraw.
        super.onDraw(canvas);
    }

    /**
     * Tracks one gesture. downIndex is the child index under the finger at DOWN, or -1 when none
     * was hit, and idle is false from DOWN until UP or CANCEL.
     */
    public class DragTouchListener implements OnTouchListener {
        private DragRect selection = new DragRect();
        private int downIndex = -1;
        private boolean selected = false;
        private boolean idle = true;
        private float downX;
        private float downY;

        private DragTouchListener() {
        }

        private boolean isPointInView(float inputX, float inputY, View view) {
            int viewX = (view.getLeft() + view.getRight()) / 2;
            int viewY = (view.getTop() + view.getBottom()) / 2;

            // Child bounds are in this view's coordinates, the same space as the event's x and y.
            // The test compares distance from the child's centre with half its size, using integer
            // halves. A child spanning 100..200 has centre 150; x = 190 is 40 ≤ 50 away, so it is
            // a hit.
            return Math.abs(viewX - inputX) <= view.getWidth() / 2 && Math.abs(viewY - inputY) <= view.getHeight() / 2;
        }

        private boolean isRectOverlapView(DragRect rect, View view) {
            float rectX = rect.getCenterX();
            float rectY = rect.getCenterY();

            int viewX = (view.getLeft() + view.getRight()) / 2;
            int viewY = (view.getTop() + view.getBottom()) / 2;
            // Axis-aligned overlap: on each axis the centres are at most the two half-sizes apart,
            // and touching edges count. A child spanning 0..100 (centre 50) and a rect spanning
            // 120..200 (centre 160, half 40) are 110 > 90 apart, so they do not overlap.
            return (Math.abs(viewX - rectX) <= view.getWidth() / 2 + rect.getWidth() / 2.0f) && (Math.abs(viewY - rectY) <= view.getHeight() / 2 + rect.getHeight() / 2.0f);
        }

        private void updateSelection(float x, float y) {
            // min and max normalise the corners, so width and height are never negative, whichever
            // way the finger travels from the down point.
            selection.left = Math.min(downX, x);
            selection.right = Math.max(downX, x);
            selection.top = Math.min(downY, y);
            selection.bottom = Math.max(downY, y);
        }

        public DragRect getSelection() {
            return selection;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    idle = false;
                    downX = event.getX();
                    downY = event.getY();
                    // The first child containing the point wins. If none does, downIndex keeps the
                    // -1 set when the previous gesture ended.
                    for (int i = 0; i < getChildCount(); i ++) {
                        View view = getChildAt(i);
                        if (isPointInView(downX, downY, view)) {
                            downIndex = i;
                            if (dragListener != null) {
                                // selected is assigned only when a child is hit and a listener is
                                // set.
                                selected = !dragListener.onDragStart(downIndex);
                            }
                            break;
                        }
                    }
                    // Starts the 20 ms redraw loop in onDraw.
                    DragRecyclerView.this.invalidate();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // MOVE only records the rectangle; drawing is left to the redraw loop.
                    updateSelection(event.getX(), event.getY());
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture changes no cell; it only clears the drag and stops the redraws.
                    selection.left = selection.right = selection.top = selection.bottom = 0;
                    downIndex = -1;
                    idle = true;
                    break;
                case MotionEvent.ACTION_UP:
                    updateSelection(event.getX(), event.getY());
                    // A drag over 50 px on either axis counts as a region selection; anything
                    // smaller is a tap on downIndex. A 30 × 40 drag is a tap, and 30 × 80 is a
                    // region.
                    boolean drawRect = selection.getWidth() > 50 || selection.getHeight() > 50;
                    if (drawRect) {
                        boolean hasSelection = false;
                        for (int i = 0; i < getChildCount(); i ++) {
                            View view = getChildAt(i);
                            if (isRectOverlapView(selection, view)) {
                                // When DOWN hit no child, the first overlapped child starts the
                                // gesture and sets selected.
                                if (downIndex == -1 && dragListener != null) {
                                    selected = !dragListener.onDragStart(i);
                                }
                                // downIndex moves to each overlapped child in turn, so the closing
                                // call names the last one in child order. For example, overlapping
                                // children 2 to 5 reports 2, 3, 4 and 5 with end false, then 5
                                // with end true.
                                downIndex = i;
                                if (dragListener != null) {
                                    dragListener.onDragChanged(i, selected, false);
                                }
                                hasSelection = true;
                            }
                        }
                        // The closing call is made only if at least one child overlapped.
                        if (hasSelection && dragListener != null) {
                            dragListener.onDragChanged(downIndex, selected, true);
                        }
                    } else {
                        if (dragListener != null) {
                            // A tap reports end even when downIndex is -1 because DOWN hit no
                            // child.
                            dragListener.onDragChanged(downIndex, selected, true);
                        }
                    }
                    // Clears the rectangle and index for the next gesture; idle = true ends the
                    // redraw loop.
                    selection.left = selection.right = selection.top = selection.bottom = 0;
                    downIndex = -1;
                    idle = true;

                    break;
            }

            // Every action is consumed, including those no case handles, so later events of the
            // gesture keep arriving.
            return true;
        }

        /**
         * Holds the selection in this view's pixel coordinates.
         */
        private class DragRect {
            public float left;
            public float right;
            public float top;
            public float bottom;

            public float getCenterX() {
                return (right + left) / 2;
            }

            public float getCenterY() {
                return (top + bottom) / 2;
            }

            public float getHeight() {
                return bottom - top;
            }

            public float getWidth() {
                return right - left;
            }
        }
    }

    public void setOnDragChangeListener(OnDragChangeListener listener) {
        this.dragListener = listener;
    }
}
