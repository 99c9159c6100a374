/*
 * Binds one device-list row's views to the fields of a TuyaDevViewHolder and sends taps on five of
 * those views to the holder's click methods, then undoes all of it in unbind. The constructor
 * looks up each view by id in the given source view, casts it to its field's type, and attaches a
 * debouncing listener wherever a click method exists. The five clicked views are also kept here so
 * unbind can detach their listeners. unbind works only once per binding; a second call throws.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.modulemain.R;

public class X35DeviceListAdapter$TuyaDevViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private X35DeviceListAdapter.TuyaDevViewHolder target;

  /**
   * Views that carry listeners are held here so unbind can remove those listeners.
   */
  private View majorView;

  private View sceneView;

  private View shareView;

  private View messageView;

  private View menuView;

  @UiThread
  public X35DeviceListAdapter$TuyaDevViewHolder_ViewBinding(final X35DeviceListAdapter.TuyaDevViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The lookup fails with a message naming the field if the id is absent from source or the view
    // is not of the given class.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.yn, "field 'mNameTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.Bw, "field 'mStateTv'", ScrollTextView.class);
    // Looked up once and cast separately, so the same view both fills mMajorFl and gets the
    // clickMajor listener.
    view = Utils.findRequiredView(source, R.id.Tl, "field 'mMajorFl' and method 'clickMajor'");
    target.mMajorFl = Utils.castView(view, R.id.Tl, "field 'mMajorFl'", FrameLayout.class);
    majorView = view;
    // A second tap that arrives right after a handled one is dropped, so a quick double tap calls
    // clickMajor only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMajor(v);
      }
    });
    target.mIdTv = Utils.findRequiredViewAsType(source, R.id.Qd, "field 'mIdTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ov, "field 'mSceneTv' and method 'clickScene'");
    target.mSceneTv = Utils.castView(view, R.id.ov, "field 'mSceneTv'", ScrollTextView.class);
    sceneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickScene(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hw, "field 'mShareTv' and method 'clickShare'");
    target.mShareTv = Utils.castView(view, R.id.hw, "field 'mShareTv'", ScrollTextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShare(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Dm, "field 'mMessageTv' and method 'clickMessage'");
    target.mMessageTv = Utils.castView(view, R.id.Dm, "field 'mMessageTv'", ScrollTextView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMessage(v);
      }
    });
    // The holder has no field for this view, so menuView is its only reference here.
    view = Utils.findRequiredView(source, R.id.jm, "method 'clickMenu'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMenu(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35DeviceListAdapter.TuyaDevViewHolder target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mStateTv = null;
    target.mMajorFl = null;
    target.mIdTv = null;
    target.mSceneTv = null;
    target.mShareTv = null;
    target.mMessageTv = null;

    // Clearing the listeners drops the anonymous classes' references to target, so the views no
    // longer keep the holder reachable.
    majorView.setOnClickListener(null);
    majorView = null;
    sceneView.setOnClickListener(null);
    sceneView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
