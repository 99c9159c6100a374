/*
 * Connects a PresetHintDialog to its inflated content. The constructor finds each required view
 * under the root and stores it in the dialog's fields. It also sets debounced listeners on the
 * clear, cancel and confirm views that call onClickClear, onClickCancel and onClickConfirm. Those
 * three views are held here as well, so unbind can remove their listeners after nulling the
 * dialog's fields. The constructor must run before any dialog code reads these fields, and unbind
 * may only be called once.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class PresetHintDialog_ViewBinding implements Unbinder {
    private PresetHintDialog target;

    /**
     * Held only so their listeners can be removed in unbind.
     */
    private View clearView;
    private View cancelView;
    private View confirmView;

    @UiThread
    public PresetHintDialog_ViewBinding(final PresetHintDialog target, View source) {
        this.target = target;

        View view;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.preset_hint_title_tv, "field 'mTitleTv'", TextView.class);
        target.mPresetEditLl = Utils.findRequiredViewAsType(source, R.id.preset_hint_edit_ll, "field 'mPresetEditLl'", LinearLayout.class);
        target.mPresetEditEt = Utils.findRequiredViewAsType(source, R.id.preset_hint_edit_et, "field 'mPresetEditEt'", EditText.class);
        target.mPresetIv = Utils.findRequiredViewAsType(source, R.id.preset_hint_iv, "field 'mPresetIv'", ImageView.class);
        // A view that has both a field and a click method is looked up once, cast into the field
        // and given the listener, so both refer to the same view.
        view = Utils.findRequiredView(source, R.id.preset_hint_clear_iv, "field 'mPresetClearIv' and method 'onClickClear'");
        target.mPresetClearIv = Utils.castView(view, R.id.preset_hint_clear_iv, "field 'mPresetClearIv'", ImageView.class);
        clearView = view;
        // The debouncing listener ignores repeat clicks until it re-enables itself, so a double
        // tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClear();
            }
        });
        view = Utils.findRequiredView(source, R.id.preset_hint_cancel_tv, "field 'mCancelTv' and method 'onClickCancel'");
        target.mCancelTv = Utils.castView(view, R.id.preset_hint_cancel_tv, "field 'mCancelTv'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.preset_hint_confirm_tv, "field 'mConfirmTv' and method 'onClickConfirm'");
        target.mConfirmTv = Utils.castView(view, R.id.preset_hint_confirm_tv, "field 'mConfirmTv'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickConfirm();
            }
        });
        target.presetTipsTv = Utils.findRequiredViewAsType(source, R.id.preset_tips_tv, "field 'presetTipsTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PresetHintDialog target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mPresetEditLl = null;
        target.mPresetEditEt = null;
        target.mPresetIv = null;
        target.mPresetClearIv = null;
        target.mCancelTv = null;
        target.mConfirmTv = null;
        target.presetTipsTv = null;

        // Removing the listeners cuts the link from the views back to this binding and to the
        // dialog.
        clearView.setOnClickListener(null);
        clearView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
