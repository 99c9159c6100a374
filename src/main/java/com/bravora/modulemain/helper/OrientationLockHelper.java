/*
 * Turns orientation sensor readings into snapped right angles for a host activity. While unlocked
 * and with system auto-rotate on, each change of snapped angle resets the requested orientation to
 * unspecified, which lets the system rotate. lockOrientation pins one orientation and stops those
 * resets.
 */
package com.bravora.modulemain.helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

public class OrientationLockHelper extends OrientationEventListener {
    private Activity activity;
    private boolean orientationLocked = false;
    /**
     * Last snapped angle, or unspecified after a flat reading; readings outside every window leave
     * it unchanged.
     */
    private int lastOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    /**
     * Constructor for the OrientationHelper with a Context
     *
     * @param context  The context
     */
    public OrientationLockHelper(Activity context) {
        super(context);
        activity = context;
    }

    /**
     * Lock the orientation of the hosted activity to the specified value. To unlock the
     * orientation simply pass {@link ActivityInfo#SCREEN_ORIENTATION_UNSPECIFIED} as the value here.
     *
     * @param orientation  The desired orientation
     */
    public void lockOrientation(int orientation) {
        // Unlocking only clears the flag; the requested orientation stays as it was until the next
        // change of angle triggers a reset.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            orientationLocked = false;
        } else {
            orientationLocked = true;
            activity.setRequestedOrientation(orientation);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        int tmpOrientation = lastOrientation;
        // A reading of -1 is ORIENTATION_UNKNOWN, for example a flat device; it clears the angle
        // and returns without any reset.
        if (orientation == -1) {
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return;
        }

        // Each window is 10 degrees either side of the angle. For example, 355 snaps to 0 and 95
        // snaps to 90, while 45 matches no window and keeps the previous angle.
        if ((orientation > 350) || (orientation < 10)) {
            orientation = 0;
            lastOrientation = 0;
        } else if ((orientation > 80) && (orientation < 100)) {
            orientation = 90;
            lastOrientation = 90;
        } else if ((orientation > 170) && (orientation < 190)) {
            orientation = 180;
            lastOrientation = 180;
        } else if ((orientation > 260) && (orientation < 280)) {
            orientation = 270;
            lastOrientation = 270;
        }

        if (orientationLocked) {
            return;
        }

        try {
            int autoRotation = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            if (autoRotation == 0) {
                // switch off
                return;
            }
        } catch (Settings.SettingNotFoundException ignore) { }

        if (tmpOrientation != lastOrientation) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

    }
}
