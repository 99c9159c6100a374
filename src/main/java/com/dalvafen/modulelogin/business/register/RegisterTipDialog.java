/*
 * Registration confirmation dialog that reuses ConfirmDialog2's message, cancel and confirm views.
 * Once created, it makes the cancel button visible and restyles the texts, sizes and confirm
 * color; the constructor flag picks which of two messages appears.
 */
package com.dalvafen.modulelogin.business.register;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalvafen.modulelogin.R;
import com.bravora.commonutils.dialog.ConfirmDialog2;

public class RegisterTipDialog extends ConfirmDialog2 {

    private final boolean useEmailHint;

    public RegisterTipDialog(@NonNull Context context, boolean useEmailHint) {
        super(context);
        this.useEmailHint = useEmailHint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelButton.setVisibility(View.VISIBLE);
        Resources res = getContext().getResources();

        String normalRegisterTip = res.getString(R.string.t);
        // A true flag shows the email string; false keeps the normal register tip.
        String message = useEmailHint ? res.getString(R.string.E) : normalRegisterTip;

        cancelButton.setText(res.getString(R.string.M));
        messageView.setText(message);
        // Sizes are in scaled pixels, so they follow the user's font-size setting: 12 for the
        // message and 14 for both buttons.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        confirmButton.setText(res.getString(R.string.K));
        confirmButton.setTextColor(res.getColor(R.color.e));

    }
}
