package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of DeviceRecyclerAdapterV2.CardViewHolder.
 */
public class DeviceRecyclerAdapterV2$CardViewHolder_ViewBinding extends DeviceRecyclerAdapterV2$CommonDeviceViewHolder_ViewBinding {
  private DeviceRecyclerAdapterV2.CardViewHolder target;

  private View viewitem_bg_view;

  private View viewitem_pir_switch;

  private View viewitem_no_flow_ll;

  private View viewitem_vs_btn;

  private View viewitem_tf_card_ex_ll;

  @UiThread
  public DeviceRecyclerAdapterV2$CardViewHolder_ViewBinding(final DeviceRecyclerAdapterV2.CardViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.itemThumbIv = Utils.findRequiredViewAsType(source, R.id.item_thumb_iv, "field 'itemThumbIv'", JAImageView.class);
    target.itemPlayIv = Utils.findRequiredViewAsType(source, R.id.item_play_iv, "field 'itemPlayIv'", ImageView.class);
    target.itemVsLl = Utils.findRequiredViewAsType(source, R.id.item_vs_ll, "field 'itemVsLl'", LinearLayout.class);
    target.itemVsTv = Utils.findRequiredViewAsType(source, R.id.item_vs_tv, "field 'itemVsTv'", TextView.class);
    target.itemVsSubTv = Utils.findRequiredViewAsType(source, R.id.item_vs_sub_tv, "field 'itemVsSubTv'", TextView.class);
    target.itemPIRLl = Utils.findRequiredViewAsType(source, R.id.item_pir_ll, "field 'itemPIRLl'", LinearLayout.class);
    target.itemApIv = Utils.findRequiredViewAsType(source, R.id.item_ap_iv, "field 'itemApIv'", ImageView.class);
    target.itemNoFlowTv = Utils.findRequiredViewAsType(source, R.id.item_no_flow_tv, "field 'itemNoFlowTv'", TextView.class);
    target.itemTfCardExTv = Utils.findRequiredViewAsType(source, R.id.item_tf_card_ex_tv, "field 'itemTfCardExTv'", TextView.class);
    target.itemTfCardExiv = Utils.findRequiredViewAsType(source, R.id.item_tf_card_ex_iv, "field 'itemTfCardExiv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_bg_view, "method 'onBgClicked'");
    viewitem_bg_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBgClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_pir_switch, "field 'itemPIRSwitch' and method 'onPIRClicked'");
    target.itemPIRSwitch = Utils.castView(view, R.id.item_pir_switch, "field 'itemPIRSwitch'", SwitchButton.class);
    viewitem_pir_switch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPIRClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_no_flow_ll, "field 'itemNoFlowLl' and method 'onNoFlowClicked'");
    target.itemNoFlowLl = Utils.castView(view, R.id.item_no_flow_ll, "field 'itemNoFlowLl'", LinearLayout.class);
    viewitem_no_flow_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoFlowClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_vs_btn, "field 'itemVsBtn' and method 'onVideoServiceClicked'");
    target.itemVsBtn = Utils.castView(view, R.id.item_vs_btn, "field 'itemVsBtn'", Button.class);
    viewitem_vs_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoServiceClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_tf_card_ex_ll, "field 'itemTfCardExLl' and method 'onTfCardExClicked'");
    target.itemTfCardExLl = Utils.castView(view, R.id.item_tf_card_ex_ll, "field 'itemTfCardExLl'", LinearLayout.class);
    viewitem_tf_card_ex_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTfCardExClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceRecyclerAdapterV2.CardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemThumbIv = null;
    target.itemPlayIv = null;
    target.itemVsLl = null;
    target.itemVsTv = null;
    target.itemVsSubTv = null;
    target.itemPIRLl = null;
    target.itemApIv = null;
    target.itemNoFlowTv = null;
    target.itemTfCardExTv = null;
    target.itemTfCardExiv = null;
    target.itemPIRSwitch = null;
    target.itemNoFlowLl = null;
    target.itemVsBtn = null;
    target.itemTfCardExLl = null;

    viewitem_bg_view.setOnClickListener(null);
    viewitem_pir_switch.setOnClickListener(null);
    viewitem_no_flow_ll.setOnClickListener(null);
    viewitem_vs_btn.setOnClickListener(null);
    viewitem_tf_card_ex_ll.setOnClickListener(null);
    viewitem_bg_view = null;
    viewitem_pir_switch = null;
    viewitem_no_flow_ll = null;
    viewitem_vs_btn = null;
    viewitem_tf_card_ex_ll = null;

    super.unbind();
  }
}
