/*
 * Connects X35BinocularDeviceLiveControlFragment to its layout. The constructor finds each
 * required view under source, assigns fifteen of them to the fragment's fields and attaches
 * debounced click listeners to seven views that forward to the fragment's handlers. unbind clears
 * the fields and then removes each listener, using the view references kept here. Unlike
 * X35BinocularDeviceLiveControl4LandFragment_ViewBinding, this binding takes voice-choice clicks
 * through separate views, not through the images it stores as fields.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35BinocularDeviceLiveControlFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private X35BinocularDeviceLiveControlFragment target;

    /**
     * References kept only so unbind can remove their click listeners. hangUpView and the three
     * voice views have no matching fragment field.
     */
    private View callView;
    private View messageView;
    private View changeVoiceView;
    private View hangUpView;
    private View uncleVoiceView;
    private View originalVoiceView;
    private View jokerVoiceView;

    @UiThread
    public X35BinocularDeviceLiveControlFragment_ViewBinding(X35BinocularDeviceLiveControlFragment target, View source) {
        this.target = target;

        View view;
        target.mDisplayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.U8, "field 'mDisplayLiveControlFl'", FrameLayout.class);
        // This is the same id as in the other live-control binding, but here it is typed as plain
        // RecyclerView, so the fragment field only needs that type.
        target.mDisplayFunctionControlTopRv = Utils.findRequiredViewAsType(source, R.id.r8, "field 'mDisplayFunctionControlTopRv'", RecyclerView.class);
        // The call row is clicked as a whole: the listener sits on the LinearLayout, while mCallIv
        // below is bound as a field with no listener.
        view = Utils.findRequiredView(source, R.id.K1, "field 'mCallLl' and method 'onCallClicked'");
        target.mCallLl = Utils.castView(view, R.id.K1, "field 'mCallLl'", LinearLayout.class);
        callView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCallClicked(v);
            }
        });
        target.mCallIv = Utils.findRequiredViewAsType(source, R.id.J1, "field 'mCallIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.Am, "field 'mMessageLl' and method 'onMessageClicked'");
        target.mMessageLl = Utils.castView(view, R.id.Am, "field 'mMessageLl'", LinearLayout.class);
        messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMessageClicked(v);
            }
        });
        target.mCallNormalLl = Utils.findRequiredViewAsType(source, R.id.L1, "field 'mCallNormalLl'", LinearLayout.class);
        target.mCallingLl = Utils.findRequiredViewAsType(source, R.id.O1, "field 'mCallingLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.j2, "field 'mChangeVoiceLl' and method 'onChangeVoiceClicked'");
        target.mChangeVoiceLl = Utils.castView(view, R.id.j2, "field 'mChangeVoiceLl'", LinearLayout.class);
        changeVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeVoiceClicked(v);
            }
        });
        target.mVoiceTypeLl = Utils.findRequiredViewAsType(source, R.id.FB, "field 'mVoiceTypeLl'", LinearLayout.class);
        // These six images are fields only. Clicks for the three voice choices arrive through the
        // views bound at the end of the constructor.
        target.mUncleIv = Utils.findRequiredViewAsType(source, R.id.GA, "field 'mUncleIv'", ImageView.class);
        target.mUncleWaveIv = Utils.findRequiredViewAsType(source, R.id.IA, "field 'mUncleWaveIv'", ImageView.class);
        target.mOriginalIv = Utils.findRequiredViewAsType(source, R.id.ap, "field 'mOriginalIv'", ImageView.class);
        target.mOriginalWaveIv = Utils.findRequiredViewAsType(source, R.id.cp, "field 'mOriginalWaveIv'", ImageView.class);
        target.mJokerIv = Utils.findRequiredViewAsType(source, R.id.cj, "field 'mJokerIv'", ImageView.class);
        target.mJokerWaveIv = Utils.findRequiredViewAsType(source, R.id.ej, "field 'mJokerWaveIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cd, "method 'onHangUpClicked'");
        hangUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHangUpClicked(v);
            }
        });
        // Three distinct views share onVoiceClicked, so the handler receives the clicked view and
        // must branch on it to pick the voice.
        view = Utils.findRequiredView(source, R.id.HA, "method 'onVoiceClicked'");
        uncleVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoiceClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bp, "method 'onVoiceClicked'");
        originalVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoiceClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dj, "method 'onVoiceClicked'");
        jokerVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoiceClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling this.target before anything else makes a repeated unbind throw instead of
        // touching fields that are already cleared.
        X35BinocularDeviceLiveControlFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDisplayLiveControlFl = null;
        target.mDisplayFunctionControlTopRv = null;
        target.mCallLl = null;
        target.mCallIv = null;
        target.mMessageLl = null;
        target.mCallNormalLl = null;
        target.mCallingLl = null;
        target.mChangeVoiceLl = null;
        target.mVoiceTypeLl = null;
        target.mUncleIv = null;
        target.mUncleWaveIv = null;
        target.mOriginalIv = null;
        target.mOriginalWaveIv = null;
        target.mJokerIv = null;
        target.mJokerWaveIv = null;

        // The listeners hold the constructor's target parameter, not this field, so removing them
        // is what frees the fragment from these views.
        callView.setOnClickListener(null);
        callView = null;
        messageView.setOnClickListener(null);
        messageView = null;
        changeVoiceView.setOnClickListener(null);
        changeVoiceView = null;
        hangUpView.setOnClickListener(null);
        hangUpView = null;
        uncleVoiceView.setOnClickListener(null);
        uncleVoiceView = null;
        originalVoiceView.setOnClickListener(null);
        originalVoiceView = null;
        jokerVoiceView.setOnClickListener(null);
        jokerVoiceView = null;
    }
}
