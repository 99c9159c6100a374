package com.dalvafen.device.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the views and clicks SearchGuidedActivity declares with @BindView and @OnClick.
 */
public class SearchGuidedActivity_ViewBinding implements Unbinder {

    private SearchGuidedActivity target;

    private View view0_0;
    private View view0_1;

    @UiThread
    public SearchGuidedActivity_ViewBinding(final SearchGuidedActivity target, View source) {
        this.target = target;

        target.mProcessPv = Utils.findRequiredViewAsType(source, R.id.mt_process_pv, "field 'mProcessPv'", com.bravora.commonutils.weight.JAProcessView.class);
        target.mGuideRv = Utils.findRequiredViewAsType(source, R.id.mt_guide_rv, "field 'mGuideRv'", com.bravora.commonutils.weight.JARecyclerView.class);
        target.mWifiTv = Utils.findRequiredViewAsType(source, R.id.mt_wifi_tv, "field 'mWifiTv'", android.widget.TextView.class);
        target.mSettingTv = Utils.findRequiredViewAsType(source, R.id.mt_setting_tv, "field 'mSettingTv'", android.widget.TextView.class);
        view0_0 = Utils.findRequiredView(source, R.id.common_back_iv, "method 'onViewClicked'");
        view0_0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view0_1 = Utils.findRequiredView(source, R.id.mt_setting_tv, "method 'onViewClicked'");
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
        SearchGuidedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProcessPv = null;
        target.mGuideRv = null;
        target.mWifiTv = null;
        target.mSettingTv = null;
        view0_0.setOnClickListener(null);
        view0_0 = null;
        view0_1.setOnClickListener(null);
        view0_1 = null;
    }
}
