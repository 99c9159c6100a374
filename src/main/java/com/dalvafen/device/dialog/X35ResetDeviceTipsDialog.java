/*
 * A tips dialog with cancel and confirm buttons. Cancel only closes it; confirm calls the optional
 * callback and then closes it. Back and outside taps cannot close it.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulesrc.SrcStrings;

public class X35ResetDeviceTipsDialog extends RatioDialog {

    @BindView(R2.id.Eb)
    Button mCancelBtn;
    @BindView(R2.id.Fb)
    Button mConfirmBtn;
    @BindView(R2.id.Gb)
    TextView mTipsTv;

    private ResetTipsListener callback;

    public X35ResetDeviceTipsDialog(@NonNull Context context) {
        super(context);
    }

    public interface ResetTipsListener {
        void confirm();
    }

    public void setCallback(ResetTipsListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog_x35_reset_tips);
        // Binding must follow setContentView because the views are looked up in the content.
        // setupTexts then relies on the bound fields.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setupTexts();
    }

    private void setupTexts() {
        mConfirmBtn.setText(SrcStrings.resetConfirmText);
        mTipsTv.setText(SrcStrings.resetTipsText);
    }

    @OnClick(R2.id.Eb)
    public void onCancelClick(View view) {
        // The isShowing check avoids dismissing a dialog that is already closed.
        if (isShowing())
            dismiss();
    }

    @OnClick(R2.id.Fb)
    public void onConfirmClick(View view) {
        if (callback != null)
            callback.confirm();

        dismiss();
    }

}
