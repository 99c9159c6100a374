/*
 * Receives Firebase Cloud Messaging traffic. New tokens are broadcast locally as push
 * registrations, and each message is routed by its data keys. A "link" entry or a chat payload is
 * shown at once as a notification; otherwise the data fields become an event notification. When
 * alert_msg and a notification part are both present, the alert is also split into uid, event type
 * and channel and dispatched through PushNotificationManager.
 */
package com.dalvafen.eseecloud30.service.fcm;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalvafen.bussiness.push.IPushFactory;
import com.dalvafen.eseecloud30.po.IOTPushInfo;
import com.dalvafen.eseecloud30.push.pusher.FcmPlatform;
import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;
import com.bravora.commonutils.utils.JsonParserHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * alertMsg must be non-null, which onMessageReceived ensures. The alert must split on ':' into
     * at least three parts, e.g. "ABC:motion:2" gives uid ABC, type motion and channel 2; shorter
     * alerts or an empty body are dropped silently.
     */
    private void sendNotification(String title, String messageBody,String alertMsg, String imgUrl) {

        if(TextUtils.isEmpty(messageBody)){
            return;
        }
        if(alertMsg.contains(":")){
            String[] split = alertMsg.split(":");
            //长度正确，处理数据
            if(split.length >= 3){
                    String uid = split[0].trim();
                    String event_type = split[1].trim();
                    String channel = split[2].trim();
                    Log.i(TAG, "sendNotification: ------> id = "+uid+"-----> pushType = "+event_type+"----> channel = "+channel);
                    if(PushNotificationManager.getInstance() != null){
                        // The application context is passed as the callback parameter, which
                        // NotificationCallback casts back to Context.
                        PushNotificationManager.getInstance().dispatchCallback(uid,event_type,alertMsg,new NotificationCallback(MyFirebaseMessagingService.this,imgUrl,title,messageBody,uid),getApplicationContext());

                    }
            }
        }

    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        sendRegistrationToServer(token);
    }

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Sends the token on the in-process action_push_registered broadcast, together with the FCM
     * config name and platform name.
     */
    private void sendRegistrationToServer(String token) {
        Log.d(TAG, "sendRegistrationToServer: ------>"+token);
        Intent intent = new Intent("action_push_registered");
        intent.putExtra("extra_config_name", FcmPlatform.getPlatformName());
        intent.putExtra("extra_reg_id", token);
        intent.putExtra("extra_platform", IPushFactory.PlatformType.FCM.name());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Copies only the five known keys into an IOTPushInfo and ignores all others. A notification
     * is shown only when a uid was present; it carries the text uid:alert:channel and that text
     * plus :event_time, and absent fields appear as "null".
     */
    private void handleDataPayload(Map<String,String> map) {
        IOTPushInfo iotPushInfo = new IOTPushInfo();
        Set<String> keys = map.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            switch (key){
                case "uid":
                    iotPushInfo.setUid(map.get(key));
                    break;
                case "event_type"://event type
                    iotPushInfo.setEvent_type(map.get(key));
                    break;
                case "alert":
                    iotPushInfo.setAlert(map.get(key));
                    break;
                case "event_time"://event タイム
                    iotPushInfo.setEvent_time(map.get(key));
                    break;
                case "MSG"://message
                    iotPushInfo.setMSG(map.get(key));
                    break;
            }
        }
        if(iotPushInfo.getUid() != null){
                String msgTitle = iotPushInfo.getUid()+":" + iotPushInfo.getAlert()+":" + iotPushInfo.getChannel();
                String msgBody = msgTitle +":" + iotPushInfo.getEvent_time();
                PushNotificationManager.getInstance().showNotification(getApplicationContext(),null,msgTitle,msgBody,
                        iotPushInfo.getUid(),null);
        }
    }

    /**
     * Decodes the link and, when a cc= parameter is followed by another &-parameter, uses the cc
     * value as the notification text. For example, "a?cc=Hi&x=1" gives "Hi", while a trailing cc=
     * leaves the whole URL as text. An encoding error is only printed.
     */
    private void handleLinkUrl(String encodedLink){
        if(TextUtils.isEmpty(encodedLink)){
            return;
        }
        String url = null;
        try {
            url = URLDecoder.decode(encodedLink, "UTF-8");
            String content = url;
            if(url.contains("cc=")){
                int start = url.indexOf("cc=");
                int end = url.indexOf("&",start);
                if(end > 0){
                    content = url.substring(start+3,end);
                }
            }
            PushNotificationManager.getInstance().showNotification(getApplicationContext(),null,content,
                    url,"fcm",null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON object with string fields message and author. A missing field or a non-object
     * payload throws out of onMessageReceived; otherwise the notification shows "author: message"
     * with id "chat".
     */
    private void handleChatMessage(String chatJson){
        JsonParser parser = JsonParserHolder.getParser();
        JsonElement parse = parser.parse(chatJson);
        JsonObject jsonObject = parse.getAsJsonObject();
        String message = jsonObject.get("message").getAsString();
        String author = jsonObject.get("author").getAsString();
        PushNotificationManager.getInstance().showNotification(getApplicationContext(),null,
                author + ": " + message,
                chatJson,
                "chat",null);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate: ------>");
        super.onCreate();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.i(TAG, "onMessageReceived: "+remoteMessage.getCollapseKey() + " ---- "+remoteMessage.getFrom()+"  ---- "+remoteMessage.getMessageId()
                + " --- "+remoteMessage.getMessageType() + " --- "+remoteMessage.getTo() + " ---- " +remoteMessage.getOriginalPriority()
        + " --- "+remoteMessage.getOriginalPriority());

        String alertMsg = null;

        String imgUrl = null;
        Map data = remoteMessage.getData();
        if(data.size() > 0){
            Log.d(TAG, "Message data payload: " + data);
            Iterator iterator = data.entrySet().iterator();
            //deal payload data
            while (iterator.hasNext()){
                Map.Entry next = (Map.Entry) iterator.next();
                Log.i(TAG, "onMessageReceived: "+next.getKey() + ": " +next.getValue());
            }

            // A link ends handling; no chat, event or notification-part processing follows.
            if(data.containsKey("link")){
                //link deal
                String link = (String) data.get("link");
                handleLinkUrl(link);
                return;
            }
            if(data.containsKey("data")){
                String chatJson = (String) data.get("data");
                // Only data strings containing zd.chat.msg count as chat; other values fall
                // through to the event path.
                if(chatJson != null && chatJson.contains("zd.chat.msg")){
                    //chat msg deal
                    handleChatMessage(chatJson);
                    return;
                }
            }
            String alert_msg = (String) data.get("alert_msg");
            if(!TextUtils.isEmpty(alert_msg)){
                alertMsg = alert_msg;
            }
            //remoteMessage payload deal
            handleDataPayload(data);

        }



        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // The notification part is used only when alert_msg was non-empty, so a message without
        // it, or without data, stops here. A message with both uid and alert_msg is shown by
        // handleDataPayload and also dispatched.
        if(notification != null){
            String messageBody = notification.getBody();
            if(TextUtils.isEmpty(alertMsg)){
                return;
            }
            if(notification.getImageUrl() != null){
                imgUrl = notification.getImageUrl().toString();
            }
            String messageTitle = notification.getTitle();
            Log.d(TAG, "imgUrl: "+imgUrl+" / "+messageTitle);
            sendNotification(messageTitle,messageBody,alertMsg,imgUrl);
        }
    }
}
