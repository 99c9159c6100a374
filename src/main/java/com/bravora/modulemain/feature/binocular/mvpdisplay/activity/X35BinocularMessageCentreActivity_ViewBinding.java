/*
 * Attaches the message centre activity's view fields and click handlers to its inflated layout,
 * and detaches them on unbind. The constructor fills each field with a required lookup, which
 * throws an exception naming the field when a view is absent or of the wrong type. For six
 * clickable views it wraps the target's handler in a debounced listener. Those six views are also
 * kept in fields of this class so unbind can clear their listeners; unbind nulls every field it
 * set and may run only once.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravora.commonutils.weight.BatteryView;
import com.bravora.modulemain.R;

public class X35BinocularMessageCentreActivity_ViewBinding implements Unbinder {
  private X35BinocularMessageCentreActivity target;

  /**
   * Each viewNNNN field keeps one clicked view so unbind can remove its listener even after the
   * matching target field is nulled; view2814 has no target field at all.
   */
  private View view2735;

  private View view2736;

  private View view2757;

  private View view2764;

  private View view2758;

  private View view2814;

  @UiThread
  public X35BinocularMessageCentreActivity_ViewBinding(final X35BinocularMessageCentreActivity target,
      View source) {
    this.target = target;

    View view;
    // Finds the view and casts it in one step; the quoted text only serves the error message if
    // the lookup fails.
    target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.Ly, "field 'mTitleFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.ez, "field 'mTitleTv'", TextView.class);
    // Where a view is both a field and a click source, one findRequiredView result is reused by
    // castView and by the listener, and the description names both bindings so a failure shows
    // which one broke.
    view = Utils.findRequiredView(source, R.id.cz, "field 'mTitleSettingsIv' and method 'onSettingClicked'");
    target.mTitleSettingsIv = Utils.castView(view, R.id.cz, "field 'mTitleSettingsIv'", ImageView.class);
    view2735 = view;
    // The debouncing wrapper filters rapid repeated taps before doClick reaches the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onSettingClicked takes no argument, so the clicked view is dropped here, while the other
        // handlers receive it.
        target.onSettingClicked();
      }
    });
    target.mDateLl = Utils.findRequiredViewAsType(source, R.id.f5, "field 'mDateLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pk, "field 'mLiveViewCl' and method 'onLiveClicked'");
    target.mLiveViewCl = Utils.castView(view, R.id.pk, "field 'mLiveViewCl'", ConstraintLayout.class);
    view2736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLiveClicked(p0);
      }
    });
    target.mBatteryLl = Utils.findRequiredViewAsType(source, R.id.a1, "field 'mBatteryLl'", LinearLayout.class);
    target.mBatteryBv = Utils.findRequiredViewAsType(source, R.id.Z0, "field 'mBatteryBv'", BatteryView.class);
    target.mBatteryTv = Utils.findRequiredViewAsType(source, R.id.b1, "field 'mBatteryTv'", TextView.class);
    target.mMessageListLl = Utils.findRequiredViewAsType(source, R.id.ym, "field 'mMessageListLl'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.tn, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.vn, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.rn, "field 'mDateTv'", TextView.class);
    target.mNoAlertMessageLl = Utils.findRequiredViewAsType(source, R.id.Nn, "field 'mNoAlertMessageLl'", LinearLayout.class);
    target.mNoAlertMessageIv = Utils.findRequiredViewAsType(source, R.id.Ln, "field 'mNoAlertMessageIv'", ImageView.class);
    target.mNoAlertMessageTv = Utils.findRequiredViewAsType(source, R.id.On, "field 'mNoAlertMessageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tc, "field 'mGotoBuyTv' and method 'clickGotoBuy'");
    target.mGotoBuyTv = Utils.castView(view, R.id.tc, "field 'mGotoBuyTv'", TextView.class);
    view2757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGotoBuy(p0);
      }
    });
    target.mMsgNumTv = Utils.findRequiredViewAsType(source, R.id.sn, "field 'mMsgNumTv'", TextView.class);
    target.mTimezoneDiffIv = Utils.findRequiredViewAsType(source, R.id.wn, "field 'mTimezoneDiffIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.Fn, "field 'mNewsTv' and method 'clickNews'");
    target.mNewsTv = Utils.castView(view, R.id.Fn, "field 'mNewsTv'", TextView.class);
    view2764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNews(p0);
      }
    });
    // Bound without a cast, so this field stays a plain View.
    target.mListHolderLayout = Utils.findRequiredView(source, R.id.gk, "field 'mListHolderLayout'");
    view = Utils.findRequiredView(source, R.id.p0, "field 'mMessageSelectTypeBinocularFilterLl' and method 'onClickAlertMessageFilter'");
    target.mMessageSelectTypeBinocularFilterLl = Utils.castView(view, R.id.p0, "field 'mMessageSelectTypeBinocularFilterLl'", LinearLayout.class);
    view2758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlertMessageFilter(p0);
      }
    });
    target.mMessageSelectTypeBinocularTv = Utils.findRequiredViewAsType(source, R.id.q0, "field 'mMessageSelectTypeBinocularTv'", TextView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.p5, "field 'mDescTv'", TextView.class);
    target.mDescIv = Utils.findRequiredViewAsType(source, R.id.o5, "field 'mDescIv'", ImageView.class);
    // This view is bound only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.Jy, "method 'onBackClicked'");
    view2814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35BinocularMessageCentreActivity target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor filled, so the activity keeps no view references after
    // unbind.
    target.mTitleFl = null;
    target.mTitleTv = null;
    target.mTitleSettingsIv = null;
    target.mDateLl = null;
    target.mLiveViewCl = null;
    target.mBatteryLl = null;
    target.mBatteryBv = null;
    target.mBatteryTv = null;
    target.mMessageListLl = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mDateTv = null;
    target.mNoAlertMessageLl = null;
    target.mNoAlertMessageIv = null;
    target.mNoAlertMessageTv = null;
    target.mGotoBuyTv = null;
    target.mMsgNumTv = null;
    target.mTimezoneDiffIv = null;
    target.mNewsTv = null;
    target.mListHolderLayout = null;
    target.mMessageSelectTypeBinocularFilterLl = null;
    target.mMessageSelectTypeBinocularTv = null;
    target.mDescTv = null;
    target.mDescIv = null;

    // Listeners are removed through the views stored here, because the target's own fields were
    // nulled above and view2814 never had one.
    view2735.setOnClickListener(null);
    view2735 = null;
    view2736.setOnClickListener(null);
    view2736 = null;
    view2757.setOnClickListener(null);
    view2757 = null;
    view2764.setOnClickListener(null);
    view2764 = null;
    view2758.setOnClickListener(null);
    view2758 = null;
    view2814.setOnClickListener(null);
    view2814 = null;
  }
}
