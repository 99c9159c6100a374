/*
 * Binds the main list fragment's views and three click handlers to an inflated layout, and later
 * releases them. The constructor assigns each required view under source to a field of the target
 * fragment. It also wires clicks on the top bar, the add button and a network-warning close view
 * to fragment methods, keeping those three views in private fields. unbind nulls the fragment
 * fields, detaches those listeners, and throws if called again.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravora.modulemain.R;

public class X35MainListFragment_ViewBinding implements Unbinder {
  private X35MainListFragment target;

  /**
   * Kept so unbind can detach the listener without going through the fragment fields, which it
   * nulls first.
   */
  private View topBarView;

  private View addView;

  /**
   * The fragment has no field for this view, so this reference is the only handle unbind has on
   * it.
   */
  private View networkWarningCloseView;

  @UiThread
  public X35MainListFragment_ViewBinding(X35MainListFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field when the id is absent or the view's class does
    // not match, so a layout missing any of these views fails binding at once.
    target.mRootSrl = Utils.findRequiredViewAsType(source, R.id.Nu, "field 'mRootSrl'", SmartRefreshLayout.class);
    target.mContentCl = Utils.findRequiredViewAsType(source, R.id.n4, "field 'mContentCl'", CoordinatorLayout.class);
    // The app bar is both stored and clickable. It is fetched untyped so castView can check its
    // type while the same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.pz, "field 'mTopBarAbl' and method 'clickTopBar'");
    target.mTopBarAbl = Utils.castView(view, R.id.pz, "field 'mTopBarAbl'", AppBarLayout.class);
    topBarView = view;
    // Debounced: a click arriving before the listener re-enables itself is dropped, so clickTopBar
    // does not run twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTopBar(v);
      }
    });
    target.mTopBarCtl = Utils.findRequiredViewAsType(source, R.id.qz, "field 'mTopBarCtl'", CollapsingToolbarLayout.class);
    target.mTitleLl = Utils.findRequiredViewAsType(source, R.id.Vy, "field 'mTitleLl'", LinearLayout.class);
    target.mTopBarTl = Utils.findRequiredViewAsType(source, R.id.rz, "field 'mTopBarTl'", Toolbar.class);
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.gd, "field 'mHeadIv'", ImageView.class);
    target.mNetworkFl = Utils.findRequiredViewAsType(source, R.id.Bn, "field 'mNetworkFl'", FrameLayout.class);
    target.mServerStateFl = Utils.findRequiredViewAsType(source, R.id.Tv, "field 'mServerStateFl'", FrameLayout.class);
    target.mTabRg = Utils.findRequiredViewAsType(source, R.id.dx, "field 'mTabRg'", RadioGroup.class);
    target.mDevRb = Utils.findRequiredViewAsType(source, R.id.s5, "field 'mDevRb'", RadioButton.class);
    target.mGroupRb = Utils.findRequiredViewAsType(source, R.id.wc, "field 'mGroupRb'", RadioButton.class);
    target.mListVp2 = Utils.findRequiredViewAsType(source, R.id.mk, "field 'mListVp2'", ViewPager2.class);
    target.mTabIndicatorLl = Utils.findRequiredViewAsType(source, R.id.Zw, "field 'mTabIndicatorLl'", LinearLayout.class);
    target.mIndicatorLl = Utils.findRequiredViewAsType(source, R.id.ee, "field 'mIndicatorLl'", LinearLayout.class);
    // Plain View lookups, so any view class is accepted for these two ids.
    target.mLeftTabV = Utils.findRequiredView(source, R.id.Aj, "field 'mLeftTabV'");
    target.mRightTabV = Utils.findRequiredView(source, R.id.Iu, "field 'mRightTabV'");
    view = Utils.findRequiredView(source, R.id.l, "field 'mAddIb' and method 'clickAdd'");
    target.mAddIb = Utils.castView(view, R.id.l, "field 'mAddIb'", ImageButton.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAdd(v);
      }
    });
    target.mAdInteractContainerFl = Utils.findRequiredViewAsType(source, R.id.h, "field 'mAdInteractContainerFl'", FrameLayout.class);
    // Only the click is bound; clickNetworkWarningClose receives the view, but the fragment keeps
    // no field for it.
    view = Utils.findRequiredView(source, R.id.An, "method 'clickNetworkWarningClose'");
    networkWarningCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNetworkWarningClose(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35MainListFragment target = this.target;
    // A second call finds target already null and throws instead of running the release twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootSrl = null;
    target.mContentCl = null;
    target.mTopBarAbl = null;
    target.mTopBarCtl = null;
    target.mTitleLl = null;
    target.mTopBarTl = null;
    target.mHeadIv = null;
    target.mNetworkFl = null;
    target.mServerStateFl = null;
    target.mTabRg = null;
    target.mDevRb = null;
    target.mGroupRb = null;
    target.mListVp2 = null;
    target.mTabIndicatorLl = null;
    target.mIndicatorLl = null;
    target.mLeftTabV = null;
    target.mRightTabV = null;
    target.mAddIb = null;
    target.mAdInteractContainerFl = null;

    // Listeners are removed through the stored views, because the fragment fields were nulled
    // above. Each listener holds the fragment, so clearing them stops these views from keeping it
    // reachable.
    topBarView.setOnClickListener(null);
    topBarView = null;
    addView.setOnClickListener(null);
    addView = null;
    networkWarningCloseView.setOnClickListener(null);
    networkWarningCloseView = null;
  }
}
