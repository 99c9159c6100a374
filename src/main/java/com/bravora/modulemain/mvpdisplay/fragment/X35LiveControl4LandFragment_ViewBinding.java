/*
 * Binds an X35LiveControl4LandFragment to its layout: the constructor finds each required id under
 * source, assigns the typed views to target fields, and wires four of them to target handlers. One
 * of those four gets both a click and a touch listener. unbind, called once after the constructor,
 * nulls those fields and detaches the listeners through the four private view references kept
 * here. If any id is missing or has the wrong class, construction throws and the fragment keeps
 * only the fields assigned before that point.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;

public class X35LiveControl4LandFragment_ViewBinding implements Unbinder {
  private X35LiveControl4LandFragment target;

  private View titleBackView;

  private View playBackView;

  private View talkView;

  private View talkHandUpView;

  /**
   * Must run on the main thread; each listener captures the final target, so handlers keep
   * reaching the fragment until unbind detaches them.
   */
  @UiThread
  public X35LiveControl4LandFragment_ViewBinding(final X35LiveControl4LandFragment target,
      View source) {
    this.target = target;

    View view;
    // The first lookup, so a missing id here throws before any target field is set.
    view = Utils.findRequiredView(source, R.id.Iy, "field 'mTitleBackFl' and method 'onBackClicked'");
    target.mTitleBackFl = Utils.castView(view, R.id.Iy, "field 'mTitleBackFl'", FrameLayout.class);
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked(v);
      }
    });
    target.mDisplayFunctionControlTopRv = Utils.findRequiredViewAsType(source, R.id.r8, "field 'mDisplayFunctionControlTopRv'", JARecyclerView.class);
    target.mDisplayPTZControlSensor = Utils.findRequiredViewAsType(source, R.id.M9, "field 'mDisplayPTZControlSensor'", X35JARemoteSensor.class);
    view = Utils.findRequiredView(source, R.id.lr, "field 'mPlayBackIv' and method 'onPlayBackClicked'");
    target.mPlayBackIv = Utils.castView(view, R.id.lr, "field 'mPlayBackIv'", ImageView.class);
    playBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayBackClicked(v);
      }
    });
    // onTalkClicked fires only when target.onTouch returns false, because a true return skips the
    // view's onTouchEvent, where Android recognizes the tap.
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
    target.mTalkWaveIv = Utils.findRequiredViewAsType(source, R.id.wx, "field 'mTalkWaveIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mx, "field 'mTalkHandUpIv' and method 'onHandUpClicked'");
    target.mTalkHandUpIv = Utils.castView(view, R.id.mx, "field 'mTalkHandUpIv'", ImageView.class);
    talkHandUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandUpClicked(v);
      }
    });
    target.ruleView = Utils.findRequiredViewAsType(source, R.id.Ed, "field 'ruleView'", RuleView.class);
    target.mRuleViewText = Utils.findRequiredViewAsType(source, R.id.Fd, "field 'mRuleViewText'", TextView.class);
    target.mRuleViewLayout = Utils.findRequiredViewAsType(source, R.id.Pu, "field 'mRuleViewLayout'", ConstraintLayout.class);
    // Bound as a plain View with no class check, and it gets no listener.
    target.mBottomBg = Utils.findRequiredView(source, R.id.l1, "field 'mBottomBg'");
  }

  /**
   * A second call throws IllegalStateException, since target is nulled before anything else is
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    X35LiveControl4LandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBackFl = null;
    target.mDisplayFunctionControlTopRv = null;
    target.mDisplayPTZControlSensor = null;
    target.mPlayBackIv = null;
    target.mTalkIv = null;
    target.mTalkWaveIv = null;
    target.mTalkHandUpIv = null;
    target.ruleView = null;
    target.mRuleViewText = null;
    target.mRuleViewLayout = null;
    target.mBottomBg = null;

    // Detaching drops the references each anonymous listener keeps to target; both of talkView's
    // listeners have to be removed.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    playBackView.setOnClickListener(null);
    playBackView = null;
    talkView.setOnClickListener(null);
    talkView.setOnTouchListener(null);
    talkView = null;
    talkHandUpView.setOnClickListener(null);
    talkHandUpView = null;
  }
}
