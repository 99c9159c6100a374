/*
 * Fills the fragment's view fields from a root view and attaches click listeners to five of its
 * views, each wrapped in a DebouncingOnClickListener so rapid repeated taps are collapsed. The
 * constructor performs the binding, and unbind reverses it; unbind may be called only once,
 * because target is null after the first call.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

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

import com.bravora.modulemain.R;

public class X35BinocularCallControlFragment_ViewBinding implements Unbinder {
    private X35BinocularCallControlFragment target;

    private View view2469;

    private View view2465;

    private View view2474;

    private View view2491;

    private View view2624;

    /**
     * Each required lookup throws if its id is missing or has the wrong type, and the quoted text
     * names the field or method in that error. Views that also carry a click handler are kept in
     * the viewNNNN fields so unbind can detach their listeners.
     */
    @UiThread
    public X35BinocularCallControlFragment_ViewBinding(final X35BinocularCallControlFragment target, View source) {
        this.target = target;

        target.mCallingTv = Utils.findRequiredViewAsType(source, R.id.P1, "field 'mCallingTv'", TextView.class);
        target.mCallingIv = Utils.findRequiredViewAsType(source, R.id.N1, "field 'mCallingIv'", ImageView.class);
        target.mHandUpLl = Utils.findRequiredViewAsType(source, R.id.cd, "field 'mHandUpLl'", LinearLayout.class);
        target.mHandUpIv = Utils.castView(Utils.findRequiredView(source, R.id.bd, "field 'mHandUpIv' and method 'onHandUpClicked'"), R.id.bd, "field 'mHandUpIv'", ImageView.class);
        view2469 = target.mHandUpIv;
        view2469.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHandUpClicked(v);
            }
        });
        target.mHandUpTv = Utils.findRequiredViewAsType(source, R.id.dd, "field 'mHandUpTv'", TextView.class);
        target.mAnswerLl = Utils.findRequiredViewAsType(source, R.id.M0, "field 'mAnswerLl'", LinearLayout.class);
        target.mAnswerIv = Utils.castView(Utils.findRequiredView(source, R.id.L0, "field 'mAnswerIv' and method 'onAnswerClicked'"), R.id.L0, "field 'mAnswerIv'", ImageView.class);
        view2465 = target.mAnswerIv;
        view2465.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAnswerClicked(v);
            }
        });
        target.mAnswerTv = Utils.findRequiredViewAsType(source, R.id.N0, "field 'mAnswerTv'", TextView.class);
        target.mTalkHandUpFl = Utils.findRequiredViewAsType(source, R.id.lx, "field 'mTalkHandUpFl'", FrameLayout.class);
        target.mTalkWaveIv = Utils.findRequiredViewAsType(source, R.id.wx, "field 'mTalkWaveIv'", ImageView.class);
        target.mGoPreviewTv = Utils.castView(Utils.findRequiredView(source, R.id.sc, "field 'mGoPreviewTv' and method 'onGoPreviewClicked'"), R.id.sc, "field 'mGoPreviewTv'", TextView.class);
        view2474 = target.mGoPreviewTv;
        view2474.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoPreviewClicked(v);
            }
        });
        // The px and Am views have click methods but no fragment fields, so only the local
        // references are kept for unbind.
        view2491 = Utils.findRequiredView(source, R.id.px, "method 'onTalkHandUpClicked'");
        view2491.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTalkHandUpClicked(v);
            }
        });
        view2624 = Utils.findRequiredView(source, R.id.Am, "method 'onMessageClicked'");
        view2624.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMessageClicked(v);
            }
        });
    }

    /**
     * A second call throws IllegalStateException because target is already null. Otherwise it
     * nulls all eleven fragment view fields and removes all five click listeners, so the views no
     * longer hold the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        X35BinocularCallControlFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCallingTv = null;
        target.mCallingIv = null;
        target.mHandUpLl = null;
        target.mHandUpIv = null;
        target.mHandUpTv = null;
        target.mAnswerLl = null;
        target.mAnswerIv = null;
        target.mAnswerTv = null;
        target.mTalkHandUpFl = null;
        target.mTalkWaveIv = null;
        target.mGoPreviewTv = null;

        view2469.setOnClickListener(null);
        view2469 = null;
        view2465.setOnClickListener(null);
        view2465 = null;
        view2474.setOnClickListener(null);
        view2474 = null;
        view2491.setOnClickListener(null);
        view2491 = null;
        view2624.setOnClickListener(null);
        view2624 = null;
    }
}
