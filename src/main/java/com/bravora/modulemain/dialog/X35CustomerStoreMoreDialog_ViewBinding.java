/*
 * Binds X35CustomerStoreMoreDialog's three TextView fields and sends debounced clicks on three
 * other ids to its cancel, refresh and copy handlers. The binding keeps references to the
 * clickable views so that unbind can detach their listeners. unbind nulls everything and throws if
 * it is called a second time.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35CustomerStoreMoreDialog_ViewBinding implements Unbinder {
  private X35CustomerStoreMoreDialog target;

  private View cancelView;

  private View refreshView;

  private View copyView;

  @UiThread
  public X35CustomerStoreMoreDialog_ViewBinding(final X35CustomerStoreMoreDialog target,
      View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.b5, "field 'mTitleTv'", TextView.class);
    target.mCopyTv = Utils.findRequiredViewAsType(source, R.id.X4, "field 'mCopyTv'", TextView.class);
    target.mRefreshTv = Utils.findRequiredViewAsType(source, R.id.a5, "field 'mRefreshTv'", TextView.class);
    View view;
    // The three clickable views are bound only for their handlers and are not stored on the
    // dialog. Their ids match the dialog's @OnClick ids.
    view = Utils.findRequiredView(source, R.id.W4, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.Z4, "method 'onRefreshClick'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.Y4, "method 'onCopyLickClick'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyLickClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35CustomerStoreMoreDialog target = this.target;
    // A second unbind ends here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mCopyTv = null;
    target.mRefreshTv = null;

    // The listeners capture target, so removing them lets the dialog be released along with the
    // views.
    cancelView.setOnClickListener(null);
    cancelView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
