package com.dalvafen.device.activity.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.DeviceSetupListener;
import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.device.pojo.task.TutkQRCodeInfo;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 扫描设备二维码的页面基类：
 * <p>
 * 1、相机预览（SurfaceView）逐帧用 ZXing 识别二维码，识别到后交给 parseResult；
 * 2、相册图片用 StaticPictureScanner 识别；
 * 3、parseResult -> tryHandleResult 依次试 handleTutkCode、handleUrlCode、handleCode；handleCode 交给
 * handleDeviceCode，先用 connectLanDevice 在局域网里找设备，找不到再 requestStaticInfo；
 * 4、子类覆写上面的步骤；"找不到二维码" 文字点击时调用 onQRCodeNotFound。
 */
public abstract class CodeScanV2Activity extends BaseActivity implements DeviceSetupListener, SurfaceHolder.Callback {

    protected static final int REQUEST_CODE_ALBUM = 655;

    LinearLayout mAlbumLl;
    TextView mCommonTitleTv;
    TextView mNotFoundTv;
    ImageView mPromptIv;
    LinearLayout mPromptLl;
    TextView mPromptTv;
    SurfaceView mSurfaceView;

    /**
     * 已识别到设备，页面正在转去添加
     */
    protected boolean deviceFound;
    /**
     * onCreate 之前由子类设定：是否在本页面搜索附近设备、是否匹配 Wi-Fi 热点
     */
    protected boolean mSearchEnabled = true;
    protected boolean mWifiMatchEnabled = true;
    /**
     * 是否允许手动添加（找到局域网设备时按 ID 添加）
     */
    protected boolean mShowAddManual = true;
    protected long mRequestId;
    protected String mUserName = "admin";
    protected String mPassword = "";

    private Unbinder unbinder;
    private Camera camera;
    private boolean torchOn;
    private boolean surfaceReady;
    private volatile boolean decoding;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private MediaPlayer mediaPlayer;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        unbinder = ButterKnife.bind(this);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
        if (mUserName == null) {
            mUserName = "admin";
        }
        if (mSurfaceView != null) {
            mSurfaceView.getHolder().addCallback(this);
        }
        if (mNotFoundTv != null) {
            mNotFoundTv.setOnClickListener(v -> onQRCodeNotFound());
            FrameLayout.LayoutParams lp = mNotFoundTv.getLayoutParams() instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) mNotFoundTv.getLayoutParams() : null;
            if (lp != null) {
                mNotFoundTv.setLayoutParams(adjustNotFoundParams(lp, scanFrame()));
            }
        }
        if (mAlbumLl != null) {
            mAlbumLl.setOnClickListener(v -> onAlbumClicked());
            mAlbumLl.setOnTouchListener((v, event) -> onTouchAlbum(event));
        }
        View light = findViewById(R.id.scan_code_light_ll);
        if (light != null) {
            light.setOnClickListener(v -> onLightClicked());
        }
        setBackButton();
        if (!PermissionUtil.hasCameraPermission(this)) {
            PermissionUtil.requestCameraPermission(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        deviceFound = false;
        onScanReset();
        if (surfaceReady) {
            onScanPreparing();
        }
        if (mSearchEnabled) {
            resumeSearch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    protected void onDestroy() {
        closeCamera();
        stopSound();
        if (decodeThread != null) {
            decodeThread.quitSafely();
            decodeThread = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignored) {
            }
        }
        super.onDestroy();
    }

    //---------------------------------- 页面 ----------------------------------

    /**
     * 页面布局
     */
    protected int getLayoutRes() {
        return R.layout.activity_code_scan;
    }

    /**
     * 扫描框占屏幕宽、高的百分比
     */
    protected Point getScanSplit() {
        return new Point(70, 40);
    }

    private Rect scanFrame() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        Point split = getScanSplit();
        int frameWidth = width * split.x / 100;
        int left = (width - frameWidth) / 2;
        int top = height * (100 - split.y) / 200;
        return new Rect(left, top, left + frameWidth, top + frameWidth);
    }

    /**
     * 调整 "找不到二维码" 文字的位置
     *
     * @param cutout 扫描框
     */
    protected FrameLayout.LayoutParams adjustNotFoundParams(FrameLayout.LayoutParams lp, Rect cutout) {
        lp.topMargin = cutout.bottom;
        return lp;
    }

    /**
     * 输入法弹出或收起
     */
    protected void onSoftKeyboardChanged(boolean open, Rect usableRect, Rect hiddenRect) {
    }

    /**
     * 相册按钮的触摸事件
     *
     * @return true：已处理
     */
    public boolean onTouchAlbum(MotionEvent event) {
        return false;
    }

    protected void showToastMessage(String message) {
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showDialog(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnDismissListener(dialog -> onRecheck());
        }
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected boolean isDialogShowing() {
        return super.isDialogShowing() || (loadingDialog != null && loadingDialog.isShowing());
    }

    @Override
    protected void dismissDialog() {
        super.dismissDialog();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //---------------------------------- 相机 ----------------------------------

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        onScanPreparing();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        closeCamera();
    }

    /**
     * 相机准备好后开始逐帧识别（已打开时只恢复识别）
     */
    protected void onScanPreparing() {
        decoding = true;
        if (camera != null || !surfaceReady || mSurfaceView == null || !PermissionUtil.hasCameraPermission(this)) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            return;
        }
        if (decodeThread == null) {
            decodeThread = new HandlerThread("CodeScanDecode");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
        }
        try {
            camera.setPreviewDisplay(mSurfaceView.getHolder());
            camera.setPreviewCallback((data, cam) -> onPreviewFrame(data, cam));
            camera.startPreview();
        } catch (Exception e) {
            closeCamera();
        }
    }

    /**
     * 重新开始识别
     */
    protected void initTaskManager() {
        onScanPreparing();
    }

    private void onPreviewFrame(byte[] data, Camera cam) {
        if (!decoding || data == null || decodeHandler == null) {
            return;
        }
        Camera.Size size;
        try {
            size = cam.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        decoding = false;
        final int width = size.width;
        final int height = size.height;
        decodeHandler.post(() -> {
            Result result = null;
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException | IllegalArgumentException ignored) {
            } finally {
                reader.reset();
            }
            final Result found = result;
            mainHandler.post(() -> {
                if (found == null) {
                    decoding = true;
                } else {
                    handleScanResult(found, true);
                }
            });
        });
    }

    private void closeCamera() {
        decoding = false;
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
            torchOn = false;
        }
    }

    /**
     * 打开或关闭闪光灯
     */
    public void onLightClicked() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            torchOn = !torchOn;
            parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            torchOn = false;
        }
    }

    /**
     * 从相册选一张图片识别
     */
    public void onAlbumClicked() {
        if (deviceFound) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_CODE_ALBUM);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            scanPicture(data.getData());
        }
    }

    private void scanPicture(Uri uri) {
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception ignored) {
        }
        if (bitmap == null) {
            showToastMessage(getResourceString(ResourceIds.codeNotFoundTip));
            return;
        }
        showDialog(false);
        StaticPictureScanner scanner = new StaticPictureScanner();
        scanner.setBitmap(bitmap);
        scanner.setCallback(result -> mainHandler.post(() -> {
            dismissDialog();
            if (result == null) {
                showToastMessage(getResourceString(ResourceIds.codeNotFoundTip));
            } else {
                parseResult(result.getText(), true);
            }
        }));
        scanner.start();
    }

    //---------------------------------- 结果 ----------------------------------

    /**
     * 相机识别到二维码：解析
     *
     * @param matched 是否是相机预览识别出的（相册识别的不经过这里）
     */
    protected void handleScanResult(Result result, boolean matched) {
        if (result == null || TextUtils.isEmpty(result.getText())) {
            decoding = true;
            return;
        }
        parseResult(result.getText(), false);
    }

    /**
     * 解析扫码内容；识别不了时提示并继续扫描
     */
    protected void parseResult(String content, boolean fromAlbum) {
        if (!tryHandleResult(content, fromAlbum)) {
            showToastMessage(getResourceString(ResourceIds.codeNotFoundTip));
            decoding = true;
        }
    }

    /**
     * @return true：内容已被处理
     */
    protected boolean tryHandleResult(String content, boolean fromAlbum) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (handleTutkCode(content)) {
            return true;
        }
        if (handleUrlCode(content, !fromAlbum)) {
            return true;
        }
        if (deviceKeyOf(content) == null) {
            return false;
        }
        handleCode(content, !fromAlbum);
        return true;
    }

    /**
     * TUTK 二维码（JSON）
     */
    protected boolean handleTutkCode(String content) {
        if (!content.trim().startsWith("{")) {
            return false;
        }
        TutkQRCodeInfo info = null;
        try {
            info = JsonUtils.getGson().fromJson(content, TutkQRCodeInfo.class);
        } catch (JsonSyntaxException ignored) {
        }
        if (info == null || info.isEmpty()) {
            return false;
        }
        deviceFound = true;
        Intent intent = new Intent(this, AddIDDeviceActivity.class);
        intent.putExtra("key_code_data", info);
        startActivity(intent);
        onFinishNavigate();
        return true;
    }

    /**
     * 分享设备的链接：...token=xxx
     */
    protected boolean handleUrlCode(String content, boolean fromScanCode) {
        if (!content.startsWith("http://") && !content.startsWith("https://")) {
            return false;
        }
        Uri uri = Uri.parse(content);
        String token = uri.getQueryParameter("token");
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        deviceFound = true;
        requestDevice(token, token, true);
        return true;
    }

    /**
     * 设备二维码
     */
    protected void handleCode(String verifyStr, boolean fromScanCode) {
        if (!handleDeviceCode(verifyStr)) {
            showToastMessage(getResourceString(ResourceIds.codeNotFoundTip));
            decoding = true;
        }
    }

    /**
     * 设备码：先在局域网里找，找不到再向服务器查设备信息
     *
     * @return false：不是设备码
     */
    protected boolean handleDeviceCode(String verifyStr) {
        String key = deviceKeyOf(verifyStr);
        if (key == null) {
            return false;
        }
        deviceFound = true;
        if (connectLanDevice(key) != 0) {
            return true;
        }
        requestStaticInfo(key);
        return true;
    }

    /**
     * 只取码的打开方式：key_from_id 时把设备 ID 以 key_content_data 返回，cloudExchange 时把扫到的
     * 兑换码以 ExchangeResult 返回（RESULT_OK，关闭本页）
     *
     * @return false：不是只取码的打开方式，或 key_from_id 时内容里没有设备 ID
     */
    protected boolean returnScanResult(String content) {
        if (getIntent().getBooleanExtra("cloudExchange", false)) {
            setResult(RESULT_OK, new Intent().putExtra("ExchangeResult", content));
            finish();
            return true;
        }
        if (getIntent().getBooleanExtra("key_from_id", false)) {
            String key = deviceKeyOf(content);
            if (key == null) {
                return false;
            }
            setResult(RESULT_OK, new Intent().putExtra("key_content_data", key));
            finish();
            return true;
        }
        return false;
    }

    /**
     * 二维码里的设备 ID：设备码 "ID,类型,能力" 取 ID，否则取内容里的数字 ID
     */
    private static String deviceKeyOf(String verifyStr) {
        if (TokenUtils.isCodeExtra(verifyStr)) {
            String id = new CodeExtra(verifyStr).getEseeId();
            return TextUtils.isEmpty(id) ? null : id;
        }
        String trimmed = verifyStr.trim();
        if (TextUtils.isDigitsOnly(trimmed) && trimmed.length() >= 6) {
            return trimmed;
        }
        return TokenUtils.parseToken(trimmed);
    }

    /**
     * 在局域网里找到的设备直接去添加
     *
     * @return 0：没有处理；1：已转去添加；-1：不允许手动添加
     */
    protected int connectLanDevice(String deviceId) {
        return 0;
    }

    /**
     * 按 ID 添加（默认转到按 ID 添加页面并填好 ID）
     */
    protected void requestStaticInfo(String key) {
        startAddDevice(true, key, false);
    }

    /**
     * 打开分享设备
     */
    protected void requestDevice(String shareToken, String shareToken2, boolean isShare) {
        Intent intent = new Intent(this, AddIDDeviceActivity.class);
        intent.putExtra("key_content_data", shareToken2);
        startActivity(intent);
        onFinishNavigate();
    }

    /**
     * 去添加设备
     *
     * @param isIDMode       按 ID 添加
     * @param holdCameraScan 返回后继续扫描
     */
    protected void startAddDevice(boolean isIDMode, String key, boolean holdCameraScan) {
        Intent intent = new Intent(this, AddIDDeviceActivity.class);
        intent.putExtra("key_content_data", key);
        intent.putExtra("key_code_user", mUserName);
        intent.putExtra("key_code_pwd", mPassword);
        startActivity(intent);
        if (!holdCameraScan) {
            onFinishNavigate();
        }
    }

    /**
     * 转去添加后（默认关闭本页）
     */
    protected void onFinishNavigate() {
        finish();
    }

    /**
     * "找不到二维码"：默认按 ID 手动添加
     */
    public void onQRCodeNotFound() {
        if (!deviceFound) {
            startActivity(new Intent(this, AddIDDeviceActivity.class));
        }
    }

    /**
     * 加载框关闭后重新识别
     */
    protected void onRecheck() {
        if (!deviceFound) {
            onScanPreparing();
        }
    }

    /**
     * 回到页面时复位
     */
    protected void onScanReset() {
        if (mPromptLl != null) {
            mPromptLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 继续搜索附近设备（子类的搜索）
     */
    protected void resumeSearch() {
    }

    /**
     * 离开页面前的清理
     *
     * @return true：可以离开
     */
    protected boolean prepareExit() {
        closeCamera();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (prepareExit()) {
            super.onBackPressed();
        }
    }

    //---------------------------------- 声音 ----------------------------------

    protected void playRawSoundWithListener(int rawRes, MediaPlayer.OnCompletionListener listener) {
        stopSound();
        mediaPlayer = MediaPlayer.create(this, rawRes);
        if (mediaPlayer == null) {
            if (listener != null) {
                listener.onCompletion(null);
            }
            return;
        }
        mediaPlayer.setOnCompletionListener(mp -> {
            stopSound();
            if (listener != null) {
                listener.onCompletion(mp);
            }
        });
        mediaPlayer.start();
    }

    protected boolean isSoundPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    protected void stopSound() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            mediaPlayer = null;
        }
    }

    //---------------------------------- 任务 ----------------------------------

    @Override
    public void onSetupStart(DeviceSetupTag tag, Object data) {
    }

    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object data, long time) {
        return false;
    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object data, boolean result) {
    }
}
