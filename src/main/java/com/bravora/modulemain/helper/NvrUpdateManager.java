/*
 * Keeps a list of NVR devices and asks the device API for their fix status. From the returned
 * codes it either prompts the user to submit an update or shows a progress dialog while a
 * background task re-queries about every 10 seconds. The usual order is addDevice, then
 * queryFixStatus: refreshDeviceStatus sorts the answer, submitUpdate sends the ids that still need
 * updating, and startPolling runs until a response reports no device with code 1. The devices and
 * failedIds lists, the three AtomicBoolean flags and the static showReminder are shared by the
 * main thread, the poll thread and the request callbacks; setVisible gates the dialogs, and
 * release must be the last call.
 */
package com.bravora.modulemain.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceNvrFixInfo;
import com.dalvafen.http.pojo.device.DeviceNvrUpdateInfo;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.NVRUpdateDialog;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>文件描述：NVR固件更新帮助类<p>
 */
public class NvrUpdateManager {

    //是否需要显示更新提示弹窗
    private static boolean showReminder = true;

    /**
     * Held weakly so this manager does not keep the activity reachable; every use re-reads get()
     * and skips the work when it returns null.
     */
    private WeakReference<Activity> activityRef;
    private FragmentManager fragmentManager;

    /**
     * polling keeps the background loop running; querying and submitting are set while a status
     * query or an update submission is pending, so overlapping calls are dropped, and a pending
     * submission also blocks queryFixStatus.
     */
    private AtomicBoolean polling;
    private AtomicBoolean querying;
    private AtomicBoolean submitting;


    private NVRUpdateDialog updateDialog;
    private ConfirmDialog2 statusDialog;

    /**
     * Null until addDevice or an immediate submitUpdate creates it; copy-on-write so the poll
     * thread can iterate a snapshot while the main thread or callbacks clear and refill it.
     */
    private CopyOnWriteArrayList<DeviceNvrUpdateInfo> devices;

    /**
     * Dialog work from the poll thread and from request callbacks is posted through this
     * main-looper handler.
     */
    private Handler mainHandler;

    /**
     * Single thread, so poll tasks queued by repeated startPolling calls run one after another,
     * never side by side.
     */
    private ExecutorService executor;

    private ConfirmDialog2 tipDialog;

    private OnFixStatusListener fixListener;

    /**
     * Ids whose status came back as 3, reported to fixListener; a later code 2 from the poll
     * removes the id again.
     */
    private CopyOnWriteArrayList<String> failedIds;

    /**
     * While false, the dialog methods skip opening dialogs; setVisible re-evaluates the devices
     * when it turns true.
     */
    private boolean visible;

    /**
     * All collaborators except the devices list are created here, and the manager starts visible.
     */
    public NvrUpdateManager(@NonNull Activity activity, @NonNull FragmentManager manager,
                            OnFixStatusListener listener) {
        this.activityRef = new WeakReference<>(activity);
        fragmentManager = manager;
        polling = new AtomicBoolean(false);
        querying = new AtomicBoolean(false);
        submitting = new AtomicBoolean(false);
        mainHandler = new Handler(Looper.getMainLooper());
        visible = true;
        executor = Executors.newSingleThreadExecutor();
        failedIds = new CopyOnWriteArrayList<>();
        fixListener = listener;
    }

    private void showUpdateDialog(List<DeviceNvrUpdateInfo> updateInfos) {
        // When hidden, return unless a dialog already exists and is showing (or has no Dialog
        // yet), so an open dialog still gets fresh data. Example: visible false and updateDialog
        // null returns at once.
        if (!visible && (updateDialog == null || (updateDialog.getDialog() != null && !updateDialog.getDialog().isShowing()))) {
            return;
        }
        // The dialog is built only once; later calls fall through to setUpdateInfo and just
        // refresh the list it shows.
        if (updateDialog == null && fragmentManager != null) {
            updateDialog = new NVRUpdateDialog();
            updateDialog.setUpdateDialogListener(new NVRUpdateDialog.UpdateDialogListener() {
                @Override
                public void onSettingClick() {

                }

                @Override
                public void onFailClick() {
                    showFixIntroDialog();
                }

                @Override
                public void onDismissResult(boolean result) {
                    // Any dismissal clears the devices and turns off the reminder; polling stops
                    // only when the dialog reports true, and nulling the field lets the next call
                    // build a new dialog.
                    showReminder = false;
                    devices.clear();
                    if (result) {
                        polling.set(false);
                    }
                    updateDialog = null;
                }
            });
            updateDialog.show(fragmentManager, "tag_update_status_dialog");
        }
        if (updateDialog != null) {
            updateDialog.setUpdateInfo(updateInfos);
        }
    }

    private void showStatusDialog() {
        if (!visible || activityRef.get() == null) return;
        // Built once and reused; a later call only re-shows it if it is hidden.
        if (statusDialog == null) {
            statusDialog = new ConfirmDialog2(activityRef.get());
            statusDialog.show();
            statusDialog.titleView.setVisibility(View.VISIBLE);
            statusDialog.titleView.setText(ResourceIds.nvrUpdateTitle);
            statusDialog.messageView.setText(ResourceIds.nvrUpdateMessage);
            statusDialog.setMessageMargins(10.0F, 21.0F, 10.0F, 27.0F);
            statusDialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
            statusDialog.cancelButton.setText(ResourceIds.cancelText);
            statusDialog.confirmButton.setText(ResourceIds.nvrUpdateConfirm);
            statusDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean confirm) {
                    // Dismissing without confirming, like cancel, drops the devices and the
                    // reminder.
                    if (!confirm) {
                        devices.clear();
                        showReminder = false;
                    }
                }

                @Override
                public void cancel(View v) {
                    devices.clear();
                    showReminder = false;
                }

                @Override
                public void confirm(View v) {
                    // immediately is false here, so only devices with status 0 are submitted and
                    // the devices list is kept as is.
                    submitUpdate(devices, false, 0);
                }
            });
        } else {
            if (!statusDialog.isShowing()) {
                statusDialog.show();
            }
        }
    }

    /**
     * Receives the current failedIds list after each status refresh and when polling ends with no
     * device updating.
     */
    public interface OnFixStatusListener {
        void onFailedIdsUpdated(List<String> ids);
    }

    private void startPolling() {
        if (null != executor) {
            executor.execute(new Runnable() {

                // Per-task flag: while a fetch is pending the loop keeps sleeping instead of
                // issuing another one.
                private AtomicBoolean requesting = new AtomicBoolean(false);

                @Override
                public void run() {
                    while (polling.get()) {
                        //睡眠10s
                        for (int i = 0; i < 5; ++i) {
                            // Sleeps 10 s in five 2 s slices, checking polling after each, so
                            // clearing it ends the loop within about 2 s.
                            SystemClock.sleep(2000);
                            if (!polling.get()) {
                                break;
                            }
                        }
                        // The id array is rebuilt from devices each cycle, so devices added or
                        // cleared meanwhile are picked up.
                        if (polling.get() && null != devices && !requesting.get()) {
                            String[] deviceIds = new String[devices.size()];
                            for (int i = 0; i < devices.size(); ++i) {
                                deviceIds[i] = devices.get(i).getDeviceId();
                            }
                            requesting.set(true);
                            ApiManager.peekInstance().getDeviceApi().fetchNvrFixStatus(deviceIds, DeviceNvrFixInfo.class,
                                    new ResultHandler<Integer, DeviceNvrFixInfo>() {
                                        @Override
                                        public void onResultBack(Integer integer,
                                                                 DeviceNvrFixInfo deviceNvrFixInfo, IOException e) {
                                            requesting.set(false);
                                            // release() may have nulled the lists while the request was in flight.
                                            if (null == devices || null == failedIds) {
                                                return;
                                            }
                                            if (integer == 1) {
                                                int updating = 0;
                                                if (null != deviceNvrFixInfo && null != deviceNvrFixInfo.getList()) {
                                                    for (DeviceNvrFixInfo.ListBean item : deviceNvrFixInfo.getList()) {
                                                        // An unparseable status stays 1, so it counts as
                                                        // still updating and keeps the poll going.
                                                        int status = 1;
                                                        try {
                                                            status = Integer.parseInt(item.getStatus());
                                                        } catch (Exception ignore) {
                                                        }
                                                        // Code 1 counts as updating, 2 removes the id from
                                                        // failedIds, 3 adds it once; the code is then copied
                                                        // to the matching device.
                                                        if (status == 1) {
                                                            updating++;
                                                        } else if (status == 2) {
                                                            failedIds.remove(item.getEseeid());
                                                        } else if (status == 3) {
                                                            if (null != failedIds && !failedIds.contains(item.getEseeid())) {
                                                                failedIds.add(item.getEseeid());
                                                            }
                                                        }
                                                        for (DeviceNvrUpdateInfo device : devices) {
                                                            if (device.getDeviceId().equals(item.getEseeid())) {
                                                                device.setStatus(status);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // Polling stops only after a response whose list
                                                    // holds no code 1; a null list or a result other
                                                    // than 1 leaves it running for the next cycle.
                                                    if (0 == updating) {
                                                        polling.set(false);
                                                        if (null != fixListener) {
                                                            fixListener.onFailedIdsUpdated(failedIds);
                                                        }
                                                    }
                                                }
                                                // Runs on every successful response, refreshing the
                                                // progress dialog with the updated statuses while
                                                // devices is not empty.
                                                if (null != mainHandler) {
                                                    mainHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (!devices.isEmpty()) {
                                                                showUpdateDialog(devices);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                }

            });
        }
    }

    private boolean copyToClipboard(String content) {
        boolean result = false;
        // Returns true only for non-empty content with a live activity and clipboard service and
        // no exception from setPrimaryClip.
        if (!TextUtils.isEmpty(content) && null != activityRef.get()) {
            try {
                ClipboardManager clipboardManager = (ClipboardManager) activityRef.get().getSystemService(Context.CLIPBOARD_SERVICE);
                if (null != clipboardManager) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", content));
                    result = true;
                }
            } catch (Exception ignored) {

            }
        }
        return result;
    }

    private void refreshDeviceStatus() {
        // Sorts the statuses after a query: -1, 2 and 3 leave the list (3 also recorded in
        // failedIds), 0 counts as waiting for submission and 1 as updating; other codes stay
        // without being counted.
        if (null != devices) {
            int statusZero = 0;
            int updating = 0;
            for (int i = 0; i < devices.size(); ++i) {
                DeviceNvrUpdateInfo device = devices.get(i);
                int status = device.getStatus();
                switch (status) {
                    case -1:
                        // i-- offsets the shift after a removal so the next element is not
                        // skipped. Example: [A=2, B=0] removes A at 0, i becomes -1 then 0, and B
                        // is counted.
                        devices.remove(i--);
                        break;
                    case 0:
                        statusZero++;
                        break;
                    case 1:
                        updating++;
                        break;
                    case 2:
                        devices.remove(i--);
                        break;
                    case 3:
                        if (!failedIds.contains(device.getDeviceId())) {
                            failedIds.add(device.getDeviceId());
                        }
                        devices.remove(i--);
                        break;
                }
            }
            // The listener hears failedIds on every refresh, even when nothing changed.
            if (null != fixListener) {
                fixListener.onFailedIdsUpdated(failedIds);
            }
            // Nothing left to follow, so no reminder and no dialog.
            if (devices.isEmpty()) {
                showReminder = false;
                return;
            }
            // When every remaining device is updating, polling starts with the progress dialog;
            // otherwise the submit prompt appears only if some device has status 0. Example: [B=0,
            // C=1] gives updating 1 of 2 and statusZero 1, so the prompt opens.
            if (updating == devices.size()) {
                polling.set(true);
                if (null != mainHandler) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showUpdateDialog(devices);
                            startPolling();
                        }
                    });
                }
            } else {
                if (null != mainHandler && statusZero > 0) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showStatusDialog();
                        }
                    });
                }
            }
        }
    }

    private void showFixIntroDialog() {
        // Built once; later calls re-show the same dialog.
        if (null == tipDialog) {
            if (null != activityRef.get()) {
                tipDialog = new ConfirmDialog2(activityRef.get());
                tipDialog.setDimAmount(0.5F);
                tipDialog.show();
                tipDialog.confirmButton.setText(ResourceIds.copyLinkText);
                tipDialog.cancelButton.setText(ResourceIds.cancelText);
                tipDialog.setMessageMargins(12.0F, 30.0F, 12.0F, 23.0F);
                String url = "http://nvr-help.example/intro/index.html";
                String strTip = activityRef.get().getString(ResourceIds.nvrFixIntroFormat, url);
                SpannableString sp = new SpannableString(strTip);
                ForegroundColorSpan span = new ForegroundColorSpan(activityRef.get().getResources().getColor(R.color.link_highlight));
                // The link text is located inside the formatted message so only that span gets the
                // highlight color.
                int start = strTip.indexOf(url);
                sp.setSpan(span, start, start + url.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tipDialog.messageView.setText(sp);
                tipDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onDismiss(boolean confirm) {
                    }

                    @Override
                    public void cancel(View v) {
                    }

                    @Override
                    public void confirm(View v) {
                        // The toast appears only if the copy succeeded and the activity is still
                        // alive.
                        if (copyToClipboard(url)) {
                            if (null != activityRef.get()) {
                                SimpleToast.showToast(activityRef.get(), ResourceIds.copySuccess);
                            }
                        }
                    }
                });
            }
        } else {
            tipDialog.show();
        }
    }

    public void submitUpdate(List<DeviceNvrUpdateInfo> submitList, boolean immediately, final int retry) {
        if (submitting.get()) return; //上一次提交还没完成，忽略接下来的提交
        // Status 0 ids are always sent; with immediately, status -1 ids are sent too.
        List<String> deviceIds = new ArrayList<>();
        for (DeviceNvrUpdateInfo device : submitList) {
            if (device.getStatus() == 0) {
                deviceIds.add(device.getDeviceId());
            } else if (immediately && device.getStatus() == -1) {
                deviceIds.add(device.getDeviceId());
            }
        }
        // Only an immediate submit replaces the tracked devices with a copy of submitList;
        // otherwise devices stays as it is.
        if (immediately) {
            if (null == devices) {
                devices = new CopyOnWriteArrayList<>(submitList);
            } else {
                devices.clear();
                devices.addAll(submitList);
            }
        }
        submitting.set(true);
        ApiManager.peekInstance().getDeviceApi().submitNvrUpdate(deviceIds.toArray(new String[]{}),
                BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                        // Cleared first so the retry below is not dropped by the submitting guard.
                        submitting.set(false);
                        if (null == devices) {
                            return;
                        }
                        if (integer == 1) {
                            //提交进入更新状态，更新状态
                            for (DeviceNvrUpdateInfo device : devices) {
                                // Every tracked device is marked updating, including any whose id
                                // was not in the submitted batch.
                                device.setStatus(1);
                            }
                            polling.set(true);
                            if (null != mainHandler) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The submit prompt is closed before the progress dialog
                                        // opens and polling starts on the executor.
                                        if (null != statusDialog && statusDialog.isShowing()) {
                                            statusDialog.dismiss();
                                        }
                                        showUpdateDialog(devices);
                                        startPolling();
                                    }
                                });
                            }
                        } else {
                            // One retry only, always with immediately false, so it resubmits just
                            // the status 0 devices; a second failure shows a toast and drops the
                            // list.
                            if (retry == 0) {
                                submitUpdate(devices, false, retry + 1);
                            } else {
                                if (null != activityRef.get()) {
                                    SimpleToast.showToast(activityRef.get(), ResourceIds.nvrUpdateFailed);
                                }
                                if (null != devices) {
                                    devices.clear();
                                }
                            }
                        }
                    }
                });
    }

    public void addDevice(DeviceNvrUpdateInfo deviceNvrUpdateInfo) {
        if (null == devices) {
            devices = new CopyOnWriteArrayList<>();
        }
        // Duplicates by equals are ignored; the list is created on first use.
        if (!devices.contains(deviceNvrUpdateInfo)) {
            devices.add(deviceNvrUpdateInfo);
        }
    }

    public void queryFixStatus(final int retry) {
        // Skipped when nothing is tracked or a query or submission is pending.
        if (null != devices && !devices.isEmpty() && !querying.get()
                && !submitting.get()) {
            querying.set(true);
            String[] deviceIds = new String[devices.size()];
            for (int i = 0; i < devices.size(); ++i) {
                deviceIds[i] = devices.get(i).getDeviceId();
            }
            ApiManager.peekInstance().getDeviceApi().fetchNvrFixStatus(deviceIds, DeviceNvrFixInfo.class,
                    new ResultHandler<Integer, DeviceNvrFixInfo>() {
                        @Override
                        public void onResultBack(Integer integer, DeviceNvrFixInfo deviceNvrFixInfo,
                                                 IOException e) {
                            // Cleared before the retry below so that call is not blocked by the
                            // querying guard.
                            querying.set(false);
                            if (null == devices) {
                                return;
                            }
                            if (integer == 1) {
                                if (null != deviceNvrFixInfo && null != deviceNvrFixInfo.getList()) {
                                    for (DeviceNvrFixInfo.ListBean item : deviceNvrFixInfo.getList()) {
                                        for (DeviceNvrUpdateInfo device : devices) {
                                            if (device.getDeviceId().equals(item.getEseeid())) {
                                                // An unparseable status becomes -1, which
                                                // refreshDeviceStatus removes; devices missing from
                                                // the response keep their previous status.
                                                int status = -1;
                                                try {
                                                    status = Integer.parseInt(item.getStatus());
                                                } catch (Exception ignore) {
                                                }
                                                device.setStatus(status);
                                                break;
                                            }
                                        }
                                    }
                                }
                                refreshDeviceStatus();
                            } else {
                                // One retry; after a second failure the reminder is turned off and
                                // the devices are dropped.
                                if (retry == 0) {
                                    queryFixStatus(retry + 1);
                                } else {
                                    showReminder = false;
                                    if (null != devices) {
                                        devices.clear();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    public boolean isShowReminder() {
        // Static, so the value is shared by every instance in the process.
        return showReminder;
    }

    /**
     * Must be the last call: it nulls activityRef, mainHandler and others, and later use throws
     * NullPointerException. Polling is cleared, so the poll loop ends after its current 2 s
     * sleep.
     */
    public void release() {
        if (null != statusDialog) {
            if (statusDialog.isShowing()) {
                statusDialog.dismiss();
            }
            statusDialog = null;
        }
        if (null != updateDialog) {
            try {
                updateDialog.dismiss();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            // fragmentManager is nulled only when an update dialog existed.
            fragmentManager = null;
            updateDialog = null;
        }
        activityRef.clear();
        activityRef = null;
        // The loop flag is cleared before shutdownNow, and queued main-thread posts are removed so
        // none of them runs afterwards.
        polling.set(false);
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;
        if (!executor.isShutdown()) {
            executor.shutdownNow();
            executor = null;
        }
        if (null != devices) {
            devices.clear();
            devices = null;
        }
        if (null != failedIds) {
            failedIds.clear();
            failedIds = null;
        }

        if (null != tipDialog) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
    }

    /**
     * NVR升级管理器可见状态
     *
     * @param visible 可见状态
     */
    public void setVisible(boolean visible) {
        // Repeated values are ignored; turning hidden only stores the flag, which the dialog
        // methods check.
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        if (visible) {
            if (null != devices && !devices.isEmpty()) {
                int statusZero = 0;
                int statusInv1 = 0;
                for (DeviceNvrUpdateInfo device : devices) {
                    if (device.getStatus() == 0) {
                        statusZero++;
                    } else if (device.getStatus() == -1) {
                        statusInv1++;
                    }
                }
                // Any status 0 reopens the submit prompt; otherwise, with no -1 codes and no query
                // pending, polling is marked on and the progress dialog refreshed without queuing
                // a new poll task. Example: [A=1, B=1] shows the progress dialog.
                if (statusZero > 0) {
                    showStatusDialog();
                } else if (statusInv1 == 0 && !querying.get()) {//statusInv1为0及当前不是查询状态，标记为轮询状态并显示更新状态
                    polling.set(true);
                    showUpdateDialog(devices);
                }
            }
        }
    }

}
