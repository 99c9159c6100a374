package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

/**
 * Offers free cloud storage for the device; claiming or closing is reported to the listener.
 */
public class FreeCloudStorageDialog extends RatioDialog implements View.OnClickListener {

    public interface ActionListener {
        void onClaim();

        void onClose();
    }

    private ActionListener listener;
    private CharSequence expireInfo;
    private TextView messageText;

    public FreeCloudStorageDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setExpireInfo(CharSequence expireInfo) {
        this.expireInfo = expireInfo;
        if (messageText != null) {
            messageText.setText(expireInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        ((TextView) findViewById(R.id.mr_dialog_title)).setText(R.string.mr_free_cloud_title);
        messageText = findViewById(R.id.mr_dialog_message);
        messageText.setText(expireInfo);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        setWidthRatio(.8f);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.dialog_confirm) {
            listener.onClaim();
        } else {
            listener.onClose();
        }
    }
}
