/*
 * Fills CloudServiceNotBuyActivity's @BindView fields from the source view and attaches debounced
 * click listeners. The explanation row calls onExplanationClicked, the rebind row calls
 * onRebindClicked, and the purchase button calls onBuyClicked. Each lookup throws with the field's
 * name when the view is missing or has the wrong type. The three clickable views are kept in
 * fields so unbind can remove their listeners. unbind nulls all eight bound fields and succeeds
 * only once.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class CloudServiceNotBuyActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null afterwards makes a repeated unbind
     * throw.
     */
    private CloudServiceNotBuyActivity target;

    /**
     * The explanation row, rebind row and purchase button in that order, kept only so unbind can
     * clear their click listeners.
     */
    private View view1101;
    private View view1105;
    private View view1081;

    @UiThread
    public CloudServiceNotBuyActivity_ViewBinding(final CloudServiceNotBuyActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
        // Clickable views are fetched once as a View and then cast, so the field and the click
        // listener share one instance.
        view = Utils.findRequiredView(source, R.id.rl_cloud_service_explain, "field 'mCloudServiceExplainRl' and method 'onExplanationClicked'");
        target.mCloudServiceExplainRl = Utils.castView(view, R.id.rl_cloud_service_explain, "field 'mCloudServiceExplainRl'", RelativeLayout.class);
        view1101 = view;
        // DebouncingOnClickListener drops rapid repeated taps before it calls doClick, so a quick
        // double tap opens the explanation page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExplanationClicked(p0);
            }
        });
        target.mCloudServiceExplainTv = Utils.findRequiredViewAsType(source, R.id.tv_cloud_service_explain, "field 'mCloudServiceExplainTv'", TextView.class);
        target.mCloudServiceExplainIv = Utils.findRequiredViewAsType(source, R.id.iv_cloud_service_explain, "field 'mCloudServiceExplainIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_cloud_service_rebind, "field 'mCloudServiceRebindRl' and method 'onRebindClicked'");
        target.mCloudServiceRebindRl = Utils.castView(view, R.id.rl_cloud_service_rebind, "field 'mCloudServiceRebindRl'", RelativeLayout.class);
        view1105 = view;
        // A single debounced listener on the rebind row; its handler starts the disableCloud
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRebindClicked(p0);
            }
        });
        target.mCloudServiceRebindTv = Utils.findRequiredViewAsType(source, R.id.tv_cloud_service_rebind, "field 'mCloudServiceRebindTv'", TextView.class);
        target.mCloudServiceRebindIv = Utils.findRequiredViewAsType(source, R.id.iv_cloud_service_rebind, "field 'mCloudServiceRebindIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_purchase_cloud_service, "field 'mBuyBtn' and method 'onBuyClicked'");
        target.mBuyBtn = Utils.castView(view, R.id.btn_purchase_cloud_service, "field 'mBuyBtn'", Button.class);
        view1081 = view;
        // Debounced like the other rows, which matters here because each accepted tap starts its
        // own disableCloud request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBuyClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is cleared before the views are nulled, so any further unbind call reaches the
        // null check and throws.
        CloudServiceNotBuyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mCloudServiceExplainRl = null;
        target.mCloudServiceExplainTv = null;
        target.mCloudServiceExplainIv = null;
        target.mCloudServiceRebindRl = null;
        target.mCloudServiceRebindTv = null;
        target.mCloudServiceRebindIv = null;
        target.mBuyBtn = null;

        // Removing the listeners drops their reference to the target activity through the
        // anonymous classes, and then the stored views are released.
        view1101.setOnClickListener(null);
        view1101 = null;
        view1105.setOnClickListener(null);
        view1105 = null;
        view1081.setOnClickListener(null);
        view1081 = null;
    }
}
