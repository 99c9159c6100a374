/*
 * Binds views from a DeviceListFragmentV2 layout into the fragment's fields and routes clicks on
 * five views to its handler methods, using ButterKnife's Utils and DebouncingOnClickListener. The
 * constructor does every lookup at once. unbind later clears those fields and detaches the
 * listeners. The clickable views are kept in private fields because unbind needs them to remove
 * listeners. target is set to null by the first unbind, so a second call fails.
 */
package com.bravora.modulemain.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Provides unbinding from instances of {@link DeviceListFragmentV2}
 * <p>
 * Use {@link DeviceListFragmentV2_ViewBinding#unbind} to fire unbinding logic.
 */
public class DeviceListFragmentV2_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; a null value marks a repeated unbind.
   */
  private DeviceListFragmentV2 target;

  /**
   * This and the following view fields exist only so unbind can remove the click listeners.
   */
  private View view_clearInput;

  private View view_cancelSearch;

  private View view_addTv;

  private View view_addTv7206;

  private View view_cancelPrompt;

  @UiThread
  public DeviceListFragmentV2_ViewBinding(final DeviceListFragmentV2 target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent from source, so the layout must contain
    // every id used here. The description string appears only in that error.
    target.mNetworkTitleLl = Utils.findRequiredViewAsType(source, R.id.ik, "field 'mNetworkTitleLl'", LinearLayout.class);
    target.mNetworkTipTv = Utils.findRequiredViewAsType(source, R.id.hk, "field 'mNetworkTipTv'", TextView.class);
    target.mSearchDeviceLl = Utils.findRequiredViewAsType(source, R.id.wv, "field 'mSearchDeviceLl'", LinearLayout.class);
    target.mSearchDevicesEt = Utils.findRequiredViewAsType(source, R.id.vv, "field 'mSearchDevicesEt'", EditText.class);
    // A clickable view is first found untyped and then cast for the fragment field, and the plain
    // View is kept for the listener.
    view = Utils.findRequiredView(source, R.id.s2, "field 'mClearInputIv' and method 'onClearContentClicked'");
    target.mClearInputIv = Utils.castView(view, R.id.s2, "field 'mClearInputIv'", ImageView.class);
    view_clearInput = view;
    // DebouncingOnClickListener filters clicks that come in quick succession before forwarding to
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearContentClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Y1, "field 'mCancelSearchTv' and method 'onCancelSearchClicked'");
    target.mCancelSearchTv = Utils.castView(view, R.id.Y1, "field 'mCancelSearchTv'", TextView.class);
    view_cancelSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelSearchClicked(p0);
      }
    });
    target.mSearchNoDataTv = Utils.findRequiredViewAsType(source, R.id.Bv, "field 'mSearchNoDataTv'", TextView.class);
    target.mSearchNoDataLayout = Utils.findRequiredViewAsType(source, R.id.Av, "field 'mSearchNoDataLayout'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.Pw, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mDeviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.ju, "field 'mDeviceRecyclerView'", RecyclerView.class);
    // itemTeachTv and itemAddTv both lead to onAddTvClicked, which receives the clicked view as
    // its argument.
    view = Utils.findRequiredView(source, R.id.fi, "field 'itemTeachTv' and method 'onAddTvClicked'");
    target.itemTeachTv = Utils.castView(view, R.id.fi, "field 'itemTeachTv'", TextView.class);
    // The itemTeachTv view is stored in view_addTv7206 for unbind.
    view_addTv7206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddTvClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Me, "field 'itemAddTv' and method 'onAddTvClicked'");
    target.itemAddTv = Utils.castView(view, R.id.Me, "field 'itemAddTv'", TextView.class);
    view_addTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddTvClicked(p0);
      }
    });
    target.itemAdIv = Utils.findRequiredViewAsType(source, R.id.Je, "field 'itemAdIv'", ImageView.class);
    target.mEmptyListContainer = Utils.findRequiredViewAsType(source, R.id.eb, "field 'mEmptyListContainer'", RelativeLayout.class);
    target.mListContainer = Utils.findRequiredViewAsType(source, R.id.ck, "field 'mListContainer'", LinearLayout.class);
    // This view gets no fragment field; it is looked up only to attach onCancelPromptClicked,
    // which takes no argument.
    view = Utils.findRequiredView(source, R.id.T1, "method 'onCancelPromptClicked'");
    view_cancelPrompt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelPromptClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceListFragmentV2 target = this.target;
    // Fails on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the fragment no longer holds references to the bound views.
    target.mNetworkTitleLl = null;
    target.mNetworkTipTv = null;
    target.mSearchDeviceLl = null;
    target.mSearchDevicesEt = null;
    target.mClearInputIv = null;
    target.mCancelSearchTv = null;
    target.mSearchNoDataTv = null;
    target.mSearchNoDataLayout = null;
    target.mRefreshLayout = null;
    target.mDeviceRecyclerView = null;
    target.itemTeachTv = null;
    target.itemAddTv = null;
    target.itemAdIv = null;
    target.mEmptyListContainer = null;
    target.mListContainer = null;

    // Removing the listeners drops the anonymous classes that reference the target.
    view_clearInput.setOnClickListener(null);
    view_clearInput = null;
    view_cancelSearch.setOnClickListener(null);
    view_cancelSearch = null;
    view_addTv7206.setOnClickListener(null);
    view_addTv7206 = null;
    view_addTv.setOnClickListener(null);
    view_addTv = null;
    view_cancelPrompt.setOnClickListener(null);
    view_cancelPrompt = null;
  }
}
