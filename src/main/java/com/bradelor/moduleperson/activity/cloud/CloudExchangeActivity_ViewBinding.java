/*
 * Wires the scan screen's views into its activity on top of the parent scan binding. Required
 * views are looked up by id and cast into the activity's fields. Four views get debouncing
 * listeners that call the activity's edit, flash, manual-entry and album handlers. unbind clears
 * the fields, detaches and drops the listener views, and then unbinds the parent, throwing if it
 * is called a second time.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.zxing.android.CaptureActivity_ViewBinding;

public class CloudExchangeActivity_ViewBinding extends CaptureActivity_ViewBinding {
    /**
     * Activity being bound; unbind sets it to null and treats an already null value as a repeated
     * unbind.
     */
    private CloudExchangeActivity target;

    /**
     * Listener views kept so unbind can detach them; the manual-entry and album views exist only
     * here, with no field on the activity.
     */
    private View editView;

    private View lightView;

    private View manuallyView;

    private View albumView;

    @UiThread
    public CloudExchangeActivity_ViewBinding(final CloudExchangeActivity target, View source) {
        // The parent binding handles the inherited scan views before the fields here are filled.
        super(target, source);

        this.target = target;

        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.O1, "field 'mCommonTitleTv'", TextView.class);
        target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, R.id.N1, "field 'mCommonTitleRightTv'", TextView.class);
        target.mCommonTitleRightFl = Utils.findRequiredViewAsType(source, R.id.L1, "field 'mCommonTitleRightFl'", FrameLayout.class);
        target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.r8, "field 'mPromptTv'", TextView.class);
        target.mAlbumTv = Utils.findRequiredViewAsType(source, R.id.M, "field 'mAlbumTv'", TextView.class);
        target.mAddManullyTv = Utils.findRequiredViewAsType(source, R.id.F, "field 'mAddManullyTv'", TextView.class);
        View view;
        // One lookup fills the right-hand frame field and also attaches the edit handler to the
        // same view.
        view = Utils.findRequiredView(source, R.id.K1, "field 'mRightImageViewFl' and method 'onClickEdit'");
        target.mRightImageViewFl = Utils.castView(view, R.id.K1, "field 'mRightImageViewFl'", FrameLayout.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEdit();
            }
        });
        target.mInputImage = Utils.findRequiredViewAsType(source, R.id.M1, "field 'mInputImage'", ImageView.class);
        // The flash icon is both a field and a click source; the activity hides it after binding,
        // so its listener stays attached but the view is not visible.
        view = Utils.findRequiredView(source, R.id.e6, "field 'mLightIv' and method 'onLightClicked'");
        target.mLightIv = Utils.castView(view, R.id.e6, "field 'mLightIv'", ImageView.class);
        lightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLightClicked();
            }
        });
        target.mAddManullyIv = Utils.findRequiredViewAsType(source, R.id.D, "field 'mAddManullyIv'", ImageView.class);
        target.mAlbumIv = Utils.findRequiredViewAsType(source, R.id.K, "field 'mAlbumIv'", ImageView.class);
        // The manual-entry and album triggers are bound for clicks only.
        view = Utils.findRequiredView(source, R.id.E, "method 'onManullayClicked'");
        manuallyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onManullayClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.L, "method 'onAlbumClicked'");
        albumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlbumClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CloudExchangeActivity target = this.target;
        // A repeated unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTitleTv = null;
        target.mCommonTitleRightTv = null;
        target.mCommonTitleRightFl = null;
        target.mPromptTv = null;
        target.mAlbumTv = null;
        target.mAddManullyTv = null;
        target.mRightImageViewFl = null;
        target.mInputImage = null;
        target.mLightIv = null;
        target.mAddManullyIv = null;
        target.mAlbumIv = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // lead back to the activity.
        editView.setOnClickListener(null);
        editView = null;
        lightView.setOnClickListener(null);
        lightView = null;
        manuallyView.setOnClickListener(null);
        manuallyView = null;
        albumView.setOnClickListener(null);
        albumView = null;

        // The parent unbind runs after this subclass has cleaned up its own bindings.
        super.unbind();
    }
}
