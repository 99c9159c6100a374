package com.app.jagles.activity;

import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.jagles.R;

/**
 * Binds SurfaceViewActivity's surface view from its layout; unbind releases it.
 */
public class SurfaceViewActivity_ViewBinding implements Unbinder {
  private SurfaceViewActivity target;

  @UiThread
  public SurfaceViewActivity_ViewBinding(SurfaceViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurfaceViewActivity_ViewBinding(SurfaceViewActivity target, View source) {
    this.target = target;

    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurfaceViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
  }
}
