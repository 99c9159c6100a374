package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

/**
 * Explains how the PIR (body heat) sensor of a battery camera wakes it; mode 1 is the hint for
 * the device list.
 */
public class PIRHintDialog extends RatioDialog {

    private int mode;
    private TextView messageText;

    public PIRHintDialog(@NonNull Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        ((TextView) findViewById(R.id.mr_dialog_title)).setText(R.string.mr_pir_hint_title);
        messageText = findViewById(R.id.mr_dialog_message);
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> dismiss());
        setWidthRatio(.8f);
        refresh();
    }

    private void refresh() {
        if (messageText != null) {
            messageText.setText(mode == 1 ? R.string.mr_pir_hint_list : R.string.mr_pir_hint_message);
        }
    }
}
