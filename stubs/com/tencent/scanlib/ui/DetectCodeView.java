// Stand-in for com.tencent.scanlib.ui.DetectCodeView of the Tencent QBar scan SDK (not served): an
// image view that marks each found code at the centre of its points (points in the picture's
// coordinates when a picture is shown, else in the view's) and reports the mark the user taps.
package com.tencent.scanlib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.tencent.scanlib.model.ScanResultWithDetect;

import java.util.List;

public class DetectCodeView extends ImageView {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private List<ScanResultWithDetect> results;
    private DetectTouchListener listener;

    public DetectCodeView(Context context) {
        this(context, null);
    }

    public DetectCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 14 * context.getResources().getDisplayMetrics().density;
        fillPaint.setColor(0xFF07C160);
        strokePaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 5);
    }

    public void setResultWithDetects(List<ScanResultWithDetect> results) {
        this.results = results;
        invalidate();
    }

    public void clear() {
        setResultWithDetects(null);
    }

    public void setDetectTouchListener(DetectTouchListener listener) {
        this.listener = listener;
    }

    /** The centre of a result's points in view coordinates. */
    private float[] centreOf(ScanResultWithDetect result) {
        float[] centre = new float[2];
        for (Point p : result.points) {
            centre[0] += (float) p.x / result.points.size();
            centre[1] += (float) p.y / result.points.size();
        }
        if (getDrawable() != null) {
            getImageMatrix().mapPoints(centre);
            centre[0] += getPaddingLeft();
            centre[1] += getPaddingTop();
        }
        return centre;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (results == null) {
            return;
        }
        for (ScanResultWithDetect result : results) {
            if (result.points == null || result.points.isEmpty()) {
                continue;
            }
            float[] c = centreOf(result);
            canvas.drawCircle(c[0], c[1], radius, fillPaint);
            canvas.drawCircle(c[0], c[1], radius, strokePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (results == null || results.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            for (ScanResultWithDetect result : results) {
                if (result.points == null || result.points.isEmpty()) {
                    continue;
                }
                float[] c = centreOf(result);
                if (Math.hypot(event.getX() - c[0], event.getY() - c[1]) <= radius * 2) {
                    listener.onDetectResult(result.getScanResult());
                    listener.onResultSelected(result.getScanResult());
                    break;
                }
            }
        }
        return true;
    }
}
