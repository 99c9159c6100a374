/*
 * Runs the special-mode device connection flow by overriding the task hooks of
 * X35BaseConnectDeviceActivity. prepareTask fills each setup step's arguments or cancels the step.
 * onSetupCheck polls a running step with its elapsed time, onSetupStart reacts when a step reports
 * back during its run, and onSetupFinish keeps the setup info a step returns. getProgressOverride
 * records the latest progress in currentProgress, and onSetupCheck reads it to give up on the
 * session steps once it reaches 85. connectFailed is set by that cutoff or by a 3803 code, and
 * after that QUERY_ID_BY_SESSION finishes without reaching the base class.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class X35ConnectSpecialMonoDevActivity extends X35BaseConnectDeviceActivity{

    /**
     * Set by the progress cutoff in onSetupCheck or by a 3803 code in onSetupStart, and read only
     * in onSetupFinish for QUERY_ID_BY_SESSION; nothing in this class resets it to false.
     */
    private boolean connectFailed;// 连接是否失败了

    /**
     * Holds the last value passed to getProgressOverride, even when that value is not displayed;
     * volatile makes each write visible to any thread that later reads it in onSetupCheck.
     */
    protected volatile int currentProgress;

    /**
     * Built on the first showLoadingDialog call and reused after that; onDestroy dismisses it and
     * clears the reference.
     */
    private ConfirmDialog2 progressDialog;

    /**
     * True only when setupInfo and its code extra both exist, the device type is exactly 55 and
     * the bluetooth-match ability is present; the null checks short-circuit, so missing info gives
     * false rather than an exception.
     */
    private boolean isBluetoothMatchDevice() {
        return null != setupInfo && null != setupInfo.getCodeExtra() && setupInfo.getCodeExtra().getDeviceType() == 55 && setupInfo.getCodeExtra().hasAbilityBlueToothMatch();
    }

    /**
     * Returns true when this class has taken over the step (released, skipped ahead or retried)
     * and false to let it keep running; tags not listed go to the base class.
     */
    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object extra, long time) {
        switch (tag) {
            case GET_APP_ADD_MODE:
            case SEND_SESSION_TO_DEVICE_BY_OPT:
            case QUERY_ID_BY_SESSION:
                // When the activity is finishing, the queue is released rather than advanced, so
                // no further step starts on a dead screen.
                if (isFinishing() || isDestroyed()) {
                    if (null != taskManager) {
                        taskManager.releaseTasks();
                    }
                    return true;
                } else if (currentProgress >= 85) {
                    DeviceLog.log("X35SpecialMonopoly","run: " + tag + " [failed], session id: " + setupInfo.getDeviceId(), true);
                    connectFailed = true;
                    doNextTask();
                    return true;
                }
                break;
            case CONNECT_DEVICE_2:
                // CONNECT_DEVICE_2 gets 36 * 1000 = 36000 ms; any poll at or after that time
                // retries it without an AP switch.
                if (time >= 36 * 1000L) {
                    retryTask(tag, false);
                    return true;
                }
                break;
            default:
                return super.onSetupCheck(tag, extra, time);
        }
        return false;
    }

    /**
     * Each branch either fills config.args in the order the matching task reads them or sets
     * cancelled so the step is skipped; tags without a branch fall back to the base class.
     */
    @Override
    protected void prepareTask(DeviceSetupTag tag, TaskConfig config) {
        if (tag == DeviceSetupTag.QUERY_ID_BY_SESSION) {
            config.args = new Object[3];
            config.args[0] = authToken;
            config.args[1] = setupInfo;
            config.args[2] = 5000L;

            // The shortened timestamp of 1000L applies only when the code extra has the
            // bluetooth-match ability and blue pairing is in use; otherwise config.timestamp keeps
            // the value it already had.
            if (null != setupInfo.getCodeExtra() && setupInfo.getCodeExtra().hasAbilityBlueToothMatch() && setupInfo.isUseBluePair()) {
                config.timestamp = 1000L;
            }
        } else if (tag == DeviceSetupTag.SEARCH_DEVICE_ON_SERVER) {
            // Takes a snapshot of the known devices, leaving out devices for which isIPDDNSDev or
            // isTuyaDevice is true and wrappers with no info; the count equals the list size, and
            // the snapshot is stored on setupInfo before the search runs.
            DeviceTempListInfo info = new DeviceTempListInfo();
            List<DeviceInfo> list = new ArrayList<>();
            for (DeviceWrapper wrapper : DeviceManager.getInstance().getDeviceList()) {
                if (!wrapper.isIPDDNSDev() && !wrapper.isTuyaDevice()) {
                    DeviceInfo d = wrapper.getInfo();
                    if (null != d) {
                        list.add(d);
                    }
                }
            }
            info.setList(list);
            info.setCount(list.size());
            info.setGotTime(System.currentTimeMillis());
            setupInfo.setDeviceList(info);
            config.args = new Object[4];
            config.args[0] = authToken;
            config.args[1] = setupInfo;
            config.args[2] = false;
            config.args[3] = true;
        } else if (DeviceSetupTag.GENERATE_PAIR_QRCODE == tag) {
            // Both branches build the same arguments, so the QR step runs either with blue pairing
            // on a capable device or for a device that passes isBluetoothMatchDevice; any other
            // device skips it.
            if (null != setupInfo.getCodeExtra() && setupInfo.getCodeExtra().hasAbilityBlueToothMatch() && setupInfo.isUseBluePair()) {
                config.args = new Object[2];
                config.args[0] = setupInfo;
                config.args[1] = true;
            } else if (isBluetoothMatchDevice()) {
                config.args = new Object[2];
                config.args[0] = setupInfo;
                config.args[1] = true;
            } else {
                config.cancelled = true;
            }
        } else if (DeviceSetupTag.SWITCH_2_LINKVISUAL == tag) {
            // A device that has bluetooth match but no linkvisual ability skips this switch; all
            // other devices let the base class prepare it.
            if (null != setupInfo.getCodeExtra() && setupInfo.getCodeExtra().hasAbilityBlueToothMatch() && !setupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                config.cancelled = true;
            } else {
                super.prepareTask(tag, config);
            }
        } else if (DeviceSetupTag.SEND_SESSION_TO_DEVICE_BY_OPT == tag) {
            config.args = new Object[1];
            config.args[0] = setupInfo;
        } else if (DeviceSetupTag.MODIFY_ON_SERVER == tag) {
            // The server modify step is always skipped in this flow.
            config.cancelled = true;
        } else {
            super.prepareTask(tag, config);
        }
    }

    /**
     * Creating and styling the dialog happens only once, but the listener is set again on each
     * call; confirm closes the dialog and routes to the main activity with from=10 and CLEAR_TOP.
     */
    protected void showLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = new ConfirmDialog2(this);
            progressDialog.show();
            progressDialog.hideCancelButton();
            progressDialog.setMessageMargins(-1, 15, -1, -1);
            progressDialog.confirmButton.setText(ResourceIds.CONFIRM_TEXT);
            progressDialog.titleView.setVisibility(View.VISIBLE);
            progressDialog.titleView.setTextSize(17);
            progressDialog.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            progressDialog.setTitleMargin(30);
            // The title is the resource title followed by "(1000)"; for a resource text "T" it
            // reads "T(1000)".
            progressDialog.titleView.setText(String.format("%1$s" + "(" + 1000 + ")", getResourceString(ResourceIds.MONOPOLY_DIALOG_TITLE)));
            progressDialog.messageView.setText(ResourceIds.MONOPOLY_DIALOG_MESSAGE);
        }
        progressDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onDismiss(boolean byButton) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void cancel(View view) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void confirm(View view) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                //回到首页
                com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
                request.with("from", 10);
                request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                request.go(X35ConnectSpecialMonoDevActivity.this);
            }
        });
        // A newly built dialog was already shown above, so this only shows a dialog that was
        // created earlier and has since been hidden.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onSetupStart(DeviceSetupTag tag, Object extra) {
        // Reports that arrive after the activity starts finishing are ignored, so a retry never
        // starts on a closing screen.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        switch (tag) {
            case GET_APP_ADD_MODE:
            case CONNECT_DEVICE_2:
            case GENERATE_PAIR_QRCODE:
            case SEARCH_DEVICE_ON_SERVER:
                // The queued tasks are released before retrying so the retried step does not run
                // next to stale ones.
                taskManager.releaseTasks();
                retryTask(tag, false);
                break;
            case SEND_SESSION_TO_DEVICE_BY_OPT:
            case QUERY_ID_BY_SESSION:
                try {
                    // 返回3803时停止配网并弹框提示
                    if (extra != null && (Integer) extra == 3803) {
                        connectFailed = true;
                        taskManager.releaseTasks();
                        // On 3803 the queue and the progress handler are both stopped before the
                        // dialog appears, and returning here skips the retry below.
                        stopHandler();
                        showLoadingDialog();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                retryTask(tag, false);
                break;
            default:
                super.onSetupStart(tag, extra);
                break;
        }
    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object extra, boolean success) {
        // For the three session and QR steps, a non-null extra replaces setupInfo so later steps
        // use the updated info.
        if (tag == DeviceSetupTag.QUERY_ID_BY_SESSION) {
            if (extra != null) {
                setupInfo = (DeviceSetupInfo) extra;
            }
            // After a failure the returned info is still kept, but the base class is not told that
            // the step finished.
            if (connectFailed) {
                return;
            }
        } else if (DeviceSetupTag.GENERATE_PAIR_QRCODE == tag) {
            if (extra != null) {
                setupInfo = (DeviceSetupInfo) extra;
            }
        } else if (DeviceSetupTag.SEND_SESSION_TO_DEVICE_BY_OPT == tag) {
            if (null != extra) {
                setupInfo = (DeviceSetupInfo) extra;
            }
        } else if (DeviceSetupTag.SEARCH_DEVICE_2 == tag || DeviceSetupTag.CONNECT_DEVICE_2 == tag) {
            // Bluetooth-match devices go straight to the next task after search or connect,
            // bypassing the base class handling for these two tags.
            if (isBluetoothMatchDevice()) {
                doNextTask();
                return;
            }
        }
        super.onSetupFinish(tag, extra, success);
    }

    @Override
    protected void init() {
        super.init();
        // The progress handler stops its automatic advance at 99.
        getDefaultHandler().setStopProgress(99);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the wall-clock time of the pause in the inherited pauseTime field.
        pauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the wall-clock time of the resume in the inherited resumeTime field.
        resumeTime = System.currentTimeMillis();
    }

    /**
     * Returns the number already shown when the new value is not higher, and -1 otherwise.
     * Example: with 40 shown, a request of 30 returns 40 and changes nothing, while 50 animates
     * the number and the ring to 50 and returns -1. A request of -1 resets both to 0.
     */
    @Override
    protected int getProgressOverride(int progress) {
        // This local copy of the displayed number hides the field of the same name, and the next
        // line writes the requested value into the field itself.
        int currentProgress = mProgressNttv.getNumber();
        this.currentProgress = progress;
        if (progress == -1) {
            mProgressNttv.setNumber(0);
            mProgressCpv.setProgress(0);
        } else if (progress <= currentProgress) {
            return currentProgress;
        } else {
            mProgressNttv.setNumberWithAnim(progress);
            mProgressCpv.setProgress(progress);
        }
        return -1;
    }
}
