/*
 * Wires ProtocolActivity's title, progress bar and WebView fields by id and hooks its back control
 * to onClickBack, then undoes all of it in unbind.
 */
package com.dalvafen.modulelogin.business.protocol;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;

public class ProtocolActivity_ViewBinding implements Unbinder {

    private ProtocolActivity activity;
    private View backView;

    @UiThread
    public ProtocolActivity_ViewBinding(ProtocolActivity activity, View source) {
        this.activity = activity;
        // Each lookup is required, so a layout missing the title, progress bar, WebView or back
        // view fails here with an exception rather than later with a null field.
        activity.mTitleTv = Utils.findRequiredViewAsType(source, R.id.d0, "field 'mTitleTv'", TextView.class);
        activity.mLoadingPb = Utils.findRequiredViewAsType(source, R.id.O, "field 'mLoadingPb'", ProgressBar.class);
        activity.mWebView = Utils.findRequiredViewAsType(source, R.id.N0, "field 'mWebView'", WebView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.u, "method 'onClickBack'");
        backView = view;
        // The debouncing listener ignores repeat taps that arrive before it re-enables, so a quick
        // double tap calls onClickBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickBack(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing activity first makes a second unbind throw instead of nulling fields twice; the
        // back listener is removed so the view no longer points at the activity.
        ProtocolActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;
        target.mTitleTv = null;
        target.mLoadingPb = null;
        target.mWebView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
