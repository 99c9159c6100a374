package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

/**
 * Tells that the device's hotspot connection is a trial of the given duration; closing it is
 * reported to the caller.
 */
public class HotShotConnectDialog extends RatioDialog {

    public interface OnCloseListener {
        void onClose();
    }

    private int duration;
    private OnCloseListener closeListener;
    private TextView messageText;

    public HotShotConnectDialog(@NonNull Context context) {
        super(context);
    }

    public void setDuration(int seconds) {
        duration = seconds;
        if (messageText != null) {
            messageText.setText(getContext().getString(R.string.mr_trial_duration, duration));
        }
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        ((TextView) findViewById(R.id.mr_dialog_title)).setText(R.string.mr_hotspot_trial);
        messageText = findViewById(R.id.mr_dialog_message);
        setDuration(duration);
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            dismiss();
            if (closeListener != null) {
                closeListener.onClose();
            }
        });
        setWidthRatio(.8f);
    }
}
