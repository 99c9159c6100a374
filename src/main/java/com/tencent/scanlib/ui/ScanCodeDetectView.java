/*
 * Runs a camera-based code scanner inside a frame layout, drawing a moving scan line, tip text, a
 * timed message banner, a hint overlay and a detect overlay that marks found codes. The lifecycle
 * methods check the created flag that onCreate sets, and they restart camera preview, animation
 * and the decoder session. The decoder reports through scanDecodeCallback; each report is posted
 * to the UI thread and dropped unless its session id matches currentSession. Successful batches
 * are deduplicated and their points converted, then handed to the customer UI callback or shown in
 * the detect overlay. Children carry string tags 1001 to 1005, which onMeasure and onLayout use to
 * size and place them.
 */
package com.tencent.scanlib.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.scanlib.R;
import com.tencent.scanlib.activity.ActivityStack;
import com.tencent.scanlib.camera.CameraPreview;
import com.tencent.scanlib.camera.ScanCamera;
import com.tencent.scanlib.data.DecodeResult;
import com.tencent.scanlib.decoder.ScanDecoder;
import com.tencent.scanlib.kit.QBarCustomerUICallback;
import com.tencent.scanlib.model.ScanResult;
import com.tencent.scanlib.model.ScanResultWithDetect;
import com.tencent.scanlib.util.DensityUtils;
import com.tencent.scanlib.util.DisplayUtils;
import com.tencent.scanlib.util.Logger;
import com.tencent.scanlib.util.ResultKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二维码识别视图
 * 实现二维码扫描并处理结果集
 */
public class ScanCodeDetectView extends ScanCodeView {

    //扫描动画对象
    private ObjectAnimator scanLineAnimator;
    
    //提示框渐隐动画对象
    private ObjectAnimator dialogAnimator;

    //扫描引导view
    private TextView scanTipsView;

    //识别区域view
    private DetectCodeView detectCodeView;

    //扫描线
    private ImageView scanLine;

    //提示文字框
    private DialogTextView dialogView;

    // 识别提示菜单
    private HintView hintView;

    //扫描区域顶部偏移
    private int scanAreaMarginTop = 100;

    //扫描线移动距离
    private int scanLineTravel = 250;

    //扫描引导文字宽度
    private int scanTipsWidth;

    //扫描线高度
    private int scanLineHeight;

    // 扫描引导文字
    private String scanTipsText;

    // 是否显示扫描界面
    private boolean scanShow = true;

    // 此次session是否终止
    protected volatile boolean sessionStopped = false;

    //视图宽高，在onMeasure中记录
    int viewWidth = 0, viewHeight = 0;

    //扫描线渐隐距离
    private float fadeDistance = 120;

    //提示文字大小
    private int scanTextSize = 0;

    //扫描文字颜色
    private int scanTextColor;

    // 上一次两指距离
    private float pinchDistance = 1;

    //按结果去重的集合
    private Map<String, ScanResultWithDetect> resultsByData;

    // 此次session 单个结果的出现次数
    private int smallResultCount = 0;

    // 是否已调用onCreate
    private boolean created = false;

    // 自定义ui回调接口
    private QBarCustomerUICallback customerUICallback;

    /**
     * Uses the context from ActivityStack and falls back to the view's own context only when that
     * is null; initViews and onLayout both stop early if the result is still null.
     */
    private Context getCurrentContext() {
        Context context = ActivityStack.getInstance().getContext();
        if (context != null) {
            return context;
        }
        return this.getContext();
    }

    /**
     * Sets created, which onResume, onPause, onStop and onDestroy check before doing any work.
     * When the hint overlay exists, a tap hides it and brings back the tip text, undoing
     * showNoContentResult.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        created = true;
        if (this.hintView != null) {
            this.hintView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintView.setVisibility(GONE);
                    scanTipsView.setVisibility(VISIBLE);
                }
            });
        }
    }

    /**
     * Runs the superclass teardown before checking created, whereas onPause and onStop return
     * before calling super. It then cancels the scan line and banner animators.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!created) {
            Logger.getInstance().info("ScanCodeDetectView", "onResume onDestroy is false!");
            return;
        }
        if (scanLineAnimator != null) {
            scanLineAnimator.cancel();
            scanLineAnimator = null;
        }
        if (dialogAnimator != null) {
            dialogAnimator.cancel();
            scanLineAnimator = null;
        }
    }

    /**
     * FrameLayout places every child first, then the tagged children are moved. Untagged children
     * and the detect overlay tagged 1001 keep the FrameLayout placement. Returns early when the
     * scanning UI is off, since the tagged children are then not added.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!scanShow) {
            return;
        }
        final int childCount = getChildCount();
        Context currentContext = getCurrentContext();
        if (currentContext == null) {
            Logger.getInstance().warn("ScanCodeDetectView", "onLayout context is null");
            return;
        }

        //根据视图高度计算扫描区域
        if (viewHeight > 0) {
            // With a measured height of 1920 px, the scan area starts 384 px down and the line
            // travels 640 px. Before any exact measure viewHeight is 0, so the dp defaults are
            // used instead.
            scanAreaMarginTop = viewHeight / 5;
            scanLineTravel = viewHeight / 3;
        } else {
            scanAreaMarginTop = DensityUtils.dpToPx(currentContext, 100);
            scanLineTravel = DensityUtils.dpToPx(currentContext, 250);
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            if (tag == null) {
                continue;
            }
            // The cast holds because every child is added with FrameLayout.LayoutParams, which
            // extends MarginLayoutParams.
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            switch (tag.toString()) {
                case "1002":
                    // 扫描线位于扫描区域顶部
                    int l = params.leftMargin;
                    int t = params.topMargin + scanAreaMarginTop;
                    child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
                    break;
                case "1003":
                    // 提示文字水平居中，位于扫描线移动范围下方
                    l = params.leftMargin + viewWidth / 2 - scanTipsWidth / 2;
                    // With zero margins and a top offset of 384, the tips start at 384 +
                    // scanLineHeight + 640. That places them just below the point where the scan
                    // line stops.
                    t = params.topMargin + scanAreaMarginTop + scanLineHeight + scanLineTravel;
                    child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
                    break;
                case "1004":
                    // 提示框位于状态栏下方
                    l = 0;
                    // The banner sits just under the status bar. Its right edge is its measured
                    // width, so with MATCH_PARENT it spans the whole view.
                    t = DisplayUtils.getStatusBarHeight(currentContext);
                    child.layout(l, t, child.getMeasuredWidth(), t + child.getMeasuredHeight());
                    break;
                case "1005":
                    // 占满全屏
                    l = 0;
                    t = 0;
                    // The hint overlay is placed at the origin and covers its full measured size.
                    child.layout(l, t, child.getMeasuredWidth(), child.getMeasuredHeight());
                    break;
                default:
                    Logger.getInstance().warn("ScanCodeDetectView", "error id:");
                    break;
            }
        }
    }

    /**
     * Records the view size and child metrics only when both specs are EXACTLY. Under AT_MOST or
     * UNSPECIFIED, the earlier values of viewWidth, viewHeight, scanLineHeight and scanTipsWidth
     * stay. While viewHeight is still 0, onLayout falls back to the dp defaults.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!scanShow) {
            return;
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            return;
        }
        viewWidth = widthSize;
        viewHeight = heightSize;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // measureChild does not subtract margins. The margins are added back below for the two
            // children whose sizes onLayout needs.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            if (child.getTag() == null) {
                continue;
            }
            String tag = child.getTag().toString();
            switch (tag) {
                case "1001":
                    break;
                case "1002":
                    widthSize = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                    heightSize = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
                    // The scan line height includes its vertical margins; onLayout adds it to
                    // place the tips below the line's travel.
                    scanLineHeight = heightSize;
                    break;
                case "1003":
                    widthSize = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                    heightSize = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
                    widthSize = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                    heightSize = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
                    // The tip width includes horizontal margins: a measured 300 with zero margins
                    // gives 300, which onLayout halves to centre the text.
                    scanTipsWidth = widthSize;
                    break;
                case "1004":
                case "1005":
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Skips everything before onCreate. Only running animators are cancelled; onResume and
     * resumeCurrentView start the scan line again.
     */
    @Override
    public void onPause() {
        if (!created) {
            Logger.getInstance().info("ScanCodeDetectView", "onResume onPause is false!");
            return;
        }
        super.onPause();
        if (scanLineAnimator != null && scanLineAnimator.isRunning()) {
            scanLineAnimator.cancel();
        }
        if (dialogAnimator != null && dialogAnimator.isRunning()) {
            dialogAnimator.cancel();
        }
    }

    /**
     * Handles three camera states. If the camera is closed, it is opened, preview is started and
     * then one shot is taken. If the camera is open but not previewing, preview is started and
     * then one shot is taken. If it is already previewing, a shot is taken at once.
     */
    @Override
    public void onResume() {
        if (!created) {
            Logger.getInstance().warn("ScanCodeDetectView", "onResume isCreate is false!");
            return;
        }
        if (!scanCamera.isCameraOpened()) {
            openCamera(new ScanCamera.CameraOpenCallback() {
                @Override
                public void onOpened() {
                    startPreview(new CameraPreview.PreviewCallback() {
                        @Override
                        public void onPreviewStarted() {
                            takeOneShot(0);
                        }
                    });
                }
            });
        } else if (!scanCamera.isPreviewing()) {
            startPreview(new CameraPreview.PreviewCallback() {
                @Override
                public void onPreviewStarted() {
                    takeOneShot(0);
                }
            });
        } else {
            Logger.getInstance().info("ScanCodeDetectView", "no need preview! start take shot");
            takeOneShot(0);
        }
        // Restarts the decoder session unless stopCurrentSession set sessionStopped.
        // handleDecodeResults ends a session without setting that flag, so a resume after a result
        // begins a fresh session.
        if (!sessionStopped) {
            startCurrentSession();
        }
        if (scanLineAnimator != null) {
            scanLineAnimator.start();
        }
    }

    @Override
    public void onStop() {
        if (!created) {
            Logger.getInstance().info("ScanCodeDetectView", "onResume onStop is false!");
            return;
        }
        super.onStop();
    }

    /**
     * Always returns true, so every event is consumed, including the early return when the event
     * or camera is null.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null || scanCamera == null) {
            Logger.getInstance().warn("ScanCodeDetectView", "scanCamera or event is null");
            return true;
        }
        // A single finger goes to the camera's own touch handling; two or more fingers drive pinch
        // zoom.
        if (event.getPointerCount() == 1) {
            scanCamera.handleTouch(event);
        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                //多个手指落下
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger going down sets the baseline distance that the following
                    // move events compare against.
                    pinchDistance = getPinchDistance(event);
                    break;

                //多个手指仍在屏幕上
                case MotionEvent.ACTION_MOVE:
                    pinching = true;
                    // Each move event zooms one step toward the change: going from 200 to 230
                    // zooms in, going from 230 to 210 zooms out, and an equal distance does
                    // nothing. The baseline then becomes this distance, so the next move is
                    // compared with this one.
                    float newPinchDistance = getPinchDistance(event);
                    if (newPinchDistance > pinchDistance) {
                        scanCamera.zoom(true);
                    } else if (newPinchDistance < pinchDistance) {
                        scanCamera.zoom(false);
                    }
                    pinchDistance = newPinchDistance;
                    break;

                //多个手指抬起来
                case MotionEvent.ACTION_POINTER_UP:
                default:
                    // Any other multi-finger action, including a finger lifting, ends the pinch
                    // state.
                    pinching = false;
                    break;
            }
        }
        return true;
    }

    /**
     * Undoes what stopCurrentPreview changed on screen by restarting the line animation and
     * showing the line, then defers to the superclass.
     */
    @Override
    public void resumeCurrentView(boolean needPreview) {
        if (scanLineAnimator != null && !scanLineAnimator.isRunning()) {
            scanLineAnimator.start();
        }
        if (scanLine != null) {
            scanLine.setVisibility(VISIBLE);
        }
        super.resumeCurrentView(needPreview);
    }

    public void setCustomerUICallback(QBarCustomerUICallback customerUICallback) {
        this.customerUICallback = customerUICallback;
    }

    /**
     * Null or empty text leaves the current tip unchanged.
     */
    public void setScanTipsTVText(String text) {
        if (text != null && !text.equals("")) {
            if (scanTipsView != null) {
                scanTipsView.setText(text);
            }
        }
    }

    /**
     * Fades the banner in, holds it, then fades it out over 4000 ms. The six alpha keyframes
     * 0,1,1,1,1,0 divide the progress into fifths: one fifth to fade in, three fifths fully shown,
     * one fifth to fade out.
     */
    public void showDialogTextView(String text) {
        if (dialogView == null || text == null) {
            return;
        }
        dialogView.setShowText(text);
        dialogAnimator = ObjectAnimator.ofFloat(dialogView, "alpha", 0, 1, 1, 1, 1, 0);
        dialogAnimator.setDuration(4000);
        dialogAnimator.start();
    }

    /**
     * Shows the not-found banner and swaps the tip text for the hint overlay. Tapping the hint
     * swaps them back, through the listener set in onCreate.
     */
    public void showNoContentResult() {
        showDialogTextView(getResources().getString(R.string.txy_qbar_not_found_code));
        hintView.setVisibility(VISIBLE);
        scanTipsView.setVisibility(GONE);
    }

    /**
     * The new session id is the current time in milliseconds, and decoder callbacks carrying any
     * other id are ignored. The first shot of the session is queued 50 ms out.
     */
    public void startCurrentSession() {
        sessionStopped = false;
        currentSession = System.currentTimeMillis();
        Logger.getInstance().info("ScanCodeDetectView", "startCurrentSession called scanDecodeCallBack: " + scanDecodeCallback);
        ScanDecoder.getInstance().startSession(currentSession, scanDecodeCallback);
        takeOneShot(50);
    }

    /**
     * Stops the line animation, hides the line and stops camera preview; resumeCurrentView
     * reverses the first two.
     */
    @Override
    public void stopCurrentPreview() {
        if (scanLineAnimator != null) {
            if (scanLineAnimator.isRunning()) {
                scanLineAnimator.cancel();
            }
        }
        if (scanLine != null) {
            scanLine.setVisibility(INVISIBLE);
        }
        stopPreview();
        super.stopCurrentPreview();
    }

    /**
     * Zeroing currentSession makes every pending posted callback drop, because each one requires a
     * nonzero id equal to currentSession. sessionStopped then keeps onResume from restarting until
     * startCurrentSession is called.
     */
    public void stopCurrentSession() {
        Logger.getInstance().info("ScanCodeDetectView", "stopCurrentSession called");
        ScanDecoder.getInstance().stopSession(currentSession);
        currentSession = 0;
        sessionStopped = true;
    }

    /**
     * 扫描过程会回调解码结果  只要有二维码就返回 不需要点击一次屏幕
     */
    private ScanDecoder.ScanDecodeCallback scanDecodeCallback = new ScanDecoder.ScanDecodeCallback() {
        @Override
        public void onNextShot(final long sessionId, final long delay) {
            // The decoder asks for the next frame after a delay. The request runs on the UI thread
            // through post and is ignored for a stale or zero session.
            post(new Runnable() {
                @Override
                public void run() {
                    if (sessionId != currentSession || sessionId == 0) {
                        //非当前session
                        Logger.getInstance().info("ScanCodeDetectView", "session  : " + sessionId + " curSession: " + currentSession);
                        return;
                    }
                    takeOneShot(delay);
                }
            });
        }

        @Override
        public void onDecodeResult(final long sessionId, final DecodeResult result) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (result == null) {
                        return;
                    }
                    if (sessionId != currentSession || sessionId == 0) {
                        //解码session非当前预览session
                        return;
                    }

                    // A Float value is passed to applyDecodeValue before the status check, so it
                    // is applied even when the result carries no status.
                    if (result.getValue() instanceof Float) {
                        applyDecodeValue((Float) result.getValue());
                    }

                    if (result.getStatus() == null) {
                        return;
                    }

                    //如果解码状态为0，清理解码结果
                    if ((result.getStatus() instanceof Integer) && ((int) (result.getStatus())) == 0) {
                        detectCodeView.setResultWithDetects(null);
                        notifyCustomerCallback(null);
                    }
                }
            });
        }

        // Has no session check: every failure clears the overlay and notifies the customer
        // callback with an empty list.
        @Override
        public void onDecodeFailure() {
            post(new Runnable() {
                @Override
                public void run() {
                    detectCodeView.clear();
                    notifyCustomerCallback(null);
                }
            });
        }

        @Override
        public void onDecodeSuccess(final long sessionId, final List<ScanResultWithDetect> results) {
            // The null and empty check runs on the calling thread before posting, so an empty
            // batch causes no UI work.
            if (results != null) {
                Logger.getInstance().info("ScanCodeDetectView", "onDecodeSuccess results size: " + results.size());
            }
            if (results == null || results.isEmpty()) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (currentSession != sessionId || sessionId == 0) {
                        //session非当前预览session
                        return;
                    }
                    // A single result must repeat before it is accepted. The first two arrivals
                    // only raise smallResultCount to 1 and then 2, and the third is handled; a
                    // batch of two or more is handled at once. Only initDetectView resets the
                    // counter, so once it reaches 2, later single results pass immediately.
                    if (results.size() < 2 && smallResultCount < 2) {
                        //2次以下单点结果不响应
                        smallResultCount++;
                        return;
                    }
                    handleDecodeResults(results);
                }
            });
        }
    };

    /**
     * Turns null into an empty list so the customer callback never receives null.
     */
    private void notifyCustomerCallback(List<ScanResultWithDetect> scanResultWithDetects) {
        if (customerUICallback == null) {
            return;
        }
        if (scanResultWithDetects == null) {
            customerUICallback.onIdentityResultWithDetect(Collections.<ScanResultWithDetect>emptyList());
        } else {
            customerUICallback.onIdentityResultWithDetect(scanResultWithDetects);
        }
    }

    //处理解码结果：去重后交给自定义回调或内部展示
    @SuppressWarnings("ConstantConditions")
    private void handleDecodeResults(List<ScanResultWithDetect> results) {
        // Ends the decoder session and zeroes currentSession first, so other queued results from
        // this session are dropped while this batch is shown.
        ScanDecoder.getInstance().stopSession(currentSession);
        currentSession = 0;
        List<ScanResultWithDetect> uiResults = dedupeResults(results);
        if (customerUICallback == null) {
            showResults(uiResults);
        } else {
            notifyCustomerCallback(uiResults);
        }
    }

    /**
     * Tapping a marked code resumes the scan line and preview, restores the not-found tip and
     * reports that code to sdkCallback. It also resets the single-result counter.
     */
    private void initDetectView() {
        detectCodeView.setDetectTouchListener(new DetectTouchListener() {
            @Override
            public void onDetectResult(ScanResult result) {
                resumeCurrentView(false);
                showNotFoundState();
                if (sdkCallback != null) {
                    sdkCallback.onIdentityResult(result);
                }
            }
        });
        smallResultCount = 0;
    }

    /**
     * Background alpha 00 makes the overlay fully transparent again.
     */
    private void showNotFoundState() {
        if (detectCodeView != null) {
            detectCodeView.setBackgroundColor(Color.parseColor("#00111111"));
        }
        if (scanTipsView != null) {
            setScanTipsTVText(getResources().getString(R.string.txy_qbar_not_found_code));
        }
    }

    /**
     * Background alpha 77 dims the camera behind the marked codes while the user picks one.
     */
    private void showSelectPointState() {
        if (detectCodeView != null) {
            detectCodeView.setBackgroundColor(Color.parseColor("#77111111"));
        }
        if (scanTipsView != null) {
            setScanTipsTVText(getResources().getString(R.string.txy_qbar_select_point));
        }
    }

    /**
     * Defaults are: scanning UI shown, white text, 16 sp converted to px, and the default tip
     * string when the attribute is missing or empty. Only the constructors that take an
     * AttributeSet call this; the one-argument constructor keeps the field defaults.
     */
    private void readAttributes(Context context, AttributeSet attributeSet) {
        final TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.ScanCodeDetectView);
        scanShow = array.getBoolean(R.styleable.ScanCodeDetectView_qbar_scan_show, true);
        scanTextColor = array.getColor(R.styleable.ScanCodeDetectView_qbar_scan_text_color, context.getResources().getColor(R.color.tcc_white));
        scanTextSize = (int) array.getDimension(R.styleable.ScanCodeDetectView_qbar_scan_text_size, spToPx(context, 16));
        scanTipsText = array.getString(R.styleable.ScanCodeDetectView_qbar_scan_text);
        if (TextUtils.isEmpty(scanTipsText)) {
            scanTipsText = getResources().getString(R.string.txy_qbar_default_txt);
        }
    }

    //按结果去重并转换坐标点
    private List<ScanResultWithDetect> dedupeResults(List<ScanResultWithDetect> results) {
        // A single map is reused and cleared on each call.
        if (resultsByData == null) {
            resultsByData = new HashMap<>(3);
        }
        resultsByData.clear();
        for (ScanResultWithDetect result : results) {
            // Results with null or empty data are dropped.
            if (TextUtils.isEmpty(result.getScanResult().getData())) {
                continue;
            }
            // The first result for each key is kept, and later ones with the same key are skipped
            // without converting their points.
            String key = ResultKeys.buildKey(result);
            if (resultsByData.containsKey(key)) {
                continue;
            }
            // Replaces each kept result's points with the output of convertPoint, keeping their
            // order.
            List<Point> points = new ArrayList<>(result.points.size());
            for (Point point : result.points) {
                point = convertPoint(point);
                points.add(point);
            }
            result.setPoints(points);
            resultsByData.put(key, result);
        }
        // Rewrites the caller's list in place and returns it. The order follows HashMap iteration,
        // not the input order.
        results.clear();
        //map转list
        for (Map.Entry<String, ScanResultWithDetect> entry : resultsByData.entrySet()) {
            results.add(entry.getValue());
        }
        return results;
    }

    /**
     * 这个方法是内部view的显示初始化操作 包含动画、识别提示 显示位置相关因素
     */
    @Override
    protected void initViews() {
        // The detect overlay is always added; the remaining children are added only when the
        // scanning UI is on. The banner is added last, so FrameLayout draws it above the hint
        // overlay.
        super.initViews();
        Logger.getInstance().info("ScanCodeDetectView", "init! scanCode View");
        Context context = getCurrentContext();
        if (context == null) {
            Logger.getInstance().warn("ScanCodeDetectView", "get a error context!");
            return;
        }
        // 以下和扫码框大小有关系的属性定义为全局属性，在onLayout里计算和处理

        //Detect_code_view
        detectCodeView = new DetectCodeView(context);
        detectCodeView.setTag("1001");
        //默认不展示
        detectCodeView.setVisibility(GONE);
        addView(detectCodeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initDetectView();
        if (!scanShow) {
            // 如果不显示扫描界面
            return;
        }
        //扫描线
        scanLine = new ImageView(context);
        scanLine.setImageDrawable(getResources().getDrawable(R.drawable.tcc_scan_line));
        scanLine.setTag("1002");
        addView(scanLine, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 76.0F)));

        // 扫描引导文字
        scanTipsView = new TextView(context);
        //转化为sp单位
        scanTipsView.setTextSize(pxToSp(context, scanTextSize));
        scanTipsView.setText(scanTipsText);
        scanTipsView.getPaint().setFakeBoldText(true);
        scanTipsView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        scanTipsView.setTag("1003");
        scanTipsView.setTextColor(scanTextColor);
        addView(scanTipsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(context, 21.0F)));

        //设置默认悬浮菜单布局
        hintView = new HintView(context);
        hintView.setTag("1005");
        hintView.setVisibility(GONE);
        addView(hintView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        //提示文字框
        dialogView = new DialogTextView(context);
        dialogView.setTag("1004");
        //默认为隐藏 透明度为0
        dialogView.setAlpha(0);
        //宽度占满，高度自适应
        addView(dialogView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        //启动扫描线动画
        startScanAnimation();
    }

    /**
     * Moves the line from its current translation to the value of scanLineTravel at this moment.
     * Each pass takes 2500 ms, repeats forever and accelerates. The end value is copied into the
     * animator, so later changes from onLayout do not alter the path.
     */
    private void startScanAnimation() {
        float startY = scanLine.getTranslationY();
        scanLineAnimator = ObjectAnimator.ofFloat(scanLine, "translationY", startY, scanLineTravel);
        scanLineAnimator.setDuration(2500);
        scanLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanLineAnimator.setInterpolator(new AccelerateInterpolator());
        scanLineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 扫描线渐现动画效果
                float value = (float) animation.getAnimatedValue();
                // With fadeDistance at 120, this branch applies while the translation is below 80
                // and sets alpha to value/120; a translation of 40 gives about 0.33.
                if (value < fadeDistance - 40) {
                    float alpha = value / fadeDistance;
                    scanLine.setAlpha(alpha);
                } else if (value > 750 - fadeDistance && value < 800) {
                    // 扫描线渐隐效果
                    float alpha = value / fadeDistance;
                    scanLine.setAlpha(1 - alpha);
                }
            }
        });
        scanLineAnimator.start();
        // 设置扫码提示文字
        if (scanTipsView != null) {
            setScanTipsTVText(scanTipsText);
        }
    }

    /**
     * A single result goes straight to sdkCallback while preview keeps running. Any other count,
     * including zero left after deduplication, stops preview and dims the view so the user can
     * pick a code.
     */
    private void showResults(List<ScanResultWithDetect> uiResults) {
        detectCodeView.setVisibility(VISIBLE);
        detectCodeView.setResultWithDetects(uiResults);
        if (uiResults.size() == 1) {
            if (sdkCallback != null) {
                sdkCallback.onIdentityResult(uiResults.get(0).getScanResult());
            }
        } else {
            stopCurrentPreview();
            showSelectPointState();
        }
    }

    /**
     * Reads no attributes, so scanShow stays true and text colour and size stay 0.
     */
    public ScanCodeDetectView(Context context) {
        super(context);
    }

    public ScanCodeDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ScanCodeDetectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Returns the straight-line distance between the first two pointers: a dx of 30 and a dy of 40
     * give 50.
     */
    private static float getPinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    private int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest sp. At a scaledDensity of 3.0, 48 px
        // gives 16 + 0.5 = 16.5, which truncates to 16.
        return (int) (pxValue / fontScale + 0.5f);
    }

    private int spToPx(Context context, int spValue) {
        // At a scaledDensity of 3.0, 16 sp becomes 48 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }
}
