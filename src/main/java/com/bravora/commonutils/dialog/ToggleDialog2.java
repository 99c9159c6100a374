/*
 * ConfirmDialog2 with a check row, an icon plus text, whose state a tap flips and which shows that
 * state through both the icon and the text colour. It swaps in its own layout through getLayoutId,
 * so ConfirmDialog2's onCreate sets up the title, message and buttons from dialog_toggle before
 * initToggleViews finds the row. The text colour ids are stored at any time, but the state and
 * icons are stored only once the row exists, so most setters should be called after the dialog is
 * shown. The lower block repeats the setters under alias names.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DensityUtils;

public class ToggleDialog2 extends ConfirmDialog2 {
    public LinearLayout toggleContainer;
    public TextView toggleText;
    /** The same views under the names the screens use. */
    public TextView checkTv;
    public TextView checkText;
    public LinearLayout checkView;
    /** A small tip under the title, hidden until shown. */
    public TextView tipTv;
    private ImageView toggleIcon;
    /**
     * These are colour resource ids, not colour values. Both start as toggle_text_color, so the
     * text colour does not change with the state until setTextColors is called.
     */
    @ColorRes
    private int checkedColor;
    @ColorRes
    private int uncheckedColor;
    private boolean checked;
    /**
     * Only setCheckedWithIcons sets these.
     */
    @DrawableRes
    private int checkedIcon;
    @DrawableRes
    private int uncheckedIcon;

    public ToggleDialog2(@NonNull Context context) {
        super(context);
        checkedColor = R.color.toggle_text_color;
        uncheckedColor = R.color.toggle_text_color;
    }

    /**
     * ConfirmDialog2.onCreate reads this, so dialog_toggle must also hold the confirm layout's
     * title, message and button ids.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_toggle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToggleViews();
    }

    /**
     * Runs after ConfirmDialog2.onCreate has set the layout. It applies the text colour for the
     * current state but not the icon, which keeps the layout's image until a tap or setter changes
     * it.
     */
    private void initToggleViews() {
        toggleContainer = findViewById(R.id.toggle_layout);
        toggleIcon = findViewById(R.id.toggle_icon);
        toggleText = findViewById(R.id.toggle_text);
        checkTv = checkText = toggleText;
        checkView = toggleContainer;
        tipTv = findViewById(R.id.toggle_tip);
        toggleContainer.setOnClickListener(this::onToggleClick);
        toggleText.setTextColor(toggleText.getResources().getColor(checked ? checkedColor : uncheckedColor));
    }

    /**
     * Flips the state, then redraws the icon and the text colour to match.
     */
    private void onToggleClick(View v) {
        try {
            checked = !checked;
            toggleIcon.setImageResource(checked ? checkedIcon : uncheckedIcon);
            toggleText.setTextColor(toggleText.getResources().getColor(checked ? checkedColor : uncheckedColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values are dp, and a negative one keeps that dimension; for example, (24, -1) sets only the
     * width.
     */
    public void setIconSize(float iconWidth, float iconHeight) {
        if (toggleIcon != null) {
            ViewGroup.LayoutParams layoutParams = toggleIcon.getLayoutParams();
            if (layoutParams != null) {
                if (iconWidth >= 0)
                    layoutParams.width = DensityUtils.dp2px(this.getContext(), iconWidth);
                if (iconHeight >= 0)
                    layoutParams.height = DensityUtils.dp2px(this.getContext(), iconHeight);
                toggleIcon.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Same negative-keeps rule in dp. There is no top-margin parameter.
     */
    public void setContainerMargins(float marginStart, float marginEnd, float marginBottom) {
        if (toggleContainer != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toggleContainer.getLayoutParams();
            if (layoutParams != null) {
                if (marginStart >= 0)
                    layoutParams.setMarginStart(DensityUtils.dp2px(this.getContext(), marginStart));
                if (marginEnd >= 0)
                    layoutParams.setMarginEnd(DensityUtils.dp2px(this.getContext(), marginEnd));
                if (marginBottom >= 0)
                    layoutParams.bottomMargin = DensityUtils.dp2px(this.getContext(), marginBottom);
                toggleContainer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * width and height are raw LayoutParams values, pixels or MATCH_PARENT/WRAP_CONTENT, not dp
     * like the margins. The cast requires the row's parent to be a LinearLayout.
     */
    public void setContainerLayout(float marginStart, float marginEnd, float marginBottom, int width, int height, int gravity) {
        setContainerMargins(marginStart, marginEnd, marginBottom);
        if (toggleContainer != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toggleContainer.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;
                layoutParams.gravity = gravity;
                toggleContainer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Stored even before onCreate, and applied at once if the text view exists. initToggleViews
     * uses the stored ids later.
     */
    public void setTextColors(@ColorRes int checkedColor, @ColorRes int uncheckedColor) {
        this.checkedColor = checkedColor;
        this.uncheckedColor = uncheckedColor;
        if (toggleText != null) {
            if (checked) {
                toggleText.setTextColor(toggleText.getResources().getColor(checkedColor));
            } else {
                toggleText.setTextColor(toggleText.getResources().getColor(uncheckedColor));
            }
        }
    }

    /**
     * Before onCreate nothing happens, not even storing the state. It changes the icon but not the
     * text colour.
     */
    public void setChecked(boolean checked) {
        if (toggleIcon != null) {
            this.checked = checked;
            toggleIcon.setImageResource(checked ? checkedIcon : uncheckedIcon);
        }
    }

    /**
     * Replaces both icons and redraws the icon and colour together. Before onCreate nothing is
     * stored.
     */
    public void setCheckedWithIcons(boolean checked, @DrawableRes int checkedIcon, @DrawableRes int uncheckedIcon) {
        if (toggleIcon != null) {
            this.checked = checked;
            this.checkedIcon = checkedIcon;
            this.uncheckedIcon = uncheckedIcon;
            toggleIcon.setImageResource(checked ? checkedIcon : uncheckedIcon);
            toggleText.setTextColor(toggleText.getResources().getColor(checked ? checkedColor : uncheckedColor));
        }
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The state is applied first, so a row hidden with checked true still reports isChecked true
     * once the dialog exists.
     */
    public void setContainerVisible(boolean visible, boolean checked) {
        setChecked(checked);
        if (toggleContainer != null) {
            toggleContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // ---- the same settings under the names the screens use ----

    public void setCheckDefault(boolean checked) {
        setChecked(checked);
    }

    public void setCheckIcons(boolean checked, @DrawableRes int checkedIcon, @DrawableRes int uncheckedIcon) {
        setCheckedWithIcons(checked, checkedIcon, uncheckedIcon);
    }

    public void setCheckState(boolean checked, @DrawableRes int checkedIcon, @DrawableRes int uncheckedIcon) {
        setCheckedWithIcons(checked, checkedIcon, uncheckedIcon);
    }

    public void setCheckLayout(float marginStart, float marginEnd, float marginBottom, int width, int height, int gravity) {
        setContainerLayout(marginStart, marginEnd, marginBottom, width, height, gravity);
    }

    /**
     * -1 keeps the bottom margin.
     */
    public void setCheckMargin(float marginStart, float marginEnd) {
        setContainerMargins(marginStart, marginEnd, -1);
    }

    public void setCheckMargins(float marginStart, float marginEnd, float marginBottom) {
        setContainerMargins(marginStart, marginEnd, marginBottom);
    }

    public void setCheckTextColors(@ColorRes int checkedColor, @ColorRes int uncheckedColor) {
        setTextColors(checkedColor, uncheckedColor);
    }

    public void setCheckVisible(boolean visible, boolean checked) {
        setContainerVisible(visible, checked);
    }

    /**
     * Whether a tap on the check row toggles it.
     */
    public void setCheckable(boolean checkable) {
        // Making the row unclickable and disabled stops the tap from reaching onToggleClick, so
        // the state stays as it was set.
        if (toggleContainer != null) {
            toggleContainer.setClickable(checkable);
            toggleContainer.setEnabled(checkable);
        }
    }

    /**
     * The text colours (colour resources) of the confirm and cancel buttons.
     */
    public void setButtonColors(@ColorRes int confirmColor, @ColorRes int cancelColor) {
        if (confirmButton != null) {
            confirmButton.setTextColor(confirmButton.getResources().getColor(confirmColor));
        }
        if (cancelButton != null) {
            cancelButton.setTextColor(cancelButton.getResources().getColor(cancelColor));
        }
    }

    /**
     * Text sizes in sp of the title, the message and the check row.
     */
    public void setTextSizes(int titleSize, int messageSize, int checkSize) {
        if (titleView != null) {
            titleView.setTextSize(titleSize);
        }
        if (messageView != null) {
            messageView.setTextSize(messageSize);
        }
        if (toggleText != null) {
            toggleText.setTextSize(checkSize);
        }
    }

    /**
     * Space above the message, in dp.
     */
    public void setContentSpacing(int topMargin) {
        // Only the top margin changes; -1 keeps the other three sides.
        setMessageMargins(-1, topMargin, -1, -1);
    }
}
