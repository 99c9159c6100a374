package com.app.jagles.listener;

import android.view.ScaleGestureDetector;

/**
 * 手势监听器
 */
public interface OnGestureListener {

    /**
     * 手势开始的回调
     */
    void onGestureStart();

    /**
     * 手势更新的回调
     */
    void onGestureUpdate(int x, int y, int pointCount, boolean multiTouch, int velocityX, int velocityY);

    /**
     * 手势结束的回调
     */
    void onGestureEnd(int x, int y, int pointCount, boolean multiTouch, int velocityX, int velocityY);

    /**
     * 手势取消的回调
     */
    void onGestureCancel();

    /**
     * 手势缩放的回调
     */
    void onScale(ScaleGestureDetector detector);

    /**
     * 手势移动的回调
     */
    void onGestureMove(int x, int y, int pointCount, boolean multiTouch, int velocityX, int velocityY);

}
