/*
 * Binds the views of OfficialAccountRechargeActivity's layout into that activity's fields and
 * wires two click handlers, then undoes all of it in unbind. The constructor looks up each view by
 * id under the given source view, so every listed id must exist in the inflated layout. The two
 * clickable views are also kept in this object's own fields, because unbind needs them to clear
 * their listeners after it has nulled the activity's fields. After unbind, target is null and a
 * second call throws.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.HorizontalProgressBar;
import com.bravora.modulemain.R;

public class OfficialAccountRechargeActivity_ViewBinding implements Unbinder {
  private OfficialAccountRechargeActivity target;

  /**
   * Kept apart from target.mBack so unbind can still reach the view to remove its listener after
   * the activity's field is nulled.
   */
  private View backView;

  private View reloadView;

  @UiThread
  public OfficialAccountRechargeActivity_ViewBinding(final OfficialAccountRechargeActivity target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; findRequiredView throws an
    // IllegalStateException naming this description if the id is absent.
    view = Utils.findRequiredView(source, R.id.W0, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.W0, "field 'mBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.Y3, "field 'mCommonTitleTv'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.Ts, "field 'mProgress'", ProgressBar.class);
    target.mLayoutLoad = Utils.findRequiredViewAsType(source, R.id.oj, "field 'mLayoutLoad'", LinearLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.ho, "field 'mWebView'", WebView.class);
    target.mErrorPageLl = Utils.findRequiredViewAsType(source, R.id.JB, "field 'mErrorPageLl'", LinearLayout.class);
    target.mErrorDesTv = Utils.findRequiredViewAsType(source, R.id.mb, "field 'mErrorDesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.uu, "field 'mReloadTv' and method 'onClickReload'");
    target.mReloadTv = Utils.castView(view, R.id.uu, "field 'mReloadTv'", TextView.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the back handler, this one passes the clicked view through to the activity.
        target.onClickReload(v);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.Gd, "field 'mProgressBar'", HorizontalProgressBar.class);
    target.mTitleLine = Utils.findRequiredView(source, R.id.J3, "field 'mTitleLine'");
    target.mCommonTitleBgFl = Utils.findRequiredViewAsType(source, R.id.I3, "field 'mCommonTitleBgFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialAccountRechargeActivity target = this.target;
    // Guards against a second unbind, which would otherwise pass silently while the listeners
    // below were already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mCommonTitleTv = null;
    target.mProgress = null;
    target.mLayoutLoad = null;
    target.mWebView = null;
    target.mErrorPageLl = null;
    target.mErrorDesTv = null;
    target.mReloadTv = null;
    target.mProgressBar = null;
    target.mTitleLine = null;
    target.mCommonTitleBgFl = null;

    // Listeners are detached last, so the views no longer hold anonymous listeners that capture
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
