/*
 * Lets the user choose one of several codes found in a gallery image. It reads the bitmap and
 * results cached by the scan screen, shows them in DetectCodeView, and reports the tapped result
 * to the SDK callback before closing. Back and the close button both report cancel code 1004, and
 * destroying the screen clears the cache.
 */
package com.tencent.scanlib.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.tencent.scanlib.R;
import com.tencent.scanlib.util.Logger;
import com.tencent.scanlib.util.ScanResultCache;
import com.tencent.scanlib.kit.QBarCodeKit;
import com.tencent.scanlib.kit.QBarSdkCallback;
import com.tencent.scanlib.model.ScanResult;
import com.tencent.scanlib.model.ScanResultWithDetect;
import com.tencent.scanlib.ui.DetectCodeView;
import com.tencent.scanlib.ui.DetectTouchListener;

import java.util.List;

public class SelectImageActivity extends Activity {

    private DetectCodeView detectView;

    @Override
    public void onBackPressed() {
        notifyCancel();
        super.onBackPressed();
    }

    /**
     * Shared by back press and the close button, so both report the same cancel code.
     */
    private void notifyCancel() {
        QBarSdkCallback callback = QBarCodeKit.getCallback();
        if (callback != null) {
            callback.onFail(1004, getString(R.string.txy_qbar_error_user_cancel_image));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tcc_activity_select_image);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //cache clear
        ScanResultCache.getInstance().clear();

    }

    private void initViews() {

        detectView = findViewById(R.id.txy_select_detect_code_view);

        View closeBtn = findViewById(R.id.txy_select_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCancel();
                finish();
            }
        });

        Bitmap bitmap = ScanResultCache.getInstance().getBitmap();
        List<ScanResultWithDetect> results = ScanResultCache.getInstance().getResults();
        // Needs at least two results, since the scan screen returns a single hit without opening
        // this one. When this check fails, only the close button still works.
        if (bitmap == null || results == null || results.size() < 2) {
            Logger.getInstance().error("SelectImageActivity", "ScanBitMap is null!");
            return;
        }


        detectView.setImageBitmap(bitmap);
        detectView.setResultWithDetects(results);
        // A tap on a detected code delivers its result and closes the screen, even when no SDK
        // callback is registered.
        detectView.setDetectTouchListener(new DetectTouchListener() {
            @Override
            public void onResultSelected(ScanResult result) {
                QBarSdkCallback callback = QBarCodeKit.getCallback();
                if (callback != null) {
                    callback.onIdentityResult(result);
                }
                finish();
            }
        });
        getActionBar().hide();
    }

}
