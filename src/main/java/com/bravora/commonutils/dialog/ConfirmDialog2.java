/*
 * Two-button confirm dialog, sized by RatioDialog, that reports button taps and dismissal to one
 * ConfirmListener. Setters keep texts, the dim amount and the single-button flag in fields, so
 * they may be called before show(). onCreate then pushes them to the views in a fixed order:
 * setContentView(getLayoutId()), initViews, applyTexts, and hideCancelButton if it was requested.
 * Subclasses swap the layout through getLayoutId. Many public fields and methods are aliases of
 * the same views and setters, so both names share one state.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulesrc.ResourceIds;

import java.util.Locale;

public class ConfirmDialog2 extends RatioDialog implements View.OnClickListener {
    public TextView titleView;
    public TextView messageView;
    public TextView cancelButton;
    public TextView confirmButton;
    public FrameLayout contentContainer;
    /** The same views under the names the screens use. */
    public TextView titleTv;
    public TextView titleText;
    public TextView contentTv;
    public TextView messageTv;
    public TextView mContentTv;
    public TextView messageText;
    public TextView confirmTv;
    public TextView confirmView;
    public TextView confirmBtn;
    public TextView mConfirmTv;
    public TextView confirmText;
    public TextView cancelTv;
    public TextView cancelView;
    public TextView mCancelTv;
    private ConfirmListener listener;
    /**
     * -1 means not set. setDimAmount only accepts 0 to 1, and onStart applies the value only when
     * it differs from -1.
     */
    private float dimAmount = -1.0f;
    /**
     * onClick sets this just before an automatic dismiss, and dismiss clears it after the listener
     * hears onDismiss, so onDismiss(true) means a button closed the dialog.
     */
    private boolean buttonClicked;
    private String titleString;
    private String messageString;
    private String cancelString;
    private String confirmString;
    /**
     * When false, button taps only notify the listener and the dialog stays open.
     */
    private boolean autoDismiss = true;
    private String tag;
    private View divider;
    /**
     * Kept so that a hideCancelButton call made before onCreate is replayed once the views exist.
     */
    private boolean singleButton;

    /**
     * cancel and confirm receive the tapped view. onDismiss follows every dismiss, whether a
     * button caused it or not.
     */
    public interface ConfirmListener {
        void onDismiss(boolean byButton);
        void cancel(View view);
        void confirm(View view);
    }

    public ConfirmDialog2(@NonNull Context context) {
        super(context);
    }

    /**
     * Inflated in onCreate. initViews uses dialog_title, dialog_message, dialog_cancel and
     * dialog_confirm without null checks, so any layout returned here needs them.
     */
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    /**
     * Same RTL background exchange as the other dialogs. It is skipped while either button is
     * null.
     */
    private void swapButtonBackgrounds() {
        if (cancelButton != null && confirmButton != null
                && TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            Drawable temp = cancelButton.getBackground();
            cancelButton.setBackground(confirmButton.getBackground());
            confirmButton.setBackground(temp);
        }
    }

    /**
     * Every alias field is filled from the same lookups. The default cancel and confirm texts set
     * here are overwritten by applyTexts when custom texts exist. Both clicks are routed to
     * onClick, and backgrounds are mirrored for RTL last.
     */
    protected void initViews() {
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        cancelButton = findViewById(R.id.dialog_cancel);
        confirmButton = findViewById(R.id.dialog_confirm);
        divider = findViewById(R.id.dialog_divider);
        contentContainer = findViewById(R.id.dialog_content);
        titleTv = titleText = titleView;
        contentTv = messageTv = mContentTv = messageText = messageView;
        confirmTv = confirmView = confirmBtn = mConfirmTv = confirmText = confirmButton;
        cancelTv = cancelView = mCancelTv = cancelButton;
        cancelButton.setText(ResourceIds.cancel);
        confirmButton.setText(ResourceIds.confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        swapButtonBackgrounds();
    }

    /**
     * super.dismiss runs first, then the listener gets the flag, then the flag is reset. A later
     * dismiss not started by a button therefore reports false.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismiss(buttonClicked);
        }
        buttonClicked = false;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Before onCreate the views are null, so only the flag takes effect and onCreate calls this
     * again. Afterwards it hides the divider and cancel button and gives confirm the single-button
     * background.
     */
    public void hideCancelButton() {
        singleButton = true;
        if (divider != null)
            divider.setVisibility(View.GONE);
        if (cancelButton != null)
            cancelButton.setVisibility(View.GONE);
        if (confirmButton != null)
            confirmButton.setBackgroundResource(R.drawable.dialog_single_button_bg);
    }

    /**
     * A null or empty string leaves the layout's text unchanged. The title is made visible only
     * here, when a title exists. It touches the views for each non-empty string, so it needs the
     * views from onCreate.
     */
    public void applyTexts() {
        if (!TextUtils.isEmpty(titleString)) {
            titleView.setText(titleString);
            titleView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(messageString)) {
            messageView.setText(messageString);
        }
        if (!TextUtils.isEmpty(cancelString)) {
            cancelButton.setText(cancelString);
        }
        if (!TextUtils.isEmpty(confirmString)) {
            confirmButton.setText(confirmString);
        }
    }

    /**
     * Only stored. onCreate shows it through applyTexts, as does a later applyTexts call.
     */
    public void setCancelText(String cancelString) {
        this.cancelString = cancelString;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setConfirmText(String confirmString) {
        this.confirmString = confirmString;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Values are dp, converted by DensityUtils.dp2px. A negative value leaves that side alone, so
     * (-1, 12, -1, -1) changes only the top margin. It has no effect before onCreate, while
     * messageView is null.
     */
    public void setMessageMargins(float startMargin, float topMargin, float endMargin, float bottomMargin) {
        if (messageView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
            if (layoutParams != null) {
                if (startMargin >= 0)
                    layoutParams.setMarginStart(DensityUtils.dp2px(this.getContext(), startMargin));
                if (topMargin >= 0)
                    layoutParams.topMargin = DensityUtils.dp2px(this.getContext(), topMargin);
                if (endMargin >= 0)
                    layoutParams.setMarginEnd(DensityUtils.dp2px(this.getContext(), endMargin));
                if (bottomMargin >= 0)
                    layoutParams.bottomMargin = DensityUtils.dp2px(this.getContext(), bottomMargin);
                messageView.setLayoutParams(layoutParams);
            }
        }
    }

    public void setMessageText(String messageString) {
        this.messageString = messageString;
    }

    /**
     * The ids are RatioDialog's constants, the same dialog_cancel and dialog_confirm ids that
     * initViews looks up. The flag is set before dismiss so that onDismiss sees true. With
     * autoDismiss false the dialog stays open and the flag stays false.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            int id = v.getId();
            if (id == RatioDialog.cancelButtonId) {
                listener.cancel(v);
            } else if (id == RatioDialog.confirmButtonId) {
                listener.confirm(v);
            }
        }
        if (autoDismiss) {
            buttonClicked = true;
            dismiss();
        }
    }

    /**
     * Views must exist before the texts are applied. hideCancelButton is replayed last, so its
     * single-button background replaces the one left by the RTL swap in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        applyTexts();
        if (singleButton) {
            hideCancelButton();
        }
    }

    /**
     * Adds FLAG_DIM_BEHIND with the stored amount; for example, 0.5 dims the screen behind by
     * half. With the default -1 the theme's dimming is left as it is.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (dimAmount != -1f) {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.dimAmount = dimAmount;
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(layoutParams);
            }
        }
    }

    /**
     * The container is passed only as the parent for layout params (attach false). The view is
     * then added through attachContentView, which hides the message. Nothing happens before
     * onCreate.
     */
    public void setContentLayout(@LayoutRes int layout) {
        if (contentContainer != null) {
            View view = LayoutInflater.from(contentContainer.getContext()).inflate(layout, contentContainer, false);
            attachContentView(view, null);
        }
    }

    /**
     * With null params the view fills the width and wraps its height. Each call adds another
     * child, and earlier views stay in the container.
     */
    public void attachContentView(@NonNull View view, FrameLayout.LayoutParams layoutParams) {
        if (contentContainer != null) {
            if (messageView != null) {
                messageView.setVisibility(View.GONE);
            }
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            contentContainer.addView(view, layoutParams);
        }
    }

    /**
     * Values outside 0 to 1 are ignored and the previous setting is kept.
     */
    public void setDimAmount(float dimAmount) {
        if (dimAmount >= 0f && dimAmount <= 1f) {
            this.dimAmount = dimAmount;
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitleText(String titleString) {
        this.titleString = titleString;
    }

    /**
     * Skipped while the title is GONE. Only a non-negative dp value changes the top margin.
     */
    public void setTitleMargin(float topMargin) {
        if (titleView != null && titleView.getVisibility() != View.GONE) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            if (layoutParams != null) {
                if (topMargin >= 0)
                    layoutParams.topMargin = DensityUtils.dp2px(this.getContext(), topMargin);
                titleView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Reverses hideCancelButton. It restores both two-button backgrounds, which overwrites the
     * swap made in initViews, and then swaps again for RTL.
     */
    public void showButtons() {
        singleButton = false;
        if (divider != null)
            divider.setVisibility(View.VISIBLE);
        if (cancelButton != null)
            cancelButton.setVisibility(View.VISIBLE);
        if (confirmButton != null)
            confirmButton.setBackgroundResource(R.drawable.dialog_confirm_button_bg);
        if (cancelButton != null)
            cancelButton.setBackgroundResource(R.drawable.dialog_cancel_button_bg);
        swapButtonBackgrounds();
    }

    // ---- the same settings under the names the screens use ----

    public void setConfirmListener(ConfirmListener listener) {
        setListener(listener);
    }

    /**
     * Sets the message text, at once when the dialog is made.
     */
    public void setContentText(String text) {
        setMessageText(text);
        // Also written straight to the view, so the change shows on a dialog that already exists.
        // Before that, messageView is null and applyTexts uses the stored string.
        if (messageView != null) {
            messageView.setText(text);
        }
    }

    /**
     * Space around the message, in dp (a negative value keeps that side).
     */
    public void setContentPadding(float start, float top, float end, float bottom) {
        setMessageMargins(start, top, end, bottom);
    }

    /**
     * The ints are widened to floats and treated as dp, the same as setContentPadding.
     */
    public void setContentMargins(int start, int top, int end, int bottom) {
        setMessageMargins(start, top, end, bottom);
    }

    public void setTitleMarginTop(float topMargin) {
        setTitleMargin(topMargin);
    }

    public void setTitleTopMargin(float topMargin) {
        setTitleMargin(topMargin);
    }

    public void setTitleSpacing(float topMargin) {
        setTitleMargin(topMargin);
    }

    public void showCancelButton() {
        showButtons();
    }

    public void setSingleButton() {
        hideCancelButton();
    }

    /**
     * true acts like hideCancelButton and false like showButtons. Both record singleButton, so the
     * choice survives until onCreate.
     */
    public void setSingleButton(boolean single) {
        if (single) {
            hideCancelButton();
        } else {
            showButtons();
        }
    }

    /**
     * The sense is inverted: visible true means both buttons are shown.
     */
    public void setCancelVisible(boolean visible) {
        setSingleButton(!visible);
    }

    /**
     * A dialog the user must answer: it can't be cancelled and has the confirm button only.
     */
    public void setForceMode() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        hideCancelButton();
    }

    /**
     * As wide as the screen (true), or the usual width.
     */
    public void setFullWidth(boolean full) {
        // 0.8 is the same as RatioDialog's default ratio.
        setWidthRatio(full ? 1.0f : 0.8f);
    }

    /**
     * In landscape (true) the width is taken from the screen's short side, so the dialog keeps
     * its portrait size.
     */
    public void applyStyle(boolean landscape) {
        setUseShortSide(landscape);
    }

    public void init(boolean landscape) {
        applyStyle(landscape);
    }

    /**
     * Shows the texts set so far; the dialog must be made (shown) already.
     */
    public void initContent() {
        applyTexts();
    }

    /**
     * Same as initContent. applyTexts uses the views directly, so call this after the dialog is
     * shown.
     */
    public void setupViews() {
        applyTexts();
    }
}
