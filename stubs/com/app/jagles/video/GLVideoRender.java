package com.app.jagles.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.app.jagles.listener.OnModeChangeListener;
import com.dalvafen.bussiness.listener.ActionListener;
import com.dalvafen.bussiness.listener.RecordListener;
import com.dalvafen.bussiness.listener.StateListener;
import com.dalvafen.bussiness.player.listener.ZoomListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the camera SDK's native GL video renderer (GLVideoRender of its JAVideo library),
 * which is not rebuilt here. It keeps what the player asks of it in memory: the screen count,
 * split mode, page and selected screen, each screen's position, scale and visibility, the loading
 * flags, and the last frame each screen received. Animations end at once at their target and
 * report their completion code to the animation callback, as the native renderer does when an
 * animation finishes. Recording writes the frames it receives to the file it is given, and a
 * capture writes the selected screen's last frame as a PNG. It draws nothing.
 */
public class GLVideoRender implements GLSurfaceView.Renderer {

    private static final int MAX_SCREENS = 36;
    private static final int[] SPLIT_PAGE_SIZES = {1, 4, 6, 8, 9, 13, 16};

    /** Connection context of the frames drawn through the hardware texture. */
    public static long conn;

    /** Handle of the native fish-eye parameter manager; 0 here. */
    public long mParametricManager;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnModeChangeListener animationCallback;
    private ActionListener renderListener;
    private ZoomListener surfaceCallback;
    private StateListener captureCallback;
    private RecordListener recordCallback;

    private int displayMode;
    private int splitMode;
    private int page;
    private int selectedScreen;
    private int screenCount = 1;
    private int windowWidth;
    private int windowHeight;
    private int scaleMax = 4;
    private boolean x35Display;
    private float forceTextureRatio;

    private final float[][][] transforms = new float[MAX_SCREENS][3][3];
    private final float[][][] targets = new float[MAX_SCREENS][3][3];
    private final boolean[] visible = new boolean[MAX_SCREENS];
    private final boolean[] loading = new boolean[MAX_SCREENS];
    private final boolean[] keepAspect = new boolean[MAX_SCREENS];
    private final int[][] frameSizes = new int[MAX_SCREENS][2];
    private final byte[][] lastFrames = new byte[MAX_SCREENS][];
    private final Bitmap[] images = new Bitmap[MAX_SCREENS];
    private String osdText;

    private OutputStream recordStream;
    private String recordPath;
    private int recordScreen;
    private boolean recordAudio;

    private boolean destroyed;

    public GLVideoRender(Context context, boolean compatibilityMode) {
        for (int i = 0; i < MAX_SCREENS; i++) {
            resetTransform(i);
        }
        Arrays.fill(visible, true);
    }

    private void resetTransform(int screen) {
        for (int kind = 0; kind < 3; kind++) {
            float value = kind == 1 ? 1f : 0f;
            Arrays.fill(transforms[screen][kind], value);
            Arrays.fill(targets[screen][kind], value);
        }
    }

    private static int clampScreen(int screen) {
        return Math.max(0, Math.min(MAX_SCREENS - 1, screen));
    }

    /** Reports an animation's completion code the way the native renderer's callback does. */
    private void finishAnimation(final int code) {
        if (code < 0 || animationCallback == null) {
            return;
        }
        final OnModeChangeListener callback = animationCallback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onModeChanged(code);
            }
        });
    }

    // ------------------------------------------------------------------ GLSurfaceView.Renderer

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        setWindowSize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (renderListener != null) {
            renderListener.onTriggered();
        }
    }

    // ------------------------------------------------------------------ callbacks

    public void setAnimationCallback(OnModeChangeListener callback) {
        animationCallback = callback;
    }

    public void setRenderListener(ActionListener listener) {
        renderListener = listener;
    }

    public void setSurfaceCallback(ZoomListener listener) {
        surfaceCallback = listener;
    }

    public void setCaptureCallback(StateListener listener) {
        captureCallback = listener;
    }

    public void setRecordCallback(RecordListener listener) {
        recordCallback = listener;
    }

    // ------------------------------------------------------------------ layout

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public int getWindowSplitMode() {
        return splitMode;
    }

    public void setWindowSplitMode(int mode) {
        if (mode >= 0 && mode < SPLIT_PAGE_SIZES.length) {
            splitMode = mode;
            page = Math.min(page, getPageCount() - 1);
        }
    }

    public int getScreenCount() {
        return screenCount;
    }

    public void setScreenCount(int count) {
        screenCount = Math.max(1, Math.min(MAX_SCREENS, count));
        page = Math.min(page, getPageCount() - 1);
    }

    public int getPageCount() {
        int size = SPLIT_PAGE_SIZES[splitMode];
        return Math.max(1, (screenCount + size - 1) / size);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int newPage) {
        if (newPage >= 0 && newPage < getPageCount()) {
            page = newPage;
        }
    }

    public int getSelectScreenIndex() {
        return selectedScreen;
    }

    public void selectScreen(int screen) {
        if (screen >= 0 && screen < screenCount) {
            selectedScreen = screen;
        }
    }

    public void setWindowSize(int width, int height) {
        windowWidth = width;
        windowHeight = height;
    }

    public void changeSizeOnLayoutChanged(int width, int height) {
        setWindowSize(width, height);
    }

    public void setIsX35Display(boolean display) {
        x35Display = display;
    }

    public void setODMForceTextureRatio(float ratio) {
        forceTextureRatio = ratio;
    }

    public void setTexutureVerticalOffset(float offset, int screen) {
        transforms[clampScreen(screen)][0][1] = offset;
    }

    public void setBorderColor(int color, int screen) {
        selectScreen(screen);
    }

    public void setBorderColor(int screen) {
        selectScreen(screen);
    }

    public void setScaleMax(int max) {
        scaleMax = max;
    }

    public void setObjectVisibility(boolean show, int screen) {
        visible[clampScreen(screen)] = show;
    }

    // ------------------------------------------------------------------ transforms

    /**
     * kind 0 is the position, 1 the scale and 2 the rotation; target picks the animation target
     * instead of the current value.
     */
    public float[] getObjectPosition(int kind, boolean target, int screen) {
        float[][][] source = target ? targets : transforms;
        return source[clampScreen(screen)][Math.max(0, Math.min(2, kind))].clone();
    }

    public float[] getObjectScale(boolean target, int screen) {
        return getObjectPosition(1, target, screen);
    }

    public void transformObject(float[] values, int kind, boolean target, int screen) {
        float[][][] dest = target ? targets : transforms;
        System.arraycopy(values, 0, dest[clampScreen(screen)][kind], 0, Math.min(3, values.length));
    }

    private void moveTo(int kind, float[] values, int screen, int code) {
        int index = clampScreen(screen);
        System.arraycopy(values, 0, targets[index][kind], 0, Math.min(3, values.length));
        System.arraycopy(values, 0, transforms[index][kind], 0, Math.min(3, values.length));
        finishAnimation(code);
    }

    public void startAnimation(float[] values, int step, int duration, boolean relative, int kind,
                               boolean loop, int screen, boolean keep, int code) {
        moveTo(Math.max(0, Math.min(2, kind)), values, screen, code);
    }

    public void stopAnimation() {
    }

    public void position(float x, float y, float z, int step, int duration, boolean relative,
                         boolean keep, int screen, boolean smooth, int code) {
        moveTo(0, new float[]{x, y, z}, screen, code);
    }

    public void scale(float[] values, int step, int duration, boolean relative, boolean keep,
                      int screen, boolean smooth, int code) {
        moveTo(1, values, screen, code);
    }

    /** Reports a zoom in or out (inside the call) only when the screen's scale changes. */
    public void scaleTo(float value, float x, float y, int step, int duration, boolean relative,
                        boolean keep, int screen, boolean smooth, int code) {
        float scale = Math.max(1f, Math.min(scaleMax, value));
        boolean changed = scale != transforms[clampScreen(screen)][1][0];
        moveTo(1, new float[]{scale, scale, scale}, screen, code);
        if (changed && surfaceCallback != null) {
            if (scale > 1f) {
                surfaceCallback.onZoomIn(screen, (int) scale);
            } else {
                surfaceCallback.onZoomOut(screen, (int) scale);
            }
        }
    }

    public void resetPosition(boolean animated, int screen) {
        resetTransform(clampScreen(screen));
    }

    public void doTapOrMouseDown(int x, int y) {
    }

    public void doTapOrMouseMove(int x, int y, boolean fishEye, int screen) {
    }

    public void doTapOrMouseUp(int x, int y, boolean fishEye) {
    }

    public void doTapOrMouseWheel(float delta, int direction, int x, int y, int screen, boolean fishEye) {
        int index = clampScreen(screen);
        float scale = transforms[index][1][0] * (direction > 0 ? 1.1f : 1f / 1.1f);
        scale = Math.max(1f, Math.min(scaleMax, scale));
        Arrays.fill(transforms[index][1], scale);
        Arrays.fill(targets[index][1], scale);
    }

    public void doDoubleTap(int fishEye, int x, int y, int screen, int code) {
        finishAnimation(code);
    }

    public void enabledKeepAspect(boolean enable, int screen) {
        keepAspect[clampScreen(screen)] = enable;
    }

    public boolean isKeepAspectEnabled(int screen) {
        return keepAspect[clampScreen(screen)];
    }

    public void setKeepAspect(int width, int height, int screen) {
        int index = clampScreen(screen);
        frameSizes[index][0] = width;
        frameSizes[index][1] = height;
    }

    // ------------------------------------------------------------------ frames and loading

    public void showLoading(int screen) {
        loading[clampScreen(screen)] = true;
    }

    public void dismissLoading(int screen) {
        loading[clampScreen(screen)] = false;
    }

    public boolean isLoadingShow(int screen) {
        return loading[clampScreen(screen)];
    }

    /**
     * Takes a frame for a screen: it is kept as the screen's last frame, ends the screen's loading
     * and is appended to the recording when that screen is being recorded.
     */
    public void doTexture(int width, int height, byte[] data, long handle, int size, int offset,
                          boolean hardware, int decodeMode, int screen, long timestamp) {
        if (destroyed) {
            return;
        }
        int index = clampScreen(screen);
        frameSizes[index][0] = width;
        frameSizes[index][1] = height;
        if (data != null) {
            lastFrames[index] = data.clone();
        }
        loading[index] = false;
        if (recordStream != null && index == recordScreen && data != null) {
            try {
                recordStream.write(data);
            } catch (IOException e) {
                stopRecord(false);
            }
        }
    }

    public void setHardwareTexture(int width, int height, int texture) {
        frameSizes[selectedScreen][0] = width;
        frameSizes[selectedScreen][1] = height;
    }

    public void cleanTexture() {
        for (int i = 0; i < MAX_SCREENS; i++) {
            lastFrames[i] = null;
        }
    }

    public void doOSDTexture(int x, int y, long bitmap, int id) {
    }

    public void doOSDTexture2(String text) {
        osdText = text;
    }

    public void loadImageTexture(Bitmap bitmap, int screen, int count) {
        images[clampScreen(screen)] = bitmap;
    }

    public void removeImageTexture(int screen) {
        images[clampScreen(screen)] = null;
    }

    public boolean isImageLoaded() {
        for (Bitmap image : images) {
            if (image != null) {
                return true;
            }
        }
        return false;
    }

    public void SetFishEyeParameters(int frameIndex, int frameType, float centerX, float centerY,
                                     float radius, float angleX, float angleY, float angleZ,
                                     int lensType, byte[] coordinates, int stitchMode,
                                     boolean overview) {
    }

    public void CleanFishEyeParameterFlag(boolean clean, long timestamp) {
    }

    /** No native frame buffers here: the frame stays in the byte array, so the handle is 0. */
    public long nativeConvertYUV2RGBA(int width, int height, byte[] yuv, int size) {
        return 0;
    }

    public long nativeKeepAspectData(long manager, long frame, int subType, int size, int width, int height) {
        return frame;
    }

    public long nativeV2hData(long manager, long frame, int subType, int size, int width, int height) {
        return frame;
    }

    public long nativeOffsetData(long frame, int size) {
        return frame;
    }

    // ------------------------------------------------------------------ audio, record, capture

    public void writeAudioFrame(byte[] data) {
        if (recordStream != null && recordAudio && data != null) {
            try {
                recordStream.write(data);
            } catch (IOException e) {
                stopRecord(false);
            }
        }
    }

    public void recordWithAudio(boolean withAudio) {
        recordAudio = withAudio;
    }

    public boolean isRecording() {
        return recordStream != null;
    }

    public void startRecord(String path, int screen) {
        startRecord(path, screen, 0, 0, 1f);
    }

    public void startRecord(String path, int screen, int width, int height, float scale) {
        if (recordStream != null) {
            return;
        }
        try {
            recordStream = new FileOutputStream(path);
            recordPath = path;
            recordScreen = clampScreen(screen);
            if (recordCallback != null) {
                recordCallback.onRecordStart();
            }
        } catch (IOException e) {
            recordStream = null;
            if (recordCallback != null) {
                recordCallback.onRecordResult(path, false);
            }
        }
    }

    public void stopRecord(boolean save) {
        if (recordStream == null) {
            return;
        }
        boolean ok = true;
        try {
            recordStream.close();
        } catch (IOException e) {
            ok = false;
        }
        recordStream = null;
        String path = recordPath;
        recordPath = null;
        if (recordCallback != null) {
            recordCallback.onRecordResult(path, ok && save);
        }
    }

    /**
     * Writes the selected screen's last frame (its luminance plane) as a PNG. The player's callers
     * give their request code and channel in the two size arguments (PlayerView.saveSnapshot(path,
     * code, channel)), and the answer gives them back as its listeners match it: (ok, channel, code).
     */
    public void capture(String path, int width, int height) {
        boolean ok = false;
        int index = selectedScreen;
        byte[] frame = lastFrames[index];
        int frameWidth = frameSizes[index][0];
        int frameHeight = frameSizes[index][1];
        if (frame != null && frameWidth > 0 && frameHeight > 0 && frame.length >= frameWidth * frameHeight) {
            int[] pixels = new int[frameWidth * frameHeight];
            for (int i = 0; i < pixels.length; i++) {
                int y = frame[i] & 0xff;
                pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
            try (OutputStream out = new FileOutputStream(path)) {
                ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                ok = false;
            }
        }
        if (captureCallback != null) {
            captureCallback.onStateChanged(ok, height, width);
        }
    }

    public void destroy() {
        stopRecord(false);
        destroyed = true;
    }

    public void DirectDestroy() {
        destroyed = true;
        Arrays.fill(images, null);
    }

    // ------------------------------------------------------------------ download media player

    /** The SDK's media download player is native; none exists here. */
    public static long GetNativeMediaPlayer(Object owner) {
        return 0;
    }

    public static boolean CheckNativeMediaPlayerBusy(long handle) {
        return false;
    }

    public static void ReleaseNativeMediaPlayer(long handle) {
    }

    /** Without the native media player nothing can be downloaded, so this answers false. */
    public static boolean NativeMediaPlayerDownload(long handle, String uri, String path, int id,
                                                    int width, int height, int startTime,
                                                    int total, int mode) {
        return false;
    }

    public static void StopNativeMediaPlayerDownload(long handle) {
    }
}
