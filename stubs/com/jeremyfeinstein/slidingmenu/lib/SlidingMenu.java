// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu of the SlidingMenu library (not
// served): a frame whose second child, if any, is a side menu. While sliding is enabled, a swipe
// to the right opens the menu and a swipe to the left closes it, and the listeners are told.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    private final int touchSlop;
    private boolean slidingEnabled = true;
    private boolean menuShowing;
    private float downX;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            getChildAt(1).setVisibility(GONE);
        }
    }

    private float swipe(MotionEvent event) {
        return event.getX() - downX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return false;
        }
        return slidingEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(swipe(event)) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slidingEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (swipe(event) > touchSlop && !menuShowing) {
                showMenu(true);
            } else if (swipe(event) < -touchSlop && menuShowing) {
                showMenu(false);
            }
        }
        return true;
    }

    private void showMenu(boolean show) {
        menuShowing = show;
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            menu.setVisibility(show ? VISIBLE : GONE);
        }
        if (show && openListener != null) {
            openListener.onOpen();
        } else if (!show && closeListener != null) {
            closeListener.onClose();
        }
    }
}
