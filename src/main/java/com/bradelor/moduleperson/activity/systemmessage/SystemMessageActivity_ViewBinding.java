/*
 * Wires the views in a SystemMessageActivity's layout into its fields and sends clicks on three of
 * those views to its handler methods. The constructor looks up each view in source by id and fails
 * if one is missing or has the wrong type. It also keeps the three clickable views so unbind can
 * detach their listeners later. unbind undoes the whole wiring and may run only once, since a
 * second call throws.
 */
package com.bradelor.moduleperson.activity.systemmessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class SystemMessageActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, whose guard relies on this being null after the
   * first call.
   */
  private SystemMessageActivity target;

  /**
   * Held only so unbind can remove this view's click listener; the two fields below serve the same
   * purpose.
   */
  private View loadingAgainView;

  private View personalPushView;

  private View noticeMessageView;

  @UiThread
  public SystemMessageActivity_ViewBinding(SystemMessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view is not the given
    // class; the quoted text names the field in that error.
    target.systemMsgRecyclerview = Utils.findRequiredViewAsType(source, R.id.A9, "field 'systemMsgRecyclerview'", RecyclerView.class);
    target.systemMsgRefresh = Utils.findRequiredViewAsType(source, R.id.B9, "field 'systemMsgRefresh'", SwipeRefreshLayout.class);
    target.noMessageLl = Utils.findRequiredViewAsType(source, R.id.o7, "field 'noMessageLl'", LinearLayout.class);
    target.noMessageIv = Utils.findRequiredViewAsType(source, R.id.n7, "field 'noMessageIv'", ImageView.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.m7, "field 'noDataTv'", TextView.class);
    target.offlineLl = Utils.findRequiredViewAsType(source, R.id.x7, "field 'offlineLl'", LinearLayout.class);
    target.offlineIv = Utils.findRequiredViewAsType(source, R.id.w7, "field 'offlineIv'", ImageView.class);
    target.offlineTipsTv = Utils.findRequiredViewAsType(source, R.id.y7, "field 'offlineTipsTv'", TextView.class);
    // One lookup serves both the field cast below and the click listener, so the field and the
    // handler always refer to the same view.
    view = Utils.findRequiredView(source, R.id.s6, "field 'loadingAgainTv' and method 'onClickLoadAgain'");
    target.loadingAgainTv = Utils.castView(view, R.id.s6, "field 'loadingAgainTv'", TextView.class);
    loadingAgainView = view;
    // DebouncingOnClickListener filters repeated clicks that arrive in quick succession, so rapid
    // taps reach onClickLoadAgain only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickLoadAgain();
      }
    });
    view = Utils.findRequiredView(source, R.id.d8, "field 'personalPushLl' and method 'onClickPersonalPush'");
    target.personalPushLl = Utils.castView(view, R.id.d8, "field 'personalPushLl'", LinearLayout.class);
    personalPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickPersonalPush();
      }
    });
    target.systemMsgType = Utils.findRequiredViewAsType(source, R.id.z9, "field 'systemMsgType'", LinearLayout.class);
    target.personalPushTv = Utils.findRequiredViewAsType(source, R.id.e8, "field 'personalPushTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.p7, "field 'noticeMessageLl' and method 'onClickNoticeMessage'");
    target.noticeMessageLl = Utils.castView(view, R.id.p7, "field 'noticeMessageLl'", LinearLayout.class);
    noticeMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickNoticeMessage();
      }
    });
    target.noticeMessageTv = Utils.findRequiredViewAsType(source, R.id.q7, "field 'noticeMessageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMessageActivity target = this.target;
    // A repeated unbind finds target already null and throws instead of clearing everything a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even a later call that overlaps this one trips the guard
    // above.
    this.target = null;

    // Nulling these fields drops the activity's references to the layout's views.
    target.systemMsgRecyclerview = null;
    target.systemMsgRefresh = null;
    target.noMessageLl = null;
    target.noMessageIv = null;
    target.noDataTv = null;
    target.offlineLl = null;
    target.offlineIv = null;
    target.offlineTipsTv = null;
    target.loadingAgainTv = null;
    target.personalPushLl = null;
    target.systemMsgType = null;
    target.personalPushTv = null;
    target.noticeMessageLl = null;
    target.noticeMessageTv = null;

    // Each anonymous listener reaches the activity through target, so detaching the listeners ends
    // that link as well.
    loadingAgainView.setOnClickListener(null);
    loadingAgainView = null;
    personalPushView.setOnClickListener(null);
    personalPushView = null;
    noticeMessageView.setOnClickListener(null);
    noticeMessageView = null;
  }
}
