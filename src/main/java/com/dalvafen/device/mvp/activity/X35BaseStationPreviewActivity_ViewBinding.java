/*
 * Binds the preview activity's fields and click handlers to views under a given root, as
 * ButterKnife's generated bindings do, and undoes this in unbind. The constructor looks up each
 * required view and casts it to the field's type. It wires the question and complete views to
 * debounced listeners that call the activity's handlers, and collects the channel label and status
 * views into ordered lists. unbind nulls the activity's fields and detaches both listeners; it
 * throws if called again.
 */
package com.dalvafen.device.mvp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.device.R;

public class X35BaseStationPreviewActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private X35BaseStationPreviewActivity activity;
    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View questionView;
    private View completeView;

    @UiThread
    public X35BaseStationPreviewActivity_ViewBinding(final X35BaseStationPreviewActivity activity, View source) {
        this.activity = activity;

        activity.mLoadingLl = Utils.findRequiredViewAsType(source, R.id.x35_base_loading_status_ll,
                "field 'mLoadingLl'", LinearLayout.class);
        activity.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.x35_base_preview_surface_view,
                "field 'mSurfaceView'", JAGLSurfaceView.class);

        activity.mContentTv = Utils.findRequiredViewAsType(source, R.id.x35_base_preview_content_tv,
                "field 'mContentTv'", TextView.class);
        activity.mDynamicLl = Utils.findRequiredViewAsType(source, R.id.x35_base_preview_dynamic_content_ll,
                "field 'mDynamicLl'", LinearLayout.class);
        // Found as a plain View first so the one instance serves both the field cast and the click
        // listener.
        View questionView = Utils.findRequiredView(source, R.id.x35_base_preview_hint_tv, "field 'mQuestionTv' and method 'clickQuestion'");
        activity.mQuestionTv = Utils.castView(questionView, R.id.x35_base_preview_hint_tv, "field 'mQuestionTv'", TextView.class);
        this.questionView = questionView;
        // The debounced listener forwards to clickQuestion and drops rapid repeat taps.
        questionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.clickQuestion(p0);
            }
        });
        View completeView = Utils.findRequiredView(source, R.id.x35_base_complete_btn, "field 'mCompleteTv' and method 'clickComplete'");
        activity.mCompleteTv = Utils.castView(completeView, R.id.x35_base_complete_btn, "field 'mCompleteTv'", TextView.class);
        this.completeView = completeView;
        completeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.clickComplete(p0);
            }
        });
        // Order here sets the list index; findRequiredViewAsType throws when a view is absent, so
        // the list holds four entries, with index 0 for the first view.
        activity.mChTvs = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.x35_base_ch_name_tv_first, "field 'mChTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.x35_base_ch_name_tv_second, "field 'mChTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.x35_base_ch_name_tv_third, "field 'mChTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.x35_base_ch_name_tv_forth, "field 'mChTvs'", TextView.class));

        activity.mStatusTvs = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.x35_base_loading_status_tv_first, "field 'mStatusTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.x35_base_loading_status_tv_second, "field 'mStatusTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.x35_base_loading_status_tv_third, "field 'mStatusTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.x35_base_loading_status_tv_forth, "field 'mStatusTvs'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        X35BaseStationPreviewActivity activity = this.activity;
        if (activity == null) {
            // A second unbind fails fast rather than clearing the fields twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.mLoadingLl = null;
        activity.mSurfaceView = null;

        activity.mContentTv = null;
        activity.mDynamicLl = null;
        activity.mQuestionTv = null;
        activity.mCompleteTv = null;
        activity.mChTvs = null;
        activity.mStatusTvs = null;

        // Listeners are removed so the views no longer reach the activity through the anonymous
        // classes.
        questionView.setOnClickListener(null);
        questionView = null;
        completeView.setOnClickListener(null);
        completeView = null;
    }
}
