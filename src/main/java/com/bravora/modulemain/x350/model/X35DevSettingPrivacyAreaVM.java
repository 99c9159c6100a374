/*
 * Drives a screen for editing a device's privacy masks over a live preview of one channel. init
 * reads the saved cover settings, and bindView starts the stream on the surface view and asks for
 * a thumbnail. Once the picture size is known, either from that thumbnail or from the bound video,
 * applyRegions turns the first setting that has regions into overlay rectangles. Each rectangle
 * view in rectViews matches, by index, a PrivacyMaskInfo in maskInfos and a row in the adapter,
 * with positions kept as percentages of the picture. saveRegions sends those percentages back
 * through the option editor as JSON.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.view.JAGLSurfaceView;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.PropertyBag;
import com.dalvafen.bussiness.player.listener.DeviceBindListener;
import com.dalvafen.bussiness.player.listener.DeviceStatusListener;
import com.dalvafen.bussiness.player.listener.SeekListenerUtils;
import com.dalvafen.bussiness.player.listener.ZoomListener;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.weight.ShadowRectView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivitySettingPrivacyAreaBinding;
import com.bravora.modulemain.pojo.PrivacyMaskInfo;
import com.bravora.modulemain.x350.view.adapter.X35PrivacyAreaAdapter;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the player zoom, status and bind callbacks so that stream start and the picture size
 * reach this model.
 */
public class X35DevSettingPrivacyAreaVM extends X35BaseSettingVM implements ZoomListener, DeviceStatusListener, DeviceBindListener {

    /**
     * Saved mask settings parsed in init; may be null if the stored JSON is empty.
     */
    List<RemoteInfo.DevCoverSetting> coverSettings = null;

    /**
     * On-screen rectangles, index-aligned with maskInfos and the adapter rows; the label of each
     * is its 1-based position.
     */
    private List<ShadowRectView> rectViews = new ArrayList<>();

    private X35PrivacyAreaAdapter adapter;

    private List<PrivacyMaskInfo> maskInfos;
    /**
     * Created in init on the calling thread's looper; stopPreview nulls it, after which queued and
     * later posts are skipped.
     */
    private Handler handler;

    /**
     * 遮挡区域配置标志，只允许区域配置一次，如已经配置完成，需要退出页面在重新进入
     */
    private boolean regionsApplied;
    /**
     * Allows one delayed retry of onDeviceBound when the video size is not yet known.
     */
    private boolean retryPending = true;

    /**
     * Carries a list row index to the observer of getEventLiveData when a row's third action is
     * chosen.
     */
    public class IndexEvent {
        int index;

        IndexEvent(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    public X35DevSettingPrivacyAreaVM(@NonNull Application application) {
        super(application);
    }

    private DevicePlayer player;
    JAGLSurfaceView surfaceView;
    FrameLayout overlayContainer;
    private PlayerController playerController;
    private TextView statusText;
    private RecyclerView recyclerView;

    private int maskColor;
    private MutableLiveData<IndexEvent> eventLiveData;

    /**
     * Created lazily, so every caller gets the same instance.
     */
    public MutableLiveData<IndexEvent> getEventLiveData() {
        if (eventLiveData == null) {
            eventLiveData = new MutableLiveData<>();
        }
        return eventLiveData;
    }

    /**
     * Row actions from the list: the first sets entry and rectangle to status 1, the second to
     * status 2, and the third is only forwarded as an IndexEvent.
     */
    X35PrivacyAreaAdapter.PrivacyAreaActionListener adapterListener = new X35PrivacyAreaAdapter.PrivacyAreaActionListener() {
        @Override
        public void onFirstAction(int index) {
            maskInfos.get(index).setStatus(1);
            adapter.notifyItemChanged(index);

            rectViews.get(index).setOperateStatus(1);
        }

        @Override
        public void onSecondAction(int index) {
            maskInfos.get(index).setStatus(2);
            rectViews.get(index).setOperateStatus(2);

            adapter.notifyItemChanged(index);
        }

        @Override
        public void onThirdAction(int index) {
            postIndexEvent(index);
        }
    };

    final ShadowRectView.OnRectListener rectListener = new ShadowRectView.OnRectListener() {
        @Override
        public void onRectClicked(ShadowRectView view) {

        }

        @Override
        public void onRectChanged(ShadowRectView view) {
            // Converts the view's pixel offset from the picture's top-left corner into a
            // percentage of the picture, e.g. offset 254 with min offset 10 and max width 1000
            // gives 24.4.
            float centerX = (view.getOffsetX() - view.getMinOffsetX()) * 100f / view.getMaxWidth();
            float centerY = (view.getOffsetY() - view.getMinOffsetY()) * 100f / view.getMaxHeight();
            float rectWidth = view.getRectScaleX() * 100;
            float rectHeight = view.getRectScaleY() * 100;

            // Finds the moved view by identity; the size check skips a view whose mask entry has
            // not yet been added by layoutRect.
            for (int i = 0; i < rectViews.size(); i++) {
                if (rectViews.get(i) == view) {
                    if (maskInfos.size() > i) {
                        maskInfos.get(i).setCenterX(centerX);
                        maskInfos.get(i).setCenterY(centerY);
                        maskInfos.get(i).setRectW(rectWidth);
                        maskInfos.get(i).setRectH(rectHeight);

                        adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    };

    private void addRectView(boolean defaultEditable, float centerX, float centerY, float rectW, float rectH, int colorIndex) {
        // The limit of four is checked against maskInfos, which gains its entry only when the
        // posted layoutRect runs.
        if (maskInfos.size() >= 4) {
            postToast(getString(ResourceIds.privacy_area_max_tip));
            return;
        }

        ShadowRectView rectView = new ShadowRectView(this.getApplication());
        rectView.setBackgroundColor(maskColor);
        rectView.setBorderColor(maskColor);
        rectView.setOperateStatus(defaultEditable ? 1 : 2);
        // Kept hidden until layoutRect has fitted it to the picture area.
        rectView.setVisibility(View.INVISIBLE);

        // The view's size is only known after it is laid out in the container, so layout is
        // deferred to a post on the view.
        rectView.post(new Runnable() {
            @Override
            public void run() {
                layoutRect(rectView, colorIndex, defaultEditable, centerX, centerY, rectW, rectH);
            }
        });
        rectView.setListener(rectListener);

        rectViews.add(rectView);
        // Label is the 1-based position in rectViews.
        rectView.setContent(rectViews.size() + "");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlayContainer.addView(rectView, params);

        if (!statusText.getText().toString().equals(getString(ResourceIds.privacy_area_edit_tip))) {
            // Switches the hint from the empty text to the editing text once a rectangle exists.
            statusText.setText(ResourceIds.privacy_area_edit_tip);
        }
    }

    private void layoutRect(ShadowRectView rectView, int colorIndex, boolean defaultEditable, float centerX, float centerY, float rectW, float rectH) {
        float maxWidth = rectView.getMeasuredWidth();
        float maxHeight = rectView.getMeasuredHeight();

        // Without a picture size or a measured view nothing is laid out: the rectangle stays
        // invisible and no mask entry is added.
        if (sourceWidth == 0 || sourceHeight == 0 || maxWidth == 0 || maxHeight == 0) {
            return;
        }

        float videoAdaptWidth = maxWidth;
        float videoAdaptHeight = maxHeight;
        // Fits the picture into the view keeping its aspect ratio, e.g. source 1920x1080 in a
        // 1080x900 view: 1920*900 exceeds 1080*1080, so the height becomes 1080*1080/1920 = 607.5.
        if (sourceWidth * videoAdaptHeight < sourceHeight * videoAdaptWidth) {
            videoAdaptWidth = videoAdaptHeight * sourceWidth / sourceHeight;
        } else if (sourceWidth * videoAdaptHeight > sourceHeight * videoAdaptWidth) {
            videoAdaptHeight = videoAdaptWidth * sourceHeight / sourceWidth;
        }

        rectView.setMaxWidth(videoAdaptWidth);
        rectView.setMaxHeight(videoAdaptHeight);

        // The rectangle may not shrink below 20% of the picture width or 15% of its height.
        rectView.setMinWidth(rectView.getMaxWidth() * 0.2f);
        rectView.setMinHeight(rectView.getMaxHeight() * 0.15f);

        // Margins that centre the picture in the view; in the example above minY is 450 - 303.75 =
        // 146.25 and minX is 0.
        float minX = (maxWidth / 2 - videoAdaptWidth / 2);
        float minY = (maxHeight / 2 - videoAdaptHeight / 2);
        rectView.setMinOffsetX(minX);
        rectView.setMinOffsetY(minY);

        final PrivacyMaskInfo maskInfo = new PrivacyMaskInfo();
        // Kept in percentages of the picture, as onRectChanged writes and saveRegions sends them:
        // the default rect at the top left, at its least size.
        maskInfo.setCenterX(0);
        maskInfo.setCenterY(0);
        maskInfo.setRectW(rectView.getMinWidth() * 100 / rectView.getMaxWidth());
        maskInfo.setRectH(rectView.getMinHeight() * 100 / rectView.getMaxHeight());
        maskInfo.setColorIndex(colorIndex);
        maskInfo.setStatus(defaultEditable ? 1 : 2);

        // A negative argument, as addNewRect passes, keeps the default for that value; otherwise
        // the percentage is turned back into pixels inside the picture area.
        if (centerX >= 0) {
            float offsetX = centerX / 100 * rectView.getMaxWidth() + rectView.getMinOffsetX();
            rectView.setOffsetX(offsetX);
            maskInfo.setCenterX(centerX);
        }
        if (centerY >= 0) {
            float offsetY = centerY / 100 * rectView.getMaxHeight() + rectView.getMinOffsetY();
            rectView.setOffsetY(offsetY);
            maskInfo.setCenterY(centerY);
        }
        if (rectW >= 0) {
            float width = rectW / 100 * rectView.getMaxWidth();
            rectView.setRectWidth(width);
            maskInfo.setRectW(rectW);
        }
        if (rectH >= 0) {
            float height = rectH / 100 * rectView.getMaxHeight();
            rectView.setRectHeight(height);
            maskInfo.setRectH(rectH);
        }
        // Added only here, after layout, so maskInfos grows later than rectViews.
        maskInfos.add(maskInfo);

        adapter.notifyDataSetChanged();

        rectView.updateRect();
        rectView.setVisibility(View.VISIBLE);
    }

    private void applyRegions() {
        // Set before the checks so that neither the thumbnail nor the bind path applies regions a
        // second time, even when there are none.
        regionsApplied = true;
        if (coverSettings == null || coverSettings.isEmpty()) {
            return;
        }
        // 只应用第一个含有区域的配置
        for (RemoteInfo.DevCoverSetting coverSetting : coverSettings) {
            List<RemoteInfo.Regions> regions = coverSetting.getRegions();
            if (regions != null && regions.size() != 0) {
                for (int i = 0; i < regions.size(); i++) {
                    final PrivacyMaskInfo mask = new PrivacyMaskInfo();
                    mask.setCenterX(regions.get(i).getRegionX());
                    mask.setCenterY(regions.get(i).getRegionY());
                    mask.setRectW(regions.get(i).getRegionW());
                    mask.setRectH(regions.get(i).getRegionH());
                    // Rectangles are added through the handler so view work runs on its looper;
                    // each post lays out one region with editing off and colour index 0.
                    if (null != handler) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                addRectView(false, mask.getCenterX(), mask.getCenterY(), mask.getRectW(), mask.getRectH(), 0);
                            }
                        });
                    }
                }
                break;
            }
        }
    }

    /**
     * Reports whether the new regions match the first saved setting: same count and every old
     * region equal to some new one, in any order; with no saved regions only an empty list
     * matches.
     */
    private boolean isSameRegions(List<RemoteInfo.Regions> regions) {
        if (coverSettings != null && !coverSettings.isEmpty() && coverSettings.get(0).getRegions() != null) {
            List<RemoteInfo.Regions> oldRegions = coverSettings.get(0).getRegions();
            if (oldRegions.size() == regions.size()) {
                for (RemoteInfo.Regions oldRegion : oldRegions) {
                    boolean isSame = false;
                    for (RemoteInfo.Regions newRegion : regions) {
                        if (oldRegion.equals(newRegion)) {
                            isSame = true;
                        }
                    }
                    if (!isSame) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        } else {
            if (regions.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private int sourceWidth, sourceHeight;

    /**
     * The adapter shares the maskInfos list itself, so changes to it must be followed by a notify
     * call.
     */
    private void initAdapter() {
        maskInfos = new ArrayList();
        adapter = new X35PrivacyAreaAdapter(getApplication(), maskInfos);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplication()));
        recyclerView.setAdapter(adapter);

        adapter.setListener(adapterListener);
    }

    /**
     * DDNS devices are addressed by numeric device id, others by their eseeid; the result keys the
     * thumbnail request.
     */
    private String getDeviceIdentifier() {
        if (deviceWrapper.isIPDDNSDev()) {
            return String.valueOf(deviceWrapper.getInfo().getDevice_id());
        } else {
            return deviceWrapper.getInfo().getEseeid();
        }
    }


    public void bindView(X35MainActivitySettingPrivacyAreaBinding binding) {
        surfaceView = binding.surfaceView;
        overlayContainer = binding.frameLayout;

        int surfaceScreenWidth = getApplication().getResources().getDisplayMetrics().widthPixels;
        int viewHeight = getApplication().getResources().getDisplayMetrics().heightPixels;
        // Overlay is sized to a 16:9 band of the screen width, e.g. 1080 px wide gives (int) 607.5
        // = 607, when that is shorter than the screen.
        int contentHeight = (int) (surfaceScreenWidth * 9.0f / 16);
        if (contentHeight < viewHeight) {
            ViewGroup.LayoutParams frameLayoutParams = overlayContainer.getLayoutParams();
            if (frameLayoutParams != null) {
                frameLayoutParams.height = contentHeight;
                overlayContainer.setLayoutParams(frameLayoutParams);
            }
        }

        recyclerView = binding.recyclerView;
        statusText = binding.textView;

        // The player channel is keyed by the surface view's hash code.
        player = (DevicePlayer) device.getPlayerChannel(surfaceView.hashCode());
        playerController = player.bindSurfaceView(surfaceView);

        playerController.setZoomListener(this);
        player.setStatusListener(this);
        player.setBindListener(this);

        // Requests the channel's stream in stream mode 0 through the player's property bag; flush
        // applies the puts.
        Map<Integer, Boolean> streamState = new ArrayMap<>();
        streamState.put(channel, true);
        Map<String, Integer> streamMode = new ArrayMap<>();
        streamMode.put("PROP_CHANNEL", channel);
        streamMode.put("PROP_STREAM_MODE", 0);
        PropertyBag properties = player.getProperties();
        properties.put("PROP_STREAM_STATE", streamState);
        properties.put("PROP_STREAM_MODE", streamMode);
        properties.flush();

        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch, so the surface view's own touch handling never runs.
                return true;
            }
        });
        // Must come before the thumbnail callback, since applyRegions and addRectView use
        // maskInfos and the adapter.
        initAdapter();
        surfaceView.setZoomScale(1.0f);
        playerController.setAutoRotate(false);
        playerController.setProgress(0);
        playerController.setStreamEnabled(true, channel);

        maskColor = getApplication().getResources().getColor(R.color.privacy_mask_color);
        if (coverSettings != null && !coverSettings.isEmpty() && coverSettings.get(0).getRegions() != null
                && coverSettings.get(0).getRegions().size() > 0) {
            statusText.setText(ResourceIds.privacy_area_edit_tip);
        }

        String did = getDeviceIdentifier();
        // A thumbnail with a positive size gives the picture size early, so saved regions can be
        // drawn before the live video is bound.
        ThumbManager.peekInstance().requestThumb(did, channel, new ThumbManager.ThumbCallback() {
            @Override
            public void onThumbSelected(ThumbInfo thumb) {
                if (regionsApplied) return;
                if (thumb != null && thumb.getSourceWidth() > 0 && thumb.getSourceHeight() > 0) {
                    sourceWidth = thumb.getSourceWidth();
                    sourceHeight = thumb.getSourceHeight();

                    applyRegions();
                }
            }
        });
    }

    /**
     * Removes the entry, row and rectangle at the same index, then renumbers the remaining labels
     * from 1.
     */
    public void removeRect(int index) {
        maskInfos.remove(index);
        adapter.notifyItemRemoved(index);
        adapter.notifyDataSetChanged();

        if (maskInfos.size() == 0) {
            statusText.setText(ResourceIds.privacy_area_empty_tip);
        }
        ShadowRectView view = rectViews.remove(index);
        for (int i = 0; i < rectViews.size(); i++) {
            rectViews.get(i).setContent((i + 1) + "");
        }
        view.setListener(null);
        overlayContainer.removeView(view);
    }

    public void addNewRect() {
        // New rectangles need the picture size for layout, so they are refused until it is known.
        if (sourceWidth == 0 || sourceHeight == 0) return;
        addRectView(true, -1, -1, -1, -1, 0);
    }

    private boolean playing;

    @Override
    public void onZoomIn(int mode, int value) {
        SeekListenerUtils.notifyZoom(this, mode, value);
    }

    @Override
    public void onZoomOut(int mode, int value) {
        // Starts live playback on the channel and marks playing so resumePreview can take the
        // player again.
        playing = true;
        playerController.setQuality(deviceWrapper.getChannelCount());
        playerController.setChannel(0xFFFFFF);
        playerController.setScaleMode(channel);
        playerController.startPlayback();

        if (channel > 0) {
            playerController.setStreamType(channel);
        }
        if (null != player) {
            player.acquire();
        }

        // 确保设备通道的连接状态
        if (!device.isChannelConnected(channel) && !device.isChannelConnecting(channel)) {
            device.getChannelStatus(channel);
        }
    }

    /**
     * Releases the player and drops queued callbacks such as pending rectangle adds and the bind
     * retry.
     */
    public void stopPreview() {
        if (null != player) {
            player.release(true);
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        playing = false;
    }

    public void pausePreview() {
        if (player != null) player.resume();
    }

    public void resumePreview() {
        // Only reacquires the player if playback was started through onZoomOut.
        if (playing && player != null) player.acquire();
    }

    /**
     * Builds one region per mask entry from its stored percentages, in list order.
     */
    public void saveRegions() {
        List<RemoteInfo.Regions> regionsList = new ArrayList();

        for (int i = 0; i < maskInfos.size(); i++) {
            RemoteInfo.Regions regions = new RemoteInfo.Regions();
            PrivacyMaskInfo maskInfo = maskInfos.get(i);

            regions.setRegionX(maskInfo.getCenterX());
            regions.setRegionY(maskInfo.getCenterY());
            regions.setRegionW(maskInfo.getRectW());
            regions.setRegionH(maskInfo.getRectH());
            int color = maskColor;
            // Drops the first two hex digits, which for an opaque ARGB colour are the alpha byte,
            // e.g. ff336699 becomes 336699.
            String regionColor = Integer.toHexString(color).substring(2);
            regions.setRegionColor(regionColor);
            regionsList.add(regions);
        }

        // Unchanged regions are not sent.
        if (isSameRegions(regionsList)) {
            return;
        }

        RemoteInfo.DevCoverSetting setting = new RemoteInfo.DevCoverSetting();
        setting.setChannelNum(channel);
        setting.setMaxRegion(4);
        // An empty list is sent as a disabled setting, which clears the masks.
        setting.setEnabled(!regionsList.isEmpty());
        setting.setRegions(regionsList);
        List list = new ArrayList<>();
        list.add(setting);


        String coverJson = JsonUtils.getGson().toJson(list);
        DeviceOptionEditor editor = option.newEditor();
        editor.reset();
        editor.setPrivacyMask(coverJson);
        editor.setForce(true);
        editor.setTimeout(20 * 1000);
        // The channel is set on the edit only for multi-channel devices.
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        editor.commit();
    }

    public void postIndexEvent(int index) {
        // postValue lets this be called from any thread; the observer sees the latest value.
        getEventLiveData().postValue(new IndexEvent(index));
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // Created here so later posts from applyRegions and onDeviceBound run on this thread's
        // looper.
        handler = new Handler();
        String coverJson = option.getCoverSettings(true);
        coverSettings = JsonUtils.getGson().fromJson(coverJson, new TypeToken<List<RemoteInfo.DevCoverSetting>>() {
        }.getType());
    }

    @Override
    public void onDeviceBound(DeviceInstance instance, int bindChannel, int extra) {
        // Skipped once regions have been applied, whether from the thumbnail path or an earlier
        // bind.
        if (regionsApplied) return;
        Size videoSize = playerController.getVideoSize(bindChannel);
        // Falls back to the player's size when the controller has none for this channel.
        if (videoSize == null) {
            videoSize = player.getSize(bindChannel);
        }
        if (null == videoSize) {
            // Retries once, after 800 ms when the stored play mode is 1 and 3000 ms otherwise; a
            // second miss gives up.
            if (retryPending) {
                retryPending = false;

                if (null != handler) {
                    PreferenceStore preferenceStore = new PreferenceStore(getApplication(), "setting");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onDeviceBound(instance, bindChannel, extra);
                        }
                    }, preferenceStore.getPlayMode() == 1 ? 800 : 3000);
                }
            }
            return;
        }
        sourceWidth = videoSize.getWidth();
        sourceHeight = videoSize.getHeight();
        applyRegions();

        playerController.setRotation(bindChannel);
    }

    @Override
    public void onBind(DeviceInstance instance, int type, int value) {
        // Only bind type 10 resets the rotation, here keyed by the model's channel rather than the
        // bound one.
        if (type == 10) {
            playerController.setRotation(channel);
        }
    }
}
