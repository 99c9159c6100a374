package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

/**
 * A picture, a tip and a confirm button (optionally a cancel button too).
 */
public class IconConfirmDialog extends RatioDialog {

    private boolean showCancel;
    private int iconRes;
    private CharSequence tipText;
    private View.OnClickListener listener;
    private ImageView iconView;
    private TextView tipView;

    public IconConfirmDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Whether the cancel button shows next to the confirm button.
     */
    public void init(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setIconResource(int resId) {
        iconRes = resId;
        refresh();
    }

    public void setTipText(CharSequence text) {
        tipText = text;
        refresh();
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        iconView = findViewById(R.id.mr_dialog_icon);
        tipView = findViewById(R.id.mr_dialog_message);
        View cancel = findViewById(R.id.dialog_cancel);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        setWidthRatio(.8f);
        refresh();
    }

    private void refresh() {
        if (iconView == null) {
            return;
        }
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        }
        tipView.setText(tipText);
    }
}
