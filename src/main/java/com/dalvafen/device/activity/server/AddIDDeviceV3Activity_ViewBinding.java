/*
 * Wires AddIDDeviceV3Activity's title views and complete button on top of the AddIDDeviceActivity
 * binding. The constructor runs the parent binding first, then finds the three title views and the
 * complete button, all required. The button's debounced click calls clickComplete. unbind clears
 * these fields and detaches the button's listener before the parent unbind clears the rest, and a
 * second call throws.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddIDDeviceV3Activity_ViewBinding extends AddIDDeviceActivity_ViewBinding {

    private AddIDDeviceV3Activity target;

    /**
     * Kept only so unbind can remove the complete button's click listener.
     */
    private View completeView;

    @Override
    public void unbind() {
        AddIDDeviceV3Activity target = this.target;
        // The cleared target makes a repeated unbind fail here before the parent's bindings are
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTitleTv = null;
        target.mCommonTitleRightTv = null;
        target.mCommonTitleRightFl = null;
        target.mCompleteBtn = null;

        completeView.setOnClickListener(null);
        completeView = null;

        super.unbind();
    }

    @UiThread
    public AddIDDeviceV3Activity_ViewBinding(AddIDDeviceV3Activity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the view is missing or of the wrong type. The text names the field
        // for that error.
        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_common, "field 'mCommonTitleTv'", TextView.class);
        target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, R.id.tv_title_right_common, "field 'mCommonTitleRightTv'", TextView.class);
        target.mCommonTitleRightFl = Utils.findRequiredViewAsType(source, R.id.fl_title_right_common, "field 'mCommonTitleRightFl'", FrameLayout.class);

        View view;
        // One required view serves as both the mCompleteBtn field and the clickComplete target. It
        // is cast to Button for the field.
        view = Utils.findRequiredView(source, R.id.tv_confirm_code_info, "field 'mCompleteBtn' and method 'clickComplete'");
        target.mCompleteBtn = Utils.castView(view, R.id.tv_confirm_code_info, "field 'mCompleteBtn'", Button.class);
        completeView = view;
        // Rapid repeat taps are dropped by the debouncing listener before reaching clickComplete.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickComplete(view);
            }
        });
    }
}
