package com.dalvafen.device.activity.wired;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the views and clicks ConnectWireDeviceActivity declares with @BindView and @OnClick.
 */
public class ConnectWireDeviceActivity_ViewBinding implements Unbinder {

    private ConnectWireDeviceActivity target;

    private View view0_0;

    @UiThread
    public ConnectWireDeviceActivity_ViewBinding(final ConnectWireDeviceActivity target, View source) {
        this.target = target;

        target.mProgressCp = Utils.findRequiredViewAsType(source, R.id.nich_connect_progress, "field 'mProgressCp'", com.dalvafen.device.widget.CircleProgressBar.class);
        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.nich_tip_0, "field 'mCommonTitleTv'", android.widget.TextView.class);
        target.mPrompt1Tv = Utils.findRequiredViewAsType(source, R.id.nich_tip_1, "field 'mPrompt1Tv'", android.widget.TextView.class);
        target.mPrompt2Tv = Utils.findRequiredViewAsType(source, R.id.nich_tip_2, "field 'mPrompt2Tv'", android.widget.TextView.class);
        target.mPrompt3Tv = Utils.findRequiredViewAsType(source, R.id.nich_tip_3, "field 'mPrompt3Tv'", android.widget.TextView.class);
        view0_0 = Utils.findRequiredView(source, R.id.nich_tip_3, "method 'onPromptClicked'");
        view0_0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPromptClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConnectWireDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressCp = null;
        target.mCommonTitleTv = null;
        target.mPrompt1Tv = null;
        target.mPrompt2Tv = null;
        target.mPrompt3Tv = null;
        view0_0.setOnClickListener(null);
        view0_0 = null;
    }
}
