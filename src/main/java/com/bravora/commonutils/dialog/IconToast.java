/*
 * Builds a toast from a custom layout with an icon and a message, inflated once in the constructor
 * and centred on screen; callers set the icon and text, then show it like any Toast.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravora.commonutils.R;

public class IconToast extends Toast {

    private View rootView;
    private ImageView iconView;
    private TextView messageView;

    public IconToast(Context context) {
        super(context);
        // Inflated with no parent, so the root's layout parameters from the XML are not applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.t, null);
        iconView = rootView.findViewById(R.id.e0);
        messageView = rootView.findViewById(R.id.F0);
        super.setView(rootView);
        super.setGravity(Gravity.CENTER, 0, 0);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setIconRes(int resId) {
        iconView.setImageResource(resId);
    }

    public void setMessageRes(int messageId) {
        messageView.setText(messageId);
    }

    public void setMessage(CharSequence s) {
        messageView.setText(s);
    }
}
