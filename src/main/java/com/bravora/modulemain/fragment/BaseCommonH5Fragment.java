/*
 * Shows one web page inside a fragment. A WebView fills a FrameLayout, and a thin horizontal
 * progress bar can be laid over it. newInstance stores the URL and the progress flag as arguments.
 * onCreateView reads them and builds the views, then onViewCreated calls setupWebView, which
 * configures the WebView, loads the URL, installs the clients and passes the WebView to the
 * callback. The callback must be set before onViewCreated runs, because it is only notified from
 * setupWebView. The WebView is paused and resumed together with the fragment.
 */
package com.bravora.modulemain.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseFragment;

public class BaseCommonH5Fragment extends BaseFragment {

    /**
     * These keys are used both by newInstance when writing the arguments and by onCreateView when
     * reading them back.
     */
    public static String ARG_URL = "param_url";
    public static String ARG_SHOW_PROGRESS = "show_progress";

    private WebView webView;

    private BaseCommonH5Fragment.WebViewCallback callback;
    private ProgressBar progressBar;

    /**
     * Stays an empty string when the argument is absent. In that case setupWebView loads nothing.
     */
    protected String url;

    public static BaseCommonH5Fragment newInstance(String url, boolean showProgress) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        bundle.putBoolean(ARG_SHOW_PROGRESS, showProgress);
        BaseCommonH5Fragment fragment = new BaseCommonH5Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments, the progress bar is shown by default.
        boolean showProgress = true;
        Bundle argument = getArguments();
        if (null != argument) {
            url = argument.getString(ARG_URL, "");
            showProgress = argument.getBoolean(ARG_SHOW_PROGRESS, true);
        }

        FrameLayout frame = new FrameLayout(context);
        webView = new WebView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        // The WebView is added first and the progress bar second, so the 1.5dp bar is drawn over
        // the top edge of the page.
        frame.addView(webView);

        if (showProgress) {//有进度条
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setProgressDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.yt_unintercepted_video_web_pb, null));
            ViewGroup.LayoutParams pblp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 1.5f));
            progressBar.setLayoutParams(pblp);
            frame.addView(progressBar);
        }

        rootView = frame;

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != webView) {
            // Only the field is cleared. The WebView is not destroyed here.
            webView = null;
        }
        rootView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarding the fragment's pause and resume lets the WebView suspend and restart its page
        // processing while the fragment is not visible.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupWebView();
    }

    /**
     * Runs once per view creation, from onViewCreated. Subclasses can override it to configure the
     * WebView differently.
     */
    protected void setupWebView() {

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSetting = webView.getSettings();
        //设置默认编码
        webSetting.setDefaultTextEncodingName("utf-8");
        //设置是否支持使用JS
        webSetting.setJavaScriptEnabled(true);

        webSetting.setAllowContentAccess(true);
        webSetting.setAllowFileAccess(true);

        //是否支持变焦
        webSetting.setSupportZoom(false);
        //设置是否开启缩放工具
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//可以混合加载http https资源
        }

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress events that arrive after the fragment has left its activity are
                // dropped. updateProgress repeats this check because it is also public.
                if (!isAdded() || isDetached()) {
                    return;
                }

                updateProgress(newProgress);
            }
        });

        if (null != callback) {
            callback.onWebViewReady(webView);
        }
    }

    public void setCallback(BaseCommonH5Fragment.WebViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing when showProgress was false, since progressBar is then null. Any update makes
     * the bar visible again, and the bar animates on API 24 and above. For example, 40 shows the
     * bar at 40, while 100 sets the bar full and then hides it.
     */
    public void updateProgress(int newProgress) {
        if (!isAdded() || isDetached()) {
            return;
        }

        if (null != progressBar) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setProgress(newProgress, true);
            }

            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public interface WebViewCallback {
        void onWebViewReady(WebView webView);
    }

}
