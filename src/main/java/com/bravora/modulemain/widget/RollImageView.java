/*
 * Shows a wide image as an endlessly scrolling strip. The constructor decodes the image at half
 * resolution and reads the optional delay and strip width attributes. startRoll posts a message
 * whose handler calls rollFrame and reposts itself every rollDelay milliseconds while rollFrame
 * succeeds. Each frame moves stripWidth columns from one end of the bitmap to the other and shows
 * a crop whose aspect ratio matches the size recorded in onMeasure. stopRoll, which also runs on
 * detach, removes pending messages to end the loop. stripWidth and rollDelay are static, so values
 * read from one instance's attributes apply to every instance.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.text.TextUtilsCompat;

import com.bravora.modulemain.R;

import java.util.Locale;

public class RollImageView extends AppCompatImageView {

    private static int stripWidth = 3;               // 图片边条的厚度, 当太大时需要重新设定
    private static int rollDelay = 33;               // 长图刷新速度, 当太快时需要重新设定, 且大于0

    /**
     * Full-size image, replaced by its rotated copy on every frame, so each frame builds on the
     * previous one.
     */
    private Bitmap sourceBitmap;
    /**
     * The crop currently shown; it is recycled before the next crop is made.
     */
    private Bitmap rollBitmap;

    private Paint paint;
    /**
     * Reused drawing surface, pointed at a new bitmap on each frame.
     */
    private Canvas canvas;
    private Rect srcRect;
    private Rect dstRect;

    private Handler rollHandler;

    private boolean isRtl;

    private int viewWidth;
    private int viewHeight;

    static int getRollDelay() {
        return rollDelay;
    }

    public RollImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Used when rollSrc is absent, and again as a fallback when the chosen resource decodes to
     * null.
     */
    private final static int defaultImageRes = R.mipmap.roll_image_default;
    public RollImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs){

        int defaultImageRes = RollImageView.defaultImageRes;
        int stripWidth = RollImageView.stripWidth;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RollImageView);
            if (ta.hasValue(R.styleable.RollImageView_rollSrc)){
                defaultImageRes = ta.getResourceId(R.styleable.RollImageView_rollSrc, defaultImageRes);
            }
            if (ta.hasValue(R.styleable.RollImageView_rollDelay)) {
                int rollDelay = ta.getInt(R.styleable.RollImageView_rollDelay, RollImageView.rollDelay);
                // Non-positive delays are ignored and the previous static value stays.
                if (rollDelay > 0) {
                    RollImageView.rollDelay = rollDelay;
                }
            }

            if (ta.hasValue(R.styleable.RollImageView_stripWidth)){
                stripWidth = ta.getInt(R.styleable.RollImageView_stripWidth, RollImageView.stripWidth);
                if (stripWidth <= 0){
                    stripWidth = RollImageView.stripWidth;
                }
            }

            ta.recycle();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // 长图较大, 需要加载时需要使用 1/2 的图
        options.inSampleSize = 2;
        sourceBitmap = BitmapFactory.decodeResource(getResources(), defaultImageRes, options);
        if (sourceBitmap == null) {
            sourceBitmap = BitmapFactory.decodeResource(getResources(), RollImageView.defaultImageRes, options);
        }

        // only accept a strip narrower than half of the image
        if (sourceBitmap.getWidth() / 2 > stripWidth) {
            // The check uses the decoded width, already halved by inSampleSize. For a decoded
            // width of 1000, any strip up to 499 is kept; otherwise the earlier static value
            // stays.
            RollImageView.stripWidth = stripWidth;
        }

        // The no-argument Handler binds to the looper of the thread that constructs the view, so
        // frames run on that thread. Message code 1 is the only one handled.
        rollHandler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (rollFrame()) {
                        sendEmptyMessageDelayed(1, getRollDelay());
                    }
                }
            }
        };

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas = new Canvas();

        srcRect = new Rect();
        dstRect = new Rect();

        // 1 is the right-to-left layout direction constant.
        isRtl = 1 == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());

        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private boolean rollFrame() {
        if (sourceBitmap == null || paint == null || canvas == null) return false;
        // Until onMeasure records a non-zero size this returns false, which ends the loop;
        // startRoll must then be called again.
        if (viewWidth <= 0 || viewHeight <= 0) return false;

        Bitmap tempSourceBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(tempSourceBitmap);

        // For a 1000 px wide bitmap and a 3 px strip, columns 997 to 999 are copied to 0 to 2, and
        // columns 0 to 996 to 3 to 999. The content moves 3 px right and wraps around.
        if (!isRtl) {

            srcRect.left = sourceBitmap.getWidth() - stripWidth;
            srcRect.top = 0;
            srcRect.right = sourceBitmap.getWidth();
            srcRect.bottom = sourceBitmap.getHeight();

            dstRect.left = 0;
            dstRect.top = 0;
            dstRect.right = stripWidth;
            dstRect.bottom = sourceBitmap.getHeight();

            canvas.drawBitmap(sourceBitmap, srcRect, dstRect, paint);

            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = sourceBitmap.getWidth() - stripWidth;
            srcRect.bottom = sourceBitmap.getHeight();

            dstRect.left = stripWidth;

        } else {
            // Mirror of the left-to-right case: columns 3 to 999 move to 0 to 996, and columns 0
            // to 2 wrap to 997 to 999, so the content moves left.
            srcRect.left = stripWidth;
            srcRect.top = 0;
            srcRect.right = sourceBitmap.getWidth();
            srcRect.bottom = sourceBitmap.getHeight();

            dstRect.left = 0;
            dstRect.top = 0;
            dstRect.right = sourceBitmap.getWidth() - stripWidth;
            dstRect.bottom = sourceBitmap.getHeight();

            canvas.drawBitmap(sourceBitmap, srcRect, dstRect, paint);

            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = stripWidth;
            srcRect.bottom = sourceBitmap.getHeight();

            dstRect.left = sourceBitmap.getWidth() - stripWidth;
        }

        // Completes the second destination rectangle, whose left edge each branch set above.
        dstRect.top = 0;
        dstRect.right = sourceBitmap.getWidth();
        dstRect.bottom = sourceBitmap.getHeight();

        canvas.drawBitmap(sourceBitmap, srcRect, dstRect, paint);

        if (!sourceBitmap.equals(tempSourceBitmap)) {
            sourceBitmap.recycle();
            sourceBitmap = tempSourceBitmap;
        }

        if (rollBitmap != null && !rollBitmap.isRecycled()) {
            rollBitmap.recycle();
        }

        // Width of a crop with the view's aspect ratio at full bitmap height; a 360 x 180 view
        // over a 400 px tall bitmap gives 800 px.
        int rollWidth = (int) (1f * viewWidth / viewHeight * sourceBitmap.getHeight());
        int rollHeight = sourceBitmap.getHeight();

        // Left-to-right takes the rightmost columns and right-to-left the leftmost; FIT_XY then
        // stretches the crop to fill the view.
        if (!isRtl) {
            rollBitmap = Bitmap.createBitmap(sourceBitmap, sourceBitmap.getWidth() - rollWidth, 0, rollWidth, rollHeight);
        } else {
            rollBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, rollWidth, rollHeight);
        }
        setImageBitmap(rollBitmap);
        return true;
    }

    public void startRoll() {
        if (rollHandler != null) {
            // Removing pending messages first keeps a repeated call from starting a second loop.
            rollHandler.removeMessages(1);
            rollHandler.sendEmptyMessageDelayed(1, rollDelay);
        }
    }

    public void stopRoll() {
        if (rollHandler != null) {
            rollHandler.removeMessages(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRoll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Records the spec sizes rather than the measured dimensions; rollFrame uses them only for
        // the crop's aspect ratio and its size check.
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
    }

}
