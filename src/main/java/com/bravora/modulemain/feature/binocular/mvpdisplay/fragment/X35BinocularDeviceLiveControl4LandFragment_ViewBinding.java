/*
 * Connects X35BinocularDeviceLiveControl4LandFragment to its layout. The constructor finds each
 * required view under source, stores fourteen of them in the fragment's fields and attaches
 * debounced click listeners to eight views; each listener calls one of the fragment's handlers.
 * unbind reverses both steps, using the view references this object keeps only for that purpose.
 * The constructor must run before the fragment reads any bound field. unbind may run once per
 * binding.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class X35BinocularDeviceLiveControl4LandFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    private X35BinocularDeviceLiveControl4LandFragment target;

    /**
     * Views that received click listeners, held so unbind can remove those listeners. The fragment
     * has no field for hangUpView, so this is its only reference here.
     */
    private View titleBackView;
    private View callView;
    private View messageView;
    private View changeVoiceView;
    private View uncleView;
    private View originalView;
    private View jokerView;
    private View hangUpView;

    @UiThread
    public X35BinocularDeviceLiveControl4LandFragment_ViewBinding(X35BinocularDeviceLiveControl4LandFragment target, View source) {
        this.target = target;

        View view;
        // A view that is both a field and a click target is found once with findRequiredView and
        // then cast for the field, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.Iy, "field 'mTitleBackFl' and method 'onBackClicked'");
        target.mTitleBackFl = Utils.castView(view, R.id.Iy, "field 'mTitleBackFl'", FrameLayout.class);
        titleBackView = view;
        // DebouncingOnClickListener drops further clicks across all such listeners until the main
        // thread runs its re-enable post, so a quick double tap calls onBackClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked(v);
            }
        });
        // Bound as JARecyclerView, so the view under this id must be that class or a subclass, or
        // castView throws.
        target.mDisplayFunctionControlTopRv = Utils.findRequiredViewAsType(source, R.id.r8, "field 'mDisplayFunctionControlTopRv'", JARecyclerView.class);
        view = Utils.findRequiredView(source, R.id.J1, "field 'mCallIv' and method 'onCallClicked'");
        target.mCallIv = Utils.castView(view, R.id.J1, "field 'mCallIv'", ImageView.class);
        callView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCallClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.xm, "field 'mMessageIv' and method 'onMessage'");
        target.mMessageIv = Utils.castView(view, R.id.xm, "field 'mMessageIv'", ImageView.class);
        messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMessage(v);
            }
        });
        target.mCallNormalLl = Utils.findRequiredViewAsType(source, R.id.L1, "field 'mCallNormalLl'", LinearLayout.class);
        target.mCallingFl = Utils.findRequiredViewAsType(source, R.id.M1, "field 'mCallingFl'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.i2, "field 'mChangeVoiceIv' and method 'onChangeVoiceClicked'");
        target.mChangeVoiceIv = Utils.castView(view, R.id.i2, "field 'mChangeVoiceIv'", ImageView.class);
        changeVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeVoiceClicked(v);
            }
        });
        target.mVoiceTypeFl = Utils.findRequiredViewAsType(source, R.id.EB, "field 'mVoiceTypeFl'", FrameLayout.class);
        // The uncle, original and joker images all call onVoiceClicked, so that handler has to
        // tell them apart by the View it receives.
        view = Utils.findRequiredView(source, R.id.GA, "field 'mUncleIv' and method 'onVoiceClicked'");
        target.mUncleIv = Utils.castView(view, R.id.GA, "field 'mUncleIv'", ImageView.class);
        uncleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoiceClicked(v);
            }
        });
        target.mUncleWaveIv = Utils.findRequiredViewAsType(source, R.id.IA, "field 'mUncleWaveIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ap, "field 'mOriginalIv' and method 'onVoiceClicked'");
        target.mOriginalIv = Utils.castView(view, R.id.ap, "field 'mOriginalIv'", ImageView.class);
        originalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoiceClicked(v);
            }
        });
        target.mOriginalWaveIv = Utils.findRequiredViewAsType(source, R.id.cp, "field 'mOriginalWaveIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cj, "field 'mJokerIv' and method 'onVoiceClicked'");
        target.mJokerIv = Utils.castView(view, R.id.cj, "field 'mJokerIv'", ImageView.class);
        jokerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoiceClicked(v);
            }
        });
        target.mJokerWaveIv = Utils.findRequiredViewAsType(source, R.id.ej, "field 'mJokerWaveIv'", ImageView.class);
        // The hang-up view is only a click target. Its description names no field, and nothing is
        // assigned to the fragment.
        view = Utils.findRequiredView(source, R.id.bd, "method 'onHangUpClicked'");
        hangUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHangUpClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and clearing the field first makes a second unbind call throw instead
        // of running twice.
        X35BinocularDeviceLiveControl4LandFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's fields stops the fragment from holding views of a layout that is
        // being torn down.
        target.mTitleBackFl = null;
        target.mDisplayFunctionControlTopRv = null;
        target.mCallIv = null;
        target.mMessageIv = null;
        target.mCallNormalLl = null;
        target.mCallingFl = null;
        target.mChangeVoiceIv = null;
        target.mVoiceTypeFl = null;
        target.mUncleIv = null;
        target.mUncleWaveIv = null;
        target.mOriginalIv = null;
        target.mOriginalWaveIv = null;
        target.mJokerIv = null;
        target.mJokerWaveIv = null;

        // Removing the listeners is required as well: each anonymous listener captured the
        // constructor's target parameter. A view still holding one would keep the fragment
        // reachable even after this.target is null.
        titleBackView.setOnClickListener(null);
        titleBackView = null;
        callView.setOnClickListener(null);
        callView = null;
        messageView.setOnClickListener(null);
        messageView = null;
        changeVoiceView.setOnClickListener(null);
        changeVoiceView = null;
        uncleView.setOnClickListener(null);
        uncleView = null;
        originalView.setOnClickListener(null);
        originalView = null;
        jokerView.setOnClickListener(null);
        jokerView = null;
        hangUpView.setOnClickListener(null);
        hangUpView = null;
    }
}
