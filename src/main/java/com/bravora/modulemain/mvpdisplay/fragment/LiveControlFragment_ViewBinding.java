/*
 * Ties LiveControlFragment's view fields to the views under a given root and releases them again.
 * The set of views differs from the FNK binding: there is no sensor or preset frame, and a PTZ
 * frame (id B8) and a curtain view are added. The constructor fills the fields and unbind empties
 * them. The held fragment reference marks which of the two states the binding is in.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class LiveControlFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value means the bindings are already
     * released.
     */
    private LiveControlFragment fragment;

    /**
     * Every lookup is required. A missing id or a view of the wrong class throws
     * IllegalStateException naming the field, and any fields set before the failure stay set.
     */
    @UiThread
    public LiveControlFragment_ViewBinding(LiveControlFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mDisplayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.U8, "field 'mDisplayLiveControlFl'", FrameLayout.class);
        fragment.mDisplayFunctionControlLl = Utils.findRequiredViewAsType(source, R.id.p8, "field 'mDisplayFunctionControlLl'", LinearLayout.class);
        fragment.mDisplayFunctionControlRv = Utils.findRequiredViewAsType(source, R.id.q8, "field 'mDisplayFunctionControlRv'", JARecyclerView.class);
        fragment.mDisplayFunctionControl2Rv = Utils.findRequiredViewAsType(source, R.id.l8, "field 'mDisplayFunctionControl2Rv'", JARecyclerView.class);
        fragment.mDisplayFunctionControl2Fl = Utils.findRequiredViewAsType(source, R.id.k8, "field 'mDisplayFunctionControl2Fl'", FrameLayout.class);
        fragment.mDisplayFunctionControl3Rv = Utils.findRequiredViewAsType(source, R.id.m8, "field 'mDisplayFunctionControl3Rv'", JARecyclerView.class);
        fragment.mDisplayFunctionMediaFl = Utils.findRequiredViewAsType(source, R.id.v8, "field 'mDisplayFunctionMediaFl'", FrameLayout.class);
        fragment.mDisplayFunctionTalkRv = Utils.findRequiredViewAsType(source, R.id.F8, "field 'mDisplayFunctionTalkRv'", JARecyclerView.class);
        fragment.mDisplayFunctionTalkFl = Utils.findRequiredViewAsType(source, R.id.E8, "field 'mDisplayFunctionTalkFl'", FrameLayout.class);
        fragment.mDisplayFunctionLightFl = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mDisplayFunctionLightFl'", FrameLayout.class);
        fragment.mDisplayFunctionPTZFl = Utils.findRequiredViewAsType(source, R.id.B8, "field 'mDisplayFunctionPTZFl'", FrameLayout.class);
        // The last two fields are untyped Views, so only their presence under source is verified.
        fragment.mView01 = Utils.findRequiredView(source, R.id.va, "field 'mView01'");
        fragment.mLayoutCurtain = Utils.findRequiredView(source, R.id.Gq, "field 'mLayoutCurtain'");
    }

    /**
     * Because of CallSuper, subclasses that override this must call super.
     */
    @Override
    @CallSuper
    public void unbind() {
        LiveControlFragment target = fragment;
        // A second call finds the field already null and throws rather than silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        // Nulls the same thirteen fields the constructor assigned, so the fragment no longer holds
        // views from a discarded layout.
        target.mDisplayLiveControlFl = null;
        target.mDisplayFunctionControlLl = null;
        target.mDisplayFunctionControlRv = null;
        target.mDisplayFunctionControl2Rv = null;
        target.mDisplayFunctionControl2Fl = null;
        target.mDisplayFunctionControl3Rv = null;
        target.mDisplayFunctionMediaFl = null;
        target.mDisplayFunctionTalkRv = null;
        target.mDisplayFunctionTalkFl = null;
        target.mDisplayFunctionLightFl = null;
        target.mDisplayFunctionPTZFl = null;
        target.mView01 = null;
        target.mLayoutCurtain = null;
    }
}
