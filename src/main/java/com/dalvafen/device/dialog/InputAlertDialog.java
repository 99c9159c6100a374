/*
 * Shows a dialog with a title, one text field and cancel and confirm buttons, and reports button
 * presses, field taps and field focus changes to one InteractionListener. The view fields are set
 * when onCreate binds the layout, so the text, colour and hint setters need the dialog to be
 * created first. Button presses close the dialog unless the listener returns false, while field
 * events never close it.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.bravora.commonutils.dialog.BaseDialog;

public class InputAlertDialog extends BaseDialog {
    @BindView(3477)
    TextView titleTv;
    @BindView(3453)
    EditText contentEdt;
    @BindView(3446)
    Button cancelBtn;
    @BindView(3451)
    Button confirmBtn;

    private InteractionListener callback;

    public void setConfirmTextAndColor(int textId, int textColor) {
        this.confirmBtn.setText(textId);
        this.confirmBtn.setTextColor(textColor);
    }

    public void setConfirmText(int textId) {
        this.confirmBtn.setText(textId);
    }

    public void setConfirmText(String message) {
        this.confirmBtn.setText(message);
    }

    public void setCancelVisibility(int visibility) {
        this.cancelBtn.setVisibility(visibility);
    }

    public void setCancelTextAndColor(int textId, int textColor) {
        this.cancelBtn.setText(textId);
        this.cancelBtn.setTextColor(textColor);
    }

    public void setConfirmTextAndColor(String confirmText, int textColor) {
        this.confirmBtn.setText(confirmText);
        this.confirmBtn.setTextColor(textColor);
    }

    /**
     * The return value matters only for button presses: true closes the dialog and false keeps it
     * open. It is ignored for field clicks and focus changes.
     */
    public interface InteractionListener {
        boolean onInteract(View v);
    }

    public InputAlertDialog(@NonNull Context context) {
        super(context);
    }

    public String getContent() {
        return this.contentEdt.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_alert);
        ButterKnife.bind(this);
    }

    @Override
    public void dismiss() {
        // Every dismiss empties the field, so a reopened dialog starts blank and getContent() must
        // be read before dismissing. contentEdt is null if the dialog was never created, which is
        // why the null check comes first.
        if (null != this.contentEdt && !TextUtils.isEmpty(this.contentEdt.getText().toString())) {
            this.contentEdt.setText("");
        }
        super.dismiss();
    }

    @Override
    public void setTitle(int resId) {
        this.titleTv.setText(resId);
    }

    public void setCallback(InteractionListener callback) {
        this.callback = callback;
    }

    public void setEditHint(int hint) {
        this.contentEdt.setHint(hint);
    }

    public void setEditMaxLines(int maxLines) {
        // Zero or negative values are ignored. A value of 1 also turns on single-line mode, while
        // e.g. 3 only caps the field at three lines.
        if (maxLines > 0) {
            this.contentEdt.setMaxLines(maxLines);
            if (maxLines == 1) {
                this.contentEdt.setSingleLine(true);
            }
        }
    }

    @OnClick({3446, 3451})
    public void onDialogClicked(View v) {
        // With no listener, any button press dismisses. Otherwise the listener decides, and it
        // runs before the dialog closes, so getContent() still returns the typed text inside it.
        if (null == callback || callback.onInteract(v)) {
            dismiss();
        }
    }

    @OnClick({R2.id.et_input_dialog_content})
    public void onEditClicked(View v) {
        if (null != callback) {
            callback.onInteract(v);
        }
    }

    @OnFocusChange({R2.id.et_input_dialog_content})
    public void onEditFocusChange(View v) {
        if (null != callback) {
            callback.onInteract(v);
        }
    }
}
