/*
 * Binds the views of the integration-device add screen to fields of an
 * AddIntegrationDeviceActivity and wires the bottom item, help and retry-scan texts to its click
 * methods. The constructor lets the parent binding run first, and each required lookup throws if
 * the layout lacks that view. unbind reverses the work: it clears the fields, detaches the three
 * listeners and then lets the parent clear its own bindings.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddIntegrationDeviceActivity_ViewBinding extends AddCommonDeviceActivity_ViewBinding {
  /**
   * Held until unbind; null means the bindings were already cleared.
   */
  private AddIntegrationDeviceActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View viewBottomItem;

  private View viewHelp;

  private View viewRetryScan;

  @UiThread
  public AddIntegrationDeviceActivity_ViewBinding(final AddIntegrationDeviceActivity target,
      View source) {
    // The parent binds its inherited fields before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.R, "field 'mBottomLayout'", LinearLayout.class);
    // The view is found once and then cast, so the same instance serves as the field and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.S, "field 'mBottomLayoutItem' and method 'clickBottomItem'");
    target.mBottomLayoutItem = Utils.castView(view, R.id.S, "field 'mBottomLayoutItem'", TextView.class);
    viewBottomItem = view;
    // ButterKnife's debouncing listener ignores a click that comes too soon after another, so
    // rapid taps do not call clickBottomItem twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBottomItem(v);
      }
    });
    target.mMsgFlTip = Utils.findRequiredViewAsType(source, R.id.i5, "field 'mMsgFlTip'", LinearLayout.class);
    target.mMsgFlTipTv = Utils.findRequiredViewAsType(source, R.id.j5, "field 'mMsgFlTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.h5, "field 'mMsgFlHelpTv' and method 'clickHelp'");
    target.mMsgFlHelpTv = Utils.castView(view, R.id.h5, "field 'mMsgFlHelpTv'", TextView.class);
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHelp(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.A7, "field 'mRetryScanTv' and method 'clickRetryScan'");
    target.mRetryScanTv = Utils.castView(view, R.id.A7, "field 'mRetryScanTv'", TextView.class);
    viewRetryScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRetryScan(v);
      }
    });
    target.mMsgFlFailed = Utils.findRequiredViewAsType(source, R.id.g5, "field 'mMsgFlFailed'", LinearLayout.class);
    target.mDividerLinear = Utils.findRequiredView(source, R.id.u2, "field 'mDividerLinear'");
  }

  @Override
  public void unbind() {
    AddIntegrationDeviceActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomLayout = null;
    target.mBottomLayoutItem = null;
    target.mMsgFlTip = null;
    target.mMsgFlTipTv = null;
    target.mMsgFlHelpTv = null;
    target.mRetryScanTv = null;
    target.mMsgFlFailed = null;
    target.mDividerLinear = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // classes.
    viewBottomItem.setOnClickListener(null);
    viewBottomItem = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewRetryScan.setOnClickListener(null);
    viewRetryScan = null;

    // The parent is cleared last, after this class has released its own fields.
    super.unbind();
  }
}
