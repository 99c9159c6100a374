/*
 * Binds the views of X35CommonDisplayActivity's layout into that activity's fields and connects
 * the settings, screenshot and back views to its click methods. The constructor looks up every
 * view by id under the given source view and casts it to its declared type, so a missing id or a
 * wrong view class makes the binding throw at construction time. The three clickable views are
 * also held in this object's own fields because unbind needs them after the activity's references
 * are cleared. unbind nulls every bound field, then detaches the three listeners and nulls this
 * object's target. A second unbind throws.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.weight.ScreenshotNotifyView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.CustomLoadingView;

public class X35CommonDisplayActivity_ViewBinding implements Unbinder {
  private X35CommonDisplayActivity target;

  /**
   * Each of the three view fields pairs with one listener set below and exists only so unbind can
   * detach that listener.
   */
  private View settingsView;

  private View screenshotView;

  private View backView;

  @UiThread
  public X35CommonDisplayActivity_ViewBinding(final X35CommonDisplayActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.Ly, "field 'mTitleFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.ez, "field 'mTitleTv'", TextView.class);
    target.mTitleFlowTv = Utils.findRequiredViewAsType(source, R.id.Py, "field 'mTitleFlowTv'", TextView.class);
    // The description names both the field and the method, so the error raised for a missing id
    // tells which binding failed.
    view = Utils.findRequiredView(source, R.id.cz, "field 'mTitleSettingsIv' and method 'onSettingClicked'");
    // castView checks the found view against ImageView and throws with this description if the
    // layout uses another class.
    target.mTitleSettingsIv = Utils.castView(view, R.id.cz, "field 'mTitleSettingsIv'", ImageView.class);
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClicked(v);
      }
    });
    target.mDisplayAreaFl = Utils.findRequiredViewAsType(source, R.id.R6, "field 'mDisplayAreaFl'", FrameLayout.class);
    // The display surface is bound like any other view; its type must match the library's
    // JAGLSurfaceView class exactly or a subclass of it.
    target.mDisplayView = Utils.findRequiredViewAsType(source, R.id.ua, "field 'mDisplayView'", JAGLSurfaceView.class);
    target.mDisplayFloatFl = Utils.findRequiredViewAsType(source, R.id.u7, "field 'mDisplayFloatFl'", FrameLayout.class);
    target.mPlayLiveControlFloatFl = Utils.findRequiredViewAsType(source, R.id.Iq, "field 'mPlayLiveControlFloatFl'", FrameLayout.class);
    target.mPlayEventControlFloatFl = Utils.findRequiredViewAsType(source, R.id.Dq, "field 'mPlayEventControlFloatFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.oa, "field 'mDisplayScreenshotSnv' and method 'onScreenshotClicked'");
    // The screenshot view is a custom notify view that is also clickable; its handler takes no
    // view argument.
    target.mDisplayScreenshotSnv = Utils.castView(view, R.id.oa, "field 'mDisplayScreenshotSnv'", ScreenshotNotifyView.class);
    screenshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScreenshotClicked();
      }
    });
    target.mPlayControlFl = Utils.findRequiredViewAsType(source, R.id.Bq, "field 'mPlayControlFl'", FrameLayout.class);
    target.mPlayOneKeyCallControlFl = Utils.findRequiredViewAsType(source, R.id.Jq, "field 'mPlayOneKeyCallControlFl'", FrameLayout.class);
    target.mPlayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.Hq, "field 'mPlayLiveControlFl'", FrameLayout.class);
    target.mPlayEventControlFl = Utils.findRequiredViewAsType(source, R.id.Cq, "field 'mPlayEventControlFl'", FrameLayout.class);
    target.mLoadingClv = Utils.findRequiredViewAsType(source, R.id.Ik, "field 'mLoadingClv'", CustomLoadingView.class);
    view = Utils.findRequiredView(source, R.id.Jy, "field 'mTitleBackIv' and method 'onBackClicked'");
    target.mTitleBackIv = Utils.castView(view, R.id.Jy, "field 'mTitleBackIv'", ImageView.class);
    backView = view;
    // Each clickable view gets its own listener instance, but the debouncing state is shared
    // across them, so taps on two of these views in quick succession can drop the second.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked(v);
      }
    });
    target.mTitleOneKeyCallTv = Utils.findRequiredViewAsType(source, R.id.Xy, "field 'mTitleOneKeyCallTv'", TextView.class);
    target.mTitleNormalFl = Utils.findRequiredViewAsType(source, R.id.Wy, "field 'mTitleNormalFl'", FrameLayout.class);
    target.mRootFl = Utils.findRequiredViewAsType(source, R.id.Ju, "field 'mRootFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X35CommonDisplayActivity target = this.target;
    // A cleared target marks the binding as spent; calling unbind again is treated as a
    // programming error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes the guard above trip even if a later step
    // throws.
    this.target = null;

    target.mTitleFl = null;
    target.mTitleTv = null;
    target.mTitleFlowTv = null;
    target.mTitleSettingsIv = null;
    target.mDisplayAreaFl = null;
    target.mDisplayView = null;
    target.mDisplayFloatFl = null;
    target.mPlayLiveControlFloatFl = null;
    target.mPlayEventControlFloatFl = null;
    target.mDisplayScreenshotSnv = null;
    target.mPlayControlFl = null;
    target.mPlayOneKeyCallControlFl = null;
    target.mPlayLiveControlFl = null;
    target.mPlayEventControlFl = null;
    target.mLoadingClv = null;
    target.mTitleBackIv = null;
    target.mTitleOneKeyCallTv = null;
    target.mTitleNormalFl = null;
    target.mRootFl = null;

    // Listeners are removed only after the activity's fields are nulled, using this object's own
    // copies of the three views.
    settingsView.setOnClickListener(null);
    settingsView = null;
    screenshotView.setOnClickListener(null);
    screenshotView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
