package com.dalvafen.device.activity.discover;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the views and clicks AddLanDeviceActivity declares with @BindView and @OnClick.
 */
public class AddLanDeviceActivity_ViewBinding extends AddCommonDeviceActivity_ViewBinding {

    private AddLanDeviceActivity target;

    private View view0_0;

    @UiThread
    public AddLanDeviceActivity_ViewBinding(final AddLanDeviceActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, R.id.izonetech_common_activity_title_right, "field 'mCommonTitleRightTv'", android.widget.TextView.class);
        target.mCommonTitleRightFl = Utils.findRequiredViewAsType(source, R.id.izonetech_common_activity_title_right_layout, "field 'mCommonTitleRightFl'", android.widget.FrameLayout.class);
        view0_0 = Utils.findRequiredView(source, R.id.izonetech_common_activity_title_right, "method 'onNextClicked'");
        view0_0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClicked();
            }
        });
    }

    @Override
    
    public void unbind() {
        AddLanDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTitleRightTv = null;
        target.mCommonTitleRightFl = null;
        view0_0.setOnClickListener(null);
        view0_0 = null;

        super.unbind();
    }
}
