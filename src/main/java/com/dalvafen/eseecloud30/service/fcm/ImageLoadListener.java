/*
 * Glide listener for a notification's image. Whether the bitmap loads or fails, it shows the
 * notification using the title, body and id held by the NotificationCallback, with the bitmap or
 * null as the image.
 */
package com.dalvafen.eseecloud30.service.fcm;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;

class ImageLoadListener implements RequestListener<Bitmap> {
    /**
     * Supplies the title, body and id for the notification.
     */
    final NotificationCallback callback;
     final Context context;
     final String channel;
     ImageLoadListener(NotificationCallback notificationCallback, Context context, String channel) {
        this.callback = notificationCallback;
        this.context = context;
        this.channel = channel;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        PushNotificationManager.getInstance().showNotification(context, callback.title, callback.body, channel, callback.id,null);

        // Returning false lets Glide go on to notify its target as usual; the notification has
        // already been shown in both outcomes.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        PushNotificationManager.getInstance().showNotification(context, callback.title, callback.body, channel,callback.id, resource);

        return false;
    }
}
