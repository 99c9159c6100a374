/*
 * Shows a legal document such as the user agreement or privacy policy in a WebView with a title
 * and a loading bar. onCreate binds views, configures the WebView, then builds the address from
 * the intent's protocol_title and protocol_url extras. For the built-in privacy policy address, a
 * URL from the ODM configuration is preferred when set. App bundle, language, platform and version
 * query parameters are appended, and only http or https addresses are loaded, in-page navigation
 * included. onDestroy empties and destroys the WebView.
 */
package com.dalvafen.modulelogin.business.protocol;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.utils.LanguageUtil;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.utils.StatusBarUtils;

import java.util.Locale;

public class ProtocolActivity extends BaseActivity {

    @BindView(R2.id.d0)
    TextView mTitleTv;
    @BindView(R2.id.O) //加载进度条
            ProgressBar mLoadingPb;
    @BindView(R2.id.N0)
            WebView mWebView;

    private void loadProtocolUrl(Intent intent) {
        String title = intent.getStringExtra("protocol_title");
        String url = intent.getStringExtra("protocol_url");
        mTitleTv.setText(title);
        StringBuffer urlSb = new StringBuffer();
        //隐私政策：优先使用 ODM 配置中的地址
        if ("http://download.example/apk/app/PrivacyPolicy.html".equals(url)) {
            String policyUrl = null;
            // Each level of the configuration chain is null-checked; an empty configured URL
            // counts as unset, leaving policyUrl null so the passed URL is kept.
            if (jaodmManager != null && jaodmManager.getJaLoginRegisterForgot() != null) {
                if (jaodmManager.getJaLoginRegisterForgot().getLogin() != null) {
                    if (jaodmManager.getJaLoginRegisterForgot().getLogin().getPrivacyPolicy() != null) {
                        if (!TextUtils.isEmpty(jaodmManager.getJaLoginRegisterForgot().getLogin().getPrivacyPolicy().getUrl())) {
                            policyUrl = jaodmManager.getJaLoginRegisterForgot().getLogin().getPrivacyPolicy().getUrl();
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(policyUrl)) {
                urlSb.append(policyUrl);
            } else {
                urlSb.append(url);
            }
        } else {
            urlSb.append(url);
        }

        if (!TextUtils.isEmpty(urlSb)) {
            urlSb.append("?app_bundle=").append(ApiUrls.APP_BUNDLE)
                    .append("&goods_language=").append(LanguageUtil.getLanguage())
                    .append("&isIOS=false")
                    .append("&version_number=").append(AppUtils.getVersionName(this));
            String target = urlSb.toString();
            // Targets whose scheme is not http or https are dropped without notice, leaving the
            // page blank.
            if (isWebUrl(target)) {
                mWebView.loadUrl(target);
            }
        }
    }

    /**
     * Compares the parsed scheme case-insensitively, so HTTPS and http both pass while file,
     * content, javascript or a missing scheme return false.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true); //页面的主体内容（DOM 和资源）可以通过 ContentProviders 加载
        settings.setAllowFileAccess(false);
        settings.setTextZoom(150); //150%的比例等比放大
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL stops the WebView from handling navigation itself;
                // web links reload in this same view and anything else is ignored.
                if (isWebUrl(url)) {
                    mWebView.loadUrl(url);
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress can still arrive while the activity is finishing, so late callbacks are
                // dropped.
                if (isFinishing()) {
                    return;
                }
                // Updates happen only while the bar is showing; once hidden at 100 it stays
                // hidden, even if a later page loads.
                if (mLoadingPb.getVisibility() == View.VISIBLE) {
                    // The animated setProgress overload exists from API 24 onward; older devices
                    // jump straight to the value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mLoadingPb.setProgress(newProgress, true);
                    } else {
                        mLoadingPb.setProgress(newProgress);
                    }
                    if (newProgress == 100) {
                        mLoadingPb.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @OnClick(R2.id.u)
    void onClickBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e);
        ButterKnife.bind(this);
        Router.injectParams(this);
        // In right-to-left locales the back control is turned 180 degrees so its arrow points the
        // other way.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            findViewById(R.id.u).setRotation(180);
        }
        setSystemBarStyle(true);
        Intent intent = getIntent();
        // Without an intent there is no title or URL, so the WebView is left unconfigured and
        // empty.
        if (intent == null) {
            return;
        }
        initWebView();
        loadProtocolUrl(intent);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is emptied and destroyed before super.onDestroy, so base-class teardown
            // runs with it already released.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
        }
        super.onDestroy();
    }

}
