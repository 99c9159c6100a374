/*
 * Shows a centred dialog that cannot be cancelled, whose text is a string-resource format filled
 * with a message from the caller. When touchable is false, onStart flags the window as not
 * touchable and onTouchEvent refuses events.
 */
package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.modulemain.R;

public class MessageDialog extends Dialog {

    /**
     * When false, onStart adds FLAG_NOT_TOUCHABLE and onTouchEvent returns false.
     */
    private boolean touchable = true;

    private TextView messageView;

    public MessageDialog(@NonNull Context context) {
        super(context, R.style.g);
    }

    public void setMessage(String message) {
        String format = getContext().getString(com.bravora.modulesrc.ResourceIds.js);
        // Call only after onCreate, because messageView is bound there; the message fills the
        // format from the resource.
        messageView.setText(String.format(format, message));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.j0);

        messageView = findViewById(R.id.m6);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The flag is added on top of the existing flags, so any flags already set stay in place.
        if (!touchable) {
            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        getWindow().setAttributes(lp);
    }

    /**
     * 拦截触摸事件
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!touchable) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
