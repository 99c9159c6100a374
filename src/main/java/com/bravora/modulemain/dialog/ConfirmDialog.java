/*
 * Confirmation dialog with a title, an icon and one or two buttons; only the confirm button's id
 * reaches the ConfirmListener, and every button tap dismisses. Views are bound in onCreate, so
 * setTitle and setIconResource need the dialog to have been created first.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

public class ConfirmDialog extends RatioDialog implements View.OnClickListener {

    public interface ConfirmListener {
        void confirm(View view);
    }

    private TextView titleText;
    private TextView rightButton;
    private TextView leftButton;
    private ImageView iconImage;
    private ConfirmListener listener;
    private boolean singleButton;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    private void initViews() {
        titleText = findViewById(R.id.ez);
        leftButton = findViewById(R.id.E5);
        rightButton = findViewById(R.id.M5);
        iconImage = findViewById(R.id.sz);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Applies a singleButton value that was set before creation; setSingleButton handles later
        // changes.
        leftButton.setVisibility(singleButton ? View.GONE : View.VISIBLE);
    }

    /**
     * May be called before show: the flag is applied when the views are created.
     */
    public void setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
        if (leftButton != null) {
            leftButton.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Same precondition as setTitle: iconImage is null until onCreate has run.
     */
    public void setIconResource(int resId) {
        iconImage.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        // The left button is registered too, but tapping it only dismisses.
        if (listener != null && v.getId() == RatioDialog.confirmButtonId) {
            listener.confirm(v);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r);
        initViews();
        setWidthRatio(.7f);
    }
}
