/*
 * Callback given to PushNotificationManager for one FCM event, holding its title, body, id and
 * optional image URL. On a flagged delivery it shows the notification, loading the image through
 * Glide first when a URL is set. It then reports the push to AppManager with device capability
 * flags. A plain delivery only forwards the channel to AppManager.
 */
package com.dalvafen.eseecloud30.service.fcm;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.utils.AppUtils;

class NotificationCallback implements PushNotificationManager.PushCallback {

    final String id;
    final String imageUrl;
    final String title;
    final String body;
    NotificationCallback(MyFirebaseMessagingService messagingService, String imgUrl, String messageTitle, String messageBody, String id) {
        imageUrl = imgUrl;
        title = messageTitle;
        body = messageBody;
        this.id = id;
    }

    @Override
    public void onDeliverFlagged(String uid, String type, String channel, Object callbackParam, final boolean online) {
        // callbackParam must be a Context; MyFirebaseMessagingService passes the application
        // context.
        Context context = (Context) callbackParam;

        if (!TextUtils.isEmpty(imageUrl)) {
            RequestBuilder<Bitmap> builder = Glide.with(context)
                    .asBitmap();
            builder.load(imageUrl);
            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the bitmap keeps its full
            // size. submit() loads asynchronously, and ImageLoadListener shows the notification on
            // success or failure.
            RequestBuilder<Bitmap> request = builder.apply(new RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE));
            request.addListener(new ImageLoadListener(this,context,channel));
            request.submit();
        } else {
            PushNotificationManager.getInstance().showNotification(context, title, body, channel, id,null);
        }

        // 处理同屏双预览及多镜头设备推送消息
        DeviceWrapper device = DeviceManager.getInstance().findDeviceByUid(uid);
        // An unknown uid gives a null device, which makes all three device flags false; the online
        // flag is passed to AppManager negated.
        boolean isMultiChannels = device != null && device.getChannelCount() > 1;
        boolean isMultiLens = device != null && device.isDualCameraDevice();
        boolean isSupportLens = device != null && device.isLensSupportLinkageDevice();
        AppManager.getInstance().handleIncomingPush(AppManager.getInstance().getTopActivity(),
                AppUtils.getActivityName(AppManager.getInstance().getTopActivity()),
                body, channel, PushNotificationManager.getInstance().getNotificationCount(),
                imageUrl, !online, isMultiChannels, isMultiLens, isSupportLens);
    }

    @Override
    public void onRedirect(String uid, String type, String channel, Object callbackParam) {

    }

    @Override
    public void onDeliver(String uid, String type, String channel, Object callbackParam) {
        Context context = (Context) callbackParam;

        AppManager.getInstance().dispatchPushMessage(context, channel);
    }
}
