/*
 * Shows a centred popup over an Activity's window that plays the blue_talk_anim frame animation
 * while visible. The constructor accepts only an Activity, inflates the layout, binds the views
 * and caches the image's AnimationDrawable. show places the popup and starts the animation. Any
 * dismissal, including dismissPopup, reaches onDismiss, which stops the animation.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravora.modulemain.R;

public class TalkPopupWindow implements PopupWindow.OnDismissListener {

    @BindView(5876)
    ImageView mDisplayTalkIv;
    @BindView(5869)
    FrameLayout mDisplayTalkFl;

    private View decorView;
    private Context context;
    private PopupWindow popupWindow;
    private AnimationDrawable talkAnimation;

    public TalkPopupWindow(Context context) {
        // An Activity is required because its decor view anchors showAtLocation, and any other
        // Context throws at construction.
        if (context instanceof  Activity) {
            this.context = context;
            decorView = ((Activity) context).getWindow().getDecorView();
            setUpPopup();
        } else {
            throw new RuntimeException("Only context instanceof \"Activity\" can use!");
        }
    }

    private void setUpPopup() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_waiting_talk, null);
        // Created non-focusable, then made focusable on the next line; the last argument is the
        // initial focus flag.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Swallow every touch so the popup cannot be dismissed by tapping
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Must run before mDisplayTalkIv is used below, since the field is null until binding
        // fills it.
        ButterKnife.bind(this, contentView);

        mDisplayTalkIv.setBackgroundResource(R.drawable.blue_talk_anim);
        // The cast assumes the drawable resource is an animation list; anything else throws
        // ClassCastException here.
        talkAnimation = (AnimationDrawable) mDisplayTalkIv.getBackground();

        // Routes every popup dismissal to onDismiss so the animation never keeps running after
        // close.
        popupWindow.setOnDismissListener(this);
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void show() {
        if (popupWindow != null && decorView != null) {
            // Gravity.CENTER with zero offsets centres the popup in the Activity window.
            popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
            talkAnimation.start();
        }
    }

    @Override
    public void onDismiss() {
        if (talkAnimation != null) {
            talkAnimation.stop();
        }
    }
}
