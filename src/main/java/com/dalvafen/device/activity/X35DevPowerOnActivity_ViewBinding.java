/*
 * Binds the views of X35DevPowerOnActivity's layout to its fields and routes clicks on four views
 * to its handler methods. The constructor looks up each required view under source. Select, next
 * and question are each stored both as a field and as a click source, while the cancel view only
 * gets a click handler. References to the four clickable views are kept here so that unbind can
 * detach their listeners. unbind works once; a second call throws IllegalStateException because
 * target is cleared first.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35DevPowerOnActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value is how a repeated unbind is
   * detected.
   */
  private X35DevPowerOnActivity target;

  /**
   * Held only so that unbind can remove its click listener. The same holds for the next, question
   * and cancel views below.
   */
  private View selectView;

  private View nextView;

  private View questionView;

  private View cancelView;

  @UiThread
  public X35DevPowerOnActivity_ViewBinding(X35DevPowerOnActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the view is missing or has the wrong type. The description
    // string names the field in that error.
    target.mDeviceIv = Utils.findRequiredViewAsType(source, R.id.Y1, "field 'mDeviceIv'", ImageView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.h1, "field 'mContentTv'", TextView.class);
    target.mConsumerTv = Utils.findRequiredViewAsType(source, R.id.Z0, "field 'mConsumerTv'", TextView.class);
    target.mIdTv = Utils.findRequiredViewAsType(source, R.id.U3, "field 'mIdTv'", TextView.class);
    // Looked up once as a plain View and then cast, because the same view serves as the field and
    // as the click source.
    view = Utils.findRequiredView(source, R.id.k8, "field 'mSelectLl' and method 'onClickSelect'");
    target.mSelectLl = Utils.castView(view, R.id.k8, "field 'mSelectLl'", LinearLayout.class);
    selectView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so onClickSelect is not run twice for
    // one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelect(p0);
      }
    });
    target.mSelectIv = Utils.findRequiredViewAsType(source, R.id.j8, "field 'mSelectIv'", ImageView.class);
    target.mSelectTv = Utils.findRequiredViewAsType(source, R.id.l8, "field 'mSelectTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.o5, "field 'mNextTv' and method 'onClickNext'");
    target.mNextTv = Utils.castView(view, R.id.o5, "field 'mNextTv'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Q6, "field 'mQuestionIv' and method 'onClickQuestion'");
    target.mQuestionIv = Utils.castView(view, R.id.Q6, "field 'mQuestionIv'", ImageView.class);
    questionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQuestion(p0);
      }
    });
    target.mFlashLightTv = Utils.findRequiredViewAsType(source, R.id.w3, "field 'mFlashLightTv'", TextView.class);
    // The cancel view has no field in the activity; only its listener is kept.
    view = Utils.findRequiredView(source, R.id.Z, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35DevPowerOnActivity target = this.target;
    // Clearing target before the fields makes unbind usable exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceIv = null;
    target.mContentTv = null;
    target.mConsumerTv = null;
    target.mIdTv = null;
    target.mSelectLl = null;
    target.mSelectIv = null;
    target.mSelectTv = null;
    target.mNextTv = null;
    target.mQuestionIv = null;
    target.mFlashLightTv = null;

    // Removing the listeners stops these views from calling back into the released activity.
    selectView.setOnClickListener(null);
    selectView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    questionView.setOnClickListener(null);
    questionView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
