/*
 * Looks up the WeekdaySettingDialog's title, left and right text views and RecyclerView by id
 * under a source view and stores them in the dialog. unbind nulls all four fields and throws on a
 * second call. Nothing is registered as a listener here, so clearing the fields is all the release
 * needed.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class WeekdaySettingDialog_ViewBinding implements Unbinder {
    /**
     * Acts as the bound flag; null means unbind already ran.
     */
    private WeekdaySettingDialog target;

    @UiThread
    public WeekdaySettingDialog_ViewBinding(WeekdaySettingDialog target, View source) {
        this.target = target;

        // Throws when weekday_title_tv is absent or not a TextView, so the dialog never holds a
        // half-filled set of fields after construction.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.weekday_title_tv, "field 'titleTv'", TextView.class);
        target.leftTv = Utils.findRequiredViewAsType(source, R.id.dialog_left_tv, "field 'leftTv'", TextView.class);
        target.rightTv = Utils.findRequiredViewAsType(source, R.id.dialog_right_tv, "field 'rightTv'", TextView.class);
        // The RecyclerView is only stored here; no adapter or layout manager is set.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeekdaySettingDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so a repeated unbind hits the exception above.
        this.target = null;

        target.titleTv = null;
        target.leftTv = null;
        target.rightTv = null;
        target.recyclerView = null;
    }
}
