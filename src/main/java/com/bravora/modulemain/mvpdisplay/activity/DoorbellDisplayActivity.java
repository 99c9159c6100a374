/*
 * Runs a full-screen doorbell call screen for one device channel. It reads the device uid and
 * channel from the launching intent and hands them to the presenter. It then waits for the
 * player's first zoom-out before starting playback of that single channel. The talk, speaker and
 * hang-up buttons drive the presenter's talk calls. The presenter reports back through the view
 * callbacks, mainly setEditMode for the talk result and setDevicePosition for error codes that
 * close the screen. The displayReady, talking and voiceOn flags are shared between those callbacks
 * and the lifecycle methods, which pause, resume and release talk according to them.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.content.res.Resources;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.jagles.video.GLFrameProducer;
import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.listener.SeekListenerUtils;
import com.dalvafen.bussiness.player.listener.ZoomListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.IconToast;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.helper.log.PlayerEventLogger;
import com.bravora.modulemain.helper.log.LivePlaybackLog;
import com.bravora.modulemain.mvpdisplay.contact.VoiceListHelper;
import com.bravora.modulemain.mvpdisplay.contact.ContactDetailView;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePreviewPresenter;
import com.bravora.modulemain.mvpdisplay.view.DisplayViewAccessor;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.bravora.modulesrc.ResourceIds;

/**
 * Most ContactDetailView callbacks do nothing here. Only the talk result, the error-code callback,
 * player binding, the view getters and the two detail helpers have behaviour.
 */
public class DoorbellDisplayActivity extends BaseMVPActivity implements ContactDetailView {

    @BindView(R2.id.ua)
    JAGLSurfaceView mDisplay;
    @BindView(R2.id.a7)
    LinearLayout mDisplayDoorBellLayoutLl;
    @BindView(R2.id.c7)
    ImageView mTalkIv;
    @BindView(R2.id.g7)
    ImageView mVoiceIv;
    @BindView(R2.id.Z6)
    ImageView mHandUpIv;
    @BindView(R2.id.d7)
    FrameLayout mTalkingLl;
    @BindView(R2.id.e7)
    TextView mTalkingTv;
    @BindView(R2.id.b7)
    FrameLayout mTalkLl;

    /**
     * Registered through addPresenter in initViews, and given the uid and channel through
     * setArguments in initPlayback.
     */
    private final DevicePreviewPresenter presenter = new DevicePreviewPresenter();
    private PlayerController player;
    private PlayerEventLogger logHelper;
    private int channel;
    private IconToast dialog;

    /**
     * Set only when the player reports a zoom-out. isConnected returns it, so onResume does not
     * resume a stream that was never started.
     */
    private boolean displayReady = false;
    /**
     * True from a successful talk result in setEditMode until the user stops talking. onDestroy
     * stops and releases talk only while it is set.
     */
    private boolean talking;
    /**
     * Speaker state, starting on. It is resent with each control-state update, so a new talk
     * session or stream keeps the user's choice.
     */
    private boolean voiceOn = true;

    /**
     * Guards showErrorAndExit, so a second error code neither shows the toast again nor queues a
     * second finish.
     */
    private boolean exitScheduled = false;


    @Override
    protected void initViews() {
        addPresenter(presenter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.M5;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);

        String deviceUid = getIntent().getStringExtra("uid_key");
        channel = getIntent().getIntExtra("channel", 0);
        DeviceWrapper device = DeviceManager.getInstance().findDeviceByUid(deviceUid);
        if (device == null) {
            finish();
            return;
        }
        initPlayback();

        initCallViews();
    }

    public String getStringById(int resId) {
        Resources res = getResources();
        return res.getString(resId);
    }

    /**
     * Switches the talk icon and the talking banner together. It is called with the current
     * talking flag after each talk stop and each talk result.
     */
    private void setTalkingUi(boolean talking) {
        if (talking) {
            mTalkIv.setImageResource(R.mipmap.B2);
            mTalkingLl.setVisibility(View.VISIBLE);
        } else {
            mTalkIv.setImageResource(R.mipmap.z2);
            mTalkingLl.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the intent again and packs the uid and channel into a Bundle for the presenter. The
     * logger is tied to the device and starts with frame rate and stream type 0.
     */
    private void initPlayback() {
        logHelper = new LivePlaybackLog(this);
        String deviceUid = getIntent().getStringExtra("uid_key");
        channel = getIntent().getIntExtra("channel", 0);

        Bundle extras = new Bundle();
        extras.putString("uid_key", deviceUid);
        extras.putInt("channel", channel);
        presenter.setArguments(extras);
        logHelper.setDeviceId(deviceUid);
        logHelper.setFrameRate(0);
        logHelper.setStreamType(0);
    }

    private void initCallViews() {
        setupFullscreen();

        mTalkingTv.setText(getStringById(ResourceIds.Ac));
        mHandUpIv.setImageResource(R.mipmap.v2);

        // Swaps the hang-up icon while the finger is down and restores it on release. Returning
        // false leaves the event unconsumed, so the bound click handler still runs and closes the
        // screen.
        mHandUpIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mHandUpIv.setImageResource(R.mipmap.w2);
                }else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mHandUpIv.setImageResource(R.mipmap.v2);
                }

                return false;
            }
        });

        mTalkIv.setImageResource(R.mipmap.z2);
        mVoiceIv.setImageResource(com.bravora.modulesrc.R.mipmap.h);

        mDisplayDoorBellLayoutLl.setBackgroundColor(getResources().getColor(R.color.f1));
        mDisplayDoorBellLayoutLl.setVisibility(View.VISIBLE);
    }

    /**
     * The toast is built on the first call only, so its message comes from that call. After it is
     * shown, the activity finishes 300 ms later.
     */
    private void showErrorAndExit(String message) {
        if (dialog == null) {
            dialog = new IconToast(this);
            dialog.setMessage(message);
            dialog.setIconRes(R.mipmap.M0);
        }
        if (exitScheduled) {
            return;
        }
        exitScheduled = true;
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    @Override
    public void setEditMode(boolean enable, boolean hasTalkingError) {
        if (isFinishing()) {
            return;
        }
        mTalkLl.setEnabled(true);
        // On success the talk channel is unmuted and the control state is pushed with the speaker
        // as the user left it.
        if (enable) {
            talking = true;
            showToastShort(getStringById(ResourceIds.Bc));
            presenter.setTalkMuted(false);
            presenter.updateControlState(voiceOn, false);
        } else {
            talking = false;
            showToastShort(getStringById(ResourceIds.wc));
        }
        setTalkingUi(talking);
    }

    @OnClick(R2.id.b7)
    void onClickTalkFl(View view) {
        if (!PermissionUtil.hasRecordAudioPermission(this)) {
            PermissionUtil.requestRecordAudioPermission(this);
            return;
        }
        if (talking) {
            talking = false;
            presenter.stopTalk();
            presenter.releaseTalk();
            setTalkingUi(talking);
        } else {
            view.setEnabled(false);
            mTalkIv.setImageResource(R.mipmap.A2);
            presenter.call();
        }
    }

    @OnClick(R2.id.Z6)
    void onClickHangUpFl(View view) {
        finish();
    }

    @OnClick(R2.id.f7)
    void onClickVoiceFl(View view) {
        // Toggles the speaker and pushes it at once. Unlike the calls in setEditMode and
        // onZoomOut, this call passes a third argument, true.
        voiceOn = !voiceOn;
        presenter.updateControlState(voiceOn, false, true);
        mVoiceIv.setImageResource(voiceOn ? R.mipmap.y2 : R.mipmap.x2);
    }

    /**
     * Lets the window draw under the system bars and hides the navigation bar. Whenever the system
     * UI visibility changes, the listener reapplies the immersive and fullscreen flags.
     */
    protected void setupFullscreen() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        final View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    int top = insets.getSystemWindowInsetTop();
                    int bottom = insets.getSystemWindowInsetBottom();
                    int left = insets.getSystemWindowInsetLeft();
                    int right = insets.getSystemWindowInsetRight();
                    // When any system inset is non-zero, Android 10 and later zero all four, while
                    // older versions zero only the top. Example: top 63, bottom 126 and sides 0 on
                    // Android 9 give (0, 0, 0, 126), so content still clears the navigation bar.
                    if (top > 0 || left > 0 || right > 0 || bottom > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            insets = new WindowInsets.Builder(insets)
                                    .setSystemWindowInsets(Insets.of(0, 0, 0, 0))
                                    .build();
                        } else {
                            insets = insets.replaceSystemWindowInsets(left, 0,
                                    right, bottom);
                        }
                    }
                    return insets;
                }
            });
        }
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        });
    }

    @Override
    protected void onPause() {
        // Playback is paused before the base class handles the pause.
        presenter.pausePlay();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only after a zoom-out has started playback; before that there is no stream to
        // resume.
        if (isConnected()) {
            presenter.resumePlay();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the insets listener, uploads the session's playback log and releases an open
        // talk channel, all before the base class teardown runs.
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            decorView.setOnApplyWindowInsetsListener(null);
        }
        if (logHelper != null) {
            logHelper.upload();
        }
        if (talking) {
            presenter.stopTalk();
            presenter.releaseTalk();
        }
        super.onDestroy();
    }

    @Override
    public PlayerEventLogger getPlayLogger() {
        return logHelper;
    }

    @Override
    public GLSurfaceViewOrg getSurfaceView() {
        return mDisplay;
    }

    @Override
    public void bindPlayer(PlayerController playerController) {
        if (player == null) {
            player = playerController;
            player.setZoomListener(new ZoomListener() {
                @Override
                public void onZoomOut(int x, int y) {
                    // A zoom-out marks the display ready. Playback starts, the presenter and
                    // player get the intent's channel, that one channel is requested and the
                    // current speaker state is pushed.
                    displayReady = true;
                    player.startPlayback();

                    presenter.setChannel(channel);
                    player.setStreamType(channel);
                    presenter.playChannels(null, new int[]{channel}, null);
                    presenter.updateOrientation(true, true);
                    presenter.updateControlState(voiceOn, false);
                }

                @Override
                public void onZoomIn(int x, int y) {
                    SeekListenerUtils.notifyZoom(this, x, y);
                }
            });
        }
    }

    @Override
    public boolean isConnected() {
        return displayReady;
    }

    @Override
    public GLTextureView getTextureView() {
        return DisplayViewAccessor.getTextureView(this);
    }

    @Override
    public X35LensLinkageView getLinkageView() {
        return DisplayViewAccessor.getLinkageView(this);
    }

    @Override
    public X35LensLinkageSensor getLensSensor() {
        return DisplayViewAccessor.getLensSensor(this);
    }


    @Override
    public void showDeleteDialog() {
        //noop
    }

    @Override
    public void hideDeleteDialog() {
        //noop
    }

    @Override
    public void showSuccess() {
        //noop
    }

    @Override
    public void showFailure() {
        //noop
    }

    @Override
    public void setDeviceTimeout(boolean retry, long delay) {
        //noop
    }

    @Override
    public void setDeviceSize(int width, int height) {
        //noop
    }


    @Override
    public void bindDevice(@NonNull DeviceWrapper device, boolean fetched) {
        //noop
    }

    @Override
    public void setDeviceMode(int mode) {
        //noop
    }

    @Override
    public void setDevicePosition(int pos, int detail) {
        String message;
        switch (pos) {
            case -40:
                message = getStringById(ResourceIds.Zf);
                break;
            case -30:
                message = getStringById(ResourceIds.ig);
                break;
            case -20:
                message = getStringById(ResourceIds.z7);
                break;
            default:
                message = getStringById(ResourceIds.Mf);
                break;
        }
        String title = message;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorAndExit(title);
            }
        });
    }

    @Override
    public void setVideoFrame(GLFrameProducer producer) {
        //noop
    }

    @Override
    public void setHeaderVisible(boolean visible) {
        //noop
    }

    @Override
    public void setSelectable(boolean selectable) {
        //noop
    }

    /**
     * Reports "not editing" regardless of the talk state held in talking.
     */
    @Override
    public boolean isEditing() {
        return false;
    }

    @Override
    public void setTabIndex(int position) {
        //noop
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        //noop
    }

    @Override
    public void showChannelDialog(View view) {
        //noop
    }

    @Override
    public void showDisplayModeWindow(View view) {
        //noop
    }

    @Override
    public void showEmptyDetail() {
        //noop
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        //noop
    }

    @Override
    public void refreshDetail() {
        //noop
    }

    @Override
    public void updateToolbar() {
        //noop
    }

    @Override
    public void clearDeviceInfo() {
        //noop
    }

    @Override
    public void clearDetail() {
        // Resetting the detail and changing its visibility are both delegated to VoiceListHelper,
        // which receives this activity.
        VoiceListHelper.resetDetailView(this);
    }

    @Override
    public void setAvatarVisible(boolean visible) {
        VoiceListHelper.setDetailVisible(this, visible);
    }

    @Override
    public void showDeviceMessage(boolean visible, String message, boolean needAction) {

    }
}
