/*
 * Wraps a JAGLSurfaceView and the GLVideoRender it creates, and exposes them through
 * PlayerController: playback, split layouts, page flips, zoom, pan, loading masks and cruise
 * animations. Touches enter through onTouch and are routed to GestureListener for one finger or
 * ScaleListener for several. Those listeners select screens, zoom, pan, flip pages or start the
 * animated switch between split and single layouts. Animations started on the renderer report back
 * through onModeChanged, which this object registers with setAnimationCallback(this), and which
 * finishes page flips and layout switches. Decoded frames go through uploadFrame, which adjusts
 * sizes, records them per screen and posts the texture upload with runOnRenderThread. After
 * release nulls renderer and surfaceView, methods that check isRendererReleased return early.
 */
package com.app.jagles.player;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.jagles.listener.OnModeChangeListener;
import com.app.jagles.util.BitmapLoader;
import com.app.jagles.video.GLVideoRender;
import com.app.jagles.view.JAGLSurfaceView;
import com.app.jagles.view.LoadingMaskCallback;
import com.dalvafen.bussiness.listener.ActionListener;
import com.dalvafen.bussiness.listener.RecordListener;
import com.dalvafen.bussiness.listener.StateListener;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.listener.PlayerEventListener;
import com.dalvafen.bussiness.player.listener.ZoomListener;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.log.LogUtil;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.TimerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * GLSurfaceView 的播放控制：渲染、分屏、翻页与手势缩放平移
 */
public class PlayerView implements PlayerController, View.OnTouchListener, OnModeChangeListener {

    /**
     * 各分屏模式下单页的画面数
     */
    private static final int[] SPLIT_PAGE_SIZES = {1, 4, 6, 8, 9, 13, 16};
    /**
     * 各分屏模式下翻页位移的计算系数
     */
    private static final int[] SPLIT_COLUMNS = new int[] {2, 2, 3, 4, 3, 4, 4};
    /**
     * 各分屏模式下每个画面所占区域（12x12网格：x, y, 宽, 高），用于点击命中判断
     */
    private static final int[][] ZONE_LAYOUT_1 = { {0, 0, 12, 12} };

    /**
     * Each entry is {x, y, width, height} on the 12x12 grid. Here there are four 6x6 quadrants in
     * row order, so the array index plus the page offset is the screen number returned by
     * selectScreenAtPoint.
     */
    private static final int[][] ZONE_LAYOUT_2 = { {0, 0, 6, 6}, {6, 0, 6, 6}, {0, 6, 6, 6}, {6, 6, 6, 6} };

    /**
     * One 8x8 cell at the top left plus five 4x4 cells down the right side and along the bottom,
     * giving six entries to match SPLIT_PAGE_SIZES[2].
     */
    private static final int[][] ZONE_LAYOUT_3 = { {0, 0, 8, 8}, {8, 0, 4, 4}, {8, 4, 4, 4},
            {0, 8, 4, 4}, {4, 8, 4, 4}, {8, 8, 4, 4} };

    /**
     * One 9x9 cell at the top left plus seven 3x3 cells along the right and bottom edges, giving
     * eight entries to match SPLIT_PAGE_SIZES[3].
     */
    private static final int[][] ZONE_LAYOUT_4 = { {0, 0, 9, 9}, {9, 0, 3, 3}, {9, 3, 3, 3},
            {9, 6, 3, 3}, {0, 9, 3, 3}, {3, 9, 3, 3}, {6, 9, 3, 3}, {9, 9, 3, 3} };

    /**
     * A 3x3 grid of 4x4 cells in row order, giving nine entries to match SPLIT_PAGE_SIZES[4].
     */
    private static final int[][] ZONE_LAYOUT_5 = { {0, 0, 4, 4}, {4, 0, 4, 4}, {8, 0, 4, 4},
            {0, 4, 4, 4}, {4, 4, 4, 4}, {8, 4, 4, 4},
            {0, 8, 4, 4}, {4, 8, 4, 4}, {8, 8, 4, 4} };

    /**
     * Twelve 3x3 cells ring a 6x6 cell at (3,3). In row order that centre cell is index 5, so a
     * tap in the middle of page p selects screen 5 + 13p.
     */
    private static final int[][] ZONE_LAYOUT_6 = { {0, 0, 3, 3}, {3, 0, 3, 3}, {6, 0, 3, 3}, {9, 0, 3, 3},
            {0, 3, 3, 3}, {3, 3, 6, 6}, {9, 3, 3, 3},
            {0, 6, 3, 3}, {9, 6, 3, 3},
            {0, 9, 3, 3}, {3, 9, 3, 3}, {6, 9, 3, 3}, {9, 9, 3, 3} };

    /**
     * A 4x4 grid of 3x3 cells in row order, giving sixteen entries to match SPLIT_PAGE_SIZES[6].
     */
    private static final int[][] ZONE_LAYOUT_7 = { {0, 0, 3, 3}, {3, 0, 3, 3}, {6, 0, 3, 3}, {9, 0, 3, 3},
            {0, 3, 3, 3}, {3, 3, 3, 3}, {6, 3, 3, 3}, {9, 3, 3, 3},
            {0, 6, 3, 3}, {3, 6, 3, 3}, {6, 6, 3, 3}, {9, 6, 3, 3},
            {0, 9, 3, 3}, {3, 9, 3, 3}, {6, 9, 3, 3}, {9, 9, 3, 3} };

    /**
     * Indexed by split mode in the same order as SPLIT_PAGE_SIZES and SPLIT_COLUMNS.
     * selectScreenAtPoint calls get(splitMode), so a mode outside 0..6 throws there.
     */
    private static final List<int[][]> zoneLayouts = new ArrayList<>(7);
    static {
        if (zoneLayouts.isEmpty()) {
            // The order of these adds defines the mapping: split mode k uses ZONE_LAYOUT_(k+1).
            zoneLayouts.add(ZONE_LAYOUT_1);
            zoneLayouts.add(ZONE_LAYOUT_2);
            zoneLayouts.add(ZONE_LAYOUT_3);
            zoneLayouts.add(ZONE_LAYOUT_4);
            zoneLayouts.add(ZONE_LAYOUT_5);
            zoneLayouts.add(ZONE_LAYOUT_6);
            zoneLayouts.add(ZONE_LAYOUT_7);
        }
    }

    /**
     * Receives every notification this class sends: selection, buffer, size, zoom and edge events.
     * Calls are skipped while it is null, so the player still renders without a listener.
     */
    private PlayerEventListener callback;

    /**
     * Set to null by release. Layout, OSD text, loading, and texture work are posted through its
     * runOnRenderThread or post methods.
     */
    private JAGLSurfaceView surfaceView;

    /**
     * Created in the constructor and set to null in release, which is why many paths compare it
     * with null or call isRendererReleased first.
     */
    public GLVideoRender renderer;

    /**
     * 画面数量
     */
    private int screenCount = 1;
    /**
     * 各路画面分辨率
     */
    private final Size[] screenSizes = new Size[36];
    /**
     * 各路画面准备完成标记
     */
    private final boolean[] screenReady = new boolean[36];
    /**
     * 该路画面已由native做过宽高比转换
     */
    private final boolean[] screenAspectLocked = new boolean[36];

    /**
     * 分屏模式已被切换，双击恢复时不再切回
     */
    private boolean pendingRefresh;
    /**
     * 是否允许滑动翻页
     */
    private boolean pageSwipeEnabled = true;

    /**
     * 是否允许双指缩放与双击
     */
    private boolean gestureEnabled = true;
    /**
     * 是否允许双击切换到单屏
     */
    private boolean tapZoomEnabled = true;
    /**
     * 当前画面播放的缩放系数
     */
    private float currentScale = 1;
    /**
     * 传给渲染器的交互模式标记
     */
    private boolean fishEyeMode = false;

    /**
     * 多画面时也允许双击放大
     */
    private boolean transformEnabled = false;

    /**
     * 双击进入单屏前的分屏模式
     */
    private int splitMode = 0;

    /**
     * 翻页动画的起止页
     */
    private int lastSplitPage = 0;
    /**
     * Destination page of the last smooth flip, stored with lastSplitPage by switchPage.
     * onModeChanged case 2 passes both back into a non-smooth switchPage to finish the flip.
     */
    private int lastScreen =  0;
    /**
     * 双击切换单屏后用于恢复的参数
     */
    private int savedPage = 0;
    /**
     * Filled together with savedPage and savedScreen by switchToScreen. savedPage holds the split
     * mode shown when the double tap happened, and savedSplitMode holds the mode to switch to,
     * with 0 meaning single screen. onModeChanged case 1 then calls changeSplitMode(savedPage,
     * page, savedScreen, ..., savedSplitMode), so the layout changes only after the zoom animation
     * ends.
     */
    private int savedSplitMode = 0;
    /**
     * The screen that was double-tapped. changeSplitMode uses it to pick the target page and
     * reports it as the selected screen.
     */
    private int savedScreen =0;
    /**
     * Refers to the same array that swingAnimation hands to startAnimation for the 360-degree
     * non-fisheye turn.
     */
    private float[] savedPosition;
    /**
     * Per-slot snapshots for the current page, filled by cachePositions from getObjectPosition
     * types 0 and 1. There are 16 rows, the largest page size. switchToScreen indexes them by slot
     * within the page. If the screenTargets row is all zero, it treats the slot as never cached
     * and aborts.
     */
    private final float[][] screenPositions = new float[16][3];
    private final float[][] screenTargets = new float[16][3];

    /**
     * Current swing value, changed by 1 per call in swingAnimation. It turns at ±36 for id 180 and
     * at ±45 for id 360 fisheye. The small non-zero start keeps the first step moving away from 0.
     */
    private float swingAngle = 0.001f;
    /**
     * When true the swing value increases on each step, and when false it decreases.
     */
    private boolean swingReverse = false;
    /**
     * 是否绘制OSD
     */
    private boolean interactive = true;
    /**
     * 最大缩放倍数
     */
    private int maxScale = 8;

    /**
     * Created lazily by applyFilters with new Handler(), which binds it to the Looper of the
     * thread making that first call. That call must therefore come from a looper thread such as
     * the main thread. release clears it and sets it to null.
     */
    private Handler delayedHandler;

    /**
     * Created in the constructor and fed by onTouch only when one pointer is down. gestureListener
     * is also kept separately because onTouch calls its onTouchUp directly after an ACTION_UP.
     */
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final GestureListener gestureListener;
    /**
     * Loading填充帧数
     */
    private int loadingFrames = 0;
    /**
     * 3.5屏的特殊情况处理
     */
    private boolean x35Display = false;
    /**
     * Stored by setAspectRatio. switchToScreen adds it to the target Y translation when x35Display
     * is set, so the zoomed screen lines up with the shifted texture.
     */
    private float verticalOffset = 0f;
    /**
     * 双指缩小时的最小缩放系数
     */
    private float defaultScale = 1f;
    /**
     * 当前缩放系数下单向最大平移距离
     */
    private float edgeThreshold = 0;
    /**
     * 连续平移时模拟触摸的起点
     */
    private int panX = 0, panY = 0;
    /**
     * 每次连续滑动时可移动窗口的步长
     */
    private int panStepX = 0, panStepY = 0;
    /**
     * 是否正在按方向连续平移
     */
    private boolean scrollActive = false;
    /**
     * Last direction other than 15 passed to setZoomStep. When the direction changes, queued
     * repeat messages are removed first, so only the new direction keeps stepping.
     */
    private int lastDirection = -1;
    /**
     * Horizontal distance each screen moves during a smooth page flip. computeStepScale fills it
     * once and later flips reuse it. Because it is static, every PlayerView instance shares it.
     * The onZoomIn callback installed by setZoomListener resets it to null so the next flip
     * recomputes it.
     */
    private static Float sharedScaleStep = null;

    /**
     * Margin added to the current position in each edge test. It comes from setZoomStep. With
     * scrollDelta 0.05 and edgeThreshold 0.25, an upward pan stops once yPos <= -0.2.
     */
    private float scrollDelta = 0;

    /**
     * Bound to the main Looper. Messages 0..3 each simulate one short drag of panStepX or panStepY
     * in one direction, then re-post the same message after 40 so panning continues until an edge
     * is reached. Message 15 drops every queued message.
     */
    private final Handler scrollHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            // The edge test below uses the position read here, before this step's drag is applied.
            float[] positions = renderer.getObjectPosition(0, true, 0);
            float xPos = positions[0], yPos = positions[1];
            switch (msg.what) {
                case 0:
                    // A down, move and up triple at (panX, panY) emulates a finger drag of
                    // panStepY along +y, going through the same renderer input path as real
                    // touches.
                    renderer.doTapOrMouseDown(panX, panY);
                    renderer.doTapOrMouseMove(panX, panY + panStepY, fishEyeMode, 0);
                    renderer.doTapOrMouseUp(panX, panY + panStepY, fishEyeMode);
                    // 检查上边缘
                    if (yPos - scrollDelta <= -edgeThreshold) {
                        LogUtil.d("scrollIntercept2", "到达上边缘");
                        notifyEdgeReached(0);
                    } else {
                        sendEmptyMessageDelayed(0, 40);
                    }
                    break;
                case 1:
                    renderer.doTapOrMouseDown(panX, panY);
                    renderer.doTapOrMouseMove(panX, panY - panStepY, fishEyeMode, 0);
                    renderer.doTapOrMouseUp(panX, panY - panStepY, fishEyeMode);
                    // 检查下边缘
                    if (yPos + scrollDelta >= edgeThreshold) {
                        LogUtil.d("scrollIntercept2", "到达下边缘");
                        notifyEdgeReached(1);
                    } else {
                        sendEmptyMessageDelayed(1, 40);
                    }
                    break;
                case 2:
                    renderer.doTapOrMouseDown(panX, panY);
                    renderer.doTapOrMouseMove(panX + panStepX, panY, fishEyeMode, 0);
                    renderer.doTapOrMouseUp(panX + panStepX, panY, fishEyeMode);
                    // 检查左边缘
                    if (xPos - scrollDelta <= -edgeThreshold) {
                        LogUtil.d("scrollIntercept2", "到达左边缘");
                        notifyEdgeReached(2);
                    } else {
                        sendEmptyMessageDelayed(2, 40);
                    }
                    break;
                case 3:
                    renderer.doTapOrMouseDown(panX, panY);
                    renderer.doTapOrMouseMove(panX - panStepX, panY, fishEyeMode, 0);
                    renderer.doTapOrMouseUp(panX - panStepX, panY, fishEyeMode);
                    // 检查右边缘
                    if (xPos + scrollDelta >= edgeThreshold) {
                        LogUtil.d("scrollIntercept2", "到达右边缘");
                        notifyEdgeReached(3);
                    } else {
                        sendEmptyMessageDelayed(3, 40);
                    }
                    break;
                case 15:
                    // Also cancels any repeat still queued, so a stop sent after 400 ms ends
                    // panning in every direction.
                    removeCallbacksAndMessages(null);
                    break;
            }
        }
    };

    /**
     * 自动巡航动画是否开启
     */
    private boolean animationOn = false;

    /**
     * Set by handleDoubleTapDisplay after a renderer double tap in a non-zero display mode. It is
     * cleared by onModeChanged case 3 or by the next confirmed single tap, and both then resync
     * the zoom. It is volatile because it is read and written from posted and callback paths.
     */
    private volatile boolean doubleTapped;
    /**
     * 双击切换单屏的动画正在播放
     */
    private boolean animationRunning;
    /**
     * 双指缩放转交给监听处理
     */
    private boolean gestureLocked;

    /**
     * Checked with animationRunning and pinchLocked at the top of onTouch. Any of them blocks
     * touches until 3000 ms after lastAnimTime, and then all three are cleared.
     */
    private boolean swipeLocked;
    /**
     * 多指触摸中，单指事件不再下发给渲染器
     */
    private boolean touchConsumed;
    /**
     * 当前画面处于放大状态
     */
    private boolean zoomedIn;

    /**
     * Also counted in getLockCount, and cleared with the other locks once the 3-second touch block
     * expires.
     */
    private boolean pinchLocked;
    /**
     * 多画面下预设缩放已回到原始大小
     */
    private boolean presetScaleActive;
    /**
     * 最近一次动画开始的时间
     */
    private long lastAnimTime;

    /**
     * Id of the cruise timer, with -1 meaning none has been started. enableHardwareDecode creates
     * it only while the value is -1. Touch down stops it, and touch up restarts it while the
     * cruise is on.
     */
    private int timerId = -1;

    /**
     * Zoom stops taken from elements 1 onward of setTransformMatrix. handleDoubleTapZoom searches
     * them in array order for the first value above currentScale, and zoomAtPoint uses element 0
     * for the first double tap.
     */
    private float[] presetScales;

    /**
     * Set by stopRecord. The next frame that uploadFrame posts to the render thread calls
     * CleanFishEyeParameterFlag once with that frame's mark_time and then clears this flag.
     */
    private boolean fishEyeDirty;

    /**
     * 各路是否开启声音
     */
    private final SparseBooleanArray audioChannels = new SparseBooleanArray();
    /**
     * 是否加载缩略图作为画面
     */
    private boolean thumbnailEnabled;


    /**
     * The renderer must exist before setRenderer and the listeners are attached. surfaceView is
     * also assigned before GestureListener is built, because that listener's touchSlop initializer
     * reads surfaceView's context. compatibilityMode is passed straight to GLVideoRender.
     */
    public PlayerView(@NonNull JAGLSurfaceView glView, boolean compatibilityMode) {
        renderer = new GLVideoRender(glView.getContext(), compatibilityMode);
        renderer.setAnimationCallback(this);
        surfaceView = glView;
        surfaceView.setRenderer(renderer);
        surfaceView.setOnTouchListener(this);
        surfaceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The layout listener stays attached after release, which sets renderer to null,
                // so late layout passes stop here.
                if (renderer == null) return;
                // Both calls receive the new view size in pixels. onTouch also pushes the size on
                // every event.
                renderer.changeSizeOnLayoutChanged(right - left, bottom - top);
                renderer.setWindowSize(right - left, bottom - top);
            }

        });
        gestureListener = new GestureListener();
        gestureDetector = new GestureDetector(glView.getContext(), gestureListener);
        scaleDetector = new ScaleGestureDetector(glView.getContext(), new ScaleListener());
        // Replaces the default maximum of 8 with the value configured in JAODMManager.
        // computeScale, zoomAtPoint and setZoomed cap zoom with it.
        maxScale = JAODMManager.mJAODMManager.getJaPreviewPlayback().getScaleMax();
    }

    /**
     * 指定页上实际存在的画面数
     */
    private static int screensOnPage(int splitMode, int page, int screenCount) {
        // Full pages hold SPLIT_PAGE_SIZES[splitMode] screens, and any later page holds the
        // remainder. Example: mode 1 (4 per page) with 10 screens gives fullPages 2 and remainder
        // 2. Pages 0 and 1 return 4, and page 2 returns 2. With exactly 8 screens, page 2 returns
        // 0.
        int fullPages = screenCount / SPLIT_PAGE_SIZES[splitMode];
        int remainder = screenCount % SPLIT_PAGE_SIZES[splitMode];
        if (page > fullPages - 1) {
            return remainder;
        }
        return SPLIT_PAGE_SIZES[splitMode];
    }

    private static boolean[] buildVisibleMask(int splitMode, int page, int screenCount) {
        // Marks [pageOffset, pageOffset + screensOnPage) in a fixed array of 36. Example: mode 1,
        // page 2 and 10 screens marks indexes 8 and 9. A range that runs past 36 makes Arrays.fill
        // throw.
        boolean[] visible = new boolean[36];
        int start = pageOffset(splitMode, page);
        Arrays.fill(visible, start, screensOnPage(splitMode, page, screenCount) + start, true);
        return visible;
    }

    /**
     * Reports a page change as whole-page buffer churn. Every screen on the new page is listed as
     * created and every screen on the old page as discarded, with no reuse list. Example: mode 1,
     * 10 screens, page 0 to page 1 gives created {4,5,6,7} and discarded {0,1,2,3}. In single mode
     * each list holds just the page number, which equals the screen index.
     */
    private void notifyPageChanged(int oldPage, int newPage, int pageCount, int splitMode, int selectedScreen) {
        int newCount = screensOnPage(splitMode, newPage, screenCount);
        int[] created = new int[newCount];
        int oldCount = screensOnPage(splitMode, oldPage, screenCount);
        int[] discarded = new int[oldCount];
        int newStart = pageOffset(splitMode, newPage);
        int oldStart = pageOffset(splitMode, oldPage);
        int max = Math.max(newCount, oldCount);
        int viewMode = 0;
        for (int i = 0; i < max; i++) {
            if (i < newCount) {
                created[i] = newStart + i;
            }
            if (i < oldCount) {
                discarded[i] = oldStart + i;
            }
        }
        // viewMode stays 0 for single-screen flips and becomes 3 for flips inside a split layout,
        // matching the 3 used by changeSplitMode between two split layouts.
        if (splitMode != 0) {
            viewMode = 3;
        }
        // The loading mask is told the new page before listeners hear about it, so overlays drawn
        // for the new page line up.
        if (surfaceView.getILoadingMask() != null) {
            surfaceView.getILoadingMask().setPage(newPage);
        }
        if (callback != null) {
            callback.onBufferInfo(viewMode, null, created, discarded);
            callback.onVideoSize(pageCount, newPage, splitMode, selectedScreen);
        }
    }

    /**
     * A smooth flip only starts slide animations. The last screen's animation reports id 2 to
     * onModeChanged, which calls back here non-smoothly to select the screen and send
     * notifications. A non-smooth call does that selection and notification immediately.
     */
    private void switchPage(int oldPage, int newPage, int pageCount, boolean reverse, boolean... smooth) {
        int splitMode = renderer.getWindowSplitMode();
        // smooth is optional. If it is absent or false, the page switches at once with no
        // animation.
        if (smooth.length > 0 && smooth[0]) {
            lastSplitPage = oldPage;
            lastScreen = newPage;

            lastAnimTime = System.currentTimeMillis();
            // Walks the old page's screens from last to first, paired with the same slots on the
            // new page. Example: mode 1, page 0 to page 1 pairs 3 with 7, 2 with 6, and so on down
            // to 0 with 4.
            int srcItem = (SPLIT_PAGE_SIZES[splitMode] * (oldPage + 1)) - 1;
            int dstItem = (SPLIT_PAGE_SIZES[splitMode] * (newPage + 1)) -1;
            while (srcItem >= SPLIT_PAGE_SIZES[splitMode] * oldPage) {
                float[] srcPosition = renderer.getObjectPosition(0, false, srcItem);
                computeStepScale(srcPosition[0], splitMode);
                // reverse is true for a rightward swipe. The old screen then slides toward +x
                // while the new one starts on the −x side, and a leftward swipe mirrors this.
                float srcX = reverse ? srcPosition[0] + sharedScaleStep : srcPosition[0] - sharedScaleStep;
                renderer.position(srcX, srcPosition[1], srcPosition[2],
                        60, 3000, false, false, srcItem, true, srcItem == (SPLIT_PAGE_SIZES[splitMode] * (oldPage + 1)) - 1 ? 2 : -1);
                // The new page's screen is made visible, moved off to the side by the same step,
                // then animated into the old screen's place.
                float[] dstPosition = new float[] {reverse ? srcPosition[0] - sharedScaleStep : srcPosition[0] + sharedScaleStep, srcPosition[1], srcPosition[2]};
                renderer.setObjectVisibility(true, dstItem);
                renderer.transformObject(dstPosition, 0, false, dstItem);
                renderer.position(srcPosition[0], srcPosition[1], srcPosition[2],
                        60, 3000, false, false, dstItem, true, -1);
                srcItem--;
                dstItem--;
            }
        } else {
            // In single mode the page number equals the screen index. In split modes it is the
            // first screen of that page. A page with no real screen is ignored.
            int dstIndex = splitMode == 0 ? newPage : pageOffset(splitMode, newPage);
            if (dstIndex < screenCount) {
                int currentSelectedScreen = renderer.getSelectScreenIndex();
                renderer.setPage(newPage);
                // The renderer selection and onConnectState(true, old, new) change only when the
                // first screen of the new page differs from the current selection.
                if (dstIndex != currentSelectedScreen) {
                    renderer.selectScreen(dstIndex);
                    if (callback != null) {
                        callback.onConnectState(true, currentSelectedScreen, dstIndex); // 选中状态变更
                    }
                }
                notifyPageChanged(oldPage, newPage, pageCount, splitMode, dstIndex);
            }
        }
    }

    /**
     * 切换分屏模式
     */
    private boolean changeSplitMode(int fromSplitMode, int lastPage, int lastSelectedScreen, int screenCount, int toSplitMode
            , boolean swapLayout){
        // Returns false and does nothing when the mode is unchanged. Otherwise targetPage is the
        // page holding the previously selected screen. Example: switching to mode 2 (6 per page)
        // with screen 8 selected gives page 1. Switching to single mode gives page 8.
        if (fromSplitMode != toSplitMode) {
            int targetPage = toSplitMode == 0 ? lastSelectedScreen : lastSelectedScreen / SPLIT_PAGE_SIZES[toSplitMode];
            // The split mode must be set before setPage and getPageCount, so that the page is
            // indexed and counted in the new layout.
            renderer.setWindowSplitMode(toSplitMode);

            if (surfaceView.getILoadingMask() != null) {
                surfaceView.getILoadingMask().onSplitModeChanged(toSplitMode, lastSelectedScreen);
            }

            renderer.setPage(targetPage);
            int newPageCount = renderer.getPageCount();
            int viewMode;
            // Leaving single mode turns keep-aspect off for all screens. Entering it turns
            // keep-aspect on unless the device is in landscape with landscape full screen enabled.
            // swapLayout is true only from onModeChanged, which has already applied keep-aspect
            // before posting this change.
            if (fromSplitMode ==  0) {
                viewMode = 1; // 1 自单屏到多屏，2 自多屏到单屏
                applyKeepAspect(false, 0);
            } else if (toSplitMode == 0){
                viewMode = 2;
                if (!swapLayout) applyKeepAspect(!isLandscape() || !HabitCache.isLandscapeFullScreen(), 0);
            } else {
                viewMode = 3;
            }
            List<Integer> reuseIdxs = new ArrayList<>();
            List<Integer> newIdxs = new ArrayList<>();
            List<Integer> deleteIdxs = new ArrayList<>();
            // Screens visible before and after are reused, those visible only before are
            // discarded, and those visible only after are created. Example: 4-split page 0
            // (screens 0..3) to single screen 2 gives reuse {2}, discard {0,1,3} and an empty
            // create list, sent as null.
            boolean[] lastVisible = buildVisibleMask(fromSplitMode, lastPage, screenCount);
            boolean[] newVisible = buildVisibleMask(toSplitMode, renderer.getPage(), screenCount);
            for (int i = 0; i < lastVisible.length; i++) {
                if (lastVisible[i]) {
                    if (newVisible[i]) {
                        reuseIdxs.add(i);
                    } else {
                        deleteIdxs.add(i);
                    }
                } else if (newVisible[i]) { // 仅在新页面出现
                    newIdxs.add(i);
                }
            }
            // toIntArray turns empty lists into null, so listeners receive null instead of
            // zero-length arrays.
            int[] reuse = toIntArray(reuseIdxs);
            int[] create = toIntArray(newIdxs);
            int[] discard = toIntArray(deleteIdxs);
            if (surfaceView.getILoadingMask() != null) {
                surfaceView.getILoadingMask().setPage(targetPage);
            }
            if (callback != null) {
                callback.onBufferInfo(viewMode, reuse, create, discard); // 缓存状态变更
                callback.onVideoSize(newPageCount, targetPage, toSplitMode, lastSelectedScreen);
            }
            return true;
        } else {
            return false;
        }
    }

    private int selectScreenAt(int splitMode, int page, int currentScreen, float localX, float localY) {
        // hitTestScreen also selects the hit screen in the renderer. A miss or a tap on the
        // already selected screen returns currentScreen with no callback. A different hit reports
        // onConnectState(true, old, new).
        int screenIndex = hitTestScreen(splitMode, page, localX, localY);
        if (screenIndex >= 0 && screenIndex != currentScreen) {
            if (callback != null) {
                callback.onConnectState(true, currentScreen, screenIndex);
            }
            return screenIndex;
        }
        return currentScreen;
    }

    /**
     * 按缩放系数更新边缘阈值与连续平移的步长
     */
    private void updateEdgeLimits(float scale) {
        // edgeThreshold = (scale − 1) / (2·scale), so scale 1 gives 0, scale 2 gives 0.25 and
        // scale 8 gives 0.4375. Simulated drags start at that fraction of the view and move a
        // twentieth of it per step, rounded up. Example: a 1080-wide view at scale 2 gives panX
        // 270 and panStepX ceil(13.5) = 14. The view size is read here, so values are zero before
        // the first layout.
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();
        edgeThreshold = (scale - 1.0f) / (scale * 2.0f);
        panX = (int) (width * edgeThreshold);
        panY = (int) (height * edgeThreshold);
        panStepX = (int) Math.ceil((edgeThreshold / 20) * width);
        panStepY = (int) Math.ceil((edgeThreshold / 20) * height);
    }

    private boolean isLandscape() {
        // Any exception, including a null surfaceView after release, is caught and treated as
        // portrait.
        try {
            Configuration config = surfaceView.getContext().getResources().getConfiguration();
            return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception ignored) {
        }
        return false;
    }

    private long nativeKeepAspect(long frame, int fishSubType, int frameSize, int width, int height) {
        // Hands the frame handle to the renderer's native keep-aspect conversion with its
        // mParametricManager. uploadFrame uses the returned long as the frame to upload.
        return renderer.nativeKeepAspectData(renderer.mParametricManager, frame, fishSubType, frameSize, width, height);
    }

    private long nativeV2h(long frame, int fishSubType, int frameSize, int width, int height) {
        // Same pattern as nativeKeepAspect, for uploadFrame's frameType 3 conversion.
        return renderer.nativeV2hData(renderer.mParametricManager, frame, fishSubType, frameSize, width, height);
    }

    private static int[] toIntArray(List<Integer> indices) {
        // Returns null for an empty list instead of an empty array. The callbacks in
        // changeSplitMode rely on that convention.
        if (!indices.isEmpty()) {
            int[] array = new int[indices.size()];
            for (int j = 0; j < indices.size(); j++) {
                array[j] = indices.get(j);
            }
            return array;
        }
        return null;
    }

    /**
     * 分屏模式下某页第一个画面的序号
     */
    private static int pageOffset(int splitMode, int page) {
        // Example: mode 3 (8 per page), page 2 starts at screen 16.
        return SPLIT_PAGE_SIZES[splitMode] * page;
    }

    private long nativeOffset(long frame, int frameSize) {
        // Used by uploadFrame for frameType 2 to shift the frame handle by the halved size.
        return renderer.nativeOffsetData(frame, frameSize);
    }

    /**
     * 边缘状态改变通知
     */
    private void notifyEdgeReached(int edge) {
        // Edge events are sent only while scrollActive is set, so repeat messages still running
        // after setZoomStep(15) stay silent.
        if (callback != null && scrollActive) {
            callback.onStatusChanged(edge); // 到达边缘时回调
        }
    }

    private void cachePositions(int splitIndex) {
        // Copies, for each slot of the current page in the given mode, the object's type 0 and
        // type 1 values. These are the targets switchToScreen animates back to. Runs after a real
        // split-mode change and on the renderer's onZoomIn callback.
        int page = renderer.getPage();
        for (int i = 0; i < SPLIT_PAGE_SIZES[splitIndex]; i++) {
            int index = page * SPLIT_PAGE_SIZES[splitIndex] + i;
            screenPositions[i] = renderer.getObjectPosition(0, false, index);
            screenTargets[i] = renderer.getObjectPosition(1, false, index);
        }
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void stopPlayback() {
        // interactive gates drawOsd and drawOsdText, so OSD drawing is allowed again after this
        // call.
        interactive = true;
    }

    @Override
    public void startPlayback() {
        // Turns interactive off, so drawOsd and drawOsdText do nothing until stopPlayback or
        // setDeviceMode(1) sets it again.
        interactive = false;
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        // Forwards the flag to renderer.stopRecord.
        renderer.stopRecord(keepScreenOn);
    }

    @Override
    public void setFullScreen(boolean locked) {
        // While set, a pinch in single display mode is handed to the listener through
        // onZoomChanged instead of zooming the renderer. The minimum-scale clamp in onScale is
        // also skipped.
        gestureLocked = locked;
    }

    @Override
    public void setRenderSize(int width, int height) {
        if (surfaceView != null) {
            // The call runs later on the render-thread queue, so the renderer is checked for null
            // again inside, since release may have run in between.
            surfaceView.runOnRenderThread(new Runnable() {
                @Override
                public void run() {
                    if (renderer != null) {
                        renderer.setBorderColor(width, height);
                    }
                }
            });
        }
    }

    @Override
    public void setProgress(int progress) {
        // progress is the target split mode, and a negative current mode counts as 0. A call that
        // lands during the double-tap animation sets pendingRefresh, so onModeChanged does not
        // later overwrite this mode with the saved one.
        int splitModeIndex = renderer.getWindowSplitMode();
        if (splitModeIndex < 0) splitModeIndex = 0;
        if (animationRunning) pendingRefresh = true;
        if (changeSplitMode(splitModeIndex, renderer.getPage(),
                renderer.getSelectScreenIndex(), renderer.getScreenCount(), progress, false)) {
            // Positions are cached only when the mode really changed. They become the targets
            // switchToScreen animates to on the next double tap.
            cachePositions(progress); // 保存当前位置
        }
    }

    @Override
    public int getProgress() {
        return renderer.getWindowSplitMode();
    }

    @Override
    public void setChannel(int channel) {
        if (surfaceView != null) {
            surfaceView.runOnRenderThread(new Runnable() {
                @Override
                public void run() {
                    // Same deferral and null check as setRenderSize, forwarding the
                    // single-argument form of setBorderColor.
                    if (renderer != null) {
                        renderer.setBorderColor(channel);
                    }
                }
            });
        }
    }

    /**
     * 该路画面是否正在显示loading
     */
    @Override
    public boolean isChannelOpen(int channel) {
        // The loading mask takes priority when present, and the renderer's own loading state is
        // used otherwise. After release surfaceView is null and the result is false.
        if (surfaceView != null) {
            LoadingMaskCallback loadingMask = surfaceView.getILoadingMask();
            if (loadingMask != null) {
                return loadingMask.isLoadingShow(channel);
            } else if(renderer != null) {
                return renderer.isLoadingShow(channel);
            }
        }
        return false;
    }

    // 显示loading
    @Override
    public void setScaleMode(int scaleMode) {
        // Resetting loadingFrames here means uploadFrame keeps the mask up for about sixteen more
        // frames before dismissing it. The counter is one shared field for all channels.
        if (surfaceView != null) {
            LoadingMaskCallback loadingMask = surfaceView.getILoadingMask();
            if (loadingMask != null) {
                // 开启时重置loading帧数
                loadingFrames = 0;
                loadingMask.showLoading(scaleMode);
            } else {
                surfaceView.runOnRenderThread(new Runnable() {

                    @Override
                    public void run() {
                        renderer.showLoading(scaleMode);
                    }
                });
            }
        }
    }

    @Override
    public void setRotation(int rotation) {
        if (surfaceView != null) {
            LoadingMaskCallback loadingMask = surfaceView.getILoadingMask();
            if (loadingMask != null) {
                loadingMask.dismissLoading(rotation);
            } else {
                surfaceView.runOnRenderThread(new Runnable() {

                    @Override
                    public void run() {
                        if (renderer != null) {
                            renderer.dismissLoading(rotation);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setZoomLevel(float zoomLevel) {
        // Forwards the value to setODMForceTextureRatio.
        renderer.setODMForceTextureRatio(zoomLevel);
    }

    @Override
    public void setPlayerListener(PlayerEventListener listener) {
        callback = listener;
    }

    @Override
    public void drawFrame(int frameIndex, int frameType, float p3, float p4, float p5, float p6, float p7, float p8, int param9, byte[] coordinates, int stitchMode, boolean forOverview) {
        // Passes every fisheye parameter straight to the renderer without checks.
        renderer.SetFishEyeParameters(frameIndex, frameType, p3, p4, p5, p6, p7, p8, param9, coordinates, stitchMode, forOverview);
    }

    /**
     * 清除纹理
     */
    @Override
    public void resetView() {
        // Called by replay before every screen is put back into loading.
        renderer.cleanTexture();
    }

    @Override
    public void setDebug(boolean debug) {
        // A real change stops any running cruise and restarts its timer, so the next tick starts
        // the cruise for the new mode. Screen 0's position is then reset through
        // setSoundEnabled(false, 0).
        if (fishEyeMode != debug) {
            if (animationOn) {
                renderer.stopAnimation();
                TimerManager.getInstance().restartTimer(timerId);
            }
            fishEyeMode = debug;
            setSoundEnabled(false, 0);
        }
    }

    @Override
    public void setGestureEnabled(boolean enable) {
        gestureEnabled = enable;
    }

    /**
     * 设置画面数量
     *
     * @param fusion
     */
    @Override
    public void setQuality(int fusion) {
        // Ignored after release. Per-screen arrays here hold 36 entries, so frame and size indexes
        // above 35 throw.
        if (isRendererReleased()) return;
        screenCount = fusion;
        renderer.setScreenCount(fusion);
    }

    /**
     * @param enabled 录像时是否录制音频
     */
    @Override
    public void setTouchEnabled(boolean enabled) {
        // Forwards the flag to renderer.recordWithAudio.
        renderer.recordWithAudio(enabled);
    }

    @Override
    public int getPlaybackState() {
        // Returns -1 after release, otherwise the renderer's display mode.
        return isRendererReleased() ? -1 : renderer.getDisplayMode();
    }

    public boolean isRendererReleased() {
        return renderer == null || surfaceView == null;
    }

    /**
     * Call once. The timer is removed and the native renderer destroyed before the references are
     * cleared, and later calls that check isRendererReleased then return early.
     */
    public void release() {
        TimerManager.getInstance().removeTimer(timerId);
        // Queued simulated drags would call into the renderer, so they are dropped before it is
        // destroyed and set to null.
        scrollHandler.removeCallbacksAndMessages(null);
        renderer.destroy();
        renderer.DirectDestroy();
        renderer = null;
        surfaceView = null;
        if (delayedHandler != null) {
            delayedHandler.removeCallbacksAndMessages(null);
            delayedHandler = null;
        }
    }

    /**
     * The conn value goes into the static GLVideoRender.conn, so it is shared by every renderer
     * instance and not only this one.
     */
    public void setRenderListener(ActionListener listener, long conn) {
        if (renderer != null) {
            renderer.setRenderListener(listener);
            GLVideoRender.conn = conn;
        }
    }

    /**
     * 开关自动巡航动画，开启时由定时器周期性重新启动动画
     */
    @Override
    public boolean enableHardwareDecode(boolean enable) {
        // Turning the cruise on creates the periodic timer only if none exists. Each tick stops
        // the current animation and starts a fresh one. The return value is startModeAnimation's
        // result, which is false in display modes 3 and 11, where the cruise turns itself off.
        // Turning off stops the timer but keeps its id, so a later enable does not start a new
        // timer.
        animationOn = enable;
        if (enable) {
            if (timerId == -1) {
                timerId = TimerManager.getInstance().startTimer(5000, new TimerManager.TimerListener() {

                    @Override
                    public void onTimer(int id) {
                        renderer.stopAnimation();
                        startModeAnimation();
                    }

                });
            }
            return startModeAnimation();
        } else {
            TimerManager.getInstance().stopTimer(timerId);
            renderer.stopAnimation();
        }
        return true;
    }

    public boolean isInteractive() {
        return interactive;
    }


    @Override
    public void onModeChanged(int mode) {
        switch (mode) {
            case 1:
                // Keep-aspect is applied before the deferred layout change, and only when the
                // target is single screen and setProgress has not already changed the mode.
                // Landscape full screen disables it.
                if (renderer != null && !pendingRefresh && savedSplitMode == 0) {
                    applyKeepAspect(isLandscape() && HabitCache.isLandscapeFullScreen() ? false : true, 0);
                }
                surfaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (renderer == null) return;
                        // pendingRefresh means setProgress already chose a new mode during the
                        // animation, so the saved mode is not restored.
                        if (pendingRefresh) {
                            pendingRefresh = false;
                        } else {
                            changeSplitMode(savedPage, renderer.getPage(), savedScreen, screenCount,
                                    savedSplitMode, true);
                        }

                        // Clearing animationRunning ends the touch block that switchToScreen
                        // started.
                        renderer.resetPosition(false, 0); animationRunning = false;
                    }
                });
                break;
            case 2:
                surfaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (renderer == null) return;
                        // Finishes the smooth flip started in switchPage: selects the new page's
                        // first screen and sends the page notifications.
                        switchPage(lastSplitPage, lastScreen, renderer.getPageCount(), false, false);
                        renderer.resetPosition(false, 0);
                    }
                });
                break;
            case 3:
                // Clearing the flag before the posted sync lets the next single tap skip its own
                // sync.
                doubleTapped = false;
                surfaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        syncZoomFromRenderer();
                    }
                });
                break;
            case 180:
            case 360:
                // Each swing step's completion arrives here with the same id and starts the next
                // step, so the swing keeps going while the cruise stays on.
                if (animationOn) {
                    swingAnimation(mode);
                }
                break;
            case 366:
            case 367:
            case 368:
                // The scale animations from zoomToScale, zoomAtPoint, handleDoubleTapZoom and
                // stepZoom end here and release the touch block.
                animationRunning = false;
                break;
            default:
                break;
        }
    }

    /**
     * 按方向持续平移放大后的画面，到达边缘时停止
     */
    @Override
    public boolean setZoomStep(int direction, float delta) {
        // Directions 0..3 are up, down, left and right, and 15 stops. The call returns true only
        // when panning starts. It returns false at an edge, for 15, or for any other value.
        // Example: at scale 2 (edge 0.25) with delta 0.05, a left request with xPos −0.22 is
        // refused, because −0.27 ≤ −0.25.
        scrollDelta = delta;
        if (direction != 15) {
            if (lastDirection != direction) {
                scrollHandler.removeCallbacksAndMessages(null);
            }
            lastDirection = direction;
        }
        // The edge check uses screen 0's position, read the same way the repeat handler reads it.
        float[] positions = renderer.getObjectPosition(0, true, 0);
        float xPos = positions[0], yPos = positions[1];
        switch (direction) {
            // 上
            case 0:
                if (yPos - scrollDelta <= -edgeThreshold) {
                    LogUtil.d("scrollIntercept", "到达上边缘");
                    return false;
                }
                // scrollActive lets notifyEdgeReached report the edge later and counts toward
                // getLockCount.
                scrollActive = true;
                scrollHandler.sendEmptyMessage(direction);
                return true;
            case 1:
                if (yPos + scrollDelta >= edgeThreshold) {
                    LogUtil.d("scrollIntercept", "到达下边缘");
                    return false;
                }
                scrollActive = true;
                scrollHandler.sendEmptyMessage(direction);
                return true;
            case 2:
                if (xPos - scrollDelta <= -edgeThreshold) {
                    LogUtil.d("scrollIntercept", "到达左边缘");
                    return false;
                }
                scrollActive = true;
                scrollHandler.sendEmptyMessage(direction);
                return true;
            case 3:
                if (xPos + scrollDelta >= edgeThreshold) {
                    LogUtil.d("scrollIntercept", "到达右边缘");
                    return false;
                }
                scrollActive = true;
                scrollHandler.sendEmptyMessage(direction);
                return true;
            case 15:
                scrollActive = false;
                // scrollActive is cleared at once so no more edge events are sent. The queue is
                // cleared 400 later, when message 15 arrives.
                scrollHandler.sendEmptyMessageDelayed(direction, 400);
                break;
        }
        return false;
    }

    /**
     * 按住时每120ms缩放一次，screenId 小于0时停止
     *
     * @param screenId
     * @param scale
     */
    @Override
    public void applyFilters(int screenId, float... scale) {
        // Works only in display mode 0 with one screen shown. screenId is passed to stepZoom as
        // its mode: 0 zooms out and positive values zoom in. A negative value cancels repeating.
        // The first step runs at once, and if it is refused at a limit nothing repeats. Otherwise
        // a step runs every 120 until a limit is reached or a negative id arrives.
        if (renderer.getDisplayMode() != 0 || renderer.getWindowSplitMode() != 0) { return; }

        if (screenId >= 0) {
            float dx = 0f;
            if (scale.length > 0) dx = scale[0];
            if (!stepZoom(screenId, dx)) return;
            if (delayedHandler == null) {
                delayedHandler = new Handler();
            }
            final float step = dx;
            delayedHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (stepZoom(screenId, step)) {
                        delayedHandler.postDelayed(this, 120);
                    }
                }
            }, 120);
        } else if(delayedHandler != null) {
            delayedHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 单步缩放当前选中的画面
     *
     * @param mode
     * @param scale
     * @return
     */
    private boolean stepZoom(int mode, float scale) {
        // Steps larger than 0.5 animate with 40 and smaller ones with 10, with id 368. zoomedIn
        // becomes true on any zoom-in and false only when the scale returns to exactly 1. The
        // listener and the edge limits then follow the new scale.
        float[] scales = computeScale(mode, scale);
        if (scales == null) return false;
        renderer.scale(scales, Math.abs(scale) > 0.5f ? 40 : 10, 1000, false, true
                , renderer.getSelectScreenIndex(), false, 368);
        if (mode > 0) {
            zoomedIn = true;
        } else if (Float.compare(1, scales[0]) == 0) {
            zoomedIn = false;
        }
        if (callback != null) {
            callback.onRotate(scales[0], scales[1], scales[2]);
        }
        setCurrentScale(scales[0]);
        return true;
    }

    /**
     * 计算单步缩放后的系数，已到上下限时返回null
     *
     * @param mode
     * @param scale
     * @return
     */
    private float[] computeScale(int mode, float scale) {
        // Returns null when already at the limit in the requested direction, so repeating stops.
        // Example with maxScale 8: 7.8 plus 0.5 gives 8.3, clamped to 8, and the next call returns
        // null. Zooming out from 1.2 by 0.5 gives 0.7, clamped to 1. Only indexes 0 and 1 change,
        // and index 2 keeps the renderer's value.
        int currentSelectedScreen = renderer.getSelectScreenIndex();
        float[] scales = renderer.getObjectScale(true, currentSelectedScreen);
        if (mode == 0) { // 缩小
            scale = -scale;
        }
        float maxScaleF = maxScale * 1.0f;
        if ((Float.compare(1, scales[0]) == 0 && scale < 0)
                || (Float.compare(maxScaleF, scales[0]) == 0 && scale > 0)) {
            return null;
        }
        scales[0] = scales[0] + scale;
        scales[1] = scales[1] + scale;
        if (scales[0] < 1) {
            scales[0] = 1;
            scales[1] = 1;
        } else if (scales[0] > maxScaleF) {
            scales[0] = maxScaleF;
            scales[1] = maxScaleF;
        }
        return scales;
    }

    /**
     * 翻页动画中每个画面的水平位移，只计算一次
     */
    private void computeStepScale(float positionX, int splitMode) {
        // The value is cached in the static field, so later flips reuse the first value until
        // onZoomIn resets it. In split modes it is derived from the first screen handled, the old
        // page's last one. Example: mode 1 with 2 columns and x 0.5 gives 0.5 / 1 × 2 × 2 = 2.
        // SPLIT_COLUMNS values used here are at least 2, so the divisor is never 0.
        if (sharedScaleStep != null) {
            return;
        }
        if (splitMode == 0) {
            sharedScaleStep = 2.16f;
            if (isLandscape()) {
                sharedScaleStep = sharedScaleStep * 16.0f / 9.0f;
            }
        } else {
            sharedScaleStep = positionX / (SPLIT_COLUMNS[splitMode] - 1) * SPLIT_COLUMNS[splitMode] * 2.0f;
        }
    }

    /**
     *同步renderer与界面一致
     */
    private void syncZoomFromRenderer() {
        // Only display mode 1 is synced. The effective zoom is (position z + 1) × scale, so z 0.5
        // with scale 2 gives 3. The listener and currentScale are updated only when this differs
        // from currentScale.
        int mode = renderer.getDisplayMode();
        if (mode != 0 && mode == 1) {
            float[] position = renderer.getObjectPosition(0, false, 0);
            float[] scales = renderer.getObjectScale(false, 0);
            float zoomedScale = (position[2] + 1) * scales[0];
            if (Float.compare(currentScale, zoomedScale) != 0) {
                if (callback != null) {
                    callback.onRotate(zoomedScale, zoomedScale, zoomedScale);
                    setCurrentScale(zoomedScale);
                }
            }
        }
    }

    /**
     * 计算点击位置落在哪个画面上，未命中返回-1
     *
     * @param splitMode
     * @param page
     * @param viewX
     * @param viewY
     * @return
     */
    private int selectScreenAtPoint(int splitMode, int page, float viewX, float viewY) {
        // Cells are view size / 12 with integer division, and the bounds tests are strict, so a
        // tap exactly on a cell edge misses and returns -1. Example: a 1080×1920 view in mode 1
        // has 90×160 cells. Tap (700, 500) falls in zone {6,0,6,6}, index 1, which is screen 5 on
        // page 1.
        int cellW = surfaceView.getWidth() / 12;
        int cellH = surfaceView.getHeight() / 12;
        float adjustedY = viewY;
        // On the 3.5 display split layouts fill a centred band 9/16 of the width tall. Example:
        // 1080×1920 gives a 607-pixel band, top margin 656 and cell height 50.
        if (x35Display && splitMode != 0) {
            int zoneH9v16 = surfaceView.getWidth() * 9 / 16;
            int topMargin = (surfaceView.getHeight() - zoneH9v16) / 2;
            cellH = zoneH9v16 / 12;
            adjustedY = viewY - topMargin;
        }
        int[][] layoutZones = zoneLayouts.get(splitMode);
        for (int idx = 0; idx < layoutZones.length; idx++) {
            int[] zone = layoutZones[idx];
            int rightEdge = (zone[0] * cellW) + (zone[2] * cellW);
            int bottomEdge = (zone[1] * cellH) + (zone[3] * cellH);
            if (viewX < rightEdge && adjustedY < bottomEdge
                    && viewX > zone[0] * cellW && adjustedY > zone[1] * cellH) {
                return idx + page * SPLIT_PAGE_SIZES[splitMode];
            }
        }
        return -1;
    }

    private int hitTestScreen(int splitMode, int page, float viewX, float viewY) {
        // Indexes past screenCount, such as empty cells on a partial last page, count as misses. A
        // hit is also selected in the renderer.
        int hitIndex = selectScreenAtPoint(splitMode, page, viewX, viewY);
        if (hitIndex >= 0 && hitIndex < screenCount) {
            renderer.selectScreen(hitIndex);
            return hitIndex;
        }
        return -1;
    }

    private void setCurrentScale(float scale) {
        // Edge limits are recomputed from the new scale before it is stored, so pan and edge
        // checks always match currentScale.
        updateEdgeLimits(scale);
        currentScale = scale;
    }

    /**
     * 按显示模式启动自动巡航动画
     *
     * @return
     */
    private boolean startModeAnimation() {
        // Starts the cruise for the current display mode. Modes 1 and 2 use one object, mode 4
        // uses two and mode 5 uses four. Modes 3 and 11 have no cruise: they turn it off, post
        // onPlayStart2 and return false. Any other mode does nothing and returns true.
        switch (renderer.getDisplayMode()) {
            case 1:
                float[] position = renderer.getObjectPosition(0, false, 0);
                float[] angles = renderer.getObjectPosition(2, false, 0);
                if (fishEyeMode) {
                    // In fisheye mode z is moved to 1.75, and otherwise to 3. Both use a long
                    // animation whose completion id starts the swing through onModeChanged.
                    if (position[2] != 1.75f) {
                        position[2] = 1.75f;
                        renderer.startAnimation(position, 100, 80000, false, 0, false, 0, false
                                , 180);
                    }
                    // A non-zero current swing value is kept, so the swing continues from the
                    // present angle instead of the field's last value.
                    if (angles[1] != 0) {
                        swingAngle = angles[1];
                    }
                    // Non-zero tilt and roll are animated back to 0 first, and that animation's
                    // completion starts the swing. Otherwise the swing starts immediately.
                    if (angles[0] != 0 || angles[2] != 0) {
                        angles[0] = 0f;
                        angles[2] = 0f;
                        renderer.startAnimation(angles, 100, 80000, false, 2, false, 0, false
                                , 180);
                    } else {
                        swingAnimation(180);
                    }
                } else {
                    if (position[2] != 3) {
                        position[2] = 3;
                        renderer.startAnimation(position, 100, 80000, false, 0, false, 0, false
                                , 360);
                    }
                    // Pitch 45 is set and roll advanced by 90. Both branches start an animation
                    // with id 360, so the turn continues through onModeChanged.
                    if (angles[0] != 45 || angles[1] != 0) {
                        angles[0] = 45;
                        angles[1] = 0f;
                        angles[2] += 90;
                        renderer.startAnimation(angles, 100, 80000, false, 2, false
                                , 0, false, 360);
                    } else {
                        renderer.startAnimation(angles, 100, 80000, false, 2, false
                                , 0, false, 360);
                    }
                }
                break;
            case 2:
                // A small constant x translation animated with looping flags, with completion id
                // 2.
                float[] translate = new float[]  { 0.003f, 0, 0};
                renderer.startAnimation(translate, 10, 1000, true, 0, true, 0, false
                        , 2);
                break;
            case 4:
                for (int i = 0; i < 2; i++) {
                    float[] shake = new float[]  { -0.003f, 0, 0};
                    renderer.startAnimation(shake, 10, 10, true, 0, true, i, false
                            , 4);
                }
                break;
            case 5:
                for (int i = 0; i < 4; i++) {
                    float[] shake = new float[]  { 0, 0, 0.05f};
                    renderer.startAnimation(shake, 1, 10, true, 2, false, i, false
                            , 5);
                }
                break;
            case 3:
            case 11:
                animationOn = false;
                if (callback != null) {
                    surfaceView.post(new Runnable() {

                        @Override
                        public void run() {
                            callback.onPlayStart2();
                        }

                    });
                }
                return false;
            default:
                break;
        }
        return true;
    }

    private void swingAnimation(int mode) {
        // Each call moves one step and starts an animation carrying the same id, which returns
        // through onModeChanged for the next step. Example for id 180: from 36 with swingReverse
        // false, the value falls by 1 per step. At −36 the flag flips and it climbs back.
        float[] position;
        if (mode == 360) {
            if (fishEyeMode) {
                if (swingAngle >= 45) {
                    swingReverse = true;
                } else if (swingAngle <= -45) {
                    swingReverse = false;
                }
                swingAngle = swingReverse ? swingAngle + 1 : swingAngle - 1;
                position = new float[]{0f, swingAngle, 0f};
                renderer.startAnimation(position, 15, 500, false, 2, false, 0, true
                        , mode);
            } else {
                // Non-fisheye id 360 uses one long animation: pitch 45, yaw 0 and roll +360 from
                // the current orientation.
                position = renderer.getObjectPosition(2, false, 0);
                savedPosition = position;
                position[0] = 45;
                position[1] = 0;
                position[2] += 360;
                renderer.startAnimation(position, 10000, 0, false, 2, false, 0, false
                        , mode);
            }
        } else if (mode == 180) {
            if (swingAngle <= -36) {
                swingReverse = true;
            }
            if (swingAngle >= 36) {
                swingReverse = false;
            }
            swingAngle = swingReverse ? swingAngle + 1 : swingAngle - 1;
            position = new float[]{0f, swingAngle, 0f};
            renderer.startAnimation(position, 15, 500, false, 2, false, 0, true
                    , mode);
        }
    }

    @Override
    public void setAutoRecord(boolean autoRecord) {
        // Only applies with a single screen or while not split. When enabling, screens whose
        // frames were already reshaped natively in uploadFrame are skipped.
        if (screenCount > 1 && getProgress() != 0) return;
        for (int i = 0; i < screenCount; i++) {
            if (autoRecord && screenAspectLocked[i]) {
                continue;
            }
            renderer.enabledKeepAspect(autoRecord, i);
        }
    }

    private void applyKeepAspect(boolean enable, int ignoredScreenId) {
        // A positive second argument is a delay: the same call with 0 runs after that many
        // milliseconds on the view.
        if (ignoredScreenId > 0) {
            surfaceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyKeepAspect(enable, 0);
                }
            }, ignoredScreenId);
        } else {
            for (int i = 0; i < screenCount; i++) {
                // In landscape, screens marked by uploadFrame's native conversion always have
                // keep-aspect off with size 0×0. Other screens follow enable and get their last
                // recorded frame size. A screen with no known size only has the flag set.
                boolean isLandscape = screenAspectLocked[i] && isLandscape();
                setStreamEnabled(enable && !isLandscape, i);
                if (!enable || isLandscape) {
                    setKeepAspectSize(0, 0, i);
                } else {
                    Size screenSize = screenSizes[i];
                    if (screenSize != null) {
                        setKeepAspectSize(screenSize.getWidth(), screenSize.getHeight(), i);
                    }
                }
            }
        }
    }

    @Override
    public void setStreamEnabled(boolean enable, int screenIndex) {
        // Direct per-screen toggle. applyKeepAspect and setAutoRecord both end up here or at
        // enabledKeepAspect.
        renderer.enabledKeepAspect(enable, screenIndex);
    }

    @Override
    public void stopRecord() {
        // Only sets the flag that uploadFrame's next render-thread task consumes.
        fishEyeDirty = true;
    }

    public void drawOsdText(String text) {
        // Drawn only while interactive is set, for non-empty text, and before release.
        if (interactive && !TextUtils.isEmpty(text) && !isRendererReleased()) {
            surfaceView.runOnRenderThread(new Runnable() {

                @Override
                public void run() {
                    renderer.doOSDTexture2(text);
                }

            });
        }
    }

    public void drawOsd(int offsetX, int offsetY, long bitmapPtr, int id) {
        // Same gating as drawOsdText. The bitmap handle and id are passed to doOSDTexture
        // unchanged.
        if (interactive&& !isRendererReleased()) {
            surfaceView.runOnRenderThread(new Runnable() {

                @Override
                public void run() {
                    renderer.doOSDTexture(offsetX, offsetY, bitmapPtr, id);
                }

            });
        }
    }

    @Override
    public void setDeviceMode(int mode) {
        if (animationOn) {
            if (mode == 3) {
                enableHardwareDecode(false);
                if (callback != null) {
                    callback.onPlayStart2();
                }
            } else {
                renderer.stopAnimation();
                TimerManager.getInstance().restartTimer(timerId);
            }
        }
        setGestureEnabled(mode != 5);
        renderer.setDisplayMode(mode);
        if (mode == 1) {
            interactive = true;
        }
    }

    public void uploadFrame(int ignoredWidth, int ignoredHeight, byte[] rgbBytes, long rgbSize, int frameFlags, int frameOffset, boolean forceZoom, int frameType, int decodeMode, int camera_id, long mark_time) {
        // rgbSize is used as the frame handle passed to native conversions, and frameFlags as the
        // byte size. frameType 2 halves height and size and shifts the handle by the halved size.
        // frameType 1 halves only the height.
        if (isRendererReleased()) return;
        int width = ignoredWidth;
        int height = ignoredHeight;
        int size = frameFlags;
        int offset = frameOffset;
        long rgba = rgbSize;
        if (frameType == 2) {
            height = ignoredHeight / 2; size = frameFlags / 2; rgba = nativeOffset(rgbSize, size);
        } else if (frameType == 1) {
            height = ignoredHeight / 2;
        } else if (frameType == 3) {
            // Marking the screen keeps applyKeepAspect and setAutoRecord from adding keep-aspect
            // on top of the native reshaping.
            if (!screenAspectLocked[camera_id]) screenAspectLocked[camera_id] = true;
            rgba = nativeV2h(rgbSize, decodeMode, frameFlags, ignoredWidth, ignoredHeight);
            // Output is twice as wide with height 9/16 of that width, at 4 bytes per pixel.
            // Example: 1280×720 becomes 2560×1440, and size 2560·1440·4.
            width = ignoredWidth * 2;
            height = (int) (width * 0.5625f);
            size = width * height * 4;
        } else if (frameType == 4) {
            if (!screenAspectLocked[camera_id]) screenAspectLocked[camera_id] = true;
            rgba = nativeKeepAspect(rgbSize, decodeMode, frameFlags, ignoredWidth, ignoredHeight);
            // Pads to 16:9 keeping the larger side. Example: 1280×1024 gives 1820 and 720, and
            // since 1820 > 1280 the result is 1820×1024. Size keeps the input's bytes per pixel:
            // 1280·1024·4 bytes in gives 4·1820·1024 out.
            int aspectWidth = (int) (ignoredHeight * 16.0 / 9.0);
            int aspectHeight = (int) (ignoredWidth * 9.0 / 16.0);
            if (aspectWidth > ignoredWidth) {
                aspectHeight = ignoredHeight;
            } else {
                aspectWidth = ignoredWidth;
            }
            width = aspectWidth;
            height = aspectHeight;
            size = (frameFlags / (ignoredWidth * ignoredHeight)) * aspectWidth * aspectHeight;
        }
        // 分辨率变化时通知
        Size screenSize = screenSizes[camera_id];
        // The first size for a screen or any later change fires onQualityChanged. camera_id
        // indexes 36-entry arrays here.
        if (screenSize == null) {
            screenSizes[camera_id] = new Size(width, height);
            if (callback != null) {
                callback.onQualityChanged(camera_id);
            }
        } else {
            boolean changed = (screenSize.getWidth() != width || screenSize.getHeight() != height);
            screenSize.setWidth(width);
            screenSize.setHeight(height);
            if (changed && callback != null) {
                callback.onQualityChanged(camera_id);
            }
        }
        // After YUV to RGBA conversion the frame is 4 bytes per pixel, so size is recomputed.
        if (forceZoom) { // 需要先把YUV转换为RGBA
            rgba = convertYuvToRgba(width, height, rgbBytes, size);
            size = width * height * 4;
        }
        if (!isRendererReleased()) {
            // Copies into effectively final locals so the anonymous Runnable can capture them.
            long finalVideoId = rgba;
            int finalWidth = width, finalHeight = height, finalSize = size;
            surfaceView.runOnRenderThread(new Runnable() {

                @Override
                public void run() {
                    // The task runs later on the render thread, so release may already have
                    // cleared the renderer.
                    if (renderer == null) return;
                    if (fishEyeDirty) {
                        fishEyeDirty = false;
                        renderer.CleanFishEyeParameterFlag(false, mark_time);
                    }
                    LoadingMaskCallback loadingMask = surfaceView.getILoadingMask();
                    if (loadingMask != null) {
                        // 收到足够帧数后再关闭loading
                        if (loadingFrames > 15) {
                            // The count of uploaded frames is shared across channels, so once it
                            // passes 15 any channel's next frame dismisses that channel's mask.
                            if (loadingMask.isLoadingShow(camera_id)) {
                                loadingMask.dismissLoading(camera_id);
                            }
                        } else {
                            loadingFrames ++;
                        }
                    }
                    // The upload uses the adjusted width, height, size and handle computed above,
                    // not the raw arguments.
                    renderer.doTexture(finalWidth, finalHeight, rgbBytes, finalVideoId, finalSize, offset
                            , false, decodeMode, camera_id, mark_time);
                }

            });
        }
    }

    /**
     * @param path
     * @param count
     */
    @Override
    public void playFile(String path, int count) {
        // Forwards both arguments to the two-argument renderer.startRecord.
        renderer.startRecord(path, count);
    }

    public void startRecord(String recordingPath, int width, int height, int durationMs, float duration2) {
        // Passes every argument unchanged to the five-argument renderer.startRecord.
        renderer.startRecord(recordingPath, width,  height, durationMs, duration2);
    }

    @Override
    public boolean isRecording() {
        // Returns fishEyeMode, the flag set by setDebug.
        return fishEyeMode;
    }

    /**
     * 截图
     *
     * @param capturingPath
     * @param width
     * @param height
     */
    @Override
    public void saveSnapshot(String capturingPath, int width, int height) {
        // Forwards path and size to renderer.capture.
        renderer.capture(capturingPath,  width,  height);
    }

    /**
     * 加载本地图片，按参数裁出一半后作为画面纹理
     *
     * @param localFilePath
     * @param index
     */
    @Override
    public void startLive(String localFilePath, int index, int gridSquareCount, boolean flip, boolean mirror) {
        // flip and mirror become cropBitmap's keepAscpect and flipVertical. A file that fails to
        // decode is ignored. The cropped size is recorded for gridSquareCount only if none is
        // known, then the upload runs on the render thread.
        Bitmap bitmap = BitmapLoader.decodeFile(localFilePath);
        if (bitmap == null) {
            return;
        }
        Bitmap targetBitmap = cropBitmap(bitmap, flip, mirror);
        if (screenSizes[gridSquareCount] == null) {
            screenSizes[gridSquareCount] = new Size(targetBitmap.getWidth(), targetBitmap.getHeight());
            if (callback != null) {
                callback.onQualityChanged(gridSquareCount);
            }
        }
        if (targetBitmap == null) {
            return;
        }
        surfaceView.runOnRenderThread(new Runnable() {

            @Override
            public void run() {
                renderer.loadImageTexture(targetBitmap, index, gridSquareCount);
            }

        });
    }

    private Bitmap cropBitmap(Bitmap bitmap, boolean keepAscpect, boolean flipVertical) {
        // keepAscpect false keeps half the height, and flipVertical takes the bottom part instead
        // of the top. Example: 1920×2160 with both set that way crops y 1080..2160. With
        // keepAscpect true the start is always 0 and the full image is kept.
        int heightRatio = 1;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (!keepAscpect) {
            heightRatio = 2;
        }
        return Bitmap.createBitmap(bitmap, 0, flipVertical ? (bitmapHeight - bitmapHeight / heightRatio) : 0
                , bitmapWidth, bitmapHeight / heightRatio, new Matrix(), true);
    }


    /**
     * 加载本地图片作为画面纹理
     *
     * @param recordingPath
     * @param p1
     * @param targetGlobalScreenIndex
     */
    @Override
    public void startRecord(String recordingPath, int p1, int targetGlobalScreenIndex) {
        // A portrait image is passed through BitmapUtil.stackBitmapHalves only when p1 > 1. The
        // recorded size and the upload both use the resulting bitmap.
        Bitmap bitmap = BitmapLoader.decodeFile(recordingPath);
        if (bitmap == null) {
            return;
        }
        if (p1 > 1 && bitmap.getHeight() > bitmap.getWidth()) {
            bitmap = BitmapUtil.stackBitmapHalves(bitmap);
        }
        if (screenSizes[targetGlobalScreenIndex] == null) {
            screenSizes[targetGlobalScreenIndex] = new Size(bitmap.getWidth(), bitmap.getHeight());
            if (callback != null) {
                callback.onQualityChanged(targetGlobalScreenIndex);
            }
        }
        Bitmap finalBitmap = bitmap;
        surfaceView.runOnRenderThread(new Runnable() {

            @Override
            public void run() {
                renderer.loadImageTexture(finalBitmap, p1, targetGlobalScreenIndex);
            }

        });
    }

    private long convertYuvToRgba(int width, int height, byte[] yuv420, int size) {
        // Returns the native handle that uploadFrame then uploads in place of the original frame
        // handle.
        return renderer.nativeConvertYUV2RGBA(width,  height, yuv420, size);
    }

    @Override
    public void setAutoRotate(boolean enabled) {
        // Read by onFling, where false blocks page swipes. setPtzMode turns it off for mode 1.
        pageSwipeEnabled = enabled;
    }

    public void setKeepAspectSize(int frameWidth, int frameHeight, int screenIndex) {
        // Width and height 0 are what applyKeepAspect passes when turning keep-aspect off for a
        // screen.
        renderer.setKeepAspect(frameWidth, frameHeight, screenIndex);
    }

    public void writeAudio(byte[] p1) {
        // Null audio data and calls after release are ignored.
        if (renderer != null && p1 != null) {
            renderer.writeAudioFrame(p1);
        }
    }

    @Override
    public void setZoomListener(ZoomListener zoomListener) {
        // The caller's listener only sees onZoomOut. onZoomIn is handled here by refreshing cached
        // positions and resetting the flip step so the next flip recomputes it.
        renderer.setSurfaceCallback(new ZoomListener() {

            @Override
            public void onZoomIn(int p1, int p2) {
                cachePositions(renderer.getWindowSplitMode());
                sharedScaleStep = null;
            }

            @Override
            public void onZoomOut(int p1, int p2) {
                // The scale limit is reapplied, then a buffer event that creates screen 0 is
                // posted before the caller's onZoomOut.
                renderer.setScaleMax(maxScale);
                surfaceView.post(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onBufferInfo(0, null, new int[]{0}, null);
                        }
                        if (zoomListener != null) {
                            zoomListener.onZoomOut(p1, p2);
                        }
                    }

                });
            }
        });
    }

    @Override
    public void setRecordCallback(RecordListener callback) {
        renderer.setRecordCallback(callback);
    }

    @Override
    public Size getVideoSize(int screenId) {
        // The argument is replaced by the selected screen. The result is null for an out-of-range
        // index or an unknown size.
        screenId = renderer.getSelectScreenIndex();
        return (screenId < 0 || screenId >= screenSizes.length) ? null : screenSizes[screenId];
    }

    @Override
    public void setVisible(boolean visible) {
        // The flag changes hit testing in split modes and switchToScreen's targets. In single
        // mode, turning it on reapplies keep-aspect at once.
        x35Display = visible;
        if (visible) {
            int mode = renderer.getWindowSplitMode();
            if (mode < 0) mode = 0;
            if (mode == 0) {
                applyKeepAspect(true, 0);
            }
        }
        renderer.setIsX35Display(visible);
    }

    /**
     * 设置纹理的垂直偏移
     *
     * @param percent
     * @param ratio
     */
    @Override
    public void setAspectRatio(float percent, int ratio) {
        // The offset is also kept for switchToScreen on the 3.5 display.
        verticalOffset = percent;
        renderer.setTexutureVerticalOffset(percent, ratio);
    }

    @Override
    public void setMuted(boolean p1) {
        // Lets a double tap zoom in place even when several screens are shown and no presets
        // exist.
        transformEnabled = p1;
    }

    /**
     * 移除图片纹理
     *
     * @param percent
     */
    @Override
    public void setVolume(int percent) {
        // Only acts while an image texture is loaded. The value is passed as the texture index.
        if (renderer.isImageLoaded()) {
            surfaceView.runOnRenderThread(new Runnable() {

                @Override
                public void run() {
                    renderer.removeImageTexture(percent);
                }

            });
        }
    }

    @Override
    public boolean isSupported(int screen) {
        // Reports the renderer's keep-aspect state for that screen.
        return renderer.isKeepAspectEnabled(screen);
    }

    /**
     * 复位画面位置
     *
     * @param enable
     * @param screenIndex
     */
    @Override
    public void setSoundEnabled(boolean enable, int screenIndex) {
        // Forwards both arguments to renderer.resetPosition.
        renderer.resetPosition(enable, screenIndex);
    }

    @Override
    public void setOption(int screenIndex) {
        if (renderer.getDisplayMode() != 0) {
            // Outside display mode 0 the wheel always targets object 0 and the zoom is resynced. A
            // negative wheel value goes the same way as a pinch-in in onScale.
            renderer.doTapOrMouseWheel(0f, -100, 0, 0, 0, fishEyeMode);
            syncZoomFromRenderer();
            return;
        }
        renderer.doTapOrMouseWheel(0f, -100, 0, 0, screenIndex, fishEyeMode);
        float[] scales = renderer.getObjectScale(true, screenIndex);
        // The listener and currentScale are updated only for a change of at least 0.1. zoomedIn is
        // cleared whatever the outcome.
        if (Math.abs(currentScale - scales[0]) >= 0.1) {
            if (callback != null) {
                callback.onRotate(scales[0], scales[1], scales[2]);
                setCurrentScale(scales[0]);
            }
        }
        zoomedIn = false;
    }

    @Override
    public void setSpeed(int screenIndex) {
        // In single mode a page equals a screen, so the change goes through switchPage. In split
        // modes only the selection moves, reported with false as the first argument where taps
        // pass true.
        int currentSelectedScreen = renderer.getSelectScreenIndex();
        if (currentSelectedScreen != screenIndex) {
            if (renderer.getWindowSplitMode() == 0) {
                switchPage(currentSelectedScreen, screenIndex, renderer.getPageCount(), false, false);
            } else {
                renderer.selectScreen(screenIndex);
                if (callback != null) {
                    callback.onConnectState(false, currentSelectedScreen, screenIndex);
                }
            }
        }
    }

    public void setHardwareTexture(int width, int height, int texture, int screenIndex) {
        // Size bookkeeping as in uploadFrame, except that zero or negative sizes are stored
        // without notifying.
        if (isRendererReleased()) return;
        Size screenSize = screenSizes[screenIndex];
        if (screenSize == null) {
            screenSizes[screenIndex] = new Size(width, height);
            if (width > 0 && height > 0 && callback != null) {
                callback.onQualityChanged(screenIndex);
            }
        } else {
            boolean changed = (screenSize.getWidth() != width || screenSize.getHeight() != height);
            screenSize.setWidth(width);
            screenSize.setHeight(height);
            if (width > 0 && height > 0 && changed && callback != null) {
                callback.onQualityChanged(screenIndex);
            }
        }
        renderer.setHardwareTexture(width, height, texture);
    }

    @Override
    public boolean canSeek(int position) {
        // position indexes screenReady directly, so values outside 0..35 throw.
        return screenReady[position];
    }

    @Override
    public boolean isReleased() {
        // Returns animationOn, the cruise flag.
        return animationOn;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.isEnabled()) {
            if (renderer != null) {
                renderer.setWindowSize(view.getWidth(), view.getHeight());
                // 动画期间屏蔽触摸，最长3秒
                if (swipeLocked || animationRunning || pinchLocked) {
                    // Touches are swallowed for up to 3000 ms after lastAnimTime while a lock is
                    // set. After that all three locks are cleared and the event continues.
                    if (System.currentTimeMillis() - lastAnimTime <= 3000L) {
                        return true;
                    }
                    swipeLocked = false;
                    animationRunning = false;
                    pinchLocked = false;
                }
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Raw down and up reach the renderer only for single-pointer events in a
                    // gesture that has not gone multi-touch. The cruise timer pauses on down and
                    // resumes on up while the cruise is on.
                    if (event.getPointerCount() == 1 && !touchConsumed) {
                        renderer.doTapOrMouseDown((int) event.getX(), (int) event.getY());
                    }
                    TimerManager.getInstance().stopTimer(timerId);
                } else if (action == MotionEvent.ACTION_UP) {
                    if (event.getPointerCount() == 1 && !touchConsumed) {
                        renderer.doTapOrMouseUp((int) event.getX(), (int) event.getY(), fishEyeMode);
                    }
                    if (animationOn) {
                        TimerManager.getInstance().restartTimer(timerId);
                    }
                    // A multi-touch gesture stays marked until the final up, so a leftover finger
                    // does not pan the renderer.
                    touchConsumed = false;
                }
                if (event.getPointerCount() == 1) {
                    gestureDetector.onTouchEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        gestureListener.onTouchUp();
                    }
                } else {
                    // Multi-pointer events go only to the scale detector, and only while gestures
                    // are enabled. The single-finger detector does not see them.
                    touchConsumed = true;
                    if (gestureEnabled) {
                        scaleDetector.onTouchEvent(event);
                    }
                }
            }
        }
        return true;
    }

    /**
     * 放大后的画面恢复原始大小
     *
     * @param frameRate
     */
    @Override
    public void setFrameRate(int frameRate) {
        // Does nothing unless zoomed in. The argument becomes zoomToScale's first argument.
        if (!zoomedIn) return;
        zoomToScale(frameRate, 1f);
        zoomedIn = false;
    }

    // 以画面中心为基准缩放到指定倍数
    private void zoomToScale(int screenId, float scale) {
        // Zooms about the view centre. Duration is |target − current| × 15, so going from 4 back
        // to 1 takes 45. The listener and currentScale are updated only when a listener is set.
        int currentSelectedScreen = renderer.getSelectScreenIndex();
        int duration = (int) (Math.abs(scale - currentScale) * 15);
        PointF point = screenCenterPoint(surfaceView.getWidth() / 2f, surfaceView.getHeight() / 2f, currentSelectedScreen);
        renderer.scaleTo(scale, point.x, point.y, duration, screenId, false
                , true, currentSelectedScreen, false, 366);
        if (callback != null) {
            callback.onRotate(scale, scale, 1);
            setCurrentScale(scale);
        }
    }

    /**
     * 把屏幕坐标换算为当前缩放与平移下的缩放中心
     *
     * @param screenX
     * @param screenY
     * @param screenId
     * @return
     */
    private PointF screenCenterPoint(float screenX, float screenY, int screenId) {
        // Maps a view point into unzoomed coordinates using the screen's scale and translation.
        // Example: a 1000×800 view at scale 2, untranslated, tap (750, 400) gives −0.125
        // normalized and returns (625, 400), the content point under the finger.
        float[] scales = renderer.getObjectScale(true, screenId);
        float[] translations = renderer.getObjectPosition(0, true, screenId);
        float halfWidth = surfaceView.getWidth() / 2f;
        float halfHeight = surfaceView.getHeight() / 2f;
        float normalizedX = (halfWidth - screenX) / halfWidth / 2 / scales[0];
        float normalizedY = (halfHeight - screenY) / halfHeight / 2 / scales[0];
        float offsetX = normalizedX - translations[0];
        float offsetY = normalizedY - translations[1];
        return new PointF((1 - offsetX / 0.5f) * halfWidth, (1 - offsetY / 0.5f) * halfHeight);
    }

    /**
     * 双击放大：有预设倍数时放大到第一档，否则放大到2倍（不超过最大倍数）
     */
    private boolean zoomAtPoint(int screenId, float pointX, float pointY, boolean notify, int splitMode) {
        // With presets, only the first zoom in single mode counts, and only while neither zoomedIn
        // nor presetScaleActive is set. It goes to presetScales[0] about the mapped point. Without
        // presets, zooming is allowed when notify is set, for one screen, or with
        // transformEnabled. The scale is min(maxScale, 2), or 2 when maxScale ≤ 0. Returns false
        // when nothing happens.
        if (presetScales != null) {
            if (splitMode == 0 && !zoomedIn && !presetScaleActive) {
                zoomedIn = true;
                float scale = presetScales[0];
                PointF point = screenCenterPoint(pointX, pointY, screenId);
                renderer.scaleTo(scale, point.x, point.y, (int) ((scale - 1) * 15), 600, false
                        , true, screenId, false, 366
                );
                if (callback != null) {
                    callback.onRotate(scale, scale, scale);
                    setCurrentScale(scale);
                }
                return true;
            }
        } else if (notify || screenCount <= 1 || transformEnabled) {
            zoomedIn = true;
            // This path zooms about the raw tap point, not one mapped through screenCenterPoint.
            int scale = maxScale > 0 ? Math.min(maxScale, 2) : 2; int duration = (scale - 1) * 15;
            renderer.scaleTo(scale, pointX, pointY, duration, 600, false, true
                    , screenId, false, 366
            );
            if (callback != null) {
                callback.onRotate(scale, scale, scale);
                setCurrentScale(scale);
            }
            return true;
        }
        return false;
    }

    @Override
    public void setScaleFactor(float scale, int time) {
        // zoomedIn and edge limits follow the requested scale before the animation. time becomes
        // zoomToScale's first argument.
        zoomedIn = scale > 1.0f;
        updateEdgeLimits(scale);
        zoomToScale(time, scale);
    }

    @Override
    public void setConnectStatus(boolean enabled) {
        // When false, a double tap never animates between split and single layouts. onDoubleTap
        // falls back to zooming.
        tapZoomEnabled = enabled;
    }

    @Override
    public void setDisplayMode(int mode) {
        // Marks the screen at the given index as ready for canSeek and isChannelActive.
        screenReady[mode] = true;
    }

    @Override
    public void addStatusListenerFor(StateListener listener) {
        renderer.setCaptureCallback(listener);
    }

    @Override
    public void setTransformMatrix(float[] matrix) {
        // Element 0 is the smallest pinch scale and the rest are the double-tap presets. Example:
        // [1, 2, 4] gives a minimum of 1 and presets {2, 4}. A one-element array keeps the earlier
        // presets.
        if (matrix != null && matrix.length > 0) {
            defaultScale = matrix[0];
            if (matrix.length > 1) {
                presetScales = new float[matrix.length - 1];
                System.arraycopy(matrix, 1, presetScales, 0, matrix.length - 1);
            }
        }
    }

    @Override
    public boolean isConnected() {
        // Returns the renderer's isRecording result.
        return renderer.isRecording();
    }

    @Override
    public void setStreamType(int channel) {
        setSpeed(channel);
    }

    @Override
    public void selectChannel(int splitMode, int channel) {
        // The layout is changed first, so the selection is applied within the new mode.
        setProgress(splitMode);
        setSpeed(channel);
    }

    @Override
    public void setScreenMode(int mode) {
        setProgress(mode);
    }

    @Override
    public void setSplitMode(boolean split) {
        if (isRendererReleased()) return;
        // Turning split off returns to single mode. Turning it on chooses mode 1 only with more
        // than one screen and while in single mode.
        if (!split) {
            if (getProgress() > 0) setProgress(0);
        } else if (screenCount > 1 && getProgress() <= 0) {
            setProgress(1);
        }
    }

    @Override
    public void setSingleScreen(boolean single) {
        setSplitMode(!single);
    }

    @Override
    public boolean isSplitScreen() {
        // Any mode above 0 counts as split, and the result is false after release.
        return !isRendererReleased() && getProgress() > 0;
    }

    @Override
    public boolean isFlipped() {
        return isSplitScreen();
    }

    @Override
    public void resetPlayer() {
        setSplitMode(false);
    }

    @Override
    public void resetFlip() {
        setSplitMode(false);
    }

    @Override
    public int getDeviceMode() {
        return getPlaybackState();
    }

    @Override
    public void setStreamMode(int mode) {
        setDeviceMode(mode);
    }

    @Override
    public void setAutoScale(boolean enable) {
        setAutoRecord(enable);
    }

    @Override
    public void onChannelStatus(int channel) {
        setRotation(channel);
    }

    @Override
    public boolean isAudioEnabled() {
        // Audio state is only a per-screen flag here, defaulting to false. None of these methods
        // call the renderer.
        return isAudioOn(getSelectedScreen());
    }

    @Override
    public void setAudioEnabled(boolean enable) {
        audioChannels.put(getSelectedScreen(), enable);
    }

    @Override
    public boolean isAudioOn(int channel) {
        return audioChannels.get(channel, false);
    }

    @Override
    public void openAudio(int channel) {
        audioChannels.put(channel, true);
    }

    @Override
    public void stopPlay(int channel) {
        // Out-of-range channels are ignored. Others are marked not ready and shown as loading.
        if (channel < 0 || channel >= screenReady.length) return;
        screenReady[channel] = false;
        setScaleMode(channel);
    }

    @Override
    public boolean isChannelActive(int channel) {
        return channel >= 0 && channel < screenReady.length && screenReady[channel];
    }

    @Override
    public void replay() {
        if (isRendererReleased()) return;
        // Textures are cleared first, then every screen returns to loading until new frames
        // dismiss it.
        resetView();
        for (int i = 0; i < screenCount; i++) {
            stopPlay(i);
        }
    }

    @Override
    public int getSelectedScreen() {
        return isRendererReleased() ? -1 : renderer.getSelectScreenIndex();
    }

    @Override
    public int getLockCount() {
        // Counts the active interaction locks, from 0 to 6. getBusyState reports the same number.
        int locks = 0;
        if (animationRunning) locks++;
        if (doubleTapped) locks++;
        if (gestureLocked) locks++;
        if (pinchLocked) locks++;
        if (swipeLocked) locks++;
        if (scrollActive) locks++;
        return locks;
    }

    @Override
    public int getBusyState() {
        return getLockCount();
    }

    @Override
    public boolean handleKeyZoom(int keyCode, float step) {
        // Only while zoomed in. Key codes 0..3 map directly to setZoomStep directions, so the stop
        // code 15 cannot be reached from here.
        if (isRendererReleased() || !zoomedIn || keyCode < 0 || keyCode > 3) {
            return false;
        }
        return setZoomStep(keyCode, step);
    }

    @Override
    public void delayHideZoomInfo(int delayMs) {
        if (isRendererReleased()) return;
        // currentScale is read when the task runs, so the listener gets the scale at that moment,
        // flagged false.
        surfaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onZoomChanged(currentScale, false);
                }
            }
        }, delayMs);
    }

    @Override
    public boolean isZoomed(int channel) {
        // With several screens, only the selected one reports as zoomed.
        return zoomedIn && (screenCount <= 1 || getSelectedScreen() == channel);
    }

    @Override
    public void setZoomed(boolean zoomed) {
        // Zooming in uses the same capped factor of 2 as a double tap. Zooming out resets to 1
        // through setFrameRate. A request matching the current state does nothing.
        if (isRendererReleased() || zoomed == zoomedIn) return;
        if (zoomed) {
            setScaleFactor(maxScale > 0 ? Math.min(maxScale, 2) : 2, getSelectedScreen());
        } else {
            setFrameRate(getSelectedScreen());
        }
    }

    @Override
    public void setZoomVisible(boolean visible) {
        setZoomed(visible);
    }

    @Override
    public void setPtzMode(int mode) {
        // PTZ mode 1 disables page swiping.
        setAutoRotate(mode != 1);
    }

    @Override
    public void setPrepared(boolean prepared) {
        // true turns OSD drawing off through startPlayback, and false turns it back on.
        if (prepared) {
            startPlayback();
        } else {
            stopPlayback();
        }
    }

    @Override
    public void setRecordEnabled(boolean enable) {
        setTouchEnabled(enable);
    }

    @Override
    public void setVideoEnabled(boolean enable) {
        // Enabling dismisses loading on every screen, and disabling shows it.
        for (int i = 0; i < screenCount; i++) {
            if (enable) {
                setRotation(i);
            } else {
                setScaleMode(i);
            }
        }
    }

    @Override
    public void setThumbnail(String path, int count, int channel) {
        // Thumbnails go through the three-argument startRecord only while enabled and before
        // release.
        if (thumbnailEnabled && !isRendererReleased()) {
            startRecord(path, count, channel);
        }
    }

    @Override
    public void setThumbnailEnabled(boolean enable) {
        thumbnailEnabled = enable;
    }

    /**
     * 单指手势：点击选屏、双击缩放/切换单屏、滑动翻页与平移
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * 手指按下的位置
         */
        private float downX, downY;

        /**
         * Set when a finger lifts while a direction is active, so a later small move with no
         * direction does not clear it. resetRunnable clears the direction 400 after the lift.
         */
        private boolean scrollLocked = false;
        /**
         * 0 means no direction, 1 left, 2 right, 3 up and 4 down, following the sign of the drag
         * from downX and downY.
         */
        private int scrollDirection = 0;
        /**
         * Reports direction 0 to the listener through onErrorCode after the delay set in
         * onTouchUp.
         */
        private Runnable resetRunnable = new Runnable() {

            @Override
            public void run() {
                scrollDirection = 0;
                if (callback != null) {
                    callback.onErrorCode(scrollDirection);
                }
            }

        };

        /**
         * Initialized when the listener is built in PlayerView's constructor, which is why
         * surfaceView must be assigned before that point.
         */
        private float touchSlop = DensityUtils.dp2px(surfaceView.getContext(), 15);

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Taps select screens only in display mode 0. The page state and selection are then
            // reported, and a pending renderer double tap is resynced.
            if (renderer == null) { return true; }

            int selectedScreen = renderer.getSelectScreenIndex();
            int splitMode = renderer.getWindowSplitMode();
            int page = renderer.getPage();
            if (renderer.getDisplayMode() == 0) {
                selectedScreen = selectScreenAt(splitMode, page, selectedScreen, event.getX(), event.getY());
            }
            if (callback != null) {
                callback.onPtzResult(renderer.getPageCount(), page, splitMode, selectedScreen);
                if (doubleTapped) {
                    doubleTapped = false; syncZoomFromRenderer();
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent p1, MotionEvent p2, float p3, float p4) {
            if (!zoomedIn && renderer.getDisplayMode() == 0) {
                if (screenCount == 1) {
                    handleScrollDirection(p2.getX(), p2.getY());
                }
            } else {
                renderer.doTapOrMouseMove((int) p2.getX(), (int) p2.getY(), fishEyeMode, renderer.getSelectScreenIndex());
                if (screenCount == 1 && renderer.getDisplayMode() == 0) {
                    handleScrollDirection(p2.getX(), p2.getY());
                }
            }
            return true;
        }

        public void onTouchUp() {
            // Only a lift with an active direction locks it and schedules the reset.
            if (scrollDirection != 0) {
                scrollLocked = true;
                surfaceView.postDelayed(resetRunnable, 400);
            }
        }

        private void handleScrollDirection(float x, float y) {
            // Example with touchSlop 45: a finger that moves from (100,100) to (60,110) stays
            // below the slop. At (40,110) it sets direction 1 (left). The direction is reported
            // only when it changes and the pan is at or past the edge. At scale 1, edgeThreshold
            // is 0, so every new direction is reported.
            if (callback == null) return;
            float diffX = x - downX;
            float diffY = y - downY;
            float absX = Math.abs(diffX);
            float absY = Math.abs(diffY);
            int newDirection = 0;
            boolean shouldCheckX = false;
            boolean shouldCheckY = false;
            if (absX > touchSlop || absY > touchSlop) {
                if (absX > absY) {
                    scrollLocked = false;
                    surfaceView.removeCallbacks(resetRunnable);
                    newDirection = diffX < 0 ? 1 : 2;
                    shouldCheckX = true;
                } else {
                    scrollLocked = false;
                    surfaceView.removeCallbacks(resetRunnable);
                    newDirection = diffY < 0 ? 3 : 4;
                    shouldCheckY = true;
                }
            }
            if (scrollDirection != newDirection) {
                // Once locked by a lift, a return inside the slop does not clear the direction.
                if (newDirection == 0 && scrollLocked) return;
                scrollDirection = newDirection;
                float[] positions = renderer.getObjectPosition(0, true, 0);
                float xPos = positions[0];
                float yPos = positions[1];
                if ((shouldCheckX && Math.abs(xPos) + scrollDelta >= edgeThreshold) ||
                        (shouldCheckY && Math.abs(yPos) + scrollDelta >= edgeThreshold)) {
                    callback.onErrorCode(scrollDirection);
                }
            }
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent p1) {
            // Sends an extra down at the tap point to the renderer.
            renderer.doTapOrMouseDown((int)p1.getX(), (int)p1.getY());
            return true;
        }


        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Order: renderer double tap outside mode 0, then zoom steps while zoomed in, then
            // zoom at the point. After that, with tap zoom off, zoom is forced in single mode, and
            // otherwise the split and single layouts animate.
            if (!gestureEnabled) return true;
            float pointX = event.getX();
            float pointY = event.getY();
            if (handleDoubleTapDisplay(pointX, pointY)) return true;

            int targetScreenFlat = renderer.getSelectScreenIndex();
            int splitMode = renderer.getWindowSplitMode();
            if (handleDoubleTapZoom(targetScreenFlat, pointX, pointY, splitMode)) return true;

            targetScreenFlat = selectScreenAt(splitMode, renderer.getPage(), targetScreenFlat, pointX, pointY);
            if (zoomAtPoint(targetScreenFlat, pointX, pointY, false, splitMode)) return true;

            if (!tapZoomEnabled) {
                // With notify = splitMode == 0, a single layout zooms even with several screens.
                // presetScaleActive is cleared only when that zoom is refused.
                if (!zoomAtPoint(targetScreenFlat, pointX, pointY, splitMode == 0, splitMode)
                        && screenCount > 1 && splitMode == 0) {
                    if (presetScaleActive) presetScaleActive = false;
                }
                return true;
            } else if (!switchToScreen(targetScreenFlat, splitMode)) {
                return true;
            }

            if (callback != null) {
                // Reports the layout the animation will restore along with the screen that was
                // tapped.
                callback.onRectChanged(renderer.getPageCount(), renderer.getPage(), savedSplitMode, savedScreen);
            }

            // A synthetic ACTION_UP at the tap point, with downTime now and eventTime 100 later,
            // is fed to the single-finger detector.
            MotionEvent adjusted = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis() + 100, MotionEvent.ACTION_UP, pointX, pointY, 0);
            gestureDetector.onTouchEvent(adjusted);

            return true;
        }

        private boolean handleDoubleTapDisplay(float x, float y) {
            // In display mode 5 the quadrant under the finger is found with the 4-split layout on
            // page 0, giving 0..3. Every non-zero mode consumes the tap, but doubleTapped is set
            // only when a listener exists.
            int displayMode = renderer.getDisplayMode();
            if (displayMode != 0) {
                int splitIndex = 0;
                if (displayMode == 5)
                    splitIndex = selectScreenAtPoint(1, 0, x, y);
                if (callback != null) {
                    renderer.doDoubleTap(fishEyeMode ? 1 : 0,
                            callback.getFrameRate(), splitIndex, 0, 3);
                    doubleTapped = true;
                }
                return true;
            }
            return false;
        }

        private boolean handleDoubleTapZoom(int selected, float x, float y, int splitIndex) {
            // Example with presets {2, 4}: at 2 the next tap goes to 4. At 4 nothing is higher, so
            // several screens in single mode reset to 1, set presetScaleActive and return false so
            // the layout switch can run. Otherwise the zoom falls back to defaultScale. Without
            // presets it simply resets to 1.
            if (!zoomedIn) return false;
            if (presetScales != null) {
                Float targetScale = null;
                for (int i = 0; i < presetScales.length; i++) {
                    if (currentScale < presetScales[i]) {
                        targetScale = presetScales[i];
                        break;
                    }
                }
                if (targetScale == null) {
                    if (screenCount > 1 && splitIndex == 0) {
                        presetScaleActive = true; zoomedIn = false;
                        float[] currentScales = renderer.getObjectScale(true, selected);
                        // The reset speed grows with the zoom: (scale − 1) × 10, so 4 gives 30.
                        renderer.scale(new float[]{1f, 1f, 1f}, (int) ((currentScales[0] - 1f) * 10),
                                600, false, true, selected, false, 367);
                        if (callback != null) {
                            callback.onRotate(1f, 1f, 1f);
                            setCurrentScale(1f);
                        } return false;
                    } else {
                        // zoomedIn remains set only if the default scale is not 1.
                        zoomedIn = defaultScale != 1f; targetScale = defaultScale;
                    }
                }
                int duration = (int) (Math.abs(targetScale - currentScale) * 15);
                PointF point = screenCenterPoint(x, y, selected);
                renderer.scaleTo(targetScale, point.x, point.y, duration, 600, false
                        , true, selected, false, 366
                );
                if (callback != null) {
                    callback.onRotate(targetScale, targetScale, 1f);
                    setCurrentScale(targetScale);
                }
            } else {
                zoomedIn = false;
                float[] currentScales = renderer.getObjectScale(true, selected);
                renderer.scale(new float[] { 1f, 1f, 1f }, (int) ((currentScales[0] - 1f) * 10)
                        , 600, false, true, selected, false, 367);
                if (callback != null) {
                    callback.onRotate(1f, 1f, 1f); setCurrentScale(1f);
                }
            }
            return true;
        }

        private boolean switchToScreen(int selected, int splitIndex) {
            // In single mode this returns to the last remembered split mode, animating to the
            // cached slot of the selected screen. An all-zero cache aborts with false. In a split
            // mode it remembers that mode and zooms the tapped screen to {2, 2, 1} at the centre,
            // with y scale 1.2 and the offset on the 3.5 display.
            int restoreSplitMode;
            float[] targetTranslation, targetRotation;
            if (splitIndex == 0) {
                if (presetScales != null && presetScaleActive) {
                    presetScaleActive = false;
                }
                restoreSplitMode = splitMode;
                // Maps a global index to its slot on the page. Example: mode 1 with screen 6 gives
                // slot 2.
                int mapped = selected >= SPLIT_PAGE_SIZES[splitMode] ? selected % SPLIT_PAGE_SIZES[splitMode] : selected;
                targetTranslation = screenPositions[mapped];
                targetRotation = screenTargets[mapped];
                if (targetRotation[0] == 0 && targetRotation[1] == 0 && targetRotation[2] == 0) return false;
            } else {
                splitMode = splitIndex;
                targetTranslation = new float[3];
                targetRotation = new float[]{2.0f, 2.0f, 1.0f};
                if (x35Display) {
                    targetTranslation[1] += verticalOffset;
                    targetRotation[1] = 1.2f;
                }
                restoreSplitMode = 0;
            }

            animationRunning = true; // 动画期间屏蔽触摸，最长3秒
            lastAnimTime = System.currentTimeMillis();
            // Consumed by onModeChanged case 1 when the position animation, id 1, finishes.
            savedPage = splitIndex;
            savedSplitMode = restoreSplitMode;
            savedScreen = selected;
            // Leaving single mode turns keep-aspect off before the animation.
            if (splitIndex == 0) applyKeepAspect(false, 0);
            renderer.scale(targetRotation, 40, 3000, false
                    , false, selected, true, 0);
            renderer.position(targetTranslation[0], targetTranslation[1], targetTranslation[2],
                    60, 3000, false, false, selected, true, 1);
            return true;
        }


        @Override
        public boolean onDown(MotionEvent e) {
            // The start point is kept for handleScrollDirection's direction test.
            downX = e.getX(); downY = e.getY();
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            // A flip needs page swiping enabled, no zoom, display mode 0, |vx| ≥ 100, at least 200
            // horizontal pixels, and more horizontal than vertical travel.
            if (!pageSwipeEnabled || zoomedIn || renderer.getDisplayMode() != 0) {
                return true;
            }
            float distanceDelta = Math.abs(e2.getRawY() - e1.getRawY());
            float horizontalDisplacement = Math.abs(e1.getX() - e2.getX());
            if (Math.abs(vx) < 100 || horizontalDisplacement < 200 || horizontalDisplacement < distanceDelta) {
                return true;
            }
            int total = renderer.getPageCount();
            if (total <= 1) {
                return true;
            }

            /* 向左滑屏 -> 下一页，向右滑屏 -> 上一页，首尾循环 */
            int currentPage = renderer.getPage();
            boolean forwardDirection;
            int newPage;
            // Left swipes go to the next page and right swipes to the previous, wrapping at the
            // ends. Example: 3 pages, page 2, left swipe goes to page 0.
            if (e1.getX() > e2.getX()) {
                forwardDirection = false;
                newPage = currentPage + 1;
                if (newPage >= total) newPage = 0;
            } else {
                forwardDirection = true;
                newPage = currentPage - 1;
                if (newPage < 0) newPage = total - 1;
            }
            switchPage(currentPage, newPage, total, forwardDirection, true);
            return true;
        }

    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * The screen and zoom point are fixed at the start of the pinch and reused for every
         * onScale step.
         */
        private int focusScreen = 0;
        private PointF focusPoint;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            // Changes under 1% return false. ScaleGestureDetector then keeps accumulating the
            // factor until a step is consumed.
            if (Math.abs(scaleFactor - 1) < 0.01f) return false;
            if (!gestureLocked) {
                // Pinching in at or below defaultScale pins currentScale there. Example: default 1
                // with current 1 pinching in stops here.
                if (scaleFactor < 1 && currentScale - defaultScale <= 0) {
                    setCurrentScale(defaultScale);
                    return false;
                }
            }
            if (renderer.getDisplayMode() == 0) {
                // Pinch zoom does nothing in split layouts but is still consumed.
                if (renderer.getWindowSplitMode() != 0) return true;
                if (gestureLocked && callback != null) { // 直接把缩放系数转交给监听
                    callback.onZoomChanged(scaleFactor, false);
                    return true;
                }
                // Each step is one wheel notch, +1 for spreading and −1 for pinching, about the
                // focus point mapped at the start.
                renderer.doTapOrMouseWheel(0f
                        , (scaleFactor > 1 ? 1 : -1), (int) focusPoint.x, (int) focusPoint.y, focusScreen, fishEyeMode
                );
                float[] currentScales = renderer.getObjectScale(true, focusScreen);
                if (Float.compare(currentScale, currentScales[0]) != 0 && callback != null) {
                    callback.onRotate(currentScales[0], currentScales[1], currentScales[2]);
                    setCurrentScale(currentScales[0]);
                }
                zoomedIn = currentScales[0] > 1.0f;
            } else {
                renderer.doTapOrMouseWheel(0f, (scaleFactor > 1 ? 1 : -1)
                        , (int) detector.getFocusX(), (int) detector.getFocusY()
                        , 0, fishEyeMode
                );
                syncZoomFromRenderer();
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            focusScreen = renderer.getSelectScreenIndex();
            if (focusPoint == null) {
                // Computed only once per gesture, and cleared in onScaleEnd.
                focusPoint = screenCenterPoint(detector.getFocusX(), detector.getFocusY(), focusScreen);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            focusPoint = null;
            if (gestureLocked && callback != null) { // 手指抬起时通知缩放结束
                // Reports the end of the pinch with factor 0 and true.
                callback.onZoomChanged(0, true);
            }
        }

    }

}
