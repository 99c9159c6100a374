/*
 * Wires an AddCommonDeviceV4Activity to its inflated layout. The constructor finds each required
 * view under the source root, casts it and stores it in the activity's fields. It also attaches
 * debounced click listeners that forward taps on the not-found text and the input button to the
 * activity. unbind reverses this by clearing every field and both listeners, and it may run only
 * once per binding.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class AddCommonDeviceV4Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind call is detected.
   */
  private AddCommonDeviceV4Activity target;

  /**
   * Kept so unbind can detach the click listener from the not-found view after the activity's own
   * field is cleared.
   */
  private View notFoundView;

  private View inputBtnView;

  @UiThread
  public AddCommonDeviceV4Activity_ViewBinding(final AddCommonDeviceV4Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of another type, so the
    // layout and the field types must stay in step.
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mAddDeviceTv = Utils.findRequiredViewAsType(source, R.id.add_device_tv, "field 'mAddDeviceTv'", TextView.class);
    target.mLoadingIv = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'mLoadingIv'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'mSearchIv'", ImageView.class);
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'mListLayout'", LinearLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTipTv = Utils.findRequiredViewAsType(source, R.id.error_tip_tv, "field 'mErrorTipTv'", TextView.class);
    target.mSearchingTv = Utils.findRequiredViewAsType(source, R.id.searching_tv, "field 'mSearchingTv'", TextView.class);
    // Looked up as a plain View first because it serves both a field and a click handler; the
    // description names both uses so a missing view reports each.
    view = Utils.findRequiredView(source, R.id.not_found_tv, "field 'mNotFoundTv' and method 'onNotFoundClicked'");
    target.mNotFoundTv = Utils.castView(view, R.id.not_found_tv, "field 'mNotFoundTv'", TextView.class);
    notFoundView = view;
    // DebouncingOnClickListener drops taps that arrive while an earlier click is still being
    // handled, so a rapid double tap calls onNotFoundClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotFoundClicked();
      }
    });
    target.mHandInputTv = Utils.findRequiredViewAsType(source, R.id.hand_input_tv, "field 'mHandInputTv'", TextView.class);
    target.mInputRv = Utils.findRequiredViewAsType(source, R.id.input_rv, "field 'mInputRv'", JARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.input_btn, "field 'mInputBtn' and method 'onInputClicked'");
    target.mInputBtn = Utils.castView(view, R.id.input_btn, "field 'mInputBtn'", TextView.class);
    inputBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputClicked();
      }
    });
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'mRootLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCommonDeviceV4Activity target = this.target;
    // A second unbind fails fast here instead of clearing an already released binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mAddDeviceTv = null;
    target.mLoadingIv = null;
    target.mRecyclerView = null;
    target.mSearchIv = null;
    target.mListLayout = null;
    target.mErrorLayout = null;
    target.mErrorTipTv = null;
    target.mSearchingTv = null;
    target.mNotFoundTv = null;
    target.mHandInputTv = null;
    target.mInputRv = null;
    target.mInputBtn = null;
    target.mRootLl = null;

    // Detaching the listeners drops the references the anonymous listener classes hold to the
    // activity through target.
    notFoundView.setOnClickListener(null);
    notFoundView = null;
    inputBtnView.setOnClickListener(null);
    inputBtnView = null;
  }
}
