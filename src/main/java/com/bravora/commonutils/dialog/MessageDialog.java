/*
 * Shows a message dialog with a title and up to three buttons, and can share one instance app-wide
 * through a static field. The text and colour setters act on views found in onCreate, so they
 * change nothing until the dialog has been shown. showOrCreate shows the dialog first and then
 * returns it, which lets callers chain setters after it. Taps on the two wired buttons go to a
 * ButtonListener and do not close the dialog.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.bravora.commonutils.R;

/**
 * 普通msgdialog
 */
public class MessageDialog extends RatioDialog implements View.OnClickListener{
    public interface ButtonListener {
        void onCancel (View v);
        void onConfirm (View v);
    }

    /**
     * Holds a dialog, and through it that dialog's context, until dismiss or window detach clears
     * it.
     */
    private static MessageDialog instance;

    TextView messageView;
    TextView titleView;
    TextView positiveButton;
    TextView negativeButton;
    TextView neutralButton;
    private ButtonListener listener;

    public MessageDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Shares one dialog app-wide: a second call while it exists reuses it and ignores the new
     * context. The shared reference is cleared by dismiss() or when the dialog's window detaches.
     */
    public static MessageDialog showOrCreate(Context context) {
        if (instance == null) {
            instance = new MessageDialog(context);
        }
        instance.show();
        return instance;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This is cleared after every dismiss, even of a dialog other than the shared one, so the
        // next showOrCreate builds a new dialog.
        instance = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The owning activity may be gone, so drop the shared reference to it.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * The negative button stays visible, which leaves a one-button dialog. Has no effect before
     * onCreate.
     */
    public MessageDialog hideButtons() {
        if (positiveButton != null) {
            positiveButton.setVisibility(View.GONE);
        }
        if (neutralButton != null) {
            neutralButton.setVisibility(View.GONE);
        }
        return this;
    }

    public MessageDialog setNegativeText(@StringRes int textId) {
        if (negativeButton != null) {
            negativeButton.setText(textId);
        }
        return this;
    }

    public MessageDialog setTitleText(@StringRes int textId) {
        if (null != titleView) {
            titleView.setText(textId);
        }
        return this;
    }

    public MessageDialog setListener(ButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public MessageDialog setMessageColor(@ColorInt int colorId) {
        if (null != messageView) {
            messageView.setTextColor(colorId);
        }
        return this;
    }

    public MessageDialog setMessageText(@StringRes int textId) {
        if (null != messageView) {
            messageView.setText(textId);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        // Only the positive button counts as confirm. Every other tapped view, which with the
        // wiring below means the negative button, reports cancel. Neither path dismisses the
        // dialog.
        if (id == R.id.f) {
            listener.onConfirm(v);
        } else {
            listener.onCancel(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.C);

        messageView = findViewById(R.id.H0);
        titleView = findViewById(R.id.y);
        positiveButton = findViewById(R.id.f);
        negativeButton = findViewById(R.id.x);
        // The neutral button gets no click listener, so taps on it reach neither callback.
        neutralButton = findViewById(R.id.p0);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }
}
