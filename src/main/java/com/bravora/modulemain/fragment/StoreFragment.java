/*
 * Hosts a web page inside the fragment and lets other code in the app navigate it through a local
 * broadcast. onCreateView inflates and binds the layout, loads the configured store URL or a fixed
 * default when that is empty, and registers a receiver for the "action_handle_web_view" action.
 * The receiver maps the broadcast's integer extra to back, forward or reload on the WebView.
 * onDestroyView unregisters the receiver and then blanks, detaches and destroys the WebView before
 * the base class tears down.
 */
package com.bravora.modulemain.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.base.BaseFragment;

public class StoreFragment extends BaseFragment {

    /**
     * Set in onCreateView and used by onDestroyView to unregister.
     */
    private BroadcastReceiver receiver;
    @BindView(R2.id.wv_store)
    WebView mWebView;

    private void reloadPage() {
        mWebView.reload();
    }

    private void goForwardPage() {
        mWebView.goForward();
    }

    private void goBackPage() {
        mWebView.goBack();
    }

    private void registerActionReceiver(){
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach the receiver, and only those sent through the
        // local broadcast manager.
        intentFilter.addAction("action_handle_web_view");

        receiver = new WebActionReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, intentFilter);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){

        String url = mApplication.getJaodmConfigInfo().getStoreURL();
        // A null or empty configured URL falls back to the fixed default below.
        if (TextUtils.isEmpty(url)){
            url = "http://www.baidu.com";
        }
        mWebView.loadUrl(url);

        WebSettings webSettings = mWebView.getSettings();

        // JavaScript, file access and DOM storage are all enabled for the loaded page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);

        // Setting a client keeps link navigation inside this WebView; the overrides add nothing
        // beyond the default behavior.
        mWebView.setWebViewClient(new WebViewClient(){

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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent; the root is stored in the base class's mRootView field.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_store, null,false);
        ButterKnife.bind(this,mRootView);

        initWebView();

        registerActionReceiver();

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        if (receiver != null){
            // Unregistered first so no navigation broadcast reaches a WebView that is being
            // destroyed.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        }

        if (mWebView != null) {
            // Loading an empty page and clearing history stops the current page and drops its back
            // stack before teardown.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            // destroy comes only after the WebView is removed from its parent; the field is then
            // nulled so nothing calls into it afterwards.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    private class WebActionReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            /*
             * 1---返回web view上一页
             * 2---进入web view下一页
             * 3---刷新web view
             */
            if ("action_handle_web_view".equals(intent.getAction())){

                // A missing key reads as 0 and, like any value other than 1, 2 or 3, falls to the
                // default branch and does nothing.
                int key = intent.getExtras().getInt("key_handle_web_view");
                Log.d("StoreFragment", "onReceive: ------->" + key);
                switch (key){

                    case 1:
                        goBackPage();
                        break;
                    case 2:
                        goForwardPage();
                        break;
                    case 3:
                        reloadPage();
                        break;
                    default:
                        break;
                }

            }

        }
    }
}
