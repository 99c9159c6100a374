/*
 * Wires the two click targets of X35BinocularForceDemolitionControlFragment to its
 * onGoPreviewClicked and onCloseClicked handlers through debounced listeners; no fields are bound.
 * unbind clears target and then detaches both listeners, so the views stop referencing the
 * fragment.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35BinocularForceDemolitionControlFragment_ViewBinding implements Unbinder {
    private X35BinocularForceDemolitionControlFragment target;

    private View goPreviewView;
    private View closeView;

    @UiThread
    public X35BinocularForceDemolitionControlFragment_ViewBinding(X35BinocularForceDemolitionControlFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rc, "method 'onGoPreviewClicked'");
        goPreviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoPreviewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.x2, "method 'onCloseClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        goPreviewView.setOnClickListener(null);
        goPreviewView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
