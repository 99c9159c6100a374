/*
 * Starts push delivery. The IntentService worker sets PushNotifyManager as the PushFacade router
 * and then enables push, and each onStartCommand also starts InnerService. On Android O and later,
 * each of the two services briefly enters the foreground with a notification and leaves it 300 ms
 * later, and InnerService is launched through startForegroundService. ForegroundEnablingService
 * only drops foreground state and stops itself.
 */
package com.dalvafen.eseecloud30.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dalvafen.bussiness.push.PushFacade;
import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;
import com.dalvafen.modulelogin.push.PushNotifyManager;

public class PushIntentService extends IntentService {

    public PushIntentService() {
        super("PushIntentService");
    }

    /**
     * Posts stopForeground(true) 300 ms later on a Handler tied to the calling thread's looper,
     * which also removes the notification; any exception is ignored.
     */
    private static void stopForegroundDelayed(Service service) {
        new Handler().postDelayed(() -> {
            try {
                service.stopForeground(true);
            } catch (Exception error) {

            }
        }, 300);
    }

    /**
     * Builds a notification through PushNotificationManager with -1 as its second argument and
     * shows it under foreground id 17. Failures are swallowed, so the service simply stays in the
     * background.
     */
    private static void startForegroundNotification(Service service) {
        try {
            Notification notification = PushNotificationManager.createBuilder(service.getApplicationContext(), -1).build();

            service.startForeground(17, notification);
        } catch (Exception error) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Runs on the IntentService worker thread, with the router set before push is enabled.
        PushFacade.setRouter(PushNotifyManager.getInstance());
        PushFacade.enablePush();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // InnerService is started with startForegroundService here, which obliges it to call
        // startForeground soon; its own onStartCommand does so.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundNotification(this);

            stopForegroundDelayed(this);

            startForegroundService(new Intent(this, InnerService.class));
        } else {
            startService(new Intent(this, InnerService.class));
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public static class InnerService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
            Log.i("PushIntentService", "InnerService onCreate: ------>");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundNotification(this);

                stopForegroundDelayed(this);
            }

            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    public static class ForegroundEnablingService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
            Log.i("PushIntentService", "ForegroundEnablingService onCreate: ------>");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            stopForeground(true);
            stopSelf();

            return START_NOT_STICKY;
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
