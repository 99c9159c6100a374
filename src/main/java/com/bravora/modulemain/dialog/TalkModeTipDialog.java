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
 * Explains a talk mode with a picture and a text; optionally has a close button besides confirm.
 */
public class TalkModeTipDialog extends RatioDialog {

    private boolean showClose;
    private CharSequence content;
    private int imageRes;
    private View.OnClickListener confirmListener;
    private TextView contentView;
    private ImageView imageView;
    private View closeView;

    public TalkModeTipDialog(@NonNull Context context) {
        super(context);
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
        refresh();
    }

    public void setContent(CharSequence content) {
        this.content = content;
        refresh();
    }

    public void setImage(int resId) {
        imageRes = resId;
        refresh();
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        contentView = findViewById(R.id.mr_dialog_message);
        imageView = findViewById(R.id.mr_dialog_icon);
        closeView = findViewById(R.id.dialog_cancel);
        closeView.setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        setWidthRatio(.8f);
        refresh();
    }

    private void refresh() {
        if (contentView == null) {
            return;
        }
        contentView.setText(content);
        closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
