/*
 * An abstract MVP presenter that binds a device wrapper, its device and one channel controller to
 * a player and a playback controller, and sends capture, recording, audio and PTZ calls to one of
 * the two. Most of these methods choose the side with one shared test: a positive playback state,
 * a CChip device, or a lens-linkage device with a nonzero player rate goes to playbackController,
 * and anything else goes to player. Each snapshot request gets a random code from 1 to 65536. The
 * asynchronous onStateChanged callback matches that code against pendingCapture, pendingSnapshot
 * or pendingCaptures, then post-processes the file, updates the view, and saves the image or
 * refreshes thumbnails. updateOrientation registers this presenter as listener only when it is
 * enabled and both controllers are set, and release clears every shared reference.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.app.jagles.util.ImageCompressor;
import com.app.jagles.util.StorageUtils;
import com.app.jagles.video.GLFrameProducer;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.listener.RecordListener;
import com.dalvafen.bussiness.listener.StateListener;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.listener.DeviceStatusListener;
import com.dalvafen.bussiness.pojo.CaptureRequest;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.DisplaySettings;
import com.dalvafen.modulelist.manager.DeviceGroupManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.ReportState;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.MediaUtils;
import com.bravora.modulemain.mvpdisplay.view.DisplayPresenter;
import com.bravora.modulemain.mvpdisplay.view.PlaybackDisplayView;
import com.bravora.modulemain.utils.ModelPixelSizeHelper;

import java.io.File;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

public abstract class BaseDisplayPresenter<V extends PlaybackDisplayView> extends BasePresenter<V> implements DisplayPresenter<V>, StateListener, RecordListener, DeviceStatusListener {
    /**
     * Stream side: opens live streams, takes live captures through playStream, switches audio and
     * reports channel limits; release releases it and sets it to null.
     */
    protected DevicePlayer player;
    /**
     * Playback side: plays files, saves snapshots, and reports playback state and connection;
     * release sets it to null, and only some methods null-check it before use.
     */
    protected PlayerController playbackController;
    protected GLFrameProducer videoView;
    /**
     * Resolved from the saved uid in restoreState, first through DeviceManager and then through
     * DeviceGroupManager.
     */
    protected DeviceWrapper deviceWrapper;
    protected DeviceInstance device;
    /**
     * Controller of the current channel, refreshed by restoreState and setChannel; isMuted and
     * hideControls use it for PTZ cruise.
     */
    protected DeviceController channelInfo;

    /**
     * Set by setRecordingEnabled; updateControlState reads it to choose the logged control type.
     */
    private boolean landscape;

    /**
     * Index of the current window or channel, returned by getCurrentMode.
     */
    protected int channel;
    /**
     * Mirrors the isGone argument of updateOrientation; while false, onStateChanged and
     * onDeviceBound ignore their callbacks.
     */
    private boolean enabled = true;
    protected int fromType;
    protected int messageDisplayTag;
    /**
     * Code of the latest panorama capture made by captureSnapshot. Request codes run from 1 to
     * 65536, so 0 means none is pending, and onStateChanged resets it to 0 once it has handled the
     * match.
     */
    private int panoramaRequestCode = 0;

    /**
     * Last progress value passed to the view, which onRecordProgress uses to throttle updates.
     */
    private int lastProgress = 0;

    /**
     * 记录截取原图请求
     */
    protected CaptureRequest pendingCapture;

    /**
     * 记录截取缓存图请求
     */
    protected CaptureRequest pendingSnapshot;
    /**
     * 记录截取图请求
     */
    protected SparseArray<CaptureRequest> pendingCaptures;
    /**
     * Time of the last accepted refreshView call, used for its one-second debounce.
     */
    private long lastCaptureTime;

    /**
     * Rebinds the presenter to the device saved under "uid_key", a key the bundle must hold
     * because equals is called on it. When a different device was already bound, it first disables
     * callbacks and releases the old one. If the lookup finds no wrapper or no device, the
     * presenter is left unbound. The channel is not saved here; the current field value selects
     * channelInfo.
     */
    @Override
    public final void restoreState(@NonNull Bundle savedInstanceState) {
        String uid = savedInstanceState.getString("uid_key");
        this.fromType = savedInstanceState.getInt("from", 0);
        messageDisplayTag = savedInstanceState.getInt("message_display_tag", 0);
        boolean uidChanged = false;
        // uidChanged can only become true when a wrapper was already bound, so the first restore
        // never calls onAttached here.
        if (deviceWrapper != null && !uid.equals(deviceWrapper.getUID())) {
            uidChanged = true;
        }
        if (uidChanged) {
            // 切换设备，释放旧数据
            updateOrientation(false, true);
            // updateOrientation(false, ...) has already set enabled to false, so late callbacks
            // from the old device are ignored before release clears the references; release gets
            // false as clearFrame.
            release(false);
        }
        deviceWrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        if (deviceWrapper == null) {
            deviceWrapper = DeviceGroupManager.getInstance().getWrapper(uid);
        }
        if (deviceWrapper == null) {
            return;
        }
        device = deviceWrapper.getDevice();
        if (device == null) {
            return;
        }
        channelInfo = device.getChannel(channel);
        if (uidChanged) {
            // 重新设置视图和连接状态
            onAttached();
            // release cleared player and playbackController, so this call registers listeners only
            // if onAttached has set both again.
            updateOrientation(true, true);
        }
    }

    /**
     * Sets the auto-record flag. A nonzero channel limit turns it off. Otherwise, when a playback
     * controller exists, it is on only if isSupported(channel) is false. With no controller and no
     * limit, nothing changes.
     */
    @Override
    public void startPlayback() {
        if (player.getChannelLimit(channel) != 0) {
            playbackController.setAutoRecord(false);
        } else if (playbackController != null) {
            if (playbackController.isSupported(channel)) {
                playbackController.setAutoRecord(false);
            } else {
                playbackController.setAutoRecord(true);
            }
        }
    }

    @Override
    public void pausePlayback() {
        ((PlaybackDisplayView) getView()).getPlayLogger().countSeek();

        // Re-initialises FileUtils when the downloads directory is missing or storage is not
        // ready, before any media path is built from it.
        if (!new File(FileUtils.getDownloadsPath(null)).exists() || !FileUtils.isStorageReady()) {
            FileUtils.init(getContext());
        }

        long time = System.currentTimeMillis();
        // Builds the file name from the media key and the current millis, for example key "abc"
        // gives "abc_123456.mp4".
        String mediaName = deviceWrapper.getMediaKey(channel) + "_" + time + ".mp4";
        String path = FileUtils.getVideoPath(mediaName);
        // The shared routing test: a positive playback state, a CChip device, or a lens-linkage
        // device playing at a nonzero rate sends the call to playbackController.
        if ((playbackController.getPlaybackState() > 0
                || deviceWrapper.isCChipDevice() || ((deviceWrapper.isLensSupportLinkageDevice() || deviceWrapper.isLensNotSupportLinkageDevice())&&player.getRate()!=0) )) {
            // Touch is enabled exactly when the player reports its toolbar hidden.
            playbackController.setTouchEnabled(player.isHidden());
            playbackController.playFile(path, channel);
        } else {
            // The third argument is true only for a one-channel wrapper; the size is the channel's
            // video size adjusted for the model.
            player.openStream(path, channel, deviceWrapper.getChannelCount() == 1,
                    ModelPixelSizeHelper.getAdjustedPixelSize(deviceWrapper.getModel(), playbackController.getVideoSize(channel)));
        }
    }

    /**
     * If playback is active, or the device is CChip or lens-linkage at a nonzero rate, it clears
     * keep-screen-on. Otherwise, if a player exists, it turns audio off on every channel from 0 to
     * the channel count minus one. The loop variable hides the channel field.
     */
    @Override
    public void stopPlayback() {
        if (playbackController != null && playbackController.getPlaybackState() > 0) {
            playbackController.setKeepScreenOn(false);

        } else if (deviceWrapper.isCChipDevice() || ((deviceWrapper.isLensSupportLinkageDevice() || deviceWrapper.isLensNotSupportLinkageDevice())&&player.getRate()!=0)) {
            playbackController.setKeepScreenOn(false);
        } else if (player != null) {
            for (int channel = 0; channel < deviceWrapper.getChannelCount(); channel++) {
                player.enableAudio(channel, false);
            }
        }
    }

    /**
     * 是否是当前时间的时间范围
     *
     * @param when 时间戳
     */
    public boolean isTimeInRange(long when) {
        // Compares today's date in GMT with the date of when. It returns true only when year,
        // month (held in today) and day of month (held in tomorrow) all match. The device's local
        // time zone is never consulted.
        int today, tomorrow;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        int year1 = calendar.get(Calendar.YEAR);
        today = calendar.get(Calendar.MONTH);
        tomorrow = calendar.get(Calendar.DAY_OF_MONTH);
        // The same GMT calendar is reused, and the next lines overwrite when with its month, so
        // the original timestamp is gone after this point.
        calendar.setTimeInMillis(when);
        int year2 = calendar.get(Calendar.YEAR);
        when = calendar.get(Calendar.MONTH);
        return year1 == year2 && today == when && tomorrow == calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Releases the player with clearFrame true before the base teardown runs.
     */
    @Override
    @CallSuper
    public void onDestroy2() {
        release(true);
        super.onDestroy2();
    }

    /**
     * For a group wrapper, each channel's instance carries its own DeviceWrapper as user data,
     * cast here, so the channel must exist on device. For a single device, the bound wrapper is
     * returned whatever the channel.
     */
    protected final DeviceWrapper getDeviceWrapper(int channel) {
        if (deviceWrapper.isGroup()) {
            return (DeviceWrapper) device.getChannel(channel).getInstance().getUserData();
        } else {
            return deviceWrapper;
        }
    }

    /**
     * 获取当前的工作窗口
     */
    @Override
    public int getCurrentMode() {
        return channel;
    }

    /**
     * Clears all device references and releases the player with the given flag. Methods that
     * dereference these fields without checks must not run again until the presenter is rebound.
     */
    protected void release(boolean clearFrame) {
        playbackController = null;
        deviceWrapper = null;
        device = null;
        channelInfo = null;
        if (player != null) {
            player.release(clearFrame);
        }
        player = null;
    }

    /**
     * 保存图片到系统相册
     */
    protected void saveToGallery(String path, boolean takeReal) {
        if (TextUtils.isEmpty(path) || getContext() == null) {
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        // supportQ is true only when the reporting flag is set and storage is ready. Recordings
        // pass takeReal as true, so they always take the single scan broadcast below.
        boolean supportQ = ReportState.reporting && FileUtils.isStorageReady();

        if (takeReal || supportQ) {
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        } else {
            // Taken only when takeReal and supportQ are both false. From KitKat on, with reporting
            // set, it copies the image into a new MediaStore row; without reporting, it scans the
            // file and rebroadcasts the resulting URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (ReportState.reporting) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // The new row takes the file's name with a JPEG MIME type; a null URI means
                    // nothing is written.
                    Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (uri != null) {
                        try {
                            OutputStream outputStream = getContext().getContentResolver().openOutputStream(uri);
                            // The file is decoded and re-encoded as JPEG at quality 100 into the
                            // row's stream; a null bitmap skips the compress and close.
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            if (bitmap != null) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                outputStream.close();
                            }
                        } catch (Exception e) {
                            // Errors are only printed, and a row inserted before the error stays
                            // in MediaStore.
                            e.printStackTrace();
                        }
                    }
                } else {
                    //android 4.4以上
                    MediaScannerConnection.scanFile(getContext(), new String[]{file.getAbsolutePath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    mediaScanIntent.setData(uri);
                                    getContext().sendBroadcast(mediaScanIntent);
                                }
                            });
                }

            } else {
                //android 4.4以下
                String relationPath = file.getParent();
                if (!TextUtils.isEmpty(relationPath)) {
                    Uri uri = Uri.fromFile(new File(relationPath).getAbsoluteFile());
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
                }
            }
        }
    }


    /**
     * Applies the hidden flag to the player, then logs a control type when record control is on
     * and the view is not fullscreen. With no varargs, photoControl defaults to false and
     * recordControl to true.
     */
    @Override
    public void updateControlState(final boolean hidden, boolean isFullscreen, boolean... controls) {
        if (player == null) {
            return;
        }
        boolean photoControl = false;
        boolean recordControl = true;
        if (controls.length >= 1) {
            photoControl = controls[0];
        }
        if (controls.length >= 2) {
            recordControl = controls[1];
        }
        //控制工具栏视图是否隐藏
        player.setHidden(hidden);
        // With record control off, only the hidden flag is applied and nothing is logged.
        if (!recordControl) return;

        if (!isFullscreen) {
            // Maps orientation and flags to a type: portrait with controls shown gives 2, portrait
            // hidden gives 6 with photo or 7 without, landscape hidden gives 3, landscape shown
            // gives 4 with photo or 5 without. For example, portrait, hidden, controls {true}
            // gives 6.
            int type;
            if (!landscape && !hidden) {
                type = 2;
            } else if (!landscape && hidden && photoControl) {
                type = 6;
            } else if (!landscape && hidden && !photoControl) {
                type = 7;
            } else if (landscape && hidden) {
                type = 3;
            } else if (landscape && !hidden && photoControl) {
                type = 4;
            } else if (landscape && !hidden && !photoControl) {
                type = 5;
            } else {
                type = -1;
            }
            ((PlaybackDisplayView) getView()).getPlayLogger().logControlType(type);
        }
    }

    /**
     * Takes a photo into the image directory as pendingCapture. Calls are debounced: one at 5000
     * ms is accepted, one at 5600 returns, and one at 6000 passes because the gap is not under
     * 1000. Type 1 saves through playbackController, and type 0 captures from the player stream at
     * the adjusted size.
     */
    @Override
    public void refreshView() {
        if ((System.currentTimeMillis() - this.lastCaptureTime) < 1000) {
            return;
        } else {
            lastCaptureTime = System.currentTimeMillis();
        }
        ((PlaybackDisplayView) getView()).getPlayLogger().startBuffer();
        if (!new File(FileUtils.getDownloadsPath(null)).exists() || !FileUtils.isStorageReady()) {
            FileUtils.init(getContext());
        }

        String path = FileUtils.getImagePath(deviceWrapper.getMediaKey(channel) + "_"
                + System.currentTimeMillis() + ".jpeg");
        // Replaces any earlier pendingCapture, so a late callback for the old code no longer
        // matches it.
        pendingCapture = new CaptureRequest(path);
        // nextInt(65536) + 1 gives 1 to 65536, never 0, which onStateChanged treats as no request.
        pendingCapture.code = new Random().nextInt(65536) + 1;

        if (playbackController.getPlaybackState() > 0
                || deviceWrapper.isCChipDevice() || ((deviceWrapper.isLensSupportLinkageDevice() || deviceWrapper.isLensNotSupportLinkageDevice())&&player.getRate()!=0)) {
            pendingCapture.type = 1;
            playbackController.saveSnapshot(path, pendingCapture.code, channel);
        } else {
            pendingCapture.type = 0;
            Size size = ModelPixelSizeHelper.getAdjustedPixelSize(deviceWrapper.getModel(), playbackController.getVideoSize(channel));
            player.playStream(path, pendingCapture.code, channel, size.getWidth(), size.getHeight());
        }
    }

    /**
     * Captures thumbnails: a channel of 0 or more captures just that one, and a negative channel
     * captures every channel whose PROP_STREAM_STATE property is true. pendingCaptures is created
     * first because captureSnapshot puts into it.
     */
    @Override
    public void setWindowMode(int channel) {
        if (pendingCaptures == null) {
            pendingCaptures = new SparseArray<>();
        }

        if (channel >= 0) {
            captureSnapshot(channel);
            return;
        }

        int count = deviceWrapper.getChannelCount();
        for (int i = 0; i < count; i++) {
            // The property is unboxed as a boolean, so it must be a non-null Boolean.
            if ((boolean) player.getProperties().getProperty("PROP_STREAM_STATE", i)) {
                captureSnapshot(i);
            }
        }
    }

    /**
     * Defers to playbackController.isSupported(0) only for a one-channel wrapper whose channel 0
     * pan offset is 0 or less. In every other case, including a null controller, it returns true.
     */
    @Override
    public boolean isPtzSupported() {
        if (playbackController != null) {
            DisplaySettings displaySettings = deviceWrapper.getDisplay().getDisplaySettings();
            if (deviceWrapper.getChannelCount() == 1 && displaySettings.getPanOffset(0) <= 0) {
                return playbackController.isSupported(0);
            }
        }
        return true;
    }

    @Override
    public boolean hasChannelLimit() {
        // Dereferences player directly; isChannelLocked below is the variant that returns false
        // when player is null.
        return player.getChannelLimit(channel) != 0;
    }

    /**
     * The connection of a channel changed; subclasses follow it up.
     */
    public void onConnectStateChanged(DeviceInstance instance, int channel, int type) {
    }

    /**
     * The view was hidden; subclasses stop what only the visible view needs.
     */
    public void onViewHidden() {
    }

    protected boolean isChannelLocked(int channel) {
        return player != null && player.getChannelLimit(channel) != 0;
    }

    /**
     * Forwards the bound status to the view only while a controller exists, the presenter is
     * enabled, and the event is for the current channel.
     */
    @Override
    public void onDeviceBound(DeviceInstance instance, int channel, int status) {
        if (playbackController != null && isEnabled() && this.channel == channel) {
            ((PlaybackDisplayView) getView()).setDeviceSize(channel, status);
        }
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Completion handler for capture codes; it is ignored while disabled or for code 0. It tests
     * pendingCapture, then pendingSnapshot, then the pendingCaptures map, and handles at most one
     * per call. A channel limit of 1 stacks the file's halves, and a limit of 2 pads it to 16:9.
     */
    @Override
    public void onStateChanged(boolean success, final int channel, int code) {
        if (!isEnabled() || code == 0) {
            return;
        }

        DeviceController controller;
        // The photo is reported to the view with true as the last flag, saved to the gallery only
        // on success, and cleared either way.
        if (pendingCapture != null && pendingCapture.is(code)) {
            if (player.getChannelLimit(channel) == 1) {
                BitmapUtil.stackFileHalves(pendingCapture.getAbsolutePath());
            } else if (player.getChannelLimit(channel) == 2) {
                BitmapUtil.padFileTo16x9(pendingCapture.getAbsolutePath());
            }
            ((PlaybackDisplayView) getView()).showDeviceMessage(success, pendingCapture.getAbsolutePath(), true);
            if (success) {
                saveToGallery(pendingCapture.getAbsolutePath(), false);
            }
            pendingCapture = null;
        } else if (pendingSnapshot != null && pendingSnapshot.is(code)) {
            if (player.getChannelLimit(channel) == 1) {
                BitmapUtil.stackFileHalves(pendingSnapshot.getAbsolutePath());
            } else if (player.getChannelLimit(channel) == 2) {
                BitmapUtil.padFileTo16x9(pendingSnapshot.getAbsolutePath());
            }
            ((PlaybackDisplayView) getView()).showDeviceMessage(success, pendingSnapshot.getAbsolutePath(), false);
            pendingSnapshot = null;
        } else if (pendingCaptures != null) {
            CaptureRequest request = pendingCaptures.get(code);
            // The entry is removed whatever the outcome; an unknown code yields null and nothing
            // else happens.
            pendingCaptures.remove(code);
            if (success && request != null) {
                if (player.getChannelLimit(channel) == 1) {
                    BitmapUtil.stackFileHalves(request.getAbsolutePath());
                } else if (player.getChannelLimit(channel) == 2) {
                    BitmapUtil.padFileTo16x9(request.getAbsolutePath());
                }
                ((PlaybackDisplayView) getView()).updateToolbar();
                controller = device.getChannel(channel);
                if (controller == null) {
                    return;
                }
                // For the panorama capture, the thumbnail size comes from the video size when
                // known. Otherwise the file is loaded through Glide to read its size
                // asynchronously. The code is reset to 0 right away, before any Glide result
                // arrives.
                if (code == panoramaRequestCode) {
                    Size videoSize = playbackController.getVideoSize(channel);
                    if (videoSize != null) {
                        ThumbInfo thumbInfo = new ThumbInfo();
                        thumbInfo.setKey(deviceWrapper.getMediaKey(channel));
                        thumbInfo.setChannel(controller.getConfigId());
                        thumbInfo.setPanoramaPreload(true);
                        thumbInfo.setTime(System.currentTimeMillis());
                        thumbInfo.setSourceWidth(videoSize.getWidth());
                        thumbInfo.setSourceHeight(videoSize.getHeight());
                        thumbInfo.setPath(request.getAbsolutePath());
                        ThumbManager.peekInstance().refreshThumb(thumbInfo);
                    } else {
                        // 视频尺寸未知时，从截图文件读取尺寸
                        if (getView() != null) {
                            com.bumptech.glide.RequestBuilder<Bitmap> bitmapRequestBuilder = com.bumptech.glide.Glide.with(getContext()).asBitmap();
                            bitmapRequestBuilder.load(request.getAbsolutePath());
                            bitmapRequestBuilder.addListener(new RequestListener<Bitmap>() {

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    if (getView() != null && resource != null && resource.getWidth() > 0 && resource.getHeight() > 0) {
                                        ThumbInfo thumbInfo = new ThumbInfo();
                                        thumbInfo.setKey(deviceWrapper.getMediaKey(channel));
                                        thumbInfo.setChannel(controller.getConfigId());
                                        thumbInfo.setPanoramaPreload(true);
                                        thumbInfo.setTime(System.currentTimeMillis());
                                        thumbInfo.setSourceWidth(resource.getWidth());
                                        thumbInfo.setSourceHeight(resource.getHeight());
                                        thumbInfo.setPath(request.getAbsolutePath());
                                        ThumbManager.peekInstance().refreshThumb(thumbInfo);
                                    }
                                    return false;
                                }
                            });
                            // SIZE_ORIGINAL loads the full-resolution image; the result reaches
                            // the code only through the listener.
                            bitmapRequestBuilder.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        }
                    }
                    panoramaRequestCode = 0;
                } else {
                    // Non-panorama entries, including the second full-path capture that
                    // captureSnapshot makes for panorama devices, delete the cached thumbnail for
                    // this key, config id and path.
                    ThumbManager.peekInstance().deleteThumb(deviceWrapper.getMediaKey(channel),
                            controller.getConfigId(), request.getAbsolutePath());
                    int quality = 20;
                    // Compresses at quality 80 when the stream type property is 0 and at 20
                    // otherwise; the Integer must be non-null to unbox.
                    int currentPlayMode = (Integer) player.getProperties().getProperty("PROP_STREAM_TYPE", channel);
                    if (currentPlayMode == 0) {
                        quality = 80;
                    }
                    ImageCompressor.compress(request.getAbsolutePath(), quality);
                }
            }
        }
    }

    /**
     * Uses isConnected during playback or for lens-linkage at a nonzero rate, and otherwise
     * player.supportsFeature(i); unlike the shared test, CChip is not checked here.
     */
    @Override
    public boolean isChannelAvailable(int i) {
        if (playbackController.getPlaybackState() > 0
                || ((deviceWrapper.isLensSupportLinkageDevice() || deviceWrapper.isLensNotSupportLinkageDevice())&&player.getRate()!=0)) {
            return playbackController.isConnected();
        } else {
            return player.supportsFeature(i);
        }
    }

    /**
     * 是否支持指定功能
     *
     * @param message null 表示不显示错误信息提示
     */
    @Override
    public boolean isSupportedFeature(String message) {
        // Returns false, with a toast when message is non-null, if the chosen side reports the
        // blocking condition: isConnected on the controller path, supportsFeature(channel) on the
        // player path. Because && binds tighter than ||, the null check covers only the
        // playback-state clause.
        if (playbackController != null && playbackController.getPlaybackState() > 0
                || deviceWrapper.isCChipDevice() || ((deviceWrapper.isLensSupportLinkageDevice() || deviceWrapper.isLensNotSupportLinkageDevice())&&player.getRate()!=0)) {
            if (playbackController.isConnected()) {
                if (message != null) {
                    ((PlaybackDisplayView) getView()).showToastShort(message);
                }
                return false;
            }
        } else if (player.supportsFeature(channel)) {
            if (message != null) {
                ((PlaybackDisplayView) getView()).showToastShort(message);
            }
            return false;
        }
        return true;
    }

    /**
     * Reads the duration in seconds on the calling thread, then posts the view updates to the
     * surface view; the saved message appears only for a positive duration.
     */
    @Override
    public void onRecordFile(final String path) {
        final long duration = MediaUtils.getVideoDurationSeconds(path);

        ((PlaybackDisplayView) getView()).getSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                ((PlaybackDisplayView) getView()).setDeviceTimeout(true, duration);
                ((PlaybackDisplayView) getView()).clearDeviceInfo();
                if (duration > 0) {
                    ((PlaybackDisplayView) getView()).showDeviceMessage(true, path, false);
                }
            }
        });
    }

    /**
     * Resets the recording progress shown by the view to 0 on the surface view's thread.
     */
    @Override
    public void onRecordStart() {
        ((PlaybackDisplayView) getView()).getSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                ((PlaybackDisplayView) getView()).setDeviceMode(0);
            }
        });
    }

    /**
     * Always hands the recording to the gallery with takeReal true. On failure it only clears the
     * view info. On success it captures a cover image into the thumbnail cache as pendingSnapshot,
     * then posts the duration to the view.
     */
    @Override
    public void onRecordResult(String path, boolean result) {
        saveToGallery(path, true);
        if (!result) {
            ((PlaybackDisplayView) getView()).getSurfaceView().post(new Runnable() {
                @Override
                public void run() {
                    ((PlaybackDisplayView) getView()).clearDeviceInfo();
                }
            });
            return;
        }

        String snapshotPath = FileUtils.getThumbCachePath() + System.currentTimeMillis() + ".jpeg";
        pendingSnapshot = new CaptureRequest(snapshotPath);
        pendingSnapshot.code = new Random().nextInt(65536) + 1;

        if (playbackController.getPlaybackState() > 0
                || deviceWrapper.isCChipDevice() || ((deviceWrapper.isLensSupportLinkageDevice() || deviceWrapper.isLensNotSupportLinkageDevice())&&player.getRate()!=0)) {
            pendingSnapshot.type = 1;
            playbackController.saveSnapshot(snapshotPath, pendingSnapshot.code, channel);
        } else {
            pendingSnapshot.type = 0;
            ModelPixelSizeHelper.getAdjustedPixelSize(deviceWrapper.getModel(), playbackController.getVideoSize(channel));
            // Passes 0 for width and height, unlike the adjusted size that refreshView uses.
            player.playStream(snapshotPath, pendingSnapshot.code, channel, 0, 0);
        }

        final long duration = MediaUtils.getVideoDurationSeconds(path);
        ((PlaybackDisplayView) getView()).getSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                ((PlaybackDisplayView) getView()).setDeviceTimeout(true, duration);
                ((PlaybackDisplayView) getView()).clearDeviceInfo();
            }
        });
    }

    /**
     * Ignores other channels. It forwards progress when it has advanced by at least 1000 since the
     * last forwarded value, or moved backwards. From lastProgress 0: 999 is skipped, 1000 is sent,
     * and a later 300 (difference −700) is sent too.
     */
    @Override
    public void onRecordProgress(final int progress, int channel) {
        if (channel != this.channel) return;
        int temp = progress - lastProgress;
        if (temp >= 1000 || temp < 0) {
            lastProgress = progress;
            ((PlaybackDisplayView) getView()).getSurfaceView().post(new Runnable() {
                @Override
                public void run() {
                    ((PlaybackDisplayView) getView()).setDeviceMode(progress);
                }
            });
        }
    }

    /**
     * On the controller path the flag goes to setKeepScreenOn; otherwise audio is switched on the
     * current channel only.
     */
    @Override
    public void setSoundEnabled(boolean enabled) {
        if (playbackController.getPlaybackState() > 0
                || deviceWrapper.isCChipDevice() || ((deviceWrapper.isLensSupportLinkageDevice() || deviceWrapper.isLensNotSupportLinkageDevice())&&player.getRate()!=0)) {
            playbackController.setKeepScreenOn(enabled);
        } else {
            player.enableAudio(channel, enabled);
        }
    }

    /**
     * Only stores the flag in landscape, which isLandscape and updateControlState read.
     */
    @Override
    public void setRecordingEnabled(boolean enabled) {
        this.landscape = enabled;
    }

    /**
     * The flag setRecordingEnabled stores: the screen is in landscape.
     */
    @Override
    public boolean isLandscape() {
        return landscape;
    }

    /**
     * During playback, returns the result of enableHardwareDecode(true). Otherwise it starts a PTZ
     * cruise, preset cruise when the mode is "preset" and all-round otherwise, and returns true.
     * channelInfo must be set.
     */
    @Override
    public boolean isMuted() {
        if (playbackController.getPlaybackState() > 0) {
            return playbackController.enableHardwareDecode(true);
        } else {
            if (channelInfo.createPtzController() != null) {
                if ("preset".equals(channelInfo.createPtzController().getCruiseMode())) {
                    channelInfo.createPtzController().startPresetCruise();
                } else {
                    channelInfo.createPtzController().startAllRoundCruise();
                }
            }
        }
        return true;
    }

    /**
     * The counterpart of isMuted: turns hardware decode off during playback, or otherwise stops
     * the PTZ controller.
     */
    @Override
    public void hideControls() {
        if (playbackController.getPlaybackState() > 0) {
            playbackController.enableHardwareDecode(false);
        } else {
            if (channelInfo.createPtzController() != null) {
                channelInfo.createPtzController().stop();
            }
        }
    }

    /**
     * Switches the current channel, refreshes channelInfo and stops recording on the new channel;
     * device must be bound, and overrides must call this.
     */
    @Override
    @CallSuper
    public void setChannel(int channel) {
        this.channel = channel;
        channelInfo = device.getChannel(channel);
        device.stopRecord(channel);
    }

    /**
     * isGone becomes the enabled flag. When it is true and both controllers exist, this presenter
     * is registered as status and record listener on each of them.
     */
    @Override
    @CallSuper
    public void updateOrientation(boolean isGone, boolean isLandScape) {
        this.enabled = isGone;
        if (!isGone || playbackController == null || player == null) {
            return;
        }
        playbackController.addStatusListenerFor(this);
        playbackController.setRecordCallback(this);
        player.addStatusListener(this);
        player.setRecordListener(this);
        player.setStatusListener(this);
    }

    /**
     * Skips the capture when less than 50 MiB (52,428,800 bytes) is free. The path is the
     * thumbnail cache plus millis, config id and media key, for example ".../123_4_abc.jpeg".
     */
    private void captureSnapshot(int channel) {
        if (!StorageUtils.hasEnoughSpace(50 * 1024 * 1024)) {
            return;
        }
        int code = new Random().nextInt(65536) + 1;
        DeviceController controller = device.getChannel(channel);
        String path = FileUtils.getThumbCachePath()
                + System.currentTimeMillis() + "_" + controller.getConfigId() + "_" + deviceWrapper.getMediaKey(channel) + ".jpeg";
        // 全景设备额外保存一张原路径的截图
        String edit = null;
        // For panorama devices, the player writes ".../123_4_abc_1.jpeg", and its code becomes
        // panoramaRequestCode; playbackController then saves the plain path under a second code.
        if (deviceWrapper.isPanoramaDev() || deviceWrapper.isPanoramaDev(channel) ||
                (deviceWrapper.isStandaloneDevMaybe() && deviceWrapper.getDisplay().getDisplaySettings().getPanOffset(channel) > 0)) {
            edit = path;
            path = path.replace(".jpeg", "_1.jpeg");
            panoramaRequestCode = code;
        }
        CaptureRequest request = new CaptureRequest(path);
        request.code = code;
        // The request goes into the map before the capture starts, so the completion callback can
        // find it.
        pendingCaptures.put(code, request);
        Size size = ModelPixelSizeHelper.getAdjustedPixelSize(deviceWrapper.getModel(), playbackController.getVideoSize(this.channel));
        player.playStream(path, request.code, channel, size.getWidth(), size.getHeight());

        if (edit != null) {
            if (playbackController != null) {
                CaptureRequest req = new CaptureRequest(edit);
                req.code = new Random().nextInt(65536) + 1;
                playbackController.saveSnapshot(edit, req.code, channel);
                pendingCaptures.put(req.code, req);
            }
        }
    }

}
