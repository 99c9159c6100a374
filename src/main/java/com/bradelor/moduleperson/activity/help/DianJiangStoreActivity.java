/*
 * Hosts a WebView that opens a remote page only after a cookie handshake. onCreate reads dial
 * codes from XML, configures the WebView and its clients, and requests service info;
 * ServiceCallback and CookieCallback then fetch a cookie, and CookieSyncTask stores it in cookie
 * and cookieUrl and loads the URL. While browsing, PageClient re-applies that cookie to links on
 * the same host, runs a timed progress animation, and switches between the WebView, a loading
 * layout and an error panel. errorShown keeps onPageFinished from overwriting an error panel
 * raised during the same load. onDestroy tears down the WebView, clears all cookies and stops the
 * animator and executor.
 */
package com.bradelor.moduleperson.activity.help;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.pojo.GetServiceInfo;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.weight.HorizontalProgressBar;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulesrc.ResourceIds;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParserException;

public class DianJiangStoreActivity extends BaseActivity {
    @BindView(R2.id.root_ll)
    LinearLayout mRootLl;
    @BindView(R2.id.horizontal_progress)
    HorizontalProgressBar horizontalView;
    @BindView(R2.id.error_tv)
    TextView errorTv;
    @BindView(R2.id.reload_tv)
    TextView reloadTv;
    @BindView(R2.id.web_view_error_ll)
    LinearLayout webViewErrorLl;
    @BindView(R2.id.web_view)
    WebView mWebView;
    @BindView(R2.id.back_iv)
    ImageView mBack;
    @BindView(R2.id.load_progress)
    ProgressBar mProgress;
    @BindView(R2.id.layout_load)
    LinearLayout mLayoutLoad;
    @BindView(R2.id.title_line)
    View mTitleLine;
    /**
     * Set by the error callbacks and reset in onPageStarted; while true, onPageFinished leaves the
     * current error panel in place.
     */
    private boolean errorShown;
    /**
     * One animator per page load; replaced in onPageStarted, cancelled in onPageFinished and
     * released in onDestroy.
     */
    private ValueAnimator progressAnimator;
    /**
     * Written by CookieSyncTask as "key=value"; passed to syncCookies whenever a link on the
     * cookie's host is followed.
     */
    String cookie;
    /**
     * URL the cookie was issued for; only its host is used, by isCookieHost. Null until the
     * handshake finishes, so no cookie re-sync happens before then.
     */
    String cookieUrl;

    /**
     * Filled synchronously in onCreate before the service request, so ServiceCallback can look up
     * a dial code from it.
     */
    List<CountryCode> countryCodes = new ArrayList<>();

    /**
     * Fetched in onCreate and only consulted in onResume; it may be null.
     */
    private ProcessDetectHelper.ForegroundChecker foregroundChecker;

    /**
     * A single worker thread, shut down in onDestroy before super.onDestroy().
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * On a message whose what is 0x11, hides the loading indicator and closes the activity; every
     * other message is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0x11) {
                dismissLoading();
                DianJiangStoreActivity.this.finish();
            }
        }
    };

    /**
     * Walks back through WebView history first, and only closes the activity once there is none;
     * shared by the system back key and the title back icon.
     */
    private void goBackOrFinish() {
        if (DianJiangStoreActivity.this.mWebView.canGoBack()) {
            DianJiangStoreActivity.this.mWebView.goBack();
        } else {
            DianJiangStoreActivity.this.finish();
        }
    }


    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @OnClick(R2.id.back_iv)
    public void onClick() {
        goBackOrFinish();
    }

    /**
     * Without network it only shows a toast. With history it calls the page's Disconnected()
     * JavaScript function rather than reloading, leaving recovery to that function; on the first
     * page it reloads the WebView.
     */
    @OnClick(R2.id.reload_tv)
    void onClickReload(View anchor) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            SimpleToast.show(this, getResources().getString(R.string.network_unavailable));
            return;
        }
        if (mWebView.canGoBack()) {
            mWebView.loadUrl("javascript:Disconnected()");
        } else {
            mWebView.reload();
        }
    }

    /**
     * Order matters: countryCodes must be filled before requestServiceInfo, because
     * ServiceCallback reads them, and the WebView clients must be attached before CookieSyncTask
     * loads the URL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dian_jiang_store);
        ButterKnife.bind(this);
        readCountryCodes();
        initWebView();
        requestServiceInfo();
        foregroundChecker = ProcessDetectHelper.getCallback();
    }

    /**
     * Sends the stored access token plus fixed arguments; the reply goes to ServiceCallback, which
     * keeps this activity so it can reach countryCodes, and later the cookie fields and the
     * WebView.
     */
    void requestServiceInfo() {
        ApiManager.peekInstance().getIotApi().getServiceInfo(PreferenceStore.getInstance().getAccessToken(), 339,
                "CN", GetServiceInfo.class, new ServiceCallback(this));
    }

    private void initWebView() {
        initTitleBar();
        applyTitleConfig(titleConfig);
        setTitleText("");
        // A fresh screen starts with no error flagged.
        errorShown = false;
        reloadTv.setText(getSourceString(ResourceIds.reload));
        // Layout direction 1 means right-to-left, so the back arrow is turned 180 degrees to point
        // the other way.
        if (1 == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())) {
            mBack.setRotation(180);
        }
        horizontalView.setProgressColor(getResources().getColor(com.bradelor.moduleperson.R.color.progress_color));
        mProgress.setProgressDrawable(getResources().getDrawable(R.drawable.web_load_progress));

        WebSettings webSettings = mWebView.getSettings();
        // DOM storage and JavaScript are switched on because the page is driven by script, and
        // onClickReload and onDestroy call page functions through javascript: URLs.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);

        // Wide viewport with overview mode fits the page width to the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //固定文字大小
        webSettings.setTextZoom(100);

        //设置js可以直接打开窗口，如window.open()，默认为false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets pages load subresources over any scheme; the constant exists only from
            // Lollipop, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Every load goes to the network rather than the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is enabled only in non-release builds.
            WebView.setWebContentsDebuggingEnabled(!AppUtils.isRelease(this));
        }
        mWebView.setWebViewClient(new PageClient());
        mWebView.setWebChromeClient(new ChromeClient());
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Gives the page a chance to run its removelocs() function before it is blanked with
            // empty content.
            mWebView.loadUrl("javascript:removelocs()");
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            // Nulling the field lets later callbacks see that the page is gone.
            mWebView = null;
        }
        // Removes every stored cookie, the handshake cookie included, so each visit needs a new
        // handshake.
        CookieSyncManager.createInstance(DianJiangStoreActivity.this);
        CookieManager.getInstance().removeAllCookie();
        dismissLoading();
        // Listeners are removed before cancel so that no update touches views after destruction.
        if (progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }
        executor.shutdown();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports a state change only when a checker exists and says the app is in the foreground.
        if (foregroundChecker != null && foregroundChecker.isInForeground()) {
            foregroundChecker.onStateChanged(false, 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Replaces all stored cookies, session and persistent alike, with the given cookie string for
     * url, then flushes. An empty url or cookie string returns at once and leaves the stored
     * cookies as they are.
     */
    public static void syncCookies(Context context, String url, String cookies) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cookies)) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        //开启Cookie功能
        cookieManager.setAcceptCookie(true);
        //清除旧的Cookie
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        //将cookies同步到CookieManager
        cookieManager.setCookie(url, cookies + "");
        //同步到WebViewDatabase
        CookieSyncManager.getInstance().sync();
        cookieManager.getCookie(url);
    }

    private boolean isCookieHost(String url) {
        if (url == null || cookieUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(cookieUrl).getHost());
    }

    /**
     * Walks the XML pull parser to the end of the document; each country_info start tag gives
     * attribute 0 as the country code and attribute 1, cut at its first '.' and prefixed with '+',
     * as the dial code, e.g. "33.0" becomes "+33". Attributes are read by position, so their order
     * in the XML matters, and attribute 1 must contain a '.'. Parse errors are printed and stop
     * the walk, keeping the entries read so far.
     */
    private void readCountryCodes() {
        XmlResourceParser customerServerXmlParse = getResources().getXml(com.dalvafen.modulelogin.R.xml.country_codes);
        try {
            while (customerServerXmlParse.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (customerServerXmlParse.getEventType() == XmlResourceParser.START_TAG) {
                    if (customerServerXmlParse.getName().equals("country_info")) {
                        CountryCode countryCode = new CountryCode();
                        String dialCode = customerServerXmlParse.getAttributeValue(1);
                        dialCode = "+" + dialCode.substring(0, dialCode.indexOf("."));
                        countryCode.setCountryCode(customerServerXmlParse.getAttributeValue(0));
                        countryCode.setDialCode(dialCode);
                        countryCodes.add(countryCode);
                    }
                }
                customerServerXmlParse.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs a country code, compared with the locale's country in ServiceCallback, with its
     * '+'-prefixed dial code.
     */
    class CountryCode {
        private String countryCode;
        private String dialCode;

        private CountryCode() {
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getDialCode() {
            return dialCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setDialCode(String dialCode) {
            this.dialCode = dialCode;
        }
    }

    /**
     * Loads page navigations inside this WebView, serves favicon requests from a local asset, and
     * keeps the loading, error and content views in step with each page load.
     */
    private class PageClient extends WebViewClient {

        /**
         * Only subresource requests whose path ends in /favicon.ico are answered, with the bundled
         * icon_loading.png; main-frame and all other requests return null and go to the network.
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (!request.isForMainFrame()) {
                if (request.getUrl().getPath().endsWith("/favicon.ico")) {
                    try {
                        // If the asset cannot be opened, null lets the request go to the network.
                        return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("icon_loading.png")));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return null;
                    }
                }
            }
            return null;
        }

        /**
         * The older overload matches "/favicon.ico" anywhere in the lowercased URL, with no
         * main-frame check.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (url.toLowerCase().contains("/favicon.ico")) {
                try {
                    return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("icon_loading.png")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        /**
         * Skipped once finishing. It hides the loading layout and stops the animator; if no error
         * was flagged during this load, it shows the WebView, or the network-error panel when
         * offline.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("WebViewCookiekActivity", "onPageFinished: url-->" + url);
            if (isFinishing()) {
                return;
            }
            mLayoutLoad.setVisibility(View.GONE);
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            if (!errorShown) {
                if (NetworkUtils.isNetworkAvailable(DianJiangStoreActivity.this)) {
                    mWebView.setVisibility(View.VISIBLE);
                    webViewErrorLl.setVisibility(View.GONE);
                } else {
                    mWebView.setVisibility(View.GONE);
                    errorTv.setText(getSourceString(ResourceIds.network_error));
                    webViewErrorLl.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Re-applies the handshake cookie before following a link on the cookie's host, then loads
         * the URL in this WebView itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (isCookieHost(url)) {
                syncCookies(DianJiangStoreActivity.this, url, cookie);
            }
            Log.d("WebViewCookiekActivity", "Gray url is  " + url);
            if (url != null) {
                mWebView.loadUrl(url);
                return false;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cleared before the finishing check, so every new load starts with no error flagged.
            errorShown = false;
            if (isFinishing()) {
                return;
            }
            // Keeps the loading layout hidden while an error panel is already on screen.
            if (webViewErrorLl.getVisibility() != View.VISIBLE) {
                mLayoutLoad.setVisibility(View.VISIBLE);
            }
            // Any animator from the previous load is detached and cancelled so that only one
            // drives mProgress.
            if (progressAnimator != null) {
                progressAnimator.removeAllUpdateListeners();
                progressAnimator.cancel();
            }
            // Moves progress from 10 to 90 over 15 000 ms; if the page has not finished by then,
            // the bar stays at 90 until onPageFinished cancels it.
            progressAnimator = ValueAnimator.ofInt(10, 90);
            progressAnimator.setDuration(1000 * 15);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (isFinishing()) {
                        return;
                    }
                    int value = (Integer) animation.getAnimatedValue();
                    mProgress.setProgress(value);

                    // The network is checked on every frame, and going offline mid-load swaps to
                    // the network-error panel; errorShown is not set here, so onPageFinished
                    // re-checks the network state.
                    if (!NetworkUtils.isNetworkAvailable(DianJiangStoreActivity.this)) {
                        mWebView.setVisibility(View.GONE);
                        mLayoutLoad.setVisibility(View.GONE);
                        webViewErrorLl.setVisibility(View.VISIBLE);
                        errorTv.setText(getSourceString(ResourceIds.network_error));
                    }
                }
            });
            progressAnimator.start();
            // The WebView stays hidden until onPageFinished reveals it.
            mWebView.setVisibility(View.GONE);
            webViewErrorLl.setVisibility(View.GONE);
            Log.d("WebViewCookiekActivity", "onPageStarted: url-->" + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only connection, host-lookup and timeout failures raise the network-error panel with
            // reload visible and set errorShown; other codes leave the views to the normal page
            // flow.
            if (errorCode == ERROR_CONNECT || errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_TIMEOUT) {
                mWebView.setVisibility(View.GONE);
                mLayoutLoad.setVisibility(View.GONE);
                webViewErrorLl.setVisibility(View.VISIBLE);
                errorTv.setText(getSourceString(ResourceIds.network_error));
                reloadTv.setVisibility(View.VISIBLE);
                errorShown = true;
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int code = errorResponse.getStatusCode();
            // 404s on subresources ending in /favicon.ico are ignored, since those requests are
            // answered from the local asset.
            if (404 == code & !request.isForMainFrame()) {//Ignore icon 404
                if (request.getUrl().getPath().endsWith("/favicon.ico")) {
                    return;
                }
            }

            // A main-frame 404 shows the page-failed panel with reload hidden and sets errorShown;
            // other statuses and other subresource errors change nothing.
            if (404 == code && request.isForMainFrame()) {
                mWebView.setVisibility(View.GONE);
                mLayoutLoad.setVisibility(View.GONE);
                webViewErrorLl.setVisibility(View.VISIBLE);
                errorTv.setText(getSourceString(ResourceIds.page_load_failed));
                if (code == 404) {
                    reloadTv.setVisibility(View.GONE);
                } else {
                    reloadTv.setVisibility(View.VISIBLE);
                }
                errorShown = true;
            }
        }
    }

    /**
     * Silences script alerts, drives the thin progress bar, and detects error pages by their title
     * on older devices.
     */
    private class ChromeClient extends WebChromeClient {
        /**
         * Confirms every alert at once and returns true, so no dialog appears and the script
         * carries on.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The horizontal bar is updated only while the error panel is visible; at 100 it is
            // hidden and the title divider shown instead.
            if (webViewErrorLl.getVisibility() == View.VISIBLE) {
                if (newProgress == 100) {
                    horizontalView.setVisibility(View.INVISIBLE);
                    mTitleLine.setVisibility(View.VISIBLE);
                } else {
                    horizontalView.setVisibility(View.VISIBLE);
                    mTitleLine.setVisibility(View.GONE);
                    horizontalView.setProgressValue(newProgress);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Below Android M, onReceivedHttpError is never called, so error pages are detected
            // from their title instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // A title containing 404, 500 or Error shows the page-failed panel; for example,
                // "500 Internal Server Error" keeps reload visible, while any title containing 404
                // hides it.
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    mWebView.setVisibility(View.GONE);
                    mLayoutLoad.setVisibility(View.GONE);
                    webViewErrorLl.setVisibility(View.VISIBLE);
                    errorTv.setText(getSourceString(ResourceIds.page_load_failed));
                    if (title.contains("404")) {
                        reloadTv.setVisibility(View.GONE);
                    } else {
                        reloadTv.setVisibility(View.VISIBLE);
                    }
                    errorShown = true;
                }
            }
        }
    }

    /**
     * Styles the title bar: white background, title text colour, back icon, and a visible title
     * divider.
     */
    @Override
    public void setODMColor(View root) {
        root.setBackgroundColor(Color.WHITE);
        // 设置标题颜色和返回图标
        TextView title = root.findViewById(com.bradelor.moduleperson.R.id.title_tv);
        ImageView backView = root.findViewById(com.bradelor.moduleperson.R.id.title_back_iv);
        title.setTextColor(getResources().getColor(com.bradelor.moduleperson.R.color.title_text));
        backView.setImageResource(R.mipmap.icon_back);

        findViewById(com.bradelor.moduleperson.R.id.title_line).setVisibility(View.VISIBLE);

    }
}
