/*
 * Shows the recharge page from a device's LTE info in a WebView, with a loading layout and an
 * error page in place of the normal title bar. The device is looked up from the intent's uid. Its
 * recharge URL, with the card id added as an ICCID query parameter, is loaded once the WebView is
 * configured; without a device or URL nothing is loaded. PageStateClient drives what is visible:
 * each page start restarts a progress animation, and each finish chooses between the page and the
 * error view from the network state and loadFailed.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.weight.HorizontalProgressBar;
import com.bravora.modulemain.R;

import java.util.Locale;

public class OfficialAccountRechargeActivity extends BaseMVPActivity {
    @BindView(4821)
    ImageView mBack;
    @BindView(8012)
    ProgressBar mProgress;
    @BindView(6422)
    HorizontalProgressBar mProgressBar;
    @BindView(7575)
    WebView mWebView;
    @BindView(8205)
    TextView mReloadTv;
    @BindView(5206)
    FrameLayout mCommonTitleBgFl;
    @BindView(9246)
    LinearLayout mErrorPageLl;
    @BindView(6003)
    TextView mErrorDesTv;
    @BindView(7036)
    LinearLayout mLayoutLoad;
    @BindView(5226)
    TextView mCommonTitleTv;
    @BindView(5207)
    View mTitleLine;

    private Unbinder unbinder;
    private DeviceWrapper device;
    /**
     * 控制加载进度条平滑递增
     */
    private ValueAnimator progressAnimator;
    /**
     * Cleared at each page start. While it is set, onPageFinished shows the error page instead of
     * the content.
     */
    private boolean loadFailed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.i;
    }

    @Override
    protected void init() {
        unbinder = ButterKnife.bind(this);
        loadDevice();
        setupWebView();
    }

    @Override
    protected void initViews() {

    }

    private void loadDevice() {
        // An empty uid leaves device null; setupWebView then skips the load.
        Bundle bundle = getIntent().getExtras();
        String uid = bundle.getString("uid_key");
        if (!TextUtils.isEmpty(uid)) {
            device = DeviceManager.getInstance().findDeviceByUid(uid);
        }
    }

    private void setupWebView() {
        int curColor = getResources().getColor(R.color.g1);
        StatusBarUtils2.setStatusBarColor(this, curColor);
        StatusBarUtils2.setStatusBarLightMode(this, true);
        mCommonTitleBgFl.setVisibility(View.GONE);
        mReloadTv.setText(getString(com.bravora.modulesrc.ResourceIds.r4));

        // In right-to-left locales the back arrow is turned 180 degrees so it points the other
        // way.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
                == ViewCompat.LAYOUT_DIRECTION_RTL) {
            mBack.setRotation(180);
        }


        WebSettings settings = mWebView.getSettings();
        // 开启DOM存储功能
        settings.setDomStorageEnabled(true);
        // 开启JavaScript支持
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        // 设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // 缩放系数
        settings.setTextZoom(100);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 5.0以上设置混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //缓存模式如下：
        //LOAD_CACHE_ELSE_NETWORK，只要本地有缓存，无论是否过期，或者no-cache，都使用缓存中的数据。
        //LOAD_NO_CACHE，不使用缓存，只从网络获取数据。
        // 设置 缓存模式
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        mWebView.setWebViewClient(new PageStateClient());

        // Both a device and a non-empty recharge URL are needed; otherwise no URL is loaded from
        // here.
        if (device != null && !TextUtils.isEmpty(device.getLTE().getRechargeUrl())) {
            loadRechargeUrl(device.getLTE().getRechargeUrl());
        }
    }


    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the bindings are released after the base class teardown.
        // Each is null-checked first.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    private void loadRechargeUrl(String accountUrl) {
        // Appends the card id as the query: a URL U becomes U?ICCID= followed by getCardId(true).
        accountUrl = accountUrl + "?" +
                "ICCID" + "=" +
                device.getLTE().getCardId(true);
        mWebView.loadUrl(accountUrl);
    }

    @OnClick({4821})
    public void onClick() {
        finish();
    }

    @OnClick(8205)
    void onClickReload(View view) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToastShort(getString(R.string.E));
            return;
        }
        mWebView.reload();
    }

    /**
     * Switches between the loading layout, the page and the error view. onPageStarted posts its
     * work through runOnUiThread, while onPageFinished updates the views directly.
     */
    private class PageStateClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadFailed = false;
                    if (isFinishing()) {
                        return;
                    }
                    if (mErrorPageLl.getVisibility() != View.VISIBLE) {
                        mLayoutLoad.setVisibility(View.VISIBLE);
                    }
                    // The previous animation is stopped and stripped of its listener, so two
                    // animators never write to the progress bar at once.
                    if (progressAnimator != null) {
                        progressAnimator.removeAllUpdateListeners();
                        progressAnimator.cancel();
                    }
                    // Progress creeps from 10 to 90 over 15 seconds, about 5.3 points a second,
                    // and never reaches 100 on its own; onPageFinished hides the bar instead.
                    progressAnimator = ValueAnimator.ofInt(10, 90);
                    progressAnimator.setDuration(15000);
                    progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (isFinishing()) {
                                return;
                            }
                            int progress = (int) animation.getAnimatedValue();
                            mProgress.setProgress(progress);
                            // Each animation tick also checks the network, so losing it mid-load
                            // replaces the page with the error view before the load ends.
                            if (!NetworkUtils.isNetworkConnected(OfficialAccountRechargeActivity.this)) {
                                mWebView.setVisibility(View.GONE);
                                mErrorPageLl.setVisibility(View.VISIBLE);
                                mErrorDesTv.setText(getString(com.bravora.modulesrc.ResourceIds.Cp));
                            }
                        }
                    });
                    progressAnimator.start();
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (isFinishing()) {
                return;
            }
            if (!TextUtils.isEmpty(view.getTitle())) {
                mCommonTitleTv.setText(view.getTitle());
            }
            mProgress.setVisibility(View.GONE);
            // A load that did not fail still shows the error view if the network is gone when it
            // finishes. A failed load shows the error page but leaves its text as it was.
            if (!loadFailed) {
                if (NetworkUtils.isNetworkConnected(OfficialAccountRechargeActivity.this)) {
                    mWebView.setVisibility(View.VISIBLE);
                    mErrorPageLl.setVisibility(View.GONE);
                } else {
                    mWebView.setVisibility(View.GONE);
                    mErrorPageLl.setVisibility(View.VISIBLE);
                    mErrorDesTv.setText(getString(com.bravora.modulesrc.ResourceIds.Cp));
                }
            } else {
                mWebView.setVisibility(View.GONE);
                mErrorPageLl.setVisibility(View.VISIBLE);
            }
        }
    }

}
