package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the title, the prompt texts and the success button of the add-success base.
 */
public class AddDeviceSuccessV2Activity_ViewBinding implements Unbinder {

    private AddDeviceSuccessV2Activity target;

    @UiThread
    public AddDeviceSuccessV2Activity_ViewBinding(AddDeviceSuccessV2Activity target, View source) {
        this.target = target;

        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_common, "field 'mCommonTitleTv'", TextView.class);
        target.mPromptTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_prompt_title_device_add_success, "field 'mPromptTitleTv'", TextView.class);
        target.mPromptMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_prompt_msg_device_add_success, "field 'mPromptMsgTv'", TextView.class);
        target.mSuccessBtn = Utils.findRequiredViewAsType(source, R.id.tv_success_device_add_success, "field 'mSuccessBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddDeviceSuccessV2Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTitleTv = null;
        target.mPromptTitleTv = null;
        target.mPromptMsgTv = null;
        target.mSuccessBtn = null;
    }
}
