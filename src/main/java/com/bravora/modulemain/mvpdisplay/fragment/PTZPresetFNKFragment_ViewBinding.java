/*
 * Connects a PTZPresetFNKFragment to the views under a source view. Each view is stored in a field
 * of the fragment, and clicks on five views are routed to fragment callbacks through debouncing
 * listeners. The constructor must run on the UI thread once the layout exists, and each lookup
 * throws if a required id is absent or has the wrong type. unbind undoes this once: it nulls the
 * fragment's view fields, detaches the five listeners and drops its own references, and a second
 * call throws.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class PTZPresetFNKFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null here means the bindings are already
   * released.
   */
  private PTZPresetFNKFragment target;

  /**
   * The five views below are kept only so unbind can remove the click listeners it attached.
   */
  private View convenientCallView;

  private View convenientSettingView;

  private View convenientDeleteView;

  private View modeView;

  private View backView;

  @UiThread
  public PTZPresetFNKFragment_ViewBinding(final PTZPresetFNKFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the id and casts it in one step; the quoted text names the
    // field in the error message if the lookup fails.
    target.mDisplayPtzPresetRootLl = Utils.findRequiredViewAsType(source, R.id.da, "field 'mDisplayPtzPresetRootLl'", LinearLayout.class);
    target.mDisplayPtzPresetTitleTv = Utils.findRequiredViewAsType(source, R.id.qt, "field 'mDisplayPtzPresetTitleTv'", TextView.class);
    target.mDisplayPtzPresetModeTv = Utils.findRequiredViewAsType(source, R.id.ca, "field 'mDisplayPtzPresetModeTv'", TextView.class);
    target.mCurrentModeTv = Utils.findRequiredViewAsType(source, R.id.Y9, "field 'mCurrentModeTv'", TextView.class);
    target.mDisplayPtzPresetModeIv = Utils.findRequiredViewAsType(source, R.id.ba, "field 'mDisplayPtzPresetModeIv'", ImageView.class);
    target.mDisplayPtzConvenientPresetNumEdt = Utils.findRequiredViewAsType(source, R.id.P9, "field 'mDisplayPtzConvenientPresetNumEdt'", EditText.class);
    // A view that is both a field and a click target is looked up once with findRequiredView, then
    // cast for the field, so the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.O9, "field 'mDisplayPtzConvenientPresetDeleteTv' and method 'onConvenientDeleteClicked'");
    target.mDisplayPtzConvenientPresetDeleteTv = Utils.castView(view, R.id.O9, "field 'mDisplayPtzConvenientPresetDeleteTv'", TextView.class);
    convenientDeleteView = view;
    // The debouncing listener filters out rapid repeated clicks before doClick forwards to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConvenientDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.Q9, "field 'mDisplayPtzConvenientPresetSettingTv' and method 'onConvenientSettingClicked'");
    target.mDisplayPtzConvenientPresetSettingTv = Utils.castView(view, R.id.Q9, "field 'mDisplayPtzConvenientPresetSettingTv'", TextView.class);
    convenientSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConvenientSettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.N9, "field 'mDisplayPtzConvenientPresetCallTv' and method 'onConvenientCallClicked'");
    target.mDisplayPtzConvenientPresetCallTv = Utils.castView(view, R.id.N9, "field 'mDisplayPtzConvenientPresetCallTv'", TextView.class);
    convenientCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConvenientCallClicked();
      }
    });
    target.mDisplayPtzConvenientPresetSv = Utils.findRequiredViewAsType(source, R.id.R9, "field 'mDisplayPtzConvenientPresetSv'", ScrollView.class);
    target.mDisplayPtzNormalPresetRv = Utils.findRequiredViewAsType(source, R.id.X9, "field 'mDisplayPtzNormalPresetRv'", JARecyclerView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.S9, "field 'mDivider'");
    // The back and mode views only trigger callbacks, so no fragment field is assigned and only
    // the local reference is kept.
    view = Utils.findRequiredView(source, R.id.pt, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.aa, "method 'onModeClicked'");
    modeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PTZPresetFNKFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference listener views already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field resets, so any later call hits the guard above.
    this.target = null;

    target.mDisplayPtzPresetRootLl = null;
    target.mDisplayPtzPresetTitleTv = null;
    target.mDisplayPtzPresetModeTv = null;
    target.mCurrentModeTv = null;
    target.mDisplayPtzPresetModeIv = null;
    target.mDisplayPtzConvenientPresetNumEdt = null;
    target.mDisplayPtzConvenientPresetDeleteTv = null;
    target.mDisplayPtzConvenientPresetSettingTv = null;
    target.mDisplayPtzConvenientPresetCallTv = null;
    target.mDisplayPtzConvenientPresetSv = null;
    target.mDisplayPtzNormalPresetRv = null;
    target.mDivider = null;

    // Removing each listener releases the anonymous class that captures target, so the views no
    // longer hold the fragment.
    convenientDeleteView.setOnClickListener(null);
    convenientDeleteView = null;
    convenientSettingView.setOnClickListener(null);
    convenientSettingView = null;
    convenientCallView.setOnClickListener(null);
    convenientCallView = null;
    backView.setOnClickListener(null);
    backView = null;
    modeView.setOnClickListener(null);
    modeView = null;
  }
}
