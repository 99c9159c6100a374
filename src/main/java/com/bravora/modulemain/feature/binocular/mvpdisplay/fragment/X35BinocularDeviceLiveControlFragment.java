package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

/**
 * The portrait call panel of a dual-lens doorbell in the dual-camera display screen: call and
 * hang up, the voice changer (original, uncle, joker) and the quick voice replies. It works as
 * the landscape panel; its layout names the voice choices by their containers, which are passed
 * on as the voice icons.
 */
public class X35BinocularDeviceLiveControlFragment extends X35BinocularDeviceLiveControl4LandFragment {

    FrameLayout mDisplayLiveControlFl;
    RecyclerView mDisplayFunctionControlTopRv;
    LinearLayout mCallLl;
    LinearLayout mMessageLl;
    LinearLayout mCallingLl;
    LinearLayout mChangeVoiceLl;
    LinearLayout mVoiceTypeLl;

    @Override
    protected int getLayoutId() {
        return R.layout.maindisplay_fragment_binocular_live_control;
    }

    /**
     * Runs after the views are bound: the landscape panel's views are the wrappers of the portrait
     * ones, and the voice containers choose their icon's voice.
     */
    @Override
    protected void initViews() {
        View root = mCallLl.getRootView();
        // The binding sets this class's list field; the landscape panel works on its own.
        super.mDisplayFunctionControlTopRv = (JARecyclerView) mDisplayFunctionControlTopRv;
        mVoiceTypeFl = root.findViewById(R.id.binocular_voice_type_fl);
        mChangeVoiceIv = root.findViewById(R.id.binocular_change_voice_iv);
        mCallingFl = root.findViewById(R.id.binocular_calling_fl);
        mTitleBackFl = root.findViewById(R.id.binocular_title_back_fl);
        mMessageIv = root.findViewById(R.id.binocular_message_iv);
        root.findViewById(R.id.HA).setOnClickListener(v -> onVoiceClicked(mUncleIv));
        root.findViewById(R.id.bp).setOnClickListener(v -> onVoiceClicked(mOriginalIv));
        root.findViewById(R.id.dj).setOnClickListener(v -> onVoiceClicked(mJokerIv));
        // The landscape panel enables the call and message icons as its keys (ViewDisplay makes
        // them clickable), so here they take their wrappers' clicks too.
        mCallIv.setOnClickListener(this::onCallClicked);
        mMessageIv.setOnClickListener(this::onMessageClicked);
        super.initViews();
    }

    /**
     * The player's buffer report opens the streams of the windows it made, as the lens-linkage
     * page's onBufferInfo does; the landscape panel opens them only when it takes over from
     * playback (setCount).
     */
    @Override
    public void onBufferInfo(int mode, int[] channels, int[] positions, int[] sizes) {
        callPresenter.setGains(channels, positions, sizes);
    }

    /**
     * The doorbell call page reports its answered call here (call_status 2 with call_action): the
     * page opens the two-way talk, as the one-key screen's live page does; the landscape panel only
     * shows the call.
     */
    @Override
    public Object onBusEvent(Bundle data) {
        if (data != null && data.getInt("call_status", -1) == 2 && data.getBoolean("call_action")) {
            callPresenter.startTalk(true);
        }
        return super.onBusEvent(data);
    }

    public void onMessageClicked(View view) {
        onMessage(view);
    }
}
