/*
 * Asks the user for a name in a dialog that only the buttons can close, and lets confirm through
 * only when the text passes a chain of checks. Each failed check shows one toast and keeps the
 * dialog open. On success the name is written into the confirm button's text before the base click
 * handling runs, so whatever receives that view sees the entered name. show() clears the field and
 * restores the button label each time the dialog opens.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.dalvafen.device.R;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulesrc.ResourceIds;

public class InputNameDialog extends ConfirmDialog2 {
    private EditText inputEdit;

    public InputNameDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The input field exists only after the first super.show() has run onCreate. The button label
     * is reset because a successful confirm overwrote it with the entered name.
     */
    @Override
    public void show() {
        super.show();
        inputEdit.setText("");
        confirmButton.setText(ResourceIds.NAME_DIALOG_CONFIRM);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is validated; every other click goes straight to the base class.
        if (v.getId() == RatioDialog.confirmButtonId) {
            if (validateInput()) {
                ((TextView) v).setText(inputEdit.getText());
                super.onClick(v);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected @LayoutRes
    int getLayoutId() {
        return R.layout.q1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initNameInputViews();
        // Back presses and touches outside do nothing, so only the two buttons can close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initNameInputViews() {
        inputEdit = findViewById(R.id.c4);
        inputEdit.setHint(ResourceIds.NAME_INPUT_HINT);

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(ResourceIds.NAME_DIALOG_TITLE);
        messageView.setText(ResourceIds.NAME_DIALOG_MESSAGE);
        cancelButton.setText(ResourceIds.NAME_DIALOG_CANCEL);
        confirmButton.setText(ResourceIds.NAME_DIALOG_CONFIRM);
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows. Several
     * different checks share the unsupported-character message.
     */
    private boolean validateInput() {
        String input = inputEdit.getText().toString();
        if (TextUtils.isEmpty(input)) {
            SimpleToast.showToast(getContext(), ResourceIds.NAME_EMPTY_TIP);
            return false;
        }
        // The limit counts UTF-16 chars: a 20-char name passes and a 21-char name is rejected.
        if (input.length() > 20) {
            SimpleToast.showToast(getContext(), ResourceIds.NAME_TOO_LONG_TIP);
            return false;
        }
        if (StringUtil.containsIllegalChar(input)) {
            SimpleToast.showToast(getContext(), ResourceIds.NAME_INVALID_TIP);
            return false;
        }
        if (StringUtil.containsSpecialChar(input)) {
            SimpleToast.showToast(getContext(), ResourceIds.NAME_UNSUPPORTED_TIP);
            return false;
        }
        if (StringUtil.containsEmoji(input)) {
            SimpleToast.showToast(getContext(), ResourceIds.NAME_UNSUPPORTED_TIP);
            return false;
        }
        if (!StringUtil.isValidCharset(input)) {
            SimpleToast.showToast(getContext(), ResourceIds.NAME_UNSUPPORTED_TIP);
            return false;
        }
        if (!StringUtil.isEmojiFree(input)) {
            SimpleToast.showToast(getContext(), ResourceIds.NAME_UNSUPPORTED_TIP);
            return false;
        }
        return true;
    }
}
