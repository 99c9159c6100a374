/*
 * Connects the preset dialog's fields and click handlers to the views of its inflated layout. The
 * constructor looks up each required view by ID, casts it into the matching dialog field and sets
 * a click listener that calls the dialog's handler for the delete, set, call, edit, help and close
 * views. Those six views are also held here so unbind can detach their listeners after clearing
 * the dialog's fields.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35PresetDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null then marks the binding as already released.
     */
    private X35PresetDialog target;

    /**
     * The six click views are held only so unbind can remove their listeners.
     */
    private View fastDelView;
    private View fastSetView;
    private View fastCallView;
    private View editView;
    private View helpView;
    /**
     * The close view has no dialog field and is bound only for onCloseClicked.
     */
    private View closeView;

    @UiThread
    public X35PresetDialog_ViewBinding(final X35PresetDialog target, View source) {
        this.target = target;

        View view;
        target.presetRv = Utils.findRequiredViewAsType(source, R.id.ps, "field 'presetRv'", RecyclerView.class);
        target.presetNormalLayout = Utils.findRequiredViewAsType(source, R.id.is, "field 'presetNormalLayout'", FrameLayout.class);
        target.presetFastLayout = Utils.findRequiredViewAsType(source, R.id.fs, "field 'presetFastLayout'", LinearLayout.class);
        target.presetNumEt = Utils.findRequiredViewAsType(source, R.id.js, "field 'presetNumEt'", EditText.class);
        // One lookup serves both the field cast and the listener.
        view = Utils.findRequiredView(source, R.id.es, "field 'presetFastDelTv' and method 'onClickFastDel'");
        target.presetFastDelTv = Utils.castView(view, R.id.es, "field 'presetFastDelTv'", TextView.class);
        fastDelView = view;
        // DebouncingOnClickListener filters rapid repeated taps before calling the dialog handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickFastDel();
            }
        });
        view = Utils.findRequiredView(source, R.id.gs, "field 'presetFastSetTv' and method 'onClickFastSetting'");
        target.presetFastSetTv = Utils.castView(view, R.id.gs, "field 'presetFastSetTv'", TextView.class);
        fastSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickFastSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.ds, "field 'presetFastCallTv' and method 'onClickFastCall'");
        target.presetFastCallTv = Utils.castView(view, R.id.ds, "field 'presetFastCallTv'", TextView.class);
        fastCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickFastCall();
            }
        });

        view = Utils.findRequiredView(source, R.id.os, "field 'presetEditIv' and method 'onEditClicked'");
        target.presetEditIv = Utils.castView(view, R.id.os, "field 'presetEditIv'", ImageView.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEditClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.hs, "field 'presetHelpIv' and method 'onHelpClicked'");
        target.presetHelpIv = Utils.castView(view, R.id.hs, "field 'presetHelpIv'", ImageView.class);
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHelpClicked();
            }
        });
        target.presetTypeRg = Utils.findRequiredViewAsType(source, R.id.us, "field 'presetTypeRg'", RadioGroup.class);
        target.presetTypeNormalRb = Utils.findRequiredViewAsType(source, R.id.ts, "field 'presetTypeNormalRb'", RadioButton.class);
        target.presetTypFastRb = Utils.findRequiredViewAsType(source, R.id.ss, "field 'presetTypFastRb'", RadioButton.class);

        view = Utils.findRequiredView(source, R.id.Qr, "method 'onCloseClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        X35PresetDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.presetRv = null;
        target.presetNormalLayout = null;
        target.presetFastLayout = null;
        target.presetNumEt = null;

        target.presetFastDelTv = null;
        target.presetFastSetTv = null;
        target.presetFastCallTv = null;

        target.presetEditIv = null;
        target.presetHelpIv = null;

        target.presetTypeRg = null;
        target.presetTypeNormalRb = null;
        target.presetTypFastRb = null;

        // Removing the listeners drops their references to the dialog.
        fastDelView.setOnClickListener(null);
        fastDelView = null;
        fastSetView.setOnClickListener(null);
        fastSetView = null;
        fastCallView.setOnClickListener(null);
        fastCallView = null;

        editView.setOnClickListener(null);
        editView = null;
        helpView.setOnClickListener(null);
        helpView = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
