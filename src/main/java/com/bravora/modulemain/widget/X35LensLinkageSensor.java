/*
 * Shows four arrow images, swaps an arrow to its pressed image while it is held, and reports a
 * direction code to a listener. Touches on the arrows reach onPTZTouch, which maps the arrow to an
 * index from 0 to 3. update() turns that index into a code through directionCodes and calls the
 * listener only when the index changes. Release or cancel sets the index to -1, which is reported
 * as the last code.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;

public class X35LensLinkageSensor extends FrameLayout {

    private Context context;

    private View rootView;

    @BindView(R2.id.ot) ImageView mLeftIv;
    @BindView(R2.id.At) ImageView mRightIv;
    @BindView(R2.id.Bt) ImageView mUpIv;
    @BindView(R2.id.nt) ImageView mDownIv;
    private DirectionListener listener;
    /**
     * Index of the arrow currently held, or -1 when none is held. It starts at Java's default 0
     * until init sets it to -1.
     */
    private int currentDirection;

    // Codes reported for up, right, down, left and released
    private int[] directionCodes = new int[] {0, 3, 1, 2, 15};

    public X35LensLinkageSensor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public X35LensLinkageSensor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this as parent adds the arrows as children. Binding must come before the
     * image calls, because the four fields stay null until then. The closing update(-1) moves the
     * index off 0 without a callback, since no listener can be set yet.
     */
    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.L3, this);
        ButterKnife.bind(this, rootView);
        mLeftIv.setImageResource(R.mipmap.L8);
        mRightIv.setImageResource(R.mipmap.N8);
        mUpIv.setImageResource(R.mipmap.P8);
        mDownIv.setImageResource(R.mipmap.J8);
        update(-1);
    }

    /**
     * Example: holding the left arrow passes 3, which gives directionCodes[3] = 2. Releasing
     * passes -1, which becomes index 4 and code 15. A repeated index is ignored. The index is
     * stored even when no listener is set, so a change made before setListener is never reported
     * later.
     */
    private void update(int direction) {
        if (direction != currentDirection) {
            currentDirection = direction;
            if (listener != null) {
                int code = direction < 0 ? 4 : direction;
                listener.onModeChanged(directionCodes[code]);
            }
        }
    }

    @OnTouch({R2.id.ot,R2.id.At,R2.id.Bt,R2.id.nt})
    boolean onPTZTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Stays -1 for an id outside the four, so update() then reports a release only if
                // an arrow was held.
                int direction = -1;
                if (v.getId() == R.id.ot) {
                    mLeftIv.setImageResource(R.mipmap.M8);
                    direction = 3;
                } else if (v.getId() == R.id.At) {
                    mRightIv.setImageResource(R.mipmap.O8);
                    direction = 1;
                } else if (v.getId() == R.id.Bt) {
                    mUpIv.setImageResource(R.mipmap.Q8);
                    direction = 0;
                } else if (v.getId() == R.id.nt) {
                    mDownIv.setImageResource(R.mipmap.K8);
                    direction = 2;
                }
                update(direction);
            }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Puts back the same unpressed image that init set, then reports the release.
                if (v.getId() == R.id.ot) {
                    mLeftIv.setImageResource(R.mipmap.L8);
                } else if (v.getId() == R.id.At) {
                    mRightIv.setImageResource(R.mipmap.N8);
                } else if (v.getId() == R.id.Bt) {
                    mUpIv.setImageResource(R.mipmap.P8);
                } else if (v.getId() == R.id.nt) {
                    mDownIv.setImageResource(R.mipmap.J8);
                }
                update(-1);
            }
                break;
        }

        // Returns true for every action, including ACTION_MOVE, which no case handles, so the rest
        // of the gesture keeps coming to the touched arrow.
        return true;
    }

    public interface DirectionListener {

        void onModeChanged(int mode);
    }

    public void setListener(DirectionListener listener) {
        this.listener = listener;
    }
}
