/*
 * Non-cancellable dialog with two buttons bound through ButterKnife: confirm dismisses it and then
 * notifies the optional ConfirmListener, while the other button only dismisses.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;

public class AbortVideoAdCloudDialog extends RatioDialog {

    private ConfirmListener listener;

    public AbortVideoAdCloudDialog(@NonNull Context context) {
        super(context);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @OnClick(R2.id.a4)
    public void onConfirmClick() {
        dismiss();
        if (listener != null) {
            listener.onClick();
        }
    }

    @OnClick(R2.id.Fb)
    public void onNextTimeClick() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l1);
        // Binding must follow setContentView so the button views exist; ButterKnife.bind on a
        // dialog searches its window's view tree.
        ButterKnife.bind(this);
        // Back presses and outside taps are disabled, so the two buttons are the only way to close
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface ConfirmListener {
        void onClick();
    }
}
