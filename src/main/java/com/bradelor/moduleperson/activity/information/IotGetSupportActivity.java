/*
 * Shows an OAuth authorization page in a WebView and hands the resulting authorization code back
 * to the caller. onCreate binds the views, sets the title and back button, then loadAuthPage
 * builds the authorize URL with a client id chosen by region and installs a WebViewClient. When a
 * navigated URL contains "code=", the extracted code is returned as the "AuthCode" extra with
 * RESULT_OK, and the activity finishes. Both the system back key and the toolbar back button step
 * back through WebView history before leaving.
 */
package com.bradelor.moduleperson.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.commonutils.utils.AppUtils;
import com.bravora.modulesrc.ResourceIds;

import java.util.Locale;

public class IotGetSupportActivity extends BaseActivity {

    private String authUrl;
    @BindView(R2.id.tv_title)
    TextView mTitleTv;
    @BindView(R2.id.webview)
    WebView mWebView;

    /**
     * Replaced in loadAuthPage when the app is not in its default region.
     */
    private String clientId = "YOUR_CLIENT_ID";
    private String authCode;

    private void goBackOrFinish() {
        if (mWebView == null) {
            finish();
        }
        // Leaves the screen only when the WebView has no earlier page to return to.
        if (mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回webView的上一页面
        } else {
            finish();
        }
    }

    private void loadAuthPage() {
        if (!AppUtils.isDefaultRegion(this)) {
            clientId = "YOUR_ALTERNATE_CLIENT_ID";
        }
        // Client id is placed in the query string, and the redirect target and wap view are fixed.
        authUrl = "https://oauth.taobao.com/authorize?response_type=code&client_id="
                + clientId + "&redirect_uri=https://openapi.camvendor.example/health.html&" + "view=wap";
        mWebView.loadUrl(authUrl);
        WebSettings webSettings = mWebView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL holding a code ends the flow. Returning true stops the WebView from
                // loading the redirect page.
                if (extractAuthCode(url)) {
                    Intent intent = new Intent();
                    // The caller reads the code from the "AuthCode" extra of the result intent.
                    intent.putExtra("AuthCode", authCode);
                    setResult(RESULT_OK, intent);
                    finish();
                    return true;
                }
                // 如果不是授权码,则交给WebView处理
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

    }

    private boolean extractAuthCode(String url) {
        // The code is taken from the text after the first "code=" up to the next "&" or the end
        // of the URL, so both "code=ab&x=1" and a URL ending in "code=ab" yield "ab".
        if (!TextUtils.isEmpty(url) && url.contains("code=")) {
            // Edge cases: a URL ending in "code=" splits into one piece and returns false.
            // "code=&x=1" yields an empty code and still returns true.
            String[] array = url.split("code=");
            if (array.length > 1) {
                array = array[1].split("&");
                if (array.length > 0) {
                    authCode = array[0];
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iot_get_support);
        ButterKnife.bind(this);
        setBaseTitle(ResourceIds.iot_get_support_title);
        // The back button comes from the shared common-utils layout, not from this module's
        // bindings.
        View ivBack = findViewById(com.bravora.commonutils.R.id.back); // 后退按钮
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });
        // In right-to-left locales, the back arrow is flipped so it points the right way.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            ivBack.setRotation(180);
        }

        // WebView loadsUrl
        loadAuthPage();
    }
}
