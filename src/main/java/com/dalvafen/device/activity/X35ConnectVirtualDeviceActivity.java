/*
 * Drives the connection screen for a cellular-card device. init reads setupInfo and two intent
 * flags, the base class runs the setup steps, and the overridden hooks set each step's arguments,
 * time limits and error handling. A PollHandler taken from getDefaultHandler paces the progress
 * number, and its base delay depends on the physical-card flag and on how long CONNECT_DEVICE_2
 * has been running. Both outcomes leave this screen. retryTask opens one of four failure screens
 * chosen by fromScanQr and physicalCard. reportConfigDone opens a success screen or an eSIM
 * package screen. Each clears the task stack and finishes this activity.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.common.AddDeviceFailedV2Activity;
import com.dalvafen.device.activity.connect.BaseConnectDeviceActivity;
import com.dalvafen.device.activity.server.X35AddDeviceSuccessActivity;
import com.dalvafen.device.activity.server.X35ESimPackageActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.handler.PollHandler;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.device.utils.DeviceLog;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.weight.CirclePercentView;
import com.bravora.commonutils.weight.NumberTransferTextView;
import com.bravora.modulesrc.ResourceIds;

/**
 *
 * 4G卡配网界面
 */
public class X35ConnectVirtualDeviceActivity extends BaseConnectDeviceActivity {

    /**
     * Built lazily by showTimeoutDialog and cleared in onDestroy; it cannot be dismissed by back
     * or outside touch, so its confirm button is the way out.
     */
    private ConfirmDialog2 timeoutDialog;//超时弹框
    /**
     * Built by showExitDialog; it is dismissed whenever a timeout, retry or success screen takes
     * over, so it never stays over them.
     */
    private ConfirmDialog2 retryDialog;
    /**
     * The same handler object that getDefaultHandler returns, kept here so onSetupCheck and
     * getProgressOverride can change its base delay while a step runs.
     */
    private PollHandler progressController;

    private boolean fromScanQr;//从二维码界面进入
    private boolean physicalCard;//使用实体卡/接口卡激活

    /**
     * These four views are assigned by X35ConnectVirtualDeviceActivity_ViewBinding.
     */
    @BindView(R2.id.p6)
    CirclePercentView mProgressCpv;

    @BindView(R2.id.a9)
    TextView mStepTv;

    @BindView(R2.id.q6)
    NumberTransferTextView mProgressTv;

    @BindView(R2.id.C1)
    TextView mDescriptionTv;

    /**
     * The animated number reports each value it shows, and that value drives the ring; onDestroy
     * clears the callback before super.onDestroy.
     */
    private void bindProgressCallback() {
        mProgressTv.setValueCallback(i -> updateCircleProgress(i));
    }

    /**
     * Both flags default to false when the intent lacks the extra; init reads them before
     * initProgressController and onPreInit, which depend on physicalCard.
     */
    private void readIntentFlags() {
        fromScanQr = getIntent().getBooleanExtra("bundle_from_scan_qr", false);
        physicalCard = getIntent().getBooleanExtra("bundle_physical_card", false);
    }

    /**
     * The physical-card flow starts with a base delay of 1150 and the other flow with 2500;
     * getProgressOverride restores these same values after a reset.
     */
    private void initProgressController() {
        progressController = getDefaultHandler();
        progressController.setStopProgress(99);
        if (physicalCard) {
            progressController.setBaseDelay(1150);
        } else {
            progressController.setBaseDelay(2500);
        }
        progressController.setDelayStep(10);
    }

    private void updateCircleProgress(int progress) {
        mProgressCpv.setProgress(progress);
    }

    /**
     * 重试
     */
    private void reconnectDevice() {
        // Runs the connect step again directly; onSetupStart schedules it 500 after codes -25 and
        // -26.
        executeTask(DeviceSetupTag.CONNECT_DEVICE_2);
    }

    /**
     * Any exit dialog is closed first so the two dialogs never stack; confirm leaves for the main
     * screen through jumpToMain(1, false, 0).
     */
    private void showTimeoutDialog() {
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
        }
        if (timeoutDialog == null) {
            timeoutDialog = new ConfirmDialog2(this);
            //配网超时
            timeoutDialog.show();
            timeoutDialog.setCancelable(false);
            timeoutDialog.setCanceledOnTouchOutside(false);
            timeoutDialog.titleView.setVisibility(View.VISIBLE);
            timeoutDialog.titleView.setText(ResourceIds.TIMEOUT_DIALOG_TITLE);
            timeoutDialog.messageView.setText(ResourceIds.TIMEOUT_DIALOG_MESSAGE);
            timeoutDialog.hideCancelButton();
            timeoutDialog.setTitleMargin(25);
            timeoutDialog.setMessageMargins(37, 12.6f, 37, 24);
            timeoutDialog.confirmButton.setText(ResourceIds.CONFIRM_TEXT);
            timeoutDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean result) {
                }

                @Override
                public void cancel(View v) {
                }

                @Override
                public void confirm(View v) {
                    //取消配网/返回主界面
                    jumpToMain(1, false, 0);
                }
            });
        }
        if (!timeoutDialog.isShowing()) {
            timeoutDialog.show();
        }
    }

    /**
     * Cancel only closes the dialog and the setup carries on; confirm leaves for the main screen
     * with the same arguments as the timeout dialog.
     */
    @Override
    protected void showExitDialog() {
        if (retryDialog == null) {
            retryDialog = new ConfirmDialog2(this);
            retryDialog.show();
            retryDialog.setCanceledOnTouchOutside(false);
            retryDialog.setCancelable(false);
            retryDialog.messageView.setText(ResourceIds.EXIT_DIALOG_MESSAGE);
            retryDialog.cancelButton.setText(ResourceIds.EXIT_DIALOG_CANCEL);
            retryDialog.confirmButton.setText(ResourceIds.EXIT_DIALOG_CONFIRM);
            retryDialog.confirmButton.setTextColor(getResources().getColor(R.color.q));
            retryDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean result) {
                }

                @Override
                public void cancel(View v) {
                    retryDialog.dismiss();
                }

                @Override
                public void confirm(View v) {
                    jumpToMain(1, false, 0);
                }
            });
        }
        if (!retryDialog.isShowing()) {
            retryDialog.show();
        }
    }

    /**
     * Returns true when the poll has been handled and false to keep the step running.
     * GET_APP_ADD_MODE posts doNextTask after 30 and GET_DEVICE_SETUP_INFO advances after 60 s;
     * tags without a case return true.
     */
    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object extra, long time) {
        switch (tag) {
            case GET_APP_ADD_MODE:
                postTask(() -> doNextTask(), 30);
                break;
            case GET_DEVICE_SETUP_INFO:
                //获取配网数据阶段，超过一分钟直接执行下一步
                if (time >= 60 * 1000L) {
                    doNextTask();
                    break;
                }
                return false;
            // The physical-card flow fails at 180 s and slows the progress to 1400 from 60 s and
            // to 8500 from 120 s. The other flow fails at 300 s and slows to 4000 from 180 s.
            case CONNECT_DEVICE_2:
                boolean stop = false;
                if (physicalCard) {
                    if (time >= 180 * 1000L) {
                        stop = true;
                    } else {
                        if (progressController != null) {
                            // The 120 s check comes first so the slower delay wins; for example at
                            // 130000 ms the base delay becomes 8500, not 1400.
                            if (time >= 2 * 60 * 1000L) {
                                //超过120s则对进度条进行降速
                                progressController.setBaseDelay(8500);
                            } else if (time >= 60 * 1000L) {
                                //超过60s则对进度条进行降速
                                progressController.setBaseDelay(1400);
                            }
                        }
                    }
                } else {
                    if (time >= 300 * 1000L) {
                        //超过300s未连接上即作为失败处理
                        stop = true;
                    } else {
                        //超过180s，则对进度条进行降速
                        if (time >= 180 * 1000L && progressController != null) {
                            progressController.setBaseDelay(4000);
                        }
                    }
                }
                // On timeout the current task is finished and the queue released before retryTask,
                // which in this class opens a failure screen and finishes the activity.
                if (stop) {
                    if (null != taskManager) {
                        taskManager.finishCurrent();
                        taskManager.releaseTasks();
                    }
                    retryTask(tag, true);
                }
                return stop;
            default:
                break;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.u2;
    }

    /**
     * GET_DEVICE_SETUP_INFO is skipped when vcon info is already present or the hotspot
     * pre-connection did not succeed. GET_APP_ADD_MODE is skipped under the local API or when
     * getAllowed() is anything but -1.
     */
    @Override
    protected void prepareTask(DeviceSetupTag tag, TaskConfig config) {
        switch (tag) {
            case GET_DEVICE_SETUP_INFO:
                if (setupInfo.getVconInfo() != null) {
                    DeviceLog.log("X35ConVirDevActivity", "已获取远程配置信息，跳过" + tag);
                    config.cancelled = true;
                    return;
                }
                if (!setupInfo.getConnectHelper().isPreConnected()) {
                    DeviceLog.log("X35ConVirDevActivity", "热点下预连接未成功，跳过" + tag);
                    config.cancelled = true;
                    return;
                }
                config.args = new Object[2];
                config.args[0] = setupInfo;
                config.args[1] = true;
                config.timestamp = 500L;
                break;
            case GET_APP_ADD_MODE:
                if (DeviceSetupInfo.isLocalAPI) {
                    config.cancelled = true;
                    return;
                }
                if (setupInfo.getAllowed() != -1) {
                    DeviceLog.log("X35ConVirDevActivity", "已经获取过添加模式，跳过 " + tag, true);
                    config.cancelled = true;
                    return;
                }
                config.args = new Object[2];
                config.args[0] = authToken;
                config.args[1] = setupInfo;
                break;
            case CONNECT_DEVICE_2:
                // The connect task gets setupInfo, false, true and 2, in that order.
                config.args = new Object[4];
                config.args[0] = setupInfo;
                config.args[1] = false;
                config.args[2] = true;
                config.args[3] = 2;
                break;
            default:
                super.prepareTask(tag, config);
        }
    }

    /**
     * No tag is passed to super here. A null extra on the connect step is ignored, and a
     * non-Integer extra throws on unboxing. Code -24 stops the progress handler and shows the
     * timeout dialog, -25 and -26 reconnect after 500, and other codes are ignored.
     */
    @Override
    public void onSetupStart(DeviceSetupTag tag, Object extra) {
        switch (tag) {
            case CONNECT_DEVICE_2:
                if (extra == null) {
                    return;
                }
                int errorCode = (int) extra;
                switch (errorCode) {
                    case -24:
                        clearHandler();
                        showTimeoutDialog();
                        break;
                    case -26:
                    case -25:
                        postTask(() -> reconnectDevice(), 500);
                        break;
                    default:
                        break;
                }
                break;
            case GET_DEVICE_SETUP_INFO:
                // Any report from the setup-info step is treated as a timeout.
                clearHandler();
                showTimeoutDialog();
                break;
            case GET_APP_ADD_MODE:
                // A report from the add-mode step simply moves on to the next task.
                doNextTask();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object extra, boolean success) {
        super.onSetupFinish(tag, extra, success);
    }

    /**
     * Without setup info in the intent the activity finishes before super.init, so neither the
     * progress controller nor the callback is set up. Otherwise the flags are read first, the base
     * initializes, and the controller and callback come last.
     */
    @Override
    protected void init() {
        setupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        if (setupInfo == null) {
            finish();
            return;
        }
        readIntentFlags();
        super.init();
        initProgressController();
        bindProgressCallback();
    }

    /**
     * The value callback is removed first so an animation that is still running cannot update the
     * ring after the views are released.
     */
    @Override
    protected void onDestroy() {
        //销毁回调
        mProgressTv.setValueCallback(null);
        super.onDestroy();
        if (timeoutDialog != null) {
            if (timeoutDialog.isShowing()) {
                timeoutDialog.dismiss();
            }
            timeoutDialog = null;
        }
        if (retryDialog != null) {
            if (retryDialog.isShowing()) {
                retryDialog.dismiss();
            }
            retryDialog = null;
        }
    }

    /**
     * The base retry runs first, and then this screen is always replaced. Scan plus physical card
     * opens AddDeviceFailedV2Activity, scan alone opens CloudSimAgainFailActivity, physical card
     * alone opens CloudSimCardHelpActivity and forwards the scan flag, and neither opens
     * CloudSimSwitchSimActivity.
     */
    @Override
    protected void retryTask(DeviceSetupTag tag, boolean needSwitchAp) {
        super.retryTask(tag, needSwitchAp);
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
        }
        Intent intent;
        if (fromScanQr) {
            //二维码绑卡、配网失败
            if (physicalCard) {
                //实体卡激活失败
                intent = new Intent(X35ConnectVirtualDeviceActivity.this, AddDeviceFailedV2Activity.class);
                intent.putExtra("bundle_config_virtual", true);
            } else {
                //非实体卡激活失败
                intent = new Intent(X35ConnectVirtualDeviceActivity.this, CloudSimAgainFailActivity.class);
            }
        } else {
            if (physicalCard) {
                intent = new Intent(X35ConnectVirtualDeviceActivity.this, CloudSimCardHelpActivity.class);
                intent.putExtra("bundle_show_connect_status", true);
                //流程相关参数需要继续传递下去
                intent.putExtra("bundle_from_scan_qr", true);
            } else {
                intent = new Intent(X35ConnectVirtualDeviceActivity.this, CloudSimSwitchSimActivity.class);
            }
        }
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        // CLEAR_TASK together with CLEAR_TOP leaves the new screen as the only one in the task, so
        // back cannot return to this flow.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void reportConfigDone() {
        super.reportConfigDone();
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
        }
        Intent intent = new Intent(X35ConnectVirtualDeviceActivity.this, X35AddDeviceSuccessActivity.class);
        // The eSIM package screen replaces the success screen only outside the scan and
        // physical-card flows, and only when the vcon LTE data reports SIM type "virtual" and a
        // non-empty IMEI; a missing link in the info chain keeps the success screen.
        if (!fromScanQr && !physicalCard) {
            if (setupInfo.getVconInfo() != null && setupInfo.getVconInfo().getIPCam() != null
                    && setupInfo.getVconInfo().getIPCam().getLte() != null
                    && setupInfo.getVconInfo().getIPCam().getLteModuleDetail() != null) {
                VConInfo.LteClass lte = setupInfo.getVconInfo().getIPCam().getLte();
                VConInfo.LteModuleDetailClass mod = setupInfo.getVconInfo().getIPCam().getLteModuleDetail();
                if (TextUtils.equals("virtual", lte.getSIMType()) && !TextUtils.isEmpty(mod.getIMEI())) {
                    intent = new Intent(X35ConnectVirtualDeviceActivity.this, X35ESimPackageActivity.class);
                }
            }
        }
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * A request of -1 resets the number and the ring to 1 and restores the starting base delay,
     * which undoes any slowdown set in onSetupCheck. For higher values only the number is
     * animated, and the ring follows through the callback set in bindProgressCallback.
     */
    @Override
    protected int getProgressOverride(int progress) {
        int currentProgress = mProgressTv.getNumber();
        if (progress == -1) {
            mProgressTv.setNumber(1);
            mProgressCpv.setProgress(1);
            if (progressController != null) {
                if (physicalCard) {
                    progressController.setBaseDelay(1150);
                } else {
                    progressController.setBaseDelay(2500);
                }
            }
        } else if (progress <= currentProgress) {
            // A value that is not higher than the shown number returns that number; for example,
            // with 40 shown, a request of 35 returns 40.
            return currentProgress;
        } else {
            mProgressTv.setNumberWithAnim(progress);
        }
        return -1;
    }

    /**
     * This empty override turns off the base class's delay adjustment for each step, so only
     * onSetupCheck and getProgressOverride change the pace.
     */
    @Override
    protected void adjustProgressDelay(DeviceSetupTag tag, PollHandler handler, int flag) {
        //此界面不调整进度延时
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        setTitleText(getResourceString(ResourceIds.VIRTUAL_CONNECT_TITLE));
        mProgressCpv.setProgress(1);
        mStepTv.setText(ResourceIds.VIRTUAL_CONNECT_STEP);
        mProgressTv.setNumber(1);
        //描述和按钮
        String simRestartAll = getResourceString(ResourceIds.VIRTUAL_CONNECT_TIP);
        // The physical-card flow shows its own first tip in place of the default one.
        if (physicalCard) {
            simRestartAll = getResourceString(ResourceIds.VIRTUAL_CONNECT_PHYSICAL_TIP);
        }
        String sureServer = getResourceString(ResourceIds.VIRTUAL_CONNECT_SECOND_TIP);
        // The description is the first tip and the second tip joined by a newline, and the link
        // text is searched for inside it.
        String desc = String.format("%1$s\n%2$s", simRestartAll, sureServer);
        String refreshAdds = getResourceString(ResourceIds.VIRTUAL_CONNECT_LINK);
        SpannableString descSpan = new SpannableString(desc);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Clicking the link cuts the current step short and calls retryTask, which opens a
                // failure screen; when no task is current the click does nothing.
                if (taskManager != null && taskManager.getCurrentTag() != null) {
                    DeviceSetupTag tag = taskManager.getCurrentTag();
                    taskManager.finishCurrent();
                    taskManager.releaseTasks();
                    retryTask(tag, false);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);//设置下划线
                ds.setColor(getResources().getColor(R.color.m));
                ds.setAntiAlias(true);
                ds.setDither(true);
            }
        };
        int indexStart = desc.indexOf(refreshAdds);
        int indexEnd = indexStart + refreshAdds.length();
        // indexOf returns -1 when the link text is not in the description, and no span is set
        // then. Example: link text of 4 characters found at index 12 makes characters 12 to 15
        // clickable.
        if (indexStart >= 0) {
            descSpan.setSpan(clickableSpan, indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mDescriptionTv.setText(descSpan);
        // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan.
        mDescriptionTv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
