package com.dalvafen.modulelogin.business.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.dalvafen.modulelogin.event.LoginEventBus;
import com.bravora.commonutils.utils.MessageCache;

import java.util.UUID;

/**
 * The gesture check a person passes before a verification code is sent: the slider must be drawn
 * all the way to the end. When it is, the page posts SMS_REQUEST with a one-time ticket and the
 * action type it was started with, and closes; a slider let go early springs back.
 */
public class GestureVerifyCodeActivity extends BaseActivity {

    private int actionType;
    private TextView tipView;

    public static void startActivity(Activity activity, int actionType) {
        activity.startActivity(createIntent(activity, actionType));
    }

    public static void startActivity(Fragment fragment, int actionType) {
        fragment.startActivity(createIntent(fragment.requireContext(), actionType));
    }

    private static Intent createIntent(android.content.Context context, int actionType) {
        Intent intent = new Intent(context, GestureVerifyCodeActivity.class);
        intent.putExtra("action_type", actionType);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_verify_code);
        actionType = getIntent().getIntExtra("action_type", 0);
        // Register (0) and forgotten password (1) record this page in their flow's trail.
        if (actionType == 0) {
            MessageCache.getInstance().log(this, "_reg");
        } else if (actionType == 1) {
            MessageCache.getInstance().log(this, "_pwd");
        }

        tipView = findViewById(R.id.gesture_verify_tip);
        findViewById(R.id.gesture_verify_back).setOnClickListener(v -> onCancel());
        SeekBar slider = findViewById(R.id.gesture_verify_slider);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tipView.setText(R.string.gesture_verify_hint);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onSlideEnd(seekBar);
            }
        });
    }

    private void onSlideEnd(SeekBar seekBar) {
        if (seekBar.getProgress() < seekBar.getMax()) {
            seekBar.setProgress(0);
            tipView.setText(R.string.gesture_verify_retry);
            return;
        }
        LoginEventBus.getInstance().dispatch(LoginEventBus.SMS_REQUEST,
                UUID.randomUUID().toString(), actionType);
        finish();
    }

    private void onCancel() {
        LoginEventBus.getInstance().dispatch(LoginEventBus.CANCEL_REQUEST);
        finish();
    }

    @Override
    public void onBackPressed() {
        onCancel();
    }
}
