/*
 * Dialog built on ConfirmDialog2 that shows a percentage label and a bar, with its own pair of
 * buttons reported to a ProgressListener. onCreate first runs ConfirmDialog2's setup, then
 * replaces the content with dialog_progress, binds it and looks up the progress views. Clicks on
 * the progress buttons only notify the listener and never dismiss the dialog. Callers advance the
 * bar by passing the value returned from incrementProgress back in on the next call.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.bravora.commonutils.R;
import com.bravora.modulesrc.ResourceIds;

/**
 * Progress dialog.
 */
public class ProgressDialog extends ConfirmDialog2 {
    /**
     * Ids of the buttons in dialog_progress. onClick compares against these rather than
     * RatioDialog's ids.
     */
    public static final int cancelButtonId2 = R.id.progress_cancel;
    public static final int confirmButtonId2 = R.id.progress_confirm;
    public TextView titleView2;
    public TextView messageView2;
    public TextView cancelButton2;
    public Button confirmButton2;
    public TextView progressPercent;
    public ProgressBar progressBar;
    public LinearLayout hintContainer;
    private ProgressListener progressListener;
    /**
     * True from a listener-handled button click until the next dismiss, which reports it and then
     * clears it.
     */
    private boolean buttonClicked2;

    public ProgressDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setAutoDismiss(boolean autoDismiss) {
        // Ignored: button clicks in this dialog never dismiss it
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * ConfirmDialog2.dismiss runs first and notifies its own ConfirmListener, if one is set. The
     * ProgressListener then gets its own flag, which is reset afterwards.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (progressListener != null) {
            progressListener.onDismiss(buttonClicked2);
        }
        buttonClicked2 = false;
    }

    /**
     * Replaces ConfirmDialog2's handler, so clicks never dismiss. The flag is set only when a
     * listener is present.
     */
    @Override
    public void onClick(View v) {
        if (progressListener != null) {
            if (v.getId() == cancelButtonId2) {
                buttonClicked2 = true;
                progressListener.onCancel(v);
            } else if (v.getId() == confirmButtonId2) {
                buttonClicked2 = true;
                progressListener.onConfirm(v);
            }
        }
    }

    /**
     * super.onCreate builds the confirm layout first, and setContentView here replaces it. The
     * progress views are therefore looked up after the replacement.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        ButterKnife.bind(this);
        initProgressViews();
    }

    /**
     * Increase progress.
     *
     * @param progressNow The current progress.
     */
    public float incrementProgress(float progressNow) {
        // Steps by 5/3 below 30 and by 1 from 30 upward. For example, 10 becomes 11.667 and shows
        // 11%, while 30 becomes 31. The float is truncated to int for the label and the bar.
        progressNow += progressNow < 30f ? 5f / 3f : 1f;
        int percent = (int) progressNow;
        progressPercent.setText(percent + "%");
        progressBar.setProgress(percent);
        return progressNow;
    }


    /**
     * Sets the updating-device title, hides the message and hint, and stops an outside touch from
     * closing the dialog. The bar keeps its current value.
     */
    public void resetView() {
        titleView2.setText(getContext().getResources().getString(ResourceIds.my_device_updating_device_title));
        messageView2.setVisibility(View.GONE);
        hintContainer.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Must run after dialog_progress is set. It starts the bar and the label at 0.
     */
    public void initProgressViews() {
        titleView2 = findViewById(R.id.dialog_title);
        messageView2 = findViewById(R.id.dialog_message);
        progressPercent = findViewById(R.id.progress_percent);
        progressBar = findViewById(R.id.progress_bar);
        hintContainer = findViewById(R.id.progress_hint_layout);
        ImageView hintIcon = findViewById(R.id.progress_hint_icon);
        cancelButton2 = findViewById(R.id.progress_cancel);
        confirmButton2 = findViewById(R.id.progress_confirm);
        confirmButton2.setOnClickListener(this);
        cancelButton2.setOnClickListener(this);
        progressBar.setProgress(0);
        progressPercent.setText("0%");
    }


    /**
     * onDismiss receives true when a progress button was clicked while this listener was set.
     */
    public interface ProgressListener {
        void onDismiss(boolean byButton);

        void onConfirm(View view);

        void onCancel(View view);
    }

    // ---- the same steps under the names the live views use ----

    public float nextProgress(float progressNow) {
        return incrementProgress(progressNow);
    }

    public float updateProgress(float progressNow) {
        return incrementProgress(progressNow);
    }

    public void reset() {
        resetView();
    }

    public void startProgress() {
        resetView();
    }
}
