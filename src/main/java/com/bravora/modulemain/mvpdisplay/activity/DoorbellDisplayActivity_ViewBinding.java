/*
 * Wires the activity's views by id when the activity is bound, and clears them again on unbind.
 * The constructor finds each required view and casts it to its field type. For the hang-up, talk
 * and speaker views it attaches a debouncing click listener that calls the matching handler on the
 * activity. unbind nulls those fields and detaches the listeners, and may run only once.
 */
package com.bravora.modulemain.mvpdisplay.activity;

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

import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.modulemain.R;

public class DoorbellDisplayActivity_ViewBinding implements Unbinder {
  private DoorbellDisplayActivity target;

  private View viewTalk;

  private View viewHandUp;

  private View viewVoice;

  @UiThread
  public DoorbellDisplayActivity_ViewBinding(final DoorbellDisplayActivity target, View source) {
    this.target = target;

    View view;
    target.mDisplay = Utils.findRequiredViewAsType(source, R.id.ua, "field 'mDisplay'", JAGLSurfaceView.class);
    target.mDisplayDoorBellLayoutLl = Utils.findRequiredViewAsType(source, R.id.a7, "field 'mDisplayDoorBellLayoutLl'", LinearLayout.class);
    target.mTalkIv = Utils.findRequiredViewAsType(source, R.id.c7, "field 'mTalkIv'", ImageView.class);
    target.mVoiceIv = Utils.findRequiredViewAsType(source, R.id.g7, "field 'mVoiceIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.Z6, "field 'mHandUpIv' and method 'onClickHangUpFl'");
    target.mHandUpIv = Utils.castView(view, R.id.Z6, "field 'mHandUpIv'", ImageView.class);
    viewHandUp = view;
    // The debouncing listener drops taps that follow each other too closely, so a quick double tap
    // reaches onClickHangUpFl once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHangUpFl(v);
      }
    });
    target.mTalkingLl = Utils.findRequiredViewAsType(source, R.id.d7, "field 'mTalkingLl'", FrameLayout.class);
    target.mTalkingTv = Utils.findRequiredViewAsType(source, R.id.e7, "field 'mTalkingTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.b7, "field 'mTalkLl' and method 'onClickTalkFl'");
    target.mTalkLl = Utils.castView(view, R.id.b7, "field 'mTalkLl'", FrameLayout.class);
    viewTalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTalkFl(v);
      }
    });
    // The speaker frame has no field on the activity; it is looked up only to attach
    // onClickVoiceFl.
    view = Utils.findRequiredView(source, R.id.f7, "method 'onClickVoiceFl'");
    viewVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVoiceFl(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorbellDisplayActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDisplay = null;
    target.mDisplayDoorBellLayoutLl = null;
    target.mTalkIv = null;
    target.mVoiceIv = null;
    target.mHandUpIv = null;
    target.mTalkingLl = null;
    target.mTalkingTv = null;
    target.mTalkLl = null;

    viewHandUp.setOnClickListener(null);
    viewHandUp = null;
    viewTalk.setOnClickListener(null);
    viewTalk = null;
    viewVoice.setOnClickListener(null);
    viewVoice = null;
  }
}
