/*
 * Lets the user check RecyclerView items by touch, either by swiping across them one by one or by
 * dragging out a rectangle, and reports each flip with its adapter position to an
 * OnItemCheckedChangedListener. Touch handling records the down point and the state of the item
 * under it; hit tests then run on a thread pool created on attach and shut down on detach, and
 * each toggle is posted back to the main thread through a Handler. A per-child view tag marks
 * items already flipped in the current swipe and is cleared on ACTION_UP. Touched or selected
 * children must implement Checkable, since they are cast to it.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class X35ScheduleRecyclerView extends RecyclerView implements Runnable {

    /**
     * View tag key holding a per-child Boolean: true once the child has been flipped in the
     * current swipe, false after ACTION_UP.
     */
    private static final int checkedTag = R.id.xC;

    private ThreadPoolExecutor executor;
    private Handler mainHandler;

    private static class SelectionBounds {
        public float left, right, top, bottom;

        public float getCenterX() {
            return (left + right) / 2;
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

    private SelectionBounds selectionRect = new SelectionBounds();
    private float downX, downY;
    /**
     * isToggle flips every hit item; otherwise only items whose state equals wasChecked, the state
     * of the item under the finger at ACTION_DOWN, are flipped. matrixMode, on by default, selects
     * by rectangle rather than by swipe.
     */
    private boolean isToggle = false, wasChecked, matrixMode = true;

    @WorkerThread
    private void hitTestAsync(float touchX, float touchY) {
        executor.execute(() -> hitTestItems(touchX, touchY));
    }

    private void selectItemsInRangeAsync(float touchX, float touchY) {
        executor.execute(this::selectItemsInRange);
    }

    /**
     * Compares the point with the child's centre using half its width and height, with integer
     * division. Example: a child from 100 to 200 has centre 150 and half width 50, so x from 100
     * to 200 counts as inside.
     */
    private boolean isPointInView(float x, float y, View view) {
        int centerX = (view.getLeft() + view.getRight()) / 2;
        int centerY = (view.getTop() + view.getBottom()) / 2;
        return Math.abs(centerX - x) <= view.getWidth() / 2
                && Math.abs(centerY - y) <= view.getHeight() / 2;
    }

    /**
     * Overlap test: on each axis the centres may differ by at most the sum of the half sizes.
     * Example: a selection from 0 to 100 and a child from 150 to 250 have centres 50 and 200, 150
     * apart, over the allowed 100, so no overlap; edges that just touch count as overlapping.
     */
    private boolean isViewInSelectionRect(SelectionBounds selectionRect, View view) {
        float centerX = selectionRect.getCenterX();
        float centerY = selectionRect.getCenterY();

        int viewCenterX = (view.getLeft() + view.getRight()) / 2;
        int viewCenterY = (view.getTop() + view.getBottom()) / 2;
        return Math.abs(viewCenterX - centerX) <=
                view.getWidth() / 2 + selectionRect.getWidth() / 2.0F
                && Math.abs(viewCenterY - centerY) <=
                view.getHeight() / 2 + selectionRect.getHeight() / 2.0F;
    }

    /**
     * Runs on the main thread. With isToggle off, a drag that began on an unchecked item checks
     * unchecked items and leaves checked ones alone.
     */
    private void toggleItem(View child, int position) {
        Checkable checkable = (Checkable) child;
        if (isToggle) {
            checkable.toggle();
            if (listener != null) {
                listener.onItemCheckedChanged(position, checkable.isChecked());
            }
        } else if (checkable.isChecked() == wasChecked) {
            checkable.toggle();
            if (listener != null) {
                listener.onItemCheckedChanged(position, checkable.isChecked());
            }
        }
    }

    private void hitTestItems(float touchX, float touchY) {
        int count = getChildCount();
        int startPosition = 0;
        if (getLayoutManager() instanceof GridLayoutManager) {
            startPosition = ((GridLayoutManager) getLayoutManager())
                    .findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof LinearLayoutManager) {
            startPosition = ((LinearLayoutManager) getLayoutManager())
                    .findFirstVisibleItemPosition();
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (isPointInView(touchX, touchY, child)) {
                // 检查本次滑动中是否已处理过该项
                Boolean checked = (Boolean) child.getTag(checkedTag);
                if (checked == null || !checked) {
                    child.setTag(checkedTag, true);
                    // Adapter position is the child index plus the first visible position, e.g.
                    // child 3 with position 12 first visible gives 15.
                    final int finalI = i + startPosition;
                    mainHandler.post(() -> toggleItem(child, finalI));
                }
                // Only the first child containing the point is handled.
                break;
            }
        }
    }

    private void toggleItemInRange(View child, int position) {
        Checkable checkable = (Checkable) child;
        if (isToggle) {
            checkable.toggle();
            if (listener != null) {
                listener.onItemCheckedChanged(position, checkable.isChecked());
            }
        } else if (checkable.isChecked() == wasChecked) {
            checkable.toggle();
            if (listener != null) {
                listener.onItemCheckedChanged(position, checkable.isChecked());
            }
        }
    }

    private void selectItemsInRange() {
        int startPosition = 0;
        if (getLayoutManager() instanceof GridLayoutManager) {
            startPosition = ((GridLayoutManager) getLayoutManager())
                    .findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof LinearLayoutManager) {
            startPosition = ((LinearLayoutManager) getLayoutManager())
                    .findFirstVisibleItemPosition();
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (isViewInSelectionRect(selectionRect, child)) {
                final int finalI = i + startPosition;
                mainHandler.post(() -> toggleItemInRange(child, finalI));
            }
        }
    }

    /**
     * Normalises the drag so left is at most right and top at most bottom in any direction: down
     * at (300, 50) and touch at (100, 200) give left 100, right 300, top 50, bottom 200.
     */
    private void updateSelectionRect(float touchX, float touchY) {
        selectionRect.left = Math.min(downX, touchX);
        selectionRect.right = Math.max(downX, touchX);
        selectionRect.top = Math.min(downY, touchY);
        selectionRect.bottom = Math.max(downY, touchY);
    }

    public X35ScheduleRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new pool on each attach; since the queue is unbounded, extra tasks wait in it rather
        // than starting threads beyond the three core ones.
        executor = new ThreadPoolExecutor(3, 15, 1,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // shutdown accepts no new tasks but lets queued hit tests finish; the pool is rebuilt on
        // the next attach.
        executor.shutdown();
        executor = null;
    }

    @Override
    public void run() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = touchX;
            downY = touchY;
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (isPointInView(downX, downY, child)) {
                    Checkable checkable = (Checkable) child;
                    wasChecked = checkable.isChecked();
                    // In swipe mode the item under the finger flips at once, and its tag keeps the
                    // first move hit test from flipping it back.
                    if (!matrixMode) {
                        child.setTag(checkedTag, true);
                        checkable.toggle();
                        if (listener != null) {
                            int startPosition = 0;
                            if (getLayoutManager() instanceof GridLayoutManager) {
                                startPosition = ((GridLayoutManager) getLayoutManager())
                                        .findFirstVisibleItemPosition();
                            } else if (getLayoutManager() instanceof LinearLayoutManager) {
                                startPosition = ((LinearLayoutManager) getLayoutManager())
                                        .findFirstVisibleItemPosition();
                            }
                            listener.onItemCheckedChanged(i + startPosition, checkable.isChecked());
                        }
                        return true;
                    }
                    break;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (matrixMode) {
                updateSelectionRect(touchX, touchY);
            } else {
                // Each move event queues one hit test; the tag keeps an item from flipping again
                // while the finger stays on it.
                hitTestAsync(touchX, touchY);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (matrixMode) {
                updateSelectionRect(touchX, touchY);
                selectItemsInRangeAsync(touchX, touchY);
            }
            // Clears the per-swipe marks so the next gesture can flip the same items again.
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                child.setTag(checkedTag, false);
            }
        } else {
            // Only down, move and up are consumed here; other actions go to RecyclerView's own
            // handling.
            return super.onTouchEvent(event);
        }
        return true;
    }

    public void setIsToggle(boolean isToggle) {
        this.isToggle = isToggle;
    }

    public void setMatrixMode(boolean matrixMode) {
        this.matrixMode = matrixMode;
    }

    public void setOnItemCheckedChangedListener(OnItemCheckedChangedListener listener) {
        this.listener = listener;
    }

    private OnItemCheckedChangedListener listener;

    public interface OnItemCheckedChangedListener {
        void onItemCheckedChanged(int position, boolean isChecked);
    }

}
