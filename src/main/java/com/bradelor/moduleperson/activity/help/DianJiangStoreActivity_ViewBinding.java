/*
 * Connects DianJiangStoreActivity's view fields to a layout. The constructor looks up each
 * required view by id in source, casts it to the field's type and assigns it, and attaches
 * debounced click listeners that route the reload text to onClickReload and the back icon to
 * onClick. unbind reverses all of this, nulling every field and removing both listeners, and may
 * run only once.
 */
package com.bradelor.moduleperson.activity.help;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.HorizontalProgressBar;

public class DianJiangStoreActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the binding as already released.
     */
    private DianJiangStoreActivity target;

    /**
     * Kept so that unbind can remove the reload listener.
     */
    private View viewSource;
    /**
     * Kept so that unbind can remove the back-icon listener.
     */
    private View viewSource1;

    @UiThread
    public DianJiangStoreActivity_ViewBinding(final DianJiangStoreActivity target, View source) {
        this.target = target;

        // Throws when the id is missing from source or the view is of another type; the quoted
        // text names the field in that error.
        target.mRootLl = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'mRootLl'", LinearLayout.class);

        target.horizontalView = Utils.findRequiredViewAsType(source, R.id.horizontal_progress, "field 'horizontalView'", HorizontalProgressBar.class);
        target.errorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'errorTv'", TextView.class);

        // The view is looked up and cast in two steps here because the same view also receives a
        // click listener.
        viewSource = Utils.findRequiredView(source, R.id.reload_tv, "field 'reloadTv' and method 'onClickReload'");
        target.reloadTv = Utils.castView(viewSource, R.id.reload_tv, "field 'reloadTv'", TextView.class);
        // The debouncing listener ignores a second click that arrives before the next frame, so a
        // rapid double tap runs only one reload.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickReload(v);

            }
        });
        target.webViewErrorLl = Utils.findRequiredViewAsType(source, R.id.web_view_error_ll, "field 'webViewErrorLl'", LinearLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        viewSource1 = Utils.findRequiredView(source, R.id.back_iv,
                "field 'mBack' and method 'onClick'");
        target.mBack = Utils.castView(viewSource1, R.id.back_iv, "field 'mBack'", ImageView.class);
        viewSource1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();

            }
        });
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.load_progress, "field 'mProgress'", ProgressBar.class);
        target.mLayoutLoad = Utils.findRequiredViewAsType(source, R.id.layout_load, "field 'mLayoutLoad'", LinearLayout.class);
        // Bound as a plain View, so no cast is needed.
        target.mTitleLine = Utils.findRequiredView(source, R.id.title_line, "field 'mTitleLine'");
    }

    /**
     * Throws IllegalStateException on a second call, because target is already null by then.
     */
    @CallSuper
    @Override
    public void unbind() {
        DianJiangStoreActivity _target = target;
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are released, so a repeated call fails fast.
        target = null;

        _target.mRootLl = null;
        _target.horizontalView = null;
        _target.errorTv = null;
        _target.reloadTv = null;
        _target.webViewErrorLl = null;
        // The activity's onDestroy checks this field before tearing down the WebView.
        _target.mWebView = null;
        _target.mBack = null;
        _target.mProgress = null;
        _target.mLayoutLoad = null;
        _target.mTitleLine = null;

        // Listeners are removed from the views so that the views no longer point back to the
        // activity.
        viewSource.setOnClickListener(null);
        viewSource = null;
        viewSource1.setOnClickListener(null);
        viewSource1 = null;
    }
}
