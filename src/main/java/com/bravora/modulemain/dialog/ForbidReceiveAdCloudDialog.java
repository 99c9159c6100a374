package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

/**
 * Tells that the device already has the most free cloud days that can be received.
 */
public class ForbidReceiveAdCloudDialog extends RatioDialog {

    public ForbidReceiveAdCloudDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        ((TextView) findViewById(R.id.mr_dialog_message)).setText(R.string.mr_forbid_receive_ad_cloud);
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> dismiss());
        setWidthRatio(.8f);
    }
}
