/*
 * Connects DemoCenterFragment2 to its views. The constructor looks up the recycler and the swipe
 * layout by id in the source view and assigns them to the fragment, and it throws if a view is
 * missing or has the wrong type. unbind sets both fields back to null and throws if it is called a
 * second time.
 */
package com.bravora.modulemain.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DemoCenterFragment2_ViewBinding implements Unbinder {
  private DemoCenterFragment2 target;

  @UiThread
  public DemoCenterFragment2_ViewBinding(DemoCenterFragment2 target, View source) {
    this.target = target;

    target.mDemoRecycler = Utils.findRequiredViewAsType(source, R.id.demo_recycler, "field 'mDemoRecycler'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DemoCenterFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDemoRecycler = null;
    target.mSwipeRefreshLayout = null;
  }
}
