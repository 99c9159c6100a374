package com.dalvafen.device.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the views and clicks X35ConnectDeviceAPGuidedActivity declares with @BindView and @OnClick.
 */
public class X35ConnectDeviceAPGuidedActivity_ViewBinding implements Unbinder {

    private X35ConnectDeviceAPGuidedActivity target;

    private View view0_0;
    private View view0_1;

    @UiThread
    public X35ConnectDeviceAPGuidedActivity_ViewBinding(final X35ConnectDeviceAPGuidedActivity target, View source) {
        this.target = target;

        target.mGuideRv = Utils.findRequiredViewAsType(source, R.id.rv_device_guide_image, "field 'mGuideRv'", com.bravora.commonutils.weight.JARecyclerView.class);
        target.mWifiTv = Utils.findRequiredViewAsType(source, R.id.tv_device_wifi_name, "field 'mWifiTv'", android.widget.TextView.class);
        target.mSettingTv = Utils.findRequiredViewAsType(source, R.id.tv_setting_tips, "field 'mSettingTv'", android.widget.TextView.class);
        target.mDotLayout = Utils.findRequiredViewAsType(source, R.id.ll_camera_page_dot_layout, "field 'mDotLayout'", android.widget.LinearLayout.class);
        target.mGuideDecTv = Utils.findRequiredViewAsType(source, R.id.view_guide_decription_tv, "field 'mGuideDecTv'", android.widget.TextView.class);
        target.mGuidePwdTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_device_create_pwd_tips, "field 'mGuidePwdTipsTv'", android.widget.TextView.class);
        view0_0 = Utils.findRequiredView(source, R.id.lib_device_left_back_img, "method 'onViewClicked'");
        view0_0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view0_1 = Utils.findRequiredView(source, R.id.tv_setting_tips, "method 'onViewClicked'");
        view0_1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        X35ConnectDeviceAPGuidedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGuideRv = null;
        target.mWifiTv = null;
        target.mSettingTv = null;
        target.mDotLayout = null;
        target.mGuideDecTv = null;
        target.mGuidePwdTipsTv = null;
        view0_0.setOnClickListener(null);
        view0_0 = null;
        view0_1.setOnClickListener(null);
        view0_1 = null;
    }
}
