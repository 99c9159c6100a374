/*
 * Connects the V3 discovery activity to its views and wires five clickable views to its handlers.
 * The constructor finds each view by id in the root, stores it in the activity and, for clickable
 * ones, keeps the view here as well so unbind can detach its listener. Two buttons call
 * clickNotFound and two text views call clickHand, so each of those handlers is reached from two
 * views; clickRetry has one. unbind clears every field and listener and may run only once.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.Button;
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

public class AddCommonDeviceV3Activity_ViewBinding implements Unbinder {
  private AddCommonDeviceV3Activity target;

  /**
   * Clickable views are held here as well as in the activity, because unbind nulls the activity's
   * fields first and still needs these to remove listeners.
   */
  private View errorQuestionBtnView;

  private View listQuestionBtnView;

  private View errorRetryBtnView;

  private View handTvView;

  private View errorHandTvView;

  @UiThread
  public AddCommonDeviceV3Activity_ViewBinding(final AddCommonDeviceV3Activity target,
      View source) {
    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mAddDeviceTv = Utils.findRequiredViewAsType(source, R.id.add_device_v2_tv, "field 'mAddDeviceTv'", TextView.class);
    target.mLoadingIv = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'mLoadingIv'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.device_list_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'mSearchIv'", ImageView.class);
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'mListLayout'", LinearLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTipTv = Utils.findRequiredViewAsType(source, R.id.tip_error_tv, "field 'mErrorTipTv'", TextView.class);
    // findRequiredView followed by castView is used instead of findRequiredViewAsType because the
    // raw view also needs a listener. The description names both field and method, so a missing
    // view reports both.
    view = Utils.findRequiredView(source, R.id.error_question_btn, "field 'mErrorQuestionBtn' and method 'clickNotFound'");
    target.mErrorQuestionBtn = Utils.castView(view, R.id.error_question_btn, "field 'mErrorQuestionBtn'", Button.class);
    errorQuestionBtnView = view;
    // The debouncing base class ignores rapid repeat clicks, then doClick passes the clicked view
    // to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNotFound(v);
      }
    });
    // Second route into clickNotFound; the handler receives v, so it can tell the two buttons
    // apart.
    view = Utils.findRequiredView(source, R.id.list_question_btn, "field 'mListQuestionBtn' and method 'clickNotFound'");
    target.mListQuestionBtn = Utils.castView(view, R.id.list_question_btn, "field 'mListQuestionBtn'", Button.class);
    listQuestionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNotFound(v);
      }
    });
    // clickRetry is reached only from this button, bound under id error_repeat_btn.
    view = Utils.findRequiredView(source, R.id.error_repeat_btn, "field 'mErrorRetryBtn' and method 'clickRetry'");
    target.mErrorRetryBtn = Utils.castView(view, R.id.error_repeat_btn, "field 'mErrorRetryBtn'", Button.class);
    errorRetryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRetry(v);
      }
    });
    target.mSearchingTv = Utils.findRequiredViewAsType(source, R.id.searching_hint_tv, "field 'mSearchingTv'", TextView.class);
    // First of the two views that call clickHand; the other is add_hand_tv2 below.
    view = Utils.findRequiredView(source, R.id.add_hand_tv, "field 'mHandTv' and method 'clickHand'");
    target.mHandTv = Utils.castView(view, R.id.add_hand_tv, "field 'mHandTv'", TextView.class);
    handTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHand(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_hand_tv2, "field 'mErrorHandTv' and method 'clickHand'");
    target.mErrorHandTv = Utils.castView(view, R.id.add_hand_tv2, "field 'mErrorHandTv'", TextView.class);
    errorHandTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHand(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCommonDeviceV3Activity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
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
    target.mErrorQuestionBtn = null;
    target.mListQuestionBtn = null;
    target.mErrorRetryBtn = null;
    target.mSearchingTv = null;
    target.mHandTv = null;
    target.mErrorHandTv = null;

    // Listeners are removed so the released views no longer call into the activity once unbind has
    // finished.
    errorQuestionBtnView.setOnClickListener(null);
    errorQuestionBtnView = null;
    listQuestionBtnView.setOnClickListener(null);
    listQuestionBtnView = null;
    errorRetryBtnView.setOnClickListener(null);
    errorRetryBtnView = null;
    handTvView.setOnClickListener(null);
    handTvView = null;
    errorHandTvView.setOnClickListener(null);
    errorHandTvView = null;
  }
}
