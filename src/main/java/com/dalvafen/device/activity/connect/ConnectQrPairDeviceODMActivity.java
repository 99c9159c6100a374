/*
 * A variant of the QR-pair connect screen with its own layout: a ProgressBar and percentage text
 * replace the animated number, failures are uploaded as a JSON array of result code and total
 * cost, and the QR timeout uses a dialog that back presses and outside touches cannot close.
 * Session lookup, the retry path and success routing are all inherited unchanged.
 */
package com.dalvafen.device.activity.connect;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.log.collector.AddDeviceBaseLogger;
import com.dalvafen.device.log.collector.AddDeviceLogger;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.modulesrc.ResourceIds;

import org.json.JSONArray;

public class ConnectQrPairDeviceODMActivity extends ConnectQrPairDeviceActivity {

    private ConfirmDialog2 mCountdownDialog;

    /**
     * These bindings are required, so inflating a layout without any of these ids fails at bind
     * time rather than later.
     */
    @BindView(R2.id.iv_qr_pair_connect_dot)
    ImageView mConnectIv;
    @BindView(R2.id.pb_content)
    ProgressBar mProgressConnect;
    @BindView(R2.id.tv_conn_desc)
    TextView mTvConnectDesc;
    @BindView(R2.id.tv_conn_time)
    TextView mTvConnectTime;
    @BindView(R2.id.content_common_title_bg_fl)
    FrameLayout mCommonTitleBgFl;

    /**
     * For a non-zero result, builds an array of [result code, total task cost] and uploads it with
     * a new AddDeviceLogger; 0 goes to the parent, and logging errors are swallowed.
     */
    @Override
    protected void reportConnectResult(int connectResult) {
        if (connectResult == 0) {
            super.reportConnectResult(connectResult);
            return;
        }
        if (setupInfo != null) {
            try {
                JSONArray result = new JSONArray();
                result.put(connectResult);
                result.put(taskManager.getTotalCost());
                AddDeviceBaseLogger logger =
                        new AddDeviceLogger();
                logger.setDeviceId(setupInfo.getEseeId());
                logger.setAddType(collectorType);
                logger.setConfigResult(result);
                logger.upload();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_qr_pair_device_odm;
    }

    /**
     * Replaces the parent's timeout dialog with one that back presses and outside touches cannot
     * close, so the user leaves through confirm, which routes to the main activity with CLEAR_TOP.
     * The listener is reattached on each call.
     */
    @Override
    protected void showQrTimeoutDialog() {
        if (null == mCountdownDialog) {
            mCountdownDialog = new ConfirmDialog2(this);
            mCountdownDialog.show();

            mCountdownDialog.setCanceledOnTouchOutside(false);
            mCountdownDialog.setCancelable(false);
            mCountdownDialog.hideCancelButton();
            mCountdownDialog.setMessageMargins(24, 50, 24, 38);
            mCountdownDialog.confirmButton.setTextColor(getResources().getColor(R.color.dialog_confirm_text));
            mCountdownDialog.confirmButton.setText(ResourceIds.CONFIRM);
            mCountdownDialog.messageView.setText(getResourceString(ResourceIds.ODM_QR_TIMEOUT_MESSAGE) + "(1000)");
        }
        mCountdownDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onDismiss(boolean isCancel) {
                if (mCountdownDialog.isShowing()) {
                    mCountdownDialog.dismiss();
                }
            }

            @Override
            public void cancel(View view) {
                if (mCountdownDialog.isShowing()) {
                    mCountdownDialog.dismiss();
                }
            }

            @Override
            public void confirm(View view) {
                if (mCountdownDialog.isShowing()) {
                    mCountdownDialog.dismiss();
                }
                IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
                request.with("from", 10);
                request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                request.go(ConnectQrPairDeviceODMActivity.this);
            }
        });
        if (!mCountdownDialog.isShowing()) {
            mCountdownDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountdownDialog != null) {
            if (mCountdownDialog.isShowing()) {
                mCountdownDialog.dismiss();
            }
            mCountdownDialog = null;
        }
    }

    /**
     * Same rules as the parent but read from and written to the ProgressBar and its percent label,
     * both required views. Example: bar at 70, input 85 sets the bar and text to 85 and returns
     * -1; input 60 returns 70.
     */
    @Override
    protected int getProgressOverride(int progress) {
        int current = mProgressConnect.getProgress();
        mProgress = progress;
        // 重置进度
        if (progress == -1) {
            mProgressConnect.setProgress(0);
            mTvConnectTime.setText(0 + "%");
            mProgress = 0;
            return -1;
        }
        if (progress <= current) {
            mProgress = current;
            return current;
        }
        mProgressConnect.setProgress(progress);
        mTvConnectTime.setText(progress + "%");
        return -1;
    }


    /**
     * Does not call the parent's onPreInit, so the parent's step texts, unit and GIF are not set;
     * only the title and description are.
     */
    @Override
    protected void onPreInit() {
        setTitleText(getResourceString(ResourceIds.ODM_QR_PAIR_CONNECT_TITLE));
        this.mTvConnectDesc.setText(ResourceIds.ODM_QR_PAIR_CONNECT_DESC);
    }

}
