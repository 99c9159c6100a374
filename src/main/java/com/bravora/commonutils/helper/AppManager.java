/*
 * Keeps app-wide state for one process in a singleton built by init: the stack of open activities,
 * the current network type, the WeChat API handle and the push handling. getInstance returns null
 * until init runs, and only the first context passed to init is kept. Network changes feed
 * MobileDataHelper so that mobile data use is counted between switches. Incoming pushes may raise
 * a floating window over the top activity and always end in a local broadcast. Static listeners
 * set from outside receive push intents and connection events, and a filter can drop a push.
 */
package com.bravora.commonutils.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bravora.commonutils.cache.CacheStore;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.FloatingAlarmWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 小助手
 */
public class AppManager {

    /**
     * createWxApi reads this value, so any change must happen before createWxApi runs, which
     * includes the call made by the first init.
     */
    public static String wxAppId = "YOUR_WECHAT_APP_ID";
    public static String sdkAppId = "YOUR_SDK_APP_ID";
    public static String googleClientId = "YOUR_GOOGLE_CLIENT_ID";
    /**
     * The action of the intent that dispatchPushMessage builds; pushContentExtra names its content
     * extra.
     */
    public static String pushMessageAction = "com.dalvafen.eseecloud30.push.MESSAGE_HANDLE";
    public static String pushContentExtra = "content";
    public static String pushSkipUrlExtra = "skipurl";
    public static String pushNotificationFlagExtra = "is_type_notification";
    public static String pushPermission = "com.dalvafen.eseecloud30.permission.HANDLE_PUSH";

    /**
     * Ordered from oldest to newest: addActivity appends, so the last element is the top activity.
     */
    private List<Activity> activityStack = new ArrayList<>();

    private com.bravora.commonutils.cache.MessageCache cacheStore =
            com.bravora.commonutils.cache.MessageCache.getInstance();
    private static AppManager instance;

    private List<ActivityListener> activityListeners = new ArrayList<>();
    private boolean foreground;
    private boolean dataSyncEnabled = false;
    private Context context;
    /**
     * Holds the last network type seen, which onNetworkTypeChanged compares with each new one.
     */
    private int networkType;
    private IWXAPI wxApi;
    private Handler mainHandler;
    public static String mqttMessageAction = "mqtt_message_action";
    /** The in-process broadcast of a push handled by the app itself, and its message extra. */
    public static String localPushAction = "local_push_action";
    public static String pushMessageExtra = "push_message";
    /** The launch extra that hands the app an access token to sign in with. */
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static String LINE_CHANNEL_ID = "YOUR_LINE_CHANNEL_ID";
    private static FilterPushListener filterPushListener;
    /**
     * Created eagerly and shared for the whole process, unlike the AppManager instance.
     */
    private static final PendingActions pendingActions = new PendingActions();
    public static String mqttMessageContentExtra = "mqtt_message_content";
    private static PushListener intentListener;
    private static ConnectionListener connectionListener;

    /**
     * Created lazily on the first incoming push.
     */
    private PreferenceStore settingStore;

    public static void setIntentListener(PushListener intentListener) {
        AppManager.intentListener = intentListener;
    }

    public static void setConnectionListener(ConnectionListener connectionListener) {
        AppManager.connectionListener = connectionListener;
    }

    public interface PushListener {
        void onPushIntent (Context context, Intent intent);
    }

    public static AppManager getInstance() {
        return instance;
    }

    public static ConnectionListener getConnectionListener() {
        return connectionListener;
    }

    /**
     * Tells whether a push intent is to be dropped (true), for example a repeat of the last one.
     */
    public interface FilterPushListener {
        boolean onFilter(Context context, Intent intent);
    }

    public static void setFilterPushListener(FilterPushListener listener) {
        filterPushListener = listener;
    }

    /**
     * Work kept until the home screen is up; execute runs it once, in order.
     */
    public static class PendingActions {
        private final java.util.List<Runnable> actions = new java.util.ArrayList<>();

        public synchronized void execute() {
            // The list is copied and emptied before any action runs, so an action that calls
            // execute again finds nothing left to rerun.
            java.util.List<Runnable> run = new java.util.ArrayList<>(actions);
            actions.clear();
            for (Runnable action : run) {
                action.run();
            }
            // The X35 home runs this once it is up, where the older MainActivity's initPush calls
            // getConnectionListener().start(): push starts through the listener that
            // MyApplication.initPush set (PushIntentService sets the push router and enables push).
            if (connectionListener != null) {
                // Called on every execute, even when no action was queued.
                connectionListener.start();
            }
        }
    }

    public static PendingActions getPendingActions() {
        return pendingActions;
    }

    public interface ActivityListener {
        void onActivityRemoved (Activity activity);
    }

    public interface ConnectionListener {
        void onMessage(String info);
        void onStatusChanged (int status);
        void onDisconnected ();

        /**
         * Starts the push connection: the same (re)start the listener makes when the connection
         * is lost.
         */
        default void start() {
            // By default, starting is the same call as a lost connection, so a listener only needs
            // onDisconnected to support start.
            onDisconnected();
        }
    }

    private AppManager(Context ctx) {
        context = ctx;

        // The type is read before the network callback is registered, so the first change is
        // compared with the real starting type.
        networkType = NetworkUtils.getNetworkType(ctx);
        // Skips creating the WeChat API on a first install; createWxApi can be called later.
        ensureWxApi();
        // Bound to the main looper, so posted push work runs on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());

        registerNetworkCallback();

        // Clears the count for this launch and takes a mobile byte baseline when the device is on
        // mobile data.
        MobileDataHelper.initStatistics(context);
    }

    private void onNetworkTypeChanged (int newType) {
        // A value of -2 marks an unknown type and makes the method read the current one. Moving
        // from 1 or -1 to 0, 2, 3 or 4 takes a new byte baseline, and moving from 0, 2, 3 or 4 to
        // 1 adds the bytes used since that baseline. For example, 1 → 0 commits a baseline, then 0
        // → 1 records the difference, while 0 → 2 does neither. The new type is stored in every
        // case.
        if (newType == -2) {
            newType = NetworkUtils.getNetworkType(context);
        }
        if ((networkType == 1 || networkType == -1) && (newType == 0 || newType == 2 || newType == 3 || newType == 4)) {
            MobileDataHelper.commitUsage(context);
        } else if ((networkType == 0 || networkType == 2 || networkType == 3 || networkType == 4) && newType == 1) {
            MobileDataHelper.noteDataUsed(context);
        }
        networkType = newType;
    }

    public static void init(Context ctx) {
        // Later calls are ignored, including the context they pass.
        if (instance == null) {
            instance = new AppManager(ctx);
        }
    }

    private void registerNetworkCallback() {
        // From API 24 on, a network callback gives the type of each newly available network. Older
        // systems get the connectivity broadcast, which carries no type and so passes -2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                NetworkRequest request = builder.build();
                ConnectivityManager finalManager = manager;
                ConnectivityManager.NetworkCallback networkCallback =
                        new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        // Stays -2 when the system returns no info for the network, so the current
                        // type is read again.
                        int type = -2;
                        if (finalManager != null) {
                            NetworkInfo info = finalManager.getNetworkInfo(network);
                            if (info != null) {
                                type = info.getType();
                            }
                        }
                        onNetworkTypeChanged(type);
                    }
                };
                manager.requestNetwork(request, networkCallback);
            }
        } else {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        onNetworkTypeChanged(-2);
                    }
                }
            };
            context.registerReceiver(receiver, filter);
        }
    }

    public void handleIncomingPush (final Context context, final String title, final String body, final String payload,
                                    final int category, final String skipUrl, final boolean showPopWindow, final boolean isShowLogo,
                                    final boolean isShowExit, final boolean showTime) {
        // The store is built from the singleton's context rather than from the context passed in.
        if (settingStore == null) {
            settingStore = new PreferenceStore(AppManager.getInstance().getContext(), "setting");
        }

        // The third condition suppresses floating windows until the cached ignore time has passed.
        boolean needShowAlarm = PermissionUtil.hasNotificationPermission(context)  //检测是否开启通知权限
                && settingStore.isGlobalInternalMsgPopEnabled()                    //检测用户是否设置显示悬浮框
                && System.currentTimeMillis() > cacheStore.getIgnoreMessageTime();

        if (showPopWindow && needShowAlarm) {
            // View work is posted to the main thread, and the top activity is read when the task
            // runs, not when the push arrives.
            mainHandler.post(() -> {
                Activity activity = AppManager.getInstance().getTopActivity();
                if (activity != null && !activity.isFinishing()) {      //最顶层的activity 没被销毁
                    // showFromPayload decides whether this payload gets a window; when it returns
                    // false, nothing else is set up for the push.
                    if (FloatingAlarmWindow.getInstance(activity).showFromPayload(payload)) {
                        FloatingAlarmWindow alarmWindow = FloatingAlarmWindow.getInstance(activity);
                        alarmWindow.setOnClickListener(() -> {
                            // A tap on the window first reports any category other than -1 to the
                            // connection listener, then dispatches a non-empty payload through the
                            // push filter and listeners.
                            if (category != -1 && AppManager.getConnectionListener() != null) {
                                AppManager.getConnectionListener().onStatusChanged(category);
                            }
                            if (!TextUtils.isEmpty(payload) && context != null) {
                                AppManager.getInstance().dispatchPushMessage(context, payload);
                            }
                        });
                        alarmWindow.setTitle(title);
                        alarmWindow.setContent(body);
                        alarmWindow.setImage(isShowLogo, isShowExit, showTime, skipUrl);
                        //执行显示操作
                        alarmWindow.show(activity);
                    }

                }
            });
        }

        // Sent whether or not a window was shown.
        sendNotificationBroadcast(context, title, body, payload, category, skipUrl);
    }

    /**
     * 设置应用是否已经进入前台展示
     */
    public void setForeground (boolean foreground) {
        this.foreground = foreground;
    }

    public void setDataSyncEnabled (boolean dataSyncEnabled) {
        // Only a switch from false to true resets the sync time to 0; enabling sync again while it
        // is already on changes nothing.
        if (!this.dataSyncEnabled && dataSyncEnabled) {
            CacheStore.getInstance().setSyncTime(0L);
        }
        this.dataSyncEnabled = dataSyncEnabled;
    }

    public boolean addActivity (Activity activity) {
        // Null and already-listed activities are refused with false, so each activity appears in
        // the stack at most once.
        if (activity != null && !this.activityStack.contains(activity)) {
            return this.activityStack.add(activity);
        }

        return false;
    }

    public void addActivityListener (ActivityListener listener) {
        if (listener != null && !activityListeners.contains(listener)) {
            activityListeners.add(listener);
        }
    }

    public Activity findActivity (Class<? extends Activity> activity) {
        return findActivityExcluding(activity, null);
    }

    public Activity findActivityExcluding (Class<? extends Activity> activity, Activity exclude) {
        if (activity != null) {
            // Searches from the top down and matches by simple class name, so classes with the
            // same simple name in different packages match each other. The exclude argument lets a
            // caller find an instance other than itself.
            for (int index = activityStack.size() - 1; index >= 0; index--) {
                Activity top = activityStack.get(index);
                if (top.getClass().getSimpleName().equals(activity.getSimpleName())
                        && (exclude == null || !exclude.equals(top))) {
                    return top;
                }
            }
        }

        return null;
    }

    public Activity findActivityByName(String clazz) {
        if (!TextUtils.isEmpty(clazz)) {
            for (int index = activityStack.size() - 1; index >= 0; index--) {
                Activity top = activityStack.get(index);
                // Unlike findActivityExcluding, this compares the fully qualified class name.
                if (top.getClass().getName().equals(clazz)) {
                    return top;
                }
            }
        }

        return null;
    }

    public void finishAll () {
        // Does not remove any entries from the stack itself.
        for (Activity activity : activityStack) {
            activity.finish();
        }
    }

    public Context getContext() {
        return context;
    }

    public void finishAllExcept (Class<? extends Activity>activityClass) {
        for (int index = activityStack.size() - 1; index >= 0; index--) {
            Activity activity = activityStack.get(index);
            if (activity == null) {
                continue;
            }

            // A null class finishes every activity; otherwise every activity whose simple name
            // differs is finished, newest first.
            if (activityClass == null
                    || !activityClass.getSimpleName().equals(activity.getClass().getSimpleName())) {
                activity.finish();
            }
        }
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public boolean isBackground() {
        return !isForeground();
    }

    /**
     * Closes every screen of the app.
     */
    public void exitApp() {
        finishAll();
    }

    /**
     * Signs in with an access token handed to the app at launch: it becomes the stored token.
     */
    public void handleAccessToken(Activity activity, String accessToken) {
        com.bravora.commonutils.cache.PreferenceStore.getInstance().setAccessToken(accessToken);
    }

    public Activity getTopActivity() {
        // Returns null when no activity is registered.
        return activityStack.isEmpty() ?
                null :
                activityStack.get(activityStack.size() - 1);
    }

    public int getActivityCount () {
        return this.activityStack.size();
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public void ensureWxApi () {
        // No API is created on a first install, and getWxApi returns null until createWxApi is
        // called.
        if (!HabitCache.isFirstInstall()) {
            createWxApi();
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isDataSyncEnabled() {
        return dataSyncEnabled;
    }

    public void createWxApi () {
        // Creates and registers the API at most once; later calls keep the first one.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, wxAppId, true);
            // 将应用的appId注册到微信
            wxApi.registerApp(wxAppId);
        }
    }

    public boolean removeActivity (Activity activity) {
        if (activity != null) {
            boolean success = activityStack.remove(activity);
            // Listeners hear only about activities that were actually in the stack.
            if (success) {
                for (ActivityListener listener : activityListeners) {
                    listener.onActivityRemoved(activity);
                }
            }
            return success;
        }

        return false;
    }

    public void dispatchPushMessage(Context context, String content) {
        Intent intent = new Intent(pushMessageAction);
        intent.putExtra(pushContentExtra, content);
        // A filter that returns true drops the push before any broadcast is sent. Unfiltered
        // pushes go to the local broadcast and then to intentListener, which is called without a
        // null check, so setIntentListener must be called first.
        if (filterPushListener != null && filterPushListener.onFilter(context, intent)) {
            return;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        intentListener.onPushIntent(context, intent);
    }

    public void sendNotificationBroadcast(Context context, String title, String body, String payload,
                                          int type, String skipUrl) {
        // Posted to the main thread. Only the uid extra comes from the arguments; title, body,
        // type and skipUrl are not put in the intent.
        mainHandler.post(() -> {
            Intent changeIntent = new Intent("notification_arrived");
            // A payload with at least three colon-separated parts yields its first part as the uid
            // extra; a null payload yields no uid extra.
            if (payload != null && payload.contains(":")) {
                // For example, "12:34:56" yields uid "12", while "a::" splits into one part
                // because String.split drops trailing empty strings, so no uid is added.
                String[] split = payload.split(":");
                if (split.length >= 3) {
                    changeIntent.putExtra("uid_key", split[0]);
                }
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(changeIntent);
        });
    }
}
