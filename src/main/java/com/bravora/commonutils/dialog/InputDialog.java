/*
 * Dialog with a title, one text field and cancel and confirm buttons, sized by RatioDialog.
 * onCreate inflates dialog_input, and initViews finds the views, sets the default button texts and
 * sends both clicks to onClick. onClick reports to the InputListener and then dismisses, whichever
 * button was pressed.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;

import com.bravora.commonutils.R;
import com.bravora.modulesrc.ResourceIds;

import java.util.Locale;

public class InputDialog extends RatioDialog implements View.OnClickListener {
    private InputListener listener;
    public TextView titleView;
    public EditText inputView;
    public TextView cancelButton;
    public TextView confirmButton;
    public View dividerView;

    public interface InputListener {
        void onCancel();

        void onConfirm(String input);
    }

    public InputDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * No null checks here, so it must run after initViews has found both buttons. In RTL the
     * backgrounds are exchanged.
     */
    private void swapButtonBackgrounds() {
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            Drawable temp = cancelButton.getBackground();
            cancelButton.setBackground(confirmButton.getBackground());
            confirmButton.setBackground(temp);
        }
    }

    /**
     * The buttons are found by RatioDialog's shared id constants, so dialog_input must use
     * dialog_cancel and dialog_confirm.
     */
    private void initViews() {
        titleView = findViewById(R.id.dialog_title);
        inputView = findViewById(R.id.dialog_input);
        cancelButton = findViewById(cancelButtonId);
        confirmButton = findViewById(confirmButtonId);
        dividerView = findViewById(R.id.dialog_divider);
        cancelButton.setText(ResourceIds.cancel);
        confirmButton.setText(ResourceIds.confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        swapButtonBackgrounds();
    }

    /**
     * Works only on views already found, and no flag is kept. Before onCreate all three views are
     * null and nothing changes.
     */
    public void hideCancelButton() {
        if (dividerView != null)
            dividerView.setVisibility(View.GONE);
        if (cancelButton != null)
            cancelButton.setVisibility(View.GONE);
        if (confirmButton != null)
            confirmButton.setBackgroundResource(R.drawable.dialog_single_button_bg);
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    /**
     * The input is trimmed, and if nothing is left the hint text is sent instead; for example, "
     * " with the hint "Name" gives "Name". dismiss runs for every click, even without a listener.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            int id = v.getId();
            if (id == confirmButtonId) {
                String input = inputView.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    input = inputView.getHint().toString();
                }
                listener.onConfirm(input);
            } else if (id == cancelButtonId) {
                listener.onCancel();
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        initViews();
    }
}
