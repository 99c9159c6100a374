/*
 * Butter Knife binding for the one-key call fragment. The constructor finds each required view in
 * the inflated layout, stores it in the fragment's fields and wires four clickable views to their
 * handler methods through debouncing listeners. unbind reverses this by nulling the fields and
 * detaching the listeners, and it works only once per binding.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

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

import com.bravora.modulemain.R;

public class X35OneKeyCallControlFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings are already gone.
   */
  private X35OneKeyCallControlFragment target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View viewHandUp;

  private View viewAnswer;

  private View viewGoPreview;

  private View viewTalkHandUp;

  @UiThread
  public X35OneKeyCallControlFragment_ViewBinding(final X35OneKeyCallControlFragment target,
      View source) {
    this.target = target;

    // Reused for each view that also gets a click listener. The required lookups throw if an id is
    // absent from the layout.
    View view;
    target.mCallingTv = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'mCallingTv'", TextView.class);
    target.mCallingIv = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'mCallingIv'", ImageView.class);
    target.mHandUpLl = Utils.findRequiredViewAsType(source, R.id.ll_handup_call, "field 'mHandUpLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_handup_call, "field 'mHandUpIv' and method 'onHandUpClicked'");
    target.mHandUpIv = Utils.castView(view, R.id.iv_handup_call, "field 'mHandUpIv'", ImageView.class);
    viewHandUp = view;
    // Debouncing drops rapid repeat taps before they reach the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandUpClicked(v);
      }
    });
    target.mHandUpTv = Utils.findRequiredViewAsType(source, R.id.tv_handup_call, "field 'mHandUpTv'", TextView.class);
    target.mAnswerLl = Utils.findRequiredViewAsType(source, R.id.ll_answer_call, "field 'mAnswerLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_answer_call, "field 'mAnswerIv' and method 'onAnswerClicked'");
    target.mAnswerIv = Utils.castView(view, R.id.iv_answer_call, "field 'mAnswerIv'", ImageView.class);
    viewAnswer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAnswerClicked(v);
      }
    });
    target.mAnswerTv = Utils.findRequiredViewAsType(source, R.id.tv_answer_call, "field 'mAnswerTv'", TextView.class);
    target.mTalkHandUpFl = Utils.findRequiredViewAsType(source, R.id.fl_talk_handup, "field 'mTalkHandUpFl'", FrameLayout.class);
    target.mTalkWaveIv = Utils.findRequiredViewAsType(source, R.id.iv_talk_wave, "field 'mTalkWaveIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_preview, "field 'mGoPreviewTv' and method 'onGoPreviewClicked'");
    target.mGoPreviewTv = Utils.castView(view, R.id.tv_go_preview, "field 'mGoPreviewTv'", TextView.class);
    viewGoPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoPreviewClicked(v);
      }
    });
    // The talk hang-up view is bound only for its click and has no field in the fragment.
    view = Utils.findRequiredView(source, R.id.iv_talk_handup, "method 'onTalkHandUpClicked'");
    viewTalkHandUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTalkHandUpClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35OneKeyCallControlFragment target = this.target;
    // A second unbind fails at once instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCallingTv = null;
    target.mCallingIv = null;
    target.mHandUpLl = null;
    target.mHandUpIv = null;
    target.mHandUpTv = null;
    target.mAnswerLl = null;
    target.mAnswerIv = null;
    target.mAnswerTv = null;
    target.mTalkHandUpFl = null;
    target.mTalkWaveIv = null;
    target.mGoPreviewTv = null;

    // Removing the listeners stops the views from holding on to the fragment.
    viewHandUp.setOnClickListener(null);
    viewHandUp = null;
    viewAnswer.setOnClickListener(null);
    viewAnswer = null;
    viewGoPreview.setOnClickListener(null);
    viewGoPreview = null;
    viewTalkHandUp.setOnClickListener(null);
    viewTalkHandUp = null;
  }
}
