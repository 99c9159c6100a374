package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of DeviceRecyclerAdapterV2.CardViewNVR8.
 */
public class DeviceRecyclerAdapterV2$CardViewNVR8_ViewBinding extends DeviceRecyclerAdapterV2$CardViewNVRHolder_ViewBinding {
  private DeviceRecyclerAdapterV2.CardViewNVR8 target;

  private View viewitem_btn_0_tv;

  private View viewitem_btn_1_tv;

  private View viewitem_btn_2_tv;

  private View viewitem_btn_3_tv;

  private View viewitem_btn_4_tv;

  private View viewitem_btn_5_tv;

  private View viewitem_btn_6_tv;

  private View viewitem_btn_7_tv;

  @UiThread
  public DeviceRecyclerAdapterV2$CardViewNVR8_ViewBinding(final DeviceRecyclerAdapterV2.CardViewNVR8 target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.itemThumbIvs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_thumb_0_iv, "field 'itemThumbIvs'", JAImageView.class), Utils.findRequiredViewAsType(source, R.id.item_thumb_1_iv, "field 'itemThumbIvs'", JAImageView.class), Utils.findRequiredViewAsType(source, R.id.item_thumb_2_iv, "field 'itemThumbIvs'", JAImageView.class), Utils.findRequiredViewAsType(source, R.id.item_thumb_3_iv, "field 'itemThumbIvs'", JAImageView.class), Utils.findRequiredViewAsType(source, R.id.item_thumb_4_iv, "field 'itemThumbIvs'", JAImageView.class), Utils.findRequiredViewAsType(source, R.id.item_thumb_5_iv, "field 'itemThumbIvs'", JAImageView.class), Utils.findRequiredViewAsType(source, R.id.item_thumb_6_iv, "field 'itemThumbIvs'", JAImageView.class), Utils.findRequiredViewAsType(source, R.id.item_thumb_7_iv, "field 'itemThumbIvs'", JAImageView.class));
    target.itemGroupFls = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_btn_group_0_fl, "field 'itemGroupFls'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.item_btn_group_1_fl, "field 'itemGroupFls'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.item_btn_group_2_fl, "field 'itemGroupFls'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.item_btn_group_3_fl, "field 'itemGroupFls'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.item_btn_group_4_fl, "field 'itemGroupFls'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.item_btn_group_5_fl, "field 'itemGroupFls'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.item_btn_group_6_fl, "field 'itemGroupFls'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.item_btn_group_7_fl, "field 'itemGroupFls'", FrameLayout.class));
    target.itemBtnTvs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_btn_0_tv, "field 'itemBtnTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_btn_1_tv, "field 'itemBtnTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_btn_2_tv, "field 'itemBtnTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_btn_3_tv, "field 'itemBtnTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_btn_4_tv, "field 'itemBtnTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_btn_5_tv, "field 'itemBtnTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_btn_6_tv, "field 'itemBtnTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_btn_7_tv, "field 'itemBtnTvs'", TextView.class));
    view = Utils.findRequiredView(source, R.id.item_btn_0_tv, "method 'clickItem'");
    viewitem_btn_0_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_btn_1_tv, "method 'clickItem'");
    viewitem_btn_1_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_btn_2_tv, "method 'clickItem'");
    viewitem_btn_2_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_btn_3_tv, "method 'clickItem'");
    viewitem_btn_3_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_btn_4_tv, "method 'clickItem'");
    viewitem_btn_4_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_btn_5_tv, "method 'clickItem'");
    viewitem_btn_5_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_btn_6_tv, "method 'clickItem'");
    viewitem_btn_6_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_btn_7_tv, "method 'clickItem'");
    viewitem_btn_7_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceRecyclerAdapterV2.CardViewNVR8 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemThumbIvs = null;
    target.itemGroupFls = null;
    target.itemBtnTvs = null;

    viewitem_btn_0_tv.setOnClickListener(null);
    viewitem_btn_1_tv.setOnClickListener(null);
    viewitem_btn_2_tv.setOnClickListener(null);
    viewitem_btn_3_tv.setOnClickListener(null);
    viewitem_btn_4_tv.setOnClickListener(null);
    viewitem_btn_5_tv.setOnClickListener(null);
    viewitem_btn_6_tv.setOnClickListener(null);
    viewitem_btn_7_tv.setOnClickListener(null);
    viewitem_btn_0_tv = null;
    viewitem_btn_1_tv = null;
    viewitem_btn_2_tv = null;
    viewitem_btn_3_tv = null;
    viewitem_btn_4_tv = null;
    viewitem_btn_5_tv = null;
    viewitem_btn_6_tv = null;
    viewitem_btn_7_tv = null;

    super.unbind();
  }
}
