/*
 * Connects an X35LensLinkageDeviceLiveControlFragment to the views of its layout through the
 * Butterknife Unbinder contract. The constructor looks up each required id in source, stores the
 * typed view in the matching target field, and attaches click or touch listeners that forward to
 * target methods. The fragment's handlers can therefore fire only after this binding has been
 * built. Views that carry listeners are also kept in private fields here, because unbind must
 * detach those listeners after it has cleared the target fields. The constructor runs once and
 * unbind once afterwards; a second unbind throws.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;

public class X35LensLinkageDeviceLiveControlFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first by unbind; null is the marker that the bindings were
   * already cleared.
   */
  private X35LensLinkageDeviceLiveControlFragment target;

  /**
   * Kept so unbind can detach listeners after the target fields are nulled; each holds the same
   * view as a target field, except the last two.
   */
  private View closePTZProView;

  private View openPTZProView;

  private View ptzProZoomAddView;

  private View ptzProZoomSubView;

  private View ptzProFocusAddView;

  private View ptzProFocusSubView;

  private View talkView;

  private View ptzShowView;

  private View ptzHideView;

  private View talkHandUpView;

  private View playBackView;

  private View fastSetCallView;

  private View fastSettingView;

  /**
   * Must run on the main thread. Every lookup is required: Butterknife's Utils throws an
   * IllegalStateException quoting the description string if an id is missing under source or, for
   * typed lookups, if the view is not the expected class, leaving target with only the fields set
   * so far.
   */
  @UiThread
  public X35LensLinkageDeviceLiveControlFragment_ViewBinding(
      final X35LensLinkageDeviceLiveControlFragment target, View source) {
    this.target = target;

    View view;
    target.mDisplayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.U8, "field 'mDisplayLiveControlFl'", FrameLayout.class);
    target.mDisplayFunctionControlTopRv = Utils.findRequiredViewAsType(source, R.id.r8, "field 'mDisplayFunctionControlTopRv'", RecyclerView.class);
    target.mDisplayPTZControlSensor = Utils.findRequiredViewAsType(source, R.id.M9, "field 'mDisplayPTZControlSensor'", X35JARemoteSensor.class);
    target.mZoomFocusLayout = Utils.findRequiredViewAsType(source, R.id.wj, "field 'mZoomFocusLayout'", ConstraintLayout.class);
    target.mPresetLayout = Utils.findRequiredViewAsType(source, R.id.qj, "field 'mPresetLayout'", ConstraintLayout.class);
    // Looked up untyped first so the same view can be cast and checked as a Button, stored in
    // closePTZProView, and then given its listener.
    view = Utils.findRequiredView(source, R.id.rt, "field 'mClosePTZProBtn' and method 'hidePTZProView'");
    target.mClosePTZProBtn = Utils.castView(view, R.id.rt, "field 'mClosePTZProBtn'", Button.class);
    closePTZProView = view;
    // DebouncingOnClickListener ignores clicks, on this or any other debounced view, until the
    // re-enable it posts after a click has run, so a fast double tap calls hidePTZProView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hidePTZProView();
      }
    });
    view = Utils.findRequiredView(source, R.id.wt, "field 'mOpenPTZProIv' and method 'showPTZProView'");
    target.mOpenPTZProIv = Utils.castView(view, R.id.wt, "field 'mOpenPTZProIv'", ImageView.class);
    openPTZProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPTZProView();
      }
    });
    // Zoom and focus use a touch listener instead of a click, so onPTZAdjustTouch sees every
    // MotionEvent, press and release alike; all four buttons share that handler, and the v
    // argument is what tells them apart.
    view = Utils.findRequiredView(source, R.id.yt, "field 'mPtzProZoomAddBtn' and method 'onPTZAdjustTouch'");
    target.mPtzProZoomAddBtn = Utils.castView(view, R.id.yt, "field 'mPtzProZoomAddBtn'", Button.class);
    ptzProZoomAddView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // When this returns true the event is consumed and the Button's own onTouchEvent, with its
        // press and click handling, is skipped.
        return target.onPTZAdjustTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.zt, "field 'mPtzProZoomSubBtn' and method 'onPTZAdjustTouch'");
    target.mPtzProZoomSubBtn = Utils.castView(view, R.id.zt, "field 'mPtzProZoomSubBtn'", Button.class);
    ptzProZoomSubView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onPTZAdjustTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.st, "field 'mPtzProFocusAddBtn' and method 'onPTZAdjustTouch'");
    target.mPtzProFocusAddBtn = Utils.castView(view, R.id.st, "field 'mPtzProFocusAddBtn'", Button.class);
    ptzProFocusAddView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onPTZAdjustTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.tt, "field 'mPtzProFocusSubBtn' and method 'onPTZAdjustTouch'");
    target.mPtzProFocusSubBtn = Utils.castView(view, R.id.tt, "field 'mPtzProFocusSubBtn'", Button.class);
    ptzProFocusSubView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onPTZAdjustTouch(v, event);
      }
    });
    target.mPtzProPresetEdit = Utils.findRequiredViewAsType(source, R.id.xt, "field 'mPtzProPresetEdit'", EditText.class);
    target.mLayoutFocusInfo = Utils.findRequiredViewAsType(source, R.id.nj, "field 'mLayoutFocusInfo'", TextView.class);
    target.mLayoutPresetTitle = Utils.findRequiredViewAsType(source, R.id.rj, "field 'mLayoutPresetTitle'", TextView.class);
    target.mDisplayFunctionControlBottomRv = Utils.findRequiredViewAsType(source, R.id.n8, "field 'mDisplayFunctionControlBottomRv'", RecyclerView.class);
    target.mTalkTipsTv = Utils.findRequiredViewAsType(source, R.id.tx, "field 'mTalkTipsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qx, "field 'mTalkIv', method 'onTalkClicked', and method 'onTouch'");
    target.mTalkIv = Utils.castView(view, R.id.qx, "field 'mTalkIv'", ImageView.class);
    talkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTalkClicked(v);
      }
    });
    // Android calls this touch listener before the view's onTouchEvent, where taps are recognized,
    // so onTalkClicked runs only when target.onTouch returns false for the tap's events.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    target.mTalkWaveIv = Utils.findRequiredViewAsType(source, R.id.wx, "field 'mTalkWaveIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.jw, "field 'mPtzShowIv' and method 'onShowPTZClicked'");
    target.mPtzShowIv = Utils.castView(view, R.id.jw, "field 'mPtzShowIv'", ImageView.class);
    ptzShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowPTZClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ud, "field 'mPtzHideIv' and method 'onHidePTZClicked'");
    target.mPtzHideIv = Utils.castView(view, R.id.ud, "field 'mPtzHideIv'", ImageView.class);
    ptzHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHidePTZClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ox, "field 'mTalkHandUpLl' and method 'onHandUpClicked'");
    target.mTalkHandUpLl = Utils.castView(view, R.id.ox, "field 'mTalkHandUpLl'", LinearLayout.class);
    talkHandUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandUpClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.c9, "field 'mPlayBackLl' and method 'onPlayBackClicked'");
    target.mPlayBackLl = Utils.castView(view, R.id.c9, "field 'mPlayBackLl'", LinearLayout.class);
    playBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayBackClicked(v);
      }
    });
    target.mPlayBackIv = Utils.findRequiredViewAsType(source, R.id.b9, "field 'mPlayBackIv'", ImageView.class);
    // Bound as a plain View with no class check, so any view type under this id is accepted.
    target.mLayoutCurtain = Utils.findRequiredView(source, R.id.Gq, "field 'mLayoutCurtain'");
    target.ruleView = Utils.findRequiredViewAsType(source, R.id.pB, "field 'ruleView'", RuleView.class);
    target.mRuleViewText = Utils.findRequiredViewAsType(source, R.id.qB, "field 'mRuleViewText'", TextView.class);
    target.mRuleViewLayout = Utils.findRequiredViewAsType(source, R.id.Pu, "field 'mRuleViewLayout'", ConstraintLayout.class);
    target.mCloudExpireContentTv = Utils.findRequiredViewAsType(source, R.id.L2, "field 'mCloudExpireContentTv'", TextView.class);
    // Bound only for its click listener: the description names a method but no field, and target
    // receives no reference to this view.
    view = Utils.findRequiredView(source, R.id.B1, "method 'onClickPtzProFastSetCall'");
    fastSetCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike most handlers here, this one takes no argument, so the clicked view is not passed
        // through.
        target.onClickPtzProFastSetCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.C1, "method 'onClickPtzProPresetFastSetting'");
    fastSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPtzProPresetFastSetting();
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version. Copying target to a local and nulling
   * the field before anything else makes a second call throw IllegalStateException at once,
   * instead of failing later on the already-nulled listener fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    X35LensLinkageDeviceLiveControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's references to views that otherwise stay reachable
    // from target after the view hierarchy is gone.
    target.mDisplayLiveControlFl = null;
    target.mDisplayFunctionControlTopRv = null;
    target.mDisplayPTZControlSensor = null;
    target.mZoomFocusLayout = null;
    target.mPresetLayout = null;
    target.mClosePTZProBtn = null;
    target.mOpenPTZProIv = null;
    target.mPtzProZoomAddBtn = null;
    target.mPtzProZoomSubBtn = null;
    target.mPtzProFocusAddBtn = null;
    target.mPtzProFocusSubBtn = null;
    target.mPtzProPresetEdit = null;
    target.mLayoutFocusInfo = null;
    target.mLayoutPresetTitle = null;
    target.mDisplayFunctionControlBottomRv = null;
    target.mTalkTipsTv = null;
    target.mTalkIv = null;
    target.mTalkWaveIv = null;
    target.mPtzShowIv = null;
    target.mPtzHideIv = null;
    target.mTalkHandUpLl = null;
    target.mPlayBackLl = null;
    target.mPlayBackIv = null;
    target.mLayoutCurtain = null;
    target.ruleView = null;
    target.mRuleViewText = null;
    target.mRuleViewLayout = null;
    target.mCloudExpireContentTv = null;

    // Each anonymous listener holds target, so detaching them stops the views from keeping the
    // fragment reachable.
    closePTZProView.setOnClickListener(null);
    closePTZProView = null;
    openPTZProView.setOnClickListener(null);
    openPTZProView = null;
    ptzProZoomAddView.setOnTouchListener(null);
    ptzProZoomAddView = null;
    ptzProZoomSubView.setOnTouchListener(null);
    ptzProZoomSubView = null;
    ptzProFocusAddView.setOnTouchListener(null);
    ptzProFocusAddView = null;
    ptzProFocusSubView.setOnTouchListener(null);
    ptzProFocusSubView = null;
    // Both listeners set on this view in the constructor are removed.
    talkView.setOnClickListener(null);
    talkView.setOnTouchListener(null);
    talkView = null;
    ptzShowView.setOnClickListener(null);
    ptzShowView = null;
    ptzHideView.setOnClickListener(null);
    ptzHideView = null;
    talkHandUpView.setOnClickListener(null);
    talkHandUpView = null;
    playBackView.setOnClickListener(null);
    playBackView = null;
    // These two views have no target field, so the binding's fields are the only route to detach
    // their listeners.
    fastSetCallView.setOnClickListener(null);
    fastSetCallView = null;
    fastSettingView.setOnClickListener(null);
    fastSettingView = null;
  }
}
