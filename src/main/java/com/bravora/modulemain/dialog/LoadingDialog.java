/*
 * Shows a loading dialog that cannot be cancelled, with an endlessly rotating icon, a two-line
 * message and a close button that tells an optional listener. The rotation animator is created and
 * started in onCreate, paused on dismiss and resumed on show, so showing again continues the spin.
 * onStart narrows the window, and the background is set to half alpha once the layout is bound.
 */
package com.bravora.modulemain.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

public class LoadingDialog extends RatioDialog {

    private LinearLayout container;
    private TextView closeButton;
    private ImageView loadingIcon;
    private TextView messageText;

    private ObjectAnimator rotateAnimator;
    private OnCloseListener closeListener;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    private void onCloseClick(View view) {
        if (closeListener != null) {
            closeListener.onClose();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Pauses rather than cancels, so a later show can resume from the current angle.
        super.dismiss();
        if (rotateAnimator != null) {
            rotateAnimator.pause();
        }
    }

    /**
     * 设置背景透明度
     *
     * @param alpha 透明度值(0~255)
     */
    public void setBackgroundAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // Does nothing before onCreate binds container, or when the container has no background
        // drawable.
        if (container == null) {
            return;
        }
        Drawable background = container.getBackground();
        if (background == null) {
            return;
        }
        // Example: the 128 passed from onCreate gives roughly half opacity.
        background.setAlpha(alpha);
        container.setBackground(background);
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p7);

        container = findViewById(R.id.Lu);
        setBackgroundAlpha(128);

        loadingIcon = findViewById(R.id.Kk);
        messageText = findViewById(R.id.y4);
        // Joins two string resources with a newline so they show on two lines.
        messageText.setText(String.format("%1$s\n%2$s", context.getString(com.bravora.modulesrc.ResourceIds.fE), context.getString(com.bravora.modulesrc.ResourceIds.gE)));

        closeButton = findViewById(R.id.Z1);
        closeButton.setOnClickListener(this::onCloseClick);

        // One full turn every 3000 ms, repeating until paused.
        rotateAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0, 360);
        rotateAnimator.setDuration(3000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Scales the width already set on the window by 0.7/0.8; for example, 800 becomes 700.
        params.width = (int) (params.width / 0.8 * 0.7);
        getWindow().setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        // On the first show, onCreate runs inside super.show and has already started the animator,
        // so resume changes nothing then; on later shows it restarts the paused spin.
        if (rotateAnimator != null) {
            rotateAnimator.resume();
        }
    }

    public interface OnCloseListener {

        void onClose();
    }
}
