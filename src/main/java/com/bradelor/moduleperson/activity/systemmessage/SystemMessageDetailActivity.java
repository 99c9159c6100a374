/*
 * Shows the link page of one system message in a WebView. onCreate binds the layout, reads the
 * message from the intent and takes its link, then loads the link only if it is non-empty, so
 * otherwise the WebView stays blank. Links followed inside the page open in the same WebView at
 * the same text zoom. onDestroy empties and destroys the WebView before the activity itself is
 * torn down.
 */
package com.bradelor.moduleperson.activity.systemmessage;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.pojo.SystemMsgInfo;

/**
 * @description:系统消息详解
 */
public class SystemMessageDetailActivity extends BaseActivity {

    /**
     * ButterKnife.bind fills this in, so it is null until onCreate calls bind.
     */
    @BindView(6501)
    WebView mWebView;

    /** The extra holding the message (a SystemMsgInfo) the list opened. */
    static final String EXTRA_MESSAGE = "systemMsgInfo";

    private SystemMsgInfo systemMsgInfo;//系统消息实体类
    private String goParamUrl;//跳转链接

    /**
     * 获取链接
     */
    private void loadParamUrl() {
        // The message comes with the intent; without a link goParamUrl stays null.
        systemMsgInfo = (SystemMsgInfo) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        // getSerializableExtra gives null when the extra is absent, and this check keeps
        // getGoParamUrl from being called on it.
        if (getIntent().getExtras() != null && systemMsgInfo != null) {
            goParamUrl = systemMsgInfo.getGoParamUrl();
        }
    }

    /**
     * 加载页面
     */
    private void loadWebPage() {
        // TextUtils.isEmpty is true for both null and "", so a message without a link loads
        // nothing and installs no client.
        if (!TextUtils.isEmpty(goParamUrl)) {
            mWebView.loadUrl(goParamUrl);
            // setTextZoom takes a percentage, so page text is drawn at 260 percent of its normal
            // size.
            mWebView.getSettings().setTextZoom(260);
            // Returning true from shouldOverrideUrlLoading tells the WebView the app handled the
            // navigation, so each followed link is loaded here in the same view.
            mWebView.setWebViewClient(
                    new WebViewClient() {
                       @Override
                         public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            mWebView.loadUrl(url);
                            mWebView.getSettings().setTextZoom(260);
                            return true;
                        }
                    });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b0);
        // bind must come before loadWebPage, which uses mWebView.
        ButterKnife.bind(this);
        loadParamUrl();
        loadWebPage();
    }

    @Override
    protected void onDestroy() {
        //释放webView
        if (mWebView != null) {
            // Loading an empty page and clearing history before destroy drops the current content
            // and the back stack.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
        }
        // super.onDestroy runs only after the WebView has been released.
        super.onDestroy();
    }
}
