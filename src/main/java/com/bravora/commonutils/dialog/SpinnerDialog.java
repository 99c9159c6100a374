/*
 * Shows a rotating spinner icon with an optional message, using its own dialog style. The rotation
 * animator is created and started in onCreate, paused on dismiss and resumed on each show, so it
 * turns only while the dialog is up. setMessage shows the dialog before writing the text, because
 * the message view exists only once the dialog has been created. In landscape, show keeps the
 * window unfocusable while it appears and re-applies full-screen flags whenever system UI
 * visibility changes.
 */
package com.bravora.commonutils.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.commonutils.R;

/**
 * 菊花转圈dialog，带文字
 */
public class SpinnerDialog extends Dialog {

    private ImageView spinnerIcon;
    private TextView messageView;
    private ObjectAnimator rotationAnimator;
    /**
     * show uses this to read the current orientation.
     */
    private Context context;

    public SpinnerDialog(@NonNull Context context) {
        super(context, R.style.e);
        this.context = context;
    }

    @Nullable
    public String getMessage () {
        // Returns null while the dialog is hidden; dismiss also clears the text.
        if (isShowing() && messageView != null) {
            return messageView.getText().toString();
        }
        return null;
    }

    public void setMessage(@NonNull String msg) {
        show();
        if (messageView != null) {
            messageView.setText(msg);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (rotationAnimator != null) {
            // Pausing keeps the animator so the next show can resume it. The text is emptied and
            // hidden, so a later show without setMessage displays only the spinner.
            rotationAnimator.pause();
        }
        if (messageView != null) {
            messageView.setText("");
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k);
        spinnerIcon = findViewById(R.id.q0);
        messageView = findViewById(R.id.r0);

        // Makes one full turn every 3000 ms and repeats without end.
        rotationAnimator = ObjectAnimator.ofFloat(spinnerIcon,"rotation",0f,360f);
        rotationAnimator.setDuration(3000);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.start();

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.show();
        } else {
            // The window is unfocusable while super.show adds it, and the flag is cleared
            // afterwards so the dialog can take focus again.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                 WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Each change in system UI visibility resets the decor view to immersive full
                    // screen, which hides the status and navigation bars again.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                                                             | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                                             | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                                             | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                                             | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                                             | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            });
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        if (rotationAnimator != null) {
            rotationAnimator.resume();
        }
    }

    /**
     * Shows the spinner with the message.
     */
    public void showWithMessage(@NonNull String message) {
        // setMessage already shows the dialog, so this second show runs on a visible dialog and
        // resumes the animator once more.
        setMessage(message);
        show();
    }
}
