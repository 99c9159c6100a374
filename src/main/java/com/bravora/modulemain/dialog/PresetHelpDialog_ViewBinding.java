/*
 * Wires a PresetHelpDialog to its inflated layout: the constructor finds the list, confirm text
 * and title views under the given root and stores them in the dialog's fields. It also attaches a
 * debounced click listener to the confirm view that calls the dialog's confirm method. unbind
 * reverses this by clearing those fields and the listener, and a second call throws.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class PresetHelpDialog_ViewBinding implements Unbinder {
    private PresetHelpDialog target;

    /**
     * Kept only so unbind can detach the listener from the same view it was attached to.
     */
    private View confirmView;

    @UiThread
    public PresetHelpDialog_ViewBinding(final PresetHelpDialog target, View source) {
        this.target = target;
        View view;
        target.mPresetListRv = Utils.findRequiredViewAsType(source, R.id.preset_help_list_rv, "field 'mPresetListRv'", JARecyclerView.class);
        view = Utils.findRequiredView(source, R.id.preset_help_confirm_tv, "field 'mConfirmTv' and method 'confirm'");
        target.mConfirmTv = Utils.castView(view, R.id.preset_help_confirm_tv, "field 'mConfirmTv'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.preset_help_title_tv, "field 'mTitleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PresetHelpDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields are cleared, so a repeated call hits the check above and stops
        // there.
        this.target = null;

        target.mPresetListRv = null;
        target.mConfirmTv = null;
        target.mTitleTv = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
