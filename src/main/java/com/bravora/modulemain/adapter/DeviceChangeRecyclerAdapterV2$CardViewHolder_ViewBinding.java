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

/**
 * Binds the views and listeners of DeviceChangeRecyclerAdapterV2.CardViewHolder.
 */
public class DeviceChangeRecyclerAdapterV2$CardViewHolder_ViewBinding extends DeviceChangeRecyclerAdapterV2$DeviceViewHolder_ViewBinding {
  private DeviceChangeRecyclerAdapterV2.CardViewHolder target;

  private View viewnoflow_tip_ll;

  private View viewitem_video_service_btn;

  @UiThread
  public DeviceChangeRecyclerAdapterV2$CardViewHolder_ViewBinding(final DeviceChangeRecyclerAdapterV2.CardViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.itemStateTv = Utils.findRequiredViewAsType(source, R.id.item_state_tv, "field 'itemStateTv'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.itemPlayIv = Utils.findRequiredViewAsType(source, R.id.item_play_iv, "field 'itemPlayIv'", ImageView.class);
    target.more_function_fl = Utils.findRequiredViewAsType(source, R.id.more_function_fl, "field 'more_function_fl'", FrameLayout.class);
    target.itemNetworkTipIv = Utils.findRequiredViewAsType(source, R.id.item_network_tip_iv, "field 'itemNetworkTipIv'", ImageView.class);
    target.noFlowTipTv = Utils.findRequiredViewAsType(source, R.id.noflow_tip_tv, "field 'noFlowTipTv'", TextView.class);
    target.itemOfflineTv = Utils.findRequiredViewAsType(source, R.id.item_offline_tv, "field 'itemOfflineTv'", TextView.class);
    target.item_name_id_rl = Utils.findRequiredViewAsType(source, R.id.item_name_id_rl, "field 'item_name_id_rl'", RelativeLayout.class);
    target.itemVideoServiceLl = Utils.findRequiredViewAsType(source, R.id.item_video_service_ll, "field 'itemVideoServiceLl'", LinearLayout.class);
    target.itemVideoServiceTv = Utils.findRequiredViewAsType(source, R.id.item_video_service_tv, "field 'itemVideoServiceTv'", TextView.class);
    target.itemVideoServiceSubTv = Utils.findRequiredViewAsType(source, R.id.item_video_service_sub_tv, "field 'itemVideoServiceSubTv'", TextView.class);
    target.itemThumbIv = Utils.findRequiredViewAsType(source, R.id.item_thumb_iv, "field 'itemThumbIv'", JAImageView.class);
    target.setIdTv = Utils.findRequiredViewAsType(source, R.id.set_id_tv, "field 'setIdTv'", TextView.class);
    target.setNameTv = Utils.findRequiredViewAsType(source, R.id.set_name_tv, "field 'setNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.noflow_tip_ll, "field 'noFlowTipLl' and method 'onNoFlowClicked'");
    target.noFlowTipLl = Utils.castView(view, R.id.noflow_tip_ll, "field 'noFlowTipLl'", LinearLayout.class);
    viewnoflow_tip_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoFlowClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_video_service_btn, "field 'itemVideoServiceBtn' and method 'onVideoServiceClicked'");
    target.itemVideoServiceBtn = Utils.castView(view, R.id.item_video_service_btn, "field 'itemVideoServiceBtn'", Button.class);
    viewitem_video_service_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoServiceClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceChangeRecyclerAdapterV2.CardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemStateTv = null;
    target.moreIv = null;
    target.itemPlayIv = null;
    target.more_function_fl = null;
    target.itemNetworkTipIv = null;
    target.noFlowTipTv = null;
    target.itemOfflineTv = null;
    target.item_name_id_rl = null;
    target.itemVideoServiceLl = null;
    target.itemVideoServiceTv = null;
    target.itemVideoServiceSubTv = null;
    target.itemThumbIv = null;
    target.setIdTv = null;
    target.setNameTv = null;
    target.noFlowTipLl = null;
    target.itemVideoServiceBtn = null;

    viewnoflow_tip_ll.setOnClickListener(null);
    viewitem_video_service_btn.setOnClickListener(null);
    viewnoflow_tip_ll = null;
    viewitem_video_service_btn = null;

    super.unbind();
  }
}
