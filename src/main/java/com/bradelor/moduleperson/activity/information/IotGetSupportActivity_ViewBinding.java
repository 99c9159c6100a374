/*
 * Assigns the title TextView and the WebView fields of IotGetSupportActivity by id from source.
 * Utils throws if either view is missing or has the wrong type. unbind nulls both fields and
 * throws if it is called a second time.
 */
package com.bradelor.moduleperson.activity.information;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class IotGetSupportActivity_ViewBinding implements Unbinder {
  private IotGetSupportActivity target;

  @UiThread
  public IotGetSupportActivity_ViewBinding(IotGetSupportActivity target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IotGetSupportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mWebView = null;
  }
}
