/*
 * Scanning screen that reads the license result from the Intent, asks for camera permission and,
 * once it is granted, starts live scanning in ScanCodeDetectView. Results go to the global
 * QBarSdkCallback, and the screen then closes. The right action-bar entry opens the gallery, and
 * the picked image is decoded through FileDecodeQueue while a waiting dialog shows. One hit is
 * returned directly, several hits are cached and handed to SelectImageActivity, and none shows a
 * no-content message.
 */
package com.tencent.scanlib.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.tencent.scanlib.R;
import com.tencent.scanlib.util.CameraPermissions;
import com.tencent.scanlib.util.DialogFactory;
import com.tencent.scanlib.util.Logger;
import com.tencent.scanlib.util.PermissionRequester;
import com.tencent.scanlib.util.ScanResultCache;
import com.tencent.scanlib.decoder.FileDecodeQueue;
import com.tencent.scanlib.kit.QBarCodeKit;
import com.tencent.scanlib.kit.QBarSdkCallback;
import com.tencent.scanlib.model.ScanResult;
import com.tencent.scanlib.model.ScanResultWithDetect;
import com.tencent.scanlib.model.DialogConfig;
import com.tencent.scanlib.ui.ScanCodeDetectView;

import java.util.List;

public class QBarCodeScanActivity extends BaseActivity
{
    private static final int REQUEST_CODE_OPEN_GALLERY = 122;
    private ScanCodeDetectView scanView;
    /**
     * Set only in initScan after permission is granted. flash and each lifecycle forward check it,
     * so a denied or pending permission never touches a scan view that has not started.
     */
    private boolean scanStarted = false;
    /**
     * Read from the "auth_result_code" extra; 0 means success, and -1 is used when the extra is
     * missing.
     */
    private int authResultCode;
    private String authMessage;
    private Dialog authDialog;

    /**
     * The pick result returns through onActivityResult, matched by REQUEST_CODE_OPEN_GALLERY.
     */
    private void openGallery()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_OPEN_GALLERY);
    }

    /**
     * Maps a nonzero license code to authMessage, then requests camera permission whatever the
     * outcome. For example, 13 shares the expired message with 3, while -1 from a missing extra
     * falls to default and only logs. Denial reports 1001 and closes; a grant starts scanning.
     */
    private void checkAuth()
    {
        String authResult = getIntent().getStringExtra("auth_result");
        authResultCode = getIntent().getIntExtra("auth_result_code", -1);
        if (authResultCode != 0)
        {
            Logger.getInstance().info("QBarCodeScanActivity", "AUTH Result" + authResult);
            switch (authResultCode)
            {
                case 2:
                    authMessage = "CODE_GET_SERVER_TIME_FAIL";
                    break;
                case 3:
                case 13:
                    authMessage = "授权已过期";
                    break;
                case 4:
                    authMessage = "CODE_LOCAL_LICENSE_FILE_NOT_EXISTS";
                    break;
                case 5:
                    authMessage = "CODE_WRITE_LICENSE_FILE_ERROR";
                    break;
                case 6:
                    authMessage = "CODE_DECODE_LICENSE_ERROR";
                    break;
                case 7:
                    authMessage = "CODE_READ_LICENSE_ERROR";
                    break;
                default:
                    Logger.getInstance().error("QBarCodeScanActivity", "unKnow authResultCode!");
            }
        }
        String[] permissions = CameraPermissions.CAMERA_PERMISSIONS;
        // The answer arrives later through onRequestPermissionsResult, which hands it to
        // PermissionRequester to choose onDenied or onGranted.
        PermissionRequester.getInstance().requestPermissions(this, permissions, new PermissionRequester.PermissionCallback()
        {
            @Override
            public void onDenied()
            {
                QBarSdkCallback callback = QBarCodeKit.getCallback();
                if (callback != null)
                {
                    callback.onFail(1001, "check camera permission error!");
                }
                finish();
            }

            @Override
            public void onGranted()
            {
                initScan();
            }
        });
    }

    private void initViews()
    {
        scanView = findViewById(R.id.scan_view);
        ImageButton btn = findViewById(R.id.is_Flash_img_btn);
    }

    /**
     * Uses scanView, so it needs initViews to have run first; scanView's lifecycle forwarding
     * starts only after this.
     */
    private void initScan()
    {
        scanView.setScanCallBack(new QBarSdkCallback()
        {
            @Override
            public void onFail(int code, String message)
            {
                QBarSdkCallback callback = QBarCodeKit.getCallback();
                // Finishing happens only inside this branch, so with no SDK callback registered
                // the screen stays open after a failure.
                if (callback != null)
                {
                    callback.onFail(code, message);
                    finish();
                }
            }

            @Override
            public void onIdentityResult(ScanResult data)
            {
                if (data != null)
                {
                    finishWithResult(data);
                }
            }
        });
        scanView.onCreate();
        scanStarted = true;
        overridePendingTransition(-1, -1);
    }

    /**
     * Toggles the flash through the scan view; does nothing before scanning has started.
     */
    public void flash(View view)
    {
        if (scanStarted)
        {
            scanView.openOrCloseFlash();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        // When the license failed, gallery results are only logged and never decoded.
        if (authResultCode != 0)
        {
            Logger.getInstance().info("QBarCodeScanActivity", "AUTH Result" + authMessage);
            return;
        }
        if (requestCode == REQUEST_CODE_OPEN_GALLERY)
        {
            // Shown before the pick outcome is checked; each branch below dismisses it.
            authDialog.show();
            if (resultCode == RESULT_OK)
            {
                Uri selectedImage = data.getData();
                if (selectedImage != null)
                {
                    // The start time doubles as the request id, which the callback compares to
                    // drop stale results.
                    final long startTime = System.currentTimeMillis();
                    FileDecodeQueue.getInstance().addDecodeTask(this, startTime, selectedImage, new FileDecodeQueue.FileDecodeCallBack()
                    {
                        @Override
                        public void afterDecode(final long requestId, final List<ScanResultWithDetect> results)
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    authDialog.dismiss();
                                    // ignore results that belong to an older request
                                    if (startTime == requestId && requestId != 0)
                                    {
                                        // One hit returns at once; two or more go to the selection
                                        // screen, so a photo with three codes opens
                                        // SelectImageActivity.
                                        if (results != null && !results.isEmpty())
                                        {
                                            if (results.size() == 1)
                                            {
                                                finishWithResult(results.get(0).getScanResult());
                                            }
                                            else
                                            {
                                                showResults(results);
                                            }
                                        }
                                        else
                                        {
                                            // A null or empty result list shows a no-content
                                            // message and drops cached results, keeping this
                                            // screen open for another try.
                                            scanView.showNoContentResult();
                                            ScanResultCache.getInstance().clear();
                                        }

                                    }
                                }
                            });

                        }
                    });
                }
            }
            else
            {
                authDialog.dismiss();
            }
        }
    }

    /**
     * Reports code 1003 with the user-cancel text before the normal back handling closes the
     * screen.
     */
    @Override
    public void onBackPressed()
    {
        QBarSdkCallback callback = QBarCodeKit.getCallback();
        if (callback != null)
        {
            callback.onFail(1003, getString(R.string.txy_qbar_error_user_cancel));
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tcc_activity_q_bar_code_scan);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // initViews runs first so that scanView is set before checkAuth can lead to initScan.
        initViews();
        checkAuth();
    }

    /**
     * Left empty because the layout is set in onCreate after super.onCreate has already called
     * this hook.
     */
    @Override
    protected void setupViews()
    {
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        PermissionRequester.getInstance().clear();
        if (authDialog != null)
        {
            authDialog.dismiss();
        }
        if (!scanStarted)
        {
            return;
        }
        scanView.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (!scanStarted)
        {
            return;
        }
        scanView.onPause();
    }

    /**
     * Passes the system's answer to PermissionRequester, which then calls onDenied or onGranted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.getInstance().handlePermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (!scanStarted)
        {
            return;
        }
        scanView.onResume();
        scanView.setScanTipsTVText(authMessage);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (!scanStarted)
        {
            return;
        }
        scanView.onStop();
    }

    /**
     * Builds the waiting dialog right after launching the gallery; onActivityResult runs only
     * after this method returns, so the dialog already exists when it is shown.
     */
    @Override
    protected void onRightClick()
    {
        openGallery();
        DialogConfig config = new DialogConfig();
        config.message = getString(R.string.txy_qbar_default_dialog_txt);
        authDialog = DialogFactory.create(this, config, true);
    }

    /**
     * Fills the cache before starting SelectImageActivity, which reads it in its own onCreate;
     * this screen then closes.
     */
    private void showResults(List<ScanResultWithDetect> results)
    {
        ScanResultCache.getInstance().cacheResults(results);
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent(QBarCodeScanActivity.this, SelectImageActivity.class);
                startActivity(intent);
                QBarCodeScanActivity.this.finish();
            }
        });
    }

    /**
     * Delivers the result and closes only when an SDK callback is registered; otherwise the screen
     * stays open.
     */
    private void finishWithResult(ScanResult result)
    {
        QBarSdkCallback callback = QBarCodeKit.getCallback();
        if (callback != null)
        {
            callback.onIdentityResult(result);
            finish();
        }
    }
}
