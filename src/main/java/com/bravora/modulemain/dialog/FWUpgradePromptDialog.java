package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

/**
 * Tells about a firmware upgrade; the message is set by the caller.
 */
public class FWUpgradePromptDialog extends RatioDialog {

    private String message;
    private TextView messageText;

    public FWUpgradePromptDialog(@NonNull Context context) {
        super(context);
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageText != null) {
            messageText.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        ((TextView) findViewById(R.id.mr_dialog_title)).setText(R.string.mr_firmware_upgrade);
        messageText = findViewById(R.id.mr_dialog_message);
        messageText.setText(message);
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> dismiss());
        setWidthRatio(.8f);
    }
}
