/*
 * Connects PresetDialog's layout to its fields and click methods. The constructor looks up each
 * view by id under the given source, checks its type and stores it in the dialog's fields,
 * throwing IllegalStateException if a required view is missing or has the wrong type. Clickable
 * views get a debouncing listener that calls the matching dialog method. They are also kept here
 * so unbind can detach them. unbind releases every field and listener once; a second call throws.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class PresetDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks the bindings as already released.
     */
    private PresetDialog target;

    /**
     * Views that carry a click listener, kept only so unbind can remove it; each is non-null from
     * construction until unbind.
     */
    private View viewDisplayMode;
    private View viewConvenientDel;
    private View viewConvenientSet;
    private View viewConvenientCall;
    private View viewCancel;
    private View viewAdd;
    private View viewCruise;
    private View viewCancelItem;

    @UiThread
    public PresetDialog_ViewBinding(final PresetDialog target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the error thrown when the view is absent.
        target.mPresetRootLl = Utils.findRequiredViewAsType(source, R.id.ll_preset_root, "field 'mPresetRootLl'", LinearLayout.class);
        target.mPresetContentLl = Utils.findRequiredViewAsType(source, R.id.ll_preset_content, "field 'mPresetContentLl'", LinearLayout.class);
        // A view that is both a field and a click target is found once, then cast and assigned, so
        // the same View is stored and gets the listener.
        view = Utils.findRequiredView(source, R.id.ll_preset_display_mode, "field 'mPresetDisplayModeLl' and method 'onClickDisplayMode'");
        target.mPresetDisplayModeLl = Utils.castView(view, R.id.ll_preset_display_mode, "field 'mPresetDisplayModeLl'", LinearLayout.class);
        viewDisplayMode = view;
        // The debouncing listener ignores further clicks until a re-enable task posted after the
        // first click has run, so quick repeated taps do not fire twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDisplayMode();
            }
        });
        target.mPresetNormalFl = Utils.findRequiredViewAsType(source, R.id.fl_preset_normal, "field 'mPresetNormalFl'", FrameLayout.class);
        target.mPresetConvenientLl = Utils.findRequiredViewAsType(source, R.id.ll_preset_convenient, "field 'mPresetConvenientLl'", LinearLayout.class);
        target.mPresetDisplayModeTv = Utils.findRequiredViewAsType(source, R.id.tv_preset_display_mode, "field 'mPresetDisplayModeTv'", TextView.class);
        target.mPresetNumEt = Utils.findRequiredViewAsType(source, R.id.et_preset_num, "field 'mPresetNumEt'", EditText.class);
        // The delete, set and call buttons each forward to their own dialog method, which reads
        // the number field.
        view = Utils.findRequiredView(source, R.id.tv_preset_convenient_del, "field 'mPresetConvenientDelTv' and method 'onClickConvenientDel'");
        target.mPresetConvenientDelTv = Utils.castView(view, R.id.tv_preset_convenient_del, "field 'mPresetConvenientDelTv'", TextView.class);
        viewConvenientDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConvenientDel();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_preset_convenient_set, "field 'mPresetConvenientSetTv' and method 'onClickConvenientSetting'");
        target.mPresetConvenientSetTv = Utils.castView(view, R.id.tv_preset_convenient_set, "field 'mPresetConvenientSetTv'", TextView.class);
        viewConvenientSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConvenientSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_preset_convenient_call, "field 'mPresetConvenientCallTv' and method 'onClickConvenientCall'");
        target.mPresetConvenientCallTv = Utils.castView(view, R.id.tv_preset_convenient_call, "field 'mPresetConvenientCallTv'", TextView.class);
        viewConvenientCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConvenientCall();
            }
        });
        target.mPresetRl = Utils.findRequiredViewAsType(source, R.id.rl_preset, "field 'mPresetRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_preset_cancel, "field 'mPresetCancelTv' and method 'onClickCancel'");
        target.mPresetCancelTv = Utils.castView(view, R.id.tv_preset_cancel, "field 'mPresetCancelTv'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_preset_add, "field 'mPresetAddTv' and method 'onClickAddPreset'");
        target.mPresetAddTv = Utils.castView(view, R.id.tv_preset_add, "field 'mPresetAddTv'", TextView.class);
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAddPreset();
            }
        });
        // The direction icons and frames are bound without click listeners; PresetDialog attaches
        // its touch listener to the frames itself.
        target.mDisplayPtzUpIv = Utils.findRequiredViewAsType(source, R.id.iv_display_ptz_up, "field 'mDisplayPtzUpIv'", ImageView.class);
        target.mDisplayPtzDownIv = Utils.findRequiredViewAsType(source, R.id.iv_display_ptz_down, "field 'mDisplayPtzDownIv'", ImageView.class);
        target.mDisplayPtzLeftIv = Utils.findRequiredViewAsType(source, R.id.iv_display_ptz_left, "field 'mDisplayPtzLeftIv'", ImageView.class);
        target.mDisplayPtzRightIv = Utils.findRequiredViewAsType(source, R.id.iv_display_ptz_right, "field 'mDisplayPtzRightIv'", ImageView.class);
        target.mDisplayPtzCruiseIv = Utils.findRequiredViewAsType(source, R.id.iv_display_ptz_cruise, "field 'mDisplayPtzCruiseIv'", ImageView.class);
        target.mDisplayPtzUpFl = Utils.findRequiredViewAsType(source, R.id.fl_display_ptz_up, "field 'mDisplayPtzUpFl'", FrameLayout.class);
        target.mDisplayPtzDownFl = Utils.findRequiredViewAsType(source, R.id.fl_display_ptz_down, "field 'mDisplayPtzDownFl'", FrameLayout.class);
        target.mDisplayPtzLeftFl = Utils.findRequiredViewAsType(source, R.id.fl_display_ptz_left, "field 'mDisplayPtzLeftFl'", FrameLayout.class);
        target.mDisplayPtzRightFl = Utils.findRequiredViewAsType(source, R.id.fl_display_ptz_right, "field 'mDisplayPtzRightFl'", FrameLayout.class);
        target.mPtrRl = Utils.findRequiredViewAsType(source, R.id.rl_ptr, "field 'mPtrRl'", RelativeLayout.class);
        target.mPresetListJaRv = Utils.findRequiredViewAsType(source, R.id.jar_preset_list, "field 'mPresetListJaRv'", JARecyclerView.class);
        // The cruise frame and the usage text have no field, only a click method, so just the
        // listener is set and the View is kept for unbind.
        view = Utils.findRequiredView(source, R.id.fl_display_ptz_cruise, "method 'onClickCruise'");
        viewCruise = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCruise();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_preset_cancel_item, "method 'onClickCancelItem'");
        viewCancelItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancelItem();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets this.target be cleared first, so any later call sees null and
        // throws.
        PresetDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fields drops the dialog's references to the view tree.
        target.mPresetRootLl = null;
        target.mPresetContentLl = null;
        target.mPresetDisplayModeLl = null;
        target.mPresetNormalFl = null;
        target.mPresetConvenientLl = null;
        target.mPresetDisplayModeTv = null;
        target.mPresetNumEt = null;
        target.mPresetConvenientDelTv = null;
        target.mPresetConvenientSetTv = null;
        target.mPresetConvenientCallTv = null;
        target.mPresetRl = null;
        target.mPresetCancelTv = null;
        target.mPresetAddTv = null;
        target.mDisplayPtzUpIv = null;
        target.mDisplayPtzDownIv = null;
        target.mDisplayPtzLeftIv = null;
        target.mDisplayPtzRightIv = null;
        target.mDisplayPtzCruiseIv = null;
        target.mDisplayPtzUpFl = null;
        target.mDisplayPtzDownFl = null;
        target.mDisplayPtzLeftFl = null;
        target.mDisplayPtzRightFl = null;
        target.mPtrRl = null;
        target.mPresetListJaRv = null;

        // Removing the listeners releases the anonymous classes that hold the target; these fields
        // are all non-null here, because the constructor set each one.
        viewDisplayMode.setOnClickListener(null);
        viewDisplayMode = null;
        viewConvenientDel.setOnClickListener(null);
        viewConvenientDel = null;
        viewConvenientSet.setOnClickListener(null);
        viewConvenientSet = null;
        viewConvenientCall.setOnClickListener(null);
        viewConvenientCall = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
        viewCruise.setOnClickListener(null);
        viewCruise = null;
        viewCancelItem.setOnClickListener(null);
        viewCancelItem = null;
    }
}
