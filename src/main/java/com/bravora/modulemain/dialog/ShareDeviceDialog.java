package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

/**
 * Shows how a device is shared: the device id as title, the share code, the share type and the
 * share password with how long it stays valid.
 */
public class ShareDeviceDialog extends RatioDialog {

    public interface OnDismissCallback {
        void onDismissed();
    }

    private OnDismissCallback dismissCallback;
    private String titleText;
    private String subtitleText;
    private int typeRes;
    private String password;
    private boolean access;
    private long timeout;
    private TextView titleView;
    private TextView messageView;

    public ShareDeviceDialog(@NonNull Context context) {
        super(context);
        setOnDismissListener(dialog -> {
            if (dismissCallback != null) {
                dismissCallback.onDismissed();
            }
        });
    }

    public void setOnDismissCallback(OnDismissCallback callback) {
        dismissCallback = callback;
    }

    public void update(String password, boolean access, long timeout) {
        this.password = password;
        this.access = access;
        this.timeout = timeout;
        refresh();
    }

    public void setTitleText(String text) {
        titleText = text;
        refresh();
    }

    public void setSubtitleText(String text) {
        subtitleText = text;
        refresh();
    }

    public void setTypeRes(int resId) {
        typeRes = resId;
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        titleView = findViewById(R.id.mr_dialog_title);
        messageView = findViewById(R.id.mr_dialog_message);
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> dismiss());
        setWidthRatio(.8f);
        refresh();
    }

    private void refresh() {
        if (titleView == null) {
            return;
        }
        titleView.setText(titleText);
        StringBuilder builder = new StringBuilder();
        if (typeRes != 0) {
            builder.append(getContext().getString(typeRes)).append('\n');
        }
        if (subtitleText != null) {
            builder.append(subtitleText).append('\n');
        }
        if (access && password != null) {
            builder.append(getContext().getString(R.string.mr_share_password, password, timeout / 60));
        }
        messageView.setText(builder.toString().trim());
    }
}
