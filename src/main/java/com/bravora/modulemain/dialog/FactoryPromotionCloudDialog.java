package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

/**
 * Offers the cloud service that comes with a device from the factory; the user claims it or
 * closes the offer, either way saying whether to be reminded again.
 */
public class FactoryPromotionCloudDialog extends RatioDialog implements View.OnClickListener {

    public interface PromotionListener {
        void onClaim(boolean noMore);

        void onClose(boolean noMore);
    }

    private PromotionListener listener;
    private String nickname;
    private int serviceLength;
    private TextView titleText;
    private TextView messageText;
    private CheckBox noMoreBox;

    public FactoryPromotionCloudDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(PromotionListener listener) {
        this.listener = listener;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        refresh();
    }

    public void setServiceLength(int days) {
        this.serviceLength = days;
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        titleText = findViewById(R.id.mr_dialog_title);
        messageText = findViewById(R.id.mr_dialog_message);
        noMoreBox = findViewById(R.id.mr_dialog_check);
        noMoreBox.setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        setWidthRatio(.8f);
        refresh();
    }

    private void refresh() {
        if (titleText == null) {
            return;
        }
        titleText.setText(nickname);
        messageText.setText(getContext().getString(R.string.mr_service_length_days, serviceLength));
    }

    @Override
    public void onClick(View v) {
        boolean noMore = noMoreBox.isChecked();
        if (listener == null) {
            dismiss();
        } else if (v.getId() == R.id.dialog_confirm) {
            listener.onClaim(noMore);
        } else {
            listener.onClose(noMore);
        }
    }
}
