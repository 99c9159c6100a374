/*
 * Draws a draggable 50 dp icon crossed by grid lines, and keeps the committed position as
 * percentages of the view size. A press counts only when it lands on the icon. onScroll then moves
 * the centre in pixels, clamped so the icon stays inside the view. On ACTION_UP the centre is
 * converted back to percent and reported, expanding rings start, and a fade back to 0.6 opacity is
 * scheduled for 3 s later. Icons are decoded on a HandlerThread into a shared list. Worker tasks
 * and the animator reach the UI thread through uiHandler.
 */
package com.bravora.modulemain.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class X35LensLinkageView extends View implements GestureDetector.OnGestureListener {

    /**
     * Icon size in pixels, derived from 50 dp. It is used for drawing, hit testing, clamping and
     * the gap in the grid.
     */
    private float iconWidth;
    private float iconHeight;
    /**
     * Icon centre in pixels. onLayout sets it from percentX/percentY, and onScroll moves it
     * directly.
     */
    private float centerX;
    private float centerY;
    private Paint bitmapPaint;
    private Paint gridPaint;
    private int mode; // 2 while the icon is pressed, 1 otherwise

    /**
     * Committed position as a percent (0–100) of width and height. The pair 0,0 is treated as
     * unset and becomes 50,50.
     */
    private float percentX;
    private float percentY;

    /**
     * Runs on the main looper, so messages from the worker and the animator are handled on the UI
     * thread. Message 1 redraws; message 2 starts the fade animator.
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                invalidate();
            } else if (msg.what == 2) {
                if (animator != null) {
                    animator.start();
                }
            }
        }
    };

    private GestureDetector gestureDetector;
    /**
     * Opacity factor for the idle icon and grid. A touch sets it to 1, and animator eases it back
     * to 0.6.
     */
    private float alpha;
    private ValueAnimator animator;
    private Paint primaryRingPaint;
    private Paint secondaryRingPaint;
    private RippleState primaryRipple;
    private RippleState secondaryRipple;
    /**
     * Grows by 100 on every ripple frame, counting draws rather than measured time. Reaching 600
     * brings in the second ring.
     */
    private int elapsedTime; // ms
    private int rippleStep;
    private boolean ripplesActive;

    private PositionListener positionListener;
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Index 0 holds the idle icon and index 1 the pressed icon, in the order preloadBitmaps posts
     * them. The list is appended from the worker thread.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private Rect hitRect;

    public X35LensLinkageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        alpha = 0.6f;
        mode = 1;
        init(context, attrs);
    }

    /**
     * Both tasks go to the single worker looper, which runs them in posting order, so R.mipmap.V
     * lands before R.mipmap.W. The icon size is captured now, so iconWidth and iconHeight must
     * already be set.
     */
    private void preloadBitmaps() {
        if (workerHandler == null) {
            return;
        }

        workerHandler.post(
                new IconLoadTask(
                        iconWidth,
                        iconHeight,
                        R.mipmap.V
                )
        );

        workerHandler.post(
                new IconLoadTask(
                        iconWidth,
                        iconHeight,
                        R.mipmap.W
                )
        );
    }

    /**
     * Draws lines from the edges toward the centre, each stopping at the icon's edge so the icon
     * sits in a gap. setAlpha comes after setColor because setColor also replaces alpha. An idle
     * alpha of 0.6 gives 153.
     */
    private void drawGrid(Canvas canvas) {
        gridPaint.setStrokeWidth(3);
        if (mode == 2) {
            gridPaint.setColor(getResources().getColor(R.color.e));
            gridPaint.setAlpha(255);
        } else {
            gridPaint.setColor(getResources().getColor(R.color.o));
            gridPaint.setAlpha((int) (alpha * 255));
        }

        canvas.drawLine(0, centerY, centerX - iconWidth / 2, centerY, gridPaint);
        canvas.drawLine(
                centerX + iconWidth / 2,
                centerY,
                getMeasuredWidth(),
                centerY,
                gridPaint);
        canvas.drawLine(centerX, 0, centerX, centerY - iconHeight / 2, gridPaint);
        canvas.drawLine(
                centerX,
                centerY + iconHeight / 2,
                centerX,
                getMeasuredHeight(),
                gridPaint);
    }

    private void drawCenterBitmap(Canvas canvas) {
        Bitmap bitmap;
        // The icons are decoded on the worker thread and may not be ready yet
        if (mode == 2) {
            bitmap = bitmaps.size() > 1 ? bitmaps.get(1) : null;
            bitmapPaint.setAlpha(255);
        } else {
            bitmap = bitmaps.isEmpty() ? null : bitmaps.get(0);
            bitmapPaint.setAlpha((int) (alpha * 255));
        }

        // Clamping here, before onDraw draws the grid and rings, pulls a centre taken from
        // onLayout (for example at percent 0 or 100) back inside the view for all three.
        clampHorizontal();
        clampVertical();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap,
                    centerX - iconWidth / 2,
                    centerY - iconHeight / 2,
                    bitmapPaint);
        }
    }

    /**
     * Each call draws the rings in their current state, advances them and schedules the next frame
     * 100 ms later. The first ring loses 16 alpha per frame before 600 and 24 after, so 192
     * reaches 96 at 500 and 0 at 900 while the radius grows from 20 to 68. The second ring starts
     * at 600, loses 16 per frame and reaches 0 at 1700. The frame at 1800 finds it at 0 and resets
     * everything.
     */
    private void drawRipples(Canvas canvas) {
        if (!ripplesActive) {
            return;
        }

        RippleState primary = primaryRipple;
        primaryRingPaint.setAlpha(primary.alpha);
        primaryRingPaint.setStrokeWidth(primary.strokeWidth);
        canvas.drawCircle(centerX, centerY, primary.radius, primaryRingPaint);
        if (primary.alpha > 0) {
            int step = elapsedTime < 600 ? 4 : 6;
            rippleStep = step;
            primary.alpha -= step * 4;
            primary.radius += step;
            primary.strokeWidth += 0.1f * step;
        }

        if (elapsedTime >= 600) {
            secondaryRingPaint.setAlpha(secondaryRipple.alpha);
            secondaryRingPaint.setStrokeWidth(secondaryRipple.strokeWidth);
            canvas.drawCircle(centerX, centerY, secondaryRipple.radius, secondaryRingPaint);
            RippleState secondary = secondaryRipple;
            if (secondary.alpha > 0) {
                int step = elapsedTime < 2000 ? 4 : 6;
                rippleStep = step;
                secondary.alpha -= step * 4;
                secondary.radius += step;
                secondary.strokeWidth += 0.1f * step;
            } else {
                resetRipples();
                return;
            }
        }
        elapsedTime += 100;
        postInvalidateDelayed(100);
    }

    /**
     * Hit tests against the icon's square around the current centre, with coordinates truncated to
     * int.
     */
    private boolean isTouchInside(MotionEvent e) {
        int left = (int) (centerX - iconWidth / 2);
        int top = (int) (centerY - iconHeight / 2);
        hitRect.set(left, top, (int) iconWidth + left, (int) iconHeight + top);
        int x = (int)e.getX();
        int y = (int)e.getY();
        return hitRect.contains(x, y);
    }

    private void init(Context context, AttributeSet attrs) {
        // The worker must exist before preloadBitmaps runs, because preloadBitmaps does nothing
        // when workerHandler is null.
        workerThread = new HandlerThread("");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        iconWidth = DensityUtils.dp2px(context, 50);
        iconHeight = DensityUtils.dp2px(context, 50);

        bitmapPaint = new Paint();
        gridPaint = new Paint();

        primaryRingPaint = new Paint();
        primaryRingPaint.setColor(Color.WHITE);
        primaryRingPaint.setStyle(Paint.Style.STROKE);
        secondaryRingPaint = new Paint();
        secondaryRingPaint.setColor(Color.WHITE);
        secondaryRingPaint.setStyle(Paint.Style.STROKE);
        primaryRipple = new RippleState(20, 192, 3.0f);
        secondaryRipple = new RippleState(20, 192, 3.0f);
        hitRect = new Rect();
        gestureDetector = new GestureDetector(context, this);
        // With long press off, a press held still before dragging still leads to onScroll.
        gestureDetector.setIsLongpressEnabled(false);
        preloadBitmaps();
        // Runs here, before the first layout. It sets the centre only if no position
        // was set before it runs.
        initPosition();
        // An animator with no target that runs from 1 to 0.6 over one second. onAlphaChanged reads
        // its value.
        animator = ObjectAnimator.ofFloat(new float[] {
                1, 0.6f
        });
        animator.setDuration(1000);
        animator.addUpdateListener(this::onAlphaChanged);
    }

    private void initPosition() {
        if (percentX == 0 && percentY == 0) {
            percentX = 50;
            percentY = 50;
        }
    }

    private void onAlphaChanged(ValueAnimator animator) {
        // Asks for the redraw through uiHandler, which lets onDown drop pending redraws with
        // removeMessages(1).
        alpha = (float) animator.getAnimatedValue();
        uiHandler.sendEmptyMessage(1);
    }

    /**
     * Keeps the icon fully inside horizontally and returns false when it had to move the centre.
     * For example, a width of 1000 and an icon of 150 px allow centres from 75 to 925.
     */
    private boolean clampHorizontal() {
        if (centerX < iconWidth / 2) {
            centerX = iconWidth / 2;
            return false;
        } else if (centerX > getMeasuredWidth() - iconWidth / 2) {
            centerX = getMeasuredWidth() - iconWidth / 2;
            return false;
        }
        return true;
    }

    private boolean clampVertical() {
        if (centerY < iconHeight / 2) {
            centerY = iconHeight / 2;
            return false;
        } else if (centerY > getMeasuredHeight() - iconHeight / 2) {
            centerY = getMeasuredHeight() - iconHeight / 2;
            return false;
        }
        return true;
    }

    /**
     * Restores the starting values that init also uses and stops the ripple loop. invalidate draws
     * a frame without rings.
     */
    private void resetRipples() {
        elapsedTime = 0;
        primaryRipple.alpha = 192;
        primaryRipple.radius = 20;
        primaryRipple.strokeWidth = 3.0f;
        secondaryRipple.alpha = 192;
        secondaryRipple.radius = 20;
        secondaryRipple.strokeWidth = 3.0f;
        ripplesActive = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // quitSafely still runs icon tasks that are already queued before the thread ends.
        workerThread.quitSafely();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A press outside the icon changes nothing and returns false, so the rest of that gesture
        // does not reach this view. As a result, the ACTION_UP handling in onTouchEvent only
        // follows a press on the icon.
        boolean isTouchInside = isTouchInside(e);
        if (isTouchInside) {
            if (ripplesActive) {
                resetRipples();
            }
            // Drops a fade scheduled by the previous release and stops any fade that is running,
            // then shows full opacity and the pressed look.
            uiHandler.removeMessages(2);
            if (animator != null) {
                animator.cancel();
            }
            uiHandler.removeMessages(1);
            if (alpha != 1) {
                alpha = 1;
                invalidate();
            }
            mode = 2;
        }
        return isTouchInside(e);
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX and distanceY are the previous position minus the current one, so subtracting
        // moves the icon with the finger. A 10 px move to the right gives distanceX -10.
        centerX -= distanceX;
        centerY -= distanceY;
        clampHorizontal();
        clampVertical();
        invalidate();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws the icon first, since drawCenterBitmap clamps the centre that the grid and rings
        // then use.
        drawCenterBitmap(canvas);
        drawGrid(canvas);
        drawRipples(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout, so a dragged centre that has not yet been committed is
        // replaced. For example, 50% of 800 px gives 400.
        centerX = percentX * getMeasuredWidth() / 100f;
        centerY = percentY * getMeasuredHeight() / 100f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On release the centre is converted back to percent; for example, 200 px of 800 gives 25.
        // The new values are stored and reported only when a listener is set and a value changed.
        // The view then returns to the idle look at full opacity, starts the rings and schedules
        // the fade for 3000 ms later.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (positionListener != null) {
                float percentX = centerX / getMeasuredWidth() * 100;
                float percentY = centerY / getMeasuredHeight() * 100;
                if (percentX != this.percentX || percentY != this.percentY) {
                    this.percentX = percentX;
                    this.percentY = percentY;
                    positionListener.onPositionChanged(percentX, percentY);
                }
            }
            mode = 1;
            ripplesActive = true;
            alpha = 1;
            invalidate();
            uiHandler.sendEmptyMessageDelayed(2, 3000);
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Sets the committed position without calling the listener, with 0,0 meaning centred.
     * requestLayout leads to onLayout, which recomputes the centre in pixels.
     */
    public void setPosition(float x, float y) {
        if (x == 0 && y == 0) {
            percentX = 50;
            percentY = 50;
        } else {
            percentX = x;
            percentY = y;
        }
        requestLayout();
    }

    /**
     * Receives the committed position, in percent of width and height, after a drag ends.
     */
    public interface PositionListener {

        /**
         * 锁定移动完成之后的位置数据回调
         */
        void onPositionChanged(float x, float y);
    }

    public void setListener(PositionListener listener) {
        this.positionListener = listener;
    }

    /**
     * Decodes one icon on the worker thread, scales it to the icon size, appends it to bitmaps and
     * asks uiHandler for a redraw. Resources are fetched when the task is created, on the thread
     * that creates it.
     */
    public class IconLoadTask implements Runnable {

        float x;
        float y;
        Resources resources;
        int resId;

        public IconLoadTask(float x, float y, int resId) {
            this.x = x;
            this.y = y;
            this.resources = getResources();
            this.resId = resId;
        }

        /**
         * The scale factor is target size over source size in each axis, so a 100 px source and a
         * 150 px target give 1.5. Filtering is on.
         */
        private Bitmap scaleBitmap(Bitmap source, int w, int h) {
            int width = source.getWidth();
            int height = source.getHeight();
            Matrix m = new Matrix();
            m.postScale(1.0f * w / width, 1.0f * h / height);
            return Bitmap.createBitmap(source, 0, 0, width, height, m, true);
        }

        @Override
        public void run() {
            Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
            bitmaps.add(scaleBitmap(bitmap, (int)x, (int)y));
            uiHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Mutable ring state that drawRipples advances each frame and resetRipples restores to radius
     * 20, alpha 192 and width 3.
     */
    public class RippleState {

        int radius;
        int alpha;
        float strokeWidth;

        public RippleState(int radius, int alpha, float width) {
            this.radius = radius;
            this.alpha = alpha;
            this.strokeWidth = width;
        }
    }
}
