/*
 * Binds the views of one device list row to the fields of a
 * DeviceRecyclerAdapterV2.DeviceViewHolder, sends taps on its clickable containers to the holder's
 * handler methods, and undoes all of this in unbind. The constructor looks up each view by id in
 * the row's root view. A missing required id throws, while a missing optional one leaves the field
 * null. Each clickable container is also stored in a private field here, so unbind can remove its
 * listener later. unbind may run only once per binding, and afterwards every bound field on the
 * holder is null.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.modulemain.R;

/**
 * Implements Unbinder so callers can release the row's bindings. The Tuya binding extends this
 * class and chains its own unbind to this one.
 */
public class DeviceRecyclerAdapterV2$DeviceViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound, set by the constructor and cleared in unbind. A null value marks the
     * binding as already released.
     */
    private DeviceRecyclerAdapterV2.DeviceViewHolder target;

    /**
     * Clickable containers whose listeners this binding installed, kept so unbind can remove them.
     * The online, function 0 and scene fields stay null when their optional views are absent from
     * the layout.
     */
    private View viewMore;

    private View viewOnline;

    private View viewCloud;

    private View viewFunc0;

    private View viewFunc1;

    private View viewFuncCharge;

    private View viewFunc2;

    private View viewFunc3;

    private View viewFunc4;

    private View viewFuncScene;

    /**
     * target is final because each click listener captures it. source is the row's root view,
     * searched by id for every field.
     */
    @UiThread
    public DeviceRecyclerAdapterV2$DeviceViewHolder_ViewBinding(final DeviceRecyclerAdapterV2.DeviceViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
        // id is missing or the view has another class. findOptionalViewAsType returns null for a
        // missing id, so holder code must null-check fields such as itemDiscripll.
        target.itemBgLl = Utils.findRequiredViewAsType(source, R.id.item_bg_ll, "field 'itemBgLl'", LinearLayout.class);
        target.itemDiscripll = Utils.findOptionalViewAsType(source, R.id.item_discrip_ll, "field 'itemDiscripll'", LinearLayout.class);
        target.itemNameTv = Utils.findRequiredViewAsType(source, R.id.item_name_tv, "field 'itemNameTv'", TextView.class);
        target.itemStateTv = Utils.findRequiredViewAsType(source, R.id.item_state_tv, "field 'itemStateTv'", ScrollTextView.class);
        target.itemNetworkTipIv = Utils.findRequiredViewAsType(source, R.id.item_network_tip_iv, "field 'itemNetworkTipIv'", ImageView.class);
        // One lookup both fills itemMoreFl and receives the click listener. A missing item_more_fl
        // fails here, before any cast.
        view = Utils.findRequiredView(source, R.id.item_more_fl, "field 'itemMoreFl' and method 'onMoreClicked'");
        target.itemMoreFl = Utils.castView(view, R.id.item_more_fl, "field 'itemMoreFl'", FrameLayout.class);
        viewMore = view;
        // DebouncingOnClickListener drops further clicks until it re-enables itself on a later
        // main-thread pass, so a quick double tap calls onMoreClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMoreClicked(v);
            }
        });
        target.itemMoreTv = Utils.findRequiredViewAsType(source, R.id.item_more_tv, "field 'itemMoreTv'", TextView.class);
        target.itemMoreiv = Utils.findOptionalViewAsType(source, R.id.item_more_iv, "field 'itemMoreiv'", ImageView.class);
        // Plain findViewById makes the online container optional. On layouts without it, view is
        // null, castView passes null through, and neither the listener nor viewOnline is set,
        // which is why unbind checks viewOnline.
        view = source.findViewById(R.id.item_online_fl);
        target.itemOnlineFl = Utils.castView(view, R.id.item_online_fl, "field 'itemOnlineFl'", FrameLayout.class);
        if (view != null) {
            viewOnline = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onOnlineClicked(v);
                }
            });
        }
        target.itemOnlineTv = Utils.findOptionalViewAsType(source, R.id.item_online_tv, "field 'itemOnlineTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.item_cloud_fl, "field 'itemCloudFl' and method 'onCloudClicked'");
        target.itemCloudFl = Utils.castView(view, R.id.item_cloud_fl, "field 'itemCloudFl'", FrameLayout.class);
        viewCloud = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloudClicked(v);
            }
        });
        target.itemCloudTv = Utils.findRequiredViewAsType(source, R.id.item_cloud_tv, "field 'itemCloudTv'", TextView.class);
        // Function 0 follows the same optional pattern as the online container, so viewFunc0 stays
        // null when the layout lacks item_func0_ll.
        view = source.findViewById(R.id.item_func0_ll);
        target.itemFunc0Ll = Utils.castView(view, R.id.item_func0_ll, "field 'itemFunc0Ll'", LinearLayout.class);
        if (view != null) {
            viewFunc0 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onFunction0Clicked(v);
                }
            });
        }
        target.itemFunc0Tv = Utils.findOptionalViewAsType(source, R.id.item_func0_tv, "field 'itemFunc0Tv'", ScrollTextView.class);
        target.service_iv = Utils.findOptionalViewAsType(source, R.id.service_iv, "field 'service_iv'", ImageView.class);
        // The function 1, charge, 2, 3 and 4 containers are required, so a layout that omits any
        // of them throws during binding. The icon and label views next to them stay optional.
        view = Utils.findRequiredView(source, R.id.item_func1_ll, "method 'onFunction1Clicked'");
        target.itemFunc1Ll = Utils.castView(view, R.id.item_func1_ll, "field 'itemFunc1Ll'", LinearLayout.class);
        viewFunc1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFunction1Clicked(v);
            }
        });
        target.itemFunc1Tv = Utils.findOptionalViewAsType(source, R.id.item_func1_tv, "field 'itemFunc1Tv'", ScrollTextView.class);
        target.share_iv = Utils.findOptionalViewAsType(source, R.id.share_iv, "field 'share_iv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_func_charge_ll, "method 'onFunctionChargeClicked'");
        target.itemFuncChargeLl = Utils.castView(view, R.id.item_func_charge_ll, "field 'itemFuncChargeLl'", LinearLayout.class);
        viewFuncCharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFunctionChargeClicked(v);
            }
        });
        target.itemFuncChargeTv = Utils.findOptionalViewAsType(source, R.id.item_func_charge_tv, "field 'itemFuncChargeTv'", ScrollTextView.class);
        target.charge_iv = Utils.findOptionalViewAsType(source, R.id.charge_iv, "field 'charge_iv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_func2_ll, "method 'onFunction2Clicked'");
        target.itemFunc2Ll = Utils.castView(view, R.id.item_func2_ll, "field 'itemFunc2Ll'", LinearLayout.class);
        viewFunc2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFunction2Clicked(v);
            }
        });
        target.itemFunc2Tv = Utils.findOptionalViewAsType(source, R.id.item_func2_tv, "field 'itemFunc2Tv'", ScrollTextView.class);
        target.message_iv = Utils.findOptionalViewAsType(source, R.id.message_iv, "field 'message_iv'", ImageView.class);
        target.itemFunc2IndicateTv = Utils.findOptionalViewAsType(source, R.id.item_func2_indicate_tv, "field 'itemFunc2IndicateTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.item_func3_ll, "method 'onFunction3Clicked'");
        target.itemFunc3Ll = Utils.castView(view, R.id.item_func3_ll, "field 'itemFunc3Ll'", LinearLayout.class);
        viewFunc3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFunction3Clicked(v);
            }
        });
        target.playback_iv = Utils.findOptionalViewAsType(source, R.id.playback_iv, "field 'playback_iv'", ImageView.class);
        target.itemFunc3Tv = Utils.findOptionalViewAsType(source, R.id.item_func3_tv, "field 'itemFunc3Tv'", ScrollTextView.class);
        view = Utils.findRequiredView(source, R.id.item_func4_fl, "method 'onFunction4Clicked'");
        target.itemFunc4Fl = Utils.castView(view, R.id.item_func4_fl, "field 'itemFunc4Fl'", FrameLayout.class);
        viewFunc4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFunction4Clicked(v);
            }
        });
        target.setting_iv = Utils.findOptionalViewAsType(source, R.id.setting_iv, "field 'setting_iv'", ImageView.class);
        target.itemFunc4Tv = Utils.findOptionalViewAsType(source, R.id.item_func4_tv, "field 'itemFunc4Tv'", ScrollTextView.class);
        // The scene container is the third optional clickable view. Together with the online and
        // function 0 containers, it is one of the only three whose listener unbind must
        // null-check.
        view = source.findViewById(R.id.item_func_scene_ll);
        target.itemFuncSceneLl = Utils.castView(view, R.id.item_func_scene_ll, "field 'itemFuncSceneLl'", LinearLayout.class);
        if (view != null) {
            viewFuncScene = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onFunctionSceneClicked(v);
                }
            });
        }
        target.itemFuncSceneTv = Utils.findOptionalViewAsType(source, R.id.item_func_scene_tv, "field 'itemFuncSceneTv'", ScrollTextView.class);
        target.scene_iv = Utils.findOptionalViewAsType(source, R.id.scene_iv, "field 'scene_iv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying this.target and then clearing it makes a second unbind throw
        // IllegalStateException instead of clearing the fields again.
        DeviceRecyclerAdapterV2.DeviceViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every holder field is nulled, including optional ones that may already be null, so the
        // holder drops all its references to the row's views.
        target.itemBgLl = null;
        target.itemDiscripll = null;
        target.itemNameTv = null;
        target.itemStateTv = null;
        target.itemNetworkTipIv = null;
        target.itemMoreFl = null;
        target.itemMoreTv = null;
        target.itemMoreiv = null;
        target.itemOnlineFl = null;
        target.itemOnlineTv = null;
        target.itemCloudFl = null;
        target.itemCloudTv = null;
        target.itemFunc0Ll = null;
        target.itemFunc0Tv = null;
        target.service_iv = null;
        target.itemFunc1Ll = null;
        target.itemFunc1Tv = null;
        target.share_iv = null;
        target.itemFuncChargeLl = null;
        target.itemFuncChargeTv = null;
        target.charge_iv = null;
        target.itemFunc2Ll = null;
        target.itemFunc2Tv = null;
        target.message_iv = null;
        target.itemFunc2IndicateTv = null;
        target.itemFunc3Ll = null;
        target.playback_iv = null;
        target.itemFunc3Tv = null;
        target.itemFunc4Fl = null;
        target.setting_iv = null;
        target.itemFunc4Tv = null;
        target.itemFuncSceneLl = null;
        target.itemFuncSceneTv = null;
        target.scene_iv = null;

        // Removing the listeners stops the views from calling into the captured holder. Required
        // containers are cleared without a check because the constructor always set them; optional
        // ones were set only when found.
        viewMore.setOnClickListener(null);
        viewMore = null;
        if (viewOnline != null) {
            viewOnline.setOnClickListener(null);
            viewOnline = null;
        }
        viewCloud.setOnClickListener(null);
        viewCloud = null;
        if (viewFunc0 != null) {
            viewFunc0.setOnClickListener(null);
            viewFunc0 = null;
        }
        viewFunc1.setOnClickListener(null);
        viewFunc1 = null;
        viewFuncCharge.setOnClickListener(null);
        viewFuncCharge = null;
        viewFunc2.setOnClickListener(null);
        viewFunc2 = null;
        viewFunc3.setOnClickListener(null);
        viewFunc3 = null;
        viewFunc4.setOnClickListener(null);
        viewFunc4 = null;
        if (viewFuncScene != null) {
            viewFuncScene.setOnClickListener(null);
            viewFuncScene = null;
        }
    }
}
