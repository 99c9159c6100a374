package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.mvpdisplay.contact.LiveSplashView;

/**
 * The siren button of the live page's "more" menu: sounds or silences the camera's siren on one
 * channel. Until the user has answered the confirmation once for a device, {@link #isAlarmEnabled()}
 * asks the menu to confirm before sounding it.
 */
public class AlarmSoundPresenter extends BasePresenter<LiveSplashView> {

    static final String PREFS = "live_alarm_sound";

    private DeviceInstance device;
    private int channelIndex;
    private boolean sounding;

    @Override
    protected void onAttached() {
    }

    public void setDevice(DeviceInstance device) {
        this.device = device;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public boolean isSounding() {
        return sounding;
    }

    /** Sounds the siren; false when the device is unknown or has no options yet. */
    public boolean startSound() {
        if (!sendSiren(true)) {
            return false;
        }
        sounding = true;
        return true;
    }

    public void stopSound() {
        if (sounding) {
            sendSiren(false);
        }
        sounding = false;
    }

    private boolean sendSiren(boolean on) {
        DeviceOptions options = device == null ? null : device.getOptions();
        if (options == null) {
            return false;
        }
        DeviceOptionEditor editor = options.newEditor();
        editor.withAuth();
        editor.withChannel();
        editor.setSiren(on);
        if (channelIndex >= 0) {
            editor.setChannel(channelIndex);
        }
        editor.commit();
        return true;
    }

    /** True while the siren still needs the user's confirmation on this device. */
    public boolean isAlarmEnabled() {
        SharedPreferences prefs = getPrefs();
        return prefs != null && !prefs.getBoolean(getKey(), false);
    }

    /** The confirmation was answered: it is not asked again for this device. */
    public void disableAlarm() {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            prefs.edit().putBoolean(getKey(), true).apply();
        }
    }

    private String getKey() {
        return device == null ? "confirmed" : "confirmed_" + device.getDeviceId();
    }

    private SharedPreferences getPrefs() {
        Context context = contextRef == null ? null : contextRef.get();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        stopSound();
        super.onDestroy();
    }
}
