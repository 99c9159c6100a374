/*
 * Shows an alert with a title, a message and two buttons, whose texts are filled in by callers.
 * onCreate inflates the layout and lets ButterKnife assign the four view fields. Every setter here
 * uses those fields, so onCreate must have run first; Android runs it on the first show() or
 * create(). Both buttons go through bindButton, so any button press closes the dialog before the
 * caller's listener runs.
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

import com.dalvafen.device.R;
import com.bravora.commonutils.dialog.BaseDialog;

public class AlertDialog extends BaseDialog {
    @BindView(3454)
    TextView contentTv;
    @BindView(3477)
    TextView titleTv;
    @BindView(3446)
    Button cancelBtn;
    @BindView(3451)
    Button confirmBtn;

    public AlertDialog(@NonNull Context context) {
        super(context);
    }

    public void setTitleText(String titleText) {
        this.titleTv.setText(titleText);
    }

    /**
     * Setting content also makes the message view visible, so a message view that was hidden
     * earlier reappears whenever content is set.
     */
    public void showContent(int resId) {
        this.contentTv.setText(resId);
        this.contentTv.setVisibility(View.VISIBLE);
    }

    public void showContent(String content) {
        this.contentTv.setText(content);
        this.contentTv.setVisibility(View.VISIBLE);
    }

    public void setCancelButton(int textId, int textColor, final View.OnClickListener listener) {
        this.cancelBtn.setText(textId);
        bindButton(this.cancelBtn, textColor, listener);
    }

    public void setConfirmButton(int textId, int textColor, final View.OnClickListener listener) {
        this.confirmBtn.setText(textId);
        bindButton(this.confirmBtn, textColor, listener);
    }

    /**
     * Wraps the listener so the dialog is dismissed first and the listener, if non-null, gets the
     * click afterwards; a null listener just closes the dialog.
     */
    private void bindButton(Button button, int textColor, final View.OnClickListener listener) {
        button.setTextColor(textColor);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.this.dismiss();
                if (null != listener) {
                    listener.onClick(v);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        ButterKnife.bind(this);
    }

    /**
     * Overrides Dialog.setTitle so the resource string goes into the layout's own title view, not
     * the window title.
     */
    @Override
    public void setTitle(int resId) {
        this.titleTv.setText(resId);
    }
}
