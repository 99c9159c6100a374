package com.bravora.commonutils.utils;

import android.Manifest;
import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.RequiresPermission;

import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Process-wide singleton that plays haptic feedback, gated by the shock switch in PreferenceStore;
 * one Timer serves all delayed and repeating work.
 */
public class VibrationHelper {

    private static VibrationHelper instance;
    private static Vibrator vibrator;
    /**
     * Waveform timings in ms alternating off/on, 10 ms each; used with repeat index 0 so it loops
     * until cancelled.
     */
    private final long[] pattern = {10, 10, 10, 10};

    private TimerTask task;
    private Timer timer = new Timer();

    public static VibrationHelper getInstance(){
        if (instance == null){
            instance = new VibrationHelper();
            // The vibrator is fetched only when the instance is first created, so it comes from
            // the context AppManager holds at that moment.
            vibrator = (Vibrator) AppManager.getInstance().getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        return instance;
    }

    /**
     * 取消正在进行的震动
     */
    @RequiresPermission(Manifest.permission.VIBRATE)
    public void cancelVibration(){
        // The pending TimerTask is cancelled only when a vibrator exists; a looping task keeps
        // firing until this runs.
        if (vibrator != null){
            vibrator.cancel();
            if (task != null){
                task.cancel();
            }
        }
    }

    /**
     * 短震动
     */
    @RequiresPermission(Manifest.permission.VIBRATE)
    public void vibrateShort(){

        if(!PreferenceStore.getInstance().isShockSwitch()){
            return;
        }

        // Stops any looping pattern or timer-driven pulse first so a short buzz does not stack on
        // top of it.
        cancelVibration();

        if (vibrator == null || !vibrator.hasVibrator()){
            return;
        }
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One 70 ms pulse; the three branches pick the API that the running SDK level offers.
            vibrator.vibrate(VibrationEffect.createOneShot(70, VibrationEffect.DEFAULT_AMPLITUDE),audioAttributes);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vibrator.vibrate(70, audioAttributes);
        } else {
            vibrator.vibrate(70);
        }
    }

    /**
     * 震动
     */
    @RequiresPermission(Manifest.permission.VIBRATE)
    public void vibrate(){

        if(!PreferenceStore.getInstance().isShockSwitch()){
            return;
        }

        // A repeating pattern never ends on its own, so the previous one must be stopped before
        // starting another.
        cancelVibration();

        if (vibrator == null || !vibrator.hasVibrator()){
            return;
        }
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 以上可通过 hasAmplitudeControl 方法判断是否具有振幅强度控制。
            if (vibrator.hasAmplitudeControl()){
                // 从下标 0 开始循环重复震动
                VibrationEffect vibrationEffect = VibrationEffect.createWaveform(pattern, 0);
                vibrator.vibrate(vibrationEffect, audioAttributes);
            } else {
                // Without amplitude control the loop is emulated: every 40 ms the last pulse is
                // cancelled and a new 30 ms pulse starts, leaving a 10 ms gap.
                task = new TimerTask() {
                    @Override
                    public void run() {
                        vibrator.cancel();
                        vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE), audioAttributes);
                    }
                };
                timer.schedule(task, 0, 40);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Repeat index 0 loops the pattern from the start until cancelVibration is called.
            vibrator.vibrate(pattern, 0, audioAttributes);
        } else {
            vibrator.vibrate(pattern, 0);
        }
    }

    /**
     * 延时震动
     */
    @RequiresPermission(Manifest.permission.VIBRATE)
    public void vibrateDelayed(){

        if (vibrator == null || !vibrator.hasVibrator()){
            return;
        }

        // Short buzz now, then after 500 ms the continuous vibration; vibrate() cancels the short
        // one before it starts.
        vibrateShort();

        task = new TimerTask() {
            @Override
            public void run() {
                vibrate();
            }
        };
        // Replacing the task field means a later cancelVibration only stops this most recent task.
        timer.schedule(task, 500);
    }

    // ---- the same buzzes under the names the live view uses ----

    public void vibrateClick() {
        vibrateShort();
    }

    public void vibrateSuccess() {
        vibrateShort();
    }

    public void vibrateFail() {
        vibrateShort();
    }

    public void vibrateContinuous() {
        vibrate();
    }

    public void stopVibrate() {
        cancelVibration();
    }
}
