/*
 * Implements an on-screen joystick. A layout inflated into this RelativeLayout supplies a
 * background, a round front pad and a rocker image, bound through ButterKnife. Touches on the pad
 * move the rocker by translation, limited to a circle inside the pad. The rocker's position
 * becomes an angle, and the angle becomes one of four arrow indices for the current ptzMode.
 * update() then highlights that arrow and reports the matching entry of directionCodes to the
 * DirectionListener. In right-to-left locales, init swaps the right and left icons and codes, and
 * every horizontal translation shifts by the pad width minus the rocker width. Lifting or
 * cancelling the touch recentres the rocker and reports no direction.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;

import java.util.List;
import java.util.Locale;

public class JARemoteSensorV2 extends RelativeLayout implements View.OnTouchListener {

    private View  rootView;
    @BindView(R2.id.jv_rocker_iv)
    ImageView mRockerIv;
    @BindView(R2.id.jv_bg_iv)
    ImageView mBgIv;
    @BindView(R2.id.jv_bg_two_iv)
    ImageView mBgTwoIv;

    /**
     * Frame order is up, down, left, right, zoom; the switchToMode methods show and hide frames by
     * these indices.
     */
    @BindViews({R2.id.jv_move_up_fl, R2.id.jv_move_down_fl, R2.id.jv_move_left_fl, R2.id.jv_move_right_fl, R2.id.jv_zoom_fl})
    public List<View> mPtzActionFlList;

    @BindViews({R2.id.jv_real_move_up_iv, R2.id.jv_real_move_right_iv, R2.id.jv_real_move_down_iv, R2.id.jv_real_move_left_iv })
    public List<ImageView> mArrowList;

    /**
     * Icon arrays and mArrowList are both ordered up, right, down, left.
     * update() indexes both by the same number.
     */
    private int[] highlightIcons = new int[] {
            R.mipmap.remote_up_selected, R.mipmap.remote_right_selected, R.mipmap.remote_down_selected, R.mipmap.remote_left_selected
    };
    private int[] normalIcons = new int[] {
            R.mipmap.remote_up_normal, R.mipmap.remote_right_normal, R.mipmap.remote_down_normal, R.mipmap.remote_left_normal
    };
    /**
     * Indexed like mArrowList, with the fifth entry sent when there is no direction. In
     * right-to-left locales entries 1 and 3 are swapped.
     */
    private int[] directionCodes = new int[] {
            0, 3, 1, 2, 15
    };

    private Context mContext;
    /**
     * Chooses the ranges in resolveDirection: mode 0 gives all four arrows, mode 1 only up or
     * down, mode 2 only the two sides.
     */
    private int ptzMode = 0;
    /**
     * Starts at 0, so the update(-1) at the end of init counts as a change and paints every arrow
     * in its normal icon.
     */
    private int direction;
    private DirectionListener listener;
    private View.OnTouchListener touchListener;

    private boolean rtl;

    /**
     * Keeps the first two action frames (up, down) and hides the rest.
     */
    public void switchToModeOne() {
        for (int i = 0; i < mPtzActionFlList.size(); i ++) {
            mPtzActionFlList.get(i).setVisibility(i <= 1 ? VISIBLE: GONE);
        }
        ptzMode = 1;
    }

    public void switchToModeTwo() {
        // Hides the up and down frames and shows left, right and zoom.
        for (int i = 0; i < mPtzActionFlList.size(); i ++) {
            mPtzActionFlList.get(i).setVisibility(i <= 1 ? GONE : VISIBLE);
        }
        ptzMode = 2;
    }

    public JARemoteSensorV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The post runs after layout, once measured sizes exist; it is queued again on every
        // measure pass. For a 300 px pad and a 100 px rocker, the centring offset is 150 - 50 =
        // 100 px, or -100 px right-to-left.
        mRockerIv.post(new Runnable() {
            @Override
            public void run() {
                if (rtl) {
                    mRockerIv.setTranslationX(mRockerIv.getMeasuredWidth() / 2.0f - mBgTwoIv.getMeasuredWidth() / 2.0f);
                } else {
                    mRockerIv.setTranslationX(mBgTwoIv.getMeasuredWidth() / 2.0f - mRockerIv.getMeasuredWidth() / 2.0f);
                }
                mRockerIv.setTranslationY(mBgTwoIv.getMeasuredHeight() / 2.0f - mRockerIv.getMeasuredHeight() / 2.0f);
                // The rocker is shown one message later, after its translation is set.
                mRockerIv.post(new Runnable() {
                    @Override
                    public void run() {
                        mRockerIv.setVisibility(VISIBLE);
                    }
                });
            }
        });
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as the parent attaches the layout and returns this view, so rootView
        // is this.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_remote_sensor_v2, this);
        // Binding must come before any use of the annotated fields, which stay null until then.
        ButterKnife.bind(this, rootView);
        mBgTwoIv.setOnTouchListener(this);
        rootView.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context).load(R.mipmap.remote_rocker).into(mRockerIv);
                Glide.with(context).load(R.mipmap.remote_front_bg).into(mBgTwoIv);
            }
        });

        // The direction comes from the default locale, not from the view's resolved layout
        // direction.
        rtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        if (rtl) {
            // Swaps the right and left arrow drawables, along with their icon and code entries
            // below, so index 1 and index 3 trade roles as a set.
            Drawable drawable = mArrowList.get(1).getDrawable();
            mArrowList.get(1).setImageDrawable(mArrowList.get(3).getDrawable());
            mArrowList.get(3).setImageDrawable(drawable);

            int temp = highlightIcons[1];
            highlightIcons[1] = highlightIcons[3];
            highlightIcons[3] = temp;

            temp = normalIcons[1];
            normalIcons[1] = normalIcons[3];
            normalIcons[3] = temp;

            temp = directionCodes[1];
            directionCodes[1] = directionCodes[3];
            directionCodes[3] = temp;
        }

        update(-1);
    }

    private float calcAngle(float x, float y) {
        float fixedX = x - mBgTwoIv.getMeasuredWidth() / 2;  // x坐标相对于正中心的坐标
        float fixedY = y - mBgTwoIv.getMeasuredHeight() / 2;  // y坐标相对于正中心的坐标
        double radian = 0;
        if (fixedX != 0) {
            float tan = Math.abs(fixedY / fixedX);  // 内角的正切值
            if (fixedX > 0) { // 第一和第四象限
                if (fixedY >= 0) { // 第一象限
                    radian = Math.atan(tan); // 内角的弧度
                } else { // 第四象限
                    radian = 2 * Math.PI - Math.atan(tan);
                }
            } else { // 第二和第三象限
                if (fixedY >= 0) { // 第二象限
                    radian = Math.PI - Math.atan(tan);
                } else { // 第三象限
                    radian = Math.PI + Math.atan(tan);
                }
            }
        } else { // 分占y轴的 上下两方
            // When fixedX is 0, a touch exactly at the centre also takes this branch and yields
            // -90.
            if (fixedY > 0) {
                radian = 0.5 * Math.PI;
            } else {
                radian = -0.5 * Math.PI;
            }
        }

        // Returns degrees measured with y growing downward: 0 is right of centre, 90 below, 180
        // left and 270 above. For example, fixedX = -100 and fixedY = -100 give 180 + 45 = 225,
        // which mode 0 maps to the side range ending at 225.
        return (float) (radian * 180 / Math.PI);
    }

    // Maps the rocker angle (degrees, screen coordinates) to an arrow index, -1 for none
    private void resolveDirection(float angle) {
        // Stays -1 when no range matches, which update treats as no direction.
        int toBeDirection = -1;
        switch (ptzMode) {
            case 0:
                // Ranges per mode: 225..315 is up, 45..135 is down, and the rest are side
                // directions picked by rtl. Straight up gives -90, which matches no range in modes
                // 0 and 1.
                if (angle > 225 && angle <= 315) {
                    toBeDirection = 0;
                } else if ((angle > 315 && angle <= 360) || (angle >= 0 && angle <= 45)) {
                    // In right-to-left locales, angle 0 selects index 3, whose icons and code init
                    // swapped with index 1. The listener therefore still receives code 3 for a
                    // rightward push, the same as index 1 gives left-to-right.
                    if (rtl) {
                        toBeDirection = 3;
                    } else {
                        toBeDirection = 1;
                    }
                } else if (angle > 45 && angle <= 135) {
                    toBeDirection = 2;
                } else if (angle > 135 && angle <= 225) {
                    if (rtl) {
                        toBeDirection = 1;
                    } else {
                        toBeDirection = 3;
                    }
                }
                break;
            case 1:
                // Mode 1 splits at the horizontal axis: the lower half is down (index 2), the
                // upper half up (index 0).
                if (angle > 180 && angle <= 360) {
                    toBeDirection = 0;
                } else if (angle >= 0 && angle <= 180) {
                    toBeDirection = 2;
                }
                break;
            case 2:
                // Mode 2 splits at the vertical axis into a left half and a right half.
                if (angle > 90 && angle <= 270) {
                    if (rtl) {
                        toBeDirection = 1;
                    } else {
                        toBeDirection = 3;
                    }
                } else if ((angle >= 0 && angle <= 90) || (angle > 270 && angle <= 360)) {
                    if (rtl) {
                        toBeDirection = 3;
                    } else {
                        toBeDirection = 1;
                    }
                }
                break;
        }
        update(toBeDirection);
    }

    private void moveRocker(float x, float y) {
        // Distance from the pad's centre to the touch point, in pad coordinates.
        float distance = (float) (Math.sqrt(Math.pow(x - mBgTwoIv.getMeasuredWidth() / 2.0f, 2) + Math.pow(y - mBgTwoIv.getMeasuredHeight() / 2.0f, 2)));

        float directionX = (x - mBgTwoIv.getMeasuredWidth() / 2.0f) / (distance);
        float directionY = (y - mBgTwoIv.getMeasuredHeight() / 2.0f) / (distance);

        // ratio scales the pad radius to pad radius minus rocker radius. With a 300 px pad and a
        // 100 px rocker, ratio = 100 / 150 and limitedX * ratio = 100 * directionX. The clamped
        // rocker centre thus sits 100 px from the pad centre, with its edge on the rim.
        float ratio = (mBgTwoIv.getMeasuredWidth() / 2.0f - mRockerIv.getMeasuredWidth() / 2.0f) / (mBgTwoIv.getMeasuredWidth() / 2.0f);
        float limitedX = mBgTwoIv.getMeasuredWidth() / 2.0f * directionX;
        float limitedY = mBgTwoIv.getMeasuredHeight() / 2.0f * directionY;

        float translateX, translateY;
        // The rocker follows the finger directly only within pad radius minus a full rocker width,
        // 50 px in the example above.
        if (distance < mBgTwoIv.getMeasuredWidth() / 2.0f - mRockerIv.getMeasuredWidth()) {
            translateX = x - mRockerIv.getMeasuredWidth() / 2.0f;
            translateY = y - mRockerIv.getMeasuredHeight() / 2.0f;
        } else {
            translateX = getMeasuredWidth() / 2.0f + limitedX * ratio - mRockerIv.getMeasuredWidth() / 2.0f;
            translateY = getMeasuredHeight() / 2.0f + limitedY * ratio - mRockerIv.getMeasuredHeight() / 2.0f;
        }

        if (rtl) {
            // Applies the same right-to-left shift used when centring in onMeasure and
            // releaseTouch.
            mRockerIv.setTranslationX(translateX - (mBgTwoIv.getMeasuredWidth() - mRockerIv.getMeasuredWidth()));
        } else {
            mRockerIv.setTranslationX(translateX);
        }
        mRockerIv.setTranslationY(translateY);

        if (mRockerIv.getMeasuredWidth() > 0) {
            // The direction is resolved only once the rocker is measured and the finger is at
            // least half a rocker width from the centre; closer moves keep the previous direction.
            // The angle comes from the rocker's centre, not the finger.
            if (distance >= mRockerIv.getMeasuredWidth() / 2) {
                float angle = calcAngle(translateX + mRockerIv.getMeasuredWidth() / 2.0f, translateY + mRockerIv.getMeasuredHeight() / 2.0f);
                Log.d("distance", "distance:" + distance);
                resolveDirection(angle);
            }
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean rt = false;
        if (touchListener != null) {
            // The external listener sees the event first; if it returns true, the rocker ignores
            // the event.
            if (touchListener.onTouch(v, event)) {
                rt = true;
                return rt;
            }
        }

        // Releasing or cancelling recentres the rocker and clears the direction; every other
        // action, including DOWN, moves it.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            releaseTouch();
        } else {
            moveRocker(event.getX(), event.getY());
        }
        return true;
    }

    /**
     * As when the finger is lifted: the rocker goes back to the centre and the direction clears.
     */
    public void releaseTouch() {
        if (rtl) {
            // Uses the same centre offsets as onMeasure, so release matches the initial position.
            mRockerIv.setTranslationX(mRockerIv.getMeasuredWidth() / 2.0f - mBgTwoIv.getMeasuredWidth() / 2.0f);
        } else {
            mRockerIv.setTranslationX(mBgTwoIv.getMeasuredWidth() / 2.0f - mRockerIv.getMeasuredWidth() / 2.0f);
        }
        mRockerIv.setTranslationY(mBgTwoIv.getMeasuredHeight() / 2.0f - mRockerIv.getMeasuredHeight() / 2.0f);
        update(-1);
    }

    private void update(int dir) {
        // Repeats return early, so the listener hears only changes.
        if (dir == this.direction) {
            return;
        }
        direction = dir;
        for (int i = 0; i < mArrowList.size(); i ++) {
            // An index of -1 matches no arrow, leaving all of them normal.
            if (i == dir) {
                mArrowList.get(i).setImageResource(highlightIcons[i]);
            } else {
                mArrowList.get(i).setImageResource(normalIcons[i]);
            }
        }

        // a negative direction reports the last code (no direction)
        if (listener != null) {
            // Indexing with -1 as 4 picks the fifth entry.
            listener.onDirectionChanged(directionCodes[direction < 0 ? 4 : direction]);
        }
    }

    /**
     * An overload taking a resource id, separate from View.setBackground(Drawable). The null check
     * covers fields not yet bound or already cleared by unbind.
     */
    public void setBackground(int backgroundRes) {
        if (mBgIv != null) {
            Glide.with(getContext()).load(backgroundRes).into(mBgIv);
        }
    }

    public void setBackgroundFront(int backgroundRes) {
        if (mBgTwoIv != null) {
            Glide.with(getContext()).load(backgroundRes).into(mBgTwoIv);
        }
    }

    public void setRoundIcon(int roundRes) {
        if (mRockerIv != null) {
            Glide.with(getContext()).load(roundRes).into(mRockerIv);
        }
    }

    public void setListener(DirectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface DirectionListener {
        void onDirectionChanged(int direction);
    }
}
