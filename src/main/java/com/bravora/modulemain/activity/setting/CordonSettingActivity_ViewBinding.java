/*
 * Wires the views of a CordonSettingActivity from a root view into the activity's fields, and
 * routes clicks on seven of those views to the activity's handler methods. The constructor must
 * run first, with a root view that holds every listed id, because each lookup is a required one.
 * unbind then clears the activity's fields and detaches the listeners from the views this binder
 * kept. The binder holds the only target reference, so unbind can succeed once.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.weight.JAGridView;
import com.bravora.modulemain.R;

public class CordonSettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private CordonSettingActivity target;

    /**
     * Runs on the UI thread. Each required lookup fails with an exception if the id is absent from
     * source or the view has the wrong type, and the quoted string names the field or method in
     * that error.
     */
    @UiThread
    public CordonSettingActivity_ViewBinding(CordonSettingActivity target, View source) {
        this.target = target;

        target.mGLVideoDisplay = Utils.findRequiredViewAsType(source, R.id.ua, "field 'mGLVideoDisplay'", JAGLSurfaceView.class);
        target.mContentViewFl = Utils.findRequiredViewAsType(source, R.id.z4, "field 'mContentViewFl'", FrameLayout.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.uc, "field 'mGridView'", JAGridView.class);
        target.mChangeRectModeTv = Utils.findRequiredViewAsType(source, R.id.h2, "field 'mChangeRectModeTv'", TextView.class);
        target.mChangeRectModeIv = Utils.findRequiredViewAsType(source, R.id.f2, "field 'mChangeRectModeIv'", ImageView.class);
        target.mChangeLineModeTv = Utils.findRequiredViewAsType(source, R.id.e2, "field 'mChangeLineModeTv'", TextView.class);
        target.mChangeLineModeIv = Utils.findRequiredViewAsType(source, R.id.c2, "field 'mChangeLineModeIv'", ImageView.class);
        target.mMotionAreaTv = Utils.findRequiredViewAsType(source, R.id.Yv, "field 'mMotionAreaTv'", TextView.class);
        target.mNoMotionAreaTv = Utils.findRequiredViewAsType(source, R.id.Zv, "field 'mNoMotionAreaTv'", TextView.class);
        // A view that both fills a field and gets a click listener is fetched once and then cast.
        // The same instance therefore lands in the activity field and in the private reference
        // that unbind needs.
        View view;
        view = Utils.findRequiredView(source, R.id.J4, "field 'mCordonHelpTv' and method 'onHelp'");
        target.mCordonHelpTv = Utils.castView(view, R.id.J4, "field 'mCordonHelpTv'", TextView.class);
        // Kept so unbind can still remove this listener after it has cleared the activity's field.
        helpView = view;
        // The debouncing listener filters rapid repeated clicks before forwarding one to onHelp.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelp();
            }
        });
        view = Utils.findRequiredView(source, R.id.K4, "field 'mCordonResetTv' and method 'onReset'");
        target.mCordonResetTv = Utils.castView(view, R.id.K4, "field 'mCordonResetTv'", TextView.class);
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReset();
            }
        });
        target.mCordonSelectAllFl = Utils.findRequiredViewAsType(source, R.id.L4, "field 'mCordonSelectAllFl'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.M4, "field 'mCordonSelectAllTv' and method 'onSelectAll'");
        target.mCordonSelectAllTv = Utils.castView(view, R.id.M4, "field 'mCordonSelectAllTv'", TextView.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectAll();
            }
        });
        target.mGuideIv = Utils.findRequiredViewAsType(source, R.id.Rc, "field 'mGuideIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.A4, "field 'mGuideRl' and method 'onClickGuide'");
        target.mGuideRl = Utils.castView(view, R.id.A4, "field 'mGuideRl'", RelativeLayout.class);
        guideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGuide();
            }
        });
        target.mGuideTipTv = Utils.findRequiredViewAsType(source, R.id.C4, "field 'mGuideTipTv'", TextView.class);
        // The back view has no field on the activity. It is looked up only to forward its clicks
        // to onBack.
        backView = Utils.findRequiredView(source, R.id.G3, "method 'onBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        // Both mode switches call the same onChangeMode and pass the clicked view, which lets the
        // activity tell the two switches apart.
        changeRectModeView = Utils.findRequiredView(source, R.id.g2, "method 'onChangeMode'");
        changeRectModeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeMode(v);
            }
        });
        changeLineModeView = Utils.findRequiredView(source, R.id.d2, "method 'onChangeMode'");
        changeLineModeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeMode(v);
            }
        });
    }

    /**
     * Clears target before anything else, so a second call finds null and throws instead of
     * touching the views again. After the activity's fields are nulled, each stored click view has
     * its listener removed and its reference dropped.
     */
    @Override
    @CallSuper
    public void unbind() {
        CordonSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGLVideoDisplay = null;
        target.mContentViewFl = null;
        target.mGridView = null;
        target.mChangeRectModeTv = null;
        target.mChangeRectModeIv = null;
        target.mChangeLineModeTv = null;
        target.mChangeLineModeIv = null;
        target.mMotionAreaTv = null;
        target.mNoMotionAreaTv = null;
        target.mCordonHelpTv = null;
        target.mCordonResetTv = null;
        target.mCordonSelectAllFl = null;
        target.mCordonSelectAllTv = null;
        target.mGuideIv = null;
        target.mGuideRl = null;
        target.mGuideTipTv = null;

        helpView.setOnClickListener(null);
        helpView = null;
        resetView.setOnClickListener(null);
        resetView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        guideView.setOnClickListener(null);
        guideView = null;
        backView.setOnClickListener(null);
        backView = null;
        changeRectModeView.setOnClickListener(null);
        changeRectModeView = null;
        changeLineModeView.setOnClickListener(null);
        changeLineModeView = null;
    }

    /**
     * Click views held only by the binder so unbind can detach their listeners. The constructor
     * fills them and unbind nulls them.
     */
    private View changeLineModeView;
    private View changeRectModeView;
    private View backView;
    private View guideView;
    private View helpView;
    private View resetView;
    private View selectAllView;
}
