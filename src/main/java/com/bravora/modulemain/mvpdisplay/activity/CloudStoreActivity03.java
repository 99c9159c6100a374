/*
 * Hosts the cloud-storage and IoT shop web pages in a WebView and connects them to native screens,
 * payment apps and a presenter. init() binds views, applies optional ODM colours and reads the
 * launch extras, which also creates the presenter, before it builds the start URL.
 * CloudWebViewClient and ProgressWebChromeClient switch between the page, the loading overlay and
 * the error layout, and they share the loadError flag and progressAnimator. Page scripts call
 * native code through JSBridge, and native results go back to the page as javascript: URLs, mostly
 * from the ContactLogView callbacks. A payment hand-off sets wechatPayPending or alipayPending so
 * that the next onResume shows the payment-confirmation dialog.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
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
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.bradelor.moduleperson.activity.help.CloudFunctionHelp;
import com.bradelor.moduleperson.log.CloudStoreLog;
import com.bradelor.moduleperson.log.CloudStoreStatus;
import com.bradelor.moduleperson.log.CloudStoreV2Log;
import com.bradelor.moduleperson.log.CloudStoreV2Status;
import com.bradelor.moduleperson.log.IOTStoreLog;
import com.bradelor.moduleperson.log.IOTStoreStatus;
import com.google.common.reflect.TypeToken;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.http.utils.LanguageUtil;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.util.LoginHelper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.IconToast;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.ODMUtil;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.odm.round2.JACloudStore;
import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUriUtil;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.ScanHelper;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.weight.HorizontalProgressBar;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.activity.store.WebViewActivity;
import com.bravora.modulemain.mvpdisplay.contact.ContactLogPresenter;
import com.bravora.modulemain.mvpdisplay.contact.ContactLogView;
import com.bravora.modulemain.mvpdisplay.presenter.CloudStorePresenter;
import com.bravora.modulesrc.ResourceIds;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ContactLogView so the presenter can push results into the page. showLogTitle,
 * showLogPath, showLogTag and showLogDetail return early once onDestroy has set mWebView to null.
 */
public class CloudStoreActivity03 extends BaseMVPActivity implements ContactLogView {

    private static final String TAG = "CloudStoreActivity03";

    /**
     * Destroyed and set to null in onDestroy, after the page has been blanked and the view
     * detached from its parent.
     */
    @BindView(R2.id.web_view)
    WebView mWebView;

    /**
     * Driven by progressAnimator during a page load, together with the mLayoutLoad overlay.
     */
    @BindView(R2.id.loading_process_bar)
    ProgressBar mProgress;
    @BindView(R2.id.layout_load)
    LinearLayout mLayoutLoad;

    /**
     * Its visibility acts as shared error state: handleBackPress, onProgressChanged, onPageStarted
     * and onReceivedTitle all branch on whether it is VISIBLE.
     */
    @BindView(R2.id.server_error_view)
    LinearLayout mErrorPageLl;
    @BindView(R2.id.error_des_tv)
    TextView mErrorDesTv;
    @BindView(R2.id.reload_tv)
    TextView mReloadTv;

    @BindView(R2.id.back_iv)
    ImageView mBack;

    /**
     * Updated only from onProgressChanged, and only while the error layout is visible; mTitleLine
     * is hidden while the bar shows.
     */
    @BindView(R2.id.progressbar)
    HorizontalProgressBar mProgressBar;

    @BindView(R2.id.title_line)
    View mTitleLine;

    @BindView(R2.id.title_tv)
    TextView mErrorTitleTv;

    /**
     * One ConfirmDialog reused by showTipDialog and setLogSort. Its contents are rewritten only
     * when it is not already showing, so a second request made while it is open keeps the first
     * message.
     */
    private ConfirmDialog tipDialog;

    /**
     * readIntentExtras replaces the -1 with the "from" extra, which defaults to 0. initWebView
     * uses this value to choose the shop path and query suffix, and a value that matches no branch
     * leaves both empty.
     */
    private int fromSource = -1;
    /**
     * Set by the error callbacks and cleared at each onPageStarted. While it is true,
     * onPageFinished keeps the page hidden behind the error layout.
     */
    private boolean loadError = false;

    /**
     * Read from the "web_full_status" extra, default true; setupSystemUi chooses the status-bar
     * treatment from it.
     */
    private boolean fullScreen;

    /**
     * Written only by setRefreshing and returned as the "PayResult" extra by finishWithResult.
     */
    private boolean payResult = false;

    private String deviceUid;
    /**
     * channel comes from the intent and channelCount from the matched DeviceWrapper, so
     * channelCount stays 0 when no uid was passed.
     */
    private int channel, channelCount;
    private DeviceWrapper deviceWrapper;
    private ConfirmDialog2 permissionDialog;
    private LoadingDialog progressDialog;
    private ConfirmDialog2 exchangeDialog;
    /**
     * Once true it stays true: showLogTag and Pay_status can set it but nothing clears it. The
     * back paths and the page's close requests broadcast CLOUD_STATE_CHANGED locally when it is
     * set.
     */
    private boolean cloudStateChanged;
    /**
     * Recreated at each page start. onPageFinished cancels it for pages other than the goods,
     * order-list and order-detail pages, and onDestroy releases it.
     */
    private ValueAnimator progressAnimator;
    /**
     * Payment-confirmation dialog built once by setLogLevel. Its texts are fixed when it is first
     * created, but its button listeners are rebound on every call.
     */
    private ConfirmDialog loadingDialog7;
    int orderId;
    /**
     * Each flag is set just before payment is handed to another app or screen and is consumed by
     * the next onResume. shouldOverrideUrlLoading clears alipayPending on every navigation it
     * sees.
     */
    private boolean wechatPayPending, alipayPending;
    private ContactLogPresenter presenter;

    /**
     * onDestroy always uploads pageLog. It uploads sessionLog and payLog only after
     * getDetailLogger or getSummaryLogger has handed them out, which the two flags below record.
     */
    private final CloudStoreStatus pageLog = new CloudStoreLog();
    private final CloudStoreV2Status sessionLog = new CloudStoreV2Log();
    private final IOTStoreStatus payLog = new IOTStoreLog();
    private boolean detailLogUsed;
    private boolean summaryLogUsed;

    /**
     * Tints the title bar and, when immersive mode is supported, sets up the status bar according
     * to fullScreen. When ListConstants.X35_STYLE_ENABLED is set it also makes the navigation bar
     * white.
     */
    @Override
    public void setupSystemUi() {
        TextView tvTitle = findViewById(R.id.title_tv);
        ImageView back = findViewById(R.id.back_iv);
        TextView direction = findViewById(R.id.direction_tv);
        // getLayoutDirectionFromLocale returns 1 (LAYOUT_DIRECTION_RTL) for right-to-left locales.
        // The back arrow is then turned 180 degrees so it points the other way; initBackButton and
        // initWebView repeat the same check.
        boolean isRTL = 1 == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        if (isRTL) {
            back.setRotation(180);
        }

        tvTitle.setText("");
        tvTitle.setTextColor(getResources().getColor(R.color.e1));
        direction.setTextColor(getResources().getColor(R.color.e1));
        back.setImageResource(R.mipmap.i);

        // Draws a white navigation bar with dark icons. Contrast enforcement is switched off on
        // API 29+ so the system adds no scrim of its own, and the light-navigation flag exists
        // only from API 26.
        if (ListConstants.X35_STYLE_ENABLED) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                getWindow().setNavigationBarContrastEnforced(false);
            }
            //导航栏设置为白色
            getWindow().setNavigationBarColor(Color.WHITE);

            if (Build.VERSION.SDK_INT >= 26) {
                int systemUI = getWindow().getDecorView().getSystemUiVisibility();
                systemUI |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                getWindow().getDecorView().setSystemUiVisibility(systemUI);
            }
        }

        findViewById(com.bravora.commonutils.R.id.title).setVisibility(View.VISIBLE);
        // Without immersive support the status bar is left as it is, and the method returns before
        // any fullScreen handling.
        if (!StatusBarUtils2.isImmersiveSupported(this)) {
            return;
        }
        // In full-screen mode the loading layout fits system windows and the error layout is
        // padded by the status-bar height, so neither slides under the status bar. Otherwise a
        // white status bar with dark text is applied.
        if (fullScreen) {
            StatusBarUtils2.setImmersive(this, false);
            mLayoutLoad.setFitsSystemWindows(true);
            mErrorPageLl.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        } else {
            StatusBarUtils2.setImmersive(this, true);
            StatusBarUtils2.applyImmersive(this);
            StatusBarUtils2.setStatusBarColor(this, Color.WHITE);
            StatusBarUtils2.setDarkStatusText(this, true);
        }
    }

    /**
     * Wires the common title bar's back view to a plain finish(). That path sets no result and
     * sends no broadcast, unlike handleBackPress.
     */
    private void initBackButton() {
        View back = findViewById(com.bravora.commonutils.R.id.k);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (1 == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())) {
            back.setRotation(180);
        }
    }

    /**
     * Called through JSBridge.setFullScreen. It makes the status bar translucent and stops the
     * content from fitting system windows, so the page draws beneath the status bar.
     */
    private void enterFullScreen(boolean dark) {
        StatusBarUtils.setTranslucent(this, true);
        StatusBarUtils2.setDarkStatusText(this, dark);
        StatusBarUtils2.setFitsSystemWindow(this, false);
    }

    /**
     * Counterpart for JSBridge.removeFullScreen: the status bar gets a solid white colour, and
     * fits-system-window stays off.
     */
    private void exitFullScreen() {
        StatusBarUtils.setColor(this, Color.WHITE);
        StatusBarUtils2.setFitsSystemWindow(this, false);
    }

    /**
     * Returns the current channel and payResult to the caller as "Channel" and "PayResult" with
     * RESULT_OK, then finishes. Every closing branch of handleBackPress goes through here.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("Channel", channel);
        intent.putExtra("PayResult", payResult);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b6;
    }

    @Override
    protected void init() {
        // The order matters here. Views must be bound before applyOdmStyle restyles mReloadTv.
        // readIntentExtras must run before initWebView, because the URL reads fromSource,
        // deviceUid and channelCount, and source 22 also calls the presenter.
        ButterKnife.bind(this);
        com.chenenyu.router.Router.injectParams(this);
        applyOdmStyle();
        readIntentExtras();
        initWebView();
    }

    /**
     * Applies the ODM shop colours from the JACloudStore JSON: a head colour recolours the status
     * bar, and two gradient colours restyle the reload button. Nothing happens when the JSON is
     * empty or has no head colour. Any failure, such as an invalid colour string rejected by
     * Color.parseColor, is caught and only printed.
     */
    private void applyOdmStyle() {
        String cloudStoreStr = ODMUtil.getJaCloudStoreStr();
        if (TextUtils.isEmpty(cloudStoreStr)) {
            return;
        }

        JACloudStore cloudStore = JsonUtils.getGson().fromJson(cloudStoreStr, JACloudStore.class);
        if (null == cloudStore || TextUtils.isEmpty(cloudStore.getHead_Bg())) {
            return;
        }
        try {
            String head = cloudStore.getHead_Bg();
            String gradient = cloudStore.getGradient_color();
            String gradient2 = cloudStore.getGradient_color2();
            if (!TextUtils.isEmpty(head)) {
                // Colours may arrive without a leading '#'. For example "FF8800" becomes "#FF8800"
                // so that Color.parseColor accepts it.
                if (!head.startsWith("#")) {
                    head = "#" + head;
                }
                //设置沉浸式
                int color = Color.parseColor(head);
                // Immersive colouring is applied only when the head colour differs from the app's
                // theme colour.
                if (color != Color.parseColor(JAODMManager.mJAODMManager.getJaodmConfigInfo().getThemeColor())) {
                    if (StatusBarUtils2.isImmersiveSupported(this)) {
                        StatusBarUtils2.setImmersive(this, true);
                        StatusBarUtils2.applyImmersive(this);
                        StatusBarUtils2.setStatusBarColor(this, color);
                        StatusBarUtils2.setDarkStatusText(this, true);
                    }
                }
            }

            if (!TextUtils.isEmpty(gradient) && !TextUtils.isEmpty(gradient2)) {
                if (!gradient.startsWith("#")) {
                    gradient = "#" + gradient;
                }
                if (!gradient2.startsWith("#")) {
                    gradient2 = "#" + gradient2;
                }
                int startColor = Color.parseColor(gradient);
                int endColor = Color.parseColor(gradient2);
                if (1 == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())) {
                }
                // The colour array lists the end colour first, so with LEFT_RIGHT the second
                // gradient colour sits on the left edge and the first on the right. Corners are
                // rounded by 15 dp.
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{endColor, startColor});
                drawable.setCornerRadius(DensityUtils.dp2px(this, 15.0F));
                mReloadTv.setBackground(drawable);
                mReloadTv.setTextColor(getResources().getColor(R.color.w0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the WebView and registers the JS bridge and both clients. It then builds the
     * start URL in four stages: base URL and path chosen by fromSource, an optional shop-link
     * override, the shared query parameters, and the shop=cloud/iot selection.
     */
    private void initWebView() {
        initBackButton();

        mReloadTv.setText(getStringRes(ResourceIds.r4));

        if (1 == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())) {
            mBack.setRotation(180);
        }

        // The shop pages and the androidNative bridge need JavaScript and DOM storage. Wide
        // viewport with overview mode fits the page to the screen width, and text zoom is pinned
        // at 100 percent so system font scaling does not change the layout.
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setTextZoom(100);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 设置混合模式
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Exposes JSBridge to page scripts as window.androidNative. Its methods are invoked on a
        // WebView background thread, so the ones that touch views post their work with
        // runOnUiThread.
        mWebView.addJavascriptInterface(new JSBridge(), "androidNative");
        // LOAD_NO_CACHE makes every load fetch from the network instead of the HTTP cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is on only for non-release builds.
            WebView.setWebContentsDebuggingEnabled(!AppUtils.isRelease(this));
        }

        mWebView.setWebViewClient(new CloudWebViewClient());
        mWebView.setWebChromeClient(new ProgressWebChromeClient());

        StringBuilder sbUrl;
        String url = ApiUrls.getOpenApiUrl();
        sbUrl = new StringBuilder();

        String path = "";
        String limit = "";
        // Each source picks a path and a query suffix. For example, source 10 with uid "ABC",
        // channel 2 and a 4-channel device gives the index path plus
        // "&eseeid=ABC&channel=2&channel_count=4". Sources 15 and 16 open the order-list and
        // order-detail pages instead of the index.
        if (fromSource == 12) {
            path = ApiUrls.getCloudShopIndexPath();
        } else if (fromSource == 24) {
            path = ApiUrls.getCloudShopIndexPath();
            // Source 24 adds the eseeid only when a uid was passed; otherwise it sends page=cloud
            // alone.
            if (deviceUid != null) {
                limit = "&page=cloud&eseeid=" + deviceUid;
            } else {
                limit = "&page=cloud";
            }
        } else if (fromSource == 33) {
            path = ApiUrls.getCloudShopIndexPath();
            limit = "&page=cloud";
        } else if (fromSource == 10 ||
                fromSource == 14 ||
                fromSource == 26) {
            path = ApiUrls.getCloudShopIndexPath();
            limit = "&eseeid=" + deviceUid + "&channel=" + channel + "&channel_count=" + channelCount;
        } else if (fromSource == 32) {
            path = ApiUrls.getCloudShopIndexPath();
            limit = "&CloudDescription=true";
        } else if (fromSource == 15) {
            path = ApiUrls.getCloudShopPath() + "src/OrderList/OrderList.html#/";
            limit = "&eseeid=" + deviceUid + "&service_channel=" + channel;
        } else if (fromSource == 16) {
            path = ApiUrls.getCloudShopPath() + "src/OrderList/OrderListDetails.html#/";
            limit = "&order_id=" + orderId;
        } else if (fromSource == 13) {
            path = ApiUrls.getCloudShopIndexPath();
            limit = "&eseeid=" + deviceUid + "&channel=" + channel + "&channel_count=" + channelCount + "&renewal_fee=true";
        } else if (fromSource == 18) {
            path = ApiUrls.getCloudShopPath();
            limit = "&CloudDescription=true";
        } else if (fromSource == 22) {
            path = ApiUrls.getCloudShopPath() + "#/";
            limit = presenter.getLogName();
        } else if (fromSource == 31) {
            path = ApiUrls.getCloudShopIndexPath();
            limit = "&toCloudOrderList=true";
        } else if (fromSource == 30) {
            path = ApiUrls.getCloudShopIndexPath();
            limit = "&toFlowOrderList=true";
        } else if (fromSource == 34) {
            path = ApiUrls.getCloudShopIndexPath();
            limit = "&shop=cloud";
        } else if (fromSource == 35) {
            path = ApiUrls.getCloudShopIndexPath();
            limit = "&shop=iot";
        } else if (fromSource == 40) {
            path = ApiUrls.getCloudShopIndexPath();
            limit = "&toCloudMall=true";
        } else if (fromSource == 41) {
            path = ApiUrls.getCloudShopIndexPath();
            limit = "&page=cloud";
        }

        // A stored shop link replaces the base URL and clears the path. The suffix chosen above is
        // kept and still follows the shared parameters.
        if (!TextUtils.isEmpty(PreferenceStore.getInstance().getShopLink())) {
            url = PreferenceStore.getInstance().getShopLink();
            path = ""; //如果返回接口域名，则path为空
        }

        // When the caller names a refer source, it is appended to the suffix as refermodel.
        String referFrom = getIntent().getStringExtra(ReferConstant.REFER_FROM);
        if (!TextUtils.isEmpty(referFrom)) {
            limit = limit + "&refermodel=" + referFrom;
        }

        // The shared parameters come right after '?', and the source-specific suffix follows them,
        // which is why every suffix starts with '&'. The user name goes through encodeUserName
        // first.
        sbUrl.append(url).append(path).append("?access_token=").append(PreferenceStore.getInstance().getAccessToken())
                .append("&app_bundle=").append(ApiUrls.appSecret).append("&goods_language=").append(LanguageUtil.getLanguage())
                .append("&isIOS=false").append("&version_number=").append(AppUtils.getVersionName(this))
                .append("&userName=").append(encodeUserName()).append(limit);

        // Shop selection from HabitCache: cloud enabled with a type other than 1 adds shop=cloud,
        // and cloud disabled with type 1 adds shop=iot. The other two combinations add nothing. A
        // shop value already present from the suffix, as for sources 34 and 35, is not added
        // again.
        if (!HabitCache.isCloudEnabled() || HabitCache.getCloudType() != 1) {
            if (HabitCache.isCloudEnabled() && HabitCache.getCloudType() != 1) {
                //cloud
                if (sbUrl.indexOf("&shop=") == -1) {
                    sbUrl.append("&shop=").append("cloud");
                }
            } else if (!HabitCache.isCloudEnabled() && HabitCache.getCloudType() == 1) {
                //iot
                if (sbUrl.indexOf("&shop=") == -1) {
                    sbUrl.append("&shop=").append("iot");
                }
            }
        }

        // deviceWrapper is set only when a uid was passed and its device was found, so a launch
        // without a uid never takes this branch.
        if (HabitCache.getCloudType() == 1 && deviceWrapper != null && deviceWrapper.isFromShare()) {
            // shared devices always open the iot shop
            if (sbUrl.lastIndexOf("&shop=") > 0) {
                sbUrl.delete(sbUrl.length() - 6, sbUrl.length());
            }
            sbUrl.append("&shop=").append("iot");
        }

        url = sbUrl.toString();

        mWebView.loadUrl(url);
    }

    /**
     * URLEncoder writes a space as '+', so each '+' is turned into %20 to keep spaces intact for
     * decoders that do not read '+' as a space; "a b" becomes "a%20b". A literal '+' in the name
     * was already encoded as %2B and is not touched. If encoding fails, the initial empty value is
     * returned.
     */
    private String encodeUserName() {
        String userName = "";
        try {
            //Encoder only supports UTF encoding format
            userName = URLEncoder.encode(PreferenceStore.getInstance().getUserName(), "utf-8");
            userName = userName.replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return userName;
    }

    /**
     * System back and the page's onClickBack both run handleBackPress.
     */
    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Decides what back means, in priority order. With the error layout up, the screen closes.
     * With web history, the current page decides: goods pages close the screen, several pages get
     * a script hook, and others step back. With no history, the screen closes. Each closing branch
     * first broadcasts CLOUD_STATE_CHANGED if the cloud state changed.
     */
    private void handleBackPress() {
        if (mErrorPageLl.getVisibility() == View.VISIBLE) {
            Log.i(TAG, "onBackPressed -->出错 ");
            if (cloudStateChanged) {
                LocalBroadcastManager.getInstance(CloudStoreActivity03.this).sendBroadcast(new Intent("CLOUD_STATE_CHANGED"));
            }
            finishWithResult();
        } else if (mWebView.canGoBack()) {
            Log.i(TAG, "onBackPressed url --> " + stripQuery(mWebView.getUrl()));
            // The checks are substring matches taken in order, so the first matching pattern wins.
            // "OrderDetails.html" does not match "OrderListDetails.html", because "List" sits
            // between "Order" and "Details".
            if (mWebView.getUrl().contains("src/Goods/Goods.html") || mWebView.getUrl().contains("GoodsDetailsFromDevice")) {
                if (cloudStateChanged) {
                    LocalBroadcastManager.getInstance(CloudStoreActivity03.this).sendBroadcast(new Intent("CLOUD_STATE_CHANGED"));
                }
                finishWithResult();
            } else if (mWebView.getUrl().contains("OrderDetails.html")) {
                mWebView.loadUrl("javascript:goOrderPage()");
            } else if (mWebView.getUrl().contains("OrderListDetails.html")) {
                mWebView.loadUrl("javascript:baycall()");
            } else if (mWebView.getUrl().contains("src/Appeal/AppealList.html")) {
                mWebView.loadUrl("javascript:goBackGoods()");
            } else if (mWebView.getUrl().contains("src/Appeal/AppealDetails.html")) {
                mWebView.loadUrl("javascript:goBackOrderListDetails()");
            } else if (mWebView.getUrl().contains("src/OrderList/OrderList.html")) {
                mWebView.loadUrl("javascript:baycodey()");
            } else if (mWebView.getUrl().contains("src/GoodsDetails/GoodsDetails.html")) {
                // The goods-detail page gets its script hook and a native goBack as well.
                mWebView.loadUrl("javascript:goMallPage()");
                mWebView.goBack();
            } else if (mWebView.getUrl().contains("src/Redemption/Redemption.html")) {
                mWebView.loadUrl("javascript:showWin()");
            } else if (mWebView.getUrl().contains("src/Appeal/AppealAdd.html")) {
                mWebView.loadUrl("javascript:goAppealList()");
            } else if (mWebView.getUrl().contains("src/Details/Details.html")) {
                mWebView.loadUrl("javascript:backgoods()");
            } else {
                mWebView.goBack();
            }
        } else {
            if (cloudStateChanged) {
                LocalBroadcastManager.getInstance(CloudStoreActivity03.this).sendBroadcast(new Intent("CLOUD_STATE_CHANGED"));
            }
            finishWithResult();
        }
    }

    /**
     * Only the first grant result is read, and an empty result array, as delivered when the
     * request is interrupted, is ignored. Code 103 opens the exchange screen with request code 1
     * so its answer reaches onActivityResult, or shows the settings dialog on denial. Code 105
     * asks the presenter to retry, or hides the loading dialog and explains the need for the
     * permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults != null && grantResults.length > 0) {
            switch (requestCode) {
                case 103:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bradelor.moduleperson.activity.cloud.CloudExchangeActivity");
                        request.requestCode(1);
                        request.go(this);
                    } else {
                        showPermissionSettingsDialog();
                    }
                    break;
                case 105:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        presenter.retryUpload();
                    } else {
                        dismissLogs();
                        showPermissionRationaleDialog();
                    }
                    break;
            }
        }
    }

    /**
     * Only request code 1 with RESULT_OK is handled. Its ExchangeResult is quoted as a JavaScript
     * string and passed to the page's redemption(), and String.valueOf turns a missing extra into
     * the text "null". Code 2 from OpenAlipayApp is ignored here, because onResume handles that
     * return.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {
            String exchangeResult = data.getStringExtra("ExchangeResult");
            Log.d(TAG, "exchange result: " + exchangeResult);

            // Posting defers the script call until the current lifecycle callback has returned.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:redemption(" + JSONObject.quote(String.valueOf(exchangeResult)) + ")");
                }
            });

        }
    }

    /**
     * Each return to the foreground consumes at most one pending flag. An Alipay hand-off shows
     * the confirmation dialog at level 2, a WeChat hand-off shows it at level 1, and with neither
     * pending the presenter's exportLogs runs. Alipay is checked first, so if both flags were set
     * the WeChat flag survives to the next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (alipayPending) {
            alipayPending = false;
            setLogLevel(2);
        } else if (wechatPayPending) {
            wechatPayPending = false;
            setLogLevel(1);
        } else {
            presenter.exportLogs();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The title back icon calls finish() rather than finishWithResult, so no Channel or PayResult
     * extras are returned, although the broadcast is still sent.
     */
    @OnClick(R2.id.back_iv)
    public void onClick() {
        if (cloudStateChanged) {
            LocalBroadcastManager.getInstance(CloudStoreActivity03.this).sendBroadcast(new Intent("CLOUD_STATE_CHANGED"));
        }
        finish();
    }

    /**
     * Without network only a toast is shown. With web history the page's Disconnected() handles
     * recovery; on the first page a plain reload is used.
     */
    @OnClick(R2.id.reload_tv)
    void onClickReload(View v) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToastShort(getString(R.string.E));
        } else {
            if (mWebView.canGoBack()) {
                mWebView.loadUrl("javascript:Disconnected()");
            } else {
                mWebView.reload();
            }
        }
    }

    /**
     * Teardown order: the page is asked to run removelocs, then blanked, its history and cache
     * cleared, the view detached from its parent and destroyed. Next, the app-wide WebView cookie
     * store is cleared, every dialog is dismissed, the animator is released and the loggers are
     * uploaded, all before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:removelocs()");
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.clearCache(true);

            mWebView.removeAllViews();
            ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
            viewGroup.removeView(mWebView);

            mWebView.destroy();
            mWebView = null;
        }

        CookieSyncManager.createInstance(this);
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
        dismissLogs();
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (loadingDialog7 != null && loadingDialog7.isShowing()) {
            loadingDialog7.dismiss();
        }

        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }

        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }

        if (progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }

        pageLog.upload();
        if (detailLogUsed) {
            sessionLog.upload();
        }
        if (summaryLogUsed) {
            payLog.upload();
        }
        super.onDestroy();
    }

    private String getStringRes(int res) {
        return getResources().getString(res);
    }

    // Drops the query part so the access token of page URLs stays out of the log
    private static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * Shows load progress on the horizontal title bar and, below API 23, detects error pages by
     * their title.
     */
    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar moves only while the error layout is visible. At 100 it is hidden and the
            // title divider line shows again.
            if (mErrorPageLl.getVisibility() == View.VISIBLE) {
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mTitleLine.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mTitleLine.setVisibility(View.GONE);
                    mProgressBar.setProgressValue(newProgress);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // onReceivedHttpError with a request object exists only from API 23, so older devices
            // fall back to matching the title against "404", "500" or "Error". A title with "404"
            // hides the reload button, and the other matches show it.
            if (Build.VERSION.SDK_INT < 23) {
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    Log.i(TAG, "onReceivedTitle: title--->" + title);
                    mWebView.setVisibility(View.GONE);
                    mLayoutLoad.setVisibility(View.GONE);
                    mErrorPageLl.setVisibility(View.VISIBLE);
                    mErrorDesTv.setText(getStringRes(ResourceIds.C7));
                    if (title.contains("404")) {
                        mReloadTv.setVisibility(View.GONE);
                    } else {
                        mReloadTv.setVisibility(View.VISIBLE);
                    }
                    loadError = true;
                }
            }
        }
    }

    /**
     * Runs each page load through the overlay, the error layout and loadError. onPageStarted
     * clears loadError and starts the progress animation, the error callbacks set it and show the
     * error layout, and onPageFinished reveals the page only when no error occurred and the
     * network is up. It also intercepts payment, app-launch and navigation URLs.
     */
    private class CloudWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(TAG, "onPageFinished: url-->" + stripQuery(url));
            // The isFinishing check skips the view changes when a page finishes after the activity
            // has begun closing.
            if (!isFinishing()) {
                // For these three pages the overlay is not hidden and the animator keeps running.
                // Any other page hides the overlay and cancels the animation.
                if (!(url.contains("src/Goods/Goods.html") ||
                        url.contains("src/OrderList/OrderList.html") ||
                        url.contains("src/OrderList/OrderListDetails.html"))) {
                    mLayoutLoad.setVisibility(View.GONE);
                    if (progressAnimator != null) {
                        progressAnimator.cancel();
                    }
                }

                // With an error the page stays hidden behind the error layout. Without one, a
                // network lost by the time the page finishes still swaps to the error layout with
                // the network message.
                if (!loadError) {
                    if (NetworkUtils.isNetworkAvailable(CloudStoreActivity03.this)) {
                        mWebView.setVisibility(View.VISIBLE);
                        mErrorPageLl.setVisibility(View.GONE);
                    } else {
                        mWebView.setVisibility(View.GONE);
                        mErrorPageLl.setVisibility(View.VISIBLE);
                        mErrorDesTv.setText(getStringRes(ResourceIds.Cp));
                    }
                } else {
                    mWebView.setVisibility(View.GONE);
                    mErrorPageLl.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Posted to the UI thread. It resets loadError, shows the overlay unless the error
            // layout is already up, and replaces any previous animator, so two loads never drive
            // the bar at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadError = false;
                    if (!isFinishing()) {
                        if (mErrorPageLl.getVisibility() != View.VISIBLE) {
                            mLayoutLoad.setVisibility(View.VISIBLE);
                        }
                        if (progressAnimator != null) {
                            progressAnimator.removeAllUpdateListeners();
                            progressAnimator.cancel();
                        }
                        // Simulated progress runs from 10 to 90 over 15 seconds and never reaches
                        // 100. Every frame also checks connectivity and switches to the error
                        // layout with the network message as soon as the network drops.
                        progressAnimator = ValueAnimator.ofInt(10, 90);
                        progressAnimator.setDuration(15000);
                        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                if (isFinishing()) {
                                    return;
                                }
                                int curValue = (int) valueAnimator.getAnimatedValue();
                                mProgress.setProgress(curValue);
                                if (!NetworkUtils.isNetworkAvailable(CloudStoreActivity03.this)) {
                                    mWebView.setVisibility(View.GONE);
                                    mLayoutLoad.setVisibility(View.GONE);
                                    mErrorPageLl.setVisibility(View.VISIBLE);
                                    mErrorDesTv.setText(getStringRes(ResourceIds.Cp));
                                }
                            }
                        });
                        progressAnimator.start();
                    }
                }
            });
            Log.d(TAG, "onPageStarted: url-->" + stripQuery(url));
        }

        /**
         * Error codes -2, -6 and -8 are the WebViewClient ERROR_HOST_LOOKUP, ERROR_CONNECT and
         * ERROR_TIMEOUT codes. Only these show the network error with a reload button; other codes
         * leave the page as it is.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (errorCode == -2 || errorCode == -6 || errorCode == -8) {
                Log.i(TAG, "onReceivedError: " + errorCode);
                mWebView.setVisibility(View.GONE);
                mLayoutLoad.setVisibility(View.GONE);
                mErrorPageLl.setVisibility(View.VISIBLE);
                mErrorDesTv.setText(getStringRes(ResourceIds.Cp));
                mReloadTv.setVisibility(View.VISIBLE);
                loadError = true;
            }
        }

        /**
         * Only 404 responses are handled. Sub-resource 404s and the device-list API call are
         * ignored, so a missing image or a failed list request does not replace the page. A
         * main-frame 404 shows the not-found message with the reload button hidden.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();
            Log.i(TAG, "onReceivedHttpError: url-->" + stripQuery(String.valueOf(request.getUrl())) + ", " + statusCode);
            if (404 == statusCode) {
                Log.i(TAG, "onReceivedHttpError: statuscode-->" + statusCode);
                if (!request.isForMainFrame() || request.getUrl().toString().contains("/device/device?method=list_v3")) {
                    Log.i(TAG, "onReceivedHttpError: 子资源请求错误，不做处理");
                } else {
                    mWebView.setVisibility(View.GONE);
                    mLayoutLoad.setVisibility(View.GONE);
                    mErrorPageLl.setVisibility(View.VISIBLE);
                    mErrorDesTv.setText(getStringRes(ResourceIds.C7));
                    if (statusCode == 404) {
                        mReloadTv.setVisibility(View.GONE);
                    } else {
                        mReloadTv.setVisibility(View.VISIBLE);
                    }
                    loadError = true;
                }
            }
        }

        /**
         * Answers sub-resource favicon requests with the bundled icon_loading.png asset. If the
         * asset cannot be opened, returning null lets the WebView fetch the URL itself. The match
         * uses getPath(), so a query after the icon name still matches.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                try {
                    return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("icon_loading.png")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * To intercept the resource
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // This overload is only used where the request-object overload above does not exist,
            // because the overridden newer one takes over from API 21. It matches the lower-cased
            // full URL, so main-frame requests are caught here as well.
            if (url.toLowerCase().contains("/favicon.ico")) {
                try {
                    return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("icon_loading.png")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Routes each navigation. Payment URLs go to the Alipay SDK or to external apps, .apk and
         * weixin links leave the WebView, and iosnav URLs close or redirect the screen. http(s)
         * stays in the WebView, and any other scheme returns true and is dropped, so "tel:123"
         * opens nothing. The iosnav checks run before the http test, so an https URL containing
         * "iosnavgoback" closes the screen.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            Log.d(TAG, "Gray url is  " + stripQuery(url));
            // Cleared on every navigation so an old Alipay hand-off is not taken for a new one;
            // only the startapp branch below sets it again.
            alipayPending = false;
            if (url == null) return false;

            // When presenter.isUploading() is false the URL is consumed with a toast and no
            // payment starts.
            if (url.contains("alipay") || url.contains("alipays")) {
                if (!presenter.isUploading()) {
                    showToastResShort(ResourceIds.ze);
                    return true;
                }
                PayTask task = new PayTask(CloudStoreActivity03.this);
                // It will return true if it is an alipay payment, or returns false
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        // At this point, the SDK has completed a pay process and you can
                        // handle the result based on the code and get the return url
                        final String url = result.getReturnUrl();
                        // The callback may arrive off the main thread, so a non-empty return URL
                        // is loaded through runOnUiThread; an empty one is ignored.
                        if (!TextUtils.isEmpty(url)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("Gray", "return url--->" + stripQuery(url));
                                    view.loadUrl(url);
                                }
                            });
                        }
                    }
                });

                if (isIntercepted) {
                    return true;
                } else if (url.contains("platformapi/startapp")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                    alipayPending = true;
                    return true;
                }
            }

            // The test looks only at the end of the URL, so a query after the file name keeps the
            // link in the WebView.
            if (url.endsWith(".apk")) { //下载apk  webview 无法下载
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            } else if (url.contains("wx.tenpay.com")) { //微信支付
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", ApiUrls.getOpenApiUrl());
                mWebView.loadUrl(url, extraHeaders);
                return true;
            } else if (url.contains("weixin://wap/pay?prepayid")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    showToastResShort(ResourceIds.Mc);
                }
            }
            if (url.contains("weixin://dl/business/?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.contains("iosnavgoback")) {
                if (cloudStateChanged) {
                    LocalBroadcastManager.getInstance(CloudStoreActivity03.this).sendBroadcast(new Intent("CLOUD_STATE_CHANGED"));
                }
                finish();
                return true;
            } else if (url.contains("iospushviewcontroller")) {
                com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bradelor.moduleperson.activity.cloud.CloudDeviceListActivity");
                request.go(CloudStoreActivity03.this);
                finish();
                return true;
            } else if (url.startsWith("http") || url.startsWith("https")) {

                Log.i(TAG, "shouldOverrideUrlLoading: " + stripQuery(url));

                // Below API 26, http(s) URLs are loaded explicitly and consumed; from API 26 on,
                // returning false lets the WebView load them itself.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Numeric content is passed to payment_failed as a bare number and anything else as a quoted
     * JavaScript string: "42" gives payment_failed(42), and "no funds" gives payment_failed("no
     * funds").
     */
    @Override
    public void showLogTitle(@NonNull String content) {
        if (mWebView == null) {
            return;
        }

        if (TextUtils.isDigitsOnly(content)) {
            mWebView.loadUrl("javascript:payment_failed(" + content + ")");
        } else {
            mWebView.loadUrl("javascript:payment_failed(" + JSONObject.quote(content) + ")");
        }
    }

    /**
     * Uses the same number-or-string rule as showLogTitle, calling exceptionPrompt.
     */
    @Override
    public void showLogPath(String content) {
        if (mWebView == null) {
            return;
        }

        if (TextUtils.isDigitsOnly(content)) {
            mWebView.loadUrl("javascript:exceptionPrompt(" + content + ")");
        } else {
            mWebView.loadUrl("javascript:exceptionPrompt(" + JSONObject.quote(content) + ")");
        }
    }

    /**
     * Uses the same rule for orderPaycall, and also marks the cloud state as changed so that
     * leaving the screen broadcasts CLOUD_STATE_CHANGED.
     */
    @Override
    public void showLogTag(@NonNull String content) {
        if (mWebView == null) {
            return;
        }
        if (TextUtils.isDigitsOnly(content)) {
            mWebView.loadUrl("javascript:orderPaycall(" + content + ")");
        } else {
            mWebView.loadUrl("javascript:orderPaycall(" + JSONObject.quote(content) + ")");
        }
        if (!cloudStateChanged) {
            cloudStateChanged = true;
        }
    }

    /**
     * Hides the loading dialog and shows tip type 4, which has a single button.
     */
    @Override
    public void showBatteryTip(boolean checked) {
        dismissLogs();
        setLogCount(4);
    }

    /**
     * Calls the page's online() with the page number as a bare integer.
     */
    @Override
    public void setLogPage(int page) {
        mWebView.loadUrl("javascript:online(" + page + ")");
    }

    /**
     * Builds
     * {"payInfo":{"orderId":…,"payType":…,"success":transId,"failCause":requestState,"sign":requestOrder}}
     * and passes it to pay_result_H5 as an object literal. The page sees these JSON keys, not the
     * parameter names.
     */
    @Override
    public void showLogDetail(String orderId, int payType, int transId, String requestState, String requestOrder) {
        if (mWebView == null) {
            return;
        }

        JsonObject json1 = new JsonObject();

        json1.addProperty("orderId", orderId);
        json1.addProperty("payType", payType);
        json1.addProperty("success", transId);
        json1.addProperty("failCause", requestState);
        json1.addProperty("sign", requestOrder);

        JsonObject main = new JsonObject();
        main.add("payInfo", json1);
        mWebView.loadUrl("javascript:pay_result_H5(" + main + ")");
    }

    /**
     * The content goes in without quoting, so it must already be a JavaScript expression such as a
     * number or JSON text; showLogDate follows the same rule.
     */
    @Override
    public void showLogMessage(String content) {
        mWebView.loadUrl("javascript:calltype(" + content + ")");
    }

    /**
     * The flag only feeds the PayResult extra returned by finishWithResult; no refresh UI is
     * touched.
     */
    @Override
    public void setRefreshing(boolean visible) {
        payResult = visible;
    }

    /**
     * Shows the payment-confirmation dialog for a level. onResume passes 1 after a WeChat hand-off
     * and 2 after an Alipay one, and the choice handlers also act on level 0. The dialog is
     * skipped while the activity is finishing or destroyed.
     */
    @Override
    public void setLogLevel(int wxList) {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        if (loadingDialog7 == null) {
            loadingDialog7 = new ConfirmDialog(this);
            loadingDialog7.show();
            loadingDialog7.setCanceledOnTouchOutside(false);
            loadingDialog7.positiveButton.setVisibility(View.VISIBLE);
            loadingDialog7.negativeButton.setVisibility(View.VISIBLE);

            loadingDialog7.negativeButton.setTextColor(ContextCompat.getColor(this, R.color.B));
            loadingDialog7.positiveButton.setTextColor(ContextCompat.getColor(this, R.color.d));
            // ODM builds use their own button-bar background, texts and negative-button colour;
            // otherwise the default message and button texts are loaded.
            if (ListConstants.ODM_STYLE) {
                loadingDialog7.buttonBar.setBackgroundResource(R.drawable.E);
                loadingDialog7.contentView.setVisibility(View.VISIBLE);
                loadingDialog7.bottomView.setVisibility(View.VISIBLE);
                loadingDialog7.negativeButton.setText(ResourceIds.fp);
                loadingDialog7.negativeButton.setTextColor(getResources().getColor(R.color.k1));
                loadingDialog7.positiveButton.setText(ResourceIds.yj);
                loadingDialog7.messageView.setText(ResourceIds.Uo);
            } else {
                String message = getStringRes(ResourceIds.Bk);
                String leftButton = getStringRes(ResourceIds.T);
                String rightButton = getStringRes(ResourceIds.S);

                loadingDialog7.negativeButton.setText(leftButton);
                loadingDialog7.positiveButton.setText(rightButton);
                loadingDialog7.messageView.setText(message);
            }
        }
        if (!loadingDialog7.isShowing()) {
            loadingDialog7.show();
        }

        // Listeners are rebound on every call, even when the dialog was already showing, so the
        // buttons always act on the level passed in this call.
        loadingDialog7.positiveButton.setOnClickListener(v -> onWechatPayChoice(wxList, v));
        loadingDialog7.negativeButton.setOnClickListener(v -> onAlipayChoice(wxList, v));
    }

    /**
     * Only shows a short toast; no dialog is dismissed.
     */
    @Override
    public void hideLogs() {
        showToastShort(getStringRes(ResourceIds.Ej));
    }

    @Override
    public void showLogDate(String content) {
        mWebView.loadUrl("javascript:calldata(" + content + ")");
    }

    /**
     * Handing out this logger marks it for upload in onDestroy. getSummaryLogger does the same for
     * payLog, while getListLogger's pageLog is uploaded in any case.
     */
    @Override
    public CloudStoreV2Status getDetailLogger() {
        detailLogUsed = true;
        return sessionLog;
    }

    @Override
    public CloudStoreStatus getListLogger() {
        return pageLog;
    }

    @Override
    public IOTStoreStatus getSummaryLogger() {
        summaryLogUsed = true;
        return payLog;
    }

    /**
     * When important is true a failure icon toast is shown; otherwise tip type 2 opens, and its
     * left button clears the presenter's selection.
     */
    @Override
    public void onCloudChecked(boolean important) {
        if (important) {
            showLoadFailedDialog();
        } else {
            showTipDialog(2, null);
        }
    }

    /**
     * Dismisses the payment-confirmation dialog if it is showing; the dialog stays built for
     * reuse.
     */
    @Override
    public void clearLogs() {
        if (loadingDialog7 != null && loadingDialog7.isShowing()) {
            loadingDialog7.dismiss();
        }
    }

    /**
     * Shows the shared loading dialog, creating it on first use, and does nothing while finishing.
     * Its counterpart dismissLogs also runs before most other dialogs appear.
     */
    @Override
    public void releaseLogs() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissLogs() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Passing null also clears any dismiss listener left on the shared tip dialog.
     */
    @Override
    public void setLogCount(int imec) {
        showTipDialog(imec, null);
    }

    /**
     * Only true shows a dialog. It is tip type 0, which falls to the default case: both buttons
     * with the standard texts and no message.
     */
    @Override
    public void setLogSelectable(boolean selectable) {
        if (selectable) {
            showTipDialog(0, null);
        }
    }

    /**
     * Shows the shared tip dialog with a single button and the count formatted into its message.
     * If the dialog is already showing, for example from showTipDialog, nothing is replaced and
     * the count is not shown.
     */
    @Override
    public void setLogSort(int count, boolean sort) {
        dismissLogs();
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(this);
        }
        if (!tipDialog.isShowing()) {
            tipDialog.show();
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.positiveButton.setVisibility(View.GONE);

            tipDialog.negativeButton.setTextColor(ContextCompat.getColor(this, R.color.B));

            String message = String.format(getStringRes(ResourceIds.tf), count);
            String leftButton = getStringRes(ResourceIds.g);
            String rightButton = getStringRes(ResourceIds.N);

            tipDialog.messageView.setText(message);
            tipDialog.negativeButton.setText(leftButton);
            tipDialog.positiveButton.setText(rightButton);
            tipDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
        }
    }

    /**
     * Registers the presenter created in readIntentExtras with the base MVP activity.
     */
    @Override
    protected void initViews() {
        addPresenter(presenter);
    }

    /**
     * Reads the launch extras and creates the presenter, seeding it with uid_key and channel. When
     * a uid is given, the device must exist in DeviceManager, and channelCount comes from it. If
     * the device is missing, the activity finishes and returns before the presenter is created.
     * Without a uid, channelCount stays 0 and deviceWrapper stays null.
     */
    private void readIntentExtras() {
        loadError = false;
        Intent intent = getIntent();
        fromSource = intent.getIntExtra("from", 0);
        channel = intent.getIntExtra("channel", 0);
        deviceUid = intent.getStringExtra("uid_key");
        fullScreen = intent.getBooleanExtra("web_full_status", true);

        Bundle bundle = new Bundle();
        bundle.putString("uid_key", deviceUid);
        bundle.putInt("channel", channel);
        if (deviceUid != null) {
            deviceWrapper = DeviceManager.getInstance().findDeviceByUid(deviceUid);
            if (deviceWrapper == null) {
                finish();
                return;
            }
            channelCount = deviceWrapper.getChannelCount();
        }
        presenter = new CloudStorePresenter();
        presenter.restoreState(bundle);
    }

    /**
     * Hides the loading dialog, then builds and shows a new icon toast on each call.
     */
    public void showLoadFailedDialog() {
        dismissLogs();
        IconToast dialog = new IconToast(this);
        dialog.setIconRes(R.mipmap.a2);
        dialog.setMessage(getStringRes(ResourceIds.Pi));
        dialog.show();
    }

    /**
     * Shows the shared tip dialog for a type. Types 6, 1 and 4 show only the left button, and type
     * 1 also recolours it. Type 2 shows both buttons with a different left text, and its left
     * button calls presenter.clearLogSelection. Any other type shows both default buttons and no
     * message. The contents change only when the dialog is not showing, but the dismiss listener
     * is replaced every time.
     */
    private void showTipDialog(final int type, DialogInterface.OnDismissListener onDismissListener) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dismissLogs();
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(this);
        }
        tipDialog.setOnDismissListener(onDismissListener);
        // The lifecycle is checked again right before show(), because showing a dialog on a
        // finishing activity can fail with a window error.
        if (!tipDialog.isShowing() && !isDestroyed() && !isFinishing()) {
            tipDialog.show();
            tipDialog.setCanceledOnTouchOutside(false);
            // Visibility and colours are reset each time because the reused dialog keeps whatever
            // an earlier type or setLogSort left on it.
            tipDialog.positiveButton.setVisibility(View.VISIBLE);

            tipDialog.negativeButton.setTextColor(ContextCompat.getColor(this, R.color.B));

            String message = "";
            String leftButton = getStringRes(ResourceIds.g);
            String rightButton = getStringRes(ResourceIds.N);
            switch (type) {
                case 6:
                    message = getStringRes(ResourceIds.Qi);
                    tipDialog.positiveButton.setVisibility(View.GONE);
                    break;
                case 1:
                    message = getStringRes(ResourceIds.bk);
                    tipDialog.positiveButton.setVisibility(View.GONE);
                    tipDialog.negativeButton.setTextColor(ContextCompat.getColor(this, R.color.w0));
                    break;
                case 4:
                    message = getStringRes(ResourceIds.sf);
                    tipDialog.positiveButton.setVisibility(View.GONE);
                    break;
                case 2:
                    message = getStringRes(ResourceIds.Ni);
                    leftButton = getStringRes(ResourceIds.Oi);
                    tipDialog.positiveButton.setTextColor(ContextCompat.getColor(this, R.color.d));
                    break;
                default:
                    break;
            }
            tipDialog.messageView.setText(message);
            tipDialog.negativeButton.setText(leftButton);
            tipDialog.positiveButton.setText(rightButton);

            tipDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    if (type == 2) {
                        presenter.clearLogSelection();
                    }
                }
            });

            tipDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
        }
    }

    /**
     * Created once and then reused. Confirm opens the app's permission settings, while cancel and
     * dismiss do nothing more. Shown when the code-103 request is denied.
     */
    private void showPermissionSettingsDialog() {
        if (null == exchangeDialog) {
            exchangeDialog = new ConfirmDialog2(this);
            exchangeDialog.show();
            exchangeDialog.messageView.setText(ResourceIds.ov);
            exchangeDialog.cancelButton.setText(ResourceIds.N);
            exchangeDialog.confirmButton.setText(ResourceIds.gr);
            exchangeDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    PermissionUtil.openPermissionSettings(CloudStoreActivity03.this);
                }

                @Override
                public void onDismiss(boolean fromInside) {

                }

                @Override
                public void cancel(View v) {

                }
            });
        }

        if (!exchangeDialog.isShowing()) {
            exchangeDialog.show();
        }
    }

    /**
     * Follows the same pattern for a denied code-105 request, with custom message margins and a
     * recoloured confirm button.
     */
    private void showPermissionRationaleDialog() {
        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog2(this);

            permissionDialog.show();
            permissionDialog.messageView.setText(ResourceIds.xj);
            permissionDialog.setMessageMargins(11.0F, 38.0F, 11.0F, 27.0F);

            permissionDialog.cancelButton.setText(ResourceIds.N);
            permissionDialog.confirmButton.setText(ResourceIds.Oi);
            permissionDialog.confirmButton.setTextColor(getResources().getColor(R.color.B));
            permissionDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    PermissionUtil.openPermissionSettings(CloudStoreActivity03.this);
                }

                @Override
                public void onDismiss(boolean fromInside) {

                }

                @Override
                public void cancel(View v) {

                }
            });
        }

        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    /**
     * Created lazily by showConfirmDialog. showIntentConfirmDialog swaps its listener on reuse,
     * and onDestroy dismisses and clears it.
     */
    private ConfirmDialog2 confirmDialog;

    private void showConfirmDialog(ConfirmDialog2.ConfirmListener listener) {
        confirmDialog = new ConfirmDialog2(this);
        confirmDialog.show();

        confirmDialog.showButtons();
        confirmDialog.cancelButton.setText(ResourceIds.N);
        confirmDialog.confirmButton.setText(ResourceIds.zC);
        confirmDialog.messageView.setText(ResourceIds.AC);

        confirmDialog.setListener(listener);
    }

    /**
     * Asks before leaving the app. Confirm dismisses the dialog and starts the intent through
     * FileUriUtil; cancel only dismisses. When the dialog is reused only the listener changes, so
     * the latest intent is the one launched.
     */
    private void showIntentConfirmDialog(final Intent intent) {
        ConfirmDialog2.ConfirmListener listener = new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View v) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                FileUriUtil.startActivity(CloudStoreActivity03.this, intent);
            }

            @Override
            public void onDismiss(boolean fromInside) {

            }

            @Override
            public void cancel(View v) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        };

        if (confirmDialog == null) {
            this.showConfirmDialog(listener);
        } else {
            confirmDialog.setListener(listener);
            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        }
    }

    /**
     * Methods here run on the WebView's bridge thread. Those that touch views or dialogs post to
     * runOnUiThread, while several that only forward to the presenter, set flags or start screens
     * act directly on that thread.
     */
    public class JSBridge {
        final CloudStoreActivity03 outerActivity() {
            return CloudStoreActivity03.this;
        }

        /**
         * Page-supplied paths are relative to the shop: "src/OrderList/OrderList.html" becomes the
         * open-API base plus the shop path plus that string. The stored shop link used by
         * initWebView is not applied here.
         */
        @JavascriptInterface
        public void loadUrl(String url) {
            url = ApiUrls.getOpenApiUrl() + ApiUrls.getCloudShopPath() + url;

            final String finalUrl = url;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    Log.i(TAG, "run --url: " + stripQuery(finalUrl));
                    mWebView.loadUrl(finalUrl);
                }
            });
        }

        @JavascriptInterface
        public void showToast(final String toast) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToastShort(toast);
                }
            });
        }

        /**
         * With smart scan enabled, ScanHelper chooses between the smart-scan and the code-scan
         * screen, both opened single-top; otherwise the add-device type picker opens. This screen
         * stays open.
         */
        @JavascriptInterface
        public void addDeviceByScan() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (DensityUtils.smartScanEnabled) {
                        ScanHelper.checkSmartScan(CloudStoreActivity03.this, needSmartScan -> openScanPage(needSmartScan));
                    } else {
                        com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.dalvafen.device.activity.common.AddDeviceTypeActivity");
                        request.go(CloudStoreActivity03.this);
                    }
                }

                private void openScanPage(boolean needSmartScan) {
                    if (needSmartScan) {
                        com.chenenyu.router.IRouter smartRequest = com.chenenyu.router.Router.build("com.dalvafen.device.activity.smartscan.SmartScanActivity");
                        smartRequest.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        smartRequest.go(CloudStoreActivity03.this);
                    } else {
                        com.chenenyu.router.IRouter oldRequest = com.chenenyu.router.Router.build("com.dalvafen.device.activity.scan.CodeScanV5Activity");
                        oldRequest.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        oldRequest.go(CloudStoreActivity03.this);
                    }
                }
            });
        }

        /**
         * Routes the same way as addDeviceByScan, but finishes the shop screen right after
         * starting the route.
         */
        @JavascriptInterface
        public void addDeviceByScanCode() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (DensityUtils.smartScanEnabled) {
                        ScanHelper.checkSmartScan(CloudStoreActivity03.this, needSmartScan -> openScanPage(needSmartScan));
                    } else {
                        com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.dalvafen.device.activity.common.AddDeviceTypeActivity");
                        request.go(CloudStoreActivity03.this);
                    }
                    finish();
                }

                private void openScanPage(boolean needSmartScan) {
                    if (needSmartScan) {
                        com.chenenyu.router.IRouter smartRequest = com.chenenyu.router.Router.build("com.dalvafen.device.activity.smartscan.SmartScanActivity");
                        smartRequest.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        smartRequest.go(CloudStoreActivity03.this);
                    } else {
                        com.chenenyu.router.IRouter oldRequest = com.chenenyu.router.Router.build("com.dalvafen.device.activity.scan.CodeScanV5Activity");
                        oldRequest.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        oldRequest.go(CloudStoreActivity03.this);
                    }
                }
            });
        }

        /**
         * Forwards to EasyWeChatPayV2 with a null Alipay H5 sign.
         */
        @JavascriptInterface
        public void EasyWeChatPay(final String payJson, String weChatId, String package_name, final String wxSign) {
            EasyWeChatPayV2(payJson, weChatId, package_name, wxSign, null);
        }

        /**
         * Hands the payment data to presenter.uploadLog and marks a WeChat hand-off, so the next
         * onResume shows the level-1 confirmation dialog. Any pending Alipay hand-off flag is
         * cleared.
         */
        @JavascriptInterface
        public void EasyWeChatPayV2(final String payJson, String weChatId, String package_name, final String wxSign, String aliPayH5Sign) {
            presenter.uploadLog(payJson, weChatId, package_name, wxSign, aliPayH5Sign);
            wechatPayPending = true;
            alipayPending = false;
        }

        /**
         * Only the "alreadySee" type gets a reply,
         * CallFreeCloudStorage({"type":"alreadySee","data":[]}); other types get no answer.
         */
        @JavascriptInterface
        public void FreeCloudStorage(final String type, final String deviceIds) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    JsonObject main = new JsonObject();
                    main.addProperty("type", type);
                    if (TextUtils.equals("alreadySee", type)) {
                        JsonArray jsonArray = new JsonArray();
                        main.add("data", jsonArray);

                        mWebView.loadUrl("javascript:CallFreeCloudStorage(" + main + ")");
                    }
                }
            });
        }

        /**
         * Opens the support center in feedback mode for the given device id.
         */
        @JavascriptInterface
        public void GoHelpPage(String esee_id) {
            final String finalEseeId = esee_id;
            CloudStoreActivity03.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("feedback", true);
                    bundle.putString("esee_id", finalEseeId);
                    com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity");
                    request.with(bundle);
                    request.go(CloudStoreActivity03.this);
                }
            });
        }

        /**
         * Expects JSON such as {"payType":1,"orderid":"A1","goodsType":"cloud","paymentId":"P9"}.
         * payType, orderid and goodsType are required, and a missing one drops the call silently
         * through the caught JSONException. paymentId may be absent and then becomes null.
         */
        @JavascriptInterface
        public void ContinuousPay(String continuousPayData) {
            try {
                JSONObject json = new JSONObject(continuousPayData);
                int payType = json.getInt("payType");
                String orderId = json.getString("orderid");
                String goodsType = json.getString("goodsType");
                String paymentId = json.optString("paymentId", null);
                presenter.saveLogDetail(orderId, payType, 1, goodsType, paymentId);
            } catch (JSONException e) {
            }
        }

        /**
         * paymentWay 0 is saved as payType 1 and paymentWay 1 as payType 2; any other value is
         * ignored. The payment id is passed as an empty string.
         */
        @JavascriptInterface
        public void continuousPackagePay(String orderId, int paymentWay, String goodsType) {
            if (paymentWay == 0) {
                presenter.saveLogDetail(orderId, 1, 1, goodsType, "");
            } else if (paymentWay == 1) {
                presenter.saveLogDetail(orderId, 2, 1, goodsType, "");
            }
        }

        /**
         * Only paymentWay 0 is saved, as payType 1 together with the page's payment id.
         */
        @JavascriptInterface
        public void flowRechargeAutomaticRenewal(String orderId, int paymentWay, String goodsType, String paymentId) {
            if (paymentWay == 0) {
                presenter.saveLogDetail(orderId, 1, 1, goodsType, paymentId);
            }
        }

        /**
         * Always saved as payType 2 with goods type "iot".
         */
        @JavascriptInterface
        public void fourGAutoRenewAli(String orderId, String paymentId) {
            presenter.saveLogDetail(orderId, 2, 1, "iot", paymentId);
        }

        /**
         * Lets the page show the shared loading dialog; nativeDismissLoading hides it. Both post
         * to the UI thread.
         */
        @JavascriptInterface
        public void nativeShowLoading() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    releaseLogs();
                }
            });
        }

        @JavascriptInterface
        public void nativeDismissLoading() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLogs();
                }
            });
        }

        /**
         * Sets RESULT_OK without extras, so a later finishWithResult replaces it with the Channel
         * and PayResult result.
         */
        @JavascriptInterface
        public void bindDevice(String eseeId, String channelName, String serialId) {
            setResult(RESULT_OK);
            presenter.renameLog(eseeId, channelName);
        }

        /**
         * Builds a VIEW intent for the URL and asks the user through the confirm dialog before
         * leaving the app.
         */
        @JavascriptInterface
        public void jumpOutside(String url) {
            Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showIntentConfirmDialog(intent);
                }
            });
        }

        /**
         * The page switches between drawing beneath a translucent status bar with dark text and,
         * through removeFullScreen, a solid white status bar.
         */
        @JavascriptInterface
        public void setFullScreen() {
            Log.w(TAG, "setFullScreen: ");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    enterFullScreenAction();
                }
            });
        }

        private void enterFullScreenAction() {
            enterFullScreen(true);
        }

        @JavascriptInterface
        public void removeFullScreen() {
            Log.w(TAG, "removeFullScreen: ");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exitFullScreenAction();
                }
            });
        }

        private void exitFullScreenAction() {
            exitFullScreen();
        }

        /**
         * Type 2 opens the URL in the in-app H5 screen; any other type opens it externally,
         * without the confirm dialog that jumpOutside shows.
         */
        @JavascriptInterface
        public void jumpOutsideWithType(String url, int type) {
            if (type == 2) {
                BaseCommonH5Activity.startActivity(outerActivity(), url, null);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                FileUriUtil.startActivity(outerActivity(), intent);
            }
        }

        @JavascriptInterface
        public void showHelp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(CloudStoreActivity03.this, CloudFunctionHelp.class));
                }
            });
        }

        /**
         * Closes the screen at the page's request, broadcasting when the cloud state changed; no
         * result is set.
         */
        @JavascriptInterface
        public void navGoBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cloudStateChanged) {
                        LocalBroadcastManager.getInstance(CloudStoreActivity03.this).sendBroadcast(new Intent("CLOUD_STATE_CHANGED"));
                    }
                    finish();
                }
            });
        }

        /**
         * Opens the cloud device list and closes this screen, with no broadcast.
         */
        @JavascriptInterface
        public void navGoCloudList() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bradelor.moduleperson.activity.cloud.CloudDeviceListActivity");
                    request.go(CloudStoreActivity03.this);
                    finish();
                }
            });
        }

        /**
         * Lets the page trigger the same back logic as the system back key, run on the UI thread.
         */
        @JavascriptInterface
        public void onClickBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleBackPress();
                }
            });
        }

        /**
         * From here to trialDevice, page calls are forwarded to presenter methods straight from
         * the bridge thread, some with only part of their arguments.
         */
        @JavascriptInterface
        public void CloudBuriedPoint(String email, int eventId, int pageId) {
            presenter.loadLogs(email, eventId, pageId);
        }

        @JavascriptInterface
        public void CloudBuried_point(String email) {
            Log.e(TAG, "CloudBuried_point: " + email);
            // A null argument is dropped before it reaches the presenter.
            if (email == null) {
                return;
            }
            presenter.deleteLog(email);
        }

        @JavascriptInterface
        public void evocateWeChatPay(String email, String emailName) {
            presenter.renameLogFile(email, emailName);
        }

        @JavascriptInterface
        public void evocateWeChatPay_Third(String content, int pos) {
            presenter.selectLog(content, pos);
        }

        @JavascriptInterface
        public void evocateAliPay(String pos, String email) {
            presenter.moveLog(pos, email);
        }

        @JavascriptInterface
        public void evocateAliPay_Third(String pos, int count) {
            presenter.copyLog(pos, count);
        }

        /**
         * Only the first argument and count reach the presenter.
         */
        @JavascriptInterface
        public void getDeviceModel(String email, String emailType, String isSharer, int count, String name, String transId) {
            presenter.markLog(email, count);
        }

        @JavascriptInterface
        public void getCacheDeviceType() {
            presenter.sortLogs();
        }

        /**
         * This deviceUid parameter shadows the activity field and is not passed on; only email,
         * petName and isArmed reach the presenter.
         */
        @JavascriptInterface
        public void trialDevice(String email, int petName, String deviceUid, boolean isArmed) {
            presenter.setLogFlag(email, petName, isArmed);
        }

        /**
         * Expects {"type":…,"arr":[ids…]} and answers through getAvatar with one entry per id, in
         * order. Malformed JSON is dropped silently.
         */
        @JavascriptInterface
        public void getDeviceId(String body) {
            try {
                JSONObject main = new JSONObject(body);
                String eseeid = main.getString("type");
                JSONArray eseeidlist = main.getJSONArray("arr");

                List<String> deviceIds = new ArrayList<>();
                for (int i = 0; i < eseeidlist.length(); i++) {
                    deviceIds.add(eseeidlist.getString(i));
                }
                loadDeviceAvatars(eseeid, deviceIds, new ArrayList<AvatarItem>());
            } catch (JSONException e) {
            }
        }

        /**
         * Consumes deviceIds from the front with one recursive call per id, so the recursion depth
         * equals the list length and the list ends up empty. Each id gets an item holding the
         * base64 of its cached getThumb(id, 0) image, or "" when there is none. For ["A","B"] with
         * a thumbnail only for A, the result is [{A, base64}, {B, ""}]. File reads stay on the
         * bridge thread; only the final send is posted.
         */
        private void loadDeviceAvatars(final String eseeid, List<String> deviceIds, final List<AvatarItem> contents) {
            if (deviceIds == null || deviceIds.isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendAvatarsToWeb(eseeid, contents);
                    }
                });
                return;
            }
            String deviceId = deviceIds.remove(0);
            AvatarItem item = new AvatarItem();
            item.eseeId = deviceId;
            item.imagePath = "";
            contents.add(item);
            ThumbInfo thumb = ThumbManager.peekInstance().getThumb(deviceId, 0);
            if (thumb != null && thumb.getPath() != null) {
                String avatar = FileUtils.imageToBase64(thumb.getPath());
                if (!TextUtils.isEmpty(avatar)) {
                    item.imagePath = avatar;
                }
            }
            loadDeviceAvatars(eseeid, deviceIds, contents);
        }

        /**
         * Produces getAvatar({"type":…,"eseeidImg":[{"eseeid":…,"img":…}]}). A null or empty list
         * still sends an empty array.
         */
        private void sendAvatarsToWeb(String eseeid, List avatarItems) {
            if (isFinishing()) {
                return;
            }
            JsonObject main = new JsonObject();
            main.addProperty("type", eseeid);

            JsonArray array = new JsonArray();
            if (avatarItems != null && avatarItems.size() > 0) {
                for (AvatarItem item : (List<AvatarItem>) avatarItems) {
                    JsonObject json = new JsonObject();
                    json.addProperty("eseeid", item.eseeId);
                    json.addProperty("img", item.imagePath);

                    array.add(json);
                }
            }
            main.add("eseeidImg", array);

            mWebView.loadUrl("javascript:getAvatar(" + main + ")");
        }

        /**
         * Sends the ODM shop JSON to getODM with an added statusBarHeight entry, in dp and as a
         * string. The JSON is parsed as a flat string map. If that fails, for example on a nested
         * value or a null config where Gson yields null, the exception is caught and the original
         * string is sent unchanged.
         */
        @JavascriptInterface
        public void getODMData() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    String jaCloudStoreStr = ODMUtil.getJaCloudStoreStr();
                    try {
                        Map<String, String> map = JsonUtils.getGson().fromJson(jaCloudStoreStr, new TypeToken<Map<String, String>>() {
                        }.getType());
                        int statusBarHeight = StatusBarUtils.getStatusBarHeight(CloudStoreActivity03.this);
                        map.put("statusBarHeight", ((int) DensityUtils.px2dp(CloudStoreActivity03.this, statusBarHeight)) + "");
                        jaCloudStoreStr = JsonUtils.getGson().toJson(map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "H5 ODM str--->" + jaCloudStoreStr);
                    mWebView.loadUrl("javascript:getODM(" + jaCloudStoreStr + ")");
                }
            });
        }

        /**
         * Only content and devCount reach the presenter.
         */
        @JavascriptInterface
        public void connectDevice(String content, String path, String wxSign, int devCount) {
            presenter.filterLogs(content, devCount);
        }

        @JavascriptInterface
        public void gotoCloudIntroduce() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bradelor.moduleperson.activity.cloud.CloudIntroduceActivity");
                    request.go(CloudStoreActivity03.this);
                }
            });
        }

        /**
         * Opens the code-exchange flow with request code 1, so the result reaches onActivityResult
         * and then redemption(). Smart scan opens with the exchange flags. Otherwise a missing
         * camera permission is only requested, and the code-103 branch of
         * onRequestPermissionsResult opens the same exchange screen.
         */
        @JavascriptInterface
        public void exchangeMethod() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    ScanHelper.checkSmartScan(CloudStoreActivity03.this, needSmartScan -> openExchangePage(needSmartScan));
                }

                private void openExchangePage(boolean needSmartScan) {
                    if (needSmartScan) {
                        com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.dalvafen.device.activity.smartscan.SmartScanActivity");
                        request.with("cloudExchange", Boolean.TRUE);
                        request.with("otherAddWay", Boolean.FALSE);
                        request.requestCode(1);
                        request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        request.go(CloudStoreActivity03.this);
                    } else if (!PermissionUtil.hasCameraPermission(CloudStoreActivity03.this)) {
                        PermissionUtil.requestCameraPermission(CloudStoreActivity03.this);
                    } else {
                        com.chenenyu.router.IRouter cloudRequest = com.chenenyu.router.Router.build("com.bradelor.moduleperson.activity.cloud.CloudExchangeActivity");
                        cloudRequest.requestCode(1);
                        cloudRequest.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        cloudRequest.go(CloudStoreActivity03.this);
                    }
                }
            });
        }

        /**
         * Opens the URL in WebViewActivity with request code 2 and marks an Alipay hand-off, so
         * returning triggers the level-2 dialog in onResume; onActivityResult ignores code 2.
         */
        @JavascriptInterface
        public void OpenAlipayApp(String url) {
            Intent alipayApp = new Intent(CloudStoreActivity03.this, WebViewActivity.class);
            alipayApp.putExtra("url", url);
            alipayPending = true;
            wechatPayPending = false;
            startActivityForResult(alipayApp, 2);
        }

        /**
         * Marks the session as logged out in ApiManager, finishes every activity tracked by
         * AppManager, then opens the login screen with clear-top and single-top flags.
         */
        @JavascriptInterface
        public void goAppLogin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ApiManager.peekInstance().setLoggedIn(false);
                    AppManager.getInstance().finishAll();
                    com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.dalvafen.modulelogin.business.MainLoginActivity");
                    request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    request.go(CloudStoreActivity03.this);
                }
            });
        }

        /**
         * Forwards to presenter.shareLog. alertMode 0 marks the cloud state as changed, and once
         * the flag is set it is not cleared here.
         */
        @JavascriptInterface
        public void Pay_status(String eseeid, String statusCode, int alertMode, int count) {
            presenter.shareLog(eseeid, statusCode, alertMode, count);
            if (!cloudStateChanged) {
                cloudStateChanged = alertMode == 0;
            }
        }

        /**
         * Expects JSON with id, path, outUrl and browserType. The launch-failure callback is
         * registered before login() so it is ready if the launch fails. On failure, a missing
         * outUrl shows a toast, browserType 2 opens outUrl in the in-app H5 screen, and any other
         * value opens it externally. Malformed JSON is only printed.
         */
        @JavascriptInterface
        public void JumpToWeChatMiniProgram(String path) {
            final String finalPath = path;
            CloudStoreActivity03.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(finalPath);
                        String oriId = json.optString("id");
                        String path = json.optString("path");
                        final String url = json.optString("outUrl");
                        final int browser = json.optInt("browserType");
                        LoginHelper.getInstance().setCallback(new LoginHelper.LoginCallback() {
                            @Override
                            public void onLaunchFailed() {
                                if (TextUtils.isEmpty(url)) {
                                    showToast(outerActivity().getStringRes(ResourceIds.HP));
                                } else {
                                    if (browser == 2) {
                                        BaseCommonH5Activity.startActivity(CloudStoreActivity03.this, url, null);
                                    } else {
                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        FileUriUtil.startActivity(CloudStoreActivity03.this, intent);
                                    }
                                }
                            }
                        });
                        LoginHelper.getInstance().login(CloudStoreActivity03.this, oriId, path);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * One avatar entry: a device id and its base64 thumbnail, or "" when none was found.
         */
        private class AvatarItem {
            private String eseeId;
            private String imagePath;
        }
    }

    /**
     * Handles the positive button of the payment-confirmation dialog. Level 0 sets upload level 2
     * and starts the presenter's query with fixed arguments, and levels 1 and 2 call
     * EasyPaymentCall(0) in the page. Any other level only dismisses the dialog.
     */
    private void onWechatPayChoice(int level, View view) {
        loadingDialog7.dismiss();
        switch (level) {
            case 0:
                presenter.setUploadLevel(2);
                presenter.queryLogs(1, 0, "未支付", "/cloud/wxpay");
                break;
            case 1:
            case 2:
                mWebView.loadUrl("javascript:EasyPaymentCall(0)");
                break;
        }
    }

    /**
     * Handles the negative button. Level 0 cancels the presenter's upload, and levels 1 and 2 call
     * EasyPaymentCall(1), so the page tells the two buttons apart by that argument.
     */
    private void onAlipayChoice(int level, View view) {
        loadingDialog7.dismiss();
        switch (level) {
            case 0:
                presenter.cancelUpload();
                break;
            case 1:
            case 2:
                mWebView.loadUrl("javascript:EasyPaymentCall(1)");
                break;
        }
    }
}
