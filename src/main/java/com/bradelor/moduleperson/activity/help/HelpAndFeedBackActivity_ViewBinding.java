package com.bradelor.moduleperson.activity.help;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.HorizontalProgressBar;

public class HelpAndFeedBackActivity_ViewBinding implements Unbinder {
  private HelpAndFeedBackActivity target;

  private View view_webview_error_reload_tv;
  private View view_back;

  @UiThread
  public HelpAndFeedBackActivity_ViewBinding(HelpAndFeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpAndFeedBackActivity_ViewBinding(final HelpAndFeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.webview_error_reload_tv, "field 'reloadTv' and method 'onClickReload'");
    target.reloadTv = Utils.castView(view, R.id.webview_error_reload_tv, "field 'reloadTv'", TextView.class);
    view_webview_error_reload_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReload(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    view_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.pb_progressbar, "field 'mProgress'", ProgressBar.class);
    target.mLayoutLoad = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLayoutLoad'", LinearLayout.class);
    target.mTitleLine = Utils.findRequiredViewAsType(source, R.id.title_line, "field 'mTitleLine'", View.class);
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRootLl'", LinearLayout.class);
    target.webViewErrorLl = Utils.findRequiredViewAsType(source, R.id.webview_error_ll, "field 'webViewErrorLl'", LinearLayout.class);
    target.errorTv = Utils.findRequiredViewAsType(source, R.id.webview_error_tv, "field 'errorTv'", TextView.class);
    target.horizontalView = Utils.findRequiredViewAsType(source, R.id.kf_web_view_progress_layout, "field 'horizontalView'", HorizontalProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpAndFeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.reloadTv = null;
    target.mBack = null;
    target.mProgress = null;
    target.mLayoutLoad = null;
    target.mTitleLine = null;
    target.mRootLl = null;
    target.webViewErrorLl = null;
    target.errorTv = null;
    target.horizontalView = null;

    view_webview_error_reload_tv.setOnClickListener(null);
    view_webview_error_reload_tv = null;
    view_back.setOnClickListener(null);
    view_back = null;
  }
}
