/*
 * Starts a TF-card format on a device, watches it to the end and reports once to a StatusListener.
 * startWatching builds a reusable status query and then commits the format request. When the
 * device accepts the request, a background thread polls once a second. The status callback
 * refreshes lastStatus, finished and startTime, and the thread reads them to decide whether the
 * format succeeded, stalled, timed out or ran past three minutes. stop clears the listener and
 * interrupts the thread.
 */
package com.bravora.modulemain.utils;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.MainModule;

public class DeviceOptionWatcher {

    public interface StatusListener {
        /**
         *
         * @param success format result
         * @param timeout true when the device stopped answering the status queries
         */
        void onResult(boolean success, boolean timeout);
    }

    /**
     * At most one poll thread exists; it clears this field when it ends, and startPolling creates
     * a thread only while the field is null.
     */
    private Thread pollThread = null;
    /**
     * Uptime of the last accepted status answer or of the poll start; the thread reports a timeout
     * once this is 30 seconds old.
     */
    private long startTime;
    private DeviceInstance device;
    private DeviceWrapper deviceWrapper;
    private String lastStatus;
    /**
     * Built once and committed again by the poll thread; its callback feeds onStatusUpdated.
     */
    private DeviceOptionBuilder commitOption;
    private StatusListener listener;
    /**
     * Set when a status answer reads "ok", or by stop.
     */
    private boolean finished;

    public DeviceOptionWatcher(DeviceWrapper wrapper, int optionType) {
        deviceWrapper = wrapper;
        device = wrapper.getDevice();
        lastStatus = device.getOptions().getTfCardStatus();
    }

    private boolean commitFormatOption(final boolean broadcast) {
        DeviceOptionEditor builder = device.getOptions().newEditor();
        builder.requestFormat();
        builder.requestFormatStatus();
        builder.requestFormatProgress();
        builder.setCallback((deviceInstance, status, option, error) -> {
            onOptionCommitted(broadcast, deviceInstance, status, option, error);
        });
        // Returns true only when commit() returns 0; polling starts later, from the callback, and
        // only if the callback reports status 0.
        return builder.commit() == 0;
    }

    private void onOptionCommitted(final boolean broadcast,
                                   final DeviceInstance deviceInstance, int status, int option, int error) {
        if (status == 0) {
            startPolling(broadcast);
        } else if (listener != null) {
            listener.onResult(false, false);
        }
    }

    private void startPolling(final boolean broadcast) {
        // Reset even when a poll thread is already running, which then carries on with the new
        // values.
        finished = false;
        startTime = SystemClock.uptimeMillis();
        if (pollThread == null) {
            pollThread = new Thread() {
                int count;
                @Override
                public void run() {
                    // pendingStatus holds the last settled status other than "formatting", and
                    // count tallies consecutive rounds in which the status has not moved away from
                    // it.
                    String pendingStatus = lastStatus;
                    final long beginTime = System.currentTimeMillis();
                    long time2 = beginTime;
                    while (!this.isInterrupted()) {
                        final long time = System.currentTimeMillis();
                        // Polling continues while inside the first 10 seconds or while any status
                        // other than "no_tfcard" is reported; "no_tfcard" after 10 seconds falls
                        // to the else branch and fails.
                        if (time - beginTime <= 10000L
                                ||
                                !"no_tfcard".equals(lastStatus)) {
                            // give up when the status stays the same for too long
                            if (!TextUtils.isEmpty(pendingStatus)) {
                                // More than 30 rounds on the same settled status, about half a
                                // minute at one-second sleeps, count as failure. Any change resets
                                // the count, but "formatting" is never adopted as the settled
                                // status, so an ongoing format keeps the count at zero. An empty
                                // starting status skips this check throughout.
                                if (pendingStatus.equals(lastStatus)) {
                                    ++count;
                                    if (count > 30) {
                                        if (listener != null) {
                                            listener.onResult(false, false);
                                        }
                                        pollThread = null;
                                        break;
                                    }
                                } else {
                                    count = 0;
                                    if (!"formatting".equals(lastStatus)) {
                                        pendingStatus = lastStatus;
                                    }
                                }
                            }

                            // Hard limit of three minutes from thread start; the result is
                            // whatever finished holds at that moment.
                            if (Math.abs(System.currentTimeMillis() - beginTime) >= 3 * 60 * 1000) {
                                if (listener != null) {
                                    listener.onResult(finished, false);
                                }
                                pollThread = null;
                                break;
                            }

                            // query the status again every 5 seconds
                            if (time - time2 > 5000L) {
                                // The outcome is only read here, so a finish is reported up to
                                // about five seconds after its answer arrives; success requires
                                // the final status to be exactly "ok".
                                if (finished) {
                                    if (listener != null) {
                                        listener.onResult("ok".equals(lastStatus), false);
                                    }
                                    if (broadcast) {
                                        Intent intent = new Intent("DEVICE_OPTION_CHANGED");
                                        intent.putExtra("OPTION_TYPE", 8);
                                        intent.putExtra("uid_key", deviceWrapper.getUID());
                                        LocalBroadcastManager.getInstance(MainModule.getInstance().getContext()).sendBroadcast(intent);
                                    }
                                    pollThread = null;
                                    break;
                                }
                                // No accepted answer for 30 seconds is reported as a timeout,
                                // since onStatusUpdated refreshes startTime.
                                if (SystemClock.uptimeMillis() - startTime >= 30000L) {
                                    if (listener != null) {
                                        listener.onResult(false, true);
                                    }
                                    pollThread = null;
                                    break;
                                }
                                commitOption.commit();
                                time2 = time;
                            }
                        } else {
                            if (listener != null) {
                                listener.onResult(false, false);
                            }
                            pollThread = null;
                            break;
                        }
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            pollThread = null;
                            break;
                        }
                    }
                    pollThread = null;
                }
            };
            pollThread.start();
        }
    }

    private void onStatusUpdated(DeviceInstance deviceInstance, int status, int option, int error) {
        if (status == 0) {
            // Failed answers change nothing, so the 30-second timeout keeps running.
            startTime = SystemClock.uptimeMillis();
            lastStatus = deviceInstance.getOptions().getTfCardStatus();
            finished = "ok".equals(lastStatus);
        }
    }

    public boolean startWatchingDefault() {
        return startWatching(false);
    }

    public boolean startWatching(boolean broadcast) {
        // setUseCache(false) asks for fresh values rather than cached ones.
        if (commitOption == null) {
            commitOption = device.getOptions().newGetBuilder().requestDeviceStatus()
                    .setUseCache(false)
                    .requestTfCardStatus()
                    .setCallback((deviceInstance, status, option, error) -> {
                        onStatusUpdated(deviceInstance, status, option, error);
                    });
        }
        return commitFormatOption(broadcast);
    }

    public void stop() {
        // Clearing the listener first silences any report the thread still makes.
        listener = null;
        finished = true;
        Thread thread = pollThread;
        if (thread != null) {
            if (thread.isAlive()) {
                pollThread.interrupt();
            }
            pollThread = null;
        }
    }

    public void setStatusListener(StatusListener listener) {
        this.listener = listener;
    }
}
