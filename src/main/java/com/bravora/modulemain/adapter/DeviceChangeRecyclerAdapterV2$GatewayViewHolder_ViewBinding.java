/*
 * Wires a gateway row's views from an inflated item layout into the fields of a GatewayViewHolder,
 * and routes clicks on eight of those views to the holder's two click handlers. The constructor
 * first lets the parent binding fill the fields it owns. It then looks up each required view by
 * id, attaches debounced listeners, and groups sets of four views into lists the holder can index.
 * The binding keeps the holder and the eight clicked views so that unbind can clear every field,
 * detach each listener and then hand off to the parent's unbind. Unbind may run only once per
 * binding.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.modulemain.R;

public class DeviceChangeRecyclerAdapterV2$GatewayViewHolder_ViewBinding extends DeviceChangeRecyclerAdapterV2$DeviceViewHolder_ViewBinding {
    /**
     * Held until unbind. A null value marks the binding as already cleared.
     */
    private DeviceChangeRecyclerAdapterV2.GatewayViewHolder target;
    /**
     * These eight fields hold the views that get click listeners. They are kept only so unbind can
     * remove those listeners.
     */
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;
    private View view7;
    private View view8;

    /**
     * Annotated for the UI thread. Source is the item's root view and target is the holder whose
     * fields are filled in.
     */
    @UiThread
    public DeviceChangeRecyclerAdapterV2$GatewayViewHolder_ViewBinding(DeviceChangeRecyclerAdapterV2.GatewayViewHolder target, View source) {
        // Runs first so the parent's fields on the same holder are set before this class adds its
        // own.
        super(target, source);
        this.target = target;

        // Each required lookup fails with an exception whose message includes the quoted
        // description if the layout lacks that id. A missing view therefore shows up here rather
        // than as a later null.
        target.viewStu = Utils.findRequiredView(source, R.id.AB, "field 'viewStu'");
        // These four image views are bound again below as the itemThumbIvs list. Each view is
        // reachable both through its own field and by list position.
        target.itemNvr01Iv = Utils.findRequiredViewAsType(source, R.id.Ag, "field 'itemNvr01Iv'", JAImageView.class);
        target.itemNvr02Iv = Utils.findRequiredViewAsType(source, R.id.Dg, "field 'itemNvr02Iv'", JAImageView.class);
        target.itemNvr03Iv = Utils.findRequiredViewAsType(source, R.id.Gg, "field 'itemNvr03Iv'", JAImageView.class);
        target.itemNvr04Iv = Utils.findRequiredViewAsType(source, R.id.Jg, "field 'itemNvr04Iv'", JAImageView.class);
        target.itemNetworkTipIv = Utils.findRequiredViewAsType(source, R.id.xg, "field 'itemNetworkTipIv'", ImageView.class);
        target.itemStateTv = Utils.findRequiredViewAsType(source, R.id.Sh, "field 'itemStateTv'", TextView.class);
        target.itemOfflineTv = Utils.findRequiredViewAsType(source, R.id.ih, "field 'itemOfflineTv'", TextView.class);
        target.setNameTv = Utils.findRequiredViewAsType(source, R.id.Xv, "field 'setNameTv'", TextView.class);
        target.setIdTv = Utils.findRequiredViewAsType(source, R.id.Wv, "field 'setIdTv'", TextView.class);
        target.moreIv = Utils.findRequiredViewAsType(source, R.id.mn, "field 'moreIv'", ImageView.class);
        target.moreFunctionFl = Utils.findRequiredViewAsType(source, R.id.in, "field 'moreFunctionFl'", FrameLayout.class);
        target.noFlowTipTv = Utils.findRequiredViewAsType(source, R.id.Rn, "field 'noFlowTipTv'", TextView.class);
        target.noFlowTipLl = Utils.findRequiredViewAsType(source, R.id.Qn, "field 'noFlowTipLl'", LinearLayout.class);
        target.itemNameIdRl = Utils.findRequiredViewAsType(source, R.id.vg, "field 'itemNameIdRl'", RelativeLayout.class);
        View view;
        // One local variable is reused for each clickable view. Its value is copied into a viewN
        // field before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.do_, "method 'onChannelItemClicked'");
        view1 = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled. It passes the clicked view along so the single handler can tell which of the
        // four containers was tapped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onChannelItemClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.eo, "method 'onChannelItemClicked'");
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onChannelItemClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fo, "method 'onChannelItemClicked'");
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onChannelItemClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.go, "method 'onChannelItemClicked'");
        view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onChannelItemClicked(clicked);
            }
        });
        // These four buttons share onChannelStatusItemClicked. The same ids also make up
        // statusBtns below.
        view = Utils.findRequiredView(source, R.id.Th, "method 'onChannelStatusItemClicked'");
        view5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onChannelStatusItemClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.Uh, "method 'onChannelStatusItemClicked'");
        view6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onChannelStatusItemClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.Vh, "method 'onChannelStatusItemClicked'");
        view7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onChannelStatusItemClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.Wh, "method 'onChannelStatusItemClicked'");
        view8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onChannelStatusItemClicked(clicked);
            }
        });
        // The ids here match the four views given onChannelItemClicked listeners above. Each
        // required lookup throws rather than returning null, so the null filter removes nothing
        // and the list holds four frames in the order listed.
        target.nvrFls = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.do_, "field 'nvrFls'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.eo, "field 'nvrFls'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.fo, "field 'nvrFls'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.go, "field 'nvrFls'", FrameLayout.class));
        target.itemThumbIvs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.Ag, "field 'itemThumbIvs'", JAImageView.class), Utils.findRequiredViewAsType(source, R.id.Dg, "field 'itemThumbIvs'", JAImageView.class), Utils.findRequiredViewAsType(source, R.id.Gg, "field 'itemThumbIvs'", JAImageView.class), Utils.findRequiredViewAsType(source, R.id.Jg, "field 'itemThumbIvs'", JAImageView.class));
        // preIvs and statusfls use ids that are not bound anywhere else in this class.
        target.preIvs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.uh, "field 'preIvs'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.vh, "field 'preIvs'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.wh, "field 'preIvs'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.xh, "field 'preIvs'", ImageView.class));
        // Each entry is the same button whose clicks reach onChannelStatusItemClicked. For
        // example, the first entry is the view stored in view5.
        target.statusBtns = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.Th, "field 'statusBtns'", Button.class), Utils.findRequiredViewAsType(source, R.id.Uh, "field 'statusBtns'", Button.class), Utils.findRequiredViewAsType(source, R.id.Vh, "field 'statusBtns'", Button.class), Utils.findRequiredViewAsType(source, R.id.Wh, "field 'statusBtns'", Button.class));
        target.statusfls = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.Xh, "field 'statusfls'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.Yh, "field 'statusfls'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.Zh, "field 'statusfls'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.ai, "field 'statusfls'", FrameLayout.class));
    }

    @Override
    public void unbind() {
        DeviceChangeRecyclerAdapterV2.GatewayViewHolder target = this.target;
        // Reading and checking the field before clearing it makes a second unbind throw instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the holder's references lets the views be released even while the holder object
        // itself stays reachable.
        target.viewStu = null;
        target.itemNvr01Iv = null;
        target.itemNvr02Iv = null;
        target.itemNvr03Iv = null;
        target.itemNvr04Iv = null;
        target.itemNetworkTipIv = null;
        target.itemStateTv = null;
        target.itemOfflineTv = null;
        target.setNameTv = null;
        target.setIdTv = null;
        target.moreIv = null;
        target.moreFunctionFl = null;
        target.noFlowTipTv = null;
        target.noFlowTipLl = null;
        target.itemNameIdRl = null;
        target.nvrFls = null;
        target.itemThumbIvs = null;
        target.preIvs = null;
        target.statusBtns = null;
        target.statusfls = null;

        // Removing each listener detaches the anonymous listener, which captures the holder, from
        // its view.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
        view5.setOnClickListener(null);
        view5 = null;
        view6.setOnClickListener(null);
        view6 = null;
        view7.setOnClickListener(null);
        view7 = null;
        view8.setOnClickListener(null);
        view8 = null;

        // Called last, after this class's own check, so the parent clears the fields it bound in
        // its constructor.
        super.unbind();
    }
}
