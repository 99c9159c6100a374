/*
 * Wires a PushAlertMessageDisplayActivity to its layout. The constructor first lets the base
 * binding run, then finds each required view in source, casts it into the activity's fields and
 * attaches click or touch listeners that call activity handlers. Views that get a listener are
 * also kept in private fields, because several of them have no activity field and unbind must
 * reach them to detach their listeners. unbind reverses the work: it nulls the activity fields,
 * removes every listener it attached, drops its own references and lastly calls the base unbind.
 * The constructor must run on the UI thread, and unbind may be called only once per binding.
 */
package com.bravora.modulemain.alertmessage;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class PushAlertMessageDisplayActivity_ViewBinding extends BaseAlertMessageDisplayActivity_ViewBinding {

    /**
     * Activity being bound, which also serves as the bound/unbound flag: unbind sets it to null
     * and treats an already-null value as a repeated call.
     */
    private PushAlertMessageDisplayActivity target;

    /**
     * Each private View field below keeps a view that received a listener in the constructor, so
     * unbind can remove that listener. Some of them, such as surfaceContentPortraitView, are the
     * only reference to their view because the activity has no field for it.
     */
    private View screenShotLandView;

    private View liveSoundIconView;

    private View liveDefinitionIconView;

    private View sirenLiveLandView;

    private View liveDefinitionLandView;

    private View closeFloatView;

    private View oneKeyCallTipsView;

    private View cloudBuyTipsView;

    private View talkingView;

    private View handUpView;

    private View talkingActionView;

    private View talkingHandUpView;
    private View sirenView;
    private View startTalkView;
    private View screenShotView;
    private View videoRecordView;
    private View photoSaveView;
    private View loadMoreEventView;
    private View checkPlaybackView;
    private View callNotifyView;
    private View surfaceContentPortraitView;
    private View playerContainerView;
    private View layoutLandView;
    private View oneKeyCallTipsCloseView;
    private View videoRecordButtonView;
    private View gotoBuyV2View;
    private View stretchingLandView;
    private View soundLandView;
    private View soundPortraitView;
    private View maxFloatView;

    /**
     * Must run on the UI thread because it reads the view tree and sets listeners. A missing id or
     * a wrong view type throws partway through, leaving the fields assigned before that point
     * already set on the activity.
     */
    @UiThread
    public PushAlertMessageDisplayActivity_ViewBinding(final PushAlertMessageDisplayActivity target, View source) {
        // The base binding runs first, so its fields and listeners are in place before this class
        // binds its own; unbind undoes the two in the reverse order.
        super(target, source);

        // Kept so unbind can reach the activity again and can detect a second call.
        this.target = target;

        // Reused for each view that needs both a field and a listener: it holds the result of
        // findRequiredView so that the same instance is cast into the field, saved privately and
        // given the listener.
        View view;
        // findRequiredViewAsType does the lookup and the cast in one call. The quoted text only
        // names the field in the exception message when the id is absent or the view has another
        // type.
        target.mDisplayBottomLiveLl = Utils.findRequiredViewAsType(source, R.id.ll_bottom_live_hint_container, "field 'mDisplayBottomLiveLl'", LinearLayout.class);
        target.mDisplayBottomPlaybackLl = Utils.findRequiredViewAsType(source, R.id.ll_bottom_playback_hint_container, "field 'mDisplayBottomPlaybackLl'", LinearLayout.class);
        // Lookup and cast are split here because the raw view is still needed for the private
        // field and the listener; the message names both the field and the handler that depend on
        // this id.
        view = Utils.findRequiredView(source, R.id.btn_screen_shot_land, "field 'mScreenShotLandIv' and method 'onClickCapture'");
        target.mScreenShotLandIv = Utils.castView(view, R.id.btn_screen_shot_land, "field 'mScreenShotLandIv'", ImageView.class);
        screenShotLandView = view;
        // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself,
        // so a quick double tap on this button calls onClickCapture once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCapture();
            }
        });
        // The live sound icon is one of three views wired to onSoundClicked; the other two are
        // btn_sound_land and btn_sound_portrait, bound near the end.
        view = Utils.findRequiredView(source, R.id.btn_live_sound_icon, "field 'mSoundLiveIv' and method 'onSoundClicked'");
        target.mSoundLiveIv = Utils.castView(view, R.id.btn_live_sound_icon, "field 'mSoundLiveIv'", ImageView.class);
        liveSoundIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSoundClicked();
            }
        });
        // This icon and btn_live_definition_land share onDefinitionClicked, and both pass the
        // clicked view v, the one argument that differs between the two calls.
        view = Utils.findRequiredView(source, R.id.btn_live_definition_icon, "field 'mDefinitionLiveIv' and method 'onDefinitionClicked'");
        target.mDefinitionLiveIv = Utils.castView(view, R.id.btn_live_definition_icon, "field 'mDefinitionLiveIv'", ImageView.class);
        liveDefinitionIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDefinitionClicked(v);
            }
        });
        // Siren is reachable from this landscape button and from fl_siren further down; both call
        // onSirenClicked with no argument.
        view = Utils.findRequiredView(source, R.id.btn_siren_live_land, "field 'mSirenLandIv' and method 'onSirenClicked'");
        target.mSirenLandIv = Utils.castView(view, R.id.btn_siren_live_land, "field 'mSirenLandIv'", ImageView.class);
        sirenLiveLandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSirenClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_live_definition_land, "field 'mDefinitionLandIv' and method 'onDefinitionClicked'");
        target.mDefinitionLandIv = Utils.castView(view, R.id.btn_live_definition_land, "field 'mDefinitionLandIv'", ImageView.class);
        liveDefinitionLandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDefinitionClicked(v);
            }
        });
        // From here to mFloatSurfaceTypeTv the ids are bound as fields only, with no listener, so
        // they get no private field and unbind only nulls the activity field.
        target.mDownloadLandIv = Utils.findRequiredViewAsType(source, R.id.iv_download_land, "field 'mDownloadLandIv'", ImageView.class);
        target.mTalkFlLand = Utils.findRequiredViewAsType(source, R.id.fl_talking_live_land, "field 'mTalkFlLand'", FrameLayout.class);
        target.mSurfaceTypeLiveLlLand = Utils.findRequiredViewAsType(source, R.id.ll_live_surface_types_land, "field 'mSurfaceTypeLiveLlLand'", LinearLayout.class);
        target.mSurfaceTypePlaybackLlLand = Utils.findRequiredViewAsType(source, R.id.ll_playback_surface_types_land, "field 'mSurfaceTypePlaybackLlLand'", LinearLayout.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_live_time_land, "field 'mTimeTv'", TextView.class);
        target.mSurfaceTypeLl = Utils.findRequiredViewAsType(source, R.id.ll_surface_types, "field 'mSurfaceTypeLl'", LinearLayout.class);
        // mLiveStatusV and mFloatStatusV are plain View fields, so findRequiredView is used
        // without a cast and any view class is accepted at these ids.
        target.mLiveStatusV = Utils.findRequiredView(source, R.id.iv_status_live_land, "field 'mLiveStatusV'");
        target.mSurfaceTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_surface_type_live, "field 'mSurfaceTypeTv'", TextView.class);
        target.mFloatStatusV = Utils.findRequiredView(source, R.id.iv_status_float, "field 'mFloatStatusV'");
        target.mFloatSurfaceTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_surface_type_float, "field 'mFloatSurfaceTypeTv'", TextView.class);
        // Close button of the float window; like the other listener views it is cast here, so a
        // layout that puts another view type at this id fails during binding rather than at first
        // use.
        view = Utils.findRequiredView(source, R.id.iv_close_float, "field 'mCloseFloatIv' and method 'onClickedCloseFloatWindow'");
        target.mCloseFloatIv = Utils.castView(view, R.id.iv_close_float, "field 'mCloseFloatIv'", ImageView.class);
        closeFloatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedCloseFloatWindow();
            }
        });
        target.mFloatSurfaceTypeLl = Utils.findRequiredViewAsType(source, R.id.ll_surface_types_float, "field 'mFloatSurfaceTypeLl'", LinearLayout.class);
        target.mFunctionMenuFl = Utils.findRequiredViewAsType(source, R.id.fl_container_func_btns_portrait, "field 'mFunctionMenuFl'", FrameLayout.class);
        target.mFunctionMenuFlLand = Utils.findRequiredViewAsType(source, R.id.fl_container_func_btns_land, "field 'mFunctionMenuFlLand'", FrameLayout.class);
        target.mLoadingSkeletonLl = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLoadingSkeletonLl'", LinearLayout.class);
        // mEventListRv must be a JARecyclerView; a view of any other class at rv_list makes the
        // type check throw.
        target.mEventListRv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mEventListRv'", JARecyclerView.class);
        // The whole tips layout is clickable through onOneKeyCallTipsClicked, while its close
        // icon, iv_one_key_call_tips_close, gets a separate handler further down.
        view = Utils.findRequiredView(source, R.id.cl_one_key_call_tips, "field 'mOneKeyCallTipsLayout' and method 'onOneKeyCallTipsClicked'");
        target.mOneKeyCallTipsLayout = Utils.castView(view, R.id.cl_one_key_call_tips, "field 'mOneKeyCallTipsLayout'", ConstraintLayout.class);
        oneKeyCallTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOneKeyCallTipsClicked();
            }
        });
        // Cloud tips must be a RelativeLayout, just as the one-key-call tips must be a
        // ConstraintLayout; each cast fails if the layout uses another container type at that id.
        view = Utils.findRequiredView(source, R.id.rl_cloud_buy_tips, "field 'mCloudBuyTipsRl' and method 'onCloudBuyTipsClicked'");
        target.mCloudBuyTipsRl = Utils.castView(view, R.id.rl_cloud_buy_tips, "field 'mCloudBuyTipsRl'", RelativeLayout.class);
        cloudBuyTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloudBuyTipsClicked();
            }
        });
        target.mGuideTipsLl = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'mGuideTipsLl'", LinearLayout.class);
        target.mLiveFunctionLl = Utils.findRequiredViewAsType(source, R.id.ll_live_function, "field 'mLiveFunctionLl'", LinearLayout.class);
        target.mTalkTv = Utils.findRequiredViewAsType(source, R.id.tv_start_talk, "field 'mTalkTv'", TextView.class);
        target.mTalkIv = Utils.findRequiredViewAsType(source, R.id.iv_start_talk, "field 'mTalkIv'", ImageView.class);
        target.mTalkingFl = Utils.findRequiredViewAsType(source, R.id.fl_talking, "field 'mTalkingFl'", FrameLayout.class);
        // This view takes both a click listener and a touch listener. Android calls the touch
        // listener first, and when onTalkingTouched returns true the view's own touch handling,
        // which is what produces clicks, is skipped for that event, so onTalkingClicked may not
        // run.
        view = Utils.findRequiredView(source, R.id.iv_talking, "field 'mTalkingIv', method 'onTalkingClicked', and method 'onTalkingTouched'");
        target.mTalkingIv = Utils.castView(view, R.id.iv_talking, "field 'mTalkingIv'", ImageView.class);
        talkingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTalkingClicked(v);
            }
        });
        // The returned boolean goes straight back to Android, so onTalkingTouched alone decides
        // whether clicks on iv_talking can still fire.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTalkingTouched(v, event);
            }
        });
        // This view and btn_talking_hand_up are the portrait and landscape hang-up controls, and
        // both call onHangUpClicked; this one must be a LinearLayout at runtime.
        view = Utils.findRequiredView(source, R.id.fl_hand_up, "field 'mTalkingHandUpLl' and method 'onHangUpClicked'");
        target.mTalkingHandUpLl = Utils.castView(view, R.id.fl_hand_up, "field 'mTalkingHandUpLl'", LinearLayout.class);
        handUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHangUpClicked();
            }
        });
        target.mTalkTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_talk_tips, "field 'mTalkTipsTv'", TextView.class);
        target.mTalkWaveIv = Utils.findRequiredViewAsType(source, R.id.iv_talking_wave, "field 'mTalkWaveIv'", ImageView.class);
        // The landscape talk button shares onTalkingTouched with iv_talking, but its click goes to
        // onTalkClicked, the handler of fl_start_talk, not to onTalkingClicked.
        view = Utils.findRequiredView(source, R.id.btn_talking_action, "field 'mTalkIvLand', method 'onTalkClicked', and method 'onTalkingTouched'");
        target.mTalkIvLand = Utils.castView(view, R.id.btn_talking_action, "field 'mTalkIvLand'", ImageView.class);
        talkingActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTalkClicked();
            }
        });
        // Same rule as for iv_talking: a true return from onTalkingTouched skips the click
        // handling for that event, so onTalkClicked may not fire.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTalkingTouched(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_talking_hand_up, "field 'mTalkingHandUpIvLand' and method 'onHangUpClicked'");
        target.mTalkingHandUpIvLand = Utils.castView(view, R.id.btn_talking_hand_up, "field 'mTalkingHandUpIvLand'", ImageView.class);
        talkingHandUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHangUpClicked();
            }
        });
        target.mTalkWaveIvLand = Utils.findRequiredViewAsType(source, R.id.iv_talking_wave_land, "field 'mTalkWaveIvLand'", ImageView.class);
        // fl_siren and btn_siren_live_land route to the same handler, so siren behaviour is
        // changed in one place for both layouts.
        view = Utils.findRequiredView(source, R.id.fl_siren, "field 'mSirenLl' and method 'onSirenClicked'");
        target.mSirenLl = Utils.castView(view, R.id.fl_siren, "field 'mSirenLl'", LinearLayout.class);
        sirenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSirenClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_start_talk, "field 'mTalkLl' and method 'onTalkClicked'");
        target.mTalkLl = Utils.castView(view, R.id.fl_start_talk, "field 'mTalkLl'", LinearLayout.class);
        startTalkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTalkClicked();
            }
        });
        target.mSirenNumTv = Utils.findRequiredViewAsType(source, R.id.tv_siren_num, "field 'mSirenNumTv'", TextView.class);
        // Second capture entry point besides btn_screen_shot_land; both call onClickCapture with
        // no argument, so the handler cannot tell which one was tapped.
        view = Utils.findRequiredView(source, R.id.fl_screen_shot, "field 'mScreenShotLl' and method 'onClickCapture'");
        target.mScreenShotLl = Utils.castView(view, R.id.fl_screen_shot, "field 'mScreenShotLl'", LinearLayout.class);
        screenShotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCapture();
            }
        });
        // fl_video_record and btn_video_record, bound near the end, both call onClickRecord; the
        // mRecordTv that follows is only a text field with no listener.
        view = Utils.findRequiredView(source, R.id.fl_video_record, "field 'mRecordLl' and method 'onClickRecord'");
        target.mRecordLl = Utils.castView(view, R.id.fl_video_record, "field 'mRecordLl'", LinearLayout.class);
        videoRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRecord();
            }
        });
        target.mRecordTv = Utils.findRequiredViewAsType(source, R.id.tv_video_record, "field 'mRecordTv'", TextView.class);
        // mSaveTv is bound to fl_photo_save and cast as a TextView, so the view at that id must
        // itself be a TextView or a subclass.
        view = Utils.findRequiredView(source, R.id.fl_photo_save, "field 'mSaveTv' and method 'onClickSave'");
        target.mSaveTv = Utils.castView(view, R.id.fl_photo_save, "field 'mSaveTv'", TextView.class);
        photoSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSave();
            }
        });
        target.mBottomFunctionLl = Utils.findRequiredViewAsType(source, R.id.ll_shortcut_function, "field 'mBottomFunctionLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_load_more_event, "field 'mMoreEventTv' and method 'onClickMoreEvent'");
        target.mMoreEventTv = Utils.castView(view, R.id.tv_load_more_event, "field 'mMoreEventTv'", TextView.class);
        loadMoreEventView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMoreEvent();
            }
        });
        target.mDiverView = Utils.findRequiredView(source, R.id.v_divider_bottom_panel_playback, "field 'mDiverView'");
        view = Utils.findRequiredView(source, R.id.tv_check_playback, "field 'mCheckPlaybackTv' and method 'onClickCheckPlayback'");
        target.mCheckPlaybackTv = Utils.castView(view, R.id.tv_check_playback, "field 'mCheckPlaybackTv'", TextView.class);
        checkPlaybackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCheckPlayback();
            }
        });
        // Like most handlers here, onCallTipsClicked takes no view; only onDefinitionClicked,
        // onTalkingClicked and clickGotoBuyV2 receive the clicked view.
        view = Utils.findRequiredView(source, R.id.tv_call_notify, "field 'mCallNotifyTv' and method 'onCallTipsClicked'");
        target.mCallNotifyTv = Utils.castView(view, R.id.tv_call_notify, "field 'mCallNotifyTv'", TextView.class);
        callNotifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCallTipsClicked();
            }
        });
        // From here on, views are bound for a handler only. The activity keeps no field for them,
        // so these private fields are their sole reference and the message names only the method.
        surfaceContentPortraitView = Utils.findRequiredView(source, R.id.fl_surface_content_portrait, "method 'onFullScreenClicked'");
        surfaceContentPortraitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFullScreenClicked();
            }
        });
        // The portrait surface, the player container and the landscape layout all call
        // onFullScreenClicked.
        playerContainerView = Utils.findRequiredView(source, R.id.fl_player_container, "method 'onFullScreenClicked'");
        playerContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFullScreenClicked();
            }
        });
        layoutLandView = Utils.findRequiredView(source, R.id.rl_layout_land, "method 'onFullScreenClicked'");
        layoutLandView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFullScreenClicked();
            }
        });
        // The close icon has its own handler, distinct from onOneKeyCallTipsClicked on the tips
        // layout.
        oneKeyCallTipsCloseView = Utils.findRequiredView(source, R.id.iv_one_key_call_tips_close, "method 'onOneKeyCallTipsCloseClicked'");
        oneKeyCallTipsCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOneKeyCallTipsCloseClicked();
            }
        });
        videoRecordButtonView = Utils.findRequiredView(source, R.id.btn_video_record, "method 'onClickRecord'");
        videoRecordButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRecord();
            }
        });
        // clickGotoBuyV2 receives the clicked view v, unlike most handlers in this binding.
        gotoBuyV2View = Utils.findRequiredView(source, R.id.btn_gotoBuy_v2, "method 'clickGotoBuyV2'");
        gotoBuyV2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickGotoBuyV2(v);
            }
        });
        stretchingLandView = Utils.findRequiredView(source, R.id.btn_stretching_land, "method 'onStretchingClicked'");
        stretchingLandView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStretchingClicked();
            }
        });
        // Together with btn_live_sound_icon, three views now call onSoundClicked, so any change to
        // that handler applies to all three.
        soundLandView = Utils.findRequiredView(source, R.id.btn_sound_land, "method 'onSoundClicked'");
        soundLandView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSoundClicked();
            }
        });
        soundPortraitView = Utils.findRequiredView(source, R.id.btn_sound_portrait, "method 'onSoundClicked'");
        soundPortraitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSoundClicked();
            }
        });
        // Last binding made; maxFloatView is likewise the last view whose listener unbind removes.
        maxFloatView = Utils.findRequiredView(source, R.id.iv_max_float, "method 'onDisplayAreaFloatClicked'");
        maxFloatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDisplayAreaFloatClicked();
            }
        });
    }

    /**
     * Clears the activity fields and detaches the listeners set by this class, then defers to the
     * base unbind; a second call throws.
     */
    @Override
    public void unbind() {
        PushAlertMessageDisplayActivity target = this.target;
        // The check and the nulling run before any clearing, so a second call fails at once
        // instead of reaching private view fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the activity's references to views from this layout; code
        // that reads them after unbind gets null.
        target.mDisplayBottomLiveLl = null;
        target.mDisplayBottomPlaybackLl = null;
        target.mScreenShotLandIv = null;
        target.mSoundLiveIv = null;
        target.mDefinitionLiveIv = null;
        target.mSirenLandIv = null;
        target.mDefinitionLandIv = null;
        target.mDownloadLandIv = null;
        target.mTalkFlLand = null;
        target.mSurfaceTypeLiveLlLand = null;
        target.mSurfaceTypePlaybackLlLand = null;
        target.mTimeTv = null;
        target.mSurfaceTypeLl = null;
        target.mLiveStatusV = null;
        target.mSurfaceTypeTv = null;
        target.mFloatStatusV = null;
        target.mFloatSurfaceTypeTv = null;
        target.mCloseFloatIv = null;
        target.mFloatSurfaceTypeLl = null;
        target.mFunctionMenuFl = null;
        target.mFunctionMenuFlLand = null;
        target.mLoadingSkeletonLl = null;
        target.mEventListRv = null;
        target.mOneKeyCallTipsLayout = null;
        target.mCloudBuyTipsRl = null;
        target.mGuideTipsLl = null;
        target.mLiveFunctionLl = null;
        target.mTalkTv = null;
        target.mTalkIv = null;
        target.mTalkingFl = null;
        target.mTalkingIv = null;
        target.mTalkingHandUpLl = null;
        target.mTalkTipsTv = null;
        target.mTalkWaveIv = null;
        target.mTalkIvLand = null;
        target.mTalkingHandUpIvLand = null;
        target.mTalkWaveIvLand = null;
        target.mSirenLl = null;
        target.mTalkLl = null;
        target.mSirenNumTv = null;
        target.mScreenShotLl = null;
        target.mRecordLl = null;
        target.mRecordTv = null;
        target.mSaveTv = null;
        target.mBottomFunctionLl = null;
        target.mMoreEventTv = null;
        target.mDiverView = null;
        target.mCheckPlaybackTv = null;
        target.mCallNotifyTv = null;

        // Each listener is an anonymous class that holds target, so removing it stops a retained
        // view from keeping the activity reachable and from calling handlers after unbind.
        screenShotLandView.setOnClickListener(null);
        screenShotLandView = null;
        liveSoundIconView.setOnClickListener(null);
        liveSoundIconView = null;
        liveDefinitionIconView.setOnClickListener(null);
        liveDefinitionIconView = null;
        sirenLiveLandView.setOnClickListener(null);
        sirenLiveLandView = null;
        liveDefinitionLandView.setOnClickListener(null);
        liveDefinitionLandView = null;
        closeFloatView.setOnClickListener(null);
        closeFloatView = null;
        oneKeyCallTipsView.setOnClickListener(null);
        oneKeyCallTipsView = null;
        cloudBuyTipsView.setOnClickListener(null);
        cloudBuyTipsView = null;
        // The two talk views that got a touch listener need it removed as well as the click
        // listener.
        talkingView.setOnClickListener(null);
        talkingView.setOnTouchListener(null);
        talkingView = null;
        handUpView.setOnClickListener(null);
        handUpView = null;
        talkingActionView.setOnClickListener(null);
        talkingActionView.setOnTouchListener(null);
        talkingActionView = null;
        talkingHandUpView.setOnClickListener(null);
        talkingHandUpView = null;
        sirenView.setOnClickListener(null);
        sirenView = null;
        startTalkView.setOnClickListener(null);
        startTalkView = null;
        screenShotView.setOnClickListener(null);
        screenShotView = null;
        videoRecordView.setOnClickListener(null);
        videoRecordView = null;
        photoSaveView.setOnClickListener(null);
        photoSaveView = null;
        loadMoreEventView.setOnClickListener(null);
        loadMoreEventView = null;
        checkPlaybackView.setOnClickListener(null);
        checkPlaybackView = null;
        callNotifyView.setOnClickListener(null);
        callNotifyView = null;
        // Views with no activity field are reachable only through these private fields, so nulling
        // them drops the last reference this binding holds.
        surfaceContentPortraitView.setOnClickListener(null);
        surfaceContentPortraitView = null;
        playerContainerView.setOnClickListener(null);
        playerContainerView = null;
        layoutLandView.setOnClickListener(null);
        layoutLandView = null;
        oneKeyCallTipsCloseView.setOnClickListener(null);
        oneKeyCallTipsCloseView = null;
        videoRecordButtonView.setOnClickListener(null);
        videoRecordButtonView = null;
        gotoBuyV2View.setOnClickListener(null);
        gotoBuyV2View = null;
        stretchingLandView.setOnClickListener(null);
        stretchingLandView = null;
        soundLandView.setOnClickListener(null);
        soundLandView = null;
        soundPortraitView.setOnClickListener(null);
        soundPortraitView = null;
        maxFloatView.setOnClickListener(null);
        maxFloatView = null;

        // Runs last, the reverse of the constructor, so the base class clears its own bindings
        // after this one has finished.
        super.unbind();
    }
}
