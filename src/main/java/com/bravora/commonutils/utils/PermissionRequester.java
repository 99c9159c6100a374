package com.bravora.commonutils.utils;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Follows the permission requests a screen makes: the screen tells it which request (by code) it
 * made, hands it the results, and hears through the callback whether each request was granted
 * (every permission) or denied. Results of requests it was not told about are ignored.
 */
public class PermissionRequester {

    /**
     * The outcome of a request. A screen implements the callbacks it needs; a denial reaches
     * onRefused, then onDenied, then onPermissionDenied, whichever the screen implements first.
     * The requester is not told the permissions' names, so it can't tell a denial the system will
     * ask again from a "don't ask again" one: a screen that must know checks the rationale itself.
     */
    public interface PermissionCallback {
        default void onGranted(int requestCode) {
        }

        default void onRefused(int requestCode) {
            onDenied(requestCode);
        }

        default void onDenied(int requestCode) {
            onPermissionDenied(requestCode);
        }

        default void onPermissionDenied(int requestCode) {
        }

        default void onNeverAskAgain(int requestCode) {
        }

        default void onPermissionRationale(int requestCode) {
        }
    }

    private final Set<Integer> pending = new HashSet<>();
    private PermissionCallback callback;
    private Activity activity;

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * The screen the requests are made on; a screen that is a callback becomes the callback.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        if (callback == null && activity instanceof PermissionCallback) {
            callback = (PermissionCallback) activity;
        }
    }

    /**
     * Notes that the screen made the request with the code.
     */
    public void startRequest(int requestCode) {
        pending.add(requestCode);
    }

    public void onRequested(int requestCode) {
        startRequest(requestCode);
    }

    public void requestPermission(int requestCode) {
        startRequest(requestCode);
    }

    /**
     * The results of a request, from onRequestPermissionsResult: granted when every permission
     * was granted (and at least one was asked for), denied otherwise.
     */
    public void handleResult(int requestCode, int[] grantResults) {
        if (!pending.remove(requestCode) || callback == null) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            callback.onGranted(requestCode);
        } else {
            callback.onRefused(requestCode);
        }
    }

    public void onResult(int requestCode, int[] grantResults) {
        handleResult(requestCode, grantResults);
    }
}
