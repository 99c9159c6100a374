/*
 * Looks up the UpdateFWDialog's image view, text view and linear layout by id under a source view
 * and stores them in the dialog. unbind nulls all three and refuses a second call. There are no
 * click listeners, so there is nothing else to release.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class UpdateFWDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private UpdateFWDialog target;

    @UiThread
    public UpdateFWDialog_ViewBinding(UpdateFWDialog target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing or has
        // the wrong type.
        target.mFwIv = Utils.findRequiredViewAsType(source, R.id.fw_iv, "field 'mFwIv'", ImageView.class);
        target.mFwTv = Utils.findRequiredViewAsType(source, R.id.fw_tv, "field 'mFwTv'", TextView.class);
        target.mFwLl = Utils.findRequiredViewAsType(source, R.id.fw_ll, "field 'mFwLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateFWDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Set before clearing so a repeated unbind fails instead of running again.
        this.target = null;

        target.mFwIv = null;
        target.mFwTv = null;
        target.mFwLl = null;
    }
}
