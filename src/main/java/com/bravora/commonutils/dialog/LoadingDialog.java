/*
 * Centered loading overlay that shows either a spinner or a text message. Views are found in
 * onCreate. A title set earlier is kept in pendingTitle and shown there, while a title set later
 * switches the view at once. The cancelable flag controls touch handling only, in onStart and
 * onTouchEvent.
 */
package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.R;

public class LoadingDialog extends Dialog {

    private ProgressBar spinner;
    private ProgressBar secondaryProgressBar;
    private LinearLayout progressLayout;
    private TextView messageView;
    private boolean cancelable = true;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialogStyle);
    }

    /**
     * Shows only the spinner and hides the secondary bar and the message row. It needs the views
     * from onCreate.
     */
    public void showSpinner() {
        spinner.setVisibility(View.VISIBLE);
        secondaryProgressBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Read only by onStart and onTouchEvent. It does not call Dialog.setCancelable, so the back
     * key is not governed by it.
     */
    public void setCancelableFlag(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Hides both progress bars and shows the message row with the given text.
     */
    public void showMessage(String message) {
        spinner.setVisibility(View.GONE);
        secondaryProgressBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        spinner = findViewById(R.id.loading_progress);
        secondaryProgressBar = findViewById(R.id.loading_secondary_progress);
        progressLayout = findViewById(R.id.loading_message_layout);
        ProgressBar circleSpinner = findViewById(R.id.ai_progress_view);
        messageView = findViewById(R.id.loading_message);
        // An outside touch never closes the dialog. The spinner is the initial state unless a
        // title was set before creation.
        setCanceledOnTouchOutside(false);
        showSpinner();
        if (pendingTitle != null) {
            showMessage(pendingTitle);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        if (!cancelable) {
            // When not cancelable, the window keeps receiving touches so they do not reach the screen behind.
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        getWindow().setAttributes(layoutParams);
    }

    /**
     * With cancelable false the event is reported as unhandled, and Dialog's own handling, which
     * can cancel on an outside touch, is skipped.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!cancelable) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The last title given, so onCreate can show it. Null keeps the spinner.
     */
    private String pendingTitle;

    /**
     * Shows the text instead of the spinner, once the dialog is made.
     */
    public void setTitleText(String title) {
        pendingTitle = title;
        if (messageView != null) {
            showMessage(title);
        }
    }
}
