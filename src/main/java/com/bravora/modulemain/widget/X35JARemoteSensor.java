/*
 * Implements a joystick pad. A rocker image follows the finger over a background image and is
 * pinned near its rim, and the rocker's angle from the centre picks a direction allowed by the
 * current mode. Each change of direction swaps the background image, using the light or dark set
 * chosen by a styled attribute, and reports a code from directionCodes to the ModeListener.
 * Releasing or cancelling recentres the rocker, restores the idle image and reports the last code.
 * Touches arrive only after setEnabled(true) attaches this view to the background image. The
 * default locale's layout direction mirrors the left and right indices and the rocker's
 * translation.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravora.commonutils.R;

import java.util.Locale;

public class X35JARemoteSensor extends RelativeLayout implements View.OnTouchListener {

    private Context context;
    /**
     * Mode 0 allows four directions, 1 only up and down, and 2 only left and right, following
     * updateBackgroundForAngle. Only modes 1 and 2 have setters, so 0 is the default.
     */
    private int mode = 0;

    private ModeListener modeListener;

    @BindView(5854)
    ImageView mRockerIv;
    @BindView(5810)
    ImageView mBgIv;

    private View contentView;
    /**
     * Sees every event first in onTouch; if it returns true, the joystick ignores that event.
     */
    private OnTouchListener externalTouchListener;
    /**
     * The last direction index passed to update; -1 means centred.
     */
    private int lastIndex;
    /**
     * Taken from the default locale rather than from the view's own layout direction.
     */
    private boolean isRtl;
    private VisibilityListener visibilityListener;

    /**
     * Entries 0 to 3 are the codes for direction indices 0 to 3, and the last entry is reported
     * for index -1, the release.
     */
    private final int directionCodes[] = {0, 3, 1, 2, 15};
    private boolean darkTheme = false;

    public X35JARemoteSensor(Context context, AttributeSet attrs) {
        // The 3-arg constructor already calls init.
        this(context, attrs, 0);
    }

    /**
     * Returns degrees measured clockwise on screen from the positive x axis around the
     * background's centre, because y grows downward. When diffX is not zero the result lies in [0,
     * 360). Example: diffX 10 and diffY -10 give ratio 1 and atan π/4, so 2π - π/4, which is 315
     * degrees, up and to the right.
     */
    private float computeAngle(float curPosX, float curPosY) {
        float diffX = curPosX - mBgIv.getMeasuredWidth() / 2;
        float diffY = curPosY - mBgIv.getMeasuredHeight() / 2;

        double result;
        if (diffX != 0) {
            float ratio = Math.abs(diffY / diffX);
            if (diffX > 0) {
                if (diffY >= 0) {
                    result = Math.atan(ratio);
                } else {
                    result = 2 * Math.PI - Math.atan(ratio);
                }
            } else {
                if (diffY >= 0) {
                    result = Math.PI - Math.atan(ratio);
                } else {
                    result = Math.PI + Math.atan(ratio);
                }
            }
        } else {
            result = diffY > 0 ? Math.PI / 2 : -Math.PI / 2;
        }

        return (float) (result * 180 / Math.PI);
    }

    private void updateBackgroundForAngle(float angle) {
        // Stays -1 when no range matches, and update then reports it the same way as a release.
        int index = -1;
        if (mode == 0) {
            // Mode 0 uses 90-degree bands: 225 to 315 is up (0), around 0 is right, 45 to 135 is
            // down (2), and 135 to 225 is left. Right and left swap between indices 1 and 3 under
            // RTL while the image stays the same. The 315 from the earlier example falls in the up
            // band.
            if (angle > 225 && angle <= 315) {
                index = 0;
                setBackground(darkTheme ? R.mipmap.v : R.mipmap.S);
            } else if (angle > 315 && angle <= 360 || angle >= 0 && angle <= 45) {
                index = isRtl ? 3 : 1;
                setBackground(darkTheme ? R.mipmap.u : R.mipmap.R);
            } else if (angle > 45 && angle <= 135) {
                index = 2;
                setBackground(darkTheme ? R.mipmap.q : R.mipmap.N);
            } else if (angle > 135 && angle <= 225) {
                index = isRtl ? 1 : 3;
                setBackground(darkTheme ? R.mipmap.r : R.mipmap.O);
            }
        } else if (mode == 1) {
            // Mode 1 splits into the upper half (0) and the lower half (2).
            if (angle > 180 && angle <= 360) {
                index = 0;
                setBackground(darkTheme ? R.mipmap.x : R.mipmap.U);
            } else if (angle >= 0 && angle <= 180) {
                index = 2;
                setBackground(darkTheme ? R.mipmap.w : R.mipmap.T);
            }
        } else if (mode == 2) {
            // Mode 2 splits into left and right halves, again swapping indices 1 and 3 under RTL.
            if (angle > 90 && angle <= 270) {
                index = isRtl ? 1 : 3;
                setBackground(darkTheme ? R.mipmap.s : R.mipmap.P);
            } else if (angle >= 0 && angle <= 90 || angle > 270 && angle <= 360) {
                index = isRtl ? 3 : 1;
                setBackground(darkTheme ? R.mipmap.t : R.mipmap.Q);
            }
        }
        update(index);
    }

    private void init(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(com.bravora.modulemain.R.layout.f4, this);
        ButterKnife.bind(this, contentView);

        // Posted, so a mode set right after construction, such as by setDirectionModeOne, is
        // already in place when the idle image is chosen.
        contentView.post(() -> updateBackgroundForMode());

        Locale locale = Locale.getDefault();
        int directionality = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
        isRtl = directionality == ViewCompat.LAYOUT_DIRECTION_RTL;

        // lastIndex starts at 0, so this changes it to -1. No listener can be set yet during
        // construction, so nothing is reported.
        update(-1);
    }

    private void updateBackgroundForMode() {
        if (mode == 0) {
            setBackground(darkTheme ? R.mipmap.n : R.mipmap.K);
        } else if (mode == 1) {
            setBackground(darkTheme ? R.mipmap.p : R.mipmap.M);
        } else if (mode == 2) {
            setBackground(darkTheme ? R.mipmap.o : R.mipmap.L);
        }
    }


    private void moveRocker(float x, float y) {
        // dist is measured from the background's centre, and cos and sin form the unit direction
        // of the touch. ratio is the share of the background radius that the rocker's centre may
        // travel.
        float dist = (float) Math.sqrt(Math.pow(x - mBgIv.getMeasuredWidth() / 2f, 2) + Math.pow(y - mBgIv.getMeasuredHeight() / 2f, 2));
        float cos = (x - mBgIv.getMeasuredWidth() / 2f) / dist;
        float sin = (y - mBgIv.getMeasuredHeight() / 2f) / dist;
        float ratio = (mBgIv.getMeasuredWidth() / 2f - mRockerIv.getMeasuredWidth() / 2f) / (mBgIv.getMeasuredWidth() / 2f);

        float transXBg = mBgIv.getMeasuredWidth() / 2f * cos;
        float transYBg = mBgIv.getMeasuredHeight() / 2f * sin;

        float finalTransXBg;
        float finalTransYBg;

        // Past this distance the rocker is pinned, along the touch direction, on a circle around
        // this view's centre whose radius is the background half-width minus the rocker
        // half-width. Closer in, the rocker centres on the touch point. Example: background 200
        // and rocker 60 give ratio 0.7 and a threshold of 40, so a touch 50 px right of centre
        // places the rocker's centre 70 px right.
        if (dist >= mBgIv.getMeasuredWidth() / 2f - mRockerIv.getMeasuredWidth()) {
            finalTransXBg = getMeasuredWidth() / 2f + transXBg * ratio - mRockerIv.getMeasuredWidth() / 2f;
            finalTransYBg = getMeasuredHeight() / 2f + transYBg * ratio - mRockerIv.getMeasuredHeight() / 2f;
        } else {
            finalTransXBg = x - mRockerIv.getMeasuredWidth() / 2f;
            finalTransYBg = y - mRockerIv.getMeasuredHeight() / 2f;
        }

        // Under RTL the translation is shifted by the width difference, the same offset used when
        // centring in onMeasure and onTouch.
        if (isRtl) {
            mRockerIv.setTranslationX(finalTransXBg - (mBgIv.getMeasuredWidth() - mRockerIv.getMeasuredWidth()));
        } else {
            mRockerIv.setTranslationX(finalTransXBg);
        }
        mRockerIv.setTranslationY(finalTransYBg);

        // A circle of half a rocker width around the centre is a dead zone with no direction
        // change, for example 30 px for a 60 px rocker. The angle is taken from the rocker's
        // placed centre, not from the raw touch point.
        if (mRockerIv.getMeasuredWidth() > 0 &&
                dist >= (mRockerIv.getMeasuredWidth() / 2)) {
            float angle = computeAngle(finalTransXBg + mRockerIv.getMeasuredWidth() / 2f, finalTransYBg + mRockerIv.getMeasuredHeight() / 2f);
            updateBackgroundForAngle(angle);
        }
    }

    private void update(int index) {
        // Repeated indices are dropped, so the listener hears only changes. lastIndex is still
        // updated when no listener is set.
        if (index == lastIndex) {
            return;
        }
        lastIndex = index;
        if (modeListener != null) {
            // Index -1 maps to the last code; for example, index 1 reports 3.
            modeListener.onModeChanged(directionCodes[index < 0 ? directionCodes.length - 1 : index]);
        }
    }

    public int getCurrentMode() {
        return mode;
    }

    public void setDirectionModeTwo() {
        // Only stores the mode; the matching image appears on the next move, release or posted
        // init.
        mode = 2;
    }

    public void setDirectionModeOne() {
        mode = 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //设置摇杆初始位置在View中部
        mRockerIv.post(new Runnable() {
            @Override
            public void run() {
                // In the centred position the LTR translation is half the width difference and the
                // RTL translation is its negative; for example, background 200 and rocker 60 give
                // 70 or -70.
                if (isRtl) {
                    mRockerIv.setTranslationX(mRockerIv.getMeasuredWidth()/2f - mBgIv.getMeasuredWidth() / 2f);
                } else {
                    mRockerIv.setTranslationX(mBgIv.getMeasuredWidth() / 2f  - mRockerIv.getMeasuredWidth() / 2f);
                }
                mRockerIv.setTranslationY(mBgIv.getMeasuredHeight() / 2f - mRockerIv.getMeasuredHeight() / 2f);

                mRockerIv.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener stored by setOnTouchListener gets first refusal on each event.
        if (externalTouchListener != null && externalTouchListener.onTouch(v, event)) {
            return true;
        }

        //手指触摸到了控件
        if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_CANCEL) {
            //松开则摇杆回中
            if (isRtl) {
                mRockerIv.setTranslationX(mRockerIv.getMeasuredWidth() / 2f - mBgIv.getMeasuredWidth() / 2f );
            } else {
                mRockerIv.setTranslationX(mBgIv.getMeasuredWidth() / 2f - mRockerIv.getMeasuredWidth() / 2f );
            }
            mRockerIv.setTranslationY(mBgIv.getMeasuredHeight() / 2f - mRockerIv.getMeasuredHeight() / 2f);

            // Reports the release code and restores the same idle image that
            // updateBackgroundForMode picks.
            update(-1);
            if (mode == 0) {
                setBackground(darkTheme ? R.mipmap.n : R.mipmap.K);
            } else if (mode == 1) {
                setBackground(darkTheme ? R.mipmap.p : R.mipmap.M);
            } else if (mode == 2) {
                setBackground(darkTheme ? R.mipmap.o : R.mipmap.L);
            }
        } else {
            //摇杆跟随手指位置改变
            float curX = event.getX();
            float curY = event.getY();
            moveRocker(curX, curY);
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibilityListener != null) {
            visibilityListener.onVisibility(visibility);
        }
    }

    public void setBackground(int resId) {
        // mBgIv is null until init binds it. An IllegalArgumentException from an unusable resource
        // id is ignored.
        if (mBgIv != null) {
            try {
                mBgIv.setImageResource(resId);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // Touches reach onTouch only through the background image's listener, so disabling
            // detaches it.
            mBgIv.setOnTouchListener(this);
        } else {
            mBgIv.setOnTouchListener(null);
        }

        // If a direction is active, a synthetic cancel is sent through onTouch to recentre the
        // rocker and report the release. The outer listener sees this event first as well.
        if (lastIndex >= 0) {
            long time = SystemClock.uptimeMillis();
            onTouch(X35JARemoteSensor.this, MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        }
    }


    public void setListener(ModeListener listener) {
        this.modeListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Does not register with the View itself; the listener is consulted only from onTouch,
        // which runs only while enabled.
        this.externalTouchListener = l;
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public interface VisibilityListener {
        void onVisibility(int visibility);
    }

    public interface ModeListener {
        void onModeChanged(int mode);
    }

    public X35JARemoteSensor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.W1);
        // The dark flag is read before init, because the image choices made from init onward
        // depend on it.
        darkTheme = a.getBoolean(R.styleable.X1, false);
        init(context);
    }
}
