/*
 * Binds PTZControl4LandFragment's four view fields to views found under a root and clears them on
 * unbind. The four views are a root frame, a recycler list, a remote sensor and a preset frame.
 * The fragment reference doubles as the bound/unbound flag, so unbind may run only once after
 * construction.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.JARemoteSensorV2;

public class PTZControl4LandFragment_ViewBinding implements Unbinder {
    private PTZControl4LandFragment fragment;

    /**
     * A missing id or a mismatched view class throws IllegalStateException with the field name in
     * its message.
     */
    @UiThread
    public PTZControl4LandFragment_ViewBinding(PTZControl4LandFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mRootFl = Utils.findRequiredViewAsType(source, R.id.A8, "field 'mRootFl'", FrameLayout.class);
        fragment.mLandRv = Utils.findRequiredViewAsType(source, R.id.x8, "field 'mLandRv'", JARecyclerView.class);
        fragment.mLandSensorV = Utils.findRequiredViewAsType(source, R.id.y8, "field 'mLandSensorV'", JARemoteSensorV2.class);
        fragment.mPresetFl = Utils.findRequiredViewAsType(source, R.id.z8, "field 'mPresetFl'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PTZControl4LandFragment target = fragment;
        // Throws on a second unbind, since the first one already nulled the fragment reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        // Nulls all four fields set by the constructor.
        target.mRootFl = null;
        target.mLandRv = null;
        target.mLandSensorV = null;
        target.mPresetFl = null;
    }
}
