/*
 * Fills the dual-camera display activity's view fields from a root view, wires its click handlers,
 * and later undoes both. The constructor looks up each view by resource id, checks it against the
 * expected widget type, and stores it in the matching field of the activity. For five views it
 * also installs debouncing click listeners that forward to activity methods. Two of those views,
 * the back icon and the view with id Qy, both forward to onBackClicked. Those five views are kept
 * in private fields so unbind can detach their listeners. The object is meant to be built once and
 * then unbound once; a second unbind throws.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.JAGLSurfaceView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.LensLinkageLoadingView;
import com.bravora.modulemain.widget.LensLinkageScreenshotNotifyView;
import com.bravora.modulemain.widget.OrderFrameLayout;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.bravora.modulemain.widget.ZoomBar;

public class X35DualCameraDeviceDisplayActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. The null check in unbind relies on this to detect a
     * repeated call.
     */
    private X35DualCameraDeviceDisplayActivity target;

    /**
     * These five views are kept only because they carry listeners that unbind must remove. Other
     * bound views need no cleanup beyond nulling the activity's fields.
     */
    private View titleSettingsView;
    private View displayAreaDownView;
    private View screenshotView;
    private View titleBackView;
    private View backClickView;

    /**
     * Must run on the main thread because it reads views and sets listeners on them. Butterknife's
     * required lookups throw IllegalStateException if an id is absent from source or the view has
     * the wrong type, so a layout change can break this at runtime.
     */
    @UiThread
    public X35DualCameraDeviceDisplayActivity_ViewBinding(final X35DualCameraDeviceDisplayActivity target, View source) {
        this.target = target;

        // Scratch reference reused for each view that gets a click handler. Such views are found
        // untyped first, with a description naming both field and method, so a missing-view error
        // names both; castView then applies the type check.
        View view;
        target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.Ly, "field 'mTitleFl'", FrameLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.ez, "field 'mTitleTv'", TextView.class);
        target.mTitleFlowTv = Utils.findRequiredViewAsType(source, R.id.Py, "field 'mTitleFlowTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cz, "field 'mTitleSettingsIv' and method 'onSettingClicked'");
        target.mTitleSettingsIv = Utils.castView(view, R.id.cz, "field 'mTitleSettingsIv'", ImageView.class);
        // Kept so unbind can detach this listener later.
        titleSettingsView = view;
        // The anonymous listener captures target. While it stays attached, the view keeps the
        // activity reachable, which is why unbind removes it.
        titleSettingsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingClicked(p0);
            }
        });
        target.mTitleContentLl = Utils.findRequiredViewAsType(source, R.id.Ny, "field 'mTitleContentLl'", LinearLayout.class);
        target.mTitlePlaybackTabFl = Utils.findRequiredViewAsType(source, R.id.Zy, "field 'mTitlePlaybackTabFl'", FrameLayout.class);
        target.mTitlePlayback = Utils.findRequiredViewAsType(source, R.id.az, "field 'mTitlePlayback'", TabLayout.class);
        target.mTitlePlaybackTabDivider = Utils.findRequiredView(source, R.id.Yy, "field 'mTitlePlaybackTabDivider'");
        target.mDisplayAreaUpFl = Utils.findRequiredViewAsType(source, R.id.T6, "field 'mDisplayAreaUpFl'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.Q6, "field 'mDisplayAreaDownFl' and method 'onDisplayAreaDownClicked'");
        target.mDisplayAreaDownFl = Utils.castView(view, R.id.Q6, "field 'mDisplayAreaDownFl'", FrameLayout.class);
        displayAreaDownView = view;
        displayAreaDownView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onDisplayAreaDownClicked takes no argument, so the clicked view is dropped here,
                // unlike the other handlers.
                target.onDisplayAreaDownClicked();
            }
        });
        target.mDisplayFloatFl = Utils.findRequiredViewAsType(source, R.id.u7, "field 'mDisplayFloatFl'", FrameLayout.class);
        target.mDisplayScreenshotFl = Utils.findRequiredViewAsType(source, R.id.na, "field 'mDisplayScreenshotFl'", FrameLayout.class);
        target.mDisplayViewUp = Utils.findRequiredViewAsType(source, R.id.ya, "field 'mDisplayViewUp'", JAGLSurfaceView.class);
        // The two display surfaces use different view classes: the upper one is a JAGLSurfaceView
        // and the lower one a GLTextureView. A layout that swaps them fails the type check here.
        target.mDisplayViewDown = Utils.findRequiredViewAsType(source, R.id.wa, "field 'mDisplayViewDown'", GLTextureView.class);
        target.mPlayLiveControlFloatFl = Utils.findRequiredViewAsType(source, R.id.Iq, "field 'mPlayLiveControlFloatFl'", FrameLayout.class);
        target.mPlayOneKeyCallControlFl = Utils.findRequiredViewAsType(source, R.id.Jq, "field 'mPlayOneKeyCallControlFl'", FrameLayout.class);
        target.mPlayForceDemolitionControlFl = Utils.findRequiredViewAsType(source, R.id.Eq, "field 'mPlayForceDemolitionControlFl'", FrameLayout.class);
        target.mPlayEventControlFloatFl = Utils.findRequiredViewAsType(source, R.id.Dq, "field 'mPlayEventControlFloatFl'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.oa, "field 'mDisplayScreenshotSnv' and method 'onScreenshotClicked'");
        target.mDisplayScreenshotSnv = Utils.castView(view, R.id.oa, "field 'mDisplayScreenshotSnv'", LensLinkageScreenshotNotifyView.class);
        screenshotView = view;
        screenshotView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScreenshotClicked(p0);
            }
        });
        target.mPlayControlFl = Utils.findRequiredViewAsType(source, R.id.Bq, "field 'mPlayControlFl'", FrameLayout.class);
        target.mPlayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.Hq, "field 'mPlayLiveControlFl'", FrameLayout.class);
        target.mPlayEventControlFl = Utils.findRequiredViewAsType(source, R.id.Cq, "field 'mPlayEventControlFl'", FrameLayout.class);
        target.mLoadingUpClv = Utils.findRequiredViewAsType(source, R.id.Rk, "field 'mLoadingUpClv'", LensLinkageLoadingView.class);
        target.mLoadingDownClv = Utils.findRequiredViewAsType(source, R.id.Jk, "field 'mLoadingDownClv'", LensLinkageLoadingView.class);
        // The back icon is bound both as a field and as a click source. Its handler is the same
        // onBackClicked that the id Qy view uses further down.
        view = Utils.findRequiredView(source, R.id.Jy, "field 'mTitleBackIv' and method 'onBackClicked'");
        target.mTitleBackIv = Utils.castView(view, R.id.Jy, "field 'mTitleBackIv'", ImageView.class);
        titleBackView = view;
        titleBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked(p0);
            }
        });
        target.mRootFl = Utils.findRequiredViewAsType(source, R.id.Ju, "field 'mRootFl'", OrderFrameLayout.class);
        target.mDiverView = Utils.findRequiredView(source, R.id.Ea, "field 'mDiverView'");
        target.mDisplayAreaLinkageView = Utils.findRequiredViewAsType(source, R.id.S6, "field 'mDisplayAreaLinkageView'", FrameLayout.class);
        target.mLinkageView = Utils.findRequiredViewAsType(source, R.id.ak, "field 'mLinkageView'", X35LensLinkageView.class);
        target.mLinkageSensorView = Utils.findRequiredViewAsType(source, R.id.T8, "field 'mLinkageSensorView'", X35LensLinkageSensor.class);
        target.mZoomBar = Utils.findRequiredViewAsType(source, R.id.zC, "field 'mZoomBar'", ZoomBar.class);
        target.mSmallViewUpMcv = Utils.findRequiredViewAsType(source, R.id.rw, "field 'mSmallViewUpMcv'", MaterialCardView.class);
        target.mSmallViewDownMcv = Utils.findRequiredViewAsType(source, R.id.qw, "field 'mSmallViewDownMcv'", MaterialCardView.class);
        target.mTitleOneKeyCallTv = Utils.findRequiredViewAsType(source, R.id.Xy, "field 'mTitleOneKeyCallTv'", TextView.class);
        target.mTitleNormalFl = Utils.findRequiredViewAsType(source, R.id.Wy, "field 'mTitleNormalFl'", FrameLayout.class);
        target.mTitleForceDemolitionFl = Utils.findRequiredViewAsType(source, R.id.Ry, "field 'mTitleForceDemolitionFl'", FrameLayout.class);
        target.mForceDemolitionTv = Utils.findRequiredViewAsType(source, R.id.Sy, "field 'mForceDemolitionTv'", TextView.class);
        // This view has no activity field and is bound only for its click. Its description
        // therefore mentions the method alone, and a reference is still kept so unbind can remove
        // the listener.
        view = Utils.findRequiredView(source, R.id.Qy, "method 'onBackClicked'");
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked(p0);
            }
        });
    }

    /**
     * A subclass that overrides unbind must call super, otherwise these fields and listeners stay
     * in place.
     */
    @Override
    @CallSuper
    public void unbind() {
        X35DualCameraDeviceDisplayActivity target = this.target;
        // A second call, or one made after a failed clear, ends here with an exception rather than
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later call hits the guard above even if the steps below are
        // interrupted.
        this.target = null;

        // After this, activity code that reads any of these fields gets null. Callers must not
        // touch the views once unbind has run.
        target.mTitleFl = null;
        target.mTitleTv = null;
        target.mTitleFlowTv = null;
        target.mTitleSettingsIv = null;
        target.mTitleContentLl = null;
        target.mTitlePlaybackTabFl = null;
        target.mTitlePlayback = null;
        target.mTitlePlaybackTabDivider = null;
        target.mDisplayAreaUpFl = null;
        target.mDisplayAreaDownFl = null;
        target.mDisplayFloatFl = null;
        target.mDisplayScreenshotFl = null;
        target.mDisplayViewUp = null;
        target.mDisplayViewDown = null;
        target.mPlayLiveControlFloatFl = null;
        target.mPlayOneKeyCallControlFl = null;
        target.mPlayForceDemolitionControlFl = null;
        target.mPlayEventControlFloatFl = null;
        target.mDisplayScreenshotSnv = null;
        target.mPlayControlFl = null;
        target.mPlayLiveControlFl = null;
        target.mPlayEventControlFl = null;
        target.mLoadingUpClv = null;
        target.mLoadingDownClv = null;
        target.mTitleBackIv = null;
        target.mRootFl = null;
        target.mDiverView = null;
        target.mDisplayAreaLinkageView = null;
        target.mLinkageView = null;
        target.mLinkageSensorView = null;
        target.mZoomBar = null;
        target.mSmallViewUpMcv = null;
        target.mSmallViewDownMcv = null;
        target.mTitleOneKeyCallTv = null;
        target.mTitleNormalFl = null;
        target.mTitleForceDemolitionFl = null;
        target.mForceDemolitionTv = null;

        // Removing each listener drops the view's reference to the anonymous class holding target.
        // Nulling the private field then drops this object's own hold on the view.
        titleSettingsView.setOnClickListener(null);
        titleSettingsView = null;
        displayAreaDownView.setOnClickListener(null);
        displayAreaDownView = null;
        screenshotView.setOnClickListener(null);
        screenshotView = null;
        titleBackView.setOnClickListener(null);
        titleBackView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
