/*
 * Connects a ChannelViewHolder to the views of one inflated row. The constructor finds each
 * required child of the source view by id, casts it to the field's type and stores it on the
 * holder. It also attaches debounced click listeners that forward to the holder's four click
 * handlers. The four clickable views are kept here as well, so unbind can later detach their
 * listeners. unbind clears the holder's fields and the listeners; a second call throws.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;

public class DeviceChannelItemRecyclerAdapter$ChannelViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound. unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private DeviceChannelItemRecyclerAdapter.ChannelViewHolder target;

    /**
     * These views are kept only so unbind can remove the listeners set on them.
     */
    private View itemThumbIvView;
    private View itemSwitchButtonView;
    private View mOfflineBtnView;
    /**
     * The setting layout gets a listener but no holder field, so this is the only reference to it.
     */
    private View settingView;

    @UiThread
    public DeviceChannelItemRecyclerAdapter$ChannelViewHolder_ViewBinding(final DeviceChannelItemRecyclerAdapter.ChannelViewHolder target, View source) {
        this.target = target;
        target.itemBgLl = Utils.findRequiredViewAsType(source, R.id.item_bg_ll, "field 'itemBgLl'", LinearLayout.class);
        target.itemCardView = Utils.findRequiredViewAsType(source, R.id.item_card_view, "field 'itemCardView'", CardView.class);
        // The thumbnail needs both a field and a click method. The view is found once, then cast
        // for the field and given the listener.
        View thumbView = Utils.findRequiredView(source, R.id.item_thumb_iv, "field 'itemThumbIv' and method 'onThumbClicked'");
        target.itemThumbIv = Utils.castView(thumbView, R.id.item_thumb_iv, "field 'itemThumbIv'", JAImageView.class);
        this.itemThumbIvView = thumbView;
        // The anonymous listener captures target, which keeps the holder reachable from this view
        // until unbind clears it.
        thumbView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThumbClicked(v);
            }
        });
        target.itemTitleTv = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'itemTitleTv'", TextView.class);
        target.itemPlayIv = Utils.findRequiredViewAsType(source, R.id.item_play_iv, "field 'itemPlayIv'", ImageView.class);
        target.itemSettingIv = Utils.findRequiredViewAsType(source, R.id.item_setting_iv, "field 'itemSettingIv'", ImageView.class);
        target.itemPirState = Utils.findRequiredViewAsType(source, R.id.item_pir_state, "field 'itemPirState'", TextView.class);
        View switchView = Utils.findRequiredView(source, R.id.item_switch_button, "field 'itemSwitchButton' and method 'onPIRSwitchClicked'");
        target.itemSwitchButton = Utils.castView(switchView, R.id.item_switch_button, "field 'itemSwitchButton'", SwitchButton.class);
        this.itemSwitchButtonView = switchView;
        switchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPIRSwitchClicked(v);
            }
        });
        target.pirLayout = Utils.findRequiredViewAsType(source, R.id.pir_layout, "field 'pirLayout'", LinearLayout.class);
        target.mOfflineFl = Utils.findRequiredViewAsType(source, R.id.offline_fl, "field 'mOfflineFl'", FrameLayout.class);
        View offlineBtnView = Utils.findRequiredView(source, R.id.offline_btn, "field 'mOfflineBtn' and method 'onOfflineClicked'");
        target.mOfflineBtn = Utils.castView(offlineBtnView, R.id.offline_btn, "field 'mOfflineBtn'", TextView.class);
        this.mOfflineBtnView = offlineBtnView;
        offlineBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOfflineClicked(v);
            }
        });
        // item_setting_layout is bound only for its click. itemSettingIv is a separate view that
        // is found above without any listener.
        View settingClickView = Utils.findRequiredView(source, R.id.item_setting_layout, "method 'onSettingClicked'");
        this.settingView = settingClickView;
        settingClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read once and nulled before anything else is cleared. A later call then finds
        // null and throws IllegalStateException instead of touching released views.
        DeviceChannelItemRecyclerAdapter.ChannelViewHolder channelViewHolder = this.target;
        if (channelViewHolder != null) {
            this.target = null;
            channelViewHolder.itemBgLl = null;
            channelViewHolder.itemCardView = null;
            channelViewHolder.itemThumbIv = null;
            channelViewHolder.itemTitleTv = null;
            channelViewHolder.itemPlayIv = null;
            channelViewHolder.itemSettingIv = null;
            channelViewHolder.itemPirState = null;
            channelViewHolder.itemSwitchButton = null;
            channelViewHolder.pirLayout = null;
            channelViewHolder.mOfflineFl = null;
            channelViewHolder.mOfflineBtn = null;
            // Each listener holds the holder through target, so removing it drops the views' link
            // back to the holder.
            this.itemThumbIvView.setOnClickListener(null);
            this.itemThumbIvView = null;
            this.itemSwitchButtonView.setOnClickListener(null);
            this.itemSwitchButtonView = null;
            this.mOfflineBtnView.setOnClickListener(null);
            this.mOfflineBtnView = null;
            this.settingView.setOnClickListener(null);
            this.settingView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
