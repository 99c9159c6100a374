/*
 * Step 5 of the guide: plays muted live video from the device next to a fixed icon pair, and the
 * primary button goes on to the charging step. An inner presenter owns the player: initPage passes
 * it the intent extras and the surface, onResume starts playback and onDestroy releases it.
 */
package com.dalvafen.device.activity.guide;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.app.jagles.view.JAGLSurfaceView;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.guide.adapt.X35GuidePIRInfraredEffectiveAdapt;
import com.dalvafen.device.mvp.presenter.LivePlayPresenter;
import com.bravora.modulesrc.ResourceIds;

public class X35GuidePIRInfraredEffectiveActivity extends X35GuideCommonDisplayActivity {

    JAGLSurfaceView playerView;
    FrameLayout playerContainer;
    /**
     * Created with the activity so it exists before initPage attaches the surface.
     */
    private InfraredPresenter presenter = new InfraredPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback starts on every resume, after initPlayer has attached the surface in onCreate.
        presenter.startPlay();
    }

    @Override
    void bindClickListeners() {
        primaryButton.setOnClickListener(this::openChargeGuide);
        backButton.setOnClickListener(this::onBackClicked);
    }

    @Override
    void initPage() {
        initStep(5);
        initPlayer();
        loadStepInfo();
        setupAdapter(new X35GuidePIRInfraredEffectiveAdapt(this));
    }

    private void loadStepInfo() {

        // Unlike the other steps, no instruction is read. The content holds step 5's secondary
        // icon id as a decimal string, and the title comes from a string resource.
        int index = stepConfigs.get(5).getIconRes();
        int content = stepConfigs.get(5).getIconResSecondary();

        guideState.setContent(String.valueOf(content));
        guideState.setTitle(getResources().getString(ResourceIds.ZB));
        guideState.setIndex(index);
    }

    private void initPlayer() {

        playerContainer = findViewById(R.id.u3);
        ImageView playIcon = findViewById(R.id.v4);
        playerView = findViewById(R.id.m9);

        playerContainer.setVisibility(View.VISIBLE);
        // Arguments are set before attaching the surface, because attachSurface does nothing while
        // deviceInstance is null.
        presenter.setArguments(getIntent().getExtras());
        presenter.attachSurface(playerView);
    }

    private void openChargeGuide(View view) {
        IRouter request = Router.build("com.dalvafen.device.activity.guide.X35GuideChargeActivity");
        // No extras are forwarded, so the charging screen starts without setup info.
        request.go(getBaseContext());
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    public class InfraredPresenter extends LivePlayPresenter {

        private void configurePlayer(int videoQuality, int playMode) {
            // Both arguments are ignored. The quality value is the device's channel count, channel
            // 0 is selected, and playback starts muted.
            playerController.setQuality(deviceWrapper.getChannelCount());
            playerController.selectChannel(0, 0);
            playerController.setVideoEnabled(true);
            playerController.setStreamMode(0);
            playerController.startPlayback();
            playerController.setMuted(true);
        }

        @Override
        public void attachSurface(@NonNull JAGLSurfaceView surfaceView) {
            if (null == deviceInstance) return;
            // The player channel is created once, keyed by the surface's hash code; later calls
            // reuse it and only replace the zoom listener.
            int handle = surfaceView.hashCode();
            if (null == player) {
                player = (DevicePlayer) deviceInstance.createPlayerChannel(handle);
                playerController = player.bindSurfaceView(surfaceView);
            }
            playerController.setZoomListener(new PirEffectiveForwarder(this));
        }

        public void applyPlayerDefaults(int videoQuality, int playMode) {
            // Public entry to the private player configuration.
            configurePlayer(videoQuality, playMode);
        }
    }
}
