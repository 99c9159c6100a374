package com.dalvafen.modulelogin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.R;

/**
 * The app upgrade panel: the new version's title and notes, an update button and a progress bar
 * for the download. A forced upgrade cannot be dismissed; its second button leaves the app.
 */
public class UpdateDialog extends Dialog {

    private final LoginUserInfo upgradeInfo;
    private final boolean force;
    private UpdateDialogListener listener;
    private ProgressBar progressBar;
    private TextView confirmView;

    public UpdateDialog(@NonNull Context context, LoginUserInfo upgradeInfo, boolean force) {
        super(context);
        this.upgradeInfo = upgradeInfo;
        this.force = force;
    }

    public void setListener(UpdateDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the download progress in percent; the update button is no longer offered.
     */
    public void setProgress(int progress) {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        confirmView.setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        setCancelable(!force);
        TextView titleView = findViewById(R.id.update_title);
        TextView contentView = findViewById(R.id.update_content);
        TextView cancelView = findViewById(R.id.update_cancel);
        progressBar = findViewById(R.id.update_progress);
        confirmView = findViewById(R.id.update_confirm);
        if (upgradeInfo != null) {
            titleView.setText(upgradeInfo.getTitle() == null ? upgradeInfo.getVersion() : upgradeInfo.getTitle());
            contentView.setText(upgradeInfo.getDes());
        }
        cancelView.setText(force ? R.string.update_dialog_exit : R.string.update_dialog_later);
        confirmView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirmClick();
            }
        });
        cancelView.setOnClickListener(v -> {
            if (force && listener != null) {
                listener.onExitClick();
            } else {
                dismiss();
            }
        });
    }

    public interface UpdateDialogListener {
        void onConfirmClick();

        void onExitClick();
    }
}
