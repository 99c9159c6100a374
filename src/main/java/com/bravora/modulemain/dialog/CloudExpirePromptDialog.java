package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

/**
 * Tells that a device's cloud storage (free trial or paid) ends in a few days, or has ended, and
 * offers to renew it.
 */
public class CloudExpirePromptDialog extends RatioDialog implements View.OnClickListener {

    /**
     * Which service and how many days are left; EXPIRE means it has already ended.
     */
    public enum State {
        EXPIRE(false, 0),
        FREE_LAST_DAY(true, 1), FREE_TWO_DAY(true, 2), FREE_THREE_DAY(true, 3), FREE_FOUR_DAY(true, 4),
        FREE_FIVE_DAY(true, 5), FREE_SIX_DAY(true, 6), FREE_SEVEN_DAY(true, 7),
        PAY_LAST_DAY(false, 1), PAY_TWO_DAY(false, 2), PAY_THREE_DAY(false, 3), PAY_FOUR_DAY(false, 4),
        PAY_FIVE_DAY(false, 5), PAY_SIX_DAY(false, 6), PAY_SEVEN_DAY(false, 7);

        final boolean free;
        final int days;

        State(boolean free, int days) {
            this.free = free;
            this.days = days;
        }
    }

    public interface ActionListener {
        /**
         * Returns true when the dialog should close.
         */
        boolean onConfirm();

        void onClose();

        void onShown();
    }

    private final State state;
    private ActionListener listener;
    private String deviceName;
    private boolean showNoMore;
    private TextView titleText;
    private TextView messageText;
    private TextView noMoreText;

    public CloudExpirePromptDialog(@NonNull Context context, State state) {
        super(context);
        this.state = state;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setDeviceName(String name, String uid) {
        deviceName = name == null || name.isEmpty() ? uid : name;
        refresh();
    }

    public void setShowNoMore(boolean showNoMore) {
        this.showNoMore = showNoMore;
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        titleText = findViewById(R.id.mr_dialog_title);
        messageText = findViewById(R.id.mr_dialog_message);
        noMoreText = findViewById(R.id.mr_dialog_check);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        noMoreText.setOnClickListener(this);
        setWidthRatio(.8f);
        refresh();
    }

    @Override
    public void show() {
        super.show();
        if (listener != null) {
            listener.onShown();
        }
    }

    private void refresh() {
        if (titleText == null) {
            return;
        }
        Context context = getContext();
        if (state == State.EXPIRE) {
            titleText.setText(R.string.mr_cloud_expired);
        } else {
            titleText.setText(context.getString(state.free ? R.string.mr_cloud_free_days_left : R.string.mr_cloud_paid_days_left, state.days));
        }
        messageText.setText(deviceName);
        noMoreText.setVisibility(showNoMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_confirm) {
            if (listener == null || listener.onConfirm()) {
                dismiss();
            }
            return;
        }
        if (listener != null) {
            listener.onClose();
        }
        dismiss();
    }
}
