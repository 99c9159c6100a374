/*
 * Confirm dialog with an extra tappable check row whose icon flips between a checked and an
 * unchecked drawable. The check state and both icon resources live in fields, so setChecked can be
 * called before the views exist. onCreate runs the superclass setup and then initViews, which
 * finds the row, shows the icon for the current state and wires the tap that toggles it. Callers
 * read the result through isChecked, for example after a button press.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;

import com.bravora.commonutils.R;

import java.util.Locale;

public class CheckToggleDialog extends ConfirmDialog {
    public LinearLayout toggleContainer;
    public TextView toggleText;
    public ImageView toggleIcon;
    private boolean checked;
    private int checkedIcon;
    private int uncheckedIcon;
    private View customContentView;

    public CheckToggleDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * In a right-to-left locale the two buttons' backgrounds are exchanged. Nothing happens in
     * left-to-right locales or while either button is still null. Calling it twice in RTL restores
     * the original pair.
     */
    public void swapButtonBackgrounds() {
        if (negativeButton != null && positiveButton != null) {
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                Drawable temp = negativeButton.getBackground();
                negativeButton.setBackground(positiveButton.getBackground());
                positiveButton.setBackground(temp);
            }
        }
    }

    // The requested layout is ignored; the built-in layout is used unless a custom view is set
    @Override
    public void setContentView(int layoutResID) {
        View customContentView = this.customContentView;
        if (customContentView == null)
            super.setContentView(R.layout.dialog_check_toggle);
        else
            super.setContentView(customContentView);
    }

    /**
     * Must run after the content view is set, because findViewById searches the inflated layout.
     * An icon of 0 means setChecked supplied none, so the layout's own image is kept. The row is
     * made visible whatever the layout says.
     */
    private void initViews() {
        toggleContainer = findViewById(R.id.check_layout);
        toggleIcon = findViewById(R.id.check_icon);
        toggleText = findViewById(R.id.check_text);
        int icon = checked ? checkedIcon : uncheckedIcon;
        if (icon != 0)
            toggleIcon.setImageResource(icon);
        toggleContainer.setVisibility(View.VISIBLE);
        toggleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The state is flipped first, so the icon drawn below matches the new state.
                    // Unlike initViews there is no 0 check here.
                    checked = !checked;
                    toggleIcon.setImageResource(checked ? checkedIcon : uncheckedIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Stores the state and both icons together. For example, setChecked(true, a, b) shows a now,
     * and the next tap shows b.
     */
    public void setChecked(boolean checked, int checkedIcon, int uncheckedIcon) {
        this.checked = checked;
        this.checkedIcon = checkedIcon;
        this.uncheckedIcon = uncheckedIcon;
        // toggleIcon is only set after onCreate; earlier calls are applied in initViews.
        if (toggleIcon != null)
            toggleIcon.setImageResource(checked ? checkedIcon : uncheckedIcon);
    }
}
