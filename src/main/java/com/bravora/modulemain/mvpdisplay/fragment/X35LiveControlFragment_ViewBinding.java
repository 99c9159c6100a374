/*
 * Binds the live-control fragment's views and input handlers to an inflated layout, and later
 * releases them. The constructor looks up each required view under source and assigns it to a
 * field of the target fragment. For views that trigger behavior, it also installs a listener that
 * forwards to a fragment method, and keeps the view in a private field. unbind reverses this: it
 * nulls the fragment's fields and detaches each stored listener, and it may succeed only once per
 * instance. Both run on the UI thread, and the constructor must finish before unbind is called.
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

public class X35LiveControlFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the looked-up views; unbind sets this to null and uses that null to
   * detect a second call.
   */
  private X35LiveControlFragment target;

  /**
   * This and the following View fields keep each view that was given a listener, so unbind can
   * still reach it after the fragment's own fields are nulled.
   */
  private View closePtzProBtnView;

  private View openPtzProView;

  private View ptzProZoomAddView;

  private View ptzProZoomSubView;

  private View ptzProFocusAddView;

  private View ptzProFocusSubView;

  private View talkView;

  private View switchView;

  private View ptzShowView;

  private View ptzHideView;

  private View talkHandUpView;

  private View playBackView;

  /**
   * The fragment has no field for this view or the next one, so these references are the only way
   * unbind can detach their listeners.
   */
  private View ptzProFastSetCallView;

  private View ptzProPresetFastSettingView;

  @UiThread
  public X35LiveControlFragment_ViewBinding(X35LiveControlFragment target, View source) {
    // The anonymous listeners below capture the target parameter, not this field, so clearing the
    // field in unbind does not silence them; only detaching them there does.
    this.target = target;

    // Reused for each view that needs both a field assignment and a listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException, with the quoted description in its
    // message, when the id is missing from source or the view is not of the given class. A layout
    // lacking any of these views therefore fails here rather than at first use.
    target.mDisplayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.U8, "field 'mDisplayLiveControlFl'", FrameLayout.class);
    target.mDisplayFunctionControlTopRv = Utils.findRequiredViewAsType(source, R.id.r8, "field 'mDisplayFunctionControlTopRv'", RecyclerView.class);
    target.mDisplayPTZControlSensor = Utils.findRequiredViewAsType(source, R.id.M9, "field 'mDisplayPTZControlSensor'", X35JARemoteSensor.class);
    target.mZoomFocusLayout = Utils.findRequiredViewAsType(source, R.id.wj, "field 'mZoomFocusLayout'", ConstraintLayout.class);
    target.mPresetLayout = Utils.findRequiredViewAsType(source, R.id.qj, "field 'mPresetLayout'", ConstraintLayout.class);
    // The view is fetched untyped so that the same instance can be cast into the fragment field,
    // with castView doing the type check, and also be given a listener.
    view = Utils.findRequiredView(source, R.id.rt, "field 'mClosePTZProBtn' and method 'hidePTZProView'");
    target.mClosePTZProBtn = Utils.castView(view, R.id.rt, "field 'mClosePTZProBtn'", Button.class);
    closePtzProBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after a
    // handled click, so a quick double tap runs hidePTZProView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hidePTZProView();
      }
    });
    view = Utils.findRequiredView(source, R.id.wt, "field 'mOpenPTZProIv' and method 'showPTZProView'");
    target.mOpenPTZProIv = Utils.castView(view, R.id.wt, "field 'mOpenPTZProIv'", ImageView.class);
    openPtzProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPTZProView();
      }
    });
    view = Utils.findRequiredView(source, R.id.yt, "field 'mPtzProZoomAddBtn' and method 'onPTZAdjustTouch'");
    target.mPtzProZoomAddBtn = Utils.castView(view, R.id.yt, "field 'mPtzProZoomAddBtn'", Button.class);
    ptzProZoomAddView = view;
    // A touch listener rather than a click listener, so onPTZAdjustTouch sees every MotionEvent,
    // such as press, move and release, not just a completed tap. Its boolean result decides
    // whether the event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onPTZAdjustTouch(v, event);
      }
    });
    // The four zoom and focus buttons share onPTZAdjustTouch, and the touched view arrives as v,
    // which is what lets one method tell them apart.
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
    // This view gets both listeners. Android calls the touch listener first, and if target.onTouch
    // returns true the event is consumed, so onTalkClicked does not run for that gesture. The two
    // methods must therefore agree on which events onTouch claims.
    view = Utils.findRequiredView(source, R.id.qx, "field 'mTalkIv', method 'onTalkClicked', and method 'onTouch'");
    target.mTalkIv = Utils.castView(view, R.id.qx, "field 'mTalkIv'", ImageView.class);
    talkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTalkClicked(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    // onSwitchClick takes no argument, so the clicked view is discarded here.
    view = Utils.findRequiredView(source, R.id.Rw, "field 'mSwitchIv' and method 'onSwitchClick'");
    target.mSwitchIv = Utils.castView(view, R.id.Rw, "field 'mSwitchIv'", ImageView.class);
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchClick();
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
    // Looked up as a plain View, so no type check is made and any view class is accepted.
    target.mLayoutCurtain = Utils.findRequiredView(source, R.id.Gq, "field 'mLayoutCurtain'");
    target.ruleView = Utils.findRequiredViewAsType(source, R.id.pB, "field 'ruleView'", RuleView.class);
    target.mRuleViewText = Utils.findRequiredViewAsType(source, R.id.qB, "field 'mRuleViewText'", TextView.class);
    target.mRuleViewLayout = Utils.findRequiredViewAsType(source, R.id.Pu, "field 'mRuleViewLayout'", ConstraintLayout.class);
    target.mAdFloatContainerFl = Utils.findRequiredViewAsType(source, R.id.g, "field 'mAdFloatContainerFl'", FrameLayout.class);
    target.mAdBannerContainerFl = Utils.findRequiredViewAsType(source, R.id.c, "field 'mAdBannerContainerFl'", FrameLayout.class);
    target.mCloudExpireContentTv = Utils.findRequiredViewAsType(source, R.id.L2, "field 'mCloudExpireContentTv'", TextView.class);
    // Only a listener is bound here; the description names just the method because there is no
    // fragment field to fill.
    view = Utils.findRequiredView(source, R.id.B1, "method 'onClickPtzProFastSetCall'");
    ptzProFastSetCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPtzProFastSetCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.C1, "method 'onClickPtzProPresetFastSetting'");
    ptzProPresetFastSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPtzProPresetFastSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the fragment's fields are nulled.
    X35LiveControlFragment target = this.target;
    // A second unbind finds target null and throws, which guards against releasing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the fragment's references to the layout's views; fragment code that
    // reads them after unbind will see null.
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
    target.mSwitchIv = null;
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
    target.mAdFloatContainerFl = null;
    target.mAdBannerContainerFl = null;
    target.mCloudExpireContentTv = null;

    // Listeners are detached through the stored views, because the fragment fields are already
    // null by now. Each anonymous listener holds the fragment, so removing them stops these views
    // from keeping it reachable.
    closePtzProBtnView.setOnClickListener(null);
    closePtzProBtnView = null;
    openPtzProView.setOnClickListener(null);
    openPtzProView = null;
    ptzProZoomAddView.setOnTouchListener(null);
    ptzProZoomAddView = null;
    ptzProZoomSubView.setOnTouchListener(null);
    ptzProZoomSubView = null;
    ptzProFocusAddView.setOnTouchListener(null);
    ptzProFocusAddView = null;
    ptzProFocusSubView.setOnTouchListener(null);
    ptzProFocusSubView = null;
    // Both a click and a touch listener were set on this view, so both are cleared.
    talkView.setOnClickListener(null);
    talkView.setOnTouchListener(null);
    talkView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    ptzShowView.setOnClickListener(null);
    ptzShowView = null;
    ptzHideView.setOnClickListener(null);
    ptzHideView = null;
    talkHandUpView.setOnClickListener(null);
    talkHandUpView = null;
    playBackView.setOnClickListener(null);
    playBackView = null;
    ptzProFastSetCallView.setOnClickListener(null);
    ptzProFastSetCallView = null;
    ptzProPresetFastSettingView.setOnClickListener(null);
    ptzProPresetFastSettingView = null;
  }
}
