/*
 * Shows a circular crop window. A translucent overlay is painted into an off-screen bitmap, a
 * circle is cleared out of it, and a ring and a centre dot are drawn; the bitmap is then laid over
 * the content beneath the view. The circle's centre is offsetX/offsetY and its diameter is
 * maxDiameter times scale (0.1 to 1); updateCenter turns these into the left/top/right/bottom
 * bounds that each draw reads. onTouchEvent detects double taps itself and passes other events to
 * a scale detector, whose pinches change scale, and a gesture detector, whose drags move the
 * offset within the min/max limits. Changes are reported through TouchListener.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.Nullable;

import com.bravora.commonutils.utils.DensityUtils;

/**
 * 图片裁剪工具，可进行缩放及移动等操作
 */
public class ImageCuter extends View implements ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {

    /**
     * Callbacks run synchronously: onOffsetChanged from onScroll, onScaleChanged from applyScale,
     * and onDoubleTap from onTouchEvent.
     */
    public interface TouchListener {

        /**
         * 当裁剪区域的中心点坐标有改变时，进行回调
         * <p>回调时机为：移动裁剪区域时
         *
         * @param x 裁剪区域中心点的横坐标
         * @param y 裁剪区域中心点的纵坐标
         */
        void onOffsetChanged(float x, float y);

        /**
         * 当裁剪区域的缩放有改变时，进行回调
         * <p>回调时机为：
         * <br>1、缩放裁剪区域时；
         * <br>2、改变缩放系数时
         *
         * @param scale     缩放系数
         * @param fromTouch 是否由触摸引起
         */
        void onScaleChanged(float scale, boolean fromTouch);

        /**
         * 当进行双击时，进行回调
         */
        void onDoubleTap();
    }

    /**
     * 背景的颜色
     */
    private int overlayColor = Color.parseColor("#7F000000");
    /**
     * 边框及中心圆点的颜色
     */
    private int borderColor = Color.parseColor("#FF36C4B5");
    /**
     * 画笔：用于圈地
     */
    private Paint clearPaint;
    /**
     * 画笔：画框用
     */
    private Paint borderPaint;

    /**
     * 画笔：用于画中心圆点
     */
    private Paint handlePaint;

    /**
     * 绘制遮罩用的bitmap
     */
    private Bitmap bitmap;
    /**
     * Draws into bitmap. It is null until setupBitmap succeeds with a non-zero size, and again
     * after recycle; onDraw checks for this.
     */
    private Canvas canvas;
    /**
     * 裁剪框范围
     */
    private RectF cropRect;
    /**
     * 边框范围
     */
    private RectF borderRect;
    /**
     * 圆点的范围
     */
    private RectF handleRect;

    /**
     * 边框宽度，默认1dp
     */
    private float borderWidth;
    /**
     * 圆点半径，默认3dp
     */
    private float handleRadius;

    /**
     * X方向偏移距离
     */
    private float offsetX;
    /**
     * Y方向偏移距离
     */
    private float offsetY;

    /**
     * X轴最小偏移距离
     */
    private float minOffsetX;
    /**
     * Y轴最小偏移距离
     */
    private float minOffsetY;
    /**
     * X轴最大偏移距离
     */
    private float maxOffsetX;
    /**
     * Y轴最大偏移距离
     */
    private float maxOffsetY;


    /**
     * 最大缩放圆形的直径
     */
    private float maxDiameter;
    /**
     * 所画圆形的中心点横坐标
     */
    private float centerX;
    /**
     * 所画圆形的中心点纵坐标
     */
    private float centerY;
    /**
     * 所画圆形的最左侧横坐标
     */
    private float left;
    /**
     * 所画圆形的最右侧横坐标
     */
    private float right;
    /**
     * 所画圆形的最上侧纵坐标
     */
    private float top;
    /**
     * 所画圆形的最下侧纵坐标
     */
    private float bottom;
    /**
     * 缩放系数 默认=1
     */
    private float scale = 1;
    /**
     * 手势监听
     */
    private ScaleGestureDetector scaleDetector;
    /**
     * 滑动监听
     */
    private GestureDetector gestureDetector;
    /**
     * 触摸回调（偏移、缩放、双击）
     */
    private TouchListener touchListener;

    /**
     * 缩放灵敏度，数值越大，越灵敏
     */
    private float scaleSensitivity = 3;

    /**
     * 是否正在进行缩放
     */
    private boolean scaling = false;

    /**
     * 是否双击
     */
    private boolean doubleTapped = false;
    /**
     * 上次按下时间
     */
    private long lastTapTime;
    private boolean drawCenter = true;

    public ImageCuter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initialize(context, attrs);
    }

    private void drawOverlay() {
        // Erasing first stops the translucent overlay from stacking on the previous frame's
        // overlay and darkening with every redraw.
        bitmap.eraseColor(0x00000000);
        canvas.drawColor(overlayColor);
    }

    private void drawBorder(Canvas canvas) {
        // The rect is inset by half the stroke width because a stroke is centred on its path. With
        // a 3 px border, the ring's outer edge then lies exactly on the crop circle.
        borderRect.set(this.left + borderWidth / 2, this.top + borderWidth / 2, this.right - borderWidth / 2, this.bottom - borderWidth / 2);
        canvas.drawRoundRect(borderRect, (borderRect.right - borderRect.left) / 2, (borderRect.bottom - borderRect.top) / 2, borderPaint);
    }

    private void drawCropArea() {
        cropRect.set(this.left, this.top, this.right, this.bottom);
        // The CLEAR transfer mode makes the covered pixels fully transparent, punching the hole
        // through the overlay so the content below the view shows through. The radii of half the
        // width and height turn the square box into a circle.
        canvas.drawRoundRect(cropRect, (cropRect.right - cropRect.left) / 2, (cropRect.bottom - cropRect.top) / 2, clearPaint);

        if (drawCenter) {
            float startX = cropRect.left + (cropRect.right - cropRect.left - handleRadius * 2) / 2;
            // The box is square, so its width also serves for the vertical position. E.g. a 100 px
            // box and a 9 px radius place the dot's box (100 - 18) / 2 = 41 px in from the left
            // and top, centring an 18 px circle.
            float startY = cropRect.top + (cropRect.right - cropRect.left - handleRadius * 2) / 2;
            handleRect.set(startX, startY, startX + handleRadius * 2, startY + handleRadius * 2);
            canvas.drawRoundRect(handleRect, handleRadius, handleRadius, handlePaint);
        }
    }

    private void initialize(Context context, @Nullable AttributeSet attrs) {
        // The border width and dot radius come from DensityUtils.dpToPx with 1 and 3.
        borderWidth = DensityUtils.dpToPx(context, 1);
        handleRadius = DensityUtils.dpToPx(context, 3);

        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, this);

        cropRect = new RectF();
        borderRect = new RectF();
        handleRect = new RectF();

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(borderColor);
        handlePaint.setStyle(Paint.Style.FILL);

        setupBitmap();
    }

    private void setupBitmap() {
        // Posting runs this after the current work on the UI thread, giving layout a chance to set
        // a size. If the size is still zero nothing is created, and setVisibility tries again
        // while bitmap is null.
        post(new Runnable() {
            @Override
            public void run() {
                if (getWidth() == 0 || getHeight() == 0) {
                    return;
                }
                // ARGB_8888 keeps an alpha channel, which both the translucent overlay and the
                // cleared hole need.
                bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);

                updateCenter();

                invalidate();
            }
        });
    }

    /**
     * 检查并调整偏移量，以保证不会偏移到最大范围之外的位置
     */
    private void clampOffsets() {
        // All four limits start at 0, so until the setters widen them every drag pins the centre
        // at (0, 0). With limits 0..500, an offsetX of -20 becomes 0 and 530 becomes 500.
        if (offsetX < minOffsetX) {
            offsetX = minOffsetX;
        }
        if (offsetY < minOffsetY) {
            offsetY = minOffsetY;
        }
        if (offsetX > maxOffsetX) {
            offsetX = maxOffsetX;
        }
        if (offsetY > maxOffsetY) {
            offsetY = maxOffsetY;
        }
    }

    private void applyScale(boolean fromTouch) {
        // Scale is held to 0.1..1, e.g. 1.3 becomes 1 and 0.05 becomes 0.1. The circle therefore
        // never exceeds maxDiameter or drops below a tenth of it.
        if (scale > 1) {
            scale = 1;
        }
        if (scale < 0.1) {
            scale = 0.1f;
        }

        if (touchListener != null) {
            // The listener receives the clamped scale. fromTouch is true for pinches and false for
            // setScale.
            this.touchListener.onScaleChanged(scale, fromTouch);
        }
        updateCenter();
        invalidate();
    }

    /**
     * 释放bitmap，用之后recycle回收
     */
    public void recycle() {
        // Afterwards canvas is null, so onDraw skips the overlay until setVisibility builds a new
        // bitmap.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            canvas = null;
        }
    }

    /**
     * @return 裁剪圆形中心点横坐标
     */
    public float getCenterX() {
        return centerX;
    }

    /**
     * @return 裁剪圆形中心点纵坐标
     */
    public float getCenterY() {
        return centerY;
    }

    /**
     * @return 裁剪区域的最大直径
     */
    public float getMaxDiameter() {
        return maxDiameter;
    }

    /**
     * @return 最大横坐标偏移距离
     */
    public float getMaxOffsetX() {
        return maxOffsetX;
    }

    /**
     * @return 最大纵坐标偏移距离
     */
    public float getMaxOffsetY() {
        return maxOffsetY;
    }

    public float getMinOffsetX() {
        return minOffsetX;
    }

    public float getMinOffsetY() {
        return minOffsetY;
    }

    /**
     * @return 偏移距离
     */
    public float getOffsetX() {
        return offsetX;
    }

    /**
     * @return 纵坐标偏移距离
     */
    public float getOffsetY() {
        return offsetY;
    }

    /**
     * @return 缩放系数
     */
    public float getScale() {
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.canvas == null) {
            canvas.drawColor(Color.parseColor("#00FFFFFF"));
            return;
        }
        if (getVisibility() == View.INVISIBLE) {
            return;
        }

        // The order matters: overlay first, then the hole cut into it, then the ring drawn on top
        // so the clear cannot erase it. Only then is the finished bitmap copied onto the view.
        drawOverlay();
        drawCropArea();
        drawBorder(this.canvas);

        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * The return values of these gesture callbacks do not affect event delivery, because
     * onTouchEvent ignores what gestureDetector returns and answers true itself.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        return;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 手指滑动缩放图片
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // A pinch is ignored unless onScaleBegin has run and the gesture did not begin as a double
        // tap.
        if (!scaling || doubleTapped) {
            return false;
        }

        // Scale changes by the span difference times the sensitivity over maxDiameter. With
        // maxDiameter 600 and sensitivity 3, fingers spreading by 20 px add 20 * 3 / 600 = 0.1.
        if (detector.getCurrentSpan() > detector.getPreviousSpan()) {
            scale += (detector.getCurrentSpan() - detector.getPreviousSpan()) * scaleSensitivity / maxDiameter;
        } else {
            scale -= (detector.getPreviousSpan() - detector.getCurrentSpan()) * scaleSensitivity / maxDiameter;
        }

        applyScale(true);

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // This stays true until ACTION_UP in onTouchEvent, because onScaleEnd leaves it set.
        // Meanwhile onScroll ignores movement, so a pinch does not also drag the circle.
        scaling = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        return;
    }

    /**
     * 手指在屏幕滑动时，调整偏移量，将图片框在框中
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scaling) {
            return true;
        }

        // GestureDetector reports distance as the previous position minus the current one, so
        // subtracting moves the circle with the finger. A 15 px move to the right gives distanceX
        // -15 and adds 15 to offsetX.
        offsetX = offsetX - distanceX;
        offsetY = offsetY - distanceY;

        clampOffsets();
        updateCenter();

        invalidate();

        if (touchListener != null) {
            // Reports the centre, which updateCenter has just set equal to the clamped offset.
            touchListener.onOffsetChanged(centerX, centerY);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        return;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * 错误用法：view未生成时调用，准确来说是在onDraw之前进行设置是无效的，故坐标的初始化需要在view生成之后进行
     *
     * @param centerX 裁剪圆形中心点横坐标
     */
    public void setCenterX(float centerX) {
        // Any later updateCenter call, from a drag or from an offset, diameter or scale setter,
        // replaces this value with the offset.
        this.centerX = centerX;
    }

    /**
     * 错误用法：view未生成时调用，准确来说是在onDraw之前进行设置是无效的，故坐标的初始化需要在view生成之后进行
     *
     * @param centerY 裁剪圆形中心点纵坐标
     */
    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setDrawCenter(boolean draw) {
        drawCenter = draw;
    }

    /**
     * @param maxDiameter 最大缩放的直径范围
     */
    public void setMaxDiameter(float maxDiameter) {
        // maxDiameter is the circle's diameter at scale 1 and also the divisor in onScale.
        this.maxDiameter = maxDiameter;

        updateCenter();
        invalidate();
    }

    /**
     * @param maxOffsetX 横坐标最大偏移量
     */
    public void setMaxOffsetX(float maxOffsetX) {
        // The current offset is not clamped to the new limit here; clampOffsets only runs during
        // drags.
        this.maxOffsetX = maxOffsetX;
        updateCenter();
        invalidate();
    }

    /**
     * @param maxOffsetY 纵坐标最大偏移量
     */
    public void setMaxOffsetY(float maxOffsetY) {
        this.maxOffsetY = maxOffsetY;

        updateCenter();
        invalidate();
    }

    public void setMinOffsetX(float minOffsetX) {
        // Unlike the max setters, this neither recomputes nor redraws; the limit takes effect at
        // the next drag.
        this.minOffsetX = minOffsetX;
    }

    public void setMinOffsetY(float minOffsetY) {
        this.minOffsetY = minOffsetY;
    }

    /**
     * 设置偏移量
     *
     * @param offsetX 偏移距离
     */
    public void setOffsetX(float offsetX) {
        // The offset is applied as given, with no clamping and no listener call.
        this.offsetX = offsetX;

        updateCenter();
        invalidate();
    }

    /**
     * 设置纵坐标偏移量
     *
     * @param offsetY 纵坐标偏移量
     */
    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;

        updateCenter();
        invalidate();
    }

    /**
     * 若需要实时对图片进行缩放调整，请使用此方法
     *
     * @param scale 缩放比率，默认为1
     */
    public void setScale(float scale) {
        this.scale = scale;

        // applyScale clamps the value, notifies the listener with fromTouch false, and recomputes
        // the bounds.
        applyScale(false);
        invalidate();
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // While no bitmap exists, each visibility change retries creating one. This covers a
        // setupBitmap that ran before the view had a size.
        if (bitmap == null) {
            setupBitmap();
        }
    }

    /**
     * 校准中心点
     */
    private void updateCenter() {
        // This local holds half of maxDiameter * scale. E.g. maxDiameter 400 and scale 0.5 give
        // 100, so an offset of (200, 300) yields left 100, right 300, top 200, bottom 400 and
        // centre (200, 300). The centre always equals the offset.
        float diameter = maxDiameter * scale / 2;
        left = this.offsetX - diameter;
        right = this.offsetX + diameter;
        top = this.offsetY - diameter;
        bottom = this.offsetY + diameter;

        this.centerX = left + diameter;
        this.centerY = top + diameter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        // ACTION_UP arrives only when the last finger lifts, so scaling stays set for the whole
        // multi-touch gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.scaling = false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            doubleTapped = false;

            // 双击检测
            if ((System.currentTimeMillis() - lastTapTime) <= 500) {
                if (touchListener != null) {
                    touchListener.onDoubleTap();
                    // Zeroing the time stops a third quick press from counting as another double
                    // tap. doubleTapped keeps onScale from acting on this gesture.
                    lastTapTime = 0;
                    doubleTapped = true;
                    scaling = false;

                    // Returning false on ACTION_DOWN means the view receives no further events of
                    // this gesture, so neither detector sees it.
                    return false;
                }
            }

            lastTapTime = System.currentTimeMillis();
        }
        // The scale detector runs first, so on a move event onScaleBegin can set scaling before
        // onScroll checks it.
        this.scaleDetector.onTouchEvent(event);
        this.gestureDetector.onTouchEvent(event);

        return true;
    }
}
