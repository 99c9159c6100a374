/*
 * Drag-to-target verification view drawn on a SurfaceView. surfaceCreated sets running, places the
 * images at random spots and starts a thread that calls drawFrame about every 6 ms until running
 * is cleared. Touch handling moves the moving image with the finger and keeps two line points, one
 * in each half of the view. On release inside the target with those points close enough,
 * OnVerifyListener is told the release point and their midpoint; otherwise the image snaps back.
 * The moving, target and bottom images must be set before the surface is created, because
 * resetPositions and onTouchEvent read their sizes.
 */
package com.dalvafen.bussiness.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.core.content.res.ResourcesCompat;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class VerifySurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private SurfaceHolder holder;
    private Canvas canvas;
    /**
     * Set on the UI thread and read by the drawing loop in run; clearing it ends the loop after
     * the current frame.
     */
    private boolean running;

    private int width, height;
    private Bitmap movingImage, middleImage, bottomImage, targetImage;
    private int moveX, moveY;
    private int initialX, initialY;
    private boolean dragging;
    private int targetX, targetY;
    private int bottomX, bottomY;

    private int middleY;

    Paint paint;

    /**
     * lineStart follows the finger in the upper half of the view and lineEnd in the lower half;
     * their vertical gap decides success on release.
     */
    private int lineStartX, lineStartY, lineEndX, lineEndY;

    /**
     * Insets from the target image edges used by isInsideTarget; resetPositions sets the left
     * inset to one third of the target width and leaves the rest at zero.
     */
    private RectF bounds = new RectF();

    private OnVerifyListener listener;

    /**
     * True while run's loop is active, so stopThread can wait for the drawing thread to finish.
     */
    private final AtomicBoolean drawing;

    public VerifySurfaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifySurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLUE);

        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSLUCENT);

        drawing = new AtomicBoolean(false);
    }

    private int dpToPx(float value){
        Resources resources = getResources();
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.getDisplayMetrics());
    }

    /**
     * Draws nothing until the moving, target and bottom images are all set; a null canvas from
     * lockCanvas also stops the drawing loop.
     */
    private void drawFrame(){
        if(movingImage == null ) {
            return;
        }
        if(targetImage == null){
            return;
        }
        if(bottomImage == null){
            return;
        }
        canvas = holder.lockCanvas();
        if(canvas == null) {
            running = false;
            return;
        }
        // The surface is cleared and then filled white, and the images are drawn middle, target,
        // bottom and moving last, so the dragged image always ends up on top.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawColor(Color.WHITE);
        if(middleImage != null) {
            canvas.drawBitmap(middleImage, 0, middleY, null);
        }
        canvas.drawBitmap(targetImage, targetX, targetY, null);
        canvas.drawBitmap(bottomImage, bottomX, bottomY, null);
        canvas.drawBitmap(movingImage, moveX, moveY, null);

        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * Bounds are exclusive. For example, a target at x 100 and 90 px wide has a left inset of 30,
     * so x must lie strictly between 130 and 190.
     */
    private boolean isInsideTarget(int x, int y){
        return 	x > targetX + bounds.left &&
                x < targetX + targetImage.getWidth() - bounds.right &&
                y > targetY + bounds.top &&
                y < targetY + targetImage.getHeight() - bounds.bottom;
    }

    private void resetPositions() {
        height = getHeight();
        width = getWidth();
        // The start x is random in 15 to width minus image width minus 16; for a 300 px view and a
        // 60 px image this is nextInt(210) + 15, which gives 15–224. The view must be more than 30
        // px wider than the image, or nextInt throws.
        moveX = initialX = new Random().nextInt(width - movingImage.getWidth() - 30) + 15;
        moveY = initialY = dpToPx(22);
        targetX = new Random().nextInt(width - targetImage.getWidth() - 30) + 15;
        // The target sits flush with the bottom edge of the view.
        targetY = height - targetImage.getHeight();

        // The bottom image is centred on the point two thirds across the target and sits directly
        // above it; with targetX 100, a 90 px target and a 20 px bottom image, x is int(100 +
        // 59.994 − 10), which is 149.
        bottomX = (int) (targetX + targetImage.getWidth() * 0.6666F - bottomImage.getWidth() / 2);
        bottomY = targetY - bottomImage.getHeight();

        //根据图片宽度判断矩形闭合区域大小
        float rectOffsetX = targetImage.getWidth() * 0.3333F;
        float rectOffsetY = 0;
        bounds = new RectF(rectOffsetX, rectOffsetY, 0, 0);
    }

    /**
     * Returns a bitmap of exactly the requested size, or null when no drawable is found for the
     * id.
     */
    @Nullable
    private Bitmap loadBitmap(@DrawableRes int id, int width, int height) {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), id, null);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable that already has the requested size returns its own bitmap; any
            // other size gets a scaled copy.
            if (width == drawable.getIntrinsicWidth() && height == drawable.getIntrinsicHeight()) {
                return ((BitmapDrawable) drawable).getBitmap();
            } else {
                return Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), width, height, true);
            }
        } else {
            // Other drawables are rendered into a new ARGB_8888 bitmap, and their bounds are
            // restored afterwards so that other users of the drawable see it unchanged.
            Rect originBound = drawable.getBounds();
            Bitmap wrapperBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(wrapperBitmap));
            drawable.setBounds(originBound);
            return wrapperBitmap;
        }
    }

    /**
     * Used after a failed drop: it ends the drag and returns the image and both line points to
     * their starting places without picking new random positions.
     */
    private void resetPosition(){
        dragging = false;
        moveX = initialX;
        moveY = initialY;

        lineStartX = initialX;
        lineStartY = initialY;
        lineEndX = targetX;
        lineEndY = targetY;
    }

    /**
     * Public re-layout: new random positions for the images, with the line points reset to the new
     * start and target.
     */
    public void resetLayout() {
        resetPositions();
        lineStartX = moveX;
        lineStartY = moveY;
        lineEndX = targetX;
        lineEndY = targetY;
    }

    public void setBottomImage(@DrawableRes int id, @Px int width, @Px int height) {
        bottomImage = loadBitmap(id, width, height);
    }

    public void setTargetImage(@DrawableRes int id, @Px int width, @Px int height) {
        targetImage = loadBitmap(id, width, height);
    }

    public void setMovingImage(@DrawableRes int id, @Px int width, @Px int height ) {
        movingImage = loadBitmap(id, width, height);
    }

    /**
     * Returns false if no drawing loop is running. Otherwise it clears running and blocks the
     * caller, checking every millisecond, until run has exited.
     */
    public boolean stopThread(){
        if (running) {
            running = false;
            // 等待绘制线程退出
            while (drawing.get()) {
                SystemClock.sleep(1);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();

        // These locals shadow the view's width and height fields, so the view height is read below
        // through this.height.
        int width = movingImage.getWidth();
        int height = movingImage.getHeight();

        if(event.getAction() == MotionEvent.ACTION_DOWN) {

            // A drag starts only when the press lands inside the moving image's current rectangle.
            if(x >= moveX && x <= moveX + width && y >= moveY && y <= moveY + height) {
                dragging = true;
            }else{
                dragging = false;
            }
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            if(dragging) {
                // The image is centred on the finger.
                moveX = x - width / 2;
                moveY = y - height / 2;

                int center = this.height / 2;
                int diff = center - y;

                // diff is positive above the vertical centre. Above it, lineStart moves only when
                // the finger is lower than lineStartY; below it, lineEnd moves only when the
                // finger is higher than lineEndY; exactly at the centre, both points collapse onto
                // the finger.
                if(diff > 0 && diff < center - lineStartY) {

                    lineStartX = x;
                    lineStartY = y;

                }else if(diff < 0 && diff > center - lineEndY ) {
                    lineEndX = x;
                    lineEndY = y;
                }else if(diff == 0){
                    lineEndX = lineStartX = x;
                    lineEndY = lineStartY = y;
                }

            }
        }else if(event.getAction() == MotionEvent.ACTION_UP){

            if(dragging) {

                // Success needs a line gap under a quarter of the view height (under 200 px for an
                // 800 px view) and a release point inside the target's inset bounds. Without a
                // listener, a successful drop leaves the image where it was released.
                if( lineEndY - lineStartY < (this.height * 0.25F) && isInsideTarget(x, y) ) {
                    if (listener != null) {
                        // The midpoint of the two line points is passed as the varargs argument,
                        // after the release point.
                        Point middle = new Point((lineStartX + lineEndX) / 2, (lineStartY + lineEndY) / 2);
                        listener.onVerified(new Point(x, y), middle);
                    }
                }else{
                    resetPosition();
                }
            }
        }
        //handled this event
        return true;
    }

    @Override
    public void run() {
        drawing.set(true);
        while (running) {
            try {
                // Each frame's exception is printed and the loop carries on, so a single failing
                // frame does not stop drawing.
                drawFrame();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The 6 ms pause limits the loop to at most about 166 frames per second.
            SystemClock.sleep(6);
        }
        drawing.set(false);
    }

    /**
     * Reads the width and height fields that resetPositions fills, so it should be called after
     * the surface has been created.
     */
    public void setMiddleImage(Bitmap bitmap){
        //bitmap尺寸的字节数
        Log.i("VerifySurfaceView", "setMiddleImage: size: " + bitmap.getByteCount()
                + "  width: " + bitmap.getWidth()
                + "   height: " + bitmap.getHeight());
        if(bitmap.getWidth() == width) {
            middleImage = bitmap;
        }else {
            // The image is scaled to the view width with its aspect ratio kept, then centred
            // vertically; for example, a 200×100 bitmap in a 400 px wide view becomes 400×200.
            float scale = 1.0F * width / bitmap.getWidth();
            middleImage = Bitmap.createScaledBitmap(bitmap, width, (int) (scale * bitmap.getHeight()), true);
        }
        middleY = (height - middleImage.getHeight()) / 2;
    }


    public void setMoveImageBitmap(Bitmap bitmap) {
        movingImage = bitmap;
    }

    public void setOnVerifyListener(OnVerifyListener listener) {
        this.listener = listener;
    }

    public interface OnVerifyListener{
        /**
         * 拖动到目标位置
         * @param collision 拖动轨迹的中点
         * @param cursor 滑动块位置
         */
        void onVerified(Point cursor, Point... collision);
    }

    /**
     * Every call also turns on media-overlay ordering, whatever value onTop has.
     */
    @Override
    public void setZOrderOnTop(boolean onTop) {
        super.setZOrderOnTop(onTop);
        setZOrderMediaOverlay(true);
    }

    /**
     * running is set before the thread starts so that run's loop enters at once; resetPositions
     * needs the view size and the three required images.
     */
    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        running = true;
        resetPositions();
        new Thread(this).start();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Only clears the flag and does not wait for the drawing thread; use stopThread to wait for it
     * to exit.
     */
    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        running = false;
    }
}
