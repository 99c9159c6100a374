/*
 * Connects a MainActivity layout to the activity through ButterKnife. The constructor finds each
 * required view by resource id, writes it into the matching field on the activity, and attaches
 * debounced click listeners that forward taps to the activity's handler methods. Views that carry
 * a listener are also kept in this object's own fields so unbind can detach those listeners later.
 * unbind reverses the constructor and may run at most once: it nulls every view field on the
 * activity, then removes each listener and drops the kept view. The title bar, the device and
 * group switch, the bottom action tabs with their labels and icons, the cut picture entry and
 * three store title buttons are wired here.
 */
package com.bravora.modulemain.activity;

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

import com.bravora.commonutils.weight.CustomViewpager;
import com.bravora.modulemain.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private MainActivity target;

  /**
   * Views that carry a click listener, kept so unbind can clear their listeners. Each is set once
   * in the constructor and nulled in unbind.
   */
  private View titleHomeView;

  private View titleMessageView;

  private View addTitleBarRight2View;

  private View deviceSwitchView;

  private View groupSwitchView;

  private View actionDeviceView;

  private View actionDemoCenterView;

  private View actionStoreView;

  private View actionMapView;

  private View actionCloudView;

  private View actionPersonCenterView;

  private View onlineKfView;

  private View cutPicView;

  private View storeBackView;

  private View storeNextView;

  private View storeRefreshView;

  /**
   * Runs on the UI thread with source already holding the inflated layout. A missing id or a wrong
   * view type throws at that lookup, so fields bound before it stay set and the later ones stay
   * unset.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Scratch holder reused for each view that needs both a field and a listener, or only a
    // listener.
    View view;
    target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.title_fl, "field 'mTitleFl'", FrameLayout.class);
    target.mTitleBackFl = Utils.findRequiredViewAsType(source, R.id.title_back_fl, "field 'mTitleBackFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    // For clickable views the lookup and the type check are split. findRequiredView returns a
    // plain View for the listener, and castView then checks that it is a FrameLayout before
    // storing it. The description names both the field and the handler, so an error points at
    // either one.
    view = Utils.findRequiredView(source, R.id.title_home_fl, "field 'mTitleHomeFl' and method 'onClickHome'");
    target.mTitleHomeFl = Utils.castView(view, R.id.title_home_fl, "field 'mTitleHomeFl'", FrameLayout.class);
    // Kept as a plain View, since unbind only needs setOnClickListener, which every View has.
    titleHomeView = view;
    // DebouncingOnClickListener calls doClick for the first tap. It then drops further taps on any
    // such listener until a posted reset runs on the main thread, so a quick double tap does not
    // run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed through, so the handler receives the same view that was stored
        // in mTitleHomeFl.
        target.onClickHome(v);
      }
    });
    target.mTitleHomeIv = Utils.findRequiredViewAsType(source, R.id.title_home_iv, "field 'mTitleHomeIv'", ImageView.class);
    // Same find, cast, keep and listen steps as the home button, here forwarding to
    // onClickMessage.
    view = Utils.findRequiredView(source, R.id.title_message_fl, "field 'mTitleMessageFl' and method 'onClickMessage'");
    target.mTitleMessageFl = Utils.castView(view, R.id.title_message_fl, "field 'mTitleMessageFl'", FrameLayout.class);
    titleMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMessage(v);
      }
    });
    target.mTitleMessageIv = Utils.findRequiredViewAsType(source, R.id.title_message_iv, "field 'mTitleMessageIv'", ImageView.class);
    // Only the right2 container is clickable. The right container bound just below it gets a field
    // but no listener.
    view = Utils.findRequiredView(source, R.id.add_title_bar_right2_fl, "field 'mAddTitleBarRight2Fl' and method 'onClickAdd'");
    target.mAddTitleBarRight2Fl = Utils.castView(view, R.id.add_title_bar_right2_fl, "field 'mAddTitleBarRight2Fl'", FrameLayout.class);
    addTitleBarRight2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAdd(v);
      }
    });
    target.mAddTitleBarRightFl = Utils.findRequiredViewAsType(source, R.id.add_title_bar_right_fl, "field 'mAddTitleBarRightFl'", FrameLayout.class);
    target.mTitleStoreFl = Utils.findRequiredViewAsType(source, R.id.title_store_fl, "field 'mTitleStoreFl'", FrameLayout.class);
    // The type check is against CustomViewpager, so a layout holding a different pager class at
    // this id throws here.
    target.mCustomViewPager = Utils.findRequiredViewAsType(source, R.id.custom_view_pager, "field 'mCustomViewPager'", CustomViewpager.class);
    target.mDeviceSWLl = Utils.findRequiredViewAsType(source, R.id.device_sw_ll, "field 'mDeviceSWLl'", LinearLayout.class);
    // The device and group switch labels are two separate clickable TextViews, each with its own
    // handler.
    view = Utils.findRequiredView(source, R.id.device_sw_tv, "field 'mDeviceSWTv' and method 'onClickDeviceTab'");
    target.mDeviceSWTv = Utils.castView(view, R.id.device_sw_tv, "field 'mDeviceSWTv'", TextView.class);
    deviceSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeviceTab(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_sw_tv, "field 'mGroupSWTv' and method 'onClickGroupTab'");
    target.mGroupSWTv = Utils.castView(view, R.id.group_sw_tv, "field 'mGroupSWTv'", TextView.class);
    groupSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGroupTab(v);
      }
    });
    target.mTitleAddIv = Utils.findRequiredViewAsType(source, R.id.title_add_iv, "field 'mTitleAddIv'", ImageView.class);
    // Bottom action tabs. Each LinearLayout container forwards to its own handler: device to
    // onClickAction, then demo center, store, map, cloud and person center in turn.
    view = Utils.findRequiredView(source, R.id.action_device_ll, "field 'mActionDeviceLl' and method 'onClickAction'");
    target.mActionDeviceLl = Utils.castView(view, R.id.action_device_ll, "field 'mActionDeviceLl'", LinearLayout.class);
    actionDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_demo_center_ll, "field 'mActionDemoCenterLl' and method 'onClickDemoCenter'");
    target.mActionDemoCenterLl = Utils.castView(view, R.id.action_demo_center_ll, "field 'mActionDemoCenterLl'", LinearLayout.class);
    actionDemoCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDemoCenter(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_store_ll, "field 'mActionStoreLl' and method 'onClickStore'");
    target.mActionStoreLl = Utils.castView(view, R.id.action_store_ll, "field 'mActionStoreLl'", LinearLayout.class);
    actionStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_map_ll, "field 'mActionMapLl' and method 'onClickMap'");
    target.mActionMapLl = Utils.castView(view, R.id.action_map_ll, "field 'mActionMapLl'", LinearLayout.class);
    actionMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMap(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_cloud_ll, "field 'mActionCloudLl' and method 'onClickCloud'");
    target.mActionCloudLl = Utils.castView(view, R.id.action_cloud_ll, "field 'mActionCloudLl'", LinearLayout.class);
    actionCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCloud(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_person_center_ll, "field 'mActionPersonCenterLl' and method 'onClickPersonCenter'");
    target.mActionPersonCenterLl = Utils.castView(view, R.id.action_person_center_ll, "field 'mActionPersonCenterLl'", LinearLayout.class);
    actionPersonCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPersonCenter(v);
      }
    });
    // The online container is clickable. Its label and icon bound below are plain fields with no
    // listener.
    view = Utils.findRequiredView(source, R.id.online_ff_ll, "field 'mOnlineFfLl' and method 'onClickOnlineKf'");
    target.mOnlineFfLl = Utils.castView(view, R.id.online_ff_ll, "field 'mOnlineFfLl'", LinearLayout.class);
    onlineKfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOnlineKf(v);
      }
    });
    target.mOnlineFfTv = Utils.findRequiredViewAsType(source, R.id.online_ff_tv, "field 'mOnlineFfTv'", TextView.class);
    target.mOnlineFfIv = Utils.findRequiredViewAsType(source, R.id.online_ff_iv, "field 'mOnlineFfIv'", ImageView.class);
    // Tab labels and icons, including the person center red dot, get fields but no listeners. Only
    // the containers bound above receive click handlers here.
    target.mDeviceTv = Utils.findRequiredViewAsType(source, R.id.device_tv, "field 'mDeviceTv'", TextView.class);
    target.mDemosCenterTv = Utils.findRequiredViewAsType(source, R.id.demos_center_tv, "field 'mDemosCenterTv'", TextView.class);
    target.mStoreTv = Utils.findRequiredViewAsType(source, R.id.store_tv, "field 'mStoreTv'", TextView.class);
    target.mMapTv = Utils.findRequiredViewAsType(source, R.id.map_tv, "field 'mMapTv'", TextView.class);
    target.mCloudTv = Utils.findRequiredViewAsType(source, R.id.cloud_tv, "field 'mCloudTv'", TextView.class);
    target.mPersonCenterTv = Utils.findRequiredViewAsType(source, R.id.person_center_tv, "field 'mPersonCenterTv'", TextView.class);
    target.mDeviceIv = Utils.findRequiredViewAsType(source, R.id.device_iv, "field 'mDeviceIv'", ImageView.class);
    target.mDemosCenterIv = Utils.findRequiredViewAsType(source, R.id.demos_center_iv, "field 'mDemosCenterIv'", ImageView.class);
    target.mStoreIv = Utils.findRequiredViewAsType(source, R.id.store_iv, "field 'mStoreIv'", ImageView.class);
    target.mMapIv = Utils.findRequiredViewAsType(source, R.id.map_iv, "field 'mMapIv'", ImageView.class);
    target.mCloudIv = Utils.findRequiredViewAsType(source, R.id.cloud_iv, "field 'mCloudIv'", ImageView.class);
    target.mPersonCenterIv = Utils.findRequiredViewAsType(source, R.id.person_center_iv, "field 'mPersonCenterIv'", ImageView.class);
    target.mPersonCenterRedDotIv = Utils.findRequiredViewAsType(source, R.id.person_center_red_dot_iv, "field 'mPersonCenterRedDotIv'", ImageView.class);
    target.mainContentButtomLl = Utils.findRequiredViewAsType(source, R.id.main_content_buttom_ll, "field 'mainContentButtomLl'", LinearLayout.class);
    target.personCenterFl = Utils.findRequiredViewAsType(source, R.id.person_center_fl, "field 'personCenterFl'", FrameLayout.class);
    target.mainFragmentContentLl = Utils.findRequiredViewAsType(source, R.id.main_fragment_content_ll, "field 'mainFragmentContentLl'", LinearLayout.class);
    target.mMainCutPicIv = Utils.findRequiredViewAsType(source, R.id.main_cut_pic_iv, "field 'mMainCutPicIv'", ImageView.class);
    target.mMainCutPicTv = Utils.findRequiredViewAsType(source, R.id.main_cut_pic_tv, "field 'mMainCutPicTv'", TextView.class);
    // The cut picture container forwards to onClick, which takes no argument, so the tapped view
    // is not passed on.
    view = Utils.findRequiredView(source, R.id.cut_pic_ll, "field 'mCutPicLl' and method 'onClick'");
    target.mCutPicLl = Utils.castView(view, R.id.cut_pic_ll, "field 'mCutPicLl'", LinearLayout.class);
    cutPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // The three store title buttons get listeners only. No activity field holds them, so the
    // description names just the method, and unbind clears only their listeners and the kept
    // references.
    view = Utils.findRequiredView(source, R.id.title_store_back, "method 'onClickStoreBack'");
    storeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStoreBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_store_next, "method 'onClickStoreNext'");
    storeNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStoreNext(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_store_refresh, "method 'onClickStoreRefresh'");
    storeRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStoreRefresh(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer refers to the activity even if a later step fails.
    this.target = null;

    // Dropping every view reference on the activity lets the view tree be released apart from it.
    target.mTitleFl = null;
    target.mTitleBackFl = null;
    target.mTitleTv = null;
    target.mTitleHomeFl = null;
    target.mTitleHomeIv = null;
    target.mTitleMessageFl = null;
    target.mTitleMessageIv = null;
    target.mAddTitleBarRight2Fl = null;
    target.mAddTitleBarRightFl = null;
    target.mTitleStoreFl = null;
    target.mCustomViewPager = null;
    target.mDeviceSWLl = null;
    target.mDeviceSWTv = null;
    target.mGroupSWTv = null;
    target.mTitleAddIv = null;
    target.mActionDeviceLl = null;
    target.mActionDemoCenterLl = null;
    target.mActionStoreLl = null;
    target.mActionMapLl = null;
    target.mActionCloudLl = null;
    target.mActionPersonCenterLl = null;
    target.mOnlineFfLl = null;
    target.mOnlineFfTv = null;
    target.mOnlineFfIv = null;
    target.mDeviceTv = null;
    target.mDemosCenterTv = null;
    target.mStoreTv = null;
    target.mMapTv = null;
    target.mCloudTv = null;
    target.mPersonCenterTv = null;
    target.mDeviceIv = null;
    target.mDemosCenterIv = null;
    target.mStoreIv = null;
    target.mMapIv = null;
    target.mCloudIv = null;
    target.mPersonCenterIv = null;
    target.mPersonCenterRedDotIv = null;
    target.mainContentButtomLl = null;
    target.personCenterFl = null;
    target.mainFragmentContentLl = null;
    target.mMainCutPicIv = null;
    target.mMainCutPicTv = null;
    target.mCutPicLl = null;

    // The anonymous listeners capture the activity. Removing them from the views cuts the link
    // from the views back to it, and each kept view is then nulled.
    titleHomeView.setOnClickListener(null);
    titleHomeView = null;
    titleMessageView.setOnClickListener(null);
    titleMessageView = null;
    addTitleBarRight2View.setOnClickListener(null);
    addTitleBarRight2View = null;
    deviceSwitchView.setOnClickListener(null);
    deviceSwitchView = null;
    groupSwitchView.setOnClickListener(null);
    groupSwitchView = null;
    actionDeviceView.setOnClickListener(null);
    actionDeviceView = null;
    actionDemoCenterView.setOnClickListener(null);
    actionDemoCenterView = null;
    actionStoreView.setOnClickListener(null);
    actionStoreView = null;
    actionMapView.setOnClickListener(null);
    actionMapView = null;
    actionCloudView.setOnClickListener(null);
    actionCloudView = null;
    actionPersonCenterView.setOnClickListener(null);
    actionPersonCenterView = null;
    onlineKfView.setOnClickListener(null);
    onlineKfView = null;
    cutPicView.setOnClickListener(null);
    cutPicView = null;
    // The store buttons have no activity field, so clearing their listener and the kept reference
    // is their only cleanup.
    storeBackView.setOnClickListener(null);
    storeBackView = null;
    storeNextView.setOnClickListener(null);
    storeNextView = null;
    storeRefreshView.setOnClickListener(null);
    storeRefreshView = null;
  }
}
