package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

/**
 * Asks for a new password for a shared device; the entered text goes to the confirm listener.
 */
public class ShareModifyPwdDialog extends RatioDialog {

    public interface OnConfirmListener {
        void onConfirm(View view, String password);
    }

    private OnConfirmListener confirmListener;
    private int titleRes;
    private int hintRes;
    private int buttonRes;
    private TextView titleView;
    private EditText passwordEdit;
    private TextView confirmView;

    public ShareModifyPwdDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setTitle(int titleId) {
        titleRes = titleId;
        refresh();
    }

    public void setHint(int resId) {
        hintRes = resId;
        refresh();
    }

    public void setHintText(int resId) {
        setHint(resId);
    }

    public void setButtonText(int resId) {
        buttonRes = resId;
        refresh();
    }

    public void setConfirmText(int resId) {
        setButtonText(resId);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        titleView = findViewById(R.id.mr_dialog_title);
        findViewById(R.id.mr_dialog_message).setVisibility(View.GONE);
        passwordEdit = new EditText(getContext());
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ((LinearLayout) titleView.getParent()).addView(passwordEdit, 2,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        confirmView = findViewById(R.id.dialog_confirm);
        confirmView.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm(v, passwordEdit.getText().toString());
            }
        });
        setWidthRatio(.8f);
        refresh();
    }

    private void refresh() {
        if (titleView == null) {
            return;
        }
        if (titleRes != 0) {
            titleView.setText(titleRes);
        }
        if (hintRes != 0) {
            passwordEdit.setHint(hintRes);
        }
        if (buttonRes != 0) {
            confirmView.setText(buttonRes);
        }
    }
}
