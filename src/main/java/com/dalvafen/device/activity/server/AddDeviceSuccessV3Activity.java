/*
 * Final success screen of the add-device flow, built on the V2 success screen with guide and
 * prompt modes chosen from intent extras. When an add-to-server or modify-on-server step returns
 * code -9998 and the user is not logged in, onSetupTaskResult consumes the result and
 * registerDeviceToServer posts the device itself. On success, onTaskFinish relaunches this
 * activity with the from-id-add and show-guide extras, and init then shows the guide layout and
 * plays a voice prompt. onResume records a start time, and onPause or uploadLogs turns it into a
 * whole-second stat under a key picked by mode. Three failure codes instead open a non-cancellable
 * dialog whose confirm returns to the first activity.
 */
package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.DeviceTask;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.base.DeviceApi;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.log.BaseLog;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.modulelist.manager.StatCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.utils.LocaleManager;
import com.bravora.commonutils.weight.JAProcessView;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;

public class AddDeviceSuccessV3Activity extends AddDeviceSuccessV2Activity {

    private static final String TAG = AddDeviceSuccessV3Activity.class.getSimpleName();

    @BindView(R2.id.ll_guide_common_device_add_success) LinearLayout mGuideLl;
    @BindView(R2.id.pv_progress_device_add_success) JAProcessView mProcessPv;

    /**
     * Read from "bundle_from_id_add" in init. It chooses between the guide and plain-prompt
     * branches in init, onResume and onSuccessClicked.
     */
    private boolean fromIdAdd;
    /**
     * Built on the first showConfirmDialog call and reused after that. onDestroy dismisses it and
     * sets it back to null.
     */
    private ConfirmDialog2 guideDialog;

    /**
     * Start times in epoch milliseconds, set in onResume. Zero means nothing is pending.
     * reportPageStay resets the one it reports to zero, so each resume yields at most one
     * duration.
     */
    private long promptStartTime;
    private long guideStartTime;
    private long lastTickTime;
    /**
     * Time of the last accepted success click. Zero until the first click, which is why the
     * debounce check skips zero.
     */
    private long lastSuccessClickTime;

    /**
     * Records the time of this report, then reports whole seconds since from. Integer division
     * truncates, so 12,700 ms elapsed is reported as 12.
     */
    private void reportDuration(String customKey, long from) {
        lastTickTime = System.currentTimeMillis();
        long duration = (lastTickTime - from) / 1000;
        StatCache.getInstance().addStat(customKey, duration);
    }

    @Override
    protected boolean shouldShowGuide() {
        return true;
    }

    @Override
    protected void onPrepareExtra() {

    }

    /**
     * Acts only when the user is not logged in. It then sends the device's setup details to the
     * server and returns true so the caller stops processing the step result. When logged in it
     * does nothing and returns false. The reply arrives later through the handler.
     */
    private boolean registerDeviceToServer() {
        boolean isNotLogin = !ApiManager.getInstance().isLoggedIn();
        if (isNotLogin) {
            DeviceApi deviceApi = ApiManager.getInstance().getDeviceApi();
            String token = authToken;
            String eseeId = setupInfo.getEseeId();
            String username = setupInfo.getDeviceUser();
            String password = setupInfo.getDevicePassword();
            String deviceName = setupInfo.getDeviceNick();
            int deviceModel = setupInfo.getDeviceType();
            int channelCount = setupInfo.getChannelCount();
            String details = setupInfo.getDetail();

            String termId = setupInfo.getSerialId();
            String storageType = null;
            boolean autoRegister = true;
            String nvr = PreferenceStore.getInstance().getUserName();
            deviceApi.addDevice(token, eseeId, null, username, password, deviceName,
                    deviceModel, channelCount, details, termId, 0, storageType, autoRegister, nvr,
                    BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer httpCode, BaseInfo info, IOException e) {
                            // Only HTTP code 1 counts as success and goes on to onTaskFinish. Any
                            // other code dismisses the dialog, shows a failure toast and finishes
                            // the screen 500 ms later.
                            if (httpCode == 1) {
                                onTaskFinish();
                            } else {
                                dismissDialog();
                                // handler is created in init. Without it, the toast and finish are
                                // skipped and the screen stays open.
                                if (handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(ResourceIds.ADD_DEVICE_FAILED, Gravity.CENTER);
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 500);
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
        return isNotLogin;
    }

    private void reportPageStay() {
        // A pending guide time takes precedence over the prompt time. The stat key depends on
        // whether the guide layout is visible at report time.
        if (guideStartTime != 0) {
            if (mGuideLl.getVisibility() == View.VISIBLE) {
                // 上报引导时长
                reportDuration("9400", guideStartTime);
            } else {
                // 上报引导时长
                reportDuration("9300", guideStartTime);
            }
            guideStartTime = 0;
        } else if (promptStartTime != 0) {
            reportDuration("9200", promptStartTime);
            promptStartTime = 0;
        }
    }

    /**
     * The first call creates and shows the dialog, then styles it without a cancel button and
     * blocks dismissal by back or outside touch. Confirm calls backToFirstActivity(true), and the
     * cancel and dismiss callbacks do nothing.
     */
    private void showConfirmDialog() {
        if (guideDialog == null) {
            guideDialog = new ConfirmDialog2(this);
            guideDialog.show();
            guideDialog.setCanceledOnTouchOutside(false);
            guideDialog.setCancelable(false);
            guideDialog.hideCancelButton();
            guideDialog.confirmButton.setTextColor(getResources().getColor(R.color.confirm_button_text));
            guideDialog.confirmButton.setText(ResourceIds.SETUP_FAILED_CONFIRM);
            guideDialog.messageView.setText(ResourceIds.SETUP_FAILED_MESSAGE);
            guideDialog.setMessageMargins(10.0f, 44.0f, 10.0f, 28.0f);
            guideDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View view) {

                }

                @Override
                public void confirm(View view) {
                    backToFirstActivity(true);
                }

                @Override
                public void onDismiss(boolean isError) {

                }
            });
        }
        // A freshly built dialog is already showing, so this only re-shows a reused dialog that
        // was hidden.
        if (!guideDialog.isShowing()) {
            guideDialog.show();
        }
    }

    /**
     * Flushes any pending stay duration before uploading. It uses the current add-device log, or a
     * new AddDeviceV2Logger when there is none.
     */
    private void uploadLogs() {
        reportPageStay();
        BaseLog activeLog = AddDeviceLogBase.getCurrent();
        if (activeLog == null) {
            activeLog = new AddDeviceV2Logger();
        }
        activeLog.upload();
    }

    @Override
    public boolean onSetupTaskResult(DeviceSetupTag tag, Object result, long time) {
        switch (tag) {
            case ADD_TO_SERVER:
            case MODIFY_ON_SERVER:
                DeviceTask task = new DeviceTask();
                applyResult(result, task);
                // The && short-circuits, so registration is attempted only for code -9998. A true
                // return consumes the result. Otherwise the result falls through to super, as do
                // all other tags.
                if (task.getCode() == -9998 && registerDeviceToServer()) {
                    return true;
                }
                break;
        }
        return super.onSetupTaskResult(tag, result, time);
    }

    @Override
    protected void fillTaskParams(DeviceSetupTag tag, TaskConfig config) {
        switch (tag) {
            // The ID-format check gets the setup info as its only argument. Every other tag keeps
            // the parent's parameters.
            case CHECK_ID_FORMAT:
                config.args = new Object[1];
                config.args[0] = setupInfo;
                break;
            default:
                super.fillTaskParams(tag, config);
        }
    }

    @Override
    protected boolean onSetupFailed(int errorCode, BaseInfo host) {
        boolean handled = false;
        // These three codes are handled here: report the code, check for a third-party device,
        // close the progress dialog and show the failure dialog. Any other code is left to the
        // parent's handling.
        if (errorCode == -5
                || errorCode == 3001
                || errorCode == 3303) {
            handled = true;

            reportResult(errorCode);

            checkThirdDevice();
            dismissDialog();
            showConfirmDialog();
        } else {
            handled = super.onSetupFailed(errorCode, host);
        }
        return handled;
    }

    @Override
    protected void onTaskFinish() {
        // taskFinished is set before anything else. If setupInfo is null, only the dialog
        // dismissal and saveLastAddId happen, and this screen stays open.
        taskFinished = true;

        dismissDialog();

        saveLastAddId();

        if (setupInfo != null) {
            // device info changed
            if (setupInfo.isInfoChanged()) {
                Log.d(TAG, "onTaskFinish: changed connected id = " + setupInfo.getConnectId());
                Bundle args = new Bundle();
                args.putBoolean("key_action_update_device_enable_get_list", false);
                args.putString("key_action_update_device_connect_key", setupInfo.getConnectId());
                Intent intent = new Intent("action_update_device_connect");
                intent.putExtras(args);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            // Private info and the device list are cleared so they are not carried in the relaunch
            // extras.
            setupInfo.setPrivateInfo(null);
            setupInfo.setDeviceList(null);
            // Restarts this same class with from-id-add and show-guide set, then finishes this
            // instance. The new instance's init therefore takes the guide branch.
            Intent intent = new Intent(this, AddDeviceSuccessV3Activity.class);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            intent.putExtra("bundle_from_id_add", true);
            intent.putExtra("bundle_show_guide", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void complete() {
        // Dims and disables the success button for 3 seconds to block repeat taps while the
        // parent's complete runs.
        mSuccessBtn.setEnabled(false);
        mSuccessBtn.setAlpha(0.5f);

        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSuccessBtn.setEnabled(true);
                    mSuccessBtn.setAlpha(1.0f);
                }
            }, 3000);
        }
        super.complete();
    }

    @Override
    public void onSetupStepDone(DeviceSetupTag tag, Object result, boolean isSuccess) {
        // The cloud-promotion step may return updated setup info. It replaces the held copy, which
        // onSuccessClicked and onTaskFinish use later.
        if (tag == DeviceSetupTag.DEVICE_CLOUD_PROMOTION && result != null) {
            setupInfo = (DeviceSetupInfo) result;
        }
        super.onSetupStepDone(tag, result, isSuccess);
    }

    @Override
    protected void init() {
        super.init();

        Intent intent = getIntent();
        fromIdAdd = intent.getBooleanExtra("bundle_from_id_add", false);
        boolean showGuide = getIntent().getBooleanExtra("bundle_show_guide", false);

        mCommonTitleTv.setText(ResourceIds.ADD_SUCCESS_TITLE);

        String promptMsg;

        if (fromIdAdd) {
            // The guide layout and guide voice appear only when both extras are true. Locales
            // whose language contains neither "zh" nor "en" get no voice prompt.
            if (showGuide) {
                mGuideLl.setVisibility(View.VISIBLE);
                //语音播报
                String language = LocaleManager.getInstance().getLocale().getLanguage();
                if (language.contains("zh")) {
                    // 初始状态语音提示
                    playRawSound(R.raw.guide_voice_zh);
                } else if (language.contains("en")) {
                    // 初始状态语音提示
                    playRawSound(R.raw.guide_voice_en);
                }
            }
            mPromptTitleTv.setText(ResourceIds.ID_ADD_PROMPT_TITLE);
            // If formatting fails, including when setupInfo is null, the unformatted message is
            // shown instead of crashing.
            try {
                promptMsg = String.format(getResourceString(ResourceIds.ID_ADD_PROMPT_MESSAGE), setupInfo.getEseeId());
            } catch (Exception e) {
                promptMsg = getResourceString(ResourceIds.ID_ADD_PROMPT_MESSAGE);
            }
        } else {
            mPromptTitleTv.setText(ResourceIds.ADD_PROMPT_TITLE);
            try {
                promptMsg = String.format(getResourceString(ResourceIds.ADD_PROMPT_MESSAGE), setupInfo.getEseeId());
            } catch (Exception e) {
                promptMsg = getResourceString(ResourceIds.ADD_PROMPT_MESSAGE);
            }
            mSuccessBtn.setText(ResourceIds.SUCCESS_BUTTON);

            //语音播报
            String language = LocaleManager.getInstance().getLocale().getLanguage();
            if (language.contains("zh")) {
                // 初始状态语音提示
                playRawSound(R.raw.success_voice_zh);
            } else if (language.contains("en")) {
                // 初始状态语音提示
                playRawSound(R.raw.success_voice_en);
            }
        }
        mPromptMsgTv.setText(promptMsg);

        // Posted runnables in complete, registerDeviceToServer and the failure path depend on this
        // handler.
        handler = new Handler();

        // The four step labels, in order, are resolved to strings for the progress view.
        int[] texts = new int[]{
                ResourceIds.PROCESS_FIRST_STEP, ResourceIds.PROCESS_SECOND_STEP, ResourceIds.PROCESS_THIRD_STEP, ResourceIds.PROCESS_LAST_STEP};
        String[] processTexts = new String[texts.length];
        for (int i = 0; i < texts.length; i++) {
            processTexts[i] = getResourceString(texts[i]);
        }
        mProcessPv.setTexts(processTexts);
    }

    @Override
    protected void enableSuccessButton() {
        // Also undoes the dimming that complete applies, even if its 3-second timer has not yet
        // run.
        super.enableSuccessButton();
        mSuccessBtn.setEnabled(true);
        mSuccessBtn.setAlpha(1.0f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (guideDialog != null) {
            if (guideDialog.isShowing()) {
                guideDialog.dismiss();
            }
            guideDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause reports the time spent since the last resume.
        reportPageStay();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only one start time is stamped per resume, matching the mode chosen in init.
        if (fromIdAdd) {
            guideStartTime = System.currentTimeMillis();
        } else {
            promptStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onSuccessClicked(View view) {
        if (fromIdAdd) {
            // ignore repeated clicks within 500 ms
            long now = System.currentTimeMillis();
            // Clicks at 1000 ms and then 1400 ms differ by 400, which is at most 500, so the
            // second is ignored. A click at 1600 differs by 600 and is accepted. Ignored clicks do
            // not move the reference time.
            if (lastSuccessClickTime != 0) {
                int intervalLimit = 500;
                if (now - lastSuccessClickTime <= intervalLimit) {
                    return;
                }
            }
            lastSuccessClickTime = now;
            // With a cloud URL, the trimmed setup info goes to the cloud promotion screen. Without
            // one, logs are uploaded and the app jumps to main after 500 ms.
            if (!TextUtils.isEmpty(setupInfo.getCloudUrl())) {
                setupInfo.setPrivateInfo(null);
                setupInfo.setDeviceList(null);
                setupInfo.setCodeExtra(null);
                IRouter request = Router.build("com.dalvafen.device.activity.CloudPromotionActivity");
                request.with("intent_setup_info", setupInfo);
                request.go(this);
            } else {
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        uploadLogs();
                        jumpToMain(1, true, 0);
                    }
                }, 500);
            }

        } else {
            super.onSuccessClicked(view);
        }
    }

    @Override
    protected boolean needsCloudLogin() {
        return !ApiManager.getInstance().isLoggedIn();
    }
}
