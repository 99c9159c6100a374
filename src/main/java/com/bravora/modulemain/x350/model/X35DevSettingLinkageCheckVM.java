/*
 * Drives a linkage-check screen: live video from the device channel in a GL surface and a texture
 * view, pan and tilt buttons, and a linkage-check command whose success is published through
 * checkResult. init fetches the PTZ controller for the channel, and the button handler uses it.
 * bindView wires the views, binds the player and sets its stream properties; the view then calls
 * onPauseView, onStopView and onResumeView to release or reacquire the player. isPlaying is set
 * when playback starts in onZoomOut and cleared on pause, so onResumeView reacquires only a player
 * that was playing.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.ptz.PtzController;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.PropertyBag;
import com.dalvafen.bussiness.player.listener.DeviceBindListener;
import com.dalvafen.bussiness.player.listener.DeviceStatusListener;
import com.dalvafen.bussiness.player.listener.SeekListenerUtils;
import com.dalvafen.bussiness.player.listener.ZoomListener;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivitySettingLinkageCheckBinding;
import com.bravora.modulesrc.ResourceIds;

import java.util.Map;

/**
 * Description 设备设置-联动检测
 */
public class X35DevSettingLinkageCheckVM extends X35BaseSettingVM implements ZoomListener, DeviceStatusListener, DeviceBindListener {
    /**
     * 控制类
     */
    private PtzController ptzControl;
    /**
     * JAGL视频播放View
     */
    private JAGLSurfaceView surfaceView;
    /**
     * TextureView视频播放View
     */
    private GLTextureView textureView;
    /**
     * GL播放窗口容器布局
     */
    private FrameLayout surfaceContainer;
    /**
     * TextureView播放窗口容器布局
     */
    private FrameLayout textureContainer;
    /**
     * 播放通道
     */
    private DevicePlayer player;
    /**
     * 播放控制
     */
    private PlayerController playerController;
    /**
     * 标识是否正在播放
     */
    private boolean isPlaying;
    /**
     * 校验结果
     */
    private final MutableLiveData<Boolean> checkResult = new MutableLiveData<>();

    public X35DevSettingLinkageCheckVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // Fetched once for the channel known at init; every button click goes through this
        // controller.
        ptzControl = device.getChannel(channel).getPtzController();
    }

    /**
     * 发送联动校验命令
     */
    public void sendLinkageCheck() {
        DeviceOptionEditor editor = option.newEditor();

        // 清除之前的配置信息
        editor.reset();
        // 开启编辑模式
        editor.begin();

        // Only the linkage-check flag goes out with this commit.
        editor.enableLinkageCheck();

        editor.setCallback((device, setTag, affectedTag, canArms) -> onCheckCommandDone(device, setTag, affectedTag, canArms));
        editor.commit();
        // Loading is shown after commit whatever it returns; onCheckCommandDone hides it.
        postLoading();
    }

    /**
     * 当校验命令执行完毕
     *
     * @param device     设备对象
     * @param setTag     设置结果，0为成功
     */
    private void onCheckCommandDone(DeviceInstance device, int setTag, int affectedTag, int canArms) {
        hideLoading();
        // Only success posts to checkResult, always with true. A failure shows a toast and leaves
        // checkResult unchanged, so observers never get false from here.
        if (setTag == 0) {
            checkResult.postValue(true);
        } else {
            postToast(getString2(ResourceIds.setting_failed));
        }
    }

    /**
     * 获取校验命令结果
     *
     * @return 执行结果
     */
    public MutableLiveData<Boolean> getCheckResult() {
        return checkResult;
    }

    public void bindView(X35MainActivitySettingLinkageCheckBinding binding) {
        surfaceView = binding.surfaceView;
        surfaceContainer = binding.surfaceContainer;
        textureView = binding.textureView;
        textureContainer = binding.textureContainer;
        binding.setClickListener(this::onControlClick);

        // Deferred with post so the sizing runs after the container is laid out and getWidth
        // returns its real width.
        surfaceContainer.post(this::adjustVideoHeight);

        // The player channel is looked up using the surface view's hash code, and the surface view
        // is then bound to it for playback.
        player = (DevicePlayer) device.getPlayerChannel(surfaceView.hashCode());
        playerController = player.bindSurfaceView(surfaceView);
        playerController.setZoomListener(this);
        player.setStatusListener(this);
        player.setBindListener(this);

        // Texture binding waits until the texture view reports ready. The stream state property
        // maps stream 0 to true and is flushed after being put.
        textureView.runWhenReady(this::attachTextureView);
        Map<Integer, Boolean> ifPlay = new ArrayMap<>();
        ifPlay.put(0, true);
        PropertyBag properties = player.getProperties();
        properties.put("PROP_STREAM_STATE", ifPlay);
        properties.flush();

        // The listener returns true for every touch, so the surface view handles no gestures
        // itself.
        surfaceView.setOnTouchListener((view, event) -> true);
        surfaceView.setAspectRatio(16.0F / 9);
        playerController.setAutoRotate(false);
        playerController.setProgress(0);
        playerController.setStreamEnabled(true, 0);
    }

    /**
     * 当控制按钮点击时
     *
     * @param view 点击的view
     */
    private void onControlClick(View view) {
        // Each of the four button ids maps to one PTZ move; clicks from any other view are
        // ignored.
        if (view.getId() == R.id.ot) {
            ptzControl.tiltUp();
        } else if (view.getId() == R.id.At) {
            ptzControl.tiltDown();
        } else if (view.getId() == R.id.Bt) {
            ptzControl.panLeft();
        } else if (view.getId() == R.id.nt) {
            ptzControl.panRight();
        }
    }

    /**
     * 调整视频窗口高度
     */
    private void adjustVideoHeight() {
        // 16:9计算出容器高度
        int padding = DensityUtils.dpToPx(getApplication().getApplicationContext(), 40.0F);
        // Height is 9/16 of the container width minus 40 dp of padding. For example, with a 1080
        // px width and 120 px padding (40 dp at density 3), both containers get (1080 − 120) × 9 /
        // 16 = 540 px.
        int contentViewWidth = surfaceContainer.getWidth();
        int height = (int) ((contentViewWidth - padding) * 9f / 16);
        ViewGroup.LayoutParams surfaceParams = surfaceContainer.getLayoutParams();
        surfaceParams.height = height;
        surfaceContainer.setLayoutParams(surfaceParams);

        ViewGroup.LayoutParams webParams = textureContainer.getLayoutParams();
        webParams.height = height;
        textureContainer.setLayoutParams(webParams);
    }

    /**
     * 绑定设备使用的TextureView
     */
    private void attachTextureView() {
        player.bindTexture(textureView, true);
    }

    /**
     * Releases the player and clears isPlaying, so onResumeView does nothing until onZoomOut
     * starts playback again.
     */
    public void onPauseView() {
        if (player != null) {
            player.release(true);
        }
        isPlaying = false;
    }

    public void onStopView() {
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Reacquires the player only when isPlaying is true, that is after onZoomOut started playback
     * with no pause since.
     */
    public void onResumeView() {
        if (isPlaying && player != null) {
            player.acquire();
        }
    }

    @Override
    public void onZoomIn(int zoom, int value1) {
        // Zoom-in events are passed unchanged to SeekListenerUtils, with this view model as the
        // source.
        SeekListenerUtils.notifyZoom(this, zoom, value1);
    }

    @Override
    public void onZoomOut(int zoom, int value1) {
        // Marks playback as started, configures the controller, starts playback and acquires the
        // player; the stream type is set only when the channel is above 0.
        isPlaying = true;
        playerController.setQuality(deviceWrapper.getChannelCount());
        playerController.setChannel(16777215);
        playerController.setScaleMode(channel);
        playerController.startPlayback();
        if (channel > 0) {
            playerController.setStreamType(channel);
        }
        if (player != null) {
            player.acquire();
        }
        // Requests status for each device channel that is neither connected nor connecting.
        for (int i = 0; i < device.getChannelCount(); i++) {
            if (!(device.isChannelConnected(i) || device.isChannelConnecting(i))) {
                device.getChannelStatus(i);
            }
        }
    }

    @Override
    public void onBind(DeviceInstance device, int bindStatus, int errno) {
        // Only bind status 10 triggers setRotation; other statuses and errno are ignored.
        if (bindStatus == 10) {
            playerController.setRotation(channel);
        }
    }

    @Override
    public void onDeviceBound(DeviceInstance device, int bindStatus, int errno) {

    }
}
