/*
 * Wires PTZControlFragment's fields and input handlers to the views under a root view, then undoes
 * both on unbind. The constructor looks up the views. Touches on the zoom and focus minus/plus
 * buttons go to the fragment's onPTZAdjustTouch, and clicks on one area view go to
 * onPTZAreaClicked. The binding keeps its own references to those five listener-bearing views,
 * because unbind nulls the fragment's fields before it detaches the listeners. Construct once and
 * unbind once, both on the UI thread.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.JARemoteSensorV2;

public class PTZControlFragment_ViewBinding implements Unbinder {
    /**
     * The listeners capture the final constructor parameter, not this field. Clearing this field
     * in unbind therefore does not disconnect them; only removing them from the views does.
     */
    private PTZControlFragment fragment;

    /**
     * These five references exist only so that unbind can detach the listeners. The area view has
     * no matching field in the fragment at all.
     */
    private View zoomDecView;
    private View zoomSubView;
    private View focusDecView;
    private View focusSubView;
    private View ptzAreaView;

    @UiThread
    public PTZControlFragment_ViewBinding(final PTZControlFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mDisplayPtzControlRv = Utils.findRequiredViewAsType(source, R.id.L9, "field 'mDisplayPtzControlRv'", JARecyclerView.class);
        fragment.mDisplayPtzControl2Rv = Utils.findRequiredViewAsType(source, R.id.H9, "field 'mDisplayPtzControl2Rv'", JARecyclerView.class);
        // Reads id M9, the same id the LiveControlFNKFragment binding uses for its sensor field.
        fragment.mDisplayPtzControlSensorV = Utils.findRequiredViewAsType(source, R.id.M9, "field 'mDisplayPtzControlSensorV'", JARemoteSensorV2.class);
        fragment.mDisplayPtzAdjustSv = Utils.findRequiredViewAsType(source, R.id.A9, "field 'mDisplayPtzAdjustSv'", ScrollView.class);
        fragment.mDisplayPtzAdjustZoomFl = Utils.findRequiredViewAsType(source, R.id.C9, "field 'mDisplayPtzAdjustZoomFl'", FrameLayout.class);
        // The description names both the field and the method, so a lookup failure reports both
        // uses. castView then checks that the view is an ImageView.
        View zoomDec = Utils.findRequiredView(source, R.id.B9, "field 'mDisplayPtzAdjustZoomDecIv' and method 'onPTZAdjustTouch'");
        fragment.mDisplayPtzAdjustZoomDecIv = Utils.castView(zoomDec, R.id.B9, "field 'mDisplayPtzAdjustZoomDecIv'", ImageView.class);
        zoomDecView = zoomDec;
        // All four adjust buttons share onPTZAdjustTouch, which receives the touched view to tell
        // them apart. Its return value goes back to Android, and returning true on the down event
        // keeps the rest of the gesture (move, up) coming to this listener.
        zoomDec.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return fragment.onPTZAdjustTouch(v, event);
            }
        });
        fragment.mDisplayPtzAdjustZoomTv = Utils.findRequiredViewAsType(source, R.id.E9, "field 'mDisplayPtzAdjustZoomTv'", TextView.class);
        View zoomSub = Utils.findRequiredView(source, R.id.D9, "field 'mDisplayPtzAdjustZoomSubIv' and method 'onPTZAdjustTouch'");
        fragment.mDisplayPtzAdjustZoomSubIv = Utils.castView(zoomSub, R.id.D9, "field 'mDisplayPtzAdjustZoomSubIv'", ImageView.class);
        zoomSubView = zoomSub;
        zoomSub.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return fragment.onPTZAdjustTouch(v, event);
            }
        });
        fragment.mDisplayPtzAdjustFocusFl = Utils.findRequiredViewAsType(source, R.id.u9, "field 'mDisplayPtzAdjustFocusFl'", FrameLayout.class);
        View focusDec = Utils.findRequiredView(source, R.id.t9, "field 'mDisplayPtzAdjustFocusDecIv' and method 'onPTZAdjustTouch'");
        fragment.mDisplayPtzAdjustFocusDecIv = Utils.castView(focusDec, R.id.t9, "field 'mDisplayPtzAdjustFocusDecIv'", ImageView.class);
        focusDecView = focusDec;
        focusDec.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return fragment.onPTZAdjustTouch(v, event);
            }
        });
        fragment.mDisplayPtzAdjustFocusTv = Utils.findRequiredViewAsType(source, R.id.w9, "field 'mDisplayPtzAdjustFocusTv'", TextView.class);
        View focusSub = Utils.findRequiredView(source, R.id.v9, "field 'mDisplayPtzAdjustFocusSubIv' and method 'onPTZAdjustTouch'");
        fragment.mDisplayPtzAdjustFocusSubIv = Utils.castView(focusSub, R.id.v9, "field 'mDisplayPtzAdjustFocusSubIv'", ImageView.class);
        focusSubView = focusSub;
        focusSub.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return fragment.onPTZAdjustTouch(v, event);
            }
        });
        // The scale buttons and text are bound as fields only, with no touch or click handler
        // attached here.
        fragment.mDisplayPtzAdjustScaleDecIv = Utils.findRequiredViewAsType(source, R.id.x9, "field 'mDisplayPtzAdjustScaleDecIv'", ImageView.class);
        fragment.mDisplayPtzAdjustScaleTv = Utils.findRequiredViewAsType(source, R.id.z9, "field 'mDisplayPtzAdjustScaleTv'", TextView.class);
        fragment.mDisplayPtzAdjustScaleSubIv = Utils.findRequiredViewAsType(source, R.id.y9, "field 'mDisplayPtzAdjustScaleSubIv'", ImageView.class);
        fragment.mDisplayPtzControlIv = Utils.findRequiredViewAsType(source, R.id.J9, "field 'mDisplayPtzControlIv'", ImageView.class);
        fragment.mDisplayPtzPresetFl = Utils.findRequiredViewAsType(source, R.id.Z9, "field 'mDisplayPtzPresetFl'", FrameLayout.class);
        // This view is looked up only for its click handler, and it is not stored on the fragment.
        View ptzArea = Utils.findRequiredView(source, R.id.I9, "method 'onPTZAreaClicked'");
        ptzAreaView = ptzArea;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has
        // handled the current one, so a rapid double tap reaches onPTZAreaClicked once.
        ptzArea.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onPTZAreaClicked();
            }
        });
    }

    /**
     * Because of CallSuper, overriding subclasses must call this so that both the fields and the
     * listeners are released.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first one set this reference to null.
        PTZControlFragment target = fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        // The fragment's fields are nulled first. The binding's own view references below are what
        // still let the listeners be removed afterwards.
        target.mDisplayPtzControlRv = null;
        target.mDisplayPtzControl2Rv = null;
        target.mDisplayPtzControlSensorV = null;
        target.mDisplayPtzAdjustSv = null;
        target.mDisplayPtzAdjustZoomFl = null;
        target.mDisplayPtzAdjustZoomDecIv = null;
        target.mDisplayPtzAdjustZoomTv = null;
        target.mDisplayPtzAdjustZoomSubIv = null;
        target.mDisplayPtzAdjustFocusFl = null;
        target.mDisplayPtzAdjustFocusDecIv = null;
        target.mDisplayPtzAdjustFocusTv = null;
        target.mDisplayPtzAdjustFocusSubIv = null;
        target.mDisplayPtzAdjustScaleDecIv = null;
        target.mDisplayPtzAdjustScaleTv = null;
        target.mDisplayPtzAdjustScaleSubIv = null;
        target.mDisplayPtzControlIv = null;
        target.mDisplayPtzPresetFl = null;
        // Removing each listener drops the view's hold on the anonymous listener and, through it,
        // on the fragment. The binding's reference to the view is then released.
        zoomDecView.setOnTouchListener(null);
        zoomDecView = null;
        zoomSubView.setOnTouchListener(null);
        zoomSubView = null;
        focusDecView.setOnTouchListener(null);
        focusDecView = null;
        focusSubView.setOnTouchListener(null);
        focusSubView = null;
        ptzAreaView.setOnClickListener(null);
        ptzAreaView = null;
    }
}
