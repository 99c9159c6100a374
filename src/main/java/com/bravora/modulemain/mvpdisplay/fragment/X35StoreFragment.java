/*
 * Shows a web page inside a WebView under a custom title bar, with back, forward and refresh
 * controls that act on the WebView's own history. The URL comes from the presenter's getTitle()
 * and is loaded on the first onResume after the view is built. The loaded flag keeps that to one
 * load per view. onDestroyView tears the WebView down and clears the flag, so a recreated view
 * loads the page again. The toast methods forward to TabPageToasts.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.contact.TitleProvider;
import com.bravora.modulemain.mvpdisplay.presenter.StoreUrlPresenter;
import com.bravora.modulesrc.ResourceIds;

public class X35StoreFragment extends BaseMVPFragment implements MvpView {

    /**
     * Registered with the base class in initViews and read for the page URL in loadWebPage.
     */
    private final TitleProvider presenter = new StoreUrlPresenter();

    @BindView(5204)
    FrameLayout mTitleBackFl;
    @BindView(5206)
    FrameLayout mTitleBgFl;
    @BindView(5226)
    TextView mTitleTv;
    @BindView(5224)
    FrameLayout mTitleStoreFl;
    @BindView(7262)
    WebView mWebView;

    /**
     * Set on the first onResume so the page loads once per fragment view, not on every resume.
     */
    private boolean loaded;

    @Override
    protected void initViews() {
        addPresenter(presenter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.D2;
    }

    @Override
    protected void initData() {
        mTitleTv.setText(ResourceIds.d1);
        mTitleTv.setTextColor(getResources().getColor(R.color.g1));
        mTitleBgFl.setBackgroundColor(getResources().getColor(R.color.B));
        // The title bar grows by the status bar height and is padded by the same amount, so its
        // contents sit below the status bar. For example, a 48px dimension and a 24px status bar
        // give a height of 72px and a top padding of 24px. This step is skipped when there are no
        // layout params or no context.
        ViewGroup.LayoutParams params = mTitleBgFl.getLayoutParams();
        if (params != null && getContext() != null) {
            int statusHeight = StatusBarUtils2.getStatusBarHeight(getContext());
            params.height = getResources().getDimensionPixelSize(R.dimen.g) + statusHeight;
            mTitleBgFl.setLayoutParams(params);
            mTitleBgFl.setPaddingRelative(0, statusHeight, 0, 0);
        }

        // Of the two title frames, the back frame is hidden and the store frame is shown.
        mTitleBackFl.setVisibility(View.GONE);
        mTitleStoreFl.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the presenter's URL, then enables JavaScript, file access and DOM storage on this
     * WebView. It installs a client whose overrides add no behaviour beyond the default.
     */
    private void loadWebPage() {
        String url = presenter.getTitle();
        mWebView.loadUrl(url);
        //设置支持JavaScript
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }

    @OnClick(5223)
    public void onClickStoreBack(View view) {
        mWebView.goBack();

    }

    /**
     * Reuses the view's current animation if it has one, cancelling it first if it is still
     * running. Otherwise it creates a 0 to 359 degree rotation about the view's centre that lasts
     * 600 ms. Either way the animation is started and the page is reloaded.
     */
    @OnClick(5218)
    public void onClickStoreRefresh(View view) {
        Animation animation = view.getAnimation();
        if(animation == null) {
            view.clearAnimation();
            animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(600);
            animation.setRepeatMode(Animation.INFINITE);
            view.setAnimation(animation);
        } else {
            if(!animation.hasEnded()) {
                animation.cancel();
            }
        }

        animation.start();
        mWebView.reload();
    }

    @OnClick(5225)
    public void onClickStoreNext(View view) {
        mWebView.goForward();
    }

    /**
     * Blanks the page, drops history, detaches the WebView from its parent and destroys it. The
     * field is then nulled. Resetting loaded makes the next view load the page on its first
     * resume.
     */
    @Override
    public void onDestroyView() {
        if (null!=mWebView){
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView=null;
        }
        loaded = false;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before loading, so later resumes of the same view do not reload the
        // page.
        if (!loaded) {
            loaded = true;
            loadWebPage();
        }
    }

    @Override
    public void showToastText(String text, boolean longToast) {
        // -1 is passed as the gravity when the caller gives none.
        TabPageToasts.show(getContext(), text, longToast, -1);
    }

    @Override
    public void showToastWithGravity(String text, boolean longToast, int gravity) {
        TabPageToasts.show(getContext(), text, longToast, gravity);
    }

    @Override
    public void showToastRes(int resId, boolean longToast) {
        TabPageToasts.show(getContext(), resId, longToast);
    }

    @Override
    public void showToastResShort(int resId) {
        TabPageToasts.show(getContext(), resId, false);
    }

    @Override
    public void showToastShort(String text) {
        TabPageToasts.show(getContext(), text, false, -1);
    }
}
