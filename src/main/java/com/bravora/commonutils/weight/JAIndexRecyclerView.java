/*
 * Extends the list view with an optional letter index bar that is drawn over the children and gets
 * first claim on touches while enabled.
 */
package com.bravora.commonutils.weight;

import android.graphics.Canvas;
import android.view.MotionEvent;

public class JAIndexRecyclerView extends JARecyclerView {
    private LetterIndexView indexBar;
    private boolean enableIndexBar;

    private LetterIndexView.OnLetterChangedListener updateListener;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (enableIndexBar){
            // Created lazily on the first draw with the bar enabled, taking updateListener as it
            // is at that moment; a listener set later does not reach it.
            if (indexBar==null){
                indexBar = new LetterIndexView(updateListener);
                indexBar.attachTo(this);
            }
            indexBar.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (enableIndexBar&&indexBar!=null){
            // Intercepts while the bar handles the event or is mid-touch, so the list does not
            // also act on it.
            if (indexBar.onTouchEvent(event) || indexBar.isTouching()) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enableIndexBar&&indexBar!=null){
            // Read before the bar sees this event, so it reflects the bar's state from before the
            // event.
            boolean isTouching = indexBar.isTouching();
            boolean touchUp = indexBar.onTouchEvent(event);
            return touchUp || isTouching || super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setEnableIndexBar(boolean enableIndexBar) {
        this.enableIndexBar = enableIndexBar;
    }

    public void setUpdateListener(LetterIndexView.OnLetterChangedListener listener){
        this.updateListener = listener;
    }

    protected JAIndexRecyclerView() {
        super(null);
    }
}
