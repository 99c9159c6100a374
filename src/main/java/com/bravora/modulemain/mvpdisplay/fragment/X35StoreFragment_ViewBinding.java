/*
 * Wires the store fragment to its layout by finding each required view by id and assigning it to
 * the matching fragment field. It attaches debouncing click listeners that call the fragment's
 * back, next and refresh handlers. The three clickable views are kept so that unbind can remove
 * their listeners. unbind nulls the fragment's view fields and this object's references, and it
 * throws if called a second time.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35StoreFragment_ViewBinding implements Unbinder {
  /**
   * A null value marks the bindings as already cleared.
   */
  private X35StoreFragment target;

  /**
   * Holds the back button (view3), the next button (view2) and the refresh button (view), so their
   * listeners can be removed in unbind.
   */
  private View view3;

  private View view2;

  private View view;

  @UiThread
  public X35StoreFragment_ViewBinding(final X35StoreFragment target, View source) {
    this.target = target;

    View view;
    // The quoted string names the field or method in the error raised when a required view is not
    // found.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.Y3, "field 'mTitleTv'", TextView.class);
    target.mTitleBgFl = Utils.findRequiredViewAsType(source, R.id.I3, "field 'mTitleBgFl'", FrameLayout.class);
    target.mTitleBackFl = Utils.findRequiredViewAsType(source, R.id.G3, "field 'mTitleBackFl'", FrameLayout.class);
    target.mTitleStoreFl = Utils.findRequiredViewAsType(source, R.id.W3, "field 'mTitleStoreFl'", FrameLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.Sl, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.V3, "method 'onClickStoreBack'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStoreBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.X3, "method 'onClickStoreNext'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStoreNext(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Q3, "method 'onClickStoreRefresh'");
    // this.view is the field, and the bare name is the local variable of the same name.
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStoreRefresh(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35StoreFragment target = this.target;
    // A second call reaches here with target null and fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mTitleBgFl = null;
    target.mTitleBackFl = null;
    target.mTitleStoreFl = null;
    target.mWebView = null;

    view3.setOnClickListener(null);
    view3 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view.setOnClickListener(null);
    view = null;
  }
}
