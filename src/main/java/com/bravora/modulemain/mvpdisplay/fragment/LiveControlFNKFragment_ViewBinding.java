/*
 * Connects LiveControlFNKFragment's view fields to the views found under a root view, and later
 * clears them. The constructor looks up each view by id, checks its type and writes it straight
 * into the fragment's fields. unbind sets those same fields back to null. The binding holds the
 * fragment only between these two calls, so unbind must follow the constructor exactly once, on
 * the UI thread.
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
import com.bravora.modulemain.widget.JARemoteSensorV2;

public class LiveControlFNKFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. It is non-null from construction until unbind, and a null value is how
     * unbind detects a second call.
     */
    private LiveControlFNKFragment fragment;

    /**
     * Each lookup throws IllegalStateException if the id is missing under source or the view is
     * not of the requested class, and the message names the field. A failure part way through
     * leaves the earlier fields already assigned. The sensor field reads id M9, the same id
     * PTZControlFragment binds its sensor field to.
     */
    @UiThread
    public LiveControlFNKFragment_ViewBinding(LiveControlFNKFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mDisplayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.U8, "field 'mDisplayLiveControlFl'", FrameLayout.class);
        fragment.mDisplayFunctionControlLl = Utils.findRequiredViewAsType(source, R.id.p8, "field 'mDisplayFunctionControlLl'", LinearLayout.class);
        fragment.mDisplayFunctionSensorFl = Utils.findRequiredViewAsType(source, R.id.D8, "field 'mDisplayFunctionSensorFl'", FrameLayout.class);
        fragment.mDisplayPTZControlSensor = Utils.findRequiredViewAsType(source, R.id.M9, "field 'mDisplayPTZControlSensor'", JARemoteSensorV2.class);
        fragment.mDisplayFunctionControlRv = Utils.findRequiredViewAsType(source, R.id.q8, "field 'mDisplayFunctionControlRv'", JARecyclerView.class);
        fragment.mDisplayFunctionControl2Rv = Utils.findRequiredViewAsType(source, R.id.l8, "field 'mDisplayFunctionControl2Rv'", JARecyclerView.class);
        fragment.mDisplayFunctionControl2Fl = Utils.findRequiredViewAsType(source, R.id.k8, "field 'mDisplayFunctionControl2Fl'", FrameLayout.class);
        fragment.mDisplayFunctionControl3Rv = Utils.findRequiredViewAsType(source, R.id.m8, "field 'mDisplayFunctionControl3Rv'", JARecyclerView.class);
        fragment.mDisplayFunctionMediaFl = Utils.findRequiredViewAsType(source, R.id.v8, "field 'mDisplayFunctionMediaFl'", FrameLayout.class);
        fragment.mDisplayFunctionTalkRv = Utils.findRequiredViewAsType(source, R.id.F8, "field 'mDisplayFunctionTalkRv'", JARecyclerView.class);
        fragment.mDisplayFunctionTalkFl = Utils.findRequiredViewAsType(source, R.id.E8, "field 'mDisplayFunctionTalkFl'", FrameLayout.class);
        fragment.mDisplayFunctionLightFl = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mDisplayFunctionLightFl'", FrameLayout.class);
        fragment.mDisplayFunctionPresetFl = Utils.findRequiredViewAsType(source, R.id.w8, "field 'mDisplayFunctionPresetFl'", FrameLayout.class);
        // mView01 is taken as a plain View, so only its presence is checked, not its type.
        fragment.mView01 = Utils.findRequiredView(source, R.id.va, "field 'mView01'");
    }

    /**
     * Because of CallSuper, any subclass that overrides unbind has to call this version to have
     * these fields cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copying the reference to a local and nulling the field before clearing flips the binding
        // to its released state, so a repeated unbind fails fast.
        LiveControlFNKFragment target = fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        // Clears every field the constructor set, in the same order, so the fragment stops
        // referencing the old view tree.
        target.mDisplayLiveControlFl = null;
        target.mDisplayFunctionControlLl = null;
        target.mDisplayFunctionSensorFl = null;
        target.mDisplayPTZControlSensor = null;
        target.mDisplayFunctionControlRv = null;
        target.mDisplayFunctionControl2Rv = null;
        target.mDisplayFunctionControl2Fl = null;
        target.mDisplayFunctionControl3Rv = null;
        target.mDisplayFunctionMediaFl = null;
        target.mDisplayFunctionTalkRv = null;
        target.mDisplayFunctionTalkFl = null;
        target.mDisplayFunctionLightFl = null;
        target.mDisplayFunctionPresetFl = null;
        target.mView01 = null;
    }
}
