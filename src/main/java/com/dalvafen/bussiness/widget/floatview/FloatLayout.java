/*
 * Turns a RelativeLayout that is the root of a WindowManager window into a draggable floating
 * layout. Each move sets the window's x and y so the finger keeps its spot inside the layout.
 * Lifting the finger snaps the window to 20 px from the left or right edge. Taps are told from
 * drags by time and distance, and a tap is re-dispatched to the child that saw ACTION_DOWN, whose
 * listener from setChildOnClick reports the click. setWindowLayoutParam must hand over the
 * window's params before any move or up event arrives, since both write into them.
 */
package com.dalvafen.bussiness.widget.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

/**
 * 可超出父布局边界移动
 */
public class FloatLayout extends RelativeLayout {

    //屏幕宽高中的较大值,手指抬起时更新为屏幕宽度
    int maxScreenSide;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    //触摸点相对于布局的XY坐标
    private float touchOffsetX;
    private float touchOffsetY;
    //触摸点相对于屏幕(去除状态栏)XY坐标
    private float rawTouchX;
    private float rawTouchY;

    //状态栏高度,除了显示时拖动布局的y值,其他时候都需要去除改值才能获取到正确的值
    private final int statusBarHeight;
    //屏幕高度
    int screenHeight;
    //触摸子控件
    private View touchedChild;
    private float lastUpRawX;
    private float lastUpRawY;
    private long upTime;
    private float downRawX;
    private float downRawY;
    private long downTime;


    public FloatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        statusBarHeight = getStatusBarHeight(context);
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        //屏幕高度
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        maxScreenSide = Math.max(windowManager.getDefaultDisplay().getWidth(), screenHeight);
    }

    //通过反射获取状态栏高度,失败时返回100
    public static int getStatusBarHeight(Context context) {
        int result = 100;
        try {
            // The internal dimen class holds the resource id as a static int field, and that id is
            // resolved to pixels through the context's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //layout可以滑出父窗口
        rawTouchX = event.getRawX();
        // Both raw coordinates are refreshed on every action, so move and up always work from the
        // latest finger position.
        rawTouchY = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The finger's offset inside the layout keeps the window from jumping. With getX
                // 30 and a later raw x of 500, the window x becomes 470.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                updateLayoutPosition();
                break;
            case MotionEvent.ACTION_UP:
                //手指离开屏幕时，重置位置,靠边
                lastUpRawX = event.getRawX();
                lastUpRawY = event.getRawY();
                maxScreenSide = windowManager.getDefaultDisplay().getWidth();
                // With screen width 1080 and layout width 160, the threshold is 540 - 80 = 460. So
                // x 600 snaps to 1080 - 160 - 20 = 900, and x 300 snaps to 20.
                layoutParams.x = (layoutParams.x > (maxScreenSide / 2 - (this.getWidth() / 2))) ? (maxScreenSide - this.getWidth() - 20) : 20;
                layoutParams.y = (int) (rawTouchY - touchOffsetY);
                windowManager.updateViewLayout(this, layoutParams);
                upTime = System.currentTimeMillis();
                //点击事件
                if (upTime - downTime < 800 && Math.abs(downRawX - lastUpRawX) < 10 && Math.abs(downRawY - lastUpRawY) < 10 && touchedChild != null) {
                    int[] location = new int[2];
                    touchedChild.getLocationOnScreen(location);
                    //判断是否在view内
                    if (lastUpRawX >= location[0] && lastUpRawX <= location[0] + touchedChild.getWidth()
                            && lastUpRawY >= location[1] && lastUpRawY <= location[1] + touchedChild.getHeight()) {
                        // Re-dispatching the up runs the child's touch listener,
                        // dispatchChildTouch, which calls onChildClick.
                        touchedChild.dispatchTouchEvent(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        // Returning true keeps this layout receiving the rest of the gesture.
        return true;
    }

    //更新窗口
    private void updateLayoutPosition() {
        WindowManager.LayoutParams params = this.layoutParams;
        params.x = (int) (rawTouchX - touchOffsetX);
        params.y = (int) (rawTouchY - touchOffsetY);
        windowManager.updateViewLayout(this, params);
    }

    //使控件可以被点击(只能设置控件,勿设置整个Layout)
    public void setChildOnClick(OnChildClickListener onChildClick) {
        // Only direct children get the listener, so nested views are not covered.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnTouchListener((v, event) -> dispatchChildTouch(onChildClick, v, event));
        }
    }

    private boolean dispatchChildTouch(OnChildClickListener onChildClick, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onChildClick.onChildClick(v);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchedChild = v;
        }
        // Returning false leaves the event unconsumed by the listener, so the child's own touch
        // handling still runs.
        return false;
    }

    //保存布局参数
    public void setWindowLayoutParam(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public interface OnChildClickListener {
        void onChildClick(View v);
    }

}
