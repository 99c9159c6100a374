/*
 * Turns push payloads into notifications and screen navigation, through one lazily created shared
 * instance. showNotification posts a notification whose tap sends a one-shot broadcast carrying
 * the push content under the action and extra that onReceive checks, and onReceive hands that
 * content to handleOpenNotification. handleOpenNotification checks login and whether the main
 * screen exists, then reads the content either as JSON (support chat, store pages, web pages or a
 * local broadcast) or as colon-separated device fields leading to the TempActivity route or an
 * alert page. The device it looks up is kept in mCurrentDevice, which showAlertMessage reads
 * afterwards. dispatchCallback separately picks a PushCallback method from the screen on top, and
 * the static helpers create the notification channels.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alliance.suraksha.R;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.huawei.android.hms.push.HWPushActivity;
import com.dalvafen.eseecloud30.receiver.PushHandleReceiver;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.ModeFlags;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.utils.AnalysysHelper;
import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.activity.SplashActivity;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.mvpbase.X35BaseDisplayActivity;
import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity;
import com.bravora.modulemain.alertmessage.PushAlertMessageDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.bravora.modulesrc.ResourceIds;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Callers reach the single instance through getInstance because the constructor is private.
 */
public class PushNotificationManager {

    /**
     * Created on first use by getInstance and never replaced afterwards.
     */
    private static PushNotificationManager sInstance;

    /**
     * Set by handleOpenNotification, either directly or later in the device-list listener, and
     * read by showAlertMessage. It must therefore be assigned before showAlertMessage runs, and it
     * is null when the uid is not among the loaded devices.
     */
    private DeviceWrapper mCurrentDevice;
    /**
     * Fetched lazily by the first showNotification call that gets past its guards, then reused for
     * every later notify.
     */
    private NotificationManager mNotificationManager;
    /**
     * Collects every id passed to notify, in posting order. It is created on the first posted
     * notification.
     */
    private List<Integer> mNotifyIds;
    /**
     * Serves as the id of the next notification. The post-increment in showNotification gives 0,
     * 1, 2 and so on, so each notification gets its own id instead of replacing the previous one.
     */
    private int mNotificationCount = 0;
    /**
     * When true, showNotification returns before posting anything.
     */
    private volatile boolean mDisabled = false;

    private PushNotificationManager() {
        AppManager.getInstance().getContext();
    }

    /**
     * dispatchCallback calls exactly one of these methods per push, or none when the main screen
     * is missing or the callback is null. onRedirect is used when the push targets what is already
     * on screen, onDeliver for call, doorbell and forced_demolition pushes that should be shown,
     * and onDeliverFlagged for the rest, with isSame telling whether the device matches the
     * current page.
     */
    public interface PushCallback {
        void onRedirect(String id, String type, String param, Object callbackParam);

        void onDeliverFlagged(String id, String type, String param, Object callbackParam, boolean isSame);

        void onDeliver(String id, String type, String param, Object callbackParam);
    }

    /**
     * Returns a builder tied to the "push" channel on Android O and later, creating that channel
     * the first time. Older versions have no channels and get a plain builder.
     */
    public static Notification.Builder createBuilder(Context context, int notificationIcon) {
        Notification.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.
                    getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = mNotificationManager.
                    getNotificationChannel("push");
            // getNotificationChannel returns null only while the channel does not exist, so the
            // channel is created once. Its name and importance set on that first run stay as they
            // are on later calls.
            if (notificationChannel == null) {
                String channelName = context.getResources().getString(ResourceIds.pushChannelName);
                notificationChannel = new NotificationChannel("push", channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            notificationBuilder = new Notification.Builder(context.getApplicationContext(), "push");
        } else {
            notificationBuilder = new Notification.Builder(context.getApplicationContext());
        }
        // A zero or negative icon id leaves the small icon unset, so the caller must set one
        // before building, as showNotification does.
        if (notificationIcon > 0) {
            notificationBuilder.setSmallIcon(notificationIcon);
        }

        return notificationBuilder;
    }

    /**
     * Creates the high-importance "demolish_alarm" channel once on Android O and later, with a
     * custom sound, vibration and hidden lock-screen content. Nothing happens on older versions or
     * when the channel already exists.
     */
    public static void createDemolishAlarmChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            String notificationChannelID = "demolish_alarm";
            NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel(notificationChannelID);
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(notificationChannelID, context.getString(ResourceIds.demolishAlarmChannelName), NotificationManager.IMPORTANCE_HIGH);
                String pkName = AppUtils.getAppPackageName(context);
                String url = "android.resource://" + pkName + "/raw/demolish_alarm";
                Uri notificationSound = Uri.parse(url);
                notificationChannel.setSound(notificationSound, null);
                notificationChannel.enableVibration(true);
                // The pattern alternates off and on durations in milliseconds: wait 1000, vibrate
                // 500, wait 1000.
                notificationChannel.setVibrationPattern(new long[]{1000, 500, 1000});
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                mNotificationManager.createNotificationChannel(notificationChannel);

                new Notification.Builder(context.getApplicationContext(), notificationChannelID)
                        .setSmallIcon(R.mipmap.icon_logo);
            }
        }
    }

    /**
     * Works like createDemolishAlarmChannel but registers "high_custom_1" with the one_key_call
     * raw sound and the callChannelName string. Its settings are fixed once the channel exists.
     */
    public static void createHighCustomChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            String notificationChannelID = "high_custom_1";
            NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel(notificationChannelID);
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(notificationChannelID, context.getString(ResourceIds.callChannelName), NotificationManager.IMPORTANCE_HIGH);
                String pkName = AppUtils.getAppPackageName(context);
                String url = "android.resource://" + pkName + "/raw/one_key_call";
                Uri notificationSound = Uri.parse(url);
                notificationChannel.setSound(notificationSound, null);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{1000, 500, 1000});
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                mNotificationManager.createNotificationChannel(notificationChannel);

                new Notification.Builder(context.getApplicationContext(), notificationChannelID)
                        .setSmallIcon(R.mipmap.icon_logo);
            }
        }
    }

    /**
     * Uses double-checked locking, so only the first caller takes the class lock. Every caller
     * gets the same instance.
     */
    public static PushNotificationManager getInstance() {
        if (null == sInstance) {
            synchronized (PushNotificationManager.class) {
                if (null == sInstance) {
                    sInstance = new PushNotificationManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Routes a forced_demolition push to the TempActivity route with from set to 39. It passes
     * whether a device display page is open and whether that page shows the same uid, so the
     * target page can decide how to present the alert.
     */
    private void startTempActivityForDevice(String content,
                                            Context context,
                                            final String uid,
                                            final String timeStamp) {

        // The dual-camera page is looked up before the common display page. handleCallIfNeeded
        // uses the reverse order, so when both pages exist the two methods may inspect different
        // pages.
        X35BaseDisplayActivity activity = (X35BaseDisplayActivity)AppManager.getInstance().findActivity(X35DualCameraDeviceDisplayActivity.class);
        if(activity==null){
            activity = (X35BaseDisplayActivity)AppManager.getInstance().findActivity(X35CommonDisplayActivity.class);
        }
        boolean isOpen = false;
        boolean isSameDevice = false;
        if(activity!=null){
            isOpen = true;
            // The page title is compared with the uid to tell whether the pushed device is the one
            // on screen.
            if(activity.getPageTitle().equals(uid)){
                isSameDevice = true;
            }
        }

        Bundle b = new Bundle();
        b.putString("uid_key", uid);
        b.putInt("channel", 0);
        b.putInt("from", 39);
        b.putBoolean("is_same_device",isSameDevice);
        b.putBoolean("is_open",isOpen);
        IRouter request = Router.build("com.bravora.modulemain.activity.TempActivity");
        request.with(b);
        request.go(context);
    }

    /**
     * 判断是否所需要来电界面
     */
    private boolean handleCallIfNeeded(String content, Context context, String uid, String timeStamp) {

        // Returns true when the push counts as handled: the call screen was opened, was not
        // needed, or the push repeats the last call. It returns false only when the timestamp is
        // more than 40 seconds off, and handleOpenNotification then shows the alert message page
        // instead.
        X35BaseDisplayActivity activity = (X35BaseDisplayActivity)AppManager.getInstance().findActivity(X35CommonDisplayActivity.class);
        if(activity==null){
            activity = (X35BaseDisplayActivity)AppManager.getInstance().findActivity(X35DualCameraDeviceDisplayActivity.class);
        }
        //判断Activity是否赋值
        boolean activityOpen = false;
        boolean isSameDevice = false;
        boolean needShowCall = true;
        //获取正在展示case
        if(activity!=null){
            activityOpen = true;
            // When a display page shows its navigation bar, the call screen is skipped for any
            // device, and the same-device and screen-on checks are not made.
            if(activity.shouldShowNavigationBar()){
                //底部导航存在
                needShowCall = false;
            }else {
                if(activity.getPageTitle().equals(uid)){
                    isSameDevice = true;
                    if(activity.shouldKeepScreenOn()){
                        //屏幕常亮
                        needShowCall = false;
                    }
                }
            }
        }
        // Returning true here stops handleOpenNotification, so no alert page opens either.
        if(!needShowCall){
            return true;
        }

        long times = 0;
        try {
            times = Long.parseLong(timeStamp);
            // Timestamps are in seconds. With a clock at 1000 and a push at 950, the gap is 50,
            // which is more than 40, so the call is treated as stale. An unparsable timestamp is
            // caught and skips this check, letting the call through.
            if (Math.abs((System.currentTimeMillis() / 1000 - times)) > 40) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A repeat of the last recorded call counts as handled and opens nothing.
        if(!isNewMessage(content)){
            return true;
        }

        // from is set to 37 here, unlike 39 for forced_demolition, which lets the TempActivity
        // route tell the two cases apart.
        Bundle b = new Bundle();
        b.putString("uid_key", uid);
        b.putInt("channel", 0);
        b.putInt("from", 37);
        b.putBoolean("is_same_device",isSameDevice);
        b.putBoolean("is_open",activityOpen);
        IRouter request = Router.build("com.bravora.modulemain.activity.TempActivity");
        request.with(b);
        request.go(context);
        return true;
    }

    /**
     * Opens the alert page for mCurrentDevice, or the dual-camera display page for a binocular
     * device when the push is recent. It returns early while the device is being removed, when a
     * guest share lacks flag 16, when the top display page hides its status bar, or when the push
     * alert page on top is recording.
     */
    private void showAlertMessage(String uid,
                                  String type,
                                  String channel,
                                  String time,
                                  String devTime,
                                  String timeZone,
                                  String dstOffset,
                                  Context pushAgentContext) {
        if (null == mCurrentDevice) {
            return;
        }

        if (mCurrentDevice.isRemoving()) {
            // 提示销毁之后，不再跳页
            return;
        }

        boolean isGuest = mCurrentDevice.isFromShare();
        // Only shared devices are checked. An owner's device never hits this toast.
        if (isGuest && mCurrentDevice.getShare().lacksFlags(16)) {
            SimpleToast.showToastInternal(pushAgentContext, pushAgentContext.getString(
                    ResourceIds.shareAlarmNoPermission), Gravity.CENTER, Toast.LENGTH_SHORT);
            return;
        }

        // The checks depend on the page in front. A display page that hides its status bar
        // suppresses the alert silently, while a recording alert page shows a toast instead.
        Activity activity = AppManager.getInstance().getTopActivity();
        if (null != activity) {
            if (activity instanceof X35BaseDisplayActivity) {
                if (!((X35BaseDisplayActivity) activity).shouldShowStatusBar()) {
                    return;
                }
            } else if (activity instanceof PushAlertMessageDisplayActivity) {
                if (((PushAlertMessageDisplayActivity) activity).isRecordChecked()) {
                    SimpleToast.showToastInternal(activity, activity.getString(ResourceIds.recordingInProgress),
                            Gravity.CENTER, Toast.LENGTH_SHORT);
                    return;
                }
            }
        }

        // 推送
        Bundle b = new Bundle();
        // A missing or non-numeric channel becomes 0; see parseChannel.
        int iChannel = parseChannel(channel);
        // time must be numeric; an empty value throws NumberFormatException here. An empty
        // devTime or dstOffset becomes 0.
        long lTime = Long.parseLong(time);
        long lDevTime = devTime.isEmpty() ? 0 : Long.parseLong(devTime);
        int iDstOffset = 0;
        if (!dstOffset.isEmpty()) {
            iDstOffset = Integer.parseInt(dstOffset);
        }


        AlertMessageInfo info = new AlertMessageInfo();
        info.setEseeid(uid);
        info.setDev_time(lDevTime);
        info.setTime(lTime);
        info.setTimezone(timeZone);
        info.setDSTOffset(iDstOffset);
        info.setChannel(iChannel);
        info.setType(type);

        b.putString("uid_key", uid);
        b.putInt("channel", iChannel);
        b.putSerializable("extra", info);

        // A push opened through HWPushActivity starts from the main page when that page exists.
        // Otherwise it falls back to the context that was passed in.
        Context pageContext = pushAgentContext;
        // 华为推送时使用主页面的Context
        if (pushAgentContext instanceof HWPushActivity) {
            pageContext = AppManager.getInstance().findActivity(X35MainActivity.class);
        }
        if (null == pageContext) {
            pageContext = pushAgentContext;
        }
        // A binocular device goes straight to the dual-camera page only when the push time is
        // within 40 seconds of now. Older pushes, or a parse failure, fall through to the regular
        // alert page.
        if (this.mCurrentDevice.isBinocularDevice()) {
            try {
                long times = 0;
                times = Long.parseLong(time);
                if (Math.abs((System.currentTimeMillis()/1000 - times)) <= 40) {
                    IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity");
                    request.with(b);
                    request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    request.go(pageContext);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // FLAG_ACTIVITY_CLEAR_TOP lets an existing instance of the alert page be reused with the
        // new extras instead of stacking a second copy.
        IRouter request = Router.build("com.bravora.modulemain.alertmessage.PushAlertMessageDisplayActivity");
        request.with(b);
        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        request.go(pageContext);


    }

    /**
     * Returns false both when the uid is unknown and when the lookup throws.
     */
    private boolean hasDevice(String eseeId) {
        boolean hasDevice = false;
        try {
            DeviceWrapper wrapper = DeviceManager.getInstance().findDeviceByUid(eseeId);
            if (wrapper != null) {
                hasDevice = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasDevice;
    }

    /**
     * Returns false only when a colon-separated call record matches the stored last call at field
     * positions 0, 1, 2 and 4. Content without a colon, or with fewer than five fields, always
     * counts as new.
     */
    private boolean isNewMessage(String content) {
        //记录来电信息/格式的情况下(x:x:x这种)
        //判断是否为同一设备的通话问题
        if(content!=null&&content.contains(":")){
            //本次通话信息
            String[] infoTemp = content.split(":");
            String callEseeId = null;
            String callType = null;
            String callTime = null;
            String callTimezone = null;
            // Fields stay null when there are fewer than five parts, and a null field below makes
            // the record count as new without being stored.
            if(infoTemp!=null&&infoTemp.length>=5){
                callEseeId = infoTemp[0];
                callType = infoTemp[1];
                callTime = infoTemp[2];
                callTimezone = infoTemp[4];
            }

            //上次通话信息
            String lastInfo = HabitCache.getLastCallInfo();
            String lastEseeId = null;
            String lastCallType = null;
            String lastCallTime = null;
            String lastCallTimezone = null;
            if(lastInfo!=null&&lastInfo.contains(":")){
                // The stored value is read with the same five-field rule. A shorter stored record
                // leaves the last* values null, so it never matches.
                String[] infoTempTwo = lastInfo.split(":");
                if(infoTemp!=null&&infoTemp.length>=5&&infoTempTwo!=null&&infoTempTwo.length>=5){
                    lastEseeId = infoTempTwo[0];
                    lastCallType = infoTempTwo[1];
                    lastCallTime = infoTempTwo[2];
                    lastCallTimezone = infoTempTwo[4];
                }
            }

            // Example: "A1:doorbell_call:0:100:95:x:0" after a stored
            // "A1:doorbell_call:0:100:95:y:0" matches, because position 3 and position 5 onward
            // are not compared, so it returns false.
            if(callEseeId==null||!callEseeId.equals(lastEseeId)||callType==null||!callType.equals(lastCallType)||callTime==null||!callTime.equals(lastCallTime)||callTimezone==null||!callTimezone.equals(lastCallTimezone)){
                // Only one_key_call and doorbell_call records become the stored last call. Other
                // types pass as new without changing it.
                if("one_key_call".equals(callType)||"doorbell_call".equals(callType)){
                    HabitCache.setLastCallInfo(content);
                }
            }else {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the channel as an int when it is all decimal digits, else 0. Examples: "3" gives 3,
     * "ch3" and "" give 0, and a digit string beyond int range throws inside parseInt, which is
     * caught, so it also gives 0.
     */
    private int parseChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return 0;
        }

        int iChannel = 0;
        String pattern = "\\d+";
        Pattern r = Pattern.compile(pattern);
        Matcher matcher = r.matcher(channel);
        // matches() needs the whole string to be digits, so signs, spaces and decimals are
        // rejected.
        if (matcher.matches()) {
            // 匹配的是数字
            try {
                iChannel = Integer.parseInt(channel);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return iChannel;
    }

    /**
     * True when the intent carries the push content that was handled last time, so the repeat is
     * dropped; new content is remembered and passes.
     */
    public boolean filterPush(Context context, Intent intent) {
        String content = intent.getStringExtra(AppManager.pushContentExtra);
        // Empty content is never treated as a repeat and is not stored, so the last remembered
        // content stays as it was.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (content.equals(HabitCache.getLastPushContent())) {
            return true;
        }
        // The content is stored before the caller handles it, so a second delivery of the same
        // content is filtered even if the first one fails later.
        HabitCache.setLastPushContent(content);
        return false;
    }

    /**
     * Equals the number of notifications posted through showNotification so far, which is also the
     * id the next one will use.
     */
    public int getNotificationCount() {
        return mNotificationCount;
    }

    /**
     * Intents with any other action are ignored. The notification flag is read and passed on with
     * the content.
     */
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (AppManager.pushMessageAction.equals(action)) {
            String content = intent.getStringExtra(AppManager.pushContentExtra);
            boolean isNotificationMessage = intent.getBooleanExtra(AppManager.pushNotificationFlagExtra, false);
            handleOpenNotification(context, content, isNotificationMessage);
        }
    }

    /**
     * Routes an opened push. It bails out in local mode when ModeFlags.enabled is off, and on a
     * null context or empty content. Without a token it sends the user to login. If the main page
     * is missing it opens that page with the content. Otherwise the content is handled as JSON or
     * as colon-separated device fields.
     */
    public void handleOpenNotification(Context context, String content, boolean isNotificationMessage) {

        if (ApiManager.peekInstance().isLocalMode() && !ModeFlags.enabled) return;
        if (null == context || TextUtils.isEmpty(content)) {
            return;
        }

        // With ModeFlags.enabled set, a missing token just drops the push without opening login.
        if (TextUtils.isEmpty(PreferenceStore.getInstance().getAccessToken())) {
            // 未登录，跳转登录页面
            if(!ModeFlags.enabled){
            Router.build("com.dalvafen.modulelogin.business.MainLoginActivity").go(context);
            }
            return;
        }

        // The main page receives the raw content as its extra and nothing more is routed here.
        // Call and demolition types also set the foreground flag.
        if (null == AppManager.getInstance().findActivityByName("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity"))  {
            // 主页面未打开，跳转主页面
            AnalysysHelper.launchSource(2);
            Bundle args = new Bundle();
            args.putString(AppManager.pushContentExtra, content);
            IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
            request.with(args);
            request.go(context);

            if (null != AppManager.getInstance()) {
                if (content.contains(":")) {
                    String[] infoTemp = content.split(":");
                    // Only the type at position 1 is checked, so three fields are enough, for
                    // example "A1:doorbell_call:0".
                    if (infoTemp.length >= 3) {
                        String type = infoTemp[1];
                        if ("one_key_call".equals(type) || "doorbell_call".equals(type)
                                || "forced_demolition".equals(type)) {
                            AppManager.getInstance().setForeground(true);
                        }
                    }

                }
            }

            return;
        }

        // The intent-URI suffix is removed, so content that arrives with that tail is parsed like
        // plain content.
        final String newContent = content.contains("#Intent;scheme=eseescheme;launchFlags=0x10000000;end") ? content.
                replace("#Intent;scheme=eseescheme;launchFlags=0x10000000;end", "") : content;

        // Only content that both starts with "{" and ends with "}" takes the JSON path. Every JSON
        // case returns here and never reaches the colon parser.
        if(newContent.startsWith("{")&& newContent.endsWith("}")){
            Log.i("PushNotificationManager","handleOpenNotification: ==> "+newContent);
            // This is a plain substring test, so the chat marker must appear exactly as written,
            // with no spaces around the colon.
            if(newContent.contains("\"type\":\"zd.chat.msg\"")){//聊天信息推送
                Intent intent = SupportCenterActivity.createPushIntent(
                        context, null, "HelpCenter_Chat", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else {//系统信息推送解析
                // When parsing yields null, nothing is opened and no broadcast is sent.
                SystemMessageInfo.DataBean.ListBean.GoInterfaceBean infoBean = JsonUtils.getGson().fromJson(newContent, SystemMessageInfo.DataBean.ListBean.GoInterfaceBean.class);
                if (infoBean != null) {
                    String goUri = infoBean.getGoUri();
                    int type = infoBean.getGoType();
                    // The help-center targets open the support page with the company id from
                    // goParam. The id is null when goParam is missing.
                    if("HelpCenter_Ticket".equals(goUri)||
                            "HelpCenter_Chat".equals(goUri)){
                        String id = null;
                        if(infoBean.getGoParam()!=null){
                            id = infoBean.getGoParam().getCompanyId();
                        }
                        Log.i("PushNotificationManager","handleOpenNotification: "+goUri+"  id: "+id);
                        Intent intent = SupportCenterActivity.createPushIntent(
                                context, id, goUri, false);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }else {
                        // goType 2 opens a device sub-page. Only "cloudstore" and "iotstore" are
                        // routed; any other goUri falls to the broadcast below.
                        if(type == 2){//进入到设备的某一子页
                            String id = null;
                            if(infoBean.getGoParam()!=null){
                                id = infoBean.getGoParam().getEseeid();
                            }
                            if("cloudstore".equals(goUri)){
                                // The cloud store is not opened in local mode, and no broadcast is
                                // sent either.
                                if(ApiManager.peekInstance().isLocalMode()){
                                    return;
                                }

                                IRouter cloudRequest = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                                // With a device id, the store opens for that device with from set
                                // to 24, but only if the device is known; otherwise a toast is
                                // shown. Without an id it opens generally with from set to 12.
                                if(!TextUtils.isEmpty(id)){
                                    //判断是否存在这个设备
                                    if(!hasDevice(id)){
                                        SimpleToast.showToastInternal(context, context.getString(ResourceIds.deviceNotFound),
                                                Gravity.CENTER, Toast.LENGTH_LONG);
                                        return;
                                    }
                                    cloudRequest.with("uid_key", id);
                                    cloudRequest.with("from", 24);
                                }else {
                                    cloudRequest.with("from", 12);
                                }

                                cloudRequest.go(context);
                                return;
                            }else if("iotstore".equals(goUri)){

                                // The IoT store always uses from 22. A device id is added only
                                // after the same device-exists check.
                                IRouter cloudRequest = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                                cloudRequest.with("from", 22);
                                if(!TextUtils.isEmpty(id)){
                                    //判断是否存在这个设备
                                    if(!hasDevice(id)){
                                        SimpleToast.showToastInternal(context, context.getString(ResourceIds.deviceNotFound),
                                                Gravity.CENTER, Toast.LENGTH_LONG);
                                        return;
                                    }
                                    cloudRequest.with("uid_key", id);
                                }
                                cloudRequest.go(context);
                                return;

                            }
                        }else if(type == 1){
                            // goType 1 treats goUri as a web address opened over the current top
                            // page. An empty goUri or no top page falls to the broadcast.
                            if(!TextUtils.isEmpty(goUri)){
                                Activity top = AppManager.getInstance().getTopActivity();
                                if(top!=null&&!TextUtils.isEmpty(goUri)){
                                    BaseCommonH5Activity.openUrl(top,goUri);
                                    return;
                                }
                            }
                        }

                        // Used for every JSON push that none of the branches above opened. It is
                        // sent locally, inside the app process only.
                        Intent intent = new Intent("system_push_action");
                        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                        broadcastManager.sendBroadcast(intent);
                    }
                }
            }

            return;
        }

        // uid:type:channel:time:devTime:timeZone:dstOffset
        if (!newContent.contains(":")) {
            // 不符合推送格式，不处理
            return;
        }
        // split drops trailing empty fields, so "A1:motion:0:" yields 3 parts. With exactly 3
        // parts the block below is skipped and nothing happens.
        String[] infoTemp = newContent.split(":");
        int length = infoTemp.length;

        // 最少三个参数
        if (length >= 3) {
            // Example: "A1:doorbell_call:2:100:95:UTC%2B8:60#x" gives uid A1, type doorbell_call,
            // channel "2", time "100", devTime "95", timezone "UTC+8" and dstOffset "60".
            String uid = infoTemp[0].trim();
            String type = infoTemp[1].trim();
            String channel = infoTemp[2].trim();
            String timeStamp = "";
            String devTime = "";
            String timezone = "";
            String dstOffset = "";
            if (length > 3) {
                timeStamp = infoTemp[3].trim();
                // Index 4 is read only when present; otherwise devTime stays empty.
                devTime = length > 4 ? infoTemp[4].trim() : "";
                try {
                    // Index 5 is read only when present; otherwise the timezone stays empty.
                    String temp = length > 5 ? infoTemp[5].trim() : "";
                    if (temp.length() > 0) {
                        // Only the timezone field is URL-decoded, so characters such as "+" arrive
                        // percent-encoded, as in "%2B".
                        timezone = URLDecoder.decode(temp, "UTF-8");
                    } else {
                        timezone = "";
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String temp = "";
                // A message with fewer than seven fields leaves dstOffset empty.
                if (length > 6 && null != infoTemp[6]) {
                    temp = infoTemp[6];
                }
                // Anything from the first "#" on is cut from the last field, so a leftover suffix
                // does not break Integer.parseInt in showAlertMessage.
                int index = temp.indexOf("#");
                if (index != -1) {
                    // 截取掉#之后的内容
                    temp = temp.substring(0, index);
                }
                dstOffset = temp.trim();

                // The lookup result is stored in the shared field that showAlertMessage reads.
                // When it is null, the device list is fetched and the lookup is retried in the
                // listener.
                mCurrentDevice = DeviceManager.getInstance().findDeviceByUid(uid);
                if (null != mCurrentDevice) {
                    // 已存在该设备
                    if ("one_key_call".equals(type) || "doorbell_call".equals(type)) {
                        // Devices whose connect description equals ignoredConnectDescription skip
                        // the call screen and the demolition page, and get the alert page instead.
                        if (mCurrentDevice.getConnectDescription() != ResourceIds.ignoredConnectDescription) {
                            // False means the call is older than 40 seconds, and the push falls
                            // through to the alert page.
                            if(handleCallIfNeeded(newContent,context,uid,timeStamp)){
                                return;
                            }
                        }
                    } else if ("forced_demolition".equals(type)) {
                        // Like calls, a demolition push for an ignored device falls through to the
                        // alert page.
                        if(mCurrentDevice != null && mCurrentDevice.getConnectDescription() != ResourceIds.ignoredConnectDescription){
                            startTempActivityForDevice(newContent,context,uid,timeStamp);
                            return;
                        }
                    }

                    // Reached for every other type, and for calls or demolition pushes that were
                    // not handled above.
                    showAlertMessage(uid, type, channel, timeStamp, devTime, timezone, dstOffset, context);
                } else {
                    // 不存在该设备，等待设备加载成功
                    final String uid1 = uid;
                    final String type1 = type;
                    final String channel1 = channel;
                    final String timeStamp1 = timeStamp;
                    final String devTime1 = devTime;
                    final String timezone1 = timezone;
                    final String dstOffset1 = dstOffset;
                    // The fetch is made with flag 8, and the listener acts only when the loaded
                    // list type includes that bit. The captured copies keep the parsed values for
                    // the asynchronous callback.
                    DeviceManager.getInstance().fetchDevices(8, new EmptyDeviceEventListener() {
                        @Override
                        public void onDemoListLoaded(int listType, boolean immediate) {
                            super.onDemoListLoaded(listType, immediate);

                            // For example, listType 9 has bit 8 set and proceeds, while listType 1
                            // is ignored. If the uid is still unknown, showAlertMessage returns at
                            // its null check.
                            if ((listType & 8) > 0) {
                                mCurrentDevice = DeviceManager.getInstance().findDeviceByUid(uid1);
                                if (mCurrentDevice != null && ( "one_key_call".equals(type1) || "doorbell_call".equals(type1))) {
                                    if(mCurrentDevice.getConnectDescription() != ResourceIds.ignoredConnectDescription){
                                        if(handleCallIfNeeded(newContent,context,uid1,timeStamp1)){
                                            return;
                                        }
                                    }
                                }else if(("forced_demolition".equals(type1))){
                                    if(mCurrentDevice != null && mCurrentDevice.getConnectDescription() != ResourceIds.ignoredConnectDescription){
                                        startTempActivityForDevice(newContent,context,uid1,timeStamp1);
                                        return;
                                    }
                                }

                                showAlertMessage(uid1, type1, channel1, timeStamp1, devTime1, timezone1, dstOffset1, context);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Chooses one PushCallback method from the page on top. It does nothing unless the main page
     * exists. The splash page always gets onRedirect. Call and doorbell pushes are delivered
     * unless a screen-on display page shows another device. forced_demolition is always delivered
     * unless an earlier branch already redirected.
     */
    public void dispatchCallback(String id, String type, String param, PushCallback callback, Object extra) {

        if(AppManager.getInstance().findActivityByName("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity")==null){
            return;
        }
        Context context = AppManager.getInstance().getTopActivity();

        boolean isSplashActivity = context instanceof SplashActivity;
        boolean isNormalDisplayActivity = context instanceof X35BaseDisplayActivity;
        boolean isBillActivity = context instanceof CloudStoreActivity03;
        boolean isAlertActivity = context instanceof AlertMessageDisplayActivity;
        boolean isPushAlertMessageDisplayActivity = context instanceof PushAlertMessageDisplayActivity;
        // onRedirect is called on the splash page whatever the type is.
        if (isSplashActivity) {
            // 启动页面
            if (null != callback) {
                callback.onRedirect(id, type, param, extra);
            }
            return;
        }
        // Starts true only for call and doorbell types. A top page that is null or of another
        // class leaves it unchanged.
        boolean isDeliver = "one_key_call".equals(type) ||
                "doorbell_call".equals(type);
        if (isNormalDisplayActivity) {
            X35BaseDisplayActivity displayActivity = (X35BaseDisplayActivity) context;
            if (isDeliver) {
                // A call is withheld only when the display page keeps the screen on and shows a
                // different, non-empty title. For example, a screen-on page titled A2 with a push
                // for A1 gives false, and the push is flagged instead.
                isDeliver = !displayActivity.shouldKeepScreenOn() ||
                        TextUtils.isEmpty(displayActivity.getPageTitle()) ||
                        displayActivity.getPageTitle().equals(id);
            } else if (displayActivity.shouldShowBackButton() &&
                    !TextUtils.isEmpty(displayActivity.getPageTitle()) &&
                    displayActivity.getPageTitle().equals(id)) {
                // 目标是同一台设备，页面转跳
                if (null != callback) {
                    callback.onRedirect(id, type, param, extra);
                }
                return;
            }
        } else if (isBillActivity) {
            // Non-call pushes on the cloud store page redirect. Call pushes fall through and are
            // delivered.
            if (!"one_key_call".equals(type) &&
                    !"doorbell_call".equals(type)) {
                // 账单页面，非门铃、来电推送；
                // 页面转跳
                if (null != callback) {
                    callback.onRedirect(id, type, param, extra);
                }

                return;
            }
        } else if (isAlertActivity) {
            if (!"one_key_call".equals(type) &&
                    !"doorbell_call".equals(type)) {
                // 消息页面，非门铃、来电推送；
                AlertMessageDisplayActivity activity = (AlertMessageDisplayActivity) context;
                // isSame is true only when the id is non-null and equals the uid this message page
                // shows.
                String uid = activity.getCurrentUid();
                if (null != callback) {
                    callback.onDeliverFlagged(id, type, param, extra, null != id && id.equals(uid));
                }

                return;
            }
        } else if (isPushAlertMessageDisplayActivity) {
            if (!"one_key_call".equals(type) &&
                    !"doorbell_call".equals(type)) {
                // 消息页面，非门铃、来电推送；
                PushAlertMessageDisplayActivity activity = (PushAlertMessageDisplayActivity) context;
                String uid = activity.getDeviceUid();
                // 目标是同一台设备，页面转跳
                if (null != id && id.equals(uid)) {
                    if (null != callback) {
                        callback.onRedirect(id, type, param, extra);
                    }

                    return;
                }
            }
        }

        // Applied after the page checks, so it turns a would-be flagged push into a delivery. It
        // has no effect on pushes that already returned through onRedirect or onDeliverFlagged.
        if ("forced_demolition".equals(type)) {
            // 防拆提醒
            isDeliver = true;
        }

        if (isDeliver) {
            if (null != callback) {
                callback.onDeliver(id, type, param, extra);
            }
        } else {
            if (null != callback) {
                callback.onDeliverFlagged(id, type, param, extra, false);
            }
        }
    }

    /**
     * 发送推送通知
     * @param context 弹出推送通知的Activity
     * @param title 推送标题
     * @param message 推送内容；不可为空
     * @param extra 点击通知进入的处理方式
     * @param eseeId 发送的设备；不可为空
     */
    public void showNotification(final Context context,
                                 final String title,
                                 final String message,
                                 final String extra,
                                 final String eseeId,
                                 Bitmap bitmap) {
        // Nothing is posted and the counter is not advanced when disabled, without a context, or
        // with an empty message or eseeId. A null extra is not checked and is put into the intent
        // as it is.
        if (mDisabled || null == context || TextUtils.isEmpty(message) ||
                TextUtils.isEmpty(eseeId)) {
            return;
        }

        // The id is taken before posting, so the first notification uses 0 and the count becomes
        // 1.
        int notifyType = mNotificationCount++;

        if (null == mNotificationManager) {
            mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Intent intent = new Intent();
        intent.setClass(context, PushHandleReceiver.class);
        intent.setAction(AppManager.pushMessageAction);
        intent.putExtra(AppManager.pushContentExtra, extra);

        // A random request code from 0 to 9999 keeps pending intents with different extras from
        // being treated as the same one. Two posts that draw the same code can still collide.
        Random random = new Random();
        int requestCode = random.nextInt(10000);

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE is added on Android S and later, where a mutability flag must be given.
        // FLAG_ONE_SHOT lets each pending intent fire only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
        }

        Notification.Builder notificationBuilder = PushNotificationManager.
                createBuilder(context, R.mipmap.icon_logo);
        // An empty title falls back to the app name. The small icon is set again after
        // createBuilder, which already set it.
        notificationBuilder.setContentTitle(TextUtils.isEmpty(title) ?
                AppUtils.getAppName(context) : title)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.icon_logo)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis());
        // With a bitmap, the picture is shown as the large icon and in the expanded view, next to
        // the message text. Without one, the expanded view shows the full message text.
        if (null != bitmap) {
            notificationBuilder.setLargeIcon(bitmap).setContentText(message);
            Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle()
                    .bigPicture(bitmap).bigLargeIcon(bitmap);
            notificationBuilder.setStyle(bigPictureStyle);
        } else {
            Notification.BigTextStyle textStyle = new Notification.BigTextStyle().bigText(message);
            notificationBuilder.setStyle(textStyle);
        }
        notificationBuilder.setShowWhen(true);

        // Each call posts a separate notification because notifyType increases, and setAutoCancel
        // removes it once tapped.
        mNotificationManager.notify(notifyType, notificationBuilder.build());

        if (null == mNotifyIds) {
            mNotifyIds = new ArrayList<>();
        }
        // Ids are appended after notify succeeds, so the list mirrors what was posted in order.
        mNotifyIds.add(notifyType);

    }

}
