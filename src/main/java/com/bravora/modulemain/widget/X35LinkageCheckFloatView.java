/*
 * Dims the whole view except for a clear circle at its centre, and draws a 50 dp icon inside that
 * circle. The icon is decoded and scaled once on a worker thread, which is told to quit right
 * after the task is posted. uiHandler redraws when the icon arrives. The hole comes from drawing a
 * circle and then a dim rect with SRC_OUT, which relies on the software layer set in init.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulemain.R;

public class X35LinkageCheckFloatView extends View {

    private float iconWidth;
    private float iconHeight;
    /**
     * Shared by the circle and the dim rect. drawOverlay sets the xfermode back to null after the
     * rect so the next frame's circle draws normally.
     */
    private Paint overlayPaint;
    private Paint bitmapPaint;
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Written from the worker thread and null until the task has run.
     */
    private Bitmap bitmap;

    final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                invalidate();
            }
        }
    };

    public X35LinkageCheckFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void loadBitmap() {
        if (workerHandler == null) {
            return;
        }

        workerHandler.post(
                new FloatIconLoadTask(
                        iconWidth,
                        iconHeight,
                        R.mipmap.X9
                )
        );
        // quitSafely lets the task just posted run before the thread ends, so the icon still loads
        // once. Anything posted later would not run.
        workerThread.quitSafely();
    }

    private void drawOverlay(Canvas canvas) {
        // Draws the circle that the dimming rect below is cut around. This first draw uses an
        // opaque colour, with no xfermode.
        overlayPaint.setColor(Color.BLACK);
        canvas.drawCircle(getMeasuredWidth() /2, getMeasuredHeight() /2, iconWidth /2, overlayPaint);
        overlayPaint.setColor(Color.parseColor("#88000000"));
        // With SRC_OUT the rect shows only where the layer is still transparent. The black
        // circle's pixels are therefore cleared, leaving a see-through hole at the centre.
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), overlayPaint);
        overlayPaint.setXfermode(null);
        // The icon is decoded on the worker thread and may not be ready yet
        if (bitmap != null) {
            canvas.drawBitmap(
                    bitmap,
                    getMeasuredWidth() /2 - iconWidth /2,
                    getMeasuredHeight() /2- iconHeight /2,
                    bitmapPaint
            );
        }
    }

    private void init(Context context, AttributeSet attrs) {
        workerThread = new HandlerThread("");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        // The icon size must be set before loadBitmap, since the task captures it when it is
        // created.
        iconWidth = DensityUtils.dp2px(context, 50);
        iconHeight = DensityUtils.dp2px(context, 50);

        overlayPaint = new Paint();
        bitmapPaint = new Paint();
        // A software layer gives the view its own buffer, so SRC_OUT combines with the circle just
        // drawn and not with content behind the view.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        loadBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawOverlay(canvas);
    }

    /**
     * Loads the icon off the UI thread, hands it to the view by assigning the outer bitmap field,
     * then posts a redraw.
     */
    public class FloatIconLoadTask implements Runnable {

        float x;
        float y;
        Resources resources;
        int resId;

        public FloatIconLoadTask(float x, float y, int resId) {
            this.x = x;
            this.y = y;
            this.resources = getResources();
            this.resId = resId;
        }

        /**
         * The scale factor is target size over source size in each axis, so a 200 px source and a
         * 150 px target give 0.75. Filtering is on.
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
            X35LinkageCheckFloatView.this.bitmap = scaleBitmap(bitmap, (int)x, (int)y);
            uiHandler.sendEmptyMessage(1);
        }
    }
}
