package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import com.bravora.modulesrc.ResourceIds;

/**
 * A tip that counts down the given seconds in its message and closes itself at zero; the button
 * closes it earlier.
 */
public class CountdownDialog extends TipDialog {

    private CountDownTimer timer;

    public CountdownDialog(@NonNull Context context) {
        super(context);
        negativeButton.setText(ResourceIds.confirm);
        setOnDismissListener(d -> {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        });
    }

    public void setCountdown(int seconds) {
        if (timer != null) {
            timer.cancel();
        }
        messageView.setText(String.valueOf(Math.max(seconds, 0)));
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                messageView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        timer.start();
    }
}
