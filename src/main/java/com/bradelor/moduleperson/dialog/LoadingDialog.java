/*
 * Shows a loading message beside an image that spins in place. onCreate inflates the layout, finds
 * both views and sets the message text. startRotation then turns the image until stopRotation
 * cancels it. startRotation needs onCreate to have run first, because loadingView stays null until
 * then.
 */
package com.bradelor.moduleperson.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulesrc.ResourceIds;

public class LoadingDialog extends RatioDialog {

    private Context context;

    private ImageView loadingView;

    private TextView messageView;

    private RotateAnimation rotateAnimation;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void startRotation() {
        // The pivot is half the view's width and half its height, so the image turns about its own
        // centre. One full turn takes 1500 ms at a constant speed and repeats without end.
        rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        loadingView.startAnimation(rotateAnimation);
    }

    public void stopRotation() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        messageView = findViewById(R.id.tv_msg);
        loadingView = findViewById(R.id.iv_loading_rotate);
        messageView.setText(context.getResources().getString(ResourceIds.loading_message));
    }

}
