/*
 * Broadcast receiver that hands each non-null intent, with its context, to the shared
 * PushNotificationManager.
 */
package com.dalvafen.eseecloud30.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;

public class PushHandleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            PushNotificationManager.getInstance().onReceive(context, intent);
        }
    }

}
