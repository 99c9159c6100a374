/*
 * Shows a dialog with a title, a text field and two buttons, and passes the typed text or a cancel
 * to an InputListener. onCreate inflates the layout, and initViews binds the views, which are
 * public fields so callers can adjust them after creation. Every button tap dismisses the dialog,
 * whether or not a listener is set.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;

import com.bravora.commonutils.R;
import com.bravora.modulesrc.ResourceIds;

import java.util.Locale;

/**
 * 输入框dialog
 */
public class InputDialog2 extends RatioDialog implements View.OnClickListener{

    public TextView titleView;
    public EditText inputField;
    public TextView positiveButton;
    public TextView negativeButton;
    public View divider;

    private InputListener listener;

    public interface InputListener {
        void onCancel();
        void onConfirm(String inputContent);
    }

    public InputDialog2(@NonNull Context context) {
        super(context);
    }

    /**
     * Exchanges the two buttons' backgrounds only when the default locale lays out right to left;
     * in a left-to-right locale nothing changes. It reads the bound views, so it runs after they
     * are found.
     */
    private void swapButtonBackgroundsIfRtl () {
        int direction  = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        if (direction == View.LAYOUT_DIRECTION_RTL) {
            Drawable buttonBg = positiveButton.getBackground();
            positiveButton.setBackground(negativeButton.getBackground());
            negativeButton.setBackground(buttonBg);
        }
    }

    private void initViews () {
        titleView = findViewById(R.id.I0);
        inputField = findViewById(R.id.f0);
        positiveButton = findViewById(R.id.D);
        negativeButton = findViewById(R.id.H);
        divider = findViewById(R.id.J);

        // The button texts come from ResourceIds and replace whatever the layout holds.
        positiveButton.setText(ResourceIds.positiveButtonText);
        negativeButton.setText(ResourceIds.negativeButtonText);
        
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        swapButtonBackgroundsIfRtl();
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int id = v.getId();

            // A tap on any other view reaches neither callback but still dismisses the dialog. A
            // null getText() is reported as an empty string.
            if (id == confirmButtonId) {
                //确认
                listener.onConfirm(inputField.getText() == null ? "" : inputField.getText().toString());
            } else if (id == cancelButtonId) {
                //取消
                listener.onCancel();
            }
        }

        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g);
        initViews();
    }
}
