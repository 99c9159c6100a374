package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

/**
 * Confirms that a cloud service was bound to the device, with the service length in days.
 */
public class DeviceBindSuccessDialog extends RatioDialog {

    private int serviceLength;
    private TextView messageText;

    public DeviceBindSuccessDialog(@NonNull Context context) {
        super(context);
    }

    public void setServiceLength(int days) {
        serviceLength = days;
        if (messageText != null) {
            messageText.setText(getContext().getString(R.string.mr_service_length_days, serviceLength));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        ((TextView) findViewById(R.id.mr_dialog_title)).setText(R.string.mr_bind_success);
        messageText = findViewById(R.id.mr_dialog_message);
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> dismiss());
        setServiceLength(serviceLength);
        setWidthRatio(.8f);
    }
}
