/*
 * Connects an X35LensLinkageSensor to its inflated layout. For each of the four arrow ids it finds
 * the view, stores it as an ImageView in the sensor's field and installs a touch listener that
 * forwards every event to onPTZTouch. It keeps its own references to the four views so unbind()
 * can detach those listeners and clear the sensor's fields; unbind() may run only once.
 */
package com.bravora.modulemain.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35LensLinkageSensor_ViewBinding implements Unbinder {
  /**
   * unbind() sets this to null, and that null is how a second unbind() is detected.
   */
  private X35LensLinkageSensor target;

  /**
   * Kept only so unbind() can remove the touch listener from this view.
   */
  private View leftView;

  private View rightView;

  private View upView;

  private View downView;

  /**
   * Each required lookup throws when the id is absent from source. The ids used here are the R.id
   * values that onPTZTouch compares against.
   */
  @UiThread
  public X35LensLinkageSensor_ViewBinding(final X35LensLinkageSensor target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ot, "field 'mLeftIv' and method 'onPTZTouch'");
    target.mLeftIv = Utils.castView(view, R.id.ot, "field 'mLeftIv'", ImageView.class);
    leftView = view;
    // Passes the touched view along so onPTZTouch can tell the arrows apart by id. Its result
    // becomes this listener's result.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onPTZTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.At, "field 'mRightIv' and method 'onPTZTouch'");
    target.mRightIv = Utils.castView(view, R.id.At, "field 'mRightIv'", ImageView.class);
    rightView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onPTZTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.Bt, "field 'mUpIv' and method 'onPTZTouch'");
    target.mUpIv = Utils.castView(view, R.id.Bt, "field 'mUpIv'", ImageView.class);
    upView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onPTZTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.nt, "field 'mDownIv' and method 'onPTZTouch'");
    target.mDownIv = Utils.castView(view, R.id.nt, "field 'mDownIv'", ImageView.class);
    downView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onPTZTouch(v, event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35LensLinkageSensor target = this.target;
    // A second call throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftIv = null;
    target.mRightIv = null;
    target.mUpIv = null;
    target.mDownIv = null;

    // Removing the listeners stops the views from calling into the sensor after its fields are
    // null.
    leftView.setOnTouchListener(null);
    leftView = null;
    rightView.setOnTouchListener(null);
    rightView = null;
    upView.setOnTouchListener(null);
    upView = null;
    downView.setOnTouchListener(null);
    downView = null;
  }
}
